package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrCadEmpresa;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiFatura;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiMovimentoecoPK;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.persistence.LiNotafiscalPK;
import br.com.zalleto.issweb.persistence.LiNotasubcancelada;
import br.com.zalleto.issweb.util.enums.StatusNotaFiscalEnum;
import br.com.zalleto.issweb.vo.FiltroConsultaNfseVO;
import br.com.zalleto.issweb.vo.ResumoMovimentoVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;


/**
 * Local view only: callers in the same application reach this bean directly, and it also carries
 * every operation declared in SessionBeanGenericoLocal.
 */
@Local
public interface SessionBeanNotaFiscalLocal extends SessionBeanGenericoLocal {

    public LiNotafiscal getLiNotafiscalSubstituicaoFindById(int idNotaFiscal);
    
    public LiNotafiscal getLiNotafiscalFindById (int idNotaFiscal);
    
    public List<LiNotafiscalItens> queryLiNotafiscalItensFindByNF(Integer codigoEmpresa, Integer codigoNotaFiscal);
    
    public List<LiFatura> getFaturasPorCodNfs (Integer idNfs);
    
    /**
     * Three overloads look up a nota for authenticity checks: this one needs code, number, series
     * and provider data, while the others take a number with a code, or one key.
     */
    public LiNotafiscal queryLiNotafiscalConsultarAutenticidade(Long codigoVerificacao, String nroNota, String serieNota, String inscricaoPrestador, int codigoPrestador);
    
    public LiNotafiscal queryLiNotafiscalConsultarAutenticidade(int numeroNota, String codigoVerificacao);
            
    public LiNotafiscal queryLiNotafiscalConsultarAutenticidade(String chave);
    
    /**
     * Only this save takes an intermediario, and it takes no series description. Validation and
     * persistence failures reach the caller as ZalletoException.
     */
    public LiNotafiscal salvarNFSe(br.com.zalleto.issweb.persistence.LiConfig parametros, String user, 
                                LiNotafiscal notaFiscal,GrTomador prestadorServico,
                                GrTomador tomador, GrTomador intermediario, List<LiNotafiscalItens> listaServicos,
                                Double outrasRetencoes, LiAtivdesdo atividade, List<br.com.zalleto.issweb.persistence.LiFatura> listaParcelas,
                                String placa) throws ZalletoException;

    /**
     * The avulsa save has no intermediario but needs a series description. Otherwise its inputs
     * match salvarNFSe.
     */
    public LiNotafiscal salvarNFSeAvulsa(br.com.zalleto.issweb.persistence.LiConfig parametros, String user, 
                                LiNotafiscal notaFiscal,GrTomador prestadorServico,
                                GrTomador tomador, List<LiNotafiscalItens> listaServicos,
                                Double outrasRetencoes, LiAtivdesdo atividade, List<br.com.zalleto.issweb.persistence.LiFatura> listaParcelas,
                                String placa, String descricaoSerie) throws ZalletoException;
    
    public Map<String,Object> getMotivoNroNotaDataCancelamentoSubstituicao(int codigoEmpresa, StatusNotaFiscalEnum statusNota);
    
    public LiNotafiscal queryLiNotafiscalFindRps(int codigoEmpresa, Integer rps, String chaveDeAcesso,String tipoDoc,String descricaoSerie);
    
    public List <LiNotafiscal> queryLiNotaFiscalFindByPeriodoOuFaixa(Integer codigoEmpresa, 
                                                                    Integer numeroNotaFiscal,
                                                                    Date dataInicial,
                                                                    Date dataFinal,
                                                                    int tipoNota,
                                                                    String descricaoSerie);   
    
    public LiNotafiscal verificarNotaFiscalJaDeclarada(LiNotafiscal notaFiscal);
    
    /**
     * Besides ZalletoException, this declares java.text ParseException, so callers must handle a
     * parsing failure as a separate checked error.
     */
    public LiNotafiscal salvarNotaFiscalDeclaracao(GrCadEmpresa empresa, br.com.zalleto.issweb.persistence.LiConfig parametros , String user, 
                                LiNotafiscal notaFiscal,GrTomador prestadorServico,
                                GrTomador tomador, List<LiNotafiscalItens> listaServicos,
                                Double outrasRetencoes, LiAtivdesdo atividade, List<br.com.zalleto.issweb.persistence.LiFatura> listaParcelas,
                                String placa, String descricaoSerie) throws ZalletoException, ParseException; 
    /**
     * The tomador-side declaration takes no user, provider, parcelas or plate, only the nota, its
     * activity, tomador and service items.
     */
    public LiNotafiscal salvarNotaFiscalDeclaracaoTomador (br.com.zalleto.issweb.persistence.LiConfig parametros, 
            LiNotafiscal notaFiscal, LiAtivdesdo atividade, GrTomador tomador,
            List<LiNotafiscalItens> listaServicos) throws ZalletoException, ParseException;  
        
    
    public LiNotasubcancelada queryLiNotasubcanceladaFindByLiNotafiscal(LiNotafiscal notaFiscal);
    
    /**
     * The competencia is passed as a String, and a ParseException is declared for it alongside
     * ZalletoException.
     */
    public Double calcularValorIRRF(int codigoEmpresa,String competencia,Double valorIRRF) throws ZalletoException, ParseException;
    public Double calcularValorINSS(int codigoEmpresa,String competencia,Double valorINSS) throws ZalletoException, ParseException;
    
    public LiNotafiscal queryLiNotafiscalFindByChaveSeguranca(Integer codigoEmpresa, String chaveSeguranca);
    
    public LiNotafiscal queryLiNotafiscalFindByIdRefresh(Integer codigoEmpresa, Integer codigoNotaFiscal);
    
    public Date getDataUltimaNfseEmitida(int codigoEmpresa, String nota, boolean statusCancelamento);
    
    public ResumoMovimentoVO getResumoMovimento(LiMovimentoeco movimentoeco, Integer codigoEmpresa);
    
    public LiNotafiscal queryLiNotafiscalFindByCancelarSubstituir(LiNotafiscalPK liNotaFiscalPK);
    
    public Double getValorIssFindByDeclaracoes(LiMovimentoeco movimentoeco, Integer codigoEmpresa);
    
    public Long queryNroNotaSubstituidaFindByLiNotafiscal(LiNotafiscal notaSubstituta);

    public void excluirLiNotafiscalDeclaracoes(int codigoEmpresa);
    
    public boolean isNfneDeclaradaPeloTomador(Integer codigoMovimentoEconomico);
    
    public void alterarMovimentoNota(LiMovimentoecoPK pkMovimento, int numeroNota);
    
    /**
     * This counts rows for the same filter type that the paged query below uses. Both calls should
     * get the same filter so the total matches the pages.
     */
    public int gueryLiNotafiscalRowCount (FiltroConsultaNfseVO filtro);
    
    /**
     * The first and pageSize arguments select one page of the result rather than the whole list.
     */
    public List<LiNotafiscal> queryLiNotaFiscalFindByNotaFiscal(FiltroConsultaNfseVO filtro, boolean notaSubstituta, int first, int pageSize);
    
    public String getMotivoCancelamentoSubstituicao (LiNotafiscalPK pk);
    public void gerarGuiaNfseAvulsa(LiNotafiscal notaFiscal, 
                            br.com.zalleto.issweb.persistence.LiConfig config,
                            String competencia) throws ZalletoException;

    public Integer recuperarNumeroNota (int codigoEmpresa);
    
}
