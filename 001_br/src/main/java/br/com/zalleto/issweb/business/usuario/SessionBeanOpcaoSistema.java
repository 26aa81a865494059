/*
 * Reads and updates system options (LiOpcaosistema) and the options linked to a user
 * (LiCadopcaosistema), always for company code 1. Top-level options are those with no grupoOps.
 * The methods that return top-level options run in a transaction and touch each sub-option list,
 * so callers get those lists already loaded. salvar writes the active flag of every option:
 * selected ones become 'S' and all others 'N'. The list passed in is therefore the complete set of
 * active options after the call.
 */
package br.com.zalleto.issweb.business.usuario;

import br.com.zalleto.issweb.business.SessionBeanGenerico;
import br.com.zalleto.issweb.persistence.LiCadopcaosistema;
import br.com.zalleto.issweb.persistence.LiOpcaosistema;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanOpcaoSistema extends SessionBeanGenerico implements SessionBeanOpcaoSistemaLocal {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @Override
    public EntityManager getEntityManager() {
        return em;
    }

    @Override
    @TransactionAttribute( TransactionAttributeType.REQUIRED )
    public List<LiOpcaosistema> queryLiOpcaosistemaFindAtivos(String opcoesNaoRetornadas) {
        StringBuilder queryString = new StringBuilder();
        
        queryString.append( " select op from LiOpcaosistema op ");
        queryString.append( " where op.liOpcaosistemaPK.codEmpOps = :codEmp ");
        queryString.append( " and  op.grupoOps is null ");
        queryString.append( " and  op.ativoOps = 'S' ");
        
        List<Integer> codigosNaoRetornados = null;
        if ( opcoesNaoRetornadas!=null && !"".equals(opcoesNaoRetornadas) ) {
            // The clause is added only when there are codes, matching the conditional parameter
            // binding below.
            queryString.append( " and op.liOpcaosistemaPK.codOps not in :codigosNaoRetornados");
            // códigos separados por vírgula
            codigosNaoRetornados = new ArrayList<Integer>();
            for (String codigo : opcoesNaoRetornadas.split(",")) {
                codigosNaoRetornados.add(Integer.valueOf(codigo.trim()));
            }
        }
        
        Query q = em.createQuery( queryString.toString() );
        q.setParameter("codEmp", 1);
        if (codigosNaoRetornados != null) {
            q.setParameter("codigosNaoRetornados", codigosNaoRetornados);
        }
        
        List<LiOpcaosistema> res = q.getResultList();
        
        // força o carregamento das subopções
        for (LiOpcaosistema opcaosistema : res) {
            // This runs inside the method's REQUIRED transaction, so the sub-option lists are
            // filled before the entities leave it.
            opcaosistema.getLiOpcaosistemaList().size();
        }
        
        return res;
    }

    @Override
    public List<LiCadopcaosistema> queryLiCadopcaosistemaFindOpcoesUsuario(int codUsr, String cadastro, int codMod) {
        StringBuilder queryString = new StringBuilder();
        
        queryString.append( " select uop from LiCadopcaosistema uop ");
        queryString.append( " where uop.liCadopcaosistemaPK.codEmpCos = :codEmp ");
        queryString.append( " and uop.liCadopcaosistemaPK.codUsrCos = :codUsr ");
        queryString.append( " and uop.liCadopcaosistemaPK.cadastroCos = :cadastro ");
        queryString.append( " and uop.liCadopcaosistemaPK.codModCos = :codMod ");
        queryString.append( " and uop.liOpcaosistema.ativoOps = 'S' ");
        
        Query q = em.createQuery( queryString.toString() );
        q.setParameter("codEmp", 1);
        q.setParameter("codUsr", codUsr);
        q.setParameter("cadastro", cadastro);
        q.setParameter("codMod",codMod);
        
        return q.getResultList();
    }

    @Override
    public LiOpcaosistema queryLiOpcaosistemaFindById( int codOps ) {
        StringBuilder queryString = new StringBuilder();
        queryString.append(" select op from LiOpcaosistema op ");
        queryString.append(" where op.liOpcaosistemaPK.codEmpOps = :codEmp ");
        queryString.append(" and op.liOpcaosistemaPK.codOps = :codOps ");
        Query q = em.createQuery(queryString.toString());
        q.setParameter("codEmp", 1);
        q.setParameter("codOps", codOps);
        LiOpcaosistema liOpcaosistema;
        try {
            liOpcaosistema = (LiOpcaosistema) q.getSingleResult();
        } catch (NoResultException e) {
            liOpcaosistema = null;
        }
        return liOpcaosistema;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List<LiOpcaosistema> queryLiOpcaosistemaFindAll(boolean somentePai) {
        StringBuilder sb = new StringBuilder("select op from LiOpcaosistema op where op.liOpcaosistemaPK.codEmpOps = :codEmp");
        
        if (somentePai) {
            sb.append(" and op.grupoOps is null");
        }
        
        List<LiOpcaosistema> lista = em.createQuery(sb.toString()).setParameter("codEmp", 1).getResultList();
        
        if (somentePai) {
            for (LiOpcaosistema opcaosistema : lista) {
                if (opcaosistema.getLiOpcaosistemaList() != null) {
                    opcaosistema.getLiOpcaosistemaList().size();
                }
            }
        }
        
        return lista;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void salvar(List<LiOpcaosistema> permissoesSelecionadas) {
        // One bulk update is built once and rerun for each option with new codOps and status
        // bindings. The change date is taken once, so every row gets the same timestamp and the
        // login ISSWEB.
        StringBuilder sb = new StringBuilder("UPDATE LiOpcaosistema os SET");
        sb.append(" os.ativoOps = :status,");
        sb.append(" os.dtaAltOps = :dataAlt,");
        sb.append(" os.loginAltOps = :loginAlt");
        sb.append(" where os.liOpcaosistemaPK.codEmpOps = :codEmp");
        sb.append(" and os.liOpcaosistemaPK.codOps = :codOps");
        
        Query query = em.createQuery(sb.toString());
        query.setParameter("codEmp", 1);
        query.setParameter("dataAlt", new Date());
        query.setParameter("loginAlt", "ISSWEB");
        
        // All options are read before any update runs. Bulk updates skip the persistence context,
        // so these entities keep their previous ativoOps values.
        List<LiOpcaosistema> todasPermissoes = queryLiOpcaosistemaFindAll(Boolean.FALSE);
        
        for (LiOpcaosistema liOpcaosistemaMarcado : permissoesSelecionadas) {
            query.setParameter("codOps", liOpcaosistemaMarcado.getLiOpcaosistemaPK().getCodOps());
            query.setParameter("status", "S");
            
            query.executeUpdate();
        }
        // removeAll matches through the entity's equals, leaving only the unselected options. For
        // options 1, 2 and 3 with [2] selected, option 2 is set to 'S', and options 1 and 3 are
        // set to 'N'.
        todasPermissoes.removeAll(permissoesSelecionadas);
        
        for (LiOpcaosistema liOpcaosistemaDesmarcado : todasPermissoes) {
            query.setParameter("codOps", liOpcaosistemaDesmarcado.getLiOpcaosistemaPK().getCodOps());
            query.setParameter("status", "N");
            query.executeUpdate();
        }
    }
    
}
