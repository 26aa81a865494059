/*
 * JAXB root element wrapping a single DPS for individual submission. The DPS is the only child and
 * is marked required, so setDps must be called before marshalling to produce a conforming
 * document.
 */
package br.com.zalleto.issweb.nacional.zalleto;

import br.com.zalleto.issweb.nacional.schema.TCDPS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "dps"
})
@XmlRootElement(name = "RecepcionarDpsEnvio", namespace = "http://www.provedor.example/nfse-nacional")
public class RecepcionarDpsEnvio {

    @XmlElement(name = "DPS", required = true)
    protected TCDPS dps;

    public TCDPS getDps() {
        return dps;
    }

    public void setDps(TCDPS value) {
        this.dps = value;
    }

}
