/*
 * Wraps Spring Security login for the JSF screens. login() builds an upper-cased username/password
 * token, passes it to the injected authentication manager and, on success, stores the result in
 * the current thread's SecurityContext. getUsuarioLogado() later reads the principal back from
 * that same context and casts it to User. loadByUsername() goes straight to the injected user
 * details service. logout() only invalidates the current HTTP session, reached through the
 * FacesContext, when one exists.
 */
package br.com.zalleto.issweb.springsecurity.service;

import br.com.zalleto.issweb.springsecurity.model.User;

import java.io.Serializable;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.stereotype.Component;

@Component("authenticationService")
public class AuthenticationService implements Serializable {

    @Autowired
    @Qualifier("authenticationManager")
    private AuthenticationManager authenticationManager;

    @Autowired
    @Qualifier("userDetailsService")
    private UserDetailsService userDetailsService;

    public boolean login(String username, String password) {
        try {
            // Both values are upper-cased before authentication. A null username or password
            // throws NullPointerException here, and that exception is not caught below.
            UsernamePasswordAuthenticationToken token = new UsernamePasswordAuthenticationToken(username.toUpperCase(), password.toUpperCase());

            Authentication authenticate = authenticationManager.authenticate(token);

            if (!authenticate.isAuthenticated()) {
                return Boolean.FALSE;
            }

            SecurityContextHolder.getContext().setAuthentication(authenticate);

            return Boolean.TRUE;
        } catch (AuthenticationException e) {
            return Boolean.FALSE;
        }
    }


    public User loadByUsername(String username) {
        return (User) userDetailsService.loadUserByUsername(username);
    }


    public void logout() {
        invalidateSession();
    }
    
    public User getUsuarioLogado(){
        // Throws NullPointerException when no authentication is set, and ClassCastException when
        // the principal is not a User.
        return (User) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
    }

    private void invalidateSession() {
        FacesContext fc = FacesContext.getCurrentInstance();
        // getSession(false) never creates a session, so when there is none nothing is invalidated.
        HttpSession session = (HttpSession) fc.getExternalContext().getSession(false);
        if (session != null) {
            session.invalidate();
        }
    }

}
