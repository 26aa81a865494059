/*
 * Serves public general messages: carregarTela loads one message, and carregarListagem prepares a
 * paged list of the latest ones. Both act only on non-ajax requests, so paging and other ajax
 * calls on the page leave the loaded message and the stored row count as they are. The list
 * model's load method pages through the message session bean, using the row count set in
 * carregarListagem.
 */
package br.com.zalleto.issweb.mb.publico;

import br.com.zalleto.issweb.business.SessionBeanMensagens;
import br.com.zalleto.issweb.persistence.LiMensagemgeral;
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
public class MensagemPublicaMB implements Serializable {

    private LiMensagemgeral liMensagemgeral;
    private BaseEntityDataModel<LiMensagemgeral> lazyModelLiMensagemgeral;
    @EJB
    private SessionBeanMensagens ejbMensagens;

    public void carregarTela() {
        if (!JsfUtil.getContext().getPartialViewContext().isAjaxRequest()) {
            // getLiMensagemgeral creates an empty entity if none is set, so the lookup always gets
            // a non-null argument, and its result replaces that entity.
            setLiMensagemgeral(ejbMensagens.buscarEntidadePorCodigo(getLiMensagemgeral()));
        }
    }
    
    public void carregarListagem() {
        if (!JsfUtil.getContext().getPartialViewContext().isAjaxRequest()) {
            // The model must exist before its row count is set; the count is taken here on each
            // non-ajax request, and load never refreshes it.
            setLazyModelLiMensagemgeral(recuperarListaMensagemGeral());
            lazyModelLiMensagemgeral.setRowCount(ejbMensagens.queryLiMensagemgeralFindUltimasMsgsRowCount());
        }
    }
    
    private BaseEntityDataModel<LiMensagemgeral> recuperarListaMensagemGeral(){
        // The model is built only on the first call, so later non-ajax loads reuse it and only
        // update its count.
        if (lazyModelLiMensagemgeral == null) {
            lazyModelLiMensagemgeral = new BaseEntityDataModel<LiMensagemgeral>() {
                @Override
                public List<LiMensagemgeral> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // An offset at or past the count, e.g. count 3 and first 10, restarts at the first
                    // row.
                    if(lazyModelLiMensagemgeral.getRowCount() <= first){
                        first = 0;
                    }
                    return ejbMensagens.queryLiMensagemgeralFindUltimasMsgs(first, pageSize);
                }
            };
        }
        return lazyModelLiMensagemgeral;
    }

    public LiMensagemgeral getLiMensagemgeral() {
        if (liMensagemgeral == null) {
            liMensagemgeral = new LiMensagemgeral();
        }
        return liMensagemgeral;
    }

    public void setLiMensagemgeral(LiMensagemgeral liMensagemgeral) {
        this.liMensagemgeral = liMensagemgeral;
    }

    public BaseEntityDataModel<LiMensagemgeral> getLazyModelLiMensagemgeral() {
        return lazyModelLiMensagemgeral;
    }

    public void setLazyModelLiMensagemgeral(BaseEntityDataModel<LiMensagemgeral> lazyModelLiMensagemgeral) {
        this.lazyModelLiMensagemgeral = lazyModelLiMensagemgeral;
    }
}
