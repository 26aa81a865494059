/*
 * Backs a per-view JSF form for creating or editing one GrTomador. init reads a code from the
 * flash scope. A non-zero code loads that record, which then has its person type derived from the
 * CPF/CNPJ and its country data normalised. Otherwise, novo prefills a new entity from the
 * logged-in contribuinte's own registration. salvar sends the entity to the EJB and keeps the
 * returned one. atualizarEndereco fills street, district and municipality from a CEP lookup.
 * zerarMunicipioPais clears the municipality when the person type is not foreign. The select lists
 * are built lazily, once per view.
 */
package br.com.zalleto.issweb.mb.adm.tomador;

import br.com.zalleto.issweb.business.SessionBeanTomadorLocal;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.TipoPessoaEnum;
import br.com.zalleto.issweb.vo.cadastro.Endereco;
import br.com.zalleto.issweb.ws.cep.LogicaCep;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.model.SelectItem;

@ManagedBean
@ViewScoped
public class DadosTomadorMB implements Serializable {

    @EJB(name = "SessionBeanTomador")
    private SessionBeanTomadorLocal ejbTomadores;
    /**
     * The entity bound to the form; init always leaves it non-null.
     */
    private GrTomador tomador;
    private List<TipoPessoaEnum> tipoPessoaList;
    private List<SelectItem> exigibilidadeIssList;
    private List<SelectItem> regimeTributacaoList;
    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;
    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;
    /**
     * Each bean instance holds its own CEP lookup helper.
     */
    private LogicaCep logicaCep = new LogicaCep();

    @PostConstruct
    public void init() {
        // A flash attribute lives for one request only. A null or zero code means a new record,
        // and a value that is not an Integer fails the cast.
        Integer codTom = (Integer) JsfUtil.getFlashAttribute("id");
        if (!Utils.isNullOrZero(codTom)) {
            setTomador(ejbTomadores.buscarTomadorPK(codTom));
        }

        // A lookup that returns null also falls through to a new record.
        if (getTomador() == null) {
            novo();
        } else {
            atribuirTipoPessoa();
            inicializarEndereco();
        }

        // Arrays.asList gives a fixed-size list holding every TipoPessoaEnum constant.
        tipoPessoaList = Arrays.asList(TipoPessoaEnum.values());
    }

    private void atribuirTipoPessoa() {
        // CNPJ is checked before CPF. Any non-empty document that passes neither check becomes
        // ESTRANGEIRO, and an empty or null document leaves the type unchanged.
        if (!Utils.isNullOrEmpty(tomador.getCpfCnpjTom())) {
            if (Utils.valida_cnpj(tomador.getCpfCnpjTom())) {
                tomador.setTipoPessoa(TipoPessoaEnum.JURIDICA);
            } else if (Utils.valida_cpf(tomador.getCpfCnpjTom())) {
                tomador.setTipoPessoa(TipoPessoaEnum.FISICA);
            } else {
                tomador.setTipoPessoa(TipoPessoaEnum.ESTRANGEIRO);
            }
        }
    }

    private void inicializarEndereco() {
        // Sem código BACEN ou com o código 1058: o tomador é tratado como do próprio país
        if (tomador.getGrBacen() != null
                && (Utils.isNullOrZero(tomador.getGrBacen().getCodBce()) || 1058 == tomador.getGrBacen().getCodBce())) {
            // When the condition holds, the country link and code are cleared and the record is
            // marked as inside the country. A null grBacen skips the block entirely.
            // getMunicipio() must be non-null here.
            tomador.setGrBacen(null);
            tomador.setCdPaistomadorTom(null);
            tomador.setForapaisTom("N");
            if (tomador.getMunicipio().getCdMunicipio() == null) {
                // A municipality without a code is replaced by an empty one in the company's UF.
                tomador.setMunicipio(new Municipio(portalMB.getEmpresa().getUfEmp()));
            }
        }
    }

    private void novo() {
        // Copies the document, state registration, name, address, contact details and municipality
        // from the logged-in contribuinte, so a new record starts out as the user's own data.
        setTomador(new GrTomador());
        getTomador().setCpfCnpjTom(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj());
        getTomador().setRgInscreTom(loginMB.getUsuarioLogado().getContribuinteVO().getRgInsEst());
        getTomador().setNomeRazaosocialTom(loginMB.getUsuarioLogado().getContribuinteVO().getNome());
        getTomador().setBairroTom(loginMB.getUsuarioLogado().getContribuinteVO().getEndereco().getBairro());
        getTomador().setComplementoTom(loginMB.getUsuarioLogado().getContribuinteVO().getEndereco().getComplemento());
        getTomador().setLogradouroTom(loginMB.getUsuarioLogado().getContribuinteVO().getEndereco().getEndereco());
        getTomador().setNumeroTom(loginMB.getUsuarioLogado().getContribuinteVO().getEndereco().getNumero());
        getTomador().setCepTom(loginMB.getUsuarioLogado().getContribuinteVO().getEndereco().getCep());
        getTomador().setFoneTom(loginMB.getUsuarioLogado().getContribuinteVO().getContato().getTelefone());
        getTomador().setFaxTom(loginMB.getUsuarioLogado().getContribuinteVO().getContato().getFax());
        getTomador().setEmailTom(loginMB.getUsuarioLogado().getContribuinteVO().getContato().getEmail());
        // The Municipio is built from the UF alone, then its name and code are set separately.
        getTomador().setMunicipio(new Municipio(loginMB.getUsuarioLogado().getContribuinteVO().getEndereco().getUf()));
        getTomador().getMunicipio().setMunicipio(loginMB.getUsuarioLogado().getContribuinteVO().getEndereco().getMunicipio());
        getTomador().getMunicipio().setCdMunicipio(loginMB.getUsuarioLogado().getContribuinteVO().getEndereco().getCodigoMunicipio());
        // Runs last because it depends on the document copied above.
        atribuirTipoPessoa();
    }

    public void salvar() {
        try {
            // Keeps the entity the EJB returns, so later saves act on the persisted state. If a
            // ZalletoException is thrown, the form keeps the unsaved entity.
            setTomador(ejbTomadores.salvarTomador(getTomador()));
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(),
                    "geral.cadastro.sucesso", null);
        } catch (ZalletoException e) {
            // A non-empty bundle key becomes a warning from the admin bundle; otherwise, the
            // exception itself is shown as an error.
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().equals("")) {
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(),
                        e.getResource_bundle_key(), null);
            } else {
                JsfUtil.addErrorMessage(e);
            }
        }
    }

    public void atualizarEndereco() {
        try {
            // Each field is overwritten only when the lookup returned it, so a partial result
            // keeps the user's other values. A ZalletoException becomes an error message.
            Endereco endereco = logicaCep.recuperarEndereco(tomador.getCepTom());
            if (endereco.getLogradouro() != null) {
                tomador.setLogradouroTom(endereco.getLogradouro());
            }
            if (endereco.getBairro() != null) {
                tomador.setBairroTom(endereco.getBairro());
            }
            if (endereco.getMunicipio() != null) {
                // Both the Municipio entity and the plain-text municipality field are updated, so
                // the two stay in step.
                tomador.setMunicipio(endereco.getMunicipio());
                tomador.setMunicipioTom(endereco.getMunicipio().getMunicipio());
            }
        } catch (ZalletoException e) {
            JsfUtil.addErrorMessage(e);
        }
    }

    public void zerarMunicipioPais() {
        // The comparison uses valor strings. For ESTRANGEIRO nothing changes. For the other types,
        // the code and name are cleared but the Municipio object is kept. The type must be set
        // before this is called.
        if (!TipoPessoaEnum.ESTRANGEIRO.getValor().equals(getTomador().getTipoPessoa().getValor()) && getTomador().getMunicipio() != null) {
            getTomador().getMunicipio().setCdMunicipio(null);
            getTomador().getMunicipio().setMunicipio(null);
        }
    }

    public List<SelectItem> getExigibilidadeIssList() {
        if (exigibilidadeIssList == null) {
            exigibilidadeIssList = new ArrayList<SelectItem>(ExigibilidadeISS.values().length);
            for (ExigibilidadeISS type : ExigibilidadeISS.values()) {
                // Both value and label are the descricao, so the bound field receives the
                // description text rather than the constant.
                exigibilidadeIssList.add(new SelectItem(type.getDescricao(), type.getDescricao()));
            }
        }
        return exigibilidadeIssList;
    }

    public List<SelectItem> getRegimeTributacaoList() {
        if (regimeTributacaoList == null) {
            regimeTributacaoList = new ArrayList<SelectItem>(RegimeEspecialTributacao.values().length);
            for (RegimeEspecialTributacao type : RegimeEspecialTributacao.values()) {
                // As in the list above, the descricao serves as both value and label, and the list
                // is built once per view.
                regimeTributacaoList.add(new SelectItem(type.getDescricao(), type.getDescricao()));
            }
        }
        return regimeTributacaoList;
    }

    public GrTomador getTomador() {
        return tomador;
    }

    public void setTomador(GrTomador tomador) {
        this.tomador = tomador;
    }

    public List<TipoPessoaEnum> getTipoPessoaList() {
        return tipoPessoaList;
    }

    /**
     * Called by JSF for the managed-property injection, which must happen before init dereferences
     * loginMB.
     */
    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }
}
