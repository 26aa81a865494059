/*
 * Maps a GR_LEGISLACAO row to a JPA entity keyed by GrLegislacaoPK. The row holds text columns, a
 * byte-array column with its content type and file name, an order number and a type code. Through
 * getChavePrimaria, the class exposes its key to code written against POJOGenerico, which does not
 * need to know this type. The provider calls the two lifecycle callbacks before insert and update
 * to fill the audit columns. getTamanhoEmKB turns the length of the stored bytes into a whole
 * number of kilobytes.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_LEGISLACAO")
public class GrLegislacao extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * No generation strategy is declared, so both codes come from the caller.
     */
    @EmbeddedId
    protected GrLegislacaoPK grLegislacaoPK;
    @Size(max = 255)
    @Column(name = "DESCRICAO_LEG", length = 255)
    private String descricaoLeg;
    @Size(max = 50)
    @Column(name = "TITULO_LEG", length = 50)
    private String tituloLeg;
    /**
     * The whole content is held in memory as a single array, and getTamanhoEmKB reads its length.
     */
    @Column(name = "ARQUIVO_LEG")
    private byte[] arquivoLeg;
    /**
     * Stored separately from the bytes; nothing in this class checks that it matches them.
     */
    @Size(max = 100)
    @Column(name = "CONTENT_TYPE_LEG", length = 100)
    private String contentTypeLeg;
    @Size(max = 100)
    @Column(name = "NOME_ARQUIVO_LEG", length = 100)
    private String nomeArquivoLeg;
    /**
     * A nullable Integer, so an unset order is stored as null rather than 0.
     */
    @Column(name = "ORDEM_LEG")
    private Integer ordemLeg;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_LEG", length = 30)
    private String loginIncLeg;
    @Column(name = "DTA_INC_LEG")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncLeg;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_LEG", length = 30)
    private String loginAltLeg;
    @Column(name = "DTA_ALT_LEG")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltLeg;
    /**
     * Free text of at most 10 characters; no set of allowed values is enforced here.
     */
    @Size(max = 10)
    @Column(name = "TIPO_LEG", length = 10)
    private String tipoLeg;

    public GrLegislacao() {
    }

    public GrLegislacao(GrLegislacaoPK grLegislacaoPK) {
        this.grLegislacaoPK = grLegislacaoPK;
    }

    public GrLegislacao(int codEmpLeg, int codLeg) {
        this.grLegislacaoPK = new GrLegislacaoPK(codEmpLeg, codLeg);
    }

    public GrLegislacaoPK getGrLegislacaoPK() {
        return grLegislacaoPK;
    }

    public void setGrLegislacaoPK(GrLegislacaoPK grLegislacaoPK) {
        this.grLegislacaoPK = grLegislacaoPK;
    }

    public String getDescricaoLeg() {
        return descricaoLeg;
    }

    public void setDescricaoLeg(String descricaoLeg) {
        this.descricaoLeg = descricaoLeg;
    }

    public String getTituloLeg() {
        return tituloLeg;
    }

    public void setTituloLeg(String tituloLeg) {
        this.tituloLeg = tituloLeg;
    }

    /**
     * Returns the array itself, so writes through the returned reference change this entity's
     * content.
     */
    public byte[] getArquivoLeg() {
        return arquivoLeg;
    }

    public void setArquivoLeg(byte[] arquivoLeg) {
        this.arquivoLeg = arquivoLeg;
    }

    public Integer getOrdemLeg() {
        return ordemLeg;
    }

    public void setOrdemLeg(Integer ordemLeg) {
        this.ordemLeg = ordemLeg;
    }

    public String getLoginIncLeg() {
        return loginIncLeg;
    }

    public void setLoginIncLeg(String loginIncLeg) {
        this.loginIncLeg = loginIncLeg;
    }

    public Date getDtaIncLeg() {
        return dtaIncLeg;
    }

    public void setDtaIncLeg(Date dtaIncLeg) {
        this.dtaIncLeg = dtaIncLeg;
    }

    public String getLoginAltLeg() {
        return loginAltLeg;
    }

    public void setLoginAltLeg(String loginAltLeg) {
        this.loginAltLeg = loginAltLeg;
    }

    public Date getDtaAltLeg() {
        return dtaAltLeg;
    }

    public void setDtaAltLeg(Date dtaAltLeg) {
        this.dtaAltLeg = dtaAltLeg;
    }

    public String getTipoLeg() {
        return tipoLeg;
    }

    public void setTipoLeg(String tipoLeg) {
        this.tipoLeg = tipoLeg;
    }

    public String getContentTypeLeg() {
        return contentTypeLeg;
    }

    public void setContentTypeLeg(String contentTypeLeg) {
        this.contentTypeLeg = contentTypeLeg;
    }

    public String getNomeArquivoLeg() {
        return nomeArquivoLeg;
    }

    public void setNomeArquivoLeg(String nomeArquivoLeg) {
        this.nomeArquivoLeg = nomeArquivoLeg;
    }
    
    /**
     * The division happens in int arithmetic first, so the fraction is dropped: 1536 bytes gives
     * 1536 / 1024 = 1, and 1023 bytes gives 0. Math.round then returns that whole number as a
     * long. The array must be non-null, or a NullPointerException is thrown.
     */
    public long getTamanhoEmKB() {
        return Math.round((arquivoLeg.length / 1024));
    }

    @Override
    public int hashCode() {
        // The hash uses only the key, which keeps it consistent with equals; a keyless instance
        // hashes to 0.
        int hash = 0;
        hash += (grLegislacaoPK != null ? grLegislacaoPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrLegislacao)) {
            return false;
        }
        GrLegislacao other = (GrLegislacao) object;
        // Two null keys give true, so keyless instances are equal. Otherwise the result is
        // GrLegislacaoPK.equals on the two keys.
        if ((this.grLegislacaoPK == null && other.grLegislacaoPK != null) || (this.grLegislacaoPK != null && !this.grLegislacaoPK.equals(other.grLegislacaoPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrLegislacao[ grLegislacaoPK=" + grLegislacaoPK + " ]";
    }
    
    /**
     * Provider callback before the first insert; it overwrites the inclusion date and login, so
     * values a caller set earlier are lost.
     */
    @PrePersist
    public void inserir() {
        setDtaIncLeg(new Date());
        setLoginIncLeg("ISSWEB");
    }

    /**
     * Provider callback before each update is written; it sets only the alteration pair and leaves
     * the inclusion stamps as they were.
     */
    @PreUpdate
    public void atualizar()  {
        setDtaAltLeg(new Date());
        setLoginAltLeg("ISSWEB");
    }

    /**
     * Fulfils the superclass method by returning the embedded key object, or null if none has been
     * set.
     */
    @Override
    public Object getChavePrimaria() {
        return getGrLegislacaoPK();
    }

    
}
