/*
 * Validates an address field by field and throws at the first failure. Each error carries a label
 * read from the resources_ws bundle that names whose address it is: "T" for the taker, "P" for the
 * provider, and anything else for the intermediary. Each field is checked for presence before its
 * format or length, so the later calls never act on null.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.util.Utils;
import br.org.jalnemex.nfse.TcEndereco;

public class ValidarTcEndereco {

    public void validarTcEndereco(TcEndereco tcEndereco, String tipoPessoa) throws ZalletoExceptionWS {
        if (tcEndereco == null) {
            throw new ZalletoExceptionWS("L4");
        }
        // Any tipoPessoa other than "T" or "P", including null, gets the intermediary label.
        String param = "T".equals(tipoPessoa) ? MontaMensagemRetorno.getMensagemFromBundle("geral.tomador", "br.com.zalleto.issweb.conf.ws.resources_ws") : "P".equals(tipoPessoa) ? MontaMensagemRetorno.getMensagemFromBundle("geral.prestador", "br.com.zalleto.issweb.conf.ws.resources_ws") : MontaMensagemRetorno.getMensagemFromBundle("geral.intermediario", "br.com.zalleto.issweb.conf.ws.resources_ws");

        if (Utils.isNullOrEmpty(tcEndereco.getBairro())) {
            throw new ZalletoExceptionWS("L26", new Object[]{param});
        }
        if (tcEndereco.getBairro().length() > 60) {
            throw new ZalletoExceptionWS("L27", new Object[]{param});
        }
        if (Utils.isNullOrEmpty(tcEndereco.getCep())) {
            throw new ZalletoExceptionWS("L28", new Object[]{param});
        } else {
            // The regex accepts digits only; the empty string is already excluded above. For
            // example, "01310-100" fails with L30 because of the hyphen, before the
            // eight-character limit is checked.
            if (!tcEndereco.getCep().matches("^[0-9]*$")) {
                throw new ZalletoExceptionWS("L30", new Object[]{param});
            }
        }
        if (tcEndereco.getCep().length() > 8) {
            throw new ZalletoExceptionWS("L29", new Object[]{param});
        }
        // A null or zero municipality code fails with L35. Otherwise its decimal text must be
        // digits only (a negative fails with L37) and at most seven characters long (L36).
        if (Utils.isNullOrZero(tcEndereco.getCodigoMunicipio())) {
            throw new ZalletoExceptionWS("L35", new Object[]{param});
        }
        if (!tcEndereco.getCodigoMunicipio().toString().matches("^[0-9]*$")) {
            throw new ZalletoExceptionWS("L37", new Object[]{param});
        }
        if (tcEndereco.getCodigoMunicipio().toString().length() > 7) {
            throw new ZalletoExceptionWS("L36", new Object[]{param});
        }

        // The country code is optional and, when present, may have at most four characters. When
        // it is absent, municipality code 9999999 is refused with L38, so that code is only
        // accepted together with a country.
        if (!Utils.isNullOrEmpty(tcEndereco.getCodigoPais())) {
            if (tcEndereco.getCodigoPais().toString().length() > 4) {
                throw new ZalletoExceptionWS("L39", new Object[]{param});
            }
        } else if (tcEndereco.getCodigoMunicipio() == 9999999) {
            throw new ZalletoExceptionWS("L38", new Object[]{param});
        }

        // The complement is optional but may not exceed 60 characters.
        if (!Utils.isNullOrEmpty(tcEndereco.getComplemento())) {
            if (tcEndereco.getComplemento().length() > 60) {
                throw new ZalletoExceptionWS("L40", new Object[]{param});
            }
        }

        // The street is required and may have at most 125 characters; both failures report L31.
        if (Utils.isNullOrEmpty(tcEndereco.getEndereco())) {
            throw new ZalletoExceptionWS("L31", new Object[]{param});
        }
        if (tcEndereco.getEndereco().length() > 125) {
            throw new ZalletoExceptionWS("L31", new Object[]{param});
        }

        // The number is required and may have at most 125 characters.
        if (Utils.isNullOrEmpty(tcEndereco.getNumero())) {
            throw new ZalletoExceptionWS("L33", new Object[]{param});
        }
        if (tcEndereco.getNumero().length() > 125) {
            throw new ZalletoExceptionWS("L34", new Object[]{param});
        }

    }

}
