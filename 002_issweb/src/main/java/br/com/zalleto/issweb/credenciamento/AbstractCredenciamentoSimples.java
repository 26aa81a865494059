/*
 * Base for simple credentialing views. It holds one SolicitacaoCredenciamentoSimples, set by the
 * subclass, and offers two operations on it: rejecting a CPF/CNPJ already held by a user, and
 * filling the address from its CEP.
 */
package br.com.zalleto.issweb.credenciamento;

import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.vo.cadastro.Endereco;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoSimples;
import br.com.zalleto.util.exception.ZalletoException;

public abstract class AbstractCredenciamentoSimples extends AbstractCredenciamento {

    /**
     * Must be set before validarUsuario or atualizarEndereco runs, because both read it without a
     * null check.
     */
    private SolicitacaoCredenciamentoSimples solicitacaoCredenciamentoSimples;
    
    public SolicitacaoCredenciamentoSimples getSolicitacaoCredenciamentoSimples() {
        return solicitacaoCredenciamentoSimples;
    }

    public void setSolicitacaoCredenciamentoSimples(SolicitacaoCredenciamentoSimples solicitacaoCredenciamentoSimples) {
        this.solicitacaoCredenciamentoSimples = solicitacaoCredenciamentoSimples;
    }
    
    /**
     * Metodo para validar a existencia do CPF/CNPJ do usuario, na base de dados LiUsuario
     *
     */
    public void validarUsuario() {
        // An existing user for this CPF/CNPJ clears the field and shows a warning; otherwise
        // nothing changes.
        if(this.ejbUsuario.queryLiUsuarioFindByCpfCnpj(solicitacaoCredenciamentoSimples.getIdentificacao().getCnpjCpf(), false) != null) {
            solicitacaoCredenciamentoSimples.getIdentificacao().setCnpjCpf(null);
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "credenciamento.usuarioExistente", null);
        }
    }
    
    
    public void atualizarEndereco() {
        try {
            // Only non-null lookup fields overwrite the address, so a partial CEP result keeps the
            // rest of what was typed. A lookup failure becomes a faces error.
            Endereco endereco = logicaCep.recuperarEndereco(solicitacaoCredenciamentoSimples.getEndereco().getCep());
            if (endereco.getLogradouro() != null) {
                solicitacaoCredenciamentoSimples.getEndereco().setLogradouro(endereco.getLogradouro());
            }
            if (endereco.getBairro() != null) {
                solicitacaoCredenciamentoSimples.getEndereco().setBairro(endereco.getBairro());
            }
            if (endereco.getMunicipio() != null) {
                solicitacaoCredenciamentoSimples.getEndereco().setMunicipio(endereco.getMunicipio());
            }

        } catch (ZalletoException e) {
            JsfUtil.addErrorMessage(e);
        }
    }
    
}
