/*
 * Enumerates seven regimes, each with a Byte id from 0 to 6 and a description, and resolves a
 * constant either by id through a static map or by description text. A static block fills the map
 * once all constants exist, and both lookups throw RuntimeException rather than return null when
 * nothing matches.
 */
package br.com.zalleto.issweb.util.enums;

import br.com.zalleto.util.Utils;

import java.util.HashMap;
import java.util.Map;

public enum RegimeEspecialTributacao {

    	NAOPOSSUI(new Byte("0"), "Não Possui"),
    	MICROEMPRESAMUNICIPAL(new Byte("1"), "Microempresa municipal"),
	ESTIMATIVA(new Byte("2"), "Estimativa"),
  	SOCIEDADEPROFISSIONAIS(new Byte("3"), "Sociedade de Profissionais"), 
	COOPERATIVA(new Byte("4"), "Cooperativa"), 
	MEI(new Byte("5"), "Microempresário Individual (MEI)"),
	MEEPP(new Byte("6"), "Microempresário e Empresa de Pequeno Porte (ME EPP)"); 
	  
        private final Byte id;
	private final String descricao;

	public String getDescricao() {
		return descricao;
	}
        
        public Byte getId(){
            return id;
        }

	private RegimeEspecialTributacao(Byte id, String descricao) {
            this.id = id;
            this.descricao = descricao;
	}
        
	/**
	 * Filled by the static block below; it is declared after the constants, so it is initialised
	 * before that block runs.
	 */
	private static final Map<Byte, RegimeEspecialTributacao> mapping = new HashMap<>();

	public static RegimeEspecialTributacao getRegime(Byte id) {
		RegimeEspecialTributacao regimeTrib = mapping.get(id);
		if (regimeTrib == null) {
			throw new RuntimeException("Regime inválido :" + id);
		}
		return regimeTrib;
	}

	/**
	 * Normalizes both sides with Utils.normalizarString and upper-cases them before comparing; the
	 * texts MICROEMPRESARIO (ME) and EMPRESA DE PEQUENO PORTE (EPP) also map to MEEPP, and input
	 * that Utils.isNullOrEmpty accepts returns null.
	 */
	public static RegimeEspecialTributacao getRegime(String descricao) {
		if(!Utils.isNullOrEmpty(descricao)){
			descricao = Utils.normalizarString(descricao).toUpperCase();
		} else {
			return null;
		}
		RegimeEspecialTributacao regimeTrib = null;
		for (Map.Entry<Byte, RegimeEspecialTributacao> entry : RegimeEspecialTributacao.mapping.entrySet()) {
			if(Utils.normalizarString(entry.getValue().getDescricao()).toUpperCase().equals(descricao)) {
				regimeTrib = entry.getValue();
			}
                        if(descricao.equals("MICROEMPRESARIO (ME)") || descricao.equals("EMPRESA DE PEQUENO PORTE (EPP)")){
                            regimeTrib = MEEPP;
                        }
                }
		if (regimeTrib == null) {
			throw new RuntimeException("Regime inválido :" + descricao);
		}
		return regimeTrib;
	}
 
	static {
		for (final RegimeEspecialTributacao regime : RegimeEspecialTributacao.values()) {
			mapping.put(regime.getId(), regime);
		}
	}
}
