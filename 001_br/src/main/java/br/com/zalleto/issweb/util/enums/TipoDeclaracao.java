/*
 * Declaration kinds keyed by integer code 1 to 4, with two instance checks and a lookup that
 * returns null for any other code.
 */
package br.com.zalleto.issweb.util.enums;

public enum TipoDeclaracao{
    NORMAL(1, "Geral"), 
    OPERADORA_PLANO_SAUDE(2, "Operadoras de Plano de Saúde"), 
    OPERADORA_LEASING(3, "Operadoras de Leasing"), 
    ADMINISTRADORA_CARTAO(4, "Administradoras de cartões de crédito e débito");

    private final int id;
    private final String descricao;

  TipoDeclaracao(int id, String descricao) {
    this.id = id;
    this.descricao = descricao;
  }

  public String getDescricao() {
    return descricao;
  }

  public int getId() {
    return id;
  }

  public boolean isDeclaracaoNormal(){
      // Codes are unique, so comparing ids gives the same result as this == NORMAL;
      // isAdministradorCartao works the same way.
      return NORMAL.getId() == id;
  }
  
  public boolean isAdministradorCartao(){
      return ADMINISTRADORA_CARTAO.getId() == id;
  }
  
  public static TipoDeclaracao get(int id) {
        for (TipoDeclaracao t : values()) {
            if (t.getId() == id) {
                return t;
            }
        }
        return null;
  }
}
