/*
 * Maps GR_LOGRA rows to a JPA entity keyed by the pair of codes in GrLograPK. The other columns
 * are a CEP string, a current and an earlier name, the COD_BAIR_LOG integer, and the CODANT and
 * SISTEMA columns. Every integer code here is a plain column, not a mapped relationship. As in the
 * sibling entities, lifecycle callbacks stamp the inclusion and alteration columns before insert
 * and update, and identity rests only on the embedded key.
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
@Table(name = "GR_LOGRA", catalog = "", schema = "")
public class GrLogra implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * A caller-assigned composite key, since no generation strategy is declared.
     */
    @EmbeddedId
    protected GrLograPK grLograPK;
    /**
     * A nullable Integer column rather than an association, so on the Java side nothing loads or
     * checks the row it refers to.
     */
    @Column(name = "COD_BAIR_LOG")
    private Integer codBairLog;
    @Size(max = 20)
    @Column(name = "CEP_LOG")
    private String cepLog;
    @Size(max = 60)
    @Column(name = "NOME_LOG")
    private String nomeLog;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_LOG")
    private String loginIncLog;
    @Column(name = "DTA_INC_LOG")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncLog;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_LOG")
    private String loginAltLog;
    @Column(name = "DTA_ALT_LOG")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltLog;
    /**
     * Same maximum size as NOME_LOG; nothing in this class copies nomeLog into it when the name
     * changes.
     */
    @Size(max = 60)
    @Column(name = "NOME_ANT_LOG")
    private String nomeAntLog;
    /**
     * Nullable, so an absent value stays null rather than 0.
     */
    @Column(name = "CODANT")
    private Integer codant;
    @Size(max = 10)
    @Column(name = "SISTEMA")
    private String sistema;

    public GrLogra() {
    }

    public GrLogra(GrLograPK grLograPK) {
        this.grLograPK = grLograPK;
    }

    public GrLogra(int codEmpLog, int codLog) {
        this.grLograPK = new GrLograPK(codEmpLog, codLog);
    }

    public GrLograPK getGrLograPK() {
        return grLograPK;
    }

    public void setGrLograPK(GrLograPK grLograPK) {
        this.grLograPK = grLograPK;
    }

    public Integer getCodBairLog() {
        return codBairLog;
    }

    public void setCodBairLog(Integer codBairLog) {
        this.codBairLog = codBairLog;
    }

    public String getCepLog() {
        return cepLog;
    }

    public void setCepLog(String cepLog) {
        this.cepLog = cepLog;
    }

    public String getNomeLog() {
        return nomeLog;
    }

    public void setNomeLog(String nomeLog) {
        this.nomeLog = nomeLog;
    }

    public String getLoginIncLog() {
        return loginIncLog;
    }

    public void setLoginIncLog(String loginIncLog) {
        this.loginIncLog = loginIncLog;
    }

    public Date getDtaIncLog() {
        return dtaIncLog;
    }

    public void setDtaIncLog(Date dtaIncLog) {
        this.dtaIncLog = dtaIncLog;
    }

    public String getLoginAltLog() {
        return loginAltLog;
    }

    public void setLoginAltLog(String loginAltLog) {
        this.loginAltLog = loginAltLog;
    }

    public Date getDtaAltLog() {
        return dtaAltLog;
    }

    public void setDtaAltLog(Date dtaAltLog) {
        this.dtaAltLog = dtaAltLog;
    }

    public String getNomeAntLog() {
        return nomeAntLog;
    }

    public void setNomeAntLog(String nomeAntLog) {
        this.nomeAntLog = nomeAntLog;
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
        // Only the key feeds the hash, which matches equals.
        hash += (grLograPK != null ? grLograPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrLogra)) {
            return false;
        }
        GrLogra other = (GrLogra) object;
        // Two null keys count as equal; otherwise GrLograPK.equals compares the two codes.
        if ((this.grLograPK == null && other.grLograPK != null) || (this.grLograPK != null && !this.grLograPK.equals(other.grLograPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrLogra[ grLograPK=" + grLograPK + " ]";
    }
    
    /**
     * Runs before the first persist, overwriting the inclusion date with the current time and the
     * login with the fixed literal.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncLog(new Date());
        setLoginIncLog("ISSWEB");
    }
    
    /**
     * Runs before each update is written, and the inclusion columns keep their values.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        setDtaAltLog(new Date());
        setLoginAltLog("ISSWEB");
    }
    
}
