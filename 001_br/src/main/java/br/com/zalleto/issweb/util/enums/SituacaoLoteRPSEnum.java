/*
 * Lists four batch states keyed by a Byte code from 1 to 4. A HashMap is built once in the static
 * initializer for reverse lookup by code.
 */
package br.com.zalleto.issweb.util.enums;

import java.util.HashMap;
import java.util.Map;

public enum SituacaoLoteRPSEnum {

    NAO_RECEBIDO(new Byte("1"), "Não Recebido"),
    NAO_PROCESSADO(new Byte("2"), "Não Processado"),
    PROCESSADO_COM_ERRO(new Byte("3"), "Processado com Erro"),
    PROCESSADO_COM_SUCESSO(new Byte("4"), "Processado com Sucesso");

    private final Byte id;
    private final String descricao;

    SituacaoLoteRPSEnum(final Byte id, final String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public Byte getId() {
        return id;
    }
    
    /**
     * Declared after the constants, so every constant exists before the static block below fills
     * it. Byte keys match by value, not by instance.
     */
    private static final Map<Byte, SituacaoLoteRPSEnum> mapping = new HashMap();

    static {
        for (SituacaoLoteRPSEnum situacaoLoteRPSEnum : SituacaoLoteRPSEnum.values()) {
            mapping.put(situacaoLoteRPSEnum.getId(), situacaoLoteRPSEnum);
        }
    }
    public static SituacaoLoteRPSEnum getSituacaoLoteRPS(Byte id) {
        SituacaoLoteRPSEnum situacaoLoteRPSEnum = mapping.get(id);

        if (situacaoLoteRPSEnum == null) {
            // Unknown codes and a null argument both end here, because HashMap.get(null) finds no
            // entry.
            throw new RuntimeException("Situação do Lote inválida :" + id); 
        }

        return situacaoLoteRPSEnum;
    }
}
