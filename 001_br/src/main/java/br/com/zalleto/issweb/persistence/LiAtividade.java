/*
 * Maps one row of LI_ATIVIDADE to an entity whose identity is a composite key of a company number
 * and a string code, held in LiAtividadePK. The entity carries descriptive strings and audit
 * columns for insertion and alteration. It owns a collection of LiAtivdesdo rows. equals, hashCode
 * and getChavePrimaria all read only the embedded key, so two instances with equal keys count as
 * the same row. JPA lifecycle callbacks fill the audit columns just before the provider writes the
 * row, so callers never set them by hand.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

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

@Entity
@Table(name = "LI_ATIVIDADE", catalog = "", schema = "")
public class LiAtividade extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The key must be set before the entity goes into a hash-based collection and must stay
     * unchanged there. hashCode is derived from it, so a changed key would leave the entity in the
     * wrong bucket.
     */
    @EmbeddedId
    protected LiAtividadePK liAtividadePK;

    @Column(name = "ATIVIDADE_ATV")
    private String atividadeAtv;
    
    @Column(name = "CODATIVIDADE_ATV")
    private String codatividadeAtv;
    
    @Column(name = "TIPOATIVIDADE_ATV")
    private String tipoatividadeAtv;
    
    @Column(name = "TITULO_ATV")
    private String tituloAtv;
    
    @Column(name = "LOGIN_INC_ATV")
    private String loginIncAtv;

    @Column(name = "DTA_INC_ATV")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncAtv;

    @Column(name = "LOGIN_ALT_ATV")
    private String loginAltAtv;

    @Column(name = "DTA_ALT_ATV")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltAtv;

    @Column(name = "CODAUX_ATV")
    private String codauxAtv;
    
    /**
     * This is the inverse side of the relation: the foreign key is written from each LiAtivdesdo's
     * liAtividade field, so a child added here must also point back to this parent.
     * CascadeType.ALL passes persist, merge, remove, refresh and detach on this entity on to every
     * child in the collection.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "liAtividade")
    private Collection<LiAtivdesdo> liAtivdesdoCollection;

    public LiAtividade() {
    }

    public LiAtividade(LiAtividadePK liAtividadePK) {
        this.liAtividadePK = liAtividadePK;
    }

    /**
     * Builds a new key from the two parts. The key columns can be given without creating a
     * LiAtividadePK first.
     */
    public LiAtividade(int codEmpAtv, String codAtv) {
        this.liAtividadePK = new LiAtividadePK(codEmpAtv, codAtv);
    }

    /**
     * Same as the two-argument constructor, and also sets the activity text.
     */
    public LiAtividade(int codEmpAtv, String codAtv, String atividadeAtv) {
        this.liAtividadePK = new LiAtividadePK(codEmpAtv, codAtv);
        this.atividadeAtv = atividadeAtv;
    }

    public LiAtividadePK getLiAtividadePK() {
        return liAtividadePK;
    }

    public void setLiAtividadePK(LiAtividadePK liAtividadePK) {
        this.liAtividadePK = liAtividadePK;
    }

    public String getAtividadeAtv() {
        return atividadeAtv;
    }

    public void setAtividadeAtv(String atividadeAtv) {
        this.atividadeAtv = atividadeAtv;
    }

    public String getCodatividadeAtv() {
        return codatividadeAtv;
    }

    public void setCodatividadeAtv(String codatividadeAtv) {
        this.codatividadeAtv = codatividadeAtv;
    }

    public String getTipoatividadeAtv() {
        return tipoatividadeAtv;
    }

    public void setTipoatividadeAtv(String tipoatividadeAtv) {
        this.tipoatividadeAtv = tipoatividadeAtv;
    }

    public String getTituloAtv() {
        return tituloAtv;
    }

    public void setTituloAtv(String tituloAtv) {
        this.tituloAtv = tituloAtv;
    }

    public String getLoginIncAtv() {
        return loginIncAtv;
    }

    public void setLoginIncAtv(String loginIncAtv) {
        this.loginIncAtv = loginIncAtv;
    }

    public Date getDtaIncAtv() {
        return dtaIncAtv;
    }

    public void setDtaIncAtv(Date dtaIncAtv) {
        this.dtaIncAtv = dtaIncAtv;
    }

    public String getLoginAltAtv() {
        return loginAltAtv;
    }

    public void setLoginAltAtv(String loginAltAtv) {
        this.loginAltAtv = loginAltAtv;
    }

    public Date getDtaAltAtv() {
        return dtaAltAtv;
    }

    public void setDtaAltAtv(Date dtaAltAtv) {
        this.dtaAltAtv = dtaAltAtv;
    }

    public String getCodauxAtv() {
        return codauxAtv;
    }

    public void setCodauxAtv(String codauxAtv) {
        this.codauxAtv = codauxAtv;
    }

    public Collection<LiAtivdesdo> getLiAtivdesdoCollection() {
        return liAtivdesdoCollection;
    }

    public void setLiAtivdesdoCollection(Collection<LiAtivdesdo> liAtivdesdoCollection) {
        this.liAtivdesdoCollection = liAtivdesdoCollection;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null key contributes 0, so all key-less instances share hash 0. With a key it is
        // exactly the key's hash, which keeps it consistent with equals.
        hash += (liAtividadePK != null ? liAtividadePK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiAtividade)) {
            return false;
        }
        LiAtividade other = (LiAtividade) object;
        // The first clause rejects a null key against a non-null one. The second clause delegates
        // to LiAtividadePK.equals. Two instances that both have a null key pass both checks and
        // compare equal.
        if ((this.liAtividadePK == null && other.liAtividadePK != null) || (this.liAtividadePK != null && !this.liAtividadePK.equals(other.liAtividadePK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiAtividade[ liAtividadePK=" + liAtividadePK + " ]";
    }
    
    @Override
    public Object getChavePrimaria() {
        return getLiAtividadePK();
    }
    
    @PrePersist
    public void atualizarDataInclusao(){
        this.setDtaIncAtv(new Date());
        this.setLoginIncAtv("ISSWEB");
    }
    
    @PreUpdate
    public void atualizarDataAlteracao(){
        this.setDtaAltAtv(new Date());
        this.setLoginAltAtv("ISSWEB");
    }
}
