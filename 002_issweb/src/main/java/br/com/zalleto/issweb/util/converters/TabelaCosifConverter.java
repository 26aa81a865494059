/*
 * Converts LiCosif records to and from their contaCsi account code. The submitted string goes
 * as-is, with the fixed first argument 1, to the SessionBeanCosif EJB. The reverse direction
 * prints contaCsi from the entity's key.
 */
package br.com.zalleto.issweb.util.converters;

import br.com.zalleto.issweb.business.desif.SessionBeanCosif;
import br.com.zalleto.issweb.business.desif.SessionBeanCosifLocal;
import br.com.zalleto.issweb.persistence.LiCosif;
import br.com.zalleto.util.EjbUtil;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

@FacesConverter(value = "tabelaCosifConverter")
public class TabelaCosifConverter implements Converter {

    @Override
    public Object getAsObject(FacesContext fc, UIComponent uic, String string) {
        SessionBeanCosifLocal sessionBeanCosif = (SessionBeanCosifLocal) EjbUtil.lookupEar(SessionBeanCosif.class);
        LiCosif liCosif = null;
        // The checks trim the text, but the query receives it untrimmed.
        if (string != null && !string.trim().equals("") && !string.trim().equals("null")) {
            try {
                liCosif = sessionBeanCosif.queryLiCosifFindByById(1, string);
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        return liCosif;
    }

    public String getAsString(FacesContext fc, UIComponent uic, Object o) {
        if (o != null && !o.toString().equals("null")) {
            // String.valueOf turns a null contaCsi into "null", which the check in getAsObject
            // reads as no value.
            return String.valueOf(((LiCosif) o).getLiCosifPK().getContaCsi());
        }
        return null;
    }
}
