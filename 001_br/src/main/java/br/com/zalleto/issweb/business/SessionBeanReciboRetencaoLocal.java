package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.vo.FiltroReciboRetencaoVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;

import javax.ejb.Local;

/**
 * Local view. validarReciboRetencao throws ZalletoException when no note is found on either the
 * provider or the taker side.
 */
@Local
public interface SessionBeanReciboRetencaoLocal {

    /**
     * Valida se a nota escolhida e/ou passada como parâmetro possui imposto retido, e se é gerado ou não o recolhimento. (Se existir na
     * tabela LI_GUIASISS)
     *
     * @param filtroReciboRetencaoVO
     * {@link FiltroReciboRetencaoVO}
     * @return {@link NotaFiscalVO}
     * @throws ZalletoException
     */
    List<NotaFiscalVO> validarReciboRetencao(FiltroReciboRetencaoVO filtroReciboRetencaoVO) throws ZalletoException;
}
