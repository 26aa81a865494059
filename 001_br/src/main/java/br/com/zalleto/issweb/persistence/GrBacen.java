/*
 * Maps rows of table GR_BACEN to a JPA entity keyed by the integer COD_BCE, with a name of up to
 * 70 characters, an ISO_ALPHA2_BCE code and four audit columns. Identity, hashing and the value
 * returned by getChavePrimaria all depend on codBce alone. The two lifecycle callbacks stamp the
 * audit columns just before the provider writes the row, so anything set through the audit setters
 * is overwritten on persist and on update.
 */
package br.com.zalleto.issweb.persistence;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_BACEN", catalog = "", schema = "")
public class GrBacen extends POJOGenerico {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_BCE")
    private Integer codBce;
    /**
     * The 70-character limit is enforced by Bean Validation when the entity is validated; the
     * setter itself accepts longer strings.
     */
    @Size(max = 70)
    @Column(name = "NOMEPAIS_BCE")
    private String nomepaisBce;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_BCE")
    private String loginIncBce;
    @Column(name = "DTA_INC_BCE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncBce;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_BCE")
    private String loginAltBce;
    @Column(name = "DTA_ALT_BCE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltBce;
    @Column(name = "ISO_ALPHA2_BCE")
    private String isoAlpha2Bce;

    public GrBacen() {
    }

    public GrBacen(Integer codBce) {
        this.codBce = codBce;
    }

    public GrBacen(int codigo, String nome) {
        this.codBce = codigo;
        this.nomepaisBce = nome;
    }

    public Integer getCodBce() {
        return codBce;
    }

    public void setCodBce(Integer codBce) {
        this.codBce = codBce;
    }

    public String getNomepaisBce() {
        return nomepaisBce;
    }

    public void setNomepaisBce(String nomepaisBce) {
        this.nomepaisBce = nomepaisBce;
    }

    public String getLoginIncBce() {
        return loginIncBce;
    }

    public void setLoginIncBce(String loginIncBce) {
        this.loginIncBce = loginIncBce;
    }

    public Date getDtaIncBce() {
        return dtaIncBce;
    }

    public void setDtaIncBce(Date dtaIncBce) {
        this.dtaIncBce = dtaIncBce;
    }

    public String getLoginAltBce() {
        return loginAltBce;
    }

    public void setLoginAltBce(String loginAltBce) {
        this.loginAltBce = loginAltBce;
    }

    public Date getDtaAltBce() {
        return dtaAltBce;
    }

    public void setDtaAltBce(Date dtaAltBce) {
        this.dtaAltBce = dtaAltBce;
    }

    public String getIsoAlpha2Bce() {
        return isoAlpha2Bce;
    }

    public void setIsoAlpha2Bce(String isoAlpha2Bce) {
        this.isoAlpha2Bce = isoAlpha2Bce;
    }

    @Override
    public int hashCode() {
        // Hash is the key's hash, or 0 when the key is unset, which keeps it consistent with
        // equals, since equals also compares only codBce.
        int hash = 0;
        hash += (codBce != null ? codBce.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrBacen)) {
            return false;
        }
        GrBacen other = (GrBacen) object;
        // Two instances with null keys compare equal; otherwise the keys must match by
        // Integer.equals, so codes 55 and 55 are equal whatever the other fields hold.
        if ((this.codBce == null && other.codBce != null) || (this.codBce != null && !this.codBce.equals(other.codBce))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrBacen[ codBce=" + codBce + " ]";
    }

    @Override
    public Object getChavePrimaria() {
        return this.getCodBce();
    }

    /**
     * Runs before the first INSERT: the timestamp always becomes the current time and the login
     * always becomes the fixed literal, replacing any value set earlier.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        this.setDtaIncBce(new Date());
        this.setLoginIncBce("ISSWEB");
    }

    /**
     * Runs before an UPDATE is flushed and overwrites the alteration timestamp and login in the
     * same way, leaving the inclusion columns as they were.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        this.setDtaAltBce(new Date());
        this.setLoginAltBce("ISSWEB");
    }

}
