/*
 * Local EJB contract implemented by SessionBeanCodigosDesif for DESIF codes and their municipal
 * mappings. Each RowCount method takes the same filters as its matching FindBy search, so callers
 * pass identical arguments to size and page a result.
 */
package br.com.zalleto.issweb.business.desif;

import br.com.zalleto.issweb.persistence.LiTributadesif;
import br.com.zalleto.issweb.persistence.LiTributamunic;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanCodigosDesifLocal {

    public Integer gueryLiTributadesifRowCount(int codEmp, String conta, String descricao);

    public List<LiTributadesif> queryLiTributadesifFindByLiTributadesif(int codEmp, String conta, String descricao, int firstResult, int maxResults);

    public LiTributadesif queryLiTributadesifFindById(int codEmp, String codigo);

    public LiTributamunic queryLiTributamunicFindById(int codEmp, String codigoDesif, String codMunicipal);

    public Integer gueryLiTributamunicRowCount(int codEmp, int exercicio, String codigoDesif, String codMunicipal, String descricao);

    public List<LiTributamunic> queryLiTributamunicFindByLiTributamunic(int codEmp, int exercicio, String codigoDesif, String codMunicipal, String descricao, int firstResult, int maxResults);

    /**
     * Returns true when an active municipal mapping for the code is valid in or after the given
     * year and month.
     */
    public Boolean queryLiTributamunicVerificaSeEstaVigente(int codEmp, String codDesif, int ano, int mes);

    public LiTributamunic queryLiTributamunicFindByDesif(int codEmp, String codDesif);
}
