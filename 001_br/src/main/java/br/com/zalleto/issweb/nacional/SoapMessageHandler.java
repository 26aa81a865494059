/*
 * Captures each incoming SOAP envelope as text for the current thread and clears it when the
 * exchange closes. handleMessage runs for both directions but stores only inbound messages. close
 * runs at the end of the exchange and removes the thread-local value, so a pooled thread does not
 * carry one request's envelope into the next.
 */
package br.com.zalleto.issweb.nacional;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

/**
 * Handler of /handlers/handler-chain.xml: puts the envelope of each incoming request in
 * {@link SoapMessageHolder}, where the signature check of the DPS reads it.
 */
public class SoapMessageHandler implements SOAPHandler<SOAPMessageContext> {

    private static final Logger LOGGER = Logger.getLogger(SoapMessageHandler.class.getName());

    @Override
    public boolean handleMessage(SOAPMessageContext context) {
        // A missing outbound property fails Boolean.TRUE.equals, so that message is treated as
        // inbound.
        if (!Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY))) {
            // If serialization fails the holder gets null, so readers of SoapMessageHolder.get
            // must handle null.
            SoapMessageHolder.set(toString(context.getMessage()));
        }
        // Returning true lets the rest of the chain and the endpoint run.
        return true;
    }

    @Override
    public boolean handleFault(SOAPMessageContext context) {
        return true;
    }

    @Override
    public void close(MessageContext context) {
        SoapMessageHolder.remove();
    }

    @Override
    public Set<QName> getHeaders() {
        return null;
    }

    private static String toString(SOAPMessage message) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            message.writeTo(out);
            Object charset = message.getProperty(SOAPMessage.CHARACTER_SET_ENCODING);
            // The text is decoded with the message's declared charset, falling back to UTF-8, so
            // it matches the bytes writeTo produced.
            return out.toString(charset != null ? charset.toString() : "UTF-8");
        } catch (SOAPException | IOException e) {
            LOGGER.log(Level.SEVERE, "Falha ao ler a mensagem SOAP", e);
            return null;
        }
    }
}
