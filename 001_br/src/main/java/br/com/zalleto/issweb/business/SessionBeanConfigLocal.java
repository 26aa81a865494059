/*
 * Local EJB contract for system configuration. It reads LiConfig and GrConfissweb through several
 * named finders, and it reads or saves menus, report lists, e-mail settings and main revenues.
 * Configuration sections are saved one at a time. Most finders return a single entity, and lists
 * are keyed by company or module where a parameter is taken.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.FiRecprincipal;
import br.com.zalleto.issweb.persistence.GrConfEmail;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.GrConfservicoswebopcao;
import br.com.zalleto.issweb.persistence.GrMenuIssWeb;
import br.com.zalleto.issweb.persistence.GrRelatorios;
import br.com.zalleto.issweb.persistence.LiConfig;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanConfigLocal {

    LiConfig queryLiConfigFindOne();

    LiConfig queryLiConfigFindConfigNFSe();
    
    LiConfig queryLiConfigFindConfigNFSDeclaracao();
    
    LiConfig queryLiConfigFindConfigDesif();
    
    LiConfig queryLiConfigFindConfigDeclaracaoTomador();

    Boolean isPossuiNfseAvulsa();

    GrConfissweb queryGrConfisswebFindOne();

    List<GrMenuIssWeb> queryGrMenuIssWebFindAll();

    /**
     * Saves both configuration rows and the menus together, taking the full menu list and the
     * visible subset as separate lists.
     */
    void salvar(LiConfig liConfig, GrConfissweb grConfissweb, List<GrMenuIssWeb> listaMenus, List<GrMenuIssWeb> listaMenusVisiveis);

    List<GrMenuIssWeb> queryGrMenuIssWebVisivel();

    LiConfig queryLiConfigFindByConfiguracao();

    GrConfissweb salvarBanner(GrConfissweb grConfissweb);

    List<GrConfservicoswebopcao> queryGrConfservicoswebopcao(int codEmp, int codMod);

    GrConfissweb queryGrConfisswebFindByCartaCorrecao();

    void salvarConfiguracaoCartaCorrecao(GrConfissweb grConfissweb);

    /**
     * The NFS-e competence flag is passed beside LiConfig as its own argument.
     */
    void salvarConfiguracaoPrazo(LiConfig liConfig, boolean exibirCompetenciaNfse);

    LiConfig queryLiConfigFindByConfigPrazo();

    GrConfissweb queryGrConfisswebFindByEmail();

    void salvarConfiguracaoEmail(GrConfissweb grConfissweb);

    List<GrRelatorios> recuperarRelatoriosWeb(int codEmp);

    LiConfig getLiConfigValidarDataEmissaoNfse();

    boolean getConfiguracaoExibirCampoCompetenciaNfse();

    List<FiRecprincipal> getReceitasPrincipalPorModulo(int modulo);

    void salvarConfiguracaoReceitas(LiConfig liConfig);

    List<GrConfEmail> getGrConfEmailLista();

    GrConfEmail getGrConfEmail(Integer codConfEmail);
    
    /**
     * Returns the web services address for the given company code as a String.
     */
    public String recuperarEnderecoServicosWeb(int codEmpresa);
}
