/*
 * Looks up LiTributadesif codes for a view-scoped screen in two ways. An autocomplete treats
 * digit-only input as a code and any other text as a description. A lazily paged table is filtered
 * by codigo and descricao. listar builds the model once through recuperarListaLiCosif and sets its
 * row count from a count query. The model's load then fetches each page, and getRowKey identifies
 * rows by codTde for selection.
 */
package br.com.zalleto.issweb.mb.desif;

import br.com.zalleto.issweb.business.desif.SessionBeanCodigosDesifLocal;
import br.com.zalleto.issweb.persistence.LiTributadesif;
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
public class ConsultarServicosTributacaoMB implements Serializable {

    @EJB(name = "SessionBeanCodigosDesif")
    SessionBeanCodigosDesifLocal sessionBeanCodigosDesif;

    private BaseEntityDataModel<LiTributadesif> lazyModelTributaDesif;
    private String codigo;
    private String descricao;

    public List<LiTributadesif> buscarCodTributacao(String query) {
        if (query.matches("^\\d+$")) {
            // Digit-only input such as "0401" goes as the code, and other text such as "juros"
            // goes as the description. Both calls pass 0 and 0 for the paging arguments, and a
            // null query throws.
            return sessionBeanCodigosDesif.queryLiTributadesifFindByLiTributadesif(1, query, "", 0, 0);
        } else {
            return sessionBeanCodigosDesif.queryLiTributadesifFindByLiTributadesif(1, "", query, 0, 0);
        }
    }

    public void listar() {
        lazyModelTributaDesif = recuperarListaLiCosif();
        // The count uses the same codigo and descricao as load, so the pager bounds match the rows
        // load can return.
        lazyModelTributaDesif.setRowCount(sessionBeanCodigosDesif.gueryLiTributadesifRowCount(1, codigo, descricao));
    }

    public BaseEntityDataModel<LiTributadesif> recuperarListaLiCosif() {
        if (lazyModelTributaDesif == null) {
            // Created once per view and reused. load reads codigo and descricao when it is called,
            // so a new search needs only listar.
            lazyModelTributaDesif = new BaseEntityDataModel<LiTributadesif>() {
                @Override
                public List<LiTributadesif> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // A start row at or beyond the count restarts paging at 0. For example, first 30
                    // with 8 remaining rows loads from row 0.
                    if (lazyModelTributaDesif.getRowCount() <= first) {
                        first = 0;
                    }
                    // Sorting and the table's filters map are ignored.
                    return sessionBeanCodigosDesif.queryLiTributadesifFindByLiTributadesif(1, codigo, descricao, first, pageSize);
                }

                @Override
                public Object getRowKey(LiTributadesif value) {
                    // Row keys come from codTde in the primary key, so two rows with the same
                    // codTde would share a key.
                    return value.getLiTributadesifPK().getCodTde();
                }

            };
        }
        return lazyModelTributaDesif;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public BaseEntityDataModel<LiTributadesif> getLazyModelTributaDesif() {
        return lazyModelTributaDesif;
    }

    public void setLazyModelTributaDesif(BaseEntityDataModel<LiTributadesif> lazyModelTributaDesif) {
        this.lazyModelTributaDesif = lazyModelTributaDesif;
    }
}
