/*
 * Local EJB view for listing a company's note series and counting one series code in company 1.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiSerienf;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanSerieLocal {

    public List<LiSerienf> queryLiSerienfsFindByCodEmpresa(int codEmp);
    public long getCountSerieFindById(int codSnf);

}
