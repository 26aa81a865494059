package br.com.zalleto.util;

import java.text.Normalizer;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Rotinas de uso geral: testes de vazio/zero, validação de CPF, CNPJ e e-mail, datas sem hora,
 * semestres e a cifra das senhas gravadas.
 */
public final class Utils {

    private static final Locale LOCALE_PADRAO = new Locale("pt", "BR");

    private static final Pattern EMAIL = Pattern.compile("^[\\w!#$%&'*+/=?^`{|}~-]+(\\.[\\w!#$%&'*+/=?^`{|}~-]+)*@[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*\\.[A-Za-z]{2,}$");

    /** Valor monetário: dígitos, com ponto e até duas casas decimais (o sinal é testado por quem chama). */
    private static final Pattern VALOR_MONETARIO = Pattern.compile("^-?\\d+(\\.\\d{1,2})?$");

    private Utils() {
    }

    /**
     * Verdadeiro para null e para texto vazio ou só de espaços.
     */
    public static boolean isNullOrEmpty(String valor) {
        return valor == null || valor.trim().isEmpty();
    }

    /**
     * Verdadeiro para null e para coleção sem elementos.
     */
    public static boolean isNullOrEmpty(Collection<?> valor) {
        return valor == null || valor.isEmpty();
    }

    /**
     * Verdadeiro para null e para vetor sem elementos.
     */
    public static boolean isNullOrEmpty(Object[] valor) {
        return valor == null || valor.length == 0;
    }

    /**
     * Verdadeiro para null e para o número zero (de qualquer tipo numérico).
     */
    public static boolean isNullOrZero(Number valor) {
        return valor == null || valor.doubleValue() == 0D;
    }

    /**
     * Locale das telas e relatórios: português do Brasil.
     */
    public static Locale getDefaultLocale() {
        return LOCALE_PADRAO;
    }

    /**
     * CPF com 11 dígitos e os dois dígitos verificadores certos (módulo 11). Sequências de um só
     * dígito repetido (111.111.111-11 etc.) não são CPF válidos. Qualquer outro tamanho é inválido.
     */
    public static boolean valida_cpf(String cpf) {
        if (cpf == null || !cpf.matches("\\d{11}") || cpf.chars().distinct().count() == 1) {
            return false;
        }
        return digitoCpf(cpf, 9) == cpf.charAt(9) - '0' && digitoCpf(cpf, 10) == cpf.charAt(10) - '0';
    }

    private static int digitoCpf(String cpf, int tamanho) {
        int soma = 0;
        for (int i = 0; i < tamanho; i++) {
            soma += (cpf.charAt(i) - '0') * (tamanho + 1 - i);
        }
        int resto = 11 - (soma % 11);
        return resto > 9 ? 0 : resto;
    }

    /**
     * CNPJ com 14 dígitos e os dois dígitos verificadores certos (módulo 11, pesos 2 a 9).
     * Sequências de um só dígito repetido não são CNPJ válidos. Qualquer outro tamanho é inválido.
     */
    public static boolean valida_cnpj(String cnpj) {
        if (cnpj == null || !cnpj.matches("\\d{14}") || cnpj.chars().distinct().count() == 1) {
            return false;
        }
        return digitoCnpj(cnpj, 12) == cnpj.charAt(12) - '0' && digitoCnpj(cnpj, 13) == cnpj.charAt(13) - '0';
    }

    private static int digitoCnpj(String cnpj, int tamanho) {
        int soma = 0;
        int peso = 2;
        for (int i = tamanho - 1; i >= 0; i--) {
            soma += (cnpj.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }

    /**
     * A mesma data à meia-noite (sem horas, minutos, segundos e milissegundos). Null devolve null.
     */
    public static Date getData(Date data) {
        if (data == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Hoje, à meia-noite.
     */
    public static Date getDataAtualSemHora() {
        return getData(new Date());
    }

    /**
     * Cifra e decifra as senhas gravadas: a mesma chamada faz as duas coisas, pois cada caractere
     * ASCII visível (do '!' ao '~') é trocado pelo seu espelho nessa faixa ('!' por '~', '"' por
     * '}', ... , 'A' por '^'), e o espelho do espelho é o próprio caractere. Os demais caracteres
     * (espaço, acentuados) ficam como estão. O tamanho não muda. Null devolve null.
     */
    public static String cifrarDescifrar(String texto) {
        if (texto == null) {
            return null;
        }
        char[] c = texto.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] >= '!' && c[i] <= '~') {
                c[i] = (char) ('!' + '~' - c[i]);
            }
        }
        return new String(c);
    }

    /**
     * Tira os acentos e sinais diacríticos (ç vira c, ã vira a). Null devolve null.
     */
    public static String normalizarString(String texto) {
        if (texto == null) {
            return null;
        }
        return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /**
     * Endereço de e-mail na forma usuario@dominio.tld. Null ou vazio é inválido.
     */
    public static boolean isEmailValido(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * Verdadeiro de julho a dezembro (data de hoje).
     */
    public static boolean isSegundoSemestre() {
        return Calendar.getInstance().get(Calendar.MONTH) >= Calendar.JULY;
    }

    /**
     * 1º de janeiro do ano corrente, à meia-noite.
     */
    public static Date getDataInicioPrimeiroSemestre() {
        return inicioDoMes(Calendar.JANUARY);
    }

    /**
     * 1º de julho do ano corrente, à meia-noite.
     */
    public static Date getDataInicioSegundoSemestre() {
        return inicioDoMes(Calendar.JULY);
    }

    private static Date inicioDoMes(int mes) {
        Calendar c = Calendar.getInstance();
        c.setTime(getDataAtualSemHora());
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, mes);
        return c.getTime();
    }

    /**
     * Dias de calendário de dataInicial até dataFinal, sem contar as horas: positivo quando
     * dataFinal é posterior, negativo quando é anterior.
     */
    public static long diferencaEmDias(Date dataInicial, Date dataFinal) {
        Calendar inicio = Calendar.getInstance();
        inicio.setTime(getData(dataInicial));
        Calendar fim = Calendar.getInstance();
        fim.setTime(getData(dataFinal));
        // soma o deslocamento do fuso para que um dia de horário de verão conte como dia inteiro
        long msInicio = inicio.getTimeInMillis() + inicio.get(Calendar.ZONE_OFFSET) + inicio.get(Calendar.DST_OFFSET);
        long msFim = fim.getTimeInMillis() + fim.get(Calendar.ZONE_OFFSET) + fim.get(Calendar.DST_OFFSET);
        return TimeUnit.MILLISECONDS.toDays(msFim - msInicio);
    }

    /**
     * Texto de um valor monetário: dígitos com ponto decimal e no máximo duas casas ("1234.5",
     * "10.00", "-3"); notação científica, vírgula e mais casas são inválidos.
     */
    public static boolean isValorMonetarioValido(String valor) {
        return valor != null && VALOR_MONETARIO.matcher(valor).matches();
    }

    /**
     * Mês da data como em Calendar: janeiro é 0.
     */
    public static int getMesDeUmaData(Date data) {
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        return c.get(Calendar.MONTH);
    }

    public static int getAnoDeUmaData(Date data) {
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        return c.get(Calendar.YEAR);
    }

    /**
     * Prazo de data fixa: o dia diaDoMes do mês seguinte ao da data, à meia-noite. Num mês mais
     * curto que o dia pedido, vale o último dia do mês.
     */
    public static Date recuperarPrazoPeloDiadoMes(Integer diaDoMes, Date data) {
        Calendar c = Calendar.getInstance();
        c.setTime(getData(data));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(diaDoMes, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c.getTime();
    }

    /**
     * Compara dois textos sem levar em conta acentos, maiúsculas/minúsculas, espaços nas pontas e
     * espaços repetidos. Dois nulls são iguais; null e texto não.
     */
    public static boolean compararString(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        return simplificar(a).equals(simplificar(b));
    }

    private static String simplificar(String texto) {
        return normalizarString(texto).trim().replaceAll("\\s+", " ").toUpperCase(LOCALE_PADRAO);
    }
}
