/*
 * Describes two issuing-screen layouts, each pairing a numeric id with a label, a description and
 * an outcome string, and finds a layout by its id.
 */
package br.com.zalleto.issweb.util.enums;

public enum LayoutEmissao {
    
    PADRAO(1, "1) Sem Abas(Padrão)", "Campos na vertical, normalmente com barra de rolagem.", "emissaoNFConvencionalPadrao"),
    ABAS(2, "2) Com Abas", "Campos na horizontal, organizados em abas.", "emissaoNFConvencionalAbas");
    
    private final int id;
    private final String nome;
    private final String descricao;
    /**
     * Returned unchanged by getOutcome; each constant holds a distinct value.
     */
    private final String outcome;

    private LayoutEmissao(int id, String nome, String descricao, String outcome) {
        this.id = id;
        this.nome = nome;
        this.descricao = descricao;
        this.outcome = outcome;
    }

    public int getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getOutcome() {
        return outcome;
    }
    
    /**
     * A linear scan over both constants by id; an unknown id, such as 0 or 3, yields null, so
     * callers must check before use.
     */
    public static LayoutEmissao get(final int id) {
        for (LayoutEmissao t : LayoutEmissao.values()) {
            if (t.getId() == id) {
                return t;
            }
        }
        return null;
    }
}
