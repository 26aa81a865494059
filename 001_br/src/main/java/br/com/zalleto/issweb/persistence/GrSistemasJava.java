/*
 * Maps GR_SISTEMAS_JAVA through JPA with only its embedded key and no other column, so an instance
 * carries nothing but identity.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A Java system of the maker's suite (GR_SISTEMAS_JAVA) a user may be linked to through
 * LiUsuarioSistemas.
 */
@Entity
@Table(name = "GR_SISTEMAS_JAVA", catalog = "", schema = "")
public class GrSistemasJava implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * No constructor here sets this key, so it is filled only when the provider loads the row.
     */
    @EmbeddedId
    protected GrSistemasJavaPK grSistemasJavaPK;

    public GrSistemasJava() {
    }

    @Override
    public int hashCode() {
        // A keyless instance hashes to 0 and equals only other keyless instances.
        return grSistemasJavaPK != null ? grSistemasJavaPK.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GrSistemasJava)) {
            return false;
        }
        GrSistemasJava other = (GrSistemasJava) object;
        return this.grSistemasJavaPK == null ? other.grSistemasJavaPK == null : this.grSistemasJavaPK.equals(other.grSistemasJavaPK);
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrSistemasJava[ grSistemasJavaPK=" + grSistemasJavaPK + " ]";
    }
}
