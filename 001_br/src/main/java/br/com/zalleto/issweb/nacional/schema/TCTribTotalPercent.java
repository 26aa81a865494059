package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Same layout as the monetary totals, but for percentages. Fields are bound directly, and
 * propOrder lists Java field names in the order the elements are written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCTribTotalPercent", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
	"pTotTribFed",
	"pTotTribEst",
	"pTotTribMun"
})
public class TCTribTotalPercent {

	// Each percentage is required by the schema yet stored as text. The setters neither parse nor
	// reject null, so format and presence are up to the caller.
	@XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
	protected String pTotTribFed;
	@XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
	protected String pTotTribEst;
	@XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
	protected String pTotTribMun;

	/**
	 * Gets the value of the pTotTribFed property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getPTotTribFed() {
		return pTotTribFed;
	}

	/**
	 * Sets the value of the pTotTribFed property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setPTotTribFed(String value) {
		this.pTotTribFed = value;
	}

	/**
	 * Gets the value of the pTotTribEst property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getPTotTribEst() {
		return pTotTribEst;
	}

	/**
	 * Sets the value of the pTotTribEst property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setPTotTribEst(String value) {
		this.pTotTribEst = value;
	}

	/**
	 * Gets the value of the pTotTribMun property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getPTotTribMun() {
		return pTotTribMun;
	}

	/**
	 * Sets the value of the pTotTribMun property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setPTotTribMun(String value) {
		this.pTotTribMun = value;
	}

}
