/*
 * Computes fine, interest and monetary correction for an ISS guide by calling the database routine
 * PRC_ATUALIZACAO through a native SELECT. Thirteen of its fifteen bind parameters come from the
 * GuiaIssVO; the caller's amount and date fill the other two. The single result row is passed with
 * that amount to ValoresVO.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.issweb.vo.financeiro.ValoresVO;
import br.com.zalleto.util.Utils;

import java.util.Date;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * With NOT_SUPPORTED, any caller transaction is suspended while the calculation runs.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanAtualizacao implements SessionBeanAtualizacaoLocal {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Calcula multa, juros e correção monetária pela procedure PRC_ATUALIZACAO.
     *
     * @param guiaIssVO
     *            Objeto referente ao registro de GuiaIssVO.
     * @param valor
     *            Referente ao valor a ser calculado.
     * @param dataVencimento
     *            Data usada como data de pagamento no cálculo.
     * @return Retorna os valores calculados.
     */
    @Override
    public ValoresVO calcularMultaJurosCorrecao(GuiaIssVO guiaIssVO, Double valor, Date dataVencimento) {
        // The placeholders must stay in the order the routine declares its arguments; renaming one
        // here means renaming its setParameter call too.
        StringBuilder sb = new StringBuilder("SELECT * FROM PRC_ATUALIZACAO");
        sb.append("(:empresa");
        sb.append(",:receita");
        sb.append(",:modulo");
        sb.append(",:dtVencimento");
        sb.append(",:dtPagamento");
        sb.append(",:dtCorrecao");
        sb.append(",:indice");
        sb.append(",:valor");
        sb.append(",:cotacao");
        sb.append(",:ajuizado");
        sb.append(",:ativa");
        sb.append(",:notificado");
        sb.append(",:protestado");
        sb.append(",:dtInscricao");
        sb.append(",:dtParcelamento)");
        Query q = em.createNativeQuery(sb.toString());
        q.setParameter("empresa", guiaIssVO.getCodEmpPar());
        q.setParameter("receita", guiaIssVO.getCodRep());
        q.setParameter("modulo", guiaIssVO.getCodModDiv());
        q.setParameter("dtVencimento", guiaIssVO.getDatavenci());
        // The caller's date becomes the payment date, passed through Utils.getData and bound as a
        // java.sql.Date.
        q.setParameter("dtPagamento", new java.sql.Date(Utils.getData(dataVencimento).getTime()));
        q.setParameter("dtCorrecao", guiaIssVO.getDtcorrecaoPar());
        q.setParameter("indice", guiaIssVO.getCodIndPar());
        q.setParameter("valor", valor);
        // A missing quotation is sent as 0.0 rather than null.
        q.setParameter("cotacao", guiaIssVO.getCotacaoPar() != null ? guiaIssVO.getCotacaoPar().doubleValue() : 0D);
        q.setParameter("ajuizado", guiaIssVO.getExecutadaPar());
        q.setParameter("ativa", guiaIssVO.getAtivaPar());
        q.setParameter("notificado", guiaIssVO.getNotificadoPar());
        q.setParameter("protestado", guiaIssVO.getProtestadoPar());
        q.setParameter("dtInscricao", guiaIssVO.getDatainscriPar());
        q.setParameter("dtParcelamento", guiaIssVO.getDataparcePar());
        // getSingleResult throws if the routine returns no row or more than one; the row is cast
        // to Object[], so it must have several columns.
        return new ValoresVO((Object[]) q.getSingleResult(), valor);
    }
}
