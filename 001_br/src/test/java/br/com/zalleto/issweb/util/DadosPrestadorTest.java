/*
 * Checks that DadosPrestador.populaDadosPrestador copies a ContribuinteVO into TcDadosPrestador.
 * Formatting is stripped from the document, CEP and phone. A 14-digit CNPJ fills only the Cnpj
 * field and an 11-digit CPF fills only the Cpf field. A prestador with no address yields no
 * Endereco at all.
 */
package br.com.zalleto.issweb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.com.zalleto.issweb.importacao.notasPrestador.Contato;
import br.com.zalleto.issweb.importacao.notasPrestador.Endereco;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.org.jalnemex.nfse.TcDadosPrestador;

import org.junit.Test;

public class DadosPrestadorTest {

    @Test
    public void cnpjFormatadoViraCnpjSoComDigitos() {
        ContribuinteVO prestador = new ContribuinteVO();
        prestador.setCpfCnpj("12.345.678/0001-95");
        prestador.setNome("PRESTADORA DE SERVICOS LTDA");
        // The municipality code given to the constructor reappears as the Integer codigoMunicipio.
        Endereco endereco = new Endereco(4314902);
        endereco.setEndereco("RUA DOS ANDRADAS");
        endereco.setNumero("100");
        endereco.setUf("RS");
        endereco.setCep("90020-000");
        prestador.setEndereco(endereco);
        Contato contato = new Contato();
        contato.setEmail("contato@prestadora.com.br");
        contato.setTelefone("(51) 3333-4444");
        prestador.setContato(contato);

        TcDadosPrestador dados = DadosPrestador.populaDadosPrestador(prestador);

        assertEquals("12345678000195", dados.getIdentificacaoPrestador().getCpfCnpj().getCnpj());
        assertNull(dados.getIdentificacaoPrestador().getCpfCnpj().getCpf());
        assertEquals("PRESTADORA DE SERVICOS LTDA", dados.getRazaoSocial());
        assertEquals(Integer.valueOf(4314902), dados.getEndereco().getCodigoMunicipio());
        // Digits only: "90020-000" becomes "90020000", and "(51) 3333-4444" below becomes
        // "5133334444".
        assertEquals("90020000", dados.getEndereco().getCep());
        assertEquals("5133334444", dados.getContato().getTelefone());
        assertEquals("contato@prestadora.com.br", dados.getContato().getEmail());
    }

    @Test
    public void cpfViraCpf() {
        ContribuinteVO prestador = new ContribuinteVO();
        prestador.setCpfCnpj("123.456.789-09");

        TcDadosPrestador dados = DadosPrestador.populaDadosPrestador(prestador);

        assertEquals("12345678909", dados.getIdentificacaoPrestador().getCpfCnpj().getCpf());
        // The unused field stays null rather than holding an empty string.
        assertNull(dados.getIdentificacaoPrestador().getCpfCnpj().getCnpj());
        // With no address on the prestador, the result has no Endereco object at all, not an empty
        // one.
        assertNull(dados.getEndereco());
    }
}
