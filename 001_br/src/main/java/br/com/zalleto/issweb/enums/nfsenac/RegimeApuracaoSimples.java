/*
 * Maps string codes "1" to "3" to how federal taxes and the municipal ISSQN are computed for a
 * Simples Nacional taxpayer, either under SN or under each tax's own rules.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum RegimeApuracaoSimples {

    FED_E_MUN_SIMPLES("1", "Regime de apuração dos tributos federais e municipal pelo SN"),
    FED_SIMPLES_MUN_PROPRIO("2", "Regime de apuração dos tributos federais pelo SN e o ISSQN pela NFS-e conforme respectiva legislação municipal do tributo"),
    FED_E_MUN_PROPRIO("3", "Regime de apuração dos tributos federais e municipal pela NFS-e conforme respectivas legilações federal e municipal de cada tributo");

    public final String codigo;
    public final String descricao;

    private RegimeApuracaoSimples(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public static RegimeApuracaoSimples of(String codigo) {
        if (codigo != null) {
            for (RegimeApuracaoSimples value : values()) {
                if (value.codigo.equals(codigo)) {
                    return value;
                }
            }
        }
        // A null or unknown code, for example "0", returns null; with no getters, callers read the
        // public fields.
        return null;
    }

}
