/*
 * Checks whether a note's retido flag agrees with the rules that apply to it, and throws a
 * ZalletoException carrying a message key and its parameters when the two disagree. validar loads
 * the activity's ConfiguracaoRetencao, then asks getRetencaoCorreta for the expected RetencaoVO.
 * getRetencaoCorreta runs a fixed chain of guards, and the first one that returns a RetencaoVO
 * decides the outcome. Checks that reach the municipio-sede stage first resolve a TomadorExistente
 * from GrContribuintes or LiMobil rows. They then test the rule groups in this order: baixado,
 * responsavel tributario, activity obliges, activity blocks. A guard that has no opinion returns
 * null; the fallback echoes the note's own flag, so that outcome can never cause an exception.
 */
package br.com.zalleto.issweb.business.emissao.retencao;

import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiAtivdesdoPK;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.NotafiscalUtil;
import br.com.zalleto.issweb.util.enums.BloqueioRetencaoEnum;
import br.com.zalleto.issweb.util.enums.BloqueioRetencaoPrefEnum;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.SituacaoMobiliario;
import br.com.zalleto.issweb.util.enums.TipoISSEnum;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.RetencaoVO;
import br.com.zalleto.issweb.vo.TomadorExistente;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.math.BigDecimal;
import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

/**
 * The bean keeps no state between calls, so every method works only from its arguments and the
 * injected EntityManager. NOT_SUPPORTED makes the container suspend any caller transaction, so the
 * read-only queries below run outside it.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanRetencao {

    /**
     * Used only for the read queries in getConfiguracaoRetencao, getTomadorContribuinte and
     * getTomadorMobiliario; nothing here persists or merges entities.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Returns normally when the note's isRetido matches the computed expectation. Otherwise it
     * throws with the RetencaoVO's descricao as the message key and its parametros as arguments.
     * Example: the activity blocks retention for PJ tomadores in the municipio, but the note is
     * marked retido. The expected value is FALSE, true != false, and the exception carries
     * "retencao.pj.bloqueia" with the LC116 code.
     */
    public void validar(LiNotafiscal liNotafiscal, LiAtivdesdo atividade, GrConfissweb grConfissweb, LiConfig liConfig, ContribuinteVO contribuinteVO) throws ZalletoException {

        // The prestadorFora flag changes the column list that ConfiguracaoRetencao.getSQL puts
        // into the query, so the same activity can yield different settings for an outside
        // prestador.
        ConfiguracaoRetencao configuracaoRetencao = getConfiguracaoRetencao(atividade.getLiAtivdesdoPK(), NotafiscalUtil.isPrestadorFora(liNotafiscal, contribuinteVO));

        RetencaoVO retencaoVOCorreta = getRetencaoCorreta(liNotafiscal, configuracaoRetencao, grConfissweb, liConfig, contribuinteVO);

        // Any rule that returns criarRetencao(liNotafiscal.isRetido(), ...) can never trigger
        // this, because it compares the note with itself.
        if (retencaoVOCorreta.isRetido() != liNotafiscal.isRetido()) {
            throw new ZalletoException(retencaoVOCorreta.getDescricao(), retencaoVOCorreta.getParametros());
        }
    }

    /**
     * Guard order matters: each check runs only when every earlier one returned null. A note
     * without a tomador, for example, is settled as not retido before the prestador regime, the
     * document or the nota avulsa settings are looked at.
     */
    private RetencaoVO getRetencaoCorreta(LiNotafiscal liNotafiscal, ConfiguracaoRetencao configuracaoRetencao, GrConfissweb grConfissweb, LiConfig liConfig, ContribuinteVO contribuinteVO) throws ZalletoException {
        RetencaoVO retencaoVOCorreta = getRetencaoNotafiscalSemTomador(liNotafiscal, contribuinteVO);
        if (retencaoVOCorreta != null) {
            return retencaoVOCorreta;
        }
        retencaoVOCorreta = getPrestadorRetencaoProibida(liNotafiscal);
        if (retencaoVOCorreta != null) {
            return retencaoVOCorreta;
        }
        retencaoVOCorreta = getTomadorRetencaoProibida(liNotafiscal, contribuinteVO);
        if (retencaoVOCorreta != null) {
            return retencaoVOCorreta;
        }
        // getRetencaoNotaAvulsa returns a value only when the note conflicts with the avulsa
        // setting. A note that already complies continues down the chain and ends in the
        // NOTA_AVULSA clause below.
        retencaoVOCorreta = getRetencaoNotaAvulsa(liNotafiscal, liConfig);
        if (retencaoVOCorreta != null) {
            return retencaoVOCorreta;
        }
        // The tipo ISS comes from contribuinteVO, not from the note, so a FIXO contributor blocks
        // retention on every note type except DEC_TOMADOR.
        retencaoVOCorreta = validarTipoISSPrestador(liNotafiscal, contribuinteVO.getTipoISS());
        if (retencaoVOCorreta != null) {
            return retencaoVOCorreta;
        }

        // Because && binds tighter than ||, this reads as (exigibilidade present and not EXIGIVEL)
        // OR no incidence in the sede OR nota avulsa. A null exigibilidade therefore does not by
        // itself skip the sede rules.
        if (liNotafiscal.getExigibilidadeissNfs() != null && ExigibilidadeISS.EXIGIVEL.equals(ExigibilidadeISS.getExigibilidade(liNotafiscal.getExigibilidadeissNfs())) == false
                || liNotafiscal.isIncidenciaNoMunicipioSede() == false
                || liNotafiscal.getTipoNotaEnum() == TipoNotaEnum.NOTA_AVULSA) {
            // Echoing the note's own flag means no further rule applies here, so validar accepts
            // either value.
            return RetencaoVO.criarRetencao(liNotafiscal.isRetido(), null);

        } else {
            // Only notes that are exigivel (or have no exigibilidade), incident in the municipio
            // sede and not avulsa get the tomador-based rules.
            return validarRetencaoIncidenciaMunicipioSede(liNotafiscal, grConfissweb, configuracaoRetencao, contribuinteVO);
        }
    }

    /**
     * Builds the TomadorExistente, stamps it with an IBGE municipality code, then runs four rule
     * groups. An obligation found by getTomadorResponsavelTributarioAtividadeObriga or
     * getAtividadeObrigaRetencao wins over any block found by getAtividadeBloqueiaRetencao.
     */
    private RetencaoVO validarRetencaoIncidenciaMunicipioSede(LiNotafiscal liNotafiscal, GrConfissweb grConfissweb, ConfiguracaoRetencao configuracaoRetencao, ContribuinteVO contribuinteVO) throws ZalletoException {

        TomadorExistente tomadorExistente;
        // For DEC_TOMADOR the tomador is the logged-in contribuinte itself, so its data comes from
        // contribuinteVO rather than from liNotafiscal.getTomador().
        if (liNotafiscal.getTipoNotaEnum().equals(TipoNotaEnum.DEC_TOMADOR)) {
            tomadorExistente = getTomadorDeclaracaoTomador(contribuinteVO);
            tomadorExistente.setCodigoIbgeMunicipio(contribuinteVO.getEndereco() != null ? contribuinteVO.getEndereco().getCodigoMunicipio() : null);

        } else {
            // The inscricao municipal given on the note picks among several mobiliario
            // registrations for the same CNPJ. grConfissweb decides whether an ambiguous match
            // throws instead of taking the first one.
            tomadorExistente = getTomador(liNotafiscal.getTomador().getCpfCnpjTom(), liNotafiscal.getTomador().getInscrmTom(), liNotafiscal.getTomador() != null && liNotafiscal.getTomador().getMunicipio() != null ? liNotafiscal.getTomador().getMunicipio().getCdMunicipio() : null, grConfissweb.isValidarInscricaoTomadorMobil());
            // When the tomador has no municipio, the GrBacen code is used instead, so tomadores
            // without a municipio record still get a code.
            tomadorExistente.setCodigoIbgeMunicipio(liNotafiscal.getTomador().getMunicipio() != null
                    ? liNotafiscal.getTomador().getMunicipio().getCdMunicipio() : liNotafiscal.getTomador().getGrBacen().getCodBce());
        }

        // Runs before the obligation checks, so an inactive local tomador blocks retention even
        // when the activity or responsavel tributario rules would oblige it.
        RetencaoVO retencaoVO = getTomadorBaixadoImpedidoRetencao(tomadorExistente, grConfissweb);
        if (retencaoVO != null) {
            return retencaoVO;
        }

        // A responsavel tributario obligation is decided before any activity setting is looked at.
        retencaoVO = getTomadorResponsavelTributarioAtividadeObriga(tomadorExistente, configuracaoRetencao, liNotafiscal.isOptanteSimplesNacional());
        if (retencaoVO != null) {
            return retencaoVO;
        }

        // Obligations are tested before blocks. With a minimum of 1000.00 and services of 1200.00,
        // the obligation fires; with 800.00 it returns null and the block check below reports the
        // value is under the minimum.
        retencaoVO = getAtividadeObrigaRetencao(configuracaoRetencao, tomadorExistente, liNotafiscal);
        if (retencaoVO != null) {
            return retencaoVO;
        }

        // Reached only when no obligation applied; a null here leaves the note's own choice
        // standing.
        retencaoVO = getAtividadeBloqueiaRetencao(configuracaoRetencao, tomadorExistente, liNotafiscal, grConfissweb);
        if (retencaoVO != null) {
            return retencaoVO;
        }

        // No rule applied, so either flag value is accepted.
        return RetencaoVO.criarRetencao(liNotafiscal.isRetido(), null);
    }

    /**
     * Chooses the rule set by tomador kind: MEI regime first, then PJ that is not a produtor
     * rural, then PF or produtor rural. A tomador that matches none of these gets null, meaning no
     * block.
     */
    private RetencaoVO getAtividadeBloqueiaRetencao(ConfiguracaoRetencao configuracaoRetencao, TomadorExistente tomadorExistente, LiNotafiscal liNotafiscal, GrConfissweb grConfissweb) {
        // MEI is tested first, so an MEI tomador uses the MEI flags even if it is also a pessoa
        // juridica.
        if (RegimeEspecialTributacao.MEI.equals(tomadorExistente.getRegimeTributacao())) {
            return getAtividadeImpedeRetencaoMEI(configuracaoRetencao, tomadorExistente, liNotafiscal);

        } else if (tomadorExistente.isPessoaJuridica() && liNotafiscal.isTomadorProdutorRural() == false) {
            // This bypass returns before getAtividadeImpedeRetencaoPJ, so a PJ tomador in a
            // declaracao do tomador skips every PJ block, including the responsavel tributario
            // check.
            if (liNotafiscal.getTipoNotaEnum() == TipoNotaEnum.DEC_TOMADOR && grConfissweb.isPermitirRetencaoPfDectomChecked()) {
                return null; //Quando for Declaração do tomador e configuração permitir retenção para Pessoa FIsica
            } else {
                return getAtividadeImpedeRetencaoPJ(configuracaoRetencao, tomadorExistente, liNotafiscal);
            }

        } else if (tomadorExistente.isPessoaFisica() || liNotafiscal.isTomadorProdutorRural()) {
            // A PJ marked as produtor rural lands here and is judged by the pessoa fisica flags.
            return getAtividadeImpedeRetencaoPF(configuracaoRetencao, tomadorExistente, liNotafiscal);
        }
        // Reached when the tomador is neither MEI, PJ nor PF; no block is reported.
        return null;

    }

    /**
     * True only when all twelve permite/obriga flags (PF, PJ and MEI, each for municipio and fora)
     * are false, meaning the activity has no per-tomador setting at all.
     */
    private boolean isNaoConfigurouRetencao(ConfiguracaoRetencao configuracaoRetencao) {

        return !configuracaoRetencao.isPermiteRetencaoPessoaFisicaMunicipio()
                && !configuracaoRetencao.isPermiteRetencaoPessoaFisicaFora()
                && !configuracaoRetencao.isObrigaRetencaoPessoaFisicaMunicipio()
                && !configuracaoRetencao.isObrigaRetencaoPessoaFisicaFora()
                && !configuracaoRetencao.isPermiteRetencaoPessoaJuridicaMunicipio()
                && !configuracaoRetencao.isPermiteRetencaoPessoaJuridicaFora()
                && !configuracaoRetencao.isObrigaRetencaoPessoaJuridicaMunicipio()
                && !configuracaoRetencao.isObrigaRetencaoPessoaJuridicaFora()
                && !configuracaoRetencao.isPermiteRetencaoMeiMunicipio()
                && !configuracaoRetencao.isPermiteRetencaoMeiFora()
                && !configuracaoRetencao.isObrigaRetencaoMeiMunicipio()
                && !configuracaoRetencao.isObrigaRetencaoMeiFora();
    }

    /**
     * With no per-tomador setting but a configuration that requires a responsavel tributario, a
     * tomador that is not one gets FALSE. If any flag is configured, this check steps aside and
     * the per-kind rules decide. The prestadorSimplesNacional argument is not read.
     */
    private RetencaoVO analisarResponsavelTributario(ConfiguracaoRetencao configuracaoRetencao, TomadorExistente tomadorExistente, boolean prestadorSimplesNacional) {

        // Example: all flags false, isRetencaoObrigatoriaResponsavelTributario true, tomador not
        // responsavel gives FALSE with "retencao.resptributario.permite".
        if (isNaoConfigurouRetencao(configuracaoRetencao) && configuracaoRetencao.isRetencaoObrigatoriaResponsavelTributario() && !tomadorExistente.isResponsavelTributario()) {
            return RetencaoVO.criarRetencaoParametros(Boolean.FALSE, "retencao.resptributario.permite", new Object[]{configuracaoRetencao.getCodigoLeiLc116()});
        }
        return null;
    }

    /**
     * PJ block rules in order: the responsavel tributario gate, then blocked flags for the
     * tomador's location, then the service-value minimum, then the ISS minimum. Each check returns
     * FALSE with a location-specific message key, and null means the PJ rules allow retention.
     */
    private RetencaoVO getAtividadeImpedeRetencaoPJ(ConfiguracaoRetencao configuracaoRetencao, TomadorExistente tomadorExistente, LiNotafiscal liNotafiscal) {
        RetencaoVO retencaoVO = analisarResponsavelTributario(configuracaoRetencao, tomadorExistente, liNotafiscal.isOptanteSimplesNacional());
        if (retencaoVO != null) {
            return retencaoVO;
        }
        // Blocked means neither obriga nor permite is set for the tomador's location; municipio
        // and fora use separate flag pairs.
        if (tomadorExistente.isTomadorDoMunicipio()) {
            if (!configuracaoRetencao.isObrigaRetencaoPessoaJuridicaMunicipio() && !configuracaoRetencao.isPermiteRetencaoPessoaJuridicaMunicipio()) {
                return RetencaoVO.criarRetencaoParametros(Boolean.FALSE, "retencao.pj.bloqueia", new Object[]{configuracaoRetencao.getCodigoLeiLc116()});
            }

        } else if (!configuracaoRetencao.isObrigaRetencaoPessoaJuridicaFora() && !configuracaoRetencao.isPermiteRetencaoPessoaJuridicaFora()) {
            return RetencaoVO.criarRetencaoParametros(Boolean.FALSE, "retencao.pj.fora.bloqueia", new Object[]{configuracaoRetencao.getCodigoLeiLc116()});
        }
        // The if/else-if pair splits one test by location only to choose the message key. A
        // minimum of null or zero disables it, because isValorServicoInferiorLimite then returns
        // false.
        if (tomadorExistente.isTomadorDoMunicipio() && isValorServicoInferiorLimite(configuracaoRetencao, liNotafiscal)) {
            return RetencaoVO.criarRetencaoParametros(Boolean.FALSE, "retencao.pj.valorservico.permite", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoServico())});

        } else if (!tomadorExistente.isTomadorDoMunicipio() && isValorServicoInferiorLimite(configuracaoRetencao, liNotafiscal)) {
            return RetencaoVO.criarRetencaoParametros(Boolean.FALSE, "retencao.pj.fora.valorservico.permite", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoServico())});
        }

        // Strictly below the ISS minimum blocks. An ISS equal to the minimum passes, matching
        // isValorISSSuperiorLimite, which treats equality as reaching it.
        if (tomadorExistente.isTomadorDoMunicipio() && isValorISSInferiorLimite(configuracaoRetencao, liNotafiscal)) {
            return RetencaoVO.criarRetencaoParametros(Boolean.FALSE, "retencao.pj.valoriss.permite", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoISS())});

        } else if (!tomadorExistente.isTomadorDoMunicipio() && isValorISSInferiorLimite(configuracaoRetencao, liNotafiscal)) {
            return RetencaoVO.criarRetencaoParametros(Boolean.FALSE, "retencao.pj.fora.valoriss.permite", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoISS())});
        }
        return null;
    }

    /**
     * Same sequence as the PJ version but with the PessoaFisica flags and "retencao.pf..." keys.
     * It also serves PJ tomadores flagged as produtor rural.
     */
    private RetencaoVO getAtividadeImpedeRetencaoPF(ConfiguracaoRetencao configuracaoRetencao, TomadorExistente tomadorExistente, LiNotafiscal liNotafiscal) {
        RetencaoVO retencaoVO = analisarResponsavelTributario(configuracaoRetencao, tomadorExistente, liNotafiscal.isOptanteSimplesNacional());
        if (retencaoVO != null) {
            return retencaoVO;
        }
        // Example: tomador do municipio with both PF municipio flags false returns FALSE with
        // "retencao.pf.bloqueia", before any value minimum is compared.
        if (tomadorExistente.isTomadorDoMunicipio()) {
            if (!configuracaoRetencao.isObrigaRetencaoPessoaFisicaMunicipio() && !configuracaoRetencao.isPermiteRetencaoPessoaFisicaMunicipio()) {
                return RetencaoVO.criarRetencaoParametros(Boolean.FALSE, "retencao.pf.bloqueia", new Object[]{configuracaoRetencao.getCodigoLeiLc116()});
            }
        } else if (!configuracaoRetencao.isObrigaRetencaoPessoaFisicaFora() && !configuracaoRetencao.isPermiteRetencaoPessoaFisicaFora()) {
            return RetencaoVO.criarRetencaoParametros(Boolean.FALSE, "retencao.pf.fora.bloqueia", new Object[]{configuracaoRetencao.getCodigoLeiLc116()});
        }
        if (tomadorExistente.isTomadorDoMunicipio() && isValorServicoInferiorLimite(configuracaoRetencao, liNotafiscal)) {
            return RetencaoVO.criarRetencaoParametros(Boolean.FALSE, "retencao.pf.valorservico.permite", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoServico())});

        } else if (!tomadorExistente.isTomadorDoMunicipio() && isValorServicoInferiorLimite(configuracaoRetencao, liNotafiscal)) {
            return RetencaoVO.criarRetencaoParametros(Boolean.FALSE, "retencao.pf.fora.valorservico.permite", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoServico())});
        }

        if (tomadorExistente.isTomadorDoMunicipio() && isValorISSInferiorLimite(configuracaoRetencao, liNotafiscal)) {
            return RetencaoVO.criarRetencaoParametros(Boolean.FALSE, "retencao.pf.valoriss.permite", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoISS())});

        } else if (!tomadorExistente.isTomadorDoMunicipio() && isValorISSInferiorLimite(configuracaoRetencao, liNotafiscal)) {
            return RetencaoVO.criarRetencaoParametros(Boolean.FALSE, "retencao.pf.fora.valoriss.permite", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoISS())});
        }
        return null;
    }

    /**
     * MEI counterpart of the PJ and PF block rules, keyed on the MEI flags and "retencao.mei..."
     * messages.
     */
    private RetencaoVO getAtividadeImpedeRetencaoMEI(ConfiguracaoRetencao configuracaoRetencao, TomadorExistente tomadorExistente, LiNotafiscal liNotafiscal) {

        RetencaoVO retencaoVO = analisarResponsavelTributario(configuracaoRetencao, tomadorExistente, liNotafiscal.isOptanteSimplesNacional());
        if (retencaoVO != null) {
            return retencaoVO;
        }

        if (tomadorExistente.isTomadorDoMunicipio()) {
            if (!configuracaoRetencao.isObrigaRetencaoMeiMunicipio() && !configuracaoRetencao.isPermiteRetencaoMeiMunicipio()) {
                return RetencaoVO.criarRetencaoParametros(Boolean.FALSE, "retencao.mei.bloqueia", new Object[]{configuracaoRetencao.getCodigoLeiLc116()});
            }
        } else if (!configuracaoRetencao.isObrigaRetencaoMeiFora() && !configuracaoRetencao.isPermiteRetencaoMeiFora()) {
            return RetencaoVO.criarRetencaoParametros(Boolean.FALSE, "retencao.mei.fora.bloqueia", new Object[]{configuracaoRetencao.getCodigoLeiLc116()});
        }
        if (tomadorExistente.isTomadorDoMunicipio() && isValorServicoInferiorLimite(configuracaoRetencao, liNotafiscal)) {
            return RetencaoVO.criarRetencaoParametros(Boolean.FALSE, "retencao.mei.valorservico.permite", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoServico())});

        } else if (!tomadorExistente.isTomadorDoMunicipio() && isValorServicoInferiorLimite(configuracaoRetencao, liNotafiscal)) {
            return RetencaoVO.criarRetencaoParametros(Boolean.FALSE, "retencao.mei.fora.valorservico.permite", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoServico())});
        }

        if (tomadorExistente.isTomadorDoMunicipio() && isValorISSInferiorLimite(configuracaoRetencao, liNotafiscal)) {
            return RetencaoVO.criarRetencaoParametros(Boolean.FALSE, "retencao.mei.valoriss.permite", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoISS())});

        } else if (!tomadorExistente.isTomadorDoMunicipio() && isValorISSInferiorLimite(configuracaoRetencao, liNotafiscal)) {
            return RetencaoVO.criarRetencaoParametros(Boolean.FALSE, "retencao.mei.fora.valoriss.permite", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoISS())});
        }
        return null;
    }

    /**
     * Obligations apply only when the note's tipo ISS is SOBRE_FATURAMENTO; any other tipo returns
     * null and leaves the decision to the block rules.
     */
    private RetencaoVO getAtividadeObrigaRetencao(ConfiguracaoRetencao configuracaoRetencao, TomadorExistente tomadorExistente, LiNotafiscal liNotafiscal) {
        // Only the first two characters of tipoissNfs are mapped, so the value must be at least
        // two characters long.
        if (TipoISSEnum.get(liNotafiscal.getTipoissNfs().substring(0, 2)).equals(TipoISSEnum.SOBRE_FATURAMENTO)) {
            // Same order of kinds as getAtividadeBloqueiaRetencao, with one difference: a PJ
            // produtor rural reaches the PF branch only if isPessoaFisica is also true, and
            // otherwise gets no obligation.
            if (RegimeEspecialTributacao.MEI.equals(tomadorExistente.getRegimeTributacao())) {
                return getMeiObrigadoRetencao(configuracaoRetencao, tomadorExistente, liNotafiscal);

            } else if (tomadorExistente.isPessoaJuridica() && liNotafiscal.isTomadorProdutorRural() == false) {
                return getPjObrigadaRetencao(configuracaoRetencao, tomadorExistente, liNotafiscal);

            } else if (tomadorExistente.isPessoaFisica()) {
                return getPfObrigadaRetencao(configuracaoRetencao, tomadorExistente, liNotafiscal);
            }
        }
        return null;
    }

    /**
     * Without any minimum configured, the obriga flag for the tomador's location alone returns
     * TRUE. With a minimum, the service total or ISS must reach it: for example, a minimum ISS of
     * 50.00 and a note ISS of 50.00 compare as 0, which is not -1, so the result is TRUE.
     */
    private RetencaoVO getPjObrigadaRetencao(ConfiguracaoRetencao configuracaoRetencao, TomadorExistente tomadorExistente, LiNotafiscal liNotafiscal) {
        // When no minimum exists, the value checks further down would all return false, so this
        // branch is the only way a bare obriga flag produces TRUE.
        if (isTemValoresMinimosConfigurado(configuracaoRetencao) == false) {
            if (tomadorExistente.isTomadorDoMunicipio() && configuracaoRetencao.isObrigaRetencaoPessoaJuridicaMunicipio()) {
                return RetencaoVO.criarRetencaoParametros(Boolean.TRUE, "retencao.pj.obriga", new Object[]{configuracaoRetencao.getCodigoLeiLc116()});
            }
            if (!tomadorExistente.isTomadorDoMunicipio() && configuracaoRetencao.isObrigaRetencaoPessoaJuridicaFora()) {
                return RetencaoVO.criarRetencaoParametros(Boolean.TRUE, "retencao.pj.fora.obriga", new Object[]{configuracaoRetencao.getCodigoLeiLc116()});
            }
        }
        // Reached when minimums exist, or when no minimum exists and the obriga flag is off. In
        // the second case every value check fails and the method returns null.
        if (tomadorExistente.isTomadorDoMunicipio()) {
            if (configuracaoRetencao.isObrigaRetencaoPessoaJuridicaMunicipio()) {
                // The service total is tested before the ISS, so when both minimums are met the
                // service message is the one reported.
                if (isValorServicoSuperiorLimite(configuracaoRetencao, liNotafiscal)) {
                    return RetencaoVO.criarRetencaoParametros(Boolean.TRUE, "retencao.pj.valorservico.obriga", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                        Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoServico())});
                }
                if (isValorISSSuperiorLimite(configuracaoRetencao, liNotafiscal)) {
                    return RetencaoVO.criarRetencaoParametros(Boolean.TRUE, "retencao.pj.valoriss.obriga", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                        Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoISS())});
                }
            }
        } else if (configuracaoRetencao.isObrigaRetencaoPessoaJuridicaFora()) {
            if (isValorServicoSuperiorLimite(configuracaoRetencao, liNotafiscal)) {
                return RetencaoVO.criarRetencaoParametros(Boolean.TRUE, "retencao.pj.fora.valorservico.obriga", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                    Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoServico())});
            }
            if (isValorISSSuperiorLimite(configuracaoRetencao, liNotafiscal)) {
                return RetencaoVO.criarRetencaoParametros(Boolean.TRUE, "retencao.pj.fora.valoriss.obriga", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                    Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoISS())});
            }
        }
        return null;
    }

    /**
     * Pessoa fisica version of the obligation rules, with the same structure and boundary handling
     * as getPjObrigadaRetencao.
     */
    private RetencaoVO getPfObrigadaRetencao(ConfiguracaoRetencao configuracaoRetencao, TomadorExistente tomadorExistente, LiNotafiscal liNotafiscal) {
        if (isTemValoresMinimosConfigurado(configuracaoRetencao) == false) {
            if (tomadorExistente.isTomadorDoMunicipio() && configuracaoRetencao.isObrigaRetencaoPessoaFisicaMunicipio()) {
                return RetencaoVO.criarRetencaoParametros(Boolean.TRUE, "retencao.pf.obriga", new Object[]{configuracaoRetencao.getCodigoLeiLc116()});
            }
            if (!tomadorExistente.isTomadorDoMunicipio() && configuracaoRetencao.isObrigaRetencaoPessoaFisicaFora()) {
                return RetencaoVO.criarRetencaoParametros(Boolean.TRUE, "retencao.pf.fora.obriga", new Object[]{configuracaoRetencao.getCodigoLeiLc116()});
            }
        }
        if (tomadorExistente.isTomadorDoMunicipio()) {
            if (configuracaoRetencao.isObrigaRetencaoPessoaFisicaMunicipio()) {
                if (isValorServicoSuperiorLimite(configuracaoRetencao, liNotafiscal)) {
                    return RetencaoVO.criarRetencaoParametros(Boolean.TRUE, "retencao.pf.valorservico.obriga", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                        Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoServico())});
                }
                if (isValorISSSuperiorLimite(configuracaoRetencao, liNotafiscal)) {
                    return RetencaoVO.criarRetencaoParametros(Boolean.TRUE, "retencao.pf.valoriss.obriga", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                        Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoISS())});
                }
            }
        } else if (configuracaoRetencao.isObrigaRetencaoPessoaFisicaFora()) {
            if (isValorServicoSuperiorLimite(configuracaoRetencao, liNotafiscal)) {
                return RetencaoVO.criarRetencaoParametros(Boolean.TRUE, "retencao.pf.fora.valorservico.obriga", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                    Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoServico())});
            }
            if (isValorISSSuperiorLimite(configuracaoRetencao, liNotafiscal)) {
                return RetencaoVO.criarRetencaoParametros(Boolean.TRUE, "retencao.pf.fora.valoriss.obriga", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                    Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoISS())});
            }
        }
        return null;
    }

    /**
     * MEI version of the obligation rules, reached only for tomadores whose regime is MEI.
     */
    private RetencaoVO getMeiObrigadoRetencao(ConfiguracaoRetencao configuracaoRetencao, TomadorExistente tomadorExistente, LiNotafiscal liNotafiscal) {
        if (isTemValoresMinimosConfigurado(configuracaoRetencao) == false) {
            if (tomadorExistente.isTomadorDoMunicipio() && configuracaoRetencao.isObrigaRetencaoMeiMunicipio()) {
                return RetencaoVO.criarRetencaoParametros(Boolean.TRUE, "retencao.mei.obriga", new Object[]{configuracaoRetencao.getCodigoLeiLc116()});
            }
            if (!tomadorExistente.isTomadorDoMunicipio() && configuracaoRetencao.isObrigaRetencaoMeiFora()) {
                return RetencaoVO.criarRetencaoParametros(Boolean.TRUE, "retencao.mei.fora.obriga", new Object[]{configuracaoRetencao.getCodigoLeiLc116()});
            }
        }
        if (tomadorExistente.isTomadorDoMunicipio()) {
            if (configuracaoRetencao.isObrigaRetencaoMeiMunicipio()) {
                if (isValorServicoSuperiorLimite(configuracaoRetencao, liNotafiscal)) {
                    return RetencaoVO.criarRetencaoParametros(Boolean.TRUE, "retencao.mei.valorservico.obriga", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                        Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoServico())});
                }
                if (isValorISSSuperiorLimite(configuracaoRetencao, liNotafiscal)) {
                    return RetencaoVO.criarRetencaoParametros(Boolean.TRUE, "retencao.mei.valoriss.obriga", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                        Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoISS())});
                }
            }
        } else if (configuracaoRetencao.isObrigaRetencaoMeiFora()) {
            if (isValorServicoSuperiorLimite(configuracaoRetencao, liNotafiscal)) {
                return RetencaoVO.criarRetencaoParametros(Boolean.TRUE, "retencao.mei.fora.valorservico.obriga", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                    Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoServico())});
            }
            if (isValorISSSuperiorLimite(configuracaoRetencao, liNotafiscal)) {
                return RetencaoVO.criarRetencaoParametros(Boolean.TRUE, "retencao.mei.fora.valoriss.obriga", new Object[]{configuracaoRetencao.getCodigoLeiLc116(),
                    Formatacao.formatarValorMonetario(configuracaoRetencao.getValorMinimoRetencaoISS())});
            }
        }
        return null;
    }

    /**
     * The baixado check runs only when the isBloquearretencaoTomadorbaixado setting is on;
     * otherwise an inactive tomador passes this stage.
     */
    private RetencaoVO getTomadorBaixadoImpedidoRetencao(TomadorExistente tomadorExistente, GrConfissweb grConfissweb) {
        if (grConfissweb.isBloquearretencaoTomadorbaixadoChecked()) {
            return validarTomadorBaixado(tomadorExistente);
        }
        return null;
    }

    /**
     * Blocks retention for a local tomador whose mobiliario situation is not active, unless its
     * document matches Constantes.CNPJ_EMPRESA. The situation's descricao is passed as the message
     * parameter.
     */
    private RetencaoVO validarTomadorBaixado(TomadorExistente tomadorExistente) {

        // Tomadores from outside the municipio are never checked here.
        if (tomadorExistente.isTomadorDoMunicipio()
                && isTomadorPrefeitura(tomadorExistente.getCnpjCpf()) == false) {
            // A null situation counts as no block. When present, its id must have at least two
            // characters, because only that prefix is given to SituacaoMobiliario.isAtivo.
            if (tomadorExistente.getSituacaoMobiliario() != null
                    && SituacaoMobiliario.isAtivo(tomadorExistente.getSituacaoMobiliario().getId().substring(0, 2)) == false) {

                return RetencaoVO.criarRetencaoParametros(Boolean.FALSE, "retencao.situacao.bloqueia", new Object[]{tomadorExistente.getSituacaoMobiliario().getDescricao()});
            }
        }
        return null;
    }

    /**
     * TRUE when the tomador is a responsavel tributario and the activity makes retention
     * obligatory for such tomadores. The one exception returns null: the tomador has the Simples
     * Nacional exception and the prestador opts for Simples Nacional.
     */
    private RetencaoVO getTomadorResponsavelTributarioAtividadeObriga(TomadorExistente tomadorExistente, ConfiguracaoRetencao configuracaoRetencao, boolean prestadorSimplesNacional) {
        if (tomadorExistente.isResponsavelTributario() && configuracaoRetencao.isRetencaoObrigatoriaResponsavelTributario()) {
            // Returning null here does not allow skipping by default; the activity obligation and
            // block rules still run afterwards.
            if (tomadorExistente.isResponsavelTributarioExcecaoSimplesNacional() && prestadorSimplesNacional) {
                return null;
            } else {
                return RetencaoVO.criarRetencao(Boolean.TRUE, "retencao.resptributario.obriga");
            }
        }
        return null;
    }

    /**
     * Returns a value only when the note contradicts the configured setting, so a non-null result
     * always makes validar throw. Compliant notes, and settings other than OBRIGATORIO or
     * BLOQUEADO, return null.
     */
    private RetencaoVO getRetencaoNotaAvulsa(LiNotafiscal liNotafiscal, LiConfig liConfig) {
        if (TipoNotaEnum.NOTA_AVULSA.equals(liNotafiscal.getTipoNotaEnum())) {

            // A tomador whose cleaned document equals Constantes.CNPJ_EMPRESA is governed by a
            // separate LiConfig field with its own enum, instead of the general avulsa setting.
            if (isTomadorPrefeitura(liNotafiscal.getTomador().getCpfCnpjTom())) {
                // Example: the setting maps to OBRIGATORIO and the note is not retido, so TRUE
                // with "retencao.prefeitura.obriga"; validar then sees TRUE != false and throws.
                BloqueioRetencaoPrefEnum bloqueioRetencao = BloqueioRetencaoPrefEnum.get(liConfig.getNaopermitirissretidonfaprefCnf());
                if (bloqueioRetencao == BloqueioRetencaoPrefEnum.OBRIGATORIO && liNotafiscal.isRetido() == false) {
                    return RetencaoVO.criarRetencao(Boolean.TRUE, "retencao.prefeitura.obriga");
                } else if (bloqueioRetencao == BloqueioRetencaoPrefEnum.BLOQUEADO && liNotafiscal.isRetido() == true) {
                    return RetencaoVO.criarRetencao(Boolean.FALSE, "retencao.prefeitura.bloqueia");
                }
            } else {
                // General avulsa setting, applied to every other tomador document.
                BloqueioRetencaoEnum bloqueioRetencao = BloqueioRetencaoEnum.get(liConfig.getNaopermitirissretidonfaCnf());
                if (bloqueioRetencao == BloqueioRetencaoEnum.OBRIGATORIO && liNotafiscal.isRetido() == false) {
                    return RetencaoVO.criarRetencao(Boolean.TRUE, "retencao.avulso.obriga");
                } else if (bloqueioRetencao == BloqueioRetencaoEnum.BLOQUEADO && liNotafiscal.isRetido() == true) {
                    return RetencaoVO.criarRetencao(Boolean.FALSE, "retencao.avulso.bloqueia");
                }
            }
        }
        return null;
    }

    /**
     * The regime checked belongs to whoever acts as prestador: the note itself for NFSe and
     * prestador declarations, the note's tomador record for DEC_TOMADOR.
     */
    private RetencaoVO getPrestadorRetencaoProibida(LiNotafiscal liNotafiscal) {

        if (liNotafiscal.getTipoNotaEnum().equals(TipoNotaEnum.DEC_TOMADOR)) {
            return getPrestadorRetencaoProibidaDecTomador(liNotafiscal);

        } else {
            return getPrestadorRetencaoProibidaNfseDecPrestador(liNotafiscal);
        }
    }

    /**
     * Compares the note's regime string with the enum descriptions. MEI always blocks;
     * SOCIEDADEPROFISSIONAIS blocks only when the note is not Simples Nacional.
     */
    private RetencaoVO getPrestadorRetencaoProibidaNfseDecPrestador(LiNotafiscal liNotafiscal) {
        // The comparison is against getDescricao, so the stored regime must equal the description
        // text exactly.
        if (RegimeEspecialTributacao.MEI.getDescricao().equals(liNotafiscal.getRegimeespecialtribNfs())) {
            return RetencaoVO.criarRetencao(Boolean.FALSE, "retencao.mei.bloqueia.geral");

        } else if (RegimeEspecialTributacao.SOCIEDADEPROFISSIONAIS.getDescricao().equals(liNotafiscal.getRegimeespecialtribNfs())
                && liNotafiscal.isOptanteSimplesNacional() == false) {
            return RetencaoVO.criarRetencao(Boolean.FALSE, "retencao.regime.bloqueia");
        }
        return null;
    }

    /**
     * Same two rules as the NFSe variant, but both the regime and the Simples Nacional flag are
     * read from liNotafiscal.getTomador().
     */
    private RetencaoVO getPrestadorRetencaoProibidaDecTomador(LiNotafiscal liNotafiscal) {
        // For a declaracao do tomador the tomador fields hold the regime being tested, so the
        // tomador record must be present on the note.
        if (RegimeEspecialTributacao.MEI.getDescricao().equals(liNotafiscal.getTomador().getPregimeespecialtribTom())) {
            return RetencaoVO.criarRetencao(Boolean.FALSE, "retencao.mei.bloqueia.geral");

        } else if (RegimeEspecialTributacao.SOCIEDADEPROFISSIONAIS.getDescricao().equals(liNotafiscal.getTomador().getPregimeespecialtribTom())
                && liNotafiscal.getTomador().isOptanteSimplesNacional() == false) {
            return RetencaoVO.criarRetencao(Boolean.FALSE, "retencao.regime.bloqueia");
        }

        return null;
    }

    /**
     * Picks the document of the party receiving the service: contribuinteVO for DEC_TOMADOR,
     * otherwise the note's tomador.
     */
    private RetencaoVO getTomadorRetencaoProibida(LiNotafiscal liNotafiscal, ContribuinteVO contribuinteVO) {
        return getContribuinteEstrangeiro(liNotafiscal.getTipoNotaEnum().equals(TipoNotaEnum.DEC_TOMADOR)
                ? contribuinteVO.getCpfCnpj() : liNotafiscal.getTomador().getCpfCnpjTom());
    }

    /**
     * A null or empty document is not treated as foreign and returns null. A non-empty one that
     * fails both CPF and CNPJ validation after stripping formatting returns FALSE.
     */
    private RetencaoVO getContribuinteEstrangeiro(String cnpjCpf) {
        if (!Utils.isNullOrEmpty(cnpjCpf)) {
            // Formatting characters are removed before each validation, so a punctuated document
            // is judged on its digits.
            if (!Utils.valida_cpf(Formatacao.remove_caracteres_cpf_cnpj(cnpjCpf)) && !Utils.valida_cnpj(Formatacao.remove_caracteres_cpf_cnpj(cnpjCpf))) {
                return RetencaoVO.criarRetencao(Boolean.FALSE, "retencao.estrangeiro.bloqueia");
            }
        }
        return null;
    }

    /**
     * True when at least one of the two minimums is non-null and non-zero; zero is handled the
     * same as unset.
     */
    private boolean isTemValoresMinimosConfigurado(ConfiguracaoRetencao configuracaoRetencao) {
        return !Utils.isNullOrZero(configuracaoRetencao.getValorMinimoRetencaoServico())
                || !Utils.isNullOrZero(configuracaoRetencao.getValorMinimoRetencaoISS());
    }

    /**
     * False when the minimum is unset or zero. Otherwise true only when the note's ISS compares
     * strictly less than the minimum.
     */
    private boolean isValorISSInferiorLimite(ConfiguracaoRetencao configuracaoRetencao, LiNotafiscal liNotafiscal) {
        if (!Utils.isNullOrZero(configuracaoRetencao.getValorMinimoRetencaoISS())) {
            // compareTo == -1 means strictly less; equal values give 0 and are not treated as
            // below.
            if (liNotafiscal.getValorissNfs().compareTo(configuracaoRetencao.getValorMinimoRetencaoISS()) == -1) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Complement of isValorISSInferiorLimite for a configured minimum: true when the ISS is equal
     * or greater. Both return false when no minimum is set.
     */
    private boolean isValorISSSuperiorLimite(ConfiguracaoRetencao configuracaoRetencao, LiNotafiscal liNotafiscal) {
        if (!Utils.isNullOrZero(configuracaoRetencao.getValorMinimoRetencaoISS())) {
            // != -1 covers both 0 and 1, so a value exactly at the minimum counts as reaching it.
            if (liNotafiscal.getValorissNfs().compareTo(configuracaoRetencao.getValorMinimoRetencaoISS()) != -1) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * The note total is recomputed from its items on every call, and each item is rounded before
     * summing.
     */
    private boolean isValorServicoInferiorLimite(ConfiguracaoRetencao configuracaoRetencao, LiNotafiscal liNotafiscal) {
        if (!Utils.isNullOrZero(configuracaoRetencao.getValorMinimoRetencaoServico())) {
            if (getValorTotalServicos(liNotafiscal.getLiNotafiscalItensList()).compareTo(configuracaoRetencao.getValorMinimoRetencaoServico()) == -1) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Same boundary rule as the ISS version: a total equal to the minimum returns true.
     */
    private boolean isValorServicoSuperiorLimite(ConfiguracaoRetencao configuracaoRetencao, LiNotafiscal liNotafiscal) {
        if (!Utils.isNullOrZero(configuracaoRetencao.getValorMinimoRetencaoServico())) {
            if (getValorTotalServicos(liNotafiscal.getLiNotafiscalItensList()).compareTo(configuracaoRetencao.getValorMinimoRetencaoServico()) != -1) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Each item value is rounded with Formatacao.roundUp before it is added, and the sum is returned
     * as a double. An empty item list gives 0.0. Example: items 100.00 and 250.50 sum to 350.5.
     */
    private Double getValorTotalServicos(List<LiNotafiscalItens> itens) {
        BigDecimal valorTotalNota = BigDecimal.ZERO;
        for (LiNotafiscalItens item : itens) {
            // Building the BigDecimal from toString keeps the decimal digits as printed, which
            // avoids the binary artefacts of constructing from a double. Each item must have a
            // non-null value.
            valorTotalNota = valorTotalNota.add(Formatacao.roundUp(new BigDecimal(item.getValorNfi().toString())));
        }
        return valorTotalNota.doubleValue();
    }

    /**
     * Both sides go through Formatacao.limparCnpj, so formatted and unformatted documents compare
     * equal.
     */
    private boolean isTomadorPrefeitura(String cnpjCpf) {
        return Formatacao.limparCnpj(cnpjCpf).equals(Formatacao.limparCnpj(Constantes.CNPJ_EMPRESA));
    }

    /**
     * Delegates the decision to NotafiscalUtil.isNotafiscalIsentaTomador; when that holds, the
     * note must not be retido, whatever other settings say.
     */
    private RetencaoVO getRetencaoNotafiscalSemTomador(LiNotafiscal liNotafiscal, ContribuinteVO contribuinteVO) {
        if (NotafiscalUtil.isNotafiscalIsentaTomador(liNotafiscal, contribuinteVO)) {
            return RetencaoVO.criarRetencao(Boolean.FALSE, "retencao.nfse.semtomador");
        }
        return null;
    }

    /**
     * Falls back to building a TomadorExistente from the document and IBGE code when no
     * GrContribuintes row exists, so callers never receive null.
     */
    private TomadorExistente getTomadorFromContribuinte(String cnpjCpf, Integer codigoIbgeTomador) {
        TomadorExistente tomadorExistente = getTomadorContribuinte(cnpjCpf);
        if (tomadorExistente == null) {
            return TomadorExistente.criarTomadorExistentePorGrTomador(cnpjCpf, codigoIbgeTomador);
        }
        return tomadorExistente;
    }

    /**
     * An exact match on the informed inscricao municipal wins; only when none matches does the
     * situation-based choice run.
     */
    private TomadorExistente getTomadorFromMobiliario(List<TomadorExistente> mobillList, String inscricaoMunicipalInformada, boolean validarInscricaoTomadorMobil) throws ZalletoException {
        TomadorExistente tomadorExistente;
        tomadorExistente = getTomadorByInscricaoMunicipal(mobillList, inscricaoMunicipalInformada);
        if (tomadorExistente != null) {
            return tomadorExistente;
        }
        return getTomadorBySituacaoAtivo(mobillList, inscricaoMunicipalInformada, validarInscricaoTomadorMobil);

    }

    /**
     * Selection rules: exactly one active registration returns it. When
     * validarInscricaoTomadorMobil is on, several active with no inscricao informed throws the
     * duplicate error, and any other unresolved case throws the sem-inscricao error. With
     * validation off, the first list element is returned even if it is inactive.
     */
    private TomadorExistente getTomadorBySituacaoAtivo(List<TomadorExistente> mobillList, String inscricaoMunicipalInformada, boolean validarInscricaoTomadorMobil) throws ZalletoException {

        TomadorExistente tomadorExistente = null;
        int cadastroAtivos = 0;

        for (TomadorExistente tomadorMob : mobillList) {

            // Every element must carry a situation whose id has at least two characters, or this
            // line fails.
            if (SituacaoMobiliario.isAtivo(tomadorMob.getSituacaoMobiliario().getId().substring(0, 2))) {
                cadastroAtivos++;
                tomadorExistente = tomadorMob;
            }
        }
        // Example: three registrations with one active returns that one; with two active and
        // validation off, the result is the first element of the list, whatever its situation.
        if (cadastroAtivos == 1) {
            return tomadorExistente;

        } else if (validarInscricaoTomadorMobil) {

            // Utils.isNullOrEmpty treats both null and an empty string as not informed here.
            if (cadastroAtivos > 1 && Utils.isNullOrEmpty(inscricaoMunicipalInformada)) {
                throw new ZalletoException("notaFiscal.emissao.tomadorMobiliarioDuplicado");

            } else if (inscricaoMunicipalInformada != null) {
                // Compares with equals against each element's inscricao; an element with a null
                // inscricao never matches.
                for (TomadorExistente t : mobillList) {
                    if (inscricaoMunicipalInformada.equals(t.getInscricaoMunicipal())) {
                        return t;
                    }
                }
            }

            if (validarInscricaoTomadorMobil) {
                throw new ZalletoException("notaFiscal.emissao.tomadorMobiliarioDuplicadoSemInscricao");
            }
        }

        // Reached only with validation off and zero or several active registrations.
        return mobillList.get(0);
    }

    /**
     * Returns the first registration whose non-null inscricao equals the informed one. A null
     * informed value never matches, because equals(null) is false.
     */
    private TomadorExistente getTomadorByInscricaoMunicipal(List<TomadorExistente> mobillList, String inscricaoMunicipalInformada) throws ZalletoException {
        for (TomadorExistente tomadorMob : mobillList) {
            if (tomadorMob.getInscricaoMunicipal() != null
                    && tomadorMob.getInscricaoMunicipal().equals(inscricaoMunicipalInformada)) {
                return tomadorMob;
            }
        }
        return null;
    }

    /**
     * Documents longer than 11 characters are looked up in LiMobil first. A single row is returned
     * directly, several rows go through getTomadorFromMobiliario, and no rows (or a short
     * document) fall through to the GrContribuintes lookup.
     */
    private TomadorExistente getTomador(String cnpjCpf, String inscricaoMunicipalInformada, Integer codigoIbgeTomador, boolean validarInscricaoTomadorMobil) throws ZalletoException {
        TomadorExistente tomadorExistente = null;
        List<TomadorExistente> mobillList = null;

        // Inscrições mobiliárias só são consultadas para CNPJ
        if (cnpjCpf != null && cnpjCpf.length() > 11) {
            // The inscricao filter is passed as null, so every registration for the document comes
            // back and the choice among them is made in memory.
            mobillList = getTomadorMobiliario(cnpjCpf, null);
        }
        // An empty result list falls through to getTomadorFromContribuinte, just as a short
        // document does.
        if (cnpjCpf != null && cnpjCpf.length() > 11 && !Utils.isNullOrEmpty(mobillList)) {
            // With one registration there is nothing to choose, so its situation and inscricao are
            // not checked.
            if (mobillList.size() == 1) {
                return mobillList.get(0);
            } else {
                tomadorExistente = getTomadorFromMobiliario(mobillList, inscricaoMunicipalInformada, validarInscricaoTomadorMobil);
                if (tomadorExistente != null) {
                    return tomadorExistente;
                } else {
                    return TomadorExistente.criarTomadorExistentePorGrTomador(cnpjCpf, codigoIbgeTomador);
                }
            }
        }
        // The returned object is never null, because getTomadorFromContribuinte builds one when no
        // row exists.
        return getTomadorFromContribuinte(cnpjCpf, codigoIbgeTomador);
    }

    /**
     * JPQL constructor query over GrContribuintes for empresa 1. It returns null when nothing
     * matches, and only the first row when several rows share the document.
     */
    private TomadorExistente getTomadorContribuinte(String cnpjCpf) {
        StringBuilder sb = new StringBuilder("select new ").append(TomadorExistente.class.getName());
        sb.append("(c.cnpjCnt, c.responsaTriCnt, ci.cdMunicipioCid)");
        sb.append(" from GrContribuintes c");
        sb.append(" left join c.grCidade ci");
        sb.append(" where c.grContribuintesPK.codEmpCnt = :empresa");
        sb.append(" and c.cnpjCnt = :cnpjCpf");

        // The document is stripped of formatting before binding, so the stored cnpjCnt must hold
        // digits only to match.
        List<TomadorExistente> contribuinteList = em.createQuery(sb.toString(), TomadorExistente.class)
                .setParameter("empresa", 1)
                .setParameter("cnpjCpf", Formatacao.remove_caracteres_cpf_cnpj(cnpjCpf)).getResultList();

        if (Utils.isNullOrEmpty(contribuinteList)) {
            return null;
        }

        // No ORDER BY is given, so with duplicates which row comes first depends on the database.
        return contribuinteList.get(0);
    }

    /**
     * JPQL constructor query joining LiMobil to its contribuinte (inner join) and optionally to
     * the city (left join), so a contribuinte without a city still yields a row with a null code.
     */
    private List<TomadorExistente> getTomadorMobiliario(String cnpjCpf, String inscricaoMunicipal) {
        StringBuilder sb = new StringBuilder("select new ").append(TomadorExistente.class.getName());
        sb.append("(m.optanteSimplesMbl, c.responsaTriCnt, m.situacaoMbl, ci.cdMunicipioCid, m.regimeespecialtribMbl, m.exigibilidadeissMbl, c.cnpjCnt, m.tipoissMbl, m.inscrmMbl)");
        sb.append(" from LiMobil m");
        sb.append(" inner join m.grContribuintes c");
        sb.append(" left join c.grCidade ci");
        sb.append(" where m.liMobilPK.codEmpMbl = :empresa");
        sb.append(" and c.cnpjCnt = :cnpjCpf");
        // The inscricao clause and its parameter are added under the same condition, keeping query
        // text and bound parameters in step.
        if (!Utils.isNullOrEmpty(inscricaoMunicipal)) {
            sb.append(" and m.inscrmMbl = :inscricaoMunicipal");
        }
        // The empresa parameter is bound to 1 here too.
        TypedQuery<TomadorExistente> query = em.createQuery(sb.toString(), TomadorExistente.class)
                .setParameter("empresa", 1)
                .setParameter("cnpjCpf", Formatacao.remove_caracteres_cpf_cnpj(cnpjCpf));
        if (!Utils.isNullOrEmpty(inscricaoMunicipal)) {
            query.setParameter("inscricaoMunicipal", inscricaoMunicipal);
        }
        return query.getResultList();
    }

    /**
     * In the CONTRIBUINTE module the VO already describes the tomador. Elsewhere it is looked up
     * by document and inscricao, with ambiguity validation turned off, so several registrations
     * never throw here.
     */
    private TomadorExistente getTomadorDeclaracaoTomador(ContribuinteVO contribuinteVO) throws ZalletoException {
        if (Modulo.CONTRIBUINTE.equals(contribuinteVO.getModulo())) {
            return TomadorExistente.criarTomadorExistentePorContribuinteVO(contribuinteVO);

        } else {
            return getTomador(contribuinteVO.getCpfCnpj(), contribuinteVO.getInscricaoMunicipal(),
                    contribuinteVO.getEndereco() != null ? contribuinteVO.getEndereco().getCodigoMunicipio() : null, false);
        }
    }

    /**
     * Loads one activity-desdobro configuration by its composite key. getSingleResult throws when
     * no row, or more than one row, matches.
     */
    private ConfiguracaoRetencao getConfiguracaoRetencao(LiAtivdesdoPK liAtivdesdoPK, boolean prestadorFora) {
        StringBuilder sb = new StringBuilder("select new ").append(ConfiguracaoRetencao.class.getName());
        // getSQL supplies the constructor argument list, which varies with prestadorFora; the rest
        // of the query is fixed.
        sb.append(ConfiguracaoRetencao.getSQL(prestadorFora));
        sb.append(" from LiAtivdesdo d");
        sb.append(" where d.liAtivdesdoPK.codEmpAtd = :empresa");
        sb.append("   and d.liAtivdesdoPK.codAtvAtd = :atividade");
        sb.append("      and d.liAtivdesdoPK.codAtd = :desdobro");
        // The three key parts are bound from the LiAtivdesdoPK, so the empresa here comes from the
        // activity, not from a constant.
        return em.createQuery(sb.toString(), ConfiguracaoRetencao.class)
                .setParameter("empresa", liAtivdesdoPK.getCodEmpAtd())
                .setParameter("atividade", liAtivdesdoPK.getCodAtvAtd())
                .setParameter("desdobro", liAtivdesdoPK.getCodAtd()).getSingleResult();
    }

    /**
     * Skips the tipo ISS rule for declaracoes do tomador. Otherwise it returns whatever
     * getPrestadorISSFixo decides, which is null for any tipo other than FIXO.
     */
    private RetencaoVO validarTipoISSPrestador(LiNotafiscal liNotafiscal, TipoISSEnum tipoISS) {

        if (liNotafiscal.getTipoNotaEnum().equals(TipoNotaEnum.DEC_TOMADOR)) {
            return null; // não exige regra de tipoISS para declaração do tomador
        }

        RetencaoVO retencaoVO = getPrestadorISSFixo(tipoISS);
        if (retencaoVO != null) {
            return retencaoVO;
        }

        return null;
    }

    /**
     * A FIXO tipo ISS returns FALSE with "retencao.tipoiss.bloqueia"; any other value, null
     * included, returns null.
     */
    private RetencaoVO getPrestadorISSFixo(TipoISSEnum tipoISS) {
        if (TipoISSEnum.FIXO.equals(tipoISS)) {
            return RetencaoVO.criarRetencao(Boolean.FALSE, "retencao.tipoiss.bloqueia");
        }
        return null;
    }

}
