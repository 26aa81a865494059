/*
 * Guides a mobiliário credenciamento request through two tabs. tabIndex 0 holds personal data and
 * tabIndex 1 holds the contribuinte links. avancarProximoPasso moves between the tabs and requires
 * at least one link before the request counts as complete, and corrigirDados sends the user back.
 * Links are added from liMobil and removed through the selected contribuinte. Submission hands the
 * request to the inherited reflective save. Most methods dereference
 * solicitacaoCredenciamentoMobiliario, so it must be set before use.
 */
package br.com.zalleto.issweb.credenciamento;

import br.com.zalleto.issweb.persistence.LiMobil;
import br.com.zalleto.issweb.persistence.LiUsuarioitens;
import br.com.zalleto.issweb.persistence.LiUsuarioitensPK;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.vo.cadastro.Endereco;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoMobiliario;
import br.com.zalleto.util.exception.ZalletoException;

public abstract class AbstractCredenciamentoMobiliario extends AbstractCredenciamento implements Credenciamento {

    private SolicitacaoCredenciamentoMobiliario solicitacaoCredenciamentoMobiliario;
    private int tabIndex = 0;
    private boolean cadastroCompleto = Boolean.FALSE;
    private boolean preencheuDadosPessoais = Boolean.FALSE;

    private LiMobil liMobil;
    private LiUsuarioitens contribuinte;
    private String cpfCnpj;

    /**
     * valor must be numeric, or Integer.valueOf throws NumberFormatException. "0" marks the
     * personal data as filled and moves to tab 1. "1" with, say, two links sets cadastroCompleto
     * and leaves the tab unchanged. Any other number does nothing.
     */
    public void avancarProximoPasso(String valor) {
        int passo = Integer.valueOf(valor);
        if (passo == 0) {
            setPreencheuDadosPessoais(Boolean.TRUE);
            setTabIndex(passo + 1);
        } else if (passo == 1) {
            if (solicitacaoCredenciamentoMobiliario.getListaVinculoUsuarioMobiliario().size() > 0) {
                setCadastroCompleto(Boolean.TRUE);
            } else if (solicitacaoCredenciamentoMobiliario.getListaVinculoUsuarioMobiliario().isEmpty()) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "credenciamento.contribuintes.required", null);
                setTabIndex(1);
            }
        }
    }

    /**
     * Only non-null lookup fields overwrite what was typed. For example, a lookup with a null
     * bairro keeps the user's bairro. A ZalletoException becomes a faces message instead of
     * propagating.
     */
    public void atualizarEndereco() {
        try {
            Endereco endereco = logicaCep.recuperarEndereco(solicitacaoCredenciamentoMobiliario.getEndereco().getCep());

            if (endereco.getLogradouro() != null) {
                solicitacaoCredenciamentoMobiliario.getEndereco().setLogradouro(endereco.getLogradouro());
            }
            if (endereco.getBairro() != null) {
                solicitacaoCredenciamentoMobiliario.getEndereco().setBairro(endereco.getBairro());
            }
            if (endereco.getMunicipio() != null) {
                solicitacaoCredenciamentoMobiliario.getEndereco().setMunicipio(endereco.getMunicipio());
            }
        } catch (ZalletoException e) {
            JsfUtil.addErrorMessage(e);
        }
    }

    @Override
    public void receberSolicitacao() {
        try {
            // The save method is matched by name and exact parameter type on the EJB's runtime
            // class. The request becomes the sole parameter, which satisfies the base class's
            // cast. Lookup or save failures end as faces messages.
            enviarSolicitacaoCredenciamento(ejbUsuario, ejbUsuario.getClass().getMethod("salvarSolicitacaoCredenciamentoMobil", SolicitacaoCredenciamentoMobiliario.class), new Object[]{getSolicitacaoCredenciamentoMobiliario()});
        } catch (ZalletoException | NoSuchMethodException | SecurityException ex) {
            JsfUtil.addErrorMessage(ex);
        }
    }

    @Override
    public void imprimirSolicitacao() {
        imprimirSolicitacao(getSolicitacaoCredenciamentoMobiliario());
    }

    /**
     * Returns the user to tab 0 and clears completion. preencheuDadosPessoais stays as it was.
     */
    public void corrigirDados() {
        setTabIndex(0);
        setCadastroCompleto(Boolean.FALSE);
    }

    /**
     * When a user already exists for this CPF/CNPJ, the identifier is cleared to null so the form
     * must be filled again, and a warning is shown.
     */
    public void validarUsuario() {
        if (ejbUsuario.queryLiUsuarioFindByCpfCnpj(solicitacaoCredenciamentoMobiliario.getIdentificacao().getCnpjCpf(), Boolean.FALSE) != null) {
            solicitacaoCredenciamentoMobiliario.getIdentificacao().setCnpjCpf(null);
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "credenciamento.usuarioExistente", null);
        }
    }

    public SolicitacaoCredenciamentoMobiliario getSolicitacaoCredenciamentoMobiliario() {
        return solicitacaoCredenciamentoMobiliario;
    }

    public void setSolicitacaoCredenciamentoMobiliario(SolicitacaoCredenciamentoMobiliario solicitacaoCredenciamentoMobiliario) {
        this.solicitacaoCredenciamentoMobiliario = solicitacaoCredenciamentoMobiliario;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public boolean isCadastroCompleto() {
        return cadastroCompleto;
    }

    public void setCadastroCompleto(boolean cadastroCompleto) {
        this.cadastroCompleto = cadastroCompleto;
    }

    public boolean isPreencheuDadosPessoais() {
        return preencheuDadosPessoais;
    }

    public void setPreencheuDadosPessoais(boolean preencheuDadosPessoais) {
        this.preencheuDadosPessoais = preencheuDadosPessoais;
    }

    public void removerContribuinte() {
        // Removal depends on LiUsuarioitens.equals. If the selected contribuinte is not in the
        // list, nothing changes.
        solicitacaoCredenciamentoMobiliario.getListaVinculoUsuarioMobiliario().remove(contribuinte);
    }

    /**
     * liMobil must be selected first. The new link's key carries only the mobiliário code. Whether
     * it counts as a duplicate is decided by LiUsuarioitens.equals through contains.
     */
    public void adicionarContribuinte() {
        LiUsuarioitens user = new LiUsuarioitens();
        user.setLiUsuarioitensPK(new LiUsuarioitensPK());
        user.getLiUsuarioitensPK().setCodMblUit(liMobil.getLiMobilPK().getCodMbl());
        user.setLiMobil(liMobil);

        if (solicitacaoCredenciamentoMobiliario.getListaVinculoUsuarioMobiliario().contains(user)) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.registro.duplicado", null);
        } else {
            solicitacaoCredenciamentoMobiliario.getListaVinculoUsuarioMobiliario().add(user);
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.registro.adicionado", null);
        }
    }

    public LiUsuarioitens getContribuinte() {
        return contribuinte;
    }

    public void setContribuinte(LiUsuarioitens contribuinte) {
        this.contribuinte = contribuinte;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public LiMobil getLiMobil() {
        return liMobil;
    }

    public void setLiMobil(LiMobil liMobil) {
        this.liMobil = liMobil;
    }

}
