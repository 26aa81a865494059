/*
 * Holds one nota row, flattened with summed item amounts, the municipality, correction-letter text
 * and per-tax rate, value and base fields, as POJOGenerico with codNfs as its key. Most static
 * column-list strings match, position by position, the parameters of one constructor, and each
 * *_GROUPBY string repeats the non-aggregated columns of its list, so changing a column means
 * editing the list, its GROUPBY and the constructor together. Many constructors derive
 * valorBaseCalculo and turn "S" codes into boolean flags. The derived getters read those fields,
 * and equality uses only the nota number and emission date.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.POJOGenerico;
import br.com.zalleto.issweb.util.enums.StatusNotaFiscalEnum;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import java.text.ParseException;
import java.util.Date;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Id;

/**
 * getChavePrimaria, which POJOGenerico requires, returns codNfs. The flags, dates and codes below
 * are read by the derived getters at the end of the class.
 */
public class NotaFiscalVO extends POJOGenerico {

    private static final long serialVersionUID = 1L;
    /**
     * Returned by getChavePrimaria. Being a primitive it reads 0 until set, and stays 0 for
     * objects built by the no-arg, 8-parameter and 17-parameter constructors.
     */
    @Id
    private int codNfs;
    /**
     * Can be null here, but getNrnotaNfs replaces null with 0 and writes it back. equals compares
     * the field directly, so a null and a 0 differ there.
     */
    private Long nrnotaNfs;
    private Integer numeroRps;
    /**
     * getDatacompeteNfs falls back to this field when datacompeteNfs is null.
     */
    private Date dataemissaoNfs;
    private Date dataemissaoRpsNfs;
    /**
     * First choice of getDatacompeteNfs. It falls back to dataemissaoRpsNfs and then to
     * dataemissaoNfs.
     */
    private Date datacompeteNfs;
    /**
     * Only "S" makes isRetido true. Null and every other value give false.
     */
    private String impostoretidoNfs;
    private Date horaemissaoNfs;
    private Double valorissNfs;
    /**
     * isNormal, isCancelada and isSubstituida compare this against "N", "C" and "S". The
     * 27-parameter constructor taking codLeiNfi stores StatusNotaFiscalEnum.NORMAL's description
     * here instead of its status argument.
     */
    private String statusNfs;
    private Double outrasretencoesNfs;
    /**
     * Filled only by the 21-parameter constructor, from the valorinssNfs and valorirrfNfs columns,
     * or by setters. These two fields are separate from valorinssNfs and valorirrfNfs, which the
     * tax-column constructors fill.
     */
    private Double inssNfs;
    private Double irrfNfs;
    // PIS
    private Double aliquotapisNfs;
    private Double valorpisNfs;
    private Double basecalculopisNfs;
    // COFINS
    private Double aliquotacofinsNfs;
    private Double valorcofinsNfs;
    private Double basecalculocofinsNfs;
    // INSS
    private Double aliquotainssNfs;
    private Double valorinssNfs;
    private Double basecalculoinssNfs;
    // IRRF
    private Double aliquotairrfNfs;
    private Double valorirrfNfs;
    private Double basecalculoirrfNfs;
    // CSLL
    private Double aliquotacsllNfs;
    private Double valorcsllNfs;
    private Double basecalculocsllNfs;

    /**
     * Only "S" makes isOptante true, and isOptante changes the precision argument that getAliquota
     * passes to Formatacao.formataValor.
     */
    private String optantesimplesNfs;
    private String exigibilidadeissNfs;
    private String regimeespecialtribNfs;
    private String nomeRazaosocialNfs;
    /**
     * No constructor fills these two. They change only through their setters.
     */
    private String cadastroNfs;
    private int codModNfs;

    /**
     * Besides labelling the correction letter, this drives isPermiteCartaCorrecao: a nota allows a
     * new letter only while Utils.isNullOrZero reports this code as absent.
     */
    private Integer codigoCartaCorrecao;
    /**
     * Built once in the constructors from the letter number and its date/time. Setting
     * codigoCartaCorrecao afterwards does not rebuild this text.
     */
    private String cartaCorrecao;
    /**
     * Filled from the codUsrNfs column in the constructors that select it.
     */
    private Integer codigoUsuarioCriacao;
    //Item
    private Double aliquotaNfi;
    private String codLeiNfi;
    /**
     * These are the coalesced sums of the item rows. valorBaseCalculo is derived from valorNfi,
     * deducaobaseNfi and descincondicionalNfi.
     */
    private Double valorNfi;
    private Double deducaobaseNfi;
    private Double descincondicionalNfi;
    /**
     * Filled only by the constructor taking codLeiNfi. It is never subtracted into
     * valorBaseCalculo.
     */
    private Double desccondicionalNfi;
    private String municipio;
    private String uf;
    //DMS
    private String situacaoRecibo;
    /**
     * Boolean.FALSE is auto-unboxed to false. These flags, situacaoRecibo and dataPagamentoIss
     * change only through setters.
     */
    private boolean issPago = Boolean.FALSE;
    private boolean imprimirRecibo = Boolean.FALSE;
    private Date dataPagamentoIss;
    //Especie e serie
    private String tipoNota;
    private String serie;
    private String especie;
    /**
     * Stored raw in most constructors. The 8-parameter constructor stores it already passed
     * through Formatacao.formatarCPFCNPJ, and getCpfCnpjFormatado formats on each read.
     */
    private String cpfCnpjNfs;
    /**
     * Computed as valorNfi - deducaobaseNfi - descincondicionalNfi. For example, 1000.0 - 100.0 -
     * 50.0 gives 850.0. It stays null for the 17-parameter, 21-parameter tomador and entity-copy
     * constructors.
     */
    private Double valorBaseCalculo;
    //origem NFSe
    private boolean importadaPeloAceite;
    private Integer codigoOrigemNfse;
    private Integer numeroGuiaNota;
    /**
     * The prestador fields are set only through their setters; no constructor assigns them.
     */
    private boolean prestaadorOptantesimples;
    private String prestadorExigibilidade;
    private String prestaadorRegimeespecial;
    private String motivoCancelamentoOuSubstituicao;
    private OperacoesNota operacoes;
    /**
     * True only when the issqnforamunicipioNfs value is "S". Only the constructor taking codLeiNfi
     * sets it.
     */
    private boolean incidenciaForaDoMunicipio;
    /**
     * Has a getter but no setter. It is filled from codigoverificacaoNfs by the 30-parameter and
     * 27-parameter declaration constructors.
     */
    private String codigoVerificacao;
    /**
     * Has a getter but no setter. The 30-parameter constructor fills it from the codsegurancaNfs
     * column.
     */
    private String chaveAcesso;
    /**
     * Matches the 30-parameter constructor position by position. It reads the amounts and
     * correction-letter data as plain nf columns, so nothing is aggregated. The coalesce(...,0)
     * keeps the constructor's subtraction from unboxing a null.
     */
    public static final String SQL_CONSULTA_NFSE_VIEW = "(nf.nrnotaNfs, nf.numerorpsNfs, nf.serierpsNfs,"
            + " nf.dataemissaoNfs, nf.dataemissaorpsNfs, nf.datacompeteNfs, nf.impostoretidoNfs, nf.valorissNfs,"
            + " nf.statusNfs, nf.tiponotaNfs, nf.outrasretencoesNfs, nf.optantesimplesNfs, nf.exigibilidadeissNfs,"
            + " nf.regimeespecialtribNfs, nf.nomeRazaosocialNfs, nf.cpfCnpjNfs, nf.codUsrNfs, nf.codNfs,"
            + " nf.aliquotaNfse, coalesce(nf.valorNfse,0), coalesce(nf.deducoesBase,0), coalesce(nf.descontosIncondicionais,0),"
            + " nf.municipioIncidenciaNfs, nf.ufIncidenciaNfs, nf.codigoCartaCorrecao,"
            + " nf.numeroCartaCorrecao, nf.dataEmissaoCartaCorrecao, nf.codigoverificacaoNfs, nf.codsegurancaNfs, nf.horaemissaoNfs)";
    /**
     * Matches the 17-parameter constructor in order. It sums item amounts while taking the rate
     * and municipality per row, so a GROUP BY over the non-summed columns must accompany it.
     */
    public final static String SQL_TELA_INICIO
            = "(nf.nrnotaNfs, nf.dataemissaoNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.tiponotaNfs, nf.outrasretencoesNfs,"
            + " nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs, nf.nomeRazaosocialNfs,"
            + " i.aliquotaNfi, coalesce(sum(i.valorNfi),0), coalesce(sum(i.deducaobaseNfi),0), coalesce(sum(i.descincondicionalNfi),0),"
            + " mi.municipio, mi.uf)";
    /**
     * Matches the 21-parameter constructor ending in valorinssNfs and valorirrfNfs. The item-key
     * column i.liNotafiscalItensPK.codNfsNfi lands in codNfs.
     */
    public final static String SQL_EMISSAO_GUIA
            = "(nf.nrnotaNfs, nf.dataemissaoNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.outrasretencoesNfs,"
            + " nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs, nf.nomeRazaosocialNfs,"
            + " i.aliquotaNfi, coalesce(sum(i.valorNfi),0), coalesce(sum(i.deducaobaseNfi),0),"
            + " coalesce(sum(i.descincondicionalNfi),0), mi.municipio, mi.uf, nf.tiponotaNfs,"
            + " i.liNotafiscalItensPK.codNfsNfi, nf.cpfCnpjNfs, nf.valorinssNfs, nf.valorirrfNfs)";

    /**
     * Matches the 8-parameter constructor: number, CPF/CNPJ, ISS value, name, rate and the three
     * coalesced sums.
     */
    public final static String SQL_IMPRIMIR_GUIA
            = "(n.nrnotaNfs, n.cpfCnpjNfs, n.valorissNfs, n.nomeRazaosocialNfs, i.aliquotaNfi,"
            + " coalesce(sum(i.valorNfi),0), coalesce(sum(i.deducaobaseNfi),0), coalesce(sum(i.descincondicionalNfi),0))";

    /**
     * Like SQL_CONSULTA_NFSE_VIEW and aimed at the same 30-parameter constructor, but it sums the
     * item rows and takes the correction-letter key, number and date from the alias cc.
     */
    public final static String SQL_CONSULTA_NFSE
            = "(nf.nrnotaNfs, nf.numerorpsNfs, nf.serierpsNfs, nf.dataemissaoNfs, nf.dataemissaorpsNfs,"
            + " nf.datacompeteNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.tiponotaNfs, nf.outrasretencoesNfs,"
            + " nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs, nf.nomeRazaosocialNfs,"
            + " nf.cpfCnpjNfs, nf.codUsrNfs, nf.liNotafiscalPK.codNfs, i.aliquotaNfi, coalesce(sum(i.valorNfi),0),"
            + " coalesce(sum(i.deducaobaseNfi),0), coalesce(sum(i.descincondicionalNfi),0), mi.municipio, mi.uf,"
            + " cc.liCartacorrecaoEletronicaPK.codCce, cc.numeroCce,"
            + " cc.datahoraCce, nf.codigoverificacaoNfs, nf.codsegurancaNfs, nf.horaemissaoNfs)";

    /**
     * Unlike the other lists, this one has no enclosing parentheses. Its 22 columns follow the
     * first 22 parameters of the 27- and 37-parameter declaration constructors, ending with
     * serieSnf, dectNfs and codorigemNfs.
     */
    public final static String SQL_DECLARACOES
            = "nf.nrnotaNfs, nf.dataemissaoNfs, nf.tiponotaNfs, nf.dataemissaorpsNfs, nf.datacompeteNfs, "
            + "nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.outrasretencoesNfs, nf.nomeRazaosocialNfs, nf.cpfCnpjNfs, "
            + "nf.codUsrNfs, nf.liNotafiscalPK.codNfs, i.aliquotaNfi, coalesce(sum(i.valorNfi),0), "
            + "coalesce(sum(i.deducaobaseNfi),0), coalesce(sum(i.descincondicionalNfi),0), "
            + "mi.municipio, mi.uf, s.serieSnf, nf.dectNfs, nf.codorigemNfs";
    /**
     * Matches the 20-parameter constructor. c.cnpjCnt and c.nomeCnt fill cpfCnpjNfs and
     * nomeRazaosocialNfs.
     */
    public final static String SQL_ACEITE_TOMADOR
            = "(nf.nrnotaNfs, nf.numerorpsNfs, nf.dataemissaoNfs, nf.impostoretidoNfs, nf.valorissNfs,"
            + " nf.statusNfs, nf.outrasretencoesNfs, nf.optantesimplesNfs, nf.exigibilidadeissNfs,"
            + " nf.regimeespecialtribNfs, c.cnpjCnt, nf.codUsrNfs, nf.liNotafiscalPK.codNfs, mi.municipio, mi.uf,"
            + " c.nomeCnt, i.aliquotaNfi, coalesce(sum(i.valorNfi), 0),"
            + " coalesce(sum(i.deducaobaseNfi), 0), coalesce(sum(i.descincondicionalNfi), 0))";
    /**
     * Matches the 21-parameter constructor that ends with serie. gc.nomeCnt and gc.cnpjCnt take
     * the name and CPF/CNPJ positions.
     */
    public final static String SQL_NFSE_TOMADOR
            = "(nf.nrnotaNfs, nf.dataemissaoNfs, nf.tiponotaNfs, nf.impostoretidoNfs, nf.valorissNfs,"
            + " nf.statusNfs, nf.outrasretencoesNfs, nf.optantesimplesNfs, nf.exigibilidadeissNfs,"
            + " nf.regimeespecialtribNfs, gc.nomeCnt, gc.cnpjCnt, nf.codUsrNfs, nf.liNotafiscalPK.codNfs,"
            + " i.aliquotaNfi, coalesce(sum(i.valorNfi),0), coalesce(sum(i.deducaobaseNfi),0),"
            + " coalesce(sum(i.descincondicionalNfi),0), mi.municipio, mi.uf, s.serieSnf)";

    /**
     * Sums four item amounts, adding the conditional discount, and selects i.codleiLc116Nfi and
     * nf.issqnforamunicipioNfs. It feeds the 27-parameter constructor that takes codLeiNfi and
     * incidenciaFora.
     */
    public final static String SQL_APURACAO_ISS
            = "(nf.nrnotaNfs, nf.numerorpsNfs, nf.dataemissaorpsNfs, nf.datacompeteNfs, nf.dataemissaoNfs,"
            + " nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.tiponotaNfs, nf.serierpsNfs,"
            + " nf.outrasretencoesNfs, nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs,"
            + " nf.nomeRazaosocialNfs, nf.cpfCnpjNfs, nf.codUsrNfs, nf.liNotafiscalPK.codNfs, i.aliquotaNfi,"
            + " i.codleiLc116Nfi, coalesce(sum(i.valorNfi),0), coalesce(sum(i.deducaobaseNfi),0),"
            + " coalesce(sum(i.descincondicionalNfi),0), coalesce(sum(i.desccondicionalNfi),0),"
            + " mi.municipio, mi.uf, nf.issqnforamunicipioNfs)";
    /**
     * Matches the 27-parameter constructor that divides the rate by 100. After the item sums come
     * rate, value and base for each tax, grouped per tax in the order COFINS, INSS, PIS, CSLL,
     * IRRF.
     */
    public final static String SQL_NFSE_TRIBUTOS_FEDERAIS
            = "(nf.nrnotaNfs, nf.dataemissaoNfs, nf.valorissNfs, nf.nomeRazaosocialNfs, nf.cpfCnpjNfs, nf.liNotafiscalPK.codNfs,"
            + " i.aliquotaNfi, coalesce(sum(i.valorNfi),0), coalesce(sum(i.deducaobaseNfi),0), coalesce(sum(i.descincondicionalNfi),0),"
            + " mi.municipio, mi.uf,"
            + " nf.aliquotacofinsNfs, nf.valorcofinsNfs, nf.basecalculocofinsNfs, nf.aliquotainssNfs,"
            + " nf.valorinssNfs, nf.basecalculoinssNfs, nf.aliquotapisNfs, nf.valorpisNfs, nf.basecalculopisNfs,"
            + " nf.aliquotacsllNfs, nf.valorcsllNfs, nf.basecalculocsllNfs, nf.aliquotairrfNfs, nf.valorirrfNfs, nf.basecalculoirrfNfs)";
    /**
     * Lists all 18 non-summed columns of SQL_EMISSAO_GUIA. In SQL every selected column outside
     * sum() must appear in GROUP BY, so the two strings change together.
     */
    public final static String SQL_EMISSAO_GUIA_GROUPBY
            = " nf.nrnotaNfs, nf.dataemissaoNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.outrasretencoesNfs,"
            + " nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs, nf.nomeRazaosocialNfs,"
            + " i.aliquotaNfi, mi.municipio, mi.uf, nf.tiponotaNfs, i.liNotafiscalItensPK.codNfsNfi, nf.cpfCnpjNfs,"
            + " nf.valorinssNfs, nf.valorirrfNfs";
    /**
     * The five non-summed columns of SQL_IMPRIMIR_GUIA.
     */
    public final static String SQL_IMPRIMIR_GUIA_GROUPBY
            = " n.nrnotaNfs, n.cpfCnpjNfs, n.valorissNfs, n.nomeRazaosocialNfs, i.aliquotaNfi";
    /**
     * The 27 non-summed columns of SQL_CONSULTA_NFSE, including the three cc correction-letter
     * columns.
     */
    public final static String SQL_CONSULTA_NFSE_GROUPBY
            = " nf.nrnotaNfs, nf.numerorpsNfs, nf.serierpsNfs, nf.dataemissaoNfs, nf.dataemissaorpsNfs,"
            + " nf.datacompeteNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.tiponotaNfs,"
            + " nf.outrasretencoesNfs, nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs,"
            + " nf.nomeRazaosocialNfs, nf.cpfCnpjNfs, nf.codUsrNfs, nf.liNotafiscalPK.codNfs, i.aliquotaNfi,"
            + " mi.municipio, mi.uf, cc.liCartacorrecaoEletronicaPK.codCce, cc.numeroCce, cc.datahoraCce,"
            + " nf.codigoverificacaoNfs, nf.codsegurancaNfs, nf.horaemissaoNfs";
    /**
     * The 23 non-summed columns of SQL_APURACAO_ISS. The four sums, including the conditional
     * discount, are left out.
     */
    public final static String SQL_APURACAO_ISS_GROUPBY
            = " nf.nrnotaNfs, nf.numerorpsNfs, nf.dataemissaorpsNfs, nf.datacompeteNfs, nf.dataemissaoNfs,"
            + " nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.tiponotaNfs, nf.serierpsNfs,"
            + " nf.outrasretencoesNfs, nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs,"
            + " nf.nomeRazaosocialNfs, nf.cpfCnpjNfs, nf.codUsrNfs, nf.liNotafiscalPK.codNfs, i.aliquotaNfi,"
            + " i.codleiLc116Nfi, mi.municipio, mi.uf, nf.issqnforamunicipioNfs";
    /**
     * The 19 non-summed columns of SQL_DECLARACOES, with serieSnf, dectNfs and codorigemNfs at the
     * end.
     */
    public final static String SQL_DECLARACOES_GROUPBY
            = " nf.nrnotaNfs, nf.dataemissaoNfs, nf.tiponotaNfs, nf.dataemissaorpsNfs, nf.datacompeteNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs,"
            + " nf.outrasretencoesNfs, nf.nomeRazaosocialNfs, nf.cpfCnpjNfs, nf.codUsrNfs, nf.liNotafiscalPK.codNfs, i.aliquotaNfi,"
            + " mi.municipio, mi.uf, s.serieSnf, nf.dectNfs, nf.codorigemNfs";
    /**
     * The 17 non-summed columns of SQL_ACEITE_TOMADOR. Unlike the other GROUPBY strings it starts
     * without a leading space, so text joined in front of it must supply its own separator.
     */
    public final static String SQL_ACEITE_TOMADOR_GROUPBY
            = "nf.nrnotaNfs, nf.numerorpsNfs, nf.dataemissaoNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.outrasretencoesNfs,"
            + " nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs, c.cnpjCnt, nf.codUsrNfs,"
            + " nf.liNotafiscalPK.codNfs, mi.municipio, mi.uf, c.nomeCnt, i.aliquotaNfi";
    /**
     * The 18 non-summed columns of SQL_NFSE_TOMADOR.
     */
    public final static String SQL_NFSE_TOMADOR_GROUPBY = " nf.nrnotaNfs, nf.dataemissaoNfs, nf.tiponotaNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs,"
            + " nf.outrasretencoesNfs, nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs, gc.nomeCnt,"
            + " gc.cnpjCnt, nf.codUsrNfs, nf.liNotafiscalPK.codNfs, i.aliquotaNfi, mi.municipio, mi.uf, s.serieSnf";
    /**
     * The 24 non-summed columns of SQL_NFSE_TRIBUTOS_FEDERAIS: the nota columns plus all fifteen
     * per-tax rate, value and base columns.
     */
    public final static String SQL_NFSE_TRIBUTOS_FEDERAIS_GROUPBY = " nf.nrnotaNfs, nf.dataemissaoNfs, nf.valorissNfs, nf.nomeRazaosocialNfs,"
            + " nf.cpfCnpjNfs, nf.liNotafiscalPK.codNfs, i.aliquotaNfi, mi.municipio, mi.uf, nf.aliquotacofinsNfs, nf.valorcofinsNfs,"
            + " nf.basecalculocofinsNfs, nf.aliquotainssNfs, nf.valorinssNfs, nf.basecalculoinssNfs, nf.aliquotapisNfs, nf.valorpisNfs,"
            + " nf.basecalculopisNfs, nf.aliquotacsllNfs, nf.valorcsllNfs, nf.basecalculocsllNfs, nf.aliquotairrfNfs, nf.valorirrfNfs,"
            + " nf.basecalculoirrfNfs";

    /**
     * Leaves every reference field null, codNfs at 0 and the booleans false.
     */
    public NotaFiscalVO() {
    }

    /**
     * Only the key is set. equals ignores codNfs and compares nrnotaNfs and dataemissaoNfs, which
     * are null here, so two such objects with different keys compare equal.
     */
    public NotaFiscalVO(int codigoNfs) {
        this.codNfs = codigoNfs;
    }

    public NotaFiscalVO(Long nrnotaNfs, String cpfCnpjNfs, Double valorissNfs, String nomeRazaosocialNfs, Double aliquotaNfi,
            Double valorNfi, Double deducaobaseNfi, Double descincondicionalNfi) {
        this.nrnotaNfs = nrnotaNfs;
        // Formats through Formatacao.formatarCPFCNPJ unless Utils.isNullOrEmpty flags the input,
        // in which case it stores null.
        this.cpfCnpjNfs = !Utils.isNullOrEmpty(cpfCnpjNfs) ? Formatacao.formatarCPFCNPJ(cpfCnpjNfs) : null;
        this.valorissNfs = valorissNfs;
        this.nomeRazaosocialNfs = nomeRazaosocialNfs;
        this.aliquotaNfi = aliquotaNfi;
        // Auto-unboxing throws NullPointerException if any of the three amounts is null. The
        // coalesce(...,0) in SQL_IMPRIMIR_GUIA keeps them non-null. Example: 1200.0 - 200.0 - 0.0
        // gives 1000.0.
        this.valorBaseCalculo = valorNfi - deducaobaseNfi - descincondicionalNfi;
    }

    public NotaFiscalVO(Long nrnotaNfs, Integer numeroRps, String serie, Date dataemissaoNfs, Date dataemissaorpsNfs,
            Date datacompeteNfs, String impostoretidoNfs, Double valorissNfs, String statusNfs, String tiponotaNfs,
            Double outrasretencoesNfs, String optantesimplesNfs, String exigibilidadeissNfs, String regimeespecialtribNfs,
            String nomeRazaosocialNfs, String cpfCnpjNfs, Integer codUsrNfs, int codigoNfse,
            Double aliquotaNfi, Double valorNfi, Double deducaobaseNfi, Double descincondicionalNfi,
            String municipio, String uf, Integer codigoCartaCorrecao,
            Integer numeroCartaCorrecao, Date dataCartaCorrecao, String codigoverificacaoNfs, String codsegurancaNfs, Date horaemissaoNfs) {
        this.nrnotaNfs = nrnotaNfs;
        this.dataemissaoNfs = dataemissaoNfs;
        this.dataemissaoRpsNfs = dataemissaorpsNfs;
        this.datacompeteNfs = datacompeteNfs;
        this.impostoretidoNfs = impostoretidoNfs;
        this.valorissNfs = valorissNfs;
        this.statusNfs = statusNfs;
        this.tipoNota = tiponotaNfs;
        this.outrasretencoesNfs = outrasretencoesNfs;
        this.optantesimplesNfs = optantesimplesNfs;
        this.exigibilidadeissNfs = exigibilidadeissNfs;
        this.regimeespecialtribNfs = regimeespecialtribNfs;
        this.nomeRazaosocialNfs = nomeRazaosocialNfs;
        this.cpfCnpjNfs = cpfCnpjNfs;
        this.aliquotaNfi = aliquotaNfi;
        this.valorNfi = valorNfi;
        this.deducaobaseNfi = deducaobaseNfi;
        this.descincondicionalNfi = descincondicionalNfi;
        this.municipio = municipio;
        this.uf = uf;
        this.codigoCartaCorrecao = codigoCartaCorrecao;
        // When Utils.isNullOrZero reports the letter code as absent, the text stays null.
        // Otherwise numeroCartaCorrecao must be non-null, since toString is called on it. With
        // number 3 the text starts "Carta Correção nº 3 anexada em ", followed by the date/time in
        // dd/MM/yyyy HH:mm:ss.
        this.cartaCorrecao = Utils.isNullOrZero(codigoCartaCorrecao)
                ? null
                : new StringBuilder("Carta Correção nº ").append(numeroCartaCorrecao.toString())
                        .append(" anexada em ")
                        .append(Formatacao.getDataHoraFormatada(dataCartaCorrecao, "dd/MM/yyyy HH:mm:ss")).toString();
        this.codigoUsuarioCriacao = codUsrNfs;
        this.codNfs = codigoNfse;
        // Same derivation as the other row constructors. Null amounts throw on unboxing, which the
        // coalesced columns of SQL_CONSULTA_NFSE and its view variant prevent.
        valorBaseCalculo = valorNfi - deducaobaseNfi - descincondicionalNfi;
        this.numeroRps = numeroRps;
        this.serie = serie;
        this.codigoVerificacao = codigoverificacaoNfs;
        // The codsegurancaNfs column is exposed through getChaveAcesso.
        this.chaveAcesso = codsegurancaNfs;
        this.horaemissaoNfs = horaemissaoNfs;
    }

    /**
     * Keeps the item amounts but derives no valorBaseCalculo and sets no codNfs, so
     * getChavePrimaria returns 0 for these rows.
     */
    public NotaFiscalVO(Long nrnotaNfs, Date dataemissaoNfs, String impostoretidoNfs, Double valorissNfs, String statusNfs,
            String tiponotaNfs, Double outrasretencoesNfs, String optantesimplesNfs, String exigibilidadeissNfs,
            String regimeespecialtribNfs, String nomeRazaosocialNfs, Double aliquotaNfi,
            Double valorNfi, Double deducaobaseNfi, Double descincondicionalNfi,
            String municipio, String uf) {
        this.nrnotaNfs = nrnotaNfs;
        this.dataemissaoNfs = dataemissaoNfs;
        this.impostoretidoNfs = impostoretidoNfs;
        this.valorissNfs = valorissNfs;
        this.statusNfs = statusNfs;
        this.tipoNota = tiponotaNfs;
        this.outrasretencoesNfs = outrasretencoesNfs;
        this.optantesimplesNfs = optantesimplesNfs;
        this.exigibilidadeissNfs = exigibilidadeissNfs;
        this.regimeespecialtribNfs = regimeespecialtribNfs;
        this.nomeRazaosocialNfs = nomeRazaosocialNfs;
        this.aliquotaNfi = aliquotaNfi;
        this.valorNfi = valorNfi;
        this.deducaobaseNfi = deducaobaseNfi;
        this.descincondicionalNfi = descincondicionalNfi;
        this.municipio = municipio;
        this.uf = uf;
    }

    public NotaFiscalVO(Long nrnotaNfs, Date dataemissaoNfs, String impostoretidoNfs, Double valorissNfs, String statusNfs,
            Double outrasretencoesNfs, String optantesimplesNfs, String exigibilidadeissNfs, String regimeespecialtribNfs,
            String nomeRazaosocialNfs, Double aliquotaNfi,
            Double valorNfi, Double deducaobaseNfi, Double descincondicionalNfi, String municipio, String uf,
            String tipoNota, String serie, String especie, int codNfs, String cpfCnpjNfs,
            Double aliquotapisNfs, Double valorpisNfs, Double aliquotacofinsNfs,
            Double valorcofinsNfs, Double aliquotainssNfs, Double valorinssNfs,
            Double aliquotairrfNfs, Double valorirrfNfs, Double aliquotacsllNfs, Double valorcsllNfs) {
        // Delegates with null RPS number, series, RPS and competence dates, type, CPF/CNPJ, user,
        // and every correction-letter and verification argument, plus 0 for the key. The delegate
        // still derives valorBaseCalculo, so the three amounts must be non-null. With both other
        // dates null, getDatacompeteNfs returns dataemissaoNfs.
        this(nrnotaNfs, null, null, dataemissaoNfs, null, null, impostoretidoNfs, valorissNfs, statusNfs, null, outrasretencoesNfs,
                optantesimplesNfs, exigibilidadeissNfs, regimeespecialtribNfs, nomeRazaosocialNfs, null, null, 0,
                aliquotaNfi, valorNfi, deducaobaseNfi, descincondicionalNfi,
                municipio, uf, null, null, null, null, null, null);
        // These overwrite the values the delegate stored. It had to receive placeholders for type,
        // series, key and CPF/CNPJ because its parameter order differs.
        this.tipoNota = tipoNota;
        this.serie = serie;
        this.especie = especie;
        this.codNfs = codNfs;
        this.cpfCnpjNfs = cpfCnpjNfs;
        this.aliquotacofinsNfs = aliquotacofinsNfs;
        this.aliquotacsllNfs = aliquotacsllNfs;
        this.aliquotainssNfs = aliquotainssNfs;
        this.aliquotairrfNfs = aliquotairrfNfs;
        this.aliquotapisNfs = aliquotapisNfs;
        this.valorcofinsNfs = valorcofinsNfs;
        this.valorcsllNfs = valorcsllNfs;
        this.valorinssNfs = valorinssNfs;
        this.valorirrfNfs = valorirrfNfs;
        this.valorpisNfs = valorpisNfs;
    }

    public NotaFiscalVO(Long nrnotaNfs, Date dataemissaoNfs, String impostoretidoNfs, Double valorissNfs, String statusNfs,
            Double outrasretencoesNfs, String optantesimplesNfs, String exigibilidadeissNfs, String regimeespecialtribNfs,
            String nomeRazaosocialNfs, Double aliquotaNfi,
            Double valorNfi, Double deducaobaseNfi, Double descincondicionalNfi, String municipio, String uf, String tipoNota,
            int codNfs, String cpfCnpjNfs, Double valorinssNfs, Double valorirrfNfs) {
        this.nrnotaNfs = nrnotaNfs;
        this.dataemissaoNfs = dataemissaoNfs;
        this.impostoretidoNfs = impostoretidoNfs;
        this.valorissNfs = valorissNfs;
        this.statusNfs = statusNfs;
        this.outrasretencoesNfs = outrasretencoesNfs;
        this.optantesimplesNfs = optantesimplesNfs;
        this.exigibilidadeissNfs = exigibilidadeissNfs;
        this.regimeespecialtribNfs = regimeespecialtribNfs;
        this.nomeRazaosocialNfs = nomeRazaosocialNfs;
        this.cpfCnpjNfs = cpfCnpjNfs;
        this.aliquotaNfi = aliquotaNfi;
        this.valorNfi = valorNfi;
        this.deducaobaseNfi = deducaobaseNfi;
        this.descincondicionalNfi = descincondicionalNfi;
        this.municipio = municipio;
        this.uf = uf;
        this.tipoNota = tipoNota;
        this.codNfs = codNfs;
        this.cpfCnpjNfs = cpfCnpjNfs;
        // The INSS and IRRF values go to inssNfs and irrfNfs. So getInssNfs and getIrrfNfs return
        // them, while getValorinssNfs and getValorirrfNfs stay null for this shape.
        this.inssNfs = valorinssNfs;
        this.irrfNfs = valorirrfNfs;
        valorBaseCalculo = valorNfi - deducaobaseNfi - descincondicionalNfi;
    }

    /**
     * Its first 22 parameters follow SQL_DECLARACOES. The last five, optante through
     * numeroGuiaNota, have no columns in that string.
     */
    public NotaFiscalVO(Long nrnotaNfs, Date dataemissaoNfs, String tiponota, Date dataemissaorpsNfs, Date datacompeteNfs,
            String impostoretidoNfs, Double valorissNfs, String statusNfs, Double outrasretencoesNfs, String nomeRazaosocialNfs,
            String cpfCnpjNfs, Integer codUsrNfs, int codNfs, Double aliquotaNfi,
            Double valorNfi, Double deducaobaseNfi, Double descincondicionalNfi, String municipio, String uf, String serieSnf,
            String dectNfs, Integer codorigemNfs, String optantesimplesNfs, String exigibilidadeissNfs, String regimeespecialtribNfs,
            String codigoVerificacao, Integer numeroGuiaNota) {
        this.nrnotaNfs = nrnotaNfs;
        this.dataemissaoNfs = dataemissaoNfs;
        this.tipoNota = tiponota;
        this.dataemissaoRpsNfs = dataemissaorpsNfs;
        this.datacompeteNfs = datacompeteNfs;
        this.impostoretidoNfs = impostoretidoNfs;
        this.valorissNfs = valorissNfs;
        this.statusNfs = statusNfs;
        this.outrasretencoesNfs = outrasretencoesNfs;
        this.optantesimplesNfs = optantesimplesNfs;
        this.exigibilidadeissNfs = exigibilidadeissNfs;
        this.regimeespecialtribNfs = regimeespecialtribNfs;
        this.codigoVerificacao = codigoVerificacao;
        this.nomeRazaosocialNfs = nomeRazaosocialNfs;
        this.cpfCnpjNfs = cpfCnpjNfs;
        this.aliquotaNfi = aliquotaNfi;
        this.valorNfi = valorNfi;
        this.deducaobaseNfi = deducaobaseNfi;
        this.descincondicionalNfi = descincondicionalNfi;
        this.municipio = municipio;
        this.uf = uf;
        this.codNfs = codNfs;
        this.codigoUsuarioCriacao = codUsrNfs;
        this.cpfCnpjNfs = cpfCnpjNfs;
        this.serie = serieSnf;
        this.codigoOrigemNfse = codorigemNfs;
        // An exact match on "S". Null and lower-case values give false.
        this.importadaPeloAceite = "S".equals(dectNfs);
        this.numeroGuiaNota = numeroGuiaNota;
        // Needs non-null amounts, like the other row constructors. The declaration list coalesces
        // all three sums.
        valorBaseCalculo = valorNfi - deducaobaseNfi - descincondicionalNfi;
    }

    /**
     * The same prefix as the 27-parameter declaration constructor, followed by the rate and value
     * of each tax, the especie and the guia code. It sets no codigoVerificacao and no base fields.
     */
    public NotaFiscalVO(Long nrnotaNfs, Date dataemissaoNfs, String tiponota, Date dataemissaorpsNfs, Date datacompeteNfs,
            String impostoretidoNfs, Double valorissNfs, String statusNfs, Double outrasretencoesNfs, String nomeRazaosocialNfs,
            String cpfCnpjNfs, Integer codUsrNfs, int codNfs, Double aliquotaNfi,
            Double valorNfi, Double deducaobaseNfi, Double descincondicionalNfi, String municipio, String uf, String serieSnf,
            String dectNfs, Integer codorigemNfs, String optantesimplesNfs, String exigibilidadeissNfs, String regimeespecialtribNfs,
            Double aliquotapisNfs, Double valorpisNfs, Double aliquotacofinsNfs,
            Double valorcofinsNfs, Double aliquotainssNfs, Double valorinssNfs,
            Double aliquotairrfNfs, Double valorirrfNfs, Double aliquotacsllNfs, Double valorcsllNfs,
            String especieEnf, Integer codigoGuiaNota) {
        this.nrnotaNfs = nrnotaNfs;
        this.dataemissaoNfs = dataemissaoNfs;
        this.tipoNota = tiponota;
        this.dataemissaoRpsNfs = dataemissaorpsNfs;
        this.datacompeteNfs = datacompeteNfs;
        this.impostoretidoNfs = impostoretidoNfs;
        this.valorissNfs = valorissNfs;
        this.statusNfs = statusNfs;
        this.outrasretencoesNfs = outrasretencoesNfs;
        this.optantesimplesNfs = optantesimplesNfs;
        this.exigibilidadeissNfs = exigibilidadeissNfs;
        this.regimeespecialtribNfs = regimeespecialtribNfs;
        this.nomeRazaosocialNfs = nomeRazaosocialNfs;
        this.cpfCnpjNfs = cpfCnpjNfs;
        this.aliquotaNfi = aliquotaNfi;
        this.valorNfi = valorNfi;
        this.deducaobaseNfi = deducaobaseNfi;
        this.descincondicionalNfi = descincondicionalNfi;
        this.municipio = municipio;
        this.uf = uf;
        this.codNfs = codNfs;
        this.codigoUsuarioCriacao = codUsrNfs;
        this.cpfCnpjNfs = cpfCnpjNfs;
        this.serie = serieSnf;
        // Besides the 31-parameter constructor, this is the only place that fills especie.
        this.especie = especieEnf;
        this.codigoOrigemNfse = codorigemNfs;
        this.importadaPeloAceite = "S".equals(dectNfs);
        // The guia code is stored in the same field that the 27-parameter form fills from
        // numeroGuiaNota.
        this.numeroGuiaNota = codigoGuiaNota;
        valorBaseCalculo = valorNfi - deducaobaseNfi - descincondicionalNfi;
        this.aliquotacofinsNfs = aliquotacofinsNfs;
        this.aliquotacsllNfs = aliquotacsllNfs;
        this.aliquotainssNfs = aliquotainssNfs;
        this.aliquotairrfNfs = aliquotairrfNfs;
        this.aliquotapisNfs = aliquotapisNfs;
        this.valorcofinsNfs = valorcofinsNfs;
        this.valorcsllNfs = valorcsllNfs;
        this.valorinssNfs = valorinssNfs;
        this.valorirrfNfs = valorirrfNfs;
        this.valorpisNfs = valorpisNfs;
    }

    /**
     * Fits SQL_ACEITE_TOMADOR. It keeps numeroRps and derives valorBaseCalculo, but leaves
     * tipoNota and serie null, so getTipoNotaDescricao returns "" and isImprimir returns false.
     */
    public NotaFiscalVO(Long nrnotaNfs, Integer numeroRps, Date dataemissaoNfs, String impostoretidoNfs, Double valorissNfs,
            String statusNfs, Double outrasretencoesNfs, String optantesimplesNfs, String exigibilidadeissNfs,
            String regimeespecialtribNfs, String cpfCnpjNfs, Integer codUsrNfs, int codigoNfse, String municipio, String uf,
            String nomeRazaosocialNfs, Double aliquotaNfi, Double valorNfi, Double deducaobaseNfi,
            Double descincondicionalNfi) {
        this.nrnotaNfs = nrnotaNfs;
        this.dataemissaoNfs = dataemissaoNfs;
        this.impostoretidoNfs = impostoretidoNfs;
        this.valorissNfs = valorissNfs;
        this.statusNfs = statusNfs;
        this.outrasretencoesNfs = outrasretencoesNfs;
        this.optantesimplesNfs = optantesimplesNfs;
        this.exigibilidadeissNfs = exigibilidadeissNfs;
        this.regimeespecialtribNfs = regimeespecialtribNfs;
        this.nomeRazaosocialNfs = nomeRazaosocialNfs;
        this.cpfCnpjNfs = cpfCnpjNfs;
        this.aliquotaNfi = aliquotaNfi;
        this.valorNfi = valorNfi;
        this.deducaobaseNfi = deducaobaseNfi;
        this.descincondicionalNfi = descincondicionalNfi;
        this.municipio = municipio;
        this.uf = uf;
        this.codigoUsuarioCriacao = codUsrNfs;
        this.codNfs = codigoNfse;
        this.valorBaseCalculo = valorNfi - deducaobaseNfi - descincondicionalNfi;
        this.numeroRps = numeroRps;
    }

    /**
     * The counterpart name and CNPJ columns fill nomeRazaosocialNfs and cpfCnpjNfs.
     * valorBaseCalculo is not derived here, so getValorBaseCalculo returns null.
     */
    public NotaFiscalVO(Long nrnotaNfs, Date dataemissaoNfs, String tiponota, String impostoretidoNfs, Double valorissNfs, String statusNfs,
            Double outrasretencoesNfs, String optantesimplesNfs, String exigibilidadeissNfs, String regimeespecialtribNfs,
            String nomeCnt, String cnpjCnt, Integer codUsrNfs, int codigoNfse, Double aliquotaNfi,
            Double valorNfi, Double deducaobaseNfi, Double descincondicionalNfi,
            String municipio, String uf, String serie) {
        this.nrnotaNfs = nrnotaNfs;
        this.dataemissaoNfs = dataemissaoNfs;
        this.tipoNota = tiponota;
        this.impostoretidoNfs = impostoretidoNfs;
        this.valorissNfs = valorissNfs;
        this.statusNfs = statusNfs;
        this.outrasretencoesNfs = outrasretencoesNfs;
        this.optantesimplesNfs = optantesimplesNfs;
        this.exigibilidadeissNfs = exigibilidadeissNfs;
        this.regimeespecialtribNfs = regimeespecialtribNfs;
        this.nomeRazaosocialNfs = nomeCnt;
        this.cpfCnpjNfs = cnpjCnt;
        this.aliquotaNfi = aliquotaNfi;
        this.valorNfi = valorNfi;
        this.deducaobaseNfi = deducaobaseNfi;
        this.descincondicionalNfi = descincondicionalNfi;
        this.municipio = municipio;
        this.uf = uf;
        this.serie = serie;
        this.codigoUsuarioCriacao = codUsrNfs;
        this.codNfs = codigoNfse;
    }

    public NotaFiscalVO(Long nrnotaNfs, Integer numeroRps, Date dataemissaorpsNfs, Date dataemissaoNfs, Date datacompeteNfs,
            String impostoretidoNfs, Double valorissNfs, String statusNfs, String tiponotaNfs, String serie,
            Double outrasretencoesNfs, String optantesimplesNfs, String exigibilidadeissNfs, String regimeespecialtribNfs,
            String nomeRazaosocialNfs, String cpfCnpjNfs, Integer codUsrNfs, int codigoNfse, Double aliquotaNfi, String codLeiNfi,
            Double valorNfi, Double deducaobaseNfi, Double descincondicionalNfi,
            Double desccondicionalNfi, String municipio, String uf, String incidenciaFora) {
        this.nrnotaNfs = nrnotaNfs;
        this.dataemissaoRpsNfs = dataemissaorpsNfs;
        this.datacompeteNfs = datacompeteNfs;
        this.dataemissaoNfs = dataemissaoNfs;
        this.impostoretidoNfs = impostoretidoNfs;
        this.valorissNfs = valorissNfs;
        // The status argument is not read. Every object from this constructor carries the NORMAL
        // description from StatusNotaFiscalEnum.
        this.statusNfs = StatusNotaFiscalEnum.NORMAL.getDescricao();
        this.tipoNota = tiponotaNfs;
        this.serie = serie;
        this.outrasretencoesNfs = outrasretencoesNfs;
        this.optantesimplesNfs = optantesimplesNfs;
        this.exigibilidadeissNfs = exigibilidadeissNfs;
        this.regimeespecialtribNfs = regimeespecialtribNfs;
        this.nomeRazaosocialNfs = nomeRazaosocialNfs;
        this.cpfCnpjNfs = cpfCnpjNfs;
        this.aliquotaNfi = aliquotaNfi;
        this.codLeiNfi = codLeiNfi;
        this.valorNfi = valorNfi;
        this.deducaobaseNfi = deducaobaseNfi;
        this.descincondicionalNfi = descincondicionalNfi;
        this.desccondicionalNfi = desccondicionalNfi;
        this.municipio = municipio;
        this.uf = uf;
        this.codigoUsuarioCriacao = codUsrNfs;
        this.codNfs = codigoNfse;
        // The conditional discount stored above is not part of this subtraction. For example, 500
        // - 0 - 20 gives 480 whatever desccondicionalNfi holds.
        valorBaseCalculo = valorNfi - deducaobaseNfi - descincondicionalNfi;
        this.numeroRps = numeroRps;
        // True only for "S". Null, empty and any other value give false.
        this.incidenciaForaDoMunicipio = !Utils.isNullOrEmpty(incidenciaFora) && "S".equals(incidenciaFora);
    }

    public NotaFiscalVO(Long nrnotaNfs, Date dataemissaoNfs, Double valorissNfs, String nomeRazaosocialNfs,
            String cpfCnpjNfs, int codigoNfse, Double aliquotaNfi, Double valorNfi,
            Double deducaobaseNfi, Double descincondicionalNfi, String municipio, String uf,
            Double aliquotacofinsNfs, Double valorcofinsNfs, Double basecalculocofinsNfs, Double aliquotainssNfs, Double valorinssNfs,
            Double basecalculoinssNfs, Double aliquotapisNfs, Double valorpisNfs, Double basecalculopisNfs, Double aliquotacsllNfs,
            Double valorcsllNfs, Double basecalculocsllNfs, Double aliquotairrfNfs, Double valorirrfNfs, Double basecalculoirrfNfs) {
        this.nrnotaNfs = nrnotaNfs;
        this.dataemissaoNfs = dataemissaoNfs;
        this.valorissNfs = valorissNfs;
        this.nomeRazaosocialNfs = nomeRazaosocialNfs;
        this.cpfCnpjNfs = cpfCnpjNfs;
        // Stores the rate as a fraction: 2.5 becomes 0.025. A null rate throws
        // NullPointerException on unboxing, before any other field of the amounts is set.
        this.aliquotaNfi = aliquotaNfi / 100;
        this.valorNfi = valorNfi;
        this.deducaobaseNfi = deducaobaseNfi;
        this.descincondicionalNfi = descincondicionalNfi;
        this.municipio = municipio;
        this.uf = uf;
        this.codNfs = codigoNfse;
        // Needs non-null amounts, which the coalesced sums in SQL_NFSE_TRIBUTOS_FEDERAIS supply.
        this.valorBaseCalculo = valorNfi - deducaobaseNfi - descincondicionalNfi;
        this.aliquotacofinsNfs = aliquotacofinsNfs;
        this.aliquotacsllNfs = aliquotacsllNfs;
        this.aliquotainssNfs = aliquotainssNfs;
        this.aliquotairrfNfs = aliquotairrfNfs;
        this.aliquotapisNfs = aliquotapisNfs;
        this.valorcofinsNfs = valorcofinsNfs;
        this.valorcsllNfs = valorcsllNfs;
        this.valorinssNfs = valorinssNfs;
        this.valorirrfNfs = valorirrfNfs;
        this.valorpisNfs = valorpisNfs;
        this.basecalculocofinsNfs = basecalculocofinsNfs;
        this.basecalculocsllNfs = basecalculocsllNfs;
        this.basecalculoinssNfs = basecalculoinssNfs;
        this.basecalculoirrfNfs = basecalculoirrfNfs;
        this.basecalculopisNfs = basecalculopisNfs;
    }

    /**
     * Copies nota-level data from the entity and item-level rate and amounts from the given
     * object. valorBaseCalculo is not recomputed here and stays null.
     */
    public NotaFiscalVO(LiNotafiscal nota, NotaFiscalVO notaFiscalVO) {
        this.nrnotaNfs = nota.getNrnotaNfs();
        this.numeroRps = nota.getNumerorpsNfs();
        this.dataemissaoNfs = nota.getDataemissaoNfs();
        this.dataemissaoRpsNfs = nota.getDataemissaorpsNfs();
        this.datacompeteNfs = nota.getDatacompeteNfs();
        this.impostoretidoNfs = nota.getImpostoretidoNfs();
        this.valorissNfs = nota.getValorissNfs();
        this.statusNfs = nota.getStatusNfs();
        this.tipoNota = nota.getTiponotaNfs();
        this.outrasretencoesNfs = nota.getOutrasretencoesNfs();
        this.optantesimplesNfs = nota.getOptantesimplesNfs();
        this.exigibilidadeissNfs = nota.getExigibilidadeissNfs();
        this.regimeespecialtribNfs = nota.getRegimeespecialtribNfs();
        this.nomeRazaosocialNfs = nota.getNomeRazaosocialNfs();
        this.cpfCnpjNfs = nota.getCpfCnpjNfs();
        this.codigoUsuarioCriacao = nota.getCodUsrNfs();
        // Throws NullPointerException if the entity has no primary-key object.
        this.codNfs = nota.getLiNotafiscalPK().getCodNfs();
        this.aliquotaNfi = notaFiscalVO.getAliquotaNfi();
        this.valorNfi = notaFiscalVO.getValorNfi();
        this.deducaobaseNfi = notaFiscalVO.getDeducaobaseNfi();
        this.descincondicionalNfi = notaFiscalVO.getDescincondicionalNfi();
        // Needs getMunicipioIncidencia() to be non-null, or both lines throw NullPointerException.
        this.municipio = nota.getMunicipioIncidencia().getMunicipio();
        this.uf = nota.getMunicipioIncidencia().getUf();
        // With no correction letter on the entity, codigoCartaCorrecao and cartaCorrecao both stay
        // null, so isPermiteCartaCorrecao depends only on the status.
        if (nota.getLiCartacorrecaoEletronica() != null) {
            this.codigoCartaCorrecao = nota.getLiCartacorrecaoEletronica().getLiCartacorrecaoEletronicaPK().getCodCce();
            this.cartaCorrecao = Utils.isNullOrZero(codigoCartaCorrecao)
                    ? null
                    : new StringBuilder("Carta Correção nº ").append(nota.getLiCartacorrecaoEletronica().getNumeroCce().toString())
                            .append(" anexada em ")
                            .append(Formatacao.getDataHoraFormatada(nota.getLiCartacorrecaoEletronica().getDatahoraCce(), "dd/MM/yyyy HH:mm:ss")).toString();
        }
    }

    /**
     * Replaces null with 0 and stores it, so after the first call the field is never null. A
     * getter read therefore changes what equals compares afterwards.
     */
    public Long getNrnotaNfs() {
        if (nrnotaNfs == null) {
            nrnotaNfs = 0l;
        }
        return nrnotaNfs;
    }

    public void setNrnotaNfs(Long nrnotaNfs) {
        this.nrnotaNfs = nrnotaNfs;
    }

    public Date getDataemissaoNfs() {
        return dataemissaoNfs;
    }

    public void setDataemissaoNfs(Date dataemissaoNfs) {
        this.dataemissaoNfs = dataemissaoNfs;
    }

    public String getImpostoretidoNfs() {
        return impostoretidoNfs;
    }

    public void setImpostoretidoNfs(String impostoretidoNfs) {
        this.impostoretidoNfs = impostoretidoNfs;
    }

    public Double getValorissNfs() {
        return valorissNfs;
    }

    public void setValorissNfs(Double valorissNfs) {
        this.valorissNfs = valorissNfs;
    }

    public String getStatusNfs() {
        return statusNfs;
    }

    public void setStatusNfs(String statusNfs) {
        this.statusNfs = statusNfs;
    }

    public Double getOutrasretencoesNfs() {
        return outrasretencoesNfs;
    }

    public void setOutrasretencoesNfs(Double outrasretencoesNfs) {
        this.outrasretencoesNfs = outrasretencoesNfs;
    }

    public String getOptantesimplesNfs() {
        return optantesimplesNfs;
    }

    public void setOptantesimplesNfs(String optantesimplesNfs) {
        this.optantesimplesNfs = optantesimplesNfs;
    }

    public String getExigibilidadeissNfs() {
        return exigibilidadeissNfs;
    }

    public void setExigibilidadeissNfs(String exigibilidadeissNfs) {
        this.exigibilidadeissNfs = exigibilidadeissNfs;
    }

    public String getRegimeespecialtribNfs() {
        return regimeespecialtribNfs;
    }

    public void setRegimeespecialtribNfs(String regimeespecialtribNfs) {
        this.regimeespecialtribNfs = regimeespecialtribNfs;
    }

    public String getNomeRazaosocialNfs() {
        return nomeRazaosocialNfs;
    }

    public void setNomeRazaosocialNfs(String nomeRazaosocialNfs) {
        this.nomeRazaosocialNfs = nomeRazaosocialNfs;
    }

    public String getCadastroNfs() {
        return cadastroNfs;
    }

    public void setCadastroNfs(String cadastroNfs) {
        this.cadastroNfs = cadastroNfs;
    }

    public int getCodModNfs() {
        return codModNfs;
    }

    public void setCodModNfs(int codModNfs) {
        this.codModNfs = codModNfs;
    }

    public Double getAliquotaNfi() {
        return aliquotaNfi;
    }

    public void setAliquotaNfi(Double aliquotaNfi) {
        this.aliquotaNfi = aliquotaNfi;
    }

    public Double getValorNfi() {
        return valorNfi;
    }

    public void setValorNfi(Double valorNfi) {
        this.valorNfi = valorNfi;
    }

    public Double getDeducaobaseNfi() {
        return deducaobaseNfi;
    }

    public void setDeducaobaseNfi(Double deducaobaseNfi) {
        this.deducaobaseNfi = deducaobaseNfi;
    }

    public Double getDescincondicionalNfi() {
        return descincondicionalNfi;
    }

    public void setDescincondicionalNfi(Double descincondicionalNfi) {
        this.descincondicionalNfi = descincondicionalNfi;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getSituacaoRecibo() {
        return situacaoRecibo;
    }

    public void setSituacaoRecibo(String situacaoRecibo) {
        this.situacaoRecibo = situacaoRecibo;
    }

    public boolean isIssPago() {
        return issPago;
    }

    public void setIssPago(boolean issPago) {
        this.issPago = issPago;
    }

    public boolean isImprimirRecibo() {
        return imprimirRecibo;
    }

    public void setImprimirRecibo(boolean imprimirRecibo) {
        this.imprimirRecibo = imprimirRecibo;
    }

    public String getTipoNota() {
        return tipoNota;
    }

    public void setTipoNota(String tipoNota) {
        this.tipoNota = tipoNota;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getEspecie() {
        return especie;
    }

    public void setEspecie(String especie) {
        this.especie = especie;
    }

    public int getCodNfs() {
        return codNfs;
    }

    public void setCodNfs(int codNfs) {
        this.codNfs = codNfs;
    }

    public String getCpfCnpjNfs() {
        return cpfCnpjNfs;
    }

    public void setCpfCnpjNfs(String cpfCnpjNfs) {
        this.cpfCnpjNfs = cpfCnpjNfs;
    }

    public Date getDataPagamentoIss() {
        return dataPagamentoIss;
    }

    public void setDataPagamentoIss(Date dataPagamentoIss) {
        this.dataPagamentoIss = dataPagamentoIss;
    }

    public Double getValorBaseCalculo() {
        return valorBaseCalculo;
    }

    public void setValorBaseCalculo(Double valorBaseCalculo) {
        this.valorBaseCalculo = valorBaseCalculo;
    }

    public Double getInssNfs() {
        return inssNfs;
    }

    public void setInssNfs(Double inssNfs) {
        this.inssNfs = inssNfs;
    }

    public Double getIrrfNfs() {
        return irrfNfs;
    }

    public void setIrrfNfs(Double irrfNfs) {
        this.irrfNfs = irrfNfs;
    }

    public Integer getCodigoCartaCorrecao() {
        return codigoCartaCorrecao;
    }

    public void setCodigoCartaCorrecao(Integer codigoCartaCorrecao) {
        this.codigoCartaCorrecao = codigoCartaCorrecao;
    }

    public String getCartaCorrecao() {
        return cartaCorrecao;
    }

    public void setCartaCorrecao(String cartaCorrecao) {
        this.cartaCorrecao = cartaCorrecao;
    }

    public Integer getCodigoUsuarioCriacao() {
        return codigoUsuarioCriacao;
    }

    public void setCodigoUsuarioCriacao(Integer codigoUsuarioCriacao) {
        this.codigoUsuarioCriacao = codigoUsuarioCriacao;
    }

    public boolean isImportadaPeloAceite() {
        return importadaPeloAceite;
    }

    public void setImportadaPeloAceite(boolean importadaPeloAceite) {
        this.importadaPeloAceite = importadaPeloAceite;
    }

    public Integer getCodigoOrigemNfse() {
        return codigoOrigemNfse;
    }

    public void setCodigoOrigemNfse(Integer codigoOrigemNfse) {
        this.codigoOrigemNfse = codigoOrigemNfse;
    }

    public Integer getNumeroGuiaNota() {
        return numeroGuiaNota;
    }

    public void setNumeroGuiaNota(Integer numeroGuiaNota) {
        this.numeroGuiaNota = numeroGuiaNota;
    }

    public boolean isPrestaadorOptantesimples() {
        return prestaadorOptantesimples;
    }

    public void setPrestaadorOptantesimples(boolean prestaadorOptantesimples) {
        this.prestaadorOptantesimples = prestaadorOptantesimples;
    }

    public String getPrestadorExigibilidade() {
        return prestadorExigibilidade;
    }

    public void setPrestadorExigibilidade(String prestadorExigibilidade) {
        this.prestadorExigibilidade = prestadorExigibilidade;
    }

    public String getPrestaadorRegimeespecial() {
        return prestaadorRegimeespecial;
    }

    public void setPrestaadorRegimeespecial(String prestaadorRegimeespecial) {
        this.prestaadorRegimeespecial = prestaadorRegimeespecial;
    }

    public String getMotivoCancelamentoOuSubstituicao() {
        return motivoCancelamentoOuSubstituicao;
    }

    public void setMotivoCancelamentoOuSubstituicao(String motivoCancelamentoOuSubstituicao) {
        this.motivoCancelamentoOuSubstituicao = motivoCancelamentoOuSubstituicao;
    }

    public Integer getNumeroRps() {
        return numeroRps;
    }

    public void setNumeroRps(Integer numeroRps) {
        this.numeroRps = numeroRps;
    }

    public Date getDataemissaoRpsNfs() {
        return dataemissaoRpsNfs;
    }

    public void setDataemissaoRpsNfs(Date dataemissaoRpsNfs) {
        this.dataemissaoRpsNfs = dataemissaoRpsNfs;
    }

    /**
     * Returns the first non-null of competence date, RPS emission date and nota emission date. For
     * example, with no competence date but an RPS date set, the RPS date is returned. The result
     * is null only when all three are null.
     */
    public Date getDatacompeteNfs() {
        if (datacompeteNfs != null) {
            return datacompeteNfs;
        }
        if (dataemissaoRpsNfs != null) {
            return dataemissaoRpsNfs;
        }
        return dataemissaoNfs;
    }

    public void setDatacompeteNfs(Date datacompeteNfs) {
        this.datacompeteNfs = datacompeteNfs;
    }

    public Double getAliquotapisNfs() {
        return aliquotapisNfs;
    }

    public void setAliquotapisNfs(Double aliquotapisNfs) {
        this.aliquotapisNfs = aliquotapisNfs;
    }

    public Double getValorpisNfs() {
        return valorpisNfs;
    }

    public void setValorpisNfs(Double valorpisNfs) {
        this.valorpisNfs = valorpisNfs;
    }

    public Double getAliquotacofinsNfs() {
        return aliquotacofinsNfs;
    }

    public void setAliquotacofinsNfs(Double aliquotacofinsNfs) {
        this.aliquotacofinsNfs = aliquotacofinsNfs;
    }

    public Double getValorcofinsNfs() {
        return valorcofinsNfs;
    }

    public void setValorcofinsNfs(Double valorcofinsNfs) {
        this.valorcofinsNfs = valorcofinsNfs;
    }

    public Double getAliquotainssNfs() {
        return aliquotainssNfs;
    }

    public void setAliquotainssNfs(Double aliquotainssNfs) {
        this.aliquotainssNfs = aliquotainssNfs;
    }

    public Double getValorinssNfs() {
        return valorinssNfs;
    }

    public void setValorinssNfs(Double valorinssNfs) {
        this.valorinssNfs = valorinssNfs;
    }

    public Double getAliquotairrfNfs() {
        return aliquotairrfNfs;
    }

    public void setAliquotairrfNfs(Double aliquotairrfNfs) {
        this.aliquotairrfNfs = aliquotairrfNfs;
    }

    public Double getValorirrfNfs() {
        return valorirrfNfs;
    }

    public void setValorirrfNfs(Double valorirrfNfs) {
        this.valorirrfNfs = valorirrfNfs;
    }

    public Double getAliquotacsllNfs() {
        return aliquotacsllNfs;
    }

    public void setAliquotacsllNfs(Double aliquotacsllNfs) {
        this.aliquotacsllNfs = aliquotacsllNfs;
    }

    public Double getValorcsllNfs() {
        return valorcsllNfs;
    }

    public void setValorcsllNfs(Double valorcsllNfs) {
        this.valorcsllNfs = valorcsllNfs;
    }

    public OperacoesNota getOperacoes() {
        return operacoes;
    }

    public void setOperacoes(OperacoesNota operacoes) {
        this.operacoes = operacoes;
    }

    public boolean isIncidenciaForaDoMunicipio() {
        return incidenciaForaDoMunicipio;
    }

    public void setIncidenciaForaDoMunicipio(boolean incidenciaForaDoMunicipio) {
        this.incidenciaForaDoMunicipio = incidenciaForaDoMunicipio;
    }

    /**
     * horaemissaoNfs, codigoVerificacao and chaveAcesso have getters and no setters, so only
     * constructors fill them.
     */
    public Date getHoraemissaoNfs() {
        return horaemissaoNfs;
    }

    public String getCodigoVerificacao() {
        return codigoVerificacao;
    }

    public String getChaveAcesso() {
        return chaveAcesso;
    }

    public Double getDesccondicionalNfi() {
        return desccondicionalNfi;
    }

    public void setDesccondicionalNfi(Double desccondicionalNfi) {
        this.desccondicionalNfi = desccondicionalNfi;
    }

    public Double getBasecalculopisNfs() {
        return basecalculopisNfs;
    }

    public void setBasecalculopisNfs(Double basecalculopisNfs) {
        this.basecalculopisNfs = basecalculopisNfs;
    }

    public Double getBasecalculocofinsNfs() {
        return basecalculocofinsNfs;
    }

    public void setBasecalculocofinsNfs(Double basecalculocofinsNfs) {
        this.basecalculocofinsNfs = basecalculocofinsNfs;
    }

    public Double getBasecalculoinssNfs() {
        return basecalculoinssNfs;
    }

    public void setBasecalculoinssNfs(Double basecalculoinssNfs) {
        this.basecalculoinssNfs = basecalculoinssNfs;
    }

    public Double getBasecalculoirrfNfs() {
        return basecalculoirrfNfs;
    }

    public void setBasecalculoirrfNfs(Double basecalculoirrfNfs) {
        this.basecalculoirrfNfs = basecalculoirrfNfs;
    }

    public Double getBasecalculocsllNfs() {
        return basecalculocsllNfs;
    }

    public void setBasecalculocsllNfs(Double basecalculocsllNfs) {
        this.basecalculocsllNfs = basecalculocsllNfs;
    }

    public String getCodLeiNfi() {
        return codLeiNfi;
    }

    public void setCodLeiNfi(String codLeiNfi) {
        this.codLeiNfi = codLeiNfi;
    }

    /**
     * Only "S" counts as optante. Null gives false.
     */
    public boolean isOptante() {
        return "S".equals(optantesimplesNfs);
    }

    public boolean isRetido() {
        return "S".equals(impostoretidoNfs);
    }

    /**
     * Passes the raw status to StatusNotaFiscalEnum.getStatus and returns the description of the
     * result.
     */
    public String getSituacao() {
        return StatusNotaFiscalEnum.getStatus(statusNfs).getDescricao();
    }

    /**
     * Formats on every call and leaves the stored value unchanged.
     */
    public String getCpfCnpjFormatado() {
        return Formatacao.formatarCPFCNPJ(cpfCnpjNfs);
    }

    /**
     * True only for status "N" with no correction letter recorded according to Utils.isNullOrZero.
     * Once a letter code is set, a second letter is not permitted.
     */
    public boolean isPermiteCartaCorrecao() {
        return "N".equals(statusNfs) && Utils.isNullOrZero(codigoCartaCorrecao);
    }

    /**
     * Compares exact single-letter codes. The status "S" here is separate from the "S" that
     * isRetido and isOptante read in other fields.
     */
    public boolean isNormal() {
        return "N".equals(statusNfs);
    }

    public boolean isCancelada() {
        return "C".equals(statusNfs);
    }

    public boolean isSubstituida() {
        return "S".equals(statusNfs);
    }

    /**
     * True for "C" or "S". A null status makes both checks false.
     */
    public boolean isCanceladaOuSubstituida() {
        return isCancelada() || isSubstituida();
    }

    /**
     * The same fallback chain as getDatacompeteNfs.
     */
    public Date getCompetencia() {
        return getDatacompeteNfs();
    }

    /**
     * Returns "" without looking up TipoNotaEnum when the type is null or empty.
     */
    public String getTipoNotaDescricao() {
        return !Utils.isNullOrEmpty(tipoNota) ? TipoNotaEnum.get(tipoNota).getDescricao() : "";
    }

    /**
     * True only when the type maps to NOTA_CONVENCIONAL or NOTA_AVULSA. An empty type
     * short-circuits before TipoNotaEnum.get is called.
     */
    public boolean isImprimir() {
        return !Utils.isNullOrEmpty(tipoNota) && (TipoNotaEnum.NOTA_CONVENCIONAL.equals(TipoNotaEnum.get(tipoNota))
                || TipoNotaEnum.NOTA_AVULSA.equals(TipoNotaEnum.get(tipoNota)));
    }

    /**
     * Formats aliquotaNfi and appends "%". The last precision argument is 4 when isOptante is true
     * and 2 otherwise. A null rate returns null without formatting.
     */
    public String getAliquota() {
        try {
            return aliquotaNfi != null ? Formatacao.formataValor(aliquotaNfi, 2, isOptante() ? 4 : 2).concat("%") : null;
        } catch (ParseException ex) {
            // A ParseException from Formatacao.formataValor is logged at SEVERE and turned into a
            // null result, so callers see the same null as for a missing rate.
            Logger.getLogger(NotaFiscalVO.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    @Override
    public int hashCode() {
        // Returns 7 for every instance, which keeps it consistent with equals whatever the field
        // values are.
        int hash = 7;
        return hash;
    }

    /**
     * Two objects are equal only if they have the same runtime class and equal nrnotaNfs and
     * dataemissaoNfs. codNfs and every amount are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final NotaFiscalVO other = (NotaFiscalVO) obj;
        // Reads the field rather than getNrnotaNfs, so a null number equals only another null, not
        // 0.
        if (!Objects.equals(this.nrnotaNfs, other.nrnotaNfs)) {
            return false;
        }
        if (!Objects.equals(this.dataemissaoNfs, other.dataemissaoNfs)) {
            return false;
        }
        return true;
    }

    /**
     * Returns codNfs boxed as an Integer, which is 0 when no constructor or setter assigned it.
     */
    @Override
    public Object getChavePrimaria() {
        return codNfs;
    }
}
