/*
 * JPA entity for table LI_ITENSNOTASMAISUSADOS, keyed by the four-part LiItensnotasmaisusadosPK
 * and carrying a description, a code of up to 25 characters and audit columns for insertion and
 * change. It extends POJOGenerico and answers getChavePrimaria with its key, which the key getter
 * creates on first use, so that method never yields null. Lifecycle callbacks stamp the audit
 * columns with the current time and the login ISSWEB, and equality and hashing depend on the key
 * alone.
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
@Table(name = "LI_ITENSNOTASMAISUSADOS", catalog = "", schema = "")

public class LiItensnotasmaisusados extends POJOGenerico {
    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected LiItensnotasmaisusadosPK liItensnotasmaisusadosPK;
    @Column(name = "DESCRICAO_IMU")
    private String descricaoImu;
    /**
     * Bean Validation rejects codes longer than 25 characters when the entity is validated;
     * descricaoImu has no length bound here.
     */
    @Size(max = 25)
    @Column(name = "COD_CNT_IMU")
    private String codCntImu;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_IMU")
    private String loginIncImu;
    @Column(name = "DTA_INC_IMU")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncImu;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_IMU")
    private String loginAltImu;
    @Column(name = "DTA_ALT_IMU")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltImu;

    /**
     * Factory that fixes codEmpImu to 1: criar(5, "X", 7) builds key (1, 5, "X", 7).
     */
    public static LiItensnotasmaisusados criar(int cidModImu, String cadastroImu, int itemImu) {
        return new LiItensnotasmaisusados(1, cidModImu, cadastroImu, itemImu);
    }    
    
    public LiItensnotasmaisusados() {
    }

    public LiItensnotasmaisusados(LiItensnotasmaisusadosPK liItensnotasmaisusadosPK) {
        this.liItensnotasmaisusadosPK = liItensnotasmaisusadosPK;
    }

    public LiItensnotasmaisusados(int codEmpImu, int cidModImu, String cadastroImu, int itemImu) {
        this.liItensnotasmaisusadosPK = new LiItensnotasmaisusadosPK(codEmpImu, cidModImu, cadastroImu, itemImu);
    }

    public LiItensnotasmaisusadosPK getLiItensnotasmaisusadosPK() {
        // Lazily assigns an empty key (ints 0, cadastroImu null) to the field, so every later call
        // returns that same object.
        if (liItensnotasmaisusadosPK == null) {
            liItensnotasmaisusadosPK = new LiItensnotasmaisusadosPK();
        }
        return liItensnotasmaisusadosPK;
    }

    public void setLiItensnotasmaisusadosPK(LiItensnotasmaisusadosPK liItensnotasmaisusadosPK) {
        this.liItensnotasmaisusadosPK = liItensnotasmaisusadosPK;
    }

    public String getDescricaoImu() {
        return descricaoImu;
    }

    public void setDescricaoImu(String descricaoImu) {
        this.descricaoImu = descricaoImu;
    }

    public String getLoginIncImu() {
        return loginIncImu;
    }

    public void setLoginIncImu(String loginIncImu) {
        this.loginIncImu = loginIncImu;
    }

    public Date getDtaIncImu() {
        return dtaIncImu;
    }

    public void setDtaIncImu(Date dtaIncImu) {
        this.dtaIncImu = dtaIncImu;
    }

    public String getLoginAltImu() {
        return loginAltImu;
    }

    public void setLoginAltImu(String loginAltImu) {
        this.loginAltImu = loginAltImu;
    }

    public Date getDtaAltImu() {
        return dtaAltImu;
    }

    public void setDtaAltImu(Date dtaAltImu) {
        this.dtaAltImu = dtaAltImu;
    }

    public String getCodCntImu() {
        return codCntImu;
    }

    public void setCodCntImu(String codCntImu) {
        this.codCntImu = codCntImu;
    }

    /***
     * Trunca string da descrição
     * @return string menor
     */
    public String getDescricaoTrunc() {
        // Null and empty descriptions come back unchanged; a 150-character text yields its first
        // 110 characters, while one of exactly 110 is returned whole.
        if (descricaoImu != null && !"".equals(descricaoImu)) {
            if (descricaoImu.length() > 110) return descricaoImu.substring(0, 110);
        }
        return descricaoImu;
    }
    
    @Override
    public int hashCode() {
        int hash = 0;
        // Reads the field directly rather than through the lazy getter, so before any key exists
        // the hash is 0 and no key is created as a side effect.
        hash += (liItensnotasmaisusadosPK != null ? liItensnotasmaisusadosPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiItensnotasmaisusados)) {
            return false;
        }
        LiItensnotasmaisusados other = (LiItensnotasmaisusados) object;
        // Two instances with null keys compare equal; a null key never equals a set one.
        if ((this.liItensnotasmaisusadosPK == null && other.liItensnotasmaisusadosPK != null) || (this.liItensnotasmaisusadosPK != null && !this.liItensnotasmaisusadosPK.equals(other.liItensnotasmaisusadosPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiItensnotasmaisusados[ liItensnotasmaisusadosPK=" + liItensnotasmaisusadosPK + " ]";
    }

    /**
     * Obtém a chave primária representada pela PK da tabela de serviços
     * mais usados.
     */
    @Override
    public Object getChavePrimaria() {
        // Goes through the getter, so a keyless entity gets an empty key assigned as a side
        // effect.
        return getLiItensnotasmaisusadosPK();
    }
    
    /**
     * Runs before insert and overwrites any inclusion date and login set by callers.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        this.setDtaIncImu(new Date());
        this.setLoginIncImu("ISSWEB");
    }

    /**
     * Runs before an update is flushed and touches only the change columns.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        this.setDtaAltImu(new Date());
        this.setLoginAltImu("ISSWEB");
    }
    
}
