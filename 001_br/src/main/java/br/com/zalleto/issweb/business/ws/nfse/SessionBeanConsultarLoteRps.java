/*
 * Answers a ConsultarLoteRps web-service query for a taxpayer's RPS lot. It validates the request
 * against the schema, optionally checks a username and password, and checks that the provider is
 * registered, allowed to query and linked to the user. It then reads the protocol's format to
 * choose a lookup by old or new protocol and turns the lot's status into notes, error messages or
 * stored error lists. Nothing is shared between calls: the request's messages and response are
 * built inside consultarLoteRps and passed to tratarLoteProcessadoComFalhas, which uses
 * unmarshalLoteSincrono to read error XML stored on the lot. The bean runs outside container
 * transactions because of NOT_SUPPORTED.
 */
package br.com.zalleto.issweb.business.ws.nfse;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.SessionBeanLoteNotaFiscal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.protocolo.SessionBeanProtocoloLocal;
import br.com.zalleto.issweb.enums.StatusProcessamento;
import br.com.zalleto.issweb.persistence.GrProtocoloIss;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiLotenotafiscal;
import br.com.zalleto.issweb.persistence.LiUsuarioPK;
import br.com.zalleto.issweb.persistence.SePprotocolo;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Operacao;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.util.enums.SituacaoLoteRPSEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.issweb.ws.validacao.ValidarStructureXml;
import br.com.zalleto.issweb.ws.validacao.ValidarTcIdentificacaoPrestador;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.ConsultarLoteRpsEnvio;
import br.org.jalnemex.nfse.ConsultarLoteRpsResposta;
import br.org.jalnemex.nfse.EnviarLoteRpsSincronoResposta;
import br.org.jalnemex.nfse.ListaMensagemRetorno;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

/**
 * Session Bean implementation class SessionBeanConsultarLoteRps
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanConsultarLoteRps {

    /**
     * Read once per request for two flags: the signature check and the username/password check.
     */
    @EJB(name="SessionBeanConfig")
    private SessionBeanConfigLocal ejbConfig;
    /**
     * Checks credentials and then the link between the user and the provider.
     */
    @EJB
    private SessionBeanLoginWs ejbLoginWs;
    /**
     * Checks whether the provider may use the service for an operation, and loads the notes of a
     * lot.
     */
    @EJB
    private SessionBeanWS ejbWS;
    /**
     * Looks up the provider's registration by CNPJ/CPF and municipal registration.
     */
    @EJB(name="SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuarios;
    /**
     * Finds a lot by its old-style or new-style protocol.
     */
    @EJB
    private SessionBeanLoteNotaFiscal ejbLoteNotaFiscal;
    /**
     * Confirms that a lot's protocol record exists before its stored errors are copied into the
     * response.
     */
    @EJB (name="SessionBeanProtocolo")
    private SessionBeanProtocoloLocal ejbProtocolo;

    /**
     * Answers an JALNEMEX ConsultarLoteRps request. Each check either returns at once with the
     * messages gathered so far or adds a message and goes on. The response always carries a
     * situacao code; when nothing else sets one, it is 3.
     */
    public ConsultarLoteRpsResposta consultarLoteRps(ConsultarLoteRpsEnvio consultarLoteRpsEnvio, String username, String password, OrigemServicoEnum origem) {

        ConsultarLoteRpsResposta consultarLoteRpsResposta = new ConsultarLoteRpsResposta();
        ListaMensagemRetorno listaMensagemRetorno = new ListaMensagemRetorno();
        ConsultarLoteRpsResposta.ListaNfse listaNfse = new ConsultarLoteRpsResposta.ListaNfse();
        // Stays null when the login check is skipped, so the later user-provider link check only
        // runs when login produced a LiUsuarioPK.
        Object usuario = null;
        ContribuinteVO contribuinteVOPrestador = null;

        // Each flag is off only when it is exactly "N"; any other value, including null, turns
        // that check on.
        LiConfig liConfig = ejbConfig.queryLiConfigFindOne();
        /**
         * Valida Dados de Entrada Conforme (XSD)
         */
        if (!new ValidarStructureXml().validator(consultarLoteRpsEnvio, listaMensagemRetorno.getMensagemRetorno(),
                OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor()) && !"N".equals(liConfig.getUtilizaAssinaturawsCnf()) ? Boolean.TRUE : Boolean.FALSE)) {
            // The validator has already put its schema errors into the list; they are returned as
            // they are.
            consultarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return consultarLoteRpsResposta;
        }

        /**
         * Valida login do usuário
         */
        if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor()) && !"N".equals(liConfig.getUtilizausuariosenhawsCnf())) {
            // validarAcesso adds its own messages to the list; a null result means access was
            // refused.
            usuario = ejbLoginWs.validarAcesso(username, password, listaMensagemRetorno.getMensagemRetorno());
            if (usuario == null) {
                consultarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return consultarLoteRpsResposta;
            }
        }

        /**
         * Validar Tipo de identificacao do Prestador
         */
        ValidarTcIdentificacaoPrestador validarTcIdentificacaoPrestador = new ValidarTcIdentificacaoPrestador();
        try {
            // A failure comes back as an exception, and its bundle key and parameters become a
            // single returned message.
            validarTcIdentificacaoPrestador.validarTcIdentificacaoPrestador(consultarLoteRpsEnvio.getPrestador());
        } catch (ZalletoExceptionWS fe) {
            listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
            consultarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return consultarLoteRpsResposta;
        }

        /**
         * Verifica o credenciamento do prestador
         */
        if (listaMensagemRetorno.getMensagemRetorno().isEmpty()) {
            // The registration lookup, the null check and the permission check below all run only
            // when the list has no messages at this point.
            try {
                contribuinteVOPrestador = ejbUsuarios.getCadastroCnpjInscricaoMunicipalWS(consultarLoteRpsEnvio.getPrestador().getCnpjCpf(), consultarLoteRpsEnvio.getPrestador().getInscricaoMunicipal());
            } catch (ZalletoExceptionWS fe) {
                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
                consultarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return consultarLoteRpsResposta;
            }

            // A missing registration without an exception returns whatever messages are in the
            // list, which may be none.
            if (contribuinteVOPrestador == null) {
                consultarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return consultarLoteRpsResposta;
            }

            try {
                // Checks the provider's permission for the CONSULTAR operation.
                ejbWS.validarUsoNfseWS(contribuinteVOPrestador, Operacao.CONSULTAR);
            } catch (ZalletoException fe) {
                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
                consultarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return consultarLoteRpsResposta;
            }

        }

        /**
         * Verifica se existe vinculo entre o usuario e o código do prestador
         */
        if (usuario instanceof LiUsuarioPK) {
            LiUsuarioPK user = (LiUsuarioPK) usuario;
            // The link check adds its own message to the list when it fails.
            if (!ejbLoginWs.validarAcessoContribuinite(user.getCodUsr(),
                    consultarLoteRpsEnvio.getPrestador().getCpfCnpj(),
                    consultarLoteRpsEnvio.getPrestador().getInscricaoMunicipal(),
                    listaMensagemRetorno.getMensagemRetorno())) {
                consultarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return consultarLoteRpsResposta;
            }
        }

        /**
         * Valida o Protocolo
         */
        int metodoParaBusca = 0;
        // metodoParaBusca tells the lookup which protocol format was sent: 0 = digits only, 1 =
        // one hyphen, 2 = any other text; protocoloValido turns the lookup off.
        boolean protocoloValido = Boolean.TRUE;

        if (consultarLoteRpsEnvio.getProtocolo() != null && !"".equals(consultarLoteRpsEnvio.getProtocolo())) {
            // Digit-only protocols, such as "12345", leave metodoParaBusca at 0; no lookup runs,
            // and the request ends in E86.
            if (!consultarLoteRpsEnvio.getProtocolo().matches("^[0-9]*$")) {
                // The limit -1 keeps empty trailing parts, so "24-000123" and "123-" both split
                // into 2 parts and use method 1. "ABC" gives 1 part and "a-b-c" gives 3, so both
                // use method 2.
                String[] prot = consultarLoteRpsEnvio.getProtocolo().split("-", -1);
                if (prot.length != 2) {
                    metodoParaBusca = 2;
                } else {
                    metodoParaBusca = 1;
                    // The 20-character limit applies only to the hyphenated form; the protocol is
                    // marked invalid with L79 and no lookup runs.
                    if (consultarLoteRpsEnvio.getProtocolo().length() > 20) {
                        listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("L79"));
                        protocoloValido = Boolean.FALSE;
                    }
                }
            }
        } else {
            // A null or empty protocol adds E234; situacao is never set, so it ends as
            // PROCESSADO_COM_ERRO.
            listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E234"));
            protocoloValido = Boolean.FALSE;
        }

        if (protocoloValido) {
            boolean continua = Boolean.TRUE;
            LiLotenotafiscal liLotenotafiscal = null;
            try {
                // Case 0 falls through to default and leaves liLotenotafiscal null.
                switch (metodoParaBusca) {
                    case 1:
                        liLotenotafiscal = ejbLoteNotaFiscal.queryLiLotenotafiscalFindByProtocolo(Constantes.MODULO_MOBILIARIO, contribuinteVOPrestador.getCadastro(), consultarLoteRpsEnvio.getProtocolo());
                        break;
                    case 2:
                        liLotenotafiscal = ejbLoteNotaFiscal.queryLiLotenotafiscalFindByNovoProtocolo(Constantes.MODULO_MOBILIARIO, contribuinteVOPrestador.getCadastro(), consultarLoteRpsEnvio.getProtocolo());
                        break;
                    default:
                        break;
                }
            } catch (ZalletoException ex) {
                // Only a duplicate protocol returns early, with L112. Any other ZalletoException
                // leaves the lot null, and the request ends in E86.
                if (ex.getResource_bundle_key() != null && "loteProtocoloDuplicado".equals(ex.getResource_bundle_key())) {
                    // The sent protocol is passed as the message parameter, so the reply shows
                    // which protocol matched more than one lot.
                    listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("L112", new Object[]{consultarLoteRpsEnvio.getProtocolo()}));
                    consultarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
                    return consultarLoteRpsResposta;
                }
            }

            if (liLotenotafiscal != null) {
                // A lot still waiting to be processed answers with E178 and NAO_PROCESSADO, and no
                // notes.
                if (liLotenotafiscal.getStatusLnfEnum() == StatusProcessamento.AGUARDANDO_PROCESSAMENTO) {
                    listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E178"));
                    continua = Boolean.FALSE;
                    consultarLoteRpsResposta.setSituacao(SituacaoLoteRPSEnum.NAO_PROCESSADO.getId());
                }
                // For a lot processed with failures, the stored errors are copied only when its
                // protocol record exists in the table for that protocol format. Otherwise no
                // message is added, and the situacao fallback at the end reports
                // PROCESSADO_COM_ERRO.
                if (liLotenotafiscal.getStatusLnfEnum() == StatusProcessamento.PROCESSADO_COM_FALHAS) {
                    switch (metodoParaBusca) {
                        case 1:
                            // The old protocol record is keyed by the lot's year, as a string, and
                            // its number.
                            SePprotocolo sePprotocolo = ejbProtocolo.querySePprotocoloFindProtocolo(liLotenotafiscal.getAnoprotocoloLnf().toString(), liLotenotafiscal.getNroprotocoloLnf());
                            if (sePprotocolo != null) {
                                tratarLoteProcessadoComFalhas(liLotenotafiscal, listaMensagemRetorno, consultarLoteRpsResposta);
                            }
                            break;
                        case 2:
                            // The new protocol record is found by the key held in the lot's linked
                            // GrProtocoloIss.
                            GrProtocoloIss grProtocoloIss = ejbProtocolo.queryGrProtocoloIssFindProtocolo(liLotenotafiscal.getGrProtocoloIss().getChavePrt());
                            if (grProtocoloIss != null) {
                                tratarLoteProcessadoComFalhas(liLotenotafiscal, listaMensagemRetorno, consultarLoteRpsResposta);
                            }
                            break;
                        default:
                            break;
                    }
                    // Set even when the protocol record was not found, so notes are never listed
                    // for a lot processed with failures.
                    continua = Boolean.FALSE;
                }
            } else {
                // No lot was found: no lookup ran, the lookup threw a non-duplicate error, or
                // nothing matched.
                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E86"));
                continua = Boolean.FALSE;
                consultarLoteRpsResposta.setSituacao(SituacaoLoteRPSEnum.NAO_RECEBIDO.getId());
            }

            // Reached for any status other than the two handled above, for example a lot processed
            // normally.
            if (continua) {
                // The lot's notes go into the response with PROCESSADO_COM_SUCESSO.
                listaNfse.getCompNfse().addAll(ejbWS.queryLiNotafiscalFindByLote(liLotenotafiscal));
                consultarLoteRpsResposta.setListaNfse(listaNfse);
                consultarLoteRpsResposta.setSituacao(SituacaoLoteRPSEnum.PROCESSADO_COM_SUCESSO.getId());
            }
        }

        // Local messages are attached only when there are any. This keeps the lists
        // tratarLoteProcessadoComFalhas copied from the stored response when nothing was added
        // here.
        if (!listaMensagemRetorno.getMensagemRetorno().isEmpty()) {
            consultarLoteRpsResposta.setListaMensagemRetorno(listaMensagemRetorno);
        }

        // Zero means no branch set a situacao, as happens for a missing or over-long protocol or
        // an unmatched protocol record.
        if (consultarLoteRpsResposta.getSituacao() == 0) {
            consultarLoteRpsResposta.setSituacao(SituacaoLoteRPSEnum.PROCESSADO_COM_ERRO.getId());
        }

        return consultarLoteRpsResposta;

    }

    /**
     * Fills the response for a lot processed with failures, from the error XML stored on the lot,
     * and always sets PROCESSADO_COM_ERRO.
     */
    private void tratarLoteProcessadoComFalhas(LiLotenotafiscal liLotenotafiscal, ListaMensagemRetorno listaMensagemRetorno, ConsultarLoteRpsResposta consultarLoteRpsResposta) {
        if (Utils.isNullOrEmpty(liLotenotafiscal.getXmlerrosLnf())) {
            // No stored XML: the generic L158 message goes into the local list, and the caller
            // attaches it at the end.
            listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("L158"));
        } else {
            EnviarLoteRpsSincronoResposta resposta = unmarshalLoteSincrono(liLotenotafiscal.getXmlerrosLnf());
            // A null result means the stored XML could not be read, and the response lists stay as
            // they were.
            if (resposta != null) {
                // Both the general and the per-lot message lists come straight from the stored
                // synchronous-send response.
                consultarLoteRpsResposta.setListaMensagemRetorno(resposta.getListaMensagemRetorno());
                consultarLoteRpsResposta.setListaMensagemRetornoLote(resposta.getListaMensagemRetornoLote());
            }
        }
        consultarLoteRpsResposta.setSituacao(SituacaoLoteRPSEnum.PROCESSADO_COM_ERRO.getId());
    }

    /**
     * Turns stored XML text into an EnviarLoteRpsSincronoResposta by writing it to a temporary
     * UTF-8 file and unmarshalling that file with JAXB. It returns null on any JAXB or I/O error.
     */
    private EnviarLoteRpsSincronoResposta unmarshalLoteSincrono(String xml) {
        EnviarLoteRpsSincronoResposta enviarLoteRpsSincronoResposta = null;
        File fileTemp = null;
        try {
            fileTemp = File.createTempFile("XmlErros", ".xml");
            // The try-with-resources closes the writer before JAXB opens the file, so the
            // unmarshaller reads the complete content.
            try (BufferedWriter buffWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileTemp), StandardCharsets.UTF_8))) {
                buffWriter.write(xml);
                buffWriter.flush();
            }

            // A new JAXBContext is built on every call.
            JAXBContext jc = JAXBContext.newInstance(EnviarLoteRpsSincronoResposta.class);
            Unmarshaller um = jc.createUnmarshaller();
            enviarLoteRpsSincronoResposta = (EnviarLoteRpsSincronoResposta) um.unmarshal(fileTemp);

        } catch (JAXBException e) {
            e.printStackTrace(System.out);
        } catch (IOException ex) {
            Logger.getLogger(SessionBeanConsultarLoteRps.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // fileTemp is null only when createTempFile itself threw. In every other case the
            // temporary file is deleted, whether parsing succeeded or failed.
            if (fileTemp != null) {
                fileTemp.delete();
            }
        }

        return enviarLoteRpsSincronoResposta;
    }
}
