/*
 * Backs the contributor's preferences screen, which edits one LiConfiguracadastro record and
 * several lists tied to it. init loads the record for the logged-in contributor. For a mobiliário
 * contributor it overrides one flag from the registration data, and then it fills every list the
 * view shows. Actions save the record, add or remove frequently used note items and standard
 * observation texts through ejbConfigurar, or save and remove a logo taken from a cropped image.
 * Each action catches any exception, logs it with the contributor's CPF/CNPJ and shows an error
 * message in place of the success one. Each add or remove reloads its list from the EJB
 * afterwards.
 */
package br.com.zalleto.issweb.mb.adm.contribuinte;

import br.com.zalleto.issweb.business.SessionBeanAtividadeDesdobro;
import br.com.zalleto.issweb.business.cargatributaria.SessionBeanConfigurar;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiItensnotasmaisusados;
import br.com.zalleto.issweb.persistence.LiTextopadraonota;
import br.com.zalleto.issweb.persistence.LiValoratividade;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.CasasDecimaisEnum;
import br.com.zalleto.issweb.util.enums.LayoutEmissao;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.vo.FiltroDesdobroVO;
import br.com.zalleto.util.Base64Utils;
import br.com.zalleto.util.Utils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

/**
 * Managed Bean responsável pela tela Configuracão.
 *
 */
@ManagedBean
@ViewScoped
public class PreferenciasMB implements Serializable {

    /**
     * Loaded in init and edited in place by the view. salvar, salvarLogotipo and removerLogotipo
     * persist it, and the list loaders read its layout and activity breakdown.
     */
    private LiConfiguracadastro liConfiguracadastro;
    /**
     * One input shared by adicionarItem and adicionarObs. It is cleared only after a successful
     * add, so on failure the typed text stays in place.
     */
    private String descricaoLivre;
    /**
     * Sent with a new observation text and reset to false after a successful add.
     */
    private boolean textoObsPadrao = Boolean.FALSE;
    private List<LiAtivdesdo> liAtivdesdoList;
    private List<LiTextopadraonota> textopadraoList;
    private List<LayoutEmissao> layoutEmissaoList;
    private List<LiItensnotasmaisusados> liItensnotasmaisusadosList;
    private List<LiTextopadraonota> liTextopadraonotaList;
    /**
     * After carregarValorAtividadeExercicio runs this list is never null, because a null result is
     * replaced by an empty list.
     */
    private List<LiValoratividade> liValoratividadeList;
    private List<CasasDecimaisEnum> casasDecimaisList;
    @EJB
    private SessionBeanAtividadeDesdobro ejbAtivDesdo;
    @EJB
    private SessionBeanConfigurar ejbConfigurar;
    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;
    /**
     * Cropped image as a data URL. salvarLogotipo takes the file extension from the text between
     * the first "/" and the first ";", and it decodes the Base64 text after the comma into the
     * logo bytes.
     */
    private String croppedImage;
    /**
     * Set back to false after a logo is saved or removed successfully.
     */
    private boolean enableSaveImage = false;
    /**
     * Copied from the record in init. When it is true, salvar requires and validates the
     * accounting office e-mail; when it is false, salvar clears that e-mail.
     */
    private boolean enviarEmailEscContabilidade = false;

    @PostConstruct
    public void init() {
        liConfiguracadastro = ejbConfigurar.getLiConfiguraCadastro(loginMB.getUsuarioLogado().getContribuinteVO());
        // For a mobiliário contributor, permiteAltIncidMunic comes from the mobiliário
        // registration data fetched through loginMB, and this replaces the value stored in the
        // configuration record.
        if (loginMB.getUsuarioLogado().getContribuinteVO().isMobiliario()) {
            liConfiguracadastro.setPermiteAltIncidMunic(loginMB.recuperarDadosContribuinteMobiliario(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro()).isPermitealtmunicincidnfseMblChecked());
        }
        enviarEmailEscContabilidade = liConfiguracadastro.isEnviaemailEscContabil();
        // The lists must load after the record, because the layout default and the per-year values
        // read from it.
        carregarListagem();
    }

    /**
     * Método que salva e atualiza as configurações do contribuinte.
     */
    public void salvar() {
        try {
            // The e-mail is required and validated only when sending is enabled. Either failure
            // shows its message and returns without saving. The stored setting is whether an
            // e-mail is present, so with sending disabled the e-mail is cleared.
            if (isEnviarEmailEscContabilidade()) {
                // A null or empty e-mail and a malformed e-mail each return early with their own
                // message, so ejbConfigurar.salvar is never reached.
                if (Utils.isNullOrEmpty(liConfiguracadastro.getEmailEscContabilCca())) {
                    JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "contribuinte.configurar.opcoes.emailContabil.vazio", null);
                    return;
                } else if (!Utils.isEmailValido(liConfiguracadastro.getEmailEscContabilCca())) {
                    JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "contribuinte.configurar.opcoes.emailContabil.invalido", null);
                    return;
                }
            } else {
                liConfiguracadastro.setEmailEscContabilCca(null);
            }
            ejbConfigurar.salvar(liConfiguracadastro);
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);
        } catch (Exception e) {
            // The log text is built from the contributor's CPF/CNPJ. The user sees only a generic
            // error from the resource bundle.
            Logger.getLogger(PreferenciasMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.erro", null);
        }
    }

    /**
     * Método que salva e atualiza os itens da nota mais utilizado.
     */
    public void adicionarItem() {
        try {
            // The item is added from the free text for the logged-in contributor.
            ejbConfigurar.adicionarItem(descricaoLivre, loginMB.getUsuarioLogado().getContribuinteVO());
            descricaoLivre = null;
            // The list is reloaded from the EJB instead of being changed locally, so the table
            // shows what was stored.
            carregarItemConfigurados();
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);
        } catch (Exception e) {
            Logger.getLogger(PreferenciasMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.erro", null);
        }
    }

    /**
     * Método que remove o item.
     *
     * @param liItensnotasmaisusados
     */
    public void removerItem(LiItensnotasmaisusados liItensnotasmaisusados) {
        try {
            // The removal is followed by a reload, so the table drops the row only when the EJB
            // call succeeds.
            ejbConfigurar.removerItem(liItensnotasmaisusados);
            carregarItemConfigurados();
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.remocao.sucesso", null);
        } catch (Exception e) {
            Logger.getLogger(PreferenciasMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.erro", null);
        }
    }

    /**
     * Método que salva e atualiza o texto da observação da nota.
     */
    public void adicionarObs() {
        try {
            // The observation text and its standard-text flag are sent together. Both inputs are
            // reset only after a successful add.
            ejbConfigurar.adicionarObs(descricaoLivre, textoObsPadrao, loginMB.getUsuarioLogado().getContribuinteVO());
            descricaoLivre = null;
            textoObsPadrao = Boolean.FALSE;
            carregarTextoObs();
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);
        } catch (Exception e) {
            Logger.getLogger(PreferenciasMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.erro", null);
        }
    }

    /**
     * Método que remove a obs.
     *
     * @param liTextopadraonota
     */
    public void removerObs(LiTextopadraonota liTextopadraonota) {
        try {
            ejbConfigurar.removerObs(liTextopadraonota);
            // The observation list is reloaded from the EJB after removal. If the removal throws,
            // the list is left as it was.
            carregarTextoObs();
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.remocao.sucesso", null);
        } catch (Exception e) {
            Logger.getLogger(PreferenciasMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.erro", null);
        }

    }

    /**
     * Método que salva o logotipo.
     */
    public void salvarLogotipo() {
        try {
            // The name joins the record's key parts and the image type. With company 1, module 2,
            // cadastro 300 and a value starting "data:image/png;base64,", the name is
            // imagem_1_2_300.png. A null or malformed croppedImage makes this throw, and the error
            // is caught below.
            String nome = "imagem_"
                    + liConfiguracadastro.getLiConfiguracadastroPK().getCodEmpCca() + "_"
                    + liConfiguracadastro.getLiConfiguracadastroPK().getCodModCca() + "_"
                    + liConfiguracadastro.getLiConfiguracadastroPK().getCadastroCca() + "."
                    + croppedImage.substring(croppedImage.indexOf("/") + 1, croppedImage.indexOf(";"));
            liConfiguracadastro.setNomearqCca(nome);
            // split(",")[1] takes the text between the first and second commas, which is the
            // Base64 payload of a data URL.
            liConfiguracadastro.setLogoCca(Base64Utils.base64Decode(croppedImage.split(",")[1]));
            // The change date is set for every logo update, whether the logo is saved or removed.
            liConfiguracadastro.setDtaAltCca(new Date());
            ejbConfigurar.atualizarLogotipo(liConfiguracadastro);
            enableSaveImage = false;
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "contribuinte.configurar.opcoes.logo.mensagemSucesso", null);
        } catch (Exception e) {
            Logger.getLogger(PreferenciasMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "contribuinte.configurar.opcoes.logo.mensagemErro", null);
        }
    }
    
    /**
     * Método que remove o logotipo.
     */
    public void removerLogotipo() {
        // Kept to be put back when the removal fails, as the database still holds them.
        String nomeArquivo = liConfiguracadastro.getNomearqCca();
        byte[] logo = liConfiguracadastro.getLogoCca();
        try {
            // Clearing both the name and the bytes is what removes the logo. The change date
            // records the removal.
            liConfiguracadastro.setNomearqCca(null);
            liConfiguracadastro.setLogoCca(null);
            liConfiguracadastro.setDtaAltCca(new Date());
            ejbConfigurar.atualizarLogotipo(liConfiguracadastro);
            enableSaveImage = false;
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.remocao.sucesso", null);
        } catch (Exception e) {
            Logger.getLogger(PreferenciasMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            // Restores the name and bytes kept above, so the view keeps showing the logo that the
            // database still holds.
            liConfiguracadastro.setNomearqCca(nomeArquivo);
            liConfiguracadastro.setLogoCca(logo);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.remocao.erro", null);
        }
    }

    /**
     * Método que carrega listagem.
     */
    private void carregarListagem() {
        // Loads each list once for the view. The per-year values depend on the activity breakdown
        // already set on the record.
        carregarAtividadeDesdobro();
        carregarItemConfigurados();
        carregarTextoObs();
        carregarLayoutEmissao();
        carregarValorAtividadeExercicio();
        // The decimal-place choices are all constants of CasasDecimaisEnum, in declaration order.
        casasDecimaisList = Arrays.asList(CasasDecimaisEnum.values());
    }

    public void atualizarAtividadesPorDesdobro() {
        // Reloads the per-year values for whichever activity breakdown is now set on the record.
        carregarValorAtividadeExercicio();
    }

    private void carregarValorAtividadeExercicio() {
        // With no activity breakdown set, no query runs, and the list keeps its previous contents
        // or becomes empty.
        if (liConfiguracadastro.getLiAtivdesdo() != null) {
            liValoratividadeList = ejbConfigurar.getDesdobroPorExercicios(liConfiguracadastro.getLiAtivdesdo().getLiAtivdesdoPK());
        }
        if (liValoratividadeList == null) {
            liValoratividadeList = Collections.emptyList();
        }
    }

    private void carregarLayoutEmissao() {
        layoutEmissaoList = Arrays.asList(LayoutEmissao.values());
        // A layout that is null or 0 is replaced by the id of LayoutEmissao.PADRAO, so the view
        // always has a layout selected.
        if (Utils.isNullOrZero(liConfiguracadastro.getLayoutEmissaoCca())) {
            liConfiguracadastro.setLayoutEmissaoCca(LayoutEmissao.PADRAO.getId());
        }
    }

    /**
     * Método que carrega itens dos configurados.
     */
    private void carregarItemConfigurados() {
        // The items are filtered by the logged-in contributor's module id and cadastro.
        liItensnotasmaisusadosList = ejbConfigurar.getItensFindByContribuinte(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
    }

    /**
     * Método que carrega o texto da obs.
     */
    private void carregarTextoObs() {
        // The standard texts are filtered by the same module id and cadastro as the items.
        liTextopadraonotaList = ejbConfigurar.getTextoFindByContribuinte(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
    }

    /**
     * Método que carrega da atividade desdobro.
     */
    private void carregarAtividadeDesdobro() {
        // The breakdowns are looked up by the contributor's module and cadastro, through a
        // FiltroDesdobroVO.
        liAtivdesdoList = ejbAtivDesdo.getAtividadeDesdobro(new FiltroDesdobroVO(loginMB.getUsuarioLogado().getContribuinteVO().getModulo(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro()));
        if (getLiAtivdesdoList() == null || getLiAtivdesdoList().isEmpty()) {
            // When no breakdown is found, only a warning is added; the arguments are 1 and the
            // current calendar year. init goes on loading the other lists.
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.aliquotas.naoEncontradaNoExercicio", new Object[]{1, Calendar.getInstance().get(Calendar.YEAR)});
        }
    }

    // <editor-fold defaultstate="collapsed" desc="getter/setter">
    public LiConfiguracadastro getLiConfiguracadastro() {
        return liConfiguracadastro;
    }

    public void setLiConfiguracadastro(LiConfiguracadastro liConfiguracadastro) {
        this.liConfiguracadastro = liConfiguracadastro;
    }

    public List<LiAtivdesdo> getLiAtivdesdoList() {
        return liAtivdesdoList;
    }

    public List<LiTextopadraonota> getTextopadraoList() {
        return textopadraoList;
    }

    public List<LayoutEmissao> getLayoutEmissaoList() {
        return layoutEmissaoList;
    }

    public List<LiItensnotasmaisusados> getLiItensnotasmaisusadosList() {
        return liItensnotasmaisusadosList;
    }

    public List<LiTextopadraonota> getLiTextopadraonotaList() {
        return liTextopadraonotaList;
    }

    public void setLiTextopadraonotaList(List<LiTextopadraonota> liTextopadraonotaList) {
        this.liTextopadraonotaList = liTextopadraonotaList;
    }

    public String getDescricaoLivre() {
        return descricaoLivre;
    }

    public void setDescricaoLivre(String descricaoLivre) {
        this.descricaoLivre = descricaoLivre;
    }

    public boolean isTextoObsPadrao() {
        return textoObsPadrao;
    }

    public void setTextoObsPadrao(boolean textoObsPadrao) {
        this.textoObsPadrao = textoObsPadrao;
    }

    public List<LiValoratividade> getLiValoratividadeList() {
        return liValoratividadeList;
    }

    public List<CasasDecimaisEnum> getCasasDecimaisList() {
        return casasDecimaisList;
    }

    public void setLoginMB(LoginMB loginMB) {
        // JSF injects the @ManagedProperty loginMB through this setter, and init runs only after
        // the injection.
        this.loginMB = loginMB;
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

    public boolean isEnviarEmailEscContabilidade() {
        return enviarEmailEscContabilidade;
    }

    public void setEnviarEmailEscContabilidade(boolean enviarEmailEscContabilidade) {
        this.enviarEmailEscContabilidade = enviarEmailEscContabilidade;
    }
    // </editor-fold>
}
