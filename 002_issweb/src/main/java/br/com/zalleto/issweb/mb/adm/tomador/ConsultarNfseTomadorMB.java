/*
 * Lets the logged-in tomador search the NFS-e issued to their CPF or CNPJ, print one note or the
 * whole result as a PDF, download one note or every matching note as XML, and style the header of
 * an XLS export. init fixes the filter to the user; listar builds a lazy model that pages through
 * the EJB with the current filter. Downloads share fileXml: gerar loads the selected note into
 * liNotafiscalXml and builds its file, and getFileXml returns that file once, or otherwise builds
 * a batch file from the filter.
 */
package br.com.zalleto.issweb.mb.adm.tomador;

import br.com.zalleto.issweb.business.SessionBeanConsultaNfseLocal;
import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.exportaxml.SessionBeanExportaXml;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.DadosPrestador;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.SituacaoNotasFiscaisEnum;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.FiltroConsultaNfseVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.util.Formatacao;
import br.org.jalnemex.nfse.ObjectFactory;
import br.org.jalnemex.nfse.TcCompNfse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeConfigurationException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.SortOrder;
import org.primefaces.model.StreamedContent;

@ManagedBean
@ViewScoped
public class ConsultarNfseTomadorMB implements Serializable {

    /**
     * Created once by recuperarListaNF and reused, so each listar only refreshes its row count.
     */
    private BaseEntityDataModel<NotaFiscalVO> lazyModelNF;

    private NotaFiscalVO notafiscalVO;
    private FiltroConsultaNfseVO filtro;
    private List<SituacaoNotasFiscaisEnum> situacaoNfseList;
    /**
     * Non-null only between gerar and the next getFileXml, telling that getter to serve the
     * single-note file instead of the batch.
     */
    private LiNotafiscal   liNotafiscalXml;
    private StreamedContent fileXml;
 

    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;

    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;

    @EJB(name = "SessionBeanConsultaNfse")
    private SessionBeanConsultaNfseLocal ejbNotaFiscalTomador;
    
    @EJB(name = "SessionBeanContribuintes")
    private SessionBeanContribuintesLocal ejbContribuintes;
    
    @EJB(name = "SessionBeanNotaFiscal")
    private SessionBeanNotaFiscalLocal ejbNotaFiscal;
    
    @EJB(name = "SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuarios;
    
    @EJB
    private SessionBeanExportaXml ejbExportaXml;

    @PostConstruct
    public void init() {
        // The page offers every situation defined in the enum.
        situacaoNfseList = Arrays.asList(SituacaoNotasFiscaisEnum.values());
        filtro = new FiltroConsultaNfseVO();
        filtro.setCpfCnpjTomador(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj());
        // The empresa is fixed to 1 for every query made from this bean.
        filtro.setEmpresa(1);
        // The first listing covers only NORMAL notes until the user changes the selection.
        filtro.setSituacaoNfseList(new ArrayList<String>(4));
        filtro.getSituacaoNfseList().add(SituacaoNotasFiscaisEnum.NORMAL.getSigla());
    }

    public void listar() {
        setLazyModelNF(recuperarListaNF());
        // The count is set after the model exists, so load compares its offset against the count
        // for the current filter.
        lazyModelNF.setRowCount(ejbNotaFiscalTomador.getNfseTomadorCount(getFiltro()));
    }

    public BaseEntityDataModel<NotaFiscalVO> recuperarListaNF() {
        if (lazyModelNF == null) {
            lazyModelNF = new BaseEntityDataModel<NotaFiscalVO>() {
                @Override
                public List<NotaFiscalVO> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
                    // When a narrower filter leaves fewer rows than the requested offset, paging
                    // restarts at zero; for example, 12 rows with first 20 loads rows 0 to
                    // pageSize-1 instead of an empty page.
                    if (lazyModelNF.getRowCount() <= first) {
                        first = 0;
                    }
                    // The sort field, sort order and table filters are ignored; only getFiltro and
                    // the page bounds reach the EJB.
                    return ejbNotaFiscalTomador.getNfseTomador(getFiltro(), first, pageSize);
                }
            };
        }
        return lazyModelNF;
    }

    public void imprimirNFSe() throws IOException {
        try {
            // notafiscalVO must be selected. Any failure below is logged and shown as an error.
            LiNotafiscal liNofafiscal = ejbNotaFiscal.getLiNotafiscalFindById(getNotafiscalVO().getCodNfs());
            // The cadastro configuration is looked up by the note's cadastro, the empresa from its
            // key and its module code.
            LiConfiguracadastro cadastro = ejbContribuintes.queryConfiguraCadastroFindByContribuinte(liNofafiscal.getCadastroNfs(), liNofafiscal.getLiNotafiscalPK().getCodEmpNfs(), liNofafiscal.getCodModNfs());
            // The PDF is written to the current HTTP response, with the prestador looked up by the
            // note's cadastro and module and the layout and masked URL taken from the portal
            // configuration.
            RelatoriosIssWeb.gerarPDFNFSe(liNofafiscal, portalMB.getEmpresa(),
                    portalMB.getGrConfissweb().getLayoutNfsCiw(),
                    cadastro,
                    JsfUtil.getResponse(),
                    JsfUtil.getRequest(),
                    ejbUsuarios.getContribuintePorCadastro(liNofafiscal.getCadastroNfs(), Modulo.get(liNofafiscal.getCodModNfs())),
                    portalMB.getGrConfissweb().getUrlMascaradaCiw());
        } catch (Exception e) {
            Logger.getLogger(ConsultarNfseTomadorMB.class.getName()).log(Level.SEVERE, null, e);
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, "Erro ao gerar o PDF da NFS-e.", null));
        }
    }

    public void imprimirNFSeList() throws IOException {
        // The query runs before the try, so a failure here propagates to the caller instead of
        // becoming a page message.
        List<NotaFiscalVO> listLiNofafiscal = this.ejbNotaFiscalTomador.getNfseTomador(getFiltro(), 0, 0);
        try {
            // Admin users are printed as "ADMINISTRADOR", others by their own user name; the
            // header data comes from the portal's empresa.
            RelatoriosIssWeb.gerarPDFStreamRelacaoNFSePesquisa(loginMB.getUsuarioLogado().getContribuinteVO(), listLiNofafiscal, 
                portalMB.getEmpresa().getLogoEmp(), 
                portalMB.getEmpresa().getNomeEmp(), 
                portalMB.getEmpresa().getDeptEmp(), 
                portalMB.getEmpresa().getCnpjEmp(), 
                portalMB.getEmpresa().getLograEmp(), 
                loginMB.getUsuarioLogado().isAdmin() ? "ADMINISTRADOR" : loginMB.getUsuarioLogado().getNomeUsuario(), 
                JsfUtil.getResponse(), Boolean.TRUE, Boolean.FALSE);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ConsultarNfseTomadorMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, "Erro ao gerar o PDF das NFS-e.", null));
        } catch (Exception e) {
            Logger.getLogger(ConsultarNfseTomadorMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, "Erro ao gerar o PDF das NFS-e.", null));

        }
    }
    
    /**
     * Only runs with a loaded note; fileXml is cleared first, so a failed generation leaves
     * nothing to download rather than a previous file.
     */
    public void gerarXml() throws FileNotFoundException {
        if (liNotafiscalXml != null){
            File xmlNota = null;
            boolean gerado = false;
            fileXml = null;
            try {
                try {
                    // The file prefix is the security code, or the note number when that is null,
                    // after "NFSe_", since File.createTempFile needs at least three prefix characters.
                    xmlNota = File.createTempFile("NFSe_" + (liNotafiscalXml.getCodsegurancaNfs() != null ? liNotafiscalXml.getCodsegurancaNfs(): liNotafiscalXml.getNrnotaNfs().toString()), ".xml");
                    JAXBContext jaxbContext = JAXBContext.newInstance(TcCompNfse.class);
                    Marshaller marshaller = jaxbContext.createMarshaller();
                    // Indented output makes the downloaded XML readable.
                    marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                    // The prestador's data is fetched by the note's cadastro and module and then
                    // converted by DadosPrestador for the NFS-e structure.
                    ContribuinteVO contribuinteVOPrestador = ejbUsuarios.getContribuintePorCadastro(liNotafiscalXml.getCadastroNfs(), Modulo.get(liNotafiscalXml.getCodModNfs()));
                    TcCompNfse tcCompNfse = new ObjectFactory().createTcCompNfse(liNotafiscalXml,
                            DadosPrestador.populaDadosPrestador(contribuinteVOPrestador));

                    marshaller.marshal(new ObjectFactory().createCompNfse(tcCompNfse), xmlNota);
                    // Set only after marshal returns, so a failure in any step above leaves the
                    // file unserved.
                    gerado = true;
                } catch (IOException | ParseException ex) {
                    Logger.getLogger(ConsultarNfseTomadorMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
                }
            } catch (DatatypeConfigurationException | JAXBException ex) {
                Logger.getLogger(ConsultarNfseTomadorMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
            }
            // xmlNota is set as soon as the temp file exists. It is served only when marshalling
            // completed, and it is deleted once read.
            if (xmlNota != null) {
                try {
                    if (gerado) {
                        // The whole file is copied into memory before the finally deletes it, so
                        // the download stream does not depend on the temp file.
                        InputStream stream = new ByteArrayInputStream(Files.readAllBytes(xmlNota.toPath()));
                        // The download name matches the temp prefix without the random suffix that
                        // createTempFile adds.
                        fileXml = new DefaultStreamedContent(stream, "text/xml", "NFSe_" + (liNotafiscalXml.getCodsegurancaNfs() != null ? liNotafiscalXml.getCodsegurancaNfs() : liNotafiscalXml.getNrnotaNfs().toString()) + ".xml");
                    }
                } catch (IOException ex) {
                    Logger.getLogger(ConsultarNfseTomadorMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
                } finally {
                    xmlNota.delete();
                }
            }
        }
    }
    
    /**
     * Does nothing without a selected row; it stores the full note so that the next getFileXml
     * serves this file rather than the batch.
     */
    public void gerar() {
        if (notafiscalVO != null) {
            setLiNotafiscalXml(ejbNotaFiscal.getLiNotafiscalFindById(notafiscalVO.getCodNfs()));
            try {
                gerarXml();
            } catch (FileNotFoundException ex) {
                Logger.getLogger(ConsultarNfseTomadorMB.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Receives the workbook of an XLS export and fills row 0 of its first sheet with a solid
     * light-yellow style shared by all header cells.
     */
    public void postProcessXLS(Object document) {
        HSSFWorkbook wb = (HSSFWorkbook) document;
        HSSFSheet sheet = wb.getSheetAt(0);
        HSSFRow header = sheet.getRow(0);

        HSSFCellStyle cellStyle = wb.createCellStyle();
        cellStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.LIGHT_YELLOW.getIndex());
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        // Expects the header cells to be contiguous from column 0, since the loop bound is a count
        // of defined cells and each index is read directly.
        for (int i = 0; i < header.getPhysicalNumberOfCells(); i++) {
            HSSFCell cell = header.getCell(i);
            cell.setCellStyle(cellStyle);
        }
    }

    public LiNotafiscal getLiNotafiscalXml() {
        return liNotafiscalXml;
    }

    public void setLiNotafiscalXml(LiNotafiscal liNotafiscalXml) {
        this.liNotafiscalXml = liNotafiscalXml;
    }
    
    public void gerarXmlListagem() throws IOException {
        // A null file means there is nothing to export, and fileXml is then cleared.
        File fileTemp = ejbExportaXml.gerarXmlTomador(getFiltro());
        if (fileTemp != null) {
            // DELETE_ON_CLOSE removes the temp file once the download stream is closed.
            InputStream stream = Files.newInputStream(fileTemp.toPath(), StandardOpenOption.DELETE_ON_CLOSE);
            fileXml = new DefaultStreamedContent(stream, "text/xml", "LoteNFSe_" + Formatacao.getDataFormatada(new Date()) + ".xml");
        } else {
            fileXml = null;
        }
    }
    
    /**
     * The getter has side effects: with no single note pending, it builds the batch file from the
     * current filter, and it always clears liNotafiscalXml so that a single-note file is returned
     * only once.
     */
    public StreamedContent getFileXml() throws IOException {
        if (getLiNotafiscalXml() == null) {
            gerarXmlListagem();
        }
        setLiNotafiscalXml(null);
        return fileXml;
    }

    public void setFileXml(StreamedContent fileXml) {
        this.fileXml = fileXml;
    }
    
    public String formatarNumero(Object value) {
        // Null is shown as zero, for example "0.00" or "0,00" depending on the default locale.
        if (value == null) {
            value = 0.0;
        }
        // Grouping and decimal symbols follow the JVM's default locale, so 1234.5 becomes
        // "1,234.50" in English and "1.234,50" in Brazilian Portuguese; a value that is not a
        // number makes format throw IllegalArgumentException.
        NumberFormat nf = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.getDefault()));
        return nf.format(value);
    }

    public BaseEntityDataModel<NotaFiscalVO> getLazyModelNF() {
        return lazyModelNF;
    }

    public void setLazyModelNF(BaseEntityDataModel<NotaFiscalVO> lazyModelNF) {
        this.lazyModelNF = lazyModelNF;
    }

    public NotaFiscalVO getNotafiscalVO() {
        return notafiscalVO;
    }

    public void setNotafiscalVO(NotaFiscalVO notafiscalVO) {
        this.notafiscalVO = notafiscalVO;
    }

    public FiltroConsultaNfseVO getFiltro() {
        return filtro;
    }

    public void setFiltro(FiltroConsultaNfseVO filtro) {
        this.filtro = filtro;
    }

    public List<SituacaoNotasFiscaisEnum> getSituacaoNfseList() {
        return situacaoNfseList;
    }

    public void setSituacaoNfseList(List<SituacaoNotasFiscaisEnum> situacaoNfseList) {
        this.situacaoNfseList = situacaoNfseList;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }
 
    
}
