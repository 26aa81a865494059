/*
 * Chooses the Municipio in which incidence falls for the data in a DadosIncidenciaVO.
 * getMunicipioIncidencia holds the general rule. The DecTomador, DecPrestador and NfseAvulsa
 * variants can instead return the seat municipality built from Constantes when their flag is set.
 * Otherwise they defer to the general rule. The isIncidenciaFora methods compare each choice
 * against that seat municipality with equals.
 */
package br.com.zalleto.issweb.business.emissao;

import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.vo.DadosIncidenciaVO;
import br.com.zalleto.util.Utils;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * The bean has no fields, so each result depends only on the argument and Constantes.
 * NOT_SUPPORTED runs these methods outside any container transaction.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanIncidencia {

    /**
     * Checks are ordered by precedence: the provider's fixed-at-place-of-service flag first, then
     * a missing activity, then the activity's own rule. For example, rule MUNICIPIO_TOMADOR with a
     * taker municipality whose code is 0 falls back to the provider's municipality.
     */
    public Municipio getMunicipioIncidencia(final DadosIncidenciaVO dadosIncidenciaVO) {

        if (dadosIncidenciaVO.getPrestadorVO().isIncidenciaFixaLocalPrestacao()) {
            return dadosIncidenciaVO.getMunicipioPrestacao();
        } else if (dadosIncidenciaVO.getLiAtivdesdo() == null) {
            return dadosIncidenciaVO.getPrestadorVO().getMunicipio();
        } else {
            switch (dadosIncidenciaVO.getLiAtivdesdo().getMunicipioIncidenciaIssQn()) {
                case MUNICIPIO_PRESTACAO:
                    return isMunicipioCarregado(dadosIncidenciaVO.getMunicipioPrestacao()) ? dadosIncidenciaVO.getMunicipioPrestacao() : dadosIncidenciaVO.getPrestadorVO().getMunicipio();
                case MUNICIPIO_PRESTADOR:
                    return dadosIncidenciaVO.getPrestadorVO().getMunicipio();
                case MUNICIPIO_TOMADOR:
                    return isMunicipioCarregado(dadosIncidenciaVO.getMunicipioTomador()) ? dadosIncidenciaVO.getMunicipioTomador() : dadosIncidenciaVO.getPrestadorVO().getMunicipio();
                default:
                    return dadosIncidenciaVO.getPrestadorVO().getMunicipio();
            }
        }
    }

    /**
     * A Municipio counts as loaded only when it is non-null, has a non-zero code and has a
     * non-empty name; a partly filled one is treated as absent.
     */
    private boolean isMunicipioCarregado(Municipio municipio) {
        return municipio != null && !Utils.isNullOrZero(municipio.getCdMunicipio()) && !Utils.isNullOrEmpty(municipio.getMunicipio());
    }

    public Municipio getMunicipioIncidenciaDecTomador(DadosIncidenciaVO dadosIncidenciaVO) {
        // With the flag set, the VO is not read at all.
        if (Constantes.FIXAR_INCIDENCIA_DEC_TOMADOR) {
            return Municipio.getMunicipioSede(Constantes.CODIGO_IBGE_CIDADE, Constantes.UF_CIDADE, Constantes.NOME_CIDADE);
        } else {
            return getMunicipioIncidencia(dadosIncidenciaVO);
        }
    }

    public Municipio getMunicipioIncidenciaDecPrestador(DadosIncidenciaVO dadosIncidenciaVO) {
        // The override applies only when the provider is not flagged isMunicipio; such providers
        // always follow the general rule.
        if (!dadosIncidenciaVO.getPrestadorVO().isMunicipio() && Constantes.FIXAR_INCIDENCIA_DEC_PRESTADOR_PJ_FORA) {
            return Municipio.getMunicipioSede(Constantes.CODIGO_IBGE_CIDADE, Constantes.UF_CIDADE, Constantes.NOME_CIDADE);
        }

        return getMunicipioIncidencia(dadosIncidenciaVO);
    }

    public Municipio getMunicipioIncidenciaNfseAvulsa(DadosIncidenciaVO dadosIncidenciaVO) {
        if (Constantes.FIXAR_INCIDENCIA_NFSE_AVULSA) {
            return Municipio.getMunicipioSede(Constantes.CODIGO_IBGE_CIDADE, Constantes.UF_CIDADE, Constantes.NOME_CIDADE);
        } else {
            return getMunicipioIncidencia(dadosIncidenciaVO);
        }
    }

    /**
     * True whenever the chosen municipality is not equal to the seat, so the result depends on
     * Municipio.equals.
     */
    public boolean isIncidenciaFora(DadosIncidenciaVO dadosIncidenciaVO) {
        return (!Municipio.getMunicipioSede(
                Constantes.CODIGO_IBGE_CIDADE,
                Constantes.UF_CIDADE,
                Constantes.NOME_CIDADE).equals(getMunicipioIncidencia(dadosIncidenciaVO)));
    }

    public boolean isIncidenciaForaDecTomador(DadosIncidenciaVO dadosIncidenciaVO) {
        return (!Municipio.getMunicipioSede(
                Constantes.CODIGO_IBGE_CIDADE,
                Constantes.UF_CIDADE,
                Constantes.NOME_CIDADE).equals(getMunicipioIncidenciaDecTomador(dadosIncidenciaVO)));
    }

    public boolean isIncidenciaForaDecPrestador(DadosIncidenciaVO dadosIncidenciaVO) {
        return (!Municipio.getMunicipioSede(
                Constantes.CODIGO_IBGE_CIDADE,
                Constantes.UF_CIDADE,
                Constantes.NOME_CIDADE).equals(getMunicipioIncidenciaDecPrestador(dadosIncidenciaVO)));
    }

}
