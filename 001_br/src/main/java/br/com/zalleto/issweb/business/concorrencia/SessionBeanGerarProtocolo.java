/*
 * Issues protocol records for taxpayer requests, each with a random 15-character uppercase
 * alphanumeric key drawn from a shared SecureRandom. The bean is a container-managed singleton:
 * the WRITE lock lets only one generation run at a time, and callers waiting longer than 15
 * seconds for the lock fail. The insert is flushed immediately so that a key clash surfaces inside
 * the method. On a ConstraintViolationException, a fresh key is drawn and the insert is retried
 * once, and a second failure propagates to the caller.
 */
package br.com.zalleto.issweb.business.concorrencia;

import br.com.zalleto.issweb.enums.AssuntoProtocolo;
import br.com.zalleto.issweb.persistence.GrProtocoloIss;
import br.com.zalleto.issweb.util.enums.Modulo;

import java.security.SecureRandom;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.ejb.AccessTimeout;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.Singleton;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.validation.ConstraintViolationException;

import org.apache.commons.lang3.RandomStringUtils;

@Singleton
@ConcurrencyManagement(ConcurrencyManagementType.CONTAINER)
@AccessTimeout(value = 15, unit = TimeUnit.SECONDS)
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanGerarProtocolo {

    private static final SecureRandom RANDOM = new SecureRandom();
    
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    @Lock(LockType.WRITE)
    public synchronized GrProtocoloIss gerarProtocolo(String codCnt, AssuntoProtocolo assunto,String descricao, Modulo modulo, String cadastro) {
        Date date = new Date();
                
        // One Date instance is reused so the protocol, inclusion and change timestamps are
        // identical.
        GrProtocoloIss protocolo = new GrProtocoloIss(1);
        protocolo.setDataPrt(date);
        protocolo.setAssuntoPrtEnum(assunto); 
        // Count 15 with start and end 0 draws letters and digits from the full character range,
        // then uppercases them.
        protocolo.setChavePrt(RandomStringUtils.random(15, 0, 0, true, true, null, RANDOM).toUpperCase());
        protocolo.setCodCntPrt(codCnt);
        protocolo.setCodModPrt(modulo.getId());
        protocolo.setCodMblPrt(cadastro);
        protocolo.setDtaIncPrt(date);
        protocolo.setLoginIncPrt("ISSWEB");
        protocolo.setDtaAltPrt(date);
        protocolo.setLoginAltPrt("ISSWEB");
        
        try {
            em.persist(protocolo);
            // Flushing forces the insert now rather than at commit, so a constraint violation can
            // be caught by the retry below.
            em.flush();
        } catch (ConstraintViolationException e) {
            protocolo.setChavePrt(RandomStringUtils.random(15, 0, 0, true, true, null, RANDOM).toUpperCase());
            em.persist(protocolo);
            em.flush();
        }

        return protocolo;
    }

}
