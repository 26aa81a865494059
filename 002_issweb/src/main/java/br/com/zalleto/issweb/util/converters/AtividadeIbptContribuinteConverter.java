/*
 * Converts between the text a JSF component submits and a GrCadativibpt entity. getAsObject splits
 * the text on semicolons into a three-part composite key and loads the entity through the
 * SessionBeanAtividadeIbpt EJB, which EjbUtil.lookupEar returns. getAsString renders an entity
 * back as the value of its key's getChave.
 */
package br.com.zalleto.issweb.util.converters;

import br.com.zalleto.issweb.business.cargatributaria.SessionBeanAtividadeIbpt;
import br.com.zalleto.issweb.business.cargatributaria.SessionBeanAtividadeIbptLocal;
import br.com.zalleto.issweb.persistence.GrCadativibpt;
import br.com.zalleto.issweb.persistence.GrCadativibptPK;
import br.com.zalleto.util.EjbUtil;
import br.com.zalleto.util.Utils;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.convert.FacesConverter;

@FacesConverter(value = "atividadeIbptContribuinteConverter")
public class AtividadeIbptContribuinteConverter implements Converter {

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String value) throws ConverterException {
        // Blank input and the literal text "null" both give null without looking up the EJB.
        if (!Utils.isNullOrEmpty(value) && !value.trim().equals("null")) {
            SessionBeanAtividadeIbptLocal ejbAtivIbpt = (SessionBeanAtividadeIbptLocal) EjbUtil.lookupEar(SessionBeanAtividadeIbpt.class);            
            try {
                // For example "3;15;A" becomes the key parts 3, 15 and "A". A non-numeric first or
                // second part throws NumberFormatException, which the catch turns into a null
                // result.
                String chave[] = value.split(";");               
                return ejbAtivIbpt.queryGrCadativibptFindById(new GrCadativibptPK(Integer.valueOf(chave[0]),Integer.valueOf(chave[1]),chave[2]));
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        return null;
    }

    public String getAsString(FacesContext context, UIComponent component, Object value) throws ConverterException {
        // An object whose toString is "null" is treated like a missing value.
        if ((value != null) && (!value.toString().equals("null"))) {
            return ((GrCadativibpt) value).getGrCadativibptPK().getChave();
        }
        return null;
    }
}
