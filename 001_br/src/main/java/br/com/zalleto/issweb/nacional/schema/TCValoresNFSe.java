package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder names Java fields, not XML names. It lists vbc and vissqn even though the elements are
 * written as vBC and vISSQN, so renaming a field means updating both places.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCValoresNFSe", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
	"vCalcDR",
	"tpBM",
	"vCalcBM",
	"vbc",
	"pAliqAplic",
	"vissqn",
	"vTotalRet",
	"vLiq"
})
public class TCValoresNFSe {

	// All values are text, so amounts and the rate keep the caller's formatting. Nothing here
	// parses or checks them.
	@XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
	protected String vCalcDR;
	@XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
	protected String tpBM;
	@XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
	protected String vCalcBM;
	// The name attribute keeps the XML element as vBC, while the field and its accessors use other
	// casing.
	@XmlElement(name = "vBC", namespace = "http://www.sped.fazenda.gov.br/nfse")
	protected String vbc;
	@XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
	protected String pAliqAplic;
	// Written as vISSQN. The accessors are getVISSQN and setVISSQN, while the field is vissqn.
	@XmlElement(name = "vISSQN", namespace = "http://www.sped.fazenda.gov.br/nfse")
	protected String vissqn;
	@XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse")
	protected String vTotalRet;
	// vLiq is the only required value in this type; every other element is optional and may be
	// null.
	@XmlElement(namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
	protected String vLiq;

	/**
	 * Gets the value of the vCalcDR property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getVCalcDR() {
		return vCalcDR;
	}

	/**
	 * Sets the value of the vCalcDR property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setVCalcDR(String value) {
		this.vCalcDR = value;
	}

	/**
	 * Gets the value of the tpBM property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getTpBM() {
		return tpBM;
	}

	/**
	 * Sets the value of the tpBM property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setTpBM(String value) {
		this.tpBM = value;
	}

	/**
	 * Gets the value of the vCalcBM property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getVCalcBM() {
		return vCalcBM;
	}

	/**
	 * Sets the value of the vCalcBM property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setVCalcBM(String value) {
		this.vCalcBM = value;
	}

	/**
	 * Gets the value of the vbc property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getVBC() {
		return vbc;
	}

	/**
	 * Sets the value of the vbc property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setVBC(String value) {
		this.vbc = value;
	}

	/**
	 * Gets the value of the pAliqAplic property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getPAliqAplic() {
		return pAliqAplic;
	}

	/**
	 * Sets the value of the pAliqAplic property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setPAliqAplic(String value) {
		this.pAliqAplic = value;
	}

	/**
	 * Gets the value of the vissqn property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getVISSQN() {
		return vissqn;
	}

	/**
	 * Sets the value of the vissqn property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setVISSQN(String value) {
		this.vissqn = value;
	}

	/**
	 * Gets the value of the vTotalRet property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getVTotalRet() {
		return vTotalRet;
	}

	/**
	 * Sets the value of the vTotalRet property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setVTotalRet(String value) {
		this.vTotalRet = value;
	}

	/**
	 * Gets the value of the vLiq property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getVLiq() {
		return vLiq;
	}

	/**
	 * Sets the value of the vLiq property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setVLiq(String value) {
		this.vLiq = value;
	}

}
