/*
 * Maps a row of FI_CONVARRECADACAO through JPA, keyed by the embedded FiConvarrecadacaoPK and
 * carrying one readable column. Identity follows the key: equals and hashCode defer to it. So two
 * instances loaded separately for the same company and agreement codes compare equal.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.constraints.Size;

/**
 * Collection agreement (FI_CONVARRECADACAO). The revenues it covers are listed in
 * FI_CONARRECADA_RECPRINCIPAL; conveniopixCao is the agreement sent with a PIX request.
 */
@Entity
@Table(name = "FI_CONVARRECADACAO", catalog = "", schema = "")
public class FiConvarrecadacao implements Serializable {
    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected FiConvarrecadacaoPK fiConvarrecadacaoPK;
    /**
     * Bean validation allows at most 60 characters here, and the value may be null. There is no
     * setter, so the value only arrives from the database.
     */
    @Size(max = 60)
    @Column(name = "CONVENIOPIX_CAO")
    private String conveniopixCao;

    public FiConvarrecadacao() {
    }

    public String getConveniopixCao() {
        return conveniopixCao;
    }

    @Override
    public int hashCode() {
        return fiConvarrecadacaoPK != null ? fiConvarrecadacaoPK.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FiConvarrecadacao)) {
            return false;
        }
        FiConvarrecadacao other = (FiConvarrecadacao) object;
        // Two instances whose keys are both null count as equal, and a null key never equals a
        // non-null one.
        return this.fiConvarrecadacaoPK == null ? other.fiConvarrecadacaoPK == null : this.fiConvarrecadacaoPK.equals(other.fiConvarrecadacaoPK);
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiConvarrecadacao[ fiConvarrecadacaoPK=" + fiConvarrecadacaoPK + " ]";
    }
}
