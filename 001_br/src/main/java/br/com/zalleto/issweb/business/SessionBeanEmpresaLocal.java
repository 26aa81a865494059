/*
 * Local EJB view of the company bean; each query method reads company 1 and returns null when that
 * row is absent.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrCadEmpresa;

import javax.ejb.Local;

@Local
public interface SessionBeanEmpresaLocal {

    public GrCadEmpresa queryCadEmpresaFindById();
    public GrCadEmpresa queryCodIbgeEUfFindById();
    
    public Integer queryCodSetorsseFindById();    
    public String queryExercicioFindById();
    public String queryCodIbgeFindById();

    /**
     * Log deploy start and stop, each running under a required transaction.
     */
    public void registrarStart(String artefato, String versao);
    public void registrarStop(String artefato, String versao);
}
