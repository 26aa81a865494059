/*
 * Builds the yearly fiscal book PDF from the logged-in contribuinte's declared lines. buscarLivro
 * looks up the book for anoReferencia and, when none exists, may first propose a book number and
 * stop there. Otherwise it goes on to buscarPlanoContasDeclarados, which loads the opening and
 * closing terms and the declared lines, creates the book when needed, and reports through the ajax
 * callback parameter podeImprimir whether printing may follow. gerar then streams the PDF from the
 * lines, terms and book held in fields by those earlier calls, so it depends on them having been
 * set first. loginMB and portalMB are injected managed beans.
 */
package br.com.zalleto.issweb.mb.desif;

import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanEscritorioLocal;
import br.com.zalleto.issweb.business.SessionBeanLivroFiscalLocal;
import br.com.zalleto.issweb.business.desif.SessionBeanPlanoContasLocal;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.LiEscritorio;
import br.com.zalleto.issweb.persistence.LiLivroiss;
import br.com.zalleto.issweb.persistence.LiMovimentoifin;
import br.com.zalleto.issweb.persistence.LiTermoslivroiss;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.ResourcesUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.PrimeFaces;

@ManagedBean
@ViewScoped
public class LivroFiscalDesifMB implements Serializable {

    @EJB(name = "SessionBeanLivroFiscal")
    private SessionBeanLivroFiscalLocal ejbLivroFiscal;

    @EJB(name = "SessionBeanContribuintes")
    private SessionBeanContribuintesLocal ejbContribuintes;

    @EJB(name = "SessionBeanEscritorio")
    private SessionBeanEscritorioLocal ejbEscritorio;

    @EJB(name = "SessionBeanPlanoContas")
    private SessionBeanPlanoContasLocal sessionBeanPlanoContas;

    /**
     * Year chosen in the view. It is 0 until it is set.
     */
    private int anoReferencia;
    private List<LiMovimentoifin> LiMovimentoifinList;
    private LiLivroiss liLivroiss;
    private LiTermoslivroiss liLivrotermos;
    /**
     * Book number either typed by the user or proposed by buscarLivro.
     */
    private Integer nroLivro;
    /**
     * Year for which nroLivro was proposed. It stops a number proposed for one year from being
     * reused after anoReferencia changes.
     */
    private Integer anoNroLivro;

    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;

    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;

    public void gerar() {
        // Logo looked up by cadastro, key 1 and module id.
        final byte[] logoContribuinte = ejbContribuintes.queryLogoFindByContribuinte(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), 1, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());

        String crcContador = null;
        String nomeContador = null;

        // The accountant's CRC and name are filled only when the contribuinte has a non-zero
        // office code and that office is found. Otherwise both are passed to the report as null.
        if (!Utils.isNullOrZero(loginMB.getUsuarioLogado().getContribuinteVO().getCodigoEscritorioContabil())) {
            LiEscritorio liEscritorio = ejbEscritorio.queryLiEscritorioFindById(1, loginMB.getUsuarioLogado().getContribuinteVO().getCodigoEscritorioContabil());
            if (liEscritorio != null) {
                crcContador = liEscritorio.getCrcEsc();
                nomeContador = liEscritorio.getGrContribuintes().getNomeCnt();
            }
        }

        // The address is built as logradouro, then ", Nº: ", the number, " - ", the bairro, " -
        // CEP: " and the formatted CEP.
        String enderecoPrefeitura = portalMB.getEmpresa().getLograEmp() + ", Nº: " + portalMB.getEmpresa().getNumeroEmp() + " - " + portalMB.getEmpresa().getBairroEmp() + " - CEP: " + portalMB.getEmpresa().getCepEmpFormatado();

        // Only FileNotFoundException is caught here. It is logged without a message to the user,
        // and any other exception propagates.
        try {
            RelatoriosIssWeb.gerarPDFStreamLivroFiscalDesif(
                    getLiMovimentoifinList(),
                    portalMB.getEmpresa().getLogoEmp(),
                    portalMB.getEmpresa().getNomeEmp(),
                    portalMB.getEmpresa().getDeptEmp(),
                    portalMB.getEmpresa().getCnpjEmpFormatado(),
                    enderecoPrefeitura,
                    loginMB.getUsuarioLogado().isAdmin() ? ResourcesUtil.getMessageResourceString(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "admin.topo.usuario.adm", null, JsfUtil.getContext().getViewRoot().getLocale()) : loginMB.getUsuarioLogado().getNomeUsuario(),
                    logoContribuinte,
                    getAnoReferencia(),
                    loginMB.getUsuarioLogado().getContribuinteVO(),
                    crcContador,
                    nomeContador,
                    liLivrotermos.getAberturaTli(),
                    liLivrotermos.getEncerramentoTli(),
                    liLivroiss.getLiLivroissPK().getNrolivroLis(),
                    JsfUtil.getResponse());
        } catch (FileNotFoundException e) {
            Logger.getLogger(LivroFiscalDesifMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
        }
    }

    public void buscarLivro() {
        // Book looked up by key 1, year, module id and cadastro.
        liLivroiss = ejbLivroFiscal.queryLiLivroissFindByExercicio(1, anoReferencia, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
        // With no book for the year and no number chosen yet (or one filled for another year), the
        // user is warned and nroLivro is filled from queryLiLivroissFindLastID, and nothing else
        // happens. The next call, with nroLivro set, goes on and creates the book.
        if (liLivroiss == null && (nroLivro == null || nroLivro == 0 || (anoNroLivro != null && anoNroLivro.intValue() != anoReferencia))) {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "livroFiscal.gerarNovoLivro", null);
            nroLivro = ejbLivroFiscal.queryLiLivroissFindLastID(1, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
            anoNroLivro = anoReferencia;
        } else {
            // Reached when the book exists, or when no book exists but a number is already set for
            // this same year.
            buscarPlanoContasDeclarados();
        }
    }

    public void buscarPlanoContasDeclarados() {

        // Starts at TRUE. Any failure below adds FALSE under the same name, which replaces it.
        PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.TRUE);

        /*Verifica se existem Termos de Abertura e Encerramento*/
        liLivrotermos = ejbLivroFiscal.queryLiLivrotermosFindByExercicio(1, anoReferencia);

        if (liLivrotermos == null) {
            JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "livroFiscal.termosInexistentes", null);
            PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.FALSE);
        } else {
            // Lines selected by key 1, cadastro and year.
            setLiMovimentoifinList(sessionBeanPlanoContas.queryLiMovimentoifinFindByLivroFiscal(1, loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), getAnoReferencia()));
            if (getLiMovimentoifinList() == null || getLiMovimentoifinList().isEmpty()) {
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.lista.vazia", null);
                PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.FALSE);
            } else if (liLivroiss == null) {
                try {
                    // Creates the book under key 1 with the chosen number, year, module, cadastro
                    // and contribuinte code.
                    liLivroiss = ejbLivroFiscal.gerarNovoLivro(1, nroLivro, anoReferencia, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), loginMB.getUsuarioLogado().getContribuinteVO().getCodigoContribuinte());
                } catch (ZalletoException e) {
                    // The user sees the bundle message named by the exception, and liLivroiss
                    // stays null.
                    JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), null);
                    PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.FALSE);
                }
            }
        }
    }

    public int getAnoReferencia() {
        return anoReferencia;
    }

    public void setAnoReferencia(int anoReferencia) {
        this.anoReferencia = anoReferencia;
    }

    public Integer getNroLivro() {
        return nroLivro;
    }

    public void setNroLivro(Integer nroLivro) {
        this.nroLivro = nroLivro;
    }

    public List<LiMovimentoifin> getLiMovimentoifinList() {
        return LiMovimentoifinList;
    }

    public void setLiMovimentoifinList(List<LiMovimentoifin> LiMovimentoifinList) {
        this.LiMovimentoifinList = LiMovimentoifinList;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

}
