/*
 * Maps a LiGraficas entity to and from its numeric codGra code for JSF. getAsObject parses the
 * text as an integer and asks the SessionBeanGrafica EJB for that record. getAsString reads the
 * code back out of the entity's composite key.
 */
package br.com.zalleto.issweb.util.converters;

import br.com.zalleto.issweb.business.SessionBeanGrafica;
import br.com.zalleto.issweb.business.SessionBeanGraficaLocal;
import br.com.zalleto.issweb.persistence.LiGraficas;
import br.com.zalleto.util.EjbUtil;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

@FacesConverter(value="graficaConverter")
public class GraficaConverter implements Converter {

    @Override
    public LiGraficas getAsObject(FacesContext context, UIComponent component, String value) {
        // The bean is looked up on every call, even when the value is empty and no query follows.
        SessionBeanGraficaLocal ejbGrafica = (SessionBeanGraficaLocal) EjbUtil.lookupEar(SessionBeanGrafica.class);
        LiGraficas liGraficas = null;
        if (value != null && !"".equals(value)) {
            try {
                // Integer.valueOf does not trim, so " 12" or "abc" throws NumberFormatException
                // and the method returns null.
                liGraficas = ejbGrafica.queryLiGraficasFindById(Integer.valueOf(value));
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        return liGraficas;
    }

    public String getAsString(FacesContext context, UIComponent component, Object value) {
        if (value != null && !value.toString().equals("null") && !value.toString().equals("")) {
            LiGraficas liGraficas = (LiGraficas) value;
            // A null key or a code of 0 renders as null, so the component shows no selection. A
            // code of 7 renders as "7".
            return (liGraficas.getLiGraficasPK() != null && (liGraficas.getLiGraficasPK().getCodGra() != 0) && (!"".equals(String.valueOf(liGraficas.getLiGraficasPK().getCodGra())))) ? String.valueOf(liGraficas.getLiGraficasPK().getCodGra()) : null;
        }
        return null;
    }
}
