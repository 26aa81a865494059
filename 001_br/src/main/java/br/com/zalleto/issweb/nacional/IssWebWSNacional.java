/*
 * Exposes five SOAP operations for the national NFS-e layout and passes each request straight to
 * an injected session bean. Every operation follows the same path: log the call time, log the
 * caller's network details from the current servlet request, then return the delegate bean's
 * response unchanged. Nothing is kept between calls except the container-injected beans and the
 * web-service context, so the operations have no required call order.
 */
package br.com.zalleto.issweb.nacional;

import br.com.zalleto.issweb.nacional.schema.ConsultarLoteDpsEnvio;
import br.com.zalleto.issweb.nacional.schema.ConsultarLoteDpsResposta;
import br.com.zalleto.issweb.nacional.schema.ConsultarNFSeEnvio;
import br.com.zalleto.issweb.nacional.schema.ConsultarNFSeResposta;
import br.com.zalleto.issweb.nacional.schema.RecepcionarDpsEnvio;
import br.com.zalleto.issweb.nacional.schema.RecepcionarDpsResposta;
import br.com.zalleto.issweb.nacional.schema.RecepcionarLoteDpsEnvio;
import br.com.zalleto.issweb.nacional.schema.RecepcionarLoteDpsResposta;
import br.com.zalleto.issweb.nacional.schema.RecepcionarLoteDpsSincronoEnvio;
import br.com.zalleto.issweb.nacional.schema.RecepcionarLoteDpsSincronoResposta;
import br.com.zalleto.issweb.nacional.schema.TCDPS;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.jws.HandlerChain;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.servlet.http.HttpServletRequest;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

/**
 * With the BARE parameter style, each operation's single parameter is the whole SOAP body element
 * named by its WebParam, and the reply is the element named by its WebResult. The handler chain
 * declared in the XML resource is applied to these messages, and XmlSeeAlso adds the listed schema
 * classes to the JAXB context.
 */
@Stateless
@WebService(serviceName = "IssWebWSNacional", name = "IssWebWSNacionalPortType", portName = "IssWebWSNacionalPort",
targetNamespace = "http://www.nfse.example/nfse-nacional")
@HandlerChain(file = "/handlers/handler-chain.xml")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso({RecepcionarDpsEnvio.class, RecepcionarDpsResposta.class, TCDPS.class})
public class IssWebWSNacional {

    private static final Logger LOGGER = Logger.getLogger(IssWebWSNacional.class.getName());

    @EJB
    private SessionBeanRecepcionarDPS ejbRecepcionarDPS;

    @EJB
    private AsyncRecepcionarLoteDPSBean ejbRecepcionarLoteDPS;

    @EJB
    private SyncRecepcionarLoteDPSBean ejbSyncRecepcionarLoteDPS;

    @EJB
    private SessionBeanConsultarLoteDPS ejbConsultarLoteDps;

    @EJB
    private SessionBeanConsultarNfseNacional ejbConsultarNfseNacional;

    // Injected by the container; getMessageContext on it reflects the request currently being
    // served, which is how getRequestInfo reaches the caller's address.
    @Resource
    private WebServiceContext context;

    // Receives a single DPS and returns whatever recepcionarDPS of the injected bean produces,
    // passing WEB_SERVICE as the origin.
    @WebMethod(operationName = "recepcionarDps", action = "recepcionarDPS")
    @WebResult(name = "RecepcionarDpsResposta", targetNamespace = "http://www.nfse.example/nfse-nacional")
    public RecepcionarDpsResposta recepcionarDps(
            @WebParam(name = "RecepcionarDpsEnvio", targetNamespace = "http://www.nfse.example/nfse-nacional") RecepcionarDpsEnvio recepcionarDpsEnvio) {
        // The date is passed as a log parameter, so it is formatted into {0} only when INFO is
        // enabled for this logger.
        LOGGER.log(Level.INFO, "Executando servico recepcionarDps as: {0}", new Date());
        // Logged as a separate record; when getRequestInfo returns null, this record carries a
        // null message.
        LOGGER.log(Level.INFO, getRequestInfo());
        return ejbRecepcionarDPS.recepcionarDPS(recepcionarDpsEnvio, OrigemServicoEnum.WEB_SERVICE);
    }

    // Batch counterpart of recepcionarDps: the whole RecepcionarLoteDpsEnvio goes to
    // ejbRecepcionarLoteDPS with the web-service origin, and that bean's response is returned as
    // is.
    @WebMethod(operationName = "recepcionarLoteDps", action = "recepcionarLoteDps")
    @WebResult(name = "RecepcionarLoteDpsResposta", targetNamespace = "http://www.nfse.example/nfse-nacional")
    public RecepcionarLoteDpsResposta recepcionarLoteDps(
            @WebParam(name = "RecepcionarLoteDpsEnvio", targetNamespace = "http://www.nfse.example/nfse-nacional") RecepcionarLoteDpsEnvio recepcionarLoteDpsEnvio) {
        LOGGER.log(Level.INFO, "Executando servico recepcionarLoteDps as: {0}", new Date());
        LOGGER.log(Level.INFO, getRequestInfo());
        return ejbRecepcionarLoteDPS.recepcionarLoteDPS(recepcionarLoteDpsEnvio, OrigemServicoEnum.WEB_SERVICE);
    }

    // Same pattern as recepcionarLoteDps, but the batch is handed to the bean injected as
    // ejbSyncRecepcionarLoteDPS, and its own response type is returned.
    @WebMethod(operationName = "recepcionarLoteDpsSincrono", action = "recepcionarLoteDpsSincrono")
    @WebResult(name = "RecepcionarLoteDpsSincronoResposta", targetNamespace = "http://www.nfse.example/nfse-nacional")
    public RecepcionarLoteDpsSincronoResposta recepcionarLoteDpsSincrono(
            @WebParam(name = "RecepcionarLoteDpsSincronoEnvio", targetNamespace = "http://www.nfse.example/nfse-nacional") RecepcionarLoteDpsSincronoEnvio recepcionarLoteDpsSincronoEnvio) {
        LOGGER.log(Level.INFO, "Executando servico recepcionarLoteDpsSincrono as: {0}", new Date());
        LOGGER.log(Level.INFO, getRequestInfo());
        return ejbSyncRecepcionarLoteDPS.recepcionarLoteDpsSincrono(recepcionarLoteDpsSincronoEnvio, OrigemServicoEnum.WEB_SERVICE);
    }

    // Batch lookup delegated to ejbConsultarLoteDps with the web-service origin.
    @WebMethod(operationName = "consultarLoteDps", action = "consultarLoteDps")
    @WebResult(name = "ConsultarLoteDpsResposta", targetNamespace = "http://www.nfse.example/nfse-nacional")
    public ConsultarLoteDpsResposta consultarLoteDps(
            @WebParam(name = "ConsultarLoteDpsEnvio", targetNamespace = "http://www.nfse.example/nfse-nacional") ConsultarLoteDpsEnvio consultarLoteDpsEnvio) {
        LOGGER.log(Level.INFO, "Executando servico consultarLoteDps as: {0}", new Date());
        LOGGER.log(Level.INFO, getRequestInfo());
        return ejbConsultarLoteDps.consultarLoteDps(consultarLoteDpsEnvio, OrigemServicoEnum.WEB_SERVICE);
    }

    // Unlike the other four operations, this one calls its delegate with the request alone and no
    // origin value.
    @WebMethod(operationName = "consultarNfse", action = "consultarNfse")
    @WebResult(name = "ConsultarNfseResposta", targetNamespace = "http://www.nfse.example/nfse-nacional")
    public ConsultarNFSeResposta consultarNfse(
            @WebParam(name = "ConsultarNfseEnvio", targetNamespace = "http://www.nfse.example/nfse-nacional") ConsultarNFSeEnvio consultarNfseEnvio) {
        LOGGER.log(Level.INFO, "Executando servico consultarNfse as: {0}", new Date());
        LOGGER.log(Level.INFO, getRequestInfo());
        return ejbConsultarNfseNacional.consultarNfse(consultarNfseEnvio);
    }

    // Builds "IP: <addr>, Port: <port>, Host: <host>" from the servlet request in the message
    // context. It returns null when either the message context or the servlet request is absent.
    // Per the servlet API, the host part may repeat the IP when the container does not resolve
    // names.
    private String getRequestInfo() {
        MessageContext messageContext = context.getMessageContext();
        if (messageContext != null) {
            HttpServletRequest request = (HttpServletRequest) messageContext.get(MessageContext.SERVLET_REQUEST);
            if (request != null) {
                return "IP: " + request.getRemoteAddr() + ", Port: " + request.getRemotePort() + ", Host: " + request.getRemoteHost();
            }
        }
        return null;
    }
}
