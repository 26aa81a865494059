/*
 * JPA entity for one row of LI_NF_CBSIBS_DOCS_REE_REP_RES, identified by the composite key in
 * LiNfCbsibsDocsReeRepResPK and tied to a LiNotafiscalCBSIBS through the company and note columns
 * of that key. Document type and value type are stored as short string codes, and enum accessors
 * translate them on each call. Two transient fields keep supplier form state in memory only. Two
 * derived getters pick among alternative document fields: one returns a single document
 * identifier, the other builds a supplier label.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.enums.nfsenac.TipoDocReembolsoIbsCbs;
import br.com.zalleto.issweb.enums.nfsenac.TipoValorDocReembolso;
import br.com.zalleto.issweb.util.enums.TipoPessoaEnum;
import br.com.zalleto.util.Formatacao;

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
import javax.persistence.Transient;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_NF_CBSIBS_DOCS_REE_REP_RES")
public class LiNfCbsibsDocsReeRepRes implements Serializable {

  @EmbeddedId
  private LiNfCbsibsDocsReeRepResPK pk;

  /**
   * These join columns are the same COD_EMP_DRR and COD_NFS_DRR columns held in the embedded key.
   * Because they are marked non-insertable and non-updatable, only pk writes them, so linking a
   * row to a note means setting pk's company and note codes, not just this reference.
   */
  @JoinColumns({
    @JoinColumn(name = "COD_EMP_DRR", referencedColumnName = "COD_EMP_IBS", insertable = false, updatable = false),
    @JoinColumn(name = "COD_NFS_DRR", referencedColumnName = "COD_NFS_IBS", insertable = false, updatable = false)
  })
  @ManyToOne(optional = false)
  private LiNotafiscalCBSIBS liNotafiscalCBSIBS;

  /**
   * Holds a one-character code and cannot be null in the table; getTipoDocumento and
   * setTipoDocumento read and write it as TipoDocReembolsoIbsCbs.
   */
  @Size(max = 1)
  @Column(name = "TIPO_DOC_DRR", nullable = false)
  private String tipoDocDrr;

  @Size(max = 1)
  @Column(name = "TIPOCHAVE_NAC_DRR")
  private String tipochaveNacDrr;

  @Size(max = 255)
  @Column(name = "XTIPOCHAVE_NAC_DRR")
  private String xtipochaveNacDrr;

  @Size(max = 50)
  @Column(name = "CHAVEDFE_NAC_DRR")
  private String chavedfeNacDrr;

  @Size(max = 255)
  @Column(name = "NDOC_FISC_OUTRO_DRR")
  private String ndocFiscOutroDrr;

  @Size(max = 255)
  @Column(name = "XDOC_FISC_OUTRO_DRR")
  private String xdocFiscOutroDrr;

  /**
   * Unlike the note association, this reference has no optional=false, so it may be null. Its join
   * column is writable by this entity.
   */
  @JoinColumn(name = "COD_MUN_FISC_OUTRO_DRR", referencedColumnName = "CD_MUNICIPIO")
  @ManyToOne
  private Municipio municipioEmissorDocFiscal;

  @Size(max = 255)
  @Column(name = "NDOC_OUTRO_DRR")
  private String ndocOutroDrr;

  @Size(max = 255)
  @Column(name = "XDOC_OUTRO_DRR")
  private String xdocOutroDrr;

  /**
   * Fourteen characters hold an unmasked CNPJ, and a CPF has eleven digits. Masking happens only
   * when the label is built in getFornecedorLabel.
   */
  @Size(max = 14)
  @Column(name = "CPF_CNPJ_FORNEC_DRR")
  private String cpfCnpjFornecDrr;

  @Size(max = 40)
  @Column(name = "NIF_FORNEC_DRR")
  private String nifFornecDrr;

  @Size(max = 1)
  @Column(name = "CNAONIF_FORNEC_DRR")
  private String cnaonifFornecDrr;

  @Size(max = 150)
  @Column(name = "NOME_FORNEC_DRR")
  private String nomeFornecDrr;

  @Column(name = "DATAEMISSAO_DRR")
  @Temporal(TemporalType.DATE)
  private Date dataemissaoDrr;

  @Column(name = "DATACOMPETENCIA_DRR")
  @Temporal(TemporalType.DATE)
  private Date datacompetenciaDrr;

  /**
   * Holds a two-character code read and written through getTipoValor and setTipoValor.
   */
  @Size(max = 2)
  @Column(name = "TIPO_VALOR_DRR")
  private String tipoValorDrr;

  @Size(max = 150)
  @Column(name = "DESCRICAO_REEMBOLSO_DRR")
  private String descricaoReembolsoDrr;

  /**
   * The column may be null; getValorDrr hides this from callers by returning 0.0.
   */
  @Column(name = "VALOR_DRR")
  private Double valorDrr;

  /**
   * Transient, so it is never written to or loaded from the table and is null again on every
   * instance loaded by JPA.
   */
  @Transient
  private TipoPessoaEnum tipoPessoaFornecedor;

  /**
   * Also transient; every new or loaded instance starts at false.
   */
  @Transient
  private boolean naoInformarNIF = false;

  public LiNfCbsibsDocsReeRepRes() {
  }

  public LiNfCbsibsDocsReeRepResPK getPk() {
    return pk;
  }

  public void setPk(LiNfCbsibsDocsReeRepResPK pk) {
    this.pk = pk;
  }

  public LiNotafiscalCBSIBS getLiNotafiscalCBSIBS() {
    return liNotafiscalCBSIBS;
  }

  public void setLiNotafiscalCBSIBS(LiNotafiscalCBSIBS liNotafiscalCBSIBS) {
    this.liNotafiscalCBSIBS = liNotafiscalCBSIBS;
  }

  public String getTipoDocDrr() {
    return tipoDocDrr;
  }

  public void setTipoDocDrr(String tipoDocDrr) {
    this.tipoDocDrr = tipoDocDrr;
  }

  public String getTipochaveNacDrr() {
    return tipochaveNacDrr;
  }

  public void setTipochaveNacDrr(String tipochaveNacDrr) {
    this.tipochaveNacDrr = tipochaveNacDrr;
  }

  public String getXtipochaveNacDrr() {
    return xtipochaveNacDrr;
  }

  public void setXtipochaveNacDrr(String xtipochaveNacDrr) {
    this.xtipochaveNacDrr = xtipochaveNacDrr;
  }

  public String getChavedfeNacDrr() {
    return chavedfeNacDrr;
  }

  public void setChavedfeNacDrr(String chavedfeNacDrr) {
    this.chavedfeNacDrr = chavedfeNacDrr;
  }

  public String getNdocFiscOutroDrr() {
    return ndocFiscOutroDrr;
  }

  public void setNdocFiscOutroDrr(String ndocFiscOutroDrr) {
    this.ndocFiscOutroDrr = ndocFiscOutroDrr;
  }

  public String getXdocFiscOutroDrr() {
    return xdocFiscOutroDrr;
  }

  public void setXdocFiscOutroDrr(String xdocFiscOutroDrr) {
    this.xdocFiscOutroDrr = xdocFiscOutroDrr;
  }

  public Municipio getMunicipioEmissorDocFiscal() {
    return municipioEmissorDocFiscal;
  }

  public void setMunicipioEmissorDocFiscal(Municipio municipioEmissorDocFiscal) {
    this.municipioEmissorDocFiscal = municipioEmissorDocFiscal;
  }

  public String getNdocOutroDrr() {
    return ndocOutroDrr;
  }

  public void setNdocOutroDrr(String ndocOutroDrr) {
    this.ndocOutroDrr = ndocOutroDrr;
  }

  public String getXdocOutroDrr() {
    return xdocOutroDrr;
  }

  public void setXdocOutroDrr(String xdocOutroDrr) {
    this.xdocOutroDrr = xdocOutroDrr;
  }

  public String getCpfCnpjFornecDrr() {
    return cpfCnpjFornecDrr;
  }

  public void setCpfCnpjFornecDrr(String cpfCnpjFornecDrr) {
    this.cpfCnpjFornecDrr = cpfCnpjFornecDrr;
  }

  public String getNifFornecDrr() {
    return nifFornecDrr;
  }

  public void setNifFornecDrr(String nifFornecDrr) {
    this.nifFornecDrr = nifFornecDrr;
  }

  public String getCnaonifFornecDrr() {
    return cnaonifFornecDrr;
  }

  public void setCnaonifFornecDrr(String cnaonifFornecDrr) {
    this.cnaonifFornecDrr = cnaonifFornecDrr;
  }

  public String getNomeFornecDrr() {
    return nomeFornecDrr;
  }

  public void setNomeFornecDrr(String nomeFornecDrr) {
    this.nomeFornecDrr = nomeFornecDrr;
  }

  public Date getDataemissaoDrr() {
    return dataemissaoDrr;
  }

  public void setDataemissaoDrr(Date dataemissaoDrr) {
    this.dataemissaoDrr = dataemissaoDrr;
  }

  public Date getDatacompetenciaDrr() {
    return datacompetenciaDrr;
  }

  public void setDatacompetenciaDrr(Date datacompetenciaDrr) {
    this.datacompetenciaDrr = datacompetenciaDrr;
  }

  public String getTipoValorDrr() {
    return tipoValorDrr;
  }

  public void setTipoValorDrr(String tipoValorDrr) {
    this.tipoValorDrr = tipoValorDrr;
  }

  public String getDescricaoReembolsoDrr() {
    return descricaoReembolsoDrr;
  }

  public void setDescricaoReembolsoDrr(String descricaoReembolsoDrr) {
    this.descricaoReembolsoDrr = descricaoReembolsoDrr;
  }

  /**
   * A null stored value reads as 0.0, so arithmetic on the result cannot hit a null unboxing. The
   * field itself stays null and is persisted as null.
   */
  public Double getValorDrr() {
    if (this.valorDrr == null) {
      return 0.0D;
    }
    return valorDrr;
  }

  public void setValorDrr(Double valorDrr) {
    this.valorDrr = valorDrr;
  }

  public TipoPessoaEnum getTipoPessoaFornecedor() {
    return tipoPessoaFornecedor;
  }

  public void setTipoPessoaFornecedor(TipoPessoaEnum tipoPessoaFornecedor) {
    this.tipoPessoaFornecedor = tipoPessoaFornecedor;
  }

  public boolean isNaoInformarNIF() {
    return naoInformarNIF;
  }

  public void setNaoInformarNIF(boolean naoInformarNIF) {
    this.naoInformarNIF = naoInformarNIF;
  }

  /**
   * The stored code is decoded on every call. What a null or unknown code yields is decided by
   * TipoDocReembolsoIbsCbs.of.
   */
  public TipoDocReembolsoIbsCbs getTipoDocumento() {
    return TipoDocReembolsoIbsCbs.of(this.tipoDocDrr);
  }

  /**
   * The argument is dereferenced, so passing null throws NullPointerException instead of clearing
   * the code.
   */
  public void setTipoDocumento(TipoDocReembolsoIbsCbs tipoDocumento) {
    this.tipoDocDrr = tipoDocumento.getCodigo();
  }
  
  public TipoValorDocReembolso getTipoValor() {
    return TipoValorDocReembolso.of(this.tipoValorDrr);
  }
  
  /**
   * As with setTipoDocumento, a null argument throws NullPointerException.
   */
  public void setTipoValor(TipoValorDocReembolso tipoValor) {
    this.tipoValorDrr = tipoValor.getCodigo();
  }

  /**
   * Returns the first non-null of the national key, the other fiscal document number and the other
   * document number, in that order. An empty string counts as present. For example, with a null
   * key and "123" as the fiscal number, the result is "123". If all three are null, the result is
   * null.
   */
  public String getChaveOuNumero() {
    if (chavedfeNacDrr != null) {
      return chavedfeNacDrr;
    }
    if (ndocFiscOutroDrr != null) {
      return ndocFiscOutroDrr;
    }
    return ndocOutroDrr;
  }

  /**
   * The document part follows a fixed precedence: masked CPF/CNPJ, then NIF, then the text "(Sem
   * NIF)" when only the no-NIF flag is set, else empty. For example, a CPF/CNPJ with name "Ana"
   * gives the masked number followed by " - Ana". Only the flag and no name gives "(Sem NIF)".
   */
  public String getFornecedorLabel() {
    String doc;
    if (cpfCnpjFornecDrr != null) {
      doc = Formatacao.mascararCpfCnpj(cpfCnpjFornecDrr);
    } else if (nifFornecDrr != null) {
      doc = nifFornecDrr;
    } else if (cnaonifFornecDrr != null) {
      doc = "(Sem NIF)";
    } else {
      doc = "";
    }
    // The separator is added only when a name exists. With no document and a name, the label
    // therefore starts with " - ".
    String nome = nomeFornecDrr != null ? " - " + nomeFornecDrr : "";
    return doc + nome;
  }
}
