/*
 * Local EJB view of the manuals bean: save with defaults and a generated key, list by type and
 * visibility or all ISS types, and remove.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrManuais;
import br.com.zalleto.issweb.util.enums.TipoManual;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanManuaisLocal {

    public GrManuais salvar(int codEmp, GrManuais grManuais) throws ZalletoException;
    
    public List<GrManuais> recuperarManuais(int codEmp, TipoManual tipoManual, String visibilidade);
    
    public List<GrManuais> recuperarManuaisIss(int codEmp);
    
    public void remover(GrManuais grManuais);
}
