/*
 * JPA entity for a sector row in SE_SETOR, keyed by the company-and-sector pair in SeSetorPK.
 * Three lists hold the SePtramite records that point at this sector as current, previous or
 * SETOR_DES_PTR sector. Each list is the inverse side of one SePtramite relation, and each
 * cascades every operation to those records. Lifecycle callbacks stamp the audit date and login on
 * insert and on update, and equality depends only on the key.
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
@Table(name = "SE_SETOR", catalog = "", schema = "")
public class SeSetor implements Serializable {

    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected SeSetorPK seSetorPK;
    @Size(max = 30)
    @Column(name = "DESCRICAO_SET", length = 30)
    private String descricaoSet;
    @Size(max = 20)
    @Column(name = "SIGLA_SET", length = 20)
    private String siglaSet;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_SET", length = 30)
    private String loginIncSet;
    @Column(name = "DTA_INC_SET")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncSet;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_SET", length = 30)
    private String loginAltSet;
    @Column(name = "DTA_ALT_SET")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltSet;
    /**
     * This is the inverse of SePtramite.seSetorAtual, so the owning join columns there decide the
     * content. With CascadeType.ALL, removing a sector also removes the records in this list.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "seSetorAtual")
    private List<SePtramite> sePtramiteList;
    /**
     * This is the inverse of SePtramite.seSetorAnterior and cascades in the same way.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "seSetorAnterior")
    private List<SePtramite> sePtramiteList1;
    /**
     * This is the inverse of SePtramite.seSetor2, the SETOR_DES_PTR relation, and cascades in the
     * same way.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "seSetor2")
    private List<SePtramite> sePtramiteList2;

    public SeSetor() {
    }

    public SeSetor(SeSetorPK seSetorPK) {
        this.seSetorPK = seSetorPK;
    }

    /**
     * Builds the key from a company code and a sector code. The lists stay null until they are
     * assigned or loaded.
     */
    public SeSetor(int codEmpSet, int codSet) {
        this.seSetorPK = new SeSetorPK(codEmpSet, codSet);
    }

    public SeSetorPK getSeSetorPK() {
        return seSetorPK;
    }

    public void setSeSetorPK(SeSetorPK seSetorPK) {
        this.seSetorPK = seSetorPK;
    }

    public String getDescricaoSet() {
        return descricaoSet;
    }

    public void setDescricaoSet(String descricaoSet) {
        this.descricaoSet = descricaoSet;
    }

    public String getSiglaSet() {
        return siglaSet;
    }

    public void setSiglaSet(String siglaSet) {
        this.siglaSet = siglaSet;
    }

    public String getLoginIncSet() {
        return loginIncSet;
    }

    public void setLoginIncSet(String loginIncSet) {
        this.loginIncSet = loginIncSet;
    }

    public Date getDtaIncSet() {
        return dtaIncSet;
    }

    public void setDtaIncSet(Date dtaIncSet) {
        this.dtaIncSet = dtaIncSet;
    }

    public String getLoginAltSet() {
        return loginAltSet;
    }

    public void setLoginAltSet(String loginAltSet) {
        this.loginAltSet = loginAltSet;
    }

    public Date getDtaAltSet() {
        return dtaAltSet;
    }

    public void setDtaAltSet(Date dtaAltSet) {
        this.dtaAltSet = dtaAltSet;
    }

    public List<SePtramite> getSePtramiteList() {
        return sePtramiteList;
    }

    public void setSePtramiteList(List<SePtramite> sePtramiteList) {
        this.sePtramiteList = sePtramiteList;
    }

    public List<SePtramite> getSePtramiteList1() {
        return sePtramiteList1;
    }

    public void setSePtramiteList1(List<SePtramite> sePtramiteList1) {
        this.sePtramiteList1 = sePtramiteList1;
    }

    public List<SePtramite> getSePtramiteList2() {
        return sePtramiteList2;
    }

    public void setSePtramiteList2(List<SePtramite> sePtramiteList2) {
        this.sePtramiteList2 = sePtramiteList2;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash uses the key alone, or 0 when the key is null.
        hash += (seSetorPK != null ? seSetorPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SeSetor)) {
            return false;
        }
        SeSetor other = (SeSetor) object;
        // Two sectors are equal exactly when their keys are equal, and two sectors with null keys
        // count as equal.
        if ((this.seSetorPK == null && other.seSetorPK != null) || (this.seSetorPK != null && !this.seSetorPK.equals(other.seSetorPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.SeSetor[ seSetorPK=" + seSetorPK + " ]";
    }

    @PrePersist
    public void atualizarDataInclusao() {
        // Runs before insert and sets the inclusion timestamp and the fixed login ISSWEB.
        this.setDtaIncSet(new Date());
        this.setLoginIncSet("ISSWEB");
    }

    @PreUpdate
    public void atualizarDataAlteracao() {
        // Runs before each update and overwrites the alteration timestamp and login.
        this.setDtaAltSet(new Date());
        this.setLoginAltSet("ISSWEB");
    }

}
