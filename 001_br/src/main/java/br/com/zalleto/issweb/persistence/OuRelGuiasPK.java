/*
 * Holds the two integer codes that together identify an OuRelGuias row; it is embedded as that
 * entity's primary key and compared by value.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class OuRelGuiasPK implements Serializable {

    /**
     * Both codes are primitive ints, so a key built with the no-argument constructor holds 0
     * rather than null until set.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_ORG", nullable = false)
    private int codEmpOrg;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_GUIA_ORG", nullable = false)
    private int codGuiaOrg;

    public OuRelGuiasPK() {
    }

    public OuRelGuiasPK(int codEmpOrg, int codGuiaOrg) {
        this.codEmpOrg = codEmpOrg;
        this.codGuiaOrg = codGuiaOrg;
    }

    public int getCodEmpOrg() {
        return codEmpOrg;
    }

    public void setCodEmpOrg(int codEmpOrg) {
        this.codEmpOrg = codEmpOrg;
    }

    public int getCodGuiaOrg() {
        return codGuiaOrg;
    }

    public void setCodGuiaOrg(int codGuiaOrg) {
        this.codGuiaOrg = codGuiaOrg;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Sums the codes, so (1, 2) and (2, 1) both hash to 3, and equals still tells them apart
        // by comparing each field.
        hash += codEmpOrg;
        hash += codGuiaOrg;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof OuRelGuiasPK)) {
            return false;
        }
        OuRelGuiasPK other = (OuRelGuiasPK) object;
        // Both codes must match. Any other type, or a null argument, has already returned false
        // above.
        if (this.codEmpOrg != other.codEmpOrg) {
            return false;
        }
        if (this.codGuiaOrg != other.codGuiaOrg) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.OuRelGuiasPK[ codEmpOrg=" + codEmpOrg + ", codGuiaOrg=" + codGuiaOrg + " ]";
    }
}
