/*
 * A stateless EJB that runs outside container transactions and synchronizes IBPT tax-load data for
 * a taxpayer. Each service code is fetched through CargaTributariaWS, and the resulting ServicoDTO
 * is passed to SessionBeanCargaTributaria to be saved. The public entry point either handles one
 * code or walks a whole list.
 */
package br.com.zalleto.issweb.business.ws.ibpt;

import br.com.zalleto.issweb.business.cargatributaria.SessionBeanCargaTributaria;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.vo.CargaTributaria;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.ServicoDTO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanWSIbpt {

    @EJB
    SessionBeanCargaTributaria ejbCargaTributaria;

    public void sincronizar(String codigoAtividade, List<CargaTributaria> cargaTributariaList, String token, ContribuinteVO contribuinteVO) throws ZalletoException {
        // A null or empty activity code means every item of cargaTributariaList is synchronized;
        // otherwise only the given code is queried and the list is ignored.
        if (Utils.isNullOrEmpty(codigoAtividade))
            sincronizarTodas(token, contribuinteVO, cargaTributariaList);
        else {
            atualiar(sincronizar(token, contribuinteVO.getCpfCnpj(), codigoAtividade), contribuinteVO);
        }
    }

    /**
     * A save failure is only logged, but a ZalletoException from the web call stops the loop and
     * leaves the remaining items unsynchronized.
     */
    private void sincronizarTodas(String token, ContribuinteVO contribuinteVO, List<CargaTributaria> cargaTributariaList) throws ZalletoException {
        for (CargaTributaria cargaTributaria : cargaTributariaList) {
            atualiar(sincronizar(token, contribuinteVO.getCpfCnpj(), cargaTributaria.getCodigoIbpt()), contribuinteVO);
        }
    }

    /**
     * A null DTO is skipped, and any exception from the save is logged and swallowed, so one
     * failed save never aborts a batch.
     */
    private void atualiar(ServicoDTO servicoDTO, ContribuinteVO contribuinteVO) {
        if (servicoDTO != null) {
            try {
                ejbCargaTributaria.salvarAtualizacaoWebService(servicoDTO, contribuinteVO);
            } catch (Exception e) {
                Logger.getLogger(SessionBeanWSIbpt.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }

    private ServicoDTO sincronizar(String token, String cpfCnpj, String codigoIbpt) throws ZalletoException {
        // The CNPJ and the code first pass through Formatacao's cleaners, and the state sent is
        // always Constantes.UF_CIDADE.
        return CargaTributariaWS.consultarAtividadeIBPT(token, Formatacao.limparCnpj(cpfCnpj), Formatacao.remove_caracteres(codigoIbpt), Constantes.UF_CIDADE);
    }
}
