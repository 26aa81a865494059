/*
 * Builds and saves an AIDF record made of a header plus a list of items, each tied to an especie
 * and a serie of notas. init loads an existing record when the previous view put its code in flash
 * scope. atualizaFaixa asks the service for the last number used by the contribuinte and fills in
 * the item's number range. adicionarItem validates the item in liAidfitens against that same last
 * number and moves it into the header's list, and salvar persists the header once it has at least
 * one item. Getters lazily create the header and item with company code 1 and cache lookup lists
 * for the life of the view.
 */
package br.com.zalleto.issweb.mb.adm.aidf;

import br.com.zalleto.issweb.business.SessionBeanAidfLocal;
import br.com.zalleto.issweb.business.SessionBeanEspecieLocal;
import br.com.zalleto.issweb.business.SessionBeanGraficaLocal;
import br.com.zalleto.issweb.business.SessionBeanSerieLocal;
import br.com.zalleto.issweb.persistence.LiAidf;
import br.com.zalleto.issweb.persistence.LiAidfitens;
import br.com.zalleto.issweb.persistence.LiEspecienf;
import br.com.zalleto.issweb.persistence.LiGraficas;
import br.com.zalleto.issweb.persistence.LiSerienf;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.Serializable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class AidfMB implements Serializable {

    private LiAidf liAidf;
    private List<LiGraficas> liGraficasList;
    private List<LiSerienf> liSerienfList;
    private List<LiEspecienf> liEspecienfList;
    /**
     * Item currently being edited; set to null after it is added, so the getter hands the form a
     * fresh one.
     */
    private LiAidfitens liAidfitens;
    /**
     * Last note number already used for the contribuinte, especie and serie. Only atualizaFaixa
     * sets it, and validarFaixa reads it, so the range must be computed before an item is added.
     */
    private Integer ultimoNumero;

    @EJB(name = "SessionBeanGrafica")
    SessionBeanGraficaLocal ejbGrafica;
    @EJB(name = "SessionBeanSerie")
    SessionBeanSerieLocal ejbSerie;
    @EJB(name = "SessionBeanEspecie")
    SessionBeanEspecieLocal ejbEspecie;
    @EJB(name = "SessionBeanAidf")
    SessionBeanAidfLocal ejbAidf;

    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;

    @PostConstruct
    public void init() {
        // Null when the view was opened for a new record, which leaves the lazily created empty
        // header in place.
        String codAid = (String) JsfUtil.getFlashAttribute("codAid");

        if (codAid != null) {
            // The getter creates a blank header, the code is set on its key, and the whole object
            // is then replaced by the record the service finds.
            getLiAidf().getLiAidfPK().setCodAid(codAid);
            setLiAidf(ejbAidf.queryLiAidfFindById(liAidf));
        }
    }

    /**
     * Runs only once talões, notas per talão, especie and serie are all set. Example: last number
     * 100 with 2 talões of 50 notas gives initial 101 and final 2×50+100 = 200.
     */
    public void atualizaFaixa() {
        if (getLiAidfitens().getNtaloesAii() != null && getLiAidfitens().getNumeronotasAii() != null
                && getLiAidfitens().getLiEspecienf() != null && getLiAidfitens().getLiSerienf() != null) {

            setUltimoNumero(ejbAidf.queryFaixaLiAidfItensFindByContribuinte(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), getLiAidfitens().getLiEspecienf().getLiEspecienfPK().getCodEnf(), getLiAidfitens().getLiSerienf().getLiSerienfPK().getCodSnf()));

            getLiAidfitens().setNumeroiAii(getUltimoNumero() + 1);
            getLiAidfitens().setNumerofAii((getLiAidfitens().getNumeronotasAii() * getLiAidfitens().getNtaloesAii()) + getUltimoNumero());
        }
    }

    public void adicionarItem() {

        // With short-circuit &&, the duplicate check runs only if the range is valid, so a bad
        // range produces range messages alone.
        if (validarFaixa() && validarItemJaAdicionado()) {

            // Copying the especie and serie codes into the item key lets the in-memory duplicate
            // check compare later items by key fields.
            getLiAidfitens().getLiAidfitensPK().setCodEnfAii(getLiAidfitens().getLiEspecienf().getLiEspecienfPK().getCodEnf());
            getLiAidfitens().getLiAidfitensPK().setCodSnfAii(getLiAidfitens().getLiSerienf().getLiSerienfPK().getCodSnf());
            getLiAidf().getLiAidfitensList().add(getLiAidfitens());
            setLiAidfitens(null);

            getLiAidf().getLiAidfPK().setCodEmpAid(1);
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.registro.adicionado", null);
        }
    }

    public void removerItem() {
        // Removes whatever item is bound to liAidfitens at that moment, matched by the list's
        // equals.
        getLiAidf().getLiAidfitensList().remove(getLiAidfitens());
        JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.registro.removido", null);

    }

    public void salvar() {

        if (validarObrigatoriosAidf()) {
            try {
                // Copies the chosen grafica's code into the header column, so a grafica must be
                // selected before saving.
                getLiAidf().setCodGraAid(getLiAidf().getLiGraficas().getLiGraficasPK().getCodGra());

                String operacao = "geral.cadastro.sucesso";

                // A non-empty code means the record already exists, so the success message says
                // update instead of create.
                if (getLiAidf().getLiAidfPK().getCodAid() != null && !"".equals(getLiAidf().getLiAidfPK().getCodAid())) {
                    operacao = "geral.atualizacao.sucesso";
                }
                // Keeps the entity returned by the service, so later saves in the same view carry
                // its key and are reported as updates.
                setLiAidf(ejbAidf.salvar(liAidf));
                JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), operacao, null);

            } catch (ZalletoException e) {
                // Logs with the contribuinte's CPF/CNPJ for tracing and leaves the header
                // unchanged, so the user can retry.
                Logger.getLogger(AidfMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.erro", null);
            }
        }
    }

    /**
     * For a saved header the service checks stored items; for a new one the pending list is
     * scanned. Every match adds its own error message.
     */
    private boolean validarItemJaAdicionado() {
        boolean valido = Boolean.TRUE;
        if (getLiAidf().getLiAidfPK().getCodAid() != null && !"".equals(getLiAidf().getLiAidfPK().getCodAid())) {

            if (ejbAidf.validarRegistroExistente(getLiAidf().getLiAidfPK().getCodAid(),
                    getLiAidfitens().getLiEspecienf().getLiEspecienfPK().getCodEnf(), getLiAidfitens().getLiSerienf().getLiSerienfPK().getCodSnf())) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "aidfItens.validacao.item.registroDuplicado", null);
                valido = Boolean.FALSE;
            }
        } else {
            for (LiAidfitens item : getLiAidf().getLiAidfitensList()) {
                if (item.getLiAidfitensPK().getCodEnfAii() == getLiAidfitens().getLiEspecienf().getLiEspecienfPK().getCodEnf() &&
                        item.getLiAidfitensPK().getCodSnfAii() == getLiAidfitens().getLiSerienf().getLiSerienfPK().getCodSnf()) {
                    JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "aidfItens.validacao.item.registroDuplicado", null);
                    valido = Boolean.FALSE;
                }
            }
        }
        return valido;

    }

    private boolean validarFaixa() {
        boolean valido = Boolean.TRUE;

        // Initial number above final number is rejected; the null check lets the range test be
        // skipped when no initial number is set.
        if (getLiAidfitens().getNumeroiAii() != null && getLiAidfitens().getNumeroiAii() > getLiAidfitens().getNumerofAii()) {
            valido = Boolean.FALSE;
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "aidfItens.validacao.faixa1", null);
        }

        // Final number may not exceed the capacity from last number plus talões × notas. Example:
        // last 100, 2×50 allows up to 200, so 201 is rejected.
        if (getLiAidfitens().getNumerofAii() > (getLiAidfitens().getNtaloesAii() * getLiAidfitens().getNumeronotasAii()) + getUltimoNumero()) {
            valido = Boolean.FALSE;
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "aidfItens.validacao.faixa2", null);
        }

        // An initial number at or below the last one used, or a final number below it, is
        // rejected, and the message shows that last number.
        if ((getLiAidfitens().getNumeroiAii() != null && getUltimoNumero() >= getLiAidfitens().getNumeroiAii()) || getUltimoNumero() > getLiAidfitens().getNumerofAii()) {
            valido = Boolean.FALSE;
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "aidfItens.validacao.faixa3", new Object[] {
                    getUltimoNumero()
            });
        }

        return valido;

    }

    /**
     * The only header rule is that at least one item has been added.
     */
    private boolean validarObrigatoriosAidf() {

        boolean valido = Boolean.TRUE;
        if (getLiAidf().getLiAidfitensList().isEmpty()) {
            valido = Boolean.FALSE;
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "aidfItens.itens.required", null);
        }
        return valido;
    }

    /**
     * New headers get company code 1 and the logged contribuinte's cadastro, so every AIDF built
     * here belongs to that contribuinte.
     */
    public LiAidf getLiAidf() {
        if (liAidf == null) {

            liAidf = new LiAidf();
            liAidf.getLiAidfPK().setCodEmpAid(1);
            liAidf.setCodMblAid(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());

        }
        return liAidf;
    }

    public void setLiAidf(LiAidf liAidf) {
        this.liAidf = liAidf;
    }

    public List<LiEspecienf> getLiEspecienfList() {
        // Queried once per view for company 1 and cached; later calls return the same list.
        if (liEspecienfList == null) {
            setLiEspecienfList(ejbEspecie.queryLiEspecienfFindByCodEmpresa(1));
        }
        return liEspecienfList;
    }

    public void setLiEspecienfList(List<LiEspecienf> liEspecienfList) {
        this.liEspecienfList = liEspecienfList;
    }

    public List<LiSerienf> getLiSerienfList() {
        if (liSerienfList == null) {
            setLiSerienfList(ejbSerie.queryLiSerienfsFindByCodEmpresa(1));
        }
        return liSerienfList;
    }

    public void setLiSerienfList(List<LiSerienf> liSerienfList) {
        this.liSerienfList = liSerienfList;
    }

    public List<LiGraficas> getLiGraficasList() {
        if (liGraficasList == null) {
            // Unlike especies and series, graficas are fetched without a company filter.
            setLiGraficasList(ejbGrafica.queryLiGraficasFindAll());
        }
        return liGraficasList;
    }

    public void setLiGraficasList(List<LiGraficas> liGraficasList) {
        this.liGraficasList = liGraficasList;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public LiAidfitens getLiAidfitens() {
        // New items start with company code 1 in their key, matching the header.
        if (liAidfitens == null) {
            liAidfitens = new LiAidfitens();
            liAidfitens.getLiAidfitensPK().setCodEmpAii(1);
        }
        return liAidfitens;
    }

    public void setLiAidfitens(LiAidfitens liAidfitens) {
        this.liAidfitens = liAidfitens;
    }

    public Integer getUltimoNumero() {
        return ultimoNumero;
    }

    public void setUltimoNumero(Integer ultimoNumero) {
        this.ultimoNumero = ultimoNumero;
    }

}
