/*
 * Holds a set of identifying values and codes for a declaration: cnpj, nome, cnpjRecolhimento and
 * tipoInstituicao strings, competence bounds, type codes and a version string. Primitive int
 * fields default to 0, while the Integer fields start null. Readers therefore have to handle null
 * only for the boxed fields.
 */
package br.com.zalleto.issweb.vo.desif;

public class IdcVO {
	    private String cnpj;
	    private String nome;
	    private String tipoInstituicao;
	    private Integer codMunicipio;
	    /**
	     * inicioCompetencia and fimCompetencia are plain strings, not dates. No format is
	     * enforced, and nothing checks that the start comes before the end.
	     */
	    private String inicioCompetencia;
	    private String fimCompetencia;
	    /**
	     * modulo and tipoDeclaracao are primitive ints defaulting to 0. codMunicipio,
	     * tipoConsolidacao and tipoArredondamento are Integer and default to null, so
	     * auto-unboxing one that is still null throws NullPointerException.
	     */
	    private int modulo;
	    private int tipoDeclaracao;
	    /**
	     * No rule here ties protocoloDecRetificada to any particular tipoDeclaracao value; either
	     * can be set without the other.
	     */
	    private String protocoloDecRetificada;
	    private Integer tipoConsolidacao;
	    private String cnpjRecolhimento;
	    private String versaoDesif;
	    private Integer tipoArredondamento;

	    /**
	     * The accessors follow a different order from the fields, but each simply stores or
	     * returns one field unchanged.
	     */
	    public String getCnpj() {
	        return cnpj;
	    }

	    public void setCnpj(String cnpj) {
	        this.cnpj = cnpj;
	    }

	    public String getCnpjRecolhimento() {
	        return cnpjRecolhimento;
	    }

	    public void setCnpjRecolhimento(String cnpjRecolhimento) {
	        this.cnpjRecolhimento = cnpjRecolhimento;
	    }

	    public Integer getCodMunicipio() {
	        return codMunicipio;
	    }

	    public void setCodMunicipio(Integer codMunicipio) {
	        this.codMunicipio = codMunicipio;
	    }

	    public String getFimCompetencia() {
	        return fimCompetencia;
	    }

	    public void setFimCompetencia(String fimCompetencia) {
	        this.fimCompetencia = fimCompetencia;
	    }

	    public String getInicioCompetencia() {
	        return inicioCompetencia;
	    }

	    public void setInicioCompetencia(String inicioCompetencia) {
	        this.inicioCompetencia = inicioCompetencia;
	    }

	    public int getModulo() {
	        return modulo;
	    }

	    public void setModulo(int modulo) {
	        this.modulo = modulo;
	    }

	    public String getNome() {
	        return nome;
	    }

	    public void setNome(String nome) {
	        this.nome = nome;
	    }

	    public String getProtocoloDecRetificada() {
	        return protocoloDecRetificada;
	    }

	    public void setProtocoloDecRetificada(String protocoloDecRetificada) {
	        this.protocoloDecRetificada = protocoloDecRetificada;
	    }

	    public Integer getTipoArredondamento() {
	        return tipoArredondamento;
	    }

	    public void setTipoArredondamento(Integer tipoArredondamento) {
	        this.tipoArredondamento = tipoArredondamento;
	    }

	    public Integer getTipoConsolidacao() {
	        return tipoConsolidacao;
	    }

	    public void setTipoConsolidacao(Integer tipoConsolidacao) {
	        this.tipoConsolidacao = tipoConsolidacao;
	    }

	    public int getTipoDeclaracao() {
	        return tipoDeclaracao;
	    }

	    public void setTipoDeclaracao(int tipoDeclaracao) {
	        this.tipoDeclaracao = tipoDeclaracao;
	    }

	    public String getTipoInstituicao() {
	        return tipoInstituicao;
	    }

	    public void setTipoInstituicao(String tipoInstituicao) {
	        this.tipoInstituicao = tipoInstituicao;
	    }

	    public String getVersaoDesif() {
	        return versaoDesif;
	    }

	    public void setVersaoDesif(String versaoDesif) {
	        this.versaoDesif = versaoDesif;
	    }    
	}
