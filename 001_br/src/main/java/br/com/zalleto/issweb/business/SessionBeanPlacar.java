/*
 * Produces record counts for one company code: registrations and users that use ISS, notes of a
 * given type, and notes for the current day or month. Each method builds a JPQL count query, runs
 * getSingleResult and turns the result into an Integer. The result is handled as either Long or
 * Integer.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.util.Constantes;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanPlacar implements SessionBeanPlacarLocal {

    /**
     * Entity Manager : Persistence Context
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @Override
    public Integer gueryLiCadusuarioRowCount(int codEmp, String tipo) {
        // Counts distinct registrations. A tipo of exactly "A" selects MODULO_DIVERSOS and also
        // requires the contributor's utilizanfeaCnt to be 'S'. Any other value, lowercase "a"
        // included, selects MODULO_MOBILIARIO. A null tipo throws NullPointerException at the
        // equals call.
        StringBuilder queryString = new StringBuilder("select count(distinct u.liCadusuarioPK.cadastroRde) from LiCadusuario u");
        queryString.append(" where u.liCadusuarioPK.codEmpRde = :codEmp");
        queryString.append(" and u.liCadusuarioPK.codModRde = :tipo");  
        queryString.append(" and u.utilizaissRde = 'S'");  
        if (tipo.equals("A")) {
            queryString.append(" and u.grContribuintes.utilizanfeaCnt = 'S'");
        }
        Object res = em.createQuery(queryString.toString())
                .setParameter("codEmp", codEmp)
                .setParameter("tipo", tipo.equals("A") ? Constantes.MODULO_DIVERSOS : Constantes.MODULO_MOBILIARIO)
                .getSingleResult();

        // A Long count is converted through its text form. A count above 2147483647 makes
        // Integer.valueOf throw NumberFormatException.
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (Integer) res;
        }

    }

    @Override
    public Integer gueryLiNotafiscalRowCount(int codEmp, String tipo) {
        // Unlike the registration and user counts, tipo is bound directly against tiponotaNfs
        // rather than mapped to a module code.
        StringBuilder queryString = new StringBuilder("select count(n.liNotafiscalPK.codNfs) from LiNotafiscal n");
        queryString.append(" where n.liNotafiscalPK.codEmpNfs = :codEmp");
        queryString.append(" and n.tiponotaNfs = :tipo");
        Object res = em.createQuery(queryString.toString())
                .setParameter("codEmp", codEmp)
                .setParameter("tipo", tipo)
                .getSingleResult();

        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (Integer) res;
        }

    }

    @Override
    public Integer queryLiNotafiscalRowCountPeriod(int codEmp, boolean isDeclaracao, boolean isHoje) {
        StringBuilder queryString = new StringBuilder("select count(n.liNotafiscalPK.codNfs) from LiNotafiscal n");
        queryString.append(" where n.liNotafiscalPK.codEmpNfs = :codEmp");
        // isDeclaracao true counts note types P and T; false counts C and A.
        queryString.append(" and n.tiponotaNfs IN ( ").append(isDeclaracao ? "'P', 'T'" : "'C', 'A'").append(" ) ");

        // For today's count, declarations compare the day, month and year of dtaIncNfs separately,
        // while issued notes compare dataemissaoNfs to current_date as a whole.
        if (isHoje) {
            if (isDeclaracao) {
                queryString
                        .append(" and DAY(n.dtaIncNfs) = DAY(current_date)")
                        .append(" and MONTH(n.dtaIncNfs) = MONTH(current_date)")
                        .append(" and YEAR(n.dtaIncNfs) = YEAR(current_date)");
            } else {
                queryString.append(" and n.dataemissaoNfs = current_date ");
            }
        } else {
            // For the monthly count, the month and year of the date field chosen by isDeclaracao
            // must match today's. For example, isDeclaracao false and isHoje false counts type C
            // and A notes issued in the current month of the current year.
            queryString.append(" and MONTH(")
                    .append(isDeclaracao ? "n.dtaIncNfs" : "n.dataemissaoNfs")
                    .append(") = MONTH(current_date)")
                    .append(" and YEAR(")
                    .append(isDeclaracao ? "n.dtaIncNfs" : "n.dataemissaoNfs")
                    .append(") = YEAR(current_date) ");
        }
        Object res = em.createQuery(queryString.toString())
                .setParameter("codEmp", codEmp)
                .getSingleResult();

        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (Integer) res;
        }

    }

    @Override
    public Integer gueryLiUsuarioRowCount(int codEmp, String tipo) {
        // Follows the same filters as the registration count, but counts distinct user codes, so
        // one user linked to several registrations is counted once.
        StringBuilder queryString = new StringBuilder("select count(distinct u.liCadusuarioPK.codUsrRde) from LiCadusuario u");
        queryString.append(" where u.liCadusuarioPK.codEmpRde = :codEmp");
        queryString.append(" and u.liCadusuarioPK.codModRde = :tipo");
        queryString.append(" and u.utilizaissRde = 'S'");
        if (tipo.equals("A")) {
            queryString.append(" and u.grContribuintes.utilizanfeaCnt = 'S'");
        }
        Object res = em.createQuery(queryString.toString())
                .setParameter("codEmp", codEmp)
                .setParameter("tipo", tipo.equals("A") ? Constantes.MODULO_DIVERSOS : Constantes.MODULO_MOBILIARIO)
                .getSingleResult();

        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (Integer) res;
        }

    }
}
