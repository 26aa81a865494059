/*
 * Local EJB contract for saving, listing and removing a company's ISSWEB legislation records,
 * implemented by SessionBeanLegislacao.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrLegislacao;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanLegislacaoLocal {

    GrLegislacao salvar(final int codEmp, final GrLegislacao grLegislacao) throws ZalletoException;

    List<GrLegislacao> recuperarLegislacaoIss(final int codEmp);

    void remover(final GrLegislacao grLegislacao);

}
