/*
 * Base for JSF beans that act on one selected economic movement record: closing it, reopening it,
 * printing its closing report and navigating with its code carried along. The selected record and
 * a lazily built NFS-e query filter are shared state. Setting the record copies its movement code
 * and company into the filter, which fechar then uses to count declarations before calling the
 * movement EJB. Each action reports its outcome as a faces message from the admin bundle instead
 * of throwing to the caller.
 */
package br.com.zalleto.issweb.mb.adm.movimento;

import br.com.zalleto.issweb.business.SessionBeanConsultaNfseLocal;
import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.TipoEscrituraMecEnum;
import br.com.zalleto.issweb.vo.FiltroConsultaNfseVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.faces.bean.ManagedProperty;

public abstract class MovimentoEconomico implements Serializable {

    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;

    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;

    @EJB(name = "SessionBeanMovimento")
    public SessionBeanMovimentoLocal ejbMovimento;

    @EJB(name = "SessionBeanNotaFiscal")
    public SessionBeanNotaFiscalLocal ejbNotaFiscal;

    @EJB(name = "SessionBeanConsultaNfse")
    public SessionBeanConsultaNfseLocal ejbConsultaNota;

    /**
     * Assigning this field directly skips the filter sync that setMovimentoSelecionado performs.
     */
    public LiMovimentoeco movimentoSelecionado;

    /**
     * Built on the first getFiltro call with the portal company code; setMovimentoSelecionado
     * later overwrites its company and movement code.
     */
    private FiltroConsultaNfseVO filtro;

    public void fechar() {

        // A movement of the without-movement type may close with no declarations; any other type
        // needs at least one declaration matching the filter, or an error is queued and nothing is
        // closed.
        if (!TipoEscrituraMecEnum.SEM_MOVIMENTO.getSigla().equals(getMovimentoSelecionado().getTipoescrituraMec())) {
            int count = ejbConsultaNota.getDeclaracoesCount(getFiltro());
            if (count == 0) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracao.fecharDeclaracao.lista.vazia", null);
                return;
            }
        }

        try {
            // The EJB returns the updated record, and passing it through the setter keeps the
            // filter in step with it.
            setMovimentoSelecionado(ejbMovimento.fecharMovimento(portalMB.getGrConfissweb(), getMovimentoSelecionado()));
            // Only a nonzero protocol code selects the message that mentions the protocol; null
            // and 0 both get the plain closed message.
            if (getMovimentoSelecionado().getCodPrtMec() != null && getMovimentoSelecionado().getCodPrtMec() != 0) {
                JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracao.movimento.fechado.protocolo", null);
            } else {
                JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracao.movimento.fechado", null);
            }
        } catch (ZalletoException ex) {
            // Business failures carry their own bundle key and parameters, which are shown as they
            // come.
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), ex.getResource_bundle_key(), ex.getParams());
        }
    }

    public String mudarPaginas(String pagina) {
        if (movimentoSelecionado != null) {
            // Flash scope lets the next view read the movement code after a redirect; with no
            // selection nothing is stored and navigation still goes ahead.
            JsfUtil.setFlashAttribute("codMec", movimentoSelecionado.getLiMovimentoecoPK().getCodMec());
        }

        // Returned unchanged as the JSF navigation outcome.
        return pagina;
    }

    public void reAbrir() {
        try {
            // The reopened record replaces the selection through the setter, so the filter follows
            // it.
            setMovimentoSelecionado(ejbMovimento.reAbrirMovimento(portalMB.getGrConfissweb(), getMovimentoSelecionado()));
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracao.movimento.reaberto", null);
        } catch (ZalletoException ex) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), ex.getResource_bundle_key(), ex.getParams());
        }
    }

    public void imprimirFechamentoMovimento() {
        try {
            // Streams the PDF into the current HTTP response; the closing summary is built only
            // for types other than without-movement, otherwise null is passed.
            RelatoriosIssWeb.gerarPDFStreamFechamentoMovimento(loginMB.getUsuarioLogado().getContribuinteVO(),
                    portalMB.getEmpresa(),
                    loginMB.getUsuarioLogado().getNomeUsuario(),
                    getMovimentoSelecionado(),
                    (!TipoEscrituraMecEnum.SEM_MOVIMENTO.getSigla().equals(getMovimentoSelecionado().getTipoescrituraMec()) ? ejbMovimento.gerarResumoFechamentoMovimento(getMovimentoSelecionado().getLiMovimentoecoPK(), getMovimentoSelecionado().getOrigemMec()) : null),
                    JsfUtil.getResponse()
            );

        } catch (FileNotFoundException ex) {
            // Logged with the taxpayer's CPF/CNPJ for tracing, then shown to the user; the general
            // branch below does the same.
            Logger.getLogger(MovimentoEconomico.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(getLoginMB().getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
            JsfUtil.addErrorMessage(ex);
        } catch (Exception e) {
            Logger.getLogger(MovimentoEconomico.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(getLoginMB().getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    public LiMovimentoeco getMovimentoSelecionado() {
        return movimentoSelecionado;
    }

    public void setMovimentoSelecionado(LiMovimentoeco movimentoSelecionado) {
        this.movimentoSelecionado = movimentoSelecionado;
        if (movimentoSelecionado != null) {
            // A null record leaves the filter holding its previous values.
            getFiltro().setCodigoMovimento(movimentoSelecionado.getLiMovimentoecoPK().getCodMec());
            getFiltro().setEmpresa(movimentoSelecionado.getLiMovimentoecoPK().getCodEmpMec());
        }
    }

    public FiltroConsultaNfseVO getFiltro() {
        if (filtro == null) {
            filtro = new FiltroConsultaNfseVO();
            // Needs portalMB and its company to be available by the first call.
            filtro.setEmpresa(getPortalMB().getEmpresa().getCodEmp());
        }
        return filtro;
    }

    public void setFiltro(FiltroConsultaNfseVO filtro) {
        this.filtro = filtro;
    }

    public LoginMB getLoginMB() {
        return loginMB;
    }

    public PortalMB getPortalMB() {
        return portalMB;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

}
