/*
 * Issues municipal ISS payment guides and prints them as bank slips or collection guides.
 * gerarGuia totals the tax of selected or still-unlinked invoices and nets out earlier credits.
 * gerarDivida then finds or creates a debt, an installment and revenue rows, salvarGuia records
 * the guide and salvarItensGuia links the invoices. ParametroGuiaVO carries state between these
 * steps, so each step must run after the one that fills the fields it reads. gerarFichaCompensacao
 * and gerarGuiaArrecadacao later recompute values, build the barcode and digitable line, and may
 * fetch a PIX code over HTTP. Other entry points cover DES-IF and simplified declarations,
 * movement reopening and no-movement installments.
 */
package br.com.zalleto.issweb.business.guia;

import br.com.zalleto.issweb.business.SessionBeanAtualizacaoLocal;
import br.com.zalleto.issweb.business.SessionBeanConsultaNfseLocal;
import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanConvenios;
import br.com.zalleto.issweb.business.SessionBeanDeclaracaoSimplificadaLocal;
import br.com.zalleto.issweb.business.SessionBeanGenerico;
import br.com.zalleto.issweb.business.SessionBeanMobiliarioLocal;
import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.business.SessionBeanNossoNumeroSicredi;
import br.com.zalleto.issweb.business.SessionBeanPix;
import br.com.zalleto.issweb.business.desif.SessionBeanPlanoContasLocal;
import br.com.zalleto.issweb.persistence.FiCancela;
import br.com.zalleto.issweb.persistence.FiConvarrecadacao;
import br.com.zalleto.issweb.persistence.FiConvenio;
import br.com.zalleto.issweb.persistence.FiDivida;
import br.com.zalleto.issweb.persistence.FiDividaPK;
import br.com.zalleto.issweb.persistence.FiGuiaPix;
import br.com.zalleto.issweb.persistence.FiGuiaregistrada;
import br.com.zalleto.issweb.persistence.FiLancamento;
import br.com.zalleto.issweb.persistence.FiParcela;
import br.com.zalleto.issweb.persistence.FiParcelaPK;
import br.com.zalleto.issweb.persistence.FiReceitas;
import br.com.zalleto.issweb.persistence.FiReceitasPK;
import br.com.zalleto.issweb.persistence.FiRecprincipal;
import br.com.zalleto.issweb.persistence.GrCadEmpresa;
import br.com.zalleto.issweb.persistence.GrContribuintes;
import br.com.zalleto.issweb.persistence.GrRelReceitas;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiCreditoManual;
import br.com.zalleto.issweb.persistence.LiGuiasiss;
import br.com.zalleto.issweb.persistence.LiGuiasissnota;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiMovimentoecoPK;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalPK;
import br.com.zalleto.issweb.persistence.LiNotasubcancelada;
import br.com.zalleto.issweb.persistence.LiVencimentos;
import br.com.zalleto.issweb.util.Constantes;

import br.com.zalleto.issweb.util.LoggingJSONFilter;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.SituacaoDivida;
import br.com.zalleto.issweb.util.enums.StatusGuiaIss;
import br.com.zalleto.issweb.util.enums.TipoBoleto;
import br.com.zalleto.issweb.util.enums.TipoContribuinte;
import br.com.zalleto.issweb.util.enums.TipoGuia;
import br.com.zalleto.issweb.util.enums.TipoValorParcela;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.CreditoVO;
import br.com.zalleto.issweb.vo.PixRequestDTO;
import br.com.zalleto.issweb.vo.PixResponseDTO;
import br.com.zalleto.issweb.vo.ReceitaModulo;
import br.com.zalleto.issweb.vo.ResumoMovimentoVO;
import br.com.zalleto.issweb.vo.financeiro.FichaCompensacao;
import br.com.zalleto.issweb.vo.financeiro.GuiaArrecadacao;
import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.issweb.vo.financeiro.ParametroGuiaVO;
import br.com.zalleto.issweb.vo.financeiro.ParcelaVO;
import br.com.zalleto.issweb.vo.financeiro.ValoresVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.boletos.BoletoUtils;
import br.com.zalleto.util.enums.Bancos;
import br.com.zalleto.util.exception.ZalletoException;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.Response;

/**
 * The class-level NOT_SUPPORTED attribute means public methods without their own annotation, such
 * as the lookup queries, run with no container transaction when called from outside. The writing
 * entry points are marked REQUIRED, so every persist, flush and bulk update done by the private
 * helpers during one generation call belongs to the same transaction. Private helpers called from
 * inside the bean do not pass through the container, so they simply run in whatever transaction
 * the calling entry point has.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanGuiaIss extends SessionBeanGenerico {

    /**
     * Path segment placed after the registered-guide id under Constantes.URL_SERVICOSWEB when
     * gerarFichaCompensacao asks the web service to register the slip and return a PIX QR code.
     */
    private static final String ENDPOINT_REGISTRO = "registrar";
    /**
     * Path segment under Constantes.URL_SERVICOSWEB that gerarPix posts a PixRequestDTO to when no
     * stored PIX exists for the guide.
     */
    private static final String ENDPOINT_PIX = "gerar-pix";

    @EJB(name = "SessionBeanConsultaNfse")
    private SessionBeanConsultaNfseLocal ejbConsultaNfse;
    @EJB(name = "SessionBeanDeclaracaoSimplificada")
    private SessionBeanDeclaracaoSimplificadaLocal ejbDeclaracao;
    @EJB(name = "SessionBeanPlanoContas")
    private SessionBeanPlanoContasLocal ejbPlanoContas;
    @EJB(name = "SessionBeanMovimento")
    private SessionBeanMovimentoLocal ejbMovimento;
    @EJB(name = "SessionBeanContribuintes")
    private SessionBeanContribuintesLocal ejbContribuintes;
    /**
     * Used only when the convention's bank resolves to Bancos.SICREDI, to produce the bank-side
     * nosso número that then goes into the barcode and nosso-número text.
     */
    @EJB
    private SessionBeanNossoNumeroSicredi ejbNossoNumeroSicredi;
    /**
     * Registers the slip with the bank before the barcode is built, when the convention is flagged
     * as registered collection; its result supplies the id used in the PIX registration URL.
     */
    @EJB
    private SessionBeanCobrancaRegistrada ejbCobrancaRegistrada;
    @EJB(name = "SessionBeanMobiliario")
    private SessionBeanMobiliarioLocal ejbMobiliario;
    @EJB(name = "SessionBeanAtualizacao")
    private SessionBeanAtualizacaoLocal ejbAtualizacao;
    /**
     * Consulted in two places: by salvarGuia, to attach an accumulated charge for the competence,
     * and by the printing methods, to recompute or list the grouped installments of such a charge.
     */
    @EJB
    private SessionBeanCobrancaAcumulada ejbCobrancaAcumulada;
    /**
     * Provides the credit balances that gerarGuia consumes, records which credits a guide used,
     * and computes the credit total shown on printed guides.
     */
    @EJB
    private SessionBeanCredito ejbCredito;
    /**
     * Receives one history entry per guide saved by salvarGuia, keyed by the new guide code and
     * its debt, month and installment type.
     */
    @EJB
    private SessionBeanHistoricoParcela ejbHistoricoParcela;
    @EJB
    private SessionBeanConvenios ejbConvenios;
    /**
     * Returns a PIX previously stored for a guide, so gerarPix can reuse its QR code instead of
     * calling the web service again.
     */
    @EJB
    private SessionBeanPix ejbPix;

    /**
     * Single persistence context of unit ISS_Web. It is used directly by every query here and is
     * handed to the SessionBeanGenerico base through getEntityManager.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @Override
    public EntityManager getEntityManager() {
        return em;
    }

    /**
     * Blocked only when the note type is "T" and the parameter allowing debt generation for
     * tomador declarations is off. Both bloquearImpressao and the public impressaoGuiaBloqueada
     * use it, so the screen check and the generation path apply the same rule.
     */
    private boolean isImpressaoTomadorBloqueada(ParametroGuiaVO parametroGuiaVO) {
        return "T".equals(parametroGuiaVO.getTipoNota()) && !parametroGuiaVO.isGerarDividaDecTomadorEmpresa();
    }

    /**
     * When printing is blocked and the company CNPJ equals the contributor's CPF/CNPJ, it saves a
     * guide and its invoice links with no debt, installment or revenue rows and tags the result as
     * TOMADOR_PREFEITURA. A true result makes gerarGuia return at once, so no credits are consumed
     * and no minimum-value check runs. getCnpjEmp is compared with equals exactly as stored, with
     * no formatting removed.
     */
    private boolean bloquearImpressao(ParametroGuiaVO parametroGuiaVO, GuiaIssVO guiaIssVORetorno) throws ZalletoException {

        // Guia tomador sem geração de dívida quando o CNPJ do tomador é o da própria empresa
        if (isImpressaoTomadorBloqueada(parametroGuiaVO)
                && parametroGuiaVO.getCnpjEmp().equals(parametroGuiaVO.getContribuinteVO().getCpfCnpj())) {
            // gerarDivida has not run here, so salvarGuia has no debt code from this call to
            // store. It must still precede salvarItensGuia, because the item rows are keyed by the
            // guide code that salvarGuia writes back into the VO.
            parametroGuiaVO = salvarGuia(parametroGuiaVO);
            salvarItensGuia(parametroGuiaVO);

            guiaIssVORetorno.setCodGis(parametroGuiaVO.getCodGuia());
            guiaIssVORetorno.setTipoGuia(TipoGuia.TOMADOR_PREFEITURA);
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Public form of the block rule for callers that need to know in advance. Unlike
     * bloquearImpressao, it neither compares CNPJs nor writes anything.
     */
    public boolean impressaoGuiaBloqueada(ParametroGuiaVO parametroGuiaVO) {
        return isImpressaoTomadorBloqueada(parametroGuiaVO);
    }

    /**
     * Receives the gross ISS, before any credit is deducted. Avulso contributors skip every check
     * unless guides for avulsa notes are enabled. An expired reference may throw from
     * validarReferenciaVencida. Falling below the minimum does not stop generation; it only sets a
     * flag that inserirFiParcela stores on the installment and atualizarDadosRetorno turns into
     * TipoGuia.VALOR_INFERIOR_LIMITE. Example: minimum 10.00 and ISS 7.50 set the flag, while ISS
     * 10.00 does not, because compareTo must be negative.
     */
    private void validarValorMinimoGuia(ParametroGuiaVO parametroGuiaVO, Double valorISS) throws ZalletoException {

        if (TipoContribuinte.AVULSO.equals(parametroGuiaVO.getTipoContribuinte()) && !parametroGuiaVO.isGerarGuiaNotaAvulsa()) {
            return;
        }
        if (parametroGuiaVO.isReferenciaVencida()) {
            validarReferenciaVencida(parametroGuiaVO);
        }

        // A null or zero configured minimum disables the comparison entirely, but the
        // expired-reference validation just above has already run.
        if (Utils.isNullOrZero(Constantes.VALOR_MINIMO_GUIA)) {
            return;
        }

        if (valorISS.compareTo(Constantes.VALOR_MINIMO_GUIA) < 0) {
            parametroGuiaVO.setGuiaComValorInferiorValorMinimo(Boolean.TRUE);
        }
    }

    /**
     * Applies only when partial guides for expired references are not allowed and the caller
     * passed an explicit invoice list. The number of invoices still available for a guide, counted
     * by origin and movement codes, must equal the number selected. Example: 5 available and 4
     * selected throws the message key. With no list, the guide takes every eligible invoice
     * through the SQL path, so there is nothing to compare.
     */
    private void validarReferenciaVencida(ParametroGuiaVO parametroGuiaVO) throws ZalletoException {

        /**
         * valida se todas as notas disponiveis para a guia foram selecionadas
         */
        if (!parametroGuiaVO.isPermiteGuiaParcialRefVenc() && parametroGuiaVO.getLiGuiasissnotaList() != null && !parametroGuiaVO.getLiGuiasissnotaList().isEmpty()) {
            if (ejbConsultaNfse.getNotaFiscalVODisponivelGuiaCount(OrigemGuiaEnum.get(parametroGuiaVO.getTipoNota()), parametroGuiaVO.getCodMecList()) != parametroGuiaVO.getLiGuiasissnotaList().size()) {
                String mensagem = "emitirGuia.fimMesReferenciaSelecionarTodasNotas";
                throw new ZalletoException(mensagem);
            }
        }
    }

    /**
     * Runs the full flow in one transaction: gross ISS, block check, minimum check, consumption of
     * prior-guide credits, consumption of cancelled-note and manual credits, optional INSS/IRRF,
     * debt and installment creation, guide and item storage, credit bookkeeping, and finally the
     * return VO. Any ZalletoException thrown along the way leaves the caller with an exception
     * instead of a VO.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public GuiaIssVO gerarGuia(ParametroGuiaVO parametroGuiaVO) throws ZalletoException {

        // getValorISS can yield null when the aggregate path finds no rows, because SUM over an
        // empty set is null. For that reason both null and non-positive values raise
        // emitirGuia.valorZerado.
        Double valorISS = getValorISS(parametroGuiaVO);
        if (valorISS == null || valorISS.compareTo(0d) <= 0) {
            throw new ZalletoException("emitirGuia.valorZerado");
        }

        // The return object is created before anything is written, so bloquearImpressao can fill
        // it and hand it back early.
        GuiaIssVO guiaIssVORetorno = new GuiaIssVO(parametroGuiaVO.getCodEmp(), new Date(), parametroGuiaVO.getOrigemGuia(),
                parametroGuiaVO.getCodMecDecSimDesif(), parametroGuiaVO.getObservacao(), parametroGuiaVO.getCadastro(),
                parametroGuiaVO.getCodMod(), parametroGuiaVO.getCodCnt(), parametroGuiaVO.getMes(), parametroGuiaVO.getExercicio());

        if (bloquearImpressao(parametroGuiaVO, guiaIssVORetorno)) {
            return guiaIssVORetorno;
        }

        validarValorMinimoGuia(parametroGuiaVO, valorISS);

        // Utilizando saldo de créditos de guias anteriores
        Double valorContabil = valorISS;
        Double creditoUtilizado = 0D;
        List<CreditoVO> listaCreditos = ejbCredito.recuperarCreditosRestantes(parametroGuiaVO.getContribuinteVO().getModulo().getId(), parametroGuiaVO.getContribuinteVO().getCadastro());
        if (listaCreditos != null) {
            for (CreditoVO creditoVO : listaCreditos) {
                if (creditoVO.getCreditoDisponivel() != null && creditoVO.getCreditoDisponivel().compareTo(0D) > 0) {
                    // The strict greater-than sends a credit equal to the remaining amount to the
                    // else branch. Example: 30 remaining and a credit of 30 uses 30, sets the
                    // remainder to 0 and stops.
                    if (valorContabil.compareTo(creditoVO.getCreditoDisponivel()) > 0) {
                        creditoUtilizado = creditoUtilizado + creditoVO.getCreditoDisponivel();
                        valorContabil = valorContabil - creditoVO.getCreditoDisponivel();
                        creditoVO.setUtilizouCredito(Boolean.TRUE);
                        creditoVO.setCreditoUtilizado(creditoVO.getCreditoDisponivel());
                    } else {
                        creditoVO.setCreditoUtilizado(valorContabil);
                        valorContabil = 0D;
                        creditoUtilizado = creditoUtilizado + creditoVO.getCreditoUtilizado();
                        creditoVO.setUtilizouCredito(Boolean.TRUE);
                        break;
                    }
                }
            }
        }

        // Utilizando saldo de créditos das notas canceladas subordinadamente e "Créditos Manuais"
        Boolean possuiCreditosNotas = Boolean.FALSE;
        List<LiNotasubcancelada> liNotasubcanceladaList = null;
        List<LiCreditoManual> liCreditoManualList = null;
        Double creditoNotas = 0D;
        Double creditoNotasUtilizado = 0D;
        // Captured before this pool lowers valorContabil. It is the ceiling that
        // inserirLiCanceladacredito receives for spreading the use over the records.
        Double maxDescontavel = valorContabil;
        // The pool is queried only when something is left to pay. Otherwise both lists stay null
        // and possuiCreditosNotas stays false, which keeps them from being passed on later.
        if (valorContabil.compareTo(0D) > 0) {
            liNotasubcanceladaList = ejbCredito.queryLiNotasubcanceladaFindCreditos(parametroGuiaVO.getContribuinteVO().getModulo().getId(), parametroGuiaVO.getContribuinteVO().getCadastro());
            liCreditoManualList = ejbCredito.queryLiCreditoManualFindCreditos(parametroGuiaVO.getContribuinteVO().getModulo().getId(), parametroGuiaVO.getContribuinteVO().getCadastro());

            if (!liNotasubcanceladaList.isEmpty() || !liCreditoManualList.isEmpty()) {

                for (LiNotasubcancelada liNotasubcancelada : liNotasubcanceladaList) {
                    creditoNotas = creditoNotas + liNotasubcancelada.getValorcreditoNca();
                }

                for (LiCreditoManual liCreditoManual : liCreditoManualList) {
                    creditoNotas = creditoNotas + liCreditoManual.getVlrcreditoCmn();
                }

                if (valorContabil.compareTo(creditoNotas) > 0) {
                    creditoNotasUtilizado = creditoNotas;
                    valorContabil = valorContabil - creditoNotas;
                } else {
                    creditoNotasUtilizado = valorContabil;
                    valorContabil = 0D;
                }

                possuiCreditosNotas = Boolean.TRUE;
            }
        }

        // Atualiza o valor definitivo da guia
        valorISS = valorContabil;
        parametroGuiaVO.setValorIss(valorISS);

        // Valores de INSS e IRRF, apenas para o módulo diversos
        double valorInss = 0;
        double valorIrrf = 0;
        if (Constantes.MODULO_DIVERSOS == parametroGuiaVO.getCodMod()) {

            // Soma o INSS e o IRRF das notas ainda sem guia
            Object[] inssIrrf = getValorInssIrrf(parametroGuiaVO);
            // Each sum is null when no invoice matched, so it is defaulted to 0 before unboxing.
            valorInss = inssIrrf[0] != null ? ((Double) inssIrrf[0]) : 0;
            valorIrrf = inssIrrf[1] != null ? ((Double) inssIrrf[1]) : 0;
        }

        // Utiliza o bairro e o logradouro do cadastro do contribuinte
        GrContribuintes cnt = ejbContribuintes.queryGrContribuintesFindById(parametroGuiaVO.getCodEmp(), parametroGuiaVO.getCodCnt());
        if (cnt != null) {
            parametroGuiaVO.getContribuinteVO().setCodBairro(cnt.getCodBaiCnt());
            parametroGuiaVO.getContribuinteVO().setCodLogradouro(cnt.getCodLogCnt());
        }

        // Fills codDivida, tpPar, dataVencimento, the principal revenue, valorDesconto and the
        // installment fields in the VO. salvarGuia and atualizarDadosRetorno read all of these, so
        // this call has to come first.
        gerarDivida(parametroGuiaVO, valorISS, valorInss, valorIrrf); // calcula e carrega a divida

        // Writes back codGuia, which the item links and credit records need. It may also attach an
        // accumulated charge and replace the due date held in the VO.
        salvarGuia(parametroGuiaVO); // salva a guiasiss, controle.


        salvarItensGuia(parametroGuiaVO);

        // Insere a referência de crédito de cada nota cancelada subordinadamente e créditos manuais usados
        if (possuiCreditosNotas) {
            ejbCredito.inserirLiCanceladacredito(parametroGuiaVO.getCodGuia(), liNotasubcanceladaList, liCreditoManualList, maxDescontavel);
            guiaIssVORetorno.setValorCreditoUtilizado(creditoNotasUtilizado);
        }

        // Atualiza os créditos de guias anteriores utilizados
        if (creditoUtilizado.compareTo(0D) > 0) {
            ejbCredito.atualizarCreditosGuias(listaCreditos, parametroGuiaVO.getCodGuia());

            if (possuiCreditosNotas) {
                guiaIssVORetorno.setValorCreditoUtilizado(guiaIssVORetorno.getValorCreditoUtilizado() + creditoUtilizado);
            } else {
                guiaIssVORetorno.setValorCreditoUtilizado(creditoUtilizado);
            }
        }

        return atualizarDadosRetorno(guiaIssVORetorno, parametroGuiaVO, valorISS);
    }

    /**
     * Copies the generation results into the return VO. The calculated value is the final ISS
     * minus the discount. Example: ISS 80 with a discount of 4 gives 76. When salvarGuia attached
     * an accumulated charge, the charge's entrada value replaces the ISS and the type becomes
     * COBRANCA_ACUMULADA_ORIGEM.
     */
    private GuiaIssVO atualizarDadosRetorno(GuiaIssVO guiaIssVORetorno, ParametroGuiaVO parametroGuiaVO, Double valorISS) {
        guiaIssVORetorno.setCodGis(parametroGuiaVO.getCodGuia());
        guiaIssVORetorno.setCodDiv(parametroGuiaVO.getCodDivida());
        guiaIssVORetorno.setDatavenci(parametroGuiaVO.getDataVencimento());
        guiaIssVORetorno.setTpPar(parametroGuiaVO.getTpPar());
        guiaIssVORetorno.setLdescovenciFrc(parametroGuiaVO.getValorDesconto());
        guiaIssVORetorno.setOrigemGis(parametroGuiaVO.getOrigemGuia());
        guiaIssVORetorno.setFaixannumeroPar(parametroGuiaVO.getFaixannumeroEmp());

        // Dados utilizados para a impressão da guia
        guiaIssVORetorno.setCodRep(parametroGuiaVO.getCodReceitaPrincipal());
        guiaIssVORetorno.setDescricaoRep(parametroGuiaVO.getDescricaoReceitaPrincipal());
        guiaIssVORetorno.setSituacaoPar(parametroGuiaVO.getCodsituacaoParcela());
        guiaIssVORetorno.setNnumeroPar(parametroGuiaVO.getnNumeroParcela());
        guiaIssVORetorno.setDtcorrecaoPar(parametroGuiaVO.getDataCorrecaoParcela());
        guiaIssVORetorno.setCodIndPar(parametroGuiaVO.getCodIndiceParcela());
        guiaIssVORetorno.setCotacaoPar(parametroGuiaVO.getCotacaoParcela());
        guiaIssVORetorno.setDescricaoSit(parametroGuiaVO.getDescricaoSituacaoParcela());
        guiaIssVORetorno.setDescricaoMod(Modulo.get(parametroGuiaVO.getCodMod()).getDescricao());
        guiaIssVORetorno.setUnicaPar(parametroGuiaVO.getUnicaPar());
        guiaIssVORetorno.setCodDivGis(parametroGuiaVO.getCodDivida());
        guiaIssVORetorno.setCodDivPar(parametroGuiaVO.getCodDivida());
        guiaIssVORetorno.setTpParGis(parametroGuiaVO.getTpPar());

        // Set before the accumulated-charge check, so when both apply the
        // COBRANCA_ACUMULADA_ORIGEM type overwrites VALOR_INFERIOR_LIMITE.
        if (parametroGuiaVO.isGuiaComValorInferiorValorMinimo()) {
            guiaIssVORetorno.setTipoGuia(TipoGuia.VALOR_INFERIOR_LIMITE);
        }

        Double valorISSFinal = valorISS;
        if (parametroGuiaVO.getFiLancamento() != null) {

            valorISSFinal = parametroGuiaVO.getFiLancamento().getEntradaLan();
            guiaIssVORetorno.setFiLancamentoPK(parametroGuiaVO.getFiLancamento().getFiLancamentoPK());
            guiaIssVORetorno.setTipoGuia(TipoGuia.COBRANCA_ACUMULADA_ORIGEM);
        }

        // A null discount leaves the value unchanged rather than subtracting. Example: an
        // accumulated charge with entrada 120 and discount 6 gives 114.
        guiaIssVORetorno.setValorCalculado(parametroGuiaVO.getValorDesconto() != null
                ? (valorISSFinal - parametroGuiaVO.getValorDesconto())
                : valorISSFinal);

        return guiaIssVORetorno;
    }

    /**
     * Picks the principal revenue by agrupamento prefix and reuses the newest matching debt for
     * module, cadastro, year and revenue, or creates one. It then reuses an empty installment or
     * adds one with the next installment type, and inserts the main revenue, whose discount
     * becomes valorDesconto. The installment type is the month's highest existing value plus one.
     * Example: types 1 to 3 give 4. At 99 or more, a fresh debt is created and numbering restarts
     * at 1. Both branches follow this pattern; only the second adds avulsa handling and INSS/IRRF
     * revenues.
     */
    private ParametroGuiaVO gerarDivida(ParametroGuiaVO parametroGuiaVO, Double valorISS, Double valorInss, Double valorIrrf) throws ZalletoException {

        FiParcela fiParcela = null;
        int tpPar = 0;

        // Conventional contributors take their due date from their own mobiliário sector, or from
        // the cash-regime rule, and that sector also drives the discount lookup in inserirReceita.
        if (parametroGuiaVO.getContribuinteVO().isConvencional()) {

            FiRecprincipal receitaPrincipal;
            if ("T".equals(parametroGuiaVO.getTipoNota())) {
                receitaPrincipal = queryFiRecprincipalFindReceitaPrincipal(parametroGuiaVO.getCodMod(), "12");
            } else {
                receitaPrincipal = queryFiRecprincipalFindReceitaPrincipal(parametroGuiaVO.getCodMod(), "07");
            }

            // A missing principal revenue configuration stops generation before any debt is
            // written.
            if (receitaPrincipal == null) {
                throw new ZalletoException("emitirGuia.receitaPrincipal.naoConfigurada");
            }

            parametroGuiaVO.setCodReceitaPrincipal(receitaPrincipal.getFiRecprincipalPK().getCodRep());
            parametroGuiaVO.setDescricaoReceitaPrincipal(receitaPrincipal.getDescricaoRep());

            FiDivida fiDivida = queryFiDividaFindIfExists(parametroGuiaVO.getCodMod(), parametroGuiaVO.getCadastro(), parametroGuiaVO.getExercicio(), receitaPrincipal.getFiRecprincipalPK().getCodRep());
            if (fiDivida == null) {
                fiDivida = inserirDivida(parametroGuiaVO);
            } else {
                tpPar = queryFiParcelaFindLastTpPar(fiDivida.getFiDividaPK().getCodDiv(), parametroGuiaVO.getMes());
                if (tpPar >= 99) {
                    fiDivida = inserirDivida(parametroGuiaVO);
                    tpPar = 0;
                }
            }

            // Only non-"T" guides look for an existing installment. A match has revenues totalling
            // zero and was not yet generated here. Its revenue rows are deleted so that, after
            // this call, it holds only the revenue inserted below. atualizarParcela then sets
            // gerouisswebPar to "S", so the same installment is not picked again by a later call.
            if (!"T".equals(parametroGuiaVO.getTipoNota())) {
                fiParcela = queryFiParcelaFindIfExists(fiDivida.getFiDividaPK().getCodDiv(), parametroGuiaVO.getMes(), SituacaoDivida.EXERCICIO.getId());
                if (fiParcela != null) {
                    removerReceita(fiParcela.getFiParcelaPK());
                }
            }

            // The VO must hold the contributor's sector before this call, because the lookup
            // filters LiVencimentos by that sector when it is non-zero.
            Date dataVencimento = getDataVencimento(parametroGuiaVO, receitaPrincipal);
            parametroGuiaVO.setDataVencimento(dataVencimento);
            parametroGuiaVO.setCodDivida(fiDivida.getFiDividaPK().getCodDiv());
            parametroGuiaVO.setCodSetorVencimento(parametroGuiaVO.getContribuinteVO().getCodigoSetorMobiliario());

            if (fiParcela != null) {
                parametroGuiaVO.setTpPar(fiParcela.getFiParcelaPK().getTpPar());
                parametroGuiaVO.setnNumeroParcela(fiParcela.getNnumeroPar());
                // A reused installment keeps its own type and nosso número, and only its value and
                // audit fields change. The insert path instead takes type tpPar + 1 and fills the
                // printing fields through inserirParcela.
                atualizarParcela(fiParcela.getFiParcelaPK(), valorISS);
            } else {
                parametroGuiaVO.setTpPar(tpPar + 1);
                inserirParcela(parametroGuiaVO);
            }
            // The relation type for the main revenue is "51" for "T" notes and "10" otherwise. The
            // discount that inserirReceita computes becomes the guide's valorDesconto.
            parametroGuiaVO.setValorDesconto(inserirReceita(parametroGuiaVO, valorISS, ("T".equals(parametroGuiaVO.getTipoNota()) ? "51" : "10")));
        } else {

            // A contributor counts as avulsa when it issues NFS-e but declares neither as service
            // provider nor as tomador. That choice switches the principal revenue prefix, the
            // due-date rule and the revenue relation type.
            boolean avulsa = Boolean.FALSE;
            if (parametroGuiaVO.getContribuinteVO().isEmiteNfse()
                    && !parametroGuiaVO.getContribuinteVO().isDeclaraPrestador()
                    && !parametroGuiaVO.getContribuinteVO().isDeclaraTomador()) {
                avulsa = Boolean.TRUE;
            }

            FiRecprincipal receitaPrincipal;
            if ("T".equals(parametroGuiaVO.getTipoNota())) {
                receitaPrincipal = queryFiRecprincipalFindReceitaPrincipal(parametroGuiaVO.getCodMod(), "12");
            } else {
                if (avulsa) { // Guia de nota avulsa
                    receitaPrincipal = queryFiRecprincipalFindReceitaPrincipal(parametroGuiaVO.getCodMod(), "16");
                } else {
                    receitaPrincipal = queryFiRecprincipalFindReceitaPrincipal(parametroGuiaVO.getCodMod(), "07");
                }
            }

            if (receitaPrincipal == null) {
                throw new ZalletoException("emitirGuia.receitaPrincipal.naoConfigurada");
            }

            parametroGuiaVO.setCodReceitaPrincipal(receitaPrincipal.getFiRecprincipalPK().getCodRep());
            parametroGuiaVO.setDescricaoReceitaPrincipal(receitaPrincipal.getDescricaoRep());

            FiDivida fiDivida = queryFiDividaFindIfExists(parametroGuiaVO.getCodMod(), parametroGuiaVO.getCadastro(), parametroGuiaVO.getExercicio(), receitaPrincipal.getFiRecprincipalPK().getCodRep());
            if (fiDivida == null) {
                fiDivida = inserirDivida(parametroGuiaVO);
            } else {
                tpPar = queryFiParcelaFindLastTpPar(fiDivida.getFiDividaPK().getCodDiv(), parametroGuiaVO.getMes());

                if (tpPar >= 99) {
                    fiDivida = inserirDivida(parametroGuiaVO);
                    tpPar = 0;
                }
            }

            // Avulsa guides never reuse an existing installment; each one gets a new installment
            // type.
            if (!"T".equals(parametroGuiaVO.getTipoNota()) && !avulsa) {
                fiParcela = queryFiParcelaFindIfExists(fiDivida.getFiDividaPK().getCodDiv(), parametroGuiaVO.getMes(), SituacaoDivida.EXERCICIO.getId());
                if (fiParcela != null) {
                    removerReceita(fiParcela.getFiParcelaPK());
                }
            }

            // Avulsa due dates come from the note-avulsa deadline. Other non-conventional guides
            // use the mobiliário module's schedule for the matching principal revenue with sector
            // 1.
            Date dataVencimento;
            if (avulsa) {
                dataVencimento = recuperarDataVencimentoGuiaAvulsa(parametroGuiaVO.getExercicio(), parametroGuiaVO.getMes(), parametroGuiaVO.getPrazoVencimentoNotaAvulsa());
            } else {

                // Utiliza o vencimento do módulo mobiliário com o setor de vencimento padrão 1
                FiRecprincipal rec;
                if ("T".equals(parametroGuiaVO.getTipoNota())) {
                    rec = queryFiRecprincipalFindReceitaPrincipal(Constantes.MODULO_MOBILIARIO, "12");
                } else {
                    rec = queryFiRecprincipalFindReceitaPrincipal(Constantes.MODULO_MOBILIARIO, "07");
                }

                dataVencimento = getDataVencimento(Constantes.MODULO_MOBILIARIO, parametroGuiaVO.getExercicio(), parametroGuiaVO.getMes(), rec.getFiRecprincipalPK().getCodRep(), 1);
            }

            parametroGuiaVO.setDataVencimento(dataVencimento);
            parametroGuiaVO.setCodDivida(fiDivida.getFiDividaPK().getCodDiv());
            // Fixed to sector 1 here, so the discount lookup in inserirReceita also uses sector 1
            // for these guides.
            parametroGuiaVO.setCodSetorVencimento(1);
            if (fiParcela != null) {
                parametroGuiaVO.setTpPar(fiParcela.getFiParcelaPK().getTpPar());
                parametroGuiaVO.setnNumeroParcela(fiParcela.getNnumeroPar());
                atualizarParcela(fiParcela.getFiParcelaPK(), valorISS);
            } else {
                parametroGuiaVO.setTpPar(tpPar + 1);
                // On the insert path the installment value includes INSS and IRRF, while each tax
                // still gets its own revenue row. Example: ISS 50, INSS 11 and IRRF 1.5 give an
                // installment of 62.5 with revenues of 50, 11 and 1.5. The reuse path above
                // updates the installment with valorISS alone.
                parametroGuiaVO.setValorIss(parametroGuiaVO.getValorIss() + valorInss + valorIrrf);
                inserirParcela(parametroGuiaVO);
            }

            // Relation type "08" for avulsa, otherwise "51" for "T" and "10" for the rest. Only
            // this discount is kept as valorDesconto; discounts computed for the INSS and IRRF
            // rows are stored on those rows but not added to it.
            parametroGuiaVO.setValorDesconto(inserirReceita(parametroGuiaVO, valorISS, (avulsa ? "08" : "T".equals(parametroGuiaVO.getTipoNota()) ? "51" : "10")));

            if (valorInss > 0) {
                inserirReceita(parametroGuiaVO, valorInss, "21");
            }

            if (valorIrrf > 0) {
                inserirReceita(parametroGuiaVO, valorIrrf, "20");
            }
        }

        return parametroGuiaVO;
    }

    /**
     * Builds the guide row with a fresh key. Zero or null debt and declaration-movement codes, and
     * a month of 0, are stored as null. The status starts as NORMAL, and the login and alteration
     * fields stay empty. When a minimum guide value is configured and an accumulated charge exists
     * for the competence, the guide is linked to that charge and takes its due date, as does the
     * VO. An installment inserted earlier keeps the date it was created with.
     */
    private ParametroGuiaVO salvarGuia(ParametroGuiaVO parametroGuiaVO) throws ZalletoException {

        LiGuiasiss guiasiss = new LiGuiasiss(parametroGuiaVO.getCodEmp(), getNovaChaveTabelaAsInteger(LiGuiasiss.class));
        guiasiss.setCadastroGis(parametroGuiaVO.getCadastro());
        guiasiss.setCodModGis(parametroGuiaVO.getCodMod());
        guiasiss.setCobraexpedienteGis("N");
        guiasiss.setDatavenciGis(parametroGuiaVO.getDataVencimento());
        guiasiss.setDtaAltGis(null);
        guiasiss.setDtaIncGis(new Date());
        guiasiss.setLoginAltGis(null);
        guiasiss.setLoginIncGis(null);
        guiasiss.setCodCntGis(parametroGuiaVO.getCodCnt());
        guiasiss.setCodDivGis(!Utils.isNullOrZero(parametroGuiaVO.getCodDivida()) ? parametroGuiaVO.getCodDivida() : null);
        guiasiss.setParcelaParGis((parametroGuiaVO.getMes() > 0 ? parametroGuiaVO.getMes() : null));
        guiasiss.setTpParGis(parametroGuiaVO.getTpPar());
        guiasiss.setNnumeroGis(parametroGuiaVO.getnNumeroParcela() != null ? parametroGuiaVO.getnNumeroParcela().intValue() : null);
        guiasiss.setStatusGis(StatusGuiaIss.NORMAL.getId());
        guiasiss.setUsuarioGis(parametroGuiaVO.getUsuario());
        guiasiss.setOrigemGis(parametroGuiaVO.getOrigemGuia());
        guiasiss.setCodMecDecpsGis(!Utils.isNullOrZero(parametroGuiaVO.getCodMecDecSimDesif()) ? parametroGuiaVO.getCodMecDecSimDesif() : null);
        guiasiss.setObservacaoGis(parametroGuiaVO.getObservacao());

        // Verificar se há cobrança acumulada para a competência solicitada e adicioná-la à guia (referência) para controle de dados posteriores
        if (!Utils.isNullOrZero(Constantes.VALOR_MINIMO_GUIA)) {
            FiLancamento fiLancamento = ejbCobrancaAcumulada.validarCobrancaAcumulada(parametroGuiaVO);

            if (fiLancamento != null) {
                guiasiss.setCodLanGis(fiLancamento.getFiLancamentoPK().getCodLan());
                guiasiss.setTpLanGis(fiLancamento.getFiLancamentoPK().getTpLan());
                guiasiss.setDatavenciGis(fiLancamento.getVenciLan());
                parametroGuiaVO.setFiLancamento(fiLancamento);
                parametroGuiaVO.setDataVencimento(fiLancamento.getVenciLan());

            }
        }

        // The flush sends the insert to the database before the history entry is written and
        // before salvarItensGuia links invoices through a native INSERT that refers to this guide
        // code.
        em.persist(guiasiss);
        em.flush();

        // Insere histórico de alteração da parcela
        ejbHistoricoParcela.inserirHistorico(guiasiss.getLiGuiasissPK().getCodGis(), guiasiss.getCodDivGis(),
                guiasiss.getParcelaParGis(), guiasiss.getTpParGis(), guiasiss.getOrigemGis(),
                guiasiss.getCodMecDecpsGis(), parametroGuiaVO.getExercicio(), parametroGuiaVO.getMes(), false);

        // Every later step reads the guide code from the VO, so this write-back is what connects
        // the guide to its items and credits.
        parametroGuiaVO.setCodGuia(guiasiss.getLiGuiasissPK().getCodGis());

        return parametroGuiaVO;
    }

    /**
     * There are two ways to link invoices. With an explicit list, one LiGuiasissnota row is
     * persisted and flushed per selected invoice. Without one, a single native INSERT ... SELECT
     * links every eligible invoice of the cadastro and module that has positive ISS, incidence in
     * Constantes.CODIGO_IBGE_CIDADE and status 'N', and that is not already on a guide of the same
     * cadastro whose status differs from 'E'.
     */
    private void salvarItensGuia(ParametroGuiaVO parametroGuiaVO) {
        if (parametroGuiaVO.getLiGuiasissnotaList() != null && !parametroGuiaVO.getLiGuiasissnotaList().isEmpty()) {
            for (LiGuiasissnota item : parametroGuiaVO.getLiGuiasissnotaList()) {
                LiGuiasissnota itemGuia = new LiGuiasissnota(parametroGuiaVO.getCodEmp(), parametroGuiaVO.getCodGuia(), item.getLiNotafiscal().getLiNotafiscalPK().getCodNfs());
                itemGuia.setDtaIncGno(new Date());
                em.persist(itemGuia);
                em.flush();
            }
        } else {
            // Company, guide, module, year and month are written into the SQL text. Only the
            // cadastro is bound, at position 1 for invoices and at position 2 for the movement
            // join.
            StringBuilder sb = new StringBuilder("INSERT INTO LI_GUIASISSNOTA");
            sb.append(" (cod_emp_gno, cod_gis_gno, cod_nfs_gno, login_inc_gno, dta_inc_gno)");
            sb.append(" select ").append(parametroGuiaVO.getCodEmp()).append(", ").append(parametroGuiaVO.getCodGuia()).append(", n.cod_nfs, 'ISSWEB', CURRENT_DATE");
            sb.append(" from li_notafiscal n");

            // With movement codes the invoices are picked by cod_mec. Otherwise they come from the
            // movements of the given year, month, module and cadastro.
            if (parametroGuiaVO.getCodMecList() != null) {
                sb.append(" where n.cod_emp_nfs = ").append(parametroGuiaVO.getCodEmp());
                sb.append(" and n.cod_mec_nfs in (").append(parametroGuiaVO.getCodMecListString()).append(")");
            } else {
                sb.append(" inner join li_movimentoeco m on n.cod_emp_nfs=m.cod_emp_mec and n.cod_mec_nfs=m.cod_mec");
                sb.append(" where n.cod_emp_nfs = ").append(parametroGuiaVO.getCodEmp());
                sb.append(" and m.ano_mec = ").append(parametroGuiaVO.getExercicio()).append(" and m.mes_mec = ").append(parametroGuiaVO.getMes());
                sb.append(" and m.cod_mod_mec = ").append(parametroGuiaVO.getCodMod()).append(" and m.cadastro_mec = ?2");
            }

            sb.append(" and n.cadastro_nfs = ?1")
                    .append(" and n.cod_mod_nfs = ").append(parametroGuiaVO.getCodMod())
                    .append(" and n.status_nfs = 'N'");
            sb.append(" and n.valoriss_nfs > 0 and n.cd_municipioincidenciaiss_nfs = ").append(Constantes.CODIGO_IBGE_CIDADE);

            // Type "P" takes non-retained A, C or P invoices that are either not Simples Nacional
            // or Simples Nacional with the sublimit reached. Any other type takes "T" invoices
            // with retained tax.
            if ("P".equals(parametroGuiaVO.getTipoNota())) {
                sb.append(" and n.impostoretido_nfs <> 'S' and ( n.optantesimples_nfs <> 'S' or (n.optantesimples_nfs = 'S' and n.atingiusublimite_nfs = 'S')) ");
                sb.append(" and n.tiponota_nfs in ('A','C','P')");
            } else {
                sb.append(" and n.tiponota_nfs = 'T' and n.impostoretido_nfs = 'S'");
            }

            // Só inclui notas que ainda não estão em outra guia não estornada
            sb.append(" and not exists(select 1 from li_guiasissnota gi");
            sb.append(" inner join li_guiasiss g on gi.cod_emp_gno=g.cod_emp_gis and gi.cod_gis_gno=g.cod_gis");
            sb.append(" where n.cod_emp_nfs=gi.cod_emp_gno and n.cod_nfs=gi.cod_nfs_gno");
            sb.append(" and n.cadastro_nfs=g.cadastro_gis and g.status_gis <> 'E')");

            Query q = em.createNativeQuery(sb.toString());
            q.setParameter(1, parametroGuiaVO.getCadastro());
            // Placeholder 2 exists only in the movement-join branch, so it is bound only there.
            if (parametroGuiaVO.getCodMecList() == null) {
                q.setParameter(2, parametroGuiaVO.getCadastro());
            }
            q.executeUpdate();
        }
    }

    /**
     * Needs exactly one GrRelReceitas row whose type starts with the given prefix; none throws
     * naoConfigurada with the type. The discount applies only to guides that are not expired and
     * is a percentage of the revenue from LiDesconto. Example: 200 at 5 gives 10. The row is keyed
     * by year, debt, revenue, month, type and situation 1, with the debt code also in the origin
     * fields. Every amount column except the value and the due-date discount is zero. The method
     * returns the discount.
     */
    private Double inserirReceita(ParametroGuiaVO parametroGuiaVO, Double valorReceita, String tipoRelacionamentoReceitas) throws ZalletoException {

        GrRelReceitas grRelReceitas = queryGrRelReceitasFindReceita(tipoRelacionamentoReceitas);
        if (grRelReceitas == null) {
            throw new ZalletoException("emitirGuia.relReceitas.naoConfigurada", new Object[]{tipoRelacionamentoReceitas});
        }

        double valorDesconto = 0;
        if (!parametroGuiaVO.isGuiaVencida()) {
            Double descontoFiDesconto = getValorDescontoFindByParcela(parametroGuiaVO.getCodSetorVencimento(),
                    grRelReceitas.getGrRelReceitasPK().getCodRecRrc(), parametroGuiaVO.getMes(),
                    parametroGuiaVO.getCodMod(), parametroGuiaVO.getCodReceitaPrincipal(), parametroGuiaVO.getExercicio());
            if (descontoFiDesconto != null) {
                valorDesconto = valorReceita * (descontoFiDesconto / 100d);
            }
        }

        FiReceitas fiReceitas = new FiReceitas();

        fiReceitas.setFiReceitasPK(new FiReceitasPK());
        fiReceitas.getFiReceitasPK().setAnoFrc(String.valueOf(parametroGuiaVO.getExercicio()));
        fiReceitas.getFiReceitasPK().setCodDivFrc(parametroGuiaVO.getCodDivida());
        fiReceitas.getFiReceitasPK().setCodEmpFrc(parametroGuiaVO.getCodEmp());
        fiReceitas.getFiReceitasPK().setCodRecFrc(grRelReceitas.getGrRelReceitasPK().getCodRecRrc());
        fiReceitas.getFiReceitasPK().setCodorigemFrc(parametroGuiaVO.getCodDivida());
        fiReceitas.getFiReceitasPK().setCodultoriFrc(parametroGuiaVO.getCodDivida());
        fiReceitas.getFiReceitasPK().setParcelaParFrc(parametroGuiaVO.getMes());
        fiReceitas.getFiReceitasPK().setSituacaoFrc(1);
        fiReceitas.getFiReceitasPK().setTpParFrc(parametroGuiaVO.getTpPar());

        fiReceitas.setCodIndFrc(1);
        fiReceitas.setOutrasFrc("N");
        fiReceitas.setDtaIncFrc(new Date());

        // For DES-IF and simplified-declaration origins the value stored is the VO's valorIss, not
        // the amount passed in. Example: gerarGuiaDeclaracaoSimplificada passes 0, so the discount
        // is 0 while the row holds the declared ISS.
        fiReceitas.setLvalorFrc(OrigemGuiaEnum.DEC_DESIF.getValor().equals(parametroGuiaVO.getOrigemGuia())
                || OrigemGuiaEnum.DEC_SIMPLIFICADA.getValor().equals(parametroGuiaVO.getOrigemGuia())
                ? parametroGuiaVO.getValorIss() : valorReceita);
        fiReceitas.setLvrcorreFrc(0d);
        fiReceitas.setLvrmultaFrc(0d);
        fiReceitas.setLvrjurosFrc(0d);
        fiReceitas.setLisentoFrc(0d);
        fiReceitas.setLdescovenciFrc(valorDesconto);
        fiReceitas.setLdescorFrc(0d);
        fiReceitas.setLdescocFrc(0d);
        fiReceitas.setLdescomFrc(0d);
        fiReceitas.setLdescojFrc(0d);
        fiReceitas.setLacresFrc(0d);
        fiReceitas.setPvalorFrc(0d);
        fiReceitas.setPvrcorreFrc(0d);
        fiReceitas.setPvrjurosFrc(0d);
        fiReceitas.setPvrmultaFrc(0d);
        fiReceitas.setPisentoFrc(0d);
        fiReceitas.setPdescovenciFrc(0d);
        fiReceitas.setPdesdcoFrc(0d);
        fiReceitas.setPdescorFrc(0d);
        fiReceitas.setPdescocFrc(0d);
        fiReceitas.setPdescomFrc(0d);
        fiReceitas.setPdescojFrc(0d);

        em.persist(fiReceitas);
        em.flush();

        return valorDesconto;
    }

    /**
     * Needs codReceitaPrincipal already set in the VO, which gerarDivida does before calling. Name
     * and address are cut to the column sizes 70, 8, 40, 20, 60 and 60. Example: a 75-character
     * trade name keeps its first 70. The street and neighbourhood codes are copied only when the
     * contributor has an address object.
     */
    private FiDivida inserirDivida(ParametroGuiaVO parametroGuiaVO) throws ZalletoException {
        FiDivida fiDivida = new FiDivida();

        fiDivida.setFiDividaPK(new FiDividaPK(parametroGuiaVO.getCodEmp(), getNovaChaveTabelaAsInteger(FiDivida.class)));
        fiDivida.setAnoDiv(String.valueOf(parametroGuiaVO.getExercicio()));
        fiDivida.setAnorefDiv(String.valueOf(parametroGuiaVO.getExercicio()));
        fiDivida.setDatacadastDiv(new Date());
        fiDivida.setCodModDiv(parametroGuiaVO.getCodMod());
        fiDivida.setCodRepDiv(parametroGuiaVO.getCodReceitaPrincipal());
        fiDivida.setOrigemDiv("01 - Lançamento do Exercício");
        fiDivida.setCodCadDiv(parametroGuiaVO.getContribuinteVO().getCadastro());
        fiDivida.setCodCntDiv(parametroGuiaVO.getContribuinteVO().getCodigoContribuinte());
        fiDivida.setCodcCntDiv(parametroGuiaVO.getContribuinteVO().getCodigoContribuinte());
        fiDivida.setMatriculaDiv(parametroGuiaVO.getContribuinteVO().getInscricaoMunicipal());
        fiDivida.setNomefDiv((parametroGuiaVO.getContribuinteVO().getNomeFantasia() != null && parametroGuiaVO.getContribuinteVO().getNomeFantasia().length() > 70) ? parametroGuiaVO.getContribuinteVO().getNomeFantasia().substring(0, 70) : parametroGuiaVO.getContribuinteVO().getNomeFantasia());

        if (parametroGuiaVO.getContribuinteVO().getEndereco() != null) {
            fiDivida.setNumeroDiv((!Utils.isNullOrEmpty(parametroGuiaVO.getContribuinteVO().getEndereco().getNumero()) && parametroGuiaVO.getContribuinteVO().getEndereco().getNumero().length() > 8) ? parametroGuiaVO.getContribuinteVO().getEndereco().getNumero().substring(0, 8) : parametroGuiaVO.getContribuinteVO().getEndereco().getNumero());
            fiDivida.setCompleDiv((!Utils.isNullOrEmpty(parametroGuiaVO.getContribuinteVO().getEndereco().getComplemento()) && parametroGuiaVO.getContribuinteVO().getEndereco().getComplemento().length() > 40) ? parametroGuiaVO.getContribuinteVO().getEndereco().getComplemento().substring(0, 40) : parametroGuiaVO.getContribuinteVO().getEndereco().getComplemento());
            fiDivida.setCepiDiv((!Utils.isNullOrEmpty(parametroGuiaVO.getContribuinteVO().getEndereco().getCep()) && parametroGuiaVO.getContribuinteVO().getEndereco().getCep().length() > 20) ? parametroGuiaVO.getContribuinteVO().getEndereco().getCep().substring(0, 20) : parametroGuiaVO.getContribuinteVO().getEndereco().getCep());
            fiDivida.setBairroDiv((!Utils.isNullOrEmpty(parametroGuiaVO.getContribuinteVO().getEndereco().getBairro()) && parametroGuiaVO.getContribuinteVO().getEndereco().getBairro().length() > 60) ? parametroGuiaVO.getContribuinteVO().getEndereco().getBairro().substring(0, 60) : parametroGuiaVO.getContribuinteVO().getEndereco().getBairro());
            fiDivida.setLograDiv((!Utils.isNullOrEmpty(parametroGuiaVO.getContribuinteVO().getEndereco().getEndereco()) && parametroGuiaVO.getContribuinteVO().getEndereco().getEndereco().length() > 60) ? parametroGuiaVO.getContribuinteVO().getEndereco().getEndereco().substring(0, 60) : parametroGuiaVO.getContribuinteVO().getEndereco().getEndereco());
            fiDivida.setCodLogDiv(parametroGuiaVO.getContribuinteVO().getCodLogradouro());
            fiDivida.setCodLogeDiv(parametroGuiaVO.getContribuinteVO().getCodLogradouro());
            fiDivida.setCodBaiDiv(parametroGuiaVO.getContribuinteVO().getCodBairro());
            fiDivida.setCodBaieDiv(parametroGuiaVO.getContribuinteVO().getCodBairro());
        }

        fiDivida.setVrpredialDiv(0d);
        fiDivida.setVrexcedenteDiv(0d);
        fiDivida.setVrterritDiv(0d);
        fiDivida.setAreaediDiv(0d);
        fiDivida.setAreaterDiv(0d);
        fiDivida.setTestadaDiv(0d);
        fiDivida.setLancadamanualDiv("N");

        em.persist(fiDivida);
        em.flush();

        return fiDivida;

    }

    /**
     * When no situation was preset, a zero value gives COMPENSACAO and anything else gives
     * EXERCICIO. Callers such as gerarDividaReferenciaSemMovimento preset BAIXA_SEM_MOVIMENTO,
     * which is kept. The installment's situation, nosso número, correction date, index, rate and
     * unicaPar are copied back into the VO for the printed guide.
     */
    private ParametroGuiaVO inserirParcela(ParametroGuiaVO parametroGuiaVO) throws ZalletoException {

        // Se valor da parcela for igual a zero, situação de compensação será gravada
        if (parametroGuiaVO.getSituacaoDivida() == null) {
            parametroGuiaVO.setSituacaoDivida(parametroGuiaVO.getValorIss().compareTo(0D) == 0 ? SituacaoDivida.COMPENSACAO : SituacaoDivida.EXERCICIO);
        }

        FiParcela fiParcela = inserirFiParcela(parametroGuiaVO);
        parametroGuiaVO.setCodsituacaoParcela(fiParcela.getSituacaoPar());
        parametroGuiaVO.setnNumeroParcela(fiParcela.getNnumeroPar());
        parametroGuiaVO.setDataCorrecaoParcela(fiParcela.getDtcorrecaoPar());
        parametroGuiaVO.setCodIndiceParcela(fiParcela.getCodIndPar());
        parametroGuiaVO.setCotacaoParcela(fiParcela.getCotacaoPar());
        parametroGuiaVO.setUnicaPar(fiParcela.getUnicaPar());
        parametroGuiaVO.setDescricaoSituacaoParcela(SituacaoDivida.get(fiParcela.getSituacaoPar()).getDescricao());

        return parametroGuiaVO;
    }

    /**
     * Public, so the caller must have set the debt code, month, installment type, due date and
     * situation. situacaoDivida is dereferenced without a null check. The description joins month
     * and exercise year without padding. The nosso número is a freshly generated table key stored
     * as a double, and the below-minimum flag from validarValorMinimoGuia goes into
     * inferiorvalorminimo.
     */
    public FiParcela inserirFiParcela(ParametroGuiaVO parametroGuiaVO) throws ZalletoException {

        FiParcela fiParcela = FiParcela.criarNovaParcela();
        fiParcela.setFiParcelaPK(new FiParcelaPK(parametroGuiaVO.getCodEmp(),
                parametroGuiaVO.getCodDivida(), parametroGuiaVO.getMes(), parametroGuiaVO.getTpPar()));
        fiParcela.setDescrPar("LANÇAMENTO GUIA ISS WEB ".concat(Integer.toString(parametroGuiaVO.getMes())).concat("/").concat(Integer.toString(parametroGuiaVO.getExercicio())));
        fiParcela.setDatavenci(parametroGuiaVO.getDataVencimento());
        fiParcela.setNnumeroPar(getNovaChaveTabelaAsInteger(FiParcela.class).doubleValue());
        fiParcela.setSituacaoPar(parametroGuiaVO.getSituacaoDivida().getId());
        fiParcela.setValorPar(parametroGuiaVO.getValorIss());
        fiParcela.setFaixannumeroPar(parametroGuiaVO.getFaixannumeroEmp());
        fiParcela.setInferiorvalorminimo(parametroGuiaVO.isGuiaComValorInferiorValorMinimo());

        em.persist(fiParcela);
        em.flush();

        return fiParcela;
    }

    /**
     * A bulk JPQL update that goes straight to the database, so installment entities already
     * loaded in this context are not refreshed. It sets the value, marks the installment as
     * generated here with "S" and records login and date. With a value of zero, the extra
     * condition limits the update to an installment already in COMPENSACAO.
     */
    private void atualizarParcela(FiParcelaPK fiParcelaPK, Double valor) {
        StringBuilder sb = new StringBuilder("update FiParcela p set");
        sb.append(" p.valorPar        = :valor");
        sb.append(", p.gerouisswebPar = :gerouIss");
        sb.append(", p.loginAltPar    = :usuarioLogado");
        sb.append(", p.dtaAltPar      = current_date");
        sb.append(" where p.fiParcelaPK.codEmpPar = :codEmp");
        sb.append(" and p.fiParcelaPK.codDivPar   = :codDiv");
        sb.append(" and p.fiParcelaPK.parcelaPar  = :parcela");
        sb.append(" and p.fiParcelaPK.tpPar       = :tpPar");
        if (valor.compareTo(0d) == 0) {
            sb.append(" and p.situacaoPar = :compensacao");
        }

        Query q = em.createQuery(sb.toString());
        q.setParameter("valor", valor);
        q.setParameter("gerouIss", "S");
        q.setParameter("usuarioLogado", "ISSWEB");
        q.setParameter("codEmp", fiParcelaPK.getCodEmpPar());
        q.setParameter("codDiv", fiParcelaPK.getCodDivPar());
        q.setParameter("parcela", fiParcelaPK.getParcelaPar());
        q.setParameter("tpPar", fiParcelaPK.getTpPar());
        if (valor.compareTo(0d) == 0) {
            q.setParameter("compensacao", SituacaoDivida.COMPENSACAO.getId());
        }
        q.executeUpdate();
    }

    /**
     * Returns the month's highest installment type for the debt in company 1, or 0 when there is
     * none, so the caller's +1 starts at 1. synchronized locks only this bean instance.
     */
    private synchronized Integer queryFiParcelaFindLastTpPar(int codDiv, int parcelaPar) {

        StringBuilder sb = new StringBuilder("select max(p.fiParcelaPK.tpPar) from FiParcela p");
        sb.append(" where p.fiParcelaPK.codEmpPar = :codEmp");
        sb.append(" and p.fiParcelaPK.codDivPar   = :codDiv");
        sb.append(" and p.fiParcelaPK.parcelaPar  = :parcelaPar");

        Integer valor = (Integer) em.createQuery(sb.toString())
                .setParameter("codEmp", 1)
                .setParameter("codDiv", codDiv)
                .setParameter("parcelaPar", parcelaPar)
                .getSingleResult();

        return valor == null ? 0 : valor;
    }

    /**
     * The prefix match with LIKE means that "10" also matches a type such as "100". Two matching
     * rows throw relacionamentoReceita.duplicada with the prefix, and none returns null, which
     * inserirReceita turns into naoConfigurada.
     */
    private GrRelReceitas queryGrRelReceitasFindReceita(String tp) throws ZalletoException {
        StringBuilder sb = new StringBuilder("select new ").append(GrRelReceitas.class.getName());
        sb.append("(r.grRelReceitasPK.codEmpRrc, r.grRelReceitasPK.codRecRrc, r.grRelReceitasPK.tpRrc)");
        sb.append(" from GrRelReceitas r");
        sb.append(" where r.grRelReceitasPK.codEmpRrc = :codEmp");
        sb.append(" and r.grRelReceitasPK.tpRrc like :tp");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("tp", tp.concat("%"));

        try {
            return (GrRelReceitas) q.getSingleResult();

        } catch (NoResultException e) {
            return null;
        } catch (NonUniqueResultException e) {
            throw new ZalletoException("emitirGuia.relacionamentoReceita.duplicada", new Object[]{tp});
        }
    }

    /**
     * Same single-row rule as the revenue-relation lookup, for company 1 and the given module. The
     * constructor projection fills only the key fields and the description, so other attributes of
     * the returned object are not loaded from the row.
     */
    public FiRecprincipal queryFiRecprincipalFindReceitaPrincipal(int codMod, String agrupamento) throws ZalletoException {
        StringBuilder sb = new StringBuilder("select new ").append(FiRecprincipal.class.getName());
        sb.append("(f.fiRecprincipalPK.codEmpRep, f.fiRecprincipalPK.codModRep, f.fiRecprincipalPK.codRep, f.descricaoRep)");
        sb.append(" from FiRecprincipal f");
        sb.append(" where f.fiRecprincipalPK.codEmpRep = :codEmp");
        sb.append(" and f.fiRecprincipalPK.codModRep = :codMod");
        sb.append(" and f.agrupamentoRep like :agrupamento");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("codMod", codMod);
        q.setParameter("agrupamento", agrupamento.concat("%"));

        try {
            return (FiRecprincipal) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        } catch (NonUniqueResultException ne) {
            throw new ZalletoException("emitirGuia.receitaPrincipal.duplicada", new Object[]{agrupamento});
        }
    }

    /**
     * Returns the most recently included debt of company 1 for module, cadastro, year and
     * principal revenue. Debts referenced by OuRelGuias are excluded. The year is compared as text
     * because anoDiv holds a string, and only key fields and year are projected.
     */
    private FiDivida queryFiDividaFindIfExists(int codMod, String cadastro, int anoReferencia, int codRecPrincipal) {
        StringBuilder sb = new StringBuilder("select").append(" new ").append(FiDivida.class.getName()).append("(f.fiDividaPK.codEmpDiv, f.fiDividaPK.codDiv, f.anoDiv)");
        sb.append(" from FiDivida f");
        sb.append(" where f.fiDividaPK.codEmpDiv = :codEmp");
        sb.append(" and f.codModDiv = :codMod");
        sb.append(" and f.codCadDiv = :cadastro");
        sb.append(" and f.anoDiv = :anoReferencia");
        sb.append(" and f.codRepDiv = :codRecPrincipal");
        sb.append(" and not exists ( ");
        sb.append(" select 1 from OuRelGuias og");
        sb.append(" where og.ouRelGuiasPK.codEmpOrg = f.fiDividaPK.codEmpDiv");
        sb.append(" and og.codDivOrg = f.fiDividaPK.codDiv ");
        sb.append(" )");
        sb.append(" order by f.dtaIncDiv desc");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("codMod", codMod);
        q.setParameter("cadastro", cadastro);
        q.setParameter("anoReferencia", String.valueOf(anoReferencia));
        q.setParameter("codRecPrincipal", codRecPrincipal);

        List<FiDivida> fiDividaList = q.getResultList();
        if (fiDividaList != null && !fiDividaList.isEmpty()) {
            return fiDividaList.get(0);
        }

        return null;
    }

    /**
     * The inner join with revenues excludes installments that have no revenue rows. An installment
     * qualifies only in the requested situation, with revenues summing to zero and gerouisswebPar
     * 'N' or null. No match returns null, and more than one propagates NonUniqueResultException.
     */
    private FiParcela queryFiParcelaFindIfExists(int codDiv, int mesReferencia, int situacaoPar) {

        StringBuilder sb = new StringBuilder("select new ").append(FiParcela.class.getName());
        sb.append("(p.fiParcelaPK.codEmpPar, p.fiParcelaPK.codDivPar, p.fiParcelaPK.parcelaPar, p.fiParcelaPK.tpPar, p.nnumeroPar)");
        sb.append(" from FiParcela p");
        sb.append(" inner join p.fiReceitasList i");
        sb.append(" where p.fiParcelaPK.codEmpPar = :codEmp");
        sb.append(" and p.fiParcelaPK.parcelaPar = :mesReferencia");
        sb.append(" and p.fiParcelaPK.codDivPar = :codDiv");
        sb.append(" and p.situacaoPar = :situacaoPar");
        sb.append(" and (p.gerouisswebPar = 'N' or p.gerouisswebPar is null)");
        sb.append(" group by p.fiParcelaPK.codEmpPar, p.fiParcelaPK.codDivPar, p.fiParcelaPK.parcelaPar, p.fiParcelaPK.tpPar, p.nnumeroPar");
        sb.append(" having sum(coalesce(i.lvalorFrc,0)) = 0");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("mesReferencia", mesReferencia);
        q.setParameter("codDiv", codDiv);
        q.setParameter("situacaoPar", situacaoPar);

        try {
            return (FiParcela) q.getSingleResult();

        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * With an explicit list it adds each invoice's ISS. For avulso contributors it also adds INSS
     * and IRRF of invoices whose CPF/CNPJ, stripped of formatting, equals the company CNPJ.
     * Example: invoices of 40 and 60, the second from the company with INSS 5 and IRRF 1, total
     * 106. Without a list a JPQL SUM applies filters built in the same way as the native insert,
     * and it returns null when nothing matches.
     */
    private Double getValorISS(ParametroGuiaVO parametroGuiaVO) {
        Double valor = 0D;
        if (parametroGuiaVO.getLiGuiasissnotaList() != null && !parametroGuiaVO.getLiGuiasissnotaList().isEmpty()) {
            for (LiGuiasissnota itemGuia : parametroGuiaVO.getLiGuiasissnotaList()) {
                valor = valor + itemGuia.getLiNotafiscal().getValorissNfs();
                if (TipoContribuinte.AVULSO.equals(parametroGuiaVO.getTipoContribuinte())
                  && (Formatacao.remove_caracteres_cpf_cnpj(itemGuia.getLiNotafiscal().getCpfCnpjNfs())
                  .equals(Formatacao.remove_caracteres_cpf_cnpj(parametroGuiaVO.getCnpjEmp())))) {
                    valor = valor + itemGuia.getLiNotafiscal().getValorinssNfs();
                    valor = valor + itemGuia.getLiNotafiscal().getValorirrfNfs();
                }
            }
        } else {

            StringBuilder sb = new StringBuilder("select sum(nf.valorissNfs)");
            sb.append(" from LiNotafiscal nf");

            if (parametroGuiaVO.getCodMecList() != null) {
                sb.append(" where nf.liNotafiscalPK.codEmpNfs = ").append(parametroGuiaVO.getCodEmp());
                sb.append(" and nf.codMecNfs in (").append(parametroGuiaVO.getCodMecListString()).append(")");
            } else {
                sb.append(" inner join nf.liMovimentoeco m");
                sb.append(" where nf.liNotafiscalPK.codEmpNfs = ").append(parametroGuiaVO.getCodEmp());
                sb.append(" and m.anoMec = ").append(parametroGuiaVO.getExercicio()).append(" and m.mesMec = ").append(parametroGuiaVO.getMes());
                sb.append(" and m.codModMec = ").append(parametroGuiaVO.getCodMod()).append(" and m.cadastroMec = :cadastro");
            }

            sb.append(" and nf.statusNfs = 'N'");
            sb.append(" and nf.valorissNfs > 0 and nf.cdMunicipioincidenciaissNfs = ").append(Constantes.CODIGO_IBGE_CIDADE);

             // The "P" branch accepts non-retained A, C or P invoices that are either outside
             // Simples Nacional and not over the sublimit, or inside it with the sublimit reached.
             if ("P".equals(parametroGuiaVO.getTipoNota())) {
                sb.append(" and nf.impostoretidoNfs = 'N'");
                sb.append(" and nf.tiponotaNfs in ('A','C','P')");
                sb.append(" and (");
                sb.append(" (nf.optantesimplesNfs <> 'S' and (nf.atingiusublimiteNfs <> 'S' or nf.atingiusublimiteNfs is null))");
                sb.append(" or");
                sb.append(" (nf.optantesimplesNfs = 'S' and nf.atingiusublimiteNfs = 'S')");
                sb.append(")");
            } else {
                sb.append(" and nf.tiponotaNfs = 'T' and nf.impostoretidoNfs = 'S'");
            }

            // Só inclui notas que ainda não estão em outra guia não estornada
            sb.append(" and not exists(select 1 from LiGuiasissnota gi");
            sb.append(" inner join gi.liGuiasiss g");
            sb.append(" where nf.liNotafiscalPK.codEmpNfs=gi.liGuiasissnotaPK.codEmpGno and nf.liNotafiscalPK.codNfs=gi.liGuiasissnotaPK.codNfsGno");
            sb.append(" and nf.cadastroNfs=g.cadastroGis and g.statusGis <> 'E')");

            Query q = em.createQuery(sb.toString());
            // The :cadastro parameter appears only in the movement-join text, so binding it in the
            // other branch would fail.
            if (parametroGuiaVO.getCodMecList() == null) {
                q.setParameter("cadastro", parametroGuiaVO.getCadastro());
            }
            valor = (Double) q.getSingleResult();
        }
        return valor;
    }

    /**
     * Sums INSS and IRRF, each coalesced to 0 per invoice, over eligible invoices not yet on a
     * non-'E' guide whose CPF/CNPJ equals the stripped company CNPJ. The result array has two
     * elements, and both are null when no invoice matches.
     */
    private Object[] getValorInssIrrf(ParametroGuiaVO parametroGuiaVO) {
        StringBuilder sb = new StringBuilder("select sum(coalesce(nf.valorinssNfs, 0)), sum(coalesce(nf.valorirrfNfs, 0))");
        sb.append(" from LiNotafiscal nf");

        if (parametroGuiaVO.getCodMecList() != null) {
            sb.append(" where nf.liNotafiscalPK.codEmpNfs = ").append(parametroGuiaVO.getCodEmp());
            sb.append(" and nf.codMecNfs in (").append(parametroGuiaVO.getCodMecListString()).append(")");
        } else {
            sb.append(" inner join nf.liMovimentoeco m");
            sb.append(" where m.anoMec = ").append(parametroGuiaVO.getExercicio()).append(" and m.mesMec = ").append(parametroGuiaVO.getMes());
            sb.append(" and m.codModMec = ").append(parametroGuiaVO.getCodMod()).append(" and m.cadastroMec = :cadastro");
        }

        sb.append(" and nf.statusNfs = 'N'");
        sb.append(" and nf.valorissNfs > 0 and nf.cdMunicipioincidenciaissNfs = ").append(Constantes.CODIGO_IBGE_CIDADE);
        if ("P".equals(parametroGuiaVO.getTipoNota())) {
            sb.append(" and nf.impostoretidoNfs <> 'S' and nf.optantesimplesNfs <> 'S' and nf.tiponotaNfs in ('A','C','P')");
        } else {
            sb.append(" and nf.tiponotaNfs = 'T' and nf.impostoretidoNfs = 'S'");
        }

        sb.append(" and nf.cpfCnpjNfs = :cpfCnpj");

        // Só inclui notas que ainda não estão em outra guia não estornada
        sb.append(" and not exists(select 1 from LiGuiasissnota gi");
        sb.append(" inner join gi.liGuiasiss g");
        sb.append(" where nf.liNotafiscalPK.codEmpNfs=gi.liGuiasissnotaPK.codEmpGno and nf.liNotafiscalPK.codNfs=gi.liGuiasissnotaPK.codNfsGno");
        sb.append(" and nf.cadastroNfs=g.cadastroGis and g.statusGis <> 'E')");

        Query q = em.createQuery(sb.toString());
        if (parametroGuiaVO.getCodMecList() == null) {
            q.setParameter("cadastro", parametroGuiaVO.getCadastro());
        }
        q.setParameter("cpfCnpj", Formatacao.remove_caracteres_cpf_cnpj(parametroGuiaVO.getCnpjEmp()));

        return (Object[]) q.getSingleResult();
    }

    /**
     * Under the cash regime with a configured day count, the due date is the current moment plus
     * that many days. Example: 10 gives ten days from now at the current time. Otherwise the
     * scheduled date for module, year, month, principal revenue and the contributor's sector is
     * used.
     */
    private Date getDataVencimento(ParametroGuiaVO parametroGuiaVO, FiRecprincipal receitaPrincipal) throws ZalletoException {
        if (parametroGuiaVO.isRegimeCaixa() && !Utils.isNullOrZero(Constantes.NUMERODIAS_ADICIONADOSVENCIMENTOSGUIA_REGIMECAIXA)) {
            Calendar dataHoje = Calendar.getInstance();
            dataHoje.add(Calendar.DATE, Constantes.NUMERODIAS_ADICIONADOSVENCIMENTOSGUIA_REGIMECAIXA);
            return dataHoje.getTime();
        }

        return getDataVencimento(parametroGuiaVO.getCodMod(), parametroGuiaVO.getExercicio(), parametroGuiaVO.getMes(), receitaPrincipal.getFiRecprincipalPK().getCodRep(), parametroGuiaVO.getContribuinteVO().getCodigoSetorMobiliario());
    }

    /**
     * Joins LiVencimentos with its principal revenue in company 1 and matches nrparceVen to the
     * reference month. The sector filter is added only for a non-null, non-zero sector. No row
     * throws dataVencimentoIndefinida, and several rows, for example one per sector when no sector
     * is given, propagate NonUniqueResultException.
     */
    public Date getDataVencimento(int codMod, int exercicio, int mesReferencia, int codReceitaPrincipal, Integer codSetorVencimento) throws ZalletoException {

        StringBuilder sb = new StringBuilder("select v.venciVen from LiVencimentos v, FiRecprincipal r");
        sb.append(" where v.liVencimentosPK.codEmpVen = r.fiRecprincipalPK.codEmpRep");
        sb.append(" and v.liVencimentosPK.codModVen = r.fiRecprincipalPK.codModRep");
        sb.append(" and v.liVencimentosPK.codRepVen = r.fiRecprincipalPK.codRep");
        sb.append(" and v.liVencimentosPK.codEmpVen = :codEmp");
        sb.append(" and v.liVencimentosPK.codModVen =  :codMod");
        sb.append(" and v.liVencimentosPK.codRepVen = :codReceitaPrincipal");
        sb.append(" and v.liVencimentosPK.exercicioVen = :exercicio");
        sb.append(" and v.liVencimentosPK.nrparceVen = :mesReferencia");
        if (codSetorVencimento != null && codSetorVencimento != 0) {
            sb.append(" and v.liVencimentosPK.codStrVen = :codSetorVenc");
        }

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("codMod", codMod);
        q.setParameter("exercicio", exercicio);
        q.setParameter("mesReferencia", mesReferencia);
        q.setParameter("codReceitaPrincipal", codReceitaPrincipal);

        if (codSetorVencimento != null && codSetorVencimento != 0) {
            q.setParameter("codSetorVenc", codSetorVencimento);
        }

        try {
            return (Date) q.getSingleResult();
        } catch (NoResultException e) {
            throw new ZalletoException("emitirGuia.dataVencimentoIndefinida");
        }
    }

    /**
     * Same lookup as getDataVencimento but returning the mens1Ven text of the first row, or null
     * when there are no rows. Without a sector the rows are ordered by sector code, so the lowest
     * sector wins. The exercise arrives as a string and is parsed with Integer.valueOf.
     */
    private String recuperarLocalPagamento(int codMod, String exercicio, int mesReferencia, int codReceitaPrincipal,
                                           Integer codSetorVencimento) throws ZalletoException {
        StringBuilder sb = new StringBuilder("select v from LiVencimentos v, FiRecprincipal r");
        sb.append(" where v.liVencimentosPK.codEmpVen = r.fiRecprincipalPK.codEmpRep ");
        sb.append(" and v.liVencimentosPK.codModVen = r.fiRecprincipalPK.codModRep ");
        sb.append(" and v.liVencimentosPK.codRepVen = r.fiRecprincipalPK.codRep ");
        sb.append(" and v.liVencimentosPK.codEmpVen = :codEmp ");
        sb.append(" and v.liVencimentosPK.codModVen =  :codMod ");
        sb.append(" and v.liVencimentosPK.codRepVen = :codReceitaPrincipal ");
        sb.append(" and v.liVencimentosPK.exercicioVen = :exercicio ");
        sb.append(" and v.liVencimentosPK.nrparceVen = :mesReferencia ");

        if (codSetorVencimento != null && codSetorVencimento != 0) {
            sb.append(" and v.liVencimentosPK.codStrVen = :codSetorVenc");
        } else {
            sb.append(" order by v.liVencimentosPK.codStrVen ");
        }

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("codMod", codMod);
        q.setParameter("exercicio", Integer.valueOf(exercicio));
        q.setParameter("mesReferencia", mesReferencia);
        q.setParameter("codReceitaPrincipal", codReceitaPrincipal);

        if (codSetorVencimento != null && codSetorVencimento != 0) {
            q.setParameter("codSetorVenc", codSetorVencimento);
        }

        List<LiVencimentos> liVencimentosList = q.getResultList();

        if (liVencimentosList == null || liVencimentosList.isEmpty()) {
            return null;
        }
        LiVencimentos liVencimentos = liVencimentosList.get(0);
        return liVencimentos.getMens1Ven();
    }

    /**
     * For a past competence, meaning an earlier year or an earlier month of this year, the date is
     * the first day of the following month plus the deadline. Example: month 3 of a past year with
     * a deadline of 10 gives day 11 of month 4, and month 12 rolls into January of the next year.
     * For the current or a future competence the date is today plus the deadline. The day is set
     * to 1 before changing the month so that, for example, day 31 cannot overflow into the next
     * month, and the time of day stays that of now.
     */
    private Date recuperarDataVencimentoGuiaAvulsa(int anoDiv, int mesDiv, Integer prazo) {
        Calendar calendar = Calendar.getInstance();
        if (anoDiv < calendar.get(Calendar.YEAR)) {
            calendar.set(Calendar.YEAR, anoDiv);
            calendar.set(Calendar.DATE, 1);
            calendar.set(Calendar.MONTH, mesDiv - 1);
            calendar.add(Calendar.MONTH, 1);
            calendar.set(Calendar.DATE, 1);
            calendar.add(Calendar.DATE, prazo);
        } else if (anoDiv == calendar.get(Calendar.YEAR) && mesDiv < (calendar.get(Calendar.MONTH) + 1)) {
            calendar.set(Calendar.YEAR, anoDiv);
            calendar.set(Calendar.DATE, 1);
            calendar.set(Calendar.MONTH, mesDiv - 1);
            calendar.add(Calendar.MONTH, 1);
            calendar.set(Calendar.DATE, 1);
            calendar.add(Calendar.DATE, prazo);
        } else {
            calendar.add(Calendar.DATE, prazo);
        }
        return calendar.getTime();
    }

    /**
     * Bulk delete of every revenue row of one installment, keyed by company, debt, month and type.
     * Entities already loaded are not updated.
     */
    private void removerReceita(FiParcelaPK fiParcelaPK) {
        StringBuilder sb = new StringBuilder("delete from FiReceitas r");
        sb.append(" where r.fiReceitasPK.codEmpFrc = :codEmp");
        sb.append(" and r.fiReceitasPK.parcelaParFrc =  :mesReferencia");
        sb.append(" and r.fiReceitasPK.codDivFrc = :codDiv");
        sb.append(" and r.fiReceitasPK.tpParFrc = :tp");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", fiParcelaPK.getCodEmpPar());
        q.setParameter("codDiv", fiParcelaPK.getCodDivPar());
        q.setParameter("mesReferencia", fiParcelaPK.getParcelaPar());
        q.setParameter("tp", fiParcelaPK.getTpPar());

        q.executeUpdate();
    }

    /**
     * True when the invoice is on a guide of company 1 whose status is not 'E' and whose
     * installment situation differs from EXERCICIO. The query is read as a single result, so more
     * than one such guide propagates NonUniqueResultException, and none returns false.
     */
    public boolean isNotaEstaGuiaPaga(int codNfs) {
        StringBuilder sb = new StringBuilder("select 1 from LiGuiasissnota g");
        sb.append(" where g.liGuiasissnotaPK.codEmpGno = :codEmp");
        sb.append(" and g.liNotafiscal.liNotafiscalPK.codNfs = :codNfs");
        sb.append(" and g.liGuiasiss.fiParcela.situacaoPar <> :exercicio");
        sb.append(" and g.liGuiasiss.statusGis <> 'E'");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("codNfs", codNfs);
        q.setParameter("exercicio", SituacaoDivida.EXERCICIO.getId());
        q.getResultList();

        try {
            return q.getSingleResult() != null ? Boolean.TRUE : Boolean.FALSE;
        } catch (NoResultException nre) {
            return Boolean.FALSE;
        }
    }

    /**
     * True when the invoice is on any guide of company 1 whose status is not 'E', whatever the
     * installment situation. As above, more than one match propagates NonUniqueResultException.
     */
    public boolean isNotaEstaGuiaNormal(int codNfs) {
        StringBuilder sb = new StringBuilder("select 1 from LiGuiasissnota nf");
        sb.append(" where nf.liGuiasissnotaPK.codEmpGno = :codEmp");
        sb.append(" and nf.liGuiasissnotaPK.codNfsGno = :codNfs");
        sb.append(" and nf.liGuiasiss.statusGis <> 'E'");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("codNfs", codNfs);

        try {
            return q.getSingleResult() != null ? Boolean.TRUE : Boolean.FALSE;
        } catch (NoResultException nre) {
            return Boolean.FALSE;
        }
    }

    /**
     * Reads the matches as a list, so any number of matching guides is accepted. Paid in exercise,
     * paid as debt, paid as judicial debt and compensated all count. Guide status is not filtered
     * here.
     */
    public boolean getNotaComImpostoPago(int codNfs) {

        StringBuilder sb = new StringBuilder("select nf from LiGuiasissnota nf");
        sb.append(" where nf.liGuiasissnotaPK.codEmpGno = :codEmp");
        sb.append(" and nf.liGuiasissnotaPK.codNfsGno = :codNfs");
        sb.append(" and nf.liGuiasiss.fiParcela.situacaoPar in (:pagaExercicio, :pagaDivida, :pagaAjuizada, :compensada)");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("codNfs", codNfs);
        q.setParameter("pagaExercicio", SituacaoDivida.PAGA_EXERCICIO.getId());
        q.setParameter("pagaDivida", SituacaoDivida.PAGA_DIVIDA.getId());
        q.setParameter("pagaAjuizada", SituacaoDivida.PAGA_AJUIZADA.getId());
        q.setParameter("compensada", SituacaoDivida.COMPENSACAO.getId());

        List result = q.getResultList();
        if (result != null && !result.isEmpty()) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Sums the revenue values of the contributor's installments in the module that are not marked
     * as minimum value, are in EXERCICIO, ATIVA or AJUIZADA, have outrasFrc other than C or E, and
     * are overdue. Installments with an active suspension, meaning one with no reversal date or
     * justification, are left out. Any positive total means an open debt, while a null or zero
     * total does not.
     */
    public boolean isDebitoAberto(LiConfig liConfig, ContribuinteVO contribuinteVO) {

        StringBuilder sb = new StringBuilder("select SUM(r.lvalorFrc) from FiReceitas r");
        sb.append(" inner join r.fiParcela p");
        sb.append(" inner join p.fiDivida  d");
        sb.append(" where r.fiReceitasPK.codEmpFrc = :empresa");
        sb.append(" and d.codModDiv                = :modulo");
        sb.append(" and d.codCntDiv                = :codigoContribuinte");
        sb.append(" and (p.ehminimoPar is null or p.ehminimoPar <> :valorMinimo)");
        sb.append(" and p.situacaoPar in (:exercicio, :ativa, :ajuizada)");
        sb.append(" and r.outrasFrc not in ('C', 'E')");

        Integer toleranciaAposVencimento = liConfig.getTolerenciaDebitosAposVencimento(contribuinteVO.getModulo(), contribuinteVO.isOptante());
        // Without a tolerance, overdue means due before today. With one, it means due before
        // midnight today minus that many days. Example: 5 counts only installments due more than
        // five days before today.
        if (toleranciaAposVencimento == null) {
            sb.append(" and p.datavenci < current_date");
        } else {
            sb.append(" and p.datavenci < :tolerancia");
        }

        String receitas = liConfig.getReceitasDebitosAberto(contribuinteVO.getModulo(), contribuinteVO.isOptante());
        if (!Utils.isNullOrEmpty(receitas)) {
            // The configured revenue list is written into the query text as given, so it must be a
            // comma-separated list of codes.
            sb.append(" and p.fiDivida.codRepDiv in (").append(receitas).append(")");
        }

        sb.append(" and not exists");
        sb.append("(select 1 from FiSuspensao s");
        sb.append("     where s.fiSuspensaoPK.codEmpSus = p.fiParcelaPK.codEmpPar");
        sb.append("     and s.codDivSus     = p.fiParcelaPK.codDivPar");
        sb.append("     and s.parcelaParSus = p.fiParcelaPK.parcelaPar");
        sb.append("     and s.tpParSus      = p.fiParcelaPK.tpPar");
        sb.append("     and s.dtaestornoSus is null");
        sb.append("     and s.justificaestornoSus is null)");

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", 1);
        q.setParameter("codigoContribuinte", contribuinteVO.getCodigoContribuinte());
        q.setParameter("modulo", contribuinteVO.getModulo().getId());
        q.setParameter("valorMinimo", TipoValorParcela.VALOR_MINIMO.getId());
        q.setParameter("exercicio", SituacaoDivida.EXERCICIO.getId());
        q.setParameter("ativa", SituacaoDivida.ATIVA.getId());
        q.setParameter("ajuizada", SituacaoDivida.AJUIZADA.getId());

        if (toleranciaAposVencimento != null) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.add(Calendar.DATE, -toleranciaAposVencimento);
            q.setParameter("tolerancia", cal.getTime());
        }

        Double valorDebito = (Double) q.getSingleResult();
        if (valorDebito != null && valorDebito > 0) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * For origin "T" the principal revenue is looked up with prefix "12" in the guide's module.
     * Otherwise prefix "07" in the mobiliário module is used. The message is always read from the
     * mobiliário schedule. A sector is passed only for mobiliário guides; otherwise the
     * lowest-sector row supplies the text.
     */
    private String buscarMensagemInstrucoes(GuiaIssVO guiaIssVO) throws ZalletoException {
        String msgInstrucoes = null;

        // Recupera a mensagem de instruções do vencimento da receita principal
        FiRecprincipal receitaPrincipal;
        if ("T".equals(guiaIssVO.getOrigemGis())) {
            receitaPrincipal = queryFiRecprincipalFindReceitaPrincipal(guiaIssVO.getCodModGis(), "12");
        } else {
            receitaPrincipal = queryFiRecprincipalFindReceitaPrincipal(Constantes.MODULO_MOBILIARIO, "07");
        }

        if (receitaPrincipal != null) {
            msgInstrucoes = recuperarLocalPagamento(Constantes.MODULO_MOBILIARIO, guiaIssVO.getAnoDiv(),
                    guiaIssVO.getParcelaPar(), receitaPrincipal.getFiRecprincipalPK().getCodRep(),
                    guiaIssVO.getCodModGis() == Constantes.MODULO_MOBILIARIO ? ejbMobiliario.getSetorVencimento(guiaIssVO.getCadastroGis()) : null);
        }
        return msgInstrucoes;
    }

    /**
     * When a list of installments is present, as for accumulated charges, the top-level penalty,
     * interest, correction, value and total are replaced by their sums over the installments.
     * Example: installment totals of 50.2 and 30 give 80.2. The method then falls back from a null
     * total to the value, which assumes getValoresVO is not null.
     */
    private void atualizarValores(GuiaIssVO guiaIssVO) {
        if (guiaIssVO.getValoresVO() != null && guiaIssVO.getValoresVO().getParcelaVOList() != null) {
            double total = 0;
            double valor = 0;
            double multa = 0;
            double juros = 0;
            double correcao = 0;

            for (ParcelaVO parcelaVO : guiaIssVO.getValoresVO().getParcelaVOList()) {
                multa += parcelaVO.getValoresVO().getMulta();
                juros += parcelaVO.getValoresVO().getJuros();
                correcao += parcelaVO.getValoresVO().getCorrecao();
                valor += parcelaVO.getValoresVO().getValor();
                total += parcelaVO.getValoresVO().getTotal();
            }

            guiaIssVO.getValoresVO().setCorrecao(correcao);
            guiaIssVO.getValoresVO().setJuros(juros);
            guiaIssVO.getValoresVO().setMulta(multa);
            guiaIssVO.getValoresVO().setValor(valor);
            guiaIssVO.getValoresVO().setTotal(total);
        }

        if (guiaIssVO.getValoresVO().getTotal() == null) {
            guiaIssVO.getValoresVO().setTotal(guiaIssVO.getValoresVO().getValor());
        }
    }

    /**
     * Builds a bank slip: stores any new observation, loads instructions and credits, and computes
     * values, penalties included for expired guides. It then fills the payment code, the nosso
     * número (from the bank service for Sicredi), optional bank registration and PIX, barcode and
     * digitable line, and finally the calculation base and optional invoice list. Values must be
     * final before the barcode, because the barcode encodes the total.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public FichaCompensacao gerarFichaCompensacao(GuiaIssVO guiaIssVO, FiConvenio fiConvenio,
                                                  Date dataVencimentoInformadoTela) throws ParseException, ZalletoException {
        FichaCompensacao fichaCompensacao = new FichaCompensacao();

        if (!Utils.isNullOrEmpty(guiaIssVO.getObservacaoGis())) {
            atualizarObsSegundaViaFichaCompensacao(guiaIssVO);
        }

        fichaCompensacao.setLocalPagamento(fiConvenio.getLocalpgtoCnv());

        guiaIssVO.setMensagemInstrucoes(buscarMensagemInstrucoes(guiaIssVO));

        fichaCompensacao.setAceite(fiConvenio.getAceiteCnv());
        fichaCompensacao.setAgenciaCedente(fiConvenio.getAgenciacedenteCnv());
        fichaCompensacao.setCarteira(fiConvenio.getCarteiraCnv());
        fichaCompensacao.setCodigoBanco(Bancos.getPorNumero(fiConvenio.getFiConvenioPK().getBancoCnv()).getNumeroDoBanco());
        fichaCompensacao.setEspecie(fiConvenio.getEspmoedaCnv());
        fichaCompensacao.setEspecieDoc(fiConvenio.getEspdocCnv());
        if (fiConvenio.getLogoCnv() != null) {
            fichaCompensacao.setLogoBanco(new ByteArrayInputStream(fiConvenio.getLogoCnv()));
        }

        guiaIssVO.setValorCreditos(ejbCredito.calcularValorCreditoGuia(guiaIssVO.getCodGis()));

        // Dados da guia
        Date dataVencimentoFinal = guiaIssVO.isGuiaVencida() ? dataVencimentoInformadoTela : guiaIssVO.getDatavenci();

        // Penalties, interest and correction apply only to expired guides whose contributor passes
        // the check. Single-installment guides are updated by ejbAtualizacao and accumulated
        // charges by ejbCobrancaAcumulada. Otherwise the calculated value is used as is, and
        // accumulated charges still receive their installment list so that atualizarValores can
        // total it.
        if (guiaIssVO.isGuiaVencida() && ejbContribuintes.verificaSePodeCalcularMultaJuros(guiaIssVO.getCodEmpGis(), guiaIssVO.getCodCntGis())) {
            if (guiaIssVO.getFiLancamentoPK() == null) {
                guiaIssVO.setValoresVO(ejbAtualizacao.calcularMultaJurosCorrecao(guiaIssVO, guiaIssVO.getValorCalculado(), dataVencimentoFinal));
            } else {
                guiaIssVO.setValoresVO(ejbCobrancaAcumulada.getParcelasAtualizadas(guiaIssVO, dataVencimentoFinal));
            }
        } else {
            guiaIssVO.setValoresVO(new ValoresVO(guiaIssVO.getValorCalculado()));

            if (guiaIssVO.getFiLancamentoPK() != null) {
                guiaIssVO.getValoresVO().setParcelaVOList(ejbCobrancaAcumulada.getParcelasAtualizadas(guiaIssVO.getFiLancamentoPK()));
            }
        }

        atualizarValores(guiaIssVO);
        guiaIssVO.setCodigoBaixa(gerarCodigoBaixa(guiaIssVO));

        // Nosso número da parcela
        String nossoNumeroParcela = String.valueOf(guiaIssVO.getNnumeroPar().intValue());
        String nossoNumeroBoleto = nossoNumeroParcela;

        // Para o Sicredi, o nosso número é gerado pelo serviço específico do banco
        if (Bancos.getPorNumero(fiConvenio.getFiConvenioPK().getBancoCnv()).equals(Bancos.SICREDI)) {
            nossoNumeroBoleto = ejbNossoNumeroSicredi.gerarNNumero(TipoGuia.NORMAL.equals(guiaIssVO.getTipoGuia()) ? TipoBoleto.PADRAO : TipoBoleto.PARCELAS_AGRUPADAS,
                    fiConvenio,
                    TipoGuia.NORMAL.equals(guiaIssVO.getTipoGuia()) ? guiaIssVO.getCodDivGis().intValue() : guiaIssVO.getFiLancamentoPK().getCodLan(),
                    TipoGuia.NORMAL.equals(guiaIssVO.getTipoGuia()) ? guiaIssVO.getParcelaParGis().intValue() : 1,
                    TipoGuia.NORMAL.equals(guiaIssVO.getTipoGuia()) ? guiaIssVO.getTpParGis().intValue() : 1,
                    nossoNumeroParcela, guiaIssVO.getFaixannumeroPar(), guiaIssVO.getExercicioEmpresa());
        }

        // Verifica a necessidade de registrar a guia junto ao banco informado
        if (fiConvenio.isCobrancaRegistrada()) {
            FiGuiaregistrada fiGuiaregistrada = ejbCobrancaRegistrada.registrarCobranca(TipoGuia.NORMAL.equals(guiaIssVO.getTipoGuia()) ? TipoBoleto.PADRAO : TipoBoleto.PARCELAS_AGRUPADAS,
                    dataVencimentoFinal, fiConvenio, guiaIssVO, Double.valueOf(nossoNumeroParcela), guiaIssVO.getFaixannumeroPar());
            if (!Utils.isNullOrEmpty(Constantes.URL_SERVICOSWEB) && fiConvenio.isGerarPix()) {
                /*
                 * Caso haja url para serviços web, a requisição de geração de pix será submetida
                 */
                try {
                    Response response = ClientBuilder.newBuilder().readTimeout(15, TimeUnit.SECONDS).build().register(new LoggingJSONFilter())
                            .target(Constantes.URL_SERVICOSWEB)
                            .path(String.valueOf(fiGuiaregistrada.getFiGuiaregistradaPK().getIdFrg()))
                            .path(SessionBeanGuiaIss.ENDPOINT_REGISTRO)
                            .request()
                            .header("Content-Type", "application/json")
                            .post(Entity.json(""));
                    if (response.getStatus() == Response.Status.OK.getStatusCode()) {
                        PixResponseDTO pixResponseDTO = new Gson().fromJson(response.readEntity(String.class), PixResponseDTO.class);
                        guiaIssVO.setQrcodePix(pixResponseDTO.getQrcode());
                    }
                } catch (Exception e) {
                    Logger.getLogger(SessionBeanGuiaIss.class.getName()).log(Level.SEVERE, "ERRO AO REGISTRAR GUIA", e);
                }
            }
        }
        // Both calls receive "1" as the month for non-NORMAL guides and the registered flag of the
        // convention. The barcode also takes the total from atualizarValores, and the digitable
        // line is derived from it.
        String nossoNumero = BoletoUtils.getNossoNumero(fiConvenio.getFiConvenioPK().getBancoCnv(),
                dataVencimentoFinal, String.valueOf(guiaIssVO.getCodDiv()),
                TipoGuia.NORMAL.equals(guiaIssVO.getTipoGuia()) ? guiaIssVO.getParcelaParGis().toString() : "1",
                nossoNumeroBoleto, fiConvenio.getNdigitoCnv().toString(),
                TipoGuia.NORMAL.equals(guiaIssVO.getTipoGuia()) ? String.valueOf(TipoBoleto.PADRAO.getId()) : String.valueOf(TipoBoleto.PARCELAS_AGRUPADAS.getId()),
                fiConvenio.getFiConvenioPK().getCedenteCnv(), guiaIssVO.getFaixannumeroPar(), fiConvenio.isCobrancaRegistrada());
        String barcode = BoletoUtils.getBarcodeFichaCompensacao(fiConvenio.getFiConvenioPK().getBancoCnv(),
                fiConvenio.getCarteiraCnv(),
                dataVencimentoFinal, TipoGuia.NORMAL.equals(guiaIssVO.getTipoGuia()) ? guiaIssVO.getCodDivGis().toString() : String.valueOf(guiaIssVO.getFiLancamentoPK().getCodLan()),
                TipoGuia.NORMAL.equals(guiaIssVO.getTipoGuia()) ? guiaIssVO.getParcelaParGis().toString() : "1",
                nossoNumeroBoleto,
                fiConvenio.getNdigitoCnv().toString(),
                TipoGuia.NORMAL.equals(guiaIssVO.getTipoGuia()) ? String.valueOf(TipoBoleto.PADRAO.getId()) : String.valueOf(TipoBoleto.PARCELAS_AGRUPADAS.getId()),
                fiConvenio.getFiConvenioPK().getCedenteCnv(),
                guiaIssVO.getValoresVO().getTotal(), guiaIssVO.getFaixannumeroPar(), fiConvenio.isCobrancaRegistrada());
        String linhaDigitavel = BoletoUtils.getLinhaDigitavel(barcode);

        fichaCompensacao.setNossoNumero(nossoNumero);
        guiaIssVO.setBarcode(barcode);
        guiaIssVO.setLinhaDigitavel(linhaDigitavel);

        // Declaration guides take the base as the movement's invoiced amount minus deductions,
        // from the DES-IF or simplified summary according to the movement type. Other guides use
        // getBaseCalculo over their linked invoices, choosing tomador or provider invoices from
        // the guide origin.
        if (guiaIssVO.getCodMecDecpsGis() != null && guiaIssVO.getCodMecDecpsGis() != 0) {

            // Guia gerada a partir de declaração (DES-IF ou simplificada)
            LiMovimentoeco liMovimentoeco = ejbMovimento.buscarEntidadePorCodigo(new LiMovimentoeco(guiaIssVO.getCodEmpGis(), guiaIssVO.getCodMecDecpsGis()));
            guiaIssVO.setOrigemMec(liMovimentoeco.getOrigemMec());
            guiaIssVO.setTipoDeclaracao(OrigemGuiaEnum.get(liMovimentoeco.getTpMec()).getDescricao());

            if (OrigemGuiaEnum.DEC_DESIF.getValor().equals(liMovimentoeco.getTpMec())) {
                ResumoMovimentoVO resumoMovimentoVO = ejbPlanoContas.getResumoMovimentoDesif(liMovimentoeco);
                guiaIssVO.setBaseCalculo(resumoMovimentoVO.getFaturaValor() - resumoMovimentoVO.getDeducaoValor());
            } else {
                ResumoMovimentoVO resumoMovimentoVO = ejbDeclaracao.getResumoMovimentoSimplificado(liMovimentoeco, null);
                guiaIssVO.setBaseCalculo(resumoMovimentoVO.getFaturaValor() - resumoMovimentoVO.getDeducaoValor());
            }
        } else {
            // The invoice count comes back as a double inside the map and is converted back to int
            // here.
            Map<String, Double> retorno = getBaseCalculo(guiaIssVO.getCodGis(), "T".equals(guiaIssVO.getOrigemGis()) ? Boolean.TRUE : Boolean.FALSE);
            guiaIssVO.setBaseCalculo(retorno.get("BASECALCULO"));
            guiaIssVO.setQtdeNotas(retorno.get("REGISTROS").intValue());
            guiaIssVO.setTipoDeclaracao(OrigemGuiaEnum.get(guiaIssVO.getOrigemGis()).getDescricao());
        }

        if (guiaIssVO.isImprimirListagemNotas()) {
            guiaIssVO.setNotafiscalVOList(ejbConsultaNfse.getNotasFindByGuia(guiaIssVO));
        }

        fichaCompensacao.setGuiaIssVO(guiaIssVO);
        return fichaCompensacao;
    }

    /**
     * Same value flow as the bank slip, but the barcode is a collection-guide code built from the
     * company CNPJ, the febraban parameters, the module, the debt or accumulated-charge keys, the
     * due date and the total. No bank registration takes place, and the PIX comes from gerarPix at
     * the end.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public GuiaArrecadacao gerarGuiaArrecadacao(GrCadEmpresa grCadEmpresa, GuiaIssVO guiaIssVO,
                                                Date dataVencimentoInformadoTela, String febraban,
                                                String febraAgua, String tpAgua, String terceiroDg)
            throws ParseException, ZalletoException {
        GuiaArrecadacao guiaArrecadacao = new GuiaArrecadacao();

        if (!Utils.isNullOrEmpty(guiaIssVO.getObservacaoGis())) {
            atualizarObsSegundaViaFichaCompensacao(guiaIssVO);
        }
        guiaIssVO.setMensagemInstrucoes(buscarMensagemInstrucoes(guiaIssVO));

        // The second check digit depends on the water febraban code, the febraban code, the water
        // type and the guide's module. The third digit is supplied by the caller.
        Integer segundoDg = BoletoUtils.getSegundoDigito(febraAgua, febraban, tpAgua, guiaIssVO.getCodModGis().toString());

        guiaIssVO.setValorCreditos(ejbCredito.calcularValorCreditoGuia(guiaIssVO.getCodGis()));

        // Dados da guia
        Date dataVencimentoFinal = guiaIssVO.isGuiaVencida() ? dataVencimentoInformadoTela : guiaIssVO.getDatavenci();

        if (guiaIssVO.isGuiaVencida() && ejbContribuintes.verificaSePodeCalcularMultaJuros(guiaIssVO.getCodEmpGis(), guiaIssVO.getCodCntGis())) {
            if (guiaIssVO.getFiLancamentoPK() == null) {
                guiaIssVO.setValoresVO(ejbAtualizacao.calcularMultaJurosCorrecao(guiaIssVO, guiaIssVO.getValorCalculado(), dataVencimentoFinal));
            } else {
                guiaIssVO.setValoresVO(ejbCobrancaAcumulada.getParcelasAtualizadas(guiaIssVO, dataVencimentoFinal));
            }
        } else {
            guiaIssVO.setValoresVO(new ValoresVO(guiaIssVO.getValorCalculado()));

            if (guiaIssVO.getFiLancamentoPK() != null) {
                guiaIssVO.getValoresVO().setParcelaVOList(ejbCobrancaAcumulada.getParcelasAtualizadas(guiaIssVO.getFiLancamentoPK()));
            }
        }

        atualizarValores(guiaIssVO);

        guiaIssVO.setCodigoBaixa(gerarCodigoBaixa(guiaIssVO));
        String barcode = BoletoUtils.getBarcodeGuiaArrecadacao(grCadEmpresa.getCnpjEmp(),
                segundoDg.toString(),
                terceiroDg,
                TipoGuia.NORMAL.equals(guiaIssVO.getTipoGuia()) ? String.valueOf(TipoBoleto.PADRAO.getId()) : String.valueOf(TipoBoleto.PARCELAS_AGRUPADAS.getId()),
                guiaIssVO.getUnicaPar(),
                febraban,
                febraAgua,
                guiaIssVO.getCodModGis().toString(),
                TipoGuia.NORMAL.equals(guiaIssVO.getTipoGuia()) ? guiaIssVO.getCodDivGis().toString() : String.valueOf(guiaIssVO.getFiLancamentoPK().getCodLan()),
                TipoGuia.NORMAL.equals(guiaIssVO.getTipoGuia()) ? guiaIssVO.getParcelaParGis().toString() : "1",
                TipoGuia.NORMAL.equals(guiaIssVO.getTipoGuia()) ? guiaIssVO.getTpParGis().toString() : "1",
                dataVencimentoFinal, guiaIssVO.getValoresVO().getTotal(), null);
        guiaIssVO.setBarcode(barcode);
        guiaIssVO.setLinhaDigitavel(BoletoUtils.getLinhaDigitavelArrecadacao(barcode));

        if (guiaIssVO.getCodMecDecpsGis() != null && guiaIssVO.getCodMecDecpsGis() != 0) {

            // Guia gerada a partir de declaração (DES-IF ou simplificada)
            LiMovimentoeco liMovimentoeco = ejbMovimento.buscarEntidadePorCodigo(new LiMovimentoeco(guiaIssVO.getCodEmpGis(), guiaIssVO.getCodMecDecpsGis()));
            guiaIssVO.setTipoDeclaracao(OrigemGuiaEnum.get(liMovimentoeco.getTpMec()).getDescricao());
            guiaIssVO.setOrigemMec(liMovimentoeco.getOrigemMec());
            guiaIssVO.setTipoDeclaracao(OrigemGuiaEnum.get(liMovimentoeco.getTpMec()).getDescricao());

            if (OrigemGuiaEnum.DEC_DESIF.getValor().equals(liMovimentoeco.getTpMec())) {
                ResumoMovimentoVO resumoMovimentoVO = ejbPlanoContas.getResumoMovimentoDesif(liMovimentoeco);
                guiaIssVO.setBaseCalculo(resumoMovimentoVO.getFaturaValor() - resumoMovimentoVO.getDeducaoValor());
            } else {
                ResumoMovimentoVO resumoMovimentoVO = ejbDeclaracao.getResumoMovimentoSimplificado(liMovimentoeco, null);
                guiaIssVO.setBaseCalculo(resumoMovimentoVO.getFaturaValor() - resumoMovimentoVO.getDeducaoValor());
            }
        } else {
            Map<String, Double> retorno = getBaseCalculo(guiaIssVO.getCodGis(), "T".equals(guiaIssVO.getOrigemGis()) ? Boolean.TRUE : Boolean.FALSE);
            guiaIssVO.setBaseCalculo(retorno.get("BASECALCULO"));
            guiaIssVO.setQtdeNotas(retorno.get("REGISTROS").intValue());
            guiaIssVO.setTipoDeclaracao(OrigemGuiaEnum.get(guiaIssVO.getOrigemGis()).getDescricao());
        }

        if (guiaIssVO.isImprimirListagemNotas()) {
            guiaIssVO.setNotafiscalVOList(ejbConsultaNfse.getNotasFindByGuia(guiaIssVO));
        }

        // Runs last because the PIX request sends the payment code and the barcode computed above.
        gerarPix(guiaIssVO);

        guiaArrecadacao.setGuiaIssVO(guiaIssVO);
        return guiaArrecadacao;
    }

    /**
     * A PIX already stored for the guide wins, and its QR code is reused without any request.
     * Otherwise collection conventions for the guide's principal revenue and debt module are
     * loaded. With a service URL and at least one convention, the first convention's PIX code is
     * posted with payment code, barcode and payer document and name. A 200 reply sets the QR code,
     * and failures are only logged.
     */
    private void gerarPix(GuiaIssVO guiaIssVO) {

        FiGuiaPix fiGuiaPix = ejbPix.recuperarPix(guiaIssVO);
        if (fiGuiaPix != null) {
            guiaIssVO.setQrcodePix(fiGuiaPix.getQrcodePix());
            return;
        }

        List<FiConvarrecadacao> convenios = ejbConvenios.recuperarConveniosArrecadacao(guiaIssVO.getCodEmpGis(),
                Collections.singletonList(new ReceitaModulo(guiaIssVO.getCodRep(), guiaIssVO.getCodModDiv(), Boolean.FALSE)));

        if (!Utils.isNullOrEmpty(Constantes.URL_SERVICOSWEB) && convenios != null && !convenios.isEmpty()) {
            PixRequestDTO pixRequestDTO = new PixRequestDTO();
            pixRequestDTO.setCodigoBaixa(guiaIssVO.getCodigoBaixa());
            pixRequestDTO.setConvenio(convenios.get(0).getConveniopixCao());
            pixRequestDTO.setCodigoBarras(guiaIssVO.getBarcode());
            pixRequestDTO.setSacadoDocumento(guiaIssVO.getContribuinteVO().getCpfCnpj());
            pixRequestDTO.setSacadoNome(guiaIssVO.getContribuinteVO().getNome());

            String json = Utils.normalizarString(new Gson().newBuilder().setDateFormat("dd.MM-yyyy'T'HH:mm:ss-03:00").create().toJson(pixRequestDTO));
            try {
                Response response = ClientBuilder.newBuilder().readTimeout(15, TimeUnit.SECONDS).build().register(new LoggingJSONFilter())
                        .target(Constantes.URL_SERVICOSWEB)
                        .path(SessionBeanGuiaIss.ENDPOINT_PIX)
                        .request()
                        .header("Content-Type", "application/json")
                        .post(Entity.json(json));

                if (response.getStatus() == Response.Status.OK.getStatusCode()) {
                    PixResponseDTO pixResponseDTO = new Gson().fromJson(response.readEntity(String.class), PixResponseDTO.class);
                    guiaIssVO.setQrcodePix(pixResponseDTO.getQrcode());
                }
            } catch (Exception e) {
                Logger.getLogger(SessionBeanGuiaIss.class.getName()).log(Level.SEVERE, "ERRO AO GERAR O PIX", e);
            }
        }
    }

    /**
     * NORMAL guides use "2-" followed by debt, installment type and month. Example: debt 345, type
     * 2 and month 7 give "2-345-2-7". Other types use "1-" with the accumulated-charge code and
     * "-1", which requires getFiLancamentoPK to be set.
     */
    private String gerarCodigoBaixa(GuiaIssVO guiaIssVO) {
        if (TipoGuia.NORMAL.equals(guiaIssVO.getTipoGuia())) {
            return "2-".concat(guiaIssVO.getCodDivGis().toString()).concat("-").concat(guiaIssVO.getTpParGis().toString()).concat("-").concat(guiaIssVO.getParcelaParGis().toString());
        }

        return "1-".concat(String.valueOf(guiaIssVO.getFiLancamentoPK().getCodLan())).concat("-1");
    }

    /**
     * Returns the invoice links of one guide in company 1, as a possibly empty list.
     */
    public List<LiGuiasissnota> queryLiGuiasissnotaFindByGuia(int codGis) {
        StringBuilder sb = new StringBuilder("select n from LiGuiasissnota n");
        sb.append(" where n.liGuiasissnotaPK.codEmpGno = :codEmp");
        sb.append(" and n.liGuiasissnotaPK.codGisGno = :codGis");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("codGis", codGis);

        return q.getResultList();
    }

    /**
     * Counts the distinct invoices on the guide and sums each item's value minus deduction,
     * unconditional discount and incentive, with nulls as 0. Example: 1000 − 100 − 50 − 0 = 850.
     * Tomador guides count only retained "T" invoices, and others only non-retained A, C or P
     * invoices. With no matching rows the count is 0 and the base is null.
     */
    private Map<String, Double> getBaseCalculo(int codGis, boolean guiaTomador) {
        Map<String, Double> retorno = new HashMap<>(2);

        StringBuilder sb = new StringBuilder("select count(distinct gn.liGuiasissnotaPK.codNfsGno) as REGISTROS,");
        sb.append(" sum(coalesce(i.valorNfi,0) -coalesce(i.deducaobaseNfi,0) -coalesce(i.descincondicionalNfi,0) -coalesce(i.valorincentivoNfi,0)) as BASECALCULO");
        sb.append(" from LiGuiasissnota gn");
        sb.append(" inner join gn.liNotafiscal n");
        sb.append(" inner join n.liNotafiscalItensList i");
        sb.append(" where gn.liGuiasissnotaPK.codEmpGno = :codEmp");
        sb.append(" and gn.liGuiasissnotaPK.codGisGno = :codGis");

        if (guiaTomador) {
            sb.append(" and n.tiponotaNfs = 'T'");
            sb.append(" and n.impostoretidoNfs = 'S'");
        } else {
            sb.append(" and n.tiponotaNfs in ('A','C','P')");
            sb.append(" and n.impostoretidoNfs = 'N'");
        }

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("codGis", codGis);

        Object[] res = (Object[]) q.getSingleResult();

        retorno.put("REGISTROS", (double) (Long) res[0]);
        retorno.put("BASECALCULO", (Double) res[1]);
        return retorno;
    }

    /**
     * Unlike most lookups here, the company comes from the invoice key rather than being fixed at
     * 1.
     */
    public List<LiGuiasissnota> queryLiGuiasissnotaFindByLiNotafiscal(LiNotafiscalPK liNotafiscalPK) {
        StringBuilder sb = new StringBuilder("select n from LiGuiasissnota n");
        sb.append(" where n.liGuiasissnotaPK.codEmpGno = :codEmp");
        sb.append(" and n.liGuiasissnotaPK.codNfsGno = :codNfs");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", liNotafiscalPK.getCodEmpNfs());
        q.setParameter("codNfs", liNotafiscalPK.getCodNfs());

        return q.getResultList();
    }

    /**
     * Looks up the guide with status 'N' for a declaration movement. None returns null, and
     * several propagate NonUniqueResultException.
     */
    public LiGuiasiss queryLiGuiasissFindByLiMovimentoeco(LiMovimentoeco liMovimentoeco) {
        try {
            return (LiGuiasiss) em.createQuery("select g from LiGuiasiss g where g.liGuiasissPK.codEmpGis = :pCodEmpGis and g.codMecDecpsGis = :pCodMecGis and g.statusGis = 'N'")
                    .setParameter("pCodEmpGis", liMovimentoeco.getLiMovimentoecoPK().getCodEmpMec())
                    .setParameter("pCodMecGis", liMovimentoeco.getLiMovimentoecoPK().getCodMec())
                    .getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * The ISS comes from the DES-IF movement, and the guide is then generated with INSS and IRRF
     * at zero. No invoices are linked, no credits are consumed and no minimum check runs. The
     * calculated value subtracts the discount. Example: ISS 500 with a 5% discount gives 475.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public GuiaIssVO gerarGuiaDesif(ParametroGuiaVO parametroGuiaVO) throws ZalletoException {

        // Calcula o valor do ISS do movimento
        parametroGuiaVO.setValorIss(ejbPlanoContas.calcularValorImpostoMovimemtoMobil(parametroGuiaVO.getCodEmp(),
                parametroGuiaVO.getCodMec(), parametroGuiaVO.getCadastro()));

        // Cria objeto de retorno da guia
        GuiaIssVO guiaIssVORetorno = new GuiaIssVO(parametroGuiaVO.getCodEmp(), new Date(), parametroGuiaVO.getOrigemGuia(),
                parametroGuiaVO.getCodMecDecSimDesif(), parametroGuiaVO.getObservacao(), parametroGuiaVO.getCadastro(),
                parametroGuiaVO.getCodMod(), parametroGuiaVO.getCodCnt(), parametroGuiaVO.getMes(), parametroGuiaVO.getExercicio());

        // Gera a guia
        parametroGuiaVO = gerarDivida(parametroGuiaVO, parametroGuiaVO.getValorIss(), 0d, 0d); // valor inss e irrf zerados

        // The guide is saved after gerarDivida so it carries the debt, month and installment type
        // just created.
        parametroGuiaVO = salvarGuia(parametroGuiaVO);

        // Atualiza o objeto de retorno com os valores gravados
        guiaIssVORetorno.setCodGis(parametroGuiaVO.getCodGuia());
        guiaIssVORetorno.setCodDiv(parametroGuiaVO.getCodDivida());
        guiaIssVORetorno.setDatavenci(parametroGuiaVO.getDataVencimento());
        guiaIssVORetorno.setTpPar(parametroGuiaVO.getTpPar());
        guiaIssVORetorno.setLdescovenciFrc(parametroGuiaVO.getValorDesconto());
        guiaIssVORetorno.setValorCalculado(parametroGuiaVO.getValorIss() - parametroGuiaVO.getValorDesconto());

        // Dados utilizados para impressão da guia
        guiaIssVORetorno.setOrigemGis(parametroGuiaVO.getOrigemGuia());
        guiaIssVORetorno.setFaixannumeroPar(parametroGuiaVO.getFaixannumeroEmp());
        guiaIssVORetorno.setCodRep(parametroGuiaVO.getCodReceitaPrincipal());
        guiaIssVORetorno.setDescricaoRep(parametroGuiaVO.getDescricaoReceitaPrincipal());
        guiaIssVORetorno.setSituacaoPar(parametroGuiaVO.getCodsituacaoParcela());
        guiaIssVORetorno.setNnumeroPar(parametroGuiaVO.getnNumeroParcela());
        guiaIssVORetorno.setDtcorrecaoPar(parametroGuiaVO.getDataCorrecaoParcela());
        guiaIssVORetorno.setCodIndPar(parametroGuiaVO.getCodIndiceParcela());
        guiaIssVORetorno.setCotacaoPar(parametroGuiaVO.getCotacaoParcela());
        guiaIssVORetorno.setDescricaoSit(parametroGuiaVO.getDescricaoSituacaoParcela());
        guiaIssVORetorno.setDescricaoMod(Modulo.get(parametroGuiaVO.getCodMod()).getDescricao());
        guiaIssVORetorno.setUnicaPar(parametroGuiaVO.getUnicaPar());
        guiaIssVORetorno.setCodDivGis(parametroGuiaVO.getCodDivida());
        guiaIssVORetorno.setCodDivPar(parametroGuiaVO.getCodDivida());
        guiaIssVORetorno.setTpParGis(parametroGuiaVO.getTpPar());

        return guiaIssVORetorno;
    }

    /**
     * Allowed only when exactly one NORMAL guide of the movement has an installment in EXERCICIO;
     * otherwise it throws before changing anything, adding the current situation description when
     * a guide code was given. It then cancels that installment, records a FiCancela with reason 1,
     * reverses the given guide and sets the movement back to not closed.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void reabrirMovimento(ParametroGuiaVO parametroGuiaVO) throws ZalletoException {
        FiParcela fiParcela = queryPodeReabrirMovimento(new LiMovimentoecoPK(parametroGuiaVO.getCodEmp(), parametroGuiaVO.getCodMec()));
        if (fiParcela == null) {
            if (!Utils.isNullOrZero(parametroGuiaVO.getCodGuia())) {
                // Fetches the situation description of the informed guide's installment, only to
                // build the exception message.
                fiParcela = getSituacaoParcela(parametroGuiaVO.getCodGuia());
                throw new ZalletoException("declaracao.movimento.naoPodeReabrir", new Object[]{fiParcela.getFiSituacao().getDescricaoSit()});
            } else {
                throw new ZalletoException("declaracao.movimento.naoPodeReabrir");
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append("update FiParcela p set p.canceladoPar = 'S'");
        sb.append(", p.datacancelaPar = current_date");
        sb.append(", p.situacaoPar = :cancelada");
        sb.append(", p.dtaAltPar = current_date");
        sb.append(", p.loginAltPar = :login");
        sb.append(" where p.fiParcelaPK.codEmpPar = :codEmp");
        sb.append(" and p.fiParcelaPK.codDivPar = :codDiv");
        sb.append(" and p.fiParcelaPK.parcelaPar = :parcela");
        sb.append(" and p.fiParcelaPK.tpPar = :tpPar");

        Query q = em.createQuery(sb.toString());

        q.setParameter("cancelada", SituacaoDivida.CANCELADA.getId());
        q.setParameter("login", "ISSWEB");
        q.setParameter("codEmp", fiParcela.getFiParcelaPK().getCodEmpPar());
        q.setParameter("codDiv", fiParcela.getFiParcelaPK().getCodDivPar());
        q.setParameter("parcela", fiParcela.getFiParcelaPK().getParcelaPar());
        q.setParameter("tpPar", fiParcela.getFiParcelaPK().getTpPar());

        q.executeUpdate();

        FiCancela fiCancela = new FiCancela();
        fiCancela.getFiCancelaPK().setCodDivCan(fiParcela.getFiParcelaPK().getCodDivPar());
        fiCancela.getFiCancelaPK().setCodEmpCan(fiParcela.getFiParcelaPK().getCodEmpPar());
        fiCancela.getFiCancelaPK().setParcelaParCan(fiParcela.getFiParcelaPK().getParcelaPar());
        fiCancela.getFiCancelaPK().setTpParCan(fiParcela.getFiParcelaPK().getTpPar());
        fiCancela.setJustificaCan("Reabertura do movimento");
        fiCancela.setProcessoCan("ISSWEB");
        fiCancela.setCodMotCan(1);

        em.persist(fiCancela);
        em.flush();

        // Estorna a guia, quando informada
        if (!Utils.isNullOrZero(parametroGuiaVO.getCodGuia())) {
            // The same builder is cleared and reused for the next statement. The guide is reversed
            // only when a guide code came in the VO.
            sb.setLength(0);
            sb.append("update LiGuiasiss g set g.statusGis = :status");
            sb.append(", g.dtaAltGis = current_date");
            sb.append(", g.loginAltGis = :login");
            sb.append(" where g.liGuiasissPK.codEmpGis = :codEmp");
            sb.append(" and g.liGuiasissPK.codGis = :codGis");

            q = em.createQuery(sb.toString());

            q.setParameter("status", StatusGuiaIss.ESTORNADA.getId());
            q.setParameter("login", "ISSWEB");
            q.setParameter("codEmp", parametroGuiaVO.getCodEmp());
            q.setParameter("codGis", parametroGuiaVO.getCodGuia());

            q.executeUpdate();
        }

        // Reabre o movimento
        sb.setLength(0);
        sb.append("update LiMovimentoeco m set m.fechadoMec = 'N'");
        sb.append(", m.dtaAltMec = current_date");
        sb.append(", m.loginAltMec = :login");
        sb.append(" where m.liMovimentoecoPK.codEmpMec = :codEmp");
        sb.append(" and m.liMovimentoecoPK.codMec = :codMec");

        q = em.createQuery(sb.toString());

        q.setParameter("login", "ISSWEB");
        q.setParameter("codEmp", parametroGuiaVO.getCodEmp());
        q.setParameter("codMec", parametroGuiaVO.getCodMec());

        q.executeUpdate();
    }

    /**
     * None and several matches both return null, so reabrirMovimento refuses to reopen in either
     * case.
     */
    public FiParcela queryPodeReabrirMovimento(LiMovimentoecoPK liMovimentoecoPK) {
        try {
            StringBuilder sb = new StringBuilder("select new ").append(FiParcela.class.getName());
            sb.append("(p.fiParcelaPK.codEmpPar, p.fiParcelaPK.codDivPar, p.fiParcelaPK.parcelaPar, p.fiParcelaPK.tpPar, p.nnumeroPar)");
            sb.append(" from LiGuiasiss g");
            sb.append(" inner join g.fiParcela p");
            sb.append(" where g.liGuiasissPK.codEmpGis = :codEmp");
            sb.append(" and g.codMecDecpsGis = :codMec");
            sb.append(" and g.statusGis = :normal");
            sb.append(" and p.situacaoPar = :exercicio");

            Query q = em.createQuery(sb.toString());
            q.setParameter("codEmp", liMovimentoecoPK.getCodEmpMec());
            q.setParameter("codMec", liMovimentoecoPK.getCodMec());
            q.setParameter("normal", StatusGuiaIss.NORMAL.getId());
            q.setParameter("exercicio", SituacaoDivida.EXERCICIO.getId());

            return (FiParcela) q.getSingleResult();
        } catch (NoResultException | NonUniqueResultException e) {
            return null;
        }
    }

    /**
     * Projects only the installment situation and its description for the guide in company 1, or
     * returns null when the guide has no installment.
     */
    private FiParcela getSituacaoParcela(Integer codGuiaSimplificada) {
        try {
            StringBuilder sb = new StringBuilder("select new ").append(FiParcela.class.getName());
            sb.append("(p.situacaoPar, s.descricaoSit)");
            sb.append(" from LiGuiasiss g");
            sb.append(" inner join g.fiParcela p");
            sb.append(" inner join p.fiSituacao s");
            sb.append(" where g.liGuiasissPK.codEmpGis = :codEmp");
            sb.append(" and g.liGuiasissPK.codGis = :codGis");

            Query q = em.createQuery(sb.toString());
            q.setParameter("codEmp", 1);
            q.setParameter("codGis", codGuiaSimplificada);
            return (FiParcela) q.getSingleResult();
        } catch (NoResultException | NonUniqueResultException e) {
            return null;
        }
    }

    /**
     * The ISS comes from the simplified declaration, but gerarDivida receives 0. The installment
     * created on the insert path takes the VO's declared ISS. The revenue row holds the declared
     * value when the origin is DEC_SIMPLIFICADA or DEC_DESIF, and its discount comes out as 0. The
     * calculated value is the declared ISS without any discount subtraction.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public GuiaIssVO gerarGuiaDeclaracaoSimplificada(ParametroGuiaVO parametroGuiaVO) throws ParseException, ZalletoException {

        // Calcula o valor do ISS do movimento
        parametroGuiaVO.setValorIss(ejbDeclaracao.getValorIssDeclaracao(new LiMovimentoecoPK(parametroGuiaVO.getCodEmp(), parametroGuiaVO.getCodMec())));

        // Cria objeto de retorno da guia
        GuiaIssVO guiaIssVORetorno = new GuiaIssVO(parametroGuiaVO.getCodEmp(), new Date(), parametroGuiaVO.getOrigemGuia(),
                parametroGuiaVO.getCodMecDecSimDesif(), parametroGuiaVO.getObservacao(), parametroGuiaVO.getCadastro(),
                parametroGuiaVO.getCodMod(), parametroGuiaVO.getCodCnt(), parametroGuiaVO.getMes(), parametroGuiaVO.getExercicio());

        // Gera a guia
        parametroGuiaVO = gerarDivida(parametroGuiaVO, 0d, 0d, 0d);

        parametroGuiaVO = salvarGuia(parametroGuiaVO);

        // Atualiza o objeto de retorno com os valores gravados
        guiaIssVORetorno.setCodGis(parametroGuiaVO.getCodGuia());
        guiaIssVORetorno.setCodDiv(parametroGuiaVO.getCodDivida());
        guiaIssVORetorno.setDatavenci(parametroGuiaVO.getDataVencimento());
        guiaIssVORetorno.setTpPar(parametroGuiaVO.getTpPar());
        guiaIssVORetorno.setLdescovenciFrc(parametroGuiaVO.getValorDesconto());
        guiaIssVORetorno.setValorCalculado(parametroGuiaVO.getValorIss());

        // Dados utilizados para impressão da guia
        guiaIssVORetorno.setOrigemGis(parametroGuiaVO.getOrigemGuia());
        guiaIssVORetorno.setFaixannumeroPar(parametroGuiaVO.getFaixannumeroEmp());
        guiaIssVORetorno.setCodRep(parametroGuiaVO.getCodReceitaPrincipal());
        guiaIssVORetorno.setDescricaoRep(parametroGuiaVO.getDescricaoReceitaPrincipal());
        guiaIssVORetorno.setSituacaoPar(parametroGuiaVO.getCodsituacaoParcela());
        guiaIssVORetorno.setNnumeroPar(parametroGuiaVO.getnNumeroParcela());
        guiaIssVORetorno.setDtcorrecaoPar(parametroGuiaVO.getDataCorrecaoParcela());
        guiaIssVORetorno.setCodIndPar(parametroGuiaVO.getCodIndiceParcela());
        guiaIssVORetorno.setCotacaoPar(parametroGuiaVO.getCotacaoParcela());
        guiaIssVORetorno.setDescricaoSit(parametroGuiaVO.getDescricaoSituacaoParcela());
        guiaIssVORetorno.setDescricaoMod(Modulo.get(parametroGuiaVO.getCodMod()).getDescricao());
        guiaIssVORetorno.setUnicaPar(parametroGuiaVO.getUnicaPar());
        guiaIssVORetorno.setCodDivGis(parametroGuiaVO.getCodDivida());
        guiaIssVORetorno.setCodDivPar(parametroGuiaVO.getCodDivida());
        guiaIssVORetorno.setTpParGis(parametroGuiaVO.getTpPar());

        return guiaIssVORetorno;
    }

    /**
     * Matches only company, debt year and month, not cadastro or module, and caps the result at
     * one row, so it returns an arbitrary guide for that period or null.
     */
    public LiGuiasiss queryLiGuiasissFindByExercicioAndReferencia(LiMovimentoeco liMovimentoeco) {
        try {
            StringBuilder sb = new StringBuilder("select g from LiGuiasiss g");
            sb.append(" where g.liGuiasissPK.codEmpGis = :pCodEmp");
            sb.append(" and g.fiParcela.fiDivida.anoDiv = :pAnoDiv");
            sb.append(" and g.fiParcela.fiParcelaPK.parcelaPar = :pMesReferencia");

            Query q = em.createQuery(sb.toString());
            q.setParameter("pCodEmp", liMovimentoeco.getLiMovimentoecoPK().getCodEmpMec());
            q.setParameter("pAnoDiv", liMovimentoeco.getAnoMec().toString());
            q.setParameter("pMesReferencia", liMovimentoeco.getMesMec());
            q.setMaxResults(1);

            return (LiGuiasiss) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * Paging applies only for positive arguments. Calling size() on each invoice's items loads
     * that collection while the REQUIRED transaction is still open, so callers can read the items
     * afterwards.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List<LiNotafiscal> queryLiNotafiscalFindByGuia(GuiaIssVO guiaIssVO, int firstResult, int maxResults) {

        Query q = montarQueryLiNotafiscalFindByGuia(Boolean.FALSE, guiaIssVO);

        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }

        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }

        List<LiNotafiscal> notas = q.getResultList();
        for (LiNotafiscal nota : notas) {
            nota.getLiNotafiscalItensList().size(); //referencia para carregar
        }

        return notas;
    }

    /**
     * Builds either a count or the invoice list for a guide. For COBRANCA_ACUMULADA_ORIGEM it
     * takes every guide whose debt, month and installment type appear among the accumulated
     * charge's FiItens rows; otherwise it takes the single guide code. Only the list is ordered,
     * by invoice code descending.
     */
    private Query montarQueryLiNotafiscalFindByGuia(boolean contar, GuiaIssVO guiaIssVO) {
        StringBuilder sb = new StringBuilder("select");

        if (!contar) {
            sb.append(" g.liNotafiscal ");
        } else {
            sb.append(" count(g.liNotafiscal.liNotafiscalPK.codNfs)");
        }

        sb.append(" from LiGuiasissnota g");
        sb.append(" where g.liGuiasissnotaPK.codEmpGno = :empresa");
        sb.append(" and g.liGuiasissnotaPK.codGisGno");

        if (TipoGuia.COBRANCA_ACUMULADA_ORIGEM.equals(guiaIssVO.getTipoGuia())) {
            sb.append("             in (");
            sb.append("                  select gi.liGuiasissPK.codGis");
            sb.append("                  from FiItens it, LiGuiasiss gi");
            sb.append("                  where it.fiItensPK.codEmpIts = :empresa");
            sb.append("                  and it.fiItensPK.codLanIts   = :codLan");
            sb.append("                  and it.fiItensPK.tpLanIts    = :tpLan");
            sb.append("                  and it.fiItensPK.codEmpIts   = gi.liGuiasissPK.codEmpGis");
            sb.append("                  and it.fiItensPK.codDivIts   = gi.codDivGis");
            sb.append("                  and it.fiItensPK.parcelaIts  = gi.parcelaParGis");
            sb.append("                  and it.fiItensPK.tpIts       = gi.tpParGis");
            sb.append("              )");
        } else {
            sb.append("             = :guia");
        }

        if (!contar) {
            sb.append(" order by g.liNotafiscal.liNotafiscalPK.codNfs desc");
        }

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", 1);
        if (TipoGuia.COBRANCA_ACUMULADA_ORIGEM.equals(guiaIssVO.getTipoGuia())) {
            q.setParameter("codLan", guiaIssVO.getFiLancamentoPK().getCodLan());
            q.setParameter("tpLan", guiaIssVO.getFiLancamentoPK().getTpLan());
        } else {
            q.setParameter("guia", guiaIssVO.getCodGis());
        }

        return q;
    }

    /**
     * COUNT may come back as a Long, so it is converted through its text; any other result is cast
     * to int.
     */
    public int queryLiNotafiscalFindByGuiaRowCount(GuiaIssVO guiaIssVO) {

        Query q = montarQueryLiNotafiscalFindByGuia(Boolean.TRUE, guiaIssVO);
        Object res = q.getSingleResult();

        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        }

        return (int) res;
    }

    /**
     * Looks up the guide that holds this invoice within the invoice's own cadastro and module.
     * None returns null, and several propagate NonUniqueResultException.
     */
    public LiGuiasiss queryLiGuiasissFindByLiNotafiscal(LiNotafiscal nota) {
        StringBuilder sb = new StringBuilder("select g from LiGuiasissnota gn");
        sb.append(" inner join gn.liGuiasiss g");
        sb.append(" inner join gn.liNotafiscal n");
        sb.append(" where gn.liGuiasissnotaPK.codEmpGno = :codEmp");
        sb.append(" and gn.liGuiasissnotaPK.codNfsGno = :codNfs");
        sb.append(" and g.cadastroGis = :cadastro");
        sb.append(" and g.codModGis = :codMod");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", nota.getLiNotafiscalPK().getCodEmpNfs());
        q.setParameter("codNfs", nota.getLiNotafiscalPK().getCodNfs());
        q.setParameter("cadastro", nota.getCadastroNfs());
        q.setParameter("codMod", nota.getCodModNfs());
        try {
            return (LiGuiasiss) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * Writes the observation entered for a second copy onto the stored guide before printing,
     * using a bulk update that does not touch loaded entities.
     */
    private void atualizarObsSegundaViaFichaCompensacao(GuiaIssVO guiaIssVO) {
        StringBuilder sb = new StringBuilder("update LiGuiasiss g set g.observacaoGis = :obs");
        sb.append(" where g.liGuiasissPK.codEmpGis = :codEmp");
        sb.append(" and g.liGuiasissPK.codGis = :codGis");

        Query q = em.createQuery(sb.toString());
        q.setParameter("obs", guiaIssVO.getObservacaoGis());
        q.setParameter("codEmp", guiaIssVO.getCodEmpGis());
        q.setParameter("codGis", guiaIssVO.getCodGis());
        q.executeUpdate();
    }

    /**
     * Toggles one installment between EXERCICIO and BAIXA_SEM_MOVIMENTO. The principal revenue is
     * the first one with agrupamento prefix "07" or "22", in unspecified order, and none throws
     * naoConfigurada. Closing looks for an EXERCICIO installment and marks it as no-movement,
     * cancelled "S" with today's date. Reopening does the reverse with "N" and a null date. A
     * missing debt or installment changes nothing.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void alterarParcelaSemMovimento(int codMod, String cadastro, int exercicio, int mesReferencia, boolean fechamento) throws ZalletoException {
        Query q;
        StringBuilder sb;
        Integer codRecPrinc = null;
        sb = new StringBuilder("select p.fiRecprincipalPK.codRep from FiRecprincipal p");
        sb.append(" where p.fiRecprincipalPK.codEmpRep = :codEmp");
        sb.append(" and p.fiRecprincipalPK.codModRep = :codMod");
        sb.append(" and (p.agrupamentoRep like :issVariavel OR p.agrupamentoRep like :issSimplesNacional)");
        q = em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("codMod", codMod);
        q.setParameter("issVariavel", "07".concat("%"));
        q.setParameter("issSimplesNacional", "22".concat("%"));
        List<Integer> recPrinList = q.getResultList();
        if (recPrinList != null && !recPrinList.isEmpty()) {
            codRecPrinc = recPrinList.get(0);
        }

        if (Utils.isNullOrZero(codRecPrinc)) {
            throw new ZalletoException("declaracao.fechamento.receitaPrinc.naoConfigurada", new Object[]{codMod, "07"});
        }

        FiDivida fiDivida = queryFiDividaFindIfExists(codMod, cadastro, exercicio, codRecPrinc);
        if (fiDivida != null) {
            FiParcela fiParcela = queryFiParcelaFindIfExists(fiDivida.getFiDividaPK().getCodDiv(), mesReferencia, fechamento ? SituacaoDivida.EXERCICIO.getId() : SituacaoDivida.BAIXA_SEM_MOVIMENTO.getId());
            if (fiParcela != null) {

                sb.setLength(0);
                sb.append("update FiParcela p set p.situacaoPar = :situacaoPar, p.canceladoPar = :canceladoPar, p.datacancelaPar = :dataCancela, p.loginAltPar = :login, p.dtaAltPar = current_date");
                sb.append(" where p.fiParcelaPK.codEmpPar = :codEmp and p.fiParcelaPK.codDivPar = :codDiv and p.fiParcelaPK.parcelaPar = :parcelaPar and p.fiParcelaPK.tpPar = :tpPar");
                q = em.createQuery(sb.toString());
                q.setParameter("situacaoPar", fechamento ? SituacaoDivida.BAIXA_SEM_MOVIMENTO.getId() : SituacaoDivida.EXERCICIO.getId());
                q.setParameter("canceladoPar", fechamento ? "S" : "N");
                q.setParameter("dataCancela", (fechamento ? new Date() : null));
                q.setParameter("tpPar", fiParcela.getFiParcelaPK().getTpPar());
                q.setParameter("login", "ISSWEB");
                q.setParameter("codEmp", 1);
                q.setParameter("codDiv", fiParcela.getFiParcelaPK().getCodDivPar());
                q.setParameter("parcelaPar", fiParcela.getFiParcelaPK().getParcelaPar());
                q.executeUpdate();
            }
        }
    }

    /**
     * Returns the discount percentage that inserirReceita divides by 100, or null when no row
     * matches the sector, revenue, month, module, principal revenue and year.
     */
    private Double getValorDescontoFindByParcela(int codStrDsc, int codRecDsc, int parcelaDsc, int codModDsc, int codRepDsc, int exercicioDsc) {
        StringBuilder sb = new StringBuilder("select d.vrdescontoDsc from LiDesconto d");
        sb.append(" where d.liDescontoPK.codEmpDsc = :codEmp");
        sb.append(" and d.liDescontoPK.codStrDsc = :codSetor");
        sb.append(" and d.liDescontoPK.codRecDsc = :codRec");
        sb.append(" and d.liDescontoPK.parcelaDsc = :parcela");
        sb.append(" and d.liDescontoPK.codModDsc = :codMod");
        sb.append(" and d.liDescontoPK.codRepDsc = :recPrincipal");
        sb.append(" and d.liDescontoPK.exercicioDsc = :exercicio");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("codSetor", codStrDsc);
        q.setParameter("codRec", codRecDsc);
        q.setParameter("parcela", parcelaDsc);
        q.setParameter("codMod", codModDsc);
        q.setParameter("recPrincipal", codRepDsc);
        q.setParameter("exercicio", exercicioDsc);

        try {
            return (Double) q.getSingleResult();
        } catch (NoResultException ne) {
            return null;
        }
    }

    /**
     * Presets a zero value and BAIXA_SEM_MOVIMENTO so that inserirParcela keeps that situation,
     * then saves a guide with no invoice links.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void gerarDividaReferenciaSemMovimento(ParametroGuiaVO parametroGuiaVO) throws ZalletoException {
        parametroGuiaVO.setValorIss(0D);
        parametroGuiaVO.setSituacaoDivida(SituacaoDivida.BAIXA_SEM_MOVIMENTO);
        gerarDivida(parametroGuiaVO, 0D, 0D, 0D);
        salvarGuia(parametroGuiaVO);
    }

    /**
     * Finds the guide of the movement whose installment is BAIXA_SEM_MOVIMENTO and throws when
     * there is none. It deletes in order the installment events, the guide, the revenues and the
     * installment, and finally the debt. Any failure during the deletes is rethrown as the same
     * message key.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void removerDividaReferenciaSemMovimento(LiMovimentoeco liMovimentoeco) throws ZalletoException {
        StringBuilder sql = new StringBuilder("select new ").append(LiGuiasiss.class.getName());
        sql.append("(g.liGuiasissPK.codEmpGis, g.liGuiasissPK.codGis, g.tpParGis, g.parcelaParGis, g.codDivGis)");
        sql.append(" from LiGuiasiss g");
        sql.append(" left join g.fiParcela p");
        sql.append(" where g.liGuiasissPK.codEmpGis = :empresa");
        sql.append(" and g.codMecDecpsGis = :movimento");
        sql.append(" and p.situacaoPar = :baixaSemMovimento");
        Query q = em.createQuery(sql.toString());

        q.setParameter("empresa", 1);
        q.setParameter("movimento", liMovimentoeco.getLiMovimentoecoPK().getCodMec());
        q.setParameter("baixaSemMovimento", SituacaoDivida.BAIXA_SEM_MOVIMENTO.getId());
        List<LiGuiasiss> list = q.getResultList();

        if (list == null || list.isEmpty()) {
            throw new ZalletoException("contribuinteSemMovimentoexcluir");
        }

        LiGuiasiss liGuiasiss = list.get(0);
        sql.setLength(0);

        if (liGuiasiss != null) {
            try {
                sql.append("delete from FiEventoParcela e");
                sql.append(" where e.fiEventoParcelaPK.codEmpFep = :empresa");
                sql.append(" and e.codDivFep                     = :divida");
                sql.append(" and e.parcelaFep                    = :parcela");
                sql.append(" and e.tpParFep                      = :tpPar");
                q = em.createQuery(sql.toString());
                q.setParameter("empresa", 1);
                q.setParameter("divida", liGuiasiss.getCodDivGis());
                q.setParameter("parcela", liGuiasiss.getParcelaParGis());
                q.setParameter("tpPar", liGuiasiss.getTpParGis());
                q.executeUpdate();

                sql.setLength(0);
                sql.append("delete from LiGuiasiss g");
                sql.append(" where g.liGuiasissPK.codEmpGis = :empresa");
                sql.append(" and g.liGuiasissPK.codGis      = :codGis");
                q = em.createQuery(sql.toString());
                q.setParameter("empresa", 1);
                q.setParameter("codGis", liGuiasiss.getLiGuiasissPK().getCodGis());
                q.executeUpdate();

                sql.setLength(0);
                sql.append("delete from FiReceitas r");
                sql.append(" where r.fiReceitasPK.codEmpFrc   = :empresa");
                sql.append(" and r.fiReceitasPK.codDivFrc     = :divida");
                sql.append(" and r.fiReceitasPK.parcelaParFrc = :parcela");
                sql.append(" and r.fiReceitasPK.tpParFrc      = :tpPar");
                q = em.createQuery(sql.toString());
                q.setParameter("empresa", 1);
                q.setParameter("divida", liGuiasiss.getCodDivGis());
                q.setParameter("parcela", liGuiasiss.getParcelaParGis());
                q.setParameter("tpPar", liGuiasiss.getTpParGis());
                q.executeUpdate();

                sql.setLength(0);
                sql.append("delete from FiParcela p");
                sql.append(" where p.fiParcelaPK.codEmpPar = :empresa");
                sql.append(" and p.fiParcelaPK.codDivPar   = :divida");
                sql.append(" and p.fiParcelaPK.parcelaPar  = :parcela");
                sql.append(" and p.fiParcelaPK.tpPar       = :tpPar");
                q = em.createQuery(sql.toString());
                q.setParameter("empresa", 1);
                q.setParameter("divida", liGuiasiss.getCodDivGis());
                q.setParameter("parcela", liGuiasiss.getParcelaParGis());
                q.setParameter("tpPar", liGuiasiss.getTpParGis());
                q.executeUpdate();

                sql.setLength(0);
                sql.append("delete from FiDivida d");
                sql.append(" where d.fiDividaPK.codEmpDiv = :empresa");
                sql.append(" and d.fiDividaPK.codDiv      = :divida");
                // The debt is deleted only when no installment and no guide still refer to it, so
                // a debt shared with other months survives.
                sql.append(" and (select count(p.fiParcelaPK.codDivPar) from FiParcela p");
                sql.append("        where d.fiDividaPK.codEmpDiv = fiParcelaPK.codEmpPar");
                sql.append("        and d.fiDividaPK.codDiv      = p.fiParcelaPK.codDivPar) = 0");
                sql.append(" and (select count(g.liGuiasissPK.codGis) from LiGuiasiss g");
                sql.append("        where d.fiDividaPK.codEmpDiv = g.liGuiasissPK.codEmpGis");
                sql.append("        and d.fiDividaPK.codDiv      = g.codDivGis) = 0");
                q = em.createQuery(sql.toString());
                q.setParameter("empresa", 1);
                q.setParameter("divida", liGuiasiss.getCodDivGis());
                q.executeUpdate();
            } catch (Exception e) {
                throw new ZalletoException("contribuinteSemMovimentoexcluir");
            }
        }
    }
}
