/*
 * JPA entity for rows of FI_EVENTO_PARCELA, identified by an embedded FiEventoParcelaPK made of
 * codEmpFep and idFep. Three required int columns, codDivFep, parcelaFep and tpParFep, sit outside
 * the key, next to optional text and timestamp columns. Identity rests only on the key object.
 * hashCode and equals delegate to FiEventoParcelaPK, so rows with equal keys compare equal
 * whatever their other columns hold.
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
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "FI_EVENTO_PARCELA", catalog = "", schema = "")
public class FiEventoParcela implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Composite key that must be set before persisting, by one of the key-taking constructors or
     * the setter; the no-argument constructor leaves it null.
     */
    @EmbeddedId
    protected FiEventoParcelaPK fiEventoParcelaPK;
    /**
     * Primitive int, so a new instance holds 0 here until a setter or the four-argument
     * constructor assigns it.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_DIV_FEP", nullable = false)
    private int codDivFep;
    @Basic(optional = false)
    @NotNull
    @Column(name = "PARCELA_FEP", nullable = false)
    private int parcelaFep;
    @Basic(optional = false)
    @NotNull
    @Column(name = "TP_PAR_FEP", nullable = false)
    private int tpParFep;
    @Column(name = "HISTORICO_FEP")
    private String historicoFep;
    @Size(max = 150)
    @Column(name = "EVENTO_FEP", length = 150)
    private String eventoFep;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_FEP", length = 30)
    private String loginIncFep;
    /**
     * Stored as TIMESTAMP, keeping the time of day as well as the date.
     */
    @Column(name = "DTA_INC_FEP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncFep;
    @Size(max = 30)
    @Column(name = "TIPOEVENTO_FEP", length = 30)
    private String tipoeventoFep;
    /**
     * Bean validation accepts at most one character here.
     */
    @Size(max = 1)
    @Column(name = "INC_MANUAL_FEP", length = 1)
    private String incManualFep;

    public FiEventoParcela() {
    }

    public FiEventoParcela(FiEventoParcelaPK fiEventoParcelaPK) {
        this.fiEventoParcelaPK = fiEventoParcelaPK;
    }

    public FiEventoParcela(FiEventoParcelaPK fiEventoParcelaPK, int codDivFep, int parcelaFep, int tpParFep) {
        this.fiEventoParcelaPK = fiEventoParcelaPK;
        this.codDivFep = codDivFep;
        this.parcelaFep = parcelaFep;
        this.tpParFep = tpParFep;
    }

    /**
     * Builds the embedded key from its two parts and leaves the other columns unset.
     */
    public FiEventoParcela(int codEmpFep, int idFep) {
        this.fiEventoParcelaPK = new FiEventoParcelaPK(codEmpFep, idFep);
    }

    public FiEventoParcelaPK getFiEventoParcelaPK() {
        return fiEventoParcelaPK;
    }

    public void setFiEventoParcelaPK(FiEventoParcelaPK fiEventoParcelaPK) {
        this.fiEventoParcelaPK = fiEventoParcelaPK;
    }

    public int getCodDivFep() {
        return codDivFep;
    }

    public void setCodDivFep(int codDivFep) {
        this.codDivFep = codDivFep;
    }

    public int getParcelaFep() {
        return parcelaFep;
    }

    public void setParcelaFep(int parcelaFep) {
        this.parcelaFep = parcelaFep;
    }

    public int getTpParFep() {
        return tpParFep;
    }

    public void setTpParFep(int tpParFep) {
        this.tpParFep = tpParFep;
    }

    public String getHistoricoFep() {
        return historicoFep;
    }

    public void setHistoricoFep(String historicoFep) {
        this.historicoFep = historicoFep;
    }

    public String getEventoFep() {
        return eventoFep;
    }

    public void setEventoFep(String eventoFep) {
        this.eventoFep = eventoFep;
    }

    public String getLoginIncFep() {
        return loginIncFep;
    }

    public void setLoginIncFep(String loginIncFep) {
        this.loginIncFep = loginIncFep;
    }

    public Date getDtaIncFep() {
        return dtaIncFep;
    }

    public void setDtaIncFep(Date dtaIncFep) {
        this.dtaIncFep = dtaIncFep;
    }

    public String getTipoeventoFep() {
        return tipoeventoFep;
    }

    public void setTipoeventoFep(String tipoeventoFep) {
        this.tipoeventoFep = tipoeventoFep;
    }

    public String getIncManualFep() {
        return incManualFep;
    }

    public void setIncManualFep(String incManualFep) {
        this.incManualFep = incManualFep;
    }
    
    

    @Override
    public int hashCode() {
        // A null key adds 0, so every keyless instance hashes to 0.
        int hash = 0;
        hash += (fiEventoParcelaPK != null ? fiEventoParcelaPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FiEventoParcela)) {
            return false;
        }
        FiEventoParcela other = (FiEventoParcela) object;
        // Returns false when exactly one side has a null key or when the two keys differ, so two
        // keyless instances compare equal. Because the check uses instanceof, a subclass instance
        // with an equal key also matches.
        if ((this.fiEventoParcelaPK == null && other.fiEventoParcelaPK != null) || (this.fiEventoParcelaPK != null && !this.fiEventoParcelaPK.equals(other.fiEventoParcelaPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiEventoParcela[ fiEventoParcelaPK=" + fiEventoParcelaPK + " ]";
    }

}
