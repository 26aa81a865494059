package br.com.zalleto.issweb.business.desif;

import br.com.zalleto.issweb.business.SessionBeanGenericoLocal;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiMovimentoifin;
import br.com.zalleto.issweb.persistence.LiPlanocontasgeral;
import br.com.zalleto.issweb.vo.ResumoMovimentoVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;

import javax.ejb.Local;

/**
 * Local EJB view of the contributor's chart of accounts (PGCC) and its monthly declarations. It
 * inherits the generic operations of SessionBeanGenericoLocal. The company is passed as an int
 * and the contributor's registration (codMbl) as a String.
 */
@Local
public interface SessionBeanPlanoContasLocal extends SessionBeanGenericoLocal {

    /**
     * Salva alterações do plano de contas do contribuinte;
     *
     * @param listaPgcc
     */
    void salvarPGCC(List<LiPlanocontasgeral> listaPgcc);

    /**
     * Salva novo item contábil no plano de contas do contribuinte;
     *
     * @param liPlanocontasgeral
     * @return
     * @throws ZalletoException
     */
    LiPlanocontasgeral salvarItemPGCC(LiPlanocontasgeral liPlanocontasgeral) throws ZalletoException;

    /**
     * Altera o item contábil no plano de contas do contribuinte;
     *
     * @param liPlanocontasgeral
     * @return
     */
    LiPlanocontasgeral alterarItemPGCC(LiPlanocontasgeral liPlanocontasgeral);

    /**
     * Remove o item contábil do plano de contas;
     *
     * @param liPlanocontasgeral
     */
    void removerLiPlanocontasgeral(LiPlanocontasgeral liPlanocontasgeral) throws ZalletoException;

    /**
     * Recupera o PGCC de acordo com os filtros informados; Obs:Caso exista
     * registros incluidos manualmente a lista sera preenchida com esses
     * registros
     *
     * @param codEmp
     * @param codMbl
     * @param exercicio
     * @param firstResult
     * @param maxResults
     * @return
     */
    List<LiPlanocontasgeral> queryLiPlanocontasgeralFindPGCC(int codEmp, String codMbl, int exercicio, int firstResult, int maxResults);

    /**
     * Retorna a quantidade de linhas do PGCC por filtros
     *
     * @param codEmp
     * @param codMbl
     * @param exercicio
     * @return
     */
    Integer queryLiPlanocontasgeralFindPGCCRowCount(int codEmp, String codMbl, int exercicio);

    /**
     * Recupera a quantidade de linhas da declaração de acordo com os filtros
     * informados
     *
     * @param codEmp
     * @param codMbl
     * @param exercicio
     * @return
     */
    Integer queryLiMovimentoifinFindDeclaracaoRowCount(int codEmp, String codMbl, final int codMec, int exercicio, String filtroPlanoContas, boolean somenteContaEditada, String cosif);

    /**
     * Retorna a declaração de contas internas de acordo com os filtros
     * informados
     *
     * @param codEmp
     * @param codMbl
     * @param exercicio
     * @return
     */
    List<LiMovimentoifin> queryLiMovimentoifinFindDeclaracao(int codEmp, String codMbl, int codMec, int exercicio, String filtroPlanoContas, boolean somenteContaEditada, String cosif, int firstResult, int maxResults);

    /**
     * Salva a movimentação no liMovimentoifin.
     *
     * @param listaLiMovimentoifin Lista de itens adicionados
     */
    void salvarDeclaracao(List<LiMovimentoifin> listaMovimentoifin);

    /**
     * Faz um somatório da receita tributável e multiplica pela alíquota de
     * serviços financeiros.
     *
     * @param codMec
     * @return
     */
    Double calcularValorImpostoMovimemtoMobil(int codEmp, int codMec, String codMbl);

    /**
     * Returns the rate of one activity, identified by company, exercise, activity code and
     * desdobro code. The result is a Double, so callers must handle a null result before
     * unboxing.
     */
    Double queryLiValoratividadeFindAliquotaPGCC(int codEmp, int exercicio, String codAtv, String codAtd);

    /**
     * Verifica se um registro com o mesmo codigo interno ja existe no sistema
     *
     * @return
     */
    Boolean queryLiPlanocontasgeralVerificaSeExiste(int codEmp, int exercicio, String codMbl, String contaInterna, Boolean verificaSeTemGrupoInicial, String contaCosif);

    /**
     * Retorna o item de acordo com o PK
     *
     * @param codEmp
     * @param codMbl
     * @param exercicio
     * @param conta
     * @return
     */
    LiPlanocontasgeral queryLiPlanocontasgeralFindById(int codEmp, String codMbl, int exercicio, String conta);

    /**
     * Recupera os itens temporários com a mesma conta cosif
     *
     * @param codEmp
     * @param exercicio
     * @param codMbl
     * @param contaCosif
     * @return
     */
    List<LiPlanocontasgeral> queryLiPlanocontasgeralFindByCosif(int codEmp, int exercicio, String codMbl, final String contaCosif);

    /**
     * Calcula o total de cada conta informada no livro fiscal
     *
     * @param codMbl
     * @return
     */
    List<LiMovimentoifin> queryLiMovimentoifinFindByLivroFiscal(int codEmp, String codMbl, int exercicio);

    /**
     * Retornar a aliquota de acordo com o titulo DESIF
     *
     * @param codEmp
     * @param exercicio
     * @param referencia
     * @param desif
     * @return
     */
    Double queryLiValorAtividadeFindAliquotaDesif(int codEmp, int exercicio, int referencia, String desif) throws ZalletoException;

    /**
     * Valida se existe alguma conta interna temporária/sintetica com mesmo
     * codigo e conta interna.
     *
     * @param codEmp
     * @param codMbl
     * @param exercicio
     * @param mes
     * @param conta
     * @return
     */
    boolean verificaSeContaInternaEValida(int codEmp, String codMbl, int exercicio, int mes, String conta);

    /**
     * Builds the summary of a DESIF movement from the LiMovimentoeco given. The movement passed in
     * identifies the company, period and registration to summarise.
     */
    ResumoMovimentoVO getResumoMovimentoDesif(final LiMovimentoeco movimento);

}
