/*
 * Backs a public lookup of a fiscal note by RPS number, series and the tomador and prestador
 * CPF/CNPJ, scoped to the company held by the injected portalMB. consultarRps stores the found
 * LiNotafiscal in liNotafiscal. imprimirNFSe then reads that stored note, fetches its registration
 * configuration and contributor data, and writes a PDF to the current response. imprimirNFSe
 * therefore depends on a successful consultarRps earlier in the same view.
 */
package br.com.zalleto.issweb.mb.publico;

import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.vo.ContribuinteVO;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.PrimeFaces;

@ManagedBean
@ViewScoped
public class ConsultarRpsMB implements Serializable {

    @EJB(name = "SessionBeanNotaFiscal")
    private SessionBeanNotaFiscalLocal ejbNotaFiscal;
    @EJB(name = "sessionBeanContribuintes")
    private SessionBeanContribuintesLocal ejbContribuintes;
    @EJB(name = "SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuarios;
    private Integer nroRps;
    private String serie;
    private String cpfCnpjPassTomador;
    private String cpfCnpjPrestador;
    private LiNotafiscal liNotafiscal;
    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;

    public void consultarRps() {
        // The company code comes from portalMB, so the same RPS data only matches notes of the
        // portal's current company; the result, or null, replaces any previously found note.
        setLiNotafiscal(ejbNotaFiscal.queryLiNotafiscalFindRps(portalMB.getEmpresa().getCodEmp(), getNroRps(), getSerie(), getCpfCnpjPassTomador(), getCpfCnpjPrestador()));

        // hideCaptcha is true when a note is found and false when none is, as in the protocol
        // lookup, and is sent back with the ajax response.
        PrimeFaces.current().ajax().addCallbackParam("hideCaptcha", Boolean.TRUE);

        if (getLiNotafiscal() == null) {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "consultarRps.notaInexistente", null);
            PrimeFaces.current().ajax().addCallbackParam("hideCaptcha", Boolean.FALSE);
        }
    }

    public void imprimirNFSe() {
        try {
            // The configuration lookup takes the note's registration, the company code from its
            // primary key, and its module code.
            LiConfiguracadastro cadastro = ejbContribuintes.queryConfiguraCadastroFindByContribuinte(getLiNotafiscal().getCadastroNfs(), getLiNotafiscal().getLiNotafiscalPK().getCodEmpNfs(), getLiNotafiscal().getCodModNfs());
            // Modulo.get turns the note's stored module code into the enum that the user bean
            // takes.
            ContribuinteVO contribuinteVO = ejbUsuarios.getContribuintePorCadastro(liNotafiscal.getCadastroNfs(), Modulo.get(liNotafiscal.getCodModNfs()));
            // The layout and the masked URL come from the portal's ISS configuration, and the PDF
            // is written straight to the servlet response.
            RelatoriosIssWeb.gerarPDFNFSe(getLiNotafiscal(), portalMB.getEmpresa(), portalMB.getGrConfissweb().getLayoutNfsCiw(),
                    cadastro, JsfUtil.getResponse(), JsfUtil.getRequest(), contribuinteVO, portalMB.getGrConfissweb().getUrlMascaradaCiw());
        } catch (Exception e) {
            // Any exception from the lookups or the PDF step is logged at SEVERE and not rethrown,
            // so no faces message is added.
            Logger.getLogger(ConsultarRpsMB.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    public String getCpfCnpjPassTomador() {
        return cpfCnpjPassTomador;
    }

    public void setCpfCnpjPassTomador(String cpfCnpjPassTomador) {
        this.cpfCnpjPassTomador = cpfCnpjPassTomador;
    }

    public String getCpfCnpjPrestador() {
        return cpfCnpjPrestador;
    }

    public void setCpfCnpjPrestador(String cpfCnpjPrestador) {
        this.cpfCnpjPrestador = cpfCnpjPrestador;
    }

    public Integer getNroRps() {
        return nroRps;
    }

    public void setNroRps(Integer nroRps) {
        this.nroRps = nroRps;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public LiNotafiscal getLiNotafiscal() {
        return liNotafiscal;
    }

    public void setLiNotafiscal(LiNotafiscal liNotafiscal) {
        this.liNotafiscal = liNotafiscal;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }
}
