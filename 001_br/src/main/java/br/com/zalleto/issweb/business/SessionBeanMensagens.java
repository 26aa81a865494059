/*
 * Lists and counts LiMensagemgeral messages and LiMensagemespecifica messages addressed to one
 * codMod and cadastro, and marks a specific message as read. Each list and its row count share a
 * private builder, so both apply the same filter: company 1, active flag 'S' or null, and expiry
 * on or after now or null. Lists put the newest first. getQtdeNaoLica repeats that filter but
 * keeps only unread messages. registraLeitura is the only write and runs in its own transaction.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiMensagemespecifica;
import br.com.zalleto.issweb.persistence.LiMensagemgeral;

import java.util.Date;
import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@LocalBean
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanMensagens extends SessionBeanGenerico {

    @PersistenceContext(unitName = "ISS_Web")
    @SuppressWarnings("AccessingNonPublicFieldOfAnotherObject")
    private EntityManager em;

    @Override
    @SuppressWarnings("ReturnOfCollectionOrArrayField")
    public EntityManager getEntityManager() {
        return em;
    }

    @SuppressWarnings("unchecked")
	public List<LiMensagemgeral> queryLiMensagemgeralFindUltimasMsgs(int firstResult, int maxResults) {

        Query q = montarQueryLiMensagemgeral(false);

        // Zero or negative values leave the bound off, so (0, 0) returns every current general
        // message, while firstResult 20 with maxResults 10 returns the 21st to 30th newest.
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }

        return q.getResultList();
    }

    public Integer queryLiMensagemgeralFindUltimasMsgsRowCount() {

        Query q = montarQueryLiMensagemgeral(true);

        Object res = q.getSingleResult();
        
        // The Long that JPA gives for COUNT is narrowed through its string form.
        if(res instanceof Long) {
        	return Integer.valueOf((res.toString()));
        } 
        return (int)res;
    }

    private Query montarQueryLiMensagemgeral(boolean contar) {

        StringBuilder queryString = new StringBuilder("select");
        if (contar) {
            queryString.append(" count(m.liMensagemgeralPK.codMge)");
        } else {
            queryString.append(" m");
        }
        queryString.append(" from LiMensagemgeral m");
        queryString.append(" where m.liMensagemgeralPK.codEmpMge = :codEmp");
        queryString.append(" and (m.ativaMge = 'S' or m.ativaMge is null)");
        queryString.append(" and (m.dataExpiracaoMge >= :dataAtual or m.dataExpiracaoMge is null)");
        if (!contar) {
            queryString.append(" order by m.dataMge desc");
        }

        // The current time is taken when the query is built; a message whose expiry equals that
        // instant still qualifies.
        return em.createQuery(queryString.toString())
                .setParameter("codEmp", 1)
                .setParameter("dataAtual", new Date());
    }

    @SuppressWarnings("unchecked")
	public List<LiMensagemespecifica> queryLiMensagemespecificalFindUltimasMsgs(int codMod, String cadastro, int firstResult, int maxResults) {

        Query q = montarQueryLiMensagemespecifical(false, codMod, cadastro);

        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }

        return q.getResultList();
    }

    public Integer queryLiMensagemespecificalFindUltimasMsgsRowCount(int codEmp, int codMod, String cadastro) {

        // The shared builder binds company 1, so this count matches what the list method pages
        // through for the same codMod and cadastro.
        Query q = montarQueryLiMensagemespecifical(true, codMod, cadastro);

        Object res = q.getSingleResult();
        
        if(res instanceof Long) {
        	return Integer.valueOf((res.toString()));
        } 
        return (int)res;
    }

    private Query montarQueryLiMensagemespecifical(boolean contar, int codMod, String cadastro) {

        StringBuilder queryString = new StringBuilder("select");
        if (contar) {
            queryString.append(" count(m.liMensagemespecificaPK.codMes)");
        } else {
            queryString.append(" m");
        }
        queryString.append(" from LiMensagemespecifica m");
        queryString.append(" where m.liMensagemespecificaPK.codEmpMes = :codEmp");
        queryString.append(" and (m.ativaMes = 'S' or m.ativaMes is null)");
        queryString.append(" and (m.dataExpiracaoMes >= :dataAtual or m.dataExpiracaoMes is null)");
        queryString.append(" and m.codModMes = :codMod");
        queryString.append(" and m.cadastroMes = :cadastro");
        if (!contar) {
            queryString.append(" order by m.dataMes desc");
        }

        return em.createQuery(queryString.toString())
                .setParameter("codEmp", 1)
                .setParameter("dataAtual", new Date())
                .setParameter("codMod", codMod)
                .setParameter("cadastro", cadastro);
    }
    
    public int getQtdeNaoLica(int codMod, String cadastro) {

        StringBuilder queryString = new StringBuilder("select");
        queryString.append(" count(m.liMensagemespecificaPK.codMes)");
        queryString.append(" from LiMensagemespecifica m");
        queryString.append(" where m.liMensagemespecificaPK.codEmpMes = :codEmp");
        queryString.append(" and (m.ativaMes = 'S' or m.ativaMes is null)");
        queryString.append(" and (m.dataExpiracaoMes >= :dataAtual or m.dataExpiracaoMes is null)");
        queryString.append(" and m.codModMes = :codMod");
        queryString.append(" and m.cadastroMes = :cadastro");
        // Unread means lidaMes is null or 'N'; any other value, such as the 'S' written by
        // registraLeitura, is left out of the count.
        queryString.append(" and (m.lidaMes is null or m.lidaMes = :lida)");

        Query q = em.createQuery(queryString.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("dataAtual", new Date());
        q.setParameter("codMod", codMod);
        q.setParameter("cadastro", cadastro);
        q.setParameter("lida", "N");

        Object res = q.getSingleResult();
        
        if(res instanceof Long) {
        	return Integer.valueOf((res.toString()));
        } 
        return (int)res;
    }
    
    /**
     * Does nothing when the entity already reports itself read. Otherwise a bulk update sets
     * lidaMes to 'S', both timestamps from the database clock, the reader's code and login ISSWEB,
     * matched by company 1 and codMes. The passed entity is not changed in memory, and REQUIRED is
     * needed because JPA bulk updates fail without a transaction.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void registraLeitura(LiMensagemespecifica liMensagemespecifica, Integer codigoUsuario) {

        if (liMensagemespecifica.isLida()) {
            return;
        }

        StringBuilder sb = new StringBuilder("update LiMensagemespecifica m");
        sb.append(" set m.lidaMes = :lida");
        sb.append(", m.dataLeituraMes = CURRENT_TIMESTAMP");
        sb.append(", m.usuarioLeituraMes = :usuarioLeitura");
        sb.append(", m.loginAltMes = :usuarioIssweb ");
        sb.append(", m.dtaAltMes = CURRENT_TIMESTAMP");
        sb.append(" where m.liMensagemespecificaPK.codEmpMes = :empresa");
        sb.append(" and m.liMensagemespecificaPK.codMes = :codMes");

        Query q = em.createQuery(sb.toString());
        q.setParameter("lida", "S");
        q.setParameter("usuarioLeitura", codigoUsuario);
        q.setParameter("usuarioIssweb", "ISSWEB");
        q.setParameter("empresa", 1);
        q.setParameter("codMes", liMensagemespecifica.getLiMensagemespecificaPK().getCodMes());

        q.executeUpdate();
    }


}
