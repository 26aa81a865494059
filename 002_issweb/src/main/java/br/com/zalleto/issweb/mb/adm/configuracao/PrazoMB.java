/*
 * Edits deadline settings for cancelling and substituting notes in the "Conv" and "Avul" groups,
 * plus a competence deadline and a flag for showing the competence field. carregar loads the
 * config record and the flag from the config session bean and takes the choice lists from
 * TipoPrazoEnum; the view then edits liConfig directly. salvar writes both back and makes the
 * portal bean reload its configuration so the public side sees the new values. Each deadline is a
 * type and value pair: the limpar methods reset a pair, and the isPermite checks tell the view
 * whether the value applies.
 */
package br.com.zalleto.issweb.mb.adm.configuracao;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.TipoPrazoEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class PrazoMB implements Serializable {

    private LiConfig liConfig;
    /**
     * Boolean.FALSE is unboxed, so the flag starts false until carregar replaces it.
     */
    private boolean exibirCompetenciaNfse = Boolean.FALSE;
    private List<TipoPrazoEnum> tipoPrazosCancSubsList;
    private List<TipoPrazoEnum> tipoPrazosCompetenciaList;

    @EJB(name = "SessionBeanConfig")
    SessionBeanConfigLocal ejbConfig;

    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;

    public PrazoMB() {
        super();
    }

    @PostConstruct
    public void carregar() {
        // The limpar and isPermite methods call liConfig directly, so they rely on this load
        // having returned a record.
        setLiConfig(ejbConfig.queryLiConfigFindByConfigPrazo());
        setExibirCompetenciaNfse(ejbConfig.getConfiguracaoExibirCampoCompetenciaNfse());
        // Cancellation and substitution share one choice list; competence uses its own.
        this.tipoPrazosCancSubsList = TipoPrazoEnum.getListaCancelamentoSubstituicao();
        this.tipoPrazosCompetenciaList = TipoPrazoEnum.getListaCompetencia();
    }

    public void salvar() {
        try {
            // The record and the display flag are saved in a single call.
            ejbConfig.salvarConfiguracaoPrazo(getLiConfig(), isExibirCompetenciaNfse());
            // Both portal reloads run only after the save succeeds; if it throws, the portal keeps
            // its previous values.
            portalMB.loadConfig();
            portalMB.reloadGrConfiss();

            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);
        } catch (Exception e) {
            Logger.getLogger(ConfiguracaoMB.class.getName()).log(Level.SEVERE, e.getMessage(), e);
            // The error is shown while liConfig keeps the user's edits, so the form can be
            // resubmitted.
            JsfUtil.addErrorMessage(e);
        }
    }

    public void limparCancelamentoConv() {
        // Clears type and value together so the pair is reset as a unit.
        liConfig.setTipoPrazoCancelamentoNfcCnf(null);
        liConfig.setPrazocancelanfcCnf(null);
    }

    public void limparSubstituicaoConv() {
        liConfig.setTipoPrazoSubstituicaoNfcCnf(null);
        liConfig.setPrazosubsnfcCnf(null);
    }

    public void limparCancelamentoAvul() {
        liConfig.setTipoPrazoCancelamentoNfaCnf(null);
        liConfig.setPrazocancelanfaCnf(null);
    }

    public void limparSubstituicaoAvul() {
        liConfig.setTipoPrazoSubstituicaoNfaCnf(null);
        liConfig.setPrazosubsnfaCnf(null);
    }

    /**
     * Same pair reset, for the competence deadline.
     */
    public void limparCompetencia() {
        liConfig.setTipoPrazoCompetenciaNfseCnf(null);
        liConfig.setPrazoCompetenciaNfseCnf(null);
    }

    public LiConfig getLiConfig() {
        return liConfig;
    }

    public void setLiConfig(LiConfig liConfig) {
        this.liConfig = liConfig;
    }

    public boolean isExibirCompetenciaNfse() {
        return exibirCompetenciaNfse;
    }

    public boolean isPermitePrazoCancConv() {
        // True only when the stored type maps to ULTIMO_DIA_MES; if the lookup yields null,
        // Objects.equals gives false instead of throwing. The three checks below follow the same
        // rule for their own type fields.
        return Objects.equals(TipoPrazoEnum.get(liConfig.getTipoPrazoCancelamentoNfcCnf()), TipoPrazoEnum.ULTIMO_DIA_MES);
    }

    public boolean isPermitePrazoCancAvul() {
        return Objects.equals(TipoPrazoEnum.get(liConfig.getTipoPrazoCancelamentoNfaCnf()), TipoPrazoEnum.ULTIMO_DIA_MES);
    }

    public boolean isPermitePrazoSubsConv() {
        return Objects.equals(TipoPrazoEnum.get(liConfig.getTipoPrazoSubstituicaoNfcCnf()), TipoPrazoEnum.ULTIMO_DIA_MES);
    }

    public boolean isPermitePrazoSubsAvul() {
        return Objects.equals(TipoPrazoEnum.get(liConfig.getTipoPrazoSubstituicaoNfaCnf()), TipoPrazoEnum.ULTIMO_DIA_MES);
    }

    public void setExibirCompetenciaNfse(boolean exibirCompetenciaNfse) {
        this.exibirCompetenciaNfse = exibirCompetenciaNfse;
    }

    public List<TipoPrazoEnum> getTipoPrazosCancSubsList() {
        return tipoPrazosCancSubsList;
    }

    public List<TipoPrazoEnum> getTipoPrazosCompetenciaList() {
        return tipoPrazosCompetenciaList;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

}
