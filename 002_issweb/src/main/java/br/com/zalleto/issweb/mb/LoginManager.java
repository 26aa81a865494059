package br.com.zalleto.issweb.mb;

import java.io.Serializable;
import java.util.HashMap;

import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.ManagedBean;

/**
 * Quantidade de sessoes abertas por usuario (codigo do usuario, sessoes). O LoginMB soma uma a
 * cada login e o SessionCounter tira uma quando a sessao termina.
 */
@ManagedBean
@ApplicationScoped
public class LoginManager implements Serializable {

    private final HashMap<Integer, Integer> users = new HashMap<Integer, Integer>();

    public HashMap<Integer, Integer> getUsers() {
        return users;
    }
}
