/*
 * Mutable holder that carries a PrestadorVO, an LiAtivdesdo and two Municipio references
 * (municipioPrestacao and municipioTomador) together as one object. The constructors fill
 * different subsets of these fields, and setters can complete the rest later, so any getter may
 * return null depending on how the instance was built.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.Municipio;

public class DadosIncidenciaVO {

	private Municipio municipioPrestacao;
	private Municipio municipioTomador;
	private PrestadorVO prestadorVO;
	private LiAtivdesdo liAtivdesdo;

	/**
	 * Only prestadorVO is set. Both Municipio fields and liAtivdesdo stay null until their setters
	 * are called.
	 */
	public DadosIncidenciaVO(PrestadorVO prestadorVO) {
		this.prestadorVO = prestadorVO;
	}

	/**
	 * municipioTomador is left null. Callers that need it must call setMunicipioTomador
	 * afterwards.
	 */
	public DadosIncidenciaVO(PrestadorVO prestadorVO, LiAtivdesdo liAtivdesdo, Municipio municipioPrestacao) {
		this.prestadorVO = prestadorVO;
		this.municipioPrestacao = municipioPrestacao;
		this.liAtivdesdo = liAtivdesdo;
	}

	/**
	 * The only constructor that fills all four fields. Note that the argument order differs from
	 * the three-argument constructor.
	 */
	public DadosIncidenciaVO(PrestadorVO prestadorVO, Municipio municipioPrestacao, Municipio municipioTomador, LiAtivdesdo liAtivdesdo) {
		this.prestadorVO = prestadorVO;
		this.municipioPrestacao = municipioPrestacao;
		this.municipioTomador = municipioTomador;
		this.liAtivdesdo = liAtivdesdo;
	}

	public LiAtivdesdo getLiAtivdesdo() {
		return liAtivdesdo;
	}

	public void setLiAtivdesdo(LiAtivdesdo liAtivdesdo) {
		this.liAtivdesdo = liAtivdesdo;
	}

	public PrestadorVO getPrestadorVO() {
		return prestadorVO;
	}

	public void setPrestadorVO(PrestadorVO prestadorVO) {
		this.prestadorVO = prestadorVO;
	}

	public Municipio getMunicipioPrestacao() {
		return municipioPrestacao;
	}

	public void setMunicipioPrestacao(Municipio municipioPrestacao) {
		this.municipioPrestacao = municipioPrestacao;
	}

	public Municipio getMunicipioTomador() {
		return municipioTomador;
	}

	public void setMunicipioTomador(Municipio municipioTomador) {
		this.municipioTomador = municipioTomador;
	}
}
