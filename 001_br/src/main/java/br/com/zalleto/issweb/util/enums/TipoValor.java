/*
 * Codes how an amount is expressed, with ids 1 to 3 plus UNKNOWN at 99, which both lookups return
 * instead of null.
 */
package br.com.zalleto.issweb.util.enums;

public enum TipoValor {

    VALOR_REAL(1, "01 - Valor Real"), 
    PORCENTAGEM(2, "02 - Porcentagem"), 
    UFM(3, "03 - UFM"),
    UNKNOWN(99, "Tipo de Valor Desconhecido pelo Sistema");

    private final int id;
    private final String descricao;

    TipoValor(int id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Keeps only the digits of a display text, so "02 - Porcentagem" becomes "02", then 2, then
     * PORCENTAGEM. Null or digit-free text gives UNKNOWN. A digit run beyond int range makes
     * Integer.valueOf throw NumberFormatException.
     */
    public static TipoValor get(String codigoComDescricao) {
        if (codigoComDescricao != null) {            
            String tmp = codigoComDescricao.replaceAll("\\D", "");
            if(!"".equals(tmp)){
                return TipoValor.get(Integer.valueOf(tmp));
            }else{
                return TipoValor.UNKNOWN;
            }
        } else {
            return TipoValor.UNKNOWN;
        }
    }
    
    /**
     * Any unmatched id, such as 4, yields UNKNOWN.
     */
    public static TipoValor get(int id) {
        for (TipoValor t : TipoValor.values()) {
            if (t.getId() == id) {
                return t;
            }
        }
        return TipoValor.UNKNOWN;
    }

}
