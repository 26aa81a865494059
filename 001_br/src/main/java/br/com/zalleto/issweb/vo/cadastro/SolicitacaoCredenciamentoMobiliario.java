/*
 * Credential request variant that adds a list of LiUsuarioitens on top of the shared request data.
 */
package br.com.zalleto.issweb.vo.cadastro;

import br.com.zalleto.issweb.persistence.LiUsuarioitens;
import br.com.zalleto.issweb.util.enums.TipoCredenciamento;

import java.util.ArrayList;
import java.util.List;

public class SolicitacaoCredenciamentoMobiliario extends SolicitacaoCredenciamento {

    private List<LiUsuarioitens> listaVinculoUsuarioMobiliario;
    
    /**
     * The implicit no-argument superclass constructor runs first. The inherited setup method then
     * assigns the type and empty identification, address and contact.
     */
    public SolicitacaoCredenciamentoMobiliario(TipoCredenciamento tipoCredenciamento, String uf) {
        super.SolicitacaoCredenciamento(tipoCredenciamento, uf);
    }

    /**
     * Creates the list on first read, so callers can add to the returned list directly. After
     * setListaVinculoUsuarioMobiliario(null), the next read starts a new empty list.
     */
    public List<LiUsuarioitens> getListaVinculoUsuarioMobiliario() {
        if (listaVinculoUsuarioMobiliario == null) {
            listaVinculoUsuarioMobiliario = new ArrayList<>();
        }
        return listaVinculoUsuarioMobiliario;
    }

    public void setListaVinculoUsuarioMobiliario(List<LiUsuarioitens> listaVinculoUsuarioMobiliario) {
        this.listaVinculoUsuarioMobiliario = listaVinculoUsuarioMobiliario;
    }
}
