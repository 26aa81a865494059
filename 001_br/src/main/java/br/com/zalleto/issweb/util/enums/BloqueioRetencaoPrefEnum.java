/*
 * Same states as BloqueioRetencaoEnum with other letters: "S" means PERMITIDO and "N" BLOQUEADO;
 * get returns null for unknown or null codes.
 */
package br.com.zalleto.issweb.util.enums;

public enum BloqueioRetencaoPrefEnum {

	PERMITIDO("S"),
	OBRIGATORIO("A"),
	BLOQUEADO("N");

	private final String valor;

	private BloqueioRetencaoPrefEnum(String valor) {
		this.valor = valor;
	}

	public String getValor() {
		return valor;
	}

	public static BloqueioRetencaoPrefEnum get(String id) {
		for (BloqueioRetencaoPrefEnum t : BloqueioRetencaoPrefEnum.values()) {
			if (t.getValor().equals(id)) {
				return t;
			}
		}
		return null;
	}

}
