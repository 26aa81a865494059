/*
 * Works out a Simples Nacional provider's effective ISS rate and the data around it.
 * getAliquotaEfetiva finds the bracket row for an anexo and twelve-month revenue, then turns that
 * row into a percentage clamped between the minimum and maximum constants and rounded. getAnexo
 * picks the anexo from an activity's settings, using the factor R only when the activity is
 * subject to it. The other public lookups load one row each, with the company fixed at 1, and
 * return null when nothing matches.
 */
package br.com.zalleto.issweb.business.simplesnacional;

import br.com.zalleto.issweb.persistence.LiAtivdesdoPK;
import br.com.zalleto.issweb.persistence.simplesnacional.LiCadAnexoSimples;
import br.com.zalleto.issweb.persistence.simplesnacional.LiSimplesAnexosAliquotas;
import br.com.zalleto.issweb.persistence.simplesnacional.VaAtividadesdas;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.AnexoSimples;
import br.com.zalleto.issweb.vo.AliquotaVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.util.Formatacao;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;

@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class CalcularAliquotaEfetivaBean {

    /**
     * Container-injected context for all lookups; the bean is stateless and runs its queries
     * outside any transaction.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * The same revenue both selects the bracket and feeds the formula, so the result matches the
     * bracket that contains it.
     */
    public Double getAliquotaEfetiva(int anexo, BigDecimal receita12) {
        LiSimplesAnexosAliquotas liSimplesAnexosAliquotas = this.getFaixaAnexo(anexo, receita12);

        return this.getValor(liSimplesAnexosAliquotas, receita12);
    }

    private Double getValor(LiSimplesAnexosAliquotas liSimplesAnexosAliquotas, BigDecimal mediaFaturamento) {
        // Checked before the formula because it divides by the revenue; a zero would make divide
        // throw.
        if (BigDecimal.ZERO.compareTo(mediaFaturamento) == 0) {
            return Constantes.ALIQUOTA_MINIMA;
        }

        if (liSimplesAnexosAliquotas == null) {
            return Constantes.ALIQUOTA_MINIMA;
        }

        // (faturamento x aliquota nominal - parcela a deduzir) / faturamento, em percentual, aplicado sobre a parcela do ISS
        BigDecimal aliquotaEfetiva = mediaFaturamento.multiply(liSimplesAnexosAliquotas.getAliquotaNominal()).subtract(liSimplesAnexosAliquotas.getValorDeduzir()).divide(mediaFaturamento, new MathContext(7, RoundingMode.HALF_UP)).movePointRight(2).multiply(liSimplesAnexosAliquotas.getAliquotaISS());


        return this.getFormatarValorFinal(aliquotaEfetiva);
    }

    /**
     * Clamps first, then rounds to four decimals, so a value outside the limits comes back as
     * exactly that limit.
     */
    private Double getFormatarValorFinal(BigDecimal aliquotaEfetiva) {
        if (aliquotaEfetiva.compareTo(BigDecimal.valueOf(Constantes.ALIQUOTA_MAXIMA.doubleValue())) == 1) {
            aliquotaEfetiva = BigDecimal.valueOf(Constantes.ALIQUOTA_MAXIMA.doubleValue());
        }

        if (aliquotaEfetiva.compareTo(BigDecimal.valueOf(Constantes.ALIQUOTA_MINIMA.doubleValue())) == -1) {
            aliquotaEfetiva = BigDecimal.valueOf(Constantes.ALIQUOTA_MINIMA.doubleValue());
        }

        return Formatacao.round(aliquotaEfetiva, 4, Boolean.TRUE).doubleValue();
    }

    /**
     * Bracket limits are inclusive at both ends. If two brackets of one anexo both hold the value,
     * getSingleResult throws instead of choosing one. No match gives null, which the caller turns
     * into the minimum rate.
     */
    private LiSimplesAnexosAliquotas getFaixaAnexo(int anexo, BigDecimal faturamento) {
        StringBuilder sb = new StringBuilder("select a from LiSimplesAnexosAliquotas a");
        sb.append(" where a.liSimplesAnexosAliquotasPK.codEmpSaa = :empresa");
        sb.append(" and a.codSiaSaa = :anexo");
        sb.append(" and :faturamento between a.limiteInicialSaa and a.limiteFinalSaa");

        try {
            // Revenue is bound as a double, so values beyond double precision are compared
            // approximately.
            return em.createQuery(sb.toString(), LiSimplesAnexosAliquotas.class).setParameter("empresa", 1).setParameter("anexo", anexo).setParameter("faturamento", faturamento.doubleValue()).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    public VaAtividadesdas getAtividadeDas(int codAtdsimplesVra) {
        // The constructor expression loads only the factor-R flag and two anexo codes, not the
        // whole entity.
        StringBuilder hql = new StringBuilder("select new ").append(VaAtividadesdas.class.getName());
        hql.append("(v.sujeitofatorrAtd, v.codLasAtd, v.codrLasAtd)");
        hql.append(" from VaAtividadesdas v");
        hql.append(" where v.vaAtividadesdasPK.codEmpAtd = :empresa");
        hql.append("      and v.vaAtividadesdasPK.codAtd = :codigoAtividade");

        try {
            return em.createQuery(hql.toString(), VaAtividadesdas.class).setParameter("empresa", 1).setParameter("codigoAtividade", codAtdsimplesVra).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * Returns null for an unknown activity. Otherwise the activity's fixed anexo wins unless it is
     * subject to the factor R, in which case fatorr alone decides.
     */
    public AnexoSimples getAnexo(int codAtdsimplesVra, BigDecimal fatorr) {
        VaAtividadesdas vaAtividadesdas = this.getAtividadeDas(codAtdsimplesVra);
        if (vaAtividadesdas == null) {
            return null;
        }

        if (!vaAtividadesdas.isSujeitoFatorR()) {
            return vaAtividadesdas.getAnexoNaoSujeitoFatorR();
        }

        return AnexoSimples.getAnexoSujeitoFatorr(fatorr);
    }

    /**
     * The first flag is always TRUE. bloqueada picks the message: computed by the system and
     * locked, or entered by the provider.
     */
    public AliquotaVO getAliquotaVOSimples(boolean bloqueada, Double aliquota) {
        return AliquotaVO.criarAliquota(Boolean.TRUE, bloqueada, aliquota,
                "O prestador é optante pelo Simples Nacional e a alíquota".concat(bloqueada ? " é apurada automaticamente pelo sistema com base no seu faturamento, não podendo ser alterada."
                        : " deve ser informada conforme o seu faturamento, seguindo as regras previstas na LC 123/2006."));

    }

    /**
     * Matches the full key of company, module, registration, activity and split, so at most one
     * row is expected. The provider's module must be set or getId fails.
     */
    public LiCadAnexoSimples getLiCadAnexosSimples(PrestadorVO prestadorVO, LiAtivdesdoPK liAtivdesdoPK) {
        try {
            StringBuilder sb = new StringBuilder("select c from LiCadAnexoSimples c");
            sb.append(" where c.liCadAnexoSimplesPK.codEmpCas = :empresa");
            sb.append(" and c.liCadAnexoSimplesPK.codModCas = :modulo");
            sb.append(" and c.liCadAnexoSimplesPK.cadastroCas = :cadastro");
            sb.append(" and c.liCadAnexoSimplesPK.codAtvCas = :atividade");
            sb.append(" and c.liCadAnexoSimplesPK.codAtdCas = :desdobro");
            return em.createQuery(sb.toString(), LiCadAnexoSimples.class).setParameter("empresa", 1).setParameter("modulo", prestadorVO.getModulo().getId()).setParameter("cadastro", prestadorVO.getCadastro()).setParameter("atividade", liAtivdesdoPK.getCodAtvAtd()).setParameter("desdobro", liAtivdesdoPK.getCodAtd()).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }
}
