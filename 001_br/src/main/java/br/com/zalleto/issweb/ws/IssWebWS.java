/*
 * Receives NFS-e requests over SOAP, forwards each one unchanged to a dedicated session bean and
 * returns whatever that bean builds. Every operation follows the same sequence. It logs the start
 * time, then logs the caller's address taken from the servlet request behind the current message,
 * then delegates with the username, password and the WEB_SERVICE origin. The only operation with
 * its own error handling is the synchronous batch operation. It turns a concurrency timeout or a
 * rolled-back transaction into a normal JALNEMEX response with an error message instead of letting
 * the exception escape.
 */
package br.com.zalleto.issweb.ws;

import br.com.zalleto.issweb.business.ws.nfse.SessionBeanCancelarNfse;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanConsultarLoteRps;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanConsultarNfsePorFaixa;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanConsultarNfsePorRps;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanConsultarNfseServicoPrestado;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanConsultarNfseServicoTomado;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanGerarNfse;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanSubstituirNfse;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanWS;
import br.com.zalleto.issweb.business.ws.nfse.lote.LoteRpsUtil;
import br.com.zalleto.issweb.business.ws.nfse.lote.RecepcionarLoteRpsAssincronoBean;
import br.com.zalleto.issweb.business.ws.nfse.lote.RecepcionarLoteRpsSincronoBean;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.org.jalnemex.nfse.CancelarNfseEnvio;
import br.org.jalnemex.nfse.CancelarNfseResposta;
import br.org.jalnemex.nfse.ConsultarLoteRpsEnvio;
import br.org.jalnemex.nfse.ConsultarLoteRpsResposta;
import br.org.jalnemex.nfse.ConsultarNfseFaixaEnvio;
import br.org.jalnemex.nfse.ConsultarNfseFaixaResposta;
import br.org.jalnemex.nfse.ConsultarNfseRpsEnvio;
import br.org.jalnemex.nfse.ConsultarNfseRpsResposta;
import br.org.jalnemex.nfse.ConsultarNfseServicoPrestadoEnvio;
import br.org.jalnemex.nfse.ConsultarNfseServicoPrestadoResposta;
import br.org.jalnemex.nfse.ConsultarNfseServicoTomadoEnvio;
import br.org.jalnemex.nfse.ConsultarNfseServicoTomadoResposta;
import br.org.jalnemex.nfse.EnviarLoteRpsEnvio;
import br.org.jalnemex.nfse.EnviarLoteRpsResposta;
import br.org.jalnemex.nfse.EnviarLoteRpsSincronoEnvio;
import br.org.jalnemex.nfse.EnviarLoteRpsSincronoResposta;
import br.org.jalnemex.nfse.GerarNfseEnvio;
import br.org.jalnemex.nfse.GerarNfseResposta;
import br.org.jalnemex.nfse.ListaMensagemRetorno;
import br.org.jalnemex.nfse.SubstituirNfseEnvio;
import br.org.jalnemex.nfse.SubstituirNfseResposta;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Resource;
import javax.ejb.ConcurrentAccessTimeoutException;
import javax.ejb.EJB;
import javax.ejb.EJBTransactionRolledbackException;
import javax.ejb.Stateless;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

/**
 * Stateless bean exposed as a SOAP service. Every operation logs the call and the caller's
 * address, then hands the JALNEMEX request, the credentials and the WEB_SERVICE origin to a session
 * bean. This class checks no credentials itself.
 */
@Stateless()
@WebService(serviceName = "IssWebWS")
public class IssWebWS {

    /**
     * Shared by all operations. Each call writes two INFO records: one with the start time and one
     * with the caller description.
     */
    private final static Logger LOGGER = Logger.getLogger(IssWebWS.class.getName());

    @EJB
    SessionBeanWS ejbWS;

    //NFSE
    @EJB
    SessionBeanCancelarNfse ejbCancelarNfse;
    @EJB
    SessionBeanConsultarNfsePorRps ejbConsultarNfsePorRps;
    @EJB
    SessionBeanConsultarNfsePorFaixa ejbConsultarNfsePorFaixa;
    @EJB
    SessionBeanConsultarNfseServicoPrestado ejbConsultarNfseServicoPrestado;
    @EJB
    SessionBeanGerarNfse ejbGerarNfse;
    @EJB
    SessionBeanSubstituirNfse ejbSubstituirNfse;
    @EJB
    SessionBeanConsultarNfseServicoTomado ejbConsultarNfseServicoTomado;
    
    //Remessa
    @EJB
    private RecepcionarLoteRpsSincronoBean ejbRecepcionarLoteRpsSincronoBean;
    /**
     * The asynchronous receiver serves recepcionarLoteRps, and the synchronous receiver declared
     * just above serves recepcionarLoteRpsSincrono. The two batch operations differ mainly in
     * which bean they reach and in their request and response types.
     */
    @EJB
    private RecepcionarLoteRpsAssincronoBean ejbRecepcionarLoteRpsAssincronoBean;
    @EJB
    SessionBeanConsultarLoteRps ejbConsultarLoteRps;

    /**
     * Injected by the container. Its message context only describes a request while an operation
     * is running, which is the only time getRequestInfo reads it.
     */
    @Resource
    private WebServiceContext context;

    /**
     * The operation, action, element names and the JALNEMEX namespace make up the wire contract.
     * Renaming any of them changes the WSDL and breaks existing clients, even if the Java names
     * stay the same.
     */
    @WebMethod(operationName = "cancelarNfse", action = "cancelarNfse")
    @WebResult(name = "CancelarNfseResposta", targetNamespace = "http://www.jalnemex.org.br/nfse.xsd")
    public CancelarNfseResposta cancelarNfse(
            @WebParam(name = "CancelarNfseEnvio", targetNamespace = "http://www.jalnemex.org.br/nfse.xsd") CancelarNfseEnvio CancelarNfseEnvio,
            @WebParam(name = "username") String username,
            @WebParam(name = "password") String password) {
        LOGGER.log(Level.INFO, "Executando servico cancelarNfse as: {0}", new Date());
        // getRequestInfo returns null when no servlet request is attached, so this second record
        // may carry no address at all.
        LOGGER.log(Level.INFO, getRequestInfo());
        // The trailing null is a fifth argument that cancel, generate, replace and the synchronous
        // batch pass. The query operations and the asynchronous batch call beans that take only
        // four arguments.
        return ejbCancelarNfse.cancelarNfse(CancelarNfseEnvio, username, password, OrigemServicoEnum.WEB_SERVICE, null);
    }

    @WebMethod(operationName = "consultarLoteRps", action = "consultarLoteRps")
    @WebResult(name = "ConsultarLoteRpsResposta", targetNamespace = "http://www.jalnemex.org.br/nfse.xsd")
    public ConsultarLoteRpsResposta consultarLoteRps(
            @WebParam(name = "ConsultarLoteRpsEnvio", targetNamespace = "http://www.jalnemex.org.br/nfse.xsd") ConsultarLoteRpsEnvio consultarLoteRpsEnvio,
            @WebParam(name = "username") String username,
            @WebParam(name = "password") String password) {
        LOGGER.log(Level.INFO, "Executando servico consultarLoteRps as: {0}", new Date());
        LOGGER.log(Level.INFO, getRequestInfo());
        // There is no try/catch here or in the other query operations. An exception from the bean
        // propagates out of this method to the container, rather than being turned into a JALNEMEX
        // message list as in recepcionarLoteRpsSincrono.
        return ejbConsultarLoteRps.consultarLoteRps(consultarLoteRpsEnvio, username, password, OrigemServicoEnum.WEB_SERVICE);
    }

    @WebMethod(operationName = "consultarNfseServicoPrestado", action = "consultarNfseServicoPrestado")
    @WebResult(name = "ConsultarNfseServicoPrestadoResposta", targetNamespace = "http://www.jalnemex.org.br/nfse.xsd")
    public ConsultarNfseServicoPrestadoResposta consultarNfseServicoPrestado(
            @WebParam(name = "ConsultarNfseServicoPrestadoEnvio", targetNamespace = "http://www.jalnemex.org.br/nfse.xsd") ConsultarNfseServicoPrestadoEnvio consultarNfseServicoPrestadoEnvio,
            @WebParam(name = "username") String username,
            @WebParam(name = "password") String password) {
        LOGGER.log(Level.INFO, "Executando servico consultarNfseServicoPrestado as: {0}", new Date());
        LOGGER.log(Level.INFO, getRequestInfo());
        return ejbConsultarNfseServicoPrestado.consultarNfseServicoPrestado(consultarNfseServicoPrestadoEnvio, username, password, OrigemServicoEnum.WEB_SERVICE);
    }
    
    @WebMethod(operationName = "consultarNfseServicoTomado", action = "consultarNfseServicoTomado")
    @WebResult(name = "ConsultarNfseServicoTomadoResposta", targetNamespace = "http://www.jalnemex.org.br/nfse.xsd")
    public ConsultarNfseServicoTomadoResposta consultarNfseServicoTomado(
            @WebParam(name = "ConsultarNfseServicoTomadoEnvio", targetNamespace = "http://www.jalnemex.org.br/nfse.xsd") ConsultarNfseServicoTomadoEnvio consultarNfseServicoTomadoEnvio,
            @WebParam(name = "username") String username,
            @WebParam(name = "password") String password) {
        LOGGER.log(Level.INFO, "Executando servico consultarNfseServicoTomado as: {0}", new Date());
        LOGGER.log(Level.INFO, getRequestInfo());
        return ejbConsultarNfseServicoTomado.consultarNfseServicoTomado(consultarNfseServicoTomadoEnvio, username, password, OrigemServicoEnum.WEB_SERVICE);
    }

    @WebMethod(operationName = "consultarNfsePorFaixa", action = "consultarNfsePorFaixa")
    @WebResult(name = "ConsultarNfseFaixaResposta", targetNamespace = "http://www.jalnemex.org.br/nfse.xsd")
    public ConsultarNfseFaixaResposta consultarNfsePorFaixa(
            @WebParam(name = "ConsultarNfseFaixaEnvio", targetNamespace = "http://www.jalnemex.org.br/nfse.xsd") ConsultarNfseFaixaEnvio consultarNfseFaixaEnvio,
            @WebParam(name = "username") String username,
            @WebParam(name = "password") String password) {
        LOGGER.log(Level.INFO, "Executando servico consultarNfsePorFaixa as: {0}", new Date());
        LOGGER.log(Level.INFO, getRequestInfo());
        return ejbConsultarNfsePorFaixa.consultarNfsePorFaixa(consultarNfseFaixaEnvio, username, password, OrigemServicoEnum.WEB_SERVICE);
    }

    @WebMethod(operationName = "consultarNfsePorRps", action = "consultarNfsePorRps")
    @WebResult(name = "ConsultarNfseRpsResposta", targetNamespace = "http://www.jalnemex.org.br/nfse.xsd")
    public ConsultarNfseRpsResposta consultarNfsePorRps(
            @WebParam(name = "ConsultarNfseRpsEnvio", targetNamespace = "http://www.jalnemex.org.br/nfse.xsd") ConsultarNfseRpsEnvio consultarNfseRpsEnvio,
            @WebParam(name = "username") String username,
            @WebParam(name = "password") String password) {
        LOGGER.log(Level.INFO, "Executando servico consultarNfsePorRps as: {0}", new Date());
        LOGGER.log(Level.INFO, getRequestInfo());
        return ejbConsultarNfsePorRps.consultarNfsePorRps(consultarNfseRpsEnvio, username, password, OrigemServicoEnum.WEB_SERVICE);
    }

    @WebMethod(operationName = "recepcionarLoteRps", action = "recepcionarLoteRps")
    @WebResult(name = "EnviarLoteRpsResposta", targetNamespace = "http://www.jalnemex.org.br/nfse.xsd")
    public EnviarLoteRpsResposta recepcionarLoteRps(
            @WebParam(name = "EnviarLoteRpsEnvio", targetNamespace = "http://www.jalnemex.org.br/nfse.xsd") EnviarLoteRpsEnvio enviarLoteRpsEnvio,
            @WebParam(name = "username") String username,
            @WebParam(name = "password") String password) {
        LOGGER.log(Level.INFO, "Executando servico recepcionarLoteRps as: {0}", new Date());
        LOGGER.log(Level.INFO, getRequestInfo());
        // This reaches the asynchronous receiver even though the operation name has no suffix. Its
        // reply is the EnviarLoteRpsResposta type, not the synchronous variant.
        return ejbRecepcionarLoteRpsAssincronoBean.recepcionarLoteRps(enviarLoteRpsEnvio, username, password, OrigemServicoEnum.WEB_SERVICE);
    }

    @WebMethod(operationName = "gerarNfse", action = "gerarNfse")
    @WebResult(name = "GerarNfseResposta", targetNamespace = "http://www.jalnemex.org.br/nfse.xsd")
    public GerarNfseResposta gerarNfse(
            @WebParam(name = "GerarNfseEnvio", targetNamespace = "http://www.jalnemex.org.br/nfse.xsd") GerarNfseEnvio gerarNfseEnvio,
            @WebParam(name = "username") String username,
            @WebParam(name = "password") String password) {
        LOGGER.log(Level.INFO, "Executando servico gerarNfse as: {0}", new Date());
        LOGGER.log(Level.INFO, getRequestInfo());
        // The Envio object is passed as received. Any validation of its content, and of the
        // credentials, happens inside the session bean.
        return ejbGerarNfse.gerarNfse(gerarNfseEnvio, username, password, OrigemServicoEnum.WEB_SERVICE, null);
    }

    @WebMethod(operationName = "substituirNfse", action = "substituirNfse")
    @WebResult(name = "SubstituirNfseResposta", targetNamespace = "http://www.jalnemex.org.br/nfse.xsd")
    public SubstituirNfseResposta substituirNfse(
            @WebParam(name = "SubstituirNfseEnvio", targetNamespace = "http://www.jalnemex.org.br/nfse.xsd") SubstituirNfseEnvio substituirNfseEnvio,
            @WebParam(name = "username") String username,
            @WebParam(name = "password") String password) {
        LOGGER.log(Level.INFO, "Executando servico substituirNfse as: {0}", new Date());
        LOGGER.log(Level.INFO, getRequestInfo());
        return ejbSubstituirNfse.substituirNfse(substituirNfseEnvio, username, password, OrigemServicoEnum.WEB_SERVICE, null);
    }
    
    @WebMethod(operationName = "recepcionarLoteRpsSincrono", action = "recepcionarLoteRpsSincrono")
    @WebResult(name = "EnviarLoteRpsSincronoResposta", targetNamespace = "http://www.jalnemex.org.br/nfse.xsd")
    public EnviarLoteRpsSincronoResposta recepcionarLoteRpsSincrono(
            @WebParam(name = "EnviarLoteRpsSincronoEnvio", targetNamespace = "http://www.jalnemex.org.br/nfse.xsd") EnviarLoteRpsSincronoEnvio EnviarLoteRpsSincronoEnvio,
            @WebParam(name = "username") String username,
            @WebParam(name = "password") String password) {
        LOGGER.log(Level.INFO, "Executando servico recepcionarLoteRpsSincrono as: {0}", new Date());
        LOGGER.log(Level.INFO, getRequestInfo());
        // Only these two EJB exceptions are caught. They occur when the receiving bean cannot be
        // entered within its concurrent access timeout, or when its transaction was rolled back.
        // Any other exception still propagates to the container.
        try {
            return ejbRecepcionarLoteRpsSincronoBean.recepcionarLoteRpsSincrono(EnviarLoteRpsSincronoEnvio, username, password, OrigemServicoEnum.WEB_SERVICE, null);            
        } catch (ConcurrentAccessTimeoutException | javax.ejb.EJBTransactionRolledbackException e) {            
            // The fallback reply has the same shape as a normal one. The client still gets a
            // well-formed response carrying an error message, a receipt date and, when it can be
            // read, its own batch number.
            EnviarLoteRpsSincronoResposta enviarLoteRpsSincronoResposta = new EnviarLoteRpsSincronoResposta();
            ListaMensagemRetorno listaMensagemRetorno = new ListaMensagemRetorno();
            // FIO01 is a message code that MontaMensagemRetorno turns into the returned message
            // entry. The list holds only this one entry.
            listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("FIO01"));
            enviarLoteRpsSincronoResposta.setListaMensagemRetorno(listaMensagemRetorno);
            // The receipt date comes from the same LoteRpsUtil helper rather than from new Date(),
            // so the fallback reply takes its date from that helper.
            enviarLoteRpsSincronoResposta.setDataRecebimento(LoteRpsUtil.getDataRecebimentoLote());
            // Both null checks are needed because the request may be absent or may lack its
            // LoteRps element. A batch numbered 42 gets 42 back; a request without LoteRps gets a
            // null batch number instead of a NullPointerException inside the catch block.
            enviarLoteRpsSincronoResposta.setNumeroLote(EnviarLoteRpsSincronoEnvio != null && EnviarLoteRpsSincronoEnvio.getLoteRps() != null ?  EnviarLoteRpsSincronoEnvio.getLoteRps().getNumeroLote(): null);
            return enviarLoteRpsSincronoResposta;
        }
    }

    /**
     * Builds a one-line description of the caller for logging. It reads the remote IP, port and
     * host name from the HttpServletRequest that the JAX-WS runtime stores under SERVLET_REQUEST.
     */
    private String getRequestInfo() {

        final MessageContext messageContext = context.getMessageContext();

        // The message context or the servlet request can be missing, for example on a non-servlet
        // transport. Both checks fall through to null rather than throwing, so logging never stops
        // an operation here.
        if (messageContext != null) {
            HttpServletRequest request = (HttpServletRequest) messageContext.get(MessageContext.SERVLET_REQUEST);
            if (request != null) {
                return "IP: " + request.getRemoteAddr() + ", Port: " + request.getRemotePort() + ", Host: " + request.getRemoteHost();
            }
        }
        return null;
    }
}
