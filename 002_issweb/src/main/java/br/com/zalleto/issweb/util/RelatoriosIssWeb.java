/*
 * Builds the parameters and data sources for JasperReports PDF templates, then hands them to
 * RelatorioUtils, which writes the PDF to the HTTP response or to a File. Almost every public
 * method wraps the logo bytes in a fresh ByteArrayInputStream and fills a map with header keys
 * (prefeitura data, logged user, REPORT_LOCALE, often SUBREPORT_DIR). It then adds taxpayer keys
 * through one of the populaPrestador overloads and picks a .jasper name. The NFS-e and AIDF
 * methods first resolve an authenticity URL, from the caller's url or else from the request. They
 * build a QR code image from it and store it on each entity before rendering. The class holds no
 * state, so each call builds its own map, and the templates read each map entry by its key.
 */
package br.com.zalleto.issweb.util;

import br.com.zalleto.issweb.persistence.GrCadEmpresa;
import br.com.zalleto.issweb.persistence.GrContribuintes;
import br.com.zalleto.issweb.persistence.LiAidf;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiDeclaracaosimplificada;
import br.com.zalleto.issweb.persistence.LiInformativofiscal;
import br.com.zalleto.issweb.persistence.LiListadocumentos;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiMovimentoifin;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiUsuario;
import br.com.zalleto.issweb.util.enums.CasasDecimaisEnum;
import br.com.zalleto.issweb.util.enums.LayoutNfsEnum;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.PadraoGuiaEnum;
import br.com.zalleto.issweb.vo.CabecalhoVO;
import br.com.zalleto.issweb.vo.CartaCorrecaoVO;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.CreditoVO;
import br.com.zalleto.issweb.vo.LivroVO;
import br.com.zalleto.issweb.vo.MovimentoEconomicoVO;
import br.com.zalleto.issweb.vo.NfseCanceladaSubstituidaVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.issweb.vo.RelatorioPgDasVO;
import br.com.zalleto.issweb.vo.ResumoDeclaracaoVO;
import br.com.zalleto.issweb.vo.RpsVO;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamento;
import br.com.zalleto.issweb.vo.financeiro.FichaCompensacao;
import br.com.zalleto.issweb.vo.financeiro.GuiaArrecadacao;
import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.QRCodeGenerator;
import br.com.zalleto.util.Utils;

import com.google.zxing.WriterException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRException;

/**
 * Has no fields and no instance members; every method is static and builds its parameter map from
 * scratch, so concurrent requests share nothing here except the servlet context used for real
 * paths.
 */
public class RelatoriosIssWeb {

    /**
     * Renders a single NFS-e. It copies the decimal masks from cadastro onto the note, builds the
     * common parameters, derives the authenticity URL and QR code, chooses the download name, and
     * finally delegates to the private overload with the layout-specific template.
     */
    public static void gerarPDFNFSe(LiNotafiscal liNotafiscal, GrCadEmpresa empresa, Integer layout, LiConfiguracadastro cadastro, HttpServletResponse response, HttpServletRequest request, ContribuinteVO contribuinteVO, String url) {
        // The masks are only set when a cadastro is given; with a null cadastro the note keeps
        // whatever decimal masks it already carried.
        if (cadastro != null) {
            liNotafiscal.setCasasDecimaisQtde(CasasDecimaisEnum.get(cadastro.getCasasquantidadeCca()).getMascara());
            liNotafiscal.setCasasDecimaisVlUnit(CasasDecimaisEnum.get(cadastro.getCasasunitarioCca()).getMascara());
        }
        // getParametros must run before the QR code step, because URL_AUTENTICIDADE is only
        // written into the map by gerarUrlAutenticidade inside it; the string read next depends on
        // that entry.
        Map<String, Object> params = getParametros(contribuinteVO, liNotafiscal, empresa, cadastro, request, url);
        try {
            // Obtencao da URL de autenticacao da nota
            String qrCodeUrl = (String) params.get("URL_AUTENTICIDADE");
            // The note entity itself is changed here: a null security code becomes an empty string
            // so the concat calls below do not throw, leaving the QR link with an empty hash
            // value.
            if(liNotafiscal.getCodsegurancaNfs() == null) {
                liNotafiscal.setCodsegurancaNfs("");
            }
            
            if (qrCodeUrl.contains("issweb")) {
                qrCodeUrl = qrCodeUrl.substring(0, qrCodeUrl.lastIndexOf("issweb"))
                    .concat("issweb/consultarautenticidade.jsf?hash=")
                    .concat(liNotafiscal.getCodsegurancaNfs());
            } else {
                qrCodeUrl = qrCodeUrl.concat("/issweb/consultarautenticidade.jsf?hash=")
                    .concat(liNotafiscal.getCodsegurancaNfs());
            }
            
            // The PNG data returned for a 150 pixel square is kept on the note so the template can
            // draw it; nothing is written to disk here.
            liNotafiscal.setQrCode(QRCodeGenerator.createQRImage(qrCodeUrl, 150));
        } catch (WriterException | IOException e) {
            // Encoding or image failures are only printed; the PDF is still generated, just
            // without a QR image on the note. A null URL would not be caught here, so callers need
            // a url or a request.
            e.printStackTrace();
        }

        // The template iterates its data source, so the single note is wrapped in an immutable
        // one-element list and produces exactly one page set.
        List<LiNotafiscal> listaNF = Collections.singletonList(liNotafiscal);
        String nomeArquivoPdf;
        // When the verification code equals the literal tested here, the file is named
        // Nota_sem_validade_ plus the formatted emission date; every other note gets its number in
        // the name instead.
        if ("*********".equals(liNotafiscal.getCodigoverificacaoNfs())) {
            nomeArquivoPdf = "Nota_sem_validade_"
                    .concat(Formatacao.getDataFormatada(liNotafiscal.getDataemissaoNfs()))
                    .concat(".pdf");
        } else {
            // For note number 42 the name is NFS-e_42_ followed by the formatted emission date and
            // .pdf; getNrnotaNfs must be non-null because toString is called on it.
            nomeArquivoPdf = "NFS-e_"
                    .concat(liNotafiscal.getNrnotaNfs().toString())
                    .concat("_")
                    .concat(Formatacao.getDataFormatada(liNotafiscal.getDataemissaoNfs()))
                    .concat(".pdf");
        }
        // The template name joins a fixed prefix with the layout's report name, so a layout whose
        // getRelatorio returns "abc" renders rpt_nfse_abc.jasper.
        gerarPDFNFSe(params, listaNF, response, "rpt_nfse_".concat(LayoutNfsEnum.get(layout).getRelatorio()).concat(".jasper"), nomeArquivoPdf);
    }

    /**
     * Renders many notes in one PDF using the layout's talão variant. No single note is passed to
     * getParametros, so no QR code is set here and the prestador data always comes from the
     * ContribuinteVO.
     */
    public static void gerarPDFNFSeTalao(ContribuinteVO contribuinteVO, LiConfiguracadastro cadastro, List<LiNotafiscal> listaNF, GrCadEmpresa empresa, HttpServletResponse response, Integer layout, HttpServletRequest request, String url) throws FileNotFoundException {
        // Passing null for the note makes getParametros take the populaPrestador(ContribuinteVO)
        // path regardless of whether the taxpayer is mobiliário.
        Map<String, Object> params = getParametros(contribuinteVO, null, empresa, cadastro, request, url);
        // Same prefix and layout name as the single-note version, with _talao before the
        // extension, for example rpt_nfse_abc_talao.jasper, and a fixed download name for the
        // whole batch.
        gerarPDFNFSe(params, listaNF, response, "rpt_nfse_".concat(LayoutNfsEnum.get(layout).getRelatorio()).concat("_talao.jasper"), "Relacao das NFS-e.pdf");
    }

    /**
     * Thin delegate shared by both NFS-e entry points so the template and file name are the only
     * things that differ between them.
     */
    private static void gerarPDFNFSe(Map<String, Object> params, List<LiNotafiscal> liNotafiscalList, HttpServletResponse response, String nomeJasper, String nomePdf) {
        RelatorioUtils.gerarRelatorioPDF(nomeJasper, params, liNotafiscalList, response, nomePdf);
    }

    /**
     * Collects the parameters shared by the NFS-e templates: a CabecalhoVO with both logos, the
     * address line and the image directory, the subreport directory, the locale, the authenticity
     * URL, and the prestador keys. empresa and contribuinteVO must be non-null, since both are
     * dereferenced unconditionally.
     */
    private static Map<String, Object> getParametros(ContribuinteVO contribuinteVO, LiNotafiscal liNotafiscal, GrCadEmpresa empresa, LiConfiguracadastro cadastro, HttpServletRequest request, String url) {
        InputStream logoPref = null;
        InputStream logoPres = null;
        // Each stream is created fresh per call because a stream can only be read once; a missing
        // logo leaves the parameter null and the header shows no image.
        if (empresa.getLogoEmp() != null) {
            logoPref = new ByteArrayInputStream(empresa.getLogoEmp());
        }
        // The prestador logo comes from the cadastro configuration, so it is absent both when
        // there is no cadastro and when the cadastro has no logo bytes.
        if (cadastro != null && cadastro.getLogoCca() != null) {
            logoPres = new ByteArrayInputStream(cadastro.getLogoCca());
        }
        // The address line is concatenated with string +, so null parts appear as the text null. A
        // street "Rua A", number 10, bairro "Centro" gives "Rua A, 10 Bairro:Centro - CEP:" then
        // the formatted CEP, city/UF and phone. The last argument is the real path of
        // resources/imagens with a trailing separator.
        CabecalhoVO cabecalhoVO = new CabecalhoVO(logoPref, logoPres, empresa.getNomeEmp(), empresa.getDeptEmp(), empresa.getLograEmp() + ", " + empresa.getNumeroEmp() + " Bairro:" + empresa.getBairroEmp() + " - CEP:" + empresa.getCepEmpFormatado() + " - "
            + empresa.getCidadeEmp() + "/" + empresa.getUfEmp() + "  Telefone: " + empresa.getFoneEmp(), JsfUtil.getServletContext().getRealPath("resources".concat(File.separator).concat("imagens")).concat(File.separator));

        // HashMap permits null values, so missing logos or fields are stored as null entries
        // rather than causing an error.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("CABECALHO", cabecalhoVO);
        // The trailing separator lets templates append a subreport file name directly to this
        // directory path.
        params.put("SUBREPORT_DIR", JsfUtil.getServletContext().getRealPath(Constantes.CAMINHO_RELATORIOS) + File.separator);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());
        // Writes URL_AUTENTICIDADE into the same map; callers that later read that key rely on
        // this call having found either a url or a request.
        gerarUrlAutenticidade(params, url, request);

        // Only a mobiliário taxpayer printing a specific note uses the note's own contribuinte
        // record for identity, phone and email; all other cases, including the talão path with a
        // null note, read everything from the VO.
        if (liNotafiscal != null && contribuinteVO.isMobiliario()) {
            populaPrestador(liNotafiscal.getGrContribuintes(), contribuinteVO, params);
        } else {
            populaPrestador(contribuinteVO, params);
        }

        return params;
    }

    /**
     * Writes the taxpayer keys read by most templates in this class from a ContribuinteVO. Address
     * keys are only written when an endereco exists and phone/email only when a contato exists;
     * otherwise those keys are simply absent from the map.
     */
    private static void populaPrestador(ContribuinteVO contribuinteVO, Map<String, Object> params) {
        params.put("CNPJ_CPF", contribuinteVO.getCpfCnpjFormatado());
        params.put("RG_INSC", contribuinteVO.getRgInsEst());
        params.put("CADASTRO", contribuinteVO.getCadastro());
        params.put("NOME_RAZAO", contribuinteVO.getNome());
        params.put("NOME_FANTASIA", contribuinteVO.getNomeFantasia());
        if (contribuinteVO.getEndereco() != null) {
            // The number falls back to S/N when it is null or empty, so "Rua A" with no number
            // becomes "Rua A, S/N". getEndereco().getEndereco() itself must be non-null for concat
            // to work.
            params.put(
                "LOGRADOURO",
                contribuinteVO.getEndereco().getEndereco().concat(", ")
                    .concat(!Utils.isNullOrEmpty(contribuinteVO.getEndereco().getNumero()) ? contribuinteVO.getEndereco().getNumero() : "S/N")
            );
            params.put("COMPLEMENTO", contribuinteVO.getEndereco().getComplemento());
            params.put("BAIRRO", contribuinteVO.getEndereco().getBairro());
            params.put("CEP", contribuinteVO.getEndereco().getCepFormatado());
            // A mobiliário taxpayer always shows the configured city and UF from Constantes;
            // others show the address's own municipality and UF, both joined by " - ".
            params.put(
                "CIDADE_UF",
                contribuinteVO.isMobiliario() ? Constantes.NOME_CIDADE + " - " + Constantes.UF_CIDADE : contribuinteVO.getEndereco().getMunicipio() + " - " + contribuinteVO.getEndereco().getUf()
            );
        }
        if (contribuinteVO.getContato() != null) {
            params.put("TELEFONE", contribuinteVO.getContato().getTelefone());
            params.put("EMAIL", contribuinteVO.getContato().getEmail());
        }
        params.put("INSCRICAO_MUNICIPAL", contribuinteVO.getInscricaoMunicipal());
        // An absent special tax regime becomes an empty string rather than null, so the template
        // never prints a null here.
        params.put("REGIME_ESPECIAL", contribuinteVO.getRegimeEspecialTributacao() != null ? contribuinteVO.getRegimeEspecialTributacao().getDescricao() : "");
    }

    /**
     * Variant for a mobiliário note: CNPJ/CPF, RG, code, name, phone and email come from the
     * note's GrContribuintes, while fantasy name, address, inscrição municipal and regime still
     * come from the VO.
     */
    private static void populaPrestador(GrContribuintes contribuinteNota, ContribuinteVO contribuinteVO, Map<String, Object> params) {
        params.put("CNPJ_CPF", contribuinteNota.getCpfCnpjFormatado());
        params.put("RG_INSC", contribuinteNota.getRgCnt());
        // The CADASTRO value is the contribuinte code from the entity's primary key object, which
        // must be present.
        params.put("CADASTRO", contribuinteNota.getGrContribuintesPK().getCodCnt());
        params.put("NOME_RAZAO", contribuinteNota.getNomeCnt());
        params.put("NOME_FANTASIA", contribuinteVO.getNomeFantasia());
        if (contribuinteVO.getEndereco() != null) {
            params.put(
                "LOGRADOURO",
                contribuinteVO.getEndereco().getEndereco().concat(", ")
                    .concat(!Utils.isNullOrEmpty(contribuinteVO.getEndereco().getNumero()) ? contribuinteVO.getEndereco().getNumero() : "S/N")
            );
            params.put("COMPLEMENTO", contribuinteVO.getEndereco().getComplemento());
            params.put("BAIRRO", contribuinteVO.getEndereco().getBairro());
            params.put("CEP", contribuinteVO.getEndereco().getCepFormatado());
            // Unlike the VO overload, the city and UF are joined by a hyphen with no spaces, for
            // example CIDADE-UF.
            params.put("CIDADE_UF", Constantes.NOME_CIDADE.concat("-").concat(Constantes.UF_CIDADE));
        }
        // Phone and email are put unconditionally from the entity, so they may be null values in
        // the map instead of absent keys.
        params.put("TELEFONE", contribuinteNota.getFoneCnt());
        params.put("EMAIL", contribuinteNota.getEmailCnt());
        params.put("INSCRICAO_MUNICIPAL", contribuinteVO.getInscricaoMunicipal());
        params.put("REGIME_ESPECIAL", contribuinteVO.getRegimeEspecialTributacao() != null ? contribuinteVO.getRegimeEspecialTributacao().getDescricao() : "");
    }

    /**
     * Renders one tax collection guide. The tipoGuia string selects both the type the guide object
     * is cast to and which of two templates is used. The prefeitura data arrive as separate
     * arguments instead of a CabecalhoVO.
     */
    public static void gerarPDFStreamGuiaIss(String tipoGuia, Object guia, byte[] logoPrefeitura, String nomePrefeitura, String deptoPrefeitura, String cnpjPrefeitura, String enderecoPrefeitura, String usuarioLogado, HttpServletResponse response) throws FileNotFoundException,
        ParseException {
        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }
        // A tipoGuia equal to the GUIA_ARRECADACAO value casts the object to GuiaArrecadacao; any
        // other value casts it to FichaCompensacao, and an object of the other type fails the cast
        // with ClassCastException.
        List<Object> guias = Collections.singletonList(PadraoGuiaEnum.GUIA_ARRECADACAO.getValor().equals(tipoGuia) ? (GuiaArrecadacao) guia : (FichaCompensacao) guia);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("LOGO_PREFEITURA", logoPref);
        params.put("NOME_PREFEITURA", nomePrefeitura);
        params.put("DEPTO_PREFEITURA", deptoPrefeitura);
        // Here the prefeitura CNPJ is formatted before being stored; most other methods in this
        // class store the cnpjPrefeitura argument exactly as received.
        params.put("CNPJ_PREFEITURA", Formatacao.formatarCPFCNPJ(cnpjPrefeitura));
        params.put("ENDERECO_PREFEITURA", enderecoPrefeitura);
        params.put("SUBREPORT_DIR", JsfUtil.getServletContext().getRealPath(Constantes.CAMINHO_RELATORIOS) + File.separator);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());
        params.put("NOME_USUARIO_LOGADO", usuarioLogado);

        // The template is the ficha de compensação one only when tipoGuia equals that enum value;
        // the null file name leaves the download name to RelatorioUtils.
        RelatorioUtils.gerarRelatorioPDF(
            PadraoGuiaEnum.FICHA_COMPENSACAO.getValor().equals(tipoGuia) ? "rpt_guia_iss_fichaCompensacao.jasper" : "rpt_guia_iss_guiaArrecadacao.jasper",
            params,
            guias,
            response,
            null
        );
    }

    /**
     * Renders the AIDF list for one taxpayer, filling prefeitura and taxpayer keys inline and
     * giving each AIDF its own QR code pointing at the AIDF authenticity page.
     */
    public static void gerarPDFStreamAidf(ContribuinteVO contribuinteVO, List<LiAidf> liAidfList, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura, String usuarioLogado, HttpServletResponse response,
        HttpServletRequest request, String url) throws FileNotFoundException {
        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("LOGO_PREFEITURA", logoPref);
        params.put("DEPTO_PREFEITURA", depto);
        params.put("NOME_PREFEITURA", nomePrefeitura);
        params.put("CNPJ_PREFEITURA", cnpjPrefeitura);
        params.put("ENDERECO_PREFEITURA", enderecoPrefeitura);
        params.put("NOME_USUARIO_LOGADO", usuarioLogado);
        params.put("SUBREPORT_DIR", JsfUtil.getServletContext().getRealPath(Constantes.CAMINHO_RELATORIOS) + File.separator);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());

        // The taxpayer keys are written inline rather than through populaPrestador, so endereco,
        // its número and contato must all be non-null here; there is no S/N fallback and CEP is
        // stored unformatted.
        params.put("CNPJ_CPF", contribuinteVO.getCpfCnpjFormatado());
        params.put("RG_INSC", contribuinteVO.getRgInsEst());
        params.put("CADASTRO", contribuinteVO.getCadastro());
        params.put("NOME_RAZAO", contribuinteVO.getNome());
        params.put("LOGRADOURO", contribuinteVO.getEndereco().getEndereco().concat(", ").concat(contribuinteVO.getEndereco().getNumero()));
        params.put("COMPLEMENTO", contribuinteVO.getEndereco().getComplemento());
        params.put("BAIRRO", contribuinteVO.getEndereco().getBairro());
        params.put("CEP", contribuinteVO.getEndereco().getCep());
        params.put("CIDADE_UF", Constantes.NOME_CIDADE.concat("-").concat(Constantes.UF_CIDADE));
        params.put("TELEFONE", contribuinteVO.getContato().getTelefone());
        params.put("EMAIL", contribuinteVO.getContato().getEmail());
        params.put("INSCRICAO_MUNICIPAL", contribuinteVO.getInscricaoMunicipal());

        // The URL has to be in the map before the loop, since every iteration reads
        // URL_AUTENTICIDADE to build that AIDF's link.
        gerarUrlAutenticidade(params, url, request);

        // Each AIDF in the list is mutated with its own QR image; a failure on one entry is
        // printed and the loop continues with the next.
        for (LiAidf liAidf : liAidfList) {
            try {
                // Obtencao da URL de autenticacao da AIDF
                String qrCodeUrl = (String) params.get("URL_AUTENTICIDADE");
                if (qrCodeUrl.contains("issweb")) {
                    qrCodeUrl = qrCodeUrl.substring(0, qrCodeUrl.lastIndexOf("issweb"))
                        .concat("issweb/consultarautenticidadeaidf?hash=")
                        .concat(liAidf.getLiAidfPK().getCodAid());
                } else {
                    qrCodeUrl = qrCodeUrl.concat("/issweb/consultarautenticidadeaidf?hash=")
                        .concat(liAidf.getLiAidfPK().getCodAid());
                }
                // The QR image is stored on the entity that is also the report row, so the
                // template reads it per AIDF.
                liAidf.setQrCode(QRCodeGenerator.createQRImage(qrCodeUrl, 150));
            } catch (WriterException | IOException e) {
                e.printStackTrace();
            }
        }

        // The list passed in is the data source, so an empty list yields a report with no AIDF
        // rows.
        RelatorioUtils.gerarRelatorioPDF("aidf.jasper", params, liAidfList, response, null);
    }

    /**
     * Sets URL_AUTENTICIDADE, preferring an explicit non-empty url over the request. When both are
     * missing no key is written, and callers that then call contains on the value will fail.
     */
    private static void gerarUrlAutenticidade(Map<String, Object> params, String url, HttpServletRequest request) {
        // Recupero a URL passada como parametro
        if (!Utils.isNullOrEmpty(url)) {
            params.put("URL_AUTENTICIDADE", url);
        } else if (request != null) {
            // Recupero os dados da requisicao
            StringBuilder link = new StringBuilder(request.getScheme());
            link.append("://").append(request.getServerName());
            link.append(":").append(request.getServerPort()).append(request.getContextPath());
            // trim only removes surrounding whitespace; the built text never ends with a slash
            // unless the context path does.
            params.put("URL_AUTENTICIDADE", link.toString().trim());
        }
    }

    /**
     * Renders the full declaration of services provided for one economic movement, listing the
     * given NotaFiscalVO rows under the movement period and status.
     */
    public static void gerarPDFStreamDeclaracaoCompleta(ContribuinteVO contribuinteVO, LiMovimentoeco liMovimentoeco, List<NotaFiscalVO> liNotafiscalList, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura,
        String usuarioLogado, HttpServletResponse response) throws FileNotFoundException {
        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("LOGO_PREFEITURA", logoPref);
        params.put("DEPTO_PREFEITURA", depto);
        params.put("NOME_PREFEITURA", nomePrefeitura);
        params.put("CNPJ_PREFEITURA", cnpjPrefeitura);
        params.put("ENDERECO_PREFEITURA", enderecoPrefeitura);
        params.put("NOME_USUARIO_LOGADO", usuarioLogado);

        // Type of bookkeeping, year, month and closed flag are copied straight from the movement,
        // which must be non-null.
        params.put("TIPO_ESCRITURA", liMovimentoeco.getTipoescrituraMec());
        params.put("ANO", liMovimentoeco.getAnoMec());
        params.put("MES", liMovimentoeco.getMes());
        params.put("SITUACAO", liMovimentoeco.getFechadoMec());
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());
        // The prestador keys come from the VO overload, so absent address or contact data only
        // leave those keys unset.
        populaPrestador(contribuinteVO, params);

        // No SUBREPORT_DIR is supplied here, unlike the NFS-e and livro methods.
        RelatorioUtils.gerarRelatorioPDF("rpt_notas_declaracao_completa_prestador.jasper", params, liNotafiscalList, response, null);
    }

    /**
     * Same parameter set as the full declaration, but the rows are simplified declaration entities
     * and a different template is used.
     */
    public static void gerarPDFStreamDeclaracaoSimplificada(ContribuinteVO contribuinteVO, LiMovimentoeco liMovimentoeco, List<LiDeclaracaosimplificada> liDeclaracaosimplificada, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura,
        String enderecoPrefeitura, String usuarioLogado, HttpServletResponse response) throws FileNotFoundException {
        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("LOGO_PREFEITURA", logoPref);
        params.put("DEPTO_PREFEITURA", depto);
        params.put("NOME_PREFEITURA", nomePrefeitura);
        params.put("CNPJ_PREFEITURA", cnpjPrefeitura);
        params.put("ENDERECO_PREFEITURA", enderecoPrefeitura);
        params.put("NOME_USUARIO_LOGADO", usuarioLogado);

        params.put("TIPO_ESCRITURA", liMovimentoeco.getTipoescrituraMec());
        params.put("ANO", liMovimentoeco.getAnoMec());
        params.put("MES", liMovimentoeco.getMes());
        params.put("SITUACAO", liMovimentoeco.getFechadoMec());
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());
        populaPrestador(contribuinteVO, params);

        RelatorioUtils.gerarRelatorioPDF("rpt_declaracoes_simplificada_prestador.jasper", params, liDeclaracaosimplificada, response, null);
    }

    /**
     * Full declaration for the tomador side. The prefeitura header is packed into a CabecalhoVO
     * through setters instead of separate keys, while the movement and taxpayer keys match the
     * prestador version.
     */
    public static void gerarPDFStreamDeclaracaoCompletaTomador(ContribuinteVO contribuinteVO, LiMovimentoeco liMovimentoeco, List<NotaFiscalVO> liNotafiscalList, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura,
        String usuarioLogado, HttpServletResponse response) throws FileNotFoundException {
        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }

        // The no-argument constructor leaves the prestador logo and other unset header fields at
        // whatever defaults CabecalhoVO has.
        CabecalhoVO cabecalhoVO = new CabecalhoVO();
        cabecalhoVO.setLogoPref(logoPref);
        cabecalhoVO.setDepto(depto);
        cabecalhoVO.setNomePrefeitura(nomePrefeitura);
        cabecalhoVO.setCnpjPrefeitura(cnpjPrefeitura);
        cabecalhoVO.setEnderecoPrefeitura(enderecoPrefeitura);
        cabecalhoVO.setUsuarioLogado(usuarioLogado);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("CABECALHO", cabecalhoVO);
        params.put("TIPO_ESCRITURA", liMovimentoeco.getTipoescrituraMec());
        params.put("ANO", liMovimentoeco.getAnoMec());
        params.put("MES", liMovimentoeco.getMes());
        params.put("SITUACAO", liMovimentoeco.getFechadoMec());
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());
        populaPrestador(contribuinteVO, params);

        RelatorioUtils.gerarRelatorioPDF("rpt_notas_declaracao_completa_tomador.jasper", params, liNotafiscalList, response, null);
    }

    /**
     * Renders a fiscal book for one LivroVO and reference year, passing the whole ContribuinteVO
     * under CONTRIBUINTE instead of splitting it into keys.
     */
    public static void gerarPDFStreamLivroFiscal(LivroVO livro, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura, String usuarioLogado, byte[] logoPrestador,
        Integer anoReferencia, ContribuinteVO contribuinteVO, String tipoNota, HttpServletResponse response) throws FileNotFoundException, JRException, IOException {

        InputStream logoPref = null;
        InputStream logoPres = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }
        if (logoPrestador != null) {
            logoPres = new ByteArrayInputStream(logoPrestador);
        }

        // anoReferencia is converted with toString both here and in the file name, so it must be
        // non-null.
        CabecalhoVO cabecalhoVO = new CabecalhoVO(logoPref, logoPres, nomePrefeitura, depto, cnpjPrefeitura, enderecoPrefeitura, usuarioLogado, anoReferencia.toString());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("CABECALHO", cabecalhoVO);
        params.put("CONTRIBUINTE", contribuinteVO);
        params.put("SUBREPORT_DIR", JsfUtil.getServletContext().getRealPath(Constantes.CAMINHO_RELATORIOS) + File.separator);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());

        // The book is wrapped as a one-row data source. Book number 5 with reference year value 7
        // would produce LIVRO_FISCAL_5_7.pdf; getNroLivro must be non-null for concat.
        RelatorioUtils.gerarRelatorioPDF("rpt_livro_fiscal.jasper", params, Arrays.asList(livro), response, "LIVRO_FISCAL_".concat(livro.getNroLivro()).concat("_").concat(anoReferencia.toString()).concat(".pdf"));
    }

    /**
     * Renders the DESIF fiscal book from movement rows, with accountant data, opening and closing
     * terms and the book number all passed as plain parameters.
     */
    public static void gerarPDFStreamLivroFiscalDesif(List<LiMovimentoifin> liMovimentoifinList, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura, String usuarioLogado, byte[] logoPrestador, int anoReferencia,
        ContribuinteVO contribuinteVO, String crcContador, String nomeContador, String termoAbertura, String termoEncerramento, Integer nroLivro, HttpServletResponse response) throws FileNotFoundException {

        InputStream logoPref = null;
        InputStream logoPres = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }
        if (logoPrestador != null) {
            logoPres = new ByteArrayInputStream(logoPrestador);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("LOGO_PREFEITURA", logoPref);
        params.put("LOGO_PRESTADOR", logoPres);
        params.put("DEPTO_PREFEITURA", depto);
        params.put("NOME_PREFEITURA", nomePrefeitura);
        params.put("CNPJ_PREFEITURA", cnpjPrefeitura);
        params.put("ENDERECO_PREFEITURA", enderecoPrefeitura);
        params.put("NOME_USUARIO_LOGADO", usuarioLogado);
        params.put("ANO_REFERENCIA", anoReferencia);

        params.put("CNPJ_CPF", contribuinteVO.getCpfCnpjFormatado());
        params.put("RG_INSC", contribuinteVO.getRgInsEst());
        params.put("CADASTRO", contribuinteVO.getCadastro());
        params.put("NOME_RAZAO", contribuinteVO.getNome());
        // Like the AIDF method, this inline block needs endereco, número and contato to be
        // non-null, because concat and the getters are called without checks.
        params.put("LOGRADOURO", contribuinteVO.getEndereco().getEndereco().concat(", ").concat(contribuinteVO.getEndereco().getNumero()));
        params.put("COMPLEMENTO", contribuinteVO.getEndereco().getComplemento());
        params.put("BAIRRO", contribuinteVO.getEndereco().getBairro());
        params.put("CEP", contribuinteVO.getEndereco().getCep());
        // Built from the address's own municipality and UF joined by a hyphen, so both must be
        // non-null for concat.
        params.put("CIDADE_UF", contribuinteVO.getEndereco().getMunicipio().concat("-").concat(contribuinteVO.getEndereco().getUf()));
        params.put("TELEFONE", contribuinteVO.getContato().getTelefone());
        params.put("EMAIL", contribuinteVO.getContato().getEmail());
        // COD_CNT comes from getCodigoContribuinte, a different getter than the CADASTRO value
        // above.
        params.put("COD_CNT", contribuinteVO.getCodigoContribuinte());

        params.put("CRC_CONTADOR", crcContador);
        params.put("NOME_CONTADOR", nomeContador);
        params.put("TERMO_ABERTURA", termoAbertura);
        params.put("TERMO_ENCERRAMENTO", termoEncerramento);
        params.put("NRO_LIVRO", nroLivro);
        params.put("INSCRICAO_MUNICIPAL", contribuinteVO.getInscricaoMunicipal());
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());

        // String.valueOf turns a null book number into the text null, so the name would read
        // LIVRO_FISCAL_DESIF_null_ followed by the year.
        RelatorioUtils.gerarRelatorioPDF("rpt_livro_fiscal_desif.jasper", params, liMovimentoifinList, response, "LIVRO_FISCAL_DESIF_".concat(String.valueOf(nroLivro)).concat("_").concat(String.valueOf(anoReferencia)).concat(".pdf"));
    }

    /**
     * Renders a search result list of NFS-e. The two Boolean flags are unboxed, so both must be
     * non-null; one picks the title and contributor label, the other the compact or full template.
     */
    public static void gerarPDFStreamRelacaoNFSePesquisa(ContribuinteVO contribuinteVO, List<NotaFiscalVO> notafiscalVOList, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura, String usuarioLogado,
        HttpServletResponse response, Boolean aceiteTomador, Boolean impressaoResumida) throws FileNotFoundException {
        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("LOGO_PREFEITURA", logoPref);
        params.put("DEPTO_PREFEITURA", depto);
        params.put("NOME_PREFEITURA", nomePrefeitura);
        params.put("CNPJ_PREFEITURA", cnpjPrefeitura);
        params.put("ENDERECO_PREFEITURA", enderecoPrefeitura);
        params.put("NOME_USUARIO_LOGADO", usuarioLogado);
        // With aceiteTomador true the column label is Prestador and the title names notes issued
        // to the tomador; with false the label is Tomador and the title is the generic one.
        params.put("TIPO_CONTRIBUINTE", aceiteTomador ? "Prestador" : "Tomador");
        params.put("TITULO", aceiteTomador ? "RELAÇÃO DE NOTAS FISCAIS DE SERVIÇOS ELETRÔNICAS EMITIDAS PARA O TOMADOR ABAIXO" : "RELAÇÃO DE NOTAS FISCAIS DE SERVIÇOS ELETRÔNICAS");
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());
        populaPrestador(contribuinteVO, params);

        // impressaoResumida true selects rpt_notas_pesquisa_resumido.jasper, otherwise
        // rpt_notas_pesquisa.jasper is used.
        RelatorioUtils.gerarRelatorioPDF(impressaoResumida ? "rpt_notas_pesquisa_resumido.jasper" : "rpt_notas_pesquisa.jasper", params, notafiscalVOList, response, null);
    }

    /**
     * Renders economic movement rows for a period, with a header object built from the
     * six-argument CabecalhoVO constructor and the period text built from the two dates.
     */
    public static void gerarPDFStreamMovimentoEconomico(List<MovimentoEconomicoVO> movimentoEconomicoList, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura, String usuarioLogado, String tipoPeriodo,
        Date dataInicio, Date dataFinal, HttpServletResponse response) throws FileNotFoundException {
        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }

        CabecalhoVO cabecalhoVO = new CabecalhoVO(logoPref, nomePrefeitura, depto, cnpjPrefeitura, enderecoPrefeitura, usuarioLogado);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("CABECALHO", cabecalhoVO);
        params.put("TIPO_PERIODO", tipoPeriodo);
        // The period reads as the formatted start date, " à ", then the formatted end date, for
        // example the first date then à then the second.
        params.put("PERIODO", Formatacao.getDataFormatada(dataInicio).concat(" à ").concat(Formatacao.getDataFormatada(dataFinal)));
        params.put("SUBREPORT_DIR", JsfUtil.getServletContext().getRealPath(Constantes.CAMINHO_RELATORIOS) + File.separator);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());

        RelatorioUtils.gerarRelatorioPDF("rpt_movimento_economico.jasper", params, movimentoEconomicoList, response, null);
    }

    /**
     * Renders an ISS apuração list for one prestador with reference and due date. Name and
     * CPF/CNPJ are stored under prestador-specific keys and again through populaPrestador.
     */
    public static void gerarPDFStreamApuracao(List<NotaFiscalVO> apuracaoList, ContribuinteVO prestador, String referencia, Date vencimento, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura, String usuarioLogado,
        HttpServletResponse response) throws FileNotFoundException {
        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }

        CabecalhoVO cabecalhoVO = new CabecalhoVO();
        cabecalhoVO.setLogoPref(logoPref);
        cabecalhoVO.setDepto(depto);
        cabecalhoVO.setNomePrefeitura(nomePrefeitura);
        cabecalhoVO.setCnpjPrefeitura(cnpjPrefeitura);
        cabecalhoVO.setEnderecoPrefeitura(enderecoPrefeitura);
        cabecalhoVO.setUsuarioLogado(usuarioLogado);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("CABECALHO", cabecalhoVO);
        // These duplicate NOME_RAZAO and CNPJ_CPF under different names, so templates can read
        // either set.
        params.put("NOME_PRESTADOR", prestador.getNome());
        params.put("CPF_CNPJ_PRESTADOR", prestador.getCpfCnpjFormatado());
        params.put("REFERENCIA", referencia);
        // The due date is stored as a Date, leaving formatting to the template and REPORT_LOCALE.
        params.put("VENCIMENTO", vencimento);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());
        populaPrestador(prestador, params);

        RelatorioUtils.gerarRelatorioPDF("rpt_apuracao_iss.jasper", params, apuracaoList, response, null);
    }

    /**
     * Streams a withholding receipt for one note to the response. The file variant below builds an
     * identical map and differs only in the output target.
     */
    public static void gerarPDFStreamReciboRetencao(LiNotafiscal liNotafiscal, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura, HttpServletResponse response, String inscMunPrest, Date dataPagamentoIss)
        throws FileNotFoundException {
        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("LOGO_PREFEITURA", logoPref);
        params.put("DEPTO_PREFEITURA", depto);
        params.put("NOME_PREFEITURA", nomePrefeitura);
        params.put("CNPJ_PREFEITURA", cnpjPrefeitura);
        params.put("ENDERECO_PREFEITURA", enderecoPrefeitura);
        params.put("SUBREPORT_DIR", JsfUtil.getServletContext().getRealPath(Constantes.CAMINHO_RELATORIOS) + File.separator);
        params.put("INSCRICAO_MUNICIPAL", inscMunPrest);
        // Without a payment date the key holds null, so the template receives no date text.
        params.put("DATA_PAGAMENTO", dataPagamentoIss != null ? Formatacao.getDataFormatada(dataPagamentoIss) : null);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());

        // One-row data source holding the note; the template reads the note's fields per row.
        List<LiNotafiscal> listaNF = Collections.singletonList(liNotafiscal);
        RelatorioUtils.gerarRelatorioPDF("rpt_recibo_retencao_issqn.jasper", params, listaNF, response, null);
    }

    /**
     * Same receipt as the stream version, but written to the given File, which RelatorioUtils
     * returns to the caller.
     */
    public static File gerarPDFFileReciboRetencao(LiNotafiscal liNotafiscal, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura, File file, String inscMunPrest, Date dataPagamentoIss)
        throws FileNotFoundException {
        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("LOGO_PREFEITURA", logoPref);
        params.put("DEPTO_PREFEITURA", depto);
        params.put("NOME_PREFEITURA", nomePrefeitura);
        params.put("CNPJ_PREFEITURA", cnpjPrefeitura);
        params.put("ENDERECO_PREFEITURA", enderecoPrefeitura);
        params.put("SUBREPORT_DIR", JsfUtil.getServletContext().getRealPath(Constantes.CAMINHO_RELATORIOS) + File.separator);
        params.put("INSCRICAO_MUNICIPAL", inscMunPrest);
        params.put("DATA_PAGAMENTO", dataPagamentoIss != null ? Formatacao.getDataFormatada(dataPagamentoIss) : null);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());

        List<LiNotafiscal> listaNF = Collections.singletonList(liNotafiscal);
        // The returned File comes from RelatorioUtils; this method does not check or create the
        // file itself.
        return RelatorioUtils.gerarRelatorioPDFToFile("rpt_recibo_retencao_issqn.jasper", params, listaNF, file);
    }

    /**
     * Writes a protocol PDF to a File and returns it. Despite its name nothing is streamed here;
     * all visible content comes from parameters and the taxpayer keys.
     */
    public static File gerarPDFStreamProtocolo(ContribuinteVO contribuinteVO, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura, String usuarioLogado, String nroProtocolo, String titulo, File file, String nomeArquivo)
        throws FileNotFoundException {
        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("LOGO_PREFEITURA", logoPref);
        params.put("DEPTO_PREFEITURA", depto);
        params.put("NOME_PREFEITURA", nomePrefeitura);
        params.put("CNPJ_PREFEITURA", cnpjPrefeitura);
        params.put("ENDERECO_PREFEITURA", enderecoPrefeitura);
        params.put("NOME_USUARIO_LOGADO", usuarioLogado);

        params.put("PROTOCOLO", nroProtocolo);
        params.put("TITULO", titulo);
        // NOME_ARQUIVO is only a parameter for the template to print; the output location is the
        // file argument.
        params.put("NOME_ARQUIVO", nomeArquivo);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());
        populaPrestador(contribuinteVO, params);

        // The template needs at least one row to print its detail band, so a single empty note
        // entity is supplied as the data source.
        List<LiNotafiscal> listaNF = Collections.singletonList(new LiNotafiscal());
        return RelatorioUtils.gerarRelatorioPDFToFile("rpt_protocolo.jasper", params, listaNF, file);
    }

    /**
     * Renders the credit list for one taxpayer with the usual prefeitura keys and taxpayer keys.
     */
    public static void gerarPDFStreamRelatorioCreditos(List<CreditoVO> listaCreditos, ContribuinteVO contribuinteVO, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura, String usuarioLogado,
        HttpServletResponse response) {
        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("LOGO_PREFEITURA", logoPref);
        params.put("DEPTO_PREFEITURA", depto);
        params.put("NOME_PREFEITURA", nomePrefeitura);
        params.put("CNPJ_PREFEITURA", cnpjPrefeitura);
        params.put("ENDERECO_PREFEITURA", enderecoPrefeitura);
        params.put("NOME_USUARIO_LOGADO", usuarioLogado);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());
        populaPrestador(contribuinteVO, params);

        RelatorioUtils.gerarRelatorioPDF("rpt_relatorio_creditos.jasper", params, listaCreditos, response, null);
    }

    /**
     * Renders notes with federal tax withholding, taking prefeitura data from the GrCadEmpresa
     * entity instead of separate arguments and passing a caller-built filter description.
     */
    public static void gerarPDFStreamRelatorioTributosFederais(ContribuinteVO contribuinteVO, GrCadEmpresa empresa, List<NotaFiscalVO> notafiscalList, String usuarioLogado, String filtrosUtilizados, HttpServletResponse response) {
        InputStream logoPref = null;
        if (empresa.getLogoEmp() != null) {
            logoPref = new ByteArrayInputStream(empresa.getLogoEmp());
        }

        Map<String, Object> params = new HashMap<String, Object>();

        // Uses string +, so a null part shows as null; street "Rua A", number 10, bairro "Centro"
        // gives "Rua A, Nº: 10 - Centro - CEP: " plus the formatted CEP.
        String enderecoPrefeitura = empresa.getLograEmp() + ", Nº: " + empresa.getNumeroEmp() + " - " + empresa.getBairroEmp() + " - CEP: " + empresa.getCepEmpFormatado();

        params.put("LOGO_PREFEITURA", logoPref);
        params.put("DEPTO_PREFEITURA", empresa.getDeptEmp());
        params.put("NOME_PREFEITURA", empresa.getNomeEmp());
        params.put("CNPJ_PREFEITURA", empresa.getCnpjEmpFormatado());
        params.put("ENDERECO_PREFEITURA", enderecoPrefeitura);
        params.put("NOME_USUARIO_LOGADO", usuarioLogado);
        params.put("FILTROS_UTILIZADO", filtrosUtilizados);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());
        populaPrestador(contribuinteVO, params);

        // The download name is passed exactly as written here.
        RelatorioUtils.gerarRelatorioPDF("rpt_notas_retencao_tributos_federais.jasper", params, notafiscalList, response, "Notas Retencao Tributos Federais");
    }

    /**
     * Renders a DESIF declaration for a movement, passing the grouping choice through as
     * AGRUPAMENTO for the template to use.
     */
    public static void gerarPDFStreamDeclaracaoDesif(String tipoAgrupamento, LiMovimentoeco liMovimentoeco, List<LiMovimentoifin> liMovimentoifinList, ContribuinteVO contribuinteVO, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura,
        String enderecoPrefeitura, String usuarioLogado, HttpServletResponse response) {
        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("LOGO_PREFEITURA", logoPref);
        params.put("DEPTO_PREFEITURA", depto);
        params.put("NOME_PREFEITURA", nomePrefeitura);
        params.put("CNPJ_PREFEITURA", cnpjPrefeitura);
        params.put("ENDERECO_PREFEITURA", enderecoPrefeitura);
        params.put("NOME_USUARIO_LOGADO", usuarioLogado);

        params.put("TIPO_ESCRITURA", liMovimentoeco.getTipoescrituraMec());
        params.put("ANO", liMovimentoeco.getAnoMec());
        params.put("MES", liMovimentoeco.getMes());
        params.put("SITUACAO", liMovimentoeco.getFechadoMec());
        params.put("AGRUPAMENTO", tipoAgrupamento);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());
        populaPrestador(contribuinteVO, params);

        RelatorioUtils.gerarRelatorioPDF("rpt_declaracao_desif.jasper", params, liMovimentoifinList, response, null);

    }

    /**
     * Renders the closing summary of a movement. Prefeitura data come from the empresa entity, and
     * the title and movement fields come from the movement.
     */
    public static void gerarPDFStreamFechamentoMovimento(ContribuinteVO contribuinteVO, GrCadEmpresa empresa, String usuarioLogado, LiMovimentoeco movimento, List<ResumoDeclaracaoVO> resumoDeclaracaoVOList, HttpServletResponse response)
        throws FileNotFoundException {
        InputStream logoPref = null;
        if (empresa.getLogoEmp() != null) {
            logoPref = new ByteArrayInputStream(empresa.getLogoEmp());
        }

        Map<String, Object> params = new HashMap<String, Object>();

        String enderecoPrefeitura = empresa.getLograEmp() + ", Nº: " + empresa.getNumeroEmp() + " - " + empresa.getBairroEmp() + " - CEP: " + empresa.getCepEmpFormatado();

        params.put("LOGO_PREFEITURA", logoPref);
        params.put("DEPTO_PREFEITURA", empresa.getDeptEmp());
        params.put("NOME_PREFEITURA", empresa.getNomeEmp());
        params.put("CNPJ_PREFEITURA", empresa.getCnpjEmpFormatado());
        params.put("ENDERECO_PREFEITURA", enderecoPrefeitura);
        params.put("NOME_USUARIO_LOGADO", usuarioLogado);
        // The title is "RESUMO DA " plus the origin description in upper case. An origin code not
        // known to OrigemMovimentoEnum.get would break this line if that lookup returns null.
        params.put("TITULO", "RESUMO DA " + OrigemMovimentoEnum.get(movimento.getOrigemMec()).getDescricao().toUpperCase());

        params.put("PROTOCOLO", movimento.getCodPrtMec());
        params.put("EXERCICIO", movimento.getAnoMec());
        params.put("MOVIMENTO", movimento.getMes());
        params.put("DATA_CANCELAMENTO", movimento.getDatafechadoMec());
        params.put("ORIGEM_MOVIMENTO", movimento.getOrigemMec());
        params.put("TIPO_ESCRITURA", movimento.getTipoescrituraMec());
        // The optante flag becomes the letter S or N so the template can print it directly.
        params.put("OPTANTE_SIMPLES", contribuinteVO.isOptante() ? "S" : "N");
        params.put("NOME_CIDADE", empresa.getCidadeEmp());
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());
        populaPrestador(contribuinteVO, params);

        // Sem resumo, o relatorio recebe uma lista com um item vazio
        if (resumoDeclaracaoVOList == null) {
            resumoDeclaracaoVOList = Collections.singletonList(new ResumoDeclaracaoVO());
        }

        // An empty, non-null list is not replaced, so only a null summary gets the single empty
        // row.
        RelatorioUtils.gerarRelatorioPDF("rpt_fechamento_movimento.jasper", params, resumoDeclaracaoVOList, response, null);
    }

    /**
     * Renders the list of cancelled or substituted NFS-e, with period and situation passed as
     * ready-made strings.
     */
    public static void gerarPDFStreamRelatorioCanceladasSubstituidas(List<NfseCanceladaSubstituidaVO> listaCanceladasSubstituidas, ContribuinteVO contribuinteVO, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura,
        String usuarioLogado, String periodo, String situacao, HttpServletResponse response) {
        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("LOGO_PREFEITURA", logoPref);
        params.put("DEPTO_PREFEITURA", depto);
        params.put("NOME_PREFEITURA", nomePrefeitura);
        params.put("CNPJ_PREFEITURA", cnpjPrefeitura);
        params.put("ENDERECO_PREFEITURA", enderecoPrefeitura);
        params.put("NOME_USUARIO_LOGADO", usuarioLogado);

        params.put("PERIODO", periodo);
        params.put("SITUACAO", situacao);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());
        populaPrestador(contribuinteVO, params);

        RelatorioUtils.gerarRelatorioPDF("rpt_relatorio_canceladas_substituidas.jasper", params, listaCanceladasSubstituidas, response, null);
    }

    /**
     * Renders the RPS list for one taxpayer, with the applied filters passed as a single string.
     */
    public static void gerarPDFStreamRelatorioRps(List<RpsVO> listaRps, ContribuinteVO contribuinteVO, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura,
        String usuarioLogado, String filtros, HttpServletResponse response) {
        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("LOGO_PREFEITURA", logoPref);
        params.put("DEPTO_PREFEITURA", depto);
        params.put("NOME_PREFEITURA", nomePrefeitura);
        params.put("CNPJ_PREFEITURA", cnpjPrefeitura);
        params.put("ENDERECO_PREFEITURA", enderecoPrefeitura);
        params.put("NOME_USUARIO_LOGADO", usuarioLogado);

        params.put("FILTROS", filtros);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());
        populaPrestador(contribuinteVO, params);

        RelatorioUtils.gerarRelatorioPDF("rpt_relatorio_rps.jasper", params, listaRps, response, null);
    }

    /**
     * Renders the notes linked to one ISS guide, with guide number, year, month name, value,
     * dates, origin and situation as parameters.
     */
    public static void gerarPDFStreamNotasDaGuia(List<LiNotafiscal> liNotafiscalList, ContribuinteVO contribuinteVO, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura, String usuarioLogado, GuiaIssVO guiaIssVO,
        HttpServletResponse response) {
        InputStream logoPref = null;
        // getCurrencyInstance uses the JVM default locale, not Utils.getDefaultLocale, so the
        // VALOR text follows the server's locale.
        NumberFormat formatoMoeda = NumberFormat.getCurrencyInstance();
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("LOGO_PREFEITURA", logoPref);
        params.put("DEPTO_PREFEITURA", depto);
        params.put("NOME_PREFEITURA", nomePrefeitura);
        params.put("CNPJ_PREFEITURA", cnpjPrefeitura);
        params.put("ENDERECO_PREFEITURA", enderecoPrefeitura);
        params.put("NOME_USUARIO_LOGADO", usuarioLogado);

        params.put("COD_GIS", guiaIssVO.getCodGis());
        params.put("ANO", guiaIssVO.getAnoDiv());
        // The parcel is used as a month number: parcel 3 reads index 2, the third month name.
        // Parcel 13 reads the empty thirteenth entry, and parcel 0 throws
        // ArrayIndexOutOfBoundsException.
        params.put("MES", new DateFormatSymbols().getMonths()[guiaIssVO.getParcelaPar() - 1]);
        // The value is formatted to text here, so the template prints it as given instead of
        // applying its own pattern.
        params.put("VALOR", formatoMoeda.format(guiaIssVO.getValorCalculado()));
        params.put("DATA_CADASTRO", Formatacao.getDataFormatada(guiaIssVO.getDtaIncGis()));
        params.put("DATA_VENCIMENTO", Formatacao.getDataFormatada(guiaIssVO.getDatavenci()));
        params.put("ORIGEM", guiaIssVO.getOrigemGis());
        params.put("SITUACAO", guiaIssVO.getDescricaoSit());
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());

        populaPrestador(contribuinteVO, params);

        RelatorioUtils.gerarRelatorioPDF("rpt_notas_guia.jasper", params, liNotafiscalList, response, null);
    }

    /**
     * Renders one correction letter with only the prefeitura logo, name and department as
     * parameters.
     */
    public static void gerarPDFStreamCartaCorrecao(CartaCorrecaoVO cartaVO, byte[] logoPrefeitura, String nomePrefeitura, String deptoPrefeitura, HttpServletResponse response) {

        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("LOGO_PREFEITURA", logoPref);
        params.put("NOME_PREFEITURA", nomePrefeitura);
        params.put("DEPTO_PREFEITURA", deptoPrefeitura);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());

        // The letter VO is the single row of the data source.
        List<CartaCorrecaoVO> lista = Collections.singletonList(cartaVO);
        RelatorioUtils.gerarRelatorioPDF("rpt_cartacorrecao.jasper", params, lista, response, null);
    }

    /**
     * Renders the list of issued guides for one taxpayer with the applied filters as text.
     */
    public static void gerarPDFStreamGuiaEmitida(List<GuiaIssVO> guiaIssVOList, ContribuinteVO contribuinteVO, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura, String usuarioLogado,
        String filtros, HttpServletResponse response) {
        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("LOGO_PREFEITURA", logoPref);
        params.put("DEPTO_PREFEITURA", depto);
        params.put("NOME_PREFEITURA", nomePrefeitura);
        params.put("CNPJ_PREFEITURA", cnpjPrefeitura);
        params.put("ENDERECO_PREFEITURA", enderecoPrefeitura);
        params.put("NOME_USUARIO_LOGADO", usuarioLogado);

        params.put("FILTROS", filtros);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());
        populaPrestador(contribuinteVO, params);

        RelatorioUtils.gerarRelatorioPDF("rpt_guia_emitida.jasper", params, guiaIssVOList, response, null);
    }

    /**
     * Renders the authenticity proof of one NFS-e with a download name built from the note number
     * and emission date.
     */
    public static void gerarPDFStreamNFSeAutenticidade(LiNotafiscal liNotafiscal, byte[] logoPrefeitura, String nomePrefeitura, String deptoPrefeitura, HttpServletResponse response, HttpServletRequest request) {

        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("LOGO_PREFEITURA", logoPref);
        params.put("NOME_PREFEITURA", nomePrefeitura);
        params.put("DEPTO_PREFEITURA", deptoPrefeitura);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());

        List<LiNotafiscal> listaNF = Collections.singletonList(liNotafiscal);

        // Note number 42 gives Autenticidade_NFS-e_42_ followed by the formatted emission date and
        // .pdf; number and date must be non-null.
        String nomeArquivoRelatorio = "Autenticidade_NFS-e_"
            .concat(liNotafiscal.getNrnotaNfs().toString())
            .concat("_").concat(Formatacao.getDataFormatada(liNotafiscal.getDataemissaoNfs()))
            .concat(".pdf");

        RelatorioUtils.gerarRelatorioPDF("rpt_nfse_autenticidade.jasper", params, listaNF, response, nomeArquivoRelatorio);
    }

    /**
     * Renders the authenticity proof of one AIDF, using the AIDF code and authorization date for
     * the download name.
     */
    public static void gerarPDFStreamAIDFAutenticidade(LiAidf liAidf, byte[] logoPrefeitura, String nomePrefeitura, String deptoPrefeitura, HttpServletResponse response, HttpServletRequest request) {

        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("LOGO_PREFEITURA", logoPref);
        params.put("NOME_PREFEITURA", nomePrefeitura);
        params.put("DEPTO_PREFEITURA", deptoPrefeitura);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());

        List<LiAidf> listaAidf = Collections.singletonList(liAidf);

        // The name keeps the Autenticidade_NFS-e_ prefix and uses the AIDF code, so code ABC gives
        // Autenticidade_NFS-e_ABC_ plus the formatted authorization date and .pdf.
        String nomeArquivoRelatorio = "Autenticidade_NFS-e_"
            .concat(liAidf.getLiAidfPK().getCodAid())
            .concat("_").concat(Formatacao.getDataFormatada(liAidf.getDataautorizacaoAid()))
            .concat(".pdf");

        RelatorioUtils.gerarRelatorioPDF("rpt_nfse_autenticidade_aidf.jasper", params, listaAidf, response, nomeArquivoRelatorio);
    }

    /**
     * Renders a credentialing request. The request is turned into a new LiUsuario row for the
     * template, and the document list goes in as a parameter.
     */
    public static void gerarPDFStreamSolicCredenciamento(SolicitacaoCredenciamento solicitacaoCredenciamento, List<LiListadocumentos> documentos, byte[] logoPrefeitura, String nomePrefeitura, String deptoPrefeitura, String cnpjPrefeitura, String enderecoPrefeitura,
        boolean pessoaFisica, HttpServletResponse response, HttpServletRequest request) {

        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("LOGO_PREFEITURA", logoPref);
        params.put("NOME_PREFEITURA", nomePrefeitura);
        params.put("DEPTO_PREFEITURA", deptoPrefeitura);
        params.put("CNPJ_PREFEITURA", cnpjPrefeitura);
        params.put("ENDERECO_PREFEITURA", enderecoPrefeitura);
        params.put("PESSOA_FISICA", pessoaFisica);
        // The document list is a parameter rather than the data source, so the template reads it
        // separately from the single user row.
        params.put("DOCUMENTOS", documentos);
        params.put("SUBREPORT_DIR", JsfUtil.getServletContext().getRealPath(Constantes.CAMINHO_RELATORIOS) + File.separator);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());
        // criarNovoUsuario builds the row from the request data; the template iterates only this
        // one user.
        List<LiUsuario> listaUsuario = Collections.singletonList(LiUsuario.criarNovoUsuario(solicitacaoCredenciamento));

        String nomeArquivoRelatorio = "solicitacaoCredenciamento.pdf";
        RelatorioUtils.gerarRelatorioPDF("rpt_solicitacao_credenciamento.jasper", params, listaUsuario, response, nomeArquivoRelatorio);

    }

    /**
     * Renders the tourism tax report for one prestador from note rows, with the same header and
     * prestador keys as the ISS apuração.
     */
    public static void gerarPDFStreamTaxaTurismo(List<LiNotafiscal> liNotafiscalList, ContribuinteVO prestador, String referencia, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura, String usuarioLogado,
        HttpServletResponse response)
        throws FileNotFoundException {
        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }

        CabecalhoVO cabecalhoVO = new CabecalhoVO();
        cabecalhoVO.setLogoPref(logoPref);
        cabecalhoVO.setDepto(depto);
        cabecalhoVO.setNomePrefeitura(nomePrefeitura);
        cabecalhoVO.setCnpjPrefeitura(cnpjPrefeitura);
        cabecalhoVO.setEnderecoPrefeitura(enderecoPrefeitura);
        cabecalhoVO.setUsuarioLogado(usuarioLogado);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("CABECALHO", cabecalhoVO);
        params.put("NOME_PRESTADOR", prestador.getNome());
        params.put("CPF_CNPJ_PRESTADOR", prestador.getCpfCnpjFormatado());
        params.put("REFERENCIA", referencia);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());
        populaPrestador(prestador, params);

        RelatorioUtils.gerarRelatorioPDF("rpt_taxa_turismo.jasper", params, liNotafiscalList, response, null);
    }

    /**
     * Renders the Simples Nacional ISS apuração from PGDAS rows, using the same header and
     * prestador parameters as the other apuração reports.
     */
    public static void gerarPDFStreamApuracaoISSSimplesNacional(List<RelatorioPgDasVO> relatorioPgDasVOList, ContribuinteVO prestador, String referencia, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura,
        String usuarioLogado, HttpServletResponse response) throws FileNotFoundException {
        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }

        CabecalhoVO cabecalhoVO = new CabecalhoVO();
        cabecalhoVO.setLogoPref(logoPref);
        cabecalhoVO.setDepto(depto);
        cabecalhoVO.setNomePrefeitura(nomePrefeitura);
        cabecalhoVO.setCnpjPrefeitura(cnpjPrefeitura);
        cabecalhoVO.setEnderecoPrefeitura(enderecoPrefeitura);
        cabecalhoVO.setUsuarioLogado(usuarioLogado);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("CABECALHO", cabecalhoVO);
        params.put("NOME_PRESTADOR", prestador.getNome());
        params.put("CPF_CNPJ_PRESTADOR", prestador.getCpfCnpjFormatado());
        params.put("REFERENCIA", referencia);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());
        populaPrestador(prestador, params);

        RelatorioUtils.gerarRelatorioPDF("rpt_apuracao_iss_simplesnacional.jasper", params, relatorioPgDasVOList, response, null);
    }

    /**
     * Renders the fiscal informative entries for one prestador and reference, with the header and
     * prestador keys built the same way as the apuração reports.
     */
    public static void gerarPDFStreamInformativoFiscal(List<LiInformativofiscal> liInformativofiscalList, ContribuinteVO prestador, String referencia, byte[] logoPrefeitura, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura,
        String usuarioLogado, HttpServletResponse response) throws FileNotFoundException {
        InputStream logoPref = null;
        if (logoPrefeitura != null) {
            logoPref = new ByteArrayInputStream(logoPrefeitura);
        }

        CabecalhoVO cabecalhoVO = new CabecalhoVO();
        cabecalhoVO.setLogoPref(logoPref);
        cabecalhoVO.setDepto(depto);
        cabecalhoVO.setNomePrefeitura(nomePrefeitura);
        cabecalhoVO.setCnpjPrefeitura(cnpjPrefeitura);
        cabecalhoVO.setEnderecoPrefeitura(enderecoPrefeitura);
        cabecalhoVO.setUsuarioLogado(usuarioLogado);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("CABECALHO", cabecalhoVO);
        params.put("NOME_PRESTADOR", prestador.getNome());
        params.put("CPF_CNPJ_PRESTADOR", prestador.getCpfCnpjFormatado());
        params.put("REFERENCIA", referencia);
        params.put("REPORT_LOCALE", Utils.getDefaultLocale());
        populaPrestador(prestador, params);

        RelatorioUtils.gerarRelatorioPDF("rpt_informativofiscal.jasper", params, liInformativofiscalList, response, null);
    }
}
