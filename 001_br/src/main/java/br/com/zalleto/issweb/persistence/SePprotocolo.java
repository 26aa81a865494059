/*
 * Maps one row of the SE_PPROTOCOLO table as a JPA entity whose identity is the embedded
 * three-part SePprotocoloPK, and nearly every other member is a column field with a getter, a
 * setter and Bean Validation length limits. Equality, hashing, toString and getChavePrimaria
 * depend only on that key, so two instances with equal keys stand for the same row whatever their
 * other fields hold. The JPA provider calls the two lifecycle callbacks at the end before an
 * insert or an update, and they stamp the audit time and login fields. The GrContribuintes link is
 * read-only, and the SePtramite list is never persisted.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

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
import javax.validation.constraints.Size;

@Entity
@Table(name = "SE_PPROTOCOLO")
public class SePprotocolo extends POJOGenerico implements Serializable {

    /**
     * Holds codEmpPrt, codigoPrt and exercicioPrt, and drives equals and hashCode below. Set it
     * through a constructor or setSePprotocoloPK before the entity is persisted or placed in a
     * hashed collection. Changing it while the entity sits in a HashSet or HashMap moves its hash,
     * and the entity can no longer be found there.
     */
    @EmbeddedId
    protected SePprotocoloPK sePprotocoloPK;

    @Column(name = "TIPO_PRT")
    private Integer tipoPrt;

    @Size(max = 30)
    @Column(name = "CHAVE_WEB_PRT")
    private String chaveWebPrt;

    @Size(max = 10)
    @Column(name = "PROTOCOLO_PRT")
    private String protocoloPrt;

    @Size(max = 4)
    @Column(name = "ANOAPENSO_PRT")
    private String anoapensoPrt;

    @Column(name = "CODIGOAPENSO_PRT")
    private Integer codigoapensoPrt;

    private static final long serialVersionUID = 1L;

    /**
     * Mapped as DATE, so any time-of-day part of the Date is dropped when stored; the time of day
     * is kept separately in horaPrt, which is mapped as TIME and loses the calendar part instead.
     */
    @Column(name = "DATA_PRT")
    @Temporal(TemporalType.DATE)
    private Date dataPrt;
    @Column(name = "HORA_PRT")
    @Temporal(TemporalType.TIME)
    private Date horaPrt;
    @Size(max = 60)
    @Column(name = "RESPONSAVEL_PRT", length = 60)
    private String responsavelPrt;
    @Size(max = 250)
    @Column(name = "ASSUNTO_PRT", length = 250)
    private String assuntoPrt;
    @Size(max = 10)
    @Column(name = "TEMPO_PRT", length = 10)
    private String tempoPrt;
    @Size(max = 4000)
    @Column(name = "DADOS_PRT", length = 0)
    private String dadosPrt;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_PRT", length = 30)
    private String loginIncPrt;
    /**
     * Inclusion timestamp with both date and time. atualizarDataInclusao overwrites it on every
     * persist, so a value set by a caller before the insert is lost.
     */
    @Column(name = "DTA_INC_PRT")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncPrt;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_PRT", length = 30)
    private String loginAltPrt;
    /**
     * Alteration timestamp. atualizarDataAlteracao overwrites it before each update; it stays null
     * from the insert until the first update.
     */
    @Column(name = "DTA_ALT_PRT")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltPrt;
    @Size(max = 1)
    @Column(name = "MATERIA_PRT", length = 1)
    private String materiaPrt;
    @Size(max = 15)
    @Column(name = "MATERIA_TIPO_PRT", length = 15)
    private String materiaTipoPrt;
    @Size(max = 15)
    @Column(name = "MATERIA_SUB_PRT", length = 15)
    private String materiaSubPrt;
    @Column(name = "SETOR_PRT")
    private Integer setorPrt;
    @Size(max = 15)
    @Column(name = "PNUMERO_PRT", length = 15)
    private String pnumeroPrt;
    @Size(max = 4)
    @Column(name = "PANO_PRT", length = 4)
    private String panoPrt;
    @Size(max = 10)
    @Column(name = "PVARA_PRT", length = 10)
    private String pvaraPrt;
    @Size(max = 30)
    @Column(name = "PPARECER_PRT", length = 30)
    private String pparecerPrt;
    @Size(max = 1)
    @Column(name = "SIGILO_PRT", length = 1)
    private String sigiloPrt;
    @Size(max = 15)
    @Column(name = "NCONTRATO", length = 15)
    private String ncontrato;
    @Column(name = "DTA_VENC_CONT")
    @Temporal(TemporalType.DATE)
    private Date dtaVencCont;
    @Size(max = 15)
    @Column(name = "NCONVENIO", length = 15)
    private String nconvenio;
    @Column(name = "DTA_VENC_CONV")
    @Temporal(TemporalType.DATE)
    private Date dtaVencConv;
    @Column(name = "DTA_DISTR")
    @Temporal(TemporalType.DATE)
    private Date dtaDistr;
    @Column(name = "DTA_JUNTA")
    @Temporal(TemporalType.DATE)
    private Date dtaJunta;
    @Column(name = "DTA_SITACAO")
    @Temporal(TemporalType.DATE)
    private Date dtaSitacao;
    @Column(name = "DTA_VENC_PROC")
    @Temporal(TemporalType.DATE)
    private Date dtaVencProc;
    @Column(name = "VLR_CAUSA", precision = 15, scale = 15)
    private Double vlrCausa;
    @Column(name = "VLR_ALCADA", precision = 15, scale = 15)
    private Double vlrAlcada;
    @Column(name = "COD_MOD_SIA")
    private Integer codModSia;
    @Size(max = 25)
    @Column(name = "COD_CAD_SIA", length = 25)
    private String codCadSia;
    /**
     * INTERESSADO_PRT is also a join column of grContribuintes below. This String field is the
     * writable mapping of that column, so pointing the row at another GrContribuintes record means
     * changing this value; the company side comes from the key's codEmpPrt.
     */
    @Size(max = 25)
    @Column(name = "INTERESSADO_PRT", length = 25)
    private String interessadoPrt;
    /**
     * Many-to-one link that matches COD_EMP_PRT and INTERESSADO_PRT against COD_EMP_CNT and
     * COD_CNT. Both join columns are insertable=false and updatable=false, so calling
     * setGrContribuintes alone never changes what is stored. The link follows the key and
     * interessadoPrt when the row is next loaded.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_PRT", referencedColumnName = "COD_EMP_CNT", insertable = false, updatable = false),
        @JoinColumn(name = "INTERESSADO_PRT", referencedColumnName = "COD_CNT", insertable = false, updatable = false)})
    @ManyToOne
    private GrContribuintes grContribuintes;
    /**
     * JPA neither stores nor loads this list, so it stays null unless a caller fills it through
     * setSePtramiteList. It is not part of equals or hashCode.
     */
    @Transient
    private List<SePtramite> sePtramiteList;

    public SePprotocolo() {
    }

    public SePprotocolo(SePprotocoloPK sePprotocoloPK) {
        this.sePprotocoloPK = sePprotocoloPK;
    }

    public SePprotocolo(int codEmpPrt, int codigoPrt, String exercicioPrt) {
        this.sePprotocoloPK = new SePprotocoloPK(codEmpPrt, codigoPrt, exercicioPrt);
    }

    public SePprotocoloPK getSePprotocoloPK() {
        return sePprotocoloPK;
    }

    /**
     * Builds the key from its three parts and also sets dataPrt and horaPrt. codigoProtocolo is
     * unboxed into the key's int parameter, so passing null throws NullPointerException.
     */
    public SePprotocolo(int codEmp, Integer codigoProtocolo, String exercicio, Date dataPrt, Date horaPrt) {
        this.sePprotocoloPK = new SePprotocoloPK(codEmp, codigoProtocolo, exercicio);
        this.dataPrt = dataPrt;
        this.horaPrt = horaPrt;
    }

    public Integer getTipoPrt() {
        return tipoPrt;
    }

    public void setTipoPrt(Integer tipoPrt) {
        this.tipoPrt = tipoPrt;
    }

    public void setSePprotocoloPK(SePprotocoloPK sePprotocoloPK) {
        this.sePprotocoloPK = sePprotocoloPK;
    }

    public Date getDataPrt() {
        return dataPrt;
    }

    public void setDataPrt(Date dataPrt) {
        this.dataPrt = dataPrt;
    }

    public Date getHoraPrt() {
        return horaPrt;
    }

    public void setHoraPrt(Date horaPrt) {
        this.horaPrt = horaPrt;
    }

    public String getResponsavelPrt() {
        return responsavelPrt;
    }

    public void setResponsavelPrt(String responsavelPrt) {
        this.responsavelPrt = responsavelPrt;
    }

    public String getAssuntoPrt() {
        return assuntoPrt;
    }

    public void setAssuntoPrt(String assuntoPrt) {
        this.assuntoPrt = assuntoPrt;
    }

    public String getTempoPrt() {
        return tempoPrt;
    }

    public void setTempoPrt(String tempoPrt) {
        this.tempoPrt = tempoPrt;
    }

    public String getDadosPrt() {
        return dadosPrt;
    }

    public void setDadosPrt(String dadosPrt) {
        this.dadosPrt = dadosPrt;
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

    public String getMateriaPrt() {
        return materiaPrt;
    }

    public void setMateriaPrt(String materiaPrt) {
        this.materiaPrt = materiaPrt;
    }

    public String getMateriaTipoPrt() {
        return materiaTipoPrt;
    }

    public void setMateriaTipoPrt(String materiaTipoPrt) {
        this.materiaTipoPrt = materiaTipoPrt;
    }

    public String getMateriaSubPrt() {
        return materiaSubPrt;
    }

    public void setMateriaSubPrt(String materiaSubPrt) {
        this.materiaSubPrt = materiaSubPrt;
    }

    public Integer getSetorPrt() {
        return setorPrt;
    }

    public void setSetorPrt(Integer setorPrt) {
        this.setorPrt = setorPrt;
    }

    public String getPnumeroPrt() {
        return pnumeroPrt;
    }

    public void setPnumeroPrt(String pnumeroPrt) {
        this.pnumeroPrt = pnumeroPrt;
    }

    public String getPanoPrt() {
        return panoPrt;
    }

    public void setPanoPrt(String panoPrt) {
        this.panoPrt = panoPrt;
    }

    public String getPvaraPrt() {
        return pvaraPrt;
    }

    public void setPvaraPrt(String pvaraPrt) {
        this.pvaraPrt = pvaraPrt;
    }

    public String getPparecerPrt() {
        return pparecerPrt;
    }

    public void setPparecerPrt(String pparecerPrt) {
        this.pparecerPrt = pparecerPrt;
    }

    public String getSigiloPrt() {
        return sigiloPrt;
    }

    public void setSigiloPrt(String sigiloPrt) {
        this.sigiloPrt = sigiloPrt;
    }

    public String getNcontrato() {
        return ncontrato;
    }

    public void setNcontrato(String ncontrato) {
        this.ncontrato = ncontrato;
    }

    public Date getDtaVencCont() {
        return dtaVencCont;
    }

    public void setDtaVencCont(Date dtaVencCont) {
        this.dtaVencCont = dtaVencCont;
    }

    public String getNconvenio() {
        return nconvenio;
    }

    public void setNconvenio(String nconvenio) {
        this.nconvenio = nconvenio;
    }

    public Date getDtaVencConv() {
        return dtaVencConv;
    }

    public void setDtaVencConv(Date dtaVencConv) {
        this.dtaVencConv = dtaVencConv;
    }

    public Date getDtaDistr() {
        return dtaDistr;
    }

    public void setDtaDistr(Date dtaDistr) {
        this.dtaDistr = dtaDistr;
    }

    public Date getDtaJunta() {
        return dtaJunta;
    }

    public void setDtaJunta(Date dtaJunta) {
        this.dtaJunta = dtaJunta;
    }

    public Date getDtaSitacao() {
        return dtaSitacao;
    }

    public void setDtaSitacao(Date dtaSitacao) {
        this.dtaSitacao = dtaSitacao;
    }

    public Date getDtaVencProc() {
        return dtaVencProc;
    }

    public void setDtaVencProc(Date dtaVencProc) {
        this.dtaVencProc = dtaVencProc;
    }

    public Double getVlrCausa() {
        return vlrCausa;
    }

    public void setVlrCausa(Double vlrCausa) {
        this.vlrCausa = vlrCausa;
    }

    public Double getVlrAlcada() {
        return vlrAlcada;
    }

    public void setVlrAlcada(Double vlrAlcada) {
        this.vlrAlcada = vlrAlcada;
    }

    public Integer getCodModSia() {
        return codModSia;
    }

    public void setCodModSia(Integer codModSia) {
        this.codModSia = codModSia;
    }

    public String getCodCadSia() {
        return codCadSia;
    }

    public void setCodCadSia(String codCadSia) {
        this.codCadSia = codCadSia;
    }

    public List<SePtramite> getSePtramiteList() {
        return sePtramiteList;
    }

    public void setSePtramiteList(List<SePtramite> sePtramiteList) {
        this.sePtramiteList = sePtramiteList;
    }

    public GrContribuintes getGrContribuintes() {
        return grContribuintes;
    }

    public void setGrContribuintes(GrContribuintes grContribuintes) {
        this.grContribuintes = grContribuintes;
    }

    public String getInteressadoPrt() {
        return interessadoPrt;
    }

    public void setInteressadoPrt(String interessadoPrt) {
        this.interessadoPrt = interessadoPrt;
    }

    public String getChaveWebPrt() {
        return chaveWebPrt;
    }

    public void setChaveWebPrt(String chaveWebPrt) {
        this.chaveWebPrt = chaveWebPrt;
    }

    public String getProtocoloPrt() {
        return protocoloPrt;
    }

    public void setProtocoloPrt(String protocoloPrt) {
        this.protocoloPrt = protocoloPrt;
    }

    public String getAnoapensoPrt() {
        return anoapensoPrt;
    }

    public void setAnoapensoPrt(String anoapensoPrt) {
        this.anoapensoPrt = anoapensoPrt;
    }

    public Integer getCodigoapensoPrt() {
        return codigoapensoPrt;
    }

    public void setCodigoapensoPrt(Integer codigoapensoPrt) {
        this.codigoapensoPrt = codigoapensoPrt;
    }

    /**
     * Returns an empty string when no key is set; otherwise it returns exercicioPrt, a dash and
     * codigoPrt. For example, exercicioPrt "E1" with codigoPrt 57 gives "E1-57". Once a key
     * exists, its exercicioPrt must be non-null, because concat is called on it directly.
     */
    public String getProtocoloWebService() {
        return this.sePprotocoloPK == null ? "" : getSePprotocoloPK().getExercicioPrt().concat("-").concat(String.valueOf(getSePprotocoloPK().getCodigoPrt()));
    }

    @Override
    public int hashCode() {
        // The hash comes from the key alone and is 0 when the key is null. This matches equals, so
        // entities that are equal always hash alike.
        int hash = 0;
        hash += (sePprotocoloPK != null ? sePprotocoloPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false; a subclass instance can
        // still compare equal.
        if (!(object instanceof SePprotocolo)) {
            return false;
        }
        SePprotocolo other = (SePprotocolo) object;
        // Two entities whose keys are both null count as equal. A non-null key compared with a
        // null one fails inside SePprotocoloPK.equals, through that method's own instanceof test.
        if ((this.sePprotocoloPK == null && other.sePprotocoloPK != null) || (this.sePprotocoloPK != null && !this.sePprotocoloPK.equals(other.sePprotocoloPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.SePprotocolo[ sePprotocoloPK=" + sePprotocoloPK + " ]";
    }

    /**
     * Exposes the embedded key as the generic primary key of POJOGenerico. It returns the same key
     * object as getSePprotocoloPK, so changing the returned key changes this entity's identity.
     */
    @Override
    public Object getChavePrimaria() {
        return getSePprotocoloPK();
    }

    /**
     * The JPA provider calls this just before the first insert. It sets the inclusion time to now
     * and the inclusion login to the fixed value "ISSWEB", replacing anything the caller set.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        this.setDtaIncPrt(new Date());
        this.setLoginIncPrt("ISSWEB");
    }

    /**
     * Called before an update is written. It stamps only the alteration fields and leaves the
     * inclusion fields as they were first written.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        this.setDtaAltPrt(new Date());
        this.setLoginAltPrt("ISSWEB");
    }
}
