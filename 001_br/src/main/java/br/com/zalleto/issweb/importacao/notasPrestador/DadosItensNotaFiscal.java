/*
 * Holds one invoice item read from XML through JAXB: description, unit, quantity, unit price,
 * discounts, base deduction, the calculation bases and amounts for PIS, COFINS, INSS, IR and CSLL,
 * and other withholdings. The propOrder fixes the element sequence of the itensNota type. Getters
 * for quantity, unit price, both discounts and the base deduction return BigDecimal.ZERO when the
 * value is null, so callers can do arithmetic on them directly. The tax base and amount getters
 * return the raw field, which stays null when its optional element was missing.
 */
package br.com.zalleto.issweb.importacao.notasPrestador;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the private fields directly, so the getters' zero
 * defaults are not applied while unmarshalling. A missing element therefore leaves the field
 * itself null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "itensNota", propOrder = {
                                          "descriNfi",
                                          "medidaNfi",
                                          "quantidadeNfi",
                                          "vlrUnitarioNfi",
                                          "desccondicionalNfi",
                                          "descincondicionalNfi",
                                          "deducaobaseNfi",
                                          "baseCalculoPis",
                                          "baseCalculoCofins",
                                          "baseCalculoInss",
                                          "baseCalculoIr",
                                          "baseCalculoCsll",
                                          "valorPis",
                                          "valorCofins",
                                          "valorInss",
                                          "valorIr",
                                          "valorCsll",
                                          "outrasRetencoes"
})
public class DadosItensNotaFiscal {
    
    // The String getters apply no default, so a missing DescriNfi or MedidaNfi reads as null.
    @XmlElement(name = "DescriNfi", required = true)
    private String descriNfi;
    @XmlElement(name = "MedidaNfi", required = true)
    private String medidaNfi;
    // Quantity and unit price are marked required in the mapping, yet their getters still fall
    // back to zero. A missing quantity is read as 0 rather than null.
    @XmlElement(name = "QuantidadeNfi", required = true)
    private BigDecimal quantidadeNfi;
    @XmlElement(name = "VlrUnitarioNfi", required = true)
    private BigDecimal vlrUnitarioNfi;
    // The optional discounts and the base deduction are read as zero by their getters when absent,
    // so a missing DescincondicionalNfi subtracts nothing.
    @XmlElement(name = "DesccondicionalNfi", required = false)
    private BigDecimal desccondicionalNfi;
    @XmlElement(name = "DescincondicionalNfi", required = false)
    private BigDecimal descincondicionalNfi;
    @XmlElement(name = "DeducaobaseNfi", required = false)
    private BigDecimal deducaobaseNfi;
    // Unlike the fields above, the per-tax bases and amounts are passed through as null. Null
    // means the element was not sent, while a sent value of 0 comes back as 0.
    @XmlElement(name = "BaseCalculoPis", required = false)
    private BigDecimal baseCalculoPis;
    @XmlElement(name = "BaseCalculoCofins", required = false)
    private BigDecimal baseCalculoCofins;
    @XmlElement(name = "BaseCalculoInss", required = false)
    private BigDecimal baseCalculoInss;
    @XmlElement(name = "BaseCalculoIr", required = false)
    private BigDecimal baseCalculoIr;
    @XmlElement(name = "BaseCalculoCsll", required = false)
    private BigDecimal baseCalculoCsll;
    @XmlElement(name = "ValorPis", required = false)
    private BigDecimal valorPis;
    @XmlElement(name = "ValorCofins", required = false)
    private BigDecimal valorCofins;
    @XmlElement(name = "ValorInss", required = false)
    private BigDecimal valorInss;
    @XmlElement(name = "ValorIr", required = false)
    private BigDecimal valorIr;
    @XmlElement(name = "ValorCsll", required = false)
    private BigDecimal valorCsll;
    @XmlElement(name = "OutrasRetencoes", required = false)
    private BigDecimal outrasRetencoes;

    // A null deduction, whether from XML or from the setter, is reported as zero here.
    public BigDecimal getDeducaobaseNfi() {
        return deducaobaseNfi != null ? deducaobaseNfi : BigDecimal.ZERO;
    }

    public void setDeducaobaseNfi(BigDecimal deducaobaseNfi) {
        this.deducaobaseNfi = deducaobaseNfi;
    }

    public BigDecimal getDesccondicionalNfi() {
        return desccondicionalNfi != null ? desccondicionalNfi : BigDecimal.ZERO;
    }

    public void setDesccondicionalNfi(BigDecimal desccondicionalNfi) {
        this.desccondicionalNfi = desccondicionalNfi;
    }

    public BigDecimal getDescincondicionalNfi() {
        return descincondicionalNfi != null ? descincondicionalNfi : BigDecimal.ZERO;
    }

    public void setDescincondicionalNfi(BigDecimal descincondicionalNfi) {
        this.descincondicionalNfi = descincondicionalNfi;
    }

    public String getDescriNfi() {
        return descriNfi;
    }

    public void setDescriNfi(String descriNfi) {
        this.descriNfi = descriNfi;
    }

    public String getMedidaNfi() {
        return medidaNfi;
    }

    public void setMedidaNfi(String medidaNfi) {
        this.medidaNfi = medidaNfi;
    }

    // Returns BigDecimal.ZERO instead of null. With quantity absent and a unit price of 10.00, a
    // caller multiplying the two gets 0 instead of a NullPointerException.
    public BigDecimal getQuantidadeNfi() {
        return quantidadeNfi != null ? quantidadeNfi : BigDecimal.ZERO;
    }

    public void setQuantidadeNfi(BigDecimal quantidadeNfi) {
        this.quantidadeNfi = quantidadeNfi;
    }

    public BigDecimal getVlrUnitarioNfi() {
        return vlrUnitarioNfi != null ? vlrUnitarioNfi : BigDecimal.ZERO;
    }

    public void setVlrUnitarioNfi(BigDecimal vlrUnitarioNfi) {
        this.vlrUnitarioNfi = vlrUnitarioNfi;
    }

    // Returns null when BaseCalculoPis was absent, so callers adding it must check first. The same
    // holds for every tax getter from here down to getOutrasRetencoes.
    public BigDecimal getBaseCalculoPis() {
        return baseCalculoPis;
    }

    public void setBaseCalculoPis(BigDecimal baseCalculoPis) {
        this.baseCalculoPis = baseCalculoPis;
    }

    public BigDecimal getBaseCalculoCofins() {
        return baseCalculoCofins;
    }

    public void setBaseCalculoCofins(BigDecimal baseCalculoCofins) {
        this.baseCalculoCofins = baseCalculoCofins;
    }

    public BigDecimal getBaseCalculoInss() {
        return baseCalculoInss;
    }

    public void setBaseCalculoInss(BigDecimal baseCalculoInss) {
        this.baseCalculoInss = baseCalculoInss;
    }

    public BigDecimal getBaseCalculoIr() {
        return baseCalculoIr;
    }

    public void setBaseCalculoIr(BigDecimal baseCalculoIr) {
        this.baseCalculoIr = baseCalculoIr;
    }

    public BigDecimal getBaseCalculoCsll() {
        return baseCalculoCsll;
    }

    public void setBaseCalculoCsll(BigDecimal baseCalculoCsll) {
        this.baseCalculoCsll = baseCalculoCsll;
    }

    public BigDecimal getValorPis() {
        return valorPis;
    }

    public void setValorPis(BigDecimal valorPis) {
        this.valorPis = valorPis;
    }

    public BigDecimal getValorCofins() {
        return valorCofins;
    }

    public void setValorCofins(BigDecimal valorCofins) {
        this.valorCofins = valorCofins;
    }

    public BigDecimal getValorInss() {
        return valorInss;
    }

    public void setValorInss(BigDecimal valorInss) {
        this.valorInss = valorInss;
    }

    public BigDecimal getValorIr() {
        return valorIr;
    }

    public void setValorIr(BigDecimal valorIr) {
        this.valorIr = valorIr;
    }

    public BigDecimal getValorCsll() {
        return valorCsll;
    }

    public void setValorCsll(BigDecimal valorCsll) {
        this.valorCsll = valorCsll;
    }

    // Other withholdings have no zero default and are null when the element was not sent.
    public BigDecimal getOutrasRetencoes() {
        return outrasRetencoes;
    }

    public void setOutrasRetencoes(BigDecimal outrasRetencoes) {
        this.outrasRetencoes = outrasRetencoes;
    }

}
