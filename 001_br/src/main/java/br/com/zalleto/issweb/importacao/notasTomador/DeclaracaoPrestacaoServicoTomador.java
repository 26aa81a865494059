package br.com.zalleto.issweb.importacao.notasTomador;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One NotaFiscalTomador entry. It only wraps the InfDeclaracaoPrestacaoServicoTomador element,
 * which holds the note data.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "declaracaoPrestacaoServicoTomador", propOrder = {
    "infDeclaracaoPrestacaoServicoTomador"
})
public class DeclaracaoPrestacaoServicoTomador {

    // Null if the element is missing from the input, because required is not checked when
    // unmarshalling without validation.
    @XmlElement(name = "InfDeclaracaoPrestacaoServicoTomador", required = true)
    protected InfDeclaracaoPrestacaoServicoTomador infDeclaracaoPrestacaoServicoTomador;

    /**
     * Obtém o valor da propriedade
     * infDeclaracaoPrestacaoServicoTomador.
     *
     * @return possible object is {@link InfDeclaracaoPrestacaoServicoTomador }
     *
     */
    public InfDeclaracaoPrestacaoServicoTomador getInfDeclaracaoPrestacaoServicoTomador() {
        return infDeclaracaoPrestacaoServicoTomador;
    }

    /**
     * Define o valor da propriedade
     * infDeclaracaoPrestacaoServicoTomador.
     *
     * @param value allowed object is
     * {@link InfDeclaracaoPrestacaoServicoTomador }
     *
     */
    public void setInfDeclaracaoPrestacaoServicoTomador(InfDeclaracaoPrestacaoServicoTomador value) {
        this.infDeclaracaoPrestacaoServicoTomador = value;
    }

}
