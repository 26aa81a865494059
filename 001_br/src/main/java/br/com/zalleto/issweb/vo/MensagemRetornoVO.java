/*
 * A mutable bean with no declared constructor, so all five fields start null and are filled only
 * through their setters; no setter checks, trims or relates the values.
 */
package br.com.zalleto.issweb.vo;

/**
 * One message of an import report: file line, code, message, reason and correction.
 */
public class MensagemRetornoVO {

    /**
     * Integer rather than int, so a message built without setLinha keeps a null line instead of 0.
     */
    private Integer linha;
    private String codigo;
    private String mensagem;
    private String motivo;
    private String correcao;

    public Integer getLinha() {
        return linha;
    }

    public void setLinha(Integer linha) {
        this.linha = linha;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public String getCorrecao() {
        return correcao;
    }

    public void setCorrecao(String correcao) {
        this.correcao = correcao;
    }
}
