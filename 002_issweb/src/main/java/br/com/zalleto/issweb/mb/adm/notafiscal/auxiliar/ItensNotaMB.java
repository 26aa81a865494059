/*
 * Supplies autocomplete suggestions from the logged contributor's most-used invoice items; with no
 * scope annotation, JSF gives it request scope.
 */
package br.com.zalleto.issweb.mb.adm.notafiscal.auxiliar;

import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.persistence.LiItensnotasmaisusados;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;

@ManagedBean
public class ItensNotaMB {

    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;

    @EJB(name = "SessionBeanContribuintes")
    SessionBeanContribuintesLocal ejbContribuintes;

    /**
     * Returns only the descriptions, in the order the EJB returns the items. When no item matches
     * the query, the result is an empty list.
     */
    public List<String> buscarItens(String query) {
        List<LiItensnotasmaisusados> itens = ejbContribuintes.getItensMaisUsados(loginMB.getUsuarioLogado().getContribuinteVO(), query);
        List<String> listaItens = new ArrayList<>();
        if (!itens.isEmpty()) {
            for (LiItensnotasmaisusados item : itens) {
                listaItens.add(item.getDescricaoImu());
            }
        }

        return listaItens;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

}
