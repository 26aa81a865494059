/*
 * Handles one DPS submission from start to finish. It checks the XML structure and, when required,
 * the SOAP signature. It then validates the DPS into a note and checks that the signer may act for
 * the provider. Next it either substitutes an existing NFSe or saves a new one, and finally
 * converts the saved note into the national NFSe answer. Every step shares one message list in
 * JALNEMEX form: validators and catch blocks add to it, and it is converted to national messages
 * whenever the response is returned. The configuration record is read once per call and passed to
 * each step.
 */
package br.com.zalleto.issweb.nacional;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.ws.nfse.NotafiscalWSBean;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanLoginWs;
import br.com.zalleto.issweb.nacional.schema.RecepcionarDpsEnvio;
import br.com.zalleto.issweb.nacional.schema.RecepcionarDpsResposta;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalPK;
import br.com.zalleto.issweb.persistence.LiUsuarioPK;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.issweb.ws.validacao.ValidarSignatureType;
import br.com.zalleto.issweb.ws.validacao.ValidarStructureXml;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * Runs without a transaction, so any bean called here that requires one starts its own, and each
 * save commits or rolls back on its own.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanRecepcionarDPS {

    private static final Logger log = Logger.getLogger(SessionBeanRecepcionarDPS.class.getName());

    @EJB(name = "SessionBeanConfig")
    private SessionBeanConfigLocal ejbConfig;

    @EJB
    private ValidarDPSBean ejbValidarDPS;

    @EJB
    private NotafiscalWSBean ejbNotafiscalWSBean;

    @EJB
    private SessionBeanLoginWs ejbLoginWs;

    @EJB
    private ConverterTCNFSeBean ejbConverter;

    /**
     * Receives one DPS. Every failure returns early with messages only and no NFSe. Messages are
     * collected in JALNEMEX form and converted to the national form just before each return.
     */
    public RecepcionarDpsResposta recepcionarDPS(RecepcionarDpsEnvio recepcionarDpsEnvio, OrigemServicoEnum origem) {

        RecepcionarDpsResposta recepcionarDpsResposta = new RecepcionarDpsResposta();
        List<TcMensagemRetorno> listaMensagensTipoJalnemex = new ArrayList<>();
        // Read once so that every check in this call sees the same configuration.
        LiConfig liConfig = ejbConfig.queryLiConfigFindOne();

        // The validator adds its own structure errors to the list; on failure nothing else runs.
        if (!new ValidarStructureXml().validatorNacional(recepcionarDpsEnvio, listaMensagensTipoJalnemex)) {
            recepcionarDpsResposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
            return recepcionarDpsResposta;
        }

        // Stays null unless the signature branch runs. The permission check below uses the same
        // condition, so it is non-null there.
        String cnpjCpfAssinador = null;
        if (origem == OrigemServicoEnum.WEB_SERVICE && liConfig.isUtilizaAssinaturaws()) {
            String soapXml = SoapMessageHolder.get();
            // Takes the SOAP text from SoapMessageHolder and returns the signer's CPF or CNPJ, or
            // null after adding messages to the list.
            cnpjCpfAssinador = new ValidarSignatureType().validarXmlSoap(soapXml, listaMensagensTipoJalnemex);

            if (cnpjCpfAssinador == null) {
                recepcionarDpsResposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
                return recepcionarDpsResposta;
            }
        }

        LiNotafiscal liNotafiscal;
        LiUsuarioPK usupk = null;
        try {
            liNotafiscal = ejbValidarDPS.validarDPS(recepcionarDpsEnvio.getDPS(), usupk instanceof LiUsuarioPK ? usupk.getCodUsr() : null, liConfig);
        } catch (ZalletoExceptionWS fe) {
            listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetornoZalletoException(fe));
            recepcionarDpsResposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
            return recepcionarDpsResposta;
        }

        // A null note with no exception returns whatever messages were collected so far, which may
        // be none.
        if (liNotafiscal == null) {
            recepcionarDpsResposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
            return recepcionarDpsResposta;
        }

        // Permission is checked after validation, so the provider's CPF/CNPJ and IM are read from
        // a DPS that was already accepted.
        if (origem == OrigemServicoEnum.WEB_SERVICE && liConfig.isUtilizaAssinaturaws()) {
            String cpfCnpjPrestador = NfseNacionalUtils.cpfCnpj(recepcionarDpsEnvio.getDPS().getInfDPS().getPrest());
            if (!ejbLoginWs.assinadorTemPermissao(cnpjCpfAssinador, cpfCnpjPrestador, recepcionarDpsEnvio.getDPS().getInfDPS().getPrest().getIM(), listaMensagensTipoJalnemex)) {
                recepcionarDpsResposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
                return recepcionarDpsResposta;
            }
        }

        // A note that names one to replace goes to substitution. Before the call, its key is set
        // to 1 plus the code of the replaced note, and the note returned by the call replaces the
        // local one.
        if (liNotafiscal.getNotaParaSubstituir() != null) {
            liNotafiscal.setLiNotafiscalPK(new LiNotafiscalPK(1, liNotafiscal.getNotaParaSubstituir().getLiNotafiscalPK().getCodNfs()));
            try {
                liNotafiscal = ejbNotafiscalWSBean.substituirNFSeFromWS(liConfig, liNotafiscal, liNotafiscal.getMotivoCancelamentoSubstituicao());
            } catch (ZalletoException ex) {
                // The exception is rewrapped with its key and parameters against the admin
                // resource bundle, so the message text is looked up there.
                listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetornoZalletoException(new ZalletoExceptionWS(ex.getResource_bundle_key(), ex.getParams(), Resource.RESOURCE_BUNDLE_ADMIN)));
                recepcionarDpsResposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
                return recepcionarDpsResposta;
            }
        } else {
            try {
                ejbNotafiscalWSBean.salvarNFSeFromWS(liConfig, liNotafiscal);
            } catch (ZalletoException ex) {

                TcMensagemRetorno tcMensagemRetorno = MontaMensagemRetorno.getTcMensagemRetornoZalletoException(new ZalletoExceptionWS(ex));
                
                // When no text was found for the key, the raw key is sent as the message, so the
                // caller still gets an identifier for the failure.
                if(tcMensagemRetorno.getMensagem() == null){
                    tcMensagemRetorno.setMensagem(ex.getResource_bundle_key());
                }
                
                listaMensagensTipoJalnemex.add(tcMensagemRetorno);
                recepcionarDpsResposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
                return recepcionarDpsResposta;
            }
        }

        // The message list is passed in, so any messages the converter adds are returned next to
        // the NFSe.
        recepcionarDpsResposta.setNFSe(ejbConverter.converteNota(liConfig, liNotafiscal, true, listaMensagensTipoJalnemex));

        // On a run with no messages, the response's message list is left unset rather than set to
        // an empty list.
        if (!listaMensagensTipoJalnemex.isEmpty()) {
            recepcionarDpsResposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
        }
        return recepcionarDpsResposta;
    }

}
