/*
 * Maps one row of table SE_USUARIO to a JPA entity. Its identity is the embedded composite key
 * held in seUsuarioPK, and every other column is a plain field with a getter and setter. Bean
 * Validation annotations bound string lengths and require loginUsr, so a provider that runs
 * validation rejects a null or empty login, or any string past its max, before writing.
 * Constructors either take a ready key or build one from codEmpUsr and codUsr. Equality, hash and
 * text form depend on the key alone, so two instances with equal keys compare equal whatever their
 * other fields hold.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "SE_USUARIO")
public class SeUsuario implements Serializable {

    /**
     * Fixed serial version, so the serialized form is tied to this value rather than to one
     * computed from the class shape.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Composite primary key. Its columns COD_EMP_USR and COD_USR are declared in SeUsuarioPK, not
     * here. Being protected, it is also reachable from this package and from subclasses.
     */
    @EmbeddedId
    protected SeUsuarioPK seUsuarioPK;
    /**
     * Optional and nullable; only the 50-character limit is checked.
     */
    @Size(max = 50)
    @Column(name = "NOME_USR")
    private String nomeUsr;
    /**
     * The only non-key column marked non-optional and NotNull. With Size min 1, an empty login
     * fails validation just as a null one does.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 30)
    @Column(name = "LOGIN_USR")
    private String loginUsr;
    /**
     * Allows up to 100 characters, far more than the 30 allowed for SENHAWEB_USR below.
     */
    @Size(max = 100)
    @Column(name = "SENHA_USR")
    private String senhaUsr;
    @Size(max = 20)
    @Column(name = "TIPO_USR")
    private String tipoUsr;
    @Size(max = 20)
    @Column(name = "CARGO_USR")
    private String cargoUsr;
    @Size(max = 1)
    @Column(name = "STATUS_USR")
    private String statusUsr;
    @Size(max = 50)
    @Column(name = "MENSAGEM_USR")
    private String mensagemUsr;
    @Size(max = 1)
    @Column(name = "SENHAN_USR")
    private String senhanUsr;
    @Size(max = 1)
    @Column(name = "SENHAM_USR")
    private String senhamUsr;
    /**
     * Allows up to 11 characters, unlike the one-character columns around it.
     */
    @Size(max = 11)
    @Column(name = "ATIVO_USR")
    private String ativoUsr;
    /**
     * This column and each one after it through BLOQTENT_USR hold at most one character.
     */
    @Size(max = 1)
    @Column(name = "DVATIVA_USR")
    private String dvativaUsr;
    @Size(max = 1)
    @Column(name = "DVAJUIZADA_USR")
    private String dvajuizadaUsr;
    @Size(max = 1)
    @Column(name = "DVEXERCICIO_USR")
    private String dvexercicioUsr;
    @Size(max = 1)
    @Column(name = "DESCONTO_USR")
    private String descontoUsr;
    @Size(max = 1)
    @Column(name = "PARATIVA_USR")
    private String parativaUsr;
    @Size(max = 1)
    @Column(name = "PARAJUIZADA_USR")
    private String parajuizadaUsr;
    @Size(max = 1)
    @Column(name = "PAREXERCICIO_USR")
    private String parexercicioUsr;
    @Size(max = 1)
    @Column(name = "REPARCELA_USR")
    private String reparcelaUsr;
    @Size(max = 1)
    @Column(name = "BLOQTENT_USR")
    private String bloqtentUsr;
    /**
     * No size or null rule applies. As an Integer rather than an int, it can hold null when the
     * column is null.
     */
    @Column(name = "NROTENT_USR")
    private Integer nrotentUsr;
    @Column(name = "FOTO_USR")
    private byte[] fotoUsr;
    @Size(max = 30)
    @Column(name = "SENHAWEB_USR")
    private String senhawebUsr;
    @Size(max = 30)
    @Column(name = "LOGINWEB_USR")
    private String loginwebUsr;
    @Size(max = 1)
    @Column(name = "USUWEB_USR")
    private String usuwebUsr;

    /**
     * No-argument constructor that JPA needs. It leaves seUsuarioPK null, so equals and hashCode
     * treat the instance as keyless until a key is set.
     */
    public SeUsuario() {
    }

    public SeUsuario(SeUsuarioPK seUsuarioPK) {
        this.seUsuarioPK = seUsuarioPK;
    }

    /**
     * Sets the key and loginUsr, the one non-key column that validation requires.
     */
    public SeUsuario(SeUsuarioPK seUsuarioPK, String loginUsr) {
        this.seUsuarioPK = seUsuarioPK;
        this.loginUsr = loginUsr;
    }

    /**
     * Builds a new key from the two values. For example, (1, "A1") gives a key with codEmpUsr 1
     * and codUsr A1.
     */
    public SeUsuario(int codEmpUsr, String codUsr) {
        this.seUsuarioPK = new SeUsuarioPK(codEmpUsr, codUsr);
    }

    /**
     * Fills the key, nomeUsr and the two web columns. loginUsr stays null, so an entity built this
     * way fails the NotNull check on loginUsr if it is validated before loginUsr is set.
     */
    public SeUsuario(int codEmpUsr, String codUsr, String nomeUsr, String senhawebUsr, String loginwebUsr) {
        this.seUsuarioPK = new SeUsuarioPK(codEmpUsr, codUsr);
        this.nomeUsr = nomeUsr;
        this.nomeUsr = nomeUsr;
        this.senhawebUsr = senhawebUsr;
        this.loginwebUsr = loginwebUsr;
    }

    public SeUsuarioPK getSeUsuarioPK() {
        return seUsuarioPK;
    }

    /**
     * Replacing the key changes hashCode and equals. Remove an instance from any hash-based set or
     * map before calling this, and add it back afterwards.
     */
    public void setSeUsuarioPK(SeUsuarioPK seUsuarioPK) {
        this.seUsuarioPK = seUsuarioPK;
    }

    public String getNomeUsr() {
        return nomeUsr;
    }

    public void setNomeUsr(String nomeUsr) {
        this.nomeUsr = nomeUsr;
    }

    public String getLoginUsr() {
        return loginUsr;
    }

    public void setLoginUsr(String loginUsr) {
        this.loginUsr = loginUsr;
    }

    public String getSenhaUsr() {
        return senhaUsr;
    }

    public void setSenhaUsr(String senhaUsr) {
        this.senhaUsr = senhaUsr;
    }

    public String getTipoUsr() {
        return tipoUsr;
    }

    public void setTipoUsr(String tipoUsr) {
        this.tipoUsr = tipoUsr;
    }

    public String getCargoUsr() {
        return cargoUsr;
    }

    public void setCargoUsr(String cargoUsr) {
        this.cargoUsr = cargoUsr;
    }

    public String getStatusUsr() {
        return statusUsr;
    }

    public void setStatusUsr(String statusUsr) {
        this.statusUsr = statusUsr;
    }

    public String getMensagemUsr() {
        return mensagemUsr;
    }

    public void setMensagemUsr(String mensagemUsr) {
        this.mensagemUsr = mensagemUsr;
    }

    public String getSenhanUsr() {
        return senhanUsr;
    }

    public void setSenhanUsr(String senhanUsr) {
        this.senhanUsr = senhanUsr;
    }

    public String getSenhamUsr() {
        return senhamUsr;
    }

    public void setSenhamUsr(String senhamUsr) {
        this.senhamUsr = senhamUsr;
    }

    public String getAtivoUsr() {
        return ativoUsr;
    }

    public void setAtivoUsr(String ativoUsr) {
        this.ativoUsr = ativoUsr;
    }

    public String getDvativaUsr() {
        return dvativaUsr;
    }

    public void setDvativaUsr(String dvativaUsr) {
        this.dvativaUsr = dvativaUsr;
    }

    public String getDvajuizadaUsr() {
        return dvajuizadaUsr;
    }

    public void setDvajuizadaUsr(String dvajuizadaUsr) {
        this.dvajuizadaUsr = dvajuizadaUsr;
    }

    public String getDvexercicioUsr() {
        return dvexercicioUsr;
    }

    public void setDvexercicioUsr(String dvexercicioUsr) {
        this.dvexercicioUsr = dvexercicioUsr;
    }

    public String getDescontoUsr() {
        return descontoUsr;
    }

    public void setDescontoUsr(String descontoUsr) {
        this.descontoUsr = descontoUsr;
    }

    public String getParativaUsr() {
        return parativaUsr;
    }

    public void setParativaUsr(String parativaUsr) {
        this.parativaUsr = parativaUsr;
    }

    public String getParajuizadaUsr() {
        return parajuizadaUsr;
    }

    public void setParajuizadaUsr(String parajuizadaUsr) {
        this.parajuizadaUsr = parajuizadaUsr;
    }

    public String getParexercicioUsr() {
        return parexercicioUsr;
    }

    public void setParexercicioUsr(String parexercicioUsr) {
        this.parexercicioUsr = parexercicioUsr;
    }

    public String getReparcelaUsr() {
        return reparcelaUsr;
    }

    public void setReparcelaUsr(String reparcelaUsr) {
        this.reparcelaUsr = reparcelaUsr;
    }

    public String getBloqtentUsr() {
        return bloqtentUsr;
    }

    public void setBloqtentUsr(String bloqtentUsr) {
        this.bloqtentUsr = bloqtentUsr;
    }

    public Integer getNrotentUsr() {
        return nrotentUsr;
    }

    public void setNrotentUsr(Integer nrotentUsr) {
        this.nrotentUsr = nrotentUsr;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it also change this entity's
     * field.
     */
    public byte[] getFotoUsr() {
        return fotoUsr;
    }

    /**
     * Keeps the caller's array reference; later changes to that array show through this entity.
     */
    public void setFotoUsr(byte[] fotoUsr) {
        this.fotoUsr = fotoUsr;
    }

    public String getSenhawebUsr() {
        return senhawebUsr;
    }

    public void setSenhawebUsr(String senhawebUsr) {
        this.senhawebUsr = senhawebUsr;
    }

    public String getLoginwebUsr() {
        return loginwebUsr;
    }

    public void setLoginwebUsr(String loginwebUsr) {
        this.loginwebUsr = loginwebUsr;
    }

    public String getUsuwebUsr() {
        return usuwebUsr;
    }

    public void setUsuwebUsr(String usuwebUsr) {
        this.usuwebUsr = usuwebUsr;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Uses the key's hash, or 0 for a keyless instance. This matches equals, which also looks
        // only at the key.
        hash += (seUsuarioPK != null ? seUsuarioPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SeUsuario)) {
            return false;
        }
        SeUsuario other = (SeUsuario) object;
        // Returns false when exactly one key is null or when the keys differ. Two keyless
        // instances therefore count as equal, and the instanceof test above already turns a null
        // argument into false.
        if ((this.seUsuarioPK == null && other.seUsuarioPK != null) || (this.seUsuarioPK != null && !this.seUsuarioPK.equals(other.seUsuarioPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the fully qualified class name and the key's own text, never the other
        // columns.
        return "br.com.zalleto.issweb.persistence.SeUsuario[ seUsuarioPK=" + seUsuarioPK + " ]";
    }

}
