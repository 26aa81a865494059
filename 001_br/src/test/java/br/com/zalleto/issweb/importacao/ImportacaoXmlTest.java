/*
 * Unmarshals two XML snippets with JAXB and checks what the bound getters return: a service
 * declaration import file read into LoteNotaFiscal, and a CEP look-up answer read into Endereco.
 */
package br.com.zalleto.issweb.importacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.zalleto.issweb.importacao.notasPrestador.DadosTomador;
import br.com.zalleto.issweb.importacao.notasPrestador.InfDeclaracaoPrestacaoServico;
import br.com.zalleto.issweb.importacao.notasPrestador.LoteNotaFiscal;
import br.com.zalleto.issweb.vo.cadastro.Endereco;

import java.io.StringReader;

import javax.xml.bind.JAXB;

import org.junit.Test;

/**
 * Reading of the service declaration import file and of the CEP look-up answer.
 */
public class ImportacaoXmlTest {

    /**
     * One note whose rates give Aliquota and AliquotaPis but no AliquotaCofins, and a tomador with
     * a CNPJ, an address with a municipality code but no country code, and a contact.
     */
    private static final String DECLARACAO = "<Declaracao><Referencia>012024</Referencia><LoteNotaFiscal><NotaFiscal>"
            + "<InfDeclaracaoPrestacaoServico>"
            + "<Servico><Aliquotas><Aliquota>2.5</Aliquota><AliquotaPis>0.65</AliquotaPis></Aliquotas></Servico>"
            + "<Tomador><IdentificacaoTomador><CpfCnpj><Cnpj>11222333000181</Cnpj></CpfCnpj></IdentificacaoTomador>"
            + "<RazaoSocial>Tomador Ltda</RazaoSocial>"
            + "<Endereco><Endereco>Rua A</Endereco><Numero>10</Numero><CodigoMunicipio>4205407</CodigoMunicipio>"
            + "<Uf>SC</Uf><Cep>88010000</Cep></Endereco>"
            + "<Contato><Telefone>4833330000</Telefone><Email>a@b.com.br</Email></Contato></Tomador>"
            + "</InfDeclaracaoPrestacaoServico></NotaFiscal></LoteNotaFiscal></Declaracao>";

    @Test
    public void tomadorEAliquotasDoArquivoDeDeclaracao() {
        // JAXB.unmarshal with a target class binds the root element Declaracao to LoteNotaFiscal
        // whatever its name, so the nested LoteNotaFiscal element is reached through
        // getLoteNotaFiscal().
        LoteNotaFiscal lote = JAXB.unmarshal(new StringReader(DECLARACAO), LoteNotaFiscal.class);
        InfDeclaracaoPrestacaoServico inf = lote.getLoteNotaFiscal().getNotaFiscal().get(0).getInfDeclaracaoPrestacaoServico();

        // Compared with a 0.0001 tolerance after doubleValue, e.g. 2.5 and 0.65.
        assertEquals(2.5D, inf.getServico().getAliquotas().getAliquota().doubleValue(), 0.0001);
        assertEquals(0.65D, inf.getServico().getAliquotas().getAliquotaPis().doubleValue(), 0.0001);
        // An absent rate stays null rather than zero.
        assertNull(inf.getServico().getAliquotas().getAliquotaCofins());

        DadosTomador tomador = inf.getTomador();
        // The Cnpj element alone makes the tomador a legal person, and its digits pass the
        // CPF/CNPJ check.
        assertTrue(tomador.getIdentificacaoTomador().isPessoaJuridica());
        assertTrue(tomador.getIdentificacaoTomador().isCnpjCpfValido());
        assertEquals("Tomador Ltda", tomador.getRazaoSocial());
        assertEquals(Integer.valueOf(4205407), tomador.getEndereco().getCodigoMunicipio());
        // The IBGE municipality object carries the same code as CodigoMunicipio.
        assertEquals(Integer.valueOf(4205407), tomador.getEndereco().getMunicipioIbge().getCdMunicipio());
        assertNull(tomador.getEndereco().getCodigoPais());
        // The eight digits 88010000 are formatted as five digits, a hyphen and three.
        assertEquals("88010-000", tomador.getEndereco().getCepFormatado());
        assertEquals("a@b.com.br", tomador.getContato().getEmail());
    }

    @Test
    public void enderecoDaRespostaViaCep() {
        // The answer carries accented text, read through the UTF-8 declaration; ddd and
        // complemento are present but not checked.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlcep><cep>01001-000</cep>"
                + "<logradouro>Praça da Sé</logradouro><complemento>lado ímpar</complemento><bairro>Sé</bairro>"
                + "<localidade>São Paulo</localidade><uf>SP</uf><ibge>3550308</ibge><ddd>11</ddd></xmlcep>";
        Endereco endereco = JAXB.unmarshal(new StringReader(xml), Endereco.class);
        assertEquals("Praça da Sé", endereco.getLogradouro());
        assertEquals("Sé", endereco.getBairro());
        // The IBGE code is kept as a String.
        assertEquals("3550308", endereco.getIbge());
        // localidade is present in the XML, yet getMunicipio stays null.
        assertNull(endereco.getMunicipio());
    }
}
