/*
 * Checks a national-layout DPS received through the web service and turns it into an LiNotafiscal
 * ready for issuing. validarDPS is the entry point and runs a fixed sequence of checks; each check
 * throws ZalletoExceptionWS with a message key at its first violation, so only one error is
 * reported per call. Earlier results feed later steps. The provider ContribuinteVO drives the
 * tomador, usage and emission-rule checks. The resolved LC116 activity and service place form the
 * incidence data, which selects the incidence municipality used by the special-regime check, the
 * rate lookup and the outside-municipality flag. The bean keeps no mutable state of its own beyond
 * its injected session beans.
 */
package br.com.zalleto.issweb.nacional;

import br.com.zalleto.issweb.business.SessionBeanAtividadeDesdobro;
import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanMoeda;
import br.com.zalleto.issweb.business.SessionBeanMunicipioLocal;
import br.com.zalleto.issweb.business.SessionBeanPaisesLocal;
import br.com.zalleto.issweb.business.SessionBeanRegrasEmissaoNota;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.emissao.SessionBeanIncidencia;
import br.com.zalleto.issweb.business.emissao.SessionBeanValidarAliquota;
import br.com.zalleto.issweb.business.emissao.SessionBeanValidarEmissao;
import br.com.zalleto.issweb.business.ws.nfse.ConverterLiNotafiscalPadraoNacionalBean;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanNFSeNacionalWS;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanWS;
import br.com.zalleto.issweb.enums.TipoNfseWS;
import br.com.zalleto.issweb.enums.nfsenac.RegimeApuracaoSimples;
import br.com.zalleto.issweb.enums.nfsenac.StatusEnvioNotaNacional;
import br.com.zalleto.issweb.enums.nfsenac.TipoEmitenteDPS;
import br.com.zalleto.issweb.enums.nfsenac.TributacaoIssqn;
import br.com.zalleto.issweb.nacional.enums.RegimeEspecialTributacaoNacional;
import br.com.zalleto.issweb.nacional.enums.SituacaoSimplesNacional;
import br.com.zalleto.issweb.nacional.enums.TipoRetencaoISSQN;
import br.com.zalleto.issweb.nacional.schema.TCAtvEvento;
import br.com.zalleto.issweb.nacional.schema.TCDPS;
import br.com.zalleto.issweb.nacional.schema.TCInfDPS;
import br.com.zalleto.issweb.nacional.schema.TCInfoObra;
import br.com.zalleto.issweb.nacional.schema.TCInfoPessoa;
import br.com.zalleto.issweb.nacional.schema.TCRTCInfoIBSCBS;
import br.com.zalleto.issweb.nacional.schema.TCRTCListaDoc;
import br.com.zalleto.issweb.nacional.schema.TCSubstituicao;
import br.com.zalleto.issweb.nacional.schema.TCTribFederal;
import br.com.zalleto.issweb.nacional.validacao.ValidarIntermediario;
import br.com.zalleto.issweb.nacional.validacao.ValidarTomador;
import br.com.zalleto.issweb.persistence.GrBacen;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiCadativ;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiServicoNbs;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.util.CompareNumbersUtils;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.NotafiscalUtil;
import br.com.zalleto.issweb.util.enums.Operacao;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.vo.AliquotaVO;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.DadosIncidenciaVO;
import br.com.zalleto.issweb.vo.FiltroAliquotaVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.Duration;
import org.joda.time.LocalDate;

/**
 * Stateless validator for a national-layout DPS. It runs without a container transaction and
 * returns the converted LiNotafiscal, or throws ZalletoExceptionWS with a message key.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class ValidarDPSBean {

  /**
   * Resource bundle selector for national web-service messages, kept as a shared public constant.
   */
  public static final Resource NACIONAL = Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL;
  /**
   * Full six-digit cTribNac codes, compared whole. validarObra requires an obra block for these
   * codes, and validarImovel rejects an IBS/CBS imovel block for them.
   */
  public static final List<String> codigosObrigatoriosObra = Arrays.asList("070201", "070202", "070401", "070501", "070502", "070601", "070602", "070701", "070801", "071701", "071901");
  /**
   * cIndOp values of the IBS/CBS group that require an imovel block. validarImovel also rejects an
   * imovel block whose cIndOp is not in this list.
   */
  public static final List<String> codigosIndOpObrigatoriosImovel = Arrays.asList("020101", "020201", "020301");
  /**
   * Four-character prefixes compared with the first four characters of cTribNac in validarIbsCbs.
   * They decide whether tpOper must be present or must be absent.
   */
  public static final List<String> codigosLc116TpOper = Arrays.asList("2505", "1509", "1712", "1005");

  /**
   * Used for the emission permission check on the national web service and for detecting a DPS
   * that was already converted.
   */
  @EJB
  private SessionBeanWS ejbWS;
  /**
   * Resolves the provider's registration from its CPF/CNPJ and municipal registration (IM).
   */
  @EJB(name = "SessionBeanUsuario")
  private SessionBeanUsuarioLocal ejbUsuarios;
  /**
   * Country lookups by ISO alpha-2 code, both as an existence test and as a GrBacen record.
   */
  @EJB(name = "SessionBeanPaises")
  private SessionBeanPaisesLocal ejbPais;
  @EJB(name = "SessionBeanContribuintes")
  private SessionBeanContribuintesLocal ejbContribuintes;
  /**
   * Municipality lookups by IBGE code, used for every address and service-place municipality in
   * the DPS.
   */
  @EJB(name = "SessionBeanMunicipio")
  private SessionBeanMunicipioLocal ejbMunicipio;
  @EJB(name = "SessionBeanConfig")
  private SessionBeanConfigLocal ejbConfig;
  @EJB
  private SessionBeanRegrasEmissaoNota ejbRegrasEmissaoNota;
  @EJB
  private SessionBeanAtividadeDesdobro ejbAtividadeDesdobro;
  @EJB
  private SessionBeanIncidencia ejbIncidencia;
  @EJB
  private SessionBeanMoeda ejbMoeda;
  @EJB
  private SessionBeanValidarAliquota ejbValidarAliquota;
  /**
   * Builds the LiNotafiscal from the DPS and builds the GrTomador for a retaining intermediary.
   */
  @EJB
  private ConverterLiNotafiscalPadraoNacionalBean ejbConverterLiNotafiscalPadraoNacional;
  @EJB
  private SessionBeanValidarEmissao ejbValidarEmissao;
  /**
   * Finds the note to be replaced by its access key.
   */
  @EJB
  private SessionBeanNFSeNacionalWS ejbNFSeNacionalWS;

  /**
   * Needs dps, infDPS and the nested serv, valores, trib, tribMun and prest groups to be non-null,
   * because the checks dereference them without tests. liConfig supplies the substitution
   * permission, the emission deadline and the emission rules. codigoUsuario is only passed on to
   * the conversion. The result already has its substitution target, incidence municipality and
   * rate attached.
   */
  public LiNotafiscal validarDPS(TCDPS dps, Integer codigoUsuario, LiConfig liConfig) throws ZalletoExceptionWS {
    TCInfDPS infDPS = dps.getInfDPS();
    // The single system configuration row. It is read once and passed to the MEI block, the rate
    // lookup, the conversion and the final emission validation.
    GrConfissweb grConfissweb = ejbConfig.queryGrConfisswebFindOne();

    // Runs before every other check because later steps need the ContribuinteVO. This is also why
    // an unknown provider is reported before a wrong layout version.
    ContribuinteVO contribuinteVO = recuperarValidarPrestador(infDPS, grConfissweb);

    validarVersaoLayout(dps);
    // validarEmitente rejects every tpEmit other than PRESTADOR, including an unknown code. Every
    // check called after it therefore sees only PRESTADOR. recuperarValidarPrestador runs before
    // it and still meets the other emitter types.
    validarEmitente(dps);
    validarLocalidadeEmissora(dps);
    verificarValidacaoTomador(infDPS, contribuinteVO);
    verificarValidacaoIntermediario(infDPS);

    // Exceptions from the usage check propagate unchanged; only the emission-rule check below is
    // rewrapped.
    ejbWS.validarUsoNfseWS(contribuinteVO, Operacao.EMITIR, TipoNfseWS.NACIONAL);

    try {
      // The rule bean throws plain ZalletoException, so its key and parameters are copied into a
      // ZalletoExceptionWS that carries the DPS.
      ejbRegrasEmissaoNota.verificarEmissaoNfse(liConfig, contribuinteVO);
    } catch (ZalletoException fe) {
      throw new ZalletoExceptionWS(fe.getResource_bundle_key(), fe.getParams(), dps.getInfDPS());
    }

    // Returns null when there is no subst group. The note it returns is attached to the converted
    // note further down.
    LiNotafiscal notaQueVaiSerSubstituida = validarSubstituicao(liConfig, infDPS);
    validarPrazoConverterRPStoNFSe(liConfig, infDPS);
    validarSituacaoSimples(infDPS, contribuinteVO);
    validarExigibilidade(infDPS, contribuinteVO);

    // Integer.valueOf(nDPS) raises NumberFormatException, not a keyed error, when nDPS is not
    // numeric. The same number, series, municipal registration and CPF/CNPJ already converted to
    // an NFSe gives N-E0014.
    if (ejbWS.isDPSConvertidoNFSe(Integer.valueOf(infDPS.getNDPS()), infDPS.getSerie(), contribuinteVO.getInscricaoMunicipal(), contribuinteVO.getCpfCnpj())) {
      throw new ZalletoExceptionWS("N-E0014", null, infDPS);
    }

    // Yields the activity reloaded with its rate data. It is reused for the incidence data, the
    // conversion and the final emission validation.
    LiAtivdesdo liAtivdesdo = validarAtividadeLc116Contribuinte(contribuinteVO, infDPS);
    // These content checks run in this order and stop at the first failure. validarNBS and
    // validarComExt both depend on condicoesE0318 for the foreign-operation case.
    validarNBS(infDPS);
    validarComExt(infDPS);
    validarObra(infDPS);
    validarAtvEvento(infDPS);
    validarLocalPrestacao(infDPS);
    validarInfoComplem(infDPS);
    validarValores(infDPS);
    validarTributos(infDPS);
    validarIbsCbs(infDPS);

    // Combines the provider, the resolved activity and the service municipality. The same
    // PrestadorVO object inside it later receives the declared rate in validarAliquota.
    DadosIncidenciaVO dadosIncidenciaVO = getDadosIncidenciaVO(contribuinteVO, infDPS, liAtivdesdo);

    // The incidence municipality feeds three steps: the regime check's outside-municipality rule,
    // the rate check (through the same incidence data) and the incidence fields set on the
    // converted note.
    Municipio municipioIncidencia = ejbIncidencia.getMunicipioIncidencia(dadosIncidenciaVO);

    validarRegimeEspecial(infDPS, contribuinteVO, municipioIncidencia);

    AliquotaVO aliquotaVO;
    try {
      // Only the duplicated-rate key is reported from the NFSe bundle. Every other rate error uses
      // the two-argument constructor and carries no DPS.
      aliquotaVO = validarAliquota(contribuinteVO, infDPS, dadosIncidenciaVO, grConfissweb);
    } catch (ZalletoException fe) {
      if (fe.getResource_bundle_key().equals("notaFiscal.atividade.valoraliquota.duplicado")) {
        throw new ZalletoExceptionWS(fe.getResource_bundle_key(), fe.getParams(), Resource.RESOURCE_BUNDLE_NFSE);
      } else {
        throw new ZalletoExceptionWS(fe.getResource_bundle_key(), fe.getParams());
      }
    }

    try {
      // The series must parse as an Integer. Because this happens after the rate lookup, a
      // non-numeric series is reported as N3 only when every earlier check has passed. It is
      // logged at SEVERE before the rethrow.
      Integer.valueOf(infDPS.getSerie());
    } catch (NumberFormatException e) {
      Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.toString());
      throw new ZalletoExceptionWS("N3", null, infDPS);
    }

    // Runs after the series check, so validarIdDps can rely on a numeric series when it pads it.
    validarIdDps(infDPS);

    // Conversion is tagged with the web-service origin. The flags and links set just after are not
    // part of the conversion itself.
    LiNotafiscal liNotafiscal = ejbConverterLiNotafiscalPadraoNacional.getLiNotafiscalConvertida(infDPS, contribuinteVO, liAtivdesdo, grConfissweb, liConfig, aliquotaVO, codigoUsuario, OrigemServicoEnum.WEB_SERVICE);
    liNotafiscal.setNacional(Boolean.TRUE);
    liNotafiscal.setAliquotaVO(aliquotaVO);
    liNotafiscal.setNotaParaSubstituir(notaQueVaiSerSubstituida);
    liNotafiscal.setInfDPS(infDPS);

    // The free-text reason is copied only when a subst group exists and xMotivo is set; otherwise
    // the field is left as the converter produced it.
    if (infDPS.getSubst() != null && infDPS.getSubst().getXMotivo() != null) {
      liNotafiscal.setMotivoCancelamentoSubstituicao(infDPS.getSubst().getXMotivo());
    }

    atribuirMunicipioIncidenciaLiNotafiscal(municipioIncidencia, liNotafiscal);

    try {
      // An intermediary GrTomador is passed only when ISS is retained by the intermediary. Errors
      // are rewrapped with the NFSe bundle, like the duplicated-rate case above.
      ejbValidarEmissao.validarEmissao(contribuinteVO, liNotafiscal, getIntermediario(infDPS), liAtivdesdo, liConfig, grConfissweb, false);
    } catch (ZalletoException fe) {
      throw new ZalletoExceptionWS(fe.getResource_bundle_key(), fe.getParams(), Resource.RESOURCE_BUNDLE_NFSE);
    }
    return liNotafiscal;
  }

  /**
   * The whole IBS/CBS block is optional. When it is absent, the recipient, property and
   * reimbursement-document checks are skipped too. cTribNac must have at least four characters, or
   * substring throws StringIndexOutOfBoundsException.
   */
  private void validarIbsCbs(TCInfDPS infDPS) throws ZalletoExceptionWS {

    if (infDPS.getIBSCBS() == null) {
      return;
    }

    TCRTCInfoIBSCBS ibscbs = infDPS.getIBSCBS();
    String codigoLc116 = infDPS.getServ().getCServ().getCTribNac().substring(0, 4);
    // Together with the next test, tpOper must be present exactly when the cTribNac prefix is
    // listed or tpEnteGov is set. For example, cTribNac "150901" gives prefix "1509", which is
    // listed, so a missing tpOper gives N-E0903.
    if (ibscbs.getTpOper() == null && (codigosLc116TpOper.contains(codigoLc116) || ibscbs.getTpEnteGov() != null)) {
      throw new ZalletoExceptionWS("N-E0903", infDPS);
    }

    if (ibscbs.getTpOper() != null && (!codigosLc116TpOper.contains(codigoLc116) && ibscbs.getTpEnteGov() == null)) {
      throw new ZalletoExceptionWS("N-E0904", infDPS);
    }

    // tpOper "1", "4" and "5" must not carry NFSe references, and "2" and "3" must carry them. A
    // gRefNFSe group with a null list counts as no references.
    if (ibscbs.getGRefNFSe() != null && ibscbs.getGRefNFSe().getRefNFSe() != null) {
      if ("1".equals(ibscbs.getTpOper()) || "4".equals(ibscbs.getTpOper()) || "5".equals(ibscbs.getTpOper())) {
        throw new ZalletoExceptionWS("N-E0906", infDPS);
      }
      for (String s : ibscbs.getGRefNFSe().getRefNFSe()) {

      }
    } else if ("2".equals(ibscbs.getTpOper()) || "3".equals(ibscbs.getTpOper())) {
      throw new ZalletoExceptionWS("N-E0905", infDPS);
    }

    // These three run only when the IBS/CBS block exists, so each can read getIBSCBS() without a
    // null test.
    validarDestinatario(infDPS);
    validarImovel(infDPS);
    validarDocsRee(infDPS);
  }

  /**
   * A dest group is allowed only with indDest "1", but indDest "1" without dest passes. The CNPJ
   * is checked whenever it is non-null, while the CPF is checked only when it is non-empty.
   */
  private void validarDestinatario(TCInfDPS infDPS) throws ZalletoExceptionWS {
    TCRTCInfoIBSCBS ibscbs = infDPS.getIBSCBS();
    if (ibscbs.getDest() != null && !"1".equals(ibscbs.getIndDest())) {
      throw new ZalletoExceptionWS("N-E0910", infDPS);
    }

    if (ibscbs.getDest() == null) {
      return;
    }

    if (ibscbs.getDest().getCNPJ() != null && !Utils.valida_cnpj(ibscbs.getDest().getCNPJ())) {
      throw new ZalletoExceptionWS("N-E0911", infDPS);
    }

    if (StringUtils.isNotEmpty(ibscbs.getDest().getCPF()) && !Utils.valida_cpf(ibscbs.getDest().getCPF())) {
      throw new ZalletoExceptionWS("N-E0913", infDPS);
    }

  }

  private void validarImovel(TCInfDPS infDPS) throws ZalletoExceptionWS {
    TCRTCInfoIBSCBS ibscbs = infDPS.getIBSCBS();

    if (ibscbs.getImovel() == null) {
      // With no imovel block, the block is still mandatory for the cIndOp values in
      // codigosIndOpObrigatoriosImovel.
      if (codigosIndOpObrigatoriosImovel.contains(ibscbs.getCIndOp())) {
        throw new ZalletoExceptionWS("N-E0932", infDPS);
      } else {
        return;
      }
    }

    // A present imovel block is rejected for obra codes and for any cIndOp outside the required
    // list, in that order.
    if (codigosObrigatoriosObra.contains(infDPS.getServ().getCServ().getCTribNac())) {
      throw new ZalletoExceptionWS("N-E0931", infDPS);
    }

    if (!codigosIndOpObrigatoriosImovel.contains(ibscbs.getCIndOp())) {
      throw new ZalletoExceptionWS("N-E0928", infDPS);
    }

    if (ibscbs.getImovel().getEnd() != null) {
      // A property address must be foreign exactly when cPaisPrestacao is set. For example, a
      // foreign service country with a national property address gives N-E0934. getLocPrest() must
      // be non-null.
      if (infDPS.getServ().getLocPrest().getCPaisPrestacao() != null && ibscbs.getImovel().getEnd().getEndExt() == null) {
        throw new ZalletoExceptionWS("N-E0934", infDPS);
      } else if (infDPS.getServ().getLocPrest().getCPaisPrestacao() == null && ibscbs.getImovel().getEnd().getEndExt() != null) {
        throw new ZalletoExceptionWS("N-E0935", infDPS);
      }
    }
  }

  /**
   * Checks each reimbursement document in order and stops at the first failing one.
   * ibscbs.getValores() must be non-null whenever the IBS/CBS block exists.
   */
  private void validarDocsRee(TCInfDPS infDPS) throws ZalletoExceptionWS {
    TCRTCInfoIBSCBS ibscbs = infDPS.getIBSCBS();

    if (ibscbs.getValores().getGReeRepRes() != null) {
      for (TCRTCListaDoc documento : ibscbs.getValores().getGReeRepRes().getDocumentos()) {

        if (documento.getDFeNacional() != null) {
          String tipoChaveDFe = documento.getDFeNacional().getTipoChaveDFe();
          String chaveDFe = documento.getDFeNacional().getChaveDFe();
          // tipoChaveDFe "1" needs exactly 50 digits, and "2" or "3" need exactly 44. Other key
          // types are not checked. A null tipoChaveDFe or chaveDFe raises NullPointerException.
          if ((tipoChaveDFe.equals("1") && !chaveDFe.matches("\\d{50}")) || ((tipoChaveDFe.equals("2") || tipoChaveDFe.equals("3")) && !chaveDFe.matches("\\d{44}"))) {
            throw new ZalletoExceptionWS("N-E0940", infDPS);
          }
        } else if (documento.getDocFiscalOutro() != null) {
          // For documents outside the national DFe, the competence date may not be later than the
          // fixed cutoff in the code. The document municipality code is parsed with
          // Integer.parseInt, so a non-numeric code raises NumberFormatException.
          if (NfseNacionalUtils.isoLocalDate(documento.getDtCompDoc()).after(NfseNacionalUtils.isoLocalDate("2025-12-31"))) {
            throw new ZalletoExceptionWS("N-E0942", infDPS);
          }
          if (!ejbMunicipio.isMunicipioExistePorCodigoIBGE(Integer.parseInt(documento.getDocFiscalOutro().getCMunDocFiscal()))) {
            throw new ZalletoExceptionWS("N-E0943", infDPS);
          }
        }

        if (documento.getFornec() != null) {
          if (documento.getFornec().getCNPJ() != null && !Utils.valida_cnpj(documento.getFornec().getCNPJ())) {
            throw new ZalletoExceptionWS("N-E0945", infDPS);
          }
          if (StringUtils.isNotEmpty(documento.getFornec().getCPF()) && !Utils.valida_cpf(documento.getFornec().getCPF())) {
            throw new ZalletoExceptionWS("N-E0947", infDPS);
          }
        }

        // Both dates go through NfseNacionalUtils.isoLocalDate. An emission date equal to the
        // competence date passes; only an earlier one is rejected.
        Date dataEmissao = NfseNacionalUtils.isoLocalDate(documento.getDtEmiDoc());
        Date dataCompetencia = NfseNacionalUtils.isoLocalDate(documento.getDtCompDoc());
        if (dataEmissao.before(dataCompetencia)) {
          throw new ZalletoExceptionWS("N-E0950", infDPS);
        }

        // The free-text type description is allowed only with type "99".
        if (!documento.getTpReeRepRes().equals("99") && documento.getXTpReeRepRes() != null) {
          throw new ZalletoExceptionWS("N-E0952", infDPS);
        }

        // Each document amount is compared alone against vServ as a double; amounts are not
        // summed. With vServ "100.00", a document of "100.00" passes and "100.01" gives N-E0953.
        double valorServico = Double.parseDouble(infDPS.getValores().getVServPrest().getVServ());
        double valorReembolso = Double.parseDouble(documento.getVlrReeRepRes());
        if (valorReembolso > valorServico) {
          throw new ZalletoExceptionWS("N-E0953", infDPS);
        }
      }
    }
  }

  /**
   * Federal taxes are optional. All amounts are parsed from their strings with new BigDecimal, so
   * a malformed value raises NumberFormatException.
   */
  private void validarTributos(TCInfDPS infDPS) throws ZalletoExceptionWS {
    if (infDPS.getValores().getTrib().getTribFed() == null) {
      return;
    }

    TCTribFederal tribFed = infDPS.getValores().getTrib().getTribFed();
    BigDecimal baseCalculoPisCofins;
    BigDecimal valorServico = new BigDecimal(infDPS.getValores().getVServPrest().getVServ());

    if (tribFed.getPiscofins() != null) {
      if (tribFed.getPiscofins().getVBCPisCofins() != null) {
        baseCalculoPisCofins = new BigDecimal(tribFed.getPiscofins().getVBCPisCofins());
        if (CompareNumbersUtils.isGreaterThan(baseCalculoPisCofins, valorServico)) {
          throw new ZalletoExceptionWS("N-E0677", infDPS);
        }
      } else {
        // With no base informed, -1 is used as the base. An informed vPis or vCofins is then
        // compared against -1 × rate / 100; for example, a rate of 1.65 gives -0.0165, which
        // rounds to -0.02.
        baseCalculoPisCofins = new BigDecimal(-1);
      }

      if (tribFed.getPiscofins().getPAliqPis() != null) {
        BigDecimal aliquotaPis = new BigDecimal(tribFed.getPiscofins().getPAliqPis());
        // Rates must lie in the range 0 to 100, both ends included.
        if (CompareNumbersUtils.isLessThan(aliquotaPis, BigDecimal.ZERO) || CompareNumbersUtils.isGreaterThan(aliquotaPis, Constantes.ONE_HUNDRED)) {
          throw new ZalletoExceptionWS("N-E0686", infDPS);
        }
        if (tribFed.getPiscofins().getVPis() != null) {
          BigDecimal valorPis = new BigDecimal(tribFed.getPiscofins().getVPis());
          // The expected PIS is base × rate / 100, rounded to two places with HALF_EVEN. For
          // example, base 1000.00 and rate 0.65 give 6.5000, which rounds to 6.50. COFINS below
          // follows the same rule.
          if (CompareNumbersUtils.isDifferentFrom(valorPis, baseCalculoPisCofins.multiply(aliquotaPis).divide(Constantes.ONE_HUNDRED, 2, RoundingMode.HALF_EVEN))) {
            throw new ZalletoExceptionWS("N-E0694", infDPS);
          }
        }
      }

      if (tribFed.getPiscofins().getPAliqCofins() != null) {
        BigDecimal aliquotaCofins = new BigDecimal(tribFed.getPiscofins().getPAliqCofins());
        if (CompareNumbersUtils.isLessThan(aliquotaCofins, BigDecimal.ZERO) || CompareNumbersUtils.isGreaterThan(aliquotaCofins, Constantes.ONE_HUNDRED)) {
          throw new ZalletoExceptionWS("N-E0692", infDPS);
        }
        if (tribFed.getPiscofins().getVCofins() != null) {
          BigDecimal valorCofins = new BigDecimal(tribFed.getPiscofins().getVCofins());
          if (CompareNumbersUtils.isDifferentFrom(valorCofins, baseCalculoPisCofins.multiply(aliquotaCofins).divide(Constantes.ONE_HUNDRED, 2, RoundingMode.HALF_EVEN))) {
            throw new ZalletoExceptionWS("N-E0696", infDPS);
          }
        }
      }
    }

    if (tribFed.getVRetCP() != null) {
      BigDecimal valorCP = new BigDecimal(tribFed.getVRetCP());
      // A retained CP amount must be strictly between zero and vServ. With vServ 100, the values 0
      // and 100 are rejected and 99.99 passes. IRRF and CSLL below use the same bounds.
      if (!CompareNumbersUtils.isGreaterThan(valorCP, BigDecimal.ZERO) || !CompareNumbersUtils.isLessThan(valorCP, valorServico)) {
        throw new ZalletoExceptionWS("N-E0699", infDPS);
      }
    }

    if (tribFed.getVRetIRRF() != null) {
      BigDecimal valorIRRF = new BigDecimal(tribFed.getVRetIRRF());
      if (!CompareNumbersUtils.isGreaterThan(valorIRRF, BigDecimal.ZERO) || !CompareNumbersUtils.isLessThan(valorIRRF, valorServico)) {
        throw new ZalletoExceptionWS("N-E0700", infDPS);
      }
    }

    if (tribFed.getVRetCSLL() != null) {
      // When CSLL is retained, tpRetPisCofins "0" is rejected. When CSLL is absent, only
      // tpRetPisCofins "0" or "2", or no value at all, is accepted.
      if (tribFed.getPiscofins() != null && tribFed.getPiscofins().getTpRetPisCofins() != null && tribFed.getPiscofins().getTpRetPisCofins().equals("0")) {
        throw new ZalletoExceptionWS("N-E0720", infDPS);
      }
      BigDecimal valorCSLL = new BigDecimal(tribFed.getVRetCSLL());
      if (!CompareNumbersUtils.isGreaterThan(valorCSLL, BigDecimal.ZERO) || !CompareNumbersUtils.isLessThan(valorCSLL, valorServico)) {
        throw new ZalletoExceptionWS("N-E0701", infDPS);
      }
    } else {
      if (tribFed.getPiscofins() != null && tribFed.getPiscofins().getTpRetPisCofins() != null && (!tribFed.getPiscofins().getTpRetPisCofins().equals("0") && !tribFed.getPiscofins().getTpRetPisCofins().equals("2"))) {
        throw new ZalletoExceptionWS("N-E0724", infDPS);
      }
    }
  }

  private void validarVersaoLayout(TCDPS dps) throws ZalletoExceptionWS {
    // The version is compared as an exact string, so "1.1" or "1.010" is rejected. A null versao
    // raises NullPointerException.
    if (!dps.getVersao().equals("1.01")) {
      throw new ZalletoExceptionWS("N13", new Object[]{"1.01"}, dps.getInfDPS());
    }
  }

  private void validarValores(TCInfDPS infDPS) throws ZalletoExceptionWS {
    TipoEmitenteDPS tpEmit = TipoEmitenteDPS.of(infDPS.getTpEmit());
    // vReceb must be present exactly when the emitter is an intermediary, and then it may not be
    // below vServ. Since only PRESTADOR reaches this check, vReceb must in practice be absent.
    if (infDPS.getValores().getVServPrest().getVReceb() == null) {
      if (tpEmit == TipoEmitenteDPS.INTERMEDIARIO) {
        throw new ZalletoExceptionWS("N-E0423", null, infDPS);
      }
    } else {
      if (tpEmit != TipoEmitenteDPS.INTERMEDIARIO) {
        throw new ZalletoExceptionWS("N-E0424", null, infDPS);
      }
      double valorRecebido = Double.parseDouble(infDPS.getValores().getVServPrest().getVReceb());
      double valorServico = Double.parseDouble(infDPS.getValores().getVServPrest().getVServ());
      if (valorRecebido < valorServico) {
        throw new ZalletoExceptionWS("N-E0425", null, infDPS);
      }
    }

    TributacaoIssqn tribIssqn = TributacaoIssqn.of(infDPS.getValores().getTrib().getTribMun().getTribISSQN());
    // A deduction or reduction needs a taxable operation and a regEspTrib string equal to NENHUM's
    // code. A null regEspTrib raises NullPointerException here.
    if (infDPS.getValores().getVDedRed() != null) {
      if (tribIssqn != TributacaoIssqn.OPERACAO_TRIBUTAVEL) {
        throw new ZalletoExceptionWS("N-E0435", null, infDPS);
      }
      if (!infDPS.getPrest().getRegTrib().getRegEspTrib().equals(RegimeEspecialTributacaoNacional.NENHUM.codigo)) {
        throw new ZalletoExceptionWS("N-E0438", null, infDPS);
      }
    }

    // cTribNac "990101" is accepted only with the non-incidence ISSQN taxation.
    if (infDPS.getServ().getCServ().getCTribNac().equals("990101") && tribIssqn != TributacaoIssqn.NAO_INCIDENCIA) {
      throw new ZalletoExceptionWS("N-E0532", infDPS);
    }
  }

  private void validarInfoComplem(TCInfDPS infDPS) throws ZalletoExceptionWS {
    if (infDPS.getServ().getInfoCompl() != null) {
      TipoEmitenteDPS tpEmit = TipoEmitenteDPS.of(infDPS.getTpEmit());
      // Only emitters other than the provider must give docRef in the complementary information.
      if (tpEmit != TipoEmitenteDPS.PRESTADOR) {
        if (infDPS.getServ().getInfoCompl().getDocRef() == null) {
          throw new ZalletoExceptionWS("N-E0420", null, infDPS);
        }
      }
    }
  }

  private void validarAtvEvento(TCInfDPS infDPS) throws ZalletoExceptionWS {
    TCAtvEvento atvEvento = infDPS.getServ().getAtvEvento();
    String ctribNac = infDPS.getServ().getCServ().getCTribNac();

    // Codes starting with "12" require an event block. "990101" accepts it either way, and every
    // other code rejects it.
    if (ctribNac.startsWith("12")) {
      if (atvEvento == null) {
        throw new ZalletoExceptionWS("N-E0390", null, infDPS);
      }
    } else if (!ctribNac.equals("990101")) {
      if (atvEvento != null) {
        throw new ZalletoExceptionWS("N-E0392", null, infDPS);
      }
    }

    // An event address with a CEP is national, so cPaisPrestacao must be absent. An address
    // without a CEP is taken as foreign, so cLocPrestacao must be absent.
    if (atvEvento != null && atvEvento.getEnd() != null) {
      if (atvEvento.getEnd().getCEP() != null) {
        if (infDPS.getServ().getLocPrest().getCPaisPrestacao() != null) {
          throw new ZalletoExceptionWS("N-E0400", null, infDPS);
        }
      } else if (infDPS.getServ().getLocPrest().getCLocPrestacao() != null) {
        throw new ZalletoExceptionWS("N-E0404", null, infDPS);
      }
    }
  }

  private void validarObra(TCInfDPS infDPS) throws ZalletoExceptionWS {
    TCInfoObra obra = infDPS.getServ().getObra();
    // Membership is tested against the full six-digit code. "990101" may carry an obra block
    // without being in the list.
    boolean ehItemDeObra = codigosObrigatoriosObra.contains(infDPS.getServ().getCServ().getCTribNac());

    if (obra == null) {
      if (ehItemDeObra) {
        throw new ZalletoExceptionWS("N-E0370", null, infDPS);
      }
    } else {
      if (!ehItemDeObra && !infDPS.getServ().getCServ().getCTribNac().equals("990101")) {
        throw new ZalletoExceptionWS("N-E0372", null, infDPS);
      }

      // Uses the same CEP rule as the event address: with a CEP, no service country is allowed;
      // without one, no service municipality is allowed.
      if (obra.getEnd() != null) {
        if (obra.getEnd().getCEP() != null) {
          if (infDPS.getServ().getLocPrest().getCPaisPrestacao() != null) {
            throw new ZalletoExceptionWS("N-E0382", null, infDPS);
          }
        } else if (infDPS.getServ().getLocPrest().getCLocPrestacao() != null) {
          throw new ZalletoExceptionWS("N-E0386", null, infDPS);
        }
      }
    }
  }

  private void validarComExt(TCInfDPS infDPS) throws ZalletoExceptionWS {
    TipoEmitenteDPS tpEmit = TipoEmitenteDPS.of(infDPS.getTpEmit());
    // For the provider, export taxation or any foreign sign found by condicoesE0318 requires the
    // comExt group. Other emitters may not declare a service country at all.
    if (tpEmit == TipoEmitenteDPS.PRESTADOR) {
      TributacaoIssqn tribIssqn = TributacaoIssqn.of(infDPS.getValores().getTrib().getTribMun().getTribISSQN());
      if ((tribIssqn == TributacaoIssqn.EXPORTACAO_DE_SERVICO) || condicoesE0318(infDPS)) {
        if (infDPS.getServ().getComExt() == null) {
          throw new ZalletoExceptionWS("N-E0330", null, infDPS);
        }
      }
    } else if (infDPS.getServ().getLocPrest().getCPaisPrestacao() != null) {
      throw new ZalletoExceptionWS("N-E0331", null, infDPS);
    }

    if (infDPS.getServ().getComExt() != null) {
      // Any comExt group present must name a currency code known to the currency bean.
      if (!ejbMoeda.existsMoedaByCodigo(infDPS.getServ().getComExt().getTpMoeda())) {
        throw new ZalletoExceptionWS("N5", null, infDPS);
      }
    }
  }

  private void verificarValidacaoIntermediario(TCInfDPS infDPS) throws ZalletoExceptionWS {
    TCInfoPessoa interm = infDPS.getInterm();
    // The intermediary is optional. When it is absent, neither the shared intermediary validator
    // nor the address checks run.
    if (interm == null) {
      return;
    }

    ValidarIntermediario.validarIntermediario(infDPS);
    validarEnderecoIntermediario(infDPS);
  }

  private void validarEnderecoIntermediario(TCInfDPS infDPS) throws ZalletoExceptionWS {
    TCInfoPessoa interm = infDPS.getInterm();

    TipoEmitenteDPS tpEmit = TipoEmitenteDPS.of(infDPS.getTpEmit());

    // An intermediary emitter may not give a national address for itself. Otherwise a
    // provider-emitted DPS with an intermediary CNPJ, or ISS retained by the intermediary,
    // requires the intermediary's national address.
    if (tpEmit == TipoEmitenteDPS.INTERMEDIARIO) {
      if (interm.getEnd() != null && interm.getEnd().getEndNac() != null) {
        throw new ZalletoExceptionWS("N-E0291", null, infDPS);
      }
    } else {
      if (tpEmit == TipoEmitenteDPS.PRESTADOR) {
        if (interm.getCNPJ() != null && (interm.getEnd() == null || interm.getEnd().getEndNac() == null)) {
          throw new ZalletoExceptionWS("N-E1388", null, infDPS);
        }
      }

      TipoRetencaoISSQN tpRet = TipoRetencaoISSQN.of(infDPS.getValores().getTrib().getTribMun().getTpRetISSQN());
      if (tpRet == TipoRetencaoISSQN.RETIDO_INTERMEDIARIO && (interm.getEnd() == null || interm.getEnd().getEndNac() == null)) {
        throw new ZalletoExceptionWS("N-E0293", null, infDPS);
      }
    }

    // Any national intermediary address needs a municipality found by its IBGE code and a CEP.
    // cMun is parsed with Integer.valueOf.
    if (interm.getEnd() != null && interm.getEnd().getEndNac() != null) {
      if (ejbMunicipio.queryMunicipioFindById(Integer.valueOf(interm.getEnd().getEndNac().getCMun())) == null) {
        throw new ZalletoExceptionWS("N-E0294", null, infDPS);
      }

      if (interm.getEnd().getEndNac().getCEP() == null) {
        throw new ZalletoExceptionWS("N-E0296", null, infDPS);
      }
    }

    // An intermediary identified by NIF must have a foreign address when the emitter (provider or
    // tomador) is identified by CNPJ.
    if (interm.getNIF() != null) {
      boolean emitenteComCnpj = ((tpEmit == TipoEmitenteDPS.PRESTADOR) && (infDPS.getPrest().getCNPJ() != null))
              || ((tpEmit == TipoEmitenteDPS.TOMADOR) && (infDPS.getToma().getCNPJ() != null));
      if (emitenteComCnpj && (interm.getEnd() == null || interm.getEnd().getEndExt() == null)) {
        throw new ZalletoExceptionWS("N-E0298", null, infDPS);
      }
    }
  }

  private void validarNBS(TCInfDPS infDPS) throws ZalletoExceptionWS {
    // When informed, the NBS code must exist. When absent, it is still required for a provider DPS
    // with foreign signs, and it is rejected for other emitters that declare a service country.
    if (infDPS.getServ().getCServ().getCNBS() != null) {
      LiServicoNbs liServicoNbs = ejbAtividadeDesdobro.recuperarNBS(infDPS.getServ().getCServ().getCNBS());
      if (liServicoNbs == null) {
        throw new ZalletoExceptionWS("N-E0316", null, infDPS);
      }
    } else {
      TipoEmitenteDPS tpEmit = TipoEmitenteDPS.of(infDPS.getTpEmit());
      if (tpEmit == TipoEmitenteDPS.PRESTADOR) {
        if (condicoesE0318(infDPS)) {
          throw new ZalletoExceptionWS("N-E0318", null, infDPS);
        }
      } else if (tpEmit == TipoEmitenteDPS.TOMADOR || tpEmit == TipoEmitenteDPS.INTERMEDIARIO) {
        if (infDPS.getServ().getLocPrest().getCPaisPrestacao() != null) {
          throw new ZalletoExceptionWS("N-E0320", null, infDPS);
        }
      }
    }
  }

  /**
   * Returns true when the tomador or the intermediary has a foreign address whose country is not
   * "BR", or when a service country is set. For example, a tomador endExt with cPais "US" makes it
   * true. A foreign address without cPais does not count.
   */
  private boolean condicoesE0318(TCInfDPS infDPS) {
    if ((infDPS.getToma() != null && infDPS.getToma().getEnd() != null && infDPS.getToma().getEnd().getEndExt() != null
            && infDPS.getToma().getEnd().getEndExt().getCPais() != null
            && !infDPS.getToma().getEnd().getEndExt().getCPais().equals("BR"))
            || (infDPS.getInterm() != null && infDPS.getInterm().getEnd() != null
            && infDPS.getInterm().getEnd().getEndExt() != null
            && infDPS.getInterm().getEnd().getEndExt().getCPais() != null
            && !infDPS.getInterm().getEnd().getEndExt().getCPais().equals("BR"))) {
      return true;
    } else if (infDPS.getServ().getLocPrest().getCPaisPrestacao() != null) {
      return true;
    }
    return false;
  }

  private void validarEmitente(TCDPS dps) throws ZalletoExceptionWS {
    if (TipoEmitenteDPS.of(dps.getInfDPS().getTpEmit()) != TipoEmitenteDPS.PRESTADOR) {
      throw new ZalletoExceptionWS("N-E9996", null, dps.getInfDPS());
    }

    // cMotivoEmisTI must be absent for the provider, which is the only emitter accepted here.
    if (dps.getInfDPS().getCMotivoEmisTI() != null) {
      throw new ZalletoExceptionWS("N-E0029", null, dps.getInfDPS());
    }
  }

  private void validarLocalidadeEmissora(TCDPS dps) throws ZalletoExceptionWS {
    // cLocEmi is parsed with Integer.valueOf and compared by value with the city's IBGE code.
    // Leading zeros are ignored, and a non-numeric value raises NumberFormatException.
    if (!Constantes.CODIGO_IBGE_CIDADE.equals(Integer.valueOf(dps.getInfDPS().getCLocEmi()))) {
      throw new ZalletoExceptionWS("N1", null, dps.getInfDPS());
    }
  }

  private void validarIdDps(TCInfDPS infDPS) throws ZalletoExceptionWS {
    // Uses the CNPJ unless it is blank, and falls back to the CPF; the length of the chosen value
    // decides the registration type.
    String cpfCnpj = StringUtils.defaultIfBlank(infDPS.getPrest().getCNPJ(), infDPS.getPrest().getCPF());
    Integer codigoMunicipio = Constantes.CODIGO_IBGE_CIDADE;
    int tipoInscricao = cpfCnpj.length() == 14 ? 2 : 1; // 1: CPF, 2: CNPJ
    String inscricaoFederal = StringUtils.leftPad(cpfCnpj, 14, '0');
    String serieDps = StringUtils.leftPad(infDPS.getSerie(), 5, '0');
    String numeroDps = StringUtils.leftPad(infDPS.getNDPS(), 15, '0');

    // The municipality code is appended unpadded. Example: CPF "12345678901", series "1" and nDPS
    // "42" give "DPS" + city code + "1" + "00012345678901" + "00001" + "000000000000042", which
    // must equal the Id attribute exactly.
    String idCalculado = "DPS" + codigoMunicipio + tipoInscricao + inscricaoFederal + serieDps + numeroDps;

    if (!idCalculado.equals(infDPS.getId())) {
      throw new ZalletoExceptionWS("N-E0004", null, infDPS);
    }
  }

  private void validarExigibilidade(TCInfDPS infDPS, ContribuinteVO contribuinteVO) throws ZalletoExceptionWS {
    // Contributors allowed to change exigibility skip the check. For the others, the exigibility
    // derived from tribISSQN and exigSusp must equal the registered one.
    if (!contribuinteVO.isPermiteAlterarExigibilidade()) {
      TributacaoIssqn tribIssqn = TributacaoIssqn.of(infDPS.getValores().getTrib().getTribMun().getTribISSQN());
      if (contribuinteVO.getExigibilidade() != NfseNacionalUtils.parseExigibilidade(tribIssqn, infDPS.getValores().getTrib().getTribMun().getExigSusp())) {
        throw new ZalletoExceptionWS("L126", new Object[]{contribuinteVO.getExigibilidade().getDescricao()}, infDPS);
      }
    }
  }

  private void validarRegimeEspecial(TCInfDPS infDPS, ContribuinteVO contribuinteVO, Municipio municipioIncidencia) throws ZalletoExceptionWS {
    SituacaoSimplesNacional situacaoSimples = SituacaoSimplesNacional.of(infDPS.getPrest().getRegTrib().getOpSimpNac());
    RegimeApuracaoSimples regimeApuracaoSn = RegimeApuracaoSimples.of(infDPS.getPrest().getRegTrib().getRegApTribSN());

    // A MEEPP Simples option requires regApTribSN, and every other option forbids it.
    if (situacaoSimples == SituacaoSimplesNacional.OPTANTE_MEEPP) {
      if (regimeApuracaoSn == null) {
        throw new ZalletoExceptionWS("N-E0166", null, infDPS);
      }
    } else if (regimeApuracaoSn != null) {
      throw new ZalletoExceptionWS("N-E0162", null, infDPS);
    }

    // The regime rules below run only when regEspTrib is informed. Non-taxable operations and the
    // MEEPP case with federal and municipal taxes paid under Simples must both use NENHUM.
    if (infDPS.getPrest().getRegTrib().getRegEspTrib() != null) {
      RegimeEspecialTributacaoNacional regimePadraoNacional = RegimeEspecialTributacaoNacional.of(infDPS.getPrest().getRegTrib().getRegEspTrib());
      TributacaoIssqn tribIssqn = TributacaoIssqn.of(infDPS.getValores().getTrib().getTribMun().getTribISSQN());

      if (tribIssqn != TributacaoIssqn.OPERACAO_TRIBUTAVEL) {
        if (regimePadraoNacional != RegimeEspecialTributacaoNacional.NENHUM) {
          // regEspTrib deve ser 0 (NENHUM)
          throw new ZalletoExceptionWS("N-E0172", null, infDPS);
        }
      } else {
        if (situacaoSimples == SituacaoSimplesNacional.OPTANTE_MEEPP) {
          if (regimeApuracaoSn == RegimeApuracaoSimples.FED_E_MUN_SIMPLES) {
            if (regimePadraoNacional != RegimeEspecialTributacaoNacional.NENHUM) {
              // regEspTrib deve ser 0 (NENHUM)
              throw new ZalletoExceptionWS("N-E0175", null, infDPS);
            }
          }
        }
      }

      // When ISS is due outside the city, only NENHUM or AUTONOMO is accepted. municipioIncidencia
      // must be non-null here.
      if (!municipioIncidencia.getCdMunicipio().equals(Constantes.CODIGO_IBGE_CIDADE)) {
        if (regimePadraoNacional != RegimeEspecialTributacaoNacional.NENHUM && regimePadraoNacional != RegimeEspecialTributacaoNacional.AUTONOMO) {
          throw new ZalletoExceptionWS("N-E0176", null, infDPS);
        }
      }

      if (!regimeTributacaoValido(infDPS, contribuinteVO)) {
        // The message parameter is the contributor's national regime description, or else the
        // legacy one, or else an empty string. The second parameter is always empty.
        throw new ZalletoExceptionWS("L125", new Object[]{contribuinteVO.getRegimeEspecialTributacaoNacional() != null
                ? contribuinteVO.getRegimeEspecialTributacaoNacional().descricao
                : contribuinteVO.getRegimeEspecialTributacao() != null ? contribuinteVO.getRegimeEspecialTributacao().getDescricao() : "", ""}, infDPS);
      }
    }
  }

  /**
   * A contributor with a national regime must match it exactly. Otherwise the legacy regime is
   * mapped, where NENHUM accepts NAOPOSSUI or MEEPP. A declared national value with no case here,
   * such as AUTONOMO, throws N7 instead of returning false, and a null result from of() raises
   * NullPointerException in the switch.
   */
  private boolean regimeTributacaoValido(TCInfDPS infDPS, ContribuinteVO contribuinteVO) throws ZalletoExceptionWS {
    if (contribuinteVO.getRegimeEspecialTributacaoNacional() != null) {
      return contribuinteVO.getRegimeEspecialTributacaoNacional() == RegimeEspecialTributacaoNacional.of(infDPS.getPrest().getRegTrib().getRegEspTrib());
    } else {
      RegimeEspecialTributacao regimeContribuinte = contribuinteVO.getRegimeEspecialTributacao();

      switch (RegimeEspecialTributacaoNacional.of(infDPS.getPrest().getRegTrib().getRegEspTrib())) {
        case NENHUM:
          return regimeContribuinte == RegimeEspecialTributacao.NAOPOSSUI || regimeContribuinte == RegimeEspecialTributacao.MEEPP;
        case COOPERATIVA:
          return regimeContribuinte == RegimeEspecialTributacao.COOPERATIVA;
        case ESTIMATIVA:
          return regimeContribuinte == RegimeEspecialTributacao.ESTIMATIVA;
        case MICROEMPRESA_MUNICIPAL:
          return regimeContribuinte == RegimeEspecialTributacao.MICROEMPRESAMUNICIPAL;
        case SOCIEDADE_PROFISSIONAIS:
          return regimeContribuinte == RegimeEspecialTributacao.SOCIEDADEPROFISSIONAIS;
        default:
          throw new ZalletoExceptionWS("N7", null, infDPS);
      }
    }
  }

  private void validarSituacaoSimples(TCInfDPS infDPS, ContribuinteVO contribuinteVO) throws ZalletoExceptionWS {
    SituacaoSimplesNacional opSimp = SituacaoSimplesNacional.of(infDPS.getPrest().getRegTrib().getOpSimpNac());
    // Only direct contradictions are rejected. A registered optant declaring MEI or MEEPP passes,
    // and so does a non-optant declaring NAO_OPTANTE. For example, a non-optant declaring MEI
    // gives L124 with the parameter "NÃO É".
    boolean contradizOptante = contribuinteVO.isOptante() && (opSimp == SituacaoSimplesNacional.NAO_OPTANTE);
    boolean contradizNaoOptante = !contribuinteVO.isOptante()
            && ((opSimp == SituacaoSimplesNacional.OPTANTE_MEI) || (opSimp == SituacaoSimplesNacional.OPTANTE_MEEPP));

    if (!contradizOptante && !contradizNaoOptante) {
      return;
    }

    throw new ZalletoExceptionWS("L124", new Object[]{contribuinteVO.isOptante() ? "É" : "NÃO É"}, infDPS);
  }

  private LiNotafiscal validarSubstituicao(LiConfig liConfig, TCInfDPS infDPS) throws ZalletoExceptionWS {
    if (infDPS.getSubst() != null) {
      // Substitution is allowed for any configuration value other than null or "N". A subst group
      // under a null or "N" setting ends at L58, which carries no DPS.
      if (liConfig.getPermitirsubsnfcCnf() != null && !liConfig.getPermitirsubsnfcCnf().equals("N")) {

        TCSubstituicao subst = infDPS.getSubst();
        // Checks run in order: the replaced note must exist, must not already be cancelled or
        // substituted, reason "99" needs text, and the note must not have been imported.
        // getNotaNacional() must be non-null for a found note.
        LiNotafiscal liNotafiscal = ejbNFSeNacionalWS.queryLiNotafiscalPorChave(subst.getChSubstda());
        if (liNotafiscal == null) {
          throw new ZalletoExceptionWS("N-E0044", null, infDPS);
        }

        if (liNotafiscal.isCanceladaOuSubst()) {
          throw new ZalletoExceptionWS("N-E0046", null, infDPS);
        }

        if (subst.getCMotivo().equals("99") && subst.getXMotivo() == null) {
          throw new ZalletoExceptionWS("N-E0078", null, infDPS);
        }

        if (liNotafiscal.getNotaNacional().getStatusEnvioNotaNacional() == StatusEnvioNotaNacional.IMPORTADA) {
          throw new ZalletoExceptionWS("N-E0065", null, infDPS);
        }

        return liNotafiscal;
      }
      throw new ZalletoExceptionWS("L58");
    }
    return null;
  }

  private void verificarValidacaoTomador(TCInfDPS infDPS, ContribuinteVO contribuinteVO) throws ZalletoExceptionWS {
    // The tomador may be omitted only when the contributor is registered to issue without one. In
    // every other case, including a missing tomador, the shared tomador validator runs.
    if (infDPS.getToma() == null && contribuinteVO.isEmiteNfseSemTomador()) {
      //verificar se é obrigatório o tomador
      return;
    }

    ValidarTomador.validarTomador(infDPS);
    validarEnderecoTomador(infDPS, contribuinteVO);
  }

  private ContribuinteVO recuperarValidarPrestador(TCInfDPS infDPS, GrConfissweb grConfissweb) throws ZalletoExceptionWS {
    // The provider is found by CPF/CNPJ plus municipal registration. Unknown providers give E259,
    // and MEI providers are blocked when the configuration flag is set.
    ContribuinteVO contribuinteVO = ejbUsuarios.getCadastroCnpjInscricaoMunicipalWS(NfseNacionalUtils.cpfCnpj(infDPS.getPrest()), infDPS.getPrest().getIM());

    if (contribuinteVO == null) {
      throw new ZalletoExceptionWS("E259");
    }

    if (contribuinteVO.isMEI() && grConfissweb.isBloquearMEIChecked()) {
      throw new ZalletoExceptionWS("notaFiscal.emissao.mei.bloqueada");
    }

    TipoEmitenteDPS tipoEmitenteDPS = TipoEmitenteDPS.of(infDPS.getTpEmit());

    // A provider-emitted DPS must not repeat the provider's address, NIF, no-NIF reason or name,
    // since these come from the registration.
    if (tipoEmitenteDPS == TipoEmitenteDPS.PRESTADOR) {
      if (infDPS.getPrest().getEnd() != null) {
        throw new ZalletoExceptionWS("N-E0128", null, infDPS);
      }

      if (infDPS.getPrest().getNIF() != null) {
        throw new ZalletoExceptionWS("N-E0112", null, infDPS);
      }

      if (infDPS.getPrest().getCNaoNIF() != null) {
        throw new ZalletoExceptionWS("N-E0114", null, infDPS);
      }

      if (infDPS.getPrest().getXNome() != null) {
        throw new ZalletoExceptionWS("N-E0121", null, infDPS);
      }
    } else if (tipoEmitenteDPS == TipoEmitenteDPS.TOMADOR || tipoEmitenteDPS == TipoEmitenteDPS.INTERMEDIARIO) {
      if (infDPS.getPrest().getEnd() == null) {
        throw new ZalletoExceptionWS("N-E0129", null, infDPS);
      }

      if (infDPS.getPrest().getXNome() == null) {
        throw new ZalletoExceptionWS("N-E0122", null, infDPS);
      }

      if (infDPS.getPrest().getCNPJ() != null || infDPS.getPrest().getCPF() != null) {
        if (infDPS.getPrest().getEnd().getEndNac() == null) {
          throw new ZalletoExceptionWS("N-E0125", null, infDPS);
        }

        if (ejbMunicipio.queryMunicipioFindById(Integer.valueOf(infDPS.getPrest().getEnd().getEndNac().getCMun())) == null) {
          throw new ZalletoExceptionWS("N-E0130", null, infDPS);
        }

        if (infDPS.getPrest().getEnd().getEndNac().getCEP() == null) {
          throw new ZalletoExceptionWS("N-E0138", null, infDPS);
        }
      }

      if (infDPS.getPrest().getNIF() != null) {
        if (infDPS.getPrest().getXNome() == null) {
          throw new ZalletoExceptionWS("N-E0123", null, infDPS);
        }

        // A NIF provider needs a foreign address when the emitting tomador or intermediary has a
        // CNPJ. That foreign country must not be "BR" and must exist by ISO2 code.
        if ((tipoEmitenteDPS == TipoEmitenteDPS.TOMADOR && infDPS.getToma().getCNPJ() != null)
                || (tipoEmitenteDPS == TipoEmitenteDPS.INTERMEDIARIO && infDPS.getInterm().getCNPJ() != null)) {
          if (infDPS.getPrest().getEnd().getEndExt() == null) {
            throw new ZalletoExceptionWS("N-E0142", null, infDPS);
          }
        }

        if (infDPS.getPrest().getEnd().getEndExt() != null) {
          if (infDPS.getPrest().getEnd().getEndExt().getCPais().equals("BR")
                  || !ejbPais.isPaisExistePorCodigoISO2(infDPS.getPrest().getEnd().getEndExt().getCPais())) {
            throw new ZalletoExceptionWS("N-E0146", null, infDPS);
          }
        }
      }
    }

    return contribuinteVO;
  }

  /**
   * True only when the tomador is absent and the contributor may issue without one; this is the
   * same test as in verificarValidacaoTomador.
   */
  private boolean isNotafiscalIsentaTomador(TCInfoPessoa tomador, ContribuinteVO contribuinteVO) {
    return tomador == null && contribuinteVO.isEmiteNfseSemTomador();
  }

  private void validarEnderecoTomador(TCInfDPS infDPS, ContribuinteVO contribuinteVO) throws ZalletoExceptionWS {
    if (isNotafiscalIsentaTomador(infDPS.getToma(), contribuinteVO)) {
      return;
    }

    // A national tomador address must have a known municipality, and a foreign one a GrBacen
    // country record. Both errors are thrown without the DPS attached.
    if (infDPS.getToma().getEnd() != null && infDPS.getToma().getEnd().getEndNac() != null) {
      if (ejbMunicipio.queryMunicipioFindById(Integer.valueOf(infDPS.getToma().getEnd().getEndNac().getCMun())) == null) {
        throw new ZalletoExceptionWS("E60");
      }
    }

    if (infDPS.getToma().getEnd() != null && infDPS.getToma().getEnd().getEndExt() != null) {
      GrBacen bacen = ejbPais.queryGrBacenFindByIso(infDPS.getToma().getEnd().getEndExt().getCPais());

      if (bacen == null) {
        throw new ZalletoExceptionWS("E291");
      }
    }
  }

  private void validarPrazoConverterRPStoNFSe(LiConfig liConfig, TCInfDPS infDPS) throws ZalletoExceptionWS {
    // Skipped when no deadline is configured (null or zero) or when dhEmi is absent.
    if (Utils.isNullOrZero(liConfig.getPrazoemissaonfsCnf()) || infDPS.getDhEmi() == null) {
      return;
    }
    // Counts whole days from dhEmi to the start of today, truncating partial days. With a deadline
    // of 5, a dhEmi six days ago at 10:00 gives 5 days and 14 hours, which counts as 5 and passes;
    // seven days ago gives 6 and is rejected.
    int diasDiferenca = new Duration(NfseNacionalUtils.parseDateTime(infDPS.getDhEmi()).toDateTime(), new LocalDate().toDateTimeAtStartOfDay()).toStandardDays().getDays();
    if (diasDiferenca > liConfig.getPrazoemissaonfsCnf().longValue()) {
      throw new ZalletoExceptionWS("L77", new Object[]{liConfig.getPrazoemissaonfsCnf().toString()}, infDPS);
    }
  }

  private LiAtivdesdo validarAtividadeLc116Contribuinte(ContribuinteVO contribuinteVO, TCInfDPS infDPS) throws ZalletoExceptionWS {
    LiAtivdesdo liAtivdesdo = getAtividadeLc116(infDPS);
    isAtividadeDesdobroAssociadaContribuinte(liAtivdesdo, contribuinteVO, infDPS);
    // The activity is reloaded by its primary key after the association check, so the returned
    // instance carries rate data.
    liAtivdesdo = ejbAtividadeDesdobro.getAliquotaAtividadeDesdobro(liAtivdesdo.getLiAtivdesdoPK());
    return liAtivdesdo;
  }

  private LiAtivdesdo getAtividadeLc116(TCInfDPS infDPS) throws ZalletoExceptionWS {
    List<LiAtivdesdo> liAtivdesdoList = ejbAtividadeDesdobro.getAtividadesDesdobroPorCodigoLei(NfseNacionalUtils.isoDateTime(infDPS.getDhEmi()), infDPS.getServ().getCServ().getCTribNac());

    // No activity for cTribNac at the emission date gives E30, and a single activity is used
    // whatever cTribMun says.
    if (liAtivdesdoList == null || liAtivdesdoList.isEmpty()) {
      throw new ZalletoExceptionWS("E30", new Object[]{infDPS.getServ().getCServ().getCTribNac()}, infDPS);
    } else if (liAtivdesdoList.size() == 1) {
      return liAtivdesdoList.get(0);
    } else {
      StringBuilder codigoTributacaoList = new StringBuilder();
      // With several candidates, the one whose codAtvAtd + codAtd equals cTribMun wins; for
      // example "0701" + "001" matches cTribMun "0701001". With no match, the error lists every
      // candidate code, comma-separated, with L65 when cTribMun is absent and L110 otherwise.
      for (LiAtivdesdo ativdesdo : liAtivdesdoList) {
        if (ativdesdo.getLiAtivdesdoPK().getCodAtvAtd().concat(ativdesdo.getLiAtivdesdoPK().getCodAtd())
                .equals(infDPS.getServ().getCServ().getCTribMun())) {
          return ativdesdo;
        }
        codigoTributacaoList.append(codigoTributacaoList.length() > 0 ? ", " : "")
                .append(ativdesdo.getLiAtivdesdoPK().getCodAtvAtd().concat(ativdesdo.getLiAtivdesdoPK().getCodAtd()));
      }
      throw new ZalletoExceptionWS(infDPS.getServ().getCServ().getCTribMun() == null ? "L65" : "L110",
              new Object[]{infDPS.getServ().getCServ().getCTribNac(), codigoTributacaoList}, infDPS);
    }
  }

  private void isAtividadeDesdobroAssociadaContribuinte(LiAtivdesdo liAtivdesdo, ContribuinteVO contribuinteVO,
          TCInfDPS infDPS) throws ZalletoExceptionWS {
    // The contributor must have the activity linked in its registration.
    LiCadativ liCadativ = ejbContribuintes
            .buscarEntidadePorCodigo(new LiCadativ(1, liAtivdesdo.getLiAtivdesdoPK().getCodAtvAtd(),
                    liAtivdesdo.getLiAtivdesdoPK().getCodAtd(), contribuinteVO.getCadastro()));

    if (liCadativ == null) {
      throw new ZalletoExceptionWS("L52", new Object[]{infDPS.getServ().getCServ().getCTribNac()}, infDPS);
    }

    // Both date limits use strict comparisons against the emission date, so an activity starting
    // or ending on that date is accepted.
    if (liCadativ.getDatainicioCtv() != null
            && liCadativ.getDatainicioCtv().after(Utils.getData(NfseNacionalUtils.isoDateTime(infDPS.getDhEmi())))) {
      throw new ZalletoExceptionWS("L157",
              new Object[]{infDPS.getServ().getCServ().getCTribNac(),
                Formatacao.getDataFormatada(liCadativ.getDatainicioCtv())}, infDPS);
    }

    if (liCadativ.getDatafimCtv() != null
            && liCadativ.getDatafimCtv().before(Utils.getData(NfseNacionalUtils.isoDateTime(infDPS.getDhEmi())))) {
      throw new ZalletoExceptionWS("L134",
              new Object[]{infDPS.getServ().getCServ().getCTribNac(),
                Formatacao.getDataFormatada(liCadativ.getDatafimCtv())}, infDPS);
    }
  }

  private void validarLocalPrestacao(TCInfDPS infDPS) throws ZalletoExceptionWS {
    String cLocPrestacao = infDPS.getServ().getLocPrest().getCLocPrestacao();

    if (cLocPrestacao != null) {
      // "0000000" skips the municipality lookup but is refused for cTribNac "200101".
      // cLocPrestacao is otherwise parsed with Integer.valueOf.
      if (!cLocPrestacao.equals("0000000")) {
        if (ejbMunicipio.queryMunicipioFindById(Integer.valueOf(cLocPrestacao)) == null) {
          throw new ZalletoExceptionWS("L49");
        }
      }

      String cTribNac = infDPS.getServ().getCServ().getCTribNac();
      if (cTribNac.equals("200101") && cLocPrestacao.equals("0000000")) {
        throw new ZalletoExceptionWS("N-E1402", null, infDPS);
      }
    } else if (infDPS.getServ().getLocPrest().getCPaisPrestacao() != null) {
      if (infDPS.getServ().getLocPrest().getCPaisPrestacao().equals("BR")
              || ejbPais.queryGrBacenFindByIso(infDPS.getServ().getLocPrest().getCPaisPrestacao()) == null) {
        throw new ZalletoExceptionWS("N-E0304", null, infDPS);
      }
    }
  }

  private DadosIncidenciaVO getDadosIncidenciaVO(ContribuinteVO contribuinteVO, TCInfDPS infDPS,
          LiAtivdesdo liAtivdesdo) {
    // The PrestadorVO built here is shared: validarAliquota later sets the declared rate on this
    // same object.
    PrestadorVO prestadorVO = NotafiscalUtil.getPrestadorVO(contribuinteVO);

    DadosIncidenciaVO dadosIncidenciaVO = new DadosIncidenciaVO(prestadorVO);
    dadosIncidenciaVO.setLiAtivdesdo(liAtivdesdo);
    // The service municipality is looked up from cLocPrestacao parsed as an integer, when present.
    String cLocPrestacao = infDPS.getServ().getLocPrest().getCLocPrestacao();
    dadosIncidenciaVO.setMunicipioPrestacao(cLocPrestacao == null ? null : ejbMunicipio.queryMunicipioFindById(
            Integer.valueOf(cLocPrestacao)));
    return dadosIncidenciaVO;
  }

  /**
   * Returns the incidence bean's municipality for the given data, with no further check.
   */
  private Municipio validarMunicipioIncidencia(TCInfDPS infDPS, DadosIncidenciaVO dadosIncidenciaVO)
          throws ZalletoExceptionWS {
    Municipio municipioIncidencia = ejbIncidencia.getMunicipioIncidencia(dadosIncidenciaVO);
    return municipioIncidencia;
  }

  private AliquotaVO validarAliquota(ContribuinteVO contribuinteVO, TCInfDPS infDPS,
          DadosIncidenciaVO dadosIncidenciaVO, GrConfissweb grConfissweb) throws ZalletoException {

    // The declared rate is stored on the shared PrestadorVO before the filter is built from it.
    // Without a declared rate, whatever value the PrestadorVO already holds is left as is.
    if (infDPS.getValores().getTrib().getTribMun().getPAliq() != null) {
      dadosIncidenciaVO.getPrestadorVO().setAliquotaInformada(
              Double.valueOf(infDPS.getValores().getTrib().getTribMun().getPAliq()));
    }
    FiltroAliquotaVO filtroAliquotaVO = NotafiscalUtil.getFiltroAliquotaVO(contribuinteVO, grConfissweb,
            dadosIncidenciaVO.getPrestadorVO());
    // The filter uses dhEmi as the competence, the exigibility derived from tribISSQN and
    // exigSusp, the incidence data and the retention flag. It also disallows a blank rate.
    AliquotaVO aliquotaVO = ejbValidarAliquota.getAliquotaVO(filtroAliquotaVO
            .comCompetenciaNota(NfseNacionalUtils.isoDateTime(infDPS.getDhEmi()))
            .comExigibilidadeISS(NfseNacionalUtils.parseExigibilidade(
                    TributacaoIssqn.of(infDPS.getValores().getTrib().getTribMun().getTribISSQN()),
                    infDPS.getValores().getTrib().getTribMun().getExigSusp()))
            .comDadosIncidenciaVO(dadosIncidenciaVO)
            .comImpostoRetido(
                    TipoRetencaoISSQN.of(
                            infDPS.getValores().getTrib().getTribMun().getTpRetISSQN()).isRetido())
            .comPermitirAliquotaBranco(false), dadosIncidenciaVO.getPrestadorVO());
    isAliquotaCorreta(grConfissweb, aliquotaVO, infDPS, dadosIncidenciaVO);
    return aliquotaVO;
  }

  private void isAliquotaCorreta(GrConfissweb grConfissweb, AliquotaVO aliquotaVO, TCInfDPS infDPS,
          DadosIncidenciaVO dadosIncidenciaVO) throws ZalletoException {
    // There is nothing to compare when no rate is declared, and nothing is checked when ISS is due
    // outside the city.
    if (infDPS.getValores().getTrib().getTribMun().getPAliq() == null) {
      return;
    }
    if (ejbIncidencia.isIncidenciaFora(dadosIncidenciaVO)) {
      return;
    }
    // Rates in the messages use Brazilian formatting with four decimals; for example, 5 becomes
    // "5,0000".
    NumberFormat nf = new DecimalFormat("#,##0.0000", new DecimalFormatSymbols(new Locale("pt", "BR")));
    BigDecimal aliquotaInformada = BigDecimal.valueOf(Double.parseDouble(infDPS.getValores().getTrib().getTribMun().getPAliq()));
    // An ordinary rate must fall within the global minimum and maximum and must equal the computed
    // value. For example, a computed 2.0 with a declared "2.01" gives L156 with "2,0000".
    if (!aliquotaVO.isBloqueada() && !aliquotaVO.isSimplesNacional()) {
      if ((aliquotaInformada.compareTo(
              BigDecimal.valueOf(Constantes.ALIQUOTA_MINIMA.doubleValue())) < 0)
              || (aliquotaInformada.compareTo(
                      BigDecimal.valueOf(Constantes.ALIQUOTA_MAXIMA.doubleValue())) > 0)) {
        throw new ZalletoException("L159", new Object[]{
          nf.format(Constantes.ALIQUOTA_MINIMA), nf.format(Constantes.ALIQUOTA_MAXIMA)});
      }
      if (aliquotaVO.getValor().compareTo(aliquotaInformada.doubleValue()) != 0) {
        throw new ZalletoException("L156", new Object[]{nf.format(aliquotaVO.getValor())});
      }
    }
    // For Simples Nacional, the minimum comes from the configuration when set and otherwise from
    // the global constant. The maximum is still the global constant, and the rate must equal the
    // computed value.
    if (!aliquotaVO.isBloqueada() && aliquotaVO.isSimplesNacional()) {
      if (aliquotaInformada.compareTo(
              grConfissweb.getAliquotaMinimaSimplesCiw() == null ? BigDecimal.valueOf(
                      Constantes.ALIQUOTA_MINIMA.doubleValue()) : BigDecimal.valueOf(
                      grConfissweb.getAliquotaMinimaSimplesCiw().doubleValue())) < 0) {
        throw new ZalletoException("L160", new Object[]{
          Formatacao.formatarValorMonetario(
                  grConfissweb.getAliquotaMinimaSimplesCiw() == null
                  ? Constantes.ALIQUOTA_MINIMA : grConfissweb.getAliquotaMinimaSimplesCiw())});
      }
      if (aliquotaInformada.compareTo(
              BigDecimal.valueOf(Constantes.ALIQUOTA_MAXIMA.doubleValue())) > 0) {
        throw new ZalletoException("L161", new Object[]{nf.format(Constantes.ALIQUOTA_MAXIMA)});
      }
      if (aliquotaVO.getValor().compareTo(aliquotaInformada.doubleValue()) != 0) {
        throw new ZalletoException("L156", new Object[]{nf.format(aliquotaVO.getValor())});
      }
    }
    // A blocked rate skips the range checks and must only equal the computed value.
    if ((aliquotaVO.isBloqueada())
            && (aliquotaVO.getValor().compareTo(aliquotaInformada.doubleValue()) != 0)) {
      throw new ZalletoException("L156", new Object[]{nf.format(aliquotaVO.getValor())});
    }
  }

  private GrTomador getIntermediario(TCInfDPS infDPS) {
    TipoRetencaoISSQN tipoRetencaoISSQN = TipoRetencaoISSQN.of(infDPS.getValores().getTrib().getTribMun()
            .getTpRetISSQN());
    // An intermediary GrTomador is built only when ISS is retained by the intermediary and an
    // intermediary group exists; otherwise null is returned.
    if (tipoRetencaoISSQN.isRetido()) {
      if (tipoRetencaoISSQN == TipoRetencaoISSQN.RETIDO_INTERMEDIARIO) {
        if (infDPS.getInterm() != null) {
          return ejbConverterLiNotafiscalPadraoNacional.populaGrTomadorIntermediario(infDPS.getInterm());
        }
      }
    }
    return null;
  }

  private void atribuirMunicipioIncidenciaLiNotafiscal(Municipio municipioIncidencia, LiNotafiscal liNotafiscal) {
    liNotafiscal.setCdMunicipioincidenciaissNfs(municipioIncidencia.getCdMunicipio());
    // Sets "S" when the incidence municipality differs from the city's IBGE code and "N" when it
    // is the same.
    liNotafiscal.setIssqnforamunicipioNfs(
            Constantes.CODIGO_IBGE_CIDADE.compareTo(municipioIncidencia.getCdMunicipio()) != 0 ? "S" : "N");
    liNotafiscal.setMunicipioIncidencia(municipioIncidencia);
  }
}
