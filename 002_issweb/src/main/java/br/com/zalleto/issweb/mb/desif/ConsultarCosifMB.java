/*
 * Searches LiCosif accounts for a view-scoped screen in two ways. An autocomplete sends digit-only
 * input as the account and any other text as the description. A lazily paged table is filtered by
 * conta and descricao. listar must run before the table is shown: it creates the data model once
 * and sets its row count from a separate count query, and load uses that count to reset start rows
 * that fall out of range.
 */
package br.com.zalleto.issweb.mb.desif;

import br.com.zalleto.issweb.business.desif.SessionBeanCosifLocal;
import br.com.zalleto.issweb.persistence.LiCosif;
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
public class ConsultarCosifMB implements Serializable {

    @EJB(name = "SessionBeanCosif")
    SessionBeanCosifLocal sessionBeanCosif;

    private LiCosif liCosif;
    private BaseEntityDataModel<LiCosif> lazyModelCosif;
    private String conta;
    private String descricao;

    public List<LiCosif> buscarCosif(String query) {
        // Only input made wholly of digits, such as "7130", is sent as an account. Input like
        // "71a" goes to the description filter, and a null query throws.
        if (query.matches("^\\d+$")) {
            return sessionBeanCosif.queryLiCosifNaoTributaveis(1, query, "");
        } else {
            return sessionBeanCosif.queryLiCosifNaoTributaveis(1, "", query);
        }
    }

    public void listar() {
        lazyModelCosif = recuperarListaLiCosif();
        // The row count is recomputed on each listar with the current filters, so the paging
        // bounds follow the latest search.
        lazyModelCosif.setRowCount(sessionBeanCosif.gueryLiCosifRowCount(1, conta, descricao));
    }

    public BaseEntityDataModel<LiCosif> recuperarListaLiCosif() {
        // The anonymous model is created once per view and reused. Its load reads conta and
        // descricao at call time, so changing the filters needs no new model.
        if (lazyModelCosif == null) {
            lazyModelCosif = new BaseEntityDataModel<LiCosif>() {
                @Override
                public List<LiCosif> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // A start row at or beyond the count restarts paging at 0. For example, first 40
                    // with only 25 rows after narrowing the filter loads from row 0.
                    if (lazyModelCosif.getRowCount() <= first) {
                        first = 0;
                    }
                    // sortField, sortOrder and the table's filters map are ignored. Only the
                    // bean's own filters and the page window are used.
                    return sessionBeanCosif.queryLiCosifFindByLiCosif(1, conta, descricao, first, pageSize);
                }
            };
        }
        return lazyModelCosif;
    }

    public BaseEntityDataModel<LiCosif> getLazyModelCosif() {
        return lazyModelCosif;
    }

    public void setLazyModelCosif(BaseEntityDataModel<LiCosif> lazyModelCosif) {
        this.lazyModelCosif = lazyModelCosif;
    }

    public LiCosif getLiCosif() {
        return liCosif;
    }

    public void setLiCosif(LiCosif liCosif) {
        this.liCosif = liCosif;
    }

    public String getConta() {
        return conta;
    }

    public void setConta(String conta) {
        this.conta = conta;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

}
