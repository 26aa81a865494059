/*
 * Converts between the select value "atividade;desdobro" and a LiAtivdesdo, looking the entity up
 * through the EJB on every call. getAsString writes exactly the key that getAsObject splits back
 * apart.
 */
package br.com.zalleto.issweb.util.converters;

import br.com.zalleto.issweb.business.SessionBeanAtividadeDesdobro;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiAtivdesdoPK;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.convert.FacesConverter;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Atividade municipal (LiAtivdesdo) pela chave "atividade;desdobro". A atividade volta com a
 * alíquota do exercício corrente (SessionBeanAtividadeDesdobro.getAliquotaAtividadeDesdobro), que a
 * regra de alíquota da declaração lê.
 */
@FacesConverter("atividadeConverter")
public class AtividadeConverter implements Converter {

    @Override
    public Object getAsObject(FacesContext fc, UIComponent uic, String value) {
        // Without a separator there is no pair to look up, so empty or malformed input becomes
        // null instead of an error.
        if (value == null || value.indexOf(';') < 0) {
            return null;
        }
        // A limit of 2 splits only at the first semicolon: "0101;02;x" gives "0101" and "02;x".
        String[] chave = value.split(";", 2);
        try {
            // Uses the portable JNDI name of the module's session bean; a failed lookup reaches
            // the page as a ConverterException.
            SessionBeanAtividadeDesdobro ejbAtivDesdo = (SessionBeanAtividadeDesdobro) new InitialContext()
                    .lookup("java:module/SessionBeanAtividadeDesdobro!" + SessionBeanAtividadeDesdobro.class.getName());
            return ejbAtivDesdo.getAliquotaAtividadeDesdobro(new LiAtivdesdoPK(1, chave[0], chave[1]));
        } catch (NamingException e) {
            throw new ConverterException(e);
        }
    }

    @Override
    public String getAsString(FacesContext fc, UIComponent uic, Object object) {
        // Returns an empty string when nothing is selected, and getAsObject maps that back to null
        // because it has no semicolon.
        if (object == null || ((LiAtivdesdo) object).getLiAtivdesdoPK() == null) {
            return "";
        }
        LiAtivdesdo atividade = (LiAtivdesdo) object;
        return atividade.getLiAtivdesdoPK().getCodAtvAtd() + ";" + atividade.getLiAtivdesdoPK().getCodAtd();
    }
}
