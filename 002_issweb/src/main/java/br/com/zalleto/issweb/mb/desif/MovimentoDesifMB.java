/*
 * Lists the contribuinte's movimentos of DESIF origin in a lazy, paged table, filtered by the
 * fields of the movimento filter object. init fills that object with the current year and the
 * NORMAL escritura type. listar builds the model once and sets its row count from the same filters
 * that load uses, so listar must run again after the filters change. The key of the selected row
 * is codMec, and the row is read back from the database through that key.
 */
package br.com.zalleto.issweb.mb.desif;

import br.com.zalleto.issweb.mb.adm.movimento.MovimentoEconomicoGeracaoGuia;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.TipoEscrituraMecEnum;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class MovimentoDesifMB extends MovimentoEconomicoGeracaoGuia {

    private BaseEntityDataModel<LiMovimentoeco> lazyModelMovimento;
    /**
     * Holds only the filter values (escritura type, year, month) bound to the view. mesMec is not
     * set in init, so it stays as the entity leaves it until the user chooses one.
     */
    private LiMovimentoeco movimento;

    @PostConstruct
    public void init() {
        movimento = new LiMovimentoeco();
        // Year taken from the default calendar of the JVM's time zone and locale.
        movimento.setAnoMec(GregorianCalendar.getInstance().get(GregorianCalendar.YEAR));
        movimento.setTipoescrituraMec(TipoEscrituraMecEnum.NORMAL.getDescricao());
    }

    public void listar() {
        recuperarListaMovimento();
        lazyModelMovimento.setRowCount(ejbMovimento.gueryLiMovimentoecoRowCount(1, getLoginMB().getUsuarioLogado().getContribuinteVO().getCadastro(), getLoginMB().getUsuarioLogado().getContribuinteVO().getModulo().getId(), getMovimento().getTipoescrituraMec(), getMovimento().getAnoMec(), getMovimento().getMesMec(), OrigemMovimentoEnum.DESIF.getValor()));
    }

    /**
     * The model is created on the first call, and every later call returns the same instance.
     */
    public BaseEntityDataModel<LiMovimentoeco> recuperarListaMovimento() {
        if (lazyModelMovimento == null) {
            lazyModelMovimento = new BaseEntityDataModel<LiMovimentoeco>() {

                @Override
                public Object getRowKey(LiMovimentoeco object) {
                    // codMec alone identifies a row, so selection only maps back correctly while
                    // codMec is unique among the listed rows.
                    return object.getLiMovimentoecoPK().getCodMec();
                }

                // The selected row comes back by that codMec, read whole from the database.
                @Override
                public LiMovimentoeco getRowData(String rowKey) {
                    return ejbMovimento.buscarEntidadePorCodigo(new LiMovimentoeco(1, Integer.valueOf(rowKey)));
                }

                /**
                 * Carrega a página de movimentos DESIF do contribuinte
                 * conforme os filtros informados em movimento.
                 */
                @Override
                public List<LiMovimentoeco> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // An offset at or past the row count goes back to the first page, for example after
                    // changing the year leaves fewer rows.
                    if (lazyModelMovimento.getRowCount() <= first) {
                        first = 0;
                    }
                    // The query takes key 1, cadastro, module id, the filter fields, the DESIF
                    // origin value, a null argument, the offset and the page size. sortField,
                    // sortOrder and the table filters are not used.
                    return ejbMovimento.queryLiMovimentoecoFindByLiMovimentoeco(1, getLoginMB().getUsuarioLogado().getContribuinteVO().getCadastro(), getLoginMB().getUsuarioLogado().getContribuinteVO().getModulo().getId(), getMovimento().getTipoescrituraMec(), getMovimento().getAnoMec(), getMovimento().getMesMec(), OrigemMovimentoEnum.DESIF.getValor(), null, first, pageSize);

                }
            };
        }
        return lazyModelMovimento;
    }

    public BaseEntityDataModel<LiMovimentoeco> getLazyModelMovimento() {
        return lazyModelMovimento;
    }

    public void setLazyModelMovimento(BaseEntityDataModel<LiMovimentoeco> lazyModelMovimento) {
        this.lazyModelMovimento = lazyModelMovimento;
    }

    public LiMovimentoeco getMovimento() {
        return movimento;
    }

    public void setMovimento(LiMovimentoeco movimento) {
        this.movimento = movimento;
    }

}
