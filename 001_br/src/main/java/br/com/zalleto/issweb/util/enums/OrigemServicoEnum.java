package br.com.zalleto.issweb.util.enums;

/**
 * Where a NFS-e service request comes from: the SOAP web service, a screen of the portal, or an
 * imported RPS file.
 */
public enum OrigemServicoEnum {

    WEB_SERVICE(1),
    TELA(2),
    IMPORTACAO_ARQUIVO(3);

    private final Integer valor;

    OrigemServicoEnum(Integer valor) {
        this.valor = valor;
    }

    public Integer getValor() {
        return valor;
    }
}
