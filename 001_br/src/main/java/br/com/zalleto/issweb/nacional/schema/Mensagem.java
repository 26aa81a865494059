/*
 * JAXB type for one service message: a code and text, an optional correction hint and an optional
 * IdDPS. Instances sit in the list of ListaMensagens.
 */
package br.com.zalleto.issweb.nacional.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Mensagem", namespace = "http://www.zalleto.com.br/nfse-nacional", propOrder = {
    "codigo",
    "mensagem",
    "correcao",
    "idDPS"
})
public class Mensagem {

    // Codigo and Mensagem are marked required, so the derived schema demands both, while Correcao
    // and IdDPS may be absent and stay null after unmarshalling.
    @XmlElement(name = "Codigo", namespace = "http://www.zalleto.com.br/nfse-nacional", required = true)
    protected String codigo;
    @XmlElement(name = "Mensagem", namespace = "http://www.zalleto.com.br/nfse-nacional", required = true)
    protected String mensagem;
    @XmlElement(name = "Correcao", namespace = "http://www.zalleto.com.br/nfse-nacional")
    protected String correcao;
    // Lets a message name the DPS it concerns; when absent the field is null.
    @XmlElement(name = "IdDPS", namespace = "http://www.zalleto.com.br/nfse-nacional")
    protected String idDPS;

    // Accessors are plain field reads and writes with no validation.
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String value) {
        this.codigo = value;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String value) {
        this.mensagem = value;
    }

    public String getCorrecao() {
        return correcao;
    }

    public void setCorrecao(String value) {
        this.correcao = value;
    }

    public String getIdDPS() {
        return idDPS;
    }

    public void setIdDPS(String value) {
        this.idDPS = value;
    }

}
