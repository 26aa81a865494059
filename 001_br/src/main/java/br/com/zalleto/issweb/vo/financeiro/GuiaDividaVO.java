/*
 * Carries one guide's divida, parcela, tpPar, situation code, due date, value and year, mapped for
 * persistence through POJOGenerico with guia as the identifier. Identity rests on guia alone:
 * equals, hashCode, toString and getChavePrimaria read only that field. Two objects that differ in
 * divida, parcela or valor but share a guia are therefore equal and collide in sets and maps.
 * getSituacao turns the stored numeric situation code into display text through SituacaoDivida.
 */
package br.com.zalleto.issweb.vo.financeiro;

import br.com.zalleto.issweb.persistence.POJOGenerico;
import br.com.zalleto.issweb.util.enums.SituacaoDivida;
import br.com.zalleto.util.Utils;

import java.util.Date;

import javax.persistence.Id;

public class GuiaDividaVO extends POJOGenerico {

    private static final long serialVersionUID = 1L;
    /**
     * guia is both the persistence id and the value getChavePrimaria returns, boxed as an Integer.
     */
    @Id
    private int guia;
    private int divida;
    private int parcela;
    private int tpPar;
    private int situacaoDivida;
    private Date dataVencimento;
    private Double valor;
    private int anoDivida;

    public GuiaDividaVO() {
    }

    /**
     * anoDivida arrives as text and is parsed with Integer.valueOf. "12" becomes 12, while null,
     * blank or non-numeric text such as " 12" throws NumberFormatException and the constructor
     * does not complete.
     */
    public GuiaDividaVO(int guia, int divida, int parcela, int tpPar, int situacaoDivida,
            Date dataVencimento, Double valor, String anoDivida) {
        this.guia = guia;
        this.divida = divida;
        this.parcela = parcela;
        this.tpPar = tpPar;
        this.situacaoDivida = situacaoDivida;
        this.valor = valor;
        this.dataVencimento = dataVencimento;
        this.anoDivida = Integer.valueOf(anoDivida);
    }

    public int getGuia() {
        return guia;
    }

    public int getDivida() {
        return divida;
    }

    public Double getValor() {
        return valor;
    }

    public int getParcela() {
        return parcela;
    }

    public int getSituacaoDivida() {
        return situacaoDivida;
    }

    public int getAnoDivida() {
        return anoDivida;
    }

    public Date getDataVencimento() {
        return dataVencimento;
    }

    public void setGuia(int guia) {
        this.guia = guia;
    }

    public void setDivida(int divida) {
        this.divida = divida;
    }

    public void setParcela(int parcela) {
        this.parcela = parcela;
    }

    public void setSituacaoDivida(int situacaoDivida) {
        this.situacaoDivida = situacaoDivida;
    }

    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public void setAnoDivida(int anoDivida) {
        this.anoDivida = anoDivida;
    }

    public int getTpPar() {
        return tpPar;
    }

    public void setTpPar(int tpPar) {
        this.tpPar = tpPar;
    }

    /**
     * A code that Utils.isNullOrZero flags yields an empty string. Any other code is looked up in
     * SituacaoDivida and that entry's description is returned.
     */
    public String getSituacao() {
        return !Utils.isNullOrZero(situacaoDivida)
                ? SituacaoDivida.get(situacaoDivida).getDescricao()
                : "";
    }

    @Override
    public int hashCode() {
        // Uses only guia so that it stays consistent with equals. For guia 5 the hash is 23 * 7 +
        // 5 = 166.
        int hash = 7;
        hash = 23 * hash + this.guia;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so a subclass instance is never equal to a GuiaDividaVO,
        // even with the same guia.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final GuiaDividaVO other = (GuiaDividaVO) obj;
        if (this.guia != other.guia) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "GuiaDividaVO{" + "guia=" + guia + '}';
    }

    @Override
    public Object getChavePrimaria() {
        return guia;
    }

}
