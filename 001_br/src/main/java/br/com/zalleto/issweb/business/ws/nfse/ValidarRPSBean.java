/*
 * Checks an RPS declaration received through the NFS-e web service and converts it into a
 * LiNotafiscal. The checks run in a fixed order against the provider's registration, the municipal
 * configuration and the tax tables. validarRPS drives the sequence, and the private helpers each
 * check one aspect, throwing ZalletoExceptionWS with a message key at the first failure, so the
 * call order decides which error the caller sees. The resolved activity feeds the incidence data,
 * which feeds the aliquota lookup, which feeds the ISS value check, before conversion and a final
 * emission check. Several helpers write defaults back into the declaration, so later steps and the
 * converter read the filled values.
 */
package br.com.zalleto.issweb.business.ws.nfse;

import br.com.zalleto.issweb.business.SessionBeanAtividadeDesdobro;
import br.com.zalleto.issweb.business.SessionBeanCnaeLocal;
import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanMunicipioLocal;
import br.com.zalleto.issweb.business.SessionBeanObras;
import br.com.zalleto.issweb.business.SessionBeanRegrasEmissaoNota;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.emissao.SessionBeanIncidencia;
import br.com.zalleto.issweb.business.emissao.SessionBeanValidarAliquota;
import br.com.zalleto.issweb.business.emissao.SessionBeanValidarEmissao;
import br.com.zalleto.issweb.business.emissao.SessionBeanValorISS;
import br.com.zalleto.issweb.business.historicoPeriodos.SessionBeanHistoricoPeriodosLocal;
import br.com.zalleto.issweb.persistence.GrBacen;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiCadativ;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.NotafiscalUtil;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.Operacao;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.ResponsavelRetencao;
import br.com.zalleto.issweb.vo.AliquotaVO;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.DadosIncidenciaVO;
import br.com.zalleto.issweb.vo.FiltroAliquotaVO;
import br.com.zalleto.issweb.vo.HistoricoPeriodosVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.issweb.ws.validacao.ValidarTcDadosTomador;
import br.com.zalleto.issweb.ws.validacao.ValidarTcDeclaracaoPrestacaoServico;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.TcCpfCnpj;
import br.org.jalnemex.nfse.TcDadosTomador;
import br.org.jalnemex.nfse.TcDeclaracaoPrestacaoServico;
import br.org.jalnemex.nfse.TcIdentificacaoTomador;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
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

/**
 * Stateless, so an instance keeps only injected bean references between calls. NOT_SUPPORTED
 * suspends any transaction the caller has while these methods run, and the injected beans apply
 * their own transaction attributes.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class ValidarRPSBean {

    /**
     * Resolves municipality codes for the service location, the customer address and the declared
     * incidence.
     */
    @EJB(name = "SessionBeanMunicipio")
    private SessionBeanMunicipioLocal ejbMunicipio;
    /**
     * Generic lookup by entity key, used here for country codes (GrBacen) and for the provider's
     * activity link (LiCadativ).
     */
    @EJB(name = "SessionBeanContribuintes")
    private SessionBeanContribuintesLocal ejbContribuintes;
    /**
     * Checks that a declared CNAE belongs to the provider's cadastro.
     */
    @EJB(name = "SessionBeanCnae")
    private SessionBeanCnaeLocal ejbCnae;
    /**
     * Loads the provider registration by CNPJ/CPF together with the municipal registration number.
     */
    @EJB(name = "SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuarios;
    /**
     * Source of the global GrConfissweb settings read at the start of validarRPS.
     */
    @EJB(name = "SessionBeanConfig")
    private SessionBeanConfigLocal ejbConfig;
    /**
     * Looks up the ART number of a construction work by year and work code.
     */
    @EJB
    private SessionBeanObras ejbObras;
    /**
     * Checks that the provider may use the web service for the operation, and detects RPS numbers
     * already converted.
     */
    @EJB
    private SessionBeanWS ejbWS;
    /**
     * Applies the municipal emission rules to the provider; its ZalletoException is rewrapped for
     * the web service.
     */
    @EJB
    private SessionBeanRegrasEmissaoNota ejbRegrasEmissaoNota;
    /**
     * Builds the LiNotafiscal, and the intermediary GrTomador, from the declaration.
     */
    @EJB
    private ConverterLiNotafiscalBean ejbConverterLiNotafiscal;
    /**
     * Supplies the incentive adjustment, the calculation base and the decision whether ISS is
     * calculated at all.
     */
    @EJB
    private SessionBeanValorISS ejbValorISS;
    /**
     * Final emission check run on the converted note.
     */
    @EJB
    private SessionBeanValidarEmissao ejbValidarEmissao;
    /**
     * Finds the expected aliquota for a filter built from provider, incidence and declaration
     * data.
     */
    @EJB
    private SessionBeanValidarAliquota ejbValidarAliquota;
    /**
     * Finds service activities by law item and date, and reloads one with its aliquota data.
     */
    @EJB
    private SessionBeanAtividadeDesdobro ejbAtividadeDesdobro;
    /**
     * Computes the incidence municipality and tells whether incidence falls outside the
     * municipality.
     */
    @EJB
    private SessionBeanIncidencia ejbIncidencia;
    /**
     * Supplies the provider's period history; read only through buscarPeriodos, which absorbs its
     * failures.
     */
    @EJB(name = "SessionBeanHistoricoPeriodos")
    SessionBeanHistoricoPeriodosLocal sessionBeanHistoricoPeriodos;

    /**
     * Validates an RPS declaration against the provider's registration and municipal configuration
     * and converts it to a LiNotafiscal. The first failing rule throws ZalletoExceptionWS with a
     * message key. As a side effect it fills ResponsavelRetencao, ValorIss and MunicipioIncidencia
     * in the declaration when they are absent.
     */
    public LiNotafiscal validarRPS(TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico,
            Operacao operacao,
            Integer codigoUsuario,
            LiConfig liConfig,
            OrigemServicoEnum origem) throws ZalletoExceptionWS {

        // Loaded once per call and passed along to the MEI block, the document threshold, the
        // Simples aliquota floor, the conversion and the emission check.
        GrConfissweb grConfissweb = ejbConfig.queryGrConfisswebFindOne();
        // Runs before any liConfig field is read by the later checks.
        NfseUtil.validarConfiguracoes(liConfig);

        // Structural validation of the declaration comes before any database lookup; the global
        // flag for withholding without taxation is forwarded to it.
        ValidarTcDeclaracaoPrestacaoServico validarTcDeclaracaoPrestacaoServico = new ValidarTcDeclaracaoPrestacaoServico();
        validarTcDeclaracaoPrestacaoServico.validarTcDeclaracaoPrestacaoServico(tcDeclaracaoPrestacaoServico, operacao, grConfissweb.isPermitirRetencaoSemTributacao());

        // Provider is matched on both CNPJ/CPF and municipal registration; a null result means no
        // registration matches, reported as E259.
        ContribuinteVO contribuinteVO = ejbUsuarios.getCadastroCnpjInscricaoMunicipalWS(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getPrestador().getCnpjCpf(),
                tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getPrestador().getInscricaoMunicipal());

        if (contribuinteVO == null) {
            throw new ZalletoExceptionWS("E259");
        }

        // MEI providers are blocked only when the global configuration enables the block.
        if (contribuinteVO.isMEI() && grConfissweb.isBloquearMEIChecked()) {
            throw new ZalletoExceptionWS("notaFiscal.emissao.mei.bloqueada");
        }

        // Customer checks are skipped only when the provider may emit without a customer and the
        // declaration omits the tomador; a tomador that is present is always validated.
        if (!contribuinteVO.isEmiteNfseSemTomador() || (contribuinteVO.isEmiteNfseSemTomador() && tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador() != null)) {
            ValidarTcDadosTomador validarTcDadosTomador = new ValidarTcDadosTomador();
            validarTcDadosTomador.validarTcDadosTomador(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador());
            this.validarEnderecoTomador(tcDeclaracaoPrestacaoServico, contribuinteVO);
            // True only when the customer address has a non-empty country code other than "1058";
            // a missing address, a null or empty code, or "1058" gives false.
            boolean isEstrangeiro = (tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador().getEndereco() != null
                    && tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador().getEndereco().getCodigoPais() != null
                    && !"".equals(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador().getEndereco().getCodigoPais())
                    && !(Integer.toString(1058).equals(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador().getEndereco().getCodigoPais()))) ? Boolean.TRUE : Boolean.FALSE;
            // The document check applies only when a positive threshold is configured and the
            // customer is not isEstrangeiro.
            if (grConfissweb.getValorObrigarDocumentoTomadorCiw() != null && grConfissweb.getValorObrigarDocumentoTomadorCiw().intValue() > 0 && !isEstrangeiro) {
                // A missing service value counts as 0.0, so it never exceeds a positive threshold.
                // With a threshold of 1000, a value of 1500.00 triggers the document check and
                // 900.00 does not.
                Double valorServico = tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getValores().getValorServicos() != null ? tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getValores().getValorServicos().doubleValue() : 0.0;
                if (valorServico.compareTo(grConfissweb.getValorObrigarDocumentoTomadorCiw()) > 0) {
                    // Non-digits are stripped first. Exactly 14 digits, for example from
                    // "12.345.678/0001-90", goes to CNPJ validation, and any other length goes to
                    // CPF validation.
                    if ((tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador().getIdentificacaoTomador().getCnpjCpf().replaceAll("\\D", "").length() == 14)) {
                        if (!Utils.valida_cnpj(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador().getIdentificacaoTomador().getCnpjCpf().replaceAll("\\D", ""))) {
                            throw new ZalletoExceptionWS("notaFiscal.tomador.documento.invalido", new Object[]{grConfissweb.getValorObrigarDocumentoTomadorCiw()});
                        }
                    } else {
                        if (!Utils.valida_cpf(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador().getIdentificacaoTomador().getCnpjCpf().replaceAll("\\D", ""))) {
                            throw new ZalletoExceptionWS("notaFiscal.tomador.documento.invalido", new Object[]{grConfissweb.getValorObrigarDocumentoTomadorCiw()});
                        }
                    }
                }
            }
        }

        // Permission to use the web service for this operation is checked only after the customer
        // data has passed.
        ejbWS.validarUsoNfseWS(contribuinteVO, operacao);

        // Adicionando periodos na entidade
        contribuinteVO.setHistoricoPeriodosList(this.buscarPeriodos(contribuinteVO.getCadastro()));
        // Runs after the period list is set, so it works on the loaded periods, and before the
        // emission rules below receive contribuinteVO.
        contribuinteVO.atualizarPeriodos();

        // A rule failure keeps its key and parameters but is resolved against the admin resource
        // bundle.
        try {
            ejbRegrasEmissaoNota.verificarEmissaoNfse(liConfig, contribuinteVO);
        } catch (ZalletoException fe) {
            throw new ZalletoExceptionWS(fe.getResource_bundle_key(), fe.getParams(), Resource.RESOURCE_BUNDLE_ADMIN);
        }

        // Substitution needs permitirsubsnfcCnf to be present and different from "N"; a null value
        // blocks it as well.
        if (Operacao.SUBSTITUIR.equals(operacao)
                && (liConfig.getPermitirsubsnfcCnf() == null
                || liConfig.getPermitirsubsnfcCnf().equals("N"))) {
            throw new ZalletoExceptionWS("L58");
        }

        // Rejects RPS issued longer ago than the configured emission deadline.
        this.validarPrazoConverterRPStoNFSe(liConfig, tcDeclaracaoPrestacaoServico);

        // IncentivoFiscal must mirror the registration: 1 when the provider has the incentive
        // regime, 2 when not. For example, a provider without the regime that sends 1 gets L123
        // with "NÃO POSSUI".
        if ((contribuinteVO.isRegimeIncentivo() && tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getIncentivoFiscal() != 1)
                || (!contribuinteVO.isRegimeIncentivo() && tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getIncentivoFiscal() != 2)) {
            throw new ZalletoExceptionWS("L123", new Object[]{!contribuinteVO.isRegimeIncentivo() ? "NÃO POSSUI" : "POSSUI"},
                    tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps());
        }

        // OptanteSimplesNacional follows the same 1/2 rule against the provider's Simples option,
        // reported as L124.
        if ((contribuinteVO.isOptante()
                && tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getOptanteSimplesNacional() != 1)
                || (!contribuinteVO.isOptante()
                && tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getOptanteSimplesNacional() != 2)) {
            throw new ZalletoExceptionWS("L124", new Object[]{!contribuinteVO.isOptante() ? "NÃO É" : "É"},
                    tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps() != null ? tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps() : null);
        }

        // The special regime is compared only when the declaration carries one. When the
        // registration says NAOPOSSUI, the message also asks for the tag to be removed.
        if (tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRegimeEspecialTributacao() != null
                && contribuinteVO.getRegimeEspecialTributacao().getId().compareTo(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRegimeEspecialTributacao()) != 0) {
            throw new ZalletoExceptionWS("L125", new Object[]{contribuinteVO.getRegimeEspecialTributacao().getDescricao(),
                (!RegimeEspecialTributacao.NAOPOSSUI.equals(contribuinteVO.getRegimeEspecialTributacao()) ? "" : " É necessário remover essa informação do xml, por favor remova essa tag \"RegimeEspecialTributacao\"")},
                    tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps());
        }

        // A declared exigibilidade of 0 skips this check, and so does a provider allowed to change
        // it; otherwise the declared value must equal the registration's id.
        if (tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getExigibilidadeISS() != 0
                && !contribuinteVO.isPermiteAlterarExigibilidade()
                && contribuinteVO.getExigibilidade().getId().compareTo(Byte.valueOf(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getExigibilidadeISS())) != 0) {
            throw new ZalletoExceptionWS("L126", new Object[]{contribuinteVO.getExigibilidade().getDescricao()}, tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps());
        }

        // The RPS number must fit in an int. For example, 3000000000 fails to parse and is
        // reported as FIO02 with the number.
        try {
            Integer.parseInt(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps().getNumero().toString());
        } catch (NumberFormatException e) {
            throw new ZalletoExceptionWS("FIO02", new Object[]{tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps().getNumero()});
        }

        // An RPS already converted for this provider is rejected as E10; the final false is
        // forwarded unchanged.
        if (ejbWS.isRPSConvetidoNfse(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps(),
                tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getPrestador().getInscricaoMunicipal(),
                tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getPrestador().getCnpjCpf(), false)) {
            throw new ZalletoExceptionWS("E10", tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps());
        }

        // The activity must be resolved first, because the incidence data, the aliquota and the
        // ISS value all depend on it. A null result ends the call with null instead of an
        // exception.
        LiAtivdesdo liAtivdesdo = this.validarAtividadeLc116Contribuinte(contribuinteVO, tcDeclaracaoPrestacaoServico);
        if (liAtivdesdo == null) {
            return null;
        }

        // Each of these three checks either passes silently or throws.
        this.validarAtividadeCnae(contribuinteVO, tcDeclaracaoPrestacaoServico);
        this.validarMunicipioPrestacao(tcDeclaracaoPrestacaoServico);
        this.validarPais(tcDeclaracaoPrestacaoServico);
        // Gathers the provider, the activity, the service municipality and, when a customer
        // exists, the customer municipality for the incidence and aliquota rules.
        DadosIncidenciaVO dadosIncidenciaVO = getDadosIncidenciaVO(contribuinteVO, tcDeclaracaoPrestacaoServico, liAtivdesdo);

        // Must run before validarValorISS, because it fills MunicipioIncidencia in the declaration
        // when absent and getValorIss reads that field.
        Municipio municipioIncidencia = this.validarMunicipioIncidencia(tcDeclaracaoPrestacaoServico, dadosIncidenciaVO);

        // The construction work check runs only for the TELA origin, compared through getValor.
        if (OrigemServicoEnum.TELA.getValor().equals(origem.getValor())) {
            this.validarDadosObraConstrucaoCivil(tcDeclaracaoPrestacaoServico);
        }

        AliquotaVO aliquotaVO;
        try {
            // Only the duplicated-aliquota key is resolved against the NFSE bundle; every other
            // aliquota error uses the default bundle.
            aliquotaVO = validarAliquota(contribuinteVO, grConfissweb, tcDeclaracaoPrestacaoServico, dadosIncidenciaVO);
        } catch (ZalletoException fe) {
            if (fe.getResource_bundle_key().equals("notaFiscal.atividade.valoraliquota.duplicado")) {
                throw new ZalletoExceptionWS(fe.getResource_bundle_key(), fe.getParams(), Resource.RESOURCE_BUNDLE_NFSE);
            } else {
                throw new ZalletoExceptionWS(fe.getResource_bundle_key(), fe.getParams());
            }
        }

        // A null aliquota ends the call with null and no conversion.
        if (aliquotaVO == null) {
            return null;
        }

        // The ISS check runs first. ResponsavelRetencao is then defaulted to TOMADOR, so the
        // converter and getIntermediario, which calls byteValue on it, never see null.
        this.validarValorISS(tcDeclaracaoPrestacaoServico, liAtivdesdo, aliquotaVO, contribuinteVO, liConfig);
        if (tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getResponsavelRetencao() == null) {
            tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().setResponsavelRetencao(ResponsavelRetencao.TOMADOR.getId());
        }

        // Conversion runs after the declaration has received its defaults for incidence
        // municipality, ISS value and withholding responsible.
        LiNotafiscal liNotafiscal = ejbConverterLiNotafiscal.getLiNotafiscalConvertida(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico(), contribuinteVO, liAtivdesdo, grConfissweb, aliquotaVO, codigoUsuario, origem);

        // The aliquota and the incidence municipality found during validation are attached to the
        // converted note.
        liNotafiscal.setAliquotaVO(aliquotaVO);
        this.atribuirMunicipioIncidenciaLiNotafiscal(municipioIncidencia, liNotafiscal);

        // Last gate: any failure from the emission check is reported with the NFSE bundle, and the
        // note is returned only if it passes.
        try {
            ejbValidarEmissao.validarEmissao(contribuinteVO,
                    liNotafiscal,
                    this.getIntermediario(tcDeclaracaoPrestacaoServico),
                    liAtivdesdo,
                    liConfig,
                    grConfissweb,
                    false);

        } catch (ZalletoException fe) {
            throw new ZalletoExceptionWS(fe.getResource_bundle_key(), fe.getParams(), Resource.RESOURCE_BUNDLE_NFSE);
        }

        return liNotafiscal;
    }

    /**
     * Copies the validated incidence municipality onto the note: its code, the
     * outside-municipality flag and the entity itself.
     */
    private void atribuirMunicipioIncidenciaLiNotafiscal(Municipio municipioIncidencia, LiNotafiscal liNotafiscal) {
        liNotafiscal.setCdMunicipioincidenciaissNfs(municipioIncidencia.getCdMunicipio());
        // "S" when the incidence code differs from Constantes.CODIGO_IBGE_CIDADE and "N" when it
        // is equal.
        liNotafiscal.setIssqnforamunicipioNfs(Constantes.CODIGO_IBGE_CIDADE.compareTo(municipioIncidencia.getCdMunicipio()) != 0 ? "S" : "N");
        liNotafiscal.setMunicipioIncidencia(municipioIncidencia);
    }

    /**
     * Builds the incidence input from the provider data and the resolved activity, plus the
     * service and customer municipalities.
     */
    private DadosIncidenciaVO getDadosIncidenciaVO(ContribuinteVO contribuinteVO, TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico, LiAtivdesdo liAtivdesdo) {
        PrestadorVO prestadorVO = NotafiscalUtil.getPrestadorVO(contribuinteVO);
        DadosIncidenciaVO dadosIncidenciaVO = new DadosIncidenciaVO(prestadorVO);
        dadosIncidenciaVO.setLiAtivdesdo(liAtivdesdo);

        // Service municipality is looked up by the declared service code.
        dadosIncidenciaVO.setMunicipioPrestacao(ejbMunicipio.queryMunicipioFindById(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getCodigoMunicipio()));
        // The customer municipality is set only when the note has a customer. When the customer
        // code equals the service code, the entity already loaded is reused instead of a second
        // lookup.
        if (!(isNotafiscalIsentaTomador(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador(), contribuinteVO))) {
            dadosIncidenciaVO.setMunicipioTomador(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador().getEndereco().getCodigoMunicipio().intValue() == tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getCodigoMunicipio()
                    ? dadosIncidenciaVO.getMunicipioPrestacao() : ejbMunicipio.queryMunicipioFindById(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador().getEndereco().getCodigoMunicipio()));
        }

        return dadosIncidenciaVO;
    }

    /**
     * Looks up the expected aliquota for the declaration and, through isAliquotaCorreta, compares
     * it with any declared aliquota.
     */
    private AliquotaVO validarAliquota(ContribuinteVO contribuinteVO, GrConfissweb grConfissweb, TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico, DadosIncidenciaVO dadosIncidenciaVO) throws ZalletoException {
        if (tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getValores().getAliquota() != null) {
            // The declared aliquota is stored as the informed value on the shared PrestadorVO
            // before the filter is built from it.
            dadosIncidenciaVO.getPrestadorVO().setAliquotaInformada(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getValores().getAliquota().doubleValue());
        }
        // The filter receives the RPS issue date as competence, the declared exigibilidade, the
        // incidence data and a retained flag that is true only when IssRetido is 1; a blank
        // aliquota is not allowed.
        FiltroAliquotaVO filtroAliquotaVO = NotafiscalUtil.getFiltroAliquotaVO(contribuinteVO, grConfissweb, dadosIncidenciaVO.getPrestadorVO());
        AliquotaVO aliquotaVO = ejbValidarAliquota.getAliquotaVO(filtroAliquotaVO
                .comCompetenciaNota(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getDataEmissao().toGregorianCalendar().getTime())
                .comExigibilidadeISS(ExigibilidadeISS.getExigibilidade(Byte.valueOf(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getExigibilidadeISS())))
                .comDadosIncidenciaVO(dadosIncidenciaVO)
                .comImpostoRetido(Byte.valueOf("1").equals(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getIssRetido()))
                .comPermitirAliquotaBranco(false),
                dadosIncidenciaVO.getPrestadorVO());

        this.isAliquotaCorreta(grConfissweb, aliquotaVO, tcDeclaracaoPrestacaoServico, dadosIncidenciaVO);

        return aliquotaVO;
    }

    /**
     * With no declared aliquota there is nothing to compare, and getValorIss later falls back to
     * the looked-up value.
     */
    private void isAliquotaCorreta(GrConfissweb grConfissweb, AliquotaVO aliquotaVO, TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico, DadosIncidenciaVO dadosIncidenciaVO) throws ZalletoException {
        if (tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getValores().getAliquota() == null) {
            return;
        }

        // When incidence falls outside the municipality, the declared aliquota is not compared.
        if (ejbIncidencia.isIncidenciaFora(dadosIncidenciaVO)) {
            return;
        }

        // Four decimals with Brazilian separators, so 2.5 is shown as "2,5000".
        NumberFormat nf = new DecimalFormat("#,##0.0000", new DecimalFormatSymbols(new Locale("pt", "BR")));

        BigDecimal aliquotaInformada = tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getValores().getAliquota();
        if (aliquotaInformada == null) {
            throw new ZalletoException("L159", new Object[]{nf.format(aliquotaVO.getValor())});
        }

        // For a regular aliquota that is not locked, the declared value must lie within the global
        // minimum and maximum and then equal the looked-up value exactly. For example, a declared
        // 5.00 equals a looked-up 5.0, while 5.01 gives L156.
        if (!aliquotaVO.isBloqueada() && !aliquotaVO.isSimplesNacional()) {
            if (aliquotaInformada.compareTo(BigDecimal.valueOf(Constantes.ALIQUOTA_MINIMA.doubleValue())) < 0
                    || aliquotaInformada.compareTo(BigDecimal.valueOf(Constantes.ALIQUOTA_MAXIMA.doubleValue())) > 0) {
                throw new ZalletoException("L159", new Object[]{nf.format(Constantes.ALIQUOTA_MINIMA), nf.format(Constantes.ALIQUOTA_MAXIMA)});
            }

            if (aliquotaVO.getValor().compareTo(aliquotaInformada.doubleValue()) != 0) {
                throw new ZalletoException("L156", new Object[]{nf.format(aliquotaVO.getValor())});
            }
        }

        // For a Simples aliquota that is not locked, the floor is the configured Simples minimum
        // or, when unset, the global minimum; the ceiling is the global maximum.
        if (!aliquotaVO.isBloqueada() && aliquotaVO.isSimplesNacional()) {
            if (aliquotaInformada.compareTo(grConfissweb.getAliquotaMinimaSimplesCiw() == null ? BigDecimal.valueOf(Constantes.ALIQUOTA_MINIMA.doubleValue()) : BigDecimal.valueOf(grConfissweb.getAliquotaMinimaSimplesCiw().doubleValue())) < 0) {
                throw new ZalletoException("L160", new Object[]{Formatacao.formatarValorMonetario(grConfissweb.getAliquotaMinimaSimplesCiw() == null ? Constantes.ALIQUOTA_MINIMA : grConfissweb.getAliquotaMinimaSimplesCiw())});
            }
            if (aliquotaInformada.compareTo(BigDecimal.valueOf(Constantes.ALIQUOTA_MAXIMA.doubleValue())) > 0) {
                throw new ZalletoException("L161", new Object[]{nf.format(Constantes.ALIQUOTA_MAXIMA)});
            }

            // Para o prestador do município 3511102 a alíquota informada do Simples não é comparada com a calculada
            if (dadosIncidenciaVO.getPrestadorVO().getMunicipio().getCdMunicipio().intValue() == 3511102) {
                return;
            }

            // Outside the exempted municipality, the declared Simples aliquota must also equal the
            // looked-up value exactly.
            if (aliquotaVO.getValor().compareTo(aliquotaInformada.doubleValue()) != 0) {
                throw new ZalletoException("L156", new Object[]{nf.format(aliquotaVO.getValor())});
            }

        }

        // A locked aliquota skips the range checks but must be matched exactly, whatever the
        // regime.
        if (aliquotaVO.isBloqueada()) {
            if (aliquotaVO.getValor().compareTo(aliquotaInformada.doubleValue()) != 0) {
                throw new ZalletoException("L156", new Object[]{nf.format(aliquotaVO.getValor())});
            }
        }
    }

    /**
     * Returns an intermediary only when ISS is retained (IssRetido 1), the responsible party is
     * INTERMEDIARIO and the intermediary has a non-empty CnpjCpf; otherwise the emission check
     * receives null.
     */
    private GrTomador getIntermediario(TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico) {
        GrTomador tomadorIntermediario = null;
        if (tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getIssRetido() == new Byte("1").byteValue()
                && tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getResponsavelRetencao().byteValue() == ResponsavelRetencao.INTERMEDIARIO.getId()
                && tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getIntermediario() != null
                && tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getIntermediario().getIdentificacaoIntermediario() != null
                && !Utils.isNullOrEmpty(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getIntermediario().getIdentificacaoIntermediario().getCnpjCpf())) {
            tomadorIntermediario = ejbConverterLiNotafiscal.populaGrTomadorIntermediario(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getIntermediario());
        }
        return tomadorIntermediario;
    }

    /**
     * Skipped when no deadline is configured (null or zero) or the RPS has no issue date.
     */
    private void validarPrazoConverterRPStoNFSe(LiConfig liConfig, TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico) throws ZalletoExceptionWS {
        if (Utils.isNullOrZero(liConfig.getPrazoemissaonfsCnf()) || tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps() == null || tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getDataEmissao() == null) {
            return;
        }
        // Both dates pass through Utils.getData before being subtracted, so the result is in
        // milliseconds.
        long diferenca = Utils.getData(new Date()).getTime() - Utils.getData(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getDataEmissao().toGregorianCalendar().getTime()).getTime();
        int tempoDia = 1000 * 60 * 60 * 24;
        // Integer division by 86,400,000 drops partial days. With a deadline of 30, an RPS 31 days
        // old gives L77 and one 30 days old passes; a future date gives a negative difference and
        // passes.
        long diasDiferenca = diferenca / tempoDia;
        if (diasDiferenca > liConfig.getPrazoemissaonfsCnf().longValue()) {
            throw new ZalletoExceptionWS("L77", new Object[]{liConfig.getPrazoemissaonfsCnf().toString()}, tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps());
        }
    }

    /**
     * Skipped when the note is exempt from a customer; otherwise the customer address codes must
     * be consistent.
     */
    private void validarEnderecoTomador(TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico, ContribuinteVO contribuinteVO) throws ZalletoExceptionWS {
        if (isNotafiscalIsentaTomador(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador(), contribuinteVO)) {
            return;
        }
        Integer codigoMunicipioTomadorEstrangeiro = null;
        // A municipality code other than 9999999 must exist, else E60. The code 9999999 is only
        // recorded in codigoMunicipioTomadorEstrangeiro.
        if (tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador().getEndereco() != null
                && !Utils.isNullOrZero(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador().getEndereco().getCodigoMunicipio())) {
            if (tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador().getEndereco().getCodigoMunicipio() != 9999999) {
                if (ejbMunicipio.queryMunicipioFindById(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador().getEndereco().getCodigoMunicipio()) == null) {
                    throw new ZalletoExceptionWS("E60");
                }
            } else {
                codigoMunicipioTomadorEstrangeiro = 9999999;
            }
        }

        // A country code is accepted only together with municipality 9999999, else E292, and it
        // must exist as a GrBacen entry, else E291.
        if (tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador().getEndereco() != null
                && !Utils.isNullOrEmpty(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador().getEndereco().getCodigoPais())) {

            if (codigoMunicipioTomadorEstrangeiro == null || codigoMunicipioTomadorEstrangeiro != 9999999) {
                throw new ZalletoExceptionWS("E292");
            }

            if (ejbContribuintes.buscarEntidadePorCodigo(new GrBacen(new Integer(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getTomador().getEndereco().getCodigoPais()))) == null)
                throw new ZalletoExceptionWS("E291");
        }
    }

    /**
     * Computes the expected ISS. If the declaration has none, the value is filled in; otherwise
     * the two must match.
     */
    private void validarValorISS(TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico, LiAtivdesdo liAtivdesdo, AliquotaVO aliquotaVO, ContribuinteVO contribuinteVO, LiConfig liConfig) throws ZalletoExceptionWS {
        BigDecimal valorIss = getValorIss(tcDeclaracaoPrestacaoServico, liAtivdesdo, aliquotaVO, contribuinteVO, liConfig);
        if (tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getValores().getValorIss() == null) {
            tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getValores().setValorIss(valorIss);
            return;
        }

        try {
            // BigDecimal compareTo ignores scale, so 12.50 and 12.5 match. The message shows the
            // expected value rounded to two decimals.
            if (valorIss.compareTo(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getValores().getValorIss()) != 0) {
                throw new ZalletoExceptionWS("L67", new Object[]{Formatacao.formataValor(Formatacao.roundDouble(valorIss), 2, 2)});
            }
        } catch (ParseException ex) {
            Logger.getLogger(ValidarRPSBean.class.getName()).log(Level.SEVERE, null, ex);
            throw new ZalletoExceptionWS("L67");
        }
    }

    /**
     * Missing services, deductions and unconditional discount count as zero. The aliquota is the
     * declared one when present, otherwise the looked-up one.
     */
    private BigDecimal getValorIss(TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico, LiAtivdesdo liAtivdesdo, AliquotaVO aliquotaVO, ContribuinteVO contribuinteVO, LiConfig liConfig) {
        Double valorSomaServicos = tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getValores().getValorServicos() != null ? tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getValores().getValorServicos().doubleValue() : 0.000;
        Double valorSomaDeducoes = tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getValores().getValorDeducoes() != null ? tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getValores().getValorDeducoes().doubleValue() : 0.000;
        Double valorSomaDescontoIncondicional = tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getValores().getDescontoIncondicionado() != null ? tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getValores().getDescontoIncondicionado().doubleValue() : 0.000;
        Double aliquota = tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getValores().getAliquota() != null ? tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getValores().getAliquota().doubleValue() : aliquotaVO.getValor().doubleValue();
        LiNotafiscalItens item = new LiNotafiscalItens();
        item.setValorNfi(valorSomaServicos);
        item.setDeducaobaseNfi(valorSomaDeducoes);
        item.setDescincondicionalNfi(valorSomaDescontoIncondicional);
        PrestadorVO prestadorVO = new PrestadorVO(contribuinteVO.getEndereco().getMunicipioIbge(), contribuinteVO.isIncidenciaFixaLocalPrestacao(), contribuinteVO.getModulo(), contribuinteVO.getCadastro(), contribuinteVO.isRegimeIncentivo());
        // Under the incentive regime, the incentive flag is true only when the declared incidence
        // municipality equals the provider's municipality; validarMunicipioIncidencia has already
        // filled that field.
        if (contribuinteVO.isRegimeIncentivo()) {
            prestadorVO.setIncentivoFiscal(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getMunicipioIncidencia().equals(prestadorVO.getMunicipio().getCdMunicipio()));
        }

        // The single item is adjusted for the incentive using the activity and the service
        // municipality code.
        item = ejbValorISS.atribuirValorIncentivo(liAtivdesdo, Integer.valueOf(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getCodigoMunicipio()), item, prestadorVO);

        List<LiNotafiscalItens> listaItem = new ArrayList<LiNotafiscalItens>(1);
        listaItem.add(item);
        // The base is computed with a new PrestadorVO built from the same registration fields, not
        // the one that carries the incentive flag. prestacaoForaPais is true only for municipality
        // 9999999 with a non-empty country code other than "1058".
        return this.validarValorISS(contribuinteVO, ejbValorISS.getValorBaseCalculo(listaItem, liAtivdesdo, Integer.valueOf(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getCodigoMunicipio()),
                new PrestadorVO(contribuinteVO.getEndereco().getMunicipioIbge(), contribuinteVO.isIncidenciaFixaLocalPrestacao(), contribuinteVO.getModulo(), contribuinteVO.getCadastro(), contribuinteVO.isRegimeIncentivo())),
                aliquota,
                ExigibilidadeISS.getExigibilidade(Byte.valueOf(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getExigibilidadeISS())).getDescricao(),
                tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getMunicipioIncidencia(),
                tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getCodigoMunicipio() == 9999999
                && tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getCodigoPais() != null
                && !"".equals(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getCodigoPais())
                && !(Integer.toString(1058).equals(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getCodigoPais())) ? Boolean.TRUE : Boolean.FALSE,
                liConfig.getExibevalorissoptantesimplesCnf(),
                Byte.valueOf("1").equals(Byte.valueOf(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getIssRetido())));
    }

    /**
     * Checks the construction work data; validarRPS calls it only for the TELA origin.
     */
    private void validarDadosObraConstrucaoCivil(TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico) throws ZalletoExceptionWS {
        if (tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getConstrucaoCivil() == null
                || Utils.isNullOrEmpty(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getConstrucaoCivil().getCodigoObra())) {
            return;
        }
        // o código da obra deve ser numérico e ter ART cadastrada
        if (!tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getConstrucaoCivil().getCodigoObra().matches("^[0-9]*$")) {
            throw new ZalletoExceptionWS("L59");
        }

        Integer codigoObra;
        // All-digit codes can still overflow an int; for example, "99999999999" also gives L59.
        try {
            codigoObra = Integer.valueOf(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getConstrucaoCivil().getCodigoObra());
        } catch (NumberFormatException e) {
            throw new ZalletoExceptionWS("L59");
        }
        // The ART is looked up by the competence year and the work code; no ART found gives L59.
        String codigoArt = ejbObras.getNumeroArt(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getCompetencia().toGregorianCalendar().get(Calendar.YEAR), codigoObra);
        if (Utils.isNullOrEmpty(codigoArt)) {
            throw new ZalletoExceptionWS("L59");
        }
        // The declared ART is optional, but when present it must equal the registered one, else
        // L60.
        if (!Utils.isNullOrEmpty(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getConstrucaoCivil().getArt())
                && !codigoArt.equals(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getConstrucaoCivil().getArt())) {
            throw new ZalletoExceptionWS("L60");
        }
    }

    /**
     * The code 9999999 skips the lookup; any other service municipality code must exist, else L49.
     */
    public void validarMunicipioPrestacao(TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico) throws ZalletoExceptionWS {
        if (tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getCodigoMunicipio() != 9999999) {
            if (ejbMunicipio.queryMunicipioFindById(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getCodigoMunicipio()) == null) {
                throw new ZalletoExceptionWS("L49");
            }
        }
    }

    /**
     * The incidence municipality computed from dadosIncidenciaVO is authoritative. A declaration
     * without one receives it, and a declared one must match it.
     */
    private Municipio validarMunicipioIncidencia(TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico, DadosIncidenciaVO dadosIncidenciaVO) throws ZalletoExceptionWS {

        Municipio municipioIncidencia = ejbIncidencia.getMunicipioIncidencia(dadosIncidenciaVO);

        // Null or zero counts as not declared. The computed code is written back and returned
        // without the checks below.
        if (Utils.isNullOrZero(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getMunicipioIncidencia())) {
            tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().setMunicipioIncidencia(municipioIncidencia.getCdMunicipio());
            return municipioIncidencia;
        }

        if (ejbMunicipio.queryMunicipioFindById(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getMunicipioIncidencia()) == null) {
            throw new ZalletoExceptionWS("L49");
        }

        // A mismatch reports the expected code in quotes, followed by " - " and the municipality
        // name.
        if (municipioIncidencia.getCdMunicipio().compareTo(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getMunicipioIncidencia()) != 0) {
            throw new ZalletoExceptionWS("L64", new Object[]{"\"".concat(municipioIncidencia.getCdMunicipio().toString()).concat("\" - ").concat(municipioIncidencia.getMunicipio())});
        }

        // The MEI check runs only when an incidence municipality was declared and matched.
        if (isInformouIncidenciaforaMEI(tcDeclaracaoPrestacaoServico)) {
            throw new ZalletoExceptionWS("E249");
        }

        return municipioIncidencia;
    }

    /**
     * True only when the declared regime is MEI and a non-zero incidence municipality other than
     * Constantes.CODIGO_IBGE_CIDADE is declared.
     */
    private boolean isInformouIncidenciaforaMEI(TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico) {
        if (tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRegimeEspecialTributacao() != null && tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRegimeEspecialTributacao().byteValue() == RegimeEspecialTributacao.MEI.getId()) {
            if (!Utils.isNullOrZero(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getMunicipioIncidencia())) {
                return !Constantes.CODIGO_IBGE_CIDADE.equals(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getMunicipioIncidencia());
            }
        }
        return Boolean.FALSE;
    }

    /**
     * An empty country code needs no check. A country code is verified only when the service
     * municipality is 9999999; otherwise it is ignored here.
     */
    public void validarPais(TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico) throws ZalletoExceptionWS {

        if (Utils.isNullOrEmpty(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getCodigoPais())) {
            return;
        }

        if (tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getCodigoMunicipio() == 9999999) {
            // The country must exist as a GrBacen entry, else L50.
            if (ejbContribuintes.buscarEntidadePorCodigo(new GrBacen(new Integer(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getCodigoPais()))) == null)
                throw new ZalletoExceptionWS("L50");
        }
    }

    /**
     * A null or zero CNAE is not checked; otherwise it must belong to the provider's cadastro,
     * else L115. The first argument 1 is forwarded unchanged.
     */
    private void validarAtividadeCnae(ContribuinteVO contribuinteVO, TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico) throws ZalletoExceptionWS {
        if (Utils.isNullOrZero(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getCodigoCnae())) {
            return;
        }

        if (!ejbCnae.queryVerificaCnaeContribuinte(1, tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getCodigoCnae().toString(), contribuinteVO.getCadastro())) {
            throw new ZalletoExceptionWS("L115", new Object[]{tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getCodigoCnae().toString()}, tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps());
        }
    }

    /**
     * Resolves the activity for the declared law item, confirms the provider holds it on the issue
     * date, then reloads it with its aliquota data.
     */
    private LiAtivdesdo validarAtividadeLc116Contribuinte(ContribuinteVO contribuinteVO, TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico) throws ZalletoExceptionWS {

        LiAtivdesdo liAtivdesdo = getAtividadeLc116(tcDeclaracaoPrestacaoServico);
        if (liAtivdesdo == null) {
            return null;
        }

        isAtividadeDesdobroAssociadaContribuinte(liAtivdesdo, contribuinteVO, tcDeclaracaoPrestacaoServico);
        // The returned object is the reloaded one, fetched by the resolved key, not the list
        // element.
        liAtivdesdo = ejbAtividadeDesdobro.getAliquotaAtividadeDesdobro(liAtivdesdo.getLiAtivdesdoPK());

        return liAtivdesdo;
    }

    /**
     * The link is keyed by 1, the two activity codes and the provider's cadastro; no link found
     * gives L52.
     */
    private void isAtividadeDesdobroAssociadaContribuinte(LiAtivdesdo liAtivdesdo, ContribuinteVO contribuinteVO, TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico) throws ZalletoExceptionWS {

        LiCadativ liCadativ = ejbContribuintes.buscarEntidadePorCodigo(new LiCadativ(1, liAtivdesdo.getLiAtivdesdoPK().getCodAtvAtd(), liAtivdesdo.getLiAtivdesdoPK().getCodAtd(), contribuinteVO.getCadastro()));

        if (liCadativ == null) {
            throw new ZalletoExceptionWS("L52", new Object[]{tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getItemListaServico()}, tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps());
        }

        // Both date bounds use strict after/before comparisons against the issue date, so a start
        // or end equal to it passes. A later start gives L157; an earlier end gives L134.
        if (liCadativ.getDatainicioCtv() != null && liCadativ.getDatainicioCtv().after(Utils.getData(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getDataEmissao().toGregorianCalendar().getTime()))) {
            throw new ZalletoExceptionWS("L157", new Object[]{tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getItemListaServico(), Formatacao.getDataFormatada(liCadativ.getDatainicioCtv())}, tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps());
        }

        if (liCadativ.getDatafimCtv() != null && liCadativ.getDatafimCtv().before(Utils.getData(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getDataEmissao().toGregorianCalendar().getTime()))) {
            throw new ZalletoExceptionWS("L134", new Object[]{tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getItemListaServico(), Formatacao.getDataFormatada(liCadativ.getDatafimCtv())}, tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps());
        }
    }

    /**
     * Candidate activities come from the law item and the RPS issue date; none found gives E30.
     */
    private LiAtivdesdo getAtividadeLc116(TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico) throws ZalletoExceptionWS {
        List< LiAtivdesdo> liAtivdesdoList = ejbAtividadeDesdobro.getAtividadesDesdobroPorCodigoLei(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getDataEmissao(),
                tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getItemListaServico());

        if (liAtivdesdoList == null || liAtivdesdoList.isEmpty()) {
            throw new ZalletoExceptionWS("E30", new Object[]{tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getItemListaServico()}, tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps());
        }

        // A single candidate is returned whatever CodigoTributacaoMunicipio says.
        if (liAtivdesdoList.size() == 1) {
            return liAtivdesdoList.get(0);
        }

        StringBuilder codigoTributacaoList = new StringBuilder();
        for (LiAtivdesdo ativdesdo : liAtivdesdoList) {
            // With several candidates, the declared code must equal codAtvAtd followed by codAtd;
            // for example, "0701" and "01" match "070101".
            if (ativdesdo.getLiAtivdesdoPK().getCodAtvAtd().concat(ativdesdo.getLiAtivdesdoPK().getCodAtd()).equals(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getCodigoTributacaoMunicipio())) {
                return ativdesdo;
            }
            codigoTributacaoList.append(codigoTributacaoList.length() > 0 ? ", " : "").append(ativdesdo.getLiAtivdesdoPK().getCodAtvAtd().concat(ativdesdo.getLiAtivdesdoPK().getCodAtd()));
        }
        // No match gives L65 when no code was declared and L110 when one was; both messages list
        // the candidate codes separated by ", ".
        throw new ZalletoExceptionWS((Utils.isNullOrEmpty(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getCodigoTributacaoMunicipio()) ? "L65" : "L110"), new Object[]{tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getServico().getItemListaServico(), codigoTributacaoList}, tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps());
    }

    /**
     * Exempt only when the declaration has no real customer and the provider may emit without one.
     */
    private boolean isNotafiscalIsentaTomador(TcDadosTomador tcDadosTomador, ContribuinteVO contribuinteVO) {
        return this.isNotafiscalSemTomador(tcDadosTomador) && contribuinteVO.isEmiteNfseSemTomador();
    }

    /**
     * No customer means no tomador, no identification, or a document made only of 11 or 14 nines,
     * such as "99999999999".
     */
    private boolean isNotafiscalSemTomador(TcDadosTomador tcDadosTomador) {
        return tcDadosTomador == null
                || tcDadosTomador.getIdentificacaoTomador() == null
                || this.getCnpjCpfTomador(tcDadosTomador.getIdentificacaoTomador()).matches("[9]{11}|[9]{14}");
    }

    /**
     * The CPF is used when present, otherwise the CNPJ, with formatting characters stripped.
     */
    private String getCnpjCpfTomador(TcIdentificacaoTomador identificacaoTomador) {
        if (identificacaoTomador != null && identificacaoTomador.getCpfCnpj() != null) {
            TcCpfCnpj cpfCnpj = identificacaoTomador.getCpfCnpj();
            return Formatacao.remove_caracteres_cpf_cnpj(cpfCnpj.getCpf() != null ? cpfCnpj.getCpf() : cpfCnpj.getCnpj());
        }
        return null;
    }

    /**
     * Returns zero unless ejbValorISS allows the ISS to be calculated. Otherwise the base times
     * the percentage aliquota is rounded by Formatacao.roundUp; for example, base 1000.00 at
     * aliquota 2.5 gives 1000 × 0.025 = 25.
     */
    private BigDecimal validarValorISS(ContribuinteVO contribuinteVO, Double baseCalculo, Double aliquota, String exigibilidadeIss, Integer municipioIncidencia, Boolean prestacaoForaPais, String exibeValorIssOptanteSimples, boolean impostoRetido) {
        BigDecimal valor = new BigDecimal(BigInteger.ZERO);
        if (ejbValorISS.podeCalcularValorISS(contribuinteVO, exigibilidadeIss, municipioIncidencia, prestacaoForaPais.booleanValue(), exibeValorIssOptanteSimples, impostoRetido)) {
            // movePointLeft(2) turns the percentage into a fraction, so 2.5 becomes 0.025.
            valor = Formatacao.roundUp(BigDecimal.valueOf(baseCalculo.doubleValue()).multiply(BigDecimal.valueOf(aliquota.doubleValue()).movePointLeft(2)));
        }
        return valor;
    }

    /**
     * Failures and a null result both yield an empty list, so the provider never receives a null
     * period list.
     */
    private List<HistoricoPeriodosVO> buscarPeriodos(String cadastro) {
        try {
            List<HistoricoPeriodosVO> periodos = sessionBeanHistoricoPeriodos.getHistoricosByMbl(cadastro);
            if (periodos != null)
                return periodos;
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }
}
