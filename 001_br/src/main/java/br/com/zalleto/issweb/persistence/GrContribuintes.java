/*
 * Maps one row of GR_CONTRIBUINTES: a taxpayer record with a composite GrContribuintesPK key,
 * address, identity, contact and single-letter flag columns, and read-only links to the street,
 * district, city and postal type and title tables. Static factories build an unkeyed, unsaved
 * instance from a LiUsuario, a LiNotafiscal or a SolicitacaoCredenciamento, copying address and
 * contact data and setting the 'S'/'N' flags. The phone, fax and CEP getters zero-pad the field
 * itself, and the formatting helpers read through those getters. The persist and update callbacks
 * strip punctuation from the document, CEP, phone and fax, and stamp a date and login before the
 * row is written. Equality and hashing use only the key.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamento;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import java.io.Serializable;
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
import javax.persistence.Transient;
import javax.validation.constraints.Size;

/**
 * JPA entity for GR_CONTRIBUINTES. It extends POJOGenerico, whose getChavePrimaria is overridden
 * at the end of the class to expose the composite key.
 */
@Entity
@Table(name = "GR_CONTRIBUINTES", catalog = "", schema = "")
public class GrContribuintes extends POJOGenerico implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Composite primary key. It stays null on instances built by the static factories and the
	 * email constructor until a caller sets it or getGrContribuintesPK creates an empty one.
	 */
	@EmbeddedId
	protected GrContribuintesPK grContribuintesPK;

	/**
	 * Holds a CPF or CNPJ, possibly with punctuation until a lifecycle callback strips '.', '/'
	 * and '-'. Its length decides getTipoPessoa and getCnpjCntFormatado.
	 */
	@Size(max = 20)
	@Column(name = "CNPJ_CNT")
	private String cnpjCnt;

	@Size(max = 150)
	@Column(name = "NOME_CNT")
	private String nomeCnt;

	@Size(max = 70)
	@Column(name = "NOM_LOG_CNT")
	private String nomLogCnt;

	@Size(max = 10)
	@Column(name = "NUMERO_CNT")
	private String numeroCnt;

	@Size(max = 40)
	@Column(name = "COMPLE_CNT")
	private String compleCnt;

	@Size(max = 70)
	@Column(name = "NOM_BAI_CNT")
	private String nomBaiCnt;

	/**
	 * Read through getCepCnt, which pads values shorter than 8 characters in place. The lifecycle
	 * callbacks remove hyphens before the row is written.
	 */
	@Size(max = 20)
	@Column(name = "CEP_CNT")
	private String cepCnt;

	/**
	 * This is the writable column behind the grCidade link: the association shares COD_CID_CNT but
	 * is mapped insertable=false, updatable=false, so only this field changes the stored city
	 * code.
	 */
	@Size(max = 7)
	@Column(name = "COD_CID_CNT")
	private String codCidCnt;

	@Size(max = 70)
	@Column(name = "NOM_CID_CNT")
	private String nomCidCnt;

	@Size(max = 20)
	@Column(name = "RG_CNT")
	private String rgCnt;

	@Size(max = 40)
	@Column(name = "FUNCI_CNT")
	private String funciCnt;

	@Size(max = 30)
	@Column(name = "SEXO_CNT")
	private String sexoCnt;

	@Size(max = 30)
	@Column(name = "NACIONALIDADE_CNT")
	private String nacionalidadeCnt;

	@Size(max = 30)
	@Column(name = "ESTADOCIVIL_CNT")
	private String estadocivilCnt;

	@Size(max = 1)
	@Column(name = "FISICA_CNT")
	private String fisicaCnt;

	@Size(max = 60)
	@Column(name = "EMAIL_CNT")
	private String emailCnt;

	/**
	 * Padded and stripped by getFoneCnt and by the lifecycle callbacks, so the stored text can
	 * differ from what was set.
	 */
	@Size(max = 15)
	@Column(name = "FONE_CNT")
	private String foneCnt;

	/**
	 * Subject to the same in-place padding in getFaxCnt and the same stripping in the callbacks as
	 * foneCnt.
	 */
	@Size(max = 15)
	@Column(name = "FAX_CNT")
	private String faxCnt;

	@Column(name = "DTNASC_CNT")
	@Temporal(TemporalType.DATE)
	private Date dtnascCnt;

	@Size(max = 15)
	@Column(name = "FONEC_CNT")
	private String fonecCnt;

	@Size(max = 15)
	@Column(name = "FAXC_CNT")
	private String faxcCnt;

	@Size(max = 2)
	@Column(name = "UF_CNT")
	private String ufCnt;

	@Size(max = 30)
	@Column(name = "TIPOLOG_CNT")
	private String tipologCnt;

	@Size(max = 50)
	@Column(name = "TITULOLOG_CNT")
	private String titulologCnt;

	@Column(name = "SEQUENCIAL_CNT")
	private Integer sequencialCnt;

	@Column(name = "OBS_CNT")
	private byte[] obsCnt;

	@Size(max = 1)
	@Column(name = "CONTATO_CNT")
	private String contatoCnt;

	@Size(max = 30)
	@Column(name = "CARGO_CNT")
	private String cargoCnt;

	@Size(max = 60)
	@Column(name = "COD_GAG_CNT")
	private String codGagCnt;

	@Size(max = 80)
	@Column(name = "TERMO_CNT")
	private String termoCnt;

	@Size(max = 70)
	@Column(name = "NOMEPAI_CNT")
	private String nomepaiCnt;

	@Size(max = 70)
	@Column(name = "NOMEMAE_CNT")
	private String nomemaeCnt;

	@Size(max = 50)
	@Column(name = "NATURALIDADE_CNT")
	private String naturalidadeCnt;

	@Size(max = 40)
	@Column(name = "PISNIT_CNT")
	private String pisnitCnt;

	@Column(name = "NIM_CNT")
	private Double nimCnt;

	@Column(name = "CODANT")
	private Integer codant;

	@Size(max = 10)
	@Column(name = "SISTEMA")
	private String sistema;

	@Size(max = 50)
	@Column(name = "CCIDADAO_CNT")
	private String ccidadaoCnt;

	@Column(name = "FOTO_CNT")
	private byte[] fotoCnt;

	/**
	 * Writable column behind grLogra: the association reuses COD_LOG_CNT read-only, so set this
	 * field, not grLogra, to change the stored street code.
	 */
	@Column(name = "COD_LOG_CNT")
	private Integer codLogCnt;

	/**
	 * Writable column behind grBairro, which shares COD_BAI_CNT but is mapped insertable=false,
	 * updatable=false.
	 */
	@Column(name = "COD_BAI_CNT")
	private Integer codBaiCnt;

	/**
	 * Overwritten with "ISSWEB" by atualizarDataInclusao before every insert, whatever a caller
	 * set.
	 */
	@Size(max = 30)
	@Column(name = "LOGIN_INC_CNT")
	private String loginIncCnt;

	/**
	 * Overwritten with the current time by atualizarDataInclusao before insert, including any
	 * value passed to the long constructor.
	 */
	@Column(name = "DTA_INC_CNT")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaIncCnt;

	/**
	 * Overwritten with "ISSWEB" by atualizarDataAlteracao before every update.
	 */
	@Size(max = 30)
	@Column(name = "LOGIN_ALT_CNT")
	private String loginAltCnt;

	@Column(name = "DTA_ALT_CNT")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtaAltCnt;

	/**
	 * Read as "C" by isUtilizaDeclaracaoPrestadorCompleta and as "S" by
	 * isUtilizaDeclaracaoPrestadorSimplificada. All three factories set "N", so neither check is
	 * true on a new instance.
	 */
	@Size(max = 1)
	@Column(name = "UTILIZADECLAPRESTADOR_CNT")
	private String utilizadeclaprestadorCnt;

	/**
	 * isUtilizaDeclaracaoTomador treats "S" as true. Both novoContribuinteTomador factories set
	 * "S"; the accreditation factory sets "N".
	 */
	@Size(max = 1)
	@Column(name = "UTILIZADECLATOMADOR_CNT")
	private String utilizadeclatomadorCnt;

	@Size(max = 1)
	@Column(name = "UTILIZANFEA_CNT")
	private String utilizanfeaCnt;

	@Size(max = 1)
	@Column(name = "RESPONSA_TRI_CNT")
	private String responsaTriCnt;

	@Size(max = 1)
	@Column(name = "COBRARMULTAJUROS_CNT")
	private String cobrarmultajurosCnt;

	@Size(max = 1)
	@Column(name = "PERMITEEMISSAONFS_COMDEBITO_CNT")
	private String permiteemissaonfsComdebitoCnt;

	/**
	 * Read directly by isOptantesimples, which has no getter or setter in this class. A null value
	 * counts as not opted in.
	 */
	@Size(max = 1)
	@Column(name = "OPTANTESIMPLES_CNT")
	private String optantesimplesCnt;

	@Column(name = "TIPO_DECLARACAO_CNT")
	private Integer tipoDeclaracaoCnt;

	@Column(name = "TIPOEMPRESA_CNT")
	private Integer tipoempresaCnt;

	/**
	 * Street link joined on COD_EMP_CNT plus COD_LOG_CNT. Because both join columns are
	 * insertable=false, updatable=false, this association is loaded but never writes those
	 * columns.
	 */
	@JoinColumns({ @JoinColumn(name = "COD_EMP_CNT", referencedColumnName = "COD_EMP_LOG", insertable = false, updatable = false),
			@JoinColumn(name = "COD_LOG_CNT", referencedColumnName = "COD_LOG", insertable = false, updatable = false) })
	@ManyToOne
	private GrLogra grLogra;

	/**
	 * District link joined on COD_EMP_CNT plus COD_BAI_CNT. It is read-only for the same reason;
	 * codBaiCnt carries the stored value.
	 */
	@JoinColumns({ @JoinColumn(name = "COD_EMP_CNT", referencedColumnName = "COD_EMP_BAI", insertable = false, updatable = false),
			@JoinColumn(name = "COD_BAI_CNT", referencedColumnName = "COD_BAI", insertable = false, updatable = false) })
	@ManyToOne
	private GrBairro grBairro;

	@JoinColumn(name = "COD_CID_CNT", referencedColumnName = "COD_CID", insertable = false, updatable = false)
	@ManyToOne
	private GrCidade grCidade;

	/**
	 * No other field here maps COD_TIP_CNT, so through this entity the postal type column can only
	 * be read, never set.
	 */
	@JoinColumn(name = "COD_TIP_CNT", referencedColumnName = "COD_TIP_CEP", insertable = false, updatable = false)
	@ManyToOne
	private CepTipologia cepTipologia;

	/**
	 * COD_TIT_CNT likewise has no writable field in this class; the title link is load-only.
	 */
	@JoinColumn(name = "COD_TIT_CNT", referencedColumnName = "COD_TIT", insertable = false, updatable = false)
	@ManyToOne
	private CepTitulacao cepTitulacao;

	@Size(max = 40)
	@Column(name = "TIPOISS_CNT")
	private String tipoissCnt;

	@Column(name = "DATATIPOISS_CNT")
	@Temporal(TemporalType.DATE)
	private Date datatipoissCnt;

	/**
	 * Not persisted. Only the LiUsuario factory fills it, copying the user's municipality object
	 * alongside its name and UF.
	 */
	@Transient
	private Municipio municipio;

	public GrContribuintes() {
	}

	/**
	 * Sets only the email and leaves the key null, so this instance equals any other keyless
	 * GrContribuintes.
	 */
	public GrContribuintes(String email) {
		this.emailCnt = email;
	}
	
	
	/**
	 * Builds an unkeyed taxpayer from a user's registration data. City name, UF and the transient
	 * municipio are copied only when the user has a municipality; otherwise they stay null. The
	 * flags come out as tomador declaration "S", and NFe-A use, prestador declaration and tax
	 * responsibility "N".
	 */
	public static GrContribuintes novoContribuinteTomador(LiUsuario liUsuario) {
		GrContribuintes grcon = new GrContribuintes();
		grcon.setCepCnt(liUsuario.getCepUsr());
		grcon.setCnpjCnt(liUsuario.getCnpjcpfUsr());
		grcon.setCompleCnt(liUsuario.getCompleUsr());
		grcon.setEmailCnt(liUsuario.getEmailUsr());
		grcon.setFaxCnt(liUsuario.getFaxUsr());
		grcon.setFoneCnt(liUsuario.getFoneUsr());
		grcon.setNomBaiCnt(liUsuario.getNomeBaiUsr());
		if(liUsuario.getMunicipioUsr() != null) {			
			grcon.setNomCidCnt(liUsuario.getMunicipioUsr().getMunicipio());
			grcon.setUfCnt(liUsuario.getMunicipioUsr().getUf());
			grcon.setMunicipio(liUsuario.getMunicipioUsr());
		}
		grcon.setNomLogCnt(liUsuario.getNomeLogUsr());
		grcon.setNomeCnt(liUsuario.getNomeUsr());
		grcon.setNumeroCnt(liUsuario.getNumeroUsr());
		grcon.setRgCnt(liUsuario.getRgUsr());
		grcon.setUtilizanfeaCnt("N");
		grcon.setUtilizadeclaprestadorCnt("N");
		grcon.setUtilizadeclatomadorCnt("S");
		grcon.setResponsaTriCnt("N");
		return grcon;
	}
	
	
	/**
	 * Builds an unkeyed taxpayer from the tomador fields of an invoice. Unlike the LiUsuario
	 * variant, it leaves the transient municipio and responsaTriCnt null and sets only the three
	 * usage flags.
	 */
	public static GrContribuintes novoContribuinteTomador(LiNotafiscal liNotafiscal) {
		GrContribuintes grcon = new GrContribuintes();
		grcon.setCepCnt(liNotafiscal.getCepNfs());
		grcon.setCnpjCnt(liNotafiscal.getCpfCnpjNfs());
		grcon.setCompleCnt(liNotafiscal.getComplementoNfs());
		grcon.setEmailCnt(liNotafiscal.getEmailNfs());
		grcon.setFaxCnt(liNotafiscal.getFaxNfs());
		grcon.setFoneCnt(liNotafiscal.getFoneNfs());
		grcon.setNomBaiCnt(liNotafiscal.getBairroNfs());
		if(liNotafiscal.getMunicipioTomador() != null) {			
			grcon.setNomCidCnt(liNotafiscal.getMunicipioTomador().getMunicipio());
			grcon.setUfCnt(liNotafiscal.getMunicipioTomador().getUf());
		}
		grcon.setNomLogCnt(liNotafiscal.getLogradouroNfs());
		grcon.setNomeCnt(liNotafiscal.getNomeRazaosocialNfs());
		grcon.setNumeroCnt(liNotafiscal.getNumeroNfs());
		grcon.setRgCnt(liNotafiscal.getRgInscreNfs());
		grcon.setUtilizanfeaCnt("N");
		grcon.setUtilizadeclaprestadorCnt("N");
		grcon.setUtilizadeclatomadorCnt("S");
		return grcon;
	}
	
	/**
	 * Each section of the request (address, identification, contact) is optional. A null section
	 * leaves its fields null rather than failing, and a null municipality inside the address skips
	 * only the city name and UF. All three usage flags are set to "N", so the result is neither a
	 * declaring tomador nor prestador.
	 */
	public static GrContribuintes novoContribuinteSolicitacaoCredenciamento(SolicitacaoCredenciamento solicitacaoCredenciamento) {
		GrContribuintes grcon = new GrContribuintes();
		
		if (solicitacaoCredenciamento.getEndereco() != null) {
			grcon.setCepCnt(solicitacaoCredenciamento.getEndereco().getCep());
			grcon.setCompleCnt(solicitacaoCredenciamento.getEndereco().getComplemento());
			grcon.setNomBaiCnt(solicitacaoCredenciamento.getEndereco().getBairro());
			grcon.setNomLogCnt(solicitacaoCredenciamento.getEndereco().getLogradouro());
			grcon.setNumeroCnt(solicitacaoCredenciamento.getEndereco().getNumero());
			
			if (solicitacaoCredenciamento.getEndereco().getMunicipio() != null) {
				grcon.setNomCidCnt(solicitacaoCredenciamento.getEndereco().getMunicipio().getMunicipio());
				grcon.setUfCnt(solicitacaoCredenciamento.getEndereco().getMunicipio().getUf());
			}
		}
		
		if (solicitacaoCredenciamento.getIdentificacao() != null) {
			grcon.setCnpjCnt(solicitacaoCredenciamento.getIdentificacao().getCnpjCpf());
			grcon.setNomeCnt(solicitacaoCredenciamento.getIdentificacao().getRazaoSocialNome());
			grcon.setRgCnt(solicitacaoCredenciamento.getIdentificacao().getInscricaoestadualRg());
		}
		
		if (solicitacaoCredenciamento.getContato() != null) {
			grcon.setEmailCnt(solicitacaoCredenciamento.getContato().getEmail());
			grcon.setFaxCnt(solicitacaoCredenciamento.getContato().getFax());
			grcon.setFoneCnt(solicitacaoCredenciamento.getContato().getTelefone());
		}
		
		grcon.setUtilizanfeaCnt("N");
		grcon.setUtilizadeclaprestadorCnt("N");
		grcon.setUtilizadeclatomadorCnt("N");
		return grcon;
	}

	public GrContribuintes(GrContribuintesPK grContribuintesPK) {
		this.grContribuintesPK = grContribuintesPK;
	}

	/**
	 * Builds the composite key from the company code and taxpayer code.
	 */
	public GrContribuintes(int codEmpCnt, String codCnt) {
		this.grContribuintesPK = new GrContribuintesPK(codEmpCnt, codCnt);
	}

	public GrContribuintes(GrContribuintesPK grContribuintesPK, String cnpjCnt) {
		this.grContribuintesPK = grContribuintesPK;
		this.cnpjCnt = cnpjCnt;
	}

	public GrContribuintes(GrContribuintesPK grContribuintesPK, String cnpjCnt, String nomeCnt) {
		this.grContribuintesPK = grContribuintesPK;
		this.cnpjCnt = cnpjCnt;
		this.nomeCnt = nomeCnt;
	}

	/**
	 * Stores the key, name, document and inclusion date. The date does not survive an insert,
	 * because atualizarDataInclusao replaces it with the current time.
	 */
	public GrContribuintes(int codEmpCnt, String codCnt, String nomeCnt, String cnpjCnt, Date dtaIncCnt,
			Integer tipoContribuinte, String emiteNfseAvulsa, String emiteNfseConvencional,
			String declaracaoPrestadorAvulsa, String declaracaoTomadorAvulsa, String declaracaoPrestadorConvencional,
			String declaracaoTomadorConvencional, String instituicaoFinanceira) {
		this.grContribuintesPK = new GrContribuintesPK(codEmpCnt, codCnt);
		this.nomeCnt = nomeCnt;
		this.cnpjCnt = cnpjCnt;
		this.dtaIncCnt = dtaIncCnt;

	}

	/**
	 * Sets both codCidCnt and grCidade. Only codCidCnt is written to COD_CID_CNT; grCidade is the
	 * read-only view of the same column.
	 */
	public GrContribuintes(GrContribuintesPK grContribuintesPK, String cnpjCnt, String nomeCnt, String cepCnt,
			String nomLogCnt, String numeroCnt, String compleCnt, String nomBaiCnt, String ufCnt, String nomCidCnt,
			String codCidCnt, String emailCnt, String foneCnt, String faxCnt, GrCidade grCidade) {
		this.grContribuintesPK = grContribuintesPK;
		this.cnpjCnt = cnpjCnt;
		this.nomeCnt = nomeCnt;
		this.cepCnt = cepCnt;
		this.nomLogCnt = nomLogCnt;
		this.numeroCnt = numeroCnt;
		this.compleCnt = compleCnt;
		this.nomBaiCnt = nomBaiCnt;
		this.ufCnt = ufCnt;
		this.nomCidCnt = nomCidCnt;
		this.codCidCnt = codCidCnt;
		this.emailCnt = emailCnt;
		this.foneCnt = foneCnt;
		this.faxCnt = faxCnt;
		this.grCidade = grCidade;
	}

	/**
	 * Creates an empty key when none is set, so callers can fill key parts without a null check.
	 * The side effect changes hashCode and equals: a keyless instance goes from hash 0 and
	 * equal-to-all-keyless to the new key's own behaviour.
	 */
	public GrContribuintesPK getGrContribuintesPK() {
		if (this.grContribuintesPK == null) {
			this.grContribuintesPK = new GrContribuintesPK();
		}
		return grContribuintesPK;
	}

	public void setGrContribuintesPK(GrContribuintesPK grContribuintesPK) {
		this.grContribuintesPK = grContribuintesPK;
	}

	public String getCnpjCnt() {
		return cnpjCnt;
	}

	public void setCnpjCnt(String cnpjCnt) {
		this.cnpjCnt = cnpjCnt;
	}

	public String getNomeCnt() {
		return nomeCnt;
	}

	public void setNomeCnt(String nomeCnt) {
		this.nomeCnt = nomeCnt;
	}

	public String getNomLogCnt() {
		return nomLogCnt;
	}

	public void setNomLogCnt(String nomLogCnt) {
		this.nomLogCnt = nomLogCnt;
	}

	public String getNumeroCnt() {
		return numeroCnt;
	}

	public void setNumeroCnt(String numeroCnt) {
		this.numeroCnt = numeroCnt;
	}

	public String getCompleCnt() {
		return compleCnt;
	}

	public void setCompleCnt(String compleCnt) {
		this.compleCnt = compleCnt;
	}

	public String getNomBaiCnt() {
		return nomBaiCnt;
	}

	public void setNomBaiCnt(String nomBaiCnt) {
		this.nomBaiCnt = nomBaiCnt;
	}

	public void setCepCnt(String cepCnt) {
		this.cepCnt = cepCnt;
	}

	public String getCodCidCnt() {
		return codCidCnt;
	}

	public void setCodCidCnt(String codCidCnt) {
		this.codCidCnt = codCidCnt;
	}

	public String getNomCidCnt() {
		return nomCidCnt;
	}

	public void setNomCidCnt(String nomCidCnt) {
		this.nomCidCnt = nomCidCnt;
	}

	public String getRgCnt() {
		return rgCnt;
	}

	public void setRgCnt(String rgCnt) {
		this.rgCnt = rgCnt;
	}

	public String getFunciCnt() {
		return funciCnt;
	}

	public void setFunciCnt(String funciCnt) {
		this.funciCnt = funciCnt;
	}

	public String getSexoCnt() {
		return sexoCnt;
	}

	public void setSexoCnt(String sexoCnt) {
		this.sexoCnt = sexoCnt;
	}

	public String getNacionalidadeCnt() {
		return nacionalidadeCnt;
	}

	public void setNacionalidadeCnt(String nacionalidadeCnt) {
		this.nacionalidadeCnt = nacionalidadeCnt;
	}

	public String getEstadocivilCnt() {
		return estadocivilCnt;
	}

	public void setEstadocivilCnt(String estadocivilCnt) {
		this.estadocivilCnt = estadocivilCnt;
	}

	public String getFisicaCnt() {
		return fisicaCnt;
	}

	public void setFisicaCnt(String fisicaCnt) {
		this.fisicaCnt = fisicaCnt;
	}

	public String getEmailCnt() {
		return emailCnt;
	}

	public void setEmailCnt(String emailCnt) {
		this.emailCnt = emailCnt;
	}

	public void setFoneCnt(String foneCnt) {
		this.foneCnt = foneCnt;
	}

	public void setFaxCnt(String faxCnt) {
		this.faxCnt = faxCnt;
	}

	public Date getDtnascCnt() {
		return dtnascCnt;
	}

	public void setDtnascCnt(Date dtnascCnt) {
		this.dtnascCnt = dtnascCnt;
	}

	public String getFonecCnt() {
		return fonecCnt;
	}

	public void setFonecCnt(String fonecCnt) {
		this.fonecCnt = fonecCnt;
	}

	public String getFaxcCnt() {
		return faxcCnt;
	}

	public void setFaxcCnt(String faxcCnt) {
		this.faxcCnt = faxcCnt;
	}

	public String getUfCnt() {
		return ufCnt;
	}

	public void setUfCnt(String ufCnt) {
		this.ufCnt = ufCnt;
	}

	public String getTipologCnt() {
		return tipologCnt;
	}

	public void setTipologCnt(String tipologCnt) {
		this.tipologCnt = tipologCnt;
	}

	public String getTitulologCnt() {
		return titulologCnt;
	}

	public void setTitulologCnt(String titulologCnt) {
		this.titulologCnt = titulologCnt;
	}

	public Integer getSequencialCnt() {
		return sequencialCnt;
	}

	public void setSequencialCnt(Integer sequencialCnt) {
		this.sequencialCnt = sequencialCnt;
	}

	public byte[] getObsCnt() {
		return obsCnt;
	}

	public void setObsCnt(byte[] obsCnt) {
		this.obsCnt = obsCnt;
	}

	public String getContatoCnt() {
		return contatoCnt;
	}

	public void setContatoCnt(String contatoCnt) {
		this.contatoCnt = contatoCnt;
	}

	public String getCargoCnt() {
		return cargoCnt;
	}

	public void setCargoCnt(String cargoCnt) {
		this.cargoCnt = cargoCnt;
	}

	public String getCodGagCnt() {
		return codGagCnt;
	}

	public void setCodGagCnt(String codGagCnt) {
		this.codGagCnt = codGagCnt;
	}

	public String getTermoCnt() {
		return termoCnt;
	}

	public void setTermoCnt(String termoCnt) {
		this.termoCnt = termoCnt;
	}

	public String getNomepaiCnt() {
		return nomepaiCnt;
	}

	public void setNomepaiCnt(String nomepaiCnt) {
		this.nomepaiCnt = nomepaiCnt;
	}

	public String getNomemaeCnt() {
		return nomemaeCnt;
	}

	public void setNomemaeCnt(String nomemaeCnt) {
		this.nomemaeCnt = nomemaeCnt;
	}

	public String getNaturalidadeCnt() {
		return naturalidadeCnt;
	}

	public void setNaturalidadeCnt(String naturalidadeCnt) {
		this.naturalidadeCnt = naturalidadeCnt;
	}

	public String getPisnitCnt() {
		return pisnitCnt;
	}

	public void setPisnitCnt(String pisnitCnt) {
		this.pisnitCnt = pisnitCnt;
	}

	public Double getNimCnt() {
		return nimCnt;
	}

	public void setNimCnt(Double nimCnt) {
		this.nimCnt = nimCnt;
	}

	public Integer getCodant() {
		return codant;
	}

	public void setCodant(Integer codant) {
		this.codant = codant;
	}

	public String getSistema() {
		return sistema;
	}

	public void setSistema(String sistema) {
		this.sistema = sistema;
	}

	public String getCcidadaoCnt() {
		return ccidadaoCnt;
	}

	public void setCcidadaoCnt(String ccidadaoCnt) {
		this.ccidadaoCnt = ccidadaoCnt;
	}

	public byte[] getFotoCnt() {
		return fotoCnt;
	}

	public void setFotoCnt(byte[] fotoCnt) {
		this.fotoCnt = fotoCnt;
	}

	public String getLoginIncCnt() {
		return loginIncCnt;
	}

	public void setLoginIncCnt(String loginIncCnt) {
		this.loginIncCnt = loginIncCnt;
	}

	public Date getDtaIncCnt() {
		return dtaIncCnt;
	}

	public void setDtaIncCnt(Date dtaIncCnt) {
		this.dtaIncCnt = dtaIncCnt;
	}

	public String getLoginAltCnt() {
		return loginAltCnt;
	}

	public void setLoginAltCnt(String loginAltCnt) {
		this.loginAltCnt = loginAltCnt;
	}

	public Date getDtaAltCnt() {
		return dtaAltCnt;
	}

	public void setDtaAltCnt(Date dtaAltCnt) {
		this.dtaAltCnt = dtaAltCnt;
	}

	public GrBairro getGrBairro() {
		return grBairro;
	}

	public void setGrBairro(GrBairro grBairro) {
		this.grBairro = grBairro;
	}

	public GrCidade getGrCidade() {
		return grCidade;
	}

	public void setGrCidade(GrCidade grCidade) {
		this.grCidade = grCidade;
	}

	public GrLogra getGrLogra() {
		return grLogra;
	}

	public void setGrLogra(GrLogra grLogra) {
		this.grLogra = grLogra;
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

	public String getTipoissCnt() {
		return tipoissCnt;
	}

	public void setTipoissCnt(String tipoissCnt) {
		this.tipoissCnt = tipoissCnt;
	}

	public Date getDatatipoissCnt() {
		return datatipoissCnt;
	}

	public void setDatatipoissCnt(Date datatipoissCnt) {
		this.datatipoissCnt = datatipoissCnt;
	}

	public String getUtilizadeclaprestadorCnt() {
		return utilizadeclaprestadorCnt;
	}

	public void setUtilizadeclaprestadorCnt(String utilizadeclaprestadorCnt) {
		this.utilizadeclaprestadorCnt = utilizadeclaprestadorCnt;
	}

	public String getUtilizadeclatomadorCnt() {
		return utilizadeclatomadorCnt;
	}

	public void setUtilizadeclatomadorCnt(String utilizadeclatomadorCnt) {
		this.utilizadeclatomadorCnt = utilizadeclatomadorCnt;
	}

	public String getUtilizanfeaCnt() {
		return utilizanfeaCnt;
	}

	public void setUtilizanfeaCnt(String utilizanfeaCnt) {
		this.utilizanfeaCnt = utilizanfeaCnt;
	}

	public String getResponsaTriCnt() {
		return responsaTriCnt;
	}

	public void setResponsaTriCnt(String responsaTriCnt) {
		this.responsaTriCnt = responsaTriCnt;
	}

	public String getCobrarmultajurosCnt() {
		return cobrarmultajurosCnt;
	}

	public void setCobrarmultajurosCnt(String cobrarmultajurosCnt) {
		this.cobrarmultajurosCnt = cobrarmultajurosCnt;
	}

	public String getPermiteemissaonfsComdebitoCnt() {
		return permiteemissaonfsComdebitoCnt;
	}

	public void setPermiteemissaonfsComdebitoCnt(String permiteemissaonfsComdebitoCnt) {
		this.permiteemissaonfsComdebitoCnt = permiteemissaonfsComdebitoCnt;
	}

	public Municipio getMunicipio() {
		return municipio;
	}

	public void setMunicipio(Municipio municipio) {
		this.municipio = municipio;
	}

	public Integer getTipoDeclaracaoCnt() {
		return tipoDeclaracaoCnt;
	}

	public void setTipoDeclaracaoCnt(Integer tipoDeclaracaoCnt) {
		this.tipoDeclaracaoCnt = tipoDeclaracaoCnt;
	}

	public Integer getCodLogCnt() {
		return codLogCnt;
	}

	public void setCodLogCnt(Integer codLogCnt) {
		this.codLogCnt = codLogCnt;
	}

	public Integer getCodBaiCnt() {
		return codBaiCnt;
	}

	public void setCodBaiCnt(Integer codBaiCnt) {
		this.codBaiCnt = codBaiCnt;
	}

	public Integer getTipoempresaCnt() {
		return tipoempresaCnt;
	}

	public void setTipoempresaCnt(Integer tipoempresaCnt) {
		this.tipoempresaCnt = tipoempresaCnt;
	}
	
	
	public String getFaxCnt() {
		// The getter rewrites the field, not just its return value: a non-empty fax with fewer
		// than 10 characters once parentheses and hyphens are removed is replaced with those
		// characters removed and left-padded with "0" to 10. The padded text is what
		// later gets stored, and every caller, including the lifecycle callbacks below, sees it.
		if(this.faxCnt != null && !"".equals(this.faxCnt) && faxCnt.replaceAll("[()\\-]", "").length() < 10) {
			// Example: "(11)3333" strips to "113333", six characters, so the field becomes
			// "0000113333".
			this.faxCnt = Formatacao.lpad(this.faxCnt.replaceAll("[()\\-]", ""), "0", 10);
		}
		return faxCnt;
	}

	public String getFoneCnt() {
		// The getter stores its result back into the field. A non-empty phone with fewer than 10
		// characters once parentheses and hyphens are removed is replaced with those characters
		// removed and left-padded with "0" to 10, so later reads and the
		// stored row see the padded value.
		if(this.foneCnt != null && !"".equals(this.foneCnt) && foneCnt.replaceAll("[()\\-]", "").length() < 10) {
			// Example: "3333-4444" strips to "33334444", eight characters, so the field becomes
			// "0033334444". "(11)3333-4444" strips to ten characters and is left unchanged here.
			this.foneCnt = Formatacao.lpad(this.foneCnt.replaceAll("[()\\-]", ""), "0", 10);
		}
		return foneCnt;
	}
	
	/**
	 * Pads values shorter than 8 characters and stores the result back in the field. The length
	 * includes any hyphen, so "1310100" becomes "01310100", but "1234-567" is already 8 characters
	 * and is left as is.
	 */
	public String getCepCnt() {
		if(this.cepCnt != null && !"".equals(this.cepCnt) && cepCnt.length() < 8) {
			this.cepCnt = Formatacao.lpad(this.cepCnt, "0", 8);
		}
		return cepCnt;
	}
	/**
	 * Chooses a formatter by raw length: 14 goes to formatarCnpj and 11 to formatarCpf. Any other
	 * length, including already-punctuated text such as an 18-character formatted CNPJ, and null
	 * both return "".
	 */
	public String getCnpjCntFormatado() {
		String doc = "";
		if (this.getCnpjCnt()!=null) {						
	        	if (this.getCnpjCnt().length()==14) {
	        		doc = Formatacao.formatarCnpj(this.getCnpjCnt());
	        	}
	        	if (this.getCnpjCnt().length()==11) {
	        		doc = Formatacao.formatarCpf(this.getCnpjCnt());
	        	}                
	        }
		return doc;
	}

	/**
	 * Returns "J" for more than 11 characters and "F" otherwise, with null also "F". The count
	 * includes punctuation, so a 14-character formatted CPF like "123.456.789-09" yields "J".
	 */
	public String getTipoPessoa() {
		if (this.getCnpjCnt() != null) {
			return this.getCnpjCnt().length() > 11 ? "J" : "F";
		} else {
			return "F";
		}
	}

	/**
	 * Unlike getTipoPessoa, this removes punctuation through remove_caracteres_cpf_cnpj and asks
	 * Utils.valida_cpf whether the digits form a CPF. A null or empty document gives false, and
	 * the Boolean constants are unboxed to the primitive result.
	 */
	public boolean isPessoaFisica() {
		if (!Utils.isNullOrEmpty(getCnpjCnt()) && Utils
				.valida_cpf(Formatacao.remove_caracteres_cpf_cnpj(getCnpjCnt()))) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * Cuts the name to its first 50 characters. Null and shorter names are returned unchanged.
	 */
	public String getNomeCntTruncado() {
		if(getNomeCnt() != null && getNomeCnt().length() > 50) {
			return getNomeCnt().substring(0, 50);
		} else {
			return getNomeCnt();
		}
	}

	public String getCpfCnpjFormatado() {
		return Formatacao.formatarCPFCNPJ(getCnpjCnt());
	}

	/**
	 * getCepCnt runs first and may pad and store the CEP, so "1310100" is formatted from
	 * "01310100" with the mask "#####-###". Null and empty values are returned as they are.
	 */
	public String getCepCntFormatado() {
		if(getCepCnt() != null && !"".equals(getCepCnt())) {
			return Formatacao.formatar(getCepCnt(), "#####-###");
		} else
			return getCepCnt();
	}

	/**
	 * Calling this mutates foneCnt through getFoneCnt, so the zero-padded value is both formatted
	 * here and later persisted.
	 */
	public String getFoneCntFormatado() {
		if(getFoneCnt() != null && !"".equals(getFoneCnt()))
			return Formatacao.formatarFoneFaxComNonoDigito(getFoneCnt());
		else
			return getFoneCnt();
	}

	/**
	 * Calling this mutates faxCnt through getFaxCnt before formatting, in the same way as the
	 * phone helper.
	 */
	public String getFaxCntFormatado() {
		if(getFaxCnt() != null && !"".equals(getFaxCnt()))
			return Formatacao.formatarFoneFaxComNonoDigito(getFaxCnt());
		else
			return getFaxCnt();
	}

	/**
	 * Converts the integer code to text and switches on it. Codes 1 to 10 map to a label. A null
	 * code becomes "" and falls to the default, which, like any other code such as 0 or 11,
	 * returns a single space rather than an empty string.
	 */
	public String getTipoempresaCntCompleto() {
		String tipoEmpresaCnt  = getTipoempresaCnt() != null ? getTipoempresaCnt().toString() : "";	
		
		switch (tipoEmpresaCnt) {		
		case "1":
			tipoEmpresaCnt = "Individual";
			break;
		case "2":
			tipoEmpresaCnt = "LTDA";
			break;
		case "3":
			tipoEmpresaCnt = "Sociedade Anônima";
			break;
		case "4":
			tipoEmpresaCnt = "Outras Entidades Empresariais";
			break;
		case "5":
			tipoEmpresaCnt = "Administração Pública";
			break;
		case "6":
			tipoEmpresaCnt = "Entidades sem Fins Lucrativos";
			break;
		case "7":
			tipoEmpresaCnt = "Organizações Internacionais e Outras Instituições Estraterritoriais";
			break;
		case "8":
			tipoEmpresaCnt = "Cooperativa";
			break;
		case "9":
			tipoEmpresaCnt = "Microempreendedor Individual - MEI";
			break;
		case "10":
			tipoEmpresaCnt = "Empresa Individual de Responsabilidade Limitada - EIRELI";
			break;
		default:
			tipoEmpresaCnt = " ";
			break;
		}
		return tipoEmpresaCnt;
	}

	/**
	 * Uses a constant-first equals, so a null flag yields false instead of throwing.
	 */
	public boolean isUtilizaDeclaracaoPrestadorCompleta() {
		return "C".equals(getUtilizadeclaprestadorCnt());
	}

	public boolean isUtilizaDeclaracaoPrestadorSimplificada() {
		return "S".equals(getUtilizadeclaprestadorCnt());
	}

	public boolean isUtilizaDeclaracaoTomador() {
		return "S".equals(getUtilizadeclatomadorCnt());
	}

	public boolean isPermiteEmissaoNfsComDebito() {
		return "S".equals(getPermiteemissaonfsComdebitoCnt());
	}
	
	public boolean isOptantesimples() {
		return "S".equals(this.optantesimplesCnt);
	}
	
	/**
	 * Hashes only the key; a null key hashes to 0. All factory-built instances share that hash
	 * until a key is assigned.
	 */
	@Override
	public int hashCode() {
		int hash = 0;
		hash += (grContribuintesPK != null ? grContribuintesPK.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// Rejects anything that is not a GrContribuintes, and accepts subclasses too. Two
		// instances with null keys compare equal; otherwise the result is decided by
		// GrContribuintesPK.equals.
		if (!(object instanceof GrContribuintes)) {
			return false;
		}
		GrContribuintes other = (GrContribuintes) object;
		if ((this.grContribuintesPK == null && other.grContribuintesPK != null)
				|| (this.grContribuintesPK != null && !this.grContribuintesPK.equals(other.grContribuintesPK))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "br.com.zalleto.issweb.persistence.GrContribuintes[ grContribuintesPK=" + grContribuintesPK + " ]";
	}

	/**
	 * Goes through getGrContribuintesPK, so a keyless instance receives an empty key as a side
	 * effect rather than returning null.
	 */
	@Override
	public Object getChavePrimaria() {
		return this.getGrContribuintesPK();

	}

	/**
	 * Runs before insert. The dot is escaped because replaceAll takes a regex and a bare "." would
	 * delete every character; for example "12.345.678/0001-90" becomes "12345678000190". The CEP,
	 * phone and fax are read through their padding getters first, so a short phone like
	 * "3333-4444" is stored as "0033334444". A longer one like "(11)3333-4444" is stripped here to
	 * "1133334444".
	 */
	@PrePersist()
	public void atualizarDataInclusao() {
		this.setDtaIncCnt(new Date());
		if(getCnpjCnt() != null && !"".equals(getCnpjCnt())) this.setCnpjCnt(getCnpjCnt().replaceAll("\\.", "").replaceAll("/", "").replaceAll("-", ""));
		if(getCepCnt() != null && !"".equals(getCepCnt())) this.setCepCnt(getCepCnt().replaceAll("-", ""));
		if(getFoneCnt() != null && !"".equals(getFoneCnt())) this.setFoneCnt(getFoneCnt().replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", ""));
		if(getFaxCnt() != null && !"".equals(getFaxCnt())) this.setFaxCnt(getFaxCnt().replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", ""));
		this.setLoginIncCnt("ISSWEB");
	}

	/**
	 * Runs before update with the same normalization as the insert callback. It stamps only the
	 * alteration date and login and leaves the inclusion fields as they were.
	 */
	@PreUpdate
	public void atualizarDataAlteracao() {
		this.setDtaAltCnt(new Date());
		if(getCnpjCnt() != null && !"".equals(getCnpjCnt())) this.setCnpjCnt(getCnpjCnt().replaceAll("\\.", "").replaceAll("/", "").replaceAll("-", ""));
		if(getCepCnt() != null && !"".equals(getCepCnt())) this.setCepCnt(getCepCnt().replaceAll("-", ""));
		if(getFoneCnt() != null && !"".equals(getFoneCnt())) this.setFoneCnt(getFoneCnt().replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", ""));
		if(getFaxCnt() != null && !"".equals(getFaxCnt())) this.setFaxCnt(getFaxCnt().replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", ""));
		this.setLoginAltCnt("ISSWEB");
	}

}
