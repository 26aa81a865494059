/*
 * Looks up country records (GrBacen) by name, BACEN code or ISO alpha-2 code through the ISS_Web
 * persistence unit. It runs outside any transaction because of NOT_SUPPORTED. The single-record
 * finders return null when nothing matches, and the existence checks return false, so callers test
 * the result instead of catching NoResultException.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrBacen;
import br.com.zalleto.util.Utils;

import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;

@Stateless
@TransactionAttribute(value=TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanPaises implements SessionBeanPaisesLocal {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @Override
    public List<GrBacen> queryGrBacenFindByNome(String nome) {
        StringBuilder queryString = new StringBuilder();
        queryString.append("select p from GrBacen p ");
        queryString.append(" where upper(p.nomepaisBce) like :nomePais");
        queryString.append(" order by p.nomepaisBce");
        // Both sides are upper-cased, so matching ignores case. Wildcards apply only if the caller
        // puts % in nome. A null nome throws NullPointerException at toUpperCase. Results are
        // ordered by country name.
        return em.createQuery(queryString.toString()).setParameter("nomePais", nome.toUpperCase()).getResultList();
    }

    @Override
    public GrBacen queryGrBacenFindById(Integer cdBacen) {
        GrBacen pais = null;
        StringBuilder queryString = new StringBuilder();
        queryString.append("select p from GrBacen p where p.codBce = :codBce");
        try {
            pais = (GrBacen) em.createQuery(queryString.toString()).setParameter("codBce", cdBacen).getSingleResult();
            return pais;
        }catch(NoResultException e){
            return null;
        }
    }
    
    @Override
    public GrBacen queryGrBacenFindByIso(String iso) {
        String s = "select p from GrBacen p where p.isoAlpha2Bce = :iso";
        
        try{
            return em.createQuery(s, GrBacen.class).setParameter("iso", iso).getSingleResult();
        }catch(NoResultException e){
            return null;
        }        
    }

    
    @Override
    public boolean isPaisExistePorCodigoBACEN(int cdBacen){
        try {
            Integer result = em.createQuery("select 1 from GrBacen b where b.codBce = :codBce", Integer.class)
                    .setParameter("codBce", cdBacen)
                    .getSingleResult();

            // A matching row yields the constant 1 selected by the query. No match is handled by
            // the catch below.
            return Utils.isNullOrZero(result) ? Boolean.FALSE : Boolean.TRUE;
        } catch (NoResultException e) {
            return Boolean.FALSE;
        }
    }
    
    @Override
    public boolean isPaisExistePorCodigoISO2(String iso2){
        String q = "select 1 from GrBacen where isoAlpha2Bce = :iso2";
        
        try {
            // A match returns the constant 1, which is non-null, so any match gives true. No match
            // is caught below and reported as false.
            return em.createQuery(q, Integer.class)
                    .setParameter("iso2", iso2)
                    .getSingleResult() != null;
        }catch (NoResultException e){
            return false;
        }
    }
}
