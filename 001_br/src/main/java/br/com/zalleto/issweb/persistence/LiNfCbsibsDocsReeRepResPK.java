package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Chave composta para reembolsos de NFS-e (IBS/CBS).
 *
 * Empresa e nota fiscal (COD_EMP_DRR + COD_NFS_DRR), acrescidas de
 * COD_DRR para identificar cada reembolso dentro da NFS-e.
 */
@Embeddable
public class LiNfCbsibsDocsReeRepResPK implements Serializable {

  /** Código da empresa */
  @Column(name = "COD_EMP_DRR")
  private Integer codEmpDrr;

  /** Código da nota fiscal de serviço */
  @Column(name = "COD_NFS_DRR")
  private Integer codNfsDrr;

  /** Código do reembolso dentro da NFS-e */
  @Column(name = "COD_DRR")
  private Integer codDrr;

  /**
   * JPA needs this no-argument constructor. Set all three parts before persisting, because
   * codEmpDrr and codNfsDrr also carry the parent invoice join.
   */
  public LiNfCbsibsDocsReeRepResPK() {
  }

  public Integer getCodEmpDrr() {
    return codEmpDrr;
  }

  public void setCodEmpDrr(Integer codEmpDrr) {
    this.codEmpDrr = codEmpDrr;
  }

  public Integer getCodNfsDrr() {
    return codNfsDrr;
  }

  public void setCodNfsDrr(Integer codNfsDrr) {
    this.codNfsDrr = codNfsDrr;
  }

  public Integer getCodDrr() {
    return codDrr;
  }

  public void setCodDrr(Integer codDrr) {
    this.codDrr = codDrr;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof LiNfCbsibsDocsReeRepResPK)) {
      return false;
    }
    LiNfCbsibsDocsReeRepResPK other = (LiNfCbsibsDocsReeRepResPK) obj;
    return Objects.equals(codEmpDrr, other.codEmpDrr)
        && Objects.equals(codNfsDrr, other.codNfsDrr)
        && Objects.equals(codDrr, other.codDrr);
  }

  @Override
  public int hashCode() {
    return Objects.hash(codEmpDrr, codNfsDrr, codDrr);
  }
}
