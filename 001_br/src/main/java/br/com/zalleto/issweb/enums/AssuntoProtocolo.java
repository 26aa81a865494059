/*
 * Enumerates the subjects a protocol can have, each pairing a short numeric id with a Portuguese
 * description. The of method maps a stored id back to a constant, and isImportacaoArquivo groups
 * the three file-import subjects.
 */
package br.com.zalleto.issweb.enums;

import java.util.Objects;

public enum AssuntoProtocolo {

                              FECHAR_MOVIMENTO((short) 1, "Fechamento de Movimento em Declarações de Serviços"),
                              RECEPCIONAR_LOTE_SINCRONO((short) 2, "Recepção de Lote Síncrono de RPS"),
                              RECEPCIONAR_LOTE_ASSINCRONO((short) 3, "Recepção de Lote Assíncrono de RPS"),
                              IMPORTACAO_ARQUIVO_DESIF((short) 4, "Importação de Arquivo de Declaração DESIF"),
                              IMPORTACAO_ARQUIVO_DEC_TOMADOR((short) 5, "Importação de Arquivo de Serviços Tomados"),
                              IMPORTACAO_ARQUIVO_DEC_PRESTADOR((short) 6, "Importação de Arquivo de Declaração Prestados");

    private final short id;
    private final String descricao;

    private AssuntoProtocolo(short id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    /**
     * Scans all constants by id. An id that matches none, for example 0 or 7, yields
     * RECEPCIONAR_LOTE_SINCRONO rather than null, so this method never returns null.
     */
    public static AssuntoProtocolo of(short id) {
        for (AssuntoProtocolo value : AssuntoProtocolo.values()) {
            if (value.id == id) {
                return value;
            }
        }
        return RECEPCIONAR_LOTE_SINCRONO;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * The primitive short field is autoboxed to Short on return.
     */
    public Short getId() {
        return id;
    }

    /**
     * Objects.equals lets a null argument simply yield false. Only IMPORTACAO_ARQUIVO_DESIF,
     * IMPORTACAO_ARQUIVO_DEC_PRESTADOR and IMPORTACAO_ARQUIVO_DEC_TOMADOR return true.
     */
    public static boolean isImportacaoArquivo(AssuntoProtocolo assunto) {
        return Objects.equals(assunto, AssuntoProtocolo.IMPORTACAO_ARQUIVO_DESIF)
                || Objects.equals(assunto, AssuntoProtocolo.IMPORTACAO_ARQUIVO_DEC_PRESTADOR)
                || Objects.equals(assunto, AssuntoProtocolo.IMPORTACAO_ARQUIVO_DEC_TOMADOR);
    }

}
