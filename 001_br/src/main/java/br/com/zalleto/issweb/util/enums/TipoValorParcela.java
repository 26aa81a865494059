/*
 * Installment value kinds keyed by one-letter codes N, S and C.
 */
package br.com.zalleto.issweb.util.enums;

public enum TipoValorParcela {

  NORMAL("N"), 
  VALOR_MINIMO("S"),
  COBRANCA_ACUMULADA("C");

  private final String id;

  TipoValorParcela(String id) {
    this.id = id;
  }

  public String getId() {
    return this.id;
  }

  /**
   * Null, an unknown code or a lowercase letter returns null.
   */
  public static TipoValorParcela get(String id) {
    if (id != null) {
      for (TipoValorParcela t : values()) {
        if (t.getId().equals(id)) {
          return t;
        }
      }
    }
    return null;
  }

}
