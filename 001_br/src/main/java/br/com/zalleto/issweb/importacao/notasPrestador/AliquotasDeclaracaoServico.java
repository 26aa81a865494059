/*
 * Binds the rate elements of a declared service from an imported provider file, reading them by
 * field access. propOrder fixes the element sequence as Aliquota, AliquotaPis, AliquotaCofins,
 * AliquotaInss, AliquotaIr, AliquotaCsll. The class has getters only, so its values come solely
 * from unmarshalling.
 */
package br.com.zalleto.issweb.importacao.notasPrestador;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Rates, in percent, of a declared service: the ISS rate and the federal withholdings. An absent
 * element stays null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "aliquotasDeclaracaoServico", propOrder = {
    "aliquota",
    "aliquotaPis",
    "aliquotaCofins",
    "aliquotaInss",
    "aliquotaIr",
    "aliquotaCsll"
})
public class AliquotasDeclaracaoServico {

    // BigDecimal keeps the decimal text exactly: 2.5 stays 2.5, with no binary rounding as a
    // double would give.
    @XmlElement(name = "Aliquota")
    protected BigDecimal aliquota;
    @XmlElement(name = "AliquotaPis")
    protected BigDecimal aliquotaPis;
    @XmlElement(name = "AliquotaCofins")
    protected BigDecimal aliquotaCofins;
    @XmlElement(name = "AliquotaInss")
    protected BigDecimal aliquotaInss;
    @XmlElement(name = "AliquotaIr")
    protected BigDecimal aliquotaIr;
    @XmlElement(name = "AliquotaCsll")
    protected BigDecimal aliquotaCsll;

    public BigDecimal getAliquota() {
        return aliquota;
    }

    public BigDecimal getAliquotaPis() {
        return aliquotaPis;
    }

    public BigDecimal getAliquotaCofins() {
        return aliquotaCofins;
    }

    public BigDecimal getAliquotaInss() {
        return aliquotaInss;
    }

    public BigDecimal getAliquotaIr() {
        return aliquotaIr;
    }

    public BigDecimal getAliquotaCsll() {
        return aliquotaCsll;
    }
}
