/*
 * Backs a page where the logged-in contribuinte browses, edits, saves and prints the declaration
 * lines (LiMovimentoifin) of one selected movimento in a lazy, paged table. init reads the
 * movimento code from the flash scope and then calls listar, which builds the lazy model once and
 * sets its row count from the same filters (filtroPlanoContas, somenteContasEditadas, cosif) that
 * load passes to the query. Rows the user edits are queued by atualizarLiMovimentoifin. Each load
 * validates the page being left and, if no message is pending, saves its queued rows before
 * fetching the next page. imprimirDeclaracao runs the same query with offset 0 and page size 0 and
 * streams the report to the response.
 */
package br.com.zalleto.issweb.mb.desif;

import br.com.zalleto.issweb.business.desif.SessionBeanPlanoContasLocal;
import br.com.zalleto.issweb.mb.adm.movimento.MovimentoEconomicoGeracaoGuia;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiMovimentoifin;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.ResourcesUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class DeclaracaoDesifMB extends MovimentoEconomicoGeracaoGuia {

    @EJB(name = "SessionBeanPlanoContas")
    private SessionBeanPlanoContasLocal ejbPlanoContas;
    /**
     * Rows queued as edited since the last write. It is null until the first edit and is set back
     * to null after each save that writes something.
     */
    private List<LiMovimentoifin> listaLiMovimentoifinEditadas;

    private BaseEntityDataModel<LiMovimentoifin> lazyModelLiMovimentoifin;
    private Boolean cadastroCompleto = Boolean.FALSE;
    private String filtroPlanoContas;
    private boolean somenteContasEditadas = Boolean.FALSE;
    private String cosif;
    /**
     * Default grouping code handed to the report as it stands.
     */
    private String agrupamento = "D";

    @PostConstruct
    public void init() {
        // Present only when the calling view put it in the flash scope. When it is null or not
        // positive, the movimento set through the superclass is kept.
        Integer codMec = (Integer) JsfUtil.getFlashAttribute("codMec");
        if (codMec != null && codMec > 0) {
            setMovimentoSelecionado(ejbMovimento.buscarEntidadePorCodigo(new LiMovimentoeco(1, codMec)));
        }
        // listar dereferences getMovimentoSelecionado, so a movimento must be selected by this
        // point.
        listar();
    }

    /**
     * Writes only the rows that are both on the current page and in the edited list, with matching
     * done by equals through retainAll. For example, with page A, B, C and edited list B, D, only
     * B is written, and the list is cleared. When exibirMsg is true, the success message is shown
     * even if nothing was written.
     */
    public void salvar(final Boolean exibirMsg) {
        if (listaLiMovimentoifinEditadas != null && !listaLiMovimentoifinEditadas.isEmpty()) {
            // Copies the page into a new list so that retainAll trims the copy and leaves the
            // model's wrapped data as it is.
            List<LiMovimentoifin> listaPagina = new ArrayList<>(lazyModelLiMovimentoifin.getWrappedData().size());
            for (LiMovimentoifin liMovimentoifin : lazyModelLiMovimentoifin.getWrappedData()) {
                listaPagina.add(liMovimentoifin);

            }
            listaPagina.retainAll(listaLiMovimentoifinEditadas);
            ejbPlanoContas.salvarDeclaracao(listaPagina);
            // Clearing the queue keeps the next load from writing the same rows again.
            setListaLiMovimentoifinEditadas(null);
            listaPagina = null;
        }
        if (exibirMsg) {
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);
        }
    }

    /**
     * The row count must be set before the table calls load, because load compares the requested
     * offset with getRowCount.
     */
    public void listar() {
        recuperarItensMovimento();
        lazyModelLiMovimentoifin.setRowCount(ejbPlanoContas.queryLiMovimentoifinFindDeclaracaoRowCount(1, getLoginMB().getUsuarioLogado().getContribuinteVO().getCadastro(), getMovimentoSelecionado().getLiMovimentoecoPK().getCodMec(), getMovimentoSelecionado().getAnoMec(), filtroPlanoContas, somenteContasEditadas, cosif));
    }

    private BaseEntityDataModel<LiMovimentoifin> recuperarItensMovimento() {
        if (lazyModelLiMovimentoifin == null) {
            // Created once per view. Later listar calls reuse this instance and only refresh its
            // row count.
            lazyModelLiMovimentoifin = new BaseEntityDataModel<LiMovimentoifin>() {
                @Override
                public List<LiMovimentoifin> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    validarPaginaEditada();
                    // Any message in the context, whether an error from validarPaginaEditada or
                    // from elsewhere, blocks both the save and the fetch.
                    if (JsfUtil.getContext().getMessageList().isEmpty()) {
                        // Resets to the first page when the offset is at or past the row count. For
                        // example, after a filter leaves 5 rows, an offset of 20 becomes 0.
                        if (lazyModelLiMovimentoifin.getRowCount() <= first) {
                            first = 0;
                        }
                        // Pending edits of the page being left are saved silently before any
                        // page, the first one included, is loaded.
                        salvar(Boolean.FALSE);
                        return ejbPlanoContas.queryLiMovimentoifinFindDeclaracao(1, getLoginMB().getUsuarioLogado().getContribuinteVO().getCadastro(), getMovimentoSelecionado().getLiMovimentoecoPK().getCodMec(), getMovimentoSelecionado().getAnoMec(), filtroPlanoContas, somenteContasEditadas, cosif, first, pageSize);

                    }
                    // Returns the rows already shown, so the user stays on the same page with the
                    // unsaved edits still visible.
                    return lazyModelLiMovimentoifin.getWrappedData();
                }
            };
        }
        return lazyModelLiMovimentoifin;
    }

    /**
     * Adds one error message for each row on the current page whose deduction value is above zero
     * and whose description is null or empty. For example, a value of 150.0 with an empty
     * description gives an error, and a value of 0.0 gives none. The message carries the row's
     * codinterno.
     */
    public void validarPaginaEditada() {
        if (lazyModelLiMovimentoifin.getWrappedData() != null) {
            for (LiMovimentoifin liMovimentoifin : lazyModelLiMovimentoifin.getWrappedData()) {

                if (liMovimentoifin.getVrdeducoesMif() != null && liMovimentoifin.getVrdeducoesMif().compareTo(0d) > 0 && Utils.isNullOrEmpty(liMovimentoifin.getDescricaodeducaoMif())) {
                    JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracaoDesif.deducaoSemDescricao", new Object[]{liMovimentoifin.getLiMovimentoifinPK().getCodinternoPcgMif()});
                }
            }
        }
    }

    public void imprimirDeclaracao() {
        try {
            // The address is built as logradouro, then ", ", then the number, then " - ", then the
            // bairro.
            String enderecoEmp = getPortalMB().getEmpresa().getLograEmp() + ", " + getPortalMB().getEmpresa().getNumeroEmp() + " - " + getPortalMB().getEmpresa().getBairroEmp();
            // The report shows the admin label from the bundle for admin users, and otherwise the
            // user's own name.
            RelatoriosIssWeb.gerarPDFStreamDeclaracaoDesif(getAgrupamento(), getMovimentoSelecionado(), ejbPlanoContas.queryLiMovimentoifinFindDeclaracao(1, getLoginMB().getUsuarioLogado().getContribuinteVO().getCadastro(), getMovimentoSelecionado().getLiMovimentoecoPK().getCodMec(), getMovimentoSelecionado().getAnoMec(), filtroPlanoContas, somenteContasEditadas, cosif, 0, 0), getLoginMB().getUsuarioLogado().getContribuinteVO(), getPortalMB().getEmpresa().getLogoEmp(), getPortalMB().getEmpresa().getNomeEmp(), getPortalMB().getEmpresa().getDeptEmp(), getPortalMB().getEmpresa().getCnpjEmp(), enderecoEmp, getLoginMB().getUsuarioLogado().isAdmin() ? ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "admin.topo.usuario.adm", null, JsfUtil.getContext().getViewRoot().getLocale()) : getLoginMB().getUsuarioLogado().getNomeUsuario(), JsfUtil.getResponse());
        } catch (Exception e) {
            // Any exception is logged with the contribuinte's CPF/CNPJ and then shown to the user
            // as an error message.
            Logger.getLogger(DeclaracaoDesifMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(getLoginMB().getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);

        }

    }

    /**
     * Coloca na lista o item editado para depois atualizar os itens na base de
     * dados.
     *
     * @param liMovimentoifin
     */
    public void atualizarLiMovimentoifin(LiMovimentoifin liMovimentoifin) {
        if (listaLiMovimentoifinEditadas == null) {
            listaLiMovimentoifinEditadas = new ArrayList<>();
        }
        // Stops a row that is edited several times from being queued more than once.
        if (!listaLiMovimentoifinEditadas.contains(liMovimentoifin)) {
            listaLiMovimentoifinEditadas.add(liMovimentoifin);
        }
    }

    /**
     * Calls inserirContasZeradas from the superclass, then listar so the row count matches the
     * current filters again.
     */
    public void atualizarContas() {
        inserirContasZeradas();
        listar();
    }

    public BaseEntityDataModel<LiMovimentoifin> getLazyModelLiMovimentoifin() {
        return lazyModelLiMovimentoifin;
    }

    public void setLazyModelLiMovimentoifin(BaseEntityDataModel<LiMovimentoifin> lazyModelLiMovimentoifin) {
        this.lazyModelLiMovimentoifin = lazyModelLiMovimentoifin;
    }

    public Boolean getCadastroCompleto() {
        return cadastroCompleto;
    }

    public void setCadastroCompleto(Boolean cadastroCompleto) {
        this.cadastroCompleto = cadastroCompleto;
    }

    public String getFiltroPlanoContas() {
        return filtroPlanoContas;
    }

    public void setFiltroPlanoContas(String filtroPlanoContas) {
        this.filtroPlanoContas = filtroPlanoContas;
    }

    public String getAgrupamento() {
        return agrupamento;
    }

    public void setAgrupamento(String agrupamento) {
        this.agrupamento = agrupamento;
    }

    public boolean isSomenteContasEditadas() {
        return somenteContasEditadas;
    }

    public void setSomenteContasEditadas(boolean somenteContasEditadas) {
        this.somenteContasEditadas = somenteContasEditadas;
    }

    public List<LiMovimentoifin> getListaLiMovimentoifinEditadas() {
        return listaLiMovimentoifinEditadas;
    }

    public void setListaLiMovimentoifinEditadas(List<LiMovimentoifin> listaLiMovimentoifinEditadas) {
        this.listaLiMovimentoifinEditadas = listaLiMovimentoifinEditadas;
    }

    public String getCosif() {
        return cosif;
    }

    public void setCosif(String cosif) {
        this.cosif = cosif;
    }

}
