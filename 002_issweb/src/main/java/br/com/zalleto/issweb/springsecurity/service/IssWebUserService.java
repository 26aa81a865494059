/*
 * Resolves a login name to a User for Spring Security by checking up to three user stores in turn,
 * each reached through an EJB lookup. A name without a leading "@" is matched by CPF/CNPJ against
 * SeUsuario, which gives an admin User, and then against LiUsuario, which gives a non-admin User
 * with a default-password flag. A name starting with "@" skips both and goes straight to the
 * tabdef Usuarios store, which is also the fallback when neither earlier store matches. Each hit
 * copies the login, the converted password, the name and the code into a new User. No match ends
 * in UsernameNotFoundException.
 */
package br.com.zalleto.issweb.springsecurity.service;

import br.com.zalleto.issweb.business.SessionBeanTabdef;
import br.com.zalleto.issweb.business.SessionBeanTabdefLocal;
import br.com.zalleto.issweb.business.SessionBeanUsuario;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.persistence.LiUsuario;
import br.com.zalleto.issweb.persistence.SeUsuario;
import br.com.zalleto.issweb.persistence.tabdef.Usuarios;
import br.com.zalleto.issweb.springsecurity.model.User;
import br.com.zalleto.util.EjbUtil;
import br.com.zalleto.util.Passwd;
import br.com.zalleto.util.Utils;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;

/**
 * Authentication for Spring Security
 */
@Component("userDetailsService")
public class IssWebUserService implements UserDetailsService {

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        return recuperarUsuario(username);
    }

    private User recuperarUsuario(String username) {

        Boolean somenteSIA = Boolean.FALSE;

        SessionBeanUsuarioLocal sessionBeanUsuario = (SessionBeanUsuarioLocal) EjbUtil.lookupEar(SessionBeanUsuario.class);

        SeUsuario seUsuario = sessionBeanUsuario.querySeUsuarioFindByCpfCnpj(username);

        // A leading "@" marks a tabdef-only login. Only the first "@" is removed, so "@abc" is
        // looked up as "abc".
        if (username.startsWith("@")) {
            somenteSIA = Boolean.TRUE;
            username = username.replaceFirst("@", "");
        }

        if (!somenteSIA) {
            if (seUsuario != null) {
                // The stored SE password is converted with Passwd.hexToText under this key and
                // then upper-cased. This matches the upper-cased password that
                // AuthenticationService.login submits.
                Passwd passwd = new Passwd("SE_USUARIO_PASSWD_KEY_PLACEHOLDER");
                User user = new User();

                user.setPassword(passwd.hexToText(seUsuario.getSenhaUsr()).toUpperCase());
                user.setUsername(seUsuario.getLoginUsr());
                
                // Names longer than 20 characters keep only their first 20. For example, a
                // 25-character name keeps characters 0 to 19, while an 18-character name is kept
                // whole.
                user.setNomeUsuario(seUsuario.getNomeUsr().length() > 20 ?  seUsuario.getNomeUsr().substring(0, 20) :  seUsuario.getNomeUsr());
                
                user.setStatusUsuario(seUsuario.getStatusUsr());
                user.setCodigoUsuario(Integer.valueOf(seUsuario.getSeUsuarioPK().getCodUsr()));
                user.setSenhaPadrao(Boolean.FALSE);
                user.setAdmin(Boolean.TRUE);

                return user;

            }else{
                // Reached only when no SeUsuario matched the name.
                LiUsuario liUsuario = sessionBeanUsuario.queryLiUsuarioFindByCpfCnpj(username, Boolean.FALSE);
                
                if (liUsuario != null) {
                    User user = new User();
                    user.setPassword(Utils.cifrarDescifrar(liUsuario.getSenhaUsr()).toUpperCase());
                    user.setUsername(liUsuario.getCnpjcpfUsr());
                    user.setNomeUsuario(liUsuario.getNomeUsr().length() > 20 ?  liUsuario.getNomeUsr().substring(0, 20) :  liUsuario.getNomeUsr());
                    user.setStatusUsuario(liUsuario.getStatusUsr());
                    user.setCodigoUsuario(liUsuario.getLiUsuarioPK().getCodUsr());
                    // The default-password flag is true for "S" or "T" and false for any other
                    // value, including null.
                    user.setSenhaPadrao("S".equals(liUsuario.getSenhaPadraoUsr()) || "T".equals(liUsuario.getSenhaPadraoUsr()));
                    user.setAdmin(Boolean.FALSE);

                    return user;
                }
            }
        }
        
        // Reached for "@" names and for plain names found in neither earlier store.
        try {
            SessionBeanTabdefLocal sessionBeanTabdef = (SessionBeanTabdefLocal) EjbUtil.lookupEar(SessionBeanTabdef.class);
        
            Usuarios usuarios = sessionBeanTabdef.recuperarUsuario(username);
            if (usuarios != null) {
                Passwd passwd = new Passwd("SIA_PASSWD_KEY_PLACEHOLDER");
                User user = new User();
                // Unlike the other branches, this password is not upper-cased and no status is
                // set.
                user.setPassword(passwd.hexToText(usuarios.getSenhaUsu()));
                user.setUsername(usuarios.getLoginokUsu());
                user.setNomeUsuario(usuarios.getNomeUsu());
                user.setCodigoUsuario(usuarios.getCodUsu());
                user.setSenhaPadrao(Boolean.FALSE);
                user.setAdmin(Boolean.TRUE);

                return user;
            }
        } catch (Exception ignore) {
            // Any failure in the lookup or mapping is printed and swallowed, so it ends in the
            // same UsernameNotFoundException as a missing user.
            ignore.printStackTrace();
        }

        throw new UsernameNotFoundException("Usuário não encontrado");
    }

}
