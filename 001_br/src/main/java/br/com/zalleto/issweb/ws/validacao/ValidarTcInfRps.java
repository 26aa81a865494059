/*
 * Validates an RPS: first its identification, then its issue date, then its status, which passes
 * only as 1. The issue date must be present (E14), must parse as yyyy-MM-dd and report isValid,
 * and must not lie after the current moment (E16). The replaced RPS is validated as a full
 * identification only for a substitution. Any other operation rejects a replaced RPS that carries
 * a non-zero number.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Operacao;
import br.org.jalnemex.nfse.TcInfRps;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ValidarTcInfRps {

    public void validarTcInfRps(TcInfRps tcInfRps, Operacao operacao) throws ZalletoExceptionWS {

        ValidarTcIdentificacaoRps validarTcIdentificacaoRps = new ValidarTcIdentificacaoRps();
        validarTcIdentificacaoRps.validarTcIdentificacaoRps(tcInfRps.getIdentificacaoRps(), operacao);

        if (tcInfRps.getDataEmissao() == null) {
            throw new ZalletoExceptionWS("E14");
        }

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            df.parse(tcInfRps.getDataEmissao().toString());
            if (!tcInfRps.getDataEmissao().isValid()) {
                throw new ZalletoExceptionWS("E15");
            }
        } catch (ParseException ex) {
            throw new ZalletoExceptionWS("E115");
        }

        //VERIFICA SE A DATAEMISSAO NAO E POSTERIOR AO DIA ATUAL
        Date dataEmissao = tcInfRps.getDataEmissao().toGregorianCalendar().getTime();
        if (dataEmissao.after(new Date())) {
            throw new ZalletoExceptionWS("E16");
        }

        // Status 0 gives E148, values other than 1 or 2 give L13, and 2 gives L91, so only 1 gets
        // through.
        if (tcInfRps.getStatus() == new Byte("0").byteValue()) {
            throw new ZalletoExceptionWS("E148");
        } else if (tcInfRps.getStatus() != new Byte("1").byteValue() && tcInfRps.getStatus() != new Byte("2").byteValue()) {
            throw new ZalletoExceptionWS("L13");
        } else if (tcInfRps.getStatus() == new Byte("2").byteValue()) {
            throw new ZalletoExceptionWS("L91");
        }

        if (Operacao.SUBSTITUIR.equals(operacao)) {
            if (tcInfRps.getRpsSubstituido() != null) {
                ValidarTcIdentificacaoRps validarTcIdentificacaoRpsSubst = new ValidarTcIdentificacaoRps();
                validarTcIdentificacaoRpsSubst.validarTcIdentificacaoRps(tcInfRps.getRpsSubstituido(), operacao);
            }
        } else if (tcInfRps.getRpsSubstituido() != null && tcInfRps.getRpsSubstituido().getNumero() != null && tcInfRps.getRpsSubstituido().getNumero().signum() != 0) {
            throw new ZalletoExceptionWS("L53");
        }
    }
}
