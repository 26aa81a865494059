/*
 * JSF view-scoped bean that lists, removes and prints the service-taker declaration notes of one
 * economic movement. init reads the movement code from the flash scope and loads the movement. It
 * then fixes the filter to the taker-declaration type, company 1 and that movement, and builds a
 * lazy PrimeFaces model whose load fetches each page from ejbConsultaNota. After each rebuild the
 * row count comes from a separate count query. The selected note in notafiscalVO is shared by
 * declarar, removerNota and the permission and observation getters, so the view must set it before
 * calling them.
 */
package br.com.zalleto.issweb.mb.adm.declaracao.tomador;

import br.com.zalleto.issweb.comparator.NotaFiscalVOComparator;
import br.com.zalleto.issweb.mb.adm.movimento.MovimentoEconomico;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.StatusNotaFiscalEnum;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.util.Utils;

import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.model.SelectItem;

import org.omnifaces.util.Faces;
import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class NotasDeclaracaoTCMB extends MovimentoEconomico {

	/**
	 * Created once by recuperarListaNF and reused afterwards, so filter changes reach it only
	 * through getFiltro() at load time plus a fresh setRowCount.
	 */
	private BaseEntityDataModel<NotaFiscalVO> lazyModelNF;

	private List<SelectItem> statusList;

	private NotaFiscalVO notafiscalVO;

	@PostConstruct
	public void init() {
		// declarar puts codMec into the flash scope before navigating. A null or non-positive
		// value here sends the user back to the "movimentosT" outcome.
		Integer codMec = (Integer) JsfUtil.getFlashAttribute("codMec");

		if ((codMec != null) && (codMec > 0)) {
			// Looks the movement up by company 1 and the received code.
			setMovimentoSelecionado(ejbMovimento.buscarEntidadePorCodigo(new LiMovimentoeco(1, codMec)));

			getFiltro().setTipoNfse(OrigemGuiaEnum.DEC_TOMADOR.getValor());
			getFiltro().setEmpresa(1);
			// The lookup may return null, and in that case the filter keeps no movement code.
			if (getMovimentoSelecionado() != null) {
				getFiltro().setCodigoMovimento(getMovimentoSelecionado().getLiMovimentoecoPK().getCodMec());
			}

			setLazyModelNF(recuperarListaNF());

			// load compares the requested offset with this row count, so the count must be set
			// right after the model exists.
			lazyModelNF.setRowCount(ejbConsultaNota.getDeclaracoesCount(getFiltro()));
		} else {
			Faces.navigate("movimentosT");
		}

	}

	/**
	 * Rejects a start date outside the movement's month. Example: the movement month is 3 and the
	 * start date is in April, so Calendar.MONTH gives 3 (zero-based) and 3 + 1 = 4 ≠ 3. A warning
	 * is shown and the list is left untouched.
	 */
	public void listar() {
		// lança msg no caso da dt inicio estar definida e não ser do mesmo ano/mes do movimento
		if (getFiltro().getEmissaoNfseInicio() != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(getFiltro().getEmissaoNfseInicio());

			if ((cal.get(Calendar.YEAR) != getMovimentoSelecionado().getAnoMec())
					|| (cal.get(Calendar.MONTH) + 1 != getMovimentoSelecionado().getMesMec())) {
				JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(),
						"declaracao.filtro.data.foraMovimento", null);
				return;
			}
		}

		// Returns the same model instance once it exists, so only the recount below reflects the
		// new filter.
		setLazyModelNF(recuperarListaNF());
		lazyModelNF.setRowCount(ejbConsultaNota.getDeclaracoesCount(getFiltro()));
	}

	/**
	 * Hands the movement code and the selected note code to the returned page through the flash
	 * scope. notafiscalVO and movimentoSelecionado must both be set beforehand.
	 */
	public String declarar(String pagina) {
		JsfUtil.setFlashAttribute("codMec", movimentoSelecionado.getLiMovimentoecoPK().getCodMec());
		JsfUtil.setFlashAttribute("codNfs", notafiscalVO.getCodNfs());

		return pagina;
	}

	public BaseEntityDataModel<NotaFiscalVO> recuperarListaNF() {

		if (lazyModelNF == null) {
			lazyModelNF = new BaseEntityDataModel<NotaFiscalVO>() {

				@Override
				public List<NotaFiscalVO> load(int first, int pageSize, String sortField, SortOrder sortOrder,
						Map<String, Object> filters) {

					// If the total shrank below the requested offset, the load restarts at 0. For
					// example, with 15 rows left and first = 20, the first page is returned
					// instead of an empty one.
					if (lazyModelNF.getRowCount() <= first) {
						first = 0;
					}

					return ejbConsultaNota.getDeclaracoes(getFiltro(), first, pageSize);
				}
			};

		}

		return lazyModelNF;
	}

	/**
	 * Deletes the selected note and recounts the rows. Any exception is logged and shown as a
	 * removal error, and the row count is then left as it was.
	 */
	public void removerNota() {
		try {
			ejbNotaFiscal.excluirLiNotafiscalDeclaracoes(getNotafiscalVO().getCodNfs());
			JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.remocao.sucesso", null);
			recuperarListaNF();
			lazyModelNF.setRowCount(ejbConsultaNota.getDeclaracoesCount(getFiltro()));
		} catch (Exception e) {
			Logger.getLogger(NotasDeclaracaoTCMB.class.getName()).log(Level.SEVERE, null, e);
			JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.remocao.erro", null);
		}
	}

	public void imprimir() {
		// The report gets offset 0 and page size 0 rather than a table page. The result is then
		// reordered with NotaFiscalVOComparator, not kept in query order.
		List<NotaFiscalVO> notafiscalVOList = ejbConsultaNota.getDeclaracoes(getFiltro(), 0, 0);

		Collections.sort(notafiscalVOList, new NotaFiscalVOComparator());

		// Builds the header address as "street, Nº: number - district - CEP: zip".
		String endereco = getPortalMB().getEmpresa().getLograEmp() + ", Nº: "
				+ getPortalMB().getEmpresa().getNumeroEmp() + " - " + getPortalMB().getEmpresa().getBairroEmp()
				+ " - CEP: " + getPortalMB().getEmpresa().getCepEmpFormatado();

		try {
			RelatoriosIssWeb.gerarPDFStreamDeclaracaoCompletaTomador(
					getLoginMB().getUsuarioLogado().getContribuinteVO(), getMovimentoSelecionado(), notafiscalVOList,
					getPortalMB().getEmpresa().getLogoEmp(), getPortalMB().getEmpresa().getNomeEmp(),
					getPortalMB().getEmpresa().getDeptEmp(), getPortalMB().getEmpresa().getCnpjEmpFormatado(), endereco,
					getLoginMB().getUsuarioLogado().getNomeUsuario(), JsfUtil.getResponse());
		} catch (FileNotFoundException ex) {
			// Both catch branches log with the taxpayer's CPF/CNPJ in the message and show the
			// exception to the user.
			Logger.getLogger(NotasDeclaracaoTCMB.class.getName()).log(Level.SEVERE,
					JsfUtil.getMessagemErroLog(getLoginMB().getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
			JsfUtil.addErrorMessage(ex);
		} catch (Exception exc) {
			Logger.getLogger(NotasDeclaracaoTCMB.class.getName()).log(Level.SEVERE,
					JsfUtil.getMessagemErroLog(getLoginMB().getUsuarioLogado().getContribuinteVO().getCpfCnpj()), exc);
			JsfUtil.addErrorMessage(exc);
		}
	}

	/**
	 * Null is printed as zero. The pattern uses thousands grouping and exactly two decimals, with
	 * the default locale's symbols. For example, 1234.5 gives "1.234,50" under a Brazilian
	 * Portuguese locale and "1,234.50" under English.
	 */
	public String formatarNumero(Object value) {
		if (value == null) {
			value = 0.00;
		}
		NumberFormat nf = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.getDefault()));
		return nf.format(value);
	}

	/**
	 * Built once per view from every StatusNotaFiscalEnum constant as id/description pairs.
	 */
	public List<SelectItem> getStatusList() {
		if (statusList == null) {
			statusList = new ArrayList<SelectItem>(StatusNotaFiscalEnum.values().length);
			for (StatusNotaFiscalEnum type : StatusNotaFiscalEnum.values()) {
				statusList.add(new SelectItem(type.getId(), type.getDescricao()));
			}
		}

		return statusList;
	}

	public BaseEntityDataModel<NotaFiscalVO> getLazyModelNF() {
		return lazyModelNF;
	}

	public void setLazyModelNF(BaseEntityDataModel<NotaFiscalVO> lazyModelNF) {
		this.lazyModelNF = lazyModelNF;
	}

	public NotaFiscalVO getNotafiscalVO() {
		return notafiscalVO;
	}

	public void setNotafiscalVO(NotaFiscalVO notafiscalVO) {
		this.notafiscalVO = notafiscalVO;
	}

	/**
	 * Editing or deleting is allowed only when a note is selected, the movement is open and the
	 * note has no payment guide number (null or zero). A note imported by acceptance also needs
	 * the municipality's permission flag.
	 */
	public boolean isNotaPermitidaExcluirAlterar() {
		return getNotafiscalVO() != null && !getMovimentoSelecionado().isFechado()
				&& Utils.isNullOrZero(getNotafiscalVO().getNumeroGuiaNota())
				&& (!getNotafiscalVO().isImportadaPeloAceite() || (getNotafiscalVO().isImportadaPeloAceite()
						&& getPortalMB().isPermitidoExcluirAlterarNotaAceitaDecTomador()));
	}

	/**
	 * Explains as an HTML list why the note is locked. It checks, in order, the acceptance
	 * restriction, a closed movement and an existing guide, and returns at the first that applies.
	 * An imported note that is still editable keeps its "imported" item and falls through to the
	 * other checks. With no note selected the result is "<ul></ul>".
	 */
	public String getObsNota() {
		StringBuilder listaHtml = new StringBuilder("<ul>");

		if (getNotafiscalVO() != null) {
			if (getNotafiscalVO().isImportadaPeloAceite()) {
				listaHtml.append("<li>Nota importada pelo aceite de notas.</li>");
				if (!getPortalMB().isPermitidoExcluirAlterarNotaAceitaDecTomador()) {
					listaHtml.append("<li>A nota não pode ser excluída/alterada.</li>");
					listaHtml.append("<li>Município optou por não permitir alterações.</li>");
					listaHtml.append("</ul>");
					return listaHtml.toString();
				}
			}
			if (getMovimentoSelecionado().isFechado()) {
				listaHtml.append("<li>A nota não pode ser excluída/alterada.</li>");
				listaHtml.append("<li>Movimento já foi fechado.</li>");
				listaHtml.append("</ul>");
				return listaHtml.toString();
			}
			if (!Utils.isNullOrZero(getNotafiscalVO().getNumeroGuiaNota())) {
				listaHtml.append("<li>A nota não pode ser excluída/alterada.</li>");
				listaHtml.append("<li>O ISS dessa nota foi incluído na guia de pagamento ")
						.append(getNotafiscalVO().getNumeroGuiaNota()).append(".</li>");
				listaHtml.append("</ul>");
				return listaHtml.toString();
			}
		}

		listaHtml.append("</ul>");
		return listaHtml.toString();
	}

}
