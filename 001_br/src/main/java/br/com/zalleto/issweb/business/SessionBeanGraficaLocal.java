/*
 * Local EJB contract for print shop credential requests, login checks and lookups, implemented by
 * SessionBeanGrafica, which fixes the company code to 1.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiGraficas;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoSimples;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanGraficaLocal {

    void salvarSolicitacaoCredenciamento(SolicitacaoCredenciamentoSimples vo) throws ZalletoException;

    List<LiGraficas> queryLiGraficasFindAll();

    boolean validarLoginGrafica(String cnpjCpf, String senha);

    LiGraficas queryLiGraficasFindById(Integer codGra);
}
