/*
 * JPA entity for one row of LI_NOTAFISCAL_CBSIBS_IMOVEL, holding address and registration text
 * tied one-to-one to a LiNotafiscalCBSIBS record. Its key is a LiNotafiscalPK whose two columns
 * are renamed for this table, and the same two columns also act as the foreign key to the parent.
 * The parent association is required and @MapsId derives the key from it, so the parent must be
 * set before persisting. The remaining fields are plain strings with length caps.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.MapsId;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_NOTAFISCAL_CBSIBS_IMOVEL")
public class LiNotafiscalCbsibsImovel implements Serializable {

    /**
     * The override names codEmpNfs and codNfs must match the field names inside LiNotafiscalPK.
     * Renaming those fields there without updating them here breaks the mapping.
     */
    @EmbeddedId
    @AttributeOverrides({
        @AttributeOverride(name = "codEmpNfs", column = @Column(name = "COD_EMP_IMO")),
        @AttributeOverride(name = "codNfs", column = @Column(name = "COD_NFS_IMO"))
    })
    private LiNotafiscalPK pk;

    @Size(max = 30)
    @Column(name = "INSCIMOB_IMO")
    private String inscimobImo;
    @Size(max = 8)
    @Column(name = "CCIB_IMO")
    private String ccibImo;
    @Size(max = 8)
    @Column(name = "CEP_IMO")
    private String cepImo;
    @Size(max = 255)
    @Column(name = "LOGRA_IMO")
    private String lograImo;
    @Size(max = 60)
    @Column(name = "NRO_IMO")
    private String nroImo;
    @Size(max = 156)
    @Column(name = "COMPL_IMO")
    private String complImo;
    @Size(max = 60)
    @Column(name = "BAIRRO_IMO")
    private String bairroImo;
    @Size(max = 11)
    @Column(name = "CENDPOSTEXT_IMO")
    private String cendpostextImo;
    /**
     * The field is named cidadeextDes but maps to CIDADEEXT_IMO, and its getter and setter follow
     * the field name rather than the column.
     */
    @Size(max = 60)
    @Column(name = "CIDADEEXT_IMO")
    private String cidadeextDes;
    @Size(max = 60)
    @Column(name = "ESTPROVEXT_IMO")
    private String estprovextDes;

    /**
     * referencedColumnName points at COD_EMP_IBS and COD_NFS_IBS on the parent table, so those
     * parent columns must hold the values this row's key copies.
     */
    @JoinColumns({
        // These are the same columns as the key. @MapsId fills the key from the associated
        // parent's id on persist.
        @JoinColumn(name = "COD_EMP_IMO", referencedColumnName = "COD_EMP_IBS"),
        @JoinColumn(name = "COD_NFS_IMO", referencedColumnName = "COD_NFS_IBS")})
    @MapsId
    @OneToOne(optional = false)
    private LiNotafiscalCBSIBS liNotafiscalCBSIBS;
  
      public LiNotafiscalPK getPk() {
        return pk;
    }

    public void setPk(LiNotafiscalPK pk) {
        this.pk = pk;
    }

    public String getInscimobImo() {
        return inscimobImo;
    }

    public void setInscimobImo(String inscimobImo) {
        this.inscimobImo = inscimobImo;
    }

    public String getCcibImo() {
        return ccibImo;
    }

    public void setCcibImo(String ccibImo) {
        this.ccibImo = ccibImo;
    }

    public String getCepImo() {
        return cepImo;
    }

    public void setCepImo(String cepImo) {
        this.cepImo = cepImo;
    }

    public String getLograImo() {
        return lograImo;
    }

    public void setLograImo(String lograImo) {
        this.lograImo = lograImo;
    }

    public String getNroImo() {
        return nroImo;
    }

    public void setNroImo(String nroImo) {
        this.nroImo = nroImo;
    }

    public String getComplImo() {
        return complImo;
    }

    public void setComplImo(String complImo) {
        this.complImo = complImo;
    }

    public String getBairroImo() {
        return bairroImo;
    }

    public void setBairroImo(String bairroImo) {
        this.bairroImo = bairroImo;
    }

    public String getCendpostextImo() {
        return cendpostextImo;
    }

    public void setCendpostextImo(String cendpostextImo) {
        this.cendpostextImo = cendpostextImo;
    }

    public String getCidadeextDes() {
        return cidadeextDes;
    }

    public void setCidadeextDes(String cidadeextDes) {
        this.cidadeextDes = cidadeextDes;
    }

    public String getEstprovextDes() {
        return estprovextDes;
    }

    public void setEstprovextDes(String estprovextDes) {
        this.estprovextDes = estprovextDes;
    }

    public LiNotafiscalCBSIBS getLiNotafiscalCBSIBS() {
        return liNotafiscalCBSIBS;
    }

    public void setLiNotafiscalCBSIBS(LiNotafiscalCBSIBS liNotafiscalCBSIBS) {
        this.liNotafiscalCBSIBS = liNotafiscalCBSIBS;
    }

}
