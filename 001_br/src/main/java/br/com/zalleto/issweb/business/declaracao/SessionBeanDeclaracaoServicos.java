/*
 * Checks and saves service declarations imported from files in two directions: services a
 * contributor provided (prestador) and services it took from a provider (tomador). Whole-file
 * checks (structure, reference, CPF/CNPJ) throw on the first problem. The per-declaration checks
 * add messages to a list the caller owns and do not throw. As a side effect they store the
 * looked-up municipal activity on the service data, and salvarDeclaracao later reads it, so they
 * must run first. salvarDeclaracao maps the declaration onto a LiNotafiscal, its items and a
 * GrTomador counterparty, has SessionBeanValorISS set the ISS values and passes everything to
 * SessionBeanNotaFiscal to save. criarArquivoInconsistencias writes the gathered messages to a
 * temporary text report.
 */
package br.com.zalleto.issweb.business.declaracao;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanEspecieLocal;
import br.com.zalleto.issweb.business.SessionBeanMunicipioLocal;
import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.SessionBeanSerieLocal;
import br.com.zalleto.issweb.business.emissao.SessionBeanIncidencia;
import br.com.zalleto.issweb.business.emissao.SessionBeanValorISS;
import br.com.zalleto.issweb.importacao.notasPrestador.AliquotasDeclaracaoServico;
import br.com.zalleto.issweb.importacao.notasPrestador.Contato;
import br.com.zalleto.issweb.importacao.notasPrestador.DadosItensNotaFiscal;
import br.com.zalleto.issweb.importacao.notasPrestador.DadosServico;
import br.com.zalleto.issweb.importacao.notasPrestador.DadosTomador;
import br.com.zalleto.issweb.importacao.notasPrestador.DeclaracaoPrestacaoServico;
import br.com.zalleto.issweb.importacao.notasPrestador.Endereco;
import br.com.zalleto.issweb.importacao.notasPrestador.IdentificacaoNotaFiscal;
import br.com.zalleto.issweb.importacao.notasPrestador.IdentificacaoPrestador;
import br.com.zalleto.issweb.importacao.notasPrestador.IdentificacaoTomador;
import br.com.zalleto.issweb.importacao.notasPrestador.InfDeclaracaoPrestacaoServico;
import br.com.zalleto.issweb.importacao.notasPrestador.InfNotaFiscal;
import br.com.zalleto.issweb.importacao.notasTomador.DadosPrestador;
import br.com.zalleto.issweb.importacao.notasTomador.DadosServicoTomador;
import br.com.zalleto.issweb.importacao.notasTomador.DeclaracaoPrestacaoServicoTomador;
import br.com.zalleto.issweb.importacao.notasTomador.InfDeclaracaoPrestacaoServicoTomador;
import br.com.zalleto.issweb.importacao.notasTomador.LoteNotaFiscalTomador;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.util.enums.AliquotaSimplesNacional;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.ResponsavelRetencao;
import br.com.zalleto.issweb.util.enums.TipoISSEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.DadosIncidenciaVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.util.JAXBSource;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.lang3.StringUtils;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The injected beans are the only fields, so the bean keeps no state between calls. NOT_SUPPORTED
 * makes every method here run without a container transaction, and any transaction the caller had
 * is suspended.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanDeclaracaoServicos implements SessionBeanDeclaracaoServicosLocal {

    /**
     * Used for the duplicate-note lookup on provider declarations and for the final save in
     * salvarDeclaracao.
     */
    @EJB(name = "SessionBeanNotaFiscal")
    SessionBeanNotaFiscalLocal ejbNotafiscal;

    /**
     * Used in validarIdentificacaoNota, which requires exactly one species record to match the
     * declared code.
     */
    @EJB(name = "SessionBeanEspecie")
    SessionBeanEspecieLocal ejbEspecie;

    /**
     * Used in validarIdentificacaoNota, which requires exactly one series record to match the
     * declared code.
     */
    @EJB(name = "SessionBeanSerie")
    SessionBeanSerieLocal ejbSerie;

    /**
     * Used only to look up municipal activities by activity code and breakdown code.
     */
    @EJB(name = "SessionBeanContribuintes")
    SessionBeanContribuintesLocal ejbContribuintes;

    /**
     * Resolves municipality codes to Municipio entities for addresses and for the incidence data.
     */
    @EJB(name = "SessionBeanMunicipio")
    SessionBeanMunicipioLocal ejbMunicipios;

    /**
     * Sets the ISS values on the assembled note in salvarDeclaracao.
     */
    @EJB
    SessionBeanValorISS ejbValorISS;

    /**
     * Chooses the municipality where ISS is due, with one method for each declaration direction.
     */
    @EJB
    SessionBeanIncidencia ejbIncidencia;

    /**
     * Checks one provided-service declaration and adds a message for each problem instead of
     * throwing. Note identification, the taker and the service are checked first, and the service
     * check stores the found activity on the service data. For a conventional contributor
     * (isConvencional) the declared exigibility, special regime and Simples option must match the
     * registry. The registry's cadastro and opening date are also copied onto the tax profile
     * handed to validarItemNota.
     */
    @Override
    public void validarServicoPrestado(InfDeclaracaoPrestacaoServico infDeclaracaoPrestacaoServico, ContribuinteVO contribuinteVOPrestador, List<LiAtivdesdo> liAtivdesdoList, List<String> inconsistencias) {
        // The contributor code is what the duplicate lookup in validarIdentificacaoNota uses to
        // identify the issuer.
        this.validarIdentificacaoNota(infDeclaracaoPrestacaoServico.getDadosNotaFiscal(), contribuinteVOPrestador.getCodigoContribuinte(),OrigemGuiaEnum.DEC_PRESTADOR, inconsistencias);
        this.validarTomador(infDeclaracaoPrestacaoServico.getTomador(), inconsistencias);
        this.validarServicoPrestado(infDeclaracaoPrestacaoServico.getServico(), infDeclaracaoPrestacaoServico.getTomador().getIdentificacaoTomador().getCnpjCpf(), liAtivdesdoList, inconsistencias, contribuinteVOPrestador);
        // The tax profile starts from the declared values, not from the registry, so a declaration
        // that contradicts the registry is still checked with what it declared.
        ContribuinteVO contribuinteVOTributacaoPrestador = criarContribuinteVOTributacao(infDeclaracaoPrestacaoServico.getOptanteSimplesNacional(), infDeclaracaoPrestacaoServico.getServico().getExigibilidadeISS(), infDeclaracaoPrestacaoServico.getRegimeEspecialTributacao());
        contribuinteVOTributacaoPrestador.setModulo(contribuinteVOPrestador.getModulo());
        if (contribuinteVOPrestador.isConvencional()) {
            if (!contribuinteVOPrestador.getExigibilidade().equals(ExigibilidadeISS.getExigibilidade(Byte.valueOf(infDeclaracaoPrestacaoServico.getServico().getExigibilidadeISS())))) {
                inconsistencias.add("A exigibilidade informada está diferente do cadastro municipal. O valor correto é ".concat(contribuinteVOPrestador.getExigibilidade().getDescricao()));
            }
            // A null declared regime is skipped, so only an explicitly declared regime is
            // compared.
            if (infDeclaracaoPrestacaoServico.getRegimeEspecialTributacao() != null && (!contribuinteVOPrestador.getRegimeEspecialTributacao().equals(RegimeEspecialTributacao.getRegime(infDeclaracaoPrestacaoServico.getRegimeEspecialTributacao())))) {
                inconsistencias.add("O regime especial de tributação informado está diferente do cadastro municipal. O valor correto é ".concat(contribuinteVOPrestador.getRegimeEspecialTributacao().getDescricao()));
            }
            // The declared Simples code must be exactly 1 for an optant and exactly 2 for a
            // non-optant, so any other code, such as 0, is reported in both cases.
            if ((contribuinteVOPrestador.isOptante() && (infDeclaracaoPrestacaoServico.getOptanteSimplesNacional() != 1))
                || (!contribuinteVOPrestador.isOptante() && (infDeclaracaoPrestacaoServico.getOptanteSimplesNacional() != 2))) {
                inconsistencias.add("A opção para optante do simples nacional informada está diferente do cadastro municipal. O valor correto é ".concat(contribuinteVOPrestador.isOptante() ? "1 (Sim)" : "2 (Não)"));
            }
            contribuinteVOTributacaoPrestador.setCadastro(contribuinteVOPrestador.getCadastro());
            contribuinteVOTributacaoPrestador.setDataAbertura(contribuinteVOPrestador.getDataAbertura());
        }
        // The items are checked against the declared-value profile, which for conventional
        // contributors also carries the registry cadastro and opening date.
        this.validarItemNota(infDeclaracaoPrestacaoServico.getItensNotas(), infDeclaracaoPrestacaoServico.getServico().getAtividadeDesdobro(),
            infDeclaracaoPrestacaoServico.getServico().getAliquotas(), infDeclaracaoPrestacaoServico.getServico().getCodigoMunicipio(),
            contribuinteVOTributacaoPrestador, OrigemGuiaEnum.DEC_PRESTADOR, inconsistencias);
    }

    /**
     * Checks one taken-service declaration: note identification (the duplicate lookup there runs
     * only for provider origin), provider data and the service activity, which is stored on the
     * service data. No registry comparison is made here. The tax profile used for the items comes
     * only from what the provider section declares.
     */
    @Override
    public void validarServicoTomado(InfDeclaracaoPrestacaoServicoTomador infDeclaracaoPrestacaoServicoTomador, ContribuinteVO contribuinteVO, List<String> inconsistencias) {
        this.validarIdentificacaoNota(infDeclaracaoPrestacaoServicoTomador.getDadosNotaFiscal(), contribuinteVO.getCodigoContribuinte(),OrigemGuiaEnum.DEC_TOMADOR, inconsistencias);
        this.validarPrestador(infDeclaracaoPrestacaoServicoTomador.getPrestador(), inconsistencias);
        // The provider's municipality comes from its address. A missing address, already
        // recorded by validarPrestador as an inconsistency, leaves it null.
        Endereco enderecoPrestador = infDeclaracaoPrestacaoServicoTomador.getPrestador().getEndereco();
        this.validarServicoTomado(infDeclaracaoPrestacaoServicoTomador.getServico(), contribuinteVO.getCpfCnpj(), enderecoPrestador != null ? enderecoPrestador.getCodigoMunicipio() : null, inconsistencias);
        // The provider's profile is built from its declared Simples, exigibility and regime codes,
        // because the provider is the counterparty and not the registered contributor.
        ContribuinteVO contribuinteVOPrestador = criarContribuinteVOTributacao(infDeclaracaoPrestacaoServicoTomador.getPrestador().getOptanteSimplesNacional(),
            infDeclaracaoPrestacaoServicoTomador.getPrestador().getExigibilidadeISS(), infDeclaracaoPrestacaoServicoTomador.getPrestador().getRegimeEspecialTributacao());
        this.validarItemNota(infDeclaracaoPrestacaoServicoTomador.getItensNotas(), infDeclaracaoPrestacaoServicoTomador.getServico().getAtividadeDesdobro(),
            infDeclaracaoPrestacaoServicoTomador.getServico().getAliquotas(), infDeclaracaoPrestacaoServicoTomador.getServico().getCodigoMunicipio(),
            contribuinteVOPrestador, OrigemGuiaEnum.DEC_TOMADOR, inconsistencias);
    }

    /**
     * Builds a tax profile from declared codes. The Simples option is true only for code 1, and
     * exigibility and special regime come from the enum lookups. Incentive is reset to false, and
     * exigibility process and ISS type to null. optanteSimples is unboxed, so it must not be null.
     */
    private ContribuinteVO criarContribuinteVOTributacao(Byte optanteSimples, Byte exigibilidade, Byte regimeTributacao) {
        ContribuinteVO contribuinteVO = ContribuinteVO.criarContribuinteVO();
        contribuinteVO.setOptante(1 == optanteSimples.byteValue() ? Boolean.TRUE : Boolean.FALSE);
        contribuinteVO.setExigibilidade(ExigibilidadeISS.getExigibilidade(exigibilidade));
        contribuinteVO.setRegimeEspecialTributacao(RegimeEspecialTributacao.getRegime(regimeTributacao));
        contribuinteVO.setRegimeIncentivo(Boolean.FALSE);
        contribuinteVO.setProcessoExigibilidade(null);
        contribuinteVO.setTipoISS(null);
        return contribuinteVO;
    }

    /**
     * Saves one declaration that has already been checked. A DeclaracaoPrestacaoServico is a
     * provided service; any other object is cast to DeclaracaoPrestacaoServicoTomador, so a
     * different type throws ClassCastException. Both branches fill the same locals: counterparty,
     * activity, declared rate, origin, items, a new note and the PrestadorVO used for incidence.
     * The activity must already have been attached by the validation methods, because
     * popularItemServico dereferences it.
     */
    @Override
    public void salvarDeclaracao(LiConfig liConfig, ContribuinteVO contribuinteVO, int codigoMovimento, Object declaracao) throws ZalletoException {
        GrTomador grTomadorPrestador;
        LiAtivdesdo liAtivdesdo;
        Double aliquota;
        OrigemGuiaEnum origemArquivo;
        List<DadosItensNotaFiscal> dadosItensNotaFiscalList;
        LiNotafiscal liNotafiscal;
        PrestadorVO prestadorVO;
        if (declaracao instanceof DeclaracaoPrestacaoServico) {
            DeclaracaoPrestacaoServico declaracaoPrestacaoServico = (DeclaracaoPrestacaoServico) declaracao;
            grTomadorPrestador = this.popularTomador(declaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador());
            liAtivdesdo = declaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getAtividadeDesdobro();
            // The declared rate is converted to double once and used both for every item and for
            // the save call.
            aliquota = declaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getAliquotas().getAliquota().doubleValue();
            origemArquivo = OrigemGuiaEnum.DEC_PRESTADOR;
            dadosItensNotaFiscalList = declaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getItensNotas();
            liNotafiscal = LiNotafiscal.criarDeclaracaoPrestador(contribuinteVO, codigoMovimento);
            // On the provider side, PrestadorVO takes the contributor's own municipality, its
            // fixed-local-incidence flag and its Simples rate option.
            // popularLiNotafiscalServicoPrestado reads that rate option to decide the sub-limit
            // flag.
            prestadorVO = new PrestadorVO(new Municipio(contribuinteVO.getEndereco().getCodigoMunicipio()), contribuinteVO.isIncidenciaFixaLocalPrestacao(), contribuinteVO.getAliquotaSimplesNacional());
            popularLiNotafiscalServicoPrestado(liNotafiscal, declaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico(), prestadorVO);
        } else {
            DeclaracaoPrestacaoServicoTomador declaracaoPrestacaoServicoTomador = (DeclaracaoPrestacaoServicoTomador) declaracao;
            grTomadorPrestador = this.popularPrestador(declaracaoPrestacaoServicoTomador.getInfDeclaracaoPrestacaoServicoTomador().getPrestador());
            liAtivdesdo = declaracaoPrestacaoServicoTomador.getInfDeclaracaoPrestacaoServicoTomador().getServico().getAtividadeDesdobro();
            aliquota = declaracaoPrestacaoServicoTomador.getInfDeclaracaoPrestacaoServicoTomador().getServico().getAliquotas().getAliquota().doubleValue();
            origemArquivo = OrigemGuiaEnum.DEC_TOMADOR;
            dadosItensNotaFiscalList = declaracaoPrestacaoServicoTomador.getInfDeclaracaoPrestacaoServicoTomador().getItensNotas();
            liNotafiscal = LiNotafiscal.criarDeclaracaoTomador(contribuinteVO, codigoMovimento);
            // On the taker side, the provider's municipality comes from the GrTomador just built
            // from its declared address. That code is null when the address is outside the country
            // or absent. The fixed-incidence flag is false.
            prestadorVO = new PrestadorVO(new Municipio(grTomadorPrestador.getCdMunicipioTom()), FALSE);
            popularLiNotafiscalServicoTomado(liNotafiscal, declaracaoPrestacaoServicoTomador.getInfDeclaracaoPrestacaoServicoTomador(), contribuinteVO, prestadorVO);
        }
        // The items are built before the ISS step because atribuiValorIss receives them together
        // with the note.
        List<LiNotafiscalItens> liNotafiscalItensList = popularItemServico(dadosItensNotaFiscalList, aliquota, liAtivdesdo);
        // popularLiMobilPrestador is evaluated as an argument, after the popular* step above has
        // written its text flags on the note, and it reads those flags back. The note returned by
        // atribuiValorIss is the one that gets saved.
        liNotafiscal = ejbValorISS.atribuiValorIss(popularLiMobilPrestador(liNotafiscal, origemArquivo), liNotafiscal, liAtivdesdo, liNotafiscalItensList, liConfig.getExibevalorissoptantesimplesCnf(), prestadorVO);
        ejbNotafiscal.salvarNFSe(liConfig, origemArquivo.getValor(), liNotafiscal, grTomadorPrestador, null, null, liNotafiscalItensList, aliquota, liAtivdesdo, null, origemArquivo.getValor());
    }

    /**
     * Rebuilds the provider's tax profile from text flags already written on the note. Taker
     * declarations read the P-prefixed fields, which hold the provider's declared data, and
     * provider declarations read the unprefixed ones. "S" means true and anything else false. An
     * empty exigibility defaults to EXIGIVEL, an empty special regime to NAOPOSSUI and an empty
     * ISS type to null.
     */
    private ContribuinteVO popularLiMobilPrestador(LiNotafiscal liNotafiscal, OrigemGuiaEnum origemArquivo) {
        ContribuinteVO contribuinteVO = ContribuinteVO.criarContribuinteVO();
        if (OrigemGuiaEnum.DEC_TOMADOR.equals(origemArquivo)) {
            contribuinteVO.setOptante("S".equals(liNotafiscal.getPoptantesimplesNfs()) ? TRUE : FALSE);
            contribuinteVO.setExigibilidade(!Utils.isNullOrEmpty(liNotafiscal.getPexigibilidadeissNfs()) ? ExigibilidadeISS.getExigibilidade(liNotafiscal.getPexigibilidadeissNfs()) : ExigibilidadeISS.EXIGIVEL);
            contribuinteVO.setRegimeIncentivo("S".equals(liNotafiscal.getPincentivofiscalNfs()) ? TRUE : FALSE);
            contribuinteVO.setProcessoExigibilidade(liNotafiscal.getPprocessoExigibilidadeNfs());
            contribuinteVO.setRegimeEspecialTributacao(!Utils.isNullOrEmpty(liNotafiscal.getPregimeespecialtribNfs()) ? RegimeEspecialTributacao.getRegime(liNotafiscal.getPregimeespecialtribNfs()) : RegimeEspecialTributacao.NAOPOSSUI);
            // The first two characters of the stored ISS type text go to TipoISSEnum.get, so a
            // non-empty value must be at least two characters long. The provider branch below
            // passes the whole text to valueOf instead.
            contribuinteVO.setTipoISS(!Utils.isNullOrEmpty(liNotafiscal.getTipoissNfs()) ? TipoISSEnum.get(liNotafiscal.getTipoissNfs().substring(0, 2)) : null);
        } else {
            contribuinteVO.setOptante("S".equals(liNotafiscal.getOptantesimplesNfs()) ? TRUE : FALSE);
            contribuinteVO.setExigibilidade(!Utils.isNullOrEmpty(liNotafiscal.getExigibilidadeissNfs()) ? ExigibilidadeISS.getExigibilidade(liNotafiscal.getExigibilidadeissNfs()) : ExigibilidadeISS.EXIGIVEL);
            contribuinteVO.setRegimeIncentivo("S".equals(liNotafiscal.getIncentivofiscalNfs()) ? TRUE : FALSE);
            contribuinteVO.setProcessoExigibilidade(liNotafiscal.getProcessoexigibilidadeNfs());
            contribuinteVO.setRegimeEspecialTributacao(!Utils.isNullOrEmpty(liNotafiscal.getRegimeespecialtribNfs()) ? RegimeEspecialTributacao.getRegime(liNotafiscal.getRegimeespecialtribNfs()) : RegimeEspecialTributacao.NAOPOSSUI);
            contribuinteVO.setTipoISS(!Utils.isNullOrEmpty(liNotafiscal.getTipoissNfs()) ? TipoISSEnum.valueOf(liNotafiscal.getTipoissNfs()) : null);
        }
        return contribuinteVO;
    }

    /**
     * Copies a provided-service declaration onto the note. This covers identification, federal
     * taxes computed from the declared rates over the declaration's base, exigibility, process
     * number, retention, special regime, Simples option and service municipality. Incentive is
     * always "N". SessionBeanIncidencia then picks the ISS incidence municipality from the
     * provider data, the taker's municipality and the place of service.
     */
    private void popularLiNotafiscalServicoPrestado(LiNotafiscal liNotafiscal, InfDeclaracaoPrestacaoServico infDeclaracaoPrestacaoServico, PrestadorVO prestadorVO) {
        this.popularIdentificacaoNota(liNotafiscal, infDeclaracaoPrestacaoServico.getDadosNotaFiscal().getIdentificacaoNotaFiscal(), infDeclaracaoPrestacaoServico.getDadosNotaFiscal().getDataEmissao());
        this.popularTributosFederais(liNotafiscal, infDeclaracaoPrestacaoServico.getServico().
            getAliquotas(), infDeclaracaoPrestacaoServico.getBaseCalculo().doubleValue());
        liNotafiscal.setExigibilidadeissNfs(ExigibilidadeISS.getExigibilidade(Byte.valueOf(infDeclaracaoPrestacaoServico.getServico().getExigibilidadeISS())).getDescricao());
        liNotafiscal.setProcessoexigibilidadeNfs(infDeclaracaoPrestacaoServico.getServico().getNumeroProcesso());
        // Only code 1 means retained; every other value is stored as "N".
        liNotafiscal.setImpostoretidoNfs(infDeclaracaoPrestacaoServico.getServico().getIssRetido() == 1 ? "S" : "N");
        liNotafiscal.setRegimeespecialtribNfs(RegimeEspecialTributacao.getRegime(infDeclaracaoPrestacaoServico.getRegimeEspecialTributacao()).getDescricao());
        liNotafiscal.setIncentivofiscalNfs("N");
        liNotafiscal.setOptantesimplesNfs(infDeclaracaoPrestacaoServico.getOptanteSimplesNacional() == 1 ? "S" : "N");
        // The retention responsible is written only when declared; otherwise the field keeps what
        // the factory method left.
        if (infDeclaracaoPrestacaoServico.getServico().getResponsavelRetencao() != null) {
            liNotafiscal.setResponsavelretencaoNfs(ResponsavelRetencao.getResponsavel(infDeclaracaoPrestacaoServico.getServico().getResponsavelRetencao()).getDescricao());
        }
        liNotafiscal.setCdMunicipioprestacaoNfs(infDeclaracaoPrestacaoServico.getServico().getCodigoMunicipio());
        DadosIncidenciaVO dadosIncidenciaVO = new DadosIncidenciaVO(prestadorVO);
        // The taker's address is dereferenced here, so it must be present.
        dadosIncidenciaVO.setMunicipioTomador(ejbMunicipios.queryMunicipioFindById(infDeclaracaoPrestacaoServico.getTomador().getEndereco().getCodigoMunicipio()));
        dadosIncidenciaVO.setLiAtivdesdo(infDeclaracaoPrestacaoServico.getServico().getAtividadeDesdobro());
        dadosIncidenciaVO.setMunicipioPrestacao(new Municipio(infDeclaracaoPrestacaoServico.getServico().getCodigoMunicipio()));
        // Only the code of the returned municipality is stored, so
        // getMunicipioIncidenciaDecPrestador must return a non-null municipality.
        liNotafiscal.setCdMunicipioincidenciaissNfs(ejbIncidencia.getMunicipioIncidenciaDecPrestador(dadosIncidenciaVO).getCdMunicipio());
        // A Simples optant whose configured rate option is ALIQUOTA_MUNICIPIO gets the sub-limit
        // flag "S" and the fixed legal text. In every other case both fields stay as the factory
        // method created them.
        if (liNotafiscal.isOptanteSimplesNacional() && AliquotaSimplesNacional.ALIQUOTA_MUNICIPIO.equals(prestadorVO.getAliquotaSimplesNacional())) {
            liNotafiscal.setAtingiusublimiteNfs("S");
            liNotafiscal.setMsgatingiusublimiteNfs("ESTABELECIMENTO IMPEDIDO DE RECOLHER O ICMS/ISS PELO SIMPLES NACIONAL, NOS TERMOS DO \u00a7 1\u00ba DO ART. 20 DA LEI COMPLEMENTAR N\u00ba 123, DE 2006");

        }
    }

    /**
     * Copies a taken-service declaration onto the note. The provider's declared profile goes into
     * the P-prefixed fields, and the unprefixed fields describe the taker. For a conventional
     * taker those come from its registry profile; otherwise only retention and incentive "N" are
     * written here. Incidence uses the taker's registered IBGE municipality and the declared place
     * of service.
     */
    private void popularLiNotafiscalServicoTomado(LiNotafiscal liNotafiscal, InfDeclaracaoPrestacaoServicoTomador infDeclaracaoPrestacaoServicoTomador, ContribuinteVO contribuinteVOTomador, PrestadorVO prestadorVO) {
        this.popularIdentificacaoNota(liNotafiscal, infDeclaracaoPrestacaoServicoTomador.getDadosNotaFiscal().getIdentificacaoNotaFiscal(), infDeclaracaoPrestacaoServicoTomador.getDadosNotaFiscal().getDataEmissao());
        this.popularTributosFederais(liNotafiscal, infDeclaracaoPrestacaoServicoTomador);
        liNotafiscal.setPexigibilidadeissNfs(ExigibilidadeISS.getExigibilidade(Byte.valueOf(infDeclaracaoPrestacaoServicoTomador.getPrestador().getExigibilidadeISS())).getDescricao());
        liNotafiscal.setPprocessoExigibilidadeNfs(infDeclaracaoPrestacaoServicoTomador.getPrestador().getNumeroProcesso());
        liNotafiscal.setPregimeespecialtribNfs(RegimeEspecialTributacao.getRegime(infDeclaracaoPrestacaoServicoTomador.getPrestador().getRegimeEspecialTributacao()).getDescricao());
        // Codes other than 1 are stored as "N" for both the Simples option and the incentive.
        liNotafiscal.setPoptantesimplesNfs(infDeclaracaoPrestacaoServicoTomador.getPrestador().getOptanteSimplesNacional() == 1 ? "S" : "N");
        liNotafiscal.setPincentivofiscalNfs(1 == infDeclaracaoPrestacaoServicoTomador.getPrestador().getIncentivoFiscal() ? "S" : "N");
        liNotafiscal.setCdMunicipioprestacaoNfs(infDeclaracaoPrestacaoServicoTomador.getServico().getCodigoMunicipio());
        DadosIncidenciaVO dadosIncidenciaVO = new DadosIncidenciaVO(prestadorVO);
        dadosIncidenciaVO.setMunicipioTomador(contribuinteVOTomador.getEndereco().getMunicipioIbge());
        dadosIncidenciaVO.setLiAtivdesdo(infDeclaracaoPrestacaoServicoTomador.getServico().getAtividadeDesdobro());
        dadosIncidenciaVO.setMunicipioPrestacao(ejbMunicipios.queryMunicipioFindById(infDeclaracaoPrestacaoServicoTomador.getServico().getCodigoMunicipio()));
        liNotafiscal.setCdMunicipioincidenciaissNfs(ejbIncidencia.getMunicipioIncidenciaDecTomador(dadosIncidenciaVO).getCdMunicipio());
        // A provider that declared no ISS type gets the SOBRE_FATURAMENTO description.
        liNotafiscal.setTipoissNfs(infDeclaracaoPrestacaoServicoTomador.getPrestador().getTipoISS() != null ? TipoISSEnum.get(Integer.valueOf(infDeclaracaoPrestacaoServicoTomador.getPrestador().getTipoISS().intValue())).getDescricao() : TipoISSEnum.SOBRE_FATURAMENTO.getDescricao());
        liNotafiscal.setImpostoretidoNfs(infDeclaracaoPrestacaoServicoTomador.getServico().getIssRetido() == 1 ? "S" : "N");
        // This is written as "N" first so a non-conventional taker keeps that value; the
        // conventional branch below overwrites it from the registry.
        liNotafiscal.setIncentivofiscalNfs("N");
        if (contribuinteVOTomador.isConvencional()) {
            liNotafiscal.setOptantesimplesNfs(contribuinteVOTomador.isOptante() ? "S" : "N");
            liNotafiscal.setExigibilidadeissNfs(contribuinteVOTomador.getExigibilidade().getDescricao());
            liNotafiscal.setProcessoexigibilidadeNfs(contribuinteVOTomador.getProcessoExigibilidade());
            liNotafiscal.setIncentivofiscalNfs(contribuinteVOTomador.isRegimeIncentivo() ? "S" : "N");
            liNotafiscal.setRegimeespecialtribNfs(contribuinteVOTomador.getRegimeEspecialTributacao().getDescricao());
        }
    }

    /**
     * Fills COFINS, CSLL, INSS, IR and PIS for a taken service from the declared rate and the
     * first item's base and value, all taken as given. Only item 0 is read, so an empty item list
     * throws IndexOutOfBoundsException and later items' federal values are ignored. Each null
     * becomes 0. A tax is "S" unless both its value and its rate are zero or below, so rate 0 with
     * value 15.0 still gives "S".
     */
    private void popularTributosFederais(LiNotafiscal liNotafiscal, InfDeclaracaoPrestacaoServicoTomador infDeclaracaoPrestacaoServicoTomador) {
        Double aliquota = infDeclaracaoPrestacaoServicoTomador.getServico().getAliquotas().getAliquotaCofins() != null ? infDeclaracaoPrestacaoServicoTomador.getServico().getAliquotas().getAliquotaCofins().doubleValue() : 0d;
        Double baseCalculo = infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getBaseCalculoCofins() != null ? infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getBaseCalculoCofins().doubleValue() : 0d;
        Double valor = infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getValorCofins() != null ? infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getValorCofins().doubleValue() : 0d;
        String incide = valor.compareTo(0d) <= 0 && aliquota.compareTo(0d) <= 0 ? "N" : "S";
        liNotafiscal.setAliquotacofinsNfs(aliquota);
        liNotafiscal.setBasecalculocofinsNfs(baseCalculo);
        liNotafiscal.setValorcofinsNfs(valor);
        liNotafiscal.setIncideCofinsNfs(incide);
        aliquota = infDeclaracaoPrestacaoServicoTomador.getServico().getAliquotas().getAliquotaCsll() != null ? infDeclaracaoPrestacaoServicoTomador.getServico().getAliquotas().getAliquotaCsll().doubleValue() : 0d;
        baseCalculo = infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getBaseCalculoCsll() != null ? infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getBaseCalculoCsll().doubleValue() : 0d;
        valor = infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getValorCsll() != null ? infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getValorCsll().doubleValue() : 0d;
        incide = valor.compareTo(0d) <= 0 && aliquota.compareTo(0d) <= 0 ? "N" : "S";
        liNotafiscal.setAliquotacsllNfs(aliquota);
        liNotafiscal.setBasecalculocsllNfs(baseCalculo);
        liNotafiscal.setValorcsllNfs(valor);
        liNotafiscal.setIncideCsllNfs(incide);
        aliquota = infDeclaracaoPrestacaoServicoTomador.getServico().getAliquotas().getAliquotaInss() != null ? infDeclaracaoPrestacaoServicoTomador.getServico().getAliquotas().getAliquotaInss().doubleValue() : 0d;
        baseCalculo = infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getBaseCalculoInss() != null ? infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getBaseCalculoInss().doubleValue() : 0d;
        valor = infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getValorInss() != null ? infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getValorInss().doubleValue() : 0d;
        incide = valor.compareTo(0d) <= 0 && aliquota.compareTo(0d) <= 0 ? "N" : "S";
        liNotafiscal.setAliquotainssNfs(aliquota);
        liNotafiscal.setBasecalculoinssNfs(baseCalculo);
        liNotafiscal.setValorinssNfs(valor);
        liNotafiscal.setIncideInssNfs(incide);
        aliquota = infDeclaracaoPrestacaoServicoTomador.getServico().getAliquotas().getAliquotaIr() != null ? infDeclaracaoPrestacaoServicoTomador.getServico().getAliquotas().getAliquotaIr().doubleValue() : 0d;
        baseCalculo = infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getBaseCalculoIr() != null ? infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getBaseCalculoIr().doubleValue() : 0d;
        valor = infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getValorIr() != null ? infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getValorIr().doubleValue() : 0d;
        incide = valor.compareTo(0d) <= 0 && aliquota.compareTo(0d) <= 0 ? "N" : "S";
        liNotafiscal.setAliquotairrfNfs(aliquota);
        liNotafiscal.setBasecalculoirrfNfs(baseCalculo);
        liNotafiscal.setValorirrfNfs(valor);
        liNotafiscal.setIncideIrrfNfs(incide);
        aliquota = infDeclaracaoPrestacaoServicoTomador.getServico().getAliquotas().getAliquotaPis() != null ? infDeclaracaoPrestacaoServicoTomador.getServico().getAliquotas().getAliquotaPis().doubleValue() : 0d;
        baseCalculo = infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getBaseCalculoPis() != null ? infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getBaseCalculoPis().doubleValue() : 0d;
        valor = infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getValorPis() != null ? infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getValorPis().doubleValue() : 0d;
        incide = valor.compareTo(0d) <= 0 && aliquota.compareTo(0d) <= 0 ? "N" : "S";
        liNotafiscal.setAliquotapisNfs(aliquota);
        liNotafiscal.setBasecalculopisNfs(baseCalculo);
        liNotafiscal.setValorpisNfs(valor);
        liNotafiscal.setIncidePisNfs(incide);
        // Other retentions also come only from the first item, with null read as 0.
        liNotafiscal.setOutrasretencoesNfs(infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getOutrasRetencoes() != null ? infDeclaracaoPrestacaoServicoTomador.getItensNotas().get(0).getOutrasRetencoes().doubleValue() : 0d);
    }

    /**
     * Fills the federal taxes for a provided service, using the one base passed in for every tax.
     * When a rate is present, the value is rate times base divided by 100, so rate 4.65 over base
     * 1000.0 gives 46.5, and the tax is marked "S". A null rate marks the tax "N" and leaves its
     * rate, base and value as the note already had them.
     */
    private void popularTributosFederais(LiNotafiscal liNotafiscal, AliquotasDeclaracaoServico aliquotas, Double baseCalculo) {
        if (aliquotas.getAliquotaCofins() != null) {
            liNotafiscal.setAliquotacofinsNfs(aliquotas.getAliquotaCofins().doubleValue());
            liNotafiscal.setBasecalculocofinsNfs(baseCalculo);
            liNotafiscal.setValorcofinsNfs((liNotafiscal.getAliquotacofinsNfs() * liNotafiscal.getBasecalculocofinsNfs()) / 100);
            liNotafiscal.setIncideCofinsNfs("S");
        } else {
            liNotafiscal.setIncideCofinsNfs("N");
        }
        if (aliquotas.getAliquotaCsll() != null) {
            liNotafiscal.setAliquotacsllNfs(aliquotas.getAliquotaCsll().doubleValue());
            liNotafiscal.setBasecalculocsllNfs(baseCalculo);
            liNotafiscal.setValorcsllNfs((liNotafiscal.getAliquotacsllNfs() * liNotafiscal.getBasecalculocsllNfs()) / 100);
            liNotafiscal.setIncideCsllNfs("S");
        } else {
            liNotafiscal.setIncideCsllNfs("N");
        }
        if (aliquotas.getAliquotaInss() != null) {
            liNotafiscal.setAliquotainssNfs(aliquotas.getAliquotaInss().doubleValue());
            liNotafiscal.setBasecalculoinssNfs(baseCalculo);
            liNotafiscal.setValorinssNfs((liNotafiscal.getAliquotainssNfs() * liNotafiscal.getBasecalculoinssNfs()) / 100);
            liNotafiscal.setIncideInssNfs("S");
        } else {
            liNotafiscal.setIncideInssNfs("N");
        }
        if (aliquotas.getAliquotaIr() != null) {
            liNotafiscal.setAliquotairrfNfs(aliquotas.getAliquotaIr().doubleValue());
            liNotafiscal.setBasecalculoirrfNfs(baseCalculo);
            liNotafiscal.setValorirrfNfs((liNotafiscal.getAliquotairrfNfs() * liNotafiscal.getBasecalculoirrfNfs()) / 100);
            liNotafiscal.setIncideIrrfNfs("S");
        } else {
            liNotafiscal.setIncideIrrfNfs("N");
        }
        if (aliquotas.getAliquotaPis() != null) {
            liNotafiscal.setAliquotapisNfs(aliquotas.getAliquotaPis().doubleValue());
            liNotafiscal.setBasecalculopisNfs(baseCalculo);
            liNotafiscal.setValorpisNfs((liNotafiscal.getAliquotapisNfs() * liNotafiscal.getBasecalculopisNfs()) / 100);
            liNotafiscal.setIncidePisNfs("S");
        } else {
            liNotafiscal.setIncidePisNfs("N");
        }
    }

    /**
     * Copies number, species, series and emission date onto the note. Numbers up to
     * Integer.MAX_VALUE are stored unchanged. A larger number whose decimal text starts with the
     * emission year has that year removed: with year Y, the text Y followed by 00000123 is stored
     * as 123.
     */
    private void popularIdentificacaoNota(LiNotafiscal liNotafiscal, IdentificacaoNotaFiscal identificacaoNotaFiscal, XMLGregorianCalendar dataEmissao) {
        if (identificacaoNotaFiscal.getNumero().compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) > 0) {
            String numero = identificacaoNotaFiscal.getNumero().toString();
            String ano = String.valueOf(dataEmissao.getYear());
            // A large number that does not start with the year leaves the note number unset.
            if (numero.startsWith(ano)) {
                liNotafiscal.setNrnotaNfs(Long.parseLong(numero.replaceFirst(ano, "")));
            }
        } else {
            liNotafiscal.setNrnotaNfs(identificacaoNotaFiscal.getNumero().longValue());
        }
        // Species and series are parsed with Integer.valueOf, so they must be numeric, which
        // validarIdentificacaoNota requires before a note gets this far.
        liNotafiscal.setCodEnfNfs(Integer.valueOf(identificacaoNotaFiscal.getEspecie()));
        liNotafiscal.setCodSnfNfs(Integer.valueOf(identificacaoNotaFiscal.getSerie()));
        // The date field and the time field both receive the same full instant from the emission
        // timestamp.
        liNotafiscal.setDataemissaoNfs(dataEmissao.toGregorianCalendar().getTime());
        liNotafiscal.setHoraemissaoNfs(dataEmissao.toGregorianCalendar().getTime());
    }

    /**
     * Builds one note item per declared item. All of them share the declaration's rate and its
     * municipal activity (codes, law code and short description). Null deductions, discounts, unit
     * price and quantity become 0. The item value is quantity times unit price, so 2.5 units at
     * 40.0 give 100.0. Deductions and discounts are stored but not subtracted here.
     */
    private List<LiNotafiscalItens> popularItemServico(List<DadosItensNotaFiscal> dadosItensNotaFiscalList, Double aliquota, LiAtivdesdo liAtivdesdo) {
        List<LiNotafiscalItens> liNotafiscalItensList = new ArrayList<LiNotafiscalItens>(dadosItensNotaFiscalList.size());
        for (DadosItensNotaFiscal dadosItensNotaFiscal : dadosItensNotaFiscalList) {
            LiNotafiscalItens liNotafiscalItens = LiNotafiscalItens.criarNovoItemPadrao();
            liNotafiscalItens.setAliquotaNfi(aliquota);
            liNotafiscalItens.setCodAtvNfi(liAtivdesdo.getLiAtivdesdoPK().getCodAtvAtd());
            liNotafiscalItens.setCodAtdNfi(liAtivdesdo.getLiAtivdesdoPK().getCodAtd());
            liNotafiscalItens.setCodleiLc116Nfi(liAtivdesdo.getCodleiAtd());
            liNotafiscalItens.setDescatvLc116Nfi(liAtivdesdo.getAbrevativAtd());
            liNotafiscalItens.setDeducaobaseNfi(dadosItensNotaFiscal.getDeducaobaseNfi() != null ? dadosItensNotaFiscal.getDeducaobaseNfi().doubleValue() : 0d);
            liNotafiscalItens.setDesccondicionalNfi(dadosItensNotaFiscal.getDesccondicionalNfi() != null ? dadosItensNotaFiscal.getDesccondicionalNfi().doubleValue() : 0d);
            liNotafiscalItens.setDescincondicionalNfi(dadosItensNotaFiscal.getDescincondicionalNfi() != null ? dadosItensNotaFiscal.getDescincondicionalNfi().doubleValue() : 0d);
            liNotafiscalItens.setDescriNfi(dadosItensNotaFiscal.getDescriNfi());
            liNotafiscalItens.setVlrUnitarioNfi(dadosItensNotaFiscal.getVlrUnitarioNfi() != null ? dadosItensNotaFiscal.getVlrUnitarioNfi().doubleValue() : 0d);
            liNotafiscalItens.setQuantidadeNfi(dadosItensNotaFiscal.getQuantidadeNfi() != null ? dadosItensNotaFiscal.getQuantidadeNfi().doubleValue() : 0d);
            liNotafiscalItens.setValorNfi(liNotafiscalItens.getQuantidadeNfi() * liNotafiscalItens.getVlrUnitarioNfi());
            liNotafiscalItensList.add(liNotafiscalItens);
        }
        return liNotafiscalItensList;
    }

    /**
     * Builds the counterparty of a provided service from the taker's identification, address,
     * contact and name; each helper skips a null part.
     */
    private GrTomador popularTomador(DadosTomador dadosTomador) {
        GrTomador grTomador = new GrTomador();
        this.popularIdentificacaoTomador(grTomador, dadosTomador.getIdentificacaoTomador());
        this.popularEndereco(grTomador, dadosTomador.getEndereco());
        this.popularContato(grTomador, dadosTomador.getContato());
        grTomador.setNomeRazaosocialTom(dadosTomador.getRazaoSocial());
        return grTomador;
    }

    /**
     * Builds the counterparty of a taken service from the provider data, reusing GrTomador.
     * Besides identification, address, contact and name, it writes the provider's declared
     * exigibility, incentive, Simples option, process number and special regime into the
     * P-prefixed fields. Incentive and Simples are "S" only for code 1.
     */
    private GrTomador popularPrestador(DadosPrestador dadosPrestador) {
        GrTomador grTomador = new GrTomador();
        this.popularIdentificacaoPrestador(grTomador, dadosPrestador.getIdentificacaoPrestador());
        this.popularEndereco(grTomador, dadosPrestador.getEndereco());
        this.popularContato(grTomador, dadosPrestador.getContato());
        grTomador.setNomeRazaosocialTom(dadosPrestador.getRazaoSocial());
        grTomador.setPexigibilidadeissTom(ExigibilidadeISS.getExigibilidade(Byte.valueOf(dadosPrestador.getExigibilidadeISS())).getDescricao());
        grTomador.setPincentivofiscalTom(dadosPrestador.getIncentivoFiscal() == new Byte("1").byteValue() ? "S" : "N");
        grTomador.setPoptantesimplesTom(dadosPrestador.getOptanteSimplesNacional() == new Byte("1").byteValue() ? "S" : "N");
        grTomador.setPprocessoexigibilidadeTom(dadosPrestador.getNumeroProcesso());
        grTomador.setPregimeespecialtribTom(RegimeEspecialTributacao.getRegime(dadosPrestador.getRegimeEspecialTributacao()).getDescricao());
        return grTomador;
    }

    /**
     * Stores the CPF/CNPJ and the "Tratada" forms of the municipal and state registrations; a null
     * identification writes nothing.
     */
    private void popularIdentificacaoTomador(GrTomador grTomador, IdentificacaoTomador identificacaoTomador) {
        if (identificacaoTomador != null) {
            grTomador.setCpfCnpjTom(identificacaoTomador.getCnpjCpf());
            grTomador.setInscrmTom(identificacaoTomador.getInscricaoMunicipalTratada());
            grTomador.setRgInscreTom(identificacaoTomador.getInscricaoEstadualTratada());
        }
    }

    /**
     * Same mapping as for the taker, applied to the provider's identification; a null
     * identification writes nothing.
     */
    private void popularIdentificacaoPrestador(GrTomador grTomador, IdentificacaoPrestador identificacaoPrestador) {
        if (identificacaoPrestador != null) {
            grTomador.setCpfCnpjTom(identificacaoPrestador.getCnpjCpf());
            grTomador.setInscrmTom(identificacaoPrestador.getInscricaoMunicipalTratada());
            grTomador.setRgInscreTom(identificacaoPrestador.getInscricaoEstadualTratada());
        }
    }

    /**
     * The single telephone number goes into both phone and fax; a null contact writes nothing.
     */
    private void popularContato(GrTomador grTomador, Contato contato) {
        if (contato != null) {
            grTomador.setEmailTom(contato.getEmail());
            grTomador.setFaxTom(contato.getTelefone());
            grTomador.setFoneTom(contato.getTelefone());
        }
    }

    /**
     * Maps an address onto the counterparty. A null or zero country code is stored as null and
     * counts as inside the country, and so does code 1058. Any other country sets the outside flag
     * "S" and leaves the municipality code null. A null address writes nothing.
     */
    private void popularEndereco(GrTomador grTomador, Endereco endereco) {
        if (endereco != null) {
            grTomador.setBairroTom(endereco.getBairro());
            grTomador.setCdPaistomadorTom(!Utils.isNullOrZero(endereco.getCodigoPais()) ? endereco.getCodigoPais() : null);
            grTomador.setCepTom(endereco.getCep());
            grTomador.setComplementoTom(endereco.getComplemento());
            grTomador.setNumeroTom(endereco.getNumero());
            grTomador.setEstadoProvinciaTom(endereco.getUf());
            grTomador.setForapaisTom(!Utils.isNullOrZero(endereco.getCodigoPais()) && 1058 != endereco.getCodigoPais() ? "S" : "N");
            grTomador.setCdMunicipioTom("N".equals(grTomador.getForapaisTom()) ? endereco.getCodigoMunicipio() : null);
            grTomador.setLogradouroTom(endereco.getEndereco());
            // The municipality entity and name are looked up whenever a nonzero code is present,
            // even for an address outside the country whose municipality code was just left null.
            // A code with no match stores a null name.
            if (endereco.getCodigoMunicipio() != null && endereco.getCodigoMunicipio().intValue() != 0) {
                Municipio municipio = ejbMunicipios.queryMunicipioFindById(endereco.getCodigoMunicipio());
                grTomador.setMunicipio(municipio);
                grTomador.setMunicipioTom(municipio != null ? municipio.getMunicipio() : null);
            }
        }
    }

    /**
     * Runs the item checks first, and those stop at the first bad item. When they pass, a null or
     * empty item list still adds a message, because isItemValido accepts an empty list.
     */
    private void validarItemNota(List<DadosItensNotaFiscal> dadosItensNotaFiscalList, LiAtivdesdo atividadeDesdobro, AliquotasDeclaracaoServico aliquotas, Integer municipioPrestacao, ContribuinteVO contribuinteVO, OrigemGuiaEnum origemArquivo, List<String> inconsistencias) {
        if (!this.isItemValido(dadosItensNotaFiscalList, inconsistencias)) {
            return;
        }
        if (dadosItensNotaFiscalList == null
                || dadosItensNotaFiscalList.isEmpty()) {
            inconsistencias.add("Atividade Municipal informada não existe.");
        }
    }

    /**
     * Looks up the activity and stores it on the service data, or null when it is missing. A found
     * activity must be among the provider's linked activities, which relies on LiAtivdesdo
     * equality. Retained ISS also needs a retention responsible that is neither null nor zero.
     */
    private void validarServicoPrestado(DadosServico dadosServico, String cnpjCpfTomador, List<LiAtivdesdo> liAtivdesdoList, List<String> inconsistencias, ContribuinteVO contribuinteVO) {
        dadosServico.setAtividadeDesdobro(this.validarAtividadeMunicipal(dadosServico.getCodAtividade(), dadosServico.getCodAtividadeDesdobro(), inconsistencias));
        if (dadosServico.getAtividadeDesdobro() != null
                && (!liAtivdesdoList.contains(dadosServico.getAtividadeDesdobro()))) {
            inconsistencias.add("Atividade Municipal informada não está vinculada ao cadastro do prestador.");
        }
        if (dadosServico.isImpostoRetido()
                && (dadosServico.getResponsavelRetencao() == null
                || dadosServico.getResponsavelRetencao() == 0)) {
            inconsistencias.add("Atividade Municipal informada não existe.");
        }
    }

    /**
     * Only the activity lookup is done for taken services. Its result, possibly null, is stored on
     * the service data for salvarDeclaracao.
     */
    private void validarServicoTomado(DadosServicoTomador dadosServicoTomado, String cnpjCpfTomador, Integer codigoMunicipioPrestador, List<String> inconsistencias) {
        dadosServicoTomado.setAtividadeDesdobro(this.validarAtividadeMunicipal(dadosServicoTomado.getCodAtividade(), dadosServicoTomado.getCodAtividadeDesdobro(), inconsistencias));
    }

    /**
     * Returns the activity for the activity and breakdown codes, or adds a message and returns
     * null when none exists.
     */
    private LiAtivdesdo validarAtividadeMunicipal(String codigoAtividade, String codigoAtividadeDesdobro, List<String> inconsistencias) {
        LiAtivdesdo liAtivdesdo = ejbContribuintes.queryLiAtivdesdoFindById(codigoAtividade, codigoAtividadeDesdobro);
        if (liAtivdesdo != null) {
            return liAtivdesdo;
        }
        inconsistencias.add("Atividade Municipal informada não existe.");
        return null;
    }

    /**
     * Checks the note identification in order and returns at the first of these: missing
     * identification, emission after the current moment, or emission month outside the selected
     * reference. Then the series must be numeric and match exactly one record, and only after that
     * is the species checked the same way. A bad series therefore skips the species check.
     * Provider-origin notes are finally looked up as already declared.
     */
    private void validarIdentificacaoNota(InfNotaFiscal infNotafiscal, String codCnt, OrigemGuiaEnum origemArquivo, List<String> inconsistencias) {
        if (infNotafiscal == null || infNotafiscal.getIdentificacaoNotaFiscal() == null) {
            inconsistencias.add(MontaMensagemRetorno.getMensagemFromBundle("identificacaoNota.obrigatorio", "br.com.zalleto.issweb.conf.importacao.resources_importacao"));
            return;
        }
        // The emission timestamp is compared with the server's current time, so anything later
        // than that moment is rejected.
        if (infNotafiscal.getDataEmissao().toGregorianCalendar().after(new GregorianCalendar())) {
            inconsistencias.add(MontaMensagemRetorno.getMensagemFromBundle("dataEmissao.maiorDataAtual", "br.com.zalleto.issweb.conf.importacao.resources_importacao"));
            return;
        }
        // Builds "MM/yyyy" from the emission date. Calendar months start at 0, so month index 2
        // becomes "3", is padded to "03" and gives "03/" followed by the year.
        // getReferenciaSelecionada must use the same format and must not be null.
        String referenciaNota = Formatacao.lpad(Integer.toString(infNotafiscal.getDataEmissao().toGregorianCalendar().get(MONTH) + 1), "0", 2).concat("/").concat(Integer.toString(infNotafiscal.getDataEmissao().toGregorianCalendar().get(YEAR)));
        if (!infNotafiscal.getReferenciaSelecionada().equals(referenciaNota)) {
            inconsistencias.add("A data da nota está fora da referência selecionada.");
            return;
        }
        // StringUtils.isNumeric returns false for null or empty text, so a missing series is
        // reported as not found.
        if (StringUtils.isNumeric(infNotafiscal.getIdentificacaoNotaFiscal().getSerie())
                && ejbSerie.getCountSerieFindById(Integer.valueOf(infNotafiscal.getIdentificacaoNotaFiscal().getSerie())) == 1) {
            if (StringUtils.isNumeric(infNotafiscal.getIdentificacaoNotaFiscal().getEspecie())
                    && ejbEspecie.getCountEspecienfFindById(Integer.valueOf(infNotafiscal.getIdentificacaoNotaFiscal().getEspecie())) == 1) {
                if (OrigemGuiaEnum.DEC_PRESTADOR.equals(origemArquivo)) {
                    LiNotafiscal liNota = new LiNotafiscal();
                    liNota.setCodCntNfs(codCnt);
                    String numeroNota = infNotafiscal.getIdentificacaoNotaFiscal().getNumero().toString();
                    String anoNota = String.valueOf(infNotafiscal.getDataEmissao().getYear());
                    // A large number without the year prefix is looked up by its full long value.
                    boolean prefixadoAno = infNotafiscal.getIdentificacaoNotaFiscal().getNumero().compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) > 0 && numeroNota.startsWith(anoNota);
                    liNota.setNrnotaNfs(prefixadoAno ? Long.parseLong(numeroNota.replaceFirst(anoNota, "")) : infNotafiscal.getIdentificacaoNotaFiscal().getNumero().longValue());
                    liNota.setCodEnfNfs(Integer.valueOf(infNotafiscal.getIdentificacaoNotaFiscal().getEspecie()));
                    liNota.setCodSnfNfs(Integer.valueOf(infNotafiscal.getIdentificacaoNotaFiscal().getSerie()));
                    liNota.setTiponotaNfs("P");
                    if (ejbNotafiscal.verificarNotaFiscalJaDeclarada(liNota) != null) {
                        // Duplicates are checked only for provider declarations. The lookup key is
                        // contributor, number, species, series and note type "P". The number gets
                        // the same year stripping that popularIdentificacaoNota applies when
                        // saving.
                        inconsistencias.add(MontaMensagemRetorno.getMensagemFromBundle("nota.jaDeclarada", "br.com.zalleto.issweb.conf.importacao.resources_importacao"));
                    }
                }
            } else {
                inconsistencias.add(MontaMensagemRetorno.getMensagemFromBundle("especie.naoEncontrada", "br.com.zalleto.issweb.conf.importacao.resources_importacao"));
            }
        } else {
            inconsistencias.add(MontaMensagemRetorno.getMensagemFromBundle("serie.naoEncontrada", "br.com.zalleto.issweb.conf.importacao.resources_importacao"));
        }
    }

    /**
     * A null address adds one message and stops; otherwise a null or zero municipality code is
     * reported.
     */
    private void validarEndereco(Endereco endereco, List<String> inconsistencias) {
        if (endereco == null) {
            inconsistencias.add("O endereço é obrigatorio.");
            return;
        }
        if (Utils.isNullOrZero(endereco.getCodigoMunicipio())) {
            inconsistencias.add("O endereço do tomador deve possuir um município.");
        }
    }

    /**
     * Only a non-empty e-mail is checked, so a null contact or an empty e-mail passes.
     */
    private void validarContato(Contato contato, List<String> inconsistencias) {
        if ((contato != null) && !Utils.isNullOrEmpty(contato.getEmail()) && !Utils.isEmailValido(contato.getEmail())) {
            inconsistencias.add("E-mail inválido.");
        }
    }

    /**
     * Returns false at the first item whose unit price is null or whose quantity is not positive,
     * after adding one message. A null or empty list returns true.
     */
    private boolean isItemValido(List<DadosItensNotaFiscal> dadosItensNotaFiscalList, List<String> inconsistencias) {
        if (dadosItensNotaFiscalList != null && !dadosItensNotaFiscalList.isEmpty()) {
            for (DadosItensNotaFiscal item : dadosItensNotaFiscalList) {
                if (item.getVlrUnitarioNfi() == null) {
                    inconsistencias.add("O valor do serviço desse item não pode ser nulo.");
                    return FALSE;
                }
                // Null, zero and negative quantities are rejected.
                if (item.getQuantidadeNfi() == null || item.getQuantidadeNfi().compareTo(BigDecimal.ZERO) <= 0) {
                    inconsistencias.add("A quantidade do item desse serviço deve ser maior que Zero.");
                    return FALSE;
                }
            }
        }
        return TRUE;
    }

    /**
     * Stops at the first failing check among identification present, valid CPF/CNPJ and non-empty
     * name. Address and contact are checked only after all three pass, and each of them may add a
     * message.
     */
    private void validarPrestador(DadosPrestador prestador, List<String> inconsistencias) {
        if (prestador == null
                || prestador.getIdentificacaoPrestador() == null) {
            inconsistencias.add("O prestador deve possuir um CNPJ/CPF");
            return;
        }
        if (!prestador.getIdentificacaoPrestador().isCnpjCpfValido()) {
            inconsistencias.add("CNPJ/CPF do prestador invalido.");
            return;
        }
        if (Utils.isNullOrEmpty(prestador.getRazaoSocial())) {
            inconsistencias.add("O prestador deve possuir um nome/razão social.");
            return;
        }
        this.validarEndereco(prestador.getEndereco(), inconsistencias);
        this.validarContato(prestador.getContato(), inconsistencias);

    }

    /**
     * Uses the same order as the provider check: identification, CPF/CNPJ validity and name stop
     * at the first failure, then address and contact may each add a message.
     */
    private void validarTomador(DadosTomador tomador, List<String> inconsistencias) {
        if (tomador == null
                || tomador.getIdentificacaoTomador() == null) {
            inconsistencias.add("O tomador deve possuir um CNPJ/CPF");
            return;
        }
        if (!tomador.getIdentificacaoTomador().isCnpjCpfValido()) {
            inconsistencias.add("CNPJ/CPF do tomador invalido.");
            return;
        }
        if (Utils.isNullOrEmpty(tomador.getRazaoSocial())) {
            inconsistencias.add("O tomador deve possuir um nome/razão social.");
            return;
        }
        this.validarEndereco(tomador.getEndereco(), inconsistencias);
        this.validarContato(tomador.getContato(), inconsistencias);

    }

    /**
     * Throws at the first failure: an empty file reference, then any reference not exactly equal
     * to the selected one, with both values put into the message.
     */
    @Override
    public void validarReferencia(String referenciaSelecionada, String referenciaArquivo) throws ZalletoException {
        if (Utils.isNullOrEmpty(referenciaArquivo)) {
            throw new ZalletoException(MontaMensagemRetorno.getMensagemFromBundle("referencia.obrigatorio", "br.com.zalleto.issweb.conf.importacao.resources_importacao"));
        }
        if (!referenciaArquivo.equals(referenciaSelecionada)) {
            throw new ZalletoException(MontaMensagemRetorno.getMensagemFromBundle("referencia.invalida", "br.com.zalleto.issweb.conf.importacao.resources_importacao", new Object[]{referenciaArquivo, referenciaSelecionada}));
        }
    }

    /**
     * Throws at the first failure: an empty CPF/CNPJ in the file, then one not exactly equal to
     * the contributor's. The comparison is on exact strings, so a difference in formatting also
     * counts as a mismatch.
     */
    @Override
    public void validarContribuinte(String cnpjCpfContribuinte, String cnpjCpfArquivo) throws ZalletoException {
        if (Utils.isNullOrEmpty(cnpjCpfArquivo)) {
            throw new ZalletoException(MontaMensagemRetorno.getMensagemFromBundle("contribuinte.obrigatorio", "br.com.zalleto.issweb.conf.importacao.resources_importacao"));
        }
        if (!cnpjCpfArquivo.equals(cnpjCpfContribuinte)) {
            throw new ZalletoException(MontaMensagemRetorno.getMensagemFromBundle("contribuinte.invalido", "br.com.zalleto.issweb.conf.importacao.resources_importacao"));
        }
    }

    /**
     * Validates an object JAXB has already unmarshalled by feeding it back through a JAXBSource
     * into a schema validator. The schema resource is the tomador schema for DEC_TOMADOR and the
     * provider schema for any other origin. The handler rethrows warnings, errors and fatal
     * errors, so the first problem of any level ends validation.
     */
    @Override
    public void validarEstruturaArquivo(Object conteudo, OrigemGuiaEnum origemArquivo) throws ZalletoException {
        try {
            JAXBContext jc = JAXBContext.newInstance(conteudo.getClass());
            JAXBSource source = new JAXBSource(jc, conteudo);
            SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
            Schema schema = schemaFactory.newSchema(new StreamSource(LoteNotaFiscalTomador.class.getResourceAsStream(OrigemGuiaEnum.DEC_TOMADOR.equals(origemArquivo)
                    ? "/br/com/zalleto/issweb/importacao/notasTomador/declaracao_tomador.xsd"
                    : "/br/com/zalleto/issweb/importacao/notasPrestador/declaracao_prestador.xsd")));
            Validator validator = schema.newValidator();
            validator.setErrorHandler(new ErrorHandler() {

                @Override
                public void warning(SAXParseException exception) throws SAXException {
                    throw exception;
                }

                @Override
                public void error(SAXParseException exception) throws SAXException {
                    throw exception;
                }

                @Override
                public void fatalError(SAXParseException exception) throws SAXException {
                    throw exception;
                }
            });
            try {
                validator.validate(source);
            } catch (SAXParseException spe) {
                Logger.getLogger(SessionBeanDeclaracaoServicos.class.getName()).log(Level.SEVERE, null, spe);
                throw new ZalletoException("declaracao.importacao.arquivoForaPadrao.param", new Object[]{spe.getException() != null && spe.getException().getCause() != null ? spe.getException().getCause().getMessage() : spe.getMessage()});
            }
        } catch (JAXBException | SAXException | IOException ex) {
            Logger.getLogger(SessionBeanDeclaracaoServicos.class.getName()).log(Level.SEVERE, null, ex);
            throw new ZalletoException(ex);
        }
    }

    /**
     * Writes a temporary text report. It starts with a banner holding a bundle message, then the
     * formatted contributor CPF/CNPJ, the reference and the number of map entries. Then comes one
     * block per entry, with its key as the note and each message as a bullet. Each value is cast
     * to List<String>, so another value type throws ClassCastException. An IOException is logged,
     * not thrown: the method then returns null if the file could not be created, or the partly
     * written file otherwise.
     */
    @Override
    public File criarArquivoInconsistencias(Map<String, Object> retornoMap, ContribuinteVO contribuinteVO, String referencia) {
        File tempFile = null;
        try {
            // The file goes to the default temporary directory and is not deleted here, so the
            // caller is left holding it.
            tempFile = File.createTempFile("Inconsistencias", ".txt");
            try (BufferedWriter buffWriter = new BufferedWriter(new FileWriter(tempFile))) {
                buffWriter.write("##########################################################################################");
                buffWriter.newLine();
                buffWriter.write("##########################################################################################");
                buffWriter.newLine();
                buffWriter.write("################                                                            ##############");
                buffWriter.newLine();
                buffWriter.write(MontaMensagemRetorno.getMensagemFromBundle("declaracao.importacao.erro.geral", "br.com.zalleto.issweb.conf.importacao.resources_importacao"));
                buffWriter.newLine();
                buffWriter.write("################                                                            ##############");
                buffWriter.newLine();
                buffWriter.write("##########################################################################################");
                buffWriter.newLine();
                buffWriter.write("##########################################################################################");
                buffWriter.newLine();
                buffWriter.newLine();
                buffWriter.write("CONTRIBUINTE: ".concat(Formatacao.formatarCPFCNPJ(contribuinteVO.getCpfCnpjFormatado())));
                buffWriter.newLine();
                buffWriter.write("REFERÊNCIA: ".concat(referencia));
                buffWriter.newLine();
                buffWriter.write("QTDE DE NOTAS COM INCONSISTÊNCIAS: ".concat(String.valueOf(retornoMap.size())));

                for (Map.Entry<String, Object> entry : retornoMap.entrySet()) {
                    buffWriter.newLine();
                    buffWriter.newLine();
                    buffWriter.write("--------------------------------------------------------------------------------------------------------------------");
                    buffWriter.newLine();
                    buffWriter.write("NOTA: ".concat(entry.getKey()));
                    for (String inconsistencia : (List<String>) entry.getValue()) {
                        buffWriter.newLine();
                        buffWriter.write("• ".concat(inconsistencia));
                    }
                    buffWriter.newLine();
                    buffWriter.write("--------------------------------------------------------------------------------------------------------------------");
                }
                buffWriter.flush();
                buffWriter.close();
            }
        } catch (IOException ex) {
            Logger.getLogger(SessionBeanDeclaracaoServicos.class.getName()).log(Level.SEVERE, null, ex);
        }
        return tempFile;
    }
}
