/*
 * JPA entity for the GR_MENUISSWEB table. It holds a menu entry's name, a parent reference, an
 * active flag and audit columns, and is identified by the embedded GrMenuIssWebPK. Identity,
 * hashing, toString and getChavePrimaria all use only that key. It declares no lifecycle
 * callbacks, so the login and date audit fields hold whatever callers set.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_MENUISSWEB", catalog = "", schema = "")
public class GrMenuIssWeb extends POJOGenerico implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	protected GrMenuIssWebPK grMenuIssWebPK;
	/**
	 * Bean Validation rejects a null name, or one longer than 40 characters, when the entity is
	 * validated.
	 */
	@NotNull
	@Size(max = 40)
	@Column(name = "MENU_MIW", length = 40)
	private String menuMiw;
	@Size(max = 30)
	@Column(name = "MENU_PAI_MIW", length = 30)
	private String menupaiMiw;
	/**
	 * Required one-character flag. The column annotation gives no length, so the limit comes only
	 * from Size.
	 */
	@NotNull
	@Size(max = 1)
	@Column(name = "ATIVO_MIW")
	private String ativoMiw;	
	@Size(max = 30)
	@Column(name = "LOGIN_INC_MIW", length = 30)
	private String loginIncMiw;
	@Column(name = "DTA_INC_MIW")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaIncMiw;
	@Size(max = 30)
	@Column(name = "LOGIN_ALT_MIW", length = 30)
	private String loginAltMiw;
	@Column(name = "DTA_ALT_MIW")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaAltMiw;

	public GrMenuIssWeb() {
	}

	/**
	 * The first argument becomes codEmpMin of the key and the second becomes codmenuMin.
	 */
	public GrMenuIssWeb(int codEmpMin, int codmenuMin) {
		this.grMenuIssWebPK = new GrMenuIssWebPK(codEmpMin, codmenuMin);
	}

	public GrMenuIssWeb(GrMenuIssWebPK grMenuIssWebPK) {
		this.grMenuIssWebPK = grMenuIssWebPK;
	}

	public GrMenuIssWebPK getGrMenuIssWebPK() {
		return grMenuIssWebPK;
	}

	public void setGrMenuIssWebPK(GrMenuIssWebPK grMenuIssWebPK) {
		this.grMenuIssWebPK = grMenuIssWebPK;
	}

	public String getMenuMiw() {
		return menuMiw;
	}

	public void setMenuMiw(String menuMiw) {
		this.menuMiw = menuMiw;
	}

	public String getMenupaiMiw() {
		return menupaiMiw;
	}

	public void setMenupaiMiw(String menupaiMiw) {
		this.menupaiMiw = menupaiMiw;
	}

	public String getAtivoMiw() {
		return ativoMiw;
	}

	public void setAtivoMiw(String ativoMiw) {
		this.ativoMiw = ativoMiw;
	}

	public String getLoginIncMiw() {
		return loginIncMiw;
	}

	public void setLoginIncMiw(String loginIncMiw) {
		this.loginIncMiw = loginIncMiw;
	}

	public Date getDtaIncMiw() {
		return dtaIncMiw;
	}

	public void setDtaIncMiw(Date dtaIncMiw) {
		this.dtaIncMiw = dtaIncMiw;
	}

	public String getLoginAltMiw() {
		return loginAltMiw;
	}

	public void setLoginAltMiw(String loginAltMiw) {
		this.loginAltMiw = loginAltMiw;
	}

	public Date getDtaAltMiw() {
		return dtaAltMiw;
	}

	public void setDtaAltMiw(Date dtaAltMiw) {
		this.dtaAltMiw = dtaAltMiw;
	}

	@Override
	public Object getChavePrimaria() {
		return getGrMenuIssWebPK();
	}

	/**
	 * Seeds with 5 and multiplies by 59 before adding the key's hash. A key hashing to 870 gives
	 * 295 + 870 = 1165, and a null key gives 295.
	 */
	@Override
	public int hashCode() {
		int hash = 5;
		hash = 59 * hash + (this.grMenuIssWebPK != null ? this.grMenuIssWebPK.hashCode() : 0);
		return hash;
	}

	/**
	 * Only the key decides equality. Two instances whose keys are both null are equal, and a keyed
	 * instance never equals an unkeyed one.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof GrMenuIssWeb)) {
			return false;
		}
		GrMenuIssWeb other = (GrMenuIssWeb) obj;
		if ((this.grMenuIssWebPK == null && other.grMenuIssWebPK != null) || (this.grMenuIssWebPK != null && !this.grMenuIssWebPK.equals(other.grMenuIssWebPK))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "GrMenuIssWeb{" + "grMenuIssWebPK=" + grMenuIssWebPK + '}';
	}

}
