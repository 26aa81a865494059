/*
 * Backs a public search dialog that lists mobiliario registrations by name and CNPJ/CPF within the
 * portal's company. listar makes sure the lazy model exists, sets its row count from the same
 * criteria that load uses, and then repositions the dialog through JavaScript.
 * apresentarPesquisaMobil clears the criteria and drops the model, so the next listar builds a
 * fresh one.
 */
package br.com.zalleto.issweb.mb.publico;

import br.com.zalleto.issweb.business.SessionBeanMobiliarioLocal;
import br.com.zalleto.issweb.persistence.GrCadEmpresa;
import br.com.zalleto.issweb.persistence.LiMobil;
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
public class ConsultarMobiliarioMB implements Serializable {

    private LiMobil liMobil;
    private BaseEntityDataModel<LiMobil> lazyModelMobil;
    private GrCadEmpresa empresa;
    private String tipoPessoa = "J";
    private String nome;
    private String cnpjCpf;
    @EJB(name = "SessionBeanMobiliario")
    SessionBeanMobiliarioLocal sessionBeanMobiliario;

    public void listar() {
        recuperarListaMobil();
        // The count and load read the same nome and cnpjCpf fields, so the count matches the pages
        // as long as the criteria do not change between calls.
        lazyModelMobil.setRowCount(sessionBeanMobiliario.queryLiMobilFindByNomeCnpjRowCount(getEmpresa().getCodEmp(), nome, cnpjCpf));
        JsfUtil.executarJavascript("PF('dialogMobil').initPosition()");
    }

    public void apresentarPesquisaMobil() {
        setNome("");
        setCnpjCpf("");
        // Setting the model to null makes recuperarListaMobil create a new one on its next call.
        setLazyModelMobil(null);
    }

    public BaseEntityDataModel<LiMobil> recuperarListaMobil() {
        if (lazyModelMobil == null) {
            lazyModelMobil = new BaseEntityDataModel<LiMobil>() {

                @Override
                public List<LiMobil> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // Same offset rule as the lot query: an offset at or beyond the current count
                    // restarts at row 0.
                    if (lazyModelMobil.getRowCount() <= first) {
                        first = 0;
                    }
                    // Sort order and filters are ignored. Each page is filtered only by company,
                    // name and CNPJ/CPF.
                    return sessionBeanMobiliario.queryLiMobilFindByNomeCnpj(getEmpresa().getCodEmp(), nome, cnpjCpf, first, pageSize);
                }
            };
        }
        return lazyModelMobil;
    }

    public BaseEntityDataModel<LiMobil> getLazyModelMobil() {
        return lazyModelMobil;
    }

    public void setLazyModelMobil(BaseEntityDataModel<LiMobil> lazyModelMobil) {
        this.lazyModelMobil = lazyModelMobil;
    }

    public LiMobil getLiMobil() {
        return liMobil;
    }

    public void setLiMobil(LiMobil liMobil) {
        this.liMobil = liMobil;
    }

    public GrCadEmpresa getEmpresa() {
        if (empresa == null) {
            // Reads PortalMB as a servlet-context attribute, so that attribute must already exist.
            // The company found there is cached for the rest of the view.
            empresa = ((PortalMB) JsfUtil.getServletContext().getAttribute("portalMB")).getEmpresa();
        }
        return empresa;
    }

    public String getCnpjCpf() {
        return cnpjCpf;
    }

    public void setCnpjCpf(String cnpjCpf) {
        this.cnpjCpf = cnpjCpf;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTipoPessoa() {
        return tipoPessoa;
    }

    public void setTipoPessoa(String tipoPessoa) {
        this.tipoPessoa = tipoPessoa;
    }
}
