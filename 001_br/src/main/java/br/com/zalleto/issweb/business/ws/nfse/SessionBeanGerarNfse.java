/*
 * Builds the reply to a request to generate a service invoice (NFS-e) from an RPS. The request
 * goes through XML structure validation, then an optional username/password check and an optional
 * XML signature check, chosen by the LiConfig flags and by whether the call came through the web
 * service. The RPS is then validated into a LiNotafiscal, the user's and signer's rights over the
 * provider are checked, and the note is saved and converted into the response. Each failing step
 * adds its messages to one shared ListaMensagemRetorno and returns early with only that list set.
 * As a container-managed singleton with default locking, calls run one at a time and wait up to
 * 300 seconds for access.
 */
package br.com.zalleto.issweb.business.ws.nfse;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiUsuarioPK;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Operacao;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.issweb.ws.validacao.ValidarSignatureType;
import br.com.zalleto.issweb.ws.validacao.ValidarStructureXml;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.GerarNfseEnvio;
import br.org.jalnemex.nfse.GerarNfseResposta;
import br.org.jalnemex.nfse.ListaMensagemRetorno;
import br.org.jalnemex.nfse.TcCompNfse;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.util.concurrent.TimeUnit;

import javax.ejb.AccessTimeout;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.EJB;
import javax.ejb.Singleton;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Singleton
@ConcurrencyManagement(ConcurrencyManagementType.CONTAINER)
@AccessTimeout(value = 300, unit = TimeUnit.SECONDS)
public class SessionBeanGerarNfse {

    @EJB(name = "SessionBeanConfig")
    private SessionBeanConfigLocal ejbConfig;
    @EJB
    private SessionBeanLoginWs ejbLoginWs;
    @EJB
    private ConverterTcCompNfseBean ejbConverterTcCompNfseBean;
    @EJB
    private NotafiscalWSBean ejbNotafiscalWSBean;
    @EJB
    private ValidarRPSBean ejbValidarRPS;

    /**
     * Returns either a response holding only return messages, or one holding the generated note.
     * In the second case it also holds any messages collected along the way.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public GerarNfseResposta gerarNfse(GerarNfseEnvio gerarNfseEnvio, String username, String password, OrigemServicoEnum origem, Object usuarioLogadoPk) {
        GerarNfseResposta gerarNfseResposta = new GerarNfseResposta();
        ListaMensagemRetorno listaMensagemRetorno = new ListaMensagemRetorno();
        LiNotafiscal liNotafiscal;
        LiConfig liConfig = ejbConfig.queryLiConfigFindOne();
        // Signature validation inside the structure check is requested only for web-service calls
        // whose signature flag is anything but "N", which includes null. Example: flag "S" with
        // origin WEB_SERVICE passes TRUE; the same flag with origin TELA passes FALSE.
        if (!new ValidarStructureXml().validator(gerarNfseEnvio, listaMensagemRetorno.getMensagemRetorno(),
                OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor())
                && !"N".equals(liConfig.getUtilizaAssinaturawsCnf()) ? Boolean.TRUE : Boolean.FALSE)) {
            gerarNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return gerarNfseResposta;
        }
        Object usuarioPK = null;
        String cnpjCpfAssinador = null;
        // Credentials are checked only for web-service calls where the user/password flag is not
        // "N". A null key means validarAcesso rejected them and has already added the reason to
        // the message list.
        if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor())
                && !"N".equals(liConfig.getUtilizausuariosenhawsCnf())) {
            usuarioPK = ejbLoginWs.validarAcesso(username, password, listaMensagemRetorno.getMensagemRetorno());
            if (usuarioPK == null) {
                gerarNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return gerarNfseResposta;
            }
        }

        //validar a assinatura
        if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor())
                && "S".equals(liConfig.getUtilizaAssinaturawsCnf())) {
            ValidarSignatureType validarSignatureType = new ValidarSignatureType();
            cnpjCpfAssinador = validarSignatureType.validar(gerarNfseEnvio, GerarNfseEnvio.class,
                    listaMensagemRetorno.getMensagemRetorno());
            if (cnpjCpfAssinador == null) {
                gerarNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return gerarNfseResposta;
            }
        }

        try {
            // The user code is passed only when login produced a LiUsuarioPK, otherwise null.
            // Validation failures arrive as ZalletoExceptionWS and are turned into a single return
            // message.
            liNotafiscal = ejbValidarRPS.validarRPS(gerarNfseEnvio.getRps(), Operacao.EMITIR,
                    usuarioPK instanceof LiUsuarioPK ? ((LiUsuarioPK) usuarioPK).getCodUsr() : null,
                    liConfig, origem);
        } catch (ZalletoExceptionWS fe) {
            listaMensagemRetorno.getMensagemRetorno().add(
                    MontaMensagemRetorno.getTcMensagemRetornoZalletoException(fe));
            gerarNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return gerarNfseResposta;
        }
        // A null note without an exception ends the call with whatever messages were recorded,
        // possibly none.
        if (liNotafiscal == null) {
            gerarNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return gerarNfseResposta;
        }

        // Screen calls never went through login, so their logged-in key is taken only here, after
        // RPS validation has already run with a null user code.
        if (OrigemServicoEnum.TELA.getValor().equals(origem.getValor())) {
            usuarioPK = usuarioLogadoPk;
        }

        // Checks that the user may act for the provider identified by its CPF/CNPJ and municipal
        // registration. It is skipped when the flag is "N" or no LiUsuarioPK is present.
        if (!"N".equals(liConfig.getUtilizausuariosenhawsCnf()) && usuarioPK instanceof LiUsuarioPK
                && !ejbLoginWs.validarAcessoContribuinite(((LiUsuarioPK) usuarioPK).getCodUsr(), gerarNfseEnvio.getRps().getInfDeclaracaoPrestacaoServico().getPrestador().getCpfCnpj(), gerarNfseEnvio.getRps().getInfDeclaracaoPrestacaoServico().getPrestador().getInscricaoMunicipal(), listaMensagemRetorno.getMensagemRetorno())) {
            gerarNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return gerarNfseResposta;
        }

        if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor())
                && "S".equals(liConfig.getUtilizaAssinaturawsCnf())) {
            // Identifies the provider by its CNPJ when that is non-null and non-empty, and falls
            // back to the CPF otherwise.
            String cpfCnpjContribuinte = (gerarNfseEnvio.getRps().getInfDeclaracaoPrestacaoServico().getPrestador().getCpfCnpj().getCnpj() != null
                    && !"".equals(gerarNfseEnvio.getRps().getInfDeclaracaoPrestacaoServico().getPrestador().getCpfCnpj().getCnpj()))
                            ? gerarNfseEnvio.getRps().getInfDeclaracaoPrestacaoServico().getPrestador().getCpfCnpj().getCnpj()
                            : gerarNfseEnvio.getRps().getInfDeclaracaoPrestacaoServico().getPrestador().getCpfCnpj().getCpf();
            if (!ejbLoginWs.assinadorTemPermissao(cnpjCpfAssinador, cpfCnpjContribuinte, gerarNfseEnvio.getRps().getInfDeclaracaoPrestacaoServico().getPrestador().getInscricaoMunicipal(), listaMensagemRetorno.getMensagemRetorno())) {
                gerarNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return gerarNfseResposta;
            }
        }

        // Stamps the issuing user's code on the note before it is saved; without a LiUsuarioPK the
        // field is left as validation set it.
        if (usuarioPK instanceof LiUsuarioPK) {
            liNotafiscal.setCodUsrNfs(((LiUsuarioPK) usuarioPK).getCodUsr());
        }

        try {
            liNotafiscal = ejbNotafiscalWSBean.salvarNFSeFromWS(liConfig, liNotafiscal);
        } catch (ZalletoException ex) {
            // If the built message has no text, the exception's resource bundle key is used as the
            // message instead.
            TcMensagemRetorno tcMensagemRetorno = MontaMensagemRetorno.getTcMensagemRetornoZalletoException(new ZalletoExceptionWS(ex));
            if (tcMensagemRetorno.getMensagem() == null) {
                tcMensagemRetorno.setMensagem(ex.getResource_bundle_key());
            }
            listaMensagemRetorno.getMensagemRetorno().add(tcMensagemRetorno);
            gerarNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return gerarNfseResposta;
        }
        TcCompNfse compNfse = ejbConverterTcCompNfseBean.converteNota(liNotafiscal, Boolean.TRUE);
        // Line breaks in the service description are converted by NfseUtil.converterQuebraLinha
        // before the note is returned.
        compNfse.getNfse().getInfNfse().getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico().getServico().setDiscriminacao(NfseUtil.converterQuebraLinha(compNfse.getNfse().getInfNfse().getDeclaracaoPrestacaoServico().getInfDeclaracaoPrestacaoServico().getServico().getDiscriminacao()));
        GerarNfseResposta.ListaNfse listaNfse = new GerarNfseResposta.ListaNfse();
        listaNfse.setCompNfse(compNfse);
        gerarNfseResposta.setListaNfse(listaNfse);
        // On success the message list is attached only when non-empty, so a clean result carries
        // no message list at all.
        if (!listaMensagemRetorno.getMensagemRetorno().isEmpty()) {
            gerarNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
        }
        return gerarNfseResposta;
    }
}
