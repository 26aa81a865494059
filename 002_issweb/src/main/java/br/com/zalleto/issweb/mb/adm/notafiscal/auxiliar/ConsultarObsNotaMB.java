/*
 * A view-scoped bean behind a dialog that searches standard invoice texts by a free-text filter,
 * paged lazily. listar builds or reuses the data model, sets its row count from the EJB, and
 * recentres the dialog. Each page then loads through the same query. Both queries are scoped to
 * the logged contributor's module and cadastro, with a leading argument of 1. fecharJanela drops
 * the filter and the model so the next search starts fresh.
 */
package br.com.zalleto.issweb.mb.adm.notafiscal.auxiliar;

import br.com.zalleto.issweb.business.SessionBeanObsNotaLocal;
import br.com.zalleto.issweb.persistence.LiTextopadraonota;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class ConsultarObsNotaMB implements Serializable {

    /**
     * Null until the first listar and again after fecharJanela.
     */
    private BaseEntityDataModel<LiTextopadraonota> lazyModelObsNota;
    private String texto;

    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;

    @EJB(name = "SessionBeanObsNota")
    SessionBeanObsNotaLocal ejbObsNota;

    public void listar() {
        setLazyModelObsNota(recuperarListaObsNota());
        // The count and page queries take the same arguments (1, module, cadastro, texto). If one
        // changes without the other, the row count no longer matches the pages.
        lazyModelObsNota.setRowCount(ejbObsNota.queryLiTextopadraonotaFindByTextoRowCount(1, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), getTexto()));
        JsfUtil.executarJavascript("PF('dialogObsNota').initPosition()");
    }

    public BaseEntityDataModel<LiTextopadraonota> recuperarListaObsNota() {
        if (lazyModelObsNota == null) {
            // load reads getTexto and the logged user on every call, so a new texto takes effect
            // without rebuilding the model; sorting and column filters are not passed on.
            lazyModelObsNota = new BaseEntityDataModel<LiTextopadraonota>() {
                @Override
                public List<LiTextopadraonota> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // When a narrower texto leaves no more rows than the current offset, restart at
                    // the first page instead of requesting past the end. For example, with 3 rows
                    // at offset 10, load from 0.
                    if (lazyModelObsNota.getRowCount() <= first) {
                        first = 0;
                    }
                    return ejbObsNota.queryLiTextopadraonotaFindByTexto(1, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), getTexto(), first, pageSize);
                }
            };
        }

        return lazyModelObsNota;
    }

    public void fecharJanela() {
        // Clearing texto matters because load and the count both read it; a stale value would
        // silently narrow the next search.
        setTexto(null);
        setLazyModelObsNota(null);
    }

    public BaseEntityDataModel<LiTextopadraonota> getLazyModelObsNota() {
        return lazyModelObsNota;
    }

    public void setLazyModelObsNota(BaseEntityDataModel<LiTextopadraonota> lazyModelObsNota) {
        this.lazyModelObsNota = lazyModelObsNota;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

}
