/*
 * Backs a JSF view that checks and prints a monthly summary of a contribuinte's notas escrituradas
 * for an ISS apuração. init preloads the month list and sets the default month and year from the
 * current calendar. validar fetches the summary for the chosen ano and mes, stores it in
 * relatorioPgDasVOList, and uses the "podeImprimir" ajax callback parameter to tell the client
 * whether printing may go ahead. imprimir does not query again; it renders whatever validar last
 * stored, so validar must run first.
 */
package br.com.zalleto.issweb.mb.adm.relatorio;

import br.com.zalleto.issweb.business.simplesnacional.RelatorioLancamentoDASBean;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.vo.RelatorioPgDasVO;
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
public class RelatorioPgDasMB implements Serializable {

    private Integer mes;
    private Integer ano;
    /**
     * Holds every Meses constant in declaration order, for the view's month choice.
     */
    private List<Meses> meses;
    /**
     * Set only by validar and read by imprimir, so it carries the result between the two requests
     * within the same view.
     */
    private List<RelatorioPgDasVO> relatorioPgDasVOList;

    @EJB
    RelatorioLancamentoDASBean ejbRelatorioLancamentoDAS;

    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;

    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;

    @PostConstruct
    private void init() {
        meses = Arrays.asList(Meses.values());
        // Calendar.MONTH is zero-based, so in March mes starts as 2; that raw number is what the
        // query and Meses.getMeses receive.
        mes = Calendar.getInstance().get(Calendar.MONTH);
        ano = Calendar.getInstance().get(Calendar.YEAR);
    }

    public void validar() {
        // The query receives the whole ContribuinteVO rather than the module id and cadastro used
        // by the other report beans.
        relatorioPgDasVOList = ejbRelatorioLancamentoDAS.getResumoNotasEscrituradas(loginMB.getUsuarioLogado().getContribuinteVO(), ano, mes);
        // A null result and an empty list are handled alike: the client gets podeImprimir false
        // and an error message from the admin bundle under key "pgDas.semMovimento".
        if (relatorioPgDasVOList != null && !relatorioPgDasVOList.isEmpty()) {
            PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.TRUE);
        } else {
            PrimeFaces.current().ajax().addCallbackParam("podeImprimir", Boolean.FALSE);
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "pgDas.semMovimento", null);
        }
    }

    /**
     * Only FileNotFoundException is caught, and it is logged but not rethrown, so that request
     * finishes normally after the log entry.
     */
    public void imprimir() {
        try {
            // The address follows a fixed pattern: the number is added after ", " and the bairro
            // and formatted CEP after a space, each only when present. For example, street "Rua
            // A", number "10", no bairro and no CEP gives "Rua A, 10 " with a trailing space.
            // Admins appear as the fixed text "ADMINISTRADOR".
            RelatoriosIssWeb.gerarPDFStreamApuracaoISSSimplesNacional(relatorioPgDasVOList, loginMB.getUsuarioLogado().getContribuinteVO(),
                    Meses.getMeses(getMes()).getDescricao().concat(" de ").concat(getAno().toString()),
                    portalMB.getEmpresa().getLogoEmp(), portalMB.getEmpresa().getNomeEmp(),
                    portalMB.getEmpresa().getDeptEmp(),
                    portalMB.getEmpresa().getCnpjEmpFormatado(),
                    portalMB.getEmpresa().getLograEmp()
                    + ((!Utils.isNullOrEmpty(portalMB.getEmpresa().getNumeroEmp())) ? ", " + portalMB.getEmpresa().getNumeroEmp() : "")
                    + ((!Utils.isNullOrEmpty(portalMB.getEmpresa().getBairroEmp())) ? " " + portalMB.getEmpresa().getBairroEmp() : "")
                    + ((!Utils.isNullOrEmpty(portalMB.getEmpresa().getCepEmp())) ? " " + portalMB.getEmpresa().getCepEmpFormatado() : " "),
                    (loginMB.getUsuarioLogado().isAdmin()) ? "ADMINISTRADOR" : loginMB.getUsuarioLogado().getNomeUsuario(),
                    JsfUtil.getResponse());
        } catch (FileNotFoundException ex) {
            Logger.getLogger(RelatorioPgDasMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
        }
    }

    public Integer getMes() {
        return mes;
    }

    public void setMes(Integer mes) {
        this.mes = mes;
    }

    public Integer getAno() {
        return ano;
    }

    public void setAno(Integer ano) {
        this.ano = ano;
    }

    public List<Meses> getMeses() {
        return meses;
    }

    public void setMeses(List<Meses> meses) {
        this.meses = meses;
    }

    public List<RelatorioPgDasVO> getRelatorioPgDasVOList() {
        return relatorioPgDasVOList;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }
}
