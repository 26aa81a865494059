/*
 * JPA entity for table LI_MENSAGEMGERAL, keyed by an embedded two-int key and holding a message's
 * date, time, title, body, active flag and expiry date. It extends POJOGenerico and exposes its
 * key through getChavePrimaria. The key getter creates an empty key on demand, while equals,
 * hashCode and toString read the field directly. Lifecycle callbacks stamp the inclusion and
 * alteration audit fields with the current time and the login "ISSWEB" before each insert or
 * update.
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
@Table(name = "LI_MENSAGEMGERAL", catalog = "", schema = "")
public class LiMensagemgeral extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected LiMensagemgeralPK liMensagemgeralPK;
    @Column(name = "DATA_MGE")
    @Temporal(TemporalType.DATE)
    private Date dataMge;
    @Column(name = "HORA_MGE")
    @Temporal(TemporalType.TIME)
    private Date horaMge;
    @Size(max = 150)
    @Column(name = "TITULO_MGE", length = 150)
    private String tituloMge;
    @Column(name = "MENSAGEM_MGE", length = 4000)
    private String mensagemMge;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_MGE", length = 30)
    private String loginIncMge;
    @Column(name = "DTA_INC_MGE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncMge;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_MGE", length = 30)
    private String loginAltMge;
    @Column(name = "DTA_ALT_MGE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltMge;
    @Size(max = 1)
    @Column(name = "ATIVA_MGE", length = 1)
    private String ativaMge;
    @Column(name = "DATA_EXPIRACAO_MGE")
    @Temporal(TemporalType.DATE)
    private Date dataExpiracaoMge;

    public LiMensagemgeral() {
    }

    public LiMensagemgeral(LiMensagemgeralPK liMensagemgeralPK) {
        this.liMensagemgeralPK = liMensagemgeralPK;
    }

    /**
     * Builds the embedded key from the two codes; every other field stays null.
     */
    public LiMensagemgeral(int codEmpMge, int codMge) {
        this.liMensagemgeralPK = new LiMensagemgeralPK(codEmpMge, codMge);
    }

    public LiMensagemgeralPK getLiMensagemgeralPK() {
        // Lazily creates a key with both codes at 0, so callers never get null. Reading the key
        // therefore changes the entity as a side effect.
        if (liMensagemgeralPK == null) {
            liMensagemgeralPK = new LiMensagemgeralPK();
        }

        return liMensagemgeralPK;
    }

    public void setLiMensagemgeralPK(LiMensagemgeralPK liMensagemgeralPK) {
        this.liMensagemgeralPK = liMensagemgeralPK;
    }

    public Date getDataMge() {
        return dataMge;
    }

    public void setDataMge(Date dataMge) {
        this.dataMge = dataMge;
    }

    public Date getHoraMge() {
        return horaMge;
    }

    public void setHoraMge(Date horaMge) {
        this.horaMge = horaMge;
    }

    public String getTituloMge() {
        return tituloMge;
    }

    public void setTituloMge(String tituloMge) {
        this.tituloMge = tituloMge;
    }

    public String getMensagemMge() {
        return mensagemMge;
    }

    public void setMensagemMge(String mensagemMge) {
        this.mensagemMge = mensagemMge;
    }

    public String getLoginIncMge() {
        return loginIncMge;
    }

    public void setLoginIncMge(String loginIncMge) {
        this.loginIncMge = loginIncMge;
    }

    public Date getDtaIncMge() {
        return dtaIncMge;
    }

    public void setDtaIncMge(Date dtaIncMge) {
        this.dtaIncMge = dtaIncMge;
    }

    public String getLoginAltMge() {
        return loginAltMge;
    }

    public void setLoginAltMge(String loginAltMge) {
        this.loginAltMge = loginAltMge;
    }

    public Date getDtaAltMge() {
        return dtaAltMge;
    }

    public void setDtaAltMge(Date dtaAltMge) {
        this.dtaAltMge = dtaAltMge;
    }

    public String getAtivaMge() {
        return ativaMge;
    }

    public void setAtivaMge(String ativaMge) {
        this.ativaMge = ativaMge;
    }

    public Date getDataExpiracaoMge() {
        return dataExpiracaoMge;
    }

    public void setDataExpiracaoMge(Date dataExpiracaoMge) {
        this.dataExpiracaoMge = dataExpiracaoMge;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Reads the field rather than the getter, so an entity whose key was never created hashes
        // to 0, and no key is created here.
        hash += (liMensagemgeralPK != null ? liMensagemgeralPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiMensagemgeral)) {
            return false;
        }
        LiMensagemgeral other = (LiMensagemgeral) object;
        // Two entities with null keys are equal; otherwise equality follows
        // LiMensagemgeralPK.equals and ignores the other columns.
        if ((this.liMensagemgeralPK == null && other.liMensagemgeralPK != null) || (this.liMensagemgeralPK != null && !this.liMensagemgeralPK.equals(other.liMensagemgeralPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiMensagemgeral[ liMensagemgeralPK=" + liMensagemgeralPK + " ]";
    }

    /**
     * Text over 100 characters is cut to its first 100 and followed by "...", so a 150-character
     * message becomes 103 characters. Text of exactly 100 characters, or null, is returned
     * unchanged.
     */
    public String getMensagemTruncada() {
        return getMensagemMge() != null && getMensagemMge().length() > 100 ? getMensagemMge().substring(0, 100).concat("...") : getMensagemMge();
    }

    /**
     * Runs before the insert and overwrites any login or inclusion date that a caller set.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncMge(new Date());
        setLoginIncMge("ISSWEB");
    }

    /**
     * Runs before an update and touches only the alteration pair, so the inclusion data stays as
     * first stamped.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        setDtaAltMge(new Date());
        setLoginAltMge("ISSWEB");
    }

    @Override
    public Object getChavePrimaria() {
        // Goes through the lazy getter, so it never returns null and may create a zero key on the
        // entity.
        return getLiMensagemgeralPK();
    }
}
