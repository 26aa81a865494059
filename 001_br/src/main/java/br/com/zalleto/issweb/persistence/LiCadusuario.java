/*
 * A JPA entity for one row of table LI_CADUSUARIO, keyed by the four-column LiCadusuarioPK. It
 * holds audit columns, a contributor code and two one-character columns. It has read-only
 * many-to-one links to LiUsuario, FiModulo and GrContribuintes that reuse COD_EMP_RDE with a key
 * column or with COD_CNT_RDE. Before each insert or update the callbacks stamp the audit columns
 * and force UTILIZAISS_RDE to "S". Unlike its sibling entity, getLiCadusuarioPK creates an empty
 * key on demand, so getChavePrimaria never returns null.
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
@Table(name = "LI_CADUSUARIO", catalog = "", schema = "")
public class LiCadusuario extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * May be null after the no-arg constructor; the getter fills it lazily, but equals, hashCode
     * and toString read this field directly.
     */
    @EmbeddedId
    protected LiCadusuarioPK liCadusuarioPK;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_RDE")
    private String loginIncRde;
    @Column(name = "DTA_INC_RDE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncRde;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_RDE")
    private String loginAltRde;
    @Column(name = "DTA_ALT_RDE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltRde;
    /**
     * This field is the only writable mapping of COD_CNT_RDE; the grContribuintes link reads the
     * same column but cannot write it.
     */
    @Size(max = 10)
    @Column(name = "COD_CNT_RDE")
    private String codCntRde;
    /**
     * Both lifecycle callbacks set this to "S", so a value set before a save does not reach the
     * database.
     */
    @Size(max = 1)
    @Column(name = "UTILIZAISS_RDE")
    private String utilizaissRde;
    @Size(max = 1)
    @Column(name = "STATUS_RDE")
    private String statusRde;
    /**
     * Shares COD_EMP_RDE and COD_USR_RDE with the key, so these are read-only here and the key
     * decides which user is linked.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_RDE", referencedColumnName = "COD_EMP_USR", insertable = false, updatable = false),
        @JoinColumn(name = "COD_USR_RDE", referencedColumnName = "COD_USR", insertable = false, updatable = false)
    })
    @ManyToOne
    private LiUsuario liUsuario;
    /**
     * Reuses COD_EMP_RDE and COD_MOD_RDE from the key, in the same read-only way as liUsuario.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_RDE", referencedColumnName = "COD_EMP_MOD", insertable = false, updatable = false),
        @JoinColumn(name = "COD_MOD_RDE", referencedColumnName = "COD_MOD", insertable = false, updatable = false)
    })
    @ManyToOne
    private FiModulo fiModulo;
    /**
     * COD_CNT_RDE is not a key column, but codCntRde maps it, so the contributor changes through
     * setCodCntRde and not through setGrContribuintes.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_RDE", referencedColumnName = "COD_EMP_CNT", insertable = false, updatable = false),
        @JoinColumn(name = "COD_CNT_RDE", referencedColumnName = "COD_CNT", insertable = false, updatable = false)})
    @ManyToOne
    private GrContribuintes grContribuintes;

    public LiCadusuario() {
    }

    public LiCadusuario(LiCadusuarioPK liCadusuarioPK) {
        this.liCadusuarioPK = liCadusuarioPK;
    }

    /**
     * Fixes company and user at 1. For example, LiCadusuario(5, "X") builds the key (1, 1, 5,
     * "X").
     */
    public LiCadusuario(int codModRde, String cadastroRde) {
        this.liCadusuarioPK = new LiCadusuarioPK(1, 1, codModRde, cadastroRde);
    }
    
    public LiCadusuario(int codEmpRde, int codUsrRde, int codModRde, String cadastroRde) {
        this.liCadusuarioPK = new LiCadusuarioPK(codEmpRde, codUsrRde, codModRde, cadastroRde);
    }
    
    /**
     * The utilizaISS argument is replaced by "S" when the row is persisted.
     */
    public LiCadusuario(int codEmpRde, int codUsrRde, int codModRde, String cadastroRde, String codCntRde, String utilizaISS) {
        this.liCadusuarioPK = new LiCadusuarioPK(codEmpRde, codUsrRde, codModRde, cadastroRde);
        this.codCntRde = codCntRde;
        this.utilizaissRde = utilizaISS;
    }

    /**
     * Sets both codCntRde and the linked object; only codCntRde decides the stored COD_CNT_RDE, so
     * the two should name the same contributor.
     */
    public LiCadusuario(String codCntRde, int codEmpRde, int codUsrRde, int codModRde, String cadastroRde, GrContribuintes grContribuintes) {
        this.liCadusuarioPK = new LiCadusuarioPK(codEmpRde, codUsrRde, codModRde, cadastroRde);
        this.codCntRde = codCntRde;
        this.grContribuintes = grContribuintes;
    }
    
    public LiCadusuarioPK getLiCadusuarioPK() {
        // Creating a blank key here means callers and getChavePrimaria can set key parts without a
        // null check; the new key holds zeros and a null cadastroRde.
        if(liCadusuarioPK == null) {
            liCadusuarioPK = new LiCadusuarioPK();
        }
        return liCadusuarioPK;
    }

    public void setLiCadusuarioPK(LiCadusuarioPK liCadusuarioPK) {
        this.liCadusuarioPK = liCadusuarioPK;
    }

    public String getLoginIncRde() {
        return loginIncRde;
    }

    public void setLoginIncRde(String loginIncRde) {
        this.loginIncRde = loginIncRde;
    }

    public Date getDtaIncRde() {
        return dtaIncRde;
    }

    public void setDtaIncRde(Date dtaIncRde) {
        this.dtaIncRde = dtaIncRde;
    }

    public String getLoginAltRde() {
        return loginAltRde;
    }

    public void setLoginAltRde(String loginAltRde) {
        this.loginAltRde = loginAltRde;
    }

    public Date getDtaAltRde() {
        return dtaAltRde;
    }

    public void setDtaAltRde(Date dtaAltRde) {
        this.dtaAltRde = dtaAltRde;
    }

    public String getCodCntRde() {
        return codCntRde;
    }

    public void setCodCntRde(String codCntRde) {
        this.codCntRde = codCntRde;
    }

    public String getUtilizaissRde() {
        return utilizaissRde;
    }

    public void setUtilizaissRde(String utilizaissRde) {
        this.utilizaissRde = utilizaissRde;
    }

    public String getStatusRde() {
        return statusRde;
    }

    public void setStatusRde(String statusRde) {
        this.statusRde = statusRde;
    }

    public LiUsuario getLiUsuario() {
        return liUsuario;
    }

    public void setLiUsuario(LiUsuario liUsuario) {
        this.liUsuario = liUsuario;
    }

    public FiModulo getFiModulo() {
        return fiModulo;
    }

    public void setFiModulo(FiModulo fiModulo) {
        this.fiModulo = fiModulo;
    }

    public GrContribuintes getGrContribuintes() {
        return grContribuintes;
    }

    public void setGrContribuintes(GrContribuintes grContribuintes) {
        this.grContribuintes = grContribuintes;
    }

    @Override
    public int hashCode() {
        // Uses the field and not the getter, so an unkeyed entity hashes to 0 without a key being
        // created.
        int hash = 0;
        hash += (liCadusuarioPK != null ? liCadusuarioPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiCadusuario)) {
            return false;
        }
        LiCadusuario other = (LiCadusuario) object;
        // Two entities that both have a null key field compare equal; otherwise
        // LiCadusuarioPK.equals decides.
        if ((this.liCadusuarioPK == null && other.liCadusuarioPK != null) || (this.liCadusuarioPK != null && !this.liCadusuarioPK.equals(other.liCadusuarioPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.temp.LiCadusuario[ liCadusuarioPK=" + liCadusuarioPK + " ]";
    }
    
    /**
     * Goes through the lazy getter, so it returns an empty key instead of null.
     */
    @Override
    public Object getChavePrimaria() {
        return getLiCadusuarioPK();
    }
    
    /**
     * Before insert it stamps the inclusion time, the fixed login "ISSWEB" and UTILIZAISS_RDE =
     * "S".
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncRde(new Date());
        setLoginIncRde("ISSWEB");
        setUtilizaissRde("S");
    }
    
    /**
     * Before update it stamps the alteration pair and sets UTILIZAISS_RDE to "S" again; the
     * inclusion pair is left as it was.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        setDtaAltRde(new Date());
        setLoginAltRde("ISSWEB");
        setUtilizaissRde("S");
    }
    
}
