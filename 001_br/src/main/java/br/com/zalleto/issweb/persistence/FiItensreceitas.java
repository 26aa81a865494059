/*
 * JPA entity for a row of FI_ITENSRECEITAS, identified by an eleven-part embedded key and holding
 * nullable amounts plus login and timestamp columns for inclusion and alteration. Each row points
 * to one mandatory parent through a many-to-one join on six of its key columns, and that
 * association is read-only because the key object owns those columns. equals and hashCode rely
 * entirely on FiItensreceitasPK, so the key has to be set before an instance goes into a
 * hash-based collection.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "FI_ITENSRECEITAS")
public class FiItensreceitas implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Every field of this key maps to a column of this table, including the six columns that also
     * carry the parent join declared below.
     */
    @EmbeddedId
    protected FiItensreceitasPK fiItensreceitasPK;
    /**
     * When a validator runs before persist or update, Bean Validation rejects a value longer than
     * one character.
     */
    @Size(max = 1)
    @Column(name = "OUTRA_IRE")
    private String outraIre;
    /**
     * The amounts use the Double wrapper so that a SQL NULL loads as null instead of 0.0. Unboxing
     * one of them in arithmetic throws NullPointerException unless it is checked first.
     */
    @Column(name = "LVRCORRE_IRE")
    private Double lvrcorreIre;
    @Column(name = "LVRMULTA_IRE")
    private Double lvrmultaIre;
    @Column(name = "LVRJUROS_IRE")
    private Double lvrjurosIre;
    @Column(name = "LDESCOR_IRE")
    private Double ldescorIre;
    @Column(name = "LDESCOC_IRE")
    private Double ldescocIre;
    @Column(name = "LDESCOM_IRE")
    private Double ldescomIre;
    @Column(name = "LDESCOJ_IRE")
    private Double ldescojIre;
    @Column(name = "LACRES_IRE")
    private Double lacresIre;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_IRE")
    private String loginIncIre;
    /**
     * TIMESTAMP keeps both date and time. Nothing in this class fills the audit columns, so they
     * hold only what callers set.
     */
    @Column(name = "DTA_INC_IRE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncIre;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_IRE")
    private String loginAltIre;
    @Column(name = "DTA_ALT_IRE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltIre;
    @Column(name = "LVALOR_IRE")
    private Double lvalorIre;
    @Column(name = "LISENTO_IRE")
    private Double lisentoIre;
    @Column(name = "LDESCOVENCI_IRE")
    private Double ldescovenciIre;
    /**
     * Each of the six IRE columns also belongs to fiItensreceitasPK. insertable=false and
     * updatable=false leave the key as the only writer, so the stored foreign key follows the key
     * values. PARCELA_PAR_IRE pairs with PARCELA_ITS and TP_PAR_IRE with TP_ITS. COD_REC_IRE,
     * ANO_IRE, SITUACAO_IRE, CODORIGEM_IRE and CODULTORI_IRE take no part in the join.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_IRE", referencedColumnName = "COD_EMP_ITS", insertable = false, updatable = false),
        @JoinColumn(name = "COD_DIV_IRE", referencedColumnName = "COD_DIV_ITS", insertable = false, updatable = false),
        @JoinColumn(name = "PARCELA_PAR_IRE", referencedColumnName = "PARCELA_ITS", insertable = false, updatable = false),
        @JoinColumn(name = "TP_PAR_IRE", referencedColumnName = "TP_ITS", insertable = false, updatable = false),
        @JoinColumn(name = "COD_LAN_IRE", referencedColumnName = "COD_LAN_ITS", insertable = false, updatable = false),
        @JoinColumn(name = "TP_LAN_IRE", referencedColumnName = "TP_LAN_ITS", insertable = false, updatable = false)
    })
    @ManyToOne(optional = false)
    private FiItens fiItens;

    /**
     * JPA needs this no-arg constructor to build instances from query results; the key stays null
     * until it is set.
     */
    public FiItensreceitas() {
    }

    public FiItensreceitas(FiItensreceitasPK fiItensreceitasPK) {
        this.fiItensreceitasPK = fiItensreceitasPK;
    }

    /**
     * Builds the key in one step. The eleven arguments are passed in the same order as the
     * FiItensreceitasPK constructor, so that order must not be changed on its own.
     */
    public FiItensreceitas(int codEmpIre, int codDivIre, int parcelaParIre, int tpParIre, int codRecIre, int codLanIre, int tpLanIre, String anoIre, int situacaoIre, int codorigemIre, int codultoriIre) {
        this.fiItensreceitasPK = new FiItensreceitasPK(codEmpIre, codDivIre, parcelaParIre, tpParIre, codRecIre, codLanIre, tpLanIre, anoIre, situacaoIre, codorigemIre, codultoriIre);
    }

    /**
     * Only the four amounts given here are normalised, with null becoming 0.0; for example
     * lvrmultaIre=null is stored as 0.0. The other seven Double fields keep null.
     */
    public FiItensreceitas(int codEmpIre, int codDivIre, int parcelaParIre, int tpParIre, int codRecIre, int codLanIre, int tpLanIre, String anoIre, int situacaoIre, int codorigemIre, int codultoriIre, Double lvrcorreIre, Double lvrmultaIre, Double lvrjurosIre, Double lvalorIre) {
        // The key is built first through the eleven-argument constructor, and only then are the
        // amounts assigned.
        this(codEmpIre, codDivIre, parcelaParIre, tpParIre, codRecIre, codLanIre, tpLanIre, anoIre, situacaoIre, codorigemIre, codultoriIre);
        this.lvrcorreIre = lvrcorreIre == null ? 0.0 : lvrcorreIre;
        this.lvrmultaIre = lvrmultaIre == null ? 0.0 : lvrmultaIre;
        this.lvrjurosIre = lvrjurosIre == null ? 0.0 : lvrjurosIre;
        this.lvalorIre = lvalorIre == null ? 0.0 : lvalorIre;
    }

    public FiItensreceitasPK getFiItensreceitasPK() {
        return fiItensreceitasPK;
    }

    public void setFiItensreceitasPK(FiItensreceitasPK fiItensreceitasPK) {
        this.fiItensreceitasPK = fiItensreceitasPK;
    }

    public String getOutraIre() {
        return outraIre;
    }

    public void setOutraIre(String outraIre) {
        this.outraIre = outraIre;
    }

    public Double getLvrcorreIre() {
        return lvrcorreIre;
    }

    public void setLvrcorreIre(Double lvrcorreIre) {
        this.lvrcorreIre = lvrcorreIre;
    }

    public Double getLvrmultaIre() {
        return lvrmultaIre;
    }

    public void setLvrmultaIre(Double lvrmultaIre) {
        this.lvrmultaIre = lvrmultaIre;
    }

    public Double getLvrjurosIre() {
        return lvrjurosIre;
    }

    public void setLvrjurosIre(Double lvrjurosIre) {
        this.lvrjurosIre = lvrjurosIre;
    }

    public Double getLdescorIre() {
        return ldescorIre;
    }

    public void setLdescorIre(Double ldescorIre) {
        this.ldescorIre = ldescorIre;
    }

    public Double getLdescocIre() {
        return ldescocIre;
    }

    public void setLdescocIre(Double ldescocIre) {
        this.ldescocIre = ldescocIre;
    }

    public Double getLdescomIre() {
        return ldescomIre;
    }

    public void setLdescomIre(Double ldescomIre) {
        this.ldescomIre = ldescomIre;
    }

    public Double getLdescojIre() {
        return ldescojIre;
    }

    public void setLdescojIre(Double ldescojIre) {
        this.ldescojIre = ldescojIre;
    }

    public Double getLacresIre() {
        return lacresIre;
    }

    public void setLacresIre(Double lacresIre) {
        this.lacresIre = lacresIre;
    }

    public String getLoginIncIre() {
        return loginIncIre;
    }

    public void setLoginIncIre(String loginIncIre) {
        this.loginIncIre = loginIncIre;
    }

    public Date getDtaIncIre() {
        return dtaIncIre;
    }

    public void setDtaIncIre(Date dtaIncIre) {
        this.dtaIncIre = dtaIncIre;
    }

    public String getLoginAltIre() {
        return loginAltIre;
    }

    public void setLoginAltIre(String loginAltIre) {
        this.loginAltIre = loginAltIre;
    }

    public Date getDtaAltIre() {
        return dtaAltIre;
    }

    public void setDtaAltIre(Date dtaAltIre) {
        this.dtaAltIre = dtaAltIre;
    }

    public Double getLvalorIre() {
        return lvalorIre;
    }

    public void setLvalorIre(Double lvalorIre) {
        this.lvalorIre = lvalorIre;
    }

    public Double getLisentoIre() {
        return lisentoIre;
    }

    public void setLisentoIre(Double lisentoIre) {
        this.lisentoIre = lisentoIre;
    }

    public Double getLdescovenciIre() {
        return ldescovenciIre;
    }

    public void setLdescovenciIre(Double ldescovenciIre) {
        this.ldescovenciIre = ldescovenciIre;
    }

    public FiItens getFiItens() {
        return fiItens;
    }

    /**
     * Setting the parent here does not change the parent that is stored, because the join columns
     * are written only through the key. For the two to stay consistent, the six join values in the
     * key must equal the parent's key.
     */
    public void setFiItens(FiItens fiItens) {
        this.fiItens = fiItens;
    }

    @Override
    public int hashCode() {
        // Derived from the key alone; an entity whose key is still null hashes to 0.
        int hash = 0;
        hash += (fiItensreceitasPK != null ? fiItensreceitasPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof FiItensreceitas)) {
            return false;
        }
        FiItensreceitas other = (FiItensreceitas) object;
        // Two instances whose keys are both null count as equal. If only one key is null they are
        // unequal from either side, since a set key's equals(null) returns false.
        if ((this.fiItensreceitasPK == null && other.fiItensreceitasPK != null) || (this.fiItensreceitasPK != null && !this.fiItensreceitasPK.equals(other.fiItensreceitasPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiItensreceitas[ fiItensreceitasPK=" + fiItensreceitasPK + " ]";
    }

}
