/*
 * Takes a submitted RPS lot and queues it for later processing, answering with a reception date,
 * lot number, protocol key and any error messages. The request passes a chain of gates in a fixed
 * order: XML structure, optional login, optional signature, content rules, taxpayer lookup,
 * permission to issue, user-to-taxpayer access and signer permission. Any gate that fails returns
 * at once with the messages gathered so far in the one shared ListaMensagemRetorno. A lot that
 * passes is looked up by taxpayer and lot number: a known lot is answered from its stored state or
 * put back in the queue, and an unknown one gets a new protocol and is saved as waiting.
 * montaRetorno builds the answer for a lot that was already processed successfully.
 */
package br.com.zalleto.issweb.business.ws.nfse.lote;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.SessionBeanEmpresaLocal;
import br.com.zalleto.issweb.business.SessionBeanLoteNotaFiscal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.protocolo.SessionBeanProtocoloLocal;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanLoginWs;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanWS;
import br.com.zalleto.issweb.enums.AssuntoProtocolo;
import br.com.zalleto.issweb.enums.StatusProcessamento;
import br.com.zalleto.issweb.enums.TipoNfseWS;
import br.com.zalleto.issweb.persistence.GrProtocoloIss;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiLotenotafiscal;
import br.com.zalleto.issweb.persistence.LiLotenotafiscalPK;
import br.com.zalleto.issweb.persistence.LiUsuarioPK;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.Operacao;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.issweb.ws.validacao.ValidarEnviarLoteRpsEnvio;
import br.com.zalleto.issweb.ws.validacao.ValidarSignatureType;
import br.com.zalleto.issweb.ws.validacao.ValidarStructureXml;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.EnviarLoteRpsEnvio;
import br.org.jalnemex.nfse.EnviarLoteRpsResposta;
import br.org.jalnemex.nfse.ListaMensagemRetorno;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Stateless, so the bean keeps no state between calls apart from its injected references, and
 * every call builds its own response and message list.
 */
@Stateless
@LocalBean
public class RecepcionarLoteRpsAssincronoBean {

    @EJB(name = "SessionBeanEmpresa")
    private SessionBeanEmpresaLocal ejbEmpresa;
    @EJB(name = "SessionBeanConfig")
    private SessionBeanConfigLocal ejbConfig;
    @EJB
    private SessionBeanLoginWs ejbLoginWs;
    @EJB
    private SessionBeanWS ejbWS;
    @EJB
    private SessionBeanLoteNotaFiscal ejbLoteNotaFiscal;
    @EJB(name = "SessionBeanProtocolo")
    private SessionBeanProtocoloLocal ejbProtocolo;
    @EJB(name = "SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuarios;

    /**
     * Runs in the caller's transaction, or in a new one if there is none.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public EnviarLoteRpsResposta recepcionarLoteRps(EnviarLoteRpsEnvio enviarLoteRpsEnvio, String username, String password, OrigemServicoEnum origem) {
        EnviarLoteRpsResposta enviarLoteRpsResposta = new EnviarLoteRpsResposta();
        ListaMensagemRetorno listaMensagemRetorno = new ListaMensagemRetorno();

        // Taken once at the start and reused in every response below, except the already-processed
        // case, which reports the lot's stored reception date instead.
        XMLGregorianCalendar dataRecebimento = LoteRpsUtil.getDataRecebimentoLote();

        // Set to false only in the already-processed case.
        Boolean continua = true;

        // Read once; its flags decide below whether login and signature checks run.
        LiConfig liConfig = ejbConfig.queryLiConfigFindOne();

        // The structure validator is told to expect a signature only for web-service origin when
        // the signature flag is not "N". A null flag or any value other than "N" counts as on
        // here, while the signature check further down runs only on an exact "S".
        if (!new ValidarStructureXml().validator(enviarLoteRpsEnvio, listaMensagemRetorno.getMensagemRetorno(),
                OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor()) && !"N".equals(liConfig.getUtilizaAssinaturawsCnf()) ? true : false)) {
            enviarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return enviarLoteRpsResposta;
        }
        Object usuario = null;
        String cnpjCpfAssinador = null;
        // Login is checked only for web-service origin with the user/password flag not "N";
        // otherwise usuario stays null and the later user-to-taxpayer check is skipped.
        if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor()) && !"N".equals(liConfig.getUtilizausuariosenhawsCnf())) {
            usuario = ejbLoginWs.validarAcesso(username, password, listaMensagemRetorno.getMensagemRetorno());
            if (usuario == null) {
                enviarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return enviarLoteRpsResposta;
            }
        }

        // Runs for every origin when the flag is "S". The validator returns the signer's CPF/CNPJ,
        // or null after adding its own messages.
        if ("S".equals(liConfig.getUtilizaAssinaturawsCnf())) {
            ValidarSignatureType validarSignatureType = new ValidarSignatureType();
            cnpjCpfAssinador = validarSignatureType.validar(enviarLoteRpsEnvio,
                    br.org.jalnemex.nfse.EnviarLoteRpsEnvio.class, listaMensagemRetorno.getMensagemRetorno());
            if (cnpjCpfAssinador == null) {
                enviarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return enviarLoteRpsResposta;
            }
        }

        // Content rules report failure by throwing; the bundle key and params become one return
        // message.
        ValidarEnviarLoteRpsEnvio validarEnviarLoteRpsEnvio = new ValidarEnviarLoteRpsEnvio();
        try {
            validarEnviarLoteRpsEnvio.validarEnviarLoteRpsEnvio(enviarLoteRpsEnvio);
        } catch (final ZalletoExceptionWS fe) {
            listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
            enviarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return enviarLoteRpsResposta;
        }

        // A lot without a CpfCnpj element passes null to the taxpayer lookup, which then has only
        // the municipal registration to work with.
        String cpfCnpjLote = null;
        if (enviarLoteRpsEnvio.getLoteRps().getCpfCnpj() != null) {
            cpfCnpjLote = enviarLoteRpsEnvio.getLoteRps().getCnpjCpf();
        }

        ContribuinteVO contribuinteVO;
        try {
            contribuinteVO = ejbUsuarios.getCadastroCnpjInscricaoMunicipalWS(
                    cpfCnpjLote, enviarLoteRpsEnvio.getLoteRps().getInscricaoMunicipal());
        } catch (final ZalletoExceptionWS fe) {
            listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
            enviarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return enviarLoteRpsResposta;
        }

        // No taxpayer found: the answer carries the date and lot number but no protocol, and
        // nothing is stored.
        if (contribuinteVO == null) {
            enviarLoteRpsResposta.setDataRecebimento(dataRecebimento);
            enviarLoteRpsResposta.setNumeroLote(enviarLoteRpsEnvio.getLoteRps().getNumeroLote());
            enviarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return enviarLoteRpsResposta;
        }

        // Checks that the taxpayer may issue (Operacao.EMITIR) through the web service; any
        // ZalletoException becomes a message, and no protocol is returned.
        try {
            ejbWS.validarUsoNfseWS(contribuinteVO, Operacao.EMITIR);
        } catch (ZalletoException fe) {
            listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
            enviarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
            enviarLoteRpsResposta.setDataRecebimento(dataRecebimento);
            enviarLoteRpsResposta.setNumeroLote(enviarLoteRpsEnvio.getLoteRps().getNumeroLote());
            return enviarLoteRpsResposta;
        }

        // Applies only when a LiUsuarioPK came back from the login above. It tests that this user
        // may act for the lot's CPF/CNPJ and municipal registration.
        if (!"N".equals(liConfig.getUtilizausuariosenhawsCnf()) && usuario instanceof LiUsuarioPK
                && !ejbLoginWs.validarAcessoContribuinite(((LiUsuarioPK) usuario).getCodUsr(),
                        enviarLoteRpsEnvio.getLoteRps().getCpfCnpj(),
                        enviarLoteRpsEnvio.getLoteRps().getInscricaoMunicipal(), listaMensagemRetorno.getMensagemRetorno())) {
            enviarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return enviarLoteRpsResposta;
        }

        if ("S".equals(liConfig.getUtilizaAssinaturawsCnf())) {
            // Uses the CNPJ when it is present and non-empty and falls back to the CPF; for
            // example, with an empty CNPJ and a filled CPF, the CPF is checked against the signer.
            String cpfCnpjContribuinte = (enviarLoteRpsEnvio.getLoteRps().getCpfCnpj().getCnpj() != null)
                    && !"".equals(enviarLoteRpsEnvio.getLoteRps().getCpfCnpj().getCnpj())
                    ? enviarLoteRpsEnvio.getLoteRps().getCpfCnpj().getCnpj() : enviarLoteRpsEnvio.getLoteRps().getCpfCnpj().getCpf();

            if (!ejbLoginWs.assinadorTemPermissao(cnpjCpfAssinador, cpfCnpjContribuinte,
                    enviarLoteRpsEnvio.getLoteRps().getInscricaoMunicipal(), listaMensagemRetorno.getMensagemRetorno())) {
                enviarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return enviarLoteRpsResposta;
            }
        }

        // Same module, cadastro and lot number as the key built for new lots below, so resending a
        // lot number finds the row saved earlier.
        LiLotenotafiscal liLotenotafiscal = ejbLoteNotaFiscal.queryLiLotenotafiscalFindByLote(Constantes.MODULO_MOBILIARIO,
                contribuinteVO.getCadastro(), enviarLoteRpsEnvio.getLoteRps().getNumeroLote().intValue());
        GrProtocoloIss protocolo;

        if (liLotenotafiscal != null) {

            // The lot is still queued: the answer is E178 with the stored protocol key, and
            // nothing is changed.
            if (StatusProcessamento.AGUARDANDO_PROCESSAMENTO == liLotenotafiscal.getStatusLnfEnum()) {
                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E178"));
                enviarLoteRpsResposta.setDataRecebimento(dataRecebimento);
                enviarLoteRpsResposta.setNumeroLote(enviarLoteRpsEnvio.getLoteRps().getNumeroLote());
                enviarLoteRpsResposta.setProtocolo(liLotenotafiscal.getGrProtocoloIss().getChavePrt());
                enviarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return enviarLoteRpsResposta;
            }

            // Already processed: E233 is added, and the answer is built from the stored data just
            // below.
            if (StatusProcessamento.PROCESSADO_COM_SUCESSO == liLotenotafiscal.getStatusLnfEnum()) {
                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E233"));
                continua = false;
            }

            // Reloads the full protocol from the key held by the lot, for the update and the
            // tramite below.
            protocolo = ejbProtocolo.queryGrProtocoloIssFindProtocolo(liLotenotafiscal.getGrProtocoloIss().getChavePrt());

            if (StatusProcessamento.PROCESSADO_COM_SUCESSO == liLotenotafiscal.getStatusLnfEnum()) {
                // Returns the stored reception date and protocol, not the current ones, along with
                // E233.
                return montaRetorno(enviarLoteRpsResposta, liLotenotafiscal, enviarLoteRpsEnvio, protocolo, listaMensagemRetorno);
            }

            EnviarLoteRpsResposta enviarLoteRpsRespostaTemp = null;

            if (!continua) {
                enviarLoteRpsRespostaTemp = new EnviarLoteRpsResposta();
                enviarLoteRpsRespostaTemp.setDataRecebimento(dataRecebimento);
                enviarLoteRpsRespostaTemp.setNumeroLote(enviarLoteRpsEnvio.getLoteRps().getNumeroLote());
                enviarLoteRpsRespostaTemp.setProtocolo(String.valueOf(protocolo.getChavePrt()));
                enviarLoteRpsRespostaTemp.setListaMensagemRetorno(listaMensagemRetorno);
            }

            // A lot that failed before is set back to waiting with its error XML cleared. For any
            // status not handled above, nothing is saved and the existing protocol is returned.
            if (StatusProcessamento.PROCESSADO_COM_FALHAS == liLotenotafiscal.getStatusLnfEnum()
                    || StatusProcessamento.AGUARDANDO_PROCESSAMENTO == liLotenotafiscal.getStatusLnfEnum()) {

                liLotenotafiscal.setStatusLnfEnum(continua ? StatusProcessamento.AGUARDANDO_PROCESSAMENTO : StatusProcessamento.PROCESSADO_COM_FALHAS);
                liLotenotafiscal.setDtaAltLnf(new Date());
                // Fixed login for changes made through this path.
                liLotenotafiscal.setLoginAltLnf("ISSWEB");
                liLotenotafiscal.setXmlerrosLnf(!continua ? LoteRpsUtil.marshal(enviarLoteRpsRespostaTemp) : null);
                liLotenotafiscal.setGrProtocoloIss(protocolo);
                liLotenotafiscal.setDatarecebimentoLnf(new Date());
                liLotenotafiscal.setHorarecebimentoLnf(new Date());
                // Uses the current calendar year, while a new lot below uses the company's
                // exercise year.
                liLotenotafiscal.setAnoprotocoloLnf(Calendar.getInstance().get(Calendar.YEAR));

                // If marshalling the request fails, the error is logged and the lot is not saved,
                // but the tramite below is still added to the protocol.
                try {
                    liLotenotafiscal.setXmlLnf(LoteRpsUtil.gerarFile(enviarLoteRpsEnvio));
                    ejbLoteNotaFiscal.salvarLote(liLotenotafiscal);
                } catch (final JAXBException ex) {
                    Logger.getLogger(RecepcionarLoteRpsAssincronoBean.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Records the status change on the protocol; with continua true the error text is
                // empty.
                ejbProtocolo.gerarTramite(protocolo, (continua ? StatusProcessamento.AGUARDANDO_PROCESSAMENTO : StatusProcessamento.PROCESSADO_COM_FALHAS), (!continua ? LoteRpsUtil.montaStringErros(listaMensagemRetorno, null) : ""));
            }

            if (!continua) {
                enviarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
            }

            // Answer for a re-queued lot: current reception date, lot number and the reused
            // protocol key.
            enviarLoteRpsResposta.setDataRecebimento(dataRecebimento);
            enviarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
            enviarLoteRpsResposta.setNumeroLote(enviarLoteRpsEnvio.getLoteRps().getNumeroLote());
            enviarLoteRpsResposta.setProtocolo(String.valueOf(protocolo.getChavePrt()));

            return enviarLoteRpsResposta;
        }
        try {
            // Unknown lot: a new protocol is opened in waiting status for the taxpayer's cadastro
            // before the lot row is created.
            protocolo = ejbProtocolo.gerarProtocolo(contribuinteVO.getCodigoContribuinte(),
                    AssuntoProtocolo.RECEPCIONAR_LOTE_SINCRONO, "recepcionarLoteRps", StatusProcessamento.AGUARDANDO_PROCESSAMENTO,
                    Modulo.MOBILIARIO, contribuinteVO.getCadastro(), null);
        } catch (final ZalletoException ex) {
            // An unconfigured protocol sector becomes a client message (L78). Any other
            // failure returns the exception's own message under the system error code EF001.
            if (ex.getResource_bundle_key() != null && !ex.getResource_bundle_key().isEmpty() && ex.getResource_bundle_key().equals("protocolo.setorNaoConfigurado")) {
                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("L78"));
            } else {
                TcMensagemRetorno mensagemProtocolo = new TcMensagemRetorno();
                mensagemProtocolo.setCodigo("EF001");
                mensagemProtocolo.setMensagem(ex.getMessage());
                listaMensagemRetorno.getMensagemRetorno().add(mensagemProtocolo);
            }
            // No lot is saved when no protocol could be made; the answer has date, lot number and
            // messages only.
            Logger.getLogger(RecepcionarLoteRpsAssincronoBean.class.getName()).log(Level.SEVERE, null, ex);
            enviarLoteRpsResposta.setDataRecebimento(dataRecebimento);
            enviarLoteRpsResposta.setNumeroLote(enviarLoteRpsEnvio.getLoteRps().getNumeroLote());
            enviarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return enviarLoteRpsResposta;
        }

        // A null or empty exercise value falls back to the current year. Non-numeric text makes
        // Integer.parseInt throw NumberFormatException, which is not caught here.
        String exercicioEmpresa = ejbEmpresa.queryExercicioFindById();
        int exercicio = !Utils.isNullOrEmpty(exercicioEmpresa)
                ? Integer.parseInt(exercicioEmpresa)
                : Calendar.getInstance().get(Calendar.YEAR);
        liLotenotafiscal = new LiLotenotafiscal();
        liLotenotafiscal.setAnoprotocoloLnf(exercicio);
        liLotenotafiscal.setDatarecebimentoLnf(new Date());
        liLotenotafiscal.setHorarecebimentoLnf(new Date());
        // This key is what the lookup above matches on when the same lot number arrives again for
        // this cadastro.
        liLotenotafiscal.setLiLotenotafiscalPK(new LiLotenotafiscalPK(1, Constantes.MODULO_MOBILIARIO,
                contribuinteVO.getCadastro(), enviarLoteRpsEnvio.getLoteRps().getNumeroLote().intValue()));
        liLotenotafiscal.setGrProtocoloIss(protocolo);
        // Stores the protocol both as a relation and by its code.
        liLotenotafiscal.setCodPrtLnf(protocolo.getCodPrt());
        // New lots always start in the waiting state with no error XML.
        liLotenotafiscal.setStatusLnfEnum(StatusProcessamento.AGUARDANDO_PROCESSAMENTO);
        liLotenotafiscal.setXmlerrosLnf(null);
        // Unlike the re-queue path, a marshalling failure here still saves the lot, just without
        // its XML and lot type.
        try {
            liLotenotafiscal.setXmlLnf(LoteRpsUtil.gerarFile(enviarLoteRpsEnvio));
            liLotenotafiscal.setTipoLoteLnf(String.valueOf(TipoNfseWS.JALNEMEX.codigo));
        } catch (JAXBException ex) {
            Logger.getLogger(RecepcionarLoteRpsAssincronoBean.class.getName()).log(Level.SEVERE, null, ex);
        }
        ejbLoteNotaFiscal.salvarLote(liLotenotafiscal);
        enviarLoteRpsResposta.setDataRecebimento(dataRecebimento);
        enviarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
        enviarLoteRpsResposta.setNumeroLote(enviarLoteRpsEnvio.getLoteRps().getNumeroLote());
        // The protocol key is returned as text; the message list is normally empty on this path.
        enviarLoteRpsResposta.setProtocolo(String.valueOf(protocolo.getChavePrt()));
        return enviarLoteRpsResposta;
    }

    /**
     * Builds the answer for an already processed lot from its stored reception date rather than
     * the current time. If DatatypeFactory cannot be created, the error is logged and the response
     * comes back with none of these fields set, not even the message list.
     */
    private EnviarLoteRpsResposta montaRetorno(EnviarLoteRpsResposta enviarLoteRpsResposta, LiLotenotafiscal liLotenotafiscal,
            EnviarLoteRpsEnvio enviarLoteRpsEnvio, GrProtocoloIss protocolo, ListaMensagemRetorno listaMensagemRetorno) {
        GregorianCalendar gcData = new GregorianCalendar();
        // Copies the stored Date's instant into a GregorianCalendar, which newXMLGregorianCalendar
        // converts.
        gcData.setTimeInMillis(liLotenotafiscal.getDatarecebimentoLnf().getTime());
        XMLGregorianCalendar xmlData;
        try {
            xmlData = DatatypeFactory.newInstance().newXMLGregorianCalendar(gcData);
            // Clearing timezone and milliseconds makes the XML value carry only the date and time
            // fields, such as 10:15:30 rather than 10:15:30.123 with an offset.
            xmlData.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
            xmlData.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);
            enviarLoteRpsResposta.setDataRecebimento(xmlData);
            enviarLoteRpsResposta.setNumeroLote(enviarLoteRpsEnvio.getLoteRps().getNumeroLote());
            enviarLoteRpsResposta.setProtocolo(String.valueOf(protocolo.getChavePrt()));
            enviarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
        } catch (DatatypeConfigurationException ex) {
            Logger.getLogger(RecepcionarLoteRpsAssincronoBean.class.getName()).log(Level.SEVERE, null, ex);
        }
        return enviarLoteRpsResposta;
    }
}
