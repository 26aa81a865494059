/*
 * Runs ValidarStructureXml.validator over a cancellation request built through ObjectFactory. It
 * checks that the validator returns false and adds code L4 to the list the caller passes in, both
 * when a signature is required but absent and when the NFS-e identification is removed.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.org.jalnemex.nfse.CancelarNfseEnvio;
import br.org.jalnemex.nfse.ObjectFactory;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ValidarStructureXmlTest {

    /**
     * The request carries no signature; the same request passes validation with the third argument
     * false in MensagensNfseXmlTest.
     */
    private static CancelarNfseEnvio pedidoDeCancelamento() {
        ObjectFactory factory = new ObjectFactory();
        CancelarNfseEnvio envio = factory.createCancelarNfseEnvio();
        envio.setPedido(factory.createTcPedidoCancelamento(new Byte("1"), "canc55", 4314902,
                factory.createTcCpfCnpj(null, "11222333000181"), "1234", BigInteger.valueOf(55)));
        return envio;
    }

    @Test
    public void recusaAssinaturaVaziaQuandoAAssinaturaEExigida() {
        List<TcMensagemRetorno> mensagens = new ArrayList<>();
        // The third argument true requires a signature, so the single L4 here comes from the
        // missing signature alone.
        assertFalse(new ValidarStructureXml().validator(pedidoDeCancelamento(), mensagens, true));
        assertEquals(1, mensagens.size());
        assertEquals("L4", mensagens.get(0).getCodigo());
    }

    @Test
    public void recusaPedidoSemIdentificacaoDaNfse() {
        CancelarNfseEnvio envio = pedidoDeCancelamento();
        // Removing only the identification from an otherwise valid request makes that element the
        // single cause of L4.
        envio.getPedido().getInfPedidoCancelamento().setIdentificacaoNfse(null);
        List<TcMensagemRetorno> mensagens = new ArrayList<>();
        assertFalse(new ValidarStructureXml().validator(envio, mensagens, false));
        assertEquals("L4", mensagens.get(0).getCodigo());
    }
}
