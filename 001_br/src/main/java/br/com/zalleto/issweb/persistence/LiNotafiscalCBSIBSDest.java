/*
 * Maps LI_NOTAFISCAL_CBSIBS_DEST: one destinatario row per LiNotafiscalCBSIBS, keyed by the same
 * company/note pair through @MapsId. The row holds identification columns, a required name,
 * address and contact text, and links to a Municipio and a GrBacen row. It is normally saved by
 * cascade from the parent's destinatario field. It takes its key from its own liNotafiscalCBSIBS
 * field, so both sides of the link must point at each other before the parent is persisted.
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
import javax.persistence.ManyToOne;
import javax.persistence.MapsId;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_NOTAFISCAL_CBSIBS_DEST")
public class LiNotafiscalCBSIBSDest implements Serializable {

    /**
     * COD_EMP_DES and COD_NFS_DES serve both as this key and as the join to the parent. pk is
     * therefore only filled correctly when liNotafiscalCBSIBS is set and that parent already has
     * its pk.
     */
    @EmbeddedId
    @AttributeOverrides({
        @AttributeOverride(name = "codEmpNfs", column = @Column(name = "COD_EMP_DES")),
        @AttributeOverride(name = "codNfs", column = @Column(name = "COD_NFS_DES"))})
    private LiNotafiscalPK pk;

    //---------------------------------------------------------------------------------------------------------------------
    // DADOS
    //---------------------------------------------------------------------------------------------------------------------
    @Size(max = 14)
    @Column(name = "CPF_CNJP_DES")
    private String cpfCnjpDes;
    @Size(max = 40)
    @Column(name = "NIF_DES")
    private String nifDes;
    @Size(max = 1)
    @Column(name = "CODIGO_NAO_NIF_DES")
    private String codigoNaoNifDes;
    /**
     * Required column: a null name fails at insert. Validation, when active, also caps it at 150
     * characters.
     */
    @Size(max = 150)
    @Column(name = "NOME_DES", nullable = false)
    private String nomeDes;
    //---------------------------------------------------------------------------------------------------------------------
    // ENDERECO
    //---------------------------------------------------------------------------------------------------------------------
    @Size(max = 8)
    @Column(name = "CEP_DES")
    private String cepDes;
    @Size(max = 11)
    @Column(name = "CENDPOSTEXT_DES")
    private String cendpostextDes;
    @Size(max = 60)
    @Column(name = "CIDADEEXT_DES")
    private String cidadeextDes;
    @Size(max = 60)
    @Column(name = "ESTPROVEXT_DES")
    private String estprovextDes;
    @Size(max = 255)
    @Column(name = "LOGRA_DES")
    private String lograDes;
    @Size(max = 60)
    @Column(name = "NRO_DES")
    private String nroDes;
    @Size(max = 156)
    @Column(name = "COMPL_DES")
    private String complDes;
    @Size(max = 60)
    @Column(name = "BAIRRO_DES")
    private String bairroDes;
    @Size(max = 20)
    @Column(name = "FONE_DES")
    private String foneDes;
    @Size(max = 80)
    @Column(name = "EMAIL_DES")
    private String emailDes;

    //---------------------------------------------------------------------------------------------------------------------
    // LI-NOTA-FISCAL
    //---------------------------------------------------------------------------------------------------------------------
    @MapsId
    @OneToOne(optional = false)
    @JoinColumns({
        // COD_EMP_DES/COD_NFS_DES are the key columns; @MapsId fills pk from the parent's id.
        @JoinColumn(name = "COD_EMP_DES", referencedColumnName = "COD_EMP_IBS"),
        @JoinColumn(name = "COD_NFS_DES", referencedColumnName = "COD_NFS_IBS")
    })
    private LiNotafiscalCBSIBS liNotafiscalCBSIBS;

    /**
     * Unlike the parent's read-only municipality link, this relation owns COD_MUN_DES, so the
     * stored code comes from whatever Municipio is set here, or null.
     */
    @ManyToOne
    @JoinColumn(name = "COD_MUN_DES", referencedColumnName = "CD_MUNICIPIO")
    private Municipio municipio;

    /**
     * Owns COD_BCE_DES in the same way; setting paisEnderecoExterior is the only way this column
     * gets written.
     */
    @ManyToOne
    @JoinColumn(name = "COD_BCE_DES", referencedColumnName = "COD_BCE")
    private GrBacen paisEnderecoExterior;

    public LiNotafiscalCBSIBSDest() {
    }

    public LiNotafiscalPK getPk() {
        return pk;
    }

    public void setPk(LiNotafiscalPK pk) {
        this.pk = pk;
    }

    //---------------------------------------------------------------------------------------------------------------------
    // GETTERS AND SETTERS
    //---------------------------------------------------------------------------------------------------------------------
    public String getCpfCnjpDes() {
        return cpfCnjpDes;
    }

    public void setCpfCnjpDes(String cpfCnjpDes) {
        this.cpfCnjpDes = cpfCnjpDes;
    }

    public String getNifDes() {
        return nifDes;
    }

    public void setNifDes(String nifDes) {
        this.nifDes = nifDes;
    }

    public String getCodigoNaoNifDes() {
        return codigoNaoNifDes;
    }

    public void setCodigoNaoNifDes(String codigoNaoNifDes) {
        this.codigoNaoNifDes = codigoNaoNifDes;
    }

    public String getNomeDes() {
        return nomeDes;
    }

    public void setNomeDes(String nomeDes) {
        this.nomeDes = nomeDes;
    }

    public String getCepDes() {
        return cepDes;
    }

    public void setCepDes(String cepDes) {
        this.cepDes = cepDes;
    }

    public String getCendpostextDes() {
        return cendpostextDes;
    }

    public void setCendpostextDes(String cendpostextDes) {
        this.cendpostextDes = cendpostextDes;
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

    public String getLograDes() {
        return lograDes;
    }

    public void setLograDes(String lograDes) {
        this.lograDes = lograDes;
    }

    public String getNroDes() {
        return nroDes;
    }

    public void setNroDes(String nroDes) {
        this.nroDes = nroDes;
    }

    public String getComplDes() {
        return complDes;
    }

    public void setComplDes(String complDes) {
        this.complDes = complDes;
    }

    public String getBairroDes() {
        return bairroDes;
    }

    public void setBairroDes(String bairroDes) {
        this.bairroDes = bairroDes;
    }

    public String getFoneDes() {
        return foneDes;
    }

    public void setFoneDes(String foneDes) {
        this.foneDes = foneDes;
    }

    public String getEmailDes() {
        return emailDes;
    }

    public void setEmailDes(String emailDes) {
        this.emailDes = emailDes;
    }

    public LiNotafiscalCBSIBS getLiNotafiscalCBSIBS() {
        return liNotafiscalCBSIBS;
    }

    public void setLiNotafiscalCBSIBS(LiNotafiscalCBSIBS liNotafiscalCBSIBS) {
        this.liNotafiscalCBSIBS = liNotafiscalCBSIBS;
    }

    public Municipio getMunicipio() {
        return municipio;
    }

    public void setMunicipio(Municipio municipio) {
        this.municipio = municipio;
    }

    public GrBacen getPaisEnderecoExterior() {
        return paisEnderecoExterior;
    }

    public void setPaisEnderecoExterior(GrBacen paisEnderecoExterior) {
        this.paisEnderecoExterior = paisEnderecoExterior;
    }

}
