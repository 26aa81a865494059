/*
 * Read-only lookups of national-standard NFS-e records (LiNotafiscalNacional linked to a
 * LiNotafiscal), done through the JPA entity manager of unit ISS_Web. The records are found either
 * by access key or by the DPS identifiers. Key checks either count matches or load one
 * LiNotafiscal. The methods returning TCNFSe pass the loaded note, together with the caller's
 * LiConfig, to ConverterTCNFSeBean. Where a single row is expected, no row gives null and more
 * than one raises ZalletoExceptionWS with key "N12" from the national web-service bundle.
 */
package br.com.zalleto.issweb.business.ws.nfse;

import br.com.zalleto.issweb.nacional.ConverterTCNFSeBean;
import br.com.zalleto.issweb.nacional.schema.TCNFSe;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Resource;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;

@Stateless
@LocalBean
public class SessionBeanNFSeNacionalWS {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;
    @EJB
    ConverterTCNFSeBean ejbConverter;

    /**
     * A JPQL count without grouping yields one row, so the result is true when at least one
     * national record has the key. The NoResultException branch only falls back to false.
     */
    public boolean existsNFSePorChave(String chave) {
        String query = "select count(*) from LiNotafiscalNacional nac"
                + " where nac.chaveNfseNfn = :chave";
        try {
            return em.createQuery(query, Number.class)
                    .setParameter("chave", chave)
                    .getSingleResult()
                    .intValue() > 0;
        } catch (NoResultException ex) {
            return false;
        }
    }

    /**
     * True when at least one national record with this key is linked to a note whose status is 'C'
     * or 'S'. Because the status test is in the where clause, records without a linked note are
     * not counted.
     */
    public boolean isCanceladaNFSePorChave(String chave) {
        String query = "select count(*) from LiNotafiscalNacional nac"
                + " left join nac.liNotafiscal nf"
                + " where nac.chaveNfseNfn = :chave"
                + " and nf.statusNfs in ('C', 'S')";
        try {
            return em.createQuery(query, Number.class)
                    .setParameter("chave", chave)
                    .getSingleResult()
                    .intValue() > 0;
        } catch (NoResultException ex) {
            return false;
        }
    }

    /**
     * The fetch join loads notaNacional together with the note in one query. Returns null when no
     * note has the key.
     */
    public LiNotafiscal queryLiNotafiscalPorChave(String chave) throws ZalletoExceptionWS {
        String query = "select nf from LiNotafiscal nf "
                + "join fetch nf.notaNacional "
                + "where nf.notaNacional.chaveNfseNfn = :chave";
        try {
            return em.createQuery(query, LiNotafiscal.class)
                    .setParameter("chave", chave)
                    .getSingleResult();

        } catch (NoResultException e) {
            return null;

        } catch (NonUniqueResultException e) {
            throw new ZalletoExceptionWS("N12", null, Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL);
        }

    }

    /**
     * Loading and conversion run inside the same required transaction, so the converter works on
     * the managed entity just read.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public TCNFSe queryNFSePorChave(LiConfig liConfig, String chave) throws ZalletoExceptionWS {
        String query = "select nf from LiNotafiscal nf "
                + "inner join nf.notaNacional nac "
                + "where nac.chaveNfseNfn = :chave";
        try {
            LiNotafiscal liNotafiscal = em.createQuery(query, LiNotafiscal.class)
                    .setParameter("chave", chave)
                    .getSingleResult();
            return ejbConverter.converteNota(liConfig, liNotafiscal);

        } catch (NoResultException e) {
            return null;

        } catch (NonUniqueResultException e) {
            throw new ZalletoExceptionWS("N12", null, Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL);
        }
    }

    /**
     * Matches the RPS number, series and contributor document, where the CPF or CNPJ is compared
     * with cnpjCnt. Notes whose national send status is '0' are excluded. The emission
     * municipality must be unset or equal to cLocEmi. Example: numero 15, serie "A", cLocEmi 100
     * matches a note with those RPS values whose municipioEmissao is null or has code 100.
     */
    public TCNFSe queryNFSePorDPS(LiConfig liConfig, String cpfCnpj, String serie, Integer numero, Integer cLocEmi) throws ZalletoExceptionWS {
        String query = "select nf from LiNotafiscal nf "
                + "inner join nf.notaNacional nac "
                + "left join nf.grContribuintes gc "
                + "where nf.numerorpsNfs = :numero "
                + "and nf.serierpsNfs = :serie "
                + "and gc.cnpjCnt = :cpfCnpj "
                + "and nac.statusEnvioNac <> '0' "
                + "and (nac.municipioEmissao is null or nac.municipioEmissao.cdMunicipio = :cLocEmi)";
        try {
            LiNotafiscal liNotafiscal = em.createQuery(query, LiNotafiscal.class)
                    .setParameter("numero", numero)
                    .setParameter("serie", serie)
                    .setParameter("cpfCnpj", cpfCnpj)
                    .setParameter("cLocEmi", cLocEmi)
                    .getSingleResult();
            // Only a single matching note reaches conversion; duplicates surface as the N12 error
            // below.
            return ejbConverter.converteNota(liConfig, liNotafiscal);

        } catch (NoResultException e) {
            return null;

        } catch (NonUniqueResultException e) {
            throw new ZalletoExceptionWS("N12", null, Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL);
        }
    }

}
