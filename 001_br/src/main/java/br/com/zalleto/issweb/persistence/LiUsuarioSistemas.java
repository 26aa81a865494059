/*
 * Maps one row of LI_USUARIO_SISTEMAS, which links a user record to a system record under a
 * three-part key of company, user and system codes. The key columns are written only through the
 * embedded key. Both @ManyToOne joins reuse those same columns as read-only. JPA lifecycle
 * callbacks stamp the inclusion time and login before insert, and the alteration time and login
 * before update. Two transient fields derive a status description and a status date from the
 * one-character status code and the authorization date; their getters compute them lazily, and
 * they are never stored.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.util.enums.StatusCredenciamento;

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
import javax.persistence.Transient;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_USUARIO_SISTEMAS")
public class LiUsuarioSistemas implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Composite key and the only field read by equals and hashCode, so two instances with equal
     * keys are equal whatever their other columns hold.
     */
    @EmbeddedId
    protected LiUsuarioSistemasPK liUsuarioSistemasPK;
    @Column(name = "DTA_SOLICITACAO_USI")
    @Temporal(TemporalType.DATE)
    private Date dtaSolicitacaoUsi;
    /**
     * Single-character status code, limited by bean validation; it is the value passed to
     * StatusCredenciamento.get when the description is derived.
     */
    @Size(max = 1)
    @Column(name = "STATUS_USI")
    private String statusUsi;
    @Column(name = "DTA_AUTORIZACAO_USI")
    @Temporal(TemporalType.DATE)
    private Date dtaAutorizacaoUsi;
    /**
     * Rejection text, at most 512 characters under bean validation.
     */
    @Size(max = 512)
    @Column(name = "MOTIVO_REPROVACAO_USI")
    private String motivoReprovacaoUsi;
    /**
     * Overwritten by prePersist before insert, so a value set by a caller is replaced.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_INC_USI")
    private String loginIncUsi;
    @Column(name = "DTA_INC_USI")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncUsi;
    /**
     * Overwritten by preUpdate before each update.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_USI")
    private String loginAltUsi;
    @Column(name = "DTA_ALT_USI")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltUsi;

    /**
     * COD_EMP_USI is shared by this join and the system join. Every join column is insertable =
     * false and updatable = false, so assigning liUsuario does not write the key columns. Those
     * are written only from liUsuarioSistemasPK.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_USI", referencedColumnName = "COD_EMP_USR", insertable = false, updatable = false)
        ,
        @JoinColumn(name = "COD_USR_USI", referencedColumnName = "COD_USR", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiUsuario liUsuario;

    /**
     * Pairs the shared company column with the system code; read-only in the same way as the user
     * join.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_USI", referencedColumnName = "COD_EMP_JAP", insertable = false, updatable = false),
        @JoinColumn(name = "COD_JAP_USI", referencedColumnName = "COD_JAP", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private GrSistemasJava grSistemasJava;

    /**
     * Cached description, not a column. Once it is filled by the getter or the setter, it is not
     * recomputed when statusUsi later changes.
     */
    @Transient
    private String statusUsiDescricao;

    /**
     * Not a column: it takes dtaAutorizacaoUsi, or the current time chosen by
     * setStatusUsiDescricao, or whatever setStatusUsiData stored.
     */
    @Transient
    @Temporal(TemporalType.DATE)
    private Date statusUsiData;

    public LiUsuarioSistemas() {
    }

    public LiUsuarioSistemas(LiUsuarioSistemasPK liUsuarioSistemasPK) {
        this.liUsuarioSistemasPK = liUsuarioSistemasPK;
    }

    public LiUsuarioSistemas(int codEmpUsi, int codUsrUsi, int codJapUsi) {
        this.liUsuarioSistemasPK = new LiUsuarioSistemasPK(codEmpUsi, codUsrUsi, codJapUsi);
    }

    /**
     * Builds the key and sets the status code; the other columns stay null until they are set or
     * filled by the callbacks.
     */
    public LiUsuarioSistemas(int codEmpUsi, int codUsrUsi, int codJapUsi, String status) {
        this.liUsuarioSistemasPK = new LiUsuarioSistemasPK(codEmpUsi, codUsrUsi, codJapUsi);
        this.statusUsi = status;
    }

    public LiUsuarioSistemasPK getLiUsuarioSistemasPK() {
        return liUsuarioSistemasPK;
    }

    public void setLiUsuarioSistemasPK(LiUsuarioSistemasPK liUsuarioSistemasPK) {
        this.liUsuarioSistemasPK = liUsuarioSistemasPK;
    }

    public Date getDtaSolicitacaoUsi() {
        return dtaSolicitacaoUsi;
    }

    public void setDtaSolicitacaoUsi(Date dtaSolicitacaoUsi) {
        this.dtaSolicitacaoUsi = dtaSolicitacaoUsi;
    }

    public String getStatusUsi() {
        return statusUsi;
    }

    public void setStatusUsi(String statusUsi) {
        this.statusUsi = statusUsi;
    }

    /**
     * On first call, looks up the description for the stored code and caches it. Later calls
     * return the cached text even if statusUsi has since changed.
     */
    public String getStatusUsiDescricao() {
        if (statusUsiDescricao == null) {
            statusUsiDescricao = StatusCredenciamento.get(statusUsi).getDescricao();
        }
        return statusUsiDescricao;
    }

    /**
     * Stores the text, then picks the status date by comparing it with the description looked up
     * fresh from statusUsi, ignoring the cache. A match keeps dtaAutorizacaoUsi. Any other text
     * stamps the current time. For example, passing exactly the description of the stored code
     * yields the authorization date, possibly null.
     */
    public void setStatusUsiDescricao(String statusUsiDescricao) {
        this.statusUsiDescricao = statusUsiDescricao;
        if (StatusCredenciamento.get(this.statusUsi).getDescricao().equals(statusUsiDescricao)) {
            this.statusUsiData = this.dtaAutorizacaoUsi;
        } else {
            this.statusUsiData = new Date();
        }
    }

    /**
     * Replaces the held date with dtaAutorizacaoUsi only when an authorization date exists and
     * either no date is held or the cached description matches the stored code. With a null cached
     * description the equals test is false. Otherwise it returns what the setters left, which is
     * null if nothing was ever set and no authorization date exists.
     */
    public Date getStatusUsiData() {
        if (this.dtaAutorizacaoUsi != null && (this.statusUsiData == null
                || StatusCredenciamento.get(this.statusUsi).getDescricao().equals(statusUsiDescricao))) {
            this.statusUsiData = this.dtaAutorizacaoUsi;
        }
        return statusUsiData;
    }

    public void setStatusUsiData(Date statusUsiData) {
        this.statusUsiData = statusUsiData;
    }

    public Date getDtaAutorizacaoUsi() {
        return dtaAutorizacaoUsi;
    }

    public void setDtaAutorizacaoUsi(Date dtaAutorizacaoUsi) {
        this.dtaAutorizacaoUsi = dtaAutorizacaoUsi;
    }

    public String getMotivoReprovacaoUsi() {
        return motivoReprovacaoUsi;
    }

    public void setMotivoReprovacaoUsi(String motivoReprovacaoUsi) {
        this.motivoReprovacaoUsi = motivoReprovacaoUsi;
    }

    public String getLoginIncUsi() {
        return loginIncUsi;
    }

    public void setLoginIncUsi(String loginIncUsi) {
        this.loginIncUsi = loginIncUsi;
    }

    public Date getDtaIncUsi() {
        return dtaIncUsi;
    }

    public void setDtaIncUsi(Date dtaIncUsi) {
        this.dtaIncUsi = dtaIncUsi;
    }

    public String getLoginAltUsi() {
        return loginAltUsi;
    }

    public void setLoginAltUsi(String loginAltUsi) {
        this.loginAltUsi = loginAltUsi;
    }

    public Date getDtaAltUsi() {
        return dtaAltUsi;
    }

    public void setDtaAltUsi(Date dtaAltUsi) {
        this.dtaAltUsi = dtaAltUsi;
    }

    @Override
    public int hashCode() {
        // The result equals the key's hash, or 0 for a null key.
        int hash = 0;
        hash += (liUsuarioSistemasPK != null ? liUsuarioSistemasPK.hashCode() : 0);
        return hash;
    }

    /**
     * Two instances whose keys are both null compare equal. Subclass instances also pass the
     * instanceof check.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiUsuarioSistemas)) {
            return false;
        }
        LiUsuarioSistemas other = (LiUsuarioSistemas) object;
        if ((this.liUsuarioSistemasPK == null && other.liUsuarioSistemasPK != null) || (this.liUsuarioSistemasPK != null && !this.liUsuarioSistemasPK.equals(other.liUsuarioSistemasPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.servicosweb.persistence.mobiliario.LiUsuarioSistemas[ liUsuarioSistemasPK=" + liUsuarioSistemasPK + " ]";
    }

    /**
     * Runs before insert: replaces the inclusion timestamp with the current time and the inclusion
     * login with a fixed literal.
     */
    @PrePersist
    public void prePersist() {
        this.setDtaIncUsi(new Date());
        this.setLoginIncUsi("ISSWEB");
    }

    /**
     * Runs before each update, stamping the alteration fields the same way.
     */
    @PreUpdate
    public void preUpdate() {
        this.setDtaAltUsi(new Date());
        this.setLoginAltUsi("ISSWEB");
    }

    public LiUsuario getLiUsuario() {
        return liUsuario;
    }

    public void setLiUsuario(LiUsuario liUsuario) {
        this.liUsuario = liUsuario;
    }

    public GrSistemasJava getGrSistemasJava() {
        return grSistemasJava;
    }

    public void setGrSistemasJava(GrSistemasJava grSistemasJava) {
        this.grSistemasJava = grSistemasJava;
    }

}
