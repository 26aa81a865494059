package br.com.zalleto.issweb.vo;

import java.io.Serializable;

/**
 * A currency of GR_MOEDA: its code (the one stored with a note's foreign trade data), name and
 * symbol.
 */
public class MoedaVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String codigo;
    private final String nome;
    private final String simbolo;

    public MoedaVO(String codigo, String nome, String simbolo) {
        this.codigo = codigo;
        this.nome = nome;
        this.simbolo = simbolo;
    }

    public String getCodigo() {
        return codigo;
    }
}
