/*
 * Runs JPA reads of LiTextopadraonota texts for one company, module and cadastro in a stateless
 * EJB without container transactions. One query returns a single text whose padrao is 'S'. A paged
 * search and its row count share one builder, so both keep the same filters and differ only in the
 * select clause and ordering. The injected EntityManager is exposed through the overridden
 * getEntityManager.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiTextopadraonota;
import br.com.zalleto.util.Utils;

import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanObsNota extends SessionBeanGenerico implements SessionBeanObsNotaLocal {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @Override
    public EntityManager getEntityManager() {
        return this.em;
    }

    @Override
    public String getObservacaoPadraoNotaPorContribuinte(int codEmp, int codMod, String cadastro) {
       StringBuilder sb = new StringBuilder("select t.textoTpn from LiTextopadraonota t");
       sb.append(" where t.liTextopadraonotaPK.codEmpTpn = :codEmp");
       sb.append(" and t.liTextopadraonotaPK.codModTpn = :codMod");
       sb.append(" and t.liTextopadraonotaPK.cadastroTpn = :cadastro");
       sb.append(" and t.padrao = 'S'");
       
       Query q = em.createQuery(sb.toString(), String.class);
       q.setParameter("codEmp", codEmp);
       q.setParameter("codMod", codMod);
       q.setParameter("cadastro", cadastro);
       
       // setMaxResults(1) keeps at most one row; with several matching rows and no order by, which
       // text comes back is up to the database, and an empty result gives null.
       List<String> result = q.setMaxResults(1).getResultList();
       if (result != null && !result.isEmpty()) {
         return result.get(0);
       } else {
         return null;
       }
    }

    @Override
    public List<LiTextopadraonota> queryLiTextopadraonotaFindByTexto(int codEmp, int codMod, String cadastro, String texto, int firstResult, int maxResults) {
        // "B" selects the entities newest first by dtaIncTpn; a firstResult or maxResults of zero
        // or below is left unset.
        Query q = this.montarQueryLiTextopadraonotaFindByTexto("B", codEmp, codMod, cadastro, texto);

        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }

        return q.getResultList();
    }
    
    @Override
    public Integer queryLiTextopadraonotaFindByTextoRowCount(int codEmp, int codMod, String cadastro, String texto) {
        Query q = this.montarQueryLiTextopadraonotaFindByTexto("C", codEmp, codMod, cadastro, texto);
        // The count arrives as Long and is converted; the Integer branch covers providers
        // returning Integer, and a count beyond int range makes Integer.valueOf throw
        // NumberFormatException.
        Object res = q.getSingleResult();

        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (Integer) res;
        }
    }
    
    // tipoQuery "B" selects the entities, any other value counts them
    private Query montarQueryLiTextopadraonotaFindByTexto(String tipoQuery, int codEmp, int codMod, String cadastro, String texto) {
        StringBuilder sb = new StringBuilder("select");

        if ("B".equals(tipoQuery)) {
            sb.append(" t");
        } else {
            sb.append(" count(t.liTextopadraonotaPK.codEmpTpn)");
        }

        sb.append(" from LiTextopadraonota t");
        sb.append(" where t.liTextopadraonotaPK.codEmpTpn = :codEmp");
        sb.append(" and t.liTextopadraonotaPK.codModTpn = :codMod");
        sb.append(" and t.liTextopadraonotaPK.cadastroTpn = :cadastro");
        
        // This test must stay the same as the one before binding texto below; a mismatch makes
        // setParameter fail on an unknown name or leaves the parameter unbound.
        if (!Utils.isNullOrEmpty(texto)) {
            sb.append(" and upper(t.textoTpn) like :texto");
        }

        if ("B".equals(tipoQuery)) {
            sb.append(" order by t.dtaIncTpn desc");
        }

        Query q = this.em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("codMod", codMod);
        q.setParameter("cadastro", cadastro);
        
        if (!Utils.isNullOrEmpty(texto)) {
            // For example " nota " becomes "%NOTA%", matching any textoTpn that contains NOTA in
            // any case.
            q.setParameter("texto", "%".concat(texto.trim().toUpperCase()).concat("%"));
        }

        return q;
    }
}
