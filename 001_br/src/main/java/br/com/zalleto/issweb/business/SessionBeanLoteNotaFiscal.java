/*
 * Reads and writes LiLotenotafiscal lote records through JPQL. Lookups find one lote by its key
 * fields, by a numeric protocol with an optional anoProtocolo part, or by a protocol key held in
 * the joined grProtocoloIss entity, and return null when nothing matches. getLotesPendentes and
 * getTotalLotesPendentes share one query builder, so they walk and count the same lotes awaiting
 * processing. Lookups and pending queries bind company code 1. atualizarStatusLote and salvarLote
 * are the only writes.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.enums.StatusProcessamento;
import br.com.zalleto.issweb.persistence.LiLotenotafiscal;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Date;
import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * Methods run outside any transaction unless they declare otherwise; the two write methods declare
 * REQUIRED because JPA bulk updates, persist and flush need an active transaction.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanLoteNotaFiscal {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Matches the four liLotenotafiscalPK fields it binds, with the company fixed at 1, and
     * returns null when no row exists.
     */
    public LiLotenotafiscal queryLiLotenotafiscalFindByLote(int codMod, String cadastro, int lote) {
        try {
            StringBuilder sb = new StringBuilder("select l from LiLotenotafiscal l");
            sb.append(" where l.liLotenotafiscalPK.codEmpLnf = :codEmp");
            sb.append(" and l.liLotenotafiscalPK.codModLnf = :codMod");
            sb.append(" and l.liLotenotafiscalPK.cadastroLnf = :cadastro");
            sb.append(" and l.liLotenotafiscalPK.loteLnf = :lote");
            Query q = em.createQuery(sb.toString());
            q.setParameter("codEmp", 1);
            q.setParameter("codMod", codMod);
            q.setParameter("cadastro", cadastro);
            q.setParameter("lote", lote);
            return (LiLotenotafiscal) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }
    
    /**
     * Accepts a bare number or a dashed form: "12-345" binds anoProtocolo 12 and nroProtocolo 345,
     * while "345" yields one part and binds only nroProtocolo 345. A non-numeric part makes
     * Integer.valueOf throw an uncaught NumberFormatException, and several matches become a
     * ZalletoException.
     */
    public LiLotenotafiscal queryLiLotenotafiscalFindByProtocolo(int codMod, String cadastro, String nroProtocolo) 
                                                                 throws ZalletoException {
        String[] prot = nroProtocolo.split("-", -1);
        try {
            StringBuilder sb = new StringBuilder("select l from LiLotenotafiscal l");
            sb.append(" where l.liLotenotafiscalPK.codEmpLnf = :codEmp");
            sb.append(" and l.liLotenotafiscalPK.codModLnf = :codMod");
            sb.append(" and l.liLotenotafiscalPK.cadastroLnf = :cadastro");
            // The condition is appended only for the dashed form, and the matching test below must
            // bind its parameter, or the query would carry an unbound named parameter.
            if(prot != null && prot.length > 1) {
            	sb.append(" and l.anoprotocoloLnf = :anoProtocolo");	
            }
            sb.append(" and l.nroprotocoloLnf = :nroProtocolo");
            Query q = em.createQuery(sb.toString());
            q.setParameter("codEmp", 1);
            q.setParameter("codMod", codMod);
            q.setParameter("cadastro", cadastro);
            if(prot != null && prot.length > 1) {
            	// Only the first two parts are read, so "1-2-3" binds anoProtocolo 1 and
            	// nroProtocolo 2.
            	q.setParameter("nroProtocolo", Integer.valueOf(prot[1]));
            	q.setParameter("anoProtocolo", Integer.valueOf(prot[0]));
            } else {
            	q.setParameter("nroProtocolo", Integer.valueOf(nroProtocolo));
            }
            return (LiLotenotafiscal)q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        } catch (NonUniqueResultException nue) {
            throw new ZalletoException("loteProtocoloDuplicado");
        }
    }
    
    /**
     * The inner join leaves out lotes with no grProtocoloIss entity; no match gives null and
     * several give a ZalletoException.
     */
    public LiLotenotafiscal queryLiLotenotafiscalFindByNovoProtocolo(int codMod, String cadastro, String protocolo) 
            throws ZalletoException {
        try {
        	String s = "select l from LiLotenotafiscal l inner join l.grProtocoloIss p " + 
        				"where l.liLotenotafiscalPK.codEmpLnf = :codEmp " + 
        				"and l.liLotenotafiscalPK.codModLnf = :codMod " + 
        				"and l.liLotenotafiscalPK.cadastroLnf = :cadastro " + 
        				"and p.chavePrt = :protocolo";
            Query q = em.createQuery(s);
            q.setParameter("codEmp", 1);
            q.setParameter("codMod", codMod);
            q.setParameter("cadastro", cadastro);
            q.setParameter("protocolo", protocolo);
            return (LiLotenotafiscal)q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        } catch (NonUniqueResultException nue) {
            throw new ZalletoException("loteProtocoloDuplicado");
        }
    }

    @SuppressWarnings("unchecked")
    public List<LiLotenotafiscal> getLotesPendentes(int pagina) {

        // Pages one lote at a time with pagina as a zero-based offset: pagina 3 skips three
        // pending lotes in key order and returns a list holding at most the fourth.
        Query q = getQueryLotesPendentes(false)
                .setFirstResult(pagina * 1)
                .setMaxResults(1);

        return q.getResultList();
    }

    /**
     * JPA defines COUNT as returning Long, which is narrowed through its string form; a count
     * above Integer.MAX_VALUE would make Integer.valueOf throw NumberFormatException.
     */
    public int getTotalLotesPendentes() {
        Query q = getQueryLotesPendentes(true);
        
        Object res = q.getSingleResult();
        
        if(res instanceof Long) {
        	return Integer.valueOf((res.toString()));
        } 
        return (int)res;
    }

    @SuppressWarnings("unchecked")
    private Query getQueryLotesPendentes(boolean isCount) {

        // One builder serves both the list and the count, so both keep the same filter: company 1
        // and status AGUARDANDO_PROCESSAMENTO. The order by is added only to the list form and
        // keeps paging stable across calls.
        StringBuilder sb = new StringBuilder("select");
        if (isCount) {
            sb.append(" count(l.liLotenotafiscalPK.codEmpLnf)");
        } else {
            sb.append(" l");
        }

        sb.append(" from LiLotenotafiscal l");
        sb.append(" where l.liLotenotafiscalPK.codEmpLnf = :empresa");
        sb.append("                      and l.statusLnf = :situacaoLote");
        if (!isCount) {
            sb.append(" order by l.liLotenotafiscalPK.codEmpLnf, l.liLotenotafiscalPK.codModLnf, l.liLotenotafiscalPK.cadastroLnf, l.liLotenotafiscalPK.loteLnf");
        }

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", 1);
        q.setParameter("situacaoLote", StatusProcessamento.AGUARDANDO_PROCESSAMENTO.getId());

        return q;
    }

    /**
     * Bulk update that copies only xmlerrosLnf and statusLnf from the given lote, stamps login
     * ISSWEB and the database's current date, and matches the row by the lote's own key. It
     * bypasses the persistence context, so the passed object and any managed copies are not
     * refreshed.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void atualizarStatusLote(LiLotenotafiscal liLotenotafiscal) {
        StringBuilder sb = new StringBuilder("update LiLotenotafiscal l set");
        sb.append(" l.xmlerrosLnf = :xmlerros,");
        sb.append(" l.statusLnf = :status,");
        sb.append(" l.loginAltLnf = :usuario,");
        sb.append(" l.dtaAltLnf = current_date");
        sb.append(" where l.liLotenotafiscalPK.codEmpLnf = :empresa");
        sb.append(" and l.liLotenotafiscalPK.codModLnf = :modulo");
        sb.append(" and l.liLotenotafiscalPK.cadastroLnf = :cadastro");
        sb.append(" and l.liLotenotafiscalPK.loteLnf = :lote");
        Query sql = (em.createQuery(sb.toString()));
        sql.setParameter("xmlerros", liLotenotafiscal.getXmlerrosLnf());
        sql.setParameter("status", liLotenotafiscal.getStatusLnf());
        sql.setParameter("usuario", "ISSWEB");
        sql.setParameter("empresa", liLotenotafiscal.getLiLotenotafiscalPK().getCodEmpLnf());
        sql.setParameter("modulo", liLotenotafiscal.getLiLotenotafiscalPK().getCodModLnf());
        sql.setParameter("cadastro", liLotenotafiscal.getLiLotenotafiscalPK().getCadastroLnf());
        sql.setParameter("lote", liLotenotafiscal.getLiLotenotafiscalPK().getLoteLnf());
        sql.executeUpdate();

    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void salvarLote(LiLotenotafiscal liLotenotafiscal) {
        // A null dtaIncLnf marks a new lote, which is persisted. An existing lote keeps dtaIncLnf
        // and loginIncLnf and records the change date and login instead.
        if (liLotenotafiscal.getDtaIncLnf() == null) {
            liLotenotafiscal.setDtaIncLnf(new Date());
            liLotenotafiscal.setLoginIncLnf("ISSWEB");
            em.persist(liLotenotafiscal);
        } else {
            liLotenotafiscal.setDtaAltLnf(new Date());
            liLotenotafiscal.setLoginAltLnf("ISSWEB");
            em.merge(liLotenotafiscal);
        }

        // Flushing sends the insert or update at once, so constraint or mapping errors surface
        // inside this call rather than at commit.
        em.flush();
    }

}
