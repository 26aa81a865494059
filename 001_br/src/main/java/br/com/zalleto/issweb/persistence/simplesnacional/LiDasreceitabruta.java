/*
 * Maps one row of LI_DASRECEITABRUTA, recording a revenue amount for a year, month and market type
 * under a declaration. The embedded LiDasreceitabrutaPK identifies the row and alone drives equals
 * and hashCode. The many-to-one liDas link is resolved from the company code in the key plus the
 * two declaration id fields stored here. The link columns are read-only, so the scalar fields are
 * what persist the relationship.
 */
package br.com.zalleto.issweb.persistence.simplesnacional;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "LI_DASRECEITABRUTA", schema = "", catalog = "")
public class LiDasreceitabruta implements Serializable{
    /**
     * Company code and row code; COD_EMP_DRB in it doubles as the first join column of liDas.
     */
    @EmbeddedId
    private LiDasreceitabrutaPK id;

    /**
     * Read-only join on company, declaration id and sequence. Insertable and updatable are false
     * because those columns already have writable mappings, so assigning liDas alone does not
     * change which declaration the stored row points to.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_DRB", referencedColumnName = "COD_EMP_DAS", insertable = false, updatable = false),
        @JoinColumn(name = "IDDECLARACAO_DRB", referencedColumnName = "IDDECLARACAO_DAS", insertable = false, updatable = false),
        @JoinColumn(name = "IDDECLARACAOSEQ_DRB", referencedColumnName = "IDDECLARACAOSEQ_DAS", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiDas liDas;
    /**
     * Writable declaration id and sequence; set these, not liDas, to attach the row to a
     * declaration.
     */
    @Column(name = "IDDECLARACAO_DRB")
    private String iddeclaracaoDrb;
    @Column(name = "IDDECLARACAOSEQ_DRB")
    private String iddeclaracaoseqDrb;
    @Column(name = "ANO_DRB")
    private Integer anoDrb;
    @Column(name = "MES_DRB")
    private Integer mesDrb;
    @Column(name = "TIPOMERCADO_DRB")
    private String tipomercadoDrb;
    @Column(name = "VRRECEITA_DRB")
    private Double vrreceitaDrb;
    @Column(name = "LOGIN_INC_DRB")
    private String loginIncDrb;
    @Column(name = "DTA_INC_DRB")
    private Timestamp dtaIncDrb;
    @Column(name = "LOGIN_ALT_DRB")
    private String loginAltDrb;
    @Column(name = "DTA_ALT_DRB")
    private Timestamp dtaAltDrb;

    public LiDasreceitabruta() {
    }

    public LiDasreceitabrutaPK getId() {
        return id;
    }

    public void setId(LiDasreceitabrutaPK id) {
        this.id = id;
    }

    public LiDas getLiDas() {
        return liDas;
    }

    public void setLiDas(LiDas liDas) {
        this.liDas = liDas;
    }

    public String getIddeclaracaoDrb() {
        return iddeclaracaoDrb;
    }

    public void setIddeclaracaoDrb(String iddeclaracaoDrb) {
        this.iddeclaracaoDrb = iddeclaracaoDrb;
    }

    public String getIddeclaracaoseqDrb() {
        return iddeclaracaoseqDrb;
    }

    public void setIddeclaracaoseqDrb(String iddeclaracaoseqDrb) {
        this.iddeclaracaoseqDrb = iddeclaracaoseqDrb;
    }

    public Integer getAnoDrb() {
        return anoDrb;
    }

    public void setAnoDrb(Integer anoDrb) {
        this.anoDrb = anoDrb;
    }

    public Integer getMesDrb() {
        return mesDrb;
    }

    public void setMesDrb(Integer mesDrb) {
        this.mesDrb = mesDrb;
    }

    public String getTipomercadoDrb() {
        return tipomercadoDrb;
    }

    public void setTipomercadoDrb(String tipomercadoDrb) {
        this.tipomercadoDrb = tipomercadoDrb;
    }

    public Double getVrreceitaDrb() {
        return vrreceitaDrb;
    }

    public void setVrreceitaDrb(Double vrreceitaDrb) {
        this.vrreceitaDrb = vrreceitaDrb;
    }

    public String getLoginIncDrb() {
        return loginIncDrb;
    }

    public void setLoginIncDrb(String loginIncDrb) {
        this.loginIncDrb = loginIncDrb;
    }

    public Timestamp getDtaIncDrb() {
        return dtaIncDrb;
    }

    public void setDtaIncDrb(Timestamp dtaIncDrb) {
        this.dtaIncDrb = dtaIncDrb;
    }

    public String getLoginAltDrb() {
        return loginAltDrb;
    }

    public void setLoginAltDrb(String loginAltDrb) {
        this.loginAltDrb = loginAltDrb;
    }

    public Timestamp getDtaAltDrb() {
        return dtaAltDrb;
    }

    public void setDtaAltDrb(Timestamp dtaAltDrb) {
        this.dtaAltDrb = dtaAltDrb;
    }
    
    /**
     * Identity is the key alone, and the classes must match exactly, so two instances with equal
     * keys are equal whatever their amounts; two instances whose id is still null also compare
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LiDasreceitabruta that = (LiDasreceitabruta) o;
        return Objects.equals(id, that.id);
    }

    /**
     * Consistent with equals: Objects.hash(id) depends only on the key and gives 31 when id is
     * null.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
