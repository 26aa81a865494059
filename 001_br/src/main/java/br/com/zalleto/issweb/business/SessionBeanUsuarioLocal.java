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

@Local
public interface SessionBeanUsuarioLocal extends SessionBeanGenericoLocal {
    
    List<LiCnae> queryLiCnaeFindByDescricao(String descricao, String motivo, int first, int maxResult);

    List<LiAtivdesdo> queryLiAtivdesdoFindByDescricao(String descricao, String motivo, String tipoAtividade, String natOperDefault, int first, int maxResult);

    List<LiListadocumentos> queryLiListadocumentosFindByTipo(String tipoPessoa);

    LiUsuario queryLiUsuarioFindByCpfCnpj(String cpfCnpj, boolean isLogar);

    LiMobil queryLiMobilFindByCodMobil(String codMobil);

    GrContribuintes queryGrContribuintesFindByCodCnt(String codCnt);

    LiCadusuario queryLiCadusuarioFindByKey(LiCadusuarioPK liCadusuarioPK);

    public String queryLiMobilFindCodMblByCodCnt(String codCnt);

    Date getUltimoAcesso(String cpfCnpj);

    LayoutEmissao getLayoutEmissaoNfse(String cadastro, int modulo);
    
    List<LiUsuario> queryLiUsuarioFindSubusuarios(String nome, String cpfCnpj, Integer codigoUsuarioPai, String tipoUsuario, int first, int maxResult, int tipoOrder);

    int queryLiCnaeFindByDescricaoRowCount(String descricao, String codCnae);

    int queryLiAtivdesdoFindByDescricaoRowCount(String descricao, String codigoDescSimpNac, String tipoAtiv, String natOperDefault);


    void salvarSolicitacaoCredenciamentoAvulso(SolicitacaoCredenciamentoProprio cnpjNacional) throws ZalletoException;

    void salvarSolicitacaoCredenciamentoMobil(SolicitacaoCredenciamentoMobiliario solicitacaoCred) throws ZalletoException;
    void salvarSolicitacaoCredenciamentoConvencional(SolicitacaoCredenciamento solicitacaoCred, LiMobil codigoEconomico) throws ZalletoException;
    public void salvarSolicitacaoCredenciamentoTomador(SolicitacaoCredenciamentoSimples solicitacaoCred) throws ZalletoException;

    int queryLiUsuarioFindUsuarioRowCount(String nome, String cpfCnpj, Integer codigoUsuarioPai, String tipoUsuario, int tipoOrder);

    SeUsuario querySeUsuarioFindByCpfCnpj(String cpfCnpj);

    LiUsuario vincularUsuario(LiUsuario usuarioLogado, String cnpj, String inscricao, int tipoCadastro, List<LiOpcaosistema> listaOpcoes) throws ZalletoException;

    LiUsuario queryLiUsuarioFindByCpfCnpjWS(String usuario);

    String queryNomeUsuarioFindByCodUsr(int codUsr);
    
    void registrarAcesso(String login, String ipUsuario, boolean isLogado) throws ZalletoException;

    void enviarSenha(GrConfEmail configEmail, GrCadEmpresa empresa, GrConfissweb configSistema, String cpfCnpj, String emailUsuario) throws ZalletoException;
    
    void confirmarAlterarSenha(int codigoUsuario, String novaSenha);

    int getQtdeContribuinteAssociados(int codUsr);

    List<ContribuinteVO> getContribuintesAssociadosAoUsuario(int codUsr);

    List<ContribuinteVO> getContribuintesUsuario(ContribuinteVO filtro, int first, int quantidade);

    int getContribuintesUsuarioCount(ContribuinteVO filtro);

    ContribuinteVO getContribuintePorCadastro(String inscricaoMunicipal, Modulo modulo);
    
    LiUsuario getUsuarioFindByPk(LiUsuarioPK usuarioPk);
    
    ContribuinteVO getCadastroCnpjInscricaoMunicipalWS(String cpfCnpj, String inscricaoMunicipal) throws ZalletoExceptionWS;

    public void autorizarUsuarioTomador(LiUsuario usuario, String cadastro) throws ZalletoException;

    void autorizarUsuarioTomadorContribuinte(LiNotafiscal notaFiscal, Modulo modulo, String inscMunicipal, String cpfCnpj) throws ZalletoException;

    boolean contribuinteCredenciado(String cadastro);
    
    List<LiCadusuario> queryLiCadusuarioFindSubusuarios(String nome, String cpf, Integer codUsr, String situacao, int first, int maxResults, int tipoPessoa);
    
    int queryLiCadusuarioFindUsuarioRowCount(String nome, String cpf, Integer codUsr, String situacao, int tipoUsr);
}
