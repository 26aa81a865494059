/*
 * Maps one row of FI_GUIAREGISTRADA through JPA. A new row comes from novaGuiaRegistradaPadrao,
 * which sets the key, the movement, the agreement data, the values and the emission time. Callers
 * then fill the nosso número, the parcel or lancamento columns and the due date through the
 * setters. atualizarDataInclusao stamps the inclusion date and login when JPA first persists the
 * row. The four-argument constructor holds only the key, the movement and the remittance, which is
 * enough for isGuiaRegistradaTransmitida. Equality and hashing rest on the embedded key alone.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

/**
 * A slip registered with the bank (FI_GUIAREGISTRADA): agreement, nosso número and the parcel
 * (PADRAO) or lancamento (PARCELAS_AGRUPADAS) it charges. codmovimFrg is the movement asked of
 * the bank, 1 for a new slip; codRreFrg is the remittance that carried it, null until the slip is
 * transmitted.
 */
@Entity
@Table(name = "FI_GUIAREGISTRADA", catalog = "", schema = "")
public class FiGuiaregistrada implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Movement code of a slip entering the bank's register. */
    private static final int MOVIMENTO_ENTRADA = 1;

    /**
     * Both non-default constructors set this key, so an entity built through either of them is
     * never keyless.
     */
    @EmbeddedId
    protected FiGuiaregistradaPK fiGuiaregistradaPK;
    /**
     * Holds MOVIMENTO_ENTRADA for registrations created by novaGuiaRegistradaPadrao.
     */
    @Column(name = "CODMOVIM_FRG")
    private Integer codmovimFrg;
    @Column(name = "COD_RRE_FRG")
    private Integer codRreFrg;
    @Size(max = 25)
    @Column(name = "CEDENTE_FRG", length = 25)
    private String cedenteFrg;
    @Size(max = 3)
    @Column(name = "BANCO_FRG", length = 3)
    private String bancoFrg;
    /**
     * The factory does not set this value; callers set it afterwards through setNnumeroFrg.
     */
    @Column(name = "NNUMERO_FRG")
    private Double nnumeroFrg;
    @Column(name = "FAXANNUMERO_FRG")
    private Integer faxannumeroFrg;
    @Column(name = "COD_DIV_FRG")
    private Integer codDivFrg;
    @Column(name = "PARCELA_FRG")
    private Integer parcelaFrg;
    @Column(name = "TP_PAR_FRG")
    private Integer tpParFrg;
    @Column(name = "COD_LAN_FRG")
    private Integer codLanFrg;
    @Column(name = "TP_LAN_FRG")
    private Integer tpLanFrg;
    @Column(name = "VALOR_FRG")
    private Double valorFrg;
    @Column(name = "VALORATUALIZADO_FRG")
    private Double valorAtualizado;
    @Column(name = "VALOR_DESCONTO_FRG")
    private Double valorDescontoFrg;
    /**
     * TemporalType.DATE keeps only the day for the two due dates. The emission, reissue and audit
     * columns below use TIMESTAMP and keep the time as well.
     */
    @Column(name = "DATAVENCI_FRG")
    @Temporal(TemporalType.DATE)
    private Date dataVencimento;
    @Column(name = "DATAVENCIATUALIZADA_FRG")
    @Temporal(TemporalType.DATE)
    private Date dataVencimentoAtualizada;
    @Column(name = "DATAEMISSAO_FRG")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataemissaoFrg;
    @Column(name = "DATAREEMISSAO_FRG")
    @Temporal(TemporalType.TIMESTAMP)
    private Date datareemissaoFrg;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_FRG")
    private String loginIncFrg;
    @Column(name = "DTA_INC_FRG")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncFrg;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_FRG")
    private String loginAltFrg;
    @Column(name = "DTA_ALT_FRG")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltFrg;

    public FiGuiaregistrada() {
    }

    /**
     * Used by the constructor expression that looks up an existing registration.
     */
    public FiGuiaregistrada(int codEmpFrg, int idFrg, Integer codmovimFrg, Integer codRreFrg) {
        // The key receives the company and the id; every column not named in the parameters stays
        // null.
        this.fiGuiaregistradaPK = new FiGuiaregistradaPK(codEmpFrg, idFrg);
        this.codmovimFrg = codmovimFrg;
        this.codRreFrg = codRreFrg;
    }

    /**
     * A new registration of the guide's slip for a new slip movement, in the agreement's company,
     * bank and cedente, valued at the guide's current total without discount.
     */
    public static FiGuiaregistrada novaGuiaRegistradaPadrao(Integer idFrg, FiConvenioPK fiConvenioPK, GuiaIssVO guiaIssVO) {
        // idFrg is unboxed into the int key, so a null id throws NullPointerException.
        // fiConvenioPK, guiaIssVO and its values object must also be non-null.
        FiGuiaregistrada fiGuiaregistrada = new FiGuiaregistrada(fiConvenioPK.getCodEmpCnv(), idFrg, MOVIMENTO_ENTRADA, null);
        fiGuiaregistrada.cedenteFrg = fiConvenioPK.getCedenteCnv();
        fiGuiaregistrada.bancoFrg = fiConvenioPK.getBancoCnv();
        // The original value and the updated value both start at the same total, and the discount
        // starts at zero, so a fresh slip shows no adjustment.
        fiGuiaregistrada.valorFrg = guiaIssVO.getValoresVO().getTotal();
        fiGuiaregistrada.valorAtualizado = guiaIssVO.getValoresVO().getTotal();
        fiGuiaregistrada.valorDescontoFrg = 0D;
        // Emission time is the moment this object is built, not when it is persisted; dtaIncFrg is
        // set later by atualizarDataInclusao.
        fiGuiaregistrada.dataemissaoFrg = new Date();
        return fiGuiaregistrada;
    }

    /**
     * True once a remittance has carried the slip to the bank.
     */
    public boolean isGuiaRegistradaTransmitida() {
        // The null check must come first, because comparing a null Integer with 0 would unbox it
        // and throw.
        return codRreFrg != null && codRreFrg != 0;
    }

    public FiGuiaregistradaPK getFiGuiaregistradaPK() {
        return fiGuiaregistradaPK;
    }

    public void setNnumeroFrg(Double nnumeroFrg) {
        this.nnumeroFrg = nnumeroFrg;
    }

    public void setFaxannumeroFrg(Integer faxannumeroFrg) {
        this.faxannumeroFrg = faxannumeroFrg;
    }

    public void setCodDivFrg(Integer codDivFrg) {
        this.codDivFrg = codDivFrg;
    }

    public void setParcelaFrg(Integer parcelaFrg) {
        this.parcelaFrg = parcelaFrg;
    }

    public void setTpParFrg(Integer tpParFrg) {
        this.tpParFrg = tpParFrg;
    }

    public void setCodLanFrg(Integer codLanFrg) {
        this.codLanFrg = codLanFrg;
    }

    public void setTpLanFrg(Integer tpLanFrg) {
        this.tpLanFrg = tpLanFrg;
    }

    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    /**
     * JPA runs this once, just before it inserts the row, so the inclusion date and login are set
     * without the caller doing anything. Updates do not call it, and it leaves the alteration
     * columns untouched.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        this.dtaIncFrg = new Date();
        this.loginIncFrg = "ISSWEB";
    }

    @Override
    public int hashCode() {
        // Hashing and equality use the key only, so changing a value or a date does not move the
        // entity within a HashSet.
        return fiGuiaregistradaPK != null ? fiGuiaregistradaPK.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FiGuiaregistrada)) {
            return false;
        }
        FiGuiaregistrada other = (FiGuiaregistrada) object;
        return this.fiGuiaregistradaPK == null ? other.fiGuiaregistradaPK == null : this.fiGuiaregistradaPK.equals(other.fiGuiaregistradaPK);
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.FiGuiaregistrada[ fiGuiaregistradaPK=" + fiGuiaregistradaPK + " ]";
    }
}
