/*
 * Write-only holder: the five fields start null, are filled one by one by setters, and no method
 * of the class reads them back.
 */
package br.com.zalleto.issweb.vo;

/**
 * Body of the PIX request sent as JSON to the services web API.
 */
public class PixRequestDTO {

    /**
     * Values are stored exactly as passed, with no check or formatting.
     */
    private String codigoBaixa;
    private String convenio;
    private String codigoBarras;
    private String sacadoDocumento;
    private String sacadoNome;

    public void setCodigoBaixa(String codigoBaixa) {
        this.codigoBaixa = codigoBaixa;
    }

    public void setConvenio(String convenio) {
        this.convenio = convenio;
    }

    public void setCodigoBarras(String codigoBarras) {
        this.codigoBarras = codigoBarras;
    }

    public void setSacadoDocumento(String sacadoDocumento) {
        this.sacadoDocumento = sacadoDocumento;
    }

    public void setSacadoNome(String sacadoNome) {
        this.sacadoNome = sacadoNome;
    }
}
