/*
 * RPS document types keyed by a Byte code in a static map, with lookups by code or by exact label.
 */
package br.com.zalleto.issweb.util.enums;

import java.util.HashMap;
import java.util.Map;

public enum TipoRPS {

    RPS(new Byte("1"), "RPS"),
    NFCONJUGADA(new Byte("2"), "Nota Fiscal Conjugada (Mista)"),
    CUPOM(new Byte("3"), "Cupom");

    private final Byte id;
    private final String descricao;
    private static final Map<Byte, TipoRPS> mapping = new HashMap<>();

    static {
        for (TipoRPS tipoRps : values()) {
            mapping.put(tipoRps.getId(), tipoRps);
        }
    }

    private TipoRPS(Byte id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    /**
     * A null or unknown code throws, naming the code in the message.
     */
    public static TipoRPS getTipoRps(Byte id) {
        TipoRPS tipoRps = mapping.get(id);
        if (tipoRps == null) {
            throw new RuntimeException("Tipo Rps inválido :" + id);
        }
        return tipoRps;
    }

    public static TipoRPS getTipoRps(String descricao) {
        TipoRPS tipoRps = null;
        for (Map.Entry<Byte, TipoRPS> entry : mapping.entrySet()) {
            // Label match is exact and case-sensitive, e.g. "cupom" does not find CUPOM.
            if (entry.getValue().getDescricao().equals(descricao)) {
                tipoRps = entry.getValue();
            }
        }

        if (tipoRps == null) {
            // Unlike the code lookup, an unknown or null label falls back to RPS instead of
            // throwing.
            return TipoRPS.RPS;
        }

        return tipoRps;
    }

    public String getDescricao() {
        return descricao;
    }

    public Byte getId() {
        return id;
    }

}
