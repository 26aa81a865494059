/*
 * Keeps the application-wide per-user session counts in step when HTTP sessions end. LoginMB.login
 * adds one to the count for the user's code in the map kept under the loginManager context
 * attribute, and sessionDestroyed takes one away, removing the entry when it would drop to zero.
 * Sessions without a loginMB attribute, or whose user code is null or zero, leave the map alone.
 */
package br.com.zalleto.issweb.servlet;

import br.com.zalleto.issweb.mb.LoginManager;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.util.Utils;

import javax.servlet.annotation.WebListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

@WebListener()
public class SessionCounter implements HttpSessionListener {

    public SessionCounter() {
    }

    public void sessionCreated(HttpSessionEvent event) {
    }

    public void sessionDestroyed(HttpSessionEvent event) {
        // Decrements the open session count of the user, removing the entry at the last one
        LoginMB user = (LoginMB)event.getSession().getAttribute("loginMB");
        if (user != null) {
            LoginManager loginManager = (LoginManager)event.getSession().getServletContext().getAttribute("loginManager");
            if (!Utils.isNullOrZero(user.getCodUsuario())) {                
                // Locks the same map instance that LoginMB.login locks, so an increment and a
                // decrement for one user cannot interleave.
                synchronized (loginManager.getUsers()) {
                    if (loginManager.getUsers().get(user.getCodUsuario()) ==  1) {
                        loginManager.getUsers().remove(user.getCodUsuario());
                    } else {                    
                        loginManager.getUsers().put(user.getCodUsuario(), loginManager.getUsers().get(user.getCodUsuario()) - 1);
                    }
                }
            }
        }
    }

}
