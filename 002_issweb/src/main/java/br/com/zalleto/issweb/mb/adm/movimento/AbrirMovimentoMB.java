/*
 * Shared base for pages that open a movement record for the logged-in taxpayer; tipoMec must hold
 * the movement type before the record is first built. getMovimento builds a default record on
 * first access, and salvar sends it to the EJB to be opened and keeps the returned copy. The month
 * list narrows its choices by the current date and the record's year. The bookkeeping-type list
 * narrows by movement type and by whether the record already has a code. mudarPaginas passes the
 * record code to the next page through the flash scope under codMec.
 */
package br.com.zalleto.issweb.mb.adm.movimento;

import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.TipoDeclaracaoPrestador;
import br.com.zalleto.issweb.util.enums.TipoEscrituraMecEnum;
import br.com.zalleto.issweb.util.enums.TipoMovimento;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.faces.bean.ManagedProperty;
import javax.faces.model.SelectItem;

public abstract class AbrirMovimentoMB implements Serializable {

    protected LiMovimentoeco movimento;
    /**
     * Starts true; pages read and set it through a Boolean getter and setter.
     */
    protected boolean podeAlterar = Boolean.TRUE;
    /**
     * Compared against TipoMovimento values. getMovimento dereferences it when building the
     * default record, so it must be set before that first call.
     */
    protected String tipoMec;

    @EJB(name="SessionBeanSessionBeanMovimento")		protected SessionBeanMovimentoLocal ejbMovimento;
    @ManagedProperty(value = "#{loginMB}")		protected LoginMB loginMB;

    public String mudarPaginas(String pagina){
        // Reads the field directly, so the record must already exist, for example after
        // getMovimento or salvar.
        JsfUtil.setFlashAttribute("codMec", movimento.getLiMovimentoecoPK().getCodMec());
        return pagina;
    }

    public void salvar() {
        try {
            // getMovimento builds the default record if none exists yet, and the returned entity
            // replaces the current one.
            setMovimento(ejbMovimento.abrirLiMovimentoeco(getMovimento()));
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);

        } catch (ZalletoException eeh) {
            // Business errors with a bundle key become warnings carrying the exception's
            // parameters, and other business errors are shown as errors. Any other exception is
            // logged and reported with the generic save-error message.
            if (eeh.getResource_bundle_key() != null && !eeh.getResource_bundle_key().equals("")) {
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), eeh.getResource_bundle_key(), eeh.getParams());
            } else {
                JsfUtil.addErrorMessage(eeh);
            }
        } catch (Exception e) {
            Logger.getLogger(AbrirMovimentoMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(),
                    "geral.cadastro.erro", null);
        }
    }

    public List<SelectItem> getMesesList() {

        List<SelectItem> items = new ArrayList<SelectItem>();

        int mes = GregorianCalendar.getInstance().get(Calendar.MONTH) + 1;
        int ano = GregorianCalendar.getInstance().get(Calendar.YEAR);

        for (Meses type : Meses.values()) {
            // If the record's year equals the current year, only months up to the current one are
            // offered. An earlier year offers all months and a later year offers none. Example:
            // current month 5 in the same year offers the months whose id is at most 5.
            if ((type.getId() <= mes && ano == movimento.getAnoMec()) || (ano > movimento.getAnoMec())) {
                items.add(new SelectItem(type.getId(), type.getDescricao()));
            }
        }

        return items;
    }

    public List<SelectItem> getTipoEscrituraMecList() {

        List<SelectItem> items = new ArrayList<SelectItem>();
        for (TipoEscrituraMecEnum type : TipoEscrituraMecEnum.values()) {
            items.add(new SelectItem(type.getSigla(), type.getDescricao()));
        }
        // Drops the second option when three things hold: the movement is not a
        // financial-institution type, its bookkeeping type is still the NORMAL description, and it
        // already has a code. So a saved normal record cannot switch to that option. Needs the
        // enum to have at least two constants.
        if (!TipoMovimento.INSTITUICAO_FINANCEIRA.getValor().equals(tipoMec)
                &&
                TipoEscrituraMecEnum.NORMAL.getDescricao().equals(getMovimento().getTipoescrituraMec())
                && !Utils.isNullOrZero(getMovimento().getLiMovimentoecoPK().getCodMec()))
            items.remove(1);
        return items;
    }

    public LiMovimentoeco getMovimento() {
        if (movimento == null) {
            movimento = new LiMovimentoeco();
            movimento.setMesMec(Calendar.getInstance().get(Calendar.MONTH) + 1);
            movimento.setCadastroMec(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
            movimento.setCodModMec(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
            // Company part of the key is fixed at 1.
            movimento.getLiMovimentoecoPK().setCodEmpMec(1);
            movimento.setCodCntMec(loginMB.getUsuarioLogado().getContribuinteVO().getCodigoContribuinte());
            // New movements start open, with N in the closed flag.
            movimento.setFechadoMec("N");
            movimento.setAnoMec(GregorianCalendar.getInstance().get(Calendar.YEAR));
            movimento.setTipoescrituraMec(TipoEscrituraMecEnum.NORMAL.getDescricao());
            movimento.setTpMec(tipoMec);
            // Origin by type: financial institution gives DESIF and tomador gives
            // TOMADOR_COMPLETA. Any other type counts as a provider, whose origin is
            // PRESTADOR_COMPLETA when the taxpayer's declaration type is COMPLETA and
            // PRESTADOR_SIMPLIFICADA otherwise.
            movimento.setOrigemMec(tipoMec.equals(TipoMovimento.INSTITUICAO_FINANCEIRA.getValor())?
	        		OrigemMovimentoEnum.DESIF.getValor():
	        			(tipoMec.equals(TipoMovimento.TOMADOR.getValor())?
	        					OrigemMovimentoEnum.TOMADOR_COMPLETA.getValor()
	        					:(TipoDeclaracaoPrestador.COMPLETA.equals(loginMB.getUsuarioLogado().getContribuinteVO().getTpDeclPrestador())?
	        							OrigemMovimentoEnum.PRESTADOR_COMPLETA.getValor()
	        							:OrigemMovimentoEnum.PRESTADOR_SIMPLIFICADA.getValor())));
        }
        return movimento;
    }

    public void setMovimento(LiMovimentoeco movimento) {
        this.movimento = movimento;
    }

    public Boolean getPodeAlterar() {
        return podeAlterar;
    }

    public void setPodeAlterar(Boolean podeAlterar) {
        this.podeAlterar = podeAlterar;
    }

	public void setLoginMB(LoginMB loginMB) {
		this.loginMB = loginMB;
	}

    
}
