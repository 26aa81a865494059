/*
 * Handles a synchronous NFS-e submission of an RPS lot and returns the generated notes or error
 * messages in one response. The request passes checks in order: XML structure, optional login and
 * signature (set by LiConfig flags), business validation, taxpayer lookup, and user and signer
 * permission checks. A lot with the same number that is waiting or already processed is answered
 * without work; otherwise a protocol and lot are created (or the earlier lot is reused) and the
 * RPS list goes to ProcessarLoteBean. The outcome is written as a protocol step plus a lot status,
 * and getRetorno builds every reply. As a container-managed singleton with the default write lock,
 * calls run one at a time and wait up to 300 seconds for the lock.
 */
package br.com.zalleto.issweb.business.ws.nfse.lote;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.SessionBeanLoteNotaFiscal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.protocolo.SessionBeanProtocoloLocal;
import br.com.zalleto.issweb.business.ws.nfse.ConverterTcCompNfseBean;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanLoginWs;
import br.com.zalleto.issweb.enums.AssuntoProtocolo;
import br.com.zalleto.issweb.enums.StatusProcessamento;
import br.com.zalleto.issweb.enums.TipoNfseWS;
import br.com.zalleto.issweb.persistence.GrProtocoloIss;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiLotenotafiscal;
import br.com.zalleto.issweb.persistence.LiLotenotafiscalPK;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiUsuarioPK;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.issweb.ws.validacao.ValidarEnviarLoteRpsSincronoEnvio;
import br.com.zalleto.issweb.ws.validacao.ValidarSignatureType;
import br.com.zalleto.issweb.ws.validacao.ValidarStructureXml;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.EnviarLoteRpsSincronoEnvio;
import br.org.jalnemex.nfse.EnviarLoteRpsSincronoResposta;
import br.org.jalnemex.nfse.ListaMensagemRetorno;
import br.org.jalnemex.nfse.ListaMensagemRetornoLote;
import br.org.jalnemex.nfse.TcCompNfse;
import br.org.jalnemex.nfse.TcMensagemRetorno;
import br.org.jalnemex.nfse.TcMensagemRetornoLote;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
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
public class RecepcionarLoteRpsSincronoBean {

    /**
     * Injected collaborators: config supplies the LiConfig flags, the lot and protocol beans
     * persist state, the login bean checks credentials and permissions, and ProcessarLoteBean
     * turns the RPS into notes.
     */
    @EJB(name = "SessionBeanConfig")
    private SessionBeanConfigLocal ejbConfig;
    @EJB
    private SessionBeanLoteNotaFiscal ejbLoteNotaFiscal;
    @EJB(name = "SessionBeanProtocolo")
    private SessionBeanProtocoloLocal ejbProtocolo;
    @EJB(name = "SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuarios;
    @EJB
    private SessionBeanLoginWs ejbLoginWs;
    @EJB
    private ProcessarLoteBean ejbProcessarLoteBean;
    @EJB
    private ConverterTcCompNfseBean ejbConverterTcCompNfseBean;

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public EnviarLoteRpsSincronoResposta recepcionarLoteRpsSincrono(
            EnviarLoteRpsSincronoEnvio enviarLoteRpsSincronoEnvio,
            String username, String password, OrigemServicoEnum origem,
            Object usuarioLogadoPk) {
        // General messages go in the first list; messages tied to a specific RPS go in the lot
        // list, which the response carries separately.
        ListaMensagemRetorno listaMensagemRetorno = new ListaMensagemRetorno();
        ListaMensagemRetornoLote listaMensagemRetornoLote = new ListaMensagemRetornoLote();

        LiConfig liConfig = ejbConfig.queryLiConfigFindOne();

        // The structure validator is told to expect a signature only for web-service calls whose
        // signature flag is not "N". A flag that is neither "N" nor "S", such as null, counts as
        // on here but off for the signature check further down.
        if (!new ValidarStructureXml().validator(enviarLoteRpsSincronoEnvio, listaMensagemRetorno.getMensagemRetorno(),
                OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor())
                && !"N".equals(liConfig.getUtilizaAssinaturawsCnf()) ? Boolean.TRUE : Boolean.FALSE)) {
            return getRetorno(null, listaMensagemRetorno, listaMensagemRetornoLote, null, null);
        }

        Object usuarioPk = null;
        String cnpjCpfAssinador = null;
        // Login is checked only for web-service calls when the user/password flag is not "N". A
        // null key ends the call with whatever messages the login bean added to the list.
        if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor())
                && !"N".equals(liConfig.getUtilizausuariosenhawsCnf())) {
            usuarioPk = ejbLoginWs.validarAcesso(username, password, listaMensagemRetorno.getMensagemRetorno());
            if (usuarioPk == null) {
                return getRetorno(null, listaMensagemRetorno, listaMensagemRetornoLote, null, null);
            }
        }

        // Signature validation yields the signer's CNPJ/CPF, which the signer-permission check
        // further down needs. A null result stops the request.
        if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor())
                && "S".equals(liConfig.getUtilizaAssinaturawsCnf())) {
            ValidarSignatureType validarSignatureType = new ValidarSignatureType();
            cnpjCpfAssinador = validarSignatureType.validar(enviarLoteRpsSincronoEnvio, EnviarLoteRpsSincronoEnvio.class, listaMensagemRetorno.getMensagemRetorno());
            if (cnpjCpfAssinador == null) {
                return getRetorno(null, listaMensagemRetorno, listaMensagemRetornoLote, null, null);
            }
        }
        // Business validation reports problems by throwing; the exception's bundle key and params
        // become one return message.
        ValidarEnviarLoteRpsSincronoEnvio validarEnviarLoteRpsSincronoEnvio = new ValidarEnviarLoteRpsSincronoEnvio();
        try {
            validarEnviarLoteRpsSincronoEnvio.validarEnviarLoteRpsSincronoEnvio(enviarLoteRpsSincronoEnvio);
        } catch (ZalletoExceptionWS fe) {
            listaMensagemRetorno.getMensagemRetorno().add(
                    MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
            return getRetorno(null, listaMensagemRetorno, listaMensagemRetornoLote, null, null);
        }

        ContribuinteVO contribuinteVO;

        try {
            // The taxpayer is found by the lot's CNPJ/CPF and municipal registration. A lookup
            // failure, or a null result, ends the call before any lot or protocol exists.
            contribuinteVO = ejbUsuarios.getCadastroCnpjInscricaoMunicipalWS(enviarLoteRpsSincronoEnvio.getLoteRps().getCnpjCpf(),
                    enviarLoteRpsSincronoEnvio.getLoteRps().getInscricaoMunicipal());
        } catch (ZalletoExceptionWS fe) {
            listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetornoZalletoException(fe));
            return getRetorno(null, listaMensagemRetorno, listaMensagemRetornoLote, null, null);
        }

        if (contribuinteVO == null) {
            return getRetorno(null, listaMensagemRetorno, listaMensagemRetornoLote, null, null);
        }
        // For screen calls the logged-in user key replaces the web-service login result. For other
        // origins, or when login is off, usuarioPk stays null, so the instanceof test below skips
        // the taxpayer-access check.
        if (OrigemServicoEnum.TELA.getValor().equals(origem.getValor())) {
            usuarioPk = usuarioLogadoPk;
        }
        if (!"N".equals(liConfig.getUtilizausuariosenhawsCnf())
                && usuarioPk instanceof LiUsuarioPK
                && !ejbLoginWs.validarAcessoContribuinite(((LiUsuarioPK) usuarioPk).getCodUsr(),
                        enviarLoteRpsSincronoEnvio.getLoteRps().getCpfCnpj(),
                        enviarLoteRpsSincronoEnvio.getLoteRps().getInscricaoMunicipal(),
                        listaMensagemRetorno.getMensagemRetorno())) {
            return getRetorno(null, listaMensagemRetorno, listaMensagemRetornoLote, null, null);
        }
        // The signer-permission check runs under the same condition as the signature validation,
        // so cnpjCpfAssinador is non-null whenever it is reached.
        if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor())
                && "S".equals(liConfig.getUtilizaAssinaturawsCnf())) {
            // A CNPJ is used when present and non-empty; otherwise the CPF is used.
            String cpfCnpjContribuinte = enviarLoteRpsSincronoEnvio.getLoteRps().getCpfCnpj().getCnpj() != null
                    && !"".equals(enviarLoteRpsSincronoEnvio.getLoteRps().getCpfCnpj().getCnpj())
                    ? enviarLoteRpsSincronoEnvio.getLoteRps().getCpfCnpj().getCnpj()
                    : enviarLoteRpsSincronoEnvio.getLoteRps().getCpfCnpj().getCpf();

            if (!ejbLoginWs.assinadorTemPermissao(cnpjCpfAssinador,
                    cpfCnpjContribuinte,
                    enviarLoteRpsSincronoEnvio.getLoteRps().getInscricaoMunicipal(),
                    listaMensagemRetorno.getMensagemRetorno())) {
                return getRetorno(null, listaMensagemRetorno, listaMensagemRetornoLote, null, null);
            }
        }

        GrProtocoloIss protocolo = null;
        // Lots are keyed by module, taxpayer cadastro and the sender's lot number, so a
        // resubmission with the same number finds the earlier lot.
        LiLotenotafiscal liLotenotafiscal = ejbLoteNotaFiscal.queryLiLotenotafiscalFindByLote(Constantes.MODULO_MOBILIARIO,
                contribuinteVO.getCadastro(),
                enviarLoteRpsSincronoEnvio.getLoteRps().getNumeroLote().intValue());

        // A lot with the same number already exists for this cadastro. A lot waiting (E178) or
        // already processed (E233) is answered at once, without processing the lot again.
        if (liLotenotafiscal != null) {
            if (StatusProcessamento.AGUARDANDO_PROCESSAMENTO == liLotenotafiscal.getStatusLnfEnum()) {
                listaMensagemRetorno.getMensagemRetorno().add(
                        MontaMensagemRetorno.getTcMensagemRetorno("E178"));
            }
            if (StatusProcessamento.PROCESSADO_COM_SUCESSO == liLotenotafiscal.getStatusLnfEnum()) {
                listaMensagemRetorno.getMensagemRetorno().add(
                        MontaMensagemRetorno.getTcMensagemRetorno("E233"));
            }
            // The earlier lot's protocol is loaded only when it has a protocol code; otherwise
            // protocolo stays null.
            if (liLotenotafiscal.getCodPrtLnf() != null) {
                protocolo = ejbProtocolo.queryGrProtocoloIssFindProtocolo(liLotenotafiscal.getGrProtocoloIss().getChavePrt());
            }
            // Any other status, for example processed with failures, falls through and the same
            // lot is processed again with the protocol loaded above.
            if (StatusProcessamento.AGUARDANDO_PROCESSAMENTO == liLotenotafiscal.getStatusLnfEnum()
                    || StatusProcessamento.PROCESSADO_COM_SUCESSO == liLotenotafiscal.getStatusLnfEnum()) {
                return getRetorno(null, listaMensagemRetorno, listaMensagemRetornoLote, liLotenotafiscal, protocolo);
            }
        } else {
            try {
                // A new lot first gets a protocol with status waiting. Its code is stored on the
                // lot, so the protocol must exist before gerarNovoLote runs.
                protocolo = ejbProtocolo.gerarProtocolo(contribuinteVO.getCodigoContribuinte(),
                        AssuntoProtocolo.RECEPCIONAR_LOTE_SINCRONO,
                        "recepcionarLoteRpsSincrono",
                        StatusProcessamento.AGUARDANDO_PROCESSAMENTO,
                        Modulo.MOBILIARIO,
                        contribuinteVO.getCadastro(),
                        null);
            } catch (ZalletoException ex) {
                // A protocol failure is reported as EF001 with the exception text, and no lot is
                // created.
                TcMensagemRetorno mensagemProtocolo = new TcMensagemRetorno();
                mensagemProtocolo.setCodigo("EF001");
                mensagemProtocolo.setMensagem(ex.getMessage());
                listaMensagemRetorno.getMensagemRetorno().add(mensagemProtocolo);
                return getRetorno(null, listaMensagemRetorno, listaMensagemRetornoLote, null, null);
            }
            liLotenotafiscal = gerarNovoLote(contribuinteVO.getCadastro(),
                    enviarLoteRpsSincronoEnvio.getLoteRps().getNumeroLote().intValue(),
                    protocolo);
        }

        List<LiNotafiscal> liNotafiscalList;
        try {
            // The user code is passed only when usuarioPk is a LiUsuarioPK; screen calls and
            // login-checked web-service calls supply one.
            liNotafiscalList = ejbProcessarLoteBean
                    .processar(enviarLoteRpsSincronoEnvio.getLoteRps(),
                            liLotenotafiscal,
                            usuarioPk instanceof LiUsuarioPK ? ((LiUsuarioPK) usuarioPk).getCodUsr() : null,
                            origem);
        } catch (ZalletoExceptionWS fe) {
            // Errors that name an RPS go to the per-RPS list, others to the general list. Either
            // way the protocol and lot are marked processed with failures, using the message text,
            // and the reply still carries the lot number and protocol.
            if (fe.getTcIdentificacaoRps() != null) {
                TcMensagemRetornoLote m = MontaMensagemRetorno.getTcMensagemRetornoLoteZalletoException(fe);
                listaMensagemRetornoLote.getMensagemRetorno().add(m);
                atualizar(liLotenotafiscal, protocolo, StatusProcessamento.PROCESSADO_COM_FALHAS, m.getMensagem());
            } else {
                TcMensagemRetorno m = MontaMensagemRetorno.getTcMensagemRetornoZalletoException(fe);
                listaMensagemRetorno.getMensagemRetorno().add(m);
                atualizar(liLotenotafiscal, protocolo, StatusProcessamento.PROCESSADO_COM_FALHAS, m.getMensagem());
            }
            return getRetorno(null, listaMensagemRetorno, listaMensagemRetornoLote, liLotenotafiscal, protocolo);
        }

        // On success the protocol gets a success step and the lot is saved as processed. For a
        // reused lot with no protocol, both are skipped and the lot keeps its earlier status.
        if (protocolo != null) {
            atualizar(liLotenotafiscal, protocolo, StatusProcessamento.PROCESSADO_COM_SUCESSO, null);
        }
        // The converted notes are sent with any messages collected earlier.
        return getRetorno(ejbConverterTcCompNfseBean.converteNota(liNotafiscalList, Boolean.TRUE),
                listaMensagemRetorno,
                listaMensagemRetornoLote,
                liLotenotafiscal,
                protocolo);
    }

    /**
     * The protocol step is written before the lot status is saved, both within the caller's
     * transaction.
     */
    private void atualizar(LiLotenotafiscal liLotenotafiscal, GrProtocoloIss protocolo, StatusProcessamento status, String descricao) {
        ejbProtocolo.gerarTramite(protocolo, status, descricao);
        atualizarLote(liLotenotafiscal, status);
    }

    /**
     * Empty lists are set as null so those sections are left out of the reply. The lot number
     * comes from the lot's primary key and the protocol number from the protocol key; both are
     * null on early returns. The reception date always comes from LoteRpsUtil.
     */
    private EnviarLoteRpsSincronoResposta getRetorno(List<TcCompNfse> tcCompNfseList,
            ListaMensagemRetorno listaMensagemRetorno,
            ListaMensagemRetornoLote listaMensagemRetornoLote,
            LiLotenotafiscal liLotenotafiscal,
            GrProtocoloIss grProtocoloIss) {
        EnviarLoteRpsSincronoResposta enviarLoteRpsSincronoResposta = new EnviarLoteRpsSincronoResposta();
        EnviarLoteRpsSincronoResposta.ListaNfse listaNfse = new EnviarLoteRpsSincronoResposta.ListaNfse();
        listaNfse.setCompNfse(tcCompNfseList);
        // Notes are included only when the converted list is non-empty.
        enviarLoteRpsSincronoResposta.setListaNfse(listaNfse == null || listaNfse.getCompNfse().isEmpty() ? null : listaNfse);
        enviarLoteRpsSincronoResposta.setListaMensagemRetornoLote(listaMensagemRetornoLote == null || listaMensagemRetornoLote.getMensagemRetorno().isEmpty() ? null : listaMensagemRetornoLote);
        enviarLoteRpsSincronoResposta.setListaMensagemRetorno(listaMensagemRetorno == null || listaMensagemRetorno.getMensagemRetorno().isEmpty() ? null : listaMensagemRetorno);
        enviarLoteRpsSincronoResposta.setDataRecebimento(LoteRpsUtil.getDataRecebimentoLote());
        enviarLoteRpsSincronoResposta.setNumeroLote(liLotenotafiscal != null ? BigInteger.valueOf(liLotenotafiscal.getLiLotenotafiscalPK().getLoteLnf()) : null);
        enviarLoteRpsSincronoResposta.setProtocolo(grProtocoloIss != null ? grProtocoloIss.getChavePrt() : null);
        return enviarLoteRpsSincronoResposta;
    }

    /**
     * Builds and saves a lot in waiting status right away, so it exists before processing begins.
     * The date and time fields both get the current moment.
     */
    private LiLotenotafiscal gerarNovoLote(String cadastro, Integer numeroLoteRecebido, GrProtocoloIss protocoloIss) {
        LiLotenotafiscal liLotenotafiscal = new LiLotenotafiscal();

        // The year comes from Constantes.EXERCICIO when it is non-zero, otherwise from the current
        // calendar year.
        liLotenotafiscal.setAnoprotocoloLnf(Constantes.EXERCICIO != 0 ? Constantes.EXERCICIO : Calendar.getInstance().get(Calendar.YEAR));
        liLotenotafiscal.setDatarecebimentoLnf(new Date());
        liLotenotafiscal.setHorarecebimentoLnf(new Date());
        liLotenotafiscal.setLiLotenotafiscalPK(new LiLotenotafiscalPK(1, Constantes.MODULO_MOBILIARIO, cadastro, numeroLoteRecebido));
        liLotenotafiscal.setGrProtocoloIss(protocoloIss);
        liLotenotafiscal.setStatusLnfEnum(StatusProcessamento.AGUARDANDO_PROCESSAMENTO);
        liLotenotafiscal.setXmlerrosLnf(null);
        liLotenotafiscal.setTipoLoteLnf(String.valueOf(TipoNfseWS.JALNEMEX.codigo));
        // protocoloIss must be non-null here; both callers pass the protocol just generated.
        liLotenotafiscal.setCodPrtLnf(protocoloIss.getCodPrt());
        ejbLoteNotaFiscal.salvarLote(liLotenotafiscal);
        return liLotenotafiscal;
    }

    /**
     * Each status change stamps the change date and login "ISSWEB" and sets the lot type back to
     * JALNEMEX before saving.
     */
    private void atualizarLote(LiLotenotafiscal liLotenotafiscal, StatusProcessamento status) {
        liLotenotafiscal.setStatusLnfEnum(status);
        liLotenotafiscal.setDtaAltLnf(new Date());
        liLotenotafiscal.setLoginAltLnf("ISSWEB");
        liLotenotafiscal.setTipoLoteLnf(String.valueOf(TipoNfseWS.JALNEMEX.codigo));
        ejbLoteNotaFiscal.salvarLote(liLotenotafiscal);
    }
}
