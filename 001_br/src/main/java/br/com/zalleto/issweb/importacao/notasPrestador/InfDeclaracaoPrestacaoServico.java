/*
 * Holds the body of one service declaration as bound by JAXB: invoice data, service, taker, an
 * optional intermediary, tax regime flags and the item list nested under an ItensNotas wrapper.
 * Beyond the accessors it derives the calculation base by summing, over all items, quantity times
 * unit value less deduction and unconditional discount. The getter hands out the stored item list
 * itself, so changes made through it show up in the next sum.
 */
package br.com.zalleto.issweb.importacao.notasPrestador;

import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "infDeclaracaoPrestacaoServico", propOrder = {
    "dadosNotaFiscal",
    "servico",
    "tomador",
    "intermediario",
    "regimeEspecialTributacao",
    "optanteSimplesNacional",
    "incentivoFiscal",
    "itensNotas"
})
public class InfDeclaracaoPrestacaoServico
{

    @XmlElement(name = "DadosNotaFiscal", required = true)
    protected InfNotaFiscal dadosNotaFiscal;
    @XmlElement(name = "Servico", required = true)
    protected DadosServico servico;
    @XmlElement(name = "Tomador", required = true)
    protected DadosTomador tomador;
    @XmlElement(name = "Intermediario")
    protected DadosIntermediario intermediario;
    // A boxed Byte, so it can be null when the element is absent, unlike the two primitive flags
    // below, which read as 0.
    @XmlElement(name = "RegimeEspecialTributacao", required = true)
    protected Byte regimeEspecialTributacao;
    @XmlElement(name = "OptanteSimplesNacional", required = true)
    protected byte optanteSimplesNacional;
    @XmlElement(name = "IncentivoFiscal", required = true)
    protected byte incentivoFiscal;
    // Items arrive as item elements inside an ItensNotas wrapper; the list can be null, which
    // getBaseCalculo treats the same as empty.
    @XmlElementWrapper(name = "ItensNotas")
    @XmlElement(name = "item", required = true)
    protected List<DadosItensNotaFiscal> itensNotas;

    public byte getIncentivoFiscal()
    {
        return incentivoFiscal;
    }

    public void setIncentivoFiscal(byte value)
    {
        this.incentivoFiscal = value;
    }

    public DadosIntermediario getIntermediario()
    {
        return intermediario;
    }

    public void setIntermediario(DadosIntermediario value)
    {
        this.intermediario = value;
    }

    public List<DadosItensNotaFiscal> getItensNotas()
    {
        return itensNotas;
    }

    public void setItensNotas(List<DadosItensNotaFiscal> value)
    {
        this.itensNotas = value;
    }

    public byte getOptanteSimplesNacional()
    {
        return optanteSimplesNacional;
    }

    public void setOptanteSimplesNacional(byte value)
    {
        this.optanteSimplesNacional = value;
    }

    public Byte getRegimeEspecialTributacao()
    {
        return regimeEspecialTributacao;
    }

    public void setRegimeEspecialTributacao(Byte value)
    {
        this.regimeEspecialTributacao = value;
    }

    public DadosServico getServico()
    {
        return servico;
    }

    public void setServico(DadosServico value)
    {
        this.servico = value;
    }

    public DadosTomador getTomador()
    {
        return tomador;
    }

    public void setTomador(DadosTomador value)
    {
        this.tomador = value;
    }

    public InfNotaFiscal getDadosNotaFiscal()
    {
        return dadosNotaFiscal;
    }

    public void setDadosNotaFiscal(InfNotaFiscal value)
    {
        this.dadosNotaFiscal = value;
    }

    // A null or empty item list returns BigDecimal.ZERO; otherwise each item adds its own net
    // value to the running total.
    public BigDecimal getBaseCalculo()
    {
        BigDecimal baseCalculo = BigDecimal.ZERO;
        if (itensNotas != null && !itensNotas.isEmpty())
        {
            for (DadosItensNotaFiscal itensNota : itensNotas)
            {
                // Per item: quantity × unit value − deduction − unconditional discount, e.g. 2 ×
                // 10.50 − 1.00 − 0.50 = 19.50. All four item values must be non-null, or the
                // BigDecimal arithmetic throws NullPointerException. The scale of the sum follows
                // the largest scale among the terms.
                baseCalculo = baseCalculo.add(itensNota.getQuantidadeNfi().multiply(itensNota.getVlrUnitarioNfi()).subtract(itensNota.getDeducaobaseNfi()).subtract(itensNota.getDescincondicionalNfi()));
            }
        }
        return baseCalculo;
    }

}
