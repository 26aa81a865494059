/*
 * JPA entity for one row of LI_LIVROISS, identified by the five-part LiLivroissPK and carrying a
 * generation date, an optional code and audit columns for inclusion and alteration. Callers build
 * it from a key or from the five key values and hand it to an EntityManager. The persistence
 * provider then calls inserir before the first insert and atualizar before each update, so the
 * audit fields are filled without the caller setting them. Equality and hashing depend only on the
 * key, and getChavePrimaria exposes that same key to the POJOGenerico base.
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
@Table(name = "LI_LIVROISS", catalog = "", schema = "")

public class LiLivroiss extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected LiLivroissPK liLivroissPK;
    @Column(name = "DATAGERACAO_LIS")
    @Temporal(TemporalType.DATE)
    private Date datageracaoLis;

    @Size(max = 25)
    @Column(name = "COD_CNT_LIS", length = 10)
    private String codCntLis;

    @Size(max = 30)
    @Column(name = "LOGIN_INC_LIS", length = 30)
    private String loginIncLis;
    @Column(name = "DTA_INC_LIS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncLis;

    @Size(max = 30)
    @Column(name = "LOGIN_ALT_LIS", length = 30)
    private String loginAltLis;
    @Column(name = "DTA_ALT_LIS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltLis;

    public LiLivroiss() {
    }

    /**
     * Builds an entity around an existing key, leaving every other column null until set or until
     * inserir runs.
     */
    public LiLivroiss(LiLivroissPK liLivroissPK) {
	this.liLivroissPK = liLivroissPK;
    }

    public LiLivroiss(LiLivroissPK liLivroissPK, int anolivroLfs, String codAtivLfs, String inscrmLfs,
	    String cpfCnpjLfs, String nomeRazaosocLfs, String logradouroLfs, String bairroLfs, String cidadeLfs,
	    String ufLfs, String textoTermoaberLfs, String textoTermoenceLfs) {
	this.liLivroissPK = liLivroissPK;
    }

    /**
     * Builds the key from the five values, in the same order as the LiLivroissPK constructor.
     */
    public LiLivroiss(int codEmpLis, int nrolivroLis, int codModLis, String cadastroLis, int exercicioLis) {
	this.liLivroissPK = new LiLivroissPK(codEmpLis, nrolivroLis, codModLis, cadastroLis, exercicioLis);
    }

    public LiLivroissPK getLiLivroissPK() {
	return liLivroissPK;
    }

    public void setLiLivroissPK(LiLivroissPK liLivroissPK) {
	this.liLivroissPK = liLivroissPK;
    }

    public Date getDatageracaoLis() {
	return datageracaoLis;
    }

    public void setDatageracaoLis(Date datageracaoLis) {
	this.datageracaoLis = datageracaoLis;
    }

    public String getLoginIncLis() {
	return loginIncLis;
    }

    public void setLoginIncLis(String loginIncLis) {
	this.loginIncLis = loginIncLis;
    }

    public Date getDtaIncLis() {
	return dtaIncLis;
    }

    public void setDtaIncLis(Date dtaIncLis) {
	this.dtaIncLis = dtaIncLis;
    }

    public String getLoginAltLis() {
	return loginAltLis;
    }

    public void setLoginAltLis(String loginAltLis) {
	this.loginAltLis = loginAltLis;
    }

    public Date getDtaAltLis() {
	return dtaAltLis;
    }

    public void setDtaAltLis(Date dtaAltLis) {
	this.dtaAltLis = dtaAltLis;
    }

    public String getCodCntLis() {
	return codCntLis;
    }

    public void setCodCntLis(String codCntLis) {
	this.codCntLis = codCntLis;
    }

    /**
     * Hash of the key, or 0 when the key is null, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
	int hash = 0;
	hash += (liLivroissPK != null ? liLivroissPK.hashCode() : 0);
	return hash;
    }

    /**
     * Two instances are equal when both keys are null or the keys are equal; the instanceof check
     * also accepts subclasses.
     */
    @Override
    public boolean equals(Object object) {
	if (!(object instanceof LiLivroiss)) {
	    return false;
	}
	LiLivroiss other = (LiLivroiss) object;
	if ((this.liLivroissPK == null && other.liLivroissPK != null)
		|| (this.liLivroissPK != null && !this.liLivroissPK.equals(other.liLivroissPK))) {
	    return false;
	}

	return true;
    }

    @Override
    public String toString() {
	return "br.com.zalleto.issweb.persistence.LiLivroiss[ liLivroissPK=" + liLivroissPK + " ]";
    }

    /**
     * Runs before the entity is first inserted, overwriting any generation date, inclusion
     * timestamp or inclusion login the caller set with the current time and the fixed login
     * "ISSWEB"; it does not touch the alteration fields.
     */
    @PrePersist
    public void inserir() {
	setDatageracaoLis(new Date());
	setDtaIncLis(new Date());
	setLoginIncLis("ISSWEB");
    }

    /**
     * Runs before each update, so the alteration timestamp and login reflect the last flush that
     * changed the row.
     */
    @PreUpdate
    public void atualizar() {
	setDtaAltLis(new Date());
	setLoginAltLis("ISSWEB");
    }

    /**
     * Hands the embedded key to the generic base, so code written against POJOGenerico can find or
     * compare rows without knowing this class.
     */
    @Override
    public Object getChavePrimaria() {
	return getLiLivroissPK();
    }
}
