/*
 * Maps company legal types to fixed numeric ids 1 to 10 with Portuguese descriptions for display,
 * and get turns a stored id back into its constant.
 */
package br.com.zalleto.issweb.util.enums;

import java.util.Objects;

public enum TipoEmpresa {
    INDIVIDUAL(1, "Individual"),
    LTDA(2, "LTDA"),
    SOCIEDADE_ANONIMA(3, "Sociedade Anônima"),
    OUTRAS_ATIVIDADES_EMPRESARIAIS(4, "Outras Atividades Empresariais"),
    ADM_PUBLICA(5, "Administração Pública"),
    ENTIDADE_SEM_FINS_LUCRATIVO(6, "Entidades sem Fins Lucrativos"),
    ORGANIZACAO_INTERNACIONAL(7, "Organizações Internacionais e Outras Instituições Extraterritoriais"),
    COOPERATIVA(8, "Cooperativa"),
    MEI(9, "Microempreendedor Individual - MEI"),
    EIRELI(10, "Empresa Individual de Responsabiliade Limitada");

    private final int id;
    private final String descricao;

    private TipoEmpresa(int id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getId() {
        return id;
    }

    /**
     * Compares with Objects.equals, so each int id is boxed and matched by value. A null id, or
     * one outside 1 to 10, returns null. For example, get(9) gives MEI and get(11) gives null.
     */
    public static TipoEmpresa get(Integer id) {
        for (TipoEmpresa t : values()) {
            if (Objects.equals(t.getId(), id)) {
                return t;
            }
        }
        return null;
    }

}
