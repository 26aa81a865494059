/*
 * Maps one row of GR_RELATORIOS, identified by the GrRelatoriosPK pair of company code and report
 * code. It holds the report's file name, description, several one-character values and its layout
 * as raw bytes. Equality and hashing depend only on the key, so the layout array and the other
 * columns never take part. Unlike GrRelReceitas, the audit columns here have no lifecycle
 * callbacks and are filled only by whatever the caller sets.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_RELATORIOS")
public class GrRelatorios implements Serializable {

    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected GrRelatoriosPK grRelatoriosPK;
    @Size(max = 100)
    @Column(name = "APLICACAO_RLT")
    private String aplicacaoRlt;
    @Size(max = 256)
    @Column(name = "ARQUIVO_RLT")
    private String arquivoRlt;
    @Size(max = 256)
    @Column(name = "DESCR_RLT")
    private String descrRlt;
    /**
     * Required: exactly one character under Bean Validation, so an entity left with null or an
     * empty string fails when validation runs.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 1)
    @Column(name = "PADRAO_RLT")
    private String padraoRlt;
    @Size(max = 100)
    @Column(name = "IMP_PADRAO_RLT")
    private String impPadraoRlt;
    /**
     * At most one character when validated.
     */
    @Size(max = 1)
    @Column(name = "IMPORTADO_RLT")
    private String importadoRlt;
    /**
     * At most one character when validated.
     */
    @Size(max = 1)
    @Column(name = "WEB_RLT")
    private String webRlt;
    /**
     * The getter returns this array and the setter stores the given one without copying, so a
     * caller that changes the array changes this entity's state.
     */
    @Column(name = "LAYOUT_RLT")
    private byte[] layoutRlt;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_RLT")
    private String loginIncRlt;
    @Column(name = "DTA_INC_RLT")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date dtaIncRlt;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_RLT")
    private String loginAltRlt;
    @Column(name = "DTA_ALT_RLT")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date dtaAltRlt;

    public GrRelatorios() {
    }

    /**
     * Leaves the key null, so setGrRelatoriosPK must be called before the entity can be persisted;
     * until then hashCode is 0 and any two such instances compare equal.
     */
    public GrRelatorios(String arquivoRlt, byte[] layoutRlt) {
        this.arquivoRlt = arquivoRlt;
        this.layoutRlt = layoutRlt;
    }

    public GrRelatoriosPK getGrRelatoriosPK() {
        return grRelatoriosPK;
    }

    public void setGrRelatoriosPK(GrRelatoriosPK grRelatoriosPK) {
        this.grRelatoriosPK = grRelatoriosPK;
    }

    public String getAplicacaoRlt() {
        return aplicacaoRlt;
    }

    public void setAplicacaoRlt(String aplicacaoRlt) {
        this.aplicacaoRlt = aplicacaoRlt;
    }

    public String getArquivoRlt() {
        return arquivoRlt;
    }

    public void setArquivoRlt(String arquivoRlt) {
        this.arquivoRlt = arquivoRlt;
    }

    public String getDescrRlt() {
        return descrRlt;
    }

    public void setDescrRlt(String descrRlt) {
        this.descrRlt = descrRlt;
    }

    public String getPadraoRlt() {
        return padraoRlt;
    }

    public void setPadraoRlt(String padraoRlt) {
        this.padraoRlt = padraoRlt;
    }

    public String getImpPadraoRlt() {
        return impPadraoRlt;
    }

    public void setImpPadraoRlt(String impPadraoRlt) {
        this.impPadraoRlt = impPadraoRlt;
    }

    public String getImportadoRlt() {
        return importadoRlt;
    }

    public void setImportadoRlt(String importadoRlt) {
        this.importadoRlt = importadoRlt;
    }

    public String getWebRlt() {
        return webRlt;
    }

    public void setWebRlt(String webRlt) {
        this.webRlt = webRlt;
    }

    public byte[] getLayoutRlt() {
        return layoutRlt;
    }

    public void setLayoutRlt(byte[] layoutRlt) {
        this.layoutRlt = layoutRlt;
    }

    public String getLoginIncRlt() {
        return loginIncRlt;
    }

    public void setLoginIncRlt(String loginIncRlt) {
        this.loginIncRlt = loginIncRlt;
    }

    public Date getDtaIncRlt() {
        return dtaIncRlt;
    }

    public void setDtaIncRlt(Date dtaIncRlt) {
        this.dtaIncRlt = dtaIncRlt;
    }

    public String getLoginAltRlt() {
        return loginAltRlt;
    }

    public void setLoginAltRlt(String loginAltRlt) {
        this.loginAltRlt = loginAltRlt;
    }

    public Date getDtaAltRlt() {
        return dtaAltRlt;
    }

    public void setDtaAltRlt(Date dtaAltRlt) {
        this.dtaAltRlt = dtaAltRlt;
    }

    @Override
    public int hashCode() {
        // The hash is the key's hash, or 0 when the key is null.
        int hash = 0;
        hash += (grRelatoriosPK != null ? grRelatoriosPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrRelatorios)) {
            return false;
        }
        GrRelatorios other = (GrRelatorios) object;
        // A null key matches only a null key; non-null keys compare through GrRelatoriosPK.equals,
        // so file name and layout never affect equality.
        if ((this.grRelatoriosPK == null && other.grRelatoriosPK != null) || (this.grRelatoriosPK != null && !this.grRelatoriosPK.equals(other.grRelatoriosPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Diagnostic text built around the key's own toString output.
        return "package br.com.zalleto.issweb.persistence.GrRelatorios[ grRelatoriosPK=" + grRelatoriosPK + " ]";
    }
}
