/*
 * Runs a daily timer that works through the queue of pending note lots, one lot at a time.
 * processarFila counts the pending lots, processarPagina fetches a page of them, and processar
 * reads each lot's stored XML either as a national DPS lot or as a JALNEMEX RPS lot. It then hands
 * the parsed lot to the matching processaLote overload. Each overload looks up the contributor,
 * checks that it may emit through the web service, and runs the lot processor; every exit, success
 * or failure, ends in atualizaLoteGeraTramite. That method stores the lot's final status, stores
 * an XML error response on failure, and adds a tramite to the lot's protocol.
 */
package br.com.zalleto.issweb.business.ws.nfse.lote;

import br.com.zalleto.issweb.business.SessionBeanLoteNotaFiscal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.protocolo.SessionBeanProtocoloLocal;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanWS;
import br.com.zalleto.issweb.enums.StatusProcessamento;
import br.com.zalleto.issweb.enums.TipoNfseWS;
import br.com.zalleto.issweb.nacional.NfseNacionalUtils;
import br.com.zalleto.issweb.nacional.ProcessarLoteDPSBean;
import br.com.zalleto.issweb.nacional.schema.RecepcionarLoteDpsEnvio;
import br.com.zalleto.issweb.nacional.schema.RecepcionarLoteDpsSincronoResposta;
import br.com.zalleto.issweb.persistence.GrProtocoloIss;
import br.com.zalleto.issweb.persistence.LiLotenotafiscal;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Operacao;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.issweb.ws.validacao.ValidarEnviarLoteRpsEnvio;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.EnviarLoteRpsEnvio;
import br.org.jalnemex.nfse.EnviarLoteRpsSincronoResposta;
import br.org.jalnemex.nfse.ListaMensagemRetorno;
import br.org.jalnemex.nfse.ListaMensagemRetornoLote;

import java.math.BigInteger;
import java.util.List;
import java.util.logging.Logger;

import javax.ejb.AccessTimeout;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.EJB;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.Schedule;
import javax.ejb.Singleton;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import org.apache.commons.lang3.StringUtils;

/**
 * EJB resposável por executar o processamento do lote de notas.
 */
@Singleton
@ConcurrencyManagement(ConcurrencyManagementType.CONTAINER)
@Lock(LockType.WRITE)
@AccessTimeout(value = -1)
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
public class ExecutarFilaLoteAssincronoBean {

    /**
     * Counts and lists the pending lots and persists each lot's final status.
     */
    @EJB
    private SessionBeanLoteNotaFiscal ejbLoteNotaFiscal;
    /**
     * Reloads the lot's protocol and appends the tramite that records the outcome.
     */
    @EJB(name = "SessionBeanProtocolo")
    private SessionBeanProtocoloLocal ejbProtocolo;
    /**
     * Finds the contributor by CNPJ/CPF and municipal registration, for both lot types.
     */
    @EJB(name = "SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuario;

    /**
     * Runs the main processing for JALNEMEX RPS lots.
     */
    @EJB
    private ProcessarLoteBean ejbProcessarLoteBean;

    /**
     * Runs the main processing for national DPS lots.
     */
    @EJB
    private ProcessarLoteDPSBean ejbProcessarLoteDPSBean;

    /**
     * Checks whether a found contributor may use the web service for an operation.
     */
    @EJB
    private SessionBeanWS ejbWS;

    /**
     * With minute and second left at their defaults of 0, the timer fires once a day at midnight,
     * and persistent=false keeps it from being stored across server restarts. NEVER makes the
     * container reject a call made inside a transaction. The singleton's write lock with no access
     * timeout makes any other call to this bean wait until the run ends.
     */
    @Schedule(hour = "0", persistent = false)
    @TransactionAttribute(value = TransactionAttributeType.NEVER)
    public void processarFila() {

        int totalLotesPendentes = ejbLoteNotaFiscal.getTotalLotesPendentes();
        // With no pending lots there is nothing to fetch, so no pass runs at all.
        if (totalLotesPendentes == 0) {
            return;
        }

        // A processed lot leaves the pending list, so each pass takes the first page again.
        int totalPaginas = getTotalPaginas(totalLotesPendentes);
        // The pass count is fixed from the count read once above; for example, 3 pending lots give
        // 3 passes, each reading page 0 again.
        for (int pagina = 0; pagina < totalPaginas; pagina++) {
            processarPagina(0);
        }
    }

    private int getTotalPaginas(int totalLotesPendentes) {
        // Dividing by 1.0 makes the page count equal the lot count: 5 pending lots give ceil(5.0)
        // = 5. With a divisor such as 10.0, the ceil would round up partial pages, giving
        // ceil(2.3) = 3 for 23 lots.
        double paginas = totalLotesPendentes / 1.0;

        return (int) Math.ceil(paginas);
    }


    /**
     * Processa os lotes pendentes da página informada.
     */
    public void processarPagina(int pagina) {
        // Which lots a page holds and how many are decided by getLotesPendentes; a null or empty
        // result does nothing.
        List<LiLotenotafiscal> liLotenotafiscalList = ejbLoteNotaFiscal.getLotesPendentes(pagina);

        if (liLotenotafiscalList != null && !liLotenotafiscalList.isEmpty()) {
            for (LiLotenotafiscal liLotenotafiscal : liLotenotafiscalList) {
                Logger.getLogger(ExecutarFilaLoteAssincronoBean.class.getName())
                        .info("PROCESSANDO LOTE "
                                + liLotenotafiscal.getLiLotenotafiscalPK().getLoteLnf());
                // A runtime exception leaving processar is not caught here, so it would end the
                // remaining lots of this page and the rest of processarFila's passes.
                processar(liLotenotafiscal);
            }
        }
    }


    private void processar(LiLotenotafiscal liLotenotafiscal) {

        // Fresh lists are made for each lot. The general list gathers errors not tied to one RPS,
        // and the lot list gathers errors tied to a specific RPS. Both are passed down and read in
        // atualizaLoteGeraTramite.
        ListaMensagemRetorno listaMensagemRetorno = new ListaMensagemRetorno();
        ListaMensagemRetornoLote listaMensagemRetornoLote = new ListaMensagemRetornoLote();

        // A lot with no stored XML fails at once with message key L136 carrying the lot number,
        // before any parsing.
        if (liLotenotafiscal.getXmlLnf() == null) {
            listaMensagemRetorno.getMensagemRetorno()
                    .add(MontaMensagemRetorno.getTcMensagemRetorno("L136", liLotenotafiscal.getLiLotenotafiscalPK().getLoteLnf()));
            this.atualizaLoteGeraTramite(Boolean.FALSE, liLotenotafiscal, listaMensagemRetorno,
                    listaMensagemRetornoLote);
            return;
        }

        // The lot type alone picks the parser and pipeline: NACIONAL lots are read as DPS, and all
        // others as JALNEMEX RPS.
        if (TipoNfseWS.of(liLotenotafiscal.getTipoLoteLnf()) == TipoNfseWS.NACIONAL) {
            RecepcionarLoteDpsEnvio recepcionarLoteDpsEnvio = LoteRpsUtil
                    .unMarshallerDPS(liLotenotafiscal.getXmlLnf());
            // A null result from unMarshallerDPS is treated as unreadable XML and fails the lot
            // with key L137.
            if (recepcionarLoteDpsEnvio == null) {
                listaMensagemRetorno.getMensagemRetorno()
                        .add(MontaMensagemRetorno.getTcMensagemRetorno("L137",
                                liLotenotafiscal.getLiLotenotafiscalPK().getLoteLnf()));
                this.atualizaLoteGeraTramite(false, liLotenotafiscal, listaMensagemRetorno,
                        listaMensagemRetornoLote);
                return;
            }
            this.processaLote(recepcionarLoteDpsEnvio, liLotenotafiscal, listaMensagemRetorno, listaMensagemRetornoLote);
            return;

        } else {

            EnviarLoteRpsEnvio enviarLoteRpsEnvio = LoteRpsUtil.unMarshaller(liLotenotafiscal.getXmlLnf());
            // Same handling as the DPS path: unreadable JALNEMEX XML fails the lot with key L137.
            if (enviarLoteRpsEnvio == null) {
                listaMensagemRetorno.getMensagemRetorno()
                        .add(MontaMensagemRetorno.getTcMensagemRetorno("L137",
                                liLotenotafiscal.getLiLotenotafiscalPK().getLoteLnf()));
                this.atualizaLoteGeraTramite(false, liLotenotafiscal, listaMensagemRetorno,
                        listaMensagemRetornoLote);
                return;
            }

            this.processaLote(enviarLoteRpsEnvio, liLotenotafiscal, listaMensagemRetorno, listaMensagemRetornoLote);

        }
    }

    private void processaLote(EnviarLoteRpsEnvio enviarLoteRpsEnvio,
                              LiLotenotafiscal liLotenotafiscal,
                              ListaMensagemRetorno listaMensagemRetorno,
                              ListaMensagemRetornoLote listaMensagemRetornoLote) {

        // Only the JALNEMEX path runs this validation step; a failure becomes one general message
        // built from the exception's bundle key and parameters.
        ValidarEnviarLoteRpsEnvio validarEnviarLoteRpsEnvio = new ValidarEnviarLoteRpsEnvio();
        try {
            validarEnviarLoteRpsEnvio.validarEnviarLoteRpsEnvio(enviarLoteRpsEnvio);
        } catch (ZalletoExceptionWS fe) {
            listaMensagemRetorno.getMensagemRetorno()
                    .add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
            this.atualizaLoteGeraTramite(Boolean.FALSE, liLotenotafiscal, listaMensagemRetorno,
                    listaMensagemRetornoLote);
            return;
        }

        ContribuinteVO contribuinteVO;
        try {
            // A lookup error is reported the same way as a validation error: one general message,
            // then the lot is marked failed.
            contribuinteVO = ejbUsuario.getCadastroCnpjInscricaoMunicipalWS(
                    enviarLoteRpsEnvio.getLoteRps().getCnpjCpf(),
                    enviarLoteRpsEnvio.getLoteRps().getInscricaoMunicipal());
        } catch (ZalletoExceptionWS fe) {
            listaMensagemRetorno.getMensagemRetorno()
                    .add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
            this.atualizaLoteGeraTramite(Boolean.FALSE, liLotenotafiscal, listaMensagemRetorno,
                    listaMensagemRetornoLote);
            return;
        }

        // PASSO 2 - VALIDA SE O CONTRIBUINTE ENCONTRADO ESTÁ HABILITADO A
        // UTILIZAR O ISSWEB ATRAVÉS DA WS
        if (contribuinteVO == null) {
            // A null contributor fails the lot with no message added, so the stored response and
            // the tramite text carry no message from this step.
            this.atualizaLoteGeraTramite(Boolean.FALSE, liLotenotafiscal, listaMensagemRetorno,
                    listaMensagemRetornoLote);
            return;
        }

        try {
            // The check is made for the EMITIR operation, and this catch takes the broader
            // ZalletoException rather than only the web service variant.
            this.ejbWS.validarUsoNfseWS(contribuinteVO, Operacao.EMITIR);
        } catch (ZalletoException fe) {
            listaMensagemRetorno.getMensagemRetorno()
                    .add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
            this.atualizaLoteGeraTramite(Boolean.FALSE, liLotenotafiscal, listaMensagemRetorno,
                    listaMensagemRetornoLote);
            return;
        }

        // PASSO 3 - PRINCIPAL, MONTA O LOTE RPS
        try {
            // The origin is passed as TELA and the third argument as null. Only ZalletoExceptionWS
            // is turned into a failed lot here; any other exception propagates to processarPagina.
            ejbProcessarLoteBean
                    .processar(enviarLoteRpsEnvio.getLoteRps(), liLotenotafiscal, null, OrigemServicoEnum.TELA);
        } catch (ZalletoExceptionWS fe) {
            // Errors tied to a specific RPS go to the lot message list, and all other errors go to
            // the general list. Both lists reach the stored JALNEMEX response.
            if (fe.getTcIdentificacaoRps() != null) {
                listaMensagemRetornoLote.getMensagemRetorno()
                        .add(MontaMensagemRetorno.getTcMensagemRetornoLoteZalletoException(fe));
            } else {
                listaMensagemRetorno.getMensagemRetorno()
                        .add(MontaMensagemRetorno.getTcMensagemRetornoZalletoException(fe));
            }
            this.atualizaLoteGeraTramite(Boolean.FALSE, liLotenotafiscal, listaMensagemRetorno,
                    listaMensagemRetornoLote);
            return;
        }

        // Reached only when every step passed, so the lot is marked successful and both message
        // lists are still empty.
        atualizaLoteGeraTramite(Boolean.TRUE, liLotenotafiscal, listaMensagemRetorno, listaMensagemRetornoLote);
    }

    private void processaLote(RecepcionarLoteDpsEnvio recepcionarLoteDpsEnvio,
                              LiLotenotafiscal liLotenotafiscal,
                              ListaMensagemRetorno listaMensagemRetorno,
                              ListaMensagemRetornoLote listaMensagemRetornoLote) {

                    // CNPJ is used when it holds non-blank text; a null or whitespace-only CNPJ
                    // falls back to the CPF.
                    String cnpjCpf = StringUtils.defaultIfBlank(recepcionarLoteDpsEnvio.getLoteDps().getCNPJ(), recepcionarLoteDpsEnvio.getLoteDps().getCPF()) ;
        ContribuinteVO contribuinteVO;
        try {
            // Unlike the RPS path, no validation step runs before this lookup; the municipal
            // registration comes from the DPS lot's IM field.
            contribuinteVO = ejbUsuario.getCadastroCnpjInscricaoMunicipalWS(
                    cnpjCpf,
                    recepcionarLoteDpsEnvio.getLoteDps().getIM());
        } catch (ZalletoExceptionWS fe) {
            listaMensagemRetorno.getMensagemRetorno()
                    .add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
            this.atualizaLoteGeraTramite(Boolean.FALSE, liLotenotafiscal, listaMensagemRetorno,
                    listaMensagemRetornoLote);
            return;
        }

        // PASSO 2 - VALIDA SE O CONTRIBUINTE ENCONTRADO ESTÁ HABILITADO A
        // UTILIZAR O ISSWEB ATRAVÉS DA WS
        if (contribuinteVO == null) {
            this.atualizaLoteGeraTramite(false, liLotenotafiscal, listaMensagemRetorno,
                    listaMensagemRetornoLote);
            return;
        }

        try {
            this.ejbWS.validarUsoNfseWS(contribuinteVO, Operacao.EMITIR);
        } catch (ZalletoException fe) {
            listaMensagemRetorno.getMensagemRetorno()
                    .add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
            this.atualizaLoteGeraTramite(Boolean.FALSE, liLotenotafiscal, listaMensagemRetorno,
                    listaMensagemRetornoLote);
            return;
        }

        // PASSO 3 - PRINCIPAL, MONTA O LOTE RPS
        try {
            // The DPS processor takes no origin argument; errors are then split between the two
            // lists by whether an RPS identification is present, as on the JALNEMEX path.
            ejbProcessarLoteDPSBean
                    .processar(recepcionarLoteDpsEnvio.getLoteDps(), liLotenotafiscal, null);
        } catch (ZalletoExceptionWS fe) {
            if (fe.getTcIdentificacaoRps() != null) {
                listaMensagemRetornoLote.getMensagemRetorno()
                        .add(MontaMensagemRetorno.getTcMensagemRetornoLoteZalletoException(fe));
            } else {
                listaMensagemRetorno.getMensagemRetorno()
                        .add(MontaMensagemRetorno.getTcMensagemRetornoZalletoException(fe));
            }
            this.atualizaLoteGeraTramite(false, liLotenotafiscal, listaMensagemRetorno,
                    listaMensagemRetornoLote);
            return;
        }

        // Reached only when all steps passed, so the lot is marked successful with no error XML.
        atualizaLoteGeraTramite(true, liLotenotafiscal, listaMensagemRetorno, listaMensagemRetornoLote);
    }


    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    private void atualizaLoteGeraTramite(boolean sucesso,
                                         LiLotenotafiscal liLotenotafiscal,
                                         ListaMensagemRetorno listaMensagemRetorno,
                                         ListaMensagemRetornoLote listaMensagemRetornoLote) {
        GrProtocoloIss protocolo;

        // The protocol is reloaded by the code held on the lot, with a fixed first key of 1. The
        // result may be null, which the response and tramite steps below allow for.
        protocolo = ejbProtocolo.queryGrProtocoloIssFindById(Integer.valueOf(1), liLotenotafiscal.getGrProtocoloIss().getCodPrt());

        // The response format follows the lot type, matching the parser chosen in processar.
        if (TipoNfseWS.of(liLotenotafiscal.getTipoLoteLnf()) == TipoNfseWS.NACIONAL) {
            RecepcionarLoteDpsSincronoResposta recepcionarLoteDpsSincronoResposta = null;

            // On success no response is built, and the error XML is cleared below.
            if (!sucesso) {
                recepcionarLoteDpsSincronoResposta = new RecepcionarLoteDpsSincronoResposta();
                recepcionarLoteDpsSincronoResposta
                        .setDataRecebimento(LoteRpsUtil.getDataRecebimentoLote());
                recepcionarLoteDpsSincronoResposta
                        .setNumeroLote(BigInteger.valueOf(liLotenotafiscal.getLiLotenotafiscalPK().getLoteLnf()));

                recepcionarLoteDpsSincronoResposta
                        .setProtocolo(protocolo != null ? String.valueOf(protocolo.getCodPrt()) : null);
                // Only the general message list is converted to the national type and stored. The
                // lot message list is not part of the DPS response, but it still reaches the
                // tramite text through montaStringErros.
                recepcionarLoteDpsSincronoResposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagemRetorno.getMensagemRetorno()));
            }
            // Success and failure map to the same two statuses on both paths, and the tramite
            // below uses them too.
            liLotenotafiscal.setStatusLnfEnum(
                    sucesso ? StatusProcessamento.PROCESSADO_COM_SUCESSO : StatusProcessamento.PROCESSADO_COM_FALHAS);
            liLotenotafiscal
                    .setXmlerrosLnf(!sucesso
                            ? LoteRpsUtil.marshal(recepcionarLoteDpsSincronoResposta, RecepcionarLoteDpsSincronoResposta.class)
                            : null);
        } else {
            EnviarLoteRpsSincronoResposta enviarLoteRpsSincronoResposta = null;

            if (!sucesso) {
                enviarLoteRpsSincronoResposta = new EnviarLoteRpsSincronoResposta();
                enviarLoteRpsSincronoResposta
                        .setDataRecebimento(LoteRpsUtil.getDataRecebimentoLote());
                enviarLoteRpsSincronoResposta
                        .setNumeroLote(BigInteger.valueOf(liLotenotafiscal.getLiLotenotafiscalPK().getLoteLnf()));

                enviarLoteRpsSincronoResposta
                        .setProtocolo(protocolo != null ? String.valueOf(protocolo.getCodPrt()) : null);
                // The JALNEMEX response keeps both message lists as they were filled.
                enviarLoteRpsSincronoResposta.setListaMensagemRetorno(listaMensagemRetorno);
                enviarLoteRpsSincronoResposta.setListaMensagemRetornoLote(listaMensagemRetornoLote);
            }
            liLotenotafiscal.setStatusLnfEnum(
                    sucesso ? StatusProcessamento.PROCESSADO_COM_SUCESSO : StatusProcessamento.PROCESSADO_COM_FALHAS);
            liLotenotafiscal
                    .setXmlerrosLnf(!sucesso ? LoteRpsUtil.marshal(enviarLoteRpsSincronoResposta) : null);
        }


        // The status and error XML set above are persisted before the tramite, so the lot is
        // updated even when no protocol was found.
        ejbLoteNotaFiscal.atualizarStatusLote(liLotenotafiscal);

        // PASSO 4 - ACRESCENTA UM TRAMITE AO PROTOCOLO
        String erros = null;
        if (!sucesso) {
            // The error text joins both message lists; on success it stays null.
            erros = LoteRpsUtil.montaStringErros(listaMensagemRetorno, listaMensagemRetornoLote);
        }

        // Without a protocol the lot keeps its new status, but no tramite is added.
        if (protocolo != null) {
            ejbProtocolo.gerarTramite(protocolo,
                    sucesso ? StatusProcessamento.PROCESSADO_COM_SUCESSO : StatusProcessamento.PROCESSADO_COM_FALHAS,
                    erros);
        }
        // Logged once for each finished lot, whether it succeeded or failed.
        Logger.getLogger(ExecutarFilaLoteAssincronoBean.class.getName()).info("LOTE FINALIZADO...");
    }

}
