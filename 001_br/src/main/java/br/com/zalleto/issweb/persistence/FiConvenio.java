/*
 * Maps FI_CONVENIO through JPA as read-only data: the class has getters but no setters, so its
 * columns are filled only from the database. The embedded FiConvenioPK gives identity for equals
 * and hashCode. The same key type is what FiGuiaregistrada.novaGuiaRegistradaPadrao takes to copy
 * the company, bank and cedente into a new registration.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.validation.constraints.Size;

/**
 * Bank agreement (FI_CONVENIO) used to print the bank slip: payment place, agency, wallet,
 * species, the bank's logo and the check digit count of the nosso número. The flags
 * COBRANCAREGISTRADA_CNV and GERARPIX_CNV are "S" when the slip is registered with the bank and
 * when a PIX QR code is asked for it.
 */
@Entity
@Table(name = "FI_CONVENIO", catalog = "", schema = "")
public class FiConvenio implements Serializable {
    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected FiConvenioPK fiConvenioPK;
    @Size(max = 100)
    @Column(name = "LOCALPGTO_CNV")
    private String localpgtoCnv;
    @Size(max = 1)
    @Column(name = "ACEITE_CNV")
    private String aceiteCnv;
    @Size(max = 20)
    @Column(name = "AGENCIACEDENTE_CNV")
    private String agenciacedenteCnv;
    @Size(max = 5)
    @Column(name = "CARTEIRA_CNV")
    private String carteiraCnv;
    @Size(max = 5)
    @Column(name = "ESPMOEDA_CNV")
    private String espmoedaCnv;
    @Size(max = 5)
    @Column(name = "ESPDOC_CNV")
    private String espdocCnv;
    /**
     * LAZY is a hint to the JPA provider, letting it read the image on first access to the field
     * rather than with the rest of the row.
     */
    @Lob
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "LOGO_CNV")
    private byte[] logoCnv;
    /**
     * The column is boxed, so a null value stays null and any caller that unboxes it must handle
     * that case.
     */
    @Column(name = "NDIGITO_CNV")
    private Integer ndigitoCnv;
    @Size(max = 1)
    @Column(name = "COBRANCAREGISTRADA_CNV")
    private String cobrancaregistradaCnv;
    @Size(max = 1)
    @Column(name = "GERARPIX_CNV")
    private String gerarpixCnv;

    public FiConvenio() {
    }

    public FiConvenioPK getFiConvenioPK() {
        return fiConvenioPK;
    }

    public String getLocalpgtoCnv() {
        return localpgtoCnv;
    }

    public String getAceiteCnv() {
        return aceiteCnv;
    }

    public String getAgenciacedenteCnv() {
        return agenciacedenteCnv;
    }

    public String getCarteiraCnv() {
        return carteiraCnv;
    }

    public String getEspmoedaCnv() {
        return espmoedaCnv;
    }

    public String getEspdocCnv() {
        return espdocCnv;
    }

    public byte[] getLogoCnv() {
        return logoCnv;
    }

    public Integer getNdigitoCnv() {
        return ndigitoCnv;
    }

    /**
     * Uses an exact, case-sensitive match: null, "s", "N" or any other value gives false.
     */
    public boolean isCobrancaRegistrada() {
        return "S".equals(cobrancaregistradaCnv);
    }

    /**
     * Applies the same rule as isCobrancaRegistrada, this time to the PIX flag.
     */
    public boolean isGerarPix() {
        return "S".equals(gerarpixCnv);
    }

    @Override
    public int hashCode() {
        return fiConvenioPK != null ? fiConvenioPK.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FiConvenio)) {
            return false;
        }
        FiConvenio other = (FiConvenio) object;
        // Null keys on both sides count as equal, and a null key never equals a non-null one.
        return this.fiConvenioPK == null ? other.fiConvenioPK == null : this.fiConvenioPK.equals(other.fiConvenioPK);
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiConvenio[ fiConvenioPK=" + fiConvenioPK + " ]";
    }
}
