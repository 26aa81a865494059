/*
 * Supplies city autocomplete results and the list of federative units for select menus. The search
 * is narrowed by the "uf" attribute of the component being processed, so one method can serve any
 * input that sets that attribute.
 */
package br.com.zalleto.issweb.mb;

import br.com.zalleto.issweb.business.SessionBeanMunicipioLocal;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.UF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.component.UIComponent;
import javax.faces.model.SelectItem;

@ManagedBean
public class MunicipioMB implements Serializable {

    @EJB(name = "SessionBeanMunicipio")
    SessionBeanMunicipioLocal sessionBeanMunicipio;
    List<SelectItem> ufs;

    public List<Municipio> buscarMunicipios(String query) {
        String uf = (String) UIComponent.getCurrentComponent(JsfUtil.getContext()).getAttributes().get("uf");
        // Appending "%" makes a prefix match: typing "Sao" queries "Sao%" within the given uf.
        // query must not be null.
        return sessionBeanMunicipio.queryMunicipioFindByNomeUf(query.concat("%"), uf);
    }

    public List<SelectItem> getUfs() {
        // The list is built once per bean instance, which with no scope annotation means once per
        // request.
        if (ufs == null) {
            ufs = new ArrayList<>(UF.values().length);
            for (UF type : UF.values()) {
                ufs.add(new SelectItem(type.getId(), type.getDescricao()));
            }
        }
        return ufs;
    }
}
