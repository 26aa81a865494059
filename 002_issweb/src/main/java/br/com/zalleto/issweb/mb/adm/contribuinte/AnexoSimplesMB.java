/*
 * JSF view-scoped bean where the logged-in provider reviews and edits the Simples Nacional annex
 * and rate for each activity. init needs the provider's opening date; it loads the latest
 * non-retained and retained DAS, builds the activity list from the non-retained one, and may
 * recalculate every rate. It also loads the annex catalogue and summaries. Row actions such as
 * atualizarAliquota, reverterAliquota, anexoManual and aliquotaManual change list entries in
 * memory only; salvar and sincronizar send the list to the service. All rate and revenue
 * calculations use liDasNaoRetido, and the retained DAS is only exposed to the page.
 */
package br.com.zalleto.issweb.mb.adm.contribuinte;

import br.com.zalleto.issweb.business.simplesnacional.ApuracaoAliquotaDASBean;
import br.com.zalleto.issweb.business.simplesnacional.ApuracaoAliquotaSistemaBean;
import br.com.zalleto.issweb.persistence.simplesnacional.LiCadAnexoSimples;
import br.com.zalleto.issweb.persistence.simplesnacional.LiDas;
import br.com.zalleto.issweb.persistence.simplesnacional.LiSimplesAnexos;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.TipoCalculoAliquotaSimples;
import br.com.zalleto.issweb.vo.FiltroAliquotaVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.issweb.vo.ResumoAnexoSimples;

import java.io.Serializable;
import java.util.Date;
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
public class AnexoSimplesMB implements Serializable {

    /**
     * Rows that the page edits in place; they reach the service only through salvar or
     * sincronizar.
     */
    private List<LiCadAnexoSimples> liCadAnexoSimplesList;
    /**
     * Catalogue of annexes offered for selection, loaded once in init.
     */
    private List<LiSimplesAnexos> liSimplesAnexosList;

    /**
     * Summaries from resumoAnexoSimplesfatorr for non-retained (false) and retained (true) tax.
     */
    private ResumoAnexoSimples resumoAnexoSimplesfatorrNretido;
    private ResumoAnexoSimples resumoAnexoSimplesfatorrRetido;
    private PrestadorVO prestadorVO;
    /**
     * Latest non-retained DAS; null means there is no PGDAS data, which changes how
     * atualizarAliquota labels a rate.
     */
    private LiDas liDasNaoRetido;
    private LiDas liDasRetido;

    @EJB
    private ApuracaoAliquotaSistemaBean ejbApuracaoAliquotaSistema;

    @EJB
    private ApuracaoAliquotaDASBean ejbAliquotaDAS;

    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;

    @PostConstruct
    public void init() {

        // Provider taken once per view from the login bean and reused by every call.
        prestadorVO = loginMB.getPrestadorVO();

        // Without an opening date, init stops here and leaves the lists, DAS and summaries null.
        if (prestadorVO.getDataAbertura() == null) {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "prestador.simples.dataAbertura.naoInformada", null);
            return;
        }

        carregarLiDas();

        liCadAnexoSimplesList = ejbApuracaoAliquotaSistema.getAtividadesAnexos(prestadorVO, liDasNaoRetido);
        // When the configuration flag is on and a non-retained DAS exists, every rate is
        // recalculated on each page load.
        if (isNaoPermiteAlterarInformacoes()) {
            atualizarAliquotaTodas();
        }

        liSimplesAnexosList = ejbApuracaoAliquotaSistema.getAnexosSimples();

        carregarInformacoesRegistradasNesseSistema();
    }

    public void carregarLiDas() {
        // Both lookups use today as the competence and differ only in the retained-tax flag.
        liDasNaoRetido = ejbAliquotaDAS.getUltimoDas(prestadorVO, FiltroAliquotaVO.novoFiltroAliquotaVO().comCompetenciaNota(new Date()).comImpostoRetido(false));
        liDasRetido = ejbAliquotaDAS.getUltimoDas(prestadorVO, FiltroAliquotaVO.novoFiltroAliquotaVO().comCompetenciaNota(new Date()).comImpostoRetido(true));

        // Copies the provider's opening date onto each DAS found, so later service calls that
        // receive the DAS have it.
        if (liDasNaoRetido != null) {
            liDasNaoRetido.setDataAbertura(prestadorVO.getDataAbertura());
        }

        if (liDasRetido != null) {
            liDasRetido.setDataAbertura(prestadorVO.getDataAbertura());
        }
    }

    public void salvar() {
        try {
            // Saves the whole list, including rows changed by the in-memory actions.
            ejbApuracaoAliquotaSistema.salvar(liCadAnexoSimplesList);
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);
        } catch (Exception e) {
            Logger.getLogger(AnexoSimplesMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.erro", null);
        }
    }

    public void sincronizar() {
        try {
            // The list is replaced before saving, so it may already hold the synchronised rows if
            // the save fails.
            liCadAnexoSimplesList = ejbApuracaoAliquotaSistema.sincronizarAtividadesAnexos(liCadAnexoSimplesList, prestadorVO, liDasNaoRetido);
            ejbApuracaoAliquotaSistema.salvar(liCadAnexoSimplesList);
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.atualizacao.sucesso", null);
        } catch (Exception e) {
            Logger.getLogger(AnexoSimplesMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.erro", null);
        }
    }

    public void reverterAliquota(LiCadAnexoSimples liCadAnexoSimples) {
        try {

            // Asks the service for the computed values for this row's activity and copies five
            // fields onto the row. The row is not saved until salvar.
            LiCadAnexoSimples atividadeAnexoAutomatica = ejbApuracaoAliquotaSistema.getAtividadeAnexoAutomatica(prestadorVO, liDasNaoRetido, liCadAnexoSimples.getLiAtivdesdo().getLiAtivdesdoPK());

            liCadAnexoSimples.setAliquotaCas(atividadeAnexoAutomatica.getAliquotaCas());
            liCadAnexoSimples.setAnexoCas(atividadeAnexoAutomatica.getAnexoCas());
            liCadAnexoSimples.setDtaAtualizacaoAliquotaCas(atividadeAnexoAutomatica.getDtaAtualizacaoAliquotaCas());
            liCadAnexoSimples.setAliquotaAutomaticaCas(atividadeAnexoAutomatica.getAliquotaAutomaticaCas());
            liCadAnexoSimples.setUtilizaFatorR(atividadeAnexoAutomatica.isUtilizaFatorR());

            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.aliquota.atualizar", null);
        } catch (Exception e) {
            Logger.getLogger(AnexoSimplesMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.erro", null);
        }
    }

    public void atualizarAliquota(LiCadAnexoSimples liCadAnexoSimples) {
        try {

            // Only rows whose annex the user changed are relabelled. With a DAS the label is
            // CALCULADA_PGDAS_ANEXO_CONTRIBUINTE, without one it is
            // CALCULADA_FATURAMENTO_SISTEMA_ANEXO_CONTRIBUINTE, and other rows keep their label.
            if (isPossuiInformacoesPgDAS() && liCadAnexoSimples.getAnexoAlteradoPeloUsuario()) {
                liCadAnexoSimples.setAliquotaAutomaticaCas(TipoCalculoAliquotaSimples.CALCULADA_PGDAS_ANEXO_CONTRIBUINTE.getValor());
            }

            if (!isPossuiInformacoesPgDAS() && liCadAnexoSimples.getAnexoAlteradoPeloUsuario()) {
                liCadAnexoSimples.setAliquotaAutomaticaCas(TipoCalculoAliquotaSimples.CALCULADA_FATURAMENTO_SISTEMA_ANEXO_CONTRIBUINTE.getValor());
            }

            // Recomputes the rate from the row and the revenue derived from the non-retained DAS,
            // and stamps the update date.
            liCadAnexoSimples.setAliquotaCas(ejbApuracaoAliquotaSistema.getAliquotaAtualizada(liCadAnexoSimples, ejbApuracaoAliquotaSistema.getFaturamento(prestadorVO, liDasNaoRetido)));
            liCadAnexoSimples.setDtaAtualizacaoAliquotaCas(new Date());
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.aliquota.atualizar", null);
        } catch (Exception e) {
            Logger.getLogger(AnexoSimplesMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.erro", null);
        }
    }

    public void atualizarAliquotaTodas() {
        try {
            // Recalculates every row in one service call with the same revenue and DAS.
            ejbApuracaoAliquotaSistema.atualizarAliquota(liCadAnexoSimplesList, ejbApuracaoAliquotaSistema.getFaturamento(prestadorVO, liDasNaoRetido), liDasNaoRetido);
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.aliquota.atualizar.todas", null);
        } catch (Exception e) {
            Logger.getLogger(AnexoSimplesMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.erro", null);
        }
    }

    /**
     * Marks the annex as user-chosen so a later atualizarAliquota labels the row as
     * contributor-annex; no rate is computed here.
     */
    public void anexoManual(LiCadAnexoSimples liCadAnexoSimples) {
        liCadAnexoSimples.setAnexoAlteradoPeloUsuario(true);
        liCadAnexoSimples.setDtaAtualizacaoAliquotaCas(new Date());
        liCadAnexoSimples.setLoginAltCas("ISSWEB");
    }

    public void aliquotaManual(LiCadAnexoSimples liCadAnexoSimples) {
        // Labels the typed rate as configured by the contribuinte without recomputing it.
        liCadAnexoSimples.setAliquotaAutomaticaCas(TipoCalculoAliquotaSimples.CONFIGURADA_CONTRIBUINTE.getValor());
        liCadAnexoSimples.setDtaAtualizacaoAliquotaCas(new Date());
        liCadAnexoSimples.setLoginAltCas("ISSWEB");
    }

    private void carregarInformacoesRegistradasNesseSistema() {
        resumoAnexoSimplesfatorrNretido = ejbApuracaoAliquotaSistema.resumoAnexoSimplesfatorr(prestadorVO, Boolean.FALSE);
        resumoAnexoSimplesfatorrRetido = ejbApuracaoAliquotaSistema.resumoAnexoSimplesfatorr(prestadorVO, Boolean.TRUE);
    }

    public List<LiCadAnexoSimples> getLiCadAnexoSimplesList() {
        return liCadAnexoSimplesList;
    }

    public void setLiCadAnexoSimplesList(List<LiCadAnexoSimples> liCadAnexoSimplesList) {
        this.liCadAnexoSimplesList = liCadAnexoSimplesList;
    }

    public List<LiSimplesAnexos> getLiSimplesAnexosList() {
        return liSimplesAnexosList;
    }

    public ResumoAnexoSimples getResumoAnexoSimplesfatorrNretido() {
        return resumoAnexoSimplesfatorrNretido;
    }

    public ResumoAnexoSimples getResumoAnexoSimplesfatorrRetido() {
        return resumoAnexoSimplesfatorrRetido;
    }

    public LiDas getLiDasNaoRetido() {
        return liDasNaoRetido;
    }

    public LiDas getLiDasRetido() {
        return liDasRetido;
    }

    public boolean isPossuiInformacoesPgDAS() {
        // Only the non-retained DAS counts; a retained DAS alone does not count as PGDAS data.
        return liDasNaoRetido != null;
    }

    public boolean isNaoPermiteAlterarInformacoes() {
        // True only when the configuration flag is on and a non-retained DAS exists.
        return Constantes.UTILIZA_EMQUADRAMENTO_SIMPLES && isPossuiInformacoesPgDAS();
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

}
