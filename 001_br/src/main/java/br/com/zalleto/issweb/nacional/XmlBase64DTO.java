/*
 * Carries one Base64-encoded XML string through its getter and setter.
 */
package br.com.zalleto.issweb.nacional;

public class XmlBase64DTO {

    String xmlBase64;

    public String getXmlBase64() {
        return xmlBase64;
    }

    public void setXmlBase64(String xmlBase64) {
        this.xmlBase64 = xmlBase64;
    }

}
