/*
 * Backs the administration configuration page. On creation it loads the license configuration, the
 * system configuration twice, the menu list and the protocol type, then builds a checkbox tree of
 * menus. Edits bind to grConfissweb, while grConfisswebAtual keeps the values as loaded so that
 * saving can compare the scheduling intervals and reschedule Quartz jobs only when one changed.
 * Saving sends the selected tree menus to the EJB, reloads the portal bean's configuration,
 * reschedules jobs and then runs carregar again. Banner actions set or clear the image name and
 * bytes, persist them through salvarBanner and refresh the portal's banner.
 */
package br.com.zalleto.issweb.mb.adm.configuracao;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.SessionBeanLoteNotaFiscal;
import br.com.zalleto.issweb.business.protocolo.SessionBeanTipoProtocoloLocal;
import br.com.zalleto.issweb.business.ws.nfse.lote.ExecutarFilaLoteAssincronoBean;
import br.com.zalleto.issweb.jobs.NoticiasJob;
import br.com.zalleto.issweb.jobs.PlacarJob;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.GrConfEmail;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.GrMenuIssWeb;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.SeTipoprot;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.QuartzUtil;
import br.com.zalleto.issweb.util.enums.EstiloEnum;
import br.com.zalleto.issweb.util.enums.LayoutNfsEnum;
import br.com.zalleto.issweb.util.enums.OrdemListagemNfs;
import br.com.zalleto.issweb.util.enums.PeriodoApuracaoAliquotaSimples;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.Base64Utils;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.DefaultTreeNode;
import org.primefaces.model.TreeNode;

/**
 * View scoped, so the loaded configuration, the menu tree and the selections live while the user
 * stays on this page and are rebuilt on the next visit.
 */
@ManagedBean
@ViewScoped
public class ConfiguracaoMB implements Serializable {

    @EJB(name = "SessionBeanConfig")
    SessionBeanConfigLocal ejbConfig;

    @EJB(name = "SessionBeanTipoProtocolo")
    private SessionBeanTipoProtocoloLocal ejbTipoProtocolo;

    @EJB
    private ExecutarFilaLoteAssincronoBean executarFilaLoteAssincronoBean;

    @EJB
    private SessionBeanLoteNotaFiscal ejbLoteNotaFiscal;

    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;

    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;
    private Integer codProtocolo;
    private String descricaoProtocolo;

    private List<PeriodoApuracaoAliquotaSimples> periodoApuracaoList;
    private List<LayoutNfsEnum> layoutList;
    private List<OrdemListagemNfs> ordemListagem;

    /**
     * Bound to the form and changed by the user before salvar persists it.
     */
    private GrConfissweb grConfissweb;
    /**
     * Loaded by its own query in carregar and not bound for editing here; refazerJobs uses it as
     * the baseline for the job intervals.
     */
    private GrConfissweb grConfisswebAtual;
    private LiConfig liConfig;
    private SeTipoprot seTipoprot;
    private List<EstiloEnum> estilos;
    private List<GrMenuIssWeb> grMenuIssWebList;
    private TreeNode menus;
    /**
     * Filled from the tree's checkbox selection; getItensMenuSelecionados turns it into the menu
     * list that salvar persists.
     */
    private TreeNode[] menusSelecionadas;
    private Integer numeroUsuarios;

    /**
     * Expected as a data URI such as "data:image/png;base64,<data>", which is the shape
     * adicionarBanner parses.
     */
    private String croppedImage;
    private boolean enableSaveImage = false;

    /**
     * Order matters: grMenuIssWebList must be set before gerarArvorePermissoes walks it, and
     * grConfissweb before populaProtocolo reads its protocol code. salvar calls this again, which
     * resets both configuration copies and rebuilds the tree.
     */
    @PostConstruct
    public void carregar() {
        this.numeroUsuarios = this.loginMB.getNumeroUsuarios();
        setLiConfig(ejbConfig.queryLiConfigFindByConfiguracao());
        setGrConfissweb(ejbConfig.queryGrConfisswebFindOne());
        setGrConfisswebAtual(ejbConfig.queryGrConfisswebFindOne());
        setGrMenuIssWebList(ejbConfig.queryGrMenuIssWebFindAll());
        populaProtocolo();
        gerarArvorePermissoes();
    }

    /**
     * Método para remover o banner
     */
    public void removerBanner() {
        try {
            // Both the name and the bytes are cleared so the saved record carries no banner at
            // all.
            this.grConfissweb.setNomeBannerCiw(null);
            this.grConfissweb.setBannerTopoCiw(null);
            ejbConfig.salvarBanner(this.grConfissweb);
            // Drops the banner the portal bean holds, so the public pages stop showing it without
            // a full reload.
            this.portalMB.limparBanner();

            setEnableSaveImage(false);

            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.remocao.sucesso", null);

        } catch (Exception e) {
            // Users without a ContribuinteVO, or with no logged-in user, are logged as "ADMIN".
            Logger.getLogger(ConfiguracaoMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog((loginMB.getUsuarioLogado() != null && loginMB.getUsuarioLogado().getContribuinteVO() != null) ? loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj() : "ADMIN"), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    /**
     * Takes the extension from the text between the first "/" and the first ";" and the bytes from
     * the part after the first comma; "data:image/png;base64,<data>" gives the name
     * "banner_logo.png". Input without a "/", ";" or comma throws, and the error is shown to the
     * user.
     */
    public void adicionarBanner() {
        try {
            this.grConfissweb.setNomeBannerCiw("banner_logo." 
                    + this.croppedImage.substring(this.croppedImage.indexOf("/") + 1, this.croppedImage.indexOf(";")));

            this.grConfissweb.setBannerTopoCiw(Base64Utils.base64Decode(this.croppedImage.split(",")[1]));

            ejbConfig.salvarBanner(this.grConfissweb);
            // The configuration is reloaded first so that gerarBanner builds from the record just
            // saved.
            this.portalMB.reloadConfiguracao();
            this.portalMB.gerarBanner();

            setEnableSaveImage(false);

            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);

            // Cleared only on success; after a failure the cropped image stays available for
            // another attempt.
            this.croppedImage = null;

        } catch (Exception e) {
            if (loginMB.getUsuarioLogado().getContribuinteVO() != null) {
                Logger.getLogger(ConfiguracaoMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            }
            JsfUtil.addErrorMessage(e);
        }
    }

    /**
     * Método para salvar as entidades
     */
    public void salvar() {
    	// A missing or zero company code is filled from the company the portal bean has loaded.
    	if (this.getGrConfissweb().getCodEmpCiw() == null || this.getGrConfissweb().getCodEmpCiw().intValue() == 0) {
    		this.getGrConfissweb().setCodEmpCiw(this.portalMB.getEmpresa().getCodEmp());
    	}
    	
    	// A minimum Simples rate equal to ALIQUOTA_ZERADA is rejected with a message and nothing
    	// is saved.
    	if (this.getGrConfissweb().getAliquotaMinimaSimplesCiw() != null && this.getGrConfissweb().getAliquotaMinimaSimplesCiw().equals(Constantes.ALIQUOTA_ZERADA)){
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_NFSE.getLocalizacao(), "notaFiscal.emissao.aliquota.zerada.minima", new Object[]{Constantes.ALIQUOTA_ZERADA});
        } else {
	        try {
	            // refazerJobs must run before carregar: carregar reloads grConfisswebAtual from
	            // the saved data, after which both copies would hold the same intervals and no job
	            // would be rescheduled.
	            ejbConfig.salvar(getLiConfig(), getGrConfissweb(), getGrMenuIssWebList(), getItensMenuSelecionados());
	            this.portalMB.reloadConfiguracao();
	            refazerJobs();
	            carregar();
	            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);
	        } catch (Exception e) {
	            Logger.getLogger(ConfiguracaoMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog((this.loginMB.getUsuarioLogado().getContribuinteVO() != null) ? this.loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj() : "ADMIN"), e);
	            JsfUtil.addErrorMessage(e);
	        }
        }
    }

    /**
     * Failures are only logged; the user gets no error message from this action.
     */
    public void processarLotesRPS() {
        try {
            int totalLotesPendentes = ejbLoteNotaFiscal.getTotalLotesPendentes();
            // Makes one processarPagina call per index from 0 up to the pending count minus one;
            // with 3 pending lots it processes pages 0, 1 and 2, and with none it makes no call.
            for (int pagina = 0; pagina < (int) Math.ceil(totalLotesPendentes / 1); pagina++) {
                executarFilaLoteAssincronoBean.processarPagina(pagina);
            }
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "lote.processamento.sucesso", null);
        } catch (Exception e) {
            Logger.getLogger(ConfiguracaoMB.class.getName()).log(Level.SEVERE, "Erro ao processar lotes", e);
        }
    }

    /**
     * Método para refazer os JOBS caso algum tempo seja alterado
     */
    private void refazerJobs() {
        try {
            if (getGrConfisswebAtual().getTempoplacarCiw() != null && getGrConfissweb().getTempoplacarCiw() != null){
                if (!getGrConfisswebAtual().getTempoplacarCiw().equals(getGrConfissweb().getTempoplacarCiw())){
                    String expressao = QuartzUtil.montarExpressao("0 0/{0} * ? * *", this.grConfissweb.getTempoplacarCiw().toString());
                    QuartzUtil.criarAlterarJob(PlacarJob.class, "PlacarJob", "CronTriggerPlacar", expressao);
                }
            }
           
            if (getGrConfisswebAtual().getTempoMensagemCiw() != null && getGrConfissweb().getTempoMensagemCiw() != null){
                if(!getGrConfisswebAtual().getTempoMensagemCiw().equals(getGrConfissweb().getTempoMensagemCiw())){
                    String expressao = QuartzUtil.montarExpressao("25 0/{0} * ? * *", this.grConfissweb.getTempoMensagemCiw().toString());
                    QuartzUtil.criarAlterarJob(NoticiasJob.class, "NoticiasJob", "CronTriggerNoticias", expressao);                    
                }
            }
           
        } catch (ZalletoException e) {
            JsfUtil.addErrorMessage(e);
        }
    }

    /**
     * Refreshes the portal bean's company, reports, configuration and conveniosweb data, then
     * confirms with a message.
     */
    public void atualizarEmpresa() {
        this.portalMB.loadEmpresa();
        this.portalMB.refreshRelatorios();
        this.portalMB.reloadConfiguracao();
        this.portalMB.loadConveniosweb();

        JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "configuracao.refresh.empresa", null);
    }

    /**
     * Roots are menus with a null or empty parent; they start expanded and checked when ativoMiw
     * is "S". The tree has two levels only, because populaFilhos does not recurse, so a child's
     * own children never appear.
     */
    private void gerarArvorePermissoes() {
        menus = new DefaultTreeNode("Menu", null);
        for (GrMenuIssWeb menupai : grMenuIssWebList) {
            if (menupai.getMenupaiMiw() == null || "".equals(menupai.getMenupaiMiw())) {
                TreeNode nodo = new DefaultTreeNode(menupai, menus);
                nodo.setExpanded(true);
                if ("S".equals(menupai.getAtivoMiw())) {
                    nodo.setSelected(true);
                }
                populaFilhos(menupai, nodo);
            }
        }
    }

    /**
     * Scans the whole list for each root, so building the tree costs roots times list size.
     */
    private void populaFilhos(GrMenuIssWeb menupai, TreeNode nodoPai) {
        for (GrMenuIssWeb menuFilho : grMenuIssWebList) {

            if (menuFilho.getMenupaiMiw() != null && !"".equals(menuFilho.getMenupaiMiw())) {
                // The parent reference is stored as text and parsed to a number before comparing
                // with the root's code; non-numeric text throws NumberFormatException.
                if (menupai.getGrMenuIssWebPK().getCodmenuMin() == Integer.parseInt(menuFilho.getMenupaiMiw())) {
                    TreeNode nodoFilho = new DefaultTreeNode(menuFilho, nodoPai);
                    // Children start collapsed, unlike the roots.
                    nodoFilho.setExpanded(false);
                    if ("S".equals(menuFilho.getAtivoMiw())) {
                        nodoFilho.setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Returns an empty list when nothing is selected; each selected node's data is cast back to
     * GrMenuIssWeb.
     */
    public List<GrMenuIssWeb> getItensMenuSelecionados() {
        List<GrMenuIssWeb> listaMenusSelecionados = new ArrayList<>();
        if (this.menusSelecionadas != null) {
            for (int i = 0; i < this.menusSelecionadas.length; i++) {
                listaMenusSelecionados.add((GrMenuIssWeb) this.menusSelecionadas[i].getData());
            }
        }
        return listaMenusSelecionados;
    }

    /**
     * The enum list is built on first use and cached for the view; the other list getters below
     * follow the same pattern.
     */
    public List<EstiloEnum> getEstilos() {
        if (estilos == null) {
            estilos = Arrays.asList(EstiloEnum.values());
        }
        return estilos;
    }

    /**
     * Never returns null: an empty configuration is created when none was loaded.
     */
    public GrConfissweb getGrConfissweb() {
        if (this.grConfissweb == null) {
            this.grConfissweb = new GrConfissweb();
        }
        return grConfissweb;
    }

    public GrConfissweb getGrConfisswebAtual() {
        if (this.grConfisswebAtual == null) {
            this.grConfisswebAtual = new GrConfissweb();
        }
        return grConfisswebAtual;
    }

    public void setGrConfisswebAtual(GrConfissweb grConfisswebAtual) {
        this.grConfisswebAtual = grConfisswebAtual;
    }

    public void setGrConfissweb(GrConfissweb grConfissweb) {
        this.grConfissweb = grConfissweb;
    }

    public LiConfig getLiConfig() {
        return liConfig;
    }

    public void setLiConfig(LiConfig liConfig) {
        this.liConfig = liConfig;
    }

    public List<GrMenuIssWeb> getGrMenuIssWebList() {
        return grMenuIssWebList;
    }

    public void setGrMenuIssWebList(List<GrMenuIssWeb> grMenuIssWebList) {
        this.grMenuIssWebList = grMenuIssWebList;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

    public TreeNode getMenus() {
        return menus;
    }

    public void setMenus(TreeNode menus) {
        this.menus = menus;
    }

    public TreeNode[] getMenusSelecionadas() {
        return menusSelecionadas;
    }

    public void setMenusSelecionadas(TreeNode[] menusSelecionadas) {
        this.menusSelecionadas = menusSelecionadas;
    }

    public SeTipoprot getSeTipoprot() {
        if (seTipoprot == null) {
            this.seTipoprot = new SeTipoprot();
        }
        return seTipoprot;
    }

    /**
     * Keeps the code, the description and the configuration's protocol field in step. A non-null
     * value requires grConfissweb to be set, since it is written directly without the lazy getter.
     */
    public void setSeTipoprot(SeTipoprot seTipoprot) {
        this.seTipoprot = seTipoprot;
        if (this.seTipoprot != null) {
            this.codProtocolo = this.seTipoprot.getCodigoPtt();
            this.descricaoProtocolo = this.seTipoprot.getDescricaoPtt();
            this.grConfissweb.setTipoProtocoloCiw(this.codProtocolo);
        }
    }

    /**
     * A null or zero code does nothing. An unknown code warns and clears the code, the description
     * and the configuration's protocol; a known code fills the description and stores the code.
     */
    public void buscarTipoProtocolo() {
        if (!Utils.isNullOrZero(this.codProtocolo)) {
            this.seTipoprot = ejbTipoProtocolo.querySeTipoprotFindById(this.codProtocolo);
            if (this.seTipoprot == null) {
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "configuracao.tipoProtocolo.invalido", null);
                this.codProtocolo = null;
                this.descricaoProtocolo = null;
                this.grConfissweb.setTipoProtocoloCiw(null);
            } else {
                this.grConfissweb.setTipoProtocoloCiw(this.codProtocolo);
                this.descricaoProtocolo = this.seTipoprot.getDescricaoPtt();
            }
        }
    }

    /**
     * Returns false only when the loaded company's CNPJ equals this fixed value, and true for
     * every other company.
     */
    public boolean validarPermiteConfEnquadramento() {
    	return !this.portalMB.getEmpresa().getCnpjEmp().equals("03575875000100");
    }

    public Integer getCodProtocolo() {
        return codProtocolo;
    }

    public void setCodProtocolo(Integer codProtocolo) {
        this.codProtocolo = codProtocolo;
    }

    public String getDescricaoProtocolo() {
        return descricaoProtocolo;
    }

    public void setDescricaoProtocolo(String descricaoProtocolo) {
        this.descricaoProtocolo = descricaoProtocolo;
    }

    /**
     * When the stored protocol no longer exists, the code is kept but the description is left
     * null.
     */
    private void populaProtocolo() {
        if (this.grConfissweb != null && !Utils.isNullOrZero(this.grConfissweb.getTipoProtocoloCiw())) {
            this.seTipoprot = ejbTipoProtocolo.querySeTipoprotFindById(this.grConfissweb.getTipoProtocoloCiw());
            this.codProtocolo = this.grConfissweb.getTipoProtocoloCiw();
            this.descricaoProtocolo = this.seTipoprot != null ? this.seTipoprot.getDescricaoPtt() : null;
        }
    }

    public List<PeriodoApuracaoAliquotaSimples> getPeriodoApuracaoList() {
        if (this.periodoApuracaoList == null) {
            this.periodoApuracaoList = Arrays.asList(PeriodoApuracaoAliquotaSimples.values());
        }
        return periodoApuracaoList;
    }

    public List<LayoutNfsEnum> getLayoutList() {
        if (this.layoutList == null) {
            this.layoutList = Arrays.asList(LayoutNfsEnum.values());
        }
        return layoutList;
    }

    public List<OrdemListagemNfs> getOrdemListagem() {
        if (this.ordemListagem == null) {
            this.ordemListagem = Arrays.asList(OrdemListagemNfs.values());
        }
        return ordemListagem;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public Integer getNumeroUsuarios() {
        return numeroUsuarios;
    }
    
    /**
     * Queries the EJB on every call; the result is not cached in this bean.
     */
    public List<GrConfEmail> getGrConfEmailLista() {
        return ejbConfig.getGrConfEmailLista();
    }
    
    public String getCroppedImage() {
        return croppedImage;
    }

    public void setCroppedImage(String croppedImage) {
        this.croppedImage = croppedImage;
    }

    public boolean isEnableSaveImage() {
        return enableSaveImage;
    }

    public void setEnableSaveImage(boolean enableSaveImage) {
        this.enableSaveImage = enableSaveImage;
    }
}
