/*
 * Local EJB view of the CNAE lookups, implemented by SessionBeanCnae.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiCnae;

import javax.ejb.Local;

@Local
public interface SessionBeanCnaeLocal {

  public abstract boolean queryVerificaCnaeExiste(int codEmp, String cnae);

  public abstract boolean queryVerificaCnaeContribuinte(int codEmp, String cnae, String codMbl);

  public abstract LiCnae recuperarCnae(int codEmp, String cnae);
}
