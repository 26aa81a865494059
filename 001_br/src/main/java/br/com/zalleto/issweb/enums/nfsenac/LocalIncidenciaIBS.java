/*
 * Maps integer codes 0 to 5 to the place where IBS is deemed to apply, each with a Portuguese
 * label.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum LocalIncidenciaIBS {

    DOMICILIO_ADQUIRENTE(0, "Domicílio Principal do Adquirente"),
    LOCAL_ENTREGA(1, "Local da Entrega ou Disponibilização"),
    LOCAL_PRESTACAO(2, "Local da Prestação"),
    LOCAL_EVENTO(3, "Local do Evento"),
    LOCAL_IMOVEL(4, "Local do Imóvel"),
    VIA_EXPLORADA(5, "Via Explorada");

    public final Integer codigo;
    public final String descricao;

    private LocalIncidenciaIBS(Integer codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public static LocalIncidenciaIBS of(Integer codigo) {
        if (codigo != null) {
            for (LocalIncidenciaIBS value : values()) {
                if (value.codigo.equals(codigo)) {
                    return value;
                }
            }
        }
        // Null or an unknown code such as 9 defaults to DOMICILIO_ADQUIRENTE, code 0, so the
        // result is never null and a bad code cannot be told apart from a real 0.
        return LocalIncidenciaIBS.DOMICILIO_ADQUIRENTE;
    }

}
