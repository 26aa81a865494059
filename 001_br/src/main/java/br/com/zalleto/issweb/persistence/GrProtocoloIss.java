/*
 * Maps one row of GR_PROTOCOLO_ISS as a JPA entity with a single Long id that the database
 * sequence GEN_GR_PROTOCOLO_ISS supplies on persist. The subject code is stored as a Short in
 * assuntoPrt and offered as an AssuntoProtocolo enum; the paired setters keep the two values in
 * step. The row links to a required GrContribuintes and a lazily loaded LiMobil through read-only
 * join columns that reuse the codEmpPrt, codCntPrt and codMblPrt columns. It also owns a cascaded
 * list of GrProtocoloIssTramite records, and getChavePrimaria returns the id.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.enums.AssuntoProtocolo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.ConstraintMode;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * allocationSize = 1 makes the provider take one sequence value for each new row instead of
 * reserving a block in memory.
 */
@Entity
@Table(name = "GR_PROTOCOLO_ISS")
@SequenceGenerator(name = "SEQ_ID", sequenceName = "GEN_GR_PROTOCOLO_ISS", allocationSize = 1)
public class GrProtocoloIss extends POJOGenerico implements Serializable {

    /**
     * This field writes COD_EMP_PRT. The join columns below reuse it read-only, so the value set
     * here decides which GrContribuintes and LiMobil rows load once the entity is saved and read
     * back.
     */
    @Column(name = "COD_EMP_PRT", nullable = false)
    private int codEmpPrt;
    /**
     * A new instance built without an id holds null here until persist fills it from the sequence
     * named above.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SEQ_ID")
    @Column(name = "COD_PRT")
    private Long codPrt;

    /**
     * Holds the raw subject code; setting it through setAssuntoPrt also refreshes assuntoPrtEnum.
     */
    @Column(name = "ASSUNTO_PRT")
    private Short assuntoPrt;

    /**
     * Not persisted. The annotations sit on fields, so loading fills assuntoPrt directly without
     * calling its setter, so getAssuntoPrtEnum reads the subject from assuntoPrt. This field is set
     * only through the two setters below.
     */
    @Transient
    private AssuntoProtocolo assuntoPrtEnum;

    @Column(name = "DATA_PRT")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataPrt;
    /**
     * Together with codEmpPrt this value picks the GrContribuintes row, because the join itself is
     * read-only.
     */
    @Column(name = "COD_CNT_PRT", length = 25)
    private String codCntPrt;
    /**
     * Together with codEmpPrt this value picks the LiMobil row through the read-only join below.
     */
    @Column(name = "COD_MBL_PRT")
    private String codMblPrt;
    @Column(name = "COD_MOD_PRT")
    private int codModPrt;
    /**
     * unique = true only adds a unique constraint when the schema is generated from these
     * mappings.
     */
    @Column(name = "CHAVE_PRT", length = 30, unique = true)
    private String chavePrt;
    @Column(name = "LOGIN_INC_PRT")
    private String loginIncPrt;
    @Column(name = "DTA_INC_PRT")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncPrt;
    @Column(name = "LOGIN_ALT_PRT")
    private String loginAltPrt;
    @Column(name = "DTA_ALT_PRT")
    private Date dtaAltPrt;
    /**
     * Required (optional = false) yet read-only: the provider loads this link from COD_CNT_PRT and
     * COD_EMP_PRT but never writes those columns from here, so setGrContribuintes alone does not
     * change the stored link.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_CNT_PRT", referencedColumnName = "COD_CNT", nullable = false, insertable = false, updatable = false),
        @JoinColumn(name = "COD_EMP_PRT", referencedColumnName = "COD_EMP_CNT", nullable = false, insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private GrContribuintes grContribuintes;
    /**
     * Fetched lazily, so its data may not be loaded until first accessed. COD_MBL_PRT holds the
     * cadastro of any module, so it is no foreign key of LI_MOBIL.
     */
    @JoinColumns(value = {
        @JoinColumn(name = "COD_MBL_PRT", referencedColumnName = "COD_MBL", insertable = false, updatable = false),
        @JoinColumn(name = "COD_EMP_PRT", referencedColumnName = "COD_EMP_MBL", insertable = false, updatable = false)},
        foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    @ManyToOne(fetch = FetchType.LAZY)
    private LiMobil liMobil;
    /**
     * The foreign key belongs to the grProtocoloIss field of each GrProtocoloIssTramite, so a
     * child added to this list must also point back to this entity to be linked on save.
     * CascadeType.ALL carries persist, merge, remove, refresh and detach from this entity to every
     * child in the list.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "grProtocoloIss")
    private List<GrProtocoloIssTramite> grProtocoloIssTramiteList;

    public GrProtocoloIss() {
    }

    /**
     * Sets only codEmpPrt; codPrt stays null so that persist can fill it from the sequence.
     */
    public GrProtocoloIss(int codEmpPrt) {
        this.codEmpPrt = codEmpPrt;
    }

    public GrProtocoloIss(int codEmpPrt, Long codPrt) {
        this.codEmpPrt = codEmpPrt;
        this.codPrt = codPrt;
    }

    public int getCodEmpPrt() {
        return codEmpPrt;
    }

    public void setCodEmpPrt(int codEmpPrt) {
        this.codEmpPrt = codEmpPrt;
    }

    public Long getCodPrt() {
        return codPrt;
    }

    public void setCodPrt(Long codPrt) {
        this.codPrt = codPrt;
    }

    public Short getAssuntoPrt() {
        return assuntoPrt;
    }

    /**
     * Updates the stored code and recomputes the enum from it through AssuntoProtocolo.of, so both
     * fields agree after the call.
     */
    public void setAssuntoPrt(Short assuntoPrt) {
        this.assuntoPrt = assuntoPrt;
        this.assuntoPrtEnum = AssuntoProtocolo.of(assuntoPrt);
    }

    /**
     * A null code yields null without calling AssuntoProtocolo.of; any other code is looked up
     * again on each call.
     */
    public AssuntoProtocolo getAssuntoPrtEnum() {
        return assuntoPrt == null ? null : AssuntoProtocolo.of(assuntoPrt);
    }

    /**
     * The argument must not be null, because getId() is called on it. The enum's id becomes the
     * stored code.
     */
    public void setAssuntoPrtEnum(AssuntoProtocolo assuntoPrtEnum) {
        this.assuntoPrtEnum = assuntoPrtEnum;
        this.assuntoPrt = assuntoPrtEnum.getId();
    }

    public Date getDataPrt() {
        return dataPrt;
    }

    public void setDataPrt(Date dataPrt) {
        this.dataPrt = dataPrt;
    }

    public String getCodCntPrt() {
        return codCntPrt;
    }

    public void setCodCntPrt(String codCntPrt) {
        this.codCntPrt = codCntPrt;
    }

    public String getCodMblPrt() {
        return codMblPrt;
    }

    public void setCodMblPrt(String codMblPrt) {
        this.codMblPrt = codMblPrt;
    }

    public int getCodModPrt() {
        return codModPrt;
    }

    public void setCodModPrt(int codModPrt) {
        this.codModPrt = codModPrt;
    }

    public String getChavePrt() {
        return chavePrt;
    }

    public void setChavePrt(String chavePrt) {
        this.chavePrt = chavePrt;
    }

    public String getLoginIncPrt() {
        return loginIncPrt;
    }

    public void setLoginIncPrt(String loginIncPrt) {
        this.loginIncPrt = loginIncPrt;
    }

    public Date getDtaIncPrt() {
        return dtaIncPrt;
    }

    public void setDtaIncPrt(Date dtaIncPrt) {
        this.dtaIncPrt = dtaIncPrt;
    }

    public String getLoginAltPrt() {
        return loginAltPrt;
    }

    public void setLoginAltPrt(String loginAltPrt) {
        this.loginAltPrt = loginAltPrt;
    }

    public Date getDtaAltPrt() {
        return dtaAltPrt;
    }

    public void setDtaAltPrt(Date dtaAltPrt) {
        this.dtaAltPrt = dtaAltPrt;
    }

    public GrContribuintes getGrContribuintes() {
        return grContribuintes;
    }

    public void setGrContribuintes(GrContribuintes grContribuintes) {
        this.grContribuintes = grContribuintes;
    }

    public LiMobil getLiMobil() {
        return liMobil;
    }

    public void setLiMobil(LiMobil liMobil) {
        this.liMobil = liMobil;
    }

    /**
     * On first call, when the field is null, creates an empty ArrayList and keeps it. Callers can
     * add to the returned list, and the entity holds that same list.
     */
    public List<GrProtocoloIssTramite> getGrProtocoloIssTramiteList() {
        if (this.grProtocoloIssTramiteList == null) {
            this.grProtocoloIssTramiteList = new ArrayList<>();
        }
        return grProtocoloIssTramiteList;
    }

    /**
     * Stores the given list as is. If null is passed, the next getter call replaces it with a new
     * empty list.
     */
    public void setGrProtocoloIssTramiteList(List<GrProtocoloIssTramite> grProtocoloIssTramiteList) {
        this.grProtocoloIssTramiteList = grProtocoloIssTramiteList;
    }

    /**
     * Returns codPrt, which stays null until the entity has been persisted or given an id.
     */
    @Override
    public Object getChavePrimaria() {
        return this.codPrt;
    }
}
