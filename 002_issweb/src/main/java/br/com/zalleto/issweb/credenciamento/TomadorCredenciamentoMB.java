/*
 * Backing bean for the service-taker accreditation view. iniciar seeds a TOMADOR request from
 * portalMB's company data. receberSolicitacao sends it through the inherited
 * enviarSolicitacaoCredenciamento, using the inherited ejbUsuario and its
 * salvarSolicitacaoCredenciamentoTomador method, found by reflection. imprimirSolicitacao prints
 * the same request.
 */
package br.com.zalleto.issweb.credenciamento;

import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.TipoCredenciamento;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoSimples;
import br.com.zalleto.util.exception.ZalletoException;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class TomadorCredenciamentoMB extends AbstractCredenciamentoSimples implements Credenciamento {

    @PostConstruct
    public void iniciar() {
        setSolicitacaoCredenciamentoSimples(new SolicitacaoCredenciamentoSimples(TipoCredenciamento.TOMADOR, portalMB.getEmpresa().getUfEmp(), portalMB.getEmpresa().getMasccontribEmp()));
    }

    @Override
    public void receberSolicitacao() {
        try {
            // The method name is a plain string, so renaming the session bean's method breaks this
            // only at runtime.
            enviarSolicitacaoCredenciamento(ejbUsuario, ejbUsuario.getClass().getMethod("salvarSolicitacaoCredenciamentoTomador", SolicitacaoCredenciamentoSimples.class), getSolicitacaoCredenciamentoSimples());
        } catch (ZalletoException | NoSuchMethodException | SecurityException ex) {
            // Business errors are translated through the admin resource bundle, while a missing or
            // inaccessible save method is shown as a raw error message.
            if (ex instanceof ZalletoException) {
                JsfUtil.tratarZalletoException(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), (ZalletoException) ex);
            } else {
                JsfUtil.addErrorMessage(ex);
            }
        }
    }

    @Override
    public void imprimirSolicitacao() {
        imprimirSolicitacao(getSolicitacaoCredenciamentoSimples());
    }
}
