/*
 * Names the message and configuration bundles by dotted location, with RESOURCE_BUNDLE_ADMIN as
 * the result of any lookup that finds nothing.
 */
package br.com.zalleto.issweb.util.enums;

import br.com.zalleto.util.Utils;

public enum Resource {

    RESOURCE_BUNDLE_GERAL("br.com.zalleto.issweb.conf.msg.resources_geral"),
    RESOURCE_BUNDLE_ADMIN("br.com.zalleto.issweb.conf.msg.resources_admin"),
    RESOURCE_BUNDLE_PUBLIC("br.com.zalleto.issweb.conf.msg.resources_public"),
    RESOURCE_BUNDLE_WEBSERVICE("br.com.zalleto.issweb.conf.ws.resources_ws"),
    RESOURCE_BUNDLE_IMPORTACAO("br.com.zalleto.issweb.conf.importacao.resources_importacao"),
    RESOURCE_BUNDLE_DESIF("br.com.zalleto.issweb.conf.desif.resources_desif"),
    RESOURCE_BUNDLE_NFSE("br.com.zalleto.issweb.conf.nfse.validacao_nfse"),
    RESOURCE_BUNDLE_WEBSERVICE_NACIONAL("br.com.zalleto.issweb.conf.ws.resources_ws_nacional");

    private String localizacao;

    private Resource(String localizacao) {
        this.localizacao = localizacao;
    }

    public String getLocalizacao() {
        return localizacao;
    }

    /**
     * Reverse lookup by exact location string; null, empty or unknown locations return
     * RESOURCE_BUNDLE_ADMIN rather than null, so a miss looks the same as a real admin match.
     */
    public static Resource getResource(String localizacao) {
        // Checked first so equals below never runs on null.
        if (Utils.isNullOrEmpty(localizacao)) {
            return RESOURCE_BUNDLE_ADMIN;
        }

        for (Resource resource : values()) {
            if (localizacao.equals(resource.getLocalizacao())) {
                return resource;
            }
        }

        return RESOURCE_BUNDLE_ADMIN;
    }

}
