/*
 * Supported decimal-place counts, two to five, each with its digit as text and a grouping mask
 * with that many decimals.
 */
package br.com.zalleto.issweb.util.enums;

public enum CasasDecimaisEnum {

	DOIS(2, "2", "#,##0.00"), TRES(3, "3", "#,##0.000"), QUATRO(4, "4", "#,##0.0000"), CINCO(5, "5", "#,##0.00000");

	private final Integer qtd;
	private final String descricao;
	private final String mascara;

	private CasasDecimaisEnum(Integer qtd, String descricao, String mascara) {
		this.qtd = qtd;
		this.descricao = descricao;
		this.mascara = mascara;
	}

	public Integer getQtd() {
		return qtd;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getMascara() {
		return mascara;
	}

	public static CasasDecimaisEnum get(Integer qtd) {
		for (CasasDecimaisEnum t : CasasDecimaisEnum.values()) {
			if (t.getQtd().equals(qtd)) {
				return t;
			}
		}
		// Any other count, null or 6 included, falls back to DOIS.
		return DOIS;
	}

}
