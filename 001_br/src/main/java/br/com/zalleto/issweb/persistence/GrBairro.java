/*
 * JPA entity for table GR_BAIRRO whose identity is the composite key GrBairroPK, a pair of ints.
 * Besides nomeBai, codant and sistema, it carries inclusion and alteration audit columns that two
 * lifecycle callbacks fill: the provider calls atualizarDataInclusao before the first INSERT and
 * atualizarDataAlteracao before each UPDATE, stamping the current time and the fixed login
 * "ISSWEB", whose 6 characters fit the 30-character login limit. equals and hashCode both delegate
 * to the key.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_BAIRRO", catalog = "", schema = "")
public class GrBairro implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Composite key; both parts are primitive ints, so a key made with the no-arg GrBairroPK
     * constructor holds 0 and 0 rather than nulls.
     */
    @EmbeddedId
    protected GrBairroPK grBairroPK;
    @Size(max = 60)
    @Column(name = "NOME_BAI")
    private String nomeBai;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_BAI")
    private String loginIncBai;
    /**
     * A value set through setDtaIncBai before persist is replaced by atualizarDataInclusao.
     */
    @Column(name = "DTA_INC_BAI")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncBai;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_BAI")
    private String loginAltBai;
    @Column(name = "DTA_ALT_BAI")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltBai;
    @Column(name = "CODANT")
    private Integer codant;
    @Size(max = 10)
    @Column(name = "SISTEMA")
    private String sistema;

    public GrBairro() {
    }

    public GrBairro(GrBairroPK grBairroPK) {
        this.grBairroPK = grBairroPK;
    }

    /**
     * Builds the key from the two codes, so GrBairro(1, 25) gets key codEmpBai=1, codBai=25.
     */
    public GrBairro(int codEmpBai, int codBai) {
        this.grBairroPK = new GrBairroPK(codEmpBai, codBai);
    }

    public GrBairroPK getGrBairroPK() {
        return grBairroPK;
    }

    public void setGrBairroPK(GrBairroPK grBairroPK) {
        this.grBairroPK = grBairroPK;
    }

    public String getNomeBai() {
        return nomeBai;
    }

    public void setNomeBai(String nomeBai) {
        this.nomeBai = nomeBai;
    }

    public String getLoginIncBai() {
        return loginIncBai;
    }

    public void setLoginIncBai(String loginIncBai) {
        this.loginIncBai = loginIncBai;
    }

    public Date getDtaIncBai() {
        return dtaIncBai;
    }

    public void setDtaIncBai(Date dtaIncBai) {
        this.dtaIncBai = dtaIncBai;
    }

    public String getLoginAltBai() {
        return loginAltBai;
    }

    public void setLoginAltBai(String loginAltBai) {
        this.loginAltBai = loginAltBai;
    }

    public Date getDtaAltBai() {
        return dtaAltBai;
    }

    public void setDtaAltBai(Date dtaAltBai) {
        this.dtaAltBai = dtaAltBai;
    }

    public Integer getCodant() {
        return codant;
    }

    public void setCodant(Integer codant) {
        this.codant = codant;
    }

    public String getSistema() {
        return sistema;
    }

    public void setSistema(String sistema) {
        this.sistema = sistema;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to GrBairroPK.hashCode, which sums the two codes; 0 when no key is set.
        hash += (grBairroPK != null ? grBairroPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GrBairro)) {
            return false;
        }
        GrBairro other = (GrBairro) object;
        // Two GrBairro objects with null keys compare equal; otherwise equality is GrBairroPK's
        // field-by-field comparison.
        if ((this.grBairroPK == null && other.grBairroPK != null) || (this.grBairroPK != null && !this.grBairroPK.equals(other.grBairroPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrBairro[ grBairroPK=" + grBairroPK + " ]";
    }
    
    /**
     * Runs before the first INSERT and leaves the alteration columns untouched, so they stay null
     * until an update.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncBai(new Date());
        setLoginIncBai("ISSWEB");
    }

    /**
     * Runs before an UPDATE, replacing any alteration login or date the caller set; the inclusion
     * columns are not touched.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        setDtaAltBai(new Date());
        setLoginAltBai("ISSWEB");
    }
    
}
