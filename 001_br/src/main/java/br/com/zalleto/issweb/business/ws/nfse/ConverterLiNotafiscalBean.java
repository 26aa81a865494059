/*
 * Converts a service declaration received as a `TcInfDeclaracaoPrestacaoServico` into a new
 * `LiNotafiscal` entity, along with its tomador, its intermediary and one service item.
 * `getLiNotafiscalConvertida` builds the tomador, intermediary and item first, then passes the
 * item to `populaLiNotafiscal`, which reads the item's value and deduction to derive federal tax
 * bases. Injected beans resolve municipality, country, CNAE, IBPT activity rates and the item's
 * incentive values. The bean is stateless and its only fields are those injected references. It
 * runs with `NOT_SUPPORTED`, so its lookups execute outside any caller transaction.
 */
package br.com.zalleto.issweb.business.ws.nfse;

import br.com.zalleto.issweb.business.SessionBeanCnaeLocal;
import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanMunicipioLocal;
import br.com.zalleto.issweb.business.SessionBeanPaisesLocal;
import br.com.zalleto.issweb.business.cargatributaria.SessionBeanAtividadeIbptLocal;
import br.com.zalleto.issweb.business.emissao.SessionBeanValorISS;
import br.com.zalleto.issweb.persistence.GrBacen;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiCadativibpt;
import br.com.zalleto.issweb.persistence.LiCadativibptPK;
import br.com.zalleto.issweb.persistence.LiCnae;
import br.com.zalleto.issweb.persistence.LiLotenotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.persistence.LiNotaintermediario;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.NotafiscalUtil;
import br.com.zalleto.issweb.util.enums.AliquotaSimplesNacional;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.ResponsavelRetencao;
import br.com.zalleto.issweb.util.enums.SituacaoNotasFiscaisEnum;
import br.com.zalleto.issweb.util.enums.TipoAtividadeIbptEnum;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.util.enums.TipoRPS;
import br.com.zalleto.issweb.vo.AliquotaVO;
import br.com.zalleto.issweb.vo.CargaTributariaVO;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.org.jalnemex.nfse.TcContato;
import br.org.jalnemex.nfse.TcDadosIntermediario;
import br.org.jalnemex.nfse.TcDadosServico;
import br.org.jalnemex.nfse.TcDadosTomador;
import br.org.jalnemex.nfse.TcEndereco;
import br.org.jalnemex.nfse.TcIdentificacaoIntermediario;
import br.org.jalnemex.nfse.TcIdentificacaoTomador;
import br.org.jalnemex.nfse.TcInfDeclaracaoPrestacaoServico;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * converter os dados de TcInfDeclaracaoPrestacaoServico para LiNotafiscal.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class ConverterLiNotafiscalBean {

    /**
     * Resolves a municipality by numeric code, both for the place of service and for the tomador's
     * address.
     */
    @EJB(name = "SessionBeanMunicipio")
    private SessionBeanMunicipioLocal ejbMunicipio;

    /**
     * Resolves a country code into a `GrBacen`; it is used only for the place of service, and only
     * when the code is present and differs from 1058.
     */
    @EJB(name = "SessionBeanPaises")
    private SessionBeanPaisesLocal ejbPais;

    /**
     * Supplies the contributor's IBPT activity type and principal IBPT activity, both read by
     * `montaStringCargaTributaria` to pick the rate row.
     */
    @EJB(name = "SessionBeanContribuintes")
    private SessionBeanContribuintesLocal ejbContribuintes;

    /**
     * Loads the `LiCadativibpt` rate row, keyed by company 1, an activity code and the
     * contributor's cadastro.
     */
    @EJB(name = "SessionBeanAtividadeIbpt")
    private SessionBeanAtividadeIbptLocal ejbAtividadeIbpt;

    /**
     * Receives the freshly built item and returns the item that is kept, after
     * `atribuirValorIncentivo` has processed it.
     */
    @EJB
    private SessionBeanValorISS ejbValorISS;

    /**
     * Maps the service's CNAE code to the `LiCnae` whose key is stored on the note.
     */
    @EJB(name = "SessionBeanCnae")
    private SessionBeanCnaeLocal ejbCnae;

    /**
     * Popular um objeto LiNotafiscal com valores do TcInfDeclaracaoPrestacaoServico.
     */
    public LiNotafiscal getLiNotafiscalConvertida(TcInfDeclaracaoPrestacaoServico tcInfDeclaracaoPrestacaoServico,
                                                  ContribuinteVO contribuinteVO,
                                                  LiAtivdesdo liAtivdesdo,
                                                  GrConfissweb grConfissweb,
                                                  AliquotaVO aliquotaVO,
                                                  Integer codigoUsuario, OrigemServicoEnum origem) {
        // The tomador and intermediary may come back null when the payload omits them; the item is
        // built before the note because `populaLiNotafiscal` derives the federal tax base from the
        // item's value and deduction.
        GrTomador grTomador = populaGrTomador(tcInfDeclaracaoPrestacaoServico.getTomador());
        LiNotaintermediario liNotaintermediario = populaLiNotaintermediario(tcInfDeclaracaoPrestacaoServico.getIntermediario());
        LiNotafiscalItens item = populaLiNotafiscalItens(tcInfDeclaracaoPrestacaoServico.getServico(), liAtivdesdo, contribuinteVO, aliquotaVO);
        // Web service declarations always carry exactly one item, so the list is sized for one
        // element.
        List<LiNotafiscalItens> liNotafiscalItensList = new ArrayList<>(1);
        liNotafiscalItensList.add(item);

        // No lot is passed, so the lot number stays unset. The emission date follows the RPS date
        // only when a configuration exists and its flag equals "S"; a null configuration means the
        // current time is used.
        LiNotafiscal liNotafiscal = populaLiNotafiscal(tcInfDeclaracaoPrestacaoServico, grTomador, item, null,
                grConfissweb != null && "S".equals(grConfissweb.getUsarDatarpsnadataemissaoCiw()) ? Boolean.TRUE : Boolean.FALSE, codigoUsuario, contribuinteVO, origem);

        // The tomador, intermediary and item list are attached here because `populaLiNotafiscal`
        // copies tomador fields onto the note but does not set these associations.
        liNotafiscal.setTomador(grTomador);
        liNotafiscal.setLiNotaintermediario(liNotaintermediario);
        liNotafiscal.setLiNotafiscalItensList(liNotafiscalItensList);
        return liNotafiscal;
    }

    /**
     * Usable on its own with a lot. It expects non-null `contribuinteVO`, `item` (with a non-null
     * value), `utilizarDataRpsNaDataEmissao` (auto-unboxed) and `origem`, and a payload whose RPS
     * identification, emission date, competence, service and values are present. Otherwise a
     * `NullPointerException` is thrown.
     */
    public LiNotafiscal populaLiNotafiscal(TcInfDeclaracaoPrestacaoServico tcInfDeclaracaoPrestacaoServico, GrTomador tomador,
            LiNotafiscalItens item, LiLotenotafiscal liLotenotafiscal, Boolean utilizarDataRpsNaDataEmissao, Integer codUsuario, ContribuinteVO contribuinteVO, OrigemServicoEnum origem) {
        LiNotafiscal nota = new LiNotafiscal();        
        nota.setCadastroNfs(contribuinteVO.getCadastro());
        nota.setCodCntNfs(contribuinteVO.getCodigoContribuinte());
        nota.setTipoissNfs(contribuinteVO.getTipoISS().getDescricao());
        nota.setCodModNfs(Constantes.MODULO_MOBILIARIO);
        nota.setCodUsrNfs(codUsuario);
        // Every note created here carries this fixed login, which marks rows inserted by the web
        // service path.
        nota.setLoginIncNfs("ISSWEB_WS");
                
        
        // The lot number is copied only when a lot is supplied.
        if (liLotenotafiscal != null) {
            nota.setLotelnfNfs(liLotenotafiscal.getLiLotenotafiscalPK().getLoteLnf());
        }
        
        // With a null tomador, every tomador field, the tomador code and the company code in the
        // note's key stay unset.
        if(tomador != null) {
            nota.setBairroNfs(tomador.getBairroTom());
            nota.setCdMunicipiotomadorNfs(tomador.getCdMunicipioTom());
            nota.setCdPaistomadorNfs(tomador.getCdPaistomadorTom());
            nota.setCepNfs(tomador.getCepTom());
            nota.setComplementoNfs(tomador.getComplementoTom());
            nota.setCpfCnpjNfs(tomador.getCpfCnpjTom());
            nota.setEmailNfs(tomador.getEmailTom());
            nota.setEstadoProvinciaNfs(tomador.getEstadoProvinciaTom());
            nota.setInscrmNfs(tomador.getInscrmTom());
            nota.getLiNotafiscalPK().setCodEmpNfs(1);
            nota.setFaxNfs(tomador.getFaxTom());
            nota.setFoneNfs(tomador.getFoneTom());
            nota.setLogradouroNfs(tomador.getLogradouroTom());
            nota.setMunicipioTomador(tomador.getMunicipio());
            nota.setNomeFantasiaNfs(tomador.getNomeFantasiaTom());
            nota.setNomeRazaosocialNfs(tomador.getNomeRazaosocialTom());
            nota.setNumeroNfs(tomador.getNumeroTom());
            nota.setPaisTomador(tomador.getGrBacen());
            nota.setRgInscreNfs(tomador.getRgInscreTom());
            // The boolean from `isEstrangeiro` is stored as the flag "S" or "N".
            nota.setTomadorforapaisNfs(tomador.isEstrangeiro()?"S":"N");
            nota.setCodTomNfs(tomador.getGrTomadorPK().getCodTom());        
        }
        nota.setSerierpsNfs(tcInfDeclaracaoPrestacaoServico.getRps().getIdentificacaoRps().getSerie());
        // `intValue()` narrows the RPS number before it is stored.
        nota.setNumerorpsNfs(tcInfDeclaracaoPrestacaoServico.getRps().getIdentificacaoRps().getNumero().intValue());
        // The RPS type code is stored as the description of the matching `TipoRPS` constant, not
        // as the raw code.
        nota.setTiporpsNfs(TipoRPS.getTipoRps(Byte.valueOf(tcInfDeclaracaoPrestacaoServico.getRps().getIdentificacaoRps().getTipo())).getDescricao());
        nota.setDataemissaorpsNfs(tcInfDeclaracaoPrestacaoServico.getRps().getDataEmissao().toGregorianCalendar().getTime());
        nota.setDatacompeteNfs(tcInfDeclaracaoPrestacaoServico.getCompetencia().toGregorianCalendar().getTime());
        // Status 1 becomes the `NORMAL` sigla, and any other status becomes `CANCELADA`; for
        // example, status 2 is stored as cancelled.
        nota.setStatusNfs(Byte.valueOf("1").equals(Byte.valueOf(tcInfDeclaracaoPrestacaoServico.getRps().getStatus())) ? SituacaoNotasFiscaisEnum.NORMAL.getSigla() : SituacaoNotasFiscaisEnum.CANCELADA.getSigla());
        // Date and time of emission come from the same RPS instant when the flag is set; otherwise
        // both take the moment of conversion.
        if(utilizarDataRpsNaDataEmissao) {
            GregorianCalendar gcEmissaoRps = tcInfDeclaracaoPrestacaoServico.getRps().getDataEmissao().toGregorianCalendar();
            nota.setDataemissaoNfs(gcEmissaoRps.getTime());
            nota.setHoraemissaoNfs(gcEmissaoRps.getTime());
        }else{
            nota.setDataemissaoNfs(new Date());
            nota.setHoraemissaoNfs(new Date());
        }        
        nota.setTiponotaNfs(TipoNotaEnum.NOTA_CONVENCIONAL.getValor());
        // Exigibility is stored as the description of the `ExigibilidadeISS` constant for the
        // given code.
        nota.setExigibilidadeissNfs(ExigibilidadeISS.getExigibilidade(Byte.valueOf(tcInfDeclaracaoPrestacaoServico.getServico().getExigibilidadeISS())).getDescricao());
        // Incentive and Simples Nacional options become "S" only for the code 1; every other code
        // becomes "N".
        nota.setIncentivofiscalNfs(Byte.valueOf("1").equals(Byte.valueOf(tcInfDeclaracaoPrestacaoServico.getIncentivoFiscal())) ? "S" : "N");
        nota.setOptantesimplesNfs(Byte.valueOf("1").equals(Byte.valueOf(tcInfDeclaracaoPrestacaoServico.getOptanteSimplesNacional())) ? "S" : "N");
        nota.setProcessoexigibilidadeNfs(tcInfDeclaracaoPrestacaoServico.getServico().getNumeroProcesso());
        // A missing special regime falls back to the id of `NAOPOSSUI` before the description
        // lookup, so the lookup never receives null.
        nota.setRegimeespecialtribNfs(RegimeEspecialTributacao.getRegime(tcInfDeclaracaoPrestacaoServico.getRegimeEspecialTributacao() != null ? tcInfDeclaracaoPrestacaoServico.getRegimeEspecialTributacao() : RegimeEspecialTributacao.NAOPOSSUI.getId()).getDescricao());
        nota.setImpostoretidoNfs(Byte.valueOf("1").equals(Byte.valueOf(tcInfDeclaracaoPrestacaoServico.getServico().getIssRetido())) ? "S" : "N");
        // A non-null, non-zero responsible code is translated through `ResponsavelRetencao`; a
        // null or zero code defaults to `TOMADOR`. For example, 0 and null both store the
        // `TOMADOR` description.
        if (tcInfDeclaracaoPrestacaoServico.getServico().getResponsavelRetencao() != null && !Byte.valueOf("0").equals(tcInfDeclaracaoPrestacaoServico.getServico().getResponsavelRetencao())) {
            nota.setResponsavelretencaoNfs(ResponsavelRetencao.getResponsavel(tcInfDeclaracaoPrestacaoServico.getServico().getResponsavelRetencao()).getDescricao());
        } else if(tcInfDeclaracaoPrestacaoServico.getServico().getResponsavelRetencao() == null || tcInfDeclaracaoPrestacaoServico.getServico().getResponsavelRetencao() == (byte) 0) {
            nota.setResponsavelretencaoNfs(ResponsavelRetencao.TOMADOR.getDescricao());
        }

        // Base for the federal taxes is item value minus deduction. Example: 1000 minus 150 gives
        // 850. When the item value is 0 the base is forced to 0, so a deduction of 150 does not
        // produce -150.
        Double deducao = item.getDeducaobaseNfi() != null ? item.getDeducaobaseNfi().doubleValue() : 0d;
        Double baseCalculoNota = item.getValorNfi().doubleValue() != 0d ? item.getValorNfi().doubleValue() - deducao.doubleValue() : 0d;
        
        // COFINS, CSLL, INSS, IR and PIS each follow this same pattern. A positive declared value
        // sets incidence "S", a rate of 0 and the shared base. A zero, negative or missing value
        // sets only "N", leaving rate and base untouched. The declared amounts themselves are
        // copied further down regardless of incidence.
        if (tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorCofins() != null && tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorCofins().compareTo(BigDecimal.ZERO) > 0) {
            nota.setAliquotacofinsNfs(0d);
            nota.setBasecalculocofinsNfs(baseCalculoNota);
            nota.setIncideCofinsNfs("S");
        } else {
            nota.setIncideCofinsNfs("N");
        }

        if (tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorCsll() != null && tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorCsll().compareTo(BigDecimal.ZERO) > 0) {
            nota.setAliquotacsllNfs(0d);
            nota.setBasecalculocsllNfs(baseCalculoNota);
            nota.setIncideCsllNfs("S");
        } else {
            nota.setIncideCsllNfs("N");
        }

        if (tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorInss() != null && tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorInss().compareTo(BigDecimal.ZERO) > 0) {
            nota.setAliquotainssNfs(0d);
            nota.setBasecalculoinssNfs(baseCalculoNota);
            nota.setIncideInssNfs("S");
        } else {
            nota.setIncideInssNfs("N");
        }

        if (tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorIr() != null && tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorIr().compareTo(BigDecimal.ZERO) > 0) {
            nota.setAliquotairrfNfs(0d);
            nota.setBasecalculoirrfNfs(baseCalculoNota);
            nota.setIncideIrrfNfs("S");
        } else {
            nota.setIncideIrrfNfs("N");
        }

        if (tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorPis() != null && tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorPis().compareTo(BigDecimal.ZERO) > 0) {
            nota.setAliquotapisNfs(0d);
            nota.setBasecalculopisNfs(baseCalculoNota);
            nota.setIncidePisNfs("S");
        } else {
            nota.setIncidePisNfs("N");
        }
        
        // Both stay null unless a lookup below runs, and `tratarLocalPrestacao` receives whatever
        // results, nulls included.
        Municipio municipioPrestacao = null;
        GrBacen paisPrestacao = null;
        // A null code, a zero code or the value 9999999 skips the municipality lookup.
        if (!Utils.isNullOrZero(tcInfDeclaracaoPrestacaoServico.getServico().getCodigoMunicipio()) && tcInfDeclaracaoPrestacaoServico.getServico().getCodigoMunicipio() != 9999999) {
            municipioPrestacao = ejbMunicipio.queryMunicipioFindById(tcInfDeclaracaoPrestacaoServico.getServico().getCodigoMunicipio());
        }

        // An empty code or the code 1058 skips the country lookup; any other code is parsed with
        // `Integer.valueOf`, which throws `NumberFormatException` on non-digits.
        if (!Utils.isNullOrEmpty(tcInfDeclaracaoPrestacaoServico.getServico().getCodigoPais()) && !String.valueOf(1058).equals(tcInfDeclaracaoPrestacaoServico.getServico().getCodigoPais())) {
            paisPrestacao = ejbPais.queryGrBacenFindById(Integer.valueOf(tcInfDeclaracaoPrestacaoServico.getServico().getCodigoPais()));
        }

        NotafiscalUtil.tratarLocalPrestacao(nota, municipioPrestacao, paisPrestacao);
        // Incidence municipality and the outside-municipality flag are fixed, whatever place of
        // service was resolved above.
        nota.setCdMunicipioincidenciaissNfs(Constantes.CODIGO_IBGE_CIDADE);
        nota.setIssqnforamunicipioNfs("N");
        // Declared federal values are copied with null read as 0, while expedient and SEST values
        // are always 0.
        nota.setValorcofinsNfs(tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorCofins() != null ? tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorCofins().doubleValue() : 0);
        nota.setValorcsllNfs(tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorCsll() != null ? tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorCsll().doubleValue() : 0);
        nota.setValorexpedNfs(0.0);
        nota.setValorinssNfs(tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorInss() != null ? tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorInss().doubleValue() : 0);
        nota.setValorirrfNfs(tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorIr() != null ? tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorIr().doubleValue() : 0);
        nota.setValorpisNfs(tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorPis() != null ? tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorPis().doubleValue() : 0);
        nota.setValorsestNfs(0.0);
        nota.setOutrasretencoesNfs(tcInfDeclaracaoPrestacaoServico.getServico().getValores().getOutrasRetencoes() != null 
                ? tcInfDeclaracaoPrestacaoServico.getServico().getValores().getOutrasRetencoes().doubleValue() : 0);
        // ISS is taken as declared in the payload; this method does not recompute it from rate and
        // base.
        nota.setValorissNfs(tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorIss() != null ? tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorIss().doubleValue() : 0);
        
        // CNAE is looked up only for a non-null, non-zero code, using company 1 and the code as
        // text. The result is dereferenced directly, so an unknown code throws a
        // `NullPointerException`.
        if(tcInfDeclaracaoPrestacaoServico.getServico().getCodigoCnae() != null && tcInfDeclaracaoPrestacaoServico.getServico().getCodigoCnae() != 0) {
            LiCnae liCnae = ejbCnae.recuperarCnae(1, tcInfDeclaracaoPrestacaoServico.getServico().getCodigoCnae().toString());
            nota.setCodCnaNfs(liCnae.getLiCnaePK().getCodCna());
        }
        
        // The item code is passed through `Formatacao.remove_caracteres` because
        // `montaStringCargaTributaria` may parse it with `Integer.valueOf` to key the IBPT rate
        // row.
        nota.setValorTributosNfs(montaStringCargaTributaria(contribuinteVO, tcInfDeclaracaoPrestacaoServico.getServico().getValores().getValorServicos(), tcInfDeclaracaoPrestacaoServico.getServico().getValores().getDescontoIncondicionado(), Formatacao.remove_caracteres(tcInfDeclaracaoPrestacaoServico.getServico().getItemListaServico())));
        
        // dados de construção civil só são considerados quando a origem é o web service
        if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor()) && tcInfDeclaracaoPrestacaoServico.getConstrucaoCivil() != null) {

            // Each construction field is written only when non-empty, so an empty work code or ART
            // leaves the note's field unset.
            if (!Utils.isNullOrEmpty(tcInfDeclaracaoPrestacaoServico.getConstrucaoCivil().getCodigoObra())) {
                nota.setNromatricObraNfs(tcInfDeclaracaoPrestacaoServico.getConstrucaoCivil().getCodigoObra());
            }

            if (!Utils.isNullOrEmpty(tcInfDeclaracaoPrestacaoServico.getConstrucaoCivil().getArt())) {
                nota.setNumeroArtNfs(tcInfDeclaracaoPrestacaoServico.getConstrucaoCivil().getArt());
            }
        }
        // Fiscal year comes from the RPS emission date even when the emission date was set to the
        // current moment, so an RPS from a previous year keeps its own year.
        nota.setExercobrNfs(tcInfDeclaracaoPrestacaoServico.getRps().getDataEmissao().toGregorianCalendar().get(Calendar.YEAR));

        // The sublimit flag and the fixed legal message are set only for a Simples Nacional optant
        // whose contributor uses `ALIQUOTA_MUNICIPIO`; otherwise both stay unset.
        if (nota.isOptanteSimplesNacional() && AliquotaSimplesNacional.ALIQUOTA_MUNICIPIO.equals(contribuinteVO.getAliquotaSimplesNacional())) {
        	nota.setAtingiusublimiteNfs("S");
        	nota.setMsgatingiusublimiteNfs("ESTABELECIMENTO IMPEDIDO DE RECOLHER O ICMS/ISS PELO SIMPLES NACIONAL, NOS TERMOS DO § 1º DO ART. 20 DA LEI COMPLEMENTAR Nº 123, DE 2006");
        }

       
        return nota;
    }
    
    /**
     * copiar os dados de TcDadosTomador para um novo GrTomador
     *
     * @param tcDadosTomador objeto TcDadosTomador
     * @return objeto GrTomador
     */
    public GrTomador populaGrTomador(TcDadosTomador tcDadosTomador) {
        // A missing tomador yields null, which `populaLiNotafiscal` treats as "no tomador data".
        if (tcDadosTomador == null) {
            return null;
        }

        GrTomador grTomador = new GrTomador();

        // Identification, address and contact are each optional; a null part simply leaves its
        // fields unset on the new tomador.
        populaIdentificacaoTomador(grTomador, tcDadosTomador.getIdentificacaoTomador());

        popularEndereco(grTomador, tcDadosTomador.getEndereco());

        popularContato(grTomador, tcDadosTomador.getContato());

        // Company code is fixed to 1, and the tomador code in the key is not assigned here.
        grTomador.getGrTomadorPK().setCodEmpTom(1);
        grTomador.setNomeRazaosocialTom(tcDadosTomador.getRazaoSocial());
        return grTomador;
    }

    /**
     * Builds a tomador from intermediary data with identification, company 1 and name only; no
     * address or contact is copied. It returns null when either the data or its identification is
     * missing.
     */
    public GrTomador populaGrTomadorIntermediario(TcDadosIntermediario tcDadosIntermediario) {
        if (tcDadosIntermediario == null || tcDadosIntermediario.getIdentificacaoIntermediario() == null) {
            return null;
        }

        GrTomador grTomadorIntermediario = new GrTomador();

        populaIdentificacaoTomadorIntermediario(grTomadorIntermediario, tcDadosIntermediario.getIdentificacaoIntermediario());
        grTomadorIntermediario.getGrTomadorPK().setCodEmpTom(1);
        grTomadorIntermediario.setNomeRazaosocialTom(tcDadosIntermediario.getRazaoSocial());
        return grTomadorIntermediario;
    }

    /**
     * Returns null under the same conditions as `populaGrTomadorIntermediario`, and the note is
     * then given a null intermediary.
     */
    private LiNotaintermediario populaLiNotaintermediario(TcDadosIntermediario tcDadosIntermediario) {
        if (tcDadosIntermediario == null || tcDadosIntermediario.getIdentificacaoIntermediario() == null) {
            return null;
        }
        LiNotaintermediario liNotaintermediario = new LiNotaintermediario();
        liNotaintermediario.setCpfCnpjNit(tcDadosIntermediario.getIdentificacaoIntermediario().getCnpjCpf());
        liNotaintermediario.setRgInscreNit(tcDadosIntermediario.getIdentificacaoIntermediario().getInscricaoEstadualTratada());
        liNotaintermediario.setInscrmNit(tcDadosIntermediario.getIdentificacaoIntermediario().getInscricaoMunicipalTratada());

        liNotaintermediario.setNomeRazaosocialNit(tcDadosIntermediario.getRazaoSocial());
        return liNotaintermediario;
    }

    /**
     * Reverse mapping that copies only document, both registrations and name. Unlike
     * `populaGrTomador`, it sets no company code.
     */
    public GrTomador populaGrTomadorFromLiNotaintermediario(LiNotaintermediario liNotaintermediario) {
        if (liNotaintermediario == null) {
            return null;
        }

        GrTomador grTomador = new GrTomador();

        grTomador.setCpfCnpjTom(liNotaintermediario.getCpfCnpjNit());
        grTomador.setRgInscreTom(liNotaintermediario.getRgInscreNit());
        grTomador.setInscrmTom(liNotaintermediario.getInscrmNit());

        grTomador.setNomeRazaosocialTom(liNotaintermediario.getNomeRazaosocialNit());
        return grTomador;
    }

    /**
     * copiar os dados de TcContato para GrTomador
     *
     * @param grTomador objeto GrTomador
     * @param contato objeto TcContato
     */
    private void popularContato(GrTomador grTomador, TcContato contato) {
        // The single telephone is written to both fax and phone; a null contact leaves all three
        // fields unset.
        if (contato != null) {
            grTomador.setEmailTom(contato.getEmail());
            grTomador.setFaxTom(contato.getTelefone());
            grTomador.setFoneTom(contato.getTelefone());
        }
    }

    /**
     * copiar os dados do objeto TcEndereco para o objeto grTomador
     *
     * @param grTomador objeto grTomador
     * @param endereco objeto TcEndereco
     */
    private void popularEndereco(GrTomador grTomador, TcEndereco endereco) {
        if (endereco != null) {

            grTomador.setBairroTom(endereco.getBairro());
            // A non-empty country code is parsed with `Integer.valueOf` and throws on non-digits;
            // an empty code stores null.
            grTomador.setCdPaistomadorTom(!Utils.isNullOrEmpty(endereco.getCodigoPais()) ? Integer.valueOf(endereco.getCodigoPais()) : null);
            grTomador.setCepTom(endereco.getCep());
            grTomador.setComplementoTom(endereco.getComplemento());
            grTomador.setNumeroTom(endereco.getNumero());
            grTomador.setEstadoProvinciaTom(endereco.getUf());

            // The tomador is outside the country ("S") only when a country code is present and
            // differs from 1058; a missing code counts as domestic ("N").
            grTomador.setForapaisTom(!Utils.isNullOrEmpty(endereco.getCodigoPais()) && !Integer.toString(1058).equals(endereco.getCodigoPais()) ? "S" : "N");
            // The municipality code is kept only for domestic tomadors.
            grTomador.setCdMunicipioTom("N".equals(grTomador.getForapaisTom()) ? endereco.getCodigoMunicipio() : null);
            grTomador.setLogradouroTom(endereco.getEndereco());
            // The lookup still runs for a foreign tomador, in which case the entity and name are
            // set while the code stays null. When no municipality matches, the code is cleared.
            // Example: domestic code 1234 with no match leaves `cdMunicipioTom` null.
            if (endereco.getCodigoMunicipio() != null && endereco.getCodigoMunicipio() != 0) {
                // com o código do municipio preenche a cidade
                Municipio municipio = ejbMunicipio.queryMunicipioFindById(endereco.getCodigoMunicipio());
                if (municipio != null) {
                    grTomador.setMunicipio(municipio);
                    grTomador.setMunicipioTom(municipio.getMunicipio());
                } else {
                    grTomador.setCdMunicipioTom(null);
                }
            }
        }
    }

    /**
     * copiar os dados do objeto TcIdentificacaoTomador para GrTomador
     *
     * @param grTomador objeto GrTomador
     * @param identificacaoTomador de tomador
     */
    private void populaIdentificacaoTomador(GrTomador grTomador, TcIdentificacaoTomador identificacaoTomador) {
        // Document and the `Tratada` forms of both registrations are copied; a null identification
        // leaves them unset.
        if (identificacaoTomador != null) {
            grTomador.setCpfCnpjTom(identificacaoTomador.getCnpjCpf());
            grTomador.setInscrmTom(identificacaoTomador.getInscricaoMunicipalTratada());
            grTomador.setRgInscreTom(identificacaoTomador.getInscricaoEstadualTratada());
        }
    }

    /**
     * Same copy as `populaIdentificacaoTomador`, but from the intermediary's identification type.
     */
    private void populaIdentificacaoTomadorIntermediario(GrTomador grTomador, TcIdentificacaoIntermediario tcIdentificacaoIntermediario) {
        if (tcIdentificacaoIntermediario != null) {
            grTomador.setCpfCnpjTom(tcIdentificacaoIntermediario.getCnpjCpf());
            grTomador.setInscrmTom(tcIdentificacaoIntermediario.getInscricaoMunicipalTratada());
            grTomador.setRgInscreTom(tcIdentificacaoIntermediario.getInscricaoEstadualTratada());
        }
    }

    /**
     * copiar os dados de TcDadosServico para LiNotafiscalItens
     *
     * @param tcDadosServico objeto TcDadosServico com dados de LiNotafiscalItens
     * @param liAtivdesdo objeto LiAtivdesdo disponivel no sistema
     * @return objeto LiNotafiscalItens
     */
    public LiNotafiscalItens populaLiNotafiscalItens(TcDadosServico tcDadosServico, LiAtivdesdo liAtivdesdo, ContribuinteVO contribuinteVO, AliquotaVO aliquotaVO) {
        // Rate precedence is `aliquotaVO` value first, then the payload rate, then the activity's
        // `valorVra`. Example: with no `aliquotaVO` and a payload rate of 5, the rate is 5.
        // `liAtivdesdo` must be non-null, since its key and fields are read unconditionally.
        LiNotafiscalItens item = new LiNotafiscalItens();
        item.setAliquotaNfi(aliquotaVO != null && aliquotaVO.getValor() != null ? aliquotaVO.getValor().doubleValue() : tcDadosServico.getValores().getAliquota() != null ? tcDadosServico.getValores().getAliquota().doubleValue() : liAtivdesdo.getValorVra().doubleValue());
        item.setCodAtdNfi(liAtivdesdo.getLiAtivdesdoPK().getCodAtd());
        item.setCodAtvNfi(liAtivdesdo.getLiAtivdesdoPK().getCodAtvAtd());
        item.setCodleiLc116Nfi(liAtivdesdo.getCodleiAtd());
        item.setDescatvLc116Nfi(liAtivdesdo.getAbrevativAtd());
        item.setLiAtivdesdo(liAtivdesdo);
        // Deduction and both discounts are copied with null read as 0.
        item.setDeducaobaseNfi(tcDadosServico.getValores().getValorDeducoes() != null ? tcDadosServico.getValores().getValorDeducoes().doubleValue() : 0);
        item.setDesccondicionalNfi(tcDadosServico.getValores().getDescontoCondicionado() != null ? tcDadosServico.getValores().getDescontoCondicionado().doubleValue() : 0);
        item.setDescincondicionalNfi(tcDadosServico.getValores().getDescontoIncondicionado() != null ? tcDadosServico.getValores().getDescontoIncondicionado().doubleValue() : 0);
        // Description passes through `NfseUtil.atribuirQuebraLinha` before storage.
        item.setDescriNfi(NfseUtil.atribuirQuebraLinha(tcDadosServico.getDiscriminacao()));
        item.getLiNotafiscalItensPK().setCodEmpNfi(1);
        item.setMedidaNfi("UN");
        // A single unit of "UN", so unit price and total both equal the declared service value (0
        // when absent).
        item.setQuantidadeNfi(Double.valueOf(1));
        item.setValorNfi(tcDadosServico.getValores().getValorServicos() != null ? tcDadosServico.getValores().getValorServicos().doubleValue() : 0);
        item.setVlrUnitarioNfi(tcDadosServico.getValores().getValorServicos() != null ? tcDadosServico.getValores().getValorServicos().doubleValue() : 0);
        // The returned item replaces the local one. `contribuinteVO` and its address must be
        // non-null, because they build the `PrestadorVO` passed along with the activity and the
        // service municipality code.
        item = ejbValorISS.atribuirValorIncentivo(liAtivdesdo, tcDadosServico.getCodigoMunicipio(), item,
                new PrestadorVO(contribuinteVO.getEndereco().getMunicipioIbge(), contribuinteVO.isIncidenciaFixaLocalPrestacao(), contribuinteVO.getModulo(), contribuinteVO.getCadastro(), contribuinteVO.isRegimeIncentivo()));
        // The login is set after the incentive call so it is present on the item that is actually
        // returned.
        item.setLoginIncNfi("ISSWEB_WS");
        return item;
    }
    
    /**
     * Returns the load text produced by `CargaTributariaVO`. The VO starts with `fonteIbpt` and
     * `configurado` false, and stays unconfigured when no rate row is found.
     */
    private String montaStringCargaTributaria(ContribuinteVO contribuinteVO, BigDecimal valorServico, BigDecimal descontoIncond, String codLei) {
        CargaTributariaVO cargaVO = new CargaTributariaVO();
        cargaVO.setFonteIbpt(false);
        cargaVO.setConfigurado(false);
        LiCadativibpt liCadativibpt = null;
        Boolean eh116 = false;
        String tipoAtividadeIbpt = ejbContribuintes.queryTipoAtividadeIbptFindByMobiliario(contribuinteVO);
        // For contributors of type `ATIVIDADE_LC116`, the row is keyed by the cleaned item code
        // (`codLei`), which must parse as an integer. If that lookup finds nothing, there is no
        // fallback to the principal activity, because `eh116` is already true.
        if (!Utils.isNullOrEmpty(tipoAtividadeIbpt) && TipoAtividadeIbptEnum.ATIVIDADE_LC116.getValor()
                .equals(tipoAtividadeIbpt)) {
            liCadativibpt = ejbAtividadeIbpt.queryLiCadativibptReduzidaFindById(
                    new LiCadativibptPK(1, Integer.valueOf(codLei), contribuinteVO.getCadastro()));
            eh116 = true;
        }
        if (!eh116) {
            // Other contributors use their principal IBPT activity; a null or zero activity leaves
            // no row and the text unconfigured.
            Integer ativIbptPrincipal = ejbContribuintes.queryAtivIbptPrincipalFindByMobiliario(contribuinteVO);
            if (!Utils.isNullOrZero(ativIbptPrincipal)) {
                liCadativibpt = ejbAtividadeIbpt.queryLiCadativibptReduzidaFindById(
                                    new LiCadativibptPK(1, ativIbptPrincipal, contribuinteVO.getCadastro()));
            }
        }
        if (liCadativibpt != null) {
            // The IBPT source is reported only when the row's flag is "S" and it has a
            // synchronization date.
            cargaVO.setFonteIbpt("S".equals(liCadativibpt.getFonteibptCai()) && liCadativibpt.getDataSincronizacaoCai() != null);
            cargaVO.setAliquotaFederal(liCadativibpt.getAliquotanacionalCai());
            cargaVO.setAliquotaEstadual(liCadativibpt.getAliquotaestadualCai());
            cargaVO.setAliquotaMunicipal(liCadativibpt.getAliquotamunicipalCai());
            // All three bases equal service value minus unconditional discount, and `valorServico`
            // must be non-null here. Example: value 1000 and discount 100 give base 900. With
            // federal 10, state 0 and municipal 2 percent, the values are 90, 0 and 18.
            cargaVO.setBaseCalcFederal(valorServico.doubleValue() - (descontoIncond != null ? descontoIncond.doubleValue() : 0D));
            cargaVO.setBaseCalcEstadual(cargaVO.getBaseCalcFederal());
            cargaVO.setBaseCalcMunicipal(cargaVO.getBaseCalcFederal());
            cargaVO.setValorFederal(cargaVO.getBaseCalcFederal() * cargaVO.getAliquotaFederal() / 100);
            cargaVO.setValorEstadual(cargaVO.getBaseCalcEstadual() * cargaVO.getAliquotaEstadual() / 100);
            cargaVO.setValorMunicipal(cargaVO.getBaseCalcMunicipal() * cargaVO.getAliquotaMunicipal() / 100);
            cargaVO.setConfigurado(true);
        }
        return cargaVO.getTextoCargaTributaria();
    }
}
