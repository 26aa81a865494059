/*
 * Groups one declaration's invoice data, service block, provider block and item list for JAXB
 * binding. The items are nested under an ItensNotas wrapper as repeated item elements.
 * getBaseCalculo derives a total from the current item list on each call instead of reading a
 * stored value.
 */
package br.com.zalleto.issweb.importacao.notasTomador;

import br.com.zalleto.issweb.importacao.notasPrestador.DadosItensNotaFiscal;
import br.com.zalleto.issweb.importacao.notasPrestador.InfNotaFiscal;

import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "infDeclaracaoPrestacaoServicoTomador", propOrder = {
    "dadosNotaFiscal",
    "servico",
    "prestador",
    "itensNotas"
})
public class InfDeclaracaoPrestacaoServicoTomador {

    @XmlElement(name = "DadosNotaFiscal", required = true)
    protected InfNotaFiscal dadosNotaFiscal;
    @XmlElement(name = "Servico", required = true)
    protected DadosServicoTomador servico;
    @XmlElement(name = "Prestador", required = true)
    protected DadosPrestador prestador;
    // When the ItensNotas wrapper is absent, this list can stay null, and getBaseCalculo treats
    // that the same as an empty list.
    @XmlElementWrapper(name = "ItensNotas")
    @XmlElement(name = "item", required = true)
    protected List<DadosItensNotaFiscal> itensNotas;

    public InfNotaFiscal getDadosNotaFiscal() {
        return dadosNotaFiscal;
    }

    public void setDadosNotaFiscal(InfNotaFiscal dadosNotaFiscal) {
        this.dadosNotaFiscal = dadosNotaFiscal;
    }

    public List<DadosItensNotaFiscal> getItensNotas() {
        return itensNotas;
    }

    public void setItensNotas(List<DadosItensNotaFiscal> itensNotas) {
        this.itensNotas = itensNotas;
    }

    public DadosPrestador getPrestador() {
        return prestador;
    }

    public void setPrestador(DadosPrestador prestador) {
        this.prestador = prestador;
    }

    public DadosServicoTomador getServico() {
        return servico;
    }

    public void setServico(DadosServicoTomador servico) {
        this.servico = servico;
    }

    // For each item, multiplies getQuantidadeNfi by getVlrUnitarioNfi, subtracts getDeducaobaseNfi
    // and getDescincondicionalNfi, and adds the result to the total. For example, 2 × 10.00 − 1.00
    // − 0.50 gives 18.50. Every item must supply all four values non-null, and a null or empty
    // list returns zero. No rounding is applied, so the scale follows the operands.
    public BigDecimal getBaseCalculo() {
        BigDecimal baseCalculo = BigDecimal.ZERO;
        if (this.itensNotas != null && !this.itensNotas.isEmpty()) {
            for (DadosItensNotaFiscal itensNota : this.itensNotas) {
                baseCalculo = baseCalculo.add(itensNota.getQuantidadeNfi().multiply(itensNota.getVlrUnitarioNfi())
                        .subtract(itensNota.getDeducaobaseNfi())
                        .subtract(itensNota.getDescincondicionalNfi()));
            }
        }
        return baseCalculo;
    }
}
