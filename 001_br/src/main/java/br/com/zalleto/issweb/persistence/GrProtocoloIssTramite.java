/*
 * Maps one row of GR_PROTOCOLO_ISS_TRAMITE, an entry tied to a GrProtocoloIss through the pair of
 * company code and protocol code. The numeric status is the stored value, and a transient
 * StatusProcessamento copy is kept in step by both status setters. After the provider loads a row,
 * getStatusTmtEnum fills that copy lazily. The join to the protocol is read-only, so the link is
 * stored only through codEmpTmt and codPrtTmt, which callers must set themselves.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.enums.StatusProcessamento;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.Transient;

@Entity
@Table(name="GR_PROTOCOLO_ISS_TRAMITE")
@SequenceGenerator(name = "SEQ_ID", sequenceName = "GEN_GR_PROTOCOLO_ISS_TRAMITE", allocationSize = 1)
public class GrProtocoloIssTramite extends POJOGenerico {

    /**
     * Also acts as the first join column of grProtocoloIss below, and this mapping is the one that
     * actually writes the column.
     */
    @Column(name="COD_EMP_TMT", nullable = false)
    private int codEmpTmt;
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SEQ_ID")
    @Column(name="COD_TMT")
    private Long codTmt;
    /**
     * Raw stored status; assign it through setStatusTmt or setStatusTmtEnum so the enum copy stays
     * consistent with it.
     */
    @Column(name="STATUS_TMT")   
    private Short statusTmt;
    /**
     * Not persisted. Because the mapping annotations sit on fields, the provider sets statusTmt
     * directly on load without calling setStatusTmt, so this stays null until getStatusTmtEnum
     * computes it.
     */
    @Transient
    private StatusProcessamento statusTmtEnum;
    @Column(name="DESCRICAO_TMT",length=8192)
    private String descricaoTmt;
    @Column(name="DATA_TMT")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date dataTmt;
    @Column(name="LOGIN_INC_TMT",length=30)
    private String loginIncTmt;
    @Column(name="DTA_INC_TMT")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date dtaIncTmt;
    @Column(name="LOGIN_ALT_TMT")
    private String loginAltTmt;
    @Column(name="DTA_ALT_TMT")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date dtaAltTmt;
    /**
     * Second join column of grProtocoloIss; as with codEmpTmt, only this field writes it to the
     * table.
     */
    @Column(name = "COD_PRT_TMT")
    private Long codPrtTmt;
    /**
     * Both join columns are insertable and updatable false, so assigning grProtocoloIss never
     * changes the stored link; it only reflects the protocol named by codEmpTmt and codPrtTmt.
     * EAGER fetch loads that protocol together with every tramite.
     */
    @JoinColumns({@JoinColumn(name = "COD_EMP_TMT", referencedColumnName = "COD_EMP_PRT", insertable = false, updatable = false),
    @JoinColumn(name = "COD_PRT_TMT", referencedColumnName = "COD_PRT", insertable = false, updatable = false)})
    @ManyToOne(fetch = FetchType.EAGER)
    private GrProtocoloIss grProtocoloIss;
    
    public GrProtocoloIssTramite(){
        
    }
    
    /**
     * Sets the association but not codPrtTmt, so COD_PRT_TMT is stored as null on insert unless
     * the caller also calls setCodPrtTmt.
     */
    public GrProtocoloIssTramite(int codEmpTmt, GrProtocoloIss grProtocoloIss){
        this.codEmpTmt = codEmpTmt;
        this.grProtocoloIss = grProtocoloIss;
    }

    public int getCodEmpTmt() {
        return codEmpTmt;
    }

    public void setCodEmpTmt(int codEmpTmt) {
        this.codEmpTmt = codEmpTmt;
    }

    public Long getCodTmt() {
        return codTmt;
    }

    public void setCodTmt(Long codTmt) {
        this.codTmt = codTmt;
    }

    public Short getStatusTmt() {
        return statusTmt;
    }

    /**
     * Recomputes the enum copy on every assignment so both representations agree.
     */
    public void setStatusTmt(Short statusTmt) {
        this.statusTmt = statusTmt;
        this.statusTmtEnum = StatusProcessamento.of(statusTmt);
    }

    public StatusProcessamento getStatusTmtEnum() {
        // The lazy fill covers rows loaded by the provider, where the setter was bypassed; a null
        // statusTmt yields null.
        if (statusTmtEnum == null && statusTmt != null) {
            statusTmtEnum = StatusProcessamento.of(statusTmt);
        }
        return statusTmtEnum;
    }

    /**
     * Requires a status: if getStatusTmtEnum returns null, this call throws NullPointerException.
     */
    public String getStatusTmtEnumDescricao() {
        return getStatusTmtEnum().getDescricao();
    }

    /**
     * The argument must be non-null, since its id is read at once to update the stored column.
     */
    public void setStatusTmtEnum(StatusProcessamento statusTmtEnum) {
        this.statusTmtEnum = statusTmtEnum;
        this.statusTmt = statusTmtEnum.getId();
    }

    public String getDescricaoTmt() {
        return descricaoTmt;
    }

    public void setDescricaoTmt(String descricaoTmt) {
        this.descricaoTmt = descricaoTmt;
    }

    public Date getDataTmt() {
        return dataTmt;
    }

    public void setDataTmt(Date dataTmt) {
        this.dataTmt = dataTmt;
    }

    public String getLoginIncTmt() {
        return loginIncTmt;
    }

    public void setLoginIncTmt(String loginIncTmt) {
        this.loginIncTmt = loginIncTmt;
    }

    public Date getDtaIncTmt() {
        return dtaIncTmt;
    }

    public void setDtaIncTmt(Date dtaIncTmt) {
        this.dtaIncTmt = dtaIncTmt;
    }

    public String getLoginAltTmt() {
        return loginAltTmt;
    }

    public void setLoginAltTmt(String loginAltTmt) {
        this.loginAltTmt = loginAltTmt;
    }

    public Date getDtaAltTmt() {
        return dtaAltTmt;
    }

    public void setDtaAltTmt(Date dtaAltTmt) {
        this.dtaAltTmt = dtaAltTmt;
    }

    public Long getCodPrtTmt() {
        return codPrtTmt;
    }

    public void setCodPrtTmt(Long codPrtTmt) {
        this.codPrtTmt = codPrtTmt;
    }

    public GrProtocoloIss getGrProtocoloIss() {
        return grProtocoloIss;
    }

    public void setGrProtocoloIss(GrProtocoloIss grProtocoloIss) {
        this.grProtocoloIss = grProtocoloIss;
    }

    /**
     * Returns null until the entity has been persisted and the sequence has assigned codTmt.
     */
    @Override
    public Object getChavePrimaria() {
        return codTmt;
    }
}
