/*
 * Enumerates two retention parties, each with a Byte id and a one-letter code. It finds a constant
 * by id through a static map or by code through a scan, and both lookups throw RuntimeException
 * when nothing matches.
 */
package br.com.zalleto.issweb.util.enums;

import java.util.HashMap;
import java.util.Map;

public enum ResponsavelRetencao {

	TOMADOR(new Byte("1"), "T"), 
	INTERMEDIARIO(new Byte("2"), "I");
	
        private final Byte id;
	private final String descricao;

	public String getDescricao() {
		return descricao;
	}
        
        public Byte getId(){
            return id;
        }

	private ResponsavelRetencao(Byte id, String descricao) {
            this.id = id;
            this.descricao = descricao;
	}
        
	private static final Map<Byte, ResponsavelRetencao> mapping = new HashMap<>();

	/**
	 * Keys are compared by Byte equality, so any Byte holding 1 finds TOMADOR; 3 or null finds
	 * nothing and throws.
	 */
	public static ResponsavelRetencao getResponsavel(Byte id) {
		ResponsavelRetencao resp = mapping.get(id);
		if (resp == null) {
			throw new RuntimeException("Responsável inválido :" + id);
		}
		return resp;
	}

	public static ResponsavelRetencao getResponsavel(String descricao) {
		ResponsavelRetencao resp = null;
		for (Map.Entry<Byte, ResponsavelRetencao> entry : ResponsavelRetencao.mapping.entrySet()) {
			if(entry.getValue().getDescricao().equals(descricao)) {
				resp = entry.getValue();
			}
		}
		if (resp == null) {
			throw new RuntimeException("Responsável inválido :" + descricao);
		}
		return resp;
	}
 
	static {
		for (final ResponsavelRetencao responsavel : ResponsavelRetencao.values()) {
			mapping.put(responsavel.getId(), responsavel);
		}
	}
}
