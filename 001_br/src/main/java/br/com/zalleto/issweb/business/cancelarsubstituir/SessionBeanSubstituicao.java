/*
 * Replaces an existing service invoice with a new one. The incoming note is saved as a fresh
 * record and linked to the note it replaces, and the replaced note ends up marked SUBSTITUIDA.
 * substituirNotaFiscal finds the note being replaced and checks it through validarSubstituicao
 * before anything is written. It then saves the new note with criarNovaNota, records the
 * cancel/replace link and credit, handles ISS guides for avulsa notes, and queues national
 * sending. The bean is NOT_SUPPORTED, so these steps are not wrapped in one transaction here; each
 * injected bean call runs under its own transaction attribute.
 */
package br.com.zalleto.issweb.business.cancelarsubstituir;

import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.concorrencia.SessionBeanEmitirNfse;
import br.com.zalleto.issweb.business.guia.SessionBeanConsultaGuias;
import br.com.zalleto.issweb.business.guia.SessionBeanEstorno;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.SituacaoNotasFiscaisEnum;
import br.com.zalleto.issweb.util.enums.TipoMovimento;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.util.enums.TipoPrazoEnum;
import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanSubstituicao {

    @EJB
    private CancelarSubstituirUtilBean ejbCancelarSubstituirUtilBean;

    @EJB
    private SessionBeanEmitirNfse ejbEmitirNfse;

    @EJB
    private SessionBeanNotaFiscalLocal ejbSessionBeanNotaFiscal;

    @EJB
    private SessionBeanEstorno ejbEstorno;

    @EJB
    private SessionBeanConsultaGuias ejbConsultaGuias;

    public LiNotafiscal substituirNotaFiscal(LiConfig liConfig, LiNotafiscal liNotafiscal, String motivoSubstituicao, GrTomador tomadorIntermediario,
        GrTomador destinatario, String usuario) throws ZalletoException {

        LiNotafiscal substituida;

        // The note to replace comes from the incoming note's link when set; otherwise it is looked
        // up by the incoming note's own key. That lookup must happen here, before criarNovaNota
        // clears that key.
        if (liNotafiscal.getNotaParaSubstituir() != null) {
            substituida = liNotafiscal.getNotaParaSubstituir();
        } else {
            substituida = ejbSessionBeanNotaFiscal.queryLiNotafiscalFindByCancelarSubstituir(liNotafiscal.getLiNotafiscalPK());
        }

        if (substituida == null) {
            throw new ZalletoException("substituirNotaFiscal.naoEncontrada");
        }

        // Validation runs before any write, so a refused replacement leaves both notes and the
        // queues untouched.
        validarSubstituicao(liConfig, substituida);

        // Credit is the replaced note's ISS value only when the tax was not withheld. For example,
        // valorissNfs 150.0 with isRetido false gives 150.0, while a withheld note gives 0.
        double valorEmCredito;
        if (!substituida.isRetido()) {
            valorEmCredito = substituida.getValorissNfs();
        } else {
            valorEmCredito = 0;
        }

        // The replaced note is queued for national sending when it is national or carries national
        // data.
        if (substituida.isNacional() || substituida.getNotaNacional() != null) {
            ejbCancelarSubstituirUtilBean.marcarEnvioNacional(substituida);
        }

        // From here liNotafiscal is the saved note returned by salvarNFSe, so the next line reads
        // the newly assigned key rather than the cleared one.
        liNotafiscal = criarNovaNota(liConfig, liNotafiscal, tomadorIntermediario, destinatario);

        int codigoNotaSubstituidora = liNotafiscal.getLiNotafiscalPK().getCodNfs();
        int codigoNotaSubstituida = substituida.getLiNotafiscalPK().getCodNfs();

        // Links old and new codes with the reason, user and the credit computed above.
        ejbCancelarSubstituirUtilBean.registrarCancelamentoSubstituicao(codigoNotaSubstituida, codigoNotaSubstituidora, motivoSubstituicao, usuario, valorEmCredito);

        // For avulsa notes, a guide is generated for the new note. An open guide that contains
        // only the replaced note is reversed so the same tax is not charged twice.
        if (TipoNotaEnum.isAvulso(liNotafiscal.getTipoNotaEnum())) {
            ejbSessionBeanNotaFiscal.gerarGuiaNfseAvulsa(liNotafiscal, liConfig, null);

            GuiaIssVO guiaIssVO = ejbConsultaGuias.getGuiaAbertoComApenasUmaNota(codigoNotaSubstituida);
            if (guiaIssVO != null) {
                ejbEstorno.estornarGuia(null, guiaIssVO, "Cancelamento da nota que deu origem a está guia.");
            }
        }

        // The condition tests the replaced note, but the new note is queued.
        // SessionBeanEmitirNfse.marcarEnvioNacional reads the note's national data version, so the
        // saved note is expected to carry national data here.
        if (substituida.isNacional() || substituida.getNotaNacional() != null) {
            ejbEmitirNfse.marcarEnvioNacional(liNotafiscal);
        }

        // The status change comes last, so if any earlier step throws, the old note is not marked
        // SUBSTITUIDA.
        ejbCancelarSubstituirUtilBean.atualizarStatus(substituida.getLiNotafiscalPK(), usuario, SituacaoNotasFiscaisEnum.SUBSTITUIDA);

        return liNotafiscal;
    }

    /**
     * Clears the key and linked records so that saving inserts a new note instead of updating the
     * old one. It requires at least one item, because the first item is dereferenced without a
     * check.
     */
    private LiNotafiscal criarNovaNota(LiConfig liConfig, LiNotafiscal liNotafiscal, GrTomador tomadorIntermediario,
        GrTomador destinatario) throws ZalletoException {
        // The items are captured before the list is cleared, because salvarNFSe receives them as a
        // separate argument.
        List<LiNotafiscalItens> liNotafiscalItensList = liNotafiscal.getLiNotafiscalItensList();

        liNotafiscal.setLiNotafiscalPK(null);
        liNotafiscal.setLiNotafiscalItensList(null);
        liNotafiscal.setLiMovimentoeco(null);
        liNotafiscal.setLiNotaintermediario(null);
        liNotafiscal.setLiEspecienf(null);
        liNotafiscal.setLiSerienf(null);
        liNotafiscal.setMunicipioTomador(null);
        liNotafiscal.setMunicipioIncidencia(null);
        // Child records for national data and CBS/IBS keep their objects but lose their keys, so
        // they are saved as new rows too.
        if (liNotafiscal.getNotaNacional() != null) {
            liNotafiscal.getNotaNacional().setPk(null);
        }
        if (liNotafiscal.getLiNotafiscalCBSIBS() != null) {
            liNotafiscal.getLiNotafiscalCBSIBS().setPk(null);
        }

        // When the emission date is today, the hour is cleared so a later step can assign a fresh
        // time, as emitirNfse does for a null hour. This comparison needs a non-null emission
        // date.
        if (liNotafiscal.getDataemissaoNfs().equals(Utils.getDataAtualSemHora())) {
            liNotafiscal.setHoraemissaoNfs(null);
        }

        // The activity passed in comes from the first item only.
        return ejbSessionBeanNotaFiscal.salvarNFSe(liConfig, liNotafiscal.getTipoNotaEnum().getValor(), liNotafiscal, liNotafiscal.getTomador(),
            tomadorIntermediario, destinatario, liNotafiscalItensList, liNotafiscal.getAliquotaVO().getValor(),
            liNotafiscalItensList.get(0).getLiAtivdesdo(), liNotafiscal.getLiFaturaList(), TipoMovimento.PRESTADOR.getValor());
    }

    /**
     * The note's module picks the rule set. MOBILIARIO uses the convencional settings; every other
     * module uses the avulsa settings. Each branch checks the permission flag, then the deadline
     * from the configured term and term type against the emission date, then the ISS guide state.
     */
    public void validarSubstituicao(LiConfig liConfig, LiNotafiscal liNotafiscal) throws ZalletoException {
        if (Modulo.MOBILIARIO.getId() == liNotafiscal.getCodModNfs()) {
            if (!liConfig.isPermitirSubstituicaoConvencional()) {
                throw new ZalletoException("substituirNotaFiscal.naoPermitido");
            }

            ejbCancelarSubstituirUtilBean.validarPrazo(liConfig.getPrazosubsnfcCnf(), TipoPrazoEnum.get(liConfig.getTipoPrazoSubstituicaoNfcCnf()),
                liNotafiscal.getDataemissaoNfs());

            ejbCancelarSubstituirUtilBean.validarIssNfse(liNotafiscal.getLiNotafiscalPK().getCodNfs(), liConfig.isPermiteSubstituirNfseGuiaIssConvencional());
        } else {
            if (!liConfig.isPermitirSubstituicaoAvulsa()) {
                throw new ZalletoException("substituirNotaFiscal.naoPermitido");
            }

            ejbCancelarSubstituirUtilBean.validarPrazo(liConfig.getPrazosubsnfaCnf(), TipoPrazoEnum.get(liConfig.getTipoPrazoSubstituicaoNfaCnf()),
                liNotafiscal.getDataemissaoNfs());
            ejbCancelarSubstituirUtilBean.validarIssNfse(liNotafiscal.getLiNotafiscalPK().getCodNfs(), liConfig.isPermiteSubstituirNfseGuiaIssAvulsa());
        }
    }
}
