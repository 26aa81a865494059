/*
 * Backs an admin page that lists manual files, accepts PDF uploads, removes entries and saves rows
 * edited in place. Every change goes through the injected manuals session bean. After a change the
 * page list is reloaded from that bean, and the portal bean is told to reload its own manuals so
 * the public area matches. The list loads once when the bean is created and again after each
 * upload or removal. Row edits save the edited object without reloading the list.
 */
package br.com.zalleto.issweb.mb.adm.configuracao;

import br.com.zalleto.issweb.business.SessionBeanManuaisLocal;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.GrManuais;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.TipoManual;
import br.com.zalleto.issweb.util.enums.Visibilidade;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.model.SelectItem;

import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.RowEditEvent;

@ManagedBean
@ViewScoped
public class ManuaisMB implements Serializable {

    /**
     * Working instance: replaced on each upload and cleared after a removal. getGrManuais creates
     * an empty one on demand, so the view never reads null.
     */
    private GrManuais grManuais;
    private List<GrManuais> grManuaisList;
    private List<SelectItem> tipoManualList;
    private List<SelectItem> visibilidadeList;

    /**
     * All storing, removing and listing of manuals goes through this bean.
     */
    @EJB(name = "SessionBeanManuais")
    SessionBeanManuaisLocal ejbManuais;

    /**
     * Injected by JSF through setPortalMB; holds the public-area copy of the manuals that is
     * refreshed after every change made here.
     */
    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;

    public ManuaisMB() {
        super();
    }

    @PostConstruct
    public void iniciar() {
        recuperarManuais();
    }

    /**
     * Lets the page force the public area to reload without changing anything here.
     */
    public void atualizarAreaPublica() {
        this.portalMB.reloadManuais();
    }

    public void recuperarManuais() {
        // Uses the same literal 1 that salvar receives below, so listing and saving address the
        // same set of manuals.
        this.grManuaisList = ejbManuais.recuperarManuaisIss(1);
    }

    public void adicionar(FileUploadEvent event) throws Exception {
        try {
            // Takes the text after the last dot, lowercased, and requires it to be exactly "pdf",
            // since matches tests the whole string. "Guia.PDF" gives "pdf" and passes, while
            // "guia.pdf.zip" gives "zip" and gets a warning. A name with no dot is tested whole,
            // because lastIndexOf returns -1 and the substring starts at 0.
            if (!event.getFile().getFileName().substring(event.getFile().getFileName().lastIndexOf(".") + 1).toLowerCase().matches("pdf")) {
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.imagens.extensaoInvalida", null);
                return;
            }
            this.grManuais = new GrManuais();
            grManuais.setNomeArquivoMan(event.getFile().getFileName());
            grManuais.setContentTypeMan(event.getFile().getContentType());
            grManuais.setArquivoMan(event.getFile().getContents());
            grManuais.setTamanhoMan(new Long(event.getFile().getSize()).intValue());
            ejbManuais.salvar(1, grManuais);
            // Reload before notifying the portal so the table here already shows the stored entry.
            recuperarManuais();
            this.portalMB.reloadManuais();
        } catch (Exception e) {
            // Any failure, including one from the save, is logged and shown as an error message
            // instead of reaching the upload component.
            Logger.getLogger(ManuaisMB.class.getName()).log(Level.SEVERE, null, e);
            JsfUtil.addErrorMessage(null, e.getMessage(), null);
        }
    }

    public void remover(GrManuais grManuaisSelecionada) {
        try {
            ejbManuais.remover(grManuaisSelecionada);
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "manuais.remover.sucesso", null);
            // Dropped so a later getGrManuais call starts from a new empty instance rather than
            // the removed one.
            this.grManuais = null;
            recuperarManuais();
            this.portalMB.reloadManuais();
        } catch (Exception ex) {
            Logger.getLogger(ManuaisMB.class.getName()).log(Level.SEVERE, null, ex);
            JsfUtil.addErrorMessage(null, ex.getMessage(), null);
        }
    }

    public void onEditRow(RowEditEvent event) {
        // The event carries the table row's own data object, so the table already shows the edit
        // and the list is not reloaded.
        GrManuais manuais = (GrManuais) event.getObject();
        try {
            ejbManuais.salvar(1, manuais);
            this.portalMB.reloadManuais();
        } catch (ZalletoException e) {
            Logger.getLogger(ManuaisMB.class.getName()).log(Level.SEVERE, null, e);
            JsfUtil.addErrorMessage(null, e.getMessage(), null);
        }
    }

    public List<SelectItem> getTipoManualList() {
        // Built once per view from every TipoManual value, in declaration order, as value and
        // description pairs.
        if (this.tipoManualList == null) {
            this.tipoManualList = new ArrayList<>(TipoManual.values().length);
            for (TipoManual type : TipoManual.values()) {
                this.tipoManualList.add(new SelectItem(type.getValor(), type.getDescricao()));
            }
        }
        return this.tipoManualList;
    }

    public List<SelectItem> getVisibilidadeList() {
        // Built once per view, the same way as the manual type list.
        if (this.visibilidadeList == null) {
            this.visibilidadeList = new ArrayList<>(Visibilidade.values().length);
            for (Visibilidade type : Visibilidade.values()) {
                this.visibilidadeList.add(new SelectItem(type.getValor(), type.getDescricao()));
            }
        }
        return this.visibilidadeList;
    }

    public GrManuais getGrManuais() {
        if (this.grManuais == null) {
            this.grManuais = new GrManuais();
        }
        return grManuais;
    }

    public void setGrManuais(GrManuais grManuais) {
        this.grManuais = grManuais;
    }

    public List<GrManuais> getGrManuaisList() {
        return grManuaisList;
    }

    public void setGrManuaisList(List<GrManuais> grManuaisList) {
        this.grManuaisList = grManuaisList;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

}
