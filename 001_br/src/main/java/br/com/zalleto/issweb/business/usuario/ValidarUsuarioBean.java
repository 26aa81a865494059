/*
 * Manages user registrations (LiCadusuario), covering removal and status changes, and checks
 * whether a user (LiUsuario) still has records that refer to it. Status changes are JPQL bulk
 * updates keyed on the full primary key. Each update also writes the change login taken from the
 * entity and the database's current timestamp. The reference check runs up to three count queries
 * for company code 1, over guides, fiscal notes and messages. It reports the user as free of
 * references only when all three find none.
 */
package br.com.zalleto.issweb.business.usuario;

import br.com.zalleto.issweb.business.SessionBeanGenerico;
import br.com.zalleto.issweb.persistence.LiCadusuario;
import br.com.zalleto.issweb.persistence.LiUsuario;
import br.com.zalleto.issweb.util.enums.StatusCredenciamento;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class ValidarUsuarioBean extends SessionBeanGenerico{
    
    @PersistenceContext( unitName = "ISS_Web" )
    private EntityManager em;

    @Override
    public EntityManager getEntityManager() {
        return em;
    }
    
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void removerUsuario( LiCadusuario liCadusuario ) {
        remover(liCadusuario);
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void alterarStatusUsuario(LiCadusuario liCadusuario) {
        // Toggles the status: an INATIVO registration becomes AUTORIZADO, and any other status,
        // including null, becomes INATIVO.
        alterarStatusLiCadUsuario(liCadusuario, StatusCredenciamento.INATIVO.getId().equals(liCadusuario.getStatusRde()) ? StatusCredenciamento.AUTORIZADO : StatusCredenciamento.INATIVO);
    }

    /**
     * Returns true only when no guide, note or message refers to the user. The checks
     * short-circuit, so once guides are found, the note and message counts are not queried.
     */
    public boolean validarReferencias(LiUsuario liUsuario) {
        if (validarGuias(liUsuario.getNomeUsr())
                || validarNotas(liUsuario.getLiUsuarioPK().getCodUsr())
                || validarNotificacoes(liUsuario.getLiUsuarioPK().getCodUsr())) {
            return false;
        }
        return true;
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private void remover( LiCadusuario liCadusuario ) {
        removerEntidade( liCadusuario );
    }
    
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private void alterarStatusLiUsuario( LiUsuario liUsuario, StatusCredenciamento statusCredenciamento ) {
        // Sets statusUsr to the status id and stamps loginAltUsr and the current timestamp on the
        // single LiUsuario row matching the company and user code. The entity passed in is not
        // changed, so an already-loaded copy keeps its old status.
        Query q = em.createQuery("update LiUsuario u set u.statusUsr = :status, u.loginAltUsr = :usuario, u.dtaAltUsr = current_timestamp where u.liUsuarioPK.codEmpUsr = :empresa and u.liUsuarioPK.codUsr = :codUsr");
        q.setParameter("status", statusCredenciamento.getId());
        q.setParameter("usuario", liUsuario.getLoginAltUsr());
        q.setParameter("empresa", liUsuario.getLiUsuarioPK().getCodEmpUsr());
        q.setParameter("codUsr", liUsuario.getLiUsuarioPK().getCodUsr());
        q.executeUpdate();
    }
    
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private void alterarStatusLiCadUsuario(LiCadusuario liCadusuario, StatusCredenciamento statusCredenciamento) {
        // The match uses all four key parts (company, user, cadastro and module), so only that one
        // registration changes. The entity object itself keeps its previous statusRde.
        Query q = em.createQuery("update LiCadusuario u set u.statusRde = :status, u.loginAltRde = :usuario, u.dtaAltRde = current_timestamp where u.liCadusuarioPK.codEmpRde = :empresa and u.liCadusuarioPK.codUsrRde = :codUsr and u.liCadusuarioPK.cadastroRde = :cadastro and u.liCadusuarioPK.codModRde = :codModulo");
        q.setParameter("status", statusCredenciamento.getId());
        q.setParameter("usuario", liCadusuario.getLoginAltRde());
        q.setParameter("empresa", liCadusuario.getLiCadusuarioPK().getCodEmpRde());
        q.setParameter("codUsr", liCadusuario.getLiCadusuarioPK().getCodUsrRde());
        q.setParameter("cadastro", liCadusuario.getLiCadusuarioPK().getCadastroRde());
        q.setParameter("codModulo", liCadusuario.getLiCadusuarioPK().getCodModRde());
        q.executeUpdate();
    }
    
    private boolean validarGuias(String nomeUsuario) {
        // Guides store the user by name, so the match is by name with both sides upper-cased,
        // making "abc" and "ABC" the same user. A null name throws NullPointerException on
        // toUpperCase.
        Query q = em.createQuery("select count(g.liGuiasissPK.codGis) from LiGuiasiss g"
                + " where g.liGuiasissPK.codEmpGis = :empresa and upper(g.usuarioGis) = :nomeUsuario")
                .setParameter("empresa", 1)
                .setParameter("nomeUsuario", nomeUsuario.toUpperCase());
        Object res = q.getSingleResult();
        // The cast relies on COUNT returning Long, as JPA defines for count queries.
        long qtde = (Long) res;
        return qtde > 0;
    }

    private boolean validarNotas(Integer codigoUsuario) {
        // Notes and messages are matched by numeric user code: notes through codUsrNfs, and
        // messages through usuarioLeituraMes.
        Query q = em.createQuery("select count(n.liNotafiscalPK.codNfs) from LiNotafiscal n"
                + " where n.liNotafiscalPK.codEmpNfs = :empresa and n.codUsrNfs = :codigoUsuario")
                .setParameter("empresa", 1)
                .setParameter("codigoUsuario", codigoUsuario);
        Object res = q.getSingleResult();
        long qtde = (Long) res;
        return qtde > 0;
    }


    private boolean validarNotificacoes(Integer codigoUsuario) {
        Query q = em.createQuery("select count(m.liMensagemespecificaPK.codMes) from LiMensagemespecifica m"
                + " where m.liMensagemespecificaPK.codEmpMes = :empresa and m.usuarioLeituraMes = :codigoUsuario")
                .setParameter("empresa", 1)
                .setParameter("codigoUsuario", codigoUsuario);
        Object res = q.getSingleResult();
        long qtde = (Long) res;
        return qtde > 0;
    }

}
