/*
 * Builds the JAXB object tree for an NFS-e document from a persisted LiNotafiscal, its items and
 * the issuing contributor, next to plain creators for the request, response and XML-signature
 * types. The main path runs createTcCompNfse → createTcNfse → createTcInfNfse, which first sums
 * the items into instance fields and then builds the value block and the service declaration
 * (prestador, RPS, service, tomador). createTcDadosServico and createTcValoresDeclaracaoServico
 * read those same fields, so they give zeros unless createTcInfNfse has already run on the
 * instance. Cancelled and substituted notes get an extra cancellation or substitution block after
 * the NFS-e is built.
 */
package br.org.jalnemex.nfse;

import br.com.zalleto.issweb.persistence.GrContribuintes;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.persistence.LiNotaintermediario;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.NotafiscalUtil;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.ResponsavelRetencao;
import br.com.zalleto.issweb.util.enums.StatusNotaFiscalEnum;
import br.com.zalleto.issweb.util.enums.TipoRPS;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import org.w3._2000._09.xmldsig.CanonicalizationMethodType;
import org.w3._2000._09.xmldsig.DSAKeyValueType;
import org.w3._2000._09.xmldsig.DigestMethodType;
import org.w3._2000._09.xmldsig.KeyInfoType;
import org.w3._2000._09.xmldsig.KeyValueType;
import org.w3._2000._09.xmldsig.ManifestType;
import org.w3._2000._09.xmldsig.ObjectType;
import org.w3._2000._09.xmldsig.PGPDataType;
import org.w3._2000._09.xmldsig.RSAKeyValueType;
import org.w3._2000._09.xmldsig.ReferenceType;
import org.w3._2000._09.xmldsig.RetrievalMethodType;
import org.w3._2000._09.xmldsig.SPKIDataType;
import org.w3._2000._09.xmldsig.SignatureMethodType;
import org.w3._2000._09.xmldsig.SignaturePropertiesType;
import org.w3._2000._09.xmldsig.SignaturePropertyType;
import org.w3._2000._09.xmldsig.SignatureType;
import org.w3._2000._09.xmldsig.SignatureValueType;
import org.w3._2000._09.xmldsig.SignedInfoType;
import org.w3._2000._09.xmldsig.TransformType;
import org.w3._2000._09.xmldsig.TransformsType;
import org.w3._2000._09.xmldsig.X509DataType;
import org.w3._2000._09.xmldsig.X509IssuerSerialType;

/**
 * JAXB object registry for the JALNEMEX NFS-e types. Unlike a plain generated factory, an instance
 * holds value totals between calls, so the order of the create calls matters.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Running sum of item values, each item rounded with Formatacao.roundUp before it is added. It
     * starts at zero, and nothing in this class sets it back, so createTcInfNfse calls on the same
     * instance add onto the totals of earlier calls.
     */
    private Double valorSomaServicos = 0d;
    
    /**
     * Sum of the items' base deductions. It lowers baseCalculo but is not subtracted from
     * valorLiquidoNF.
     */
    private Double valorSomaDeducoes = 0d;
    
    /**
     * Sum of the items' conditional discounts. It lowers valorLiquidoNF only and leaves
     * baseCalculo untouched.
     */
    private Double valorSomaDescontoCondicional = 0d;
    
    /**
     * Sum of the items' unconditional discounts. It is subtracted from both baseCalculo and
     * valorLiquidoNF.
     */
    private Double valorSomaDescontoIncondicional = 0d;
    
    /**
     * Each item overwrites this rather than adding to it, so it holds the rate of the last item in
     * the list, or 0 for an empty list. Both value blocks emit it without the two-place rounding
     * applied to the money fields.
     */
    private Double aliquota = 0d;
    
    /**
     * Net value worked out in createTcInfNfse from the service and discount sums minus the note's
     * retentions. See the trace at that assignment.
     */
    private Double valorLiquidoNF = 0d;

    /**
     * Copied from the note's stored ISS value in createTcInfNfse. It is not computed from
     * baseCalculo and aliquota here.
     */
    private Double valorISS = 0d;
    
    /**
     * Services minus deductions minus unconditional discounts. For example, 100 in services, 10 in
     * deductions and 5 in unconditional discounts give 85.
     */
    private Double baseCalculo = 0d;
    
    /**
     * Qualified name used by createCompNfse to marshal a TcCompNfse as the CompNfse element.
     */
    private final static QName _CompNfse_QNAME = new QName("http://www.jalnemex.org.br/nfse.xsd", "CompNfse");

    /**
     * Returns a fresh empty instance and reads none of the running totals, so its call order does
     * not matter.
     */
    public TcMensagemRetornoLote createTcMensagemRetornoLote() {
        return new TcMensagemRetornoLote();
    }

    public ConsultarNfseFaixaEnvio.Faixa createConsultarNfseFaixaEnvioFaixa() {
        return new ConsultarNfseFaixaEnvio.Faixa();
    }

    /**
     * Takes no input and fills the generating-body block from the fixed city code and state in
     * Constantes.
     */
    public TcIdentificacaoOrgaoGerador createTcIdentificacaoOrgaoGerador() {
        TcIdentificacaoOrgaoGerador identificacaoOrgaoGerador = new TcIdentificacaoOrgaoGerador();
        identificacaoOrgaoGerador.setCodigoMunicipio(Constantes.CODIGO_IBGE_CIDADE);
        identificacaoOrgaoGerador.setUf(Constantes.UF_CIDADE);
        return identificacaoOrgaoGerador;
    }

    /**
     * Copies the running totals into the NFS-e value block. Money fields go through
     * Formatacao.round with two places, while the rate goes out as is. Called before
     * createTcInfNfse on this instance, every field comes out as zero.
     */
    public TcValoresNfse createTcValoresNfse() {
        TcValoresNfse valoresNfse = new TcValoresNfse();
        valoresNfse.setAliquota(BigDecimal.valueOf(aliquota));
        valoresNfse.setBaseCalculo(Formatacao.round(BigDecimal.valueOf(baseCalculo), 2, true));        
        valoresNfse.setValorIss(Formatacao.round(BigDecimal.valueOf(valorISS), 2, true));
        valoresNfse.setValorLiquidoNfse(Formatacao.round(BigDecimal.valueOf(valorLiquidoNF), 2, true));
        return valoresNfse;
    }

    public KeyValueType createKeyValueType() {
        return new KeyValueType();
    }

    public SignatureMethodType createSignatureMethodType() {
        return new SignatureMethodType();
    }

    /**
     * Passes the two documents straight to createTcCpfCnpj. The caller decides which one is null;
     * if both are non-null, both are set.
     */
    public TcIdentificacaoTomador createTcIdentificacaoTomador(String cpf, String cnpj, String inscricaoMunicipal) {
        TcIdentificacaoTomador identificacaoTomador = new TcIdentificacaoTomador();
        identificacaoTomador.setCpfCnpj(createTcCpfCnpj(cpf, cnpj));
        identificacaoTomador.setInscricaoMunicipal(inscricaoMunicipal);
        return identificacaoTomador;
    }

    public EnviarLoteRpsResposta createEnviarLoteRpsResposta() {
        return new EnviarLoteRpsResposta();
    }

    public EnviarLoteRpsSincronoResposta createEnviarLoteRpsSincronoResposta() {
        return new EnviarLoteRpsSincronoResposta();
    }

    public CanonicalizationMethodType createCanonicalizationMethodType() {
        return new CanonicalizationMethodType();
    }

    public TcDadosConstrucaoCivil createTcDadosConstrucaoCivil(String codigoObra, String art) {
        TcDadosConstrucaoCivil dadosConstrucaoCivil = new TcDadosConstrucaoCivil();
        dadosConstrucaoCivil.setArt(art);
        dadosConstrucaoCivil.setCodigoObra(codigoObra);
        return dadosConstrucaoCivil;
    }

    /**
     * The NFS-e is built first because createTcNfse fills the running totals. The status then
     * decides whether a cancellation block or a substitution block is added. Any other status adds
     * neither.
     */
    public TcCompNfse createTcCompNfse(LiNotafiscal liNotafiscal, TcDadosPrestador tcDadosPrestador) throws DatatypeConfigurationException, ParseException {
        TcCompNfse compNfse = new TcCompNfse();
        compNfse.setNfse(createTcNfse(liNotafiscal, tcDadosPrestador));
        switch (StatusNotaFiscalEnum.getStatus(liNotafiscal.getStatusNfs())) {
            case CANCELADA:
                // The cancellation timestamp falls back to the NFS-e emission date when no
                // cancellation time is stored.
                GregorianCalendar c = new GregorianCalendar();
                if (liNotafiscal.getDataHoraCancelamento() != null) {
                    c.setTime(liNotafiscal.getDataHoraCancelamento());
                } else {
                    c.setTime(liNotafiscal.getDataemissaoNfs());
                }
                XMLGregorianCalendar dataHoraCancelamentoXml = DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
                // Clearing the timezone and milliseconds makes the value serialize as a local
                // date-time with no offset and no fraction of a second.
                dataHoraCancelamentoXml.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
                dataHoraCancelamentoXml.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);
                
                // A 14-character document is treated as a CNPJ and any other length as a CPF. When
                // the note has no document, the TcCpfCnpj stays empty.
                TcCpfCnpj tcCpfCnpj = new TcCpfCnpj();
                if (liNotafiscal.getCpfCnpjNfs() != null) {
                    if (liNotafiscal.getCpfCnpjNfs().length() == 14) {
                        tcCpfCnpj.setCnpj(liNotafiscal.getCpfCnpjNfs());
                    } else {
                        tcCpfCnpj.setCpf(liNotafiscal.getCpfCnpjNfs());
                    }
                }
                
                // The cancellation code and id are passed as null. The service municipality is
                // unboxed into an int parameter, so a null municipality code throws
                // NullPointerException here.
                compNfse.setNfseCancelamento(createTcCancelamentoNfse(
                        dataHoraCancelamentoXml,
                        null,
                        null,
                        liNotafiscal.getCdMunicipioprestacaoNfs(),
                        tcCpfCnpj,
                        liNotafiscal.getInscrmNfs(),
                        BigInteger.valueOf(liNotafiscal.getNrnotaNfs())));
                break;
            case SUBSTITUIDA:
                // The substituting note number is sent only when it is present and non-zero;
                // otherwise null goes in.
                compNfse.setNfseSubstituicao(createTcSubstituicaoNfse(
                        liNotafiscal.getNrnotaNfs().intValue(),
                        !Utils.isNullOrZero(liNotafiscal.getNrnotaNfsSubstituidora())
                        ? BigInteger.valueOf(liNotafiscal.getNrnotaNfsSubstituidora().intValue())
                        : null));
                break;
        }
        return compNfse;
    }

    /**
     * More than 11 characters selects CNPJ, and 11 or fewer selects CPF. For example, a 14-digit
     * document goes to the CNPJ field and an 11-digit one to CPF. documento must be non-null
     * because length() is called on it.
     */
    public TcIdentificacaoIntermediario createTcIdentificacaoIntermediario(String documento, String incricaoMunicipal) {
        TcIdentificacaoIntermediario tcIdentificacaoIntermediario = new TcIdentificacaoIntermediario();
        if (documento.length() > 11) {
            tcIdentificacaoIntermediario.setCpfCnpj(createTcCpfCnpj(null, documento));
        } else {
            tcIdentificacaoIntermediario.setCpfCnpj(createTcCpfCnpj(documento, null));
        }
        tcIdentificacaoIntermediario.setInscricaoMunicipal(incricaoMunicipal);
        return tcIdentificacaoIntermediario;
    }

    public ConsultarLoteRpsEnvio createConsultarLoteRpsEnvio() {
        return new ConsultarLoteRpsEnvio();
    }

    public DSAKeyValueType createDSAKeyValueType() {
        return new DSAKeyValueType();
    }

    public KeyInfoType createKeyInfoType() {
        return new KeyInfoType();
    }

    public ConsultarLoteRpsResposta createConsultarLoteRpsResposta() {
        return new ConsultarLoteRpsResposta();
    }

    public ConsultarNfseFaixaResposta.ListaNfse createConsultarNfseFaixaRespostaListaNfse() {
        return new ConsultarNfseFaixaResposta.ListaNfse();
    }

    public ConsultarNfseRpsResposta createConsultarNfseRpsResposta() {
        return new ConsultarNfseRpsResposta();
    }

    public SubstituirNfseResposta createSubstituirNfseResposta() {
        return new SubstituirNfseResposta();
    }

    /**
     * Copies each argument into the address as given, nulls included, with no formatting.
     */
    public TcEndereco createTcEndereco(String endereco, String numero, String bairro, Integer codigoMunicipio, String uf, String codigoPais, String cep, String complemento) {
        TcEndereco tcEndereco = new TcEndereco();
        tcEndereco.setEndereco(endereco);
        tcEndereco.setNumero(numero);
        tcEndereco.setBairro(bairro);
        tcEndereco.setCodigoPais(codigoPais);
        tcEndereco.setCodigoMunicipio(codigoMunicipio);
        tcEndereco.setCep(cep);
        tcEndereco.setUf(uf);
        tcEndereco.setComplemento(complemento);
        return tcEndereco;
    }

    /**
     * Builds the service declaration body, calling the prestador, RPS, intermediary, service and
     * tomador creators in turn. The competence date tries the competence date first, then the RPS
     * emission date, then the NFS-e emission date.
     */
    public TcInfDeclaracaoPrestacaoServico createTcInfDeclaracaoPrestacaoServico(LiNotafiscal liNotafiscal) throws DatatypeConfigurationException, ParseException {
        TcInfDeclaracaoPrestacaoServico infDeclaracaoPrestacaoServico = new TcInfDeclaracaoPrestacaoServico();

        GregorianCalendar c = new GregorianCalendar();
        if (liNotafiscal.getDatacompeteNfs() != null) {
            c.setTime(liNotafiscal.getDatacompeteNfs());
        } else if (liNotafiscal.getDataemissaorpsNfs() != null) {
            c.setTime(liNotafiscal.getDataemissaorpsNfs());
        } else {
            c.setTime(liNotafiscal.getDataemissaoNfs());
        }
        XMLGregorianCalendar competencia = DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
        // With the timezone and all time fields undefined, the competence serializes as a plain
        // date.
        competencia.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
        competencia.setTime(DatatypeConstants.FIELD_UNDEFINED, DatatypeConstants.FIELD_UNDEFINED, DatatypeConstants.FIELD_UNDEFINED, DatatypeConstants.FIELD_UNDEFINED);

        infDeclaracaoPrestacaoServico.setCompetencia(competencia);

        // The construction-civil block is added only when the note links to a work. It uses the
        // work's code and its getNartobraObr value.
        if (liNotafiscal.getGrObras() != null) {
            infDeclaracaoPrestacaoServico.setConstrucaoCivil(
                    createTcDadosConstrucaoCivil(
                    String.valueOf(liNotafiscal.getGrObras().getGrObrasPK().getCodObr()),
                    liNotafiscal.getGrObras().getNartobraObr())
            );
        }
        // Only the exact string "S" maps to 1. Null or any other value maps to 2.
        infDeclaracaoPrestacaoServico.setIncentivoFiscal(liNotafiscal.getIncentivofiscalNfs() != null && liNotafiscal.getIncentivofiscalNfs().equals("S") ? new Byte("1") : new Byte("2"));
        if (liNotafiscal.getLiNotaintermediario() != null) {
            infDeclaracaoPrestacaoServico.setIntermediario(createTcDadosIntermediario(liNotafiscal.getLiNotaintermediario()));
        }
        infDeclaracaoPrestacaoServico.setOptanteSimplesNacional(liNotafiscal.getOptantesimplesNfs() != null && liNotafiscal.getOptantesimplesNfs().equals("S") ? new Byte("1") : new Byte("2"));
        // The regime is left null when the note has none, and otherwise mapped through
        // RegimeEspecialTributacao to its id.
        infDeclaracaoPrestacaoServico.setRegimeEspecialTributacao(liNotafiscal.getRegimeespecialtribNfs() != null ? RegimeEspecialTributacao.getRegime(liNotafiscal.getRegimeespecialtribNfs()).getId() : null);
        
        // The RPS block is added only when the RPS number is neither null nor zero, so notes
        // issued without an RPS carry no RPS data.
        if (!Utils.isNullOrZero(liNotafiscal.getNumerorpsNfs())) {
            infDeclaracaoPrestacaoServico.setRps(createTcInfRps(
                    liNotafiscal.getStatusNfs(),
                    liNotafiscal.getNumerorpsNfs(),
                    liNotafiscal.getSerierpsNfs(),
                    liNotafiscal.getTiporpsNfs(),
                    liNotafiscal.getDataemissaorpsNfs()));
        }
        // The prestador document is the contributor's CNPJ after
        // Formatacao.remove_caracteres_cpf_cnpj. Its cleaned length then picks CPF or CNPJ in
        // createTcIdentificacaoPrestador, and getGrContribuintes must be non-null.
        infDeclaracaoPrestacaoServico.setPrestador(
                createTcIdentificacaoPrestador(
                Formatacao.remove_caracteres_cpf_cnpj(liNotafiscal.getGrContribuintes().getCnpjCnt()),
                liNotafiscal.getCadastroNfs())
        );

        // createTcDadosServico reads the running totals. Here it is reached through
        // createTcInfNfse after the item loop, so the sums are already filled.
        infDeclaracaoPrestacaoServico.setServico(createTcDadosServico(liNotafiscal));
        infDeclaracaoPrestacaoServico.setTomador(createTcDadosTomador(liNotafiscal));

        return infDeclaracaoPrestacaoServico;
    }

    public ObjectType createObjectType() {
        return new ObjectType();
    }

    public ListaMensagemRetornoLote createListaMensagemRetornoLote() {
        return new ListaMensagemRetornoLote();
    }

    public EnviarLoteRpsSincronoResposta.ListaNfse createEnviarLoteRpsSincronoRespostaListaNfse() {
        return new EnviarLoteRpsSincronoResposta.ListaNfse();
    }

    public TcLoteRps.ListaRps createTcLoteRpsListaRps() {
        return new TcLoteRps.ListaRps();
    }

    public ConsultarNfseRpsEnvio createConsultarNfseRpsEnvio() {
        return new ConsultarNfseRpsEnvio();
    }

    public ConsultarNfseServicoTomadoResposta.ListaNfse createConsultarNfseServicoTomadoRespostaListaNfse() {
        return new ConsultarNfseServicoTomadoResposta.ListaNfse();
    }

    public SubstituirNfseResposta.RetSubstituicao createSubstituirNfseRespostaRetSubstituicao() {
        return new SubstituirNfseResposta.RetSubstituicao();
    }

    public TransformType createTransformType() {
        return new TransformType();
    }

    /**
     * Same rule as for the intermediary: more than 11 characters goes to CNPJ and the rest to CPF.
     * doc must be non-null.
     */
    public TcIdentificacaoPrestador createTcIdentificacaoPrestador(String doc, String inscricao) {
    	
        TcIdentificacaoPrestador identificacaoPrestador = new TcIdentificacaoPrestador();
        if (doc.length() > 11) {
            identificacaoPrestador.setCpfCnpj(createTcCpfCnpj(null, doc));
        } else {
            identificacaoPrestador.setCpfCnpj(createTcCpfCnpj(doc, null));
        }        
        identificacaoPrestador.setInscricaoMunicipal(inscricao);
        return identificacaoPrestador;
    }

    public EnviarLoteRpsEnvio createEnviarLoteRpsEnvio() {
        return new EnviarLoteRpsEnvio();
    }

    /**
     * Copies the four arguments into the NFS-e identification with no checks.
     */
    public TcIdentificacaoNfse createTcIdentificacaoNfse(int codigoMunicipio, TcCpfCnpj tcCpfCnpj, String inscricaoMunicipal, BigInteger numero) {
        TcIdentificacaoNfse tcIdentificacaoNfse = new TcIdentificacaoNfse();
        tcIdentificacaoNfse.setCodigoMunicipio(codigoMunicipio);
        tcIdentificacaoNfse.setCpfCnpj(tcCpfCnpj);
        tcIdentificacaoNfse.setInscricaoMunicipal(inscricaoMunicipal);
        tcIdentificacaoNfse.setNumero(numero);
        return tcIdentificacaoNfse;
    }

    public SubstituirNfseEnvio createSubstituirNfseEnvio() {
        return new SubstituirNfseEnvio();
    }

    public ConsultarNfseServicoTomadoEnvio.PeriodoEmissao createConsultarNfseServicoTomadoEnvioPeriodoEmissao() {
        return new ConsultarNfseServicoTomadoEnvio.PeriodoEmissao();
    }

    public SubstituirNfseEnvio.SubstituicaoNfse createSubstituirNfseEnvioSubstituicaoNfse() {
        return new SubstituirNfseEnvio.SubstituicaoNfse();
    }

    public RSAKeyValueType createRSAKeyValueType() {
        return new RSAKeyValueType();
    }
    public ConsultarNfseServicoPrestadoEnvio.PeriodoEmissao createConsultarNfseServicoPrestadoEnvioPeriodoEmissao() {
        return new ConsultarNfseServicoPrestadoEnvio.PeriodoEmissao();
    }

    /**
     * Wraps the cancellation request info together with the result of createSignatureType.
     */
    public TcPedidoCancelamento createTcPedidoCancelamento(Byte codigoCancelamento, String id, int codigoMunicipio, TcCpfCnpj tcCpfCnpj, String inscricaoMunicipal, BigInteger numeroNota) {
        TcPedidoCancelamento tcPedidoCancelamento = new TcPedidoCancelamento();
        tcPedidoCancelamento.setInfPedidoCancelamento(
                createTcInfPedidoCancelamento(codigoCancelamento, id, codigoMunicipio, tcCpfCnpj, inscricaoMunicipal, numeroNota));
        tcPedidoCancelamento.setSignature(createSignatureType());
        return tcPedidoCancelamento;
    }

    public ConsultarNfseServicoPrestadoResposta.ListaNfse createConsultarNfseServicoPrestadoRespostaListaNfse() {
        return new ConsultarNfseServicoPrestadoResposta.ListaNfse();
    }

    public TransformsType createTransformsType() {
        return new TransformsType();
    }

    /**
     * Builds the service block. It reads the running totals through
     * createTcValoresDeclaracaoServico and can change the passed note, as noted below.
     */
    public TcDadosServico createTcDadosServico(LiNotafiscal liNotafiscal) throws ParseException {
        TcDadosServico dadosServico = new TcDadosServico();
        // A missing service municipality becomes 0 instead of null. A missing country stays null.
        dadosServico.setCodigoMunicipio(liNotafiscal.getCdMunicipioprestacaoNfs() != null ? liNotafiscal.getCdMunicipioprestacaoNfs() : 0);
        dadosServico.setCodigoPais(liNotafiscal.getCdPaisprestacaoNfs() != null ? liNotafiscal.getCdPaisprestacaoNfs().toString() : null);
        
        // Nota fiscal gerada pelo Webservice: a discriminacao vem do primeiro item
        if (liNotafiscal.getNotaGeradaWs() != null && liNotafiscal.getNotaGeradaWs()) {
            // Reads only the first item, so a note flagged as web-service generated must have at
            // least one item, or get(0) throws IndexOutOfBoundsException.
            dadosServico.setDiscriminacao(
                    Formatacao.stripNonValidXMLCharacters(
                        liNotafiscal
                            .getLiNotafiscalItensList()
                            .get(0)
                            .getDescriNfi() ));
        } else {
            // For other notes, NotafiscalUtil builds the description from the whole item list. In
            // both branches, characters not valid in XML are stripped.
            dadosServico.setDiscriminacao(Formatacao.stripNonValidXMLCharacters(NotafiscalUtil.getDiscriminacaoFromItem(liNotafiscal.getLiNotafiscalItensList())));
        }
        // The municipal tax code is the activity code followed by the getCodAtd value, joined as
        // is. For example, "A" and "B" give "AB". If either one is null, the field is left unset.
        if (liNotafiscal.getInfoNotaFiscal().getCodAtv() != null && liNotafiscal.getInfoNotaFiscal().getCodAtd() != null) {            
            dadosServico.setCodigoTributacaoMunicipio(liNotafiscal.getInfoNotaFiscal().getCodAtv().concat(liNotafiscal.getInfoNotaFiscal().getCodAtd()));
        }
        // Byte 1 when the note reports retained tax, otherwise 2.
        dadosServico.setIssRetido(liNotafiscal.isImpostoretido() ? new Byte("1") : new Byte("2"));
        String codlei = null;
        // The service-list code is trimmed of surrounding spaces. A null code stays null.
        if(liNotafiscal.getInfoNotaFiscal().getCodigoLeiLc116() != null) {
          codlei = liNotafiscal.getInfoNotaFiscal().getCodigoLeiLc116().trim();
        }
        dadosServico.setItemListaServico( codlei );
        dadosServico.setMunicipioIncidencia(liNotafiscal.getMunicipioIncidencia() != null ? liNotafiscal.getMunicipioIncidencia().getCdMunicipio() : null);
        
        // This writes back to the caller's entity. A note with no exigibility is given the
        // EXIGIVEL description before the lookup, so the lookup never receives null.
        if (liNotafiscal.getExigibilidadeissNfs() == null) {
            liNotafiscal.setExigibilidadeissNfs(ExigibilidadeISS.EXIGIVEL.getDescricao());
        }
        dadosServico.setExigibilidadeISS(ExigibilidadeISS.getExigibilidade(liNotafiscal.getExigibilidadeissNfs()).getId());
        dadosServico.setNumeroProcesso(liNotafiscal.getProcessoexigibilidadeNfs());
        // The retention party is set only when the note names one. Otherwise it stays unset.
        if (liNotafiscal.getResponsavelretencaoNfs() != null) {
            dadosServico.setResponsavelRetencao(ResponsavelRetencao.getResponsavel(liNotafiscal.getResponsavelretencaoNfs()).getId());
        }
        dadosServico.setValores(createTcValoresDeclaracaoServico(liNotafiscal));
        // Every non-digit character is stripped before parsing, so "12.34-5/67" becomes 1234567. A
        // value with no digits at all makes Integer.valueOf("") throw NumberFormatException.
        if (!Utils.isNullOrEmpty(liNotafiscal.getCodCnaNfs())) {
            dadosServico.setCodigoCnae(Integer.valueOf(liNotafiscal.getCodCnaNfs().replaceAll("[^0-9]", "")));
        }
        
        return dadosServico;
    }

    public ListaMensagemAlertaRetorno createListaMensagemAlertaRetorno() {
        return new ListaMensagemAlertaRetorno();
    }

    /**
     * The intermediary's document goes through the length rule of
     * createTcIdentificacaoIntermediario, so getCpfCnpjNit must be non-null.
     */
    public TcDadosIntermediario createTcDadosIntermediario(LiNotaintermediario intermediario) {
        TcDadosIntermediario dadosIntermediario = new TcDadosIntermediario();
        dadosIntermediario.setIdentificacaoIntermediario(
                createTcIdentificacaoIntermediario(intermediario.getCpfCnpjNit(), intermediario.getInscrmNit()));
        dadosIntermediario.setRazaoSocial(intermediario.getNomeRazaosocialNit());
        return dadosIntermediario;
    }

    /**
     * A null or zero number becomes null. An empty series becomes "". An empty type defaults to
     * byte 1; otherwise TipoRPS maps it to its id.
     */
    public TcIdentificacaoRps createTcIdentificacaoRps(Integer nroRps, String serieRps, String tipoRps) {
        TcIdentificacaoRps tcIdentificacaoRps = new TcIdentificacaoRps();
        tcIdentificacaoRps.setNumero(!Utils.isNullOrZero(nroRps) ? new BigInteger(String.valueOf(nroRps )) : null);
        tcIdentificacaoRps.setSerie(!Utils.isNullOrEmpty(serieRps) ? serieRps : "");
        tcIdentificacaoRps.setTipo(!Utils.isNullOrEmpty(tipoRps) ? TipoRPS.getTipoRps(tipoRps).getId().byteValue() : 1);
        return tcIdentificacaoRps;
    }

    public ConsultarNfseFaixaResposta createConsultarNfseFaixaResposta() {
        return new ConsultarNfseFaixaResposta();
    }

    public ManifestType createManifestType() {
        return new ManifestType();
    }

    /**
     * Builds the NFS-e info: header fields and emission time first, then the item totals, and only
     * then the blocks that read them. The security code becomes the element id, and a missing note
     * number becomes 0.
     */
    public TcInfNfse createTcInfNfse(LiNotafiscal liNotafiscal, TcDadosPrestador tcDadosPrestador) throws DatatypeConfigurationException, ParseException {
        TcInfNfse infNfse = new TcInfNfse();
        infNfse.setId(liNotafiscal.getCodsegurancaNfs());
        infNfse.setCodigoVerificacao(liNotafiscal.getCodigoverificacaoNfs());
        infNfse.setNumero(liNotafiscal.getNrnotaNfs() == null ? BigInteger.ZERO : new BigInteger(String.valueOf(liNotafiscal.getNrnotaNfs())));
        //Concatena a hora na data de emissao porque ela nao vem na data de emissao.
        Calendar hrEmissao = Calendar.getInstance();
        // When either the hour or the date is missing, Calendar.getInstance() leaves the current
        // moment in its place. A note with no emission hour therefore takes the time of the call.
        if (liNotafiscal.getHoraemissaoNfs() != null) {
            hrEmissao.setTime(liNotafiscal.getHoraemissaoNfs());
        }
        Calendar dtEmissao = Calendar.getInstance();
        if (liNotafiscal.getDataemissaoNfs() != null) {
            dtEmissao.setTime(liNotafiscal.getDataemissaoNfs());
        }

        // Year, month and day come from the emission date, and hour, minute and second from the
        // emission hour. The six-argument constructor leaves milliseconds at zero.
        GregorianCalendar gcEmissao = new GregorianCalendar(dtEmissao.get(Calendar.YEAR),
                                                            dtEmissao.get(Calendar.MONTH),
                                                            dtEmissao.get(Calendar.DAY_OF_MONTH),
                                                            hrEmissao.get(Calendar.HOUR_OF_DAY),
                                                            hrEmissao.get(Calendar.MINUTE),
                                                            hrEmissao.get(Calendar.SECOND));

        XMLGregorianCalendar dateEmissao = DatatypeFactory.newInstance().newXMLGregorianCalendar(gcEmissao);
        // The emission time is serialized as a local date-time with no offset or milliseconds.
        dateEmissao.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
        dateEmissao.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);

        infNfse.setDataEmissao(dateEmissao);
        
        // This loop must run before the createTcValoresNfse and createTcDeclaracaoPrestacaoServico
        // calls below. Both read the sums and the aliquota set here, and would see zeros if called
        // first.
        for (LiNotafiscalItens itemNF : liNotafiscal.getLiNotafiscalItensList()) {
            aliquota = itemNF.getAliquotaNfi();
            valorSomaDeducoes += itemNF.getDeducaobaseNfi();
            valorSomaDescontoCondicional += itemNF.getDesccondicionalNfi();
            valorSomaDescontoIncondicional += itemNF.getDescincondicionalNfi();
            // The value is turned into a string before becoming a BigDecimal, which keeps its
            // decimal text as written instead of the binary double expansion. It is rounded up
            // before being summed.
            valorSomaServicos += Formatacao.roundUp(new BigDecimal(itemNF.getValorNfi().toString())).doubleValue();
        }
        
        // With services of 100, deductions of 10 and unconditional discounts of 5, the base is 85.
        // Conditional discounts do not change it.
        baseCalculo = valorSomaServicos - valorSomaDeducoes - valorSomaDescontoIncondicional;
        
        valorISS = liNotafiscal.getValorissNfs();
        // Only an "S" retention flag subtracts ISS, and deductions are not subtracted. For
        // example, services of 100, conditional discount 2, unconditional 5, retained ISS 3 and
        // other retentions 0 give a net of 90.
        valorLiquidoNF = valorSomaServicos - valorSomaDescontoCondicional - valorSomaDescontoIncondicional
                                        - ("S".equals(liNotafiscal.getImpostoretidoNfs()) ? valorISS : 0d)
                                        - liNotafiscal.getValorcofinsNfs()
                                        - liNotafiscal.getValorcsllNfs()
                                        - liNotafiscal.getValorinssNfs()
                                        - liNotafiscal.getValorirrfNfs()
                                        - liNotafiscal.getValorpisNfs()
                                        - liNotafiscal.getOutrasretencoesNfs();
        
        infNfse.setValoresNfse(createTcValoresNfse());
        infNfse.setPrestadorServico(tcDadosPrestador);
        infNfse.setOrgaoGerador(createTcIdentificacaoOrgaoGerador());
        infNfse.setDeclaracaoPrestacaoServico(createTcDeclaracaoPrestacaoServico(liNotafiscal));
        
        // The other-information text starts with the tax-burden text. StringBuilder throws
        // NullPointerException for a null string, so getTextoCargaTributaria must not return null.
        StringBuilder outrasInf = new StringBuilder(liNotafiscal.getTextoCargaTributaria());
        // The reason is appended only when the status is not NORMAL and the text so far is not
        // empty. CANCELADA gets the cancellation label, and any other non-normal status gets the
        // substitution label.
        if (!StatusNotaFiscalEnum.NORMAL.getId().equals(liNotafiscal.getStatusNfs()) && outrasInf.length() > 0) {
            outrasInf.append("\n");
            outrasInf.append("Motivo ").append(StatusNotaFiscalEnum.CANCELADA.getId().equals(liNotafiscal.getStatusNfs()) ? "Cancelamento: " : "Substituição: ");
            outrasInf.append(liNotafiscal.getMotivoCancelamentoSubstituicao());
        }
        // The sublimit message is appended on its own line whenever it is present, whatever the
        // status.
        if (!Utils.isNullOrEmpty(liNotafiscal.getMsgatingiusublimiteNfs())) {
            outrasInf.append("\n").append(liNotafiscal.getMsgatingiusublimiteNfs());
        }
        infNfse.setOutrasInformacoes(outrasInf.toString());

        return infNfse;
    }

    public TcInfSubstituicaoNfse createTcInfSubstituicaoNfse(int id, BigInteger nfseSubstituidora) {
        TcInfSubstituicaoNfse tcInfSubstituicaoNfse = new TcInfSubstituicaoNfse();
        tcInfSubstituicaoNfse.setNfseSubstituidora(nfseSubstituidora);
        return tcInfSubstituicaoNfse;
    }

    public CancelarNfseEnvio createCancelarNfseEnvio() {
        return new CancelarNfseEnvio();
    }

    public DigestMethodType createDigestMethodType() {
        return new DigestMethodType();
    }

    /**
     * Returns null when the note has no CPF/CNPJ, so the declaration then carries no tomador. For
     * notes with a document, the contact, address and identification blocks are always created,
     * even when their fields are empty.
     */
    public TcDadosTomador createTcDadosTomador(LiNotafiscal liNotafiscal) {
        
        if (Utils.isNullOrEmpty(liNotafiscal.getCpfCnpjNfs()))
            return null;
        
        TcDadosTomador tcDadosTomador = new TcDadosTomador();
        tcDadosTomador.setContato(createTcContato(liNotafiscal.getEmailNfs(), liNotafiscal.getFoneNfs()));
        tcDadosTomador.setEndereco(
                createTcEndereco(
                liNotafiscal.getLogradouroNfs(),
                liNotafiscal.getNumeroNfs(),
                liNotafiscal.getBairroNfs(),
                liNotafiscal.getMunicipioTomador() != null ? liNotafiscal.getMunicipioTomador().getCdMunicipio() : null,
                liNotafiscal.getMunicipioTomador() != null ? liNotafiscal.getMunicipioTomador().getUf() : null,
                liNotafiscal.getCdPaistomadorNfs() != null ? liNotafiscal.getCdPaistomadorNfs().toString() : null,
                liNotafiscal.getCepNfs() != null && !"".equals(liNotafiscal.getCepNfs()) ? liNotafiscal.getCepNfs().replaceAll("-", "") : null,
                liNotafiscal.getComplementoNfs()));

        // NotafiscalUtil.isCnpj decides the type. cpf is filled only when cnpj is empty, so
        // exactly one of the two carries the document.
        String cnpj = NotafiscalUtil.isCnpj(liNotafiscal) ? liNotafiscal.getCpfCnpjNfs() : null;
        String cpf = Utils.isNullOrEmpty(cnpj) ? liNotafiscal.getCpfCnpjNfs() : null;
        
        tcDadosTomador.setIdentificacaoTomador(createTcIdentificacaoTomador(
                cpf, 
                cnpj, 
                liNotafiscal.getInscrmNfs()));
        tcDadosTomador.setRazaoSocial(liNotafiscal.getNomeRazaosocialNfs());
        
        return tcDadosTomador;
    }

    public SignatureValueType createSignatureValueType() {
        return new SignatureValueType();
    }

    public GerarNfseEnvio createGerarNfseEnvio() {
        return new GerarNfseEnvio();
    }

    public SignaturePropertiesType createSignaturePropertiesType() {
        return new SignaturePropertiesType();
    }

    /**
     * Builds the info block, which fills the running totals, and stamps the NFS-e with the literal
     * version "2.01".
     */
    public TcNfse createTcNfse(LiNotafiscal liNotafiscal, TcDadosPrestador tcDadosPrestador) throws DatatypeConfigurationException, ParseException {
        TcNfse nfse = new TcNfse();
        nfse.setInfNfse(createTcInfNfse(liNotafiscal, tcDadosPrestador));
        nfse.setVersao("2.01");
        return nfse;
    }

    public TcLoteRps createTcLoteRps() {
        return new TcLoteRps();
    }

    public SPKIDataType createSPKIDataType() {
        return new SPKIDataType();
    }

    public ConsultarNfseServicoPrestadoResposta createConsultarNfseServicoPrestadoResposta() {
        return new ConsultarNfseServicoPrestadoResposta();
    }

    /**
     * Sets the code and id and nests the NFS-e identification built from the remaining arguments.
     */
    public TcInfPedidoCancelamento createTcInfPedidoCancelamento(Byte codigoCancelamento, String id, int codigoMunicipio, TcCpfCnpj tcCpfCnpj, String inscricaoMunicipal, BigInteger numeroNota) {
        TcInfPedidoCancelamento tcInfPedidoCancelamento = new TcInfPedidoCancelamento();
        tcInfPedidoCancelamento.setCodigoCancelamento(codigoCancelamento);
        tcInfPedidoCancelamento.setId(id);
        tcInfPedidoCancelamento.setIdentificacaoNfse(
                createTcIdentificacaoNfse(codigoMunicipio, tcCpfCnpj, inscricaoMunicipal, numeroNota));
        return tcInfPedidoCancelamento;
    }

    public ReferenceType createReferenceType() {
        return new ReferenceType();
    }

    /**
     * Status byte 1 is sent only for NORMAL and 2 for anything else. The RPS date is added only
     * when it is non-null.
     */
    public TcInfRps createTcInfRps(String statusNfs, Integer nroRps, String serieRps, String tipoRps, Date dataEmissaoRps) {

        TcInfRps infRps = new TcInfRps();
        infRps.setIdentificacaoRps(createTcIdentificacaoRps(nroRps, serieRps, tipoRps));
        infRps.setStatus(StatusNotaFiscalEnum.NORMAL.getId().equals(statusNfs) ? new Byte("1") : new Byte("2"));

        if (dataEmissaoRps != null) {
            GregorianCalendar c = new GregorianCalendar();
            c.setTimeInMillis(dataEmissaoRps.getTime());

            XMLGregorianCalendar dateEmissaoRps = null;

            try {
                dateEmissaoRps = DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
                dateEmissaoRps.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
                dateEmissaoRps.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);

                infRps.setDataEmissao(dateEmissaoRps);
            } catch (DatatypeConfigurationException ex) {
                Logger.getLogger(ObjectFactory.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return infRps;
    }

    /**
     * Wraps the substitution info and sets the literal version "2.01".
     */
    public TcSubstituicaoNfse createTcSubstituicaoNfse(int id, BigInteger nfseSubstituidora) {
        TcSubstituicaoNfse tcSubstituicaoNfse = new TcSubstituicaoNfse();
        tcSubstituicaoNfse.setSubstituicaoNfse(createTcInfSubstituicaoNfse(id, nfseSubstituidora));
        tcSubstituicaoNfse.setVersao("2.01");
        return tcSubstituicaoNfse;
    }

    public EnviarLoteRpsSincronoEnvio createEnviarLoteRpsSincronoEnvio() {
        return new EnviarLoteRpsSincronoEnvio();
    }

    public ConsultarNfseServicoPrestadoEnvio createConsultarNfseServicoPrestadoEnvio() {
        return new ConsultarNfseServicoPrestadoEnvio();
    }

    public SignaturePropertyType createSignaturePropertyType() {
        return new SignaturePropertyType();
    }

    public GerarNfseResposta.ListaNfse createGerarNfseRespostaListaNfse() {
        return new GerarNfseResposta.ListaNfse();
    }

    public CancelarNfseResposta createCancelarNfseResposta() {
        return new CancelarNfseResposta();
    }

    public TcMensagemRetorno createTcMensagemRetorno() {
        return new TcMensagemRetorno();
    }

    public PGPDataType createPGPDataType() {
        return new PGPDataType();
    }

    public SignatureType createSignatureType() {
        SignatureType signatureType = new SignatureType();
        signatureType.setId(null);
        signatureType.setKeyInfo(createKeyInfoType());
        signatureType.setSignatureValue(createSignatureValueType());
        signatureType.setSignedInfo(createSignedInfoType());
        return new SignatureType();
    }

    public SubstituirNfseResposta.RetSubstituicao.NfseSubstituida createSubstituirNfseRespostaRetSubstituicaoNfseSubstituida() {
        return new SubstituirNfseResposta.RetSubstituicao.NfseSubstituida();
    }

    /**
     * The declaration is returned with no signature element. Its info block is built through
     * createTcInfDeclaracaoPrestacaoServico.
     */
    public TcDeclaracaoPrestacaoServico createTcDeclaracaoPrestacaoServico(LiNotafiscal liNotafiscal) throws DatatypeConfigurationException, ParseException {
        TcDeclaracaoPrestacaoServico declaracaoPrestacaoServico = new TcDeclaracaoPrestacaoServico();
        declaracaoPrestacaoServico.setInfDeclaracaoPrestacaoServico(createTcInfDeclaracaoPrestacaoServico(liNotafiscal));
        declaracaoPrestacaoServico.setSignature(null);
        return declaracaoPrestacaoServico;
    }

    public SignedInfoType createSignedInfoType() {
        return new SignedInfoType();
    }

    /**
     * Builds the prestador from the contributor record. Street and neighbourhood names become null
     * when their linked records are missing, as do municipality code and state when municipio is
     * null. The trade name is always null.
     */
    public TcDadosPrestador createTcDadosPrestador(GrContribuintes grContribuintes, Municipio municipio, String codigoPais, String inscricaoMunicipal) {
        TcDadosPrestador tcDadosPrestador = new TcDadosPrestador();
        tcDadosPrestador.setContato(createTcContato(grContribuintes.getEmailCnt(), grContribuintes.getFoneCnt()));
        tcDadosPrestador.setEndereco(
                createTcEndereco(
                grContribuintes.getGrLogra() != null ? grContribuintes.getGrLogra().getNomeLog() : null,
                grContribuintes.getNumeroCnt(),
                grContribuintes.getGrBairro() != null ? grContribuintes.getGrBairro().getNomeBai() : null,                
                municipio != null ? municipio.getCdMunicipio() : null,
                municipio != null ? municipio.getUf() : null,
                codigoPais,
                grContribuintes.getCepCnt(),
                grContribuintes.getCompleCnt()));
        // The contributor CNPJ is cleaned and then split into CPF or CNPJ by length in
        // createTcIdentificacaoPrestador.
        tcDadosPrestador.setIdentificacaoPrestador(createTcIdentificacaoPrestador(Formatacao.remove_caracteres_cpf_cnpj(grContribuintes.getCnpjCnt()), inscricaoMunicipal));
        tcDadosPrestador.setNomeFantasia(null);
        tcDadosPrestador.setRazaoSocial(grContribuintes.getNomeCnt());
        return tcDadosPrestador;
    }

    public TcIdentificacaoConsulente createTcIdentificacaoConsulente() {
        return new TcIdentificacaoConsulente();
    }

    public ConsultarNfseServicoPrestadoEnvio.PeriodoCompetencia createConsultarNfseServicoPrestadoEnvioPeriodoCompetencia() {
        return new ConsultarNfseServicoPrestadoEnvio.PeriodoCompetencia();
    }

    public GerarNfseResposta createGerarNfseResposta() {
        return new GerarNfseResposta();
    }

    public ConsultarNfseServicoTomadoResposta createConsultarNfseServicoTomadoResposta() {
        return new ConsultarNfseServicoTomadoResposta();
    }

    public SubstituirNfseResposta.RetSubstituicao.NfseSubstituidora createSubstituirNfseRespostaRetSubstituicaoNfseSubstituidora() {
        return new SubstituirNfseResposta.RetSubstituicao.NfseSubstituidora();
    }

    public Cabecalho createCabecalho() {
        return new Cabecalho();
    }

    public ConsultarLoteRpsResposta.ListaNfse createConsultarLoteRpsRespostaListaNfse() {
        return new ConsultarLoteRpsResposta.ListaNfse();
    }

    public X509IssuerSerialType createX509IssuerSerialType() {
        return new X509IssuerSerialType();
    }

    public X509DataType createX509DataType() {
        return new X509DataType();
    }

    /**
     * Null arguments are skipped. Both null gives an empty TcCpfCnpj, and both non-null sets both
     * fields.
     */
    public TcCpfCnpj createTcCpfCnpj(String cpf, String cnpj) {
        TcCpfCnpj cpfCnpj = new TcCpfCnpj();
        if (cnpj != null) {
            cpfCnpj.setCnpj(cnpj);
        }
        if (cpf != null) {
            cpfCnpj.setCpf(cpf);
        }
        return cpfCnpj;
    }

    public ListaMensagemRetorno createListaMensagemRetorno() {
        return new ListaMensagemRetorno();
    }

    public TcRetCancelamento createTcRetCancelamento() {
        return new TcRetCancelamento();
    }

    /**
     * Nests confirmation, then request, then request info, then NFS-e identification, each passing
     * the same arguments down. Version is set to the literal "2.0".
     */
    public TcCancelamentoNfse createTcCancelamentoNfse(XMLGregorianCalendar dataHora, Byte codigoCancelamento, String id, int codigoMunicipio, TcCpfCnpj tcCpfCnpj, String inscricaoMunicipal, BigInteger numeroNota) {
        TcCancelamentoNfse tcCancelamentoNfse = new TcCancelamentoNfse();
        tcCancelamentoNfse.setConfirmacao(
                createTcConfirmacaoCancelamento(dataHora, codigoCancelamento, id, codigoMunicipio, tcCpfCnpj, inscricaoMunicipal, numeroNota));
        tcCancelamentoNfse.setSignature(createSignatureType());
        tcCancelamentoNfse.setVersao("2.0");
        return tcCancelamentoNfse;
    }

    /**
     * The email is copied as given. The phone loses parentheses, hyphens and spaces, so "(12)
     * 3456-7890" becomes "1234567890". An empty or null phone leaves the field unset.
     */
    public TcContato createTcContato(String email, String telefone) {
        TcContato contato = new TcContato();
        contato.setEmail(email);
        if (!Utils.isNullOrEmpty(telefone)) {
            contato.setTelefone(telefone.replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", ""));
        }
        return contato;
    }

    public RetrievalMethodType createRetrievalMethodType() {
        return new RetrievalMethodType();
    }

    /**
     * Mixes the running totals (rate, discounts, deductions, services, ISS) with retentions read
     * directly from the note. Money values are rounded to two places. Called before
     * createTcInfNfse on the same instance, the total-based fields are zero.
     */
    public TcValoresDeclaracaoServico createTcValoresDeclaracaoServico(LiNotafiscal liNotafiscal) throws ParseException {
        TcValoresDeclaracaoServico valoresDeclaracaoServico = new TcValoresDeclaracaoServico();
        valoresDeclaracaoServico.setAliquota(BigDecimal.valueOf(aliquota));
        valoresDeclaracaoServico.setDescontoCondicionado(Formatacao.round(BigDecimal.valueOf(valorSomaDescontoCondicional), 2, true));
        valoresDeclaracaoServico.setDescontoIncondicionado(Formatacao.round(BigDecimal.valueOf(valorSomaDescontoIncondicional), 2, true));
        valoresDeclaracaoServico.setOutrasRetencoes(Formatacao.round(BigDecimal.valueOf(liNotafiscal.getOutrasretencoesNfs()), 2, true));
        valoresDeclaracaoServico.setValorCofins(Formatacao.round(BigDecimal.valueOf(liNotafiscal.getValorcofinsNfs()), 2, true));
        valoresDeclaracaoServico.setValorCsll(Formatacao.round(BigDecimal.valueOf(liNotafiscal.getValorcsllNfs()), 2, true));
        valoresDeclaracaoServico.setValorDeducoes(Formatacao.round(BigDecimal.valueOf(valorSomaDeducoes), 2, true));
        valoresDeclaracaoServico.setValorInss(Formatacao.round(BigDecimal.valueOf(liNotafiscal.getValorinssNfs()), 2, true));
        valoresDeclaracaoServico.setValorIr(Formatacao.round(BigDecimal.valueOf(liNotafiscal.getValorirrfNfs()), 2, true));
        valoresDeclaracaoServico.setValorIss(Formatacao.round(BigDecimal.valueOf(valorISS), 2, true));
        valoresDeclaracaoServico.setValorPis(Formatacao.round(BigDecimal.valueOf(liNotafiscal.getValorpisNfs()), 2, true));
        valoresDeclaracaoServico.setValorServicos(Formatacao.round(BigDecimal.valueOf(valorSomaServicos), 2, true));
        return valoresDeclaracaoServico;
    }

    public ConsultarNfseServicoTomadoEnvio createConsultarNfseServicoTomadoEnvio() {
        return new ConsultarNfseServicoTomadoEnvio();
    }

    /**
     * The same id is used for the confirmation and, through createTcPedidoCancelamento, for the
     * request info inside it.
     */
    public TcConfirmacaoCancelamento createTcConfirmacaoCancelamento(XMLGregorianCalendar dataHora, Byte codigoCancelamento, String id, int codigoMunicipio, TcCpfCnpj tcCpfCnpj, String inscricaoMunicipal, BigInteger numeroNota) {
        TcConfirmacaoCancelamento tcConfirmacaoCancelamento = new TcConfirmacaoCancelamento();
        tcConfirmacaoCancelamento.setDataHora(dataHora);
        tcConfirmacaoCancelamento.setId(id);
        tcConfirmacaoCancelamento.setPedido(
                createTcPedidoCancelamento(codigoCancelamento, id, codigoMunicipio, tcCpfCnpj, inscricaoMunicipal, numeroNota));
        return tcConfirmacaoCancelamento;
    }

    public ConsultarNfseFaixaEnvio createConsultarNfseFaixaEnvio() {
        return new ConsultarNfseFaixaEnvio();
    }

    public ConsultarNfseServicoTomadoEnvio.PeriodoCompetencia createConsultarNfseServicoTomadoEnvioPeriodoCompetencia() {
        return new ConsultarNfseServicoTomadoEnvio.PeriodoCompetencia();
    }

    @XmlElementDecl(namespace = "http://www.jalnemex.org.br/nfse.xsd", name = "CompNfse")
    public JAXBElement<TcCompNfse> createCompNfse(TcCompNfse value) {
        // This wraps a TcCompNfse so it can be marshalled as the CompNfse element in the JALNEMEX
        // namespace.
        return new JAXBElement<TcCompNfse>(_CompNfse_QNAME, TcCompNfse.class, null, value);
    }
}
