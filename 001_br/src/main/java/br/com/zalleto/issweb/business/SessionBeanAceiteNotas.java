/*
 * Lists the service invoices issued to a service taker that it has not yet declared, and imports
 * selected ones as the taker's own declaration notes. The list and count methods share one JPQL
 * builder, so paging and totals use the same filters. Import loads each origin note, copies it and
 * its items into a new note of type DEC_TOMADOR, saves it through the invoice bean, and then sets
 * the origin's dectNfs to 'S'. That mark is what drops the origin from the available-notes query.
 * Two more queries find an already imported copy and reject a duplicate declaration.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.persistence.LiNotafiscalPK;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.FiltroConsultaNfseVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * Read methods run without a transaction under NOT_SUPPORTED. The import methods and the update
 * override this with REQUIRED, so saving a copy and marking its origin happen in one container
 * transaction.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanAceiteNotas implements SessionBeanAceiteNotasLocal {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * ejbTomador is used only to find the taker record in getNroNotaImportadaDeOrigemDecTom.
     * ejbNotafiscal loads origin notes and saves copies, and ejbContribuintes resolves the
     * activity of the first item during import.
     */
    @EJB(name = "SessionBeanTomador")
    SessionBeanTomadorLocal ejbTomador;

    @EJB(name = "SessionBeanNotaFiscal")
    SessionBeanNotaFiscalLocal ejbNotafiscal;

    @EJB(name = "SessionBeanContribuintes")
    SessionBeanContribuintesLocal ejbContribuintes;

    /**
     * Returns one page of NotaFiscalVO rows built by the JPQL constructor expression. For example,
     * (40, 20) returns rows 41 to 60 in descending note-number order.
     */
    @Override
    public List<NotaFiscalVO> getNfseDisponivelTomador(FiltroConsultaNfseVO filtro, int firstResult, int maxResults) {
        Query q = getQueryDisponivelTomador(Boolean.FALSE, filtro);

        // Zero or negative values leave the query unbounded, so (0, 0) returns every matching row.
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }

        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }

        return q.getResultList();
    }

    /**
     * Runs the same filtered query as the list, but counts distinct note codes instead of
     * projecting rows.
     */
    @Override
    public int getNfseDisponivelTomadorCount(FiltroConsultaNfseVO filtro) {
        Query q = getQueryDisponivelTomador(Boolean.TRUE, filtro);

        Object res = q.getSingleResult();
        // JPQL count queries return Long, which is converted through its text and would fail above
        // Integer.MAX_VALUE. Any other result must be an Integer, or the cast throws
        // ClassCastException.
        if (res instanceof Long) {
            return Integer.parseInt(res.toString());
        }

        return (int) res;
    }

    /**
     * Each optional clause appended to the text has a matching setParameter below under the same
     * condition. JPA rejects a binding whose name is not in the query, so a clause and its binding
     * must be added or removed together.
     */
    private Query getQueryDisponivelTomador(boolean contar, FiltroConsultaNfseVO filtro) {
        StringBuilder sb = new StringBuilder("select");
        if (!contar) {
            sb.append(" new ").append(NotaFiscalVO.class.getName());
            sb.append("(nf.nrnotaNfs, nf.numerorpsNfs, nf.dataemissaoNfs");
            sb.append(", nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.outrasretencoesNfs");
            sb.append(", nf.optantesimplesNfs, nf.exigibilidadeissNfs");
            sb.append(", nf.regimeespecialtribNfs, c.cnpjCnt, nf.codUsrNfs");
            sb.append(", nf.liNotafiscalPK.codNfs, mi.municipio, mi.uf, c.nomeCnt, i.aliquotaNfi");
            // coalesce turns a group whose summed item values are all null into 0 instead of null.
            sb.append(", coalesce(sum(i.valorNfi), 0), coalesce(sum(i.deducaobaseNfi), 0)");
            sb.append(", coalesce(sum(i.descincondicionalNfi), 0))");
        } else {
            // Rows are joined per item, so distinct prevents a note with three items from counting
            // as three.
            sb.append(" count(distinct nf.liNotafiscalPK.codNfs)");
        }
        sb.append(" from LiNotafiscalItens i");
        sb.append(" inner join i.liNotafiscal nf");
        // Unless the filter allows acceptance outside the reference period, the movement join
        // limits notes to those whose movement matches the year and month bound at 146 to 147.
        if (!filtro.isPermitirAceiteNfsForaReferencia()) {
            sb.append(" inner join nf.liMovimentoeco m");
        }
        sb.append(" inner join nf.grContribuintes c");
        sb.append(" inner join nf.municipioIncidencia mi");
        sb.append(" where i.liNotafiscalItensPK.codEmpNfi = :empresa");
        // A null or 'N' dectNfs means not yet imported. Importing sets it to 'S', and the copy is
        // also created with 'S', so neither appears here again. Only notes of a type other than
        // 'T' with status 'N' qualify.
        sb.append(" and (nf.dectNfs is null or nf.dectNfs = 'N')");
        sb.append(" and nf.tiponotaNfs <> 'T'");
        sb.append(" and nf.statusNfs = 'N'");
        if (!filtro.isPermitirAceiteNfsForaReferencia()) {
            sb.append(" and m.anoMec = :ano");
            sb.append(" and m.mesMec = :mes");
        }
        // A note belongs to the taker when its own CPF/CNPJ matches, or when an intermediary row
        // on the same company and note carries it. The named parameter appears twice in the text
        // but is bound once, at 149.
        sb.append(" and ( (nf.cpfCnpjNfs = :cpfCnpjTomador)");
        sb.append(" or (");
        sb.append(" exists (select 1 from LiNotaintermediario i");
        sb.append(" where i.liNotaintermediarioPK.codEmpNit = nf.liNotafiscalPK.codEmpNfs");
        sb.append(" and i.liNotaintermediarioPK.codNfsNit = nf.liNotafiscalPK.codNfs");
        sb.append(" and i.cpfCnpjNit = :cpfCnpjTomador)))");

        if (filtro.getEmissaoNfseInicio() != null) {
            // A bound is met when either the competence date or the RPS emission date satisfies
            // it, so a note passes if just one of the two dates falls in range.
            sb.append(" and (nf.datacompeteNfs >= :dataInicial or nf.dataemissaorpsNfs >= :dataInicial)");
        }

        if (filtro.getEmissaoNfseFinal() != null) {
            sb.append(" and (nf.datacompeteNfs <= :dataFinal or nf.dataemissaorpsNfs <= :dataFinal)");
        }

        if (filtro.getNumeroNfse() != null) {
            sb.append(" and nf.nrnotaNfs = :numeroNfse");
        }

        if (!Utils.isNullOrEmpty(filtro.getCodigoContribuinte())) {
            sb.append(" and nf.codCntNfs = :codigoContribuinte");
        }

        // The value is bound at 167 with every non-digit removed, for example "11.222/3-4" becomes
        // "1122234", so c.cnpjCnt is compared against digits only.
        if (!Utils.isNullOrEmpty(filtro.getCpfCnpjPrestador())) {
            sb.append(" and c.cnpjCnt = :cpfCnpjPrestador");
        }

        // Every non-aggregated column in the select must be repeated in the group by, so a new
        // projected field needs a matching entry here. Sums are taken per note and item rate, so a
        // note whose items carry two rates yields two rows.
        if (!contar) {
            sb.append(" group by ");
            sb.append("nf.nrnotaNfs, nf.numerorpsNfs, nf.dataemissaoNfs");
            sb.append(", nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs, nf.outrasretencoesNfs");
            sb.append(", nf.optantesimplesNfs, nf.exigibilidadeissNfs");
            sb.append(", nf.regimeespecialtribNfs, c.cnpjCnt, nf.codUsrNfs");
            sb.append(", nf.liNotafiscalPK.codNfs, mi.municipio, mi.uf, c.nomeCnt, i.aliquotaNfi");
            sb.append(" order by nf.nrnotaNfs desc");
        }

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", filtro.getEmpresa());
        if (!filtro.isPermitirAceiteNfsForaReferencia()) {
            q.setParameter("ano", filtro.getAno());
            q.setParameter("mes", filtro.getMes());
        }
        q.setParameter("cpfCnpjTomador", filtro.getCpfCnpjTomador());
        if (filtro.getEmissaoNfseInicio() != null) {
            q.setParameter("dataInicial", filtro.getEmissaoNfseInicio());
        }

        if (filtro.getEmissaoNfseFinal() != null) {
            q.setParameter("dataFinal", filtro.getEmissaoNfseFinal());
        }

        if (filtro.getNumeroNfse() != null) {
            q.setParameter("numeroNfse", filtro.getNumeroNfse());
        }

        if (!Utils.isNullOrEmpty(filtro.getCodigoContribuinte())) {
            q.setParameter("codigoContribuinte", filtro.getCodigoContribuinte());
        }

        if (!Utils.isNullOrEmpty(filtro.getCpfCnpjPrestador())) {
            q.setParameter("cpfCnpjPrestador", filtro.getCpfCnpjPrestador().replaceAll("[^0-9]", ""));
        }

        return q;
    }

    /**
     * A bulk JPQL update sets the situation, today's date and the fixed login "ISSWEB" on one note
     * identified by company and code. It does not refresh LiNotafiscal entities already loaded in
     * the persistence context.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void atualizaLiNotafiscalTomadorImportada(LiNotafiscalPK liNotafiscalPK, String situacao) {
        String upt = "update LiNotafiscal n set n.dectNfs = :situacao, n.dtaAltNfs = current_date, n.loginAltNfs = :loginAlteracao "
                + "WHERE n.liNotafiscalPK.codEmpNfs = :codEmp and n.liNotafiscalPK.codNfs = :codNfs";
        Query q = em.createQuery(upt);
        q.setParameter("situacao", situacao);
        q.setParameter("codEmp", liNotafiscalPK.getCodEmpNfs());
        q.setParameter("codNfs", liNotafiscalPK.getCodNfs());
        q.setParameter("loginAlteracao", "ISSWEB");
        q.executeUpdate();
    }

    /**
     * Writes the taker's identity onto the new note. The simple-optant, exigibility, incentive and
     * special-regime fields are set only for a conventional contributor, whose exigibility and
     * regime objects must then be non-null. Otherwise those fields keep what the constructor gave
     * them.
     */
    private void atribuirDadosContribuinte(LiNotafiscal liNotafiscal,
            ContribuinteVO contribuinteVO) {
        liNotafiscal.setCodCntNfs(contribuinteVO.getCodigoContribuinte());
        liNotafiscal.setCodModNfs(contribuinteVO.getModulo().getId());
        liNotafiscal.setCadastroNfs(contribuinteVO.getCadastro());
        liNotafiscal.setCodUsrNfs(contribuinteVO.getCodigoUsuario());

        if (contribuinteVO.isConvencional()) {
            liNotafiscal.setOptantesimplesNfs(contribuinteVO.isOptante() ? "S" : "N");
            liNotafiscal.setExigibilidadeissNfs(contribuinteVO.getExigibilidade()
                    .getDescricao());
            liNotafiscal.setProcessoexigibilidadeNfs(contribuinteVO.getProcessoExigibilidade());
            liNotafiscal.setIncentivofiscalNfs(contribuinteVO.isRegimeIncentivo() ? "S" : "N");
            liNotafiscal.setRegimeespecialtribNfs(contribuinteVO.getRegimeEspecialTributacao()
                    .getDescricao());
        }
    }

    /**
     * Keeps the issuer's tax regime from the origin in the P-prefixed fields, while the plain
     * fields receive the taker's values from atribuirDadosContribuinte.
     */
    private void atribuirDadosPrestador(LiNotafiscal liNotafiscal, LiNotafiscal liNotafiscalOrigem) {
        liNotafiscal.setPoptantesimplesNfs(liNotafiscalOrigem.getOptantesimplesNfs());
        liNotafiscal.setPexigibilidadeissNfs(liNotafiscalOrigem.getExigibilidadeissNfs());
        liNotafiscal.setPprocessoExigibilidadeNfs(liNotafiscalOrigem.getProcessoexigibilidadeNfs());
        liNotafiscal.setPincentivofiscalNfs(liNotafiscalOrigem.getIncentivofiscalNfs());
        liNotafiscal.setPregimeespecialtribNfs(liNotafiscalOrigem.getRegimeespecialtribNfs());
    }

    /**
     * Processes each selected note in turn within the caller's transaction. The first exception
     * stops the loop, and notes after it are not processed. Only getCodNfs is read from each
     * NotaFiscalVO.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void importarNotafiscalTomador(LiConfig liConfig,
            NotaFiscalVO[] liNotafiscalList, int codigoMovimento,
            ContribuinteVO contribuinteVO)
            throws ZalletoException {

        //Deve-se repetir o lancamento dos dados para todas notas selecionadas
        for (NotaFiscalVO nfvo : liNotafiscalList) {
            LiNotafiscal liNotafiscalOrigem = ejbNotafiscal.getLiNotafiscalFindById(nfvo.getCodNfs());
            LiNotafiscal liNotafiscal = new LiNotafiscal(liNotafiscalOrigem.getNrnotaNfs(), liNotafiscalOrigem.getDataemissaoNfs(),
                    liNotafiscalOrigem.getStatusNfs(), liNotafiscalOrigem.getIncideIrrfNfs(),
                    liNotafiscalOrigem.getAliquotairrfNfs(), liNotafiscalOrigem.getBasecalculoirrfNfs(), liNotafiscalOrigem.getValorirrfNfs(),
                    liNotafiscalOrigem.getIncidePisNfs(), liNotafiscalOrigem.getAliquotapisNfs(), liNotafiscalOrigem.getBasecalculopisNfs(), liNotafiscalOrigem.getValorpisNfs(),
                    liNotafiscalOrigem.getIncideCofinsNfs(), liNotafiscalOrigem.getAliquotacofinsNfs(), liNotafiscalOrigem.getBasecalculocofinsNfs(), liNotafiscalOrigem.getValorcofinsNfs(),
                    liNotafiscalOrigem.getIncideCsllNfs(), liNotafiscalOrigem.getAliquotacsllNfs(), liNotafiscalOrigem.getBasecalculocsllNfs(), liNotafiscalOrigem.getValorcsllNfs(),
                    liNotafiscalOrigem.getIncideInssNfs(), liNotafiscalOrigem.getAliquotainssNfs(), liNotafiscalOrigem.getBasecalculoinssNfs(), liNotafiscalOrigem.getValorinssNfs(),
                    liNotafiscalOrigem.getIssqnforamunicipioNfs(), liNotafiscalOrigem.getHoraemissaoNfs(), liNotafiscalOrigem.getCodigoverificacaoNfs(),
                    liNotafiscalOrigem.getCodsegurancaNfs(), liNotafiscalOrigem.getValorissNfs(),
                    liNotafiscalOrigem.getTipoissNfs(), liNotafiscalOrigem.getTiporpsNfs(),
                    liNotafiscalOrigem.getSerierpsNfs(), liNotafiscalOrigem.getDataemissaorpsNfs(),
                    liNotafiscalOrigem.getNumerorpsNfs(), liNotafiscalOrigem.getCodEnfNfs(),
                    liNotafiscalOrigem.getCodSnfNfs(), liNotafiscalOrigem.getCdMunicipioincidenciaissNfs(),
                    liNotafiscalOrigem.getCdMunicipioprestacaoNfs(), liNotafiscalOrigem.getCdPaisprestacaoNfs(),
                    liNotafiscalOrigem.getObsNfs(), liNotafiscalOrigem.getImpostoretidoNfs(),
                    liNotafiscalOrigem.getResponsavelretencaoNfs(),
                    liNotafiscalOrigem.getLiNotafiscalPK().getCodNfs(), liNotafiscalOrigem.getValorTributosNfs(),
                    liNotafiscalOrigem.getQtdeTaxaTurismoNfi(), liNotafiscalOrigem.getValorTaxaTurismoNfs());
            liNotafiscal.setCodUsrNfs(contribuinteVO.getCodigoUsuario());

            // The origin code is kept in codNfs before the copy's key code is reset to 0. This
            // stops the copy from carrying the origin's key, and the saved code is still needed
            // for the update at 290.
            int codNfs = liNotafiscalOrigem.getLiNotafiscalPK().getCodNfs();
            liNotafiscal.getLiNotafiscalPK().setCodNfs(0);
            // Links the copy to the taker's movement passed in by the caller.
            liNotafiscal.setCodMecNfs(codigoMovimento);

            atribuirDadosContribuinte(liNotafiscal, contribuinteVO);
            atribuirDadosPrestador(liNotafiscal, liNotafiscalOrigem);

            // The counterparty record for the copy is built from the origin note and passed to
            // salvarNFSe as its prestador argument.
            GrTomador prestador = GrTomador.novoPrestadorDecTomador(liNotafiscalOrigem);
            // Items are copied field by field into new LiNotafiscalItens with no key set, so the
            // origin's item rows are not reused or moved.
            List<LiNotafiscalItens> liNotafiscalItensList = new ArrayList<>(liNotafiscalOrigem.getLiNotafiscalItensList().size());
            for (LiNotafiscalItens liNotafiscalItens : liNotafiscalOrigem.getLiNotafiscalItensList()) {
                LiNotafiscalItens item = new LiNotafiscalItens();

                item.setAliquotaNfi(liNotafiscalItens.getAliquotaNfi());
                item.setBaseCalculoNfi(liNotafiscalItens.getBaseCalculoNfi());
                item.setCodAtdNfi(liNotafiscalItens.getCodAtdNfi());
                item.setCodAtvNfi(liNotafiscalItens.getCodAtvNfi());
                item.setCodleiLc116Nfi(liNotafiscalItens.getCodleiLc116Nfi());
                item.setDescatvLc116Nfi(liNotafiscalItens.getDescatvLc116Nfi());
                item.setDeducaobaseNfi(liNotafiscalItens.getDeducaobaseNfi());
                item.setDesccondicionalNfi(liNotafiscalItens.getDesccondicionalNfi());
                item.setDescincondicionalNfi(liNotafiscalItens.getDescincondicionalNfi());
                item.setDescriNfi(liNotafiscalItens.getDescriNfi());
                item.setMedidaNfi(liNotafiscalItens.getMedidaNfi());
                item.setQuantidadeNfi(liNotafiscalItens.getQuantidadeNfi());
                item.setValorincentivoNfi(liNotafiscalItens.getValorincentivoNfi());
                item.setValorNfi(liNotafiscalItens.getValorNfi());
                item.setVlrUnitarioNfi(liNotafiscalItens.getVlrUnitarioNfi());
                item.setLiAtivdesdo(liNotafiscalItens.getLiAtivdesdo());

                liNotafiscalItensList.add(item);
            }

            // The rate and the activity passed to salvarNFSe come from the first item only. An
            // origin with no items throws IndexOutOfBoundsException here.
            Double aliquota = liNotafiscalItensList.get(0).getAliquotaNfi();
            
            LiAtivdesdo liAtivdesdo = ejbContribuintes.queryLiAtivdesdoFindById(liNotafiscalItensList.get(0).getCodAtvNfi(), liNotafiscalItensList.get(0).getCodAtdNfi());

            //Remove os vinculos herdados da nota de origem
            liNotafiscal.setLiNotaintermediario(null);
            liNotafiscal.setLiFaturaList(null);
            liNotafiscal.setGrObras(null);
            // Marks the copy as a declared note. getNroNotaImportadaDeOrigemDecTom looks for this
            // 'S', and it also keeps the copy out of the available-notes query.
            liNotafiscal.setDectNfs("S");
            liNotafiscal.setLotelnfNfs(null);
            liNotafiscal.setMunicipioPrestacao(liNotafiscalOrigem.getMunicipioPrestacao());

            // Saves the copy as type DEC_TOMADOR with guide origin DEC_TOMADOR, passing null for
            // the remaining optional arguments.
            ejbNotafiscal.salvarNFSe(liConfig, TipoNotaEnum.DEC_TOMADOR.getValor(),
                    liNotafiscal, prestador, null, null,
                    liNotafiscalItensList, aliquota, liAtivdesdo,
                    null, OrigemGuiaEnum.DEC_TOMADOR.getValor());
            // The origin is marked only after salvarNFSe returns. If the save throws, the origin
            // stays available for a later import.
            atualizaLiNotafiscalTomadorImportada(new LiNotafiscalPK(liNotafiscalOrigem.getLiNotafiscalPK().getCodEmpNfs(), codNfs), "S");
        }
    }

    /**
     * Finds the taker record keyed by the note's company, its contributor's CNPJ and its
     * inscription, then returns the key code of a declared note (not the note number). That note
     * must match the number, species, series, emission date, taker code and taker CPF/CNPJ. It
     * returns null when no taker record exists.
     */
    @Override
    public Integer getNroNotaImportadaDeOrigemDecTom(LiNotafiscal notaFiltro) {
        GrTomador grTomador = ejbTomador.queryGrTomadorFindByCpfCnpjAndCodEmp(
                notaFiltro.getLiNotafiscalPK().getCodEmpNfs(), notaFiltro.getGrContribuintes()
                .getCnpjCnt(), null, null, Boolean.FALSE, notaFiltro.getInscrmNfs());
        
        if (grTomador != null) {

            try {

                StringBuilder sb = new StringBuilder("select n.liNotafiscalPK.codNfs from LiNotafiscal n");
                sb.append(" where n.liNotafiscalPK.codEmpNfs = :codEmp");
                sb.append(" and n.tiponotaNfs <> 'T'");
                sb.append(" and n.dectNfs = 'S'");
                sb.append(" and n.nrnotaNfs = :nroNota");
                sb.append(" and n.codEnfNfs = :codEspecie");
                sb.append(" and n.codSnfNfs = :codSerie");
                sb.append(" and n.dataemissaoNfs = :dataEmissao");
                sb.append(" and n.codTomNfs = :codTomador");
                sb.append(" and n.cpfCnpjNfs = :cpfCnpjTomador");

                Query q = em.createQuery(sb.toString());
                q.setParameter("codEmp", notaFiltro.getLiNotafiscalPK().getCodEmpNfs());
                q.setParameter("nroNota", notaFiltro.getNrnotaNfs());
                q.setParameter("codEspecie", notaFiltro.getCodEnfNfs());
                q.setParameter("codSerie", notaFiltro.getCodSnfNfs());
                q.setParameter("dataEmissao", notaFiltro.getDataemissaoNfs());
                q.setParameter("codTomador", grTomador.getGrTomadorPK().getCodTom());
                q.setParameter("cpfCnpjTomador", grTomador.getCpfCnpjTom());

                // getSingleResult needs exactly one matching note. Zero or several matches fall
                // into the handler below.
                return (Integer) q.getSingleResult();
            } catch (NoResultException | NonUniqueResultException nResEx) {
            } catch (Exception ex) {
                Logger.getLogger(SessionBeanAceiteNotas.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return null;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void importarNotafiscalTomadorJob(LiConfig liConfig, LiNotafiscal liNotafiscal, int codigoMovimento, ContribuinteVO contribuinteVO) throws ZalletoException {
        // Wraps a single note code in a one-element array so the job path reuses the same import
        // logic. The VO needs only the code, since that is all the import reads.
        importarNotafiscalTomador(liConfig,
                new NotaFiscalVO[]{new NotaFiscalVO(liNotafiscal.getLiNotafiscalPK().getCodNfs())},
                codigoMovimento, contribuinteVO);
    }
    
    /**
     * Throws ZalletoException when another DEC_TOMADOR note with the same movement, number,
     * emission date and CPF/CNPJ already exists, and otherwise returns normally.
     */
    @Override
    public void isServicoTomadoJaDeclarado(FiltroConsultaNfseVO filtroConsulta) throws ZalletoException {
        StringBuilder sb = new StringBuilder("select 1 from LiNotafiscal n");
        sb.append(" where n.liNotafiscalPK.codEmpNfs = :empresa");
        sb.append(" and n.codMecNfs = :movimento");
        sb.append(" and n.tiponotaNfs = :tipoTomador");
        sb.append(" and n.nrnotaNfs = :nroNota");
        sb.append(" and n.dataemissaoNfs = :dataEmissao");
        sb.append(" and n.cpfCnpjNfs = :cpfCnpjTomador");
        
        // When editing an existing note, its own code is excluded so it does not count as a
        // duplicate of itself. A null or zero code skips the exclusion.
        if (!Utils.isNullOrZero(filtroConsulta.getCodigoNfse())) {
            sb.append(" and n.liNotafiscalPK.codNfs <> :codigoNfse");
        }
        
        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", filtroConsulta.getEmpresa());
        q.setParameter("movimento", filtroConsulta.getCodigoMovimento());
        q.setParameter("tipoTomador", TipoNotaEnum.DEC_TOMADOR.getValor());
        q.setParameter("nroNota", filtroConsulta.getNumeroNfse());
        // The emission date must equal the filter's start date exactly, not fall within a range.
        q.setParameter("dataEmissao", filtroConsulta.getEmissaoNfseInicio());
        // The filter's provider CPF/CNPJ, with formatting removed, is compared with the note's
        // cpfCnpjNfs.
        q.setParameter("cpfCnpjTomador", Formatacao.remove_caracteres_cpf_cnpj(filtroConsulta.getCpfCnpjPrestador()));
        
        if (!Utils.isNullOrZero(filtroConsulta.getCodigoNfse())) {
            q.setParameter("codigoNfse", filtroConsulta.getCodigoNfse());
        }

        // Finding exactly one row or several rows both mean a duplicate and raise the same message
        // key. Only an empty result returns normally.
        try {
            q.getSingleResult();
            throw new ZalletoException("declaracao.tomador.alerta.duplicidade");
        } catch (NoResultException e) {
            return;
        } catch (NonUniqueResultException e) {
            throw new ZalletoException("declaracao.tomador.alerta.duplicidade");
        }
    }

}
