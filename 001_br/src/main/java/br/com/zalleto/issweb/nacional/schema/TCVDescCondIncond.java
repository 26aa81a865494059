package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Unconditional discount is written before conditional discount, as propOrder fixes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCVDescCondIncond", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
	"vDescIncond",
	"vDescCond"
})
public class TCVDescCondIncond {

	// Both discounts are optional, so either may be null. Values stay as text with no parsing
	// here.
	@XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
	protected String vDescIncond;
	@XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
	protected String vDescCond;

	/**
	 * Gets the value of the vDescIncond property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getVDescIncond() {
		return vDescIncond;
	}

	/**
	 * Sets the value of the vDescIncond property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setVDescIncond(String value) {
		this.vDescIncond = value;
	}

	/**
	 * Gets the value of the vDescCond property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getVDescCond() {
		return vDescCond;
	}

	/**
	 * Sets the value of the vDescCond property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setVDescCond(String value) {
		this.vDescCond = value;
	}

}
