/*
 * Maps numeric debt-status codes to named constants with a display label, and groups them into
 * pending, paid and cancelled sets. Lookups by code go through get, which scans values() in
 * declaration order and falls back to COTA_UNICA. The isPendente, isPaga and isCancelada overloads
 * that take a code inherit that fallback, so they report false for any unknown code.
 */
package br.com.zalleto.issweb.util.enums;

import br.com.zalleto.util.Formatacao;

import java.util.Arrays;

public enum SituacaoDivida {
    /**
     * Codes are not contiguous: 15, 28, 29 and 32 to 44 have no constant, and 25 is used twice.
     */
    COTA_UNICA(0, "Cota Única"),
    EXERCICIO(1, "Dívida do Exercício"),
    ATIVA(2, "Dívida Ativa"),
    AJUIZADA(3, "Dívida Ajuizada"),
    CANCELADA(4, "Dívida Cancelada"),
    PARCELADA(5, "Dívida Parcelada"),
    PAGA_EXERCICIO(6, "Dívida paga no exercício"),
    PAGA_DIVIDA(7, "Dívida paga"),
    PAGA_AJUIZADA(8, "Dívida ajuizada e paga"),
    ANISTIADA(9, "Dívida anistiada"),
    REMIDA(10, "Remido"),
    PRESCRITA(11, "Dívida prescrita"),
    ISENTO(12, "Isento"),
    SUSPENSA(13, "Dívida suspensa"),
    BAIXA_SEM_MOVIMENTO(14, "Baixa sem movimento"),
    PAGA_TESOURARIA(16, "Pagamento normal (Tesouraria)"),
    DESCONTO_PARCELAMENTO(17, "Desconto em parcelamento"),
    BAIXA_PAGTO_NAO_REGISTRADO(18, "Baixa por pagamento anterior nao registrado"),
    BAIXA_REVISAO(19, "Baixa por revisão de lançamento"),
    REMISSAO50(20, "Remissão 50%"),
    ENCERRAMENTO_ATIVIDADE(21, "Encerramento de Atividade"),
    BAIXA_RESTO_PARCELAS(22, "Baixa Resto de Parcelas"),
    CANCELAMENTO_21298(23, "Cancelamento conforme processo 212/98"),
    PAGA_JUIZO(24, "Pago em juízo"),
    BAIXA_COMPENSACAO(25, "Baixa por Compensação"),
    /**
     * Shares code 25 with BAIXA_COMPENSACAO, and get returns the first match, so get(25) yields
     * BAIXA_COMPENSACAO. isPaga lists BAIXA_COMPENSACAO but not COMPENSACAO, so
     * isPaga(COMPENSACAO) is false while isPaga(25) is true.
     */
    COMPENSACAO(25, "Compensação"),
    VOLTOU_ORIGEM(26, "Voltou a origem"),
    BAIXA_SIMPLES_NACIONAL(27, "Baixa simples nacional"),
    PAGO_SEMESTRAL(30, "Pago semestral"),
    LANCADO_MENSAL(31, "Lançado mensal"),
    COMPENSACAO_PARC(45, "Compensação de parc."),
    INPUGNACAO(46, "Inpugnacao")
    ;

    private final int id;
    private final String descricao;

    SituacaoDivida(int id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getId() {
        return id;
    }
    
    @Override
    public String toString()
    {
        return Formatacao.lpad(String.valueOf(this.id), "0", 2) + " - " + this.descricao;
    }

    public static SituacaoDivida get(int id) {
        for (SituacaoDivida t : values()) {
            if (t.getId() == id) {
                return t;
            }
        }
        // Unknown codes, such as 15 or any negative number, return COTA_UNICA (code 0) rather than
        // null, so a caller cannot tell code 0 from a miss.
        return SituacaoDivida.COTA_UNICA;
    }

    public static boolean isPendente(SituacaoDivida situacao)
    {
        return (java.util.Arrays.asList(EXERCICIO, ATIVA, AJUIZADA).indexOf(situacao) > -1);
    }
    
    public static boolean isPendente(Integer codigoSituacao)
    {
        // Auto-unboxing means a null code throws NullPointerException before get runs; isPaga and
        // isCancelada behave the same way.
        return isPendente(get(codigoSituacao));
    }
    
    public static boolean isPaga(SituacaoDivida situacao)
    {
        return (Arrays.asList(
                PAGA_EXERCICIO, 
                PAGA_DIVIDA, 
                PAGA_AJUIZADA, 
                BAIXA_COMPENSACAO,
                COMPENSACAO_PARC
        ).indexOf(situacao) > -1);
    }
    
    public static boolean isPaga(Integer codigoSituacao)
    {
        return isPaga(get(codigoSituacao));
    }
    
    public static boolean isCancelada(Integer codigoSituacao)
    {
        return (SituacaoDivida.get(codigoSituacao).equals(CANCELADA));
    }
}
