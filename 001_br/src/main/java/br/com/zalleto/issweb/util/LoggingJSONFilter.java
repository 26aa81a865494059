package br.com.zalleto.issweb.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.client.ClientRequestContext;
import javax.ws.rs.client.ClientRequestFilter;
import javax.ws.rs.client.ClientResponseContext;
import javax.ws.rs.client.ClientResponseFilter;

/**
 * Filtro do cliente JAX-RS que registra no log as requisicoes JSON enviadas aos servicos web
 * (metodo, endereco e corpo) e as respostas (status e corpo). O corpo da resposta e lido e
 * devolvido ao contexto, de modo que continua disponivel para quem chamou.
 */
public class LoggingJSONFilter implements ClientRequestFilter, ClientResponseFilter {

    private static final Logger LOGGER = Logger.getLogger(LoggingJSONFilter.class.getName());

    @Override
    public void filter(ClientRequestContext requestContext) throws IOException {
        LOGGER.log(Level.INFO, "Requisicao: {0} {1} {2}", new Object[]{requestContext.getMethod(), requestContext.getUri(),
            requestContext.hasEntity() ? String.valueOf(requestContext.getEntity()) : ""});
    }

    @Override
    public void filter(ClientRequestContext requestContext, ClientResponseContext responseContext) throws IOException {
        String corpo = "";
        if (responseContext.hasEntity()) {
            // The stream is read but not closed: closing the client's stream closes the response,
            // and the caller could no longer read the entity.
            InputStream entrada = responseContext.getEntityStream();
            byte[] bytes = entrada.readAllBytes();
            corpo = new String(bytes, StandardCharsets.UTF_8);
            responseContext.setEntityStream(new ByteArrayInputStream(bytes));
        }
        LOGGER.log(Level.INFO, "Resposta: {0} {1} {2}", new Object[]{responseContext.getStatus(), requestContext.getUri(), corpo});
    }
}
