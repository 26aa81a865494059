/*
 * JPA entity for one row of LI_ACESSOS_WEB, identified by an embedded key of company and access
 * code. The other columns are set one by one after construction, and this class exposes them only
 * through setters. equals and hashCode take identity from the key alone, so two rows with the same
 * key compare equal whatever their user, time or IP.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

/**
 * One login to the portal (LI_ACESSOS_WEB): user, moment, remote IP and whether the user entered
 * as administrator ("S").
 */
@Entity
@Table(name = "LI_ACESSOS_WEB", catalog = "", schema = "")
public class LiAcessosWeb implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null when the no-arg constructor is used, until the provider loads a row.
     */
    @EmbeddedId
    protected LiAcessosWebPK liAcessosWebPK;
    @Size(max = 25)
    @Column(name = "COD_USR")
    private String codUsr;
    @Column(name = "DTA_ACESSO_USR")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAcessoUsr;
    @Size(max = 50)
    @Column(name = "IP_USR")
    private String ipUsr;
    @Size(max = 1)
    @Column(name = "ADM_USR")
    private String admUsr;

    public LiAcessosWeb() {
    }

    /**
     * The key's constructor takes the company first, so the arguments are passed in reverse order:
     * new LiAcessosWeb(7, 1) holds company 1 and access 7.
     */
    public LiAcessosWeb(int codAcessoUsr, int codEmpUsr) {
        this.liAcessosWebPK = new LiAcessosWebPK(codEmpUsr, codAcessoUsr);
    }

    public void setCodUsr(String codUsr) {
        this.codUsr = codUsr;
    }

    public void setDtaAcessoUsr(Date dtaAcessoUsr) {
        this.dtaAcessoUsr = dtaAcessoUsr;
    }

    public void setIpUsr(String ipUsr) {
        this.ipUsr = ipUsr;
    }

    public void setAdmUsr(String admUsr) {
        this.admUsr = admUsr;
    }

    @Override
    public int hashCode() {
        // A missing key hashes to 0, and equals treats two entities without a key as equal, which
        // keeps the two methods consistent.
        return liAcessosWebPK != null ? liAcessosWebPK.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiAcessosWeb)) {
            return false;
        }
        LiAcessosWeb other = (LiAcessosWeb) object;
        return this.liAcessosWebPK == null ? other.liAcessosWebPK == null : this.liAcessosWebPK.equals(other.liAcessosWebPK);
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiAcessosWeb[ liAcessosWebPK=" + liAcessosWebPK + " ]";
    }
}
