/*
 * Helpers around the NFS-e batch (lote RPS) JAXB types: they format returned error messages as
 * text, marshal objects to XML strings and bytes, and unmarshal an incoming batch. Every method is
 * static and independent of the others. marshal, unMarshaller and gerarFile log or print JAXB and
 * I/O failures and return an empty or null result instead of throwing.
 */
package br.com.zalleto.issweb.business.ws.nfse;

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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamResult;

public class LoteRpsUtil {

    /**
     * listaMensagemRetorno is read without a null check, so it must not be null, while
     * listaMensagemRetornoLote may be null. General messages come first, then per-RPS ones, and
     * each entry ends with the platform line separator.
     */
    public static String montaStringErros(ListaMensagemRetorno listaMensagemRetorno, ListaMensagemRetornoLote listaMensagemRetornoLote) {
        StringBuilder sb = new StringBuilder();
        if (!listaMensagemRetorno.getMensagemRetorno().isEmpty()) {
            for (TcMensagemRetorno tcMensagemRetorno : listaMensagemRetorno.getMensagemRetorno()) {
                sb.append("Código Erro=").append(tcMensagemRetorno.getCodigo()).append(" ")
                        .append("Mensagem=").append(tcMensagemRetorno.getMensagem()).append(" ")
                        .append("Correção=").append(tcMensagemRetorno.getCorrecao());
                sb.append(System.getProperty("line.separator"));
            }
        }
        if (listaMensagemRetornoLote != null && !listaMensagemRetornoLote.getMensagemRetorno().isEmpty()) {
            for (TcMensagemRetornoLote tcMensagemRetornoLote : listaMensagemRetornoLote.getMensagemRetorno()) {
                // Only RPS types 1, 2 and 3 are looked up in TipoRPS; any other value, such as 0
                // or 4, is written as "Invalido", so this method never passes getTipoRps another
                // type.
                String tipoRps = tcMensagemRetornoLote.getIdentificacaoRps().getTipo() != 1
                        && tcMensagemRetornoLote.getIdentificacaoRps().getTipo() != 2
                        && tcMensagemRetornoLote.getIdentificacaoRps().getTipo() != 3 ? "Invalido" : TipoRPS.getTipoRps(Byte.valueOf(tcMensagemRetornoLote.getIdentificacaoRps().getTipo())).getDescricao();
                sb.append("Número RPS=").append(tcMensagemRetornoLote.getIdentificacaoRps().getNumero()).append(" ")
                        .append("Serie=").append(tcMensagemRetornoLote.getIdentificacaoRps().getSerie()).append(" ")
                        .append("Tipo=").append(tipoRps).append(" ");
                sb.append(tcMensagemRetornoLote.getCodigo()).append("-").append(tcMensagemRetornoLote.getMensagem());
                sb.append(System.getProperty("line.separator"));
            }
        }
        return sb.toString();
    }

    public static String marshal(Object loteRpsRespostaObject) {
        StringWriter out = new StringWriter();
        try {
            // The context is built from the whole generated package, so any bound type in it can
            // be marshalled; on a JAXB error the stack trace goes to standard output and whatever
            // was written so far, possibly "", is returned.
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

    /**
     * Returns null after logging the cause when the bytes cannot be parsed as an
     * EnviarLoteRpsEnvio.
     */
    public static EnviarLoteRpsEnvio unMarshaller(byte [] xml) {
        try {
            JAXBContext jc = JAXBContext.newInstance(EnviarLoteRpsEnvio.class);
            Unmarshaller um = jc.createUnmarshaller();
            EnviarLoteRpsEnvio loteRpsEnvio = (EnviarLoteRpsEnvio) um.unmarshal(new ByteArrayInputStream(xml));
            return loteRpsEnvio;
        } catch (JAXBException | IllegalArgumentException ex) {
            Logger.getLogger(LoteRpsUtil.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
    
    public static byte [] gerarFile(EnviarLoteRpsEnvio enviarLoteRpsEnvio) throws JAXBException {
        byte [] xml = null;
        try {
            String prefix;
            // File.createTempFile rejects prefixes shorter than three characters, so a batch
            // number such as 12 (two digits) goes through Formatacao.lpad with "0" and 3, while
            // 1234 is used unchanged.
            if(enviarLoteRpsEnvio.getLoteRps().getNumeroLote().toString().length()<3)
                prefix = Formatacao.lpad(enviarLoteRpsEnvio.getLoteRps().getNumeroLote().toString(), "0", 3);
            else
                prefix = enviarLoteRpsEnvio.getLoteRps().getNumeroLote().toString();
            
            // Marshalling goes through a temporary file that the finally block deletes whether or
            // not marshalling and reading succeed; any IOException or JAXBException is logged and
            // the method returns null.
            File file = File.createTempFile(prefix, ".xml");
            try {
                JAXBContext jaxbContext = JAXBContext.newInstance(EnviarLoteRpsEnvio.class);
                Marshaller marshaller = jaxbContext.createMarshaller();
                // output pretty printed
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                marshaller.marshal(enviarLoteRpsEnvio, file);
                xml = getBytesFromFile(file);
            } finally {
                file.delete();
            }
        } catch (IOException | JAXBException ex) {
            Logger.getLogger(LoteRpsUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        return xml;
    }
    
    /**
     * The array is sized from file.length(), taken once, and the loop is needed because read may
     * return fewer bytes than requested; it stops when the array is full or when read reports end
     * of stream (-1).
     */
    private static byte[] getBytesFromFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        try {
            long length = file.length();
            byte[] bytes = new byte[(int) length];

            int offset = 0;
            int numRead = 0;

            while (offset < bytes.length
                    && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += numRead;
            }
            // Ensure all the bytes have been read in
            if (offset < bytes.length) {
                throw new IOException("Could not completely read file " + file.getName());
            }
            return bytes;
        } finally {
            // The stream is closed on every path, including the short-read exception.
            is.close();
        }
    }

}
