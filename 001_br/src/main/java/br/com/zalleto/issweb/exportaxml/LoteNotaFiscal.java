package br.com.zalleto.issweb.exportaxml;

import br.org.jalnemex.nfse.TcCompNfse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java de anonymous complex type.
 * 
 * 
 */
@XmlRootElement(name = "LoteNotaFiscal")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
                                 "compNfse"
})
public class LoteNotaFiscal {

    // One CompNfse element is written per list item, in list order.
    @XmlElement(name = "CompNfse", required = true)
    protected List<TcCompNfse> compNfse;

    /**
     * Gets the value of the compNfse property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCompNfse().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TcCompNfse }
     * 
     * 
     */
    public List<TcCompNfse> getCompNfse() {
        // Created lazily so callers can add items without a null check. The getter never returns
        // null.
        if (compNfse == null) {
            compNfse = new ArrayList<TcCompNfse>();
        }
        return this.compNfse;
    }

    // Stores the given list reference as is. Passing null makes the next getCompNfse call create a
    // new empty list.
    public void setCompNfse(List<TcCompNfse> compNfse) {
        this.compNfse = compNfse;
    }
    
    
}
