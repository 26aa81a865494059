package br.com.zalleto.issweb.util.enums;

/**
 * The web service operations whose request XML can be validated or imported from a file. The
 * value is the operation name of IssWebWS.
 */
public enum ServicosWSEnum {

    RECEPCIONAR_LOTE_RPS_SINCRONO("recepcionarLoteRpsSincrono", "Recepcionar Lote RPS Síncrono"),
    GERAR_NFSE("gerarNfse", "Gerar NFS-e"),
    SUBSTITUIR_NFSE("substituirNfse", "Substituir NFS-e"),
    CANCELAR_NFSE("cancelarNfse", "Cancelar NFS-e");

    private final String valor;
    private final String descricao;

    ServicosWSEnum(String valor, String descricao) {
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
