/*
 * Read-only JAXB binding of the taker block. Its fields are filled by unmarshalling in the order
 * IdentificacaoTomador, RazaoSocial, Endereco, Contato, and only getters expose them.
 */
package br.com.zalleto.issweb.importacao.notasPrestador;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Taker of a declared service: identification, name, address and contact.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dadosTomador", propOrder = {
    "identificacaoTomador",
    "razaoSocial",
    "endereco",
    "contato"
})
public class DadosTomador {

    // required marks the element as mandatory in the schema. Unmarshalling without a schema set
    // does not reject a file that lacks it, so this field can still be null.
    @XmlElement(name = "IdentificacaoTomador", required = true)
    protected IdentificacaoTomador identificacaoTomador;
    @XmlElement(name = "RazaoSocial", required = true)
    protected String razaoSocial;
    // Endereco and Contato are optional, so callers must check them for null.
    @XmlElement(name = "Endereco")
    protected Endereco endereco;
    @XmlElement(name = "Contato")
    protected Contato contato;

    public IdentificacaoTomador getIdentificacaoTomador() {
        return identificacaoTomador;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public Endereco getEndereco() {
        return endereco;
    }

    public Contato getContato() {
        return contato;
    }
}
