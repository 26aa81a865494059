/*
 * JPA entity for one queued send of a document belonging to a LiNotafiscal. It records the
 * document type, insertion timestamp, status, error text and XML version. Type and status are
 * stored as string codes and exposed as enums through of() and each enum's codigo field. The row
 * id comes from the database sequence GEN_LI_NFSE_ENVIO.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.enums.nfsenac.StatusNfseQueue;
import br.com.zalleto.issweb.enums.nfsenac.TipoDocumentoEnvio;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_NFSE_ENVIO_QUEUE")
public class LiNfseEnvioQueue {

  /**
   * With allocationSize 1, the provider fetches one sequence value per new row instead of
   * reserving a block in memory.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "genLiNfseEnvio")
  @SequenceGenerator(name = "genLiNfseEnvio", sequenceName = "GEN_LI_NFSE_ENVIO", allocationSize = 1)
  @Column(name = "COD_NEQ")
  private Long id;

  /**
   * Raw code; getTipoDocumentoEnvio decodes it on each call using TipoDocumentoEnvio.of.
   */
  @Column(name = "TIPO_DOC_NEQ")
  private String tipoDocNeq;

  /**
   * TIMESTAMP keeps the time of day, which matters for ordering queue entries added on the same
   * day.
   */
  @Column(name = "DTA_INC_NEQ")
  @Temporal(TemporalType.TIMESTAMP)
  private Date dtaIncNeq;

  @Column(name = "STATUS_NEQ")
  private String statusNeq;

  @Column(name = "RETORNO_ERRO_NEQ")
  private String retornoErroNeq;
  
  /**
   * Limited to five characters.
   */
  @Size(max = 5)
  @Column(name = "VERSAO_XML_NEQ")
  private String versaoXmlNeq;

  /**
   * These join columns are writable, so the note set here determines the stored company and note
   * codes. The association may be null.
   */
  @ManyToOne
  @JoinColumns({
    @JoinColumn(name = "COD_EMP_NEQ", referencedColumnName = "COD_EMP_NFS"),
    @JoinColumn(name = "COD_NFS_NEQ", referencedColumnName = "COD_NFS")})
  private LiNotafiscal liNotafiscal;

  public Long getId() {
    return id;
  }

  public void setId(final Long id) {
    this.id = id;
  }

  public LiNotafiscal getLiNotafiscal() {
    return liNotafiscal;
  }

  public void setLiNotafiscal(final LiNotafiscal liNotafiscal) {
    this.liNotafiscal = liNotafiscal;
  }

  public String getTipoDocNeq() {
    return tipoDocNeq;
  }

  public void setTipoDocNeq(final String tipoDocNeq) {
    this.tipoDocNeq = tipoDocNeq;
  }

  public TipoDocumentoEnvio getTipoDocumentoEnvio() {
    return TipoDocumentoEnvio.of(tipoDocNeq);
  }

  /**
   * Reads the enum's public codigo field, so a null argument throws NullPointerException.
   */
  public void setTipoDocumentoEnvio(final TipoDocumentoEnvio tipoDocumento) {
    this.tipoDocNeq = tipoDocumento.codigo;
  }

  public Date getDtaIncNeq() {
    return dtaIncNeq;
  }

  public void setDtaIncNeq(final Date dtaIncNeq) {
    this.dtaIncNeq = dtaIncNeq;
  }

  public String getStatusNeq() {
    return statusNeq;
  }

  public void setStatusNeq(final String statusNeq) {
    this.statusNeq = statusNeq;
  }

  public StatusNfseQueue getStatusNfseQueue() {
    return StatusNfseQueue.of(statusNeq);
  }

  /**
   * Same as the type setter: the status is stored as its code, and null throws
   * NullPointerException.
   */
  public void setStatusNfseQueue(final StatusNfseQueue status) {
    this.statusNeq = status.codigo;
  }

  public String getRetornoErroNeq() {
    return retornoErroNeq;
  }

  public void setRetornoErroNeq(final String retornoErroNeq) {
    this.retornoErroNeq = retornoErroNeq;
  }

  public String getVersaoXmlNeq() {
    return versaoXmlNeq;
  }

  public void setVersaoXmlNeq(String versaoXmlNeq) {
    this.versaoXmlNeq = versaoXmlNeq;
  }
}
