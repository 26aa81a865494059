package br.com.zalleto.issweb.util;

import br.com.zalleto.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperRunManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRPdfExporterParameter;

/**
 * Classe utilitaria para operacoes com Relatorios Jasper.
 *
 */
public class RelatorioUtils {

    /**
     * Gera um relatorio em PDF atraves de um caminho relativo do arquivo
     * Jasper.
     *
     * @param nomeRelatorio nome do arquivo do relatorio a ser gerado, contando
     * a extensao. (ex: relatorio_exemplo.jasper).
     * @param params Mapa com os parametros que devem ser passados para a
     * execucao do relatorio.
     * @param dataSource Colecao com os dados que serao usados para montar o
     * relatorio.
     * @return Um array de bytes com os dados do PDF.
     */
    public static byte[] gerarRelatorioPDF(String nomeRelatorio, Map<String, Object> params, Collection dataSource) {
        byte[] retorno = null;
        try (InputStream streamRelatorio = abrirStreamRelatorio(Constantes.CAMINHO_RELATORIOS.concat(nomeRelatorio))) {
            retorno = JasperRunManager.runReportToPdf(streamRelatorio, params, new JRBeanCollectionDataSource(dataSource));
        } catch (IOException ex) {
            Logger.getLogger(RelatorioUtils.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException("Erro ao manipular os arquivos do relatorio.", ex);
        } catch (JRException ex) {
            Logger.getLogger(RelatorioUtils.class.getName()).log(Level.SEVERE, null, ex);
            throw new JRRuntimeException("Erro durante a geracao do relatorio.", ex);
        }
        return retorno;
    }

    /**
     * Envia o conteudo do relatorio para o buffer de saida da resposta HTTP a
     * ser enviado ao usuario como um download.
     *
     * @param nomeRelatorio nome do arquivo do relatorio a ser gerado, contando
     * a extensao. (ex: relatorio_exemplo.jasper).
     * @param params Mapa com os parametros que devem ser passados para a
     * execucao do relatorio.
     * @param dataSource Colecao com os dados que serao usados para montar o
     * relatorio.
     * @param response httpServletResponse disponivel por causa do JSF.
     */
    public static void forceDownloadPDF(String nomeRelatorio, Map<String, Object> params, Collection dataSource, HttpServletResponse response) {
        try (InputStream streamRelatorio = abrirStreamRelatorio(Constantes.CAMINHO_RELATORIOS.concat(nomeRelatorio))) {
            response.setContentType("application/force-download");

            response.addHeader("Content-disposition", "attachment; filename=\"report.pdf\"");

            response.addHeader("Content-Transfer-Encoding", "binary");

            ServletOutputStream streamPdf = response.getOutputStream();

            JasperPrint print = JasperFillManager.fillReport(streamRelatorio, params, new JRBeanCollectionDataSource(dataSource));

            JRExporter exporter = new JRPdfExporter();
            exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, streamPdf);
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
            exporter.setParameter(JRPdfExporterParameter.IS_COMPRESSED, true);
            exporter.exportReport();

            streamPdf.flush();
            streamPdf.close();

            JsfUtil.getContext().renderResponse();
            JsfUtil.getContext().responseComplete();
        } catch (IOException ex) {
            Logger.getLogger(RelatorioUtils.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException("Erro ao manipular os arquivos do relatorio.", ex);
        } catch (JRException ex) {
            Logger.getLogger(RelatorioUtils.class.getName()).log(Level.SEVERE, null, ex);
            throw new JRRuntimeException("Erro durante a geracao do relatorio.", ex);
        }
    }
    
    /**
     * Envia o conteudo do relatorio para o buffer de saida da resposta HTTP a
     * ser enviado ao navegador.
     *
     * @param nomeRelatorio nome do arquivo do relatorio a ser gerado, contando
     * a extensao. (ex: relatorio_exemplo.jasper).
     * @param params Mapa com os parametros que devem ser passados para a
     * execucao do relatorio.
     * @param dataSource Colecao com os dados que serao usados para montar o
     * relatorio.
     * @param response httpServletResponse disponivel por causa do JSF.
     */
    public static void gerarRelatorioPDF(String nomeRelatorio, Map<String, Object> params, Collection dataSource, HttpServletResponse response, String nomeArquivoRelatorio) {
        try (InputStream streamRelatorio = abrirStreamRelatorio(Constantes.CAMINHO_RELATORIOS.concat(nomeRelatorio))) {
            response.setContentType("application/pdf");

            if (!Utils.isNullOrEmpty(nomeArquivoRelatorio)) {
                response.addHeader("Content-disposition", "inline; filename=" + nomeArquivoRelatorio);
            } else {
                response.addHeader("Content-disposition", "inline; filename=\"report.pdf\"");
            }

            ServletOutputStream streamPdf = response.getOutputStream();

            JasperPrint print = JasperFillManager.fillReport(streamRelatorio, params, new JRBeanCollectionDataSource(dataSource));

            JRExporter exporter = new JRPdfExporter();
            exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, streamPdf);
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
            exporter.exportReport();

            streamPdf.flush();
            streamPdf.close();

            JsfUtil.getContext().renderResponse();
            JsfUtil.getContext().responseComplete();
        } catch (IOException ex) {
            Logger.getLogger(RelatorioUtils.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException("Erro ao manipular os arquivos do relatorio.", ex);
        } catch (JRException ex) {
            Logger.getLogger(RelatorioUtils.class.getName()).log(Level.SEVERE, null, ex);
            throw new JRRuntimeException("Erro durante a geracao do relatorio.", ex);
        }
    }

    /**
     * Abre um InputStream para um arquivo atraves de um caminho relativo.
     *
     * @param caminhoRelatorio caminho relativo do arquivo.
     * @return Um InputStream para o caminho informado.
     */
    private static InputStream abrirStreamRelatorio(String caminhoRelatorio) {
        File arquivo = new File(obterCaminhoReal(caminhoRelatorio));
        try {
            return new FileInputStream(arquivo);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(RelatorioUtils.class.getName()).log(Level.SEVERE, null, ex);
            throw new JRRuntimeException("Arquivo ".concat(caminhoRelatorio).concat(" não encontrado."));
        }
    }

    /**
     * Obtem o caminho real de um recurso a partir de servlet context.
     *
     * @param caminhoRelativo caminho relativo do arquivo.
     * @return o caminho absoluto do arquivo.
     */
    public static String obterCaminhoReal(String caminhoRelativo) {
        return JsfUtil.getServletContext().getRealPath(caminhoRelativo);
    }

    public static File gerarRelatorioPDFToFile(String nomeRelatorio, Map<String, Object> params, Collection dataSource, File file) {
        try (InputStream streamRelatorio = abrirStreamRelatorio(Constantes.CAMINHO_RELATORIOS.concat(nomeRelatorio))) {

            JasperPrint print = JasperFillManager.fillReport(streamRelatorio, params, new JRBeanCollectionDataSource(dataSource));

            JRExporter exporter = new JRPdfExporter();
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
            exporter.exportReport();

            return file;
        } catch (IOException ex) {
            Logger.getLogger(RelatorioUtils.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException("Erro ao manipular os arquivos do relatorio.", ex);
        } catch (JRException ex) {
            Logger.getLogger(RelatorioUtils.class.getName()).log(Level.SEVERE, null, ex);
            throw new JRRuntimeException("Erro durante a geracao do relatorio.", ex);
        }
    }

}
