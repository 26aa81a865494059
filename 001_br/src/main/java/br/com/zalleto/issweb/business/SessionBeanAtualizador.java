/*
 * Loads and saves the updater configuration row (GrAtualizadorJava) through the ISS_Web
 * persistence unit. The FTP password is decrypted with TrippleDes on read and encrypted on write,
 * so the stored value is cipher text while callers work with plain text.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrAtualizadorJava;
import br.com.zalleto.issweb.util.TrippleDes;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * SessionBean responsavel pela configuracao do atualizador, com a senha de FTP cifrada no banco.
 *
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanAtualizador implements SessionBeanAtualizadorLocal {

    @PersistenceContext(unitName = "ISS_Web")
    protected EntityManager em;

    @Override
    public GrAtualizadorJava recuperarConfAtualizador(final int codigo) throws Exception {
        GrAtualizadorJava grAtualizadorJava = em.find(GrAtualizadorJava.class, codigo);

        TrippleDes td = new TrippleDes();
        // The class default runs this without a transaction, so the decrypted password set here
        // stays on the returned object and is not written back.
        grAtualizadorJava.setSenhaFtpAtu(td.decrypt(grAtualizadorJava.getSenhaFtpAtu()));

        return grAtualizadorJava;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public GrAtualizadorJava atualizar(GrAtualizadorJava grAtualizadorJava) throws Exception {
        TrippleDes td = new TrippleDes();
        // Encrypts in place, so the caller's object holds cipher text after the call.
        grAtualizadorJava.setSenhaFtpAtu(td.encrypt(grAtualizadorJava.getSenhaFtpAtu()));

        return em.merge(grAtualizadorJava);
    }

}
