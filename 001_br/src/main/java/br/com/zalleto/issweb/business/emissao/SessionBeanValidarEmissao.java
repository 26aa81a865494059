/*
 * Checks an NFS-e and its context against the municipal configuration (GrConfissweb, LiConfig),
 * the selected activity and the provider's data, before the note is emitted or booked by a
 * tomador. Each public entry point runs a fixed chain of private checks, some gated by
 * configuration flags or by the note's type and incidence, and each check either returns or
 * throws. The early checks for a selected activity and a non-empty item list matter beyond their
 * messages, because later steps read the activity and iterate the items. The injected beans supply
 * the last emitted note, open debts and tomador responsibility, and withholding rules are
 * delegated last.
 */
package br.com.zalleto.issweb.business.emissao;

import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.emissao.retencao.SessionBeanRetencao;
import br.com.zalleto.issweb.business.guia.SessionBeanGuiaIss;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.util.CompareNumbersUtils;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.NotafiscalUtil;
import br.com.zalleto.issweb.util.enums.ResponsavelRetencao;
import br.com.zalleto.issweb.util.enums.TipoISSEnum;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.util.enums.TipoPrazoEnum;
import br.com.zalleto.issweb.vo.AliquotaVO;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.DescontosDeducoes;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

/**
 * The emission validation rules. No container transaction is active, and each check throws a
 * ZalletoException carrying a message key at the first rule that fails. The order of the calls
 * therefore decides which message the user sees.
 */
@Stateless
@LocalBean
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanValidarEmissao {

    /**
     * Supplies the date of the last emitted note for the retroactive-date check.
     */
    @EJB
    private SessionBeanNotaFiscalLocal ejbNotas;

    /**
     * Runs the withholding rules as the final step of both entry points, so it only sees notes
     * that passed every local check.
     */
    @EJB
    private SessionBeanRetencao ejbRetencao;

    /**
     * Tells whether the provider has open debts; used only by the fixed-ISS check.
     */
    @EJB
    private SessionBeanGuiaIss ejbGuias;

    /**
     * Tells whether the tomador's document belongs to a tax-responsible tomador; used only by the
     * fixed-ISS check.
     */
    @EJB
    private SessionBeanContribuintesLocal ejbContribuintes;

    /**
     * Full emission validation. The blocking, activity and item checks run before anything reads
     * the tomador or the items. Next come the tomador document rule, the prestador-equals-tomador
     * rule and the fixed-ISS debt rule, then dates, federal taxes, invoices, rate, PIS/PASEP and
     * activity limits, with withholding last. isSubstituicao only relaxes the competence term
     * rules.
     */
    public void validarEmissao(ContribuinteVO contribuinteVO,
            LiNotafiscal liNotafiscal,
            GrTomador intermediario,
            LiAtivdesdo liAtivdesdo,
            LiConfig liConfig,
            GrConfissweb grConfissweb,
            boolean isSubstituicao) throws ZalletoException {
        validarBloqueioDeEmissao(contribuinteVO);
        validarAtividadeSelecionada(liAtivdesdo);
        validarItem(liNotafiscal.getLiNotafiscalItensList());
        if (intermediario != null
                || ResponsavelRetencao.INTERMEDIARIO.getDescricao().equals(liNotafiscal.getResponsavelretencaoNfs())) {
            // The tomador checks grouped in validarTomador, including the intermediário and
            // PIS/PASEP rules, run when an intermediário is given or withholding is assigned to one.
            validarTomador(liNotafiscal, intermediario, contribuinteVO, grConfissweb);
        }

        // The tomador document is checked only above a configured positive threshold, only for a
        // non-foreign tomador, and only on a note that isNotafiscalIsentaTomador does not exempt.
        // The comparison is strict: with a threshold of 500, a note of exactly 500 is not checked,
        // while 500.01 is.
        if (!NotafiscalUtil.isNotafiscalIsentaTomador(liNotafiscal, contribuinteVO)
                && grConfissweb.getValorObrigarDocumentoTomadorCiw() != null
                && (grConfissweb.getValorObrigarDocumentoTomadorCiw().intValue() > 0)
                && !liNotafiscal.getTomador().isEstrangeiro()
                && liNotafiscal.getInfoNotaFiscal().getValorNota().compareTo(grConfissweb.getValorObrigarDocumentoTomadorCiw()) > 0) {
            // After stripping non-digits, exactly 14 digits go to CNPJ validation and any other
            // length goes to CPF validation.
            if (liNotafiscal.getTomador().getCpfCnpjTom().replaceAll("\\D", "").length() == 14) {
                if (!Utils.valida_cnpj(liNotafiscal.getTomador().getCpfCnpjTom().replaceAll("\\D", ""))) {
                    // The threshold is the message argument, so the user sees from which note
                    // value a valid document becomes mandatory.
                    throw new ZalletoException("notaFiscal.tomador.documento.invalido", new Object[]{grConfissweb.getValorObrigarDocumentoTomadorCiw()});
                }
            } else {
                if (!Utils.valida_cpf(liNotafiscal.getTomador().getCpfCnpjTom().replaceAll("\\D", ""))) {
                    throw new ZalletoException("notaFiscal.tomador.documento.invalido", new Object[]{grConfissweb.getValorObrigarDocumentoTomadorCiw()});
                }
            }
        }

        // Here the prestador/tomador equality is enforced only when configuration forbids it;
        // validarTomador, run earlier when an intermediário is involved, applies the same check
        // without consulting this flag.
        if (!grConfissweb.isPermitirPrestadorComoTomador()
                && !NotafiscalUtil.isNotafiscalIsentaTomador(liNotafiscal, contribuinteVO)) {
            validarTomadorIgualPrestador(liNotafiscal.getTomador(), contribuinteVO);
        }
        // Runs before validarDatas, so a fixed-ISS provider with open debts gets the debt message
        // even when its dates are also wrong.
        validarIssFixoComDebitos(contribuinteVO, liNotafiscal, liConfig, grConfissweb);
        validarDatas(liConfig, liNotafiscal, contribuinteVO, isSubstituicao);
        validarTributosFederais(liNotafiscal);
        validarFaturas(liNotafiscal, grConfissweb);
        validarAliquota(grConfissweb, liNotafiscal.getAliquotaVO());
        validarObrigatoriedadePIS(liNotafiscal, contribuinteVO, grConfissweb);
        validarAtividade(liNotafiscal, liAtivdesdo, grConfissweb);
        ejbRetencao.validar(liNotafiscal, liAtivdesdo, grConfissweb, liConfig, contribuinteVO);
    }

    /**
     * Validation for a note booked by the tomador. Compared with validarEmissao, it skips the
     * emission block, intermediário, tomador document, date, invoice and PIS/PASEP checks. It
     * always rejects a tomador equal to the provider, and it checks the rate only when incidence
     * is in the sede municipality.
     */
    public void validarEscrituracaoTomador(ContribuinteVO contribuinteVO,
            LiNotafiscal liNotafiscal,
            LiAtivdesdo liAtivdesdo,
            LiConfig liConfig,
            GrConfissweb grConfissweb) throws ZalletoException {
        validarAtividadeSelecionada(liAtivdesdo);
        validarItem(liNotafiscal.getLiNotafiscalItensList());
        validarTomadorIgualPrestador(liNotafiscal.getTomador(), contribuinteVO);
        validarTributosFederais(liNotafiscal);
        if (liNotafiscal.isIncidenciaNoMunicipioSede()) {
            validarAliquota(grConfissweb, liNotafiscal.getAliquotaVO());
        }
        validarAtividade(liNotafiscal, liAtivdesdo, grConfissweb);
        ejbRetencao.validar(liNotafiscal, liAtivdesdo, grConfissweb, liConfig, contribuinteVO);
    }

    private void validarIssFixoComDebitos(ContribuinteVO contribuinteVO,
            LiNotafiscal notaFiscal,
            LiConfig liConfig,
            GrConfissweb grConfissweb) throws ZalletoException {
        // Configuration switch: without it a fixed-ISS provider may emit even with open debts.
        if (!grConfissweb.isBloquearNfseIssfixoDebitoCheck()) {
            return;
        }
        // The in-memory condition comes first, so both bean lookups happen only for fixed-ISS
        // providers, and the debt lookup only when the tomador is tax-responsible.
        if (contribuinteVO.getTipoISS() == TipoISSEnum.FIXO) {
            if (ejbContribuintes.verificaTomadorResponsavelTributario(notaFiscal.getTomador().getCpfCnpjTom())) {
                if (ejbGuias.isDebitoAberto(liConfig, contribuinteVO)) {
                    throw new ZalletoException("notafiscal.emissao.issfixo.debito");
                }
            }
        }
    }

    /**
     * Uses the same message key as validarTomadorIgualPrefeitura. This variant tests the PIS/NIT
     * value itself with isNullOrEmpty instead of isPossuiPisPassep, and it runs on every emission,
     * not only when an intermediário is involved.
     */
    private void validarObrigatoriedadePIS(LiNotafiscal notaFiscal,
            ContribuinteVO contribuinteVO,
            GrConfissweb grConfissweb) throws ZalletoException {
        if (NotafiscalUtil.isNotafiscalIsentaTomador(notaFiscal, contribuinteVO)) {
            return;
        }
        // Applies only to an individual provider whose tomador document matches
        // Constantes.CNPJ_EMPRESA after cleaning.
        if (isTomadorPrefeitura(notaFiscal.getTomador().getCpfCnpjTom()) && !contribuinteVO.isPessoaJuridica()) {
            if (grConfissweb.isExigirPisPassepPrefeituraTomadorEPrestadorPf()
                    && Utils.isNullOrEmpty(contribuinteVO.getPisnit())) {
                throw new ZalletoException("notafiscal.emissao.pisPasepNit.required");
            }
        }
    }

    /**
     * Runs first in validarEmissao, so a provider limited to consultation gets this message before
     * any content rule.
     */
    private void validarBloqueioDeEmissao(ContribuinteVO contribuinteVO) throws ZalletoException {
        if (contribuinteVO.isBloquarEmissaoSoConsulta()) {
            throw new ZalletoException("notaFiscal.emissao.bloqueioConsulta");
        }
    }

    /**
     * An activity object without a primary key is rejected like a null one; later checks read the
     * activity's flags, limits and validity dates.
     */
    private void validarAtividadeSelecionada(LiAtivdesdo atividade) throws ZalletoException {
        if (atividade == null || atividade.getLiAtivdesdoPK() == null) {
            throw new ZalletoException("notafiscal.emissao.atividade.required");
        }
    }

    /**
     * Null and empty lists are rejected alike; getValorTotalServicos and getDeducoesDescontos
     * iterate the items without their own null checks.
     */
    private void validarItem(List<LiNotafiscalItens> itens) throws ZalletoException {
        if (itens == null || itens.isEmpty()) {
            throw new ZalletoException("notafiscal.emissao.servico.required");
        }
    }

    /**
     * Returns at once for notes that isNotafiscalIsentaTomador exempts; otherwise it checks
     * equality with the provider, then the intermediário, then the prefeitura rule.
     */
    private void validarTomador(LiNotafiscal liNotafiscal,
            GrTomador intermediario,
            ContribuinteVO contribuinteVO,
            GrConfissweb grConfissweb) throws ZalletoException {
        if (NotafiscalUtil.isNotafiscalIsentaTomador(liNotafiscal, contribuinteVO)) {
            return;
        }
        validarTomadorIgualPrestador(liNotafiscal.getTomador(), contribuinteVO);
        validarTomadorIntermediario(liNotafiscal, intermediario);
        validarTomadorIgualPrefeitura(liNotafiscal.getTomador(), contribuinteVO, grConfissweb);
    }

    /**
     * Compares the provider document as stored in contribuinteVO with the tomador document after
     * remove_caracteres_cpf_cnpj, so the tomador field is normalised before the comparison.
     */
    private void validarTomadorIgualPrestador(GrTomador tomador, ContribuinteVO contribuinteVO) throws ZalletoException {
        if (contribuinteVO.getCpfCnpj().equals(Formatacao.remove_caracteres_cpf_cnpj(tomador.getCpfCnpjTom()))) {
            throw new ZalletoException("notafiscal.emissao.prestador.tomador.equals");
        }
    }

    /**
     * When withholding is assigned to the intermediário, one must be given; the equality check
     * below runs either way and tolerates a null intermediário.
     */
    private void validarTomadorIntermediario(LiNotafiscal liNotafiscal, GrTomador intermediario) throws ZalletoException {
        if (ResponsavelRetencao.INTERMEDIARIO.getDescricao().equals(liNotafiscal.getResponsavelretencaoNfs())) {
            if (intermediario == null) {
                throw new ZalletoException("notafiscal.emissao.intermediario.required");
            }
        }
        validarTomadorIgualIntermediario(liNotafiscal.getTomador(), intermediario);
    }

    /**
     * Both documents pass through limparCnpj before comparison, so like forms are compared.
     */
    private void validarTomadorIgualIntermediario(GrTomador tomador, GrTomador intermediario) throws ZalletoException {
        if (intermediario != null && Formatacao.limparCnpj(tomador.getCpfCnpjTom()).equals(Formatacao.limparCnpj(intermediario.getCpfCnpjTom()))) {
            throw new ZalletoException("notafiscal.emissao.tomador.intermediario.equals");
        }
    }

    /**
     * Checks isPossuiPisPassep rather than the PIS/NIT field that validarObrigatoriedadePIS
     * inspects.
     */
    private void validarTomadorIgualPrefeitura(GrTomador tomador, ContribuinteVO contribuinteVO, GrConfissweb grConfissweb) throws ZalletoException {
        if (isTomadorPrefeitura(tomador.getCpfCnpjTom()) && !contribuinteVO.isPessoaJuridica()) {
            if (grConfissweb.isExigirPisPassepPrefeituraTomadorEPrestadorPf()
                    && !contribuinteVO.isPossuiPisPassep()) {
                throw new ZalletoException("notafiscal.emissao.pisPasepNit.required");
            }
        }
    }

    /**
     * Both the input and the constant pass through the same limparCnpj normalisation before the
     * equality test.
     */
    private boolean isTomadorPrefeitura(String cnpjCpf) {
        return Formatacao.limparCnpj(cnpjCpf).equals(Formatacao.limparCnpj(Constantes.CNPJ_EMPRESA));
    }

    /**
     * The date rules apply only to notes that TipoNotaEnum.isNotafiscaleletronica accepts; for
     * other types none of the five runs. Order: tolerance window, retroactivity, closed provider,
     * competence, RPS limits.
     */
    private void validarDatas(LiConfig liConfig, LiNotafiscal liNotafiscal, ContribuinteVO contribuinteVO, boolean isSubstituicao) throws ZalletoException {
        if (TipoNotaEnum.isNotafiscaleletronica(liNotafiscal.getTipoNotaEnum())) {
            validarDataEmissaoTolerada(liConfig, liNotafiscal);
            validarDataEmissaoRetroativa(liConfig, liNotafiscal);
            validarDataEmissaoPrestadorInativo(liNotafiscal, contribuinteVO);
            validarCompetencia(liConfig, liNotafiscal, isSubstituicao);
            validarDataLimiteRPS(liConfig, liNotafiscal);
        }
    }

    /**
     * Applies only to mobiliário providers marked inactive. Without a closing date, emission is
     * refused outright; with one, emission on or after it is refused. Full Date values are
     * compared, so any time on the closing day itself also fails.
     */
    private void validarDataEmissaoPrestadorInativo(LiNotafiscal liNotafiscal, ContribuinteVO contribuinteVO) throws ZalletoException {
        if (contribuinteVO.isMobiliario() && !contribuinteVO.isAtivoMobiliario()) {
            if (contribuinteVO.getDataEncerramento() == null) {
                throw new ZalletoException("notaFiscal.empresaAtividadeEncerrada", new Object[]{"emitir NFS-e."});
            }

            if (liNotafiscal.getDataemissaoNfs().compareTo(contribuinteVO.getDataEncerramento()) >= 0) {
                throw new ZalletoException("notaFiscal.dataEmissao.empresaAtividadeEncerrada",
                        new Object[]{Formatacao.getDataFormatada(contribuinteVO.getDataEncerramento()), "emitir NFS-e"});
            }

        }
    }

    /**
     * Emission may not precede the day of the last note emitted for the same model and register.
     * The third argument tells the lookup whether this note carries an RPS date.
     */
    private void validarDataEmissaoRetroativa(LiConfig liConfig, LiNotafiscal liNotafiscal) throws ZalletoException {
        if (liConfig.isBloquearDataRetroativaNaEmissao()) {
            Date ultimaData = ejbNotas.getDataUltimaNfseEmitida(liNotafiscal.getCodModNfs(), liNotafiscal.getCadastroNfs(), liNotafiscal.getDataemissaorpsNfs() != null);
            if (ultimaData != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(ultimaData);
                // Moves the last date to the start of its day, so another note on the same day
                // passes even with an earlier time: last note at 15:00 and new note at 09:00 the
                // same day passes, while 23:59 the day before fails.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                if (liNotafiscal.getDataemissaoNfs().before(calendar.getTime())) {
                    throw new ZalletoException("notaFiscal.dataEmissao.retroativa", new Object[]{Formatacao.getDataFormatada(ultimaData)});
                }

            }
        }

    }

    /**
     * Keeps the emission date inside a window around a reference day, comparing by date only so
     * times are ignored.
     */
    private void validarDataEmissaoTolerada(LiConfig liConfig, LiNotafiscal liNotafiscal) throws ZalletoException {
        DateTimeComparator dateTimeComparator = DateTimeComparator.getDateOnlyInstance();
        DateTime dataAtual = new DateTime(new Date());
        DateTime dataEmissao = new DateTime(liNotafiscal.getDataemissaoNfs());

        // For a note that already has a nonzero code and is not a copy, the reference day becomes
        // its own emission date, so with non-negative tolerances a stored note passes regardless
        // of how much time has gone by.
        if (liNotafiscal.getLiNotafiscalPK() != null
                && !Utils.isNullOrZero(liNotafiscal.getLiNotafiscalPK().getCodNfs())
                && !liNotafiscal.isCopia()) {
            dataAtual = new DateTime(liNotafiscal.getDataemissaoNfs());
        }

        // Example: with a backward tolerance of 5 days, an emission six days before the reference
        // day fails, and the message shows the earliest accepted day, reference minus 5.
        if (dateTimeComparator.compare(dataEmissao, dataAtual.minusDays(liConfig.getQtdeDiasAnteriorADataAtualTolerado())) < 0) {
            throw new ZalletoException("notaFiscal.dataEmissao.invalida.anterior", new Object[]{Formatacao.getDataFormatada(dataAtual.minusDays(liConfig.getQtdeDiasAnteriorADataAtualTolerado()).toDate())});
        }

        // The same rule forward, using the posterior tolerance; exactly reference plus the
        // tolerance still passes.
        if (dateTimeComparator.compare(dataEmissao, dataAtual.plusDays(liConfig.getQtdeDiasPosteriorADataAtualTolerado())) > 0) {
            throw new ZalletoException("notaFiscal.dataEmissao.invalida.posterior", new Object[]{Formatacao.getDataFormatada(dataAtual.plusDays(liConfig.getQtdeDiasPosteriorADataAtualTolerado()).toDate())});
        }
    }

    /**
     * Whenever a competence is set, it must not follow the emission date; the term rules after
     * that are skipped when no term type is configured or for a substitution.
     */
    private void validarCompetencia(LiConfig liConfig, LiNotafiscal liNotafiscal,
            boolean isSubstituicao) throws ZalletoException {
        if (liNotafiscal.getDatacompeteNfs() != null) {
            validarCompetenciaDataEmissao(liNotafiscal);
            if (Utils.isNullOrEmpty(liConfig.getTipoPrazoCompetenciaNfseCnf()) || isSubstituicao) {
                return;
            }
            switch (TipoPrazoEnum.get(liConfig.getTipoPrazoCompetenciaNfseCnf())) {
                case LIVRE_EXERCICIO:
                    validarCompetenciaExercicio(liNotafiscal);
                    break;
                case DIAS_CORRIDOS:
                    validarCompetenciaDiasCorrido(liConfig, liNotafiscal);
                    break;
                // Any type other than LIVRE_EXERCICIO falls back to the calendar-day rule.
                default:
                    validarCompetenciaDiasCorrido(liConfig, liNotafiscal);
                    break;
            }
        }
    }

    /**
     * Runs only when a conversion term is configured and the note carries an RPS date; national
     * notes use the DPS message keys throughout.
     */
    private void validarDataLimiteRPS(LiConfig liConfig, LiNotafiscal liNotafiscal) throws ZalletoException {

        if (liConfig.getPrazoemissaonfsCnf() != null && liNotafiscal.getDataemissaorpsNfs() != null) {
            // National notes compare against the current instant, others against
            // Utils.getDataAtualSemHora.
            Date dataAtual = liNotafiscal.isNacional() ? new Date() : Utils.getDataAtualSemHora();
            if(liNotafiscal.getDataemissaorpsNfs().after(dataAtual))
            throw new ZalletoException(liNotafiscal.isNacional() ? "notaFiscal.emissao.dataDpsMaiorAtual" : "notaFiscal.emissao.dataRpsMaiorAtual");
            // An RPS date after the emission date is also refused; only then is the conversion
            // term checked.
            if(liNotafiscal.getDataemissaorpsNfs().after(liNotafiscal.getDataemissaoNfs()))
            throw new ZalletoException(liNotafiscal.isNacional() ? "notaFiscal.emissao.dataDpsMaiorEmissao" : "notaFiscal.emissao.dataRpsMaiorEmissao");
            validarPrazoConvercaoRps(liConfig, liNotafiscal);
        }
    }

    /**
     * Applies only when an RPS number is present; a missing emission date falls back to the
     * current moment.
     */
    private void validarPrazoConvercaoRps(LiConfig liConfig, LiNotafiscal liNotafiscal) throws ZalletoException {
        if (!Utils.isNullOrZero(liNotafiscal.getNumerorpsNfs())) {
            long diferenca = Utils.getData(liNotafiscal.getDataemissaoNfs() != null ? liNotafiscal.getDataemissaoNfs() : new Date()).getTime()
                    - Utils.getData(liNotafiscal.getDataemissaorpsNfs()).getTime();
            int tempoDia = 86400000;
            // Integer division truncates to whole days: 10 days and 5 hours gives 10, which passes
            // a term of 10, while 11 days fails.
            long diasDiferenca = diferenca / tempoDia;
            if (diasDiferenca > liConfig.getPrazoemissaonfsCnf()) {
                throw new ZalletoException(liNotafiscal.isNacional() ? "notaFiscal.emissao.prazo.converter.dps" : "notaFiscal.emissao.prazo.converter.rps", new Object[]{liConfig.getPrazoemissaonfsCnf().toString()});
            }
        }
    }

    /**
     * Strictly after: a competence equal to the emission date passes.
     */
    private void validarCompetenciaDataEmissao(LiNotafiscal liNotafiscal) throws ZalletoException {
        if (liNotafiscal.getDatacompeteNfs().after(liNotafiscal.getDataemissaoNfs())) {
            throw new ZalletoException("notaFiscal.emissao.dataCompetenciaMaiorEmissao");
        }
    }

    /**
     * Accepts only the current month of the current year or December of the previous year. In
     * January of year Y, December of Y-1 passes as the previous month; in any later month of Y it
     * still passes, while November of Y-1 always fails.
     */
    private void validarCompetenciaExercicio(LiNotafiscal liNotafiscal) throws ZalletoException {
        Calendar d = Calendar.getInstance();
        // Read before setTime replaces the calendar's time with the competence date; after that,
        // this call would return the competence month and compare it with itself.
        int mesAtual = d.get(Calendar.MONTH);
        int exercicioAtual = new GregorianCalendar().get(Calendar.YEAR);
        d.setTime(liNotafiscal.getDatacompeteNfs());
        // verifica se Competencia eh no mesmo exercicio
        // verifica se eh no mesmo mes
        // ou mes anterior com ano anterior
        if ((d.get(Calendar.YEAR) != exercicioAtual
                || d.get(Calendar.MONTH) != mesAtual)
                && !(d.get(Calendar.YEAR) == exercicioAtual - 1
                && d.get(Calendar.MONTH) == Calendar.DECEMBER)) {
            throw new ZalletoException("notaFiscal.emissao.competencia.exercicio", new Object[]{String.valueOf(exercicioAtual)});
        }
    }

    /**
     * Uses the absolute difference, so the competence may lie the same number of days before or
     * after today: with a term of 30, 30 days either way passes and 31 fails.
     */
    private void validarCompetenciaDiasCorrido(LiConfig liConfig, LiNotafiscal liNotafiscal) throws ZalletoException {
        if (Math.abs(Utils.diferencaEmDias(new Date(), liNotafiscal.getDatacompeteNfs())) > liConfig.getPrazoCompetenciaNfseCnf()) {
            throw new ZalletoException("notaFiscal.emissao.competencia.corrida", new Object[]{liConfig.getPrazoCompetenciaNfseCnf().toString()});
        }
    }

    /**
     * A null rate fails first, which keeps the compareTo calls below from seeing null; a blocked
     * rate passes after this point.
     */
    private void validarAliquota(GrConfissweb grConfissweb, AliquotaVO aliquotaVO) throws ZalletoException {
        if (aliquotaVO.getValor() == null) {
            throw new ZalletoException("notaFiscal.mensagem.aliquota.required", new Object[]{aliquotaVO.getDescricao()});
        }

        // An ordinary rate that is neither blocked nor Simples Nacional must lie between
        // ALIQUOTA_MINIMA and ALIQUOTA_MAXIMA, bounds included.
        if (!aliquotaVO.isBloqueada() && !aliquotaVO.isSimplesNacional() && (aliquotaVO.getValor().compareTo(Constantes.ALIQUOTA_MINIMA) < 0 || aliquotaVO.getValor().compareTo(Constantes.ALIQUOTA_MAXIMA) > 0)) {
            throw new ZalletoException("notaFiscal.emissao.aliquota.minima.maxima", new Object[]{Formatacao.formatarValorMonetario(Constantes.ALIQUOTA_MINIMA), Formatacao.formatarValorMonetario(Constantes.ALIQUOTA_MAXIMA)});
        }

        if (!aliquotaVO.isBloqueada() && aliquotaVO.isSimplesNacional()) {
            // For Simples Nacional the lower bound is the configured minimum, falling back to
            // ALIQUOTA_MINIMA when unset; the upper bound stays ALIQUOTA_MAXIMA.
            if (aliquotaVO.getValor().compareTo(grConfissweb.getAliquotaMinimaSimplesCiw() == null ? Constantes.ALIQUOTA_MINIMA : grConfissweb.getAliquotaMinimaSimplesCiw()) < 0) {
                throw new ZalletoException("notaFiscal.emissao.aliquota.zerada.minima", new Object[]{Formatacao.formatarValorMonetario(grConfissweb.getAliquotaMinimaSimplesCiw() == null ? Constantes.ALIQUOTA_MINIMA : grConfissweb.getAliquotaMinimaSimplesCiw())});
            }
            if (aliquotaVO.getValor().compareTo(Constantes.ALIQUOTA_MAXIMA) > 0) {
                throw new ZalletoException("notaFiscal.emissao.aliquota.maxima", new Object[]{Formatacao.formatarValorMonetario(Constantes.ALIQUOTA_MAXIMA)});
            }
        }
    }

    /**
     * The federal retentions together may not exceed the service total: services of 1000 with INSS
     * 600 and IRRF 500 give 1100 and fail, while exactly 1000 passes.
     */
    private void validarTributosFederais(LiNotafiscal liNotafiscal) throws ZalletoException {
        double valorTotalServicos = getValorTotalServicos(liNotafiscal.getLiNotafiscalItensList());
        if (getValorTotalTributosFederais(liNotafiscal).compareTo(valorTotalServicos) > 0) {
            throw new ZalletoException("notaFiscal.emissao.soma.tributos.federais");
        }

        // PIS and COFINS must share one base, and that base must not exceed the service total.
        if (CompareNumbersUtils.isDifferentFrom(liNotafiscal.getBasecalculopisNfs(), liNotafiscal.getBasecalculocofinsNfs())) {
            throw new ZalletoException("notaFiscal.emissao.valorBcPisCofinsDiferente");
        }

        if (CompareNumbersUtils.isGreaterThan(liNotafiscal.getBasecalculopisNfs(), valorTotalServicos)) {
            throw new ZalletoException("notaFiscal.emissao.valorBcPisCofinsMaiorQueValorServico");
        }

        // The stored PIS, COFINS and apuração values must each match what LiNotafiscal
        // recalculates, as judged by CompareNumbersUtils.isDifferentFrom.
        if (CompareNumbersUtils.isDifferentFrom(BigDecimal.valueOf(liNotafiscal.getValorpisNfs()), BigDecimal.valueOf(liNotafiscal.calcularValorPis()))) {
            throw new ZalletoException("notaFiscal.emissao.valorPisDifereAliquota");
        }

        if (CompareNumbersUtils.isDifferentFrom(BigDecimal.valueOf(liNotafiscal.getValorcofinsNfs()), BigDecimal.valueOf(liNotafiscal.calcularValorCofins()))) {
            throw new ZalletoException("notaFiscal.emissao.valorCofinsDifereAliquota");
        }

        if (CompareNumbersUtils.isDifferentFrom(BigDecimal.valueOf(liNotafiscal.getValorApuracaoPisNfs()), BigDecimal.valueOf(liNotafiscal.calcularValorApuracaoPis()))) {
            throw new ZalletoException("notaFiscal.emissao.valorPisApuracaoDifereAliquota");
        }

        if (CompareNumbersUtils.isDifferentFrom(BigDecimal.valueOf(liNotafiscal.getValorApuracaoCofinsNfs()), BigDecimal.valueOf(liNotafiscal.calcularValorApuracaoCofins()))) {
            throw new ZalletoException("notaFiscal.emissao.valorCofinsApuracaoDifereAliquota");
        }
    }

    /**
     * Only when isObrigarInformarFatura is set; a null list and an empty list fail alike.
     */
    private void validarFaturas(LiNotafiscal liNotafiscal, GrConfissweb grConfissweb) throws ZalletoException {
        if (grConfissweb.isObrigarInformarFatura()) {
            if (liNotafiscal.getLiFaturaList() == null || liNotafiscal.getLiFaturaList().isEmpty()) {
                throw new ZalletoException("notaFiscal.emissao.faturas.obriga");
            }
        }

    }

    /**
     * Each item value becomes a BigDecimal via its string form and is rounded with
     * Formatacao.roundUp before being added as a double, so the total reflects per-item rounding
     * rather than rounding of the sum.
     */
    private double getValorTotalServicos(List<LiNotafiscalItens> itens) {
        double valorTotalNota = 0;
        for (LiNotafiscalItens item : itens) {

            valorTotalNota += Formatacao.roundUp(new BigDecimal(item.getValorNfi().toString())).doubleValue();
        }
        return valorTotalNota;
    }

    /**
     * Sums the six retention components as double, treating each null as zero; the boxed result is
     * compared with the double service total in validarTributosFederais.
     */
    private Double getValorTotalTributosFederais(LiNotafiscal liNotafiscal) {
        return (liNotafiscal.getOutrasretencoesNfs() != null ? liNotafiscal.getOutrasretencoesNfs().doubleValue() : 0)
                + (liNotafiscal.getValorcsllNfs() != null ? liNotafiscal.getValorcsllNfs().doubleValue() : 0)
                + (liNotafiscal.getValorinssNfs() != null ? liNotafiscal.getValorinssNfs().doubleValue() : 0)
                + (liNotafiscal.getValorpisNfs() != null ? liNotafiscal.getValorpisNfs().doubleValue() : 0)
                + (liNotafiscal.getValorcofinsNfs() != null ? liNotafiscal.getValorcofinsNfs().doubleValue() : 0)
                + (liNotafiscal.getValorirrfNfs() != null ? liNotafiscal.getValorirrfNfs().doubleValue() : 0);

    }

    /**
     * Builds the discount and deduction totals once and shares them. With incidence in the sede
     * municipality, each kind is held to the activity's own limit; otherwise only the total
     * deduction is compared with the service total. The civil construction rule applies in both
     * cases; validity dates apply only to electronic notes.
     */
    private void validarAtividade(LiNotafiscal liNotafiscal, LiAtivdesdo atividade, GrConfissweb grConfissweb) throws ZalletoException {
        DescontosDeducoes descontosDeducoes = getDeducoesDescontos(liNotafiscal);
        if (liNotafiscal.isIncidenciaNoMunicipioSede()) {
            validarDescontoIncondicional(atividade, descontosDeducoes);
            validarDeducaoBase(atividade, descontosDeducoes);
            validarDescontoCondicional(atividade, descontosDeducoes);
            validarAtividadeIncentivoFiscal(atividade, descontosDeducoes);
        } else {
            validarDeducaoBaseTotal(atividade, descontosDeducoes);
        }
        validarAtividadeConstrucaoCivil(atividade, grConfissweb, liNotafiscal);

        if (TipoNotaEnum.isNotafiscaleletronica(liNotafiscal.getTipoNotaEnum())) {
            validarVigenciaAtividade(atividade, liNotafiscal.getDataemissaoNfs());
        }
    }

    /**
     * The service total here is unit value times quantity for each item, not the getValorNfi sum
     * used by getValorTotalServicos, so the two totals can differ. The percentage getters used by
     * the limit checks come from DescontosDeducoes, built from these sums.
     */
    private DescontosDeducoes getDeducoesDescontos(LiNotafiscal liNotafiscal) {
        DescontosDeducoes descontosDeducoes = new DescontosDeducoes();

        for (LiNotafiscalItens item : liNotafiscal.getLiNotafiscalItensList()) {
            descontosDeducoes.adicionarDescontoCondicional(item.getDesccondicionalNfi());
            descontosDeducoes.adicionarDescontoIncondicional(item.getDescincondicionalNfi());
            descontosDeducoes.adicionarDeducaoBase(item.getDeducaobaseNfi());
            descontosDeducoes.adicionarTotalServicos(item.getVlrUnitarioNfi() * item.getQuantidadeNfi());
            descontosDeducoes.adicionarIncentivoFiscal(item.getValorincentivoNfi());
        }

        return descontosDeducoes;
    }

    /**
     * Without permission, any positive unconditional discount fails. With permission, the
     * percentage is compared as a fraction with the activity maximum divided by 100 at scale 10: a
     * maximum of 10 gives 0.1, so 0.15 fails, and a maximum of 0 rejects any positive percentage.
     */
    private void validarDescontoIncondicional(LiAtivdesdo atividade, DescontosDeducoes descontosDeducoes) throws ZalletoException {
        if (!atividade.isPermiteDescontoIncondicional()) {
            if (descontosDeducoes.getDescontoIncondicional() != null && descontosDeducoes.getDescontoIncondicional().compareTo(BigDecimal.ZERO) == 1) {
                throw new ZalletoException("notaFiscal.tributos.descIncondicional.naopermitido");
            }
        }

        if (atividade.isPermiteDescontoIncondicional()) {
            if (descontosDeducoes.getPercentualDescontoIncondicional()
                    .compareTo(BigDecimal.valueOf(atividade.getMaximoDescIncondicionalAtd())
                            .divide(BigDecimal.valueOf(100), 10, RoundingMode.HALF_UP)) > 0) {

                throw new ZalletoException("notaFiscal.detalhes.tributos.maxDescIncondicional",
                        new Object[]{Formatacao.formatarValorMonetario(atividade.getMaximoDescIncondicionalAtd())});
            }
        }
    }

    /**
     * The deduction limit is skipped when the maximum is null or zero; otherwise the fraction
     * times 100 is compared with the maximum. With a maximum of 40, 0.35 gives 35 and passes,
     * while 0.45 gives 45 and fails.
     */
    private void validarDeducaoBase(LiAtivdesdo atividade, DescontosDeducoes descontosDeducoes) throws ZalletoException {
        if (!atividade.isPermiteDeducao()) {
            if (descontosDeducoes.getDeducaoBase() != null && descontosDeducoes.getDeducaoBase().compareTo(BigDecimal.ZERO) == 1) {
                throw new ZalletoException("notaFiscal.tributos.deducao.naopermitido");
            }
        }

        if (atividade.isPermiteDeducao()) {
            if (!Utils.isNullOrZero(atividade.getMaximaDeducaoAtd())
                    && descontosDeducoes.getPercentualDeducaoBase().multiply(BigDecimal.valueOf(100)).compareTo(BigDecimal.valueOf(atividade.getMaximaDeducaoAtd())) > 0) {

                throw new ZalletoException("notaFiscal.detalhes.tributos.maxPercentualDeducao",
                        new Object[]{Formatacao.formatarValorMonetario(atividade.getMaximaDeducaoAtd())});
            }
        }
    }

    /**
     * Same pattern as the unconditional discount, using the conditional totals and the conditional
     * limit.
     */
    private void validarDescontoCondicional(LiAtivdesdo atividade, DescontosDeducoes descontosDeducoes) throws ZalletoException {
        if (!atividade.isPermiteDescontoCondicional()) {
            if (descontosDeducoes.getDescontoCondicional() != null && descontosDeducoes.getDescontoCondicional().compareTo(BigDecimal.ZERO) == 1) {
                throw new ZalletoException("notaFiscal.tributos.descCondicional.naopermitido");
            }
        }

        if (atividade.isPermiteDescontoCondicional()) {
            if (descontosDeducoes.getPercentualDescontoCondicional()
                    .compareTo(BigDecimal.valueOf(atividade.getMaximoDescCondicionalAtd())
                            .divide(BigDecimal.valueOf(100), 10, RoundingMode.HALF_UP)) > 0) {

                throw new ZalletoException("notaFiscal.detalhes.tributos.maxDescCondicional",
                        new Object[]{Formatacao.formatarValorMonetario(atividade.getMaximoDescCondicionalAtd())});
            }
        }
    }

    /**
     * Outside the sede: with permission for total deduction, the deduction may equal the service
     * total; otherwise it must be strictly lower. A total of 1000 with a deduction of 1000 passes
     * only with that permission.
     */
    private void validarDeducaoBaseTotal(LiAtivdesdo atividade, DescontosDeducoes descontosDeducoes) throws ZalletoException {
        if (atividade.isPermiteDeducaoTotalBaseIncidenciaFora()) {
            if (descontosDeducoes.getDeducaoBaseTotal().compareTo(descontosDeducoes.getTotalServicos()) > 0) {
                throw new ZalletoException("notaFiscal.deducoes.maiorOuIgualValorNota");
            }
        } else {
            if (descontosDeducoes.getDeducaoBaseTotal().compareTo(descontosDeducoes.getTotalServicos()) >= 0) {
                throw new ZalletoException("notaFiscal.deducoes.maiorOuIgualValorNota");
            }
        }
    }

    /**
     * Runs only when the activity allows incentives and has a nonzero maximum; the fraction is
     * compared with maximum/100, and nothing is checked when incentives are not allowed.
     */
    private void validarAtividadeIncentivoFiscal(LiAtivdesdo atividade, DescontosDeducoes descontosDeducoes) throws ZalletoException {
        if (atividade.isPermiteIncentivoFiscal()) {
            if (!Utils.isNullOrZero(atividade.getMaximIncentivoAtd())
                    && descontosDeducoes.getPercentualIncentivoFiscal()
                            .compareTo(BigDecimal.valueOf(atividade.getMaximIncentivoAtd())
                                    .divide(BigDecimal.valueOf(100), 10, RoundingMode.HALF_UP)) > 0) {

                throw new ZalletoException("notaFiscal.detalhes.tributos.maxIncentivoFiscal");
            }
        }
    }

    /**
     * When configured, civil construction with incidence in the sede needs a work reference:
     * either a GrObras with a nonzero code or a matrícula number. The null test on getGrObras
     * comes before its key is read.
     */
    private void validarAtividadeConstrucaoCivil(LiAtivdesdo liAtivdesdo, GrConfissweb grConfissweb, LiNotafiscal liNotafiscal) throws ZalletoException {
        if (grConfissweb.isObrigarobraativconstcivil()) {
            if (liAtivdesdo.isConstrucaoCivil() && liNotafiscal.isIncidenciaNoMunicipioSede() && (liNotafiscal.getGrObras() == null || Utils.isNullOrZero(liNotafiscal.getGrObras().getGrObrasPK().getCodObr())) && Utils.isNullOrEmpty(liNotafiscal.getNromatricObraNfs())) {
                throw new ZalletoException("notaFiscal.emissao.obra.required");
            }
        }
    }

    /**
     * Both bounds are inclusive and compared by date only; a null bound leaves that side open. The
     * messages carry the activity's legal code and the bound that failed.
     */
    private void validarVigenciaAtividade(LiAtivdesdo liAtivdesdo, Date dataEmissaoNfs) throws ZalletoException {
        DateTimeComparator dateTimeComparator = DateTimeComparator.getDateOnlyInstance();
        DateTime dataEmissao = new DateTime(dataEmissaoNfs);

        if (liAtivdesdo.getVigenciaInicial() != null && dateTimeComparator.compare(dataEmissao, new DateTime(liAtivdesdo.getVigenciaInicial())) < 0) {
            throw new ZalletoException("notaFiscal.emissao.atividade.vigenciaInicial", new Object[]{liAtivdesdo.getCodleiAtd(), Formatacao.getDataFormatada(liAtivdesdo.getVigenciaInicial())});
        }

        if (liAtivdesdo.getVigenciaFinal() != null && dateTimeComparator.compare(dataEmissao, new DateTime(liAtivdesdo.getVigenciaFinal())) > 0) {
            throw new ZalletoException("notaFiscal.emissao.atividade.vigenciaFinal", new Object[]{liAtivdesdo.getCodleiAtd(), Formatacao.getDataFormatada(liAtivdesdo.getVigenciaFinal())});
        }
    }
}
