/*
 * Base JSF bean for file-upload imports: a subclass's processar turns the upload into a result
 * File, and importar reads that file's name to set the flags the page uses. A name containing
 * "Vazio" means success with nothing to protocol. A name containing ".txt" means an error report,
 * which exibirArquivo downloads. Any other name means success, and exibirProtocolo then produces
 * the protocol PDF. The file field is shared between importar and both download actions, so a
 * download only works after an importar that produced a file, and codMec crosses page changes
 * through the flash scope via mudarPaginas and iniciar.
 */
package br.com.zalleto.issweb.mb.adm.importacaoarquivo;

import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedProperty;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.primefaces.event.FileUploadEvent;

public abstract class ImportarArquivoMB implements Serializable {

    @ManagedProperty("#{loginMB}")
    protected LoginMB loginMB;
    @ManagedProperty(value = "#{portalMB}")
    protected PortalMB portalMB;
    /**
     * Result of the last processar call, read by both download actions; importar sets it to null
     * before each upload.
     */
    private File file;
    private String nomeArquivo;
    /**
     * True only when the last result was a ".txt" error report.
     */
    private Boolean possuiErros = Boolean.FALSE;
    /**
     * True only when the last import succeeded with a protocol to generate.
     */
    private Boolean geraProtocolo = Boolean.FALSE;
    protected LiMovimentoeco liMovimentoeco;
    protected Integer codMec;
    protected String tipoProtocolo;
    /**
     * Reset from the portal configuration on each import; the configured value is kept only when
     * processar returns null or throws ZalletoException, because every other outcome overwrites
     * it.
     */
    private boolean criacaoProtocolo = Boolean.TRUE;

    /**
     * Reads the codMec that mudarPaginas placed in the flash scope; it is null when the page is
     * reached without one.
     */
    public void iniciar() {
        codMec = (Integer) JsfUtil.getFlashAttribute("codMec");
    }

    /**
     * Contract implied by importar: return null on failure, a file whose name contains "Vazio"
     * when there is nothing to protocol, a ".txt" file for an error report, and any other file for
     * a successful import.
     */
    public abstract File processar(FileUploadEvent event) throws Exception;

    public void importar(FileUploadEvent event) throws Exception {
        // Cleared first so that, if processar throws or refuses, the download actions and their
        // buttons no longer show the previous upload's file.
        file = null;
        possuiErros = false;
        geraProtocolo = false;
        this.setCriacaoProtocolo(portalMB.getGrConfissweb().isPermitirCriarProtocoloDesif());
        try {
            setNomeArquivo(event.getFile().getFileName());
            file = processar(event);
            if (file != null) {

                // Tested before ".txt" and returns early, so a name containing both is treated as
                // an empty success.
                if (file.getName().contains("Vazio")) {
                    possuiErros = false;
                    geraProtocolo = false;
                    criacaoProtocolo = false;
                    JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.importacao.sucesso.sem.protocolo", new Object[]{event.getFile().getFileName()});
                    return;
                }

                // Uses contains, not endsWith, so "erros.txt" counts as an error report and
                // "protocolo_10.pdf" counts as a success.
                if (file.getName().contains(".txt")) {
                    possuiErros = true;
                    geraProtocolo = false;
                    criacaoProtocolo = false;
                    JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.importacao.erro", new Object[]{event.getFile().getFileName()});
                } else {
                    possuiErros = false;
                    geraProtocolo = true;
                    criacaoProtocolo = true;
                    JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.importacao.sucesso", new Object[]{event.getFile().getFileName()});
                }
            } else {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.importacao.erro", new Object[]{event.getFile().getFileName()});
            }

        } catch (ZalletoException e) {
            // Without a usable key or params, the raw message is shown, falling back to the key
            // text when the message is null.
            if (e.getResource_bundle_key() == null || e.getResource_bundle_key().equals("") || e.getParams() == null) {
                JsfUtil.getContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, (e.getMessage() == null ? e.getResource_bundle_key() : e.getMessage()), null));
            } else {
                // Keyed errors resolve against the admin bundle, while the outcome messages above
                // use the general bundle.
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), e.getParams());
            }
        }
    }

    /**
     * Copies the error report into the response in 1024-byte chunks as a plain-text attachment; an
     * IOException is only logged, so the user sees no message.
     */
    public void exibirArquivo() {
        HttpServletResponse response = JsfUtil.getResponse();

        JsfUtil.getResponse().setContentType("text/plain");
        response.addHeader("Content-Disposition", "attachment; filename=" + "erros_importacao.txt");

        try {

            ServletOutputStream out;
            try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))) {
                out = response.getOutputStream();
                byte[] buf = new byte[1024];
                int read;
                while ((read = in.read(buf)) != -1) {
                    out.write(buf, 0, read);
                }
            }
            out.flush();
            out.close();

        } catch (IOException exc) {
            Logger.getLogger(ImportarArquivoMB.class
                    .getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), exc);
        }

        // Completing the response keeps JSF from rendering the page over the bytes already
        // written.
        JsfUtil
                .getContext().renderResponse();
        JsfUtil
                .getContext().responseComplete();
    }

    public void exibirProtocolo() {
        HttpServletResponse response = JsfUtil.getResponse();
        response.setContentType("application/force-download");

        response.addHeader("Content-Disposition", "attachment; filename=" + "Protocolo.pdf");
        // With limit -1, trailing empty segments are kept; index 1 is the second
        // underscore-separated part, so "prot_77_a.pdf" yields "77". The name must contain an
        // underscore, because this runs before the try block.
        String[] nomeFile = file.getName().split("\\_", -1);

        try {
            // The same file is passed to the report generator and then streamed back as
            // Protocolo.pdf.
            RelatoriosIssWeb.gerarPDFStreamProtocolo(loginMB.getUsuarioLogado().getContribuinteVO(),
                    portalMB.getEmpresa().getLogoEmp(),
                    portalMB.getEmpresa().getNomeEmp(),
                    portalMB.getEmpresa().getDeptEmp(),
                    portalMB.getEmpresa().getCnpjEmpFormatado(),
                    portalMB.getEmpresa().getLograEmp() + ", Nº: " + portalMB.getEmpresa().getNumeroEmp() + " - " + portalMB.getEmpresa().getBairroEmp() + " - CEP: " + portalMB.getEmpresa().getCepEmpFormatado(),
                    loginMB.getUsuarioLogado().getNomeUsuario(),
                    nomeFile[1],
                    "PROTOCOLO DE IMPORTAÇÃO DE ARQUIVO " + tipoProtocolo,
                    file,
                    getNomeArquivo());

            byte[] buf = new byte[1024];
            try {
                // The file length becomes the Content-Length; the variable is then reused to hold
                // each read count.
                long length = file.length();
                ServletOutputStream out;
                try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))) {
                    out = response.getOutputStream();
                    response.setContentLength((int) length);
                    while ((in != null) && ((length = in.read(buf)) != -1)) {
                        out.write(buf, 0, (int) length);
                    }
                }
                out.flush();
                out.close();

            } catch (IOException exc) {
                Logger.getLogger(ImportarArquivoMB.class
                        .getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), exc);
            }

        } catch (FileNotFoundException ex) {
            Logger.getLogger(ImportarArquivoMB.class
                    .getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
            JsfUtil.addErrorMessage(ex);
        } catch (Exception e) {
            Logger.getLogger(ImportarArquivoMB.class
                    .getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
        JsfUtil
                .getContext().renderResponse();
        JsfUtil
                .getContext().responseComplete();
    }

    /**
     * Stores the current movimento's codMec in the flash so the next page's iniciar can read it,
     * and returns the outcome unchanged.
     */
    public String mudarPaginas(String pagina) {
        JsfUtil.setFlashAttribute("codMec", liMovimentoeco.getLiMovimentoecoPK().getCodMec());
        return pagina;
    }

    public Boolean getPossuiErros() {
        return possuiErros;
    }

    public void setPossuiErros(Boolean possuiErros) {
        this.possuiErros = possuiErros;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    public Boolean getGeraProtocolo() {
        return geraProtocolo;
    }

    public void setGeraProtocolo(Boolean geraProtocolo) {
        this.geraProtocolo = geraProtocolo;
    }

    public Integer getCodMec() {
        return codMec;
    }

    public void setCodMec(Integer codMec) {
        this.codMec = codMec;
    }

    /**
     * Created lazily so EL bindings never get null.
     */
    public LiMovimentoeco getLiMovimentoeco() {
        if (liMovimentoeco == null) {
            this.liMovimentoeco = new LiMovimentoeco();
        }
        return liMovimentoeco;
    }

    public void setLiMovimentoeco(LiMovimentoeco liMovimentoeco) {
        this.liMovimentoeco = liMovimentoeco;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

    /**
     * Returns a slash-delimited regex for allowed extensions, e.g. "DESIF" gives "/(\.|\/)(txt)$/"
     * and anything else gives xml; tipoProtocolo must already be set or this throws.
     */
    public String getAllowedTypes() {
        String type = tipoProtocolo.equals("DESIF") ? "txt" : "xml";
        return "/(\\.|\\/)(" + type + ")$/";
    }

    public Boolean getCriacaoProtocolo() {
        return criacaoProtocolo;
    }

    public void setCriacaoProtocolo(boolean criacaoProtocolo) {
        this.criacaoProtocolo = criacaoProtocolo;
    }
}
