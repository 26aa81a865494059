package br.com.zalleto.issweb.util.enums;

/**
 * How the issue of an avulsa NFS-e treats the contributor's debts (NAOGERARNFASEDEBITO_CNF).
 * NAO_VERIFICA does not look at debts; any other stored code blocks the issue.
 */
public enum EmiteNfsDebitoEnum {

    NAO_VERIFICA("N");

    private final String valor;

    EmiteNfsDebitoEnum(String valor) {
        this.valor = valor;
    }

    public String getValor() {
        return valor;
    }
}
