/*
 * View-scoped bean that e-mails issued invoices to their tomadores. It sends either the rows
 * selected on screen or every invoice matching the inherited filter. Both entry points fill
 * listagemNotas and then call enviar. enviar passes the array to the communication EJB and keeps
 * the details File from the returned summary. exibirArquivo later streams that file to the
 * browser, so it depends on an earlier send in the same view. init sets a paid-tax alerta under
 * the same conditions as the other screens.
 */
package br.com.zalleto.issweb.mb.adm.notafiscal;

import br.com.zalleto.issweb.business.comunicacao.SessionBeanComunicacao;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

@ManagedBean
@ViewScoped
public class EnviarNfseMB extends ConsultaNfse {

    @EJB
    private SessionBeanComunicacao ejbComunicacao;
    /**
     * Array shared by enviarSelecionadas, enviarTodas and enviar, and replaced on each send.
     */
    private LiNotafiscal[] listagemNotas;
    /**
     * Set by enviar from the summary's "detalhes" entry and read by exibirArquivo for the
     * download.
     */
    private File fileDetalhes;

    @PostConstruct
    public void init() {
        iniciar();
        if (loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId() == Constantes.MODULO_DIVERSOS &&
                portalMB.getLiConfig() != null && portalMB.getLiConfig().isExigirImpostoPago()) {
            alerta = "<i>A NFS-e poderá ser enviada por e-mail somente se a guia de recolhimento "
                    + "referente a esta NFS-e estiver paga.</i>";
        }
    }

    /**
     * Carregar lista de notas fiscais apartir da lista com algumas notas
     * selecionadas.
     */
    public void enviarSelecionadas() {
        // The array is sized to the whole selection. Blocked invoices are skipped without
        // compacting, so their slots stay null in the array that is sent. Example: three selected,
        // second blocked, gives [nota, null, nota].
        listagemNotas = new LiNotafiscal[getNotasSelecionadas().length];
        for (int i = 0; i < getNotasSelecionadas().length; i++) {
            NotaFiscalVO notaVo = getNotasSelecionadas()[i];
            if (!isBloqueada(notaVo)) {
                listagemNotas[i] = ejbNotaFiscal.getLiNotafiscalFindById(notaVo.getCodNfs());
            }
        }
        // The array was just created, so in practice only the length check matters. It stops the
        // send when the selection is empty.
        if (listagemNotas != null && listagemNotas.length > 0) {
            enviar();
        }
    }

    /**
     * Carregar lista de notas fiscais apartir da lista que foi retornado do
     * fitro.
     */
    public void enviarTodas() {
        // Passes the paid-tax flag into the query, which returns persistent entities rather than
        // VOs. A null or empty result sends nothing and shows no message.
        List<LiNotafiscal> talaoNfse = ejbNotaFiscal.queryLiNotaFiscalFindByNotaFiscal(getFiltro(),
                portalMB.getLiConfig().isExigirImpostoPago(), 0, 0);
        if (talaoNfse != null && !talaoNfse.isEmpty()) {
            listagemNotas = new LiNotafiscal[talaoNfse.size()];
            // toArray fills the presized array with the query results in list order.
            listagemNotas = talaoNfse.toArray(listagemNotas);
            enviar();
        }
    }

    /**
     * Enviar email para tomadores das notas fiscais especificadas.
     */
    private void enviar() {
        try {
            // The returned map is read by key: "detalhes" must hold a File and "msg" a String. The
            // message is attached to the msgEmail component as a warning with an empty summary. A
            // null map leaves the previous fileDetalhes in place.
            Map<String, Object> resumo = ejbComunicacao.enviarEmailListaNfse(portalMB.getConfEmail(), portalMB
                    .getEmpresa(), listagemNotas, portalMB.getGrConfissweb(), loginMB
                            .getUserName(), JsfUtil.getContextPathIssWeb(portalMB.getGrConfissweb().getUrlMascaradaCiw()));
            if (resumo != null) {
                fileDetalhes = (File) resumo.get("detalhes");

                JsfUtil.getContext().addMessage("msgEmail", new FacesMessage(FacesMessage.SEVERITY_WARN, "", (String) resumo.get("msg")));
            }
        } catch (ZalletoException ex) {
            // Turns the business exception into a faces message using the admin resource bundle.
            JsfUtil.tratarZalletoException(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), ex);
        }
    }

    public boolean isSelecionadas() {
        return getNotasSelecionadas() != null && getNotasSelecionadas().length > 0;
    }

    /**
     * Sends fileDetalhes as a text/plain attachment named resultado_envios.txt, copied in
     * 1024-byte chunks. The input stream is closed by try-with-resources, and the output stream is
     * flushed and closed after the copy. renderResponse and responseComplete run even after an
     * IOException. responseComplete tells JSF the response is already written, so it does not
     * render the view.
     */
    public void exibirArquivo() {
        final HttpServletResponse response = JsfUtil.getResponse();
        JsfUtil.getResponse().setContentType("text/plain");
        response.addHeader("Content-Disposition", "attachment; filename=resultado_envios.txt");
        try {
            ServletOutputStream out;
            try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(fileDetalhes))) {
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
            Logger.getLogger(EnviarNfseMB.class.getName()).log(Level.SEVERE,
                    JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), exc);
        }
        JsfUtil.getContext().renderResponse();
        JsfUtil.getContext().responseComplete();
    }


    public void setFileDetalhes(File fileDetalhes) {
        this.fileDetalhes = fileDetalhes;
    }

    public File getFileDetalhes() {
        return fileDetalhes;
    }

}
