/*
 * Builds the ISS apuração report for the logged-in contribuinte over a chosen month and year. init
 * fills the month options from the Meses enum and the years that have pending movement.
 * validarGeracao queries the apuração rows, resolves the due date, and reports through the
 * podeImprimir callback parameter whether the client may go on. gerarImpressao then writes the PDF
 * to the response from the list and due date that validarGeracao stored. Because the two actions
 * share apuracaoList and vencimento, gerarImpressao must follow a successful validarGeracao.
 */
package br.com.zalleto.issweb.mb.adm.relatorio;

import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.business.guia.SessionBeanGuiaIss;
import br.com.zalleto.issweb.business.relatorio.SessionbeanApuracao;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.FiRecprincipal;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.model.SelectItem;

import org.primefaces.PrimeFaces;

@ManagedBean
@ViewScoped
public class ApuracaoIssMB implements Serializable {

    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;

    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;

    @EJB
    private SessionbeanApuracao ejbApuracao;
    @EJB
    private SessionBeanMovimentoLocal ejbMovimento;
    @EJB
    private SessionBeanGuiaIss ejbGuiaIss;
    /**
     * Month select items in enum order, each with the enum's id as its value and its descricao as
     * its label.
     */
    private List<SelectItem> meses;
    private List<Integer> exercicios;
    private List<NotaFiscalVO> apuracaoList;
    private int mesSelecionado;
    private Integer anoSelecionado;
    /**
     * Due date set by existeVencimento and read by gerarImpressao; it keeps its last value if a
     * later lookup fails.
     */
    private Date vencimento;
    /**
     * Period type passed to the apuração query; it starts as "E" until the view changes it.
     */
    private String tipoPeriodo = "E";

    @PostConstruct
    public void init() {
        meses = new ArrayList<>(Meses.values().length);
        for (Meses type : Meses.values()) {
            meses.add(new SelectItem(type.getId(), type.getDescricao()));
        }
        // Years are read for the contribuinte's cadastro in the MOBILIARIO module with the
        // DEC_PRESTADOR note type, so init needs a logged user with a contribuinte.
        exercicios = ejbMovimento.getExerciciosPendentes(new LiMovimentoeco(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(),
                Modulo.MOBILIARIO.getId(), TipoNotaEnum.DEC_PRESTADOR.getValor()));
    }

    public void validarGeracao() {
        // Printing starts blocked, so any path that does not reach the TRUE below leaves the
        // client with podeImprimir false.
        PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.FALSE);

        apuracaoList = ejbApuracao.recuperarApuracaoIss(loginMB.getUsuarioLogado().getContribuinteVO().getCodigoContribuinte(),
                tipoPeriodo, mesSelecionado, anoSelecionado);

        // A null or empty result only adds the no-movement message, and the due date is not looked
        // up.
        if ((apuracaoList == null) || (apuracaoList.isEmpty())) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "movtoEconomico.semMovimento", null);
        } else if (existeVencimento()) {
            PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.TRUE);
        }
    }

    /**
     * Stores vencimento for gerarImpressao. On ZalletoException it adds that exception's bundle
     * message and returns false, so validarGeracao keeps printing blocked.
     */
    private boolean existeVencimento() {
        try {

            // Stays null when the contribuinte has no origemGuia, and that null is then passed to
            // the receita lookup.
            String desdobroRecPrincipal = null;
            if ((loginMB.getUsuarioLogado().getContribuinteVO().getOrigemGuia() != null)) {
                // Each origin picks a fixed desdobro code for the main revenue lookup; any origin
                // not listed falls back to the same code as NOTA_CONVENCIONAL.
                switch (loginMB.getUsuarioLogado().getContribuinteVO().getOrigemGuia()) {
                    case NOTA_CONVENCIONAL:
                        desdobroRecPrincipal = "07";
                        break;
                    case NOTA_AVULSA:
                        desdobroRecPrincipal = "16";
                        break;
                    case DEC_TOMADOR:
                        desdobroRecPrincipal = "12";
                        break;
                    default:
                        desdobroRecPrincipal = "07";
                }
            }

            FiRecprincipal recPrincipal = ejbGuiaIss.queryFiRecprincipalFindReceitaPrincipal(Modulo.MOBILIARIO.getId(), desdobroRecPrincipal);

            // When no main revenue is found, a null codRep is passed, leaving module, year, month
            // and setor as the inputs for the due date.
            vencimento = ejbGuiaIss.getDataVencimento(Modulo.MOBILIARIO.getId(), anoSelecionado, mesSelecionado,
                    recPrincipal != null ? recPrincipal.getFiRecprincipalPK().getCodRep() : null,
                    loginMB.getUsuarioLogado().getContribuinteVO().getCodigoSetorMobiliario());

        } catch (ZalletoException e) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), null);
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    public void gerarImpressao() {
        try {
            // The reference label joins the Meses description for the selected month with the
            // year; month 3 gives that entry's description, then " de " and anoSelecionado. The
            // address adds the number after ", " and the bairro and formatted CEP after a space,
            // skipping empty parts, but an empty CEP still adds a trailing space. The user label
            // is ADMINISTRADOR for admins.
            RelatoriosIssWeb.gerarPDFStreamApuracao(
                    apuracaoList,
                    loginMB.getUsuarioLogado().getContribuinteVO(),
                    "Referência: " + Meses.getMeses(Integer.valueOf(getMesSelecionado())).getDescricao() + " de " + getAnoSelecionado(),
                    vencimento,
                    portalMB.getEmpresa().getLogoEmp(),
                    portalMB.getEmpresa().getNomeEmp(),
                    portalMB.getEmpresa().getDeptEmp(),
                    portalMB.getEmpresa().getCnpjEmpFormatado(),
                    portalMB.getEmpresa().getLograEmp()
                    + (!Utils.isNullOrEmpty(portalMB.getEmpresa().getNumeroEmp()) ? ", " + portalMB.getEmpresa().getNumeroEmp() : "")
                    + (!Utils.isNullOrEmpty(portalMB.getEmpresa().getBairroEmp()) ? " " + portalMB.getEmpresa().getBairroEmp() : "")
                    + (!Utils.isNullOrEmpty(portalMB.getEmpresa().getCepEmp()) ? " " + portalMB.getEmpresa().getCepEmpFormatado() : " "),
                    loginMB.getUsuarioLogado().isAdmin() ? "ADMINISTRADOR" : loginMB.getUsuarioLogado().getNomeUsuario(),
                    JsfUtil.getResponse());
        } catch (FileNotFoundException ex) {
            // The failure is only logged, with a message built from the contribuinte's CPF/CNPJ;
            // nothing is shown to the user and the exception is not rethrown.
            Logger.getLogger(ApuracaoIssMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
        }
    }

    public int getMesSelecionado() {
        return mesSelecionado;
    }

    public void setMesSelecionado(int mesSelecionado) {
        this.mesSelecionado = mesSelecionado;
    }

    public Integer getAnoSelecionado() {
        return anoSelecionado;
    }

    public void setAnoSelecionado(Integer anoSelecionado) {
        this.anoSelecionado = anoSelecionado;
    }

    public List<SelectItem> getMeses() {
        return meses;
    }

    public List<Integer> getExercicios() {
        return exercicios;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

    public String getTipoPeriodo() {
        return tipoPeriodo;
    }

    public void setTipoPeriodo(String tipoPeriodo) {
        this.tipoPeriodo = tipoPeriodo;
    }

}
