/*
 * Entity for LI_OPCAOSISTEMA whose rows form a tree. Each row may point through GRUPO_OPS to a
 * parent row of the same company, and it lists the rows that point back to it. A row is identified
 * by the two-int LiOpcaosistemaPK, which also drives equals and hashCode. JPA lifecycle callbacks
 * stamp the inclusion date and login before the first insert and the alteration date and login
 * before each update, so callers need not set those four fields.
 */
package br.com.zalleto.issweb.persistence;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_OPCAOSISTEMA", catalog = "", schema = "")
public class LiOpcaosistema extends br.com.zalleto.issweb.persistence.POJOGenerico {
    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected LiOpcaosistemaPK liOpcaosistemaPK;
    @Size(max = 70)
    @Column(name = "NOME_OPS")
    private String nomeOps;
    @Size(max = 70)
    @Column(name = "LABEL_OPS")
    private String labelOps;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_OPS")
    private String loginIncOps;
    /**
     * TIMESTAMP keeps the time of day as well as the date, unlike the DATE-typed audit columns of
     * LiPlanocontasgeral.
     */
    @Column(name = "DTA_INC_OPS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncOps;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_OPS")
    private String loginAltOps;
    @Column(name = "DTA_ALT_OPS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltOps;
    /**
     * This field is the writable source of the parent link. The join below reads GRUPO_OPS but
     * never writes it, so changing the parent in the database means setting this value. A null
     * here leaves the row without a parent.
     */
    @Column(name = "GRUPO_OPS", nullable = true)
    private Integer grupoOps;
    @Size(max = 20)
    @Column(name = "ROLE_OPS")
    private String roleOps;
    @Size(max = 1)
    @Column(name = "ATIVO_OPS")
    private String ativoOps;
    /**
     * The parent join reuses COD_EMP_OPS from the key together with GRUPO_OPS, and both are
     * insertable = false, updatable = false. setLiOpcaosistema therefore changes only the
     * in-memory object, while the columns come from the embedded key and grupoOps. Because the
     * company column is part of the join, a parent can only be a row of the same company.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_OPS", referencedColumnName = "COD_EMP_OPS", insertable = false, updatable = false),
        @JoinColumn(name = "GRUPO_OPS", referencedColumnName = "COD_OPS", insertable = false, updatable = false)})
    @ManyToOne
    private LiOpcaosistema liOpcaosistema;
    
    /**
     * Children are the rows whose liOpcaosistema points here. With CascadeType.ALL, persisting,
     * merging or removing a row applies the same operation to the rows in this list, and through
     * their own lists further down the tree.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "liOpcaosistema")
    private List<LiOpcaosistema> liOpcaosistemaList;

    public LiOpcaosistema() {
    }

    public LiOpcaosistema(LiOpcaosistemaPK liOpcaosistemaPK) {
        this.liOpcaosistemaPK = liOpcaosistemaPK;
    }

    public LiOpcaosistema(int codEmpOps, int codOps) {
        this.liOpcaosistemaPK = new LiOpcaosistemaPK(codEmpOps, codOps);
    }

    public LiOpcaosistemaPK getLiOpcaosistemaPK() {
        return liOpcaosistemaPK;
    }

    public void setLiOpcaosistemaPK(LiOpcaosistemaPK liOpcaosistemaPK) {
        this.liOpcaosistemaPK = liOpcaosistemaPK;
    }

    public String getNomeOps() {
        return nomeOps;
    }

    public void setNomeOps(String nomeOps) {
        this.nomeOps = nomeOps;
    }

    public String getLabelOps() {
        return labelOps;
    }

    public void setLabelOps(String labelOps) {
        this.labelOps = labelOps;
    }

    public String getLoginIncOps() {
        return loginIncOps;
    }

    public void setLoginIncOps(String loginIncOps) {
        this.loginIncOps = loginIncOps;
    }

    public Date getDtaIncOps() {
        return dtaIncOps;
    }

    public void setDtaIncOps(Date dtaIncOps) {
        this.dtaIncOps = dtaIncOps;
    }

    public String getLoginAltOps() {
        return loginAltOps;
    }

    public void setLoginAltOps(String loginAltOps) {
        this.loginAltOps = loginAltOps;
    }

    public Date getDtaAltOps() {
        return dtaAltOps;
    }

    public void setDtaAltOps(Date dtaAltOps) {
        this.dtaAltOps = dtaAltOps;
    }

    public Integer getGrupoOps() {
        return grupoOps;
    }

    public void setGrupoOps(Integer grupoOps) {
        this.grupoOps = grupoOps;
    }
    
    public String getRoleOps() {
        return roleOps;
    }

    public void setRoleOps(String roleOps) {
        this.roleOps = roleOps;
    }

    public LiOpcaosistema getLiOpcaosistema() {
        return liOpcaosistema;
    }

    public void setLiOpcaosistema(LiOpcaosistema liOpcaosistema) {
        this.liOpcaosistema = liOpcaosistema;
    }
    
    public List<LiOpcaosistema> getLiOpcaosistemaList() {
        return liOpcaosistemaList;
    }

    public void setLiOpcaosistemaList(List<LiOpcaosistema> liOpcaosistemaList) {
        this.liOpcaosistemaList = liOpcaosistemaList;
    }

    public String getAtivoOps() {
        return ativoOps;
    }

    public void setAtivoOps(String ativoOps) {
        this.ativoOps = ativoOps;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to the key's hash, so a row with no key hashes to 0.
        hash += (liOpcaosistemaPK != null ? liOpcaosistemaPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        
        if (!(object instanceof LiOpcaosistema)) {
            return false;
        }
        LiOpcaosistema other = (LiOpcaosistema) object;
        // Rows are equal when both keys are null or both keys are equal; name, parent and the
        // other fields are ignored. Two new rows that have no key yet therefore count as equal.
        if ((this.liOpcaosistemaPK == null && other.liOpcaosistemaPK != null) || (this.liOpcaosistemaPK != null && !this.liOpcaosistemaPK.equals(other.liOpcaosistemaPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiOpcaosistema[ liOpcaosistemaPK=" + liOpcaosistemaPK + " ]";
    }

    /**
     * Returns the embedded key through the generic accessor this class overrides from
     * POJOGenerico.
     */
    @Override
    public Object getChavePrimaria() {
        return getLiOpcaosistemaPK();

    }
    
    /**
     * Runs before the insert and overwrites any inclusion date or login set by the caller with the
     * current time and a fixed login string.
     */
    @PrePersist
    public void atualizarDataInclusao(){
        this.setDtaIncOps(new Date());
        this.setLoginIncOps("ISSWEB");
    }
    
    /**
     * Runs before each update flush and replaces the alteration date and login the same way; the
     * inclusion fields are left as they were.
     */
    @PreUpdate
    public void atualizarDataAlteracao(){
        this.setDtaAltOps(new Date());
        this.setLoginAltOps("ISSWEB");        
    }
    
}
