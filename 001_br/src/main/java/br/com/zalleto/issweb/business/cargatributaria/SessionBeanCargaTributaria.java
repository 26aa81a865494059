/*
 * Maintains IBPT tax-burden activities (a catalog of codes with national, state and municipal
 * rates) and their links to a taxpayer record, in one catalog table and two per-module link
 * tables. Every write branches on Modulo: MOBILIARIO uses LiCadativibpt rows keyed by codMbl, and
 * any other module uses GrCadativibpt rows keyed by codCnt, always with company code 1. The
 * web-service save first makes sure the catalog row exists and is current, then makes sure the
 * taxpayer link exists, and only then updates rates, because each step needs the row made by the
 * one before. The activity-type change runs the first two steps for each breakdown activity. Reads
 * build a JPQL constructor query into CargaTributaria, split by code length.
 */
package br.com.zalleto.issweb.business.cargatributaria;

import br.com.zalleto.issweb.business.SessionBeanAtividadeDesdobro;
import br.com.zalleto.issweb.persistence.GrCadativibpt;
import br.com.zalleto.issweb.persistence.GrCadativibptPK;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiAtividadeibpt;
import br.com.zalleto.issweb.persistence.LiCadativibpt;
import br.com.zalleto.issweb.persistence.LiCadativibptPK;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.TipoAtividadeIbptEnum;
import br.com.zalleto.issweb.vo.CargaTributaria;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.FiltroDesdobroVO;
import br.com.zalleto.issweb.vo.ServicoDTO;
import br.com.zalleto.util.Formatacao;

import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import static javax.ejb.TransactionAttributeType.NOT_SUPPORTED;
import static javax.ejb.TransactionAttributeType.REQUIRED;

/**
 * Methods run without a transaction unless marked REQUIRED. The public REQUIRED methods open one,
 * and the private helpers they call run inside it, because calls made within this bean do not pass
 * through the container.
 */
@Stateless
@LocalBean
@TransactionAttribute(NOT_SUPPORTED)
public class SessionBeanCargaTributaria {

    /**
     * Persistence context of the ISS_Web unit, used by every query and write in this bean.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Supplies the activity breakdown rows that salvarTrocaTipoAtividade walks through.
     */
    @EJB
    SessionBeanAtividadeDesdobro ejbAtivDesdo;
    
    /**
     * Creates the taxpayer link for a catalog activity in the table of the taxpayer's module.
     * Persisting a key that already exists fails, so the save paths call this only after
     * isAtividadeContribuinteExiste finds no link.
     */
    @TransactionAttribute(REQUIRED)
    public void adicionarAtividadeIbpt(LiAtividadeibpt liAtividadeibpt, ContribuinteVO contribuinteVO) {
        if (Modulo.MOBILIARIO.equals(contribuinteVO.getModulo())) {
            persistirLiCadativibpt(liAtividadeibpt, contribuinteVO);
        } else {
            persistirGrCadativibpt(liAtividadeibpt, contribuinteVO);
        }
    }
    
    /**
     * Deletes the link found by its full key: company 1, the code parsed as an Integer after
     * remove_caracteres, and the cadastro. The module on the CargaTributaria picks the table.
     */
    @TransactionAttribute(REQUIRED)
    public void removerAtividadeIbpt(CargaTributaria cargaTributaria) {
        if (Modulo.MOBILIARIO.equals(cargaTributaria.getModulo())) {
            LiCadativibpt liCadativibpt = em.find(LiCadativibpt.class, new LiCadativibptPK(1, Integer.valueOf(Formatacao.remove_caracteres(cargaTributaria.getCodigoIbpt())), cargaTributaria.getCadastro()));
            em.remove(liCadativibpt);
        } else {
            GrCadativibpt grCadativibpt = em.find(GrCadativibpt.class, new GrCadativibptPK(1, Integer.valueOf(Formatacao.remove_caracteres(cargaTributaria.getCodigoIbpt())), cargaTributaria.getCadastro()));
            em.remove(grCadativibpt);
        }
    }

    /**
     * For a legal entity, the source flag is "S" and the three rates are copied from the catalog.
     * For any other taxpayer, the flag is "N" and all three rates are 0, so that link holds no
     * rates until an update writes them.
     */
    @TransactionAttribute(REQUIRED)
    private void persistirLiCadativibpt(LiAtividadeibpt liAtividadeibpt, ContribuinteVO contribuinteVO) {
        LiCadativibpt liCadativibpt = new LiCadativibpt();
        liCadativibpt.setLiCadativibptPK(new LiCadativibptPK(1, liAtividadeibpt.getLiAtividadeibptPK().getCodIbpt(), contribuinteVO.getCadastro()));
        liCadativibpt.setFonteibptCai(contribuinteVO.isPessoaJuridica() ? "S" : "N");
        liCadativibpt.setAliquotanacionalCai(contribuinteVO.isPessoaJuridica() ? liAtividadeibpt.getAliquotanacionalIbpt().doubleValue() : 0);
        liCadativibpt.setAliquotaestadualCai(contribuinteVO.isPessoaJuridica() ? liAtividadeibpt.getAliquotaestadualIbpt().doubleValue() : 0);
        liCadativibpt.setAliquotamunicipalCai(contribuinteVO.isPessoaJuridica() ? liAtividadeibpt.getAliquotamunicipalIbpt().doubleValue() : 0);
        em.persist(liCadativibpt);
    }
    
    /**
     * Same rules as persistirLiCadativibpt for the non-MOBILIARIO table: "S" with catalog rates
     * for a legal entity, otherwise "N" with zero rates.
     */
    @TransactionAttribute(REQUIRED)
    private void persistirGrCadativibpt(LiAtividadeibpt liAtividadeibpt, ContribuinteVO contribuinteVO) {
        GrCadativibpt grCadativibpt = new GrCadativibpt();
        // This key uses getCadastro, as the update and removal paths match codCnt
        // against getCadastro.
        grCadativibpt.setGrCadativibptPK(new GrCadativibptPK(1, liAtividadeibpt.getLiAtividadeibptPK().getCodIbpt(), contribuinteVO.getCadastro()));
        grCadativibpt.setFonteibptGai(contribuinteVO.isPessoaJuridica() ? "S" : "N");
        grCadativibpt.setAliquotanacionalGai(contribuinteVO.isPessoaJuridica() ? liAtividadeibpt.getAliquotanacionalIbpt().doubleValue() : 0);
        grCadativibpt.setAliquotaestadualGai(contribuinteVO.isPessoaJuridica() ? liAtividadeibpt.getAliquotaestadualIbpt().doubleValue() : 0);
        grCadativibpt.setAliquotamunicipalGai(contribuinteVO.isPessoaJuridica() ? liAtividadeibpt.getAliquotamunicipalIbpt().doubleValue() : 0);
        em.persist(grCadativibpt);
    }

    /**
     * Order matters here. The catalog row must exist first, because the link step loads it with
     * getSingleResult and would get NoResultException. The link must exist next, because the bulk
     * update changes zero rows, with no error, when no link matches.
     */
    @TransactionAttribute(REQUIRED)
    public void salvarAtualizacaoWebService(ServicoDTO servicoDTO, ContribuinteVO contribuinteVO) {
        validarAtividadeIbpt(servicoDTO);        
        validarAtividadeIbptContribuinte(contribuinteVO, servicoDTO.getCodigo());
        
        CargaTributaria cargaTributaria = converterServicoDTOCargaTributaria(servicoDTO, contribuinteVO);
        if (Modulo.MOBILIARIO.equals(contribuinteVO.getModulo())) {
            atualizarLiCadativibpt(cargaTributaria);
        } else {
            atualizarGrCadativibpt(cargaTributaria);
        }
    }

    /**
     * Adds the link only when none exists for this taxpayer and code, so repeated calls leave a
     * single link. The catalog row must already exist.
     */
    private void validarAtividadeIbptContribuinte(ContribuinteVO contribuinteVO, String codigoIbpt) {
        if (!isAtividadeContribuinteExiste(contribuinteVO, codigoIbpt)) {
            adicionarAtividadeIbpt(getAtividadeIbptPorCodigo(codigoIbpt), contribuinteVO);
        }
    }

    /**
     * Inserts the catalog row from the DTO when the code is absent. An existing row keeps its
     * rates and description, and only its validity window can be replaced.
     */
    @TransactionAttribute(REQUIRED)
    private void validarAtividadeIbpt(ServicoDTO servicoDTO) {
        LiAtividadeibpt liAtividadeibpt = recuperarAtividadeIbpt(servicoDTO.getCodigo());
        if (liAtividadeibpt != null) {
            // compareTo < 1 means the stored start is not later than the DTO start. If the stored
            // start equals the DTO start, both dates are still rewritten. If the stored start is
            // later, or the DTO has no start, nothing changes.
            if (servicoDTO.getVigenciaInicial() != null && (liAtividadeibpt.getVigInicialIbpt() == null || liAtividadeibpt.getVigInicialIbpt().compareTo(servicoDTO.getVigenciaInicial()) < 1)) {
                liAtividadeibpt.setVigInicialIbpt(servicoDTO.getVigenciaInicial());
                liAtividadeibpt.setVigFinalIbpt(servicoDTO.getVigenciaFinal());
                em.merge(liAtividadeibpt);
            }
        } else {
            inserirNovaAtividadeIbpt(servicoDTO);
        }
    }

    @TransactionAttribute(REQUIRED)
    private void inserirNovaAtividadeIbpt(ServicoDTO servicoDTO) {
        // The code is parsed after remove_caracteres, as in the lookup. It must then be plain digits or
        // Integer.valueOf throws NumberFormatException.
        LiAtividadeibpt liAtividadeibpt = new LiAtividadeibpt(1, Integer.valueOf(Formatacao.remove_caracteres(servicoDTO.getCodigo())));
        liAtividadeibpt.setAliquotaestadualIbpt(servicoDTO.getEstadual());
        liAtividadeibpt.setAliquotamunicipalIbpt(servicoDTO.getMunicipal());
        liAtividadeibpt.setAliquotanacionalIbpt(servicoDTO.getNacional());
        liAtividadeibpt.setDescricaoIbpt(servicoDTO.getDescricao());
        liAtividadeibpt.setVigInicialIbpt(servicoDTO.getVigenciaInicial());
        liAtividadeibpt.setVigFinalIbpt(servicoDTO.getVigenciaFinal());
        em.persist(liAtividadeibpt);
    }

    /**
     * Builds the update input from the DTO rates and code plus the taxpayer's cadastro, with
     * source "S". The module is not set, which is why salvarAtualizacaoWebService branches on the
     * ContribuinteVO instead.
     */
    private CargaTributaria converterServicoDTOCargaTributaria(ServicoDTO servicoDTO, ContribuinteVO contribuinteVO) {
        CargaTributaria cargaTributaria = new CargaTributaria();
        cargaTributaria.setAliquotaEstadual(servicoDTO.getEstadual());
        cargaTributaria.setAliquotaMunicipal(servicoDTO.getMunicipal());
        cargaTributaria.setAliquotaNacional(servicoDTO.getNacional());
        cargaTributaria.setCadastro(contribuinteVO.getCadastro());
        cargaTributaria.setCodigoIbpt(servicoDTO.getCodigo());
        // This date comes from the JVM clock, while the change time in the update comes from the
        // database's current_timestamp, so the two may differ.
        cargaTributaria.setDataSincronizacao(new Date());
        cargaTributaria.setFonteibpt("S");
        return cargaTributaria;
    }

    /**
     * Saves rates entered by a user: the source becomes "N" and the sync date is cleared. The
     * CargaTributaria must carry its module, code and cadastro, since these choose the table and
     * the row.
     */
    @TransactionAttribute(REQUIRED)
    public void salvarAtualizacaoManual(CargaTributaria cargaTributaria) {
        cargaTributaria.setDataSincronizacao(null);
        cargaTributaria.setFonteibpt("N");
        if (Modulo.MOBILIARIO.equals(cargaTributaria.getModulo())) {
            atualizarLiCadativibpt(cargaTributaria);
        } else {
            atualizarGrCadativibpt(cargaTributaria);
        }
    }

    /**
     * Bulk update of one MOBILIARIO link, matched on company 1, the parsed code and codMbl equal
     * to the cadastro. It writes the flag, the three rates, the sync date and the login "ISSWEB".
     * A bulk update goes straight to the table, so an already loaded entity for this row keeps its
     * old values.
     */
    @TransactionAttribute(REQUIRED)
    private void atualizarLiCadativibpt(CargaTributaria cargaTributaria) {
        StringBuilder sb = new StringBuilder("update LiCadativibpt c set");
        sb.append(" c.fonteibptCai = :ibpt,");
        sb.append(" c.aliquotanacionalCai = :aliquotanacional,");
        sb.append(" c.aliquotaestadualCai = :aliquotaestadual,");
        sb.append(" c.aliquotamunicipalCai = :aliquotamunicipal,");
        sb.append(" c.loginAltCai = :usuario,");
        sb.append(" c.dtaAltCai = current_timestamp,");
        sb.append(" c.dataSincronizacaoCai = :dataSincronizacao");
        sb.append(" where c.liCadativibptPK.codEmpCai = :empresa");
        sb.append(" and c.liCadativibptPK.codIbptCai = :codIbpt");
        sb.append(" and c.liCadativibptPK.codMblCai = :codMbl");

        Query sql = em.createQuery(sb.toString());
        sql.setParameter("ibpt", cargaTributaria.getFonteibpt());
        sql.setParameter("aliquotanacional", cargaTributaria.getAliquotaNacional());
        sql.setParameter("aliquotaestadual", cargaTributaria.getAliquotaEstadual());
        sql.setParameter("aliquotamunicipal", cargaTributaria.getAliquotaMunicipal());
        sql.setParameter("usuario", "ISSWEB");
        sql.setParameter("dataSincronizacao", cargaTributaria.getDataSincronizacao());
        sql.setParameter("empresa", 1);
        // The code is parsed exactly as in removerAtividadeIbpt, so update and removal address the
        // same key.
        sql.setParameter("codIbpt", Integer.valueOf(Formatacao.remove_caracteres(cargaTributaria.getCodigoIbpt())));
        sql.setParameter("codMbl", cargaTributaria.getCadastro());
        sql.executeUpdate();
    }

    /**
     * Same update as atualizarLiCadativibpt on the non-MOBILIARIO table, matching codCnt against
     * the cadastro.
     */
    @TransactionAttribute(REQUIRED)
    private void atualizarGrCadativibpt(CargaTributaria cargaTributaria) {
        StringBuilder sb = new StringBuilder("update GrCadativibpt c set");
        sb.append(" c.fonteibptGai = :ibpt,");
        sb.append(" c.aliquotanacionalGai = :aliquotanacional,");
        sb.append(" c.aliquotaestadualGai = :aliquotaestadual,");
        sb.append(" c.aliquotamunicipalGai = :aliquotamunicipal,");
        sb.append(" c.loginAltGai = :usuario,");
        sb.append(" c.dtaAltGai = current_timestamp,");
        sb.append(" c.dataSincronizacaoGai = :dataSincronizacao");
        sb.append(" where c.grCadativibptPK.codEmpGai = :empresa");
        sb.append(" and c.grCadativibptPK.codIbptGai = :codIbpt");
        sb.append(" and c.grCadativibptPK.codCntGai = :codCnt");

        Query sql = em.createQuery(sb.toString());
        sql.setParameter("ibpt", cargaTributaria.getFonteibpt());
        sql.setParameter("aliquotanacional", cargaTributaria.getAliquotaNacional());
        sql.setParameter("aliquotaestadual", cargaTributaria.getAliquotaEstadual());
        sql.setParameter("aliquotamunicipal", cargaTributaria.getAliquotaMunicipal());
        sql.setParameter("usuario", "ISSWEB");
        sql.setParameter("dataSincronizacao", cargaTributaria.getDataSincronizacao());
        sql.setParameter("empresa", 1);
        sql.setParameter("codIbpt", Integer.valueOf(Formatacao.remove_caracteres(cargaTributaria.getCodigoIbpt())));
        sql.setParameter("codCnt", cargaTributaria.getCadastro());
        sql.executeUpdate();
    }

    /**
     * For each breakdown activity of the taxpayer, creates or refreshes the catalog row, then adds
     * the link if it is missing. Rates on existing links are left as they are. A null or empty
     * list does nothing.
     */
    @TransactionAttribute(REQUIRED)
    public void salvarTrocaTipoAtividade(ContribuinteVO contribuinteVO) {
        List<LiAtivdesdo> liAtivdesdoList = ejbAtivDesdo.getAtividadeDesdobro(new FiltroDesdobroVO(contribuinteVO.getModulo(), contribuinteVO.getCadastro()));
        if (liAtivdesdoList != null && !liAtivdesdoList.isEmpty()) {
            for (LiAtivdesdo liAtivdesdo : liAtivdesdoList) {
                // The catalog step comes first so that the link step can load the catalog row.
                validarAtividadeIbpt(new ServicoDTO(liAtivdesdo));
                validarAtividadeIbptContribuinte(contribuinteVO, liAtivdesdo.getCodleiAtd());
            }
        }
    }
    
    /**
     * Lists a taxpayer's links, with the catalog description and validity window, filtered to
     * either LC 116 codes or the other codes. The untyped result list holds the CargaTributaria
     * instances built by the constructor expression.
     */
    public List<CargaTributaria> getAtividadesCargaTributaria(Modulo modulo, String cadastro, TipoAtividadeIbptEnum tipoAtividadeIbpt) {
        Query q = em.createQuery(getSqlCargaTributaria(modulo, tipoAtividadeIbpt));
        q.setParameter("empresa", 1);
        q.setParameter("cadastro", cadastro);
        return q.getResultList();
    }
    
    private String getSqlCargaTributaria(Modulo modulo, TipoAtividadeIbptEnum tipoAtividadeIbpt) {
        // The fully qualified class name is spliced in for the constructor expression. The module
        // helper appends the arguments, FROM and WHERE, so CargaTributaria needs a constructor
        // taking those twelve values in that order.
        StringBuilder sb = new StringBuilder("select new ").append(CargaTributaria.class.getName());
        if (Modulo.MOBILIARIO.equals(modulo)) {
            sb.append(getSqlMobiliario(tipoAtividadeIbpt));
        } else {
            sb.append(getSqlContribuinte(tipoAtividadeIbpt));
        }
        return sb.toString();
    }
    
    private String getSqlMobiliario(TipoAtividadeIbptEnum tipoAtividadeIbpt) {
        // The twelfth argument is the module id as a literal, so each result carries the module
        // that later saves and removals branch on.
        StringBuilder sb = new StringBuilder("(")
                .append("c.liCadativibptPK.codIbptCai, c.liCadativibptPK.codMblCai, c.fonteibptCai, c.dataSincronizacaoCai, c.dtaAltCai, c.aliquotanacionalCai, c.aliquotaestadualCai, c.aliquotamunicipalCai, a.descricaoIbpt, a.vigInicialIbpt, a.vigFinalIbpt")
                .append(", ").append(Modulo.MOBILIARIO.getId()).append(")");
        sb.append(" from LiCadativibpt c");
        sb.append(" inner join c.liAtividadeibpt a");
        sb.append(" where c.liCadativibptPK.codEmpCai = :empresa");
        sb.append(" and c.liCadativibptPK.codMblCai = :cadastro");
        // LC 116 activities have codes of up to four digits
        if (TipoAtividadeIbptEnum.ATIVIDADE_LC116.equals(tipoAtividadeIbpt)) {
            // Example: code 1401 has four characters and is kept here; code 12345 has five and
            // falls to the other branch.
            sb.append(" and CHAR_LENGTH(c.liCadativibptPK.codIbptCai) <= 4");
        } else {
            sb.append(" and CHAR_LENGTH(c.liCadativibptPK.codIbptCai) > 4");
        }
        return sb.toString();
    }
    
    /**
     * Mirrors getSqlMobiliario over GrCadativibpt, with codCntGai as the cadastro column and the
     * CONTRIBUINTE id as the last argument.
     */
    private String getSqlContribuinte(TipoAtividadeIbptEnum tipoAtividadeIbpt) {
        StringBuilder sb = new StringBuilder("(")
                .append("c.grCadativibptPK.codIbptGai, c.grCadativibptPK.codCntGai, c.fonteibptGai, c.dataSincronizacaoGai, c.dtaAltGai, c.aliquotanacionalGai, c.aliquotaestadualGai, c.aliquotamunicipalGai, a.descricaoIbpt, a.vigInicialIbpt, a.vigFinalIbpt")
                .append(", ").append(Modulo.CONTRIBUINTE.getId()).append(")");
        sb.append(" from GrCadativibpt c");
        sb.append(" inner join c.liAtividadeibpt a");
        sb.append(" where c.grCadativibptPK.codEmpGai = :empresa");
        sb.append(" and c.grCadativibptPK.codCntGai = :cadastro");
        if (TipoAtividadeIbptEnum.ATIVIDADE_LC116.equals(tipoAtividadeIbpt)) {
            sb.append(" and CHAR_LENGTH(c.grCadativibptPK.codIbptGai) <= 4");
        } else {
            sb.append(" and CHAR_LENGTH(c.grCadativibptPK.codIbptGai) > 4");
        }
        return sb.toString();
    }

    /**
     * getSingleResult reports a missing catalog row as NoResultException, which is turned into
     * false. A row found gives the constant 1, which maps to true.
     */
    private boolean isAtividadeExiste(String codigoAtividade) {
        try {
            Integer valor = (Integer) em.createQuery("select 1 from LiAtividadeibpt a where a.liAtividadeibptPK.codEmpIbpt = :empresa and a.liAtividadeibptPK.codIbpt = :codigo")
                    .setParameter("empresa", 1)
                    .setParameter("codigo", Integer.valueOf(Formatacao.remove_caracteres(codigoAtividade)))
                    .getSingleResult();

            return valor == null ? Boolean.FALSE : Boolean.TRUE;
        } catch (NoResultException nre) {
            return Boolean.FALSE;
        }
    }
    
    /**
     * Like getAtividadeIbptPorCodigo, but returns null instead of throwing when the code has no
     * catalog row. validarAtividadeIbpt uses that null to choose an insert.
     */
    private LiAtividadeibpt recuperarAtividadeIbpt(String codigoAtividade) {
        try {
            return em.createQuery("select a from LiAtividadeibpt a where a.liAtividadeibptPK.codEmpIbpt = :empresa and a.liAtividadeibptPK.codIbpt = :codigo", LiAtividadeibpt.class)
                    .setParameter("empresa", 1)
                    .setParameter("codigo", Integer.valueOf(Formatacao.remove_caracteres(codigoAtividade)))
                    .getSingleResult();
        } catch (NoResultException nre) {
            return null;
        }
    }
    
    /**
     * Checks for a link in the module's table using the same key values the link writers use. The
     * inner join also requires the matching catalog row, so a link without one counts as absent.
     */
    private boolean isAtividadeContribuinteExiste(ContribuinteVO contribuinteVO, String codigoAtividade) {
        try {
            StringBuilder sb = new StringBuilder("select 1 from");
            if (Modulo.MOBILIARIO.equals(contribuinteVO.getModulo())) {
                sb.append(" LiCadativibpt c");
                sb.append(" inner join c.liAtividadeibpt a");
                sb.append(" where c.liCadativibptPK.codEmpCai = :empresa");
                sb.append(" and c.liCadativibptPK.codIbptCai = :codIbpt");
                sb.append(" and c.liCadativibptPK.codMblCai = :cadastro");
            } else {
                sb.append(" GrCadativibpt c");
                sb.append(" inner join c.liAtividadeibpt a");
                sb.append(" where c.grCadativibptPK.codEmpGai = :empresa");
                sb.append(" and c.grCadativibptPK.codIbptGai = :codIbpt");
                sb.append(" and c.grCadativibptPK.codCntGai = :cadastro");
            }
            
            Query q = em.createQuery(sb.toString());
            q.setParameter("empresa", 1);
            q.setParameter("codIbpt", Integer.valueOf(Formatacao.remove_caracteres(codigoAtividade)));
            q.setParameter("cadastro", contribuinteVO.getCadastro());
            Integer valor = (Integer) q.getSingleResult();
            
            return valor == null ? Boolean.FALSE : Boolean.TRUE;
        } catch (NoResultException nre) {
            return Boolean.FALSE;
        }
    }

    /**
     * Lets NoResultException propagate when the code has no catalog row. Its only caller runs
     * after validarAtividadeIbpt has made sure the row exists.
     */
    private LiAtividadeibpt getAtividadeIbptPorCodigo(String codigoAtividade) {
        return em.createQuery("select a from LiAtividadeibpt a where a.liAtividadeibptPK.codEmpIbpt = :empresa and a.liAtividadeibptPK.codIbpt = :codigo", LiAtividadeibpt.class)
                .setParameter("empresa", 1)
                .setParameter("codigo", Integer.valueOf(Formatacao.remove_caracteres(codigoAtividade)))
                .getSingleResult();
    }
}
