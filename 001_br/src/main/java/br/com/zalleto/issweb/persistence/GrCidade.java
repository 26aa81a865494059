/*
 * JPA entity for GR_CIDADE keyed by COD_CID, a required code of 1 to 7 characters, with name,
 * two-character UF, population, DDD, CODANT, SISTEMA and audit columns. Column CD_MUNICIPIO_CID is
 * mapped twice, as a writable Integer and as a read-only ManyToOne link to Municipio, so code that
 * changes the stored municipality must set the Integer. JPA lifecycle callbacks stamp the
 * inclusion and alteration dates with the current time and the login ISSWEB. The code is both the
 * key reported through POJOGenerico's getChavePrimaria and the only input to equals and hashCode.
 */
package br.com.zalleto.issweb.persistence;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_CIDADE", catalog = "", schema = "")

public class GrCidade extends POJOGenerico {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 7)
    @Column(name = "COD_CID")
    private String codCid;

    @Size(max = 60)
    @Column(name = "NOME_CID")
    private String nomeCid;

    @Size(max = 2)
    @Column(name = "UF_CID")
    private String ufCid;

    @Column(name = "POPULA_CID")
    private Double populaCid;

    @Size(max = 30)
    @Column(name = "LOGIN_INC_CID")
    private String loginIncCid;

    @Column(name = "DTA_INC_CID")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncCid;

    @Size(max = 30)
    @Column(name = "LOGIN_ALT_CID")
    private String loginAltCid;

    @Column(name = "DTA_ALT_CID")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltCid;

    @Size(max = 5)
    @Column(name = "DDD_CID")
    private String dddCid;

    @Column(name = "CODANT")
    private Integer codant;

    @Size(max = 10)
    @Column(name = "SISTEMA")
    private String sistema;

    /**
     * Writable side of CD_MUNICIPIO_CID: this Integer is the value written on insert and update,
     * because the association below is not allowed to write the column.
     */
    @Column(name = "CD_MUNICIPIO_CID")
    private Integer cdMunicipioCid;

    /**
     * Joins on the same column as cdMunicipioCid but is marked insertable = false and updatable =
     * false, so setMunicipio alone never changes the stored foreign key; the linked Municipio
     * reflects whatever cdMunicipioCid held when the row was loaded.
     */
    @JoinColumn(name = "CD_MUNICIPIO_CID", referencedColumnName = "CD_MUNICIPIO", insertable = false, updatable = false)
    @ManyToOne
    private Municipio municipio;

    public GrCidade() {
    }

    public GrCidade(String codCid) {
        this.codCid = codCid;
    }

    public GrCidade(String ufCid, String nomeCid) {
        this.ufCid = ufCid;
        this.nomeCid = nomeCid;
    }
    
    public GrCidade(String ufCid, String nomeCid, Integer cdMunicipioCid) {
        this.ufCid = ufCid;
        this.nomeCid = nomeCid;
        this.cdMunicipioCid = cdMunicipioCid;

    }

    public String getCodCid() {
        return codCid;
    }

    public void setCodCid(String codCid) {
        this.codCid = codCid;
    }

    public String getNomeCid() {
        return nomeCid;
    }

    public void setNomeCid(String nomeCid) {
        this.nomeCid = nomeCid;
    }

    public String getUfCid() {
        return ufCid;
    }

    public void setUfCid(String ufCid) {
        this.ufCid = ufCid;
    }

    public Double getPopulaCid() {
        return populaCid;
    }

    public void setPopulaCid(Double populaCid) {
        this.populaCid = populaCid;
    }

    public String getLoginIncCid() {
        return loginIncCid;
    }

    public void setLoginIncCid(String loginIncCid) {
        this.loginIncCid = loginIncCid;
    }

    public Date getDtaIncCid() {
        return dtaIncCid;
    }

    public void setDtaIncCid(Date dtaIncCid) {
        this.dtaIncCid = dtaIncCid;
    }

    public String getLoginAltCid() {
        return loginAltCid;
    }

    public void setLoginAltCid(String loginAltCid) {
        this.loginAltCid = loginAltCid;
    }

    public Date getDtaAltCid() {
        return dtaAltCid;
    }

    public void setDtaAltCid(Date dtaAltCid) {
        this.dtaAltCid = dtaAltCid;
    }

    public String getDddCid() {
        return dddCid;
    }

    public void setDddCid(String dddCid) {
        this.dddCid = dddCid;
    }

    public Integer getCodant() {
        return codant;
    }

    public void setCodant(Integer codant) {
        this.codant = codant;
    }

    public String getSistema() {
        return sistema;
    }

    public void setSistema(String sistema) {
        this.sistema = sistema;
    }

    public Integer getCdMunicipioCid() {
        return cdMunicipioCid;
    }

    public void setCdMunicipioCid(Integer cdMunicipioCid) {
        this.cdMunicipioCid = cdMunicipioCid;
    }

    public Municipio getMunicipio() {
        return municipio;
    }

    public void setMunicipio(Municipio municipio) {
        this.municipio = municipio;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Only the code feeds the hash, matching equals; name, UF and every other field are
        // ignored.
        hash += (codCid != null ? codCid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrCidade)) {
            return false;
        }
        GrCidade other = (GrCidade) object;
        if ((this.codCid == null && other.codCid != null) || (this.codCid != null && !this.codCid.equals(other.codCid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrCidade[ codCid=" + codCid + " ]";
    }

    @Override
    public Object getChavePrimaria() {
        return this.getCodCid();
    }

    /**
     * Runs before the entity is first inserted and overwrites any inclusion date or login the
     * caller set, always writing the fixed login ISSWEB.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        this.setDtaIncCid(new Date());
        this.setLoginIncCid("ISSWEB");
    }

    /**
     * Runs before an update is flushed; it touches only the alteration fields, leaving the
     * inclusion stamp from insertion unchanged.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        this.setDtaAltCid(new Date());
        this.setLoginAltCid("ISSWEB");
    }

}
