/*
 * Maps FI_SITUACAO through JPA and exposes only the description; identity follows the embedded
 * FiSituacaoPK.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.constraints.Size;

/**
 * Situation of a parcel (FI_SITUACAO), keyed by company and situation code.
 */
@Entity
@Table(name = "FI_SITUACAO", catalog = "", schema = "")
public class FiSituacao implements Serializable {
    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected FiSituacaoPK fiSituacaoPK;
    /**
     * Bean validation allows at most 60 characters. There is no setter, so the value comes from
     * the database or from the one-argument constructor.
     */
    @Size(max = 60)
    @Column(name = "DESCRICAO_SIT")
    private String descricaoSit;

    public FiSituacao() {
    }

    /**
     * Holds only the description, as read by a constructor expression; the key stays null.
     */
    public FiSituacao(String descricaoSit) {
        this.descricaoSit = descricaoSit;
    }

    public String getDescricaoSit() {
        return descricaoSit;
    }

    @Override
    public int hashCode() {
        // An instance built from the description alone hashes to 0. It also equals every other
        // keyless FiSituacao, whatever their descriptions.
        return fiSituacaoPK != null ? fiSituacaoPK.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FiSituacao)) {
            return false;
        }
        FiSituacao other = (FiSituacao) object;
        return this.fiSituacaoPK == null ? other.fiSituacaoPK == null : this.fiSituacaoPK.equals(other.fiSituacaoPK);
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiSituacao[ fiSituacaoPK=" + fiSituacaoPK + " ]";
    }
}
