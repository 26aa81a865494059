/*
 * Maps a row of GR_CADATIVIBPT, holding national, state and municipal rates, a synchronization
 * timestamp and audit fields, and links it to an LiAtividadeibpt row. The is* methods decide
 * whether the synchronization or the last alteration falls inside the current semester, comparing
 * against semester start dates from Utils. getStatusAtualizacao turns those checks into a status
 * message. Identity comes only from the embedded key, which getChavePrimaria hands to the generic
 * base class. Lifecycle callbacks fill the audit fields.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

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
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_CADATIVIBPT")
public class GrCadativibpt extends POJOGenerico {

    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected GrCadativibptPK grCadativibptPK;
    @Size(max = 1)
    @Column(name = "FONTEIBPT_GAI")
    private String fonteibptGai;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_GAI")
    private String loginIncGai;
    @Column(name = "DTA_INC_GAI")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncGai;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_GAI")
    private String loginAltGai;
    @Column(name = "DTA_ALT_GAI")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltGai;
    @Column(name = "ALIQUOTANACIONAL_GAI")
    private Double aliquotanacionalGai;
    @Column(name = "ALIQUOTAESTADUAL_GAI")
    private Double aliquotaestadualGai;
    @Column(name = "ALIQUOTAMUNICIPAL_GAI")
    private Double aliquotamunicipalGai;
    @Column(name = "DATA_SINCRONIZACAO_GAI")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataSincronizacaoGai;
    /**
     * These join columns reuse the company and code columns of the embedded key and are read-only.
     * The stored link therefore follows the key, not the liAtividadeibpt field.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_GAI", referencedColumnName = "COD_EMP_IBPT", insertable = false, updatable = false),
        @JoinColumn(name = "COD_IBPT_GAI", referencedColumnName = "COD_IBPT", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiAtividadeibpt liAtividadeibpt;

    public GrCadativibpt() {
    }

    public GrCadativibpt(GrCadativibptPK grCadativibptPK) {
        this.grCadativibptPK = grCadativibptPK;
    }

    public GrCadativibpt(int codEmpGai, int codIbptGai, String codCntGai) {
        this.grCadativibptPK = new GrCadativibptPK(codEmpGai, codIbptGai, codCntGai);
    }

    public GrCadativibptPK getGrCadativibptPK() {
        return grCadativibptPK;
    }

    public void setGrCadativibptPK(GrCadativibptPK grCadativibptPK) {
        this.grCadativibptPK = grCadativibptPK;
    }

    public String getFonteibptGai() {
        return fonteibptGai;
    }

    public void setFonteibptGai(String fonteibptGai) {
        this.fonteibptGai = fonteibptGai;
    }

    public String getLoginIncGai() {
        return loginIncGai;
    }

    public void setLoginIncGai(String loginIncGai) {
        this.loginIncGai = loginIncGai;
    }

    public Date getDtaIncGai() {
        return dtaIncGai;
    }

    public void setDtaIncGai(Date dtaIncGai) {
        this.dtaIncGai = dtaIncGai;
    }

    public String getLoginAltGai() {
        return loginAltGai;
    }

    public void setLoginAltGai(String loginAltGai) {
        this.loginAltGai = loginAltGai;
    }

    public Date getDtaAltGai() {
        return dtaAltGai;
    }

    public void setDtaAltGai(Date dtaAltGai) {
        this.dtaAltGai = dtaAltGai;
    }

    public LiAtividadeibpt getLiAtividadeibpt() {
        return liAtividadeibpt;
    }

    public void setLiAtividadeibpt(LiAtividadeibpt liAtividadeibpt) {
        this.liAtividadeibpt = liAtividadeibpt;
    }

    public Double getAliquotanacionalGai() {
        return aliquotanacionalGai;
    }

    public void setAliquotanacionalGai(Double aliquotanacionalGai) {
        this.aliquotanacionalGai = aliquotanacionalGai;
    }

    public Double getAliquotaestadualGai() {
        return aliquotaestadualGai;
    }

    public void setAliquotaestadualGai(Double aliquotaestadualGai) {
        this.aliquotaestadualGai = aliquotaestadualGai;
    }

    public Double getAliquotamunicipalGai() {
        return aliquotamunicipalGai;
    }

    public void setAliquotamunicipalGai(Double aliquotamunicipalGai) {
        this.aliquotamunicipalGai = aliquotamunicipalGai;
    }

    public Date getDataSincronizacaoGai() {
        return dataSincronizacaoGai;
    }

    public void setDataSincronizacaoGai(Date dataSincronizacaoGai) {
        this.dataSincronizacaoGai = dataSincronizacaoGai;
    }

    /**
     * A null synchronization date returns false. Otherwise Utils.isSegundoSemestre picks which
     * semester start to compare against, and Date.after is strict. For example, during the second
     * semester, a synchronization stamped exactly at the second-semester start date still counts
     * as not synchronized.
     */
    public boolean isSincronizado() {
        return getDataSincronizacaoGai() != null ? Utils.isSegundoSemestre() ? getDataSincronizacaoGai().after(Utils.getDataInicioSegundoSemestre()) : getDataSincronizacaoGai().after(Utils.getDataInicioPrimeiroSemestre()) : Boolean.FALSE;
    }

    /**
     * This applies the same semester test to the alteration date. The PreUpdate callback stamps
     * that date on every update, so any update made this semester counts as a manual
     * configuration, including one that only changed the synchronization date.
     */
    public boolean isAtualizadoManual() {
        return (getDtaAltGai() != null) ? Utils.isSegundoSemestre() ? getDtaAltGai().after(Utils.getDataInicioSegundoSemestre()) : getDtaAltGai().after(Utils.getDataInicioPrimeiroSemestre()) : Boolean.FALSE;
    }

    public boolean isFonteIbpt() {
        return isSincronizado() ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * True when neither the synchronization nor the alteration happened this semester. It does not
     * look at whether any rate is filled in.
     */
    public boolean isVigenciaVencida() {
        return !this.isSincronizado() && !isAtualizadoManual();
    }

    /**
     * Only the municipal and national rates must be non-null and non-zero according to
     * Utils.isNullOrZero. The state rate is never checked.
     */
    public boolean isAliquotaConfigurada() {
        return !Utils.isNullOrZero(aliquotamunicipalGai) && !Utils.isNullOrZero(aliquotanacionalGai) ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Checks run in priority order: synchronized, then manually altered, then missing rates, then
     * out of date. For example, with no synchronization date, an alteration before the semester
     * start and a municipal rate of 0, the result is "Não configurada". If both required rates are
     * set instead, it becomes "Fora de vigência".
     */
    public String getStatusAtualizacao() {

        return isSincronizado() ? "Sincronizada em ".concat(Formatacao.getDataHoraFormatada(getDataSincronizacaoGai())) :
                isAtualizadoManual() ? "Configurada manualmente em ".concat(Formatacao.getDataHoraFormatada(getDtaAltGai())) :
                        !isAliquotaConfigurada() ? "Não configurada" : "Fora de vigência";

    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (grCadativibptPK != null ? grCadativibptPK.hashCode() : 0);
        return hash;
    }

    /**
     * Equality rests only on the embedded key. Two instances whose keys are both null are equal.
     */
    @Override
    public boolean equals(Object object) {

        if (!(object instanceof GrCadativibpt)) {
            return false;
        }
        GrCadativibpt other = (GrCadativibpt) object;
        if ((this.grCadativibptPK == null && other.grCadativibptPK != null) || (this.grCadativibptPK != null && !this.grCadativibptPK.equals(other.grCadativibptPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.GrCadativibpt[ grCadativibptPK=" + grCadativibptPK + " ]";
    }

    /**
     * Runs before insert and replaces any caller-supplied inclusion date and login with the
     * current time and a fixed login string.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncGai(new Date());
        setLoginIncGai("ISSWEB");
    }

    /**
     * Runs before every update. Because isAtualizadoManual reads the date set here, every update
     * changes the reported status.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        setDtaAltGai(new Date());
        setLoginAltGai("ISSWEB");
    }

    @Override
    public Object getChavePrimaria() {
        return getGrCadativibptPK();
    }

}
