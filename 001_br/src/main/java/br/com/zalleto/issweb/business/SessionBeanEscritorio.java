/*
 * Looks up one office by its composite key of company code and office code, with no transaction,
 * and returns null instead of throwing when no row matches.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiEscritorio;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanEscritorio implements SessionBeanEscritorioLocal {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @Override
    public LiEscritorio queryLiEscritorioFindById(int codEmp, int codEsc) {
        try {
            // Both key parts are bound, so at most one row is expected; if there were more,
            // getSingleResult would throw NonUniqueResultException.
            return (LiEscritorio) em.createQuery("select e from LiEscritorio e where e.liEscritorioPK.codEmpEsc = :codEmp and e.liEscritorioPK.codEsc = :codEsc")
                    .setParameter("codEmp", codEmp)
                    .setParameter("codEsc", codEsc)
                    .getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

}
