/*
 * Exports NFS-e notes matching a query filter as one XML file. Each public method fetches notes
 * through the consultation bean, converts them to TcCompNfse objects and collects them in a
 * LoteNotaFiscal. The private writer marshals that batch with JAXB into a new temporary file. The
 * two entry points differ only in which query they run and in whether notes are converted as a
 * list or one by one.
 */
package br.com.zalleto.issweb.business.exportaxml;

import br.com.zalleto.issweb.business.SessionBeanConsultaNfseLocal;
import br.com.zalleto.issweb.business.ws.nfse.ConverterTcCompNfseBean;
import br.com.zalleto.issweb.exportaxml.LoteNotaFiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.vo.FiltroConsultaNfseVO;
import br.org.jalnemex.nfse.TcCompNfse;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanExportaXml {

    @EJB
    private ConverterTcCompNfseBean ejbConverterTcCompNfseBean;

    @EJB(name = "SessionBeanConsultaNfse")
    private SessionBeanConsultaNfseLocal ejbConsultaNfse;

    public File gerarXml(FiltroConsultaNfseVO filtro) {
        List<LiNotafiscal> liNotafiscalList = ejbConsultaNfse.getLiNotafiscalConsulta(filtro, 0, 0);
        LoteNotaFiscal loteNotaFiscal = new LoteNotaFiscal();
        // The whole list is converted in one call, and the result is set as the batch's note list.
        loteNotaFiscal.setCompNfse(ejbConverterTcCompNfseBean.converteNota(liNotafiscalList, Boolean.FALSE));

        return gerarFile(loteNotaFiscal);
    }

    /**
     * Gera Xml NFS-e, filtra somente
     * informacoes utilizada pelo tomador
     */
    public File gerarXmlTomador(FiltroConsultaNfseVO filtro) {
        // Same flow as gerarXml, but it uses the tomador query and converts each note on its own.
        List<LiNotafiscal> liNotafiscalList = ejbConsultaNfse.getNfseTomadorSemConstrutor(filtro, 0, 0);
        LoteNotaFiscal lote = new LoteNotaFiscal();
        for (LiNotafiscal liNotafiscal : liNotafiscalList) {
            TcCompNfse tcCompNfse = ejbConverterTcCompNfseBean.converteNota(liNotafiscal, Boolean.FALSE);
            // Each converted note is appended to the list returned by getCompNfse, so the batch's
            // own list must be live for the notes to be kept.
            lote.getCompNfse().add(tcCompNfse);
        }

        return gerarFile(lote);
    }

    /**
     * Returns null when the temp file cannot be created. If marshalling fails after that, the
     * error is logged, the partial file is deleted and null is returned.
     */
    private File gerarFile(LoteNotaFiscal lote) {
        File file = null;
        try {
            // The caller owns the returned file, since nothing here deletes it after a successful
            // write. The timestamp only adds to the prefix, because createTempFile already makes
            // the name unique.
            file = File.createTempFile("LoteNotaFiscal" + System.currentTimeMillis(), ".xml");

            JAXBContext jaxbContext = JAXBContext.newInstance(LoteNotaFiscal.class);
            Marshaller marshaller = jaxbContext.createMarshaller();

            // Formatted output writes the XML with line breaks and indentation.
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(lote, file);
        } catch (IOException | JAXBException ex) {
            Logger.getLogger(SessionBeanExportaXml.class.getName()).log(Level.SEVERE, null, ex);
            // file is still null when createTempFile itself failed, so there is nothing to delete
            // then.
            if (file != null) {
                file.delete();
                file = null;
            }
        }
        return file;
    }

}
