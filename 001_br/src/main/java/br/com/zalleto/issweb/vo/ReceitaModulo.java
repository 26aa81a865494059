/*
 * Pairs a receita code with a modulo code and an active flag, and compares instances by the value
 * of all three fields.
 */
package br.com.zalleto.issweb.vo;

import java.util.Objects;

public class ReceitaModulo {

    private int receita;
    private int modulo;
    private boolean ativa;

    public ReceitaModulo(int receita, int modulo, boolean ativa) {
        this.receita = receita;
        this.modulo = modulo;
        this.ativa = ativa;
    }

    public int getReceita() {
        return receita;
    }

    public void setReceita(int receita) {
        this.receita = receita;
    }

    public int getModulo() {
        return modulo;
    }

    public void setModulo(int modulo) {
        this.modulo = modulo;
    }

    public boolean isAtiva() {
        return ativa;
    }

    public void setAtiva(boolean ativa) {
        this.ativa = ativa;
    }

    /**
     * equals and hashCode use the same three fields. Two objects that differ only in ativa are
     * distinct keys in a HashSet or HashMap. Changing any field after insertion leaves the entry
     * filed under its old hash.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReceitaModulo)) {
            return false;
        }
        ReceitaModulo that = (ReceitaModulo) o;
        return receita == that.receita && modulo == that.modulo && ativa == that.ativa;
    }

    @Override
    public int hashCode() {
        return Objects.hash(receita, modulo, ativa);
    }
}
