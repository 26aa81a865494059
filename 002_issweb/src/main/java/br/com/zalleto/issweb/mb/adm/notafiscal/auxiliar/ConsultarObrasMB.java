/*
 * A view-scoped bean behind a works search dialog, backed by a lazily paged PrimeFaces data model.
 * listar creates or reuses the model, copies codObra into the search entity's key, takes the row
 * count from the EJB, and recentres the dialog. The model's load method reads the same search
 * entity on every page request, so filter changes apply without rebuilding the model. fecharJanela
 * clears the filter, the code and the model, so the next search starts fresh.
 */
package br.com.zalleto.issweb.mb.adm.notafiscal.auxiliar;

import br.com.zalleto.issweb.business.SessionBeanObras;
import br.com.zalleto.issweb.persistence.GrObras;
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
public class ConsultarObrasMB implements Serializable {

    private BaseEntityDataModel<GrObras> lazyModelObras;
    private GrObras grObras;
    private Integer codObra;

    @EJB
    private SessionBeanObras sessionBeanObras;

    public String apresentarFormConsulta() {
        return "formPesquisarObras";
    }

    public void listar() {
        setLazyModelObras(recuperarListaObras());
        // A null codObra is sent to the query as 0.
        getGrObras().getGrObrasPK().setCodObr(getCodObra() != null ? getCodObra() : 0);
        // The row count must be set before paging, because load compares the requested offset
        // against it.
        lazyModelObras.setRowCount(sessionBeanObras.queryGrObrasFindByObrasRowCount(getGrObras()));
        JsfUtil.executarJavascript("PF('dialogObras').initPosition()");
    }

    public BaseEntityDataModel<GrObras> recuperarListaObras() {
        if (lazyModelObras == null) {
            // The anonymous model ignores sortField, sortOrder and filters; only the offset and
            // page size reach the EJB.
            lazyModelObras = new BaseEntityDataModel<GrObras>() {
                @Override
                public List<GrObras> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // If a new search has no more rows than the current offset, start again at the
                    // first page. For example, with 5 rows at offset 20, load from 0.
                    if (lazyModelObras.getRowCount() <= first) {
                        first = 0;
                    }
                    return sessionBeanObras.queryGrObrasFindByObras(getGrObras(), first, pageSize);
                }
            };
        }

        return lazyModelObras;
    }

    public void fecharJanela() {
        // Nulling the entity makes getGrObras rebuild a default with company code 1 on the next
        // access.
        setGrObras(null);
        setCodObra(null);
        setLazyModelObras(null);
    }

    public GrObras getGrObras() {
        // A new search entity is created on demand with codEmpObr fixed at 1, so every search
        // carries that company code.
        if (grObras == null) {
            grObras = new GrObras();
            grObras.getGrObrasPK().setCodEmpObr(1);
        }
        return grObras;
    }

    public void setGrObras(GrObras grObras) {
        this.grObras = grObras;
    }

    public BaseEntityDataModel<GrObras> getLazyModelObras() {
        return lazyModelObras;
    }

    public void setLazyModelObras(BaseEntityDataModel<GrObras> lazyModelObras) {
        this.lazyModelObras = lazyModelObras;
    }

    public Integer getCodObra() {
        return codObra;
    }

    public void setCodObra(Integer codObra) {
        this.codObra = codObra;
    }

}
