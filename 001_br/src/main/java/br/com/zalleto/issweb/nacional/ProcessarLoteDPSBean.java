/*
 * Turns one received DPS batch into invoice records and saves the ones that pass. The batch is
 * first checked as a whole (size, declared count, no repeated number and series), and any failure
 * there aborts the call with an exception. Each DPS is then validated on its own, and a failure
 * becomes a placeholder record carrying the error message instead of stopping the batch.
 * Error-free records are saved in one call, and the full list is returned in input order, errors
 * included, so the caller can answer per DPS.
 */
package br.com.zalleto.issweb.nacional;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.ws.nfse.NotafiscalWSBean;
import br.com.zalleto.issweb.nacional.schema.LoteDps;
import br.com.zalleto.issweb.nacional.schema.Mensagem;
import br.com.zalleto.issweb.nacional.schema.TCDPS;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiLotenotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import org.apache.commons.lang3.StringUtils;

/**
 * Processa lote
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ProcessarLoteDPSBean {

    @EJB(name = "SessionBeanConfig")
    private SessionBeanConfigLocal ejbConfig;
    @EJB
    private ValidarDPSBean ejbValidarDPS;
    @EJB
    private NotafiscalWSBean ejbNotafiscalWSBean;

    /**
     * Order matters: validarTamanhoLote must run before validarDpsDuplicado and validarLote,
     * because it is the step that rejects a null or empty DPS list, which those steps iterate.
     */
    public List<LiNotafiscal> processar(LoteDps loteDPS, LiLotenotafiscal liLotenotafiscal, Integer codigoUsuario) throws ZalletoExceptionWS {
        //Quantidade máxima de itens por lote
        validarTamanhoLote(loteDPS);
        //Configurações do sistema
        LiConfig liConfig = ejbConfig.queryLiConfigFindOne();
        //Rejeita DPS repetidas (mesmo número e série) no lote
        validarDpsDuplicado(loteDPS.getListaDps().getDPS());
        //Valida o lote vindo do webservice
        List<LiNotafiscal> liNotafiscalList = validarLote(loteDPS, liLotenotafiscal, liConfig, codigoUsuario);
        // Placeholder records built for failed DPS carry ErroProcessamentoLote and are left out of
        // the save.
        List<LiNotafiscal> notasParaSalvar = new ArrayList<>();
        for (LiNotafiscal nota : liNotafiscalList) {
            if (nota.getErroProcessamentoLote() == null) {
                notasParaSalvar.add(nota);
            }
        }
        try {
            // The REQUIRED attribute makes this run in the caller's transaction, or in a new one;
            // a ZalletoException from the save is rethrown wrapped as ZalletoExceptionWS.
            ejbNotafiscalWSBean.salvarNFSeFromWS(liConfig, notasParaSalvar);
            // Returns every record, including the unsaved error placeholders, in the same order as
            // the DPS in the batch.
            return liNotafiscalList;
        } catch (ZalletoException fe) {
            throw new ZalletoExceptionWS(fe);
        }
    }

    /**
     * A missing batch, missing list or empty list is rejected with EF001, and more than 50 DPS
     * gives E214. QuantidadeDps must match the actual count, so a declared 3 with only 2 DPS gives
     * E69.
     */
    private void validarTamanhoLote(LoteDps loteDps) throws ZalletoExceptionWS {
        if ((loteDps != null) && (loteDps.getListaDps() != null) && (loteDps.getListaDps().getDPS() != null) && !loteDps.getListaDps().getDPS().isEmpty()) {
            if (loteDps.getListaDps().getDPS().size() > 50) {
                throw new ZalletoExceptionWS("E214");
            }
            if (loteDps.getQuantidadeDps().intValue() != loteDps.getListaDps().getDPS().size()) {
                throw new ZalletoExceptionWS("E69");
            }
        } else {
            throw new ZalletoExceptionWS("EF001");
        }
    }

    /**
     * The list is presized to the batch size and receives exactly one entry per DPS, keeping
     * positions aligned with the input.
     */
    private List<LiNotafiscal> validarLote(LoteDps loteDps, LiLotenotafiscal liLotenotafiscal, LiConfig liConfig, Integer codigoUsuario) {
        List<LiNotafiscal> liNotafiscalList = new ArrayList<>(loteDps.getListaDps().getDPS().size());
        LiNotafiscal liNotafiscal;
        for (TCDPS dps : loteDps.getListaDps().getDPS()) {
            try {
                liNotafiscal = validarDps(loteDps, dps, liConfig, codigoUsuario);
                // The batch number is set only on records that passed validation.
                liNotafiscal.setLotelnfNfs(liLotenotafiscal.getLiLotenotafiscalPK().getLoteLnf());
            } catch (ZalletoExceptionWS fe) {
                // The exception becomes a national Mensagem; when the exception carries a DPS id,
                // that id is copied so the reply points at the failing DPS.
                Mensagem msg = MontaMensagemRetorno.convertNacional(MontaMensagemRetorno.getTcMensagemRetornoZalletoException(fe));
                //Seta o id da dps que deu erro
                if (fe.getIdDPSNacional() != null) {
                    msg.setIdDPS(fe.getIdDPSNacional());
                }
                liNotafiscal = new LiNotafiscal();
                liNotafiscal.setErroProcessamentoLote(msg);
            }
            liNotafiscalList.add(liNotafiscal);
        }
        return liNotafiscalList;
    }

    /**
     * The content check by ValidarDPSBean runs first, and then the provider on the DPS must match
     * the batch issuer; an exception from any of these sends the DPS to the error path in
     * validarLote.
     */
    private LiNotafiscal validarDps(LoteDps loteDps, TCDPS dps, LiConfig liConfig, Integer codigoUsuario) throws ZalletoExceptionWS {
        LiNotafiscal liNotafiscal = ejbValidarDPS.validarDPS(dps, codigoUsuario, liConfig);
        validarCnpjCpf(StringUtils.defaultIfBlank(loteDps.getCNPJ(), loteDps.getCPF()), dps);
        validarInscricaoMunicipal(loteDps.getIM(), dps);
        return liNotafiscal;
    }

    private void validarInscricaoMunicipal(String inscricaoMunicipalLote, TCDPS dps) throws ZalletoExceptionWS {
        // Skipped when the batch has no municipal registration; otherwise the provider's IM must
        // equal it exactly, or E70 is thrown.
        if ((inscricaoMunicipalLote != null) && (!inscricaoMunicipalLote.equals(dps.getInfDPS().getPrest().getIM()))) {
            throw new ZalletoExceptionWS("E70", null, dps.getInfDPS());
        }
    }

    private void validarCnpjCpf(String cnpjCpfLote, TCDPS dps) throws ZalletoExceptionWS {
        // The batch's CNPJ, or its CPF when the CNPJ is blank, is compared with the provider's
        // identity chosen by the same rule; a mismatch throws E348.
        if (!cnpjCpfLote.equals(StringUtils.defaultIfBlank(dps.getInfDPS().getPrest().getCNPJ(), dps.getInfDPS().getPrest().getCPF()))) {
            throw new ZalletoExceptionWS("E348", null, dps.getInfDPS());
        }
    }

    /**
     * Compares every pair once, so at the 50-DPS limit that is 50×49/2 = 1225 comparisons. A pair
     * is a duplicate only if both number and series are equal, so the same number in another
     * series passes. The exception refers to the earlier DPS of the pair.
     */
    private void validarDpsDuplicado(List<TCDPS> tcdpsList) throws ZalletoExceptionWS {

        for (int x = 0; x < tcdpsList.size(); x++) {
            TCDPS dps = tcdpsList.get(x);
            for (int c = x + 1; c < tcdpsList.size(); c++) {
                TCDPS dpsTemp = tcdpsList.get(c);
                if (dps.getInfDPS().getNDPS().equals(dpsTemp.getInfDPS().getNDPS())
                        && dps.getInfDPS().getSerie().equals(dpsTemp.getInfDPS().getSerie())) {
                    throw new ZalletoExceptionWS("E71", null, dps.getInfDPS());
                }
            }
        }
    }
}
