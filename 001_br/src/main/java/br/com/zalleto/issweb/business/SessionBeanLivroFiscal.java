/*
 * Reads and creates the fiscal service-tax book records and their yearly terms, and builds the
 * yearly book view of a company module and registration. Books are found either by number or by
 * year. A new number is the highest stored number plus one, and gerarNovoLivro inserts a book only
 * when that number is not taken. The yearly view is made in two query stages for the provider and
 * taker sides. The first stage groups economic movement codes by month. The second stage, run once
 * for each month that has movements, aggregates the note items linked to those movements.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiLivroiss;
import br.com.zalleto.issweb.persistence.LiTermoslivroiss;
import br.com.zalleto.issweb.persistence.LiTermoslivroissPK;
import br.com.zalleto.issweb.util.enums.Meses;
import br.com.zalleto.issweb.util.enums.TipoMovimento;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.vo.ChaveValorVO;
import br.com.zalleto.issweb.vo.ItensNotaVO;
import br.com.zalleto.issweb.vo.LivroVO;
import br.com.zalleto.issweb.vo.MesesVO;
import br.com.zalleto.issweb.vo.TipoVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanLivroFiscal extends SessionBeanGenerico implements SessionBeanLivroFiscalLocal {

    /**
     * The same context is returned by getEntityManager, which the inherited persistir relies on
     * when inserting.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;
    @EJB(name = "SessionBeanNotaFiscal")
    SessionBeanNotaFiscalLocal ejbNotafiscal;
    @EJB(name = "SessionBeanContribuintes")
    SessionBeanContribuintesLocal ejbContribuintes;

    @Override
    public LiTermoslivroiss queryLiLivrotermosFindByExercicio(int codEmp, int exercicio) {
        // The key is the company and year; em.find returns null when no terms row exists.
        return em.find(LiTermoslivroiss.class, new LiTermoslivroissPK(codEmp, exercicio));
    }

    @Override
    public LiLivroiss queryLiLivroissFindByNroLivro(int codEmp, int nroLivro, int codMod, String cadastro) {
        StringBuilder sb = new StringBuilder("select n from LiLivroiss n");
        sb.append(" where n.liLivroissPK.codEmpLis = :codEmp");
        sb.append(" and n.liLivroissPK.codModLis = :codMod");
        sb.append(" and n.liLivroissPK.cadastroLis = :cadastro");
        sb.append(" and n.liLivroissPK.nrolivroLis = :nroLivro");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("codMod", codMod);
        q.setParameter("cadastro", cadastro);
        q.setParameter("nroLivro", nroLivro);

        LiLivroiss liLivroiss;
        try {
            liLivroiss = (LiLivroiss) q.getSingleResult();
        } catch (NoResultException e) {
            liLivroiss = null;
        }
        return liLivroiss;
    }

    @Override
    public LiLivroiss queryLiLivroissFindByExercicio(int codEmp, int exercicio, int codMod, String cadastro) {
        StringBuilder sb = new StringBuilder("select n from LiLivroiss n");
        sb.append(" where n.liLivroissPK.codEmpLis = :codEmp");
        sb.append(" and n.liLivroissPK.codModLis = :codMod");
        sb.append(" and n.liLivroissPK.cadastroLis = :cadastro");
        sb.append(" and n.liLivroissPK.exercicioLis = :exercicio");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("codMod", codMod);
        q.setParameter("cadastro", cadastro);
        q.setParameter("exercicio", exercicio);

        LiLivroiss liLivroiss;
        try {
            liLivroiss = (LiLivroiss) q.getSingleResult();
        } catch (NoResultException e) {
            liLivroiss = null;
        }
        return liLivroiss;
    }

    /**
     * Inserts without checking for an existing book; gerarNovoLivro performs that check first. The
     * returned object from persistir is used in place of the one built here.
     */
    private LiLivroiss inserirLivro(int codEmp, int nroLivro, int exercicio, int codMod, String cadastro, String codCnt) {
        LiLivroiss liLivroiss = new LiLivroiss(codEmp, nroLivro, codMod, cadastro, exercicio);
        liLivroiss.setCodCntLis(codCnt);
        liLivroiss = (LiLivroiss) persistir(liLivroiss);
        return liLivroiss;
    }

    @Override
    public Integer queryLiLivroissFindLastID(int codEmp, int codMod, String cadastro) {
        StringBuilder queryString = new StringBuilder();
        queryString.append("select max(l.liLivroissPK.nrolivroLis) from LiLivroiss l");
        queryString.append(" where l.liLivroissPK.codEmpLis = :codEmp");
        queryString.append(" and l.liLivroissPK.codModLis = :codMod");
        queryString.append(" and l.liLivroissPK.cadastroLis = :cadastro");

        Integer valor = (Integer) em.createQuery(queryString.toString())
                .setParameter("codEmp", codEmp)
                .setParameter("codMod", codMod)
                .setParameter("cadastro", cadastro)
                .getSingleResult();

        return valor == null ? 1 : ++valor;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public LiLivroiss gerarNovoLivro(int codEmp, int nroLivro, int exercicio, int codMod, String cadastro, String codCnt) throws ZalletoException {
        LiLivroiss liLivroiss = queryLiLivroissFindByNroLivro(codEmp, nroLivro, codMod, cadastro);
        if (liLivroiss != null) {
            throw new ZalletoException("livroFiscal.nroLivroJaExiste");
        }

        return inserirLivro(codEmp, nroLivro, exercicio, codMod, cadastro, codCnt);
    }

    @Override
    public EntityManager getEntityManager() {
        return em;
    }    

    @Override
    public LivroVO queryLiNotafiscalFindByLivroFiscal(int codEmp, int codModNfs, String cadastroNfs, int anoReferencia) {
        LivroVO livro = new LivroVO();
        livro.setTipos(new ArrayList<TipoVO>());
        
        List<MesesVO> meses = popularMeses(codEmp, codModNfs, cadastroNfs, anoReferencia, TipoNotaEnum.DEC_PRESTADOR);
        if (!meses.isEmpty()){
            TipoVO tipoPrestador = new TipoVO();
            tipoPrestador.setTipo(TipoNotaEnum.DEC_PRESTADOR);
            tipoPrestador.setMeses(meses);
            livro.getTipos().add(tipoPrestador);
        }
        
        meses = popularMeses(codEmp, codModNfs, cadastroNfs, anoReferencia, TipoNotaEnum.DEC_TOMADOR);
        if (!meses.isEmpty()){            
            TipoVO tipoTomador = new TipoVO();
            tipoTomador.setTipo(TipoNotaEnum.DEC_TOMADOR);
            tipoTomador.setMeses(meses);
            livro.getTipos().add(tipoTomador);
        }
        
        return livro;
    }
    
    /**
     * Returns an empty list when the year has no matching movement. Otherwise it returns one entry
     * for each Meses constant, in enum order, so months without movement still appear with no
     * items.
     */
    public List<MesesVO> popularMeses(int codEmp, int codModNfs, String cadastroNfs, int anoReferencia, TipoNotaEnum tipo) {
        List<MesesVO> resultado = new ArrayList<>();                
        StringBuilder sb = new StringBuilder("select new ").append(ChaveValorVO.class.getName());
        sb.append(" (m.mesMec, m.liMovimentoecoPK.codMec, m.tipoescrituraMec) ");
        sb.append(" from LiMovimentoeco m ");
        sb.append(" where m.liMovimentoecoPK.codEmpMec = :codEmp and m.codModMec = :codMod and m.cadastroMec = :cadastro");
        sb.append(" and m.anoMec = :anoReferencia  ");
        // The provider side takes every movement except taker and financial-institution ones. The
        // taker side takes only taker movements.
        if(TipoNotaEnum.DEC_PRESTADOR == tipo) {
            sb.append(" and m.tpMec NOT IN (:tipo) ");
        } else {
            sb.append(" and m.tpMec = :tipo ");
        }
        sb.append(" order by m.mesMec, m.liMovimentoecoPK.codMec ");

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("codMod", codModNfs);
        q.setParameter("cadastro", cadastroNfs);
        q.setParameter("anoReferencia", anoReferencia);
        if (TipoNotaEnum.DEC_PRESTADOR == tipo){
            q.setParameter("tipo", Arrays.asList(TipoMovimento.TOMADOR.getValor(), TipoMovimento.INSTITUICAO_FINANCEIRA.getValor()));
        }else{
            q.setParameter("tipo", TipoMovimento.TOMADOR.getValor());
        }
        
        // Each row carries the month as key and the movement code as value. The third constructor
        // argument, tipoescrituraMec, is passed in too.
        List<ChaveValorVO> mesesComNota = (List<ChaveValorVO>) q.getResultList();
        
        if (mesesComNota == null || mesesComNota.isEmpty())
            return resultado;                
        
        Map<Integer, List<Integer>> codMecsPorMes = new HashMap<>();        
        // Groups movement codes by month. Because rows come ordered by month and code, each list
        // is ascending: rows (3,10), (3,12) and (5,20) give {3:[10,12], 5:[20]}.
        for (ChaveValorVO mesComNota : mesesComNota) {
            List<Integer> codMecs = codMecsPorMes.get(mesComNota.getChave());
            if (codMecs == null)            
                codMecs = new ArrayList<>();
            codMecs.add(mesComNota.getValor());
            codMecsPorMes.put(mesComNota.getChave(), codMecs);
        }
               
        for (Meses m : Meses.values()) {            
            MesesVO mes = new MesesVO();
            mes.setMes(m);
                                    
            // Months are matched by comparing the constant's id with mesMec from the first query.
            if (codMecsPorMes.containsKey(m.getId())) {   
                mes.setPossuiDeclaracao(true);
                                
                sb = new StringBuilder("select new ").append(ItensNotaVO.class.getName());
                // Returns one row for each note, rate and activity-law group, with item sums
                // defaulted to 0. The last column is value minus deduction, unconditional discount
                // and incentive, so 1000, 100, 50 and 0 give 850.
                sb.append("(n.liNotafiscalPK.codNfs, n.liNotafiscalPK.codEmpNfs, n.nrnotaNfs, n.dataemissaoNfs, n.dataemissaorpsNfs, n.tiponotaNfs, n.statusNfs, n.impostoretidoNfs, n.nomeRazaosocialNfs, n.cpfCnpjNfs, n.codCntNfs, n.valorissNfs, i.liAtivdesdo.codleiAtd, n.municipioIncidencia.municipio, n.municipioIncidencia.uf, i.aliquotaNfi, coalesce(sum(i.deducaobaseNfi),0), coalesce(sum(i.descincondicionalNfi),0), coalesce(sum(i.valorNfi),0), (coalesce(sum(i.valorNfi),0) - coalesce(sum(i.deducaobaseNfi),0) - coalesce(sum(i.descincondicionalNfi),0) - coalesce(sum(i.valorincentivoNfi),0)))");
                sb.append(" from LiNotafiscalItens i");
                sb.append(" inner join i.liNotafiscal n");
                sb.append(" where i.liNotafiscalItensPK.codEmpNfi = :codEmp and n.codModNfs = :codMod and n.cadastroNfs = :cadastro");
                sb.append(" and n.codMecNfs IN (:listaMec )");
                // The same three note types are bound for both sides: the provider side keeps
                // notes of those types, and the taker side keeps every other type.
                if(TipoNotaEnum.DEC_PRESTADOR == tipo) {
                    sb.append(" and n.tiponotaNfs IN (:tipo) ");
                } else {
                    sb.append(" and n.tiponotaNfs NOT IN (:tipo) ");
                }
                // Rate and activity-law code are among the grouping columns, so a note whose items
                // differ in either yields more than one row.
                sb.append(" group by ").append("n.liNotafiscalPK.codNfs, n.liNotafiscalPK.codEmpNfs, n.nrnotaNfs, n.dataemissaoNfs, n.dataemissaorpsNfs, n.tiponotaNfs, n.statusNfs, n.impostoretidoNfs, n.nomeRazaosocialNfs, n.cpfCnpjNfs, n.codCntNfs, n.valorissNfs, i.liAtivdesdo.codleiAtd, n.municipioIncidencia.municipio, n.municipioIncidencia.uf, i.aliquotaNfi");
                // Rows are ordered by note type, then by RPS emission date when it is present,
                // otherwise by note emission date, then by status.
                sb.append(" order by n.tiponotaNfs, coalesce(cast(n.dataemissaorpsNfs as date), n.dataemissaoNfs), n.statusNfs");

                q = em.createQuery(sb.toString());
                q.setParameter("codEmp", codEmp);
                q.setParameter("codMod", codModNfs);
                q.setParameter("cadastro", cadastroNfs);
                // Only the movement codes of the current month are bound, so each query sees just
                // that month's notes.
                q.setParameter("listaMec", codMecsPorMes.get(m.getId()));                
                q.setParameter("tipo", Arrays.asList(TipoNotaEnum.DEC_PRESTADOR.getValor(), TipoNotaEnum.NOTA_CONVENCIONAL.getValor(), TipoNotaEnum.NOTA_AVULSA.getValor()));
                
                mes.setItens(q.getResultList());
            } else {                
                // A month without movement gets an empty immutable list and is flagged as having
                // no declaration.
                mes.setItens(Collections.emptyList());
                mes.setPossuiDeclaracao(false);            
            }                        
            resultado.add(mes);
        }
        return resultado;
    }
}
