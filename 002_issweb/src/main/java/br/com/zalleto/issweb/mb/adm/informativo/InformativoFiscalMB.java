/*
 * Backs the form that creates or edits one fiscal informative record. init reads a record code
 * from the flash scope under codIfs. A positive code loads that record. A missing or non-positive
 * code, or a lookup that returns null, yields a new record for the current year and month and the
 * logged-in taxpayer. Either way the service revenue total is then computed from the record.
 * salvar stores the record and swaps in the copy the EJB returns.
 */
package br.com.zalleto.issweb.mb.adm.informativo;

import br.com.zalleto.issweb.business.informativoFiscal.SessionBeanInformativoFiscal;
import br.com.zalleto.issweb.persistence.LiInformativofiscal;
import br.com.zalleto.issweb.persistence.LiInformativofiscalPK;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.Serializable;
import java.util.ArrayList;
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
import javax.faces.model.SelectItem;

@ManagedBean
@ViewScoped
public class InformativoFiscalMB implements Serializable {

	private LiInformativofiscal liInformativofiscal;
	
	
	@EJB private SessionBeanInformativoFiscal ejbInformativoFiscal;
	@ManagedProperty(value = "#{loginMB}") private LoginMB loginMB;

    @PostConstruct
    public void init() {
        // Set by the list page's mudarPaginas; null or zero means a new record.
        Integer codIfs = (Integer) JsfUtil.getFlashAttribute("codIfs");
        if(codIfs!=null && codIfs>0){
            // Key shape is company 1 plus the record code.
            liInformativofiscal = ejbInformativoFiscal.buscarEntidadePorCodigo(new LiInformativofiscal(1, codIfs));
        }

        if (liInformativofiscal == null) {
            liInformativofiscal = new LiInformativofiscal();
            liInformativofiscal.setLiInformativofiscalPK(new LiInformativofiscalPK(1, 0));
            liInformativofiscal.setAnoIfs(GregorianCalendar.getInstance().get(Calendar.YEAR));
            // Calendar months count from 0, so adding 1 gives 1 to 12; March gives 2 + 1 = 3.
            liInformativofiscal.setMesIfs(GregorianCalendar.getInstance().get(Calendar.MONTH)+1);
            liInformativofiscal.setCodModIfs(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
            liInformativofiscal.setCadastroIfs(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
            liInformativofiscal.setCodCntIfs(loginMB.getUsuarioLogado().getContribuinteVO().getCodigoContribuinte());
            
        }
        // Runs for both loaded and new records, which is safe because both branches above leave
        // liInformativofiscal non-null.
        atualizarReceitaServicos();
    }

	public void salvar() {

        try {
            // Keeps the entity the EJB returns, so a later save works on the stored copy.
            setLiInformativofiscal(ejbInformativoFiscal.salvar(liInformativofiscal));
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);

        } catch (ZalletoException ie) {
            // A business error carrying a non-empty bundle key is shown as that localized message
            // from the admin bundle; otherwise the exception itself is shown. Neither case is
            // logged.
            if (ie.getResource_bundle_key() != null && !ie.getResource_bundle_key().equals("")) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), ie.getResource_bundle_key(), null );
            } else {
                JsfUtil.addErrorMessage(ie);
            }
        } catch (Exception e) {
            Logger.getLogger(InformativoFiscalMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }
	
	public void atualizarReceitaServicos(){
		liInformativofiscal.setRecTotalServicos(ejbInformativoFiscal.buscarReceitasNotas(liInformativofiscal));
	}

    /**
     * Built anew on every call, with each month's id as the submitted value and its description as
     * the label.
     */
    public List<SelectItem> getMesesList() {

        List<SelectItem> items = new ArrayList<SelectItem>();
        for (Meses type : Meses.values()) {
            items.add(new SelectItem(type.getId(), type.getDescricao()));
        }
        return items;
    }

	public LiInformativofiscal getLiInformativofiscal() {
		return liInformativofiscal;
	}

	public void setLiInformativofiscal(LiInformativofiscal liInformativofiscal) {
		this.liInformativofiscal = liInformativofiscal;
	}

	public void setLoginMB(LoginMB loginMB) {
		this.loginMB = loginMB;
	}
}
