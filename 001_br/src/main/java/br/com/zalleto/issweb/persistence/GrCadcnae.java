/*
 * Maps a row of GR_CADCNAE, identified by an embedded GrCadcnaePK and linked to an LiCnae row
 * through join columns that reuse the key's company and code columns. No lifecycle callbacks are
 * defined here, so the audit fields are filled only if something else sets them. getChavePrimaria
 * exposes the key to the generic base class.
 */
package br.com.zalleto.issweb.persistence;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_CADCNAE")
public class GrCadcnae extends POJOGenerico {

	private static final long serialVersionUID = 1L;
	@EmbeddedId
	protected GrCadcnaePK grCadcnaePK;
	@Size(max = 30)
	@Column(name = "LOGIN_INC_CNE")
	private String loginIncCne;
	@Column(name = "DTA_INC_CNE")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaIncCne;
	@Size(max = 30)
	@Column(name = "LOGIN_ALT_CNE")
	private String loginAltCne;
	@Column(name = "DTA_ALT_CNE")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaAltCne;
	/**
	 * Marked non-insertable and non-updatable, so these shared columns are written only through
	 * the embedded key.
	 */
	@JoinColumns({
	        @JoinColumn(name = "COD_EMP_CNE", referencedColumnName = "COD_EMP_CNA", insertable = false, updatable = false),
	        @JoinColumn(name = "COD_CNA_CNE", referencedColumnName = "COD_CNA", insertable = false, updatable = false) })
	@ManyToOne(optional = false)
	private LiCnae liCnae;

	public GrCadcnae() {
	}

	/**
	 * The same company code and code string feed both the key and the new LiCnae, so the key and
	 * the in-memory link agree from the start. The description only reaches the LiCnae.
	 */
	public GrCadcnae(int codEmpCne, String codCntCne, String codCnaCce, String descricao) {
		this.grCadcnaePK = new GrCadcnaePK(codEmpCne, codCntCne, codCnaCce);
		this.liCnae = new LiCnae(codEmpCne, codCnaCce, descricao);
	}

	public GrCadcnaePK getGrCadcnaePK() {
		return grCadcnaePK;
	}
	
	public LiCnae getLiCnae() {
		return liCnae;
	}

	
	/**
	 * Returns the embedded key object itself, not a copy. Changing its parts changes this entity's
	 * identity.
	 */
	@Override
	public Object getChavePrimaria() {
		return this.getGrCadcnaePK();
	}

}
