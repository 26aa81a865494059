/*
 * JPA entity for table GR_CHAVES_WEB: each row is identified by a GrChavesWebPK made of BANCO_CHW
 * and TABELA_CHW and holds one required text, COMANDO_CHW, of up to 1024 characters. hashCode and
 * equals look only at the embedded key, so two instances with equal keys are equal whatever their
 * command text.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_CHAVES_WEB")
public class GrChavesWeb implements Serializable {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    protected GrChavesWebPK grChavesWebPK;

    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 1024)
    @Column(name = "COMANDO_CHW", nullable = false, length = 1024)
    private String comandoChw;

    public GrChavesWeb() {
    }

    public GrChavesWeb(GrChavesWebPK grChavesWebPK) {
        this.grChavesWebPK = grChavesWebPK;
    }

    public GrChavesWeb(GrChavesWebPK grChavesWebPK, String comandoChw) {
        this.grChavesWebPK = grChavesWebPK;
        this.comandoChw = comandoChw;
    }

    public GrChavesWeb(String bancoChw, String tabelaChw) {
        this.grChavesWebPK = new GrChavesWebPK(bancoChw, tabelaChw);
    }

    public GrChavesWebPK getGrChavesWebPK() {
        return grChavesWebPK;
    }

    public void setGrChavesWebPK(GrChavesWebPK grChavesWebPK) {
        this.grChavesWebPK = grChavesWebPK;
    }

    public String getComandoChw() {
        return comandoChw;
    }

    public void setComandoChw(String comandoChw) {
        this.comandoChw = comandoChw;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null key contributes 0, matching equals, which treats two null keys as equal.
        hash += (grChavesWebPK != null ? grChavesWebPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrChavesWeb)) {
            return false;
        }
        GrChavesWeb other = (GrChavesWeb) object;
        // False when exactly one key is null, or when both are set but differ; two null keys fall
        // through to true.
        if ((this.grChavesWebPK == null && other.grChavesWebPK != null) || (this.grChavesWebPK != null && !this.grChavesWebPK.equals(other.grChavesWebPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The class name in this text is a fixed literal rather than taken from getClass().
        return "br.com.zalleto.servicosweb.persistence.GrChavesWeb[ grChavesWebPK=" + grChavesWebPK + " ]";
    }
}
