/*
 * JPA entity for GR_CONF_EMAIL, one row per mail-sending setup keyed by the integer COD_CEM:
 * description, a default marker, SMTP server and port, sender address, account user and password,
 * an authentication flag and an encryption type label, plus inclusion and alteration audit
 * columns. Accessors are plain get/set pairs except isAutentica, which turns the flag into a
 * boolean. Equality and hashing look only at the code, so two instances with the same code but
 * different settings are equal.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_CONF_EMAIL", catalog = "", schema = "")

public class GrConfEmail implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_CEM")
    private Integer codCem;

    @Size(max = 100)
    @Column(name = "DESCRICAO_CEM")
    private String descricaoCem;

    /**
     * Stored as a single Character; nothing in this class interprets its value.
     */
    @Column(name = "PADRAO_CEM")
    private Character padraoCem;

    @Size(max = 100)
    @Column(name = "SERVIDOR_SMTP_CEM")
    private String servidorSmtpCem;

    @Size(max = 100)
    @Column(name = "EMAIL_ENVIO_CEM")
    private String emailEnvioCem;

    /**
     * Integer, so a missing port reads as null rather than 0.
     */
    @Column(name = "PORTA_SMTP_CEM")
    private Integer portaSmtpCem;

    @Size(max = 100)
    @Column(name = "USUARIO_EMAIL_CEM")
    private String usuarioEmailCem;

    /**
     * Account password column, limited to 25 characters by validation.
     */
    @Size(max = 25)
    @Column(name = "SENHA_EMAIL_CEM")
    private String senhaEmailCem;

    /**
     * Read as a boolean through isAutentica.
     */
    @Column(name = "AUTENTICA_CEM")
    private Character autenticaCem;

    /**
     * Free text of up to 25 characters; no allowed values are checked here.
     */
    @Size(max = 25)
    @Column(name = "TIPO_CRIPT_CEM")
    private String tipoCriptCem;

    @Size(max = 30)
    @Column(name = "LOGIN_INC_CEM")
    private String loginIncCem;

    @Column(name = "DTA_INC_CEM")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncCem;

    @Size(max = 30)
    @Column(name = "LOGIN_ALT_CEM")
    private String loginAltCem;

    @Column(name = "DTA_ALT_CEM")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltCem;

    /**
     * No-argument constructor JPA needs to instantiate loaded rows.
     */
    public GrConfEmail() {
    }

    public GrConfEmail(Integer codCem) {
        this.codCem = codCem;
    }

    public Integer getCodCem() {
        return codCem;
    }

    public void setCodCem(Integer codCem) {
        this.codCem = codCem;
    }

    public String getDescricaoCem() {
        return descricaoCem;
    }

    public void setDescricaoCem(String descricaoCem) {
        this.descricaoCem = descricaoCem;
    }

    public Character getPadraoCem() {
        return padraoCem;
    }

    public void setPadraoCem(Character padraoCem) {
        this.padraoCem = padraoCem;
    }

    public String getServidorSmtpCem() {
        return servidorSmtpCem;
    }

    public void setServidorSmtpCem(String servidorSmtpCem) {
        this.servidorSmtpCem = servidorSmtpCem;
    }

    public String getEmailEnvioCem() {
        return emailEnvioCem;
    }

    public void setEmailEnvioCem(String emailEnvioCem) {
        this.emailEnvioCem = emailEnvioCem;
    }

    public Integer getPortaSmtpCem() {
        return portaSmtpCem;
    }

    public void setPortaSmtpCem(Integer portaSmtpCem) {
        this.portaSmtpCem = portaSmtpCem;
    }

    public String getUsuarioEmailCem() {
        return usuarioEmailCem;
    }

    public void setUsuarioEmailCem(String usuarioEmailCem) {
        this.usuarioEmailCem = usuarioEmailCem;
    }

    public String getSenhaEmailCem() {
        return senhaEmailCem;
    }

    public void setSenhaEmailCem(String senhaEmailCem) {
        this.senhaEmailCem = senhaEmailCem;
    }

    public Character getAutenticaCem() {
        return autenticaCem;
    }

    public void setAutenticaCem(Character autenticaCem) {
        this.autenticaCem = autenticaCem;
    }

    /**
     * Only the uppercase character 'S' gives true; null, lowercase 's' or any other value give
     * false. Calling equals on the constant avoids a NullPointerException when the column is null.
     */
    public boolean isAutentica() {
        return Character.valueOf('S').equals(this.autenticaCem);
    }

    public String getTipoCriptCem() {
        return tipoCriptCem;
    }

    public void setTipoCriptCem(String tipoCriptCem) {
        this.tipoCriptCem = tipoCriptCem;
    }

    public String getLoginIncCem() {
        return loginIncCem;
    }

    public void setLoginIncCem(String loginIncCem) {
        this.loginIncCem = loginIncCem;
    }

    public Date getDtaIncCem() {
        return dtaIncCem;
    }

    public void setDtaIncCem(Date dtaIncCem) {
        this.dtaIncCem = dtaIncCem;
    }

    public String getLoginAltCem() {
        return loginAltCem;
    }

    public void setLoginAltCem(String loginAltCem) {
        this.loginAltCem = loginAltCem;
    }

    public Date getDtaAltCem() {
        return dtaAltCem;
    }

    public void setDtaAltCem(Date dtaAltCem) {
        this.dtaAltCem = dtaAltCem;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash depends only on codCem; a null code hashes to 0.
        hash += (codCem != null ? codCem.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrConfEmail)) {
            return false;
        }
        GrConfEmail other = (GrConfEmail) object;
        // Two configurations are equal when their codes are equal or both null; every other column
        // is ignored.
        if ((this.codCem == null && other.codCem != null) || (this.codCem != null && !this.codCem.equals(other.codCem))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.servicosweb.persistence.geral.GrConfEmail[ codCem=" + codCem + " ]";
    }

}
