/*
 * JPA entity for a row of LI_USUARIOITENS, identified by the embedded LiUsuarioitensPK and linked
 * many-to-one to a LiMobil through two of that key's columns. Besides the key, it holds a
 * one-character flag, a reason text of up to 256 characters, and audit columns recording who
 * inserted or last changed the row and when. The lifecycle callbacks at the end fill the audit
 * columns, so callers need not set them before saving. Identity in equals and hashCode rests on
 * the key alone.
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
@Table(name = "LI_USUARIOITENS", catalog = "", schema = "")
public class LiUsuarioitens extends POJOGenerico implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The key's three columns are the row's only identity; the entity has no separate id field.
     */
    @EmbeddedId
    protected LiUsuarioitensPK liUsuarioitensPK;

    @Column(name = "LOGIN_INC_UIT")
    private String loginIncUit;
    @Column(name = "DTA_INC_UIT")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncUit;
    @Column(name = "LOGIN_ALT_UIT")
    private String loginAltUit;
    @Column(name = "DTA_ALT_UIT")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltUit;
    /**
     * Bean Validation rejects a value longer than one character whenever the entity is validated.
     */
    @Size(max = 1)
    @Column(name = "LIBERADO_UIT")
    private String liberadoUit;
    @Size(max = 256)
    @Column(name = "MOTIVO_UIT")
    private String motivoUit;

    /**
     * Both join columns are also key columns, so they are marked neither insertable nor updatable.
     * The link is read from them, but the stored values come only from the key. Assigning a
     * different liMobil does not change the saved columns.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_UIT", referencedColumnName = "COD_EMP_MBL", insertable = false, updatable = false),
        @JoinColumn(name = "COD_MBL_UIT", referencedColumnName = "COD_MBL", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiMobil liMobil;

    public LiUsuarioitens() {
    }

    /**
     * Sets only the flag and leaves the key null. Such instances hash to 0, and equals treats any
     * two of them as equal.
     */
    public LiUsuarioitens(String liberado) {
        this.liberadoUit = liberado;
    }

    public LiUsuarioitens(LiUsuarioitensPK liUsuarioitensPK) {
        this.liUsuarioitensPK = liUsuarioitensPK;
    }

    /**
     * The third argument becomes the key's codMblUit.
     */
    public LiUsuarioitens(int codEmpUit, int codUsrUit, String cnpjcpfUit) {
        this.liUsuarioitensPK = new LiUsuarioitensPK(codEmpUit, codUsrUit, cnpjcpfUit);
    }

    public LiUsuarioitensPK getLiUsuarioitensPK() {
        return liUsuarioitensPK;
    }

    public void setLiUsuarioitensPK(LiUsuarioitensPK liUsuarioitensPK) {
        this.liUsuarioitensPK = liUsuarioitensPK;
    }

    public String getLoginIncUit() {
        return loginIncUit;
    }

    public void setLoginIncUit(String loginIncUit) {
        this.loginIncUit = loginIncUit;
    }

    public Date getDtaIncUit() {
        return dtaIncUit;
    }

    public void setDtaIncUit(Date dtaIncUit) {
        this.dtaIncUit = dtaIncUit;
    }

    public String getLoginAltUit() {
        return loginAltUit;
    }

    public void setLoginAltUit(String loginAltUit) {
        this.loginAltUit = loginAltUit;
    }

    public Date getDtaAltUit() {
        return dtaAltUit;
    }

    public void setDtaAltUit(Date dtaAltUit) {
        this.dtaAltUit = dtaAltUit;
    }

    public LiMobil getLiMobil() {
        return liMobil;
    }

    public void setLiMobil(LiMobil liMobil) {
        this.liMobil = liMobil;
    }

    public String getLiberadoUit() {
        return liberadoUit;
    }

    public void setLiberadoUit(String liberadoUit) {
        this.liberadoUit = liberadoUit;
    }

    public String getMotivoUit() {
        return motivoUit;
    }

    public void setMotivoUit(String motivoUit) {
        this.motivoUit = motivoUit;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Uses the key's hash, or 0 when the key is null.
        hash += (liUsuarioitensPK != null ? liUsuarioitensPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiUsuarioitens)) {
            return false;
        }
        LiUsuarioitens other = (LiUsuarioitens) object;
        // Two entities with null keys are equal. Otherwise the keys alone decide, whatever the
        // other fields hold.
        if ((this.liUsuarioitensPK == null && other.liUsuarioitensPK != null) || (this.liUsuarioitensPK != null && !this.liUsuarioitensPK.equals(other.liUsuarioitensPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiUsuarioitens[ liUsuarioitensPK=" + liUsuarioitensPK + " ]";
    }

    /**
     * Overrides POJOGenerico's method by returning the embedded key object itself.
     */
    @Override
    public Object getChavePrimaria() {
        return this.getLiUsuarioitensPK();
    }

    /**
     * Runs before the entity is first persisted. It overwrites any inclusion date and login set by
     * the caller with the current time and the fixed login "ISSWEB".
     */
    @PrePersist
    public void atualizarDataInclusao() {
        this.setDtaIncUit(new Date());
        this.setLoginIncUit("ISSWEB");
    }

    /**
     * Runs before an update is written and stamps the alteration date and the same fixed login.
     * The inclusion fields stay as they were.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        this.setDtaAltUit(new Date());
        this.setLoginAltUit("ISSWEB");
    }
}
