/*
 * Invoice statuses keyed by a one-letter code, using the same codes as SituacaoNotasFiscaisEnum
 * plus "E". A static HashMap gives constant-time lookup by code.
 */
package br.com.zalleto.issweb.util.enums;

import java.util.HashMap;
import java.util.Map;

public enum StatusNotaFiscalEnum {
    NORMAL("N", "Normal"),
    CANCELADA("C", "Cancelada"),
    SUBSTITUIDA("S", "Substituida"),
    EXTRAVIADA("E", "Extraviada");

    private final String id;
    private final String descricao;

    StatusNotaFiscalEnum(final String id, final String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getId() {
        return id;
    }

    private static final Map<String, StatusNotaFiscalEnum> mapping = new HashMap();

    static {
        for (StatusNotaFiscalEnum status : StatusNotaFiscalEnum.values()) {
            mapping.put(status.getId(), status);
        }
    }

    public static StatusNotaFiscalEnum getStatus(String id) {
        StatusNotaFiscalEnum status = mapping.get(id);

        if (status == null) {
            // Unknown and null codes default to NORMAL, whereas SituacaoNotasFiscaisEnum.get
            // returns null, so a bad code reads here as a normal invoice.
            return StatusNotaFiscalEnum.NORMAL;
        }

        return status;
    }

}
