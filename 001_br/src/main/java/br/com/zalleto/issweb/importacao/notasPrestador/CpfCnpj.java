package br.com.zalleto.issweb.importacao.notasPrestador;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Either a Cnpj or a Cpf element; the one that is absent stays null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cpfCnpj", propOrder = {
    "cnpj",
    "cpf"
})
public class CpfCnpj {

    @XmlElement(name = "Cnpj")
    protected String cnpj;
    @XmlElement(name = "Cpf")
    protected String cpf;

    public String getCnpj() {
        return cnpj;
    }

    public String getCpf() {
        return cpf;
    }
}
