/*
 * JPA entity for table LI_COSIF, identified by the embedded composite key LiCosifPK and holding
 * text, flag and date columns plus inclusion and alteration audit columns. It is the inverse side
 * of a one-to-many with LiPlanocontasgeral and cascades every entity-manager operation to that
 * list. Lifecycle callbacks fill the audit columns before insert and update, and hashCode, equals
 * and getChavePrimaria depend on the key alone.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_COSIF", catalog = "", schema = "")
public class LiCosif extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected LiCosifPK liCosifPK;
    @Size(max = 20)
    @Column(name = "CONTASUPERIOR_CSI", length = 20)
    private String contasuperiorCsi;
    @Size(max = 255)
    @Column(name = "DESCRICAO_CSI", length = 255)
    private String descricaoCsi;
    @Size(max = 600)
    @Column(name = "FUNCAO_CSI", length = 600)
    private String funcaoCsi;
    /**
     * TemporalType.DATE keeps only the calendar date, so any time of day in the Date is dropped
     * when stored; the same holds for the inactivation and audit dates below.
     */
    @Column(name = "DATACRIACAO_CSI")
    @Temporal(TemporalType.DATE)
    private Date datacriacaoCsi;
    @Size(max = 1)
    @Column(name = "ATIVA_CSI", length = 1)
    private String ativaCsi;
    @Column(name = "DATAINATIVA_CSI")
    @Temporal(TemporalType.DATE)
    private Date datainativaCsi;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_CSI", length = 30)
    private String loginIncCsi;
    @Column(name = "DTA_INC_CSI")
    @Temporal(TemporalType.DATE)
    private Date dtaIncCsi;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_CSI", length = 30)
    private String loginAltCsi;
    @Column(name = "DTA_ALT_CSI")
    @Temporal(TemporalType.DATE)
    private Date dtaAltCsi;
    /**
     * mappedBy makes LiPlanocontasgeral.liCosif the owning side, so adding to this list alone
     * writes no foreign key; CascadeType.ALL means persisting, merging or removing this row does
     * the same to every child in the list.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "liCosif")
    private List<LiPlanocontasgeral> liPlanocontasgeralList;

    public LiCosif() {
    }

    public LiCosif(LiCosifPK liCosifPK) {
        this.liCosifPK = liCosifPK;
    }

    public LiCosif(int codEmpCsi, String contaCsi) {
        this.liCosifPK = new LiCosifPK(codEmpCsi, contaCsi);
    }

    public LiCosifPK getLiCosifPK() {
        return liCosifPK;
    }

    public void setLiCosifPK(LiCosifPK liCosifPK) {
        this.liCosifPK = liCosifPK;
    }

    public String getContasuperiorCsi() {
        return contasuperiorCsi;
    }

    public void setContasuperiorCsi(String contasuperiorCsi) {
        this.contasuperiorCsi = contasuperiorCsi;
    }

    public String getDescricaoCsi() {
        return descricaoCsi;
    }

    public void setDescricaoCsi(String descricaoCsi) {
        this.descricaoCsi = descricaoCsi;
    }

    public String getFuncaoCsi() {
        return funcaoCsi;
    }

    public void setFuncaoCsi(String funcaoCsi) {
        this.funcaoCsi = funcaoCsi;
    }

    public Date getDatacriacaoCsi() {
        return datacriacaoCsi;
    }

    public void setDatacriacaoCsi(Date datacriacaoCsi) {
        this.datacriacaoCsi = datacriacaoCsi;
    }

    public String getAtivaCsi() {
        return ativaCsi;
    }

    public void setAtivaCsi(String ativaCsi) {
        this.ativaCsi = ativaCsi;
    }

    public Date getDatainativaCsi() {
        return datainativaCsi;
    }

    public void setDatainativaCsi(Date datainativaCsi) {
        this.datainativaCsi = datainativaCsi;
    }

    public String getLoginIncCsi() {
        return loginIncCsi;
    }

    public void setLoginIncCsi(String loginIncCsi) {
        this.loginIncCsi = loginIncCsi;
    }

    public Date getDtaIncCsi() {
        return dtaIncCsi;
    }

    public void setDtaIncCsi(Date dtaIncCsi) {
        this.dtaIncCsi = dtaIncCsi;
    }

    public String getLoginAltCsi() {
        return loginAltCsi;
    }

    public void setLoginAltCsi(String loginAltCsi) {
        this.loginAltCsi = loginAltCsi;
    }

    public Date getDtaAltCsi() {
        return dtaAltCsi;
    }

    public void setDtaAltCsi(Date dtaAltCsi) {
        this.dtaAltCsi = dtaAltCsi;
    }

    public List<LiPlanocontasgeral> getLiPlanocontasgeralList() {
        return liPlanocontasgeralList;
    }

    public void setLiPlanocontasgeralList(List<LiPlanocontasgeral> liPlanocontasgeralList) {
        this.liPlanocontasgeralList = liPlanocontasgeralList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to the key's hash, so an instance without a key hashes to 0; changing the key
        // while the entity sits in a hash-based collection leaves it in the wrong bucket.
        hash += (liCosifPK != null ? liCosifPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiCosif)) {
            return false;
        }
        LiCosif other = (LiCosif) object;
        // Keys are compared with LiCosifPK.equals, so two instances whose keys are both null count
        // as equal, and a keyed instance never equals one without a key.
        if ((this.liCosifPK == null && other.liCosifPK != null) || (this.liCosifPK != null && !this.liCosifPK.equals(other.liCosifPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiCosif[ liCosifPK=" + liCosifPK + " ]";
    }

    @Override
    public Object getChavePrimaria() {
        // Supplies the embedded key object as the primary key, overriding POJOGenerico's
        // getChavePrimaria.
        return this.getLiCosifPK();
    }
    
    @PrePersist
    public void atualizarDataInclusao() {
        // Runs before the row is inserted and overwrites any caller-set inclusion date and login
        // with the current date and the fixed login "ISSWEB".
        this.setDtaIncCsi(new Date());
        this.setLoginIncCsi("ISSWEB");
    }
    
    @PreUpdate
    public void atualizarDataAlteracao() {
        // Runs before each update and overwrites the alteration date and login every time; the
        // inclusion fields are left untouched.
        this.setDtaAltCsi(new Date());
        this.setLoginAltCsi("ISSWEB");
    }
}
