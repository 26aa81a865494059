/*
 * Note kinds, each with a one-letter stored code and a label, plus static tests for the electronic
 * kinds.
 */
package br.com.zalleto.issweb.util.enums;

public enum TipoNotaEnum {

	DEC_PRESTADOR("P", "Declaração Prestador"),
	DEC_TOMADOR("T", "Declaração Tomador"),
	NOTA_CONVENCIONAL("C", "NFS-e Convencional"),
	NOTA_AVULSA("A", "NFS-e Avulsa"),
	PRESTADOR_OUTRO_MUNICIPIO("O", "Pessoa de outro Município");

	private final String valor;
	private final String descricao;

	private TipoNotaEnum(String valor, String descricao) {
		this.valor = valor;
		this.descricao = descricao;
	}

	public String getValor() {
		return valor;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * True only for conventional and avulsa notes; declarations, other-municipality notes and null
	 * give false.
	 */
	public static boolean isNotafiscaleletronica(TipoNotaEnum tipoNota) {
		return tipoNota == NOTA_CONVENCIONAL || tipoNota == NOTA_AVULSA;
	}

	public static boolean isConvencional(TipoNotaEnum tipoNota) {
		return tipoNota == NOTA_CONVENCIONAL;
	}

	public static boolean isAvulso(TipoNotaEnum tipoNota) {
		return tipoNota == NOTA_AVULSA;
	}

	public static TipoNotaEnum get(String id) {
		// Null or unmatched codes return null, so callers must check the result.
		if (id != null) {
			for (TipoNotaEnum t : TipoNotaEnum.values()) {
				if (t.getValor().equals(id)) {
					return t;
				}
			}
		}
		return null;
	}

}
