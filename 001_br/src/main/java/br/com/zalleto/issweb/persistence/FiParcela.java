/*
 * Maps one row of FI_PARCELA to an object identified by the four-part FiParcelaPK, with one field
 * per column plus three read-only many-to-one links and a cascading list of FiReceitas. Most of
 * the class is plain accessors. criarNovaParcela builds a fresh row with its flag and numeric
 * defaults, after which the caller fills in the key and amounts. The JPA callbacks stamp time and
 * login on insert and on update. Equality, hashing, toString and getChavePrimaria all go through
 * the embedded key alone.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

/**
 * Extends POJOGenerico, whose getChavePrimaria is overridden below to return the embedded key.
 */
@Entity
@Table(name = "FI_PARCELA", catalog = "", schema = "")
public class FiParcela extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Composite key over COD_EMP_PAR, COD_DIV_PAR, PARCELA_PAR and TP_PAR. It stays null after the
     * no-arg constructor and after criarNovaParcela, and while it is null, equals and hashCode
     * treat the instance as keyless.
     */
    @EmbeddedId
    protected FiParcelaPK fiParcelaPK;

    @Column(name = "LIVRO_PAR")
    private Integer livroPar;

    @Column(name = "FOLHA_PAR")
    private Integer folhaPar;

    @Column(name = "INSCRI_PAR")
    private Integer inscriPar;

    /**
     * DATE columns such as this one store only the calendar day; the audit columns DTA_INC_PAR and
     * DTA_ALT_PAR use TIMESTAMP and keep the time as well.
     */
    @Column(name = "DATAINSCRI_PAR")
    @Temporal(TemporalType.DATE)
    private Date datainscriPar;

    @Column(name = "DATAPAGTO_PAR")
    @Temporal(TemporalType.DATE)
    private Date datapagtoPar;

    @Column(name = "DATAMOVIM_PAR")
    @Temporal(TemporalType.DATE)
    private Date datamovimPar;

    @Column(name = "DATAVENCI")
    @Temporal(TemporalType.DATE)
    private Date datavenci;

    /**
     * Size(max = 1) string columns like this one hold one-letter flags. criarNovaParcela sets most
     * of them to "N", and ehminimoPar counts as true only when it is exactly "S".
     */
    @Size(max = 1)
    @Column(name = "MOEDA_PAR")
    private String moedaPar;

    @Column(name = "DATAGERACAO_PAR")
    @Temporal(TemporalType.DATE)
    private Date datageracaoPar;

    @Column(name = "DATAEXEC_PARC")
    @Temporal(TemporalType.DATE)
    private Date dataexecParc;

    /**
     * Also the only writer of SITUACAO_PAR, which the fiSituacao link reads but cannot write.
     * Changing this value is what moves the stored row to another situation.
     */
    @Column(name = "SITUACAO_PAR")
    private Integer situacaoPar;

    @Size(max = 1)
    @Column(name = "CANCELADO_PAR")
    private String canceladoPar;

    @Size(max = 1)
    @Column(name = "PARCE_PAR")
    private String parcePar;

    @Column(name = "DATACANCELA_PAR")
    @Temporal(TemporalType.DATE)
    private Date datacancelaPar;

    @Column(name = "DATAPARCE_PAR")
    @Temporal(TemporalType.DATE)
    private Date dataparcePar;

    @Size(max = 20)
    @Column(name = "PROCESSO_PAR")
    private String processoPar;

    @Size(max = 1)
    @Column(name = "UNICA_PAR")
    private String unicaPar;

    @Size(max = 1)
    @Column(name = "ATIVA_PAR")
    private String ativaPar;

    @Size(max = 1)
    @Column(name = "EXECUTADA_PAR")
    private String executadaPar;

    @Column(name = "SITUACAOANTIGA_PAR")
    private Integer situacaoantigaPar;

    /**
     * Left null by every constructor and by criarNovaParcela, so callers must set the amount
     * themselves.
     */
    @Column(name = "VALOR_PAR")
    private Double valorPar;

    @Size(max = 1)
    @Column(name = "DUPLICADA_PAR")
    private String duplicadaPar;

    @Column(name = "COD_CXA_PAR")
    private Integer codCxaPar;

    @Column(name = "DTCORRECAO_PAR")
    @Temporal(TemporalType.DATE)
    private Date dtcorrecaoPar;

    @Column(name = "COTACAO_PAR")
    private Double cotacaoPar;

    @Size(max = 1)
    @Column(name = "CCAGUA_PAR")
    private String ccaguaPar;

    @Column(name = "VLR_CXA_PAR")
    private Double vlrCxaPar;

    @Column(name = "NCONTA_PAR")
    private Integer ncontaPar;

    @Size(max = 1)
    @Column(name = "DBAUTOMATICO_PAR")
    private String dbautomaticoPar;

    @Size(max = 1)
    @Column(name = "PROTESTADO_PAR")
    private String protestadoPar;

    @Size(max = 1)
    @Column(name = "COBROU_PAR")
    private String cobrouPar;

    @Size(max = 1)
    @Column(name = "GEROUCOBRANCA_PAR")
    private String geroucobrancaPar;

    @Column(name = "NGUIA_PAR")
    private Double nguiaPar;

    @Size(max = 1)
    @Column(name = "GEROUSPC_PAR")
    private String gerouspcPar;

    @Size(max = 1)
    @Column(name = "CONFIRMOUSPC_PAR")
    private String confirmouspcPar;

    @Size(max = 1)
    @Column(name = "GERACONTABIL_PAR")
    private String geracontabilPar;

    @Column(name = "PKEMP_PAR")
    private Integer pkempPar;

    @Column(name = "PKNUMSUB_PAR")
    private Integer pknumsubPar;

    @Column(name = "FICHA_PAR")
    private Integer fichaPar;

    @Size(max = 1)
    @Column(name = "TRANSF_PAR")
    private String transfPar;

    @Column(name = "TPPARORIG_PAR")
    private Integer tpparorigPar;

    /**
     * Overwritten with "ISSWEB" by atualizarDataInclusao just before insert, whatever was set
     * earlier.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_INC_PAR")
    private String loginIncPar;

    @Column(name = "DTA_INC_PAR")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncPar;

    /**
     * Filled with "ISSWEB" by atualizarDataAlteracao before each update, and null on a new
     * instance until then.
     */
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_PAR")
    private String loginAltPar;

    @Column(name = "DTA_ALT_PAR")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltPar;

    @Size(max = 1)
    @Column(name = "GEROUISSWEB_PAR")
    private String gerouisswebPar;

    @Size(max = 70)
    @Column(name = "DESCR_PAR")
    private String descrPar;

    /**
     * Also written to COD_IND_PAR, which the grIndice link reads but cannot write.
     * criarNovaParcela starts it at 1.
     */
    @Column(name = "COD_IND_PAR")
    private Integer codIndPar;

    @Column(name = "FAIXANNUMERO_PAR")
    private Integer faixannumeroPar;

    @Column(name = "NNUMERO_PAR")
    private Double nnumeroPar;

    @Size(max = 1)
    @Column(name = "NOTIFICADO_PAR")
    private String notificadoPar;

    @Column(name = "COD_BCO_PAR")
    private Integer codBcoPar;

    /**
     * Backing column for isInferiorvalorminimo and setInferiorvalorminimo. criarNovaParcela leaves
     * it null, which reads as false.
     */
    @Size(max = 1)
    @Column(name = "EHMINIMO_PAR")
    private String ehminimoPar;

    /**
     * COD_EMP_PAR and COD_DIV_PAR are already written through fiParcelaPK, so this join is
     * non-insertable and non-updatable. The FiDivida row is loaded from the key columns, and
     * setting fiDivida alone does not change which row a stored parcel points at.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_PAR", referencedColumnName = "COD_EMP_DIV", insertable = false, updatable = false),
        @JoinColumn(name = "COD_DIV_PAR", referencedColumnName = "COD_DIV", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private FiDivida fiDivida;

    /**
     * The FiReceitas side owns this relationship through its fiParcela field. With
     * CascadeType.ALL, persist, merge, remove and refresh on a parcel are applied to the entries
     * in this list. The list is null on new instances until it is set.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "fiParcela")
    private List<FiReceitas> fiReceitasList;

    /**
     * Works the same way as fiDivida: COD_EMP_PAR comes from the key and COD_IND_PAR from
     * codIndPar. Keep codIndPar in step with any GrIndice assigned here.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_PAR", referencedColumnName = "COD_EMP_IND", insertable = false, updatable = false),
        @JoinColumn(name = "COD_IND_PAR", referencedColumnName = "COD_IND", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private GrIndice grIndice;

    /**
     * Unlike the other two links, this one is not declared optional = false, so a parcel may have
     * no situation. SITUACAO_PAR itself is written through situacaoPar.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_PAR", referencedColumnName = "COD_EMP_SIT", insertable = false, updatable = false),
        @JoinColumn(name = "SITUACAO_PAR", referencedColumnName = "COD_SIT", insertable = false, updatable = false)})
    @ManyToOne
    private FiSituacao fiSituacao;

    /**
     * JPA needs this no-argument constructor. It leaves every field null, without the defaults
     * that criarNovaParcela applies.
     */
    public FiParcela() {
    }

    /**
     * Builds a parcel for insertion with its flags, zeroed amounts, index code and generation date
     * preset. The key, value, due date and situation stay null for the caller to fill in.
     */
    public static FiParcela criarNovaParcela() {
        FiParcela fiParcela = new FiParcela();

        fiParcela.setMoedaPar("N");
        fiParcela.setCanceladoPar("N");
        fiParcela.setParcePar("N");
        fiParcela.setUnicaPar("N");
        fiParcela.setAtivaPar("N");
        fiParcela.setExecutadaPar("N");
        fiParcela.setDuplicadaPar("N");
        fiParcela.setCcaguaPar("N");
        fiParcela.setDbautomaticoPar("N");
        fiParcela.setProtestadoPar("N");
        fiParcela.setCobrouPar("N");
        fiParcela.setGeroucobrancaPar("N");
        fiParcela.setGerouspcPar("N");
        fiParcela.setConfirmouspcPar("N");
        fiParcela.setGeracontabilPar("N");
        fiParcela.setTransfPar("N");
        // The only flag started at "S" rather than "N".
        fiParcela.setGerouisswebPar("S");

        // Zero rather than null for these three Double columns; valorPar is not touched.
        fiParcela.setCotacaoPar(0.0);
        fiParcela.setNguiaPar(0.0);
        fiParcela.setVlrCxaPar(0.0);
        fiParcela.setCodIndPar(1);
        // Takes the current date and time, but only the day is stored because the column is
        // TemporalType.DATE.
        fiParcela.setDatageracaoPar(new Date());

        // These two values do not survive an insert: atualizarDataInclusao replaces them with a
        // fresh date and "ISSWEB" when the entity is persisted.
        fiParcela.setDtaIncPar(new Date());
        fiParcela.setLoginIncPar(null);

        return fiParcela;
    }

    /**
     * Wraps an existing key; all other columns stay null.
     */
    public FiParcela(FiParcelaPK fiParcelaPK) {
        this.fiParcelaPK = fiParcelaPK;
    }

    /**
     * Builds the key from its four parts and sets nnumeroPar; every other column stays null.
     */
    public FiParcela(int codEmpPar, int codDivPar, int parcelaPar, int tpPar, Double nnumeroPar) {
        this.fiParcelaPK = new FiParcelaPK(codEmpPar, codDivPar, parcelaPar, tpPar);
        this.nnumeroPar = nnumeroPar;
    }

    /**
     * Carries only a situation code and a new FiSituacao holding the description, with no key. Two
     * such instances compare equal under equals because both keys are null.
     */
    public FiParcela(int codSituacao, String descricaoSituacao) {
        this.situacaoPar = codSituacao;
        this.fiSituacao = new FiSituacao(descricaoSituacao);
    }

    public FiParcelaPK getFiParcelaPK() {
        return fiParcelaPK;
    }

    public void setFiParcelaPK(FiParcelaPK fiParcelaPK) {
        this.fiParcelaPK = fiParcelaPK;
    }

    public Integer getLivroPar() {
        return livroPar;
    }

    public void setLivroPar(Integer livroPar) {
        this.livroPar = livroPar;
    }

    public Integer getFolhaPar() {
        return folhaPar;
    }

    public void setFolhaPar(Integer folhaPar) {
        this.folhaPar = folhaPar;
    }

    public Integer getInscriPar() {
        return inscriPar;
    }

    public void setInscriPar(Integer inscriPar) {
        this.inscriPar = inscriPar;
    }

    public Date getDatainscriPar() {
        return datainscriPar;
    }

    public void setDatainscriPar(Date datainscriPar) {
        this.datainscriPar = datainscriPar;
    }

    public Date getDatapagtoPar() {
        return datapagtoPar;
    }

    public void setDatapagtoPar(Date datapagtoPar) {
        this.datapagtoPar = datapagtoPar;
    }

    public Date getDatamovimPar() {
        return datamovimPar;
    }

    public void setDatamovimPar(Date datamovimPar) {
        this.datamovimPar = datamovimPar;
    }

    public Date getDatavenci() {
        return datavenci;
    }

    public void setDatavenci(Date datavenci) {
        this.datavenci = datavenci;
    }

    public String getMoedaPar() {
        return moedaPar;
    }

    public void setMoedaPar(String moedaPar) {
        this.moedaPar = moedaPar;
    }

    public Date getDatageracaoPar() {
        return datageracaoPar;
    }

    public void setDatageracaoPar(Date datageracaoPar) {
        this.datageracaoPar = datageracaoPar;
    }

    public Date getDataexecParc() {
        return dataexecParc;
    }

    public void setDataexecParc(Date dataexecParc) {
        this.dataexecParc = dataexecParc;
    }

    public Integer getSituacaoPar() {
        return situacaoPar;
    }

    public void setSituacaoPar(Integer situacaoPar) {
        this.situacaoPar = situacaoPar;
    }

    public String getCanceladoPar() {
        return canceladoPar;
    }

    public void setCanceladoPar(String canceladoPar) {
        this.canceladoPar = canceladoPar;
    }

    public String getParcePar() {
        return parcePar;
    }

    public void setParcePar(String parcePar) {
        this.parcePar = parcePar;
    }

    public Date getDatacancelaPar() {
        return datacancelaPar;
    }

    public void setDatacancelaPar(Date datacancelaPar) {
        this.datacancelaPar = datacancelaPar;
    }

    public Date getDataparcePar() {
        return dataparcePar;
    }

    public void setDataparcePar(Date dataparcePar) {
        this.dataparcePar = dataparcePar;
    }

    public String getProcessoPar() {
        return processoPar;
    }

    public void setProcessoPar(String processoPar) {
        this.processoPar = processoPar;
    }

    public String getUnicaPar() {
        return unicaPar;
    }

    public void setUnicaPar(String unicaPar) {
        this.unicaPar = unicaPar;
    }

    public String getAtivaPar() {
        return ativaPar;
    }

    public void setAtivaPar(String ativaPar) {
        this.ativaPar = ativaPar;
    }

    public String getExecutadaPar() {
        return executadaPar;
    }

    public void setExecutadaPar(String executadaPar) {
        this.executadaPar = executadaPar;
    }

    public Double getNnumeroPar() {
        return nnumeroPar;
    }

    public void setNnumeroPar(Double nnumeroPar) {
        this.nnumeroPar = nnumeroPar;
    }

    public Integer getSituacaoantigaPar() {
        return situacaoantigaPar;
    }

    public void setSituacaoantigaPar(Integer situacaoantigaPar) {
        this.situacaoantigaPar = situacaoantigaPar;
    }

    public Double getValorPar() {
        return valorPar;
    }

    public void setValorPar(Double valorPar) {
        this.valorPar = valorPar;
    }

    public String getDuplicadaPar() {
        return duplicadaPar;
    }

    public void setDuplicadaPar(String duplicadaPar) {
        this.duplicadaPar = duplicadaPar;
    }

    public Integer getCodCxaPar() {
        return codCxaPar;
    }

    public void setCodCxaPar(Integer codCxaPar) {
        this.codCxaPar = codCxaPar;
    }

    public Date getDtcorrecaoPar() {
        return dtcorrecaoPar;
    }

    public void setDtcorrecaoPar(Date dtcorrecaoPar) {
        this.dtcorrecaoPar = dtcorrecaoPar;
    }

    public Double getCotacaoPar() {
        return cotacaoPar;
    }

    public void setCotacaoPar(Double cotacaoPar) {
        this.cotacaoPar = cotacaoPar;
    }

    public String getCcaguaPar() {
        return ccaguaPar;
    }

    public void setCcaguaPar(String ccaguaPar) {
        this.ccaguaPar = ccaguaPar;
    }

    public Double getVlrCxaPar() {
        return vlrCxaPar;
    }

    public void setVlrCxaPar(Double vlrCxaPar) {
        this.vlrCxaPar = vlrCxaPar;
    }

    public Integer getNcontaPar() {
        return ncontaPar;
    }

    public void setNcontaPar(Integer ncontaPar) {
        this.ncontaPar = ncontaPar;
    }

    public String getDbautomaticoPar() {
        return dbautomaticoPar;
    }

    public void setDbautomaticoPar(String dbautomaticoPar) {
        this.dbautomaticoPar = dbautomaticoPar;
    }

    public String getProtestadoPar() {
        return protestadoPar;
    }

    public void setProtestadoPar(String protestadoPar) {
        this.protestadoPar = protestadoPar;
    }

    public String getCobrouPar() {
        return cobrouPar;
    }

    public void setCobrouPar(String cobrouPar) {
        this.cobrouPar = cobrouPar;
    }

    public String getGeroucobrancaPar() {
        return geroucobrancaPar;
    }

    public void setGeroucobrancaPar(String geroucobrancaPar) {
        this.geroucobrancaPar = geroucobrancaPar;
    }

    public Double getNguiaPar() {
        return nguiaPar;
    }

    public void setNguiaPar(Double nguiaPar) {
        this.nguiaPar = nguiaPar;
    }

    public String getGerouspcPar() {
        return gerouspcPar;
    }

    public void setGerouspcPar(String gerouspcPar) {
        this.gerouspcPar = gerouspcPar;
    }

    public String getConfirmouspcPar() {
        return confirmouspcPar;
    }

    public void setConfirmouspcPar(String confirmouspcPar) {
        this.confirmouspcPar = confirmouspcPar;
    }

    public String getGeracontabilPar() {
        return geracontabilPar;
    }

    public void setGeracontabilPar(String geracontabilPar) {
        this.geracontabilPar = geracontabilPar;
    }

    public Integer getPkempPar() {
        return pkempPar;
    }

    public void setPkempPar(Integer pkempPar) {
        this.pkempPar = pkempPar;
    }

    public Integer getPknumsubPar() {
        return pknumsubPar;
    }

    public void setPknumsubPar(Integer pknumsubPar) {
        this.pknumsubPar = pknumsubPar;
    }

    public Integer getFichaPar() {
        return fichaPar;
    }

    public void setFichaPar(Integer fichaPar) {
        this.fichaPar = fichaPar;
    }

    public String getTransfPar() {
        return transfPar;
    }

    public void setTransfPar(String transfPar) {
        this.transfPar = transfPar;
    }

    public Integer getTpparorigPar() {
        return tpparorigPar;
    }

    public void setTpparorigPar(Integer tpparorigPar) {
        this.tpparorigPar = tpparorigPar;
    }

    public String getLoginIncPar() {
        return loginIncPar;
    }

    public void setLoginIncPar(String loginIncPar) {
        this.loginIncPar = loginIncPar;
    }

    public Date getDtaIncPar() {
        return dtaIncPar;
    }

    public void setDtaIncPar(Date dtaIncPar) {
        this.dtaIncPar = dtaIncPar;
    }

    public String getLoginAltPar() {
        return loginAltPar;
    }

    public void setLoginAltPar(String loginAltPar) {
        this.loginAltPar = loginAltPar;
    }

    public Date getDtaAltPar() {
        return dtaAltPar;
    }

    public void setDtaAltPar(Date dtaAltPar) {
        this.dtaAltPar = dtaAltPar;
    }

    public FiDivida getFiDivida() {
        return fiDivida;
    }

    public void setFiDivida(FiDivida fiDivida) {
        this.fiDivida = fiDivida;
    }

    public List<FiReceitas> getFiReceitasList() {
        return fiReceitasList;
    }

    public void setFiReceitasList(List<FiReceitas> fiReceitasList) {
        this.fiReceitasList = fiReceitasList;
    }

    public String getGerouisswebPar() {
        return gerouisswebPar;
    }

    public void setGerouisswebPar(String gerouisswebPar) {
        this.gerouisswebPar = gerouisswebPar;
    }

    public String getDescrPar() {
        return descrPar;
    }

    public void setDescrPar(String descrPar) {
        this.descrPar = descrPar;
    }

    public Integer getCodIndPar() {
        return codIndPar;
    }

    public void setCodIndPar(Integer codIndPar) {
        this.codIndPar = codIndPar;
    }

    public GrIndice getGrIndice() {
        return grIndice;
    }

    public void setGrIndice(GrIndice grIndice) {
        this.grIndice = grIndice;
    }

    public FiSituacao getFiSituacao() {
        return fiSituacao;
    }

    public void setFiSituacao(FiSituacao fiSituacao) {
        this.fiSituacao = fiSituacao;
    }

    public Integer getFaixannumeroPar() {
        return faixannumeroPar;
    }

    public void setFaixannumeroPar(Integer faixannumeroPar) {
        this.faixannumeroPar = faixannumeroPar;
    }

    public String getNotificadoPar() {
        return notificadoPar;
    }

    public void setNotificadoPar(String notificadoPar) {
        this.notificadoPar = notificadoPar;
    }

    public Integer getCodBcoPar() {
        return codBcoPar;
    }

    public void setCodBcoPar(Integer codBcoPar) {
        this.codBcoPar = codBcoPar;
    }

    public String getEhminimoPar() {
        return ehminimoPar;
    }

    public void setEhminimoPar(String ehminimoPar) {
        this.ehminimoPar = ehminimoPar;
    }

    /**
     * True only for the exact string "S"; null, "N" or any other text, including lowercase "s",
     * give false.
     */
    public boolean isInferiorvalorminimo() {
        return "S".equals(this.ehminimoPar);
    }

    /**
     * Always writes "S" or "N", so after this call ehminimoPar is never null.
     */
    public void setInferiorvalorminimo(boolean inferiorvalorminimo) {
        this.ehminimoPar = (inferiorvalorminimo ? "S" : "N");
    }

    /**
     * Uses only the key, which keeps it consistent with equals; a keyless instance hashes to 0.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (fiParcelaPK != null ? fiParcelaPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof test also rejects null, so equals(null) is false.
        if (!(object instanceof FiParcela)) {
            return false;
        }
        FiParcela other = (FiParcela) object;
        // Two parcels are equal when both keys are null or when this key equals the other's. For
        // instance, two unsaved results of criarNovaParcela are equal and would collapse to one
        // entry in a HashSet.
        if ((this.fiParcelaPK == null && other.fiParcelaPK != null) || (this.fiParcelaPK != null && !this.fiParcelaPK.equals(other.fiParcelaPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the fully qualified class name and the key, not any column values.
        return "br.com.zalleto.issweb.persistence.FiParcela[ fiParcelaPK=" + fiParcelaPK + " ]";
    }

    /**
     * Gives POJOGenerico callers the embedded FiParcelaPK as the identifier; it is null on an
     * instance whose key has not been set.
     */
    @Override
    public Object getChavePrimaria() {
        return getFiParcelaPK();
    }

    /**
     * Runs before the insert and overwrites the inclusion date and login, whether set by
     * criarNovaParcela or by a caller, with the current time and "ISSWEB".
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncPar(new Date());
        setLoginIncPar("ISSWEB");
    }

    /**
     * Runs before each update is flushed. Only the alteration fields change, so the inclusion
     * stamp stays as first written.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        setDtaAltPar(new Date());
        setLoginAltPar("ISSWEB");
    }
}
