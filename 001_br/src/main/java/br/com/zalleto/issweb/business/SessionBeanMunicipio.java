/*
 * Runs read-only JPQL lookups on Municipio through a container-injected EntityManager, with
 * transactions not supported, so no method joins a caller's transaction. Name searches upper-case
 * the argument and compare it against upper(m.municipio), which makes them case-insensitive.
 * Single-result lookups turn a missing row into null or false, and some also turn several matches
 * into null. The list search returns all matches ordered by name.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.util.Utils;

import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;

/**
 * Façade para entidade {@link Municipio}.
 *
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanMunicipio implements SessionBeanMunicipioLocal {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Localiza o município pelo código.
     *
     * @param cdMunicipio
     * @return município, se encontrado.
     */
    @Override
    public Municipio queryMunicipioFindById(Integer cdMunicipio) {
        // Only NoResultException is caught here, so two rows sharing cdMunicipio would reach the
        // caller as NonUniqueResultException.
        try {
            return em.createQuery("select m from Municipio m where m.cdMunicipio = :cdMunicipio", Municipio.class)
                    .setParameter("cdMunicipio", cdMunicipio)
                    .getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * Localiza municípios pelo nome e pela UF respectiva.
     *
     * @param nome
     * @param uf
     * @return municípios encontrados.
     */
    @Override
    public List<Municipio> queryMunicipioFindByNomeUf(String nome, String uf) {
        // The name goes into LIKE with no wildcards added. "campinas" becomes "CAMPINAS" and
        // matches only that name, while "CAMP%" matches every name starting with CAMP. A null nome
        // fails at toUpperCase.
        return em.createQuery("select m from Municipio m where upper(m.municipio) like :municipio and m.uf = :uf order by m.municipio", Municipio.class)
                .setParameter("municipio", nome.toUpperCase())
                .setParameter("uf", uf)
                .getResultList();
    }

    /**
     * Localiza o município pelo nome e pela UF respectiva.
     *
     * @param nome
     * @param uf
     * @return município, se encontrado.
     */
    @Override
    public Municipio getMunicipioFindByUfNome(String nome, String uf) {
        try {
            return em.createQuery("select m from Municipio m where upper(m.municipio) like :municipio and m.uf = :uf", Municipio.class)
                    .setParameter("municipio", nome.toUpperCase())
                    .setParameter("uf", uf)
                    .getSingleResult();
        } catch (NoResultException | NonUniqueResultException e) {
            return null;
        }
    }

    @Override
    public Municipio recuperarPorNome(String nome) {
        try {
            String localidade = nome.toUpperCase();
            StringBuilder sb = new StringBuilder(" SELECT m ");
            sb.append(" FROM Municipio m ");
            // This uses equality, not LIKE, so % and _ are literal characters, and no UF restricts
            // the match; a name shared by two states yields null.
            sb.append(" WHERE UPPER(m.municipio) = :nome ");
            return (Municipio) em.createQuery(sb.toString())
                    .setParameter("nome", localidade)
                    .getSingleResult();
        } catch (NoResultException | NonUniqueResultException e) {
            return null;
        }
    }

    /**
     * Verifica se existe o município pelo codigo IBGE.
     *
     * @param codigoIbge
     * @return true, se encontrado.
     */
    @Override
    public boolean isMunicipioExistePorCodigoIBGE(int codigoIbge) {
        try {
            // Selects the constant 1 for each matching row, so the existence check loads no
            // entity. When no row matches, the catch below gives false.
            final Integer result = em.createQuery("select 1 from Municipio m where m.cdMunicipio = :cdMunicipio", Integer.class)
                    .setParameter("cdMunicipio", codigoIbge)
                    .getSingleResult();

            return Utils.isNullOrZero(result) ? false : true;
        } catch (NoResultException e) {
            return false;
        }
    }
}
