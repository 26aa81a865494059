/*
 * Lists, removes and prints the simplified declarations attached to one economic movement. The
 * movement's code arrives as "codMec" in the flash scope. init loads the movement for the portal
 * company, builds the lazy model and sets its row count, and the model then pages through that
 * movement's declarations. declarar passes the movement and declaration codes on through the flash
 * and returns the outcome it was given. removerDeclaracao deletes the selected declaration and
 * recounts the rows, and imprimir renders all of the movement's declarations into a PDF on the
 * response.
 */
package br.com.zalleto.issweb.mb.adm.declaracao.prestador.simplificada;

import br.com.zalleto.issweb.mb.adm.movimento.MovimentoEconomicoGeracaoGuia;
import br.com.zalleto.issweb.persistence.LiDeclaracaosimplificada;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class DeclaracaoPSMB extends MovimentoEconomicoGeracaoGuia {
	/**
	 * Row chosen in the view; declarar and removerDeclaracao both read it, so it must be set
	 * before either runs.
	 */
	private LiDeclaracaosimplificada liDeclaracaosimplificada;
	/**
	 * Created by recuperarListaNF; stays null when init finds no usable codMec.
	 */
	private BaseEntityDataModel<LiDeclaracaosimplificada> lazyModelDPS;
	private List<LiDeclaracaosimplificada> liDeclaracaosimplificadaList;

	@PostConstruct
	public void init() {
		// A missing, zero or negative code leaves no movement selected and no model built.
		Integer codMec = (Integer) JsfUtil.getFlashAttribute("codMec");
		if (codMec != null && codMec > 0) {
			// The key uses the portal company's code as its first part, not a fixed value.
			setMovimentoSelecionado(ejbMovimento.buscarEntidadePorCodigo(new LiMovimentoeco(getPortalMB().getEmpresa().getCodEmp(), codMec)));
			setLazyModelDPS(recuperarListaNF());
			// The row count is set before any load, because load compares the requested offset
			// against it.
			lazyModelDPS.setRowCount(ejbDeclaracao.gueryLiDeclaracaosimplificadaFindByLiMovimentoecoRowCount(getMovimentoSelecionado()));
		}
	}

	public BaseEntityDataModel<LiDeclaracaosimplificada> recuperarListaNF() {
		if (this.lazyModelDPS == null) {
			this.lazyModelDPS = new BaseEntityDataModel<LiDeclaracaosimplificada>() {

				@Override
				public List<LiDeclaracaosimplificada> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
					// An offset at or past the count restarts at 0, e.g. after a removal leaves 10
					// rows while the table asks for offset 10.
					if (lazyModelDPS.getRowCount() <= first) {
						first = 0;
					}
					return ejbDeclaracao.queryLiDeclaracaosimplificadaFindByLiMovimentoeco(getMovimentoSelecionado(), first, pageSize);
				}
			};
		}
		return this.lazyModelDPS;
	}

	public String declarar(String pagina) {
		// Both codes are read through chained getters, so movimentoSelecionado and
		// liDeclaracaosimplificada must be non-null or navigation fails with a
		// NullPointerException.
		JsfUtil.setFlashAttribute("codMec", this.movimentoSelecionado.getLiMovimentoecoPK().getCodMec());
		JsfUtil.setFlashAttribute("codDsi", this.liDeclaracaosimplificada.getLiDeclaracaosimplificadaPK().getCodDsi());

		// The caller's string is returned unchanged as the navigation outcome; the target page
		// reads the two flash values.
		return pagina;
	}

	public void removerDeclaracao() {
		try {
			// If the removal throws, only the error message is shown and the row count is left
			// unchanged.
			ejbDeclaracao.removerEntidade(getLiDeclaracaosimplificada());
			JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.remocao.sucesso", null);
			// Recounts after the delete so the paginator shows one row fewer; recuperarListaNF
			// builds the model first if it is still null.
			recuperarListaNF().setRowCount(ejbDeclaracao.gueryLiDeclaracaosimplificadaFindByLiMovimentoecoRowCount(getMovimentoSelecionado()));
		} catch (Exception e) {
			Logger.getLogger(DeclaracaoPSMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(getLoginMB().getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
			JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.remocao.erro", null);
		}
	}

	public void imprimir() {
		// Same query as load but with 0 and 0 for first and pageSize; it sits outside the try, so
		// its exceptions are not caught by the handlers below.
		List<LiDeclaracaosimplificada> liDeclaracaosimplificadasList = ejbDeclaracao.queryLiDeclaracaosimplificadaFindByLiMovimentoeco(getMovimentoSelecionado(), 0, 0);
		// Joins street, number, district and formatted CEP with ", Nº: ", " - " and " - CEP: ".
		String endereco = getPortalMB().getEmpresa().getLograEmp() + ", Nº: " + getPortalMB().getEmpresa().getNumeroEmp() + " - " + getPortalMB().getEmpresa().getBairroEmp() + " - CEP: " + getPortalMB().getEmpresa().getCepEmpFormatado();
		try {
			RelatoriosIssWeb.gerarPDFStreamDeclaracaoSimplificada(getLoginMB().getUsuarioLogado().getContribuinteVO(), getMovimentoSelecionado(), liDeclaracaosimplificadasList, getPortalMB().getEmpresa().getLogoEmp(), getPortalMB().getEmpresa().getNomeEmp(), getPortalMB().getEmpresa().getDeptEmp(), getPortalMB().getEmpresa().getCnpjEmpFormatado(), endereco, getLoginMB().getUsuarioLogado().getNomeUsuario(), JsfUtil.getResponse());
		} catch (FileNotFoundException ex) {
			// Both handlers log with the user's CPF/CNPJ and show the exception as a faces
			// message.
			Logger.getLogger(DeclaracaoPSMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(getLoginMB().getUsuarioLogado().getContribuinteVO().getCpfCnpj()), ex);
			JsfUtil.addErrorMessage(ex);
		} catch (Exception e) {
			Logger.getLogger(DeclaracaoPSMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(getLoginMB().getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
			JsfUtil.addErrorMessage(e);
		}
	}

	/**
	 * @return the liDeclaracaosimplificada
	 */
	public LiDeclaracaosimplificada getLiDeclaracaosimplificada() {
		return liDeclaracaosimplificada;
	}

	/**
	 * @param liDeclaracaosimplificada
	 *            the liDeclaracaosimplificada to set
	 */
	public void setLiDeclaracaosimplificada(LiDeclaracaosimplificada liDeclaracaosimplificada) {
		this.liDeclaracaosimplificada = liDeclaracaosimplificada;
	}

	/**
	 * @return the lazyModelDPS
	 */
	public BaseEntityDataModel<LiDeclaracaosimplificada> getLazyModelDPS() {
		return lazyModelDPS;
	}

	/**
	 * @param lazyModelDPS
	 *            the lazyModelDPS to set
	 */
	public void setLazyModelDPS(BaseEntityDataModel<LiDeclaracaosimplificada> lazyModelDPS) {
		this.lazyModelDPS = lazyModelDPS;
	}

	/**
	 * @return the liDeclaracaosimplificadaList
	 */
	public List<LiDeclaracaosimplificada> getLiDeclaracaosimplificadaList() {
		return liDeclaracaosimplificadaList;
	}

	/**
	 * @param liDeclaracaosimplificadaList
	 *            the liDeclaracaosimplificadaList to set
	 */
	public void setLiDeclaracaosimplificadaList(List<LiDeclaracaosimplificada> liDeclaracaosimplificadaList) {
		this.liDeclaracaosimplificadaList = liDeclaracaosimplificadaList;
	}
}
