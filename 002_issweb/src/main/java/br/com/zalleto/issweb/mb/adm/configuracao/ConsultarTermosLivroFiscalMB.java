/*
 * Backs a page that lists book terms for one fiscal year in a lazily paged table and opens one of
 * them for change. On creation, listar builds the model and sets its row count for the current
 * year. load then pages through records of that same year. alterar puts the selected row's year
 * into the flash scope for the next page and returns the outcome it was given.
 */
package br.com.zalleto.issweb.mb.adm.configuracao;

import br.com.zalleto.issweb.business.termoslivro.SessionBeanTermosLivroFiscalLocal;
import br.com.zalleto.issweb.persistence.LiTermoslivroiss;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class ConsultarTermosLivroFiscalMB implements Serializable{
    
    @EJB (name = "SessionBeanTermosLivroFiscal")
    SessionBeanTermosLivroFiscalLocal ejbTermosLivro;
    /**
     * Built once by recuperarListaInformativo. Later calls to listar only refresh its row count.
     */
    private BaseEntityDataModel<LiTermoslivroiss> lazyModelTermosLivro;
    /**
     * Year filter. getExercicio reads null as 0, so the count and page queries receive 0 until a
     * year is set.
     */
    private Integer exercicio;
    private LiTermoslivroiss liTermoslivroissSelecionado;
    
    @PostConstruct
    public void init(){
        listar();        
    }

    /**
     * A row must be selected before this runs, because the year comes from the selected row's key.
     * A flash attribute lasts into the next request, so the returned page can read it.
     */
    public String alterar(String pagina){
        JsfUtil.setFlashAttribute("exercicio", liTermoslivroissSelecionado.getLiLivrotermosPK().getExercicioTli());
        return pagina;
    }
    
    public BaseEntityDataModel<LiTermoslivroiss> getLazyModelTermosLivro() {
        return lazyModelTermosLivro;
    }

    public void setLazyModelTermosLivro(BaseEntityDataModel<LiTermoslivroiss> lazyModelTermosLivro) {
        this.lazyModelTermosLivro = lazyModelTermosLivro;
    }

    public Integer getExercicio() {
        if(exercicio==null){
            return 0;
        }
        return exercicio;
    }

    public void setExercicio(Integer exercicio) {
        this.exercicio = exercicio;
    }
    
    /**
     * The model is created before its row count is set, so the first call from init has an object
     * to work on. Call this again after the year changes, so load's offset check uses the new
     * count.
     */
    public void listar(){
        recuperarListaInformativo();
        lazyModelTermosLivro.setRowCount(ejbTermosLivro.buscarLiTermoslivroissPorReferenciaCount(getExercicio()));
    }
    
    public BaseEntityDataModel<LiTermoslivroiss> recuperarListaInformativo() {
        if (lazyModelTermosLivro == null) {
            lazyModelTermosLivro = new BaseEntityDataModel<LiTermoslivroiss>() {
                @Override
                public List<LiTermoslivroiss> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // Restarts at the first page when the offset lies at or past the row count, for
                    // example after the year changes.
                    if (lazyModelTermosLivro.getRowCount() <= first) {
                        first = 0;
                    }
                    return ejbTermosLivro.buscarLiTermoslivroissPorExercicio(getExercicio(), first, pageSize);
                }
            };
        }
        return lazyModelTermosLivro;
    }
    
     public LiTermoslivroiss getLiTermoslivroissSelecionado() {
        return liTermoslivroissSelecionado;
    }

    public void setLiTermoslivroissSelecionado(LiTermoslivroiss liTermoslivroissSelecionado) {
        this.liTermoslivroissSelecionado = liTermoslivroissSelecionado;
    }
    
}
