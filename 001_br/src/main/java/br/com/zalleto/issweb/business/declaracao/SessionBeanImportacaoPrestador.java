/*
 * Imports a provider's batch of notas from XML bytes and returns either a file of per-nota
 * messages or, when there are none, a protocol file after saving every nota. processar parses the
 * bytes with JAXB over a StAX reader and has the shared declaration bean check the structure. It
 * then matches the file's provider CNPJ/CPF and period against the contributor and validates each
 * nota against the contributor's activities. A failure in any step before per-nota validation
 * throws, while per-nota problems only collect in the map. The bean neither starts nor joins a
 * container transaction, so the per-nota saves are not wrapped in one transaction here.
 */
package br.com.zalleto.issweb.business.declaracao;

import br.com.zalleto.issweb.business.SessionBeanAtividadeDesdobro;
import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.protocolo.SessionBeanProtocoloLocal;
import br.com.zalleto.issweb.enums.AssuntoProtocolo;
import br.com.zalleto.issweb.enums.StatusProcessamento;
import br.com.zalleto.issweb.importacao.notasPrestador.DeclaracaoPrestacaoServico;
import br.com.zalleto.issweb.importacao.notasPrestador.IdentificacaoPrestador;
import br.com.zalleto.issweb.importacao.notasPrestador.LoteNotaFiscal;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiMovimentoecoPK;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.FiltroDesdobroVO;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanImportacaoPrestador implements SessionBeanImportacaoPrestadorLocal {

    @EJB(name = "SessionBeanContribuintes")
    SessionBeanContribuintesLocal ejbContribuintes;

    @EJB(name = "SessionBeanProtocolo")
    SessionBeanProtocoloLocal ejbProtocolo;

    /**
     * Bound by the name SessionBeanValidacaoDeclaracao. It carries out the structure, contributor
     * and reference checks, each nota's validation, the inconsistency file and the saves.
     */
    @EJB(name = "SessionBeanValidacaoDeclaracao")
    SessionBeanDeclaracaoServicosLocal ejbDeclaracao;

    /**
     * Supplies the activities registered for the contributor, which every nota is validated
     * against.
     */
    @EJB
    SessionBeanAtividadeDesdobro ejbAtivDesdo;

    @EJB(name = "SessionBeanUsuario")
    SessionBeanUsuarioLocal ejbUsuarios;

    @Override
    public File processar(LiConfig liConfig, byte[] xml, String referenciaSelecionada, int codigoMovimento, ContribuinteVO contribuinteVO) throws ZalletoException {

        // Malformed or unbindable XML throws here, before any check or lookup runs.
        LoteNotaFiscal servicosPrestados = extrairArquivo(xml);

        ejbDeclaracao.validarEstruturaArquivo(servicosPrestados, OrigemGuiaEnum.DEC_PRESTADOR);

        // A missing provider block or an invalid CNPJ/CPF ends the import with an exception, not
        // with an entry in the message map.
        validarPrestadorContribuinte(servicosPrestados.getPrestador(), contribuinteVO.getCpfCnpj());

        ejbDeclaracao.validarReferencia(referenciaSelecionada, servicosPrestados.getReferencia());

        // Keyed by the nota numero as text, with a copy of that nota's messages as the value. Two
        // notas with the same numero share one key, and their messages are joined in one list.
        Map<String, Object> inconsistenciasList = new HashMap<>();
        validarListagemNotas(servicosPrestados.getLoteNotaFiscal().getNotaFiscal(), referenciaSelecionada, contribuinteVO, inconsistenciasList);

        // One message on any nota is enough to stop: nothing is saved, and the caller gets the
        // inconsistency file instead of a protocol.
        if (!inconsistenciasList.isEmpty()) {
            return ejbDeclaracao.criarArquivoInconsistencias(inconsistenciasList, contribuinteVO, referenciaSelecionada);
        }

        // Saves run only once every nota has passed, so a file with one bad nota out of ten saves
        // none of them.
        salvarDeclaracao(liConfig, codigoMovimento, contribuinteVO, servicosPrestados.getLoteNotaFiscal().getNotaFiscal());
        return ejbProtocolo.criarArquivoProtocolo(contribuinteVO.getCodigoContribuinte(),
                new LiMovimentoecoPK(1, codigoMovimento), AssuntoProtocolo.IMPORTACAO_ARQUIVO_DEC_PRESTADOR,
                "Importação de Arquivos Declaração Serviços Prestados", StatusProcessamento.PROCESSADO_COM_SUCESSO,
                contribuinteVO.getModulo(), contribuinteVO.getCadastro());
    }

    /**
     * Saves in file order. An exception from one save leaves the loop, so the notas after it are
     * not saved.
     */
    private void salvarDeclaracao(LiConfig liConfig, int codigoMovimento, ContribuinteVO contribuinteVO, List<DeclaracaoPrestacaoServico> servicosPrestadoLista) throws ZalletoException {
        for (DeclaracaoPrestacaoServico servicoPrestado : servicosPrestadoLista) {
            ejbDeclaracao.salvarDeclaracao(liConfig, contribuinteVO, codigoMovimento, servicoPrestado);
        }
    }

    /**
     * Reuses one working list across notas: it is empty when each nota starts, is filled by that
     * nota's checks, is copied into the map and is then cleared. A null or empty nota list, or a
     * contributor with no activities, throws instead of filling the map.
     */
    private void validarListagemNotas(List<DeclaracaoPrestacaoServico> servicosPrestadosLista, String referenciaSelecionada, ContribuinteVO contribuinteVOPrestador, Map<String, Object> inconsistenciasList) throws ZalletoException {

        if (servicosPrestadosLista == null || servicosPrestadosLista.isEmpty()) {
            throw new ZalletoException("Arquivo deve conter ao menos um serviço prestado.");
        }

        // Fetched once for the whole batch, using the contributor's module and cadastro, and
        // passed to every nota's validation.
        List<LiAtivdesdo> liAtivdesdoList = ejbAtivDesdo.getAtividadeDesdobro(
                new FiltroDesdobroVO(contribuinteVOPrestador.getModulo(), contribuinteVOPrestador.getCadastro()));

        if (liAtivdesdoList == null || liAtivdesdoList.isEmpty()) {
            throw new ZalletoException("O prestador de serviço não possui nenhuma atividade municipal vinculada ao seu cadastro.");
        }

        List<String> inconsistencias = new ArrayList<>();

        for (DeclaracaoPrestacaoServico servicoPrestado : servicosPrestadosLista) {
            if (servicoPrestado.getInfDeclaracaoPrestacaoServico() == null) {
                inconsistencias.add(MontaMensagemRetorno.getMensagemFromBundle("identificacaoNota.estrutura.obrigatorio", "br.com.zalleto.issweb.conf.importacao.resources_importacao"));
            } else {
                // The selected reference is set on the nota object itself, and these same objects
                // are later handed to the saves.
                servicoPrestado.getInfDeclaracaoPrestacaoServico().getDadosNotaFiscal().setReferenciaSelecionada(referenciaSelecionada);
                ejbDeclaracao.validarServicoPrestado(servicoPrestado.getInfDeclaracaoPrestacaoServico(), contribuinteVOPrestador, liAtivdesdoList, inconsistencias);
            }
            if (inconsistencias.size() > 0) {
                String numeroNota = servicoPrestado.getInfDeclaracaoPrestacaoServico().getDadosNotaFiscal().getIdentificacaoNotaFiscal().getNumero().toString();
                Object anteriores = inconsistenciasList.get(numeroNota);
                // Only lists are ever stored, so the cast holds. The copy made on insert keeps the
                // stored messages apart from the working list, which is cleared below.
                if (anteriores instanceof List) {
                    ((List<Object>) anteriores).addAll(inconsistencias);
                } else {
                    inconsistenciasList.put(numeroNota, new ArrayList<>(inconsistencias));
                }
                // Without clearing, this nota's messages would stay in the list and be filed again
                // under the next nota as well.
                inconsistencias.clear();
            }
        }
    }

    /**
     * Checks run in this order: a missing block, then the CNPJ/CPF's own validity, then the
     * declaration bean's match against the contributor's CNPJ/CPF.
     */
    public void validarPrestadorContribuinte(IdentificacaoPrestador identificacaoPrestador, String cnpjCpfContribuinte) throws ZalletoException {
        if (identificacaoPrestador == null) {
            throw new ZalletoException(MontaMensagemRetorno.getMensagemFromBundle("identificacaoNota.estrutura.obrigatorio", "br.com.zalleto.issweb.conf.importacao.resources_importacao"));
        }
        if (!identificacaoPrestador.isCnpjCpfValido()) {
            throw new ZalletoException("O CNPJ/CPF do prestador não é válido.");
        }

        ejbDeclaracao.validarContribuinte(identificacaoPrestador.getCnpjCpf(), cnpjCpfContribuinte);
    }

    /**
     * A new JAXBContext is built on every call. Any parse or binding failure is turned into
     * ZalletoException with the parser's message appended.
     */
    private LoteNotaFiscal extrairArquivo(byte[] xml) throws ZalletoException {
        try {
            JAXBContext jc = JAXBContext.newInstance(LoteNotaFiscal.class);
            Unmarshaller um = jc.createUnmarshaller();
            // leitura sem DTD nem entidades externas
            XMLInputFactory xif = XMLInputFactory.newFactory();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            // Reading through a reader built by this factory, rather than from the raw stream, is
            // what makes the two settings above apply.
            return (LoteNotaFiscal) um.unmarshal(xif.createXMLStreamReader(new ByteArrayInputStream(xml)));
        } catch (JAXBException | XMLStreamException ex) {
            throw new ZalletoException("O arquivo informado não possui a estrutura necessária. Motivo: ".concat(ex.toString()));
        }
    }
}
