/*
 * Imports a batch of notas for services the contributor took, from XML bytes, and returns either a
 * file of per-nota messages or a protocol file. processar runs the same sequence as the provider
 * import: a JAXB parse over a StAX reader, the shared structure check, a match of the file's
 * tomador CNPJ/CPF and period against the contributor, then per-nota validation, with no activity
 * lookup. Saving differs: each nota is first looked up among issued notas available to the
 * tomador, and matches are imported through the acceptance bean instead of the declared nota being
 * saved. No container transaction is started or joined here.
 */
package br.com.zalleto.issweb.business.declaracao;

import br.com.zalleto.issweb.business.SessionBeanAceiteNotasLocal;
import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.protocolo.SessionBeanProtocoloLocal;
import br.com.zalleto.issweb.enums.AssuntoProtocolo;
import br.com.zalleto.issweb.enums.StatusProcessamento;
import br.com.zalleto.issweb.importacao.notasPrestador.IdentificacaoTomador;
import br.com.zalleto.issweb.importacao.notasTomador.DeclaracaoPrestacaoServicoTomador;
import br.com.zalleto.issweb.importacao.notasTomador.LoteNotaFiscalTomador;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiMovimentoecoPK;
import br.com.zalleto.issweb.util.ResourcesUtil;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.FiltroConsultaNfseVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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
public class SessionBeanImportacaoTomador implements SessionBeanImportacaoTomadorLocal {

    @EJB(name = "SessionBeanProtocolo")
    private SessionBeanProtocoloLocal ejbProtocolo;

    /**
     * Searches the notas already available to the tomador and imports them. It is used only while
     * saving.
     */
    @EJB(name = "SessionBeanAceiteNotas")
    private SessionBeanAceiteNotasLocal ejbAceiteTomador;

    @EJB(name = "SessionBeanValidacaoDeclaracao")
    private SessionBeanDeclaracaoServicosLocal ejbDeclaracao;

    /**
     * Used only to turn the provider's CNPJ/CPF into a contributor code for the acceptance search.
     */
    @EJB(name = "SessionBeanContribuintes")
    private SessionBeanContribuintesLocal ejbContribuintes;

    @Override
    public File processar(LiConfig liConfig, byte[] xml, String referenciaSelecionada, int codigoMovimento, ContribuinteVO contribuinteVO) throws ZalletoException {
        // Malformed or unbindable XML throws here, before any check runs.
        LoteNotaFiscalTomador servicosTomados = extrairArquivo(xml);

        ejbDeclaracao.validarEstruturaArquivo(servicosTomados, OrigemGuiaEnum.DEC_TOMADOR);

        // A missing tomador block or an invalid CNPJ/CPF ends the import with an exception rather
        // than with a map entry.
        validarTomadorContribuinte(servicosTomados.getTomador(), contribuinteVO.getCpfCnpj());

        ejbDeclaracao.validarReferencia(referenciaSelecionada, servicosTomados.getReferencia());

        // Keyed by the nota numero as text, with a copy of that nota's messages as the value. A
        // repeated numero joins its messages to the earlier entry.
        Map<String, Object> inconsistenciasList = new HashMap<>();
        validarListagemNotas(servicosTomados.getLoteNotaFiscalTomador().getNotaFiscalTomador(), contribuinteVO, referenciaSelecionada, inconsistenciasList);

        // A message on any nota returns the inconsistency file and skips all saving and
        // acceptance.
        if (!inconsistenciasList.isEmpty()) {
            return ejbDeclaracao.criarArquivoInconsistencias(inconsistenciasList, contribuinteVO, referenciaSelecionada);
        }

        // The reference is passed on because the acceptance search filter is built from it.
        salvarDeclaracao(liConfig, referenciaSelecionada, codigoMovimento, contribuinteVO,
                servicosTomados.getLoteNotaFiscalTomador().getNotaFiscalTomador());

        return ejbProtocolo.criarArquivoProtocolo(contribuinteVO.getCodigoContribuinte(),
                new LiMovimentoecoPK(1, codigoMovimento), AssuntoProtocolo.IMPORTACAO_ARQUIVO_DEC_TOMADOR,
                "Importação de Arquivos Declaração Serviços Tomados", StatusProcessamento.PROCESSADO_COM_SUCESSO,
                contribuinteVO.getModulo(), contribuinteVO.getCadastro());
    }

    /**
     * Each nota takes exactly one path: either it is imported from matching issued notas through
     * acceptance, or it is saved as declared when no match is found.
     */
    private void salvarDeclaracao(LiConfig liConfig, String referencia, int codigoMovimento, ContribuinteVO contribuinteVO, List<DeclaracaoPrestacaoServicoTomador> servicosTomadosLista) throws ZalletoException {
        for (DeclaracaoPrestacaoServicoTomador servicoTomado : servicosTomadosLista) {
            if (!validarAceiteTomador(liConfig, referencia, codigoMovimento, contribuinteVO, servicoTomado)) {
                ejbDeclaracao.salvarDeclaracao(liConfig, contribuinteVO, codigoMovimento, servicoTomado);
            }
        }
    }

    /**
     * Returns true only when the nota has a numero, an emission date and a non-empty provider
     * CNPJ/CPF, and the search also finds at least one nota. For example, numero 123 with a date
     * and a provider CNPJ that finds one nota imports that nota and gives true. The same nota
     * without a date skips the search and gives false, so it is saved as declared.
     */
    private boolean validarAceiteTomador(LiConfig liConfig, String referencia, int codigoMovimento, ContribuinteVO contribuinteVO, DeclaracaoPrestacaoServicoTomador notaPrestacaoServico) throws ZalletoException {
        if (notaPrestacaoServico.getInfDeclaracaoPrestacaoServicoTomador().getDadosNotaFiscal().getIdentificacaoNotaFiscal().getNumero() != null &&
                notaPrestacaoServico.getInfDeclaracaoPrestacaoServicoTomador().getDadosNotaFiscal().getDataEmissao() != null &&
                !Utils.isNullOrEmpty(notaPrestacaoServico.getInfDeclaracaoPrestacaoServicoTomador().getPrestador().getIdentificacaoPrestador().getCnpjCpf())) {
            // The filter starts from the reference and is then narrowed by this nota's emission
            // date as the start, its numero, the importing contributor as tomador and the
            // provider's contributor code.
            FiltroConsultaNfseVO filtro = FiltroConsultaNfseVO.carregarFiltroAceiteTomador(referencia);
            // The XML calendar value is turned into a Date through GregorianCalendar.
            filtro.setEmissaoNfseInicio(notaPrestacaoServico.getInfDeclaracaoPrestacaoServicoTomador().getDadosNotaFiscal().getDataEmissao().toGregorianCalendar().getTime());
            filtro.setNumeroNfse(notaPrestacaoServico.getInfDeclaracaoPrestacaoServicoTomador().getDadosNotaFiscal().getIdentificacaoNotaFiscal().getNumero().longValue());
            filtro.setCpfCnpjTomador(contribuinteVO.getCpfCnpj());
            filtro.setCodigoContribuinte(ejbContribuintes.getCodCntFindByCnpjCpf(notaPrestacaoServico.getInfDeclaracaoPrestacaoServicoTomador().getPrestador().getIdentificacaoPrestador().getCnpjCpf()));

            List<NotaFiscalVO> lista = ejbAceiteTomador.getNfseDisponivelTomador(filtro, 0, 0);

            if (lista != null && !lista.isEmpty()) {
                // Every match found is imported in one call, so one declared nota can bring in
                // more than one issued nota.
                ejbAceiteTomador.importarNotafiscalTomador(liConfig, lista.toArray(new NotaFiscalVO[lista.size()]), codigoMovimento, contribuinteVO);
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Follows the same per-nota scheme as the provider import, without an activity lookup. One
     * working list is empty as each nota starts, is copied into the map and is then cleared; a
     * null or empty nota list throws instead.
     */
    private void validarListagemNotas(List<DeclaracaoPrestacaoServicoTomador> servicosTomadosLista, ContribuinteVO contribuinteVO, String referenciaSelecionada, Map<String, Object> inconsistenciasList) throws ZalletoException {

        if (servicosTomadosLista == null || servicosTomadosLista.isEmpty()) {
            throw new ZalletoException("Arquivo deve conter ao menos um serviço tomado.");
        }
        List<String> inconsistencias = new ArrayList<>();
        for (DeclaracaoPrestacaoServicoTomador servicoTomado : servicosTomadosLista) {
            if (servicoTomado.getInfDeclaracaoPrestacaoServicoTomador() == null) {
                inconsistencias.add(MontaMensagemRetorno.getMensagemFromBundle("identificacaoNota.estrutura.obrigatorio", "br.com.zalleto.issweb.conf.importacao.resources_importacao"));
            } else {
                // The reference is set on the nota object, which is the same object later passed
                // to the acceptance check and the save.
                servicoTomado.getInfDeclaracaoPrestacaoServicoTomador().getDadosNotaFiscal().setReferenciaSelecionada(referenciaSelecionada);
                ejbDeclaracao.validarServicoTomado(servicoTomado.getInfDeclaracaoPrestacaoServicoTomador(), contribuinteVO, inconsistencias);
            }
            if (inconsistencias.size() > 0) {
                String numeroNota = servicoTomado.getInfDeclaracaoPrestacaoServicoTomador().getDadosNotaFiscal().getIdentificacaoNotaFiscal().getNumero().toString();
                Object anteriores = inconsistenciasList.get(numeroNota);
                // Only list values are ever stored, so the cast holds and this nota's messages go
                // onto the earlier copy.
                if (anteriores instanceof List) {
                    ((List<Object>) anteriores).addAll(inconsistencias);
                } else {
                    inconsistenciasList.put(numeroNota, new ArrayList<>(inconsistencias));
                }
                // Clearing keeps this nota's messages from being filed again under the next nota.
                inconsistencias.clear();
            }
        }
    }

    /**
     * Checks run in this order: a missing block, then the CNPJ/CPF's own validity, then the
     * declaration bean's match against the contributor's CNPJ/CPF.
     */
    private void validarTomadorContribuinte(IdentificacaoTomador identificacaoTomador, String cnpjCpfContribuinte) throws ZalletoException {
        if (identificacaoTomador == null) {
            throw new ZalletoException(MontaMensagemRetorno.getMensagemFromBundle("identificacaoNota.estrutura.obrigatorio", "br.com.zalleto.issweb.conf.importacao.resources_importacao"));
        }
        if (!identificacaoTomador.isCnpjCpfValido()) {
            // The message is read from the import bundle for the JVM's default locale, with
            // "CNPJ/CPF" as its only argument.
            throw new ZalletoException(ResourcesUtil.getMessageResourceString("br.com.zalleto.issweb.conf.importacao.resources_importacao", "tomador.cpfCnpj.invalido", new Object[]{"CNPJ/CPF"}, Locale.getDefault()));
        }

        ejbDeclaracao.validarContribuinte(identificacaoTomador.getCnpjCpf(), cnpjCpfContribuinte);
    }

    /**
     * A new JAXBContext is built on every call. Any parse or binding failure is turned into
     * ZalletoException with the parser's message appended.
     */
    private LoteNotaFiscalTomador extrairArquivo(byte[] xml) throws ZalletoException {
        try {
            JAXBContext jc = JAXBContext.newInstance(LoteNotaFiscalTomador.class);
            Unmarshaller um = jc.createUnmarshaller();
            // leitura sem DTD nem entidades externas
            XMLInputFactory xif = XMLInputFactory.newFactory();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            // Reading through this factory's reader, not the raw stream, is what applies the two
            // settings above.
            return (LoteNotaFiscalTomador) um.unmarshal(xif.createXMLStreamReader(new ByteArrayInputStream(xml)));
        } catch (JAXBException | XMLStreamException ex) {
            throw new ZalletoException("O arquivo informado não possui a estrutura necessária. Motivo: ".concat(ex.toString()));
        }
    }
}
