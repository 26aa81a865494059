/*
 * Reads and updates municipal registration records (LiMobil) through JPQL on the ISS_Web
 * persistence unit, mostly filtered by company code. Most lookups build a query string, bind named
 * parameters and turn a no-result case into null. The name/CNPJ search uses one builder for both
 * its page query and its count query, so both apply the same filters. The class runs without a
 * container transaction, and only the two bulk update methods ask for one. validarMobil gets the
 * record from the user bean and turns each missing field into a message key.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.enums.nfsenac.RegimeApuracaoSimples;
import br.com.zalleto.issweb.persistence.LiMobil;
import br.com.zalleto.issweb.persistence.LiMobilPK;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamento;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.ArrayList;
import java.util.List;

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
 * Class-level NOT_SUPPORTED means reads run with no container transaction, so any method that
 * writes must override it, as the two update methods at the end do.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanMobiliario implements SessionBeanMobiliarioLocal {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Used only by validarMobil, which fetches the record through this bean rather than through
     * em.
     */
    @EJB(name = "SessionBeanUsuario")
    SessionBeanUsuarioLocal ejbUsuario;

    /**
     * Returns null when nothing matches. Throws ZalletoException with the inscription as argument
     * when more than one record matches.
     */
    @Override
    public LiMobil queryLiMobilFindMobiliario(int codEmp, String inscMunicipal, boolean desif) throws ZalletoException {
        StringBuilder sb = new StringBuilder("select m from LiMobil m ");
        sb.append(" where m.liMobilPK.codEmpMbl = :codEmp");
        // With desif set, only records flagged 'S' as financial institutions can match.
        if (desif) {
            sb.append(" and m.instituicaofinanceiraMbl = 'S' ");
        }
        // The same value is compared to both the inscription and the record code, so one input
        // finds either; the many-results error comes up when two different records match.
        sb.append(" and (m.inscrmMbl = :inscMunicipal");
        sb.append(" or m.liMobilPK.codMbl = :inscMunicipal)");

        Query q = this.em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("inscMunicipal", inscMunicipal);

        try {
            return (LiMobil) q.getSingleResult();
        } catch (NonUniqueResultException e) {
            throw new ZalletoException("liMobil.maisDeUmResultado.inscricaoMunicipal", new Object[]{inscMunicipal});
        } catch (NoResultException e) {
            return null;
        }
    }

    @Override
    public List<LiMobil> queryLiMobilFindByNomeCnpj(int codEmp, String nome, String cnpjCpf, int firstResult, int maxResults) {
        Query q = montarQueryLiMobilFindByNomeCnpj(Boolean.FALSE, codEmp, nome, cnpjCpf);

        // Zero or negative values leave the query unbounded, so passing 0 and 0 returns every
        // matching row.
        if (firstResult > 0) {
            q = q.setFirstResult(firstResult);
        }

        if (maxResults > 0) {
            q = q.setMaxResults(maxResults);
        }

        return q.getResultList();

    }

    /**
     * Builds either the page query (contar false: entities ordered by contributor name) or the
     * count query (contar true: no ordering), with the same where clause so the count agrees with
     * the pages.
     */
    private Query montarQueryLiMobilFindByNomeCnpj(boolean contar, int codEmp, String nome, String cnpjCpf) {
        StringBuilder sb = new StringBuilder("select");
        if (!contar) {
            sb.append(" m");
        } else {
            sb.append(" count(m.liMobilPK.codMbl)");
        }
        sb.append(" from LiMobil m");
        sb.append(" where m.liMobilPK.codEmpMbl = :codEmp");

        if (!Utils.isNullOrEmpty(nome)) {
            // Names longer than 25 characters are cut to their first 25 before being wrapped in
            // wildcards, so a 30-character name is searched by its first 25 characters only.
            if (nome.length() > 25) {
                nome = nome.substring(0, 25);
            }
            // The text may match either the contributor's name or the record's own nomefMbl field.
            sb.append(" and (m.grContribuintes.nomeCnt like :nome or m.nomefMbl like :nome)");
        }
        if (!Utils.isNullOrEmpty(cnpjCpf)) {
            sb.append(" and m.grContribuintes.cnpjCnt = :cnpjCpf");
        }
        if (!contar) {
            sb.append(" order by m.grContribuintes.nomeCnt");
        }
        Query q = this.em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);

        // Each bind condition must mirror the clause appended above it, because JPA fails when a
        // parameter is bound but absent from the query, or present but left unbound.
        if ((nome != null) && !("".equals(nome))) {
            q.setParameter("nome", "%".concat(nome).concat("%"));
        }

        if (!Utils.isNullOrEmpty(cnpjCpf)) {
            // The emptiness check uses the raw input, while the value bound is the one returned by
            // Formatacao.remove_caracteres_cpf_cnpj.
            q.setParameter("cnpjCpf", Formatacao.remove_caracteres_cpf_cnpj(cnpjCpf));
        }
        return q;
    }

    @Override
    public int queryLiMobilFindByNomeCnpjRowCount(int codEmp, String nome, String cnpjCpf) {
        Query q = montarQueryLiMobilFindByNomeCnpj(Boolean.TRUE, codEmp, nome, cnpjCpf);
        // Depending on the provider, count() can come back as a Long or an Integer, so both are
        // handled; a Long is converted through its text, which fails for counts above
        // Integer.MAX_VALUE.
        Object res = q.getSingleResult();
        if (res instanceof Long) {
            return Integer.valueOf(res.toString());
        } else {
            return (Integer) res;
        }

    }

    @Override
    public LiMobil queryLiMobilFindById(int codEmp, String codMbl) {
        // em.find returns null when no record has this company and code.
        return em.find(LiMobil.class,
                new LiMobilPK(codEmp, codMbl));
    }

        @Override
		public LiMobil queryLiMobilFindByIdAndLiUsuario(int codEmp, String codMbl) {
				// The constructor expression builds a LiMobil from only the key and four flag
				// fields; such a result is not attached to the persistence context, so changes to
				// it are not saved.
				StringBuilder queryString = new StringBuilder("select new br.com.zalleto.issweb.persistence.LiMobil(mo.liMobilPK, mo.instituicaofinanceiraMbl, "
								+ "mo.utilizadeclaprestadorMbl, mo.utilizadeclatomadorMbl, mo.utilizanfeMbl) from LiMobil mo");
				queryString.append(" where mo.liMobilPK.codEmpMbl = :codEmp");
				queryString.append(" and mo.liMobilPK.codMbl = :codMbl");
        Query q = em.createQuery(queryString.toString());
				q.setParameter("codEmp", codEmp);
				q.setParameter("codMbl", codMbl);

				try {
						return (LiMobil) q.getSingleResult();
				} catch (NoResultException e) {
						return null;
				}
		}

    @Override
    public LiMobil queryLiMobilFindByCadastro(int codEmp, String cadastro) {
        // Filtering on both key columns can match at most one row, so only the no-result case is
        // handled.
        StringBuilder sb = new StringBuilder("select m from LiMobil m ");
        sb.append("where m.liMobilPK.codEmpMbl = :codEmp ");
        sb.append("and m.liMobilPK.codMbl = :cadastro");

        Query q = this.em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("cadastro", cadastro);

        try {
            return (LiMobil) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }

    }

    @Override
    public Integer getSetorVencimento(String cadastro) {

        try {
            // The company is fixed at 1 here; the result is the record's codStrMbl, or null when
            // the code is not found.
            return em.createQuery("select m.codStrMbl from LiMobil m where m.liMobilPK.codEmpMbl = :codEmp and m.liMobilPK.codMbl = :cadastro", Integer.class)
                    .setParameter("codEmp", 1)
                    .setParameter("cadastro", cadastro)
                    .getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    @Override
    public List<String> validarMobil(String codMbl) {

        // When the lookup returns null, this empty list is returned unchanged.
        List<String> mensagens = new ArrayList<>();
        LiMobil liMobil = ejbUsuario.queryLiMobilFindByCodMobil(codMbl);

        if (liMobil != null) {
            // Each pair reports at most one key because the date is checked only when its value is
            // present: a record missing both the exigibility and its date yields only
            // mobil.exibilidadeNula.
            if (liMobil.getExigibilidadeissMbl() == null) {
                mensagens.add("mobil.exibilidadeNula");
            } else if (liMobil.getDataexigibilidadeMbl() == null) {
                mensagens.add("mobil.dataExibilidadeNula");
            }

            if (liMobil.getRegimeespecialtribMbl() == null) {
                mensagens.add("mobil.regimeEpecialNulo");
            } else if (liMobil.getDataregimeespecialtribMbl() == null) {
                mensagens.add("mobil.dataRegimeEpecialNula");
            }

            if (liMobil.getPermiterpsMbl() == null) {
                mensagens.add("mobil.permiteRpsNulo");
            }

            if (liMobil.getTipoissMbl() == null) {
                mensagens.add("mobil.tipoIssNulo");
            } else if (liMobil.getDatatipoissMbl() == null) {
                mensagens.add("mobil.dataTipoIssNula");
            }

            if (liMobil.getOptanteSimplesMbl() == null) {
                mensagens.add("mobil.optanteSimplesNula");
            } else if (liMobil.getDataopcaoMbl() == null) {
                mensagens.add("mobil.dataOpcaoSimplesNula");
            }

            if (liMobil.getRegincentivoMbl() == null) {
                mensagens.add("mobil.regimeIncentivoNula");
            } else if (liMobil.getDataregimeMbl() == null) {
                mensagens.add("mobil.dataRegimeIncentivoNula");
            }

						// A financial-institution flag of "S" also requires codTifMbl; any other
						// non-null flag passes.
						if (liMobil.getInstituicaofinanceiraMbl() == null) {
								mensagens.add("mobil.instituicaoFinanceiraNula");
						}
						else if (liMobil.getInstituicaofinanceiraMbl().equals("S") && liMobil.getCodTifMbl() == null)
								mensagens.add("mobil.informarInstituicaoFinanceiraNula");

            if (liMobil.getUtilizadeclaprestadorMbl() == null) {
                mensagens.add("mobil.declaracaoPrestadorNula");
            }
        }

        return mensagens;
    }

    @Override
    public boolean confirmarCadastroMobilPorCodigoCnt(String codigoContribuinte) {
        // Counts company-1 records of the contributor whose upper-cased situation is one of three
        // active labels; any count above zero gives true.
        Query q = this.em.createQuery("select count(m.liMobilPK.codMbl) from LiMobil m "
                + " where m.liMobilPK.codEmpMbl = :codEmp and m.codCntMbl = :codCnt "
                + "and upper(m.situacaoMbl) in ('01 - ATIVO', '13 - ATIVO PROVISÓRIO', '14 - ATIVO IRREGULAR')");
        q.setParameter("codEmp", 1);
        q.setParameter("codCnt", codigoContribuinte);

        Object res = q.getSingleResult();
        // As in the row count, the count may arrive as a Long or an Integer.
        if (res instanceof Long) {
            return (Integer.valueOf(res.toString()) > 0) ? true : false;
        }
        return ((Integer) res > 0) ? true : false;
    }

    @Override
    public List<SolicitacaoCredenciamento> queryLiMobilFindByCnpj(String cnpjCpf) {
        // Projects each match straight into SolicitacaoCredenciamento, so the order of the fields
        // must follow that class's constructor parameters.
        StringBuilder sb = new StringBuilder("select  new br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamento(");
        sb.append(" m.grContribuintes.cnpjCnt, m.grContribuintes.nomeCnt, m.inscreMbl, m.inscrmMbl, m.lograMbl, m.numeroeMbl, m.grContribuintes.compleCnt, m.bairroMbl,");
        sb.append(" mun.cdMunicipio, mun.municipio, mun.uf, ");
        sb.append(" m.cepeMbl, m.grContribuintes.foneCnt, m.grContribuintes.emailCnt, m.grContribuintes.faxcCnt) ");
        sb.append(" from LiMobil m ");
        // The outer joins keep records that have no city or municipality, and their three
        // municipality fields come back null; the grContribuintes paths are implicit inner joins,
        // so records without a contributor are dropped.
        sb.append(" left outer join m.grCidade cid ");
        sb.append(" left outer join cid.municipio mun ");
        sb.append(" where m.liMobilPK.codEmpMbl = :codEmp");
        sb.append(" and m.grContribuintes.cnpjCnt = :cnpjCpf");
        sb.append(" and upper(m.situacaoMbl) in ('01 - ATIVO', '13 - ATIVO PROVISÓRIO', '14 - ATIVO IRREGULAR')");

        Query q = this.em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        // The CNPJ goes through Formatacao.limparCnpj before binding, and company 1 is used.
        q.setParameter("cnpjCpf", Formatacao.limparCnpj(cnpjCpf));

        return q.getResultList();
    }

    @Override
    public LiMobil queryLiMobilFindByCnpj(int codEmp, String cnpjCpf) {
        StringBuilder sb = new StringBuilder("select m ");
        sb.append(" from LiMobil m  ");
        sb.append(" where m.liMobilPK.codEmpMbl = :codEmp");
        sb.append(" and m.grContribuintes.cnpjCnt = :cnpjCpf");
        sb.append(" and upper(m.situacaoMbl) in ('01 - ATIVO', '13 - ATIVO PROVISÓRIO', '14 - ATIVO IRREGULAR')");

        Query q = this.em.createQuery(sb.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("cnpjCpf", Formatacao.limparCnpj(cnpjCpf));

        try {
            // Several active records can share a CNPJ, and with no order by the database decides
            // which one comes first.
            List<LiMobil> lista = q.getResultList();
            if (lista == null || lista.isEmpty()) {
                return null;
            } else {
                return lista.get(0);
            }
        } catch (NoResultException e) {
            return null;
        }

    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void atualizaDecTomadorMobil(int codEmp, String codCnt) {
        // REQUIRED is set because a JPQL bulk update throws TransactionRequiredException without a
        // transaction. The update flags every record of the contributor in that company and
        // bypasses the persistence context, so entities already loaded keep their old value.
        StringBuilder sb = new StringBuilder("update LiMobil m set m.utilizadeclatomadorMbl = 'S'");
        sb.append(" where m.liMobilPK.codEmpMbl = :codEmp");
        sb.append(" and m.codCntMbl = :codCnt ");

        Query q = this.em.createQuery(sb.toString());

        q.setParameter("codEmp", codEmp);
        q.setParameter("codCnt", codCnt);

        q.executeUpdate();
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void atualizarOpcaoRegApSn(int codEmp, String codMbl, RegimeApuracaoSimples opcaoRegime) {
        final String query = "update LiMobil m set m.regaptribSnMbl = :opcao "
                + "where m.liMobilPK.codEmpMbl = :codEmp "
                + "and m.liMobilPK.codMbl = :codMbl ";
        // Stores opcaoRegime.codigo, so a null option throws NullPointerException before the
        // update runs.
        em.createQuery(query)
                .setParameter("codEmp", codEmp)
                .setParameter("codMbl", codMbl)
                .setParameter("opcao", opcaoRegime.codigo)
                .executeUpdate();
    }
}
