/*
 * Issues service invoices through a singleton whose write lock lets only one emission run at a
 * time. emitirNfse rejects a convencional note whose RPS is already used, then assigns a fresh
 * key, security and verification codes, and default date and hour. It also links a movement
 * record, takes the next note number from queryLiNotaFiscalFindNumeroNota, and persists the note.
 * Because numbers are derived as the current maximum plus one, the WRITE lock plus synchronized
 * keeps two callers from reading the same maximum. Callers queue for at most 20 seconds under
 * AccessTimeout. marcarEnvioNacional is independent and adds a pending national-sending queue
 * entry for a note.
 */
package br.com.zalleto.issweb.business.concorrencia;

import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanGenerico;
import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.enums.nfsenac.StatusNfseQueue;
import br.com.zalleto.issweb.enums.nfsenac.TipoDocumentoEnvio;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiNfseEnvioQueue;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.util.CompareNumbersUtils;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.util.enums.TipoRPS;
import br.com.zalleto.util.RandomString;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.ejb.AccessTimeout;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.EJB;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.Singleton;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Singleton
@ConcurrencyManagement(ConcurrencyManagementType.CONTAINER)
@AccessTimeout(value = 20, unit = TimeUnit.SECONDS)
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanEmitirNfse extends SessionBeanGenerico {

    private static final Logger LOGGER = Logger.getLogger(SessionBeanEmitirNfse.class.getName());

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @EJB(name = "SessionBeanContribuintes")
    private SessionBeanContribuintesLocal ejbContribuintes;

    @EJB(name = "SessionBeanMovimento")
    private SessionBeanMovimentoLocal ejbMovimento;

    @Lock(LockType.WRITE)
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public synchronized LiNotafiscal emitirNfse(LiNotafiscal liNotafiscal, LiConfig liConfig) throws ZalletoException {
        LOGGER.info("Inicio emissão...");

        // E10 is thrown only for a convencional note with a nonzero RPS number that
        // validarRpsJaInformado finds already used.
        if (liNotafiscal.getTiponotaNfs().equals(TipoNotaEnum.NOTA_CONVENCIONAL.getValor())
            && !Utils.isNullOrZero(liNotafiscal.getNumerorpsNfs())
            && validarRpsJaInformado(liNotafiscal.getCodModNfs(), liNotafiscal.getCadastroNfs(), liNotafiscal.getNumerorpsNfs(),
                liNotafiscal.getSerierpsNfs(), liNotafiscal.getTiporpsNfs())) {
            throw new ZalletoException("E10");
        }

        // pra garantir que será uma nova chave gerada
        int codNfs = getNovaChaveTabelaAsInteger(LiNotafiscal.class);
        LOGGER.info("COD_NFS: " + codNfs);
        // Company code is fixed to 1, matching the codEmp parameter of both queries below.
        liNotafiscal.getLiNotafiscalPK().setCodEmpNfs(1);
        liNotafiscal.getLiNotafiscalPK().setCodNfs(codNfs);
        // The security code is company code plus note key, padded with random characters to 32 and
        // upper-cased. For example, codEmp 1 and codNfs 12345 give "112345" (6 characters) plus 26
        // random ones.
        liNotafiscal.setCodsegurancaNfs(gerarCodigoSegurancaNF(liNotafiscal.getLiNotafiscalPK().getCodEmpNfs(), liNotafiscal.getLiNotafiscalPK().getCodNfs()));
        liNotafiscal.setCodigoverificacaoNfs(gerarCodigoVerificaoNF());
        // Date and hour are filled only when absent, so caller-supplied values are kept.
        if (liNotafiscal.getDataemissaoNfs() == null) {
            liNotafiscal.setDataemissaoNfs(new Date());
        }
        if (liNotafiscal.getHoraemissaoNfs() == null) {
            liNotafiscal.setHoraemissaoNfs(new Date());
        }

        LOGGER.info("Gerando movimento COD_NFS " + codNfs);
        LiMovimentoeco liMovimentoeco = ejbMovimento.getMovimentoPorNotafiscal(liNotafiscal);
        LOGGER.info("COD_MEC: " + liMovimentoeco.getLiMovimentoecoPK().getCodMec());
        liNotafiscal.setCodMecNfs(liMovimentoeco.getLiMovimentoecoPK().getCodMec());

        // pra garantir que será uma chave pegará último + 1
        LOGGER.info("Gerando nro nota COD_NFS " + codNfs);
        // The number is computed after the key and movement and just before persisting, all inside
        // the lock.
        Long nrnotaNfs = queryLiNotaFiscalFindNumeroNota(liConfig, liNotafiscal.getCodModNfs(), liNotafiscal.getCadastroNfs(), liNotafiscal.getTipoNotaEnum());
        // Numbers are capped at 13 digits. 9999999999999 is accepted; 10000000000000 raises N13.
        if (CompareNumbersUtils.isGreaterThan(BigInteger.valueOf(nrnotaNfs), new BigInteger("9999999999999"))) {
            throw new ZalletoException("N13");
        }
        liNotafiscal.setNrnotaNfs(nrnotaNfs);
        LOGGER.info("NRO GERADO: " + liNotafiscal.getNrnotaNfs());

        LOGGER.info("Persistindo COD_NFS " + codNfs);
        // flush sends the insert now, so database errors surface inside this locked method rather
        // than after the lock is released.
        em.persist(liNotafiscal);
        em.flush();
        LOGGER.info("Finalizando COD_NFS " + codNfs);
        return liNotafiscal;
    }

    /**
     * coalesce makes an empty set return 0, so the first note gets number 1. Convencional notes
     * are numbered per module and registration across all years. Other types restart each calendar
     * year, taken from the current clock rather than the note's date. Series and species come from
     * separate config fields per type.
     */
    @Lock(LockType.WRITE)
    public Long queryLiNotaFiscalFindNumeroNota(LiConfig liConfig, Integer codMod, String cadastro, TipoNotaEnum tipoNota) {
        LOGGER.info("Recuperando nro nota...");
        StringBuilder queryString = new StringBuilder("select coalesce(max(nf.nrnotaNfs), 0) from LiNotafiscal nf");

        //condições independente do tipo de nota
        queryString.append(" where nf.liNotafiscalPK.codEmpNfs = :codEmp");
        queryString.append(" and nf.tiponotaNfs = :tipoNota");
        if (TipoNotaEnum.isConvencional(tipoNota)) {
            queryString.append(" and nf.codModNfs   = :codMod");
            queryString.append(" and nf.cadastroNfs = :cadastro");
        } else {
            queryString.append(" and extract (year from nf.dataemissaoNfs) = :exercicio");
        }

        //detalhes das configurações
        queryString.append(" and nf.codEnfNfs = :especie");
        queryString.append(" and nf.codSnfNfs = :serie");

        Query q = em.createQuery(queryString.toString());

        //definindo os parametros obrigatórios independente do tipo de nota
        q.setParameter("codEmp", 1);
        q.setParameter("tipoNota", tipoNota.getValor());
        //definindo os parametros baseado no tipo de nota
        if (TipoNotaEnum.isConvencional(tipoNota)) {
            q.setParameter("serie", liConfig.getCodserienfeCnf());
            q.setParameter("especie", liConfig.getCodespecienfeCnf());
            q.setParameter("codMod", codMod);
            q.setParameter("cadastro", cadastro);
        } else {
            q.setParameter("serie", liConfig.getCodserienfeaCnf());
            q.setParameter("especie", liConfig.getCodespecienfeaCnf());
            q.setParameter("exercicio", Calendar.getInstance().get(Calendar.YEAR));
        }

        Long numeroUltimaNotaBanco = (Long) q.getSingleResult();

        //Caso configurado e seja uma nota convencional, tentará pegar o número configurado
        //Nível de serviço para evitar que saia da sequência OU inicie a sequência do número da nota
        if (liConfig.isUtilizanroultimanotanfc() && TipoNotaEnum.isConvencional(tipoNota)) {
            Long numeroProximaNota = getProximoNumeroApartirNroConfigurado(numeroUltimaNotaBanco, codMod, cadastro);
            if (numeroProximaNota != null) {
                return numeroProximaNota;
            }
        }

        return numeroUltimaNotaBanco + 1;
    }

    /**
     * Returns null when nothing is configured or the configured number is not above the database
     * maximum, so the caller falls back to max + 1.
     */
    private Long getProximoNumeroApartirNroConfigurado(Long numeroUltimaNotaBanco, Integer codMod, String cadastro) {
        Long numeroUltimaNotaConfigurado = ejbContribuintes.queryNroUltimaNotaEmitida(cadastro, 1, codMod);
        return numeroUltimaNotaConfigurado != null && numeroUltimaNotaConfigurado > numeroUltimaNotaBanco
            ? numeroUltimaNotaConfigurado + 1
            : null;
    }

    private String gerarCodigoVerificaoNF() {
        RandomString rs = new RandomString(9);

        return rs.nextString().toUpperCase();
    }

    private String gerarCodigoSegurancaNF(int codEmp, int codNfs) {
        StringBuilder code = new StringBuilder().append(codEmp).append(codNfs);
        RandomString rs = new RandomString(32 - code.toString().length());
        code.append(rs.nextString());
        return code.toString().toUpperCase();
    }

    /**
     * Looks for an existing note, other than DEC_TOMADOR, with the same module, registration, RPS
     * number, series and RPS type. Series is trimmed and compared upper-case on both sides; the
     * type is normalized through TipoRPS. NoResultException means no such RPS, so it returns
     * false.
     */
    private boolean validarRpsJaInformado(int codMod, String cadastro, Integer numerorps, String serierps, String tiporps) {
        StringBuilder sb = new StringBuilder("select 1 from LiNotafiscal nf");
        sb.append(" where nf.liNotafiscalPK.codEmpNfs = :codEmp");
        sb.append("                  and nf.codModNfs = :codMod");
        sb.append("                and nf.cadastroNfs = :cadastro");
        sb.append("                and nf.tiponotaNfs <> :tipoNota");
        sb.append("               and nf.numerorpsNfs = :nroRps");
        sb.append("         and upper(nf.serierpsNfs) = :serie");
        sb.append("          and upper(nf.tiporpsNfs) = :tipoRps");

        Query q = em.createQuery(sb.toString());

        q.setParameter("codEmp", 1);
        q.setParameter("codMod", codMod);
        q.setParameter("cadastro", cadastro);
        q.setParameter("tipoNota", TipoNotaEnum.DEC_TOMADOR.getValor());
        q.setParameter("nroRps", numerorps);
        q.setParameter("serie", serierps.trim().toUpperCase());
        q.setParameter("tipoRps", TipoRPS.getTipoRps(tiporps).toString());

        try {
            Object o = q.getSingleResult();
            return o != null;
        } catch (NoResultException e) {
            return false;
        }
    }

    /**
     * Supplies this bean's persistence context to the operations inherited from
     * SessionBeanGenerico.
     */
    @Override
    public EntityManager getEntityManager() {
        return em;
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void marcarEnvioNacional(LiNotafiscal liNotafiscal) {
        LiNfseEnvioQueue envioQueue = new LiNfseEnvioQueue();
        envioQueue.setLiNotafiscal(liNotafiscal);
        envioQueue.setTipoDocumentoEnvio(TipoDocumentoEnvio.NFSE);
        envioQueue.setStatusNfseQueue(StatusNfseQueue.NAO_ENVIADO);
        envioQueue.setDtaIncNeq(new Date());
        envioQueue.setVersaoXmlNeq(liNotafiscal.getNotaNacional().getVersaoLayoutNfn());
        em.persist(envioQueue);
    }
}
