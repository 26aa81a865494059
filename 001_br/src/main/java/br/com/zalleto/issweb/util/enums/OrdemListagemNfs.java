package br.com.zalleto.issweb.util.enums;

/**
 * Order of the NFS-e listing, stored in ORDEM_LISTAGEM_NFS_CIW: 1 by number, 2 by issue date and
 * time, both newest first.
 */
public enum OrdemListagemNfs {

    NUMERO(1, "Número da NFS-e"),
    DATA_EMISSAO(2, "Data de emissão");

    private final int id;
    private final String descricao;

    OrdemListagemNfs(int id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public int getId() {
        return id;
    }

    public String getDescricao() {
        return descricao;
    }
}
