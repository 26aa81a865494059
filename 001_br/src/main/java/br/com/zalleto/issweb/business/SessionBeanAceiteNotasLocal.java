/*
 * Local EJB contract for listing NFS-e notes available to a service taker, paged through
 * getNfseDisponivelTomador with a matching count that takes the same filter. It also declares
 * importing an array of notes or a single note under a LiConfig, a movement code and a
 * ContribuinteVO, looking up an imported note number, updating a note's situacao, and a check that
 * throws ZalletoException.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalPK;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.FiltroConsultaNfseVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanAceiteNotasLocal {

    /**
     * pFirstPostResult and pMaxPostResult page the list, while getNfseDisponivelTomadorCount takes
     * only the filter so both describe one result set.
     */
    List<NotaFiscalVO> getNfseDisponivelTomador(FiltroConsultaNfseVO filtroConsultaNfseVO,
            int pFirstPostResult, int pMaxPostResult);

    int getNfseDisponivelTomadorCount(FiltroConsultaNfseVO filtroConsultaNfseVO);

    void importarNotafiscalTomador(LiConfig liConfig, NotaFiscalVO[] notaFiscalVO, int codigoMovimento, ContribuinteVO contribuinteVO) throws ZalletoException;

    Integer getNroNotaImportadaDeOrigemDecTom(LiNotafiscal liNotafiscal);

    void atualizaLiNotafiscalTomadorImportada(LiNotafiscalPK liNotafiscalPK, String situacao);

    void importarNotafiscalTomadorJob(LiConfig liConfig, LiNotafiscal liNotafiscal, int codigoMovimento, ContribuinteVO contribuinteVO) throws ZalletoException;

    void isServicoTomadoJaDeclarado(FiltroConsultaNfseVO filtroConsultaNfseVO) throws ZalletoException;
    
}
