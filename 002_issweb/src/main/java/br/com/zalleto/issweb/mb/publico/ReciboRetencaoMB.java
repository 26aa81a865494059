/*
 * Backs a view-scoped public page that searches for withholding receipts, then prints the chosen
 * one as a PDF or emails it. The search uses a filter built in init from the portal's company and
 * configuration, and buscarRecibo fills a list of NotaFiscalVO from it. Selecting a result through
 * setNotafiscalVO loads the full LiNotafiscal and clears the cached registration in liMobil. So
 * setNotafiscalVO must run before imprimir or enviar, because both read the selected note and its
 * entity. imprimir streams the PDF to the HTTP response, while enviar writes it to a temp file and
 * sends it to the addresses collected in emails.
 */
package br.com.zalleto.issweb.mb.publico;

import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanEspecieLocal;
import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.SessionBeanReciboRetencaoLocal;
import br.com.zalleto.issweb.business.SessionBeanSerieLocal;
import br.com.zalleto.issweb.business.comunicacao.SessionBeanComunicacao;
import br.com.zalleto.issweb.persistence.LiEspecienf;
import br.com.zalleto.issweb.persistence.LiMobil;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiSerienf;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.TipoConsultaReciboRetencao;
import br.com.zalleto.issweb.util.enums.TipoPessoaEnum;
import br.com.zalleto.issweb.vo.FiltroReciboRetencaoVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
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

@ManagedBean
@ViewScoped
public class ReciboRetencaoMB implements Serializable {

    /**
     * Injected through setPortalMB and supplies the company data, configuration and email settings
     * used by every action here.
     */
    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;

    @EJB(name = "SessionBeanReciboRetencao")
    private SessionBeanReciboRetencaoLocal ejbReciboRetencao;

    @EJB(name = "SessionBeanContribuintes")
    private SessionBeanContribuintesLocal ejbContribuinte;

    @EJB(name = "SessionBeanNotaFiscal")
    private SessionBeanNotaFiscalLocal ejbNota;

    @EJB(name = "SessionBeanEspecie")
    private SessionBeanEspecieLocal ejbEspecie;

    @EJB(name = "SessionBeanSerie")
    private SessionBeanSerieLocal ejbSerie;

    @EJB
    private SessionBeanComunicacao ejbComunicacao;

    /**
     * Filled once in init with every query type, so the page can offer the choice between search
     * modes.
     */
    private List<TipoConsultaReciboRetencao> tipoConsultaReciboRetencaoList;
    private List<TipoPessoaEnum> tipoPessoaEnumList;
    private FiltroReciboRetencaoVO filtroVO;
    /**
     * Result of the last search; changeTipoConsulta sets it back to null.
     */
    private List<NotaFiscalVO> notafiscalVOList;

    private List<LiEspecienf> liEspecienfsList;
    private List<LiSerienf> liSerienfsList;

    private NotaFiscalVO notafiscalVO;
    private LiNotafiscal liNotafiscal;
    private String email;
    /**
     * Recipients collected by adicionarEmail and removerEmail; getEmails creates the list on first
     * use.
     */
    private List<String> emails;
    /**
     * Registration of the selected note's provider. setNotafiscalVO clears it, imprimir overwrites
     * it, and gerarFileRecibo reuses it when already loaded.
     */
    private LiMobil liMobil;

    @PostConstruct
    public void init() {
        setTipoConsultaReciboRetencaoList(Arrays.asList(TipoConsultaReciboRetencao.values()));

        setFiltroVO(new FiltroReciboRetencaoVO(
                portalMB.getEmpresa().getCodEmp(),
                portalMB.getEmpresa().getCnpjEmp(),
                "S".equals(portalMB.getLiConfig().getGerardividadectempresaCnf()),
                TipoConsultaReciboRetencao.CODIGO_AUTENTICIDADE.getId()));

        // Copies the portal setting that decides whether receipts still open may be returned by
        // the search.
        getFiltroVO().setPermitirReciboRetencaoEmAberto(portalMB.getGrConfissweb().isPermitirReciboRetencaoEmAberto());
        setTipoPessoaEnumList(Arrays.asList(TipoPessoaEnum.values()));
    }

    public String getTitulo() {
        // Any query type other than the two handled cases yields the authenticity-code
        // description, which is also the default set in init.
        switch (TipoConsultaReciboRetencao.get(getFiltroVO().getTipoConsulta())) {
            case CODIGO_AUTENTICIDADE:
                return TipoConsultaReciboRetencao.CODIGO_AUTENTICIDADE.getDescricao();
            case DADOS_NOTA:
                return TipoConsultaReciboRetencao.DADOS_NOTA.getDescricao();
            default:
                return TipoConsultaReciboRetencao.CODIGO_AUTENTICIDADE.getDescricao();
        }
    }

    public boolean isPorCodigoAutenticidade() {
        // Used by the page to decide which search fields to show for the current query type.
        return TipoConsultaReciboRetencao.CODIGO_AUTENTICIDADE.getId() == getFiltroVO().getTipoConsulta();
        
    }

    public boolean isPorDadosNota() {
        return TipoConsultaReciboRetencao.DADOS_NOTA.getId() == getFiltroVO().getTipoConsulta();
       
    }

    public void changeTipoConsulta() {
        // Drops results from the previous mode so they aren't shown under the newly chosen one.
        setNotafiscalVOList(null);
    }
    
    public void buscarRecibo() {
        try {
            // On failure the previous result list is kept, because the assignment happens only
            // when validarReciboRetencao returns.
            setNotafiscalVOList(ejbReciboRetencao.validarReciboRetencao(getFiltroVO()));
        } catch (ZalletoException e) {            
            // A non-empty bundle key is resolved in the public bundle; a null or empty key falls
            // back to the exception's own message.
            if(e.getResource_bundle_key() != null && !e.getResource_bundle_key().equals("")){
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), e.getResource_bundle_key(), null);
            }else{
            JsfUtil.addErrorMessage(e);
            }
        }
    }

    /**
     * Always re-fetches the registration, using the portal's company code and the note's
     * registration number. When one is found, its neighbourhood and street are copied onto the
     * note's taxpayer and its municipal inscription is passed on; otherwise the inscription stays
     * null. Errors are logged and shown to the user as a generic message.
     */
    public void imprimir() {
        try {
            String inscMunPrest = null;
            liMobil = ejbContribuinte.buscarEntidadePorCodigo(new LiMobil(portalMB.getEmpresa().getCodEmp(), getNotafiscalVO().getCadastroNfs()));
            if (liMobil != null) {
                getLiNotafiscal().getGrContribuintes().setGrBairro(liMobil.getGrBairro());
                getLiNotafiscal().getGrContribuintes().setGrLogra(liMobil.getGrLogra());
                inscMunPrest = liMobil.getInscrmMbl();
            }

            RelatoriosIssWeb.gerarPDFStreamReciboRetencao(
                    getLiNotafiscal(),
                    portalMB.getEmpresa().getLogoEmp(),
                    portalMB.getEmpresa().getNomeEmp(),
                    portalMB.getEmpresa().getDeptEmp(),
                    portalMB.getEmpresa().getCnpjEmpFormatado(),
                    portalMB.getEmpresa().getCidadeEmp() + "-" + portalMB.getEmpresa().getUfEmp(),
                    JsfUtil.getResponse(),
                    inscMunPrest,
                    getNotafiscalVO().getDataPagamentoIss());
        } catch (FileNotFoundException ex) {
             // Handled the same way as the general branch below.
             Logger.getLogger(ReciboRetencaoMB.class.getName()).log(Level.SEVERE, null, ex);
            JsfUtil.addErrorMessage(new ZalletoException("Erro ao imprimir o recibo"));
        } catch (Exception e) {
            Logger.getLogger(ReciboRetencaoMB.class.getName()).log(Level.SEVERE, null, e);
            JsfUtil.addErrorMessage(new ZalletoException("Erro ao imprimir o recibo"));
        }
    }

    public void adicionarEmail() {
        // The duplicate check is an exact string match, so the same address with different letter
        // case counts as new. The input is cleared only when the add succeeds.
        if (!getEmails().contains(getEmail())) {
            getEmails().add(getEmail());
            setEmail(null);
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "reciboRetencao.email.adicionado", null);
        } else {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "reciboRetencao.email.jaAdicionado", null);
        }
    }

    public void removerEmail() {
        // Removes the first matching entry. The info message is shown even when the address was
        // not in the list.
        getEmails().remove(getEmail());
        JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "reciboRetencao.email.removido", null);
    }

    /**
     * The PDF is generated before sending. Only ZalletoException is handled here, and its
     * messages come from the admin bundle.
     */
    public void enviar() {
        try {
            ejbComunicacao.enviarEmailReciboRetencaoPdf(
                    portalMB.getConfEmail(),
                    portalMB.getEmpresa(),
                    portalMB.getGrConfissweb(),
                    getLiNotafiscal(),
                    gerarFileRecibo(),
                    getEmails());
            // Reached only when the send returns without a ZalletoException; other exceptions
            // propagate out of this method.
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "reciboRetencao.envio.sucesso", null);
        } catch (ZalletoException ex) {
            JsfUtil.tratarZalletoException(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), ex);
        }
    }

    /**
     * Writes the receipt PDF to a new temp file whose name starts with the current time in
     * milliseconds. It fills the registration data in the same way imprimir does, and returns null
     * after logging if an IOException occurs.
     */
    private File gerarFileRecibo() {
        try {
            File recibo = File.createTempFile("ReciboRetencao_" + System.currentTimeMillis(), ".pdf");
            String inscMunPrest = null;
            // Runs only if no registration is loaded yet for the selected note. This lookup
            // uses the company code from the note's own key, not the portal's.
            if (liMobil == null) {
                liMobil = ejbContribuinte.buscarEntidadePorCodigo(
                        new LiMobil(getLiNotafiscal().getLiNotafiscalPK().getCodEmpNfs(),
                                getLiNotafiscal().getCadastroNfs()));
            }
            // With no registration found, the inscription passed to the report stays null and the
            // note's address is left as loaded.
            if (liMobil != null) {
                getLiNotafiscal().getGrContribuintes().setGrBairro(liMobil.getGrBairro());
                getLiNotafiscal().getGrContribuintes().setGrLogra(liMobil.getGrLogra());
                inscMunPrest = liMobil.getInscrmMbl();
            }
            // Reads the field directly, which holds the same entity that getLiNotafiscal returns.
            RelatoriosIssWeb.gerarPDFFileReciboRetencao(
                    liNotafiscal,
                    portalMB.getEmpresa().getLogoEmp(),
                    portalMB.getEmpresa().getNomeEmp(),
                    portalMB.getEmpresa().getDeptEmp(),
                    portalMB.getEmpresa().getCnpjEmpFormatado(),
                    portalMB.getEmpresa().getCidadeEmp() + "-" + portalMB.getEmpresa().getUfEmp(),
                    recibo,
                    inscMunPrest,
                    getNotafiscalVO().getDataPagamentoIss());
            return recibo;
        } catch (IOException ex) {
            Logger.getLogger(ReciboRetencaoMB.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    public NotaFiscalVO getNotafiscalVO() {
        return notafiscalVO;
    }

    public void setNotafiscalVO(NotaFiscalVO notafiscalVO) {
        this.notafiscalVO = notafiscalVO;
        // Clearing the cache keeps gerarFileRecibo from reusing the registration of a previously
        // selected note.
        this.liMobil = null;
        // Runs after the field assignment, because getNotafiscalVO reads the value just stored.
        setLiNotafiscal(ejbNota.getLiNotafiscalFindById(getNotafiscalVO().getCodNfs()));
    }

    public LiNotafiscal getLiNotafiscal() {
        return liNotafiscal;
    }

    public void setLiNotafiscal(LiNotafiscal liNotafiscal) {
        this.liNotafiscal = liNotafiscal;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<String> getEmails() {
        // Created lazily, so adding and removing addresses work without prior setup.
        if (emails == null) {
            this.emails = new ArrayList<>();
        }
        return emails;
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    public LiMobil getLiMobil() {
        return liMobil;
    }

    public void setLiMobil(LiMobil liMobil) {
        this.liMobil = liMobil;
    }

    public List<LiEspecienf> getLiEspecienfsList() {
        if (liEspecienfsList == null) {
            // Loaded once per view for the portal's company and cached; setting the field to null
            // forces a reload on the next call.
            liEspecienfsList = ejbEspecie.queryLiEspecienfFindByCodEmpresa(portalMB.getEmpresa().getCodEmp());
        }
        return liEspecienfsList;
    }

    public void setLiEspecienfsList(List<LiEspecienf> liEspecienfsList) {
        this.liEspecienfsList = liEspecienfsList;
    }

    public List<LiSerienf> getLiSerienfsList() {
        if (liSerienfsList == null) {
            // Same lazy, company-scoped caching as the species list.
            liSerienfsList = ejbSerie.queryLiSerienfsFindByCodEmpresa(portalMB.getEmpresa().getCodEmp());
        }
        return liSerienfsList;
    }

    public void setLiSerienfsList(List<LiSerienf> liSerienfsList) {
        this.liSerienfsList = liSerienfsList;
    }

    public List<TipoConsultaReciboRetencao> getTipoConsultaReciboRetencaoList() {
        return tipoConsultaReciboRetencaoList;
    }

    public void setTipoConsultaReciboRetencaoList(List<TipoConsultaReciboRetencao> tipoConsultaReciboRetencaoList) {
        this.tipoConsultaReciboRetencaoList = tipoConsultaReciboRetencaoList;
    }

    public List<TipoPessoaEnum> getTipoPessoaEnumList() {
        return tipoPessoaEnumList;
    }

    public void setTipoPessoaEnumList(List<TipoPessoaEnum> tipoPessoaEnumList) {
        this.tipoPessoaEnumList = tipoPessoaEnumList;
    }

    public FiltroReciboRetencaoVO getFiltroVO() {
        return filtroVO;
    }

    public void setFiltroVO(FiltroReciboRetencaoVO filtroVO) {
        this.filtroVO = filtroVO;
    }

    public List<NotaFiscalVO> getNotafiscalVOList() {
        return notafiscalVOList;
    }

    public void setNotafiscalVOList(List<NotaFiscalVO> notafiscalVOList) {
        this.notafiscalVOList = notafiscalVOList;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }
    
}
