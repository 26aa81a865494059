package br.com.zalleto.issweb.util.enums;

/**
 * Audience of a manual, stored in TIPO_MAN. Manuals of type GERAL ('ISS_GERAL') are listed with
 * every type.
 */
public enum TipoManual {

    GERAL("ISS_GERAL", "Geral"),
    AVULSO("ISS_AVULSO", "NFS-e Avulsa"),
    CONVENCIONAL("ISS_CONVENCIONAL", "NFS-e Convencional"),
    DESIF("ISS_DESIF", "DES-IF"),
    OUTROMUNICIPIO("ISS_OUTROMUNICIPIO", "Prestador de Outro Município");

    private final String valor;
    private final String descricao;

    TipoManual(String valor, String descricao) {
        this.valor = valor;
        this.descricao = descricao;
    }

    public String getValor() {
        return valor;
    }

    public String getDescricao() {
        return descricao;
    }
}
