/*
 * Finds, creates, opens, closes, reopens, merges and reports on LiMovimentoeco records. Each
 * record is keyed by company and codMec, and in practice is told apart by cadastro, module, year,
 * month, tpMec, origin and escrituração type. A nota fiscal reaches its record through
 * getMovimentoPorNotafiscal and recuperarMovimento, which reuse a matching NORMAL record or create
 * a closed one after validarSituacaoMovimento rules out a SEM_MOVIMENTO record for that month.
 * abrirLiMovimentoeco runs validar before writing; fecharMovimento and reAbrirMovimento flip
 * fechadoMec and, when configured, add protocol steps; all three adjust sem-movimento parcelas
 * through the guia bean for prestador origins. The class defaults to no transaction, and each
 * public method that writes is marked REQUIRED.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.business.desif.SessionBeanDeclaracaoDesifLocal;
import br.com.zalleto.issweb.business.desif.SessionBeanPlanoContasLocal;
import br.com.zalleto.issweb.business.guia.SessionBeanGuiaIss;
import br.com.zalleto.issweb.business.protocolo.SessionBeanProtocoloLocal;
import br.com.zalleto.issweb.enums.AssuntoProtocolo;
import br.com.zalleto.issweb.enums.StatusProcessamento;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.GrProtocoloIss;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiMovimentoecoPK;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.StatusNotaFiscalEnum;
import br.com.zalleto.issweb.util.enums.TipoEscrituraMecEnum;
import br.com.zalleto.issweb.util.enums.TipoMovimento;
import br.com.zalleto.issweb.vo.ChaveValorVO;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.ItensNotaVO;
import br.com.zalleto.issweb.vo.MesesVO;
import br.com.zalleto.issweb.vo.MovimentoEconomicoVO;
import br.com.zalleto.issweb.vo.ResumoDeclaracaoVO;
import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.issweb.vo.financeiro.ParametroGuiaVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;

/**
 * Session Bean implementation class SessionBeanMovimento
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanMovimento extends SessionBeanGenerico implements SessionBeanMovimentoLocal {

    /**
     * Transaction-scoped persistence context for unit ISS_Web; the getEntityManager override hands
     * this same instance to the inherited helpers such as persistir.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Used in this class only by fecharMovimentoDesif, to generate the DESIF guide before the
     * record is closed.
     */
    @EJB
    SessionBeanGuiaIss sessionBeanGuiaIss;

    /**
     * Supplies the DESIF summary that queryLiMovimentoecoFindByLiMovimentoeco attaches to records
     * whose origin is DESIF.
     */
    @EJB(name = "SessionBeanPlanoContas")
    SessionBeanPlanoContasLocal sessionBeanPlanoContas;

    /**
     * Supplies the summary for records of simplified prestador origin in the paged listing.
     */
    @EJB(name = "SessionBeanDeclaracaoSimplificada")
    SessionBeanDeclaracaoSimplificadaLocal ejbDeclaracao;
    
    /**
     * Supplies summaries and ISS values for records of every other origin, and moves notas from
     * one codMec to another when queryLiMovimentoecoFindReferencia merges duplicate records.
     */
    @EJB(name = "SessionBeanNotaFiscal")
    SessionBeanNotaFiscalLocal ejbNotaFiscal;

    /**
     * Called after a DESIF record is opened with real movement, to insert its zero-valued
     * accounts.
     */
    @EJB(name = "SessionBeanDeclaracaoDesif")
    SessionBeanDeclaracaoDesifLocal ejbDeclaracaoDesif;

    /**
     * Looks up, creates and advances protocols when closing or reopening a record, if the
     * configuration asks for protocols.
     */
    @EJB(name = "SessionBeanProtocolo")
    SessionBeanProtocoloLocal ejbProtocolo;

    /**
     * Same bean type as sessionBeanGuiaIss, but this reference is used only for
     * alterarParcelaSemMovimento, which is called with FALSE on open and reopen and with TRUE on
     * close.
     */
    @EJB
    SessionBeanGuiaIss ejbGuias;
    
    /**
     * Default constructor.
     */
    public SessionBeanMovimento() {
    }

    @Override
    public EntityManager getEntityManager() {
        return em;
    }

    /**
     * Returns null when nothing matches and throws a business exception when more than one row
     * matches. A null or zero codMec searches across all keys; a non-zero codMec pins the search
     * to that key.
     */
    @Override
    public LiMovimentoeco queryLiMovimentoecoFindMovimento(int codEmp, int codMod, String cadastro, int ano,
            int mes, String origem, String tipo, String tipoEscritura, Integer codMec) throws ZalletoException {

        // The constructor expression fills only the key, year, month and closed flag, so the other
        // fields of the returned object are unset. JPA does not manage objects built this way, so
        // changes made to them are not written back.
        StringBuilder sb = new StringBuilder("select new ").append(LiMovimentoeco.class.getName());
        sb.append("(m.liMovimentoecoPK, m.anoMec, m.mesMec,  m.fechadoMec)");
        sb.append(" from LiMovimentoeco m");
        sb.append(" where m.liMovimentoecoPK.codEmpMec = :codEmp");
        sb.append(" and m.cadastroMec = :cadastro");
        sb.append(" and m.codModMec = :codMod");
        sb.append(" and m.mesMec = :mes");
        sb.append(" and m.anoMec = :ano");
        sb.append(" and m.origemMec = :origem");
        sb.append(" and m.tpMec = :tipo");
        sb.append(" and m.tipoescrituraMec = :tipoEscritura");
        
        // This check must stay identical to the one guarding setParameter below. Binding a name
        // that is absent from the query, or leaving a present name unbound, makes the query fail.
        if (!Utils.isNullOrZero(codMec)) {
            sb.append(" and m.liMovimentoecoPK.codMec = :codMec");
        }

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("codMod", codMod);
        q.setParameter("cadastro", cadastro);
        q.setParameter("ano", ano);
        q.setParameter("mes", mes);
        q.setParameter("origem", origem);
        q.setParameter("tipo", tipo);
        q.setParameter("tipoEscritura", tipoEscritura);
        
        if (!Utils.isNullOrZero(codMec)) {
            q.setParameter("codMec", codMec);
        }

        try {        
            return (LiMovimentoeco) q.getSingleResult();

        } catch (NonUniqueResultException nuex) {
            // Builds the mm/yyyy reference for the error message. Month 3 gives "3/" plus the
            // four-digit year, six characters, which leftPad to seven makes "03/" plus the year.
            // Month 11 is already seven characters and is left unchanged.
            String referencia = StringUtils.leftPad(String.valueOf(mes).concat("/").concat(String.valueOf(ano)),7,'0');
            throw new ZalletoException("consultar.movimento.duplicado",referencia);
            
        } catch (NoResultException e) {
            return null;
        }
    }
    
    /**
     * Blocks new movement for a month that already has a SEM_MOVIMENTO record of the same module,
     * cadastro and tpMec, under company code 1 and any origin. It returns quietly when none
     * exists.
     */
    private void validarSituacaoMovimento(int codMod, String cadastro, int ano, int mes, String tipo) throws ZalletoException {

        StringBuilder sb = new StringBuilder("select new ").append(LiMovimentoeco.class.getName());
        sb.append("(m.liMovimentoecoPK, m.anoMec, m.mesMec, m.fechadoMec)");
        sb.append(" from LiMovimentoeco m");
        sb.append(" where m.liMovimentoecoPK.codEmpMec = :codEmp");
        sb.append(" and m.cadastroMec = :cadastro");
        sb.append(" and m.codModMec = :codMod");
        sb.append(" and m.mesMec = :mes");
        sb.append(" and m.anoMec = :ano");
        sb.append(" and m.tpMec = :tipo");
        sb.append(" and m.tipoescrituraMec = :tipoEscritura");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("codMod", codMod);
        q.setParameter("cadastro", cadastro);
        q.setParameter("ano", ano);
        q.setParameter("mes", mes);
        q.setParameter("tipo", tipo);
        q.setParameter("tipoEscritura", TipoEscrituraMecEnum.SEM_MOVIMENTO.getSigla());
        
        try {        
            // A single match falls through to the throw below. That exception is not a
            // NoResultException, so it leaves the method. Two or more matches make getSingleResult
            // raise NonUniqueResultException, which also propagates because it is not caught here.
            q.getSingleResult();
            throw new ZalletoException("emissao.bloqueada.contribuinte.semmovimento");

        } catch (NoResultException e) {
            return;
        }        
    }

    /**
     * Reached only from recuperarMovimento, so it runs inside the transaction opened by
     * getMovimentoPorNotafiscal. The guard runs first, so nothing is persisted for a month blocked
     * as sem movimento.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private LiMovimentoeco gerarNovoMovimento(int codEmp, int codMod, String cadastro, String codCnt, int ano,
            int mes, String origem, String tipo, String tipoEscritura) throws ZalletoException {

        validarSituacaoMovimento(codMod, cadastro, ano, mes, tipo);

        LiMovimentoeco liMovimentoeco = new LiMovimentoeco();
        // The codMec comes from the inherited key generator, so each created record gets a fresh
        // key under the given company.
        liMovimentoeco.setLiMovimentoecoPK(new LiMovimentoecoPK(codEmp,
                getNovaChaveTabelaAsInteger(LiMovimentoeco.class)));
        liMovimentoeco.setAnoMec(ano);
        liMovimentoeco.setCadastroMec(cadastro);
        liMovimentoeco.setCodCntMec(codCnt);
        liMovimentoeco.setCodModMec(codMod);
        liMovimentoeco.setDatafechadoMec(new Date());
        // Records created for notas start closed and stamped with the current date and time;
        // callers that need them open must reopen them.
        liMovimentoeco.setFechadoMec("S");
        liMovimentoeco.setMesMec(mes);
        liMovimentoeco.setOrigemMec(origem);
        liMovimentoeco.setTipoescrituraMec(tipoEscritura);
        liMovimentoeco.setTpMec(tipo);
        em.persist(liMovimentoeco);
        // Flushing writes the insert now, so constraint errors surface in this call and later
        // queries in the same transaction see the new row.
        em.flush();
        return liMovimentoeco;
    }

    /**
     * Requires liNotafiscal.getDatacompeteNfs() to be non-null, because Calendar.setTime
     * dereferences it.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public LiMovimentoeco getMovimentoPorNotafiscal(LiNotafiscal liNotafiscal) throws ZalletoException {

        Calendar hoje = Calendar.getInstance();

        Calendar dataNota = Calendar.getInstance();
        dataNota.setTime(liNotafiscal.getDatacompeteNfs());

        LiMovimentoeco liMovimentoeco;

        // The condition reduces to "same year and same month as today": the inner year test is
        // always false once the outer one holds. A competence in the current month goes to
        // recuperarMovimentoAtual. A competence in any earlier or later month, such as zero-based
        // month 2 while today is in month 3, goes to the retroactive path with month 2 + 1 = 3.
        if (dataNota.get(Calendar.YEAR) == hoje.get(Calendar.YEAR)
                && (dataNota.get(Calendar.YEAR) != hoje.get(Calendar.YEAR) || dataNota.get(Calendar.MONTH) == hoje
                        .get(Calendar.MONTH))) {
            liMovimentoeco = recuperarMovimentoAtual(liNotafiscal);
        } else {
            liMovimentoeco = recuperarMovimentoRetroativo(dataNota.get(Calendar.YEAR), dataNota.get(Calendar.MONTH) + 1, liNotafiscal);
        }

        return liMovimentoeco;
    }

    private LiMovimentoeco recuperarMovimentoAtual(LiNotafiscal liNotafiscal)
            throws ZalletoException {

        // Calendar.MONTH is zero-based, so adding 1 gives the 1 to 12 month stored in mesMec.
        return recuperarMovimento(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1,
                liNotafiscal);
    }

    /**
     * Passes its arguments straight through; the split from recuperarMovimentoAtual only decides
     * where year and month come from.
     */
    private LiMovimentoeco recuperarMovimentoRetroativo(int ano, int mes, LiNotafiscal liNotafiscal)
            throws ZalletoException {

        return recuperarMovimento(ano, mes, liNotafiscal);
    }

    /**
     * Maps the nota type to an origin. Types not listed in the switch keep CONVENCIONAL, and a
     * null type makes the enum switch throw NullPointerException.
     */
    private LiMovimentoeco recuperarMovimento(int ano, int mes, LiNotafiscal liNotafiscal)
            throws ZalletoException {

        OrigemMovimentoEnum origem = OrigemMovimentoEnum.CONVENCIONAL;

        switch (liNotafiscal.getTipoNotaEnum()) {
        case DEC_PRESTADOR:
            origem = OrigemMovimentoEnum.PRESTADOR_COMPLETA;
            break;

        case DEC_TOMADOR:
            origem = OrigemMovimentoEnum.TOMADOR_COMPLETA;
            break;

        case NOTA_AVULSA:
            origem = OrigemMovimentoEnum.AVULSA;
            break;

        case NOTA_CONVENCIONAL:
            origem = OrigemMovimentoEnum.CONVENCIONAL;
            break;
        }

        // Searches company 1 for a NORMAL record of this origin with no codMec filter. The tpMec
        // is DEC_TOMADOR's value for tomador origin and DEC_PRESTADOR's value for every other
        // origin, avulsa and convencional included.
        LiMovimentoeco liMovimentoeco = queryLiMovimentoecoFindMovimento(1, liNotafiscal.getCodModNfs(),
                liNotafiscal.getCadastroNfs(), ano, mes, origem.getValor(),
                (origem.equals(OrigemMovimentoEnum.TOMADOR_COMPLETA) ? OrigemGuiaEnum.DEC_TOMADOR.getValor() : OrigemGuiaEnum.DEC_PRESTADOR
                        .getValor()), TipoEscrituraMecEnum.NORMAL.getSigla(), null);
        if (liMovimentoeco != null) {
            return liMovimentoeco;
        }

        // Reached only when no record matched. It uses the same origin, tpMec and NORMAL
        // escrituração as the search above, so a second call for the same month finds this record
        // instead of creating another.
        return gerarNovoMovimento(1, liNotafiscal.getCodModNfs(), liNotafiscal.getCadastroNfs(),
                liNotafiscal.getCodCntNfs(), ano, mes, origem.getValor(),
                (origem.equals(OrigemMovimentoEnum.TOMADOR_COMPLETA) ? OrigemGuiaEnum.DEC_TOMADOR.getValor() : OrigemGuiaEnum.DEC_PRESTADOR
                        .getValor()), TipoEscrituraMecEnum.NORMAL.getSigla());
    }
    
    /**
     * Builds the query shared by the count and the paged list. When contar is true it selects a
     * count; otherwise it selects whole entities ordered by month. A null or empty tipoEscritura
     * or origemMec, and a null or zero ano or mes, drop that filter.
     */
    private Query montarQueryLiMovimentoeco(int codEmp, String cadastro, int codMod, String tipoEscritura, Integer ano,
            Integer mes, String origemMec, boolean contar) {
        
        StringBuilder sb = new StringBuilder("select");

        if (!contar) {
            sb.append(" m");
        } else {
            sb.append(" count(m.liMovimentoecoPK.codMec)");
        }

        sb.append(" from LiMovimentoeco m where m.liMovimentoecoPK.codEmpMec = :pCodEmp");
        sb.append(" and m.cadastroMec = :pCadastroMec");
        sb.append(" and m.codModMec = :pCodModMec");

        if (tipoEscritura != null && !"".equals(tipoEscritura)) {
            sb.append(" and m.tipoescrituraMec = :pTipoEscrituraMec");
        }

        // The same null-or-zero tests guard both the clause and its setParameter call. They must
        // change together or the bindings stop matching the query text.
        if (ano != null && ano != 0) {
            sb.append(" and m.anoMec = :pAnoMec");
        }

        if (mes != null && mes != 0) {
            sb.append(" and m.mesMec = :pMesMec");
        }

        if (origemMec != null && !"".equals(origemMec)) {
            sb.append(" and m.origemMec = :pOrigemMec");
        }

        if (!contar) {
            // NÃO ADICIONAR ORDER BY NO QUERY ROWCOUNT
            sb.append(" order by m.mesMec desc");
        }

        Query q = em.createQuery(sb.toString());

        q.setParameter("pCodEmp", codEmp);
        q.setParameter("pCadastroMec", cadastro);
        q.setParameter("pCodModMec", codMod);

        if (tipoEscritura != null && !"".equals(tipoEscritura)) {
            q.setParameter("pTipoEscrituraMec", tipoEscritura);
        }

        if (ano != null && ano != 0) {
            q.setParameter("pAnoMec", ano);
        }

        if (mes != null && mes != 0) {
            q.setParameter("pMesMec", mes);
        }

        if (origemMec != null && !"".equals(origemMec)) {

            q.setParameter("pOrigemMec", origemMec);
        }

        return q;
       
    }

    /**
     * The JPQL count normally arrives as a Long. It is converted through its decimal text, which
     * throws NumberFormatException above the int range. Any other result is cast to Integer.
     */
    @Override
    public int gueryLiMovimentoecoRowCount(Integer codEmp, String cadastro, int codMod, 
            String tipoEscritura, Integer ano, Integer mes, String origemMec) {
        
        Query q = montarQueryLiMovimentoeco(codEmp, cadastro, codMod, tipoEscritura, ano,
                mes, origemMec, Boolean.TRUE);
        
        Object res = q.getSingleResult();

        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        }

        return ((Integer) res).intValue();
    }

    /**
     * Applies paging only for positive values, so 0 means start at the first row or apply no
     * limit. Each returned record then gets a resumo from one of three beans chosen by origin,
     * which costs one or two extra calls per row.
     */
    @Override
    public List<LiMovimentoeco> queryLiMovimentoecoFindByLiMovimentoeco(Integer codEmp, String cadastro, int codMod, 
            String tipoEscritura, Integer ano, Integer mes, String origemMec, Integer cdMunicipioGerador, 
            int firstResult, int maxResults) {
        
        Query q = montarQueryLiMovimentoeco(codEmp, cadastro, codMod, tipoEscritura,
                ano, mes, origemMec, Boolean.FALSE);

        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }

        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }

        List<LiMovimentoeco> liMovimentoecoList = q.getResultList();

        if (liMovimentoecoList != null && !liMovimentoecoList.isEmpty()) {
            for (LiMovimentoeco liMovimentoeco : liMovimentoecoList) {

                // Simplified prestador records take their summary from the simplified-declaration
                // bean, and DESIF records from the plano de contas bean, both using the module's
                // municipality code where the bean accepts it.
                if (OrigemMovimentoEnum.PRESTADOR_SIMPLIFICADA.getValor().equals(liMovimentoeco.getOrigemMec())) {
                    liMovimentoeco.setResumo(ejbDeclaracao.getResumoMovimentoSimplificado(liMovimentoeco, cdMunicipioGerador));

                } else if (OrigemMovimentoEnum.DESIF.getValor().equals(liMovimentoeco.getOrigemMec())) {
                    liMovimentoeco.setResumo(sessionBeanPlanoContas.getResumoMovimentoDesif(liMovimentoeco));

                } else {
                    // All remaining origins use the nota fiscal summary, whose issValor is then
                    // replaced by the declaration-based value. This relies on getResumoMovimento
                    // returning a non-null summary.
                    liMovimentoeco.setResumo(ejbNotaFiscal.getResumoMovimento(liMovimentoeco, cdMunicipioGerador));
                    liMovimentoeco.getResumo().setIssValor(
                            ejbNotaFiscal.getValorIssFindByDeclaracoes(liMovimentoeco,
                                    cdMunicipioGerador));
                }

            }
        }
        return liMovimentoecoList;
    }

    /**
     * Validation runs before any write, so a rejected record leaves no parcela change and no
     * insert. The record's key object must already exist and carry the company code, because both
     * validar and the key check read it.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public LiMovimentoeco abrirLiMovimentoeco(LiMovimentoeco movimento) throws ZalletoException {

        validar(movimento);
        
        // Only SEM_MOVIMENTO records of the two prestador declaration origins touch the guia
        // parcelas; this call passes FALSE, which fecharMovimento mirrors with TRUE.
        if(TipoEscrituraMecEnum.SEM_MOVIMENTO.getSigla().equals(movimento.getTipoescrituraMec()) &&
                (OrigemMovimentoEnum.PRESTADOR_COMPLETA.getValor().equals(movimento.getOrigemMec())
                || OrigemMovimentoEnum.PRESTADOR_SIMPLIFICADA.getValor().equals(movimento.getOrigemMec()))){

            ejbGuias.alterarParcelaSemMovimento(movimento.getCodModMec(), movimento.getCadastroMec(), movimento.getAnoMec(), movimento.getMesMec(), Boolean.FALSE);
        }

        // A null or zero codMec marks a new record, which gets a generated key and is persisted.
        // Any other codMec is merged, and the managed copy that merge returns replaces the
        // argument so the caller receives it.
        if (Utils.isNullOrZero(movimento.getLiMovimentoecoPK().getCodMec())) {
            movimento.setLiMovimentoecoPK(new LiMovimentoecoPK(movimento.getLiMovimentoecoPK().getCodEmpMec(),
                    getNovaChaveTabelaAsInteger(LiMovimentoeco.class)));
            em.persist(movimento);

        } else {
            movimento = em.merge(movimento);
        }

        // Flushing before inserirContasZeradas makes the record's row exist in the database before
        // dependent DESIF account rows are written.
        em.flush();

        // Somente para movimento DESIF que não seja sem movimento
        if (OrigemMovimentoEnum.DESIF.getValor().equals(movimento.getOrigemMec())
                && !TipoEscrituraMecEnum.SEM_MOVIMENTO.getSigla().equals(movimento.getTipoescrituraMec())) {
            ejbDeclaracaoDesif.inserirContasZeradas(movimento);
        }
        
        return movimento;
    }

    /**
     * Chooses the check by escrituração: COMPLEMENTAR needs an existing NORMAL record, and the
     * other three listed types must not collide with another record of a conflicting origin.
     * Values without a case skip validation.
     */
    private void validar(LiMovimentoeco liMovimentoeco) throws ZalletoException {

        List<String> origemMecList;

        switch (TipoEscrituraMecEnum.get(liMovimentoeco.getTipoescrituraMec())) {

        case COMPLEMENTAR:
            validarComplementar(liMovimentoeco);
            break;

        case NORMAL:
            origemMecList = getOrigem(liMovimentoeco);
            validarMovimentoExistente(liMovimentoeco, origemMecList);
            break;

        case SEM_MOVIMENTO:
            origemMecList = getOrigem(liMovimentoeco);
            validarMovimentoExistente(liMovimentoeco, origemMecList);
            break;

        case INFORMATIVO:
            origemMecList = getOrigem(liMovimentoeco);
            validarMovimentoExistente(liMovimentoeco, origemMecList);
            break;
        }

    }

    /**
     * Allows saving when no conflicting record exists, or when the only match found carries the
     * same key as the record itself, as when an existing record is edited. Otherwise it throws
     * with a message naming the kind of record already present.
     */
    private void validarMovimentoExistente(LiMovimentoeco liMovimentoeco, List<String> origemMecList) throws ZalletoException {

        LiMovimentoeco liMovimentoecoTemp;

        // The lookup ignores tipoescrituraMec, so a NORMAL record also conflicts with a
        // SEM_MOVIMENTO or INFORMATIVO record of an origin in the list, and the reverse holds too.
        liMovimentoecoTemp = getMovimento(liMovimentoeco, origemMecList);

        if (liMovimentoecoTemp == null) {
            // não achou movimento com o mesmo origemMec, tipoMec e mesAno
            return;
        }

        if (!liMovimentoecoTemp.getLiMovimentoecoPK().equals(liMovimentoeco.getLiMovimentoecoPK())) {
            throw new ZalletoException("declaracao.validacao.movimentoJaAberto",
                    getDetalhesRetorno(liMovimentoecoTemp));
        }
    }
 
    /**
     * Lists the origins that conflict with this record. For a prestador with SEM_MOVIMENTO or
     * INFORMATIVO escrituração, months with notas convencionais also conflict. For example,
     * declaring sem movimento in a month with an emitted nota finds the CONVENCIONAL record and is
     * rejected. Tomador and DESIF conflict only with their own origin, and any other tpMec yields
     * null.
     */
    private List<String> getOrigem(LiMovimentoeco liMovimentoeco) {
    	
    	switch (TipoMovimento.get(liMovimentoeco.getTpMec())) {
		case PRESTADOR:
			
			if (TipoEscrituraMecEnum.SEM_MOVIMENTO.getSigla().equals(liMovimentoeco.getTipoescrituraMec()) ||
					TipoEscrituraMecEnum.INFORMATIVO.getSigla().equals(liMovimentoeco.getTipoescrituraMec())){
				 
				return Arrays.asList(OrigemMovimentoEnum.PRESTADOR_COMPLETA.getValor(),
	                        OrigemMovimentoEnum.PRESTADOR_SIMPLIFICADA.getValor(),
	                        OrigemMovimentoEnum.CONVENCIONAL.getValor());
				
			} else {
				// NORMAL prestador records (the only other type validar sends here for a
				// prestador) conflict only with the two prestador declaration origins, so they may
				// coexist with CONVENCIONAL records from emitted notas.
				return Arrays.asList(OrigemMovimentoEnum.PRESTADOR_COMPLETA.getValor(),
	                        OrigemMovimentoEnum.PRESTADOR_SIMPLIFICADA.getValor());	
			}
             
             
		case TOMADOR:
			return Arrays.asList(OrigemMovimentoEnum.TOMADOR_COMPLETA.getValor());
		case INSTITUICAO_FINANCEIRA:
			return Arrays.asList(OrigemMovimentoEnum.DESIF.getValor());
		default:
			return null;
		}
    }

    private void validarComplementar(LiMovimentoeco liMovimentoeco) throws ZalletoException {

        if (!isMovimentoNormalExiste(liMovimentoeco)) {
            throw new ZalletoException("declaracao.validacao.movimentoComplementar");
        }
    }

    /**
     * Counts NORMAL records that share company, module, cadastro, origin, year, month and tpMec
     * with the given record. A null count is read as none. Because the filter is on NORMAL, a
     * COMPLEMENTAR record never counts itself.
     */
    private boolean isMovimentoNormalExiste(LiMovimentoeco movimento) {

        StringBuilder sb = new StringBuilder("select count(m.liMovimentoecoPK.codMec) from LiMovimentoeco m");
        sb.append(" where m.liMovimentoecoPK.codEmpMec = :empresa");
        sb.append("                    and m.codModMec = :modulo");
        sb.append("                  and m.cadastroMec = :cadastro");
        sb.append("                    and m.origemMec = :origem");
        sb.append("             and m.tipoescrituraMec = :tipoEscritura");
        sb.append("                       and m.anoMec = :ano");
        sb.append("                       and m.mesMec = :mes");
        sb.append("                        and m.tpMec = :tipoMec");

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", movimento.getLiMovimentoecoPK().getCodEmpMec());
        q.setParameter("modulo", movimento.getCodModMec());
        q.setParameter("cadastro", movimento.getCadastroMec());
        q.setParameter("origem", movimento.getOrigemMec());
        q.setParameter("tipoEscritura", TipoEscrituraMecEnum.NORMAL.getSigla());
        q.setParameter("ano", movimento.getAnoMec());
        q.setParameter("mes", movimento.getMesMec());
        q.setParameter("tipoMec", movimento.getTpMec());

        Long count = (Long) q.getSingleResult();

        if (count == null)
            return Boolean.FALSE;
        else
            return count > 0;
    }

    /**
     * Starts with "Já existe" and appends one clause for each origin group it recognises. An
     * origin matching none of them leaves the message as the bare prefix.
     */
    private String getDetalhesRetorno(LiMovimentoeco liMovimentoeco) {

        StringBuilder detalhes = new StringBuilder("Já existe");

        if (OrigemMovimentoEnum.CONVENCIONAL.getValor().equals(liMovimentoeco.getOrigemMec())
                || OrigemMovimentoEnum.AVULSA.getValor().equals(liMovimentoeco.getOrigemMec())) {
            detalhes.append(" notas fiscais eletrônicas emitidas nessa referência.");
        }

        if (OrigemMovimentoEnum.PRESTADOR_COMPLETA.getValor().equals(liMovimentoeco.getOrigemMec())
                || OrigemMovimentoEnum.PRESTADOR_SIMPLIFICADA.getValor().equals(liMovimentoeco.getOrigemMec())) {
            detalhes.append(" um movimento de serviço prestado nessa referência.");
        }

        if (OrigemMovimentoEnum.TOMADOR_COMPLETA.getValor().equals(liMovimentoeco.getOrigemMec())) {
            detalhes.append(" um movimento de serviço tomado nessa referência.");
        }
        
        if (OrigemMovimentoEnum.DESIF.getValor().equals(liMovimentoeco.getOrigemMec())) {
            detalhes.append(" um movimento de serviços de instituição financeira nessa referência.");
        }

        return detalhes.toString();
    }

    /**
     * Returns at most one match. The query has no ORDER BY, so when several records match, which
     * one comes back is up to the database.
     */
    private LiMovimentoeco getMovimento(LiMovimentoeco movimento, List<String> origemMecList) {

        StringBuilder sb = new StringBuilder("select m from LiMovimentoeco m");
        sb.append(" where m.liMovimentoecoPK.codEmpMec = :empresa");
        sb.append("                    and m.codModMec = :modulo");
        sb.append("                  and m.cadastroMec = :cadastro");
        sb.append("                        and m.tpMec = :tipoMec");
        sb.append("                    and m.origemMec in (:origemList)");
        sb.append("                       and m.anoMec = :ano");
        sb.append("                       and m.mesMec = :mes");

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", movimento.getLiMovimentoecoPK().getCodEmpMec());
        q.setParameter("modulo", movimento.getCodModMec());
        q.setParameter("cadastro", movimento.getCadastroMec());
        q.setParameter("tipoMec", movimento.getTpMec());
        // Binds the whole list to the IN clause. The list comes from getOrigem and is never empty
        // for the three tpMec values it handles.
        q.setParameter("origemList", origemMecList);
        q.setParameter("ano", movimento.getAnoMec());
        q.setParameter("mes", movimento.getMesMec());
        q.setMaxResults(1);

        List<LiMovimentoeco> liMovimentoecoList = q.getResultList();

        if (liMovimentoecoList != null && !liMovimentoecoList.isEmpty()) {
            return liMovimentoecoList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Adjusts the parcela first for prestador SEM_MOVIMENTO records, then marks the row closed
     * with a bulk update, then records a protocol step when the configuration flag is "S".
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public LiMovimentoeco fecharMovimento(GrConfissweb grConfissweb, LiMovimentoeco liMovimentoeco) throws ZalletoException {

        if(TipoEscrituraMecEnum.SEM_MOVIMENTO.getSigla().equals(liMovimentoeco.getTipoescrituraMec()) &&
                (OrigemMovimentoEnum.PRESTADOR_COMPLETA.getValor().equals(liMovimentoeco.getOrigemMec())
                || OrigemMovimentoEnum.PRESTADOR_SIMPLIFICADA.getValor().equals(liMovimentoeco.getOrigemMec()))){

            ejbGuias.alterarParcelaSemMovimento(liMovimentoeco.getCodModMec(), liMovimentoeco.getCadastroMec(), liMovimentoeco.getAnoMec(), liMovimentoeco.getMesMec(), Boolean.TRUE);
        }
        
        // A bulk JPQL update bypasses the persistence context. It stamps both dates with the
        // database's current_date and the login with the fixed text "ISSWEB", and leaves loaded
        // copies of the row untouched.
        StringBuilder sb = new StringBuilder("update LiMovimentoeco m set m.fechadoMec = 'S'");

        sb.append(", m.dtaAltMec = current_date");
        sb.append(", m.loginAltMec = :login");
        sb.append(", m.datafechadoMec = current_date");
        sb.append(" where m.liMovimentoecoPK.codEmpMec = :codEmp");
        sb.append(" and m.liMovimentoecoPK.codMec = :codMec");

        Query q = em.createQuery(sb.toString());
        q.setParameter("login", "ISSWEB");
        q.setParameter("codEmp", liMovimentoeco.getLiMovimentoecoPK().getCodEmpMec());
        q.setParameter("codMec", liMovimentoeco.getLiMovimentoecoPK().getCodMec());
        q.executeUpdate();

        // Copies the closed state onto the passed object by hand so the caller sees it. Here the
        // date carries the server's time of day, while the row received only the date.
        liMovimentoeco.setFechadoMec("S");
        liMovimentoeco.setDatafechadoMec(new Date());

        if ("S".equals(grConfissweb.getUtilizaProtocoloDecCiw())) {
            GrProtocoloIss protocolo = null;

            // The description is built from the record's getMes() value, its year and the
            // descricao of its origin. This text is used for a new protocol or for a step on an
            // existing one.
            StringBuilder desc = new StringBuilder("Fechamento do Movimento Econômico referente a ");
            desc.append(liMovimentoeco.getMes()).append(" de ").append(liMovimentoeco.getAnoMec())
                    .append(" para declaração de ");
            desc.append(OrigemMovimentoEnum.get(liMovimentoeco.getOrigemMec()).getDescricao());

            // A non-zero codPrtMec means a protocol may already exist. It is looked up through the
            // associated GrProtocoloIss entity, which must then be non-null.
            if (liMovimentoeco.getCodPrtMec() != null && liMovimentoeco.getCodPrtMec() != 0) {
                protocolo = ejbProtocolo.queryGrProtocoloIssFindProtocolo(liMovimentoeco.getGrProtocoloIss()
                        .getChavePrt());
            }

            if (protocolo == null) {
                // With no usable protocol, a new one is generated as already processed, and its
                // number is stored in codPrtMec on the returned object.
                liMovimentoeco.setCodPrtMec(ejbProtocolo.gerarProtocoloFechamentoMovimento(
                        liMovimentoeco.getCodCntMec(), liMovimentoeco.getLiMovimentoecoPK(),
                        AssuntoProtocolo.FECHAR_MOVIMENTO, desc.toString(),
                        StatusProcessamento.PROCESSADO_COM_SUCESSO, Modulo.get(liMovimentoeco.getCodModMec()), liMovimentoeco.getCadastroMec()));
            } else {
                // An existing protocol gets a processed-successfully step carrying the same
                // description, instead of a second protocol.
                ejbProtocolo.gerarTramite(protocolo, StatusProcessamento.PROCESSADO_COM_SUCESSO, desc.toString());
            }
        }

        return liMovimentoeco;
    }
    
    /**
     * Loads the record by the key in the parameters; the key must exist, because find returns null
     * otherwise and the escrituração check below dereferences the result. The record is closed
     * only when guide generation returns a guide. The parcela adjustment below runs either way for
     * SEM_MOVIMENTO.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public GuiaIssVO fecharMovimentoDesif(ParametroGuiaVO parametroGuiaVO) throws ZalletoException, ParseException {

    	LiMovimentoeco movimento = em.find(LiMovimentoeco.class, new LiMovimentoecoPK(parametroGuiaVO.getCodEmp(), parametroGuiaVO.getCodMec()));
    	
    	GuiaIssVO guiaIssVORetorno = sessionBeanGuiaIss.gerarGuiaDesif(parametroGuiaVO);
    	if (guiaIssVORetorno != null) {
    		// The self-call runs in this method's transaction. The configuration object is built
    		// only from the parameter's protocol flag, so that flag alone decides whether a
    		// protocol step is recorded.
    		fecharMovimento(new GrConfissweb(parametroGuiaVO.getUtilizaProtocoloDeclaracao()), movimento);
    	}	
    	
    	// This check does not test the origin, unlike fecharMovimento, so any SEM_MOVIMENTO record
    	// loaded here gets the TRUE adjustment.
    	if (TipoEscrituraMecEnum.SEM_MOVIMENTO.getSigla().equals(movimento.getTipoescrituraMec())){
    		
            ejbGuias.alterarParcelaSemMovimento(movimento.getCodModMec(), movimento.getCadastroMec(), movimento.getAnoMec(), movimento.getMesMec(), Boolean.TRUE);
    	}
    	   
    	return guiaIssVORetorno;
    	
	}

    /**
     * Returns TRUE when exactly one record with this protocol code matches and FALSE when none
     * does. Two or more matches raise NonUniqueResultException to the caller.
     */
    @Override
    public Boolean queryLiMovimentoecoFindProtocolo(int codEmp, int codMod, String cadastro, int mes, int ano,
            String origem, String tipo, int codProtocolo) {

        StringBuilder queryString = new StringBuilder("select m from LiMovimentoeco m");
        queryString.append(" where m.liMovimentoecoPK.codEmpMec = :codEmp");
        queryString.append(" and m.cadastroMec = :cadastro");
        queryString.append(" and m.codModMec = :codMod");
        queryString.append(" and m.mesMec = :mes");
        queryString.append(" and m.anoMec = :ano");
        queryString.append(" and m.origemMec = :origem");
        queryString.append(" and m.tpMec = :tipo");
        queryString.append(" and m.codPrtMec = :codProtocolo");

        Query q = em.createQuery(queryString.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("codMod", codMod);
        q.setParameter("cadastro", cadastro);
        q.setParameter("ano", ano);
        q.setParameter("mes", mes);
        q.setParameter("origem", origem);
        q.setParameter("tipo", tipo);
        q.setParameter("codProtocolo", codProtocolo);

        try {
            q.getSingleResult();
        } catch (NoResultException e) {
            return Boolean.FALSE;
        }

        return Boolean.TRUE;
    }

    /**
     * Mirrors fecharMovimento: it undoes the parcela adjustment with FALSE, reopens the record
     * through the inherited persistir and returns its result, and adds a protocol step. Unlike
     * closing, it never creates a protocol; it only advances one found by codPrtMec under company
     * 1.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public LiMovimentoeco reAbrirMovimento(GrConfissweb grConfissweb, LiMovimentoeco liMovimentoeco) throws ZalletoException {
        
        if(TipoEscrituraMecEnum.SEM_MOVIMENTO.getSigla().equals(liMovimentoeco.getTipoescrituraMec()) &&
                (OrigemMovimentoEnum.PRESTADOR_COMPLETA.getValor().equals(liMovimentoeco.getOrigemMec())
                || OrigemMovimentoEnum.PRESTADOR_SIMPLIFICADA.getValor().equals(liMovimentoeco.getOrigemMec()))){

            ejbGuias.alterarParcelaSemMovimento(liMovimentoeco.getCodModMec(), liMovimentoeco.getCadastroMec(), liMovimentoeco.getAnoMec(), liMovimentoeco.getMesMec(), Boolean.FALSE);
        }
        
        liMovimentoeco.setFechadoMec("N");
        liMovimentoeco = (LiMovimentoeco) persistir(liMovimentoeco);

        if ("S".equals(grConfissweb.getUtilizaProtocoloDecCiw()) && liMovimentoeco.getCodPrtMec() != null
                && liMovimentoeco.getCodPrtMec() != 0) {
            GrProtocoloIss protocolo = ejbProtocolo.queryGrProtocoloIssFindById(1, liMovimentoeco.getCodPrtMec());

            if (protocolo != null) {

                StringBuilder desc = new StringBuilder("Reabertura de Movimento Econômico referente a ");
                desc.append(liMovimentoeco.getMes()).append(" de ").append(liMovimentoeco.getAnoMec())
                        .append(" para declaração de ");
                desc.append(OrigemMovimentoEnum.get(liMovimentoeco.getOrigemMec()).getDescricao());

                ejbProtocolo.gerarTramite(protocolo, StatusProcessamento.PROCESSADO_COM_SUCESSO, desc.toString());
            }
        }

        return liMovimentoeco;
    }

    /**
     * Builds one entry per contribuinte, each with its own month list from popularMeses, keyed by
     * the contribuinte's code. The array must be non-null.
     */
    @Override
    public List<MovimentoEconomicoVO> recuperarMovimentoEconomico(ContribuinteVO[] listaContribuintes, String tipoPeriodo,
            Date dataEmissaoInicial, Date dataEmissaoFinal) {

        List<MovimentoEconomicoVO> resultado = new ArrayList<MovimentoEconomicoVO>();

        List<MesesVO> meses;

        for (ContribuinteVO contribuinteVO : listaContribuintes) {

            MovimentoEconomicoVO mov = new MovimentoEconomicoVO();
            mov.setNomerazaoPrestador(contribuinteVO.getNome());
            mov.setCpfcnpjPrestador(contribuinteVO.getCpfCnpjFormatado());

            meses = popularMeses(tipoPeriodo, dataEmissaoInicial, dataEmissaoFinal,
                    contribuinteVO.getCodigoContribuinte());
            mov.setMeses(meses);

            resultado.add(mov);
        }

        return resultado;
    }

    /**
     * Returns one MesesVO for every month from the start date's month to the end date's month,
     * including months with no items. tipoPeriodo "C" selects items by the records' competence
     * months; any other value selects them by emission date. When the start lies after the end,
     * the list is empty.
     */
    @SuppressWarnings("unchecked")
    private List<MesesVO> popularMeses(String tipoPeriodo, Date dataInicial, Date dataFinal, String cadastro) {

        Integer mesInicio;
        Integer anoInicio;
        Integer mesFim;
        Integer anoFim;
        
        List<MesesVO> resultado = new ArrayList<MesesVO>();

        Query q;
        StringBuilder sb;

        // After the +1, the code treats months as 1 to 12, the range the loops and Meses.getMeses
        // use below.
        anoInicio = Utils.getAnoDeUmaData(dataInicial);
		mesInicio = Utils.getMesDeUmaData(dataInicial)+1;
        anoFim = Utils.getAnoDeUmaData(dataFinal);
		mesFim = Utils.getMesDeUmaData(dataFinal)+1;
		
        
        if (tipoPeriodo.equals("C")) {
            sb = new StringBuilder("select new ").append(ChaveValorVO.class.getName());
            // Renders each record's competence as yyyyMM text, padding months under 10 with a '0',
            // so month 3 becomes "yyyy03" and month 11 "yyyy11". The WHERE clause casts the same
            // text to int so it can compare it with the Java-built bounds.
            sb.append(" ((CASE WHEN m.mesMec < 10 THEN (cast(m.anoMec as string) || '0' || cast(m.mesMec as string))  ELSE (cast(m.anoMec as string) || cast(m.mesMec as string))  END), ");
            sb.append(" m.liMovimentoecoPK.codMec) ");
            sb.append(" from LiMovimentoeco m ");
            // This path filters records by codCntMec, not cadastroMec, matching them to the
            // contribuinte code passed in as cadastro.
            sb.append(" where m.liMovimentoecoPK.codEmpMec = :codEmp and m.codCntMec = :cadastro");
            sb.append(" AND (CASE WHEN m.mesMec < 10 THEN CAST((cast(m.anoMec as string) || '0' || cast(m.mesMec as string)) AS int) ELSE CAST((cast(m.anoMec as string) || cast(m.mesMec as string)) AS int) END) >= :competenciaInicio ");
            sb.append(" AND (CASE WHEN m.mesMec < 10 THEN CAST((cast(m.anoMec as string) || '0' || cast(m.mesMec as string)) AS int) ELSE CAST((cast(m.anoMec as string) || cast(m.mesMec as string)) AS int) END) <= :competenciaFim ");
            sb.append(" order by m.anoMec, m.mesMec ");

            q = em.createQuery(sb.toString());

            q.setParameter("codEmp", 1);
            q.setParameter("cadastro", cadastro);
            // The bounds are built the same way in Java, year text plus a two-digit month, so they
            // compare with the query's values as plain integers.
            q.setParameter("competenciaInicio", Integer.valueOf(String.valueOf(anoInicio).concat(
                    Formatacao.preencherComZeros(mesInicio.toString(), 2))));
            q.setParameter("competenciaFim",
                    Integer.valueOf(String.valueOf(anoFim).concat(Formatacao.preencherComZeros(mesFim.toString(), 2))));

            List<ChaveValorVO> mesesComNota = q.getResultList();

            // Groups codMec values by yyyyMM key, so each month's item queries can select exactly
            // the records of that competence. The put is needed only the first time a key is seen;
            // afterwards the list is updated in place.
            Map<String, List<Integer>> codMecsPorMes = new HashMap<String, List<Integer>>();
            for (ChaveValorVO mesComNota : mesesComNota) {
                List<Integer> codMecs = codMecsPorMes.get(mesComNota.getChaveString());
                if (codMecs == null) {
                    codMecs = new ArrayList<Integer>();
                }
                codMecs.add(mesComNota.getValor());
                codMecsPorMes.put(mesComNota.getChaveString(), codMecs);
            }

            // The update step resets mesInicio to 1 after the first year, and the continue skips
            // months past mesFim in the last year. A start in month 11 of year Y and an end in
            // month 2 of Y+1 give Y: 11 and 12, then Y+1: 1 and 2.
            for (int ano = anoInicio; ano <= anoFim; ano++, mesInicio = 1) {
                for (Integer mes = mesInicio; mes <= 12; mes++) {

                    if (ano == anoFim && mes > mesFim) {
                        continue;
                    }

                    MesesVO mesLista = new MesesVO();
                    mesLista.setMes(Meses.getMeses(mes));
                    mesLista.setAno(String.valueOf(ano));

                    // Runs both item queries only for months that have records; other months get
                    // an empty list.
                    if (codMecsPorMes.containsKey(String.valueOf(ano).concat(
                            Formatacao.preencherComZeros(mes.toString(), 2)))) {

                        // Sums the item values of each nota, each null counted as 0, grouping by
                        // the nota's own columns so there is one row per nota. Only notas of the
                        // three listed types, in status NORMAL, linked to this month's records and
                        // with a competence date inside the overall range are included.
                        sb = new StringBuilder("select new ").append(ItensNotaVO.class.getName());
                        sb.append(" (n.liNotafiscalPK.codNfs, n.liNotafiscalPK.codEmpNfs, CAST(n.dataemissaorpsNfs as date), n.valorissNfs, n.valorpisNfs, n.valorcsllNfs, n.valorirrfNfs, n.valorinssNfs, n.valorcofinsNfs,");
                        sb.append(" SUM(coalesce(i.valorNfi, 0)), SUM(coalesce(i.descincondicionalNfi, 0)), SUM(coalesce(i.desccondicionalNfi, 0)), SUM(coalesce(i.valorincentivoNfi, 0)), SUM(coalesce(i.deducaobaseNfi, 0)))");
                        sb.append(" from LiNotafiscalItens i");
                        sb.append(" inner join i.liNotafiscal n");
                        sb.append(" inner join n.grContribuintes c");
                        sb.append(" where i.liNotafiscalItensPK.codEmpNfi = :empresa");
                        sb.append(" and n.statusNfs = :status");
                        sb.append(" and n.tiponotaNfs in (:avulso, :convencional, :prestador)");
                        sb.append(" and n.codMecNfs IN (:listaMec )");
                        sb.append(" and (n.datacompeteNfs is not null and n.datacompeteNfs between :dataInicio and :dataFinal)");
                        sb.append(" and n.codCntNfs = :cadastro ");
                        sb.append(" group by n.liNotafiscalPK.codEmpNfs, ");
                        sb.append(" n.liNotafiscalPK.codNfs, CAST(n.dataemissaorpsNfs as date), n.valorissNfs, n.valorpisNfs, n.valorcsllNfs, n.valorirrfNfs, n.valorinssNfs, n.valorcofinsNfs");

                        q = em.createQuery(sb.toString());
                        q.setParameter("empresa", 1);
                        q.setParameter("status", StatusNotaFiscalEnum.NORMAL.getId());
                        q.setParameter("avulso", OrigemGuiaEnum.NOTA_AVULSA.getValor());
                        q.setParameter("convencional", OrigemGuiaEnum.NOTA_CONVENCIONAL.getValor());
                        q.setParameter("prestador", OrigemGuiaEnum.DEC_PRESTADOR.getValor());
                        q.setParameter("listaMec", codMecsPorMes.get(String.valueOf(ano).concat(
                                Formatacao.preencherComZeros(mes.toString(), 2))));
                        q.setParameter("cadastro", cadastro);
                        q.setParameter("dataInicio", dataInicial);
                        q.setParameter("dataFinal", dataFinal);

                        List<ItensNotaVO> notasList = q.getResultList();

                        sb.setLength(0);
                        sb.append("select new ").append(ItensNotaVO.class.getName());
                        // Adds this month's simplified declarations through an implicit join of
                        // declaration, record and contribuinte. Unlike the nota query, it has no
                        // date filter, because the codMec list already fixes the month.
                        sb.append(" (s.liDeclaracaosimplificadaPK.codDsi, s.liDeclaracaosimplificadaPK.codEmpDsi, s.datadeclaraDsi, s.valorissDsi, s.valorfaturaDsi, s.deducaofaturaDsi)");
                        sb.append(" from LiDeclaracaosimplificada s, LiMovimentoeco m, GrContribuintes c");
                        sb.append(" where s.liDeclaracaosimplificadaPK.codEmpDsi = :empresa");
                        sb.append(" and s.liDeclaracaosimplificadaPK.codEmpDsi = m.liMovimentoecoPK.codEmpMec and s.codMecDsi = m.liMovimentoecoPK.codMec");
                        sb.append(" and m.liMovimentoecoPK.codEmpMec = c.grContribuintesPK.codEmpCnt and m.codCntMec = c.grContribuintesPK.codCnt");
                        sb.append(" and m.liMovimentoecoPK.codMec IN (:listaMec )");
                        sb.append(" and m.codCntMec = :cadastro");
                        q = em.createQuery(sb.toString());
                        q.setParameter("empresa", 1);
                        q.setParameter("listaMec", codMecsPorMes.get(String.valueOf(ano).concat(
                                Formatacao.preencherComZeros(mes.toString(), 2))));
                        q.setParameter("cadastro", cadastro);
                        List<ItensNotaVO> decsimpList = q.getResultList();

                        // When both lists exist, the declarations are appended to the nota list
                        // returned by the query, so notas come first in the month's items.
                        if (decsimpList != null) {
                            if (notasList != null) {
                                mesLista.setItens(notasList);
                                mesLista.getItens().addAll(decsimpList);
                            } else {
                                mesLista.setItens(decsimpList);
                            }
                        } else {
                            mesLista.setItens(notasList);
                        }
                    } else {
                        mesLista.setItens(new ArrayList<ItensNotaVO>());
                    }

                    resultado.add(mesLista);
                }
            }
        } else { // filtro por data de emissão da Nfs

            // Runs the same month loop as the competence branch, but here two queries run for
            // every month, because there is no per-month record map to skip empty months.
            for (int ano = anoInicio; ano <= anoFim; ano++, mesInicio = 1) {
                for (Integer mes = mesInicio; mes <= 12; mes++) {

                    if (ano == anoFim && mes > mesFim) {
                        continue;
                    }

                    MesesVO mesLista = new MesesVO();
                    mesLista.setMes(Meses.getMeses(mes));
                    mesLista.setAno(String.valueOf(ano));

                    sb = new StringBuilder("select new ").append(ItensNotaVO.class.getName());
                    sb.append(" (n.liNotafiscalPK.codNfs, n.liNotafiscalPK.codEmpNfs, n.dataemissaoNfs, n.valorissNfs, n.valorpisNfs, n.valorcsllNfs, n.valorirrfNfs, n.valorinssNfs, n.valorcofinsNfs,");
                    sb.append(" SUM(coalesce(i.valorNfi, 0)), SUM(coalesce(i.descincondicionalNfi, 0)), SUM(coalesce(i.desccondicionalNfi, 0)), SUM(coalesce(i.valorincentivoNfi, 0)), SUM(coalesce(i.deducaobaseNfi, 0)))");
                    sb.append(" from LiNotafiscalItens i");
                    sb.append(" inner join i.liNotafiscal n");
                    sb.append(" inner join n.grContribuintes c");
                    sb.append(" where i.liNotafiscalItensPK.codEmpNfi = :empresa");
                    sb.append(" and n.statusNfs = :status");
                    sb.append(" and n.tiponotaNfs in (:avulso, :convencional, :prestador)");
                    // Selects notas by the year and month of their emission date, also bounded by
                    // the exact start and end dates, so partial first and last months include only
                    // the days in range.
                    sb.append(" and YEAR(n.dataemissaoNfs) = :ano");
                    sb.append(" and MONTH(n.dataemissaoNfs) = :mes");
                    sb.append(" and n.dataemissaoNfs between :dataInicio and :dataFinal");
                    sb.append(" and n.codCntNfs = :cadastro ");
                    sb.append(" group by n.liNotafiscalPK.codEmpNfs, ");
                    sb.append(" n.liNotafiscalPK.codNfs, n.dataemissaoNfs, n.valorissNfs, n.valorpisNfs, n.valorcsllNfs, n.valorirrfNfs, n.valorinssNfs, n.valorcofinsNfs");

                    q = em.createQuery(sb.toString());
                    q.setParameter("empresa", 1);
                    q.setParameter("status", StatusNotaFiscalEnum.NORMAL.getId());
                    q.setParameter("avulso", OrigemGuiaEnum.NOTA_AVULSA.getValor());
                    q.setParameter("convencional", OrigemGuiaEnum.NOTA_CONVENCIONAL.getValor());
                    q.setParameter("prestador", OrigemGuiaEnum.DEC_PRESTADOR.getValor());
                    q.setParameter("ano", ano);
                    q.setParameter("mes", mes);
                    q.setParameter("cadastro", cadastro);
                    q.setParameter("dataInicio", dataInicial);
                    q.setParameter("dataFinal", dataFinal);

                    List<ItensNotaVO> notasList = q.getResultList();

                    sb.setLength(0);
                    sb.append("select new ").append(ItensNotaVO.class.getName());
                    sb.append(" (s.liDeclaracaosimplificadaPK.codDsi, s.liDeclaracaosimplificadaPK.codEmpDsi, s.datadeclaraDsi, s.valorissDsi, s.valorfaturaDsi, s.deducaofaturaDsi)");
                    sb.append(" from LiDeclaracaosimplificada s ");
                    // Declarations must fall in this month by their own date, and their record
                    // must have the same year and month, so a declaration dated outside its
                    // record's month is left out.
                    sb.append(" join s.liMovimentoeco m");
                    sb.append(" where s.liDeclaracaosimplificadaPK.codEmpDsi = :empresa");
                    sb.append(" and YEAR(s.datadeclaraDsi) = :ano");
                    sb.append(" and MONTH(s.datadeclaraDsi) = :mes");
                    sb.append(" and m.anoMec = :ano");
                    sb.append(" and m.mesMec = :mes");
                    sb.append(" and s.datadeclaraDsi between :dataInicio and :dataFinal");
                    sb.append(" and m.codCntMec = :cadastro");
                    q = em.createQuery(sb.toString());
                    q.setParameter("empresa", 1);
                    q.setParameter("ano", ano);
                    q.setParameter("mes", mes);
                    q.setParameter("dataInicio", dataInicial);
                    q.setParameter("dataFinal", dataFinal);
                    q.setParameter("cadastro", cadastro);
                    List<ItensNotaVO> decsimpList = q.getResultList();

                    if (decsimpList != null) {
                        if (notasList != null) {
                            mesLista.setItens(notasList);
                            mesLista.getItens().addAll(decsimpList);
                        } else {
                            mesLista.setItens(decsimpList);
                        }
                    } else if (notasList != null) {
                        mesLista.setItens(notasList);
                    } else {
                        mesLista.setItens(new ArrayList<ItensNotaVO>());
                    }

                    resultado.add(mesLista);
                }
            }
        }
        
        return resultado;
    }

    /**
     * Bulk update of the protocol code on one record. It does not refresh copies already loaded,
     * and a key that matches no row changes nothing without raising an error.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void atualizarProcotoloMovimento(LiMovimentoecoPK liMovimentoPK, Long nroProtocolo) {

        Query q = em
                .createQuery("update LiMovimentoeco m set m.codPrtMec = :nroProtocolo where m.liMovimentoecoPK.codEmpMec = :codEmp and m.liMovimentoecoPK.codMec = :codMec");
        q.setParameter("nroProtocolo", nroProtocolo);
        q.setParameter("codEmp", liMovimentoPK.getCodEmpMec());
        q.setParameter("codMec", liMovimentoPK.getCodMec());
        q.executeUpdate();
    }

    /**
     * Builds a native SQL union for the given origin, one SELECT per category. Each row is tagged
     * with a fixed situacao code and an S/N flag. An origin other than the four handled leaves the
     * SQL empty, so the query cannot run. Column names come from the first SELECT of the union, so
     * later aliases such as DEVIDOTOMADOR do not change the mapping.
     */
    @Override
    @SuppressWarnings("unchecked")
	public List<ResumoDeclaracaoVO> gerarResumoFechamentoMovimento(LiMovimentoecoPK liMovimentoPK, String origemMovimento) {
        
    	StringBuilder sb = new StringBuilder();

        if (OrigemMovimentoEnum.PRESTADOR_COMPLETA.getValor().equals(origemMovimento)) {
            
        	// valorBase subtracts the unconditional discount, base deduction and incentive from
        	// each item's value, each null treated as 0. An item of 1000 with discount 100,
        	// deduction 50 and no incentive gives valorFaturado 1000 and valorBase 850.
        	sb.append("SELECT COD_EMP_NFS as codEmp, COD_NFS as codNfs, VALORISS_NFS as valorIss, SUM(COALESCE(VALOR_NFI,0)) AS valorFaturado, SUM(COALESCE(VALOR_NFI,0)-COALESCE(DESCINCONDICIONAL_NFI,0)-COALESCE(DEDUCAOBASE_NFI,0)-COALESCE(VALORINCENTIVO_NFI,0)) AS valorBase, ");
            sb.append("       CAST('C' AS VARCHAR(100)) situacao,'N' AS devidoPrestador ");
            sb.append("FROM LI_NOTAFISCAL ");
            sb.append("INNER JOIN LI_NOTAFISCAL_ITENS ON COD_EMP_NFS=COD_EMP_NFI AND COD_NFS=COD_NFS_NFI ");
            sb.append("INNER JOIN LI_MOVIMENTOECO ON COD_EMP_MEC=COD_EMP_NFS AND COD_MEC=COD_MEC_NFS ");
            sb.append("WHERE COD_EMP_NFS= :codEmp AND TIPONOTA_NFS IN ('C','A','P') AND STATUS_NFS IN ('C','E') AND COD_MEC_NFS= :codMec ");
            sb.append("GROUP BY COD_EMP_NFS,COD_NFS,VALORISS_NFS ");

            sb.append("UNION ");
            sb.append("SELECT COD_EMP_NFS,COD_NFS,VALORISS_NFS,SUM(COALESCE(VALOR_NFI,0)) AS VALORFATURADO,SUM(COALESCE(VALOR_NFI,0)-COALESCE(DESCINCONDICIONAL_NFI,0)-COALESCE(DEDUCAOBASE_NFI,0)-COALESCE(VALORINCENTIVO_NFI,0)) AS VALORBASE, ");
            sb.append("       CAST('E' AS VARCHAR(100)) SITUACAO,'N' AS DEVIDOPRESTADOR ");
            sb.append("FROM LI_NOTAFISCAL ");
            sb.append("INNER JOIN LI_NOTAFISCAL_ITENS ON COD_EMP_NFS=COD_EMP_NFI AND COD_NFS=COD_NFS_NFI ");
            sb.append("INNER JOIN LI_MOVIMENTOECO ON COD_EMP_MEC=COD_EMP_NFS AND COD_MEC=COD_MEC_NFS ");
            sb.append("WHERE COD_EMP_NFS= :codEmp AND TIPONOTA_NFS IN ('C','A','P') AND STATUS_NFS='S'  AND COD_MEC_NFS= :codMec ");
            sb.append("GROUP BY COD_EMP_NFS,COD_NFS,VALORISS_NFS ");

            sb.append("UNION ");
            sb.append("SELECT COD_EMP_NFS,COD_NFS,VALORISS_NFS,SUM(COALESCE(VALOR_NFI,0)) AS VALORFATURADO,SUM(COALESCE(VALOR_NFI,0)-COALESCE(DESCINCONDICIONAL_NFI,0)-COALESCE(DEDUCAOBASE_NFI,0)-COALESCE(VALORINCENTIVO_NFI,0)) AS VALORBASE, ");
            sb.append("       CAST('RM' AS VARCHAR(100)) SITUACAO,'N' AS DEVIDOPRESTADOR ");
            sb.append("FROM LI_NOTAFISCAL ");
            sb.append("INNER JOIN LI_NOTAFISCAL_ITENS ON COD_EMP_NFS=COD_EMP_NFI AND COD_NFS=COD_NFS_NFI ");
            sb.append("INNER JOIN LI_MOVIMENTOECO ON COD_EMP_MEC=COD_EMP_NFS AND COD_MEC=COD_MEC_NFS ");
            // The retained-tax categories split on whether the nota's incidence municipality
            // equals the CIDADE_IBGE of the nota's company, giving one category for the same
            // municipality and one for a different one.
            sb.append("WHERE COD_EMP_NFS= :codEmp AND TIPONOTA_NFS IN ('C','A','P') AND STATUS_NFS='N' AND IMPOSTORETIDO_NFS='S' AND COD_MEC_NFS= :codMec ");
            sb.append("AND (CD_MUNICIPIOINCIDENCIAISS_NFS=(SELECT CIDADE_IBGE FROM GR_CAD_EMPRESA WHERE COD_EMP=COD_EMP_NFS)) ");
            sb.append("GROUP BY COD_EMP_NFS,COD_NFS,VALORISS_NFS ");

            sb.append("UNION ");
            sb.append("SELECT COD_EMP_NFS,COD_NFS,VALORISS_NFS,SUM(COALESCE(VALOR_NFI,0)) AS VALORFATURADO,SUM(COALESCE(VALOR_NFI,0)-COALESCE(DESCINCONDICIONAL_NFI,0)-COALESCE(DEDUCAOBASE_NFI,0)-COALESCE(VALORINCENTIVO_NFI,0)) AS VALORBASE, ");
            sb.append("       CAST('RF' AS VARCHAR(100)) SITUACAO,'N' AS DEVIDOPRESTADOR ");
            sb.append("FROM LI_NOTAFISCAL ");
            sb.append("INNER JOIN LI_NOTAFISCAL_ITENS ON COD_EMP_NFS=COD_EMP_NFI AND COD_NFS=COD_NFS_NFI ");
            sb.append("INNER JOIN LI_MOVIMENTOECO ON COD_EMP_MEC=COD_EMP_NFS AND COD_MEC=COD_MEC_NFS ");
            sb.append("WHERE COD_EMP_NFS= :codEmp AND TIPONOTA_NFS IN ('C','A','P') AND STATUS_NFS='N' AND IMPOSTORETIDO_NFS='S' AND COD_MEC_NFS= :codMec ");
            sb.append("AND (CD_MUNICIPIOINCIDENCIAISS_NFS<>(SELECT CIDADE_IBGE FROM GR_CAD_EMPRESA WHERE COD_EMP=COD_EMP_NFS)) ");
            sb.append("GROUP BY COD_EMP_NFS,COD_NFS,VALORISS_NFS ");

            sb.append("UNION ");
            sb.append("SELECT COD_EMP_NFS,COD_NFS,VALORISS_NFS,SUM(COALESCE(VALOR_NFI,0)) AS VALORFATURADO,SUM(COALESCE(VALOR_NFI,0)-COALESCE(DESCINCONDICIONAL_NFI,0)-COALESCE(DEDUCAOBASE_NFI,0)-COALESCE(VALORINCENTIVO_NFI,0)) AS VALORBASE, ");
            sb.append("       CAST('DM' AS VARCHAR(100)) SITUACAO,'S' AS DEVIDOPRESTADOR ");
            sb.append("FROM LI_NOTAFISCAL ");
            sb.append("INNER JOIN LI_NOTAFISCAL_ITENS ON COD_EMP_NFS=COD_EMP_NFI AND COD_NFS=COD_NFS_NFI ");
            sb.append("INNER JOIN LI_MOVIMENTOECO ON COD_EMP_MEC=COD_EMP_NFS AND COD_MEC=COD_MEC_NFS ");
            sb.append("WHERE COD_EMP_NFS= :codEmp AND TIPONOTA_NFS IN ('C','A','P') AND STATUS_NFS='N' AND IMPOSTORETIDO_NFS='N' AND COD_MEC_NFS= :codMec ");
            // The non-retained categories split the same way but require ISS above zero; a later
            // block keeps non-retained, same-municipality notas with ISS exactly zero.
            sb.append("AND (CD_MUNICIPIOINCIDENCIAISS_NFS=(SELECT CIDADE_IBGE FROM GR_CAD_EMPRESA WHERE COD_EMP=COD_EMP_NFS)) AND VALORISS_NFS>0 ");
            sb.append("GROUP BY COD_EMP_NFS,COD_NFS,VALORISS_NFS ");

            sb.append("UNION ");
            sb.append("SELECT COD_EMP_NFS,COD_NFS,VALORISS_NFS,SUM(COALESCE(VALOR_NFI,0)) AS VALORFATURADO,SUM(COALESCE(VALOR_NFI,0)-COALESCE(DESCINCONDICIONAL_NFI,0)-COALESCE(DEDUCAOBASE_NFI,0)-COALESCE(VALORINCENTIVO_NFI,0)) AS VALORBASE, ");
            sb.append("       CAST('DF' AS VARCHAR(100)) SITUACAO,'S' AS DEVIDOPRESTADOR ");
            sb.append("FROM LI_NOTAFISCAL ");
            sb.append("INNER JOIN LI_NOTAFISCAL_ITENS ON COD_EMP_NFS=COD_EMP_NFI AND COD_NFS=COD_NFS_NFI ");
            sb.append("INNER JOIN LI_MOVIMENTOECO ON COD_EMP_MEC=COD_EMP_NFS AND COD_MEC=COD_MEC_NFS ");
            sb.append("WHERE COD_EMP_NFS= :codEmp AND TIPONOTA_NFS IN ('C','A','P') AND STATUS_NFS='N' AND IMPOSTORETIDO_NFS='N' AND COD_MEC_NFS= :codMec ");
            sb.append("AND (CD_MUNICIPIOINCIDENCIAISS_NFS<>(SELECT CIDADE_IBGE FROM GR_CAD_EMPRESA WHERE COD_EMP=COD_EMP_NFS)) AND VALORISS_NFS>0 ");
            sb.append("GROUP BY COD_EMP_NFS,COD_NFS,VALORISS_NFS ");

            sb.append("UNION ");
            sb.append("SELECT COD_EMP_NFS,COD_NFS,VALORISS_NFS,SUM(COALESCE(VALOR_NFI,0)) AS VALORFATURADO,SUM(COALESCE(VALOR_NFI,0)-COALESCE(DESCINCONDICIONAL_NFI,0)-COALESCE(DEDUCAOBASE_NFI,0)-COALESCE(VALORINCENTIVO_NFI,0)) AS VALORBASE, ");
            sb.append("       CAST('IINI' AS VARCHAR(100)) SITUACAO,'N' AS DEVIDOPRESTADOR ");
            sb.append("FROM LI_NOTAFISCAL ");
            sb.append("INNER JOIN LI_NOTAFISCAL_ITENS ON COD_EMP_NFS=COD_EMP_NFI AND COD_NFS=COD_NFS_NFI ");
            sb.append("INNER JOIN LI_MOVIMENTOECO ON COD_EMP_MEC=COD_EMP_NFS AND COD_MEC=COD_MEC_NFS ");
            sb.append("WHERE COD_EMP_NFS= :codEmp AND TIPONOTA_NFS IN ('C','A','P') AND STATUS_NFS='N' AND IMPOSTORETIDO_NFS='N' AND COD_MEC_NFS= :codMec ");
            sb.append("AND (CD_MUNICIPIOINCIDENCIAISS_NFS=(SELECT CIDADE_IBGE FROM GR_CAD_EMPRESA WHERE COD_EMP=COD_EMP_NFS)) AND VALORISS_NFS=0 ");
            sb.append("GROUP BY COD_EMP_NFS,COD_NFS,VALORISS_NFS ");
        }

        if (OrigemMovimentoEnum.PRESTADOR_SIMPLIFICADA.getValor().equals(origemMovimento)) {

            // Simplified declarations have no items: valorFaturado is the invoice value and
            // valorBase subtracts the declaration's deduction. For example, 500 with a deduction
            // of 100 gives a base of 400. They are split by the retained flag, the incidence
            // municipality and the ISS value.
            sb.append("SELECT COD_EMP_DSI as codEmp, COD_DSI as codNfs,VALORISS_DSI as valorIss,SUM(COALESCE(VALORFATURA_DSI,0)) AS VALORFATURADO, ");
            sb.append("        SUM(COALESCE(VALORFATURA_DSI,0)-COALESCE(DEDUCAOFATURA_DSI,0)) AS VALORBASE, ");
            sb.append("       CAST('RM' AS VARCHAR(100)) SITUACAO, ");
            sb.append("       'N' AS DEVIDOPRESTADOR ");
            sb.append("FROM li_declaracaosimplificada ");
            sb.append("INNER JOIN LI_MOVIMENTOECO ON COD_EMP_MEC=COD_EMP_DSI AND COD_MEC=COD_MEC_DSI ");
            sb.append("WHERE COD_EMP_DSI= :codEmp AND RETIDO_DSI='S' AND COD_MEC_DSI=  :codMec ");
            sb.append("AND (CD_MUNICIPIOINCIDENCIAISS_DSI=(SELECT CIDADE_IBGE FROM GR_CAD_EMPRESA WHERE COD_EMP=COD_EMP_DSI)) ");
            sb.append("GROUP BY COD_EMP_DSI,COD_DSI,VALORISS_DSI ");

            sb.append("UNION ");
            sb.append("SELECT COD_EMP_DSI as codEmp, COD_DSI as codNfs,VALORISS_DSI as valorIss,SUM(COALESCE(VALORFATURA_DSI,0)) AS VALORFATURADO, ");
            sb.append("        SUM(COALESCE(VALORFATURA_DSI,0)-COALESCE(DEDUCAOFATURA_DSI,0)) AS VALORBASE, ");
            sb.append("       CAST('RF' AS VARCHAR(100)) SITUACAO, ");
            sb.append("       'N' AS DEVIDOPRESTADOR ");
            sb.append("FROM li_declaracaosimplificada ");
            sb.append("INNER JOIN LI_MOVIMENTOECO ON COD_EMP_MEC=COD_EMP_DSI AND COD_MEC=COD_MEC_DSI ");
            sb.append("WHERE COD_EMP_DSI= :codEmp AND RETIDO_DSI='S' AND COD_MEC_DSI= :codMec ");
            sb.append("AND (CD_MUNICIPIOINCIDENCIAISS_DSI<>(SELECT CIDADE_IBGE FROM GR_CAD_EMPRESA WHERE COD_EMP=COD_EMP_DSI)) ");
            sb.append("GROUP BY COD_EMP_DSI,COD_DSI,VALORISS_DSI ");

            sb.append("UNION ");
            sb.append("SELECT COD_EMP_DSI as codEmp, COD_DSI as codNfs,VALORISS_DSI as valorIss,SUM(COALESCE(VALORFATURA_DSI,0)) AS VALORFATURADO, ");
            sb.append("        SUM(COALESCE(VALORFATURA_DSI,0)-COALESCE(DEDUCAOFATURA_DSI,0)) AS VALORBASE, ");
            sb.append("       CAST('DM' AS VARCHAR(100)) SITUACAO, ");
            sb.append("       'S' AS DEVIDOPRESTADOR ");
            sb.append("FROM li_declaracaosimplificada ");
            sb.append("INNER JOIN LI_MOVIMENTOECO ON COD_EMP_MEC=COD_EMP_DSI AND COD_MEC=COD_MEC_DSI ");
            sb.append("WHERE COD_EMP_DSI= :codEmp AND RETIDO_DSI='N' AND COD_MEC_DSI= :codMec ");
            sb.append("AND (CD_MUNICIPIOINCIDENCIAISS_DSI=(SELECT CIDADE_IBGE FROM GR_CAD_EMPRESA WHERE COD_EMP=COD_EMP_DSI)) AND VALORISS_DSI>0 ");
            sb.append("GROUP BY COD_EMP_DSI,COD_DSI,VALORISS_DSI ");

            sb.append("UNION ");
            sb.append("SELECT COD_EMP_DSI as codEmp, COD_DSI as codNfs,VALORISS_DSI as valorIss,SUM(COALESCE(VALORFATURA_DSI,0)) AS VALORFATURADO, ");
            sb.append("        SUM(COALESCE(VALORFATURA_DSI,0)-COALESCE(DEDUCAOFATURA_DSI,0)) AS VALORBASE, ");
            sb.append("       CAST('DF' AS VARCHAR(100)) SITUACAO, ");
            sb.append("       'S' AS DEVIDOPRESTADOR ");
            sb.append("FROM li_declaracaosimplificada ");
            sb.append("INNER JOIN LI_MOVIMENTOECO ON COD_EMP_MEC=COD_EMP_DSI AND COD_MEC=COD_MEC_DSI ");
            sb.append("WHERE COD_EMP_DSI= :codEmp AND RETIDO_DSI='N' AND COD_MEC_DSI= :codMec ");
            sb.append("AND (CD_MUNICIPIOINCIDENCIAISS_DSI<>(SELECT CIDADE_IBGE FROM GR_CAD_EMPRESA WHERE COD_EMP=COD_EMP_DSI)) AND VALORISS_DSI>0 ");
            sb.append("GROUP BY COD_EMP_DSI,COD_DSI,VALORISS_DSI ");

            sb.append("UNION ");
            sb.append("SELECT COD_EMP_DSI as codEmp, COD_DSI as codNfs,VALORISS_DSI as valorIss,SUM(COALESCE(VALORFATURA_DSI,0)) AS VALORFATURADO, ");
            sb.append("        SUM(COALESCE(VALORFATURA_DSI,0)-COALESCE(DEDUCAOFATURA_DSI,0)) AS VALORBASE, ");
            sb.append("       CAST('IINI' AS VARCHAR(100)) SITUACAO, ");
            sb.append("       'N' AS DEVIDOPRESTADOR ");
            sb.append("FROM li_declaracaosimplificada ");
            sb.append("INNER JOIN LI_MOVIMENTOECO ON COD_EMP_MEC=COD_EMP_DSI AND COD_MEC=COD_MEC_DSI ");
            sb.append("WHERE COD_EMP_DSI= :codEmp AND RETIDO_DSI='N' AND COD_MEC_DSI= :codMec ");
            sb.append("AND (CD_MUNICIPIOINCIDENCIAISS_DSI=(SELECT CIDADE_IBGE FROM GR_CAD_EMPRESA WHERE COD_EMP=COD_EMP_DSI)) AND VALORISS_DSI=0 ");
            sb.append("GROUP BY COD_EMP_DSI,COD_DSI,VALORISS_DSI ");

        }

        if (OrigemMovimentoEnum.TOMADOR_COMPLETA.getValor().equals(origemMovimento)) {

            // Tomador notas are those of type 'T'. The retained ones are also split by whether the
            // tomador's municipality matches the company's city, in addition to the incidence
            // municipality.
            sb.append("SELECT COD_EMP_NFS as codEmp, COD_NFS as codNfs, VALORISS_NFS as valorIss, SUM(COALESCE(VALOR_NFI,0)) AS valorFaturado, SUM(COALESCE(VALOR_NFI,0)-COALESCE(DESCINCONDICIONAL_NFI,0)-COALESCE(DEDUCAOBASE_NFI,0)-COALESCE(VALORINCENTIVO_NFI,0)) AS valorBase, ");
            sb.append("       CAST('C' AS VARCHAR(100)) situacao,'N' AS devidoPrestador ");
            sb.append("FROM LI_NOTAFISCAL ");
            sb.append("INNER JOIN LI_NOTAFISCAL_ITENS ON COD_EMP_NFS=COD_EMP_NFI AND COD_NFS=COD_NFS_NFI ");
            sb.append("INNER JOIN LI_MOVIMENTOECO ON COD_EMP_MEC=COD_EMP_NFS AND COD_MEC=COD_MEC_NFS ");
            sb.append("WHERE COD_EMP_NFS= :codEmp AND TIPONOTA_NFS='T' AND STATUS_NFS IN ('C','E')  AND COD_MEC_NFS= :codMec ");
            sb.append("GROUP BY COD_EMP_NFS,COD_NFS,VALORISS_NFS ");

            sb.append("UNION ");
            sb.append("SELECT COD_EMP_NFS,COD_NFS,VALORISS_NFS,SUM(COALESCE(VALOR_NFI,0)) AS VALORFATURADO,SUM(COALESCE(VALOR_NFI,0)-COALESCE(DESCINCONDICIONAL_NFI,0)-COALESCE(DEDUCAOBASE_NFI,0)-COALESCE(VALORINCENTIVO_NFI,0)) AS VALORBASE, ");
            sb.append("       CAST('RPF' AS VARCHAR(100)) SITUACAO,'S' AS DEVIDOTOMADOR ");
            sb.append("FROM LI_NOTAFISCAL ");
            sb.append("INNER JOIN LI_NOTAFISCAL_ITENS ON COD_EMP_NFS=COD_EMP_NFI AND COD_NFS=COD_NFS_NFI ");
            sb.append("INNER JOIN LI_MOVIMENTOECO ON COD_EMP_MEC=COD_EMP_NFS AND COD_MEC=COD_MEC_NFS ");
            sb.append("WHERE COD_EMP_NFS= :codEmp AND TIPONOTA_NFS='T' AND STATUS_NFS='N' AND IMPOSTORETIDO_NFS='S' AND COD_MEC_NFS= :codMec ");
            sb.append("AND (CD_MUNICIPIOINCIDENCIAISS_NFS=(SELECT CIDADE_IBGE FROM GR_CAD_EMPRESA WHERE COD_EMP=COD_EMP_NFS)) ");
            sb.append("AND (CD_MUNICIPIOTOMADOR_NFS<>(SELECT CIDADE_IBGE FROM GR_CAD_EMPRESA WHERE COD_EMP=COD_EMP_NFS)) ");
            sb.append("GROUP BY COD_EMP_NFS,COD_NFS,VALORISS_NFS ");

            sb.append("UNION ");
            sb.append("SELECT COD_EMP_NFS,COD_NFS,VALORISS_NFS,SUM(COALESCE(VALOR_NFI,0)) AS VALORFATURADO,SUM(COALESCE(VALOR_NFI,0)-COALESCE(DESCINCONDICIONAL_NFI,0)-COALESCE(DEDUCAOBASE_NFI,0)-COALESCE(VALORINCENTIVO_NFI,0)) AS VALORBASE, ");
            sb.append("       CAST('RPM' AS VARCHAR(100)) SITUACAO,'S' AS DEVIDOTOMADOR ");
            sb.append("FROM LI_NOTAFISCAL ");
            sb.append("INNER JOIN LI_NOTAFISCAL_ITENS ON COD_EMP_NFS=COD_EMP_NFI AND COD_NFS=COD_NFS_NFI ");
            sb.append("INNER JOIN LI_MOVIMENTOECO ON COD_EMP_MEC=COD_EMP_NFS AND COD_MEC=COD_MEC_NFS ");
            sb.append("WHERE COD_EMP_NFS= :codEmp AND TIPONOTA_NFS='T' AND STATUS_NFS='N' AND IMPOSTORETIDO_NFS='S' AND COD_MEC_NFS= :codMec ");
            sb.append("AND (CD_MUNICIPIOINCIDENCIAISS_NFS=(SELECT CIDADE_IBGE FROM GR_CAD_EMPRESA WHERE COD_EMP=COD_EMP_NFS)) ");
            sb.append("AND (CD_MUNICIPIOTOMADOR_NFS=(SELECT CIDADE_IBGE FROM GR_CAD_EMPRESA WHERE COD_EMP=COD_EMP_NFS)) ");
            sb.append("GROUP BY COD_EMP_NFS,COD_NFS,VALORISS_NFS ");

            sb.append("UNION ");
            sb.append("SELECT COD_EMP_NFS,COD_NFS,VALORISS_NFS,SUM(COALESCE(VALOR_NFI,0)) AS VALORFATURADO,SUM(COALESCE(VALOR_NFI,0)-COALESCE(DESCINCONDICIONAL_NFI,0)-COALESCE(DEDUCAOBASE_NFI,0)-COALESCE(VALORINCENTIVO_NFI,0)) AS VALORBASE, ");
            sb.append("       CAST('RDF' AS VARCHAR(100)) SITUACAO,'N' AS DEVIDOTOMADOR ");
            sb.append("FROM LI_NOTAFISCAL ");
            sb.append("INNER JOIN LI_NOTAFISCAL_ITENS ON COD_EMP_NFS=COD_EMP_NFI AND COD_NFS=COD_NFS_NFI ");
            sb.append("INNER JOIN LI_MOVIMENTOECO ON COD_EMP_MEC=COD_EMP_NFS AND COD_MEC=COD_MEC_NFS ");
            sb.append("WHERE COD_EMP_NFS= :codEmp AND TIPONOTA_NFS='T' AND STATUS_NFS='N' AND IMPOSTORETIDO_NFS='S' AND COD_MEC_NFS= :codMec ");
            sb.append("AND (CD_MUNICIPIOINCIDENCIAISS_NFS<>(SELECT CIDADE_IBGE FROM GR_CAD_EMPRESA WHERE COD_EMP=COD_EMP_NFS)) ");
            sb.append("GROUP BY COD_EMP_NFS,COD_NFS,VALORISS_NFS ");

            sb.append("UNION ");
            sb.append("SELECT COD_EMP_NFS,COD_NFS,VALORISS_NFS,SUM(COALESCE(VALOR_NFI,0)) AS VALORFATURADO,SUM(COALESCE(VALOR_NFI,0)-COALESCE(DESCINCONDICIONAL_NFI,0)-COALESCE(DEDUCAOBASE_NFI,0)-COALESCE(VALORINCENTIVO_NFI,0)) AS VALORBASE, ");
            sb.append("       CAST('DP' AS VARCHAR(100)) SITUACAO,'N' AS DEVIDOTOMADOR ");
            sb.append("FROM LI_NOTAFISCAL ");
            sb.append("INNER JOIN LI_NOTAFISCAL_ITENS ON COD_EMP_NFS=COD_EMP_NFI AND COD_NFS=COD_NFS_NFI ");
            sb.append("INNER JOIN LI_MOVIMENTOECO ON COD_EMP_MEC=COD_EMP_NFS AND COD_MEC=COD_MEC_NFS ");
            sb.append("WHERE COD_EMP_NFS= :codEmp AND TIPONOTA_NFS='T' AND STATUS_NFS='N' AND IMPOSTORETIDO_NFS='N' AND COD_MEC_NFS= :codMec ");
            sb.append("GROUP BY COD_EMP_NFS,COD_NFS,VALORISS_NFS ");

        }
        
        if (OrigemMovimentoEnum.DESIF.getValor().equals(origemMovimento)) {
        	// DESIF rows come from li_movimentoifin grouped per internal account code, keeping
        	// only rows with tax above zero. The base is the taxable value minus deductions, and
        	// every row gets the same fixed tag and an 'S' flag.
        	sb.append("SELECT COD_EMP_MIF as codEmp,");
        	sb.append(" CODINTERNO_PCG_MIF as codNfs,");
        	sb.append(" IMPOSTO_MIF as valorIss,");
        	sb.append(" SUM(COALESCE(VRTRIBUTAVEL_MIF,0)) AS VALORFATURADO,");
        	sb.append(" SUM(COALESCE(VRTRIBUTAVEL_MIF,0)-COALESCE(VRDEDUCOES_MIF,0)) AS VALORBASE,");
        	sb.append(" CAST('DM' AS VARCHAR(100))");
        	sb.append(" SITUACAO,");
        	sb.append(" 'S' AS DEVIDOPRESTADOR");
        	sb.append(" FROM li_movimentoifin");
        	sb.append(" INNER JOIN LI_MOVIMENTOECO ON COD_EMP_MEC=COD_EMP_MIF AND COD_MEC=COD_MEC_MIF");
        	sb.append(" WHERE COD_EMP_MIF= :codEmp AND COD_MEC_MIF= :codMec");
        	sb.append(" AND IMPOSTO_MIF>0");
        	sb.append(" GROUP BY COD_EMP_MIF,CODINTERNO_PCG_MIF,IMPOSTO_MIF");
        }

        // Both parameters are bound once and serve every SELECT of the union, since each block
        // uses the same names.
        Query q = em.createNativeQuery(sb.toString(), ResumoDeclaracaoVO.class);
        q.setParameter("codEmp", liMovimentoPK.getCodEmpMec());
        q.setParameter("codMec", liMovimentoPK.getCodMec());

        return q.getResultList();
    }

    /**
     * tpMec is compared with the tipoMovimento argument. There is no month filter, so every month
     * of the year is returned, with only key, year, month and closed flag filled.
     */
    @Override
    public List<LiMovimentoeco> queryLiMovimentoecoFindByLiMovimentoecoDesif(Integer codEmp, String cadastro,int codMod,
                                                                        String tipoMovimento, Integer ano,String origemMec) {

        // Builds partial objects the same way as queryLiMovimentoecoFindMovimento, so they are not
        // managed. With no ORDER BY, the database decides the order of the months.
        StringBuilder sb = new StringBuilder("select new ").append(LiMovimentoeco.class.getName());
        sb.append("(m.liMovimentoecoPK, m.anoMec, m.mesMec,  m.fechadoMec)");
        sb.append(" from LiMovimentoeco m");
        sb.append(" where m.liMovimentoecoPK.codEmpMec = :codEmp");
        sb.append(" and m.cadastroMec = :cadastro");
        sb.append(" and m.codModMec = :codMod");
        sb.append(" and m.anoMec = :ano");
        sb.append(" and m.origemMec = :origem");
        sb.append(" and m.tpMec = :tipo");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("codMod", codMod);
        q.setParameter("cadastro", cadastro);
        q.setParameter("ano", ano);
        q.setParameter("origem", origemMec);
        q.setParameter("tipo", tipoMovimento);

        return q.getResultList();
    }

    /**
     * Counts only notas linked to the record, so a record holding only simplified declarations or
     * DESIF rows still reports TRUE. The count is converted through its decimal text.
     */
    @Override
    public boolean isMovimentoSemLancamento(LiMovimentoecoPK liMovimentoPK) {

        StringBuilder sb = new StringBuilder("select count(n.liNotafiscalPK.codNfs) from LiNotafiscal n");
        sb.append(" where n.liNotafiscalPK.codEmpNfs = :codEmp");
        sb.append(" and n.codMecNfs = :codMec");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", liMovimentoPK.getCodEmpMec());
        q.setParameter("codMec", liMovimentoPK.getCodMec());

        Object res = q.getSingleResult();
        if (Integer.valueOf(res.toString()) > 0) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Gathers every record of the month for this cadastro, module and tpMec, across any origin or
     * escrituração, oldest key first. One record is validated and its code returned. Several are
     * merged into the highest codMec: codes 10, 14 and 17 move the notas of 10 and 14 to 17,
     * delete 10 and 14, and return 17. None raises the sem-lançamento error.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public int queryLiMovimentoecoFindReferencia(LiMovimentoeco movimento) throws ZalletoException {

        StringBuilder sb = new StringBuilder("select new ").append(LiMovimentoeco.class.getName());
        // The company code is written into the query text as a literal and passed to the
        // six-argument constructor, so returned objects carry the caller's company rather than a
        // value read from the row.
        sb.append("(").append(movimento.getLiMovimentoecoPK().getCodEmpMec());
        sb.append(", m.liMovimentoecoPK.codMec, m.anoMec, m.mesMec, m.tipoescrituraMec, m.tpMec)");
        sb.append(" from LiMovimentoeco m");
        sb.append(" where m.liMovimentoecoPK.codEmpMec = :codEmp");
        sb.append(" and m.cadastroMec = :cadastro");
        sb.append(" and m.codModMec = :codMod");
        sb.append(" and m.mesMec = :mes");
        sb.append(" and m.anoMec = :ano");
        sb.append(" and m.tpMec = :tipo");
        sb.append(" order by m.liMovimentoecoPK.codMec asc");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", movimento.getLiMovimentoecoPK().getCodEmpMec());
        q.setParameter("codMod", movimento.getCodModMec());
        q.setParameter("cadastro", movimento.getCadastroMec());
        q.setParameter("ano", movimento.getAnoMec());
        q.setParameter("mes", movimento.getMesMec());
        q.setParameter("tipo", movimento.getTpMec());

        @SuppressWarnings("unchecked")
        List<LiMovimentoeco> movimentosList = q.getResultList();

        if (movimentosList != null && !movimentosList.isEmpty()) {

            if (movimentosList.size() == 1) {
                validarGeracaoGuiaPeloMovimento(movimentosList.get(0));
                return movimentosList.get(0).getLiMovimentoecoPK().getCodMec();
            }

            // Only the surviving record is validated, and that happens before any notas move or
            // records are deleted, so a rejected month is left unchanged.
            validarGeracaoGuiaPeloMovimento(movimentosList.get(movimentosList.size() - 1));
            int ultimoCodMec = movimentosList.get((movimentosList.size()) - 1).getLiMovimentoecoPK().getCodMec();
            for (LiMovimentoeco mov : movimentosList) {

                if (ultimoCodMec != mov.getLiMovimentoecoPK().getCodMec()) {

                    // Notas are moved before the old record is removed, so no nota is left
                    // pointing at a deleted codMec. Both calls run in this method's transaction.
                    ejbNotaFiscal.alterarMovimentoNota(mov.getLiMovimentoecoPK(), ultimoCodMec);

                    removerMovimento(mov.getLiMovimentoecoPK());

                }
            }

            return ultimoCodMec;
        } else {

            throw new ZalletoException("emitirGuia.movimento.semLancamento",
                    movimento.getMes().concat("/").concat(movimento.getAnoMec().toString()));
        }
    }

    /**
     * Rejects guide issuing when tipoescrituraMec equals the descricao of INFORMATIVO or
     * SEM_MOVIMENTO, reporting the record's getMes()/year reference and its escrituração.
     */
    private void validarGeracaoGuiaPeloMovimento(LiMovimentoeco liMovimentoeco) throws ZalletoException {

        if (TipoEscrituraMecEnum.INFORMATIVO.getDescricao().equals(liMovimentoeco.getTipoescrituraMec())
                || TipoEscrituraMecEnum.SEM_MOVIMENTO.getDescricao().equals(liMovimentoeco.getTipoescrituraMec())) {

            throw new ZalletoException("emitirGuia.movimento.dispensavel", liMovimentoeco.getMes().concat("/").concat(
                    liMovimentoeco.getAnoMec().toString()), liMovimentoeco.getTipoescrituraMec());
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void removerMovimento(LiMovimentoecoPK liMovimentoecoPK) {

        // getReference avoids loading the row before deletion, and the flush writes the delete at
        // once so later steps in the transaction no longer see the record.
        em.remove(em.getReference(LiMovimentoeco.class, liMovimentoecoPK));
        em.flush();
    }

    /**
     * Returns the distinct years, newest first, that have NORMAL or COMPLEMENTAR records for the
     * cadastro and module under company 1, matched by descricao. fechadoMec is not checked. An
     * empty tpMec drops the tpMec filter.
     */
    @Override
    public List<Integer> getExerciciosPendentes(LiMovimentoeco movimento) {

        StringBuilder sb = new StringBuilder("select distinct m.anoMec");
        sb.append(" from LiMovimentoeco m");
        sb.append(" where m.liMovimentoecoPK.codEmpMec = :empresa");
        sb.append(" and m.cadastroMec = :cadastro");
        sb.append(" and m.codModMec = :modulo");
        sb.append(" and m.tipoescrituraMec in (:normal, :complementar)");

        if (!Utils.isNullOrEmpty(movimento.getTpMec()))
            sb.append(" and m.tpMec = :tipo");

        sb.append(" order by m.anoMec desc");

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", 1);
        q.setParameter("cadastro", movimento.getCadastroMec());
        q.setParameter("modulo", movimento.getCodModMec());
        q.setParameter("normal", TipoEscrituraMecEnum.NORMAL.getDescricao());
        q.setParameter("complementar", TipoEscrituraMecEnum.COMPLEMENTAR.getDescricao());

        if (!Utils.isNullOrEmpty(movimento.getTpMec()))
            q.setParameter("tipo", movimento.getTpMec());

        @SuppressWarnings("unchecked")
        List<Integer> exerciciosPendentes = q.getResultList();
        return exerciciosPendentes;
    }

    @Override
    public List<Integer> getMesMovimentoNormalComplementar(LiMovimentoeco movimento) {

        // Delegates to getMes with the NORMAL and COMPLEMENTAR descriptions, the same values used
        // by getExerciciosPendentes and getMovimentoPendentes.
        return getMes(movimento, Arrays.asList(TipoEscrituraMecEnum.NORMAL.getDescricao(),
                TipoEscrituraMecEnum.COMPLEMENTAR.getDescricao()));
    }

    /**
     * Returns distinct months, latest first, for the record's year, tpMec, cadastro and module,
     * restricted to the given escrituração values. The list is bound whole to the IN clause, so it
     * must not be empty.
     */
    private List<Integer> getMes(LiMovimentoeco movimento, List<String> tiposEscritura) {

        StringBuilder sb = new StringBuilder("select distinct m.mesMec");
        sb.append(" from LiMovimentoeco m");
        sb.append(" where m.liMovimentoecoPK.codEmpMec = :empresa");
        sb.append(" and m.cadastroMec = :cadastro");
        sb.append(" and m.codModMec = :modulo");
        sb.append(" and m.tpMec = :tipo");
        sb.append(" and m.anoMec = :exercicio");
        sb.append(" and m.tipoescrituraMec in (:tipos)");

        sb.append(" order by m.mesMec desc");

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", 1);
        q.setParameter("cadastro", movimento.getCadastroMec());
        q.setParameter("modulo", movimento.getCodModMec());
        q.setParameter("tipo", movimento.getTpMec());
        q.setParameter("exercicio", movimento.getAnoMec());
        q.setParameter("tipos", tiposEscritura);

        @SuppressWarnings("unchecked")
        List<Integer> meses = q.getResultList();
        return meses;
    }

    /**
     * Lists NORMAL and COMPLEMENTAR records of one month as partial objects holding key,
     * escrituração, tpMec and origin, ordered by the escrituração text.
     */
    @Override
    public List<LiMovimentoeco> getMovimentoPendentes(LiMovimentoeco movimento) {

        StringBuilder sb = new StringBuilder("select new ").append(LiMovimentoeco.class.getName());
        sb.append("(m.liMovimentoecoPK.codEmpMec, m.liMovimentoecoPK.codMec, m.tipoescrituraMec, m.tpMec, m.origemMec)");
        sb.append(" from LiMovimentoeco m");
        sb.append(" where m.liMovimentoecoPK.codEmpMec = :empresa");
        sb.append(" and m.cadastroMec = :cadastro");
        sb.append(" and m.codModMec = :modulo");
        sb.append(" and m.tpMec = :tipo");
        sb.append(" and m.anoMec = :exercicio");
        sb.append(" and m.mesMec = :mes");
        sb.append(" and m.tipoescrituraMec in (:normal, :complementar)");

        sb.append(" order by m.tipoescrituraMec asc");

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", 1);
        q.setParameter("cadastro", movimento.getCadastroMec());
        q.setParameter("modulo", movimento.getCodModMec());
        q.setParameter("tipo", movimento.getTpMec());
        q.setParameter("exercicio", movimento.getAnoMec());
        q.setParameter("mes", movimento.getMesMec());
        q.setParameter("normal", TipoEscrituraMecEnum.NORMAL.getDescricao());
        q.setParameter("complementar", TipoEscrituraMecEnum.COMPLEMENTAR.getDescricao());

        @SuppressWarnings("unchecked")
        List<LiMovimentoeco> movimentosPendentes = q.getResultList();
        return movimentosPendentes;
    }

    /**
     * Returns full records of one year for the cadastro, module and tpMec under company 1, latest
     * month first, in every origin and escrituração.
     */
    @Override
    public List<LiMovimentoeco> getMovimentos(LiMovimentoeco liMovimentoeco) {

        StringBuilder sb = new StringBuilder("select distinct m");
        sb.append(" from LiMovimentoeco m");
        sb.append(" where m.liMovimentoecoPK.codEmpMec = :empresa");
        sb.append(" and m.cadastroMec = :cadastro");
        sb.append(" and m.codModMec = :modulo");
        sb.append(" and m.tpMec = :tipo");
        sb.append(" and m.anoMec = :exercicio");
        sb.append(" order by m.mesMec desc");

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", 1);
        q.setParameter("cadastro", liMovimentoeco.getCadastroMec());
        q.setParameter("modulo", liMovimentoeco.getCodModMec());
        q.setParameter("tipo", liMovimentoeco.getTpMec());
        q.setParameter("exercicio", liMovimentoeco.getAnoMec());

        @SuppressWarnings("unchecked")
        List<LiMovimentoeco> movimentos = q.getResultList();
        return movimentos;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void declararReferenciaSemMovimento(LiMovimentoeco liMovimentoeco) throws ZalletoException {

        // Replaces any key the caller set with a fresh one under company 1, and forces the record
        // closed as SEM_MOVIMENTO. It skips the validar checks that abrirLiMovimentoeco applies.
        liMovimentoeco.setLiMovimentoecoPK(new LiMovimentoecoPK(1, getNovaChaveTabelaAsInteger(LiMovimentoeco.class)));
        liMovimentoeco.setDatafechadoMec(new Date());
        liMovimentoeco.setFechadoMec("S");
        liMovimentoeco.setTipoescrituraMec(TipoEscrituraMecEnum.SEM_MOVIMENTO.getSigla());
        // No flush follows, so the insert and any constraint error happen when the transaction
        // commits, not during this call.
        em.persist(liMovimentoeco);
    }


}
