/*
 * JPA entity for one row of LI_HIS_PERIODOS, with a start and end timestamp plus several short
 * code and text columns. The persistence provider fills the single-column key codLhp from the
 * database sequence GEN_LI_HIS_PERIODOS on insert, and getChavePrimaria hands that key to the
 * POJOGenerico base. Apart from that the class only stores and returns values. No lifecycle
 * callback runs here, so the inclusion login and date stay as the caller sets them.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "LI_HIS_PERIODOS")
@SequenceGenerator(name = "SEQ_ID", sequenceName = "GEN_LI_HIS_PERIODOS", allocationSize = 1)
public class LiHisPeriodos extends POJOGenerico implements Serializable {

    /**
     * Primitive int, so it is never null: a row saved without a call to setCodEmpLhp gets 0, which
     * still satisfies nullable = false.
     */
    @Column(name = "COD_EMP_LHP", nullable = false)
    private int codEmpLhp;

    /**
     * Stays null on a new instance until persist, when the provider takes the next sequence value
     * and writes it here.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SEQ_ID")
    @Column(name = "COD_LHP", nullable = false)
    private Integer codLhp;

    /**
     * The length and nullable settings shape the generated column; nothing in this class checks
     * them when a value is set, so an overlong or null string only fails at the database.
     */
    @Column(name = "COD_MBL_LHP", length = 25, nullable = false)
    private String codMblLhp;

    @Column(name = "CAMPO_LHP", length = 50, nullable = false)
    private String campoLhp;

    @Column(name = "TIPO_LHP", length = 60, nullable = false)
    private String tipoLhp;

    /**
     * Both period bounds are nullable and TIMESTAMP-typed, so the time of day is kept along with
     * the date.
     */
    @Column(name = "DTINI_LHP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtIniLhp;

    @Column(name = "DTFIM_LHP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtFimLhp;

    @Column(name = "NATEVE_LHP", length = 1)
    private String nateveLhp;

    @Column(name = "CODEVE_LHP", length = 3)
    private String codeveLhp;

    @Column(name = "DTFATOMOTIV_LHP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtFatoMotivLhp;

    @Column(name = "DTEFEITO_LHP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtEfeitoLhp;

    /**
     * No length is given, so schema generation uses the JPA default of 255.
     */
    @Column(name = "NUMOPCAO_LHP")
    private String numOpcaoLhp;

    /**
     * Neither inclusion field is filled automatically in this class; callers set them before
     * saving.
     */
    @Column(name = "LOGIN_INC_LHP")
    private String loginIncLhp;

    @Column(name = "DTA_INC_LHP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncLhp;

    public LiHisPeriodos() {
    }

    public int getCodEmpLhp() {
        return codEmpLhp;
    }

    public void setCodEmpLhp(int codEmpLhp) {
        this.codEmpLhp = codEmpLhp;
    }

    public Integer getCodLhp() {
        return codLhp;
    }

    public void setCodLhp(Integer codLhp) {
        this.codLhp = codLhp;
    }

    public String getCodMblLhp() {
        return codMblLhp;
    }

    public void setCodMblLhp(String codMblLhp) {
        this.codMblLhp = codMblLhp;
    }

    public String getCampoLhp() {
        return campoLhp;
    }

    public void setCampoLhp(String campoLhp) {
        this.campoLhp = campoLhp;
    }

    public String getTipoLhp() {
        return tipoLhp;
    }

    public void setTipoLhp(String tipoLhp) {
        this.tipoLhp = tipoLhp;
    }

    public Date getDtIniLhp() {
        return dtIniLhp;
    }

    public void setDtIniLhp(Date dtIniLhp) {
        this.dtIniLhp = dtIniLhp;
    }

    public Date getDtFimLhp() {
        return dtFimLhp;
    }

    public void setDtFimLhp(Date dtFimLhp) {
        this.dtFimLhp = dtFimLhp;
    }

    public String getNateveLhp() {
        return nateveLhp;
    }

    public void setNateveLhp(String nateveLhp) {
        this.nateveLhp = nateveLhp;
    }

    public String getCodeveLhp() {
        return codeveLhp;
    }

    public void setCodeveLhp(String codeveLhp) {
        this.codeveLhp = codeveLhp;
    }

    public Date getDtFatoMotivLhp() {
        return dtFatoMotivLhp;
    }

    public void setDtFatoMotivLhp(Date dtFatoMotivLhp) {
        this.dtFatoMotivLhp = dtFatoMotivLhp;
    }

    public Date getDtEfeitoLhp() {
        return dtEfeitoLhp;
    }

    public void setDtEfeitoLhp(Date dtEfeitoLhp) {
        this.dtEfeitoLhp = dtEfeitoLhp;
    }

    public String getNumOpcaoLhp() {
        return numOpcaoLhp;
    }

    public void setNumOpcaoLhp(String numOpcaoLhp) {
        this.numOpcaoLhp = numOpcaoLhp;
    }

    public String getLoginIncLhp() {
        return loginIncLhp;
    }

    public void setLoginIncLhp(String loginIncLhp) {
        this.loginIncLhp = loginIncLhp;
    }

    public Date getDtaIncLhp() {
        return dtaIncLhp;
    }

    public void setDtaIncLhp(Date dtaIncLhp) {
        this.dtaIncLhp = dtaIncLhp;
    }

    /**
     * Returns null for an instance that has not been persisted yet, because the key only exists
     * after the sequence assigns it.
     */
    @Override
    public Object getChavePrimaria() {
        return codLhp;
    }

}
