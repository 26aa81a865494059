package br.com.zalleto.issweb.nacional.schema;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

/**
 * NFS-e as returned by the national API. infNFSe and its Signature are kept as read, so the
 * signed note is handed on unchanged in the replies.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCNFSe", namespace = "http://www.sped.fazenda.gov.br/nfse", propOrder = {
    "any"
})
@XmlRootElement(name = "NFSe", namespace = "http://www.sped.fazenda.gov.br/nfse")
public class TCNFSe {

    @XmlAnyElement
    protected List<Element> any;
    @XmlAttribute(name = "versao", required = true)
    protected String versao;

}
