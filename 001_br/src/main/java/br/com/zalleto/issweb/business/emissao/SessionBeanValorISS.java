/*
 * Decides whether ISS may be calculated on an invoice and whether a payment guide may be issued
 * for a contributor, then computes and stores the ISS amount. The calculation base is the sum of
 * invoice items, each reduced by its deduction and unconditional discount, and by its incentive
 * value when the activity and provider qualify. possuiIncentivo is shared by the base calculation
 * and by atribuirValorIncentivo, which fills each item's incentive value. atribuiValorIss ties the
 * pieces together: it asks podeCalcularValorISS first, then multiplies the base by the first
 * item's rate. The bean keeps no state and its methods run outside any transaction.
 */
package br.com.zalleto.issweb.business.emissao;

import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.TipoISSEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.util.Utils;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanValorISS {
    
    @EJB
    SessionBeanIncidencia ejbIncidencia;

    /**
     * Delegates with a null incidence municipality.
     */
    public boolean podeCalcularValorISS(ContribuinteVO contribuinteVO, String exigibilidadeNfse, boolean prestacaoForaPais, String exibirValorImpostoOptante, boolean impostoRetido){
        return podeCalcularValorISS(contribuinteVO, exigibilidadeNfse, null, prestacaoForaPais, exibirValorImpostoOptante, impostoRetido);
    }
    
    /**
     * Checks run in a fixed order and the first match decides. Services abroad without EXIGIVEL
     * exigibility, ESTIMATIVA or FIXO ISS types, and MEI contributors are refused before the
     * mobiliario test. A non-mobiliario contributor is then accepted without regime or exigibility
     * checks. Example: a mobiliario optante with exibirValorImpostoOptante "N" and no retention is
     * refused at the optante step. With retention it goes on to the regime and exigibility checks.
     */
    public boolean podeCalcularValorISS(ContribuinteVO contribuinteVO, String exigibilidadeNfse, Integer municipioIncidencia, boolean prestacaoForaPais, String exibirValorImpostoOptante, boolean impostoRetido) {
        if(prestacaoForaPais && !ExigibilidadeISS.EXIGIVEL.getDescricao().equals(exigibilidadeNfse)){
            return Boolean.FALSE;
        }
        
        if(!isTipoISSPermiteCalcularISS(contribuinteVO)){
            return Boolean.FALSE;
        }
        
        if(contribuinteVO.isMEI()){
            return Boolean.FALSE;
        }
        
        if(!contribuinteVO.isMobiliario()){
            return Boolean.TRUE;
        }
        
        // A true result from the optante helper blocks the calculation, so the helper's result
        // reads inverted against its name.
        if(contribuinteVO.isOptante() && isOptanteSimplesNacionalPermiteCalcularISS(impostoRetido, exibirValorImpostoOptante)){
            return Boolean.FALSE;
        } else if(!isRegimeEspecialTributacaoPermiteCalcularISS(contribuinteVO)){
            return Boolean.FALSE;
        } else if(!isExigibilidadePermiteCalcularISS(contribuinteVO, exigibilidadeNfse)){
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
    
    /**
     * True only for the exact string "N" with no retention; a null flag gives false.
     */
    private boolean isOptanteSimplesNacionalPermiteCalcularISS(boolean impostoRetido, String exibirValorImpostoOptante){
        return ("N".equals(exibirValorImpostoOptante) && !impostoRetido);
    }
    
    private boolean isRegimeEspecialTributacaoPermiteCalcularISS(ContribuinteVO contribuinteVO){
        // A mobiliário contributor with no special regime is not blocked by this check.
        if(contribuinteVO.getRegimeEspecialTributacao() == null) {
            return Boolean.TRUE;
        }
        
        // The switch has no default. Regimes not listed, and SOCIEDADEPROFISSIONAIS when optante
        // or taxed SOBRE_FATURAMENTO, fall through to true.
        switch(contribuinteVO.getRegimeEspecialTributacao()){
            case MICROEMPRESAMUNICIPAL: case ESTIMATIVA: case MEI:
                return Boolean.FALSE;
            case SOCIEDADEPROFISSIONAIS:
                if(!contribuinteVO.isOptante() && !contribuinteVO.getTipoISS().equals(TipoISSEnum.SOBRE_FATURAMENTO)){
                    return Boolean.FALSE;
                }
        }
        
        return Boolean.TRUE;
    }
    
    private boolean isExigibilidadePermiteCalcularISS(ContribuinteVO contribuinteVO, String exigibilidadeNfse){
        // The invoice's exigibility overrides the contributor's only when the contributor may
        // change it and the invoice value is non-empty. It is compared as a description string,
        // while the fallback compares the contributor's enum.
        if(contribuinteVO.isPermiteAlterarExigibilidade() && !Utils.isNullOrEmpty(exigibilidadeNfse)){
            return ExigibilidadeISS.EXIGIVEL.getDescricao().equals(exigibilidadeNfse);
        }
        else {
            return (ExigibilidadeISS.EXIGIVEL.equals(contribuinteVO.getExigibilidade()));
        }
    }
    
    /**
     * A null ISS type passes, since neither equals call matches null.
     */
    private boolean isTipoISSPermiteCalcularISS(ContribuinteVO contribuinteVO){
        return (!TipoISSEnum.ESTIMATIVA.equals(contribuinteVO.getTipoISS()) && !TipoISSEnum.FIXO.equals(contribuinteVO.getTipoISS()));
    }
    
    /**
     * A non-mobiliario contributor may always get a guide. Optantes and the four listed special
     * regimes never may.
     */
    public boolean podeGerarGuiaISS(ContribuinteVO contribuinteVO){
        if(!contribuinteVO.isMobiliario()){
            return Boolean.TRUE;
        }
        
        if(contribuinteVO.isOptante()){
            return Boolean.FALSE;
        }
        
        if(RegimeEspecialTributacao.MICROEMPRESAMUNICIPAL.equals(contribuinteVO.getRegimeEspecialTributacao()) ||
           RegimeEspecialTributacao.ESTIMATIVA.equals(contribuinteVO.getRegimeEspecialTributacao()) ||
           RegimeEspecialTributacao.SOCIEDADEPROFISSIONAIS.equals(contribuinteVO.getRegimeEspecialTributacao()) ||
           RegimeEspecialTributacao.MEI.equals(contribuinteVO.getRegimeEspecialTributacao())
           ){
            return Boolean.FALSE;
        }
                
        if((ExigibilidadeISS.EXIGIVEL.equals(contribuinteVO.getExigibilidade())) &&
            contribuinteVO.getRegimeEspecialTributacao() != null &&
            (RegimeEspecialTributacao.MICROEMPRESAMUNICIPAL.equals(contribuinteVO.getRegimeEspecialTributacao()) ||
            RegimeEspecialTributacao.ESTIMATIVA.equals(contribuinteVO.getRegimeEspecialTributacao()) ||
            RegimeEspecialTributacao.SOCIEDADEPROFISSIONAIS.equals(contribuinteVO.getRegimeEspecialTributacao()))
          ){
            return Boolean.FALSE;
        }
        else if(ExigibilidadeISS.EXIGIVEL.equals(contribuinteVO.getExigibilidade())) {
            return Boolean.TRUE;
        }
        else if(ExigibilidadeISS.IMUNIDADE.equals(contribuinteVO.getExigibilidade()) || 
                ExigibilidadeISS.ISENCAO.equals(contribuinteVO.getExigibilidade()) || 
                ExigibilidadeISS.EXPORTACAO.equals(contribuinteVO.getExigibilidade())){
            return Boolean.FALSE;
        }
        else if(ExigibilidadeISS.NAOINCIDENCIA.equals(contribuinteVO.getExigibilidade())){
            return Boolean.FALSE;
        }
        else if(ExigibilidadeISS.EXIBILIDADESUSPENSADJ.equals(contribuinteVO.getExigibilidade()) || 
                ExigibilidadeISS.EXIBILIDADESUSPENSAPA.equals(contribuinteVO.getExigibilidade())){
            return Boolean.FALSE;
        }
        
        if(TipoISSEnum.ESTIMATIVA.equals(contribuinteVO.getTipoISS()) ||
           TipoISSEnum.FIXO.equals(contribuinteVO.getTipoISS())){
            return Boolean.FALSE;
        }
        
        return Boolean.TRUE;
    }
    
    public Double getValorBaseCalculo(List<LiNotafiscalItens> liNotafiscalItensList, LiAtivdesdo liAtivdesdo, PrestadorVO prestadorVO){
        return getValorBaseCalculo(liNotafiscalItensList, liAtivdesdo, null, prestadorVO);
    }
    
    /**
     * Accumulates valor minus deducao minus descIncondicional per item, and subtracts each item's
     * stored incentive when the incentive applies. Example: valor 1000, deduction 100, discount 50
     * and incentive 85 give 765. An empty list gives 0.0. The list must not be null, because
     * iterating it would throw.
     */
    public Double getValorBaseCalculo(List<LiNotafiscalItens> liNotafiscalItensList, LiAtivdesdo liAtivdesdo, Integer municipioPrestacao, PrestadorVO prestadorVO){
        
        Double baseCalculo = 0.0;
        boolean temIncentivo = possuiIncentivo(liAtivdesdo, prestadorVO);
        
        for (LiNotafiscalItens item : liNotafiscalItensList) {
            baseCalculo = baseCalculo + (item.getValorNfi() - item.getDeducaobaseNfi()- item.getDescincondicionalNfi());
            
            if(temIncentivo) {
                // A null incentive on an item counts as zero.
                baseCalculo = baseCalculo - (item.getValorincentivoNfi() == null ? 0 : item.getValorincentivoNfi().doubleValue());
            }
        }
        
        return baseCalculo;
    }
    
    public LiNotafiscalItens atribuirValorIncentivo(LiAtivdesdo liAtivdesdo, LiNotafiscalItens liNotafiscalItens, PrestadorVO prestadorVO){
        return atribuirValorIncentivo(liAtivdesdo, null, liNotafiscalItens, prestadorVO);
    }

    public LiNotafiscalItens atribuirValorIncentivo(LiAtivdesdo liAtivdesdo, Integer municipioPrestacao, LiNotafiscalItens liNotafiscalItens, PrestadorVO prestadorVO) {

        if (possuiIncentivo(liAtivdesdo, prestadorVO)) {

            // Stores the item's own base before deriving the incentive from it. Example: base 850
            // with a maximum of 10 gives an incentive of 850 × 10 / 100 = 85. A null maximum gives
            // 0.
            liNotafiscalItens.setBaseCalculoNfi(liNotafiscalItens.getValorNfi() - liNotafiscalItens.getDeducaobaseNfi() - liNotafiscalItens.getDescincondicionalNfi());
            liNotafiscalItens.setValorincentivoNfi(liNotafiscalItens.getBaseCalculoNfi() * (liAtivdesdo.getMaximIncentivoAtd() == null ? 0 :( liAtivdesdo.getMaximIncentivoAtd().doubleValue() / 100)));

            return liNotafiscalItens;
        }

        // A non-qualifying item is explicitly set to zero, so it does not keep an incentive value
        // assigned earlier.
        liNotafiscalItens.setValorincentivoNfi(0.0);

        return liNotafiscalItens;
    }

    // Incentive applies only when the activity allows it and the provider is a municipal, mobiliario provider with fiscal incentive
    public boolean possuiIncentivo(LiAtivdesdo liAtivdesdo, PrestadorVO prestadorVO) {
        // A null activity or null provider yields false, not an exception.
        if (liAtivdesdo != null && liAtivdesdo.isPermiteIncentivoFiscal()) {
            if (prestadorVO != null && prestadorVO.isMunicipio() && prestadorVO.isIncentivoFiscal()) {
                if (!prestadorVO.isMobiliario()) {
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }
        return Boolean.FALSE;
    }
    
    /**
     * Exigibility comes from exigibilidadeiss for note type "P" and from pexigibilidadeiss
     * otherwise. The service is treated as not abroad, and "S" marks the tax as retained. The
     * first item's rate is applied to the whole base. Example: base 765 at rate 5 gives 38.25.
     */
    public LiNotafiscal atribuiValorIss(ContribuinteVO contribuinteVO, LiNotafiscal liNotafiscal, LiAtivdesdo liAtivdesdo, List<LiNotafiscalItens> liNotafiscalItensList, String exibirValorImpostoOptante, PrestadorVO prestadorVO) {
        if(podeCalcularValorISS(contribuinteVO, "P".equals(liNotafiscal.getTiponotaNfs()) ? liNotafiscal.getExigibilidadeissNfs() : liNotafiscal.getPexigibilidadeissNfs(), liNotafiscal.getCdMunicipioincidenciaissNfs(), Boolean.FALSE, exibirValorImpostoOptante, "S".equals(liNotafiscal.getImpostoretidoNfs()))) {
            // An empty or null list gives a rate of 0, so the ISS stored is 0.
            final Double aliquota = liNotafiscalItensList != null && !liNotafiscalItensList.isEmpty() ? liNotafiscalItensList.get(0).getAliquotaNfi().doubleValue() : 0D;
            // When the contributor fixes the incidence municipality, the base is computed for
            // Constantes.CODIGO_IBGE_CIDADE with a PrestadorVO built for that city instead of the
            // given provider. This can change whether the incentive is subtracted.
            liNotafiscal.setValorissNfs(getValorBaseCalculo(liNotafiscalItensList, liAtivdesdo, contribuinteVO.isFixarMunicipioIncidenciaDecTomador() ? Constantes.CODIGO_IBGE_CIDADE : liNotafiscal.getMunicipioPrestacao() != null ? liNotafiscal.getMunicipioPrestacao().getCdMunicipio() : liNotafiscal.getCdMunicipioprestacaoNfs(), contribuinteVO.isFixarMunicipioIncidenciaDecTomador() ? new PrestadorVO(new Municipio(Constantes.CODIGO_IBGE_CIDADE), Boolean.FALSE.booleanValue()) : prestadorVO) * aliquota / 100);
        }
        // When calculation is refused, any existing ISS value is kept and only a missing one
        // becomes 0.0.
        if(liNotafiscal.getValorissNfs() == null) {
            liNotafiscal.setValorissNfs(0.0);
        }
         
        return liNotafiscal;
    }

}
