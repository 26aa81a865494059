/*
 * Answers a national-layout batch query. It checks the request XML, resolves the provider from
 * CNPJ (or CPF) and municipal registration, confirms the provider may use the national web service
 * for queries, and finds the batch by its protocol. Depending on the batch status, it returns a
 * not-received, not-processed or processed-with-error situation, or it converts each invoice of
 * the batch into a TCNFSe. Messages are collected in the Jalnemex format and converted to the
 * national format only when placed on the response.
 */
package br.com.zalleto.issweb.nacional;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.SessionBeanLoteNotaFiscal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.protocolo.SessionBeanProtocoloLocal;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanWS;
import br.com.zalleto.issweb.enums.StatusProcessamento;
import br.com.zalleto.issweb.enums.TipoNfseWS;
import br.com.zalleto.issweb.nacional.schema.ConsultarLoteDpsEnvio;
import br.com.zalleto.issweb.nacional.schema.ConsultarLoteDpsResposta;
import br.com.zalleto.issweb.nacional.schema.ListaNfse;
import br.com.zalleto.issweb.nacional.schema.Mensagem;
import br.com.zalleto.issweb.nacional.schema.RecepcionarLoteDpsSincronoResposta;
import br.com.zalleto.issweb.nacional.schema.TCNFSe;
import br.com.zalleto.issweb.persistence.GrProtocoloIss;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiLotenotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.SePprotocolo;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Operacao;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.SituacaoLoteRPSEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.issweb.ws.validacao.ValidarStructureXml;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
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

import org.apache.commons.lang3.StringUtils;

/**
 * NOT_SUPPORTED makes the container run these methods without a transaction, suspending any
 * transaction the caller holds.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)

public class SessionBeanConsultarLoteDPS {

    @EJB
    private SessionBeanWS ejbWS;
    @EJB(name = "SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuarios;
    @EJB(name = "SessionBeanConfig")
    private SessionBeanConfigLocal ejbConfig;
    @EJB
    private SessionBeanLoteNotaFiscal ejbLoteNotaFiscal;
    @EJB(name = "SessionBeanProtocolo")
    private SessionBeanProtocoloLocal ejbProtocolo;
    /**
     * Turns each persisted invoice of the batch into the national TCNFSe type, using the
     * configuration loaded at the start of the query.
     */
    @EJB
    private ConverterTCNFSeBean ejbConverter;

    /**
     * Each failed check returns at once with its messages. The situation code is set only from the
     * protocol-length check onward, so responses for structure, provider or usage failures carry
     * messages only.
     */
    public ConsultarLoteDpsResposta consultarLoteDps(ConsultarLoteDpsEnvio envio, OrigemServicoEnum origem) {
        ConsultarLoteDpsResposta resposta = new ConsultarLoteDpsResposta();
        List<TcMensagemRetorno> listaMensagensTipoJalnemex = new ArrayList();
        ListaNfse listaNfse = new ListaNfse();
        // Loaded before validation because the final conversion loop passes it to the converter
        // for each invoice.
        LiConfig liConfig = ejbConfig.queryLiConfigFindOne();

        if (!new ValidarStructureXml().validatorNacional(envio, listaMensagensTipoJalnemex)) {
            resposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
            return resposta;
        }

        //Validando Prestador do Lote
        ContribuinteVO contribuinteVOPrestador;
        try {
            // The CNPJ is used unless it is null, empty or whitespace, in which case the CPF is
            // used instead.
            String cnpjCpf = StringUtils.defaultIfBlank(envio.getCNPJ(), envio.getCPF());
            contribuinteVOPrestador = ejbUsuarios.getCadastroCnpjInscricaoMunicipalWS(cnpjCpf, envio.getIM());
        } catch (ZalletoExceptionWS fe) {
            listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetornoZalletoException(fe));
            resposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
            return resposta;
        }

        try {
            ejbWS.validarUsoNfseWS(contribuinteVOPrestador, Operacao.CONSULTAR, TipoNfseWS.NACIONAL);
        } catch (ZalletoException fe) {
            listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
            resposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
            return resposta;
        }

        LiLotenotafiscal liLotenotafiscal;

        // A limit of -1 keeps trailing empty parts, so "ABC-" splits into ["ABC", ""] (length 2)
        // instead of collapsing to one part.
        String[] prot = envio.getProtocolo().split("-", -1);

        // define se o protocolo eh novo ou antigo
        final int metodoParaBusca;
        // Exactly one hyphen marks the older protocol format (search method 1). No hyphen or
        // several hyphens, e.g. "A-B-C" with three parts, selects the newer format (method 2).
        if (prot.length != 2) {
            metodoParaBusca = 2;
        } else {
            metodoParaBusca = 1;
            // Older-format protocols are limited to 20 characters. A longer one is answered with
            // L79 and a processed-with-error situation, without touching the database.
            if (envio.getProtocolo().length() > 20) {
                listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetorno("L79"));
                resposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
                resposta.setSituacao(SituacaoLoteRPSEnum.PROCESSADO_COM_ERRO.getId());
                return resposta;
            }
        }

        try {
            switch (metodoParaBusca) {
                case 1:
                    liLotenotafiscal = ejbLoteNotaFiscal.queryLiLotenotafiscalFindByProtocolo(Constantes.MODULO_MOBILIARIO, contribuinteVOPrestador.getCadastro(), envio.getProtocolo());
                    break;
                case 2:
                    liLotenotafiscal = ejbLoteNotaFiscal.queryLiLotenotafiscalFindByNovoProtocolo(Constantes.MODULO_MOBILIARIO, contribuinteVOPrestador.getCadastro(), envio.getProtocolo());
                    break;
                default:
                    // Not reachable, since the method is only 1 or 2. The throw keeps
                    // liLotenotafiscal definitely assigned for the compiler.
                    throw new RuntimeException("Unexpected");
            }
        } catch (ZalletoException ex) {
            // Only the duplicate-protocol key gets a client message (L112, which echoes the
            // protocol). Every other lookup failure escapes as an unchecked exception.
            if (ex.getResource_bundle_key() != null && "loteProtocoloDuplicado".equals(ex.getResource_bundle_key())) {
                listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetorno("L112", new Object[]{envio.getProtocolo()}));
                resposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
                return resposta;
            } else {
                throw new RuntimeException("Unexpected", ex);
            }
        }

        // No batch for this provider and protocol: E86 with the not-received situation.
        if (liLotenotafiscal == null) {
            listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetorno("E86"));
            resposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
            resposta.setSituacao(SituacaoLoteRPSEnum.NAO_RECEBIDO.getId());
            return resposta;
        }

        // A batch still queued has no result yet, so the answer is E178 with the not-processed
        // situation.
        if (liLotenotafiscal.getStatusLnfEnum() == StatusProcessamento.AGUARDANDO_PROCESSAMENTO) {
            listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetorno("E178"));
            resposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
            resposta.setSituacao(SituacaoLoteRPSEnum.NAO_PROCESSADO.getId());
            return resposta;
        }

        // The error details are built only if the protocol record exists. The old format looks it
        // up by year and number, the new format by the batch's protocol key. Either way the
        // situation returned is processed-with-error.
        if (liLotenotafiscal.getStatusLnfEnum() == StatusProcessamento.PROCESSADO_COM_FALHAS) {
            switch (metodoParaBusca) {
                case 1:
                    SePprotocolo sePprotocolo = ejbProtocolo.querySePprotocoloFindProtocolo(liLotenotafiscal.getAnoprotocoloLnf().toString(), liLotenotafiscal.getNroprotocoloLnf());
                    if (sePprotocolo != null) {
                        tratarLoteProcessadoComFalhas(liLotenotafiscal, listaMensagensTipoJalnemex, resposta);
                    }
                    break;
                case 2:
                    GrProtocoloIss grProtocoloIss = ejbProtocolo.queryGrProtocoloIssFindProtocolo(liLotenotafiscal.getGrProtocoloIss().getChavePrt());
                    if (grProtocoloIss != null) {
                        tratarLoteProcessadoComFalhas(liLotenotafiscal, listaMensagensTipoJalnemex, resposta);
                    }
                    break;
                default:
                    break;
            }
            // tratarLoteProcessadoComFalhas may have copied the stored messages straight onto the
            // response without adding anything to the Jalnemex list. Guarding on emptiness avoids
            // overwriting them with an empty list.
            if (!listaMensagensTipoJalnemex.isEmpty()) {
                resposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex));
            }
            resposta.setSituacao(SituacaoLoteRPSEnum.PROCESSADO_COM_ERRO.getId());
            return resposta;
        }

        //Se o lote foi processado corretamente vamos recuperar as notas fiscais
        {
            List<TCNFSe> tcnfSeList = new ArrayList<>();

            // Each invoice is converted on its own. A failure adds one message, tagged with the
            // DPS id when the exception carries one, and skips only that invoice. The response can
            // therefore hold both NFS-e entries and messages while still reporting success.
            for (LiNotafiscal nota : ejbWS.queryNotafiscalFindByLote(liLotenotafiscal)) {
                try {
                    tcnfSeList.add(ejbConverter.converteNota(liConfig, nota));
                } catch (ZalletoExceptionWS e) {
                    Mensagem msg = MontaMensagemRetorno.convertNacional(MontaMensagemRetorno.getTcMensagemRetornoZalletoException(e));
                    if (e.getIdDPSNacional() != null) {
                        msg.setIdDPS(e.getIdDPSNacional());
                    }
                    // The message list is created on the first conversion failure, from an empty
                    // source list, so later failures append to the same list.
                    if (resposta.getListaMensagens() == null) {
                        resposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(new ArrayList<TcMensagemRetorno>()));
                    }
                    resposta.getListaMensagens().getMensagem().add(msg);
                }
            }
            listaNfse.getNFSe().addAll(tcnfSeList);
        }

        resposta.setListaNfse(listaNfse);
        resposta.setSituacao(SituacaoLoteRPSEnum.PROCESSADO_COM_SUCESSO.getId());
        if (!listaMensagensTipoJalnemex.isEmpty()) {
            resposta.getListaMensagens().getMensagem().addAll(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagensTipoJalnemex).getMensagem());
        }
        return resposta;
    }

    /**
     * Fills in the error detail for a failed batch. With no stored error XML it adds L158. If the
     * batch was not sent through the national service it adds N2 from the national bundle, because
     * its stored XML is in another layout. Otherwise it replaces the response messages with those
     * parsed from the stored synchronous-reception reply. If parsing fails, nothing is added.
     */
    private void tratarLoteProcessadoComFalhas(final LiLotenotafiscal liLotenotafiscal, final List<TcMensagemRetorno> listaMensagensTipoJalnemex, final ConsultarLoteDpsResposta consultarLoteDpsResposta) {
        if (liLotenotafiscal.getXmlerrosLnf() == null) {
            listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetorno("L158"));
        } else if (TipoNfseWS.of(liLotenotafiscal.getTipoLoteLnf()) != TipoNfseWS.NACIONAL) {
            listaMensagensTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetorno("N2", null, null, Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL));
        } else {
            RecepcionarLoteDpsSincronoResposta resposta = unmarshalLoteSincrono(liLotenotafiscal.getXmlerrosLnf());
            if (resposta != null) {
                consultarLoteDpsResposta.setListaMensagens(resposta.getListaMensagens());
            }
        }
        consultarLoteDpsResposta.setSituacao(SituacaoLoteRPSEnum.PROCESSADO_COM_ERRO.getId());
    }

    /**
     * Reads stored XML as a synchronous batch-reception reply. A new JAXB context is built on each
     * call. Malformed XML is logged at SEVERE and yields null, which the caller treats as "no
     * messages".
     */
    private RecepcionarLoteDpsSincronoResposta unmarshalLoteSincrono(final String xml) {
        try {
            JAXBContext jc = JAXBContext.newInstance(RecepcionarLoteDpsSincronoResposta.class);
            Unmarshaller um = jc.createUnmarshaller();
            return (RecepcionarLoteDpsSincronoResposta) um.unmarshal(new StringReader(xml));
        } catch (JAXBException e) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, e);
        }
        return null;
    }
}
