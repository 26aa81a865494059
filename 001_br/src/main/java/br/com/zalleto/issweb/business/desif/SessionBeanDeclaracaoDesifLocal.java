/*
 * Local EJB contract for DESIF declaration persistence: it checks a movement for taxed lines,
 * saves DAS lines under a monthly movement, and seeds a movement with zero-valued account lines.
 */
package br.com.zalleto.issweb.business.desif;

import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiMovimentoecoPK;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.desif.DasVO;
import br.com.zalleto.issweb.vo.desif.IdcVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanDeclaracaoDesifLocal {

    /**
     * Returns true when the movement has at least one line with tax above zero for that
     * registration.
     */
    boolean queryLiMovimentoifinVerificaSePossuiMovimento(int codMec, String codMbl);

    /**
     * Throws ZalletoException when the target movement is already closed.
     */
    LiMovimentoecoPK salvarDAS(final ContribuinteVO contribuinteVO, final IdcVO identificacaoDeclaracaoVO, List<DasVO> listaDas, final Integer codMec) throws ZalletoException;

    void inserirContasZeradas(final LiMovimentoeco movimento);

}
