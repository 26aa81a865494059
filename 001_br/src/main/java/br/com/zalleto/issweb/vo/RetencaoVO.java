/*
 * Describes a withholding decision: whether the amount is withheld, a description, and optional
 * parameters that travel with that description. Instances are built through the two factories or
 * the constructor and have no setters.
 */
package br.com.zalleto.issweb.vo;

public class RetencaoVO {
    
    private boolean retido;
    private String descricao;
    private Object[] parametros;

    /**
     * This factory stores null parameters, so code reading getParametros must allow for null.
     */
    public static RetencaoVO criarRetencao(boolean retido, String descricao){
        return new RetencaoVO(retido, descricao, null);
    }
    
    public static RetencaoVO criarRetencaoParametros(boolean retido, String descricao, Object[] parametros){
        return new RetencaoVO(retido, descricao, parametros);
    }
    
    public RetencaoVO(boolean retido, String descricao, Object[] parametros) {
        this.retido = retido;
        this.descricao = descricao;
        this.parametros = parametros;
    }

    public boolean isRetido() {
        return retido;
    }

    public String getDescricao() {
        return descricao;
    }
    
    /**
     * The stored array itself is returned, so changes made by a caller are seen by every later
     * reader.
     */
    public Object[] getParametros() {
        return parametros;
    }
}
