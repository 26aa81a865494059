/*
 * Finds a GrCidade by name and UF, creating it from a Municipio when it is absent, and returns its
 * code. getCodigoCidade combines the lookup and the insert inside one REQUIRED transaction.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrCidade;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.exception.ZalletoException;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * SessionBean responsavel por fazer acesso a entidade GrCidade.
 *
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanCidades extends SessionBeanGenerico implements SessionBeanCidadesLocal {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @Override
    public EntityManager getEntityManager() {
        return em;
    }

    @Override
    public GrCidade queryGrCidadeFindByNomeEUf(String nome, String uf) {
        try {
            // The match ignores case: both sides are upper-cased and the inputs trimmed, so nome
            // and uf must not be null.
            Query query = em.createQuery("select c from GrCidade c where upper(c.nomeCid) = :pNomeCid and upper(c.ufCid) = :pUfCid");
            query.setParameter("pNomeCid", nome.trim().toUpperCase());
            query.setParameter("pUfCid", uf.trim().toUpperCase());
            return (GrCidade) query.getSingleResult();
        } catch (NoResultException | NonUniqueResultException e) {
            return null;
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public GrCidade salvar(Municipio municipio) throws ZalletoException {
        GrCidade cidade = new GrCidade();
        cidade.setNomeCid(municipio.getMunicipio());
        cidade.setUfCid(municipio.getUf());
        cidade.setCdMunicipioCid(municipio.getCdMunicipio());
        // codCid is the new numeric key passed as a string to Formatacao.lpad with "0" and 7.
        cidade.setCodCid(Formatacao.lpad(String.valueOf(getNovaChaveTabelaAsInteger(GrCidade.class)), "0", 7));
        em.persist(cidade);
        // The flush sends the INSERT now, so a database error surfaces in this call rather than at
        // commit.
        em.flush();
        return cidade;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public String getCodigoCidade(Municipio municipio) throws ZalletoException {
        GrCidade cidade = queryGrCidadeFindByNomeEUf(municipio.getMunicipio(), municipio.getUf());
        if (cidade != null) {
            return cidade.getCodCid();
        } else {
            // A direct call to salvar does not go through the container, so its REQUIRED attribute
            // is not reapplied; it joins the transaction already open here. The name and UF are
            // stored as given, without trimming.
            return salvar(municipio).getCodCid();
        }
    }

}
