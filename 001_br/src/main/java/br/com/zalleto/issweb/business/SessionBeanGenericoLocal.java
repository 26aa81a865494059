package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.POJOGenerico;

/**
 * Contract implemented by SessionBeanGenerico through each bean that extends it and exposes it
 * locally.
 */
public interface SessionBeanGenericoLocal {
    // 1 - metodo que mantem a entidade, se ela não existir entao se cria uma, se ela existir ela reecebe os valores alterados
    public <T extends POJOGenerico> T manterEntidadeGenerica(T entidade);

    // 2 - metodos para buscar a entidade pelo codigo dela
    public <T extends POJOGenerico> T buscarEntidadePorCodigo(T objeto);

    /**
     * atualizaObjeto true reloads the found entity from the database.
     */
    public <T extends POJOGenerico> T buscarEntidadePorCodigo(T objeto, boolean atualizaObjeto);

    public void removerEntidade(POJOGenerico objeto);

    /**
     * Merges without flushing; use the returned managed copy.
     */
    public POJOGenerico persistir(POJOGenerico objeto);
}
