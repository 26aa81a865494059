/*
 * Local EJB view of the simplified-declaration bean; because it extends SessionBeanGenericoLocal,
 * it also exposes the generic find, save and remove methods implemented in SessionBeanGenerico.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiDeclaracaosimplificada;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiMovimentoecoPK;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.ResumoMovimentoVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanDeclaracaoSimplificadaLocal extends SessionBeanGenericoLocal {

    /**
     * Paging values of zero or less are ignored.
     */
    public List<LiDeclaracaosimplificada> queryLiDeclaracaosimplificadaFindByLiMovimentoeco(LiMovimentoeco liMovimentoeco, int firstResult, int maxResults);

    /**
     * Counts the same rows that the paged list returns, for sizing a pager.
     */
    public Integer gueryLiDeclaracaosimplificadaFindByLiMovimentoecoRowCount(LiMovimentoeco liMovimentoeco);

    /**
     * Cria e salva a declaracao
     */
    public LiDeclaracaosimplificada salvarDeclaracaoSimplificada(LiDeclaracaosimplificada liDeclaracaosimplificada, ContribuinteVO contribuinteVO) throws ZalletoException;

    /**
     * A null cdMunicipio defaults to the company's IBGE code.
     */
    public ResumoMovimentoVO getResumoMovimentoSimplificado(LiMovimentoeco liMovimentoeco, Integer cdMunicipio);
    
    public Double getValorIssDeclaracao(LiMovimentoecoPK liMovimentoecoPK);
     
    /**
     * True when the movement has no declarations.
     */
    public boolean isMovimentoSemLancamento(LiMovimentoecoPK liMovimentoPK);
}
