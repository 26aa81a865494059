package br.com.zalleto.issweb.comparator;

import br.com.zalleto.issweb.vo.NotaFiscalVO;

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
public class NotaFiscalVOComparator implements Comparator<NotaFiscalVO>{

    /**
     * Same key order as the entity comparator: year, month, status, retained-tax flag, number.
     * Dates, statuses and flags of both notes must be non-null.
     */
    @Override
    public int compare(NotaFiscalVO o1, NotaFiscalVO o2) {

        /**
         * Verifica o Ano de emissão
         */
        Calendar anoEmissao = Calendar.getInstance();
        // The default time zone decides which month or year a date near midnight falls into.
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
        // MONTH is zero-based. Only relative order matters, and the years are already equal here.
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
                // "N" always comes first. If only o2 is "N", o1 is placed after it.
                return 1;
            } else if (o1.getStatusNfs().equals("N")) {
                return -1;
            }

            /**
             * C - Nota Fiscal Cancelada Sempre listar a Nota Fiscal Cancelada, seguida pelas Substituídas (S) e Encerradas (E)
             */
            if (o1.getStatusNfs().equals("C") && (o2.getStatusNfs().equals("S") || o2.getStatusNfs().equals("E"))) {
                // Neither status is "N" now. The intended ranking is C before S before E.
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
                // An "E" on o1 sorts after any different status still unresolved.
                return 1;
            }

            if (o2.getStatusNfs().equals("C") && (o1.getStatusNfs().equals("S") || o1.getStatusNfs().equals("E"))) {
                return 1;
            }

            if (o2.getStatusNfs().equals("S") && o1.getStatusNfs().equals("E")) {
                return 1;
            }

            // Any other pair of distinct statuses places o1 first.
            return -1;
        }

        /**
         * Verifica se possui Imposto Retido
         */
        if (!o1.getImpostoretidoNfs().equals(o2.getImpostoretidoNfs())) {
            // Differing flags put "N" ahead of the other value.
            if (o2.getImpostoretidoNfs().equals("N")) {
                return 1;
            }

            return -1;
        }

        /**
         * Verifica o Numero da Nota
         */
        int ordemNumero = o1.getNrnotaNfs().compareTo(o2.getNrnotaNfs());
        // The raw compareTo result is returned. Equal numbers make the notes compare equal.
        return ordemNumero;
    }
}
