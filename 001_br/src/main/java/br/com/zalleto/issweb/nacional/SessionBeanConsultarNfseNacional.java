/*
 * Answers a national-layout NFS-e query keyed by one of three things: the NFS-e access key, a DPS
 * id, or CNPJ/CPF with DPS series and number. After structure validation and a check that CNPJ/CPF
 * is not combined with the access key or the DPS id, an access-key request is answered directly.
 * Any other request has its DPS coordinates derived, the provider resolved and authorized, and the
 * note fetched by DPS. Each failure returns a response that carries only messages converted from
 * the Jalnemex list.
 */
package br.com.zalleto.issweb.nacional;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.SessionBeanEmpresaLocal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanNFSeNacionalWS;
import br.com.zalleto.issweb.business.ws.nfse.SessionBeanWS;
import br.com.zalleto.issweb.enums.TipoNfseWS;
import br.com.zalleto.issweb.nacional.schema.ConsultarNFSeEnvio;
import br.com.zalleto.issweb.nacional.schema.ConsultarNFSeResposta;
import br.com.zalleto.issweb.nacional.schema.ListaNfse;
import br.com.zalleto.issweb.nacional.schema.TCNFSe;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Operacao;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.issweb.ws.validacao.ValidarStructureXml;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import org.apache.commons.lang3.StringUtils;

@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)

public class SessionBeanConsultarNfseNacional {

    @EJB
    private SessionBeanEmpresaLocal ejbEmpresa;
    @EJB
    private SessionBeanConfigLocal ejbConfig;
    @EJB
    private SessionBeanUsuarioLocal ejbUsuarios;
    @EJB
    private SessionBeanWS ejbWS;
    @EJB
    private SessionBeanNFSeNacionalWS ejbNFSeWS;

    /**
     * The access-key lookup returns before provider resolution and the usage check. Only the
     * DPS-based lookups pass through them.
     */
    public ConsultarNFSeResposta consultarNfse(ConsultarNFSeEnvio consultarNfseEnvio) {
        ConsultarNFSeResposta consultarNfseResposta = new ConsultarNFSeResposta();
        List<TcMensagemRetorno> listaMensagemTipoJalnemex = new ArrayList();
        ListaNfse listaNfse = new ListaNfse();
        LiConfig liConfig = ejbConfig.queryLiConfigFindOne();

        if (!new ValidarStructureXml().validatorNacional(consultarNfseEnvio, listaMensagemTipoJalnemex)) {
            consultarNfseResposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagemTipoJalnemex));
            return consultarNfseResposta;
        }

        if (!validoPreenchimentoCpfCnpj(consultarNfseEnvio, listaMensagemTipoJalnemex)) {
            consultarNfseResposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagemTipoJalnemex));
            return consultarNfseResposta;
        }

        String chaveNFSe = consultarNfseEnvio.getChaveNFSe();
        // When both an access key and a DPS id are sent, the key takes precedence and the DPS id
        // is ignored.
        if (StringUtils.isNotBlank(chaveNFSe)) {
            try {
                TCNFSe tcnfse = ejbNFSeWS.queryNFSePorChave(liConfig, chaveNFSe);
                listaNfse.getNFSe().add(tcnfse);
                consultarNfseResposta.setListaNFSe(listaNfse);
                return consultarNfseResposta;
            } catch (ZalletoExceptionWS e) {
                listaMensagemTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetornoZalletoException(e));
                consultarNfseResposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagemTipoJalnemex));
                return consultarNfseResposta;
            }
        }

        Integer cLocEmi;
        String cnpjCpf;
        String serie;
        Integer numeroDPS;

        String idDPS = consultarNfseEnvio.getIdDPS();
        // The DPS id is split by fixed positions, after skipping three characters. Characters 3–9
        // give the city code and character 10 the registration type. Type "1" takes the 11
        // characters at 14–24, other types take the 14 at 11–24. Characters 25–29 give the series
        // and the rest gives the number. For example, "1234567" then "2" then "12345678000199"
        // then "00001" then "000000000000042" yields city 1234567, document 12345678000199, series
        // "1" and number 42. A shorter id or non-digit fields throw an unchecked exception.
        if (StringUtils.isNotBlank(idDPS)) {
            cLocEmi = Integer.valueOf(idDPS.substring(3, 10));
            String tipoInscricao = idDPS.substring(10, 11);
            if (tipoInscricao.equals("1")) {
                cnpjCpf = idDPS.substring(14, 25);
            } else {
                cnpjCpf = idDPS.substring(11, 25);
            }
            // Parsing and re-printing removes leading zeros, so "00001" becomes "1", matching the
            // unpadded series of the field-based path.
            serie = Integer.valueOf(idDPS.substring(25, 30)).toString();
            numeroDPS = Integer.valueOf(idDPS.substring(30));
        } else {
            // Without a DPS id, the city code comes from the company record, and the series and
            // number come from the request fields.
            cLocEmi = Integer.valueOf(ejbEmpresa.queryCodIbgeFindById());
            cnpjCpf = StringUtils.defaultIfBlank(consultarNfseEnvio.getCNPJ(), consultarNfseEnvio.getCPF());
            serie = consultarNfseEnvio.getSerieDPS();
            numeroDPS = Integer.valueOf(consultarNfseEnvio.getNumeroDPS());
        }

        //Validando Prestador da Nota
        ContribuinteVO contribuinteVOPrestador;
        try {
            // The municipal registration always comes from the request, even when the document
            // number was taken from the DPS id.
            contribuinteVOPrestador = ejbUsuarios.getCadastroCnpjInscricaoMunicipalWS(cnpjCpf, consultarNfseEnvio.getIM());
        } catch (ZalletoExceptionWS fe) {
            listaMensagemTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetornoZalletoException(fe));
            consultarNfseResposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagemTipoJalnemex));
            return consultarNfseResposta;
        }

        // A null provider returns with no messages, because the list is still empty at this point.
        if (contribuinteVOPrestador == null) {
            consultarNfseResposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagemTipoJalnemex));
            return consultarNfseResposta;
        }

        try {
            ejbWS.validarUsoNfseWS(contribuinteVOPrestador, Operacao.CONSULTAR, TipoNfseWS.NACIONAL);
        } catch (ZalletoException fe) {
            listaMensagemTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetorno(fe.getResource_bundle_key(), fe.getParams()));
            consultarNfseResposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagemTipoJalnemex));
            return consultarNfseResposta;
        }

        try {
            // Uses the derived or supplied coordinates, so both the DPS-id and field-based
            // requests end in the same lookup.
            TCNFSe tcnfse = ejbNFSeWS.queryNFSePorDPS(liConfig, cnpjCpf, serie, numeroDPS, cLocEmi);
            listaNfse.getNFSe().add(tcnfse);
            consultarNfseResposta.setListaNFSe(listaNfse);
            return consultarNfseResposta;
        } catch (ZalletoExceptionWS e) {
            listaMensagemTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetornoZalletoException(e));
            consultarNfseResposta.setListaMensagens(NfseNacionalUtils.tipoJalnemexToNacional(listaMensagemTipoJalnemex));
            return consultarNfseResposta;
        }
    }

    /**
     * Rejects CNPJ/CPF sent together with an access key (N10) or with a DPS id (N11), both from
     * the national bundle. The first match returns, so at most one message is added. A request
     * with an access key and a DPS id but no CNPJ/CPF passes.
     */
    private boolean validoPreenchimentoCpfCnpj(final ConsultarNFSeEnvio consultarNfseEnvio, final List<TcMensagemRetorno> listaMensagemTipoJalnemex) {
        boolean cpfCnpjPreenchido = StringUtils.isNotBlank(consultarNfseEnvio.getCNPJ()) || StringUtils.isNotBlank(consultarNfseEnvio.getCPF());

        if (cpfCnpjPreenchido && StringUtils.isNotBlank(consultarNfseEnvio.getChaveNFSe())) {
            listaMensagemTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetorno("N10", null, null, Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL));
            return false;
        }

        if (cpfCnpjPreenchido && StringUtils.isNotBlank(consultarNfseEnvio.getIdDPS())) {
            listaMensagemTipoJalnemex.add(MontaMensagemRetorno.getTcMensagemRetorno("N11", null, null, Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL));
            return false;
        }

        return true;
    }
}
