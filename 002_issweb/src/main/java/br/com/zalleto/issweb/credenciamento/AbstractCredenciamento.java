/*
 * Base for credenciamento request beans: it saves a request through a save method called by
 * reflection, then loads the documents required for it, and later prints both into a PDF.
 * enviarSolicitacaoCredenciamento sets cadastroConcluido and fills listaDocumentos, and
 * imprimirSolicitacao reads that list along with company data from portalMB. So enviar must run
 * before imprimir, or listaDocumentos must be set by its setter. Otherwise the report receives
 * whatever listaDocumentos holds, null at first.
 */
package br.com.zalleto.issweb.credenciamento;

import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.LiListadocumentos;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.TipoCredenciamento;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamento;
import br.com.zalleto.issweb.ws.cep.LogicaCep;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.faces.bean.ManagedProperty;

public abstract class AbstractCredenciamento {

    @ManagedProperty("#{loginMB}")
    protected LoginMB loginMB;
    @ManagedProperty("#{portalMB}")
    protected PortalMB portalMB;

    @EJB
    SessionBeanUsuarioLocal ejbUsuario;

    /**
     * Starts false and turns true only after the reflective save returns without throwing.
     */
    private boolean cadastroConcluido = Boolean.FALSE;
    protected List<LiListadocumentos> listaDocumentos;

    protected LogicaCep logicaCep = new LogicaCep();

    /**
     * The first element of salvarSolicitacaoCredenciamentoParametros must be a
     * SolicitacaoCredenciamento, because it is cast to choose the document type. The completion
     * flag is set as soon as the save returns, before the document lookup runs.
     */
    public void enviarSolicitacaoCredenciamento(Object obj, Method salvarSolicitacaoCredenciamento, Object... salvarSolicitacaoCredenciamentoParametros) throws ZalletoException {
        try {
            salvarSolicitacaoCredenciamento.invoke(obj, salvarSolicitacaoCredenciamentoParametros);

            cadastroConcluido = Boolean.TRUE;

            // The type code is "A" when the request is AVULSO and "N" for any other type,
            // including null. A null type gives "N" because equals is called on the constant. The
            // query method is found by name on the EJB's runtime class.
            buscarDocumentosExigidos(ejbUsuario, ejbUsuario.getClass().getMethod("queryLiListadocumentosFindByTipo", String.class), new Object[]{
                TipoCredenciamento.AVULSO.equals(((SolicitacaoCredenciamento) salvarSolicitacaoCredenciamentoParametros[0]).getTipoCredenciamento()) ? "A" : "N"});
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | SecurityException | NoSuchMethodException ex) {
            // An exception thrown inside the invoked method arrives wrapped in
            // InvocationTargetException. A ZalletoException cause is rethrown as is, so callers
            // see the business error itself.
            if (ex.getCause() instanceof ZalletoException) {
                ZalletoException zalletoException = (ZalletoException) ex.getCause();
                throw zalletoException;
            } else {
                // Every other reflection failure is logged and wrapped in a ZalletoException.
                Logger.getLogger(AbstractCredenciamento.class.getName()).log(Level.SEVERE, null, ex);
                throw new ZalletoException(ex);
            }
        }
    }

    /**
     * The list returned by the invoked query replaces listaDocumentos entirely through an
     * unchecked cast.
     */
    private void buscarDocumentosExigidos(Object obj, Method getDocumentosByTipo, Object[] getDocumentosByTipoParametros) throws InvocationTargetException, IllegalAccessException {
        setListaDocumentos((List<LiListadocumentos>) getDocumentosByTipo.invoke(obj, getDocumentosByTipoParametros));
    }

    /**
     * The company address is joined as "logradouro, numero - bairro", for example "Rua A, 10 -
     * Centro". The PDF is streamed into the current JSF response.
     */
    public void imprimirSolicitacao(SolicitacaoCredenciamento solicitacaoCredenciamento) {
        String enderecoEmp = portalMB.getEmpresa().getLograEmp() + ", " + portalMB.getEmpresa().getNumeroEmp() + " - " + portalMB.getEmpresa().getBairroEmp();

        // The last flag given to the report is Utils.valida_cpf applied to the request's CnpjCpf.
        RelatoriosIssWeb.gerarPDFStreamSolicCredenciamento(solicitacaoCredenciamento,
                listaDocumentos,
                portalMB.getEmpresa().getLogoEmp(),
                portalMB.getEmpresa().getNomeEmp(),
                portalMB.getEmpresa().getDeptEmp(),
                portalMB.getEmpresa().getCnpjEmpFormatado(),
                enderecoEmp,
                Utils.valida_cpf(solicitacaoCredenciamento.getIdentificacao().getCnpjCpf()),
                JsfUtil.getResponse(),
                JsfUtil.getRequest());
    }

    public boolean isCadastroConcluido() {
        return cadastroConcluido;
    }

    public void setCadastroConcluido(boolean cadastroConcluido) {
        this.cadastroConcluido = cadastroConcluido;
    }

    public List<LiListadocumentos> getListaDocumentos() {
        return listaDocumentos;
    }

    public void setListaDocumentos(List<LiListadocumentos> listaDocumentos) {
        this.listaDocumentos = listaDocumentos;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

}
