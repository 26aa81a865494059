/*
 * Holds the approximate tax amounts for one document, split into federal, state and municipal
 * rate, calculation base and value, and renders them as a one-line disclosure text. Every numeric
 * getter turns null into zero, so the text never prints null. Neither constructor sets
 * configurado, so the rates appear in the text only after setConfigurado(true). The
 * calculation-base fields are stored but not used in the text.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.util.Formatacao;

import java.io.Serializable;

public class CargaTributariaVO implements Serializable{

    /**
     * Boxed so it can be unset; only Boolean.TRUE adds the IBPT source to the text, while null or
     * false leave it out.
     */
    private Boolean fonteIbpt;
    private Double aliquotaFederal;
    private Double baseCalcFederal;
    private Double valorFederal;
    private Double aliquotaEstadual;
    private Double baseCalcEstadual;
    private Double valorEstadual;
    private Double aliquotaMunicipal;
    private Double baseCalcMunicipal;
    private Double valorMunicipal;
    /**
     * Defaults to false; controls whether getTextoCargaTributaria adds the federal, state and
     * municipal part.
     */
    private boolean configurado;

    /**
     * Leaves every field null and configurado false; values arrive through the setters.
     */
    public CargaTributariaVO() {
        
    }
    
    public CargaTributariaVO(Boolean fonteIbpt, Double aliquotaFederal, Double baseCalcFederal, Double valorFederal, Double aliquotaEstadual, Double baseCalcEstadual, Double valorEstadual, Double aliquotaMunicipal, Double baseCalcMunicipal, Double valorMunicipal) {
        this.fonteIbpt = fonteIbpt;
        this.aliquotaFederal = aliquotaFederal;
        this.baseCalcFederal = baseCalcFederal;
        this.valorFederal = valorFederal;
        this.aliquotaEstadual = aliquotaEstadual;
        this.baseCalcEstadual = baseCalcEstadual;
        this.valorEstadual = valorEstadual;
        this.aliquotaMunicipal = aliquotaMunicipal;
        this.baseCalcMunicipal = baseCalcMunicipal;
        this.valorMunicipal = valorMunicipal;
    }

    /**
     * Builds a line such as "Val. Aprox. Tributos: Federal (a%) R$v Estadual (a%) R$v Municipal
     * (a%) R$v - Fonte: IBPT", with each number passed through Formatacao.formatarValorMonetario.
     * With configurado false and no IBPT source, the result is just "Val. Aprox. Tributos:". With
     * only the source, it is that prefix plus " - Fonte: IBPT".
     */
    public String getTextoCargaTributaria() {
        StringBuilder sb = new StringBuilder("Val. Aprox. Tributos:");
        if (isConfigurado()){
            sb.append(" Federal (").append(Formatacao.formatarValorMonetario(getAliquotaFederal())).append("%)");
            sb.append(" R$").append(Formatacao.formatarValorMonetario(getValorFederal()));
            sb.append(" Estadual (").append(Formatacao.formatarValorMonetario(getAliquotaEstadual())).append("%)");
            sb.append(" R$").append(Formatacao.formatarValorMonetario(getValorEstadual()));
            sb.append(" Municipal (").append(Formatacao.formatarValorMonetario(getAliquotaMunicipal())).append("%)");
            sb.append(" R$").append(Formatacao.formatarValorMonetario(getValorMunicipal()));
        }
        if (Boolean.TRUE.equals(getFonteIbpt())){
            sb.append(" - Fonte: IBPT");
        }
        return sb.toString();
    }    
    
    public Boolean getFonteIbpt() {
        return fonteIbpt;
    }

    public void setFonteIbpt(Boolean fonteIbpt) {
        this.fonteIbpt = fonteIbpt;
    }

    /**
     * Returns 0 instead of null, as the other numeric getters do, so getTextoCargaTributaria never
     * formats a null; the setters still store null.
     */
    public Double getAliquotaFederal() {
        if (aliquotaFederal == null) {
            return 0D;
        }
        return aliquotaFederal;
    }

    public void setAliquotaFederal(Double aliquotaFederal) {
        this.aliquotaFederal = aliquotaFederal;
    }

    public Double getValorFederal() {
        if (valorFederal == null) {
            return 0D;
        }
        return valorFederal;
    }

    public void setValorFederal(Double valorFederal) {
        this.valorFederal = valorFederal;
    }

    public Double getAliquotaEstadual() {
        if (aliquotaEstadual == null) {
            return 0D;
        }
        return aliquotaEstadual;
    }

    public void setAliquotaEstadual(Double aliquotaEstadual) {
        this.aliquotaEstadual = aliquotaEstadual;
    }

    public Double getValorEstadual() {
        if (valorEstadual == null) {
            return 0D;
        }
        return valorEstadual;
    }

    public void setValorEstadual(Double valorEstadual) {
        this.valorEstadual = valorEstadual;
    }

    public Double getAliquotaMunicipal() {
        if (aliquotaMunicipal == null) {
            return 0D;
        }
        return aliquotaMunicipal;
    }

    public void setAliquotaMunicipal(Double aliquotaMunicipal) {
        this.aliquotaMunicipal = aliquotaMunicipal;
    }

    public Double getValorMunicipal() {
        if (valorMunicipal == null) {
            return 0D;
        }
        return valorMunicipal;
    }

    public void setValorMunicipal(Double valorMunicipal) {
        this.valorMunicipal = valorMunicipal;
    }

    /**
     * Not printed by getTextoCargaTributaria; the calculation bases are read only through these
     * getters.
     */
    public Double getBaseCalcFederal() {
        if (baseCalcFederal == null) {
            return 0D;
        }        
        return baseCalcFederal;
    }

    public void setBaseCalcFederal(Double baseCalcFederal) {
        this.baseCalcFederal = baseCalcFederal;
    }

    public Double getBaseCalcEstadual() {
        if (baseCalcEstadual == null) {
            return 0D;
        }         
        return baseCalcEstadual;
    }

    public void setBaseCalcEstadual(Double baseCalcEstadual) {
        this.baseCalcEstadual = baseCalcEstadual;
    }

    public Double getBaseCalcMunicipal() {
        if (baseCalcMunicipal == null) {
            return 0D;
        }        
        return baseCalcMunicipal;
    }

    public void setBaseCalcMunicipal(Double baseCalcMunicipal) {
        this.baseCalcMunicipal = baseCalcMunicipal;
    }

    public boolean isConfigurado() {
        return configurado;
    }

    public void setConfigurado(boolean configurado) {
        this.configurado = configurado;
    }
    
}
