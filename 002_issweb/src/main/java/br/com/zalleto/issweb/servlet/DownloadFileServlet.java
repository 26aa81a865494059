/*
 * Serves one NFS-e as a downloadable XML attachment, chosen by the nfse request parameter. doGet
 * looks the record up through the invoice EJB and builds a TcCompNfse from it plus provider data
 * fetched by the record's cadastro and module. It marshals the result with JAXB into a temporary
 * file, then copies the file's bytes to the response. Errors are logged and become a 500 if the
 * response is not yet committed. The finally block removes the temporary file and closes the
 * output stream.
 */
package br.com.zalleto.issweb.servlet;

import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.mb.publico.ConsultarAutenticidadeMB;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.util.DadosPrestador;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.org.jalnemex.nfse.ObjectFactory;
import br.org.jalnemex.nfse.TcCompNfse;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.apache.commons.io.FileUtils;

public class DownloadFileServlet extends HttpServlet {

    @EJB(name = "SessionBeanNotaFiscal")
    SessionBeanNotaFiscalLocal ejbNotaFiscal;

    @EJB(name = "SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuarios;

    public DownloadFileServlet() {
        super();
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        getServletContext();

        String hash = request.getParameter("nfse");

        // The same parameter value that selects the record also names the downloaded file below.
        LiNotafiscal liNotafiscal = ejbNotaFiscal.queryLiNotafiscalFindByChaveSeguranca(1, hash);

        ServletOutputStream out = response.getOutputStream();

        // Headers are set before any byte is written, while they can still take effect.
        response.setHeader("Content-type", "application/xml");
        response.setHeader("Content-Disposition", "attachment; filename=\"" + hash + ".xml\"");

        File xmlNota = null;
        try {

            // The record's security code is the temp-file prefix, and File.createTempFile rejects
            // prefixes shorter than three characters.
            xmlNota = File.createTempFile(liNotafiscal.getCodsegurancaNfs(), ".xml");
            JAXBContext jaxbContext = JAXBContext.newInstance(TcCompNfse.class);
            Marshaller marshaller = jaxbContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            ObjectFactory objectFactory = new ObjectFactory();

            // Modulo.get maps the record's stored module code to the enum that the contributor
            // lookup expects.
            TcCompNfse tcCompNfse = objectFactory.createTcCompNfse(liNotafiscal, (DadosPrestador.populaDadosPrestador(
                    ejbUsuarios.getContribuintePorCadastro(liNotafiscal.getCadastroNfs(), Modulo.get(liNotafiscal.getCodModNfs())))));

            // The whole document is written to disk first and read back in one call, so the client
            // gets the XML only after marshalling has fully succeeded.
            marshaller.marshal(objectFactory.createCompNfse(tcCompNfse), xmlNota);
            out.write(FileUtils.readFileToByteArray(xmlNota));
        } catch (Exception e) {
            Logger.getLogger(ConsultarAutenticidadeMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(liNotafiscal.getCodCntNfs()), e);
            // sendError is only allowed before the response is committed; if bytes were already
            // flushed, the log entry is the only trace.
            if (!response.isCommitted()) {
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        } finally {
            // deleteQuietly accepts null, so this also runs when createTempFile itself failed.
            FileUtils.deleteQuietly(xmlNota);
            out.flush();
            out.close();
        }
    }
}
