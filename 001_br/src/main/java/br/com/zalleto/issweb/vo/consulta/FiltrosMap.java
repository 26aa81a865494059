/*
 * Insertion-ordered filter map keyed by FiltroEnum, with a chaining add method.
 */
package br.com.zalleto.issweb.vo.consulta;

import java.util.LinkedHashMap;

public class FiltrosMap extends LinkedHashMap<FiltroEnum, Object> {

    private static final long serialVersionUID = 1L;

    /**
     * Returns this so calls can chain. Adding a repeated key replaces its value but keeps the
     * key's original position.
     */
    public FiltrosMap adicionarFiltro(FiltroEnum key, Object val) {
        super.put(key, val);
        return this;
    }

}
