/*
 * Checks the business rules that come before issuing a service invoice: caps on discounts and
 * deductions, a block on back-dated emission, the sum of federal taxes against the note value, and
 * whether a contributor may issue at all. The validators take an origin (screen, web service or
 * file import) and read totals only from the source that matches it. Whether incidence is local is
 * decided by ejbIncidencia. Configuration, the last issue date, open debts and the yearly note
 * count come from the other injected beans. verificarEmissaoNfse runs its checks in a fixed order,
 * and the first failing check throws.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.business.emissao.SessionBeanIncidencia;
import br.com.zalleto.issweb.business.guia.SessionBeanGuiaIss;
import br.com.zalleto.issweb.importacao.notasPrestador.AliquotasDeclaracaoServico;
import br.com.zalleto.issweb.importacao.notasPrestador.DadosItensNotaFiscal;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.util.enums.TipoContribuinte;
import br.com.zalleto.issweb.util.enums.TipoISSEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.DadosIncidenciaVO;
import br.com.zalleto.issweb.vo.FiltroConsultaNfseVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.TcValoresDeclaracaoServico;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * The bean keeps no state of its own. With NOT_SUPPORTED, any caller transaction is suspended
 * while its methods run.
 */
@LocalBean
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanRegrasEmissaoNota {

	/**
	 * Gives the date of the last issued note, used by validarDataEmissaoNfse.
	 */
	@EJB(name = "SessionBeanNotaFiscal")
	SessionBeanNotaFiscalLocal ejbNotas;
	/**
	 * Loads the configuration when validarDataEmissaoNfse receives none.
	 */
	@EJB(name = "SessionBeanConfig")
	SessionBeanConfigLocal ejbConfig;
	/**
	 * Answers the open-debt query in verificarDebitosVencidos.
	 */
	@EJB
	SessionBeanGuiaIss ejbGuias;
	/**
	 * Decides local or outside incidence for both deduction validators.
	 */
	@EJB
	SessionBeanIncidencia ejbIncidencia;
	/**
	 * Counts a contributor's notes for the yearly avulsa limit.
	 */
	@EJB
	SessionBeanConsultaNfseLocal ejbConsultaNfse;

	/**
	 * Returns true when incidence is outside, whatever the activity says. With local incidence it
	 * needs a non-null activity that allows deduction, so a null activity gives false.
	 */
	public boolean isPermiteDeducaoBase(Municipio municipioIncidencia, LiAtivdesdo liAtivdesdo) {
		return isIncidenciaFora(municipioIncidencia) || liAtivdesdo != null && liAtivdesdo.isPermiteDeducao();
	}

	/**
	 * Follows the same rule as isPermiteDeducaoBase, using the activity's unconditional-discount
	 * flag.
	 */
	public boolean isPermiteDescontoIncondicional(Municipio municipioIncidencia, LiAtivdesdo liAtivdesdo) {
		return isIncidenciaFora(municipioIncidencia) || liAtivdesdo != null && liAtivdesdo.isPermiteDescontoIncondicional();
	}

	/**
	 * Follows the same rule, using the conditional-discount flag.
	 */
	public boolean isPermiteDescontoCondicional(Municipio municipioIncidencia, LiAtivdesdo liAtivdesdo) {
		return isIncidenciaFora(municipioIncidencia) || liAtivdesdo != null && liAtivdesdo.isPermiteDescontoCondicional();
	}

	// Incidence is outside when the municipality is informed and differs from the local IBGE code
	private boolean isIncidenciaFora(Municipio municipioIncidencia) {
		return municipioIncidencia != null && !Utils.isNullOrZero(municipioIncidencia.getCdMunicipio()) && Constantes.CODIGO_IBGE_CIDADE.compareTo(municipioIncidencia.getCdMunicipio()) != 0;
	}

	/**
	 * Builds discount and deduction totals from the source that matches the origin, then checks
	 * them. It never returns false: it returns true or throws ZalletoException. The origin must
	 * not be null. An origin that matches no branch, or empty lists, leave every sum at zero.
	 */
	public boolean validarDeducoes(final OrigemServicoEnum origem, final LiAtivdesdo liAtivdesdo, final List<LiNotafiscalItens> liNotafiscalItensList, final Integer municipioPrestacao, final TcValoresDeclaracaoServico tcValoresDeclaracaoServico, final List<DadosItensNotaFiscal> itensNotas, final PrestadorVO prestadorVO) throws ZalletoException {
		BigDecimal somaDescontosCondicionais = BigDecimal.ZERO;
		BigDecimal somaDescontosIncondicionais = BigDecimal.ZERO;
		BigDecimal somaDescontosBaseCalculo = BigDecimal.ZERO;
		BigDecimal somaDescontosDeducoes = BigDecimal.ZERO;
		BigDecimal valorServicos = BigDecimal.ZERO;
		// The web service sends single values. The declared deductions count both as base
		// deduction and inside somaDescontosDeducoes, which also adds the unconditional discount.
		if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor()) && tcValoresDeclaracaoServico != null) {
			valorServicos = tcValoresDeclaracaoServico.getValorServicos();
			somaDescontosCondicionais = somaDescontosCondicionais.add(tcValoresDeclaracaoServico.getDescontoCondicionado() != null ? tcValoresDeclaracaoServico.getDescontoCondicionado() : BigDecimal.ZERO);
			somaDescontosIncondicionais = somaDescontosIncondicionais.add(tcValoresDeclaracaoServico.getDescontoIncondicionado() != null ? tcValoresDeclaracaoServico.getDescontoIncondicionado() : BigDecimal.ZERO);
			somaDescontosBaseCalculo = somaDescontosBaseCalculo.add(tcValoresDeclaracaoServico.getValorDeducoes() != null ? tcValoresDeclaracaoServico.getValorDeducoes() : BigDecimal.ZERO);
			somaDescontosDeducoes = somaDescontosDeducoes.add(tcValoresDeclaracaoServico.getValorDeducoes() != null ? tcValoresDeclaracaoServico.getValorDeducoes() : BigDecimal.ZERO).add(tcValoresDeclaracaoServico.getDescontoIncondicionado() != null ? tcValoresDeclaracaoServico.getDescontoIncondicionado() : BigDecimal.ZERO);
		}
		// Screen items hold doubles, summed as they are. The note value is unit price times
		// quantity, so two items of 2 x 50.0 and 1 x 30.0 give 130.0.
		if (OrigemServicoEnum.TELA.getValor().equals(origem.getValor())) {
			double somaDescontos = 0.0d;
			Double somaCondicionais = 0.0d;
			Double somaIncondicionais = 0.0d;
			Double somaDeducaoBaseCalculo = 0.0d;
			double valorTotalNota = 0.0d;
			if (liNotafiscalItensList != null && !liNotafiscalItensList.isEmpty()) {
				for (final LiNotafiscalItens item : liNotafiscalItensList) {
					somaDescontos += item.getDeducaobaseNfi() + item.getDescincondicionalNfi();
					somaDeducaoBaseCalculo += item.getDeducaobaseNfi();
					somaCondicionais += item.getDesccondicionalNfi();
					somaIncondicionais += item.getDescincondicionalNfi();
					valorTotalNota += item.getVlrUnitarioNfi() * item.getQuantidadeNfi();
				}
			}
			// Each double sum becomes a DECIMAL64 BigDecimal and goes through Formatacao.roundUp
			// before the checks compare it.
			somaDescontosCondicionais = Formatacao.roundUp(new BigDecimal(somaCondicionais.doubleValue(), MathContext.DECIMAL64));
			somaDescontosIncondicionais = Formatacao.roundUp(new BigDecimal(somaIncondicionais.doubleValue(), MathContext.DECIMAL64));
			somaDescontosBaseCalculo = Formatacao.roundUp(new BigDecimal(somaDeducaoBaseCalculo.doubleValue(), MathContext.DECIMAL64));
			somaDescontosDeducoes = Formatacao.roundUp(new BigDecimal(somaDescontos, MathContext.DECIMAL64));
			valorServicos = Formatacao.roundUp(new BigDecimal(valorTotalNota, MathContext.DECIMAL64));
		}
		// Nullable discount and deduction fields on imported items count as zero. Unit price and
		// quantity are multiplied directly, so they must be present.
		if (OrigemServicoEnum.IMPORTACAO_ARQUIVO.getValor().equals(origem.getValor()) && itensNotas != null && !itensNotas.isEmpty()) {
			for (final DadosItensNotaFiscal item : itensNotas) {
				somaDescontosCondicionais = somaDescontosCondicionais.add(item.getDesccondicionalNfi() != null ? item.getDesccondicionalNfi() : BigDecimal.ZERO);
				somaDescontosIncondicionais = somaDescontosIncondicionais.add(item.getDescincondicionalNfi() != null ? item.getDescincondicionalNfi() : BigDecimal.ZERO);
				somaDescontosBaseCalculo = somaDescontosBaseCalculo.add(item.getDeducaobaseNfi() != null ? item.getDeducaobaseNfi() : BigDecimal.ZERO);
				somaDescontosDeducoes = somaDescontosDeducoes.add(item.getDeducaobaseNfi() != null ? item.getDeducaobaseNfi() : BigDecimal.ZERO).add(item.getDescincondicionalNfi() != null ? item.getDescincondicionalNfi() : BigDecimal.ZERO);
				valorServicos = valorServicos.add(item.getVlrUnitarioNfi().multiply(item.getQuantidadeNfi()));
			}
		}
		// Incidence comes from the provider, the activity and the place of service together, not
		// from the private isIncidenciaFora above.
		final DadosIncidenciaVO dadosIncidenciaVO = new DadosIncidenciaVO(prestadorVO, liAtivdesdo, new Municipio(municipioPrestacao));
		if (!ejbIncidencia.isIncidenciaFora(dadosIncidenciaVO)) {
			// Discount/deduction ratios are compared against the activity's maximum percentages
			if (valorServicos.signum() == 0) {
				throw new ZalletoException("valor.deducoes.maiorOuIgualValorNota");
			}
			// Example: conditional discounts of 30 on services of 200 give 0.15. With a maximum of
			// 10 the limit is 0.1, so this throws. The activity must be non-null on this path.
			final BigDecimal percentualDescCondicionado = somaDescontosCondicionais.divide(valorServicos, MathContext.DECIMAL64);
			// The limit is max / 100, computed exactly. So 20.0 becomes 0.2
			// and 12.5 becomes 0.125. The check runs only when the activity allows the discount and
			// the maximum is neither null nor zero, so zero means no limit.
			if (liAtivdesdo.isPermiteDescontoCondicional() && !Utils.isNullOrZero(liAtivdesdo.getMaximoDescCondicionalAtd()) && (percentualDescCondicionado.compareTo(BigDecimal.valueOf(liAtivdesdo.getMaximoDescCondicionalAtd().doubleValue()).divide(BigDecimal.valueOf(100))) > 0)) {
				throw new ZalletoException("notaFiscal.detalhes.tributos.maxDescCondicional", new Object[]{Formatacao.formatarValorMonetario(liAtivdesdo.getMaximoDescCondicionalAtd())});
			}
			// Works the same way for unconditional discounts, over the full service value.
			final BigDecimal percentualDescIncondicionado = somaDescontosIncondicionais.divide(valorServicos, MathContext.DECIMAL64);
			if (liAtivdesdo.isPermiteDescontoIncondicional() && !Utils.isNullOrZero(liAtivdesdo.getMaximoDescIncondicionalAtd()) && (percentualDescIncondicionado.compareTo(BigDecimal.valueOf(liAtivdesdo.getMaximoDescIncondicionalAtd().doubleValue()).divide(BigDecimal.valueOf(100))) > 0)) {
				throw new ZalletoException("notaFiscal.detalhes.tributos.maxDescIncondicional", new Object[]{Formatacao.formatarValorMonetario(liAtivdesdo.getMaximoDescIncondicionalAtd())});
			}
			// Deductions are measured against the value left after unconditional discounts.
			// Services 1000, unconditional 200 and deductions 300 give 300/800 = 0.375, which
			// passes a maximum of 40. If the unconditional discounts equal the service value, the
			// divisor is zero and ArithmeticException is thrown.
			final BigDecimal percentualDeducaoBaseCalculo = somaDescontosBaseCalculo.divide(valorServicos.subtract(somaDescontosIncondicionais), MathContext.DECIMAL64);
			if (liAtivdesdo.isPermiteDeducao() && !Utils.isNullOrZero(liAtivdesdo.getMaximaDeducaoAtd()) && (percentualDeducaoBaseCalculo.compareTo(BigDecimal.valueOf(liAtivdesdo.getMaximaDeducaoAtd().doubleValue()).divide(BigDecimal.valueOf(100))) > 0)) {
				throw new ZalletoException("notaFiscal.detalhes.tributos.maxPercentualDeducao", new Object[]{Formatacao.formatarValorMonetario(liAtivdesdo.getMaximaDeducaoAtd())});
			}
		} else {
			// With outside incidence no percentage applies. Deductions plus unconditional
			// discounts are compared with the service value, and conditional discounts are
			// ignored. With services 500 and a total of 500, an activity that allows total
			// deduction passes and any other throws.
			if (liAtivdesdo.isPermiteDeducaoTotalBaseIncidenciaFora()) {
				if (somaDescontosDeducoes.compareTo(valorServicos) > 0) {
					throw new ZalletoException("valor.deducoes.maiorOuIgualValorNota");
				}
			} else if (somaDescontosDeducoes.compareTo(valorServicos) >= 0) {
				throw new ZalletoException("valor.deducoes.maiorOuIgualValorNota");
			}
		}
		return Boolean.TRUE;
	}

	/**
	 * Returns false only when back-dating is blocked and dataEmissao falls before the start of the
	 * day of the last note. A null date, a disabled flag or no previous note all give true.
	 * dataRps is passed on to ejbNotas unchanged.
	 */
	public boolean validarDataEmissaoNfse(int modulo, String cadastro, Date dataEmissao, LiConfig liConfig, boolean dataRps) {
		if (dataEmissao != null) {
			if (liConfig == null) {
				liConfig = ejbConfig.getLiConfigValidarDataEmissaoNfse();
			}

			if (liConfig.isBloquearDataRetroativaNaEmissao()) {
				// The last note is looked up for this module and registration.
				final Date ultimaData = ejbNotas.getDataUltimaNfseEmitida(modulo, cadastro, dataRps);

				if (ultimaData != null) {
					final Calendar c = Calendar.getInstance();

					// Truncate the last issue date to midnight
					c.setTime(ultimaData);
					// Calendar.set with these fields does not reset MILLISECOND, so it is
					// cleared separately.
					c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
					c.set(Calendar.MILLISECOND, 0);

					// Because the bound is midnight, a new date earlier on the same day as the
					// last note still passes. Any time on the day before fails.
					if (dataEmissao.before(c.getTime())) {
						return Boolean.FALSE;
					}
				}
			}
		}

		return Boolean.TRUE;
	}

	/**
	 * Returns false when the federal amounts add up to more than the note value. Equal totals
	 * pass. Only the branch that matches the origin contributes, so an unmatched origin compares 0
	 * with 0 and passes.
	 */
	public boolean validarSomaTributosFederais(OrigemServicoEnum origem, LiNotafiscal liNotafiscal, List<LiNotafiscalItens> liNotafiscalItensList, TcValoresDeclaracaoServico tcValoresDeclaracaoServico, AliquotasDeclaracaoServico aliquotas, List<DadosItensNotaFiscal> itensNotas) {
		double valorNota = 0.0d;
		double totalTributos = 0.0d;
		if (OrigemServicoEnum.TELA.getValor().equals(origem.getValor())) {
			// On screen the six retention amounts come from the note header, and null ones count
			// as zero.
			totalTributos = (liNotafiscal.getOutrasretencoesNfs() != null ? liNotafiscal.getOutrasretencoesNfs().doubleValue() : 0.0d) + (liNotafiscal.getValorcsllNfs() != null ? liNotafiscal.getValorcsllNfs().doubleValue() : 0.0d) + (liNotafiscal.getValorinssNfs() != null ? liNotafiscal.getValorinssNfs().doubleValue() : 0.0d) + (liNotafiscal.getValorpisNfs() != null ? liNotafiscal.getValorpisNfs().doubleValue() : 0.0d) + (liNotafiscal.getValorcofinsNfs() != null ? liNotafiscal.getValorcofinsNfs().doubleValue() : 0.0d) + (liNotafiscal.getValorirrfNfs() != null ? liNotafiscal.getValorirrfNfs().doubleValue() : 0.0d);
			if (liNotafiscalItensList != null && !liNotafiscalItensList.isEmpty()) {
				for (final LiNotafiscalItens item : liNotafiscalItensList) {
					// Converting through toString avoids the binary digits of the double. Each
					// item is rounded before it is added.
					valorNota += Formatacao.roundUp(new BigDecimal(item.getValorNfi().toString())).doubleValue();
				}
			}
		}

		if (OrigemServicoEnum.WEB_SERVICE.getValor().equals(origem.getValor())) {
			if (tcValoresDeclaracaoServico != null) {
				// The note value is the declared service value, or zero when absent, so any
				// positive tax total then fails.
				totalTributos = (tcValoresDeclaracaoServico.getOutrasRetencoes() != null ? tcValoresDeclaracaoServico.getOutrasRetencoes().doubleValue() : 0.0d) + (tcValoresDeclaracaoServico.getValorCsll() != null ? tcValoresDeclaracaoServico.getValorCsll().doubleValue() : 0.0d) + (tcValoresDeclaracaoServico.getValorInss() != null ? tcValoresDeclaracaoServico.getValorInss().doubleValue() : 0.0d) + (tcValoresDeclaracaoServico.getValorPis() != null ? tcValoresDeclaracaoServico.getValorPis().doubleValue() : 0.0d) + (tcValoresDeclaracaoServico.getValorCofins() != null ? tcValoresDeclaracaoServico.getValorCofins().doubleValue() : 0.0d) + (tcValoresDeclaracaoServico.getValorIr() != null ? tcValoresDeclaracaoServico.getValorIr().doubleValue() : 0.0d);
			}
			valorNota = tcValoresDeclaracaoServico != null && tcValoresDeclaracaoServico.getValorServicos() != null ? tcValoresDeclaracaoServico.getValorServicos().doubleValue() : 0.0d;
		}

		if (OrigemServicoEnum.IMPORTACAO_ARQUIVO.getValor().equals(origem.getValor())) {
			// For imports the five rate fields of aliquotas are added, with no other-retentions
			// term. Their sum is compared with the sum of item values, each one price times
			// quantity, rounded. aliquotas must not be null.
			totalTributos = (aliquotas.getAliquotaCsll() != null ? aliquotas.getAliquotaCsll().doubleValue() : 0.0d) + (aliquotas.getAliquotaInss() != null ? aliquotas.getAliquotaInss().doubleValue() : 0.0d) + (aliquotas.getAliquotaPis() != null ? aliquotas.getAliquotaPis().doubleValue() : 0.0d) + (aliquotas.getAliquotaCofins() != null ? aliquotas.getAliquotaCofins().doubleValue() : 0.0d) + (aliquotas.getAliquotaIr() != null ? aliquotas.getAliquotaIr().doubleValue() : 0.0d);
			if (itensNotas != null && !itensNotas.isEmpty()) {
				for (final DadosItensNotaFiscal item : itensNotas) {
					valorNota += Formatacao.roundUp(item.getVlrUnitarioNfi().multiply(item.getQuantidadeNfi())).doubleValue();
				}
			}
		}
		if (totalTributos > valorNota) {
			return Boolean.FALSE;
		}

		return Boolean.TRUE;
	}

	/**
	 * A missing city IBGE code stops everything with L151. The checks then run in this order:
	 * consult-only block, series and species, overdue debts, ISS type, and finally the yearly
	 * avulsa limit.
	 */
	public void verificarEmissaoNfse(LiConfig liConfig, ContribuinteVO contribuinteVO) throws ZalletoException {
		if (Utils.isNullOrZero(Constantes.CODIGO_IBGE_CIDADE)) {
			throw new ZalletoException("L151");
		}

		verificarApenasConsulta(contribuinteVO);
		verificarSerieEspecie(liConfig, contribuinteVO);
		verificarDebitosVencidos(liConfig, contribuinteVO);
		verificarTipoIssAvulso(contribuinteVO);
		// The limit applies only to avulso contributors, only when the configuration enables it,
		// and only with a positive maximum.
		if (contribuinteVO.getTipoContribuinte().equals(TipoContribuinte.AVULSO)
				&& liConfig.isTplimitenfaCnf()
				&& liConfig.getQtdmaxlimitenfaCnf() != null
				&& liConfig.getQtdmaxlimitenfaCnf() > 0) {
			verificarQtdNfa(contribuinteVO, liConfig.getQtdmaxlimitenfaCnf());
		}
	}

	/**
	 * Counts notes with situation "N" and of the avulsa type for this company, registration and
	 * module, issued within the current calendar year. Reaching the maximum blocks the next
	 * emission: with a maximum of 5, a contributor who already has 5 notes is refused.
	 */
	private void verificarQtdNfa(final ContribuinteVO contribuinteVO, final Integer qtdMaxlimite) throws ZalletoException {
		final FiltroConsultaNfseVO filtroConsultaNfseVO = new FiltroConsultaNfseVO();

		filtroConsultaNfseVO.setEmpresa(contribuinteVO.getEmpresa());
		filtroConsultaNfseVO.setCadastro(contribuinteVO.getCadastro());
		filtroConsultaNfseVO.setModulo(contribuinteVO.getModulo().getId());
		filtroConsultaNfseVO.setSituacaoNfseList(Collections.singletonList("N"));
		filtroConsultaNfseVO.setTipoNfse(OrigemGuiaEnum.NOTA_AVULSA.getValor());
		// Count avulsa notes issued within the current year
		final Calendar calendar = Calendar.getInstance();
		final int anoAtual = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so 0 is January and 11 is December. The millisecond is
		// cleared on the lower bound and set to its maximum on the upper bound.
		calendar.set(anoAtual, 0, 1, 0, 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		final Date primeiroDiaDoAno = calendar.getTime();
		// The upper bound is the last millisecond of the year, so notes issued late on its last
		// day are still counted.
		calendar.set(anoAtual, 11, 31, 23, 59, 59);
		calendar.set(Calendar.MILLISECOND, calendar.getActualMaximum(Calendar.MILLISECOND));
		final Date ultimoDiaDoAno = calendar.getTime();
		filtroConsultaNfseVO.setEmissaoNfseInicio(primeiroDiaDoAno);
		filtroConsultaNfseVO.setEmissaoNfseFinal(ultimoDiaDoAno);
		final int nfCount = ejbConsultaNfse.getNotafiscalConsultaCount(filtroConsultaNfseVO, 1);

		if (nfCount >= qtdMaxlimite) {
			throw new ZalletoException("emissao.bloqueada.contribuinte.avulso.maxQtdNfa");
		}
	}

	/**
	 * A null ISS type blocks every contributor, not just avulso ones. NAO_POSSUI blocks only
	 * avulso contributors, and the message shows the type's description.
	 */
	private void verificarTipoIssAvulso(final ContribuinteVO contribuinteVO) throws ZalletoException {
		if (contribuinteVO.getTipoISS() == null) {
			throw new ZalletoException("emissao.bloqueada.contribuinte.avulso.issqnNulo");
		}
		if (contribuinteVO.getTipoContribuinte().equals(TipoContribuinte.AVULSO)
				&& TipoISSEnum.NAO_POSSUI.equals(contribuinteVO.getTipoISS())) {
			throw new ZalletoException("emissao.bloqueada.contribuinte.avulso.issqn", new Object[]{contribuinteVO.getTipoISS().getDescricao()});
		}
	}

	private void verificarApenasConsulta(final ContribuinteVO contribuinteVO) throws ZalletoException {
		if (contribuinteVO.isBloquarEmissaoSoConsulta()) {
			throw new ZalletoException("emissoa.bloqueada.contribuinte.soconsulta");
		}
	}

	/**
	 * Conventional contributors need the series and species codes ending in Cnf, and avulso
	 * contributors need the ones ending in aCnf. A missing series gives L149 and a missing species
	 * gives L150. The series is checked first.
	 */
	private void verificarSerieEspecie(final LiConfig liConfig, final ContribuinteVO contribuinteVO) throws ZalletoException {
		if (contribuinteVO.isConvencional() && Utils.isNullOrZero(liConfig.getCodserienfeCnf())) {
			throw new ZalletoException("L149");
		}

		if (contribuinteVO.isConvencional() && Utils.isNullOrZero(liConfig.getCodespecienfeCnf())) {
			throw new ZalletoException("L150");
		}

		if (contribuinteVO.isAvulso() && Utils.isNullOrZero(liConfig.getCodserienfeaCnf())) {
			throw new ZalletoException("L149");
		}

		if (contribuinteVO.isAvulso() && Utils.isNullOrZero(liConfig.getCodespecienfeaCnf())) {
			throw new ZalletoException("L150");
		}
	}

	/**
	 * The debt lookup is skipped when the blocking flag for the contributor's profile is off, or
	 * when the contributor may issue with debts. The profiles are tested in order, so an optante
	 * with the SN flag off returns here even if it is also mobiliario. Otherwise an open debt
	 * throws L153.
	 */
	private void verificarDebitosVencidos(final LiConfig liConfig, final ContribuinteVO contribuinteVO) throws ZalletoException {
		if ((contribuinteVO.isOptante() && !liConfig.isBloquearEmissaoNfseConvencionalComDebitosSN())) {
			return;
		}
		if (contribuinteVO.isMobiliario() && !liConfig.isBloquearEmissaoNfseConvencionalComDebitos()) {
			return;
		}
		if (contribuinteVO.isAvulso() && !liConfig.isBloquearEmissaoNfseAvulsoComDebitos()) {
			return;
		}
		if (contribuinteVO.isEmiteNfsComDebito()) {
			return;
		}
		if (ejbGuias.isDebitoAberto(liConfig, contribuinteVO)) {
			throw new ZalletoException("L153");
		}
	}

	/**
	 * Checks a single deduction against an invoice value and reports failure as false instead of
	 * throwing. Unlike validarDeducoes, local incidence ignores the activity's permission flag. A
	 * maximum of zero is a real limit there, so any positive deduction fails it.
	 */
	public boolean validarDeducoesSimplificada(LiAtivdesdo liAtivdesdo, Integer municipioPrestacao, Double valorFatura, Double valorDeducao, final PrestadorVO prestadorVO) {
		final DadosIncidenciaVO dadosIncidenciaVO = new DadosIncidenciaVO(prestadorVO, liAtivdesdo, new Municipio(municipioPrestacao));
		if (!ejbIncidencia.isIncidenciaFora(dadosIncidenciaVO)) {
			// The ratio is computed with DECIMAL64 precision. So 150.0 / 1000.0
			// gives 0.15. A zero valorFatura throws
			// ArithmeticException.
			final BigDecimal percentualDeducao = BigDecimal.valueOf(valorDeducao.doubleValue()).divide(BigDecimal.valueOf(valorFatura.doubleValue()), MathContext.DECIMAL64);
			// Example: 0.15 against a maximum of 10, which gives a limit of 0.1, returns false. A
			// null maximum skips the check.
			if (liAtivdesdo.getMaximaDeducaoAtd() != null && (percentualDeducao.compareTo(BigDecimal.valueOf(liAtivdesdo.getMaximaDeducaoAtd().doubleValue()).divide(BigDecimal.valueOf(100))) > 0)) {
				return Boolean.FALSE;
			}
		} else {
			// When the activity allows total deduction outside, no comparison is made at all.
			// Otherwise a deduction equal to or above the invoice value fails.
			if (!liAtivdesdo.isPermiteDeducaoTotalBaseIncidenciaFora()) {
				if (valorDeducao.compareTo(valorFatura) >= 0) {
					return Boolean.FALSE;
				}
			}
		}
		return Boolean.TRUE;
	}
}
