package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiSerienf;

import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Queries on the note series of LI_SERIENF.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanSerie implements SessionBeanSerieLocal {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Returns an empty list when the company has no series, otherwise ordered by serieSnf
     * ascending.
     */
    @Override
    public List<LiSerienf> queryLiSerienfsFindByCodEmpresa(int codEmp) {
        return em.createQuery("select s from LiSerienf s where s.liSerienfPK.codEmpSnf = :pCodEmpSnf order by s.serieSnf asc", LiSerienf.class)
                .setParameter("pCodEmpSnf", codEmp).getResultList();
    }

    /**
     * Always counts in company code 1; with both key parts fixed the result is 0 or 1.
     */
    @Override
    public long getCountSerieFindById(int codSnf) {
        return em.createQuery("select count(s.liSerienfPK.codSnf) from LiSerienf s where s.liSerienfPK.codEmpSnf = :codEmp and s.liSerienfPK.codSnf = :pCodSnf", Long.class)
                .setParameter("codEmp", 1)
                .setParameter("pCodSnf", codSnf)
                .getSingleResult();
    }
}
