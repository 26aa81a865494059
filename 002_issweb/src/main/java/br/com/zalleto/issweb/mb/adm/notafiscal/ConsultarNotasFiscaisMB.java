/*
 * View-scoped JSF bean for the invoice search screen. It builds on the filter, selected invoice,
 * EJBs and login and portal beans it inherits from ConsultaNfse. On creation it runs the inherited
 * setup and may set the inherited alerta text. Two ajax checks return a podeImprimir callback
 * parameter to the client: one before printing a single invoice, one before printing the listing.
 * imprimir queries the invoices matching the filter, sorts them and writes a PDF listing straight
 * into the HTTP response. postProcessXLS restyles the header row of a spreadsheet export.
 */
package br.com.zalleto.issweb.mb.adm.notafiscal;

import br.com.zalleto.issweb.comparator.NotaFiscalVOComparator;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.vo.NotaFiscalVO;

import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.primefaces.PrimeFaces;

/**
 * Bean relacionado a tela de consulta de notas fiscais.
 * 
 */
@ManagedBean
@ViewScoped
public class ConsultarNotasFiscaisMB extends ConsultaNfse {

    /**
     * Runs the inherited iniciar before reading any state. The alerta text is set only when the
     * logged-in contribuinte's module is MODULO_DIVERSOS and the portal configuration exists and
     * demands paid tax. The chain of getters assumes a logged-in user whose contribuinte has a
     * module.
     */
    @PostConstruct
    public void init() {
        iniciar();
        // The null check on getLiConfig comes before isExigirImpostoPago, so a missing
        // configuration leaves alerta unset instead of failing.
        if (loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId() == Constantes.MODULO_DIVERSOS &&
                portalMB.getLiConfig() != null && portalMB.getLiConfig().isExigirImpostoPago()) {
            alerta = "<i>A NFS-e poderá ser impressa ou enviada por e-mail somente se a guia de recolhimento "
                    + "referente a esta NFS-e estiver paga.</i>";
        }
    }

    /**
     * Imprimir Lista de notas fiscais.
     */
    public void imprimir() {
        // Passes 0 and 0 as the paging arguments, whereas InicioMB passes 0 and 5, together with
        // the portal's configured listing order.
        List<NotaFiscalVO> notas = ejbConsultaNfse.getNotafiscalConsulta(getFiltro(), 0, 0,
                portalMB.getGrConfissweb().getOrdemListagemNfsCiw());
        // Sorts the returned list in place, so NotaFiscalVOComparator decides the order of the
        // printed rows, not the query order.
        Collections.sort(notas, new NotaFiscalVOComparator());
        try {
            // Admin users are printed as "ADMINISTRADOR" rather than by their own name. The PDF
            // goes straight into the current HTTP response, with Boolean.FALSE and the inherited
            // impressao resumida flag as the last two arguments.
            RelatoriosIssWeb.gerarPDFStreamRelacaoNFSePesquisa(loginMB.getUsuarioLogado().getContribuinteVO(), notas,
                    portalMB.getEmpresa().getLogoEmp(), portalMB.getEmpresa().getNomeEmp(), portalMB.getEmpresa()
                            .getDeptEmp(), portalMB.getEmpresa().getCnpjEmp(), portalMB.getEmpresa().getLograEmp(),
                    loginMB.getUsuarioLogado().isAdmin() ? "ADMINISTRADOR"
                            : loginMB.getUsuarioLogado().getNomeUsuario(), JsfUtil.getResponse(), Boolean.FALSE,
                    getImpressaoResumida());
        } catch (final FileNotFoundException ex) {
            // Both catch blocks only log, using a message built from the contribuinte's CPF/CNPJ.
            // No faces message is added, so the user gets no feedback on the screen.
            Logger.getLogger(ConsultarNotasFiscaisMB.class.getName()).log(Level.SEVERE,
                    JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
        } catch (Exception e) {
            Logger.getLogger(ConsultarNotasFiscaisMB.class.getName()).log(Level.SEVERE,
                    JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
        }
    }

    /**
     * Sets podeImprimir to TRUE first and sets it again to FALSE, with a warning, only when all
     * four conditions below hold. Because && short-circuits, the paid-guide lookup in ejbGuiaIss
     * runs only for a non-retained invoice under MODULO_DIVERSOS with paid tax required.
     */
    public void verificarImpressao() {
        PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.TRUE);
        if (loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId() == Constantes.MODULO_DIVERSOS
                && !getNotafiscalVO().isRetido() && portalMB.getLiConfig() != null
                && portalMB.getLiConfig().isExigirImpostoPago()
                && !ejbGuiaIss.getNotaComImpostoPago(getNotafiscalVO().getCodNfs())) {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(),
                    "envioNota.email.somenteComGuiaPaga", null);
            PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.FALSE);
        }
    }

    /**
     * Allows printing of the listing only when both emission-period pairs in the filter pass
     * validarPeriodoEmissao.
     */
    public void verificarImpressaoRelacao() {
        PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.TRUE);
        if (!validarPeriodoEmissao()) {
            PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.FALSE);
        }
    }

    /**
     * Checks the NFS-e and RPS date pairs independently. Each pair must be either fully empty or
     * fully filled, and its end must not come before its start. Equal dates pass, because
     * compareTo returns 0. Example: start on the 10th and end on the 5th gives compareTo < 0,
     * which adds the error and makes the result false.
     */
    private boolean validarPeriodoEmissao() {
        Boolean ehValido = Boolean.TRUE;
        if ((getFiltro().getEmissaoNfseFinal() == null && getFiltro().getEmissaoNfseInicio() != null)
                || (getFiltro().getEmissaoNfseFinal() != null && getFiltro().getEmissaoNfseInicio() == null)) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(),
                    "consultaNotaFiscal.dataEmissao.periodoInvalido", null);
            ehValido = Boolean.FALSE;
        } else if ((getFiltro().getEmissaoNfseFinal() != null && getFiltro().getEmissaoNfseInicio() != null)
                && (getFiltro().getEmissaoNfseFinal().compareTo(getFiltro().getEmissaoNfseInicio())) < 0) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(),
                    "consultaNotaFiscal.dataEmissao.periodoInvalido", null);
            ehValido = Boolean.FALSE;
        }

        // This check runs even if the NFS-e pair already failed, so the user can see both error
        // messages in one request.
        if ((getFiltro().getEmissaoRpsFinal() == null && getFiltro().getEmissaoRpsInicio() != null)
                || (getFiltro().getEmissaoRpsFinal() != null && getFiltro().getEmissaoRpsInicio() == null)) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(),
                    "consultaNotaFiscal.dataEmissaoRps.periodoInvalido", null);
            ehValido = Boolean.FALSE;
        } else if ((getFiltro().getEmissaoRpsFinal() != null && getFiltro().getEmissaoRpsInicio() != null)
                && (getFiltro().getEmissaoRpsFinal().compareTo(getFiltro().getEmissaoRpsInicio())) < 0) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(),
                    "consultaNotaFiscal.dataEmissaoRps.periodoInvalido", null);
            ehValido = Boolean.FALSE;
        }
        return ehValido;
    }

    /**
     * Expects the export library to pass an HSSFWorkbook, meaning the .xls format, and treats row
     * 0 of the first sheet as the header. A single light-yellow solid-fill style is created once
     * and shared by every header cell, rather than adding a new style to the workbook for each
     * cell.
     */
    public void postProcessXLS(Object document) {
        HSSFWorkbook wb = (HSSFWorkbook) document;
        HSSFSheet sheet = wb.getSheetAt(0);
        HSSFRow header = sheet.getRow(0);

        HSSFCellStyle cellStyle = wb.createCellStyle();
        cellStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.LIGHT_YELLOW.getIndex());
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        // Walks cell indexes from 0 up to the count of physically present cells in the header row.
        for (int i = 0; i < header.getPhysicalNumberOfCells(); i++) {
            HSSFCell cell = header.getCell(i);
            cell.setCellStyle(cellStyle);
        }
    }

}
