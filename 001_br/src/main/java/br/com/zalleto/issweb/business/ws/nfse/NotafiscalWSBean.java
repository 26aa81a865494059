/*
 * Web-service entry point for issuing and substituting NFS-e. The single-note save first gives the
 * note a national-note companion marked as not sent when it has none. It then saves it as a
 * conventional note through SessionBeanNotaFiscalLocal, turning the intermediary into a tomador
 * through ConverterLiNotafiscalBean, and marks the saved note for national sending. The list
 * overload calls the single save for each note, and everything runs in a required transaction, so
 * a batch shares one transaction.
 */
package br.com.zalleto.issweb.business.ws.nfse;

import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.cancelarsubstituir.SessionBeanSubstituicao;
import br.com.zalleto.issweb.business.concorrencia.SessionBeanEmitirNfse;
import br.com.zalleto.issweb.enums.nfsenac.StatusEnvioNotaNacional;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalNacional;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@LocalBean
@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
public class NotafiscalWSBean {

    @EJB
    private ConverterLiNotafiscalBean ejbConverterLiNotafiscal;

    @EJB(name = "SessionBeanNotaFiscal")
    private SessionBeanNotaFiscalLocal ejbNotafiscal;
    
    @EJB
    private SessionBeanSubstituicao ejbSubstituicao;

    @EJB
    private SessionBeanEmitirNfse ejbEmitir;
    

    public LiNotafiscal salvarNFSeFromWS(LiConfig liConfig, LiNotafiscal liNotafiscal) throws ZalletoException {
        
        // A companion is created only when absent, so an existing one keeps its status.
        if (liNotafiscal.getNotaNacional() == null) {
            LiNotafiscalNacional liNotafiscalNacional = new LiNotafiscalNacional();
            liNotafiscalNacional.setStatusEnvioNotaNacional(StatusEnvioNotaNacional.NAO_ENVIADA);
            liNotafiscalNacional.setLiNotafiscal(liNotafiscal);
            liNotafiscalNacional.setMdicComextNfn("S");
            liNotafiscal.setNotaNacional(liNotafiscalNacional);
        }
        
        // Rate and activity are taken from the first item, so an empty item list throws
        // IndexOutOfBoundsException before anything is saved.
        LiNotafiscal notafiscal = ejbNotafiscal.salvarNFSe(liConfig,
                TipoNotaEnum.NOTA_CONVENCIONAL.getValor(),
                liNotafiscal,
                liNotafiscal.getTomador(),
                ejbConverterLiNotafiscal.populaGrTomadorFromLiNotaintermediario(liNotafiscal.getLiNotaintermediario()), null,
                liNotafiscal.getLiNotafiscalItensList(),
                liNotafiscal.getLiNotafiscalItensList().get(0).getAliquotaNfi(),
                liNotafiscal.getLiNotafiscalItensList().get(0).getLiAtivdesdo(), null, "P");
        
        // Marking uses the entity returned by the save, not the input object.
        ejbEmitir.marcarEnvioNacional(notafiscal);          
        
        return notafiscal;
    }

    public List<LiNotafiscal> salvarNFSeFromWS(LiConfig liConfig, List<LiNotafiscal> liNotafiscalList) throws ZalletoException {
        // Results come back in the same order as the input list.
        List<LiNotafiscal> liNotafiscalListReturn = new ArrayList<>(liNotafiscalList.size());        
        for (LiNotafiscal liNotafiscal: liNotafiscalList) {
            liNotafiscalListReturn.add(salvarNFSeFromWS(liConfig, liNotafiscal));
        }
        return liNotafiscalListReturn;
    }

    public LiNotafiscal substituirNFSeFromWS(LiConfig liConfig, LiNotafiscal liNotafiscal, String motivoSubstituicao) throws ZalletoException {
        // The user code is passed as a string only when it is not null or zero; otherwise null is
        // passed.
        return ejbSubstituicao.substituirNotaFiscal(liConfig, 
                liNotafiscal,
                motivoSubstituicao, ejbConverterLiNotafiscal.populaGrTomadorFromLiNotaintermediario(liNotafiscal.getLiNotaintermediario()), null, !Utils.isNullOrZero(liNotafiscal.getCodUsrNfs()) ? liNotafiscal.getCodUsrNfs().toString() : null);
        
    }
}
