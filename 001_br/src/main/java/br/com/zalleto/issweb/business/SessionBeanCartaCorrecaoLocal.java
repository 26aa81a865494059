/*
 * Local EJB contract for correction letters: invoice lookup, save, read by key, a filtered paged
 * search with a matching count, and a description update. The search and the count take the same
 * filters.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.vo.CartaCorrecaoVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Date;
import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanCartaCorrecaoLocal {

    CartaCorrecaoVO recuperarDadosNfse(int codEmp, Integer codNfse);

    CartaCorrecaoVO salvar(CartaCorrecaoVO cartaVO, Integer usuario) throws ZalletoException;

    CartaCorrecaoVO recuperarCartaCorrecaoFindById(int codEmp, Integer codCce);

    /**
     * firstResult and maxResults take effect only when positive.
     */
    List<CartaCorrecaoVO> buscarCartacorrecaoFindByFiltros(int codEmp, int modulo, String cadastro, Integer nfse, Integer numeroCarta, Date dataCarta, int firstResult, int maxResults);

    int buscarCartacorrecaoFindByFiltrosCount(int codEmp, int modulo, String cadastro, Integer nfse, Integer numeroCarta, Date dataCarta);

    void atualizarCartacorrecao(CartaCorrecaoVO cartaVO);
}
