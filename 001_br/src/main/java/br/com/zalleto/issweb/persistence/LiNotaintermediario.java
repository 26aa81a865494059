/*
 * Maps one row of table LI_NOTAINTERMEDIARIO as a JPA entity, identified by an embedded
 * two-integer key. It holds a party's name, address, document, contact and audit columns. Three
 * many-to-one links reuse columns that plain fields already write, so they are read-only views.
 * JPA lifecycle callbacks stamp the audit date and login before insert and update. Equality and
 * hashing rest only on the key, and the extra getters return masked CPF/CNPJ, CEP, phone and fax
 * strings.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.util.Formatacao;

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
@Table(name = "LI_NOTAINTERMEDIARIO", catalog = "", schema = "")
public class LiNotaintermediario extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Composite key (company code, note code); it may stay null until getLiNotaintermediarioPK
     * lazily creates it.
     */
    @EmbeddedId
    protected LiNotaintermediarioPK liNotaintermediarioPK;
    @Size(max = 150)
    @Column(name = "NOME_RAZAOSOCIAL_NIT")
    private String nomeRazaosocialNit;
    @Size(max = 150)
    @Column(name = "NOME_FANTASIA_NIT")
    private String nomeFantasiaNit;
    @Size(max = 125)
    @Column(name = "LOGRADOURO_NIT")
    private String logradouroNit;
    @Size(max = 10)
    @Column(name = "NUMERO_NIT")
    private String numeroNit;
    @Size(max = 60)
    @Column(name = "COMPLEMENTO_NIT")
    private String complementoNit;
    @Size(max = 60)
    @Column(name = "BAIRRO_NIT")
    private String bairroNit;
    @Size(max = 1)
    @Column(name = "FORAPAIS_NIT")
    private String forapaisNit;
    @Size(max = 9)
    @Column(name = "CEP_NIT")
    private String cepNit;
    /**
     * Up to 18 characters may be stored, but getCpfCnpjNitFormatado only reformats values of
     * exactly 11 or 14 characters.
     */
    @Size(max = 18)
    @Column(name = "CPF_CNPJ_NIT")
    private String cpfCnpjNit;
    @Size(max = 20)
    @Column(name = "RG_INSCRE_NIT")
    private String rgInscreNit;
    @Size(max = 80)
    @Column(name = "EMAIL_NIT")
    private String emailNit;
    @Size(max = 15)
    @Column(name = "FONE_NIT")
    private String foneNit;
    @Size(max = 15)
    @Column(name = "FAX_NIT")
    private String faxNit;
    @Size(max = 25)
    @Column(name = "INSCRM_NIT")
    private String inscrmNit;
    @Size(max = 100)
    @Column(name = "MUNICIPIO_NIT")
    private String municipioNit;
    @Size(max = 100)
    @Column(name = "ESTADO_PROVINCIA_NIT")
    private String estadoProvinciaNit;
    /**
     * This is the writable mapping of CD_MUNICIPIO_NIT; the municipioTomadorIntermediario link
     * reads the same column but cannot write it, so a municipality change must go through this
     * field.
     */
    @Column(name = "CD_MUNICIPIO_NIT")
    private Integer cdMunicipioNit;
    /**
     * Writable mapping of CD_PAIS_NIT, the column that paisTomadorIntermiario reads without
     * writing.
     */
    @Column(name = "CD_PAIS_NIT")
    private Integer cdPaisNit;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_NIT")
    private String loginIncNit;
    /**
     * Set by atualizarDataInclusao on persist, so a value assigned beforehand is overwritten.
     */
    @Column(name = "DTA_INC_NIT")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncNit;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_NIT")
    private String loginAltNit;
    @Column(name = "DTA_ALT_NIT")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltNit;
    /**
     * Both join columns are the embedded key's own columns, so the link is read-only and setting
     * liNotafiscal never changes the stored key.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_NIT", referencedColumnName = "COD_EMP_NFS", insertable = false, updatable = false),
        @JoinColumn(name = "COD_NFS_NIT", referencedColumnName = "COD_NFS", insertable = false, updatable = false)})
    @ManyToOne
    private LiNotafiscal liNotafiscal;
    @JoinColumn(name = "CD_MUNICIPIO_NIT", referencedColumnName = "CD_MUNICIPIO", insertable = false, updatable = false)
    @ManyToOne
    private Municipio municipioTomadorIntermediario;
    @JoinColumn(name = "CD_PAIS_NIT", referencedColumnName = "COD_BCE", insertable = false, updatable = false)
    @ManyToOne
    private GrBacen paisTomadorIntermiario;

    /**
     * JPA needs a no-argument constructor to build instances from query results.
     */
    public LiNotaintermediario() {
    }

    public LiNotaintermediario(LiNotaintermediarioPK liNotaintermediarioPK) {
        this.liNotaintermediarioPK = liNotaintermediarioPK;
    }

    public LiNotaintermediario(int codEmpNit, int codNfsNit) {
        this.liNotaintermediarioPK = new LiNotaintermediarioPK(codEmpNit, codNfsNit);
    }

    /**
     * Creates an empty key (both codes 0) on first call, so callers can set its fields in place.
     * Doing so changes hashCode: it is 679 while the key is null and 9106 once an empty key
     * exists.
     */
    public LiNotaintermediarioPK getLiNotaintermediarioPK() {
        if (liNotaintermediarioPK == null) {
            liNotaintermediarioPK = new LiNotaintermediarioPK();
        }
        return liNotaintermediarioPK;
    }

    public void setLiNotaintermediarioPK(LiNotaintermediarioPK liNotaintermediarioPK) {
        this.liNotaintermediarioPK = liNotaintermediarioPK;
    }

    public String getNomeRazaosocialNit() {
        return nomeRazaosocialNit;
    }

    public void setNomeRazaosocialNit(String nomeRazaosocialNit) {
        this.nomeRazaosocialNit = nomeRazaosocialNit;
    }

    public String getNomeFantasiaNit() {
        return nomeFantasiaNit;
    }

    public void setNomeFantasiaNit(String nomeFantasiaNit) {
        this.nomeFantasiaNit = nomeFantasiaNit;
    }

    public String getLogradouroNit() {
        return logradouroNit;
    }

    public void setLogradouroNit(String logradouroNit) {
        this.logradouroNit = logradouroNit;
    }

    public String getNumeroNit() {
        return numeroNit;
    }

    public void setNumeroNit(String numeroNit) {
        this.numeroNit = numeroNit;
    }

    public String getComplementoNit() {
        return complementoNit;
    }

    public void setComplementoNit(String complementoNit) {
        this.complementoNit = complementoNit;
    }

    public String getBairroNit() {
        return bairroNit;
    }

    public void setBairroNit(String bairroNit) {
        this.bairroNit = bairroNit;
    }

    public String getForapaisNit() {
        return forapaisNit;
    }

    public void setForapaisNit(String forapaisNit) {
        this.forapaisNit = forapaisNit;
    }

    public String getCepNit() {
        return cepNit;
    }

    public void setCepNit(String cepNit) {
        this.cepNit = cepNit;
    }

    public String getCpfCnpjNit() {
        return cpfCnpjNit;
    }

    public void setCpfCnpjNit(String cpfCnpjNit) {
        this.cpfCnpjNit = cpfCnpjNit;
    }

    public String getRgInscreNit() {
        return rgInscreNit;
    }

    public void setRgInscreNit(String rgInscreNit) {
        this.rgInscreNit = rgInscreNit;
    }

    public String getEmailNit() {
        return emailNit;
    }

    public void setEmailNit(String emailNit) {
        this.emailNit = emailNit;
    }

    public String getFoneNit() {
        return foneNit;
    }

    public void setFoneNit(String foneNit) {
        this.foneNit = foneNit;
    }

    public String getFaxNit() {
        return faxNit;
    }

    public void setFaxNit(String faxNit) {
        this.faxNit = faxNit;
    }

    public String getInscrmNit() {
        return inscrmNit;
    }

    public void setInscrmNit(String inscrmNit) {
        this.inscrmNit = inscrmNit;
    }

    public String getMunicipioNit() {
        return municipioNit;
    }

    public void setMunicipioNit(String municipioNit) {
        this.municipioNit = municipioNit;
    }

    public String getEstadoProvinciaNit() {
        return estadoProvinciaNit;
    }

    public void setEstadoProvinciaNit(String estadoProvinciaNit) {
        this.estadoProvinciaNit = estadoProvinciaNit;
    }

    public Integer getCdMunicipioNit() {
        return cdMunicipioNit;
    }

    public void setCdMunicipioNit(Integer cdMunicipioNit) {
        this.cdMunicipioNit = cdMunicipioNit;
    }

    public Integer getCdPaisNit() {
        return cdPaisNit;
    }

    public void setCdPaisNit(Integer cdPaisNit) {
        this.cdPaisNit = cdPaisNit;
    }

    public String getLoginIncNit() {
        return loginIncNit;
    }

    public void setLoginIncNit(String loginIncNit) {
        this.loginIncNit = loginIncNit;
    }

    public Date getDtaIncNit() {
        return dtaIncNit;
    }

    public void setDtaIncNit(Date dtaIncNit) {
        this.dtaIncNit = dtaIncNit;
    }

    public String getLoginAltNit() {
        return loginAltNit;
    }

    public void setLoginAltNit(String loginAltNit) {
        this.loginAltNit = loginAltNit;
    }

    public Date getDtaAltNit() {
        return dtaAltNit;
    }

    public void setDtaAltNit(Date dtaAltNit) {
        this.dtaAltNit = dtaAltNit;
    }

    public LiNotafiscal getLiNotafiscal() {
        return liNotafiscal;
    }

    public void setLiNotafiscal(LiNotafiscal liNotafiscal) {
        this.liNotafiscal = liNotafiscal;
    }

    public GrBacen getPaisTomadorIntermiario() {
        return paisTomadorIntermiario;
    }

    public void setPaisTomadorIntermiario(GrBacen paisTomadorIntermiario) {
        this.paisTomadorIntermiario = paisTomadorIntermiario;
    }

    public Municipio getMunicipioTomadorIntermediario() {
        return municipioTomadorIntermediario;
    }

    public void setMunicipioTomadorIntermediario(Municipio municipioTomadorIntermediario) {
        this.municipioTomadorIntermediario = municipioTomadorIntermediario;
    }

    /**
     * Returns "" for null. Exactly 11 characters go to formatarCpf and exactly 14 to formatarCnpj.
     * Any other length, e.g. "123", comes back unchanged.
     */
    public String getCpfCnpjNitFormatado() {
        String cpfCnpjF = "";
        if (getCpfCnpjNit() != null) {
            if (getCpfCnpjNit().length() == 11) {
                cpfCnpjF = Formatacao.formatarCpf(getCpfCnpjNit());
            }
            if (getCpfCnpjNit().length() == 14) {
                cpfCnpjF = Formatacao.formatarCnpj(getCpfCnpjNit());
            }
            if (getCpfCnpjNit().length() == 11 || getCpfCnpjNit().length() == 14) {
                return cpfCnpjF;
            } else {
                return getCpfCnpjNit();
            }
        }
        return cpfCnpjF;
    }

    /**
     * Unlike the phone and fax getters, this does not check for null or empty; such values get
     * whatever Formatacao.formatar returns for them.
     */
    public String getCepNitFormatado() {
        return Formatacao.formatar(getCepNit(), "#####-###");
    }

    /**
     * Returns null for a null or empty phone; otherwise applies a mask with ten digit positions.
     */
    public String getFoneNitFormatado() {
        if (getFoneNit() != null && !"".equals(getFoneNit())) {
            return Formatacao.formatar(getFoneNit(), "(##) ####-####");
        }
        return null;
    }

    /**
     * Same rule as the phone getter, applied to faxNit.
     */
    public String getFaxFormatado() {
        if (getFaxNit() != null && !"".equals(getFaxNit())) {
            return Formatacao.formatar(getFaxNit(), "(##) ####-####");
        }
        return null;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 97 * hash + (this.liNotaintermediarioPK != null ? this.liNotaintermediarioPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final LiNotaintermediario other = (LiNotaintermediario) obj;
        // The reference check first makes two entities with null keys equal; otherwise the keys'
        // equals decides.
        if (this.liNotaintermediarioPK != other.liNotaintermediarioPK && (this.liNotaintermediarioPK == null || !this.liNotaintermediarioPK.equals(other.liNotaintermediarioPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiNotaintermediario[ liNotaintermediarioPK=" + liNotaintermediarioPK + " ]";
    }

    @Override
    public Object getChavePrimaria() {
        return this.getLiNotaintermediarioPK();
    }

    /**
     * Runs on every persist, filling the inclusion date with the current time and the login with
     * the fixed value "ISSWEB".
     */
    @PrePersist
    public void atualizarDataInclusao() {
        this.setDtaIncNit(new Date());
        this.setLoginIncNit("ISSWEB");
    }

    /**
     * Runs on every update and touches only the alteration fields, leaving the inclusion stamp as
     * written at insert.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        this.setDtaAltNit(new Date());
        this.setLoginAltNit("ISSWEB");
    }
}
