package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so the getters and setters add no behaviour. propOrder fixes the
 * element order on output and must list these Java field names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCTribTotalMonet", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
	"vTotTribFed",
	"vTotTribEst",
	"vTotTribMun"
})
public class TCTribTotalMonet {

	// All three totals are required by the schema but held as text. The decimal format is whatever
	// the caller writes, and the setters neither parse nor reject null.
	@XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
	protected String vTotTribFed;
	@XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
	protected String vTotTribEst;
	@XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
	protected String vTotTribMun;

	/**
	 * Gets the value of the vTotTribFed property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getVTotTribFed() {
		return vTotTribFed;
	}

	/**
	 * Sets the value of the vTotTribFed property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setVTotTribFed(String value) {
		this.vTotTribFed = value;
	}

	/**
	 * Gets the value of the vTotTribEst property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getVTotTribEst() {
		return vTotTribEst;
	}

	/**
	 * Sets the value of the vTotTribEst property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setVTotTribEst(String value) {
		this.vTotTribEst = value;
	}

	/**
	 * Gets the value of the vTotTribMun property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getVTotTribMun() {
		return vTotTribMun;
	}

	/**
	 * Sets the value of the vTotTribMun property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setVTotTribMun(String value) {
		this.vTotTribMun = value;
	}

}
