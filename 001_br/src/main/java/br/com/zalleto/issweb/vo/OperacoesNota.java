/*
 * Flags which operations are offered for an invoice, plus a free-text summary. The novo factory
 * turns on every flag that has a setter, while the plain constructor leaves them all false.
 * alterar and excluir are final and always false; they have getters but no setters.
 */
package br.com.zalleto.issweb.vo;

public class OperacoesNota
{
    private boolean imprimir;
    private boolean cancelar;
    private boolean substituir;
    private boolean enviar;
    private boolean anexar;
    private boolean gerarXml;
    private boolean copiar;
    /**
     * Initialised from Boolean.FALSE by auto-unboxing and declared final, so no instance can
     * report alterar or excluir as allowed.
     */
    private final boolean alterar = Boolean.FALSE;
    private final boolean excluir = Boolean.FALSE;
    private String resumo;


    /**
     * Sets all seven flags that have setters to true, and any of them can be turned off afterwards
     * with its setter. resumo stays null.
     */
    public static OperacoesNota novo()
    {
        OperacoesNota operacoesNota = new OperacoesNota();
        operacoesNota.setAnexar(true);
        operacoesNota.setCancelar(true);
        operacoesNota.setEnviar(true);
        operacoesNota.setImprimir(true);
        operacoesNota.setSubstituir(true);
        operacoesNota.setGerarXml(true);
        operacoesNota.setCopiar(true);
        return operacoesNota;
    }

    public boolean isImprimir()
    {
        return imprimir;
    }

    public boolean isCancelar()
    {
        return cancelar;
    }

    public boolean isSubstituir()
    {
        return substituir;
    }

    public boolean isEnviar()
    {
        return enviar;
    }

    public boolean isAnexar()
    {
        return anexar;
    }

    public boolean isAlterar()
    {
        return alterar;
    }

    public boolean isExcluir()
    {
        return excluir;
    }

    public String getResumo()
    {
        return resumo;
    }

    public void setResumo(String resumo)
    {
        this.resumo = resumo;
    }

    public void setImprimir(boolean imprimir)
    {
        this.imprimir = imprimir;
    }

    public void setCancelar(boolean cancelar)
    {
        this.cancelar = cancelar;
    }

    public void setSubstituir(boolean substituir)
    {
        this.substituir = substituir;
    }

    public void setEnviar(boolean enviar)
    {
        this.enviar = enviar;
    }

    public void setAnexar(boolean anexar)
    {
        this.anexar = anexar;
    }

    public boolean isGerarXml()
    {
        return gerarXml;
    }

    public void setGerarXml(boolean gerarXml)
    {
        this.gerarXml = gerarXml;
    }

    public boolean isCopiar()
    {
        return copiar;
    }

    public void setCopiar(boolean copiar)
    {
        this.copiar = copiar;
    }

}
