/*
 * Maps one LI_CADATIVIBPT row, keyed by the embedded LiCadativibptPK, with national, state and
 * municipal rate values, a source flag, audit columns and a synchronization timestamp. The row is
 * linked read-only to a LiAtividadeibpt through two key columns. The status methods build on one
 * another: isSincronizado compares the sync timestamp with the linked record's start of validity,
 * and isAtualizadoManual compares the alteration timestamp with the start of the current semester
 * taken from Utils. getStatusAtualizacao and isVigenciaVencida combine those two checks. The JPA
 * lifecycle callbacks fill the inclusion and alteration audit columns before each insert or
 * update.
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
@Table(name = "LI_CADATIVIBPT")
public class LiCadativibpt extends POJOGenerico {

    private static final long serialVersionUID = 1L;
    /**
     * Composite key. Its COD_EMP_CAI and COD_IBPT_CAI columns are also the join columns of
     * liAtividadeibpt, so changing the key changes which linked row is loaded.
     */
    @EmbeddedId
    protected LiCadativibptPK liCadativibptPK;
    /**
     * Single-character source flag. It is stored as given and never read by the status methods,
     * which use the sync timestamp instead.
     */
    @Size(max = 1)
    @Column(name = "FONTEIBPT_CAI")
    private String fonteibptCai;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_CAI")
    private String loginIncCai;
    /**
     * Inclusion timestamp, set only by atualizarDataInclusao just before the first persist.
     */
    @Column(name = "DTA_INC_CAI")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncCai;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_CAI")
    private String loginAltCai;
    /**
     * Alteration timestamp, set by atualizarDataAlteracao on every JPA update. isAtualizadoManual
     * compares it with the semester start.
     */
    @Column(name = "DTA_ALT_CAI")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltCai;
    @Column(name = "ALIQUOTANACIONAL_CAI")
    private Double aliquotanacionalCai;
    @Column(name = "ALIQUOTAESTADUAL_CAI")
    private Double aliquotaestadualCai;
    @Column(name = "ALIQUOTAMUNICIPAL_CAI")
    private Double aliquotamunicipalCai;
    /**
     * Both join columns are marked insertable and updatable false because the same columns are
     * written through the embedded key. Assigning a different LiAtividadeibpt here does not change
     * the stored key.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_CAI", referencedColumnName = "COD_EMP_IBPT", insertable = false, updatable = false),
        @JoinColumn(name = "COD_IBPT_CAI", referencedColumnName = "COD_IBPT", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiAtividadeibpt liAtividadeibpt;
    /**
     * Moment of the last synchronization. isSincronizado treats null as never synchronized.
     */
    @Column(name = "DATA_SINCRONIZACAO_CAI")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataSincronizacaoCai;

    public LiCadativibpt() {
    }

    public LiCadativibpt(LiCadativibptPK liCadativibptPK) {
        this.liCadativibptPK = liCadativibptPK;
    }

    /**
     * Builds only the key. The rates, source and linked LiAtividadeibpt stay null until set or
     * loaded.
     */
    public LiCadativibpt(int codEmpCai, int codIbptCai, String codMblCai) {
        this.liCadativibptPK = new LiCadativibptPK(codEmpCai, codIbptCai, codMblCai);
    }

    /**
     * Fills the key, rates, source and sync timestamp in one call. The linked LiAtividadeibpt is
     * left null, so the status methods that dereference it need it to be set or loaded first.
     */
    public LiCadativibpt(int codEmpCai, int codIbptCai, String codMblCai, String fonte, Double aliquotaNacional, Double aliquotaEstadual, Double aliquotaMunicipal, Date dataSincronizacaoCai) {
        this.liCadativibptPK = new LiCadativibptPK(codEmpCai, codIbptCai, codMblCai);
        this.fonteibptCai = fonte;
        this.aliquotanacionalCai = aliquotaNacional;
        this.aliquotaestadualCai = aliquotaEstadual;
        this.aliquotamunicipalCai = aliquotaMunicipal;
        this.dataSincronizacaoCai = dataSincronizacaoCai;
    }

    /**
     * Creates an empty key on first access, so callers never receive null. hashCode and equals
     * read the field directly and can still see null.
     */
    public LiCadativibptPK getLiCadativibptPK() {
        if (liCadativibptPK == null) {
            liCadativibptPK = new LiCadativibptPK();
        }
        return liCadativibptPK;
    }

    public void setLiCadativibptPK(LiCadativibptPK liCadativibptPK) {
        this.liCadativibptPK = liCadativibptPK;
    }

    public String getFonteibptCai() {
        return fonteibptCai;
    }

    public void setFonteibptCai(String fonteibptCai) {
        this.fonteibptCai = fonteibptCai;
    }

    public String getLoginIncCai() {
        return loginIncCai;
    }

    public void setLoginIncCai(String loginIncCai) {
        this.loginIncCai = loginIncCai;
    }

    public Date getDtaIncCai() {
        return dtaIncCai;
    }

    public void setDtaIncCai(Date dtaIncCai) {
        this.dtaIncCai = dtaIncCai;
    }

    public String getLoginAltCai() {
        return loginAltCai;
    }

    public void setLoginAltCai(String loginAltCai) {
        this.loginAltCai = loginAltCai;
    }

    public Date getDtaAltCai() {
        return dtaAltCai;
    }

    public void setDtaAltCai(Date dtaAltCai) {
        this.dtaAltCai = dtaAltCai;
    }

    public Double getAliquotanacionalCai() {
        return aliquotanacionalCai;
    }

    public void setAliquotanacionalCai(Double aliquotanacionalCai) {
        this.aliquotanacionalCai = aliquotanacionalCai;
    }

    public Double getAliquotaestadualCai() {
        return aliquotaestadualCai;
    }

    public void setAliquotaestadualCai(Double aliquotaestadualCai) {
        this.aliquotaestadualCai = aliquotaestadualCai;
    }

    public Double getAliquotamunicipalCai() {
        return aliquotamunicipalCai;
    }

    public void setAliquotamunicipalCai(Double aliquotamunicipalCai) {
        this.aliquotamunicipalCai = aliquotamunicipalCai;
    }

    public LiAtividadeibpt getLiAtividadeibpt() {
        return liAtividadeibpt;
    }

    public void setLiAtividadeibpt(LiAtividadeibpt liAtividadeibpt) {
        this.liAtividadeibpt = liAtividadeibpt;
    }

    public Date getDataSincronizacaoCai() {
        return dataSincronizacaoCai;
    }

    public void setDataSincronizacaoCai(Date dataSincronizacaoCai) {
        this.dataSincronizacaoCai = dataSincronizacaoCai;
    }

    /**
     * True when the sync timestamp exists and is not earlier than the linked record's initial
     * validity. For example, validity starting on day 10 with a sync on day 12 gives true, and a
     * sync on day 5 gives false.
     */
    public boolean isSincronizado() {
        return getDataSincronizacaoCai() != null
                && liAtividadeibpt.getVigInicialIbpt() != null
                && liAtividadeibpt.getVigInicialIbpt().compareTo(dataSincronizacaoCai) <= 0;
    }

    /**
     * In the second semester the alteration timestamp must be after the start of that semester;
     * otherwise it must be after the start of the first semester. A null alteration timestamp
     * gives false.
     */
    public boolean isAtualizadoManual() {
        return (getDtaAltCai() != null
                ? (Utils.isSegundoSemestre()
                ? getDtaAltCai().after(Utils.getDataInicioSegundoSemestre())
                : getDtaAltCai().after(Utils.getDataInicioPrimeiroSemestre()))
                : Boolean.FALSE);
    }

    /**
     * The checks are tried in a fixed order: synchronized, then manual, then unconfigured, with
     * "Fora de vigência" as the fallback. A synchronized row therefore never reports its manual
     * change.
     */
    public String getStatusAtualizacao() {
        return (isSincronizado())
                ? "Sincronizada em ".concat(Formatacao.getDataHoraFormatada(getDataSincronizacaoCai())) : (isAtualizadoManual())
                ? "Configurada manualmente em ".concat(Formatacao.getDataHoraFormatada(getDtaAltCai())) : (!isAliquotaConfigurada() ? "Não configurada" : "Fora de vigência");
    }

    /**
     * Returns the same result as isSincronizado.
     */
    public boolean isFonteIbpt() {
        return (isSincronizado())
                ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Not expired when the row is synchronized and the linked final validity is today or later, or
     * when it was altered manually this semester. Every other case counts as expired, including a
     * synchronized row whose final validity has passed.
     */
    public boolean isVigenciaVencida() {
        return (isSincronizado()
                && (liAtividadeibpt.getVigFinalIbpt().compareTo(new Date()) >= 0))
                ? Boolean.FALSE : (isAtualizadoManual()
                        ? Boolean.FALSE : Boolean.TRUE);
    }

    /**
     * Requires both the municipal and national rates to pass Utils.isNullOrZero as false. The
     * state rate is not checked, so a zero state rate still counts as configured.
     */
    public boolean isAliquotaConfigurada() {
        return (Utils.isNullOrZero(aliquotamunicipalCai) || Utils.isNullOrZero(aliquotanacionalCai))
                ? Boolean.FALSE : Boolean.TRUE;
    }

    /**
     * Hashes only the key, so the hash changes if the key is replaced after the entity is put in a
     * hash-based collection.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (liCadativibptPK != null ? liCadativibptPK.hashCode() : 0);
        return hash;
    }

    /**
     * Compares only the keys. Two instances whose key fields are both null are equal, and subclass
     * instances are accepted by the instanceof check.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiCadativibpt)) {
            return false;
        }
        LiCadativibpt other = (LiCadativibpt) object;
        if ((this.liCadativibptPK == null && other.liCadativibptPK != null) || (this.liCadativibptPK != null && !this.liCadativibptPK.equals(other.liCadativibptPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiCadativibpt[ liCadativibptPK=" + liCadativibptPK + " ]";
    }

    /**
     * Runs before insert and stamps the current time with the fixed login "ISSWEB", overwriting
     * any value a caller set.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncCai(new Date());
        setLoginIncCai("ISSWEB");
    }

    /**
     * Runs before every JPA update, including updates made during synchronization, so any
     * persisted change refreshes the alteration timestamp.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        setDtaAltCai(new Date());
        setLoginAltCai("ISSWEB");
    }

    /**
     * Goes through the lazy getter, so the generic primary-key accessor never returns null.
     */
    @Override
    public Object getChavePrimaria() {
        return this.getLiCadativibptPK();
    }

}
