/*
 * Special ISSQN taxation regimes, each holding a one-digit code string from "0" to "7" and a
 * display description. The static of method turns a received code back into a constant, and
 * returns null when it finds no match.
 */
package br.com.zalleto.issweb.nacional.enums;

public enum RegimeEspecialTributacaoNacional {

    NENHUM                   ("0", "Nenhum"),
    COOPERATIVA              ("1", "Ato Cooperado (Cooperativa)"),
    ESTIMATIVA               ("2", "Estimativa"),
    MICROEMPRESA_MUNICIPAL   ("3", "Microempresa Municipal"),
    NOTARIO                  ("4", "Notário ou Registrador"),
    AUTONOMO                 ("5", "Profissional Autônomo"),
    SOCIEDADE_PROFISSIONAIS  ("6", "Sociedade de Profissionais"),
    ESPECIFICOS_MUNICIPAIS   ("7", "Específicos Municipais");
    ;

    public final String codigo;
    public final String descricao;

    private RegimeEspecialTributacaoNacional(String value, String descricao) {
        this.codigo = value;
        this.descricao = descricao;
    }

    /**
     * Scans values() in declaration order and compares codigo with equals, so the match is exact
     * and case-sensitive. For example "3" gives MICROEMPRESA_MUNICIPAL, while null, " 3" or "8"
     * all give null, so callers must handle a null result.
     */
    public static RegimeEspecialTributacaoNacional of(String value) {
        if (value != null) {
            for (RegimeEspecialTributacaoNacional item : RegimeEspecialTributacaoNacional.values()) {
                if (item.codigo.equals(value)) {
                    return item;
                }
            }
        }
        return null;
    }
}
