package br.com.zalleto.issweb.util;

/**
 * Comparacoes entre numeros pelo compareTo, de modo que BigDecimal com escalas diferentes
 * (16.5 e 16.50) sejam iguais.
 */
public class CompareNumbersUtils {

    private CompareNumbersUtils() {
    }

    /**
     * @return true quando valor e maior que referencia
     */
    public static <T extends Comparable<T>> boolean isGreaterThan(T valor, T referencia) {
        return valor.compareTo(referencia) > 0;
    }

    /**
     * @return true quando valor e menor que referencia
     */
    public static <T extends Comparable<T>> boolean isLessThan(T valor, T referencia) {
        return valor.compareTo(referencia) < 0;
    }

    /**
     * @return true quando valor e diferente de referencia
     */
    public static <T extends Comparable<T>> boolean isDifferentFrom(T valor, T referencia) {
        return valor.compareTo(referencia) != 0;
    }
}
