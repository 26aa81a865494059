/*
 * Backs a view-scoped JSF search over municipal activity rates. The form fields are turned into a
 * FiltrosConsulta. A lazily created paged data model then asks the session bean for the total
 * count and for each page, using those filters. listar and listarAtivadadesMobil rebuild the
 * filters before refreshing the model's row count, and init both seeds the exercise and
 * competence-date filters and serves as the reset step. fecharJanelaAtividades clears the inputs
 * and drops the model so that it is built again. Two export hooks style the spreadsheet header and
 * lay out the PDF page.
 */
package br.com.zalleto.issweb.mb.publico;

import br.com.zalleto.issweb.business.SessionBeanAtividadeDesdobro;
import br.com.zalleto.issweb.persistence.LiValoratividade;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.issweb.vo.consulta.FiltroEnum;
import br.com.zalleto.issweb.vo.consulta.FiltrosConsulta;
import br.com.zalleto.issweb.vo.consulta.FiltrosMap;
import br.com.zalleto.util.Utils;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.primefaces.component.export.PDFOptions;
import org.primefaces.model.SortOrder;

/**
 * Managed Bean para consulta de atividades municipais.
 */
@ManagedBean
@ViewScoped
public class ConsultarAliquotasMB implements Serializable {

    /**
     * Created on the first recuperarAtividadesMunicipais call and set back to null by
     * fecharJanelaAtividades, so the next search builds a new one.
     */
    private BaseEntityDataModel<LiValoratividade> lazyModelAtividadesMun;

    private String grupo;
    private String codLei;
    /**
     * Law codes passed as one filter; whenever codLei is filled, atualizarFiltros overwrites this
     * with a one-element list holding it.
     */
    private List<String> atividadesCodLei;
    private String desdobro;
    private String descAtivAtd;
    /**
     * Filled lazily by getExercicio when null, so it is never null once read through the getter.
     */
    private Integer exercicio;
    private Date dataNfs;
    /**
     * Passed to both the count and the page query; when false, listar clears the CNAE code and
     * description before filtering.
     */
    private boolean buscarCnae;
    private String codigoCnae;
    private String descricaoCnae;
    /**
     * Replaced on every init call; the lazy model's load reads this field when it runs, so it
     * always queries with the latest filter set.
     */
    private FiltrosConsulta filtrosConsulta;
    @EJB
    SessionBeanAtividadeDesdobro ejbAtividadeDesdobro;
    private PDFOptions pdfOptions;

    @PostConstruct
    public void init() {
        filtrosConsulta = new FiltrosConsulta(new FiltrosMap());
        // Because getExercicio caches its value, the exercise filter keeps the first computed year
        // until exercicio is set back to null; the competence filter falls back to the current
        // moment when dataNfs is null.
        filtrosConsulta.getFiltrosMap()
                .adicionarFiltro(FiltroEnum.ATIVIDADE_EXERCICIO, getExercicio())
                .adicionarFiltro(FiltroEnum.NOTA_COMPETENCIA,
                        getDataNfs() != null ? getDataNfs() : new Date());

        pdfOptions = new PDFOptions();

    }

    /**
     * Starts from a fresh filter set via init, so values from an earlier search never linger; each
     * filled field then adds one filter.
     */
    private void atualizarFiltros() {
        init();

        if (!Utils.isNullOrEmpty(getGrupo())) {
            filtrosConsulta.getFiltrosMap()
                    .adicionarFiltro(FiltroEnum.ATIVIDADE_COD_ATV, getGrupo());
        }

        if (!Utils.isNullOrEmpty(getDesdobro())) {
            filtrosConsulta.getFiltrosMap()
                    .adicionarFiltro(FiltroEnum.ATIVIDADE_COD_ATD, getDesdobro());
        }

        if (!Utils.isNullOrEmpty(getDescAtivAtd())) {
            filtrosConsulta.getFiltrosMap()
                    .adicionarFiltro(FiltroEnum.ATIVIDADE_DESCRICAO, getDescAtivAtd());
        }

        if (!Utils.isNullOrEmpty(atividadesCodLei)) {
            filtrosConsulta.getFiltrosMap()
                    .adicionarFiltro(FiltroEnum.ATIVIDADE_CODIGOLEI, getAtividadesCodLei());
        }

        // A filled codLei replaces whatever list was added just above and is passed again under
        // the same filter key; it also leaves atividadesCodLei non-empty for later calls.
        if (!Utils.isNullOrEmpty(codLei)) {
            setAtividadesCodLei(new ArrayList<String>(1));
            getAtividadesCodLei().add(getCodLei());
            filtrosConsulta.getFiltrosMap()
                    .adicionarFiltro(FiltroEnum.ATIVIDADE_CODIGOLEI, getAtividadesCodLei());
        }
        
        if (!Utils.isNullOrEmpty(getCodigoCnae())) {
            filtrosConsulta.getFiltrosMap().adicionarFiltro(FiltroEnum.CODIGO_CNAE, getCodigoCnae());
        }
        
        if (!Utils.isNullOrEmpty(getDescricaoCnae())) {
            filtrosConsulta.getFiltrosMap().adicionarFiltro(FiltroEnum.DESCRICAO_CNAE, getDescricaoCnae());
        }
    }

    /**
     * Clears the law-code list first, so only codLei can supply a law filter here, unlike
     * listarAtivadadesMobil, which relies on a list set beforehand.
     */
    public void listar() {
        setAtividadesCodLei(null);
        if (!isBuscarCnae()) {
            setCodigoCnae(null);
            setDescricaoCnae(null);
        }
        atualizarFiltros();
        recuperarAtividadesMunicipais();
        // Sets the row count right away so the table knows its size before its first load; load
        // recomputes it on every page request anyway.
        lazyModelAtividadesMun.setRowCount(ejbAtividadeDesdobro.getAtividadeDesdobroCount(filtrosConsulta, buscarCnae));
    }

    /**
     * Does nothing when no law codes were set, leaving the current model and filters untouched.
     */
    public void listarAtivadadesMobil() {
        if (getAtividadesCodLei() != null && !getAtividadesCodLei().isEmpty()) {
            atualizarFiltros();
            recuperarAtividadesMunicipais();
            lazyModelAtividadesMun.setRowCount(ejbAtividadeDesdobro.getAtividadeDesdobroCount(filtrosConsulta, buscarCnae));
        }
    }

    public BaseEntityDataModel<LiValoratividade> recuperarAtividadesMunicipais() {

        if (lazyModelAtividadesMun == null) {
            lazyModelAtividadesMun = new BaseEntityDataModel<LiValoratividade>() {

                @Override
                public List<LiValoratividade> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // The count is recomputed on each page request so paging follows the current
                    // filters even if the data changed.
                    lazyModelAtividadesMun.setRowCount(ejbAtividadeDesdobro.getAtividadeDesdobroCount(filtrosConsulta, buscarCnae));

                    // An offset past the end restarts at the first page: with 5 matching rows and
                    // the table still at offset 20, first becomes 0.
                    if (lazyModelAtividadesMun.getRowCount() <= first) {
                        first = 0;
                    }

                    filtrosConsulta.setFirstResult(first);
                    filtrosConsulta.setMaxResults(pageSize);

                    return ejbAtividadeDesdobro.getAtividadeDesdobro(filtrosConsulta, buscarCnae);
                }
            };
        }
        return this.lazyModelAtividadesMun;
    }

    /**
     * Resetting exercicio makes the next getExercicio recompute the year; the CNAE fields and the
     * law-code list are left as they are.
     */
    public void fecharJanelaAtividades() {
        this.setCodLei(null);
        this.setDataNfs(null);
        this.setDescAtivAtd(null);
        this.setDesdobro(null);
        this.setExercicio(null);
        this.setGrupo(null);
        this.setLazyModelAtividadesMun(null);
    }

    /**
     * Export hook that expects row 0 of the first sheet to be the header; one shared light-yellow
     * solid-fill style is applied to header cells 0 up to the physical cell count minus one.
     */
    public void postProcessXLS(Object document) {
        HSSFWorkbook wb = (HSSFWorkbook) document;
        HSSFSheet sheet = wb.getSheetAt(0);
        HSSFRow header = sheet.getRow(0);

        HSSFCellStyle cellStyle = wb.createCellStyle();
        cellStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.LIGHT_YELLOW.getIndex());
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        for (int i = 0; i < header.getPhysicalNumberOfCells(); i++) {
            HSSFCell cell = header.getCell(i);

            cell.setCellStyle(cellStyle);
        }
    }

    /**
     * Export hook run before content is written: landscape A4, with left and right margins of -85
     * points and top and bottom margins of 15.
     */
    public void preProcessPDF(Object document) {
        Document doc = (Document) document;
        doc.setPageSize(PageSize.A4.rotate());
        doc.setMargins(-85, -85, 15, 15);
    }

    public String getCodLei() {
        return codLei;
    }

    public void setCodLei(String codLei) {
        this.codLei = codLei;
    }

    public String getDescAtivAtd() {
        return descAtivAtd;
    }

    public void setDescAtivAtd(String descAtivAtd) {
        this.descAtivAtd = descAtivAtd;
    }

    public String getDesdobro() {
        return desdobro;
    }

    public void setDesdobro(String desdobro) {
        this.desdobro = desdobro;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public BaseEntityDataModel<LiValoratividade> getLazyModelAtividadesMun() {
        return lazyModelAtividadesMun;
    }

    public void setLazyModelAtividadesMun(BaseEntityDataModel<LiValoratividade> lazyModelAtividadesMun) {
        this.lazyModelAtividadesMun = lazyModelAtividadesMun;
    }

    /**
     * Derives the year from dataNfs when it is set, otherwise from the current date, both in the
     * default Calendar time zone, and caches it in the field.
     */
    public Integer getExercicio() {
        if (exercicio == null) {
            if (getDataNfs() != null) {
                Calendar dtc = Calendar.getInstance();
                dtc.setTime(getDataNfs());
                exercicio = dtc.get(Calendar.YEAR);

            } else {
                exercicio = Calendar.getInstance().get(Calendar.YEAR);
            }
        }
        return exercicio;
    }

    public void setExercicio(Integer exercicio) {
        this.exercicio = exercicio;
    }

    public Date getDataNfs() {
        return dataNfs;
    }

    public void setDataNfs(Date dataNfs) {
        this.dataNfs = dataNfs;
    }

    public List<String> getAtividadesCodLei() {
        return atividadesCodLei;
    }

    public void setAtividadesCodLei(List<String> atividadesCodLei) {
        this.atividadesCodLei = atividadesCodLei;
    }

    public boolean isBuscarCnae() {
        return buscarCnae;
    }

    public void setBuscarCnae(boolean buscarCnae) {
        this.buscarCnae = buscarCnae;
    }

    public String getCodigoCnae() {
        return codigoCnae;
    }

    public void setCodigoCnae(String codigoCnae) {
        this.codigoCnae = codigoCnae;
    }

    public String getDescricaoCnae() {
        return descricaoCnae;
    }

    public void setDescricaoCnae(String descricaoCnae) {
        this.descricaoCnae = descricaoCnae;
    }
}
