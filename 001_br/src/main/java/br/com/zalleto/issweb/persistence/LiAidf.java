/*
 * Maps one LI_AIDF row to a JPA entity keyed by the two-part LiAidfPK. It holds plain columns,
 * read-only links to LiGraficas and LiMobil, and a list of LiAidfitens rows. Both links share
 * COD_EMP_AID with the key, so their stored values come from the key and the plain codGraAid and
 * codMblAid fields, not from the linked objects. The provider calls the two lifecycle callbacks
 * just before insert or update, and they stamp creation or change data. The transient qrCode
 * stream travels with the object but is never stored.
 */
package br.com.zalleto.issweb.persistence;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_AIDF")
public class LiAidf extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until a constructor or setLiAidfPK fills it, or until getLiAidfPK swaps null for an
     * empty key. hashCode and equals read the field directly, so they can still see null.
     */
    @EmbeddedId
    protected LiAidfPK liAidfPK;

    @Size(max = 25)
    @Column(name = "COD_MBL_AID")
    private String codMblAid;

    @Column(name = "NAUTORIZA_AID")
    private Integer nautorizaAid;

    @Column(name = "EXERCICIO_AID")
    private Integer exercicioAid;

    @Column(name = "DATA_AID")
    @Temporal(TemporalType.DATE)
    private Date dataAid;

    @Column(name = "COD_GRA_AID")
    private Integer codGraAid;

    @Size(max = 4000)
    @Column(name = "OBS_AID")
    private String obsAid;

    @Size(max = 1)
    @Column(name = "STATUS_AID")
    private String statusAid;

    @Size(max = 50)
    @Column(name = "NOMEAUTORIZADO_AID")
    private String nomeautorizadoAid;

    @Column(name = "DATAAUTORIZACAO_AID")
    @Temporal(TemporalType.DATE)
    private Date dataautorizacaoAid;

    @Column(name = "DATACANCELA_AID")
    @Temporal(TemporalType.DATE)
    private Date datacancelaAid;

    @Size(max = 4000)
    @Column(name = "MOTIVO_AID")
    private String motivoAid;

    @Size(max = 30)
    @Column(name = "LOGIN_INC_AID")
    private String loginIncAid;

    @Column(name = "DTA_INC_AID")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncAid;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_AID")
    private String loginAltAid;
    @Column(name = "DTA_ALT_AID")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltAid;
    /**
     * The items own the link, and it is written from each item's own key columns. An item added
     * here must therefore carry the same company code and codAid as this record's key. Every
     * cascade operation on this record, such as persist, merge or remove, is passed on to each
     * item in the list.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "liAidf")
    private List<LiAidfitens> liAidfitensList;
    
    /**
     * Read-only mapping: the columns are written from the key and from codGraAid. setLiGraficas
     * only changes the object in memory, so set codGraAid to change the stored link. Loaded
     * eagerly with the record.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_AID", referencedColumnName = "COD_EMP_GRA", insertable = false, updatable = false),
        @JoinColumn(name = "COD_GRA_AID", referencedColumnName = "COD_GRA", insertable = false, updatable = false)
    })
    @ManyToOne(fetch = FetchType.EAGER)
    private LiGraficas liGraficas;
    /**
     * Read-only like liGraficas: the stored link comes from the key's company code and codMblAid.
     * Loaded eagerly with the record.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_AID", referencedColumnName = "COD_EMP_MBL", insertable = false, updatable = false),
        @JoinColumn(name = "COD_MBL_AID", referencedColumnName = "COD_MBL", insertable = false, updatable = false)})
    @ManyToOne(fetch = FetchType.EAGER)
    private LiMobil liMobil;
    
    /**
     * Held in memory only and never read from or written to a column, so a loaded record has null
     * here until setQrCode is called.
     */
    @Transient
    private InputStream qrCode;

    public LiAidf() {
    }

    public LiAidf(LiAidfPK liAidfPK) {
        this.liAidfPK = liAidfPK;
    }

    public LiAidf(int codEmpAid, String codAid) {
        this.liAidfPK = new LiAidfPK(codEmpAid, codAid);
    }

    /**
     * Fills only the key, dataAid, statusAid and a LiGraficas built in memory from the given
     * values. codGraAid itself stays null, so the code reaches only the linked object. dataAid and
     * statusAid are replaced by atualizarDataInclusao if this instance is persisted.
     */
    public LiAidf(int codEmpAid, String codAid, Date dataAid, String statusAid, int codGra, String nomefantasiaGra, String codCnt, String cnpjCnt, String nomeCnt) {
        this.liAidfPK = new LiAidfPK(codEmpAid, codAid);
        this.dataAid = dataAid;
        this.statusAid = statusAid;
        this.liGraficas = new LiGraficas(codEmpAid, codGra, nomefantasiaGra, codCnt, cnpjCnt, nomeCnt);
    }

    /**
     * Same shape as the constructor above, but links a LiMobil with a nested GrContribuintes, both
     * keyed by the same codEmpAid. codMblAid stays null.
     */
    public LiAidf(int codEmpAid, String codAid, Date dataAid, String statusAid, String codMbl, String inscrmMbl, String codCnt, String cnpjCnt, String nomeCnt) {
        this.liAidfPK = new LiAidfPK(codEmpAid, codAid);
        this.dataAid = dataAid;
        this.statusAid = statusAid;
        this.liMobil = new LiMobil(new LiMobilPK(codEmpAid, codMbl), inscrmMbl, new GrContribuintes(new GrContribuintesPK(codEmpAid, codCnt), cnpjCnt, nomeCnt));
    }

    /**
     * Never returns null: a missing key is replaced by an empty LiAidfPK and kept, so callers can
     * set its parts in place on the returned object.
     */
    public LiAidfPK getLiAidfPK() {
        if (liAidfPK == null) {
            this.liAidfPK = new LiAidfPK();
        }
        return liAidfPK;
    }

    public void setLiAidfPK(LiAidfPK liAidfPK) {
        this.liAidfPK = liAidfPK;
    }

    public Integer getNautorizaAid() {
        return nautorizaAid;
    }

    public void setNautorizaAid(Integer nautorizaAid) {
        this.nautorizaAid = nautorizaAid;
    }

    public Integer getExercicioAid() {
        return exercicioAid;
    }

    public void setExercicioAid(Integer exercicioAid) {
        this.exercicioAid = exercicioAid;
    }

    public Date getDataAid() {
        return dataAid;
    }

    public void setDataAid(Date dataAid) {
        this.dataAid = dataAid;
    }

    public String getObsAid() {
        return obsAid;
    }

    public void setObsAid(String obsAid) {
        this.obsAid = obsAid;
    }

    public String getStatusAid() {
        return statusAid;
    }

    public void setStatusAid(String statusAid) {
        this.statusAid = statusAid;
    }

    public String getNomeautorizadoAid() {
        return nomeautorizadoAid;
    }

    public void setNomeautorizadoAid(String nomeautorizadoAid) {
        this.nomeautorizadoAid = nomeautorizadoAid;
    }

    public Date getDataautorizacaoAid() {
        return dataautorizacaoAid;
    }

    public void setDataautorizacaoAid(Date dataautorizacaoAid) {
        this.dataautorizacaoAid = dataautorizacaoAid;
    }

    public Date getDatacancelaAid() {
        return datacancelaAid;
    }

    public void setDatacancelaAid(Date datacancelaAid) {
        this.datacancelaAid = datacancelaAid;
    }

    public String getMotivoAid() {
        return motivoAid;
    }

    public void setMotivoAid(String motivoAid) {
        this.motivoAid = motivoAid;
    }

    public String getLoginIncAid() {
        return loginIncAid;
    }

    public void setLoginIncAid(String loginIncAid) {
        this.loginIncAid = loginIncAid;
    }

    public Date getDtaIncAid() {
        return dtaIncAid;
    }

    public void setDtaIncAid(Date dtaIncAid) {
        this.dtaIncAid = dtaIncAid;
    }

    public String getLoginAltAid() {
        return loginAltAid;
    }

    public void setLoginAltAid(String loginAltAid) {
        this.loginAltAid = loginAltAid;
    }

    public Date getDtaAltAid() {
        return dtaAltAid;
    }

    public void setDtaAltAid(Date dtaAltAid) {
        this.dtaAltAid = dtaAltAid;
    }

    /**
     * Creates and keeps an empty ArrayList on the first call, so items can be added straight to
     * the returned list. A list given to the setter is returned as it was given.
     */
    public List<LiAidfitens> getLiAidfitensList() {
        if (liAidfitensList == null) {
            liAidfitensList = new ArrayList<LiAidfitens>();
        }
        return liAidfitensList;
    }

    public void setLiAidfitensList(List<LiAidfitens> liAidfitensList) {
        this.liAidfitensList = liAidfitensList;
    }

    public Integer getCodGraAid() {
        return codGraAid;
    }

    public void setCodGraAid(Integer codGraAid) {
        this.codGraAid = codGraAid;
    }

    public String getCodMblAid() {
        return codMblAid;
    }

    public void setCodMblAid(String codMblAid) {
        this.codMblAid = codMblAid;
    }

    public LiGraficas getLiGraficas() {
        return liGraficas;
    }

    public void setLiGraficas(LiGraficas liGraficas) {
        this.liGraficas = liGraficas;
    }

    public LiMobil getLiMobil() {
        return liMobil;
    }

    public void setLiMobil(LiMobil liMobil) {
        this.liMobil = liMobil;
    }

    public InputStream getQrCode() {
        return qrCode;
    }

    public void setQrCode(InputStream qrCode) {
        this.qrCode = qrCode;
    }

    /**
     * Uses only the key, and a null key gives 0. A record keyed (1, "A") hashes to the key's 1 +
     * 65 = 66.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (liAidfPK != null ? liAidfPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiAidf)) {
            return false;
        }
        LiAidf other = (LiAidf) object;
        // Fails on a different key, or on a null key against a non-null one. Two records whose
        // keys are both null count as equal.
        if ((this.liAidfPK == null && other.liAidfPK != null) || (this.liAidfPK != null && !this.liAidfPK.equals(other.liAidfPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiAidf[ liAidfPK=" + liAidfPK + " ]";
    }

    /**
     * Runs once before insert. Besides the inclusion time, it replaces dataAid with now and
     * statusAid with "S", whatever a constructor or setter put there. The inclusion login is
     * always the constant "ISSWEB".
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncAid(new Date());
        setDataAid(new Date());
        setStatusAid("S");
        setLoginIncAid("ISSWEB");
    }

    /**
     * Runs before each update is flushed. It touches only the change stamp and login, so the
     * inclusion fields and statusAid keep their values.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {

        setDtaAltAid(new Date());
        setLoginAltAid("ISSWEB");
    }

    /**
     * Goes through getLiAidfPK, so it returns an empty key rather than null when none is set.
     */
    @Override
    public Object getChavePrimaria() {
        return getLiAidfPK();
    }

}
