/*
 * Static helpers for NFS-e batch messages: they turn return-message objects into multi-line error
 * text, convert JAXB-bound batch objects to and from XML, and build a receipt timestamp. No state
 * is shared; every call creates its own JAXBContext. Failures are mostly logged or printed rather
 * than thrown. Callers get null from the unmarshal, gerarFile and timestamp methods, and whatever
 * text was written, possibly empty, from marshal. Output lines end with the platform line
 * separator, so the text differs between operating systems.
 */
package br.com.zalleto.issweb.business.ws.nfse.lote;

import br.com.zalleto.issweb.nacional.schema.RecepcionarLoteDpsEnvio;
import br.com.zalleto.issweb.util.enums.TipoRPS;
import br.com.zalleto.util.Formatacao;
import br.org.jalnemex.nfse.EnviarLoteRpsEnvio;
import br.org.jalnemex.nfse.ListaMensagemRetorno;
import br.org.jalnemex.nfse.ListaMensagemRetornoLote;
import br.org.jalnemex.nfse.TcMensagemRetorno;
import br.org.jalnemex.nfse.TcMensagemRetornoLote;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.stream.StreamResult;

/**
 * Holds only static members and no fields, so any method can be called on its own in any order.
 */
public class LoteRpsUtil {

    /**
     * Monta a string de erros passadas para dentro das lista de mensagens e
     * lista de mensagens de lote
     *
     * @param listaMensagemRetorno
     * @param listaMensagemRetornoLote
     * @return
     */
    public static String montaStringErros(ListaMensagemRetorno listaMensagemRetorno, ListaMensagemRetornoLote listaMensagemRetornoLote) {
        // The first list is read without a null check and must be non-null. The batch list may be
        // null, in which case only plain messages are written. Each plain message becomes one line
        // such as "Código Erro=E1 Mensagem=... Correção=...".
        StringBuilder sb = new StringBuilder();
        if (!listaMensagemRetorno.getMensagemRetorno().isEmpty()) {
            for (TcMensagemRetorno tcMensagemRetorno : listaMensagemRetorno.getMensagemRetorno()) {
                sb.append("Código Erro=").append(tcMensagemRetorno.getCodigo()).append(" Mensagem=").append(tcMensagemRetorno.getMensagem()).append(" Correção=").append(tcMensagemRetorno.getCorrecao());
                sb.append(System.getProperty("line.separator"));
            }
        }

        if ((listaMensagemRetornoLote != null) && !listaMensagemRetornoLote.getMensagemRetorno().isEmpty()) {
            for (TcMensagemRetornoLote tcMensagemRetornoLote : listaMensagemRetornoLote.getMensagemRetorno()) {
                // Only the codes 1, 2 and 3 are passed to TipoRPS.getTipoRps. Any other code, for
                // example 4, is printed as Tipo=Invalido. Each entry's getIdentificacaoRps() must
                // be non-null, since it is dereferenced several times.
                String tipoRps = ((tcMensagemRetornoLote.getIdentificacaoRps().getTipo() == 1) || (tcMensagemRetornoLote.getIdentificacaoRps().getTipo() == 2) || (tcMensagemRetornoLote.getIdentificacaoRps().getTipo() == 3)) ? TipoRPS.getTipoRps(tcMensagemRetornoLote.getIdentificacaoRps().getTipo()).getDescricao() : "Invalido";
                // Produces, for example, "Número RPS=15 Serie=A Tipo=<descrição> E10-mensagem",
                // with the code and message joined by a hyphen.
                sb.append("Número RPS=").append(tcMensagemRetornoLote.getIdentificacaoRps().getNumero()).append(" Serie=").append(tcMensagemRetornoLote.getIdentificacaoRps().getSerie()).append(" Tipo=").append(tipoRps).append(" ");
                sb.append(tcMensagemRetornoLote.getCodigo()).append("-").append(tcMensagemRetornoLote.getMensagem());
                sb.append(System.getProperty("line.separator"));
            }
        }
        return sb.toString();
    }

    /**
     * Monta a string de erros pelas mensagens passadas
     *
     * @param tcMensagemRetorno
     * @param tcMensagemRetornoLote
     * @return
     */
    public static String montaStringErros(TcMensagemRetorno tcMensagemRetorno, TcMensagemRetornoLote tcMensagemRetornoLote) {
        // Each argument is optional. Both null gives an empty string. Both present gives two
        // lines, the plain message before the batch message.
        StringBuilder sb = new StringBuilder();
        if (tcMensagemRetorno != null) {
            sb.append("Código Erro=").append(tcMensagemRetorno.getCodigo()).append(" Mensagem=").append(tcMensagemRetorno.getMensagem()).append(" Correção=").append(tcMensagemRetorno.getCorrecao());
            sb.append(System.getProperty("line.separator"));
        }

        if (tcMensagemRetornoLote != null) {
            // Same type-code check as the list variant: codes outside 1 to 3 print as Invalido
            // instead of being looked up.
            String tipoRps = ((tcMensagemRetornoLote.getIdentificacaoRps().getTipo() == 1) || (tcMensagemRetornoLote.getIdentificacaoRps().getTipo() == 2) || (tcMensagemRetornoLote.getIdentificacaoRps().getTipo() == 3)) ? TipoRPS.getTipoRps(tcMensagemRetornoLote.getIdentificacaoRps().getTipo()).getDescricao() : "Invalido";
            sb.append("Número RPS=").append(tcMensagemRetornoLote.getIdentificacaoRps().getNumero()).append(" Serie=").append(tcMensagemRetornoLote.getIdentificacaoRps().getSerie()).append(" Tipo=").append(tipoRps).append(" ");
            sb.append(tcMensagemRetornoLote.getCodigo()).append("-").append(tcMensagemRetornoLote.getMensagem());
            sb.append(System.getProperty("line.separator"));
        }
        return sb.toString();
    }

    /**
     * Monta a String de erros a partir de uma lista TcMensagemRetorno do tipo
     * Jalnemex
     *
     * @param listaMensagensTipoJalnemex
     * @return
     */
    public static String montaStringErros(List<TcMensagemRetorno> listaMensagensTipoJalnemex) {
        // The list must be non-null. An empty list yields an empty string.
        StringBuilder sb = new StringBuilder();
        if (!listaMensagensTipoJalnemex.isEmpty()) {
            for (TcMensagemRetorno tcMensagemRetorno : listaMensagensTipoJalnemex) {
                sb.append("Código Erro=").append(tcMensagemRetorno.getCodigo()).append(" Mensagem=").append(tcMensagemRetorno.getMensagem()).append(" Correção=").append(tcMensagemRetorno.getCorrecao());
                sb.append(System.getProperty("line.separator"));
            }
        }
        return sb.toString();
    }

    /**
     * Realiza o marshalling do objeto que representa o XML para String
     *
     * @param loteRpsRespostaObject
     * @return
     */
    public static String marshal(Object loteRpsRespostaObject) {
        StringWriter out = new StringWriter();
        try {
            // The context is built from the package name, so any root type generated in that
            // package can be marshalled, not just batch responses. On failure, the stack trace
            // goes to standard output and the partial or empty text is returned.
            JAXBContext context = JAXBContext.newInstance("br.org.jalnemex.nfse");
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(loteRpsRespostaObject, new StreamResult(out));
        } catch (PropertyException e) {
            e.printStackTrace(System.out);
        } catch (JAXBException e) {
            e.printStackTrace(System.out);
        }
        return out.toString();
    }

    public static <T> String marshal(T jaxbObject, Class<T> classe) {
        StringWriter out = new StringWriter();
        try {
            // This context only knows classe and the types reachable from it. An object of an
            // unrelated type makes marshal fail, and the method then returns the text written so
            // far.
            JAXBContext context = JAXBContext.newInstance(classe);
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(jaxbObject, new StreamResult(out));
        } catch (JAXBException e) {
            e.printStackTrace(System.out);
        }
        return out.toString();
    }

    public static EnviarLoteRpsEnvio unMarshaller(byte[] xml) {
        try {
            JAXBContext jc = JAXBContext.newInstance(EnviarLoteRpsEnvio.class);
            Unmarshaller um = jc.createUnmarshaller();
            // DTDs e entidades externas desabilitados
            XMLInputFactory xif = XMLInputFactory.newFactory();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            // The cast assumes the root element maps to EnviarLoteRpsEnvio. A different root
            // raises ClassCastException, which is not among the caught exceptions. Malformed XML
            // is logged and yields null.
            EnviarLoteRpsEnvio loteRpsEnvio = (EnviarLoteRpsEnvio) um.unmarshal(xif.createXMLStreamReader(new ByteArrayInputStream(xml)));
            return loteRpsEnvio;
        } catch (JAXBException | XMLStreamException | IllegalArgumentException ex) {
            Logger.getLogger(LoteRpsUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public static RecepcionarLoteDpsEnvio unMarshallerDPS(byte[] xml) {
        try {
            JAXBContext jc = JAXBContext.newInstance(RecepcionarLoteDpsEnvio.class);
            Unmarshaller um = jc.createUnmarshaller();
            // DTDs e entidades externas desabilitados
            XMLInputFactory xif = XMLInputFactory.newFactory();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            // Same parsing rules as unMarshaller, but for the DPS batch root. Callers must treat
            // null as a parse failure.
            RecepcionarLoteDpsEnvio recepcionarLoteDpsEnvio = (RecepcionarLoteDpsEnvio) um.unmarshal(xif.createXMLStreamReader(new ByteArrayInputStream(xml)));
            return recepcionarLoteDpsEnvio;
        } catch (JAXBException | XMLStreamException | IllegalArgumentException ex) {
            Logger.getLogger(LoteRpsUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public static byte[] gerarFile(EnviarLoteRpsEnvio enviarLoteRpsEnvio) throws JAXBException {
        byte[] xml = null;
        try {
            String prefix;
            // File.createTempFile rejects prefixes shorter than three characters. Shorter batch
            // numbers therefore go through Formatacao.lpad with "0" and 3; for example, 7 is
            // brought up to the three-character minimum. Numbers with three or more digits are
            // used as they are.
            if (enviarLoteRpsEnvio.getLoteRps().getNumeroLote().toString().length() < 3) {
                prefix = Formatacao.lpad(enviarLoteRpsEnvio.getLoteRps().getNumeroLote().toString(), "0", 3);
            } else {
                prefix = enviarLoteRpsEnvio.getLoteRps().getNumeroLote().toString();
            }

            // The file is created in the default temporary directory. The inner finally deletes it
            // even when marshalling or reading fails.
            File file = File.createTempFile(prefix, ".xml");
            try {
                JAXBContext jaxbContext = JAXBContext.newInstance(EnviarLoteRpsEnvio.class);

                Marshaller marshaller = jaxbContext.createMarshaller();
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

                // Write to File
                marshaller.marshal(enviarLoteRpsEnvio, file);

                // The marshalled XML is read back as raw bytes in the marshaller's output
                // encoding.
                xml = getBytesFromFile(file);
            } finally {
                file.delete();
            }

        } catch (IOException | JAXBException ex) {
            // JAXB and I/O errors are logged here, and xml stays null, so the declared
            // JAXBException does not reach callers from these steps.
            Logger.getLogger(LoteRpsUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        return xml;
    }

    public static byte[] gerarFile(RecepcionarLoteDpsEnvio recepcionarLoteDpsEnvio) throws JAXBException {
        byte[] xml = null;
        try {
            String prefix;
            // Same three-character prefix rule as the RPS variant, applied to the DPS batch
            // number.
            if (recepcionarLoteDpsEnvio.getLoteDps().getNumeroLote().toString().length() < 3) {
                prefix = Formatacao.lpad(recepcionarLoteDpsEnvio.getLoteDps().getNumeroLote().toString(), "0", 3);
            } else {
                prefix = recepcionarLoteDpsEnvio.getLoteDps().getNumeroLote().toString();
            }

            File file = File.createTempFile(prefix, ".xml");
            try {
                JAXBContext jaxbContext = JAXBContext.newInstance(RecepcionarLoteDpsEnvio.class);

                Marshaller marshaller = jaxbContext.createMarshaller();
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

                // Write to File
                marshaller.marshal(recepcionarLoteDpsEnvio, file);

                xml = getBytesFromFile(file);
            } finally {
                // Deletes the temporary file whether or not reading succeeded.
                file.delete();
            }

        } catch (IOException | JAXBException ex) {
            // Errors are logged and null is returned to the caller.
            Logger.getLogger(LoteRpsUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        return xml;
    }

    private static byte[] getBytesFromFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        try {
            // Get the size of the file
            long length = file.length();

            // The array is sized from file.length(). The int cast limits this to files below about
            // 2 GB.
            byte[] bytes = new byte[(int) length];

            // Read in the bytes
            int offset = 0;
            int numRead = 0;
            // read may return fewer bytes than asked, so offset accumulates until the array is
            // full or read returns -1. For example, a 1000-byte file read as 600 and then 400 ends
            // with offset 1000.
            while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += numRead;
            }

            // Ensure all the bytes have been read in
            if (offset < bytes.length) {
                // Reached when the stream ends before the length reported earlier. The exception
                // goes to gerarFile, which logs it and returns null.
                throw new IOException("Could not completely read file " + file.getName());
            }

            return bytes;
        } finally {
            // The input stream is closed also when reading fails
            is.close();
        }
    }

    /**
     * Cria a data de recebimento do lote
     *
     * @return
     */
    public static XMLGregorianCalendar getDataRecebimentoLote() {
        // Takes the current instant in the JVM default time zone.
        GregorianCalendar gc = new GregorianCalendar();

        XMLGregorianCalendar dataRecebimento = null;
        try {
            dataRecebimento = DatatypeFactory.newInstance().newXMLGregorianCalendar(gc);
            // Clearing the time zone and milliseconds makes the lexical form carry only date and
            // time to the second, with no offset and no fraction.
            dataRecebimento.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
            dataRecebimento.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);
        } catch (DatatypeConfigurationException ex) {
            // If no DatatypeFactory can be created, the error is logged and null is returned.
            Logger.getLogger(RecepcionarLoteRpsSincronoBean.class.getName()).log(Level.SEVERE, null, ex);
        }
        return dataRecebimento;
    }
}
