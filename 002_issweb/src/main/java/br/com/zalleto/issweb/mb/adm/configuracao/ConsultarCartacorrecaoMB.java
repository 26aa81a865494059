/*
 * Backs a view-scoped page that searches the logged-in taxpayer's correction letters in a lazily
 * paged table and edits one of them. listar builds or reuses the table model and sets its row
 * count from a count query. The model's load then fetches each page with the same filters: the
 * nfse, letter number and date fields, plus the module id and register of the logged-in user.
 * salvar saves the letter bound to the edit form, and fecharJanela clears that letter so the next
 * access starts empty.
 */
package br.com.zalleto.issweb.mb.adm.configuracao;

import br.com.zalleto.issweb.business.SessionBeanCartaCorrecaoLocal;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.issweb.vo.CartaCorrecaoVO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class ConsultarCartacorrecaoMB implements Serializable{
    
    /**
     * Injected local session bean that runs the count, page and update calls for correction
     * letters.
     */
    @EJB(name="SessionBeanCartaCorrecao")
    private SessionBeanCartaCorrecaoLocal ejbCarta;
    /**
     * Login bean injected through setLoginMB. Its logged-in user supplies the module id and
     * register for the queries and the getCpfCnpj value written to error logs.
     */
    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;
    /**
     * Letter bound to the edit form. After fecharJanela it is null, and getCartaVO then replaces
     * it with an empty one.
     */
    private CartaCorrecaoVO cartaVO;
    /**
     * Search filter read by both the count and the page query. A null value is passed to the
     * session bean unchanged.
     */
    private Integer nfse;
    private Integer nroCarta;
    private Date dataCarta;
    /**
     * Created once by recuperarListaCartaCorrecao and kept while the view lives.
     */
    private BaseEntityDataModel<CartaCorrecaoVO> lazyModelCartaCorrecaoVO;
    
    
    /**
     * The model is obtained before setRowCount, so the first search has an object to set the count
     * on. Run this after the filters change, because load compares its offset with the count
     * stored here.
     */
    public void listar(){
         lazyModelCartaCorrecaoVO=recuperarListaCartaCorrecao();
         lazyModelCartaCorrecaoVO.setRowCount(ejbCarta.buscarCartacorrecaoFindByFiltrosCount(1, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), getNfse(), getNroCarta(), getDataCarta()));
      
    }
    
    public BaseEntityDataModel<CartaCorrecaoVO> recuperarListaCartaCorrecao() {
        if (lazyModelCartaCorrecaoVO == null) {
            lazyModelCartaCorrecaoVO = new BaseEntityDataModel<CartaCorrecaoVO>() {
                @Override
                public List<CartaCorrecaoVO> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {                    
                    // A narrower filter can leave no more rows than the current offset. Example: 5
                    // rows while the table sits at first=20. The offset then restarts at 0 so a
                    // page is still returned.
                    if (lazyModelCartaCorrecaoVO.getRowCount() <= first) {
                        first = 0;
                    }
                   // The filters are read again on every page load, so each page uses the same
                   // values as the count that listar set before it.
                   return ejbCarta.buscarCartacorrecaoFindByFiltros(1, loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), getNfse(), getNroCarta(), getDataCarta(), first, pageSize);
                    
                }
            };
        }
        return lazyModelCartaCorrecaoVO;
    }
    
    
    /**
     * Any exception is caught. It is logged at SEVERE with a message built from the user's
     * getCpfCnpj value and shown as an error, and in that case no success message is added.
     */
    public void salvar(){
        try{
            ejbCarta.atualizarCartacorrecao(getCartaVO());
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);
        }catch(Exception e){
            Logger.getLogger(ConsultarCartacorrecaoMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }
    
    
    
    /**
     * Setting the letter to null makes the next getCartaVO give the form a fresh empty object
     * instead of the one last edited.
     */
    public void fecharJanela(){
        setCartaVO(null);
    }

    /**
     * Never returns null: an empty letter is created on first access and after fecharJanela.
     */
    public CartaCorrecaoVO getCartaVO() {
        if(cartaVO==null){
            cartaVO=new CartaCorrecaoVO();
        }
        return cartaVO;
    }

    public void setCartaVO(CartaCorrecaoVO cartaVO) {
        this.cartaVO = cartaVO;
    }

    public BaseEntityDataModel<CartaCorrecaoVO> getLazyModelCartaCorrecaoVO() {
        return lazyModelCartaCorrecaoVO;
    }

    public void setLazyModelCartaCorrecaoVO(BaseEntityDataModel<CartaCorrecaoVO> lazyModelCartaCorrecaoVO) {
        this.lazyModelCartaCorrecaoVO = lazyModelCartaCorrecaoVO;
    }

    public SessionBeanCartaCorrecaoLocal getEjbCarta() {
        return ejbCarta;
    }

    public void setEjbCarta(SessionBeanCartaCorrecaoLocal ejbCarta) {
        this.ejbCarta = ejbCarta;
    }

    public Integer getNfse() {
        return nfse;
    }

    public void setNfse(Integer nfse) {
        this.nfse = nfse;
    }

    public Integer getNroCarta() {
        return nroCarta;
    }

    public void setNroCarta(Integer nroCarta) {
        this.nroCarta = nroCarta;
    }

    public Date getDataCarta() {
        return dataCarta;
    }

    public void setDataCarta(Date dataCarta) {
        this.dataCarta = dataCarta;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }
}
