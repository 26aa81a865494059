/*
 * Handles the submission of a national DPS lot in a REQUIRED transaction. It checks, in order, the
 * XML structure, the SOAP signature (web-service origin only, when enabled in LiConfig), the
 * contributor registration, the contributor's right to emit through the national web service, and
 * the signer's permission. It then looks up a lot with the same number. A queued or processed lot
 * is reported back, a lot in any other status is queued again, and otherwise a new protocol and
 * lot are created as AGUARDANDO_PROCESSAMENTO. Every exit turns the accumulated Jalnemex-type
 * messages into the national message list.
 */
package br.com.zalleto.issweb.nacional;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.SessionBeanEmpresaLocal;
import br.com.zalleto.issweb.business.SessionBeanLoteNotaFiscal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.protocolo.SessionBeanProtocoloLocal;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanLoginWs;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanWS;
import br.com.zalleto.issweb.business.ws.nfse.lote.LoteRpsUtil;
import br.com.zalleto.issweb.enums.AssuntoProtocolo;
import br.com.zalleto.issweb.enums.StatusProcessamento;
import br.com.zalleto.issweb.enums.TipoNfseWS;
import br.com.zalleto.issweb.nacional.schema.ListaMensagens;
import br.com.zalleto.issweb.nacional.schema.RecepcionarLoteDpsEnvio;
import br.com.zalleto.issweb.nacional.schema.RecepcionarLoteDpsResposta;
import br.com.zalleto.issweb.persistence.GrProtocoloIss;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiLotenotafiscal;
import br.com.zalleto.issweb.persistence.LiLotenotafiscalPK;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.Operacao;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.issweb.ws.validacao.ValidarSignatureType;
import br.com.zalleto.issweb.ws.validacao.ValidarStructureXml;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang3.StringUtils;

@Stateless
@LocalBean
public class AsyncRecepcionarLoteDPSBean {

    private static final Logger log = Logger.getLogger(AsyncRecepcionarLoteDPSBean.class.getName());
    @EJB(name = "SessionBeanEmpresa")
    private SessionBeanEmpresaLocal ejbEmpresa;
    @EJB
    private SessionBeanLoginWs ejbLoginWs;
    @EJB
    private SessionBeanWS ejbWS;
    @EJB
    private SessionBeanLoteNotaFiscal ejbLoteNotaFiscal;
    @EJB(name = "SessionBeanProtocolo")
    private SessionBeanProtocoloLocal ejbProtocolo;
    @EJB(name = "SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuarios;
    @EJB(name = "SessionBeanConfig")
    private SessionBeanConfigLocal ejbConfig;

    /**
     * Each failed check returns at once, so later checks never run on invalid input. Only the
     * paths that reach an existing lot or create a protocol fill in the protocol key of the
     * response.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public RecepcionarLoteDpsResposta recepcionarLoteDPS(RecepcionarLoteDpsEnvio envio, OrigemServicoEnum origem) {
        final RecepcionarLoteDpsResposta resposta = new RecepcionarLoteDpsResposta();
        final List<TcMensagemRetorno> listaMensagensTipoJalnemex = new ArrayList<>();
        // Read once and consulted twice, before and after contributor validation, so both
        // signature steps follow the same flag.
        final LiConfig liConfig = ejbConfig.queryLiConfigFindOne();

        // On failure the validator has already added its messages. This response carries only
        // those messages, with no receipt date or lot number.
        if (!new ValidarStructureXml().validatorNacional(envio, listaMensagensTipoJalnemex)) {
            resposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
            return resposta;
        }

        String cnpjCpfAssinador = null;
        // For any other origin, or with the flag off, cnpjCpfAssinador stays null. The permission
        // check further down uses the same condition, so it never runs with a null signer.
        if (OrigemServicoEnum.WEB_SERVICE == origem && liConfig.isUtilizaAssinaturaws()) {
            // The signature is checked against the raw SOAP XML held by SoapMessageHolder, not
            // against the unmarshalled envio.
            String soapXml = SoapMessageHolder.get();
            cnpjCpfAssinador = new ValidarSignatureType().validarXmlSoap(soapXml, listaMensagensTipoJalnemex);
            // A null signer document means the signature was rejected, and the validator has
            // already recorded why.
            if (cnpjCpfAssinador == null) {
                resposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
                return resposta;
            }
        }

        // CNPJ wins unless blank: with a CNPJ of only spaces and a CPF of "123", "123" is used.
        // This value is also the one compared with the signer later.
        String cpfCnpjLote = StringUtils.defaultIfBlank(envio.getLoteDps().getCNPJ(), envio.getLoteDps().getCPF());
        ContribuinteVO contribuinteVO;
        try {
            // Resolves the contributor from the document and the municipal registration. A
            // ZalletoExceptionWS becomes a message built from its bundle key and parameters.
            contribuinteVO = ejbUsuarios.getCadastroCnpjInscricaoMunicipalWS(cpfCnpjLote, envio.getLoteDps().getIM());
        } catch (ZalletoExceptionWS fe) {
            listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
            resposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
            return resposta;
        }
        // Taken here so that the web-service error response and every later response carry the
        // same receipt timestamp.
        final XMLGregorianCalendar dataRecebimento = LoteRpsUtil.getDataRecebimentoLote();

        try {
            // A failure here, unlike the earlier ones, also returns the receipt date and lot
            // number, but no protocol.
            ejbWS.validarUsoNfseWS(contribuinteVO, Operacao.EMITIR, TipoNfseWS.NACIONAL);
        } catch (ZalletoException fe) {
            listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
            resposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
            resposta.setDataRecebimento(dataRecebimento);
            resposta.setNumeroLote(envio.getLoteDps().getNumeroLote());
            return resposta;
        }

        // Runs only after the contributor is resolved, and uses the signer document captured in
        // the first signature step.
        if (OrigemServicoEnum.WEB_SERVICE == origem && liConfig.isUtilizaAssinaturaws()) {
            if (!ejbLoginWs.assinadorTemPermissao(cnpjCpfAssinador, cpfCnpjLote, envio.getLoteDps().getIM(), listaMensagensTipoJalnemex)) {
                resposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
                return resposta;
            }
        }

        // The lookup key is module, contributor cadastro and lot number. A found lot
        // short-circuits protocol generation, so a resend never creates a second protocol.
        LiLotenotafiscal liLotenotafiscal = ejbLoteNotaFiscal.queryLiLotenotafiscalFindByLote(Constantes.MODULO_MOBILIARIO, contribuinteVO.getCadastro(), envio.getLoteDps().getNumeroLote().intValue());
        if (liLotenotafiscal != null) {
            // A lot still waiting is not touched: E178 is returned with the protocol key it
            // already has, and nothing is saved.
            if (StatusProcessamento.AGUARDANDO_PROCESSAMENTO == liLotenotafiscal.getStatusLnfEnum()) {
                listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetorno("E178", Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL));

                resposta.setDataRecebimento(dataRecebimento);
                resposta.setNumeroLote(envio.getLoteDps().getNumeroLote());
                resposta.setProtocolo(liLotenotafiscal.getGrProtocoloIss().getChavePrt());
                resposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
                return resposta;
            } else {
                // Reloads the full protocol by its key, so the returned or re-linked protocol is
                // the persisted one.
                GrProtocoloIss protocolo = ejbProtocolo.queryGrProtocoloIssFindProtocolo(liLotenotafiscal.getGrProtocoloIss().getChavePrt());

                if (StatusProcessamento.PROCESSADO_COM_SUCESSO == liLotenotafiscal.getStatusLnfEnum()) {
                    listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetorno("E233", Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL));
                    // montaRetorno reports the receipt date stored on the lot, not the
                    // dataRecebimento of this call.
                    return montaRetorno(resposta, liLotenotafiscal, envio, protocolo, NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
                } else {
                    // Any other status reuses the stored lot and its protocol. The resent XML
                    // overwrites the old one and the lot is queued again as
                    // AGUARDANDO_PROCESSAMENTO.
                    liLotenotafiscal.setStatusLnfEnum(StatusProcessamento.AGUARDANDO_PROCESSAMENTO);
                    liLotenotafiscal.setDtaAltLnf(new Date());
                    liLotenotafiscal.setLoginAltLnf("ISSWEB");
                    liLotenotafiscal.setGrProtocoloIss(protocolo);
                    liLotenotafiscal.setDatarecebimentoLnf(new Date());
                    liLotenotafiscal.setHorarecebimentoLnf(new Date());
                    // The protocol year comes from the current calendar year here, while a new lot
                    // takes the company exercise.
                    liLotenotafiscal.setAnoprotocoloLnf((Calendar.getInstance().get(Calendar.YEAR)));
                    // If gerarFile throws, the exception is only logged and salvarLote is skipped,
                    // yet the trâmite and the response below are still produced.
                    try {
                        liLotenotafiscal.setXmlLnf(LoteRpsUtil.gerarFile(envio));
                        ejbLoteNotaFiscal.salvarLote(liLotenotafiscal);
                    } catch (JAXBException ex) {
                        log.log(Level.SEVERE, null, ex);
                    }

                    // Records a step on the existing protocol with the waiting status and the
                    // messages collected so far, flattened by montaStringErros.
                    ejbProtocolo.gerarTramite(protocolo, StatusProcessamento.AGUARDANDO_PROCESSAMENTO, LoteRpsUtil.montaStringErros(listaMensagensTipoJalnemex));

                    resposta.setDataRecebimento(dataRecebimento);
                    resposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
                    resposta.setNumeroLote(envio.getLoteDps().getNumeroLote());
                    // The key goes through String.valueOf here, while the other paths pass it to
                    // setProtocolo directly.
                    resposta.setProtocolo(String.valueOf(protocolo.getChavePrt()));

                    return resposta;
                }
            }
        }

        GrProtocoloIss protocolo;
        try {
            // A new protocol is opened only for lot numbers not yet stored for this cadastro. Its
            // status is set to waiting, the same as the lot saved below.
            protocolo = ejbProtocolo.gerarProtocolo(contribuinteVO.getCodigoContribuinte(), AssuntoProtocolo.RECEPCIONAR_LOTE_SINCRONO, "recepcionarLoteRps", StatusProcessamento.AGUARDANDO_PROCESSAMENTO, Modulo.MOBILIARIO, contribuinteVO.getCadastro(), null);
        } catch (ZalletoException ex) {
            log.log(Level.SEVERE, null, ex);
            // Only the unconfigured-sector key maps to L78. Any other protocol failure returns
            // the exception's own message under the system error code EF001. isNotEmpty guards
            // against a null key.
            if (StringUtils.isNotEmpty(ex.getResource_bundle_key()) && ex.getResource_bundle_key().equals("protocolo.setorNaoConfigurado")) {
                listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetorno("L78"));
            } else {
                TcMensagemRetorno mensagemProtocolo = new TcMensagemRetorno();
                mensagemProtocolo.setCodigo("EF001");
                mensagemProtocolo.setMensagem(ex.getMessage());
                listaMensagensTipoJalnemex.add(mensagemProtocolo);
            }
            resposta.setDataRecebimento(dataRecebimento);
            resposta.setNumeroLote(envio.getLoteDps().getNumeroLote());
            resposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
            return resposta;
        }

        String exercicioEmpresa = ejbEmpresa.queryExercicioFindById();
        // A non-empty exercise string is parsed with Integer.parseInt, which throws
        // NumberFormatException for non-digits. A null or empty value falls back to the current
        // calendar year.
        int exercicio = !Utils.isNullOrEmpty(exercicioEmpresa) ? Integer.parseInt(exercicioEmpresa) : Calendar.getInstance().get(Calendar.YEAR);

        // The key holds the fixed first component 1, the module, the cadastro and the lot number,
        // the same values the earlier lookup used.
        final LiLotenotafiscal novoLote = new LiLotenotafiscal(new LiLotenotafiscalPK(1, Constantes.MODULO_MOBILIARIO, contribuinteVO.getCadastro(), envio.getLoteDps().getNumeroLote().intValue()));
        novoLote.setAnoprotocoloLnf(exercicio);
        novoLote.setDatarecebimentoLnf(new Date());
        novoLote.setHorarecebimentoLnf(new Date());
        novoLote.setGrProtocoloIss(protocolo);
        // The protocol's code is stored in its own column besides the entity link.
        novoLote.setCodPrtLnf(protocolo.getCodPrt());
        novoLote.setStatusLnfEnum(StatusProcessamento.AGUARDANDO_PROCESSAMENTO);
        novoLote.setXmlerrosLnf(null);
        // If XML generation throws, neither the XML nor the lot type is set, but the lot is still
        // saved below.
        try {
            novoLote.setXmlLnf(LoteRpsUtil.gerarFile(envio));
            novoLote.setTipoLoteLnf(String.valueOf(TipoNfseWS.NACIONAL.codigo));
        } catch (JAXBException ex) {
            log.log(Level.SEVERE, null, ex);
        }
        // Saved in the same REQUIRED transaction as the protocol, so both are committed or rolled
        // back together.
        ejbLoteNotaFiscal.salvarLote(novoLote);

        resposta.setDataRecebimento(dataRecebimento);
        // On success the list holds only whatever messages the earlier steps added without
        // failing, and may be empty.
        resposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
        resposta.setNumeroLote(envio.getLoteDps().getNumeroLote());
        resposta.setProtocolo(protocolo.getChavePrt());

        return resposta;
    }

    /**
     * Builds the response for a lot already processed. The receipt time comes from the stored lot.
     */
    private RecepcionarLoteDpsResposta montaRetorno(RecepcionarLoteDpsResposta recepcionarLoteDpsResposta, LiLotenotafiscal liLotenotafiscal, RecepcionarLoteDpsEnvio recepcionarLoteDpsEnvio, GrProtocoloIss protocolo, ListaMensagens listaMensagens) {
        XMLGregorianCalendar xmlData;

        GregorianCalendar gcData = new GregorianCalendar();
        gcData.setTimeInMillis(liLotenotafiscal.getDatarecebimentoLnf().getTime());
        try {
            xmlData = DatatypeFactory.newInstance().newXMLGregorianCalendar(gcData);
            // Clearing the timezone and milliseconds makes the date serialize as a plain local
            // date-time with whole seconds.
            xmlData.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
            xmlData.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);
            recepcionarLoteDpsResposta.setDataRecebimento(xmlData);
            recepcionarLoteDpsResposta.setNumeroLote(recepcionarLoteDpsEnvio.getLoteDps().getNumeroLote());
            recepcionarLoteDpsResposta.setProtocolo(protocolo.getChavePrt());
            recepcionarLoteDpsResposta.setListaMensagens(listaMensagens);
        } catch (DatatypeConfigurationException ex) {
            log.log(Level.SEVERE, null, ex);
        }
        return recepcionarLoteDpsResposta;
    }

}
