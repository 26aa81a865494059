/*
 * JPA entity for table OU_REL_CLASSREC, keyed by OuRelClassrecPK, that ties a four-character class
 * code to an OuCalculo row through three join columns. COD_REC_OCR and COD_DESDOREC_OCR are mapped
 * twice, as plain Integer fields and inside the join, and COD_EMP_OCR sits in both the key and the
 * join. The join side is marked neither insertable nor updatable, so the stored link is written
 * through the key and the plain fields, not through setOuCalculo. No lifecycle callbacks are
 * declared, so callers fill the audit fields themselves, and identity comes from the key alone.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "OU_REL_CLASSREC")
public class OuRelClassrec implements Serializable
{
    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected OuRelClassrecPK ouRelClassrecPK;
    @Size(max = 4)
    @Column(name = "COD_CLASS_OCR")
    private String codClassOcr;
    /**
     * Shares its column with the second join column of ouCalculo; this field, not the association,
     * is what gets written.
     */
    @Column(name = "COD_REC_OCR")
    private Integer codRecOcr;
    /**
     * Shares its column with the third join column of ouCalculo and is likewise the written side.
     */
    @Column(name = "COD_DESDOREC_OCR")
    private Integer codDesdorecOcr;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_OCR")
    private String loginIncOcr;
    @Column(name = "DTA_INC_OCR")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncOcr;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_OCR")
    private String loginAltOcr;
    @Column(name = "DTA_ALT_OCR")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltOcr;
    /**
     * Every join column is read-only, because COD_EMP_OCR belongs to the key and the other two
     * belong to the plain Integer fields; optional=false declares that each row references an
     * OuCalculo.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_OCR", referencedColumnName = "COD_EMP_OCA", insertable = false, updatable = false)
        ,
        @JoinColumn(name = "COD_REC_OCR", referencedColumnName = "COD_REC_OCA", insertable = false, updatable = false),
        @JoinColumn(name = "COD_DESDOREC_OCR", referencedColumnName = "COD_DESDOREC_OCA", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private OuCalculo ouCalculo;

    public OuRelClassrec()
    {
    }

    public OuRelClassrec(OuRelClassrecPK ouRelClassrecPK)
    {
        this.ouRelClassrecPK = ouRelClassrecPK;
    }

    /**
     * Builds the key with the same two parts, in the same order, as the OuRelClassrecPK
     * constructor.
     */
    public OuRelClassrec(int codEmpOcr, int codOcr)
    {
        this.ouRelClassrecPK = new OuRelClassrecPK(codEmpOcr, codOcr);
    }

    public OuRelClassrecPK getOuRelClassrecPK()
    {
        return ouRelClassrecPK;
    }

    public void setOuRelClassrecPK(OuRelClassrecPK ouRelClassrecPK)
    {
        this.ouRelClassrecPK = ouRelClassrecPK;
    }

    public String getLoginIncOcr()
    {
        return loginIncOcr;
    }

    public void setLoginIncOcr(String loginIncOcr)
    {
        this.loginIncOcr = loginIncOcr;
    }

    public Date getDtaIncOcr()
    {
        return dtaIncOcr;
    }

    public void setDtaIncOcr(Date dtaIncOcr)
    {
        this.dtaIncOcr = dtaIncOcr;
    }

    public String getLoginAltOcr()
    {
        return loginAltOcr;
    }

    public void setLoginAltOcr(String loginAltOcr)
    {
        this.loginAltOcr = loginAltOcr;
    }

    public Date getDtaAltOcr()
    {
        return dtaAltOcr;
    }

    public void setDtaAltOcr(Date dtaAltOcr)
    {
        this.dtaAltOcr = dtaAltOcr;
    }

    public Integer getCodRecOcr()
    {
        return codRecOcr;
    }

    public void setCodRecOcr(Integer codRecOcr)
    {
        this.codRecOcr = codRecOcr;
    }

    public Integer getCodDesdorecOcr()
    {
        return codDesdorecOcr;
    }

    public void setCodDesdorecOcr(Integer codDesdorecOcr)
    {
        this.codDesdorecOcr = codDesdorecOcr;
    }

    public String getCodClassOcr()
    {
        return codClassOcr;
    }

    public void setCodClassOcr(String codClassOcr)
    {
        this.codClassOcr = codClassOcr;
    }
    
    public OuCalculo getOuCalculo()
    {
        return ouCalculo;
    }

    /**
     * Setting only the association leaves codRecOcr and codDesdorecOcr, and therefore the stored
     * link, unchanged; keep them consistent with the referenced key.
     */
    public void setOuCalculo(OuCalculo ouCalculo)
    {
        this.ouCalculo = ouCalculo;
    }

    @Override
    public int hashCode()
    {
        // Seed 7 times 83 plus the key's hash; with a null key the result is 581.
        int hash = 7;
        hash = 83 * hash + Objects.hashCode(this.ouRelClassrecPK);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof OuRelClassrec)) {
            return false;
        }
        OuRelClassrec other = (OuRelClassrec) object;
        // Two instances whose keys are both null are treated as equal.
        if ((this.ouRelClassrecPK == null && other.ouRelClassrecPK != null) || (this.ouRelClassrecPK != null && !this.ouRelClassrecPK.equals(other.ouRelClassrecPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "OuRelClassrec[ ouRelClassrecPK=" + ouRelClassrecPK + " ]";
    }

}
