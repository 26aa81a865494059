/*
 * Backs the screens where the logged-in contributor searches issued service invoices, pages
 * through the results and downloads them as PDF, single XML, batch XML or ZIP. iniciar builds the
 * default filter, and listar wires the lazy data model whose load runs the paged query. Selecting
 * a row fills notafiscalVO, which the print, substitute, cancel and clone actions then read. The
 * single-note XML path needs setXmlNfse before getFile; with no note set, getFile exports the
 * whole listing. Several actions share the fields filtro, lazyModelNfse, notafiscalVO,
 * liNotafiscalXml and file.
 */
package br.com.zalleto.issweb.mb.adm.notafiscal;

import br.com.zalleto.issweb.business.SessionBeanAtividadeDesdobro;
import br.com.zalleto.issweb.business.SessionBeanCartaCorrecaoLocal;
import br.com.zalleto.issweb.business.SessionBeanConsultaNfseLocal;
import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.SessionBeanOperacoesNfse;
import br.com.zalleto.issweb.business.cancelarsubstituir.SessionBeanCancelamento;
import br.com.zalleto.issweb.business.cancelarsubstituir.SessionBeanSubstituicao;
import br.com.zalleto.issweb.business.exportaxml.SessionBeanExportaXml;
import br.com.zalleto.issweb.business.guia.SessionBeanGuiaIss;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.DadosPrestador;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.SituacaoNotasFiscaisEnum;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.issweb.vo.CartaCorrecaoVO;
import br.com.zalleto.issweb.vo.FiltroConsultaNfseVO;
import br.com.zalleto.issweb.vo.FiltroDesdobroVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.ObjectFactory;
import br.org.jalnemex.nfse.TcCompNfse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipOutputStream;

import javax.ejb.EJB;
import javax.faces.bean.ManagedProperty;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeConfigurationException;

import org.apache.commons.io.Charsets;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.LazyDataModel;
import org.primefaces.model.SortOrder;
import org.primefaces.model.StreamedContent;

/**
 * Declared abstract, so a concrete subclass is the managed bean that JSF instantiates; that
 * subclass inherits all state and actions below.
 */
public abstract class ConsultaNfse implements Serializable {

    /**
     * Created once by recuperarListaNfse and then reused, so each search only resets its row
     * count.
     */
    protected BaseEntityDataModel<NotaFiscalVO> lazyModelNfse;
    private NotaFiscalVO notafiscalVO;
    private NotaFiscalVO notafiscalVOSelecionada;
    private List<LiAtivdesdo> atividadesList;
    private FiltroConsultaNfseVO filtro;
    private List<SituacaoNotasFiscaisEnum> situacaoNfseList;
    private NotaFiscalVO[] notasSelecionadas;
    private LiConfiguracadastro configuracadastro;
    protected String alerta;
    /**
     * Acts as the mode switch for getFile: when it is non-null the single-note XML is served, and
     * when it is null the filtered listing is exported.
     */
    private LiNotafiscal liNotafiscalXml;
    /**
     * Written by gerarXml and gerarXmlListagem and read back by getFile, so the most recent
     * generation wins.
     */
    private StreamedContent file;
    private Boolean impressaoResumida = Boolean.FALSE;

    /**
     * Uses the JVM default locale's separators and always two decimals, so 1234.5 becomes
     * "1,234.50" under an English locale and "1.234,50" under a Brazilian one.
     */
    private final NumberFormat nf = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.getDefault()));

    //<editor-fold defaultstate="collapsed" desc="Objetos de Injecao">
    FiltroDesdobroVO filtroDesdobroVO;
    @EJB
    SessionBeanExportaXml ejbExportaXml;
    @EJB
    SessionBeanAtividadeDesdobro ejbAtivDesdo;
    @EJB(name = "SessionBeanConsultaNfse")
    SessionBeanConsultaNfseLocal ejbConsultaNfse;
    @EJB
    SessionBeanGuiaIss ejbGuiaIss;
    @EJB(name = "SessionBeanCartaCorrecao")
    SessionBeanCartaCorrecaoLocal ejbCarta;
    @EJB(name = "SessionBeanNotaFiscal")
    SessionBeanNotaFiscalLocal ejbNotaFiscal;
    @EJB(name = "SessionBeanContribuintes")
    SessionBeanContribuintesLocal ejbContribuintes;
    @EJB
    SessionBeanOperacoesNfse ejbOperacoesNfse;
    @EJB
    SessionBeanSubstituicao ejbSubstituicao;
    @EJB
    SessionBeanCancelamento ejbCancelamento;
    /**
     * JSF fills these through setLoginMB and setPortalMB, so those setters must remain public.
     */
    @ManagedProperty(value = "#{loginMB}")
    LoginMB loginMB;
    @ManagedProperty(value = "#{portalMB}")
    PortalMB portalMB;
    // </editor-fold>

    public void iniciar() {
        // Must run before listar or any filter action, because filtro is only created here from
        // the logged-in contributor's module and cadastro.
        situacaoNfseList = Arrays.asList(SituacaoNotasFiscaisEnum.values());
        filtroDesdobroVO = new FiltroDesdobroVO(loginMB.getUsuarioLogado().getContribuinteVO().getModulo(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
        atividadesList = ejbAtivDesdo.getAtividadeDesdobro(filtroDesdobroVO);
        filtro = FiltroConsultaNfseVO.carregarFiltroValoresPadrao(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
    }

    public void listar() {
        // Returns the existing model when there is one, so only the count is refreshed here; load
        // reads that count to clamp the first row offset.
        lazyModelNfse = recuperarListaNfse();
        lazyModelNfse.setRowCount(ejbConsultaNfse.getNotafiscalConsultaCount(getFiltro(), portalMB.getGrConfissweb().getOrdemListagemNfsCiw()));
    }

    public BaseEntityDataModel<NotaFiscalVO> recuperarListaNfse() {
        if (lazyModelNfse == null) {
            lazyModelNfse = new BaseEntityDataModel<NotaFiscalVO>() {
                @Override
                public List<NotaFiscalVO> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // A query runs only when the faces context has no queued messages; otherwise
                    // the rows already wrapped are shown again, so a request that raised a warning
                    // keeps the old page.
                    if (JsfUtil.getContext().getMessageList().isEmpty()) {
                        // If the count shrank below the requested offset, the first page is loaded
                        // instead; for example, offset 40 with a new filter that yields 25 rows
                        // loads from row 0.
                        if (lazyModelNfse.getRowCount() <= first) {
                            first = 0;
                        }
                        return ejbConsultaNfse.getNotafiscalConsulta(getFiltro(), first, pageSize, portalMB.getGrConfissweb().getOrdemListagemNfsCiw());
                    } else {
                        return lazyModelNfse.getWrappedData();
                    }
                }
            };
        }

        return lazyModelNfse;
    }

    public void fecharJanela() {
        this.notafiscalVO = null;
    }

    /**
     * Passes the open note's code to the target page through flash scope and returns the outcome
     * unchanged, so notafiscalVO must be set beforehand.
     */
    public String mudarPaginas(String pagina) {
        JsfUtil.setFlashAttribute("codNfs", getNotafiscalVO().getCodNfs());
        return pagina;
    }

    /**
     * If the service rejects the substitution it throws ZalletoException; its bundle key and
     * params become a warning, and the null outcome keeps the user on the current page.
     */
    public String validarPrazoSubstituicao() {
        try {
            ejbSubstituicao.validarSubstituicao(portalMB.getLiConfig(), ejbNotaFiscal.getLiNotafiscalFindById(getNotafiscalVO().getCodNfs()));
            return mudarPaginas("substituirNF");
        } catch (ZalletoException e) {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), e.getParams());
            return null;
        }
    }

    /**
     * Same pattern as validarPrazoSubstituicao, but it runs the cancellation rules and navigates
     * to cancelarNF.
     */
    public String validaPrazoCancelamento() {
        try {
            ejbCancelamento.validarCancelamento(portalMB.getLiConfig(), ejbNotaFiscal.getLiNotafiscalFindById(getNotafiscalVO().getCodNfs()));
            return mudarPaginas("cancelarNF");
        } catch (ZalletoException e) {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), e.getParams());
            return null;
        }
    }

    /**
     * Clears both the municipality and the country, so that changing the place of service leaves
     * no stale value from the other option.
     */
    public void atualizarLocalPrestacao() {
        getFiltro().setMunicipioPrestacao(null);
        getFiltro().setPaisPrestacao(null);
    }

    /**
     * The municipality object must be non-null, since only its fields are cleared; once
     * atualizarLocalPrestacao has run it is null.
     */
    public void zerarMunicipioPrestacao() {
        getFiltro().getMunicipioPrestacao().setCdMunicipio(null);
        getFiltro().getMunicipioPrestacao().setMunicipio(null);
        getFiltro().getMunicipioPrestacao().setTom(null);
    }

    public void atualizarLocalTomador() {
        getFiltro().setMunicipioTomador(null);
        getFiltro().setPaisTomador(null);
    }

    /**
     * Has the same precondition as zerarMunicipioPrestacao, applied to the service taker's
     * municipality.
     */
    public void zerarMunicipioTomador() {
        getFiltro().getMunicipioTomador().setCdMunicipio(null);
        getFiltro().getMunicipioTomador().setMunicipio(null);
        getFiltro().getMunicipioTomador().setTom(null);
    }

    public String formatarNumero(Object value) {
        // A null value is formatted as zero, so the view shows "0.00" rather than failing.
        if (value == null) {
            value = 0D;
        }

        return nf.format(value);
    }

    protected boolean isBloqueada(NotaFiscalVO notaVO) {
        // A note is blocked only when all five conditions hold: the module is MODULO_DIVERSOS, a
        // config exists and demands paid tax, the tax is not withheld, and no paid guide is found.
        // Short-circuiting means the guide lookup runs last and only when the earlier checks pass.
        if (loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId() == Constantes.MODULO_DIVERSOS
                && portalMB.getLiConfig() != null
                && portalMB.getLiConfig().isExigirImpostoPago()
                && !notaVO.isRetido()
                && !ejbGuiaIss.getNotaComImpostoPago(notaVO.getCodNfs()))
            return Boolean.TRUE;

        return Boolean.FALSE;
    }

    //<editor-fold defaultstate="collapsed" desc="GERAR XML/PDF/ZIP">
    public void imprimirNFSe() throws IOException {
        try {
            // The PDF is written straight to the HTTP response. Any exception is only logged with
            // the contributor's CPF/CNPJ, so the user sees no message.
            LiNotafiscal liNotafiscal = ejbNotaFiscal.getLiNotafiscalFindById(getNotafiscalVO().getCodNfs());
            RelatoriosIssWeb.gerarPDFNFSe(liNotafiscal, portalMB.getEmpresa(), portalMB.getGrConfissweb().getLayoutNfsCiw(), getConfiguracadastro(),
                    JsfUtil.getResponse(), JsfUtil.getRequest(), loginMB.getUsuarioLogado().getContribuinteVO(), portalMB.getGrConfissweb().getUrlMascaradaCiw());
        } catch (Exception e) {
            Logger.getLogger(ConsultaNfse.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
        }
    }

    public void imprimirCartacorrecao() {
        try {
            // Loads the correction letter by company code and by the letter code on the open note,
            // then adds the explanatory note from the portal config.
            CartaCorrecaoVO cartacorrecaoVO = ejbCarta.recuperarCartaCorrecaoFindById(portalMB.getEmpresa().getCodEmp(), getNotafiscalVO().getCodigoCartaCorrecao());
            cartacorrecaoVO.setNotaExplicativa(portalMB.getGrConfissweb().getEsclarecimentCartacorrecaoCiw());

            // The logo is optional; when it is absent, no logo stream is set and the letter is
            // produced without one.
            byte[] logo = ejbContribuintes.queryLogoFindByContribuinte(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), 1, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
            if (logo != null)
                cartacorrecaoVO.setLogoPrestador(new ByteArrayInputStream(logo));

            cartacorrecaoVO.setCpfCnpjPrestador(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpjFormatado());
            cartacorrecaoVO.setBairroPrestador(loginMB.getUsuarioLogado().getContribuinteVO().getEndereco().getBairro());
            cartacorrecaoVO.setCadastroPrestador(loginMB.getUsuarioLogado().getContribuinteVO().getCodigoContribuinte());
            cartacorrecaoVO.setCepPrestador(loginMB.getUsuarioLogado().getContribuinteVO().getEndereco().getCep());
            // The city is written as "NAME-UF". Mobiliario contributors get the fixed constants,
            // and others get their address municipality and UF.
            cartacorrecaoVO.setCidadePrestador(loginMB.getUsuarioLogado().getContribuinteVO().isMobiliario() ? Constantes.NOME_CIDADE.concat("-").concat(Constantes.UF_CIDADE)
                    : loginMB.getUsuarioLogado().getContribuinteVO().getEndereco().getMunicipio().concat("-").concat(loginMB.getUsuarioLogado().getContribuinteVO().getEndereco().getUf()));
            cartacorrecaoVO.setComplementoPrestador(loginMB.getUsuarioLogado().getContribuinteVO().getEndereco().getComplemento());
            // Builds "street, number" by concat, so a null part throws; the catch below logs it
            // and no PDF is streamed.
            cartacorrecaoVO.setLogradouroPrestador(loginMB.getUsuarioLogado().getContribuinteVO().getEndereco().getEndereco().concat(", ").concat(loginMB.getUsuarioLogado().getContribuinteVO().getEndereco().getNumero()));
            cartacorrecaoVO.setNomeRazaoPrestador(loginMB.getUsuarioLogado().getContribuinteVO().getNome());
            cartacorrecaoVO.setRgInscEstPrestador(loginMB.getUsuarioLogado().getContribuinteVO().getRgInsEst());
            cartacorrecaoVO.setEmailPrestador(loginMB.getUsuarioLogado().getContribuinteVO().getContato().getEmail());
            cartacorrecaoVO.setFonePrestador(loginMB.getUsuarioLogado().getContribuinteVO().getContato().getTelefone());

            RelatoriosIssWeb.gerarPDFStreamCartaCorrecao(cartacorrecaoVO, portalMB.getEmpresa().getLogoEmp(), portalMB.getEmpresa().getNomeEmp(), portalMB.getEmpresa().getDeptEmp(), JsfUtil.getResponse());
        } catch (Exception e) {
            Logger.getLogger(ConsultaNfse.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
        }

    }

    public void gerarXml() throws FileNotFoundException {
        if (getLiNotafiscalXml() != null) {
            File xmlNota = null;
            boolean gerado = false;
            try {
                try {
                    // The temp file is named after the note's security code, and that code is also
                    // used in the download name below.
                    xmlNota = File.createTempFile(liNotafiscalXml.getCodsegurancaNfs(), ".xml");

                    JAXBContext jaxbContext = JAXBContext.newInstance(TcCompNfse.class);
                    Marshaller marshaller = jaxbContext.createMarshaller();
                    marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

                    TcCompNfse tcCompNfse = new ObjectFactory().createTcCompNfse(liNotafiscalXml, DadosPrestador.populaDadosPrestador(loginMB.getUsuarioLogado().getContribuinteVO()));
                    marshaller.marshal(new ObjectFactory().createCompNfse(tcCompNfse), xmlNota);
                    // Set only after marshal returns, so a failure at any step leaves it false and
                    // the file is discarded.
                    gerado = true;
                } catch (IOException ex) {
                    Logger.getLogger(ConsultaNfse.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
                } catch (ParseException ex) {
                    Logger.getLogger(ConsultarNotasFiscaisMB.class.getName()).log(Level.SEVERE, null, ex);
                }
            } catch (DatatypeConfigurationException | JAXBException ex) {
                Logger.getLogger(ConsultaNfse.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
            }

            // Only a fully written file is served, and it is removed once the stream is closed.
            // Otherwise the temp file is removed and file is cleared.
            if (xmlNota != null && gerado) {
                // Copied into a final local so the anonymous stream below can delete the file once
                // the download closes it.
                final File xmlTemp = xmlNota;
                InputStream stream = new FileInputStream(xmlNota) {
                    @Override
                    public void close() throws IOException {
                        super.close();
                        xmlTemp.delete();
                    }
                };
                // The download name is "NFSe_" followed by the security code and ".xml", with type
                // text/xml.
                file = new DefaultStreamedContent(stream, "text/xml", "NFSe_" + liNotafiscalXml.getCodsegurancaNfs() + ".xml");
            } else {
                if (xmlNota != null) {
                    xmlNota.delete();
                }
                file = null;
            }

        }
    }

    public void gerarXmlListagem() throws IOException {
        // The export service builds the batch file from the current filter; a null result clears
        // file, so getFile returns null.
        File fileTemp = ejbExportaXml.gerarXml(getFiltro());

        if (fileTemp != null) {
            // With DELETE_ON_CLOSE the temp file is removed once the download stream is closed.
            InputStream stream = Files.newInputStream(fileTemp.toPath(), StandardOpenOption.DELETE_ON_CLOSE);
            file = new DefaultStreamedContent(stream, "text/xml", "LoteNFSe_" + Formatacao.getDataFormatada(new Date()) + ".xml");
        } else {
            file = null;
        }

    }

    /**
     * Loads the entity and generates its XML at once. The following getFile call serves it and
     * then clears liNotafiscalXml, returning to listing mode.
     */
    public void setXmlNfse(NotaFiscalVO notaFiscalVO) {
        if (notaFiscalVO != null) {
            setLiNotafiscalXml(ejbNotaFiscal.getLiNotafiscalFindById(notaFiscalVO.getCodNfs()));

            try {
                gerarXml();
            } catch (FileNotFoundException ex) {
                Logger.getLogger(ConsultarNotasFiscaisMB.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    // </editor-fold>

    public String clonarNota() {
        // Marks the flash with copia "S" so the issuing page opens as a copy of this note;
        // convencional contributors go to their layout's outcome, others to emissaoNFAvulsa.
        JsfUtil.setFlashAttribute("codNfs", notafiscalVO.getCodNfs());
        JsfUtil.setFlashAttribute("copia", "S");
        return (loginMB.getUsuarioLogado().getContribuinteVO().isConvencional()) ? loginMB.getUsuarioLogado().getContribuinteVO().getLayoutEmissao().getOutcome() : "emissaoNFAvulsa";
    }

    public void abrirNovaNota(LiNotafiscal liNotafiscal, NotaFiscalVO notaFiscalVO) {
        // Wraps the entity and list VO into a fresh VO, then passes it to getSituacaoAtual; the
        // call's return value is not used.
        this.notafiscalVO = new NotaFiscalVO(liNotafiscal, notaFiscalVO);
        atualizarSituacaoNfse(this.notafiscalVO);
    }

    public void selecionarNota() {
        notafiscalVO = notafiscalVOSelecionada;
    }

    public StreamedContent getFile() throws IOException {
        // The batch export is refused with a warning when the listing has more than 1000 rows; the
        // limit applies only in listing mode.
        if (getLiNotafiscalXml() == null && lazyModelNfse != null && lazyModelNfse.getRowCount() > 1000) {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.gerarxml.limiteExcedido", null);
            return null;
        }

        if (getLiNotafiscalXml() == null)
            gerarXmlListagem();
        // Cleared on every call, so after a single-note download the next call exports the listing
        // unless setXmlNfse is called again.
        setLiNotafiscalXml(null);

        return file;
    }

    public void setFile(StreamedContent file) {
        this.file = file;
    }

    public StreamedContent getZipFile() {
        // The ZIP is built fully in memory, so it is refused above 200 rows.
        if (lazyModelNfse != null && lazyModelNfse.getRowCount() > 200) {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.gerarzip.limiteExcedido", null);
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            ZipOutputStream zipos = new ZipOutputStream(baos);

            // Loads full entities for the current filter, passing 0 for both the offset and the
            // size argument.
            List<LiNotafiscal> notas = ejbConsultaNfse.getLiNotafiscalConsulta(filtro, 0, 0);
            for (LiNotafiscal notafiscal : notas) {
                JAXBContext jaxbContext = JAXBContext.newInstance(TcCompNfse.class);
                Marshaller marshaller = jaxbContext.createMarshaller();
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

                TcCompNfse tcCompNfse = new ObjectFactory().createTcCompNfse(notafiscal, DadosPrestador.populaDadosPrestador(loginMB.getUsuarioLogado().getContribuinteVO()));
                // Each note gets its own entry, named by its security code; putNextEntry closes
                // the previous entry before the next one starts.
                zipos.putNextEntry(new JarEntry("NFSe_" + notafiscal.getCodsegurancaNfs() + ".xml"));

                // The marshaller writes into the current entry of the shared ZipOutputStream.
                marshaller.marshal(new ObjectFactory().createCompNfse(tcCompNfse), zipos);
            }
            // Closing writes the ZIP central directory; without it the bytes taken from baos would
            // not form a complete archive.
            zipos.close();

        } catch (Exception ex) {
            Logger.getLogger(ConsultaNfse.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
            return null;
        }

        // This is returned only when every entry was written without an exception.
        return new DefaultStreamedContent(new ByteArrayInputStream(baos.toByteArray()), "application/zip", "LoteNFSe.zip", Charsets.UTF_8.name());
    }

    public LiNotafiscal getLiNotafiscalXml() {
        return liNotafiscalXml;
    }

    public void setLiNotafiscalXml(LiNotafiscal liNotafiscalXml) {
        this.liNotafiscalXml = liNotafiscalXml;
    }

    //<editor-fold defaultstate="collapsed" desc="Metodos GET e SET">
    private void atualizarSituacaoNfse(final NotaFiscalVO notaFiscal) {
        // Delegates to the operations service with the portal config; the returned value is not
        // used.
        ejbOperacoesNfse.getSituacaoAtual(notaFiscal, portalMB.getLiConfig(), portalMB.getGrConfissweb());
    }

    public NotaFiscalVO getNotafiscalVO() {
        return notafiscalVO;
    }

    public void setNotafiscalVO(NotaFiscalVO notafiscalVO) {
        this.notafiscalVO = notafiscalVO;
    }

    public LazyDataModel<NotaFiscalVO> getLazyModelNfse() {
        return lazyModelNfse;
    }

    public FiltroConsultaNfseVO getFiltro() {
        return filtro;
    }

    public void setFiltro(FiltroConsultaNfseVO filtro) {
        this.filtro = filtro;
    }

    public List<LiAtivdesdo> getAtividadesList() {
        return atividadesList;
    }

    public List<SituacaoNotasFiscaisEnum> getSituacaoNfseList() {
        return situacaoNfseList;
    }

    public NotaFiscalVO[] getNotasSelecionadas() {
        return notasSelecionadas;
    }

    public void setNotasSelecionadas(NotaFiscalVO[] notasSelecionadas) {
        this.notasSelecionadas = notasSelecionadas;
    }

    public LiConfiguracadastro getConfiguracadastro() {
        // Queried once and cached in the field, so later calls in this bean's lifetime reuse it.
        if (configuracadastro == null) {
            configuracadastro = ejbContribuintes.queryConfiguraCadastroFindByContribuinte(
                    loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), 1, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());

            // When the contributor has no configuration record, a default is used with both e-mail
            // flags set to "S".
            if (configuracadastro == null) {
                configuracadastro = new LiConfiguracadastro();
                configuracadastro.setEnviaemailtomadorCca("S");
                configuracadastro.setRecebeemailprestadorCca("S");
            }

        }
        return configuracadastro;
    }

    public String getAlerta() {
        return alerta;
    }

    public NotaFiscalVO getNotafiscalVOSelecionada() {
        return notafiscalVOSelecionada;
    }

    public void setNotafiscalVOSelecionada(NotaFiscalVO notafiscalVOSelecionada) {
        this.notafiscalVOSelecionada = notafiscalVOSelecionada;
        // Selecting a row also refreshes that note's situation; selecionarNota later copies it
        // into notafiscalVO for the actions.
        if (notafiscalVOSelecionada != null) {
            atualizarSituacaoNfse(this.notafiscalVOSelecionada);
        }
    }

    public Boolean getImpressaoResumida() {
        return impressaoResumida;
    }

    public void setImpressaoResumida(Boolean impressaoResumida) {
        this.impressaoResumida = impressaoResumida;
    }

    public LoginMB getLoginMB() {
        return loginMB;
    }

    public PortalMB getPortalMB() {
        return portalMB;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }
    // </editor-fold>
}
