/*
 * Maps the GR_MANUAIS table to a JPA entity. Each row holds a stored file (its bytes, file name,
 * content type and size) along with title, description, order, visibility, type and audit columns.
 * Its identity is the embedded GrManuaisPK of two integers, and equals, hashCode, toString and
 * getChavePrimaria all derive from that key alone. JPA lifecycle callbacks stamp the inclusion
 * fields before insert and the alteration fields before each update.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_MANUAIS")
public class GrManuais extends POJOGenerico implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Composite key. The constructors that take arguments set it, while the no-argument one leaves
	 * it null until setGrManuaisPK is called.
	 */
	@EmbeddedId
	protected GrManuaisPK grManuaisPK;
	@Size(max = 255)
	@Column(name = "DESCRICAO_MAN", length = 255)
	private String descricaoMan;
	@Size(max = 50)
	@Column(name = "TITULO_MAN", length = 50)
	private String tituloMan;
	/**
	 * Held as a large object. The getter and setter pass the array reference itself, so changing
	 * the returned array changes this entity's content.
	 */
	@Lob
	@Column(name = "ARQUIVO_MAN")
	private byte[] arquivoMan;
	@Size(max = 100)
	@Column(name = "NOME_ARQUIVO_MAN", length = 100)
	private String nomeArquivoMan;
	@Size(max = 100)
	@Column(name = "CONTENT_TYPE_MAN", length = 100)
	private String contentTypeMan;
	@Column(name = "TAMANHO_MAN")
	private Integer tamanhoMan;
	@Column(name = "ORDEM_MAN")
	private Integer ordemMan;
	/**
	 * Limited to one character by both the column length and the Size constraint.
	 */
	@Size(max = 1)
	@Column(name = "VISIBILIDADE_MAN", length = 1)
	private String visibilidadeMan;
	@Size(max = 30)
	@Column(name = "TIPO_MAN", length = 30)
	private String tipoMan;
	@Size(max = 30)
	@Column(name = "LOGIN_INC_MAN", length = 30)
	private String loginIncMan;
	@Column(name = "DTA_INC_MAN")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaIncMan;
	@Size(max = 30)
	@Column(name = "LOGIN_ALT_MAN", length = 30)
	private String loginAltMan;
	@Column(name = "DTA_ALT_MAN")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaAltMan;

	public GrManuais() {
	}

	public GrManuais(GrManuaisPK grManuaisPK) {
		this.grManuaisPK = grManuaisPK;
	}

	public GrManuais(int codEmpMan, int codMan) {
		this.grManuaisPK = new GrManuaisPK(codEmpMan, codMan);
	}

	public GrManuaisPK getGrManuaisPK() {
		return grManuaisPK;
	}

	public void setGrManuaisPK(GrManuaisPK grManuaisPK) {
		this.grManuaisPK = grManuaisPK;
	}

	public String getDescricaoMan() {
		return descricaoMan;
	}

	public void setDescricaoMan(String descricaoMan) {
		this.descricaoMan = descricaoMan;
	}

	public String getTituloMan() {
		return tituloMan;
	}

	public void setTituloMan(String tituloMan) {
		this.tituloMan = tituloMan;
	}

	public byte[] getArquivoMan() {
		return arquivoMan;
	}

	public void setArquivoMan(byte[] arquivoMan) {
		this.arquivoMan = arquivoMan;
	}

	public String getNomeArquivoMan() {
		return nomeArquivoMan;
	}

	public void setNomeArquivoMan(String nomeArquivoMan) {
		this.nomeArquivoMan = nomeArquivoMan;
	}

	public String getContentTypeMan() {
		return contentTypeMan;
	}

	public void setContentTypeMan(String contentTypeMan) {
		this.contentTypeMan = contentTypeMan;
	}

	public Integer getTamanhoMan() {
		return tamanhoMan;
	}

	public void setTamanhoMan(Integer tamanhoMan) {
		this.tamanhoMan = tamanhoMan;
	}

	public Integer getOrdemMan() {
		return ordemMan;
	}

	public void setOrdemMan(Integer ordemMan) {
		this.ordemMan = ordemMan;
	}

	public String getVisibilidadeMan() {
		return visibilidadeMan;
	}

	public void setVisibilidadeMan(String visibilidadeMan) {
		this.visibilidadeMan = visibilidadeMan;
	}

	public String getTipoMan() {
		return tipoMan;
	}

	public void setTipoMan(String tipoMan) {
		this.tipoMan = tipoMan;
	}

	public String getLoginIncMan() {
		return loginIncMan;
	}

	public void setLoginIncMan(String loginIncMan) {
		this.loginIncMan = loginIncMan;
	}

	public Date getDtaIncMan() {
		return dtaIncMan;
	}

	public void setDtaIncMan(Date dtaIncMan) {
		this.dtaIncMan = dtaIncMan;
	}

	public String getLoginAltMan() {
		return loginAltMan;
	}

	public void setLoginAltMan(String loginAltMan) {
		this.loginAltMan = loginAltMan;
	}

	public Date getDtaAltMan() {
		return dtaAltMan;
	}

	public void setDtaAltMan(Date dtaAltMan) {
		this.dtaAltMan = dtaAltMan;
	}

	/**
	 * Equals the key's hash, or 0 when there is no key. A key of (1, 2) gives 1 + 2 = 3, which
	 * stays consistent with equals comparing only the key.
	 */
	@Override
	public int hashCode() {
		int hash = 0;
		hash += (grManuaisPK != null ? grManuaisPK.hashCode() : 0);
		return hash;
	}

	/**
	 * Two instances whose keys are both null compare equal, and an instance with a key never
	 * equals one without. Every other field is ignored.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof GrManuais)) {
			return false;
		}
		GrManuais other = (GrManuais) object;
		if ((this.grManuaisPK == null && other.grManuaisPK != null) || (this.grManuaisPK != null && !this.grManuaisPK.equals(other.grManuaisPK))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "br.com.zalleto.issweb.persistence.GrManuais[ grManuaisPK=" + grManuaisPK + " ]";
	}

	@Override
	public Object getChavePrimaria() {
		return getGrManuaisPK();
	}

	/**
	 * Runs in the JPA provider before the first insert. It stamps the current time and the fixed
	 * login ISSWEB into the inclusion fields, overwriting anything a caller set.
	 */
	@PrePersist
	public void onPersist() {
		setDtaIncMan(new Date());
		setLoginIncMan("ISSWEB");
	}

	/**
	 * Runs before each update is flushed. It touches only the alteration fields, so the inclusion
	 * stamp written by onPersist is kept.
	 */
	@PreUpdate
	public void onUpdate() {
		setDtaAltMan(new Date());
		setLoginAltMan("ISSWEB");
	}
}
