package br.com.zalleto.util.boletos;

import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.enums.Bancos;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * Código de barras e linha digitável no leiaute FEBRABAN: do boleto bancário (ficha de
 * compensação, 44 posições começando pelo banco) e da guia de arrecadação (44 posições começando
 * por "8").
 *
 * <p>Ficha de compensação: banco (3), moeda "9", dígito geral (módulo 11), fator de vencimento
 * (4), valor em centavos (10) e o campo livre do banco (25). Campo livre do Sicredi: tipo de
 * cobrança ("1" registrada, "3" sem registro), carteira "1", nosso número com dígito (9),
 * cooperativa, posto e beneficiário (o cedente, 11 dígitos), "1" quando há valor, "0" e o dígito
 * do campo (módulo 11). Demais bancos (leiaute do convênio de 7 dígitos do Banco do Brasil):
 * nosso número de convênio (cedente e número) com zeros à esquerda até 23 dígitos e a carteira (2).
 */
public final class BoletoUtils {

    private static final String MOEDA_REAL = "9";
    private static final LocalDate DATA_BASE_FATOR = LocalDate.of(1997, 10, 7);

    private BoletoUtils() {
    }

    /**
     * Nosso número impresso no boleto. Sicredi: o número de 8 dígitos (ano, byte, sequência) como
     * AA/BNNNNN-D. Demais bancos: os dígitos do cedente seguidos do número composto (ver
     * getBarcodeFichaCompensacao).
     */
    public static String getNossoNumero(String banco, Date vencimento, String divida, String parcela, String nossoNumero,
            String digitos, String tipoBoleto, String cedente, Integer faixa, boolean registrada) {
        if (Bancos.SICREDI.equals(Bancos.getPorNumero(banco))) {
            String numero = nossoNumeroSicredi(cedente, nossoNumero);
            return numero.substring(0, 2) + "/" + numero.substring(2, 8) + "-" + numero.substring(8);
        }
        return nossoNumeroConvenio(cedente, nossoNumero, digitos, faixa);
    }

    /**
     * Código de barras (44 dígitos) da ficha de compensação. O nosso número tem digitos posições:
     * a faixa (quando há) seguida do número com zeros à esquerda. Vencimento null dá fator 0000;
     * o fator conta os dias desde 07/10/1997 e recomeça em 1000 depois de 9999 (22/02/2025).
     */
    public static String getBarcodeFichaCompensacao(String banco, String carteira, Date vencimento, String divida,
            String parcela, String nossoNumero, String digitos, String tipoBoleto, String cedente, Double valor,
            Integer faixa, boolean registrada) {
        Bancos b = Bancos.getPorNumero(banco);
        String campoLivre;
        if (Bancos.SICREDI.equals(b)) {
            String livre = (registrada ? "1" : "3") + "1" + nossoNumeroSicredi(cedente, nossoNumero)
                    + Formatacao.lpad(somenteDigitos(cedente), "0", 11)
                    + (valor != null && valor > 0 ? "1" : "0") + "0";
            campoLivre = livre + modulo11(livre, 0);
        } else {
            campoLivre = Formatacao.lpad(nossoNumeroConvenio(cedente, nossoNumero, digitos, faixa), "0", 23)
                    + Formatacao.lpad(somenteDigitos(carteira), "0", 2);
        }
        exigirTamanho(campoLivre, 25, "campo livre");
        String semDigito = b.getNumeroDoBanco() + MOEDA_REAL + fatorVencimento(vencimento) + centavos(valor, 10) + campoLivre;
        return semDigito.substring(0, 4) + modulo11(semDigito, 1) + semDigito.substring(4);
    }

    /**
     * Linha digitável do boleto: três campos do banco, moeda e campo livre, cada um com o seu
     * dígito (módulo 10), o dígito geral e fator mais valor, como
     * "00190.50095 40144.816069 06809.350314 3 37370000000100".
     */
    public static String getLinhaDigitavel(String barcode) {
        String c1 = barcode.substring(0, 4) + barcode.substring(19, 24);
        c1 += modulo10(c1);
        String c2 = barcode.substring(24, 34);
        c2 += modulo10(c2);
        String c3 = barcode.substring(34, 44);
        c3 += modulo10(c3);
        return c1.substring(0, 5) + "." + c1.substring(5) + " " + c2.substring(0, 5) + "." + c2.substring(5) + " "
                + c3.substring(0, 5) + "." + c3.substring(5) + " " + barcode.charAt(4) + " " + barcode.substring(5, 19);
    }

    /**
     * Segmento da guia de arrecadação (2ª posição): 2 (saneamento) para o módulo de água, quando
     * há código FEBRABAN de água; 1 (prefeitura) quando há código FEBRABAN; senão 6 (órgão
     * identificado pelo CNPJ).
     */
    public static Integer getSegundoDigito(String febraAgua, String febraban, String tpAgua, String modulo) {
        if (tpAgua != null && tpAgua.equals(modulo) && !vazio(febraAgua)) {
            return 2;
        } else if (!vazio(febraban)) {
            return 1;
        }
        return 6;
    }

    /**
     * Código de barras (44 dígitos) da guia de arrecadação: "8", segmento, identificação do valor
     * (6 ou 7: dígitos em módulo 10; 8 ou 9: módulo 11), dígito geral, valor em centavos (11),
     * identificação do órgão (código FEBRABAN de 4 dígitos, o de água no segmento 2, ou, no
     * segmento 6, os 8 primeiros dígitos do CNPJ) e o campo livre. O campo livre, quando não é
     * dado, é o vencimento (AAAAMMDD), o tipo do boleto (1), o módulo (2), a parcela (2), o tipo da
     * parcela (1) e a dívida ou lançamento com zeros à esquerda no que sobra.
     */
    public static String getBarcodeGuiaArrecadacao(String cnpj, String segmento, String tipoValor, String tipoBoleto,
            String unica, String febraban, String febraAgua, String modulo, String divida, String parcela,
            String tipoParcela, Date vencimento, Double valor, String campoLivre) {
        String orgao;
        if ("6".equals(segmento)) {
            orgao = Formatacao.lpad(somenteDigitos(cnpj), "0", 14).substring(0, 8);
        } else {
            orgao = Formatacao.lpad(somenteDigitos("2".equals(segmento) ? febraAgua : febraban), "0", 4);
        }
        int tamanhoLivre = 44 - 4 - 11 - orgao.length();
        String livre = campoLivre;
        if (livre == null) {
            String data = new SimpleDateFormat("yyyyMMdd").format(vencimento);
            String fixo = data + tipoBoleto + Formatacao.lpad(modulo, "0", 2) + Formatacao.lpad(parcela, "0", 2)
                    + Formatacao.lpad(tipoParcela, "0", 1);
            livre = fixo + Formatacao.lpad(divida, "0", tamanhoLivre - fixo.length());
        }
        exigirTamanho(livre, tamanhoLivre, "campo livre");
        String semDigito = "8" + segmento + tipoValor + centavos(valor, 11) + orgao + livre;
        exigirTamanho(semDigito, 43, "código de barras");
        return semDigito.substring(0, 3) + digitoArrecadacao(semDigito, tipoValor) + semDigito.substring(3);
    }

    /**
     * Linha digitável da guia de arrecadação: os 44 dígitos em quatro blocos de 11, cada um seguido
     * do seu dígito (módulo 10 ou 11, como o dígito geral), como
     * "83640000001-1 33120138000-2 81288462711-6 08013618155-1".
     */
    public static String getLinhaDigitavelArrecadacao(String barcode) {
        String tipoValor = barcode.substring(2, 3);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 44; i += 11) {
            String bloco = barcode.substring(i, i + 11);
            sb.append(i == 0 ? "" : " ").append(bloco).append('-').append(digitoArrecadacao(bloco, tipoValor));
        }
        return sb.toString();
    }

    private static String nossoNumeroConvenio(String cedente, String nossoNumero, String digitos, Integer faixa) {
        String prefixo = faixa == null || faixa == 0 ? "" : faixa.toString();
        int tamanho = Integer.parseInt(digitos) - prefixo.length();
        return somenteDigitos(cedente) + prefixo + Formatacao.lpad(nossoNumero, "0", tamanho);
    }

    /**
     * Nosso número do Sicredi com o dígito: os 8 dígitos e o módulo 11 de cooperativa, posto,
     * beneficiário (cedente, 11 dígitos) e os 8 dígitos.
     */
    private static String nossoNumeroSicredi(String cedente, String nossoNumero) {
        String numero = Formatacao.lpad(nossoNumero, "0", 8);
        return numero + modulo11(Formatacao.lpad(somenteDigitos(cedente), "0", 11) + numero, 0);
    }

    private static String digitoArrecadacao(String numero, String tipoValor) {
        return "6".equals(tipoValor) || "7".equals(tipoValor) ? modulo10(numero) : modulo11(numero, 0);
    }

    /**
     * Dias desde 07/10/1997, recomeçando em 1000 depois de 9999.
     */
    private static String fatorVencimento(Date vencimento) {
        if (vencimento == null) {
            return "0000";
        }
        long dias = ChronoUnit.DAYS.between(DATA_BASE_FATOR, Instant.ofEpochMilli(vencimento.getTime()).atZone(ZoneId.systemDefault()).toLocalDate());
        long fator = dias >= 1000 ? (dias - 1000) % 9000 + 1000 : dias;
        return Formatacao.lpad(String.valueOf(fator), "0", 4);
    }

    private static String centavos(Double valor, int tamanho) {
        String c = BigDecimal.valueOf(valor == null ? 0D : valor).setScale(2, RoundingMode.HALF_UP).movePointRight(2).toBigInteger().toString();
        String campo = Formatacao.lpad(c, "0", tamanho);
        exigirTamanho(campo, tamanho, "valor");
        return campo;
    }

    /**
     * Módulo 10 da FEBRABAN: pesos 2 e 1 alternados da direita para a esquerda, somando os
     * algarismos de cada produto; o dígito é o que falta para a próxima dezena.
     */
    private static String modulo10(String numero) {
        int soma = 0;
        int peso = 2;
        for (int i = numero.length() - 1; i >= 0; i--) {
            int p = (numero.charAt(i) - '0') * peso;
            soma += p / 10 + p % 10;
            peso = peso == 2 ? 1 : 2;
        }
        return String.valueOf((10 - soma % 10) % 10);
    }

    /**
     * Módulo 11 com pesos de 2 a 9 da direita para a esquerda: o dígito é 11 menos o resto da soma
     * por 11; quando isso dá 10 ou 11, vale o substituto (1 no dígito geral do boleto, 0 na
     * arrecadação e no Sicredi).
     */
    private static String modulo11(String numero, int substituto) {
        int soma = 0;
        int peso = 2;
        for (int i = numero.length() - 1; i >= 0; i--) {
            soma += (numero.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int digito = 11 - soma % 11;
        return String.valueOf(digito > 9 ? substituto : digito);
    }

    private static void exigirTamanho(String texto, int tamanho, String nome) {
        if (texto.length() != tamanho || !texto.matches("\\d+")) {
            throw new IllegalArgumentException("O " + nome + " deve ter " + tamanho + " dígitos: " + texto);
        }
    }

    private static String somenteDigitos(String texto) {
        return texto == null ? "" : texto.replaceAll("\\D", "");
    }

    private static boolean vazio(String texto) {
        return texto == null || texto.trim().isEmpty();
    }
}
