/*
 * Local EJB view of the IBPT activity bean. It offers a paged search with a matching count,
 * per-key listings filtered by activity-type value, key lookups that return null when nothing
 * matches, and the file import.
 */
package br.com.zalleto.issweb.business.cargatributaria;

import br.com.zalleto.issweb.business.SessionBeanGenericoLocal;
import br.com.zalleto.issweb.persistence.GrCadativibpt;
import br.com.zalleto.issweb.persistence.GrCadativibptPK;
import br.com.zalleto.issweb.persistence.LiAtividadeibpt;
import br.com.zalleto.issweb.persistence.LiCadativibpt;
import br.com.zalleto.issweb.persistence.LiCadativibptPK;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.InputStream;
import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanAtividadeIbptLocal extends SessionBeanGenericoLocal {

    List<LiAtividadeibpt> queryLiAtividadeibptFindByLiAtividadeibpt(int codEmp, Integer codIbpt, String descricao, int firstResult, int maxResults);

    /**
     * Takes the same filters as the paged search, so the total agrees with the pages.
     */
    Integer queryLiAtividadeibptFindByLiAtividadeibptRowCount(int codEmp, Integer codIbpt, String descricao);

    List<LiCadativibpt> queryLiCadativibptFindAtividadeIbpt(int codEmp, String codMblCai, String tipoAtividadeIbpt) ;

    List<GrCadativibpt> queryGrCadativibptFindAtividadeIbpt(int codEmp, String codCntGai, String tipoAtividadeIbpt) ;
    
    LiCadativibpt queryLiCadativibptFindById(LiCadativibptPK liCadativibptPK);

    /**
     * The first line of the stream is treated as a header. Invalid content raises
     * ZalletoException, and rows are merged only after the whole stream parses.
     */
    void processar(InputStream arquivo, int codEmp) throws ZalletoException;

    GrCadativibpt queryGrCadativibptFindById(GrCadativibptPK grCadativibptPK) ;

    LiCadativibpt queryLiCadativibptReduzidaFindById(LiCadativibptPK liCadativibptPK);
    
    LiAtividadeibpt queryLiAtividadeibptFindById(int codEmp, Integer codIbpt);
    
}
