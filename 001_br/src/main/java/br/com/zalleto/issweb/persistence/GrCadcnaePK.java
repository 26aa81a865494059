/*
 * Composite key embedded into a JPA entity: an int COD_EMP_CNE plus two required strings,
 * COD_CNT_CNE of 1 to 25 characters and COD_CNA_CNE of 1 to 30. Values arrive only through the
 * three-argument constructor or through the JPA provider, and equals and hashCode both use all
 * three parts.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class GrCadcnaePK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP_CNE")
    private int codEmpCne;

    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "COD_CNT_CNE")
    private String codCntCne;

    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 30)
    @Column(name = "COD_CNA_CNE")
    private String codCnaCne;

    public GrCadcnaePK() {
    }

    public GrCadcnaePK(int codEmpCce, String codCntCne, String codCnaCne) {
        this.codEmpCne = codEmpCce;
        this.codCntCne = codCntCne;
        this.codCnaCne = codCnaCne;
    }

    public String getCodCnaCne() {
        return codCnaCne;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GrCadcnaePK)) {
            return false;
        }
        GrCadcnaePK that = (GrCadcnaePK) o;
        // Objects.equals lets two null strings match instead of throwing, so keys whose string
        // parts are not filled in can still be compared.
        return codEmpCne == that.codEmpCne && Objects.equals(codCntCne, that.codCntCne) && Objects.equals(codCnaCne, that.codCnaCne);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal keys always share a hash.
        return Objects.hash(codEmpCne, codCntCne, codCnaCne);
    }
}
