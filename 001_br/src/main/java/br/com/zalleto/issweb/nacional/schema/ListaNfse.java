/*
 * Wrapper type holding the NFSe elements of a reply plus its own optional ListaMensagens. Notes
 * are reached through a lazily created list, and messages through a plain getter and setter.
 */
package br.com.zalleto.issweb.nacional.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListaNfse", namespace = "http://www.zalleto.com.br/nfse-nacional", propOrder = {
    "nfSe",
    "listaMensagens"
})
public class ListaNfse {

    // The NFSe items use a different namespace from the wrapper, so they bind to TCNFSe only when
    // that namespace matches on input.
    @XmlElement(name = "NFSe", namespace = "http://www.sped.fazenda.gov.br/nfse", required = true)
    protected List<TCNFSe> nfSe;
    @XmlElement(name = "ListaMensagens", namespace = "http://www.zalleto.com.br/nfse-nacional")
    protected ListaMensagens listaMensagens;

    // Lazily creates the list, so callers get an empty list rather than null and add notes to it
    // directly.
    public List<TCNFSe> getNFSe() {
        if (nfSe == null) {
            nfSe = new ArrayList<TCNFSe>();
        }
        return this.nfSe;
    }

    public ListaMensagens getListaMensagens() {
        return listaMensagens;
    }

    public void setListaMensagens(ListaMensagens value) {
        this.listaMensagens = value;
    }

}
