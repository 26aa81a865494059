/*
 * Local EJB view of the LiEspecienf lookups.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiEspecienf;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanEspecieLocal {

    public List<LiEspecienf> queryLiEspecienfFindByCodEmpresa(int codEmp);
    public LiEspecienf queryLiEspecienfFindById(int codEmp, int codEnf);
    /**
     * Takes no company argument; the count always uses company 1.
     */
    public long getCountEspecienfFindById(int codEnf);
    
}
