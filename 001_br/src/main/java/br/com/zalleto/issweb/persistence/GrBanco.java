/*
 * JPA entity for table GR_BANCO, identified by the embedded composite key GrBancoPK. Its string
 * columns each pair a @Size limit with the same column length, and its audit columns are filled by
 * lifecycle callbacks: before the first INSERT the provider calls atualizarDataInclusao, and
 * before each UPDATE it calls atualizarDataAlteracao, stamping the current time and the fixed
 * login "ISSWEB". equals and hashCode rest on the key alone, so two objects with equal keys count
 * as the same record whatever their other columns hold.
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
@Table(name = "GR_BANCO", catalog = "", schema = "")
public class GrBanco implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Composite key; the two-int constructor below builds it from codEmpBco and codBco.
     */
    @EmbeddedId
    protected GrBancoPK grBancoPK;
    @Size(max = 4)
    @Column(name = "BANCO_BCO", length = 4)
    private String bancoBco;
    @Size(max = 40)
    @Column(name = "NOME_BCO", length = 40)
    private String nomeBco;
    @Size(max = 10)
    @Column(name = "AGENCIA_BCO", length = 10)
    private String agenciaBco;
    @Size(max = 20)
    @Column(name = "CONTA_BCO", length = 20)
    private String contaBco;
    @Size(max = 30)
    @Column(name = "TRIBUTO_BCO", length = 30)
    private String tributoBco;
    /**
     * Only the length is constrained, to one character; its content is not checked.
     */
    @Size(max = 1)
    @Column(name = "CAIXA_BCO", length = 1)
    private String caixaBco;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_BCO", length = 30)
    private String loginIncBco;
    /**
     * Filled by atualizarDataInclusao; any value set earlier through setDtaIncBco is replaced.
     */
    @Column(name = "DTA_INC_BCO")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncBco;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_BCO", length = 30)
    private String loginAltBco;
    @Column(name = "DTA_ALT_BCO")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltBco;

    public GrBanco() {
    }

    public GrBanco(GrBancoPK grBancoPK) {
        this.grBancoPK = grBancoPK;
    }

    /**
     * Passes the two codes to GrBancoPK in the same order, so GrBanco(1, 341) builds the key from
     * 1 and 341.
     */
    public GrBanco(int codEmpBco, int codBco) {
        this.grBancoPK = new GrBancoPK(codEmpBco, codBco);
    }

    public GrBancoPK getGrBancoPK() {
        return grBancoPK;
    }

    public void setGrBancoPK(GrBancoPK grBancoPK) {
        this.grBancoPK = grBancoPK;
    }

    public String getBancoBco() {
        return bancoBco;
    }

    public void setBancoBco(String bancoBco) {
        this.bancoBco = bancoBco;
    }

    public String getNomeBco() {
        return nomeBco;
    }

    public void setNomeBco(String nomeBco) {
        this.nomeBco = nomeBco;
    }

    public String getAgenciaBco() {
        return agenciaBco;
    }

    public void setAgenciaBco(String agenciaBco) {
        this.agenciaBco = agenciaBco;
    }

    public String getContaBco() {
        return contaBco;
    }

    public void setContaBco(String contaBco) {
        this.contaBco = contaBco;
    }

    public String getTributoBco() {
        return tributoBco;
    }

    public void setTributoBco(String tributoBco) {
        this.tributoBco = tributoBco;
    }

    public String getCaixaBco() {
        return caixaBco;
    }

    public void setCaixaBco(String caixaBco) {
        this.caixaBco = caixaBco;
    }

    public String getLoginIncBco() {
        return loginIncBco;
    }

    public void setLoginIncBco(String loginIncBco) {
        this.loginIncBco = loginIncBco;
    }

    public Date getDtaIncBco() {
        return dtaIncBco;
    }

    public void setDtaIncBco(Date dtaIncBco) {
        this.dtaIncBco = dtaIncBco;
    }

    public String getLoginAltBco() {
        return loginAltBco;
    }

    public void setLoginAltBco(String loginAltBco) {
        this.loginAltBco = loginAltBco;
    }

    public Date getDtaAltBco() {
        return dtaAltBco;
    }

    public void setDtaAltBco(Date dtaAltBco) {
        this.dtaAltBco = dtaAltBco;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to GrBancoPK.hashCode; 0 when no key is set.
        hash += (grBancoPK != null ? grBancoPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GrBanco)) {
            return false;
        }
        GrBanco other = (GrBanco) object;
        // Two GrBanco objects with null keys compare equal; otherwise the result is
        // GrBancoPK.equals.
        if ((this.grBancoPK == null && other.grBancoPK != null) || (this.grBancoPK != null && !this.grBancoPK.equals(other.grBancoPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrBanco[ grBancoPK=" + grBancoPK + " ]";
    }
    
    /**
     * Stamps dtaIncBco with the current time and loginIncBco with "ISSWEB" before the first
     * INSERT; the alteration pair stays null until an update.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncBco(new Date());
        setLoginIncBco("ISSWEB");
    }

    /**
     * Before each UPDATE, replaces dtaAltBco and loginAltBco, so values the caller set in them are
     * overwritten; the inclusion pair is left as stored.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        setDtaAltBco(new Date());
        setLoginAltBco("ISSWEB");
    }
    
}
