/*
 * Converts LiTributadesif records to and from their codTde code. getAsObject passes the text
 * unparsed, together with the fixed first argument 1, to the SessionBeanCodigosDesif EJB.
 * getAsString prints codTde from the entity's composite key.
 */
package br.com.zalleto.issweb.util.converters;

import br.com.zalleto.issweb.business.desif.SessionBeanCodigosDesif;
import br.com.zalleto.issweb.business.desif.SessionBeanCodigosDesifLocal;
import br.com.zalleto.issweb.persistence.LiTributadesif;
import br.com.zalleto.util.EjbUtil;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

@FacesConverter(value = "tabelaCodTribDesifConverter")
public class TabelaCodTributacaoDesifConverter implements Converter {

    @Override
    public Object getAsObject(FacesContext fc, UIComponent uic, String string) {
        SessionBeanCodigosDesifLocal sessionBeanCodigosDesif = (SessionBeanCodigosDesifLocal) EjbUtil.lookupEar(SessionBeanCodigosDesif.class);
        LiTributadesif liTributadesif = null;
        // Blank text and the literal "null" return null before any query is made.
        if (string != null && !string.trim().equals("") && !string.trim().equals("null")) {
            try {
                // Nothing here parses the text, so the catch can only see a NumberFormatException
                // raised inside the query call itself.
                liTributadesif = sessionBeanCodigosDesif.queryLiTributadesifFindById(1, string);
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        return liTributadesif;
    }

    public String getAsString(FacesContext fc, UIComponent uic, Object o) {
        if (o != null && !o.toString().equals("null")) {
            // String.valueOf gives "null" when codTde is null, and getAsObject maps that text back
            // to null.
            return String.valueOf(((LiTributadesif) o).getLiTributadesifPK().getCodTde());
        }
        return null;
    }
}
