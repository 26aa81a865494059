/*
 * Validates an incoming NFS-e web-service request. It unmarshals the XML text with JAXB into the
 * request class chosen by the service, then checks either the signature or the structure.
 * Signature checking is chosen by a plain text search for "Signature" in the raw XML. Validators
 * write their findings into a fresh message list. The list is returned only on failure, and null
 * means the request passed.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.util.enums.ServicosWSEnum;
import br.com.zalleto.issweb.ws.validacao.ValidarSignatureType;
import br.com.zalleto.issweb.ws.validacao.ValidarStructureXml;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.CancelarNfseEnvio;
import br.org.jalnemex.nfse.EnviarLoteRpsSincronoEnvio;
import br.org.jalnemex.nfse.GerarNfseEnvio;
import br.org.jalnemex.nfse.ListaMensagemRetorno;
import br.org.jalnemex.nfse.SubstituirNfseEnvio;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.io.StringReader;
import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

/**
 * NOT_SUPPORTED suspends any caller transaction for the call. The code here only parses and
 * validates and uses no persistence context.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class ValidarxmlBean {

    /**
     * Unmarshalling runs before either check, so malformed XML surfaces as a ZalletoException
     * rather than as returned messages.
     */
    public List<TcMensagemRetorno> validate(ServicosWSEnum servicosWSEnum, String xml) throws ZalletoException {
        
        // Any occurrence of the word anywhere in the text, including in element content, routes
        // the request to signature validation.
        boolean validarAssinatura = xmlTemAssinatura(xml);
        
        Object conteudo = convertToObject(servicosWSEnum, xml);
        
        List<TcMensagemRetorno> tcMensagemRetornoList;
        if (validarAssinatura) {
            tcMensagemRetornoList = validateSignature(conteudo);
        } else {
            // Structure-only validation is told not to validate a signature.
            tcMensagemRetornoList = validateStructure(conteudo, Boolean.FALSE);
        }
        
        return tcMensagemRetornoList;
        
    }

    private boolean xmlTemAssinatura(String xml) {
        return xml.contains("Signature");
    }

    /**
     * The validator fills the list it is handed. That list is returned when the validator reports
     * invalid, and null otherwise.
     */
    private List<TcMensagemRetorno> validateStructure(Object conteudo, boolean validarAssinatura) {
        ListaMensagemRetorno listaMensagemRetorno = new ListaMensagemRetorno();
        ValidarStructureXml validarStructureXml = new ValidarStructureXml();
        boolean valid = validarStructureXml.validator(conteudo, listaMensagemRetorno.getMensagemRetorno(), validarAssinatura);
        if (!valid) {
            return listaMensagemRetorno.getMensagemRetorno();
        } else {
            return null;
        }
    }

    /**
     * The validator returns the signer's CPF/CNPJ. Only its absence matters here: null means
     * failure and yields the collected messages, and a found identifier is discarded.
     */
    private List<TcMensagemRetorno> validateSignature(Object conteudo) {
        ListaMensagemRetorno listaMensagemRetorno = new ListaMensagemRetorno();
        ValidarSignatureType validarSignatureType = new ValidarSignatureType();
        String cnpjCpfAssinador = validarSignatureType.validar(conteudo, conteudo.getClass(), listaMensagemRetorno.getMensagemRetorno());

        if (cnpjCpfAssinador == null) {
            return listaMensagemRetorno.getMensagemRetorno();
        }
        else {
            return null;
        }
    }

    /**
     * Each supported service maps to one JAXB root class, and a new JAXBContext is built on every
     * call. Four services are handled.
     */
    private Object convertToObject(ServicosWSEnum servicosWSEnum, String xml) throws ZalletoException {
        
        JAXBContext jc ;
        Unmarshaller um;
        
        try {
        	
        	if (ServicosWSEnum.RECEPCIONAR_LOTE_RPS_SINCRONO.equals(servicosWSEnum)) {

	            jc = JAXBContext.newInstance(EnviarLoteRpsSincronoEnvio.class);
		        um = jc.createUnmarshaller();
	
		        return um.unmarshal(new StringReader(xml));
		        
	        } else  if (ServicosWSEnum.GERAR_NFSE.equals(servicosWSEnum)) {
		            
		        jc = JAXBContext.newInstance(GerarNfseEnvio.class);
		        um = jc.createUnmarshaller();
		        
		        return um.unmarshal(new StringReader(xml));
	        	
	        } else  if (ServicosWSEnum.SUBSTITUIR_NFSE.equals(servicosWSEnum)) {
		            
		        jc = JAXBContext.newInstance(SubstituirNfseEnvio.class);
		        um = jc.createUnmarshaller();
		        
		        return um.unmarshal(new StringReader(xml));
	        	
	        } else  if (ServicosWSEnum.CANCELAR_NFSE.equals(servicosWSEnum)) {
		            
		        jc = JAXBContext.newInstance(CancelarNfseEnvio.class);
		        um = jc.createUnmarshaller();
		        
		        return um.unmarshal(new StringReader(xml));
	        	
	        } else {
	        	// Services outside the four above yield null content, which is passed on to the
	        	// validators.
	        	return null;
	        }
	        
            
        } catch (JAXBException ex) {
            // The cause's text is used when present, otherwise the exception message, as the
            // single parameter of the out-of-pattern message key.
            if (ex.getCause() != null) {
                throw new ZalletoException("declaracao.importacao.arquivoForaPadrao.param", new Object[]{ex.getCause().toString()});
            } else {
                throw new ZalletoException("declaracao.importacao.arquivoForaPadrao.param", new Object[]{ex.getMessage()});
            }
        }
    }
}
