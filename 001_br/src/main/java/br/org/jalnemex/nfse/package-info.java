/**
 * QUALIFIED puts every element lacking its own namespace into the JALNEMEX namespace.
 */
@XmlSchema(namespace = "http://www.jalnemex.org.br/nfse.xsd", elementFormDefault = XmlNsForm.QUALIFIED)
package br.org.jalnemex.nfse;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
