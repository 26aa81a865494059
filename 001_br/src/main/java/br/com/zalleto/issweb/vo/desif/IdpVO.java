/*
 * Holds one record keyed by codDependencia, with an int indicator, cnpjProprio, an int type,
 * endereco as free text, cnpjRespBacen, codMunicipioUnif, an int possuiContabilidadePropria, and a
 * period given by two Date values. All fields are plain mutable properties. Nothing validates the
 * cnpj strings, the codes or the dates.
 */
package br.com.zalleto.issweb.vo.desif;

import java.util.Date;

public class IdpVO {
	
	    private String codDependencia;
	    private int indicadorCodDependencia;
	    private String cnpjProprio;
	    private int tipoDependencia;
	    private String endereco;
	    private String cnpjRespBacen;
	    /**
	     * An Integer that starts null, unlike the int fields, which start at 0.
	     */
	    private Integer codMunicipioUnif;
	    /**
	     * Held as an int rather than a boolean, so any int is accepted, with 0 as the default.
	     */
	    private int possuiContabilidadePropria;
	    /**
	     * Each Date is stored and returned by reference, so changing a Date obtained from a getter
	     * also changes this record.
	     */
	    private Date dataInicioParalizacao;
	    /**
	     * Nothing checks that dataFimParalizacao falls on or after dataInicioParalizacao, and
	     * either date may be null.
	     */
	    private Date dataFimParalizacao;

	    public String getCnpjProprio() {
	        return cnpjProprio;
	    }

	    public void setCnpjProprio(String cnpjProprio) {
	        this.cnpjProprio = cnpjProprio;
	    }

	    public String getCnpjRespBacen() {
	        return cnpjRespBacen;
	    }

	    public void setCnpjRespBacen(String cnpjRespBacen) {
	        this.cnpjRespBacen = cnpjRespBacen;
	    }

	    public String getCodDependencia() {
	        return codDependencia;
	    }

	    public void setCodDependencia(String codDependencia) {
	        this.codDependencia = codDependencia;
	    }

	    public Integer getCodMunicipioUnif() {
	        return codMunicipioUnif;
	    }

	    public void setCodMunicipioUnif(Integer codMunicipioUnif) {
	        this.codMunicipioUnif = codMunicipioUnif;
	    }

	    public Date getDataFimParalizacao() {
	        return dataFimParalizacao;
	    }

	    public void setDataFimParalizacao(Date dataFimParalizacao) {
	        this.dataFimParalizacao = dataFimParalizacao;
	    }

	    public Date getDataInicioParalizacao() {
	        return dataInicioParalizacao;
	    }

	    public void setDataInicioParalizacao(Date dataInicioParalizacao) {
	        this.dataInicioParalizacao = dataInicioParalizacao;
	    }

	    public String getEndereco() {
	        return endereco;
	    }

	    public void setEndereco(String endereco) {
	        this.endereco = endereco;
	    }

	    public int getIndicadorCodDependencia() {
	        return indicadorCodDependencia;
	    }

	    public void setIndicadorCodDependencia(int indicadorCodDependencia) {
	        this.indicadorCodDependencia = indicadorCodDependencia;
	    }

	    public int getPossuiContabilidadePropria() {
	        return possuiContabilidadePropria;
	    }

	    public void setPossuiContabilidadePropria(int possuiContabilidadePropria) {
	        this.possuiContabilidadePropria = possuiContabilidadePropria;
	    }

	    public int getTipoDependencia() {
	        return tipoDependencia;
	    }

	    public void setTipoDependencia(int tipoDependencia) {
	        this.tipoDependencia = tipoDependencia;
	    }

	}
