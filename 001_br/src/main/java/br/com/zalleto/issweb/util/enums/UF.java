/*
 * Lists the 27 Brazilian federative units, each with its two-letter abbreviation stored
 * identically in id and descricao. isSublimiteMenor tests an abbreviation against a fixed subset.
 */
package br.com.zalleto.issweb.util.enums;

public enum UF {

    ACRE("AC", "AC"),
    ALAGOAS("AL", "AL"),
    AMAZONAS("AM", "AM"),
    AMAPA("AP", "AP"),
    BAHIA("BA","BA"),
    CEARA("CE","CE"),
    DISTRITOFEDERAL("DF","DF"),
    ESPIRITOSANTO("ES","ES"),
    GOIAS("GO","GO"),
    MARANHAO("MA","MA"),
    MINASGERAIS("MG","MG"),
    MATOGROSSODOSUL("MS","MS"),
    MATOGROSSO("MT","MT"),
    PARA("PA","PA"),
    PARAIBA("PB","PB"),
    PERNAMBUCO("PE","PE"),
    PIAUI("PI","PI"),
    PARANA("PR","PR"),
    RIODEJANEIRO("RJ","RJ"),
    RIOGRANDEDONORTE("RN","RN"),
    RONDONIA("RO","RO"),
    RORAIMA("RR","RR"),
    RIOGRANDEDOSUL("RS","RS"),
    SANTACATARINA("SC","SC"),
    SERGIPE("SE","SE"),
    SAOPAULO("SP","SP"),
    TOCANTINS("TO","TO");

    private final String id;
    private final String descricao;

    private UF(String id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getId() {
        return this.id;
    }

    /**
     * True only for the exact uppercase codes "AC", "AP" and "RR". Null, lowercase such as "ac",
     * or any other code returns false. The Boolean constants are unboxed to the primitive result.
     */
    public static boolean isSublimiteMenor(String estado) {        
        if (UF.ACRE.getId().equals(estado) || UF.AMAPA.getId().equals(estado) || UF.RORAIMA.getId().equals(estado)){
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }
    
}
