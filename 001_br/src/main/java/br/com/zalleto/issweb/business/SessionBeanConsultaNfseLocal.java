/*
 * Declares the local EJB view of invoice queries. It offers paged lists returning NotaFiscalVO or
 * LiNotafiscal rows, each paired with a count method that takes the same filters. It also has
 * lookups by guide or primary key, and pending totals per CPF/CNPJ.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.vo.FiltroConsultaNfseVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanConsultaNfseLocal {

    /**
     * firstResult and maxResults page the list; pass the same origin and codes to the count below
     * so the total matches the pages.
     */
    List<NotaFiscalVO> getNotaFiscalVODisponivelGuia(OrigemGuiaEnum origem, Integer[] codigos, int firstResult, int maxResults);
    /**
     * Unlike its list counterpart, this count declares ZalletoException.
     */
    int getNotaFiscalVODisponivelGuiaCount(OrigemGuiaEnum origem, Integer[] codigos) throws ZalletoException;

    List<NotaFiscalVO> getNotasFindByGuia(GuiaIssVO guia);

    List<NotaFiscalVO> queryLiNotaFiscalInicio(NotaFiscalVO notaFisclVO);
    int queryLiNotaFiscalInicioRowCount(NotaFiscalVO notaFisclVO);

    NotaFiscalVO getNotaVOFindByPK(int codEmp, int codNfs);

    /**
     * tipo goes to both the list and its count, so keep it equal in both calls.
     */
    List<NotaFiscalVO> getNotafiscalConsulta(FiltroConsultaNfseVO filtro, int firstResult, int maxResult, Integer tipo);

    int getNotafiscalConsultaCount(FiltroConsultaNfseVO filtro, Integer tipo);

    List<LiNotafiscal> getLiNotafiscalConsulta(FiltroConsultaNfseVO filtro, int firstResult, int maxResults);

    List<NotaFiscalVO> getDeclaracoes(FiltroConsultaNfseVO filtro, int firstResult, int maxResults);

    int getDeclaracoesCount(FiltroConsultaNfseVO filtro);

    /**
     * The pending totals take only a CPF/CNPJ and return long, unlike the int counts of the paged
     * queries.
     */
    long getQtdeNfsePendenteDeclaracao(String cpfCnpj);

    long getQtdeNfsePendenteGuia(String cpfCnpj);

    long getQtdeNfsePendentePagamento(String cpfCnpj);

    public int getNfseTomadorCount(FiltroConsultaNfseVO filtro);

    public List<NotaFiscalVO> getNfseTomador(FiltroConsultaNfseVO filtro, int firstResult, int maxResult);
    
    /**
     * Returns entities rather than VOs; its count is the method after it.
     */
    public List<LiNotafiscal> getNfseTomadorSemConstrutor(FiltroConsultaNfseVO filtro, int firstResult, int maxResult);

    public int getNfseTomadorCountSemConstrutor(FiltroConsultaNfseVO filtro);
}
