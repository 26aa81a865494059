/*
 * Stateless EJB that saves, lists and removes legislation records (GrLegislacao) of type ISSWEB
 * for a company. Saving assigns a key when none is set, shortens and normalizes the file name and
 * forces the type, so every saved record shows up in the listing query.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrLegislacao;
import br.com.zalleto.issweb.persistence.GrLegislacaoPK;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanLegislacao extends SessionBeanGenerico implements SessionBeanLegislacaoLocal {

	@PersistenceContext(unitName = "ISS_Web")
	private EntityManager em;

	@Override
	public EntityManager getEntityManager() {
		return em;
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public GrLegislacao salvar(final int codEmp, final GrLegislacao grLegislacao) throws ZalletoException {
		// A missing key or a codLeg of 0 marks a new record; it gets codEmp plus the next table
		// key, while an existing key is kept so merge updates that row.
		if (grLegislacao.getGrLegislacaoPK() == null || grLegislacao.getGrLegislacaoPK().getCodLeg() == 0) {
			grLegislacao.setGrLegislacaoPK(new GrLegislacaoPK(codEmp, getNovaChaveTabelaAsInteger(GrLegislacao.class)));
		}

		// Names of 100 characters or more are cut to their first 100 before normalizing; a
		// 120-character name keeps characters 0 to 99.
		grLegislacao.setNomeArquivoLeg(Utils.normalizarString(grLegislacao.getNomeArquivoLeg().length() < 100 ? grLegislacao.getNomeArquivoLeg() : grLegislacao.getNomeArquivoLeg().substring(0, 100)));
		// The fixed type is what recuperarLegislacaoIss filters on.
		grLegislacao.setTipoLeg("ISSWEB");
		// Returns the managed copy from merge, not the object passed in.
		return em.merge(grLegislacao);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<GrLegislacao> recuperarLegislacaoIss(final int codEmp) {
		StringBuilder sb = new StringBuilder();
		sb.append(" select l from GrLegislacao l");
		sb.append(" where l.grLegislacaoPK.codEmpLeg = :codEmp");
		sb.append(" and l.tipoLeg = 'ISSWEB'");
		return em.createQuery(sb.toString()).setParameter("codEmp", codEmp).getResultList();
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public void remover(final GrLegislacao grLegislacao) {
		super.removerEntidade(grLegislacao);
	}

}
