/*
 * Enumerates two periods, coded A and L, each with a description, and resolves a constant from its
 * code.
 */
package br.com.zalleto.issweb.util.enums;

public enum PeriodoApuracaoAliquotaSimples {
    
    ANTERIOR("A","12 meses anteriores ao mês da prestação "),
    LEGISLACAO("L","12 meses anteriores ao mês anterior ao da prestação");
    
    private final String id;
    private final String descricao;

    private PeriodoApuracaoAliquotaSimples(final String id, final String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getId() {
        return id;
    }
    
    /**
     * Compares the stored code with equals, so only exactly A or L match; lowercase, null or
     * anything else returns null.
     */
    public static PeriodoApuracaoAliquotaSimples get(final String id) {
         for (PeriodoApuracaoAliquotaSimples t : PeriodoApuracaoAliquotaSimples.values()) {
            if (t.getId().equals(id)) {
                return t;
            }
        }
        return null;
    }
}
