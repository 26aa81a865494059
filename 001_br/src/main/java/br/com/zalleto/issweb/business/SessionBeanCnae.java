/*
 * CNAE lookups by empresa: whether a code exists, whether a mobiliário registration has it, and
 * loading the LiCnae entity. Codes are left-padded with '0' to seven characters. The registration
 * and entity lookups also try a masked form, so rows stored either way match. A missing row
 * becomes false or null instead of an exception.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiCnae;
import br.com.zalleto.util.Formatacao;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;

@Stateless
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanCnae extends SessionBeanGenerico implements SessionBeanCnaeLocal {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Supplies the injected manager to the inherited SessionBeanGenerico code.
     */
    @Override
    public EntityManager getEntityManager() {
        return this.em;
    }

    @Override
    public boolean queryVerificaCnaeExiste(int codEmp, String cnae) {
        // Only NoResultException is caught. More than one matching row would raise
        // NonUniqueResultException to the caller.
        try {
            em.createQuery("select 1 from LiCnae c where c.liCnaePK.codEmpCna = :codEmp and c.liCnaePK.codCna = :codCna")
                    .setParameter("codEmp", codEmp)
                    .setParameter("codCna", Formatacao.lpad(cnae, "0", 7))
                    .getSingleResult();
            return true;
        } catch (NoResultException e) {
            return false;
        }
    }

    @Override
    public boolean queryVerificaCnaeContribuinte(int codEmp, String cnae, String codMbl) {
        try {
            String cnaeFormatado = cnae;
            // The masked form is the seven-character padded code formatted with ####-#/##. When
            // cnae is null, the masked form stays null.
            if (cnae != null) cnaeFormatado = Formatacao.formatar(Formatacao.lpad(cnae, "0", 7), "####-#/##");
            String query = "select 1 from LiCadcnae c where c.liCadcnaePK.codEmpCce = :codEmp "
                    + "and c.liCadcnaePK.codMblCce = :codMbl "
                    + "and (c.liCadcnaePK.codCnaCce = :codCna or c.liCadcnaePK.codCnaCce = :codCnaFormatado)";
            em.createQuery(query)
                    .setParameter("codEmp", codEmp)
                    .setParameter("codCna", Formatacao.lpad(cnae, "0", 7))
                    .setParameter("codCnaFormatado", cnaeFormatado)
                    .setParameter("codMbl", codMbl)
                    .setMaxResults(1)
                    .getSingleResult();
            return true;
        } catch (NoResultException e) {
            return false;
        }
    }

    @Override
    public LiCnae recuperarCnae(int codEmp, String cnae) {
        try {
            String cnaeFormatado = cnae;
            if (cnae != null) cnaeFormatado = Formatacao.formatar(Formatacao.lpad(cnae, "0", 7), "####-#/##");
            // This query has no row limit, so if both the plain and masked forms exist for the
            // empresa, getSingleResult throws NonUniqueResultException.
            return (LiCnae) em.createQuery("select c from LiCnae c where c.liCnaePK.codEmpCna = :codEmp and (c.liCnaePK.codCna = :codCna or c.liCnaePK.codCna = :cnaeFormatado)")
                    .setParameter("codEmp", codEmp)
                    .setParameter("codCna", Formatacao.lpad(cnae, "0", 7))
                    .setParameter("cnaeFormatado", cnaeFormatado)
                    .getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

}
