/*
 * Carries one row of invoice data as plain values for reporting. A row is either a per-invoice
 * line with its item totals or a per-period tax summary. The SQL and SQL_GROUPBY fragments
 * describe a grouped query whose selected expressions line up one-to-one with the 20-argument
 * constructor. That constructor derives the competence date and a one-letter note type and copies
 * the rest. The two shorter constructors take tax totals that are already computed and derive the
 * calculation base from them. After construction each field is set on its own, and no setter
 * recomputes a derived value.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.persistence.LiNotafiscalPK;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Id;

public class ItensNotaVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Composite key of the invoice. Every constructor except the empty one builds it; the empty
     * one leaves it null until setLiNotafiscalPK is called.
     */
    @Id
    private LiNotafiscalPK liNotafiscalPK;

    private Long nrnotaNfs;
    private Date dataemissaoNfs;
    private Date dataemissaorpsNfs;
    private String tiponotaNfs;
    private String statusNfs;
    private String impostoretidoNfs;
    private String nomeRazaosocialNfs;
    private String cpfCnpjNfs;
    private String codCntNfs;
    private Double valorissNfs;
    private String codLeiAtd;
    private String municipio;
    private String uf;
    private Double aliquota;
    private Double deducoesBaseCalculo;
    private Double descontosIncondicionados;
    private Double descontosCondicionados;
    private Double valorNota;
    private Double baseCalculo;
    private Date competencia;
    private Double incentivo;
    private Double deducao;
    private Double iss;
    private Double pis;
    private Double csll;
    private Double ir;
    private Double inss;
    private Double cofins;

    /**
     * Projection fragment of 20 expressions in exactly the parameter order of the 20-argument
     * constructor, so adding, removing or reordering an expression means changing that constructor
     * too. coalesce turns the sum of an all-null column into 0 instead of null. The last
     * expression is the calculation base: for example, items totalling 1000 with deductions 100,
     * unconditional discounts 50 and incentive 0 give 1000 - 100 - 50 - 0 = 850.
     */
    public final static String SQL = "(" + "n.liNotafiscalPK.codNfs, " + "n.liNotafiscalPK.codEmpNfs, " + "n.nrnotaNfs, "
            + "n.dataemissaoNfs, " + "n.dataemissaorpsNfs, " + "n.tiponotaNfs, " + "n.statusNfs, " + "n.impostoretidoNfs, "
            + "n.nomeRazaosocialNfs, " + "n.cpfCnpjNfs, " + "n.codCntNfs, " + "n.valorissNfs, " + "i.liAtivdesdo.codleiAtd, "
            + "n.municipioIncidencia.municipio, " + "n.municipioIncidencia.uf, " + "i.aliquotaNfi, "
            + "coalesce(sum(i.deducaobaseNfi),0), " + "coalesce(sum(i.descincondicionalNfi),0), " + "coalesce(sum(i.valorNfi),0), "
            + "(" + "coalesce(sum(i.valorNfi),0) - " + "coalesce(sum(i.deducaobaseNfi),0) - "
            + "coalesce(sum(i.descincondicionalNfi),0) - " + "coalesce(sum(i.valorincentivoNfi),0)" + ")" + ")";
    /**
     * Lists the 16 non-aggregated expressions of SQL, so each result row covers one invoice,
     * activity code, incidence municipality and item rate, with its items summed. Any column added
     * to SQL outside a sum must also be added here.
     */
    public final static String SQL_GROUPBY = "n.liNotafiscalPK.codNfs, " + "n.liNotafiscalPK.codEmpNfs, " + "n.nrnotaNfs, "
            + "n.dataemissaoNfs, " + "n.dataemissaorpsNfs, " + "n.tiponotaNfs, " + "n.statusNfs, " + "n.impostoretidoNfs, "
            + "n.nomeRazaosocialNfs, " + "n.cpfCnpjNfs, " + "n.codCntNfs, " + "n.valorissNfs, " + "i.liAtivdesdo.codleiAtd, "
            + "n.municipioIncidencia.municipio, " + "n.municipioIncidencia.uf, " + "i.aliquotaNfi";

    public ItensNotaVO() {
    }

    /**
     * Receives one row of the SQL projection in its order. The note type and competence date are
     * derived and conditional discounts start at zero. Incentive, deducao and every tax field
     * other than valorissNfs stay null.
     */
    public ItensNotaVO(Integer codNfs, Integer codEmpNfs, Long nrnotaNfs, Date dataemissaoNfs, Date dataemissaoRpsNfs,
            String tiponotaNfs, String statusNfs, String impostoretidoNfs, String nomeRazaosocialNfs, String cpfCnpjNfs,
            String codCntNfs, Double valorissNfs, String codLeiAtd, String municipio, String uf, Double aliquota,
            Double deducoesBaseCalculo, Double descontosIncondicionados, Double valorNota, Double baseCalculo) {
        // The key is built from (codEmpNfs, codNfs), the reverse of the order in which these
        // values arrive.
        this.liNotafiscalPK = new LiNotafiscalPK(codEmpNfs, codNfs);
        this.nrnotaNfs = nrnotaNfs;
        this.dataemissaoNfs = dataemissaoNfs;
        this.dataemissaorpsNfs = dataemissaoRpsNfs;
        // Any of the three listed note types becomes "P", and every other value, including null,
        // becomes "T". equals is called on the enum values, so a null type is compared without an
        // exception.
        this.tiponotaNfs = !TipoNotaEnum.DEC_PRESTADOR.getValor().equals(tiponotaNfs)
                && !TipoNotaEnum.NOTA_AVULSA.getValor().equals(tiponotaNfs)
                && !TipoNotaEnum.NOTA_CONVENCIONAL.getValor().equals(tiponotaNfs) ? "T" : "P";
        this.statusNfs = statusNfs;
        this.impostoretidoNfs = impostoretidoNfs;
        this.nomeRazaosocialNfs = nomeRazaosocialNfs;
        this.cpfCnpjNfs = cpfCnpjNfs;
        this.codCntNfs = codCntNfs;
        this.valorissNfs = valorissNfs;
        this.codLeiAtd = codLeiAtd;
        this.municipio = municipio;
        this.uf = uf;
        this.aliquota = aliquota;
        this.deducoesBaseCalculo = deducoesBaseCalculo;
        this.descontosIncondicionados = descontosIncondicionados;
        this.valorNota = valorNota;
        this.baseCalculo = baseCalculo;
        // Competence falls back to the issue date when the RPS date is null; when both are set,
        // the RPS date wins.
        this.competencia = dataemissaoRpsNfs != null ? dataemissaoRpsNfs : dataemissaoNfs;
        // The projection has no conditional-discount column, so this field starts at zero instead
        // of null.
        this.descontosCondicionados = 0D;
    }

    /**
     * Builds a per-period summary from totals for each tax and for revenue, discounts, incentive
     * and deduction. Conditional discounts are stored but do not enter the calculation base.
     */
    public ItensNotaVO(Integer codNfs, Integer codEmpNfs, Date competencia, Double iss, Double pis, Double csll, Double ir,
            Double inss, Double cofins, Double faturamento, Double incondicional, Double condicional, Double incentivo,
            Double deducao) {
        this.liNotafiscalPK = new LiNotafiscalPK(codEmpNfs, codNfs);
        this.competencia = competencia;
        this.valorNota = faturamento;
        this.iss = iss;
        this.pis = pis;
        this.csll = csll;
        this.ir = ir;
        this.inss = inss;
        this.cofins = cofins;
        this.descontosIncondicionados = incondicional;
        this.descontosCondicionados = condicional;
        this.deducao = deducao;
        this.incentivo = incentivo;
        // All four operands are unboxed, so each must be non-null or a NullPointerException is
        // thrown. Example: revenue 2000, deduction 200, unconditional discounts 100 and incentive
        // 50 give a base of 1650.
        this.baseCalculo = this.valorNota - this.deducao - this.descontosIncondicionados - this.incentivo;
    }

    /**
     * ISS-only summary: revenue minus deduction forms the base, the other taxes and both discount
     * kinds are zeroed, and incentive stays null. Example: revenue 500 with deduction 0 gives a
     * base of 500. A null revenue or deduction throws on unboxing.
     */
    public ItensNotaVO(Integer codNfs, Integer codEmpNfs, Date competencia, Double iss, Double faturamento, Double deducao) {
        this.liNotafiscalPK = new LiNotafiscalPK(codEmpNfs, codNfs);
        this.competencia = competencia;
        this.valorNota = faturamento;
        this.iss = iss;
        this.deducao = deducao;
        this.baseCalculo = this.valorNota - this.deducao;
        this.pis = 0D;
        this.csll = 0D;
        this.ir = 0D;
        this.inss = 0D;
        this.cofins = 0D;
        this.descontosIncondicionados = 0D;
        this.descontosCondicionados = 0D;
    }

    public LiNotafiscalPK getLiNotafiscalPK() {
        return liNotafiscalPK;
    }

    public void setLiNotafiscalPK(LiNotafiscalPK liNotafiscalPK) {
        this.liNotafiscalPK = liNotafiscalPK;
    }

    public Long getNrnotaNfs() {
        return nrnotaNfs;
    }

    public void setNrnotaNfs(Long nrnotaNfs) {
        this.nrnotaNfs = nrnotaNfs;
    }

    public Date getDataemissaoNfs() {
        return dataemissaoNfs;
    }

    public void setDataemissaoNfs(Date dataemissaoNfs) {
        this.dataemissaoNfs = dataemissaoNfs;
    }

    public String getTiponotaNfs() {
        return tiponotaNfs;
    }

    /**
     * Stores the value as given; the "P"/"T" mapping from the 20-argument constructor is not
     * applied here.
     */
    public void setTiponotaNfs(String tiponotaNfs) {
        this.tiponotaNfs = tiponotaNfs;
    }

    public String getStatusNfs() {
        return statusNfs;
    }

    public void setStatusNfs(String statusNfs) {
        this.statusNfs = statusNfs;
    }

    public String getImpostoretidoNfs() {
        return impostoretidoNfs;
    }

    public void setImpostoretidoNfs(String impostoretidoNfs) {
        this.impostoretidoNfs = impostoretidoNfs;
    }

    public String getNomeRazaosocialNfs() {
        return nomeRazaosocialNfs;
    }

    public void setNomeRazaosocialNfs(String nomeRazaosocialNfs) {
        this.nomeRazaosocialNfs = nomeRazaosocialNfs;
    }

    public String getCpfCnpjNfs() {
        return cpfCnpjNfs;
    }

    public void setCpfCnpjNfs(String cpfCnpjNfs) {
        this.cpfCnpjNfs = cpfCnpjNfs;
    }

    public String getCodCntNfs() {
        return codCntNfs;
    }

    public void setCodCntNfs(String codCntNfs) {
        this.codCntNfs = codCntNfs;
    }

    public Double getValorissNfs() {
        return valorissNfs;
    }

    public void setValorissNfs(Double valorissNfs) {
        this.valorissNfs = valorissNfs;
    }

    public String getCodLeiAtd() {
        return codLeiAtd;
    }

    public void setCodLeiAtd(String codLeiAtd) {
        this.codLeiAtd = codLeiAtd;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public Double getAliquota() {
        return aliquota;
    }

    public void setAliquota(Double aliquota) {
        this.aliquota = aliquota;
    }

    public Double getDeducoesBaseCalculo() {
        return deducoesBaseCalculo;
    }

    public void setDeducoesBaseCalculo(Double deducoesBaseCalculo) {
        this.deducoesBaseCalculo = deducoesBaseCalculo;
    }

    public Double getDescontosIncondicionados() {
        return descontosIncondicionados;
    }

    public void setDescontosIncondicionados(Double descontosIncondicionados) {
        this.descontosIncondicionados = descontosIncondicionados;
    }

    public Double getValorNota() {
        return valorNota;
    }

    public void setValorNota(Double valorNota) {
        this.valorNota = valorNota;
    }

    public Double getBaseCalculo() {
        return baseCalculo;
    }

    public void setBaseCalculo(Double baseCalculo) {
        this.baseCalculo = baseCalculo;
    }

    public Date getDataemissaorpsNfs() {
        return dataemissaorpsNfs;
    }

    /**
     * Changing the RPS date here does not update competencia, which the 20-argument constructor
     * derived from it.
     */
    public void setDataemissaorpsNfs(Date dataemissaorpsNfs) {
        this.dataemissaorpsNfs = dataemissaorpsNfs;
    }

    public Date getCompetencia() {
        return competencia;
    }

    public void setCompetencia(Date competencia) {
        this.competencia = competencia;
    }

    public Double getDescontosCondicionados() {
        return descontosCondicionados;
    }

    public void setDescontosCondicionados(Double descontosCondicionados) {
        this.descontosCondicionados = descontosCondicionados;
    }

    public Double getIncentivo() {
        return incentivo;
    }

    public void setIncentivo(Double incentivo) {
        this.incentivo = incentivo;
    }

    public Double getDeducao() {
        return deducao;
    }

    public void setDeducao(Double deducao) {
        this.deducao = deducao;
    }

    public Double getIss() {
        return iss;
    }

    public void setIss(Double iss) {
        this.iss = iss;
    }

    public Double getPis() {
        return pis;
    }

    public void setPis(Double pis) {
        this.pis = pis;
    }

    public Double getCsll() {
        return csll;
    }

    public void setCsll(Double csll) {
        this.csll = csll;
    }

    public Double getIr() {
        return ir;
    }

    public void setIr(Double ir) {
        this.ir = ir;
    }

    public Double getInss() {
        return inss;
    }

    public void setInss(Double inss) {
        this.inss = inss;
    }

    public Double getCofins() {
        return cofins;
    }

    public void setCofins(Double cofins) {
        this.cofins = cofins;
    }
}
