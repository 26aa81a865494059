/*
 * A JPA entity for one row of the LI_CONFIG table, holding settings that other code reads through
 * its accessors. Most flags are one-character strings, and paired boolean accessors treat only "S"
 * as true while writing "S" or "N" back. Some getters derive values rather than return the stored
 * one. They substitute defaults for null or negative numbers, or they pick among per-module
 * columns by a Modulo and a simplesNacional switch. Several constructors fill only chosen subsets
 * of columns, leaving the rest null apart from four fields that start as "C". Identity, hashing
 * and the text form depend only on codigoCnf.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.EmiteNfsDebitoEnum;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.util.Utils;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Maps the class to LI_CONFIG, and the empty catalog and schema strings are the JPA defaults, so
 * the provider's default catalog and schema apply.
 */
@Entity
@Table(name = "LI_CONFIG", catalog = "", schema = "")
public class LiConfig implements Serializable {

    /**
     * Fixed stream version for Java serialization, so serialized instances stay readable only
     * while the field layout remains compatible.
     */
    private static final long serialVersionUID
            = 1L;
    /**
     * Primary key with no generation strategy, so callers must assign it before persisting, and
     * bean validation rejects a null value. equals, hashCode and toString look at this field
     * alone.
     */
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "CODIGO_CNF")
    private Integer codigoCnf;
    /**
     * TemporalType.DATE stores only the calendar date, so any time of day set on this Date is
     * dropped when the row is written.
     */
    @Column(name = "DATA_ISS")
    @Temporal(TemporalType.DATE)
    private Date dataIss;
    /**
     * One-character flag, read as true by isPermitirCancelamentoConvencional only when it is
     * exactly "S"; null or any other value counts as false.
     */
    @Size(max = 1)
    @Column(name = "PERMITIRCANCELANFC_CNF", length = 1)
    private String permitircancelanfcCnf;
    /**
     * Read by isPermitirSubstituicaoConvencional; only "S" counts as allowed.
     */
    @Size(max = 1)
    @Column(name = "PERMITIRSUBSNFC_CNF", length = 1)
    private String permitirsubsnfcCnf;
    /**
     * Read by isPermiteSubstituirNfseGuiaIssConvencional, which is true only for "S".
     */
    @Size(max = 1)
    @Column(name = "PERMITIRSUBSNFCBX_CNF", length = 1)
    private String permitirsubsnfcbxCnf;
    /**
     * Read by isPermiteCancelarNfseIssPagoConvencional, which is true only for "S".
     */
    @Size(max = 1)
    @Column(name = "PERMITIRCANCELANFCBX_CNF", length = 1)
    private String permitircancelanfcbxCnf;
    /**
     * Read by isPermitirSubstituicaoAvulsa, which is true only for "S".
     */
    @Size(max = 1)
    @Column(name = "PERMITIRSUBSNFA_CNF", length = 1)
    private String permitirsubsnfaCnf;
    /**
     * Read by isPermiteCancelarNfseIssPagoAvulsa, which is true only for "S".
     */
    @Size(max = 1)
    @Column(name = "PERMITIRCANCELANFABX_CNF", length = 1)
    private String permitircancelanfabxCnf;
    /**
     * Read by isPermiteSubstituirNfseGuiaIssAvulsa, which is true only for "S".
     */
    @Size(max = 1)
    @Column(name = "PERMITIRSUBSNFABX_CNF", length = 1)
    private String permitirsubsnfabxCnf;
    /**
     * Read by isPermitirCancelamentoAvulsa, which is true only for "S".
     */
    @Size(max = 1)
    @Column(name = "PERMITIRCANCELANFA_CNF", length = 1)
    private String permitircancelanfaCnf;
    /**
     * precision and scale matter only when the provider generates the schema, and the Java side
     * keeps a plain Double with no rounding applied here.
     */
    @Column(name = "VALORMINIMOGUIA_CNF", precision = 15, scale = 15)
    private Double valorminimoguiaCnf;
    /**
     * isGerarGuiaParaCadaNotaAvulsaEmitida returns true only when this is "S".
     */
    @Size(max = 1)
    @Column(name = "GERAGUIANFA_CNF", length = 1)
    private String geraguianfaCnf;
    /**
     * Cancellation and substitution deadlines, filled together by the permissions constructor.
     * Each pairs with a tipoPrazo field that starts as "C".
     */
    @Column(name = "PRAZOCANCELANFC_CNF")
    private Integer prazocancelanfcCnf;
    @Column(name = "PRAZOCANCELANFA_CNF")
    private Integer prazocancelanfaCnf;
    @Column(name = "PRAZOSUBSNFC_CNF")
    private Integer prazosubsnfcCnf;
    @Column(name = "PRAZOSUBSNFA_CNF")
    private Integer prazosubsnfaCnf;
    @Column(name = "PRAZOVENCINFA_CNF")
    private Integer prazovencinfaCnf;
    @Column(name = "CODSERIENFE_CNF")
    private Integer codserienfeCnf;
    @Column(name = "CODSERIENFEA_CNF")
    private Integer codserienfeaCnf;
    @Column(name = "CODESPECIENFE_CNF")
    private Integer codespecienfeCnf;
    @Column(name = "CODESPECIENFEA_CNF")
    private Integer codespecienfeaCnf;
    @Column(name = "COD_TPC_CNF")
    private Integer codTpcCnf;
    /**
     * Limited by validation to six characters.
     */
    @Size(max = 6)
    @Column(name = "COD_ATV_CNF")
    private String codAtvCnf;
    @Size(max = 1)
    @Column(name = "ISSETX_CNF")
    private String issetxCnf;
    @Column(name = "VRMINIMO_CNF")
    private Double vrminimoCnf;
    /**
     * The campo01 to campo07 columns are one-character values with plain accessors. Of them, only
     * campo05 has further logic here, in isExigirImpostoPago.
     */
    @Size(max = 1)
    @Column(name = "CAMPO01")
    private String campo01;
    @Size(max = 1)
    @Column(name = "CAMPO02")
    private String campo02;
    @Size(max = 1)
    @Column(name = "CAMPO03")
    private String campo03;
    @Size(max = 1)
    @Column(name = "CAMPO04")
    private String campo04;
    /**
     * Read by isExigirImpostoPago, where both "S" and "A" count as true, and also filled by the
     * two larger constructors.
     */
    @Size(max = 1)
    @Column(name = "CAMPO05")
    private String campo05;
    /**
     * Set only through its setter or the large web-service constructor. No logic here reads it.
     */
    @Column(name = "COD_EMP_CNF")
    private Integer codEmpCnf;
    @Size(max = 1)
    @Column(name = "CAMPO06")
    private String campo06;
    @Size(max = 1)
    @Column(name = "GERASIMPLES_CNF")
    private String gerasimplesCnf;
    @Size(max = 1)
    @Column(name = "RNOTAAVULSA_CNF")
    private String rnotaavulsaCnf;
    @Size(max = 1)
    @Column(name = "CAMPO07")
    private String campo07;
    @Size(max = 1)
    @Column(name = "INFORMARVALORINSS_CNF")
    private String informarvalorinssCnf;
    @Size(max = 1)
    @Column(name = "CALCULARVALORIRRF_CNF")
    private String calcularvalorirrfCnf;
    @Size(max = 1)
    @Column(name = "AIDFCOMDIVIDA_CNF")
    private String aidfcomdividaCnf;
    @Size(max = 1)
    @Column(name = "AIDFCOMNFPENDENTE_CNF")
    private String aidfcomnfpendenteCnf;
    @Size(max = 1)
    @Column(name = "DECLARARSEMAIDF_CNF")
    private String declararsemaidfCnf;
    /**
     * Stored as a Double with no bounds or default applied by this class.
     */
    @Column(name = "DESCMEI1ANO_CNF")
    private Double descmei1anoCnf;
    @Size(max = 1)
    @Column(name = "CALCULARVALORINSS_CNF")
    private String calcularvalorinssCnf;
    @Size(max = 1)
    @Column(name = "CONSIDERATIPOISS_CNF")
    private String consideratipoissCnf;
    @Size(max = 1)
    @Column(name = "INFORMARVALORIRRF_CNF")
    private String informarvalorirrfCnf;
    @Column(name = "NAOPERMITIRIRALTALIQNFA_CNF")
    private String naopermitiriraltaliqnfaCnf;
    @Column(name = "ALIQUOTANFA_CNF")
    private Double aliquotanfaCnf;
    /**
     * Plain Integer with no default, so callers must handle null themselves.
     */
    @Column(name = "QTDIASVENCMOV_CNF")
    private Integer qtdiasvencmovCnf;
    @Size(max = 1)
    @Column(name = "CRUZAINFDECLARACAOTOMADOR_CNF")
    private String cruzainfdeclaracaotomadorCnf;
    /**
     * Limited to ten characters by validation. It is filled by both desif constructors together
     * with the four tpcnsodesif flags and the rounding type.
     */
    @Size(max = 10)
    @Column(name = "VERSAODESIF_CNF")
    private String versaodesifCnf;
    /**
     * The four tpcnsodesif flags each have boolean accessors that read "S" as true and write "S"
     * or "N".
     */
    @Size(max = 1)
    @Column(name = "TPCNSODESIF_INSTALQ_CNF")
    private String tpcnsodesifInstalqCnf;
    @Size(max = 1)
    @Column(name = "TPCNSODESIF_INSTALQCODTRIB_CNF")
    private String tpcnsodesifInstalqcodtribCnf;
    @Size(max = 1)
    @Column(name = "TPCNSODESIF_DPALQ_CNF")
    private String tpcnsodesifDpalqCnf;
    @Size(max = 1)
    @Column(name = "TPCNSODESIF_DPALQCODTRIB_CNF")
    private String tpcnsodesifDpalqcodtribCnf;
    /**
     * Carried by both desif constructors, and it has only plain String accessors.
     */
    @Size(max = 1)
    @Column(name = "TIPOARREDONDAMENTODESIF_CNF")
    private String tipoarredondamentodesifCnf;
    @Size(max = 1)
    @Column(name = "NAOPERMITIRISSRETIDONFA_CNF")
    private String naopermitirissretidonfaCnf;
    @Size(max = 1)
    @Column(name = "NAOPERMITIRISSRETIDONFAPREF_CNF")
    private String naopermitirissretidonfaprefCnf;
    /**
     * The permissions constructor fills this from its parameter named prazoConveresaoRps, not from
     * a parameter with this field's name.
     */
    @Column(name = "PRAZOEMISSAONFS_CNF")
    private Integer prazoemissaonfsCnf;
    /**
     * No getter exposes the raw value. getQtdeDiasAnteriorADataAtualTolerado reads it and returns
     * 1 when it is null.
     */
    @Column(name = "NDIASANTEMISSAONFE_CNF")
    private Integer ndiasantemissaonfeCnf;
    /**
     * Read only through getQtdeDiasPosteriorADataAtualTolerado, which returns 1 when this is null.
     */
    @Column(name = "NDIASPOSEMISSAONFE_CNF")
    private Integer ndiasposemissaonfeCnf;
    /**
     * Validated to at most 150 characters.
     */
    @Size(max = 150)
    @Column(name = "URL_WEBSERVICE_ISSWEB_CNF")
    private String urlWebserviceIsswebCnf;
    @Size(max = 1)
    @Column(name = "UTILIZAUSUARIOSENHAWS_CNF")
    private String utilizausuariosenhawsCnf;
    @Size(max = 1)
    @Column(name = "UTILIZAASSINATURAWS_CNF")
    private String utilizaAssinaturawsCnf;
    @Size(max = 1)
    @Column(name = "POSSUINFA_CNF")
    private String possuinfaCnf;
    @Size(max = 1)
    @Column(name = "UTILIZASNENQUADRAMENTO_CNF")
    private String utilizasnenquadramentoCnf;
    @Size(max = 1)
    @Column(name = "UTILIZANROULTIMANOTANFC_CNF")
    private String utilizanroultimanotanfcCnf;
    @Size(max = 1)
    @Column(name = "GERARDIVIDADECTEMPRESA_CNF")
    private String gerardividadectempresaCnf;
    /**
     * Read as a boolean by isPermiteGuiaParcialRefVenc, where only "S" is true.
     */
    @Size(max = 1)
    @Column(name = "PERMITEGUIAPARCIALREFVENC_CNF")
    private String permiteGuiaParcialRefVencCnf;
    /**
     * Two boolean readers, isBloquearDataRetroativaNaEmissao and isValidardataemissaonfe, both
     * test this column for "S", so they always agree.
     */
    @Size(max = 1)
    @Column(name = "VALIDARDATAEMISSAONFE_CNF")
    private String validardataemissaonfeCnf;
    /**
     * The four tipoPrazo fields start as "C", so an instance built with the no-arg constructor
     * keeps "C" until a setter runs. Loading a row replaces the value with the column's content,
     * null included. The permissions constructor also overwrites all four with its arguments, even
     * when those are null.
     */
    @Size(max = 1)
    @Column(name = "TIPO_PRAZO_CANCELAMENTO_NFC_CNF", length = 1)
    private String tipoPrazoCancelamentoNfcCnf = "C";
    @Size(max = 1)
    @Column(name = "TIPO_PRAZO_CANCELAMENTO_NFA_CNF", length = 1)
    private String tipoPrazoCancelamentoNfaCnf = "C";
    @Size(max = 1)
    @Column(name = "TIPO_PRAZO_SUBSTITUICAO_NFC_CNF", length = 1)
    private String tipoPrazoSubstituicaoNfcCnf = "C";
    @Size(max = 1)
    @Column(name = "TIPO_PRAZO_SUBSTITUICAO_NFA_CNF", length = 1)
    private String tipoPrazoSubstituicaoNfaCnf = "C";
    @Size(max = 1)
    @Column(name = "PERMITEESTORNARGUIAVENCIDA_CNF", length = 1)
    private String permiteEstornarGuiaVencidaCnf;
    @Column(name = "EXIBEVALORISSOPTANTESIMPLES_CNF", length = 1)
    private String exibevalorissoptantesimplesCnf;
    @Column(name = "TIPO_PRAZO_COMPETENCIA_NFSE_CNF", length = 1)
    private String tipoPrazoCompetenciaNfseCnf;
    /**
     * Filled by the permissions constructor from its prazoCompetencia argument, alongside
     * tipoPrazoCompetenciaNfseCnf.
     */
    @Column(name = "PRAZO_COMPETENCIA_NFSE_CNF")
    private Integer prazoCompetenciaNfseCnf;
    /**
     * Written only through setLancarServicoTomadoAutomaticamente as "S" or "N", and read only
     * through isLancarServicoTomadoAutomaticamente.
     */
    @Size(max = 1)
    @Column(name = "LANCARSERVICOTOMADOAUTOMAT_CNF", length = 1)
    private String lancarservicotomadoautomatCnf;

    /**
     * Unlike its two neighbours, this is not compared with "S".
     * isBloquearEmissaoNfseAvulsoComDebitos treats null as not blocking and any value other than
     * EmiteNfsDebitoEnum.NAO_VERIFICA's value as blocking.
     */
    @Size(max = 1)
    @Column(name = "NAOGERARNFASEDEBITO_CNF", length = 1)
    private String naogerarnfasedebitoCnf;
    /**
     * isBloquearEmissaoNfseConvencionalComDebitos is true only when this is "S".
     */
    @Size(max = 1)
    @Column(name = "NAOGERARNFCSEDEBITO_CNF", length = 1)
    private String naogerarnfcsedebitoCnf;
    /**
     * isBloquearEmissaoNfseConvencionalComDebitosSN is true only when this is "S".
     */
    @Size(max = 1)
    @Column(name = "NAOGERARNFCSEDEBITOSN_CNF", length = 1)
    private String naogerarnfcsedebitosnCnf;

    /**
     * The three tolerance columns have no setters here. They are filled by loading or, for the nfc
     * and nfa ones, by the 13-argument constructor, and they come back unchanged, possibly null,
     * from the getTolerancia getters.
     */
    @Column(name = "PRAZONAOGERARNFCSEDEBITO_CNF")
    private Integer prazonaogerarnfcsedebitoCnf;

    @Column(name = "PRAZONAOGERARNFASEDEBITO_CNF")
    private Integer prazonaogerarnfasedebitoCnf;

    @Column(name = "PRAZONAOGERARNFCSEDEBITOSN_CNF")
    private Integer prazonaogerarnfcsedebitosnCnf;

    /**
     * The three receitas columns, each up to 100 characters, are chosen between by
     * getReceitasDebitosAberto according to the module and the simplesNacional flag.
     */
    @Size(max = 100)
    @Column(name = "RECEITAS_DEBITOSABERTO_NFC_CNF")
    private String receitasDebitosabertoNfcCnf;
    @Size(max = 100)
    @Column(name = "RECEITAS_DEBITOABERTO_NFCSN_CNF")
    private String receitasDebitoabertoNfcsnCnf;

    @Size(max = 100)
    @Column(name = "RECEITAS_DEBITOSABERTO_NFA_CNF")
    private String receitasDebitosabertoNfaCnf;

    /**
     * Maps PRAZO_GUIA_REGIMECAIXA_CNF under a descriptive field name, so JPQL must use this field
     * name and not the column's name.
     */
    @Column(name = "PRAZO_GUIA_REGIMECAIXA_CNF")
    private Integer numeroDiasAdicionadosVencimentoGuiaRegimeCaixa;

    /**
     * Validated to at most four characters.
     */
    @Size(max = 4)
    @Column(name = "CLASSIFICACAO_TAXA_TURISMO_CNF")
    private String classificacaoTaxaTurismoCnf;

    /**
     * getAliquotaminimaCnf never returns this raw when it is null or negative;
     * Constantes.ALIQUOTA_MINIMA is returned instead.
     */
    @Column(name = "ALIQUOTAMINIMA_CNF")
    private Double aliquotaminimaCnf;

    /**
     * isTplimitenfaCnf reads this as a boolean, true only for "S".
     */
    @Size(max = 1)
    @Column(name = "TPLIMITENFA_CNF", length = 1)
    private String tplimitenfaCnf;
    @Column(name = "QTDMAXLIMITENFA_CNF ")
    private Integer qtdmaxlimitenfaCnf;

    @Column(name = "URL_API_NFSE_CNF")
    private String urlApiNfseCnf;

    /**
     * JPA needs a public or protected no-argument constructor to create instances when loading
     * rows. Every field starts null except the four tipoPrazo fields.
     */
    public LiConfig() {

    }

    /**
     * Sets only the key, which is enough for equals and hashCode to match a loaded row with the
     * same code.
     */
    public LiConfig(Integer codigoCnf) {
        this.codigoCnf = codigoCnf;
    }

    /**
     * Leaves codigoCnf null, so by equals any two instances built this way are equal to each
     * other, whatever flag they carry.
     */
    public LiConfig(String declararsemaidfCnf) {
        this.declararsemaidfCnf = declararsemaidfCnf;
    }

    /**
     * Fills the key and the retroactive-date flag, the one field both
     * isBloquearDataRetroativaNaEmissao and isValidardataemissaonfe read.
     */
    public LiConfig(Integer codigoCnf, String validardataemissao) {
        this.codigoCnf = codigoCnf;
        this.validardataemissaonfeCnf = validardataemissao;
    }

    /**
     * Fills the key and the desif settings. Argument order differs from assignment order, so
     * callers must follow the parameter list.
     */
    public LiConfig(Integer codigoCnf, String tipoarredondamentodesifCnf, String tpcnsodesifInstalqCnf, String tpcnsodesifInstalqcodtribCnf, String tpcnsodesifDpalqCnf, String tpcnsodesifDpalqcodtribCnf, String versaodesifCnf) {
        this.codigoCnf = codigoCnf;
        this.tipoarredondamentodesifCnf = tipoarredondamentodesifCnf;
        this.tpcnsodesifInstalqCnf = tpcnsodesifInstalqCnf;
        this.tpcnsodesifInstalqcodtribCnf = tpcnsodesifInstalqcodtribCnf;
        this.tpcnsodesifDpalqCnf = tpcnsodesifDpalqCnf;
        this.tpcnsodesifDpalqcodtribCnf = tpcnsodesifDpalqcodtribCnf;

        this.versaodesifCnf = versaodesifCnf;
    }

    /**
     * Callers must pass the nfc arguments before the nfa ones, in both the flag pair and the
     * tolerance pair, as the parameter list orders them. The body assigns by name, so the order of
     * its lines does not matter. prazonaogerarnfcsedebitosnCnf is not set here and stays null.
     */
    public LiConfig(Integer codigoCnf, String campo05, String calcularvalorinssCnf, String calcularvalorirrfCnf, Integer ndiasantemissaonfeCnf, Integer ndiasposemissaonfeCnf, String urlWebserviceIsswebCnf, String possuinfaCnf, String utilizasnenquadramentoCnf, String naogerarnfcsedebitoCnf, String naogerarnfasedebitoCnf, Integer prazonaogerarnfcsedebitoCnf, Integer prazonaogerarnfasedebitoCnf) {
        this.codigoCnf = codigoCnf;
        this.campo05 = campo05;
        this.calcularvalorinssCnf = calcularvalorinssCnf;
        this.calcularvalorirrfCnf = calcularvalorirrfCnf;
        this.ndiasantemissaonfeCnf = ndiasantemissaonfeCnf;
        this.ndiasposemissaonfeCnf = ndiasposemissaonfeCnf;
        this.urlWebserviceIsswebCnf = urlWebserviceIsswebCnf;
        this.possuinfaCnf = possuinfaCnf;
        this.utilizasnenquadramentoCnf = utilizasnenquadramentoCnf;
        this.naogerarnfasedebitoCnf = naogerarnfasedebitoCnf;
        this.naogerarnfcsedebitoCnf = naogerarnfcsedebitoCnf;
        this.prazonaogerarnfasedebitoCnf = prazonaogerarnfasedebitoCnf;
        this.prazonaogerarnfcsedebitoCnf = prazonaogerarnfcsedebitoCnf;
    }

    /**
     * Fills the key, company code, web-service settings, desif settings, several permission flags
     * and the regime-caixa day count. The remaining columns, including all the cancellation and
     * substitution permissions, stay null.
     */
    public LiConfig(Integer codigoCnf, String campo05, String urlWebserviceIsswebCnf, String utilizausuariosenhawsCnf, String utilizaAssinaturawsCnf,
            String possuinfaCnf, String utilizasnenquadramentoCnf, String utilizanroultimanotanfcCnf, String gerardividadectempresaCnf,
            String permiteGuiaParcialRefVencCnf, Integer codEmpCnf,
            String versaodesifCnf, String tpcnsodesifInstalqCnf, String tpcnsodesifInstalqcodtribCnf, String tpcnsodesifDpalqCnf,
            String tpcnsodesifDpalqcodtribCnf, String tipoarredondamentodesifCnf, String validardataemissaonfeCnf, String permiteEstornarGuiaVencidaCnf, String exibevalorissoptantesimplesCnf,
            Integer numeroDiasAdicionadosVencimentoGuiaRegimeCaixa, String classificacaoTaxaTurismoCnf) {
        this.codigoCnf = codigoCnf;
        this.campo05 = campo05;
        this.urlWebserviceIsswebCnf = urlWebserviceIsswebCnf;
        this.utilizausuariosenhawsCnf = utilizausuariosenhawsCnf;
        this.utilizaAssinaturawsCnf = utilizaAssinaturawsCnf;
        this.possuinfaCnf = possuinfaCnf;
        this.utilizasnenquadramentoCnf = utilizasnenquadramentoCnf;
        this.utilizanroultimanotanfcCnf = utilizanroultimanotanfcCnf;
        this.gerardividadectempresaCnf = gerardividadectempresaCnf;
        this.permiteGuiaParcialRefVencCnf = permiteGuiaParcialRefVencCnf;
        this.codEmpCnf = codEmpCnf;
        this.versaodesifCnf = versaodesifCnf;
        this.tpcnsodesifInstalqCnf = tpcnsodesifInstalqCnf;
        this.tpcnsodesifInstalqcodtribCnf = tpcnsodesifInstalqcodtribCnf;
        this.tpcnsodesifDpalqCnf = tpcnsodesifDpalqCnf;
        this.tpcnsodesifDpalqcodtribCnf = tpcnsodesifDpalqcodtribCnf;
        this.tipoarredondamentodesifCnf = tipoarredondamentodesifCnf;
        this.validardataemissaonfeCnf = validardataemissaonfeCnf;
        this.permiteEstornarGuiaVencidaCnf = permiteEstornarGuiaVencidaCnf;
        this.exibevalorissoptantesimplesCnf = exibevalorissoptantesimplesCnf;
        this.numeroDiasAdicionadosVencimentoGuiaRegimeCaixa = numeroDiasAdicionadosVencimentoGuiaRegimeCaixa;
        this.classificacaoTaxaTurismoCnf = classificacaoTaxaTurismoCnf;
    }

    /**
     * Fills only the cancellation, substitution and deadline settings and leaves codigoCnf null,
     * so instances from this constructor compare equal to one another. Null arguments for the four
     * tipoPrazo parameters replace their "C" start value.
     */
    public LiConfig(String permitircancelanfcCnf, String permitircancelanfaCnf, String permitirsubsnfcCnf, String permitirsubsnfaCnf, Integer prazocancelanfcCnf, Integer prazocancelanfaCnf, Integer prazosubsnfcCnf, Integer prazosubsnfaCnf, String tipoPrazoCancelamentoNfcCnf, String tipoPrazoCancelamentoNfaCnf, String tipoPrazoSubstituicaoNfcCnf, String tipoPrazoSubstituicaoNfaCnf, String tipoPrazoCompetencia, Integer prazoCompetencia, Integer prazoConveresaoRps, String permitircancelanfcbxCnf, String permitircancelanfabxCnf,
            String permitirsubsnfcbxCnf, String permitirsubsnfabxCnf) {
        this.permitircancelanfcCnf = permitircancelanfcCnf;
        this.permitircancelanfaCnf = permitircancelanfaCnf;
        this.permitirsubsnfcCnf = permitirsubsnfcCnf;
        this.permitirsubsnfaCnf = permitirsubsnfaCnf;
        this.prazocancelanfcCnf = prazocancelanfcCnf;
        this.prazocancelanfaCnf = prazocancelanfaCnf;
        this.prazosubsnfcCnf = prazosubsnfcCnf;
        this.prazosubsnfaCnf = prazosubsnfaCnf;
        this.tipoPrazoCancelamentoNfcCnf = tipoPrazoCancelamentoNfcCnf;
        this.tipoPrazoCancelamentoNfaCnf = tipoPrazoCancelamentoNfaCnf;
        this.tipoPrazoSubstituicaoNfcCnf = tipoPrazoSubstituicaoNfcCnf;
        this.tipoPrazoSubstituicaoNfaCnf = tipoPrazoSubstituicaoNfaCnf;
        this.tipoPrazoCompetenciaNfseCnf = tipoPrazoCompetencia;
        this.prazoCompetenciaNfseCnf = prazoCompetencia;
        this.prazoemissaonfsCnf = prazoConveresaoRps;
        this.permitircancelanfcbxCnf = permitircancelanfcbxCnf;
        this.permitircancelanfabxCnf = permitircancelanfabxCnf;
        this.permitirsubsnfcbxCnf = permitirsubsnfcbxCnf;
        this.permitirsubsnfabxCnf = permitirsubsnfabxCnf;
    }

    /**
     * Fills the key, the tomador cross-check flag and the enquadramento flag only.
     */
    public LiConfig(Integer codigoCnf, String cruzainfdeclaracaotomadorCnf, String utilizasnenquadramentoCnf) {
        this.codigoCnf = codigoCnf;
        this.cruzainfdeclaracaotomadorCnf = cruzainfdeclaracaotomadorCnf;
        this.utilizasnenquadramentoCnf = utilizasnenquadramentoCnf;
    }

    public Integer getCodigoCnf() {
        return codigoCnf;
    }

    public void setCodigoCnf(Integer codigoCnf) {
        this.codigoCnf = codigoCnf;
    }

    public String getIssetxCnf() {
        return issetxCnf;
    }

    public void setIssetxCnf(String issetxCnf) {
        this.issetxCnf = issetxCnf;
    }

    public Double getVrminimoCnf() {
        return vrminimoCnf;
    }

    public void setVrminimoCnf(Double vrminimoCnf) {
        this.vrminimoCnf = vrminimoCnf;
    }

    public String getCampo01() {
        return campo01;
    }

    public void setCampo01(String campo01) {
        this.campo01 = campo01;
    }

    public String getCampo02() {
        return campo02;
    }

    public void setCampo02(String campo02) {
        this.campo02 = campo02;
    }

    public String getCampo03() {
        return campo03;
    }

    public void setCampo03(String campo03) {
        this.campo03 = campo03;
    }

    public String getCampo04() {
        return campo04;
    }

    public void setCampo04(String campo04) {
        this.campo04 = campo04;
    }

    public String getCampo05() {
        return campo05;
    }

    public void setCampo05(String campo05) {
        this.campo05 = campo05;
    }

    public Integer getCodEmpCnf() {
        return codEmpCnf;
    }

    public void setCodEmpCnf(Integer codEmpCnf) {
        this.codEmpCnf = codEmpCnf;
    }

    public String getCampo06() {
        return campo06;
    }

    public void setCampo06(String campo06) {
        this.campo06 = campo06;
    }

    public String getGerasimplesCnf() {
        return gerasimplesCnf;
    }

    public void setGerasimplesCnf(String gerasimplesCnf) {
        this.gerasimplesCnf = gerasimplesCnf;
    }

    public Date getDataIss() {
        return dataIss;
    }

    public void setDataIss(Date dataIss) {
        this.dataIss = dataIss;
    }

    public String getRnotaavulsaCnf() {
        return rnotaavulsaCnf;
    }

    public void setRnotaavulsaCnf(String rnotaavulsaCnf) {
        this.rnotaavulsaCnf = rnotaavulsaCnf;
    }

    public String getCampo07() {
        return campo07;
    }

    public void setCampo07(String campo07) {
        this.campo07 = campo07;
    }

    public String getInformarvalorinssCnf() {
        return informarvalorinssCnf;
    }

    public void setInformarvalorinssCnf(String informarvalorinssCnf) {
        this.informarvalorinssCnf = informarvalorinssCnf;
    }

    public String getCalcularvalorirrfCnf() {
        return calcularvalorirrfCnf;
    }

    public void setCalcularvalorirrfCnf(String calcularvalorirrfCnf) {
        this.calcularvalorirrfCnf = calcularvalorirrfCnf;
    }

    public String getAidfcomdividaCnf() {
        return aidfcomdividaCnf;
    }

    public void setAidfcomdividaCnf(String aidfcomdividaCnf) {
        this.aidfcomdividaCnf = aidfcomdividaCnf;
    }

    public String getAidfcomnfpendenteCnf() {
        return aidfcomnfpendenteCnf;
    }

    public void setAidfcomnfpendenteCnf(String aidfcomnfpendenteCnf) {
        this.aidfcomnfpendenteCnf = aidfcomnfpendenteCnf;
    }

    public String getDeclararsemaidfCnf() {
        return declararsemaidfCnf;
    }

    public void setDeclararsemaidfCnf(String declararsemaidfCnf) {
        this.declararsemaidfCnf = declararsemaidfCnf;
    }

    public Double getDescmei1anoCnf() {
        return descmei1anoCnf;
    }

    public void setDescmei1anoCnf(Double descmei1anoCnf) {
        this.descmei1anoCnf = descmei1anoCnf;
    }

    public String getCalcularvalorinssCnf() {
        return calcularvalorinssCnf;
    }

    public void setCalcularvalorinssCnf(String calcularvalorinssCnf) {
        this.calcularvalorinssCnf = calcularvalorinssCnf;
    }

    public String getConsideratipoissCnf() {
        return consideratipoissCnf;
    }

    public void setConsideratipoissCnf(String consideratipoissCnf) {
        this.consideratipoissCnf = consideratipoissCnf;
    }

    public String getInformarvalorirrfCnf() {
        return informarvalorirrfCnf;
    }

    public void setInformarvalorirrfCnf(String informarvalorirrfCnf) {
        this.informarvalorirrfCnf = informarvalorirrfCnf;
    }

    public Double getAliquotanfaCnf() {
        return aliquotanfaCnf;
    }

    public void setAliquotanfaCnf(Double aliquotanfaCnf) {
        this.aliquotanfaCnf = aliquotanfaCnf;
    }

    public Integer getQtdiasvencmovCnf() {
        return qtdiasvencmovCnf;
    }

    public void setQtdiasvencmovCnf(Integer qtdiasvencmovCnf) {
        this.qtdiasvencmovCnf = qtdiasvencmovCnf;
    }

    public Integer getPrazoemissaonfsCnf() {
        return prazoemissaonfsCnf;
    }

    public void setPrazoemissaonfsCnf(Integer prazoemissaonfsCnf) {
        this.prazoemissaonfsCnf = prazoemissaonfsCnf;
    }

    public String getValidardataemissaonfeCnf() {
        return validardataemissaonfeCnf;
    }

    /**
     * Reads the field directly, while isValidardataemissaonfe goes through the getter. Both return
     * true only for "S".
     */
    public boolean isBloquearDataRetroativaNaEmissao() {
        return "S".equals(validardataemissaonfeCnf);
    }

    public void setValidardataemissaonfeCnf(String validardataemissaonfeCnf) {
        this.validardataemissaonfeCnf = validardataemissaonfeCnf;
    }

    /**
     * A null column and "N" both read as false here, so this accessor cannot tell an unset flag
     * from one switched off.
     */
    public boolean isValidardataemissaonfe() {
        return "S".equals(getValidardataemissaonfeCnf());
    }

    /**
     * Writes "S" or "N" through the String setter. After set(false) the column holds "N", not
     * null.
     */
    public void setValidardataemissaonfe(boolean checked) {
        setValidardataemissaonfeCnf((checked ? "S" : "N"));
    }

    public Integer getCodserienfeCnf() {
        return codserienfeCnf;
    }

    public void setCodserienfeCnf(Integer codserienfeCnf) {
        this.codserienfeCnf = codserienfeCnf;
    }

    public Integer getCodserienfeaCnf() {
        return codserienfeaCnf;
    }

    public void setCodserienfeaCnf(Integer codserienfeaCnf) {
        this.codserienfeaCnf = codserienfeaCnf;
    }

    public Integer getCodespecienfeCnf() {
        return codespecienfeCnf;
    }

    public void setCodespecienfeCnf(Integer codespecienfeCnf) {
        this.codespecienfeCnf = codespecienfeCnf;
    }

    public Integer getCodespecienfeaCnf() {
        return codespecienfeaCnf;
    }

    public void setCodespecienfeaCnf(Integer codespecienfeaCnf) {
        this.codespecienfeaCnf = codespecienfeaCnf;
    }

    public Integer getCodTpcCnf() {
        return codTpcCnf;
    }

    public void setCodTpcCnf(Integer codTpcCnf) {
        this.codTpcCnf = codTpcCnf;
    }

    public String getCodAtvCnf() {
        return codAtvCnf;
    }

    public void setCodAtvCnf(String codAtvCnf) {
        this.codAtvCnf = codAtvCnf;
    }

    public String getGeraguianfaCnf() {
        return geraguianfaCnf;
    }

    public void setGeraguianfaCnf(String geraguianfaCnf) {
        this.geraguianfaCnf = geraguianfaCnf;
    }

    public Integer getPrazocancelanfcCnf() {
        return prazocancelanfcCnf;
    }

    public void setPrazocancelanfcCnf(Integer prazocancelanfcCnf) {
        this.prazocancelanfcCnf = prazocancelanfcCnf;
    }

    public Integer getPrazocancelanfaCnf() {
        return prazocancelanfaCnf;
    }

    public void setPrazocancelanfaCnf(Integer prazocancelanfaCnf) {
        this.prazocancelanfaCnf = prazocancelanfaCnf;
    }

    public Integer getPrazosubsnfcCnf() {
        return prazosubsnfcCnf;
    }

    public void setPrazosubsnfcCnf(Integer prazosubsnfcCnf) {
        this.prazosubsnfcCnf = prazosubsnfcCnf;
    }

    public Integer getPrazosubsnfaCnf() {
        return prazosubsnfaCnf;
    }

    public void setPrazosubsnfaCnf(Integer prazosubsnfaCnf) {
        this.prazosubsnfaCnf = prazosubsnfaCnf;
    }

    public Integer getPrazovencinfaCnf() {
        return prazovencinfaCnf;
    }

    public void setPrazovencinfaCnf(Integer prazovencinfaCnf) {
        this.prazovencinfaCnf = prazovencinfaCnf;
    }

    public String getPermitircancelanfcCnf() {
        return permitircancelanfcCnf;
    }

    public void setPermitircancelanfcCnf(String permitircancelanfcCnf) {
        this.permitircancelanfcCnf = permitircancelanfcCnf;
    }

    public String getPermitirsubsnfcCnf() {
        return permitirsubsnfcCnf;
    }

    public void setPermitirsubsnfcCnf(String permitirsubsnfcCnf) {
        this.permitirsubsnfcCnf = permitirsubsnfcCnf;
    }

    public String getPermitirsubsnfcbxCnf() {
        return permitirsubsnfcbxCnf;
    }

    public void setPermitirsubsnfcbxCnf(String permitirsubsnfcbxCnf) {
        this.permitirsubsnfcbxCnf = permitirsubsnfcbxCnf;
    }

    public String getPermitircancelanfcbxCnf() {
        return permitircancelanfcbxCnf;
    }

    public void setPermitircancelanfcbxCnf(String permitircancelanfcbxCnf) {
        this.permitircancelanfcbxCnf = permitircancelanfcbxCnf;
    }

    public String getPermitirsubsnfaCnf() {
        return permitirsubsnfaCnf;
    }

    public void setPermitirsubsnfaCnf(String permitirsubsnfaCnf) {
        this.permitirsubsnfaCnf = permitirsubsnfaCnf;
    }

    public String getPermitircancelanfabxCnf() {
        return permitircancelanfabxCnf;
    }

    public void setPermitircancelanfabxCnf(String permitircancelanfabxCnf) {
        this.permitircancelanfabxCnf = permitircancelanfabxCnf;
    }

    public String getPermitirsubsnfabxCnf() {
        return permitirsubsnfabxCnf;
    }

    public void setPermitirsubsnfabxCnf(String permitirsubsnfabxCnf) {
        this.permitirsubsnfabxCnf = permitirsubsnfabxCnf;
    }

    public String getPermitircancelanfaCnf() {
        return permitircancelanfaCnf;
    }

    public void setPermitircancelanfaCnf(String permitircancelanfaCnf) {
        this.permitircancelanfaCnf = permitircancelanfaCnf;
    }

    public String getCruzainfdeclaracaotomadorCnf() {
        return cruzainfdeclaracaotomadorCnf;
    }

    public void setCruzainfdeclaracaotomadorCnf(String cruzainfdeclaracaotomadorCnf) {
        this.cruzainfdeclaracaotomadorCnf = cruzainfdeclaracaotomadorCnf;
    }

    public String getTipoarredondamentodesifCnf() {
        return tipoarredondamentodesifCnf;
    }

    public void setTipoarredondamentodesifCnf(String tipoarredondamentodesifCnf) {
        this.tipoarredondamentodesifCnf = tipoarredondamentodesifCnf;
    }

    public String getVersaodesifCnf() {
        return versaodesifCnf;
    }

    public void setVersaodesifCnf(String versaodesifCnf) {
        this.versaodesifCnf = versaodesifCnf;
    }

    public String getTpcnsodesifDpalqCnf() {
        return tpcnsodesifDpalqCnf;
    }

    public void setTpcnsodesifDpalqCnf(String tpcnsodesifDpalqCnf) {
        this.tpcnsodesifDpalqCnf = tpcnsodesifDpalqCnf;
    }

    /**
     * The desif boolean accessors below follow one pattern. "S" reads as true, and setting writes
     * "S" for true and "N" for false, so a null column reads as false until first written.
     */
    public boolean isTpcnsodesifDpalq() {
        return "S".equals(getTpcnsodesifDpalqCnf());
    }

    public void setTpcnsodesifDpalq(boolean checked) {
        setTpcnsodesifDpalqCnf((checked ? "S" : "N"));
    }

    public String getTpcnsodesifDpalqcodtribCnf() {
        return tpcnsodesifDpalqcodtribCnf;
    }

    public void setTpcnsodesifDpalqcodtribCnf(String tpcnsodesifDpalqcodtribCnf) {
        this.tpcnsodesifDpalqcodtribCnf = tpcnsodesifDpalqcodtribCnf;
    }

    public boolean isTpcnsodesifDpalqcodtrib() {
        return "S".equals(getTpcnsodesifDpalqcodtribCnf());
    }

    public void setTpcnsodesifDpalqcodtrib(boolean checked) {
        setTpcnsodesifDpalqcodtribCnf((checked ? "S" : "N"));
    }

    public String getTpcnsodesifInstalqCnf() {
        return tpcnsodesifInstalqCnf;
    }

    public void setTpcnsodesifInstalqCnf(String tpcnsodesifInstalqCnf) {
        this.tpcnsodesifInstalqCnf = tpcnsodesifInstalqCnf;
    }

    public boolean isTpcnsodesifInstalq() {
        return "S".equals(getTpcnsodesifInstalqCnf());
    }

    public void setTpcnsodesifInstalq(boolean checked) {
        setTpcnsodesifInstalqCnf((checked ? "S" : "N"));
    }

    public String getTpcnsodesifInstalqcodtribCnf() {
        return tpcnsodesifInstalqcodtribCnf;
    }

    public void setTpcnsodesifInstalqcodtribCnf(String tpcnsodesifInstalqcodtribCnf) {
        this.tpcnsodesifInstalqcodtribCnf = tpcnsodesifInstalqcodtribCnf;
    }

    public boolean isTpcnsodesifInstalqcodtrib() {
        return "S".equals(getTpcnsodesifInstalqcodtribCnf());
    }

    public void setTpcnsodesifInstalqcodtrib(boolean checked) {
        setTpcnsodesifInstalqcodtribCnf((checked ? "S" : "N"));
    }

    public String getNaopermitirissretidonfaCnf() {
        return naopermitirissretidonfaCnf;
    }

    public void setNaopermitirissretidonfaCnf(String naopermitirissretidonfaCnf) {
        this.naopermitirissretidonfaCnf = naopermitirissretidonfaCnf;
    }

    public String getNaopermitirissretidonfaprefCnf() {
        return naopermitirissretidonfaprefCnf;
    }

    public void setNaopermitirissretidonfaprefCnf(String naopermitirissretidonfaprefCnf) {
        this.naopermitirissretidonfaprefCnf = naopermitirissretidonfaprefCnf;
    }

    /**
     * Substitutes 1 for a null column, while a stored 0 comes back as 0. For example, null gives 1
     * and 3 gives 3. No getter returns the raw value, so this setter has no matching getter of the
     * same name.
     */
    public Integer getQtdeDiasAnteriorADataAtualTolerado() {
        return ndiasantemissaonfeCnf == null ? 1 : ndiasantemissaonfeCnf;
    }

    public void setNdiasantemissaonfeCnf(Integer ndiasantemissaonfeCnf) {
        this.ndiasantemissaonfeCnf = ndiasantemissaonfeCnf;
    }

    /**
     * Same rule as the earlier-day tolerance: null becomes 1, and any stored number, zero or
     * negative included, is returned as is.
     */
    public Integer getQtdeDiasPosteriorADataAtualTolerado() {
        return ndiasposemissaonfeCnf == null ? 1 : ndiasposemissaonfeCnf;
    }

    public void setNdiasposemissaonfeCnf(Integer ndiasposemissaonfeCnf) {
        this.ndiasposemissaonfeCnf = ndiasposemissaonfeCnf;
    }

    public String getUrlWebserviceIsswebCnf() {
        return urlWebserviceIsswebCnf;
    }

    public void setUrlWebserviceIsswebCnf(String urlWebserviceIsswebCnf) {
        this.urlWebserviceIsswebCnf = urlWebserviceIsswebCnf;
    }

    public String getPossuinfaCnf() {
        return possuinfaCnf;
    }

    public void setPossuinfaCnf(String possuinfaCnf) {
        this.possuinfaCnf = possuinfaCnf;
    }

    /**
     * Reads the field directly, and only "S" is true. The setter below writes through
     * setPossuinfaCnf, so both paths store the same "S" or "N".
     */
    public boolean isPossuinfaChecked() {
        return "S".equals(possuinfaCnf);
    }

    public void setPossuinfaChecked(boolean possuinfa) {
        setPossuinfaCnf(possuinfa ? "S" : "N");
    }

    public String getUtilizausuariosenhawsCnf() {
        return utilizausuariosenhawsCnf;
    }

    public void setUtilizausuariosenhawsCnf(String utilizausuariosenhawsCnf) {
        this.utilizausuariosenhawsCnf = utilizausuariosenhawsCnf;
    }

    public boolean isUtilizausuariosenhaws() {
        return "S".equals(getUtilizausuariosenhawsCnf());
    }

    public void setUtilizausuariosenhaws(boolean checked) {
        setUtilizausuariosenhawsCnf((checked ? "S" : "N"));
    }

    public String getUtilizaAssinaturawsCnf() {
        return utilizaAssinaturawsCnf;
    }

    public void setUtilizaAssinaturawsCnf(String utilizaAssinaturawsCnf) {
        this.utilizaAssinaturawsCnf = utilizaAssinaturawsCnf;
    }

    public boolean isUtilizaAssinaturaws() {
        return "S".equals(getUtilizaAssinaturawsCnf());
    }

    public void setUtilizaAssinaturaws(boolean checked) {
        setUtilizaAssinaturawsCnf((checked ? "S" : "N"));
    }

    public String getUtilizasnenquadramentoCnf() {
        return utilizasnenquadramentoCnf;
    }

    public void setUtilizasnenquadramentoCnf(String utilizasnenquadramentoCnf) {
        this.utilizasnenquadramentoCnf = utilizasnenquadramentoCnf;
    }

    /**
     * The getter name differs from the column's, but it reads the same utilizasnenquadramentoCnf
     * field and treats only "S" as true.
     */
    public boolean isUtilizaEnquadramento() {
        return "S".equals(getUtilizasnenquadramentoCnf());
    }

    public void setUtilizaEnquadramento(boolean checked) {
        setUtilizasnenquadramentoCnf((checked ? "S" : "N"));
    }

    public String getUtilizanroultimanotanfcCnf() {
        return utilizanroultimanotanfcCnf;
    }

    public void setUtilizanroultimanotanfcCnf(String utilizanroultimanotanfcCnf) {
        this.utilizanroultimanotanfcCnf = utilizanroultimanotanfcCnf;
    }

    public boolean isUtilizanroultimanotanfc() {
        return "S".equals(getUtilizanroultimanotanfcCnf());
    }

    public void setUtilizanroultimanotanfc(boolean checked) {
        setUtilizanroultimanotanfcCnf((checked ? "S" : "N"));
    }

    public String getGerardividadectempresaCnf() {
        return gerardividadectempresaCnf;
    }

    public void setGerardividadectempresaCnf(String gerardividadectempresaCnf) {
        this.gerardividadectempresaCnf = gerardividadectempresaCnf;
    }

    public boolean isGerardividadectempresa() {
        return "S".equals(getGerardividadectempresaCnf());
    }

    public void setGerardividadectempresa(boolean checked) {
        setGerardividadectempresaCnf((checked ? "S" : "N"));
    }

    public String getPermiteGuiaParcialRefVencCnf() {
        return permiteGuiaParcialRefVencCnf;
    }

    public void setPermiteGuiaParcialRefVencCnf(String permiteGuiaParcialRefVencCnf) {
        this.permiteGuiaParcialRefVencCnf = permiteGuiaParcialRefVencCnf;
    }

    public boolean isPermiteGuiaParcialRefVenc() {
        return "S".equals(getPermiteGuiaParcialRefVencCnf());
    }

    public void setPermiteGuiaParcialRefVenc(boolean checked) {
        setPermiteGuiaParcialRefVencCnf((checked ? "S" : "N"));
    }

    /**
     * The four permission pairs below each map a boolean to one one-character column. They read
     * only "S" as true and write "S" or "N" through the String setter.
     */
    public boolean isPermitirCancelamentoConvencional() {
        return "S".equals(permitircancelanfcCnf);
    }

    public void setPermitirCancelamentoConvencional(boolean cancela) {
        this.setPermitircancelanfcCnf(cancela ? "S" : "N");
    }

    public boolean isPermitirCancelamentoAvulsa() {
        return "S".equals(permitircancelanfaCnf);
    }

    public void setPermitirCancelamentoAvulsa(boolean cancela) {
        this.setPermitircancelanfaCnf(cancela ? "S" : "N");
    }

    public boolean isPermitirSubstituicaoConvencional() {
        return "S".equals(permitirsubsnfcCnf);
    }

    public void setPermitirSubstituicaoConvencional(boolean cancela) {
        this.setPermitirsubsnfcCnf(cancela ? "S" : "N");
    }

    public boolean isPermitirSubstituicaoAvulsa() {
        return "S".equals(permitirsubsnfaCnf);
    }

    public void setPermitirSubstituicaoAvulsa(boolean cancela) {
        this.setPermitirsubsnfaCnf(cancela ? "S" : "N");
    }

    public String getTipoPrazoCancelamentoNfcCnf() {
        return tipoPrazoCancelamentoNfcCnf;
    }

    public void setTipoPrazoCancelamentoNfcCnf(String tipoPrazoCancelamentoNfcCnf) {
        this.tipoPrazoCancelamentoNfcCnf = tipoPrazoCancelamentoNfcCnf;
    }

    public String getTipoPrazoCancelamentoNfaCnf() {
        return tipoPrazoCancelamentoNfaCnf;
    }

    public void setTipoPrazoCancelamentoNfaCnf(String tipoPrazoCancelamentoNfaCnf) {
        this.tipoPrazoCancelamentoNfaCnf = tipoPrazoCancelamentoNfaCnf;
    }

    public String getTipoPrazoSubstituicaoNfcCnf() {
        return tipoPrazoSubstituicaoNfcCnf;
    }

    public void setTipoPrazoSubstituicaoNfcCnf(String tipoPrazoSubstituicaoNfcCnf) {
        this.tipoPrazoSubstituicaoNfcCnf = tipoPrazoSubstituicaoNfcCnf;
    }

    public String getTipoPrazoSubstituicaoNfaCnf() {
        return tipoPrazoSubstituicaoNfaCnf;
    }

    public void setTipoPrazoSubstituicaoNfaCnf(String tipoPrazoSubstituicaoNfaCnf) {
        this.tipoPrazoSubstituicaoNfaCnf = tipoPrazoSubstituicaoNfaCnf;
    }

    public String getPermiteEstornarGuiaVencidaCnf() {
        return permiteEstornarGuiaVencidaCnf;
    }

    public void setPermiteEstornarGuiaVencidaCnf(String permiteEstornarGuiaVencidaCnf) {
        this.permiteEstornarGuiaVencidaCnf = permiteEstornarGuiaVencidaCnf;
    }

    public boolean isPermiteEstornarGuiaVencida() {
        return "S".equals(getPermiteEstornarGuiaVencidaCnf());
    }

    public void setPermiteEstornarGuiaVencida(boolean checked) {
        setPermiteEstornarGuiaVencidaCnf((checked ? "S" : "N"));
    }

    public String getExibevalorissoptantesimplesCnf() {
        return exibevalorissoptantesimplesCnf;
    }

    public void setExibevalorissoptantesimplesCnf(String exibevalorissoptantesimplesCnf) {
        this.exibevalorissoptantesimplesCnf = exibevalorissoptantesimplesCnf;
    }

    public boolean isExibevalorissoptantesimples() {
        return "S".equals(getExibevalorissoptantesimplesCnf());
    }

    public void setExibevalorissoptantesimples(boolean checked) {
        setExibevalorissoptantesimplesCnf((checked ? "S" : "N"));
    }

    /**
     * True only for "S" or "A". For example, null or an empty string gives false, "A" gives true
     * and "N" gives false.
     */
    public boolean isExigirImpostoPago() {
        return !Utils.isNullOrEmpty(campo05) && ("S".equals(campo05) || "A".equals(campo05));
    }

    public String getTipoPrazoCompetenciaNfseCnf() {
        return tipoPrazoCompetenciaNfseCnf;
    }

    public void setTipoPrazoCompetenciaNfseCnf(String tipoPrazoCompetenciaNfseCnf) {
        this.tipoPrazoCompetenciaNfseCnf = tipoPrazoCompetenciaNfseCnf;
    }

    public Integer getPrazoCompetenciaNfseCnf() {
        return prazoCompetenciaNfseCnf;
    }

    public void setPrazoCompetenciaNfseCnf(Integer prazoCompetenciaNfseCnf) {
        this.prazoCompetenciaNfseCnf = prazoCompetenciaNfseCnf;
    }

    public Double getValorminimoguiaCnf() {
        return valorminimoguiaCnf;
    }

    public void setValorminimoguiaCnf(Double valorminimoguiaCnf) {
        this.valorminimoguiaCnf = valorminimoguiaCnf;
    }

    /**
     * Returns the stored value with no default, so unlike the day-tolerance getters this can
     * return null.
     */
    public Integer getToleranciaEmissaoNfseConvencionalComDebitos() {
        return prazonaogerarnfcsedebitoCnf;
    }

    /**
     * Raw value of the nfa tolerance column, possibly null. getTolerenciaDebitosAposVencimento
     * routes every non-MOBILIARIO module here.
     */
    public Integer getToleranciaEmissaoNfseAvulsoComDebitos() {
        return prazonaogerarnfasedebitoCnf;
    }

    /**
     * Raw value of the nfcsn tolerance column, possibly null. It is reached for MOBILIARIO when
     * simplesNacional is true.
     */
    public Integer getToleranciaEmissaoNfseConvencionalComDebitosSN() {
        return prazonaogerarnfcsedebitosnCnf;
    }

    public String getNaogerarnfcsedebitosnCnf() {
        return naogerarnfcsedebitosnCnf;
    }

    public void setNaogerarnfcsedebitosnCnf(String naogerarnfcsedebitosnCnf) {
        this.naogerarnfcsedebitosnCnf = naogerarnfcsedebitosnCnf;
    }

    /**
     * Writes the field directly, since no String setter exists for this column.
     */
    public void setLancarServicoTomadoAutomaticamente(boolean lancarServicoTomadoAutomaticamente) {
        this.lancarservicotomadoautomatCnf = lancarServicoTomadoAutomaticamente ? "S" : "N";
    }

    public boolean isLancarServicoTomadoAutomaticamente() {
        return "S".equals(lancarservicotomadoautomatCnf);
    }

    /**
     * Only "S" blocks. Null or any other value lets emission go ahead.
     */
    public boolean isBloquearEmissaoNfseConvencionalComDebitos() {
        return "S".equals(naogerarnfcsedebitoCnf);
    }

    public boolean isBloquearEmissaoNfseAvulsoComDebitos() {
        if (naogerarnfasedebitoCnf == null) {
            // Sem indicador configurado a emissão não é bloqueada
            return false;
        }
        // Compares with the enum's value rather than "S", so every stored value except that one
        // blocks emission, whatever other codes the enum defines.
        return !EmiteNfsDebitoEnum.NAO_VERIFICA.getValor().equals(naogerarnfasedebitoCnf);
    }

    /**
     * Only "S" blocks.
     */
    public boolean isBloquearEmissaoNfseConvencionalComDebitosSN() {
        return "S".equals(naogerarnfcsedebitosnCnf);
    }

    public String getReceitasDebitosabertoNfcCnf() {
        return receitasDebitosabertoNfcCnf;
    }

    public void setReceitasDebitosabertoNfcCnf(String receitasDebitosabertoNfcCnf) {
        this.receitasDebitosabertoNfcCnf = receitasDebitosabertoNfcCnf;
    }

    public String getReceitasDebitosabertoNfaCnf() {
        return receitasDebitosabertoNfaCnf;
    }

    public void setReceitasDebitosabertoNfaCnf(String receitasDebitosabertoNfaCnf) {
        this.receitasDebitosabertoNfaCnf = receitasDebitosabertoNfaCnf;
    }

    public String getReceitasDebitoabertoNfcsnCnf() {
        return receitasDebitoabertoNfcsnCnf;
    }

    public void setReceitasDebitoabertoNfcsnCnf(String receitasDebitoabertoNfcsnCnf) {
        this.receitasDebitoabertoNfcsnCnf = receitasDebitoabertoNfcsnCnf;
    }

    public Integer getNumeroDiasAdicionadosVencimentoGuiaRegimeCaixa() {
        return numeroDiasAdicionadosVencimentoGuiaRegimeCaixa;
    }

    public void setNumeroDiasAdicionadosVencimentoGuiaRegimeCaixa(Integer numeroDiasAdicionadosVencimentoGuiaRegimeCaixa) {
        this.numeroDiasAdicionadosVencimentoGuiaRegimeCaixa = numeroDiasAdicionadosVencimentoGuiaRegimeCaixa;
    }

    /**
     * For MOBILIARIO, returns the nfc column, or the nfcsn column when simplesNacional is true.
     * Any other module, null included because MOBILIARIO.equals(null) is false, returns the nfa
     * column. For example, MOBILIARIO with false gives receitasDebitosabertoNfcCnf.
     */
    public String getReceitasDebitosAberto(Modulo modulo, boolean simplesNacional) {
        return Modulo.MOBILIARIO.equals(modulo)
                ? (!simplesNacional
                ? getReceitasDebitosabertoNfcCnf()
                : getReceitasDebitoabertoNfcsnCnf())
                : getReceitasDebitosabertoNfaCnf();
    }

    /**
     * Chooses by the same rule as getReceitasDebitosAberto, so a caller that pairs the receitas
     * list with this tolerance gets values from matching columns. The result may be null, since
     * none of the three getters supplies a default.
     */
    public Integer getTolerenciaDebitosAposVencimento(Modulo modulo, boolean simplesNacional) {
        return Modulo.MOBILIARIO.equals(modulo)
                ? (!simplesNacional
                ? getToleranciaEmissaoNfseConvencionalComDebitos()
                : getToleranciaEmissaoNfseConvencionalComDebitosSN())
                : getToleranciaEmissaoNfseAvulsoComDebitos();
    }

    /**
     * True only when geraguianfaCnf is exactly "S".
     */
    public boolean isGerarGuiaParaCadaNotaAvulsaEmitida() {
        return "S".equals(geraguianfaCnf);
    }

    /**
     * @return the classificacaoTaxaTurismoCnf
     */
    public String getClassificacaoTaxaTurismoCnf() {
        return classificacaoTaxaTurismoCnf;
    }

    /**
     * @param classificacaoTaxaTurismoCnf the classificacaoTaxaTurismoCnf to set
     */
    public void setClassificacaoTaxaTurismoCnf(String classificacaoTaxaTurismoCnf) {
        this.classificacaoTaxaTurismoCnf = classificacaoTaxaTurismoCnf;
    }

    /**
     * The four iss-paid and guia pairs below map booleans to the bx columns. They read "S" as true
     * and write "S" or "N".
     */
    public boolean isPermiteCancelarNfseIssPagoConvencional() {
        return "S".equals(permitircancelanfcbxCnf);
    }

    public void setPermiteCancelarNfseIssPagoConvencional(boolean cancela) {
        this.setPermitircancelanfcbxCnf(cancela ? "S" : "N");
    }

    public boolean isPermiteCancelarNfseIssPagoAvulsa() {
        return "S".equals(permitircancelanfabxCnf);
    }

    public void setPermiteCancelarNfseIssPagoAvulsa(boolean cancela) {
        this.setPermitircancelanfabxCnf(cancela ? "S" : "N");
    }

    public boolean isPermiteSubstituirNfseGuiaIssConvencional() {
        return "S".equals(permitirsubsnfcbxCnf);
    }

    public void setPermiteSubstituirNfseGuiaIssConvencional(boolean substituir) {
        this.setPermitirsubsnfcbxCnf(substituir ? "S" : "N");
    }

    public boolean isPermiteSubstituirNfseGuiaIssAvulsa() {
        return "S".equals(permitirsubsnfabxCnf);
    }

    public void setPermiteSubstituirNfseGuiaIssAvulsa(boolean substituir) {
        this.setPermitirsubsnfabxCnf(substituir ? "S" : "N");
    }

    /**
     * Plain String accessor. Nothing in this class interprets the value.
     */
    public String getNaopermitiriraltaliqnfaCnf() {
        return naopermitiriraltaliqnfaCnf;
    }

    public void setNaopermitiriraltaliqnfaCnf(String naopermitiriraltaliqnfaCnf) {
        this.naopermitiriraltaliqnfaCnf = naopermitiriraltaliqnfaCnf;
    }

    /**
     * @param aliquotaminimaCnf the aliquotaminimaCnf to set
     */
    public void setAliquotaminimaCnf(Double aliquotaminimaCnf) {
        this.aliquotaminimaCnf = aliquotaminimaCnf;
    }

    /**
     * @return the aliquotaminimaCnf
     */
    public Double getAliquotaminimaCnf() {
        // Double.compareTo returns a negative number only for values below zero, and it also ranks
        // -0.0 below 0.0, so null, negative values and -0.0 all yield Constantes.ALIQUOTA_MINIMA.
        // For example, null gives the constant, -2.0 gives the constant, 0.0 gives 0.0 and 3.5
        // gives 3.5. NaN compares above zero and is returned unchanged.
        return (aliquotaminimaCnf == null || aliquotaminimaCnf.compareTo(0D) <= -1)
                ? Constantes.ALIQUOTA_MINIMA
                : aliquotaminimaCnf;
    }

    public Integer getQtdmaxlimitenfaCnf() {
        return qtdmaxlimitenfaCnf;
    }

    public void setQtdmaxlimitenfaCnf(Integer qtdmaxlimitenfaCnf) {
        this.qtdmaxlimitenfaCnf = qtdmaxlimitenfaCnf;
    }

    public String getUrlApiNfseCnf() {
        return urlApiNfseCnf;
    }

    public void setUrlApiNfseCnf(String urlApiNfseCnf) {
        this.urlApiNfseCnf = urlApiNfseCnf;
    }

    public String getTplimitenfaCnf() {
        return tplimitenfaCnf;
    }

    public void setTplimitenfaCnf(String tplimitenfaCnf) {
        this.tplimitenfaCnf = tplimitenfaCnf;
    }

    /**
     * Boolean view of the same column as getTplimitenfaCnf, true only for "S", with the null check
     * keeping it from throwing.
     */
    public boolean isTplimitenfaCnf() {
        return tplimitenfaCnf != null && tplimitenfaCnf.equals("S");
    }

    @Override
    public int hashCode() {
        // Uses only codigoCnf, so it stays consistent with equals. A null key hashes to 0 and a
        // key of 7 hashes to 7, because Integer.hashCode returns the value.
        int hash = 0;
        hash += (codigoCnf != null ? codigoCnf.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiConfig)) {
            // instanceof is false for null and for unrelated types, and it accepts subclasses of
            // this entity.
            return false;
        }
        LiConfig other = (LiConfig) object;
        // Two null keys count as equal, a null key never equals a set one, and set keys are
        // compared by value. For example, new LiConfig(5) equals a loaded row with code 5, and two
        // instances from the no-arg constructor equal each other.
        if ((this.codigoCnf == null && other.codigoCnf != null) || (this.codigoCnf != null && !this.codigoCnf.equals(other.codigoCnf))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the key, so two instances that differ in settings but share a code print the
        // same text.
        return "br.com.zalleto.issweb.persistence.LiConfig[ codigoCnf=" + codigoCnf + " ]";
    }

}
