/*
 * Searches the logged-in user's economic movements with the year, month and bookkeeping-type
 * filter held in movimento, and shows them through a lazy model. listar sets the origin code,
 * builds the model on first use, sets its row count from a count query and clears the selection.
 * load pages with the same criteria plus the portal company's IBGE city code, which has to parse
 * as an Integer. Nothing here checks that code on startup.
 */
package br.com.zalleto.issweb.mb.adm.declaracao.prestador.simplificada;

import br.com.zalleto.issweb.mb.adm.movimento.MovimentoEconomicoGeracaoGuia;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.TipoDeclaracaoPrestador;
import br.com.zalleto.issweb.util.enums.TipoEscrituraMecEnum;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class SelecionarMovimentoPSMB extends MovimentoEconomicoGeracaoGuia {

	/**
	 * Origin code shared by contarRegistros and load as their last filter.
	 */
	private String utilizaDeclaracaoPrestador;
	private LiMovimentoeco movimento;
	private BaseEntityDataModel<LiMovimentoeco> lazyModelMovimento;

	public void listar() {
		// Set before counting. Each load overwrites this field with the same "DECPC"/"DECPS"
		// codes.
		setUtilizaDeclaracaoPrestador(TipoDeclaracaoPrestador.COMPLETA.equals(getLoginMB().getUsuarioLogado().getContribuinteVO().getTpDeclPrestador())? OrigemMovimentoEnum.PRESTADOR_COMPLETA.getValor():OrigemMovimentoEnum.PRESTADOR_SIMPLIFICADA.getValor());
		// Creates the model on the first search; the next line would dereference null without it.
		this.recuperarListaMovimento();
		this.lazyModelMovimento.setRowCount(this.contarRegistros());
		// Drops any earlier selection, which may not be in the new result.
		setMovimentoSelecionado(null);
	}

	private Integer contarRegistros() {
		// Uses the same fixed 1 and filter values as load, so the total matches the pages served.
		return ejbMovimento.gueryLiMovimentoecoRowCount(1, getLoginMB().getUsuarioLogado().getContribuinteVO().getCadastro(), getLoginMB().getUsuarioLogado().getContribuinteVO().getModulo().getId(), getMovimento().getTipoescrituraMec(), getMovimento().getAnoMec(), getMovimento().getMesMec(), getUtilizaDeclaracaoPrestador());
	}

	public BaseEntityDataModel<LiMovimentoeco> recuperarListaMovimento() {
		if (this.lazyModelMovimento == null) {
			this.lazyModelMovimento = new BaseEntityDataModel<LiMovimentoeco>() {
				@Override
				public List<LiMovimentoeco> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {

					// Restarts at offset 0 when the requested offset reaches the last count, e.g.
					// 8 rows and first 10.
					if (lazyModelMovimento.getRowCount() <= first) {
						first = 0;
					}

					setUtilizaDeclaracaoPrestador(TipoDeclaracaoPrestador.COMPLETA.equals(getLoginMB().getUsuarioLogado().getContribuinteVO().getTpDeclPrestador())? OrigemMovimentoEnum.PRESTADOR_COMPLETA.getValor():OrigemMovimentoEnum.PRESTADOR_SIMPLIFICADA.getValor());
					// The IBGE city code is converted with Integer.valueOf, so it must be a
					// non-null numeric string.
					return ejbMovimento.queryLiMovimentoecoFindByLiMovimentoeco(1, getLoginMB().getUsuarioLogado().getContribuinteVO().getCadastro(), getLoginMB().getUsuarioLogado().getContribuinteVO().getModulo().getId(), getMovimento().getTipoescrituraMec(), getMovimento().getAnoMec(), getMovimento().getMesMec(), getUtilizaDeclaracaoPrestador(), Integer.valueOf(getPortalMB().getEmpresa().getCidadeIbge()), first, pageSize);
				}
			};
		}
		return this.lazyModelMovimento;
	}

	public LiMovimentoeco getMovimento() {
		if (movimento == null) {
			movimento = new LiMovimentoeco();
			// Defaults to the current year and NORMAL's descricao; the month stays unset.
			movimento.setAnoMec(GregorianCalendar.getInstance().get(Calendar.YEAR));
			movimento.setTipoescrituraMec(TipoEscrituraMecEnum.NORMAL.getDescricao());
		}
		return movimento;
	}

	public void setMovimento(LiMovimentoeco movimento) {
		this.movimento = movimento;
	}

	/**
	 * Null until listar or recuperarListaMovimento runs.
	 */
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
