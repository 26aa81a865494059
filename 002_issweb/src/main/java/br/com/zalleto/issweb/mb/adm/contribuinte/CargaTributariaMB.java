/*
 * View-scoped JSF backing bean for a taxpayer's tax-burden (IBPT activity) settings page. On
 * creation it loads the logged-in taxpayer's LiConfiguracadastro, runs the type-switch step when
 * the configured type is ATIVIDADE_LC116, and fills the type options and the configured activity
 * list. Each action delegates to an EJB, reloads cargaTributariaList so the table shows stored
 * data, and reports the result through faces messages. Failures are logged with the taxpayer's
 * getCpfCnpj value. Every action reads liConfiguracadastro, so it must be loaded before any of
 * them runs.
 */
package br.com.zalleto.issweb.mb.adm.contribuinte;

import br.com.zalleto.issweb.business.cargatributaria.SessionBeanCargaTributaria;
import br.com.zalleto.issweb.business.cargatributaria.SessionBeanConfigurar;
import br.com.zalleto.issweb.business.ws.ibpt.SessionBeanWSIbpt;
import br.com.zalleto.issweb.persistence.LiAtividadeibpt;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.TipoAtividadeIbptEnum;
import br.com.zalleto.issweb.vo.CargaTributaria;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.Serializable;
import java.util.Arrays;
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
public class CargaTributariaMB implements Serializable {

    /**
     * Shared state for every action: its getTipoAtividadeIbpt value selects which activities are
     * listed, and its getTokenIbptCca value is passed to synchronization.
     */
    private LiConfiguracadastro liConfiguracadastro;
    private List<TipoAtividadeIbptEnum> tipoAtividadeIbptList;
    private List<CargaTributaria> cargaTributariaList;
    private LiAtividadeibpt liAtividadeibpt;
    /**
     * Only read and written through its accessors; no action method here changes it.
     */
    private boolean atividadeNaoEncontrada = Boolean.FALSE;
    /**
     * Code entered in the view; when it is non-empty, sincronizar goes ahead even if no activities
     * are listed.
     */
    private String codigoAtividadeIbpt;

    @EJB
    private SessionBeanConfigurar ejbConfigurar;
    @EJB
    private SessionBeanCargaTributaria ejbCargaTributaria;
    @EJB
    private SessionBeanWSIbpt ejbWSIbpt;
    /**
     * JSF injects this through setLoginMB, so that setter must stay public.
     */
    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;

    /**
     * Order matters: the configuration is fetched first because tratarTipoAtividade and
     * carregarAtividadeIbptConfiguradas both dereference it, and a null result would fail with a
     * NullPointerException here.
     */
    @PostConstruct
    public void init() {
        liConfiguracadastro = ejbConfigurar.getLiConfiguraCadastro(loginMB.getUsuarioLogado().getContribuinteVO());
        tratarTipoAtividade();
        carregarAtividades();
    }

    /**
     * Catches every exception and only shows a message, so a caller such as
     * salvarTrocaTipoAtividade carries on even when the save failed.
     */
    public void salvar() {
        try {
            ejbConfigurar.salvar(liConfiguracadastro);
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);
        } catch (Exception e) {
            Logger.getLogger(CargaTributariaMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.erro", null);
        }
    }

    /**
     * After a failed save, the reload below still uses the type held in memory, so the list can
     * reflect a type that was never stored.
     */
    public void salvarTrocaTipoAtividade() {
        salvar();
        tratarTipoAtividade();

        carregarAtividadeIbptConfiguradas();
    }

    /**
     * Returns with a warning only when both inputs are absent. For example, a blank code with a
     * list of three entries still syncs, using that list.
     */
    public void sincronizar() {
        if (Utils.isNullOrEmpty(codigoAtividadeIbpt) && (cargaTributariaList == null || cargaTributariaList.isEmpty())) {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "contribuinte.cargatributaria.sincronizar.sematividade", null);
            return;
        }

        // Only ZalletoException is handled here, and its own bundle key is shown; any other
        // exception propagates to JSF.
        try {
            ejbWSIbpt.sincronizar(codigoAtividadeIbpt, cargaTributariaList, liConfiguracadastro.getTokenIbptCca(), loginMB.getUsuarioLogado().getContribuinteVO());
            carregarAtividadeIbptConfiguradas();
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "contribuinte.cargatributaria.sincronizar.sucesso", null);
        } catch (ZalletoException e) {
            Logger.getLogger(CargaTributariaMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), null);
        }
    }

    /**
     * The list is reloaded after saving, so the row the user edited is replaced by its stored
     * version.
     */
    public void aplicarAtualizacaoManual(CargaTributaria cargaTributaria) {
        try {
            ejbCargaTributaria.salvarAtualizacaoManual(cargaTributaria);
            carregarAtividadeIbptConfiguradas();
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.alteracao.sucesso", null);
        } catch (Exception e) {
            Logger.getLogger(CargaTributariaMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.erro", null);
        }
    }

    /**
     * liAtividadeibpt is bound from the view through its setter and must be set before this runs.
     */
    public void adicionarAtividadeIbpt() {
        try {
            ejbCargaTributaria.adicionarAtividadeIbpt(liAtividadeibpt, loginMB.getUsuarioLogado().getContribuinteVO());
            carregarAtividadeIbptConfiguradas();

            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);
        } catch (Exception e) {
            Logger.getLogger(CargaTributariaMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.erro", null);
        }
    }

    /**
     * On success the reload drops the removed row; on failure the list is left unchanged.
     */
    public void removerAtividadeIbpt(CargaTributaria cargaTributaria) {
        try {
            ejbCargaTributaria.removerAtividadeIbpt(cargaTributaria);
            carregarAtividadeIbptConfiguradas();

            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.remocao.sucesso", null);
        } catch (Exception e) {
            Logger.getLogger(CargaTributariaMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.erro", null);
        }
    }

    /**
     * Only the ATIVIDADE_LC116 type triggers the EJB call; every other type does nothing. This
     * runs at init and again after each type change.
     */
    private void tratarTipoAtividade() {
        if (TipoAtividadeIbptEnum.ATIVIDADE_LC116.equals(liConfiguracadastro.getTipoAtividadeIbpt())) {
            ejbCargaTributaria.salvarTrocaTipoAtividade(loginMB.getUsuarioLogado().getContribuinteVO());
        }
    }

    private void carregarAtividades() {
        carregarTiposAtividadeIbpt();
        carregarAtividadeIbptConfiguradas();
    }

    /**
     * Holds every enum constant in declaration order; Arrays.asList gives a fixed-size list, so
     * adding to or removing from it throws.
     */
    private void carregarTiposAtividadeIbpt() {
        tipoAtividadeIbptList = Arrays.asList(TipoAtividadeIbptEnum.values());
    }

    /**
     * The list is queried by the taxpayer's module, its cadastro value and the configured type.
     * The field is reassigned each time, so the view always gets a fresh list.
     */
    private void carregarAtividadeIbptConfiguradas() {
        cargaTributariaList = ejbCargaTributaria.getAtividadesCargaTributaria(loginMB.getUsuarioLogado().getContribuinteVO().getModulo(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), liConfiguracadastro.getTipoAtividadeIbpt());
    }

    public LiConfiguracadastro getLiConfiguracadastro() {
        return liConfiguracadastro;
    }

    public void setLiConfiguracadastro(LiConfiguracadastro liConfiguracadastro) {
        this.liConfiguracadastro = liConfiguracadastro;
    }

    public boolean isAtividadeNaoEncontrada() {
        return atividadeNaoEncontrada;
    }

    public void setAtividadeNaoEncontrada(boolean atividadeNaoEncontrada) {
        this.atividadeNaoEncontrada = atividadeNaoEncontrada;
    }

    public String getCodigoAtividadeIbpt() {
        return codigoAtividadeIbpt;
    }

    public void setCodigoAtividadeIbpt(String codigoAtividadeIbpt) {
        this.codigoAtividadeIbpt = codigoAtividadeIbpt;
    }

    public List<CargaTributaria> getCargaTributariaList() {
        return cargaTributariaList;
    }

    public List<TipoAtividadeIbptEnum> getTipoAtividadeIbptList() {
        return tipoAtividadeIbptList;
    }

    public LiAtividadeibpt getLiAtividadeibpt() {
        return liAtividadeibpt;
    }

    public void setLiAtividadeibpt(LiAtividadeibpt liAtividadeibpt) {
        this.liAtividadeibpt = liAtividadeibpt;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }
}
