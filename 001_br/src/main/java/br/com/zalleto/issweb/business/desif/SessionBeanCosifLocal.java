/*
 * Local EJB contract implemented by SessionBeanCosif for searching, counting and checking a
 * company's COSIF accounts; the count takes the same filters as the paged search.
 */
package br.com.zalleto.issweb.business.desif;

import br.com.zalleto.issweb.persistence.LiCosif;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanCosifLocal {

    public List<LiCosif> queryLiCosifFindByLiCosif(int codEmp, String conta, String descricao, int firstResult, int maxResults);

    public Integer gueryLiCosifRowCount(int codEmp, String conta, String descricao);

    public LiCosif queryLiCosifFindByById(int codEmp, String conta);

    public Boolean queryLiCosifVerificaSeEhContaSuperior(int codEmp, String conta);

    public List<LiCosif> queryLiCosifNaoTributaveis(int codEmp, String conta, String descricao);
}
