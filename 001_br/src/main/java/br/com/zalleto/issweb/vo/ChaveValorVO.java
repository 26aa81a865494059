/*
 * Serializable holder that pairs an Integer valor with a key held as an Integer, a String, or
 * both, depending on which constructor or setters fill it.
 */
package br.com.zalleto.issweb.vo;

import java.io.Serializable;

public class ChaveValorVO implements Serializable {

	private Integer chave;
	private String chaveString;
	private Integer valor;

	/**
	 * All three fields stay null until setters assign them.
	 */
	public ChaveValorVO() {
	}

	/**
	 * chaveString stays null, so callers reading the String key get null.
	 */
	public ChaveValorVO(Integer chave, Integer valor) {
		this.chave = chave;
		this.valor = valor;
	}

	/**
	 * chave stays null here, leaving only the String key set.
	 */
	public ChaveValorVO(String chaveString, Integer valor) {
		this.chaveString = chaveString;
		this.valor = valor;
	}

	public ChaveValorVO(Integer chave, Integer valor, String chaveString) {
		this.chave = chave;
		this.chaveString = chaveString;
		this.valor = valor;
	}

	public Integer getChave() {
		return chave;
	}

	public void setChave(Integer chave) {
		this.chave = chave;
	}

	public String getChaveString() {
		return chaveString;
	}

	public void setChaveString(String chaveString) {
		this.chaveString = chaveString;
	}

	public Integer getValor() {
		return valor;
	}

	public void setValor(Integer valor) {
		this.valor = valor;
	}
}
