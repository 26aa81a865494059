/*
 * Answers an NFS-e query by number range. It validates in order: XML structure, web-service login,
 * provider identification, that the provider's registration exists, and the user's access to that
 * contributor. It then checks the range, that both end notes exist, and the page, and it fills one
 * page of up to 50 notes with a pointer to the next page. A failure in the early checks returns at
 * once with only messages. From the range check on, messages pile up and the response always
 * carries the note list as well. Signature and login checks apply only to web-service calls when
 * the matching config flag is not "N".
 */
package br.com.zalleto.issweb.business.ws.nfse;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiUsuarioPK;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.issweb.ws.validacao.ValidarFaixa;
import br.com.zalleto.issweb.ws.validacao.ValidarPagina;
import br.com.zalleto.issweb.ws.validacao.ValidarStructureXml;
import br.com.zalleto.issweb.ws.validacao.ValidarTcIdentificacaoPrestador;
import br.org.jalnemex.nfse.ConsultarNfseFaixaEnvio;
import br.org.jalnemex.nfse.ConsultarNfseFaixaResposta;
import br.org.jalnemex.nfse.ListaMensagemRetorno;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * session bean de consulta de nota por faixa
 *
 */
@Stateless()
@LocalBean()
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanConsultarNfsePorFaixa {

    @EJB(name = "SessionBeanConfig")
    private SessionBeanConfigLocal ejbConfig;

    @EJB
    private SessionBeanLoginWs ejbLoginWs;

    @EJB
    private SessionBeanWS ejbWS;

    public ConsultarNfseFaixaResposta consultarNfsePorFaixa(ConsultarNfseFaixaEnvio consultarNfseFaixaEnvio, String username, String password, OrigemServicoEnum origem) {

        ConsultarNfseFaixaResposta consultarNfseFaixaResposta = new ConsultarNfseFaixaResposta();
        ListaMensagemRetorno listaMensagemRetorno = new ListaMensagemRetorno();
        ConsultarNfseFaixaResposta.ListaNfse listaNfse = new ConsultarNfseFaixaResposta.ListaNfse();

        // configuração do aplicativo
        LiConfig liConfig = ejbConfig.queryLiConfigFindOne();

        // valida a estrutura xml
        if (!new ValidarStructureXml().validator(consultarNfseFaixaEnvio, listaMensagemRetorno.getMensagemRetorno(),
                (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor()) && !"N".equals(liConfig.getUtilizaAssinaturawsCnf())) ? true : false)) {
            consultarNfseFaixaResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return consultarNfseFaixaResposta;
        }

        // valida o cnpj
        Object usuario = null;
        // valida login do usuário
        if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor()) && !"N".equals(liConfig.getUtilizausuariosenhawsCnf())) {
            usuario = ejbLoginWs.validarAcesso(username, password, listaMensagemRetorno.getMensagemRetorno());
            if (usuario == null) {
                consultarNfseFaixaResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return consultarNfseFaixaResposta;
            }
        }
        ValidarTcIdentificacaoPrestador validarTcIdentificacaoPrestador = new ValidarTcIdentificacaoPrestador();
        try {
            validarTcIdentificacaoPrestador.validarTcIdentificacaoPrestador(consultarNfseFaixaEnvio.getPrestador());
        } catch (ZalletoExceptionWS fe) {
            // A provider validation failure becomes a single message built from the exception's
            // key and params.
            listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
            consultarNfseFaixaResposta.setListaMensagemRetorno(listaMensagemRetorno);
            return consultarNfseFaixaResposta;
        }

        String cnpjCpf = null;
        // If earlier steps left messages without stopping, cnpjCpf stays null and the registration
        // lookup is skipped.
        if (listaMensagemRetorno.getMensagemRetorno().isEmpty()) {
            // The CNPJ is used when it is non-null and non-empty; otherwise the CPF is used.
            cnpjCpf = (consultarNfseFaixaEnvio.getPrestador().getCpfCnpj().getCnpj() != null && !"".equals(consultarNfseFaixaEnvio.getPrestador().getCpfCnpj().getCnpj())) ? consultarNfseFaixaEnvio.getPrestador().getCpfCnpj().getCnpj() : consultarNfseFaixaEnvio.getPrestador().getCpfCnpj().getCpf();

            // Verifica se o cadastro existe
            if (ejbWS.getCadastroCnpjInscricaoMunicipalWS(cnpjCpf,
                    consultarNfseFaixaEnvio.getPrestador().getInscricaoMunicipal(),
                    listaMensagemRetorno.getMensagemRetorno()) == null) {
                consultarNfseFaixaResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return consultarNfseFaixaResposta;
            }
        }

        // Only a LiUsuarioPK login result leads to the check that this user may act for the given
        // provider.
        if (usuario instanceof LiUsuarioPK) {
            LiUsuarioPK user = (LiUsuarioPK) usuario;
            //validar usuário para o acesse o webservice
            if (!ejbLoginWs.validarAcessoContribuinite(user.getCodUsr(),
                    consultarNfseFaixaEnvio.getPrestador().getCpfCnpj(),
                    consultarNfseFaixaEnvio.getPrestador().getInscricaoMunicipal(),
                    listaMensagemRetorno.getMensagemRetorno())) {
                consultarNfseFaixaResposta.setListaMensagemRetorno(listaMensagemRetorno);
                return consultarNfseFaixaResposta;
            }
        }

        // valida a faixa
        ValidarFaixa validarFaixa = new ValidarFaixa();
        // The range validator adds its own messages. When it fails, count stays null and the rest
        // is skipped.
        boolean faixaValida = validarFaixa.validar(consultarNfseFaixaEnvio.getFaixa(), listaMensagemRetorno.getMensagemRetorno());
        validarFaixa = null;

        Integer count = null;

        // verifica a quantidade de notas existentes
        if (faixaValida) {
            count = ejbWS.queryCountFindByFaixa(consultarNfseFaixaEnvio.getFaixa(),
                    cnpjCpf, consultarNfseFaixaEnvio.getPrestador().getInscricaoMunicipal());
        }

        // A valid range with no notes gives E223 and nothing further. A null count (invalid range)
        // falls through both branches.
        if (count != null && count == 0) {
            listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E223"));
        } else if (faixaValida) {

            // Both end notes are checked even if the first is missing, so E217 and E323 can both
            // be reported. periodo records whether both exist.
            boolean periodo = Boolean.TRUE;
            // verifica se a nota inicial é válida
            if (ejbWS.queryLiNotafiscalFindByNroNotaAndCnpjCpf(1,
                    Long.valueOf(consultarNfseFaixaEnvio.getFaixa().getNumeroNfseInicial().toString()),
                    cnpjCpf, consultarNfseFaixaEnvio.getPrestador().getInscricaoMunicipal()) == null) {
                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E217"));
                periodo = Boolean.FALSE;
            }

            // verifica se a nota final é válida
            if (ejbWS.queryLiNotafiscalFindByNroNotaAndCnpjCpf(1,
                    Long.valueOf(consultarNfseFaixaEnvio.getFaixa().getNumeroNfseFinal().toString()),
                    cnpjCpf, consultarNfseFaixaEnvio.getPrestador().getInscricaoMunicipal()) == null) {
                listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E323"));
                periodo = Boolean.FALSE;
            }

            // valida a página 
            ValidarPagina validarPagina = new ValidarPagina();
            // The page is validated even when an end note is missing, so its messages are reported
            // too.
            boolean paginaValida = validarPagina.validar(consultarNfseFaixaEnvio.getPagina(), listaMensagemRetorno.getMensagemRetorno());
            validarPagina = null;

            if (faixaValida && periodo && paginaValida) {
                // quantidade por página
                int max = 50;
                // quantidade de páginas
                Double pag = new Double(count) / max;
                int pagina = (int) Math.ceil(pag);
                if (pagina < consultarNfseFaixaEnvio.getPagina()) {
                    listaMensagemRetorno.getMensagemRetorno().add(MontaMensagemRetorno.getTcMensagemRetorno("E319"));
                } else {
                    // The page is passed zero-based (requested page minus 1), and matching notes
                    // are added to listaNfse.
                    ejbWS.queryConsultaNfePorFaixa(consultarNfseFaixaEnvio.getFaixa(),
                            cnpjCpf, consultarNfseFaixaEnvio.getPrestador().getInscricaoMunicipal(),
                            consultarNfseFaixaEnvio.getPagina() - 1, listaNfse.getCompNfse());

                    if (consultarNfseFaixaEnvio.getPagina() < pagina) {
                        listaNfse.setProximaPagina(consultarNfseFaixaEnvio.getPagina() + 1);
                    } else {
                        listaNfse.setProximaPagina(null);
                    }
                }
            }

        }

        // monta o retorno
        if (!listaMensagemRetorno.getMensagemRetorno().isEmpty()) {
            consultarNfseFaixaResposta.setListaNfse(listaNfse);
            consultarNfseFaixaResposta.setListaMensagemRetorno(listaMensagemRetorno);
        } else {
            consultarNfseFaixaResposta.setListaNfse(listaNfse);
        }

        return consultarNfseFaixaResposta;
    }

}
