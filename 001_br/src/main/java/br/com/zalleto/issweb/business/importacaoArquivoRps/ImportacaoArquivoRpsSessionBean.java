/*
 * Turns an uploaded NFS-e request XML into a call on the matching web-service bean and returns
 * that bean's response as a temporary XML file. processar picks the request class from the servico
 * code and unmarshals the bytes through criarLeitorXml. It then invokes the bean with screen
 * origin and the logged user, and passes the response to gerarFile in its own argument slot. The
 * class default is no transaction, but processar itself requires one, so the delegated beans share
 * it.
 */
package br.com.zalleto.issweb.business.importacaoArquivoRps;

import br.com.zalleto.issweb.business.ws.nfse.SessionBeanCancelarNfse;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanGerarNfse;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanSubstituirNfse;
import br.com.zalleto.issweb.business.ws.nfse.lote.RecepcionarLoteRpsSincronoBean;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.util.enums.ServicosWSEnum;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.CancelarNfseEnvio;
import br.org.jalnemex.nfse.CancelarNfseResposta;
import br.org.jalnemex.nfse.EnviarLoteRpsSincronoEnvio;
import br.org.jalnemex.nfse.EnviarLoteRpsSincronoResposta;
import br.org.jalnemex.nfse.GerarNfseEnvio;
import br.org.jalnemex.nfse.GerarNfseResposta;
import br.org.jalnemex.nfse.SubstituirNfseEnvio;
import br.org.jalnemex.nfse.SubstituirNfseResposta;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class ImportacaoArquivoRpsSessionBean implements ImportacaoArquivoRpsSessionBeanLocal {

    @EJB
    private RecepcionarLoteRpsSincronoBean ejbRecepcionarLoteRpsSincronoBean;
    @EJB
    private SessionBeanGerarNfse ejbGerarNfse;
    @EJB
    private SessionBeanSubstituirNfse ejbSubstituirNfse;
    @EJB
    private SessionBeanCancelarNfse ejbCancelarNfse;

    /**
     * This overrides the class-level NOT_SUPPORTED, so each import runs in a transaction that is
     * joined or started.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @Override
    public File processar(final byte[] xmlEnvio, final String servico, final Object usuarioLogadoPk) throws ZalletoException {

        try {

            // Each branch follows the same steps: build a context for the request type, unmarshal
            // it, delegate, and write the reply. A servico value that matches none of the four
            // falls through and returns null.
            if (ServicosWSEnum.RECEPCIONAR_LOTE_RPS_SINCRONO.getValor().equals(servico)) {
                /* Enviar lote rps sincrono*/
                JAXBContext jc = JAXBContext.newInstance(EnviarLoteRpsSincronoEnvio.class);
                Unmarshaller um = jc.createUnmarshaller();
                EnviarLoteRpsSincronoEnvio enviarLoteRpsSincronoEnvio
                        = (EnviarLoteRpsSincronoEnvio) um.unmarshal(criarLeitorXml(xmlEnvio));

                // The two nulls and OrigemServicoEnum.TELA mark this as a screen upload rather
                // than a web-service call. ZalletoException from the bean propagates unchanged.
                EnviarLoteRpsSincronoResposta enviarLoteRpsSincronoResposta = ejbRecepcionarLoteRpsSincronoBean.recepcionarLoteRpsSincrono(enviarLoteRpsSincronoEnvio,
                        null, null, OrigemServicoEnum.TELA, usuarioLogadoPk);

                // Only the response's own slot is non-null, which tells gerarFile which type to
                // write.
                return gerarFile(enviarLoteRpsSincronoResposta, null, null, null);

            } else if (ServicosWSEnum.GERAR_NFSE.getValor().equals(servico)) {
                /* Gerar NFse*/
                JAXBContext jc = JAXBContext.newInstance(GerarNfseEnvio.class);
                Unmarshaller um = jc.createUnmarshaller();
                GerarNfseEnvio gerarNfseEnvio
                        = (GerarNfseEnvio) um.unmarshal(criarLeitorXml(xmlEnvio));

                GerarNfseResposta gerarNfseResposta = ejbGerarNfse.gerarNfse(gerarNfseEnvio, null,
                        null, OrigemServicoEnum.TELA, usuarioLogadoPk);

                return gerarFile(null, gerarNfseResposta, null, null);

            } else if (ServicosWSEnum.SUBSTITUIR_NFSE.getValor().equals(servico)) {
                /* Substituir NFSe*/
                JAXBContext jc = JAXBContext.newInstance(SubstituirNfseEnvio.class);
                Unmarshaller um = jc.createUnmarshaller();
                SubstituirNfseEnvio substituirNfseEnvio
                        = (SubstituirNfseEnvio) um.unmarshal(criarLeitorXml(xmlEnvio));

                SubstituirNfseResposta substituirNfseResposta = ejbSubstituirNfse.substituirNfse(substituirNfseEnvio, null,
                        null, OrigemServicoEnum.TELA, usuarioLogadoPk);

                return gerarFile(null, null, substituirNfseResposta, null);

            } else if (ServicosWSEnum.CANCELAR_NFSE.getValor().equals(servico)) {
                /* Cancelar NFSe*/
                JAXBContext jc = JAXBContext.newInstance(CancelarNfseEnvio.class);
                Unmarshaller um = jc.createUnmarshaller();
                CancelarNfseEnvio cancelarNfseEnvio
                        = (CancelarNfseEnvio) um.unmarshal(criarLeitorXml(xmlEnvio));

                CancelarNfseResposta cancelarNfseResposta = ejbCancelarNfse.cancelarNfse(cancelarNfseEnvio, null,
                        null, OrigemServicoEnum.TELA, usuarioLogadoPk);

                return gerarFile(null, null, null, cancelarNfseResposta);
            }

        } catch (JAXBException ex) {
            // Malformed or unexpected XML is reported with a message key. The cause text, such as
            // a parser error, is preferred over the JAXB message.
            if (ex.getCause() != null) {
                throw new ZalletoException("declaracao.importacao.arquivoForaPadrao.param", new Object[]{ex.getCause().toString()});
            } else {
                throw new ZalletoException("declaracao.importacao.arquivoForaPadrao.param", new Object[]{ex.getMessage()});
            }
        }

        // Reached only when servico matches no known service.
        return null;
    }

    /**
     * Cria um leitor do XML recebido sem resolver DTDs nem entidades externas
     */
    private XMLStreamReader criarLeitorXml(byte[] xml) throws JAXBException {
        // Disabling DTD support and external entities keeps the parser from loading anything
        // referenced inside the uploaded document. A stream error is rewrapped as JAXBException so
        // processar reports it like any other malformed input.
        XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        try {
            return factory.createXMLStreamReader(new ByteArrayInputStream(xml));
        } catch (XMLStreamException ex) {
            throw new JAXBException(ex);
        }
    }

    /**
     * Método que grava o objeto recebido em um File temporário
     */
    private File gerarFile(EnviarLoteRpsSincronoResposta enviarLoteRpsSincronoResposta, GerarNfseResposta gerarNfseResposta, SubstituirNfseResposta substituirNfseResposta, CancelarNfseResposta cancelarNfseResposta) {
        // Each call from processar sets exactly one argument. If several were non-null, each would
        // create its own file and only the last written would be returned.
        File file = null;
        try {

            if (enviarLoteRpsSincronoResposta != null) {
                /*  Cria um novo arquivo temporário  */
                file = File.createTempFile(EnviarLoteRpsSincronoResposta.class.getName() + System.currentTimeMillis(), ".xml");

                /* Cria o JAXBContext  */
                JAXBContext jaxbContext = JAXBContext.newInstance(EnviarLoteRpsSincronoResposta.class);

                /* Criar o Marshaller */
                Marshaller marshaller = jaxbContext.createMarshaller();
                // Formatted output only indents the XML. It does not change its content.
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                marshaller.marshal(enviarLoteRpsSincronoResposta, file);
            }

            if (gerarNfseResposta != null) {
                /*  Cria um novo arquivo temporário  */
                file = File.createTempFile(GerarNfseResposta.class.getName() + System.currentTimeMillis(), ".xml");

                /* Cria o JAXBContext  */
                JAXBContext jaxbContext = JAXBContext.newInstance(GerarNfseResposta.class);

                /* Criar o Marshaller */
                Marshaller marshaller = jaxbContext.createMarshaller();
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                marshaller.marshal(gerarNfseResposta, file);
            }

            if (substituirNfseResposta != null) {
                /*  Cria um novo arquivo temporário  */
                file = File.createTempFile(SubstituirNfseResposta.class.getName() + System.currentTimeMillis(), ".xml");

                /* Cria o JAXBContext  */
                JAXBContext jaxbContext = JAXBContext.newInstance(SubstituirNfseResposta.class);

                /* Criar o Marshaller */
                Marshaller marshaller = jaxbContext.createMarshaller();
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                marshaller.marshal(substituirNfseResposta, file);
            }

            if (cancelarNfseResposta != null) {
                /*  Cria um novo arquivo temporário  */
                file = File.createTempFile(CancelarNfseResposta.class.getName() + System.currentTimeMillis(), ".xml");

                /* Cria o JAXBContext  */
                JAXBContext jaxbContext = JAXBContext.newInstance(CancelarNfseResposta.class);

                /* Criar o Marshaller */
                Marshaller marshaller = jaxbContext.createMarshaller();
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                marshaller.marshal(cancelarNfseResposta, file);
            }

        } catch (IOException | JAXBException ex) {
            // Failures are logged, not thrown. If creating the temp file fails, the caller
            // receives null. If marshalling fails afterwards, the file reference is still
            // returned.
            Logger.getLogger(ImportacaoArquivoRpsSessionBean.class.getName()).log(Level.SEVERE, null, ex);
        }
        return file;
    }

}
