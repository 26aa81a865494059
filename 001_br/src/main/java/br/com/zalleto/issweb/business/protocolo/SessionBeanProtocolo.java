/*
 * Issues protocols and looks them up. gerarProtocolo delegates numbering to
 * SessionBeanGerarProtocolo with a bounded retry and then records the first tramite. Two movement
 * entry points call it and pass the new code to SessionBeanMovimentoLocal, and one of them also
 * creates an empty temporary PDF named after that code. Lookups find GrProtocoloIss by key or id,
 * building a synthetic protocol from a note batch when the key has a hyphen. They also find
 * SePprotocolo records that a note batch or a movement references. Writes run under REQUIRED, and
 * reads inherit the class-level NOT_SUPPORTED.
 */
package br.com.zalleto.issweb.business.protocolo;

import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.business.concorrencia.SessionBeanGerarProtocolo;
import br.com.zalleto.issweb.enums.AssuntoProtocolo;
import br.com.zalleto.issweb.enums.StatusProcessamento;
import br.com.zalleto.issweb.persistence.GrProtocoloIss;
import br.com.zalleto.issweb.persistence.GrProtocoloIssTramite;
import br.com.zalleto.issweb.persistence.LiLotenotafiscal;
import br.com.zalleto.issweb.persistence.LiMovimentoecoPK;
import br.com.zalleto.issweb.persistence.SePprotocolo;
import br.com.zalleto.issweb.persistence.SePtramite;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.validation.ConstraintViolationException;

/**
 * Queries run outside any transaction. Each method that writes opts into REQUIRED on its own.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanProtocolo implements SessionBeanProtocoloLocal {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @EJB
    private SessionBeanGerarProtocolo ejbGerarProtocolo;

    @EJB(name = "SessionBeanMovimento")
    private SessionBeanMovimentoLocal ejbMovimento;

    /**
     * Number of generation attempts gerarProtocolo makes before the constraint violation is
     * rethrown.
     */
    private static final int QTD_TENTATIVA_GEAR_PROTOCOLO = 3;

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public GrProtocoloIss gerarProtocolo(String interessado, AssuntoProtocolo assunto, String descricao,
            StatusProcessamento parecerInicial, Modulo modulo, String cadastro, String falhas) throws ZalletoException {
        
        GrProtocoloIss protocolo = null;

        // Repete a geração em caso de violação de restrição, até o limite de tentativas
        int tentativa = 0;
        // The loop stops as soon as a protocol comes back or after three attempts. If the
        // generator returns null every time, the loop ends with null, gerarTramite skips it and
        // null is returned.
        while (tentativa < QTD_TENTATIVA_GEAR_PROTOCOLO && protocolo == null) {
            tentativa++;
            try {
                protocolo = ejbGerarProtocolo.gerarProtocolo(interessado, assunto, descricao, modulo, cadastro);
            } catch (ConstraintViolationException cvex) {                
                // Earlier failures are only logged and retried. The third consecutive failure is
                // wrapped in ZalletoException and ends the call.
                protocolo = null;
                Logger.getLogger(SessionBeanProtocolo.class.getName()).log(Level.SEVERE, String.format("Falha na tentativa %s de gerar o protocolo", tentativa), cvex);
                if (tentativa == QTD_TENTATIVA_GEAR_PROTOCOLO) {
                    Logger.getLogger(SessionBeanProtocolo.class.getName()).log(Level.SEVERE, "Limite máximo de tentativa excedido", cvex);
                    throw new ZalletoException(cvex);
                }
            }
            try {
                // The one-second pause follows every attempt, the successful one included, so each
                // call waits at least a second. An interrupt is logged and does not stop the loop.
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                Logger.getLogger(SessionBeanProtocolo.class.getName()).log(Level.SEVERE, "Ocorreu um erro inesperado na geração do protocolo", ex);
            }
        }

        // The first tramite carries the caller's initial parecer and failure text.
        gerarTramite(protocolo, parecerInicial, falhas);
        return protocolo;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void gerarTramite(GrProtocoloIss grProtocoloIss, StatusProcessamento parecer, String descricao) {
        // A null protocol is ignored and nothing is persisted.
        if (grProtocoloIss != null) {
            // The tramite copies the protocol's code and date. Both audit logins are the fixed
            // value ISSWEB, and both timestamps share one Date.
            GrProtocoloIssTramite tramite = new GrProtocoloIssTramite(1, grProtocoloIss);
            tramite.setCodPrtTmt(grProtocoloIss.getCodPrt());
            tramite.setDataTmt(grProtocoloIss.getDataPrt());
            tramite.setStatusTmtEnum(parecer);
            tramite.setDescricaoTmt(descricao);
            Date date = new Date();
            tramite.setDtaIncTmt(date);
            tramite.setLoginIncTmt("ISSWEB");
            tramite.setDtaAltTmt(date);
            tramite.setLoginAltTmt("ISSWEB");

            em.persist(tramite);
        }
    }

    @Override
    public GrProtocoloIss queryGrProtocoloIssFindProtocolo(String chaveProtocolo) {

        GrProtocoloIss protocolo = null;
        // Chave no formato ano-numero: protocolo de lote de notas, montado a partir do lote
        if (chaveProtocolo.contains("-")) {
            // The limit -1 keeps trailing empty parts. The first part is the year and the second
            // the number. A non-numeric part throws NumberFormatException, which the catch below
            // does not handle.
            String[] prot = chaveProtocolo.split("-", -1);
            // When there is no batch, or more than one, the exception is swallowed and null is
            // returned.
            try {
                StringBuilder sb = new StringBuilder("select l from LiLotenotafiscal l");
                sb.append(" where l.liLotenotafiscalPK.codEmpLnf = :codEmp");
                sb.append(" and l.anoprotocoloLnf = :anoProtocolo");
                sb.append(" and l.nroprotocoloLnf = :nroProtocolo");

                Query q = em.createQuery(sb.toString());
                q.setParameter("codEmp", 1);
                q.setParameter("anoProtocolo", Integer.valueOf(prot[0]));
                q.setParameter("nroProtocolo", Integer.valueOf(prot[1]));

                LiLotenotafiscal liLotenotafiscal = (LiLotenotafiscal) q.getSingleResult();
                
                if (liLotenotafiscal != null) {
                    // A batch has no GrProtocoloIss row, so one is built here and never persisted.
                    // It has code -1 and a single tramite coded -99 that carries the batch status,
                    // reception date and inclusion audit.
                    protocolo = new GrProtocoloIss(1, Long.valueOf(-1));
                    protocolo.setLoginIncPrt(liLotenotafiscal.getLoginIncLnf());
                    protocolo.setDtaIncPrt(liLotenotafiscal.getDtaIncLnf());
                    GrProtocoloIssTramite tramite = new GrProtocoloIssTramite(1, protocolo);
                    tramite.setCodTmt(Long.valueOf(-99));
                    tramite.setStatusTmt(liLotenotafiscal.getStatusLnf());
                    tramite.setDataTmt(liLotenotafiscal.getDatarecebimentoLnf());
                    tramite.setLoginIncTmt(liLotenotafiscal.getLoginIncLnf());
                    tramite.setDtaIncTmt(liLotenotafiscal.getDtaIncLnf());
                    protocolo.getGrProtocoloIssTramiteList().add(tramite);
                }

            } catch (NoResultException | NonUniqueResultException e) {
            }

        } else {
            // The inner fetch join loads the tramites in the same query. It also means a protocol
            // with no tramite rows is not found, and the resulting NoResultException gives null.
            String sb = "select p"
                    + " from GrProtocoloIss p inner join fetch p.grProtocoloIssTramiteList"
                    + " where p.codEmpPrt = :codEmp"
                    + " and p.chavePrt = :chaveProtocolo";
            Query q = em.createQuery(sb);
            q.setParameter("codEmp", 1);
            q.setParameter("chaveProtocolo", chaveProtocolo);

            try {
                protocolo = (GrProtocoloIss) q.getSingleResult();
            } catch (NoResultException e) {
            }

        }
        return protocolo;
    }

    @Override
    public GrProtocoloIss queryGrProtocoloIssFindById(int codEmp, Long codProtocolo) {
        // Looks up by primary key alone, and em.find returns null when no row exists.
        return em.find(GrProtocoloIss.class, codProtocolo);
    }

    @Override
    public List<GrProtocoloIssTramite> queryGrProtocoloIssTramiteFindByProtocolo(String chaveProtocolo) {
        // Tramites come newest first by inclusion time, and an unknown key yields an empty list.
        String sb = "select t"
                + " from GrProtocoloIssTramite t"
                + " where t.codEmpTmt = :codEmp "
                + " and t.grProtocoloIss.chavePrt = :chaveProtocolo "
                + " order by t.dtaIncTmt desc";
        TypedQuery<GrProtocoloIssTramite> q = em.createQuery(sb, GrProtocoloIssTramite.class);
        q.setParameter("codEmp", 1);
        q.setParameter("chaveProtocolo", chaveProtocolo);

        return q.getResultList();

    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public File criarArquivoProtocolo(String codCnt, LiMovimentoecoPK liMovimentoecoPK, AssuntoProtocolo assunto, String descricao, 
            StatusProcessamento parecerInicial, Modulo modulo, String cadastro) throws ZalletoException {
        
        // The caller's codCnt becomes the interessado, and no failure text is recorded. This is a
        // plain self-call, so it runs in this method's transaction and not through the container
        // proxy.
        GrProtocoloIss protocolo = this.gerarProtocolo(codCnt, assunto, descricao, parecerInicial, modulo, cadastro, null);
        String nome = String.valueOf(protocolo.getCodPrt());
        // The movement is linked to the protocol before the file exists. An IOException afterwards
        // is logged and rethrown as ZalletoException.
        ejbMovimento.atualizarProcotoloMovimento(liMovimentoecoPK, protocolo.getCodPrt());
        File protFile = null;
        try {
            // createTempFile adds characters between prefix and suffix, so the code is closed by
            // an underscore: the protocol screen reads it as the second "_" segment of the name.
            // The file is created empty.
            protFile = File.createTempFile("Protocolo_" + nome + "_", ".pdf");
        } catch (IOException ex) {
            Logger.getLogger(SessionBeanProtocolo.class.getName()).log(Level.SEVERE,null,ex);
            throw new ZalletoException(ex);
        }
        return protFile;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Long gerarProtocoloFechamentoMovimento(String codCnt, LiMovimentoecoPK liMovimentoecoPK, AssuntoProtocolo assunto, 
            String descricao, StatusProcessamento parecerInicial, Modulo modulo, String cadastro) throws ZalletoException {
        
        // Follows the same path as criarArquivoProtocolo without the file: generate the protocol,
        // link its code to the movement, and return the code.
        Long codigoPrt = this.gerarProtocolo(codCnt, assunto, descricao, parecerInicial, modulo, cadastro, null).getCodPrt();
        ejbMovimento.atualizarProcotoloMovimento(liMovimentoecoPK, codigoPrt);
        return codigoPrt;
    }

    @Override
    public SePprotocolo querySePprotocoloFindProtocolo(String exercicio, int codProtocolo) {
        SePprotocolo protocolo;
        // A protocol matches only if a LiLotenotafiscal with the same codEmp, year and number
        // points to it, or a LiMovimentoeco with the same codEmp, year and codigoPrtMec does.
        // Otherwise NoResultException leads to null.
        String sb = "select p"
                + " from SePprotocolo p"
                + " where p.sePprotocoloPK.codEmpPrt = :codEmp"
                + " and p.sePprotocoloPK.codigoPrt = :codProtocolo"
                + " and p.sePprotocoloPK.exercicioPrt = :exercicio"
                + " and (exists ( select 1 from LiLotenotafiscal lnf where p.sePprotocoloPK.codEmpPrt = lnf.liLotenotafiscalPK.codEmpLnf and p.sePprotocoloPK.exercicioPrt = lnf.anoprotocoloLnf and p.sePprotocoloPK.codigoPrt = lnf.nroprotocoloLnf ) or exists (select 1 from LiMovimentoeco m "
                + " where p.sePprotocoloPK.codEmpPrt = m.liMovimentoecoPK.codEmpMec and p.sePprotocoloPK.exercicioPrt = m.anoMec and p.sePprotocoloPK.codigoPrt = m.codigoPrtMec))";
        Query q = em.createQuery(sb);
        q.setParameter("codEmp", 1);
        q.setParameter("exercicio", exercicio);
        q.setParameter("codProtocolo", codProtocolo);

        try {
            protocolo = (SePprotocolo) q.getSingleResult();
            // The tramites are loaded by a separate query and attached, newest first.
            protocolo.setSePtramiteList(querySePtramiteFindByProtocolo(exercicio, codProtocolo));
        } catch (NoResultException e) {
            protocolo = null;
        }

        return protocolo;
    }

    @Override
    public SePprotocolo querySePprotocoloFindById(String exercicio, Integer codProtocolo) {
        SePprotocolo protocolo;
        // The constructor expression fills only the key, date and time, so the result is not a
        // managed entity and carries no tramites. It applies the same batch-or-movement condition
        // as querySePprotocoloFindProtocolo.
        String sb = "select new SePprotocolo(p.sePprotocoloPK.codEmpPrt, p.sePprotocoloPK.codigoPrt, "
                + "p.sePprotocoloPK.exercicioPrt, p.dataPrt, p.horaPrt)"
                + " from SePprotocolo p"
                + " where p.sePprotocoloPK.codEmpPrt = :codEmp"
                + " and p.sePprotocoloPK.codigoPrt = :codProtocolo"
                + " and p.sePprotocoloPK.exercicioPrt = :exercicio"
                + " and (exists ( select 1 from LiLotenotafiscal lnf where p.sePprotocoloPK.codEmpPrt = lnf.liLotenotafiscalPK.codEmpLnf and p.sePprotocoloPK.exercicioPrt = lnf.anoprotocoloLnf and p.sePprotocoloPK.codigoPrt = lnf.nroprotocoloLnf ) or exists (select 1 from LiMovimentoeco m "
                + " where p.sePprotocoloPK.codEmpPrt = m.liMovimentoecoPK.codEmpMec and p.sePprotocoloPK.exercicioPrt = m.anoMec and p.sePprotocoloPK.codigoPrt = m.codigoPrtMec))";
        Query q = em.createQuery(sb);
        q.setParameter("codEmp", 1);
        q.setParameter("exercicio", exercicio);
        q.setParameter("codProtocolo", codProtocolo);

        try {
            protocolo = (SePprotocolo) q.getSingleResult();
        } catch (NoResultException e) {
            protocolo = null;
        }

        return protocolo;
    }


    @Override
    public List<SePtramite> querySePtramiteFindByProtocolo(String exercicio, int codProtocolo) {
        // Tramites are ordered newest first by inclusion time, and the list is empty when the
        // protocol has none.
        String sb = "select t"
                + " from SePtramite t"
                + " where t.sePtramitePK.codEmpPtr = :codEmp "
                + " and t.sePtramitePK.codigoPtr = :codProtocolo "
                + " and t.sePtramitePK.exercicioPtr = :exercicio"
                + " order by t.dtaIncPtr desc";
        Query q = em.createQuery(sb);
        q.setParameter("codEmp", 1);
        q.setParameter("exercicio", exercicio);
        q.setParameter("codProtocolo", codProtocolo);

        return q.getResultList();
    }    
}
