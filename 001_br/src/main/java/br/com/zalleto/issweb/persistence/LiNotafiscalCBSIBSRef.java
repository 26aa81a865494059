/*
 * Maps LI_NOTAFISCAL_CBSIBS_REF, the rows listed in a LiNotafiscalCBSIBS's reference list. Each
 * row is keyed by company, note and a chave string. The link back to the parent is read-only and
 * resolved from the first two key parts.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "LI_NOTAFISCAL_CBSIBS_REF")
public class LiNotafiscalCBSIBSRef implements Serializable {

    @EmbeddedId
    private LiNotafiscalCBSIBSRefPK pk;

    @ManyToOne
    @JoinColumns({
        // Both join columns are read-only, so the parent link is derived from pk;
        // setLiNotafiscalCBSIBS alone never changes which parent a row is saved under.
        @JoinColumn(name = "COD_EMP_REF", referencedColumnName = "COD_EMP_IBS", insertable = false, updatable = false),
        @JoinColumn(name = "COD_NFS_REF", referencedColumnName = "COD_NFS_IBS", insertable = false, updatable = false),})
    private LiNotafiscalCBSIBS liNotafiscalCBSIBS;

    public LiNotafiscalCBSIBSRef() {
    }

    /**
     * Builds the full key from its three parts. The liNotafiscalCBSIBS link stays null until it is
     * set or loaded.
     */
    public LiNotafiscalCBSIBSRef(Integer codEmpRef, Integer codNfsRef, String chave) {
        this.pk = new LiNotafiscalCBSIBSRefPK();
        this.pk.setCodEmpRef(codEmpRef);
        this.pk.setCodNfsRef(codNfsRef);
        this.pk.setChaveRef(chave);
    }

    public LiNotafiscalCBSIBSRefPK getPk() {
        return pk;
    }

    public void setPk(LiNotafiscalCBSIBSRefPK pk) {
        this.pk = pk;
    }

    public LiNotafiscalCBSIBS getLiNotafiscalCBSIBS() {
        return liNotafiscalCBSIBS;
    }

    public void setLiNotafiscalCBSIBS(LiNotafiscalCBSIBS liNotafiscalCBSIBS) {
        this.liNotafiscalCBSIBS = liNotafiscalCBSIBS;
    }

}
