/*
 * Backs the self-credentialing wizard for one view. It holds one SolicitacaoCredenciamentoProprio,
 * which a subclass must set in its @PostConstruct before any method here runs, because the wizard
 * methods read it without a null check. avancarProximoPasso walks the form through three tabs (0,
 * 1 and 2) and sets tabIndex and the completion flags. Each activity tab searches through a lazy
 * paginated model. apresentarPesquisa* resets the search criteria, listar* builds the model if
 * needed and sets its row count, and the model's load reruns the same query for each page. Picked
 * activities are added to or removed from the request's lists, and receberSolicitacao submits the
 * request.
 */
package br.com.zalleto.issweb.credenciamento;

import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiCnae;
import br.com.zalleto.issweb.persistence.LiCnaePK;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.issweb.vo.cadastro.Endereco;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoProprio;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;
import java.util.Map;

import org.primefaces.model.SortOrder;

/**
 * Classe base dos Credenciamentos Proprios (Avulso, Contribuinte Fora
 * Municipio), com o codigo comum a eles.
 *
 */
public abstract class AbstractCredenciamentoProprio extends AbstractCredenciamento implements Credenciamento {

    /**
     * The request being filled in. Its CNAE and municipal activity lists are what the step checks
     * count and what the add and remove methods change.
     */
    private SolicitacaoCredenciamentoProprio solicitacaoCredenciamentoProprio;

    /**
     * Index of the visible tab, from 0 to 2. avancarProximoPasso moves it forward or sends it back
     * to the tab whose list is empty, and corrigirDados returns it to 0.
     */
    private int tabIndex = 0;
    /**
     * Set only by step 2 when both activity lists are non-empty; corrigirDados clears it.
     */
    private boolean cadastroCompleto = Boolean.FALSE;
    /**
     * Set when step 0 is passed; nothing in this class clears it.
     */
    private boolean preencheuDadosPessoais = Boolean.FALSE;

    /**
     * Created once by recuperarAtividadesCNAE; listarAtividadesCNAE updates its row count before
     * each new search.
     */
    private BaseEntityDataModel<LiCnae> lazyModelLiCnae;
    /**
     * Search criteria for the CNAE picker: its PK code and its description are passed to both the
     * count query and the page query.
     */
    private LiCnae atividadeAux;
    /**
     * The CNAE row the view selected, which adicionarAtividadeCNAE and removerAtividadeCNAE act
     * on.
     */
    private LiCnae atividade;
    private BaseEntityDataModel<LiAtivdesdo> lazyModelAtividadesMun;
    private LiAtivdesdo atividadeMun;
    /**
     * Search criteria for the municipal picker. Only its description is read, together with
     * codLei, grupo and desdobro.
     */
    private LiAtivdesdo atividadeMunAux;

    /**
     * Extra filters for the municipal activity count and page queries. They are passed through as
     * they are, including when null.
     */
    private String codLei;
    private String grupo;
    private String desdobro;
    private boolean preencheuAtividadesCNAE = Boolean.FALSE;

    @Override
    public void receberSolicitacao() {
        try {
            // getMethod looks up the EJB method by name and parameter type at run time. Renaming
            // that method or changing its signature therefore shows up only here, as a
            // NoSuchMethodException, which the user sees as an error message just like a
            // ZalletoException.
            enviarSolicitacaoCredenciamento(ejbUsuario, ejbUsuario.getClass().getMethod("salvarSolicitacaoCredenciamentoAvulso", SolicitacaoCredenciamentoProprio.class), getSolicitacaoCredenciamentoProprio());
        } catch (ZalletoException | NoSuchMethodException | SecurityException ex) {
            JsfUtil.addErrorMessage(ex);
        }
    }
    
    public void atualizarEndereco() {
        try {
            // The CEP lookup result overwrites only the fields it filled, so a null street,
            // district or municipality leaves what the user typed in place. A ZalletoException
            // from the lookup becomes a faces error and changes nothing.
            Endereco endereco = logicaCep.recuperarEndereco(solicitacaoCredenciamentoProprio.getEndereco().getCep());
            if (endereco.getLogradouro() != null) {
                solicitacaoCredenciamentoProprio.getEndereco().setLogradouro(endereco.getLogradouro());
            }
            if (endereco.getBairro() != null) {
                solicitacaoCredenciamentoProprio.getEndereco().setBairro(endereco.getBairro());
            }
            if (endereco.getMunicipio() != null) {
                solicitacaoCredenciamentoProprio.getEndereco().setMunicipio(endereco.getMunicipio());
            }

        } catch (ZalletoException e) {
            JsfUtil.addErrorMessage(e);
        }
    }

    @Override
    public void imprimirSolicitacao() {
        // Delegates to the inherited overload, passing this view's request.
        imprimirSolicitacao(getSolicitacaoCredenciamentoProprio());
    }

    /**
     * Metodo responsavel para controlar os avancos entre abas do formulario
     * 'solicitacaoCredenciamento'
     *
     * @param valor: Controle de paginas do formulario
     */
    public void avancarProximoPasso(String valor) {
        // The tab number arrives from the view as text. A non-numeric value makes Integer.valueOf
        // throw NumberFormatException, and any number other than 0, 1 or 2 falls to default and
        // changes nothing.
        int passo = Integer.valueOf(valor);

        switch (passo) {
            // Step 0 checks nothing here and always advances to tab 1.
            case 0:
                setPreencheuDadosPessoais(Boolean.TRUE);
                setTabIndex(passo + 1);
                break;
            case 1:
                // Tab 1 needs at least one CNAE activity. Without one, the required message is
                // shown and the user stays on tab 1.
                if (solicitacaoCredenciamentoProprio.getListaAtividadesCnae().size() > 0) {
                    setPreencheuAtividadesCNAE(Boolean.TRUE);
                    setTabIndex(passo + 1);
                } else {
                    JsfUtil.addErrorMessage(
                            Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(),
                            "credenciamento.atividadesCNAE.required",
                            null);
                    setTabIndex(1);
                }
                break;
            case 2:
                // Final step. With both lists non-empty, only cadastroCompleto is set and tabIndex
                // stays 2. Otherwise the municipal list is checked first: with both lists empty
                // the user sees only the municipal message and lands on tab 2, and with only the
                // CNAE list empty they go back to tab 1.
                if ((solicitacaoCredenciamentoProprio.getListaAtividadesCnae().size() > 0)
                        && (solicitacaoCredenciamentoProprio.getListaAtividadeMunicipal().size() > 0)) {
                    setCadastroCompleto(Boolean.TRUE);
                } else {
                    if (solicitacaoCredenciamentoProprio.getListaAtividadeMunicipal().isEmpty()) {
                        JsfUtil.addErrorMessage(
                                Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(),
                                "credenciamento.atividadesMun.required",
                                null);
                        setTabIndex(2);
                    } else if (solicitacaoCredenciamentoProprio.getListaAtividadesCnae().isEmpty()) {
                        JsfUtil.addErrorMessage(
                                Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(),
                                "credenciamento.atividadesCNAE.required",
                                null);
                        setTabIndex(1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the user back to the first tab and clears cadastroCompleto. The preencheu* flags and
     * the chosen activities are kept.
     */
    public void corrigirDados() {
        setTabIndex(0);
        setCadastroCompleto(Boolean.FALSE);
    }

    /**
     * Metodo para adicionar uma atividade CNAE selecionada a lista do objeto
     * 'solicitacaoCredenciamentoProprio'
     *
     */
    public void adicionarAtividadeCNAE() {
        // Duplicates are found with the list's contains, so detection depends on LiCnae equality.
        // A duplicate leaves the list unchanged and shows an error; otherwise the entry is added
        // and an info message is shown.
        if (solicitacaoCredenciamentoProprio.getListaAtividadesCnae().contains(atividade)) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.registro.duplicado", null);
        } else {
            solicitacaoCredenciamentoProprio.getListaAtividadesCnae().add(atividade);
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.registro.adicionado", null);
        }
    }

    /**
     * Metodo para remover uma atividade da lista
     * solicitacaoCredenciamentoProprio.getListaAtividadesCnae()
     *
     */
    public void removerAtividadeCNAE() {
        // Removes the entry equal to the selected one. If none matches, the list stays the same
        // and no message is shown.
        solicitacaoCredenciamentoProprio.getListaAtividadesCnae().remove(atividade);
    }
    /**
     * Metodo para adicionar uma atividade Municipal selecionada a lista do
     * objeto 'solicitacaoCredenciamentoProprio'
     *
     */
    public void adicionarAtividadeMunicipal() {
        // Same duplicate rule as the CNAE list, here using LiAtivdesdo equality.
        if (solicitacaoCredenciamentoProprio.getListaAtividadeMunicipal().contains(atividadeMun)) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.registro.duplicado", null);
        } else {
            solicitacaoCredenciamentoProprio.getListaAtividadeMunicipal().add(atividadeMun);
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.registro.adicionado", null);
        }
    }
   /**
     * Metodo para validar a existencia do CPF/CNPJ do usuario, na base de dados
     * LiUsuario
     *
     */
    public void validarUsuario() {
        // A non-null result means a user with this CPF/CNPJ already exists. The field is then
        // cleared, so it must be typed again, and a warning is shown. No result leaves the value
        // untouched.
        if (this.ejbUsuario.queryLiUsuarioFindByCpfCnpj(solicitacaoCredenciamentoProprio.getIdentificacao().getCnpjCpf(), false) != null) {
            solicitacaoCredenciamentoProprio.getIdentificacao().setCnpjCpf(null);
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "credenciamento.usuarioExistente", null);
        }
    }
    
    /**
     * Metodo para remover uma atividade da lista
     * solicitacaoCredenciamentoProprio.getListaAtividadeMunicipal()
     *
     */
    public void removerAtividadeMunicipal() {
        // Removes the entry equal to the selected municipal activity, and does nothing if it is
        // absent.
        solicitacaoCredenciamentoProprio.getListaAtividadeMunicipal().remove(atividadeMun);
    }

    /**
     * Metodo para realizar a recuperacao da lista de atividades cnae
     * Realizando consultas no banco de dados paginadas.
     *
     */
    public void listarAtividadesCNAE() {
        // The model is built first because setRowCount is called on the field directly. The count
        // uses the same code and description as load, so the paginator matches the pages returned.
        recuperarAtividadesCNAE();
        lazyModelLiCnae.setRowCount(
                ejbUsuario.queryLiCnaeFindByDescricaoRowCount(
                        getAtividadeAux().getLiCnaePK().getCodCna(),
                        getAtividadeAux().getDescricaoCna()));
        // Asks the client-side dialog widget to recompute its position once the new results are in
        // place.
        JsfUtil.executarJavascript("PF('dialogAtividadeCnae').initPosition()");
    }

    /**
     * Builds the model only once per bean and returns the same instance afterwards. Its load reads
     * getAtividadeAux on every page, so new search criteria take effect without rebuilding the
     * model. The table's sort field, sort order and filters are not passed to the query.
     */
    public BaseEntityDataModel<LiCnae> recuperarAtividadesCNAE() {
        if (lazyModelLiCnae == null) {
            lazyModelLiCnae = new BaseEntityDataModel<LiCnae>() {
                @Override
                public List<LiCnae> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // If the count dropped below the requested offset, for example 15 rows with
                    // first = 20, paging restarts at row 0. first equal to the count is reset too.
                    if (lazyModelLiCnae.getRowCount() <= first) {
                        first = 0;
                    }
                    return ejbUsuario.queryLiCnaeFindByDescricao(getAtividadeAux().getLiCnaePK().getCodCna(), getAtividadeAux().getDescricaoCna(), first, pageSize);
                }
            };
        }
        return lazyModelLiCnae;
    }

    /**
     * Metodo para realizar a recuperacao da lista de atividades municipais
     * Realizando consultas no banco de dados paginadas.
     *
     */
    public void listarAtividadesMun() {
        // As with the CNAE list, the model is created before its row count is set. The count uses
        // the same description, codLei, grupo and desdobro as each page query.
        recuperarAtividadesMunicipais();
        lazyModelAtividadesMun.setRowCount(
                ejbUsuario.queryLiAtivdesdoFindByDescricaoRowCount(
                        getAtividadeMunAux().getDescativAtd(),
                        codLei,
                        grupo,
                        desdobro));
        JsfUtil.executarJavascript("PF('dialogAtividadesMun').initPosition()");
    }

    /**
     * Metodo para realizar a recuperacao da lista de atividades municipais
     * Realizando consultas no banco de dados paginadas.
     *
     */
    public BaseEntityDataModel<LiAtivdesdo> recuperarAtividadesMunicipais() {
        if (lazyModelAtividadesMun == null) {
            lazyModelAtividadesMun = new BaseEntityDataModel<LiAtivdesdo>() {
                @Override
                public List<LiAtivdesdo> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // Same reset to the first page as the CNAE model when the row count no longer
                    // reaches the requested offset.
                    if (lazyModelAtividadesMun.getRowCount() <= first) {
                        first = 0;
                    }
                    return ejbUsuario.queryLiAtivdesdoFindByDescricao(
                            getAtividadeMunAux().getDescativAtd(),
                            codLei,
                            grupo,
                            desdobro,
                            first, pageSize);
                }
            };
        }
        return lazyModelAtividadesMun;
    }

    /**
     * Metodo para realizar uma instancia de pesquisa de atividades do objeto
     * AtividadeAux, que sera utilizado por queries de pesquisas.
     *
     */
    public void apresentarPesquisaAtividadesCNAE() {
        // A fresh LiCnae with an empty LiCnaePK clears earlier criteria and keeps getLiCnaePK()
        // non-null for the queries, which read its code.
        atividadeAux = new LiCnae(new LiCnaePK());
    }

    /**
     * Metodo para realizar uma instancia de pesquisa de atividades do objeto
     * AtividadeMunAux, que sera utilizado por queries de pesquisas.
     *
     */
    public void apresentarPesquisaAtividadesMun() {
        // Clears the previous municipal search description; codLei, grupo and desdobro are not
        // reset here.
        atividadeMunAux = new LiAtivdesdo();
    }

    public Boolean getPreencheuAtividadesCNAE() {
        return preencheuAtividadesCNAE;
    }

    public void setPreencheuAtividadesCNAE(Boolean preencheuAtividadesCNAE) {
        this.preencheuAtividadesCNAE = preencheuAtividadesCNAE;
    }

    public BaseEntityDataModel<LiCnae> getLazyModelLiCnae() {
        return lazyModelLiCnae;
    }

    public void setLazyModelLiCnae(BaseEntityDataModel<LiCnae> lazyModelLiCnae) {
        this.lazyModelLiCnae = lazyModelLiCnae;
    }

    /**
     * Never returns null: the first read creates an empty LiCnae, so the view can bind to it
     * before any selection.
     */
    public LiCnae getAtividade() {
        if (atividade == null) {
            atividade = new LiCnae();
        }
        return atividade;
    }

    public void setAtividade(LiCnae atividade) {
        this.atividade = atividade;
    }

    /**
     * Unlike getAtividade, the placeholder also gets an empty LiCnaePK, because both CNAE queries
     * read the code through the PK.
     */
    public LiCnae getAtividadeAux() {
        if (atividadeAux == null) {
            atividadeAux = new LiCnae(new LiCnaePK());
        }
        return atividadeAux;
    }

    public void setAtividadeAux(LiCnae atividadeAux) {
        this.atividadeAux = atividadeAux;
    }

    public BaseEntityDataModel<LiAtivdesdo> getLazyModelAtividadesMun() {
        return lazyModelAtividadesMun;
    }

    public void setLazyModelAtividadesMun(BaseEntityDataModel<LiAtivdesdo> lazyModelAtividadesMun) {
        this.lazyModelAtividadesMun = lazyModelAtividadesMun;
    }

    /**
     * Never returns null; an empty LiAtivdesdo is created on first read.
     */
    public LiAtivdesdo getAtividadeMun() {
        if (atividadeMun == null) {
            atividadeMun = new LiAtivdesdo();
        }
        return atividadeMun;
    }

    public void setAtividadeMun(LiAtivdesdo atividadeMun) {
        this.atividadeMun = atividadeMun;
    }

    /**
     * Never returns null, so listarAtividadesMun can read the description before any search was
     * set up.
     */
    public LiAtivdesdo getAtividadeMunAux() {
        if (atividadeMunAux == null) {
            atividadeMunAux = new LiAtivdesdo();
        }
        return atividadeMunAux;
    }

    public void setAtividadeMunAux(LiAtivdesdo atividadeMunAux) {
        this.atividadeMunAux = atividadeMunAux;
    }

    public String getCodLei() {
        return codLei;
    }

    public void setCodLei(String codLei) {
        this.codLei = codLei;
    }

    public String getDesdobro() {
        return desdobro;
    }

    public void setDesdobro(String desdobro) {
        this.desdobro = desdobro;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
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

    public SolicitacaoCredenciamentoProprio getSolicitacaoCredenciamentoProprio() {
        return solicitacaoCredenciamentoProprio;
    }

    public void setSolicitacaoCredenciamentoProprio(SolicitacaoCredenciamentoProprio solicitacaoCredenciamentoProprio) {
        this.solicitacaoCredenciamentoProprio = solicitacaoCredenciamentoProprio;
    }

}
