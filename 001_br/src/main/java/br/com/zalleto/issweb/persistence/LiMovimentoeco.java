/*
 * Maps one row of the LI_MOVIMENTOECO table, keyed by the embedded two-int LiMovimentoecoPK, and
 * adds derived read-only views for display and permission checks. Status text comes from
 * tipoescrituraMec and origin text from origemMec through OrigemMovimentoEnum. Deletion
 * eligibility combines the key, the escritura type and a month cutoff computed from the current
 * clock. JPA lifecycle callbacks stamp the inclusion and alteration audit fields with the current
 * time and a fixed login before each insert or update, overwriting whatever the caller set.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.TipoEscrituraMecEnum;
import br.com.zalleto.issweb.vo.ResumoMovimentoVO;
import br.com.zalleto.util.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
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
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_MOVIMENTOECO" , catalog = "", schema = "")
public class LiMovimentoeco extends POJOGenerico {
    private static final long serialVersionUID = 1L;
    /**
     * Composite key that may be null until set; getLiMovimentoecoPK creates an empty one on first
     * access, but hashCode, equals and the permission checks read the field directly.
     */
    @EmbeddedId
    protected LiMovimentoecoPK liMovimentoecoPK;
    @Basic(optional = false)
    @NotNull
    @Column(name = "CADASTRO_MEC")
    private String cadastroMec;
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_CNT_MEC")
    private String codCntMec;
    /**
     * Overwritten with the current date by atualizarDataInclusao on insert, so a value set before
     * persisting is not kept.
     */
    @Column(name = "DATALANCA_MEC")
    @Temporal(TemporalType.DATE)
    private Date datalancaMec;
    @Column(name = "COD_MOD_MEC")
    private int codModMec;
    @Size(max = 1)
    @Column(name = "TP_MEC")
    private String tpMec;
    @Column(name = "MES_MEC")
    private Integer mesMec;
    @Column(name = "ANO_MEC")
    private Integer anoMec;
    @Size(max = 10)
    @Column(name = "ORIGEM_MEC")
    private String origemMec;
    @Size(max = 50)
    @Column(name = "TIPOESCRITURA_MEC")
    private String tipoescrituraMec;
    /**
     * Only the value "S" counts as closed in isFechado; any other value, including null, reads as
     * open.
     */
    @Size(max = 1)
    @Column(name = "FECHADO_MEC")
    private String fechadoMec;
    @Column(name = "DATAFECHADO_MEC")
    @Temporal(TemporalType.DATE)
    private Date datafechadoMec;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_MEC")
    private String loginIncMec;
    @Column(name = "DTA_INC_MEC")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncMec;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_MEC")
    private String loginAltMec;
    @Column(name = "DTA_ALT_MEC")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltMec;
    @Column(name = "CODIGO_PRT_MEC")
    private Integer codigoPrtMec;
    /**
     * Writable copy of COD_PRT_MEC; the grProtocoloIss join maps the same column read-only, so
     * changing the protocol link means setting this field and the key's company, not the
     * association.
     */
    @Column(name = "COD_PRT_MEC")
    private Long codPrtMec;
    /**
     * Joins on protocol code and company with both columns non-insertable and non-updatable,
     * because COD_PRT_MEC and COD_EMP_MEC are already written through codPrtMec and the embedded
     * key.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_PRT_MEC", referencedColumnName = "COD_PRT", insertable = false, updatable = false),
        @JoinColumn(name = "COD_EMP_MEC", referencedColumnName = "COD_EMP_PRT", insertable = false, updatable = false)})
    @ManyToOne
    private GrProtocoloIss grProtocoloIss;

    /**
     * Not persisted; callers fill it for display, and it is empty again after the entity is
     * reloaded.
     */
    @Transient
    private ResumoMovimentoVO resumo;
    @Transient
    private List<Integer> movimentosList;

    public LiMovimentoeco() {
    }

    public LiMovimentoeco(LiMovimentoecoPK liMovimentoecoPK) {
        this.liMovimentoecoPK = liMovimentoecoPK;
    }

    public LiMovimentoeco(int codEmpMec, int codMec) {
        this.liMovimentoecoPK = new LiMovimentoecoPK(codEmpMec, codMec);
    }

    public LiMovimentoeco(LiMovimentoecoPK liMovimentoecoPK, String cadastroMec) {
        this.liMovimentoecoPK = liMovimentoecoPK;
        this.cadastroMec = cadastroMec;
    }

    /**
     * Leaves the key null; a later getLiMovimentoecoPK call supplies an empty key whose ints
     * default to 0.
     */
    public LiMovimentoeco(String cadastroMec, int codModMec, String tpMec) {
        this.cadastroMec = cadastroMec;
        this.codModMec = codModMec;
        this.tpMec = tpMec;
    }

    public LiMovimentoeco(LiMovimentoecoPK liMovimentoecoPK, Integer anoMec, Integer mesMec, String fechado) {
        this.liMovimentoecoPK = liMovimentoecoPK;
        this.anoMec = anoMec;
        this.mesMec = mesMec;
        this.fechadoMec = fechado;
    }

    public LiMovimentoeco(int codEmpMec, int codMec, int ano, int mes, String tipoescritura, String tipoMec) {
        this.liMovimentoecoPK = new LiMovimentoecoPK(codEmpMec, codMec);
        this.anoMec = ano;
        this.mesMec = mes;
        this.tipoescrituraMec = tipoescritura;
        this.tpMec = tipoMec;
    }

    /**
     * Delegates to the six-argument constructor for key, period and types, then adds cadastro and
     * module code.
     */
    public LiMovimentoeco(int codEmpMec, int codMec, int ano, int mes, String tipoescritura, String tipoMec, String cadastro, int codMod) {
        this(codEmpMec, codMec, ano, mes, tipoescritura, tipoMec);
        this.cadastroMec = cadastro;
        this.codModMec = codMod;
    }

    public LiMovimentoeco(int codEmpMec, int codMec, String tipoEscritura, String tipoMec, String origemMec) {
        this.liMovimentoecoPK = new LiMovimentoecoPK(codEmpMec, codMec);
        this.tipoescrituraMec = tipoEscritura;
        this.tpMec = tipoMec;
        this.origemMec = origemMec;
    }

    /**
     * Lazily creates an empty key so callers can set its parts without a null check; this mutates
     * the entity, so afterwards hashCode and equals see a non-null key.
     */
    public LiMovimentoecoPK getLiMovimentoecoPK() {
        if (this.liMovimentoecoPK == null) {
            this.liMovimentoecoPK = new LiMovimentoecoPK();
        }
        return this.liMovimentoecoPK;
    }

    public void setLiMovimentoecoPK(LiMovimentoecoPK liMovimentoecoPK) {
        this.liMovimentoecoPK = liMovimentoecoPK;
    }

    public String getCadastroMec() {
        return cadastroMec;
    }

    public void setCadastroMec(String cadastroMec) {
        this.cadastroMec = cadastroMec;
    }

    public Date getDatalancaMec() {
        return datalancaMec;
    }

    public void setDatalancaMec(Date datalancaMec) {
        this.datalancaMec = datalancaMec;
    }

    public String getTpMec() {
        return tpMec;
    }

    public void setTpMec(String tpMec) {
        this.tpMec = tpMec;
    }

    public Integer getMesMec() {
        return mesMec;
    }

    public void setMesMec(Integer mesMec) {
        this.mesMec = mesMec;
    }

    public Integer getAnoMec() {
        return anoMec;
    }

    public void setAnoMec(Integer anoMec) {
        this.anoMec = anoMec;
    }

    public String getOrigemMec() {
        return origemMec;
    }

    public void setOrigemMec(String origemMec) {
        this.origemMec = origemMec;
    }

    public String getTipoescrituraMec() {
        return tipoescrituraMec;
    }

    public void setTipoescrituraMec(String tipoescrituraMec) {
        this.tipoescrituraMec = tipoescrituraMec;
    }

    public String getFechadoMec() {
        return fechadoMec;
    }

    public void setFechadoMec(String fechadoMec) {
        this.fechadoMec = fechadoMec;
    }

    public Date getDatafechadoMec() {
        return datafechadoMec;
    }

    public void setDatafechadoMec(Date datafechadoMec) {
        this.datafechadoMec = datafechadoMec;
    }

    public String getLoginIncMec() {
        return loginIncMec;
    }

    public void setLoginIncMec(String loginIncMec) {
        this.loginIncMec = loginIncMec;
    }

    public Date getDtaIncMec() {
        return dtaIncMec;
    }

    public void setDtaIncMec(Date dtaIncMec) {
        this.dtaIncMec = dtaIncMec;
    }

    public String getLoginAltMec() {
        return loginAltMec;
    }

    public void setLoginAltMec(String loginAltMec) {
        this.loginAltMec = loginAltMec;
    }

    public Date getDtaAltMec() {
        return dtaAltMec;
    }

    public void setDtaAltMec(Date dtaAltMec) {
        this.dtaAltMec = dtaAltMec;
    }

    public int getCodModMec() {
        return codModMec;
    }

    public void setCodModMec(int codModMec) {
        this.codModMec = codModMec;
    }

    public String getCodCntMec() {
        return codCntMec;
    }

    public void setCodCntMec(String codCntMec) {
        this.codCntMec = codCntMec;
    }

    public String getMes() {
        return Meses.getMeses(getMesMec()).getDescricao();
    }

    public Integer getCodigoPrtMec() {
        return codigoPrtMec;
    }

    public void setCodigoPrtMec(Integer codigoPrtMec) {
        this.codigoPrtMec = codigoPrtMec;
    }

    public Long getCodPrtMec() {
        return codPrtMec;
    }

    public void setCodPrtMec(Long codPrtMec) {
        this.codPrtMec = codPrtMec;
    }

    public GrProtocoloIss getGrProtocoloIss() {
        return grProtocoloIss;
    }

    public void setGrProtocoloIss(GrProtocoloIss grProtocoloIss) {
        this.grProtocoloIss = grProtocoloIss;
    }

    public ResumoMovimentoVO getResumo() {
        return resumo;
    }

    public void setResumo(ResumoMovimentoVO resumo) {
        this.resumo = resumo;
    }

    public List<Integer> getMovimentosList() {
        return movimentosList;
    }

    public void setMovimentosList(List<Integer> movimentosList) {
        this.movimentosList = movimentosList;
    }

    /**
     * Null or empty origemMec gives an empty string; otherwise the code is resolved through
     * OrigemMovimentoEnum to its description.
     */
    public String getOrigemMovimento() {
        return !Utils.isNullOrEmpty(origemMec) ? OrigemMovimentoEnum.get(origemMec).getDescricao() : "";
    }

    public boolean isFechado() {
        return "S".equals(fechadoMec);
    }

    /**
     * Builds display text from tipoescrituraMec: empty for null or empty, the stored text itself
     * for the two literal values, a fixed sentence for each of four TipoEscrituraMecEnum
     * constants, and the raw stored value for any other constant.
     */
    public String getSituacao() {
        if (Utils.isNullOrEmpty(tipoescrituraMec)) {
            return "";
        } else if (" - ".equals(tipoescrituraMec) || "Aguardando confirmação - nenhuma nota fiscal emitida no período".equals(tipoescrituraMec)) {
            return tipoescrituraMec;
        } else {
            switch (TipoEscrituraMecEnum.get(tipoescrituraMec)) {
                case NORMAL:
                    return "Movimento normal - nota fiscal emitida nesse período";
                case COMPLEMENTAR:
                    return "Movimento complementar - nota fiscal emitida nesse período";
                case SEM_MOVIMENTO:
                    return "Sem movimentação - declarado que não houve nota fiscal emitida";
                case INFORMATIVO:
                    return "Informativo - nota fiscal emitida, mas apenas para efeito informativo";
                default:
                    return tipoescrituraMec;
            }
        }
    }

    /**
     * True only for an entity with a key whose tipoescrituraMec equals the
     * waiting-for-confirmation text that getSituacao also passes through verbatim.
     */
    public boolean isPendenteConfirmacao() {
        return (liMovimentoecoPK != null && !Utils.isNullOrEmpty(tipoescrituraMec) && "Aguardando confirmação - nenhuma nota fiscal emitida no período".equals(tipoescrituraMec));
    }

    /**
     * Deletion requires a key with nonzero codMec, the SEM_MOVIMENTO sigla as escritura type, and
     * a period not before the cutoff. Because of short-circuiting, isForaLimite runs only when the
     * earlier checks pass, and then a null anoMec or mesMec throws NullPointerException on
     * unboxing.
     */
    public boolean isPodeExcluir() {
        return liMovimentoecoPK != null && !Utils.isNullOrZero(liMovimentoecoPK.getCodMec()) && TipoEscrituraMecEnum.SEM_MOVIMENTO.getSigla().equals(tipoescrituraMec) && !isForaLimite();
    }

    /**
     * Compares month-level anchors: both calendars set DAY_OF_MONTH to 0, which rolls back to the
     * last day of the previous month, and set the same time fields, so only year and month decide.
     * Run in June of year Y, the cutoff is the last day of April; month 4 of Y anchors at the last
     * day of March and is outside the limit, while month 5 anchors at the last day of April and
     * stays within.
     */
    private boolean isForaLimite(){
        Calendar dataLimite = Calendar.getInstance();
        // Stepping back one month before applying day 0 puts the cutoff two month-ends back, so
        // the previous month and later remain within the limit.
        dataLimite.add(Calendar.MONTH, -1);
        dataLimite.set(Calendar.DAY_OF_MONTH, 0);
        dataLimite.set(Calendar.HOUR, 0);
        dataLimite.set(Calendar.MINUTE, 0);
        dataLimite.set(Calendar.SECOND, 0);
        dataLimite.set(Calendar.MILLISECOND, 0);

        Calendar dataMovimento = Calendar.getInstance();
        dataMovimento.set(Calendar.YEAR, anoMec);
        // mesMec is 1-based while Calendar.MONTH is 0-based, hence the minus one.
        dataMovimento.set(Calendar.MONTH, mesMec - 1);
        dataMovimento.set(Calendar.DAY_OF_MONTH, 0);
        dataMovimento.set(Calendar.HOUR, 0);
        dataMovimento.set(Calendar.MINUTE, 0);
        dataMovimento.set(Calendar.SECOND, 0);
        dataMovimento.set(Calendar.MILLISECOND, 0);

        // The comparison is strict, so a movement whose anchor equals the cutoff is still inside
        // the limit.
        return dataMovimento.getTimeInMillis() < dataLimite.getTimeInMillis();
    }

    /**
     * Hash depends only on the key, consistent with equals; a null key hashes to 0.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (liMovimentoecoPK != null ? liMovimentoecoPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiMovimentoeco)) {
            return false;
        }
        LiMovimentoeco other = (LiMovimentoeco) object;
        // Two entities with null keys compare equal, and an entity with a key never equals one
        // without a key; all other fields are ignored.
        if ((this.liMovimentoecoPK == null && other.liMovimentoecoPK != null) || (this.liMovimentoecoPK != null && !this.liMovimentoecoPK.equals(other.liMovimentoecoPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiMovimentoeco[ liMovimentoecoPK=" + liMovimentoecoPK + " ]";
    }

    /**
     * Exposes the key through the POJOGenerico contract; because it goes through the lazy getter,
     * it never returns null.
     */
    @Override
    public Object getChavePrimaria() {
        return getLiMovimentoecoPK();
    }

    /**
     * Runs before insert: sets the creation timestamp and launch date to now and the inclusion
     * login to the fixed "ISSWEB" value, replacing anything the caller set.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        this.setDtaIncMec(new Date());
        this.setDatalancaMec(new Date());
        this.setLoginIncMec("ISSWEB");
    }

    /**
     * Runs before each update, stamping alteration time and login; the inclusion fields are left
     * as they were.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        this.setDtaAltMec(new Date());
        this.setLoginAltMec("ISSWEB");
    }

}
