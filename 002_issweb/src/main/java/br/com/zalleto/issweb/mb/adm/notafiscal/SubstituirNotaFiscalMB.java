/*
 * Backs the view for replacing a nota fiscal. init loads the note through the cancel-or-substitute
 * query, using the key (1, codNfs) with codNfs taken from the flash. validarMotivo tells the
 * client through an ajax callback parameter whether a reason was typed. emitirNF then hands the
 * note code, a substitution flag, the reason and the competência to the emission page through the
 * flash.
 */
package br.com.zalleto.issweb.mb.adm.notafiscal;

import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalPK;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.Utils;

import java.io.Serializable;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.PrimeFaces;

@ManagedBean
@ViewScoped
public class SubstituirNotaFiscalMB implements Serializable {

    @EJB(name = "SessionBeanNotaFiscal")
    private SessionBeanNotaFiscalLocal ejbNotaFiscal;
    private LiNotafiscal liNotafiscal;
    private String motivoCancelamento;
    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;

    @PostConstruct
    public void init() {
        Integer codNfs = (Integer) JsfUtil.getFlashAttribute("codNfs");
        if (codNfs != null && codNfs > 0) {
            liNotafiscal = ejbNotaFiscal.queryLiNotafiscalFindByCancelarSubstituir(new LiNotafiscalPK(1, codNfs));
        }
    }

    public String emitirNF() {
        // Needs liNotafiscal loaded by init, or this dereference fails. The emission page reads
        // these four flash keys after navigation.
        JsfUtil.setFlashAttribute("codNfs", liNotafiscal.getLiNotafiscalPK().getCodNfs());
        JsfUtil.setFlashAttribute("substituicao", "S");
        JsfUtil.setFlashAttribute("motivoSubstituicao", motivoCancelamento);
        JsfUtil.setFlashAttribute("competencia", liNotafiscal.getCompentencia());
        // Conventional contribuintes go to the outcome of their configured emission layout; all
        // others go to the avulsa emission page.
        return loginMB.getUsuarioLogado().getContribuinteVO().isConvencional()
                ? loginMB.getUsuarioLogado().getContribuinteVO().getLayoutEmissao().getOutcome()
                : "emissaoNFAvulsa";
    }

    public void validarMotivo() {
        // The motivo parameter is set to TRUE first and overwritten with FALSE when the reason is
        // null or empty, so the client always receives a value.
        PrimeFaces.current().ajax().addCallbackParam("motivo", Boolean.TRUE);
        if (Utils.isNullOrEmpty(getMotivoCancelamento())) {
            PrimeFaces.current().ajax().addCallbackParam("motivo", Boolean.FALSE);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "motivoCanSub.motivo.required", null);
        }
    }

    public String getMotivoCancelamento() {
        return motivoCancelamento;
    }

    public void setMotivoCancelamento(String motivoCancelamento) {
        this.motivoCancelamento = motivoCancelamento;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public LiNotafiscal getLiNotafiscal() {
        return liNotafiscal;
    }

    public void setLiNotafiscal(LiNotafiscal liNotafiscal) {
        this.liNotafiscal = liNotafiscal;
    }

}
