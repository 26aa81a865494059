/*
 * Imports DESIF files through ImportarArquivoMB's shared flow without loading a movement first.
 * processar streams the upload to the DESIF EJB together with the config, the contributor, codMec
 * and the value of getCriacaoProtocolo, and returns the File the EJB produces.
 */
package br.com.zalleto.issweb.mb.adm.importacaoarquivo;

import br.com.zalleto.issweb.business.desif.SessionBeanImportarArquivosDesifLocal;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.File;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.FileUploadEvent;

@ManagedBean
@ViewScoped
public class ImportarArquivoDesifMB extends ImportarArquivoMB{

    @EJB(name="SessionBeanImportarArquivosDesif")
    SessionBeanImportarArquivosDesifLocal ejbImportacao;
    
    @PostConstruct
    public void init() {
        iniciar();
        
        tipoProtocolo = "DESIF";
       
    }

    @Override
    public File processar(FileUploadEvent event) throws ZalletoException {
        try {            
            final File toReturn = ejbImportacao.processarArquivo(portalMB.getLiConfig(), event.getFile().getInputstream(), loginMB.getUsuarioLogado().getContribuinteVO(), getCodMec(), getCriacaoProtocolo());
            return toReturn;
        } catch (ZalletoException fex) {
            throw fex;
        } catch (Exception e) {
            throw new ZalletoException(e);
        }
    }
}
