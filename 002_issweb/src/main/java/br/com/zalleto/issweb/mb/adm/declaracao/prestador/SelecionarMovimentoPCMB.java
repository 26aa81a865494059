/*
 * Backs a search screen where the logged-in provider picks one economic movement and prints its
 * complete-declaration report. listar derives an origin code from the user's declaration type,
 * creates the lazy model if needed, sets its row count from a count query over the filter held in
 * movimento, and clears the selection. The model's load then pages through the same filter, so the
 * count and the pages come from the same criteria. imprimir writes a PDF for the selected movement
 * to the current response, with header data taken from the portal company.
 */
package br.com.zalleto.issweb.mb.adm.declaracao.prestador;

import br.com.zalleto.issweb.mb.adm.movimento.MovimentoEconomico;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.TipoDeclaracaoPrestador;
import br.com.zalleto.issweb.util.enums.TipoEscrituraMecEnum;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.issweb.vo.NotaFiscalVO;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.model.SelectItem;

import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class SelecionarMovimentoPCMB extends MovimentoEconomico {

	/**
	 * Origin code passed as the last filter to both the count and the page query:
	 * PRESTADOR_COMPLETA's value when the user's type is COMPLETA, otherwise
	 * PRESTADOR_SIMPLIFICADA's.
	 */
	private String utilizaDeclaracaoPrestador;
	/**
	 * Filter holder bound to the search form; getMovimento creates it with defaults on first
	 * access.
	 */
	private LiMovimentoeco movimento;
	/**
	 * Null until recuperarListaMovimento first runs; after that the same instance is reused and
	 * only its row count is refreshed.
	 */
	private BaseEntityDataModel<LiMovimentoeco> lazyModelMovimento;

	@PostConstruct
	public void init() {
		// Only adds a warning message when the company or its IBGE city code is missing or empty;
		// the view still opens, but load later needs that code to parse as an Integer.
		if(getPortalMB().getEmpresa() == null || getPortalMB().getEmpresa().getCidadeIbge() == null || "".equals(getPortalMB().getEmpresa().getCidadeIbge())) {
			JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "notaFiscal.emissaoBloqueada.codigoIbge.naoConfigurado", null);
		}
	}

	public void listar() {
		// The origin must be set before contarRegistros, which reads the field.
		setUtilizaDeclaracaoPrestador(TipoDeclaracaoPrestador.COMPLETA.equals(getLoginMB().getUsuarioLogado().getContribuinteVO().getTpDeclPrestador())? OrigemMovimentoEnum.PRESTADOR_COMPLETA.getValor():OrigemMovimentoEnum.PRESTADOR_SIMPLIFICADA.getValor());
		// Must run before the next line, which dereferences the model and is null on the first
		// search.
		this.recuperarListaMovimento();
		this.lazyModelMovimento.setRowCount(this.contarRegistros());
		// Clears any earlier pick, because it may not be among the new results.
		setMovimentoSelecionado(null);
	}

	private Integer contarRegistros() {
		// The leading 1 and the filter values match the page query in load, so the paginator's
		// total and its pages agree.
		return ejbMovimento.gueryLiMovimentoecoRowCount(1, getLoginMB().getUsuarioLogado().getContribuinteVO().getCadastro(), getLoginMB().getUsuarioLogado().getContribuinteVO().getModulo().getId(), getMovimento().getTipoescrituraMec(), getMovimento().getAnoMec(), getMovimento().getMesMec(), getUtilizaDeclaracaoPrestador());
	}

	public BaseEntityDataModel<LiMovimentoeco> recuperarListaMovimento() {

		if (this.lazyModelMovimento == null) {
			this.lazyModelMovimento = new BaseEntityDataModel<LiMovimentoeco>() {

				@Override
				public LiMovimentoeco getRowData(String rowKey) {
					// Row keys are codMec values in text form; the key is rebuilt with the fixed
					// first part 1 and the entity is fetched again, so a non-numeric key throws
					// NumberFormatException.
					LiMovimentoeco liMovimentoeco = ejbMovimento.buscarEntidadePorCodigo(new LiMovimentoeco(1, Integer.valueOf(rowKey)));
					return liMovimentoeco;
				}

				@Override
				public Object getRowKey(LiMovimentoeco value) {
					return value.getLiMovimentoecoPK().getCodMec();
				}

				@Override
				public List<LiMovimentoeco> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {

					// An offset at or past the last count restarts at the first page, e.g. 12 rows
					// with first 20 after a narrower search loads from 0.
					if (lazyModelMovimento.getRowCount() <= first) {
						first = 0;
					}

					// Recomputed on each page load, so paging uses the current user's type even
					// when listar was not called first.
					setUtilizaDeclaracaoPrestador(TipoDeclaracaoPrestador.COMPLETA.equals(getLoginMB().getUsuarioLogado().getContribuinteVO().getTpDeclPrestador())? OrigemMovimentoEnum.PRESTADOR_COMPLETA.getValor():OrigemMovimentoEnum.PRESTADOR_SIMPLIFICADA.getValor());

					return ejbMovimento.queryLiMovimentoecoFindByLiMovimentoeco(1, getLoginMB().getUsuarioLogado().getContribuinteVO().getCadastro(), getLoginMB().getUsuarioLogado().getContribuinteVO().getModulo().getId(), getMovimento().getTipoescrituraMec(), getMovimento().getAnoMec(), getMovimento().getMesMec(), getUtilizaDeclaracaoPrestador(), Integer.valueOf(getPortalMB().getEmpresa().getCidadeIbge()), first, pageSize);
				}
			};
		}
		return this.lazyModelMovimento;
	}

	public void imprimir() {
		String endereco = getPortalMB().getEmpresa().getLograEmp() + ", Nº: " + getPortalMB().getEmpresa().getNumeroEmp()  + " - " + getPortalMB().getEmpresa().getBairroEmp() + " - CEP: " + getPortalMB().getEmpresa().getCepEmpFormatado();
		try {
			// The report receives a list holding exactly one blank NotaFiscalVO.
			List<NotaFiscalVO> lista = new ArrayList<>(1);
			lista.add(new NotaFiscalVO());
			RelatoriosIssWeb.gerarPDFStreamDeclaracaoCompleta(getLoginMB().getUsuarioLogado().getContribuinteVO(), getMovimentoSelecionado(), lista, getPortalMB().getEmpresa().getLogoEmp(), getPortalMB().getEmpresa().getNomeEmp(), getPortalMB().getEmpresa().getDeptEmp(), getPortalMB().getEmpresa().getCnpjEmpFormatado(), endereco, getLoginMB().getUsuarioLogado().getNomeUsuario(), JsfUtil.getResponse());
		} catch (FileNotFoundException ex) {
			// Both handlers log with the user's CPF/CNPJ and show the exception as a faces
			// message; no PDF is sent.
			Logger.getLogger(SelecionarMovimentoPCMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(getLoginMB().getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
			JsfUtil.addErrorMessage(ex);
		} catch (Exception e) {
			Logger.getLogger(SelecionarMovimentoPCMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(getLoginMB().getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
			JsfUtil.addErrorMessage(e);
		}
	}

	public List<SelectItem> getTipoEscrituraMecList() {
		List<SelectItem> items = new ArrayList<>();
		// Option value is the sigla and the label is the descricao.
		for (TipoEscrituraMecEnum type : TipoEscrituraMecEnum.values()) {
			items.add(new SelectItem(type.getSigla(), type.getDescricao()));
		}
		return items;
	}

	public LiMovimentoeco getMovimento() {
		if(movimento == null) {
			movimento = new LiMovimentoeco();
			// Defaults to the current year and NORMAL's descricao; the month is left unset.
			movimento.setAnoMec(GregorianCalendar.getInstance().get(Calendar.YEAR));
			movimento.setTipoescrituraMec(TipoEscrituraMecEnum.NORMAL.getDescricao());
		}
		return movimento;
	}

	public void setMovimento(LiMovimentoeco movimento) {
		this.movimento = movimento;
	}

	public List<SelectItem> getMesesList() {
		List<SelectItem> items = new ArrayList<>();
		for (Meses type : Meses.values()) {
			// Option value is the month's id and the label is its descricao.
			items.add(new SelectItem(type.getId(), type.getDescricao()));
		}
		return items;
	}

	public BaseEntityDataModel<LiMovimentoeco> getLazyModelMovimento() {
		return lazyModelMovimento;
	}

	public void setLazyModelMovimento(BaseEntityDataModel<LiMovimentoeco> lazyModelMovimento) {
		this.lazyModelMovimento = lazyModelMovimento;
	}

	public String getUtilizaDeclaracaoPrestador() {
		return utilizaDeclaracaoPrestador;
	}

	public void setUtilizaDeclaracaoPrestador(String utilizaDeclaracaoPrestador) {
		this.utilizaDeclaracaoPrestador = utilizaDeclaracaoPrestador;
	}

}
