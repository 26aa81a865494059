/*
 * Combines small ISS debts flagged as minimum value into one accumulated charge, and later
 * recalculates fine, interest and correction on that charge. validarCobrancaAcumulada loads the
 * taxpayer's other minimum-value parcels and adds their net values to the current ISS amount. Once
 * the total reaches Constantes.VALOR_MINIMO_GUIA, gerarLancamento persists one FiLancamento
 * header, one FiItens per parcel and a FiItensreceitas copy of each revenue row, then moves each
 * parcel's due date and flag. Both getParcelasAtualizadas overloads read the charge back through
 * getItensLancamento and ask ejbAtualizacao for the charges. The GuiaIssVO overload also writes
 * the results to FiItensreceitas and FiLancamento.entradaLan.
 */
package br.com.zalleto.issweb.business.guia;

import br.com.zalleto.issweb.business.SessionBeanAtualizacaoLocal;
import br.com.zalleto.issweb.business.SessionBeanGenerico;
import br.com.zalleto.issweb.persistence.FiItens;
import br.com.zalleto.issweb.persistence.FiItensreceitas;
import br.com.zalleto.issweb.persistence.FiLancamento;
import br.com.zalleto.issweb.persistence.FiLancamentoPK;
import br.com.zalleto.issweb.persistence.FiParcela;
import br.com.zalleto.issweb.persistence.FiReceitas;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.SituacaoDivida;
import br.com.zalleto.issweb.util.enums.TipoValorParcela;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.financeiro.GuiaIssVO;
import br.com.zalleto.issweb.vo.financeiro.ParametroGuiaVO;
import br.com.zalleto.issweb.vo.financeiro.ParcelaVO;
import br.com.zalleto.issweb.vo.financeiro.ValoresVO;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * The class-level NOT_SUPPORTED means a method with no attribute of its own runs without a
 * transaction. The methods that write rely on the REQUIRED transaction opened by the public entry
 * point that calls them.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanCobrancaAcumulada extends SessionBeanGenerico {
    /**
     * Used for every query and persist here, and handed to the base class through
     * getEntityManager.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Computes fine, interest and correction for one parcel, given a base value and a reference
     * date.
     */
    @EJB(name = "SessionBeanAtualizacao")
    SessionBeanAtualizacaoLocal ejbAtualizacao;

    /**
     * Returns null, with nothing persisted, when there are no other minimum-value parcels or when
     * the accumulated total is below VALOR_MINIMO_GUIA. Otherwise it returns the new charge with
     * its items attached. Example: an ISS of 3.0 plus earlier parcels of 4.0 and 5.0 gives
     * valorEmAberto 12.0, and a charge is generated only if 12.0 is not below the constant.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public FiLancamento validarCobrancaAcumulada(ParametroGuiaVO parametroGuiaVO) throws ZalletoException {
        List<ParcelaVO> listaParcelasComValorMinimo = getDividaValorMinimo(parametroGuiaVO);
        if (listaParcelasComValorMinimo != null && !listaParcelasComValorMinimo.isEmpty()) {
            // Computed before the loop so every accumulated parcel gets the same, latest date.
            // Later, atualizarVencimentoDividaValorMinimo writes these in-memory dates to
            // p.datavenci.
            Date dataVencimentoCalculada = getDataVencimento(parametroGuiaVO, listaParcelasComValorMinimo);
            Double valorEmAberto = parametroGuiaVO.getValorIss();
            for (ParcelaVO parcela : listaParcelasComValorMinimo) {
                valorEmAberto += parcela.getValor();
                parcela.setDtVencimento(dataVencimentoCalculada);
            }
            // On this early return the parcel VOs have already had their dates changed, but only
            // in memory; the database is untouched.
            if (Constantes.VALOR_MINIMO_GUIA > valorEmAberto) {
                return null;
            }
            // The parcel being issued now is excluded by the query, so it is added here with the
            // same due date and with company 1, matching the fixed empresa used by every query in
            // this class. It ends up last, after the query's year/debt/parcel ordering.
            ParcelaVO parcelaVOAtual = new ParcelaVO(1, parametroGuiaVO.getCodDivida().intValue(), parametroGuiaVO.getMes().intValue(), parametroGuiaVO.getTpPar(),
                    parametroGuiaVO.getValorIss(), parametroGuiaVO.getCodsituacaoParcela(),
                    parametroGuiaVO.getExercicio().toString(), dataVencimentoCalculada, parametroGuiaVO.getCodReceitaPrincipal());
            listaParcelasComValorMinimo.add(parcelaVOAtual);
            // The value passed is the full accumulated total, including the current ISS, and
            // becomes the charge's entradaLan.
            return gerarLancamento(listaParcelasComValorMinimo, parametroGuiaVO.getContribuinteVO(), valorEmAberto);
        }
        return null;
    }

    /**
     * Starts from the guide's own due date and keeps the later of it and each parcel's date.
     * Example: guide due on the 10th, parcels due on the 5th and the 20th, result is the 20th.
     */
    private Date getDataVencimento(ParametroGuiaVO parametroGuiaVO, List<ParcelaVO> listaParcelasComValorMinimo) {
        Date dataVencimentoMaior = parametroGuiaVO.getDataVencimento();
        for (ParcelaVO parcela : listaParcelasComValorMinimo) {
            if (parcela.getDtVencimento().after(dataVencimentoMaior)) {
                dataVencimentoMaior = parcela.getDtVencimento();
            }
        }
        return dataVencimentoMaior;
    }

    /**
     * Returns one row per parcel key (company, debt, parcel, tpPar), with a net value equal to the
     * summed lvalor minus the summed lisento, nulls counted as 0. Example: rows of 10.0 with 2.0
     * exempt and 5.0 with null exempt give 15.0 - 2.0 = 13.0. The constructor expression requires
     * a ParcelaVO constructor taking exactly these nine values in this order.
     */
    private List<ParcelaVO> getDividaValorMinimo(ParametroGuiaVO parametroGuiaVO) {
        StringBuilder sb = new StringBuilder("select new ").append(ParcelaVO.class.getName());
        sb.append("(r.fiReceitasPK.codEmpFrc, r.fiReceitasPK.codDivFrc, r.fiReceitasPK.parcelaParFrc, r.fiReceitasPK.tpParFrc,");
        sb.append(" sum(coalesce(r.lvalorFrc,0)) - sum(coalesce(r.lisentoFrc,0)),");
        sb.append(" p.situacaoPar, r.fiReceitasPK.anoFrc, p.datavenci, d.codRepDiv)");
        sb.append(" from FiReceitas r");
        sb.append(" inner join r.fiParcela p");
        sb.append(" inner join p.fiDivida d");
        sb.append(" where r.fiReceitasPK.codEmpFrc = :empresa");
        sb.append("     and d.codModDiv                = :modulo");
        sb.append("     and d.codCadDiv                = :cadastro");
        sb.append("     and d.codRepDiv                = :receitaPrincipal");
        sb.append("     and p.ehminimoPar              = :geradaValorMinimo");
        // The parameter named exercicio is compared with the parcel's situation, and is bound to
        // SituacaoDivida.EXERCICIO below.
        sb.append("     and p.situacaoPar              = :exercicio");
        // Keeps the parcel currently being issued out of the accumulated list by comparing a
        // concatenated key. For debt 12, month 3 and tpPar 0, the key is "12-3-0". The Java side at
        // the setParameter call must build the key in the same field order, with '-' separators.
        sb.append("     and cast(r.fiReceitasPK.codDivFrc as string) || '-' || cast(r.fiReceitasPK.parcelaParFrc as string) || '-' || cast(r.fiReceitasPK.tpParFrc as string) <> :dividaParcelatpPar");
        // Every non-aggregated expression in the select must appear here, or the grouped query is
        // rejected. A parcel with several due-date or situation values would split into several
        // rows.
        sb.append(" group by ");
        sb.append("     r.fiReceitasPK.codEmpFrc, r.fiReceitasPK.codDivFrc, r.fiReceitasPK.parcelaParFrc, r.fiReceitasPK.tpParFrc,");
        sb.append("     p.situacaoPar, r.fiReceitasPK.anoFrc, p.datavenci, d.codRepDiv");
        sb.append(" order by ");
        sb.append("     r.fiReceitasPK.anoFrc, r.fiReceitasPK.codDivFrc, r.fiReceitasPK.parcelaParFrc, r.fiReceitasPK.tpParFrc");
        // The untyped createQuery returns a raw list, so the element type depends on the
        // constructor expression above.
        return em.createQuery(sb.toString())
                .setParameter("empresa", 1)
                .setParameter("modulo", parametroGuiaVO.getContribuinteVO().getModulo().getId())
                .setParameter("cadastro", parametroGuiaVO.getContribuinteVO().getCadastro())
                .setParameter("receitaPrincipal", parametroGuiaVO.getCodReceitaPrincipal())
                .setParameter("geradaValorMinimo", TipoValorParcela.VALOR_MINIMO.getId())
                .setParameter("exercicio", SituacaoDivida.EXERCICIO.getId())
                .setParameter("dividaParcelatpPar", parametroGuiaVO.getCodDivida().toString().concat("-").concat(parametroGuiaVO.getMes().toString()).concat("-").concat(String.valueOf(parametroGuiaVO.getTpPar())))
                .getResultList();
    }

    /**
     * Writes the header first because every item's key includes the header's codLan and tpLan. For
     * each parcel it inserts one FiItens, copies every FiReceitas row of that parcel into a
     * FiItensreceitas linked to the item, then updates the parcel. The header due date comes from
     * the first element; validarCobrancaAcumulada gave all elements the same date and always
     * passes at least the current parcel.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private FiLancamento gerarLancamento(List<ParcelaVO> listaDividas, ContribuinteVO contribuinteVO, double valor) throws ZalletoException {
        // The HashSets rely on the entities' equals and hashCode, and the lists built from them
        // carry no particular order.
        Set<FiItens> fiItensSet = new HashSet(listaDividas.size());
        FiLancamento fiLancamento = inserirLancamento(contribuinteVO, valor, listaDividas.get(0).getDtVencimento());

        for (ParcelaVO parcela : listaDividas) {
            FiItens fiItens = inserirItens(parcela, fiLancamento.getFiLancamentoPK(), contribuinteVO.getModulo().getId());
            fiItensSet.add(fiItens);
            List<FiReceitas> receitas = getReceitasPorParcela(parcela);
            Set<FiItensreceitas> fiItensreceitasSet = new HashSet(receitas.size());
            for (FiReceitas fiReceita : receitas) {
                FiItensreceitas fiItensreceitas = inserirItensReceitas(fiReceita, fiLancamento.getFiLancamentoPK());
                fiItensreceitas.setFiItens(fiItens);
                fiItensreceitasSet.add(fiItensreceitas);
            }
            // The relationship lists are set in memory after each persist, so the returned graph
            // is navigable without another query.
            fiItens.setFiItensreceitasList(new ArrayList<>(fiItensreceitasSet));
            // Runs after the receitas have been copied, so the copied rows reflect the parcel as
            // it was before its due date and flag change.
            atualizarVencimentoDividaValorMinimo(parcela);
        }
        fiLancamento.setFiItensList(new ArrayList<>(fiItensSet));
        return fiLancamento;
    }

    /**
     * Builds the header from the taxpayer data, with new keys from the base class's key generator.
     * A name longer than 60 characters keeps its first 59, so a 75-character name becomes 59. A
     * complement longer than 40 keeps its first 39. Address and phone fields are set only when
     * those objects are present.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private FiLancamento inserirLancamento(ContribuinteVO contribuinteVO, double valor, Date dataVencimento) throws ZalletoException {
        FiLancamento fiLancamento = new FiLancamento(1, getNovaChaveTabelaAsInteger(FiLancamento.class), 1);
        fiLancamento.setDataLan(new Date());
        fiLancamento.setRequeLan(!Utils.isNullOrEmpty(contribuinteVO.getNome()) && contribuinteVO.getNome().length() > 60 ? contribuinteVO.getNome().substring(0, 59) : contribuinteVO.getNome());
        fiLancamento.setRgLan(contribuinteVO.getRgInsEst());
        fiLancamento.setCnpjLan(contribuinteVO.getCpfCnpj());
        if (contribuinteVO.getEndereco() != null) {
            fiLancamento.setNumeroeLan(contribuinteVO.getEndereco().getNumero());
            fiLancamento.setCepeLan(contribuinteVO.getEndereco().getCep());
            fiLancamento.setBairroLan(contribuinteVO.getEndereco().getBairro());
            fiLancamento.setLograLan(contribuinteVO.getEndereco().getEndereco());
            fiLancamento.setCompleeLan(!Utils.isNullOrEmpty(contribuinteVO.getEndereco().getComplemento()) && contribuinteVO.getEndereco().getComplemento().length() > 40 ? contribuinteVO.getEndereco().getComplemento().substring(0, 39) : contribuinteVO.getEndereco().getComplemento());
        }
        if (contribuinteVO.getContato() != null) {
            fiLancamento.setFoneLan(contribuinteVO.getContato().getTelefone());
        }
        // Draws a key from the FiParcela key sequence and stores that integer as a double in
        // nnumeroLan.
        fiLancamento.setNnumeroLan(Double.parseDouble(String.valueOf(getNovaChaveTabelaAsInteger(FiParcela.class))));
        fiLancamento.setGuiapagaLan("N");
        fiLancamento.setJuntaconciliaLan("N");
        fiLancamento.setEnvioutjrjLan("N");
        fiLancamento.setNparceLan(1);
        fiLancamento.setTpcalcLan("01 - Parcelas Iguais");
        fiLancamento.setCustasLan(0.0);
        fiLancamento.setLoginIncLan("ISSWEB");
        fiLancamento.setDtaIncLan(new Date());
        fiLancamento.setVenciLan(dataVencimento);
        fiLancamento.setCodCadLan(contribuinteVO.getCadastro());
        fiLancamento.setCodModLan(contribuinteVO.getModulo().getId());
        // Holds the accumulated open value; getParcelasAtualizadas later overwrites it with the
        // updated total.
        fiLancamento.setEntradaLan(valor);
        em.persist(fiLancamento);
        return fiLancamento;
    }

    /**
     * Item keyed by company 1, the parcel key and the header key. Its value is the net amount from
     * the query, or the ISS value for the current parcel.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private FiItens inserirItens(ParcelaVO parcelaVO, FiLancamentoPK fiLancamentoPK, int modulo) {
        FiItens fiItens = new FiItens(1, parcelaVO.getDivida(), parcelaVO.getParcela(), parcelaVO.getTppar(), fiLancamentoPK.getCodLan(), fiLancamentoPK.getTpLan());
        fiItens.setValorIts(parcelaVO.getValor());
        fiItens.setSituacaoIts(parcelaVO.getSituacao());
        fiItens.setLoginIncIts("ISSWEB");
        fiItens.setDtaIncIts(new Date());
        fiItens.setAnoIts(parcelaVO.getAno());
        fiItens.setCodModIts(modulo);
        em.persist(fiItens);
        return fiItens;
    }

    /**
     * Copies all eleven key parts and the raw amounts of the revenue row. lvalor and lisento are
     * kept separately rather than as a net value, and the row is keyed to the new charge.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private FiItensreceitas inserirItensReceitas(FiReceitas fiReceita, FiLancamentoPK fiLancamentoPK) {
        FiItensreceitas fiItensreceitas = new FiItensreceitas(1, fiReceita.getFiReceitasPK().getCodDivFrc(), fiReceita.getFiReceitasPK().getParcelaParFrc(),
                fiReceita.getFiReceitasPK().getTpParFrc(), fiReceita.getFiReceitasPK().getCodRecFrc(), fiLancamentoPK.getCodLan(), fiLancamentoPK.getTpLan(),
                fiReceita.getFiReceitasPK().getAnoFrc(), fiReceita.getFiReceitasPK().getSituacaoFrc(), fiReceita.getFiReceitasPK().getCodorigemFrc(), fiReceita.getFiReceitasPK().getCodultoriFrc());
        fiItensreceitas.setOutraIre(fiReceita.getOutrasFrc());
        fiItensreceitas.setLoginIncIre("ISSWEB");
        fiItensreceitas.setDtaIncIre(new Date());
        fiItensreceitas.setLvalorIre(fiReceita.getLvalorFrc());
        fiItensreceitas.setLisentoIre(fiReceita.getLisentoFrc());
        fiItensreceitas.setLdescovenciIre(fiReceita.getLdescovenciFrc());
        em.persist(fiItensreceitas);
        return fiItensreceitas;
    }

    /**
     * First tries an update that applies only while the parcel still carries the VALOR_MINIMO
     * flag, switching it to COBRANCA_ACUMULADA and setting the new due date. If no row matches,
     * for example when a parcel lacks that flag, the second update sets only the date and user and
     * leaves the flag as it is.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private void atualizarVencimentoDividaValorMinimo(ParcelaVO parcelaVO) {
        StringBuilder sb = new StringBuilder("update FiParcela p set");
        sb.append(" p.datavenci   = :vencimento,");
        sb.append(" p.ehminimoPar = :cobrancaAcumulada,");
        sb.append(" p.loginAltPar = :usuarioLogado,");
        // current_date is evaluated by the database, not the JVM clock.
        sb.append(" p.dtaAltPar   = current_date");
        sb.append(" where p.fiParcelaPK.codEmpPar = :empresa");
        sb.append(" and p.fiParcelaPK.codDivPar   = :divida");
        sb.append(" and p.fiParcelaPK.parcelaPar  = :parcela");
        sb.append(" and p.fiParcelaPK.tpPar       = :tpPar");
        sb.append(" and p.ehminimoPar             = :valorMinimo");
        // Bulk JPQL updates go straight to the database, so FiParcela entities already loaded in
        // this persistence context keep their old values.
        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", 1);
        q.setParameter("divida", parcelaVO.getDivida());
        q.setParameter("parcela", parcelaVO.getParcela());
        q.setParameter("tpPar", parcelaVO.getTppar());
        q.setParameter("valorMinimo", TipoValorParcela.VALOR_MINIMO.getId());
        q.setParameter("vencimento", parcelaVO.getDtVencimento());
        q.setParameter("cobrancaAcumulada", TipoValorParcela.COBRANCA_ACUMULADA.getId());
        q.setParameter("usuarioLogado", "ISSWEB");
        int totalRegistros = q.executeUpdate();
        if (totalRegistros == 0) {
            sb.setLength(0);
            sb.append("update FiParcela p set");
            sb.append(" p.datavenci   = :vencimento,");
            sb.append(" p.loginAltPar = :usuarioLogado,");
            sb.append(" p.dtaAltPar   = current_date");
            sb.append(" where p.fiParcelaPK.codEmpPar = :empresa");
            sb.append(" and p.fiParcelaPK.codDivPar   = :divida");
            sb.append(" and p.fiParcelaPK.parcelaPar  = :parcela");
            sb.append(" and p.fiParcelaPK.tpPar       = :tpPar");
            q = em.createQuery(sb.toString());
            q.setParameter("empresa", 1);
            q.setParameter("divida", parcelaVO.getDivida());
            q.setParameter("parcela", parcelaVO.getParcela());
            q.setParameter("tpPar", parcelaVO.getTppar());
            q.setParameter("vencimento", parcelaVO.getDtVencimento());
            q.setParameter("usuarioLogado", "ISSWEB");
            q.executeUpdate();
        }
    }

    /**
     * Returns every revenue row of the parcel key, with no filter on year or situation, so all of
     * them are copied into the charge.
     */
    private List<FiReceitas> getReceitasPorParcela(ParcelaVO parcelaVO) {
        StringBuilder sb = new StringBuilder("select r from FiReceitas r");
        sb.append(" inner join r.fiParcela p                  ");
        sb.append(" where p.fiParcelaPK.codEmpPar  = :empresa");
        sb.append(" and   p.fiParcelaPK.codDivPar  = :divida ");
        sb.append(" and   p.fiParcelaPK.parcelaPar = :parcela");
        sb.append(" and   p.fiParcelaPK.tpPar      = :tpPar  ");
        return em.createQuery(sb.toString(), FiReceitas.class)
                .setParameter("empresa", 1)
                .setParameter("divida", parcelaVO.getDivida())
                .setParameter("parcela", parcelaVO.getParcela())
                .setParameter("tpPar", parcelaVO.getTppar())
                .getResultList();
    }

    /**
     * For each parcel of the charge, this reads its FiItensreceitas rows, asks ejbAtualizacao for
     * charges on each row's lvalorIre at the given date, writes them to that row and accumulates
     * the totals. Example: rows of 10.0 and 5.0 with interest, fine and correction of 1.0/0.5/0.2
     * and 0.5/0.25/0.1 give total 11.7 + 5.85 = 17.55, fine 0.75, interest 1.5 and correction 0.3.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public ValoresVO getParcelasAtualizadas(GuiaIssVO guiaIssVO, Date dataVencimentoInformada) throws ZalletoException {
        List<ParcelaVO> parcelaVOList = getItensLancamento(guiaIssVO.getFiLancamentoPK());
        if (parcelaVOList == null) {
            throw new ZalletoException("emitirGuia.erroCalculoMultaJurosCorrecao");
        }
        // With an empty item list the loop is skipped, and 0.0 is written to entradaLan and
        // returned.
        ValoresVO valoresRetorno = new ValoresVO();
        Query query = null;
        Double total = 0.0;
        Double multa = 0.0;
        Double juros = 0.0;
        Double correcao = 0.0;
        for (ParcelaVO parcela : parcelaVOList) {
            // Built once per parcel, so every revenue row of that parcel is calculated with the
            // same parcel dates and flags.
            GuiaIssVO parcelaGuiaIssVO = new GuiaIssVO(parcela);
            List<FiItensreceitas> itensreceitaList = getFiItensreceitas(guiaIssVO.getFiLancamentoPK(), parcela);
            if (itensreceitaList == null) {
                throw new ZalletoException("emitirGuia.erroCalculoMultaJurosCorrecao");
            }
            for (FiItensreceitas fiItensreceitas : itensreceitaList) {
                ValoresVO valoresTemp = ejbAtualizacao.calcularMultaJurosCorrecao(parcelaGuiaIssVO, fiItensreceitas.getLvalorIre(), dataVencimentoInformada);
                atualizarFiItensReceitas(fiItensreceitas, valoresTemp, query);
                // Each revenue row replaces the parcel's ValoresVO, so after the loop it holds the
                // values computed for its last row.
                parcela.setValoresVO(valoresTemp);
                // The total includes the principal lvalorIre plus the three charges, while multa,
                // juros and correcao sum only the charges.
                total += fiItensreceitas.getLvalorIre() + valoresTemp.getJuros() + valoresTemp.getMulta() + valoresTemp.getCorrecao();
                multa += valoresTemp.getMulta();
                juros += valoresTemp.getJuros();
                correcao += valoresTemp.getCorrecao();
            }
        }
        // Overwrites the accumulated value stored when the charge was created with the
        // recalculated total.
        atualizarValorLancado(guiaIssVO.getFiLancamentoPK(), total, query);
        valoresRetorno.setCorrecao(correcao);
        valoresRetorno.setJuros(juros);
        valoresRetorno.setMulta(multa);
        valoresRetorno.setValor(total);
        valoresRetorno.setParcelaVOList(parcelaVOList);
        return valoresRetorno;
    }

    /**
     * The constructor expression yields unmanaged FiItensreceitas objects that carry the full key
     * and current amounts. Any change to them must therefore go through an explicit update such as
     * atualizarFiItensReceitas.
     */
    private List<FiItensreceitas> getFiItensreceitas(FiLancamentoPK fiLancamentoPK, ParcelaVO parcela) {
        StringBuilder sb = new StringBuilder("select new ").append(FiItensreceitas.class.getName());
        sb.append("(ir.fiItensreceitasPK.codEmpIre, ir.fiItensreceitasPK.codDivIre, ir.fiItensreceitasPK.parcelaParIre, ir.fiItensreceitasPK.tpParIre, ir.fiItensreceitasPK.codRecIre, ir.fiItensreceitasPK.codLanIre, ir.fiItensreceitasPK.tpLanIre, ir.fiItensreceitasPK.anoIre, ir.fiItensreceitasPK.situacaoIre, ir.fiItensreceitasPK.codorigemIre, ir.fiItensreceitasPK.codultoriIre,");
        sb.append(" ir.lvrcorreIre, ir.lvrmultaIre, ir.lvrjurosIre, ir.lvalorIre)");
        sb.append(" from FiItensreceitas ir");
        sb.append(" where ir.fiItensreceitasPK.codEmpIre   = :empresa");
        sb.append(" and ir.fiItensreceitasPK.codDivIre     = :divida");
        sb.append(" and ir.fiItensreceitasPK.parcelaParIre = :parcela");
        sb.append(" and ir.fiItensreceitasPK.tpParIre      = :tpPar");
        sb.append(" and ir.fiItensreceitasPK.codLanIre     = :codLan");
        sb.append(" and ir.fiItensreceitasPK.tpLanIre      = :tpLan");
        return em.createQuery(sb.toString(), FiItensreceitas.class)
                .setParameter("empresa", 1)
                .setParameter("divida", parcela.getDivida())
                .setParameter("parcela", parcela.getParcela())
                .setParameter("tpPar", parcela.getTppar())
                .setParameter("codLan", fiLancamentoPK.getCodLan())
                .setParameter("tpLan", fiLancamentoPK.getTpLan())
                .getResultList();
    }

    /**
     * Matches the complete eleven-part composite key, so only the row that was read is changed.
     * Only the three charge columns are written and lvalorIre is left as it is, so a later
     * recalculation starts again from the original value.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private void atualizarFiItensReceitas(FiItensreceitas fiItensreceitas, ValoresVO valoresVO, Query q) {
        StringBuilder sb = new StringBuilder("update FiItensreceitas ir set");
        sb.append(" ir.lvrcorreIre = :correcao,");
        sb.append(" ir.lvrmultaIre = :multa,");
        sb.append(" ir.lvrjurosIre = :juros,");
        sb.append(" ir.loginAltIre = :usuarioLogado,");
        sb.append(" ir.dtaAltIre   = current_date");
        sb.append(" where ir.fiItensreceitasPK.codEmpIre   = :empresa");
        sb.append(" and ir.fiItensreceitasPK.codDivIre     = :divida");
        sb.append(" and ir.fiItensreceitasPK.parcelaParIre = :parcela");
        sb.append(" and ir.fiItensreceitasPK.tpParIre      = :tpPar");
        sb.append(" and ir.fiItensreceitasPK.codLanIre     = :codLan");
        sb.append(" and ir.fiItensreceitasPK.tpLanIre      = :tpLan");
        sb.append(" and ir.fiItensreceitasPK.codRecIre     = :receita");
        sb.append(" and ir.fiItensreceitasPK.anoIre        = :ano");
        sb.append(" and ir.fiItensreceitasPK.situacaoIre   = :situacao");
        sb.append(" and ir.fiItensreceitasPK.codorigemIre  = :origem");
        sb.append(" and ir.fiItensreceitasPK.codultoriIre  = :ultimaOrigem");
        // A new query is built on every call; the Query argument passed in is replaced before use.
        q = em.createQuery(sb.toString());
        q.setParameter("correcao", valoresVO.getCorrecao());
        q.setParameter("juros", valoresVO.getJuros());
        q.setParameter("multa", valoresVO.getMulta());
        q.setParameter("usuarioLogado", "ISSWEB");
        q.setParameter("empresa", fiItensreceitas.getFiItensreceitasPK().getCodEmpIre());
        q.setParameter("divida", fiItensreceitas.getFiItensreceitasPK().getCodDivIre());
        q.setParameter("parcela", fiItensreceitas.getFiItensreceitasPK().getParcelaParIre());
        q.setParameter("tpPar", fiItensreceitas.getFiItensreceitasPK().getTpParIre());
        q.setParameter("codLan", fiItensreceitas.getFiItensreceitasPK().getCodLanIre());
        q.setParameter("tpLan", fiItensreceitas.getFiItensreceitasPK().getTpLanIre());
        q.setParameter("receita", fiItensreceitas.getFiItensreceitasPK().getCodRecIre());
        q.setParameter("ano", fiItensreceitas.getFiItensreceitasPK().getAnoIre());
        q.setParameter("situacao", fiItensreceitas.getFiItensreceitasPK().getSituacaoIre());
        q.setParameter("origem", fiItensreceitas.getFiItensreceitasPK().getCodorigemIre());
        q.setParameter("ultimaOrigem", fiItensreceitas.getFiItensreceitasPK().getCodultoriIre());
        q.executeUpdate();

    }

    /**
     * Sets the header's value to the recalculated total, keyed by the header's three-part primary
     * key.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private void atualizarValorLancado(FiLancamentoPK fiLancamentoPK, Double valorAtualizado, Query q) {
        StringBuilder sb = new StringBuilder("update FiLancamento l set");
        sb.append(" l.entradaLan  = :valor,");
        sb.append(" l.loginAltLan = :usuarioLogado,");
        sb.append(" l.dtaAltLan   = current_date");
        sb.append(" where l.fiLancamentoPK.codEmpLan = :empresa");
        sb.append(" and l.fiLancamentoPK.codLan      = :codLan");
        sb.append(" and l.fiLancamentoPK.tpLan       = :tpLan");
        q = em.createQuery(sb.toString());
        q.setParameter("valor", valorAtualizado);
        q.setParameter("usuarioLogado", "ISSWEB");
        q.setParameter("empresa", fiLancamentoPK.getCodEmpLan());
        q.setParameter("codLan", fiLancamentoPK.getCodLan());
        q.setParameter("tpLan", fiLancamentoPK.getTpLan());
        q.executeUpdate();
    }

    /**
     * Returns one ParcelaVO per parcel in the charge, valued at the summed lvalorIre with nulls
     * counted as 0. Each VO also carries the parcel dates, index and flags, the main revenue code
     * and description, and the module the calculation needs. Because the joins are inner joins, a
     * row whose item, parcel, debt or main revenue is missing is left out.
     */
    private List<ParcelaVO> getItensLancamento(FiLancamentoPK fiLancamentoPK) {
        StringBuilder sb = new StringBuilder("select new ").append(ParcelaVO.class.getName());
        sb.append("(ir.fiItensreceitasPK.codEmpIre, ir.fiItensreceitasPK.codDivIre, ir.fiItensreceitasPK.parcelaParIre, ir.fiItensreceitasPK.tpParIre,");
        sb.append("  ir.fiItensreceitasPK.codLanIre, ir.fiItensreceitasPK.tpLanIre, ir.fiItensreceitasPK.anoIre,");
        sb.append("  sum(coalesce(ir.lvalorIre, 0)),");
        sb.append("  p.datavenci, p.dtcorrecaoPar, p.datainscriPar, p.dataparcePar,");
        sb.append("  p.codIndPar, p.cotacaoPar, p.protestadoPar, p.ativaPar, p.notificadoPar, p.ehminimoPar,");
        sb.append("  rp.fiRecprincipalPK.codRep, rp.descricaoRep, d.codModDiv)");
        sb.append(" from FiItensreceitas ir");
        sb.append("  inner join ir.fiItens i");
        sb.append("  inner join i.fiParcela p");
        sb.append("  inner join p.fiDivida d");
        sb.append("  inner join d.fiRecprincipal rp");
        sb.append(" where ir.fiItensreceitasPK.codEmpIre = :empresa");
        sb.append("  and ir.fiItensreceitasPK.codLanIre   = :codLan");
        sb.append("  and ir.fiItensreceitasPK.tpLanIre    = :tpLan");
        // Lists every non-aggregated select expression so the sum is taken per parcel; the order
        // by then gives year, debt, parcel and tpPar order.
        sb.append(" group by ");
        sb.append("  ir.fiItensreceitasPK.codEmpIre, ir.fiItensreceitasPK.codDivIre, ir.fiItensreceitasPK.parcelaParIre, ir.fiItensreceitasPK.tpParIre,");
        sb.append("  ir.fiItensreceitasPK.codLanIre, ir.fiItensreceitasPK.tpLanIre, ir.fiItensreceitasPK.anoIre,");
        sb.append("  p.datavenci, p.dtcorrecaoPar, p.datainscriPar, p.dataparcePar,");
        sb.append("  p.codIndPar, p.cotacaoPar, p.protestadoPar, p.ativaPar, p.notificadoPar, p.ehminimoPar,");
        sb.append("  rp.fiRecprincipalPK.codRep, rp.descricaoRep, d.codModDiv");
        sb.append(" order by ");
        sb.append("  ir.fiItensreceitasPK.anoIre, ir.fiItensreceitasPK.codDivIre, ir.fiItensreceitasPK.parcelaParIre, ir.fiItensreceitasPK.tpParIre");
        return em.createQuery(sb.toString(), ParcelaVO.class)
                .setParameter("empresa", 1)
                .setParameter("codLan", fiLancamentoPK.getCodLan())
                .setParameter("tpLan", fiLancamentoPK.getTpLan())
                .getResultList();
    }

    /**
     * Read-only variant: it calculates each parcel's charges on its summed value as of the current
     * JVM date and attaches them to the VO, writing nothing to the database. Because it has no
     * attribute of its own, it runs under the class-level NOT_SUPPORTED. An empty list is returned
     * unchanged.
     */
    public List<ParcelaVO> getParcelasAtualizadas(FiLancamentoPK fiLancamentoPK) {
        List<ParcelaVO> parcelaVOList = getItensLancamento(fiLancamentoPK);
        Date dataHoje = new Date();
        GuiaIssVO parcelaGuiaIssVO = null;
        for (ParcelaVO parcelaVO : parcelaVOList) {
            parcelaGuiaIssVO = new GuiaIssVO(parcelaVO);
            parcelaVO.setValoresVO(ejbAtualizacao.calcularMultaJurosCorrecao(parcelaGuiaIssVO, parcelaVO.getValor(), dataHoje));
        }
        return parcelaVOList;
    }

    /**
     * Exposes this bean's injected persistence context to the base class.
     */
    @Override
    public EntityManager getEntityManager() {
        return em;
    }
}
