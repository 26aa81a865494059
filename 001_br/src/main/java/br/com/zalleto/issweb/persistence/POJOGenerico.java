package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

/**
 * Subclasses define equality through getChavePrimaria.
 */
public abstract class POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract Object getChavePrimaria();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof POJOGenerico) {
            POJOGenerico pojo = (POJOGenerico) obj;
            // An object whose key is null equals nothing but itself.
            if (this.getChavePrimaria() != null) {
                return this.getChavePrimaria().equals(pojo.getChavePrimaria());
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Constant value, so equal objects always share the same hash
        int hash = 3;
        return hash;
    }
}
