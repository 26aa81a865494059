package br.com.zalleto.issweb.util;

import java.math.BigDecimal;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Constantes do ISS Web.
 *
 * <p>As constantes finais sao fixas do sistema. Os campos nao finais guardam a configuracao do
 * municipio: tem aqui o valor padrao e sao preenchidos na subida da aplicacao pelo PortalMB, a
 * partir da empresa (GR_CADEMPRESA), do GR_CONFISSWEB e do LI_CONFIG.</p>
 */
public class Constantes {

    /**
     * Modulo Mobiliario (Modulo.MOBILIARIO).
     */
    public static final int MODULO_MOBILIARIO = 2;
    /**
     * Modulo Diversos: contribuintes sem inscricao mobiliaria, da nota avulsa (Modulo.CONTRIBUINTE).
     */
    public static final int MODULO_DIVERSOS = 5;

    /**
     * Aliquota maxima do ISS (LC 116/2003, art. 8, II): 5%.
     */
    public static final Double ALIQUOTA_MAXIMA = 5.0;
    /**
     * Aliquota minima do ISS (LC 116/2003, art. 8-A): 2%. Substituida pela do LI_CONFIG.
     */
    public static Double ALIQUOTA_MINIMA = 2.0;
    public static final Double ALIQUOTA_ZERADA = 0.0;
    public static final BigDecimal ONE_HUNDRED = BigDecimal.valueOf(100);
    /**
     * Limite da quinta faixa de receita bruta em 12 meses do Simples Nacional (LC 123/2006, Anexos
     * III a V). Acima dele o ISS nao e apurado pela aliquota efetiva.
     */
    public static final BigDecimal ACIMA_QUINTA_FAIXA = new BigDecimal("3600000.00");
    /**
     * Codigo de atividade do PGDAS (VA_ATIVIDADESDAS) usado quando o desdobro nao informa o seu.
     */
    public static final Integer ATIVIDADE_PADRAO_PGDAS = 1;
    /**
     * Faixa do nosso numero quando a empresa nao informa a sua.
     */
    public static final Integer FAIXA_NOSSO_NUMERO_DEFAULT = 0;

    /**
     * Formato das datas de vigencia (dd/MM/yyyy).
     */
    public static final DateTimeFormatter FMT_PADRAO = DateTimeFormat.forPattern("dd/MM/yyyy");

    /**
     * Diretorio dos relatorios (.jasper) dentro da aplicacao web.
     */
    public static final String CAMINHO_RELATORIOS = "/WEB-INF/relatorios/";
    /**
     * Diretorios temporarios, relativos ao REAL_PATH da aplicacao web.
     */
    public static final String TEMP_DIR = "/temp";
    public static final String TEMP_DIR_IMAGENS = "/temp_images";
    public static final String TEMP_DIR_NOTAS_ASSINADAS = "/temp_notas_assinadas";

    /**
     * Links dos e-mails. :p1 e o endereco da aplicacao (sem a barra final); no link do PDF, :p2 e o
     * numero da NFS-e, :p3 o codigo de verificacao, :p4 o CNPJ do prestador e :p5 o codigo de
     * seguranca.
     */
    public static final String LINK_LOGIN = ":p1/";
    public static final String LINK_CONSULTAR_AUTENTICIDADE = ":p1/paginas/publico/consultarAutenticidade.xhtml";
    public static final String LINK_NFSE_PDF = ":p1/paginas/publico/consultarAutenticidade.xhtml?nroNota=:p2&codVerificacao=:p3&cnpjPrestador=:p4&hash=:p5";

    /*
     * Configuracao carregada na subida da aplicacao.
     */
    public static String REAL_PATH;
    public static String CAMINHO_LOGO;
    public static Integer CODIGO_IBGE_CIDADE;
    public static String UF_CIDADE;
    public static String NOME_CIDADE;
    public static Integer SETOR_PROTOCOLO_CIDADE;
    /**
     * Exercicio do sistema; 0 enquanto nao carregado (os usos passam entao ao ano corrente).
     */
    public static int EXERCICIO = 0;
    public static String CNPJ_EMPRESA;
    public static String CPF_CONSUMIDOR;
    public static String CNPJ_CONSUMIDOR;
    public static Integer TIPO_PROTOCOLO_EMPRESA = 1;
    public static boolean FIXAR_INCIDENCIA_DEC_TOMADOR = false;
    public static boolean FIXAR_INCIDENCIA_DEC_PRESTADOR_PJ_FORA = false;
    public static boolean FIXAR_INCIDENCIA_NFSE_AVULSA = false;
    public static boolean FILTRAR_ATIVDESDO_POR_CNAE = false;
    public static Boolean USAR_DATARPS_PARA_DATAEMISSAO = Boolean.FALSE;
    public static Boolean UTILIZA_EMQUADRAMENTO_SIMPLES = Boolean.FALSE;
    /**
     * Id de PeriodoApuracaoAliquotaSimples; padrao LEGISLACAO.
     */
    public static String PERIODO_APURACAO_ALIQUOTA_SIMPLES = "L";
    public static String TEXTO_TAXA_TURISMO = "";
    public static String URL_SERVICOSWEB;
    /**
     * Valor minimo da guia; 0 quando nao ha minimo.
     */
    public static Double VALOR_MINIMO_GUIA = 0.0;
    public static Integer NUMERODIAS_ADICIONADOSVENCIMENTOSGUIA_REGIMECAIXA;

    private Constantes() {
    }
}
