/*
 * Checks a public RPS batch query and then reads the invoices of that batch. validarLoteRps finds
 * the batch by company, batch number, contributor CPF/CNPJ, protocol year and protocol key, and
 * rejects batches still waiting or processed with failures. The returned batch then feeds the
 * paged invoice list and its row count. Both share one private JPQL builder, so they use the same
 * four-part filter. The bean runs without a transaction except for the list method.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.enums.StatusProcessamento;
import br.com.zalleto.issweb.persistence.LiLotenotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanConsultarLoteRpsPublico {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    public LiLotenotafiscal validarLoteRps(String cpfCnpj, int codEmp, String chaveProtocolo, Integer ano, Integer nroLote) throws ZalletoException {
        LiLotenotafiscal lote = null;

        try {

            // Inner joins mean a batch whose protocol or contributor link is absent is never
            // found.
            StringBuilder sb = new StringBuilder("select l from LiLotenotafiscal l inner join l.grProtocoloIss p inner join p.grContribuintes c");
            sb.append(" where l.liLotenotafiscalPK.codEmpLnf = :codEmp");
            sb.append(" and l.liLotenotafiscalPK.loteLnf = :nroLote");
            sb.append(" and c.cnpjCnt = :cpfCnpj");
            sb.append(" and year(p.dataPrt) = :ano");
            sb.append(" and p.chavePrt = :chaveProtocolo");

            TypedQuery<LiLotenotafiscal> q = em.createQuery(sb.toString(), LiLotenotafiscal.class);
            q.setParameter("codEmp", codEmp);
            q.setParameter("nroLote", nroLote);
            q.setParameter("ano", ano);
            q.setParameter("cpfCnpj", cpfCnpj);
            q.setParameter("chaveProtocolo", chaveProtocolo);

            try {

                // getSingleResult throws NoResultException when nothing matches, which becomes the
                // nonexistent-batch message below; more than one match is not caught here.
                lote = q.getSingleResult();

                // Only these two statuses are rejected; a batch in any other status is returned to
                // the caller.
                if (lote.getStatusLnfEnum() == StatusProcessamento.AGUARDANDO_PROCESSAMENTO) {
                    throw new ZalletoException("consultaLoteRps.lote.aguardandoProcessamento");
                }

                if (lote.getStatusLnfEnum() == StatusProcessamento.PROCESSADO_COM_FALHAS) {
                    throw new ZalletoException("consultaLoteRps.lote.processadoFalhas");
                }

            } catch (NoResultException e) {
                throw new ZalletoException("consultaLoteRps.lote.inexistente");
            }

        } catch (NoResultException e) {
            throw new ZalletoException("consultaLoteRps.protocolo.inexistente");
        }

        return lote;
    }

    /**
     * REQUIRED overrides the class-level NOT_SUPPORTED, so the list and its item collections are
     * read inside one transaction.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List<LiNotafiscal> queryLiNotafiscalFindLoteRps(LiLotenotafiscal liLotenotafiscal, int firstResult, int maxResults) {
        Query q = montarQueryLiNotafiscalFindByLoteRps("B", liLotenotafiscal);
        // Zero or negative values leave the query unpaged: it starts at the first row and has no
        // limit.
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }

        List<LiNotafiscal> liNotafiscalList = q.getResultList();
        if ((null != liNotafiscalList) && (!liNotafiscalList.isEmpty())) {
            for (LiNotafiscal liNotafiscal : liNotafiscalList) {
                // Calling size() touches each invoice's item list so it is loaded before the
                // entities leave the bean.
                liNotafiscal.getLiNotafiscalItensList().size();
            }
        }
        return liNotafiscalList;
    }

    public Integer queryLiNotafiscalFindLoteRpsRowCount(LiLotenotafiscal liLotenotafiscal) {
        Query q = montarQueryLiNotafiscalFindByLoteRps("C", liLotenotafiscal);
        Object res = q.getSingleResult();
        // A JPQL count yields Long, which is converted through its text: 12L becomes "12" and then
        // 12, while a total above Integer.MAX_VALUE throws NumberFormatException.
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (Integer) res;
        }
    }

    private Query montarQueryLiNotafiscalFindByLoteRps(final String tipoQuery, LiLotenotafiscal liLotenotafiscal) {
        StringBuilder sb = new StringBuilder("select");
        // "B" selects the entities, newest RPS emission date first; any other value builds the
        // count, with no ordering.
        if ("B".equals(tipoQuery)) {
            sb.append(" n");
        } else {
            sb.append(" count(n.liNotafiscalPK.codNfs)");
        }
        sb.append(" from LiNotafiscal n");
        sb.append(" where n.liNotafiscalPK.codEmpNfs = :codEmp");
        sb.append(" and n.lotelnfNfs = :lotelnfNfs");
        sb.append(" and n.cadastroNfs = :cadastroNfs");
        sb.append(" and n.codModNfs = :codModNfs");
        if ("B".equals(tipoQuery)) {
            sb.append(" order by n.dataemissaorpsNfs desc");
        }

        Query q = em.createQuery(sb.toString());
        // All four filter values come from the batch's primary key: company, batch number,
        // register and model.
        q.setParameter("codEmp", liLotenotafiscal.getLiLotenotafiscalPK().getCodEmpLnf());
        q.setParameter("lotelnfNfs", liLotenotafiscal.getLiLotenotafiscalPK().getLoteLnf());
        q.setParameter("cadastroNfs", liLotenotafiscal.getLiLotenotafiscalPK().getCadastroLnf());
        q.setParameter("codModNfs", liLotenotafiscal.getLiLotenotafiscalPK().getCodModLnf());
        return q;
    }

}
