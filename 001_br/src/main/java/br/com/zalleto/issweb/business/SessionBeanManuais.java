/*
 * Saves, lists and removes GrManuais manual records for a company through JPQL and the
 * SessionBeanGenerico helpers. salvar assigns a key when needed, truncates the file name and fills
 * in tipo and visibility defaults before merging. Both list methods filter by company and type and
 * sort by ordemMan.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrManuais;
import br.com.zalleto.issweb.persistence.GrManuaisPK;
import br.com.zalleto.issweb.util.enums.TipoManual;
import br.com.zalleto.issweb.util.enums.Visibilidade;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanManuais extends SessionBeanGenerico implements SessionBeanManuaisLocal {

    @PersistenceContext(unitName = "ISS_Web")
    @SuppressWarnings("AccessingNonPublicFieldOfAnotherObject")
    private EntityManager em;

    /**
     * Supplies the injected context through the method SessionBeanGenerico declares.
     */
    @Override
    @SuppressWarnings("ReturnOfCollectionOrArrayField")
    public EntityManager getEntityManager() {
        return em;
    }
    
    /**
     * A missing key or codMan 0 marks a new manual, which gets a key from
     * getNovaChaveTabelaAsInteger under codEmp. Callers should keep the returned entity, since
     * merge returns the managed copy rather than the argument.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public GrManuais salvar(int codEmp, GrManuais grManuais) throws ZalletoException {
    	if ((grManuais.getGrManuaisPK() == null) || (grManuais.getGrManuaisPK().getCodMan() == 0)) {
            grManuais.setGrManuaisPK(new GrManuaisPK(codEmp, getNovaChaveTabelaAsInteger(GrManuais.class)));
        }
    	// Runs before the defaults below, so a manual with empty visibility ends up PUBLICO while
    	// keeping any tipo it already had.
    	if(Visibilidade.PUBLICO.getValor().equals(grManuais.getVisibilidadeMan())) { 
            grManuais.setTipoMan(TipoManual.GERAL.getValor());
        }
        // Names of 100 characters or more are cut to their first 100 before normalizarString; a
        // null name throws NullPointerException.
        grManuais.setNomeArquivoMan(Utils.normalizarString(grManuais.getNomeArquivoMan().length() < 100 ? grManuais.getNomeArquivoMan(): grManuais.getNomeArquivoMan().substring(0, 100)));
        if(Utils.isNullOrEmpty(grManuais.getTipoMan())){
        	grManuais.setTipoMan(TipoManual.GERAL.getValor());
        }
        if(Utils.isNullOrEmpty(grManuais.getVisibilidadeMan())){
        	grManuais.setVisibilidadeMan(Visibilidade.PUBLICO.getValor());
        }

    	return em.merge(grManuais);
    }
    
    @Override
	public List<GrManuais> recuperarManuais(int codEmp,TipoManual tipoManual, String visibilidade) {
	    StringBuilder sb = new StringBuilder("select m from GrManuais m");
	    sb.append(" where m.grManuaisPK.codEmpMan = :codEmp");
	    // ISS_GERAL manuals are always included alongside the requested type; the visibility
	    // filter is added only for a non-empty value.
	    sb.append(" and (m.tipoMan = :tipo or m.tipoMan = 'ISS_GERAL')");
	    if(!Utils.isNullOrEmpty(visibilidade)){
	    	sb.append(" and m.visibilidadeMan = :visibilidade");
	    }
	    sb.append(" order by m.ordemMan");
	    Query q = em.createQuery(sb.toString());
	    if(!Utils.isNullOrEmpty(visibilidade)){
	    	q.setParameter("visibilidade", visibilidade);
	    }
	    q.setParameter("codEmp", codEmp);
	    q.setParameter("tipo", tipoManual.getValor());
	    return q.getResultList();
	}
    
    @Override
    public List<GrManuais> recuperarManuaisIss(int codEmp){
        
        StringBuilder sb = new StringBuilder();
        sb.append(" select m from GrManuais m");
        sb.append(" where m.grManuaisPK.codEmpMan = :codEmp");
        // In LIKE the underscore matches exactly one character, so this takes tipos starting with
        // ISS followed by at least one more character.
        sb.append(" and m.tipoMan like 'ISS_%'");
        sb.append(" order by m.ordemMan");
        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        return q.getResultList();
    }
    
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void remover(GrManuais grManuais){
    	removerEntidade(grManuais);
    }
    
}
