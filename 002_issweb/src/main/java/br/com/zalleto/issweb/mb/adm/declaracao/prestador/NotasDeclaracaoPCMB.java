/*
 * Lists the service notes declared in one provider movement as a lazily paged table, with
 * filtering, deletion, a PDF report and hints on whether a note can still be changed. The movement
 * code arrives as a flash attribute. `init` fixes the filter to that movement, and every query
 * reads the same inherited filter. The data model is created once, and each refresh only resets
 * its row count, so the next `load` pages through the current filter. Selecting a note through
 * `setNotafiscalVO` feeds `declarar`, `removerNota`, `isNotaPermitidaExcluirAlterar` and
 * `getObsNota`.
 */
package br.com.zalleto.issweb.mb.adm.declaracao.prestador;

import br.com.zalleto.issweb.comparator.NotaFiscalVOComparator;
import br.com.zalleto.issweb.mb.adm.movimento.MovimentoEconomico;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiNotafiscalPK;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.StatusNotaFiscalEnum;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.util.Utils;

import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.model.SelectItem;

import org.omnifaces.util.Faces;
import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class NotasDeclaracaoPCMB extends MovimentoEconomico {

    /**
     * Single paged model for the whole view; it is created once in `recuperarListaNF` and reused
     * afterwards.
     */
    private BaseEntityDataModel<NotaFiscalVO> lazyModelNF;
    private List<SelectItem> statusList;
    private NotaFiscalVO notafiscalVO;

    @PostConstruct
    public void init() {
        Integer codMec = (Integer) JsfUtil.getFlashAttribute("codMec");
        if (codMec != null && codMec > 0) {
            setMovimentoSelecionado(ejbMovimento.buscarEntidadePorCodigo(new LiMovimentoeco(1, codMec)));
        } else {
            // As on the tomador notes page, without a movement the user is sent back to the movements.
            Faces.navigate("selecionarMovimentoPC?faces-redirect=true");
            // Returning here leaves the filter and model unset for a view that is being redirected
            // away.
            return;
        }
        // Limits the query to provider declarations, company 1 and the selected movement's code.
        getFiltro().setTipoNfse(OrigemGuiaEnum.DEC_PRESTADOR.getValor());
        getFiltro().setEmpresa(1);
        if (getMovimentoSelecionado() != null) {
            getFiltro().setCodigoMovimento(getMovimentoSelecionado().getLiMovimentoecoPK().getCodMec());
        }
        setLazyModelNF(recuperarListaNF());
        // The row count has to be set from the count query before the table pages, because `load`
        // compares against it.
        lazyModelNF.setRowCount(ejbConsultaNota.getDeclaracoesCount(getFiltro()));
    }

    public void listar() {
        // Only the start date is checked against the movement. `Calendar.MONTH` is zero-based, so
        // a March date gives 2, and 2 + 1 = 3 is compared with `getMesMec`. A date in another
        // month or year warns and leaves the table unchanged.
        if (getFiltro().getEmissaoNfseInicio() != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(getFiltro().getEmissaoNfseInicio());
            if (cal.get(Calendar.YEAR) != getMovimentoSelecionado().getAnoMec() || (cal.get(Calendar.MONTH) + 1) != getMovimentoSelecionado().getMesMec()) {
                JsfUtil.addWarnMessage(
                        Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(),
                        "declaracao.filtro.data.foraMovimento", null);
                return;
            }
        }
        setLazyModelNF(recuperarListaNF());
        lazyModelNF.setRowCount(ejbConsultaNota.getDeclaracoesCount(getFiltro()));
    }

    public String declarar(String pagina) {
        // Hands the movement and note codes to the returned page through the flash scope, so a
        // note must be selected first.
        JsfUtil.setFlashAttribute("codMec", movimentoSelecionado.getLiMovimentoecoPK().getCodMec());
        JsfUtil.setFlashAttribute("codNfs", notafiscalVO.getCodNfs());
        return pagina;
    }

    public BaseEntityDataModel<NotaFiscalVO> recuperarListaNF() {
        // Later calls return the same instance, so assigning the result back in `listar` and
        // `removerNota` keeps the model and only its row count changes.
        if (lazyModelNF == null) {
            lazyModelNF = new BaseEntityDataModel<NotaFiscalVO>() {

                @Override
                public List<NotaFiscalVO> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // If the offset is at or past the current count, for example first = 20 after
                    // a filter left 15 rows, it restarts at 0 so the table does not show an empty
                    // page.
                    if (lazyModelNF.getRowCount() <= first) {
                        first = 0;
                    }

                    return ejbConsultaNota.getDeclaracoes(getFiltro(), first, pageSize);
                }
            };
        }
        return lazyModelNF;
    }

    public void removerNota() {
        try {
            // Any exception from the deletion is logged under the taxpayer's CPF/CNPJ and shown as
            // a generic removal error.
            ejbNotaFiscal.excluirLiNotafiscalDeclaracoes(getNotafiscalVO().getCodNfs());
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.remocao.sucesso", null);
            setLazyModelNF(recuperarListaNF());
            // The count is reloaded so the table reflects the removed note.
            lazyModelNF.setRowCount(ejbConsultaNota.getDeclaracoesCount(getFiltro()));
        } catch (Exception e) {
            Logger.getLogger(NotasDeclaracaoPCMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(getLoginMB().getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.remocao.erro", null);
        }
    }

    public void imprimir() {
        // Fetches the declarations with offset and page size 0 and sorts them with
        // `NotaFiscalVOComparator` before writing the report.
        List<NotaFiscalVO> liNotafiscalList = ejbConsultaNota.getDeclaracoes(getFiltro(), 0, 0);
        Collections.sort(liNotafiscalList, new NotaFiscalVOComparator());
        // The issuing body's address line is built as street, "Nº" and number, district and
        // formatted CEP, joined by " - ".
        String endereco = getPortalMB().getEmpresa().getLograEmp() + ", Nº: " + getPortalMB().getEmpresa().getNumeroEmp()
                + " - " + getPortalMB().getEmpresa().getBairroEmp() + " - CEP: " + getPortalMB().getEmpresa().getCepEmpFormatado();
        try {
            // The PDF is written to the current response, combining the taxpayer, the movement,
            // the notes and the issuing body's data with the logged-in user's name.
            RelatoriosIssWeb.gerarPDFStreamDeclaracaoCompleta(
                    getLoginMB().getUsuarioLogado().getContribuinteVO(), getMovimentoSelecionado(), liNotafiscalList,
                    getPortalMB().getEmpresa().getLogoEmp(), getPortalMB().getEmpresa().getNomeEmp(),
                    getPortalMB().getEmpresa().getDeptEmp(), getPortalMB().getEmpresa().getCnpjEmpFormatado(),
                    endereco, getLoginMB().getUsuarioLogado().getNomeUsuario(), JsfUtil.getResponse());
        } catch (FileNotFoundException ex) {
            Logger.getLogger(NotasDeclaracaoPCMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(getLoginMB().getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
            JsfUtil.addErrorMessage(ex);
        } catch (Exception e) {
            Logger.getLogger(NotasDeclaracaoPCMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(getLoginMB().getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    /**
     * A null value is formatted as 0.0, giving "0.00". Separators come from the JVM default
     * locale, so 1234.5 prints as "1,234.50" under US rules and "1.234,50" under Brazilian rules.
     */
    public String formatarNumero(Object value) {
        if (value == null) {
            value = 0.0;
        }
        NumberFormat nf = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.getDefault()));
        return nf.format(value);
    }

    public List<SelectItem> getStatusList() {
        // Built on first use and then kept for the view, with one item per status constant, using
        // its id as the value and its description as the label.
        if (statusList == null) {
            statusList = new ArrayList<>(StatusNotaFiscalEnum.values().length);
            for (StatusNotaFiscalEnum type : StatusNotaFiscalEnum.values()) {
                statusList.add(new SelectItem(type.getId(), type.getDescricao()));
            }
        }
        return statusList;
    }

    public BaseEntityDataModel<NotaFiscalVO> getLazyModelNF() {
        return lazyModelNF;
    }

    public void setLazyModelNF(BaseEntityDataModel<NotaFiscalVO> lazyModelNF) {
        this.lazyModelNF = lazyModelNF;
    }

    public NotaFiscalVO getNotafiscalVO() {
        return notafiscalVO;
    }

    public void setNotafiscalVO(NotaFiscalVO notafiscalVO) {
        this.notafiscalVO = notafiscalVO;
        // For a cancelled or substituted note, the reason is fetched by the portal company's code
        // and the note code and stored on the note.
        if (notafiscalVO != null && notafiscalVO.isCanceladaOuSubstituida()) {
            notafiscalVO.setMotivoCancelamentoOuSubstituicao(ejbNotaFiscal.getMotivoCancelamentoSubstituicao(new LiNotafiscalPK(getPortalMB().getEmpresa().getCodEmp(), notafiscalVO.getCodNfs())));
        }
    }

    /**
     * True only when a note is selected, the movement is still open and the note's guide number is
     * null or zero.
     */
    public boolean isNotaPermitidaExcluirAlterar() {
        return getNotafiscalVO() != null && !getMovimentoSelecionado().isFechado() && Utils.isNullOrZero(getNotafiscalVO().getNumeroGuiaNota());
    }

    public String getObsNota() {
        StringBuilder listaHtml = new StringBuilder("<ul>");
        if (getNotafiscalVO() != null) {
            // A closed movement is checked first, so its message wins even when the note is also
            // on a guide.
            if (getMovimentoSelecionado().isFechado()) {
                listaHtml.append("<li>A nota não pode ser excluída/alterada.</li>");
                listaHtml.append("<li>Movimento já foi fechado.</li>");
                listaHtml.append("</ul>");
                return listaHtml.toString();
            }
            if (!Utils.isNullOrZero(getNotafiscalVO().getNumeroGuiaNota())) {
                listaHtml.append("<li>A nota não pode ser excluída/alterada.</li>");
                listaHtml.append("<li>O ISS dessa nota foi incluído na guia de pagamento ").append(getNotafiscalVO().getNumeroGuiaNota()).append(".</li>");
                listaHtml.append("</ul>");
                return listaHtml.toString();
            }
        }
        // With no note selected, or a note that may still be changed, this returns an empty
        // "<ul></ul>".
        listaHtml.append("</ul>");
        return listaHtml.toString();
    }

}
