/*
 * Validates a JAXB-bound object against XML Schema and reports any failure as an L4 message in the
 * caller's list, returning true only when validation passes. validator uses the bundled NFS-e
 * schema files: with the xmldsig schema when a signature is required, or a Signature-free schema
 * otherwise. validatorNacional uses a single schema found through the context class loader. Both
 * go through validator0, which compiles the schema under a class-wide lock and treats even a
 * warning as a failure.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.util.JAXBSource;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3._2000._09.xmldsig.KeyInfoType;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ValidarStructureXml {
	
	public static final Logger log = Logger.getLogger(ValidarStructureXml.class.getName());
	
	/**
	 * One factory shared by every instance; it is used only inside the synchronized block in
	 * validator0.
	 */
	private static final SchemaFactory schemaFactory = 
			SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
	
	public boolean validator(Object conteudo, List<TcMensagemRetorno> mensagemRetorno, boolean validarAssinatura) {
		// With validarAssinatura, the xmldsig schema is loaded along with the NFS-e schema.
		// Otherwise a schema without Signature is used. The schema files are read again on every call.
		return validator0( conteudo, mensagemRetorno, validarAssinatura,
				new Source[] { 
				        new StreamSource(resourceSystemId("/org/w3/_2000/_09/xmldsig/xmldsig-core-schema20020212.xsd")),
				        new StreamSource(resourceSystemId("/org/w3/_2000/_09/xmldsig/nfse v2 01.xsd"))
				},
				new Source[] {
				        new StreamSource(resourceSystemId("/org/w3/_2000/_09/xmldsig/nfse v2 01_semSignature.xsd")) 
				},
				null, null);
	}
	/**
	 * Always takes the signature branch, so only the URL is used; the resource is looked up again
	 * on each call.
	 */
	public boolean validatorNacional(Object conteudo, List<TcMensagemRetorno> mensagemRetorno) {
		return validator0( conteudo, mensagemRetorno, true,
				null, 
				null,
				Thread.currentThread().getContextClassLoader().getResource("nfse-nacional/zalleto/NFSeZalleto.xsd"), null);
	}
	
	private boolean validator0(Object conteudo, List<TcMensagemRetorno> mensagemRetorno, boolean validarAssinatura,
			Source[] xsdComSign, Source[] xsdNoSign, URL urlXsdComSign, URL urlXsdNoSign) {
		
		// A null object gets L4 with a fixed explanatory text instead of a schema error.
		if (conteudo == null) {
			mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("L4", 
                    new Object[]{"Conteúdo da Tag esperada está vazio. Analise o xml que sua aplicação está gerando."}));
			return false;
		}
		JAXBContext jc;
		try {
			// The context is built from the object's runtime class, and JAXBSource lets the
			// validator read the object as XML without first marshalling it to a string.
			jc = JAXBContext.newInstance(conteudo.getClass());
			JAXBSource source = new JAXBSource(jc, conteudo);
			// Schema compilation and validation both run inside the lock, so concurrent calls are
			// handled one after another.
			synchronized(ValidarStructureXml.class) {
				Schema schema;
		        if (validarAssinatura)
		            schema = xsdComSign != null ? 
		            		schemaFactory.newSchema(xsdComSign) : schemaFactory.newSchema(urlXsdComSign);
		        else
		            schema = xsdNoSign != null ? 
		            		schemaFactory.newSchema(xsdNoSign) : schemaFactory.newSchema(urlXsdNoSign);
		        
		        Validator validator = schema.newValidator();
		        // Rethrowing from all three callbacks stops at the first issue, warnings included,
		        // so each call adds at most one message.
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
		            // The reported text comes from the exception's cause, with newlines removed so
		            // it fits on one line.
		            String erro = spe.getCause().toString();
		            erro = erro.replaceAll("\\n", "");
		            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("L4", new Object[]{erro}));
		            return false;
		        }
			}	 		
		} catch (JAXBException | SAXException | IOException ex) {
			// Failures building the context, compiling the schema or reading schema files are
			// logged and reported as L4 with the exception's text.
			log.log(Level.SEVERE, null, ex);
			mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("L4", new Object[]{ex.toString()}));
			return false;
		}
		return true;
	}

    /**
     * Resolved through KeyInfoType's class loader; the leading slash makes the path absolute. The
     * schema factory opens and closes the resource itself.
     */
    private static String resourceSystemId(String path) {
        // Class.getResource returns null for a missing path, so a missing schema file fails here
        // with a NullPointerException before validator0 runs.
        return KeyInfoType.class.getResource(path).toExternalForm();
    }
}
