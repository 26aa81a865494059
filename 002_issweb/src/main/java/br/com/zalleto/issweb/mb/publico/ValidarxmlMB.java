/*
 * Lets a user paste XML text and choose one ServicosWSEnum value, then checks the XML through
 * ValidarxmlBean.validate and reports the outcome as faces messages. init selects GERAR_NFSE and
 * lists every enum value for the choice. validar passes the returned messages to exibirMensagem,
 * and it turns a ZalletoException into a bundle or plain error message.
 */
package br.com.zalleto.issweb.mb.publico;

import br.com.zalleto.issweb.business.ValidarxmlBean;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.ServicosWSEnum;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ValidarxmlMB implements Serializable {

    @EJB
    private ValidarxmlBean ejbValidarxmlBean;

    private String xml;
    private ServicosWSEnum servicosWSEnum;
    private List<ServicosWSEnum> servicosWSEnumList;

    @PostConstruct
    public void init() {
        // Preselects GERAR_NFSE, so validation runs against that choice unless the user picks
        // another.
        servicosWSEnum = ServicosWSEnum.GERAR_NFSE;
        servicosWSEnumList = Arrays.asList(ServicosWSEnum.values());
    }

    public void validar() {
        try {
            exibirMensagem(ejbValidarxmlBean.validate(
                    getServicosWSEnum(),
                    getXml()));
        } catch (ZalletoException ex) {
            // Only an empty key falls back to the exception's message; a null key also takes the
            // bundle branch. Messages come from the admin bundle with the exception's parameters.
            if (!"".equals(ex.getResource_bundle_key())) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), ex.getResource_bundle_key(), ex.getParams());
            } else {
                JsfUtil.addErrorMessage(ex);
            }
        }
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public ServicosWSEnum getServicosWSEnum() {
        return servicosWSEnum;
    }

    public void setServicosWSEnum(ServicosWSEnum servicosWSEnum) {
        this.servicosWSEnum = servicosWSEnum;
    }

    public List<ServicosWSEnum> getServicosWSEnumList() {
        return servicosWSEnumList;
    }

    /**
     * A null list means the XML passed validation; otherwise each returned message is shown as an error.
     */
    public void exibirMensagem(List<TcMensagemRetorno> tcMensagemRetornoList) {
        if (tcMensagemRetornoList != null) {
            for (TcMensagemRetorno msg : tcMensagemRetornoList) {
                // Each returned message becomes its own error under the summary "Inconsistencia".
                // An empty but non-null list adds no message at all.
                JsfUtil.getContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, "Inconsistencia", msg.getMensagem()));
            }
        } else {
            JsfUtil.getContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, "Sucesso", "XML validado com sucesso!"));
        }
    }

}
