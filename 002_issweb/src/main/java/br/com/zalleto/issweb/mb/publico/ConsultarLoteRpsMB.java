/*
 * Backs a public page that finds an RPS lot by CPF/CNPJ, protocol key, year and lot number and
 * pages through the notes in it. listar validates the lot and stores it, makes sure the lazy model
 * exists and sets the model's row count. The model's load method then fetches each page of notes
 * for the stored lot. Business exceptions carrying a bundle key become warnings, and other
 * exceptions become error messages.
 */
package br.com.zalleto.issweb.mb.publico;

import br.com.zalleto.issweb.business.SessionBeanConsultarLoteRpsPublico;
import br.com.zalleto.issweb.persistence.LiLotenotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class ConsultarLoteRpsMB implements Serializable {

    private String cpfCnpj;
    private Integer ano;
    private String chaveProtocolo;
    private Integer nroLote;
    private BaseEntityDataModel<LiNotafiscal> baseModelLiNotafiscal;
    private LiNotafiscal liNotaFiscal;
    private LiLotenotafiscal liLotenotafiscal;

    @EJB
    private SessionBeanConsultarLoteRpsPublico ejbConsultarLoteRpsPublico;

    public void listar() {
        try {
            // Validation returns the matching lot or null. When it returns null, the model and its
            // row count are left as they were.
            setLiLotenotafiscal(ejbConsultarLoteRpsPublico.validarLoteRps(getCpfCnpj(), 1, getChaveProtocolo(), getAno(), getNroLote()));
            if (getLiLotenotafiscal() != null) {
                // Has to run before setRowCount, because the model does not exist until the first
                // successful search.
                recuperarAtividadesMunicipais();
                baseModelLiNotafiscal.setRowCount(ejbConsultarLoteRpsPublico.queryLiNotafiscalFindLoteRpsRowCount(getLiLotenotafiscal()));
            }
        } catch (ZalletoException e) {
            if (e.getResource_bundle_key() == null || e.getResource_bundle_key().equals("")) {
                JsfUtil.addErrorMessage(e);
            } else {
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), e.getResource_bundle_key(), null);
            }
        } catch (Exception e) {
            Logger.getLogger(ConsultarLoteRpsMB.class.getName()).log(Level.SEVERE, null, e);
            JsfUtil.addErrorMessage(e);
        }
    }

    /**
     * Creates the model once per view. load reads the lot from the field on every call, so later
     * searches reuse the same model with the new lot.
     */
    public BaseEntityDataModel<LiNotafiscal> recuperarAtividadesMunicipais() {
        if (baseModelLiNotafiscal == null) {
            baseModelLiNotafiscal = new BaseEntityDataModel<LiNotafiscal>() {

                @Override
                public List<LiNotafiscal> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // If the total dropped below the requested offset, paging restarts at the
                    // first row. For example, with 15 rows and first = 20, first becomes 0. When
                    // first equals the count, it is reset as well.
                    if (baseModelLiNotafiscal.getRowCount() <= first) {
                        first = 0;
                    }
                    // Sort order and filters are ignored, and rows come back in the query's own
                    // order.
                    return ejbConsultarLoteRpsPublico.queryLiNotafiscalFindLoteRps(getLiLotenotafiscal(), first, pageSize);
                }
            };
        }
        return baseModelLiNotafiscal;
    }

    /**
     * Clears the selected note when its dialog is closed.
     */
    public void fecharJanela() {
        liNotaFiscal = null;
    }

    /**
     * Formats with grouping and two decimals using the JVM default locale's symbols, and treats
     * null as zero. For example, 1234.5 becomes "1,234.50" with US symbols and "1.234,50" with
     * Brazilian symbols. A value that is not a number makes DecimalFormat throw
     * IllegalArgumentException.
     */
    public String formatarNumero(Object value) {
        if (value == null) {
            value = 0.0;
        }
        NumberFormat nf = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.getDefault()));
        return nf.format(value);
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getChaveProtocolo() {
        return chaveProtocolo;
    }

    public void setChaveProtocolo(String chaveProtocolo) {
        this.chaveProtocolo = chaveProtocolo;
    }

    public Integer getNroLote() {
        return nroLote;
    }

    public void setNroLote(Integer nroLote) {
        this.nroLote = nroLote;
    }

    public BaseEntityDataModel<LiNotafiscal> getBaseModelLiNotafiscal() {
        return baseModelLiNotafiscal;
    }

    public void setBaseModelLiNotafiscal(BaseEntityDataModel<LiNotafiscal> baseModelLiNotafiscal) {
        this.baseModelLiNotafiscal = baseModelLiNotafiscal;
    }

    public Integer getAno() {
        return ano;
    }

    public void setAno(Integer ano) {
        this.ano = ano;
    }

    public LiNotafiscal getLiNotaFiscal() {
        return liNotaFiscal;
    }

    public void setLiNotaFiscal(LiNotafiscal liNotaFiscal) {
        this.liNotaFiscal = liNotaFiscal;
    }

    public LiLotenotafiscal getLiLotenotafiscal() {
        return liLotenotafiscal;
    }

    public void setLiLotenotafiscal(LiLotenotafiscal liLotenotafiscal) {
        this.liLotenotafiscal = liLotenotafiscal;
    }
}
