/*
 * Lets a printing house log in on a public page, list its AIDF records and print or update them.
 * entrar validates username and password through ejbGrafica and sets loginValido, which listar
 * requires. The same username identifies the printing house in every AIDF query and is shown
 * formatted as CPF/CNPJ on the report. listar checks the date filters and sets the row count. The
 * lazy model then pages through the same query filters of username, status and date range. validar
 * guards printing, imprimir streams the PDF of the selected rows, and marcarComoExecutada changes
 * one record's status.
 */
package br.com.zalleto.issweb.mb.publico;

import br.com.zalleto.issweb.business.SessionBeanAidfLocal;
import br.com.zalleto.issweb.business.SessionBeanGraficaLocal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.persistence.LiAidf;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.SituacaoAidfEnum;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.util.Formatacao;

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
public class ConsultarAidfMB implements Serializable {

    private String username;
    private String password;
    private boolean loginValido;
    private String status;
    private Date dataInicio;
    private Date dataFinal;
    private BaseEntityDataModel<LiAidf> lazyModelAIDF;
    /**
     * Rows ticked in the table for printing.
     */
    private LiAidf[] notasSelecionadas;
    private LiAidf liAidfSelecionada;
    @EJB(name = "SessionBeanAidf")
    SessionBeanAidfLocal ejbAidf;
    @EJB(name = "SessionBeanGrafica")
    SessionBeanGraficaLocal ejbGrafica;
    @EJB(name = "SessionBeanUsuario")
    SessionBeanUsuarioLocal ejbUsuarios;
    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;

    public void entrar() {
        setLoginValido(ejbGrafica.validarLoginGrafica(getUsername(), getPassword()));
        if (!loginValido) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "consultarAidf.login.invalido", null);
        }
    }

    /**
     * A start date after the end date, or only one date given, shows a warning and clears the
     * model, so nothing is listed. A start date after today only warns and still lists. Both dates
     * empty means no date filter. The row count uses the same arguments as load, so the paging
     * total matches the pages served.
     */
    public void listar() {
        if (loginValido) {
            if (getDataInicio() != null && getDataFinal() != null) {
                if (getDataInicio().after(getDataFinal())) {
                    JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "consultarAidf.validacao.dataInicioMaiorDataFinal", null);
                    lazyModelAIDF = null;
                    return;
                }
                if (getDataInicio().after(new Date())) {
                    JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "consultarAidf.validacao.dataInicioMaiorDataAtual", null);
                }
            }
            if ((getDataInicio() != null && getDataFinal() == null) || (getDataInicio() == null && getDataFinal() != null)) {
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "consultarAidf.validacao.datas", null);
                lazyModelAIDF = null;
                return;
            }
            recuperarListaAIDF();
            lazyModelAIDF.setRowCount(ejbAidf.gueryLiAidfRowCount(getUsername(), getStatus(), getDataInicio(), getDataFinal(), Boolean.TRUE));
        }
    }

    public BaseEntityDataModel<LiAidf> recuperarListaAIDF() {
        if (lazyModelAIDF == null) {
            lazyModelAIDF = new BaseEntityDataModel<LiAidf>() {

                @Override
                public LiAidf getRowData(String rowKey) {
                    // Table selection stores codAid as the row key (see getRowKey), and here it is
                    // turned back into an entity by looking it up in the database.
                    LiAidf aidf = ejbAidf.buscarEntidadePorCodigo(new LiAidf(1, String.valueOf(rowKey)));
                    return aidf;
                }

                @Override
                public Object getRowKey(LiAidf value) {
                    return value.getLiAidfPK().getCodAid();
                }

                @Override
                public List<LiAidf> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // Out-of-range offsets restart at the first page, as after a narrower filter
                    // shrinks the result.
                    if (lazyModelAIDF.getRowCount() <= first) {
                        first = 0;
                    }
                    return ejbAidf.queryLiAidfFindByLiGraficaAndStatus(getUsername(), getStatus(), getDataInicio(), getDataFinal(), first, pageSize, Boolean.TRUE);
                }
            };
        }
        return lazyModelAIDF;
    }

    /**
     * Printing runs only through a client-side click on the form's print button, issued here after
     * a non-empty selection.
     */
    public void validar() {
        if (notasSelecionadas.length == 0) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.imprimir.aidf.lista.vazia", null);
        } else {
            JsfUtil.executarJavascript("performClick('fConsultarAidf:cbImprimir');");
        }
    }

    public void imprimir() {
        List<LiAidf> liAidfList = new ArrayList<LiAidf>();
        // Each selected row is reloaded by id so the report uses the stored data rather than the
        // table copies.
        for (LiAidf aidf : notasSelecionadas) {
            aidf = ejbAidf.queryLiAidfFindById(aidf);
            liAidfList.add(aidf);
        }

        // Issuer address line built from the portal company's fields.
        String endereco = portalMB.getEmpresa().getLograEmp() + ", Nº: " + portalMB.getEmpresa().getNumeroEmp() + " - " + portalMB.getEmpresa().getBairroEmp() + " - CEP: " + portalMB.getEmpresa().getCepEmpFormatado();
        // Taxpayer data for the whole report are taken from the first selected AIDF.
        ContribuinteVO contribuinteVO = ejbUsuarios.getContribuintePorCadastro(liAidfList.get(0).getCodMblAid(), Modulo.MOBILIARIO);

        try {
            RelatoriosIssWeb.gerarPDFStreamAidf(
                    contribuinteVO,
                    liAidfList,
                    portalMB.getEmpresa().getLogoEmp(),
                    portalMB.getEmpresa().getNomeEmp(),
                    portalMB.getEmpresa().getDeptEmp(),
                    portalMB.getEmpresa().getCnpjEmpFormatado(),
                    endereco,
                    Formatacao.formatarCPFCNPJ(getUsername()),
                    JsfUtil.getResponse(),
                    JsfUtil.getRequest(),
                    portalMB.getGrConfissweb().getUrlMascaradaCiw());
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ConsultarAidfMB.class.getName()).log(Level.SEVERE, null, ex);
            JsfUtil.addErrorMessage(ex);
        } catch (Exception e) {
            Logger.getLogger(ConsultarAidfMB.class.getName()).log(Level.SEVERE, null, e);
            JsfUtil.addErrorMessage(e);
        }
    }

    public void marcarComoExecutada() {
        // The entity returned by manterEntidadeGenerica goes through setLiAidfSelecionada, which
        // reloads it by id.
        getLiAidfSelecionada().setStatusAid(SituacaoAidfEnum.EXECUTADA.getSigla());
        setLiAidfSelecionada(ejbAidf.manterEntidadeGenerica(getLiAidfSelecionada()));
        JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.atualizacao.sucesso", null);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {

        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Builds a new list on each call, with one item per SituacaoAidfEnum constant: the sigla as
     * value and the description as label.
     */
    public List<SelectItem> getSituacoesList() {
        List<SelectItem> items = new ArrayList<SelectItem>();
        for (SituacaoAidfEnum type : SituacaoAidfEnum.values()) {
            items.add(new SelectItem(type.getSigla(), type.getDescricao()));
        }
        return items;
    }

    public boolean isLoginValido() {
        return loginValido;
    }

    public void setLoginValido(boolean loginValido) {
        this.loginValido = loginValido;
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
     * With no status chosen, the filter defaults to AUTORIZADA, so the first listing shows
     * authorized records.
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

    public LiAidf[] getNotasSelecionadas() {
        return notasSelecionadas;
    }

    public void setNotasSelecionadas(LiAidf[] notasSelecionadas) {
        this.notasSelecionadas = notasSelecionadas;
    }

    public LiAidf getLiAidfSelecionada() {
        return liAidfSelecionada;
    }

    /**
     * Every assignment, including values set by the page, is replaced by a fresh database read of
     * that AIDF.
     */
    public void setLiAidfSelecionada(LiAidf liAidfSelecionada) {
        this.liAidfSelecionada = ejbAidf.queryLiAidfFindById(liAidfSelecionada);
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }
}
