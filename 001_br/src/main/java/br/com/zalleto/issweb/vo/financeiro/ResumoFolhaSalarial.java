/*
 * Sums the per-record payroll amounts of a LiFolhaSalarial list into BigDecimal totals, covering
 * payroll, wages, pro-labore, INSS and FGTS. The getters give each total back as text in the
 * pattern "#,##0.00". Totals start at zero and only grow. calcular must run before the getters to
 * report anything but "0.00", and running it again adds the same rows a second time.
 */
package br.com.zalleto.issweb.vo.financeiro;

import br.com.zalleto.issweb.persistence.simplesnacional.LiFolhaSalarial;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class ResumoFolhaSalarial {

    BigDecimal receitaBruta = BigDecimal.ZERO;
    BigDecimal folhaSalarial = BigDecimal.ZERO;
    BigDecimal salarios = BigDecimal.ZERO;
    BigDecimal proLabore = BigDecimal.ZERO;
    BigDecimal inss = BigDecimal.ZERO;
    BigDecimal fgts = BigDecimal.ZERO;
    /**
     * The pattern always prints two decimals and groups thousands using the default locale's
     * symbols, so a total of 5 renders as 5.00.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

    /**
     * Nothing happens for a null or empty list. Each record's value goes through doubleValue and
     * then BigDecimal.valueOf, so 1500.25 adds exactly 1500.25. If a record returns a null value,
     * a NullPointerException stops the loop with the earlier records already summed.
     */
    public void calcular(List<LiFolhaSalarial> liFolhaSalarialList) {

        if (liFolhaSalarialList != null && !liFolhaSalarialList.isEmpty()) {

            for (LiFolhaSalarial liFolhaSalarial : liFolhaSalarialList) {

                folhaSalarial = folhaSalarial.add(BigDecimal.valueOf(liFolhaSalarial.getFolhaSalarial().doubleValue()));
                salarios = salarios.add(BigDecimal.valueOf(liFolhaSalarial.getSalariosLfs().doubleValue()));
                proLabore = proLabore.add(BigDecimal.valueOf(liFolhaSalarial.getProlaboreLfs().doubleValue()));
                inss = inss.add(BigDecimal.valueOf(liFolhaSalarial.getInssLfs().doubleValue()));
                fgts = fgts.add(BigDecimal.valueOf(liFolhaSalarial.getFgtsLfs().doubleValue()));
            }
        }

    }

    public String getFolhaSalarial() {
        return decimalFormat.format(folhaSalarial);
    }

    public String getSalarios() {
        return decimalFormat.format(salarios);
    }

    public String getProLabore() {
        return decimalFormat.format(proLabore);
    }

    public String getInss() {
        return decimalFormat.format(inss);
    }

    public String getFgts() {
        return decimalFormat.format(fgts);
    }

}
