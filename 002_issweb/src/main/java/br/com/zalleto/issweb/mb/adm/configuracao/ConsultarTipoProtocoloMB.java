/*
 * Backs a dialog that searches protocol types by description in a lazily paged table. listar
 * builds or reuses the model, sets its row count for the description filter, then runs a client
 * script to reposition the dialog. load fetches pages with the same filter. fecharJanela clears
 * both the filter and the model, so the next listar starts with a new model.
 */
package br.com.zalleto.issweb.mb.adm.configuracao;

import br.com.zalleto.issweb.business.protocolo.SessionBeanTipoProtocoloLocal;
import br.com.zalleto.issweb.persistence.SeTipoprot;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class ConsultarTipoProtocoloMB implements Serializable{
    
    private BaseEntityDataModel<SeTipoprot> lazyModelTipoProtocolo;
    private String descricao;
    @EJB(name="SessionBeanTipoProtocolo")
    SessionBeanTipoProtocoloLocal ejbTipoProtocolo;
    
    public void listar(){
         // Assigning the model before setting its row count means the first call, or the first
         // call after fecharJanela, has an object to set the count on.
         this.setLazyModelTipoProtocolo(recuperarListaObsNota());
        lazyModelTipoProtocolo.setRowCount(ejbTipoProtocolo.querySeTipoprotFindByTipoProtocoloRowCount(getDescricao()));
        // Calls initPosition on the 'dialogTipoProtocolo' client widget so its position is
        // recomputed for the new contents.
        JsfUtil.executarJavascript("PF('dialogTipoProtocolo').initPosition()");
    }
    
    public BaseEntityDataModel<SeTipoprot> recuperarListaObsNota() {
        if (lazyModelTipoProtocolo == null) {
            lazyModelTipoProtocolo = new BaseEntityDataModel<SeTipoprot>() {
                @Override
                public List<SeTipoprot> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // Restarts at the first page when a new description leaves no more rows than the
                    // current offset.
                    if (lazyModelTipoProtocolo.getRowCount() <= first) {
                        first = 0;
                    }
                    return ejbTipoProtocolo.querySeTipoprotFindByTipoProtocolo(getDescricao(), first, pageSize);
                }
            };
        }
        return lazyModelTipoProtocolo;
    }
    
    /**
     * With the model cleared, getLazyModelTipoProtocolo returns null until listar runs again.
     */
    public void fecharJanela(){
        setDescricao(null);
        setLazyModelTipoProtocolo(null);
    }

    public BaseEntityDataModel<SeTipoprot> getLazyModelTipoProtocolo() {
        return lazyModelTipoProtocolo;
    }

    public void setLazyModelTipoProtocolo(BaseEntityDataModel<SeTipoprot> lazyModelTipoProtocolo) {
        this.lazyModelTipoProtocolo = lazyModelTipoProtocolo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
    
}
