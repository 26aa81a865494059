/*
 * JPA entity read from VW_PESQUISA_NFSE, with one private field per mapped column. COD_NFS is the
 * sole Id, so within one persistence context the provider tells rows apart by codNfs alone,
 * whatever codEmpNfs holds. Because @Id sits on a field, the provider reads and writes the fields
 * directly. The class declares no constructor, so Java supplies the public no-argument one that
 * JPA needs.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "VW_PESQUISA_NFSE")
public class VwPesquisaNfse implements Serializable {
    /**
     * Not part of the Id, unlike SeUsuario, where the company code is half of the key.
     */
    @Column(name = "COD_EMP_NFS")
    private int codEmpNfs;
    @Id
    @Column(name = "COD_NFS")
    private int codNfs;
    @Column(name = "COD_MEC_NFS")
    private int codMecNfs;
    @Column(name = "COD_CNT_NFS")
    private String codCntNfs;
    @Column(name = "COD_MOD_NFS")
    private int codModNfs;
    @Column(name = "CADASTRO_NFS")
    private String cadastroNfs;
    /**
     * Wrapper types such as this Long can hold null. The primitive int fields above (codEmpNfs,
     * codNfs, codMecNfs, codModNfs) cannot.
     */
    @Column(name = "NRNOTA_NFS")
    private Long nrnotaNfs;
    /**
     * DATE keeps only the day, and HORAEMISSAO_NFS below keeps only the time of day, so a full
     * emission instant needs both fields together.
     */
    @Column(name = "DATAEMISSAO_NFS")
    @Temporal(TemporalType.DATE)
    private Date dataemissaoNfs;
    @Column(name = "HORAEMISSAO_NFS")
    @Temporal(TemporalType.TIME)
    private Date horaemissaoNfs;
    @Column(name = "NUMERORPS_NFS")
    private Integer numerorpsNfs;
    @Column(name = "TIPORPS_NFS")
    private String tiporpsNfs;
    @Column(name = "SERIERPS_NFS")
    private String serierpsNfs;
    /**
     * TIMESTAMP keeps date and time in one value, unlike the split emission date and hour above.
     */
    @Column(name = "DATAEMISSAORPS_NFS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataemissaorpsNfs;
    @Column(name = "DATACOMPETE_NFS")
    @Temporal(TemporalType.TIMESTAMP)
    private Date datacompeteNfs;
    @Column(name = "IMPOSTORETIDO_NFS")
    private String impostoretidoNfs;
    @Column(name = "OPTANTESIMPLES_NFS")
    private String optantesimplesNfs;
    @Column(name = "STATUS_NFS")
    private String statusNfs;
    @Column(name = "TIPONOTA_NFS")
    private String tiponotaNfs;
    /**
     * An Integer with no relationship annotation, so it loads as a plain number and not as a
     * linked SeUsuario, whose codUsr is a string.
     */
    @Column(name = "COD_USR_NFS")
    private Integer codUsrNfs;
    @Column(name = "CPF_CNPJ_NFS")
    private String cpfCnpjNfs;
    @Column(name = "NOME_RAZAOSOCIAL_NFS")
    private String nomeRazaosocialNfs;
    @Column(name = "REGIMEESPECIALTRIB_NFS")
    private String regimeespecialtribNfs;
    /**
     * Amounts and rates in this class are Double, so arithmetic on them is subject to binary
     * floating-point rounding.
     */
    @Column(name = "VALORISS_NFS")
    private Double valorissNfs;
    @Column(name = "EXIGIBILIDADEISS_NFS")
    private String exigibilidadeissNfs;
    @Column(name = "CODSEGURANCA_NFS")
    private String codsegurancaNfs;
    @Column(name = "CODIGOVERIFICACAO_NFS")
    private String codigoverificacaoNfs;
    @Column(name = "OUTRASRETENCOES_NFS")
    private Double outrasretencoesNfs;
    /**
     * The field names of this column and UF_INCIDENCIA carry an Nfs suffix that their column names
     * lack. The Column annotation, not the field name, decides which column is read.
     */
    @Column(name = "MUNICIPIO_INCIDENCIA")
    private String municipioIncidenciaNfs;
    @Column(name = "UF_INCIDENCIA")
    private String ufIncidenciaNfs;
    @Column(name = "CD_MUNICIPIOPRESTACAO_NFS")
    private Integer cdMunicipioprestacaoNfs;
    @Column(name = "CD_PAISPRESTACAO_NFS")
    private Integer cdPaisprestacaoNfs;
    @Column(name = "CD_MUNICIPIOTOMADOR_NFS")
    private Integer cdMunicipiotomadorNfs;
    @Column(name = "CD_PAISTOMADOR_NFS")
    private Integer cdPaistomadorNfs;
    @Column(name = "VALOR_NFSE")
    private Double valorNfse;
    @Column(name = "ALIQUOTA_NFSE")
    private Double aliquotaNfse;
    @Column(name = "DEDUCOES_BASE")
    private Double deducoesBase;
    @Column(name = "DESCONTOS_INCONDICIONAIS")
    private Double descontosIncondicionais;
    @Column(name = "COD_ATV")
    private String codAtvNfs;
    @Column(name = "COD_ATD")
    private String codAtdNfs;
    
    /**
     * The last three fields map COD_CCE, NUMERO_CCE and DATAHORA_CCE. As wrapper and Date types,
     * they hold null when a row has no value in those columns.
     */
    @Column(name = "COD_CCE")
    private Integer codigoCartaCorrecao;
    @Column(name = "NUMERO_CCE")
    private Integer numeroCartaCorrecao;
    @Column(name = "DATAHORA_CCE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataEmissaoCartaCorrecao;
}
