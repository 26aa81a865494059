/*
 * Picks the ISS rate and explanatory message for an invoice from the filter data and the provider,
 * returning an AliquotaVO. getAliquotaVO first looks for cases that force a zero or blank rate
 * regardless of where the tax falls. If none applies, the provider's fixed rate wins. Otherwise
 * the incidence check decides between the out-of-municipality and in-municipality paths. Simples
 * Nacional optants end either at a fixed Simples rate or at the rate computed by the Simples bean.
 */
package br.com.zalleto.issweb.business.emissao;

import br.com.zalleto.issweb.business.simplesnacional.AliquotaSimplesBean;
import br.com.zalleto.issweb.business.simplesnacional.CalcularAliquotaEfetivaBean;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.AliquotaSimplesNacional;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.TipoISSEnum;
import br.com.zalleto.issweb.vo.AliquotaVO;
import br.com.zalleto.issweb.vo.FiltroAliquotaVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * Stateless local bean with transactions NOT_SUPPORTED, so every method runs outside a container
 * transaction and keeps no state between calls beyond the injected beans.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanValidarAliquota {

    /**
     * Used only by getAliquotaAplicavel to compute the Simples Nacional rate from the provider and
     * filter.
     */
    @EJB
    private AliquotaSimplesBean ejbAliquotaSimples;

    /**
     * Decides whether the incidence is outside the provider's municipality, with a separate rule
     * for taker declarations.
     */
    @EJB
    private SessionBeanIncidencia ejbIncidencia;

    /**
     * Wraps a given rate into a Simples-style AliquotaVO, used when a fixed minimum or activity
     * rate replaces the computed one.
     */
    @EJB
    private CalcularAliquotaEfetivaBean ejbCalcularAliquotaEfetiva;

    public SessionBeanValidarAliquota() {
    }
    
    /**
     * The zero-rate check runs before the fixed-rate check, so a MEI provider with a fixed NFS-e
     * rate still gets 0.00%. A null result from that check means the normal routing by guide
     * origin applies.
     */
    public AliquotaVO getAliquotaVO(FiltroAliquotaVO filtroAliquotaVO, PrestadorVO prestadorVO) throws ZalletoException {
        AliquotaVO aliquotaVO = this.getAliquotaZeradaIndependenteIncidencia(filtroAliquotaVO);
        if (aliquotaVO != null) {
            return aliquotaVO;
        }

        if (OrigemGuiaEnum.DEC_TOMADOR.equals(filtroAliquotaVO.getOrigemGuiaEnum())) {
            return this.getAliquotaTomadorEscriturando(filtroAliquotaVO, prestadorVO);
        } else {
            return this.getAliquota(filtroAliquotaVO, prestadorVO);
        }
    }
    
    /**
     * Used for taker declarations. Unlike getAliquota, fixarIncidencia skips the incidence check
     * and forces the in-municipality rate.
     */
    private AliquotaVO getAliquotaTomadorEscriturando(FiltroAliquotaVO filtroAliquotaVO, PrestadorVO prestadorVO) throws ZalletoException {
        if (prestadorVO.isAliqFixaNfe()) {
            // A provider fixed rate overrides both incidence paths, keeping only the filter's
            // Simples flag.
            return AliquotaVO.criarAliquota(filtroAliquotaVO.isOptanteSimples(), true, prestadorVO.getAliqFixaNfe(), "Prestador com alíquota fixa.");
        }
        
        if (filtroAliquotaVO.isFixarIncidencia()) {
            return this.getAliquotaIncidenciaMunicipio(filtroAliquotaVO, prestadorVO);
        }

        return (this.incidenciaFora(filtroAliquotaVO))
            ? this.getAliquotaIncidenciaFora(filtroAliquotaVO, prestadorVO) 
            : this.getAliquotaIncidenciaMunicipio(filtroAliquotaVO, prestadorVO);
    }
    
    /**
     * Path for every origin other than taker declaration: fixed rate first, then incidence outside
     * or inside the municipality.
     */
    private AliquotaVO getAliquota(FiltroAliquotaVO filtroAliquotaVO, PrestadorVO prestadorVO) throws ZalletoException {
        if (prestadorVO.isAliqFixaNfe()) {
            return AliquotaVO.criarAliquota(filtroAliquotaVO.isOptanteSimples(), true, prestadorVO.getAliqFixaNfe(), "Prestador com alíquota fixa.");
        }

        if (incidenciaFora(filtroAliquotaVO)) {
            return this.getAliquotaIncidenciaFora(filtroAliquotaVO, prestadorVO);
        }

        return this.getAliquotaIncidenciaMunicipio(filtroAliquotaVO, prestadorVO);
    }

    /**
     * Retorna a alíquota zerada (ou em branco, para optante do Simples que
     * permite alíquota em branco) nas situações em que o ISS não é calculado
     * sobre cada nota, independentemente da incidência; caso contrário, null.
     */
    private AliquotaVO getAliquotaZeradaIndependenteIncidencia(FiltroAliquotaVO filtroAliquotaVO) {
        // Checks run in order and the first match wins, e.g. a MEI note with exemption exigibility
        // gets the MEI message, not the exemption one.
        if (filtroAliquotaVO.isMei()) {
            return AliquotaVO.criarAliquota(false, true, Constantes.ALIQUOTA_ZERADA, "Prestador com Regime de Tributação MEI recolhe ISS em valor fixo, por isso a alíquota é sempre igual a 0.00%.");
        } else if (RegimeEspecialTributacao.SOCIEDADEPROFISSIONAIS.equals(filtroAliquotaVO.getRegimeEspecialTributacao()) && !filtroAliquotaVO.isOptanteSimples()) {
            return AliquotaVO.criarAliquota(false, true, Constantes.ALIQUOTA_ZERADA, "Prestador com Regime de Tributação Sociedade de Profissionais e NÃO optante pelo Simples Nacional recolhe ISS em valor fixo, por isso a alíquota é sempre igual a 0.00%.");
        } else if (TipoISSEnum.ESTIMATIVA.equals(filtroAliquotaVO.getTipoIss())) {
            return AliquotaVO.criarAliquota(false, true, Constantes.ALIQUOTA_ZERADA, "Prestador com Tipo de ISS Estimativa não recolhe o imposto sobre o valor de cada NFS-e, por isso a alíquota é sempre igual a 0.00%.");
        } else if (TipoISSEnum.FIXO.equals(filtroAliquotaVO.getTipoIss())) {
            return AliquotaVO.criarAliquota(false, true, Constantes.ALIQUOTA_ZERADA, "Prestador com Tipo de ISS Fixo não recolhe o imposto sobre o valor de cada NFS-e, por isso a alíquota é sempre igual a 0.00%.");
        } else if (ExigibilidadeISS.IMUNIDADE.equals(filtroAliquotaVO.getExigibilidadeISS())) {
            return AliquotaVO.criarAliquota(false, true, Constantes.ALIQUOTA_ZERADA, "Não há cálculo de ISS sobre serviço registrado em nota fiscal emitida com exigibilidade de ISS de Imunidade. Por isso, a alíquota é sempre igual a 0.00%.");
        } else if (ExigibilidadeISS.ISENCAO.equals(filtroAliquotaVO.getExigibilidadeISS())) {
            return AliquotaVO.criarAliquota(false, true, Constantes.ALIQUOTA_ZERADA, "Não há cálculo de ISS sobre serviço registrado em nota fiscal emitida com exigibilidade de ISS de Isenção. Por isso, a alíquota é sempre igual a 0.00%.");
        } else if (ExigibilidadeISS.EXPORTACAO.equals(filtroAliquotaVO.getExigibilidadeISS())) {
            return AliquotaVO.criarAliquota(false, true, Constantes.ALIQUOTA_ZERADA, "Não há cálculo de ISS sobre serviço registrado em nota fiscal emitida com exigibilidade de ISS de ExportaçãoPor isso, a alíquota é sempre igual a 0.00%.");
        } else if (filtroAliquotaVO.getDadosIncidenciaVO().getLiAtivdesdo() != null && filtroAliquotaVO.getDadosIncidenciaVO().getLiAtivdesdo().isVetada()) {
            return AliquotaVO.criarAliquota(false, true, Constantes.ALIQUOTA_ZERADA, "A atividade selecionada foi vetada na lista de serviços da LC 116/2003 e não é tributada por meio do ISS. Por isso, a alíquota é sempre igual a 0.00%.");
        } else if (filtroAliquotaVO.isOptanteSimples() && filtroAliquotaVO.isPermitirAliquotaBranco()){
            return AliquotaVO.criarAliquota(true, false, null, "O campo alíquota do ISS deve ser preenchido com um valor de 2% a 5% que corresponda à alíquota efetiva de ISS calculada conforme as regras prescritas pela Resolução CGSN n.º 140/2018.");
        }
        //caso não cai em nenhum caso
        return null;
    }

      /**
       * A missing activity falls back to the maximum rate, so a non-optant without an activity
       * gets ALIQUOTA_MAXIMA.
       */
      private Double getAliquotaAtividade(LiAtivdesdo liAtivdesdo) {
        return liAtivdesdo == null ? Constantes.ALIQUOTA_MAXIMA : liAtivdesdo.getValorVra();
    }

    /*
     * Verifica se a incidência informada é fora do município de
     * localização do prestador.
     */
    private boolean incidenciaFora(FiltroAliquotaVO filtroAliquotaVO) {
        // Taker declarations use their own incidence rule; all other origins use the general one.
        if (OrigemGuiaEnum.DEC_TOMADOR.equals(filtroAliquotaVO.getOrigemGuiaEnum())) {
            return this.ejbIncidencia.isIncidenciaForaDecTomador(filtroAliquotaVO.getDadosIncidenciaVO());
        }
        return this.ejbIncidencia.isIncidenciaFora(filtroAliquotaVO.getDadosIncidenciaVO());
    }

    /*
     * Incidência FORA do município do prestador: na declaração do tomador usa a
     * alíquota da atividade; optante do Simples que mantém a alíquota do Simples
     * usa a alíquota aplicável; nos demais casos, a alíquota informada ou a padrão.
     */
    private AliquotaVO getAliquotaIncidenciaFora(FiltroAliquotaVO filtroAliquotaVO, PrestadorVO prestadorVO) throws ZalletoException {
        if (OrigemGuiaEnum.DEC_TOMADOR.equals(filtroAliquotaVO.getOrigemGuiaEnum())) {
            // With no activity this uses the minimum rate, unlike getAliquotaAtividade, which
            // falls back to the maximum.
            return this.ejbCalcularAliquotaEfetiva.getAliquotaVOSimples(Boolean.FALSE,
                    filtroAliquotaVO.getDadosIncidenciaVO().getLiAtivdesdo() == null ? Constantes.ALIQUOTA_MINIMA
                            : filtroAliquotaVO.getDadosIncidenciaVO().getLiAtivdesdo().getValorVra());
        } else if (filtroAliquotaVO.isOptanteSimples() && filtroAliquotaVO.isManteraliquotsimplesincfora()
                && AliquotaSimplesNacional.ALIQUOTA_SIMPLES.equals(prestadorVO.getAliquotaSimplesNacional())) {
            return getAliquotaAplicavel(filtroAliquotaVO, prestadorVO);
        } else {
            // Rate falls back in order: the provider's informed rate, then ALIQUOTA_MINIMA for
            // optants, else ALIQUOTA_MAXIMA. For example, an optant with no informed rate gets the
            // minimum.
            return AliquotaVO.criarAliquota(filtroAliquotaVO.isOptanteSimples(), false,
                    prestadorVO.getAliquotaInformada() != null ? prestadorVO.getAliquotaInformada()
                            : filtroAliquotaVO.isOptanteSimples() ? Constantes.ALIQUOTA_MINIMA
                                    : Constantes.ALIQUOTA_MAXIMA,
                    "Verifique a alíquota de ISS prevista para a atividade informada na legislação do Município de Incidência.");
        }
    }

    /*
     * Incidência DENTRO do município do prestador.
     */
    private AliquotaVO getAliquotaIncidenciaMunicipio(FiltroAliquotaVO filtroAliquotaVO, PrestadorVO prestadorVO) throws ZalletoException {
        // Optants never receive the activity's municipal rate directly here; they go through the
        // Simples rules.
        if (filtroAliquotaVO.isOptanteSimples()) {
            // A provider whose registration number is null or empty gets the minimum rate as a
            // Simples value. A null prestadorVO skips this check and goes on to
            // getAliquotaAplicavel.
            if (prestadorVO != null && Utils.isNullOrEmpty(prestadorVO.getCadastro())) {
                return this.ejbCalcularAliquotaEfetiva.getAliquotaVOSimples(Boolean.FALSE, Constantes.ALIQUOTA_MINIMA);
            }
            return getAliquotaAplicavel(filtroAliquotaVO, prestadorVO);

        } else {
            // Non-optants get the municipality's activity rate, or the maximum when no activity is
            // set.
            return AliquotaVO.criarAliquota(false, true, this.getAliquotaAtividade(filtroAliquotaVO.getDadosIncidenciaVO().getLiAtivdesdo()),
                    "A atividade informada é tributada por este Município e, por isso, deve ser informada a alíquota de ISS prevista para essa atividade na legislação deste Município.");
        }
    }

    private AliquotaVO getAliquotaAplicavel(FiltroAliquotaVO filtroAliquotaVO, PrestadorVO prestadorVO) throws ZalletoException {
        // ALIQUOTA_MUNICIPIO is read from the filter, while getAliquotaIncidenciaFora reads the
        // provider's setting. When it applies, the activity's municipal rate replaces the Simples
        // calculation.
        if (AliquotaSimplesNacional.ALIQUOTA_MUNICIPIO.equals(filtroAliquotaVO.getAliquotaSimplesNacional())) {
            return AliquotaVO.criarAliquota(false, true, this.getAliquotaAtividade(filtroAliquotaVO.getDadosIncidenciaVO().getLiAtivdesdo()),
                    "Este estabelecimento está impedido de recolher o ISS pelo Simples Nacional, nos termos do §1º da LC n.º 123/2006. "
                            + "Por isso, o ISS desta NFS-e foi calculado com base na alíquota informada manualmente e que deve corresponder à "
                            + "alíquota prevista na lei do Município de incidência desse imposto.");
        }

        // In every other case the Simples bean computes the rate from both the provider and the
        // filter.
        return this.ejbAliquotaSimples.getAliquota(prestadorVO, filtroAliquotaVO);
    }

}
