/*
 * Backs a public search for GrContribuintes records by name or CPF/CNPJ. listar validates the two
 * criteria and then makes sure a lazy data model exists. On every page request, the model's load
 * method reads the current nome and cpfCnpj fields, refreshes the row count, and fetches one page
 * from the contribuintes session bean. The model is built once and keeps reading the fields, so
 * calling listar again after changing the criteria reuses the same model.
 */
package br.com.zalleto.issweb.mb.publico;

import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.persistence.GrContribuintes;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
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
public class ConsultarPrestadoresMB implements Serializable {

    private GrContribuintes contribuinte;
    private BaseEntityDataModel<GrContribuintes> lazyListContribuintes;
    private String nome;
    private String cpfCnpj;
    @EJB(name = "SessionBeanContribuintes")
    SessionBeanContribuintesLocal sessionBeanContribuintes;

    public void listar() {
        // At least one criterion is required: when both are null or empty, e.g. nome "" and
        // cpfCnpj null, the error is added and no query runs.
        if ((getNome() == null || "".equals(getNome())) && (getCpfCnpj() == null || "".equals(getCpfCnpj()))) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "consultarPrestadores.validacao.required", null);
            return;
        }
        // se o nome for vazio nao faz a checagem de quantidade de caracteres
        if (getNome() != null && !"".equals(getNome()) && getNome().length() < 3) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "consultarPrestadores.validacao.maxLength", null);
            return;
        }
        recuperarListaNF();
    }

    public BaseEntityDataModel<GrContribuintes> recuperarListaNF() {
        // The model is built only once per view, and later calls return the same instance, so the
        // grid keeps its model while the criteria fields change.
        if (lazyListContribuintes == null) {
            lazyListContribuintes = new BaseEntityDataModel<GrContribuintes>() {
                @Override
                public List<GrContribuintes> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // The count is queried again before each page with the current criteria, so
                    // the offset check below compares against the count for this search; the
                    // leading 1 is passed as is to both queries.
                    lazyListContribuintes.setRowCount(sessionBeanContribuintes.queryLiCadusuariosFindListaContribuintesRowCount(1, cpfCnpj, nome));
                    // If the offset reaches or passes the count, e.g. count 5 and first 20, paging restarts
                    // at 0.
                    if (lazyListContribuintes.getRowCount() <= first) {
                        first = 0;
                    }
                    return sessionBeanContribuintes.queryLiCadusuariosFindListaContribuintes(1, cpfCnpj, nome, first, pageSize);
                }
            };
        }
        return lazyListContribuintes;
    }

    public GrContribuintes getContribuinte() {
        // An empty entity is created on first access, so this getter never returns null.
        if (contribuinte == null) {
            contribuinte = new GrContribuintes();
        }
        return contribuinte;
    }

    public void setContribuinte(GrContribuintes contribuinte) {
        this.contribuinte = contribuinte;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    /**
     * Returns null until recuperarListaNF has run, e.g. before the first listar that passes
     * validation.
     */
    public BaseEntityDataModel<GrContribuintes> getLazyListContribuintes() {
        return lazyListContribuintes;
    }

    public void setLazyListContribuintes(BaseEntityDataModel<GrContribuintes> lazyListContribuintes) {
        this.lazyListContribuintes = lazyListContribuintes;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
