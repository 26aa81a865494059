/*
 * Stateless EJB that registers print shops (LiGraficas) from a credential request, checks their
 * login and lists or fetches them, always under company code 1. Saving runs one path: reject a
 * CNPJ already registered, build the entity from the request, give it a new key, find or create
 * its city, then create or reuse the taxpayer (GrContribuintes) before persisting. The class
 * defaults to NOT_SUPPORTED, so only the save runs inside a container transaction. Lookups use
 * getSingleResult and turn NoResultException into false or null instead of an error.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrCidade;
import br.com.zalleto.issweb.persistence.LiGraficas;
import br.com.zalleto.issweb.persistence.LiGraficasPK;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoSimples;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * Class-wide NOT_SUPPORTED means the read methods run without a transaction unless a method
 * overrides it, as the save does.
 */
@Stateless
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanGrafica extends SessionBeanGenerico implements SessionBeanGraficaLocal {

    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    @EJB
    SessionBeanCidadesLocal ejbCidades;

    @EJB
    SessionBeanContribuintesLocal ejbContribuintes;

    @Override
    public EntityManager getEntityManager() {
        return em;
    }
    /**
     * REQUIRED puts the city save, taxpayer save and print shop persist in one transaction.
     */
    @Override @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void salvarSolicitacaoCredenciamento(final SolicitacaoCredenciamentoSimples solicitacaoCredenciamentoSimples) throws ZalletoException {
        // The duplicate check comes first, so a repeated CNPJ fails before a key is drawn or
        // anything is written.
        if(isGraficaJaCadastrada(solicitacaoCredenciamentoSimples)) {
            throw new ZalletoException("credenciamento.grafica.jaCadastrada");
        }
        LiGraficas liGrafica = LiGraficas.novoUsuarioSolicitacaoCredenciamento(solicitacaoCredenciamentoSimples);
        // The key is built by hand: the next table key for LiGraficas plus company 1, the same
        // company every query here filters on.
        liGrafica.setLiGraficasPK(new LiGraficasPK());
        liGrafica.getLiGraficasPK().setCodGra(getNovaChaveTabelaAsInteger(LiGraficas.class));
        liGrafica.getLiGraficasPK().setCodEmpGra(1);
        
        // The city is matched by the request's municipality name and UF; when no row matches, the
        // municipality is saved and the returned city is used.
        GrCidade cidade = ejbCidades.queryGrCidadeFindByNomeEUf(solicitacaoCredenciamentoSimples.getEndereco().getMunicipio().getMunicipio(), solicitacaoCredenciamentoSimples.getEndereco().getMunicipio().getUf());
        if (cidade == null) {
            cidade = ejbCidades.salvar(solicitacaoCredenciamentoSimples.getEndereco().getMunicipio());
        }
        liGrafica.getGrContribuintes().setGrCidade(cidade);

        // An empty taxpayer code means the taxpayer is new: its city fields are copied from the
        // resolved city and it is saved with the request's mask. The saved instance replaces the
        // one on the print shop, so the code read afterwards is the one the save produced.
        if (Utils.isNullOrEmpty(liGrafica.getGrContribuintes().getGrContribuintesPK().getCodCnt())) {
            liGrafica.getGrContribuintes().setNomCidCnt(cidade.getNomeCid());
            liGrafica.getGrContribuintes().setCodCidCnt(cidade.getCodCid());
            liGrafica.getGrContribuintes().setUfCnt(cidade.getUfCid());
            liGrafica.setGrContribuintes(ejbContribuintes.salvar(liGrafica.getGrContribuintes(), solicitacaoCredenciamentoSimples.getMascaraContribuinte()));
            liGrafica.setCodCntGra(liGrafica.getGrContribuintes().getGrContribuintesPK().getCodCnt());
        } else {
            liGrafica.setCodCntGra(liGrafica.getGrContribuintes().getGrContribuintesPK().getCodCnt());
        }

        manterEntidadeGenerica(liGrafica);
    }
    
    /**
     * True when any print shop of company 1 has a taxpayer with this CNPJ/CPF, compared after
     * Formatacao strips its punctuation.
     */
    private boolean isGraficaJaCadastrada(final SolicitacaoCredenciamentoSimples solicitacaoCredenciamentoSimples) {
        try {
            em.createQuery("select 1 from LiGraficas g where g.liGraficasPK.codEmpGra = :codEmp and g.grContribuintes.cnpjCnt = :pCnpjCnt")
                    .setParameter("codEmp", Integer.valueOf(1))
                    .setParameter("pCnpjCnt", Formatacao.remove_caracteres_cpf_cnpj(solicitacaoCredenciamentoSimples.getIdentificacao().getCnpjCpf())).getSingleResult();
            return Boolean.TRUE;
        } catch (NoResultException nre) {
            return Boolean.FALSE;
        }
    }

    /**
     * The given password goes through Utils.cifrarDescifrar before comparison, so senhaGra is
     * matched in that transformed form. Company 1, password and stripped CNPJ/CPF must all match
     * one row for true.
     */
    @Override
    public boolean validarLoginGrafica(String cnpjCpf, String senha) {
        try {
            StringBuilder sb = new StringBuilder("select 1 from LiGraficas g");
            sb.append(" where g.liGraficasPK.codEmpGra = :pCodEmpGra and g.senhaGra = :pSenhaGra and g.grContribuintes.cnpjCnt = :pCnpjCnt");

            Query q = em.createQuery(sb.toString());
            q.setParameter("pCodEmpGra", Integer.valueOf(1));
            q.setParameter("pSenhaGra", Utils.cifrarDescifrar(senha));
            q.setParameter("pCnpjCnt", Formatacao.remove_caracteres_cpf_cnpj(cnpjCpf));
            q.getSingleResult();
            return Boolean.TRUE;
        } catch (NoResultException e) {
            return Boolean.FALSE;
        }
    }

    /**
     * Every print shop of company 1, ordered by taxpayer name ascending.
     */
    @Override
    public List<LiGraficas> queryLiGraficasFindAll() {
        return em.createQuery("select g from LiGraficas g where g.liGraficasPK.codEmpGra = :pCodEmpGra order by g.grContribuintes.nomeCnt asc")
                .setParameter("pCodEmpGra", Integer.valueOf(1))
                .getResultList();
    }
    
    /**
     * Looks up by codGra within company 1; returns null when there is no such print shop.
     */
    @Override
    public LiGraficas queryLiGraficasFindById(Integer codGra) {
        try {
            return (LiGraficas) em.createQuery("select g from LiGraficas g where g.liGraficasPK.codEmpGra = :codEmp and g.liGraficasPK.codGra = :pCodGra")
                    .setParameter("codEmp", Integer.valueOf(1))
                    .setParameter("pCodGra", codGra)
                    .getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }


}
