/*
 * JPA entity for table LI_CAD_ANEXO_SIMPLES. Each row is identified by the five fields of
 * LiCadAnexoSimplesPK and holds an annex number, a factor-R flag, a rate and how that rate was
 * set, plus audit columns. novaAtividadeAnexo builds a new row by copying key values from an
 * LiAtivdesdo and a PrestadorVO. The many-to-one link to LiAtivdesdo reuses three key columns and
 * is mapped read-only, so those columns are written only through the key. Derived getters turn the
 * stored codes into enums and display text, and the JPA lifecycle callbacks fill the audit fields
 * before each insert and update.
 */
package br.com.zalleto.issweb.persistence.simplesnacional;

import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.util.enums.AnexoSimples;
import br.com.zalleto.issweb.util.enums.TipoCalculoAliquotaSimples;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Basic;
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
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_CAD_ANEXO_SIMPLES", catalog = "", schema = "")
public class LiCadAnexoSimples implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * equals and hashCode compare only this key, so two instances with equal keys are the same row
	 * whatever their other fields hold.
	 */
	@EmbeddedId
	protected LiCadAnexoSimplesPK liCadAnexoSimplesPK;
	/**
	 * Stored as a plain number and read back through getAnexoSimples, which recognises only 3, 4
	 * and 5. The factory leaves it at 0.
	 */
	@Basic(optional = false)
	@NotNull
	@Column(name = "ANEXO_CAS")
	private int anexoCas;
	@Size(max = 25)
	@Column(name = "COD_CNT_CAS")
	private String codCntCas;
	/**
	 * Holds "S" or "N" when written through setUtilizaFatorR. isUtilizaFatorR treats anything
	 * other than "S", including null, as false.
	 */
	@Size(max = 1)
	@Column(name = "UTILIZA_FATOR_R_CAS")
	private String utilizaFatorRCas;
	@Column(name = "ALIQUOTA_CAS")
	private Double aliquotaCas;
	/**
	 * A code that getStatusAtualizacao passes to TipoCalculoAliquotaSimples.get. A null or empty
	 * code makes the status text empty.
	 */
	@Size(max = 1)
	@Column(name = "ALIQUOTA_AUTOMATICA_CAS")
	private String aliquotaAutomaticaCas;
	@Column(name = "DTA_ATUALIZACAO_ALIQUOTA_CAS")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaAtualizacaoAliquotaCas;
	@Size(max = 30)
	@Column(name = "LOGIN_INC_CAS")
	private String loginIncCas;
	@Column(name = "DTA_INC_CAS")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaIncCas;
	@Size(max = 30)
	@Column(name = "LOGIN_ALT_CAS")
	private String loginAltCas;
	@Column(name = "DTA_ALT_CAS")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaAltCas;
	/**
	 * All three join columns are also part of the embedded key, so they are mapped read-only here.
	 * Calling setLiAtivdesdo does not change what is stored; the key fields must carry the
	 * matching codes.
	 */
	@JoinColumns({
		@JoinColumn(name = "COD_EMP_CAS", referencedColumnName = "COD_EMP_ATD", insertable = false, updatable = false),
		@JoinColumn(name = "COD_ATV_CAS", referencedColumnName = "COD_ATV_ATD", insertable = false, updatable = false),
		@JoinColumn(name = "COD_ATD_CAS", referencedColumnName = "COD_ATD", insertable = false, updatable = false)})
	@ManyToOne(optional = false)
	private LiAtivdesdo liAtivdesdo;
	
	/**
	 * Not persisted. When set, it overrides the value that getAnexoSimples derives from anexoCas.
	 */
	@Transient
	AnexoSimples anexoSimples;
	
	@Transient
	TipoCalculoAliquotaSimples tipoCalculoAliquotaSimples;

        /**
         * Not persisted and starts as false, so it resets whenever the entity is reloaded.
         */
        @Transient
        private Boolean anexoAlteradoPeloUsuario = false;

	/**
	 * The caller must supply both arguments non-null, because their getters are called without
	 * checks. The new row's key is filled from them, and annex, rate and flag are left unset.
	 */
	public static LiCadAnexoSimples novaAtividadeAnexo(LiAtivdesdo liAtivdesdo, PrestadorVO prestadorVO) {
		LiCadAnexoSimples liCadAnexoSimples = new LiCadAnexoSimples();
		liCadAnexoSimples.setDtaAtualizacaoAliquotaCas(new Date());

		liCadAnexoSimples.setCodCntCas(prestadorVO.getCodigoContribuinte());

		liCadAnexoSimples.setLiAtivdesdo(liAtivdesdo);
		liCadAnexoSimples.setLiCadAnexoSimplesPK(new LiCadAnexoSimplesPK());
		// The company code is fixed at 1, not taken from either argument.
		liCadAnexoSimples.getLiCadAnexoSimplesPK().setCodEmpCas(1);
		liCadAnexoSimples.getLiCadAnexoSimplesPK().setCadastroCas(prestadorVO.getCadastro());
		liCadAnexoSimples.getLiCadAnexoSimplesPK().setCodModCas(prestadorVO.getModulo().getId());
		// The activity codes come from the LiAtivdesdo key so that the read-only join columns
		// point at that same LiAtivdesdo row.
		liCadAnexoSimples.getLiCadAnexoSimplesPK().setCodAtdCas(liAtivdesdo.getLiAtivdesdoPK().getCodAtd());
		liCadAnexoSimples.getLiCadAnexoSimplesPK().setCodAtvCas(liAtivdesdo.getLiAtivdesdoPK().getCodAtvAtd());
		return liCadAnexoSimples;
	}

	public LiCadAnexoSimplesPK getLiCadAnexoSimplesPK() {
		return liCadAnexoSimplesPK;
	}

	public void setLiCadAnexoSimplesPK(LiCadAnexoSimplesPK liCadAnexoSimplesPK) {
		this.liCadAnexoSimplesPK = liCadAnexoSimplesPK;
	}

	public int getAnexoCas() {
		return anexoCas;
	}

	public void setAnexoCas(int anexoCas) {
		this.anexoCas = anexoCas;
	}

	public String getCodCntCas() {
		return codCntCas;
	}

	public void setCodCntCas(String codCntCas) {
		this.codCntCas = codCntCas;
	}

	public String getUtilizaFatorRCas() {
		return utilizaFatorRCas;
	}

	public void setUtilizaFatorRCas(String utilizaFatorRCas) {
		this.utilizaFatorRCas = utilizaFatorRCas;
	}

	public String getLoginIncCas() {
		return loginIncCas;
	}

	public void setLoginIncCas(String loginIncCas) {
		this.loginIncCas = loginIncCas;
	}

	public Date getDtaIncCas() {
		return dtaIncCas;
	}

	public void setDtaIncCas(Date dtaIncCas) {
		this.dtaIncCas = dtaIncCas;
	}

	public String getLoginAltCas() {
		return loginAltCas;
	}

	public void setLoginAltCas(String loginAltCas) {
		this.loginAltCas = loginAltCas;
	}

	public Date getDtaAltCas() {
		return dtaAltCas;
	}

	public void setDtaAltCas(Date dtaAltCas) {
		this.dtaAltCas = dtaAltCas;
	}

	public LiAtivdesdo getLiAtivdesdo() {
		return liAtivdesdo;
	}

	public void setLiAtivdesdo(LiAtivdesdo liAtivdesdo) {
		this.liAtivdesdo = liAtivdesdo;
	}

	public void setAnexoSimples(AnexoSimples anexoSimples) {
		this.anexoSimples = anexoSimples;
	}

	public Double getAliquotaCas() {
		return aliquotaCas;
	}

	public void setAliquotaCas(Double aliquotaCas) {
		this.aliquotaCas = aliquotaCas;
	}

	public String getAliquotaAutomaticaCas() {
		return aliquotaAutomaticaCas;
	}

	public void setAliquotaAutomaticaCas(String aliquotaAutomaticaCas) {
		this.aliquotaAutomaticaCas = aliquotaAutomaticaCas;
	}

	public Date getDtaAtualizacaoAliquotaCas() {
		return dtaAtualizacaoAliquotaCas;
	}

	public void setDtaAtualizacaoAliquotaCas(Date dtaAtualizacaoAliquotaCas) {
		this.dtaAtualizacaoAliquotaCas = dtaAtualizacaoAliquotaCas;
	}

        public Boolean getAnexoAlteradoPeloUsuario() {
            return anexoAlteradoPeloUsuario;
        }

        public void setAnexoAlteradoPeloUsuario(Boolean anexoAlteradoPeloUsuario) {
            this.anexoAlteradoPeloUsuario = anexoAlteradoPeloUsuario;
        }

        public boolean isUtilizaFatorR() {
            return "S".equals(utilizaFatorRCas);
        }

        public void setUtilizaFatorR(boolean utilizaFatorR) {
            setUtilizaFatorRCas(utilizaFatorR ? "S" : "N");
        }
	/**
	 * An explicitly set enum takes priority. Otherwise anexoCas 3, 4 or 5 maps to III, IV or V.
	 * Any other value, such as the 0 left by the factory, falls through and returns the null
	 * field. The derived enum is not cached.
	 */
	public AnexoSimples getAnexoSimples() {
		if (anexoSimples == null) {
			switch (anexoCas) {
				case 3:
					return AnexoSimples.III;
				case 4:
					return AnexoSimples.IV;
				case 5:
					return AnexoSimples.V;
			}
		}
		return anexoSimples;
	}
	
	/**
	 * Joins the calculation type's description directly to the formatted update timestamp, with no
	 * separator added between them.
	 */
	public String getStatusAtualizacao() {
		if (Utils.isNullOrEmpty(aliquotaAutomaticaCas)) {
			return "";
		}
		return TipoCalculoAliquotaSimples.get(aliquotaAutomaticaCas).getDescricao().concat(Formatacao.getDataHoraFormatada(dtaAtualizacaoAliquotaCas));
	}

	/**
	 * Because of the getClass check, an instance of a subclass is never equal to a
	 * LiCadAnexoSimples. Two instances whose keys are both null compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final LiCadAnexoSimples other = (LiCadAnexoSimples) obj;
		if (!Objects.equals(this.liCadAnexoSimplesPK, other.liCadAnexoSimplesPK)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Uses only the key, matching equals. For example, a null key gives 67 * 7 + 0 = 469.
		int hash = 7;
		hash = 67 * hash + Objects.hashCode(this.liCadAnexoSimplesPK);
		return hash;
	}

        /**
         * Overwrites any inclusion date or login set by the caller with the current time and the
         * fixed login "ISSWEB".
         */
        @PrePersist
	public void preInclusao() {
		setDtaIncCas(new Date());
		setLoginIncCas("ISSWEB");
	}

        /**
         * Like preInclusao, but for the alteration fields, and it runs on every update.
         */
        @PreUpdate
	public void preAlteracao() {
		setDtaAltCas(new Date());
		setLoginAltCas("ISSWEB");
	}
	
}
