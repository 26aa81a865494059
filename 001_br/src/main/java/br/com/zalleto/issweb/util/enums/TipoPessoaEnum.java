package br.com.zalleto.issweb.util.enums;

import java.util.Arrays;
import java.util.List;

public enum TipoPessoaEnum {

    JURIDICA("J", "Jurídica"),
    FISICA("F", "Física"),
    ESTRANGEIRO("E", "Estrangeiro");

    private final String valor;
    private final String descricao;

    TipoPessoaEnum(String valor, String descricao) {
        this.valor = valor;
        this.descricao = descricao;
    }

    public String getValor() {
        return valor;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Only the two kinds of person that have a CPF or CNPJ, física first.
     */
    public static List<TipoPessoaEnum> getPessoaFisicaJuridica() {
        return Arrays.asList(FISICA, JURIDICA);
    }
}
