/*
 * Lists LiFolhaSalarial records for the logged-in contributor in a lazily paged table and can
 * delete a selected one or open it in another view. init fills a search filter with the current
 * year and the contributor's module and cadastro, then calls listar. listar creates the lazy model
 * once, sets its row count from the EJB count query, and clears the selection and the cached
 * summary. The table then calls load for each page with the same filter. getResumoFolhaSalarial
 * rebuilds the summary on demand from the model's wrapped rows. mudarPaginas hands the selected
 * record's code to the next view through flash scope.
 */
package br.com.zalleto.issweb.mb.adm.folhasalarial;

import br.com.zalleto.issweb.business.simplesnacional.FolhaSalarialBean;
import br.com.zalleto.issweb.persistence.simplesnacional.LiFolhaSalarial;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.issweb.vo.financeiro.ResumoFolhaSalarial;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class ConsultarFolhaSalarialMB implements Serializable {

    /**
     * Created once by recuperarListaFator and reused; every listar resets its row count, and its
     * load reads the current filter on each call.
     */
    private BaseEntityDataModel<LiFolhaSalarial> lazyModelFatorr;
    /**
     * Search filter used by both the count query and the page query; the view can replace it
     * through the setter.
     */
    private LiFolhaSalarial liFolhaSalarialRPesquisa;
    private LiFolhaSalarial liFolhaSalarialRSelecionado;
    private List<Meses> mesesList;
    /**
     * Null means the summary must be rebuilt, so the getter recomputes it on the next read.
     */
    private ResumoFolhaSalarial resumoFolhaSalarial;

    @EJB
    FolhaSalarialBean ejbFolhaSalarial;
    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;

    @PostConstruct
    public void init() {
        liFolhaSalarialRPesquisa = new LiFolhaSalarial();
        // The default filter year comes from a calendar in the default time zone and locale.
        liFolhaSalarialRPesquisa.setAnoLfs(GregorianCalendar.getInstance().get(Calendar.YEAR));
        liFolhaSalarialRPesquisa.setCodModLfs(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
        liFolhaSalarialRPesquisa.setCadastroLfs(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
        mesesList = Arrays.asList(Meses.values());
        // listar must run after the filter is filled, because the count query reads it.
        listar();
    }

    public String mudarPaginas(String pagina) {
        // The flash value lasts for the next request only, where FolhaSalarialMB.init reads
        // "codLfs"; a row must be selected before this is called.
        JsfUtil.setFlashAttribute("codLfs", liFolhaSalarialRSelecionado.getLiFolhaSalarialPK().getCodLfs());
        return pagina;
    }

    public void listar() {
        // Makes sure the model exists before its row count is set.
        recuperarListaFator();
        lazyModelFatorr.setRowCount(ejbFolhaSalarial.getFolhaSalarialPorReferenciaCount(liFolhaSalarialRPesquisa));
        // Resetting the selection and summary keeps values from the previous result off the page;
        // the getter rebuilds the summary from the new rows.
        setLiFolhaSalarialSelecionado(null);
        this.resumoFolhaSalarial = null;
    }

    private void calcularResumo() {
        resumoFolhaSalarial = new ResumoFolhaSalarial();
        if (lazyModelFatorr != null) {
            // Summarizes whatever list the model currently wraps, so the result follows the rows
            // last loaded.
            List<LiFolhaSalarial> liFolhaSalarialrList = lazyModelFatorr.getWrappedData();
            resumoFolhaSalarial.calcular(liFolhaSalarialrList);
        }
    }

    public BaseEntityDataModel<LiFolhaSalarial> recuperarListaFator() {
        if (lazyModelFatorr == null) {
            lazyModelFatorr = new BaseEntityDataModel<LiFolhaSalarial>() {

                @Override
                public List<LiFolhaSalarial> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // When a new search shrinks the result to or below the current offset, paging
                    // restarts at the first page. For example, 5 rows with first = 20 reloads from
                    // 0.
                    if (lazyModelFatorr.getRowCount() <= first) {
                        first = 0;
                    }
                    // Only first and pageSize reach the EJB; the table's sort field, sort order
                    // and filters are not passed on.
                    return ejbFolhaSalarial.getFolhaSalarialRPorReferencia(liFolhaSalarialRPesquisa, first, pageSize);
                }
            };
        }
        return lazyModelFatorr;
    }

    public void remover() {
        try {
            ejbFolhaSalarial.remover(liFolhaSalarialRSelecionado);
            // listar refreshes the row count and already clears the selection, so the table shows
            // the deletion.
            listar();
            liFolhaSalarialRSelecionado = null;
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.remocao.sucesso", null);
        } catch (Exception e) {
            // The log message is built from the contributor's CPF/CNPJ, and the exception is then
            // shown to the user as a faces error message.
            Logger.getLogger(ConsultarFolhaSalarialMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    public BaseEntityDataModel<LiFolhaSalarial> getLazyModelFatorr() {
        return lazyModelFatorr;
    }

    public void setLazyModelFatorr(BaseEntityDataModel<LiFolhaSalarial> lazyModelFatorr) {
        this.lazyModelFatorr = lazyModelFatorr;
    }

    public LiFolhaSalarial getLiFolhaSalarialPesquisa() {
        return liFolhaSalarialRPesquisa;
    }

    public void setLiFolhaSalarialPesquisa(LiFolhaSalarial liFolhaSalarialRPesquisa) {
        this.liFolhaSalarialRPesquisa = liFolhaSalarialRPesquisa;
    }

    public LiFolhaSalarial getLiFolhaSalarialSelecionado() {
        return liFolhaSalarialRSelecionado;
    }

    public void setLiFolhaSalarialSelecionado(LiFolhaSalarial liFolhaSalarialRSelecionado) {
        this.liFolhaSalarialRSelecionado = liFolhaSalarialRSelecionado;
    }

    public List<Meses> getMesesList() {
        return mesesList;
    }

    public ResumoFolhaSalarial getResumoFolhaSalarial() {
        // Computing on first read means repeated renders after one listar reuse the same summary.
        if (resumoFolhaSalarial == null) {
            calcularResumo();
        }
        return resumoFolhaSalarial;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }
}
