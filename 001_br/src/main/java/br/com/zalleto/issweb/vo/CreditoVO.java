/*
 * Holds one tax credit row for an invoice, marked as either automatic or manual, and exposes
 * codNfe as its primary key through getChavePrimaria. One constructor records credit already used
 * and the ISS guide it went to, leaving creditoDisponivel null. The other works out
 * creditoDisponivel from two balances and leaves creditoUtilizado and codGuiaIss null. equals,
 * hashCode and toString look only at nroNfe, so two rows with different codNfe but the same nroNfe
 * compare equal.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.persistence.POJOGenerico;
import br.com.zalleto.issweb.util.enums.TipoCredito;

import java.util.Date;

import javax.persistence.Id;

public class CreditoVO extends POJOGenerico {

    private static final long serialVersionUID = 1L;

    /**
     * Marked as the JPA identifier, and getChavePrimaria returns this same value, while equality
     * uses nroNfe instead.
     */
    @Id
    private Integer codNfe;
    private Long nroNfe;
    private Date dataEmissaoNfe;
    private String situacaoNfe;
    private Double creditoDisponivel;
    private Double creditoUtilizado;
    /**
     * No constructor assigns this, so it stays null until the setter is called.
     */
    private Boolean utilizouCredito;
    private Integer codGuiaIss;
    private Integer codCreditoManual;
    private Date dataCreditoManual;
    /**
     * Both constructors derive this once from codCreditoManual; a later setCodCreditoManual does
     * not update it, and setTipoCredito can set it to anything.
     */
    private TipoCredito tipoCredito;

    public CreditoVO() {
    }

    /**
     * Constructor for credit already consumed; for example, codCreditoManual 5 gives MANUAL and
     * null gives AUTOMATICO.
     */
    public CreditoVO(Integer codNfe, Long nroNfe, Date dataEmissaoNfe, String situacaoNfe, Double creditoUtilizado, Integer codGuiaIss, Integer codCreditoManual, Date dataCreditoManual) {
        this.codNfe = codNfe;
        this.nroNfe = nroNfe;
        this.dataEmissaoNfe = dataEmissaoNfe;
        this.situacaoNfe = situacaoNfe;
        this.creditoUtilizado = creditoUtilizado;
        this.codGuiaIss = codGuiaIss;
        this.codCreditoManual = codCreditoManual;
        this.dataCreditoManual = dataCreditoManual;
        this.tipoCredito = codCreditoManual != null ? TipoCredito.MANUAL : TipoCredito.AUTOMATICO;
    }

    /**
     * Soma o credito manual e o credito disponivel restante, tratando valores negativos como zero.
     */
    public CreditoVO(Integer codNfe, Integer codCreditoManual, Long nroNfe, Date dataEmissaoNfe, String situacaoNfe, Date dataCreditoManual, Double creditoDisponivel, Double creditoManualDisponivel) {
        this.codNfe = codNfe;
        this.nroNfe = nroNfe;
        this.dataEmissaoNfe = dataEmissaoNfe;
        this.situacaoNfe = situacaoNfe;
        this.codCreditoManual = codCreditoManual;
        this.dataCreditoManual = dataCreditoManual;
        this.tipoCredito = codCreditoManual != null ? TipoCredito.MANUAL : TipoCredito.AUTOMATICO;
        // compareTo unboxes both arguments, so a null balance throws NullPointerException;
        // Double.compareTo also ranks -0.0 below 0.0, so -0.0 is reset to 0.0.
        if (creditoManualDisponivel.compareTo(0D) < 0) {
            creditoManualDisponivel = 0D;
        }
        if (creditoDisponivel.compareTo(0D) < 0) {
            creditoDisponivel = 0D;
        }
        // Worked case: creditoDisponivel -20.0 and creditoManualDisponivel 50.0 become 0.0 + 50.0
        // = 50.0, so a negative balance never lowers the total.
        this.creditoDisponivel = creditoDisponivel + creditoManualDisponivel;
    }

    public Integer getCodNfe() {
        return codNfe;
    }

    public void setCodNfe(Integer codNfe) {
        this.codNfe = codNfe;
    }

    public Long getNroNfe() {
        return nroNfe;
    }

    public void setNroNfe(Long nroNfe) {
        this.nroNfe = nroNfe;
    }

    public Date getDataEmissaoNfe() {
        return dataEmissaoNfe;
    }

    public void setDataEmissaoNfe(Date dataEmissaoNfe) {
        this.dataEmissaoNfe = dataEmissaoNfe;
    }

    public String getSituacaoNfe() {
        return situacaoNfe;
    }

    public void setSituacaoNfe(String situacaoNfe) {
        this.situacaoNfe = situacaoNfe;
    }

    public Double getCreditoDisponivel() {
        return creditoDisponivel;
    }

    public void setCreditoDisponivel(Double creditoDisponivel) {
        this.creditoDisponivel = creditoDisponivel;
    }

    public Double getCreditoUtilizado() {
        return creditoUtilizado;
    }

    public void setCreditoUtilizado(Double creditoUtilizado) {
        this.creditoUtilizado = creditoUtilizado;
    }

    public Boolean getUtilizouCredito() {
        return utilizouCredito;
    }

    public void setUtilizouCredito(Boolean utilizouCredito) {
        this.utilizouCredito = utilizouCredito;
    }

    public Integer getCodGuiaIss() {
        return codGuiaIss;
    }

    public void setCodGuiaIss(Integer codGuiaIss) {
        this.codGuiaIss = codGuiaIss;
    }

    public Integer getCodCreditoManual() {
        return codCreditoManual;
    }

    public void setCodCreditoManual(Integer codCreditoManual) {
        this.codCreditoManual = codCreditoManual;
    }

    public Date getDataCreditoManual() {
        return dataCreditoManual;
    }

    public void setDataCreditoManual(Date dataCreditoManual) {
        this.dataCreditoManual = dataCreditoManual;
    }

    public TipoCredito getTipoCredito() {
        return tipoCredito;
    }

    public void setTipoCredito(TipoCredito tipoCredito) {
        this.tipoCredito = tipoCredito;
    }

    /**
     * Hashes only nroNfe to stay consistent with equals; a null nroNfe gives 89 * 7 + 0 = 623.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 89 * hash + (this.nroNfe != null ? this.nroNfe.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so an instance of a subclass never equals a CreditoVO.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CreditoVO other = (CreditoVO) obj;
        // Equal if both references are the same (including both null); otherwise a null on this
        // side fails, and any other value is compared with Long.equals.
        if (this.nroNfe != other.nroNfe && (this.nroNfe == null || !this.nroNfe.equals(other.nroNfe))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "CreditoVO{" + "nroNfe=" + nroNfe + '}';
    }

    @Override
    public Object getChavePrimaria() {
        return getCodNfe();
    }

}
