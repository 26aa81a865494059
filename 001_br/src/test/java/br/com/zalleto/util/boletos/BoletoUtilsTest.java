/*
 * Builds bank-slip and collection-slip barcodes through BoletoUtils from fixed inputs, compares
 * them with known strings, then converts those barcodes into their typed lines.
 */
package br.com.zalleto.util.boletos;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.GregorianCalendar;
import org.junit.Test;

public class BoletoUtilsTest {

    /**
     * Expected barcode shared by the barcode test and the typed-line test, so the two must change
     * together.
     */
    private static final String BARCODE_BB = "00193373700000001000500940144816060680935031";

    private static Date data(int ano, int mes, int dia) {
        // Takes a month from 1 to 12 and subtracts one for GregorianCalendar.
        return new GregorianCalendar(ano, mes - 1, dia).getTime();
    }

    @Test
    public void codigoDeBarrasDoBoletoComDigitoGeralModulo11() {
        // fator 3737 (31/12/2007), R$ 1,00, convênio 0500940, nosso número de 16 dígitos, carteira 31
        assertEquals(BARCODE_BB, BoletoUtils.getBarcodeFichaCompensacao("001", "31", data(2007, 12, 31), "1", "1",
                "1448160606809350", "16", "1", "0500940", 1.0, null, false));
    }

    @Test
    public void fatorDeVencimentoRecomecaEm1000Depoisde9999() {
        String barcode = BoletoUtils.getBarcodeFichaCompensacao("001", "17", data(2025, 2, 22), "1", "1",
                "1", "10", "1", "1234567", 150.0, null, false);
        // Substring 5..9 holds the due-date factor; the test name says it restarts at 1000 once
        // 9999 has passed.
        assertEquals("1000", barcode.substring(5, 9));
        // Substring 9..19 holds the amount in cents with ten digits: 150.0 becomes 0000015000.
        assertEquals("0000015000", barcode.substring(9, 19));
    }

    @Test
    public void linhaDigitavelDoBoletoComDigitosModulo10() {
        assertEquals("00190.50095 40144.816069 06809.350314 3 37370000000100", BoletoUtils.getLinhaDigitavel(BARCODE_BB));
    }

    @Test
    public void codigoDeBarrasELinhaDigitavelDaArrecadacao() {
        // The last argument is copied unchanged to the end of the barcode, and 133.12 appears in
        // it as 13312 cents.
        String barcode = BoletoUtils.getBarcodeGuiaArrecadacao("", "3", "6", "1", "N", "0138", null, "1", "1", "1", "1",
                data(2024, 1, 10), 133.12, "0008128846271108013618155");
        assertEquals("83640000001331201380008128846271108013618155", barcode);
        // The typed line splits the barcode into four blocks of eleven digits, each followed by a
        // hyphen and its own check digit.
        assertEquals("83640000001-1 33120138000-2 81288462711-6 08013618155-1", BoletoUtils.getLinhaDigitavelArrecadacao(barcode));
    }
}
