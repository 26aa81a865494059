/*
 * Local contract for no-movement declarations: a year's month-by-month extract with placeholders,
 * confirming selected months along with their debts, and deleting one declaration with its debt.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.vo.financeiro.ParametroGuiaVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanReferenciaSemMovimentoLocal {

    List<LiMovimentoeco> getExtratoPorExercicio(LiMovimentoeco liMovimentoeco);

    void excluir(LiMovimentoeco liMovimentoeco) throws ZalletoException;

    void confirmar(LiMovimentoeco[] movimentosSelecionados, ParametroGuiaVO parametroGuiaVO) throws ZalletoException;

}
