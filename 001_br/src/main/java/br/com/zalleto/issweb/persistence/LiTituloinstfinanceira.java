/*
 * Maps a LI_TITULOINSTFINANCEIRA row through JPA, keyed by an embedded LiTituloinstfinanceiraPK
 * built from a company code and a string code. It stores a description, a one-character
 * obrigatorio flag and insert and update audit columns. It implements Serializable directly and
 * does not extend POJOGenerico, so unlike the other three entities here it has no
 * getChavePrimaria. The provider calls the two lifecycle hooks before insert and update to stamp
 * the audit pairs, and equals and hashCode defer to the embedded key.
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
@Table(name = "LI_TITULOINSTFINANCEIRA", catalog = "", schema = "")
public class LiTituloinstfinanceira implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Null after the no-argument constructor until it is set. Both hashCode and equals handle that
     * case.
     */
    @EmbeddedId
    protected LiTituloinstfinanceiraPK liTituloinstfinanceiraPK;
    @Size(max = 100)
    @Column(name = "DESCRICAO_TIF", length = 100)
    private String descricaoTif;
    /**
     * Both the column length and Bean Validation allow a single character.
     */
    @Size(max = 1)
    @Column(name = "OBRIGATORIO_TIF", length = 1)
    private String obrigatorioTif;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_TIF", length = 30)
    private String loginIncTif;
    /**
     * TIMESTAMP keeps both the date and the time of day.
     */
    @Column(name = "DTA_INC_TIF")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncTif;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_TIF", length = 30)
    private String loginAltTif;
    @Column(name = "DTA_ALT_TIF")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltTif;

    public LiTituloinstfinanceira() {
    }

    public LiTituloinstfinanceira(LiTituloinstfinanceiraPK liTituloinstfinanceiraPK) {
        this.liTituloinstfinanceiraPK = liTituloinstfinanceiraPK;
    }

    /**
     * Passes the company code and the string code to the key class's constructor, in that order.
     */
    public LiTituloinstfinanceira(int codEmpTif, String codTif) {
        this.liTituloinstfinanceiraPK = new LiTituloinstfinanceiraPK(codEmpTif, codTif);
    }

    public LiTituloinstfinanceiraPK getLiTituloinstfinanceiraPK() {
        return liTituloinstfinanceiraPK;
    }

    public void setLiTituloinstfinanceiraPK(LiTituloinstfinanceiraPK liTituloinstfinanceiraPK) {
        this.liTituloinstfinanceiraPK = liTituloinstfinanceiraPK;
    }

    public String getDescricaoTif() {
        return descricaoTif;
    }

    public void setDescricaoTif(String descricaoTif) {
        this.descricaoTif = descricaoTif;
    }

    public String getObrigatorioTif() {
        return obrigatorioTif;
    }

    public void setObrigatorioTif(String obrigatorioTif) {
        this.obrigatorioTif = obrigatorioTif;
    }

    public String getLoginIncTif() {
        return loginIncTif;
    }

    public void setLoginIncTif(String loginIncTif) {
        this.loginIncTif = loginIncTif;
    }

    public Date getDtaIncTif() {
        return dtaIncTif;
    }

    public void setDtaIncTif(Date dtaIncTif) {
        this.dtaIncTif = dtaIncTif;
    }

    public String getLoginAltTif() {
        return loginAltTif;
    }

    public void setLoginAltTif(String loginAltTif) {
        this.loginAltTif = loginAltTif;
    }

    public Date getDtaAltTif() {
        return dtaAltTif;
    }

    public void setDtaAltTif(Date dtaAltTif) {
        this.dtaAltTif = dtaAltTif;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Only the key feeds the hash, or 0 when there is no key, which matches equals.
        hash += (liTituloinstfinanceiraPK != null ? liTituloinstfinanceiraPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiTituloinstfinanceira)) {
            return false;
        }
        LiTituloinstfinanceira other = (LiTituloinstfinanceira) object;
        // Null keys on both sides compare equal. Otherwise the key class's equals decides.
        if ((this.liTituloinstfinanceiraPK == null && other.liTituloinstfinanceiraPK != null) || (this.liTituloinstfinanceiraPK != null && !this.liTituloinstfinanceiraPK.equals(other.liTituloinstfinanceiraPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiTituloinstfinanceira[ liTituloinstfinanceiraPK=" + liTituloinstfinanceiraPK + " ]";
    }

    @PrePersist
    public void atualizarDataInclusao() {
        // Before insert, sets the inclusion time and the fixed login "ISSWEB", replacing any
        // values the caller set.
        setDtaIncTif(new Date());
        setLoginIncTif("ISSWEB");
    }

    @PreUpdate
    public void atualizarDataAlteracao() {
        // Before each update, restamps the change time and login. The inclusion pair keeps the
        // values written at insert.
        setDtaAltTif(new Date());
        setLoginAltTif("ISSWEB");
    }
}
