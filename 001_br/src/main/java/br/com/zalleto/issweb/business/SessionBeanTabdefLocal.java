/*
 * Local EJB view for looking up a tabdef user by login; SessionBeanTabdef implements it.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.tabdef.Usuarios;
import br.com.zalleto.util.exception.ZalletoException;

import javax.ejb.Local;

@Local
public interface SessionBeanTabdefLocal {
  
    public Usuarios recuperarUsuario(String login) throws ZalletoException;
}
