/*
 * A view-scoped JSF bean that takes all its note state, injected beans and actions from the
 * abstract Servico base and supplies the carregarAtivdesdo override that the base requires.
 */
package br.com.zalleto.issweb.mb.adm.servico;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class NfseConvencionalMB extends Servico {

    @PostConstruct
    public void init() {
    }

    @Override
    public void carregarAtivdesdo() {

    }

}
