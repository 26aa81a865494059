/*
 * Root of the imported document, bound to the Declaracao element: one provider, a reference
 * string, the batch of declarations and a note count. Both list getters create their holder on
 * first access, so callers can add declarations straight to getLoteNotaFiscal().getNotaFiscal()
 * without calling any setter.
 */
package br.com.zalleto.issweb.importacao.notasPrestador;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "Declaracao")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "loteNotaFiscal", propOrder = {
    "prestador",
    "referencia",
    "loteNotaFiscal",
    "quantidadeNotas"
})
public class LoteNotaFiscal {

    @XmlElement(name = "Prestador", required = true)
    protected IdentificacaoPrestador prestador;
    @XmlElement(name = "Referencia", required = true)
    protected String referencia;
    @XmlElement(name = "LoteNotaFiscal", required = true)
    protected LoteNotaFiscal.ListaNotasFiscais loteNotaFiscal;
    // A primitive int, so an absent QuantidadeNotas element reads as 0; nothing in this class
    // compares it with the size of the list.
    @XmlElement(name = "QuantidadeNotas")
    protected int quantidadeNotas;

    // Never returns null: the first call stores a new empty holder, so this getter has a side
    // effect, and a later setLoteNotaFiscal(null) just restarts that cycle.
    public LoteNotaFiscal.ListaNotasFiscais getLoteNotaFiscal() {
        if (loteNotaFiscal == null) {
            loteNotaFiscal = new LoteNotaFiscal.ListaNotasFiscais();
        }
        return loteNotaFiscal;
    }

    public void setLoteNotaFiscal(LoteNotaFiscal.ListaNotasFiscais value) {
        this.loteNotaFiscal = value;
    }

    public IdentificacaoPrestador getPrestador() {
        return prestador;
    }

    public void setPrestador(IdentificacaoPrestador value) {
        this.prestador = value;
    }

    public int getQuantidadeNotas() {
        return quantidadeNotas;
    }

    public void setQuantidadeNotas(int value) {
        this.quantidadeNotas = value;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String value) {
        this.referencia = value;
    }


    // An empty XmlType name makes this an anonymous complex type nested in the LoteNotaFiscal
    // element, holding repeated NotaFiscal elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "notaFiscal"
    })
    public static class ListaNotasFiscais {

        @XmlElement(name = "NotaFiscal", required = true)
        protected List<DeclaracaoPrestacaoServico> notaFiscal;

        // Lazily stores an ArrayList so the result is never null; the stored list itself is
        // returned, so additions to it are kept.
        public List<DeclaracaoPrestacaoServico> getNotaFiscal() {
            if (notaFiscal == null) {
                notaFiscal = new ArrayList<>();
            }
            return this.notaFiscal;
        }

        public void setNotaFiscal(List<DeclaracaoPrestacaoServico> notaFiscal) {
            this.notaFiscal = notaFiscal;
        }

    }

}
