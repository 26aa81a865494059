/*
 * Stores, reads, searches and edits correction letters (LiCartacorrecaoEletronica) tied to an
 * invoice (LiNotafiscal), and returns them as CartaCorrecaoVO objects built directly by JPQL
 * constructor expressions. Reads and searches run without a transaction, while salvar and
 * atualizarCartacorrecao run under REQUIRED. The list and count searches share
 * montarQueryCartacorrecao, so one set of filters drives both a page of results and its total.
 * Each new letter gets a table key from the inherited getNovaChaveTabelaAsInteger and a sequence
 * number counted per company, module and cadastro.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiCartacorrecaoEletronica;
import br.com.zalleto.issweb.vo.CartaCorrecaoVO;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanCartaCorrecao extends SessionBeanGenerico implements SessionBeanCartaCorrecaoLocal {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @Override
    public EntityManager getEntityManager() {
        return em;
    }

    /**
     * Looks up one letter by company and letter key. The inner join drops letters without an
     * invoice, while the left join keeps letters whose invoice has no tomador municipality.
     * Returns null when nothing matches; a second match is not caught.
     */
    @Override
    public CartaCorrecaoVO recuperarCartaCorrecaoFindById(int codEmp, Integer codCce) {
        StringBuilder sb = new StringBuilder("select new ").append(CartaCorrecaoVO.class.getName());
        sb.append("(c.liCartacorrecaoEletronicaPK.codCce, c.numeroCce, c.datahoraCce, c.descricaoCce, c.codModCce, c.cadastroCce,");
        sb.append(" n.liNotafiscalPK.codEmpNfs, n.liNotafiscalPK.codNfs, n.nrnotaNfs, n.dataemissaoNfs, n.horaemissaoNfs, n.codigoverificacaoNfs, n.codsegurancaNfs,");
        // The address is built as street, comma and space, then number, and the city as
        // municipality, dash, UF.
        sb.append(" n.cpfCnpjNfs, n.rgInscreNfs, n.inscrmNfs, n.nomeRazaosocialNfs, concat(concat(n.logradouroNfs, ', '), n.numeroNfs), n.complementoNfs, n.bairroNfs, n.cepNfs, concat(mt.municipio, '-', mt.uf), n.foneNfs, n.emailNfs");
        sb.append(")");
        sb.append(" from LiCartacorrecaoEletronica c");
        sb.append(" inner join c.liNotafiscal n");
        sb.append(" left join n.municipioTomador mt");
        sb.append(" where c.liCartacorrecaoEletronicaPK.codEmpCce = :codEmp");
        sb.append(" and c.liCartacorrecaoEletronicaPK.codCce = :codCce");
        try {
            return (CartaCorrecaoVO) em.createQuery(sb.toString())
                .setParameter("codEmp", codEmp)
                .setParameter("codCce", codCce)
                .getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * Fills only the invoice part of the VO, for a letter that is not yet saved, and returns null
     * when the invoice is absent.
     */
    @Override
    public CartaCorrecaoVO recuperarDadosNfse(int codEmp, Integer codNfse) {
        StringBuilder sb = new StringBuilder("select new ").append(CartaCorrecaoVO.class.getName());
        sb.append("(n.liNotafiscalPK.codEmpNfs, n.liNotafiscalPK.codNfs, n.nrnotaNfs, n.dataemissaoNfs, n.horaemissaoNfs, n.codigoverificacaoNfs, n.codsegurancaNfs,");
        // Unlike the letter queries, street and number, and city and state, are joined with no
        // separator. The city comes from the invoice's own columns rather than from a municipality
        // join.
        sb.append(" n.cpfCnpjNfs, n.rgInscreNfs, n.inscrmNfs, n.nomeRazaosocialNfs, concat(n.logradouroNfs, n.numeroNfs), n.complementoNfs, n.bairroNfs, n.cepNfs, concat(n.municipioNfs, n.estadoProvinciaNfs), n.foneNfs, n.emailNfs");
        sb.append(") from LiNotafiscal n");
        sb.append(" where n.liNotafiscalPK.codEmpNfs = :codEmp and n.liNotafiscalPK.codNfs = :codNfs");
        try {
            return (CartaCorrecaoVO) em.createQuery(sb.toString())
                .setParameter("codEmp", codEmp)
                .setParameter("codNfs", codNfse)
                .getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public CartaCorrecaoVO salvar(CartaCorrecaoVO cartaVO, Integer usuario) throws ZalletoException {
        // The table key comes from the inherited key generator, not from the VO, and it is not
        // copied back to the VO; only numero is.
        LiCartacorrecaoEletronica liCarta = new LiCartacorrecaoEletronica(cartaVO.getCodEmp(), getNovaChaveTabelaAsInteger(LiCartacorrecaoEletronica.class));
        liCarta.setCodNfsCce(cartaVO.getCodNfse());
        liCarta.setDatahoraCce(new Date());
        liCarta.setDescricaoCce(cartaVO.getDescricao());
        liCarta.setDtaIncCce(new Date());
        liCarta.setLoginIncCce("ISSWEB");
        liCarta.setCodModCce(cartaVO.getModulo());
        liCarta.setCadastroCce(cartaVO.getCadastro());
        liCarta.setCodUsrCce(usuario);
        // The number sequence is scoped to company, module and cadastro, not to the invoice.
        liCarta.setNumeroCce(getMaxNumeroCarta(cartaVO.getCodEmp(), cartaVO.getModulo(), cartaVO.getCadastro()));
        em.persist(liCarta);
        cartaVO.setNumero(liCarta.getNumeroCce());
        return cartaVO;
    }

    private Integer getMaxNumeroCarta(int codEmp, int codMod, String cadastro) {
        Integer valorAtual = (Integer) em.createQuery("select max(c.numeroCce) from LiCartacorrecaoEletronica c where c.liCartacorrecaoEletronicaPK.codEmpCce = :codEmp and c.codModCce = :modulo and c.cadastroCce = :cadastro")
                .setParameter("codEmp", codEmp)
                .setParameter("modulo", codMod)
                .setParameter("cadastro", cadastro)
                .getSingleResult();
        // max yields null when there are no rows, and a stored 0 is also treated as empty, so the
        // first letter gets 1. A max of 7 gives 8.
        return valorAtual == null || valorAtual == 0 ? 1 : valorAtual+1;
    }

    /**
     * Builds the search JPQL either as a VO projection (contar false) or as a count (contar true),
     * with the same joins and filters, so the count matches the unpaged list.
     */
    private Query montarQueryCartacorrecao(boolean contar, int codEmp, int modulo, String cadastro, Integer nfse, Integer numeroCarta, Date dataCarta) {
        StringBuilder sb = new StringBuilder("select");
        if(!contar) {
            sb.append(" new ").append(CartaCorrecaoVO.class.getName());
            sb.append("(c.liCartacorrecaoEletronicaPK.codCce, c.numeroCce, c.datahoraCce, c.descricaoCce, c.codModCce, c.cadastroCce,");
            sb.append(" n.liNotafiscalPK.codEmpNfs, n.liNotafiscalPK.codNfs, n.nrnotaNfs, n.dataemissaoNfs, n.horaemissaoNfs, n.codigoverificacaoNfs, n.codsegurancaNfs,");
            sb.append(" n.cpfCnpjNfs, n.rgInscreNfs, n.inscrmNfs, n.nomeRazaosocialNfs, concat(concat(n.logradouroNfs, ', '), n.numeroNfs), n.complementoNfs, n.bairroNfs, n.cepNfs, concat(mt.municipio, '-', mt.uf), n.foneNfs, n.emailNfs");
            sb.append(")");
        } else {
            sb.append(" count(c.liCartacorrecaoEletronicaPK.codCce)");
        }
        sb.append(" from LiCartacorrecaoEletronica c");
        sb.append(" inner join c.liNotafiscal n");
        sb.append(" left join n.municipioTomador mt");
        sb.append(" where c.liCartacorrecaoEletronicaPK.codEmpCce = :codEmp");
        sb.append(" and c.codModCce = :modulo and c.cadastroCce = :cadastro");
        // A null or zero nfse or numeroCarta, and a null date, add no condition. Each condition
        // has a matching setParameter below under the same test, and the two must change together,
        // since binding a parameter the query lacks, or leaving one unbound, fails.
        if(!Utils.isNullOrZero(nfse)) sb.append(" and n.nrnotaNfs = :nroNota");
        if(!Utils.isNullOrZero(numeroCarta)) sb.append(" and c.numeroCce = :nroCarta");
        if(dataCarta != null) sb.append(" and c.datahoraCce between :dataInicio and :dataFim");
        // Ordering is left out of the count; the list shows the newest number first.
        if(!contar) sb.append(" order by c.numeroCce desc");
        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("modulo", modulo);
        q.setParameter("cadastro", cadastro);
        // The invoice filter compares the invoice number nrnotaNfs, not the invoice key, and binds
        // it as a Long.
        if(!Utils.isNullOrZero(nfse)) q.setParameter("nroNota", nfse.longValue());
        if(!Utils.isNullOrZero(numeroCarta)) q.setParameter("nroCarta", numeroCarta);
        if(dataCarta != null) {
            GregorianCalendar gci = new GregorianCalendar();
            // Sets the start to midnight of dataCarta's day in the default time zone. MILLISECOND
            // is not reset, so a date at 14:30:12.345 gives 00:00:00.345.
            gci.setTime(dataCarta); gci.set(gci.get(Calendar.YEAR), gci.get(Calendar.MONTH), gci.get(Calendar.DATE), 0, 0, 0);
            q.setParameter("dataInicio", gci.getTime());

            // The end bound is 23:59:59 of the same day with the same milliseconds, so between
            // covers that calendar day.
            gci.set(gci.get(Calendar.YEAR), gci.get(Calendar.MONTH), gci.get(Calendar.DATE), 23, 59, 59);
            q.setParameter("dataFim", gci.getTime());
        }
        return q;
    }

    @Override
    public List<CartaCorrecaoVO> buscarCartacorrecaoFindByFiltros(int codEmp, int modulo, String cadastro, Integer nfse, Integer numeroCarta, Date dataCarta, int firstResult, int maxResults) {
        Query q = montarQueryCartacorrecao(Boolean.FALSE, codEmp, modulo, cadastro, nfse, numeroCarta, dataCarta);
        // A zero or negative firstResult or maxResults leaves the query unpaged: it starts at the
        // first row with no limit.
        if (firstResult > 0) q = q.setFirstResult(firstResult);
        if (maxResults > 0) q = q.setMaxResults(maxResults);
        return q.getResultList();
    }

    @Override
    public int buscarCartacorrecaoFindByFiltrosCount(int codEmp, int modulo, String cadastro, Integer nfse, Integer numeroCarta, Date dataCarta) {
        Query q = montarQueryCartacorrecao(Boolean.TRUE, codEmp, modulo, cadastro, nfse, numeroCarta, dataCarta);
        Object res = q.getSingleResult();
        // A JPQL count returns Long, and the string round trip turns it into an int; a value above
        // Integer.MAX_VALUE would throw NumberFormatException. An Integer result is cast directly.
        if (res instanceof Long) return Integer.valueOf(res.toString());
        else return (Integer) res;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void atualizarCartacorrecao(CartaCorrecaoVO cartaVO) {
        // Bulk update that bypasses the persistence context. Only the description, change login
        // and change date are touched, and a key that matches no row updates nothing without
        // error.
        StringBuilder sb = new StringBuilder("update LiCartacorrecaoEletronica c set");
        sb.append(" c.descricaoCce = :descricao,");
        sb.append(" c.loginAltCce = :usuario,");
        // current_date stores the date without a time of day.
        sb.append(" c.dtaAltCce = current_date");
        sb.append(" where c.liCartacorrecaoEletronicaPK.codEmpCce = :codEmp");
        sb.append(" and c.liCartacorrecaoEletronicaPK.codCce = :codCarta");
        Query sql = em.createQuery(sb.toString());
        sql.setParameter("descricao", cartaVO.getDescricao());
        sql.setParameter("usuario", "ISSWEB");
        sql.setParameter("codEmp", cartaVO.getCodEmp());
        sql.setParameter("codCarta", cartaVO.getCodCarta());
        sql.executeUpdate();
    }
}
