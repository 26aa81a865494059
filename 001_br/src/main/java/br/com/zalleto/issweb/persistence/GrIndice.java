/*
 * Maps one row of the GR_INDICE table to a JPA entity whose identity is the pair of int codes held
 * in GrIndicePK. Callers fill the descriptive columns through the setters. The persistence
 * provider calls the two lifecycle callbacks at the end of the class to stamp the inclusion and
 * alteration audit columns, so callers never need to set those four fields. Equality and hashing
 * depend only on the key, so two instances with the same pair of codes match in sets and maps
 * whatever their other columns hold.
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
@Table(name = "GR_INDICE", catalog = "", schema = "")
public class GrIndice implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * No generator is declared, so the caller supplies both codes, through a constructor or
     * setGrIndicePK, before persisting.
     */
    @EmbeddedId
    protected GrIndicePK grIndicePK;
    /**
     * Bean Validation rejects values longer than 40 characters before they reach the 40-character
     * column.
     */
    @Size(max = 40)
    @Column(name = "DESCRI_IND", length = 40)
    private String descriInd;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_IND", length = 30)
    private String loginIncInd;
    /**
     * Written by atualizarDataInclusao on first persist; TIMESTAMP keeps the time of day as well
     * as the date.
     */
    @Column(name = "DTA_INC_IND")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncInd;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_IND", length = 30)
    private String loginAltInd;
    /**
     * Written by atualizarDataAlteracao before each update, so after an insert alone it stays null
     * unless a caller set it.
     */
    @Column(name = "DTA_ALT_IND")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltInd;
    /**
     * Only the length is checked, so any one-character string, or null, passes validation.
     */
    @Size(max = 1)
    @Column(name = "AJUIZA_IND", length = 1)
    private String ajuizaInd;
    @Size(max = 1)
    @Column(name = "PORCENTAGEM_IND", length = 1)
    private String porcentagemInd;

    public GrIndice() {
    }

    public GrIndice(GrIndicePK grIndicePK) {
        this.grIndicePK = grIndicePK;
    }

    /**
     * Builds the key from the two codes; for example, new GrIndice(1, 5) gets codEmpInd=1 and
     * codInd=5.
     */
    public GrIndice(int codEmpInd, int codInd) {
        this.grIndicePK = new GrIndicePK(codEmpInd, codInd);
    }

    public GrIndicePK getGrIndicePK() {
        return grIndicePK;
    }

    public void setGrIndicePK(GrIndicePK grIndicePK) {
        this.grIndicePK = grIndicePK;
    }

    public String getDescriInd() {
        return descriInd;
    }

    public void setDescriInd(String descriInd) {
        this.descriInd = descriInd;
    }

    public String getLoginIncInd() {
        return loginIncInd;
    }

    public void setLoginIncInd(String loginIncInd) {
        this.loginIncInd = loginIncInd;
    }

    public Date getDtaIncInd() {
        return dtaIncInd;
    }

    public void setDtaIncInd(Date dtaIncInd) {
        this.dtaIncInd = dtaIncInd;
    }

    public String getLoginAltInd() {
        return loginAltInd;
    }

    public void setLoginAltInd(String loginAltInd) {
        this.loginAltInd = loginAltInd;
    }

    public Date getDtaAltInd() {
        return dtaAltInd;
    }

    public void setDtaAltInd(Date dtaAltInd) {
        this.dtaAltInd = dtaAltInd;
    }

    public String getAjuizaInd() {
        return ajuizaInd;
    }

    public void setAjuizaInd(String ajuizaInd) {
        this.ajuizaInd = ajuizaInd;
    }

    public String getPorcentagemInd() {
        return porcentagemInd;
    }

    public void setPorcentagemInd(String porcentagemInd) {
        this.porcentagemInd = porcentagemInd;
    }

    @Override
    public int hashCode() {
        // The hash comes only from the key, which keeps it consistent with equals; an instance
        // without a key hashes to 0.
        int hash = 0;
        hash += (grIndicePK != null ? grIndicePK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrIndice)) {
            return false;
        }
        // The instanceof test above already returned false for null, so the cast only ever sees a
        // GrIndice.
        GrIndice other = (GrIndice) object;
        // When both keys are null, neither clause holds and the method returns true, so two
        // keyless instances compare equal.
        if ((this.grIndicePK == null && other.grIndicePK != null) || (this.grIndicePK != null && !this.grIndicePK.equals(other.grIndicePK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrIndice[ grIndicePK=" + grIndicePK + " ]";
    }
    
    /**
     * Called by the provider just before the first insert; it overwrites any inclusion date or
     * login the caller set with the current time and the fixed literal.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncInd(new Date());
        setLoginIncInd("ISSWEB");
    }
    
    /**
     * Runs before the provider writes changes to an existing row, refreshing the alteration stamp
     * each time; the inclusion fields are left untouched.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        setDtaAltInd(new Date());
        setLoginAltInd("ISSWEB");
    }
    
}
