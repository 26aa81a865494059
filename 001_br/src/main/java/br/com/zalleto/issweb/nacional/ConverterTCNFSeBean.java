/*
 * Fetches a generated NFS-e from the national API set in LiConfig, keyed by the note code, and
 * turns it into a TCNFSe. The service answers with JSON holding Base64 text of a gzip-compressed
 * XML. gerarXmlNfse fetches and parses that JSON, the converteNota variants decode, decompress and
 * unmarshal it. One single-note variant throws ZalletoExceptionWS with N6 (no endpoint) or N8 (no
 * payload, I/O failure). The other adds the same codes to a caller-supplied list and returns null,
 * and the list variant calls it once per note.
 */
package br.com.zalleto.issweb.nacional;

import br.com.zalleto.issweb.nacional.schema.TCNFSe;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

@Stateless
@LocalBean
public class ConverterTCNFSeBean {

    private static final Logger log = Logger.getLogger(ConverterTCNFSeBean.class.getName());
    /**
     * Created once per bean instance and reused for every JSON response.
     */
    private final Gson gson = new GsonBuilder().create();

    /**
     * An unmarshalling failure does not throw. It yields null through unMarshaller, so a null
     * result can still come back without an exception.
     */
    public TCNFSe converteNota(LiConfig liConfig, LiNotafiscal liNotafiscal) throws ZalletoExceptionWS {
        try {
            if (StringUtils.isBlank(liConfig.getUrlApiNfseCnf())) {
                log.warning("Aviso: não é possível acessar a api do nfse nacional, pois o endpoint não está configurado!");
                throw new ZalletoExceptionWS("N6", null, liNotafiscal.getInfDPS());
            }
            final XmlBase64DTO xmlNfse = gerarXmlNfse(liConfig, liNotafiscal);
            if (xmlNfse == null || xmlNfse.getXmlBase64() == null) {
                throw new ZalletoExceptionWS("N8", null, liNotafiscal.getInfDPS());
            }

            // Base64 text is read as UTF-8 bytes, decoded to gzip bytes, decompressed to XML
            // bytes, then unmarshalled.
            return unMarshaller(NfseNacionalUtils.decompressGzip(Base64.decodeBase64(xmlNfse.getXmlBase64().getBytes(StandardCharsets.UTF_8))), TCNFSe.class);
        } catch (IOException e) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, "", e);
            throw new ZalletoExceptionWS("N8", null, liNotafiscal.getInfDPS());
        }
    }

    /**
     * Failures are reported by appending to the list and returning null. Only the catch branch
     * checks the list for null; the two earlier branches add to it directly.
     */
    public TCNFSe converteNota(LiConfig liConfig, LiNotafiscal liNotafiscal, boolean geradaWs, List<TcMensagemRetorno> listaMensagensTipoJalnemex) {
        try {
            if (StringUtils.isBlank(liConfig.getUrlApiNfseCnf())) {
                listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetornoZalletoException(new ZalletoExceptionWS("N6", null, Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL)));
                log.warning("Aviso: não é possível acessar a api do nfse nacional, pois o endpoint não está configurado!");
                return null;
            }
            final XmlBase64DTO xmlNfse = gerarXmlNfse(liConfig, liNotafiscal);
            if (xmlNfse == null || xmlNfse.getXmlBase64() == null) {
                listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetornoZalletoException(new ZalletoExceptionWS("N8", null, Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL)));
                return null;
            }

            return unMarshaller(NfseNacionalUtils.decompressGzip(Base64.decodeBase64(xmlNfse.getXmlBase64().getBytes(StandardCharsets.UTF_8))), TCNFSe.class);
        } catch (IOException e) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, "", e);
            if (listaMensagensTipoJalnemex != null) {
                listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetornoZalletoException(new ZalletoExceptionWS("N8", null, Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL)));
            }
            return null;
        }
    }

    /**
     * Returns one entry per input note, in order, with null where conversion failed. All messages
     * collect in the one shared list.
     */
    public List<TCNFSe> converteNota(LiConfig liConfig, List<LiNotafiscal> liNotafiscalList, boolean geradaWs, List<TcMensagemRetorno> listaMensagensTipoJalnemex) {
        List<TCNFSe> lista = new ArrayList<>();
        for (LiNotafiscal liNotafiscal : liNotafiscalList) {
            lista.add(converteNota(liConfig, liNotafiscal, geradaWs, listaMensagensTipoJalnemex));
        }
        return lista;
    }

    /**
     * A new JAXBContext is built on each call. A root wrapped in a JAXBElement is unwrapped,
     * otherwise the object is cast. Any JAXBException or IllegalArgumentException is logged and
     * gives null.
     */
    public <T> T unMarshaller(byte[] xml, Class<T> tClass) {
        try {
            JAXBContext jc = JAXBContext.newInstance(tClass);
            Unmarshaller um = jc.createUnmarshaller();
            Object t = um.unmarshal(new ByteArrayInputStream(xml));
            if (t instanceof JAXBElement) {
                return ((JAXBElement<T>) t).getValue();
            } else {
                return (T) t;
            }
        } catch (JAXBException | IllegalArgumentException ex) {
            log.log(Level.SEVERE, null, ex);
            return null;
        }
    }

    public XmlBase64DTO gerarXmlNfse(LiConfig liConfig, LiNotafiscal liNotafiscal) throws IOException {
        String url = liConfig.getUrlApiNfseCnf();
        // Makes sure exactly one slash joins base and path: a base of "x/api" becomes
        // "x/api/xml-nota/42" for note code 42.
        if (!url.endsWith("/")) {
            url += "/";
        }
        url += "xml-nota/" + liNotafiscal.getLiNotafiscalPK().getCodNfs();
        final HttpGet request = new HttpGet(URI.create(url));
        // Connect and socket timeouts of 5000 ms are set. The client and response are closed after
        // each call.
        try (CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(5000).setSocketTimeout(5000).build()).build();
                final CloseableHttpResponse response = client.execute(request)) {
            // The body is read with no explicit charset and the HTTP status is not checked. A body
            // that is not valid JSON is rethrown as IOException, which callers map to N8.
            return gson.fromJson(IOUtils.toString(response.getEntity().getContent()), XmlBase64DTO.class);
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }
}
