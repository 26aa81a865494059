/*
 * Serves as the root Declaracao element of an imported batch, holding the Tomador identification,
 * a Referencia string, a nested wrapper of declarations and a declared note count. The nested
 * ListaNotasFiscaisTomador carries the repeated NotaFiscalTomador elements. Both the wrapper
 * getter and its list getter create their object on first call. Callers can therefore chain
 * getLoteNotaFiscalTomador().getNotaFiscalTomador().add(...) without null checks.
 */
package br.com.zalleto.issweb.importacao.notasTomador;

import br.com.zalleto.issweb.importacao.notasPrestador.IdentificacaoTomador;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "Declaracao")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "loteNotaFiscalTomador", propOrder = {
    "tomador",
    "referencia",
    "loteNotaFiscalTomador",
    "quantidadeNotas"
})
public class LoteNotaFiscalTomador {

    @XmlElement(name = "Tomador", required = true)
    protected IdentificacaoTomador tomador;
    @XmlElement(name = "Referencia", required = true)
    protected String referencia;
    @XmlElement(name = "LoteNotaFiscalTomador", required = true)
    protected ListaNotasFiscaisTomador loteNotaFiscalTomador;
    // Read exactly as given. Nothing here keeps it equal to the number of declarations in the
    // list, and a missing element leaves 0.
    @XmlElement(name = "QuantidadeNotas")
    protected int quantidadeNotas;

    /**
     * Obtém o valor da propriedade loteNotaFiscalTomador.
     *
     * @return possible object is {@link ListaNotasFiscaisTomador }
     *
     */
    public ListaNotasFiscaisTomador getLoteNotaFiscalTomador() {
        // Creating the wrapper on demand changes the object. After this call, marshalling writes
        // an empty LoteNotaFiscalTomador element even if none was read.
        if (loteNotaFiscalTomador == null) {
            loteNotaFiscalTomador = new ListaNotasFiscaisTomador();
        }
        return loteNotaFiscalTomador;
    }

    /**
     * Define o valor da propriedade loteNotaFiscalTomador.
     *
     * @param value allowed object is {@link ListaNotasFiscaisTomador }
     *
     */
    public void setLoteNotaFiscalTomador(ListaNotasFiscaisTomador value) {
        this.loteNotaFiscalTomador = value;
    }

    /**
     * Obtém o valor da propriedade tomador.
     *
     * @return possible object is {@link IdentificacaoTomador }
     *
     */
    public IdentificacaoTomador getTomador() {
        return tomador;
    }

    /**
     * Define o valor da propriedade tomador.
     *
     * @param value allowed object is {@link IdentificacaoTomador }
     *
     */
    public void setTomador(IdentificacaoTomador value) {
        this.tomador = value;
    }

    public int getQuantidadeNotas() {
        return quantidadeNotas;
    }

    public void setQuantidadeNotas(int quantidadeNotas) {
        this.quantidadeNotas = quantidadeNotas;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    // The empty type name makes this an anonymous local type of the LoteNotaFiscalTomador element
    // rather than a named global schema type.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "notaFiscalTomador"
    })
    public static class ListaNotasFiscaisTomador {

        @XmlElement(name = "NotaFiscalTomador", required = true)
        protected List<DeclaracaoPrestacaoServicoTomador> notaFiscalTomador;

        public List<DeclaracaoPrestacaoServicoTomador> getNotaFiscalTomador() {
            // Returns the live list, not a copy, so adding or removing entries changes what gets
            // marshalled.
            if (notaFiscalTomador == null) {
                notaFiscalTomador = new ArrayList<>();
            }
            return this.notaFiscalTomador;
        }

        public void setNotaFiscalTomador(List<DeclaracaoPrestacaoServicoTomador> notaFiscalTomador) {
            this.notaFiscalTomador = notaFiscalTomador;
        }

    }

}
