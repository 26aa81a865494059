/*
 * View-scoped bean that sends an uploaded RPS file's bytes to an EJB for the selected web-service
 * operation and offers the file it returns as an XML download. importar picks the user key type
 * from the admin flag, calls the EJB, and passes the upload's name to gerarResposa, which wraps
 * the result in StreamedContent. The selectable operations come lazily from ServicosWSEnum, and
 * init preselects the synchronous RPS batch reception.
 */
package br.com.zalleto.issweb.mb.adm.importacaoarquivo;

import br.com.zalleto.issweb.business.importacaoArquivoRps.ImportacaoArquivoRpsSessionBeanLocal;
import br.com.zalleto.issweb.persistence.LiUsuarioPK;
import br.com.zalleto.issweb.persistence.SeUsuarioPK;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.ServicosWSEnum;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.model.SelectItem;

import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

@ManagedBean
@ViewScoped
public class ImportarArquivoRpsMB implements Serializable {

    private File file;
    /**
     * Download built from the last non-null result; a null result leaves the previous download in
     * place.
     */
    private StreamedContent fileResposta;
    private List<SelectItem> servicos;
    private String servicoSelecionado;
    @EJB(name = "ImportacaoArquivoRpsSessionBean")
    private ImportacaoArquivoRpsSessionBeanLocal ejbImportacaoArquivoRps;
    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;

    @PostConstruct
    public void init() {
        // Default so an upload made without touching the selector still names an operation.
        this.servicoSelecionado = ServicosWSEnum.RECEPCIONAR_LOTE_RPS_SINCRONO.getValor();
    }

    public void importar(FileUploadEvent event) {
        try {
            // Admin users are keyed with SeUsuarioPK holding the code as a String; others get
            // LiUsuarioPK holding it as an int. Both keys use 0 as the first value.
            this.file = ejbImportacaoArquivoRps.processar(event.getFile().getContents(), this.servicoSelecionado,
                    loginMB.getUsuarioLogado().isAdmin()
                    ? new SeUsuarioPK(0, loginMB.getUsuarioLogado().getCodigoUsuario().toString())
                    : new LiUsuarioPK(0, loginMB.getUsuarioLogado().getCodigoUsuario().intValue()));
            gerarResposa(event.getFile().getFileName());
        } catch (ZalletoException ex) {
            // Only an empty key takes the generic path; a null key still goes through the bundle
            // lookup.
            if (!"".equals(ex.getResource_bundle_key())) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), ex.getResource_bundle_key(), ex.getParams());
            } else {
                JsfUtil.addErrorMessage(ex);
            }
        } catch (IOException ex) {
            // An IOException from opening the result file is logged only, so no message reaches
            // the page.
            Logger.getLogger(ImportarArquivoRpsMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
        }

    }

    /**
     * Keeps the text before the first dot of the upload name, e.g. "lote.rps.xml" becomes
     * "lote_RESPOSTA.xml", and a name without a dot is kept whole; the opened stream is handed to
     * the StreamedContent rather than closed here.
     */
    public void gerarResposa(String nomeFile) throws IOException {
        if (this.file != null) {
            InputStream stream = new FileInputStream(this.file);
            this.fileResposta = new DefaultStreamedContent(stream, "text/xml", nomeFile.split("\\.", -1)[0] + "_RESPOSTA.xml");
        }
    }

    /**
     * Built once per view in enum declaration order, with each enum value as the item value and
     * its description as the label.
     */
    public List<SelectItem> getServicos() {
        if (this.servicos == null) {
            this.servicos = new ArrayList<>();
            for (ServicosWSEnum type : ServicosWSEnum.values()) {
                this.servicos.add(new SelectItem(type.getValor(), type.getDescricao()));
            }
        }
        return servicos;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getServicoSelecionado() {
        return servicoSelecionado;
    }

    public void setServicoSelecionado(String servicoSelecionado) {
        this.servicoSelecionado = servicoSelecionado;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public StreamedContent getFileResposta() {
        return fileResposta;
    }

    public void setFileResposta(StreamedContent fileResposta) {
        this.fileResposta = fileResposta;
    }

}
