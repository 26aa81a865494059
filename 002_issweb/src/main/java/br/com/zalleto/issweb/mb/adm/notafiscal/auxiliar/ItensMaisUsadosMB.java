/*
 * A view-scoped bean behind a dialog listing the logged contributor's most-used invoice items,
 * filtered by descricao. buscarItensNotaMaisUsados loads the whole result into a list without
 * paging and recentres the dialog. fecharJanela discards the list so the dialog reopens empty.
 */
package br.com.zalleto.issweb.mb.adm.notafiscal.auxiliar;

import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.persistence.LiItensnotasmaisusados;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;

import java.io.Serializable;
import java.util.List;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ItensMaisUsadosMB implements Serializable {

    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;

    @EJB
    SessionBeanContribuintesLocal ejbContribuintes;

    /**
     * Null before the first search and after fecharJanela.
     */
    private List<LiItensnotasmaisusados> liItensnotasmaisusadosList;
    private String descricao;

    public void fecharJanela() {
        setLiItensnotasmaisusadosList(null);
    }

    public void buscarItensNotaMaisUsados() {
        // The descricao entered in the dialog is passed as the filter together with the logged
        // contributor.
        setLiItensnotasmaisusadosList(ejbContribuintes.getItensMaisUsados(loginMB.getUsuarioLogado().getContribuinteVO(), getDescricao()));
        JsfUtil.executarJavascript("PF('dialogItensNota').initPosition()");
    }

    public List<LiItensnotasmaisusados> getLiItensnotasmaisusadosList() {
        return liItensnotasmaisusadosList;
    }

    public void setLiItensnotasmaisusadosList(List<LiItensnotasmaisusados> liItensnotasmaisusadosList) {
        this.liItensnotasmaisusadosList = liItensnotasmaisusadosList;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

}
