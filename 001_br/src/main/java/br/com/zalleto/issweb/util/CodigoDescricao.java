/*
 * Immutable pair of a code and a description. The int code is kept as its decimal String, so 42 is
 * returned as "42".
 */
package br.com.zalleto.issweb.util;

/**
 * Par codigo e descricao.
 */
public class CodigoDescricao {

    private final String codigo;
    private final String descricao;

    public CodigoDescricao(int codigo, String descricao) {
        this.codigo = String.valueOf(codigo);
        this.descricao = descricao;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }
}
