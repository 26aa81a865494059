/*
 * Retention-block states with one-letter codes; get returns null for unknown or null codes. The
 * letters differ from BloqueioRetencaoPrefEnum: "S" means BLOQUEADO here.
 */
package br.com.zalleto.issweb.util.enums;

public enum BloqueioRetencaoEnum {

	PERMITIDO("N"),
	OBRIGATORIO("O"),
	BLOQUEADO("S");

	private final String valor;

	private BloqueioRetencaoEnum(String valor) {
		this.valor = valor;
	}

	public String getValor() {
		return valor;
	}

	public static BloqueioRetencaoEnum get(String id) {
		for (BloqueioRetencaoEnum t : BloqueioRetencaoEnum.values()) {
			if (t.getValor().equals(id)) {
				return t;
			}
		}
		return null;
	}

}
