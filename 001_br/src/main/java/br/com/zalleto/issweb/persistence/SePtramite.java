/*
 * JPA entity for one row of SE_PTRAMITE, identified by the four-part SePtramitePK. Two kinds of
 * fields cover the same sector columns. Plain Integer fields write SETOR_ATU_PTR and
 * SETOR_ANT_PTR. The SeSetor and SePprotocolo relations reuse those columns and the key columns
 * only to read the linked rows. Before each insert and each update, JPA calls the lifecycle
 * callbacks, which stamp the audit date and login. Equality and hashing depend only on the
 * embedded key.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "SE_PTRAMITE", catalog = "", schema = "")
public class SePtramite extends POJOGenerico implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The composite key holds COD_EMP_PTR, CODIGO_PTR and EXERCICIO_PTR, which are the same
	 * columns the sePprotocolo join reads, so the key is what links a record to its protocol.
	 */
	@EmbeddedId
	protected SePtramitePK sePtramitePK;

	@Size(max = 30)
	@Column(name = "PARECER_PTR", length = 30)
	private String parecerPtr;

	/**
	 * Bean validation rejects text longer than 4000 characters.
	 */
	@Size(max = 4000)
	@Column(name = "DESCRICAO_PTR", length = 0)
	private String descricaoPtr;

	/**
	 * The date and the time of the record go to separate columns: this one keeps only the date
	 * part and horaPtr keeps only the time part.
	 */
	@Column(name = "DATA_PTR")
	@Temporal(TemporalType.DATE)
	private Date dataPtr;

	@Column(name = "HORA_PTR")
	@Temporal(TemporalType.TIME)
	private Date horaPtr;

	@Size(max = 60)
	@Column(name = "RELATOR_PTR", length = 60)
	private String relatorPtr;

	@Size(max = 1)
	@Column(name = "RECEBIDO_PTR", length = 1)
	private String recebidoPtr;

	@Size(max = 1)
	@Column(name = "ABERTO_PTR", length = 1)
	private String abertoPtr;

	/**
	 * Filled by atualizarDataInclusao just before insert, so a value set by the caller is
	 * overwritten.
	 */
	@Size(max = 30)
	@Column(name = "LOGIN_INC_PTR", length = 30)
	private String loginIncPtr;

	@Column(name = "DTA_INC_PTR")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaIncPtr;

	@Size(max = 30)
	@Column(name = "LOGIN_ALT_PTR", length = 30)
	private String loginAltPtr;

	/**
	 * Filled by atualizarDataAlteracao just before each update.
	 */
	@Column(name = "DTA_ALT_PTR")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaAltPtr;

	@Column(name = "REMESSA_PTR")
	private Integer remessaPtr;

	@Column(name = "DATA_ENVIO_PTR")
	@Temporal(TemporalType.DATE)
	private Date dataEnvioPtr;

	@Column(name = "HORA_ENVIO_PTR")
	@Temporal(TemporalType.TIME)
	private Date horaEnvioPtr;

	@Column(name = "DATA_REC_PTR")
	@Temporal(TemporalType.DATE)
	private Date dataRecPtr;

	@Column(name = "ULTIMO")
	private Integer ultimo;

	/**
	 * This is the writable mapping of SETOR_ATU_PTR. seSetorAtual maps the same column as
	 * read-only, so setting only seSetorAtual writes nothing to this column.
	 */
	@Column(name = "SETOR_ATU_PTR")
	private Integer setorAtuPtr;

	/**
	 * This is the writable mapping of SETOR_ANT_PTR. seSetorAnterior reads the same column but
	 * never writes it.
	 */
	@Column(name = "SETOR_ANT_PTR")
	private Integer setorAntPtr;

	/**
	 * Every join column here is insertable=false and updatable=false, so this relation only reads.
	 * COD_EMP_PTR is shared with the key, which ties the sector to the same company as the record.
	 */
	@JoinColumns({
		@JoinColumn(name = "COD_EMP_PTR", referencedColumnName = "COD_EMP_SET", nullable = false, insertable = false, updatable = false)
		,
    @JoinColumn(name = "SETOR_ATU_PTR", referencedColumnName = "COD_SET", insertable = false, updatable = false)})
	@ManyToOne(optional = false)
	private SeSetor seSetorAtual;

	@JoinColumns({
		@JoinColumn(name = "COD_EMP_PTR", referencedColumnName = "COD_EMP_SET", nullable = false, insertable = false, updatable = false)
		,
    @JoinColumn(name = "SETOR_ANT_PTR", referencedColumnName = "COD_SET", insertable = false, updatable = false)})
	@ManyToOne(optional = false)
	private SeSetor seSetorAnterior;

	/**
	 * No plain field in this entity maps SETOR_DES_PTR, so this entity only reads that column,
	 * through this relation, and never writes it.
	 */
	@JoinColumns({
		@JoinColumn(name = "COD_EMP_PTR", referencedColumnName = "COD_EMP_SET", nullable = false, insertable = false, updatable = false)
		,
    @JoinColumn(name = "SETOR_DES_PTR", referencedColumnName = "COD_SET", insertable = false, updatable = false)})
	@ManyToOne(optional = false)
	private SeSetor seSetor2;

	/**
	 * All three join columns are key columns, so the protocol is fixed by the key and cannot be
	 * changed through this field.
	 */
	@JoinColumns({
		@JoinColumn(name = "COD_EMP_PTR", referencedColumnName = "COD_EMP_PRT", nullable = false, insertable = false, updatable = false)
		,
    @JoinColumn(name = "CODIGO_PTR", referencedColumnName = "CODIGO_PRT", nullable = false, insertable = false, updatable = false)
		,
    @JoinColumn(name = "EXERCICIO_PTR", referencedColumnName = "EXERCICIO_PRT", nullable = false, insertable = false, updatable = false)})
	@ManyToOne(optional = false)
	private SePprotocolo sePprotocolo;

	public SePtramite() {
	}

	public SePtramite(SePtramitePK sePtramitePK) {
		this.sePtramitePK = sePtramitePK;
	}

	/**
	 * Builds the embedded key from its four parts in key order: company, code, exercicio and item.
	 */
	public SePtramite(int codEmpPtr, int codigoPtr, String exercicioPtr, int itemPtr) {
		this.sePtramitePK = new SePtramitePK(codEmpPtr, codigoPtr, exercicioPtr, itemPtr);
	}

	public SePtramitePK getSePtramitePK() {
		return sePtramitePK;
	}

	public void setSePtramitePK(SePtramitePK sePtramitePK) {
		this.sePtramitePK = sePtramitePK;
	}

	public String getParecerPtr() {
		return parecerPtr;
	}

	public void setParecerPtr(String parecerPtr) {
		this.parecerPtr = parecerPtr;
	}

	public String getDescricaoPtr() {
		return descricaoPtr;
	}

	public void setDescricaoPtr(String descricaoPtr) {
		this.descricaoPtr = descricaoPtr;
	}

	public Date getDataPtr() {
		return dataPtr;
	}

	public void setDataPtr(Date dataPtr) {
		this.dataPtr = dataPtr;
	}

	public Date getHoraPtr() {
		return horaPtr;
	}

	public void setHoraPtr(Date horaPtr) {
		this.horaPtr = horaPtr;
	}

	public String getRelatorPtr() {
		return relatorPtr;
	}

	public void setRelatorPtr(String relatorPtr) {
		this.relatorPtr = relatorPtr;
	}

	public String getRecebidoPtr() {
		return recebidoPtr;
	}

	public void setRecebidoPtr(String recebidoPtr) {
		this.recebidoPtr = recebidoPtr;
	}

	public String getAbertoPtr() {
		return abertoPtr;
	}

	public void setAbertoPtr(String abertoPtr) {
		this.abertoPtr = abertoPtr;
	}

	public String getLoginIncPtr() {
		return loginIncPtr;
	}

	public void setLoginIncPtr(String loginIncPtr) {
		this.loginIncPtr = loginIncPtr;
	}

	public Date getDtaIncPtr() {
		return dtaIncPtr;
	}

	public void setDtaIncPtr(Date dtaIncPtr) {
		this.dtaIncPtr = dtaIncPtr;
	}

	public String getLoginAltPtr() {
		return loginAltPtr;
	}

	public void setLoginAltPtr(String loginAltPtr) {
		this.loginAltPtr = loginAltPtr;
	}

	public Date getDtaAltPtr() {
		return dtaAltPtr;
	}

	public void setDtaAltPtr(Date dtaAltPtr) {
		this.dtaAltPtr = dtaAltPtr;
	}

	public Integer getRemessaPtr() {
		return remessaPtr;
	}

	public void setRemessaPtr(Integer remessaPtr) {
		this.remessaPtr = remessaPtr;
	}

	public Date getDataEnvioPtr() {
		return dataEnvioPtr;
	}

	public void setDataEnvioPtr(Date dataEnvioPtr) {
		this.dataEnvioPtr = dataEnvioPtr;
	}

	public Date getHoraEnvioPtr() {
		return horaEnvioPtr;
	}

	public void setHoraEnvioPtr(Date horaEnvioPtr) {
		this.horaEnvioPtr = horaEnvioPtr;
	}

	public Date getDataRecPtr() {
		return dataRecPtr;
	}

	public void setDataRecPtr(Date dataRecPtr) {
		this.dataRecPtr = dataRecPtr;
	}

	public Integer getUltimo() {
		return ultimo;
	}

	public void setUltimo(Integer ultimo) {
		this.ultimo = ultimo;
	}

	public SeSetor getSeSetorAtual() {
		return seSetorAtual;
	}

	public void setSeSetorAtual(SeSetor seSetorAtual) {
		this.seSetorAtual = seSetorAtual;
	}

	public SeSetor getSeSetorAnterior() {
		return seSetorAnterior;
	}

	public void setSeSetorAnterior(SeSetor seSetorAnterior) {
		this.seSetorAnterior = seSetorAnterior;
	}

	public SeSetor getSeSetor2() {
		return seSetor2;
	}

	public void setSeSetor2(SeSetor seSetor2) {
		this.seSetor2 = seSetor2;
	}

	public SePprotocolo getSePprotocolo() {
		return sePprotocolo;
	}

	public void setSePprotocolo(SePprotocolo sePprotocolo) {
		this.sePprotocolo = sePprotocolo;
	}

	/**
	 * @return the setorAntPtr
	 */
	public Integer getSetorAntPtr() {
		return setorAntPtr;
	}

	/**
	 * @param setorAntPtr the setorAntPtr to set
	 */
	public void setSetorAntPtr(Integer setorAntPtr) {
		this.setorAntPtr = setorAntPtr;
	}

	/**
	 * @return the setorAtuPtr
	 */
	public Integer getSetorAtuPtr() {
		return setorAtuPtr;
	}

	/**
	 * @param setorAtuPtr the setorAtuPtr to set
	 */
	public void setSetorAtuPtr(Integer setorAtuPtr) {
		this.setorAtuPtr = setorAtuPtr;
	}

	@Override
	public int hashCode() {
		// The hash uses the key alone, or 0 when the key is null, which keeps it consistent with
		// equals.
		int hash = 0;
		hash += (sePtramitePK != null ? sePtramitePK.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof SePtramite)) {
			return false;
		}
		SePtramite other = (SePtramite) object;
		// Two records are equal exactly when their keys are equal, and two records with null keys
		// count as equal.
		if ((this.sePtramitePK == null && other.sePtramitePK != null) || (this.sePtramitePK != null && !this.sePtramitePK.equals(other.sePtramitePK))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "br.com.zalleto.issweb.persistence.SePtramite[ sePtramitePK=" + sePtramitePK + " ]";
	}

	@Override
	public Object getChavePrimaria() {
		// Returns the embedded key object itself, not one of its parts.
		return getSePtramitePK();
	}

	@PrePersist
	public void atualizarDataInclusao() {
		// Runs before insert and sets the inclusion timestamp to the current time and the
		// inclusion login to the fixed value ISSWEB.
		this.setDtaIncPtr(new Date());
		this.setLoginIncPtr("ISSWEB");
	}

	@PreUpdate
	public void atualizarDataAlteracao() {
		// Runs before each update and, in the same way, overwrites the alteration timestamp and
		// login.
		this.setDtaAltPtr(new Date());
		this.setLoginAltPtr("ISSWEB");
	}

}
