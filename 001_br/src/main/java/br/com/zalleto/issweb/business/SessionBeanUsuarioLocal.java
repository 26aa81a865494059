/*
 * The local EJB contract for user and contributor operations. It covers paged lookups of activity
 * codes, users, sub-users and linked contributors, the accreditation requests, password sending
 * and changing, access logging and linking users to contributors. Each paged list that has a
 * RowCount counterpart takes the same filters without the paging pair, so a caller can use the
 * count to size a pager and the list method to fetch one page. It extends
 * SessionBeanGenericoLocal, so implementations expose those operations as well.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrCadEmpresa;
import br.com.zalleto.issweb.persistence.GrConfEmail;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.GrContribuintes;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiCadusuario;
import br.com.zalleto.issweb.persistence.LiCadusuarioPK;
import br.com.zalleto.issweb.persistence.LiCnae;
import br.com.zalleto.issweb.persistence.LiListadocumentos;
import br.com.zalleto.issweb.persistence.LiMobil;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiOpcaosistema;
import br.com.zalleto.issweb.persistence.LiUsuario;
import br.com.zalleto.issweb.persistence.LiUsuarioPK;
import br.com.zalleto.issweb.persistence.SeUsuario;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.LayoutEmissao;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamento;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoMobiliario;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoProprio;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoSimples;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Date;
import java.util.List;

import javax.ejb.Local;

/**
 * As a local business interface, only code in the same application can inject it, and arguments
 * are passed by reference rather than serialized.
 */
@Local
public interface SessionBeanUsuarioLocal extends SessionBeanGenericoLocal {
    
    /**
     * Paged list whose code and description filters match queryLiCnaeFindByDescricaoRowCount, so
     * the total and the pages come from the same filter.
     */
    List<LiCnae> queryLiCnaeFindByDescricao(String codCnae, String descricao, int firstResult, int maxResults);

    /**
     * Its four filters match queryLiAtivdesdoFindByDescricaoRowCount, which a pager uses for the
     * total.
     */
    List<LiAtivdesdo> queryLiAtivdesdoFindByDescricao(String descricao, String codLei, String grupo, String desdobro, int firstResult, int maxResults);

    List<LiListadocumentos> queryLiListadocumentosFindByTipo(String tipoPessoa);

    LiUsuario queryLiUsuarioFindByCpfCnpj(String cpfCnpj, boolean isLogar);

    LiMobil queryLiMobilFindByCodMobil(String codMobil);

    GrContribuintes queryGrContribuintesFindByCodCnt(String codCnt);

    LiCadusuario queryLiCadusuarioFindByKey(LiCadusuarioPK liCadusuarioPK);

    public String queryLiMobilFindCodMblByCodCnt(String codCnt);

    Date getUltimoAcesso(String codUsr);

    LayoutEmissao getLayoutEmissaoNfse(String cadastro, int modulo);
    
    /**
     * codMod is an Integer, so callers may pass null. The same five filters feed
     * queryLiUsuarioFindUsuarioRowCount.
     */
    List<LiUsuario> queryLiUsuarioFindSubusuarios(String nome, String cpfCnpj, Integer codMod, String cadastro, int codUsuarioLogado, int firstResult, int maxResults);

    int queryLiCnaeFindByDescricaoRowCount(String codCnae, String descricao);

    int queryLiAtivdesdoFindByDescricaoRowCount(String descricao, String codLei, String grupo, String desdobro);


    /**
     * The four accreditation methods each take their own request type. The conventional one also
     * receives the LiMobil the request refers to.
     */
    void salvarSolicitacaoCredenciamentoAvulso(SolicitacaoCredenciamentoProprio solicitacaoCredenciamentoProprio) throws ZalletoException;

    void salvarSolicitacaoCredenciamentoMobil(SolicitacaoCredenciamentoMobiliario solicitacaoCred) throws ZalletoException;
    void salvarSolicitacaoCredenciamentoConvencional(SolicitacaoCredenciamento solicitacaoCredenciamento, LiMobil liMobil) throws ZalletoException;
    public void salvarSolicitacaoCredenciamentoTomador(SolicitacaoCredenciamentoSimples solicitacaoCred) throws ZalletoException;

    int queryLiUsuarioFindUsuarioRowCount(String nome, String cpfCnpj, Integer codMod, String cadastro, int codUsuarioLogado);

    SeUsuario querySeUsuarioFindByCpfCnpj(String cpfCnpj);

    /**
     * Takes the permission options to grant together with the contributor, registration and
     * module, and returns the resulting LiUsuario.
     */
    LiUsuario vincularUsuario(LiUsuario liUsuario, String codCnt, String cadastro, int codMod, List<LiOpcaosistema> permissoes) throws ZalletoException;

    LiUsuario queryLiUsuarioFindByCpfCnpjWS(String cpfCnpj);

    String queryNomeUsuarioFindByCodUsr(int codUsr);
    
    void registrarAcesso(String codUsuario, String ipRemoto, boolean isAdmin) throws ZalletoException;

    /**
     * Receives the mail configuration, company and system configuration from the caller, plus the
     * context path, for building the message sent to the CPF/CNPJ's user.
     */
    void enviarSenha(GrConfEmail confEmail, GrCadEmpresa empresa, GrConfissweb grConfissweb, String cpfCnpj, String contextPath) throws ZalletoException;
    
    void confirmarAlterarSenha(int codigoUsuario, String novaSenha);

    int getQtdeContribuinteAssociados(int codUsr);

    List<ContribuinteVO> getContribuintesAssociadosAoUsuario(int codUsr);

    List<ContribuinteVO> getContribuintesUsuario(ContribuinteVO filtro, int first, int quantidade);

    int getContribuintesUsuarioCount(ContribuinteVO filtro);

    ContribuinteVO getContribuintePorCadastro(String inscricaoMunicipal, Modulo modulo);
    
    LiUsuario getUsuarioFindByPk(LiUsuarioPK usuarioPk);
    
    /**
     * Declares ZalletoExceptionWS rather than ZalletoException, unlike the other checked methods
     * here.
     */
    ContribuinteVO getCadastroCnpjInscricaoMunicipalWS(String cpfCnpj, String inscricaoMunicipal) throws ZalletoExceptionWS;

    public void autorizarUsuarioTomador(LiUsuario liUsuario, String codigoContribuinte) throws ZalletoException;

    void autorizarUsuarioTomadorContribuinte(LiNotafiscal liNotafiscal, Modulo modulo, String cadastro, String codCnt) throws ZalletoException;

    boolean contribuinteCredenciado(String codCnt);
    
    /**
     * LiCadusuario counterparts of the sub-user queries, with the same filter parameters as
     * queryLiCadusuarioFindUsuarioRowCount.
     */
    List<LiCadusuario> queryLiCadusuarioFindSubusuarios(String nome, String cpfCnpj, Integer codMod, String cadastro, int codUsuarioLogado, int firstResult, int maxResults);
    
    int queryLiCadusuarioFindUsuarioRowCount(String nome, String cpfCnpj, Integer codMod, String cadastro, int codUsuarioLogado);
}
