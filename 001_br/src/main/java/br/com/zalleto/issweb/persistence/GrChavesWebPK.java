/*
 * Embeddable two-part key for GR_CHAVES_WEB, pairing BANCO_CHW (1 to 15 characters) with
 * TABELA_CHW (1 to 32 characters). Both parts can be changed through setters, and equals, hashCode
 * and toString read the two strings directly.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class GrChavesWebPK implements Serializable {

    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 15)
    @Column(name = "BANCO_CHW", nullable = false, length = 15)
    private String bancoChw;

    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 32)
    @Column(name = "TABELA_CHW", nullable = false, length = 32)
    private String tabelaChw;

    public GrChavesWebPK() {
    }

    public GrChavesWebPK(String bancoChw, String tabelaChw) {
        this.bancoChw = bancoChw;
        this.tabelaChw = tabelaChw;
    }

    public String getBancoChw() {
        return bancoChw;
    }

    public void setBancoChw(String bancoChw) {
        this.bancoChw = bancoChw;
    }

    public String getTabelaChw() {
        return tabelaChw;
    }

    public void setTabelaChw(String tabelaChw) {
        this.tabelaChw = tabelaChw;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Adds the two string hashes, so swapped values collide: ("A","B") and ("B","A") both give
        // 65 + 66 = 131, and only equals tells them apart.
        hash += (bancoChw != null ? bancoChw.hashCode() : 0);
        hash += (tabelaChw != null ? tabelaChw.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrChavesWebPK)) {
            return false;
        }
        GrChavesWebPK other = (GrChavesWebPK) object;
        // Each part must be null on both sides or equal by String.equals; a null on only one side
        // means not equal.
        if ((this.bancoChw == null && other.bancoChw != null) || (this.bancoChw != null && !this.bancoChw.equals(other.bancoChw))) {
            return false;
        }
        if ((this.tabelaChw == null && other.tabelaChw != null) || (this.tabelaChw != null && !this.tabelaChw.equals(other.tabelaChw))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The class name in this text is a fixed literal rather than taken from getClass().
        return "br.com.zalleto.servicosweb.persistence.GrChavesWebPK[ bancoChw=" + bancoChw + ", tabelaChw=" + tabelaChw + " ]";
    }
}
