/*
 * A request-scoped bean that looks up a user's name by code and keeps the first name found for the
 * rest of the request.
 */
package br.com.zalleto.issweb.mb.adm.notafiscal.auxiliar;

import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.util.Utils;

import java.io.Serializable;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;

@ManagedBean
@RequestScoped
public class UsuarioNfseMB implements Serializable {

    @EJB(name = "SessionBeanUsuario")
    SessionBeanUsuarioLocal ejbUsuario;

    private String nomeUsuario;

    /**
     * The cache does not depend on codUsr. Once a non-empty name is stored, later calls in the
     * same request return it for any code, while a null or empty result triggers another query on
     * the next call.
     */
    public String buscarNomeUsuario(int codUsr) {
        if (Utils.isNullOrEmpty(getNomeUsuario())) {
            nomeUsuario = ejbUsuario.queryNomeUsuarioFindByCodUsr(codUsr);
        }
        return nomeUsuario;
    }

    public String getNomeUsuario() {
        return nomeUsuario;
    }

}
