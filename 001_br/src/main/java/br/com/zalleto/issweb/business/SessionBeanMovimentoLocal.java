/*
 * Declares the local EJB contract for economic movement records (LiMovimentoeco), on top of
 * SessionBeanGenericoLocal. It covers lookups by filters, key, invoice or protocol, plus opening,
 * closing, reopening, declaring a period with no activity, and removal. Closing and reopening take
 * the GrConfissweb configuration along with the movement. Several of these operations declare
 * ZalletoException, which callers must handle.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiMovimentoecoPK;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.MovimentoEconomicoVO;
import br.com.zalleto.issweb.vo.ResumoDeclaracaoVO;
import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.issweb.vo.financeiro.ParametroGuiaVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanMovimentoLocal extends SessionBeanGenericoLocal {

    /**
     * Looks up a single movement. codMec is the only boxed filter, so it alone can be passed as
     * null; the int parameters always carry a value.
     */
    public LiMovimentoeco queryLiMovimentoecoFindMovimento(int codEmp, int codMod, String cadastro, int ano,
        int mes, String origem, String tipo, String tipoEscritura, Integer codMec) throws ZalletoException;

    /**
     * Takes the same filters as queryLiMovimentoecoFindByLiMovimentoeco, minus cdMunicipioGerador
     * and the paging bounds.
     */
    public int gueryLiMovimentoecoRowCount(Integer codEmp, String cadastro, int codMod, String tipoEscritura,
        Integer ano, Integer mes, String origemMec);

    /**
     * firstResult and maxResults bound the page. cdMunicipioGerador is the one filter the row
     * count does not take, so a total from the count can include rows this filter excludes.
     */
    public List<LiMovimentoeco> queryLiMovimentoecoFindByLiMovimentoeco(Integer codEmp, String cadastro, int codMod,
        String tipoEscritura, Integer ano, Integer mes, String origemMec, Integer cdMunicipioGerador,  int firstResult, int maxResults);

    public LiMovimentoeco abrirLiMovimentoeco(LiMovimentoeco liMovimentoeco) throws ZalletoException;
    /**
     * The DESIF variant filters by tipoMovimento and year only, with no month, municipality or
     * paging.
     */
    public List<LiMovimentoeco> queryLiMovimentoecoFindByLiMovimentoecoDesif(Integer codEmp, String cadastro, int codMod,
            String tipoMovimento, Integer ano, String origemMec);
    /**
     * Callers must handle ParseException as well as ZalletoException.
     */
    public GuiaIssVO fecharMovimentoDesif(ParametroGuiaVO filtro) throws ZalletoException, ParseException;
    
    /**
     * Returns a boxed Boolean, so a caller that unboxes it directly relies on the implementation
     * never returning null.
     */
    public Boolean queryLiMovimentoecoFindProtocolo(int codEmp, int codMod, String cadastro, int mes,
        int ano, String origem, String tipo, int codProtocolo);

    public LiMovimentoeco fecharMovimento(GrConfissweb grConfissweb, LiMovimentoeco liMovimentoeco) throws ZalletoException;

    public LiMovimentoeco reAbrirMovimento(GrConfissweb grconfissweb, LiMovimentoeco movimento) throws ZalletoException;

    /**
     * Selected contributors arrive as an array, and the period as a pair of Dates, the initial
     * one first.
     */
    public List<MovimentoEconomicoVO> recuperarMovimentoEconomico(ContribuinteVO[] listaContribuintes, String tipoPeriodo, Date dataEmissaoInicial, Date dataEmissaoFinal);
    
    /**
     * The protocol number is keyed by the composite primary key alone; no entity is passed in or
     * returned.
     */
    public void atualizarProcotoloMovimento(LiMovimentoecoPK liMovimentoPK, Long nroProtocolo);
   
    public List<ResumoDeclaracaoVO> gerarResumoFechamentoMovimento(LiMovimentoecoPK liMovimentoPK, String origemMovimento);

    public boolean isMovimentoSemLancamento(LiMovimentoecoPK pk);

    public int queryLiMovimentoecoFindReferencia(LiMovimentoeco liMovimentoeco)throws ZalletoException;
    
    public List<Integer> getExerciciosPendentes(LiMovimentoeco liMovimentoeco);
    
    public List<Integer> getMesMovimentoNormalComplementar(LiMovimentoeco liMovimentoeco);
    
    public List<LiMovimentoeco> getMovimentoPendentes(LiMovimentoeco liMovimentoeco);
    
    public LiMovimentoeco getMovimentoPorNotafiscal(LiNotafiscal notaFiscal)throws ZalletoException;

    public void declararReferenciaSemMovimento(LiMovimentoeco liMovimentoeco)throws ZalletoException;
    
    public List<LiMovimentoeco> getMovimentos(LiMovimentoeco liMovimentoeco);
    
    public void removerMovimento(LiMovimentoecoPK liMovimentoecoPK);
}
