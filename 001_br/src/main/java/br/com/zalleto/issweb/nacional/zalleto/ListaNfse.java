/*
 * JAXB-bound container pairing the returned NFSe documents with an optional nested ListaMensagens.
 * It has no root element, so it is read or written only as a child of a reply.
 */
package br.com.zalleto.issweb.nacional.zalleto;

import br.com.zalleto.issweb.nacional.schema.TCNFSe;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "nfse",
    "listaMensagens"
})
public class ListaNfse {

    @XmlElement(name = "NFSe", required = true)
    protected List<TCNFSe> nfse;
    @XmlElement(name = "ListaMensagens")
    protected ListaMensagens listaMensagens;

    // Created lazily, so callers always get a non-null, mutable list to fill or iterate.
    public List<TCNFSe> getNfse() {
        if (nfse == null) {
            nfse = new ArrayList<>();
        }
        return this.nfse;
    }

    public ListaMensagens getListaMensagens() {
        return listaMensagens;
    }

}
