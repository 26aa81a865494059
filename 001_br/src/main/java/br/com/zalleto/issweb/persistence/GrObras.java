/*
 * Maps one row of GR_OBRAS as a JPA entity whose identity is the three-part GrObrasPK embedded
 * key. Most fields are plain columns with bean-validation size limits. Four many-to-one links, to
 * GrLogra, GrBairro, CepTipologia and CepTitulacao, are read-only views over join columns that
 * these links never write. getEndereco reads three of those links plus nroObr to build a one-line
 * address. equals, hashCode, toString and getChavePrimaria all work from the key alone, and
 * getGrObrasPK creates an empty key on first call so callers always get an object to fill.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

/**
 * The mapping annotations sit on the fields, so the JPA provider reads and writes the fields
 * directly rather than going through the getters and setters below.
 */
@Entity
@Table(name = "GR_OBRAS")
public class GrObras extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The no-argument constructor leaves this null. JPA fills it on load, and getGrObrasPK
     * replaces a null with an empty key whose three parts are 0.
     */
    @EmbeddedId
    protected GrObrasPK grObrasPK;
    @Size(max = 256)
    @Column(name = "NOME_OBR", length = 256)
    private String nomeObr;
    @Size(max = 100)
    @Column(name = "RESPEXEC_OBR", length = 100)
    private String respexecObr;
    /**
     * TemporalType.DATE keeps only the calendar day, so any time part set on dtaInicObr or
     * dtaFimObr is not stored. The sync and audit dates below use TIMESTAMP and keep the time.
     */
    @Column(name = "DTA_INIC_OBR")
    @Temporal(TemporalType.DATE)
    private Date dtaInicObr;
    @Column(name = "DTA_FIM_OBR")
    @Temporal(TemporalType.DATE)
    private Date dtaFimObr;
    @Column(name = "PROTOCOLO_OBR")
    private Integer protocoloObr;
    @Size(max = 4)
    @Column(name = "EXERCPRT_OBR", length = 4)
    private String exercprtObr;
    @Column(name = "NROUNID_OBR")
    private Integer nrounidObr;
    @Size(max = 25)
    @Column(name = "COD_CAD_OBR", length = 25)
    private String codCadObr;
    /**
     * The size limit exists only as a validation rule, with no column length. getEndereco appends
     * this value after a comma.
     */
    @Size(max = 10)
    @Column(name = "NRO_OBR")
    private String nroObr;
    @Size(max = 100)
    @Column(name = "COMPL_OBR", length = 100)
    private String complObr;
    @Size(max = 25)
    @Column(name = "CEP_OBR", length = 25)
    private String cepObr;
    @Size(max = 100)
    @Column(name = "LOGRAE_OBR", length = 100)
    private String lograeObr;
    @Size(max = 10)
    @Column(name = "NROE_OBR", length = 10)
    private String nroeObr;
    @Size(max = 25)
    @Column(name = "CEPE_OBR", length = 25)
    private String cepeObr;
    @Size(max = 100)
    @Column(name = "COMPLE_OBR", length = 100)
    private String compleObr;
    @Size(max = 100)
    @Column(name = "BAIRROE_OBR", length = 100)
    private String bairroeObr;
    @Size(max = 2)
    @Column(name = "UFE_OBR", length = 2)
    private String ufeObr;
    @Column(name = "COD_SITU_OBR")
    private Integer codSituObr;
    @Size(max = 25)
    @Column(name = "NARTOBRA_OBR", length = 25)
    private String nartobraObr;
    @Size(max = 25)
    @Column(name = "NRRTOBRA_OBR", length = 25)
    private String nrrtobraObr;
    @Size(max = 25)
    @Column(name = "NARTPROJ_OBR", length = 25)
    private String nartprojObr;
    @Size(max = 25)
    @Column(name = "NRRTPROJ_OBR", length = 25)
    private String nrrtprojObr;
    @Size(max = 25)
    @Column(name = "NINDFISCAL_OBR", length = 25)
    private String nindfiscalObr;
    /**
     * A one-character column held as a String, so null stays possible.
     */
    @Size(max = 1)
    @Column(name = "RQBOMBEIRO_OBR", length = 1)
    private String rqbombeiroObr;
    @Size(max = 25)
    @Column(name = "NROPRJBOMB_OBR", length = 25)
    private String nroprjbombObr;
    @Size(max = 1)
    @Column(name = "RQCETESB_OBR", length = 1)
    private String rqcetesbObr;
    @Size(max = 25)
    @Column(name = "NROLICCETESB_OBR", length = 25)
    private String nroliccetesbObr;
    @Size(max = 10)
    @Column(name = "LOGINSINCSOP_OBR", length = 10)
    private String loginsincsopObr;
    @Column(name = "DTSINCSOP_OBR")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtsincsopObr;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_OBR", length = 30)
    private String loginIncObr;
    @Column(name = "DTA_INC_OBR")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncObr;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_OBR", length = 30)
    private String loginAltObr;
    @Column(name = "DTA_ALT_OBR")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltObr;
    /**
     * Both join columns are read-only here, so setGrLogra changes only the in-memory link. The
     * stored COD_EMP_OBR and COD_LOG_OBR values decide which GrLogra is loaded. COD_EMP_OBR is
     * also written through GrObrasPK, which is why the links that reuse it do not write it.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_OBR", referencedColumnName = "COD_EMP_LOG", insertable = false, updatable = false),
        @JoinColumn(name = "COD_LOG_OBR", referencedColumnName = "COD_LOG", insertable = false, updatable = false)})
    @ManyToOne
    private GrLogra grLogra;
    /**
     * Shares COD_EMP_OBR with the key and with grLogra. Like grLogra it is read-only, so the
     * stored COD_BAI_OBR decides the loaded GrBairro, not setGrBairro. getEndereco does not use
     * this link.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_OBR", referencedColumnName = "COD_EMP_BAI", insertable = false, updatable = false),
        @JoinColumn(name = "COD_BAI_OBR", referencedColumnName = "COD_BAI", insertable = false, updatable = false)})
    @ManyToOne
    private GrBairro grBairro;
    /**
     * A single-column read-only link. getEndereco uses its abbreviation as the first word of the
     * address.
     */
    @JoinColumn(name = "COD_TIPLOG_OBR", referencedColumnName = "COD_TIP_CEP", insertable = false, updatable = false)
    @ManyToOne
    private CepTipologia cepTipologia;
    /**
     * Read-only like the links above. In getEndereco its abbreviation follows the tipologia
     * abbreviation.
     */
    @JoinColumn(name = "COD_TITLOG_OBR", referencedColumnName = "COD_TIT", insertable = false, updatable = false)
    @ManyToOne
    private CepTitulacao cepTitulacao;



    /**
     * JPA needs this constructor to create instances on load; the key stays null until it is set.
     */
    public GrObras() {
    }

    /**
     * Keeps the given key object without copying it, so later changes to that object show up in
     * this entity.
     */
    public GrObras(GrObrasPK grObrasPK) {
        this.grObrasPK = grObrasPK;
    }

    /**
     * Builds a fresh key from the three parts, passed in the same order the GrObrasPK constructor
     * takes them.
     */
    public GrObras(int codEmpObr, int codObr, int exercicioObr) {
        this.grObrasPK = new GrObrasPK(codEmpObr, codObr, exercicioObr);
    }

    /**
     * Same as the three-part constructor, and also stores numeroArt in nartobraObr.
     */
    public GrObras(int codEmpObr, int codObr, int exercicioObr, String numeroArt) {
        this.grObrasPK = new GrObrasPK(codEmpObr, codObr, exercicioObr);
        this.nartobraObr = numeroArt;
    }

    /**
     * Never returns null: a missing key is replaced by one with all parts 0, and that key is kept.
     * The call therefore changes state. For a keyless entity, hashCode goes from 0 to 6388711, the
     * GrObrasPK hash of three zeros.
     */
    public GrObrasPK getGrObrasPK() {
        if (grObrasPK == null) {
            grObrasPK = new GrObrasPK();
        }
        return grObrasPK;
    }

    public void setGrObrasPK(GrObrasPK grObrasPK) {
        this.grObrasPK = grObrasPK;
    }

    public String getNomeObr() {
        return nomeObr;
    }

    public void setNomeObr(String nomeObr) {
        this.nomeObr = nomeObr;
    }

    public String getRespexecObr() {
        return respexecObr;
    }

    public void setRespexecObr(String respexecObr) {
        this.respexecObr = respexecObr;
    }

    public Date getDtaInicObr() {
        return dtaInicObr;
    }

    public void setDtaInicObr(Date dtaInicObr) {
        this.dtaInicObr = dtaInicObr;
    }

    public Date getDtaFimObr() {
        return dtaFimObr;
    }

    public void setDtaFimObr(Date dtaFimObr) {
        this.dtaFimObr = dtaFimObr;
    }

    public Integer getProtocoloObr() {
        return protocoloObr;
    }

    public void setProtocoloObr(Integer protocoloObr) {
        this.protocoloObr = protocoloObr;
    }

    public String getExercprtObr() {
        return exercprtObr;
    }

    public void setExercprtObr(String exercprtObr) {
        this.exercprtObr = exercprtObr;
    }

    public Integer getNrounidObr() {
        return nrounidObr;
    }

    public void setNrounidObr(Integer nrounidObr) {
        this.nrounidObr = nrounidObr;
    }

    public String getCodCadObr() {
        return codCadObr;
    }

    public void setCodCadObr(String codCadObr) {
        this.codCadObr = codCadObr;
    }

    public String getNroObr() {
        return nroObr;
    }

    public void setNroObr(String nroObr) {
        this.nroObr = nroObr;
    }

    public String getComplObr() {
        return complObr;
    }

    public void setComplObr(String complObr) {
        this.complObr = complObr;
    }

    public String getCepObr() {
        return cepObr;
    }

    public void setCepObr(String cepObr) {
        this.cepObr = cepObr;
    }

    public String getLograeObr() {
        return lograeObr;
    }

    public void setLograeObr(String lograeObr) {
        this.lograeObr = lograeObr;
    }

    public String getNroeObr() {
        return nroeObr;
    }

    public void setNroeObr(String nroeObr) {
        this.nroeObr = nroeObr;
    }

    public String getCepeObr() {
        return cepeObr;
    }

    public void setCepeObr(String cepeObr) {
        this.cepeObr = cepeObr;
    }

    public String getCompleObr() {
        return compleObr;
    }

    public void setCompleObr(String compleObr) {
        this.compleObr = compleObr;
    }

    public String getBairroeObr() {
        return bairroeObr;
    }

    public void setBairroeObr(String bairroeObr) {
        this.bairroeObr = bairroeObr;
    }

    public String getUfeObr() {
        return ufeObr;
    }

    public void setUfeObr(String ufeObr) {
        this.ufeObr = ufeObr;
    }

    public Integer getCodSituObr() {
        return codSituObr;
    }

    public void setCodSituObr(Integer codSituObr) {
        this.codSituObr = codSituObr;
    }

    public String getNartobraObr() {
        return nartobraObr;
    }

    public void setNartobraObr(String nartobraObr) {
        this.nartobraObr = nartobraObr;
    }

    public String getNrrtobraObr() {
        return nrrtobraObr;
    }

    public void setNrrtobraObr(String nrrtobraObr) {
        this.nrrtobraObr = nrrtobraObr;
    }

    public String getNartprojObr() {
        return nartprojObr;
    }

    public void setNartprojObr(String nartprojObr) {
        this.nartprojObr = nartprojObr;
    }

    public String getNrrtprojObr() {
        return nrrtprojObr;
    }

    public void setNrrtprojObr(String nrrtprojObr) {
        this.nrrtprojObr = nrrtprojObr;
    }

    public String getNindfiscalObr() {
        return nindfiscalObr;
    }

    public void setNindfiscalObr(String nindfiscalObr) {
        this.nindfiscalObr = nindfiscalObr;
    }

    public String getRqbombeiroObr() {
        return rqbombeiroObr;
    }

    public void setRqbombeiroObr(String rqbombeiroObr) {
        this.rqbombeiroObr = rqbombeiroObr;
    }

    public String getNroprjbombObr() {
        return nroprjbombObr;
    }

    public void setNroprjbombObr(String nroprjbombObr) {
        this.nroprjbombObr = nroprjbombObr;
    }

    public String getRqcetesbObr() {
        return rqcetesbObr;
    }

    public void setRqcetesbObr(String rqcetesbObr) {
        this.rqcetesbObr = rqcetesbObr;
    }

    public String getNroliccetesbObr() {
        return nroliccetesbObr;
    }

    public void setNroliccetesbObr(String nroliccetesbObr) {
        this.nroliccetesbObr = nroliccetesbObr;
    }

    public String getLoginsincsopObr() {
        return loginsincsopObr;
    }

    public void setLoginsincsopObr(String loginsincsopObr) {
        this.loginsincsopObr = loginsincsopObr;
    }

    public Date getDtsincsopObr() {
        return dtsincsopObr;
    }

    public void setDtsincsopObr(Date dtsincsopObr) {
        this.dtsincsopObr = dtsincsopObr;
    }

    public String getLoginIncObr() {
        return loginIncObr;
    }

    public void setLoginIncObr(String loginIncObr) {
        this.loginIncObr = loginIncObr;
    }

    public Date getDtaIncObr() {
        return dtaIncObr;
    }

    public void setDtaIncObr(Date dtaIncObr) {
        this.dtaIncObr = dtaIncObr;
    }

    public String getLoginAltObr() {
        return loginAltObr;
    }

    public void setLoginAltObr(String loginAltObr) {
        this.loginAltObr = loginAltObr;
    }

    public Date getDtaAltObr() {
        return dtaAltObr;
    }

    public void setDtaAltObr(Date dtaAltObr) {
        this.dtaAltObr = dtaAltObr;
    }

    public CepTipologia getCepTipologia() {
        return cepTipologia;
    }

    public void setCepTipologia(CepTipologia cepTipologia) {
        this.cepTipologia = cepTipologia;
    }

    public CepTitulacao getCepTitulacao() {
        return cepTitulacao;
    }

    public void setCepTitulacao(CepTitulacao cepTitulacao) {
        this.cepTitulacao = cepTitulacao;
    }

    public GrBairro getGrBairro() {
        return grBairro;
    }

    public void setGrBairro(GrBairro grBairro) {
        this.grBairro = grBairro;
    }

    public GrLogra getGrLogra() {
        return grLogra;
    }

    public void setGrLogra(GrLogra grLogra) {
        this.grLogra = grLogra;
    }
    
    /**
     * Joins the non-empty parts in this order: tipologia abbreviation, titulacao abbreviation,
     * street name from grLogra, then ", " and nroObr. Parts "T", "X", "N" with number "10" give "T
     * X N, 10". With no street name the result is "T X , 10", and with nothing set it is the empty
     * string.
     */
    public String getEndereco() {
        StringBuilder sb = new StringBuilder();
        // A null link, a null abbreviation and an empty abbreviation are all skipped; a value made
        // only of spaces is not skipped and is appended.
        if (this.getCepTipologia() != null && this.getCepTipologia().getAbreTipCep() != null && !"".equals(this.getCepTipologia().getAbreTipCep())) {
            sb.append(this.getCepTipologia().getAbreTipCep()).append(" ");
        }
        if (this.getCepTitulacao() != null && this.getCepTitulacao().getAbreTit()!= null && !"".equals(this.getCepTitulacao().getAbreTit())) {
            sb.append(this.getCepTitulacao().getAbreTit()).append(" ");
        }
        if (this.getGrLogra() != null && this.getGrLogra().getNomeLog() != null && !"".equals(this.getGrLogra().getNomeLog())) {
            sb.append(this.getGrLogra().getNomeLog());
        }
        // Only null is tested here, so an empty nroObr still appends a trailing ", ".
        if (this.getNroObr()!= null) {
            sb.append(", ").append(this.getNroObr());
        }        
        return sb.toString();
    }
    
    

    /**
     * Hashes the key alone, which keeps the result consistent with equals. An entity with no key
     * hashes to 0.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (grObrasPK != null ? grObrasPK.hashCode() : 0);
        return hash;
    }

    /**
     * Accepts any GrObras, subclasses included, through instanceof, and compares only keys. Two
     * entities with equal keys but different column values are equal, and two entities that both
     * have null keys are equal too.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof GrObras)) {
            return false;
        }
        GrObras other = (GrObras) object;
        // The first half catches the case where this key is null and the other is not. The second
        // half delegates to GrObrasPK.equals, which also returns false when the other key is null.
        if ((this.grObrasPK == null && other.grObrasPK != null) || (this.grObrasPK != null && !this.grObrasPK.equals(other.grObrasPK))) {
            return false;
        }
        return true;
    }

    /**
     * Shows only the key, rendered through GrObrasPK.toString.
     */
    @Override
    public String toString() {
        return "GrObras[ grObrasPK=" + grObrasPK + " ]";
    }

    /**
     * Goes through getGrObrasPK, so it returns an empty key rather than null when none is set.
     */
    @Override
    public Object getChavePrimaria() {
        return getGrObrasPK();
    }
}
