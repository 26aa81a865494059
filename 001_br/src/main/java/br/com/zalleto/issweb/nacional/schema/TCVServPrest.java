package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * vReceb is written before vServ, following propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCVServPrest", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
	"vReceb",
	"vServ"
})
public class TCVServPrest {

	// vReceb is optional and may be null, while vServ is required by the schema. Both are text,
	// and the setters do not check them.
	@XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
	protected String vReceb;
	@XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
	protected String vServ;

	/**
	 * Gets the value of the vReceb property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getVReceb() {
		return vReceb;
	}

	/**
	 * Sets the value of the vReceb property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setVReceb(String value) {
		this.vReceb = value;
	}

	/**
	 * Gets the value of the vServ property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getVServ() {
		return vServ;
	}

	/**
	 * Sets the value of the vServ property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setVServ(String value) {
		this.vServ = value;
	}

}
