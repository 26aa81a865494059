/*
 * Local EJB view of the LiTextopadraonota reads: the single text with padrao 'S' for a company,
 * module and cadastro, plus a paged text search and its row count.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiTextopadraonota;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanObsNotaLocal extends SessionBeanGenericoLocal {

    String getObservacaoPadraoNotaPorContribuinte(int codEmp, int codMod, String cadastro);

    Integer queryLiTextopadraonotaFindByTextoRowCount(int codEmp, int codMod, String cadastro, String texto);

    List<LiTextopadraonota> queryLiTextopadraonotaFindByTexto(int codEmp, int codMod, String cadastro, String texto, int firstResult, int maxResults);

}
