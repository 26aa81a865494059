/*
 * Maps LI_CNAE rows to a JPA entity keyed by the embedded LiCnaePK, which combines a company code
 * with a String code, and holds the description, title, level and numeric columns. JPA lifecycle
 * callbacks stamp the inclusion and alteration audit fields. A transient flag lets callers mark
 * the principal activity without it being stored. Identity for equals, hashCode and
 * getChavePrimaria comes from the key alone.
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
import javax.persistence.Transient;

@Entity
@Table(name = "LI_CNAE", catalog = "", schema = "")
public class LiCnae extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected LiCnaePK liCnaePK;
    @Column(name = "DESCRICAO_CNA")
    private String descricaoCna;
    @Column(name = "TITULO_CNA")
    private String tituloCna;
    @Column(name = "NIVEL_CNA")
    private Integer nivelCna;
    @Column(name = "ALIQUOTA_CNA")
    private Double aliquotaCna;
    @Column(name = "LOGIN_INC_CNA")
    private String loginIncCna;
    @Column(name = "DTA_INC_CNA")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date dtaIncCna;
    @Column(name = "LOGIN_ALT_CNA")
    private String loginAltCna;
    @Column(name = "DTA_ALT_CNA")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date dtaAltCna;

    @Transient
    private boolean atividadeCnaePrincipal = Boolean.FALSE;

    public LiCnae() {
    }

    public LiCnae(LiCnaePK liCnaePK) {
        this.liCnaePK = liCnaePK;
    }

    /**
     * Builds the key from its two parts; every other column stays null until it is set.
     */
    public LiCnae(int codEmpCna, String codCna) {
        this.liCnaePK = new LiCnaePK(codEmpCna, codCna);
    }

    public LiCnae(int codEmpCna, String codCna, String descricao) {
        this.liCnaePK = new LiCnaePK(codEmpCna, codCna);
        this.descricaoCna = descricao;
    }

    /**
     * Lazily creates an empty key so callers and getChavePrimaria never receive null. The created
     * key is stored, so later calls return the same object.
     */
    public LiCnaePK getLiCnaePK() {
    	if (this.liCnaePK == null) {
    		this.liCnaePK = new LiCnaePK();
    	}
        return liCnaePK;
    }

    public void setLiCnaePK(LiCnaePK liCnaePK) {
        this.liCnaePK = liCnaePK;
    }

    public String getDescricaoCna() {
        return descricaoCna;
    }

    public void setDescricaoCna(String descricaoCna) {
        this.descricaoCna = descricaoCna;
    }

    public String getTituloCna() {
        return tituloCna;
    }

    public void setTituloCna(String tituloCna) {
        this.tituloCna = tituloCna;
    }

    public Integer getNivelCna() {
        return nivelCna;
    }

    public void setNivelCna(Integer nivelCna) {
        this.nivelCna = nivelCna;
    }

    public Double getAliquotaCna() {
        return aliquotaCna;
    }

    public void setAliquotaCna(Double aliquotaCna) {
        this.aliquotaCna = aliquotaCna;
    }

    public String getLoginIncCna() {
        return loginIncCna;
    }

    public void setLoginIncCna(String loginIncCna) {
        this.loginIncCna = loginIncCna;
    }

    public Date getDtaIncCna() {
        return dtaIncCna;
    }

    public void setDtaIncCna(Date dtaIncCna) {
        this.dtaIncCna = dtaIncCna;
    }

    public String getLoginAltCna() {
        return loginAltCna;
    }

    public void setLoginAltCna(String loginAltCna) {
        this.loginAltCna = loginAltCna;
    }

    public Date getDtaAltCna() {
        return dtaAltCna;
    }

    public void setDtaAltCna(Date dtaAltCna) {
        this.dtaAltCna = dtaAltCna;
    }

    public boolean isAtividadeCnaePrincipal() {
        return atividadeCnaePrincipal;
    }

    public void setAtividadeCnaePrincipal(boolean atividadeCnaePrincipal) {
        this.atividadeCnaePrincipal = atividadeCnaePrincipal;
    }

    /**
     * Reads the field directly rather than calling getLiCnaePK, so a key that was never accessed
     * hashes to 0 without being created.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (liCnaePK != null ? liCnaePK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiCnae)) {
            return false;
        }
        LiCnae other = (LiCnae) object;
        // Two instances whose key fields are both null compare equal, and a null key never equals
        // a present one.
        if ((this.liCnaePK == null && other.liCnaePK != null)
            || (this.liCnaePK != null && !this.liCnaePK.equals(other.liCnaePK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiCnae[ liCnaePK="
            + liCnaePK + " ]";
    }
	
    @Override
    public Object getChavePrimaria() {
        return getLiCnaePK();
    }

    /**
     * Runs before insert and overwrites any inclusion date and login set by the caller with the
     * current time and a fixed literal. The alteration fields are left untouched.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        this.setDtaIncCna(new Date());
        this.setLoginIncCna("ISSWEB");
    }
 
    /**
     * Runs before an update is flushed, so each persisted change stamps the alteration date and
     * login, again replacing any values the caller set.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
    	this.setDtaAltCna(new Date());
        this.setLoginAltCna("ISSWEB");
    }
}
