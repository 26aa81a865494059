/*
 * Reads and writes the data behind web user credentialing: user accounts, their links to
 * contribuinte and mobiliário cadastros, requested CNAE and municipal activities, menu permissions
 * and the access log. Read methods build JPQL strings on the fly, append optional filters and bind
 * each matching parameter under the same test. Most of them pin the company code to 1. Each paged
 * list shares a private builder with its row count, and a flag switches that builder between a row
 * select and a count. Writing flows run in REQUIRED transactions: they first insert or find the
 * LiUsuario, whose new code then becomes part of every child row key, and some steps are delegated
 * to the contribuinte, tomador, mobiliário, option and communication beans.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.business.comunicacao.SessionBeanComunicacao;
import br.com.zalleto.issweb.business.usuario.SessionBeanOpcaoSistemaLocal;
import br.com.zalleto.issweb.nacional.ValidarDPSBean;
import br.com.zalleto.issweb.persistence.GrCadEmpresa;
import br.com.zalleto.issweb.persistence.GrConfEmail;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.GrContribuintes;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.LiAcessosWeb;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiCadopcaosistema;
import br.com.zalleto.issweb.persistence.LiCadopcaosistemaPK;
import br.com.zalleto.issweb.persistence.LiCadusuario;
import br.com.zalleto.issweb.persistence.LiCadusuarioPK;
import br.com.zalleto.issweb.persistence.LiCnae;
import br.com.zalleto.issweb.persistence.LiListadocumentos;
import br.com.zalleto.issweb.persistence.LiMobil;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiOpcaosistema;
import br.com.zalleto.issweb.persistence.LiUsuario;
import br.com.zalleto.issweb.persistence.LiUsuarioPK;
import br.com.zalleto.issweb.persistence.LiUsuariocadativ;
import br.com.zalleto.issweb.persistence.LiUsuariocadativPK;
import br.com.zalleto.issweb.persistence.LiUsuariocadcnae;
import br.com.zalleto.issweb.persistence.LiUsuariocadcnaePK;
import br.com.zalleto.issweb.persistence.LiUsuarioitens;
import br.com.zalleto.issweb.persistence.LiUsuarioitensPK;
import br.com.zalleto.issweb.persistence.SeUsuario;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.LayoutEmissao;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.SituacaoMobiliario;
import br.com.zalleto.issweb.util.enums.StatusCredenciamento;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamento;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoMobiliario;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoProprio;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoSimples;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.RandomString;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

/**
 * The class-level NOT_SUPPORTED makes the query methods run outside any transaction. Each method
 * that writes overrides it with REQUIRED, so its inserts, merges and flushes share one
 * transaction.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanUsuario extends SessionBeanGenerico implements SessionBeanUsuarioLocal {

    /**
     * Persistence context of unit ISS_Web. It is returned by the overridden getEntityManager, the
     * hook declared by SessionBeanGenerico.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Used only by the tomador flow, to find a contribuinte code by CPF/CNPJ and to save a new
     * contribuinte when none exists.
     */
    @EJB
    SessionBeanContribuintesLocal ejbContribuintes;

    /**
     * Supplies the permissions a user already holds for a cadastro, so inserirPermissoesUsuario
     * can drop those that are no longer requested.
     */
    @EJB
    SessionBeanOpcaoSistemaLocal ejbOpcaoSistema;

    /**
     * Sends the password e-mail at the end of enviarSenha, once the user and the address have
     * passed their checks.
     */
    @EJB
    SessionBeanComunicacao ejbComunicacao;

    /**
     * Counts and saves tomador records at the end of the tomador self-registration flow.
     */
    @EJB
    SessionBeanTomadorLocal ejbTomadores;


    /**
     * In the tomador flow, checks whether an existing contribuinte code has a mobiliário cadastro
     * and updates that cadastro through atualizaDecTomadorMobil.
     */
    @EJB
    SessionBeanMobiliarioLocal ejbMobililario;

    @Override
    public EntityManager getEntityManager() {
        return em;
    }

    /**
     * Pages CNAE rows that match the optional code and description fragments. firstResult and
     * maxResults are applied only when positive, so passing 0 for both returns every matching row
     * from the first one.
     */
    @Override
    public List<LiCnae> queryLiCnaeFindByDescricao(String codCnae, String descricao, int firstResult, int maxResults) {
        Query q = montarQueryLiCnaeFindByDescricao(Boolean.FALSE, codCnae, descricao);
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }
        return q.getResultList();

    }

    /**
     * Counts with the same builder in count mode, so the total always reflects exactly the filters
     * the list uses. A Long result is converted through its text. Any other result must be an
     * Integer, otherwise the cast throws ClassCastException.
     */
    @Override
    public int queryLiCnaeFindByDescricaoRowCount(String codCnae, String descricao) {
        Query q = montarQueryLiCnaeFindByDescricao(Boolean.TRUE, codCnae, descricao);
        Object res = q.getSingleResult();

        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (int) res;
        }
    }

    /**
     * Shared by the CNAE list and count. It keeps company-1 rows with tituloCna 'N' and adds
     * substring filters only for a non-null, non-empty code or description. The append and the
     * setParameter for each filter use the same test, because a named parameter that is not in the
     * query string, or one left unbound, makes the query fail.
     */
    private Query montarQueryLiCnaeFindByDescricao(boolean contar, String codCnae, String descricao) {
        StringBuilder queryString = new StringBuilder();
        queryString.append("select");
        if (!contar) {
            queryString.append(" c ");
        } else {
            queryString.append(" count(c.liCnaePK.codCna)");
        }

        queryString.append(" from LiCnae c ");
        queryString.append(" where c.liCnaePK.codEmpCna = :codEmp");
        queryString.append(" and c.tituloCna = 'N'");

        if (codCnae != null && !codCnae.equals("")) {
            queryString.append(" and upper(c.liCnaePK.codCna) like :codCna");
        }
        if (descricao != null && !descricao.equals("")) {
            queryString.append(" and upper(c.descricaoCna) like :descricao");
        }
        // Ordering is added only in list mode. In count mode the query returns a single aggregate
        // value and has nothing to order.
        if (!contar) {
            queryString.append(" order by c.liCnaePK.codCna");
        }

        Query query = em.createQuery(queryString.toString());
        query.setParameter("codEmp", 1);
        if (codCnae != null && !codCnae.equals("")) {
            // The code is wrapped for a contains match, so "0111" is bound as "%0111%".
            query.setParameter("codCna", "%".concat(codCnae).concat("%"));
        }
        if (descricao != null && !descricao.equals("")) {
            // The description is upper-cased to match upper(descricaoCna), so "agri" becomes
            // "%AGRI%" and the search ignores case.
            query.setParameter("descricao", "%".concat(descricao.toUpperCase()).concat("%"));
        }
        return query;
    }

    /**
     * Pages the LiAtivdesdo rows produced by the builder below. A non-positive firstResult or
     * maxResults leaves the offset or the limit unset.
     */
    @Override
    public List<LiAtivdesdo> queryLiAtivdesdoFindByDescricao(String descricao, String codLei, String grupo, String desdobro, int firstResult, int maxResults) {
        Query q = montarQueryLiAtivdesdoFindByDescricao(Boolean.FALSE, descricao, codLei, grupo, desdobro);
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }
        return q.getResultList();
    }

    /**
     * Count for the same four filters. The aggregate is converted to int the same way as in the
     * CNAE count.
     */
    @Override
    public int queryLiAtivdesdoFindByDescricaoRowCount(String descricao, String codLei, String grupo, String desdobro) {
        Query q = montarQueryLiAtivdesdoFindByDescricao(Boolean.TRUE, descricao, codLei, grupo, desdobro);
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (int) res;
        }
    }

    /**
     * In list mode a constructor expression builds each LiAtivdesdo from five values, the last one
     * being the activity name taken from the joined LiAtividade. Those instances carry only these
     * values and are not managed by the persistence context. The join to LiAtividade uses company
     * and activity code, so a split without its parent activity never appears.
     */
    private Query montarQueryLiAtivdesdoFindByDescricao(boolean contar, String descricao, String codLei, String grupo, String desdobro) {
        StringBuilder sb = new StringBuilder("select");
        if (!contar) {
            sb.append(" new ").append(LiAtivdesdo.class.getName());
            sb.append("(c.liAtivdesdoPK.codAtvAtd, c.liAtivdesdoPK.codAtd, c.codleiAtd, c.abrevativAtd, a.atividadeAtv)");
        } else {
            sb.append(" count(c.liAtivdesdoPK.codEmpAtd)");
        }
        sb.append(" from LiAtivdesdo c, LiAtividade a ");
        sb.append(" where c.liAtivdesdoPK.codEmpAtd = :codEmp");
        sb.append(" and a.liAtividadePK.codEmpAtv = c.liAtivdesdoPK.codEmpAtd ");
        sb.append(" and a.liAtividadePK.codAtv = c.liAtivdesdoPK.codAtvAtd ");
        // The exists clause keeps only splits that have at least one LiValoratividade for the same
        // company, activity and split whose tipcalcVra starts with '04'. A split lacking such a
        // value is excluded whatever the other filters say.
        sb.append(" and exists ( ");
        sb.append(" select 1 from LiValoratividade v ");
        sb.append(" where v.liValoratividadePK.codEmpVra = c.liAtivdesdoPK.codEmpAtd");
        sb.append(" and v.liValoratividadePK.codAtvVra = c.liAtivdesdoPK.codAtvAtd");
        sb.append(" and v.liValoratividadePK.codAtdVra = c.liAtivdesdoPK.codAtd");
        sb.append(" and v.tipcalcVra like '04%'");
        sb.append(" )");
        // descricao is a case-insensitive substring match on abrevativAtd, while codLei, grupo and
        // desdobro are exact matches. Each filter is added only when its argument is neither null
        // nor empty.
        if (!Utils.isNullOrEmpty(descricao)) {
            sb.append(" and upper(c.abrevativAtd) like :abrevativAtd");
        }

        if (!Utils.isNullOrEmpty(codLei)) {
            sb.append(" and c.codleiAtd = :codLei");
        }

        if (!Utils.isNullOrEmpty(grupo)) {
            sb.append(" and c.liAtivdesdoPK.codAtvAtd = :grupo");
        }

        if (!Utils.isNullOrEmpty(desdobro)) {
            sb.append(" and c.liAtivdesdoPK.codAtd = :desdobro");
        }

        if (!contar) {
            // List mode orders by codleiAtd. Count mode leaves the order out.
            sb.append(" order by c.codleiAtd");
        }
        Query query = em.createQuery(sb.toString());

        query.setParameter("codEmp", 1);

        if (!Utils.isNullOrEmpty(descricao)) {
            query.setParameter("abrevativAtd", "%".concat(descricao.toUpperCase()).concat("%"));
        }
        if (!Utils.isNullOrEmpty(codLei)) {
            query.setParameter("codLei", codLei);
        }
        if (!Utils.isNullOrEmpty(grupo)) {
            // grupo and desdobro go through Formatacao.lpad with fill "0" and widths 6 and 7
            // before binding, for exact comparison with codAtvAtd and codAtd.
            query.setParameter("grupo", Formatacao.lpad(grupo, "0", 6));
        }
        if (!Utils.isNullOrEmpty(desdobro)) {
            query.setParameter("desdobro", Formatacao.lpad(desdobro, "0", 7));
        }
        return query;
    }

    /**
     * Lists every company-1 document entry of the given tpLdo, with no ordering and no paging.
     */
    @Override
    public List<LiListadocumentos> queryLiListadocumentosFindByTipo(String tipo) {
        StringBuilder queryString = new StringBuilder();
        queryString.append("select d from LiListadocumentos d");
        queryString.append(" where d.liListadocumentosPK.codEmpLdo = :codEmp");
        queryString.append(" and d.tpLdo = :tipo");

        return em.createQuery(queryString.toString(), LiListadocumentos.class).setParameter("codEmp", 1).setParameter("tipo", tipo).getResultList();

    }

    /**
     * Finds a user by CPF/CNPJ after Formatacao.remove_caracteres_cpf_cnpj strips the input. When
     * carregarObjetoCompleto is true it returns the managed entity. Otherwise it returns a
     * seven-value constructor projection that the persistence context does not track. When several
     * users share the document, the first row of an unordered result is returned. It returns null
     * when no user matches.
     */
    @Override
    public LiUsuario queryLiUsuarioFindByCpfCnpj(String cpfCnpj, boolean carregarObjetoCompleto) {
        StringBuilder sb = new StringBuilder("select");
        if (carregarObjetoCompleto) {
            sb.append(" u");
        } else {
            sb.append(" new ").append(LiUsuario.class.getName());
            sb.append("(u.liUsuarioPK.codEmpUsr, u.liUsuarioPK.codUsr, u.senhaUsr, u.statusUsr, u.nomeUsr, u.cnpjcpfUsr, u.senhaPadraoUsr)");
        }
        sb.append(" from LiUsuario u");
        sb.append(" where u.liUsuarioPK.codEmpUsr = :codEmp");
        sb.append(" and u.cnpjcpfUsr = :cpfCnpj");
        // Users stored with a null or empty document are excluded, so an input that strips to
        // nothing finds no one.
        sb.append(" and u.cnpjcpfUsr is not null");
        sb.append(" and u.cnpjcpfUsr != ''");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("cpfCnpj", Formatacao.remove_caracteres_cpf_cnpj(cpfCnpj));
        List<LiUsuario> usuarios = (List<LiUsuario>) q.getResultList();
        return usuarios != null && !usuarios.isEmpty() ? usuarios.get(0) : null;
    }


    /**
     * Loads only the liberadoUit value of the user–mobiliário link with the given three-part key,
     * wrapped in a LiUsuarioitens built from that single value. The conventional credentialing
     * flow uses it to tell a pending request from one already handled.
     */
    private LiUsuarioitens getSolicitacaoAcessoPorPK(LiUsuarioitensPK liUsuarioitensPK) {
        StringBuilder sb = new StringBuilder("select new ").append(LiUsuarioitens.class.getName());
        sb.append("(ui.liberadoUit)");
        sb.append(" from LiUsuarioitens ui");
        sb.append(" where ui.liUsuarioitensPK.codEmpUit = :empresa");
        sb.append("   and ui.liUsuarioitensPK.codUsrUit = :usuario");
        sb.append("   and ui.liUsuarioitensPK.codMblUit = :codMbl");

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", liUsuarioitensPK.getCodEmpUit());
        q.setParameter("usuario", liUsuarioitensPK.getCodUsrUit());
        q.setParameter("codMbl", liUsuarioitensPK.getCodMblUit());
        // getSingleResult throws NonUniqueResultException when more than one row matches. Only the
        // no-row case becomes null.
        try {
            return (LiUsuarioitens) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * Variant of the CPF/CNPJ lookup that returns a four-value projection (company, code,
     * password, status) of the first matching user. It does not exclude empty documents. The
     * credentialing flows call it to decide whether the document already belongs to a user.
     */
    @Override
    public LiUsuario queryLiUsuarioFindByCpfCnpjWS(String cpfCnpj) {
        StringBuilder sb = new StringBuilder("select new ").append(LiUsuario.class.getName());
        sb.append("(u.liUsuarioPK.codEmpUsr, u.liUsuarioPK.codUsr, u.senhaUsr, u.statusUsr)");
        sb.append(" from LiUsuario u");
        sb.append(" where u.liUsuarioPK.codEmpUsr = :empresa");
        sb.append(" and u.cnpjcpfUsr = :cpfCnpj");
        List<LiUsuario> liUsuarioList = em.createQuery(sb.toString(), LiUsuario.class)
                .setParameter("empresa", 1)
                .setParameter("cpfCnpj", Formatacao.remove_caracteres_cpf_cnpj(cpfCnpj))
                .getResultList();
        if (liUsuarioList != null && !liUsuarioList.isEmpty()) {
            return liUsuarioList.get(0);
        }
        return null;
    }

    /**
     * Loads one cadastro as a ContribuinteVO, choosing the source entity and the projection by
     * module. MOBILIARIO reads LiMobil inner-joined to its contribuinte, while CONTRIBUINTE reads
     * GrContribuintes alone. The left joins let a cadastro without bairro, logradouro, cidade or
     * CEP rows still match, and coalesce then falls back to the free-text columns stored on the
     * cadastro. A null modulo makes the switch throw NullPointerException.
     */
    @Override
    public ContribuinteVO getContribuintePorCadastro(String cadastro, Modulo modulo) {
        StringBuilder sb = new StringBuilder("select new ");
        sb.append(ContribuinteVO.class.getName());

        switch (modulo) {
            case MOBILIARIO:
                // The order and types of these arguments must match a ContribuinteVO constructor
                // exactly. Adding, removing or moving a column means changing that constructor as
                // well.
                sb.append("(l.liMobilPK.codEmpMbl, l.liMobilPK.codMbl, l.codCntMbl, l.codStrMbl, l.numeroMbl, l.compleMbl, l.cepiMbl, cp.nomTipCep, ct.descrTit, coalesce(gb.nomeBai, l.bairroMbl), coalesce(gl.nomeLog, l.lograMbl), ci.nomeCid, ci.ufCid, l.nomefMbl, l.dtaberMbl, l.dtenceMbl, l.inscrmMbl, l.inscreMbl, l.situacaoMbl, l.exigibilidadeissMbl, l.processoExigibilidadeMbl, l.dataexigibilidadeMbl, l.regimeespecialtribMbl, l.dataregimeespecialtribMbl, l.permiterpsMbl, l.tipoissMbl, l.datatipoissMbl, l.optanteSimplesMbl, l.dataopcaoMbl, l.dataopcaofimMbl, l.regincentivoMbl, l.dataregimeMbl, l.codTifMbl, l.utilizanfeMbl, l.instituicaofinanceiraMbl, l.utilizadeclaprestadorMbl, l.utilizadeclatomadorMbl, ci.cdMunicipioCid, c.cnpjCnt, c.nomeCnt, c.emailCnt, c.foneCnt, c.faxCnt, c.responsaTriCnt, c.cobrarmultajurosCnt, c.permiteemissaonfsComdebitoCnt, l.permitedmsMbl, l.regimecaixaMbl, l.codEscMbl, l.permitealterarexigibilnfseMbl, l.naopermitecnpjcpfinvalidoMbl, c.pisnitCnt, l.locprestelocincidMbl, l.permiteNfseSemtomadorMbl, l.tipoDeclaracaoMbl, l.situacaolimiteMbl, l.aliqfixanfeMbl, l.regaptribSnMbl, l.utilizanfeSoconsultaMbl, l.regimeespecialtribNotanacMbl)");
                sb.append(" from LiMobil l");
                sb.append(" inner join l.grContribuintes c");
                sb.append(" left join l.grBairro gb");
                sb.append(" left join l.grLogra gl");
                sb.append(" left join c.grCidade ci");
                sb.append(" left join l.cepTipologia cp");
                sb.append(" left join l.cepTitulacao ct");
                sb.append(" where l.liMobilPK.codEmpMbl = :empresa");
                sb.append(" and l.liMobilPK.codMbl = :cadastro");
                break;
            case CONTRIBUINTE:
                // The contribuinte projection uses a different, shorter constructor. Here the
                // city, CEP type and title also fall back to the contribuinte's own text columns.
                sb.append("(c.grContribuintesPK.codEmpCnt, c.grContribuintesPK.codCnt, c.cnpjCnt, c.nomeCnt, coalesce(gb.nomeBai, c.nomBaiCnt), coalesce(gl.nomeLog, c.nomLogCnt), coalesce(ci.nomeCid, c.nomCidCnt), coalesce(cp.nomTipCep, c.tipologCnt), coalesce(ct.descrTit, c.titulologCnt), c.numeroCnt, c.compleCnt, c.cepCnt, c.codCidCnt, c.rgCnt, c.emailCnt, c.foneCnt, c.faxCnt, c.ufCnt, c.utilizadeclaprestadorCnt, c.utilizadeclatomadorCnt, c.utilizanfeaCnt, c.responsaTriCnt, c.cobrarmultajurosCnt, c.permiteemissaonfsComdebitoCnt, ci.cdMunicipioCid, c.pisnitCnt, c.optantesimplesCnt, c.tipoDeclaracaoCnt, c.tipoissCnt, c.datatipoissCnt, c.tipoempresaCnt)");
                sb.append(" from GrContribuintes c");
                sb.append(" left join c.grBairro gb");
                sb.append(" left join c.grLogra gl");
                sb.append(" left join c.grCidade ci");
                sb.append(" left join c.cepTipologia cp");
                sb.append(" left join c.cepTitulacao ct");
                sb.append(" where c.grContribuintesPK.codEmpCnt = :empresa");
                sb.append(" and c.grContribuintesPK.codCnt = :cadastro");
                break;
            default:
                break;
        }

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", 1);
        q.setParameter("cadastro", cadastro);

        // Returns null when no cadastro has this code. A second row would raise
        // NonUniqueResultException.
        try {
            return (ContribuinteVO) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }


    /**
     * Resolves which mobiliário cadastro a web-service call acts for, from its CPF/CNPJ and an
     * optional municipal registration. Only company-1 cadastros with utilizanfeMbl 'S' are loaded.
     * Every outcome other than a single resolved cadastro is reported as a ZalletoExceptionWS
     * carrying a message code.
     */
    @Override
    public ContribuinteVO getCadastroCnpjInscricaoMunicipalWS(String cnpjCpf, String inscricaoMunicipal) throws ZalletoExceptionWS {

        String sb = "select new br.com.zalleto.issweb.vo.ContribuinteVO(l.liMobilPK.codEmpMbl, l.liMobilPK.codMbl, l.codCntMbl, " +
                "l.codStrMbl, l.numeroMbl, l.compleMbl, l.cepiMbl, cp.nomTipCep, ct.descrTit, coalesce(gb.nomeBai, l.bairroMbl)," +
                " coalesce(gl.nomeLog, l.lograMbl), ci.nomeCid, ci.ufCid, l.nomefMbl, l.dtaberMbl," +
                " l.dtenceMbl, l.inscrmMbl, l.inscreMbl, l.situacaoMbl, l.exigibilidadeissMbl," +
                " l.processoExigibilidadeMbl, l.dataexigibilidadeMbl, l.regimeespecialtribMbl," +
                " l.dataregimeespecialtribMbl, l.permiterpsMbl, l.tipoissMbl, l.datatipoissMbl," +
                " l.optanteSimplesMbl, l.dataopcaoMbl, l.dataopcaofimMbl, l.regincentivoMbl, l.dataregimeMbl," +
                " l.codTifMbl, l.utilizanfeMbl, l.instituicaofinanceiraMbl, l.utilizadeclaprestadorMbl, l.utilizadeclatomadorMbl," +
                " ci.cdMunicipioCid, c.cnpjCnt, c.nomeCnt, c.emailCnt, c.foneCnt, c.faxCnt, c.responsaTriCnt, c.cobrarmultajurosCnt, " +
                "c.permiteemissaonfsComdebitoCnt, l.permitedmsMbl, l.regimecaixaMbl, l.codEscMbl, l.permitealterarexigibilnfseMbl, " +
                "l.naopermitecnpjcpfinvalidoMbl, c.pisnitCnt, l.locprestelocincidMbl, l.permiteNfseSemtomadorMbl, l.tipoDeclaracaoMbl," +
                " l.situacaolimiteMbl, l.aliqfixanfeMbl, l.regaptribSnMbl, l.utilizanfeSoconsultaMbl, l.regimeespecialtribNotanacMbl) " +
                "from LiMobil l inner join l.grContribuintes c left join l.grBairro gb " +
                "left join l.grLogra gl left join c.grCidade ci left join l.cepTipologia cp " +
                "left join l.cepTitulacao ct where l.liMobilPK.codEmpMbl = :empresa and l.utilizanfeMbl = 'S' " +
                " and c.cnpjCnt = :cnpjCpf";

        TypedQuery<ContribuinteVO> q = em.createQuery(sb, ContribuinteVO.class)
                .setParameter("empresa", 1)
                .setParameter("cnpjCpf", Formatacao.remove_caracteres_cpf_cnpj(cnpjCpf));

        List<ContribuinteVO> contribuinteList = q.getResultList();

        // When no cadastro with the normalized document uses NFS-e, L144 is raised with the
        // document formatted for display.
        if (contribuinteList == null || contribuinteList.isEmpty()) {
            throw new ZalletoExceptionWS("L144", new Object[]{Formatacao.formatarCPFCNPJ(cnpjCpf)});
        }
        // With exactly one cadastro the registration is optional. If it is given it must equal
        // that cadastro's registration, otherwise L145 reports the registration on file.
        // isEmiteNfse is not tested on this path.
        if (contribuinteList.size() == 1) {
            if (inscricaoMunicipal != null && !inscricaoMunicipal.equals(contribuinteList.get(0).getInscricaoMunicipal()))
                throw new ZalletoExceptionWS("L145", new Object[]{contribuinteList.get(0).getInscricaoMunicipal()});

            return contribuinteList.get(0);
        }

        // With two or more cadastros the registration becomes mandatory. Its absence raises N9
        // from the national message set.
        if (inscricaoMunicipal == null)
            throw new ZalletoExceptionWS("N9", null, ValidarDPSBean.NACIONAL);

        ContribuinteVO contribuinteVO = null;
        // Scans for cadastros that have the given registration and isEmiteNfse true. A second
        // match raises L146 and no match raises L148. Example: cadastros A (IM "10"), B (IM "20")
        // and C (IM "20"), of which only B emits. IM "20" returns B, and IM "30" raises L148. If C
        // also emitted, IM "20" would raise L146.
        for (ContribuinteVO contVO : contribuinteList) {

            if (inscricaoMunicipal.equals(contVO.getInscricaoMunicipal()) && contVO.isEmiteNfse()) {

                if (contribuinteVO != null) {

                    throw new ZalletoExceptionWS("L146", new Object[]{Formatacao.formatarCPFCNPJ(cnpjCpf), inscricaoMunicipal});

                }

                contribuinteVO = contVO;

            }

        }
        if (contribuinteVO == null)
            throw new ZalletoExceptionWS("L148", new Object[]{Formatacao.formatarCPFCNPJ(cnpjCpf)});

        return contribuinteVO;

    }

    /**
     * Counts the links of this user that have utilizaissRde 'S' and status AUTORIZADO. The
     * aggregate is converted to int as in the other counts.
     */
    @Override
    public int getQtdeContribuinteAssociados(int codUsr) {
        String queryString = "select count(u.liCadusuarioPK.codUsrRde) from LiCadusuario u where u.liCadusuarioPK.codEmpRde = :empresa and u.liCadusuarioPK.codUsrRde = :codUsr and u.utilizaissRde = :utilizaiss and u.statusRde = :autorizado";
        Query q = em.createQuery(queryString);
        q.setParameter("empresa", 1);
        q.setParameter("codUsr", codUsr);
        q.setParameter("utilizaiss", "S");
        q.setParameter("autorizado", StatusCredenciamento.AUTORIZADO.getId());
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (int) res;
        }
    }

    /**
     * Returns the same links the count above counts, each as a ContribuinteVO holding only the
     * module code and the cadastro key.
     */
    @Override
    public List<ContribuinteVO> getContribuintesAssociadosAoUsuario(int codUsr) {
        StringBuilder sb = new StringBuilder("select new ").append(ContribuinteVO.class.getName());
        sb.append("(u.liCadusuarioPK.codModRde, u.liCadusuarioPK.cadastroRde)");
        sb.append(" from LiCadusuario u");
        sb.append(" where u.liCadusuarioPK.codEmpRde = :empresa");
        sb.append(" and u.liCadusuarioPK.codUsrRde = :codUsr");
        sb.append(" and u.utilizaissRde = :utilizaiss");
        sb.append(" and u.statusRde = :autorizado");

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", 1);
        q.setParameter("codUsr", codUsr);
        q.setParameter("utilizaiss", "S");
        q.setParameter("autorizado", StatusCredenciamento.AUTORIZADO.getId());

        return q.getResultList();
    }

    /**
     * Partial LiMobil for company 1 and the given code, built from eighteen selected columns that
     * are mostly tax-regime flags and their dates. The instance is not managed. It returns null
     * when the cadastro is missing.
     */
    @Override
    public LiMobil queryLiMobilFindByCodMobil(String codMbl) {
        StringBuilder sb = new StringBuilder("select new ");
        sb.append(LiMobil.class.getName());
        sb.append("(l.liMobilPK.codEmpMbl, l.liMobilPK.codMbl, l.codCntMbl, l.exigibilidadeissMbl, l.dataexigibilidadeMbl, l.regimeespecialtribMbl, "
                + "l.dataregimeespecialtribMbl, l.permiterpsMbl, l.tipoissMbl, l.datatipoissMbl, l.optanteSimplesMbl, l.dataopcaoMbl, l.regincentivoMbl, "
                + "l.dataregimeMbl, l.instituicaofinanceiraMbl, l.codTifMbl, l.utilizadeclaprestadorMbl, l.permitealtmunicincidnfseMbl)");
        sb.append(" from LiMobil l");
        sb.append(" where l.liMobilPK.codEmpMbl = :codEmp");
        sb.append(" and l.liMobilPK.codMbl = :codMbl");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("codMbl", codMbl);
        try {
            return (LiMobil) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * Full managed contribuinte for company 1 and the given code. It returns null when the
     * contribuinte is missing.
     */
    @Override
    public GrContribuintes queryGrContribuintesFindByCodCnt(String codCnt) {
        StringBuilder queryString = new StringBuilder();

        queryString.append("select c from GrContribuintes c");
        queryString.append(" where c.grContribuintesPK.codEmpCnt = :codEmp ");
        queryString.append(" and c.grContribuintesPK.codCnt = :codCnt ");
        Query q = em.createQuery(queryString.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("codCnt", codCnt);
        try {
            return (GrContribuintes) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * Pages the cadastros built by getQueryContribuintesUsuario. Non-positive paging values leave
     * offset or limit unset.
     */
    @Override
    public List<ContribuinteVO> getContribuintesUsuario(ContribuinteVO contribuinteVO, int firstResult, int maxResults) {
        Query q = getQueryContribuintesUsuario(Boolean.FALSE, contribuinteVO);
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }
        return q.getResultList();
    }

    /**
     * Count matching the list above, taken in count mode of the same builder.
     */
    @Override
    public int getContribuintesUsuarioCount(ContribuinteVO contribuinteVO) {
        Query q = getQueryContribuintesUsuario(Boolean.TRUE, contribuinteVO);
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.parseInt(res.toString());
        } else {
            return (int) res;
        }
    }

    /**
     * Builds the list or count of cadastros that have an authorized ISS link, in the module
     * carried by the VO. contribuinteVO.getModulo() must not be null, because its id is bound
     * unconditionally further down. In mobiliário mode the rows come from LiMobil and its
     * contribuinte. In any other mode they come from GrContribuintes and exclude contribuintes
     * already covered by an active mobiliário.
     */
    private Query getQueryContribuintesUsuario(boolean contar, ContribuinteVO contribuinteVO) {
        StringBuilder sb = new StringBuilder("select");
        if (!contar) {
            sb.append(" new ").append(ContribuinteVO.class.getName());
            sb.append("(");
            // The projection is picked by module, and each variant must match a ContribuinteVO
            // constructor. The group by further down repeats the same column list.
            sb.append(Modulo.MOBILIARIO.equals(contribuinteVO.getModulo())
                    ? "m.liMobilPK.codEmpMbl, m.liMobilPK.codMbl, m.codCntMbl, m.utilizanfeMbl, m.utilizadeclaprestadorMbl, m.utilizadeclatomadorMbl, m.instituicaofinanceiraMbl, c.nomeCnt, c.cnpjCnt, ci.cdMunicipioCid, m.situacaoMbl"
                    : "c.grContribuintesPK.codEmpCnt, c.grContribuintesPK.codCnt, c.utilizadeclaprestadorCnt, c.utilizadeclatomadorCnt, c.utilizanfeaCnt, c.nomeCnt, c.cnpjCnt, ci.cdMunicipioCid");
            sb.append(")");
        } else {
            // Count mode counts distinct cadastro keys, so the total equals the number of grouped
            // rows that list mode returns.
            sb.append(Modulo.MOBILIARIO.equals(contribuinteVO.getModulo())
                    ? " count(distinct m.liMobilPK.codMbl)"
                    : " count(distinct c.grContribuintesPK.codCnt)");
        }

        if (Modulo.MOBILIARIO.equals(contribuinteVO.getModulo())) {
            sb.append(" from LiMobil m");
            sb.append(" inner join m.grContribuintes c");
            sb.append(" left join c.grCidade ci");
            sb.append(" where m.liMobilPK.codEmpMbl = :empresa");
        } else {
            sb.append(" from GrContribuintes c");
            sb.append(" left join c.grCidade ci");
            sb.append(" where c.grContribuintesPK.codEmpCnt = :empresa");

            // ignora contribuintes que já possuem cadastro mobiliário em situação ativa
            sb.append(" and not exists (select 1 from LiMobil lm");
            sb.append("                 where c.grContribuintesPK.codEmpCnt = lm.liMobilPK.codEmpMbl");
            sb.append("                 and c.grContribuintesPK.codCnt = lm.codCntMbl");
            sb.append("                 and lm.situacaoMbl in (:ativo, :ativoProvisorio, :ativoIrregular, :publico, :processoAlteracao))");
        }

        // The exists clause requires at least one LiCadusuario link for the same company and
        // contribuinte, with utilizaissRde 'S', status AUTORIZADO and the VO's module. The
        // cadastro key it compares is the mobiliário code or, in contribuinte mode, the
        // contribuinte code itself. A non-zero codigoUsuario further limits the clause to that
        // user's links.
        sb.append(" and exists (select 1 from LiCadusuario u");
        sb.append("               where u.liCadusuarioPK.codEmpRde = c.grContribuintesPK.codEmpCnt");
        sb.append("               and u.codCntRde = c.grContribuintesPK.codCnt");
        sb.append("               and u.liCadusuarioPK.cadastroRde = " + (Modulo.MOBILIARIO.equals(contribuinteVO.getModulo()) ? "m.liMobilPK.codMbl" : "c.grContribuintesPK.codCnt"));
        sb.append("               and u.utilizaissRde = :utilizaiss");
        sb.append("               and u.statusRde = :autorizado");
        sb.append("               and u.liCadusuarioPK.codModRde = :modulo");
        if (!Utils.isNullOrZero(contribuinteVO.getCodigoUsuario())) {
            sb.append(" and u.liCadusuarioPK.codUsrRde = :codigoUsuario");
        }
        sb.append(")");

        // The name is a case-insensitive substring match. The CPF/CNPJ must match exactly after
        // normalization.
        if (!Utils.isNullOrEmpty(contribuinteVO.getNome())) {
            sb.append(" and upper(c.nomeCnt) like :nomeCnt");
        }

        if (!Utils.isNullOrEmpty(contribuinteVO.getCpfCnpj())) {
            sb.append(" and c.cnpjCnt = :cnpjCnt");
        }

        // The tax-regime filters apply only in mobiliário mode, and only for VO fields that are
        // not null. The boolean fields are bound as "S" or "N" and the enum fields through
        // getDescricao(), as the binding section below shows.
        if (Modulo.MOBILIARIO.equals(contribuinteVO.getModulo())) {

            if (contribuinteVO.getOptante() != null) {
                sb.append(" and m.optanteSimplesMbl = :optante");
            }
            if (contribuinteVO.getExigibilidade() != null) {
                sb.append(" and m.exigibilidadeissMbl = :exigibilidade");
            }
            if (contribuinteVO.getRegimeEspecialTributacao() != null) {
                sb.append(" and m.regimeespecialtribMbl = :regime");
            }
            if (contribuinteVO.getInstituicaoFinanceira() != null) {
                sb.append(" and m.instituicaofinanceiraMbl = :instituicao");
            }
            if (contribuinteVO.getResponsavelTributario() != null) {
                sb.append(" and c.responsaTriCnt = :responsavel");
            }
            if (contribuinteVO.getTipoISS() != null) {
                sb.append(" and m.tipoissMbl = :tipoIss");
            }
        }

        // group by lists the selected columns one for one, so identical rows collapse. Change both
        // lists together, or the query becomes invalid.
        if (!contar) {
            sb.append(" group by ");
            sb.append(Modulo.MOBILIARIO.equals(contribuinteVO.getModulo())
                    ? "m.liMobilPK.codEmpMbl, m.liMobilPK.codMbl, m.codCntMbl, m.utilizanfeMbl, m.utilizadeclaprestadorMbl, m.utilizadeclatomadorMbl, m.instituicaofinanceiraMbl, c.nomeCnt, c.cnpjCnt, ci.cdMunicipioCid, m.situacaoMbl"
                    : "c.grContribuintesPK.codEmpCnt, c.grContribuintesPK.codCnt, c.utilizadeclaprestadorCnt, c.utilizadeclatomadorCnt, c.utilizanfeaCnt, c.nomeCnt, c.cnpjCnt, ci.cdMunicipioCid");

            sb.append(" order by c.nomeCnt");
        }

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", 1);
        q.setParameter("utilizaiss", "S");
        q.setParameter("autorizado", StatusCredenciamento.AUTORIZADO.getId());
        // The module id is bound for the link subquery. This is where a VO without a module fails.
        q.setParameter("modulo", contribuinteVO.getModulo().getId());

        // The five situation codes are bound only in contribuinte mode, because only the
        // contribuinte query contains the not-exists clause that names them.
        if (Modulo.CONTRIBUINTE.equals(contribuinteVO.getModulo())) {
            q.setParameter("ativo", SituacaoMobiliario.ATIVO.getId());
            q.setParameter("ativoProvisorio", SituacaoMobiliario.ATIVO_PROVISORIO.getId());
            q.setParameter("ativoIrregular", SituacaoMobiliario.ATIVO_IRREGULAR.getId());
            q.setParameter("publico", SituacaoMobiliario.PUBLICO.getId());
            q.setParameter("processoAlteracao", SituacaoMobiliario.PROCESSO_ALTERACAO.getId());
        }

        if (!Utils.isNullOrZero(contribuinteVO.getCodigoUsuario())) {
            q.setParameter("codigoUsuario", contribuinteVO.getCodigoUsuario());
        }

        if (!Utils.isNullOrEmpty(contribuinteVO.getNome())) {
            q.setParameter("nomeCnt", "%".concat(contribuinteVO.getNome().toUpperCase()).concat("%"));
        }

        if (!Utils.isNullOrEmpty(contribuinteVO.getCpfCnpj())) {
            q.setParameter("cnpjCnt", Formatacao.remove_caracteres_cpf_cnpj(contribuinteVO.getCpfCnpj()));
        }

        if (Modulo.MOBILIARIO.equals(contribuinteVO.getModulo())) {

            if (contribuinteVO.getOptante() != null) {
                q.setParameter("optante", contribuinteVO.isOptante() ? "S" : "N");
            }
            if (contribuinteVO.getExigibilidade() != null) {
                q.setParameter("exigibilidade", contribuinteVO.getExigibilidade().getDescricao());
            }
            if (contribuinteVO.getRegimeEspecialTributacao() != null) {
                q.setParameter("regime", contribuinteVO.getRegimeEspecialTributacao().getDescricao());
            }
            if (contribuinteVO.getInstituicaoFinanceira() != null) {
                q.setParameter("instituicao", contribuinteVO.isInstituicaoFinanceira() ? "S" : "N");
            }
            if (contribuinteVO.getResponsavelTributario() != null) {
                q.setParameter("responsavel", contribuinteVO.isResponsavelTributario() ? "S" : "N");
            }
            if (contribuinteVO.getTipoISS() != null) {
                q.setParameter("tipoIss", contribuinteVO.getTipoISS().getDescricao());
            }

        }

        return q;
    }

    /**
     * Finds a link by its full four-part key, but only when utilizaissRde is 'S'. The status is
     * not checked, so a link in any status is returned. It returns null when no link matches.
     */
    @Override
    public LiCadusuario queryLiCadusuarioFindByKey(LiCadusuarioPK chave) {

        StringBuilder queryString = new StringBuilder();
        queryString.append("select u from LiCadusuario u");
        queryString.append(" where u.liCadusuarioPK.codEmpRde = :empresa");
        queryString.append(" and u.liCadusuarioPK.codUsrRde = :codUsr");
        queryString.append(" and u.liCadusuarioPK.codModRde = :codModRde");
        queryString.append(" and u.liCadusuarioPK.cadastroRde = :cadastroRde");
        queryString.append(" and u.utilizaissRde = :utilizaiss");

        Query q = em.createQuery(queryString.toString());
        q.setParameter("empresa", chave.getCodEmpRde());
        q.setParameter("codUsr", chave.getCodUsrRde());
        q.setParameter("codModRde", chave.getCodModRde());
        q.setParameter("cadastroRde", chave.getCadastroRde());
        q.setParameter("utilizaiss", "S");

        try {
            return (LiCadusuario) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * Sub-user search within one cadastro. It joins LiUsuario to LiCadusuario on company and user
     * code, keeps links with utilizaissRde 'S' in any status, and returns the link rows in list
     * mode. A non-zero codUsuarioLogado excludes the calling user. The CPF/CNPJ is matched exactly
     * after normalization and the name as a case-insensitive substring, ordered by user name.
     */
    private Query montarQueryLiCadusuarioFindByUsuario(boolean contar, String nome, String cpfCnpj, Integer codMod, String cadastro, int codUsuarioLogado) {
        StringBuilder queryString = new StringBuilder();
        queryString.append("select");
        if (!contar) {
            queryString.append(" cu");
        } else {
            queryString.append(" count(u.liUsuarioPK.codUsr)");
        }

        queryString.append(" from LiUsuario u, LiCadusuario cu");
        queryString.append(" where cu.liCadusuarioPK.codEmpRde = :codEmp");
        queryString.append(" and cu.liCadusuarioPK.codModRde = :codMod");
        queryString.append(" and cu.liCadusuarioPK.cadastroRde = :cadastro");
        queryString.append(" and cu.liCadusuarioPK.codUsrRde = u.liUsuarioPK.codUsr");
        queryString.append(" and cu.liCadusuarioPK.codEmpRde = u.liUsuarioPK.codEmpUsr");
        queryString.append(" and cu.utilizaissRde = :utilizaiss");

        if (!Utils.isNullOrZero(codUsuarioLogado)) {
            queryString.append(" and u.liUsuarioPK.codUsr <> :pUsuarioLogado ");
        }

        if (!Utils.isNullOrEmpty(cpfCnpj)) {
            queryString.append(" and u.cnpjcpfUsr = :cnpjcpfUsr ");
        }
        if (!Utils.isNullOrEmpty(nome)) {
            queryString.append(" and UPPER(u.nomeUsr) like :nomeUser ");
        }

        if (!contar) {
            queryString.append(" order by u.nomeUsr ");
        }

        Query q = em.createQuery(queryString.toString());

        q.setParameter("codEmp", 1);
        q.setParameter("codMod", codMod);
        q.setParameter("cadastro", cadastro);
        q.setParameter("utilizaiss", "S");

        if (codUsuarioLogado != 0) {
            q.setParameter("pUsuarioLogado", codUsuarioLogado);
        }

        if (!Utils.isNullOrEmpty(cpfCnpj)) {
            q.setParameter("cnpjcpfUsr", Formatacao.remove_caracteres_cpf_cnpj(cpfCnpj));
        }
        if (!Utils.isNullOrEmpty(nome)) {
            q.setParameter("nomeUser", "%".concat(nome.toUpperCase()).concat("%"));
        }

        return q;
    }

    /**
     * Returns the mobiliário code of a contribuinte, or null when it has none. getSingleResult
     * throws NonUniqueResultException if the contribuinte owns more than one mobiliário.
     */
    @Override
    public String queryLiMobilFindCodMblByCodCnt(String codCnt) {
        StringBuilder queryString = new StringBuilder();
        queryString.append("select m.liMobilPK.codMbl from LiMobil m");
        queryString.append(" where m.liMobilPK.codEmpMbl = :codEmp and m.codCntMbl = :codCnt");

        Query q = em.createQuery(queryString.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("codCnt", codCnt);

        try {
            return (String) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * The layout chosen in the cadastro's configuration (company 1); PADRAO when there is no
     * configuration or no valid choice.
     */
    @Override
    public LayoutEmissao getLayoutEmissaoNfse(String cadastro, int modulo) {
        List<Integer> layouts = em.createQuery("select c.layoutEmissaoCca from LiConfiguracadastro c"
                + " where c.liConfiguracadastroPK.codEmpCca = :codEmp and c.liConfiguracadastroPK.codModCca = :codMod"
                + " and c.liConfiguracadastroPK.cadastroCca = :cadastro", Integer.class)
                .setParameter("codEmp", 1)
                .setParameter("codMod", modulo)
                .setParameter("cadastro", cadastro)
                .getResultList();
        // If several configuration rows match, only the first returned row is read.
        LayoutEmissao layout = layouts.isEmpty() || layouts.get(0) == null ? null : LayoutEmissao.get(layouts.get(0));
        return layout != null ? layout : LayoutEmissao.PADRAO;
    }

    /**
     * Latest access of a user. codUsr is the text form stored by registrarAcesso. Descending order
     * with setMaxResults(1) fetches only the newest date, and null means no access has been
     * recorded.
     */
    @Override
    public Date getUltimoAcesso(String codUsr) {
        StringBuilder SB = new StringBuilder();
        SB.append("select u.dtaAcessoUsr from LiAcessosWeb u");
        SB.append(" where u.liAcessosWebPK.codEmpUsr = :codEmp");
        SB.append(" and u.codUsr = :codUsr");
        SB.append(" order by u.dtaAcessoUsr desc");

        Query q = em.createQuery(SB.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("codUsr", codUsr);

        q.setMaxResults(1);
        List<Date> acessos = q.getResultList();

        if (acessos.isEmpty()) {
            return null;
        } else {
            return acessos.get(0);
        }
    }

    /**
     * Same join and filters as the LiCadusuario builder above, with two differences: links must
     * also be AUTORIZADO, and list mode returns the LiUsuario entities instead of the links. The
     * count counts user codes over the joined rows.
     */
    private Query montarQueryLiUsuarioFindByUsuario(boolean contar, String nome,
            String cpfCnpj,
            Integer codMod,
            String cadastro,
            int codUsuarioLogado) {
        StringBuilder queryString = new StringBuilder();
        queryString.append("select");
        if (!contar) {
            queryString.append(" u");
        } else {
            queryString.append(" count(u.liUsuarioPK.codUsr)");
        }

        queryString.append(" from LiUsuario u, LiCadusuario cu");
        queryString.append(" where cu.liCadusuarioPK.codEmpRde = :codEmp");
        queryString.append(" and cu.liCadusuarioPK.codModRde = :codMod");
        queryString.append(" and cu.liCadusuarioPK.cadastroRde = :cadastro");
        queryString.append(" and cu.liCadusuarioPK.codUsrRde = u.liUsuarioPK.codUsr");
        queryString.append(" and cu.liCadusuarioPK.codEmpRde = u.liUsuarioPK.codEmpUsr");
        queryString.append(" and cu.utilizaissRde = :utilizaiss");
        queryString.append(" and cu.statusRde = :autorizado");

        if (!Utils.isNullOrZero(codUsuarioLogado)) {
            queryString.append(" and u.liUsuarioPK.codUsr <> :pUsuarioLogado ");
        }

        if (!Utils.isNullOrEmpty(cpfCnpj)) {
            queryString.append(" and u.cnpjcpfUsr = :cnpjcpfUsr ");
        }
        if (!Utils.isNullOrEmpty(nome)) {
            queryString.append(" and UPPER(u.nomeUsr) like :nomeUser ");
        }

        if (!contar) {
            queryString.append(" order by u.nomeUsr ");
        }

        Query q = em.createQuery(queryString.toString());

        q.setParameter("codEmp", 1);
        q.setParameter("codMod", codMod);
        q.setParameter("cadastro", cadastro);
        q.setParameter("utilizaiss", "S");
        q.setParameter("autorizado", StatusCredenciamento.AUTORIZADO.getId());

        if (codUsuarioLogado != 0) {
            q.setParameter("pUsuarioLogado", codUsuarioLogado);
        }

        if (!Utils.isNullOrEmpty(cpfCnpj)) {
            q.setParameter("cnpjcpfUsr", Formatacao.remove_caracteres_cpf_cnpj(cpfCnpj));
        }
        if (!Utils.isNullOrEmpty(nome)) {
            q.setParameter("nomeUser", "%".concat(nome.toUpperCase()).concat("%"));
        }
        return q;
    }

    /**
     * Pages the links returned by the any-status builder. Non-positive paging values leave offset
     * or limit unset.
     */
    @Override
    public List<LiCadusuario> queryLiCadusuarioFindSubusuarios(String nome, String cpfCnpj, Integer codMod, String cadastro, int codUsuarioLogado, int firstResult, int maxResults) {
        Query q = montarQueryLiCadusuarioFindByUsuario(Boolean.FALSE, nome, cpfCnpj, codMod, cadastro, codUsuarioLogado);

        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }

        return q.getResultList();

    }

    /**
     * Count for the same any-status link search.
     */
    @Override
    public int queryLiCadusuarioFindUsuarioRowCount(String nome, String cpfCnpj, Integer codMod, String cadastro, int codUsuarioLogado) {
        Query q = montarQueryLiCadusuarioFindByUsuario(Boolean.TRUE, nome, cpfCnpj, codMod, cadastro, codUsuarioLogado);
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (int) res;
        }
    }

    /**
     * Pages the authorized sub-users of the cadastro, excluding the calling user when its code is
     * non-zero.
     */
    @Override
    public List<LiUsuario> queryLiUsuarioFindSubusuarios(String nome, String cpfCnpj, Integer codMod, String cadastro, int codUsuarioLogado, int firstResult, int maxResults) {
        Query q = montarQueryLiUsuarioFindByUsuario(Boolean.FALSE, nome, cpfCnpj, codMod, cadastro, codUsuarioLogado);

        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }

        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }

        return q.getResultList();

    }

    /**
     * Count for the authorized sub-user search, converted as in the other counts.
     */
    @Override
    public int queryLiUsuarioFindUsuarioRowCount(String nome, String cpfCnpj, Integer codMod, String cadastro, int codUsuarioLogado) {
        Query q = montarQueryLiUsuarioFindByUsuario(Boolean.TRUE, nome, cpfCnpj, codMod, cadastro, codUsuarioLogado);
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (int) res;
        }
    }

    /**
     * Self-credentialing request without a cadastro. It creates the user with status SOLICITADO,
     * then one LiUsuariocadcnae per chosen CNAE and one LiUsuariocadativ per chosen municipal
     * activity, all marked as not released. The user goes in first because its new code is part of
     * every child key.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void salvarSolicitacaoCredenciamentoAvulso(SolicitacaoCredenciamentoProprio solicitacaoCredenciamentoProprio) throws ZalletoException {
        LiUsuario liUsuario = LiUsuario.criarNovoUsuario(solicitacaoCredenciamentoProprio);
        liUsuario = inserirLiUsuario(liUsuario, StatusCredenciamento.SOLICITADO);

        for (LiCnae liCnae : solicitacaoCredenciamentoProprio.getListaAtividadesCnae()) {
            inserirLiUsuariocadcnae(liCnae, liUsuario);
        }

        for (LiAtivdesdo liAtivdesdo : solicitacaoCredenciamentoProprio.getListaAtividadeMunicipal()) {
            inserirLiUsuariocadativ(liAtivdesdo, liUsuario);
        }

    }

    /**
     * Credentialing request for existing mobiliário cadastros. It creates a SOLICITADO user and
     * then a not-released LiUsuarioitens for each requested link, keyed by the new user code.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void salvarSolicitacaoCredenciamentoMobil(SolicitacaoCredenciamentoMobiliario solicitacaoCredenciamentoGeral) throws ZalletoException {
        LiUsuario liUsuario = LiUsuario.criarNovoUsuario(solicitacaoCredenciamentoGeral);
        liUsuario = inserirLiUsuario(liUsuario, StatusCredenciamento.SOLICITADO);

        for (LiUsuarioitens item : solicitacaoCredenciamentoGeral.getListaVinculoUsuarioMobiliario()) {
            inserirLiUsuarioitens(item, liUsuario);
        }
    }

    /**
     * Credentialing request for one mobiliário. A user who already has the document is reused: the
     * fresh object only receives the existing code and is not saved. Otherwise inserirLiUsuario
     * writes the new user and puts the new key on the same object, so getLiUsuarioPK yields a code
     * on both paths.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void salvarSolicitacaoCredenciamentoConvencional(SolicitacaoCredenciamento solicitacaoCredenciamento, LiMobil liMobil) throws ZalletoException {

        LiUsuario liUsuario = LiUsuario.criarNovoUsuario(solicitacaoCredenciamento);

        LiUsuario liUsuarioBase = queryLiUsuarioFindByCpfCnpjWS(solicitacaoCredenciamento.getIdentificacao().getCnpjCpf());

        if (liUsuarioBase == null) {
            inserirLiUsuario(liUsuario, StatusCredenciamento.SOLICITADO);
        } else {
            liUsuario.getLiUsuarioPK().setCodUsr(liUsuarioBase.getLiUsuarioPK().getCodUsr());
        }

        // An existing request for this user and mobiliário is never duplicated. When none exists,
        // a not-released link is created. When one exists, analisarSolicitacao throws.
        LiUsuarioitens liUsuarioitens = getSolicitacaoAcessoPorPK(new LiUsuarioitensPK(1,
                liUsuario.getLiUsuarioPK().getCodUsr(),
                liMobil.getLiMobilPK().getCodMbl()));
        if (liUsuarioitens == null) {
            LiUsuarioitens novaSolicitacao = new LiUsuarioitens();
            novaSolicitacao.setLiUsuarioitensPK(new LiUsuarioitensPK());
            novaSolicitacao.getLiUsuarioitensPK().setCodMblUit(liMobil.getLiMobilPK().getCodMbl());
            novaSolicitacao.setLiMobil(liMobil);
            inserirLiUsuarioitens(novaSolicitacao, liUsuario);
        } else {
            analisarSolicitacao(liUsuarioitens);
        }
    }

    /**
     * Always throws. liberadoUit "N" gives the pending-request message, and any other value, null
     * included, gives the already-exists message.
     */
    private void analisarSolicitacao(LiUsuarioitens liUsuarioitens) throws ZalletoException {
        if ("N".equals(liUsuarioitens.getLiberadoUit())) {
            throw new ZalletoException("credenciamento.mobiliario.existente.pendente");
        } else {
            throw new ZalletoException("credenciamento.mobiliario.existente");
        }
    }

    /**
     * Tomador self-registration. It refuses a document that already belongs to a user, finds or
     * creates the contribuinte, authorizes the user straight away, and creates a tomador record if
     * none exists. The contribuinte step comes before authorization because its code becomes the
     * cadastro key of the link.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void salvarSolicitacaoCredenciamentoTomador(SolicitacaoCredenciamentoSimples solicitacaoCredenciamentoSimples) throws ZalletoException {
        if (queryLiUsuarioFindByCpfCnpjWS(solicitacaoCredenciamentoSimples.getIdentificacao().getCnpjCpf()) != null) {
            throw new ZalletoException("tomador.usuario.existente");
        }

        String codCnt = ejbContribuintes.getCodCntFindByCnpjCpf(solicitacaoCredenciamentoSimples.getIdentificacao().getCnpjCpf());
        LiUsuario liUsuario = LiUsuario.criarNovoUsuario(solicitacaoCredenciamentoSimples);

        // A new contribuinte is saved with the mask from the request, and its generated code
        // replaces the empty one.
        if (Utils.isNullOrEmpty(codCnt)) {
            GrContribuintes grcon = ejbContribuintes.salvar(GrContribuintes.novoContribuinteTomador(liUsuario)
                    , solicitacaoCredenciamentoSimples.getMascaraContribuinte());
            codCnt = grcon.getGrContribuintesPK().getCodCnt();
        }else if(ejbMobililario.confirmarCadastroMobilPorCodigoCnt(codCnt)){
            ejbMobililario.atualizaDecTomadorMobil(1, codCnt);
        }
        autorizarUsuarioTomador(liUsuario, codCnt);

        // The tomador record is created only when the count for the user's document is zero, so an
        // existing tomador is left untouched.
        if (ejbTomadores.buscarTotalTomadorCnpjCpf(liUsuario.getCnpjcpfUsr()) == 0l) {
            ejbTomadores.salvarTomador(GrTomador.novoContribuinteTomador(liUsuario));
        }

    }

    /**
     * Saves the user as AUTORIZADO with the authorization date set, links it to the contribuinte
     * and grants the fixed tomador options.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void autorizarUsuarioTomador(LiUsuario liUsuario, String codigoContribuinte) throws ZalletoException {
        liUsuario.setDataautorizaUsr(new Date());
        liUsuario = inserirLiUsuario(liUsuario, StatusCredenciamento.AUTORIZADO);
        // The contribuinte code serves as both the cadastro key and codCntRde under the
        // CONTRIBUINTE module. The contribuinte-mode queries compare cadastroRde against the same
        // code.
        inserirLiCadusuario(Modulo.CONTRIBUINTE.getId(), codigoContribuinte, codigoContribuinte, liUsuario.getLiUsuarioPK().getCodUsr());
        inserirRolesTomador(liUsuario.getLiUsuarioPK().getCodUsr(), codigoContribuinte);
    }

    /**
     * Links a user to a cadastro with the given permissions, creating the user first when it has
     * no code yet. The returned instance, not the argument, is the one that carries the saved
     * state.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public LiUsuario vincularUsuario(LiUsuario liUsuario, String codCnt, String cadastro, int codMod, List<LiOpcaosistema> permissoes) throws ZalletoException {
        LiUsuario usuario = liUsuario;

        // A user whose code is null or zero is new. It becomes AUTORIZADO with a random
        // six-character upper-case password passed through Utils.cifrarDescifrar, and receives a
        // fresh key. senhaPadraoUsr "S" marks that generated password, and confirmarAlterarSenha
        // later sets it back to "N".
        if (Utils.isNullOrZero(liUsuario.getLiUsuarioPK().getCodUsr())) {
            liUsuario.setStatusUsr(StatusCredenciamento.AUTORIZADO.getId());
            liUsuario.setSenhaPadraoUsr("S");
            liUsuario.setSenhaUsr(Utils.cifrarDescifrar(new RandomString(6).nextString().toUpperCase()));
            liUsuario.setLiUsuarioPK(new LiUsuarioPK(1, getNovaChaveTabelaAsInteger(LiUsuario.class)));
        }

        usuario = manterEntidadeGenerica(liUsuario);

        // The link and the permissions must use the code of the saved instance, because for a new
        // user that code was assigned only just above.
        inserirLiCadusuario(codMod, cadastro, codCnt, usuario.getLiUsuarioPK().getCodUsr());

        inserirPermissoesUsuario(codMod, cadastro, usuario.getLiUsuarioPK().getCodUsr(), permissoes);

        return usuario;
    }

    /**
     * Replaces the user's permissions for one cadastro and module with exactly the given list.
     * Existing options missing from the list are deleted, and each listed option is then saved
     * with pemiteCos "S", including those that were already present.
     */
    private void inserirPermissoesUsuario(int codMod, String cadastro, int codUsr, List<LiOpcaosistema> permissoes) {
        List<LiCadopcaosistema> permissoesExistentes = ejbOpcaoSistema.queryLiCadopcaosistemaFindOpcoesUsuario(codUsr, cadastro, codMod);

        if (!permissoesExistentes.isEmpty()) {
            for (LiCadopcaosistema permissaoUsu : permissoesExistentes) {
                // contains relies on the equals of LiOpcaosistema to recognise an option that is
                // still requested.
                if (!permissoes.contains(permissaoUsu.getLiOpcaosistema())) {
                    // em.remove accepts only managed instances, and the rows come from another
                    // bean, so each one is merged into this context before it is removed.
                    permissaoUsu = em.merge(permissaoUsu);
                    em.remove(permissaoUsu);
                }
            }
        }

        for (LiOpcaosistema opcao : permissoes) {
            LiCadopcaosistema liCadopcaosistema = new LiCadopcaosistema();
            liCadopcaosistema.setLiCadopcaosistemaPK(new LiCadopcaosistemaPK());
            liCadopcaosistema.getLiCadopcaosistemaPK().setCodEmpCos(1);
            liCadopcaosistema.getLiCadopcaosistemaPK().setCodUsrCos(codUsr);
            liCadopcaosistema.getLiCadopcaosistemaPK().setCadastroCos(cadastro);
            liCadopcaosistema.getLiCadopcaosistemaPK().setCodModCos(codMod);
            liCadopcaosistema.getLiCadopcaosistemaPK().setCodOpsCos(opcao.getLiOpcaosistemaPK().getCodOps());
            liCadopcaosistema.setPemiteCos("S");
            manterEntidadeGenerica(liCadopcaosistema);

        }
    }

    /**
     * merge works as an insert or an overwrite. Linking again to the same user, module and
     * cadastro resets the status to AUTORIZADO and replaces codCntRde. flush sends the SQL at
     * once, so key or constraint errors surface inside this call.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private void inserirLiCadusuario(int codMod, String cadastro, String codCnt, int codUsr) {
        LiCadusuario liCadusuario = new LiCadusuario(1, codUsr, codMod, cadastro);
        liCadusuario.setCodCntRde(codCnt);
        liCadusuario.setStatusRde(StatusCredenciamento.AUTORIZADO.getId());
        em.merge(liCadusuario);
        em.flush();
    }

    /**
     * Always assigns a new key from getNovaChaveTabelaAsInteger, overwriting any key the object
     * had, and sets the inclusion and request dates, the given status and senhaPadraoUsr "N".
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private LiUsuario inserirLiUsuario(LiUsuario usuario, StatusCredenciamento status) throws ZalletoException {
        usuario.setLiUsuarioPK(new LiUsuarioPK(1, getNovaChaveTabelaAsInteger(LiUsuario.class)));
        usuario.setDtaIncUsr(new Date());
        usuario.setDatasolicitaUsr(new Date());
        usuario.setStatusUsr(status.getId());
        usuario.setSenhaPadraoUsr("N");
        // The password held on the object is passed through Utils.cifrarDescifrar before it is
        // stored. vincularUsuario and confirmarAlterarSenha use the same call.
        usuario.setSenhaUsr(Utils.cifrarDescifrar(usuario.getSenhaUsr()));

        // merge returns a managed copy, which is discarded. The method returns the caller's own
        // detached object, now carrying the new key, so later changes to it are not written unless
        // it is saved again.
        em.merge(usuario);
        em.flush();
        return usuario;
    }

    /**
     * Requested CNAE for a new user, keyed by company 1, user code and CNAE code. principalUcn
     * records whether the CNAE was chosen as the main activity, and liberadoUcn "N" leaves it
     * awaiting release.
     */
    private LiUsuariocadcnae inserirLiUsuariocadcnae(LiCnae liCnae, LiUsuario liUsuario) {
        LiUsuariocadcnae atividadesUsuario = new LiUsuariocadcnae();
        atividadesUsuario.setLiUsuariocadcnaePK(new LiUsuariocadcnaePK(1, liUsuario.getLiUsuarioPK().getCodUsr(), liCnae.getLiCnaePK().getCodCna()));
        atividadesUsuario.setDtaIncUcn(new Date());
        atividadesUsuario.setPrincipalUcn(liCnae.isAtividadeCnaePrincipal() ? "S" : "N");
        atividadesUsuario.setLiberadoUcn("N");

        return manterEntidadeGenerica(atividadesUsuario);
    }

    /**
     * Requested municipal activity, keyed by company, activity, split and user. It also stores the
     * law code of the split and starts as not released.
     */
    private LiUsuariocadativ inserirLiUsuariocadativ(LiAtivdesdo liAtivdesdo, LiUsuario liUsuario) {
        LiUsuariocadativ atividadesMunUsuario = new LiUsuariocadativ();
        atividadesMunUsuario.setLiUsuariocadativPK(new LiUsuariocadativPK());
        atividadesMunUsuario.getLiUsuariocadativPK().setCodEmpUca(1);
        atividadesMunUsuario.getLiUsuariocadativPK().setCodAtvUca(liAtivdesdo.getLiAtivdesdoPK().getCodAtvAtd());
        atividadesMunUsuario.getLiUsuariocadativPK().setCodAtdUca(liAtivdesdo.getLiAtivdesdoPK().getCodAtd());
        atividadesMunUsuario.getLiUsuariocadativPK().setCodUsrUca(liUsuario.getLiUsuarioPK().getCodUsr());

        atividadesMunUsuario.setCodLeiUca(liAtivdesdo.getCodleiAtd());
        atividadesMunUsuario.setDtaIncUca(new Date());
        atividadesMunUsuario.setLiberadoUca("N");

        return manterEntidadeGenerica(atividadesMunUsuario);
    }

    /**
     * Completes a user–mobiliário link the caller has prepared. The caller must already have
     * placed the mobiliário code in its key, and this method adds company 1 and the user code,
     * then saves it as not released.
     */
    private LiUsuarioitens inserirLiUsuarioitens(LiUsuarioitens liUsuarioitens, LiUsuario liUsuario) {
        liUsuarioitens.getLiUsuarioitensPK().setCodEmpUit(1);
        liUsuarioitens.getLiUsuarioitensPK().setCodUsrUit(liUsuario.getLiUsuarioPK().getCodUsr());
        liUsuarioitens.getLiUsuarioitensPK().setCodMblUit(liUsuarioitens.getLiUsuarioitensPK().getCodMblUit());
        liUsuarioitens.setDtaIncUit(new Date());
        liUsuarioitens.setLiberadoUit("N");
        return manterEntidadeGenerica(liUsuarioitens);
    }

    /**
     * Grants a tomador user a fixed set of twenty-one option codes under the CONTRIBUINTE module
     * for its contribuinte, each with permission "S". persist is used instead of merge, so a row
     * already present for the same key raises an error on persist or at flush.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private void inserirRolesTomador(int codigoUsuario, String codigoContribuinte) {
        LiCadopcaosistema liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 15, "S");
        em.persist(liCadopcaosistema);
        liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 47, "S");
        em.persist(liCadopcaosistema);
        liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 48, "S");
        em.persist(liCadopcaosistema);
        liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 49, "S");
        em.persist(liCadopcaosistema);
        liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 50, "S");
        em.persist(liCadopcaosistema);
        liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 51, "S");
        em.persist(liCadopcaosistema);
        liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 53, "S");
        em.persist(liCadopcaosistema);
        liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 56, "S");
        em.persist(liCadopcaosistema);
        liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 57, "S");
        em.persist(liCadopcaosistema);
        liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 59, "S");
        em.persist(liCadopcaosistema);
        liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 77, "S");
        em.persist(liCadopcaosistema);
        liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 17, "S");
        em.persist(liCadopcaosistema);
        liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 18, "S");
        em.persist(liCadopcaosistema);
        liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 20, "S");
        em.persist(liCadopcaosistema);
        liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 21, "S");
        em.persist(liCadopcaosistema);
        liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 22, "S");
        em.persist(liCadopcaosistema);
        liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 23, "S");
        em.persist(liCadopcaosistema);
        liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 5, "S");
        em.persist(liCadopcaosistema);
        liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 6, "S");
        em.persist(liCadopcaosistema);
        liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 24, "S");
        em.persist(liCadopcaosistema);
        liCadopcaosistema = new LiCadopcaosistema(1, codigoContribuinte, Modulo.CONTRIBUINTE.getId(), codigoUsuario, 26, "S");
        em.persist(liCadopcaosistema);
    }

    /**
     * Finds an active web back-office user by login: usuwebUsr must be 'S' and ativoUsr "Ativado".
     * The login is bound unchanged against upper(loginUsr), so only an upper-case argument can
     * match. It returns null when no user matches.
     */
    @Override
    public SeUsuario querySeUsuarioFindByCpfCnpj(String login) {
        StringBuilder sb = new StringBuilder("select u ");
        sb.append(" from SeUsuario u");
        sb.append(" where u.seUsuarioPK.codEmpUsr = :codEmp");
        sb.append(" and u.usuwebUsr = 'S'");
        sb.append(" and u.ativoUsr = :ativo");
        sb.append(" and upper(u.loginUsr) = :login");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("login", login);
        q.setParameter("ativo", "Ativado");
        SeUsuario seUsuario;

        try {
            seUsuario = (SeUsuario) q.getSingleResult();
        } catch (NoResultException e) {
            seUsuario = null;
        }

        return seUsuario;
    }

    /**
     * Returns only the name of a company-1 user, or null when the code does not exist.
     */
    @Override
    public String queryNomeUsuarioFindByCodUsr(int codUsr) {
        try {
            return (String) em.createQuery("select u.nomeUsr from LiUsuario u where u.liUsuarioPK.codEmpUsr = :codEmp and u.liUsuarioPK.codUsr = :codUsr")
                    .setParameter("codEmp", 1)
                    .setParameter("codUsr", codUsr)
                    .getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * Appends one row to the access log under a new key, with the current time and the remote IP.
     * admUsr is "S" for an administrator and null otherwise, and getUltimoAcesso reads these rows
     * back.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void registrarAcesso(String codUsuario, String ipRemoto, boolean isAdmin) throws ZalletoException {
        LiAcessosWeb acesso = new LiAcessosWeb(getNovaChaveTabelaAsInteger(LiAcessosWeb.class), 1);
        acesso.setAdmUsr(isAdmin ? "S" : null);
        acesso.setCodUsr(codUsuario);
        acesso.setDtaAcessoUsr(new Date());
        acesso.setIpUsr(ipRemoto);

        em.persist(acesso);
    }

    /**
     * Password reminder. It loads four fields of the user with this document, using the company
     * code of the given empresa instead of the fixed 1, and checks them before sending. A missing
     * user, a missing e-mail and an invalid e-mail each raise their own message key.
     * getSingleResult throws NonUniqueResultException when two users share the document.
     */
    @Override
    public void enviarSenha(GrConfEmail confEmail, GrCadEmpresa empresa, GrConfissweb grConfissweb, String cpfCnpj, String contextPath) throws ZalletoException {
        Query q = em.createQuery("select new br.com.zalleto.issweb.persistence.LiUsuario(u.senhaUsr, u.emailUsr, u.nomeUsr, u.cnpjcpfUsr)"
                + " from LiUsuario u where u.liUsuarioPK.codEmpUsr = :codEmp and u.cnpjcpfUsr = :cpfCnpj");

        q.setParameter("codEmp", empresa.getCodEmp());
        q.setParameter("cpfCnpj", Formatacao.remove_caracteres_cpf_cnpj(cpfCnpj));

        LiUsuario usuario;
        try {
            usuario = (LiUsuario) q.getSingleResult();
        } catch (NoResultException e) {
            throw new ZalletoException("esqueciSenha.msg.naoEncontrado");
        }

        if (Utils.isNullOrEmpty(usuario.getEmailUsr())) {
            throw new ZalletoException("esqueciSenha.msg.usuarioSemEmail");
        }
        if (!Utils.isEmailValido(usuario.getEmailUsr())) {
            throw new ZalletoException("credenciamento.email.invalido");
        }

        ejbComunicacao.enviarEmailUsuario(confEmail, empresa, grConfissweb, usuario, contextPath);
    }

    /**
     * A bulk update stores the new password through Utils.cifrarDescifrar, clears the
     * default-password flag, and records "ISSWEB" and CURRENT_DATE as the change. It bypasses the
     * persistence context, so LiUsuario instances already loaded keep their old values. An unknown
     * code updates zero rows without error.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void confirmarAlterarSenha(int codigoUsuario, String senha) {
        Query q = em.createQuery("update LiUsuario u set u.senhaUsr = :senha, u.senhaPadraoUsr = :senhaPadrao,"
                + " u.loginAltUsr = :usuarioLogado, u.dtaAltUsr = CURRENT_DATE WHERE u.liUsuarioPK.codEmpUsr = :empresa"
                + " and u.liUsuarioPK.codUsr = :usuario");

        q.setParameter("senha", Utils.cifrarDescifrar(senha));
        q.setParameter("senhaPadrao", "N");
        q.setParameter("usuarioLogado", "ISSWEB");
        q.setParameter("empresa", 1);
        q.setParameter("usuario", codigoUsuario);
        q.executeUpdate();

    }

    /**
     * Full managed user for the given key. Unlike most lookups here, the company comes from the
     * key. It returns null when the user is missing.
     */
    @Override
    public LiUsuario getUsuarioFindByPk(LiUsuarioPK liUsuarioPK) {
        try {
            return em.createQuery("select u from LiUsuario u where u.liUsuarioPK.codEmpUsr = :empresa and u.liUsuarioPK.codUsr = :usuario", LiUsuario.class)
                    .setParameter("empresa", liUsuarioPK.getCodEmpUsr())
                    .setParameter("usuario", liUsuarioPK.getCodUsr())
                    .getSingleResult();
        } catch (NoResultException e) {
            return null;
        }

    }

    /**
     * Grants a note's taker access after the note is issued. When no user has the note's CPF/CNPJ,
     * a tomador user is created and linked to codCnt under the CONTRIBUINTE module, and modulo and
     * cadastro are not used. When a user exists, it is linked to the given module and cadastro.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void autorizarUsuarioTomadorContribuinte(LiNotafiscal liNotafiscal, Modulo modulo, String cadastro, String codCnt) throws ZalletoException {
        LiUsuario liUsuario = queryLiUsuarioFindByCpfCnpjWS(liNotafiscal.getCpfCnpjNfs());
        if (liUsuario == null) {
            autorizarUsuarioTomador(LiUsuario.novoUsuarioTomador(liNotafiscal), codCnt);
        } else {
            inserirLiCadusuario(modulo.getId(), cadastro, codCnt, liUsuario.getLiUsuarioPK().getCodUsr());
        }
    }

    /**
     * True when any company-1 link names this contribuinte, whatever its status or utilizaissRde.
     * The count is converted as in the other counts before the comparison with zero.
     */
    @Override
    public boolean contribuinteCredenciado(String codCnt) {
        Object res = em.createQuery("select count(c.liCadusuarioPK.codEmpRde) from LiCadusuario c where c.liCadusuarioPK.codEmpRde = :empresa and c.codCntRde = :codContribuinte")
                .setParameter("empresa", 1)
                .setParameter("codContribuinte", codCnt)
                .getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString()) > 0;
        } else {
            return (int) res > 0;
        }
    }

}
