package br.com.zalleto.issweb.util.enums;

import java.math.BigDecimal;

public enum AnexoSimples {
	
	I,
	II,
	III,
	IV,
	V;

	public static AnexoSimples getAnexoSujeitoFatorr(BigDecimal fatorr) {
		// The threshold is 28 moved two places left, i.e. 0.28, so fatorr 0.27 gives V, while 0.28
		// or above gives III.
		BigDecimal percentualBaseFolhaSobreReceita = BigDecimal.valueOf(28).movePointLeft(2);
		if (fatorr.compareTo(percentualBaseFolhaSobreReceita) == -1) {
			return AnexoSimples.V;
		} else {
			return AnexoSimples.III;
		}
	}
}
