/*
 * Validates a TcDadosServico and throws ZalletoExceptionWS with a code at the first rule that
 * fails. Checks run in a fixed order, so only one error is reported per call. The nested values go
 * to ValidarTcValoresDeclaracaoServico first. The flat fields are checked next, and the private
 * helpers then check exigibility, country and incidence municipality. The description is trimmed
 * and written back, so a call changes the object it validates.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.util.Utils;
import br.org.jalnemex.nfse.TcDadosServico;

import java.util.Objects;

public class ValidarTcDadosServico {

    /**
     * permitirRetencaoSemTributacao is only read inside validarExigibilidade, for the
     * retention-without-taxation case.
     */
    public void validarTcDadosServico(TcDadosServico tcDadosServico, boolean permitirRetencaoSemTributacao) throws ZalletoExceptionWS {

        if (tcDadosServico == null) {
            throw new ZalletoExceptionWS("L4");
        }

        ValidarTcValoresDeclaracaoServico validarTcValoresDeclaracaoServico = new ValidarTcValoresDeclaracaoServico();
        validarTcValoresDeclaracaoServico.validarTcValoresDeclaracaoServico(tcDadosServico.getValores());

        // Only 1 and 2 are accepted. Zero gets its own code, L22, and any other value gets E36.
        if (tcDadosServico.getIssRetido() == 0) {
            throw new ZalletoExceptionWS("L22");
        } else if ((tcDadosServico.getIssRetido() != 1) && (tcDadosServico.getIssRetido() != 2)) {
            throw new ZalletoExceptionWS("E36");
        }

        // The retention responsible is optional and is checked only when set.
        if (tcDadosServico.getResponsavelRetencao() != null) {
            if (tcDadosServico.getResponsavelRetencao().byteValue() != 1 && tcDadosServico.getResponsavelRetencao().byteValue() != 2) {
                throw new ZalletoExceptionWS("E279");
            }
        }

        if (Utils.isNullOrEmpty(tcDadosServico.getItemListaServico())) {
            throw new ZalletoExceptionWS("E31");
        } else if (tcDadosServico.getItemListaServico().length() > 6) {
            throw new ZalletoExceptionWS("L24");
        }

        if (!Utils.isNullOrZero(tcDadosServico.getCodigoCnae())) {
            // The digit regex is run on toString, so a negative value such as -5 fails on its
            // minus sign.
            if (!tcDadosServico.getCodigoCnae().toString().matches("^[0-9]*$")) {
                throw new ZalletoExceptionWS("E105");
            } else if (tcDadosServico.getCodigoCnae().toString().length() > 7) {
                throw new ZalletoExceptionWS("E105");
            }
        }

        if (Utils.isNullOrEmpty(tcDadosServico.getDiscriminacao())) {
            throw new ZalletoExceptionWS("E41");
        } else {
            // Trimming before the length check means surrounding whitespace does not count toward
            // the 2000 limit.
            tcDadosServico.setDiscriminacao(tcDadosServico.getDiscriminacao().trim());

            if (tcDadosServico.getDiscriminacao().length() > 2000) {
                throw new ZalletoExceptionWS("E107");
            }
        }

        if (Utils.isNullOrZero(tcDadosServico.getCodigoMunicipio())) {
            throw new ZalletoExceptionWS("E111");
        } else if (Integer.valueOf(tcDadosServico.getCodigoMunicipio()).toString().length() > 7) {
            throw new ZalletoExceptionWS("E108");
        }

        validarExigibilidade(tcDadosServico, permitirRetencaoSemTributacao);
        validarPais(tcDadosServico);
        validarMunicipio(tcDadosServico);
    }

    private void validarPais(TcDadosServico tcDadosServico) throws ZalletoExceptionWS {
        // The country code is optional. When present, only its length is limited, to at most four
        // characters.
        if (Utils.isNullOrEmpty(tcDadosServico.getCodigoPais())) {
            return;
        }

        if (tcDadosServico.getCodigoPais().length() > 4) {
            throw new ZalletoExceptionWS("E284");
        }
    }

    private void validarMunicipio(TcDadosServico tcDadosServico) throws ZalletoExceptionWS {

        if (Utils.isNullOrZero(tcDadosServico.getMunicipioIncidencia())) {
            return;
        }

        if (!tcDadosServico.getMunicipioIncidencia().toString().matches("^[0-9]*$")) {
            throw new ZalletoExceptionWS("E310");
        } else if (tcDadosServico.getMunicipioIncidencia().toString().length() > 7) {
            throw new ZalletoExceptionWS("E309");
        }
    }

    private void validarExigibilidade(TcDadosServico tcDadosServico, boolean permitirRetencaoSemTributacao) throws ZalletoExceptionWS {

        if (tcDadosServico.getExigibilidadeISS() == 0) {
            throw new ZalletoExceptionWS("E306");
        }

        // Every decimal digit must be 1 to 7, so 8 and 10 fail with E308. A value such as 17
        // passes this regex but is still accepted, because it has only two digits.
        if (!String.valueOf(tcDadosServico.getExigibilidadeISS()).matches("^[1-7]*$")) {
            throw new ZalletoExceptionWS("E308");
        } else if (String.valueOf(tcDadosServico.getExigibilidadeISS()).length() > 2) {
            throw new ZalletoExceptionWS("E307");
        } else if (tcDadosServico.getExigibilidadeISS() != 1 && tcDadosServico.getIssRetido() == 1) {

            // Retention without taxation is only accepted for non-incidence when explicitly allowed
            if (!(Objects.equals(tcDadosServico.getExigibilidadeISS(), ExigibilidadeISS.NAOINCIDENCIA.getId())
                    && permitirRetencaoSemTributacao)) {
                throw new ZalletoExceptionWS("E329");
            }
        }

    }
}
