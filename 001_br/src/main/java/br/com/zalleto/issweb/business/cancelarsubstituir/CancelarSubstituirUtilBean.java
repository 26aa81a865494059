/*
 * Shared steps used when cancelling or replacing an NFS-e. The checks block the change when the
 * note's ISS guide is paid and the configuration forbids it, or when the deadline under one of
 * four deadline modes has passed. The writes set the note's status with a bulk JPQL update,
 * persist the cancellation record and queue an event for national sending. The writes are
 * REQUIRED, so they join the caller's transaction and share its outcome.
 */
package br.com.zalleto.issweb.business.cancelarsubstituir;

import br.com.zalleto.issweb.business.guia.SessionBeanGuiaIss;
import br.com.zalleto.issweb.enums.nfsenac.StatusNfseQueue;
import br.com.zalleto.issweb.enums.nfsenac.TipoDocumentoEnvio;
import br.com.zalleto.issweb.persistence.LiNfseEnvioQueue;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalNacional;
import br.com.zalleto.issweb.persistence.LiNotafiscalPK;
import br.com.zalleto.issweb.persistence.LiNotasubcancelada;
import br.com.zalleto.issweb.util.enums.SituacaoNotasFiscaisEnum;
import br.com.zalleto.issweb.util.enums.TipoPrazoEnum;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Date;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.joda.time.LocalDate;

@Stateless
@LocalBean
public class CancelarSubstituirUtilBean {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @EJB
    private SessionBeanGuiaIss ejbGuiaIss;

    /**
     * Throws only when the note is on a paid guide and the flag forbids changes. An unpaid guide
     * always passes, whatever the flag.
     */
    public void validarIssNfse(int codNfs, boolean permiteAlterarNfseIssPago) throws ZalletoException {
        if (!ejbGuiaIss.isNotaEstaGuiaPaga(codNfs)) {
            return;
        }

        if (!permiteAlterarNfseIssPago) {
            throw new ZalletoException("naoPermitido.guiaPaga");
        }
    }

    /**
     * Because equals is called on the constants, a null or unmatched tipoPrazo does not fail here
     * but falls through to the fixed-date rule.
     */
    public void validarPrazo(Integer qtdeDiasPermitido, TipoPrazoEnum tipoPrazo, Date dataEmissaoNfse) throws ZalletoException {
        if (TipoPrazoEnum.DIAS_CORRIDOS.equals(tipoPrazo)) {
            validarDiasCorrido(qtdeDiasPermitido, dataEmissaoNfse);
        } else if (TipoPrazoEnum.ULTIMO_DIA_MES.equals(tipoPrazo)) {
            validarUltimoDiaMes(dataEmissaoNfse);
        } else if (TipoPrazoEnum.LIVRE_EXERCICIO.equals(tipoPrazo)) {
            validarLivreExercicio(dataEmissaoNfse);
        } else {
            validarDataFixa(qtdeDiasPermitido, dataEmissaoNfse);
        }
    }

    /**
     * The absolute value makes argument order irrelevant. For example, with 30 allowed days, a
     * note 30 days old passes and one 31 days old throws. qtdeDiasPermitido is unboxed here, so it
     * must not be null.
     */
    private void validarDiasCorrido(Integer qtdeDiasPermitido, Date dataEmissaoNfse) throws ZalletoException {
        if (Math.abs(Utils.diferencaEmDias(new Date(), dataEmissaoNfse)) > qtdeDiasPermitido) {
            throw new ZalletoException("naoPermitido.prazoExpirado");
        }
    }

    /**
     * The limit is the last day of the emission month. A note from any day of a month can be
     * changed through that month's last day and is refused from the next month's first day.
     */
    private void validarUltimoDiaMes(Date dataEmissaoNfse) throws ZalletoException {
        if (LocalDate.fromDateFields(dataEmissaoNfse).dayOfMonth().withMaximumValue()
                .isBefore(LocalDate.fromDateFields(Utils.getDataAtualSemHora()))) {
            throw new ZalletoException("naoPermitido.prazoExpirado");
        }
    }

    /**
     * Same pattern as the monthly rule, but the limit is the last day of the emission year.
     */
    private void validarLivreExercicio(Date dataEmissaoNfse) throws ZalletoException {
        if (LocalDate.fromDateFields(dataEmissaoNfse).dayOfYear().withMaximumValue()
                .isBefore(LocalDate.fromDateFields(Utils.getDataAtualSemHora()))) {
            throw new ZalletoException("naoPermitido.prazoExpirado");
        }
    }

    /**
     * The deadline is computed by Utils from the configured number and the emission date. It
     * compares against today without time, so the deadline day itself still passes.
     */
    private void validarDataFixa(Integer qtdeDiasPermitido, Date dataEmissaoNfse) throws ZalletoException {
        if (Utils.recuperarPrazoPeloDiadoMes(qtdeDiasPermitido, dataEmissaoNfse).before(Utils.getDataAtualSemHora())) {
            throw new ZalletoException("naoPermitido.prazoExpirado");
        }
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void atualizarStatus(LiNotafiscalPK liNotafiscalPK, String usuario, SituacaoNotasFiscaisEnum situacaoNotafiscal) {
        // A bulk JPQL update bypasses the persistence context, so LiNotafiscal instances already
        // managed in it keep their old status. The parameter named cancelada carries whatever
        // situation is passed in.
        Query q = em.createQuery(
                "update LiNotafiscal n"
                        + " set n.statusNfs = :cancelada,"
                        + " n.loginAltNfs = :usuario,"
                        + " n.dtaAltNfs = current_date"
                        + " where n.liNotafiscalPK.codEmpNfs = :empresa"
                        + " and n.liNotafiscalPK.codNfs = :codNfs");
        q.setParameter("cancelada", situacaoNotafiscal.getSigla());
        q.setParameter("usuario", usuario);
        q.setParameter("empresa", liNotafiscalPK.getCodEmpNfs());
        q.setParameter("codNfs", liNotafiscalPK.getCodNfs());
        q.executeUpdate();

    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void registrarCancelamentoSubstituicao(int codigoNotaCanceladaSubstituida, Integer codigoNotaSubstituidora, String motivoCancelamentoSubstituicao, String usuario, Double valorEmCredito)
            throws ZalletoException {

        // Delegates with a null national motive code.
        registrarCancelamentoSubstituicao(codigoNotaCanceladaSubstituida, codigoNotaSubstituidora, null, motivoCancelamentoSubstituicao, usuario, valorEmCredito);

    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void registrarCancelamentoSubstituicao(int codigoNotaCanceladaSubstituida, Integer codigoNotaSubstituidora, String codigoMotivoCancelamento, String motivoCancelamentoSubstituicao, String usuario, Double valorEmCredito)
            throws ZalletoException {

        LiNotasubcancelada liNotasubcancelada = new LiNotasubcancelada();
        liNotasubcancelada.setValorcreditoNca(valorEmCredito);
        liNotasubcancelada.setCodMotivoNacionalNca(codigoMotivoCancelamento);
        liNotasubcancelada.setDetalhemotivoNca(motivoCancelamentoSubstituicao);
        // The company part of the key is fixed at 1, not taken from the note.
        liNotasubcancelada.getLiNotasubcanceladaPK().setCodEmpNca(1);
        liNotasubcancelada.getLiNotasubcanceladaPK().setCodNfeNca(codigoNotaCanceladaSubstituida);
        liNotasubcancelada.setCodSubNfeNca(codigoNotaSubstituidora);
        liNotasubcancelada.setUsuarioNca(usuario);
        em.persist(liNotasubcancelada);
        
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void marcarEnvioNacional(LiNotafiscal liNotafiscal) {
        LiNfseEnvioQueue envioQueue = new LiNfseEnvioQueue();
        envioQueue.setLiNotafiscal(liNotafiscal);
        envioQueue.setTipoDocumentoEnvio(TipoDocumentoEnvio.EVENTO);
        envioQueue.setStatusNfseQueue(StatusNfseQueue.NAO_ENVIADO);
        envioQueue.setDtaIncNeq(new Date());
        // em.find returns null when the note has no LiNotafiscalNacional row, so that row must
        // exist before a national note is queued.
        envioQueue.setVersaoXmlNeq(em.find(LiNotafiscalNacional.class, liNotafiscal.getLiNotafiscalPK()).getVersaoLayoutNfn());

        em.persist(envioQueue);
    }

}
