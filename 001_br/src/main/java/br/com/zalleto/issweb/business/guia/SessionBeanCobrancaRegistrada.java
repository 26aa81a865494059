/*
 * Makes sure one registered-guia record exists for a boleto and returns it. The record is found by
 * bank, cedente, nosso número and its range, plus either the lancamento key or the divida/parcela
 * keys, depending on TipoBoleto. If no record matches, a new one is persisted. If the match was
 * not yet transmitted, its value, due date and reissue date are overwritten in place. If it was
 * transmitted, a fresh nosso número is drawn, written to the parcel, and used for a new record.
 * Private helpers are called directly inside this bean, so they all run in the transaction opened
 * by registrarCobranca.
 */
package br.com.zalleto.issweb.business.guia;

import br.com.zalleto.issweb.business.SessionBeanGenerico;
import br.com.zalleto.issweb.persistence.FiConvenio;
import br.com.zalleto.issweb.persistence.FiGuiaregistrada;
import br.com.zalleto.issweb.persistence.FiParcela;
import br.com.zalleto.issweb.util.enums.TipoBoleto;
import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Date;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanCobrancaRegistrada extends SessionBeanGenerico {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @Override
    public EntityManager getEntityManager() {
        return em;
    }

    /**
     * Runs in its own transaction, so its inserts and updates commit even when the caller's
     * transaction rolls back. In the in-place update branch, the returned object is the
     * lightweight query result and does not show the updated values.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public FiGuiaregistrada registrarCobranca(TipoBoleto tipoBoleto, Date dataVencimentoFinal, FiConvenio fiConvenio, GuiaIssVO guiaIssVO, Double nossoNumeroAtual, Integer faixaNossonumero) throws ZalletoException {
        FiGuiaregistrada fiGuiaregistradaBase = isDividaJaRegistrada(tipoBoleto, fiConvenio, guiaIssVO, nossoNumeroAtual, faixaNossonumero);

        if (fiGuiaregistradaBase == null) {
            fiGuiaregistradaBase = registar(tipoBoleto, dataVencimentoFinal, fiConvenio, guiaIssVO, nossoNumeroAtual, faixaNossonumero);
        } else {
            Double nossoNumeroEmUso = analisar(fiGuiaregistradaBase, tipoBoleto, dataVencimentoFinal, fiConvenio, guiaIssVO, faixaNossonumero, nossoNumeroAtual);
            if (fiGuiaregistradaBase.isGuiaRegistradaTransmitida()) {
                // registrarNovamente drops the entity it persisted, so the new record is looked up
                // again by the new nosso número. Then em.find loads the full managed entity,
                // because the query yields only a partial projection.
                fiGuiaregistradaBase = em.find(FiGuiaregistrada.class, isDividaJaRegistrada(tipoBoleto, fiConvenio, guiaIssVO, nossoNumeroEmUso, faixaNossonumero).getFiGuiaregistradaPK());
            }
        }
        return fiGuiaregistradaBase;
    }

    private FiGuiaregistrada isDividaJaRegistrada(TipoBoleto tipoBoleto, FiConvenio fiConvenio, GuiaIssVO guiaIssVO, Double nossoNumero, Integer faixaNossonumero) {
        // The constructor expression returns new, unmanaged objects that carry only the key,
        // codmovimFrg and codRreFrg, not full entities.
        StringBuilder sb = new StringBuilder("select new ").append(FiGuiaregistrada.class.getName());
        sb.append("(g.fiGuiaregistradaPK.codEmpFrg, g.fiGuiaregistradaPK.idFrg, g.codmovimFrg, g.codRreFrg)");
        sb.append(" from FiGuiaregistrada g");
        sb.append(" where g.fiGuiaregistradaPK.codEmpFrg  = :codigoEmpresa");
        sb.append("                      and g.cedenteFrg = :cedente");
        sb.append("                      and g.bancoFrg   = :banco");
        sb.append("                      and g.nnumeroFrg = :nossoNumero");
        sb.append("                  and g.faxannumeroFrg = :faixaNossoNumero");

        // A null tipoBoleto throws NullPointerException here. Any value other than these two adds
        // no filter, so the match then rests on the common conditions alone.
        switch (tipoBoleto) {
            case PARCELAS_AGRUPADAS:
                sb.append(" and g.codLanFrg = :codigoLancamento");
                sb.append(" and g.tpLanFrg = :tpLancamento");
                break;

            case PADRAO:
                sb.append(" and g.codDivFrg = :codigoDivida");
                sb.append(" and g.parcelaFrg = :parcela");
                sb.append(" and g.tpParFrg = :tpPar");
                break;
        }
        Query q = em.createQuery(sb.toString(), FiGuiaregistrada.class);
        // The company code is fixed at 1, matching the value used by the other queries here.
        q.setParameter("codigoEmpresa", 1);
        q.setParameter("banco", fiConvenio.getFiConvenioPK().getBancoCnv());
        q.setParameter("cedente", fiConvenio.getFiConvenioPK().getCedenteCnv());
        q.setParameter("nossoNumero", nossoNumero);
        q.setParameter("faixaNossoNumero", faixaNossonumero);

        // This switch must add exactly the parameters the first switch placed in the query. JPA
        // rejects a parameter name that the query does not contain.
        switch (tipoBoleto) {
            case PARCELAS_AGRUPADAS:
                q.setParameter("codigoLancamento", guiaIssVO.getFiLancamentoPK().getCodLan());
                q.setParameter("tpLancamento", guiaIssVO.getFiLancamentoPK().getTpLan());
                break;
            case PADRAO:
                q.setParameter("codigoDivida", guiaIssVO.getCodDiv());
                q.setParameter("parcela", guiaIssVO.getParcelaPar());
                q.setParameter("tpPar", guiaIssVO.getTpPar());
                break;
        }

        // More than one match throws NonUniqueResultException, and that exception is not caught
        // here.
        try {
            return (FiGuiaregistrada) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private Double analisar(FiGuiaregistrada fiGuiaregistradaBase, TipoBoleto tipoBoleto, Date dataVencimentoFinal, FiConvenio fiConvenio, GuiaIssVO guiaIssVO, Integer faixaNossonumero, Double nossoNumeroAtual) throws ZalletoException {
        // When the record is only updated, the caller's nosso número stays in use and is returned
        // unchanged.
        Double nossoNumeroRetorno = nossoNumeroAtual;
        if (fiGuiaregistradaBase.isGuiaRegistradaTransmitida()) {
            nossoNumeroRetorno = registrarNovamente(tipoBoleto, dataVencimentoFinal, fiConvenio, guiaIssVO, faixaNossonumero);
        } else {
            atualizar(fiGuiaregistradaBase, dataVencimentoFinal, guiaIssVO);
        }

        return nossoNumeroRetorno;
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private Double registrarNovamente(TipoBoleto tipoBoleto, Date dataVencimentoFinal, FiConvenio fiConvenio, GuiaIssVO guiaIssVO, Integer faixaNossonumero) throws ZalletoException {
        // The new number comes from the FiParcela key sequence via the inherited generator and is
        // widened to Double to match the field type.
        Double nossoNumeroNovo = gerarNovoNossoNumero();
        // The parcel is rewritten first, so it and the new record both carry the same number and
        // range.
        atualizarParcela(guiaIssVO, nossoNumeroNovo, faixaNossonumero);
        registar(tipoBoleto, dataVencimentoFinal, fiConvenio, guiaIssVO, nossoNumeroNovo, faixaNossonumero);
        return nossoNumeroNovo;
    }

    private Double gerarNovoNossoNumero() throws ZalletoException {
        return getNovaChaveTabelaAsInteger(FiParcela.class).doubleValue();
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private void atualizarParcela(GuiaIssVO guiaIssVO, Double nossoNumero, Integer faixaNossoNumero) {
        StringBuilder sb = new StringBuilder("update FiParcela p");
        sb.append("  set p.nnumeroPar = :novoNossoNumero");
        sb.append(",p.faixannumeroPar = :faixa");
        // The change date comes from the database clock, and the login is the fixed "ISSWEB".
        sb.append(",      p.dtaAltPar = current_date");
        sb.append(",    p.loginAltPar = :login");
        sb.append(" where p.fiParcelaPK.codEmpPar = :empresa");
        sb.append("   and p.fiParcelaPK.codDivPar = :divida");
        sb.append("  and p.fiParcelaPK.parcelaPar = :parcela");
        sb.append("       and p.fiParcelaPK.tpPar = :tpParcela");
        Query q = em.createQuery(sb.toString());
        q.setParameter("novoNossoNumero", nossoNumero);
        q.setParameter("faixa", faixaNossoNumero);
        q.setParameter("login", "ISSWEB");
        q.setParameter("empresa", 1);
        q.setParameter("divida", guiaIssVO.getCodDiv());
        q.setParameter("parcela", guiaIssVO.getParcelaPar());
        q.setParameter("tpParcela", guiaIssVO.getTpPar());
        // Bulk updates bypass the persistence context, so any FiParcela entity already loaded
        // keeps its old values.
        q.executeUpdate();
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private FiGuiaregistrada registar(TipoBoleto tipoBoleto, Date dataVencimentoFinal, FiConvenio fiConvenio, GuiaIssVO guiaIssVO, Double nossoNumero, Integer faixaNossonumero) throws ZalletoException {
        // The record id comes from the FiGuiaregistrada key sequence, separate from the nosso
        // número.
        FiGuiaregistrada fiGuiaregistrada = FiGuiaregistrada.novaGuiaRegistradaPadrao(getNovaChaveTabelaAsInteger(FiGuiaregistrada.class), fiConvenio.getFiConvenioPK(), guiaIssVO);

        // The other boleto type's key fields are nulled, so the record holds exactly the set of
        // keys that isDividaJaRegistrada filters on for this type.
        switch (tipoBoleto) {
            case PARCELAS_AGRUPADAS:
                fiGuiaregistrada.setCodLanFrg(guiaIssVO.getFiLancamentoPK().getCodLan());
                fiGuiaregistrada.setTpLanFrg(guiaIssVO.getFiLancamentoPK().getTpLan());
                fiGuiaregistrada.setParcelaFrg(null);
                fiGuiaregistrada.setCodDivFrg(null);
                fiGuiaregistrada.setTpParFrg(null);
                break;

            case PADRAO:
                fiGuiaregistrada.setParcelaFrg(guiaIssVO.getParcelaPar());
                fiGuiaregistrada.setCodDivFrg(guiaIssVO.getCodDiv());
                fiGuiaregistrada.setTpParFrg(guiaIssVO.getTpPar());
                fiGuiaregistrada.setCodLanFrg(null);
                fiGuiaregistrada.setTpLanFrg(null);
                break;
        }
        // The nosso número and range set here are the values a later lookup will match on.
        fiGuiaregistrada.setNnumeroFrg(nossoNumero);
        fiGuiaregistrada.setFaxannumeroFrg(faixaNossonumero);
        fiGuiaregistrada.setDataVencimento(dataVencimentoFinal);
        em.persist(fiGuiaregistrada);
        return fiGuiaregistrada;
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private void atualizar(FiGuiaregistrada fiGuiaregistradaBase, Date dataVencimentoFinal, GuiaIssVO guiaIssVO) {
        StringBuilder sb = new StringBuilder("update FiGuiaregistrada r");
        sb.append("       set r.valorAtualizado = :valorCorrigido");
        sb.append(", r.dataVencimentoAtualizada = :novaDataVencimento");
        sb.append(",         r.valorDescontoFrg = :valorDesconto");
        sb.append(",         r.datareemissaoFrg = :dataEmissao");
        sb.append(",                r.dtaAltFrg = current_date");
        sb.append(",              r.loginAltFrg = :login");
        sb.append(" where r.fiGuiaregistradaPK.codEmpFrg = :codEmp");
        sb.append("       and r.fiGuiaregistradaPK.idFrg = :idFrg");
        Query q = em.createQuery(sb.toString());
        // The value is replaced by the current total and the discount is reset to zero. The
        // reissue date uses the server's time, while dtaAltFrg uses the database's current_date.
        q.setParameter("valorCorrigido", guiaIssVO.getValoresVO().getTotal());
        q.setParameter("novaDataVencimento", dataVencimentoFinal);
        q.setParameter("valorDesconto", 0D);
        q.setParameter("dataEmissao", new Date());
        q.setParameter("login", "ISSWEB");
        q.setParameter("codEmp", fiGuiaregistradaBase.getFiGuiaregistradaPK().getCodEmpFrg());
        q.setParameter("idFrg", fiGuiaregistradaBase.getFiGuiaregistradaPK().getIdFrg());
        // As a bulk update it leaves fiGuiaregistradaBase unchanged, so the object
        // registrarCobranca returns still holds the pre-update state.
        q.executeUpdate();
    }
}
