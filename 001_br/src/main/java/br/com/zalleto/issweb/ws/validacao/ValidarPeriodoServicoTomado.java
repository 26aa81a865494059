/*
 * Checks the optional issue-date and competence-date periods of a request for services taken, and
 * adds return messages to the caller's list instead of throwing. Each method skips a missing
 * period or one lacking either date, and stops at the first date whose text fails to parse.
 * Otherwise it keeps checking, so several messages can pile up for one period. The result is false
 * whenever the call added a message.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.org.jalnemex.nfse.ConsultarNfseServicoTomadoEnvio;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ValidarPeriodoServicoTomado {

    /**
     * Returns true with no message when the period or either of its dates is absent; callers read
     * the list to learn why a result is false.
     */
    public boolean validarEmissao(ConsultarNfseServicoTomadoEnvio.PeriodoEmissao emissao, List<TcMensagemRetorno> mensagemRetorno) {
        Boolean retorno = Boolean.TRUE;

        if (emissao == null) {
            return retorno;
        }
        if ((emissao.getDataInicial() == null) || (emissao.getDataFinal() == null)) {
            return retorno;
        }
        // A new formatter is made on each call; parse only tests the date's text form against the
        // pattern, and its result is discarded.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        try {
            df.parse(emissao.getDataInicial().toString());
        } catch (ParseException ex) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E131"));
            retorno = Boolean.FALSE;
            // Returning here means a start date that fails to parse yields a single E131, and
            // neither the end date nor the ordering is checked.
            return retorno;
        }
        try {
            df.parse(emissao.getDataFinal().toString());
        } catch (ParseException ex) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E132"));
            retorno = Boolean.FALSE;
            return retorno;
        }

        // From here no check returns early: an invalid start and an invalid end each add their own
        // message, and the ordering checks still run.
        if (!emissao.getDataInicial().isValid()) {
            retorno = Boolean.FALSE;
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E131"));
        }
        if (!emissao.getDataFinal().isValid()) {
            retorno = Boolean.FALSE;
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E132"));
        }

        Date dateInicial = emissao.getDataInicial().toGregorianCalendar().getTime();
        Date dateFinal = emissao.getDataFinal().toGregorianCalendar().getTime();
        // after is strict, so equal start and end dates pass, while a start one day past the end
        // adds E211.
        if (dateInicial.after(dateFinal)) {
            retorno = Boolean.FALSE;
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E211"));
        }

        // Compares against the current moment, so a start later than now adds E210 even when the
        // range itself is in order.
        if (dateInicial.after(new Date())) {
            retorno = Boolean.FALSE;
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E210"));
        }

        return retorno;
    }

    /**
     * Same steps and messages as validarEmissao, applied to the competence period.
     */
    public boolean validarCompetencia(ConsultarNfseServicoTomadoEnvio.PeriodoCompetencia competencia, List<TcMensagemRetorno> mensagemRetorno) {
        Boolean retorno = Boolean.TRUE;

        if (competencia == null) {
            return retorno;
        }
        if ((competencia.getDataInicial() == null) || (competencia.getDataFinal() == null)) {
            return retorno;
        }
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        try {
            df.parse(competencia.getDataInicial().toString());
        } catch (ParseException ex) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E131"));
            retorno = Boolean.FALSE;
            return retorno;
        }
        try {
            df.parse(competencia.getDataFinal().toString());
        } catch (ParseException ex) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E132"));
            retorno = Boolean.FALSE;
            return retorno;
        }

        if (!competencia.getDataInicial().isValid()) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E131"));
            retorno = Boolean.FALSE;
        }
        if (!competencia.getDataFinal().isValid()) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E132"));
            retorno = Boolean.FALSE;
        }

        Date dateInicial = competencia.getDataInicial().toGregorianCalendar().getTime();
        Date dateFinal = competencia.getDataFinal().toGregorianCalendar().getTime();
        if (dateInicial.after(dateFinal)) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E211"));
            retorno = Boolean.FALSE;
        }

        if (dateInicial.after(new Date())) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E210"));
            retorno = Boolean.FALSE;
        }

        return retorno;
    }
}
