/*
 * Edits the e-mail configuration in a request-scoped bean. init loads the configuration record
 * from the session bean. salvar writes it back and then asks the portal bean to reload its copy of
 * the configuration. Each of the five variant getters loads, on first use within the request, the
 * VarianteEmailNfse list for one group code. getToolbar gives the page a fixed toolbar layout.
 */
package br.com.zalleto.issweb.mb.adm.configuracao;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.VarianteEmailNfse;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.RequestScoped;

@ManagedBean
@RequestScoped
public class EmailMB {

    /**
     * Injected portal bean whose configuration copy salvar reloads after each save.
     */
    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;

    
      @EJB (name="SessionBeanConfig")
    SessionBeanConfigLocal ejbConfig;
    /**
     * Loaded in init on every request. The form binds to it and salvar saves it.
     */
    private GrConfissweb grConfissweb;
    
    /**
     * Filled lazily by its getter. Because the bean is request scoped, each list is fetched at
     * most once per request.
     */
    private List<VarianteEmailNfse> variantesEmailEmpresa;
    private List<VarianteEmailNfse> variantesEmailPrestador;
    private List<VarianteEmailNfse> variantesEmailTomador;
    private List<VarianteEmailNfse> variantesEmailNfse;
    private List<VarianteEmailNfse> variantesEmailUsuario;
    
    /**
     * Toolbar layout for the page's text editor, written as a nested array literal of button names
     * and returned unchanged by getToolbar.
     */
    private final String toolbar="[['NewPage','DocProps','Preview','Print'], ['Cut','Copy','Paste','PasteFromWord','-','Undo','Redo','-','Find','Replace','-','SelectAll'], ['Bold','Italic','Underline','Strike','-','RemoveFormat'], ['Maximize'], ['Link', 'Unlink'], ['Source'], ['Font','FontSize','TextColor','BGColor' ], [ 'NumberedList','BulletedList','-','Outdent','Indent','-','Blockquote','-','JustifyLeft','JustifyCenter','JustifyRight','JustifyBlock','-','BidiLtr','BidiRtl'], ['Table','HorizontalRule','SpecialChar','PageBreak']]";
   
    @PostConstruct
    public void init() {
        setGrConfissweb(ejbConfig.queryGrConfisswebFindByEmail());
    }

    /**
     * Nothing is caught here, so if the save fails the portal reload and the success message are
     * both skipped.
     */
    public void salvar() {
        ejbConfig.salvarConfiguracaoEmail(getGrConfissweb());
        portalMB.reloadGrConfiss();
        JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(),"geral.cadastro.sucesso", null);
    }

    /**
     * The group codes 'E', 'P', 'T', 'N' and 'U' select the lists returned by the five getters,
     * one code each.
     */
    public List<VarianteEmailNfse> getVariantesEmailEmpresa() {
        if(variantesEmailEmpresa==null){
            variantesEmailEmpresa=VarianteEmailNfse.getVariantesPorGrupo("E");
        }
        return variantesEmailEmpresa;
    }
    public List<VarianteEmailNfse> getVariantesEmailPrestador() {
         if(variantesEmailPrestador==null){
            variantesEmailPrestador=VarianteEmailNfse.getVariantesPorGrupo("P");
        }
        return variantesEmailPrestador;
    }

    public List<VarianteEmailNfse> getVariantesEmailTomador() {
         if(variantesEmailTomador==null){
            variantesEmailTomador=VarianteEmailNfse.getVariantesPorGrupo("T");
        }
        return variantesEmailTomador;
    }
    
    public List<VarianteEmailNfse> getVariantesEmailNfse() {
        if(variantesEmailNfse==null){
            variantesEmailNfse=VarianteEmailNfse.getVariantesPorGrupo("N");
        }
        return variantesEmailNfse;
    }
    
    public List<VarianteEmailNfse> getVariantesEmailUsuario() {
        if(variantesEmailUsuario==null){
            variantesEmailUsuario=VarianteEmailNfse.getVariantesPorGrupo("U");
        }
        return variantesEmailUsuario;
    }
    
    public GrConfissweb getGrConfissweb() {
        return grConfissweb;
    }

    public void setGrConfissweb(GrConfissweb grConfissweb) {
        this.grConfissweb = grConfissweb;
    }

    public String getToolbar() {
        return toolbar;
    }
    

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    } 
}
