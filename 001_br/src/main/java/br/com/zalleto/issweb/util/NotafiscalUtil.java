/*
 * Static helpers for a service invoice (LiNotafiscal): checks on the taker and its CPF/CNPJ, text
 * built from invoice items, value objects assembled from a ContribuinteVO, and location fields
 * copied onto the invoice. No fields are kept, so each result depends only on the arguments and
 * the constants read. getPrestadorVO builds the PrestadorVO that getFiltroAliquotaVO and
 * isNotafiscalTemIncentivoFiscal take, and getMunicipioPrestacao yields either the seat
 * municipality or a code-9999999 Municipio that tratarLocalPrestacao does not store.
 */
package br.com.zalleto.issweb.util;

import br.com.zalleto.issweb.persistence.GrBacen;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.DadosIncidenciaVO;
import br.com.zalleto.issweb.vo.FiltroAliquotaVO;
import br.com.zalleto.issweb.vo.FiltroDesdobroVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class NotafiscalUtil {

    public static boolean isNotafiscalIsentaTomador(LiNotafiscal liNotafiscal, ContribuinteVO contribuinteVO) {
        // True only when the invoice has no taker document and the contributor may issue without
        // one; the contributor flag is not read when a taker document exists.
        return isNotafiscalSemTomador(liNotafiscal) && contribuinteVO.isEmiteNfseSemTomador();
    }

    private static boolean isNotafiscalSemTomador(LiNotafiscal liNotafiscal) {
        // A missing taker and a taker with a null or empty CPF/CNPJ both count as no taker.
        return liNotafiscal.getTomador() == null || Utils.isNullOrEmpty(liNotafiscal.getTomador().getCpfCnpjTom());
    }

    public static boolean isNotafiscalTemIncentivoFiscal(PrestadorVO prestadorVO, LiAtivdesdo liAtivdesdo) {
        return prestadorVO.isIncentivoFiscal() && liAtivdesdo.isPermiteIncentivoFiscal();
    }

    public static String getDiscriminacaoFromItem(LiNotafiscalItens liNotafiscalItens) throws ParseException {
        // Joins the item description and the toString of its gross value with a hyphen, e.g.
        // "Consultoria" and a value printing "150.00" give "Consultoria-150.00"; a null
        // description or value throws.
        return liNotafiscalItens.getDescriNfi().concat("-").concat(liNotafiscalItens.getValorItemBruto().toString());
    }

    public static String getDiscriminacaoFromItem(List<LiNotafiscalItens> liNotafiscalItensList) throws ParseException {
        // A null or empty list yields the empty string rather than throwing.
        if (liNotafiscalItensList != null && !liNotafiscalItensList.isEmpty()) {
            StringBuilder discriminacaoServico = new StringBuilder();
            for (LiNotafiscalItens itemNF : liNotafiscalItensList) {
                discriminacaoServico.append(getDiscriminacaoFromItem(itemNF));
                discriminacaoServico.append(" | ");
            }

            // Every item, the last included, was followed by " | ", so the final three characters
            // are cut: items "A-10" and "B-20" build "A-10 | B-20 | " and return "A-10 | B-20".
            return discriminacaoServico.substring(0, discriminacaoServico.toString().length() - 3);
        }
        return "";
    }

    public static boolean isCnpj(LiNotafiscal liNotafiscal) {
        // Formatting is stripped only for the consumer-constant comparison; valida_cnpj below
        // receives the raw stored value.
        String cnpjCpf = Formatacao.remove_caracteres_cpf_cnpj(liNotafiscal.getCpfCnpjNfs());

        if (cnpjCpf.equals(Constantes.CNPJ_CONSUMIDOR)) {
            return Boolean.TRUE;
        }

        // A foreign taker counts as CNPJ whatever its stored number holds, and this is decided
        // before the number is validated.
        if (liNotafiscal.isTomadorEstrangeiro()) {
            return Boolean.TRUE;
        }

        if (Utils.valida_cnpj(liNotafiscal.getCpfCnpjNfs())) {
            return Boolean.TRUE;
        }

        return Boolean.FALSE;
    }

    public static boolean isCpf(LiNotafiscal liNotafiscal) {
        String cnpjCpf = Formatacao.remove_caracteres_cpf_cnpj(liNotafiscal.getCpfCnpjNfs());

        // These two values are accepted without digit validation; unlike isCnpj, a foreign taker
        // gets no special case here.
        if (cnpjCpf.equals(Constantes.CPF_CONSUMIDOR) || cnpjCpf.equals("99999999999")) {
            return Boolean.TRUE;
        }

        if (Utils.valida_cpf(liNotafiscal.getCpfCnpjNfs())) {
            return Boolean.TRUE;
        }

        return Boolean.FALSE;
    }

    public static boolean isPrestadorFora(LiNotafiscal liNotafiscal, ContribuinteVO contribuinteVO) {
        // For a taker declaration the provider is outside when the taker's municipality code
        // differs from the city's IBGE code, so that case needs a non-null taker; other note types
        // use the contributor's own flag. The note type must be non-null.
        return liNotafiscal.getTipoNotaEnum().equals(TipoNotaEnum.DEC_TOMADOR) ? !Constantes.CODIGO_IBGE_CIDADE.equals(liNotafiscal.getTomador().getCdMunicipioTom()) : contribuinteVO.getContribuinteFora();
    }

    public static FiltroAliquotaVO getFiltroAliquotaVO(ContribuinteVO contribuinteVO, GrConfissweb grConfissweb, PrestadorVO prestadorVO) {
        // These fields are set for every contributor; the mobile-registration data below only for
        // conventional ones.
        FiltroAliquotaVO filtroAliquotaVO = FiltroAliquotaVO.novoFiltroAliquotaVO()
                .comMunicipioGerador(Constantes.CODIGO_IBGE_CIDADE)
                .comManteraliquotsimplesincfora(grConfissweb.isManteraliquotsimplesincfora())
                .comOrigemGuiaEnum(contribuinteVO.getOrigemGuia())
                .comOptanteSimples(contribuinteVO.isOptante())
                .comDadosIncidenciaVO(new DadosIncidenciaVO(prestadorVO))
                .comPermitirAliquotaBranco(grConfissweb.isPermitirAliquotaBrancoSimples());

        if (contribuinteVO.isConvencional()) {
            filtroAliquotaVO
                    .comMobil(Boolean.TRUE)
                    .comMei(contribuinteVO.isMEI())
                    .comDataAberturaMbl(contribuinteVO.getDataAbertura())
                    .comCadastroMbl(contribuinteVO.getCadastro())
                    .comExigibilidadeISS(contribuinteVO.getExigibilidade())
                    .comRegimeEspecialTributacao(contribuinteVO.getRegimeEspecialTributacao())
                    .comAliquotaSimplesNacional(contribuinteVO.getAliquotaSimplesNacional());

            // A null tipoISS is not passed on, so the filter keeps its existing value.
            if (contribuinteVO.getTipoISS() != null) {
                filtroAliquotaVO.comTipoIss(contribuinteVO.getTipoISS());
            }
        }

        return filtroAliquotaVO;
    }

    public static PrestadorVO getPrestadorVO(ContribuinteVO contribuinteVO) {
        PrestadorVO prestadorVO = new PrestadorVO(
                contribuinteVO.getEndereco().getMunicipioIbge(),
                contribuinteVO.isIncidenciaFixaLocalPrestacao(),
                contribuinteVO.getModulo(),
                contribuinteVO.getCpfCnpj(),
                contribuinteVO.getCodigoContribuinte());

        prestadorVO.setAliquotaSimplesNacional(contribuinteVO.getAliquotaSimplesNacional());
        prestadorVO.setCadastro(contribuinteVO.getCadastro());
        prestadorVO.setIncentivoFiscal(contribuinteVO.isRegimeIncentivo());
        prestadorVO.setAliqFixaNfe(contribuinteVO.getAliqFixaNfe());

        if (contribuinteVO.isConvencional()) {
            prestadorVO.setDataAbertura(contribuinteVO.getDataAbertura());

            // When both dates exist the earlier wins: a Simples option date strictly before the
            // opening date replaces it, while equal dates keep the opening date.
            if (contribuinteVO.getDataOpcaoSimples() != null && contribuinteVO.getDataAbertura() != null) {
                prestadorVO.setDataAbertura(contribuinteVO.getDataOpcaoSimples().before(contribuinteVO.getDataAbertura())
                        ? contribuinteVO.getDataOpcaoSimples()
                        : contribuinteVO.getDataAbertura());
            }
        }

        return prestadorVO;
    }

    public static Municipio getMunicipioPrestacao(boolean foraPais) {
        // Outside the country this returns a Municipio with code 9999999, which
        // tratarLocalPrestacao turns into null municipality fields.
        return foraPais ? new Municipio(9999999)
                : Municipio.getMunicipioSede(Constantes.CODIGO_IBGE_CIDADE, Constantes.UF_CIDADE, Constantes.NOME_CIDADE);
    }

    public static void tratarLocalPrestacao(LiNotafiscal liNotafiscal, Municipio municipioPrestacao, GrBacen paisPrestacao) {
        // Null, zero and 9999999 all clear both municipality fields, so each call overwrites them
        // either way.
        if (municipioPrestacao != null && !Utils.isNullOrZero(municipioPrestacao.getCdMunicipio())
                && municipioPrestacao.getCdMunicipio() != 9999999) {
            liNotafiscal.setMunicipioPrestacao(municipioPrestacao);
            liNotafiscal.setCdMunicipioprestacaoNfs(municipioPrestacao.getCdMunicipio());
        } else {
            liNotafiscal.setMunicipioPrestacao(null);
            liNotafiscal.setCdMunicipioprestacaoNfs(null);
        }

        // The country code is stored only when non-zero; otherwise it is reset to null.
        if (paisPrestacao != null && !Utils.isNullOrZero(paisPrestacao.getCodBce())) {
            liNotafiscal.setCdPaisprestacaoNfs(paisPrestacao.getCodBce());
        } else {
            liNotafiscal.setCdPaisprestacaoNfs(null);
        }
    }

    public static void tratarLocalTomador(LiNotafiscal liNotafiscal) {
        // Municipality name, code and entity are copied only when the taker's out-of-country flag
        // is exactly "N"; any other value leaves the note's earlier fields untouched, unlike
        // tratarLocalPrestacao which clears them. A null taker or flag throws.
        if (liNotafiscal.getTomador().getForapaisTom().equals("N")) {
            liNotafiscal.setMunicipioNfs(liNotafiscal.getTomador().getMunicipio().getMunicipio());
            liNotafiscal.setCdMunicipiotomadorNfs(liNotafiscal.getTomador().getMunicipio().getCdMunicipio());
            liNotafiscal.setMunicipioTomador(liNotafiscal.getTomador().getMunicipio());
        }

        // Without a taker country the note keeps its earlier country values.
        if (liNotafiscal.getTomador().getGrBacen() != null) {
            liNotafiscal.setCdPaistomadorNfs(liNotafiscal.getTomador().getGrBacen().getCodBce());
            liNotafiscal.setPaisTomador(liNotafiscal.getTomador().getGrBacen());
        }
    }

    public static FiltroDesdobroVO getFiltroDesdobroVO(ContribuinteVO contribuinteVO, String codigoCnae, Date competencia) {
        return new FiltroDesdobroVO(contribuinteVO.getModulo(), contribuinteVO.getCadastro())
                .comExercicioCompentencia(new GregorianCalendar().get(GregorianCalendar.YEAR))
                .comCodigoCnae(codigoCnae)
                .comDataCompetencia(competencia);
    }

}
