/*
 * Pages LiTributamunic records for a view-scoped screen, filtered by DESIF code, municipal code
 * and description for the current year. listar sets exercicio from the calendar, creates the lazy
 * model on first use and sets its row count from a count query with the same filters. The model's
 * load then fetches each page with those filters and that year. The table must not be loaded
 * before listar, since the row count and exercicio are only set there.
 */
package br.com.zalleto.issweb.mb.desif;

import br.com.zalleto.issweb.business.desif.SessionBeanCodigosDesifLocal;
import br.com.zalleto.issweb.persistence.LiTributamunic;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class ConsultarServicosMunicipaisMB implements Serializable {

    @EJB(name = "SessionBeanCodigosDesif")
    SessionBeanCodigosDesifLocal sessionBeanCodigosDesif;

    private BaseEntityDataModel<LiTributamunic> lazyModelTributamunic;

    private String codigoDesif;
    private String codigoMunicipal;
    private String descricao;
    /**
     * Set only by listar, so it stays 0 until the first listar call.
     */
    private int exercicio;

    public void listar() {
        // The year comes from the server's default time zone at each listar, so a search repeated
        // after the turn of the year uses the new year.
        exercicio = Calendar.getInstance().get(Calendar.YEAR);
        lazyModelTributamunic = recuperarListaLiTributamunic();
        lazyModelTributamunic.setRowCount(sessionBeanCodigosDesif.gueryLiTributamunicRowCount(1, exercicio, codigoDesif, codigoMunicipal, descricao));
    }

    public BaseEntityDataModel<LiTributamunic> recuperarListaLiTributamunic() {
        // Built once per view. load reads the filter fields and exercicio at call time, so the
        // same model serves every later search.
        if (lazyModelTributamunic == null) {
            lazyModelTributamunic = new BaseEntityDataModel<LiTributamunic>() {
                @Override
                public List<LiTributamunic> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // A start row at or beyond the count restarts paging at 0. For example, a table on
                    // first 50 after a filter leaves 12 rows reloads from row 0.
                    if (lazyModelTributamunic.getRowCount() <= first) {
                        first = 0;
                    }
                    // Sorting and the table's filters map are ignored. Only the bean's fields and
                    // the page window reach the query.
                    return sessionBeanCodigosDesif.queryLiTributamunicFindByLiTributamunic(1, exercicio, codigoDesif, codigoMunicipal, descricao, first, pageSize);
                }
            };
        }
        return lazyModelTributamunic;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public BaseEntityDataModel<LiTributamunic> getLazyModelTributamunic() {
        return lazyModelTributamunic;
    }

    public void setLazyModelTributamunic(BaseEntityDataModel<LiTributamunic> lazyModelTributamunic) {
        this.lazyModelTributamunic = lazyModelTributamunic;
    }

    public String getCodigoDesif() {
        return codigoDesif;
    }

    public void setCodigoDesif(String codigoDesif) {
        this.codigoDesif = codigoDesif;
    }

    public String getCodigoMunicipal() {
        return codigoMunicipal;
    }

    public void setCodigoMunicipal(String codigoMunicipal) {
        this.codigoMunicipal = codigoMunicipal;
    }

}
