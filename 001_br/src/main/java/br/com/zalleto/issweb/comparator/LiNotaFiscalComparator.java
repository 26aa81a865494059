package br.com.zalleto.issweb.comparator;

import br.com.zalleto.issweb.persistence.LiNotafiscal;

import java.util.Calendar;
import java.util.Comparator;

/**
 * Comparador dos registros de Nota Fiscal.
 * 
 *        Este comparador efetua a comparação dos registros buscando os
 *        seguintes descritivos:
 *        
 * 
 *                 <li>Ano de Emissão da Nota Fiscal
 *                 <li>Mês de Emissão da Nota Fiscal
 *                 <li>Status da Nota Fiscal
 *                 <li>Imposto Retido na Nota Fiscal
 *                 <li>Número da Nota Fiscal
 * 
 * 
 * 
 */
public class LiNotaFiscalComparator implements Comparator<LiNotafiscal> {

    /**
     * Sorts by emission year, then month, then status, then retained-tax flag, then note number.
     * Each later key is used only when all earlier keys tie. Both notes need non-null dates,
     * statuses and tax flags, or a NullPointerException is thrown.
     */
    @Override
    public int compare(LiNotafiscal o1, LiNotafiscal o2) {
        /**
         * Verifica o Ano de emissão
         */
        Calendar anoEmissao = Calendar.getInstance();
        // Each Calendar uses the default time zone, so a note issued near midnight at a month or
        // year boundary may fall in a different period on another server zone.
        Calendar otherAnoEmissao = Calendar.getInstance();
        anoEmissao.setTime(o1.getDataemissaoNfs());
        otherAnoEmissao.setTime(o2.getDataemissaoNfs());
        int ano = anoEmissao.get(Calendar.YEAR);
        int otherAno = otherAnoEmissao.get(Calendar.YEAR);

        if (ano > otherAno) {
            return 1;
        } else if (ano < otherAno) {
            return -1;
        }

        /**
         * Verifica o Mes de emissão
         */
        Calendar mesEmissao = Calendar.getInstance();
        Calendar otherMesEmissao = Calendar.getInstance();
        mesEmissao.setTime(o1.getDataemissaoNfs());
        otherMesEmissao.setTime(o2.getDataemissaoNfs());
        // Calendar.MONTH counts from zero. That is harmless here because only the relative order
        // is used, and both years already match.
        int mes = mesEmissao.get(Calendar.MONTH);
        int otherMes = otherMesEmissao.get(Calendar.MONTH);

        if (mes > otherMes) {
            return 1;
        } else if (mes < otherMes) {
            return -1;
        }

        /**
         * Verifica o Status
         */
        if (!o1.getStatusNfs().equals(o2.getStatusNfs())) {
            /**
             * N - Nota Fiscal Normal Sempre listar a Nota Fiscal Normal, seguida pelas Canceladas (C), Substituídas (S) e Encerradas (E)
             */
            if (o2.getStatusNfs().equals("N")) {
                // Status "N" always sorts first: when only o2 is "N", o1 goes after it.
                return 1;
            } else if (o1.getStatusNfs().equals("N")) {
                return -1;
            }

            /**
             * C - Nota Fiscal Cancelada Sempre listar a Nota Fiscal Cancelada, seguida pelas Substituídas (S) e Encerradas (E)
             */
            if (o1.getStatusNfs().equals("C") && (o2.getStatusNfs().equals("S") || o2.getStatusNfs().equals("E"))) {
                // From here on neither status is "N". The intended order is C, then S, then E.
                return -1;
            }

            /**
             * S - Nota Fiscal Substituída Sempre listar a Nota Fiscal Substituída, seguida pelas Encerradas (E)
             */
            if (o1.getStatusNfs().equals("S") && o2.getStatusNfs().equals("E")) {
                return -1;
            }

            /**
             * Nota Fiscal Encerrada
             */
            if (o1.getStatusNfs().equals("E")) {
                // An "E" on o1 goes after any different status that reaches this point.
                return 1;
            }

            if (o2.getStatusNfs().equals("C") && (o1.getStatusNfs().equals("S") || o1.getStatusNfs().equals("E"))) {
                return 1;
            }

            if (o2.getStatusNfs().equals("S") && o1.getStatusNfs().equals("E")) {
                return 1;
            }

            // Every remaining pair of distinct statuses ranks o1 first.
            return -1;
        }

        /**
         * Verifica se possui Imposto Retido
         */
        if (!o1.getImpostoretidoNfs().equals(o2.getImpostoretidoNfs())) {
            // When the flags differ, "N" sorts ahead of any other value.
            if (o2.getImpostoretidoNfs().equals("N")) {
                return 1;
            }

            return -1;
        }

        /**
         * Verifica o Numero da Nota
         */
        int ordemNumero = o1.getNrnotaNfs().compareTo(o2.getNrnotaNfs());
        // The sign of compareTo passes through unchanged. Equal numbers give 0, so a sorted set
        // would keep only one of the two notes.
        return ordemNumero;
    }

}
