/*
 * Cancels an NFS-e in a fixed sequence. It validates the request against the configuration for the
 * note's module, then records the cancellation with any ISS credit and sets the status to
 * CANCELADA. National notes are then queued for sending, and finally the open guide holding only
 * this note is reversed. With no transaction annotation, the stateless bean's methods default to
 * REQUIRED, and the helper's REQUIRED writes join that transaction.
 */
package br.com.zalleto.issweb.business.cancelarsubstituir;

import br.com.zalleto.issweb.business.guia.SessionBeanConsultaGuias;
import br.com.zalleto.issweb.business.guia.SessionBeanEstorno;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.SituacaoNotasFiscaisEnum;
import br.com.zalleto.issweb.util.enums.TipoPrazoEnum;
import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.util.exception.ZalletoException;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class SessionBeanCancelamento {

    @EJB
    private SessionBeanEstorno ejbEstorno;

    @EJB
    private SessionBeanConsultaGuias ejbConsultaGuias;
    
    @EJB
    private CancelarSubstituirUtilBean ejbCancelarSubstituirUtilBean;

    public void cancelarNotaFiscal(LiConfig liConfig, LiNotafiscal liNotafiscal, String motivoCancelamento, String usuario) throws ZalletoException {
        // Overload for callers without a national motive code; it passes null.
        cancelarNotaFiscal(liConfig, liNotafiscal, null, motivoCancelamento, usuario);
    }

    public void cancelarNotaFiscal(LiConfig liConfig, LiNotafiscal liNotafiscal, String codigoMotivoCancelamento, String motivoCancelamento, String usuario) throws ZalletoException {

        // Validation comes first, so a refused cancellation writes nothing.
        this.validarCancelamento(liConfig, liNotafiscal);

        // A retained note yields zero credit. Otherwise the credit is the note's ISS value, so a
        // non-retained note with ISS 50.0 records a credit of 50.0.
        Double valorEmCredito = 0d;
        if (!liNotafiscal.isRetido()) {
            valorEmCredito = liNotafiscal.getValorissNfs();
        }

        ejbCancelarSubstituirUtilBean.registrarCancelamentoSubstituicao(
                liNotafiscal.getLiNotafiscalPK().getCodNfs(),
                null,
                codigoMotivoCancelamento,
                motivoCancelamento,
                usuario,
                valorEmCredito);

        ejbCancelarSubstituirUtilBean.atualizarStatus(liNotafiscal.getLiNotafiscalPK(), usuario, SituacaoNotasFiscaisEnum.CANCELADA);

        if (liNotafiscal.isNacional()) {
            ejbCancelarSubstituirUtilBean.marcarEnvioNacional(liNotafiscal);
        }

        // Reversal comes last, after the cancellation is recorded and the status changed.
        estornarGuia(liNotafiscal.getLiNotafiscalPK().getCodNfs());

    }

    /**
     * MOBILIARIO notes use the conventional settings and every other module uses the avulsa
     * settings. Each branch checks the permission flag, then the deadline, then the paid-guide
     * rule, throwing at the first failure. It is public, so callers can validate before
     * cancelling.
     */
    public void validarCancelamento(LiConfig liConfig, LiNotafiscal liNotafiscal) throws ZalletoException {
        if (Modulo.MOBILIARIO.getId() == liNotafiscal.getCodModNfs()) {
            if (!liConfig.isPermitirCancelamentoConvencional()) {
                throw new ZalletoException("cancelarNotaFiscal.naoPermitido");
            }

            ejbCancelarSubstituirUtilBean.validarPrazo(liConfig.getPrazocancelanfcCnf(), TipoPrazoEnum.get(liConfig.getTipoPrazoCancelamentoNfcCnf()), liNotafiscal.getDataemissaoNfs());
            ejbCancelarSubstituirUtilBean.validarIssNfse(liNotafiscal.getLiNotafiscalPK().getCodNfs(), liConfig.isPermiteCancelarNfseIssPagoConvencional());

        } else {
            if (!liConfig.isPermitirCancelamentoAvulsa()) {
                throw new ZalletoException("cancelarNotaFiscal.naoPermitido");
            }

            ejbCancelarSubstituirUtilBean.validarPrazo(liConfig.getPrazocancelanfaCnf(), TipoPrazoEnum.get(liConfig.getTipoPrazoCancelamentoNfaCnf()), liNotafiscal.getDataemissaoNfs());
            ejbCancelarSubstituirUtilBean.validarIssNfse(liNotafiscal.getLiNotafiscalPK().getCodNfs(), liConfig.isPermiteCancelarNfseIssPagoAvulsa());

        }
    }

    private void estornarGuia(int codigoNota) throws ZalletoException {

        // Only a guide that is still open and contains this note alone is reversed. When there is
        // none, nothing happens. The reversal is called with a null first argument and a fixed
        // reason text.
        GuiaIssVO guiaIssVO = ejbConsultaGuias.getGuiaAbertoComApenasUmaNota(codigoNota);
        if (guiaIssVO != null) {
            ejbEstorno.estornarGuia(null, guiaIssVO, "Cancelamento da nota que deu origem a está guia.");
        }

    }

}
