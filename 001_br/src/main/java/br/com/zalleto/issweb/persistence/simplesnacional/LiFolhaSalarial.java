/*
 * Maps one row of LI_FOLHA_SALARIAL, holding four amount columns for a month and year. Identity
 * rests on the embedded LiFolhaSalarialPK, which equals, hashCode and getChavePrimaria all use.
 * The amount getters turn missing values into zero, so getFolhaSalarial can add them without null
 * checks. JPA lifecycle callbacks stamp the insert and update audit fields, and getMes turns the
 * numeric month into a description through Meses.
 */
package br.com.zalleto.issweb.persistence.simplesnacional;

import br.com.zalleto.issweb.persistence.POJOGenerico;
import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.util.Utils;

import java.util.Date;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_FOLHA_SALARIAL")
public class LiFolhaSalarial extends POJOGenerico {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    protected LiFolhaSalarialPK liFolhaSalarialPK;

    @Column(name = "MES_LFS")
    private Integer mesLfs;

    @Column(name = "ANO_LFS")
    private Integer anoLfs;
    
    /**
     * Required by both JPA and Bean Validation, yet no constructor sets it, so it must be assigned
     * before the entity is validated or persisted.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MOD_LFS")
    private Integer codModLfs;
    
    /**
     * Must hold 1 to 25 characters; only the two-argument key constructor sets it.
     */
    @NotNull
    @Size(min = 1, max = 25)
    @Column(name = "CADASTRO_LFS")
    private String cadastroLfs;

    @Size(max = 25)
    @Column(name = "COD_CNT_LFS")
    private String codCntLfs;

    @Column(name = "SALARIOS_LFS")
    private Double salariosLfs;
    
    @Column(name = "PRO_LABORE_LFS")
    private Double prolaboreLfs;
    
    @Column(name = "INSS_LFS")
    private Double inssLfs;

    @Column(name = "FGTS_LFS")
    private Double fgtsLfs;

    @Size(max = 30)
    @Column(name = "LOGIN_INC_LFS")
    private String loginIncLfs;

    @Column(name = "DTA_INC_LFS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncLfs;

    @Size(max = 30)
    @Column(name = "LOGIN_ALT_LFS")
    private String loginAltLfs;

    @Column(name = "DTA_ALT_LFS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltLfs;

    public LiFolhaSalarial() {
    }

    public LiFolhaSalarial(LiFolhaSalarialPK liFolhaSalarialPK) {
        this.liFolhaSalarialPK = liFolhaSalarialPK;
    }

    public LiFolhaSalarial(LiFolhaSalarialPK liFolhaSalarialPK, String cadastroLfs) {
        this.liFolhaSalarialPK = liFolhaSalarialPK;
        this.cadastroLfs = cadastroLfs;
    }

    /**
     * Builds the key from a company code and a row code, so (10, 5) gives a LiFolhaSalarialPK with
     * codEmpLfs 10 and codLfs 5.
     */
    public LiFolhaSalarial(int codEmpLfs, int codLfs) {
        this.liFolhaSalarialPK = new LiFolhaSalarialPK(codEmpLfs, codLfs);
    }

    public LiFolhaSalarialPK getLiFolhaSalarialPK() {
        return liFolhaSalarialPK;
    }

    public void setLiFolhaSalarialPK(LiFolhaSalarialPK liFolhaSalarialPK) {
        this.liFolhaSalarialPK = liFolhaSalarialPK;
    }

    public Integer getMesLfs() {
        return mesLfs;
    }

    public void setMesLfs(Integer mesLfs) {
        this.mesLfs = mesLfs;
    }

    public Integer getAnoLfs() {
        return anoLfs;
    }

    public void setAnoLfs(Integer anoLfs) {
        this.anoLfs = anoLfs;
    }

    public Integer getCodModLfs() {
        return codModLfs;
    }

    public void setCodModLfs(Integer codModLfs) {
        this.codModLfs = codModLfs;
    }

    public String getCodCntLfs() {
        return codCntLfs;
    }

    public void setCodCntLfs(String codCntLfs) {
        this.codCntLfs = codCntLfs;
    }
    
    public String getCadastroLfs() {
        return cadastroLfs;
    }

    public void setCadastroLfs(String cadastroLfs) {
        this.cadastroLfs = cadastroLfs;
    }

    /**
     * Returns 0.0 instead of null when the column is empty, because the int 0 is widened and boxed
     * as a Double. The field itself stays null, and since mapping is on fields, a save writes null
     * back, not zero.
     */
    public Double getSalariosLfs() {
        return this.salariosLfs != null? this.salariosLfs : 0;
    }

    public void setSalariosLfs(Double salariosLfs) {
        this.salariosLfs = salariosLfs;
    }

    public Double getProlaboreLfs() {
        return this.prolaboreLfs!= null?this.prolaboreLfs : 0; 
    }

    public void setProlaboreLfs(Double prolaboreLfs) {
        this.prolaboreLfs = prolaboreLfs;
    }

    public Double getInssLfs() {
        return this.inssLfs!= null? this.inssLfs : 0;
    }

    public void setInssLfs(Double inssLfs) {
        this.inssLfs = inssLfs;
    }

    public Double getFgtsLfs() {
        return this.fgtsLfs != null ? this.fgtsLfs : 0;
    }

    public void setFgtsLfs(Double fgtsLfs) {
        this.fgtsLfs = fgtsLfs;
    }

    public String getLoginIncLfs() {
        return loginIncLfs;
    }

    public void setLoginIncLfs(String loginIncLfs) {
        this.loginIncLfs = loginIncLfs;
    }

    public Date getDtaIncLfs() {
        return dtaIncLfs;
    }

    public void setDtaIncLfs(Date dtaIncLfs) {
        this.dtaIncLfs = dtaIncLfs;
    }

    public String getLoginAltLfs() {
        return loginAltLfs;
    }

    public void setLoginAltLfs(String loginAltLfs) {
        this.loginAltLfs = loginAltLfs;
    }

    public Date getDtaAltLfs() {
        return dtaAltLfs;
    }

    public void setDtaAltLfs(Date dtaAltLfs) {
        this.dtaAltLfs = dtaAltLfs;
    }
    
    /**
     * Sums the four amounts through their getters, so nulls count as zero: salaries 1000,
     * pro-labore 500, INSS 200 and FGTS null give 1700.0.
     */
    public Double getFolhaSalarial(){
        Double folhaSalarial = getSalariosLfs() + getProlaboreLfs() + getInssLfs() + getFgtsLfs(); 
        return folhaSalarial;
    }

    /**
     * Returns null when Utils.isNullOrZero(mesLfs) is true; otherwise it returns the description
     * of the Meses entry looked up by the month number.
     */
    public String getMes() {
        if(!Utils.isNullOrZero(mesLfs)){
            return Meses.getMeses(getMesLfs()).getDescricao();
        }
        return null;
    }
    
    /**
     * Depends only on the key: 67 × 7 + the key's hash, so an entity with no key yet hashes to
     * 469.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 67 * hash + Objects.hashCode(this.liFolhaSalarialPK);
        return hash;
    }

    /**
     * Instances are equal only when they have exactly the same class and equal keys, and two
     * instances without a key compare equal.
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
        final LiFolhaSalarial other = (LiFolhaSalarial) obj;
        if (!Objects.equals(this.liFolhaSalarialPK, other.liFolhaSalarialPK)) {
            return false;
        }
        return true;
    }
    
    /**
     * Runs before the insert is issued, stamping the current time and the fixed login; the
     * alteration fields are left untouched.
     */
    @PrePersist
    public void PrePersist(){
        this.setDtaIncLfs(new Date());
        this.setLoginIncLfs("ISSWEB");
    }
    
    /**
     * Runs before an update and stamps only the alteration fields, so the insertion stamp stays as
     * first written.
     */
    @PreUpdate
    public void PreUpdate(){
        this.setDtaAltLfs(new Date());
        this.setLoginAltLfs("ISSWEB");
    }

    /**
     * Returns the embedded key as the primary key value that POJOGenerico declares.
     */
    @Override
    public Object getChavePrimaria() {
        return this.getLiFolhaSalarialPK();
    }
    
}
