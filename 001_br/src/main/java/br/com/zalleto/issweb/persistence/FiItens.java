/*
 * Maps one row of FI_ITENS, linking a parcel to the lancamento that groups it. The six-part
 * embedded key is the only path by which the linking columns get written. Both @ManyToOne
 * relations are marked insertable and updatable false, so JPA reads them from the key columns and
 * ignores them on save. A new row is built with the six-argument constructor and then valued
 * through the setters; equality and hashing come from the key.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

/**
 * One parcel grouped into an accumulated charge (FI_ITENS). The key holds the parcel (company,
 * debt, parcel, type) and the lancamento (code, type); both relations are read-only views of
 * those key columns.
 */
@Entity
@Table(name = "FI_ITENS", catalog = "", schema = "")
public class FiItens implements Serializable {
    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected FiItensPK fiItensPK;
    @Column(name = "VALOR_ITS")
    private Double valorIts;
    @Column(name = "SITUACAO_ITS")
    private Integer situacaoIts;
    @Column(name = "ANO_ITS")
    private Integer anoIts;
    @Column(name = "COD_MOD_ITS")
    private Integer codModIts;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_ITS")
    private String loginIncIts;
    @Column(name = "DTA_INC_ITS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncIts;
    /**
     * COD_EMP_ITS feeds both joins, so the lancamento and the parcel of one row always belong to
     * the same company.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_ITS", referencedColumnName = "COD_EMP_LAN", insertable = false, updatable = false),
        @JoinColumn(name = "COD_LAN_ITS", referencedColumnName = "COD_LAN", insertable = false, updatable = false),
        @JoinColumn(name = "TP_LAN_ITS", referencedColumnName = "TP_LAN", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private FiLancamento fiLancamento;
    /**
     * TP_ITS maps to the parcel's TP_PAR, while TP_LAN_ITS maps to the lancamento's type. A
     * swapped key value therefore points the row at a different parcel or lancamento.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_ITS", referencedColumnName = "COD_EMP_PAR", insertable = false, updatable = false),
        @JoinColumn(name = "COD_DIV_ITS", referencedColumnName = "COD_DIV_PAR", insertable = false, updatable = false),
        @JoinColumn(name = "PARCELA_ITS", referencedColumnName = "PARCELA_PAR", insertable = false, updatable = false),
        @JoinColumn(name = "TP_ITS", referencedColumnName = "TP_PAR", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private FiParcela fiParcela;
    /**
     * This is the inverse side of the relation: FiItensreceitas owns the foreign key, so
     * setFiItensreceitasList only changes the in-memory list. Each FiItensreceitas must reference
     * this item for the link to be saved.
     */
    @OneToMany(mappedBy = "fiItens")
    private List<FiItensreceitas> fiItensreceitasList;

    public FiItens() {
    }

    /**
     * The arguments go to FiItensPK in this order: company, debt, parcel, parcel type, lancamento
     * code, lancamento type. All six are ints, so the compiler cannot catch a swapped pair.
     */
    public FiItens(int codEmpIts, int codDivIts, int parcelaIts, int tpIts, int codLanIts, int tpLanIts) {
        this.fiItensPK = new FiItensPK(codEmpIts, codDivIts, parcelaIts, tpIts, codLanIts, tpLanIts);
    }

    public void setValorIts(Double valorIts) {
        this.valorIts = valorIts;
    }

    public void setSituacaoIts(Integer situacaoIts) {
        this.situacaoIts = situacaoIts;
    }

    public void setAnoIts(Integer anoIts) {
        this.anoIts = anoIts;
    }

    public void setCodModIts(Integer codModIts) {
        this.codModIts = codModIts;
    }

    public void setLoginIncIts(String loginIncIts) {
        this.loginIncIts = loginIncIts;
    }

    public void setDtaIncIts(Date dtaIncIts) {
        this.dtaIncIts = dtaIncIts;
    }

    public void setFiItensreceitasList(List<FiItensreceitas> fiItensreceitasList) {
        this.fiItensreceitasList = fiItensreceitasList;
    }

    @Override
    public int hashCode() {
        // Only the key counts, so an item keeps its hash while its value or situation changes.
        return fiItensPK != null ? fiItensPK.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FiItens)) {
            return false;
        }
        FiItens other = (FiItens) object;
        return this.fiItensPK == null ? other.fiItensPK == null : this.fiItensPK.equals(other.fiItensPK);
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiItens[ fiItensPK=" + fiItensPK + " ]";
    }
}
