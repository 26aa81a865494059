/*
 * Works out which actions a fiscal note still allows (cancel, replace, attach a correction letter,
 * copy, send, print, generate XML) and builds an HTML summary of why each blocked action is
 * blocked. getSituacaoAtual takes an OperacoesNota from OperacoesNota.novo() and runs a series of
 * independent checks against municipal settings (LiConfig, GrConfissweb) and two injected beans.
 * Each failing check switches off its operations and appends one or more messages ending in a
 * <br/> break. The result is attached to the same NotaFiscalVO that is returned. The bean is
 * stateless and runs outside container transactions.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.business.guia.SessionBeanGuiaIss;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.issweb.vo.OperacoesNota;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanOperacoesNfse {

    @EJB(name = "SessionBeanNotaFiscal")
    SessionBeanNotaFiscalLocal ejbNotaFiscal;

    @EJB
    SessionBeanGuiaIss ejbGuiaIss;

    /**
     * The NotaFiscalVO passed in is changed in place and returned. A note that is not normal
     * returns early with cancel, replace, attach and copy disabled, so none of the later checks
     * run and send, print and XML keep whatever novo() set. For a normal note every check runs,
     * and the checks add up: a note the taker has declared, in a municipality that also forbids
     * cancellation, gets two messages and has cancel set to false twice.
     */
    public NotaFiscalVO getSituacaoAtual(NotaFiscalVO notafiscalVO, LiConfig liConfig, GrConfissweb grConfissweb) {
        OperacoesNota operacoes = OperacoesNota.novo();

        // Messages appear in the order the checks run, so the summary is an empty string when
        // nothing is blocked.
        StringBuilder listaHtml = new StringBuilder("");

        if (!notafiscalVO.isNormal()) {
            listaHtml.append("A nota não pode ser cancelada ou substituída, pois já foi alterada. <br/>");
            operacoes.setCancelar(false);
            operacoes.setSubstituir(false);
            operacoes.setAnexar(false);
            operacoes.setCopiar(false);

            operacoes.setResumo(listaHtml.toString());
            notafiscalVO.setOperacoes(operacoes);
            return notafiscalVO;
        }

        if (!isPermiteCancelar(notafiscalVO, liConfig)) {
            listaHtml.append("A nota não pode ser cancelada. Município optou por não permitir cancelamentos. <br/>");
            operacoes.setCancelar(false);
        }

        if (!isPermiteSubstituir(notafiscalVO, liConfig)) {
            listaHtml.append("A nota não pode ser substituída. Município optou por não permitir substituições. <br/>");
            operacoes.setSubstituir(false);
        }

        // Both the note's own flag and the municipal GrConfissweb flag must be true for the
        // correction-letter attachment to stay enabled.
        if (!isPermiteCartaCorrecao(notafiscalVO, grConfissweb.isUtilizaCartacorrecaCiwChecked())) {
            listaHtml.append("A nota não pode haver carta de correção. Município optou por não permitir alterações. <br/>");
            operacoes.setAnexar(false);
        }

        // This runs for every normal note, whatever the earlier checks found, so each call makes
        // one lookup through ejbNotaFiscal.
        if (isNotaDeclaradaPeloTomador(notafiscalVO)) {
            listaHtml.append("A nota não pode ser cancelada ou substituída porque o tomador já escriturou ela na sua declaração. <br/>");
            operacoes.setCancelar(false);
            operacoes.setSubstituir(false);
        }

        // A failure here adds two messages (print and send) but disables three operations; XML
        // generation is switched off without a message of its own.
        if (!isPodeImprimirEnviarGerarXml(notafiscalVO, liConfig)) {
            listaHtml.append("A nota não pode ser impressa, porque é necessário recolher o imposto antes. <br/>");
            listaHtml.append("A nota não pode ser enviada, porque é necessário recolher o imposto antes. <br/>");
            operacoes.setEnviar(false);
            operacoes.setImprimir(false);
            operacoes.setGerarXml(false);
        }

        if (!isPermiteCopiar(grConfissweb)) {
            listaHtml.append("A nota não pode ser copiada. Município optou por não permitir esta operação. <br/>");
            operacoes.setCopiar(false);
        }

        operacoes.setResumo(listaHtml.toString());
        notafiscalVO.setOperacoes(operacoes);

        return notafiscalVO;
    }

    /**
     * Only notes whose type equals the NOTA_AVULSA value can be blocked. A block needs four
     * things: the config demands paid tax, the ISS value is above zero, the tax is not withheld,
     * and the guide bean reports no paid tax. Because && short-circuits, the guide lookup runs
     * only when the first three hold. For example, an avulsa note with ISS 0 returns true without
     * a query.
     */
    private boolean isPodeImprimirEnviarGerarXml(NotaFiscalVO notafiscalVO, LiConfig liConfig) {
        if (OrigemGuiaEnum.NOTA_AVULSA.getValor().equals(notafiscalVO.getTipoNota())) {
            if (liConfig.isExigirImpostoPago()
                    && notafiscalVO.getValorissNfs() > 0
                    && !notafiscalVO.isRetido()
                    && !ejbGuiaIss.getNotaComImpostoPago(notafiscalVO.getCodNfs())) {
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }

    private boolean isNotaDeclaradaPeloTomador(NotaFiscalVO notafiscalVO) {
        return ejbNotaFiscal.isNfneDeclaradaPeloTomador(notafiscalVO.getCodNfs());
    }

    /**
     * Avulsa notes follow the avulsa cancellation setting, and every other note type follows the
     * conventional one.
     */
    private boolean isPermiteCancelar(NotaFiscalVO notafiscalVO, LiConfig liConfig) {
        if (OrigemGuiaEnum.NOTA_AVULSA.getValor().equals(notafiscalVO.getTipoNota())) {
            return liConfig.isPermitirCancelamentoAvulsa();
        }
        return liConfig.isPermitirCancelamentoConvencional();
    }

    /**
     * Uses the same split by note type as cancellation, but reads the substitution settings.
     */
    private boolean isPermiteSubstituir(NotaFiscalVO notafiscalVO, LiConfig liConfig) {
        if (OrigemGuiaEnum.NOTA_AVULSA.getValor().equals(notafiscalVO.getTipoNota())) {
            return liConfig.isPermitirSubstituicaoAvulsa();
        }
        return liConfig.isPermitirSubstituicaoConvencional();
    }

    private boolean isPermiteCartaCorrecao(NotaFiscalVO notafiscalVO, boolean utilizaCartaCorrecao) {
        return notafiscalVO.isPermiteCartaCorrecao() && utilizaCartaCorrecao;
    }

    private boolean isPermiteCopiar(GrConfissweb grConfissweb) {
        return grConfissweb.isPermiteCopiarNfseChecked();
    }

}
