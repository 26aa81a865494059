/*
 * JPA entity for table LI_DAS. It holds revenue totals, a payroll ratio, the reference month and
 * year, and status and audit columns under a three-part key. The class exposes only some columns
 * through getters; the two used most are renamed getFaturamento and getFatorr, and a formatted
 * variant is provided for each. Four transient fields carry presentation state. setDataAbertura
 * uses the opening date to annualize revenue for businesses opened in the current year, so revenue
 * must be set before that setter is called.
 */
package br.com.zalleto.issweb.persistence.simplesnacional;

import br.com.zalleto.issweb.util.enums.Meses;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_DAS")
public class LiDas implements Serializable {

	private static final long serialVersionUID = 1L;
        
        @EmbeddedId
	protected LiDasPK liDasPK;
	/**
	 * The column name ends in the letter O, while the field name ends in the digit 0. It is read
	 * and written through getFaturamento and setFaturamento.
	 */
	@Column(name = "VRULTIMO12O_DAS")
	private BigDecimal vrultimo120Das;
	/**
	 * Exposed through getFatorr, which returns zero in place of null.
	 */
	@Column(name = "RAZAOFOLHA_DAS")
	private BigDecimal razaofolhaDas;
	@Column(name = "ANO_DAS")
	private Integer anoDas;
	@Column(name = "MES_DAS")
	private Integer mesDas;
	@Size(max = 25)
	@Column(name = "COD_MBL_DAS", length = 25)
	private String codMblDas;
	@Size(max = 1)
	@Column(name = "OPERACAO_DAS", length = 1)
	private String operacaoDas;
	@Size(max = 17)
	@Column(name = "COD_GSI_DAS", length = 17)
	private String codGsiDas;
	@Column(name = "TOTALFILIAL_DAS")
	private Double totalfilialDas;
	@Column(name = "TOTALMATRIZ_DAS")
	private Double totalmatrizDas;
	@Column(name = "VRULTIMO12P_DAS")
	private Double vrultimo12pDas;
	@Column(name = "VRANOANTERIORP_DAS")
	private Double vranoanteriorpDas;
	@Column(name = "VRANOANTERIORO_DAS")
	private Double vranoanterioroDas;
	@Column(name = "VRANOATUAL_DAS")
	private Double vranoatualDas;
	@Size(max = 1)
	@Column(name = "STATUS_DAS", length = 1)
	private String statusDas;
	@Column(name = "TOTALMATRIZI_DAS")
	private Double totalmatriziDas;
	@Column(name = "TOTALMATRIZE_DAS")
	private Double totalmatrizeDas;
	@Column(name = "TOTALMATRIZCAIXA_DAS")
	private Double totalmatrizcaixaDas;
	@Column(name = "TOTALMATRIZCAIXAI_DAS")
	private Double totalmatrizcaixaiDas;
	@Column(name = "TOTALMATRIZCAIXAE_DAS")
	private Double totalmatrizcaixaeDas;
	@Size(max = 1)
	@Column(name = "REGIME_DAS", length = 1)
	private String regimeDas;
	@Column(name = "VRULTIMO12PEXT_DAS")
	private Double vrultimo12pextDas;
	@Column(name = "VRULTIMO12OEXT_DAS")
	private Double vrultimo12oextDas;
	@Column(name = "VRANOANTERIORPEXT_DAS")
	private Double vranoanteriorpextDas;
	@Column(name = "VRANOANTERIOROEXT_DAS")
	private Double vranoanterioroextDas;
	@Column(name = "VRANOATUALEXT_DAS")
	private Double vranoatualextDas;
	@Column(name = "DTA_ALT_DAS")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaAltDas;
	@Column(name = "DTA_INC_DAS")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaIncDas;
	@Size(max = 30)
	@Column(name = "LOGIN_INC_DAS", length = 30)
	private String loginIncDas;
	@Size(max = 30)
	@Column(name = "LOGIN_ALT_DAS", length = 30)
	private String loginAltDas;
    
    @Transient
    private String periodoConsiderado;
    
    @Transient
    private boolean proporcional;
    
    @Transient
    private Date dataAbertura;
    
    @Transient
    private BigDecimal faturamentoProporcional;
    
    /**
     * Starting both amounts at zero lets setDataAbertura compare revenue without a null check on a
     * freshly built instance.
     */
    public LiDas() {
        this.vrultimo120Das = BigDecimal.ZERO;
        this.razaofolhaDas = BigDecimal.ZERO;
    }

    /**
     * Null amounts become zero. The key, the totals and the audit fields are left unset.
     */
    public LiDas(BigDecimal vrultimo120Das, BigDecimal razaofolhaDas, Integer mesDas, Integer anoDas, String operacaoDas) {
        this.vrultimo120Das = vrultimo120Das == null ? BigDecimal.ZERO : vrultimo120Das;
        this.razaofolhaDas = razaofolhaDas == null ? BigDecimal.ZERO : razaofolhaDas;
        this.mesDas = mesDas;
        this.anoDas = anoDas;
        this.operacaoDas = operacaoDas;
    }

    public LiDasPK getLiDasPK() {
        return liDasPK;
    }

    public void setLiDasPK(LiDasPK liDasPK) {
        this.liDasPK = liDasPK;
    }

    /**
     * Accepts null. After that, getFaturamentoFormatado returns null and setDataAbertura fails
     * when it compares the revenue.
     */
    public void setFaturamento(BigDecimal vrultimo120Das) {
        this.vrultimo120Das = vrultimo120Das;
    }
    
    public BigDecimal getFaturamento() {
        return vrultimo120Das;
    }
    
    public BigDecimal getFatorr() {
        return razaofolhaDas != null ? razaofolhaDas : BigDecimal.ZERO;
    }
    
    /**
     * getFatorr never returns null, so the null branch is never taken.
     */
    public String getFatorrFormatado() {
        if (getFatorr() != null) {
            // Uses a thousands separator and two decimals, with symbols from the default locale.
            // For example, 1234.5 becomes "1,234.50" under an English locale.
            DecimalFormat df = new DecimalFormat("#,##0.00");
            return df.format(getFatorr());
        }
        return null;
    }
    
    public String getFaturamentoFormatado() {
        if (getFaturamento() != null) {
            DecimalFormat df = new DecimalFormat("#,##0.00");
            return df.format(getFaturamento());
        }
        return null;
    }
    
    public String getFaturamentoProporcionalFormatado() {
        if (faturamentoProporcional != null) {
            DecimalFormat df = new DecimalFormat("#,##0.00");
            return df.format(faturamentoProporcional);
        }
        return null;
    }

    /**
     * Builds the month's description from Meses, a slash, and then the year.
     */
    public String getReferencia() {
        return Meses.getMeses(mesDas).getDescricao().concat("/").concat(String.valueOf(anoDas));
    }

    public Integer getAnoDas() {
        return anoDas;
    }

    public Integer getMesDas() {
        return mesDas;
    }

    /**
     * Only "A" maps to "Normal"; any other value, including null, is shown as "Retificada".
     */
    public String getOperacao() {
        return "A".equals(operacaoDas) ? "Normal" : "Retificada";
    }

    public Double getTotalfilialDas() {
        return totalfilialDas;
    }

    public Double getTotalmatrizDas() {
        return totalmatrizDas;
    }

    public String getPeriodoConsiderado() {
        return periodoConsiderado;
    }

    public void setPeriodoConsiderado(String periodoConsiderado) {
        this.periodoConsiderado = periodoConsiderado;
    }

    public boolean getProporcional() {
        return proporcional;
    }

    public void setProporcional(boolean proporcional) {
        this.proporcional = proporcional;
    }

    public Date getDataAbertura() {
        return dataAbertura;
    }

    /**
     * Acts only when the opening year equals the current year on the system clock. In that case it
     * marks the record proportional and scales revenue to twelve months. Opening dates from other
     * years leave both proporcional and faturamentoProporcional unchanged.
     */
    public void setDataAbertura(Date dataAbertura) {
        if (dataAbertura != null) {
            Calendar abertura = Calendar.getInstance();
            abertura.setTime(dataAbertura);
            Calendar dataAtual = Calendar.getInstance();
            // Opened in the current year: annualize the revenue over the months elapsed
            if (abertura.get(Calendar.YEAR) == dataAtual.get(Calendar.YEAR)) {
                setProporcional(true);
                if (getFaturamento().compareTo(BigDecimal.ZERO) > 0) {
                    // Calendar months are zero-based, but only their difference matters here. For
                    // example, opened in March and computed in August gives 7 - 2 - 1 = 4 months.
                    int mesCalculado = (dataAtual.get(Calendar.MONTH) - abertura.get(Calendar.MONTH) - 1);
                    // Results of zero or less, which occur when opening in the current or previous
                    // month, are replaced by 1 to avoid dividing by zero. Revenue 10000 over 4
                    // months gives 2500.000000 * 12 = 30000.000000.
                    faturamentoProporcional = getFaturamento().divide(BigDecimal.valueOf(mesCalculado <= 0 ? 1 : mesCalculado), 6, RoundingMode.HALF_EVEN).multiply(BigDecimal.valueOf(12));
                } else {
                    // Zero or negative revenue yields zero instead of a negative annualized value.
                    faturamentoProporcional = BigDecimal.ZERO;
                }
            }
        }
        // The date is stored even when it is null or falls in another year.
        this.dataAbertura = dataAbertura;
    }

    /**
     * Stays null unless setDataAbertura was given a date in the current year.
     */
    public BigDecimal getFaturamentoProporcional() {
        return faturamentoProporcional;
    }
}
