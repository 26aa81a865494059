/*
 * Converts GrBacen country records to and from their codBce code. getAsObject parses the submitted
 * text as an integer and loads the record through the SessionBeanPaises EJB. getAsString prints
 * the code.
 */
package br.com.zalleto.issweb.util.converters;

import br.com.zalleto.issweb.business.SessionBeanPaises;
import br.com.zalleto.issweb.business.SessionBeanPaisesLocal;
import br.com.zalleto.issweb.persistence.GrBacen;
import br.com.zalleto.util.EjbUtil;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

@FacesConverter(value = "paisConverter")
public class PaisConverter implements Converter {

    @Override
    public Object getAsObject(FacesContext fc, UIComponent uic, String string) {
        SessionBeanPaisesLocal sessionBeanPaises = (SessionBeanPaisesLocal) EjbUtil.lookupEar(SessionBeanPaises.class);
        GrBacen pais = null;
        // Empty, all-blank and "null" strings skip the query and return null. Trimming applies
        // only to these checks; Integer.valueOf still sees the untrimmed string.
        if (string != null && !string.trim().equals("") && !string.trim().equals("null")) {
            try {
                pais = sessionBeanPaises.queryGrBacenFindById(Integer.valueOf(string));
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        return pais;
    }

    public String getAsString(FacesContext fc, UIComponent uic, Object o) {
        if (o != null && !o.toString().equals("null")) {
            // A non-null object that is not a GrBacen fails this cast with ClassCastException.
            return String.valueOf(((GrBacen) o).getCodBce());
        }
        return null;
    }
}
