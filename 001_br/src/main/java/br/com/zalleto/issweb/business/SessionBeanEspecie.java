/*
 * Reads LiEspecienf records in three ways, all with no transaction. One method lists a company's
 * records ordered by especieEnf, one fetches a record by its composite key, and one counts rows to
 * test whether a code exists.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiEspecienf;

import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanEspecie implements SessionBeanEspecieLocal {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;


    @Override
    public List<LiEspecienf> queryLiEspecienfFindByCodEmpresa(int codEmp) {
        // Returns the company's rows sorted by especieEnf ascending, or an empty list when it has
        // none.
        return em.createQuery("select e from LiEspecienf e where e.liEspecienfPK.codEmpEnf = :pCodEmpEnf order by e.especieEnf asc")
                .setParameter("pCodEmpEnf", codEmp).getResultList();
    }
    
    @Override
    public LiEspecienf queryLiEspecienfFindById(int codEmp, int codEnf) {
        // NoResultException is mapped to null, so callers test for absence instead of catching it.
        try {
            return (LiEspecienf) em.createQuery("select e from LiEspecienf e where e.liEspecienfPK.codEmpEnf = :codEmp and e.liEspecienfPK.codEnf = :pCodEnf")
                    .setParameter("codEmp", codEmp)
                    .setParameter("pCodEnf", codEnf)
                    .getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }   
    
    @Override
    public long getCountEspecienfFindById(int codEnf) {
        // The company is fixed at 1 whatever the caller wants, so the result is how many rows
        // under company 1 have this codEnf; above zero means the code exists there. The typed
        // query returns the count directly as a long.
        return em.createQuery("select count(e.liEspecienfPK.codEnf) from LiEspecienf e where e.liEspecienfPK.codEmpEnf = :codEmp and e.liEspecienfPK.codEnf = :pCodEnf", Long.class)
                .setParameter("codEmp", 1)
                .setParameter("pCodEnf", codEnf)
                .getSingleResult();
    }     
}
