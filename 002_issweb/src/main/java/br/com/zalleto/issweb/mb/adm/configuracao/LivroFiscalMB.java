/*
 * JSF view-scoped bean that finds or creates the fiscal book for a chosen year and prints it as a
 * PDF. buscarLivro looks up the book for the logged-in contribuinte; when none exists and no
 * number was given, it warns and fills nroLivro. Otherwise buscarNotas loads the year's terms and
 * the book contents, creates the book if needed, and tells the page through the podeImprimir
 * callback parameter. gerar then combines liLivrotermos and livro from that step with accountant
 * and city-hall data and streams the report to the response, so it relies on buscarNotas having
 * loaded the terms.
 */
package br.com.zalleto.issweb.mb.adm.configuracao;

import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanEscritorioLocal;
import br.com.zalleto.issweb.business.SessionBeanLivroFiscalLocal;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.LiEscritorio;
import br.com.zalleto.issweb.persistence.LiLivroiss;
import br.com.zalleto.issweb.persistence.LiTermoslivroiss;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.vo.LivroVO;
import br.com.zalleto.util.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import net.sf.jasperreports.engine.JRException;

import org.primefaces.PrimeFaces;

@ManagedBean
@ViewScoped
public class LivroFiscalMB implements Serializable {

    @EJB(name = "SessionBeanLivroFiscal")
    private SessionBeanLivroFiscalLocal ejbLivroFiscal;
    @EJB(name = "SessionBeanContribuintes")
    private SessionBeanContribuintesLocal ejbContribuintes;
    @EJB(name = "SessionBeanEscritorio")
    private SessionBeanEscritorioLocal ejbEscritorio;

    /**
     * Year typed on the page; every lookup and the report header use it.
     */
    private Integer anoReferencia;
    private LivroVO livro;
    /**
     * Book found for the year, or created in buscarNotas; null means no book exists yet.
     */
    private LiLivroiss liLivroiss;
    /**
     * Terms for the year only, not per contribuinte; gerar copies its opening and closing texts
     * into the report.
     */
    private LiTermoslivroiss liLivrotermos;
    /**
     * Number used to create a new book, and printed when liLivroiss has no key.
     */
    private Integer nroLivro;

    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;

    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;

    public void gerar() {

        // Logo of the logged-in contribuinte for its cadastro and module, passed to the report
        // unchanged.
        byte[] logoContribuinte = ejbContribuintes.queryLogoFindByContribuinte(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), 1, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());

        // The mobiliário module prints type "C"; any other module prints "A".
        String tipoNota = loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId() == Constantes.MODULO_MOBILIARIO ? "C" : "A";

        String crcContador = null;
        String nomeContador = null;

        // A null or zero office code, or an office that is not found, leaves both accountant
        // fields null in the report.
        if (!Utils.isNullOrZero(loginMB.getUsuarioLogado().getContribuinteVO().getCodigoEscritorioContabil())) {

            LiEscritorio liEscritorio = ejbEscritorio.queryLiEscritorioFindById(1, loginMB.getUsuarioLogado().getContribuinteVO().getCodigoEscritorioContabil());
            if (liEscritorio != null) {
                crcContador = liEscritorio.getCrcEsc();
                nomeContador = liEscritorio.getGrContribuintes().getNomeCnt();
            }
        }

        String enderecoPrefeitura = portalMB.getEmpresa().getLograEmp() + ", Nº: " + portalMB.getEmpresa().getNumeroEmp() + " - " + portalMB.getEmpresa().getBairroEmp() + " - CEP: " + portalMB.getEmpresa().getCepEmpFormatado();

        try {

            // livro normally comes from buscarNotas; an empty VO is created only when that query
            // left it null.
            if (livro == null) {
                livro = new LivroVO();
            }

            livro.setTermoAbertura(liLivrotermos.getAberturaTli());
            livro.setTermoEncerramento(liLivrotermos.getEncerramentoTli());

            // The number of the saved book wins; nroLivro is used only when there is no book or
            // key.
            if (liLivroiss != null && liLivroiss.getLiLivroissPK() != null) {
                livro.setNroLivro(String.valueOf(liLivroiss.getLiLivroissPK().getNrolivroLis()));
            } else {
                livro.setNroLivro(String.valueOf(nroLivro));
            }

            livro.setCrcContador(crcContador);
            livro.setNomeContador(nomeContador);
            // Writes the PDF straight into the current HTTP response.
            RelatoriosIssWeb.gerarPDFStreamLivroFiscal(getLivro(), portalMB.getEmpresa().getLogoEmp(), portalMB.getEmpresa().getNomeEmp(), portalMB.getEmpresa().getDeptEmp(), portalMB.getEmpresa().getCnpjEmpFormatado(), enderecoPrefeitura,
                    loginMB.getUsuarioLogado().getNomeUsuario(), logoContribuinte, getAnoReferencia(),
                    loginMB.getUsuarioLogado().getContribuinteVO(), tipoNota, JsfUtil.getResponse());

        } catch (JRException | IOException e) {
            // Only report and I/O errors are caught; they are logged with the contribuinte's
            // CPF/CNPJ and no message reaches the user.
            Logger.getLogger(LivroFiscalMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
        }
    }

    /*---------------------------------------------------------------*/
    /*                              Métodos                          */
    /*---------------------------------------------------------------*/
    public void buscarLivro() {

        liLivroiss = ejbLivroFiscal.queryLiLivroissFindByExercicio(1, anoReferencia, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());

        // Two-step flow: the first search with no book and no number only warns and fills
        // nroLivro. A second search with a non-zero nroLivro skips this branch, so buscarNotas
        // then creates the book with that number.
        if (liLivroiss == null && (nroLivro == null || nroLivro == 0)) {

            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "livroFiscal.gerarNovoLivro", null);

            nroLivro = ejbLivroFiscal.queryLiLivroissFindLastID(1, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());

        } else {
            buscarNotas();
        }
    }

    private void buscarNotas() {

        // podeImprimir starts as TRUE and is replaced when the year has no terms or loading fails.
        PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.TRUE);

        // A missing term record blocks printing whether or not a book exists.
        liLivrotermos = ejbLivroFiscal.queryLiLivrotermosFindByExercicio(1, anoReferencia);

        if (liLivrotermos == null) {

            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "livroFiscal.termosInexistentes", null);

            PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.FALSE);

        } else {

            try {
                // Replaces livro on every search, so gerar always prints the latest query result.
                livro = ejbLivroFiscal.queryLiNotafiscalFindByLivroFiscal(1, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), getAnoReferencia());

                // A book is created only when buscarLivro found none, using nroLivro from the page
                // or from the last-ID lookup.
                if (liLivroiss == null) {

                    liLivroiss = ejbLivroFiscal.gerarNovoLivro(1, nroLivro, anoReferencia, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), loginMB.getUsuarioLogado().getContribuinteVO().getCodigoContribuinte());

                }

            } catch (Exception e) {
                // Any failure shows the error and disables printing; livro may already hold the
                // new query result.
                JsfUtil.addErrorMessage(e);
                PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.FALSE);
            }
        }
    }

    /* GETTERS AND SETTERS */
    public Integer getAnoReferencia() {
        return anoReferencia;
    }

    public void setAnoReferencia(Integer anoReferencia) {
        this.anoReferencia = anoReferencia;
    }

    public Integer getNroLivro() {
        return nroLivro;
    }

    public void setNroLivro(Integer nroLivro) {
        this.nroLivro = nroLivro;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

    public LivroVO getLivro() {
        return livro;
    }

}
