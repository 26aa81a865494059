/*
 * Static checks on string fields that report each failure by appending a message, built from the
 * caller's code, to a caller-supplied list instead of throwing. Most methods only append, so one
 * list can gather the results of many checks. validarValor and validarNumerosETamanhoBoolean also
 * return whether they passed, and validarCnpjCpf only returns a result.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.util.Utils;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.util.List;

public class UtilsWS {

    /**
     * The pattern also matches the empty string, so "" passes; a null value fails with a
     * NullPointerException from matches.
     */
    public static void validarContemApenasNumeros(String valor, List<TcMensagemRetorno> mensagemRetorno, String codigoMsg) {
        if (!valor.matches("^[0-9]*$")) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno(codigoMsg));
        }
    }

    /**
     * The length must match exactly: with tamanho 8, both "1234567" and "123456789" add the
     * message.
     */
    public static void validarTamanho(String valor, List<TcMensagemRetorno> mensagemRetorno, int tamanho, String codigoMsg) {
        if (valor.length() != tamanho) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno(codigoMsg));
        }
    }

    /**
     * The two checks run independently, so "12a" against tamanho 4 adds the same code twice.
     */
    public static void validarNumerosETamanho(String valor, List<TcMensagemRetorno> mensagemRetorno, int tamanho, String codigoMsg) {
        if (!valor.matches("^[0-9]*$")) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno(codigoMsg));
        }
        if (valor.length() != tamanho) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno(codigoMsg));
        }
    }

    /**
     * Here the length is only an upper bound: with tamanho 15, "123" passes.
     */
    public static void validarNumeroETamanhoIM(String valor, List<TcMensagemRetorno> mensagemRetorno, int tamanho, String codigoMsg) {
        if (!valor.matches("^[0-9]*$")) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno(codigoMsg));
        }
        if (valor.length() > tamanho) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno(codigoMsg));
        }
    }

    /**
     * Only tipo "J" selects the CNPJ check; any other value, null included, is checked as a CPF.
     */
    public static boolean validarValor(String valor, String tipo, List<TcMensagemRetorno> mensagemRetorno, String codigoMsg) {
        boolean valido = true;
        if ("J".equals(tipo)) {
            if (!Utils.valida_cnpj(valor)) {
                mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno(codigoMsg));
                valido = false;
            }
        } else {
            if (!Utils.valida_cpf(valor)) {
                mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno(codigoMsg));
                valido = false;
            }
        }
        return valido;
    }

    public static boolean validarCnpjCpf(String valor) {
        if (valor == null || "".equals(valor)) {
            return false;
        }
        // Length alone picks the check: 14 characters for CNPJ, 11 for CPF.
        if (valor.length() != 14 && valor.length() != 11) {
            return false;
        }
        if (valor.length() == 14) {
            return Utils.valida_cnpj(valor);
        }
        if (valor.length() == 11) {
            return Utils.valida_cpf(valor);
        }
        return true;
    }

    public static boolean validarNumerosETamanhoBoolean(String valor, List<TcMensagemRetorno> mensagemRetorno, int tamanho, String codigoMsg) {
        boolean retorno = true;
        if (!valor.matches("^[0-9]*$")) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno(codigoMsg));
            retorno = false;
        }
        // The length is checked only when the digit check passed, so each call adds at most one
        // message.
        if (retorno && valor.length() != tamanho) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno(codigoMsg));
            retorno = false;
        }
        return retorno;
    }

}
