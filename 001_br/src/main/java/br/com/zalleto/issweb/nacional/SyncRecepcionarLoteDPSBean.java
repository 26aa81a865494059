/*
 * Receives a lot of DPS synchronously and answers with the NFSe produced, the messages, the lot
 * number and the protocol key. A call first checks the XML structure and, for web-service calls
 * with signing turned on, the SOAP signature. It then finds the contributor from the lot's CNPJ or
 * CPF and IM, and checks the signer's permission. The lot is looked up by module, contributor and
 * lot number. A lot that is waiting or already processed is answered at once, any other existing
 * lot is processed again, and a missing one gets a new protocol and lot record. After processing,
 * the protocol gets a step, the lot gets a status, and saved notes are converted to national NFSe.
 */
package br.com.zalleto.issweb.nacional;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.SessionBeanLoteNotaFiscal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.protocolo.SessionBeanProtocoloLocal;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanLoginWs;
import br.com.zalleto.issweb.business.ws.nfse.lote.LoteRpsUtil;
import br.com.zalleto.issweb.enums.AssuntoProtocolo;
import br.com.zalleto.issweb.enums.StatusProcessamento;
import br.com.zalleto.issweb.enums.TipoNfseWS;
import br.com.zalleto.issweb.nacional.schema.ListaMensagens;
import br.com.zalleto.issweb.nacional.schema.ListaNfse;
import br.com.zalleto.issweb.nacional.schema.Mensagem;
import br.com.zalleto.issweb.nacional.schema.RecepcionarLoteDpsSincronoEnvio;
import br.com.zalleto.issweb.nacional.schema.RecepcionarLoteDpsSincronoResposta;
import br.com.zalleto.issweb.nacional.schema.TCNFSe;
import br.com.zalleto.issweb.persistence.GrProtocoloIss;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiLotenotafiscal;
import br.com.zalleto.issweb.persistence.LiLotenotafiscalPK;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.issweb.ws.validacao.ValidarSignatureType;
import br.com.zalleto.issweb.ws.validacao.ValidarStructureXml;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.ejb.AccessTimeout;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.EJB;
import javax.ejb.Singleton;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import org.apache.commons.lang3.StringUtils;

/**
 * As a container-managed singleton with the default write lock, calls run one at a time, and a
 * caller waits up to 300 seconds for the lock. The lookup, creation and processing of a lot by one
 * request therefore never overlap with another request.
 */
@Singleton
@ConcurrencyManagement(ConcurrencyManagementType.CONTAINER)
@AccessTimeout(value = 300, unit = TimeUnit.SECONDS)
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SyncRecepcionarLoteDPSBean {

    @EJB
    private SessionBeanLoteNotaFiscal ejbLoteNotaFiscal;

    @EJB(name = "SessionBeanProtocolo")
    private SessionBeanProtocoloLocal ejbProtocolo;

    @EJB(name = "SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuarios;

    @EJB
    private SessionBeanLoginWs ejbLoginWs;

    @EJB
    private ProcessarLoteDPSBean ejbProcessarLoteDpsBean;

    @EJB(name = "SessionBeanConfig")
    private SessionBeanConfigLocal ejbConfig;

    @EJB
    private ConverterTCNFSeBean ejbConverterTCNFSeBean;

    public RecepcionarLoteDpsSincronoResposta recepcionarLoteDpsSincrono(RecepcionarLoteDpsSincronoEnvio envio, OrigemServicoEnum origem) {

        List<TcMensagemRetorno> listaMensagensTipoJalnemex = new ArrayList<>();
        LiConfig liConfig = ejbConfig.queryLiConfigFindOne();

        if (!new ValidarStructureXml().validatorNacional(envio, listaMensagensTipoJalnemex)) {
            return getRetorno(null, NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex), null, null);
        }

        String cnpjCpfAssinador = null;
        // Signing is switched on by the flag equal to "S". The signer's CPF or CNPJ is kept for
        // the permission check, which uses the same condition, so it is non-null there.
        if (origem == OrigemServicoEnum.WEB_SERVICE && "S".equals(liConfig.getUtilizaAssinaturawsCnf())) {
            String soapXml = SoapMessageHolder.get();
            cnpjCpfAssinador = new ValidarSignatureType().validarXmlSoap(soapXml, listaMensagensTipoJalnemex);
            if (cnpjCpfAssinador == null) {
                return getRetorno(null, NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex), null, null);
            }
        }

        // The lot's CNPJ is used unless it is blank, in which case the CPF is used; for example,
        // an empty CNPJ with CPF set yields the CPF.
        String cpfCnpjLote = StringUtils.defaultIfBlank(envio.getLoteDps().getCNPJ(), envio.getLoteDps().getCPF());
        ContribuinteVO contribuinteVO;
        try {
            contribuinteVO = ejbUsuarios.getCadastroCnpjInscricaoMunicipalWS(cpfCnpjLote, envio.getLoteDps().getIM());
        } catch (ZalletoExceptionWS fe) {
            listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetornoZalletoException(fe));
            return getRetorno(null, NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex), null, null);
        }
        // A null result with no exception returns only the messages gathered so far.
        if (contribuinteVO == null) {
            return getRetorno(null, NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex), null, null);
        }

        if (origem == OrigemServicoEnum.WEB_SERVICE && "S".equals(liConfig.getUtilizaAssinaturawsCnf())) {
            if (!ejbLoginWs.assinadorTemPermissao(cnpjCpfAssinador, cpfCnpjLote, envio.getLoteDps().getIM(), listaMensagensTipoJalnemex)) {
                return getRetorno(null, NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex), null, null);
            }
        }

        GrProtocoloIss protocolo = null;
        // The lookup key is the mobiliário module, the contributor's cadastro and the received lot
        // number read as an int.
        LiLotenotafiscal liLotenotafiscal = ejbLoteNotaFiscal.queryLiLotenotafiscalFindByLote(Constantes.MODULO_MOBILIARIO, contribuinteVO.getCadastro(), envio.getLoteDps().getNumeroLote().intValue());

        // An existing lot waiting (E178) or already processed (E233) adds a message and is
        // answered at once, without processing the lot again.
        if (liLotenotafiscal != null) {
            if (StatusProcessamento.AGUARDANDO_PROCESSAMENTO == liLotenotafiscal.getStatusLnfEnum()) {
                listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetorno("E178", Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL));
            } else if (StatusProcessamento.PROCESSADO_COM_SUCESSO == liLotenotafiscal.getStatusLnfEnum()) {
                listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetorno("E233", Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL));
            }
            // The protocol is loaded only when the lot holds a protocol code. Otherwise protocolo
            // stays null, and the status update at the end of a normal run is skipped.
            if (liLotenotafiscal.getCodPrtLnf() != null) {
                protocolo = ejbProtocolo.queryGrProtocoloIssFindProtocolo(liLotenotafiscal.getGrProtocoloIss().getChavePrt());
            }
            // Any other status falls through, and the same lot record, with its existing protocol,
            // is processed again.
            if (StatusProcessamento.AGUARDANDO_PROCESSAMENTO == liLotenotafiscal.getStatusLnfEnum()
                    || StatusProcessamento.PROCESSADO_COM_SUCESSO == liLotenotafiscal.getStatusLnfEnum()) {
                return getRetorno(null, NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex), liLotenotafiscal, protocolo);
            }
        } else {
            // The protocol is created before the lot because the lot stores its code. On failure,
            // the exception's own message is returned under the system error code EF001.
            try {
                protocolo = ejbProtocolo.gerarProtocolo(contribuinteVO.getCodigoContribuinte(),
                        AssuntoProtocolo.RECEPCIONAR_LOTE_SINCRONO, "recepcionarLoteRpsSincrono",
                        StatusProcessamento.AGUARDANDO_PROCESSAMENTO, Modulo.MOBILIARIO,
                        contribuinteVO.getCadastro(), null);
            } catch (ZalletoException ex) {
                TcMensagemRetorno mensagemProtocolo = new TcMensagemRetorno();
                mensagemProtocolo.setCodigo("EF001");
                mensagemProtocolo.setMensagem(ex.getMessage());
                listaMensagensTipoJalnemex.add(mensagemProtocolo);
                return getRetorno(null, NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex), null, null);
            }
            // The new lot is saved at once with status waiting, so a repeat of the same lot number
            // finds it and receives E178.
            liLotenotafiscal = gerarNovoLote(contribuinteVO.getCadastro(), envio.getLoteDps().getNumeroLote().intValue(), protocolo);
        }

        List<LiNotafiscal> notas;
        try {
            // Returns the notes built from the lot, each either saved or carrying its own error;
            // an exception here stops the whole lot.
            notas = ejbProcessarLoteDpsBean.processar(envio.getLoteDps(), liLotenotafiscal, null);
        } catch (ZalletoExceptionWS fe) {
            Mensagem msg = MontaMensagemRetorno.convertNacional(MontaMensagemRetorno.getTcMensagemRetornoZalletoException(fe));
            // When the exception carries a DPS id, it is attached so the caller knows which DPS
            // failed.
            if (fe.getIdDPSNacional() != null) {
                msg.setIdDPS(fe.getIdDPSNacional());
            }
            ListaMensagens listaMensagens = NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex);
            listaMensagens.getMensagem().add(msg);
            // The lot is marked as failed, with the message text as the protocol step's
            // description, and no NFSe list is returned.
            atualizar(liLotenotafiscal, protocolo, StatusProcessamento.PROCESSADO_COM_FALHAS, msg.getMensagem());
            return getRetorno(null, listaMensagens, liLotenotafiscal, protocolo);
        }

        ListaMensagens listaMensagens = new ListaMensagens();
        List<LiNotafiscal> notasSalvas = new ArrayList<>();
        // Example: 5 notes with 2 errors give 2 messages and 3 saved notes, so the status becomes
        // PROCESSADO_COM_FALHAS. With no errors all 5 are saved and the status becomes
        // PROCESSADO_COM_SUCESSO.
        for (LiNotafiscal nota : notas) {
            if (nota.getErroProcessamentoLote() != null) {
                listaMensagens.getMensagem().add(nota.getErroProcessamentoLote());
            } else {
                notasSalvas.add(nota);
            }
        }
        // Without a protocol, neither a protocol step nor a lot status is written for this run.
        if (protocolo != null) {
            if (notasSalvas.size() == notas.size()) {
                atualizar(liLotenotafiscal, protocolo, StatusProcessamento.PROCESSADO_COM_SUCESSO, null);
            } else {
                atualizar(liLotenotafiscal, protocolo, StatusProcessamento.PROCESSADO_COM_FALHAS, null);
            }
        }

        // A conversion failure adds a message and leaves that note out of the list, but the lot
        // status already written is not changed.
        List<TCNFSe> tcnfSeList = new ArrayList<>();
        for (LiNotafiscal nota : notasSalvas) {
            try {
                tcnfSeList.add(ejbConverterTCNFSeBean.converteNota(liConfig, nota));
            } catch (ZalletoExceptionWS e) {
                Mensagem msg = MontaMensagemRetorno.convertNacional(MontaMensagemRetorno.getTcMensagemRetornoZalletoException(e));
                if (e.getIdDPSNacional() != null) {
                    msg.setIdDPS(e.getIdDPSNacional());
                }
                listaMensagens.getMensagem().add(msg);
            }
        }

        // JALNEMEX messages are appended after the per-note messages.
        listaMensagens.getMensagem().addAll(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex).getMensagem());
        return getRetorno(tcnfSeList, listaMensagens, liLotenotafiscal, protocolo);
    }

    /**
     * A null note list leaves ListaNfse unset, while an empty list gives an empty ListaNfse. The
     * lot number comes from the lot key and the protocol from its key, each null when its argument
     * is null. The receipt date is taken from LoteRpsUtil on every call.
     */
    private RecepcionarLoteDpsSincronoResposta getRetorno(List<TCNFSe> tcnfSeList, ListaMensagens listaMensagens, LiLotenotafiscal liLotenotafiscal, GrProtocoloIss grProtocoloIss) {
        RecepcionarLoteDpsSincronoResposta resposta = new RecepcionarLoteDpsSincronoResposta();
        if (tcnfSeList != null) {
            ListaNfse listaNfse = new ListaNfse();
            listaNfse.getNFSe().addAll(tcnfSeList);
            resposta.setListaNfse(listaNfse);
        }
        resposta.setListaMensagens(listaMensagens);
        resposta.setDataRecebimento(LoteRpsUtil.getDataRecebimentoLote());
        resposta.setNumeroLote(liLotenotafiscal != null ? BigInteger.valueOf(liLotenotafiscal.getLiLotenotafiscalPK().getLoteLnf()) : null);
        resposta.setProtocolo(grProtocoloIss != null ? grProtocoloIss.getChavePrt() : null);
        return resposta;
    }

    /**
     * Records the status as a protocol step first, then stores the same status on the lot.
     */
    private void atualizar(LiLotenotafiscal liLotenotafiscal, GrProtocoloIss protocolo, StatusProcessamento status, String descricao) {
        ejbProtocolo.gerarTramite(protocolo, status, descricao);
        atualizarLote(liLotenotafiscal, status);
    }

    /**
     * Needs a non-null protocol, because the protocol's code is copied into the lot.
     */
    private LiLotenotafiscal gerarNovoLote(String cadastro, Integer numeroLoteRecebido, GrProtocoloIss protocoloIss) {
        LiLotenotafiscal liLotenotafiscal = new LiLotenotafiscal();
        // Uses Constantes.EXERCICIO as the year unless it is 0, in which case the current calendar
        // year is used.
        liLotenotafiscal.setAnoprotocoloLnf(Constantes.EXERCICIO != 0 ? Constantes.EXERCICIO : Calendar.getInstance().get(Calendar.YEAR));
        liLotenotafiscal.setDatarecebimentoLnf(new Date());
        // The date and time fields both take the current moment.
        liLotenotafiscal.setHorarecebimentoLnf(new Date());
        liLotenotafiscal.setLiLotenotafiscalPK(new LiLotenotafiscalPK(1, Constantes.MODULO_MOBILIARIO, cadastro, numeroLoteRecebido));
        liLotenotafiscal.setGrProtocoloIss(protocoloIss);
        liLotenotafiscal.setStatusLnfEnum(StatusProcessamento.AGUARDANDO_PROCESSAMENTO);
        liLotenotafiscal.setXmlerrosLnf(null);
        liLotenotafiscal.setTipoLoteLnf(String.valueOf(TipoNfseWS.NACIONAL.codigo));
        liLotenotafiscal.setCodPrtLnf(protocoloIss.getCodPrt());
        ejbLoteNotaFiscal.salvarLote(liLotenotafiscal);
        return liLotenotafiscal;
    }

    /**
     * Stamps the change date and the fixed login ISSWEB, sets the lot type to national again, and
     * saves.
     */
    private void atualizarLote(LiLotenotafiscal liLotenotafiscal, StatusProcessamento status) {
        liLotenotafiscal.setStatusLnfEnum(status);
        liLotenotafiscal.setDtaAltLnf(new Date());
        liLotenotafiscal.setLoginAltLnf("ISSWEB");
        liLotenotafiscal.setTipoLoteLnf(String.valueOf(TipoNfseWS.NACIONAL.codigo));
        ejbLoteNotaFiscal.salvarLote(liLotenotafiscal);
    }

}
