/*
 * Local EJB view of the office lookup.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiEscritorio;

import javax.ejb.Local;

@Local
public interface SessionBeanEscritorioLocal {

    /**
     * Returns null when no office matches.
     */
    public LiEscritorio queryLiEscritorioFindById(int codEmp, int codEsc);
}
