/*
 * Three ways of assessing federal and municipal taxes under the Simples Nacional, each pairing a
 * one-digit code string with a Portuguese description; there is no lookup from code to constant.
 */
package br.com.zalleto.issweb.nacional.enums;

public enum RegimeApuracaoSimples {
    
    FED_E_MUN_SIMPLES             ("1", "Regime de apuração dos tributos federais e municipal pelo SN"),
    FED_SIMPLES_MUN_PROPRIO       ("2", "Regime de apuração dos tributos federais pelo SN e o ISSQN pela NFS-e conforme respectiva legislação municipal do tributo"),
    FED_E_MUN_PROPRIO             ("3", "Regime de apuração dos tributos federais e municipal pela NFS-e conforme respectivas legilações federal e municipal de cada tributo")
    ;

    public final String codigo;
    public final String descricao;

    /**
     * The first argument becomes codigo; constants hold no other state beyond these two final
     * strings.
     */
    private RegimeApuracaoSimples(String value, String descricao) {
        this.codigo = value;
        this.descricao = descricao;
    }

}
