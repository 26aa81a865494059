/*
 * Abstract, serializable base for the service-note beans in this package, holding the state of one
 * note being composed: the tomador, the nota fiscal, a current item, an aliquota filter, a list of
 * LiAtivdesdo and a most-used item. Subclasses become view-scoped managed beans, and JSF fills the
 * login and portal beans through the public setters declared here, while the container injects the
 * tomador EJB. emitir, adicionarItem and removerItem are shared, and carregarAtivdesdo is left for
 * each subclass to implement.
 */
package br.com.zalleto.issweb.mb.adm.servico;

import br.com.zalleto.issweb.business.SessionBeanTomadorLocal;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiItensnotasmaisusados;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.enums.TipoPessoaEnum;
import br.com.zalleto.issweb.vo.FiltroAliquotaVO;

import java.io.Serializable;
import java.util.List;

import javax.ejb.EJB;
import javax.faces.bean.ManagedProperty;

public abstract class Servico implements Serializable {

    /**
     * JSF sets this and portalMB only through the public setLoginMB and setPortalMB below, so
     * those setters must remain for the injection to work in every subclass.
     */
    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;

    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;

    /**
     * Package-private, so subclasses in this package can call the tomador EJB directly; the
     * container resolves it by the name SessionBeanTomador.
     */
    @EJB(name = "SessionBeanTomador")
    SessionBeanTomadorLocal ejbTomador;

    /**
     * Boxed flag that starts as FALSE, so the page reads a defined value before anything sets it.
     */
    private Boolean emissaoBloqueada = Boolean.FALSE;
    /**
     * New notes start with the value of the JURIDICA person type until the page changes it.
     */
    private String tipoPessoa = TipoPessoaEnum.JURIDICA.getValor();
    private LiConfiguracadastro liConfiguracadastro;

    private GrTomador tomador;
    private LiNotafiscal liNotafiscal;
    private LiNotafiscalItens liNotafiscalItens;
    private FiltroAliquotaVO filtroAliquotaVO;
    private List<LiAtivdesdo> liAtivdesdoList;
    private LiItensnotasmaisusados liItensnotasmaisusados;

    public void emitir() {

    }

    public void adicionarItem() {

    }

    public void removerItem() {

    }

    /**
     * Declared abstract so each concrete bean must supply its own version; each of the four shown
     * subclasses overrides it.
     */
    public abstract void carregarAtivdesdo();

    public Boolean getEmissaoBloqueada() {
        return emissaoBloqueada;
    }

    public void setEmissaoBloqueada(Boolean emissaoBloqueada) {
        this.emissaoBloqueada = emissaoBloqueada;
    }

    public String getTipoPessoa() {
        return tipoPessoa;
    }

    public void setTipoPessoa(String tipoPessoa) {
        this.tipoPessoa = tipoPessoa;
    }

    public GrTomador getTomador() {
        return tomador;
    }

    public void setTomador(GrTomador tomador) {
        this.tomador = tomador;
    }

    public LiNotafiscal getLiNotafiscal() {
        return liNotafiscal;
    }

    public void setLiNotafiscal(LiNotafiscal liNotafiscal) {
        this.liNotafiscal = liNotafiscal;
    }

    public List<LiAtivdesdo> getLiAtivdesdoList() {
        return liAtivdesdoList;
    }

    public void setLiAtivdesdoList(List<LiAtivdesdo> liAtivdesdoList) {
        this.liAtivdesdoList = liAtivdesdoList;
    }

    public LiConfiguracadastro getLiConfiguracadastro() {
        return liConfiguracadastro;
    }

    public void setLiConfiguracadastro(LiConfiguracadastro liConfiguracadastro) {
        this.liConfiguracadastro = liConfiguracadastro;
    }

    public FiltroAliquotaVO getFiltroAliquotaVO() {
        return filtroAliquotaVO;
    }

    public void setFiltroAliquotaVO(FiltroAliquotaVO filtroAliquotaVO) {
        this.filtroAliquotaVO = filtroAliquotaVO;
    }

    public LiItensnotasmaisusados getLiItensnotasmaisusados() {
        return liItensnotasmaisusados;
    }

    public void setLiItensnotasmaisusados(LiItensnotasmaisusados liItensnotasmaisusados) {
        this.liItensnotasmaisusados = liItensnotasmaisusados;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }


}
