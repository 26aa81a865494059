/*
 * Imports an uploaded file of declared services provided, reusing the shared setup and flow of
 * ImportarArquivoMB. init runs iniciar, sets the protocol label, and loads the LiMovimentoeco for
 * codMec when codMec is positive. processar passes the upload bytes, a "MM/year" period, the
 * movement code and the contributor to the import EJB, and returns the File it produces.
 */
package br.com.zalleto.issweb.mb.adm.importacaoarquivo;

import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.business.declaracao.SessionBeanImportacaoPrestadorLocal;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.util.Formatacao;

import java.io.File;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.FileUploadEvent;

@ManagedBean
@ViewScoped
public class ImportarArquivoDecPrestMB extends ImportarArquivoMB{

    @EJB(name="SessionBeanMovimento")
    SessionBeanMovimentoLocal ejbMovimento;
    @EJB(name="SessionBeanImportacaoPrestador")
    SessionBeanImportacaoPrestadorLocal ejbImportacao;
    
    @PostConstruct
    public void init() {
        iniciar();
        
        tipoProtocolo = "DECLARAÇÃO SERVIÇOS PRESTADOS";
        
        // codMec is read after iniciar; if it is null or not positive, liMovimentoeco is not
        // loaded here.
        if(codMec != null && codMec > 0) {
            liMovimentoeco = ejbMovimento.buscarEntidadePorCodigo(new LiMovimentoeco(1, codMec));
        }
       
    }

    @Override
    public File processar(FileUploadEvent event) throws Exception {
        // Requires a loaded movement. The month is left-padded to two digits, so month 3 becomes
        // "03", followed by "/" and the year.
        return ejbImportacao.processar(portalMB.getLiConfig(), event.getFile().getContents(), Formatacao.lpad(getLiMovimentoeco().getMesMec().toString(), "0", 2).concat("/").concat(getLiMovimentoeco().getAnoMec().toString()) ,getLiMovimentoeco().getLiMovimentoecoPK().getCodMec(), loginMB.getUsuarioLogado().getContribuinteVO());
    }
}
