/*
 * Defines the placeholders that can appear in NFS-e email templates, each in two spellings: valor,
 * with the guillemets written as HTML entities, and rotulo, with the literal « and » characters.
 * Every constant also carries a short field label and a one-letter group that gathers placeholders
 * by the prefix of their name. Callers can list placeholders by group with getVariantesPorGrupo or
 * look one up by label with get.
 */
package br.com.zalleto.issweb.util.enums;

import java.util.ArrayList;
import java.util.List;

public enum VarianteEmailNfse {

    /**
     * Group E holds the five PREFEITURA_ placeholders. The descricao labels repeat across groups,
     * for example NOME and CNPJ each appear in E, P, T and U, which affects get.
     */
    PREFEITURA_NOME("NOME",                 "&laquo;PREFEITURA_NOME&raquo;",                        "«PREFEITURA_NOME»", "E"),
    PREFEITURA_CNPJ("CNPJ",                 "&laquo;PREFEITURA_CNPJ&raquo;",                        "«PREFEITURA_CNPJ»", "E"),
    PREFEITURA_FONE("FONE",                 "&laquo;PREFEITURA_FONE&raquo;",                        "«PREFEITURA_FONE»", "E"),
    PREFEITURA_BRASAO("BRASÃO",             "&laquo;PREFEITURA_BRASAO&raquo;",                      "«PREFEITURA_BRASAO»", "E"),
    PREFEITURA_MUNICIPIO("MUNICÍPIO",       "&laquo;PREFEITURA_MUNICIPIO&raquo;",                   "«PREFEITURA_MUNICIPIO»", "E"),
    
    /**
     * Group N holds the six NFSE_ placeholders, followed by three P, two T and four U entries,
     * twenty constants in all.
     */
    NFSE_NUMERO("NÚMERO",                   "&laquo;NFSE_NUMERO&raquo;",                            "«NFSE_NUMERO»", "N"),
    NFSE_DATA(  "DATA",                     "&laquo;NFSE_DATA&raquo;",                              "«NFSE_DATA»", "N"),
    NFSE_HORA(  "HORA",                     "&laquo;NFSE_HORA&raquo;",                              "«NFSE_HORA»", "N"),
    NFSE_CODIGO_AUTENTICIDADE("CÓDIGO AUTENTICIDADE",  "&laquo;NFSE_CODIGO_AUTENTICIDADE&raquo;",   "«NFSE_CODIGO_AUTENTICIDADE»", "N"),
    NFSE_LINK_PDF("NFS-e LINK PDF",         "&laquo;NFSE_LINK_PDF&raquo;",                          "«NFSE_LINK_PDF»", "N"),
    NFSE_LINK_CONSULTAR_AUTENTICIDADE("LINK CONSULTAR AUTENTICIDADE NFS-e", "&laquo;NFSE_LINK_CONSULTAR_AUTENTICIDADE&raquo;",   "«NFSE_LINK_CONSULTAR_AUTENTICIDADE»", "N"),
    PRESTADOR_NOME("NOME",                  "&laquo;PRESTADOR_NOME&raquo;",                         "«PRESTADOR_NOME»", "P"),
    PRESTADOR_CNPJ("CNPJ",                  "&laquo;PRESTADOR_CNPJ&raquo;",                         "«PRESTADOR_CNPJ»", "P"),
    PRESTADOR_FRASE_SEGURANCA("FRASE SEGURANÇA", "&laquo;PRESTADOR_FRASE_SEGURANCA&raquo;",        "«PRESTADOR_FRASE_SEGURANCA»", "P"),

    TOMADOR_NOME("NOME",                    "&laquo;TOMADOR_NOME&raquo;",                           "«TOMADOR_NOME»", "T"),
    TOMADOR_CNPJ("CNPJ",                    "&laquo;TOMADOR_CNPJ&raquo;",                           "«TOMADOR_CNPJ»", "T"),

    USUARIO_NOME("NOME",                   "&laquo;USUARIO_NOME&raquo;",                            "«USUARIO_NOME»", "U"),
    USUARIO_CPFCNPJ("CNPJ",                "&laquo;USUARIO_CPFCNPJ&raquo;",                         "«USUARIO_CPFCNPJ»", "U"),
    USUARIO_SENHA("SENHA",                 "&laquo;USUARIO_SENHA&raquo;",                           "«USUARIO_SENHA»", "U"),
    USUARIO_LINK_LOGIN("LINK LOGIN",       "&laquo;USUARIO_LINK_LOGIN&raquo;",                      "«USUARIO_LINK_LOGIN»", "U");
    
    
    private final String descricao; // Descrição do campo. Ex: CNPJ
    private final String valor;     // Marcador com entidades HTML. Ex: &laquo;PRESTADOR_CNPJ&raquo;
    private final String rotulo;    // Marcador com os caracteres reais. Ex: «PRESTADOR_CNPJ»
    private final String grupo;     // Usado para agrupar as variantes. Ex: P, N, T

    private VarianteEmailNfse(String descricao, String valor, String rotulo, String grupo) {
        this.descricao = descricao;
        this.valor = valor;
        this.rotulo = rotulo;
        this.grupo = grupo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getValor() {
        return valor;
    }

    public String getRotulo() {
        return rotulo;
    }

    public String getGrupo() {
        return this.grupo;
    }
    
    /**
     * Matches on descricao, not on valor or rotulo, and returns the first match in declaration
     * order. Because labels repeat, get("NOME") always yields PREFEITURA_NOME and get("CNPJ")
     * yields PREFEITURA_CNPJ. Unknown labels and null give null.
     */
    public static VarianteEmailNfse get(String id) {
        for (VarianteEmailNfse t : values()) {
            if (t.getDescricao().equals(id)) {
                return t;
            }
        }
        return null;
    }
    
    /**
     * Builds a new list on every call, keeping declaration order. getVariantesPorGrupo("U")
     * returns the four USUARIO_ constants, and an unknown or null group returns an empty list
     * rather than null.
     */
    public static List<VarianteEmailNfse> getVariantesPorGrupo(String grupo){
        List<VarianteEmailNfse> variantes = new ArrayList<>();
        for(VarianteEmailNfse variante : values()){
            if(variante.getGrupo().equals(grupo)){
                variantes.add(variante);
            }
        }
        return variantes;
    }

}
