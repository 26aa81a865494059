/*
 * Calculation types keyed by an integer, looked up either from the code or from a label whose
 * digits are extracted. Both paths end in UNKNOWN when nothing matches.
 */
package br.com.zalleto.issweb.util.enums;

public enum TipoCalculo {

    VALOR_FIXO(1, "01 - Valor Fixo"),
    QUANTIDADE_X_VALOR(2, "02 - QTD x Valor"),
    QUANTIDADE_HORAS_X_VALOR(3, "03 - QTD_HRS x Valor"),
    UNKNOWN(99, "Tipo de cálculo desconhecido pelo sistema"),;

    private final int id;
    private final String descricao;

    TipoCalculo(int id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getId() {
        return id;
    }

    public static TipoCalculo get(String codigoComDescricao) {
        if (codigoComDescricao != null) {
            // Removes every non-digit. "02 - QTD x Valor" gives "02", parsed as 2, while "1a2"
            // gives 12 and matches nothing. More digits than an int can hold make Integer.valueOf
            // throw NumberFormatException.
            String tmp = codigoComDescricao.replaceAll("\\D", "");
            if(!"".equals(tmp)){
                return get(Integer.valueOf(tmp));    
            }else{
                return UNKNOWN;
            }            
        }        
        return UNKNOWN;
    }
    
    public static TipoCalculo get(int id){
        for (TipoCalculo t : values()) {
            if (t.getId() == id) {
                return t;
            }
        }
        return UNKNOWN;
    }

}
