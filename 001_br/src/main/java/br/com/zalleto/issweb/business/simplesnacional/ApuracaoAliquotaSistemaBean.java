/*
 * Works out, for each activity of a service provider, which Simples Nacional annex applies and
 * what effective rate it gets, then keeps those choices as LiCadAnexoSimples rows. If a LiDas is
 * given, its Fator R and revenue are used. Otherwise both are rebuilt from the provider's
 * invoices, fiscal informative receipts and payroll over a 12-month window that ends one or two
 * months before the current one. Stored rows are reused when present, freshly derived rows can be
 * synced into them, and salvarTodas replaces them all. The same revenue and window helpers also
 * feed the ResumoAnexoSimples summaries.
 */
package br.com.zalleto.issweb.business.simplesnacional;

import br.com.zalleto.issweb.business.SessionBeanAtividadeDesdobro;
import br.com.zalleto.issweb.business.informativoFiscal.SessionBeanInformativoFiscal;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiAtivdesdoPK;
import br.com.zalleto.issweb.persistence.simplesnacional.LiCadAnexoSimples;
import br.com.zalleto.issweb.persistence.simplesnacional.LiDas;
import br.com.zalleto.issweb.persistence.simplesnacional.LiSimplesAnexos;
import br.com.zalleto.issweb.persistence.simplesnacional.VaAtividadesdas;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.AnexoSimples;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.PeriodoApuracaoAliquotaSimples;
import br.com.zalleto.issweb.util.enums.StatusNotaFiscalEnum;
import br.com.zalleto.issweb.util.enums.TipoCalculoAliquotaSimples;
import br.com.zalleto.issweb.vo.FiltroDesdobroVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.issweb.vo.ResumoAnexoSimples;
import br.com.zalleto.util.exception.ZalletoException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityExistsException;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * Stateless local bean whose default transaction mode is NOT_SUPPORTED, so lookups and
 * calculations run outside a container transaction and only the methods marked REQUIRED write.
 * Every query here fixes the company key at 1.
 */
@LocalBean
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class ApuracaoAliquotaSistemaBean {

    /**
     * Used both for JPQL reads and sums and for the merge, persist and bulk delete of
     * LiCadAnexoSimples rows.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @EJB
    private SessionBeanAtividadeDesdobro ejbAtivDesdo;

    @EJB
    private SessionBeanInformativoFiscal ejbInformativofiscal;

    @EJB
    private FolhaSalarialBean ejbFolhaSalarial;

    /**
     * Maps an activity code to its VaAtividadesdas and returns the effective rate for an annex
     * number and a revenue amount.
     */
    @EJB
    private CalcularAliquotaEfetivaBean ejbCalcularAliquotaEfetiva;

    /**
     * Stored rows win; only when the provider has none is a fresh, unsaved list derived, which is
     * null if the provider has no activities.
     */
    public List<LiCadAnexoSimples> getAtividadesAnexos(PrestadorVO prestadorVO, LiDas liDas) {
        List<LiCadAnexoSimples> liCadAnexoSimplesList = getLiCadAnexoSimplesJaConfiguradas(prestadorVO);
        if(liCadAnexoSimplesList!=null && !liCadAnexoSimplesList.isEmpty()){
            return liCadAnexoSimplesList;
        }
        return getConverterDesdobroAnexoSimples(prestadorVO, liDas);
    }
    
    /**
     * Mutates and returns the caller's list: each derived row whose codAtdCas matches a stored row
     * copies its annex, Fator R flag, rate and automatic-rate type into every matching stored row,
     * and unmatched derived rows are appended. Stored rows with no derived counterpart are left as
     * they are. Returns null, not the input, when either list is null or empty.
     */
    public List<LiCadAnexoSimples> sincronizarAtividadesAnexos(List<LiCadAnexoSimples> liCadAnexoSimplesList, PrestadorVO prestadorVO, LiDas liDas) {
        List<LiCadAnexoSimples> anexoNewList = getConverterDesdobroAnexoSimples(prestadorVO, liDas);
        if (liCadAnexoSimplesList == null || liCadAnexoSimplesList.isEmpty() || anexoNewList==null || anexoNewList.isEmpty()) {
            return null;
        }
        for (LiCadAnexoSimples anexoNovo : anexoNewList) {
            boolean liAnexoIsPresent = Boolean.FALSE;
            for (LiCadAnexoSimples liCad : liCadAnexoSimplesList) {
                if (Objects.equals(liCad.getLiCadAnexoSimplesPK().getCodAtdCas(), anexoNovo.getLiCadAnexoSimplesPK().getCodAtdCas())) {
                    liAnexoIsPresent = Boolean.TRUE;
                    liCad.setAnexoCas(anexoNovo.getAnexoCas());
                    liCad.setUtilizaFatorRCas(anexoNovo.getUtilizaFatorRCas());
                    liCad.setAliquotaCas(anexoNovo.getAliquotaCas());
                    liCad.setAliquotaAutomaticaCas(anexoNovo.getAliquotaAutomaticaCas());
                }
            }
            if(liAnexoIsPresent==Boolean.FALSE){
                liCadAnexoSimplesList.add(anexoNovo);
            }
        }
        return liCadAnexoSimplesList;
    }    
    
    /**
     * Derives the whole list just to pick one entry, so it costs the same Fator R and revenue
     * queries as a full derivation, and it returns null when nothing matches the key.
     */
    public LiCadAnexoSimples getAtividadeAnexoAutomatica(PrestadorVO prestadorVO, LiDas liDas, LiAtivdesdoPK liAtivdesdoPK) {
        List<LiCadAnexoSimples> anexoSimplesList = getConverterDesdobroAnexoSimples(prestadorVO, liDas);
        if (anexoSimplesList == null || anexoSimplesList.isEmpty()) {
            return null;
        }
        return getAtividadeDesdobroSelecionada(anexoSimplesList, liAtivdesdoPK);
    }

    /**
     * Fator R, its annex and the gross revenue are computed once and shared by all activities, so
     * one provider's activities differ only through their own VaAtividadesdas.
     */
    private List<LiCadAnexoSimples> getConverterDesdobroAnexoSimples(PrestadorVO prestadorVO, LiDas liDas) {
        List<LiAtivdesdo> liAtivdesdoList = getAtividadeDesdobro(prestadorVO);
        if (liAtivdesdoList == null || liAtivdesdoList.isEmpty()) {
            return null;
        }

        List<LiCadAnexoSimples> liCadAnexoSimplesList = new ArrayList<>(liAtivdesdoList.size());
        BigDecimal fatorr = getFatorR(prestadorVO, liDas);
        AnexoSimples anexoSimplesCalculadoSistema = aplicarAnexo(fatorr);

        BigDecimal receitaBruta = getFaturamento(prestadorVO, liDas);

        for (LiAtivdesdo liAtivdesdo : liAtivdesdoList) {
            LiCadAnexoSimples liCadAnexoSimples = LiCadAnexoSimples.novaAtividadeAnexo(liAtivdesdo, prestadorVO);
            VaAtividadesdas vaAtividadesdas = ejbCalcularAliquotaEfetiva.getAtividadeDas(liAtivdesdo.getCodigoAtividadeSimples());
            liCadAnexoSimples.setUtilizaFatorR(getSujeitoFatorr(vaAtividadesdas));
            liCadAnexoSimples.setAnexoSimples(getAnexoSimples(vaAtividadesdas, anexoSimplesCalculadoSistema, fatorr));
            // The stored annex number is the enum ordinal plus one, so the first AnexoSimples
            // constant is stored as 1 and the third as 3.
            liCadAnexoSimples.setAnexoCas(liCadAnexoSimples.getAnexoSimples().ordinal() + 1);
            // The rate comes from the stored annex number, not the enum, so both must stay in
            // step.
            liCadAnexoSimples.setAliquotaCas(ejbCalcularAliquotaEfetiva.getAliquotaEfetiva(liCadAnexoSimples.getAnexoCas(), receitaBruta));
            liCadAnexoSimples.setAliquotaAutomaticaCas(getAliquotaAutomatica(liDas).getValor());
            liCadAnexoSimplesList.add(liCadAnexoSimples);
        }
        return liCadAnexoSimplesList;
    }

    private TipoCalculoAliquotaSimples getAliquotaAutomatica(LiDas liDas){
        // A LiDas present means the values came from a DAS and the row is marked CALCULADA_PGDAS.
        // Otherwise it is marked CALCULADA_SISTEMA.
        return liDas!=null ? TipoCalculoAliquotaSimples.CALCULADA_PGDAS : TipoCalculoAliquotaSimples.CALCULADA_SISTEMA;
    }
    
    private AnexoSimples getAnexoSimples(VaAtividadesdas vaAtividadesdas, AnexoSimples anexoSimplesCalculadoSistema, BigDecimal fatorr) {
        // The fallback passed in is the Fator R annex, so an activity with no VaAtividadesdas gets
        // the same annex as a Fator R activity, while getSujeitoFatorr still flags it as not
        // subject to Fator R.
        if (vaAtividadesdas == null) {
            return anexoSimplesCalculadoSistema;
        }
        return vaAtividadesdas.isSujeitoFatorR() ? AnexoSimples.getAnexoSujeitoFatorr(fatorr) : vaAtividadesdas.getAnexoNaoSujeitoFatorR();
    }

    private Boolean getSujeitoFatorr(VaAtividadesdas vaAtividadesdas) {
        return vaAtividadesdas != null ? vaAtividadesdas.isSujeitoFatorR() : Boolean.FALSE;
    }

    public BigDecimal getFaturamento(PrestadorVO prestadorVO, LiDas liDas) {
        // Without a DAS this falls back to the 12-month gross revenue for the window that is not
        // subject to withholding.
        return liDas != null ? (liDas.getProporcional() ? liDas.getFaturamentoProporcional() : liDas.getFaturamento()) : getReceitaBruta(prestadorVO, Boolean.FALSE);
    }

    /**
     * referencia is read as digits: the first four are the year and the rest the month, so a value
     * ending in 03 sets Calendar month index 2. Both calendars keep the current time of day.
     */
    public BigDecimal getFaturamentoMensal(PrestadorVO prestadorVO, int referencia) {

        Calendar dataInicial = Calendar.getInstance();
        dataInicial.set(Calendar.YEAR, Integer.parseInt(String.valueOf(referencia).substring(0, 4)));
        dataInicial.set(Calendar.MONTH, Integer.parseInt(String.valueOf(referencia).substring(4)) - 1);
        dataInicial.set(Calendar.DAY_OF_MONTH, 1);

        Calendar dataFinal = Calendar.getInstance();
        dataFinal.setTime(dataInicial.getTime());
        // The end is the last day of the same month, so getReceitasNotas sees a one-month window
        // and adds the note sum without projecting it to 12 months.
        dataFinal.set(Calendar.DAY_OF_MONTH, dataInicial.getActualMaximum(Calendar.DAY_OF_MONTH));

        return getReceitasInformativo(prestadorVO, referencia).add(getReceitasNotas(prestadorVO, dataInicial, dataFinal));
    }

    /**
     * Only updates the objects in memory, stamping each with the current time. Callers must pass
     * the list to salvar to store the new rates.
     */
    public void atualizarAliquota(List<LiCadAnexoSimples> liCadAnexoSimplesList, BigDecimal receita12, LiDas liDas) {
        if (liCadAnexoSimplesList == null || liCadAnexoSimplesList.isEmpty()) {
            return;
        }
        for (LiCadAnexoSimples liCadAnexoSimples : liCadAnexoSimplesList) {
            liCadAnexoSimples.setAliquotaCas(getAliquotaAtualizada(liCadAnexoSimples, receita12));
            liCadAnexoSimples.setAliquotaAutomaticaCas(getAliquotaAutomatica(liDas).getValor());
            liCadAnexoSimples.setDtaAtualizacaoAliquotaCas(new Date());
        }
    }

    /**
     * Keeps the row's stored annex and recomputes only the rate for the given 12-month revenue.
     */
    public Double getAliquotaAtualizada(LiCadAnexoSimples liCadAnexoSimples, BigDecimal receita12) {
        return ejbCalcularAliquotaEfetiva.getAliquotaEfetiva(liCadAnexoSimples.getAnexoCas(), receita12);
    }

    private AnexoSimples aplicarAnexo(BigDecimal fatorr) {
        return AnexoSimples.getAnexoSujeitoFatorr(fatorr);
    }

    /**
     * Saves one row at a time through the single-row salvar and stops at the first row that
     * throws.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void salvar(List<LiCadAnexoSimples> liCadAnexoSimplesList) throws ZalletoException {
        if (liCadAnexoSimplesList == null || liCadAnexoSimplesList.isEmpty()) {
            return;
        }
        for (LiCadAnexoSimples liCadAnexoSimples : liCadAnexoSimplesList) {
            salvar(liCadAnexoSimples);
        }
    }
    
    /**
     * Deletes every row for the provider's module, or MOBILIARIO when the module is null, and
     * cadastro. It is called from salvarTodas, so the bulk delete runs inside that method's
     * transaction.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private void remover(PrestadorVO prestadorVO){
        String query = "delete from LiCadAnexoSimples a where a.liCadAnexoSimplesPK.codEmpCas = :empresa and a.liCadAnexoSimplesPK.codModCas = :modulo and a.liCadAnexoSimplesPK.cadastroCas = :cadastro";
        em.createQuery(query)
            .setParameter("empresa", 1)
            .setParameter("modulo", prestadorVO.getModulo()!=null ? prestadorVO.getModulo().getId() : Modulo.MOBILIARIO.getId())
            .setParameter("cadastro", prestadorVO.getCadastro())
            .executeUpdate();
    }
    
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void salvar(LiCadAnexoSimples liCadAnexoSimples) throws ZalletoException {
        // A set inclusion date marks an already stored row, which is merged. Otherwise it is
        // inserted, and a duplicate key becomes a ZalletoException carrying the activity's
        // codleiAtd.
        if (liCadAnexoSimples.getDtaIncCas() != null) {
            em.merge(liCadAnexoSimples);
        } else {
           try {
                em.persist(liCadAnexoSimples);
            } catch (EntityExistsException entityExistsException) {
                throw new ZalletoException("notaFiscal.atividade.valoraliquota.duplicado", new Object[]{liCadAnexoSimples.getLiAtivdesdo().getCodleiAtd()});
            }
        }
    }
    
    /**
     * Always derives with a null LiDas, so Fator R and revenue are rebuilt by the system and rows
     * are marked CALCULADA_SISTEMA.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public LiCadAnexoSimples salvarTodas(PrestadorVO prestadorVO, LiAtivdesdoPK liAtivdesdoPK) throws ZalletoException {
        List<LiCadAnexoSimples> liCadAnexoSimplesList = getConverterDesdobroAnexoSimples(prestadorVO, null);
        // When nothing can be derived, the stored rows are kept and null is returned.
        if (liCadAnexoSimplesList == null || liCadAnexoSimplesList.isEmpty()) {
            return null;
        }

        // The delete comes first so the derived rows replace the stored ones for the same activity
        // keys instead of running into them as duplicates.
        remover(prestadorVO);
        salvar(liCadAnexoSimplesList);

        return getAtividadeDesdobroSelecionada(liCadAnexoSimplesList, liAtivdesdoPK);
    }

    /**
     * Linear search that returns the first row whose activity key equals the given one. A null key
     * never matches, so the result is null.
     */
    private LiCadAnexoSimples getAtividadeDesdobroSelecionada(List<LiCadAnexoSimples> liCadAnexoSimplesList, LiAtivdesdoPK liAtivdesdoPK) {
        for (LiCadAnexoSimples liCadAnexoSimples : liCadAnexoSimplesList) {
            if (liCadAnexoSimples.getLiAtivdesdo().getLiAtivdesdoPK().equals(liAtivdesdoPK)) {
                return liCadAnexoSimples;
            }
        }
        return null;
    }

    /**
     * Adds up item values of normal-status notes of the avulsa, convencional and prestador types
     * issued by the provider inside the window, comparing emission dates with the calendars' full
     * timestamps.
     */
    private BigDecimal getReceitasNotas(PrestadorVO prestadorVO, Calendar calendarInicial, Calendar calendarFinal) {
        StringBuilder sb = new StringBuilder("select sum(it.valorNfi) from LiNotafiscalItens it")
                .append(" inner join it.liNotafiscal n")
                .append(" where it.liNotafiscalItensPK.codEmpNfi = :empresa")
                .append(" and n.codModNfs = :modulo")
                .append(" and n.cadastroNfs = :cadastro")
                .append(" and n.dataemissaoNfs between :referenciaInicial and :referenciaFinal")
                .append(" and n.statusNfs = :normal")
                .append(" and n.tiponotaNfs in (:avulso, :convencional, :prestador)");
        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", 1);
        q.setParameter("modulo", prestadorVO.getModulo().getId());
        q.setParameter("cadastro", prestadorVO.getCadastro());
        q.setParameter("referenciaInicial", calendarInicial.getTime());
        q.setParameter("referenciaFinal", calendarFinal.getTime());
        q.setParameter("normal", StatusNotaFiscalEnum.NORMAL.getId());
        q.setParameter("avulso", OrigemGuiaEnum.NOTA_AVULSA.getValor());
        q.setParameter("convencional", OrigemGuiaEnum.NOTA_CONVENCIONAL.getValor());
        q.setParameter("prestador", OrigemGuiaEnum.DEC_PRESTADOR.getValor());
        // SUM over no rows gives null, which is then treated as zero.
        Double arrecadacaodeDozeMeses = (Double) q.getSingleResult();

        if (arrecadacaodeDozeMeses == null) {
            arrecadacaodeDozeMeses = 0.0;
        }
        BigDecimal faturamento;
        // This projection runs only for multi-month windows, not for the single-month sum from
        // getFaturamentoMensal.
        if (prestadorVO.getDataAbertura() != null
                && (calendarInicial.get(Calendar.YEAR) != calendarFinal.get(Calendar.YEAR)
                || calendarInicial.get(Calendar.MONTH) != calendarFinal.get(Calendar.MONTH))) {
            // Only the note sum is projected. The informative receipts added by callers are never
            // scaled.
            faturamento = BigDecimal.valueOf(getFaturamentoEmpresaPelaDataAbertura(prestadorVO, arrecadacaodeDozeMeses).doubleValue());
        } else {
            faturamento = BigDecimal.valueOf(arrecadacaodeDozeMeses.doubleValue());
        }

        return faturamento;
    }

    /**
     * Monthly informative receipts for one reference, with a null result taken as zero.
     */
    private BigDecimal getReceitasInformativo(PrestadorVO prestadorVO, int referencia) {
        Double receitasInformativo = ejbInformativofiscal.buscarReceitasInformativoReferencia(prestadorVO, referencia);
        if (receitasInformativo == null) {
            return BigDecimal.ZERO;
        }
        return BigDecimal.valueOf(receitasInformativo.doubleValue());
        
    }

    private BigDecimal getReceitasInformativo(PrestadorVO prestadorVO, Calendar calendarInicial, Calendar calendarFinal) {
        // The end calendar is passed before the start calendar in this call.
        Double receitasInformativo = ejbInformativofiscal.buscarReceitasInformativoProporcional(prestadorVO, calendarFinal, calendarInicial);
        if (receitasInformativo == null) {
            return BigDecimal.ZERO;
        }
        return BigDecimal.valueOf(receitasInformativo.doubleValue());
        
    }

    /**
     * Note sum, projected for young companies, plus the informative receipts, over the same
     * 12-month window.
     */
    private BigDecimal getReceitaBruta(PrestadorVO prestadorVO, boolean impostoRetido) {
        Calendar calendarFinal = getCalendarFinal(impostoRetido);
        Calendar calendarInicial = getCalendarInicial(calendarFinal);
        return getReceitasNotas(prestadorVO, calendarInicial, calendarFinal).add(getReceitasInformativo(prestadorVO, calendarInicial, calendarFinal));
    }
    
    // Empresas com menos de 12 meses de abertura têm a receita projetada para 12 meses
    private Double getFaturamentoEmpresaPelaDataAbertura(PrestadorVO prestadorVO, Double arrecadacao) {
        int mesesAbertura = getIdadeEmpresaEmMeses(prestadorVO.getDataAbertura());
        Double faturamento;
        if (mesesAbertura < 12) {
            faturamento = (arrecadacao / mesesAbertura) * 12;
            if (faturamento.isNaN()) {
                faturamento = 0d;
            }
        } else {
            faturamento = arrecadacao;
        }
        return faturamento;
    }

    /**
     * Counts whole months by stepping the opening date forward one month at a time and counting
     * only steps that still fall before now. A company open 3 months and 10 days counts 3. Under
     * one month, or an opening date in the future, gives 0, which becomes 1, so callers never
     * divide by zero. Calendar clamps a day-31 start to a shorter month's last day, and later
     * steps keep that clamped day.
     */
    private int getIdadeEmpresaEmMeses(Date dtaberMbl) {
        Calendar dataAtual = Calendar.getInstance();
        Calendar inicial = Calendar.getInstance();
        inicial.setTime(dtaberMbl);
        int qtdeMeses = 0;
        while (inicial.before(dataAtual)) {
            inicial.add(Calendar.MONTH, 1);
            if (inicial.before(dataAtual)) {
                qtdeMeses++;
            }
        }
        return qtdeMeses != 0 ? qtdeMeses : 1;
    }

    /**
     * Activity breakdown filtered by the provider's module and cadastro. Its result drives every
     * derivation.
     */
    private List<LiAtivdesdo> getAtividadeDesdobro(PrestadorVO prestadorVO) {
        return ejbAtivDesdo.getAtividadeDesdobro(new FiltroDesdobroVO(prestadorVO.getModulo(), prestadorVO.getCadastro()));
    }

    private List<LiCadAnexoSimples> getLiCadAnexoSimplesJaConfiguradas(PrestadorVO prestadorVO) {
        return em.createQuery("select c from LiCadAnexoSimples c where c.liCadAnexoSimplesPK.codEmpCas = :empresa and c.liCadAnexoSimplesPK.codModCas = :modulo and c.liCadAnexoSimplesPK.cadastroCas = :cadastro", LiCadAnexoSimples.class)
            .setParameter("empresa", 1)
            .setParameter("modulo", prestadorVO.getModulo().getId())
            .setParameter("cadastro", prestadorVO.getCadastro())
            .getResultList();
    }

    /**
     * Lists annexes ordered by codSia, leaving out those whose anexoSia is 'I' or 'II'.
     */
    public List<LiSimplesAnexos> getAnexosSimples() {
        return em.createQuery("select a from LiSimplesAnexos a where a.liSimplesAnexosPK.codEmpSia = :empresa and a.anexoSia not in ('I', 'II') order by a.liSimplesAnexosPK.codSia", LiSimplesAnexos.class)
            .setParameter("empresa", 1)
            .getResultList();
    }

    /**
     * Without a DAS, Fator R is the last 12 months of payroll divided by the gross revenue of the
     * window that is not subject to withholding. A null payroll gives zero.
     */
    public BigDecimal getFatorR(PrestadorVO prestadorVO, LiDas liDas) {
        if (liDas != null) {
            return liDas.getFatorr();
        }

        BigDecimal folhaSalarial = ejbFolhaSalarial.getFolhaSalarial12UltimosAoAnterior(prestadorVO);
        if (folhaSalarial == null) {
            return BigDecimal.ZERO;
        }

        BigDecimal receitaBruta12MesAnterior = getReceitaBruta(prestadorVO, false);
        return getFatorrCalculado(receitaBruta12MesAnterior, folhaSalarial);
    }

    /**
     * Rounded to two places, half up. For example, a payroll of 28000 over revenue of 100000 gives
     * 0.28. A zero in either value gives zero instead of dividing.
     */
    private BigDecimal getFatorrCalculado(BigDecimal receitaBruta, BigDecimal folhaSalarial) {
        if ((receitaBruta.compareTo(BigDecimal.ZERO) != 0) && (folhaSalarial.compareTo(BigDecimal.ZERO) != 0)) {
            return (folhaSalarial.divide(receitaBruta, 2, RoundingMode.HALF_UP));
        }
        return BigDecimal.ZERO;
    }

    /**
     * Needs a non-null opening date, since both calendars are set from it. Fator R is always
     * rebuilt by the system on the window not subject to withholding, whatever impostoRetido is,
     * while the payroll is fetched again and may be null here even though getFatorR turned null
     * into zero.
     */
    public ResumoAnexoSimples resumoAnexoSimplesfatorr(PrestadorVO prestadorVO, Boolean impostoRetido) {
        Calendar calendarFinal = getCalendarFinal(impostoRetido);
        Calendar calendarInicial = getCalendarInicial(calendarFinal);

        ResumoAnexoSimples resumoAnexoSimples = new ResumoAnexoSimples();
        resumoAnexoSimples.setPeriodoApuracaoAliquotaSimples(PeriodoApuracaoAliquotaSimples.get(Constantes.PERIODO_APURACAO_ALIQUOTA_SIMPLES));
        resumoAnexoSimples.setReceitaNotas(getReceitasNotas(prestadorVO, calendarInicial, calendarFinal));
        resumoAnexoSimples.setOutrasreceitasInformativo(getReceitasInformativo(prestadorVO, calendarInicial, calendarFinal));
        resumoAnexoSimples.setFatorr(getFatorR(prestadorVO, null));
        resumoAnexoSimples.setFolhaSalarial(ejbFolhaSalarial.getFolhaSalarial12UltimosAoAnterior(prestadorVO));

        StringBuilder sb = new StringBuilder(" de ");
        Calendar hoje = Calendar.getInstance();

        Calendar dtaAbertura = Calendar.getInstance();
        dtaAbertura.setTime(prestadorVO.getDataAbertura());

        Calendar dataLimite = Calendar.getInstance();
        dataLimite.setTime(prestadorVO.getDataAbertura());
        dataLimite.add(Calendar.MONTH, 11);

        // Once more than 11 months have passed since opening, the label starts at the window
        // start. Before that it starts at the opening month, since earlier months cannot have
        // revenue.
        if (hoje.after(dataLimite)) {
            sb.append(calendarInicial.get(Calendar.MONTH) + 1).append("/").append(calendarInicial.get(Calendar.YEAR));
        } else {
            sb.append(dtaAbertura.get(Calendar.MONTH) + 1).append("/").append(dtaAbertura.get(Calendar.YEAR));
        }

        // Months are shown as the zero-based Calendar index plus one, with no padding, giving
        // labels shaped like " de 4/Y à 3/Y".
        sb.append(" à ").append(calendarFinal.get(Calendar.MONTH) + 1).append("/").append(calendarFinal.get(Calendar.YEAR));
        
        resumoAnexoSimples.setPeriodo(sb.toString());

        return resumoAnexoSimples;
    }

    /**
     * Same revenue figures as resumoAnexoSimplesfatorr, without Fator R, payroll or period label.
     */
    public ResumoAnexoSimples resumoAnexoSimplesAliquota(PrestadorVO prestadorVO, Boolean impostoRetido) {
        Calendar calendarFinal = getCalendarFinal(impostoRetido);
        Calendar calendarInicial = getCalendarInicial(calendarFinal);

        ResumoAnexoSimples resumoAnexoSimples = new ResumoAnexoSimples();
        resumoAnexoSimples.setPeriodoApuracaoAliquotaSimples(PeriodoApuracaoAliquotaSimples.get(Constantes.PERIODO_APURACAO_ALIQUOTA_SIMPLES));
        resumoAnexoSimples.setReceitaNotas(getReceitasNotas(prestadorVO, calendarInicial, calendarFinal));
        resumoAnexoSimples.setOutrasreceitasInformativo(getReceitasInformativo(prestadorVO, calendarInicial, calendarFinal));

        return resumoAnexoSimples;
    }

    // Último dia do mês anterior (ou de dois meses atrás, conforme o período de apuração e a retenção)
    private Calendar getCalendarFinal(Boolean impostoRetido) {
        Calendar calendarFinal = Calendar.getInstance();
        PeriodoApuracaoAliquotaSimples periodo = PeriodoApuracaoAliquotaSimples.get(Constantes.PERIODO_APURACAO_ALIQUOTA_SIMPLES);
        calendarFinal.add(Calendar.MONTH, (!impostoRetido.booleanValue() && PeriodoApuracaoAliquotaSimples.ANTERIOR.equals(periodo)) ? -1 : -2);
        // The month is moved first and the day set after, so the day becomes the last day of the
        // target month, for example 30 after going back from a 31st into a 30-day month. The
        // current time of day is kept.
        calendarFinal.set(Calendar.DAY_OF_MONTH, calendarFinal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendarFinal;
    }

    // Primeiro dia do período de 12 meses que termina em calendarFinal
    private Calendar getCalendarInicial(Calendar calendarFinal) {
        // Sets year minus one, month index plus one and day one, relying on the lenient Calendar
        // to roll month index 12 over. An end in December of year Y gives January of Y, and an end
        // in March of Y gives April of Y-1, so the window covers 12 months.
        Calendar calendarInicial = Calendar.getInstance();
        calendarInicial.set(calendarFinal.get(Calendar.YEAR) - 1, calendarFinal.get(Calendar.MONTH) + 1, 1);
        return calendarInicial;
    }
}
