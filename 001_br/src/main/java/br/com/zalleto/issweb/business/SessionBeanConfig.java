/*
 * Reads and writes the ISS Web settings held in the LiConfig row with codigoCnf 1 and the
 * GrConfissweb row with codEmpCiw 1, along with menu visibility, web reports, principal revenues
 * and e-mail server lookups. Most single-row readers catch NoResultException and return null
 * instead of failing. Many readers use JPQL constructor expressions, so the returned objects carry
 * only the listed columns. Writers mostly run JPQL bulk updates whose parameters are copied from
 * fields of a caller-supplied object, so only the named columns change. Reads run outside a
 * transaction, and every writing method opts into REQUIRED because bulk updates and persist/merge
 * need an active transaction.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.FiRecprincipal;
import br.com.zalleto.issweb.persistence.GrConfEmail;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.GrConfservicoswebopcao;
import br.com.zalleto.issweb.persistence.GrMenuIssWeb;
import br.com.zalleto.issweb.persistence.GrRelatorios;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.util.enums.SistemaEnum;
import br.com.zalleto.util.Utils;

import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

/**
 * Stateless session bean. The class-level NOT_SUPPORTED means the query-only methods run without a
 * container transaction. Any method that modifies data must carry its own REQUIRED attribute,
 * because executeUpdate, persist and merge fail outside a transaction.
 */
@Stateless
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanConfig implements SessionBeanConfigLocal {

    /**
     * Container-managed persistence context for the ISS_Web unit. It is shared by every method of
     * one call, so changes from merge and persist become visible within the same transaction.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Loads the whole LiConfig entity as a managed object. Null means the settings row with
     * codigoCnf 1 does not exist.
     */
    @Override
    public LiConfig queryLiConfigFindOne() {
        try {
            return em.createQuery("select c from LiConfig c where c.codigoCnf = 1", LiConfig.class)
                    .getSingleResult();
        } catch (NoResultException nre) {
            return null;
        }
    }

    /**
     * Builds a LiConfig through its two-argument constructor. Only the key and the emission-date
     * validation flag come from the row. The result is not a managed entity, so changing it writes
     * nothing back.
     */
    @Override
    public LiConfig getLiConfigValidarDataEmissaoNfse() {
        try {
            return em.createQuery(
                    "select new br.com.zalleto.issweb.persistence.LiConfig(c.codigoCnf, c.validardataemissaonfeCnf)"
                            + " from LiConfig c where c.codigoCnf = 1",
                    LiConfig.class).getSingleResult();
        } catch (NoResultException nre) {
            return null;
        }
    }

    /**
     * Fetches the subset of settings used when issuing an NFS-e. The select list has to match a
     * LiConfig constructor in number, order and type, so adding a column here also requires a
     * matching constructor.
     */
    @Override
    public LiConfig queryLiConfigFindConfigNFSe() {
        StringBuilder sb = new StringBuilder("select new ");
        sb.append(LiConfig.class.getName());
        sb.append("(c.codigoCnf, c.campo05, c.calcularvalorinssCnf,");
        sb.append(" c.calcularvalorirrfCnf, c.ndiasantemissaonfeCnf, c.ndiasposemissaonfeCnf, c.urlWebserviceIsswebCnf,");
        sb.append(" c.possuinfaCnf, c.utilizasnenquadramentoCnf,");
        // These four paths have no c. prefix. JPQL resolves them against the single identification
        // variable in the from clause.
        sb.append(" naogerarnfcsedebitoCnf, naogerarnfasedebitoCnf, prazonaogerarnfcsedebitoCnf, prazonaogerarnfasedebitoCnf)");
        sb.append(" from LiConfig c where c.codigoCnf = 1");
        try {
            return em.createQuery(sb.toString(), LiConfig.class).getSingleResult();
        } catch (NoResultException nre) {
            return null;
        }
    }

    /**
     * Loads the settings shown on the configuration screen. These are mostly the same columns that
     * salvar writes back, so a field added there usually belongs here as well.
     */
    @Override
    public LiConfig queryLiConfigFindByConfiguracao() {
        StringBuilder sb = new StringBuilder("select new br.com.zalleto.issweb.persistence.LiConfig");
        sb.append("(c.codigoCnf,c.campo05, c.urlWebserviceIsswebCnf, c.utilizausuariosenhawsCnf, c.utilizaAssinaturawsCnf,");
        sb.append(" c.possuinfaCnf, c.utilizasnenquadramentoCnf, c.utilizanroultimanotanfcCnf, c.gerardividadectempresaCnf,");
        sb.append(" c.permiteGuiaParcialRefVencCnf, c.codEmpCnf,");
        sb.append(" c.versaodesifCnf, c.tpcnsodesifInstalqCnf, c.tpcnsodesifInstalqcodtribCnf, c.tpcnsodesifDpalqCnf, ");
        sb.append(" c.tpcnsodesifDpalqcodtribCnf, c.tipoarredondamentodesifCnf, c.validardataemissaonfeCnf,");
        sb.append(" c.permiteEstornarGuiaVencidaCnf, c.exibevalorissoptantesimplesCnf, c.numeroDiasAdicionadosVencimentoGuiaRegimeCaixa,");
        sb.append(" c.classificacaoTaxaTurismoCnf");
        // The closing parenthesis of the constructor call is appended here together with the from
        // clause. Any further column has to be appended before this line.
        sb.append(") from LiConfig c where c.codigoCnf = 1");

        try {
            return em.createQuery(sb.toString(), LiConfig.class).getSingleResult();
        } catch (NoResultException nre) {
            return null;
        }
    }

    /**
     * Returns a partial LiConfig that carries only declararsemaidfCnf. Its key is not selected, so
     * the object cannot identify its row.
     */
    @Override
    public LiConfig queryLiConfigFindConfigNFSDeclaracao() {
        try {
            return em.createQuery("select new br.com.zalleto.issweb.persistence.LiConfig(c.declararsemaidfCnf) from LiConfig c where c.codigoCnf = 1",
                    LiConfig.class).getSingleResult();
        } catch (NoResultException nre) {
            return null;
        }
    }

    /**
     * Untyped query. The cast to LiConfig succeeds because the constructor expression yields
     * LiConfig instances, and only the DESIF-related columns are filled.
     */
    @Override
    public LiConfig queryLiConfigFindConfigDesif() {
        try {
            return (LiConfig) em.createQuery("select new br.com.zalleto.issweb.persistence.LiConfig(c.codigoCnf,c.tipoarredondamentodesifCnf,c.tpcnsodesifInstalqCnf,c.tpcnsodesifInstalqcodtribCnf,c.tpcnsodesifDpalqCnf,c.tpcnsodesifDpalqcodtribCnf,c.versaodesifCnf) from LiConfig c where c.codigoCnf = 1").getSingleResult();
        } catch (NoResultException nre) {
            return null;
        }
    }

    /**
     * Same pattern as the DESIF reader. It returns the key plus the tomador cross-check flag and
     * the Simples Nacional enquadramento flag.
     */
    @Override
    public LiConfig queryLiConfigFindConfigDeclaracaoTomador() {
        try {
            return (LiConfig) em.createQuery("select new br.com.zalleto.issweb.persistence.LiConfig(c.codigoCnf,c.cruzainfdeclaracaotomadorCnf,c.utilizasnenquadramentoCnf) from LiConfig c where c.codigoCnf = 1").getSingleResult();
        } catch (NoResultException nre) {
            return null;
        }
    }

    /**
     * Maps the stored flag to a Boolean that is never null: "S" gives TRUE, while a missing row,
     * null, an empty string or any other value such as "N" gives FALSE.
     */
    @Override
    public Boolean isPossuiNfseAvulsa() {
        try {
            // The selected column comes back as a raw Object and is cast to String. This relies on
            // possuinfaCnf being mapped as a String.
            String retorno = (String) em.createQuery("select c.possuinfaCnf from LiConfig c where c.codigoCnf = 1")
                    .getSingleResult();
            if ((retorno != null) && !"".equals(retorno)) {
                if ("S".equals(retorno)) {
                    return Boolean.TRUE;
                } else {
                    return Boolean.FALSE;
                }
            }
        } catch (NoResultException nre) {
            return Boolean.FALSE;
        }
        // Reached when the column is null or empty. The null-or-empty check above falls through to
        // this line.
        return Boolean.FALSE;
    }

    /**
     * Loads the full GrConfissweb entity for company 1 as a managed object, or returns null when
     * that row does not exist.
     */
    @Override
    public GrConfissweb queryGrConfisswebFindOne() {
        try {
            return em.createQuery("select g from GrConfissweb g where g.codEmpCiw = 1", GrConfissweb.class).getSingleResult();
        } catch (NoResultException nre) {
            return null;
        }
    }

    /**
     * Returns the menus that count as visible. A null ativoMiw is treated the same as "S", so rows
     * that were never saved through salvar still show.
     */
    @Override
    public List<GrMenuIssWeb> queryGrMenuIssWebVisivel() {
        return em.createQuery("select m from GrMenuIssWeb m where (m.ativoMiw = 'S' or m.ativoMiw is null)", GrMenuIssWeb.class).getResultList();
    }

    /**
     * Returns every menu regardless of ativoMiw. The order is not fixed because there is no order
     * by clause.
     */
    @Override
    public List<GrMenuIssWeb> queryGrMenuIssWebFindAll() {
        return em.createQuery("select m from GrMenuIssWeb m", GrMenuIssWeb.class).getResultList();
    }

    /**
     * Saves the configuration screen in one transaction. It bulk-updates the LiConfig columns,
     * inserts or merges the GrConfissweb row, then recomputes ativoMiw for every available menu.
     * Any exception, including a parse failure in the menu loop, rolls back all three steps.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void salvar(LiConfig li, GrConfissweb gr, List<GrMenuIssWeb> menuDisponivel, List<GrMenuIssWeb> menuSelecionado) {

        StringBuilder sb = new StringBuilder("update LiConfig l set");
        sb.append(" l.possuinfaCnf = :possuiNfa");
        sb.append(", l.urlWebserviceIsswebCnf = :urlWsCnf");
        sb.append(", l.utilizausuariosenhawsCnf = :utilizaUsuarioSenha");
        sb.append(", l.utilizaAssinaturawsCnf = :utilizaAssinatura");
        sb.append(", l.utilizasnenquadramentoCnf = :utilizaEnquadramento");
        sb.append(", l.utilizanroultimanotanfcCnf = :utilizaNroUltimaNota");
        sb.append(", l.gerardividadectempresaCnf = :gerarDividaDectEmpresa");
        sb.append(", l.permiteGuiaParcialRefVencCnf = :permiteGuiaParcialRefVenc");
        sb.append(", l.versaodesifCnf = :versaoDesif");
        sb.append(", l.tpcnsodesifInstalqCnf = :instituicaoAliquota");
        sb.append(", l.tpcnsodesifInstalqcodtribCnf = :instituicaoAliquotaDesif");
        sb.append(", l.tpcnsodesifDpalqCnf = :dependenciaAliquota");
        sb.append(", l.tpcnsodesifDpalqcodtribCnf = :dependenciaAliquotaDesif");
        sb.append(", l.tipoarredondamentodesifCnf = :arredondamento");
        sb.append(", l.validardataemissaonfeCnf = :validardataemissaonfe");
        sb.append(", l.permiteEstornarGuiaVencidaCnf = :permiteEstornarGuiaVencidaCnf");
        sb.append(", l.exibevalorissoptantesimplesCnf = :exibevalorissoptantesimples");
        sb.append(", l.numeroDiasAdicionadosVencimentoGuiaRegimeCaixa = :nroDiasAddVencGuiaRegimeCaixa");
        sb.append(", l.classificacaoTaxaTurismoCnf = :classificacaoTaxaTurismo");
        sb.append(" where l.codigoCnf = 1");
        // A bulk update goes straight to the database. The li object is never merged, and any
        // LiConfig already loaded in this persistence context keeps its old values.
        Query q = em.createQuery(sb.toString());

        q.setParameter("possuiNfa", li.getPossuinfaCnf());
        q.setParameter("urlWsCnf", li.getUrlWebserviceIsswebCnf());
        q.setParameter("utilizaUsuarioSenha", li.getUtilizausuariosenhawsCnf());
        q.setParameter("utilizaAssinatura", li.getUtilizaAssinaturawsCnf());
        q.setParameter("utilizaEnquadramento", li.getUtilizasnenquadramentoCnf());
        q.setParameter("utilizaNroUltimaNota", li.getUtilizanroultimanotanfcCnf());
        q.setParameter("gerarDividaDectEmpresa", li.getGerardividadectempresaCnf());
        q.setParameter("permiteGuiaParcialRefVenc", li.getPermiteGuiaParcialRefVencCnf());
        q.setParameter("versaoDesif", li.getVersaodesifCnf());
        q.setParameter("instituicaoAliquota", li.getTpcnsodesifInstalqCnf());
        q.setParameter("instituicaoAliquotaDesif", li.getTpcnsodesifInstalqcodtribCnf());
        q.setParameter("dependenciaAliquota", li.getTpcnsodesifDpalqCnf());
        q.setParameter("dependenciaAliquotaDesif", li.getTpcnsodesifDpalqcodtribCnf());
        q.setParameter("arredondamento", li.getTipoarredondamentodesifCnf());
        q.setParameter("validardataemissaonfe", li.getValidardataemissaonfeCnf());
        q.setParameter("permiteEstornarGuiaVencidaCnf", li.getPermiteEstornarGuiaVencidaCnf());
        q.setParameter("exibevalorissoptantesimples", li.getExibevalorissoptantesimplesCnf());
        q.setParameter("nroDiasAddVencGuiaRegimeCaixa", li.getNumeroDiasAdicionadosVencimentoGuiaRegimeCaixa());
        q.setParameter("classificacaoTaxaTurismo", li.getClassificacaoTaxaTurismoCnf());
        q.executeUpdate();

        // A codEmpCiw of null or 0 counts as a new row and is persisted. Any other value is
        // merged. For example, codEmpCiw 1 gives an update of the existing row and 0 gives an
        // insert.
        if (gr.getCodEmpCiw() != null && gr.getCodEmpCiw() != 0) {
            em.merge(gr);
        } else {
            em.persist(gr);
        }

        boolean atribuiVisivel;
        // Marks every selected menu active first. The parent check below reads ativoMiw from these
        // same objects, so this has to run before that loop.
        for (GrMenuIssWeb menuSel : menuSelecionado) {
            menuSel.setAtivoMiw("S");
        }
        // Only entries of menuDisponivel are merged. A menu reaches the database here only when it
        // appears in this list. membership in the selection is decided by GrMenuIssWeb.equals
        // through contains.
        for (GrMenuIssWeb menu : menuDisponivel) {
            if (menuSelecionado.contains(menu)) {
                menu.setAtivoMiw("S");

            } else {

                // Reset for each unselected menu. Without the reset, a TRUE left over from an
                // earlier menu would keep later menus visible.
                atribuiVisivel = Boolean.FALSE;

                // a top-level menu stays visible when an active selected submenu points to it
                loop:
                if (menu.getMenupaiMiw() == null || "".equals(menu.getMenupaiMiw())) {

                    // The submenu's parent code is text and is parsed as an integer. A non-numeric
                    // value throws NumberFormatException and rolls back the whole save. Every
                    // selected submenu's active flag was already set to "S" before this loop.
                    for (GrMenuIssWeb menuAux : menuSelecionado) {
                        if (menuAux.getMenupaiMiw() != null && !"".equals(menuAux.getMenupaiMiw())) {
                            // Example: an unselected top-level menu whose codmenuMin is 10 and a
                            // selected submenu whose menupaiMiw is "10". The values match, the
                            // submenu is active, and the parent gets "S" even though it was not
                            // picked.
                            if (menu.getGrMenuIssWebPK().getCodmenuMin() == Integer.parseInt(menuAux.getMenupaiMiw())) {

                                if ("S".equals(menuAux.getAtivoMiw())) {
                                    atribuiVisivel = Boolean.TRUE;
                                    // Leaves the labeled if statement at the first active child
                                    // found. Later children are not inspected.
                                    break loop;
                                }
                            }
                        }
                    }

                }

                if (atribuiVisivel) {
                    menu.setAtivoMiw("S");
                } else {
                    // An unselected menu that has a parent of its own always ends up "N", because
                    // the child search runs only for top-level menus.
                    menu.setAtivoMiw("N");
                }
            }
            em.merge(menu);

        }
        // Forces the merged and persisted changes to the database before the method returns, so
        // constraint violations surface inside this call.
        em.flush();
    }

    /**
     * Normalizes the banner name with Utils.normalizarString when it is present, then merges. The
     * caller must use the returned managed instance, since merge does not attach g itself.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public GrConfissweb salvarBanner(GrConfissweb g) {
        if (g.getNomeBannerCiw() != null) {
            g.setNomeBannerCiw(Utils.normalizarString(g.getNomeBannerCiw()));
        }

        return em.merge(g);
    }

    /**
     * Lists the options for one company and module pair by filtering on the two parts of the
     * composite key. The untyped query yields an unchecked List.
     */
    @Override
    public List<GrConfservicoswebopcao> queryGrConfservicoswebopcao(int codEmp, int codMod) {

        StringBuilder queryString = new StringBuilder();
        queryString.append("select o from GrConfservicoswebopcao o");
        queryString.append(" where o.grConfservicoswebopcaoPK.codEmpCso = :codEmp");
        queryString.append(" and o.grConfservicoswebopcaoPK.codModCso = :codMod");
        Query q = em.createQuery(queryString.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("codMod", codMod);
        return q.getResultList();

    }

    /**
     * Partial GrConfissweb carrying only the key, the correction-letter flag and its explanation
     * text.
     */
    @Override
    public GrConfissweb queryGrConfisswebFindByCartaCorrecao() {
        try {
            return em.createQuery("select new br.com.zalleto.issweb.persistence.GrConfissweb(g.codEmpCiw, g.utilizaCartacorrecaoCiw, g.esclarecimentCartacorrecaoCiw) from GrConfissweb g where g.codEmpCiw = 1", GrConfissweb.class).getSingleResult();
        } catch (NoResultException nre) {
            return null;
        }
    }

    /**
     * Updates the two correction-letter columns of company 1. It stamps the change with the fixed
     * login "ISSWEB" and the database's current_date, ignoring any audit fields on config.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @Override
    public void salvarConfiguracaoCartaCorrecao(GrConfissweb config) {

        StringBuilder sb = new StringBuilder("update GrConfissweb g set g.utilizaCartacorrecaoCiw = :cartaCorrecao,");
        sb.append(" g.esclarecimentCartacorrecaoCiw = :esclarecimentos,");
        sb.append(" g.loginAltCiw = :usuario,");
        sb.append(" g.dtaAltCiw = current_date");
        sb.append(" where g.codEmpCiw = 1");
        Query sql = em.createQuery(sb.toString());
        sql.setParameter("cartaCorrecao", config.getUtilizaCartacorrecaoCiw());
        sql.setParameter("esclarecimentos", config.getEsclarecimentCartacorrecaoCiw());
        sql.setParameter("usuario", "ISSWEB");
        sql.executeUpdate();
    }

    /**
     * Writes the cancellation, substitution, RPS-conversion and competência deadlines to LiConfig.
     * It then sets the GrConfissweb competência flag in a second update inside the same
     * transaction, so both updates commit or roll back together.
     */
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    @Override
    public void salvarConfiguracaoPrazo(LiConfig li, boolean exibirCompetenciaNfse) {

        StringBuilder sb = new StringBuilder("update LiConfig l set l.permitircancelanfcCnf = :permitircancelanfcCnf,");
        sb.append(" l.permitircancelanfaCnf = :permitircancelanfaCnf,");
        sb.append(" l.permitirsubsnfcCnf = :permitirsubsnfcCnf,");
        sb.append(" l.permitirsubsnfaCnf = :permitirsubsnfaCnf,");
        sb.append(" l.prazocancelanfcCnf = :prazocancelanfcCnf,");
        sb.append(" l.prazocancelanfaCnf = :prazocancelanfaCnf,");
        sb.append(" l.prazosubsnfcCnf = :prazosubsnfcCnf,");
        sb.append(" l.prazosubsnfaCnf = :prazosubsnfaCnf,");
        sb.append(" l.tipoPrazoCancelamentoNfcCnf = :tipoPrazoCancelamentoNfcCnf,");
        sb.append(" l.tipoPrazoCancelamentoNfaCnf = :tipoPrazoCancelamentoNfaCnf,");
        sb.append(" l.tipoPrazoSubstituicaoNfcCnf = :tipoPrazoSubstituicaoNfcCnf,");
        sb.append(" l.tipoPrazoSubstituicaoNfaCnf = :tipoPrazoSubstituicaoNfaCnf,");
        // The parameter names do not match the columns here: prazoConversaoRps fills
        // prazoemissaonfsCnf, and the competência parameters fill the NFS-e competência columns.
        sb.append(" l.prazoemissaonfsCnf = :prazoConversaoRps,");
        sb.append(" l.tipoPrazoCompetenciaNfseCnf = :tipoPrazoCompetencia,");
        sb.append(" l.prazoCompetenciaNfseCnf = :prazoCompetencia,");
        sb.append(" l.permitircancelanfcbxCnf = :permitirCancelarNfsConvencionalGuia,");
        sb.append(" l.permitircancelanfabxCnf = :permitirCancelarNfsAvulsaGuia,");
        sb.append(" l.permitirsubsnfcbxCnf = :permitirSubstituirNfsConvencionalGuia,");
        sb.append(" l.permitirsubsnfabxCnf = :permitirSubstituirNfsAvulsaGuia");
        sb.append(" where l.codigoCnf = 1");
        Query q = em.createQuery(sb.toString());

        q.setParameter("permitircancelanfcCnf", li.getPermitircancelanfcCnf());
        q.setParameter("permitircancelanfaCnf", li.getPermitircancelanfaCnf());
        q.setParameter("permitirsubsnfcCnf", li.getPermitirsubsnfcCnf());
        q.setParameter("permitirsubsnfaCnf", li.getPermitirsubsnfaCnf());
        q.setParameter("prazocancelanfcCnf", li.getPrazocancelanfcCnf());
        q.setParameter("prazocancelanfaCnf", li.getPrazocancelanfaCnf());
        q.setParameter("prazosubsnfcCnf", li.getPrazosubsnfcCnf());
        q.setParameter("prazosubsnfaCnf", li.getPrazosubsnfaCnf());
        q.setParameter("tipoPrazoCancelamentoNfcCnf", li.getTipoPrazoCancelamentoNfcCnf());
        q.setParameter("tipoPrazoCancelamentoNfaCnf", li.getTipoPrazoCancelamentoNfaCnf());
        q.setParameter("tipoPrazoSubstituicaoNfcCnf", li.getTipoPrazoSubstituicaoNfcCnf());
        q.setParameter("tipoPrazoSubstituicaoNfaCnf", li.getTipoPrazoSubstituicaoNfaCnf());
        q.setParameter("prazoConversaoRps", li.getPrazoemissaonfsCnf());
        q.setParameter("tipoPrazoCompetencia", li.getTipoPrazoCompetenciaNfseCnf());
        q.setParameter("prazoCompetencia", li.getPrazoCompetenciaNfseCnf());
        q.setParameter("permitirCancelarNfsConvencionalGuia", li.getPermitircancelanfcbxCnf());
        q.setParameter("permitirCancelarNfsAvulsaGuia", li.getPermitircancelanfabxCnf());
        q.setParameter("permitirSubstituirNfsConvencionalGuia", li.getPermitirsubsnfcbxCnf());
        q.setParameter("permitirSubstituirNfsAvulsaGuia", li.getPermitirsubsnfabxCnf());
        q.executeUpdate();

        // Reuses the builder for the second statement. Clearing it keeps the LiConfig text from
        // being prefixed to the GrConfissweb update.
        sb.setLength(0);
        sb.append("update GrConfissweb g set g.utilizaCampoCompetenciaNfeCiw = :utilizaCampoCompetencia");
        q = em.createQuery(sb.toString());
        // Stores the boolean as "S" or "N", which is the format
        // getConfiguracaoExibirCampoCompetenciaNfse reads back.
        q.setParameter("utilizaCampoCompetencia", exibirCompetenciaNfse ? "S" : "N");
        q.executeUpdate();
    }

    /**
     * Returns true only when the stored value is "S". Null or any other value gives false.
     * getSingleResult is not guarded, so an absent row throws NoResultException.
     */
    @Override
    public boolean getConfiguracaoExibirCampoCompetenciaNfse() {

        Object result = em.createQuery("select c.utilizaCampoCompetenciaNfeCiw from GrConfissweb c").getSingleResult();

        if (result != null) {
            return "S".equals(result.toString());
        }

        return Boolean.FALSE;
    }

    /**
     * Reads the same deadline columns that salvarConfiguracaoPrazo writes, through a LiConfig
     * constructor that has no key argument.
     */
    @Override
    public LiConfig queryLiConfigFindByConfigPrazo() {
        try {
            return (LiConfig) em.createQuery("select new br.com.zalleto.issweb.persistence.LiConfig(c.permitircancelanfcCnf, c.permitircancelanfaCnf, c.permitirsubsnfcCnf, c.permitirsubsnfaCnf, c.prazocancelanfcCnf, c.prazocancelanfaCnf, c.prazosubsnfcCnf, c.prazosubsnfaCnf, c.tipoPrazoCancelamentoNfcCnf, c.tipoPrazoCancelamentoNfaCnf, c.tipoPrazoSubstituicaoNfcCnf, c.tipoPrazoSubstituicaoNfaCnf, c.tipoPrazoCompetenciaNfseCnf, c.prazoCompetenciaNfseCnf, c.prazoemissaonfsCnf, c.permitircancelanfcbxCnf, c.permitircancelanfabxCnf, c.permitirsubsnfcbxCnf, c.permitirsubsnfabxCnf) from LiConfig c where c.codigoCnf = 1").getSingleResult();
        } catch (NoResultException nre) {
            return null;
        }
    }

    /**
     * Partial GrConfissweb carrying the subject, sender and body texts for each e-mail kind, plus
     * codCemCiw, which getGrConfEmail looks up.
     */
    @Override
    public GrConfissweb queryGrConfisswebFindByEmail() {
        try {
            return em.createQuery("select new br.com.zalleto.issweb.persistence.GrConfissweb(g.codEmpCiw, g.textoEmailnotaCiw, g.assuntoEmailnotaCiw, g.remetenteEmailnotaCiw, g.textoEmailusuarioCiw, g.assuntoEmailusuarioCiw, g.remetenteEmailusuarioCiw, g.assuntoEmailNfseCancelada, g.remetenteEmailNfseCancelada, g.textoEmailNfseCancelada, g.assuntoEmailNfseSusbstituida, g.remetenteEmailNfseSusbstituida, g.textoEmailNfseSusbstituida, g.codCemCiw) from GrConfissweb g where g.codEmpCiw = 1", GrConfissweb.class).getSingleResult();
        } catch (NoResultException nre) {
            return null;
        }
    }

    /**
     * Copies the thirteen e-mail text and sender columns, plus codCemCiw, from config in one bulk
     * update.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @Override
    public void salvarConfiguracaoEmail(GrConfissweb config) {

        StringBuilder sb = new StringBuilder("update GrConfissweb g set ");
        sb.append(" g.textoEmailnotaCiw = :textoEmailnota,");
        sb.append(" g.assuntoEmailnotaCiw = :assuntoEmailnota,");
        sb.append(" g.remetenteEmailnotaCiw = :remetenteEmailnota,");
        sb.append(" g.textoEmailusuarioCiw = :textoEmailusuario,");
        sb.append(" g.assuntoEmailusuarioCiw = :assuntoEmailusuario,");
        sb.append(" g.remetenteEmailusuarioCiw = :remetenteEmailusuario,");
        sb.append(" g.assuntoEmailNfseCancelada = :assuntoEmailNfseCancelada,");
        sb.append(" g.remetenteEmailNfseCancelada = :remetenteEmailNfseCancelada,");
        sb.append(" g.textoEmailNfseCancelada = :textoEmailNfseCancelada,");
        sb.append(" g.assuntoEmailNfseSusbstituida = :assuntoEmailNfseSusbstituida,");
        sb.append(" g.remetenteEmailNfseSusbstituida = :remetenteEmailNfseSusbstituida,");
        sb.append(" g.textoEmailNfseSusbstituida = :textoEmailNfseSusbstituida,");
        sb.append(" g.codCemCiw = :codCemCiw");

        Query q = em.createQuery(sb.toString());
        q.setParameter("textoEmailnota", config.getTextoEmailnotaCiw());
        q.setParameter("assuntoEmailnota", config.getAssuntoEmailnotaCiw());
        q.setParameter("remetenteEmailnota", config.getRemetenteEmailnotaCiw());
        q.setParameter("textoEmailusuario", config.getTextoEmailusuarioCiw());
        q.setParameter("assuntoEmailusuario", config.getAssuntoEmailusuarioCiw());
        q.setParameter("remetenteEmailusuario", config.getRemetenteEmailusuarioCiw());
        q.setParameter("assuntoEmailNfseCancelada", config.getAssuntoEmailNfseCancelada());
        q.setParameter("remetenteEmailNfseCancelada", config.getRemetenteEmailNfseCancelada());
        q.setParameter("textoEmailNfseCancelada", config.getTextoEmailNfseCancelada());
        q.setParameter("assuntoEmailNfseSusbstituida", config.getAssuntoEmailNfseSusbstituida());
        q.setParameter("remetenteEmailNfseSusbstituida", config.getRemetenteEmailNfseSusbstituida());
        q.setParameter("textoEmailNfseSusbstituida", config.getTextoEmailNfseSusbstituida());
        q.setParameter("codCemCiw", config.getCodCemCiw());
        q.executeUpdate();
    }

    /**
     * Lists the file and layout of reports for one company that have a layout, are flagged web
     * "S", and whose aplicacaoRlt starts with the ISSWEB system description. The trailing % makes
     * the like clause a prefix match.
     */
    @Override
    public List<GrRelatorios> recuperarRelatoriosWeb(int empresa) {
        StringBuilder sb = new StringBuilder("select new ").append(GrRelatorios.class.getName());
        sb.append("(r.arquivoRlt, r.layoutRlt)");
        sb.append(" from GrRelatorios r");
        sb.append(" where r.grRelatoriosPK.codEmpRlt = :empresa");
        sb.append(" and r.layoutRlt is not null");
        sb.append(" and r.aplicacaoRlt like :sistema");
        sb.append(" and r.webRlt = :web");
        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", empresa);
        q.setParameter("sistema", SistemaEnum.ISSWEB.getDescricao().concat("%"));
        q.setParameter("web", "S");
        return q.getResultList();
    }

    /**
     * Lists principal revenues for a module. The company part of the key is always 1, whatever the
     * caller's context.
     */
    @Override
    public List<FiRecprincipal> getReceitasPrincipalPorModulo(int modulo) {
        StringBuilder sb = new StringBuilder("select r from FiRecprincipal r");
        sb.append(" where r.fiRecprincipalPK.codEmpRep = :empresa");
        sb.append(" and r.fiRecprincipalPK.codModRep   = :modulo");
        TypedQuery<FiRecprincipal> q = em.createQuery(sb.toString(), FiRecprincipal.class);

        q.setParameter("empresa", 1);
        q.setParameter("modulo", modulo);
        return q.getResultList();
    }

    /**
     * Saves the three revenue settings used for open debts. It selects the row by codEmpCnf = 1
     * instead of codigoCnf, so it changes every LiConfig row of company 1.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void salvarConfiguracaoReceitas(LiConfig liConfig) {
        StringBuilder sb = new StringBuilder("update LiConfig c set");
        sb.append(" c.receitasDebitosabertoNfcCnf  = :convencional,");
        sb.append(" c.receitasDebitoabertoNfcsnCnf = :simplesNacional,");
        sb.append(" c.receitasDebitosabertoNfaCnf  = :avulso");
        sb.append(" where c.codEmpCnf              = :empresa");
        Query sql = em.createQuery(sb.toString());
        sql.setParameter("convencional", liConfig.getReceitasDebitosabertoNfcCnf());
        sql.setParameter("simplesNacional", liConfig.getReceitasDebitoabertoNfcsnCnf());
        sql.setParameter("avulso", liConfig.getReceitasDebitosabertoNfaCnf());
        sql.setParameter("empresa", 1);
        sql.executeUpdate();
    }

    /**
     * Returns every configured e-mail server. The list is empty when none exist.
     */
    @Override
    public List<GrConfEmail> getGrConfEmailLista() {
        StringBuilder sb = new StringBuilder("select e from GrConfEmail e");
        TypedQuery<GrConfEmail> q = em.createQuery(sb.toString(), GrConfEmail.class);
        return q.getResultList();
    }

    /**
     * Unlike most readers here, it does not catch NoResultException. An unknown codCem propagates
     * that exception to the caller instead of returning null.
     */
    @Override
    public GrConfEmail getGrConfEmail(Integer codCem) {
        StringBuilder sb = new StringBuilder("select e from GrConfEmail e where e.codCem = :codCem");
        TypedQuery<GrConfEmail> q = em.createQuery(sb.toString(), GrConfEmail.class);
        q.setParameter("codCem", codCem);
        return q.getSingleResult();
    }

    /**
     * Native SQL against fi_config that returns the enderecopix_con column for the company, or
     * null when the company has no row. The cast assumes the column is returned as text.
     */
    @Override
    public String recuperarEnderecoServicosWeb(int codEmp) {
        try {
            return (String) em.createNativeQuery("select enderecopix_con from fi_config where cod_emp_con = :codEmp")
                    .setParameter("codEmp", codEmp)
                    .getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }
}
