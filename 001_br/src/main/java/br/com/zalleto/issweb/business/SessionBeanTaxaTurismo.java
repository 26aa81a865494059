/*
 * Computes tourism tax amounts and lists the invoices that carry that tax, reading through JPA in
 * the ISS_Web unit without a container transaction. getValorTaxaTurismo fetches every calculation
 * rule linked to a revenue classification and adds up what each rule yields for the given
 * quantity. getNotafiscalComTaxaTurismoPorMovimento returns one taxpayer's normal invoices for a
 * given month that have a positive tax. Both queries fix the company code at 1.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.OuCalculo;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.SituacaoNotasFiscaisEnum;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import java.math.BigDecimal;
import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanTaxaTurismo {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Returns 0 for a null or empty classification and also when no rule is found. Example: a
     * fixed rule of 10 plus a quantity-times-value rule of 2.50 with quantity 4 gives 10 + 10 =
     * 20.
     */
    public Double getValorTaxaTurismo(String classificacao, int quantidade) {
        if (Utils.isNullOrEmpty(classificacao)) {
            return 0d;
        }
        BigDecimal valorFinal = BigDecimal.ZERO;
        final List<OuCalculo> ouCalculoList = getCalculoReceita(classificacao);
        if (!Utils.isNullOrEmpty(ouCalculoList)) {
            for (OuCalculo ouCalculo : ouCalculoList) {
                valorFinal = valorFinal.add(calcular(ouCalculo, quantidade));
            }
        }
        return valorFinal.doubleValue();
    }

    /**
     * The outer switch picks the value type and the inner one picks the calculation type. A
     * combination not listed leaves ZERO.
     */
    private BigDecimal calcular(OuCalculo ouCalculo, int quantidade) {
        BigDecimal valor = BigDecimal.ZERO;
        switch (ouCalculo.getTipoValor()) {
            case VALOR_REAL:
                switch (ouCalculo.getTipoCalculo()) {
                    case VALOR_FIXO:
                        // A fixed rule ignores quantity.
                        valor = ouCalculo.getValorOca();
                        break;
                    case QUANTIDADE_X_VALOR:
                        // Example: quantity 3 and value 5 give 15, then passed through
                        // Formatacao.round.
                        valor = Formatacao.round(BigDecimal.valueOf(quantidade).multiply(ouCalculo.getValorOca()));
                        break;
                    case QUANTIDADE_HORAS_X_VALOR:
                        // Same formula as QUANTIDADE_X_VALOR, with quantity taken as the number of
                        // hours.
                        valor = Formatacao.round(BigDecimal.valueOf(quantidade).multiply(ouCalculo.getValorOca()));
                        break;
                }
                break;
            case PORCENTAGEM:
                switch (ouCalculo.getTipoCalculo()) {
                    case VALOR_FIXO:
                        // Even under PORCENTAGEM a fixed rule adds the stored number as-is; it is
                        // not divided by 100.
                        valor = ouCalculo.getValorOca();
                        break;
                    case QUANTIDADE_X_VALOR:
                        // The stored percentage is turned into a fraction before multiplying.
                        // Example: 5 and quantity 3 give 0.05 × 3 = 0.15. Dividing by 100 always
                        // gives a terminating decimal, so divide without a scale cannot fail here.
                        valor = Formatacao.round(BigDecimal.valueOf(quantidade).multiply(ouCalculo.getValorOca().divide(new BigDecimal(100))));
                        break;
                    case QUANTIDADE_HORAS_X_VALOR:
                        valor = Formatacao.round(BigDecimal.valueOf(quantidade).multiply(ouCalculo.getValorOca().divide(new BigDecimal(100))));
                        break;
                }
                break;
        }
        return valor;
    }

    private List<OuCalculo> getCalculoReceita(String classificacao) {
        // The constructor expression fills only value, calculation type and value type in each
        // OuCalculo.
        final StringBuilder sb = new StringBuilder("select new ").append(OuCalculo.class.getName());
        sb.append("(c.valorOca, c.tipCalcOca, c.tipValorOca)");
        sb.append(" from OuRelClassrec rc");
        sb.append(" inner join rc.ouCalculo c");
        sb.append(" where rc.ouRelClassrecPK.codEmpOcr = :empresa");
        sb.append("                 and rc.codClassOcr = :receita");
        // The classification is left-padded with zeros to four characters before matching
        // codClassOcr, so "12" is matched as "0012".
        return em.createQuery(sb.toString(), OuCalculo.class)
                .setParameter("empresa", 1)
                .setParameter("receita", Formatacao.lpad(classificacao, "0", 4)).getResultList();
    }

    public List<LiNotafiscal> getNotafiscalComTaxaTurismoPorMovimento(int ano, int mes, String cadastro) {
        final StringBuilder sb = new StringBuilder("select new ").append(LiNotafiscal.class.getName());
        // Only these six fields reach the LiNotafiscal constructor; the result objects carry
        // nothing else from the row.
        sb.append("(n.nrnotaNfs, n.dataemissaoNfs, n.cpfCnpjNfs, n.nomeRazaosocialNfs, n.valorTaxaTurismoNfs, n.qtdeTaxaTurismoNfi)");
        sb.append(" from LiNotafiscal n");
        sb.append(" inner join n.liMovimentoeco m");
        sb.append(" where n.liNotafiscalPK.codEmpNfs = :empresa");
        sb.append(" and n.codModNfs = :modulo");
        sb.append(" and n.cadastroNfs = :cadastro");
        // Year and month filter on the linked economic movement, not on the invoice's emission
        // date.
        sb.append(" and m.anoMec = :ano");
        sb.append(" and m.mesMec = :mes");
        sb.append(" and n.statusNfs = :normal");
        // Leaves out invoices whose tourism tax is zero; the results are ordered newest emission
        // first.
        sb.append(" and n.valorTaxaTurismoNfs > 0");
        sb.append(" order by n.dataemissaoNfs desc");
        return em.createQuery(sb.toString(), LiNotafiscal.class)
                .setParameter("empresa", 1)
                .setParameter("modulo", Modulo.MOBILIARIO.getId())
                .setParameter("cadastro", cadastro)
                .setParameter("ano", ano)
                .setParameter("mes", mes)
                .setParameter("normal", SituacaoNotasFiscaisEnum.NORMAL.getSigla())
                .getResultList();
    }
}
