/*
 * Local EJB contract for reading the updater configuration by integer key and for saving it; both
 * methods may throw any exception.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrAtualizadorJava;

import javax.ejb.Local;

@Local
public interface SessionBeanAtualizadorLocal {

    GrAtualizadorJava recuperarConfAtualizador(int grAtualizadorJavaPK) throws Exception;

    GrAtualizadorJava atualizar(final GrAtualizadorJava grAtualizadorJava) throws Exception;

}
