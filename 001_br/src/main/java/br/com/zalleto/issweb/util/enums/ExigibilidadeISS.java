/*
 * ISS exigibility cases with a Byte code and a label, looked up by code through a static map or by
 * label after normalising. Both lookups throw a RuntimeException instead of returning null, and
 * four cases are grouped as free of ISS.
 */
package br.com.zalleto.issweb.util.enums;

import br.com.zalleto.util.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum ExigibilidadeISS {

    EXIGIVEL(new Byte("1"), "Exigível"),
    NAOINCIDENCIA(new Byte("2"), "Não Incidência"),
    ISENCAO(new Byte("3"), "Isenção"),
    EXPORTACAO(new Byte("4"), "Exportação"),
    IMUNIDADE(new Byte("5"), "Imunidade"),
    EXIBILIDADESUSPENSADJ(new Byte("6"), "Exigibilidade Suspensa por Decisão Judicial"),
    EXIBILIDADESUSPENSAPA(new Byte("7"), "Exigibilidade Suspensa por Processo Administrativo");

    private final Byte id;
    private final String descricao;
    private static final Map<Byte, ExigibilidadeISS> mapping = new HashMap<>();

    static {
        for (ExigibilidadeISS exibilidade : values()) {
            mapping.put(exibilidade.getId(), exibilidade);
        }
    }

    public String getDescricao() {
        return descricao;
    }

    public Byte getId() {
        return id;
    }

    private ExigibilidadeISS(Byte id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    /**
     * Unknown and null codes both throw, since the map has no entry for them.
     */
    public static ExigibilidadeISS getExigibilidade(Byte id) {
        ExigibilidadeISS exig = mapping.get(id);
        if (exig == null) {
            throw new RuntimeException("Exigibilidade inválida! Deve conter um valor.");
        }
        return exig;
    }

    public static ExigibilidadeISS getExigibilidade(String descricao) {
        // A null label is left as is, matches nothing and throws below.
        if (!Utils.isNullOrEmpty(descricao)) {
            descricao = Utils.normalizarString(descricao).toUpperCase();
        }

        ExigibilidadeISS exig = null;
        for (Map.Entry<Byte, ExigibilidadeISS> entry : mapping.entrySet()) {
            // Each stored label goes through Utils.normalizarString and upper-casing like the
            // input, so case differences do not matter.
            if (Utils.normalizarString(entry.getValue().getDescricao()).toUpperCase().equals(descricao)) {
                exig = entry.getValue();
            }
        }

        if (exig == null) {
            throw new RuntimeException("Exigibilidade inválida! Deve conter um valor.");
        }

        return exig;
    }

    public static List<ExigibilidadeISS> getExigibilidadeLivreISS() {
        // EXIGIVEL and both suspended cases are left out; a new fixed-size list is built on each
        // call.
        return Arrays.asList(NAOINCIDENCIA, ISENCAO, EXPORTACAO, IMUNIDADE);
    }

    public static boolean isExigibilidadeLivreISS(ExigibilidadeISS exigibilidade) {
        return getExigibilidadeLivreISS().contains(exigibilidade);
    }

}
