package br.com.zalleto.issweb.util.enums;

public enum StatusGuiaIss {
    
    NORMAL("N", "Normal"),
    PAGA("P", "Paga"), 
    ESTORNADA("E", "Estornada"),
    TODOS("T","TODAS");

    private final String id;
    private final String descricao;

    StatusGuiaIss(String id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public String getId() {
        return id;
    }

    public String getDescricao() {
        return descricao;
    }

    public static StatusGuiaIss get(String situacao) {
        for (StatusGuiaIss t : values()) {
            // A null situacao matches nothing and so yields null.
            if (t.getId().equals(situacao)) {
                return t;
            }
        }
        return null;
    }
}
