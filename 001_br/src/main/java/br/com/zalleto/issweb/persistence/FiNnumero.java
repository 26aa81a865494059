/*
 * Maps one row of FI_NNUMERO as a JPA entity keyed by the embedded FiNnumeroPK. The other columns
 * are plain nullable values with no callbacks or logic around them. Callers set them through the
 * accessors and persistence writes them as given. Identity, through equals and hashCode, depends
 * only on the key object.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.constraints.Size;

@Entity
@Table(name = "FI_NNUMERO")
public class FiNnumero implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Null after the no-argument constructor; set by the other constructors or setFiNnumeroPK.
     */
    @EmbeddedId
    protected FiNnumeroPK fiNnumeroPK;
    /**
     * The non-key numeric columns use Integer and Double wrappers. A SQL NULL therefore reads back
     * as null rather than 0, so callers must null-check before unboxing.
     */
    @Column(name = "COD_LAN_NRO")
    private Integer codLanNro;
    @Column(name = "TP_LAN_NRO")
    private Integer tpLanNro;
    @Column(name = "COD_DIV_NRO")
    private Integer codDivNro;
    @Column(name = "PARCELA_NRO")
    private Integer parcelaNro;
    @Column(name = "TP_PAR_NRO")
    private Integer tpParNro;
    /**
     * Stored as Double, so whole numbers are exact only up to 2^53, about 9.0e15. Larger values
     * are rounded to the nearest representable double.
     */
    @Column(name = "NNUMERO_NRO")
    private Double nnumeroNro;
    @Column(name = "FAXANNUMERO_NRO")
    private Integer faxannumeroNro;
    @Column(name = "ANOGERACAO_NRO")
    private Integer anogeracaoNro;
    @Column(name = "TIPOSEQ_NRO")
    private Integer tiposeqNro;
    /**
     * Like nnumeroNro, this Double is exact for integers up to 2^53 only.
     */
    @Column(name = "SEQ_NRO")
    private Double seqNro;
    @Size(max = 3)
    @Column(name = "BANCO_NRO", length = 3)
    private String bancoNro;
    @Size(max = 25)
    @Column(name = "CEDENTE_NRO", length = 25)
    private String cedenteNro;

    public FiNnumero() {
    }

    public FiNnumero(FiNnumeroPK fiNnumeroPK) {
        this.fiNnumeroPK = fiNnumeroPK;
    }

    /**
     * Builds the key from the two ints in one step.
     */
    public FiNnumero(int codEmpNro, int idNro) {
        this.fiNnumeroPK = new FiNnumeroPK(codEmpNro, idNro);
    }

    public FiNnumeroPK getFiNnumeroPK() {
        return fiNnumeroPK;
    }

    public void setFiNnumeroPK(FiNnumeroPK fiNnumeroPK) {
        this.fiNnumeroPK = fiNnumeroPK;
    }

    public Integer getCodLanNro() {
        return codLanNro;
    }

    public void setCodLanNro(Integer codLanNro) {
        this.codLanNro = codLanNro;
    }

    public Integer getTpLanNro() {
        return tpLanNro;
    }

    public void setTpLanNro(Integer tpLanNro) {
        this.tpLanNro = tpLanNro;
    }

    public Integer getCodDivNro() {
        return codDivNro;
    }

    public void setCodDivNro(Integer codDivNro) {
        this.codDivNro = codDivNro;
    }

    public Integer getParcelaNro() {
        return parcelaNro;
    }

    public void setParcelaNro(Integer parcelaNro) {
        this.parcelaNro = parcelaNro;
    }

    public Integer getTpParNro() {
        return tpParNro;
    }

    public void setTpParNro(Integer tpParNro) {
        this.tpParNro = tpParNro;
    }

    public Double getNnumeroNro() {
        return nnumeroNro;
    }

    public void setNnumeroNro(Double nnumeroNro) {
        this.nnumeroNro = nnumeroNro;
    }

    public Integer getFaxannumeroNro() {
        return faxannumeroNro;
    }

    public void setFaxannumeroNro(Integer faxannumeroNro) {
        this.faxannumeroNro = faxannumeroNro;
    }

    public Integer getAnogeracaoNro() {
        return anogeracaoNro;
    }

    public void setAnogeracaoNro(Integer anogeracaoNro) {
        this.anogeracaoNro = anogeracaoNro;
    }

    public Integer getTiposeqNro() {
        return tiposeqNro;
    }

    public void setTiposeqNro(Integer tiposeqNro) {
        this.tiposeqNro = tiposeqNro;
    }

    public Double getSeqNro() {
        return seqNro;
    }

    public void setSeqNro(Double seqNro) {
        this.seqNro = seqNro;
    }

    public String getBancoNro() {
        return bancoNro;
    }

    public void setBancoNro(String bancoNro) {
        this.bancoNro = bancoNro;
    }

    public String getCedenteNro() {
        return cedenteNro;
    }

    public void setCedenteNro(String cedenteNro) {
        this.cedenteNro = cedenteNro;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Uses the key's hash, or 0 for a null key. The hash shifts if the key object is replaced.
        hash += (fiNnumeroPK != null ? fiNnumeroPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FiNnumero)) {
            return false;
        }
        FiNnumero other = (FiNnumero) object;
        // A null key equals only another null key. A non-null key defers to FiNnumeroPK.equals,
        // which yields false against null.
        if ((this.fiNnumeroPK == null && other.fiNnumeroPK != null) || (this.fiNnumeroPK != null && !this.fiNnumeroPK.equals(other.fiNnumeroPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiNnumero[ fiNnumeroPK=" + fiNnumeroPK + " ]";
    }
    
}
