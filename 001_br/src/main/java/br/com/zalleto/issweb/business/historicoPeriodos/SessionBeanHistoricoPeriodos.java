/*
 * Looks up the period history entries of one codMbl that are in force right now. The bean runs
 * without a container transaction, and the query reads only company 1.
 */
package br.com.zalleto.issweb.business.historicoPeriodos;

import br.com.zalleto.issweb.vo.HistoricoPeriodosVO;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanHistoricoPeriodos implements SessionBeanHistoricoPeriodosLocal {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @Override
    public List<HistoricoPeriodosVO> getHistoricosByMbl(String codMbl) {
        // The constructor expression maps each row straight into a HistoricoPeriodosVO, so no
        // entities are returned.
        StringBuilder sb = new StringBuilder("select new ").append(HistoricoPeriodosVO.class.getName());
        // The period is half-open: an entry whose dtFimLhp equals the current instant is already
        // excluded. Ties on the start date are ordered by the latest end first.
        sb.append(" ( li.codLhp, li.campoLhp, li.tipoLhp, li.dtIniLhp, li.dtFimLhp )")
                .append(" from LiHisPeriodos li")
                .append(" where li.codMblLhp = :codMbl ")
                .append(" and li.codEmpLhp = 1 ")
                .append(" and :currentDate >= li.dtIniLhp ")
                .append(" and :currentDate < li.dtFimLhp ")
                .append(" order by li.dtIniLhp desc, li.dtFimLhp desc");

        // The current time is taken once per call, and the same value is bound to both date
        // comparisons.
        return em.createQuery(sb.toString(), HistoricoPeriodosVO.class)
                .setParameter("codMbl", codMbl)
                .setParameter("currentDate", new Date())
                .getResultList();
    }
}
