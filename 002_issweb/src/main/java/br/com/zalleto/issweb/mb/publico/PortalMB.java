/*
 * Holds the public portal's application-wide state. On startup it reschedules two Quartz jobs from
 * configuration and loads the company, configuration and message records. It writes stored
 * legislation files, manuals, the banner, the logo and report layouts from the database into
 * folders under the web application's real path, and copies many settings into static fields of
 * Constantes for other code to read. Pages read the results through getters, most of which load
 * their value on first access and cache it. The reload methods refetch a group of values in a
 * fixed order, because later steps read fields that earlier steps set, such as the company record,
 * the configuration row and the menu list.
 */
package br.com.zalleto.issweb.mb.publico;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.SessionBeanConvenios;
import br.com.zalleto.issweb.business.SessionBeanEmpresaLocal;
import br.com.zalleto.issweb.business.SessionBeanLegislacaoLocal;
import br.com.zalleto.issweb.business.SessionBeanManuaisLocal;
import br.com.zalleto.issweb.business.SessionBeanMensagens;
import br.com.zalleto.issweb.business.SessionBeanPlacarLocal;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanEscrituracaoServicoTomado;
import br.com.zalleto.issweb.jobs.NoticiasJob;
import br.com.zalleto.issweb.jobs.PlacarJob;
import br.com.zalleto.issweb.persistence.GrCadEmpresa;
import br.com.zalleto.issweb.persistence.GrConfEmail;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.GrConfservicoswebopcao;
import br.com.zalleto.issweb.persistence.GrConveniosWeb;
import br.com.zalleto.issweb.persistence.GrLegislacao;
import br.com.zalleto.issweb.persistence.GrManuais;
import br.com.zalleto.issweb.persistence.GrMenuIssWeb;
import br.com.zalleto.issweb.persistence.GrRelatorios;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiMensagemgeral;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.QuartzUtil;
import br.com.zalleto.issweb.util.ResourcesUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.TipoManual;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.util.enums.Visibilidade;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.ManagedBean;

import org.apache.log4j.Logger;

/**
 * Created eagerly when the application starts and shared by every user, so init runs once per
 * deployment and every field here is common to all sessions and requests.
 */
@ManagedBean(eager = true)
@ApplicationScoped
public class PortalMB implements Serializable {

    private static Logger _LOGGER = Logger.getLogger(PortalMB.class);

    @EJB
    private SessionBeanPlacarLocal ejbPlacar;
    @EJB
    private SessionBeanMensagens ejbMensagens;
    @EJB
    private SessionBeanEmpresaLocal ejbEmpresa;
    @EJB
    private SessionBeanConfigLocal ejbConfig;
    @EJB
    private SessionBeanLegislacaoLocal ejbLegislacao;
    @EJB
    private SessionBeanManuaisLocal ejbManuais;
    @EJB
    private SessionBeanConvenios ejbConvenios;
    @EJB
    private SessionBeanEscrituracaoServicoTomado ejbEscrituracao;

    /**
     * Brazilian Portuguese locale for the date formatter below, so weekday and month names come
     * out in Portuguese.
     */
    Locale defaultLocale = new Locale("pt", "BR");
    /**
     * Pattern for getDataSistema: a leading space, the full weekday name, a two-digit day, then
     * the full month name and four-digit year joined by the literal word de. SimpleDateFormat
     * keeps mutable state, so callers format through a clone rather than this shared instance.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(" EEEEE, dd 'de' MMMMM 'de' yyyy", defaultLocale);

    private Properties warProperties;
    /**
     * Scoreboard counters: each starts null, is queried on first read by its getter and is
     * replaced together with the others by reloadPlacar.
     */
    private Integer contribuintesConvencional;
    private Integer contribuintesOutros;
    private Integer notasConvencional;
    private Integer notasOutros;
    private Integer notasMes;
    private Integer notasHoje;
    private Integer notasDeclaradasTomador;
    private Integer notasDeclaradasPrestador;
    private Integer notasDeclaradasMes;
    private Integer notasDeclaradasHoje;
    private Integer usuariosConvencional;
    private Integer usuariosOutros;
    /**
     * Formatted time of the last scoreboard refresh; the getter fills it with the current time
     * while it is still null.
     */
    private String atualizacoes;
    private String mes;
    private GrCadEmpresa empresa;
    private String ufDefault;
    private List<LiMensagemgeral> liMensagemgeralList;

    /**
     * Document lists by category. Only the legislation list loads itself lazily; the five manual
     * lists stay null until loadManuais runs through gerarManuais.
     */
    private List<GrLegislacao> grLegislacaoList;
    private List<GrManuais> grManuaisOutroMunicipioList;
    private List<GrManuais> grManuaisAvulsoList;
    private List<GrManuais> grManuaisConvencionalList;
    private List<GrManuais> grManuaisDesifList;
    private List<GrManuais> grManuaisPublicosList;
    private List<GrConveniosWeb> grConveniosWebList;

    /**
     * Cached result of ejbConfig.isPossuiNfseAvulsa; null until first read or until
     * reloadConfiguracao sets it.
     */
    private Boolean possuinfaCnf;
    /**
     * Main portal configuration row. getGrConfissweb replaces a missing row with an empty entity,
     * so after the first call through that getter this is not null.
     */
    private GrConfissweb grConfissweb;
    private LiConfig liConfig;

    /**
     * Localized scoreboard interval text, set only when a configuration row exists.
     */
    private String tempoAtualizacao;

    /**
     * Menu entries the config bean returns as visible; renderizarMenuPublico derives the exibe
     * flags below from this list.
     */
    private List<GrMenuIssWeb> grMenuIssWebList;
    /**
     * Filesystem path of the web application's root, resolved once when the bean is built. Every
     * generated file is written beneath it, and init publishes it as Constantes.REAL_PATH.
     */
    private final String realPath = JsfUtil.getServletContext().getRealPath("");

    /**
     * Email settings, loaded only when the configuration holds a non-zero email code; otherwise
     * this stays null.
     */
    private GrConfEmail confEmail;

    /**
     * These start true, and buscarFuncionalidadesMobiliario resets them to true before applying
     * the hidden options, so a reload reflects the current configuration.
     */
    private boolean isDebitosMobiliarioVisivel = true;
    private boolean isExtratoMobiliarioVisivel = true;
    private boolean isCarneMobiliarioVisivel = true;
    private boolean isCertidaoNegativaMobiliarioVisivel = true;
    private boolean isCertidaoCancelamentoMobiliarioVisivel = true;

    /**
     * True only when the last convenios load returned a non-null, non-empty list; false until that
     * list is loaded.
     */
    private boolean fichaCompensacao = false;

    /**
     * Visibility of each public menu and submenu, each recomputed by renderizarMenuPublico from
     * one fixed menu code; all stay false until the menu list is first loaded.
     */
    private boolean exibeMenuCrendenciamento;
    private boolean exibeSubMenuNFSeConvencional;
    private boolean exibeSubMenuNFSeAvulsa;
    private boolean exibeSubMenuNFSeOutroMunicipio;
    private boolean exibeSubMenuGrafica;
    private boolean exibeSubMenuTomador;
    private boolean exibeMenuConsulta;
    private boolean exibeSubMenuConsultaAutenticidade;
    private boolean exibeSubMenuConsultaPrestadores;
    private boolean exibeSubMenuConsultaRps;
    private boolean exibeSubMenuConsultaProtocolo;
    private boolean exibeSubMenuConsultaAidf;
    private boolean exibeSubMenuConsultaAliquotas;
    private boolean exibeSubMenuConsultaLoteRps;
    private boolean exibeSubMenuReciboRetencao;
    private boolean exibeSubMenuConsultarAliquotasSimples;
    private boolean exibeMenuDuvida;
    private boolean exibeMenuLegislacao;
    private boolean exibeSubMenuDuvidaManualCredenciamento;
    private boolean exibeSubMenuConsultarSerie;
    private boolean exibeSubMenuConsultarEspecie;
    private boolean exibeSubMenuContador;
    private boolean exibeSubMenuInstituicaoFinanceira;
    private boolean exibeSubMenuCartorioPedagio;

    /**
     * Read from project.properties on the classpath; they stay null if that file can't be loaded
     * or lacks the key.
     */
    private String versao;
    private String artefato;

    /**
     * Startup sequence. The company is loaded first because buscarFuncionalidadesMobiliario and
     * gerarRelatorios read the empresa field directly rather than through the lazy getter.
     */
    @PostConstruct
    public void init() {

        // Reschedules PlacarJob only when an interval is configured and differs from 5. A null
        // value or exactly 5 leaves the job untouched here.
        if (getGrConfissweb().getTempoplacarCiw() != null
                && getGrConfissweb().getTempoplacarCiw().compareTo(5) != 0) {
            try {
                // With the interval in the minutes field, a value of 10 gives 0 0/10 * ? * *. In
                // Quartz that fires at second 0 of minutes 0, 10, 20 and so on, every hour.
                String expressao = QuartzUtil.montarExpressao(
                        "0 0/{0} * ? * *",
                        grConfissweb.getTempoplacarCiw().toString());
                QuartzUtil.criarAlterarJob(PlacarJob.class, "PlacarJob", "CronTriggerPlacar", expressao);
            } catch (ZalletoException e) {
                // A scheduling failure becomes a JSF error message, and startup goes on with the
                // remaining steps.
                JsfUtil.addErrorMessage(e);
            }
        }

        // Same pattern for NoticiasJob, skipped when the interval is null or exactly 60.
        if (getGrConfissweb().getTempoMensagemCiw() != null
                && getGrConfissweb().getTempoMensagemCiw().compareTo(60) != 0) {
            try {
                // Second field 25 makes this job fire 25 seconds into its minutes, apart from the
                // placar job's second 0. An interval of 15 fires at minutes 0, 15, 30 and 45.
                String expressao = QuartzUtil.montarExpressao(
                        "25 0/{0} * ? * *",
                        grConfissweb.getTempoMensagemCiw().toString());
                QuartzUtil.criarAlterarJob(NoticiasJob.class, "NoticiasJob", "CronTriggerNoticias", expressao);
            } catch (ZalletoException e) {
                JsfUtil.addErrorMessage(e);
            }
        }

        loadEmpresa();
        // Each generator writes database bytes to disk. A failing file is logged and its loop goes
        // on, so startup doesn't stop on one bad record.
        gerarArquivosLegislacao();
        gerarManuais();
        gerarBanner();

        // Must run after loadEmpresa, since it reads the empresa field directly.
        buscarFuncionalidadesMobiliario();

        // Called for its side effect: the first call loads the visible menu list and sets every
        // exibe flag.
        getGrMenuIssWebList();

        loadConveniosweb();
        recuperarVersao();
        gerarImagemLogo();

        gerarRelatorios();
        // Publishes the root path for other code that builds file paths from Constantes.
        Constantes.REAL_PATH = realPath;
        // Runs after loadEmpresa, so for keys both methods set, such as
        // FIXAR_INCIDENCIA_DEC_TOMADOR and TIPO_PROTOCOLO_EMPRESA, the values left in Constantes
        // are the ones computed here.
        atualizarConstantes();

        // loadMensagens reads the grConfissweb field directly, which the earlier getGrConfissweb
        // calls have already filled.
        loadConfig();
        loadMensagens();
        // Version and artifact are read again just before registrarStart sends them.
        recuperarVersao();

        try {
            // Records this deployment's artifact and version. Any failure is only logged as a
            // warning, so this step never aborts startup.
            ejbEmpresa.registrarStart(artefato, versao);
        } catch (Exception e) {
            _LOGGER.warn("ERRO AO REGISTRAR LOG DO DEPLOY");
        }
    }

    /**
     * Copies portal configuration into static Constantes fields. Shared by init and
     * reloadGrConfiss, so a configuration reload updates them without a restart.
     */
    private void atualizarConstantes() {

        Constantes.CPF_CONSUMIDOR = getGrConfissweb().getCpfConsumidorCiw();
        Constantes.CNPJ_CONSUMIDOR = getGrConfissweb().getCnpjConsumidorCiw();
        // A null or zero protocol type falls back to 1; a configured 2 is kept as 2.
        Constantes.TIPO_PROTOCOLO_EMPRESA = !Utils.isNullOrZero(getGrConfissweb().getTipoProtocoloCiw()) ? getGrConfissweb().getTipoProtocoloCiw() : 1;
        Constantes.FIXAR_INCIDENCIA_DEC_TOMADOR = getGrConfissweb().isFixarIncidenciaDecTom();
        Constantes.FIXAR_INCIDENCIA_DEC_PRESTADOR_PJ_FORA = getGrConfissweb().isFixarIncidenciaDecPrestadorPJdeFora();
        Constantes.FIXAR_INCIDENCIA_NFSE_AVULSA = getGrConfissweb().isFixarIncidenciaNfseAvulsaCheck();
        Constantes.FILTRAR_ATIVDESDO_POR_CNAE = getGrConfissweb().isFiltrarAtividadeCnaeNfse();
        Constantes.PERIODO_APURACAO_ALIQUOTA_SIMPLES = getGrConfissweb().getPeriodoapuracaoaliquotasimples();
        Constantes.TEXTO_TAXA_TURISMO = getGrConfissweb().getTextoTaxaTurismoCiw();
        // The services address comes from the config bean, queried with 1 as its argument.
        Constantes.URL_SERVICOSWEB = ejbConfig.recuperarEnderecoServicosWeb(1);
    }

    /**
     * Resets the five mobiliario flags to visible, then hides the ones the company's mobiliario
     * configuration marks as not visible.
     */
    private void buscarFuncionalidadesMobiliario() {
        isDebitosMobiliarioVisivel = true;
        isExtratoMobiliarioVisivel = true;
        isCarneMobiliarioVisivel = true;
        isCertidaoNegativaMobiliarioVisivel = true;
        isCertidaoCancelamentoMobiliarioVisivel = true;
        // Options are consulted only when SiajavaEmp is exactly S. Otherwise, or when the module
        // check below fails, all five flags stay true.
        if (empresa.getSiajavaEmp() != null && empresa.getSiajavaEmp().equals("S")) {
            List<GrConfservicoswebopcao> listaGrConfservicoswebopcao = ejbConfig.queryGrConfservicoswebopcao(empresa.getCodEmp(), Constantes.MODULO_MOBILIARIO);
            // Module visibility is read from the first option's module. An empty list, or a module
            // not marked S, means no option is examined.
            if (!listaGrConfservicoswebopcao.isEmpty() && listaGrConfservicoswebopcao.get(0).getGrConfservicoswebmodulo().getVisivelCsm() != null && listaGrConfservicoswebopcao.get(0).getGrConfservicoswebmodulo().getVisivelCsm().equals("S")) {
                for (GrConfservicoswebopcao opcao : listaGrConfservicoswebopcao) {
                    // Only an explicit N hides an option; null or any other value keeps it shown.
                    // Codes 9 to 13 each map to one flag and other codes are ignored. For example,
                    // options 9 and 13 set to N and 12 set to S leave only debitos and extrato
                    // hidden.
                    if (opcao.getVisivelCso() != null && opcao.getVisivelCso().equals("N")) {
                        if (opcao.getGrConfservicoswebopcaoPK().getCodOpcaoCso() == 9) {
                            isDebitosMobiliarioVisivel = false;
                        }
                        if (opcao.getGrConfservicoswebopcaoPK().getCodOpcaoCso() == 10) {
                            isCertidaoNegativaMobiliarioVisivel = false;
                        }
                        if (opcao.getGrConfservicoswebopcaoPK().getCodOpcaoCso() == 11) {
                            isCertidaoCancelamentoMobiliarioVisivel = false;
                        }
                        if (opcao.getGrConfservicoswebopcaoPK().getCodOpcaoCso() == 12) {
                            isCarneMobiliarioVisivel = false;
                        }
                        if (opcao.getGrConfservicoswebopcaoPK().getCodOpcaoCso() == 13) {
                            isExtratoMobiliarioVisivel = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads version and artifactId from project.properties on this class's classpath;
     * try-with-resources closes the stream.
     */
    private void recuperarVersao() {
        Properties propriedades = new Properties();

        ClassLoader cl = PortalMB.class.getClassLoader();
        try (InputStream is = cl.getResourceAsStream("project.properties")) {
            propriedades.load(is);
            versao = propriedades.getProperty("version");
            artefato = propriedades.getProperty("artifactId");
        } catch (IOException ioex) {
            // Only logged: versao and artefato keep whatever they held before, which is null on
            // the first run.
            _LOGGER.error("Erro ao carregar o arquivo de propriedades." + ioex.getMessage());
        }

    }

    /**
     * Creates the temporary folder under the root path, with any missing parent folders, if it
     * doesn't exist yet. The result of mkdirs isn't checked, so a failure shows up later when a
     * file is opened there.
     */
    private void criarTempDir() {
        File fileDir = new File(realPath.concat(File.separator).concat(Constantes.TEMP_DIR));
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
    }

    /**
     * Writes each legislation record's stored bytes to a file named after it in the temporary
     * folder, replacing any file of that name. Two records with the same name leave the later one
     * on disk.
     */
    private void gerarArquivosLegislacao() {
        // The getter loads the list on first use, so this check also triggers the query.
        if (getGrLegislacaoList() != null && getGrLegislacaoList().size() > 0) {
            criarTempDir();

            for (GrLegislacao legislacao : grLegislacaoList) {
                try (FileOutputStream fos = new FileOutputStream(realPath.concat(File.separator).concat(Constantes.TEMP_DIR).concat(File.separator).concat(legislacao.getNomeArquivoLeg()))) {
                    fos.write(legislacao.getArquivoLeg());
                } catch (IOException ex) {
                    _LOGGER.error(ex);
                }
            }
        }
    }

    /**
     * Clears the banner only in the in-memory configuration. Nothing is persisted here, and a file
     * already written stays on disk, but getLogoBanner then returns null and gerarBanner writes
     * nothing.
     */
    public void limparBanner() {
        getGrConfissweb().setBannerTopoCiw(null);
        getGrConfissweb().setNomeBannerCiw(null);
    }

    /**
     * Writes the configured banner bytes to the temporary folder under the banner's stored name;
     * with no banner bytes it does nothing.
     */
    public final void gerarBanner() {
        if (getGrConfissweb().getBannerTopoCiw() != null) {
            criarTempDir();
            try (FileOutputStream fos = new FileOutputStream(realPath.concat(File.separator).concat(Constantes.TEMP_DIR).concat(File.separator).concat(grConfissweb.getNomeBannerCiw()))) {
                fos.write(grConfissweb.getBannerTopoCiw());
            } catch (IOException ex) {
                _LOGGER.error(ex);
            }
        }
    }

    /**
     * Fetches the five manual categories for the company: general manuals with public visibility,
     * and the avulso, convencional, DESIF and outro município ones with authenticated visibility.
     */
    private void loadManuais() {
        grManuaisPublicosList = ejbManuais.recuperarManuais(getEmpresa().getCodEmp(), TipoManual.GERAL, Visibilidade.PUBLICO.getValor());
        grManuaisAvulsoList = ejbManuais.recuperarManuais(getEmpresa().getCodEmp(), TipoManual.AVULSO, Visibilidade.AUTENTICADO.getValor());
        grManuaisConvencionalList = ejbManuais.recuperarManuais(getEmpresa().getCodEmp(), TipoManual.CONVENCIONAL, Visibilidade.AUTENTICADO.getValor());
        grManuaisDesifList = ejbManuais.recuperarManuais(getEmpresa().getCodEmp(), TipoManual.DESIF, Visibilidade.AUTENTICADO.getValor());
        grManuaisOutroMunicipioList = ejbManuais.recuperarManuais(getEmpresa().getCodEmp(), TipoManual.OUTROMUNICIPIO, Visibilidade.AUTENTICADO.getValor());
    }

    /**
     * Refetches all manual lists and writes every manual, public or not, into the same temporary
     * folder. Categories are written in the order publicos, avulso, outro município, convencional,
     * DESIF, so a file name shared across categories ends up holding the last one written.
     */
    private void gerarManuais() {
        loadManuais();
        if (getGrManuaisPublicosList() != null && getGrManuaisPublicosList().size() > 0) {
            criarTempDir();
            for (GrManuais manual : grManuaisPublicosList) {
                try (FileOutputStream fos = new FileOutputStream(realPath.concat(File.separator).concat(Constantes.TEMP_DIR).concat(File.separator).concat(manual.getNomeArquivoMan()))) {
                    fos.write(manual.getArquivoMan());
                } catch (IOException ex) {
                    _LOGGER.error(ex);
                }
            }
        }

        // Same write loop for each remaining category; each failing file is logged and skipped.
        if (getGrManuaisAvulsoList() != null && getGrManuaisAvulsoList().size() > 0) {
            criarTempDir();
            for (GrManuais manual : grManuaisAvulsoList) {
                try (FileOutputStream fos = new FileOutputStream(realPath.concat(File.separator).concat(Constantes.TEMP_DIR).concat(File.separator).concat(manual.getNomeArquivoMan()))) {
                    fos.write(manual.getArquivoMan());
                } catch (IOException ex) {
                    _LOGGER.error(ex);
                }
            }
        }

        if (getGrManuaisOutroMunicipioList() != null && getGrManuaisOutroMunicipioList().size() > 0) {
            criarTempDir();
            for (GrManuais manual : grManuaisOutroMunicipioList) {
                try (FileOutputStream fos = new FileOutputStream(realPath.concat(File.separator).concat(Constantes.TEMP_DIR).concat(File.separator).concat(manual.getNomeArquivoMan()))) {
                    fos.write(manual.getArquivoMan());
                } catch (IOException ex) {
                    _LOGGER.error(ex);
                }
            }
        }

        if (getGrManuaisConvencionalList() != null && getGrManuaisConvencionalList().size() > 0) {
            criarTempDir();
            for (GrManuais manual : grManuaisConvencionalList) {
                try (FileOutputStream fos = new FileOutputStream(realPath.concat(File.separator).concat(Constantes.TEMP_DIR).concat(File.separator).concat(manual.getNomeArquivoMan()))) {
                    fos.write(manual.getArquivoMan());
                } catch (IOException ex) {
                    _LOGGER.error(ex);
                }
            }
        }

        if (getGrManuaisDesifList() != null && getGrManuaisDesifList().size() > 0) {
            criarTempDir();
            for (GrManuais manual : grManuaisDesifList) {
                try (FileOutputStream fos = new FileOutputStream(realPath.concat(File.separator).concat(Constantes.TEMP_DIR).concat(File.separator).concat(manual.getNomeArquivoMan()))) {
                    fos.write(manual.getArquivoMan());
                } catch (IOException ex) {
                    _LOGGER.error(ex);
                }
            }
        }

    }

    /**
     * Refetches legislation and rewrites its files before rerendering the menu, because the
     * legislation menu is shown only when this list is non-empty.
     */
    public void reloadLegislacao() {
        grLegislacaoList = ejbLegislacao.recuperarLegislacaoIss(getEmpresa().getCodEmp());
        gerarArquivosLegislacao();
        renderizarMenuPublico();
    }

    /**
     * Rewrites the manuals and recomputes every menu flag from the cached menu list, which this
     * does not refetch.
     */
    public void reloadManuais() {
        gerarManuais();
        renderizarMenuPublico();
    }

    public void loadEmpresa() {
        // Expects the company record to exist, since every line below dereferences it. Without
        // one the first line fails, as it reads the field: getEmpresa would call this again.
        setEmpresa(ejbEmpresa.queryCadEmpresaFindById());

        // A blank IBGE code publishes null. Any other value must be numeric, since Integer.valueOf
        // throws NumberFormatException otherwise.
        Constantes.CODIGO_IBGE_CIDADE = !Utils.isNullOrEmpty(empresa.getCidadeIbge()) ? Integer.valueOf(getEmpresa().getCidadeIbge()) : null;
        Constantes.UF_CIDADE = getEmpresa().getUfEmp();

        Constantes.NOME_CIDADE = getEmpresa().getCidadeEmp();
        Constantes.SETOR_PROTOCOLO_CIDADE = getEmpresa().getCodSetorsseEmp();
        // An empty exercise falls back to the current calendar year; otherwise the stored text is
        // parsed as an integer.
        Constantes.EXERCICIO = (!Utils.isNullOrEmpty(getEmpresa().getExerEmp()) ? Integer.parseInt(getEmpresa().getExerEmp()) : Calendar.getInstance().get(Calendar.YEAR));
        // The stored CNPJ goes through Formatacao.limparCnpj before it is published.
        Constantes.CNPJ_EMPRESA = Formatacao.limparCnpj(getEmpresa().getCnpjEmp());
        // Set from the Ciw string being S. atualizarConstantes sets the same constant from
        // isFixarIncidenciaDecTom, and whichever runs last decides the value.
        Constantes.FIXAR_INCIDENCIA_DEC_TOMADOR = "S".equals(getGrConfissweb().getFixarIncidenciaDecTomCiw());
        Constantes.FIXAR_INCIDENCIA_DEC_PRESTADOR_PJ_FORA = getGrConfissweb().isFixarIncidenciaDecPrestadorPJdeFora();
        Constantes.FIXAR_INCIDENCIA_NFSE_AVULSA = getGrConfissweb().isFixarIncidenciaNfseAvulsaCheck();
        Constantes.TIPO_PROTOCOLO_EMPRESA = !Utils.isNullOrZero(getGrConfissweb().getTipoProtocoloCiw()) ? getGrConfissweb().getTipoProtocoloCiw() : 1;
        // Only the exact string S turns this on; null, N or a lowercase s leave it false.
        Constantes.USAR_DATARPS_PARA_DATAEMISSAO = "S".equals(getGrConfissweb().getUsarDatarpsnadataemissaoCiw()) ? Boolean.TRUE : Boolean.FALSE;
        Constantes.TEXTO_TAXA_TURISMO = getGrConfissweb().getTextoTaxaTurismoCiw();
    }

    /**
     * Passes 0 and a count to the message query. The count is the configured quantity, or 3 when
     * that is null or zero, so a setting of 5 asks for five messages.
     */
    private void loadMensagens() {
        liMensagemgeralList = ejbMensagens.queryLiMensagemgeralFindUltimasMsgs(0, !Utils.isNullOrZero(grConfissweb.getQtdeMensagemPublicaCiw()) ? grConfissweb.getQtdeMensagemPublicaCiw() : 3);
    }

    /**
     * Loads the single LiConfig row and publishes four of its values to Constantes. The row is
     * expected to exist, since every following line dereferences it.
     */
    public void loadConfig() {
        liConfig = ejbConfig.queryLiConfigFindOne();

        Constantes.UTILIZA_EMQUADRAMENTO_SIMPLES = "S".equals(getLiConfig().getUtilizasnenquadramentoCnf()) ? Boolean.TRUE : Boolean.FALSE;
        // A null or zero minimum falls back to 0; otherwise the stored number is converted with
        // doubleValue.
        Constantes.VALOR_MINIMO_GUIA = !Utils.isNullOrZero(getLiConfig().getValorminimoguiaCnf()) ? getLiConfig().getValorminimoguiaCnf().doubleValue() : 0;
        Constantes.NUMERODIAS_ADICIONADOSVENCIMENTOSGUIA_REGIMECAIXA = getLiConfig().getNumeroDiasAdicionadosVencimentoGuiaRegimeCaixa();
        Constantes.ALIQUOTA_MINIMA = getLiConfig().getAliquotaminimaCnf();
    }

    /**
     * Refreshes more than messages: company, messages, config, convenios and mobiliario flags, in
     * that order. The company comes first because the mobiliario step reads the empresa field.
     */
    public void reloadMensagens() {
        loadEmpresa();
        loadMensagens();
        loadConfig();
        loadConveniosweb();
        buscarFuncionalidadesMobiliario();
    }

    /**
     * Replaces the convenios list and recomputes fichaCompensacao from it, so the flag follows the
     * new list even when it is empty or null.
     */
    public void loadConveniosweb() {
        setGrConveniosWebList(ejbConvenios.queryGrConveniosWebFind2Iss(getEmpresa().getCodEmp()));
        fichaCompensacao = grConveniosWebList != null && !grConveniosWebList.isEmpty();
    }

    /**
     * Refreshes the timestamp and all twelve scoreboard counters with fresh queries. Fields are
     * set one by one, so a page rendered meanwhile may show a mix of old and new counts.
     */
    public void reloadPlacar() {
        setAtualizacoes(Formatacao.getDataHoraFormatada(new Date()));
        // N and A select the two groups counted for the convencional and outros figures; the same
        // pair is used for users below.
        setContribuintesConvencional(ejbPlacar.gueryLiCadusuarioRowCount(getEmpresa().getCodEmp(), "N"));
        setContribuintesOutros(ejbPlacar.gueryLiCadusuarioRowCount(getEmpresa().getCodEmp(), "A"));
        setNotasConvencional(ejbPlacar.gueryLiNotafiscalRowCount(getEmpresa().getCodEmp(), TipoNotaEnum.NOTA_CONVENCIONAL.getValor()));
        setNotasOutros(ejbPlacar.gueryLiNotafiscalRowCount(getEmpresa().getCodEmp(), TipoNotaEnum.NOTA_AVULSA.getValor()));
        // The two flags of the period query pair up as used here: false/false for notes this
        // month, false/true for today, then true/false and true/true for the declared
        // counterparts.
        setNotasMes(ejbPlacar.queryLiNotafiscalRowCountPeriod(getEmpresa().getCodEmp(), false, false));
        setNotasHoje(ejbPlacar.queryLiNotafiscalRowCountPeriod(getEmpresa().getCodEmp(), false, true));
        setNotasDeclaradasPrestador(ejbPlacar.gueryLiNotafiscalRowCount(getEmpresa().getCodEmp(), TipoNotaEnum.DEC_PRESTADOR.getValor()));
        setNotasDeclaradasTomador(ejbPlacar.gueryLiNotafiscalRowCount(getEmpresa().getCodEmp(), TipoNotaEnum.DEC_TOMADOR.getValor()));
        setNotasDeclaradasMes(ejbPlacar.queryLiNotafiscalRowCountPeriod(getEmpresa().getCodEmp(), true, false));
        setNotasDeclaradasHoje(ejbPlacar.queryLiNotafiscalRowCountPeriod(getEmpresa().getCodEmp(), true, true));
        setUsuariosConvencional(ejbPlacar.gueryLiUsuarioRowCount(getEmpresa().getCodEmp(), "N"));
        setUsuariosOutros(ejbPlacar.gueryLiUsuarioRowCount(getEmpresa().getCodEmp(), "A"));
    }

    /**
     * Reloads the menu list before rerendering it, then the portal configuration, LiConfig and
     * email settings. loadGrConfEmail runs last so it reads the code from the newly loaded
     * configuration.
     */
    public void reloadConfiguracao() {
        setPossuinfaCnf(ejbConfig.isPossuiNfseAvulsa());
        setGrMenuIssWebList(ejbConfig.queryGrMenuIssWebVisivel());
        renderizarMenuPublico();
        reloadGrConfiss();
        loadConfig();
        loadGrConfEmail();
    }

    /**
     * Unlike the lazy getter, this always refetches the row and republishes the constants. With no
     * row it installs an empty entity and leaves tempoAtualizacao unchanged.
     */
    public void reloadGrConfiss() {
        grConfissweb = ejbConfig.queryGrConfisswebFindOne();
        if (grConfissweb == null) {
            grConfissweb = new GrConfissweb();
        } else {
            // Fills the placar.tempoAtualizacao message from the public bundle with the placar
            // interval, in the current view's locale.
            setTempoAtualizacao(ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "placar.tempoAtualizacao", new Object[]{grConfissweb.getTempoplacarCiw()}, JsfUtil.getContext().getViewRoot().getLocale()));
        }
        atualizarConstantes();
    }

    /**
     * Writes the company logo to the images folder as logo plus its stored extension, or logo.jpg
     * when none is stored. CAMINHO_LOGO receives the absolute path only after a successful write.
     */
    private void gerarImagemLogo() {
        if (getEmpresa() != null && getEmpresa().getLogoEmp() != null) {
            try {
                File fileDir = new File(realPath.concat(File.separator).concat(Constantes.TEMP_DIR_IMAGENS));
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                // The extension rule matches getLogo, so a stored png gives logo.png in both
                // places.
                File logo = new File(realPath.concat(File.separator).concat(Constantes.TEMP_DIR_IMAGENS).concat(File.separator).concat("logo.").concat(!Utils.isNullOrEmpty(getEmpresa().getExtensaologoEmp()) ? getEmpresa().getExtensaologoEmp() : "jpg"));

                try (FileOutputStream fout = new FileOutputStream(logo)) {
                    fout.write(getEmpresa().getLogoEmp());
                    fout.flush();
                    fout.close();
                }

                Constantes.CAMINHO_LOGO = logo.getAbsolutePath();

            } catch (IOException ex) {
                _LOGGER.error(ex);
            }
        }
    }

    /**
     * Runs the escrituração of services taken, delegating all work to the EJB.
     */
    public void escriturarNotas() {
        ejbEscrituracao.escriturar();
    }

    /**
     * Public entry that rewrites every report layout from the database.
     */
    public void refreshRelatorios() {
        gerarRelatorios();
    }

    /**
     * Writes each web report's layout bytes to the reports folder under the name in arquivoRlt.
     * The folder is created only when at least one report exists, and failures are logged per file
     * while the loop goes on.
     */
    private void gerarRelatorios() {
        File diretorio_relatorios = new File(realPath.concat(File.separator).concat(Constantes.CAMINHO_RELATORIOS));
        List<GrRelatorios> relatorios = ejbConfig.recuperarRelatoriosWeb(empresa.getCodEmp());
        if (relatorios != null && !relatorios.isEmpty()) {
            for (GrRelatorios relatorio : relatorios) {
                if (!diretorio_relatorios.exists()) {
                    diretorio_relatorios.mkdirs();
                }
                File jasper = new File(realPath.concat(File.separator).concat(Constantes.CAMINHO_RELATORIOS).concat(File.separator).concat(relatorio.getArquivoRlt()));
                try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(jasper))) {
                    bos.write(relatorio.getLayoutRlt());
                } catch (FileNotFoundException ex) {
                    _LOGGER.error(ex);
                } catch (IOException ex) {
                    _LOGGER.error(ex);
                }
            }
            relatorios = null;
        }
    }
    
    /**
     * Clones the shared formatter on every call, since SimpleDateFormat is not thread-safe and
     * concurrent requests read this application-scoped bean.
     */
    public String getDataSistema(){
        return ((DateFormat) sdf.clone()).format(new Date());
    }

    /**
     * Falls back to the current time when no scoreboard refresh has set it yet.
     */
    public String getAtualizacoes() {
        if (atualizacoes == null) {
            setAtualizacoes(Formatacao.getDataHoraFormatada(new Date()));
        }
        return atualizacoes;
    }

    public void setAtualizacoes(String atualizacoes) {
        this.atualizacoes = atualizacoes;
    }

    /**
     * Like each counter getter below, this queries only while its field is null and then serves
     * the cached count until reloadPlacar or a setter replaces it. A query returning null makes
     * the next read query again.
     */
    public Integer getContribuintesConvencional() {
        if (contribuintesConvencional == null) {
            setContribuintesConvencional(ejbPlacar.gueryLiCadusuarioRowCount(getEmpresa().getCodEmp(), "N"));
        }
        return contribuintesConvencional;
    }

    public void setContribuintesConvencional(Integer contribuintesConvencional) {
        this.contribuintesConvencional = contribuintesConvencional;
    }

    public Integer getContribuintesOutros() {
        if (contribuintesOutros == null) {
            setContribuintesOutros(ejbPlacar.gueryLiCadusuarioRowCount(getEmpresa().getCodEmp(), "A"));
        }
        return contribuintesOutros;
    }

    public void setContribuintesOutros(Integer contribuintesOutros) {
        this.contribuintesOutros = contribuintesOutros;
    }

    public Integer getNotasConvencional() {
        if (notasConvencional == null) {
            setNotasConvencional(ejbPlacar.gueryLiNotafiscalRowCount(getEmpresa().getCodEmp(), TipoNotaEnum.NOTA_CONVENCIONAL.getValor()));
        }
        return notasConvencional;
    }

    public void setNotasConvencional(Integer notasConvencional) {
        this.notasConvencional = notasConvencional;
    }

    public Integer getNotasOutros() {
        if (notasOutros == null) {
            setNotasOutros(ejbPlacar.gueryLiNotafiscalRowCount(getEmpresa().getCodEmp(), TipoNotaEnum.NOTA_AVULSA.getValor()));
        }
        return notasOutros;
    }

    public void setNotasOutros(Integer notasOutros) {
        this.notasOutros = notasOutros;
    }

    public Integer getNotasMes() {
        if (notasMes == null) {
            setNotasMes(ejbPlacar.queryLiNotafiscalRowCountPeriod(getEmpresa().getCodEmp(), false, false));
        }
        return notasMes;
    }

    public void setNotasMes(Integer notasMes) {
        this.notasMes = notasMes;
    }

    /**
     * Formats the current date as a four-digit year, a slash and a two-digit month. The formatter
     * is built fresh on each call, so none is shared.
     */
    public String getAnoMes() {
        Date dt = new Date();
        DateFormat formato = new SimpleDateFormat("yyyy/MM", new Locale("pt", "BR"));
        return formato.format(dt);
    }

    public Integer getNotasHoje() {
        if (notasHoje == null) {
            setNotasHoje(ejbPlacar.queryLiNotafiscalRowCountPeriod(getEmpresa().getCodEmp(), false, true));
        }
        return notasHoje;
    }

    public void setNotasHoje(Integer notasHoje) {
        this.notasHoje = notasHoje;
    }

    public Integer getNotasDeclaradasTomador() {
        if (notasDeclaradasTomador == null) {
            setNotasDeclaradasTomador(ejbPlacar.gueryLiNotafiscalRowCount(getEmpresa().getCodEmp(), TipoNotaEnum.DEC_TOMADOR.getValor()));
        }
        return notasDeclaradasTomador;
    }

    public void setNotasDeclaradasTomador(Integer notasDeclaradasTomador) {
        this.notasDeclaradasTomador = notasDeclaradasTomador;
    }

    public Integer getNotasDeclaradasPrestador() {
        if (notasDeclaradasPrestador == null) {
            setNotasDeclaradasPrestador(ejbPlacar.gueryLiNotafiscalRowCount(getEmpresa().getCodEmp(), TipoNotaEnum.DEC_PRESTADOR.getValor()));
        }
        return notasDeclaradasPrestador;
    }

    public void setNotasDeclaradasPrestador(Integer notasDeclaradasPrestador) {
        this.notasDeclaradasPrestador = notasDeclaradasPrestador;
    }

    public Integer getNotasDeclaradasMes() {
        if (notasDeclaradasMes == null) {
            setNotasDeclaradasMes(ejbPlacar.queryLiNotafiscalRowCountPeriod(getEmpresa().getCodEmp(), true, false));
        }
        return notasDeclaradasMes;
    }

    public void setNotasDeclaradasMes(Integer notasDeclaradasMes) {
        this.notasDeclaradasMes = notasDeclaradasMes;
    }

    public Integer getNotasDeclaradasHoje() {
        if (notasDeclaradasHoje == null) {
            setNotasDeclaradasHoje(ejbPlacar.queryLiNotafiscalRowCountPeriod(getEmpresa().getCodEmp(), true, true));
        }
        return notasDeclaradasHoje;
    }

    public void setNotasDeclaradasHoje(Integer notasDeclaradasHoje) {
        this.notasDeclaradasHoje = notasDeclaradasHoje;
    }

    public Integer getUsuariosConvencional() {
        if (usuariosConvencional == null) {
            setUsuariosConvencional(ejbPlacar.gueryLiUsuarioRowCount(getEmpresa().getCodEmp(), "N"));
        }
        return usuariosConvencional;
    }

    public void setUsuariosConvencional(Integer usuariosConvencional) {
        this.usuariosConvencional = usuariosConvencional;
    }

    public Integer getUsuariosOutros() {
        if (usuariosOutros == null) {
            setUsuariosOutros(ejbPlacar.gueryLiUsuarioRowCount(getEmpresa().getCodEmp(), "A"));
        }
        return usuariosOutros;
    }

    public void setUsuariosOutros(Integer usuariosOutros) {
        this.usuariosOutros = usuariosOutros;
    }

    /**
     * Recomputed on every call, like getAnoMes, so the month name follows the current date.
     */
    public String getMes() {
        Date dt = new Date();
        DateFormat formato = new SimpleDateFormat("MMMMM", new Locale("pt", "BR"));
        mes = formato.format(dt);
        return mes;
    }

    /**
     * Cached after the first call; a null answer from the bean is queried again on the next read.
     */
    public Boolean getPossuinfaCnf() {
        if (possuinfaCnf == null) {
            setPossuinfaCnf(ejbConfig.isPossuiNfseAvulsa());
        }

        return possuinfaCnf;
    }

    public void setPossuinfaCnf(Boolean possuinfaCnf) {
        this.possuinfaCnf = possuinfaCnf;
    }

    /**
     * Loads the company on first access. loadEmpresa also republishes the company-based Constantes
     * each time it runs.
     */
    public GrCadEmpresa getEmpresa() {
        if (empresa == null) {
            loadEmpresa();
        }
        return empresa;
    }

    public void setEmpresa(GrCadEmpresa empresa) {
        this.empresa = empresa;
    }

    /**
     * Lazy load of the public messages, using the count rule of loadMensagens.
     */
    public List<LiMensagemgeral> getLiMensagemgeralList() {
        if (liMensagemgeralList == null) {
            loadMensagens();
        }
        return liMensagemgeralList;
    }

    public void setLiMensagemgeralList(List<LiMensagemgeral> liMensagemgeralList) {
        this.liMensagemgeralList = liMensagemgeralList;
    }

    /**
     * Never returns null: a missing row becomes an empty GrConfissweb, which later calls keep
     * using until reloadGrConfiss refetches it.
     */
    public GrConfissweb getGrConfissweb() {
        if (grConfissweb == null) {
            grConfissweb = ejbConfig.queryGrConfisswebFindOne();
            if (grConfissweb == null) {
                grConfissweb = new GrConfissweb();
            } else {
                setTempoAtualizacao(ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "placar.tempoAtualizacao", new Object[]{grConfissweb.getTempoplacarCiw()}, JsfUtil.getContext().getViewRoot().getLocale()));
            }
        }
        return grConfissweb;
    }

    public void setGrConfissweb(GrConfissweb grConfissweb) {
        this.grConfissweb = grConfissweb;
    }

    public String getTempoAtualizacao() {
        return tempoAtualizacao;
    }

    public void setTempoAtualizacao(String tempoAtualizacao) {
        this.tempoAtualizacao = tempoAtualizacao;
    }

    /**
     * A null or empty value falls back to the company's UF, so setting an empty string is undone
     * on the next read.
     */
    public String getUfDefault() {
        if (ufDefault == null || ufDefault.equals("")) {
            ufDefault = getEmpresa().getUfEmp();
        }
        return ufDefault;
    }

    public void setUfDefault(String ufDefault) {
        this.ufDefault = ufDefault;
    }

    /**
     * The first call loads the visible menu entries and derives all exibe flags; later calls
     * return the cached list.
     */
    public List<GrMenuIssWeb> getGrMenuIssWebList() {
        if (grMenuIssWebList == null) {
            setGrMenuIssWebList(ejbConfig.queryGrMenuIssWebVisivel());
            renderizarMenuPublico();
        }
        return grMenuIssWebList;
    }

    public void setGrMenuIssWebList(List<GrMenuIssWeb> grMenuIssWebList) {
        this.grMenuIssWebList = grMenuIssWebList;
    }

    /**
     * Builds a key entity from the company code and the menu code and checks list membership, so
     * the result depends on how GrMenuIssWeb defines equality.
     */
    private boolean exibeMenu(int codMenu) {
        GrMenuIssWeb grMenuIssWeb = new GrMenuIssWeb(getEmpresa().getCodEmp(), codMenu);

        return getGrMenuIssWebList().contains(grMenuIssWeb);
    }

    /**
     * Maps fixed menu codes to flags, with codes 1, 2, 3 and 17 feeding the top-level menu flags
     * and the rest feeding submenus. Every reload that changes the menu or legislation list calls
     * this.
     */
    private void renderizarMenuPublico() {
        exibeMenuCrendenciamento = exibeMenu(1);
        exibeSubMenuNFSeConvencional = exibeMenu(4);
        exibeSubMenuNFSeAvulsa = exibeMenu(5);
        exibeSubMenuNFSeOutroMunicipio = exibeMenu(6);
        exibeSubMenuGrafica = exibeMenu(7);
        exibeSubMenuTomador = exibeMenu(21);
        exibeMenuConsulta = exibeMenu(2);
        exibeSubMenuConsultaAutenticidade = exibeMenu(8);
        exibeSubMenuConsultaPrestadores = exibeMenu(9);
        exibeSubMenuConsultaRps = exibeMenu(10);
        exibeSubMenuConsultaProtocolo = exibeMenu(11);
        exibeSubMenuConsultaAidf = exibeMenu(12);
        exibeSubMenuConsultaAliquotas = exibeMenu(13);
        exibeSubMenuConsultaLoteRps = exibeMenu(14);
        exibeSubMenuReciboRetencao = exibeMenu(15);
        exibeSubMenuConsultarAliquotasSimples = exibeMenu(18);
        exibeSubMenuConsultarSerie = exibeMenu(19);
        exibeSubMenuConsultarEspecie = exibeMenu(20);
        exibeMenuDuvida = exibeMenu(3);
        exibeSubMenuDuvidaManualCredenciamento = exibeMenu(16);
        // Reads the legislation field directly, so a list not yet loaded, or an empty one, hides
        // this menu even when code 17 is visible.
        exibeMenuLegislacao = exibeMenu(17) && (grLegislacaoList != null && !grLegislacaoList.isEmpty());
        exibeSubMenuContador = exibeMenu(22);
        exibeSubMenuInstituicaoFinanceira = exibeMenu(23);
        exibeSubMenuCartorioPedagio = exibeMenu(24);
    }

    /**
     * A null or empty setting shows public messages; any other value shows them only when it is
     * exactly S.
     */
    public boolean isExibeMensagemPublica() {
        if (getGrConfissweb().getUtilizaMensagempublicaCiw() != null && !"".equals(getGrConfissweb().getUtilizaMensagempublicaCiw())) {
            return "S".equals(getGrConfissweb().getUtilizaMensagempublicaCiw());
        }
        return Boolean.TRUE;
    }

    /**
     * Same rule for specific messages: unset means shown.
     */
    public boolean isExibeMensagemEspecifica() {
        if (getGrConfissweb().getUtilizaMensagemespecificaCiw() != null && !"".equals(getGrConfissweb().getUtilizaMensagemespecificaCiw())) {
            return "S".equals(getGrConfissweb().getUtilizaMensagemespecificaCiw());
        }
        return Boolean.TRUE;
    }

    /**
     * Same rule for the scoreboard: unset means shown, and N hides it.
     */
    public boolean isExibePlacar() {
        if (getGrConfissweb().getUtilizaPlacarCiw() != null && !"".equals(getGrConfissweb().getUtilizaPlacarCiw())) {
            return "S".equals(getGrConfissweb().getUtilizaPlacarCiw());
        }
        return Boolean.TRUE;
    }

    /**
     * Queried once on first access; reloadLegislacao refetches it.
     */
    public List<GrLegislacao> getGrLegislacaoList() {
        if (grLegislacaoList == null) {
            grLegislacaoList = ejbLegislacao.recuperarLegislacaoIss(getEmpresa().getCodEmp());
        }
        return grLegislacaoList;
    }

    public void setGrLegislacaoList(List<GrLegislacao> grLegislacaoList) {
        this.grLegislacaoList = grLegislacaoList;
    }

    /**
     * No lazy load: these manual getters return null until gerarManuais has run loadManuais.
     */
    public List<GrManuais> getGrManuaisOutroMunicipioList() {
        return grManuaisOutroMunicipioList;
    }

    public void setGrManuaisOutroMunicipioList(List<GrManuais> grManuaisOutroMunicipioList) {
        this.grManuaisOutroMunicipioList = grManuaisOutroMunicipioList;
    }

    public List<GrManuais> getGrManuaisAvulsoList() {
        return grManuaisAvulsoList;
    }

    public void setGrManuaisAvulsoList(List<GrManuais> grManuaisAvulsoList) {
        this.grManuaisAvulsoList = grManuaisAvulsoList;
    }

    public List<GrManuais> getGrManuaisConvencionalList() {
        return grManuaisConvencionalList;
    }

    public void setGrManuaisConvencionalList(List<GrManuais> grManuaisConvencionalList) {
        this.grManuaisConvencionalList = grManuaisConvencionalList;
    }

    public List<GrManuais> getGrManuaisDesifList() {
        return grManuaisDesifList;
    }

    public void setGrManuaisDesifList(List<GrManuais> grManuaisDesifList) {
        this.grManuaisDesifList = grManuaisDesifList;
    }

    public List<GrManuais> getGrManuaisPublicosList() {
        return grManuaisPublicosList;
    }

    public void setGrManuaisPublicosList(List<GrManuais> grManuaisPublicosList) {
        this.grManuaisPublicosList = grManuaisPublicosList;
    }

    /**
     * Lazy load that also sets fichaCompensacao, so the flag agrees with the list however it was
     * first loaded.
     */
    public List<GrConveniosWeb> getGrConveniosWebList() {
        if (grConveniosWebList == null) {
            grConveniosWebList = ejbConvenios.queryGrConveniosWebFind2Iss(getEmpresa().getCodEmp());
            fichaCompensacao = grConveniosWebList != null && !grConveniosWebList.isEmpty();
        }
        return grConveniosWebList;
    }

    public void setGrConveniosWebList(List<GrConveniosWeb> grConveniosWebList) {
        this.grConveniosWebList = grConveniosWebList;
    }

    /**
     * Reflects the last load of the convenios list and is false before any load.
     */
    public boolean isFichaCompensacao() {
        return fichaCompensacao;
    }

    /**
     * These five flags are recomputed only by buscarFuncionalidadesMobiliario, which runs at
     * startup and in reloadMensagens.
     */
    public boolean isIsDebitosMobiliarioVisivel() {
        return isDebitosMobiliarioVisivel;
    }

    public boolean isIsExtratoMobiliarioVisivel() {
        return isExtratoMobiliarioVisivel;
    }

    public boolean isIsCarneMobiliarioVisivel() {
        return isCarneMobiliarioVisivel;
    }

    public boolean isIsCertidaoNegativaMobiliarioVisivel() {
        return isCertidaoNegativaMobiliarioVisivel;
    }

    public boolean isIsCertidaoCancelamentoMobiliarioVisivel() {
        return isCertidaoCancelamentoMobiliarioVisivel;
    }

    /**
     * The menu flags below are plain reads; they change only when renderizarMenuPublico runs.
     */
    public boolean isExibeMenuCrendenciamento() {
        return exibeMenuCrendenciamento;
    }

    public boolean isExibeSubMenuNFSeConvencional() {
        return exibeSubMenuNFSeConvencional;
    }

    public boolean isExibeSubMenuNFSeAvulsa() {
        return exibeSubMenuNFSeAvulsa;
    }

    public boolean isExibeSubMenuNFSeOutroMunicipio() {
        return exibeSubMenuNFSeOutroMunicipio;
    }

    public boolean isExibeSubMenuGrafica() {
        return exibeSubMenuGrafica;
    }

    public boolean isExibeSubMenuTomador() {
        return exibeSubMenuTomador;
    }

    public boolean isExibeMenuConsulta() {
        return exibeMenuConsulta;
    }

    public boolean isExibeSubMenuConsultaAutenticidade() {
        return exibeSubMenuConsultaAutenticidade;
    }

    public boolean isExibeSubMenuConsultaPrestadores() {
        return exibeSubMenuConsultaPrestadores;
    }

    public boolean isExibeSubMenuConsultaRps() {
        return exibeSubMenuConsultaRps;
    }

    public boolean isExibeSubMenuConsultaProtocolo() {
        return exibeSubMenuConsultaProtocolo;
    }

    public boolean isExibeSubMenuConsultaAidf() {
        return exibeSubMenuConsultaAidf;
    }

    public boolean isExibeSubMenuConsultaAliquotas() {
        return exibeSubMenuConsultaAliquotas;
    }

    public boolean isExibeSubMenuConsultaLoteRps() {
        return exibeSubMenuConsultaLoteRps;
    }

    public boolean isExibeSubMenuReciboRetencao() {
        return exibeSubMenuReciboRetencao;
    }

    public boolean isExibeSubMenuConsultarAliquotasSimples() {
        return exibeSubMenuConsultarAliquotasSimples;
    }

    public boolean isExibeMenuDuvida() {
        return exibeMenuDuvida;
    }

    public boolean isExibeMenuLegislacao() {
        return exibeMenuLegislacao;
    }

    public boolean isExibeSubMenuDuvidaManualCredenciamento() {
        return exibeSubMenuDuvidaManualCredenciamento;
    }

    public boolean isExibeSubMenuConsultarSerie() {
        return exibeSubMenuConsultarSerie;
    }

    public boolean isExibeSubMenuConsultarEspecie() {
        return exibeSubMenuConsultarEspecie;
    }

    public boolean isExibeSubMenuContador() {
        return exibeSubMenuContador;
    }

    public boolean isExibeSubMenuInstituicaoFinanceira() {
        return exibeSubMenuInstituicaoFinanceira;
    }

    public boolean isExibeSubMenuCartorioPedagio() {
        return exibeSubMenuCartorioPedagio;
    }

    /**
     * Lazy load through loadConfig, which also republishes its values to Constantes.
     */
    public LiConfig getLiConfig() {
        if (liConfig == null) {
            loadConfig();
        }
        return liConfig;
    }

    public void setLiConfig(LiConfig liConfig) {
        this.liConfig = liConfig;
    }

    /**
     * Returns true only when AlteraexcluiAceiteDectCiw is exactly S; null or any other value gives
     * false.
     */
    public boolean isPermitidoExcluirAlterarNotaAceitaDecTomador() {
        return "S".equals(getGrConfissweb().getAlteraexcluiAceiteDectCiw());
    }

    public String getVersao() {
        return versao;
    }

    /**
     * Returns a path relative to the web root for the banner file written by gerarBanner, or null
     * when no banner bytes are set.
     */
    public String getLogoBanner() {
        if (getGrConfissweb().getBannerTopoCiw() != null) {
            return "temp/" + getGrConfissweb().getNomeBannerCiw();
        }
        return null;
    }

    /**
     * Relative path to the logo written by gerarImagemLogo, using the same fallback to jpg.
     */
    public String getLogo() {
        return "temp_images/logo." + (!Utils.isNullOrEmpty(getEmpresa().getExtensaologoEmp()) ? getEmpresa().getExtensaologoEmp() : "jpg");
    }

    /**
     * Retries the load on each call while confEmail stays null, which happens whenever no email
     * code is configured.
     */
    public GrConfEmail getConfEmail() {
        if (confEmail == null) {
            loadGrConfEmail();
        }
        return confEmail;
    }

    /**
     * Loads email settings only for a non-null, non-zero code; otherwise the previous confEmail is
     * left as it was.
     */
    private void loadGrConfEmail() {
        if (!Utils.isNullOrZero(getGrConfissweb().getCodCemCiw())) {
            confEmail = ejbConfig.getGrConfEmail(getGrConfissweb().getCodCemCiw());
        }
    }
}
