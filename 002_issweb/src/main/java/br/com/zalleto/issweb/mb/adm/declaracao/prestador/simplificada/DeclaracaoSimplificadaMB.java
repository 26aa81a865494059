/*
 * Backs a view-scoped JSF screen where the logged-in contributor creates or edits a simplified
 * declaration for one economic movement. On construction, carregar reads the declaration and
 * movement codes from flash scope and loads the movement. It builds the rate filter from the
 * contributor's data, then either fills a new declaration with defaults or loads the stored one.
 * After that it loads the registration configuration, municipality and activity list, and picks an
 * activity. Screen actions recompute the rate and the ISS value, and emitir validates the form and
 * saves it. The declaration, the selected activity, the prestation municipality and the incidence
 * data are shared state that each of these steps reads or rewrites.
 */
package br.com.zalleto.issweb.mb.adm.declaracao.prestador.simplificada;

import br.com.zalleto.issweb.business.SessionBeanAtividadeDesdobro;
import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanDeclaracaoSimplificadaLocal;
import br.com.zalleto.issweb.business.SessionBeanMunicipioLocal;
import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.SessionBeanRegrasEmissaoNota;
import br.com.zalleto.issweb.business.emissao.SessionBeanValidarAliquota;
import br.com.zalleto.issweb.business.emissao.SessionBeanValorISS;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiDeclaracaosimplificada;
import br.com.zalleto.issweb.persistence.LiDeclaracaosimplificadaPK;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.vo.AliquotaVO;
import br.com.zalleto.issweb.vo.DadosIncidenciaVO;
import br.com.zalleto.issweb.vo.FiltroAliquotaVO;
import br.com.zalleto.issweb.vo.FiltroDesdobroVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

/**
 * Backing bean da tela de Declaração simplificada.
 */
@ManagedBean
@ViewScoped
public class DeclaracaoSimplificadaMB implements Serializable {

	/**
	 * Source of the logged user and its contributor data, which nearly every method reads; JSF
	 * injects it through setLoginMB, so that setter must stay public.
	 */
	@ManagedProperty("#{loginMB}")
	private LoginMB loginMB;

	/**
	 * Supplies the company's IBGE city code, the default UF and the application config used when
	 * deciding whether ISS is calculated.
	 */
	@ManagedProperty("#{portalMB}")
	private PortalMB portalMB;

	@EJB(name = "SessionBeanContribuintes")
	SessionBeanContribuintesLocal ejbContribuintes;

	@EJB(name = "SessionBeanNotaFiscal")
	SessionBeanNotaFiscalLocal ejbNotaFiscal;

	@EJB(name = "SessionBeanDeclaracaoSimplificada")
	SessionBeanDeclaracaoSimplificadaLocal ejbDeclaracaoSimplificada;

	@EJB(name = "SessionBeanMunicipio")
	SessionBeanMunicipioLocal ejbMunicipio;

	@EJB(name = "SessionBeanConfig")
	SessionBeanConfigLocal ejbConfig;

	@EJB
	SessionBeanRegrasEmissaoNota ejbRegrasEmissaoNota;
        
        /**
         * Resolves the AliquotaVO for the current filter in atualizarAliquota.
         */
        @EJB
        SessionBeanValidarAliquota ejbValidarAliquota;
        
        /**
         * Returns the activity list for filtroDesdobroVO in carregarAtividades.
         */
        @EJB
        SessionBeanAtividadeDesdobro ejbAtivDesdo;
        
        /**
         * Decides in atualizaValorISS whether the ISS value is calculated or forced to zero.
         */
        @EJB
        SessionBeanValorISS ejbValorISS;

	/**
	 * Movimento econômico.
	 */
	private LiMovimentoeco liMovimentoeco;

	/**
	 * Entidade referente a uma declaração simplificada.
	 */
	private LiDeclaracaosimplificada liDeclaracaosimplificada;

	/**
	 * Entidade referente a uma configuração cadastral.
	 */
	private LiConfiguracadastro liConfiguracadastro;

	/**
	 * Indica se o cadastro foi concluído.
	 */
	private boolean cadastroConcluido = false;

	/**
	 * Starts false and is only read or written through its getter and setter.
	 */
	private Boolean possuiDebito = false;

	/**
	 * Indica o município referente ao campo 'PRESTADO EM'.
	 */
	private Municipio municipioPrestacao;

	/**
	 * Referente a lista de {@link LiAtivdesdo}.
	 */
	private List<LiAtivdesdo> liAtivdesdoList;

	/**
	 * Entidade referente a uma atividade por desdobro.
	 */
	private LiAtivdesdo liAtivdesdo;

	/**
	 * Configurações da aplicação.
	 */
	private LiConfig liConfig;

	/**
	 * Objetos utilizadas para a regras de alíquotas.
	 */
	private FiltroAliquotaVO filtroAliquotaVO;

	/**
	 * Taken from loginMB in carregar and passed both to the rate lookup and to the deduction rule
	 * check in emitir.
	 */
	private PrestadorVO prestadorVO;

	/**
	 * Built once from prestadorVO and held by reference in filtroAliquotaVO;
	 * atualizarDadosIncidencia overwrites its activity and municipality before every rate lookup.
	 */
	private DadosIncidenciaVO dadosIncidenciaVO;

	/**
	 * Ano do exercício; inicia com o ano atual e passa a ser o ano do movimento selecionado.
	 */
	private int exercicioAtual = new GregorianCalendar().get(Calendar.YEAR);
        
        /**
         * Built once with the contributor's module and registration; carregarAtividades sets the
         * exercise year and competence date on it before each query.
         */
        FiltroDesdobroVO filtroDesdobroVO;

	/**
	 * Order matters here: the movement must be loaded before the defaults, because the default
	 * declaration date comes from it. The rate filter must exist before atualizarAliquota runs.
	 * carregarAtividades clears the selected activity, so carregarAtividadeDesdobro must follow it
	 * to choose one again.
	 */
	@PostConstruct
	public void carregar() {
		//Parâmetros recebidos via flash para carregar na edição da declaração simplificada
		Integer codDsi = (Integer) JsfUtil.getFlashAttribute("codDsi");
		// Both codes are optional; a missing or zero value means that part is not being edited.
		Integer codMec = (Integer) JsfUtil.getFlashAttribute("codMec");

		// A fresh entity with an empty key lets the key checks below read getCodDsi without a null
		// key object.
		liDeclaracaosimplificada = new LiDeclaracaosimplificada();
		liDeclaracaosimplificada.setLiDeclaracaosimplificadaPK(new LiDeclaracaosimplificadaPK());

		// The enterprise part of the key is fixed at 1, matching emitir and
		// carregarMovimentoSelecionado.
		if (!Utils.isNullOrZero(codDsi)) {
			liDeclaracaosimplificada.getLiDeclaracaosimplificadaPK().setCodEmpDsi(1);
			liDeclaracaosimplificada.getLiDeclaracaosimplificadaPK().setCodDsi(codDsi);
		}

		// Loads the movement and moves exercicioAtual to its year before the activities are
		// queried.
		if (!Utils.isNullOrZero(codMec)) {
			carregarMovimentoSelecionado(codMec);
		}
                
                prestadorVO = loginMB.getPrestadorVO();
                dadosIncidenciaVO = new DadosIncidenciaVO(prestadorVO);
                // The company's IBGE city code is parsed as an Integer, so a non-numeric code
                // throws NumberFormatException, which is not caught here.
                setFiltroAliquotaVO(FiltroAliquotaVO.novoFiltroAliquotaVO()
                    .comMunicipioGerador(Integer.valueOf(portalMB.getEmpresa().getCidadeIbge()))
                    .comOrigemGuiaEnum(OrigemGuiaEnum.DEC_SIMPLIFICADA)
                    .comDadosIncidenciaVO(dadosIncidenciaVO));
                filtroDesdobroVO = new FiltroDesdobroVO(
                        loginMB.getUsuarioLogado().getContribuinteVO().getModulo(), 
                        loginMB.getUsuarioLogado().getContribuinteVO().getCadastro());
                
                // Only mobiliary contributors add their MEI, Simples, opening date, registration,
                // exigibility and special regime data to the filter; the ISS type is added only
                // when it is set.
                if(loginMB.getUsuarioLogado().getContribuinteVO().isMobiliario()) {
                    this.getFiltroAliquotaVO().comMobil(Boolean.TRUE)
                            .comMei(loginMB.getUsuarioLogado().getContribuinteVO().isMEI())
                            .comOptanteSimples(loginMB.getUsuarioLogado().getContribuinteVO().isOptante())
                            .comDataAberturaMbl(loginMB.getUsuarioLogado().getContribuinteVO().getDataAbertura())
                            .comCadastroMbl(loginMB.getUsuarioLogado().getContribuinteVO().getCadastro())
                            .comExigibilidadeISS(loginMB.getUsuarioLogado().getContribuinteVO().getExigibilidade())
                            .comRegimeEspecialTributacao(loginMB.getUsuarioLogado().getContribuinteVO().getRegimeEspecialTributacao());
                    
                    if(loginMB.getUsuarioLogado().getContribuinteVO().getTipoISS() != null)
                        this.getFiltroAliquotaVO().comTipoIss(loginMB.getUsuarioLogado().getContribuinteVO().getTipoISS());
                }

		// A missing declaration code means a new declaration with defaults; otherwise the stored
		// one is loaded for editing.
		if (Utils.isNullOrZero(liDeclaracaosimplificada.getLiDeclaracaosimplificadaPK().getCodDsi())) {
			criarNovaDeclaracaoValoresPadrao();
		} else {
			alterar();
		}

		carregarConfiguracoes();
		atualizarMunicipio();
		carregarAtividades();
		carregarAtividadeDesdobro();

		// Only new declarations get a freshly resolved rate; edited ones keep the rate that
		// alterar rebuilt from the stored value.
		if (Utils.isNullOrZero(liDeclaracaosimplificada.getLiDeclaracaosimplificadaPK().getCodDsi())) {
			atualizarAliquota();
		}
	}

	/**
	 * Criar uma nova declaração 'DeclaracaoSimplificada' com os valores pré preenchidos.
	 */
	private void criarNovaDeclaracaoValoresPadrao() {
		// Replaces the instance created in carregar, so the key set there is not carried over.
		liDeclaracaosimplificada = new LiDeclaracaosimplificada();
		liDeclaracaosimplificada.setRetidoDsi("N");
		// Starts at the maximum rate constant until atualizarAliquota replaces the AliquotaVO.
		liDeclaracaosimplificada.setAliquotaDsi(Constantes.ALIQUOTA_MAXIMA);
                // Mobiliary contributors copy their own flags and descriptions, with booleans
                // stored as "S"/"N"; any other contributor defaults to the exigible description.
                if(loginMB.getUsuarioLogado().getContribuinteVO().isMobiliario()) {
                    liDeclaracaosimplificada.setOptantesimplesDsi(loginMB.getUsuarioLogado().getContribuinteVO().isOptante()? "S" : "N");

                    liDeclaracaosimplificada
                            .setExigibilidadeissDsi(loginMB.getUsuarioLogado().getContribuinteVO().getExigibilidade().getDescricao());

                    liDeclaracaosimplificada
                            .setProcessoexigibilidadeDsi(loginMB.getUsuarioLogado().getContribuinteVO().getProcessoExigibilidade());

                    liDeclaracaosimplificada.setIncentivofiscalDsi(loginMB.getUsuarioLogado().getContribuinteVO().isRegimeIncentivo() ? "S" : "N");
                    liDeclaracaosimplificada.setRegimeespecialtribDsi(loginMB.getUsuarioLogado().getContribuinteVO().getRegimeEspecialTributacao().getDescricao());
                }else{
                    liDeclaracaosimplificada.setExigibilidadeissDsi(ExigibilidadeISS.EXIGIVEL.getDescricao());
                }

		// The lookup runs only when the company has a non-blank IBGE code.
		if (portalMB.getEmpresa().getCidadeIbge() != null && !"".equals(portalMB.getEmpresa().getCidadeIbge())) {
			setMunicipioPrestacao(ejbMunicipio.queryMunicipioFindById(Integer.valueOf(portalMB.getEmpresa().getCidadeIbge())));
		}

		// Falls back to an empty municipality carrying the default UF, so the view always has an
		// object to bind to.
		if (municipioPrestacao == null) {
			municipioPrestacao = new Municipio();
			municipioPrestacao.setUf(portalMB.getUfDefault());
		}

		if (getLiMovimentoeco() != null) {
			Calendar data = Calendar.getInstance();
			// Sets the date to the first day of the movement's month at 00:00:00; Calendar months
			// are zero-based, so mesMec 3 becomes month 2, that is March 1st.
			data.set(getLiMovimentoeco().getAnoMec(), getLiMovimentoeco().getMesMec() - 1, data.getActualMinimum(Calendar.DAY_OF_MONTH),
					0, 0, 0);
			liDeclaracaosimplificada.setDatadeclaraDsi(data.getTime());
		}
	}

	/**
	 * Reloads the full stored declaration by its key. It then loads its prestation municipality
	 * when a code is stored and its activity from the stored activity codes.
	 */
	private void alterar() {
		setLiDeclaracaosimplificada(ejbDeclaracaoSimplificada.buscarEntidadePorCodigo(liDeclaracaosimplificada,
				Boolean.TRUE));

		if (!Utils.isNullOrZero(liDeclaracaosimplificada.getCdMunicipioPrestacaoDsi())) {
			setMunicipioPrestacao(ejbDeclaracaoSimplificada.buscarEntidadePorCodigo(new Municipio(liDeclaracaosimplificada
					.getCdMunicipioPrestacaoDsi())));
		}
                
		setLiAtivdesdo(ejbContribuintes.queryLiAtivdesdoFindById(liDeclaracaosimplificada.getCodAtvDsi(), liDeclaracaosimplificada.getCodAtdDsi()));
                // Overwrites the activity's value with the declaration's stored rate, so the
                // screen shows the rate that was declared.
                liAtivdesdo.setValorVra(liDeclaracaosimplificada.getAliquotaDsi());


		// Rebuilds the AliquotaVO from the stored rate and the contributor's Simples flag, with a
		// note that the rate came from this entry.
		liDeclaracaosimplificada.setAliquotaVO(AliquotaVO.criarAliquota(loginMB.getUsuarioLogado().getContribuinteVO().isOptante(), Boolean.FALSE,
				liDeclaracaosimplificada.getAliquotaDsi(), "Alíquota atribuída na escrituração deste lançamento."));
	}

	/**
	 * Puts the movement code back into flash so the target page can reload the same movement; the
	 * outcome string is returned unchanged.
	 */
	public String mudarPaginas(String pagina) {
		JsfUtil.setFlashAttribute("codMec", liMovimentoeco.getLiMovimentoecoPK().getCodMec());
		return pagina;
	}

	private void carregarConfiguracoes() {
		// The result may be null; carregarAtividadeDesdobro checks for that.
		liConfiguracadastro = ejbContribuintes.queryLiConfiguraCadastroFindByContribuinte(loginMB.getUsuarioLogado().getContribuinteVO());
	}

	/**
	 * Selection happens in two stages: first the activity from the registration configuration,
	 * then, if nothing was chosen, the only item when the list has exactly one.
	 */
	private void carregarAtividadeDesdobro() {
		// se existe configuração, seleciona a atividade da configuração
		if (liConfiguracadastro != null && liConfiguracadastro.getLiAtivdesdo() != null) {
			selecionarAtividadeLc116Configurada();
		}

		// se após desfazer seleção a lista tem apenas uma atividade, então seleciona
		if (liAtivdesdo == null && !Utils.isNullOrEmpty(getLiAtivdesdoList()) && getLiAtivdesdoList().size() == 1) {
			setLiAtivdesdo(getLiAtivdesdoList().get(0));
		}
	}

	private void selecionarAtividadeLc116Configurada() {
		if (this.getLiAtivdesdoList() != null && !this.getLiAtivdesdoList().isEmpty()) {
			// indexOf relies on LiAtivdesdo equality; the list's own instance is selected rather
			// than the configuration's, so it matches an item in the view's list.
			int ativ = getLiAtivdesdoList().indexOf(liConfiguracadastro.getLiAtivdesdo());
			if (ativ != -1) {
				setLiAtivdesdo(getLiAtivdesdoList().get(ativ));
			}
		}
	}

	private void carregarMovimentoSelecionado(Integer codMec) {
		if (!Utils.isNullOrZero(codMec)) {
			// Movements are looked up with enterprise code 1.
			setLiMovimentoeco(ejbContribuintes.buscarEntidadePorCodigo(new LiMovimentoeco(1, codMec)));
		}

		if (getLiMovimentoeco() != null) {
			// Keeps the exercise year in step with the movement, which carregarAtividades uses to
			// filter activities.
			exercicioAtual = getLiMovimentoeco().getAnoMec();
		}
	}

	/**
	 * Refreshes the activity list for the current year and declaration date, then clears the
	 * selection, so the caller has to choose an activity again.
	 */
	public void carregarAtividades() {
            filtroDesdobroVO.comExercicioCompentencia(exercicioAtual)
                    .comDataCompetencia(liDeclaracaosimplificada.getDatadeclaraDsi());
		setLiAtivdesdoList(ejbAtivDesdo.getAtividadeDesdobro(filtroDesdobroVO));
		setLiAtivdesdo(null);
	}

	private void atualizarMunicipio() {
		// Incidence and prestation are both set to the company's city; the code must be numeric or
		// Integer.valueOf throws NumberFormatException.
		liDeclaracaosimplificada.setCdMunicipioIncidenciaIssDsi(Integer.valueOf(portalMB.getEmpresa().getCidadeIbge()));
		liDeclaracaosimplificada.setCdMunicipioPrestacaoDsi(liDeclaracaosimplificada.getCdMunicipioIncidenciaIssDsi());
		Municipio municipio = ejbMunicipio.queryMunicipioFindById(liDeclaracaosimplificada.getCdMunicipioIncidenciaIssDsi());
		// The municipality objects are replaced only when the lookup finds a record with a
		// non-empty name; otherwise the earlier ones stay.
		if (municipio != null && !Utils.isNullOrEmpty(municipio.getMunicipio())) {
			liDeclaracaosimplificada.setMunicipioIncidencia(municipio);
			setMunicipioPrestacao(municipio);
		}
	}

	/**
	 * Does nothing when there is no incidence municipality code, so the previous value stays. Both
	 * branches use the same formula, (invoice − deduction, null deduction as 0) × rate / 100; for
	 * example, 1000 with 200 deducted at 5 gives 800 × 5 / 100 = 40. When podeCalcularValorISS
	 * refuses, the value is set to 0.
	 */
	public void atualizaValorISS() {
		if ( !Utils.isNullOrZero( liDeclaracaosimplificada.getCdMunicipioIncidenciaIssDsi() ) ) {
                    if(loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId() == Constantes.MODULO_DIVERSOS) {
                        if (ejbValorISS.podeCalcularValorISS(
                                loginMB.getUsuarioLogado().getContribuinteVO(), null,
                                liDeclaracaosimplificada.getCdMunicipioIncidenciaIssDsi(), Boolean.FALSE,
                                portalMB.getLiConfig().getExibevalorissoptantesimplesCnf(),
                                "S".equals(liDeclaracaosimplificada.getRetidoDsi()))) {
                            liDeclaracaosimplificada.setValorissDsi(((liDeclaracaosimplificada.getValorfaturaDsi() - (liDeclaracaosimplificada
                                    .getDeducaofaturaDsi() == null ? 0D : liDeclaracaosimplificada.getDeducaofaturaDsi())) * liDeclaracaosimplificada.getAliquotaVO().getValor()) / 100);
                        } else {
                            liDeclaracaosimplificada.setValorissDsi(0D);
                        }
                    }else if(ejbValorISS.podeCalcularValorISS(
                            loginMB.getUsuarioLogado().getContribuinteVO(), null,
                            liDeclaracaosimplificada.getCdMunicipioIncidenciaIssDsi(), Boolean.FALSE,
                            portalMB.getLiConfig().getExibevalorissoptantesimplesCnf(),
                            "S".equals(liDeclaracaosimplificada.getRetidoDsi()))) {
                        liDeclaracaosimplificada.setValorissDsi(((liDeclaracaosimplificada.getValorfaturaDsi() - (liDeclaracaosimplificada
                                .getDeducaofaturaDsi() == null ? 0D : liDeclaracaosimplificada.getDeducaofaturaDsi())) * liDeclaracaosimplificada.getAliquotaVO().getValor()) / 100);
                    } else {
                        liDeclaracaosimplificada.setValorissDsi(0D);
                    }
		}
	}

	/**
	 * Checks run in order and stop at the first failure, adding a message: the month matches the
	 * movement, the invoice value is present, the deduction is not above the invoice, and the
	 * deduction passes the emission rules. After that the codes are filled in and the declaration
	 * is saved. cadastroConcluido turns true only after the save returns.
	 */
	public void emitir() {
		try {
			if (!validarDataEmissao()) {
				return;
			}

			if (Utils.isNullOrZero(liDeclaracaosimplificada.getValorfaturaDsi())) {
				JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracaoSimplificada.valorFatura.required", null);
				return;
			}

			// A deduction equal to the invoice passes; 100 against a deduction of 150 is rejected.
			if (!Utils.isNullOrZero(liDeclaracaosimplificada.getDeducaofaturaDsi())
					&& liDeclaracaosimplificada.getValorfaturaDsi() < liDeclaracaosimplificada.getDeducaofaturaDsi()) {
				JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "declaracaoSimplificada.valorFatura.menor.deducao", null);
				return;
			}

			if (!ejbRegrasEmissaoNota.validarDeducoesSimplificada(liAtivdesdo, municipioPrestacao.getCdMunicipio(),
					liDeclaracaosimplificada.getValorfaturaDsi(), liDeclaracaosimplificada.getDeducaofaturaDsi(), prestadorVO)) {
				// Thrown instead of returned so the catch below turns the key into a message.
				throw new ZalletoException("notaFiscal.detalhes.tributos.maxDeducao");
			}

			liDeclaracaosimplificada.setCodMecDsi(getLiMovimentoeco().getLiMovimentoecoPK().getCodMec());
			liDeclaracaosimplificada.getLiDeclaracaosimplificadaPK().setCodEmpDsi(1);
			// Admin users are stored with a null user code.
			liDeclaracaosimplificada.setCodUsrDsi(loginMB.getUsuarioLogado().isAdmin() ? null : loginMB.getUsuarioLogado().getCodigoUsuario());
			// The saved rate is the one currently in the AliquotaVO, not the entity's earlier
			// aliquota field.
			liDeclaracaosimplificada.setAliquotaDsi(liDeclaracaosimplificada.getAliquotaVO().getValor());
			preencherDeclaracao();

			ejbDeclaracaoSimplificada.salvarDeclaracaoSimplificada(liDeclaracaosimplificada, loginMB.getUsuarioLogado().getContribuinteVO());

			JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);
			setCadastroConcluido(Boolean.TRUE);
		} catch (ZalletoException e) {
			// A non-empty key is looked up in the admin bundle. The closed-activity key also gets
			// the closing date and "declarar" as message arguments. An exception without a key is
			// passed on whole.
			if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().equals("")) {
				if ("notaFiscal.dataEmissao.empresaAtividadeEncerrada".equals(e.getResource_bundle_key())) {
					JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), new Object[] {
							Formatacao.getDataFormatada(loginMB.getUsuarioLogado().getContribuinteVO().getDataEncerramento()), "declarar" });
				} else {
					JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), null);
				}
			} else {
				JsfUtil.addErrorMessage(e);
			}

		} catch (NumberFormatException e) {
			// Only logged, with a message built from the contributor's CPF/CNPJ; no message is
			// shown on screen.
			Logger.getLogger(DeclaracaoSimplificadaMB.class.getName()).log(Level.SEVERE,
					JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
		}
	}

	/**
	 * Validar a data da declaração com o mês/ano do movimento econômico.
	 *
	 * @return true se o mês/ano coincidem
	 */
	public boolean validarDataEmissao() {
		// Compares "MM/yyyy" strings of the declaration date and the movement, each month padded
		// to two digits; for example, a March date and mesMec 3 both give "03/" plus the year.
		// Calendar.MONTH is zero-based, hence the + 1.
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(liDeclaracaosimplificada.getDatadeclaraDsi());

		String dataTela = Formatacao.lpad(String.valueOf(gc.get(Calendar.MONTH) + 1), "0", 2) + "/" + String.valueOf(gc.get(Calendar.YEAR));

		String movimento = Formatacao.lpad(getLiMovimentoeco().getMesMec().toString(), "0", 2) + "/" + getLiMovimentoeco().getAnoMec().toString();

		if (!dataTela.equals(movimento)) {
			JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.nota.dataEmissao.invalida", new Object[] { movimento });
			return false;
		}
		return true;
	}

	/**
	 * Copies the activity keys only when an activity is selected, otherwise keeping the ones
	 * already on the entity; the ISS type description becomes null when the contributor has none.
	 */
	private void preencherDeclaracao() {
		if (liAtivdesdo != null) {
			liDeclaracaosimplificada.setCodAtdDsi(liAtivdesdo.getLiAtivdesdoPK().getCodAtd());
			liDeclaracaosimplificada.setCodAtvDsi(liAtivdesdo.getLiAtivdesdoPK().getCodAtvAtd());
		}
		liDeclaracaosimplificada.setTipoissDsi(loginMB.getUsuarioLogado().getContribuinteVO().getTipoISS() != null ? loginMB.getUsuarioLogado()
				.getContribuinteVO().getTipoISS().getDescricao() : null);
	}

	/**
	 * The rate must be refreshed first, because atualizaValorISS reads the value from the
	 * AliquotaVO.
	 */
	public void atualizarValores() {
            atualizarAliquota();
            this.atualizaValorISS();
	}

	/**
	 * Mutates the shared filter in place, adding the declaration date and the exigibility parsed
	 * back from its stored description. On a ZalletoException it only shows the key's message and
	 * keeps the previous AliquotaVO.
	 */
	public void atualizarAliquota() {
            atualizarDadosIncidencia();
            try {
                liDeclaracaosimplificada.setAliquotaVO(ejbValidarAliquota.getAliquotaVO(getFiltroAliquotaVO()
                        .comDadosIncidenciaVO(dadosIncidenciaVO)
                        .comCompetenciaNota(liDeclaracaosimplificada.getDatadeclaraDsi())
                        .comExigibilidadeISS(ExigibilidadeISS.getExigibilidade(liDeclaracaosimplificada.getExigibilidadeissDsi())),
                        prestadorVO));
            } catch (ZalletoException ex) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), ex.getResource_bundle_key(), null);
            }
	}
        
        /**
         * Must run before each rate lookup, because the filter holds this same object and reads
         * the current activity and municipality from it.
         */
        private void atualizarDadosIncidencia(){
            this.dadosIncidenciaVO.setLiAtivdesdo(liAtivdesdo);
            this.dadosIncidenciaVO.setMunicipioPrestacao(municipioPrestacao);
        }

	public LiDeclaracaosimplificada getLiDeclaracaosimplificada() {
		return liDeclaracaosimplificada;
	}

	/**
	 * Clears the fields of the current object in place; when atualizarMunicipio put the same
	 * instance into the declaration's incidence municipality, that one is cleared too.
	 */
	public void zerarMunicipioPrestacao() {
		getMunicipioPrestacao().setCdMunicipio(null);
		getMunicipioPrestacao().setTom(null);
		getMunicipioPrestacao().setMunicipio(null);
	}

	public void setLiDeclaracaosimplificada(LiDeclaracaosimplificada liDeclaracaosimplificada) {
		this.liDeclaracaosimplificada = liDeclaracaosimplificada;
	}

	public LiMovimentoeco getLiMovimentoeco() {
		// Creates an empty movement on demand, so callers never get null, though the empty one
		// holds no loaded data.
		if (liMovimentoeco == null) {
			liMovimentoeco = new LiMovimentoeco();
		}
		return liMovimentoeco;
	}

	public void setLiMovimentoeco(LiMovimentoeco liMovimentoeco) {
		this.liMovimentoeco = liMovimentoeco;
	}

	public LiAtivdesdo getLiAtivdesdo() {
		return liAtivdesdo;
	}

	public void setLiAtivdesdo(LiAtivdesdo liAtivdesdo) {
		this.liAtivdesdo = liAtivdesdo;
	}

	public LiConfiguracadastro getLiConfiguracadastro() {
		return liConfiguracadastro;
	}

	public void setLiConfiguracadastro(LiConfiguracadastro liConfiguracadastro) {
		this.liConfiguracadastro = liConfiguracadastro;
	}

	public boolean getCadastroConcluido() {
		return cadastroConcluido;
	}

	public void setCadastroConcluido(boolean cadastroConcluido) {
		this.cadastroConcluido = cadastroConcluido;
	}

	public Boolean getPossuiDebito() {
		return possuiDebito;
	}

	public void setPossuiDebito(Boolean possuiDebito) {
		this.possuiDebito = possuiDebito;
	}

	public Municipio getMunicipioPrestacao() {
		return municipioPrestacao;
	}

	public void setMunicipioPrestacao(Municipio municipioPrestacao) {
		this.municipioPrestacao = municipioPrestacao;
	}

	public List<LiAtivdesdo> getLiAtivdesdoList() {
		return liAtivdesdoList;
	}

	public void setLiAtivdesdoList(List<LiAtivdesdo> liAtivdesdoList) {
		this.liAtivdesdoList = liAtivdesdoList;
	}

	public LiConfig getLiConfig() {
		// Loaded once on first access and reused for the rest of the view.
		if (liConfig == null) {
			liConfig = ejbConfig.queryLiConfigFindOne();
		}
		return liConfig;
	}

	public void setLiConfig(LiConfig liConfig) {
		this.liConfig = liConfig;
	}

	/**
	 * @return the filtroAliquotaVO
	 */
	public FiltroAliquotaVO getFiltroAliquotaVO() {
		return filtroAliquotaVO;
	}

	/**
	 * @param filtroAliquotaVO the filtroAliquotaVO to set
	 */
	public void setFiltroAliquotaVO(FiltroAliquotaVO filtroAliquotaVO) {
		this.filtroAliquotaVO = filtroAliquotaVO;
	}

	public void setLoginMB(LoginMB loginMB) {
		this.loginMB = loginMB;
	}

	public void setPortalMB(PortalMB portalMB) {
		this.portalMB = portalMB;
	}

}
