/*
 * Maps one row of LI_GUIASISS as a JPA entity keyed by the two-int LiGuiasissPK. It holds scalar
 * columns, read-only many-to-one links to FiParcela, FiModulo and FiLancamento, and a cascaded
 * list of LiGuiasissnota children. The link columns are written through the scalar Integer fields
 * and the embedded key, while the relation objects only read those columns back. Lifecycle
 * callbacks stamp the inclusion and change audit fields with the current time and a fixed login
 * just before insert or update. getSituacao turns the one-character status into a description
 * through StatusGuiaIss, and equality and hashing rest on the key alone.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.util.enums.StatusGuiaIss;
import br.com.zalleto.util.Utils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_GUIASISS", catalog = "", schema = "")
public class LiGuiasiss extends POJOGenerico implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Composite key of codEmpGis and codGis; equals, hashCode and getChavePrimaria all read it,
	 * and its COD_EMP_GIS column also feeds every join below.
	 */
	@EmbeddedId
	protected LiGuiasissPK liGuiasissPK;
	@Size(max = 25)
	@Column(name = "CADASTRO_GIS")
	private String cadastroGis;
	/**
	 * DATE temporal type keeps only the calendar day, so any time of day held in this Date is not
	 * stored.
	 */
	@Column(name = "DATAVENCI_GIS")
	@Temporal(TemporalType.DATE)
	private Date datavenciGis;
	@Size(max = 1)
	@Column(name = "COBRAEXPEDIENTE_GIS")
	private String cobraexpedienteGis;
	/**
	 * COD_MOD_GIS is written through this field; fiModulo reads the same column but cannot change
	 * it.
	 */
	@Column(name = "COD_MOD_GIS")
	private Integer codModGis;
	@Column(name = "NNUMERO_GIS")
	private Integer nnumeroGis;
	/**
	 * Single-character code that getSituacao hands to StatusGuiaIss.get; Bean Validation rejects
	 * anything longer than one character.
	 */
	@Size(max = 1)
	@Column(name = "STATUS_GIS")
	private String statusGis;
	/**
	 * This login and DTA_INC_GIS below are overwritten by atualizarDataInclusao just before
	 * insert, so values a caller sets do not reach the row.
	 */
	@Size(max = 30)
	@Column(name = "LOGIN_INC_GIS")
	private String loginIncGis;
	@Column(name = "DTA_INC_GIS")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaIncGis;
	/**
	 * This login and DTA_ALT_GIS are set by atualizarDataAlteracao on each update and are not
	 * touched on insert.
	 */
	@Size(max = 30)
	@Column(name = "LOGIN_ALT_GIS")
	private String loginAltGis;
	@Column(name = "DTA_ALT_GIS")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaAltGis;
	@Size(max = 1)
	@Column(name = "ORIGEM_GIS")
	private String origemGis;
	/**
	 * TP_PAR_GIS, PARCELA_PAR_GIS and COD_DIV_GIS, with COD_EMP_GIS from the key, are the columns
	 * fiParcela joins on; because that join is read-only, these fields are what actually write
	 * them.
	 */
	@Column(name = "TP_PAR_GIS")
	private Integer tpParGis;
	@Column(name = "PARCELA_PAR_GIS")
	private Integer parcelaParGis;
	@Column(name = "COD_DIV_GIS")
	private Integer codDivGis;

	@Column(name = "COD_CNT_GIS")
	@Size(max = 25)
	private String codCntGis;

	@Column(name = "OBSERVACAO_GIS")
	@Size(max = 512)
	private String observacaoGis;

	@Column(name = "COD_MEC_DECPS_GIS")
	private Integer codMecDecpsGis;

	/**
	 * COD_LAN_GIS and TP_LAN_GIS are written through this field and tpLanGis; fiLancamento only
	 * reads them.
	 */
	@Column(name = "COD_LAN_GIS")
	private Integer codLanGis;

	@Column(name = "TP_LAN_GIS")
	private Integer tpLanGis;

	@Size(max = 100)
	@Column(name = "USUARIO_GIS")
	private String usuarioGis;

	/**
	 * All four join columns are insertable=false and updatable=false, so assigning fiParcela never
	 * changes the stored row; the parcel is chosen by codDivGis, parcelaParGis and tpParGis.
	 */
	@JoinColumns({
		@JoinColumn(name = "COD_EMP_GIS", referencedColumnName = "COD_EMP_PAR", insertable = false, updatable = false),
		@JoinColumn(name = "COD_DIV_GIS", referencedColumnName = "COD_DIV_PAR", insertable = false, updatable = false),
		@JoinColumn(name = "PARCELA_PAR_GIS", referencedColumnName = "PARCELA_PAR", insertable = false, updatable = false),
		@JoinColumn(name = "TP_PAR_GIS", referencedColumnName = "TP_PAR", insertable = false, updatable = false)})
	@ManyToOne(optional = true)
	private FiParcela fiParcela;

	/**
	 * Declared non-optional, so every row is meant to have a matching FiModulo; the link is
	 * read-only, so codModGis decides which module is referenced.
	 */
	@JoinColumns({
		@JoinColumn(name = "COD_EMP_GIS", referencedColumnName = "COD_EMP_MOD", insertable = false, updatable = false),
		@JoinColumn(name = "COD_MOD_GIS", referencedColumnName = "COD_MOD", insertable = false, updatable = false)})
	@ManyToOne(optional = false)
	private FiModulo fiModulo;

	/**
	 * Optional read-only link built from codLanGis and tpLanGis plus the company code from the
	 * key.
	 */
	@JoinColumns({
		@JoinColumn(name = "COD_EMP_GIS", referencedColumnName = "COD_EMP_LAN", insertable = false, updatable = false),
		@JoinColumn(name = "COD_LAN_GIS", referencedColumnName = "COD_LAN", insertable = false, updatable = false),
		@JoinColumn(name = "TP_LAN_GIS", referencedColumnName = "TP_LAN", insertable = false, updatable = false)})
	@ManyToOne(optional = true)
	private FiLancamento fiLancamento;

	/**
	 * Inverse side of LiGuiasissnota.liGuiasiss; cascade ALL carries persist, merge, remove and
	 * refresh on to the listed children. Because that owning link is read-only, each child's own
	 * LiGuiasissnotaPK must hold this entity's codEmpGis and codGis for its row to point here.
	 */
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "liGuiasiss")
	private List<LiGuiasissnota> liGuiasissnotaList;

	/**
	 * Transient: kept only in memory and never read from or written to the table, so it is null on
	 * every instance loaded from the database.
	 */
	@Transient
	private Double valorCreditoUtilizado;

	/**
	 * No-arg constructor that JPA uses to build instances from loaded rows.
	 */
	public LiGuiasiss() {
	}

	public LiGuiasiss(LiGuiasissPK liGuiasissPK) {
		this.liGuiasissPK = liGuiasissPK;
	}

	public LiGuiasiss(int codEmpGis, int codGis) {
		this.liGuiasissPK = new LiGuiasissPK(codEmpGis, codGis);
	}

	/**
	 * Sets the key plus the three parcel columns, which together with codEmpGis are exactly what
	 * the fiParcela join uses.
	 */
	public LiGuiasiss(int codEmpGis, int codGis, Integer tpParGis, Integer parcelaParGis, Integer codDivGis) {
		this.liGuiasissPK = new LiGuiasissPK(codEmpGis, codGis);
		this.tpParGis = tpParGis;
		this.parcelaParGis = parcelaParGis;
		this.codDivGis = codDivGis;
	}

	public LiGuiasissPK getLiGuiasissPK() {
		return liGuiasissPK;
	}

	public void setLiGuiasissPK(LiGuiasissPK liGuiasissPK) {
		this.liGuiasissPK = liGuiasissPK;
	}

	public String getCadastroGis() {
		return cadastroGis;
	}

	public void setCadastroGis(String cadastroGis) {
		this.cadastroGis = cadastroGis;
	}

	public Date getDatavenciGis() {
		return datavenciGis;
	}

	public void setDatavenciGis(Date datavenciGis) {
		this.datavenciGis = datavenciGis;
	}

	public String getCobraexpedienteGis() {
		return cobraexpedienteGis;
	}

	public void setCobraexpedienteGis(String cobraexpedienteGis) {
		this.cobraexpedienteGis = cobraexpedienteGis;
	}

	public Integer getNnumeroGis() {
		return nnumeroGis;
	}

	public void setNnumeroGis(Integer nnumeroGis) {
		this.nnumeroGis = nnumeroGis;
	}

	public String getStatusGis() {
		return statusGis;
	}

	public void setStatusGis(String statusGis) {
		this.statusGis = statusGis;
	}

	public String getLoginIncGis() {
		return loginIncGis;
	}

	public void setLoginIncGis(String loginIncGis) {
		this.loginIncGis = loginIncGis;
	}

	public Date getDtaIncGis() {
		return dtaIncGis;
	}

	public void setDtaIncGis(Date dtaIncGis) {
		this.dtaIncGis = dtaIncGis;
	}

	public String getLoginAltGis() {
		return loginAltGis;
	}

	public void setLoginAltGis(String loginAltGis) {
		this.loginAltGis = loginAltGis;
	}

	public Date getDtaAltGis() {
		return dtaAltGis;
	}

	public void setDtaAltGis(Date dtaAltGis) {
		this.dtaAltGis = dtaAltGis;
	}

	public List<LiGuiasissnota> getLiGuiasissnotaList() {
		return liGuiasissnotaList;
	}

	public void setLiGuiasissnotaList(List<LiGuiasissnota> liGuiasissnotaList) {
		this.liGuiasissnotaList = liGuiasissnotaList;
	}

	public String getOrigemGis() {
		return origemGis;
	}

	public void setOrigemGis(String origemGis) {
		this.origemGis = origemGis;
	}

	public FiParcela getFiParcela() {
		return fiParcela;
	}

	public void setFiParcela(FiParcela fiParcela) {
		this.fiParcela = fiParcela;
	}

	public FiModulo getFiModulo() {
		return fiModulo;
	}

	public void setFiModulo(FiModulo fiModulo) {
		this.fiModulo = fiModulo;
	}

	public Integer getCodModGis() {
		return codModGis;
	}

	public void setCodModGis(Integer codModGis) {
		this.codModGis = codModGis;
	}

	public Integer getCodDivGis() {
		return codDivGis;
	}

	public void setCodDivGis(Integer codDivGis) {
		this.codDivGis = codDivGis;
	}

	public Integer getParcelaParGis() {
		return parcelaParGis;
	}

	public void setParcelaParGis(Integer parcelaParGis) {
		this.parcelaParGis = parcelaParGis;
	}

	public Integer getTpParGis() {
		return tpParGis;
	}

	public void setTpParGis(Integer tpParGis) {
		this.tpParGis = tpParGis;
	}

	public String getCodCntGis() {
		return codCntGis;
	}

	public void setCodCntGis(String codCntGis) {
		this.codCntGis = codCntGis;
	}

	public Integer getCodMecDecpsGis() {
		return codMecDecpsGis;
	}

	public void setCodMecDecpsGis(Integer codMecDecpsGis) {
		this.codMecDecpsGis = codMecDecpsGis;
	}

	public Double getValorCreditoUtilizado() {
		return valorCreditoUtilizado;
	}

	public void setValorCreditoUtilizado(Double valorCreditoUtilizado) {
		this.valorCreditoUtilizado = valorCreditoUtilizado;
	}

	public String getObservacaoGis() {
		return observacaoGis;
	}

	public void setObservacaoGis(String observacaoGis) {
		this.observacaoGis = observacaoGis;
	}

	public Integer getCodLanGis() {
		return codLanGis;
	}

	public void setCodLanGis(Integer codLanGis) {
		this.codLanGis = codLanGis;
	}

	public Integer getTpLanGis() {
		return tpLanGis;
	}

	public void setTpLanGis(Integer tpLanGis) {
		this.tpLanGis = tpLanGis;
	}

	public String getUsuarioGis() {
		return usuarioGis;
	}

	public void setUsuarioGis(String usuarioGis) {
		this.usuarioGis = usuarioGis;
	}

	public FiLancamento getFiLancamento() {
		return fiLancamento;
	}

	public void setFiLancamento(FiLancamento fiLancamento) {
		this.fiLancamento = fiLancamento;
	}

	public String getSituacao() {
		if (!Utils.isNullOrEmpty(statusGis)) {
			StatusGuiaIss status = StatusGuiaIss.get(statusGis);
			switch (status) {
				case NORMAL:
					return StatusGuiaIss.NORMAL.getDescricao();
				case ESTORNADA:
					return StatusGuiaIss.ESTORNADA.getDescricao();
				case PAGA:
					return StatusGuiaIss.PAGA.getDescricao();
				case TODOS:
					return StatusGuiaIss.TODOS.getDescricao();
			}
		}
		return null;
	}

	/**
	 * Hashes only the key, and a null key gives 0; changing the key after the entity is placed in
	 * a HashSet or HashMap leaves it in the wrong bucket.
	 */
	@Override
	public int hashCode() {
		int hash = 0;
		hash += (liGuiasissPK != null ? liGuiasissPK.hashCode() : 0);
		return hash;
	}

	/**
	 * Equality depends only on liGuiasissPK: other columns are ignored, and two instances whose
	 * keys are both null count as equal.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof LiGuiasiss)) {
			return false;
		}
		LiGuiasiss other = (LiGuiasiss) object;
		if ((this.liGuiasissPK == null && other.liGuiasissPK != null) || (this.liGuiasissPK != null && !this.liGuiasissPK.equals(other.liGuiasissPK))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "br.com.zalleto.issweb.business.LiGuiasiss[ liGuiasissPK=" + liGuiasissPK + " ]";
	}

	/**
	 * Returns the embedded key object itself, so changes made through that reference alter this
	 * entity's key.
	 */
	@Override
	public Object getChavePrimaria() {
		return this.getLiGuiasissPK();
	}

	/**
	 * Runs before the entity is first persisted; it sets the inclusion time to now and the login
	 * to the fixed text ISSWEB, replacing any values a caller set.
	 */
	@PrePersist
	public void atualizarDataInclusao() {
		setDtaIncGis(new Date());
		setLoginIncGis("ISSWEB");
	}

	/**
	 * Runs before each database update of this entity; the inclusion fields set at insert are left
	 * untouched.
	 */
	@PreUpdate
	public void atualizarDataAlteracao() {
		setDtaAltGis(new Date());
		setLoginAltGis("ISSWEB");
	}

}
