package br.com.zalleto.issweb.util.enums;

/**
 * Months numbered 1 to 12, the numbering stored in the month columns (mesMec, mesIfs, mesDas...).
 */
public enum Meses {

    JANEIRO(1, "Janeiro"),
    FEVEREIRO(2, "Fevereiro"),
    MARCO(3, "Março"),
    ABRIL(4, "Abril"),
    MAIO(5, "Maio"),
    JUNHO(6, "Junho"),
    JULHO(7, "Julho"),
    AGOSTO(8, "Agosto"),
    SETEMBRO(9, "Setembro"),
    OUTUBRO(10, "Outubro"),
    NOVEMBRO(11, "Novembro"),
    DEZEMBRO(12, "Dezembro");

    private final int id;
    private final String descricao;

    Meses(int id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public int getId() {
        return id;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the month with this number, or null for a number outside 1 to 12.
     */
    public static Meses getMeses(int id) {
        for (Meses m : values()) {
            if (m.getId() == id) {
                return m;
            }
        }
        return null;
    }
}
