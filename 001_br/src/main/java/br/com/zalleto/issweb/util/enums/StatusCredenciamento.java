/*
 * Accreditation statuses keyed by a one-letter code, with lookups by code or by exact description.
 * Both lookups fall back to DESCONHECIDO instead of returning null.
 */
package br.com.zalleto.issweb.util.enums;

public enum StatusCredenciamento {
    
    DESCONHECIDO("X", "Desconhecido"),
    SOLICITADO("S", "Solicitado"),
    INATIVO("I", "Inativo"),
    AUTORIZADO("A", "Autorizado"),
    NAO_AUTORIZADO("N", "Não Autorizado");
    
    private final String id;
    private final String descricao;

    StatusCredenciamento(String id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getId() {
        return id;
    }
    
    public static StatusCredenciamento get(String id) {
        if(id!=null){
            for (StatusCredenciamento t : values()) {
                if (t.getId().equals(id)) {
                    return t;
                }
            }
        }
        // DESCONHECIDO comes back both for code "X" and for null or unknown codes, so the two
        // cases cannot be told apart.
        return StatusCredenciamento.DESCONHECIDO;
    }
    
    public static StatusCredenciamento getByDescription(String descricao) {
        if(descricao!=null){
            for (StatusCredenciamento t : values()) {
                // The comparison is exact and case-sensitive, accents included: "Não Autorizado"
                // matches, "Nao Autorizado" does not.
                if (t.getDescricao().equals(descricao)) {
                    return t;
                }
            }
        }
        return StatusCredenciamento.DESCONHECIDO;
    }
    
}
