/*
 * Manages a taxpayer's invoice settings: one configuration record, the frequently used invoice
 * items, the standard note texts, the logo, and a lookup of activity values per fiscal year. The
 * taxpayer is identified by module id and registration from a ContribuinteVO. The class default is
 * NOT_SUPPORTED, so the list queries run without a transaction, while every write method opts into
 * REQUIRED. getLiConfiguraCadastro creates and saves a default record through salvar when none
 * exists, so callers always get a configuration back. New item and text keys are computed as the
 * current maximum plus one before each insert.
 */
package br.com.zalleto.issweb.business.cargatributaria;

import br.com.zalleto.issweb.persistence.LiAtivdesdoPK;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiItensnotasmaisusados;
import br.com.zalleto.issweb.persistence.LiTextopadraonota;
import br.com.zalleto.issweb.persistence.LiValoratividade;
import br.com.zalleto.issweb.vo.ContribuinteVO;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

/**
 * Stateless bean; its only state is the container-injected EntityManager for the ISS_Web unit.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanConfigurar {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Get-or-create: a missing row raises NoResultException, which is turned into null so a
     * default can be built and persisted in the same transaction.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public LiConfiguracadastro getLiConfiguraCadastro(ContribuinteVO contribuinteVO) {
        StringBuilder sb = new StringBuilder("select c from LiConfiguracadastro c");
        sb.append(" where c.liConfiguracadastroPK.codEmpCca = :codEmp");
        sb.append(" and c.liConfiguracadastroPK.codModCca = :codMod");
        sb.append(" and c.liConfiguracadastroPK.cadastroCca = :cadastro");

        TypedQuery<LiConfiguracadastro> q = em.createQuery(sb.toString(), LiConfiguracadastro.class);
        // The company key is bound to the literal 1 here and in every other query that does not
        // take it from an entity key.
        q.setParameter("codEmp", 1);
        q.setParameter("codMod", contribuinteVO.getModulo().getId());
        q.setParameter("cadastro", contribuinteVO.getCadastro());

        LiConfiguracadastro liConfiguracadastro;

        try {
            liConfiguracadastro = q.getSingleResult();
        } catch (NoResultException e) {
            liConfiguracadastro = null;
        }

        if (liConfiguracadastro == null) {
            liConfiguracadastro = LiConfiguracadastro.novoConfiguracadastro(contribuinteVO.getModulo().getId(),
                    contribuinteVO.getCadastro());
            // Saves through salvar so the new record also gets the derived activity codes and flag
            // rules, and returns this unmanaged instance rather than merge's managed copy.
            salvar(liConfiguracadastro);
        }

        return liConfiguracadastro;
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void salvar(LiConfiguracadastro liConfiguracadastro) {

        // The flat activity and breakdown columns are copied from the linked LiAtivdesdo's key so
        // they stay in step with the association; with no association both are cleared.
        if (liConfiguracadastro.getLiAtivdesdo() != null) {
            liConfiguracadastro.setCodAtvCca(liConfiguracadastro.getLiAtivdesdo().getLiAtivdesdoPK().getCodAtvAtd());
            liConfiguracadastro.setCodAtdCca(liConfiguracadastro.getLiAtivdesdo().getLiAtivdesdoPK().getCodAtd());
        } else {
            liConfiguracadastro.setCodAtvCca(null);
            liConfiguracadastro.setCodAtdCca(null);
        }

        // If municipal incidence changes are not allowed, the rate-change permission is forced
        // off, so the flag never stays "S" without its prerequisite.
        if (!liConfiguracadastro.getPermiteAltIncidMunic() && liConfiguracadastro.isPermitirAltAliqIncidChecked()) {
            liConfiguracadastro.setPermitirAltAliqIncid("N");
        }

        em.merge(liConfiguracadastro);
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void adicionarItem(String descricaoItem, ContribuinteVO contribuinteVO) {
        LiItensnotasmaisusados liItensnotasmaisusados = LiItensnotasmaisusados.criar(contribuinteVO.getModulo().getId(),
                contribuinteVO.getCadastro(), getLastIDItem());
        liItensnotasmaisusados.setDescricaoImu(descricaoItem);
        liItensnotasmaisusados.setCodCntImu(contribuinteVO.getCodigoContribuinte());

        em.persist(liItensnotasmaisusados);
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void removerItem(LiItensnotasmaisusados liItensnotasmaisusados) {
        if (liItensnotasmaisusados != null) {
            liItensnotasmaisusados = em.getReference(LiItensnotasmaisusados.class,
                    liItensnotasmaisusados.getLiItensnotasmaisusadosPK());

            if (liItensnotasmaisusados != null) {
                em.remove(liItensnotasmaisusados);
            }
        }
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void adicionarObs(String descricaoTexto, boolean padrao, ContribuinteVO contribuinteVO) {
        LiTextopadraonota liTextopadraonota = LiTextopadraonota.criar(contribuinteVO.getModulo().getId(),
                contribuinteVO.getCadastro(), getLastIDTexto(contribuinteVO.getModulo().getId(),
                        contribuinteVO.getCadastro()));
        liTextopadraonota.setCodCntTpn(contribuinteVO.getCodigoContribuinte());
        liTextopadraonota.setPadrao(padrao ? "S" : "N");
        liTextopadraonota.setTextoTpn(descricaoTexto);

        em.persist(liTextopadraonota);
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void removerObs(LiTextopadraonota liTextopadraonota) {
        if (liTextopadraonota != null) {
            liTextopadraonota = em.getReference(LiTextopadraonota.class, liTextopadraonota.getLiTextopadraonotaPK());

            if (liTextopadraonota != null) {
                em.remove(liTextopadraonota);
            }
        }
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void atualizarLogotipo(LiConfiguracadastro liConfiguracadastro) {
        StringBuilder sb = new StringBuilder("update LiConfiguracadastro");
        sb.append(" c set c.logoCca = :logotipo");
        sb.append(", c.dtaAltCca = CURRENT_DATE");
        sb.append(", c.loginAltCca = :login");
        sb.append(", c.nomearqCca = :nomeLogo");
        sb.append(" where c.liConfiguracadastroPK.codEmpCca = :empresa");
        sb.append(" and c.liConfiguracadastroPK.codModCca = :modulo");
        sb.append(" and c.liConfiguracadastroPK.cadastroCca = :cadastro");

        Query q = em.createQuery(sb.toString());

        q.setParameter("empresa", liConfiguracadastro.getLiConfiguracadastroPK().getCodEmpCca());
        q.setParameter("modulo", liConfiguracadastro.getLiConfiguracadastroPK().getCodModCca());
        q.setParameter("cadastro", liConfiguracadastro.getLiConfiguracadastroPK().getCadastroCca());
        q.setParameter("logotipo", liConfiguracadastro.getLogoCca());
        // The change login is always recorded as "ISSWEB", not taken from the entity.
        q.setParameter("login", "ISSWEB");
        q.setParameter("nomeLogo", liConfiguracadastro.getNomearqCca());

        q.executeUpdate();
    }

    /**
     * Next item number, scanned over all company-1 items regardless of module or registration: a
     * maximum of 7 yields 8, and no rows yields null and therefore 1.
     */
    private synchronized Integer getLastIDItem() {
        Integer valor = (Integer) em.createQuery("select max(i.liItensnotasmaisusadosPK.itemImu)"
                + " from LiItensnotasmaisusados i"
                + " where i.liItensnotasmaisusadosPK.codEmpImu = :empresa")
                .setParameter("empresa", 1)
                .getSingleResult();

        return valor == null ? 1 : valor + 1;
    }

    /**
     * Next text number within one module and registration: a null or 0 maximum gives 1, and a
     * maximum of 4 gives 5.
     */
    private synchronized Integer getLastIDTexto(int modulo, String cadastro) {
        Integer valor = (Integer) em.createQuery("select max(t.liTextopadraonotaPK.itemTpn)"
                + " from LiTextopadraonota t"
                + " where t.liTextopadraonotaPK.codEmpTpn = :empresa"
                + " and t.liTextopadraonotaPK.codModTpn = :modulo"
                + " and t.liTextopadraonotaPK.cadastroTpn = :cadastro")
                .setParameter("empresa", 1)
                .setParameter("modulo", modulo)
                .setParameter("cadastro", cadastro)
                .getSingleResult();

        return valor == null || valor == 0 ? 1 : valor + 1;
    }

    /**
     * Runs outside a transaction under the class default and returns an empty list when the
     * taxpayer has no items.
     */
    public List<LiItensnotasmaisusados> getItensFindByContribuinte(int modulo, String cadastro) {
        StringBuilder queryString = new StringBuilder("select i from LiItensnotasmaisusados i");
        queryString.append(" where i.liItensnotasmaisusadosPK.codEmpImu = :empresa");
        queryString.append(" and i.liItensnotasmaisusadosPK.cidModImu = :modulo");
        queryString.append(" and i.liItensnotasmaisusadosPK.cadastroImu = :cadastro");
        TypedQuery<LiItensnotasmaisusados> q = em.createQuery(queryString.toString(), LiItensnotasmaisusados.class);
        q.setParameter("empresa", 1);
        q.setParameter("modulo", modulo);
        q.setParameter("cadastro", cadastro);
        return q.getResultList();
    }

    /**
     * Lists all note texts for the module and registration, both default and non-default, with no
     * ordering applied.
     */
    public List<LiTextopadraonota> getTextoFindByContribuinte(int modulo, String cadastro) {
        StringBuilder queryString = new StringBuilder("select t from LiTextopadraonota t");
        queryString.append(" where t.liTextopadraonotaPK.codEmpTpn = :empresa");
        queryString.append(" and t.liTextopadraonotaPK.codModTpn = :modulo");
        queryString.append(" and t.liTextopadraonotaPK.cadastroTpn = :cadastro");
        TypedQuery<LiTextopadraonota> q = em.createQuery(queryString.toString(), LiTextopadraonota.class);
        q.setParameter("empresa", 1);
        q.setParameter("modulo", modulo);
        q.setParameter("cadastro", cadastro);
        return q.getResultList();
    }

    /**
     * The constructor expression builds LiValoratividade objects from key fields plus code and
     * description columns of the joined LiAtivdesdo, keeping only rows whose calc type starts with
     * "04", newest fiscal year first.
     */
    public List<LiValoratividade> getDesdobroPorExercicios(LiAtivdesdoPK liAtivdesdoPK) {
        StringBuilder sb = new StringBuilder("select new ")
                .append(LiValoratividade.class.getName());
        sb.append("(v.liValoratividadePK.codSeqVra, v.liValoratividadePK.codEmpVra, v.liValoratividadePK.codAtvVra, v.liValoratividadePK.codAtdVra, v.liValoratividadePK.codRecVra, v.liValoratividadePK.codModVra, v.liValoratividadePK.codRepVra, v.liValoratividadePK.exercicioVra, v.tipcalcVra, v.tipvalorVra, v.valorVra, d.codleiAtd, d.abrevativAtd, d.descativAtd)");
        sb.append(" from LiValoratividade v");
        sb.append(" inner join v.liAtivdesdo d");
        sb.append(" where v.liValoratividadePK.codEmpVra = :empresa");
        sb.append(" and v.liValoratividadePK.codAtvVra = :atividade");
        sb.append(" and v.liValoratividadePK.codAtdVra = :desdobro");
        sb.append(" and v.tipcalcVra like '04%'");
        sb.append(" order by v.liValoratividadePK.exercicioVra desc");

        TypedQuery<LiValoratividade> q = em.createQuery(sb.toString(), LiValoratividade.class);
        q.setParameter("empresa", liAtivdesdoPK.getCodEmpAtd());
        q.setParameter("atividade", liAtivdesdoPK.getCodAtvAtd());
        q.setParameter("desdobro", liAtivdesdoPK.getCodAtd());

        return q.getResultList();
    }
}
