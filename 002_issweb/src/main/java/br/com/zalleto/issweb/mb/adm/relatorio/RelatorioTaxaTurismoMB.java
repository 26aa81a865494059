/*
 * Backs a report page whose period choices come from the logged-in taxpayer's register, and which
 * fetches that taxpayer's invoices for the chosen year and month. init fills the month list from
 * the Meses enum, asks the movement EJB for the available years, and preselects the current month.
 * validar runs the invoice query and tells the page through the podeImprimir callback parameter
 * whether a PDF can be printed. imprimir streams that PDF from the list stored by validar, so
 * validar must run first in the same view.
 */
package br.com.zalleto.issweb.mb.adm.relatorio;

import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.business.SessionBeanTaxaTurismo;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.util.Utils;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.PrimeFaces;

@ManagedBean
@ViewScoped
public class RelatorioTaxaTurismoMB implements Serializable {

    @EJB
    private SessionBeanMovimentoLocal ejbMovimento;
    @EJB
    private SessionBeanTaxaTurismo ejbTaxaTurismo;
    /**
     * Injected by JSF through setLoginMB; a ManagedProperty needs that setter to be filled in.
     */
    @ManagedProperty("#{loginMB}")
    LoginMB loginMB;
    @ManagedProperty("#{portalMB}")
    PortalMB portalMB;

    /**
     * State for the page: the month and year lists offered for choice, the current selection, and
     * the invoices loaded by validar and reused by imprimir.
     */
    private List<Meses> meses;
    private List<Integer> exercicios;
    private List<LiNotafiscal> liNotafiscalList;
    private int mesSelecionado;
    private Integer anoSelecionado;

    @PostConstruct
    public void init() {
        carregarExercicios();
        meses = Arrays.asList(Meses.values());
        // Calendar.MONTH is zero-based, so in March this stores 2. That value is the one later
        // passed both to the invoice query and to Meses.getMeses.
        mesSelecionado = Calendar.getInstance().get(Calendar.MONTH);
    }

    private void carregarExercicios() {
        // Filters by the taxpayer's register, the MOBILIARIO module id and the DEC_PRESTADOR note
        // type. The result is exposed through getExercicios.
        exercicios = ejbMovimento.getExerciciosPendentes(new LiMovimentoeco(
                loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(),
                Modulo.MOBILIARIO.getId(),
                TipoNotaEnum.DEC_PRESTADOR.getValor()
        ));
    }

    public void validar() {
        liNotafiscalList =
                ejbTaxaTurismo.getNotafiscalComTaxaTurismoPorMovimento(
                        anoSelecionado,
                        mesSelecionado,
                        loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
        // Setting true first means the callback always carries a value. The branch below sends
        // false under the same name when nothing was found.
        PrimeFaces.current().ajax().addCallbackParam("podeImprimir", true);
        // Both null and an empty result count as no movement and show the semMovimento message
        // from the admin bundle.
        if (liNotafiscalList == null || liNotafiscalList.isEmpty()) {
            PrimeFaces.current().ajax().addCallbackParam("podeImprimir", false);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "movtoEconomico.semMovimento", null);
        }
    }

    /**
     * Uses liNotafiscalList as left by the last validar call. The period label is the month's
     * description plus " de " and the year, for example "<description> de 2024". The address is
     * the street, then ", number", " district" and " formatted CEP", each only when present. With
     * street "Rua A", number "10" and no district or CEP, it reads "Rua A, 10 ". Admin users are
     * printed as "ADMINISTRADOR" instead of their name.
     */
    public void imprimir() {
        try {
            RelatoriosIssWeb.gerarPDFStreamTaxaTurismo(
                    liNotafiscalList,
                    loginMB.getUsuarioLogado().getContribuinteVO(),
                    Meses.getMeses(getMesSelecionado()).getDescricao()
                            .concat(" de ")
                            .concat(getAnoSelecionado().toString()),
                    portalMB.getEmpresa().getLogoEmp(),
                    portalMB.getEmpresa().getNomeEmp(),
                    portalMB.getEmpresa().getDeptEmp(),
                    portalMB.getEmpresa().getCnpjEmpFormatado(),
                    portalMB.getEmpresa().getLograEmp()
                            + (!Utils.isNullOrEmpty(portalMB.getEmpresa().getNumeroEmp()) ? ", " + portalMB.getEmpresa().getNumeroEmp() : "")
                            + (!Utils.isNullOrEmpty(portalMB.getEmpresa().getBairroEmp()) ? " " + portalMB.getEmpresa().getBairroEmp() : "")
                            + (!Utils.isNullOrEmpty(portalMB.getEmpresa().getCepEmp()) ? " " + portalMB.getEmpresa().getCepEmpFormatado() : " "),
                    loginMB.getUsuarioLogado().isAdmin() ? "ADMINISTRADOR" : loginMB.getUsuarioLogado().getNomeUsuario(),
                    JsfUtil.getResponse()
            );
        } catch (FileNotFoundException ex) {
            // Only a FileNotFoundException is caught here. It is logged at SEVERE with a message
            // built from the taxpayer's CPF/CNPJ, and no message is added for the user.
            Logger.getLogger(RelatorioTaxaTurismoMB.class.getName()).log(
                    Level.SEVERE,
                    JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()),
                    ex);
        }
    }

    public List<Meses> getMeses() {
        return meses;
    }

    public void setMeses(List<Meses> meses) {
        this.meses = meses;
    }

    public List<Integer> getExercicios() {
        return exercicios;
    }

    public void setExercicios(List<Integer> exercicios) {
        this.exercicios = exercicios;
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

    public List<LiNotafiscal> getLiNotafiscalList() {
        return liNotafiscalList;
    }

    public void setLiNotafiscalList(List<LiNotafiscal> liNotafiscalList) {
        this.liNotafiscalList = liNotafiscalList;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }
    
}
