package br.com.zalleto.issweb.util;

import br.com.zalleto.issweb.nacional.schema.TCInfDPS;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.TcIdentificacaoRps;

/**
 * Excecao dos servicos web (NFS-e).
 *
 * <p>Leva o codigo de erro e a chave da mensagem no resource bundle, com os parametros da
 * mensagem. Nos bundles dos servicos web (RESOURCE_BUNDLE_WEBSERVICE, o padrao, e
 * RESOURCE_BUNDLE_WEBSERVICE_NACIONAL) o codigo e o proprio codigo informado e o texto esta em
 * "codigo.MENSAGEM" (os codigos "N-..." do padrao nacional sao a propria chave). Nos demais bundles
 * a chave e uma mensagem do sistema, devolvida com o codigo EF001.</p>
 *
 * <p>Pode levar a identificacao do RPS (lote ABRASF) ou a DPS (padrao nacional) que originou o
 * erro; a DPS faz a mensagem ser lida no bundle nacional.</p>
 */
public class ZalletoExceptionWS extends ZalletoException {

    private static final long serialVersionUID = 1L;

    private static final String CODIGO_ERRO_SISTEMA = "EF001";

    private String codigoErro;
    private String key;
    private Resource resource;
    private TcIdentificacaoRps tcIdentificacaoRps;
    private String idDPSNacional;

    public ZalletoExceptionWS(String resourceBundleKey) {
        this(resourceBundleKey, null, Resource.RESOURCE_BUNDLE_WEBSERVICE);
    }

    public ZalletoExceptionWS(String resourceBundleKey, Object[] params) {
        this(resourceBundleKey, params, Resource.RESOURCE_BUNDLE_WEBSERVICE);
    }

    /**
     * Encapsula a excecao do sistema, mantendo a chave e os parametros.
     *
     * @param e a excecao original
     */
    public ZalletoExceptionWS(ZalletoException e) {
        this(e.getResource_bundle_key(), e.getParams());
    }

    public ZalletoExceptionWS(String resourceBundleKey, Object[] params, Resource resource) {
        super(resourceBundleKey, params);
        this.resource = resource;
        if (resourceBundleKey != null) {
            if (resource == Resource.RESOURCE_BUNDLE_WEBSERVICE || resource == Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL) {
                this.codigoErro = resourceBundleKey;
                this.key = resourceBundleKey.startsWith("N-") ? resourceBundleKey : resourceBundleKey.concat(".MENSAGEM");
            } else {
                this.codigoErro = CODIGO_ERRO_SISTEMA;
                this.key = resourceBundleKey;
            }
        } else {
            this.codigoErro = CODIGO_ERRO_SISTEMA;
        }
    }

    public ZalletoExceptionWS(String resourceBundleKey, TcIdentificacaoRps tcIdentificacaoRps) {
        this(resourceBundleKey, null, tcIdentificacaoRps);
    }

    public ZalletoExceptionWS(String resourceBundleKey, Object[] params, TcIdentificacaoRps tcIdentificacaoRps) {
        this(resourceBundleKey, params);
        this.tcIdentificacaoRps = tcIdentificacaoRps;
    }

    public ZalletoExceptionWS(String resourceBundleKey, TCInfDPS infDPS) {
        this(resourceBundleKey, null, infDPS);
    }

    public ZalletoExceptionWS(String resourceBundleKey, Object[] params, TCInfDPS infDPS) {
        this(resourceBundleKey, params, Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL);
        this.idDPSNacional = infDPS != null ? infDPS.getId() : null;
    }

    public String getCodigoErro() {
        return codigoErro;
    }

    public String getKey() {
        return key;
    }

    public Resource getResource() {
        return resource;
    }

    public TcIdentificacaoRps getTcIdentificacaoRps() {
        return tcIdentificacaoRps;
    }

    public String getIdDPSNacional() {
        return idDPSNacional;
    }
}
