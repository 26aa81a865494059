/*
 * Backs the form that creates or edits a single LiFolhaSalarial. init reads "codLfs" from flash
 * scope, as ConsultarFolhaSalarialMB.mudarPaginas sets it. A non-null, non-zero code loads that
 * record through the EJB. Otherwise criarNovo builds a new record with the current year and month
 * and the logged-in contributor's module, cadastro and code. salvar stores the record and keeps
 * the returned entity, so the next save works on the stored state. Failures become faces messages.
 */
package br.com.zalleto.issweb.mb.adm.folhasalarial;

import br.com.zalleto.issweb.business.simplesnacional.FolhaSalarialBean;
import br.com.zalleto.issweb.persistence.simplesnacional.LiFolhaSalarial;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class FolhaSalarialMB implements Serializable{
    
    private LiFolhaSalarial liFolhaSalarial;    
    private List<Meses> mesesList;
    
    @EJB FolhaSalarialBean ejbFolhaSalarial;
    @ManagedProperty("#{loginMB}") private LoginMB loginMB;
    
    @PostConstruct
    public void init() {
        
        // Flash values last for one request, so opening this view without a preceding mudarPaginas
        // falls through to criarNovo.
        Integer codLfs = (Integer) JsfUtil.getFlashAttribute("codLfs");        
        if(!Utils.isNullOrZero(codLfs)){
            liFolhaSalarial=ejbFolhaSalarial.buscarEntidadePorCodigo(new LiFolhaSalarial(1,codLfs));
        }else {
            criarNovo();
        }        
        mesesList = Arrays.asList(Meses.values());
    }
    
    private void criarNovo() {
        liFolhaSalarial = new LiFolhaSalarial();
        liFolhaSalarial.setAnoLfs(GregorianCalendar.getInstance().get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; March is 2 + 1 = 3.
        liFolhaSalarial.setMesLfs(GregorianCalendar.getInstance().get(Calendar.MONTH)+1 );
        liFolhaSalarial.setCodModLfs(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
        liFolhaSalarial.setCadastroLfs(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
        liFolhaSalarial.setCodCntLfs(loginMB.getUsuarioLogado().getContribuinteVO().getCodigoContribuinte());
    }
    
    public void salvar() {
        try {
            // Keeping the returned entity puts values set during persistence on the form for the
            // next save.
            this.liFolhaSalarial=ejbFolhaSalarial.salvar(liFolhaSalarial);
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);
        } catch (ZalletoException ie) {
            // A business exception with a non-empty resource bundle key shows that localized admin
            // message. Other business exceptions are shown as they are. Any other exception is
            // also logged with the contributor's CPF/CNPJ.
            if (ie.getResource_bundle_key() != null && !ie.getResource_bundle_key().equals("")) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), ie.getResource_bundle_key(), null);
            } else {
                JsfUtil.addErrorMessage(ie);
            }
        } catch (Exception e) {
            Logger.getLogger(FolhaSalarialMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    public LiFolhaSalarial getLiFolhaSalarial() {
        return liFolhaSalarial;
    }

    public void setLiFolhaSalarial(LiFolhaSalarial liFolhaSalarial) {
        this.liFolhaSalarial = liFolhaSalarial;
    }    

    public List<Meses> getMesesList() {
        return mesesList;
    }        

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }    
        
}
