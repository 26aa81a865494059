/*
 * Picks the Simples Nacional tax rate (AliquotaVO) for a service provider and activity by trying
 * sources in a fixed order and stopping at the first that yields a value. With no activity it
 * returns the minimum rate. When the enquadramento setting is off, it first tries a
 * provider-declared rate (only for one configured company identifier) and then a stored annex
 * record. After that it tries the rate worked out from the DAS. Last, it uses the system-computed
 * rate: the stored annex record, else a record newly saved through ApuracaoAliquotaSistemaBean,
 * else the activity's own value.
 */
package br.com.zalleto.issweb.business.simplesnacional;

import br.com.zalleto.issweb.persistence.simplesnacional.LiCadAnexoSimples;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.vo.AliquotaVO;
import br.com.zalleto.issweb.vo.FiltroAliquotaVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.util.exception.ZalletoException;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class AliquotaSimplesBean {

    @EJB
    private ApuracaoAliquotaSistemaBean ejbApuracaoAliquotaSistema;
    @EJB
    private ApuracaoAliquotaDASBean ejbAliquotaDAS;
    @EJB
    private CalcularAliquotaEfetivaBean ejbCalcularAliquotaEfetiva;

    public AliquotaVO getAliquota(PrestadorVO prestadorVO, FiltroAliquotaVO filtroAliquotaVO) throws ZalletoException {
        // The private helpers dereference getLiAtivdesdo() without a check, so this early return
        // is what keeps them from failing on a filter with no activity.
        if (filtroAliquotaVO.getDadosIncidenciaVO().getLiAtivdesdo() == null) {
            return ejbCalcularAliquotaEfetiva.getAliquotaVOSimples(Boolean.FALSE, Constantes.ALIQUOTA_MINIMA);
        }

        if (!Constantes.UTILIZA_EMQUADRAMENTO_SIMPLES) {

            // The declared-rate shortcut applies only when the configured company identifier
            // equals this fixed value.
            if (Constantes.CNPJ_EMPRESA.equals("45122603000102")) {
                if (prestadorVO.getAliquotaInformada() != null) {
                    // Bounds are inclusive: a declared 2 or 5 is accepted, while 1.5 or 5.5 falls
                    // through to the manual configuration.
                    if (prestadorVO.getAliquotaInformada() >= 2 && prestadorVO.getAliquotaInformada() <= 5) {
                        AliquotaVO aliquotaVO = AliquotaVO.criarAliquota(true, false, prestadorVO.getAliquotaInformada(), "Alíquota declarada pelo prestador.");
                        return aliquotaVO;
                    }
                }
            }

            AliquotaVO aliquotaVO = getAliquotaConfiguradaManualmente(prestadorVO, filtroAliquotaVO);
            if (aliquotaVO != null) {
                return aliquotaVO;
            }
        }

        // A null from the DAS bean means no DAS-based rate exists, so control falls through to the
        // system computation.
        AliquotaVO aliquotaVO = getAliquotaApuradaDAS(prestadorVO, filtroAliquotaVO);
        if (aliquotaVO != null) {
            return aliquotaVO;
        }

        return ejbCalcularAliquotaEfetiva.getAliquotaVOSimples(Boolean.FALSE, getAliquotaApuradaSistema(prestadorVO, filtroAliquotaVO));
    }

    private AliquotaVO getAliquotaApuradaDAS(PrestadorVO prestadorVO, FiltroAliquotaVO filtroAliquotaVO) {
        return ejbAliquotaDAS.getAliquotaCalculada(prestadorVO, filtroAliquotaVO);
    }

    /**
     * Three-step fallback: an existing annex record wins; otherwise salvarTodas is asked to
     * compute and persist records, and its result is used; only if that also returns null is the
     * activity's valorVra used.
     */
    private Double getAliquotaApuradaSistema(PrestadorVO prestadorVO, FiltroAliquotaVO filtroAliquotaVO) throws ZalletoException {
        LiCadAnexoSimples liCadAnexoSimples = ejbCalcularAliquotaEfetiva.getLiCadAnexosSimples(prestadorVO, filtroAliquotaVO.getDadosIncidenciaVO().getLiAtivdesdo().getLiAtivdesdoPK());

        if (liCadAnexoSimples != null) {
            return liCadAnexoSimples.getAliquotaCas();
        }

        liCadAnexoSimples = ejbApuracaoAliquotaSistema.salvarTodas(prestadorVO, filtroAliquotaVO.getDadosIncidenciaVO().
                getLiAtivdesdo().getLiAtivdesdoPK());
        if (liCadAnexoSimples != null) {
            return liCadAnexoSimples.getAliquotaCas();
        }

        return filtroAliquotaVO.getDadosIncidenciaVO().getLiAtivdesdo() != null
                ? filtroAliquotaVO.getDadosIncidenciaVO().getLiAtivdesdo().getValorVra() : Constantes.ALIQUOTA_MINIMA;
    }

    /**
     * A null return tells getAliquota to go on to the DAS step rather than stop here.
     */
    private AliquotaVO getAliquotaConfiguradaManualmente(PrestadorVO prestadorVO, FiltroAliquotaVO filtroAliquotaVO) throws ZalletoException {
        LiCadAnexoSimples liCadAnexoSimples = ejbCalcularAliquotaEfetiva.getLiCadAnexosSimples(prestadorVO, filtroAliquotaVO.getDadosIncidenciaVO().getLiAtivdesdo().getLiAtivdesdoPK());
        if (liCadAnexoSimples != null) {
            // Only reached while UTILIZA_EMQUADRAMENTO_SIMPLES is false, so the flag passed here
            // is false as well.
            return ejbCalcularAliquotaEfetiva.getAliquotaVOSimples(Constantes.UTILIZA_EMQUADRAMENTO_SIMPLES, liCadAnexoSimples.getAliquotaCas());
        }

        return null;
    }
}
