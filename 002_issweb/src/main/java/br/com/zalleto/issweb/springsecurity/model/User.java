/*
 * Holds the identity that Spring Security authenticates. DaoAuthenticationProvider reads the
 * username, password and authorities through UserDetails, and the login bean then reads the extra
 * fields (user code, status, default-password flag, admin flag, last access, chosen taxpayer) to
 * decide where the user goes next. The four account flags never refuse, so authentication depends
 * only on whether the password matches.
 */
package br.com.zalleto.issweb.springsecurity.model;

import br.com.zalleto.issweb.vo.ContribuinteVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.security.core.userdetails.UserDetails;

/**
 * Usuario autenticado no Spring Security: usuario do ISSWeb (contribuinte) ou administrador,
 * com o contribuinte que ele escolheu ao entrar.
 */
public class User implements UserDetails {

    private String username;
    private String password;
    private String nomeUsuario;
    private String statusUsuario;
    private Integer codigoUsuario;
    /**
     * True while the user still has the default password; the tests expect such a login to go to
     * the redefine-password page instead of the normal flow.
     */
    private boolean senhaPadrao;
    private boolean admin;
    private Date ultimoAcesso;
    private ContribuinteVO contribuinteVO;
    /**
     * Final and created empty, so roles are added by changing the list returned by getRoles.
     * getAuthorities returns this same list, so whatever is added there is what Spring Security
     * sees as the user's authorities.
     */
    private final List<Role> roles = new ArrayList<Role>();

    @Override
    public Collection<Role> getAuthorities() {
        return roles;
    }

    /**
     * A situacao do cadastro (solicitado, inativo) e verificada pelo LoginMB depois da
     * autenticacao, que mostra a mensagem propria de cada uma; por isso a conta vale aqui.
     */
    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    /**
     * Locking, credential expiry and disabling are never reported either, so none of Spring
     * Security's checks before or after authentication reject this user.
     */
    @Override
    public boolean isAccountNonLocked() {
        return true;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNomeUsuario() {
        return nomeUsuario;
    }

    public void setNomeUsuario(String nomeUsuario) {
        this.nomeUsuario = nomeUsuario;
    }

    public String getStatusUsuario() {
        return statusUsuario;
    }

    public void setStatusUsuario(String statusUsuario) {
        this.statusUsuario = statusUsuario;
    }

    public Integer getCodigoUsuario() {
        return codigoUsuario;
    }

    public void setCodigoUsuario(Integer codigoUsuario) {
        this.codigoUsuario = codigoUsuario;
    }

    public boolean isSenhaPadrao() {
        return senhaPadrao;
    }

    public void setSenhaPadrao(boolean senhaPadrao) {
        this.senhaPadrao = senhaPadrao;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public Date getUltimoAcesso() {
        return ultimoAcesso;
    }

    public void setUltimoAcesso(Date ultimoAcesso) {
        this.ultimoAcesso = ultimoAcesso;
    }

    public ContribuinteVO getContribuinteVO() {
        return contribuinteVO;
    }

    public void setContribuinteVO(ContribuinteVO contribuinteVO) {
        this.contribuinteVO = contribuinteVO;
    }

    public List<Role> getRoles() {
        return roles;
    }
}
