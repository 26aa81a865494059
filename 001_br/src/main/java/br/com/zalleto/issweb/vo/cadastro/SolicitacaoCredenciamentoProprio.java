/*
 * Credential request variant that carries a list of LiCnae and a list of LiAtivdesdo beside the
 * shared request data. Each list is created lazily by its getter and then reused, so entries added
 * through a getter stay in this request.
 */
package br.com.zalleto.issweb.vo.cadastro;

import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiCnae;
import br.com.zalleto.issweb.util.enums.TipoCredenciamento;

import java.util.ArrayList;
import java.util.List;

public class SolicitacaoCredenciamentoProprio extends SolicitacaoCredenciamento {

    /**
     * Protected, so subclasses can read these fields directly. Direct access bypasses the lazy
     * creation in the getters and may find null.
     */
    protected List<LiCnae> listaAtividadesCnae;
    protected List<LiAtivdesdo> listaAtividadeMunicipal;

    /**
     * Uses the same two-step setup as the other variants: the implicit superclass constructor,
     * then the inherited setup method with the type and uf.
     */
    public SolicitacaoCredenciamentoProprio(TipoCredenciamento tipoCredenciamento, String uf) {
        super.SolicitacaoCredenciamento(tipoCredenciamento, uf);
    }
    
    /**
     * Returns the same list instance on every call once it exists. A list passed to the setter is
     * kept by reference, not copied.
     */
    public List<LiCnae> getListaAtividadesCnae() {
        if (listaAtividadesCnae == null) {
            listaAtividadesCnae = new ArrayList<>();
        }
        return listaAtividadesCnae;
    }

    public void setListaAtividadesCnae(List<LiCnae> listaAtividadesCnae) {
        this.listaAtividadesCnae = listaAtividadesCnae;
    }

    public List<LiAtivdesdo> getListaAtividadeMunicipal() {
        if (listaAtividadeMunicipal == null) {
            listaAtividadeMunicipal = new ArrayList<>();
        }
        return listaAtividadeMunicipal;
    }

    public void setListaAtividadeMunicipal(List<LiAtivdesdo> listaAtividadeMunicipal) {
        this.listaAtividadeMunicipal = listaAtividadeMunicipal;
    }

}
