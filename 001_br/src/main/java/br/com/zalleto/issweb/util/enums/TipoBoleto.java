package br.com.zalleto.issweb.util.enums;

/**
 * PADRAO is the slip of one parcel of a debt; PARCELAS_AGRUPADAS the slip of an accumulated
 * charge (lançamento) grouping several parcels. The id goes into the nosso número.
 */
public enum TipoBoleto {

    PADRAO(1),
    PARCELAS_AGRUPADAS(2);

    private final int id;

    TipoBoleto(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
