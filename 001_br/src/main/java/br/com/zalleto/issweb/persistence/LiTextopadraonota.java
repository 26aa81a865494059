/*
 * Maps a LI_TEXTOPADRAONOTA row whose four-part key of company, module code, cadastro text and
 * item lives in LiTextopadraonotaPK. The row carries a text of up to 512 characters, a
 * one-character padrao flag, a codCntTpn code and insert and update audit columns. The static
 * criar builds a new entity for a fixed company, while the constructors take the company
 * explicitly. The JPA provider invokes the two lifecycle hooks before insert and update to fill
 * the audit pairs, and getTextoTrunc gives a 90-character view of the text. Equality, hashing and
 * the POJOGenerico key come from the embedded key.
 */
package br.com.zalleto.issweb.persistence;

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
@Table(name = "LI_TEXTOPADRAONOTA")
public class LiTextopadraonota
        extends POJOGenerico {

    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected LiTextopadraonotaPK liTextopadraonotaPK;
    /**
     * Bean Validation rejects texts over 512 characters. getTextoTrunc only shortens the value it
     * returns, never the stored one.
     */
    @Size(max = 512)
    @Column(name = "TEXTO_TPN")
    private String textoTpn;
    /**
     * Bean Validation allows at most one character.
     */
    @Size(max = 1)
    @Column(name = "PADRAO")
    private String padrao;
    /**
     * Bean Validation rejects values longer than 25 characters.
     */
    @Size(max = 25)
    @Column(name = "COD_CNT_TPN")
    private String codCntTpn;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_TPN")
    private String loginIncTpn;
    @Column(name = "DTA_INC_TPN")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncTpn;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_TPN")
    private String loginAltTpn;
    @Column(name = "DTA_ALT_TPN")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltTpn;

        // Always uses company code 1
        public static LiTextopadraonota criar(int codModTpn, String cadastroTpn, int itemTpn){
            // Delegates to the four-argument constructor, so criar(5, "A", 2) yields the key (1,
            // 5, "A", 2).
            return new LiTextopadraonota(1, codModTpn, cadastroTpn, itemTpn);
        }

    public LiTextopadraonota() {
    }

    public LiTextopadraonota(LiTextopadraonotaPK liTextopadraonotaPK) {
        this.liTextopadraonotaPK = liTextopadraonotaPK;
    }

    /**
     * The argument order matches LiTextopadraonotaPK's constructor: company, module, cadastro,
     * item.
     */
    public LiTextopadraonota(int codEmpTpn, int codModTpn, String cadastroTpn, int itemTpn) {
        this.liTextopadraonotaPK = new LiTextopadraonotaPK(codEmpTpn, codModTpn, cadastroTpn, itemTpn);
    }

    public LiTextopadraonotaPK getLiTextopadraonotaPK() {
        return liTextopadraonotaPK;
    }

    public void setLiTextopadraonotaPK(LiTextopadraonotaPK liTextopadraonotaPK) {
        this.liTextopadraonotaPK = liTextopadraonotaPK;
    }

    public String getTextoTpn() {
        return textoTpn;
    }

    public void setTextoTpn(String textoTpn) {
        this.textoTpn = textoTpn;
    }

    public String getPadrao() {
        return padrao;
    }

    public void setPadrao(String padrao) {
        this.padrao = padrao;
    }

    public String getLoginIncTpn() {
        return loginIncTpn;
    }

    public void setLoginIncTpn(String loginIncTpn) {
        this.loginIncTpn = loginIncTpn;
    }

    public Date getDtaIncTpn() {
        return dtaIncTpn;
    }

    public void setDtaIncTpn(Date dtaIncTpn) {
        this.dtaIncTpn = dtaIncTpn;
    }

    public String getLoginAltTpn() {
        return loginAltTpn;
    }

    public void setLoginAltTpn(String loginAltTpn) {
        this.loginAltTpn = loginAltTpn;
    }

    public Date getDtaAltTpn() {
        return dtaAltTpn;
    }

    public void setDtaAltTpn(Date dtaAltTpn) {
        this.dtaAltTpn = dtaAltTpn;
    }

    public String getCodCntTpn() {
        return codCntTpn;
    }

    public void setCodCntTpn(String codCntTpn) {
        this.codCntTpn = codCntTpn;
    }

    public String getTextoTrunc() {
        // A 120-character text returns its first 90 characters. Null, empty or texts of at most 90
        // characters come back as stored.
        if (textoTpn != null && !"".equals(textoTpn) && textoTpn.length() > 90) {
            return textoTpn.substring(0, 90);
        }
        return textoTpn;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Uses the key's hash, or 0 when no key is set, which matches equals.
        hash += liTextopadraonotaPK != null ? liTextopadraonotaPK.hashCode() : 0;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiTextopadraonota)) {
            return false;
        }
        LiTextopadraonota other = (LiTextopadraonota) object;
        // Two entities with null keys are equal. Otherwise LiTextopadraonotaPK.equals compares all
        // four parts.
        if ((this.liTextopadraonotaPK == null && other.liTextopadraonotaPK != null) || (this.liTextopadraonotaPK != null && !this.liTextopadraonotaPK.equals(other.liTextopadraonotaPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiTextopadraonota[ liTextopadraonotaPK=" + liTextopadraonotaPK + " ]";
    }

    @Override
    public Object getChavePrimaria() {
        return getLiTextopadraonotaPK();
    }

    @PrePersist
    public void atualizarDataInclusao() {
        // When the entity is first persisted, replaces any inclusion date and login already set
        // with the current time and "ISSWEB".
        setDtaIncTpn(new Date());
        setLoginIncTpn("ISSWEB");
    }

    @PreUpdate
    public void atualizarDataAlteracao() {
        // Fires on update only and leaves the inclusion pair untouched.
        setDtaAltTpn(new Date());
        setLoginAltTpn("ISSWEB");
    }
}
