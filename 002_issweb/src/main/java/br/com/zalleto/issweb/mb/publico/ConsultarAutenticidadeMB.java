/*
 * Backs a public page where a visitor checks that a service invoice note is authentic and then
 * prints it, prints its correction letter or downloads it as XML, always within the portal's
 * current company. The lookups either match number, verification code, provider CNPJ and hash
 * together, or match the hash alone. Each lookup stores the note in liNotafiscal and clears the
 * cached contribuinteVO, so provider data is reloaded for the new note the next time it is needed.
 * The print methods write PDFs straight to the current HTTP response. getFile instead marshals the
 * stored note to a temporary XML file and serves that file's bytes. getLiNotafiscal hands out an
 * empty entity rather than null, while the field itself can still be null.
 */
package br.com.zalleto.issweb.mb.publico;

import br.com.zalleto.issweb.business.SessionBeanCartaCorrecaoLocal;
import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.DadosPrestador;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.vo.CartaCorrecaoVO;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.org.jalnemex.nfse.ObjectFactory;
import br.org.jalnemex.nfse.TcCompNfse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeConfigurationException;

import org.primefaces.PrimeFaces;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

@ManagedBean
@ViewScoped
public class ConsultarAutenticidadeMB implements Serializable {

    @EJB(name = "SessionBeanNotaFiscal")
    private SessionBeanNotaFiscalLocal ejbNotafiscal;
    @EJB(name = "SessionBeanContribuintes")
    private SessionBeanContribuintesLocal ejbContribuintes;
    @EJB(name = "SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuarios;
    @EJB(name = "SessionBeanCartaCorrecao")
    private SessionBeanCartaCorrecaoLocal ejbCarta;
    /**
     * Supplies the company, its logo, name and department, and the portal configuration used by
     * every lookup and report. JSF injects it through setPortalMB.
     */
    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;

    private Long nroNota;
    private String codVerificacao;
    private String cnpjPrestador;
    private String hash;
    private LiNotafiscal liNotafiscal;
    private StreamedContent file;
    private ContribuinteVO contribuinteVO;
    private String tipoAutenticacao;

    /**
     * Runs the full four-field lookup. The client first gets the callback flag hideCaptcha as
     * TRUE. On a miss, a warning is added and the flag is set again to FALSE, so the client can
     * keep the captcha shown.
     */
    public void consultarAutenticidade() {
        liNotafiscal = ejbNotafiscal.queryLiNotafiscalConsultarAutenticidade(nroNota, codVerificacao, cnpjPrestador, hash, portalMB.getEmpresa()
                .getCodEmp().intValue());
        // Drops the provider data cached for the previous note so getContribuinteVO loads it for
        // this one. Without this, reports and XML would mix one note with another provider's data.
        contribuinteVO = null;
        PrimeFaces.current().ajax().addCallbackParam("hideCaptcha", Boolean.TRUE);
        if (liNotafiscal == null) {            
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "consultaAutenticidade.notaInexistente", null);
            PrimeFaces.current().ajax().addCallbackParam("hideCaptcha", Boolean.FALSE);
        }
    }

    /**
     * Looks up the note and prints it in one step, but only when all four inputs are non-null.
     * Empty strings still pass this check. A miss adds no message and no callback flag and simply
     * prints nothing.
     */
    public void exibirNF() {
        if (nroNota != null && cnpjPrestador != null && codVerificacao != null && hash != null) {
            liNotafiscal = ejbNotafiscal.queryLiNotafiscalConsultarAutenticidade(nroNota, codVerificacao, cnpjPrestador, hash, portalMB.getEmpresa()
                    .getCodEmp().intValue());
            contribuinteVO = null;
            if (liNotafiscal != null) {
                imprimirNFSe();
            }
        }
    }

    /**
     * Looks up the note by company and hash only. It warns on a miss but sends no captcha flag.
     */
    public void verificarHash(){
        liNotafiscal = ejbNotafiscal.queryLiNotafiscalConsultarAutenticidade(portalMB.getEmpresa().getCodEmp().intValue(), hash);
        contribuinteVO = null;
        if (liNotafiscal == null) {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "consultaAutenticidade.notaInexistente", null);
        }
    }
    /**
     * Streams the authenticity PDF of the current note with the company's logo, name and
     * department. Any failure is only logged, so the visitor sees no message.
     */
    public void imprimir() {
        try {
            RelatoriosIssWeb.gerarPDFStreamNFSeAutenticidade(getLiNotafiscal(), 
                    portalMB.getEmpresa().getLogoEmp(), 
                    portalMB.getEmpresa().getNomeEmp(), 
                    portalMB.getEmpresa().getDeptEmp(), 
                    JsfUtil.getResponse(), 
                    JsfUtil.getRequest());
        } catch (Exception e) {
            Logger.getLogger(ConsultarAutenticidadeMB.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Fetches the provider's registration settings by the note's cadastro, company and module,
     * then renders the note PDF with the portal's note layout and masked URL. It reads the
     * liNotafiscal field directly, so a lookup must have found a note first.
     */
    public void imprimirNFSe() {
        try {
            LiConfiguracadastro cadastro = ejbContribuintes.queryConfiguraCadastroFindByContribuinte(liNotafiscal.getCadastroNfs(), 
                    liNotafiscal.getLiNotafiscalPK().getCodEmpNfs(), liNotafiscal.getCodModNfs());
            
            RelatoriosIssWeb.gerarPDFNFSe(getLiNotafiscal(), portalMB.getEmpresa(), 
                    portalMB.getGrConfissweb().getLayoutNfsCiw(), 
                    cadastro, 
                    JsfUtil.getResponse(), 
                    JsfUtil.getRequest(), 
                    getContribuinteVO(), 
                    portalMB.getGrConfissweb().getUrlMascaradaCiw());
        } catch (Exception e) {
            Logger.getLogger(ConsultarAutenticidadeMB.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Loads the note's correction letter by company and letter code, adds the portal's explanatory
     * text and the provider logo when one exists, and fills in the provider fields before
     * rendering.
     */
    public void imprimirCartacorrecao() {
        try {
            CartaCorrecaoVO cartaCorrecaoVO = ejbCarta.recuperarCartaCorrecaoFindById(getLiNotafiscal().getLiNotafiscalPK().getCodEmpNfs(), 
                    getLiNotafiscal().getLiCartacorrecaoEletronica().getLiCartacorrecaoEletronicaPK().getCodCce());
            cartaCorrecaoVO.setNotaExplicativa(portalMB.getGrConfissweb().getEsclarecimentCartacorrecaoCiw());
            byte[] logo = ejbContribuintes.queryLogoFindByContribuinte(getLiNotafiscal().getCadastroNfs(), 
                    getLiNotafiscal().getLiNotafiscalPK().getCodEmpNfs(), 
                    getLiNotafiscal().getCodModNfs());
            if (logo != null) {
                cartaCorrecaoVO.setLogoPrestador(new ByteArrayInputStream(logo));
            }
            // Notes of the MODULO_MOBILIARIO module take provider data from the lazily loaded
            // contribuinteVO, with the city built from constants as "name - UF". Other notes read
            // the contributor entity linked to the note and prefer its linked district, street and
            // city records over the plain text columns.
            if (Constantes.MODULO_MOBILIARIO == getLiNotafiscal().getCodModNfs()) {
                cartaCorrecaoVO.setCpfCnpjPrestador(getContribuinteVO().getCpfCnpj());
                cartaCorrecaoVO.setBairroPrestador(getContribuinteVO().getEndereco().getBairro());
                cartaCorrecaoVO.setCadastroPrestador(getContribuinteVO().getCadastro());
                cartaCorrecaoVO.setCepPrestador(getContribuinteVO().getEndereco().getCep());
                cartaCorrecaoVO.setCidadePrestador(Constantes.NOME_CIDADE.concat(" - ").concat(Constantes.UF_CIDADE));
                cartaCorrecaoVO.setComplementoPrestador(getContribuinteVO().getEndereco().getComplemento());
                cartaCorrecaoVO.setLogradouroPrestador(getContribuinteVO().getEndereco().getEndereco());
                cartaCorrecaoVO.setNomeRazaoPrestador(getContribuinteVO().getNome());
                cartaCorrecaoVO.setRgInscEstPrestador(getContribuinteVO().getRgInsEst());
                cartaCorrecaoVO.setRgInscMunPrestador(getContribuinteVO().getInscricaoMunicipal());
                cartaCorrecaoVO.setEmailPrestador(getContribuinteVO().getContato().getEmail());
                cartaCorrecaoVO.setFonePrestador(getContribuinteVO().getContato().getTelefone());
            } else {
                cartaCorrecaoVO.setBairroPrestador(getLiNotafiscal().getGrContribuintes().getGrBairro() != null ? getLiNotafiscal()
                        .getGrContribuintes().getGrBairro().getNomeBai() : getLiNotafiscal().getGrContribuintes().getNomBaiCnt());
                cartaCorrecaoVO.setCadastroPrestador(getLiNotafiscal().getGrContribuintes().getGrContribuintesPK().getCodCnt());
                cartaCorrecaoVO.setCepPrestador(getLiNotafiscal().getGrContribuintes().getCepCnt());
                // Builds the city text as "city-UF" with no spaces. It uses the linked
                // municipality record if there is one, otherwise the linked city's own name and
                // UF, otherwise the contributor's text columns. For example, city X in state Y
                // gives "X-Y".
                StringBuilder cidadeUf = new StringBuilder();
                if (getLiNotafiscal().getGrContribuintes().getGrCidade() != null) {
                    if (getLiNotafiscal().getGrContribuintes().getGrCidade().getMunicipio() != null) {
                        cidadeUf.append(getLiNotafiscal().getGrContribuintes().getGrCidade().getMunicipio().getMunicipio()).append("-").
                                append(getLiNotafiscal().getGrContribuintes().getGrCidade().getMunicipio().getUf());
                    } else {
                        cidadeUf.append(getLiNotafiscal().getGrContribuintes().getGrCidade().getNomeCid()).append("-").
                                append(getLiNotafiscal().getGrContribuintes().getGrCidade().getUfCid());
                    }
                } else {
                    cidadeUf.append(getLiNotafiscal().getGrContribuintes().getNomCidCnt()).append("-").
                            append(getLiNotafiscal().getGrContribuintes().getUfCnt());
                }
                cartaCorrecaoVO.setCidadePrestador(cidadeUf.toString());
                cartaCorrecaoVO.setComplementoPrestador(getLiNotafiscal().getGrContribuintes().getCompleCnt());
                cartaCorrecaoVO.setCpfCnpjPrestador(getLiNotafiscal().getGrContribuintes().getCnpjCnt());
                cartaCorrecaoVO.setLogradouroPrestador(getLiNotafiscal().getGrContribuintes().getGrLogra() != null ? getLiNotafiscal()
                        .getGrContribuintes().getGrLogra().getNomeLog() : getLiNotafiscal().getGrContribuintes().getNomLogCnt());
                cartaCorrecaoVO.setNomeRazaoPrestador(getLiNotafiscal().getGrContribuintes().getNomeCnt());
                cartaCorrecaoVO.setRgInscEstPrestador(getLiNotafiscal().getGrContribuintes().getRgCnt());
                
                cartaCorrecaoVO.setEmailPrestador(getLiNotafiscal().getGrContribuintes().getEmailCnt());
                cartaCorrecaoVO.setFonePrestador(getLiNotafiscal().getGrContribuintes().getFoneCnt());
            }
            RelatoriosIssWeb.gerarPDFStreamCartaCorrecao(cartaCorrecaoVO, 
                    portalMB.getEmpresa().getLogoEmp(), 
                    portalMB.getEmpresa().getNomeEmp(), 
                    portalMB.getEmpresa().getDeptEmp(), 
                    JsfUtil.getResponse());
        } catch (Exception e) {            
            // Tags the log entry with the note's contributor code.
            Logger.getLogger(ConsultarAutenticidadeMB.class.getName()).log(Level.SEVERE, 
                    JsfUtil.getMessagemErroLog(getLiNotafiscal().getCodCntNfs()), e);
        }
    }

    /**
     * Builds the note XML from the note and the provider data taken from contribuinteVO, written
     * with indentation to a temporary file. The security code is used as the file-name prefix, and
     * File.createTempFile requires that prefix to have at least three characters.
     */
    private void gerarXml() throws FileNotFoundException {
        if (getLiNotafiscal() != null) {
            File xmlNota = null;
            // The inner catch handles I/O and parse errors and the outer one handles datatype and
            // JAXB errors. Both log the error and discard the partial file, which leaves xmlNota
            // null and file null.
            try {
                try {
                    xmlNota = File.createTempFile(liNotafiscal.getCodsegurancaNfs(), ".xml");
                    JAXBContext jaxbContext = JAXBContext.newInstance(TcCompNfse.class);
                    Marshaller marshaller = jaxbContext.createMarshaller();
                    marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                    TcCompNfse tcCompNfse = new br.org.jalnemex.nfse.ObjectFactory().
                            createTcCompNfse(liNotafiscal, DadosPrestador.populaDadosPrestador(getContribuinteVO()));
                    marshaller.marshal(new ObjectFactory().createCompNfse(tcCompNfse), xmlNota);
                } catch (IOException | ParseException e) {
                    Logger.getLogger(ConsultarAutenticidadeMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(getLiNotafiscal().getCodCntNfs()), e);
                    xmlNota = descartarXml(xmlNota);
                }
            } catch (DatatypeConfigurationException | JAXBException e) {
                Logger.getLogger(ConsultarAutenticidadeMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(getLiNotafiscal().getCodCntNfs()), e);
                xmlNota = descartarXml(xmlNota);
            }

            // Reached with a file only when marshalling finished.
            if (xmlNota != null) {
                try {
                    // The file is read into memory and then deleted; the download is served from
                    // the bytes.
                    InputStream stream = new ByteArrayInputStream(Files.readAllBytes(xmlNota.toPath()));
                    // Names the download after the security code, so code ABC123 gives
                    // NFSe_ABC123.xml.
                    file = new DefaultStreamedContent(stream, "text/xml", "NFSe_" + liNotafiscal.getCodsegurancaNfs() + ".xml");
                } catch (IOException e) {
                    Logger.getLogger(ConsultarAutenticidadeMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(getLiNotafiscal().getCodCntNfs()), e);
                    file = null;
                } finally {
                    // Deletes the temporary file whether or not it could be read.
                    xmlNota.delete();
                }
            }
        }
    }

    /**
     * Deletes a partly written file if there is one and clears the download. It returns null so
     * the caller can reset its local reference in the same assignment.
     */
    private File descartarXml(File xmlNota) {
        if (xmlNota != null) {
            xmlNota.delete();
        }
        file = null;
        return null;
    }

    public String getCnpjPrestador() {
        return cnpjPrestador;
    }

    public void setCnpjPrestador(String cnpjPrestador) {
        this.cnpjPrestador = cnpjPrestador;
    }

    public String getCodVerificacao() {
        return codVerificacao;
    }

    public void setCodVerificacao(String codVerificacao) {
        this.codVerificacao = codVerificacao;
    }

    public Long getNroNota() {
        return nroNota;
    }

    public void setNroNota(Long nroNota) {
        this.nroNota = nroNota;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * Creates and keeps an empty entity when no note is loaded, so callers of this getter never
     * get null.
     */
    public LiNotafiscal getLiNotafiscal() {
        if (liNotafiscal == null) {
            liNotafiscal = new LiNotafiscal();
        }
        return liNotafiscal;
    }

    public void setLiNotafiscal(LiNotafiscal liNotafiscal) {
        this.liNotafiscal = liNotafiscal;
    }

    /**
     * Loaded once and cached. It stays null while no note is loaded, and loading a note through a
     * lookup resets it.
     */
    public ContribuinteVO getContribuinteVO() {
        if (contribuinteVO == null && liNotafiscal != null) {
            contribuinteVO = ejbUsuarios.getContribuintePorCadastro(liNotafiscal.getCadastroNfs(), Modulo.get(liNotafiscal.getCodModNfs()));
        }
        return contribuinteVO;
    }

    public void setContribuinteVO(ContribuinteVO contribuinteVO) {
        this.contribuinteVO = contribuinteVO;
    }

    /**
     * Every call builds the XML and its temporary file again from the current note, and returns
     * null when that fails.
     */
    public StreamedContent getFile() throws IOException {
        gerarXml();
        return file;
    }

    public void setFile(StreamedContent file) {
        this.file = file;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }
    
    /**
     * Stores "V" the first time it is read unset, so later reads return that same stored value.
     */
    public String getTipoAutenticacao() {
        if(tipoAutenticacao == null){
            setTipoAutenticacao("V");
        }
        return tipoAutenticacao;
    }

    public void setTipoAutenticacao(String tipoAutenticacao) {
        this.tipoAutenticacao = tipoAutenticacao;
    }

}
