/*
 * Local EJB contract for LiTermoslivroiss terms: paged listing and counting by exercise (0 means
 * all exercises), saving a term, and fetching the term with the latest exercise, or null if there
 * is none.
 */
package br.com.zalleto.issweb.business.termoslivro;

import br.com.zalleto.issweb.business.SessionBeanGenericoLocal;
import br.com.zalleto.issweb.persistence.LiTermoslivroiss;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanTermosLivroFiscalLocal extends SessionBeanGenericoLocal{
    List<LiTermoslivroiss> buscarLiTermoslivroissPorExercicio(int exercicio, int firstResult, int maxResults);
    
    int buscarLiTermoslivroissPorReferenciaCount(int exercicio);
    
    LiTermoslivroiss salvar(LiTermoslivroiss liTermoslivroiss);
    
    LiTermoslivroiss getUltimoTermo();
}
