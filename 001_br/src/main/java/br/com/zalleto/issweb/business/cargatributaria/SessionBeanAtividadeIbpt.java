/*
 * Stateless EJB that reads the IBPT activity tables LiAtividadeibpt, LiCadativibpt and
 * GrCadativibpt through JPQL assembled in StringBuilders, and imports a semicolon-separated file
 * into LiAtividadeibpt. The paged search and its row count share one query builder, so both apply
 * the same filters. The class-level NOT_SUPPORTED attribute runs the queries outside a
 * transaction; only processar requests one. The lookups by key return null when no row matches.
 */
package br.com.zalleto.issweb.business.cargatributaria;

import br.com.zalleto.issweb.business.SessionBeanGenerico;
import br.com.zalleto.issweb.persistence.GrCadativibpt;
import br.com.zalleto.issweb.persistence.GrCadativibptPK;
import br.com.zalleto.issweb.persistence.LiAtividadeibpt;
import br.com.zalleto.issweb.persistence.LiAtividadeibptPK;
import br.com.zalleto.issweb.persistence.LiCadativibpt;
import br.com.zalleto.issweb.persistence.LiCadativibptPK;
import br.com.zalleto.issweb.util.enums.TipoAtividadeIbptEnum;
import br.com.zalleto.util.UnicodeReader;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@SuppressWarnings("unchecked")
@Stateless
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanAtividadeIbpt extends SessionBeanGenerico implements SessionBeanAtividadeIbptLocal {

    /**
     * Container-injected from the "ISS_Web" unit and handed out through the getEntityManager
     * override.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @Override
    public EntityManager getEntityManager() {
        return em;
    }

    @Override
    public List<LiAtividadeibpt> queryLiAtividadeibptFindByLiAtividadeibpt(int codEmp, Integer codIbpt, String descricao, int firstResult, int maxResults) {
        Query q = montarQueryLiAtividadeibptFindByLiAtividadeibpt("B", codEmp, codIbpt, descricao);
        // A value of 0 or below leaves the offset or limit unset, so (0, 0) returns every match
        // and (20, 10) returns matches 21 to 30.
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }
        return q.getResultList();
    }

    @Override
    public Integer queryLiAtividadeibptFindByLiAtividadeibptRowCount(int codEmp, Integer codIbpt, String descricao) {
        Query q = montarQueryLiAtividadeibptFindByLiAtividadeibpt("C", codEmp, codIbpt, descricao);
        // JPA types a JPQL count as Long, which is narrowed through its string form; the cast
        // covers a provider that returns an Integer.
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (Integer) res;
        }
    }

    /**
     * "B" selects whole entities and any other value selects a count. Because the where clause is
     * built once for both, the count always matches the list it pages.
     */
    private Query montarQueryLiAtividadeibptFindByLiAtividadeibpt(String tipoQuery, int codEmp, Integer codIbpt, String descricao) {
        StringBuilder queryString = new StringBuilder("select");
        if ("B".equals(tipoQuery)) {
            queryString.append(" a");
        } else {
            queryString.append(" count(a.liAtividadeibptPK.codIbpt)");
        }
        queryString.append(" from LiAtividadeibpt a");
        queryString.append(" where a.liAtividadeibptPK.codEmpIbpt = :codEmp");
        // A null or zero code adds no filter on the code.
        if (!Utils.isNullOrZero(codIbpt)) {
            queryString.append(" and a.liAtividadeibptPK.codIbpt = :codIbpt");
        }
        if (!Utils.isNullOrEmpty(descricao)) {
            queryString.append(" and upper(a.descricaoIbpt) like :descricao");
        }

        // Keeps only codes longer than four characters, the same split the activity-type filters
        // below use for NBS. A code of 12345 is listed and 1401 is not.
        queryString.append(" and CHAR_LENGTH(a.liAtividadeibptPK.codIbpt) > 4");

        Query q = em.createQuery(queryString.toString());
        q.setParameter("codEmp", codEmp);

        // Must mirror the condition that added :codIbpt. Binding a parameter absent from the query
        // string, or leaving one unbound, makes the query fail.
        if (!Utils.isNullOrZero(codIbpt)) {
            q.setParameter("codIbpt", codIbpt);
        }
        if (!Utils.isNullOrEmpty(descricao)) {
            // Gives a case-insensitive contains match: "abc" becomes "%ABC%" and is compared with
            // upper(descricaoIbpt).
            q.setParameter("descricao", "%".concat(descricao.toUpperCase()).concat("%"));
        }

        return q;
    }

    @Override
    public List<LiCadativibpt> queryLiCadativibptFindAtividadeIbpt(int codEmp, String codMblCai, String tipoAtividadeIbpt) {
        StringBuilder queryString = new StringBuilder("select c from LiCadativibpt c");
        queryString.append(" where c.liCadativibptPK.codEmpCai = :codEmp");
        queryString.append(" and c.liCadativibptPK.codMblCai = :codMblCai");

        // The LC116 value keeps codes of at most four characters and the NBS value keeps longer
        // ones. Any other value, including null, adds no length filter and returns every activity
        // for the key.
        if (TipoAtividadeIbptEnum.ATIVIDADE_LC116.getValor().equals(tipoAtividadeIbpt)) {
            queryString.append(" and CHAR_LENGTH(c.liCadativibptPK.codIbptCai) <= 4");
        }
        if (TipoAtividadeIbptEnum.ATIVIDADE_NBS.getValor().equals(tipoAtividadeIbpt)) {
            queryString.append(" and CHAR_LENGTH(c.liCadativibptPK.codIbptCai) > 4");
        }

        Query q = em.createQuery(queryString.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("codMblCai", codMblCai);
        return q.getResultList();
    }

       @Override
    public List<GrCadativibpt> queryGrCadativibptFindAtividadeIbpt(int codEmp, String codCntGai, String tipoAtividadeIbpt) {
        StringBuilder queryString = new StringBuilder("select c from GrCadativibpt c");
        queryString.append(" where c.grCadativibptPK.codEmpGai = :codEmp");
        queryString.append(" and c.grCadativibptPK.codCntGai = :codCntGai");

        // Same type split as for LiCadativibpt, applied to GrCadativibpt rows keyed by company and
        // codCntGai.
        if (TipoAtividadeIbptEnum.ATIVIDADE_LC116.getValor().equals(tipoAtividadeIbpt)) {
            queryString.append(" and CHAR_LENGTH(c.grCadativibptPK.codIbptGai) <= 4");
        }
        if (TipoAtividadeIbptEnum.ATIVIDADE_NBS.getValor().equals(tipoAtividadeIbpt)) {
            queryString.append(" and CHAR_LENGTH(c.grCadativibptPK.codIbptGai) > 4");
        }

        Query q = em.createQuery(queryString.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("codCntGai", codCntGai);
        
        return q.getResultList();
    }

    @Override
    public LiCadativibpt queryLiCadativibptFindById(LiCadativibptPK liCadativibptPK) {
        StringBuilder queryString = new StringBuilder("select c from LiCadativibpt c");
        queryString.append(" where c.liCadativibptPK.codEmpCai = :codEmp");
        queryString.append(" and c.liCadativibptPK.codIbptCai = :codIbptCai");
        queryString.append(" and c.liCadativibptPK.codMblCai = :codMblCai");
        Query q = em.createQuery(queryString.toString());
        q.setParameter("codEmp", liCadativibptPK.getCodEmpCai());
        q.setParameter("codIbptCai", liCadativibptPK.getCodIbptCai());
        q.setParameter("codMblCai", liCadativibptPK.getCodMblCai());
        // No row yields null. More than one row raises NonUniqueResultException, which is not
        // caught.
        try {
            return (LiCadativibpt) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    @Override
    public LiCadativibpt queryLiCadativibptReduzidaFindById(LiCadativibptPK liCadativibptPK) {
        // A constructor expression fills only the key, the source, the three rates and the sync
        // date, so the result is a detached value object rather than a managed entity.
        StringBuilder sb = new StringBuilder("select new ").append(LiCadativibpt.class.getName());
        sb.append("(c.liCadativibptPK.codEmpCai, c.liCadativibptPK.codIbptCai, c.liCadativibptPK.codMblCai, ");
        sb.append(" c.fonteibptCai, c.aliquotanacionalCai, c.aliquotaestadualCai, c.aliquotamunicipalCai, c.dataSincronizacaoCai)");
        sb.append(" from LiCadativibpt c");
        sb.append(" where c.liCadativibptPK.codEmpCai = :codEmp");
        sb.append(" and c.liCadativibptPK.codIbptCai = :codIbptCai");
        sb.append(" and c.liCadativibptPK.codMblCai = :codMblCai");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", liCadativibptPK.getCodEmpCai());
        q.setParameter("codIbptCai", liCadativibptPK.getCodIbptCai());
        q.setParameter("codMblCai", liCadativibptPK.getCodMblCai());
        try {
            return (LiCadativibpt) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    @Override
    public GrCadativibpt queryGrCadativibptFindById(GrCadativibptPK grCadativibptPK) {
        StringBuilder queryString = new StringBuilder("select g from GrCadativibpt g");
        queryString.append(" where g.grCadativibptPK.codEmpGai = :codEmp");
        queryString.append(" and g.grCadativibptPK.codIbptGai = :codIbpt");
        queryString.append(" and g.grCadativibptPK.codCntGai = :codCnt");
        Query q = em.createQuery(queryString.toString());
        q.setParameter("codEmp", grCadativibptPK.getCodEmpGai());
        q.setParameter("codIbpt", grCadativibptPK.getCodIbptGai());
        q.setParameter("codCnt", grCadativibptPK.getCodCntGai());
        try {
            return (GrCadativibpt) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * REQUIRED puts every merge and the flush in one transaction. Parsing finishes before any
     * merge, so a malformed file writes nothing.
     */
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    @Override
    public void processar(InputStream arquivo, int codEmp) throws ZalletoException {
        int numberLine = 0;
        BufferedReader reader = null;
        // Columns 8 and 9 must be day/month/four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "Br"));
        List<LiAtividadeibpt> liAtividadeibptList = new ArrayList<>();
        try {
            reader = new BufferedReader(new UnicodeReader(arquivo, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Index 0 is the header line and is skipped.
                if (numberLine != 0) {
                    // The -1 limit keeps trailing empty fields, so "a;b;;" yields four columns
                    // instead of two.
                    String[] cols = line.split("\\;", -1);
                    // Only rows whose column 2 equals 1 are imported. The row uses column 0 as an
                    // integer code, column 3 as text, columns 4, 6 and 7 as doubles (dot decimal
                    // separator) and columns 8 and 9 as dates. Column 5 is not read.
                    if (Integer.parseInt(cols[2]) == 1) {
                        LiAtividadeibpt liAtividadeibpt;
												liAtividadeibpt = LiAtividadeibpt.criarAtividadeIbpt(codEmp, Integer.parseInt(cols[0]), cols[3], Double.valueOf(cols[4]), Double.valueOf(cols[6]), Double.valueOf(cols[7]), sdf.parse(cols[8]), sdf.parse(cols[9]));
                        liAtividadeibptList.add(liAtividadeibpt);
                    }
                }
                numberLine++;
            }
            // merge inserts or updates each row by its key. The single flush makes database errors
            // surface before the method returns.
            if (!liAtividadeibptList.isEmpty()) {
                for (LiAtividadeibpt item : liAtividadeibptList) {
                    em.merge(item);
                }
                em.flush();
            }
        } catch (IOException | NumberFormatException | ParseException | ArrayIndexOutOfBoundsException e) {
            Logger.getLogger(SessionBeanAtividadeIbpt.class.getName()).log(Level.SEVERE, null, e);
            throw new ZalletoException("configuracao.importaratividadeIbpt.arquivoInvalido", new Object[] { numberLine, e.getMessage() });
        } finally {
            // Under Java rules, an exception thrown while closing replaces any exception from the
            // try block, and its message carries no line number.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    throw new ZalletoException("configuracao.importaratividadeIbpt.arquivoInvalido", new Object[] { e.getMessage() });
                }
            }
        }
    }

    @Override
    public LiAtividadeibpt queryLiAtividadeibptFindById(int codEmp, Integer codIbpt) {
        // find looks up by the composite key and returns null when no row exists.
        return em.find(LiAtividadeibpt.class, new LiAtividadeibptPK(codEmp, codIbpt));
    }
}
