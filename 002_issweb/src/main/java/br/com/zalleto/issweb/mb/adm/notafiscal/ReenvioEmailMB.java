/*
 * Backs a view-scoped page that resends a nota fiscal by email, either plainly with enviar or with
 * a client-supplied signature with enviarAssinado. init loads the note whose code arrives in the
 * flash attribute codNfs. gerarXML reloads that note, builds its XML through the communication EJB
 * and exposes it base64-encoded in encodedDocument. It also clears signature and cpfCnpj, so the
 * page has to post both again before enviarAssinado will send. Recipients build up in the emails
 * list through adicionarEmail and removerEmail, which both act on the single email input field.
 */
package br.com.zalleto.issweb.mb.adm.notafiscal;

import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.cargatributaria.SessionBeanConfigurar;
import br.com.zalleto.issweb.business.comunicacao.SessionBeanComunicacao;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.LiCadusuarioPK;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.Base64Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

@ManagedBean
@ViewScoped
public class ReenvioEmailMB implements Serializable {

    private LiNotafiscal liNotafiscal;
    private List<String> emails;
    private String email;
    private LiConfiguracadastro liConfiguracadastro;
    @EJB(name = "SessionBeanNotaFiscal")
    SessionBeanNotaFiscalLocal ejbNotaFiscal;
    @EJB
    private SessionBeanConfigurar ejbConfigurar;
    @EJB
    private SessionBeanComunicacao ejbComunicacao;
    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;
    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;
    private String cpfCnpj;
    /**
     * Base64 text of the signed XML as posted by the page; enviarAssinado decodes it and writes it
     * to disk.
     */
    private String signature;
    /**
     * Base64 of the unsigned NFS-e XML produced by gerarXML, or null after a failed generation.
     */
    private String encodedDocument;

    @PostConstruct
    public void init() {
        // Flash values survive one redirect. If codNfs is missing or not positive, liNotafiscal
        // stays null and getLiNotafiscal later supplies an empty instance.
        Integer codNfs = (Integer) JsfUtil.getFlashAttribute("codNfs");
        if (codNfs != null && codNfs > 0) {
            setLiNotafiscal(ejbNotaFiscal.getLiNotafiscalFindById(codNfs));
        }
    }

    public void gerarXML() {
        try {
            // Reloads the note by its key so the XML reflects the stored record rather than the
            // copy held in the view.
            liNotafiscal = ejbNotaFiscal.getLiNotafiscalFindById(liNotafiscal.getLiNotafiscalPK().getCodNfs());
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ejbComunicacao.gerarXmlNfse(getLiNotafiscal(), loginMB.getUsuarioLogado().getContribuinteVO()));

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Makes the serialized XML declaration carry standalone="no".
            transformer.setOutputProperty(OutputKeys.STANDALONE, "no");

            DOMSource source = new DOMSource(document);

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            StreamResult result = new StreamResult(os);

            transformer.transform(source, result);
            String res = os.toString("UTF-8");
            // Strips the ns2 declaration for the XML signature namespace from the serialized text
            // before encoding. replaceAll treats the pattern as a regular expression.
            res = res.replaceAll("xmlns:ns2=\"http://www.w3.org/2000/09/xmldsig#\"", "");

            // Any signature and document number from an earlier generation are dropped, so a stale
            // signature is never paired with a newly generated document.
            signature = null;
            cpfCnpj = null;
            encodedDocument = Base64Utils.base64Encode(res.getBytes("UTF-8"));
        } catch (Exception ex) {
            // On any failure the page gets no document to sign. The exception is logged, and its
            // message is shown under the reenvio error key.
            encodedDocument = null;
            Logger.getLogger(ReenvioEmailMB.class.getName()).log(Level.SEVERE, null, ex);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.reenvio.email.erro", new Object[]{ex.getMessage()});
        }
    }

    public String apresentarFormReenvioEmail() {
        return "reenvioEmailNF";
    }

    public void carregarDadosNotaFiscal() {

    }

    /**
     * Appends whatever the input holds, with no check for null, blank or duplicates, then clears
     * the input for the next address.
     */
    public void adicionarEmail() {
        getEmails().add(email);
        setEmail(null);
    }

    /**
     * Removes the first list entry equal to the email field, so the page must set email to the
     * chosen entry before calling this.
     */
    public void removerEmail() {
        getEmails().remove(email);
    }

    /**
     * With an empty list only a warning is shown and nothing is sent. ZalletoException is turned
     * into a page message, while other exceptions are not caught here.
     */
    public void enviar() {
        if (getEmails().isEmpty()) {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "reenvioEmailNota.email.listaVazia", null);
        } else {
            try {
                ejbComunicacao.enviarEmailNfseXml(
                        portalMB.getConfEmail(),
                        portalMB.getEmpresa(),
                        getLiConfiguracadastro(),
                        getLiNotafiscal(),
                        portalMB.getGrConfissweb(),
                        portalMB.getLiConfig(),
                        getEmails(),
                        loginMB.getUsuarioLogado().getContribuinteVO(),
                        null,
                        JsfUtil.getContextPathIssWeb(portalMB.getGrConfissweb().getUrlMascaradaCiw()));
                JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "reenvioEmailNota.email.sucesso", null);
            } catch (ZalletoException ex) {
                JsfUtil.tratarZalletoException(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), ex);
            }
        }
    }

    /**
     * Has three outcomes: a warning for no recipients, a send when both signature and cpfCnpj were
     * posted after gerarXML, or the generic error message otherwise.
     */
    public void enviarAssinado() {
        if (getEmails().isEmpty()) {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "reenvioEmailNota.email.listaVazia", null);
        } else if (signature != null && cpfCnpj != null) {
            try {
                // mkdirs also creates missing parent directories; its boolean result is not
                // checked.
                File fileDir = new File(Constantes.REAL_PATH.concat(Constantes.TEMP_DIR_NOTAS_ASSINADAS));
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }

                byte[] xml = Base64Utils.base64Decode(signature);

                // Named after the note's security code, so a repeat signing of the same note
                // overwrites the earlier file.
                File xmlNota = new File(Constantes.REAL_PATH.concat(Constantes.TEMP_DIR_NOTAS_ASSINADAS)
                        .concat(File.separator).concat(liNotafiscal.getCodsegurancaNfs() + ".xml"));
                // try-with-resources closes the stream before the EJB call, so the file is
                // complete by then.
                try (FileOutputStream saida = new FileOutputStream(xmlNota)) {
                    saida.write(xml);
                }

                ejbComunicacao.enviarEmailNfseAssinada(
                        portalMB.getConfEmail(),
                        portalMB.getEmpresa(),
                        getLiConfiguracadastro(),
                        getLiNotafiscal(),
                        portalMB.getGrConfissweb(),
                        portalMB.getLiConfig(),
                        getEmails(),
                        loginMB.getUsuarioLogado().getContribuinteVO(),
                        getCpfCnpj(),
                        loginMB.getUsuarioLogado().isAdmin(),
                        loginMB.getUsuarioLogado().getUsername(),
                        new LiCadusuarioPK(1, loginMB.getUsuarioLogado().getCodigoUsuario(),
                                loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(),
                                loginMB.getUsuarioLogado().getContribuinteVO().getCadastro()),
                        JsfUtil.getContextPathIssWeb(portalMB.getGrConfissweb().getUrlMascaradaCiw()));

                JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "reenvioEmailNota.email.sucesso", null);
            } catch (ZalletoException e) {
                // Business failures show the exception's own bundle key and parameters. Any other
                // exception is reported with its message under the generic reenvio key.
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), e.getParams());
            } catch (Exception ex) {
                JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.reenvio.email.erro", new Object[]{ex.getMessage()});
            }
        } else {
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.reenvio.email.erro", null);
        }
    }

    /**
     * Gives EL bindings a non-null empty note when init loaded none; nothing is persisted by this.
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
     * Fetched at most once per view for the logged contribuinte, then cached in the field.
     */
    public LiConfiguracadastro getLiConfiguracadastro() {
        if (liConfiguracadastro == null) {
            setLiConfiguracadastro(ejbConfigurar.getLiConfiguraCadastro(loginMB.getUsuarioLogado().getContribuinteVO()));
        }
        return liConfiguracadastro;
    }

    public void setLiConfiguracadastro(LiConfiguracadastro liConfiguracadastro) {
        this.liConfiguracadastro = liConfiguracadastro;
    }

    /**
     * Created on first access so add, remove and isEmpty never see null.
     */
    public List<String> getEmails() {
        if (emails == null) {
            emails = new ArrayList<>();
        }
        return emails;
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getEncodedDocument() {
        return encodedDocument;
    }

    public void setEncodedDocument(String encodedDocument) {
        this.encodedDocument = encodedDocument;
    }

}
