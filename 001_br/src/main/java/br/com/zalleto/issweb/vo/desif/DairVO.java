/*
 * Carries one record of values tied to a cnpj and a desif string. It holds a run of Double amounts
 * and rates, descriptive strings beside some of them, and one primitive int code. Nothing here
 * computes or checks a value. baseCalc, the ISSQN amounts and issqnARelh are stored exactly as set
 * and never derived from the revenue or deduction fields, so callers must keep them consistent
 * with each other.
 */
package br.com.zalleto.issweb.vo.desif;

public class DairVO {
	    private String cnpj;
	    private String desif;
	    /**
	     * The Double fields are boxed, so each starts null and its getter can return null.
	     * Unboxing one into a double without checking throws NullPointerException.
	     */
	    private Double receDeclCnso;
	    private Double deduReceDeclSubTitu;
	    private Double deduReceDeclCnso;
	    private String descDedu;
	    /**
	     * baseCalc, aliqIssqn and valrIssqnDevd are independent. For example, setting baseCalc to
	     * 1000.0 and aliqIssqn to 5.0 still leaves valrIssqnDevd null until a caller sets it.
	     */
	    private Double baseCalc;
	    private Double aliqIssqn;
	    private Double valrIssqnDevd;
	    private Double valrIssqnRetd;
	    private Double inctFiscSubTitu;
	    private Double inctFisc;
	    private String descInctFisc;
	    private Double valrACmpn;
	    private String origCredACmpn;
	    private Double valrIssqnRclh;
	    /**
	     * Unlike the amounts, motvNaoExig is a primitive int, so it defaults to 0 and is never
	     * null. A reader cannot tell an unset value from an explicit 0.
	     */
	    private int motvNaoExig;
	    /**
	     * Stored beside motvNaoExig, with no rule that one must be present when the other is.
	     */
	    private String procMotvNaoExig;
	    private Double issqnARelh;

	    /**
	     * Each accessor passes its value through unchanged: strings are not trimmed and Double
	     * amounts are not rounded.
	     */
	    public String getCnpj() {
	        return cnpj;
	    }

	    public void setCnpj(String cnpj) {
	        this.cnpj = cnpj;
	    }

	    public String getDesif() {
	        return desif;
	    }

	    public void setDesif(String desif) {
	        this.desif = desif;
	    }

	    public Double getReceDeclCnso() {
	        return receDeclCnso;
	    }

	    public void setReceDeclCnso(Double receDeclCnso) {
	        this.receDeclCnso = receDeclCnso;
	    }
	    
	    public Double getDeduReceDeclSubTitu() {
	        return deduReceDeclSubTitu;
	    }
	    
	    public void setDeduReceDeclSubTitu(Double deduReceDeclSubTitu) {
	        this.deduReceDeclSubTitu = deduReceDeclSubTitu;
	    }

	    public Double getDeduReceDeclCnso() {
	        return deduReceDeclCnso;
	    }

	    public void setDeduReceDeclCnso(Double deduReceDeclCnso) {
	        this.deduReceDeclCnso = deduReceDeclCnso;
	    }

	    public String getDescDedu() {
	        return descDedu;
	    }

	    public void setDescDedu(String descDedu) {
	        this.descDedu = descDedu;
	    }

	    public Double getBaseCalc() {
	        return baseCalc;
	    }

	    public void setBaseCalc(Double baseCalc) {
	        this.baseCalc = baseCalc;
	    }

	    public Double getAliqIssqn() {
	        return aliqIssqn;
	    }

	    public void setAliqIssqn(Double aliqIssqn) {
	        this.aliqIssqn = aliqIssqn;
	    }

	    public Double getValrIssqnDevd() {
	        return valrIssqnDevd;
	    }

	    public void setValrIssqnDevd(Double valrIssqnDevd) {
	        this.valrIssqnDevd = valrIssqnDevd;
	    }

	    public Double getValrIssqnRetd() {
	        return valrIssqnRetd;
	    }

	    public void setValrIssqnRetd(Double valrIssqnRetd) {
	        this.valrIssqnRetd = valrIssqnRetd;
	    }

	    public Double getInctFiscSubTitu() {
	        return inctFiscSubTitu;
	    }

	    public void setInctFiscSubTitu(Double inctFiscSubTitu) {
	        this.inctFiscSubTitu = inctFiscSubTitu;
	    }

	    public Double getInctFisc() {
	        return inctFisc;
	    }

	    public void setInctFisc(Double inctFisc) {
	        this.inctFisc = inctFisc;
	    }

	    public String getDescInctFisc() {
	        return descInctFisc;
	    }

	    public void setDescInctFisc(String descInctFisc) {
	        this.descInctFisc = descInctFisc;
	    }

	    public Double getValrACmpn() {
	        return valrACmpn;
	    }

	    public void setValrACmpn(Double valrACmpn) {
	        this.valrACmpn = valrACmpn;
	    }

	    public String getOrigCredACmpn() {
	        return origCredACmpn;
	    }

	    public void setOrigCredACmpn(String origCredACmpn) {
	        this.origCredACmpn = origCredACmpn;
	    }

	    public Double getValrIssqnRclh() {
	        return valrIssqnRclh;
	    }

	    public void setValrIssqnRclh(Double valrIssqnRclh) {
	        this.valrIssqnRclh = valrIssqnRclh;
	    }

	    public int getMotvNaoExig() {
	        return motvNaoExig;
	    }

	    public void setMotvNaoExig(int motvNaoExig) {
	        this.motvNaoExig = motvNaoExig;
	    }

	    public String getProcMotvNaoExig() {
	        return procMotvNaoExig;
	    }

	    public void setProcMotvNaoExig(String procMotvNaoExig) {
	        this.procMotvNaoExig = procMotvNaoExig;
	    }

	    public Double getIssqnARelh() {
	        return issqnARelh;
	    }

	    public void setIssqnARelh(Double issqnARelh) {
	        this.issqnARelh = issqnARelh;
	    }
	}
