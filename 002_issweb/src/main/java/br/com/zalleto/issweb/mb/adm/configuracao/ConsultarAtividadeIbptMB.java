/*
 * Backs a search dialog over LiAtividadeibpt records, filtered by the codigo and descricao fields.
 * listar builds or reuses a lazy data model, sets its row count from a count query with the same
 * filters and repositions the dialog. The model's load then fetches each page through the EJB
 * using the current filter fields. fecharJanela clears the filters and drops the model, so the
 * next listar starts fresh.
 */
package br.com.zalleto.issweb.mb.adm.configuracao;

import br.com.zalleto.issweb.business.cargatributaria.SessionBeanAtividadeIbptLocal;
import br.com.zalleto.issweb.persistence.LiAtividadeibpt;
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
public class ConsultarAtividadeIbptMB implements Serializable {

    private BaseEntityDataModel<LiAtividadeibpt> lazyModelAtividadeIbpt;
    
    private Integer codigo;
    private String descricao;
    
    @EJB(name = "SessionBeanAtividadeIbpt")
    SessionBeanAtividadeIbptLocal ejbAtividadeIbpt;
    
    public void listar(){
        setLazyModelAtividadeIbpt(recuperarListaAtividadeIbpt());
        // The row count must be set here, because load reads it to decide whether the requested
        // offset is still valid.
        lazyModelAtividadeIbpt.setRowCount(
                ejbAtividadeIbpt.queryLiAtividadeibptFindByLiAtividadeibptRowCount(1, getCodigo(), getDescricao()));
        // Repositions the dialog widget after its contents change.
        JsfUtil.executarJavascript("PF('dialogAtividadeIbpt').initPosition()");
    }

    public BaseEntityDataModel<LiAtividadeibpt> recuperarListaAtividadeIbpt() {

        // Created once and reused across searches until fecharJanela sets it to null.
        if (lazyModelAtividadeIbpt == null) {
            lazyModelAtividadeIbpt = new BaseEntityDataModel<LiAtividadeibpt>() {
                @Override
                public List<LiAtividadeibpt> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // When a new filter shrinks the result to or below the requested offset, paging
                    // restarts at the first row. For example, with 8 rows and first 20, rows load
                    // from 0.
                    if (lazyModelAtividadeIbpt.getRowCount() <= first) {
                        first = 0;
                    }
                    // The table's sortField, sortOrder and filters are not used; filtering comes
                    // only from codigo and descricao.
                    return ejbAtividadeIbpt.queryLiAtividadeibptFindByLiAtividadeibpt(1, getCodigo(), getDescricao(), first, pageSize);
                }
            };
        }
        return lazyModelAtividadeIbpt;
    }
    
    /**
     * Resetting the model as well as the filters means a reopened dialog does not show the
     * previous result.
     */
    public void fecharJanela(){
        setCodigo(null);
        setDescricao(null);
        setLazyModelAtividadeIbpt(null);
    }

    public BaseEntityDataModel<LiAtividadeibpt> getLazyModelAtividadeIbpt() {
        return lazyModelAtividadeIbpt;
    }

    public void setLazyModelAtividadeIbpt(BaseEntityDataModel<LiAtividadeibpt> lazyModelAtividadeIbpt) {
        this.lazyModelAtividadeIbpt = lazyModelAtividadeIbpt;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
    
    
}
