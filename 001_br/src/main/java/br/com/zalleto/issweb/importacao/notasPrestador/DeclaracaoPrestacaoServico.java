/*
 * Wraps a single InfDeclaracaoPrestacaoServico element so JAXB can map the
 * declaracaoPrestacaoServico type. The getter returns the field as read, with no default, so it is
 * null when the inner element was absent.
 */
package br.com.zalleto.issweb.importacao.notasPrestador;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "declaracaoPrestacaoServico", propOrder = {
                                                           "infDeclaracaoPrestacaoServico"
})
public class DeclaracaoPrestacaoServico {

    @XmlElement(name = "InfDeclaracaoPrestacaoServico", required = true)
    protected InfDeclaracaoPrestacaoServico infDeclaracaoPrestacaoServico;

    public InfDeclaracaoPrestacaoServico getInfDeclaracaoPrestacaoServico() {
        return infDeclaracaoPrestacaoServico;
    }

    public void setInfDeclaracaoPrestacaoServico(InfDeclaracaoPrestacaoServico infDeclaracaoPrestacaoServico) {
        this.infDeclaracaoPrestacaoServico = infDeclaracaoPrestacaoServico;
    }

}
