package br.com.zalleto.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formatos de apresentação no padrão brasileiro (valores "1.234,56", datas dd/MM/yyyy, máscaras
 * de CPF, CNPJ, CEP e telefone), limpeza de máscaras e arredondamentos de valores monetários.
 */
public final class Formatacao {

    private static final String MASCARA_CPF = "###.###.###-##";
    private static final String MASCARA_CNPJ = "##.###.###/####-##";
    private static final String MASCARA_FONE = "(##) ####-####";
    private static final String MASCARA_CELULAR = "(##) #####-####";

    private Formatacao() {
    }

    /**
     * Tira a pontuação de um CPF/CNPJ digitado (pontos, barra, hífen e espaços). Null devolve null.
     */
    public static String remove_caracteres_cpf_cnpj(String cpfCnpj) {
        return cpfCnpj == null ? null : cpfCnpj.replaceAll("[./\\-\\s]", "");
    }

    /**
     * Só os dígitos do CNPJ (ou CPF). Null devolve null.
     */
    public static String limparCnpj(String cnpj) {
        return somenteDigitos(cnpj);
    }

    /**
     * Só os dígitos do CEP. Null devolve null.
     */
    public static String limparCep(String cep) {
        return somenteDigitos(cep);
    }

    /**
     * Tira tudo o que não é letra ou dígito ("01.07" vira "0107"). Null devolve null.
     */
    public static String remove_caracteres(String texto) {
        return texto == null ? null : texto.replaceAll("[^A-Za-z0-9]", "");
    }

    private static String somenteDigitos(String texto) {
        return texto == null ? null : texto.replaceAll("\\D", "");
    }

    /**
     * Arredonda um valor monetário para 2 casas, metade para cima (2,345 vira 2,35).
     */
    public static BigDecimal roundUp(BigDecimal valor) {
        return valor.setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Como roundUp, devolvendo Double.
     */
    public static Double roundDouble(BigDecimal valor) {
        return roundUp(valor).doubleValue();
    }

    /**
     * Duas casas, metade para cima.
     */
    public static BigDecimal round(BigDecimal valor) {
        return round(valor, 2, true);
    }

    /**
     * Leva o valor à escala dada: arredondando metade para cima, ou, com arredondar falso,
     * cortando as casas que sobram.
     */
    public static BigDecimal round(BigDecimal valor, int escala, boolean arredondar) {
        return valor.setScale(escala, arredondar ? RoundingMode.HALF_UP : RoundingMode.DOWN);
    }

    /**
     * Corta o valor em 2 casas, sem arredondar (61,728 vira 61,72).
     */
    public static Double trunc(double valor) {
        return BigDecimal.valueOf(valor).setScale(2, RoundingMode.DOWN).doubleValue();
    }

    /**
     * Completa o texto à esquerda com o preenchimento até o tamanho; texto maior fica como está.
     */
    public static String lpad(String texto, String preenchimento, int tamanho) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() + texto.length() < tamanho) {
            sb.append(preenchimento);
        }
        return sb.append(texto).toString();
    }

    /**
     * Zeros à esquerda até o tamanho ("7", 2 dá "07").
     */
    public static String preencherComZeros(String texto, int tamanho) {
        return lpad(texto, "0", tamanho);
    }

    /**
     * Valor em reais sem o símbolo, com 2 casas: 1234.5 dá "1.234,50". Null dá "0,00".
     */
    public static String formatarValorMonetario(Number valor) {
        return formatarNumero(valor == null ? 0D : valor, 2, 2);
    }

    /**
     * Número no formato brasileiro, com separador de milhar e entre minimoCasas e maximoCasas
     * casas decimais (arredondando metade para cima): 4.5, 2, 4 dá "4,50"; 4.12345 dá "4,1235".
     */
    public static String formataValor(Number valor, int minimoCasas, int maximoCasas) throws ParseException {
        return formatarNumero(valor, minimoCasas, maximoCasas);
    }

    private static String formatarNumero(Number valor, int minimoCasas, int maximoCasas) {
        NumberFormat nf = NumberFormat.getNumberInstance(Utils.getDefaultLocale());
        nf.setMinimumFractionDigits(minimoCasas);
        nf.setMaximumFractionDigits(maximoCasas);
        nf.setRoundingMode(RoundingMode.HALF_UP);
        return nf.format(valor instanceof BigDecimal ? valor : new BigDecimal(valor.toString()));
    }

    /**
     * Data no formato dd/MM/yyyy. Null dá "".
     */
    public static String getDataFormatada(Date data) {
        return formatarData(data, "dd/MM/yyyy");
    }

    /**
     * Data e hora no formato dd/MM/yyyy HH:mm. Null dá "".
     */
    public static String getDataHoraFormatada(Date data) {
        return formatarData(data, "dd/MM/yyyy HH:mm");
    }

    /**
     * Data no formato dado (SimpleDateFormat). Null dá "".
     */
    public static String getDataHoraFormatada(Date data, String formato) {
        return formatarData(data, formato);
    }

    /**
     * Hora no formato HH:mm:ss. Null dá "".
     */
    public static String getHoraFormatada(Date hora) {
        return formatarData(hora, "HH:mm:ss");
    }

    private static String formatarData(Date data, String formato) {
        return data == null ? "" : new SimpleDateFormat(formato, Utils.getDefaultLocale()).format(data);
    }

    /**
     * Aplica a máscara, em que cada '#' recebe o próximo caractere do valor e os demais caracteres
     * são copiados: "12345678" com "#####-###" dá "12345-678". Um valor cujo tamanho não é o
     * número de '#' da máscara volta como está, assim como null.
     */
    public static String formatar(String valor, String mascara) {
        if (valor == null || valor.length() != mascara.replaceAll("[^#]", "").length()) {
            return valor;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (char c : mascara.toCharArray()) {
            sb.append(c == '#' ? valor.charAt(i++) : c);
        }
        return sb.toString();
    }

    /**
     * formatar com os argumentos na outra ordem.
     */
    public static String getValorFormatado(String mascara, String valor) {
        return formatar(valor, mascara);
    }

    /**
     * Código numérico na máscara: os dígitos e '#' da máscara são as posições do número, que
     * recebe zeros à esquerda até preenchê-las; os outros caracteres são copiados. "123" com
     * "00.000-0" dá "00.012-3". Número maior que a máscara volta como está.
     */
    public static String formatarMaskNumber(String numero, String mascara) {
        String posicoes = mascara.replaceAll("[^0-9#]", "");
        if (numero.length() > posicoes.length()) {
            return numero;
        }
        return formatar(preencherComZeros(numero, posicoes.length()), mascara.replaceAll("[0-9]", "#"));
    }

    /**
     * CPF (11 dígitos) como 000.000.000-00 e CNPJ (14 dígitos) como 00.000.000/0000-00; a
     * pontuação que vier é tirada antes. Outro tamanho volta como veio, assim como null.
     */
    public static String formatarCPFCNPJ(String cpfCnpj) {
        String digitos = somenteDigitos(cpfCnpj);
        if (digitos != null && digitos.length() == 11) {
            return formatar(digitos, MASCARA_CPF);
        } else if (digitos != null && digitos.length() == 14) {
            return formatar(digitos, MASCARA_CNPJ);
        }
        return cpfCnpj;
    }

    /**
     * CPF ou CNPJ com a sua máscara (ver formatarCPFCNPJ).
     */
    public static String mascararCpfCnpj(String cpfCnpj) {
        return formatarCPFCNPJ(cpfCnpj);
    }

    /**
     * CPF como 000.000.000-00 (ver formatar).
     */
    public static String formatarCpf(String cpf) {
        return formatar(somenteDigitos(cpf), MASCARA_CPF);
    }

    /**
     * CNPJ como 00.000.000/0000-00 (ver formatar).
     */
    public static String formatarCnpj(String cnpj) {
        return formatar(somenteDigitos(cnpj), MASCARA_CNPJ);
    }

    /**
     * Telefone de 10 dígitos (DDD e 8 dígitos) como (00) 0000-0000. Outro tamanho volta como
     * veio, assim como null.
     */
    public static String formatarFoneFax(String fone) {
        String digitos = somenteDigitos(fone);
        return digitos != null && digitos.length() == 10 ? formatar(digitos, MASCARA_FONE) : fone;
    }

    /**
     * Como formatarFoneFax, aceitando também o celular de 11 dígitos: (00) 00000-0000.
     */
    public static String formatarFoneFaxComNonoDigito(String fone) {
        String digitos = somenteDigitos(fone);
        return digitos != null && digitos.length() == 11 ? formatar(digitos, MASCARA_CELULAR) : formatarFoneFax(fone);
    }

    /**
     * Tira os caracteres que o XML 1.0 não aceita (controles fora tab, LF e CR, substitutos
     * isolados, U+FFFE e U+FFFF). Null devolve null.
     */
    public static String stripNonValidXMLCharacters(String texto) {
        if (texto == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(texto.length());
        texto.codePoints().filter(c -> c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD) || (c >= 0x10000 && c <= 0x10FFFF)).forEach(sb::appendCodePoint);
        return sb.toString();
    }
}
