/*
 * JPA entity for table LI_NOTAFISCAL_NACIONAL that holds one extra row of national NFS-e data per
 * note, keyed by the same company-and-note composite key as LiNotafiscal. It stores tax
 * classification codes, foreign-trade details, event and construction-site addresses, the access
 * key and the transmission status. Most coded columns are kept as raw Strings and paired with
 * typed accessors: the getter converts through the enum's static of(...), and the setter writes
 * back the enum's codigo. Before the first insert, prePersist copies the key from the linked
 * LiNotafiscal when no key was set. Two transient fields carry a currency value object and a
 * municipality string that are never saved.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.enums.nfsenac.MecanismoComercioExteriorPrestador;
import br.com.zalleto.issweb.enums.nfsenac.MecanismoComercioExteriorTomador;
import br.com.zalleto.issweb.enums.nfsenac.ModoPrestacaoExportacao;
import br.com.zalleto.issweb.enums.nfsenac.RegimeApuracaoSimples;
import br.com.zalleto.issweb.enums.nfsenac.SituacaoTributariaPisCofins;
import br.com.zalleto.issweb.enums.nfsenac.StatusEnvioNotaNacional;
import br.com.zalleto.issweb.enums.nfsenac.TipoImunidadeIssqn;
import br.com.zalleto.issweb.enums.nfsenac.TipoRetencaoPisCofinsCsll;
import br.com.zalleto.issweb.enums.nfsenac.VinculoOperacaoBens;
import br.com.zalleto.issweb.enums.nfsenac.VinculoPartesExportacao;
import br.com.zalleto.issweb.vo.MoedaVO;

import java.util.Date;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.Size;

/**
 * The two key columns COD_EMP_NFN and COD_NFS_NFN are written only through pk. The LiNotafiscal
 * join reuses the same columns as read-only, so the key must be set or copied before insert for
 * the row to point at its parent note.
 */
@Entity
@Table(name = "LI_NOTAFISCAL_NACIONAL")
public class LiNotafiscalNacional {

    /**
     * Maps the key class's fields codEmpNfs and codNfs onto this table's column names. This lets
     * the same LiNotafiscalPK type identify both tables, which is what lets prePersist assign the
     * parent's key object directly.
     */
    @EmbeddedId
    @AttributeOverrides({
        @AttributeOverride(name = "codEmpNfs", column = @Column(name = "COD_EMP_NFN")),
        @AttributeOverride(name = "codNfs", column = @Column(name = "COD_NFS_NFN"))
    })
    protected LiNotafiscalPK pk;
    @Column(name = "NDFE_NFN")
    private Long ndfeNfn;
    @Column(name = "TP_IMUNIDADE_NFN")
    private String tpImunidadeNfn;
    @Column(name = "PROVEXT_PREST_NFN")
    private String provextPrestNfn;
    @Column(name = "CPOSTEXT_INTER_NFN")
    private String cpostextInterNfn;
    @Column(name = "SIT_TRIB_PISCOFINS_NFN")
    private String sitTribPiscofinsNfn;
    @Column(name = "TP_RET_PISCOFINS_NFN")
    private String tpRetPiscofinsNfn;
    @Column(name = "MDPRESTACAO_COMEXT_NFN")
    private String mdprestacaoComextNfn;
    @Column(name = "VINCPREST_COMEXT_NFN")
    private String vincprestComextNfn;
    @Column(name = "TPMOEDA_COMEXT_NFN")
    private String tpmoedaComextNfn;
    @Column(name = "VSERVMOEDA_COMEXT_NFN")
    private Double vservmoedaComextNfn;
    @Column(name = "MECAFPREST_COMEXT_NFN")
    private String mecafprestComextNfn;
    @Column(name = "MECAFTOMA_COMEXT_NFN")
    private String mecaftomaComextNfn;
    @Column(name = "VINCMOVBENS_COMEXT_NFN")
    private String vincmovbensComextNfn;
    @Column(name = "NDI_COMEXT_NFN")
    private String ndiComextNfn;
    @Column(name = "NRE_COMEXT_NFN")
    private String nreComextNfn;
    /**
     * Bean Validation limits this code to a single character when validation runs. The JPA column
     * mapping itself does not enforce it.
     */
    @Column(name = "MDIC_COMEXT_NFN")
    @Size(max = 1)
    private String mdicComextNfn;
    @Column(name = "REGAPTRIB_SN_NFN")
    private String regaptribSnNfn;
    @Size(max = 30)
    @Column(name = "ID_EVTO_NFN")
    private String idEvtoNfn;
    @Size(max = 255)
    @Column(name = "NOME_EVTO_NFN")
    private String nomeEvtoNfn;
    /**
     * TemporalType.DATE keeps only the calendar date, so any time-of-day part of the Date is
     * dropped on save. The same applies to the end date below.
     */
    @Column(name = "DATAINI_EVTO_NFN")
    @Temporal(TemporalType.DATE)
    private Date datainiEvtoNfn;
    @Column(name = "DATAFIM_EVTO_NFN")
    @Temporal(TemporalType.DATE)
    private Date datafimEvtoNfn;
    /**
     * The eight-character limit fits the digits-only form that setCepEvento produces. A formatted
     * value such as "12345-678" is nine characters and would exceed the limit if passed to
     * setCepEvtoNfn unchanged.
     */
    @Size(max = 8)
    @Column(name = "CEP_EVTO_NFN")
    private String cepEvtoNfn;
    @Size(max = 11)
    @Column(name = "CPOSTEXT_EVTO_NFN")
    private String cpostextEvtoNfn;
    @Size(max = 60)
    @Column(name = "CIDEXT_EVTO_NFN")
    private String cidextEvtoNfn;
    @Size(max = 60)
    @Column(name = "PROVEXT_EVTO_NFN")
    private String provextEvtoNfn;
    @Size(max = 255)
    @Column(name = "LOGRA_EVTO_NFN")
    private String lograEvtoNfn;
    @Size(max = 60)
    @Column(name = "NRO_EVTO_NFN")
    private String nroEvtoNfn;
    @Size(max = 156)
    @Column(name = "COMPL_EVTO_NFN")
    private String complEvtoNfn;
    @Size(max = 60)
    @Column(name = "BAIRRO_EVTO_NFN")
    private String bairroEvtoNfn;
    @Size(max = 30)
    @Column(name = "CODIGO_OBRA_NFN")
    private String codigoObraNfn;
    /**
     * Same eight-digit rule as the event CEP; setCepObra strips the separator, while setCepObraNfn
     * stores the value as given.
     */
    @Size(max = 8)
    @Column(name = "CEP_OBRA_NFN")
    private String cepObraNfn;
    @Size(max = 11)
    @Column(name = "CPOSTEXT_OBRA_NFN")
    private String cpostextObraNfn;
    @Size(max = 60)
    @Column(name = "CIDEXT_OBRA_NFN")
    private String cidextObraNfn;
    @Size(max = 60)
    @Column(name = "PROVEXT_OBRA_NFN")
    private String provextObraNfn;
    @Size(max = 255)
    @Column(name = "LOGRA_OBRA_NFN")
    private String lograObraNfn;
    @Size(max = 60)
    @Column(name = "NRO_OBRA_NFN")
    private String nroObraNfn;
    @Size(max = 156)
    @Column(name = "COMPL_OBRA_NFN")
    private String complObraNfn;
    @Size(max = 60)
    @Column(name = "BAIRRO_OBRA_NFN")
    private String bairroObraNfn;
    @Column(name = "CHAVE_NFSE_NFN")
    private String chaveNfseNfn;
    /**
     * Raw status code. Callers that need the typed value go through getStatusEnvioNotaNacional and
     * setStatusEnvioNotaNacional, which convert via StatusEnvioNotaNacional.
     */
    @Column(name = "STATUS_ENVIO_NAC")
    private String statusEnvioNac;
    @Column(name = "CIB_OBRA_NFN")
    private String cibObraNfn;
    @Column(name = "INSC_OBRA_NFN")
    private String inscObraNfn;
    @Column(name = "VERAPLIC_DPS_NFN")
    private String veraplicDpsNfn;
    @Size(max = 5)
    @Column(name = "VERSAO_LAYOUT_NFN")
    private String versaoLayoutNfn;
    @Column(name = "VALOR_LIQUIDO_INFORMADO_NFN")
    private Double valorLiquidoInformadoNfn;
    /**
     * Mandatory link to the parent note on the shared key columns. Because both join columns are
     * insertable and updatable false, changing this reference never rewrites the key; only pk
     * does.
     */
    @OneToOne(optional = false)
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_NFN", referencedColumnName = "COD_EMP_NFS", updatable = false, insertable = false),
        @JoinColumn(name = "COD_NFS_NFN", referencedColumnName = "COD_NFS", updatable = false, insertable = false)})
    private LiNotafiscal liNotafiscal;
    /**
     * Optional many-to-one to the issuing municipality, joined from COD_MUN_EMISSAO_NFN to the
     * municipality's CD_MUNICIPIO column.
     */
    @ManyToOne
    @JoinColumn(name = "COD_MUN_EMISSAO_NFN", referencedColumnName = "CD_MUNICIPIO")
    private Municipio municipioEmissao;

    /**
     * Not persisted and unrelated to municipioEmissao. A value set here exists only on the
     * in-memory instance and is gone after the entity is reloaded.
     */
    @Transient
    private String municipio;

    /**
     * Only the currency code in tpmoedaComextNfn is persisted. After a load this object is null
     * even when the code column holds a value, until setTipoMoedaComercioExterior is called again.
     */
    @Transient
    private MoedaVO moedaVO;

    /**
     * JPA calls this before insert. A key already set through setPk is left alone. Otherwise the
     * parent's key object is assigned by reference, so both entities share one instance. If the
     * parent or its key is null, pk stays null.
     */
    @PrePersist
    public void prePersist() {
        if (this.pk == null && liNotafiscal != null && liNotafiscal.liNotafiscalPK != null) {
            this.pk = this.liNotafiscal.liNotafiscalPK;
        }
    }

    public LiNotafiscalPK getPk() {
        return pk;
    }

    public void setPk(LiNotafiscalPK pk) {
        this.pk = pk;
    }

    public Long getNdfeNfn() {
        return ndfeNfn;
    }

    public void setNdfeNfn(Long ndfeNfn) {
        this.ndfeNfn = ndfeNfn;
    }

    public String getTpImunidadeNfn() {
        return tpImunidadeNfn;
    }

    public void setTpImunidadeNfn(String tpImunidadeNfn) {
        this.tpImunidadeNfn = tpImunidadeNfn;
    }

    /**
     * Converts the stored immunity code through TipoImunidadeIssqn.of. What comes back for a null
     * or unrecognized code is decided by that method.
     */
    public TipoImunidadeIssqn getTipoImunidadeIssqn() {
        return TipoImunidadeIssqn.of(this.tpImunidadeNfn);
    }

    /**
     * Dereferences the argument, so a null enum throws NullPointerException. To clear the column,
     * use setTpImunidadeNfn(null) instead.
     */
    public void setTipoImunidadeIssqn(TipoImunidadeIssqn tipoImunidadeIssqn) {
        this.tpImunidadeNfn = tipoImunidadeIssqn.codigo;
    }

    public String getProvextPrestNfn() {
        return provextPrestNfn;
    }

    public void setProvextPrestNfn(String provextPrestNfn) {
        this.provextPrestNfn = provextPrestNfn;
    }

    public String getCpostextInterNfn() {
        return cpostextInterNfn;
    }

    public void setCpostextInterNfn(String cpostextInterNfn) {
        this.cpostextInterNfn = cpostextInterNfn;
    }

    public String getSitTribPiscofinsNfn() {
        return sitTribPiscofinsNfn;
    }

    public void setSitTribPiscofinsNfn(String sitTribPiscofinsNfn) {
        this.sitTribPiscofinsNfn = sitTribPiscofinsNfn;
    }

    /**
     * Typed view of sitTribPiscofinsNfn. The setter below shares the non-null precondition of the
     * other enum setters.
     */
    public SituacaoTributariaPisCofins getSituacaoTributariaPisCofis() {
        return SituacaoTributariaPisCofins.of(this.sitTribPiscofinsNfn);
    }

    public void setSituacaoTributariaPisCofis(SituacaoTributariaPisCofins situacaoTributariaPisCofis) {
        this.sitTribPiscofinsNfn = situacaoTributariaPisCofis.codigo;
    }

    public String getTpRetPiscofinsNfn() {
        return tpRetPiscofinsNfn;
    }

    public void setTpRetPiscofinsNfn(String tpRetPiscofinsNfn) {
        this.tpRetPiscofinsNfn = tpRetPiscofinsNfn;
    }

    /**
     * Reads tpRetPiscofinsNfn through TipoRetencaoPisCofinsCsll.of. Its setter stores the enum's
     * codigo and rejects null.
     */
    public TipoRetencaoPisCofinsCsll getTipoRetencaoPiscofinsCsll() {
        return TipoRetencaoPisCofinsCsll.of(this.tpRetPiscofinsNfn);
    }

    public void setTipoRetencaoPiscofinsCsll(TipoRetencaoPisCofinsCsll tipoRetencaoPiscofinsCsll) {
        this.tpRetPiscofinsNfn = tipoRetencaoPiscofinsCsll.codigo;
    }

    public String getMdprestacaoComextNfn() {
        return mdprestacaoComextNfn;
    }

    public void setMdprestacaoComextNfn(String mdprestacaoComextNfn) {
        this.mdprestacaoComextNfn = mdprestacaoComextNfn;
    }

    /**
     * Typed view of mdprestacaoComextNfn via ModoPrestacaoExportacao.of. The setter writes codigo
     * and requires a non-null argument.
     */
    public ModoPrestacaoExportacao getModoPrestacaoExterior() {
        return ModoPrestacaoExportacao.of(this.mdprestacaoComextNfn);
    }

    public void setModoPrestacaoExterior(ModoPrestacaoExportacao modoPrestacaoExportacao) {
        this.mdprestacaoComextNfn = modoPrestacaoExportacao.codigo;
    }

    public String getVincprestComextNfn() {
        return vincprestComextNfn;
    }

    public void setVincprestComextNfn(String vincprestComextNfn) {
        this.vincprestComextNfn = vincprestComextNfn;
    }

    /**
     * Typed view of vincprestComextNfn via VinculoPartesExportacao.of. The setter requires a
     * non-null argument.
     */
    public VinculoPartesExportacao getVinculoPartesExterior() {
        return VinculoPartesExportacao.of(this.vincprestComextNfn);
    }

    public void setVinculoPartesExterior(VinculoPartesExportacao vinculoPartesExterior) {
        this.vincprestComextNfn = vinculoPartesExterior.codigo;
    }

    public String getTpmoedaComextNfn() {
        return tpmoedaComextNfn;
    }

    public void setTpmoedaComextNfn(String tpmoedaComextNfn) {
        this.tpmoedaComextNfn = tpmoedaComextNfn;
    }

    /**
     * Returns only the transient object and does not rebuild it from tpmoedaComextNfn, so on a
     * freshly loaded entity it yields null.
     */
    public MoedaVO getTipoMoedaComercioExterior() {
        return moedaVO;
    }

    /**
     * Keeps the transient object and the persisted code in step. A non-null value object stores
     * its getCodigo() in tpmoedaComextNfn, while null clears both, unlike the enum setters, which
     * reject null.
     */
    public void setTipoMoedaComercioExterior(MoedaVO moedaVO) {
        this.moedaVO = moedaVO;
         if (moedaVO != null) {
            this.tpmoedaComextNfn = moedaVO.getCodigo();
         } else {
             this.tpmoedaComextNfn = null;
         }
    }

    public Double getVservmoedaComextNfn() {
        return vservmoedaComextNfn;
    }

    public void setVservmoedaComextNfn(Double vservmoedaComextNfn) {
        this.vservmoedaComextNfn = vservmoedaComextNfn;
    }

    public String getMecafprestComextNfn() {
        return mecafprestComextNfn;
    }

    public void setMecafprestComextNfn(String mecafprestComextNfn) {
        this.mecafprestComextNfn = mecafprestComextNfn;
    }

    /**
     * Converts mecafprestComextNfn through MecanismoComercioExteriorPrestador.of. The setter
     * writes codigo and needs a non-null value.
     */
    public MecanismoComercioExteriorPrestador getMecanismoComercioExteriorPrestador() {
        return MecanismoComercioExteriorPrestador.of(this.mecafprestComextNfn);
    }

    public void setMecanismoComercioExteriorPrestador(MecanismoComercioExteriorPrestador mecanismoComercioExteriorPrestador) {
        this.mecafprestComextNfn = mecanismoComercioExteriorPrestador.codigo;
    }

    public String getMecaftomaComextNfn() {
        return mecaftomaComextNfn;
    }

    public void setMecaftomaComextNfn(String mecaftomaComextNfn) {
        this.mecaftomaComextNfn = mecaftomaComextNfn;
    }

    /**
     * Same conversion for the taker-side mechanism column mecaftomaComextNfn. Its setter likewise
     * needs a non-null value.
     */
    public MecanismoComercioExteriorTomador getMecanismoComercioExteriorTomador() {
        return MecanismoComercioExteriorTomador.of(this.mecaftomaComextNfn);
    }

    public void setMecanismoComercioExteriorTomador(MecanismoComercioExteriorTomador mecanismoComercioExteriorTomador) {
        this.mecaftomaComextNfn = mecanismoComercioExteriorTomador.codigo;
    }

    public String getVincmovbensComextNfn() {
        return vincmovbensComextNfn;
    }

    public void setVincmovbensComextNfn(String vincmovbensComextNfn) {
        this.vincmovbensComextNfn = vincmovbensComextNfn;
    }

    /**
     * Typed view of vincmovbensComextNfn via VinculoOperacaoBens.of. The setter requires non-null.
     */
    public VinculoOperacaoBens getVinculoOperacaoBens() {
        return VinculoOperacaoBens.of(this.vincmovbensComextNfn);
    }

    public void setVinculoOperacaoBens(VinculoOperacaoBens vinculoOperacaoBens) {
        this.vincmovbensComextNfn = vinculoOperacaoBens.codigo;
    }

    public String getNdiComextNfn() {
        return ndiComextNfn;
    }

    public void setNdiComextNfn(String ndiComextNfn) {
        this.ndiComextNfn = ndiComextNfn;
    }

    public String getNreComextNfn() {
        return nreComextNfn;
    }

    public void setNreComextNfn(String nreComextNfn) {
        this.nreComextNfn = nreComextNfn;
    }

    public String getMdicComextNfn() {
        return mdicComextNfn;
    }

    public void setMdicComextNfn(String mdicComextNfn) {
        this.mdicComextNfn = mdicComextNfn;
    }

    public String getRegaptribSnNfn() {
        return regaptribSnNfn;
    }

    public void setRegaptribSnNfn(String regaptribSnNfn) {
        this.regaptribSnNfn = regaptribSnNfn;
    }

    public RegimeApuracaoSimples getRegimeApuracaoSimples() {
        return RegimeApuracaoSimples.of(this.regaptribSnNfn);
    }

    /**
     * The only enum setter here that accepts null: a null argument stores null in regaptribSnNfn
     * instead of throwing.
     */
    public void setRegimeApuracaoSimples(RegimeApuracaoSimples regimeApuracaoSimples) {
        this.regaptribSnNfn = (regimeApuracaoSimples != null ? regimeApuracaoSimples.codigo : null);
    }

    public String getIdEvtoNfn() {
        return idEvtoNfn;
    }

    public void setIdEvtoNfn(String idEvtoNfn) {
        this.idEvtoNfn = idEvtoNfn;
    }

    public String getNomeEvtoNfn() {
        return nomeEvtoNfn;
    }

    public void setNomeEvtoNfn(String nomeEvtoNfn) {
        this.nomeEvtoNfn = nomeEvtoNfn;
    }

    public Date getDatainiEvtoNfn() {
        return datainiEvtoNfn;
    }

    public void setDatainiEvtoNfn(Date datainiEvtoNfn) {
        this.datainiEvtoNfn = datainiEvtoNfn;
    }

    public Date getDatafimEvtoNfn() {
        return datafimEvtoNfn;
    }

    public void setDatafimEvtoNfn(Date datafimEvtoNfn) {
        this.datafimEvtoNfn = datafimEvtoNfn;
    }

    public String getCepEvtoNfn() {
        return cepEvtoNfn;
    }

    public void setCepEvtoNfn(String cepEvtoNfn) {
        this.cepEvtoNfn = cepEvtoNfn;
    }

    public String getCpostextEvtoNfn() {
        return cpostextEvtoNfn;
    }

    public void setCpostextEvtoNfn(String cpostextEvtoNfn) {
        this.cpostextEvtoNfn = cpostextEvtoNfn;
    }

    public String getCidextEvtoNfn() {
        return cidextEvtoNfn;
    }

    public void setCidextEvtoNfn(String cidextEvtoNfn) {
        this.cidextEvtoNfn = cidextEvtoNfn;
    }

    public String getProvextEvtoNfn() {
        return provextEvtoNfn;
    }

    public void setProvextEvtoNfn(String provextEvtoNfn) {
        this.provextEvtoNfn = provextEvtoNfn;
    }

    public String getLograEvtoNfn() {
        return lograEvtoNfn;
    }

    public void setLograEvtoNfn(String lograEvtoNfn) {
        this.lograEvtoNfn = lograEvtoNfn;
    }

    public String getNroEvtoNfn() {
        return nroEvtoNfn;
    }

    public void setNroEvtoNfn(String nroEvtoNfn) {
        this.nroEvtoNfn = nroEvtoNfn;
    }

    public String getComplEvtoNfn() {
        return complEvtoNfn;
    }

    public void setComplEvtoNfn(String complEvtoNfn) {
        this.complEvtoNfn = complEvtoNfn;
    }

    public String getBairroEvtoNfn() {
        return bairroEvtoNfn;
    }

    public void setBairroEvtoNfn(String bairroEvtoNfn) {
        this.bairroEvtoNfn = bairroEvtoNfn;
    }

    public String getCodigoObraNfn() {
        return codigoObraNfn;
    }

    public void setCodigoObraNfn(String codigoObraNfn) {
        this.codigoObraNfn = codigoObraNfn;
    }

    public String getCepObraNfn() {
        return cepObraNfn;
    }

    public void setCepObraNfn(String cepObraNfn) {
        this.cepObraNfn = cepObraNfn;
    }

    public String getCpostextObraNfn() {
        return cpostextObraNfn;
    }

    public void setCpostextObraNfn(String cpostextObraNfn) {
        this.cpostextObraNfn = cpostextObraNfn;
    }

    public String getCidextObraNfn() {
        return cidextObraNfn;
    }

    public void setCidextObraNfn(String cidextObraNfn) {
        this.cidextObraNfn = cidextObraNfn;
    }

    public String getProvextObraNfn() {
        return provextObraNfn;
    }

    public void setProvextObraNfn(String provextObraNfn) {
        this.provextObraNfn = provextObraNfn;
    }

    public String getLograObraNfn() {
        return lograObraNfn;
    }

    public void setLograObraNfn(String lograObraNfn) {
        this.lograObraNfn = lograObraNfn;
    }

    public String getNroObraNfn() {
        return nroObraNfn;
    }

    public void setNroObraNfn(String nroObraNfn) {
        this.nroObraNfn = nroObraNfn;
    }

    public String getComplObraNfn() {
        return complObraNfn;
    }

    public void setComplObraNfn(String complObraNfn) {
        this.complObraNfn = complObraNfn;
    }

    public String getBairroObraNfn() {
        return bairroObraNfn;
    }

    public void setBairroObraNfn(String bairroObraNfn) {
        this.bairroObraNfn = bairroObraNfn;
    }

    public String getChaveNfseNfn() {
        return chaveNfseNfn;
    }

    public void setChaveNfseNfn(String chaveNfseNfn) {
        this.chaveNfseNfn = chaveNfseNfn;
    }

    public String getStatusEnvioNac() {
        return statusEnvioNac;
    }

    public void setStatusEnvioNac(String statusEnvioNac) {
        this.statusEnvioNac = statusEnvioNac;
    }

    /**
     * Converts the raw status through StatusEnvioNotaNacional.of; a null column is passed to of as
     * is.
     */
    public StatusEnvioNotaNacional getStatusEnvioNotaNacional() {
        return StatusEnvioNotaNacional.of(statusEnvioNac);
    }

    /**
     * Stores the status code; passing null throws NullPointerException because codigo is read
     * directly.
     */
    public void setStatusEnvioNotaNacional(StatusEnvioNotaNacional statusEnvio) {
        this.statusEnvioNac = statusEnvio.codigo;
    }

    public String getCibObraNfn() {
        return cibObraNfn;
    }

    public void setCibObraNfn(String cibObraNfn) {
        this.cibObraNfn = cibObraNfn;
    }

    public String getInscObraNfn() {
        return inscObraNfn;
    }

    public void setInscObraNfn(String inscObraNfn) {
        this.inscObraNfn = inscObraNfn;
    }

    public String getVeraplicDpsNfn() {
        return veraplicDpsNfn;
    }

    public void setVeraplicDpsNfn(String veraplicNfn) {
        this.veraplicDpsNfn = veraplicNfn;
    }

    public String getVersaoLayoutNfn() {
        return versaoLayoutNfn;
    }

    public void setVersaoLayoutNfn(String versaoLayoutNfn) {
        this.versaoLayoutNfn = versaoLayoutNfn;
    }

    public Double getValorLiquidoInformadoNfn() {
        return valorLiquidoInformadoNfn;
    }

    public void setValorLiquidoInformadoNfn(Double valorLiquidoInformadoNfn) {
        this.valorLiquidoInformadoNfn = valorLiquidoInformadoNfn;
    }

    public LiNotafiscal getLiNotafiscal() {
        return liNotafiscal;
    }

    /**
     * Replacing the parent does not update pk, and prePersist fills pk only when it is null. A
     * caller that switches parents must keep the key consistent itself.
     */
    public void setLiNotafiscal(LiNotafiscal liNotafiscal) {
        this.liNotafiscal = liNotafiscal;
    }

    public Municipio getMunicipioEmissao() {
        return municipioEmissao;
    }

    public void setMunicipioEmissao(Municipio municipioEmissao) {
        this.municipioEmissao = municipioEmissao;
    }

    /**
     * Reads the same column as getCepObraNfn. The pair differs only on the write side, where
     * setCepObra normalizes the input.
     */
    public String getCepObra() {
        return cepObraNfn;
    }

    /**
     * Removes every non-digit character before storing, so "12345-678" becomes "12345678", which
     * fits the eight-character limit. Null is stored as null, and a string with no digits becomes
     * the empty string.
     */
    public void setCepObra(String cepObra) {
        if (cepObra != null) {
            cepObra = cepObra.replaceAll("\\D", "");
        }
        this.cepObraNfn = cepObra;
    }

    public String getCepEvento() {
        return cepEvtoNfn;
    }

    /**
     * Same normalization for the event CEP: "01310-100" is stored as "01310100", and null passes
     * through unchanged.
     */
    public void setCepEvento(String cepEvento) {
        if (cepEvento != null) {
            cepEvento = cepEvento.replaceAll("\\D", "");
        }
        this.cepEvtoNfn = cepEvento;
    }

    /**
     * Returns the transient municipality text, which is never read from or written to the table.
     */
    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }
}
