/*
 * Backs a paged list of fiscal informative records for the logged-in taxpayer, with delete, print
 * and a hand-off to the edit page. init fills a search entity from the current year and the user's
 * module and registration, and then listar builds the lazy model and sets its row count from a
 * count query. The table then calls load for each page with that same search entity, and each
 * loaded row gets its service revenue total from a separate EJB call. mudarPaginas passes the
 * selected row's code through the flash scope under codIfs, where InformativoFiscalMB.init reads
 * it.
 */
package br.com.zalleto.issweb.mb.adm.informativo;

import br.com.zalleto.issweb.business.informativoFiscal.SessionBeanInformativoFiscal;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.LiInformativofiscal;
import br.com.zalleto.issweb.persistence.LiInformativofiscalPK;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.util.Utils;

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
public class ConsultarInformativoFiscalMB implements Serializable {

    /**
     * Created once by recuperarListaInformativo and reused for the life of the view; each listar
     * call refreshes its row count.
     */
    private BaseEntityDataModel<LiInformativofiscal> lazyModelInformativo;

    /**
     * Search filter shared by the count query and every page load, so a change to it takes effect
     * on the next listar.
     */
    private LiInformativofiscal liInformativofiscalPesquisa;
    /**
     * Row picked in the table; mudarPaginas and remover read it, and listar resets it to null.
     */
    private LiInformativofiscal liInformativofiscalSelecionado;
    private List<Meses> mesesList;

    @EJB	SessionBeanInformativoFiscal ejbInformativoFiscal;
    @ManagedProperty(value = "#{loginMB}")	private LoginMB loginMB;
    @ManagedProperty(value = "#{portalMB}") private PortalMB portalMB;

    @PostConstruct
    public void init() {
        liInformativofiscalPesquisa = new LiInformativofiscal();
        // Company part of the key is fixed at 1 and the record code at 0, the same key shape the
        // edit page uses for a new record.
        liInformativofiscalPesquisa.setLiInformativofiscalPK(new LiInformativofiscalPK(1, 0));
        liInformativofiscalPesquisa.setAnoIfs(GregorianCalendar.getInstance().get(Calendar.YEAR));
        liInformativofiscalPesquisa.setCodModIfs(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
        liInformativofiscalPesquisa.setCadastroIfs(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());

        // Fixed-size list of every month constant, in declaration order.
        mesesList = Arrays.asList(Meses.values());
        listar();
    }

    public String mudarPaginas(String pagina){
        // A row must be selected before this runs; the flash value lasts only into the next page's
        // request.
        JsfUtil.setFlashAttribute("codIfs", liInformativofiscalSelecionado.getLiInformativofiscalPK().getCodIfs() );
        return pagina;
    }

    public void listar() {
        // Must come first: on the first call from init the model is still null until this creates
        // it.
        recuperarListaInformativo();
        // The row count comes from its own count query, and load relies on it to decide whether
        // the requested offset is still valid.
        lazyModelInformativo.setRowCount(ejbInformativoFiscal.buscarInformativoFiscalPorReferenciaCount(liInformativofiscalPesquisa));
        // Clears the selection, since the selected row may have been removed or may no longer be
        // on the refreshed page.
        setLiInformativofiscalSelecionado(null);
    }


    public BaseEntityDataModel<LiInformativofiscal> recuperarListaInformativo() {
        if (lazyModelInformativo == null) {
            lazyModelInformativo = new BaseEntityDataModel<LiInformativofiscal>() {

                @Override
                public List<LiInformativofiscal> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // When a narrower filter leaves no row at or after the requested offset, the
                    // table restarts at the first page. Example: 5 rows and first = 20 gives first
                    // = 0.
                    if (lazyModelInformativo.getRowCount() <= first) {
                        first = 0;
                    }

                    // Fetches up to pageSize rows from offset first, filtered by the current
                    // search entity.
                    List<LiInformativofiscal> informativofiscais = ejbInformativoFiscal.buscarInformativoFiscalPorReferencia(liInformativofiscalPesquisa,first, pageSize);
                    // One extra EJB call per row: a 10-row page costs the page query plus 10
                    // revenue lookups.
                    for(LiInformativofiscal informativo : informativofiscais)
                    	informativo.setRecTotalServicos(ejbInformativoFiscal.buscarReceitasNotas(informativo));
                    	        
                    return informativofiscais;
                }
            };
        }
        return lazyModelInformativo;

    }

    public void remover() {

        try {
            // Refreshing after removal also recounts the rows, so load can fall back to the first
            // page if the current one is now past the end.
            ejbInformativoFiscal.removerEntidade(getLiInformativofiscalSelecionado());
            listar();
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.remocao.sucesso", null);
        } catch (Exception e) {
            // When removal itself fails, listar is skipped and the list stays as it was; the
            // failure is logged with the user's CPF/CNPJ and shown as an error message.
            Logger.getLogger(ConsultarInformativoFiscalMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    public void imprimir() {
        try {
            // Prints the data currently wrapped by the model, with the year taken from the search
            // entity. The address joins street, number, district and formatted postal code: street
            // Rua A, number 10, district Centro and an empty postal code give "Rua A, 10 Centro"
            // followed by one space. Admin users are printed as ADMINISTRADOR instead of their
            // name, and the PDF is written to the current HTTP response.
            RelatoriosIssWeb.gerarPDFStreamInformativoFiscal(
            		lazyModelInformativo.getWrappedData(),
            		loginMB.getUsuarioLogado().getContribuinteVO(),
            		liInformativofiscalPesquisa.getAnoIfs().toString(),
            		portalMB.getEmpresa().getLogoEmp(), 
            		portalMB.getEmpresa().getNomeEmp(),
            		portalMB.getEmpresa().getDeptEmp(),
            		portalMB.getEmpresa().getCnpjEmpFormatado(),
            		portalMB.getEmpresa().getLograEmp()
            		+(!Utils.isNullOrEmpty(portalMB.getEmpresa().getNumeroEmp())?", "+portalMB.getEmpresa().getNumeroEmp():"")
            		+(!Utils.isNullOrEmpty(portalMB.getEmpresa().getBairroEmp())?" "+portalMB.getEmpresa().getBairroEmp():"")
            		+(!Utils.isNullOrEmpty(portalMB.getEmpresa().getCepEmp())?" "+portalMB.getEmpresa().getCepEmpFormatado():" "),
            		loginMB.getUsuarioLogado().isAdmin()?"ADMINISTRADOR":loginMB.getUsuarioLogado().getNomeUsuario(),
            		JsfUtil.getResponse());
        } catch (Exception e) {
            Logger.getLogger(ConsultarInformativoFiscalMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }


    public List<Meses> getMesesList() {
        return mesesList;
    }

    public BaseEntityDataModel<LiInformativofiscal> getLazyModelInformativo() {
        return lazyModelInformativo;
    }

    public void setLazyModelInformativo(BaseEntityDataModel<LiInformativofiscal> lazyModelInformativo) {
        this.lazyModelInformativo = lazyModelInformativo;
    }

    public LiInformativofiscal getLiInformativofiscalPesquisa() {
        return liInformativofiscalPesquisa;
    }

    public void setLiInformativofiscalPesquisa(LiInformativofiscal liInformativofiscalPesquisa) {
        this.liInformativofiscalPesquisa = liInformativofiscalPesquisa;
    }

    public LiInformativofiscal getLiInformativofiscalSelecionado() {
        return liInformativofiscalSelecionado;
    }

    public void setLiInformativofiscalSelecionado(LiInformativofiscal liInformativofiscalSelecionado) {
        this.liInformativofiscalSelecionado = liInformativofiscalSelecionado;
    }

	public void setLoginMB(LoginMB loginMB) {
		this.loginMB = loginMB;
	}

	public void setPortalMB(PortalMB portalMB) {
		this.portalMB = portalMB;
	}

}
