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
     * Three overloads look up a nota for authenticity checks: this one needs number, verification
     * code, provider CNPJ and security key, while the others take a company with a security key,
     * or the national key.
     */
    public LiNotafiscal queryLiNotafiscalConsultarAutenticidade(Long nroNota, String codVerificacao, String cnpjPrestador, String chaveSeguranca, int codEmp);
    
    public LiNotafiscal queryLiNotafiscalConsultarAutenticidade(int codEmp, String chaveSeguranca);
            
    public LiNotafiscal queryLiNotafiscalConsultarAutenticidade(String chaveNacional);
    
    /**
     * Only this save takes a destinatario, and it takes no user. Validation and persistence
     * failures reach the caller as ZalletoException.
     */
    public LiNotafiscal salvarNFSe(br.com.zalleto.issweb.persistence.LiConfig liConfig, String tipoNota, 
                                LiNotafiscal liNotafiscal,GrTomador tomador,
                                GrTomador tomadorIntermediario, GrTomador destinatario, List<LiNotafiscalItens> itensNotaFiscal,
                                Double aliquota, LiAtivdesdo liAtivdesdo, List<br.com.zalleto.issweb.persistence.LiFatura> faturas,
                                String tipoMovimento) throws ZalletoException;

    /**
     * The avulsa save has no destinatario but needs the logged user. Otherwise its inputs match
     * salvarNFSe.
     */
    public LiNotafiscal salvarNFSeAvulsa(br.com.zalleto.issweb.persistence.LiConfig liConfig, String tipoNota, 
                                LiNotafiscal liNotafiscal,GrTomador tomador,
                                GrTomador tomadorIntermediario, List<LiNotafiscalItens> itensNotaFiscal,
                                Double aliquota, LiAtivdesdo liAtivdesdo, List<br.com.zalleto.issweb.persistence.LiFatura> faturas,
                                String tipoMovimento, String usuarioLogado) throws ZalletoException;
    
    public Map<String,Object> getMotivoNroNotaDataCancelamentoSubstituicao(int codNfs, StatusNotaFiscalEnum status);
    
    public LiNotafiscal queryLiNotafiscalFindRps(int codEmp, Integer nroRps, String serie,String cpfCnpjPassTomador,String cpfCnpjPrestador);
    
    public List <LiNotafiscal> queryLiNotaFiscalFindByPeriodoOuFaixa(Integer nroNotaInicial, 
                                                                    Integer nroNotaFinal,
                                                                    Date dtEmissaoInicial,
                                                                    Date dtEmissaoFinal,
                                                                    int codEmp,
                                                                    String codCnt);   
    
    public LiNotafiscal verificarNotaFiscalJaDeclarada(LiNotafiscal notaFiscal);
    
    /**
     * Besides ZalletoException, this declares java.text ParseException, so callers must handle a
     * parsing failure as a separate checked error.
     */
    public LiNotafiscal salvarNotaFiscalDeclaracao(GrCadEmpresa grCadEmpresa, br.com.zalleto.issweb.persistence.LiConfig liConfig , String tipoNota, 
                                LiNotafiscal liNotafiscal,GrTomador tomador,
                                GrTomador tomadorIntermediario, List<LiNotafiscalItens> itensNotaFiscal,
                                Double aliquota, LiAtivdesdo liAtivdesdo, List<br.com.zalleto.issweb.persistence.LiFatura> faturas,
                                String tipoMovimento, String motivoCancelamento) throws ZalletoException, ParseException; 
    /**
     * The tomador-side declaration takes no note type, rate, faturas or movement type, only the
     * nota, its activity, provider and service items.
     */
    public LiNotafiscal salvarNotaFiscalDeclaracaoTomador (br.com.zalleto.issweb.persistence.LiConfig liConfig, 
            LiNotafiscal liNotafiscal, LiAtivdesdo liAtivdesdo, GrTomador prestador,
            List<LiNotafiscalItens> itensNotaFiscal) throws ZalletoException, ParseException;  
        
    
    public LiNotasubcancelada queryLiNotasubcanceladaFindByLiNotafiscal(LiNotafiscal notaFiscal);
    
    /**
     * The exercicio is passed as a String, and a ParseException is declared for it alongside
     * ZalletoException.
     */
    public Double calcularValorIRRF(int codEmp,String exercicio,Double valorBase) throws ZalletoException, ParseException;
    public Double calcularValorINSS(int codEmp,String exercicio,Double valorBase) throws ZalletoException, ParseException;
    
    public LiNotafiscal queryLiNotafiscalFindByChaveSeguranca(Integer codigoEmpresa, String chaveSeguranca);
    
    public LiNotafiscal queryLiNotafiscalFindByIdRefresh(Integer codigoEmpresa, Integer codigoNotaFiscal);
    
    public Date getDataUltimaNfseEmitida(int modulo, String cadastro, boolean dataRps);
    
    public ResumoMovimentoVO getResumoMovimento(LiMovimentoeco liMovimentoeco, Integer municipioIncidencia);
    
    public LiNotafiscal queryLiNotafiscalFindByCancelarSubstituir(LiNotafiscalPK liNotaFiscalPK);
    
    public Double getValorIssFindByDeclaracoes(LiMovimentoeco liMovimentoeco, Integer municipioIncidencia);
    
    public Long queryNroNotaSubstituidaFindByLiNotafiscal(LiNotafiscal notaSubstituta);

    public void excluirLiNotafiscalDeclaracoes(int codigoNota);
    
    public boolean isNfneDeclaradaPeloTomador(Integer codorigemNfs);
    
    public void alterarMovimentoNota(LiMovimentoecoPK liMovimentoecoPK, int codMecAtual);
    
    /**
     * This counts rows for the same filter type that the paged query below uses. Both calls should
     * get the same filter so the total matches the pages.
     */
    public int gueryLiNotafiscalRowCount (FiltroConsultaNfseVO filtro);
    
    /**
     * The firstResult and maxResults arguments select one page of the result rather than the whole
     * list.
     */
    public List<LiNotafiscal> queryLiNotaFiscalFindByNotaFiscal(FiltroConsultaNfseVO filtro, boolean exigirImpostoPago, int firstResult, int maxResults);
    
    public String getMotivoCancelamentoSubstituicao (LiNotafiscalPK pk);
    public void gerarGuiaNfseAvulsa(LiNotafiscal liNotafiscal, 
                            br.com.zalleto.issweb.persistence.LiConfig liConfig,
                            String usuarioLogado) throws ZalletoException;

    public Integer recuperarNumeroNota (int codNfs);
    
}
