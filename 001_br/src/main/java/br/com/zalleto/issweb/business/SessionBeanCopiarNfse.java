/*
 * Makes a new note from an existing stored one: it loads the note by the code in the given VO and
 * reuses its items, taker and intermediary data. The emission date and time are set to now, and a
 * fresh empty key is applied. The copy is validated against the contributor and configuration,
 * then saved as a conventional note with provider movement. Its invoices are reloaded by the code
 * of the saved note. The bean runs without a container transaction of its own, so validation,
 * saving and the invoice reload are separate calls to the other beans.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.business.emissao.SessionBeanValidarEmissao;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiFatura;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.persistence.LiNotafiscalPK;
import br.com.zalleto.issweb.util.enums.TipoMovimento;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.vo.AliquotaVO;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@LocalBean
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanCopiarNfse {

    @EJB(name = "SessionBeanNotaFiscal")
    SessionBeanNotaFiscalLocal ejbNotaFiscal;
    @EJB(name = "SessionBeanValidarEmissao")
    SessionBeanValidarEmissao ejbValidarEmissao;
    @EJB(name = "SessionBeanContribuintes")
    SessionBeanContribuintesLocal ejbContribuintes;

    public SessionBeanCopiarNfse() {
    }

    /**
     * The activity lookup and the rate passed to salvarNFSe both come from the first item only, so
     * an empty item list throws IndexOutOfBoundsException before anything is saved. The rate in
     * the new AliquotaVO comes from the VO, not from the stored note.
     */
    public LiNotafiscal clonar(final NotaFiscalVO notafiscalVO, final ContribuinteVO contribuinteVO, final LiConfig config, final GrConfissweb grConfissweb) throws ZalletoException {
        LiNotafiscal liNotafiscal = ejbNotaFiscal.getLiNotafiscalFindById(notafiscalVO.getCodNfs());                    
        LiAtivdesdo liAtivdesdo = ejbContribuintes.queryLiAtivdesdoFindById(liNotafiscal.getLiNotafiscalItensList().get(0).getCodAtvNfi(), liNotafiscal.getLiNotafiscalItensList().get(0).getCodAtdNfi());

        // Replacing the key with an empty one makes salvarNFSe treat the loaded note as a new
        // record rather than the source note; the code read back from the returned note's key
        // after saving is the copy's code.
        liNotafiscal.setLiNotafiscalPK(new LiNotafiscalPK());
        liNotafiscal.setDataemissaoNfs(new Date());
        liNotafiscal.setHoraemissaoNfs(new Date());
        liNotafiscal.setAliquotaVO(new AliquotaVO(notafiscalVO.isOptante(), Boolean.FALSE, notafiscalVO.getAliquotaNfi(), null));

        GrTomador tomador = GrTomador.preencherGrTomadorNota(liNotafiscal);
        liNotafiscal.setTomador(tomador);
        GrTomador tomadorIntermediario = null;
        // The intermediary taker is built only when the source note has one; otherwise null is
        // passed on to validation and saving.
        if (liNotafiscal.getLiNotaintermediario() != null)
            tomadorIntermediario = GrTomador.preencherGrTomadorIntermediario(liNotafiscal.getLiNotaintermediario());

        ejbValidarEmissao.validarEmissao(contribuinteVO, liNotafiscal, tomadorIntermediario, liAtivdesdo, config, grConfissweb, false);
        
        // The invoices are taken off the note and handed to salvarNFSe as a separate argument.
        // After saving, the field is filled again from the database by the new note code.
        List<LiFatura> liFaturaList = liNotafiscal.getLiFaturaList();
        liNotafiscal.setLiFaturaList(null);
        liNotafiscal = ejbNotaFiscal.salvarNFSe(config, TipoNotaEnum.NOTA_CONVENCIONAL.getValor(), liNotafiscal, tomador, tomadorIntermediario, null, liNotafiscal.getLiNotafiscalItensList(), liNotafiscal.getLiNotafiscalItensList().get(0).getAliquotaNfi(), liAtivdesdo, liFaturaList, TipoMovimento.PRESTADOR.getValor());
        liNotafiscal.setLiFaturaList(ejbNotaFiscal.getFaturasPorCodNfs(liNotafiscal.getLiNotafiscalPK().getCodNfs()));
        return liNotafiscal;

    }
}
