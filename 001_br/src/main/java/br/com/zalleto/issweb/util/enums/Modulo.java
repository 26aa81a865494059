/*
 * Enumerates six modules, each with an id from 1 to 6, a short description and an optional longer
 * detail, and resolves a constant by id.
 */
package br.com.zalleto.issweb.util.enums;

public enum Modulo {

    IMOBILIARIO(1, "Imobiliário", ""),
    MOBILIARIO(2, "Mobiliário", "Pessoa física/jurídica estabelecida neste Município e que exerça "
            +"alguma atividade econômica, conforme previsto na lei municipal"),
    AGUA_ESGOTO(3, "Água e Esgoto", ""),
    RURAL(4, "Rural", ""),
    CONTRIBUINTE(5, "Contribuinte", "Pessoa física/jurídica, estabelecida ou não neste Município, que "
            +"tenha algum vínculo com o setor de arrecadação desta Prefeitura"),
    CEMITERIO(6, "Cemitério", "");

    private final int id;
    private final String descricao;
    /**
     * Holds an empty string, not null, for modules with no detail; only MOBILIARIO and
     * CONTRIBUINTE carry text.
     */
    private final String detalhe;

    private Modulo(int id, String descricao, String detalhe) {
        this.id = id;
        this.descricao = descricao;
        this.detalhe = detalhe;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getDetalhe() {
        return detalhe;
    }

    public int getId() {
        return id;
    }

    /**
     * Scans all constants for a matching id; an id outside 1 to 6 returns null.
     */
    public static Modulo get(final int id) {
        for (Modulo t : Modulo.values()) {
            if (t.getId() == id) {
                return t;
            }
        }
        return null;
    }
}
