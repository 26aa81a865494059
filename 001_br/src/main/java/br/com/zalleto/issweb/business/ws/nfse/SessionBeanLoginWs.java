/*
 * Authenticates web-service callers and checks whether they may act for a taxpayer registration.
 * Each method reports failures by appending return messages to the caller's mensagemRetorno list
 * and returning null or false. validarAcesso yields the primary key of the matched user.
 * validarAcessoContribuinite checks that this user code is linked to the registration found
 * through SessionBeanWS. assinadorTemPermissao checks a signer's CPF/CNPJ against the taxpayer or
 * the registration's subusers.
 */
package br.com.zalleto.issweb.business.ws.nfse;

import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.persistence.LiCadusuario;
import br.com.zalleto.issweb.persistence.LiCadusuarioPK;
import br.com.zalleto.issweb.persistence.LiMobil;
import br.com.zalleto.issweb.persistence.LiUsuario;
import br.com.zalleto.issweb.persistence.SeUsuario;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.util.Utils;
import br.org.jalnemex.nfse.TcCpfCnpj;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * NOT_SUPPORTED at class level makes every lookup here run outside a container transaction.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanLoginWs {

    @EJB(name = "SessionBeanUsuario")
    SessionBeanUsuarioLocal ejbUsuario;
    @EJB SessionBeanWS                  ejbWS;

    /**
     * The result's type depends on which table matched: a LiUsuario key or a SeUsuario key, so
     * callers must tell them apart by type; null means a message was appended.
     */
    public Object validarAcesso(String username, String password, List<TcMensagemRetorno> mensagemRetorno) {

        if (username == null || "".equals(username) || password == null || "".equals(password)) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("L83"));
            return null;
        }

        // LiUsuario wins when both tables could match; SeUsuario is only consulted when no
        // LiUsuario is found.
        LiUsuario liUsuario = ejbUsuario.queryLiUsuarioFindByCpfCnpjWS(username);

        if (liUsuario == null) {
            SeUsuario seUsuario = ejbUsuario.querySeUsuarioFindByCpfCnpj(username);
            if (seUsuario == null) {
                mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("L84"));
                return null;
            }

            // The stored password is passed through Utils.cifrarDescifrar and compared ignoring
            // case; an unknown user and a wrong password both add L84.
            if (!Utils.cifrarDescifrar(seUsuario.getSenhawebUsr()).equalsIgnoreCase(password)) {
                mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("L84"));
                return null;
            }
            return seUsuario.getSeUsuarioPK();
        } else {
            if (!Utils.cifrarDescifrar(liUsuario.getSenhaUsr()).equalsIgnoreCase(password)) {
                mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("L84"));
                return null;
            }
            // Only status "A" passes, and only after the password matched; any other status adds
            // L85.
            if (!liUsuario.getStatusUsr().equals("A")) {
                mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("L85"));
                return null;
            }
            return liUsuario.getLiUsuarioPK();
        }
    }

    /**
     * Messages accumulate: E141 and L1 can both be added before the single false return.
     */
    public boolean validarAcessoContribuinite(Integer codUsr, TcCpfCnpj tcCpfCnpj, String inscricaoMunicipal, List<TcMensagemRetorno> mensagemRetorno) {

        if (inscricaoMunicipal == null || "".equals(inscricaoMunicipal)) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E141"));
        }

        // The CNPJ is preferred; the CPF is used when the CNPJ is null or empty.
        String cpfCnpjContribuinte = (tcCpfCnpj.getCnpj() != null && !"".equals(tcCpfCnpj.getCnpj())) ? tcCpfCnpj.getCnpj() : tcCpfCnpj.getCpf();

        if (cpfCnpjContribuinte == null || "".equals(cpfCnpjContribuinte)) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("L1", new Object[]{MontaMensagemRetorno.getMensagemFromBundle("geral.prestador", "br.com.zalleto.issweb.conf.ws.resources_ws")}));
        }

        if (inscricaoMunicipal == null || "".equals(inscricaoMunicipal) || cpfCnpjContribuinte == null || "".equals(cpfCnpjContribuinte)) {
            return Boolean.FALSE;
        }

        // When this returns null, any explanation comes from messages ejbWS appended itself.
        LiMobil liMobilPrestador = ejbWS.getCadastroCnpjInscricaoMunicipalWS(cpfCnpjContribuinte, inscricaoMunicipal, mensagemRetorno);

        if (liMobilPrestador == null) {
            return Boolean.FALSE;
        }
        
        // The link key combines the constant 1, the user code, the mobiliário module and the
        // registration code; no row means the user is not linked, reported as E138.
        LiCadusuario liCadUsuario = ejbUsuario.queryLiCadusuarioFindByKey(new LiCadusuarioPK(1, codUsr, Constantes.MODULO_MOBILIARIO, liMobilPrestador.getLiMobilPK().getCodMbl()));

        if(liCadUsuario == null) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E138"));
            return Boolean.FALSE;
        }
        
        return Boolean.TRUE;
    }
    
    
    /**
     * A direct match with the taxpayer returns true at once; otherwise the registration's subusers
     * are checked, and E179 is added only when none match.
     */
    public boolean assinadorTemPermissao(String cpfCnpjAssinador, String cpfCnpjContribuinte, String inscricaoMunicipal, List<TcMensagemRetorno> mensagemRetorno) {

        //verifica se o cpfCnpj do certificado é matriz ou filial ou pessoa fisica
        if(cpfCnpjContribuinte.length() > 11) {
            // Documents longer than 11 characters are compared on their first 8, so 12345678000199
            // and 12345678000270 match; shorter ones need exact equality.
            if(cpfCnpjAssinador.substring(0, 8).equals(cpfCnpjContribuinte.substring(0, 8))) {
                return Boolean.TRUE;
            }
        } else {
            if(cpfCnpjAssinador.equals(cpfCnpjContribuinte)) {
                return Boolean.TRUE;
            }
        }
        
        //verifica se possui o cpfCnpj cadastrado em subusuário
        LiMobil liMobilPrestador = ejbWS.getCadastroCnpjInscricaoMunicipalWS(cpfCnpjContribuinte, inscricaoMunicipal, mensagemRetorno);

        if (liMobilPrestador == null) {
            return Boolean.FALSE;
        }
        
        // Each subuser's document goes through the same 8-character or exact comparison as the
        // taxpayer above.
        List<LiUsuario> usuarios = ejbUsuario.queryLiUsuarioFindSubusuarios(null, null, Constantes.MODULO_MOBILIARIO, liMobilPrestador.getLiMobilPK().getCodMbl(), 0, 0, 0);

        if(!usuarios.isEmpty()) {
            for(LiUsuario usuario : usuarios) {
                if(usuario.getCnpjcpfUsr().length() > 11) {
                    if(cpfCnpjAssinador.substring(0, 8).equals(usuario.getCnpjcpfUsr().substring(0, 8))) {
                        return Boolean.TRUE;
                    }
                } else {
                    if(cpfCnpjAssinador.equals(usuario.getCnpjcpfUsr())) {
                        return Boolean.TRUE;
                    }
                }
            }
        }
        
        mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E179"));
        return Boolean.FALSE;
    }
}
