/*
 * Validates a service declaration before it is accepted, stopping at the first broken rule by
 * throwing ZalletoExceptionWS with a message code. When an RPS is present, its own checks run
 * first. The competence date is then checked on its own and against the RPS issue date. After
 * that, the service data and the provider are always checked. The intermediary is checked only
 * when the service says retention falls to the intermediary, and civil construction data only when
 * present. The Simples Nacional, special regime and fiscal incentive codes come last. Each helper
 * validator is created per call and holds no shared state.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Operacao;
import br.com.zalleto.issweb.util.enums.ResponsavelRetencao;
import br.org.jalnemex.nfse.TcInfDeclaracaoPrestacaoServico;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.XMLGregorianCalendar;

public class ValidarTcInfDeclaracaoPrestacaoServico {

    /**
     * permitirRetencaoSemTributacao is only passed on to the service data check, and operacao only
     * to the RPS check.
     */
    public void validarTcInfDeclaracaoPrestacaoServico(TcInfDeclaracaoPrestacaoServico tcInfDeclaracaoPrestacaoServico, Operacao operacao, boolean permitirRetencaoSemTributacao) throws ZalletoExceptionWS {

        if (tcInfDeclaracaoPrestacaoServico == null) {
            throw new ZalletoExceptionWS("L4");
        }

        // The RPS must be validated before the comparison below, because that check throws E14 on
        // a null issue date and the comparison reads the date without a null test.
        if (tcInfDeclaracaoPrestacaoServico.getRps() != null) {
            ValidarTcInfRps validarTcInfRps = new ValidarTcInfRps();
            validarTcInfRps.validarTcInfRps(tcInfDeclaracaoPrestacaoServico.getRps(), operacao);

            validarCompetencia(tcInfDeclaracaoPrestacaoServico.getCompetencia());

            GregorianCalendar gcCompetencia = tcInfDeclaracaoPrestacaoServico.getCompetencia().toGregorianCalendar();
            gcCompetencia.add(GregorianCalendar.DATE, 0);
            GregorianCalendar gcEmissaoRps = tcInfDeclaracaoPrestacaoServico.getRps().getDataEmissao().toGregorianCalendar();
            gcEmissaoRps.add(GregorianCalendar.DATE, 0);

            // Competence may equal the issue date but not follow it: a competence one day later
            // than the issue date gives E2, while the same instant passes.
            if (gcCompetencia.after(gcEmissaoRps)) {
                throw new ZalletoExceptionWS("E2");
            }
        }

        ValidarTcDadosServico validarTcDadosServico = new ValidarTcDadosServico();
        validarTcDadosServico.validarTcDadosServico(tcInfDeclaracaoPrestacaoServico.getServico(), permitirRetencaoSemTributacao);

        ValidarTcIdentificacaoPrestador validarTcIdentificacaoPrestador = new ValidarTcIdentificacaoPrestador();
        validarTcIdentificacaoPrestador.validarTcIdentificacaoPrestador(tcInfDeclaracaoPrestacaoServico.getPrestador());

        // getServico is passed to the service validator above without a null test, so this guard
        // only decides whether the retention responsible is read.
        if (tcInfDeclaracaoPrestacaoServico.getServico() != null) {
            if (tcInfDeclaracaoPrestacaoServico.getServico().getResponsavelRetencao() != null) {
                if (tcInfDeclaracaoPrestacaoServico.getServico().getResponsavelRetencao().byteValue() == ResponsavelRetencao.INTERMEDIARIO.getId()) {
                    ValidarTcDadosIntermediario validarTcDadosIntermediario = new ValidarTcDadosIntermediario();
                    validarTcDadosIntermediario.validarTcDadosIntermediario(tcInfDeclaracaoPrestacaoServico.getIntermediario());
                }
            }
        }

        if (tcInfDeclaracaoPrestacaoServico.getConstrucaoCivil() != null) {
            ValidarTcDadosConstrucaoCivil validarTcDadosConstrucaoCivil = new ValidarTcDadosConstrucaoCivil();
            validarTcDadosConstrucaoCivil.validarTcDadosConstrucaoCivil(tcInfDeclaracaoPrestacaoServico.getConstrucaoCivil());
        }

        // Zero is reported apart from other out-of-range values: 0 gives E8, and anything other
        // than 1 or 2 gives E146.
        if (tcInfDeclaracaoPrestacaoServico.getOptanteSimplesNacional() == (byte) 0) {
            throw new ZalletoExceptionWS("E8");
        } else if (tcInfDeclaracaoPrestacaoServico.getOptanteSimplesNacional() != (byte) 1 && tcInfDeclaracaoPrestacaoServico.getOptanteSimplesNacional() != (byte) 2) {
            throw new ZalletoExceptionWS("E146");
        }

        // Option 1 makes the special regime mandatory (E166). Whenever a regime is given, each
        // character of its text must be a digit from 1 to 6, so 7 or 0 give E145.
        if (tcInfDeclaracaoPrestacaoServico.getOptanteSimplesNacional() == (byte) 1 && tcInfDeclaracaoPrestacaoServico.getRegimeEspecialTributacao() == null) {
            throw new ZalletoExceptionWS("E166");
        } else if (tcInfDeclaracaoPrestacaoServico.getRegimeEspecialTributacao() != null && !String.valueOf(tcInfDeclaracaoPrestacaoServico.getRegimeEspecialTributacao()).matches("^[1-6]*$")) {
            throw new ZalletoExceptionWS("E145");
        }

        // Same pattern as above: 0 gives E337, and values other than 1 or 2 give E339.
        if (tcInfDeclaracaoPrestacaoServico.getIncentivoFiscal() == (byte) 0) {
            throw new ZalletoExceptionWS("E337");
        } else if (tcInfDeclaracaoPrestacaoServico.getIncentivoFiscal() != (byte) 1 && tcInfDeclaracaoPrestacaoServico.getIncentivoFiscal() != (byte) 2) {
            throw new ZalletoExceptionWS("E339");
        }
    }

    /**
     * Requires a competence that is present (E94), whose text parses as yyyy-MM-dd and that
     * reports isValid (E95), and that is not later than the current moment (L14).
     */
    private void validarCompetencia(XMLGregorianCalendar competencia) throws ZalletoExceptionWS {

        if (competencia == null) {
            throw new ZalletoExceptionWS("E94");
        }

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            df.parse(competencia.toString());
            if (!competencia.isValid()) {
                throw new ZalletoExceptionWS("E95");
            }
        } catch (ParseException ex) {
            throw new ZalletoExceptionWS("E95");
        }

        //VERIFICA SE A COMPETENCIA NAO FOR MAIOR QUE O DIA_ATUAL
        Date dataCompetencia = competencia.toGregorianCalendar().getTime();
        if (dataCompetencia.after(new Date())) {
            throw new ZalletoExceptionWS("L14");
        }
    }
}
