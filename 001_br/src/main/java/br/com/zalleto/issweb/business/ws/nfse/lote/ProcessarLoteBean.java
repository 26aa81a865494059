/*
 * Validates a web-service batch of RPS declarations, turns them into invoice records and saves
 * them through NotafiscalWSBean. The steps run in a fixed order: batch size and declared count,
 * then each RPS through ValidarRPSBean plus a match of provider CNPJ/CPF and inscrição municipal
 * against the batch header, then a pairwise duplicate check, and only then the save. A failed
 * check throws ZalletoExceptionWS with a message key, which stops the flow before the save.
 */
package br.com.zalleto.issweb.business.ws.nfse.lote;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.ws.nfse.NotafiscalWSBean;
import br.com.zalleto.issweb.business.ws.nfse.ValidarRPSBean;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiLotenotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Operacao;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.TcDeclaracaoPrestacaoServico;
import br.org.jalnemex.nfse.TcLoteRps;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * REQUIRED means processar joins the caller's transaction when one exists or starts a new one, so
 * the save runs inside it.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ProcessarLoteBean {

    /**
     * Supplies the LiConfig that is read once per call and shared by every RPS validation and by
     * the save.
     */
    @EJB(name = "SessionBeanConfig")
    private SessionBeanConfigLocal ejbConfig;

    @EJB
    private ValidarRPSBean ejbValidarRPSBean;

    @EJB
    private NotafiscalWSBean ejbNotafiscalWSBean;

    /**
     * Returns the notes built from the batch, in RPS order, after passing them to the save; a
     * ZalletoException from saving is rethrown as ZalletoExceptionWS with the same key and
     * parameters, using the admin resource bundle.
     */
    public List<LiNotafiscal> processar(final TcLoteRps tcLoteRps, final LiLotenotafiscal liLotenotafiscal, final Integer codigoUsuario, final OrigemServicoEnum origem) throws ZalletoExceptionWS {
        validarTamanhoLote(tcLoteRps);

        final LiConfig liConfig = ejbConfig.queryLiConfigFindOne();
        final List<LiNotafiscal> liNotafiscalList = validarLote(tcLoteRps, liLotenotafiscal, liConfig, codigoUsuario, origem);
        // Runs only after every RPS has passed its individual validation, so a per-RPS error is
        // reported ahead of a duplicate.
        validarRpsDuplicado(tcLoteRps.getListaRps().getRps());

        try {
            ejbNotafiscalWSBean.salvarNFSeFromWS(liConfig, liNotafiscalList);
        } catch (ZalletoException fe) {
            throw new ZalletoExceptionWS(fe.getResource_bundle_key(), fe.getParams(), Resource.RESOURCE_BUNDLE_ADMIN);
        }
        return liNotafiscalList;
    }

    /**
     * Rejects a missing or empty list with EF001, more than 50 entries with E214, and a declared
     * quantidade that differs from the list size with E69, for example quantidade 3 with 2 RPS
     * entries.
     */
    private void validarTamanhoLote(final TcLoteRps tcLoteRps) throws ZalletoExceptionWS {
        if (tcLoteRps == null
                || tcLoteRps.getListaRps() == null
                || tcLoteRps.getListaRps().getRps() == null
                || tcLoteRps.getListaRps().getRps().isEmpty()) {
            throw new ZalletoExceptionWS("EF001");
        }
        if (tcLoteRps.getListaRps().getRps().size() > 50) {
            throw new ZalletoExceptionWS("E214");
        }

        if (tcLoteRps.getQuantidadeRps() != tcLoteRps.getListaRps().getRps().size()) {
            throw new ZalletoExceptionWS("E69");
        }
    }

    /**
     * Validates each RPS in list order and stops at the first thrown error; a null from the
     * validator makes this method return null, and the notes built so far are dropped.
     */
    private List<LiNotafiscal> validarLote(final TcLoteRps tcLoteRps, final LiLotenotafiscal liLotenotafiscal, final LiConfig liConfig, final Integer codigoUsuario, final OrigemServicoEnum origem) throws ZalletoExceptionWS {
        final List<LiNotafiscal> liNotafiscalList = new ArrayList<>(tcLoteRps.getListaRps().getRps().size());

        for (final TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico : tcLoteRps.getListaRps().getRps()) {

            final LiNotafiscal liNotafiscal = validarRps(tcLoteRps, tcDeclaracaoPrestacaoServico, liConfig, codigoUsuario, origem);
            if (liNotafiscal == null) {
                return null;
            }
            // Each note gets the current time as its emission hour and the batch number from the
            // batch's primary key.
            liNotafiscal.setHoraemissaoNfs(new Date());
            liNotafiscal.setLotelnfNfs(liLotenotafiscal.getLiLotenotafiscalPK().getLoteLnf());
            liNotafiscalList.add(liNotafiscal);
        }
        return liNotafiscalList;
    }

    /**
     * The RPS must first pass ValidarRPSBean for an EMITIR operation; only a non-null note goes on
     * to the provider checks against the batch header.
     */
    private LiNotafiscal validarRps(final TcLoteRps tcLoteRps, final TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico, final LiConfig liConfig, final Integer codigoUsuario, final OrigemServicoEnum origem) throws ZalletoExceptionWS {
        final LiNotafiscal liNotafiscal = ejbValidarRPSBean.validarRPS(tcDeclaracaoPrestacaoServico, Operacao.EMITIR, codigoUsuario, liConfig, origem);
        if (liNotafiscal == null) {
            return null;
        }

        // CNPJ/CPF is checked before inscrição municipal, so an RPS that is wrong in both reports
        // E348.
        validarCnpjCpf(tcLoteRps.getCnpjCpf(), tcDeclaracaoPrestacaoServico);
        validarInscricaoMunicipal(tcLoteRps.getInscricaoMunicipal(), tcDeclaracaoPrestacaoServico);

        return liNotafiscal;
    }

    /**
     * An exact string match on the batch's value; a mismatch throws E70 with the RPS
     * identification as its parameter.
     */
    private void validarInscricaoMunicipal(final String inscricaoMunicipalLote, final TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico) throws ZalletoExceptionWS {
        if (!inscricaoMunicipalLote.equals(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getPrestador().getInscricaoMunicipal())) {
            throw new ZalletoExceptionWS("E70", tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps());
        }
    }

    /**
     * The same exact match as the municipal check, failing with E348.
     */
    private void validarCnpjCpf(final String cnpjCpfLote, final TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico) throws ZalletoExceptionWS {
        if (!cnpjCpfLote.equals(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getPrestador().getCnpjCpf())) {
            throw new ZalletoExceptionWS("E348", tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps());
        }
    }

    /**
     * Compares each pair once; for 3 entries, x=0 checks c=1 and c=2 and x=1 checks c=2, three
     * comparisons in all.
     */
    private void validarRpsDuplicado(final List<TcDeclaracaoPrestacaoServico> tcDeclaracaoPrestacaoServicoList) throws ZalletoExceptionWS {
        for (int x = 0; x < tcDeclaracaoPrestacaoServicoList.size(); x++) {
            final TcDeclaracaoPrestacaoServico rps = tcDeclaracaoPrestacaoServicoList.get(x);
            for (int c = x + 1; c < tcDeclaracaoPrestacaoServicoList.size(); c++) {
                final TcDeclaracaoPrestacaoServico rpsTemp = tcDeclaracaoPrestacaoServicoList.get(c);
                // Entries are duplicates when número, série and tipo all match; the first such
                // pair throws E71 with the earlier entry's identification.
                if (rps.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps().getNumero().equals(rpsTemp.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps().getNumero()) && rps.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps().getSerie().equals(rpsTemp.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps().getSerie()) && rps.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps().getTipo() == rpsTemp.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps().getTipo()) {
                    throw new ZalletoExceptionWS("E71", rps.getInfDeclaracaoPrestacaoServico().getRps().getIdentificacaoRps());
                }
            }
        }
    }

}
