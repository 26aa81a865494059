/*
 * Credential request variant that adds a mascaraContribuinte string, supplied at construction
 * together with the type and uf.
 */
package br.com.zalleto.issweb.vo.cadastro;

import br.com.zalleto.issweb.util.enums.TipoCredenciamento;

public class SolicitacaoCredenciamentoSimples extends SolicitacaoCredenciamento{

    private String mascaraContribuinte;
    
    /**
     * The mask is assigned after the inherited setup method runs, and that method never touches
     * it.
     */
    public SolicitacaoCredenciamentoSimples(TipoCredenciamento tipoCredenciamento, String uf, String mascaraContribuinte) {
        super.SolicitacaoCredenciamento(tipoCredenciamento, uf);
        this.mascaraContribuinte = mascaraContribuinte;
    }

    public String getMascaraContribuinte() {
        return mascaraContribuinte;
    }

    public void setMascaraContribuinte(String mascaraContribuinte) {
        this.mascaraContribuinte = mascaraContribuinte;
    }
}
