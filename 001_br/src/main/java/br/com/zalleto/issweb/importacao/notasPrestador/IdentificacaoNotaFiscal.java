/*
 * Identifies an invoice by number, kind and series, mapped from the identificacaoNotaFiscal XML
 * type. JAXB writes straight to the fields in the order numero, especie, serie, and the getters
 * return them unchanged.
 */
package br.com.zalleto.issweb.importacao.notasPrestador;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "identificacaoNotaFiscal", propOrder = {
                                                              "numero",
                                                              "especie",
                                                              "serie"
})
public class IdentificacaoNotaFiscal {
    // BigInteger holds invoice numbers of any length without overflow, for example a 20-digit
    // number that would not fit in a long. It is null when the element is missing.
    @XmlElement(name = "Numero", required = true)
    protected BigInteger numero;
    // Especie and serie are kept as plain text with no trimming or default value.
    @XmlElement(name = "Especie", required = true)
    protected String especie;
    @XmlElement(name = "Serie", required = true)
    protected String serie;

    /**
     * @return the especie
     */
    public String getEspecie() {
        return especie;
    }

    /**
     * @param especie
     *        the especie to set
     */
    public void setEspecie(String especie) {
        this.especie = especie;
    }

    /**
     * @return the numero
     */
    public BigInteger getNumero() {
        return numero;
    }

    /**
     * @param numero
     *        the numero to set
     */
    public void setNumero(BigInteger numero) {
        this.numero = numero;
    }

    /**
     * @return the serie
     */
    public String getSerie() {
        return serie;
    }

    /**
     * @param serie
     *        the serie to set
     */
    public void setSerie(String serie) {
        this.serie = serie;
    }
}
