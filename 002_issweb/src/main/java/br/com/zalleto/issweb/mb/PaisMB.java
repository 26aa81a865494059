/*
 * Request-scoped bean behind country autocomplete: buscarPaises finds GrBacen entries by name, and
 * pais holds the selected one.
 */
package br.com.zalleto.issweb.mb;

import br.com.zalleto.issweb.business.SessionBeanPaisesLocal;
import br.com.zalleto.issweb.persistence.GrBacen;

import java.io.Serializable;
import java.util.List;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;

@ManagedBean
@RequestScoped
public class PaisMB implements Serializable {

    @EJB(name = "SessionBeanPaises")
    SessionBeanPaisesLocal sessionBeanPaises;
    private GrBacen pais;

    public List<GrBacen> buscarPaises(String query) {
        // Wrapping both sides gives a substring match: "bra" becomes "%bra%".
        return sessionBeanPaises.queryGrBacenFindByNome("%".concat(query).concat("%"));
    }

    public GrBacen getPais() {
        return pais;
    }

    public void setPais(GrBacen pais) {
        this.pais = pais;
    }

}
