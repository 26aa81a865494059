/*
 * Local EJB contract for fiscal books: lookups of terms and books by company and year, books by
 * company, module code and registration (cadastro), the last book ID, creation of a new book and a
 * LivroVO built from invoices for a reference year. Each operation takes the company code first.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiLivroiss;
import br.com.zalleto.issweb.persistence.LiTermoslivroiss;
import br.com.zalleto.issweb.vo.LivroVO;
import br.com.zalleto.util.exception.ZalletoException;

import javax.ejb.Local;

@Local
public interface SessionBeanLivroFiscalLocal {

    LiTermoslivroiss queryLiLivrotermosFindByExercicio(final int codEmp, final int exercicio);

    LiLivroiss queryLiLivroissFindByExercicio(final int codEmp, final int exercicio, final int codMod, final String cadastro);

    /**
     * Returns an Integer, so an implementation can return null where no book exists for the
     * company, module and registration.
     */
    Integer queryLiLivroissFindLastID(final int codEmp, final int codMod, final String cadastro);

    // Gera um novo livro fiscal; falha se o número do livro já existir.
    LiLivroiss gerarNovoLivro(final int codEmp, final int nroLivro, final int exercicio, final int codMod, final String cadastro, final String codCnt)
            throws ZalletoException;
    
    LiLivroiss queryLiLivroissFindByNroLivro(final int codEmp, final int nroLivro, final int codMod, final String cadastro);

    LivroVO queryLiNotafiscalFindByLivroFiscal(int codEmp, int codModNfs, String cadastroNfs, int anoReferencia);
}
