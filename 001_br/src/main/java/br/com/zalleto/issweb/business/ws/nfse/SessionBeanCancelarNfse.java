/*
 * Handles a request to cancel an electronic service invoice (NFS-e) and builds the response. The
 * single public method runs a fixed chain of checks: XML structure, login, XML signature, request
 * content, access permission, provider registration, provider status and municipality. It then
 * looks up the invoice and hands it to the cancellation bean. Every check appends error codes to
 * one shared message list, and several checks return early as soon as they fail. The response
 * carries a cancellation confirmation only when that list ends up empty; otherwise it carries the
 * messages.
 */
package br.com.zalleto.issweb.business.ws.nfse;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.SessionBeanMunicipioLocal;
import br.com.zalleto.issweb.business.cancelarsubstituir.SessionBeanCancelamento;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiMobil;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiUsuarioPK;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.util.enums.SituacaoMobiliario;
import br.com.zalleto.issweb.util.enums.StatusNotaFiscalEnum;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.issweb.ws.validacao.ValidarSignatureType;
import br.com.zalleto.issweb.ws.validacao.ValidarStructureXml;
import br.com.zalleto.issweb.ws.validacao.ValidarTcPedidoCancelamento;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.CancelarNfseEnvio;
import br.org.jalnemex.nfse.CancelarNfseResposta;
import br.org.jalnemex.nfse.ListaMensagemRetorno;
import br.org.jalnemex.nfse.ObjectFactory;
import br.org.jalnemex.nfse.TcCancelamentoNfse;
import br.org.jalnemex.nfse.TcConfirmacaoCancelamento;
import br.org.jalnemex.nfse.TcInfPedidoCancelamento;
import br.org.jalnemex.nfse.TcPedidoCancelamento;
import br.org.jalnemex.nfse.TcRetCancelamento;

import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Stateless bean for the JALNEMEX cancel-NFS-e request. The class default is NOT_SUPPORTED, so only
 * methods marked otherwise run inside a transaction.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanCancelarNfse {

    /**
     * Supplies the LiConfig row, read once per call, whose login and signature flags decide which
     * checks run.
     */
    @EJB(name = "SessionBeanConfig")
    private SessionBeanConfigLocal ejbConfig;
    /**
     * Validates credentials, checks a user's access to a contributor and checks a signer's
     * permission for a contributor.
     */
    @EJB
    private SessionBeanLoginWs ejbLoginWs;
    /**
     * Looks up the provider registration by document and municipal registration, and finds the
     * invoice to cancel.
     */
    @EJB
    private SessionBeanWS ejbWs;
    /**
     * Used only to confirm that the request's municipality code exists.
     */
    @EJB(name = "SessionBeanMunicipio")
    private SessionBeanMunicipioLocal ejbMunicipios;
    /**
     * Performs the cancellation itself and reports refusals as ZalletoException resource keys.
     */
    @EJB
    private SessionBeanCancelamento ejbCancelamento;

    /**
     * REQUIRED overrides the class default, so the cancellation runs in a transaction. Each early
     * return hands back a response whose only content is the messages collected so far.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public CancelarNfseResposta cancelarNfse(CancelarNfseEnvio cancelarNfseEnvio, String username, String password,
            OrigemServicoEnum origem, Object usuarioLogadoPk) {

        // Every step adds its messages to the list inside listaMensagemRetorno, and the end of the
        // method tests whether that list is empty to tell success from failure.
        CancelarNfseResposta cancelarNfseResposta = new CancelarNfseResposta();
        ListaMensagemRetorno listaMensagemRetorno = new ListaMensagemRetorno();

        // 0 - Carregando informações de validação
        LiConfig liConfig = ejbConfig.queryLiConfigFindOne();

        // 1- Validar a estrutura do arquivo XML
        if (!new ValidarStructureXml().validator(cancelarNfseEnvio, listaMensagemRetorno.getMensagemRetorno(), (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor()) && !"N".equals(liConfig.getUtilizaAssinaturawsCnf())) ? Boolean.TRUE : Boolean.FALSE)) {
            // The validator's third argument is TRUE only for web-service calls whose signature
            // flag is not "N". A null or any other flag value therefore counts as on here, while
            // step 3 below needs exactly "S".
            cancelarNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return cancelarNfseResposta;
        }

        // 2 - Validar a estrutura do Login e senha
        Object usuarioPk = null;
        String cnpjCpfAssinador = null;

        // Screen-originated calls skip the login check. For web-service calls it runs unless the
        // login flag is "N", and a null key from validarAcesso ends the call.
        if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor()) && !"N".equals(liConfig.getUtilizausuariosenhawsCnf())) {
            usuarioPk = ejbLoginWs.validarAcesso(username, password, listaMensagemRetorno.getMensagemRetorno());
            if (usuarioPk == null) {
                cancelarNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return cancelarNfseResposta;
            }
        }

        // 3 - Validar o certifcado com o xml
        if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor()) && "S".equals(liConfig.getUtilizaAssinaturawsCnf())) {

            // The signer's CNPJ or CPF returned here is needed later by assinadorTemPermissao. A
            // null result ends the call.
            ValidarSignatureType validarSignatureType = new ValidarSignatureType();
            cnpjCpfAssinador = validarSignatureType.validar(cancelarNfseEnvio, CancelarNfseEnvio.class, listaMensagemRetorno.getMensagemRetorno());
            if (cnpjCpfAssinador == null) {
                cancelarNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return cancelarNfseResposta;
            }

        }

        // 4- Validar o pedido de cancelamento
        boolean continua = Boolean.TRUE;
        // Content checks report problems by throwing ZalletoExceptionWS, not by adding to the
        // list. The exception's key and parameters become a single message, and the call returns
        // at once.
        ValidarTcPedidoCancelamento validarTcPedidoCancelamento = new ValidarTcPedidoCancelamento();
        try {
            validarTcPedidoCancelamento.validarTcPedidoCancelamento(cancelarNfseEnvio.getPedido(), "P", "CA");
        } catch (ZalletoExceptionWS fe) {
            listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
            cancelarNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return cancelarNfseResposta;
        }

        // For screen calls the caller's key is used as the acting user. A web-service call with
        // the login flag "N" keeps a null key.
        if (OrigemServicoEnum.TELA.getValor().equals(origem.getValor())) {
            usuarioPk = usuarioLogadoPk;
        }

        // 5- Validar o permissão de acesso
        if (!"N".equals(liConfig.getUtilizausuariosenhawsCnf())) {
            // The contributor access check runs only when the flag is not "N" and the key is a
            // LiUsuarioPK. A null key or a key of any other type passes this step.
            if (usuarioPk instanceof LiUsuarioPK && !ejbLoginWs.validarAcessoContribuinite(((LiUsuarioPK) usuarioPk).getCodUsr(),
                    cancelarNfseEnvio.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getCpfCnpj(),
                    cancelarNfseEnvio.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getInscricaoMunicipal(),
                    listaMensagemRetorno.getMensagemRetorno())) {
                cancelarNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return cancelarNfseResposta;
            }
        }

        // Runs only when step 3 produced a signer document, that is, for web-service calls with
        // the signature flag "S".
        if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor()) && "S".equals(liConfig.getUtilizaAssinaturawsCnf())) {

            // The contributor document is the CNPJ when it is non-null and non-empty, otherwise
            // the CPF. For example, an empty CNPJ string falls through to the CPF.
            String cpfCnpjContribuinte = (cancelarNfseEnvio.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getCpfCnpj().getCnpj() != null && !"".equals(cancelarNfseEnvio.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getCpfCnpj().getCnpj())) ? cancelarNfseEnvio.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getCpfCnpj().getCnpj() : cancelarNfseEnvio.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getCpfCnpj().getCpf();

            // A refusal returns whatever messages assinadorTemPermissao added.
            if (!ejbLoginWs.assinadorTemPermissao(cnpjCpfAssinador, cpfCnpjContribuinte,
                    cancelarNfseEnvio.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getInscricaoMunicipal(),
                    listaMensagemRetorno.getMensagemRetorno())) {
                cancelarNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return cancelarNfseResposta;
            }

        }

        // 6- Validat CNPJ ou CPF
        String cpfCnpj = (cancelarNfseEnvio.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getCpfCnpj().getCnpj() != null && !"".equals(cancelarNfseEnvio.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getCpfCnpj().getCnpj())) ? cancelarNfseEnvio.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getCpfCnpj().getCnpj() : cancelarNfseEnvio.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getCpfCnpj().getCpf();

        // Uses the same CNPJ-else-CPF choice as above. A null registration ends the call, keeping
        // the messages added by the lookup.
        LiMobil liMobilPrestador = ejbWs.getCadastroCnpjInscricaoMunicipalWS(cpfCnpj,
                cancelarNfseEnvio.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getInscricaoMunicipal(),
                listaMensagemRetorno.getMensagemRetorno());

        if (liMobilPrestador == null) {
            cancelarNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return cancelarNfseResposta;
        }

        // 7 - Validar se o cadastro do prestador de servico
        // estar ativo ou suspenso(E262 - mobiliario nao ativo)
        if (!SituacaoMobiliario.isAtivo(liMobilPrestador.getSituacaoMbl().substring(0, 2))) {
            // The status is read from the first two characters of getSituacaoMbl, so that string
            // must hold at least two characters or substring throws. An inactive provider does not
            // return early.
            listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E262"));
            // Clearing continua instead of returning lets step 8 still run, so E262 and E42 can
            // both be reported in one response.
            continua = Boolean.FALSE;
        }

        // 8- Pesquisar o municipio (E42 - municipio nao encontrado)
        if (ejbMunicipios.queryMunicipioFindById(cancelarNfseEnvio.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getCodigoMunicipio()) == null) {
            listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E42"));
            continua = Boolean.FALSE;
        }

        // 11 – Pesqusiar a existencia da nota fiscal
        //E78	Nota Fiscal não encontrada.
        if (continua) {
            // The note number is passed as a long for the lookup.
            LiNotafiscal liNotafiscal = ejbWs.queryLiNotafiscalFindByTcIdentificacaoNfse(cpfCnpj,
                    cancelarNfseEnvio.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getInscricaoMunicipal(),
                    cancelarNfseEnvio.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getNumero().longValue(),
                    cancelarNfseEnvio.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse().getCodigoMunicipio());

            // 12  - Validar se o nota fiscal já foi cancelada no sistema.
            // E79	Nota Fiscal já cancelada.
            if (liNotafiscal != null) {

                // The invoice is looked up by provider document, municipal registration, invoice
                // number and municipality code. An invoice whose status id equals CANCELADA's id
                // gets E79 and is not passed to the cancellation bean.
                if (StatusNotaFiscalEnum.CANCELADA.getId().equals(liNotafiscal.getStatusNfs())) {
                    listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E79"));
                } else {
                    //L7	Desbloqueio não permitido.
                    //L8	Prazo inválido.
                    //L9	Não é possível desbloquear a nota porque foi gerada uma guia para pagamento.
                    //L10	Não é possível desbloquear a nota porque é uma guia já quitada.
                    // 13- Cancelar nota fiscal
                    try {
                        // The default reason applies to every cancellation code except 2 and 4,
                        // which get their own text. The code is compared through byteValue.
                        String motivoCancelamento = "Cancelamento solicitada via Web Service";
                        if (cancelarNfseEnvio.getPedido().getInfPedidoCancelamento().getCodigoCancelamento().byteValue() == 2) {
                            motivoCancelamento = "2 – Serviço não prestado";
                        }
                        if (cancelarNfseEnvio.getPedido().getInfPedidoCancelamento().getCodigoCancelamento().byteValue() == 4) {
                            motivoCancelamento = "4 – Duplicidade da nota";
                        }

                        // The user code stays null unless the acting key is a LiUsuarioPK, whether
                        // it came from the login step or from the screen caller.
                        String codUsuario = null;

                        if (usuarioPk instanceof LiUsuarioPK) {
                            codUsuario = String.valueOf(((LiUsuarioPK) usuarioPk).getCodUsr());
                        }

                        // Runs inside this method's REQUIRED transaction. A refusal arrives as a
                        // ZalletoException and is turned into one of the L codes below.
                        ejbCancelamento.cancelarNotaFiscal(liConfig, liNotafiscal, motivoCancelamento, codUsuario);
                    } catch (ZalletoException ex) {
                        // Each key adds only the code whose literal equals it. A null, empty or
                        // unmatched key adds L7, the general not-permitted code.
                        int totalMensagens = listaMensagemRetorno.getMensagemRetorno().size();
                        if (ex.getResource_bundle_key() != null && !ex.getResource_bundle_key().equals("")) {

                            //L7
                            if ("cancelarNotaFiscal.naoPermitido".equals(ex.getResource_bundle_key())) {
                                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("L7"));
                            }

                            //L8
                            if ("naoPermitido.prazoExpirado".equals(ex.getResource_bundle_key())) {
                                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("L8"));
                            }

                            //L9
                            if ("cancelarNotaFiscal.naoPermitido.guia".equals(ex.getResource_bundle_key())) {
                                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("L9"));
                            }

                            //L10
                            if ("naoPermitido.guiaPaga".equals(ex.getResource_bundle_key())) {
                                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("L10"));
                            }
                        }
                        // Comparing the list size with its value before the key checks detects
                        // that no code was added. For example, the key
                        // "naoPermitido.prazoExpirado" adds L8 and the size grows, so no L7
                        // follows; any other key leaves the size unchanged and L7 is added.
                        if (listaMensagemRetorno.getMensagemRetorno().size() == totalMensagens) {
                            listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("L7"));
                        }
                    }
                }

            } else {
                // Reached when no invoice matches the four lookup values.
                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E78"));
            }
        }

        //14 - Gerar resposta.
        if (listaMensagemRetorno.getMensagemRetorno().isEmpty()) {

            // A confirmation is built only when no step added a message. Any code, including the
            // E262 and E42 codes gathered before the lookup, leaves RetCancelamento unset.
            TcRetCancelamento tcRetCancelamento = new TcRetCancelamento();
            TcCancelamentoNfse tcCancelamentoNfse = new TcCancelamentoNfse();
            TcConfirmacaoCancelamento tcConfirmacaoCancelamento = new TcConfirmacaoCancelamento();
            TcPedidoCancelamento tcPedidoCancelamento = new TcPedidoCancelamento();
            TcInfPedidoCancelamento tcInfPedidoCancelamento = new TcInfPedidoCancelamento();

            // The confirmation echoes the request's cancellation code and invoice identification,
            // with fixed Id values of "0".
            tcInfPedidoCancelamento.setCodigoCancelamento(cancelarNfseEnvio.getPedido().getInfPedidoCancelamento().getCodigoCancelamento());
            tcInfPedidoCancelamento.setId("0");
            tcInfPedidoCancelamento.setIdentificacaoNfse(cancelarNfseEnvio.getPedido().getInfPedidoCancelamento().getIdentificacaoNfse());

            tcPedidoCancelamento.setInfPedidoCancelamento(tcInfPedidoCancelamento);
            // Both signature slots get empty objects from the ObjectFactory and are not filled
            // with real signature content.
            tcPedidoCancelamento.setSignature(new ObjectFactory().createSignatureType());

            tcConfirmacaoCancelamento.setPedido(tcPedidoCancelamento);

            // The timestamp is the server's current time in its default zone.
            GregorianCalendar c = new GregorianCalendar();
            XMLGregorianCalendar dataHoraCancelamento;
            try {
                dataHoraCancelamento = DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
                // Clearing the timezone and milliseconds makes the value serialize without a zone
                // offset or fractional seconds.
                dataHoraCancelamento.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
                dataHoraCancelamento.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);
                tcConfirmacaoCancelamento.setDataHora(dataHoraCancelamento);
            } catch (DatatypeConfigurationException ex) {
                // If no DatatypeFactory is available, the error is only logged, DataHora stays
                // unset and the confirmation is still returned.
                Logger.getLogger(SessionBeanCancelarNfse.class.getName()).log(Level.SEVERE, null, ex);
            }
            tcConfirmacaoCancelamento.setId("0");

            tcCancelamentoNfse.setConfirmacao(tcConfirmacaoCancelamento);
            // The version string is a fixed literal and is not taken from the request.
            tcCancelamentoNfse.setVersao("versao_2012");
            tcCancelamentoNfse.setSignature(new ObjectFactory().createSignatureType());

            tcRetCancelamento.setNfseCancelamento(tcCancelamentoNfse);

            cancelarNfseResposta.setRetCancelamento(tcRetCancelamento);

        }

        //15 - Caso ocorra alguma mensagem de advertencia ou erro ela aparecera
        if (!listaMensagemRetorno.getMensagemRetorno().isEmpty()) {
            // Messages are attached only when present, so on this path a response carries either
            // the confirmation or the message list, never both.
            cancelarNfseResposta.setListaMensagemRetorno(listaMensagemRetorno);
        }

        // 16 - Retorno da resposta do Canelamento
        return cancelarNfseResposta;
    }

}
