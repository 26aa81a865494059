package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly and getters are ignored by JAXB, so the XML name comes from each
 * annotation or field name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dps"
})
@XmlRootElement(name = "RecepcionarDpsEnvio", namespace = "http://www.zalleto.com.br/nfse-nacional")
public class RecepcionarDpsEnvio {

    // The wrapper element is in the zalleto namespace, but DPS must carry the national sped
    // namespace.
    @XmlElement(name = "DPS", namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected TCDPS dps;

    /**
     * Obtém o valor da propriedade dps.
     * 
     * @return
     *     possible object is
     *     {@link TCDPS }
     *     
     */
    public TCDPS getDPS() {
        return dps;
    }

    /**
     * Define o valor da propriedade dps.
     * 
     * @param value
     *     allowed object is
     *     {@link TCDPS }
     *     
     */
    public void setDPS(TCDPS value) {
        this.dps = value;
    }

}
