/*
 * Composite key of three values identifying a referenced document: two integer codes and a key
 * string of at most 50 characters. equals and hashCode both use all three fields, so instances
 * work as map keys or JPA embedded ids. Null fields compare equal to null.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.Size;

@Embeddable
public class LiNotafiscalCBSIBSRefPK implements Serializable {

    @Column(name = "COD_EMP_REF")
    private Integer codEmpRef;
    @Column(name = "COD_NFS_REF")
    private Integer codNfsRef;
    @Size(max = 50)
    @Column(name = "CHAVE_REF")
    private String chaveRef;

    public Integer getCodEmpRef() {
        return codEmpRef;
    }

    public void setCodEmpRef(Integer codEmpRef) {
        this.codEmpRef = codEmpRef;
    }

    public Integer getCodNfsRef() {
        return codNfsRef;
    }

    public void setCodNfsRef(Integer codNfsRef) {
        this.codNfsRef = codNfsRef;
    }

    public String getChaveRef() {
        return chaveRef;
    }

    public void setChaveRef(String chaveRef) {
        this.chaveRef = chaveRef;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal keys land in the same
        // bucket. Changing a field after adding the key to a hash set makes the entry unreachable.
        return Objects.hash(codEmpRef, codNfsRef, chaveRef);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof LiNotafiscalCBSIBSRefPK)) {
            return false;
        }
        LiNotafiscalCBSIBSRefPK other = (LiNotafiscalCBSIBSRefPK) object;
        return Objects.equals(codEmpRef, other.codEmpRef)
                && Objects.equals(codNfsRef, other.codNfsRef)
                && Objects.equals(chaveRef, other.chaveRef);
    }

}
