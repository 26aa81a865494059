package br.com.zalleto.issweb.credenciamento;

import java.io.Serializable;

/**
 * Interface responsável pelas funções referentes ao Credenciamento. 
 *
 */
public interface Credenciamento extends Serializable {

    void receberSolicitacao();

    void imprimirSolicitacao();

}
