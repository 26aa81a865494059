/*
 * Loads, saves, searches and deletes service invoices (LiNotafiscal) together with their items,
 * invoices, intermediary, CBS/IBS records and cancellation or substitution details, and computes
 * IRRF and INSS amounts from bracket tables. Read paths fetch a note, replace its item and invoice
 * lists with fresh projections, then fill derived display fields (invoice text, law code, status
 * details) through atualizarInformacoesNota and getInformacoesStatus. Save paths funnel into
 * salvarNFSe, which fills defaults in salvarNotaFiscal, then either hands electronic notes to
 * SessionBeanEmitirNfse or merges the others, and only afterwards writes child rows, because those
 * rows are keyed by the note's newly assigned code. The only shared state is the injected
 * persistence context; many queries bind company code 1 directly rather than taking it as a
 * parameter.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.business.concorrencia.SessionBeanEmitirNfse;
import br.com.zalleto.issweb.business.emissao.SessionBeanValorISS;
import br.com.zalleto.issweb.business.guia.SessionBeanGuiaIss;
import br.com.zalleto.issweb.persistence.GrCadEmpresa;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiAtivdesdoPK;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiFatura;
import br.com.zalleto.issweb.persistence.LiGuiasissnota;
import br.com.zalleto.issweb.persistence.LiInss;
import br.com.zalleto.issweb.persistence.LiIrrf;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiMovimentoecoPK;
import br.com.zalleto.issweb.persistence.LiNfCbsibsDocsReeRepRes;
import br.com.zalleto.issweb.persistence.LiNfCbsibsDocsReeRepResPK;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalCBSIBSDest;
import br.com.zalleto.issweb.persistence.LiNotafiscalCBSIBSRef;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.persistence.LiNotafiscalItensPK;
import br.com.zalleto.issweb.persistence.LiNotafiscalPK;
import br.com.zalleto.issweb.persistence.LiNotaintermediario;
import br.com.zalleto.issweb.persistence.LiNotaintermediarioPK;
import br.com.zalleto.issweb.persistence.LiNotasubcancelada;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.SituacaoNotasFiscaisEnum;
import br.com.zalleto.issweb.util.enums.StatusNotaFiscalEnum;
import br.com.zalleto.issweb.util.enums.TipoISSEnum;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.FiltroConsultaNfseVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.issweb.vo.ResumoMovimentoVO;
import br.com.zalleto.issweb.vo.financeiro.ParametroGuiaVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import javax.persistence.TypedQuery;

import org.apache.commons.lang3.StringUtils;

/**
 * Methods with no attribute of their own run outside any transaction, so they only read; every
 * method that writes declares REQUIRED and runs in the caller's transaction or a new one.
 */
@Stateless
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanNotaFiscal extends SessionBeanGenerico implements SessionBeanNotaFiscalLocal {

    /**
     * Transaction-scoped context for the ISS_Web unit; entities loaded in a NOT_SUPPORTED method
     * are detached once that method returns.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Used to generate the guide for an avulsa note, to list the guide links of a note being
     * deleted and to check whether a note's tax was paid.
     */
    @EJB
    private SessionBeanGuiaIss sessionBeanGuiaIss;

    /**
     * Supplies the law code of an activity when a loaded note lacks one.
     */
    @EJB(name = "SessionBeanContribuintes")
    private SessionBeanContribuintesLocal ejbContribuintes;

    /**
     * Restores the origin note of a tomador declaration when that declaration is deleted.
     */
    @EJB(name = "SessionBeanAceite")
    private SessionBeanAceiteNotasLocal ejbAceite;

    /**
     * Emits electronic notes; salvarNotaFiscal hands those notes to it instead of merging them
     * here.
     */
    @EJB
    private SessionBeanEmitirNfse ejbEmitir;
    
    /**
     * Looks up the contributor by registration and module, both before saving a note and when
     * building an avulsa guide.
     */
    @EJB(name = "SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuarios;

    /**
     * Decides whether the activity and provider qualify for a tax incentive, which sets the note's
     * incentive flag.
     */
    @EJB
    private SessionBeanValorISS ejbValorISS;

    /**
     * Hands this bean's persistence context to the inherited generic helpers and to callers of the
     * local interface.
     */
    @Override
    public EntityManager getEntityManager() {
        return em;
    }

    /**
     * Returns null when company 1 has no note with this code; otherwise the note comes back with
     * items and invoices as unmanaged projections plus invoice text, law code and status details
     * filled in.
     */
    @Override
    public LiNotafiscal getLiNotafiscalFindById(int codigoNfs) {
        LiNotafiscal liNotafiscal = em.find(LiNotafiscal.class, new LiNotafiscalPK(1, codigoNfs));
        if (liNotafiscal != null) {
            // Both lists are replaced even if the entity already has them, so callers always see
            // items ordered by item number and invoices ordered by invoice code.
            liNotafiscal.setLiNotafiscalItensList(getItensNfs(codigoNfs));
            liNotafiscal.setLiFaturaList(getFaturasNfs(codigoNfs));
            this.atualizarInformacoesNota(liNotafiscal);
        }
        return liNotafiscal;
    }

    /**
     * Runs exactly the same load and enrichment steps as getLiNotafiscalFindById for company 1 and
     * the given code.
     */
    @Override
    public LiNotafiscal getLiNotafiscalSubstituicaoFindById(int codigoNfs) {
        LiNotafiscal liNotafiscal = em.find(LiNotafiscal.class, new LiNotafiscalPK(1, codigoNfs));
        if (liNotafiscal != null) {
            liNotafiscal.setLiNotafiscalItensList(getItensNfs(codigoNfs));
            liNotafiscal.setLiFaturaList(getFaturasNfs(codigoNfs));
            this.atualizarInformacoesNota(liNotafiscal);
        }
        return liNotafiscal;
    }

    /**
     * Completa a nota com o texto das faturas, os itens, o código da lei da atividade e as informações de status.
     *
     * @param liNotafiscal nota fiscal
     */
    private void atualizarInformacoesNota(LiNotafiscal liNotafiscal) {
        // Builds a readable invoice summary from due dates: with observation "X" and two invoices
        // due d1 and d2 the text becomes "X\nFATURAS: d1 - d2 - " before trimming; invoices
        // without a due date add only " - ".
        if (liNotafiscal.getLiFaturaList() != null && !liNotafiscal.getLiFaturaList().isEmpty()) {
            String obs = (liNotafiscal.getObsNfs() != null) ? liNotafiscal.getObsNfs().concat("\nFATURAS: ") : "FATURAS: ";
            for (LiFatura fatura : liNotafiscal.getLiFaturaList()) {
                obs = (fatura.getDatavenciFno() != null) ? obs.concat(new SimpleDateFormat("dd/MM/yyyy").format(fatura.getDatavenciFno())) : obs;
                obs = obs.concat(" - ");
            }
            // Cuts the last two characters, the "- " after the final date, leaving one trailing
            // space.
            liNotafiscal.setObsFatura(obs.substring(0, obs.length() - 2));
        }
        // Falls back to the managed item entities when no projection was set; the law code lookup
        // below needs at least one item.
        if (liNotafiscal.getLiNotafiscalItensList() == null || liNotafiscal.getLiNotafiscalItensList().isEmpty()) {
            liNotafiscal.setLiNotafiscalItensList(queryLiNotafiscalItensFindByNF(liNotafiscal.getLiNotafiscalPK().getCodEmpNfs(), liNotafiscal.getLiNotafiscalPK().getCodNfs()));
        }
        // The law code comes from the activity and breakdown of the first item only, looked up in
        // the note's own registration and module; a note with no items fails here with an index
        // error.
        if (Utils.isNullOrEmpty(liNotafiscal.getCodLeiAtd())) {
            liNotafiscal.setCodLeiAtd(ejbContribuintes.getCodigoLeiPorAtividade(new LiAtivdesdoPK(1, liNotafiscal.getLiNotafiscalItensList().get(0).getCodAtvNfi(), liNotafiscal.getLiNotafiscalItensList().get(0).getCodAtdNfi()), liNotafiscal.getCadastroNfs(), Modulo.get(liNotafiscal.getCodModNfs())));
        }
        getInformacoesStatus(liNotafiscal);
    }

    /**
     * Preenche os dados de substituição ou cancelamento conforme o status da nota.
     *
     * @param liNotafiscal nota fiscal
     */
    private void getInformacoesStatus(LiNotafiscal liNotafiscal) {
        // Null notes are ignored; each status fills different fields, and any status other than
        // normal, substituted or cancelled leaves the note untouched.
        if (liNotafiscal != null) {
            StatusNotaFiscalEnum status = StatusNotaFiscalEnum.getStatus(liNotafiscal.getStatusNfs());
            switch (status) {
                case NORMAL:
                    // For a normal note, looks for a cancellation row whose substituting note is
                    // this one, so the field holds the number of the note it replaced, or null.
                    liNotafiscal.setNrnotaNfsSubstituida(this.queryNroNotaSubstituidaFindByLiNotafiscal(liNotafiscal));
                    break;
                case SUBSTITUIDA:
                    Map<String, Object> infoStatusMap = this.getMotivoNroNotaDataCancelamentoSubstituicao(liNotafiscal.getLiNotafiscalPK().getCodNfs(), StatusNotaFiscalEnum.SUBSTITUIDA);
                    // For a substituted note the map's "numeroOuData" entry holds the substituting
                    // note's number, converted through its text form to an Integer; a missing map
                    // or entry leaves null.
                    liNotafiscal.setNrnotaNfsSubstituidora(infoStatusMap != null && infoStatusMap.get("numeroOuData") != null ? Integer.valueOf(infoStatusMap.get("numeroOuData").toString()) : null);
                    liNotafiscal.setMotivoCancelamentoSubstituicao(infoStatusMap != null && infoStatusMap.get("motivo") != null ? infoStatusMap.get("motivo").toString() : null);
                    break;
                case CANCELADA:
                    infoStatusMap = this.getMotivoNroNotaDataCancelamentoSubstituicao(liNotafiscal.getLiNotafiscalPK().getCodNfs(), StatusNotaFiscalEnum.CANCELADA);
                    // For a cancelled note the same "numeroOuData" key holds the cancellation
                    // row's inclusion date instead, so the value is cast to Date here.
                    liNotafiscal.setDataHoraCancelamento(infoStatusMap != null && infoStatusMap.get("numeroOuData") != null ? (Date) infoStatusMap.get("numeroOuData") : null);
                    liNotafiscal.setMotivoCancelamentoSubstituicao(infoStatusMap != null && infoStatusMap.get("motivo") != null ? infoStatusMap.get("motivo").toString() : null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 
     * @param codEmp empresa
     * @param hash chave de segurança da nota
     * @return resultado 
     */
    @Override
    public LiNotafiscal queryLiNotafiscalFindByChaveSeguranca(Integer codEmp, String hash) {
        // The inner fetch join means a note without items is never found; both no match and
        // several matches yield null instead of an exception.
        LiNotafiscal liNotafiscal;
        String queryString = "select nf from LiNotafiscal nf inner join fetch nf.liNotafiscalItensList ni  where nf.liNotafiscalPK.codEmpNfs = :codEmp and nf.codsegurancaNfs = :hash";
        try {
            liNotafiscal = em.createQuery(queryString, LiNotafiscal.class).setParameter("codEmp", codEmp).setParameter("hash", hash).getSingleResult();
        } catch (NoResultException | NonUniqueResultException e) {
            liNotafiscal = null;
        }
        return liNotafiscal;

    }

    /**
     * Returns managed item entities in item-number order, unlike getItensNfs, which returns
     * unmanaged projections.
     */
    @Override
    public List<LiNotafiscalItens> queryLiNotafiscalItensFindByNF(Integer codEmp, Integer codNfs) {
        String queryString = "select nfi from LiNotafiscalItens nfi where nfi.liNotafiscalItensPK.codEmpNfi = :codEmp and nfi.liNotafiscalItensPK.codNfsNfi = :codNfs order by nfi.liNotafiscalItensPK.itemNfi";
        return em.createQuery(queryString, LiNotafiscalItens.class).setParameter("codEmp", codEmp).setParameter("codNfs", codNfs).getResultList();
    }

    /**
     * Always reads invoices of company 1, ordered by invoice code; an unknown note gives an empty
     * list.
     */
    @Override
    public List<LiFatura> getFaturasPorCodNfs(Integer codNfs) {
        String queryString = "select f from LiFatura f where f.liFaturaPK.codEmpFno = :codEmp and f.liFaturaPK.codNfsFno = :codNfs order by f.liFaturaPK.codFno";
        return em.createQuery(queryString, LiFatura.class).setParameter("codEmp", 1).setParameter("codNfs", codNfs).getResultList();
    }

    /**
     * The constructor expression yields new unmanaged objects holding only the listed columns, so
     * changes made to them are not tracked by the persistence context.
     */
    private List<LiNotafiscalItens> getItensNfs(int codNfs) {
        StringBuilder sb = new StringBuilder("select new ").append(LiNotafiscalItens.class.getName());
        sb.append("     (i.liNotafiscalItensPK.codEmpNfi, i.liNotafiscalItensPK.codNfsNfi, i.liNotafiscalItensPK.itemNfi,");
        sb.append("     i.descriNfi, i.quantidadeNfi, i.medidaNfi, i.vlrUnitarioNfi, i.valorNfi, i.aliquotaNfi, i.desccondicionalNfi,");
        sb.append("     i.descincondicionalNfi, i.deducaobaseNfi, i.codAtvNfi, i.codAtdNfi, i.valorincentivoNfi,");
        sb.append("     i.codleiLc116Nfi, i.descatvLc116Nfi, i.codSnbNfi)");
        sb.append(" from LiNotafiscalItens i");
        sb.append(" where i.liNotafiscalItensPK.codEmpNfi   = :empresa");
        sb.append(" and i.liNotafiscalItensPK.codNfsNfi = :codigoNfs");
        sb.append(" order by i.liNotafiscalItensPK.itemNfi");
        javax.persistence.Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", 1);
        q.setParameter("codigoNfs", codNfs);
        return q.getResultList();
    }

    /**
     * Unmanaged invoice projections of company 1 ordered by invoice code; the constructor argument
     * order must match a LiFatura constructor with these ten values.
     */
    private List<LiFatura> getFaturasNfs(int codNfs) {
        StringBuilder sb = new StringBuilder("select new ").append(LiFatura.class.getName());
        sb.append("(f.liFaturaPK.codEmpFno, f.liFaturaPK.codFno, f.liFaturaPK.codNfsFno, f.datavenciFno,");
        sb.append(" f.dtaIncFno, f.loginIncFno, f.numeroFno, f.obsFno, f.tipopagamentoFno, f.valorFno)");
        sb.append(" from LiFatura f");
        sb.append(" where f.liFaturaPK.codEmpFno = :empresa");
        sb.append(" and f.liFaturaPK.codNfsFno   = :codigoNfs");
        sb.append(" order by f.liFaturaPK.codFno");
        javax.persistence.TypedQuery<LiFatura> q = em.createQuery(sb.toString(), LiFatura.class);
        q.setParameter("empresa", 1);
        q.setParameter("codigoNfs", codNfs);
        return q.getResultList();
    }

    /**
     *
     * @param nroNota número da nota
     * @param codVerificacao código de verificação
     * @param cpnjPrestador CPF/CNPJ do prestador
     * @param chaveSeguranca chave de segurança
     * @param codEmp empresa
     * @return resultado
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public LiNotafiscal queryLiNotafiscalConsultarAutenticidade(Long nroNota, String codVerificacao, String cpnjPrestador, String chaveSeguranca, int codEmp) {
        // Public authenticity check: the note must match company, number and provider CNPJ, and
        // optionally the verification code and the security key when they are non-empty.
        LiNotafiscal liNotafiscal;
        StringBuilder queryString = new StringBuilder("select nf from LiNotafiscal nf ");
        // Inner fetch of items excludes notes without items; national note and CBS/IBS rows are
        // fetched with left joins so notes lacking them still match.
        queryString.append(" inner join fetch nf.liNotafiscalItensList nfItens ");
        queryString.append(" left join fetch nf.notaNacional nfn ");
        queryString.append(" left join fetch nf.liNotafiscalCBSIBS nci ");
        queryString.append(" where nf.liNotafiscalPK.codEmpNfs = :codEmp ");
        queryString.append(" and nf.nrnotaNfs = :nroNota");
        queryString.append(" and nf.grContribuintes.cnpjCnt = :cpnjPrestador");
        // Each optional clause is added and bound under the same null-or-empty test; an empty code
        // simply drops that filter rather than matching empty values.
        if (codVerificacao != null && !codVerificacao.isEmpty()) {
            queryString.append(" and nf.codigoverificacaoNfs = :codVerificacao");
        }
        if (chaveSeguranca != null && !chaveSeguranca.isEmpty()) {
            queryString.append(" and nf.codsegurancaNfs = :chaveSeguranca");
        }
        javax.persistence.Query q = em.createQuery(queryString.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("nroNota", nroNota);
        // The provider CNPJ is compared after formatting characters are stripped, so formatted and
        // unformatted input find the same note.
        q.setParameter("cpnjPrestador", Formatacao.remove_caracteres_cpf_cnpj(cpnjPrestador));
        if (codVerificacao != null && !codVerificacao.isEmpty()) {
            q.setParameter("codVerificacao", codVerificacao);
        }
        if (chaveSeguranca != null && !chaveSeguranca.isEmpty()) {
            q.setParameter("chaveSeguranca", chaveSeguranca);
        }

        try {
            // Only NoResultException is caught; several matching notes raise
            // NonUniqueResultException to the caller.
            liNotafiscal = (LiNotafiscal) q.getSingleResult();
            if (liNotafiscal != null) {
                this.getInformacoesStatus(liNotafiscal);
                // Invoices are loaded as projections only when the fetched list is missing or
                // empty.
                if (liNotafiscal.getLiFaturaList() == null || liNotafiscal.getLiFaturaList().isEmpty()) {
                    liNotafiscal.setLiFaturaList(getFaturasNfs(liNotafiscal.getLiNotafiscalPK().getCodNfs()));
                }
            }
        } catch (NoResultException e) {
            liNotafiscal = null;
        }
        return liNotafiscal;
    }

    /**
     *
     * @param chaveNacional chave da NFS-e nacional
     * @return resultado
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public LiNotafiscal queryLiNotafiscalConsultarAutenticidade(String chaveNacional) {
        // Looks up a note of company 1 by its national NFS-e key; no match gives null, several
        // matches throw.
        LiNotafiscal liNotafiscal;
        javax.persistence.TypedQuery<LiNotafiscal> q = em.createQuery("select nf from LiNotafiscal nf inner join nf.notaNacional nac where nac.pk.codEmpNfs = 1 and nac.chaveNfseNfn = :chaveNacional", LiNotafiscal.class)
                .setParameter("chaveNacional", chaveNacional);
        try {
            liNotafiscal = q.getSingleResult();
            if (liNotafiscal != null) {
                this.getInformacoesStatus(liNotafiscal);
                // Items and invoices are swapped for ordered projections only when the entity's
                // list is already non-empty; an empty list stays as it is.
                if (liNotafiscal.getLiNotafiscalItensList() != null && !liNotafiscal.getLiNotafiscalItensList().isEmpty()) {
                    liNotafiscal.setLiNotafiscalItensList(getItensNfs(liNotafiscal.getLiNotafiscalPK().getCodNfs()));
                }
                if (liNotafiscal.getLiFaturaList() != null && !liNotafiscal.getLiFaturaList().isEmpty()) {
                    liNotafiscal.setLiFaturaList(getFaturasNfs(liNotafiscal.getLiNotafiscalPK().getCodNfs()));
                }
            }
        } catch (NoResultException e) {
            liNotafiscal = null;
        }
        return liNotafiscal;
    }

    /**
     *
     * @param codEmp empresa
     * @param chaveSeguranca chave de segurança
     * @return resultado
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public LiNotafiscal queryLiNotafiscalConsultarAutenticidade(int codEmp, String chaveSeguranca) {
        // Finds a note by company and security key alone, then applies the same status and list
        // steps as the national-key lookup.
        LiNotafiscal liNotafiscal;
        javax.persistence.TypedQuery<LiNotafiscal> q = em.createQuery("select nf from LiNotafiscal nf where nf.liNotafiscalPK.codEmpNfs = :codEmp and nf.codsegurancaNfs = :chaveSeguranca", LiNotafiscal.class);
        q.setParameter("codEmp", codEmp);
        q.setParameter("chaveSeguranca", chaveSeguranca);

        try {
            liNotafiscal = q.getSingleResult();
            if (liNotafiscal != null) {
                this.getInformacoesStatus(liNotafiscal);
                if (liNotafiscal.getLiNotafiscalItensList() != null && !liNotafiscal.getLiNotafiscalItensList().isEmpty()) {
                    liNotafiscal.setLiNotafiscalItensList(getItensNfs(liNotafiscal.getLiNotafiscalPK().getCodNfs()));
                }
                if (liNotafiscal.getLiFaturaList() != null && !liNotafiscal.getLiFaturaList().isEmpty()) {
                    liNotafiscal.setLiFaturaList(getFaturasNfs(liNotafiscal.getLiNotafiscalPK().getCodNfs()));
                }
            }
        } catch (NoResultException e) {
            liNotafiscal = null;
        }
        return liNotafiscal;
    }

    /**
     * @param liNotafiscal nota fiscal
     * @return resultado
     * @throws ZalletoException exceção
     */
    private LiNotafiscal salvarNF(LiNotafiscal liNotafiscal) throws ZalletoException {
        // A note whose code is null or zero gets company 1 and a new code from the generic key
        // generator before the merge.
        if (liNotafiscal.getLiNotafiscalPK() == null || Utils.isNullOrZero(liNotafiscal.getLiNotafiscalPK().getCodNfs())) {
            liNotafiscal.getLiNotafiscalPK().setCodEmpNfs(1);
            liNotafiscal.getLiNotafiscalPK().setCodNfs(getNovaChaveTabelaAsInteger(LiNotafiscal.class));
        }

        // merge returns a different managed instance; callers must use the returned note, not the
        // argument.
        LiNotafiscal nota = em.merge(liNotafiscal);
        em.flush();
        // The flush writes the row so the refresh can reload database-set columns into the
        // returned note.
        em.refresh(nota);
        return nota;
    }

    /**
     * @param liConfig configuração da empresa
     * @param tipoNota tipo da nota
     * @param liNotafiscal nota fiscal
     * @param tomador tomador
     * @param tomadorIntermediario tomador intermediario
     * @param destinatario destinatario
     * @param itensNotaFiscal itens da nota fiscal
     * @param aliquota aliquota
     * @param liAtivdesdo dados de atividade
     * @param faturas faturas
     * @param tipoMovimento tipo de escrituração
     * @return resultado
     * @throws ZalletoException exceção
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public LiNotafiscal salvarNFSe(final LiConfig liConfig, final String tipoNota, LiNotafiscal liNotafiscal, GrTomador tomador, GrTomador tomadorIntermediario, GrTomador destinatario,
                                   List<LiNotafiscalItens> itensNotaFiscal, final Double aliquota, LiAtivdesdo liAtivdesdo, List<LiFatura> faturas, String tipoMovimento) throws ZalletoException {

        // Saves a note and all its child rows in one transaction: defaults and emission or merge
        // happen first, then intermediary, recipient, invoices, items, referenced notes and refund
        // documents, each keyed by the code the note just received; the contributor looked up here
        // feeds the closure-date and incentive checks.
        ContribuinteVO contribuinteVO = ejbUsuarios.getContribuintePorCadastro(liNotafiscal.getCadastroNfs(), Modulo.get(liNotafiscal.getCodModNfs()));
        // An emission time already set by the caller is kept; otherwise the current moment is
        // used.
        if (liNotafiscal.getHoraemissaoNfs() == null) {
            liNotafiscal.setHoraemissaoNfs(new Date());
        }
        // The intermediary relation is cleared so the merge ignores it; the intermediary row is
        // written separately once the note has its code.
        liNotafiscal.setLiNotaintermediario(null);
        // A copied note still carries the primary keys of the source's CBS/IBS and national-note
        // rows, where it has them (a note from an RPS batch has no CBS/IBS row). Clearing them makes
        // the merge insert new rows for this note instead of overwriting the source's.
        if (liNotafiscal.isCopia()) {
            if (liNotafiscal.getLiNotafiscalCBSIBS() != null) {
                liNotafiscal.getLiNotafiscalCBSIBS().setPk(null);
            }
            if (liNotafiscal.getNotaNacional() != null) {
                liNotafiscal.getNotaNacional().setPk(null);
            }
        }
        // CBS/IBS values are computed only for electronic notes, before the note is saved, so the
        // computed record is present when the note is emitted or merged.
        if (TipoNotaEnum.isNotafiscaleletronica(liNotafiscal.getTipoNotaEnum())) {
            buildIbsCbs(liNotafiscal, itensNotaFiscal);
        }
        // The incoming invoice list is dropped from the note; salvarFaturas stores the faturas
        // argument afterwards with keys built from the new note code.
        liNotafiscal.setLiFaturaList(null);
        // May throw when a mobiliário contributor's activity closed on or before the emission
        // date; the returned note is the managed instance used for every later step.
        liNotafiscal = salvarNotaFiscal(liConfig, liNotafiscal, tomador, tipoNota, liAtivdesdo, tipoMovimento, contribuinteVO);
       
        // Flushing makes the note row exist before child rows that reference its code are written.
        em.flush();

        // Intermediary and recipient are optional and skipped when null; the recipient is attached
        // to the note's CBS/IBS record.
        if (tomadorIntermediario != null) {
            this.salvarTomadorIntermediario(tomadorIntermediario, liNotafiscal.getLiNotafiscalPK().getCodNfs());
        }
        if (destinatario != null) {
            this.salvarDestinatario(destinatario, liNotafiscal);
        }

        // Invoice and item keys are numbered from 1 in list order, and every item receives the
        // same activity, rate and NBS code.
        this.salvarFaturas(faturas, liNotafiscal.getLiNotafiscalPK().getCodNfs());
        this.salvarItensNota(itensNotaFiscal, liNotafiscal.getLiNotafiscalPK(), liAtivdesdo, aliquota, liNotafiscal.getNbs());
        this.salvarNotasReferenciadasCbsIbs(liNotafiscal);
        this.salvarDocumentosReembolsoCbsIbs(liNotafiscal);
        // The refresh reloads the note so the caller sees database state, including the child rows
        // written above.
        em.refresh(liNotafiscal);
        return liNotafiscal;
    }

    /**
     * @param liNotafiscal nota fiscal
     * @param itensNotaFiscal itens da nota fiscal
     */
    private void buildIbsCbs(LiNotafiscal liNotafiscal, List<LiNotafiscalItens> itensNotaFiscal) {
        // Notes without a CBS/IBS record are left as they are.
        if (liNotafiscal.getLiNotafiscalCBSIBS() == null) {
            return;
        }

        // Copies the operation indicator code when an indicator is set, otherwise clears it.
        liNotafiscal.getLiNotafiscalCBSIBS().setCodIdpIbs(liNotafiscal.getLiNotafiscalCBSIBS().getLiIndOp() != null ? liNotafiscal.getLiNotafiscalCBSIBS().getLiIndOp().getCodIdp() : null);

        if (liNotafiscal.getLiNotafiscalCBSIBS().getLiClassTrib() != null) {
            // CST and classification code come from the selected tax classification; when none is
            // selected the previous values stay.
            liNotafiscal.getLiNotafiscalCBSIBS().setCstIbs(liNotafiscal.getLiNotafiscalCBSIBS().getLiClassTrib().getCstCtb());
            liNotafiscal.getLiNotafiscalCBSIBS().setCodCtbIbs(liNotafiscal.getLiNotafiscalCBSIBS().getLiClassTrib().getCodCtb());
        }

        liNotafiscal.getLiNotafiscalCBSIBS().setLiNotafiscal(liNotafiscal);
        // The CBS/IBS incidence municipality mirrors the ISS incidence municipality, which
        // salvarNotaFiscal clears later for services abroad.
        liNotafiscal.getLiNotafiscalCBSIBS().setCmunincidIbs(liNotafiscal.getCdMunicipioincidenciaissNfs());

        // Deduction is fixed at zero, so the calculation base equals the computed service value.
        final BigDecimal baseCalculoIbsCbs = calcularBaseCalculoIbsCbs(liNotafiscal, itensNotaFiscal);
        liNotafiscal.getLiNotafiscalCBSIBS().setVlrServicosIbs(baseCalculoIbsCbs.doubleValue());
        liNotafiscal.getLiNotafiscalCBSIBS().setVlrDeducaoIbs(0.0);
        liNotafiscal.getLiNotafiscalCBSIBS().setVlrBcIbs(baseCalculoIbsCbs.subtract(new BigDecimal(liNotafiscal.getLiNotafiscalCBSIBS().getVlrDeducaoIbs())).doubleValue());
        // Rates are fixed constants rather than read from configuration: CBS 0.9, municipal IBS
        // 0.1, state IBS 0, with all reductions and deferrals at zero, so the effective rates
        // equal the nominal ones.
        liNotafiscal.getLiNotafiscalCBSIBS().setAliqCbsIbs(0.9);
        liNotafiscal.getLiNotafiscalCBSIBS().setAliqEstIbs(0.0);
        liNotafiscal.getLiNotafiscalCBSIBS().setAliqMunIbs(0.1);
        liNotafiscal.getLiNotafiscalCBSIBS().setRedAliqIbsMunIbs(0.0);
        liNotafiscal.getLiNotafiscalCBSIBS().setRedAliqIbsUfIbs(0.0);
        liNotafiscal.getLiNotafiscalCBSIBS().setRedAliqCbsIbs(0.0);
        liNotafiscal.getLiNotafiscalCBSIBS().setAliqEfetCbsIbs(0.9);
        liNotafiscal.getLiNotafiscalCBSIBS().setAliqEfetIbsMunIbs(0.1);
        liNotafiscal.getLiNotafiscalCBSIBS().setAliqEfetIbsUfIbs(liNotafiscal.getLiNotafiscalCBSIBS().getAliqEstIbs());
        liNotafiscal.getLiNotafiscalCBSIBS().setVlrDiferIbsMunIbs(0.0);
        liNotafiscal.getLiNotafiscalCBSIBS().setVlrDiferIbsUfIbs(0.0);
        liNotafiscal.getLiNotafiscalCBSIBS().setVlrDiferCbsIbs(0.0);
        // IBS is base times (municipal rate plus state rate), each divided by
        // Constantes.ONE_HUNDRED; with that constant at 100 and a base of 1000, IBS is 1000 ×
        // (0.001 + 0) = about 1.00.
        liNotafiscal.getLiNotafiscalCBSIBS().setVlrIbsIbs(new BigDecimal(liNotafiscal.getLiNotafiscalCBSIBS().getVlrBcIbs()).multiply(new BigDecimal(liNotafiscal.getLiNotafiscalCBSIBS().getAliqEfetIbsMunIbs()).divide(Constantes.ONE_HUNDRED, RoundingMode.HALF_EVEN).add(new BigDecimal(liNotafiscal.getLiNotafiscalCBSIBS().getAliqEfetIbsUfIbs()).divide(Constantes.ONE_HUNDRED, RoundingMode.HALF_EVEN))).doubleValue());
        // CBS is base times the effective CBS rate divided by Constantes.ONE_HUNDRED; with a base
        // of 1000 that gives about 9.00.
        liNotafiscal.getLiNotafiscalCBSIBS().setVlrCbsIbs(new BigDecimal(liNotafiscal.getLiNotafiscalCBSIBS().getVlrBcIbs()).multiply(new BigDecimal(liNotafiscal.getLiNotafiscalCBSIBS().getAliqEfetCbsIbs()).divide(Constantes.ONE_HUNDRED, RoundingMode.HALF_EVEN)).doubleValue());
    }

    /**
     * @param liNotafiscal nota fiscal
     * @param itensNotaFiscal itens da nota fiscal
     * @return resultado
     */
    private BigDecimal calcularBaseCalculoIbsCbs(LiNotafiscal liNotafiscal, List<LiNotafiscalItens> itensNotaFiscal) {
        // Base is the sum of item value minus unconditional discount, less ISS, PIS and COFINS:
        // items 600 with discount 50 and 400 with none give 950, and ISS 47.50, PIS 6.18 and
        // COFINS 28.50 leave 867.82.
        BigDecimal baseCalculo = BigDecimal.ZERO;
        for (LiNotafiscalItens item : itensNotaFiscal) {
            // Each item's value and unconditional discount, and the note's ISS, PIS and COFINS,
            // must be non-null here, since new BigDecimal is built from each of them;
            // salvarItensNota only fills a missing discount with zero afterwards.
            baseCalculo = baseCalculo.add(new BigDecimal(item.getValorNfi())).subtract(new BigDecimal(item.getDescincondicionalNfi()));
        }
        return baseCalculo.subtract(new BigDecimal(liNotafiscal.getValorissNfs())).subtract(new BigDecimal(liNotafiscal.getValorApuracaoPisNfs())).subtract(new BigDecimal(liNotafiscal.getValorApuracaoCofinsNfs()));
    }

    /**
     * @param liConfig config da empresa
     * @param tipoNota tipo da nota
     * @param liNotafiscal nota fiscal
     * @param tomador tomador
     * @param tomadorIntermediario tomador intermediario
     * @param itensNotaFiscal itens nota fiscal
     * @param aliquota aliquota
     * @param liAtivdesdo dados de atividade
     * @param faturas faturas
     * @param tipoMovimento movimento
     * @param usuarioLogado Usuario que emitiu a NFS-e
     * @return resultado
     * @throws ZalletoException exceção
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public LiNotafiscal salvarNFSeAvulsa(final LiConfig liConfig, final String tipoNota, LiNotafiscal liNotafiscal, GrTomador tomador, GrTomador tomadorIntermediario,
                                         List<LiNotafiscalItens> itensNotaFiscal, final Double aliquota, LiAtivdesdo liAtivdesdo, List<LiFatura> faturas, String tipoMovimento, String usuarioLogado) throws ZalletoException {

        // Saves the avulsa note without a recipient, then creates its ISS guide in the same
        // transaction, so a failure in guide generation rolls back the saved note as well.
        liNotafiscal = this.salvarNFSe(liConfig, tipoNota, liNotafiscal, tomador, tomadorIntermediario, null, itensNotaFiscal,
                aliquota, liAtivdesdo, faturas, tipoMovimento);
        this.gerarGuiaNfseAvulsa(liNotafiscal, liConfig, usuarioLogado);
        return liNotafiscal;
    }

    /**
     * A guide is made only for a non-retained note when the configuration asks for one guide per
     * avulsa note, and only when the first two characters of the ISS type map to ISS on billing.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void gerarGuiaNfseAvulsa(LiNotafiscal liNotafiscal, LiConfig liConfig, String usuarioLogado) throws ZalletoException {
        if (!liNotafiscal.isRetido() && liConfig.isGerarGuiaParaCadaNotaAvulsaEmitida()) {
            // a guia só é gerada para ISS sobre faturamento
            if (!TipoISSEnum.get(liNotafiscal.getTipoissNfs().substring(0, 2)).equals(TipoISSEnum.SOBRE_FATURAMENTO)) {
                return;
            }

            ParametroGuiaVO parametroGuiaVO = new ParametroGuiaVO();
            parametroGuiaVO.setCodEmp(liNotafiscal.getLiNotafiscalPK().getCodEmpNfs());
            parametroGuiaVO.setCnpjEmp(Constantes.CNPJ_EMPRESA);
            parametroGuiaVO.setCodMod(liNotafiscal.getCodModNfs());
            parametroGuiaVO.setCodCnt(liNotafiscal.getCodCntNfs());
            parametroGuiaVO.setCadastro(liNotafiscal.getCadastroNfs());
            parametroGuiaVO.setGerarGuiaNotaAvulsa(liConfig.isGerarGuiaParaCadaNotaAvulsaEmitida());
            parametroGuiaVO.setPermiteGuiaParcialRefVenc(("S".equals(liConfig.getPermiteGuiaParcialRefVencCnf()) ? Boolean.TRUE : Boolean.FALSE));
            // A due-date period that is null or zero in the configuration falls back to 10.
            parametroGuiaVO.setPrazoVencimentoNotaAvulsa((Utils.isNullOrZero(liConfig.getPrazovencinfaCnf()) ? 10 : liConfig.getPrazovencinfaCnf()));
            parametroGuiaVO.setObservacao("Referente aos serviços prestados na NFS-e número: " + liNotafiscal.getNrnotaNfs());

            LiGuiasissnota itemGuia = new LiGuiasissnota();
            // The guide link holds a lightweight note carrying only the key, ISS, INSS, IRRF and
            // tomador CPF/CNPJ.
            itemGuia.setLiNotafiscal(new LiNotafiscal(liNotafiscal.getLiNotafiscalPK(), liNotafiscal.getValorissNfs(), liNotafiscal.getValorinssNfs(),
                    liNotafiscal.getValorirrfNfs(), liNotafiscal.getCpfCnpjNfs()));

            parametroGuiaVO.setLiGuiasissnotaList(new ArrayList<>(1));
            parametroGuiaVO.getLiGuiasissnotaList().add(itemGuia);

            parametroGuiaVO.setContribuinteVO(ejbUsuarios.getContribuintePorCadastro(liNotafiscal.getCadastroNfs(),
                    Modulo.get(liNotafiscal.getCodModNfs())));
            parametroGuiaVO.setCodMec(liNotafiscal.getCodMecNfs());
            // Year and month come from the note's economic movement, which therefore must be set
            // on the note.
            parametroGuiaVO.setExercicio(liNotafiscal.getLiMovimentoeco().getAnoMec());
            parametroGuiaVO.setMes(liNotafiscal.getLiMovimentoeco().getMesMec());
            parametroGuiaVO.setTipoNota("P");
            parametroGuiaVO.setOrigemGuia(OrigemGuiaEnum.NOTA_AVULSA.getValor());
            parametroGuiaVO.setFaixannumeroEmp(Constantes.FAIXA_NOSSO_NUMERO_DEFAULT);
            parametroGuiaVO.setUsuario(usuarioLogado);

            // The generated guide is kept on the note object for the caller; nothing else records
            // it here.
            liNotafiscal.setGuiaIssVONotaAvulsa(this.sessionBeanGuiaIss.gerarGuia(parametroGuiaVO));
        }
    }

    /**
     * @param destinatario destinatário
     * @param liNotafiscal nota fiscal
     */
    private void salvarDestinatario(GrTomador destinatario, LiNotafiscal liNotafiscal) {
        LiNotafiscalCBSIBSDest liNotafiscalCBSIBSDest = new LiNotafiscalCBSIBSDest();

        // A foreign recipient keeps its tax identifier, postal code, city, state or province and
        // BACEN country as given, with only surrounding whitespace stripped.
        if (destinatario.isEstrangeiro()) {
            liNotafiscalCBSIBSDest.setNifDes(destinatario.getCpfCnpjTom());
            liNotafiscalCBSIBSDest.setCendpostextDes(StringUtils.strip(destinatario.getCepTom()));
            liNotafiscalCBSIBSDest.setCidadeextDes(StringUtils.strip(destinatario.getMunicipioTom()));
            liNotafiscalCBSIBSDest.setEstprovextDes(StringUtils.strip(destinatario.getEstadoProvinciaTom()));
            liNotafiscalCBSIBSDest.setPaisEnderecoExterior(destinatario.getGrBacen());
        } else {
            // A Brazilian recipient keeps its CPF/CNPJ, its CEP reduced to digits, and its
            // municipality entity.
            liNotafiscalCBSIBSDest.setCpfCnjpDes(destinatario.getCpfCnpjTom());
            liNotafiscalCBSIBSDest.setCepDes(StringUtils.replaceAll(destinatario.getCepTom(), "\\D", ""));
            liNotafiscalCBSIBSDest.setMunicipio(destinatario.getMunicipio());
        }
        liNotafiscalCBSIBSDest.setNomeDes(StringUtils.strip(destinatario.getNomeRazaosocialTom()));
        liNotafiscalCBSIBSDest.setLograDes(StringUtils.strip(destinatario.getLogradouroTom()));
        liNotafiscalCBSIBSDest.setNroDes(StringUtils.strip(destinatario.getNumeroTom()));
        liNotafiscalCBSIBSDest.setComplDes(StringUtils.strip(destinatario.getComplementoTom()));
        liNotafiscalCBSIBSDest.setBairroDes(StringUtils.strip(destinatario.getBairroTom()));
        // The phone is reduced to digits before stripping, so "(11) 5555-0000" is stored as
        // "1155550000".
        liNotafiscalCBSIBSDest.setFoneDes(StringUtils.strip(StringUtils.replaceAll(destinatario.getFoneTom(), "\\D", "")));
        liNotafiscalCBSIBSDest.setEmailDes(StringUtils.strip(destinatario.getEmailTom()));
        // The recipient points to the note's CBS/IBS record, so it is only meaningful for notes
        // that have one.
        liNotafiscalCBSIBSDest.setLiNotafiscalCBSIBS(liNotafiscal.getLiNotafiscalCBSIBS());
        em.persist(liNotafiscalCBSIBSDest);
    }

    /**
     * @param tomadorIntermediario tomador intermediário
     * @param codNfs nota fiscal
     */
    private void salvarTomadorIntermediario(GrTomador tomadorIntermediario, int codNfs) {
        // The intermediary row is keyed by company 1 and the new note code, with its fields copied
        // one to one from the tomador record.
        LiNotaintermediario liNotaintermediario = new LiNotaintermediario(new LiNotaintermediarioPK(1, codNfs));
        liNotaintermediario.setBairroNit(tomadorIntermediario.getBairroTom());
        liNotaintermediario.setCepNit(tomadorIntermediario.getCepTom());
        liNotaintermediario.setComplementoNit(tomadorIntermediario.getComplementoTom());
        liNotaintermediario.setDtaIncNit(new Date());
        liNotaintermediario.setEmailNit(tomadorIntermediario.getEmailTom());
        liNotaintermediario.setEstadoProvinciaNit(tomadorIntermediario.getEstadoProvinciaTom());
        liNotaintermediario.setFaxNit(tomadorIntermediario.getFaxTom());
        liNotaintermediario.setFoneNit(tomadorIntermediario.getFoneTom());
        // An explicit out-of-country flag wins; otherwise "S" when a BACEN country is set and "N"
        // when not.
        liNotaintermediario.setForapaisNit(tomadorIntermediario.getForapaisTom() != null ? tomadorIntermediario.getForapaisTom()
                : (tomadorIntermediario.getGrBacen() != null ? "S" : "N"));
        liNotaintermediario.setInscrmNit(tomadorIntermediario.getInscrmTom());
        liNotaintermediario.setLogradouroNit(tomadorIntermediario.getLogradouroTom());
        liNotaintermediario.setMunicipioNit(tomadorIntermediario.getMunicipioTom());
        liNotaintermediario.setNomeFantasiaNit(tomadorIntermediario.getNomeFantasiaTom());
        liNotaintermediario.setNomeRazaosocialNit(tomadorIntermediario.getNomeRazaosocialTom());
        liNotaintermediario.setNumeroNit(tomadorIntermediario.getNumeroTom());
        liNotaintermediario.setRgInscreNit(tomadorIntermediario.getRgInscreTom());
        liNotaintermediario.setCdMunicipioNit(tomadorIntermediario.getCdMunicipioTom());
        liNotaintermediario.setCdPaisNit(tomadorIntermediario.getCdPaistomadorTom());
        liNotaintermediario.setCpfCnpjNit(tomadorIntermediario.getCpfCnpjTom());
        this.manterEntidadeGenerica(liNotaintermediario);
    }

    /**
     *
     * @param itensNotaFiscal itens nota fiscal
     * @param liNotafiscalPK chave da nota fiscal
     * @param liAtivdesdo ativdesdo
     * @param aliquota aliquota
     * @param nbs código NBS
     */
    private void salvarItensNota(List<LiNotafiscalItens> itensNotaFiscal, LiNotafiscalPK liNotafiscalPK, LiAtivdesdo liAtivdesdo, final Double aliquota, String nbs) {
        // Item numbers restart at 1 for each save, so a list of three items gets item keys 1, 2
        // and 3 in list order.
        int sequencialItem = 1;
        for (LiNotafiscalItens itemNota : itensNotaFiscal) {
            itemNota.setLiNotafiscalItensPK(new LiNotafiscalItensPK(liNotafiscalPK.getCodEmpNfs(), liNotafiscalPK.getCodNfs(), sequencialItem));
            // The activity, breakdown, law code and description of the single activity given
            // overwrite whatever each item carried.
            itemNota.setCodAtdNfi(liAtivdesdo.getLiAtivdesdoPK().getCodAtd());
            itemNota.setCodAtvNfi(liAtivdesdo.getLiAtivdesdoPK().getCodAtvAtd());
            itemNota.setCodleiLc116Nfi(liAtivdesdo.getCodleiAtd());
            itemNota.setDescatvLc116Nfi(liAtivdesdo.getAbrevativAtd());
            itemNota.setAliquotaNfi(aliquota);
            // Missing deduction and discount amounts become 0.0 so later sums and calculations
            // never meet null.
            itemNota.setDeducaobaseNfi(itemNota.getDeducaobaseNfi() != null ? itemNota.getDeducaobaseNfi() : 0.0);
            itemNota.setDesccondicionalNfi(itemNota.getDesccondicionalNfi() != null ? itemNota.getDesccondicionalNfi() : 0.0);
            itemNota.setDescincondicionalNfi(itemNota.getDescincondicionalNfi() != null ? itemNota.getDescincondicionalNfi() : 0.0);
            itemNota.setCodSnbNfi(nbs);
            // Each item is merged and flushed one by one; a failure on a later item stops the loop
            // after earlier items were already written in the transaction.
            em.merge(itemNota);
            em.flush();
            sequencialItem += 1;
        }
    }

    private void salvarNotasReferenciadasCbsIbs(LiNotafiscal liNotafiscal) {
        // Skips notes without CBS/IBS or with an empty reference list; the list itself must not be
        // null.
        if (liNotafiscal.getLiNotafiscalCBSIBS() == null || liNotafiscal.getLiNotafiscalCBSIBS().getLiNotafiscalCBSIBSRef().isEmpty()) {
            return;
        }
        for (final LiNotafiscalCBSIBSRef ref : liNotafiscal.getLiNotafiscalCBSIBS().getLiNotafiscalCBSIBSRef()) {
            // Every referenced-note row is rekeyed to this note's company and code before the
            // merge, so copied rows attach to the new note.
            ref.getPk().setCodEmpRef(liNotafiscal.getLiNotafiscalPK().getCodEmpNfs());
            ref.getPk().setCodNfsRef(liNotafiscal.getLiNotafiscalPK().getCodNfs());
            em.merge(ref);
        }
    }

    private void salvarDocumentosReembolsoCbsIbs(LiNotafiscal liNotafiscal) {
        // Skips notes without CBS/IBS or without refund, repass or reimbursement documents; that
        // list must not be null.
        if (liNotafiscal.getLiNotafiscalCBSIBS() == null || liNotafiscal.getLiNotafiscalCBSIBS().getDocumentosReeRepRes().isEmpty()) {
            return;
        }
        // The counter advances only when a document lacks its own sequence, so three documents
        // without codes get 1, 2 and 3.
        int sequencialItem = 1;
        for (final LiNfCbsibsDocsReeRepRes ref : liNotafiscal.getLiNotafiscalCBSIBS().getDocumentosReeRepRes()) {
            if (ref.getPk() == null) {
                ref.setPk(new LiNfCbsibsDocsReeRepResPK());
            }
            // Only missing key parts are filled; a document that already has company, note or
            // sequence values keeps them.
            if (ref.getPk().getCodEmpDrr() == null) {
                ref.getPk().setCodEmpDrr(liNotafiscal.getLiNotafiscalPK().getCodEmpNfs());
            }
            if (ref.getPk().getCodNfsDrr() == null) {
                ref.getPk().setCodNfsDrr(liNotafiscal.getLiNotafiscalPK().getCodNfs());
            }
            if (ref.getPk().getCodDrr() == null) {
                ref.getPk().setCodDrr(sequencialItem++);
            }
            em.merge(ref);
        }
    }

    private LiNotafiscal salvarNotaFiscal(LiConfig liConfig, LiNotafiscal liNotafiscal, GrTomador tomador, String tipoNota, LiAtivdesdo liAtivdesdo, String tipoMovimento, ContribuinteVO contribuinteVO) throws ZalletoException {
        
        // A note without status is saved as normal.
        if (Utils.isNullOrEmpty(liNotafiscal.getStatusNfs())) {
            liNotafiscal.setStatusNfs(SituacaoNotasFiscaisEnum.NORMAL.getSigla());
        }
        liNotafiscal.setTiponotaNfs(tipoNota);
        // Avulsa notes take their series and species from the avulsa settings in the configuration
        // and default to having no special regime.
        if (TipoNotaEnum.isAvulso(liNotafiscal.getTipoNotaEnum())) {
            liNotafiscal.setCodSnfNfs(liConfig.getCodserienfeaCnf());
            liNotafiscal.setCodEnfNfs(liConfig.getCodespecienfeaCnf());
            if (Utils.isNullOrEmpty(liNotafiscal.getRegimeespecialtribNfs())) {
                liNotafiscal.setRegimeespecialtribNfs(RegimeEspecialTributacao.NAOPOSSUI.getDescricao());
            }
        } else if(liNotafiscal.getCodModNfs() == Constantes.MODULO_MOBILIARIO && contribuinteVO != null && contribuinteVO.getSituacaoCadastro() != null) {
            // For a mobiliário contributor whose registration situation lacks "01", emitting on or
            // after the closure date is refused; with no closure date nothing is checked.
            if (!contribuinteVO.getSituacaoCadastro().contains("01")) {
                if ((contribuinteVO.getDataEncerramento() != null) && (liNotafiscal.getDataemissaoNfs().compareTo(contribuinteVO.getDataEncerramento()) >= 0)) {
                    throw new ZalletoException("notaFiscal.dataEmissao.empresaAtividadeEncerrada",
                            new Object[]{Formatacao.getDataFormatada(contribuinteVO.getDataEncerramento()), "emitir NFS-e"});
                } 
            } 
        }

        // When the tax is due in the municipal seat and the activity has an incentive for this
        // provider, the note is flagged; contributoVO must be non-null whenever incidence is in
        // the seat, as it is read without a check.
        if (liNotafiscal.isIncidenciaNoMunicipioSede() && ejbValorISS.possuiIncentivo(liAtivdesdo, new PrestadorVO(contribuinteVO.getEndereco().getMunicipioIbge(), contribuinteVO.isIncidenciaFixaLocalPrestacao(),
                contribuinteVO.getModulo(), contribuinteVO.getCadastro(), contribuinteVO.isRegimeIncentivo()))) {
            liNotafiscal.setIncentivofiscalNfs("S");
        }

        // Conventional notes take the electronic series and species from the configuration,
        // replacing any set before.
        if (TipoNotaEnum.isConvencional(liNotafiscal.getTipoNotaEnum())) {
            liNotafiscal.setCodSnfNfs(liConfig.getCodserienfeCnf());
            liNotafiscal.setCodEnfNfs(liConfig.getCodespecienfeCnf());
        }
        // The series and species relations are cleared; the codes set above carry those values
        // into the row.
        liNotafiscal.setLiEspecienf(null);
        liNotafiscal.setLiSerienf(null);

        // Tomador data is copied only when a CPF/CNPJ is present; otherwise the note keeps
        // whatever tomador fields it already had.
        if (tomador != null && !Utils.isNullOrEmpty(tomador.getCpfCnpjTom())) {
            // The tomador code is stored only for a tomador with a key and a non-zero code; a new
            // tomador leaves it null.
            liNotafiscal.setCodTomNfs(tomador.getGrTomadorPK() != null && !Utils.isNullOrZero(tomador.getGrTomadorPK().getCodTom()) ? tomador.getGrTomadorPK().getCodTom() : null);
            liNotafiscal.setBairroNfs(tomador.getBairroTom());
            liNotafiscal.setCepNfs(tomador.getCepTom());
            liNotafiscal.setComplementoNfs(tomador.getComplementoTom());
            liNotafiscal.setEmailNfs(tomador.getEmailTom());
            liNotafiscal.setEstadoProvinciaNfs(tomador.getEstadoProvinciaTom());
            liNotafiscal.setTomadorforapaisNfs(tomador.isEstrangeiro() ? "S" : "N");
            liNotafiscal.setFaxNfs(tomador.getFaxTom());
            liNotafiscal.setFoneNfs(tomador.getFoneTom());
            liNotafiscal.setInscrmNfs(tomador.getInscrmTom());
            liNotafiscal.setLogradouroNfs(tomador.getLogradouroTom());
            liNotafiscal.setMunicipioNfs(tomador.getMunicipioTom());
            liNotafiscal.setNomeFantasiaNfs(tomador.getNomeFantasiaTom());
            liNotafiscal.setNomeRazaosocialNfs(tomador.getNomeRazaosocialTom());
            liNotafiscal.setNumeroNfs(tomador.getNumeroTom());
            liNotafiscal.setRgInscreNfs(tomador.getRgInscreTom());
            liNotafiscal.setCdMunicipiotomadorNfs(tomador.getCdMunicipioTom());
            liNotafiscal.setCdPaistomadorNfs(tomador.getCdPaistomadorTom());
            liNotafiscal.setCpfCnpjNfs(tomador.getCpfCnpjTom());
        }

        // A placeholder municipality with code zero or null is dropped instead of being saved as a
        // reference.
        if (liNotafiscal.getMunicipioTomador() != null && Utils.isNullOrZero(liNotafiscal.getMunicipioTomador().getCdMunicipio())) {
            liNotafiscal.setMunicipioTomador(null);
        }
        // Missing federal withholding amounts are stored as 0.0.
        liNotafiscal.setValorcofinsNfs(liNotafiscal.getValorcofinsNfs() != null ? liNotafiscal.getValorcofinsNfs() : 0.0);
        liNotafiscal.setValorcsllNfs(liNotafiscal.getValorcsllNfs() != null ? liNotafiscal.getValorcsllNfs() : 0.0);
        liNotafiscal.setValorinssNfs(liNotafiscal.getValorinssNfs() != null ? liNotafiscal.getValorinssNfs() : 0.0);
        liNotafiscal.setValorirrfNfs(liNotafiscal.getValorirrfNfs() != null ? liNotafiscal.getValorirrfNfs() : 0.0);
        liNotafiscal.setValorpisNfs(liNotafiscal.getValorpisNfs() != null ? liNotafiscal.getValorpisNfs() : 0.0);
        // Construction work codes are copied only when a work with a non-zero code is attached.
        if (liNotafiscal.getGrObras() != null && !Utils.isNullOrZero(liNotafiscal.getGrObras().getGrObrasPK().getCodObr())) {

            liNotafiscal.setExercobrNfs(liNotafiscal.getGrObras().getGrObrasPK().getExercicioObr());
            liNotafiscal.setCodObrNfs(liNotafiscal.getGrObras().getGrObrasPK().getCodObr());
        }
        // Provider declarations in the diversos module with no regime default to having none.
        if ((liNotafiscal.getTipoNotaEnum() == TipoNotaEnum.DEC_PRESTADOR) && (liNotafiscal.getCodModNfs() == Constantes.MODULO_DIVERSOS) && (liNotafiscal.getRegimeespecialtribNfs() == null || liNotafiscal.getRegimeespecialtribNfs().isEmpty())) {
            liNotafiscal.setRegimeespecialtribNfs(RegimeEspecialTributacao.NAOPOSSUI.getDescricao());
        }

        // The regime text is normalized through RegimeEspecialTributacao; tomador declarations
        // normalize the provider's regime field instead and leave null as null.
        if ((liNotafiscal.getTipoNotaEnum() != TipoNotaEnum.DEC_TOMADOR)) {
            liNotafiscal.setRegimeespecialtribNfs(RegimeEspecialTributacao.getRegime(liNotafiscal.getRegimeespecialtribNfs()).getDescricao());
        } else {
            liNotafiscal.setPregimeespecialtribNfs(liNotafiscal.getPregimeespecialtribNfs() != null ? RegimeEspecialTributacao.getRegime(liNotafiscal.getPregimeespecialtribNfs()).getDescricao() : null);
        }
        
        // prestação fora do Brasil (código BACEN 1058) não tem município de incidência
        if ((!Utils.isNullOrZero(liNotafiscal.getCdPaisprestacaoNfs())) && liNotafiscal.getCdPaisprestacaoNfs() != 1058) {
            liNotafiscal.setCdMunicipioincidenciaissNfs(null);
        }
        // An empty CNAE is stored as null.
        if ("".equals(liNotafiscal.getCodCnaNfs())) {
            liNotafiscal.setCodCnaNfs(null);
        }
        // Electronic notes go through the emission service; all other types are merged and
        // refreshed directly by salvarNF.
        if (TipoNotaEnum.isNotafiscaleletronica(liNotafiscal.getTipoNotaEnum())) {
            liNotafiscal = ejbEmitir.emitirNfse(liNotafiscal, liConfig);
        } else {
            liNotafiscal = this.salvarNF(liNotafiscal);
        }
        return liNotafiscal;
    }

    /**
     *
     * @param faturas faturas
     * @param codNfs código da nota fiscal
     */
    private void salvarFaturas(List<LiFatura> faturas, int codNfs) {
        // A null or empty list writes nothing; otherwise invoices get company 1, this note's code
        // and sequence numbers from 1 in list order.
        if (faturas != null && !faturas.isEmpty()) {
            int i = 1;
            for (LiFatura fatura : faturas) {
                fatura.getLiFaturaPK().setCodEmpFno(1);
                fatura.getLiFaturaPK().setCodNfsFno(codNfs);
                fatura.getLiFaturaPK().setCodFno(i);
                this.manterEntidadeGenerica(fatura);
                i++;
            }
        }
    }

    /**
     * Returns a map with "motivo" and "numeroOuData", or null when the status is neither
     * substituted nor cancelled or when no single matching cancellation row exists.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public Map<String, Object> getMotivoNroNotaDataCancelamentoSubstituicao(int codNfs, StatusNotaFiscalEnum status) {
        Map<String, Object> motivoNroNota = null;
        try {
            LiNotasubcancelada liNotasubcancelada;
            StringBuilder sb = new StringBuilder("select new ").append(LiNotasubcancelada.class.getName());
            switch (status) {
                case SUBSTITUIDA:
                    // For substitution the second constructor value is the number of the
                    // substituting note, found through a left join so a row with no substituting
                    // note still matches.
                    sb.append("(c.detalhemotivoNca, cs.nrnotaNfs)");
                    sb.append(" from LiNotasubcancelada c");
                    sb.append(" left join c.liNotafiscalSub cs");
                    sb.append(" where c.liNotasubcanceladaPK.codEmpNca = :codEmp");
                    sb.append(" and c.liNotasubcanceladaPK.codNfeNca = :codNfs");
                    javax.persistence.Query q = em.createQuery(sb.toString());
                    q.setParameter("codEmp", 1);
                    q.setParameter("codNfs", codNfs);
                    liNotasubcancelada = (LiNotasubcancelada) q.getSingleResult();
                    if (liNotasubcancelada != null) {
                        motivoNroNota = new HashMap<>(2);
                        motivoNroNota.put("motivo", liNotasubcancelada.getDetalhemotivoNca());
                        motivoNroNota.put("numeroOuData", liNotasubcancelada.getNumeroOuDataCanceladaSubstituida());
                    }
                    break;
                case CANCELADA:
                    // For cancellation the second value is the row's inclusion date, used as the
                    // cancellation date.
                    sb.append("(c.detalhemotivoNca, c.dtaIncNca)");
                    sb.append(" from LiNotasubcancelada c");
                    sb.append(" where c.liNotasubcanceladaPK.codEmpNca = :codEmp");
                    sb.append(" and c.liNotasubcanceladaPK.codNfeNca = :codNfs");
                    q = em.createQuery(sb.toString());
                    q.setParameter("codEmp", 1);
                    q.setParameter("codNfs", codNfs);
                    liNotasubcancelada = (LiNotasubcancelada) q.getSingleResult();
                    if (liNotasubcancelada != null) {
                        motivoNroNota = new HashMap<>(2);
                        motivoNroNota.put("motivo", liNotasubcancelada.getDetalhemotivoNca());
                        motivoNroNota.put("numeroOuData", liNotasubcancelada.getNumeroOuDataCanceladaSubstituida());
                    }
                    break;
                default:
                    break;
            }
        } catch (javax.persistence.NoResultException | javax.persistence.NonUniqueResultException e) {
            // No row or several rows both end here with the map still null.
            return motivoNroNota;
        }

        return motivoNroNota;

    }

    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public LiNotafiscal queryLiNotafiscalFindRps(int codEmp, Integer nroRps, String serie, String cpfCnpjPassTomador, String cpfCnpjPrestador) {
        // Finds the note made from an RPS by company, RPS number, tomador and provider CPF/CNPJ,
        // and optionally the series.
        StringBuilder queryString = new StringBuilder("select nf from LiNotafiscal nf where nf.liNotafiscalPK.codEmpNfs = :codEmp");
        queryString.append(" and nf.numerorpsNfs = :nroRps");
        queryString.append(" and nf.cpfCnpjNfs = :cpfCnpjPassTomador");
        queryString.append(" and nf.grContribuintes.cnpjCnt = :cpfCnpjPrestador");
        // The series filter is case-insensitive: the stored series is uppercased and the argument
        // trimmed and uppercased, and an empty series drops the filter.
        if (serie != null && !"".equals(serie)) {
            queryString.append(" and upper(nf.serierpsNfs) = :serie");
        }
        javax.persistence.Query q = em.createQuery(queryString.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("nroRps", nroRps);
        // Both documents are compared with formatting characters removed.
        q.setParameter("cpfCnpjPassTomador", Formatacao.remove_caracteres_cpf_cnpj(cpfCnpjPassTomador));
        q.setParameter("cpfCnpjPrestador", Formatacao.remove_caracteres_cpf_cnpj(cpfCnpjPrestador));
        if (serie != null && !"".equals(serie)) {
            q.setParameter("serie", serie.trim().toUpperCase());
        }
        try {
            // No match returns null; more than one match raises NonUniqueResultException to the
            // caller.
            final LiNotafiscal liNotafiscal = (LiNotafiscal) q.getSingleResult();
            if (liNotafiscal != null) {
                this.getInformacoesStatus(liNotafiscal);
                if (liNotafiscal.getLiNotafiscalItensList() != null && !liNotafiscal.getLiNotafiscalItensList().isEmpty()) {
                    liNotafiscal.setLiNotafiscalItensList(getItensNfs(liNotafiscal.getLiNotafiscalPK().getCodNfs()));
                }
                if (liNotafiscal.getLiFaturaList() != null && !liNotafiscal.getLiFaturaList().isEmpty()) {
                    liNotafiscal.setLiFaturaList(getFaturasNfs(liNotafiscal.getLiNotafiscalPK().getCodNfs()));
                }
            }
            return liNotafiscal;
        } catch (NoResultException e) {
            return null;
        }
    }

    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public List<LiNotafiscal> queryLiNotaFiscalFindByPeriodoOuFaixa(Integer nroNotaInicial, Integer nroNotaFinal, Date dtEmissaoInicial, Date dtEmissaoFinal, int codEmp, String codCnt) {
        // Lists the normal notes of type 'A' or 'C' of one contributor, ordered by note number,
        // optionally limited by a number range and an emission date range.
        StringBuilder sb = new StringBuilder("select nf from LiNotafiscal nf");
        sb.append(" where nf.liNotafiscalPK.codEmpNfs = :pCodEmp and nf.grContribuintes.grContribuintesPK.codEmpCnt = :pCodEmpCnt and nf.grContribuintes.grContribuintesPK.codCnt = :pCodCnt");
        sb.append(" and nf.statusNfs = 'N' and nf.tiponotaNfs in ('A', 'C')");
        // Each range is applied only when both of its bounds are given; a single bound is ignored.
        if (nroNotaInicial != null && nroNotaFinal != null) {
            sb.append(" and nf.nrnotaNfs between :pNroNotaInicial and :pNroNotaFinal");
        }
        if (dtEmissaoInicial != null && dtEmissaoFinal != null) {
            sb.append(" and nf.dataemissaoNfs between :pDtEmissaoInicial and :pDtEmissaoFinal");
        }
        sb.append(" order by nf.nrnotaNfs asc");
        javax.persistence.Query q = em.createQuery(sb.toString());
        q.setParameter("pCodEmp", codEmp);
        q.setParameter("pCodEmpCnt", codEmp);
        q.setParameter("pCodCnt", codCnt);

        if (nroNotaInicial != null && nroNotaFinal != null) {
            // Note numbers are bound as long values to match the note number field.
            q.setParameter("pNroNotaInicial", nroNotaInicial.longValue());
            q.setParameter("pNroNotaFinal", nroNotaFinal.longValue());
        }
        if (dtEmissaoInicial != null && dtEmissaoFinal != null) {
            q.setParameter("pDtEmissaoInicial", dtEmissaoInicial);
            q.setParameter("pDtEmissaoFinal", dtEmissaoFinal);
        }
        List<LiNotafiscal> liNotafiscalList = q.getResultList();
        if (liNotafiscalList != null && !liNotafiscalList.isEmpty()) {
            for (LiNotafiscal nota : liNotafiscalList) {

                // Builds the same invoice text as atualizarInformacoesNota, ending with one
                // trailing space after the last date.
                if (nota.getLiFaturaList() != null && !nota.getLiFaturaList().isEmpty()) {
                    String obs = (nota.getObsNfs() != null) ? nota.getObsNfs().concat("\nFATURAS: ") : "FATURAS: ";
                    for (LiFatura fatura : nota.getLiFaturaList()) {
                        obs = (fatura.getDatavenciFno() != null) ? obs.concat(new SimpleDateFormat("dd/MM/yyyy").format(fatura.getDatavenciFno())) : obs;
                        obs = obs.concat(" - ");
                    }
                    nota.setObsFatura(obs.substring(0, obs.length() - 2));
                }
                // The law code comes from the activity of the first item of the loaded list, read
                // before that list is replaced, so each note needs at least one item.
                LiAtivdesdo liAtivdesdo = em.find(LiAtivdesdo.class, new LiAtivdesdoPK(nota.getLiNotafiscalPK().getCodEmpNfs(),
                        nota.getLiNotafiscalItensList().get(0).getCodAtvNfi(), nota.getLiNotafiscalItensList().get(0).getCodAtdNfi()));
                if (liAtivdesdo != null) {
                    nota.setCodLeiAtd(liAtivdesdo.getCodleiAtd());
                }
                // Items are swapped for managed entities ordered by item number after the law code
                // lookup.
                nota.setLiNotafiscalItensList(queryLiNotafiscalItensFindByNF(nota.getLiNotafiscalPK().getCodEmpNfs(), nota.getLiNotafiscalPK().getCodNfs()));
                this.getInformacoesStatus(nota);
            }
        }
        return liNotafiscalList;
    }

    @Override
    public ResumoMovimentoVO getResumoMovimento(LiMovimentoeco liMovimentoeco, Integer municipioIncidencia) {
        // Sums item value, item deduction and note ISS for the normal notes of one movement,
        // contributor and incidence municipality; coalesce makes a movement with no notes give
        // zeros.
        StringBuilder sb = new StringBuilder("select new ");
        sb.append(ResumoMovimentoVO.class.getName());
        sb.append("(coalesce(sum(i.valorNfi),0), coalesce(sum(i.deducaobaseNfi),0), coalesce(sum(n.valorissNfs),0))");
        sb.append(" from LiNotafiscalItens i");
        sb.append(" inner join i.liNotafiscal n");
        sb.append(" inner join n.liMovimentoeco m");
        sb.append(" where m.liMovimentoecoPK.codEmpMec = :codEmp");
        sb.append(" and m.liMovimentoecoPK.codMec = :codMec");
        sb.append(" and n.codCntNfs = :codCnt");
        sb.append(" and n.statusNfs = 'N'");
        sb.append(" and n.cdMunicipioincidenciaissNfs = :codMunicipioIncidencia");
        sb.append(" and n.impostoretidoNfs = ");
        // A movement of origin TOMADOR_COMPLETA sums retained notes ('S'); every other origin sums
        // non-retained notes ('N').
        sb.append((OrigemMovimentoEnum.TOMADOR_COMPLETA.getValor().equals(liMovimentoeco.getOrigemMec()) ? "'S'" : "'N'"));

        javax.persistence.Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", liMovimentoeco.getLiMovimentoecoPK().getCodEmpMec());
        q.setParameter("codMec", liMovimentoeco.getLiMovimentoecoPK().getCodMec());
        q.setParameter("codCnt", liMovimentoeco.getCodCntMec());
        q.setParameter("codMunicipioIncidencia", municipioIncidencia);

        return (ResumoMovimentoVO) q.getSingleResult();
    }

    @Override
    public Double getValorIssFindByDeclaracoes(LiMovimentoeco liMovimentoeco, Integer municipioIncidencia) {
        // Sums ISS per note with the same movement, contributor, status, municipality and
        // retention filters as getResumoMovimento, but without the item join.
        StringBuilder sb = new StringBuilder("select coalesce(sum(n.valorissNfs),0)");
        sb.append(" from LiNotafiscal n");
        sb.append(" inner join n.liMovimentoeco m");
        sb.append(" where m.liMovimentoecoPK.codEmpMec = :codEmp");
        sb.append(" and m.liMovimentoecoPK.codMec = :codMec");
        sb.append(" and n.codCntNfs = :codCnt");
        sb.append(" and n.statusNfs = 'N'");
        sb.append(" and n.cdMunicipioincidenciaissNfs = :codMunicipioIncidencia");
        sb.append(" and n.impostoretidoNfs = ");
        sb.append((OrigemMovimentoEnum.TOMADOR_COMPLETA.getValor().equals(liMovimentoeco.getOrigemMec()) ? "'S'" : "'N'"));

        javax.persistence.Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", liMovimentoeco.getLiMovimentoecoPK().getCodEmpMec());
        q.setParameter("codMec", liMovimentoeco.getLiMovimentoecoPK().getCodMec());
        q.setParameter("codCnt", liMovimentoeco.getCodCntMec());
        q.setParameter("codMunicipioIncidencia", municipioIncidencia);

        return (Double) q.getSingleResult();
    }

    @Override
    public LiNotafiscal verificarNotaFiscalJaDeclarada(LiNotafiscal liNotafiscal) {

        // Looks for another note of company 1 with the same contributor, number, species, series
        // and type.
        Boolean retorno = Boolean.FALSE;
        LiNotafiscal notaBase;
        try {
            StringBuilder sb = new StringBuilder("select nf from LiNotafiscal nf");
            sb.append(" where nf.liNotafiscalPK.codEmpNfs = :pCodEmp and nf.grContribuintes.grContribuintesPK.codEmpCnt = :pCodEmpCnt and nf.grContribuintes.grContribuintesPK.codCnt = :pCodCnt");
            sb.append(" and nf.nrnotaNfs = :pNrnotaNfs");
            sb.append(" and nf.codEnfNfs = :pCodEnfNfs");
            sb.append(" and nf.codSnfNfs = :pCodSnfNfs");
            sb.append(" and nf.tiponotaNfs = :pTiponotaNfs");

            javax.persistence.Query q = em.createQuery(sb.toString());
            q.setParameter("pCodEmp", 1);
            q.setParameter("pCodEmpCnt", 1);
            q.setParameter("pCodCnt", liNotafiscal.getCodCntNfs());
            q.setParameter("pNrnotaNfs", liNotafiscal.getNrnotaNfs());
            // Species and series fall back to the codes in the related objects when the plain
            // codes are null; then those relations must be set.
            q.setParameter("pCodEnfNfs", (liNotafiscal.getCodEnfNfs() != null ? liNotafiscal.getCodEnfNfs() : liNotafiscal.getLiEspecienf().getLiEspecienfPK().getCodEnf()));
            q.setParameter("pCodSnfNfs", (liNotafiscal.getCodSnfNfs() != null ? liNotafiscal.getCodSnfNfs() : liNotafiscal.getLiSerienf().getLiSerienfPK().getCodSnf()));
            q.setParameter("pTiponotaNfs", liNotafiscal.getTiponotaNfs());

            // No match returns null; several matches raise NonUniqueResultException.
            notaBase = (LiNotafiscal) q.getSingleResult();
        } catch (NoResultException e) {

            return null;
        }

        if (notaBase != null) {
            // The existing note counts as a duplicate when the incoming note is new (code 0) or
            // has a different code: incoming 0 against existing 15 returns the existing note,
            // incoming 15 against 15 returns null.
            if (liNotafiscal.getLiNotafiscalPK().getCodNfs() == 0 || (liNotafiscal.getLiNotafiscalPK().getCodNfs() != notaBase.getLiNotafiscalPK().getCodNfs())) {

                retorno = Boolean.TRUE;
            }
        }
        if (retorno) {
            return notaBase;
        } else {
            return null;
        }

    }

    /**
     * @param grCadEmpresa dados da empresa
     * @param liConfig configuração da empresa
     * @param tipoNota tipo de nota
     * @param liNotafiscal nota fiscal
     * @param tomador tomador
     * @param tomadorIntermediario intermediário
     * @param itensNotaFiscal itens da nota fiscal
     * @param aliquota aliquota
     * @param liAtivdesdo atividade
     * @param faturas faturas
     * @param tipoMovimento tipo de movimento
     * @param motivoCancelamento motivo do cancelamento
     * @return resultado
     * @throws ZalletoException exceção
     * @throws ParseException exceção
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public LiNotafiscal salvarNotaFiscalDeclaracao(GrCadEmpresa grCadEmpresa, final LiConfig liConfig, final String tipoNota, LiNotafiscal liNotafiscal, GrTomador tomador, GrTomador tomadorIntermediario,
                                                   List<LiNotafiscalItens> itensNotaFiscal, final Double aliquota, LiAtivdesdo liAtivdesdo, List<LiFatura> faturas, String tipoMovimento, String motivoCancelamento) throws ZalletoException, ParseException {

        // Saves a declared note: rejects duplicates, removes the old cancellation, intermediary
        // and item rows of a note being edited, saves through salvarNFSe, and records the
        // cancellation or substitution reason for a non-normal status.
        LiNotafiscal notaJaExistente = this.verificarNotaFiscalJaDeclarada(liNotafiscal);
        if (notaJaExistente != null) {
            // Nota não pode ser atualizada
            if (liNotafiscal.getLiNotafiscalPK().getCodNfs() == 0 || (liNotafiscal.getLiNotafiscalPK().getCodNfs() != notaJaExistente.getLiNotafiscalPK().getCodNfs() || liNotafiscal.getLiNotafiscalPK().getCodEmpNfs() != notaJaExistente.getLiNotafiscalPK().getCodEmpNfs())) {
                throw new ZalletoException("notaFiscal.nota.nroNota.duplicado", new Object[]{liNotafiscal.getNrnotaNfs()});
            }
        }
        // Only a note with a non-zero company and code is being edited, and its old dependent rows
        // are removed so they can be rewritten.
        if (liNotafiscal.getLiNotafiscalPK() != null && liNotafiscal.getLiNotafiscalPK().getCodEmpNfs() != 0 && liNotafiscal.getLiNotafiscalPK().getCodNfs() != 0) {
            LiNotasubcancelada liNotasubcancelada = this.queryLiNotasubcanceladaFindByLiNotafiscal(liNotafiscal);
            if (liNotasubcancelada != null) {
                this.removerEntidade(liNotasubcancelada);
            }
            LiNotaintermediario intermediario = this.queryLiNotaintermediarioFindByLiNotafiscal(liNotafiscal);
            if (intermediario != null) {
                this.removerEntidade(intermediario);
            }
            List<LiNotafiscalItens> liNotafiscalItensList = this.queryLiNotafiscalItensFindByNF(liNotafiscal.getLiNotafiscalPK().getCodEmpNfs(), liNotafiscal.getLiNotafiscalPK().getCodNfs());
            if (liNotafiscalItensList != null && !liNotafiscalItensList.isEmpty()) {
                for (LiNotafiscalItens item : liNotafiscalItensList) {
                    this.removerEntidade(item);
                }
            }
        }

        // Species, series and movement codes are taken from the related objects, which must all be
        // set.
        liNotafiscal.setCodEnfNfs(liNotafiscal.getLiEspecienf().getLiEspecienfPK().getCodEnf());
        liNotafiscal.setCodSnfNfs(liNotafiscal.getLiSerienf().getLiSerienfPK().getCodSnf());
        // The item list is cleared before saving; the items passed in are saved separately and put
        // back on the returned note.
        liNotafiscal.setLiNotafiscalItensList(null);
        liNotafiscal.setCodMecNfs(liNotafiscal.getLiMovimentoeco().getLiMovimentoecoPK().getCodMec());
        liNotafiscal = this.salvarNFSe(liConfig, tipoNota, liNotafiscal, tomador, tomadorIntermediario, null, itensNotaFiscal,
                aliquota, liAtivdesdo, faturas, tipoMovimento);
        liNotafiscal.setLiNotafiscalItensList(itensNotaFiscal);
        // Normal notes return here without a cancellation row.
        if (StatusNotaFiscalEnum.NORMAL.getId().equals(liNotafiscal.getStatusNfs())) {
            return liNotafiscal;
        }
        if (!StatusNotaFiscalEnum.NORMAL.getId().equals(liNotafiscal.getStatusNfs())) {
            // Any other status gets a new cancellation row with the given reason, keyed by this
            // note's company and code.
            LiNotasubcancelada liNotaSubCan = new LiNotasubcancelada();
            liNotaSubCan.setDetalhemotivoNca(motivoCancelamento);
            liNotaSubCan.getLiNotasubcanceladaPK().setCodEmpNca(liNotafiscal.getLiNotafiscalPK().getCodEmpNfs());
            liNotaSubCan.getLiNotasubcanceladaPK().setCodNfeNca(liNotafiscal.getLiNotafiscalPK().getCodNfs());
            this.manterEntidadeGenerica(liNotaSubCan);
        }
        return liNotafiscal;
    }

    /**
     * @param liConfig configuração da empresa
     * @param liNotafiscal nota fiscal
     * @param liAtivdesdo atividades
     * @param prestador prestador
     * @param itensNotaFiscal itens da nota fiscal
     * @return resultado
     * @throws ZalletoException exceção
     * @throws ParseException exceção
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public LiNotafiscal salvarNotaFiscalDeclaracaoTomador(final LiConfig liConfig, LiNotafiscal liNotafiscal, LiAtivdesdo liAtivdesdo, GrTomador prestador, List<LiNotafiscalItens> itensNotaFiscal) throws ZalletoException, ParseException {
        // When the tomador declaration already exists, its items are removed before the new ones
        // are saved.
        if (liNotafiscal.getLiNotafiscalPK() != null && !Utils.isNullOrZero(liNotafiscal.getLiNotafiscalPK().getCodNfs())) {
            List<LiNotafiscalItens> liNotafiscalItensList = this.queryLiNotafiscalItensFindByNF(liNotafiscal.getLiNotafiscalPK().getCodEmpNfs(), liNotafiscal.getLiNotafiscalPK().getCodNfs());
            if (liNotafiscalItensList != null && !liNotafiscalItensList.isEmpty()) {
                for (LiNotafiscalItens item : liNotafiscalItensList) {
                    this.removerEntidade(item);
                }
            }
        }

        liNotafiscal.setCodEnfNfs(liNotafiscal.getLiEspecienf().getLiEspecienfPK().getCodEnf());
        liNotafiscal.setCodSnfNfs(liNotafiscal.getLiSerienf().getLiSerienfPK().getCodSnf());
        liNotafiscal.setLiNotafiscalItensList(null);
        liNotafiscal.setCodMecNfs(liNotafiscal.getLiMovimentoeco().getLiMovimentoecoPK().getCodMec());
        // The provider is stored in the tomador fields, the note's own type, rate and movement
        // bookkeeping type drive the save, and no intermediary, recipient or invoices are written.
        liNotafiscal = this.salvarNFSe(liConfig, liNotafiscal.getTiponotaNfs(), liNotafiscal, prestador, null, null, itensNotaFiscal,
                liNotafiscal.getAliquotaVO().getValor(), liAtivdesdo, null, liNotafiscal.getLiMovimentoeco().getTipoescrituraMec());
        liNotafiscal.setLiNotafiscalItensList(itensNotaFiscal);
        return liNotafiscal;
    }

    /**
     * @param liNotafiscal nota fiscal
     * @return resultado
     */
    private LiNotaintermediario queryLiNotaintermediarioFindByLiNotafiscal(LiNotafiscal liNotafiscal) {
        // Returns the intermediary of the note's company and code, or null when none exists.
        try {
            return em.createQuery("select i from LiNotaintermediario i where i.liNotaintermediarioPK.codEmpNit = :pCodEmp and i.liNotaintermediarioPK.codNfsNit = :pCodNfe", LiNotaintermediario.class)
                    .setParameter("pCodEmp", liNotafiscal.getLiNotafiscalPK().getCodEmpNfs()).setParameter("pCodNfe", liNotafiscal.getLiNotafiscalPK().getCodNfs()).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * Returns the cancellation or substitution row of the note; no row gives null, several rows
     * throw.
     */
    @Override
    public LiNotasubcancelada queryLiNotasubcanceladaFindByLiNotafiscal(LiNotafiscal liNotafiscal) {
        try {
            return em.createQuery("select c from LiNotasubcancelada c where c.liNotasubcanceladaPK.codEmpNca = :pCodEmp and c.liNotasubcanceladaPK.codNfeNca = :pCodNfe", LiNotasubcancelada.class)
                    .setParameter("pCodEmp", liNotafiscal.getLiNotafiscalPK().getCodEmpNfs()).setParameter("pCodNfe", liNotafiscal.getLiNotafiscalPK().getCodNfs()).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * Returns the number of the note that this note substituted, found through the row whose
     * substituting code is this note's code, or null when there is none or more than one.
     */
    @Override
    public Long queryNroNotaSubstituidaFindByLiNotafiscal(LiNotafiscal liNotafiscal) {
        try {
            return em.createQuery("select c.liNotafiscalCanc.nrnotaNfs from LiNotasubcancelada c where c.liNotasubcanceladaPK.codEmpNca = :pCodEmp and c.codSubNfeNca = :pCodNfe", Long.class)
                    .setParameter("pCodEmp", liNotafiscal.getLiNotafiscalPK().getCodEmpNfs()).setParameter("pCodNfe", liNotafiscal.getLiNotafiscalPK().getCodNfs()).getSingleResult();
        } catch (NoResultException | NonUniqueResultException e) {
            return null;
        }
    }

    /**
     *
     * @param codEmp empresa
     * @param exercicio exercício
     * @param valorBase valor base
     * @return resultado
     * @throws ZalletoException quando não há faixa de IRRF para o valor
     * @throws ParseException exceção
     */
    @Override
    public Double calcularValorIRRF(int codEmp, String exercicio, Double valorBase) throws ZalletoException, ParseException {
        // Finds the IRRF bracket whose lower and upper limits enclose the base for the company and
        // year; no bracket raises emitirGuia.erroCalculoIRRF and several raise
        // NonUniqueResultException.
        LiIrrf liIrrf;
        StringBuilder queryString = new StringBuilder("select i from LiIrrf i");
        queryString.append(" where i.liIrrfPK.codEmpIrr = :codEmp ");
        queryString.append(" and i.exercicioIrr = :exercicio ");
        queryString.append(" and i.limiteiIrr <= :valorBase ");
        queryString.append(" and i.limitefIrr >= :valorBase ");
        javax.persistence.Query q = em.createQuery(queryString.toString());
        // The year text is parsed to an Integer; non-numeric text raises NumberFormatException.
        q.setParameter("exercicio", new Integer(exercicio));
        q.setParameter("codEmp", codEmp);
        q.setParameter("valorBase", valorBase);

        try {
            liIrrf = (LiIrrf) q.getSingleResult();
        } catch (NoResultException e) {
            throw new ZalletoException("emitirGuia.erroCalculoIRRF");
        }

        // Rate is a percentage minus a fixed deduction: rate 15, deduction 100 and base 2000 give
        // 300 − 100 = 200.
        double valorIRRF = liIrrf.getValorIrr() * valorBase / 100.0 - liIrrf.getDeducaoIrr();

        return valorIRRF;
    }

    /**
     *
     * @param codEmp empresa
     * @param exercicio exercício
     * @param valorBase valor base, limitado ao teto da tabela
     * @return resultado
     * @throws ZalletoException quando não há faixa de INSS para o valor
     * @throws ParseException exceção
     */
    @Override
    public Double calcularValorINSS(int codEmp, String exercicio, Double valorBase) throws ZalletoException, ParseException {

        LiInss liInss;
        // The largest upper limit of the year's INSS table is the ceiling for the base; an empty
        // table yields null and the error below.
        StringBuilder queryString = new StringBuilder("select max(i.limitefIns) from LiInss i");
        queryString.append(" where i.liInssPK.codEmpIns = :codEmp ");
        queryString.append(" and i.exercicioIns = :exercicio ");
        javax.persistence.Query q = em.createQuery(queryString.toString());
        q.setParameter("exercicio", new Integer(exercicio));
        q.setParameter("codEmp", codEmp);

        Double limiteMaximo;

        try {
            limiteMaximo = (Double) q.getSingleResult();
        } catch (NoResultException e) {
            throw new ZalletoException("emitirGuia.erroCalculoINSS");
        }

        if (limiteMaximo != null) {
            // A base above the ceiling is capped: ceiling 5000 and base 7000 use 5000.
            valorBase = (valorBase >= limiteMaximo ? limiteMaximo : valorBase);
        } else {
            throw new ZalletoException("emitirGuia.erroCalculoINSS");
        }

        queryString = new StringBuilder("select i from LiInss i");
        queryString.append(" where i.liInssPK.codEmpIns = :codEmp ");
        queryString.append(" and i.exercicioIns = :exercicio ");
        queryString.append(" and i.limiteiIns <= :valorBase ");
        queryString.append(" and i.limitefIns >= :valorBase ");
        q = em.createQuery(queryString.toString());
        q.setParameter("exercicio", new Integer(exercicio));
        q.setParameter("codEmp", codEmp);
        q.setParameter("valorBase", valorBase);
        try {
            liInss = (LiInss) q.getSingleResult();
        } catch (NoResultException e) {
            throw new ZalletoException("emitirGuia.erroCalculoINSS");
        }

        // No deduction here: with rate 11 and capped base 5000 the INSS is 550.
        return liInss.getValorIns() * valorBase / 100.0;

    }

    /**
     *
     * @param codEmp empresa
     * @param codNfs código da nota fiscal
     * @return LiNotafiscal
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public LiNotafiscal queryLiNotafiscalFindByIdRefresh(Integer codEmp, Integer codNfs) {
        // Reloads the note by key and attaches item projections only; invoices and status details
        // are not filled.
        final LiNotafiscal liNotafiscal = em.find(LiNotafiscal.class, new LiNotafiscalPK(codEmp, codNfs));
        if (liNotafiscal != null) {
            liNotafiscal.setLiNotafiscalItensList(this.getItensNfs(codNfs));
        }
        return liNotafiscal;
    }

    @Override
    public Date getDataUltimaNfseEmitida(int modulo, String cadastro, boolean dataRps) {
        // Returns the most recent emission or RPS date, chosen by dataRps, among normal
        // conventional and avulsa notes of the registration in company 1, or null when there are
        // none.
        StringBuilder sb = new StringBuilder("select");
        if (dataRps) {
            sb.append(" n.dataemissaorpsNfs");
        } else {
            sb.append(" n.dataemissaoNfs");
        }
        sb.append(" from LiNotafiscal n");
        sb.append(" where n.liNotafiscalPK.codEmpNfs = :empresa");
        sb.append(" and n.codModNfs = :modulo");
        sb.append(" and n.cadastroNfs = :cadastro");
        sb.append(" and n.statusNfs = :status");
        sb.append(" and n.tiponotaNfs in (:convencional, :avulsa)");
        if (dataRps) {
            sb.append(" order by n.dataemissaorpsNfs desc");
        } else {
            sb.append(" order by n.dataemissaoNfs desc");
        }
        javax.persistence.Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", 1);
        q.setParameter("modulo", modulo);
        q.setParameter("cadastro", cadastro);
        q.setParameter("status", StatusNotaFiscalEnum.NORMAL.getId());
        q.setParameter("convencional", TipoNotaEnum.NOTA_CONVENCIONAL.getValor());
        q.setParameter("avulsa", TipoNotaEnum.NOTA_AVULSA.getValor());
        // Limiting to one row makes getSingleResult take the latest date instead of failing on
        // many notes.
        q.setMaxResults(1);

        try {
            return (Date) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    @Override
    public LiNotafiscal queryLiNotafiscalFindByCancelarSubstituir(LiNotafiscalPK liNotafiscalPK) {

        // Projects only the fields needed to cancel or substitute; the national note code is null
        // when the note has no national note thanks to the left join.
        final String query = "select new LiNotafiscal(n.liNotafiscalPK, n.nrnotaNfs, n.dataemissaoNfs, n.cpfCnpjNfs, n.nomeRazaosocialNfs, n.codModNfs, n.impostoretidoNfs, n.valorissNfs, nac.pk.codNfs, n.codigoverificacaoNfs, n.statusNfs)"
                + " from LiNotafiscal n"
                + " left join n.notaNacional nac"
                + " where n.liNotafiscalPK.codEmpNfs = :codEmp and n.liNotafiscalPK.codNfs = :codNfs";

        javax.persistence.Query q = em.createQuery(query);
        q.setParameter("codEmp", liNotafiscalPK.getCodEmpNfs());
        q.setParameter("codNfs", liNotafiscalPK.getCodNfs());
        try {
            return ((LiNotafiscal) q.getSingleResult());
        } catch (NoResultException e) {
            return null;
        }
    }

    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void excluirLiNotafiscalDeclaracoes(int codigoNota) {
        // The note must exist, since its key is read without a null check.
        LiNotafiscal liNotafiscal = this.getLiNotafiscalFindById(codigoNota);
        List<LiGuiasissnota> guiasNotasList = sessionBeanGuiaIss.queryLiGuiasissnotaFindByLiNotafiscal(liNotafiscal.getLiNotafiscalPK());
        if (guiasNotasList != null && !guiasNotasList.isEmpty()) {
            for (LiGuiasissnota liGuiasissnota : guiasNotasList) {
                // Guide links are removed unless the guide's status is "N"; those links stay in
                // place.
                if (!"N".equals(liGuiasissnota.getLiGuiasiss().getStatusGis())) {
                    this.removerEntidade(liGuiasissnota);
                }
            }
        }
        // Deleting a tomador declaration first marks its imported origin note with "N" again.
        if (TipoNotaEnum.DEC_TOMADOR.getValor().equals(liNotafiscal.getTiponotaNfs())) {
            voltarNotaAceitaOrigem(liNotafiscal);
        }
        this.removerEntidade(liNotafiscal);
    }

    /**
     * Prefers the origin code stored on the declaration; without it asks the accept service for
     * the origin, and does nothing when neither gives a non-zero code.
     */
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    private void voltarNotaAceitaOrigem(LiNotafiscal liNotafiscal) {
        if (!Utils.isNullOrZero(liNotafiscal.getCodorigemNfs())) {
            ejbAceite.atualizaLiNotafiscalTomadorImportada(new LiNotafiscalPK(liNotafiscal.getLiNotafiscalPK().getCodEmpNfs(), liNotafiscal.getCodorigemNfs()), "N");
        } else {
            Integer codNfsOrigem = ejbAceite.getNroNotaImportadaDeOrigemDecTom(liNotafiscal);
            if (!Utils.isNullOrZero(codNfsOrigem)) {
                ejbAceite.atualizaLiNotafiscalTomadorImportada(new LiNotafiscalPK(liNotafiscal.getLiNotafiscalPK().getCodEmpNfs(), codNfsOrigem), "N");
            }
        }
    }

    @Override
    public boolean isNfneDeclaradaPeloTomador(Integer codorigemNfs) {
        // True when some tomador declaration of company 1 of type 'T' with dectNfs 'S' points to
        // this origin code.
        try {
            StringBuilder sb = new StringBuilder("select 1 from LiNotafiscal n");
            sb.append(" where n.liNotafiscalPK.codEmpNfs = :codEmp");
            sb.append(" and n.tiponotaNfs = 'T'");
            sb.append(" and n.dectNfs = 'S'");
            sb.append(" and n.codorigemNfs =:codorigemNfs");
            javax.persistence.Query q = em.createQuery(sb.toString());
            q.setParameter("codEmp", 1);
            q.setParameter("codorigemNfs", codorigemNfs);
            Object obj = q.getSingleResult();
            return obj != null;
        } catch (javax.persistence.NoResultException e) {
            return Boolean.FALSE;
        }
    }

    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void alterarMovimentoNota(LiMovimentoecoPK liMovimentoecoPK, int codMecAtual) {
        // Bulk update moves every note of the company from the old movement code to codMecAtual;
        // it bypasses the persistence context, so already loaded notes keep the old code.
        javax.persistence.Query q = em.createQuery("update LiNotafiscal n set n.codMecNfs = :codMecAtual WHERE n.liNotafiscalPK.codEmpNfs = :codEmp and n.codMecNfs = :codMec");
        q.setParameter("codMecAtual", codMecAtual);
        q.setParameter("codEmp", liMovimentoecoPK.getCodEmpMec());
        q.setParameter("codMec", liMovimentoecoPK.getCodMec());
        q.executeUpdate();

    }

    private javax.persistence.Query retornaQueryNotaFiscal(boolean contar, FiltroConsultaNfseVO filtro) {
        // Builds either the listing query or its count from the same filters, so paging and the
        // total stay consistent.
        StringBuilder sb = new StringBuilder("select");
        if (!contar) {
            sb.append(" nf");
        } else {
            sb.append(" count(nf.nrnotaNfs)");
        }
        sb.append(" from LiNotafiscal nf");
        // The inner join keeps only notes that have a correction letter.
        if (filtro.isComCartacorrecao()) {
            sb.append(" inner join nf.liCartacorrecaoEletronica cc");
        }
        sb.append(" where nf.liNotafiscalPK.codEmpNfs = :empresa");
        sb.append(" and nf.codModNfs = :modulo");
        sb.append(" and nf.cadastroNfs = :cadastro");
        sb.append(" and nf.tiponotaNfs = :tipo");
        sb.append(" and nf.statusNfs in (:situacaoList)");
        if (filtro.getNumeroNfse() != null) {
            sb.append(" and nf.nrnotaNfs = :numeroNfse");
        }
        if (!Utils.isNullOrZero(filtro.getNumeroRps())) {
            sb.append(" and nf.numerorpsNfs = :numeroRps");
        }
        if (filtro.getMunicipioPrestacao() != null && !Utils.isNullOrZero(filtro.getMunicipioPrestacao().getCdMunicipio())) {
            sb.append(" and nf.cdMunicipioprestacaoNfs = :municipioPrestacao");
        }
        if (filtro.getMunicipioTomador() != null && !Utils.isNullOrZero(filtro.getMunicipioTomador().getCdMunicipio())) {
            sb.append(" and nf.cdMunicipiotomadorNfs = :municipioTomador");
        }
        if (filtro.getPaisPrestacao() != null && !Utils.isNullOrZero(filtro.getPaisPrestacao().getCodBce())) {
            sb.append(" and nf.cdPaisprestacaoNfs = :paisPrestacao");
        }
        if (filtro.getPaisTomador() != null && !Utils.isNullOrZero(filtro.getPaisTomador().getCodBce())) {
            sb.append(" and nf.cdPaistomadorNfs = :paisTomador");
        }
        if (!Utils.isNullOrEmpty(filtro.getCpfCnpjTomador())) {
            sb.append(" and nf.cpfCnpjNfs = :cpfCnpj");
        }
        if (!Utils.isNullOrEmpty(filtro.getNomeRazaoTomador())) {
            sb.append(" and upper(nf.nomeRazaosocialNfs) like :nomeRazaoSocial");
        }
        // Date ranges are switched on by the start date alone; the end date must then be set too,
        // or the bound parameter is null.
        if (filtro.getEmissaoNfseInicio() != null) {
            sb.append(" and nf.dataemissaoNfs between :dataInicial and :dataFinal");
        }
        if (filtro.getEmissaoRpsInicio() != null) {
            sb.append(" and nf.dataemissaorpsNfs between :dataEmissaoRpsInicial and :dataEmissaoRpsFinal");
        }
        if (!Utils.isNullOrEmpty(filtro.getRetido())) {
            sb.append(" and nf.impostoretidoNfs = :impostoRetido");
        }
        // The activity filter keeps notes with at least one item of that activity and breakdown,
        // using the filter's company for the items.
        if (filtro.getLiAtivdesdo() != null && filtro.getLiAtivdesdo().getLiAtivdesdoPK() != null && !Utils.isNullOrEmpty(filtro.getLiAtivdesdo().getLiAtivdesdoPK().getCodAtd())) {
            sb.append(" and exists (select 1 from LiNotafiscalItens it ");
            sb.append(" where it.liNotafiscalItensPK.codEmpNfi = :pCodEmp ");
            sb.append(" and it.liNotafiscalItensPK.codNfsNfi = nf.liNotafiscalPK.codNfs ");
            sb.append(" and it.codAtvNfi = :atividade ");
            sb.append(" and it.codAtdNfi = :desdobro) ");
        }
        if (!contar) {
            sb.append(" order by nf.nrnotaNfs desc");
        }
        // Every optional clause above has a binding below under the same test; adding one without
        // the other makes the query fail on an unbound or unknown parameter.
        javax.persistence.Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", filtro.getEmpresa());
        q.setParameter("modulo", filtro.getModulo());
        q.setParameter("cadastro", filtro.getCadastro());
        q.setParameter("tipo", filtro.getTipoNfse());
        q.setParameter("situacaoList", filtro.getSituacaoNfseList());

        if (filtro.getEmissaoNfseInicio() != null) {
            q.setParameter("dataInicial", filtro.getEmissaoNfseInicio());
            q.setParameter("dataFinal", filtro.getEmissaoNfseFinal());
        }
        if (filtro.getEmissaoRpsInicio() != null) {
            q.setParameter("dataEmissaoRpsInicial", filtro.getEmissaoRpsInicio());
            q.setParameter("dataEmissaoRpsFinal", filtro.getEmissaoRpsFinal());
        }
        if (!Utils.isNullOrEmpty(filtro.getRetido())) {
            q.setParameter("impostoRetido", filtro.getRetido());
        }
        if (filtro.getNumeroNfse() != null) {
            q.setParameter("numeroNfse", filtro.getNumeroNfse());
        }
        if (!Utils.isNullOrZero(filtro.getNumeroRps())) {
            q.setParameter("numeroRps", filtro.getNumeroRps());
        }
        if (filtro.getLiAtivdesdo() != null && filtro.getLiAtivdesdo().getLiAtivdesdoPK() != null && !Utils.isNullOrEmpty(filtro.getLiAtivdesdo().getLiAtivdesdoPK().getCodAtd())) {
            q.setParameter("pCodEmp", filtro.getEmpresa());
            q.setParameter("atividade", filtro.getLiAtivdesdo().getLiAtivdesdoPK().getCodAtvAtd());
            q.setParameter("desdobro", filtro.getLiAtivdesdo().getLiAtivdesdoPK().getCodAtd());
        }
        if (filtro.getMunicipioPrestacao() != null && !Utils.isNullOrZero(filtro.getMunicipioPrestacao().getCdMunicipio())) {
            q.setParameter("municipioPrestacao", filtro.getMunicipioPrestacao().getCdMunicipio());
        }
        if (filtro.getPaisPrestacao() != null && !Utils.isNullOrZero(filtro.getPaisPrestacao().getCodBce())) {
            q.setParameter("paisPrestacao", filtro.getPaisPrestacao().getCodBce());
        }
        if (filtro.getMunicipioTomador() != null && !Utils.isNullOrZero(filtro.getMunicipioTomador().getCdMunicipio())) {
            q.setParameter("municipioTomador", filtro.getMunicipioTomador().getCdMunicipio());
        }
        if (filtro.getPaisTomador() != null && !Utils.isNullOrZero(filtro.getPaisTomador().getCodBce())) {
            q.setParameter("paisTomador", filtro.getPaisTomador().getCodBce());
        }
        if (!Utils.isNullOrEmpty(filtro.getCpfCnpjTomador())) {
            q.setParameter("cpfCnpj", Formatacao.remove_caracteres_cpf_cnpj(filtro.getCpfCnpjTomador()));
        }
        if (!Utils.isNullOrEmpty(filtro.getNomeRazaoTomador())) {
            // The name is matched as an uppercase substring, so "silva" matches "J SILVA LTDA".
            q.setParameter("nomeRazaoSocial", "%".concat(filtro.getNomeRazaoTomador().trim().toUpperCase()).concat("%"));
        }
        return q;
    }

    @Override
    public int gueryLiNotafiscalRowCount(FiltroConsultaNfseVO filtro) {
        // JPA count returns Long, which is converted here; any other result is cast to Integer
        // directly.
        javax.persistence.Query q = retornaQueryNotaFiscal(Boolean.TRUE, filtro);
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        }
        return (Integer) res;
    }

    private boolean isBloqueada(LiNotafiscal liNotafiscal, boolean exigirImpostoPago) {
        // A note is held back only when the caller requires paid tax, the tax is not retained, the
        // module is CONTRIBUINTE and the guide service reports the tax unpaid.
        if (exigirImpostoPago && !liNotafiscal.isRetido() && (Modulo.CONTRIBUINTE.getId() == liNotafiscal.getCodModNfs())) {
            if (!sessionBeanGuiaIss.getNotaComImpostoPago(liNotafiscal.getLiNotafiscalPK().getCodNfs())) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public List<LiNotafiscal> queryLiNotaFiscalFindByNotaFiscal(FiltroConsultaNfseVO filtro, boolean exigirImpostoPago, int firstResult, int maxResults) {
        List<LiNotafiscal> liNotafiscalRetorno = null;
        javax.persistence.Query q = retornaQueryNotaFiscal(Boolean.FALSE, filtro);
        // Paging applies only for positive values; zero means from the start and no limit.
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }
        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }
        List<LiNotafiscal> listaNotas = q.getResultList();
        if (listaNotas != null && !listaNotas.isEmpty()) {
            liNotafiscalRetorno = new ArrayList<>(listaNotas.size());
            for (LiNotafiscal liNotafiscal : listaNotas) {
                // Blocked notes are dropped after paging, so a page can hold fewer notes than
                // maxResults.
                if (!isBloqueada(liNotafiscal, exigirImpostoPago)) {
                    // Each kept note gets ordered invoice and item projections and the derived
                    // invoice text, law code and status details.
                    liNotafiscal.setLiFaturaList(getFaturasNfs(liNotafiscal.getLiNotafiscalPK().getCodNfs()));
                    liNotafiscal.setLiNotafiscalItensList(getItensNfs(liNotafiscal.getLiNotafiscalPK().getCodNfs()));
                    this.atualizarInformacoesNota(liNotafiscal);
                    liNotafiscalRetorno.add(liNotafiscal);
                }
            }
        }
        // Returns null, not an empty list, when the query finds no notes.
        return liNotafiscalRetorno;
    }

    @Override
    public String getMotivoCancelamentoSubstituicao(LiNotafiscalPK liNotafiscalPK) {
        // Without a catch, a note with no cancellation row raises NoResultException to the caller.
        return em.createQuery("select c.detalhemotivoNca from LiNotasubcancelada c where c.liNotasubcanceladaPK.codEmpNca = :empresa and c.liNotasubcanceladaPK.codNfeNca = :codNfs", String.class)
                .setParameter("empresa", liNotafiscalPK.getCodEmpNfs())
                .setParameter("codNfs", liNotafiscalPK.getCodNfs()).getSingleResult();
    }

    @Override
    public Integer recuperarNumeroNota(int codNfs) {
        // A note with a null number, or no note with this code in company 1, gives 0.
        StringBuilder queryString = new StringBuilder("select coalesce(nf.nrnotaNfs, 0) from LiNotafiscal nf");
        queryString.append(" where nf.liNotafiscalPK.codEmpNfs = :codEmp");
        queryString.append(" and nf.liNotafiscalPK.codNfs = :codNfs");
        javax.persistence.Query q = em.createQuery(queryString.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("codNfs", codNfs);
        try {
            return ((Number) q.getSingleResult()).intValue();
        } catch (javax.persistence.NoResultException e) {
            return 0;
        }
    }
}
