/*
 * JSF view-scoped bean where the user filters and picks a complete service-taker declaration
 * movement. The movimento field is a filter holder that defaults to the current year and the
 * NORMAL entry type. listar builds the lazy model once, sets its row count from a count query and
 * clears any previous selection. The count and the page load both use company 1, the logged user's
 * cadastro and module, and origin TOMADOR_COMPLETA, and the load also passes the company's IBGE
 * city code as an integer. init only warns when that code is missing or empty, while imprimir
 * streams a declaration PDF for the selected movement.
 */
package br.com.zalleto.issweb.mb.adm.declaracao.tomador;

import br.com.zalleto.issweb.mb.adm.movimento.MovimentoEconomico;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.Resource;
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
public class SelecionarMovimentoTCMB extends MovimentoEconomico {

	/**
	 * Bound to the filter form and created lazily by getMovimento. Each page load and count reads
	 * it again.
	 */
	private LiMovimentoeco movimento;
	private BaseEntityDataModel<LiMovimentoeco> lazyModelMovimento;
	private List<SelectItem> itemsTipoEscritura;
	private List<SelectItem> itemsMeses;

	@PostConstruct
	public void init() {
		// Only adds a warning and does not stop the page from loading.
		if ((getPortalMB().getEmpresa() == null) || (getPortalMB().getEmpresa().getCidadeIbge() == null)
				|| ("").equals(getPortalMB().getEmpresa().getCidadeIbge())) {
			JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(),
					"notaFiscal.emissaoBloqueada.codigoIbge.naoConfigurado", null);
		}

	}

	/**
	 * The model must exist before setRowCount. The selection is cleared so a row chosen under an
	 * earlier filter is not kept.
	 */
	public void listar() {
		recuperarListaMovimento();
		lazyModelMovimento.setRowCount(contarRegistros());
		setMovimentoSelecionado(null);
	}

	/**
	 * These criteria must stay identical to the ones in load, or the paginator's total and the
	 * pages will disagree.
	 */
	private Integer contarRegistros() {
		return ejbMovimento.gueryLiMovimentoecoRowCount(1,
				getLoginMB().getUsuarioLogado().getContribuinteVO().getCadastro(),
				getLoginMB().getUsuarioLogado().getContribuinteVO().getModulo().getId(),
				getMovimento().getTipoescrituraMec(), getMovimento().getAnoMec(), getMovimento().getMesMec(), OrigemMovimentoEnum.TOMADOR_COMPLETA.getValor());
	}

	private BaseEntityDataModel<LiMovimentoeco> recuperarListaMovimento() {
		if (lazyModelMovimento == null) {
			lazyModelMovimento = new BaseEntityDataModel<LiMovimentoeco>() {

				@Override
				public LiMovimentoeco getRowData(String rowKey) {
					// rowKey is the codMec string produced by getRowKey. It is parsed and the
					// entity is reloaded under company 1.
					LiMovimentoeco liMovimentoeco = ejbMovimento.buscarEntidadePorCodigo(
							new LiMovimentoeco(1, Integer.valueOf(rowKey).intValue()));
					return liMovimentoeco;
				}

				@Override
				public Object getRowKey(LiMovimentoeco value) {
					return value.getLiMovimentoecoPK().getCodMec();
				}

				@Override
				public List<LiMovimentoeco> load(int first, int pageSize, String sortField, SortOrder sortOrder,
						Map<String, Object> filters) {

					// If the new total is at or below the requested offset, the load restarts at
					// the first page.
					if (lazyModelMovimento.getRowCount() <= first) {
						first = 0;
					}

					return ejbMovimento.queryLiMovimentoecoFindByLiMovimentoeco(1,
							getLoginMB().getUsuarioLogado().getContribuinteVO().getCadastro(),
							getLoginMB().getUsuarioLogado().getContribuinteVO().getModulo().getId(),
							getMovimento().getTipoescrituraMec(), getMovimento().getAnoMec(), getMovimento().getMesMec(), OrigemMovimentoEnum.TOMADOR_COMPLETA.getValor(),
							Integer.valueOf(getPortalMB().getEmpresa().getCidadeIbge()), first, pageSize);
				}
			};
		}
		return lazyModelMovimento;
	}

	/**
	 * Prints the selected movement's declaration with a one-element list holding an empty
	 * NotaFiscalVO instead of real notes. Errors are logged with the CPF/CNPJ and shown to the
	 * user.
	 */
	public void imprimir() {
		String endereco = (getPortalMB().getEmpresa().getLograEmp() + ", Nº: "
				+ (getPortalMB().getEmpresa().getNumeroEmp() + " - "
						+ getPortalMB().getEmpresa().getBairroEmp()
						+ " - CEP: " + getPortalMB().getEmpresa().getCepEmpFormatado()));

		try {
			List<NotaFiscalVO> lista = new ArrayList<NotaFiscalVO>(1);
			lista.add(new NotaFiscalVO());

			RelatoriosIssWeb.gerarPDFStreamDeclaracaoCompletaTomador(
					getLoginMB().getUsuarioLogado().getContribuinteVO(),
					getMovimentoSelecionado(),
					lista,
					getPortalMB().getEmpresa().getLogoEmp(),
					getPortalMB().getEmpresa().getNomeEmp(),
					getPortalMB().getEmpresa().getDeptEmp(),
					getPortalMB().getEmpresa().getCnpjEmpFormatado(),
					endereco,
					getLoginMB().getUsuarioLogado().getNomeUsuario(),
					JsfUtil.getResponse());
		} catch (FileNotFoundException ex) {
			Logger.getLogger(SelecionarMovimentoTCMB.class.getName()).log(Level.SEVERE,
					JsfUtil.getMessagemErroLog(getLoginMB().getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);

			JsfUtil.addErrorMessage(ex);
		} catch (Exception e) {
			Logger.getLogger(SelecionarMovimentoTCMB.class.getName()).log(Level.SEVERE,
					JsfUtil.getMessagemErroLog(getLoginMB().getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
			JsfUtil.addErrorMessage(e);
		}
	}

	/**
	 * Built once per view, with the enum's sigla as the item value and its description as the
	 * label.
	 */
	public List<SelectItem> getTipoEscrituraMecList() {
		if (itemsTipoEscritura == null) {
			itemsTipoEscritura = new ArrayList<SelectItem>(TipoEscrituraMecEnum.values().length);
			for (TipoEscrituraMecEnum type : TipoEscrituraMecEnum.values()) {
				itemsTipoEscritura.add(new SelectItem(type.getSigla(), type.getDescricao()));
			}
		}

		return itemsTipoEscritura;
	}

	public LiMovimentoeco getMovimento() {
		// The first call creates the filter with the current calendar year and NORMAL's
		// description as the entry type, and leaves the month unset.
		if (movimento == null) {
			movimento = new LiMovimentoeco();
			movimento.setAnoMec(GregorianCalendar.getInstance().get(Calendar.YEAR));
			movimento.setTipoescrituraMec(TipoEscrituraMecEnum.NORMAL.getDescricao());
		}
		return movimento;
	}

	public void setMovimento(LiMovimentoeco movimento) {
		this.movimento = movimento;
	}

	public List<SelectItem> getMesesList() {
		// Built once per view from every Meses constant as id/description pairs.
		if (itemsMeses == null) {
			itemsMeses = new ArrayList<SelectItem>(Meses.values().length);
			for (Meses type : Meses.values()) {
				itemsMeses.add(new SelectItem(type.getId(), type.getDescricao()));
			}
		}

		return itemsMeses;
	}

	public BaseEntityDataModel<LiMovimentoeco> getLazyModelMovimento() {
		return lazyModelMovimento;
	}

	public void setLazyModelMovimento(BaseEntityDataModel<LiMovimentoeco> lazyModelMovimento) {
		this.lazyModelMovimento = lazyModelMovimento;
	}

}
