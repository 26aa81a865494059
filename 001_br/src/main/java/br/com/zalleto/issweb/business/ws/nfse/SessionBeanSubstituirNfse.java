/*
 * Substitutes an existing NFS-e with a new one built from the request's RPS. It checks the XML
 * structure, then optionally checks the user/password login and the XML signature, depending on
 * the origin and on configuration flags. It then validates the new RPS, checks the caller's rights
 * over the provider, loads the note to be replaced and asks NotafiscalWSBean to perform the
 * substitution. Every check writes into one shared ListaMensagemRetorno; on failure the method
 * returns at once with a response holding only that list. On success the response carries both the
 * replaced note and the replacing note.
 */
package br.com.zalleto.issweb.business.ws.nfse;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalPK;
import br.com.zalleto.issweb.persistence.LiUsuarioPK;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Operacao;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.StatusNotaFiscalEnum;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.issweb.ws.validacao.ValidarSignatureType;
import br.com.zalleto.issweb.ws.validacao.ValidarStructureXml;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.ListaMensagemRetorno;
import br.org.jalnemex.nfse.SubstituirNfseEnvio;
import br.org.jalnemex.nfse.SubstituirNfseResposta;
import br.org.jalnemex.nfse.SubstituirNfseResposta.RetSubstituicao;
import br.org.jalnemex.nfse.TcCompNfse;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import static java.lang.Boolean.TRUE;

/**
 * Transactions are NOT_SUPPORTED by default; only substituirNfse overrides this with REQUIRED, so
 * the private helpers run inside its transaction.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanSubstituirNfse {

    @EJB
    private SessionBeanLoginWs ejbLoginWs;

    @EJB
    private ConverterTcCompNfseBean ejbConverterTcCompNfseBean;

    @EJB
    private ValidarRPSBean ejbValidarRPS;

    @EJB
    private SessionBeanWS ejbWs;

    @EJB
    private NotafiscalWSBean ejbNotafiscalWSBean;

    @EJB(name = "SessionBeanConfig")
    private SessionBeanConfigLocal ejbConfig;

    /**
     * origem decides which checks run: WEB_SERVICE enables login and signature checks, while TELA
     * takes the user from usuarioLogadoPk instead of username/password. usuarioLogadoPk is read
     * only for the TELA origin.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public SubstituirNfseResposta substituirNfse(SubstituirNfseEnvio substituirNfseEnvio, String username, String password, OrigemServicoEnum origem, Object usuarioLogadoPk) {

        SubstituirNfseResposta substituirNfseResposta = new SubstituirNfseResposta();
        ListaMensagemRetorno listaMensagemRetorno = new ListaMensagemRetorno();

        // Configuration is loaded once per call, and its flags drive every optional check below.
        LiConfig liConfig = ejbConfig.queryLiConfigFindOne();

        // Signature checking in the structure validator is enabled only for WEB_SERVICE when the
        // signature flag is not "N", so a null flag also enables it. For example, origin TELA
        // always passes FALSE.
        if (!new ValidarStructureXml().validator(substituirNfseEnvio, listaMensagemRetorno.getMensagemRetorno(),
                OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor()) && !"N".equals(liConfig.getUtilizaAssinaturawsCnf()) ? Boolean.TRUE : Boolean.FALSE)) {
            substituirNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return substituirNfseResposta;
        }

        Object usuarioPk = null;
        String cnpjCpfAssinador = null;
        // The login runs only for WEB_SERVICE with the user/password flag not "N". Otherwise
        // usuarioPk stays null here, and for TELA it is set later.
        if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor()) && !"N".equals(liConfig.getUtilizausuariosenhawsCnf())) {
            usuarioPk = ejbLoginWs.validarAcesso(username, password, listaMensagemRetorno.getMensagemRetorno());
            if (usuarioPk == null) {
                substituirNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return substituirNfseResposta;
            }
        }
        
        // Unlike the structure check above, this requires the flag to be exactly "S". The signer's
        // CNPJ/CPF returned here is reused in the permission check further down.
        if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor()) && "S".equals(liConfig.getUtilizaAssinaturawsCnf())) {
            ValidarSignatureType validarSignatureType = new ValidarSignatureType();
            cnpjCpfAssinador = validarSignatureType.validar(substituirNfseEnvio, SubstituirNfseEnvio.class, listaMensagemRetorno.getMensagemRetorno());
            if (cnpjCpfAssinador == null) {
                substituirNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return substituirNfseResposta;
            }
        }
        
        LiNotafiscal liNotafiscal;
        try {
            // The user code is passed only when the login produced a LiUsuarioPK; otherwise null
            // is passed. Validation failures thrown as ZalletoExceptionWS become a return message.
            liNotafiscal = ejbValidarRPS.validarRPS(substituirNfseEnvio.getSubstituicaoNfse().getRps(), Operacao.SUBSTITUIR, usuarioPk instanceof LiUsuarioPK ? ((LiUsuarioPK) usuarioPk).getCodUsr() : null, liConfig, origem);
        } catch (ZalletoExceptionWS fe) {
            listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetornoZalletoException(fe));
            substituirNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return substituirNfseResposta;
        }

        // A null note without an exception means the validator only reported messages, so the list
        // is returned as it is.
        if (liNotafiscal == null) {
            substituirNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return substituirNfseResposta;
        }
        
        // This runs after RPS validation, so for TELA the RPS was validated with a null user code.
        // The logged-in user is still used for the contributor check and the note's user field.
        if (OrigemServicoEnum.TELA.getValor().equals(origem.getValor())) {
            usuarioPk = usuarioLogadoPk;
        }
        
        // This applies to any origin once a LiUsuarioPK is known. It checks that the user may act
        // for the provider named in the RPS, identified by CPF/CNPJ and municipal registration.
        if (!"N".equals(liConfig.getUtilizausuariosenhawsCnf()) && usuarioPk instanceof LiUsuarioPK) {
            if (!ejbLoginWs.validarAcessoContribuinite(((LiUsuarioPK) usuarioPk).getCodUsr(),
                    substituirNfseEnvio.getSubstituicaoNfse().getRps().getInfDeclaracaoPrestacaoServico().getPrestador().getCpfCnpj(),
                    substituirNfseEnvio.getSubstituicaoNfse().getRps().getInfDeclaracaoPrestacaoServico().getPrestador().getInscricaoMunicipal(),
                    listaMensagemRetorno.getMensagemRetorno())) {

                substituirNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return substituirNfseResposta;
            }
        }
        
        // The signer must be allowed to act for the RPS provider. cnpjCpfAssinador is non-null
        // here because the same condition guarded its earlier null check.
        if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor()) && "S".equals(liConfig.getUtilizaAssinaturawsCnf())) {
            if (!ejbLoginWs.assinadorTemPermissao(cnpjCpfAssinador,
                    substituirNfseEnvio.getSubstituicaoNfse().getRps().getInfDeclaracaoPrestacaoServico().getPrestador().getCnpjCpf(),
                    substituirNfseEnvio.getSubstituicaoNfse().getRps().getInfDeclaracaoPrestacaoServico().getPrestador().getInscricaoMunicipal(),
                    listaMensagemRetorno.getMensagemRetorno())) {

                substituirNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return substituirNfseResposta;
            }
        }

        // The new note records the user who requested it, when one is known.
        if (usuarioPk instanceof LiUsuarioPK) {
            liNotafiscal.setCodUsrNfs(((LiUsuarioPK) usuarioPk).getCodUsr());
        }

        LiNotafiscal liNotafiscalSubstituida;

        try {
            liNotafiscalSubstituida = getLiNotafiscalSubstituida(substituirNfseEnvio);
        } catch (ZalletoExceptionWS fe) {
            listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetornoZalletoException(fe));
            substituirNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return substituirNfseResposta;
        }

        // The new note's key is made from the constant 1 and the replaced note's codNfs, rather
        // than from anything in the RPS.
        liNotafiscal.setLiNotafiscalPK(new LiNotafiscalPK(1, liNotafiscalSubstituida.getLiNotafiscalPK().getCodNfs()));

        // Cancellation codes 2 and 4 choose a specific reason; any other code keeps the default
        // text. For example, code 4 gives "4 – Duplicidade da nota".
        String motivoCancelamento = "Substituição solicitada via Web Service";
        if (substituirNfseEnvio.getSubstituicaoNfse().getPedido().getInfPedidoCancelamento().getCodigoCancelamento().byteValue() == 2) {
            motivoCancelamento = "2 – Serviço não prestado";
        }
        if (substituirNfseEnvio.getSubstituicaoNfse().getPedido().getInfPedidoCancelamento().getCodigoCancelamento().byteValue() == 4) {
            motivoCancelamento = "4 – Duplicidade da nota";
        }

        try {
            // The service's ZalletoException is rewrapped with the same key and parameters, using
            // the admin resource bundle, so it can be shown as a return message.
            liNotafiscal = ejbNotafiscalWSBean.substituirNFSeFromWS(liConfig, liNotafiscal, motivoCancelamento);
        } catch (ZalletoException ex) {
            listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetornoZalletoException(new ZalletoExceptionWS(ex.getResource_bundle_key(), ex.getParams(), Resource.RESOURCE_BUNDLE_ADMIN)));
            substituirNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return substituirNfseResposta;
        }

        // The replaced note is the copy loaded before the substitution, so its converted data may
        // not show any status change made by the service.
        substituirNfseResposta.setRetSubstituicao(getRetorno(liNotafiscalSubstituida, liNotafiscal));

        // The message list is attached only when something was added, so a clean success leaves it
        // out of the response.
        if (!listaMensagemRetorno.getMensagemRetorno().isEmpty()) {
            substituirNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
        }

        return substituirNfseResposta;
    }

    /**
     * Converts both notes to TcCompNfse with the same flag and rewrites line breaks in each note's
     * service description. It then wraps the old note as NfseSubstituida and the new one as
     * NfseSubstituidora.
     */
    private RetSubstituicao getRetorno(LiNotafiscal liNotafiscalSubstituida, LiNotafiscal liNotafiscal) {
        RetSubstituicao retSubstituicao = new RetSubstituicao();
        RetSubstituicao.NfseSubstituida nfseSubstituida = new RetSubstituicao.NfseSubstituida();
        RetSubstituicao.NfseSubstituidora nfseSubstituidora = new RetSubstituicao.NfseSubstituidora();

        TcCompNfse compNfseBase = ejbConverterTcCompNfseBean.converteNota(liNotafiscalSubstituida, TRUE);
        compNfseBase.getNfse().getInfNfse().getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico().getServico().setDiscriminacao(NfseUtil.converterQuebraLinha(compNfseBase.getNfse().getInfNfse().getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico().getServico().getDiscriminacao()));
        nfseSubstituida.setCompNfse(compNfseBase);
        retSubstituicao.setNfseSubstituida(nfseSubstituida);

        TcCompNfse compNfseNova = ejbConverterTcCompNfseBean.converteNota(liNotafiscal, TRUE);
        compNfseNova.getNfse().getInfNfse().getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico().getServico().setDiscriminacao(NfseUtil.converterQuebraLinha(compNfseNova.getNfse().getInfNfse().getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico().getServico().getDiscriminacao()));
        nfseSubstituidora.setCompNfse(compNfseNova);
        retSubstituicao.setNfseSubstituidora(nfseSubstituidora);

        return retSubstituicao;
    }

    /**
     * The lookup mixes sources: the provider's CNPJ/CPF comes from the new RPS, while the
     * municipal registration, number and municipality come from the cancellation request's NFS-e
     * identification. The number is converted through its text form with Long.parseLong.
     */
    private LiNotafiscal getLiNotafiscalSubstituida(SubstituirNfseEnvio substituirNfseEnvio) throws ZalletoExceptionWS {

        LiNotafiscal liNotafiscalBase = ejbWs.queryLiNotafiscalFindByTcIdentificacaoNfse(
                substituirNfseEnvio.getSubstituicaoNfse().getRps().getInfDeclaracaoPrestacaoServico().getPrestador().getCnpjCpf(),
                substituirNfseEnvio.getSubstituicaoNfse().getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getInscricaoMunicipal(),
                Long.parseLong(substituirNfseEnvio.getSubstituicaoNfse().getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getNumero().toString()),
                substituirNfseEnvio.getSubstituicaoNfse().getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getCodigoMunicipio());
        
        // A missing note raises L69 with the requested number. A note not in NORMAL status raises
        // E236 if it is cancelled, or L61 for any other status. The caller turns both into return
        // messages.
        if (liNotafiscalBase == null) {
            throw new ZalletoExceptionWS("L69", new Object[]{substituirNfseEnvio.getSubstituicaoNfse().getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getNumero().toString()});
        } else if (!StatusNotaFiscalEnum.NORMAL.getId().equals(liNotafiscalBase.getStatusNfs())) {
            throw new ZalletoExceptionWS(StatusNotaFiscalEnum.CANCELADA.getId().equals(liNotafiscalBase.getStatusNfs()) ? "E236" : "L61");
        }

        return liNotafiscalBase;
    }
}
