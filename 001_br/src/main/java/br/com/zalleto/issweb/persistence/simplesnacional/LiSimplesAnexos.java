/*
 * Maps one row of table LI_SIMPLES_ANEXOS to a JPA entity whose identity is the embedded
 * two-integer key LiSimplesAnexosPK. Each row holds a short code, a long description, a start and
 * end date of validity, and the login and time of insertion and of the last change. The class only
 * holds state: getters and setters pass values straight through, and equals and hashCode look at
 * the key alone, so two instances with the same key compare equal whatever their other columns
 * hold.
 */
package br.com.zalleto.issweb.persistence.simplesnacional;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_SIMPLES_ANEXOS", catalog = "", schema = "")
public class LiSimplesAnexos implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Composite key. The JPA provider fills it when it loads a row, and callers supply it before
	 * persisting a new one.
	 */
	@EmbeddedId
	protected LiSimplesAnexosPK liSimplesAnexosPK;

	@Size(max = 3)
	@Column(name = "ANEXO_SIA", length = 3)
	private String anexoSia;

	@Size(max = 480)
	@Column(name = "DESCRICAO_SIA", length = 480)
	private String descricaoSia;

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set on this Date is not
	 * stored.
	 */
	@Column(name = "VIGENCIA_INICIAL_SIA")
	@Temporal(TemporalType.DATE)
	private Date vigenciaInicialSia;

	/**
	 * End of the validity range, mapped to VIGENCIA_FINAL_SIA. The field and its accessors are
	 * spelled viagencia, so JPQL queries must use that property name.
	 */
	@Column(name = "VIGENCIA_FINAL_SIA")
	@Temporal(TemporalType.DATE)
	private Date viagenciaFinalSia;

	@Size(max = 30)
	@Column(name = "LOGIN_INC_SIA", length = 30)
	private String loginIncSia;

	/**
	 * Unlike the validity dates, the insert and change stamps are TIMESTAMP and keep the time of
	 * day.
	 */
	@Column(name = "DTA_INC_SIA")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaIncSia;

	@Size(max = 30)
	@Column(name = "LOGIN_ALT_SIA", length = 30)
	private String loginAltSia;

	@Column(name = "DTA_ALT_SIA")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaAltSia;

	public LiSimplesAnexos() {
	}

	public LiSimplesAnexosPK getLiSimplesAnexosPK() {
		return liSimplesAnexosPK;
	}

	public void setLiSimplesAnexosPK(LiSimplesAnexosPK liSimplesAnexosPK) {
		this.liSimplesAnexosPK = liSimplesAnexosPK;
	}

	public String getAnexoSia() {
		return anexoSia;
	}

	public void setAnexoSia(String anexoSia) {
		this.anexoSia = anexoSia;
	}

	public String getDescricaoSia() {
		return descricaoSia;
	}

	public void setDescricaoSia(String descricaoSia) {
		this.descricaoSia = descricaoSia;
	}

	public Date getVigenciaInicialSia() {
		return vigenciaInicialSia;
	}

	public void setVigenciaInicialSia(Date vigenciaInicialSia) {
		this.vigenciaInicialSia = vigenciaInicialSia;
	}

	public Date getViagenciaFinalSia() {
		return viagenciaFinalSia;
	}

	public void setViagenciaFinalSia(Date viagenciaFinalSia) {
		this.viagenciaFinalSia = viagenciaFinalSia;
	}

	public String getLoginIncSia() {
		return loginIncSia;
	}

	public void setLoginIncSia(String loginIncSia) {
		this.loginIncSia = loginIncSia;
	}

	public Date getDtaIncSia() {
		return dtaIncSia;
	}

	public void setDtaIncSia(Date dtaIncSia) {
		this.dtaIncSia = dtaIncSia;
	}

	public String getLoginAltSia() {
		return loginAltSia;
	}

	public void setLoginAltSia(String loginAltSia) {
		this.loginAltSia = loginAltSia;
	}

	public Date getDtaAltSia() {
		return dtaAltSia;
	}

	public void setDtaAltSia(Date dtaAltSia) {
		this.dtaAltSia = dtaAltSia;
	}

	/**
	 * The hash comes only from the key: 59 * 7 + key hash. With key (1, 2) it is 413 + 35360 =
	 * 35773, and with no key yet it is 413.
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		hash = 59 * hash + Objects.hashCode(this.liSimplesAnexosPK);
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
		// The exact class check means an instance of a subclass never equals an instance of this
		// class, even with the same key.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final LiSimplesAnexos other = (LiSimplesAnexos) obj;
		// Two instances whose keys are both null compare equal here, because Objects.equals treats
		// two nulls as equal.
		if (!Objects.equals(this.liSimplesAnexosPK, other.liSimplesAnexosPK)) {
			return false;
		}
		return true;
	}

}
