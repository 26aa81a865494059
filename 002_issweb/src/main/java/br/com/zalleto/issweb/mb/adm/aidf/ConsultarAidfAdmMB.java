/*
 * Lists the logged-in taxpayer's AIDF records in a lazily paged table, filtered by status and an
 * optional date range, and prints the selected ones as a PDF. listar checks the dates, creates the
 * data model once and sets its row count. The model's load then runs the page query with the same
 * filter fields read at that moment, so both queries always see the same filters. imprimir reloads
 * each selected row and passes it, with the company data, to the PDF report written to the current
 * response.
 */
package br.com.zalleto.issweb.mb.adm.aidf;

import br.com.zalleto.issweb.business.SessionBeanAidfLocal;
import br.com.zalleto.issweb.business.SessionBeanEmpresaLocal;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.GrCadEmpresa;
import br.com.zalleto.issweb.persistence.LiAidf;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.SituacaoAidfEnum;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.model.SelectItem;

import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class ConsultarAidfAdmMB implements Serializable {

    /**
     * Holds a status code; when it is null, getStatus fills in the AUTORIZADA code, so both
     * queries always get a status.
     */
    private String status;
    private Date dataInicio;
    private Date dataFinal;
    /**
     * Null until listar passes validation, and set back to null when a later validation fails, so
     * getLazyModelAIDF then returns null.
     */
    private BaseEntityDataModel<LiAidf> lazyModelAIDF;
    /**
     * Rows ticked in the table; imprimir uses this list as the input for the report.
     */
    private List<LiAidf> notasSelecionadas;
    private LiAidf liAidfSelecionada;

    @EJB(name = "SessionBeanAidf")
    private SessionBeanAidfLocal ejbAidf;
    @EJB(name = "SessionBeanEmpresas")
    private SessionBeanEmpresaLocal ejbEmpresa;
    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;
    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;

    /**
     * A start after the end, or only one of the two dates, warns and lists nothing. A start after
     * today only warns.
     */
    public void listar() {
        if (getDataInicio() != null && getDataFinal() != null) {

            if (getDataInicio().after(getDataFinal())) {
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "consultarAidf.validacao.dataInicioMaiorDataFinal", null);
                lazyModelAIDF = null;
                return;
            }

            // There is no return here, so a future start date still gets listed after the warning.
            if (getDataInicio().after(new Date())) {
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "consultarAidf.validacao.dataInicioMaiorDataAtual", null);
            }

        }

        // True only when exactly one of the two dates is filled in, for example a start date with
        // no end date; two empty dates pass and list every date.
        if ((getDataInicio() != null && getDataFinal() == null) || (getDataInicio() == null && getDataFinal() != null)) {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "consultarAidf.validacao.datas", null);
            lazyModelAIDF = null;
            return;
        }

        // The model is created only on the first call; later calls reuse it, and its load method
        // reads the current filter fields, so new filters take effect without rebuilding it.
        recuperarListaAIDF();
        // Uses the same user, status, dates and Boolean.FALSE flag as the page query, so the count
        // matches the rows load can return. The reset in load compares against this count.
        lazyModelAIDF.setRowCount(ejbAidf.gueryLiAidfRowCount(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), getStatus(), getDataInicio(), getDataFinal(), Boolean.FALSE));
    }

    private BaseEntityDataModel<LiAidf> recuperarListaAIDF() {
        if (lazyModelAIDF == null) {
            lazyModelAIDF = new BaseEntityDataModel<LiAidf>() {
                @Override
                public LiAidf getRowData(String rowKey) {
                    // Rebuilds the entity from the row key that getRowKey produced, then fetches
                    // it through the EJB.
                    LiAidf aidf = ejbAidf.buscarEntidadePorCodigo(new LiAidf(1, String.valueOf(rowKey)));
                    return aidf;
                }

                @Override
                public Object getRowKey(LiAidf value) {
                    // The AIDF code is the row key, and getRowData turns it back into an entity.
                    return value.getLiAidfPK().getCodAid();
                }

                @Override
                public List<LiAidf> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {

                    // When a new filter shrinks the result below the current page offset, the page
                    // goes back to the first one. For example, with a row count of 8 and first at
                    // 10, first becomes 0. When first equals the row count, it also becomes 0.
                    if (lazyModelAIDF.getRowCount() <= first) {
                        first = 0;
                    }
                    // Uses first after the reset above, so a shrunken result set is read from its
                    // first row.
                    return ejbAidf.queryLiAidfFindByLiGraficaAndStatus(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), getStatus(), getDataInicio(), getDataFinal(), first, pageSize, Boolean.FALSE);
                }
            };
        }
        return lazyModelAIDF;
    }

    /**
     * Puts the code in the flash scope, so it is still there for the next request after a
     * redirect.
     */
    public void solicitar(String codAid) {
        JsfUtil.setFlashAttribute("codAid", codAid);
    }

    public void imprimir() {
        List<LiAidf> liAidfList = new ArrayList<>();
        // Each selected row is fetched again by id, so the report uses the stored data rather than
        // the row held in the table.
        for (LiAidf aidf : notasSelecionadas) {
            aidf = ejbAidf.queryLiAidfFindById(aidf);
            liAidfList.add(aidf);
        }

        GrCadEmpresa empresa = ejbEmpresa.queryCadEmpresaFindById();
        // Builds the address line from the company fields. For example, street "A", number "1" and
        // district "B" give "A, Nº: 1 - B - CEP: " followed by the formatted CEP.
        String endereco = empresa.getLograEmp() + ", Nº: " + empresa.getNumeroEmp() + " - " + empresa.getBairroEmp() + " - CEP: " + empresa.getCepEmpFormatado();
        try {
            // Writes the PDF to the current HTTP response, together with the user's name and the
            // portal's masked URL.
            RelatoriosIssWeb.gerarPDFStreamAidf(loginMB.getUsuarioLogado().getContribuinteVO(), liAidfList, empresa.getLogoEmp(), empresa.getNomeEmp(), empresa.getDeptEmp(), empresa.getCnpjEmpFormatado(), endereco, loginMB.getUsuarioLogado().getNomeUsuario(), JsfUtil.getResponse(), JsfUtil.getRequest(), portalMB.getGrConfissweb().getUrlMascaradaCiw());
        } catch (FileNotFoundException ex) {
            // Only FileNotFoundException is caught. It is logged with the user's CPF/CNPJ, and no
            // message is added for the page.
            Logger.getLogger(ConsultarAidfAdmMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
        }
    }

    /**
     * Builds a new list on each call, with one item per enum value: the code is the submitted
     * value and the description is the label.
     */
    public List<SelectItem> getSituacoesList() {
        List<SelectItem> items = new ArrayList<>();
        for (SituacaoAidfEnum type : SituacaoAidfEnum.values()) {
            items.add(new SelectItem(type.getSigla(), type.getDescricao()));
        }
        return items;
    }

    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    public Date getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    /**
     * Fills in the default lazily, so the select and both queries start with AUTORIZADA until the
     * user picks another status.
     */
    public String getStatus() {
        if (status == null) {
            setStatus(SituacaoAidfEnum.AUTORIZADA.getSigla());
        }
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public BaseEntityDataModel<LiAidf> getLazyModelAIDF() {
        return lazyModelAIDF;
    }

    public void setLazyModelAIDF(BaseEntityDataModel<LiAidf> lazyModelAIDF) {
        this.lazyModelAIDF = lazyModelAIDF;
    }

    public List<LiAidf> getNotasSelecionadas() {
        // Created on first access, so this getter never returns null.
        if (notasSelecionadas == null) {
            notasSelecionadas = new ArrayList<>();
        }
        return notasSelecionadas;
    }

    public void setNotasSelecionadas(List<LiAidf> notasSelecionadas) {
        this.notasSelecionadas = notasSelecionadas;
    }

    public LiAidf getLiAidfSelecionada() {
        return liAidfSelecionada;
    }

    public void setLiAidfSelecionada(LiAidf liAidfSelecionada) {
        this.liAidfSelecionada = liAidfSelecionada;
    }

    /**
     * JSF injects the loginMB managed property through this setter, and both queries and the
     * report read the logged-in user from it.
     */
    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

}
