package br.com.zalleto.issweb.util.converters;

import br.com.zalleto.issweb.business.SessionBeanContribuintes;
import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.util.EjbUtil;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

/**
 * Atividade municipal (LiAtivdesdo) pela chave "atividade;desdobro"; a atividade volta lida por
 * inteiro do cadastro.
 */
@FacesConverter("atividadeConverter")
public class AtividadeConverter implements Converter {

    @Override
    public Object getAsObject(FacesContext fc, UIComponent uic, String value) {
        if (value == null || value.indexOf(';') < 0) {
            return null;
        }
        SessionBeanContribuintesLocal ejbContribuintes = (SessionBeanContribuintesLocal) EjbUtil.lookupEar(SessionBeanContribuintes.class);
        String[] chave = value.split(";", 2);
        return ejbContribuintes.queryLiAtivdesdoFindById(chave[0], chave[1]);
    }

    @Override
    public String getAsString(FacesContext fc, UIComponent uic, Object object) {
        if (object == null || ((LiAtivdesdo) object).getLiAtivdesdoPK() == null) {
            return "";
        }
        LiAtivdesdo atividade = (LiAtivdesdo) object;
        return atividade.getLiAtivdesdoPK().getCodAtvAtd() + ";" + atividade.getLiAtivdesdoPK().getCodAtd();
    }
}
