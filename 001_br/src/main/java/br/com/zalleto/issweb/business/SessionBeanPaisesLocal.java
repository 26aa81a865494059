/*
 * Local EJB contract for country lookups by name, BACEN code and ISO alpha-2 code, with existence
 * checks by either code.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrBacen;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanPaisesLocal {

    public List<GrBacen> queryGrBacenFindByNome(String nome);
    
    GrBacen queryGrBacenFindById(Integer cdBacen);
    
    GrBacen queryGrBacenFindByIso(String iso);

    boolean isPaisExistePorCodigoBACEN(int codigoBacen);
    boolean isPaisExistePorCodigoISO2(String iso2);
}
