/*
 * Local EJB contract for the correction calculation, implemented by SessionBeanAtualizacao and
 * returning its ValoresVO result.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.issweb.vo.financeiro.ValoresVO;

import java.util.Date;

import javax.ejb.Local;

@Local
public interface SessionBeanAtualizacaoLocal {

    ValoresVO calcularMultaJurosCorrecao(GuiaIssVO guiaIssVO, Double valor, Date dataVencimento);
}
