/*
 * Local EJB view of the per-company record counts that SessionBeanPlacar implements; each method
 * returns an Integer count.
 */
package br.com.zalleto.issweb.business;

import javax.ejb.Local;

@Local
public interface SessionBeanPlacarLocal {

    Integer gueryLiCadusuarioRowCount(int codEmp, String tipo);

    Integer gueryLiNotafiscalRowCount(int codEmp, String tipo);

    Integer queryLiNotafiscalRowCountPeriod(int codEmp, boolean isDeclaracao, boolean isHoje);

    Integer gueryLiUsuarioRowCount(int codEmp, String tipo);
}
