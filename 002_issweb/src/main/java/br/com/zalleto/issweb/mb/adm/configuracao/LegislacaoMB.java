/*
 * Manages uploaded legislation documents. The view-scoped bean loads the list on creation, accepts
 * new PDF uploads, removes entries and saves rows edited in the table. After each successful
 * change it asks the portal bean to reload its legislation, and after uploads and removals it also
 * reloads its own list, so the page and the public area match what was stored.
 */
package br.com.zalleto.issweb.mb.adm.configuracao;

import br.com.zalleto.issweb.business.SessionBeanLegislacaoLocal;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.GrLegislacao;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.Serializable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.RowEditEvent;

@ManagedBean
@ViewScoped
public class LegislacaoMB implements Serializable {

    /**
     * Holds the entry from the last upload. Removal sets it to null, and getGrLegislacao then
     * returns a new empty object.
     */
    private GrLegislacao grLegislacao;
    /**
     * Reloaded from the session bean after each upload and removal. A row edit does not reload it.
     */
    private List<GrLegislacao> grLegislacaoList;
    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;
    @EJB(name = "SessionBeanLegislacao")
    SessionBeanLegislacaoLocal ejbLegislacao;
    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;

    @PostConstruct
    public void init() {
        consultarLegislacao();
    }

    /**
     * Shared by every change path, so the portal is asked to reload its legislation after each
     * successful save or removal.
     */
    public void atualizarAreaPublica() {
        this.portalMB.reloadLegislacao();
    }

    public void consultarLegislacao() {
        grLegislacaoList = ejbLegislacao.recuperarLegislacaoIss(1);
    }

    /**
     * Only a pdf extension is accepted, compared in lower case, so "Lei.PDF" passes. A name
     * without a dot is checked as a whole, because lastIndexOf gives -1 and the substring starts
     * at 0. Failures are logged and shown as an error message.
     */
    public void adicionar(FileUploadEvent event) throws Exception {
        try {

            // Example: 'Lei.Final.PDF' gives 'pdf', because the extension is taken after the last
            // dot.
            String extensao = event.getFile().getFileName().substring(event.getFile().getFileName().lastIndexOf(".") + 1).toLowerCase();

            // matches tests a regular expression against the whole string, so only exactly 'pdf'
            // passes; for example, 'pdfx' is rejected.
            if (!extensao.matches("pdf")) {
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.imagens.extensaoInvalida", null);
                return;
            }

            // Name, content type and bytes are copied from the uploaded file into a new entity
            // before the save.
            grLegislacao = new GrLegislacao();
            grLegislacao.setNomeArquivoLeg(event.getFile().getFileName());
            grLegislacao.setContentTypeLeg(event.getFile().getContentType());
            grLegislacao.setArquivoLeg(event.getFile().getContents());
            ejbLegislacao.salvar(1, grLegislacao);
            // The list is reloaded before the portal refresh, so the page and the public area both
            // show the new file.
            consultarLegislacao();
            atualizarAreaPublica();

        } catch (Exception e) {
            Logger.getLogger(LegislacaoMB.class.getName()).log(Level.SEVERE, null, e);
            JsfUtil.addErrorMessage(null, e.getMessage(), null);

        }
    }

    /**
     * On success the message is added, the held entry is cleared and the list is reloaded. If the
     * removal throws, the list stays as it was and the error message is shown.
     */
    public void remover(GrLegislacao grLegislacaoSelecionada) {
        try {
            ejbLegislacao.remover(grLegislacaoSelecionada);
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "legislacao.remover.sucesso", null);
            grLegislacao = null;
            consultarLegislacao();
            atualizarAreaPublica();
        } catch (Exception ex) {
            Logger.getLogger(LegislacaoMB.class.getName()).log(Level.SEVERE, null, ex);
            JsfUtil.addErrorMessage(null, ex.getMessage(), null);
        }
    }

    /**
     * The row object edited by the table is saved as is. Only ZalletoException is caught here.
     */
    public void onEditRow(RowEditEvent event) {
        GrLegislacao legislacao = (GrLegislacao) event.getObject();
        try {
            ejbLegislacao.salvar(1, legislacao);
            atualizarAreaPublica();
        } catch (ZalletoException e) {
            Logger.getLogger(ManuaisMB.class.getName()).log(Level.SEVERE, null, e);
            JsfUtil.addErrorMessage(null, e.getMessage(), null);
        }

    }

    public GrLegislacao getGrLegislacao() {
        if (grLegislacao == null) {
            grLegislacao = new GrLegislacao();
        }
        return grLegislacao;
    }

    public void setGrLegislacao(GrLegislacao grLegislacao) {
        this.grLegislacao = grLegislacao;
    }

    public List<GrLegislacao> getGrLegislacaoList() {
        return grLegislacaoList;
    }

    public void setGrLegislacaoList(List<GrLegislacao> grLegislacaoList) {
        this.grLegislacaoList = grLegislacaoList;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

}
