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
 * inherits the generic operations of SessionBeanGenericoLocal. The cadastro of a contributor is an
 * int in some methods and a String in others, so callers must pass the form each signature
 * expects.
 */
@Local
public interface SessionBeanPlanoContasLocal extends SessionBeanGenericoLocal {

    /**
     * Salva alterações do plano de contas do contribuinte;
     *
     * @param listaPlanoContas
     */
    void salvarPGCC(List<LiPlanocontasgeral> listaPlanoContas);

    /**
     * Salva novo item contábil no plano de contas do contribuinte;
     *
     * @param contaSintetica
     * @return
     * @throws ZalletoException
     */
    LiPlanocontasgeral salvarItemPGCC(LiPlanocontasgeral contaSintetica) throws ZalletoException;

    /**
     * Altera o item contábil no plano de contas do contribuinte;
     *
     * @param contaSintetica
     * @return
     */
    LiPlanocontasgeral alterarItemPGCC(LiPlanocontasgeral contaSintetica);

    /**
     * Remove o item contábil do plano de contas;
     *
     * @param contaSintetica
     */
    void removerLiPlanocontasgeral(LiPlanocontasgeral contaSintetica) throws ZalletoException;

    /**
     * Recupera o PGCC de acordo com os filtros informados; Obs:Caso exista
     * registros incluidos manualmente a lista sera preenchida com esses
     * registros
     *
     * @param cadastro
     * @param firstResult
     * @param maxResults
     * @return
     */
    List<LiPlanocontasgeral> queryLiPlanocontasgeralFindPGCC(int cadastro, String descricaoTipoDeclaracao, int mes, int firstResult, int maxResults);

    /**
     * Retorna a quantidade de linhas do PGCC por filtros
     *
     * @param cadastro
     * @param mes
     * @return
     */
    Integer queryLiPlanocontasgeralFindPGCCRowCount(int cadastro, String descricaoTipoDeclaracao, int mes);

    /**
     * Recupera a quantidade de linhas da declaração de acordo com os filtros
     * informados
     *
     * @param cadastro
     * @param mes
     * @param origem
     * @return
     */
    Integer queryLiMovimentoifinFindDeclaracaoRowCount(int cadastro, String descricaoTipoDeclaracao, final int codMec, int mes, String origem, boolean apenasComDeclaracao, String consideraDeducao);

    /**
     * Retorna a declaração de contas internas de acordo com os filtros
     * informados
     *
     * @param cadastro
     * @param mes
     * @param origem
     * @return
     */
    List<LiMovimentoifin> queryLiMovimentoifinFindDeclaracao(int cadastro, String descricaoTipoDeclaracao, int codMec, int mes, String origem, boolean apenasComDeclaracao, String consideraDeducao, int first, int maxResult);

    /**
     * Salva a movimentação no liMovimentoifin.
     *
     * @param listaMovimentoifin Lista de itens adicionados
     */
    void salvarDeclaracao(List<LiMovimentoifin> listaMovimentoifin);

    /**
     * Faz um somatório da receita tributável e multiplica pela alíquota de
     * serviços financeiros.
     *
     * @param cadastro
     * @return
     */
    Double calcularValorImpostoMovimemtoMobil(int cadastro, int mes, String origem);

    /**
     * Returns the rate for one internal account of the contributor's chart, identified by company,
     * month, registration and internal account code. The result is a Double, so callers must
     * handle a null result before unboxing.
     */
    Double queryLiValoratividadeFindAliquotaPGCC(int codEmp, int mes, String cadastro, String contaInterna);

    /**
     * Verifica se um registro com o mesmo codigo interno ja existe no sistema
     *
     * @return
     */
    Boolean queryLiPlanocontasgeralVerificaSeExiste(int codEmp, int mes, String cadastro, String codigoInterno, Boolean ehSintetica, String descricao);

    /**
     * Retorna o item de acordo com o PK
     *
     * @param codEmp
     * @param codMbl
     * @param exercicio
     * @param codigoInterno
     * @return
     */
    LiPlanocontasgeral queryLiPlanocontasgeralFindById(int codEmp, String codMbl, int exercicio, String codigoInterno);

    /**
     * Recupera os itens temporários com a mesma conta cosif
     *
     * @param codEmp
     * @param exercicio
     * @param cadastro
     * @param conta
     * @return
     */
    List<LiPlanocontasgeral> queryLiPlanocontasgeralFindByCosif(int codEmp, int exercicio, String cadastro, final String conta);

    /**
     * Calcula o total de cada conta informada no livro fiscal
     *
     * @param cadastro
     * @return
     */
    List<LiMovimentoifin> queryLiMovimentoifinFindByLivroFiscal(int cadastro, String descricaoTipoDeclaracao, int mes);

    /**
     * Retornar a aliquota de acordo com o titulo DESIF
     *
     * @param codEmp
     * @param exercicio
     * @param codigoAtv
     * @param cadastro
     * @return
     */
    Double queryLiValorAtividadeFindAliquotaDesif(int codEmp, int exercicio, int codigoAtv, String cadastro) throws ZalletoException;

    /**
     * Valida se existe alguma conta interna temporária/sintetica com mesmo
     * codigo e conta interna.
     *
     * @param codEmp
     * @param cadastro
     * @param exercicio
     * @param codigoInterno
     * @param contaInterna
     * @return
     */
    boolean verificaSeContaInternaEValida(int codEmp, String cadastro, int exercicio, int codigoInterno, String contaInterna);

    /**
     * Builds the summary of a DESIF movement from the LiMovimentoeco given. The movement passed in
     * identifies the company, period and registration to summarise.
     */
    ResumoMovimentoVO getResumoMovimentoDesif(final LiMovimentoeco movimento);

}
