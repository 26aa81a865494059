/*
 * Validates the optional emission and competence periods of a provided-services query, and both
 * methods apply the same rules to their own period type. A period that is null or lacks either
 * date passes with no messages. Otherwise each date's text is parsed as yyyy-MM-dd, and a parse
 * failure returns at once with a single code. After that, the validity, order and
 * not-in-the-future checks all run and add their codes.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.org.jalnemex.nfse.ConsultarNfseServicoPrestadoEnvio;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ValidarPeriodoServicoPrestado {

    public boolean validarEmissao(ConsultarNfseServicoPrestadoEnvio.PeriodoEmissao emissao, List<TcMensagemRetorno> mensagemRetorno) {
        Boolean retorno = Boolean.TRUE;

        if (emissao != null && emissao.getDataInicial() != null && emissao.getDataFinal() != null) {

            // parse only needs a date at the start of the text, so a trailing time or zone part
            // still passes; the result is discarded because only a ParseException matters.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                df.parse(emissao.getDataInicial().toString());
            } catch (ParseException ex) {
                mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E131"));
                retorno = Boolean.FALSE;
                return retorno;
            }
            try {
                df.parse(emissao.getDataFinal().toString());
            } catch (ParseException ex) {
                mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E132"));
                retorno = Boolean.FALSE;
                return retorno;
            }

            // These checks do not return early, so an invalid initial date and an invalid final
            // date add both E131 and E132.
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

            // An initial date one day after the final one gives E211; equal dates pass because
            // after is strict.
            if (dateInicial.after(dateFinal)) {
                retorno = Boolean.FALSE;
                mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E211"));
            }

            // Only the initial date is compared with the current time, so a final date in the
            // future is accepted.
            if (dateInicial.after(new Date())) {
                retorno = Boolean.FALSE;
                mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("E210"));
            }

        }
        return retorno;
    }

    /**
     * Applies the same steps and codes as validarEmissao to the competence period; the two methods
     * share no code, so each must be edited separately.
     */
    public boolean validarCompetencia(ConsultarNfseServicoPrestadoEnvio.PeriodoCompetencia competencia, List<TcMensagemRetorno> mensagemRetorno) {
        Boolean retorno = Boolean.TRUE;

        if (competencia != null && competencia.getDataInicial() != null && competencia.getDataFinal() != null) {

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

        }
        return retorno;
    }
}
