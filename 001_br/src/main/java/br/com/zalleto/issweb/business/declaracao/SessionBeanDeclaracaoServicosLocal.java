/*
 * Local EJB contract for the steps that the service-provider and service-taker importers share.
 * Those steps are: checking a parsed file's structure by origin, matching an identified CNPJ/CPF
 * against the user, comparing the chosen period with the file's period, validating one nota into a
 * message list the caller owns, writing a file from messages keyed by nota numero, and saving one
 * declaration. Each importer passes its own parsed types through the Object parameters.
 */
package br.com.zalleto.issweb.business.declaracao;

import br.com.zalleto.issweb.importacao.notasPrestador.InfDeclaracaoPrestacaoServico;
import br.com.zalleto.issweb.importacao.notasTomador.InfDeclaracaoPrestacaoServicoTomador;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

@Local
public interface SessionBeanDeclaracaoServicosLocal {

    void validarEstruturaArquivo(Object conteudo, OrigemGuiaEnum origem) throws ZalletoException;

    void validarContribuinte(String identificacao, String usuario) throws ZalletoException;

    void validarReferencia(String referenciaSelecionada, String referenciaXML) throws ZalletoException;

    File criarArquivoInconsistencias(Map<String, Object> inconsistenciasList, ContribuinteVO contribuinteVO, String referenciaSelecionada);

    /**
     * Both importers pass a list that is empty on entry and check its size afterwards to tell
     * whether this nota got any messages.
     */
    void validarServicoPrestado(InfDeclaracaoPrestacaoServico infDeclaracao, ContribuinteVO contribuinteVO, List<LiAtivdesdo> liAtivdesdoList, List<String> inconsistencias);

    void validarServicoTomado(InfDeclaracaoPrestacaoServicoTomador infDeclaracao, ContribuinteVO contribuinteVO, List<String> inconsistencias);
    
    void salvarDeclaracao(LiConfig liConfig, ContribuinteVO contribuinteVO, int codigoMovimento, Object declaracao) throws ZalletoException;
    
}
