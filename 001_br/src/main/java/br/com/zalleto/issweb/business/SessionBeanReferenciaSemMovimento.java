/*
 * Handles reference months a company declares as having no economic movement, together with the
 * debt each one generates. confirmar walks the selected months and, for each, registers the
 * movement and then asks SessionBeanGuiaIss to generate the debt using the new movement code.
 * excluir undoes both, and getExtratoPorExercicio builds a year view in which every month lacking
 * a registered movement gets an unsaved placeholder with a status text.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.business.guia.SessionBeanGuiaIss;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.vo.financeiro.ParametroGuiaVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanReferenciaSemMovimento implements SessionBeanReferenciaSemMovimentoLocal {

    /**
     * Generates and removes the debts tied to no-movement declarations.
     */
    @EJB
    SessionBeanGuiaIss ejbGuias;
    @EJB(name = "SessionBeanMovimento")
    SessionBeanMovimentoLocal ejbMovimentos;

    /**
     * Called directly from confirmar, so it runs inside confirmar's transaction. The movement must
     * be declared first, because the debt generation reads the movement code copied into
     * parametroGuiaVO.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private void registrar(LiMovimentoeco liMovimentoeco, ParametroGuiaVO parametroGuiaVO) throws ZalletoException {
        ejbMovimentos.declararReferenciaSemMovimento(liMovimentoeco);
        parametroGuiaVO.setCodMecDecSimDesif(liMovimentoeco.getLiMovimentoecoPK().getCodMec());
        ejbGuias.gerarDividaReferenciaSemMovimento(parametroGuiaVO);
    }

    /**
     * The origin comes from the contributor in parametroGuiaVO and the type from its note type,
     * both written onto every selected movement.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void confirmar(LiMovimentoeco[] movimentosSelecionados, ParametroGuiaVO parametroGuiaVO) throws ZalletoException {
        for (LiMovimentoeco movimentosSelecionado : movimentosSelecionados) {
            movimentosSelecionado.setOrigemMec(parametroGuiaVO.getContribuinteVO().getOrigemMovimento().getValor());
            movimentosSelecionado.setTpMec(parametroGuiaVO.getTipoNota());
            // The same parametroGuiaVO is reused for every month, so its month and movement code
            // are overwritten on each pass before registrar reads them.
            parametroGuiaVO.setMes(movimentosSelecionado.getMesMec());
            registrar(movimentosSelecionado, parametroGuiaVO);
        }
    }

    /**
     * Removes the month's debt first and then the movement itself, both within one REQUIRED
     * container transaction.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void excluir(LiMovimentoeco liMovimentoeco) throws ZalletoException {
        ejbGuias.removerDividaReferenciaSemMovimento(liMovimentoeco);
        ejbMovimentos.removerMovimento(liMovimentoeco.getLiMovimentoecoPK());
    }

    /**
     * With no registered movements, every month is a placeholder; otherwise the registered ones
     * are kept and only the missing months are filled in.
     */
    @Override
    public List<LiMovimentoeco> getExtratoPorExercicio(LiMovimentoeco liMovimentoeco) {
        List<LiMovimentoeco> movimentosRegistrados = ejbMovimentos.getMovimentos(liMovimentoeco);
        if (movimentosRegistrados == null || movimentosRegistrados.isEmpty()) {
            return getTodosMeses(liMovimentoeco);
        } else {
            return getMeses(liMovimentoeco, movimentosRegistrados);
        }
    }

    /**
     * Builds one unsaved movement per Meses constant, copying company, year, type, registration,
     * model, origin and contributor from the template.
     */
    private List<LiMovimentoeco> getTodosMeses(LiMovimentoeco liMovimentoeco) {
        List<LiMovimentoeco> todosMeses = new ArrayList<>(12);
        for (Meses m : Meses.values()) {
            LiMovimentoeco movimentoeco = new LiMovimentoeco(liMovimentoeco.getLiMovimentoecoPK().getCodEmpMec(),
                    m.getId(), liMovimentoeco.getAnoMec(), m.getId(), isMovimentoFuturo(liMovimentoeco.getAnoMec(), m.getId()) ? " - " : "Aguardando confirmação - nenhuma nota fiscal emitida no período", liMovimentoeco.getTpMec(),
                    liMovimentoeco.getCadastroMec(), liMovimentoeco.getCodModMec());
            movimentoeco.setOrigemMec(liMovimentoeco.getOrigemMec());
            movimentoeco.setCodCntMec(liMovimentoeco.getCodCntMec());
            todosMeses.add(movimentoeco);
        }
        return todosMeses;
    }

    /**
     * Adds placeholders straight into the list it receives and returns that same list. Registered
     * movements stay first in their given order and placeholders follow in Meses order.
     */
    private List<LiMovimentoeco> getMeses(LiMovimentoeco liMovimentoeco, List<LiMovimentoeco> retorno) {
        List<Meses> mesesComMovimentoEnum = new ArrayList<>(retorno.size());
        for (LiMovimentoeco movimento : retorno) {
            Meses mes = Meses.getMeses(movimento.getMesMec());
            // Several registered movements in the same month count once, so no placeholder is
            // created for that month.
            if (!mesesComMovimentoEnum.contains(mes)) {
                mesesComMovimentoEnum.add(mes);
            }
        }

        for (Meses m : Meses.values()) {
            if (!mesesComMovimentoEnum.contains(m)) {
                LiMovimentoeco movimentoeco = new LiMovimentoeco(
                        liMovimentoeco.getLiMovimentoecoPK().getCodEmpMec(),
                        m.getId(), liMovimentoeco.getAnoMec(), m.getId(),
                        isMovimentoFuturo(liMovimentoeco.getAnoMec(), m.getId()) ? " - "
                        : "Aguardando confirmação - nenhuma nota fiscal emitida no período",
                        liMovimentoeco.getTpMec(), liMovimentoeco.getCadastroMec(), liMovimentoeco.getCodModMec());
                movimentoeco.setOrigemMec(liMovimentoeco.getOrigemMec());
                movimentoeco.setCodCntMec(liMovimentoeco.getCodCntMec());
                retorno.add(movimentoeco);
            }
        }
        return retorno;
    }

    // Compara o mês informado com o mês corrente, ambos normalizados para o mesmo dia e hora
    private boolean isMovimentoFuturo(int exercicio, int mes) {
        // Day 0 is lenient in Calendar and becomes the last day of the previous month. Both dates
        // are normalised the same way, so only year and month decide the comparison.
        Calendar mesBase = Calendar.getInstance();
        mesBase.set(mesBase.get(Calendar.YEAR), mesBase.get(Calendar.MONTH), 0, 0, 0, 0);
        mesBase.set(Calendar.MILLISECOND, 0);

        Calendar mesMovimento = Calendar.getInstance();
        // Calendar months start at 0, so the 1-based month id is reduced by one.
        mesMovimento.set(exercicio, mes - 1, 0, 0, 0, 0);
        mesMovimento.set(Calendar.MILLISECOND, 0);

        // Example: if the current month is 6 of some year, mes 7 of that year lands on the last
        // day of month 6, later than the base's last day of month 5, so it is future; mes 6 gives
        // equal times and is not future.
        return mesMovimento.getTimeInMillis() > mesBase.getTimeInMillis();
    }
}
