/*
 * Stateless EJB that reads and saves LiAidf records and their LiAidfitens rows through JPQL on the
 * ISS_Web persistence unit. One private builder serves both the paged listing and its row count,
 * filtering by the printer's CNPJ/CPF or by codMblAid according to acessoGrafica. Methods run
 * without a transaction unless marked REQUIRED, as lookup by id, the authenticity check and salvar
 * are. Most queries fix the company code at 1, and salvar matches the stored items against the
 * given list before persisting.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiAidf;
import br.com.zalleto.issweb.persistence.LiAidfitens;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TemporalType;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanAidf extends SessionBeanGenerico implements SessionBeanAidfLocal {

    /**
     * Handed to the inherited generic helpers through getEntityManager below.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @Override
    public EntityManager getEntityManager() {
        return em;
    }

    /**
     * A tipoQuery of "B" builds a constructor-expression listing ordered by newest date, and any
     * other value builds a count over the same where clause, so both agree. The first argument is
     * a CNPJ/CPF when acessoGrafica is true and a codMblAid otherwise. statusAidf must not be
     * null. The date range applies only when both dates are given, and if either is null the query
     * has no date filter.
     */
    private Query montarQueryLiAidf(String cnpjCpfGraficaOuCodMobil, String statusAidf, Date dataInicio, Date dataFim, String tipoQuery, boolean acessoGrafica) {

        StringBuilder sb = new StringBuilder("select");
        if ("B".equals(tipoQuery)) {
            sb.append(" new ").append(LiAidf.class.getName());
            sb.append("(a.liAidfPK.codEmpAid, a.liAidfPK.codAid, a.dataAid, a.statusAid,");
            // The printer sees the taxpayer (mobil) side of each AIDF, and the provider sees the
            // printer side.
            if (acessoGrafica) {
                sb.append(" a.liMobil.liMobilPK.codMbl, a.liMobil.inscrmMbl,");
                sb.append(" a.liMobil.grContribuintes.grContribuintesPK.codCnt, a.liMobil.grContribuintes.cnpjCnt, a.liMobil.grContribuintes.nomeCnt)");
            } else {
                sb.append(" a.liGraficas.liGraficasPK.codGra, a.liGraficas.nomefantasiaGra,");//utilizado quando o acesso é do Prestador
                sb.append(" a.liGraficas.grContribuintes.grContribuintesPK.codCnt, a.liGraficas.grContribuintes.cnpjCnt, a.liGraficas.grContribuintes.nomeCnt)");
            }
        } else {
            sb.append(" count(a.liAidfPK.codAid)");
        }
        sb.append(" from LiAidf a");
        if (acessoGrafica) {
            sb.append(" where a.liAidfPK.codEmpAid = :pCodEmp and a.liGraficas.grContribuintes.cnpjCnt = :pCnpjCnt");
        } else {
            sb.append(" where a.liAidfPK.codEmpAid = :pCodEmp and a.codMblAid = :pCodMblAid");
        }
        sb.append(" and a.statusAid = :pStatus ");
        if (dataInicio != null && dataFim != null) {
            sb.append(" and a.dataAid between :pDataInicio and :pDataFim");
        }
        if ("B".equals(tipoQuery)) {
            sb.append(" order by a.dataAid desc");
        }
        Query q = em.createQuery(sb.toString());
        // The company code is bound as the constant 1, not taken from the caller.
        q.setParameter("pCodEmp", 1);
        if (acessoGrafica) {
            // Formatting characters are stripped, so a masked CNPJ/CPF can be compared with
            // cnpjCnt.
            q.setParameter("pCnpjCnt", Formatacao.remove_caracteres_cpf_cnpj(cnpjCpfGraficaOuCodMobil));
        } else {
            q.setParameter("pCodMblAid", cnpjCpfGraficaOuCodMobil);
        }
        // Upper-casing lets "a" match a stored "A".
        q.setParameter("pStatus", statusAidf.toUpperCase());
        if (dataInicio != null && dataFim != null) {
            // TemporalType.DATE binds only the date part, so the range covers whole days.
            q.setParameter("pDataInicio", dataInicio, TemporalType.DATE);
            q.setParameter("pDataFim", dataFim, TemporalType.DATE);
        }

        return q;
    }

    @Override
    public Integer gueryLiAidfRowCount(String cnpjCpfGraficaOuCodMobil, String statusAidf, Date dataInicio, Date dataFim, boolean acessoGrafica) {
        Query q = montarQueryLiAidf(cnpjCpfGraficaOuCodMobil, statusAidf, dataInicio, dataFim, "C", acessoGrafica);
        // The count can come back as Long or Integer. A Long is turned into an Integer by way of
        // its string.
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        }
        return (Integer) res;
    }

    @Override
    public List<LiAidf> queryLiAidfFindByLiGraficaAndStatus(String cnpjCpfGraficaOuCodMobil, String statusAidf, Date dataInicio, Date dataFim, int firstResult, int maxResults, boolean acessoGrafica) {
        Query q = montarQueryLiAidf(cnpjCpfGraficaOuCodMobil, statusAidf, dataInicio, dataFim, "B", acessoGrafica);
        // Zero or negative values set no offset or limit, so maxResults 0 returns every matching
        // row.
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }
        return q.getResultList();
    }

    @Override
    public List<LiAidfitens> queryLiAidfitensFindByLiAidf(String codAid) {
        return em.createQuery("select i from LiAidfitens i where i.liAidfitensPK.codEmpAii = :pCodEmp and i.liAidfitensPK.codAidAii = :pCodAid")
                .setParameter("pCodEmp", 1)
                .setParameter("pCodAid", codAid)
                .getResultList();
    }
    
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public LiAidf queryLiAidfFindById(LiAidf liAidf) {
        liAidf = this.<LiAidf>buscarEntidadePorCodigo(liAidf, true);
        // The items are fetched by their own query and attached to the loaded header.
        liAidf.setLiAidfitensList(queryLiAidfitensFindByLiAidf(liAidf.getLiAidfPK().getCodAid()));//carregando os itens
        return liAidf;
    }
    
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public LiAidf queryLiAidfConsultarAutenticidade(int codEmp, String codAid) {
        // Unlike the other queries, the company code here comes from the caller.
        StringBuilder queryString = new StringBuilder("select a from LiAidf a where a.liAidfPK.codEmpAid = :codEmp");
        queryString.append(" and a.liAidfPK.codAid = :codAid");
        
        Query q = em.createQuery(queryString.toString());
        
        q.setParameter("codEmp", codEmp);
        q.setParameter("codAid", codAid);
        
        LiAidf liAudif;
        
        try {
            liAudif = (LiAidf) q.getSingleResult();
            
            if (liAudif != null) {
                // Calling size() loads the item collection while the transaction is still open, so
                // callers can read it after return.
                if (!(liAudif.getLiAidfitensList() == null || liAudif.getLiAidfitensList().isEmpty())) {
                    liAudif.getLiAidfitensList().size();
                }
            }
        } catch (NoResultException e) {
            liAudif = null;
        }     
        
        return liAudif;
    }
    
    @Override
    public Integer queryFaixaLiAidfItensFindByContribuinte(String codMblAid, int codEnf, int codSnf){
        // Returns the highest final number (numerofAii) among the mobil's items for this series
        // and type.
        StringBuilder sb = new StringBuilder("select max(i.numerofAii) from LiAidfitens i where i.liAidfitensPK.codEmpAii = :pCodEmpAii");
        sb.append(" and i.liAidfitensPK.codSnfAii = :pCodSnfAii");
        sb.append(" and i.liAidfitensPK.codEnfAii = :pCodEnfAii");
        sb.append(" and i.liAidf.codMblAid = :pCodMblAid");
        Query q = em.createQuery(sb.toString());
        q.setParameter("pCodEmpAii", 1);
        q.setParameter("pCodSnfAii", codSnf);
        q.setParameter("pCodEnfAii", codEnf);
        q.setParameter("pCodMblAid", codMblAid);
        Object res = q.getSingleResult();
        if (res instanceof Long) {
           return Integer.valueOf(res.toString());
        }else if (res == null){
            return 0;
        }
        return (Integer)res;
    }
    
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public LiAidf salvar(LiAidf liAidf) throws ZalletoException {
        List<LiAidfitens> itensList = liAidf.getLiAidfitensList();
        // The item list is taken off the header before it is saved, and each item is saved on its
        // own below once it has the header's keys.
        liAidf.setLiAidfitensList(null);
        // A non-empty codAid means an existing AIDF. Stored items no longer in the given list are
        // removed.
        if (liAidf.getLiAidfPK().getCodAid() != null && !"".equals(liAidf.getLiAidfPK().getCodAid())) {
            List<LiAidfitens> itensListBanco = em.createQuery("select i from LiAidfitens i where i.liAidfitensPK.codEmpAii = :pCodEmpAii and i.liAidfitensPK.codAidAii = :pCodAidAii")
                    .setParameter("pCodEmpAii", liAidf.getLiAidfPK().getCodEmpAid())
                    .setParameter("pCodAidAii", liAidf.getLiAidfPK().getCodAid())
                    .getResultList();
            if (itensListBanco != null && itensList != null) {
                for (LiAidfitens liAidfitens : itensListBanco) {
                    if (!itensList.contains(liAidfitens)) {
                        em.remove(liAidfitens);
                    }
                }
                // Items equal to a stored row are dropped from the list, so the loop below
                // persists only new ones. The flush runs the removals first.
                itensList.removeAll(itensListBanco);
                em.flush();
            }
        } else {
            // A new code is the next table key left-padded with zeros to 10 characters, for
            // example 42 gives "0000000042".
            liAidf.getLiAidfPK().setCodAid(Formatacao.lpad(String.valueOf(getNovaChaveTabelaAsInteger(LiAidf.class)), "0", 10));
        }
        liAidf = manterEntidadeGenerica(liAidf);
        for (LiAidfitens liAidfitens : itensList) {
            liAidfitens.getLiAidfitensPK().setCodAidAii(liAidf.getLiAidfPK().getCodAid());
            liAidfitens.getLiAidfitensPK().setCodEmpAii(liAidf.getLiAidfPK().getCodEmpAid());
            manterEntidadeGenerica(liAidfitens);
        }
        // The saved header is reloaded by key and returned.
        liAidf = this.<LiAidf>buscarEntidadePorCodigo(liAidf, true);
        return liAidf;
    }

    @Override
    public boolean validarRegistroExistente(String codAid, int codEnf, int codSnf) {
        try {
            StringBuilder sb = new StringBuilder("select i from LiAidfitens i where i.liAidfitensPK.codEmpAii = :pCodEmpAii");
            sb.append(" and i.liAidfitensPK.codSnfAii = :pCodSnfAii");
            sb.append(" and i.liAidfitensPK.codEnfAii = :pCodEnfAii");
            sb.append(" and i.liAidfitensPK.codAidAii = :pCodAidAii");
            Query q = em.createQuery(sb.toString());
            q.setParameter("pCodEmpAii", 1);
            q.setParameter("pCodSnfAii", codSnf);
            q.setParameter("pCodEnfAii", codEnf);
            q.setParameter("pCodAidAii", codAid);
            q.getSingleResult();
            return Boolean.TRUE;
        } catch (NoResultException e) {
            return Boolean.FALSE;
        }
    }

    @Override
    public boolean validarNotaAutorizadaAidf(int codEnf, int codSnf, String codMbl, Integer nrnotaNfs) {
        try {
            StringBuilder sb = new StringBuilder("select i.liAidfitensPK.codAidAii from LiAidfitens i where i.liAidfitensPK.codEmpAii = :pCodEmpAii");
            sb.append(" and i.liAidfitensPK.codSnfAii = :pCodSnfAii");
            sb.append(" and i.liAidfitensPK.codEnfAii = :pCodEnfAii");
            sb.append(" and :pNrnotaNfs between numeroiAii and numerofAii");
            sb.append(" and i.liAidf.codMblAid = :pCodMblAid");
            sb.append(" and i.liAidf.statusAid = 'A'");
            Query q = em.createQuery(sb.toString());
            q.setParameter("pCodEmpAii", 1);
            q.setParameter("pCodSnfAii", codSnf);
            q.setParameter("pCodEnfAii", codEnf);
            q.setParameter("pNrnotaNfs", nrnotaNfs);
            q.setParameter("pCodMblAid", codMbl);
            q.getSingleResult();
            return Boolean.FALSE;
        } catch (NoResultException e) {
            return Boolean.TRUE;
        }
    }
}
