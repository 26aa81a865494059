/*
 * Loads, edits and saves one GrTomador record for a view-scoped JSF screen. init takes a code from
 * the flash scope and fetches that record, or starts a new legal-person record whose município
 * holds only the company's UF. setTomador, and init for a loaded record that has a município,
 * derive tipoPessoa from the document and reset the country fields. buscarTomador asks the session
 * bean how many records match the document and, if any do, passes the current record to
 * ConsultarTomadorMB and opens its dialog. Before salvar sends the record, prepararEnderecoPessoa
 * copies either the foreign country code or the national município fields into the flat columns
 * and clears the other set.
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
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.model.SelectItem;

import org.primefaces.PrimeFaces;

/**
 * Esta classe controla os eventos da tela de Tomador de Serviço.
 */
@ManagedBean
@ViewScoped
public class TomadorMB implements Serializable {

    /**
     * Session bean used for loading by code, searching by document and saving.
     */
    @EJB(name = "SessionBeanTomador")
    private SessionBeanTomadorLocal ejbTomador;

    /**
     * Supplies the logged-in contribuinte whose module id and cadastro scope the search and the
     * save.
     */
    @ManagedProperty("#{loginMB}")
    private LoginMB loginMB;

    /**
     * Supplies the company UF for default municípios and the configuration flag read in init,
     * buscarTomador and salvar.
     */
    @ManagedProperty("#{portalMB}")
    private PortalMB portalMB;

    /**
     * Dialog bean that receives the current record and tipoPessoa before its listar is called.
     */
    @ManagedProperty("#{consultarTomadorMB}")
    private ConsultarTomadorMB consultarTomadorMB;

    /**
     * Record being edited. getTomador replaces a null here with an empty GrTomador, so the page
     * reads a non-null object through it.
     */
    private GrTomador tomador;

    /**
     * Copied from the configuration in init and passed as the filter flag to
     * recuperarTomadorPorCnpjCpf.
     */
    private boolean somenteTomadoresPrestador = Boolean.FALSE;

    /**
     * Variável que recebe os tipos de pessoa que serão exibidos.
     *
     */
    private List<TipoPessoaEnum> tipoPessoaList;
    
    /**
     * Built lazily by its getter, one item per enum value, with the description as both value and
     * label.
     */
    private List<SelectItem> exigibilidadeIssList;
    
    /**
     * Built lazily the same way as exigibilidadeIssList, from RegimeEspecialTributacao.
     */
    private List<SelectItem> regimeTributacaoList;
    
    /**
     * Classe utilitárias para buscar os dados de endereço com base no CEP.
     *
     */
    private final LogicaCep logicaCep = new LogicaCep();

    @PostConstruct
    public void init() {
        // A code put into the flash by the previous page selects the record to edit. Null or zero
        // skips the lookup, so a new record is started.
        Integer codTom = (Integer) JsfUtil.getFlashAttribute("codTom");
        if (!Utils.isNullOrZero(codTom)) {
            tomador = ejbTomador.buscarEntidadePorCodigo(new GrTomador(1, codTom));
        }
        // A lookup that finds nothing also leaves tomador null, so it is handled here as a new
        // record.
        if (tomador == null) {
            tomador = new GrTomador();
            tomador.getGrTomadorPK().setCodEmpTom(1);
            tomador.setTipoPessoa(TipoPessoaEnum.JURIDICA);
            // The state is preselected from the company. If no city is picked,
            // atribuirEnderecoNacional drops this object when saving.
            tomador.setMunicipio(new Municipio(portalMB.getEmpresa().getUfEmp()));
        } else if (tomador.getMunicipio() == null) {
            //Se o cadastro não contem municipio/estado, atualizar da empresa
            tomador.setMunicipio(new Municipio(portalMB.getEmpresa().getUfEmp()));
        } else {
            // Only a loaded record that already has a município reaches this branch. The other two
            // branches keep their tipoPessoa as stored or as set above.
            atribuirTipoPessoa();
            inicializarEndereco();
        }
        // The flag is re-read from the configuration each time the view is created.
        setSomenteTomadoresPrestador(portalMB.getGrConfissweb().isUtilizaTomadorPrestadorCiwChecked());
        tipoPessoaList = Arrays.asList(TipoPessoaEnum.values());
    }

    /**
     * Este método atribui o tipo de pessoa com base no documento do tomador.
     */
    private void atribuirTipoPessoa() {
        // An empty document leaves tipoPessoa unchanged. CNPJ is tested before CPF, and a document
        // that passes neither is taken as foreign. For example, a CPF with a wrong check digit
        // becomes ESTRANGEIRO.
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

    /**
     * Este método limpa o país do tomador quando o código Bacen está vazio ou
     * é 1058, usando o estado da empresa.
     */
    private void inicializarEndereco() {
        // This runs only when a GrBacen is set. A null, zero or 1058 code means no foreign
        // country. The município is replaced by one holding only the company's UF, which discards
        // any city already stored.
        if (tomador.getGrBacen() != null && (Utils.isNullOrZero(tomador.getGrBacen().getCodBce())
                || 1058 == tomador.getGrBacen().getCodBce().intValue())) {
            tomador.setGrBacen(null);
            tomador.setCdPaistomadorTom(null);
            tomador.setForapaisTom("N");
            tomador.setMunicipio(new Municipio(portalMB.getEmpresa().getUfEmp()));
        }
    }

    /**
     * Este método pesquisa o CPF e CNPJ informado no banco de dados e exibe uma
     * janela para selecionar o tomador.
     */
    public void buscarTomador() {
        // When the configuration is on, the search is limited by the logged-in contribuinte's
        // module id and cadastro.
        if (portalMB.getGrConfissweb().isUtilizaTomadorPrestadorCiwChecked()) {
            getTomador().setCodModTom(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId());
            getTomador().setCadastroTom(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
        }
        // codEmpTom is set before every search, so a record just created by getTomador still has
        // this key part.
        getTomador().getGrTomadorPK().setCodEmpTom(1);
        Map<String, Object> map = ejbTomador.recuperarTomadorPorCnpjCpf(getTomador(), somenteTomadoresPrestador);
        // The session bean returns a map whose "total" entry is the match count. When it is zero,
        // nothing on the screen changes and no dialog opens.
        int totalReg = (int) map.get("total");
        if (totalReg > 0) {
            // tipoPessoa must be non-null here, because its getValor is read before the dialog
            // bean lists the matches.
            consultarTomadorMB.setTomadorAux(getTomador());
            consultarTomadorMB.setTipoPessoa(tomador.getTipoPessoa().getValor());
            consultarTomadorMB.listar();
            // The panel and table are re-rendered by client id and the dialog is then opened
            // through its widget variable. Both depend on the ids and widget name used in the
            // page.
            PrimeFaces.current().ajax().update(new String[]{"compTomador:formAdicionarTomador:panelBuscaTomadores", "compTomador:formAdicionarTomador:listaTomadores"});
            PrimeFaces.current().executeScript("dialogTomador.show();");
        }
    }

    /**
     * Este método atribui o endereço com base na pesquisa do CEP.
     */
    public void atualizarEndereco() {
        try {
            // A ZalletoException from the lookup becomes a faces error and leaves the record
            // untouched. Otherwise only the non-null parts overwrite the record, so fields the
            // lookup lacks keep what the user typed.
            Endereco endereco = logicaCep.recuperarEndereco(tomador.getCepTom());
            if (endereco.getLogradouro() != null) {
                tomador.setLogradouroTom(endereco.getLogradouro());
            }
            if (endereco.getBairro() != null) {
                tomador.setBairroTom(endereco.getBairro());
            }
            if (endereco.getMunicipio() != null) {
                // Both the Municipio entity and the flat municipioTom text come from the lookup
                // result.
                tomador.setMunicipio(endereco.getMunicipio());
                tomador.setMunicipioTom(endereco.getMunicipio().getMunicipio());
            }
        } catch (ZalletoException e) {
            JsfUtil.addErrorMessage(e);
        }
    }

    /**
     * Este método atribui o endereço com base no tipo de pessoa selecionado.
     */
    private void prepararEnderecoPessoa() {
        // Called by salvar, so the flat address columns match the selected tipoPessoa.
        if (TipoPessoaEnum.ESTRANGEIRO.equals(tomador.getTipoPessoa())) {
            atribuirEnderecoEstrangeiro();
        } else {
            atribuirEnderecoNacional();
        }
    }

    /**
     * Este método atribui o endereço estrangeiro.
     */
    private void atribuirEnderecoEstrangeiro() {
        if (tomador.getGrBacen() != null) {
            // Code 1058 keeps forapaisTom "N" even on an ESTRANGEIRO record. Any other code sets
            // it to "S".
            if (tomador.getGrBacen().getCodBce().equals(1058)) {
                tomador.setForapaisTom("N");
            } else {
                tomador.setForapaisTom("S");
            }
            // The country code is copied and the city references cleared. Without a GrBacen,
            // nothing is changed.
            tomador.setCdPaistomadorTom(tomador.getGrBacen().getCodBce());
            tomador.setMunicipio(null);
            tomador.setCdMunicipioTom(null);
            tomador.setMunicipio(null);
        }
    }

    /**
     * Este método atribui o endereço nacional.
     */
    private void atribuirEnderecoNacional() {
        // The chosen município's code, name and UF go into the flat columns, and the country
        // fields are cleared.
        if (tomador.getMunicipio() != null) {
            tomador.setForapaisTom("N");
            tomador.setCdMunicipioTom(tomador.getMunicipio().getCdMunicipio());
            tomador.setMunicipioTom(tomador.getMunicipio().getMunicipio());
            tomador.setEstadoProvinciaTom(tomador.getMunicipio().getUf());
            tomador.setGrBacen(null);
            tomador.setCdPaistomadorTom(null);
        }
        // A município never picked (a new one holding only the UF) is dropped, as on the issue
        // form, so the tomador is saved without it.
        if (tomador.getMunicipio().getCdMunicipio() == null) {
            tomador.setMunicipio(null);
        }
    }

    /**
     * Este método salva o tomador.
     */
    public void salvar() {
        try {
            // The address is prepared before the save so the stored columns match the current
            // tipoPessoa.
            prepararEnderecoPessoa();
            // The entity returned by the session bean replaces the edited one. The module id,
            // cadastro and configuration flag are passed along with it.
            tomador = ejbTomador.salvar(getTomador(), loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(), loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), portalMB.getGrConfissweb().isUtilizaTomadorPrestadorCiwChecked());
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);
            // A missing or empty e-mail does not block the save. It only adds a warning after the
            // success message.
            if (getTomador().getEmailTom() == null || "".equals(getTomador().getEmailTom())) {
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "tomador.email.msg", null);
            }
        } catch (ZalletoException e) {
            // Business errors that carry a bundle key are shown from the admin bundle. Any other
            // ZalletoException is handed to JsfUtil as it is.
            if (!Utils.isNullOrEmpty(e.getResource_bundle_key())) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), null);
            } else {
                JsfUtil.addErrorMessage(e);
            }
        } catch (Exception e) {
            // Unexpected errors are logged at SEVERE with the contribuinte's CPF/CNPJ in the log
            // message and are also reported on the page.
            Logger.getLogger(TomadorMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    /**
     * Este método zera municipio e estado quando o tipo de pessoa não é
     * Estrangeiro.
     */
    public void zerarMunicipioPais() {
        // For non-foreign types the chosen city and the flat city and state are blanked. The
        // Municipio object and its UF are kept, and a null cdMunicipio later makes
        // atribuirEnderecoNacional drop it.
        if (!TipoPessoaEnum.ESTRANGEIRO.equals(tomador.getTipoPessoa())) {
            if (getTomador().getMunicipio() != null) {
                getTomador().getMunicipio().setCdMunicipio(null);
                getTomador().getMunicipio().setMunicipio(null);
            }
            tomador.setMunicipioTom(null);
            tomador.setEstadoProvinciaTom(null);
        }
    }
    
    public List<SelectItem> getExigibilidadeIssList() {
        if (exigibilidadeIssList == null) {
            exigibilidadeIssList = new ArrayList<>(ExigibilidadeISS.values().length);
            for (ExigibilidadeISS type : ExigibilidadeISS.values()) {
                exigibilidadeIssList.add(new SelectItem(type.getDescricao(), type.getDescricao()));
            }
        }
        return exigibilidadeIssList;
    }

    public List<SelectItem> getRegimeTributacaoList() {
        if (regimeTributacaoList == null) {
            regimeTributacaoList = new ArrayList<>(RegimeEspecialTributacao.values().length);
            for (RegimeEspecialTributacao type : RegimeEspecialTributacao.values()) {
                regimeTributacaoList.add(new SelectItem(type.getDescricao(), type.getDescricao()));
            }
        }
        return regimeTributacaoList;
    }

    public GrTomador getTomador() {
        if (tomador == null) {
            tomador = new GrTomador();
        }
        return tomador;
    }

    /**
     * A non-null record re-derives tipoPessoa and resets the country fields. A null is stored
     * without either step.
     */
    public void setTomador(GrTomador tomador) {
        this.tomador = tomador;
        if (tomador != null) {
            atribuirTipoPessoa();
            inicializarEndereco();
        }
    }

    public boolean isSomenteTomadoresPrestador() {
        return somenteTomadoresPrestador;
    }

    public void setSomenteTomadoresPrestador(boolean somenteTomadoresPrestador) {
        this.somenteTomadoresPrestador = somenteTomadoresPrestador;
    }

    public List<TipoPessoaEnum> getTipoPessoaList() {
        return tipoPessoaList;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }

    public void setConsultarTomadorMB(ConsultarTomadorMB consultarTomadorMB) {
        this.consultarTomadorMB = consultarTomadorMB;
    }
}
