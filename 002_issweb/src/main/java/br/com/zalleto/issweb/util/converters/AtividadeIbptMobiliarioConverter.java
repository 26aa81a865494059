/*
 * Converts between submitted text and a LiCadativibpt entity, the counterpart of the GrCadativibpt
 * converter for this entity type. The text is split on semicolons into two integers and a string
 * that form a LiCadativibptPK. The entity is then fetched through the SessionBeanAtividadeIbpt
 * EJB. The reverse direction prints the entity's key through getChave.
 */
package br.com.zalleto.issweb.util.converters;

import br.com.zalleto.issweb.business.cargatributaria.SessionBeanAtividadeIbpt;
import br.com.zalleto.issweb.business.cargatributaria.SessionBeanAtividadeIbptLocal;
import br.com.zalleto.issweb.persistence.LiCadativibpt;
import br.com.zalleto.issweb.persistence.LiCadativibptPK;
import br.com.zalleto.util.EjbUtil;
import br.com.zalleto.util.Utils;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.convert.FacesConverter;

@FacesConverter(value = "atividadeIbptMobiliarioConverter")
public class AtividadeIbptMobiliarioConverter implements Converter {

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String value) throws ConverterException {        
        // The EJB is looked up only after the text passes this check, so empty or "null" input
        // never reaches the bean.
        if (!Utils.isNullOrEmpty(value) && !value.trim().equals("null")) {
            SessionBeanAtividadeIbptLocal ejbAtivIbpt = (SessionBeanAtividadeIbptLocal) EjbUtil.lookupEar(SessionBeanAtividadeIbpt.class);            
            try {
                // Splitting "10;2;X" gives the parts 10, 2 and "X". Integer.valueOf raises
                // NumberFormatException for text such as "a;2;X", and that case returns null.
                String chave[] = value.split(";");               
                return ejbAtivIbpt.queryLiCadativibptFindById(new LiCadativibptPK(Integer.valueOf(chave[0]),Integer.valueOf(chave[1]),chave[2]));
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        return null;
    }

    public String getAsString(FacesContext context, UIComponent component, Object value) throws ConverterException {
        if ((value != null) && (!value.toString().equals("null"))) {
            // The cast assumes only LiCadativibpt values are bound to this converter.
            return ((LiCadativibpt) value).getLiCadativibptPK().getChave();
        }
        return null;
    }
}
