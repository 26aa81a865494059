/*
 * A JPA entity for one row of table LI_CADOPCAOSISTEMA, identified by the five-column composite
 * key in LiCadopcaosistemaPK. Apart from the key it holds a one-character PEMITE_COS value and
 * inclusion/alteration audit columns. It also holds a read-only many-to-one link to LiOpcaosistema
 * that shares two of the key columns. The lifecycle callbacks fill the audit columns just before
 * the provider writes the row. Equality, hashing and getChavePrimaria all go through the embedded
 * key, so the key must be set before the entity goes into a hash-based collection.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_CADOPCAOSISTEMA")
public class LiCadopcaosistema extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Holds all five key columns; it is null after the no-arg constructor until
     * setLiCadopcaosistemaPK or a key-building constructor sets it.
     */
    @EmbeddedId
    protected LiCadopcaosistemaPK liCadopcaosistemaPK;
    /**
     * Bean validation rejects values longer than one character, and only when validation runs;
     * null passes.
     */
    @Size(max = 1)
    @Column(name = "PEMITE_COS")
    private String pemiteCos;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_COS")
    private String loginIncCos;
    /**
     * Filled by inserir on persist, so any value a caller sets here is overwritten; TIMESTAMP
     * keeps both date and time.
     */
    @Column(name = "DTA_INC_COS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncCos;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_COS")
    private String loginAltCos;
    @Column(name = "DTA_ALT_COS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltCos;
    /**
     * COD_EMP_COS and COD_OPS_COS are already mapped as key columns in the embedded id. Marking
     * them insertable=false and updatable=false leaves the key as their only writer, so the link
     * follows the key values and setting liOpcaosistema never changes the stored columns.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_COS", referencedColumnName = "COD_EMP_OPS", insertable = false, updatable = false),
        @JoinColumn(name = "COD_OPS_COS", referencedColumnName = "COD_OPS", insertable = false, updatable = false)})
    @ManyToOne
    private LiOpcaosistema liOpcaosistema;

    public LiCadopcaosistema() {
    }

    public LiCadopcaosistema(LiCadopcaosistemaPK liCadopcaosistemaPK) {
        this.liCadopcaosistemaPK = liCadopcaosistemaPK;
    }

    /**
     * Builds a new key from the five values; the audit fields stay null until the first persist.
     */
    public LiCadopcaosistema(int codEmpCos, String cadastroCos, int codModCos, int codUsrCos, int codOpsCos) {
        this.liCadopcaosistemaPK = new LiCadopcaosistemaPK(codEmpCos, cadastroCos, codModCos, codUsrCos, codOpsCos);
    }

    /**
     * The permiteCos argument is stored in pemiteCos.
     */
    public LiCadopcaosistema(int codEmpCos, String cadastroCos, int codModCos, int codUsrCos, int codOpsCos, String permiteCos) {
        this.liCadopcaosistemaPK = new LiCadopcaosistemaPK(codEmpCos, cadastroCos, codModCos, codUsrCos, codOpsCos);
        this.pemiteCos = permiteCos;
    }

    public LiCadopcaosistemaPK getLiCadopcaosistemaPK() {
        return liCadopcaosistemaPK;
    }

    public void setLiCadopcaosistemaPK(LiCadopcaosistemaPK liCadopcaosistemaPK) {
        this.liCadopcaosistemaPK = liCadopcaosistemaPK;
    }

    public String getPemiteCos() {
        return pemiteCos;
    }

    public void setPemiteCos(String pemiteCos) {
        this.pemiteCos = pemiteCos;
    }

    public String getLoginIncCos() {
        return loginIncCos;
    }

    public void setLoginIncCos(String loginIncCos) {
        this.loginIncCos = loginIncCos;
    }

    public Date getDtaIncCos() {
        return dtaIncCos;
    }

    public void setDtaIncCos(Date dtaIncCos) {
        this.dtaIncCos = dtaIncCos;
    }

    public String getLoginAltCos() {
        return loginAltCos;
    }

    public void setLoginAltCos(String loginAltCos) {
        this.loginAltCos = loginAltCos;
    }

    public Date getDtaAltCos() {
        return dtaAltCos;
    }

    public void setDtaAltCos(Date dtaAltCos) {
        this.dtaAltCos = dtaAltCos;
    }

    public LiOpcaosistema getLiOpcaosistema() {
        return liOpcaosistema;
    }

    public void setLiOpcaosistema(LiOpcaosistema liOpcaosistema) {
        this.liOpcaosistema = liOpcaosistema;
    }

    @Override
    public int hashCode() {
        // Yields the key's hash, or 0 when the key is null, matching equals so that equal entities
        // hash alike.
        int hash = 0;
        hash += (liCadopcaosistemaPK != null ? liCadopcaosistemaPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiCadopcaosistema)) {
            return false;
        }
        LiCadopcaosistema other = (LiCadopcaosistema) object;
        // Two entities whose keys are both null fall through to true, so any two unkeyed instances
        // compare equal; otherwise the key's own equals decides.
        if ((this.liCadopcaosistemaPK == null && other.liCadopcaosistemaPK != null) || (this.liCadopcaosistemaPK != null && !this.liCadopcaosistemaPK.equals(other.liCadopcaosistemaPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiCadopcaosistema[ liCadopcaosistemaPK=" + liCadopcaosistemaPK + " ]";
    }
    
    /**
     * Returns the embedded key object itself, which is null if no key has been set.
     */
    @Override
    public Object getChavePrimaria() {
        return getLiCadopcaosistemaPK();
    }
    
    /**
     * Runs before the provider inserts the row; it stamps the current time and the fixed login
     * "ISSWEB", replacing whatever the caller set.
     */
    @PrePersist
    public void inserir() {
        this.setDtaIncCos(new Date());
        this.setLoginIncCos("ISSWEB");
    }
    
    /**
     * Runs before an update is flushed; only the alteration pair changes, so the inclusion pair
     * keeps its first values.
     */
    @PreUpdate
    public void atualizar() {
        this.setDtaAltCos(new Date());
        this.setLoginAltCos("ISSWEB");
    }
    
}
