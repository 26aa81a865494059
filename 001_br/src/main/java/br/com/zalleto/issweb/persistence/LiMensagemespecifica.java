/*
 * JPA entity for table LI_MENSAGEMESPECIFICA, identified by an embedded two-int key and holding a
 * message's date, time, title, body, flags and read-tracking data. Derived getters turn the
 * one-character flag columns into booleans, and from those into status labels, icon names and
 * tooltips for a view. Lifecycle callbacks stamp the inclusion and alteration timestamps and
 * logins just before the provider writes the row, so values that callers put in those four fields
 * are overwritten. Identity in equals and hashCode rests solely on the embedded key.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_MENSAGEMESPECIFICA")
public class LiMensagemespecifica implements Serializable {

    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected LiMensagemespecificaPK liMensagemespecificaPK;
    /**
     * Validation requires this with a length of 1 to 25, yet among the constructors only the
     * two-argument PK one sets it. An entity built by the other constructors fails validation on
     * persist, when bean validation is active, unless this is set first.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "CADASTRO_MES", nullable = false, length = 25)
    private String cadastroMes;
    /**
     * Boxed Integer, so validation can see a missing value. No constructor assigns it, so callers
     * must set it before persisting.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MOD_MES")
    private Integer codModMes;
    @Column(name = "DATA_MES")
    @Temporal(TemporalType.DATE)
    private Date dataMes;
    @Column(name = "HORA_MES")
    @Temporal(TemporalType.TIME)
    private Date horaMes;
    @Size(max = 150)
    @Column(name = "TITULO_MES", length = 150)
    private String tituloMes;
    @Column(name = "MENSAGEM_MES", length = 0)
    private String mensagemMes;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_MES", length = 30)
    private String loginIncMes;
    @Column(name = "DTA_INC_MES")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncMes;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_MES", length = 30)
    private String loginAltMes;
    @Column(name = "DTA_ALT_MES")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltMes;
    /**
     * One-character flag columns; the boolean helpers below recognise only an exact "S".
     */
    @Size(max = 1)
    @Column(name = "ATIVA_MES", length = 1)
    private String ativaMes;
    @Column(name = "DATA_EXPIRACAO_MES")
    @Temporal(TemporalType.DATE)
    private Date dataExpiracaoMes;
    @Size(max = 1)
    @Column(name = "DESTAQUE_MES", length = 1)
    private String destaqueMes;
    @Size(max = 1)
    @Column(name = "LIDA_MES", length = 1)
    private String lidaMes;
    @Column(name = "DATA_LEITURA_MES")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataLeituraMes;
    /**
     * isTemUsuarioLeitura reads this field directly.
     */
    @Column(name = "USUARIO_LEITURA_MES")
    private Integer usuarioLeituraMes;

    public LiMensagemespecifica() {
    }

    public LiMensagemespecifica(LiMensagemespecificaPK liMensagemespecificaPK) {
        this.liMensagemespecificaPK = liMensagemespecificaPK;
    }

    public LiMensagemespecifica(LiMensagemespecificaPK liMensagemespecificaPK, String cadastroMes) {
        this.liMensagemespecificaPK = liMensagemespecificaPK;
        this.cadastroMes = cadastroMes;
    }

    /**
     * Convenience constructor that builds the embedded key; cadastroMes and codModMes stay null.
     */
    public LiMensagemespecifica(int codEmpMes, int codMes) {
        this.liMensagemespecificaPK = new LiMensagemespecificaPK(codEmpMes, codMes);
    }

    public LiMensagemespecificaPK getLiMensagemespecificaPK() {
        return liMensagemespecificaPK;
    }

    public void setLiMensagemespecificaPK(LiMensagemespecificaPK liMensagemespecificaPK) {
        this.liMensagemespecificaPK = liMensagemespecificaPK;
    }

    public String getCadastroMes() {
        return cadastroMes;
    }

    public void setCadastroMes(String cadastroMes) {
        this.cadastroMes = cadastroMes;
    }

    public Date getDataMes() {
        return dataMes;
    }

    public void setDataMes(Date dataMes) {
        this.dataMes = dataMes;
    }

    public Date getHoraMes() {
        return horaMes;
    }

    public void setHoraMes(Date horaMes) {
        this.horaMes = horaMes;
    }

    public String getTituloMes() {
        return tituloMes;
    }

    public void setTituloMes(String tituloMes) {
        this.tituloMes = tituloMes;
    }

    public String getMensagemMes() {
        return mensagemMes;
    }

    public void setMensagemMes(String mensagemMes) {
        this.mensagemMes = mensagemMes;
    }

    public String getLoginIncMes() {
        return loginIncMes;
    }

    public void setLoginIncMes(String loginIncMes) {
        this.loginIncMes = loginIncMes;
    }

    public Date getDtaIncMes() {
        return dtaIncMes;
    }

    public void setDtaIncMes(Date dtaIncMes) {
        this.dtaIncMes = dtaIncMes;
    }

    public String getLoginAltMes() {
        return loginAltMes;
    }

    public void setLoginAltMes(String loginAltMes) {
        this.loginAltMes = loginAltMes;
    }

    public Date getDtaAltMes() {
        return dtaAltMes;
    }

    public void setDtaAltMes(Date dtaAltMes) {
        this.dtaAltMes = dtaAltMes;
    }

    public Integer getCodModMes() {
        return codModMes;
    }

    public void setCodModMes(Integer codModMes) {
        this.codModMes = codModMes;
    }

    public String getAtivaMes() {
        return ativaMes;
    }

    public void setAtivaMes(String ativaMes) {
        this.ativaMes = ativaMes;
    }

    public Date getDataExpiracaoMes() {
        return dataExpiracaoMes;
    }

    public void setDataExpiracaoMes(Date dataExpiracaoMes) {
        this.dataExpiracaoMes = dataExpiracaoMes;
    }

    public String getDestaqueMes() {
        return destaqueMes;
    }

    public void setDestaqueMes(String destaqueMes) {
        this.destaqueMes = destaqueMes;
    }

    public String getLidaMes() {
        return lidaMes;
    }

    public void setLidaMes(String lidaMes) {
        this.lidaMes = lidaMes;
    }

    public Date getDataLeituraMes() {
        return dataLeituraMes;
    }

    public void setDataLeituraMes(Date dataLeituraMes) {
        this.dataLeituraMes = dataLeituraMes;
    }

    public Integer getUsuarioLeituraMes() {
        return usuarioLeituraMes;
    }

    public void setUsuarioLeituraMes(Integer usuarioLeituraMes) {
        this.usuarioLeituraMes = usuarioLeituraMes;
    }

    /**
     * The check is case-sensitive: "S" gives true, while "s", "N" and null all give false.
     */
    public boolean isDestaque() {
        return "S".equals(getDestaqueMes());
    }

    public boolean isLida() {
        return "S".equals(getLidaMes());
    }

    /**
     * Status label derived from isLida: "_LIDA" when lidaMes is exactly "S", otherwise "NOVA",
     * including when the flag is null.
     */
    public String getSituacao() {
        return isLida() ? "_LIDA" : "NOVA";
    }

    /**
     * Icon name for the view, using the same isLida test as getSituacao and getTooltip.
     */
    public String getIcone() {
        return isLida() ? "messageOpen" : "messageClose";
    }

    public String getTooltip() {
        return isLida() ? "Essa notificação já foi lida, clique aqui para visualizá-la." : "Essa notificação nunca foi lida, clique aqui para ler pela primeira vez.";
    }

    /**
     * Returns false exactly when Utils.isNullOrZero accepts usuarioLeituraMes; the Boolean
     * constants are unboxed to the primitive return type.
     */
    public boolean isTemUsuarioLeitura() {
        return Utils.isNullOrZero(usuarioLeituraMes) ? Boolean.FALSE : Boolean.TRUE;
    }

    /**
     * The hash comes only from the key, and is 0 when the key is null, so it stays consistent with
     * equals.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (liMensagemespecificaPK != null ? liMensagemespecificaPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof test also rejects null, and it accepts subclasses.
        if (!(object instanceof LiMensagemespecifica)) {
            return false;
        }
        LiMensagemespecifica other = (LiMensagemespecifica) object;
        // Two entities whose keys are both null compare equal. Otherwise the key's equals decides,
        // and every other column is ignored.
        if ((this.liMensagemespecificaPK == null && other.liMensagemespecificaPK != null) || (this.liMensagemespecificaPK != null && !this.liMensagemespecificaPK.equals(other.liMensagemespecificaPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "LiMensagemespecifica[ liMensagemespecificaPK=" + liMensagemespecificaPK + " ]";
    }

    /**
     * Joins the formatted dataMes, " - " and tituloMes; a null title is concatenated as the text
     * "null".
     */
    public String getTitulo() {
        return Formatacao.getDataFormatada(getDataMes()) + " - " + getTituloMes();
    }

    /**
     * The provider invokes this before the insert. It sets only the inclusion pair and leaves the
     * alteration fields untouched.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncMes(new Date());
        setLoginIncMes("ISSWEB");
    }

    /**
     * Invoked before an update is flushed; it stamps the current time and the fixed login "ISSWEB"
     * into the alteration pair.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        setDtaAltMes(new Date());
        setLoginAltMes("ISSWEB");
    }
}
