/*
 * Converts Municipio entities to and from their cdMunicipio code. The submitted text is parsed as
 * an integer and the record is loaded through the SessionBeanMunicipio EJB, which
 * EjbUtil.lookupEar returns. The code is printed back with String.valueOf.
 */
package br.com.zalleto.issweb.util.converters;

import br.com.zalleto.issweb.business.SessionBeanMunicipio;
import br.com.zalleto.issweb.business.SessionBeanMunicipioLocal;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.util.EjbUtil;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

@FacesConverter("municipioConverter")
public class MunicipioConverter implements Converter {

    @Override
    public Object getAsObject(FacesContext fc, UIComponent uic, String value)  {
        SessionBeanMunicipioLocal ejbMunicipio = (SessionBeanMunicipioLocal) EjbUtil.lookupEar(SessionBeanMunicipio.class);
        // Only the emptiness check trims. Parsing uses the raw text, so " 5" throws
        // NumberFormatException and gives null.
        if (value != null && value.trim().length() > 0)  {
            try {
                return ejbMunicipio.queryMunicipioFindById(Integer.valueOf(value));
            } catch (NumberFormatException ex) {
                return null;
            }
        } else {
            return null;
        }
    }

    public String getAsString(FacesContext fc, UIComponent uic, Object object) {
        if (object != null) {
            // An entity without a code renders as an empty string, while a null object renders as
            // null.
            if(((Municipio) object).getCdMunicipio() == null){
               return "";
            }
            return String.valueOf(((Municipio) object).getCdMunicipio());
        } else {
            return null;
        }
    }
}
