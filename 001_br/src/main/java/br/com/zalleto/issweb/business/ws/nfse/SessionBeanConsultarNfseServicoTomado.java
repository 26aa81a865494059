/*
 * Answers a query for notes of services taken: it checks the request's XML structure, optionally
 * authenticates the caller, validates and looks up each identified party, checks the note number
 * and periods, then counts and pages the matching notes. Every check appends to one shared message
 * list, and the response carries either that list or the page of notes, never both. The count
 * query runs only when every validity flag is still true. A page is fetched only when the count is
 * non-zero and the requested page exists.
 */
package br.com.zalleto.issweb.business.ws.nfse;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanTomadorLocal;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.issweb.ws.validacao.ValidarPagina;
import br.com.zalleto.issweb.ws.validacao.ValidarPeriodoServicoTomado;
import br.com.zalleto.issweb.ws.validacao.ValidarStructureXml;
import br.com.zalleto.issweb.ws.validacao.ValidarTcIdentificacaoConsulente;
import br.com.zalleto.issweb.ws.validacao.ValidarTcIdentificacaoIntermediario;
import br.com.zalleto.issweb.ws.validacao.ValidarTcIdentificacaoPrestador;
import br.com.zalleto.issweb.ws.validacao.ValidarTcIdentificacaoTomador;
import br.com.zalleto.util.Utils;
import br.org.jalnemex.nfse.ConsultarNfseServicoTomadoEnvio;
import br.org.jalnemex.nfse.ConsultarNfseServicoTomadoResposta;
import br.org.jalnemex.nfse.ListaMensagemRetorno;
import br.org.jalnemex.nfse.TcIdentificacaoConsulente;
import br.org.jalnemex.nfse.TcIdentificacaoIntermediario;
import br.org.jalnemex.nfse.TcIdentificacaoPrestador;
import br.org.jalnemex.nfse.TcIdentificacaoTomador;

import java.math.BigInteger;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * Runs with transactions not supported, so the count and page queries execute outside any
 * container transaction started by the caller.
 */
@Stateless
@LocalBean
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanConsultarNfseServicoTomado {

    /**
     * Source of the configuration row whose flags decide whether signature validation and
     * user/password checks apply to web-service calls.
     */
    @EJB(name = "SessionBeanConfig")
    private SessionBeanConfigLocal ejbConfig;
    /**
     * Authenticates username and password, adding its own messages to the list it is given when
     * access is refused.
     */
    @EJB
    private SessionBeanLoginWs ejbLoginWs;
    /**
     * Runs both the count query and the paged note query over the same request object, so both see
     * identical filters.
     */
    @EJB
    private SessionBeanWS ejbWS;
    /**
     * Lookup of registered takers, used for the consulente, the tomador and also the
     * intermediario.
     */
    @EJB(name = "SessionBeanTomador")
    private SessionBeanTomadorLocal ejbTomador;
    /**
     * Lookup of registered providers, used for the prestador and as the consulente's second
     * chance.
     */
    @EJB(name = "SessionBeanContribuintes")
    private SessionBeanContribuintesLocal ejbContribuinte;

    /**
     * Returns early with only messages when the structure or the login fails, or when the
     * prestador validator throws. Otherwise every later check runs and collects messages, so one
     * reply can report several problems.
     */
    public ConsultarNfseServicoTomadoResposta consultarNfseServicoTomado(ConsultarNfseServicoTomadoEnvio consultarNfseServicoTomadoEnvio, String username, String password, OrigemServicoEnum origem) {
        ConsultarNfseServicoTomadoResposta consultarNfseServicoTomadoResposta = new ConsultarNfseServicoTomadoResposta();
        ListaMensagemRetorno listaMensagemRetorno = new ListaMensagemRetorno();
        ConsultarNfseServicoTomadoResposta.ListaNfse listaNfse = new ConsultarNfseServicoTomadoResposta.ListaNfse();
        LiConfig liConfig = ejbConfig.queryLiConfigFindOne();

        // The validator's third argument is true only for web-service origin when the signature
        // flag is anything other than "N". A null flag also counts as not "N", so it enables the
        // check.
        if (!new ValidarStructureXml().validator(consultarNfseServicoTomadoEnvio, listaMensagemRetorno.getMensagemRetorno(), OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor()) && !"N".equals(liConfig.getUtilizaAssinaturawsCnf()) ? Boolean.TRUE : Boolean.FALSE)) {
            consultarNfseServicoTomadoResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return consultarNfseServicoTomadoResposta;
        }

        Object usuario = null;
        // Calls from other origins, or a flag of exactly "N", skip authentication and leave
        // usuario null without returning.
        if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor()) && !"N".equals(liConfig.getUtilizausuariosenhawsCnf())) {
            usuario = ejbLoginWs.validarAcesso(username, password, listaMensagemRetorno.getMensagemRetorno());
            if (usuario == null) {
                consultarNfseServicoTomadoResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return consultarNfseServicoTomadoResposta;
            }
        }

        // Starts true and is cleared when the prestador, tomador or intermediario document differs
        // from the consulente's. Each comparison needs a non-null consulente document.
        boolean consulenteDocFiscal = Boolean.TRUE;
        boolean consulenteValido = Boolean.TRUE;
        String cnpjCpfConsulente = null;
        // A missing consulente is an error (L70), not an optional filter, so it always blocks the
        // count query.
        if (consultarNfseServicoTomadoEnvio.getConsulente() != null) {
            cnpjCpfConsulente = consultarNfseServicoTomadoEnvio.getConsulente().getCnpjCpf();
            ValidarTcIdentificacaoConsulente validarTcIdentificacaoConsulente = new ValidarTcIdentificacaoConsulente();
            try {
                validarTcIdentificacaoConsulente.validarTcIdentificacaoConsulente(consultarNfseServicoTomadoEnvio.getConsulente());
            } catch (ZalletoExceptionWS fe) {
                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
                consulenteValido = Boolean.FALSE;
            }
            // The registry lookup runs only if the format validation passed. That keeps a
            // malformed document from also producing L71.
            if (consulenteValido && !validarIdentificacao(consultarNfseServicoTomadoEnvio.getConsulente(), null, null, null)) {
                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("L71"));
                consulenteValido = Boolean.FALSE;
            }
        } else {
            listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("L70"));
            consulenteValido = Boolean.FALSE;
        }

        // Unlike the other parties, a failing prestador format validation ends the method at once,
        // returning every message gathered so far.
        if (consultarNfseServicoTomadoEnvio.getPrestador() != null && consultarNfseServicoTomadoEnvio.getPrestador().getCpfCnpj() != null) {
            if (cnpjCpfConsulente != null && !(cnpjCpfConsulente.equals(consultarNfseServicoTomadoEnvio.getPrestador().getCnpjCpf()))) {
                consulenteDocFiscal = Boolean.FALSE;
            }
            ValidarTcIdentificacaoPrestador validarTcIdentificacaoPrestador = new ValidarTcIdentificacaoPrestador();
            try {
                validarTcIdentificacaoPrestador.validarTcIdentificacaoPrestador(consultarNfseServicoTomadoEnvio.getPrestador());
            } catch (ZalletoExceptionWS fe) {
                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
                consultarNfseServicoTomadoResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return consultarNfseServicoTomadoResposta;
            }
            // E259 is added only when the list is still empty, so any earlier consulente message
            // suppresses the prestador lookup. No validity flag is cleared here; the message alone
            // switches the final response to messages.
            if (listaMensagemRetorno.getMensagemRetorno().isEmpty() && !validarIdentificacao(null, consultarNfseServicoTomadoEnvio.getPrestador(), null, null)) {
                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E259"));
            }
        }

        boolean tomadorValido = Boolean.TRUE;
        if (consultarNfseServicoTomadoEnvio.getTomador() != null && consultarNfseServicoTomadoEnvio.getTomador().getCpfCnpj() != null) {
            // The comparison uses the CNPJ when it is non-empty and falls back to the CPF
            // otherwise, matching how validarIdentificacao picks the document.
            if (cnpjCpfConsulente != null && !(cnpjCpfConsulente.equals(!Utils.isNullOrEmpty(consultarNfseServicoTomadoEnvio.getTomador().getCpfCnpj().getCnpj()) ? consultarNfseServicoTomadoEnvio.getTomador().getCpfCnpj().getCnpj() : consultarNfseServicoTomadoEnvio.getTomador().getCpfCnpj().getCpf()))) {
                consulenteDocFiscal = Boolean.FALSE;
            }

            ValidarTcIdentificacaoTomador validarTcIdentificacaoTomador = new ValidarTcIdentificacaoTomador();
            try {
                validarTcIdentificacaoTomador.validarTcIdentificacaoTomador(consultarNfseServicoTomadoEnvio.getTomador(), Boolean.FALSE);
            } catch (ZalletoExceptionWS fe) {
                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
                tomadorValido = Boolean.FALSE;
            }
            // L72 means the tomador passed format checks but is not found among registered takers.
            if (tomadorValido && !validarIdentificacao(null, null, consultarNfseServicoTomadoEnvio.getTomador(), null)) {
                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("L72"));
                tomadorValido = Boolean.FALSE;
            }
        }

        boolean intermediarioValido = Boolean.TRUE;
        if (consultarNfseServicoTomadoEnvio.getIntermediario() != null && consultarNfseServicoTomadoEnvio.getIntermediario().getCpfCnpj() != null) {
            if (cnpjCpfConsulente != null && !(cnpjCpfConsulente.equals(!Utils.isNullOrEmpty(consultarNfseServicoTomadoEnvio.getIntermediario().getCpfCnpj().getCnpj()) ? consultarNfseServicoTomadoEnvio.getIntermediario().getCpfCnpj().getCnpj() : consultarNfseServicoTomadoEnvio.getIntermediario().getCpfCnpj().getCpf()))) {
                consulenteDocFiscal = Boolean.FALSE;
            }
            ValidarTcIdentificacaoIntermediario validarTcIdentificacaoIntermediario = new ValidarTcIdentificacaoIntermediario();
            try {
                validarTcIdentificacaoIntermediario.validarTcIdentificacaoIntermediario(consultarNfseServicoTomadoEnvio.getIntermediario());
            } catch (ZalletoExceptionWS fe) {
                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
                intermediarioValido = Boolean.FALSE;
            }
            // The intermediario is looked up through the taker registry, and E297 is added when
            // that lookup fails.
            if (intermediarioValido && !validarIdentificacao(null, null, null, consultarNfseServicoTomadoEnvio.getIntermediario())) {
                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E297"));
                intermediarioValido = Boolean.FALSE;
            }
        }

        boolean nroNotaValido = Boolean.TRUE;
        // Null or zero skips the number check. BigInteger.toString gives digits with an optional
        // minus sign. For example, -5 becomes "-5", which fails the digit pattern, and 10^15 has
        // 16 digits, so it exceeds 15. Either case adds E136.
        if (consultarNfseServicoTomadoEnvio.getNumeroNfse() != null && !consultarNfseServicoTomadoEnvio.getNumeroNfse().equals(BigInteger.ZERO)) {
            if (!consultarNfseServicoTomadoEnvio.getNumeroNfse().toString().matches("^[0-9]*$")) {
                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E136"));
            } else if (consultarNfseServicoTomadoEnvio.getNumeroNfse().toString().length() > 15) {
                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E136"));
            }
        }

        boolean emissaoValida = Boolean.TRUE;
        // A single validator instance is created lazily and shared by the emission and competence
        // checks.
        ValidarPeriodoServicoTomado validarPeriodoServicoTomado = null;
        if (consultarNfseServicoTomadoEnvio.getPeriodoEmissao() != null) {
            validarPeriodoServicoTomado = new ValidarPeriodoServicoTomado();
            emissaoValida = validarPeriodoServicoTomado.validarEmissao(consultarNfseServicoTomadoEnvio.getPeriodoEmissao(), listaMensagemRetorno.getMensagemRetorno());
        }

        boolean competenciaValida = Boolean.TRUE;
        if (consultarNfseServicoTomadoEnvio.getPeriodoCompetencia() != null) {
            if (validarPeriodoServicoTomado == null) {
                validarPeriodoServicoTomado = new ValidarPeriodoServicoTomado();
            }
            competenciaValida = validarPeriodoServicoTomado.validarCompetencia(consultarNfseServicoTomadoEnvio.getPeriodoCompetencia(), listaMensagemRetorno.getMensagemRetorno());
        }

        // L73 is added once, however many parties differed from the consulente, and it also blocks
        // the count query.
        if (!consulenteDocFiscal) {
            listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("L73"));
            consulenteValido = Boolean.FALSE;
        }

        Integer count = null;
        // count stays null when any flag is false, and then neither E212 nor paging runs.
        if (nroNotaValido && emissaoValida && competenciaValida && tomadorValido && intermediarioValido && consulenteValido) {
            count = ejbWS.queryCountFindByServicoTomado(1, consultarNfseServicoTomadoEnvio);
        }

        if (count != null && count == 0) {
            listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E212"));
        } else if (count != null) {
            // The page number is validated only after a non-zero count. Its result gates the page
            // arithmetic that unboxes getPagina().
            boolean paginaValida = new ValidarPagina().validar(consultarNfseServicoTomadoEnvio.getPagina(), listaMensagemRetorno.getMensagemRetorno());
            if (nroNotaValido && emissaoValida && competenciaValida && tomadorValido && intermediarioValido && paginaValida) {
                // With 50 notes per page, pages = ceil(count / 50). For example, count 120 gives
                // 2.4, rounded up to 3. Page 4 yields E319. Page 2 fetches zero-based index 1 and
                // sets the next page to 3. Page 3 is the last, so the next page is null.
                final int max = 50;
                Double pag = new Double(count) / max;
                int pagina = (int) Math.ceil(pag);
                if (pagina < consultarNfseServicoTomadoEnvio.getPagina()) {
                    listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E319"));
                } else {
                    // The query takes a zero-based page index, hence getPagina() - 1.
                    listaNfse.getCompNfse().addAll(ejbWS.queryConsultaNfePorServicoTomado(1, consultarNfseServicoTomadoEnvio, consultarNfseServicoTomadoEnvio.getPagina() - 1));
                    if (consultarNfseServicoTomadoEnvio.getPagina() < pagina) {
                        listaNfse.setProximaPagina(consultarNfseServicoTomadoEnvio.getPagina() + 1);
                    } else {
                        listaNfse.setProximaPagina(null);
                    }
                }
            }
        }

        // Any message, including one added after a successful fetch, replaces the note list in the
        // response. The fetched notes are then discarded.
        if (!listaMensagemRetorno.getMensagemRetorno().isEmpty()) {
            consultarNfseServicoTomadoResposta.setListaMensagemRetorno(listaMensagemRetorno);
        } else {
            consultarNfseServicoTomadoResposta.setListaNfse(listaNfse);
        }
        return consultarNfseServicoTomadoResposta;
    }

    /**
     * Checks only the first non-null argument, in the order consulente, prestador, tomador,
     * intermediario. For each party the document is the CNPJ when non-empty, else the CPF, paired
     * with the municipal registration. All-null input returns true.
     */
    private boolean validarIdentificacao(TcIdentificacaoConsulente consulente, TcIdentificacaoPrestador prestador, TcIdentificacaoTomador tomador, TcIdentificacaoIntermediario intermediario) {
        if (consulente != null) {
            // A consulente is accepted if registered either as a taker or, failing that, as a
            // provider. The provider lookup runs only when the taker lookup fails.
            if (ejbTomador.validarTomadorFindByCnpjCpfInscricaoMunicipal(1, !Utils.isNullOrEmpty(consulente.getCpfCnpj().getCnpj()) ? consulente.getCpfCnpj().getCnpj() : consulente.getCpfCnpj().getCpf(), consulente.getInscricaoMunicipal())) {
                return Boolean.TRUE;
            } else if (ejbContribuinte.validarPrestadorFindByCnpjCpfInscricaoMunicipal(1, !Utils.isNullOrEmpty(consulente.getCpfCnpj().getCnpj()) ? consulente.getCpfCnpj().getCnpj() : consulente.getCpfCnpj().getCpf(), consulente.getInscricaoMunicipal())) {
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        } else if (prestador != null) {
            return ejbContribuinte.validarPrestadorFindByCnpjCpfInscricaoMunicipal(1, !Utils.isNullOrEmpty(prestador.getCpfCnpj().getCnpj()) ? prestador.getCpfCnpj().getCnpj() : prestador.getCpfCnpj().getCpf(), prestador.getInscricaoMunicipal());
        } else if (tomador != null) {
            return ejbTomador.validarTomadorFindByCnpjCpfInscricaoMunicipal(1, !Utils.isNullOrEmpty(tomador.getCpfCnpj().getCnpj()) ? tomador.getCpfCnpj().getCnpj() : tomador.getCpfCnpj().getCpf(), tomador.getInscricaoMunicipal());
        } else if (intermediario != null) {
            return ejbTomador.validarTomadorFindByCnpjCpfInscricaoMunicipal(1, !Utils.isNullOrEmpty(intermediario.getCpfCnpj().getCnpj()) ? intermediario.getCpfCnpj().getCnpj() : intermediario.getCpfCnpj().getCpf(), intermediario.getInscricaoMunicipal());
        }
        // Reached only when every argument is null, which no call here does. Each caller passes
        // exactly one non-null party.
        return Boolean.TRUE;
    }
    
}
