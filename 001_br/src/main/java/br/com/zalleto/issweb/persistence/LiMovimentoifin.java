/*
 * Maps one row of table LI_MOVIMENTOIFIN to a JPA entity whose identity is the four-part embedded
 * LiMovimentoifinPK, and holds value, rate, tax and text columns plus two many-to-one links. The
 * links to LiPlanocontasgeral and LiMovimentoeco reuse key columns and EXERCICIO_MIF as read-only
 * join columns. The stored link values therefore come from the key object and exercicioMif, never
 * from the linked objects. Lifecycle callbacks fill the inclusion and alteration audit columns
 * just before insert and update. Equality, hashing and the generic primary-key accessor all rest
 * on the key alone.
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
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_MOVIMENTOIFIN")
public class LiMovimentoifin extends POJOGenerico implements Serializable {
    private static final long serialVersionUID = 1L;
	
    /**
     * Composite identity read from four columns; COD_EMP_MIF, COD_MEC_MIF, CODINTERNO_PCG_MIF and
     * COD_MBL_MIF also feed the two joins below, so the key values decide which linked rows are
     * loaded.
     */
    @EmbeddedId
    protected LiMovimentoifinPK liMovimentoifinPK;
			
	@Column(name = "VRTRIBUTAVEL_MIF", precision = 15, scale = 15)
    private Double vrtributavelMif;
	
    @Column(name = "VRDEDUCOES_MIF", precision = 15, scale = 15)
    private Double vrdeducoesMif;
	
	/**
	 * Bean Validation rejects a value longer than 255 characters before it reaches the column of
	 * the same length.
	 */
	@Size(max = 255)
    @Column(name = "DESCRICAODEDUCAO_MIF", length = 255)
    private String descricaodeducaoMif;
	
	@Column(name = "ALIQUOTA_MIF", precision = 15, scale = 15)
    private Double aliquotaMif;
	
	@Column(name = "IMPOSTO_MIF", precision = 15, scale = 15)
    private Double impostoMif;
	
	@Size(max = 30)
    @Column(name = "LOGIN_INC_MIF", length = 30)
    private String loginIncMif;
	
	/**
	 * The DATE temporal type keeps only the calendar day, so the time of day in the Date set by
	 * atualizarDataInclusao is not stored.
	 */
	@Column(name = "DTA_INC_MIF")
    @Temporal(javax.persistence.TemporalType.DATE)
    private Date dtaIncMif;
	
	@Size(max = 30)
    @Column(name = "LOGIN_ALT_MIF", length = 30)
    private String loginAltMif;
	
	@Column(name = "DTA_ALT_MIF")
    @Temporal(javax.persistence.TemporalType.DATE)
    private Date dtaAltMif;
	
	/**
	 * This is the only writable mapping of EXERCICIO_MIF, because the join column of the same name
	 * below is read-only. This field alone decides the value written to that column.
	 */
	@Column(name = "EXERCICIO_MIF", nullable = false)
    private Integer exercicioMif;
	
	/**
	 * Joins on four columns: three are shared with the key (COD_EMP_MIF, CODINTERNO_PCG_MIF,
	 * COD_MBL_MIF) and one with exercicioMif. With insertable and updatable false, the provider
	 * never writes them through this association. Assigning a different LiPlanocontasgeral does
	 * not change the stored link.
	 */
	@JoinColumns({
        @JoinColumn(name = "COD_EMP_MIF", referencedColumnName = "COD_EMP_PCG", nullable = false, insertable = false, updatable = false),
        @JoinColumn(name = "EXERCICIO_MIF", referencedColumnName = "EXERCICIO_PCG", nullable = false, insertable = false, updatable = false),
        @JoinColumn(name = "CODINTERNO_PCG_MIF", referencedColumnName = "CODINTERNO_PCG", nullable = false, insertable = false, updatable = false),
        @JoinColumn(name = "COD_MBL_MIF", referencedColumnName = "COD_MBL_PCG", nullable = false, insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiPlanocontasgeral liPlanocontasgeral;
	
	/**
	 * Same read-only pattern: COD_EMP_MIF and COD_MEC_MIF come from the key, so the LiMovimentoeco
	 * loaded is the one whose COD_EMP_MEC and COD_MEC equal those key values.
	 */
	@JoinColumns({
		@JoinColumn(name="COD_EMP_MIF", referencedColumnName="COD_EMP_MEC", nullable = false, insertable = false, updatable = false),
		@JoinColumn(name="COD_MEC_MIF", referencedColumnName="COD_MEC", nullable = false, insertable = false, updatable = false)})
	@ManyToOne(optional=false)
	private LiMovimentoeco liMovimentoeco;
	
	@Column(name = "VRINCENTIVO_MIF")
    private Double vrincentivoMif;
	
	@Size(max = 70)
	@Column(name = "MOTIVONAOEXIGIBILIDADE_MIF", length = 70)
    private String motivonaoexigibilidadeMif;
	
	@Size(max = 255)
    @Column(name = "DISCRIMINACAOINCENTIVO_MIF", length = 255)
    private String discriminacaoincentivoMif;
	
	@Size(max = 20)
    @Column(name = "PROCSUSPENSAOEXIGIBILIDADE_MIF", length = 20)
    private String procsuspensaoexigibilidadeMif;

    /**
     * No-argument constructor needed by JPA; it leaves the key null, so equals and hashCode take
     * their null-key branches until a key is set.
     */
    public LiMovimentoifin() {
    }

    public LiMovimentoifin(LiMovimentoifinPK liMovimentoifinPK) {
        this.liMovimentoifinPK = liMovimentoifinPK;
    }

    /**
     * Builds the key in place, so an entity made this way already has the identity used by equals,
     * hashCode and getChavePrimaria.
     */
    public LiMovimentoifin(int codEmpMif, int codMecMif, String codinternoPcgMif, String codMblMif) {
        this.liMovimentoifinPK = new LiMovimentoifinPK(codEmpMif, codMecMif, codinternoPcgMif, codMblMif);
    }

    public LiMovimentoifinPK getLiMovimentoifinPK() {
        return liMovimentoifinPK;
    }

    public void setLiMovimentoifinPK(LiMovimentoifinPK liMovimentoifinPK) {
        this.liMovimentoifinPK = liMovimentoifinPK;
    }

    public Double getVrtributavelMif() {
        return vrtributavelMif;
    }

    public void setVrtributavelMif(Double vrtributavelMif) {
        this.vrtributavelMif = vrtributavelMif;
    }

    public Double getVrdeducoesMif() {
        return vrdeducoesMif;
    }

    public void setVrdeducoesMif(Double vrdeducoesMif) {
        this.vrdeducoesMif = vrdeducoesMif;
    }

    public String getDescricaodeducaoMif() {
        return descricaodeducaoMif;
    }

    public void setDescricaodeducaoMif(String descricaodeducaoMif) {
        this.descricaodeducaoMif = descricaodeducaoMif;
    }

    public Double getAliquotaMif() {
        return aliquotaMif;
    }

    public void setAliquotaMif(Double aliquotaMif) {
        this.aliquotaMif = aliquotaMif;
    }

    public Double getImpostoMif() {
        return impostoMif;
    }

    public void setImpostoMif(Double impostoMif) {
        this.impostoMif = impostoMif;
    }

    public String getLoginIncMif() {
        return loginIncMif;
    }

    public void setLoginIncMif(String loginIncMif) {
        this.loginIncMif = loginIncMif;
    }

    public Date getDtaIncMif() {
        return dtaIncMif;
    }

    public void setDtaIncMif(Date dtaIncMif) {
        this.dtaIncMif = dtaIncMif;
    }

    public String getLoginAltMif() {
        return loginAltMif;
    }

    public void setLoginAltMif(String loginAltMif) {
        this.loginAltMif = loginAltMif;
    }

    public Date getDtaAltMif() {
        return dtaAltMif;
    }

    public void setDtaAltMif(Date dtaAltMif) {
        this.dtaAltMif = dtaAltMif;
    }

    public LiPlanocontasgeral getLiPlanocontasgeral() {
        return liPlanocontasgeral;
    }

    public void setLiPlanocontasgeral(LiPlanocontasgeral liPlanocontasgeral) {
        this.liPlanocontasgeral = liPlanocontasgeral;
    }
	
	public LiMovimentoeco getLiMovimentoeco() {
		return liMovimentoeco;
	}
	
	public void setLiMovimentoeco(LiMovimentoeco liMovimentoeco) {
		this.liMovimentoeco = liMovimentoeco;
	}
	
    public Integer getExercicioMif() {
        return exercicioMif;
    }

    public void setExercicioMif(Integer exercicioMif) {
        this.exercicioMif = exercicioMif;
    }

    public Double getVrincentivoMif() {
        return vrincentivoMif;
    }

    public void setVrincentivoMif(Double vrincentivoMif) {
        this.vrincentivoMif = vrincentivoMif;
    }

    public String getMotivonaoexigibilidadeMif() {
        return motivonaoexigibilidadeMif;
    }

    public void setMotivonaoexigibilidadeMif(String motivonaoexigibilidadeMif) {
        this.motivonaoexigibilidadeMif = motivonaoexigibilidadeMif;
    }

    public String getDiscriminacaoincentivoMif() {
        return discriminacaoincentivoMif;
    }

    public void setDiscriminacaoincentivoMif(String discriminacaoincentivoMif) {
        this.discriminacaoincentivoMif = discriminacaoincentivoMif;
    }

    public String getProcsuspensaoexigibilidadeMif() {
        return procsuspensaoexigibilidadeMif;
    }

    public void setProcsuspensaoexigibilidadeMif(String procsuspensaoexigibilidadeMif) {
        this.procsuspensaoexigibilidadeMif = procsuspensaoexigibilidadeMif;
    }
	
    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to the key's hash; a null key gives 0, so every key-less instance lands in the
        // same hash bucket.
        hash += (liMovimentoifinPK != null ? liMovimentoifinPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiMovimentoifin)) {
            // Also reached when object is null, since instanceof is false for null.
            return false;
        }
        LiMovimentoifin other = (LiMovimentoifin) object;
        // Worked cases: when both keys are null, the method goes on to return true, so two
        // key-less entities compare equal. When this key is null and the other's is set, it
        // returns false. When this key is set, the result comes from LiMovimentoifinPK.equals over
        // all four parts.
        if ((this.liMovimentoifinPK == null && other.liMovimentoifinPK != null) || (this.liMovimentoifinPK != null && !this.liMovimentoifinPK.equals(other.liMovimentoifinPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the key, so entities with equal keys print alike whatever their other
        // values.
        return "br.com.zalleto.issweb.persistence.LiMovimentoifin[ liMovimentoifinPK=" + liMovimentoifinPK + " ]";
    }
	
	/**
	 * Hands the embedded key to the POJOGenerico contract; the result is null while no key has
	 * been set.
	 */
	@Override
    public Object getChavePrimaria() {
        return getLiMovimentoifinPK();

    }
	
	/**
	 * Runs just before the provider inserts the row. It overwrites any inclusion date or login a
	 * caller set with the current time and the fixed label ISSWEB.
	 */
	@PrePersist
    public void atualizarDataInclusao() {
        this.setDtaIncMif(new Date());
        this.setLoginIncMif("ISSWEB");
    }

    /**
     * Runs before an update is flushed, only when the provider finds the entity changed; the
     * inclusion date and login are left untouched.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        this.setDtaAltMif(new Date());
        this.setLoginAltMif("ISSWEB");
    }
}
