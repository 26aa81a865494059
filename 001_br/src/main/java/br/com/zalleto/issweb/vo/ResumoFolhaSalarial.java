/*
 * Sums the payroll figures of a list of LiFolhaSalarial records into running BigDecimal totals and
 * hands each total back as formatted text. calcular adds onto whatever the totals already hold and
 * never resets them. A second call on the same instance therefore counts its rows again, and the
 * getters report the accumulated sums at the time they are read.
 */
package br.com.zalleto.issweb.vo;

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
     * Grouping and decimal symbols come from the default locale, so 1234.5 shows as 1,234.50 under
     * an English locale.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

    /**
     * A null or empty list leaves every total unchanged. Each value passes through doubleValue
     * before BigDecimal.valueOf, so a null value from a record throws NullPointerException midway,
     * keeping the rows already added.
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
