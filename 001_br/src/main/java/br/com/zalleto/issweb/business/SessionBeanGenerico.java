package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrChavesWeb;
import br.com.zalleto.issweb.persistence.POJOGenerico;
import br.com.zalleto.util.exception.ZalletoException;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.persistence.EntityManager;
import javax.persistence.Table;

/**
 * Classe que contem as logicas basicas de persistencia de entidades
 */

public abstract class SessionBeanGenerico {

    /**
     * metodo que devolve a conexão ativa
     * @return EM conexão do JPA com o banco de dados
     */
    public abstract EntityManager getEntityManager();
    
    /**
     * Verifica se entidade ja existe, se existir é feito um merge senao
     * um persist
     * 
     * @param entidade
     */
    public <T extends POJOGenerico> T manterEntidadeGenerica(T entidade) {
        // Callers must use the returned object: after merge it is the managed copy, not the
        // argument. An entity without a key is always persisted.
        EntityManager em = getEntityManager();
       
        //Tenta Achar a entidade pela chave primaria
        POJOGenerico entidadeBase = buscarEntidadePorCodigo(entidade);      
        
        //se existir, entao e para ser atualizada
        if (entidadeBase != null) {
            entidade = em.merge(entidade);
        } else { //senao inserimos
            em.persist(entidade);
        }
        
        //atualiza o bd com as alterações
        em.flush();
        return entidade;
        
    }

    /**
     * Metodo busca a entidade pela chave primaria que ela contem
     * @param objeto
     */
    public <T extends POJOGenerico> T buscarEntidadePorCodigo(T objeto) {
        return buscarEntidadePorCodigo(objeto, false);
    }

    /**
     * With atualizaObjeto true, refresh reloads the found instance from the database and discards
     * its unflushed changes.
     */
    public <T extends POJOGenerico> T buscarEntidadePorCodigo(T objeto, boolean atualizaObjeto) {
        //se o objeto for nulo ou nao possuir chave primaria
        if (objeto == null || objeto.getChavePrimaria() == null) {
            return null;
        }
        
        //tentamos achar a entidade pela classe do objeto e pk   
        T objetoAtualizado = (T) getEntityManager().find(objeto.getClass(), objeto.getChavePrimaria());
 
        //se o parametro atualiza for true, atualizara o objeto
        if (objetoAtualizado != null && atualizaObjeto) {
            getEntityManager().refresh(objetoAtualizado);
        }
        return objetoAtualizado;
    }

    public POJOGenerico persistir(POJOGenerico objeto) {
        // Merges without flushing, so the write reaches the database at the next flush or commit.
        return getEntityManager().merge(objeto);
    }

    /**
     * Remove entidades do banco de dados
     *
     * @param objeto
     */
    public void removerEntidade(POJOGenerico objeto) {
        if (objeto != null) {
            // The instance is looked up again because remove only accepts a managed entity; null
            // or an already deleted row does nothing.
            objeto = (POJOGenerico) getEntityManager().find(objeto.getClass(), objeto.getChavePrimaria());
            if (objeto != null) {
                getEntityManager().remove(objeto);
            }
        }
    }
    

    /**
     * Retorna o codigo de acordo com o gerador de chave descrito em GrChavesWeb, recebendo como parametro o nome da tabela. 
     * Em caso de não haver um codigo gerador, será lançada uma excessão.
     * Atenção: getNovaChaveTabelaAsInteger(Class entityClass), deve ser usada preferivelmente pois os codigos são geralmente Integer
     *          e getNovaChaveTabela retorna um Object.
     * @param nomeTabela
     */
    public Object getNovaChaveTabela(String nomeTabela) throws ZalletoException {
        Object retorno = null;
        StringBuilder sb = new StringBuilder();

        sb.append(" select c from GrChavesWeb c");
        sb.append(" where c.grChavesWebPK.bancoChw = :nomeBD");
        sb.append(" and c.grChavesWebPK.tabelaChw = :nomeTabela");

        try {
            // Key commands are looked up only for the "FIREBIRD" database. Any failure, including
            // no GrChavesWeb row, is wrapped in ZalletoException here, so the message below is
            // reached only when the command returns null.
            GrChavesWeb grChavesWeb = (GrChavesWeb) getEntityManager().createQuery(sb.toString()).setParameter("nomeBD", "FIREBIRD").setParameter("nomeTabela", nomeTabela).getSingleResult();

            if (grChavesWeb != null) {
                retorno = getEntityManager().createNativeQuery(grChavesWeb.getComandoChw()).getSingleResult();
            }
        } catch (Exception e) {
            throw new ZalletoException(e);
        }

        if (retorno == null) {
            throw new ZalletoException("comandoGeradorChave.inexistente", new Object[]{nomeTabela});
        }

        return retorno;
    }
    /**
     * Retorna o codigo de acordo com o gerador de chave descrito em GrChavesWeb, recebendo como parametro o nome da tabela. 
     * Em caso de não haver um codigo gerador, será lançada uma excessão.
     * @param entityClass entidade da qual será obtida a tabela a ser utilizada para pesquisar o codigo
     */
    @SuppressWarnings("unchecked")
    public Integer getNovaChaveTabelaAsInteger(Class entityClass) throws ZalletoException {
        // Only BigInteger and BigDecimal results are converted, and other types leave -1; intValue
        // wraps values beyond the int range.
        Integer toReturn = -1;
        
        Object codigo = getNovaChaveTabela(getTableName(entityClass));
        if (codigo instanceof BigInteger) {
            toReturn = ((BigInteger)codigo).intValue();
        } else if (codigo instanceof BigDecimal) {
            toReturn = ((BigDecimal)codigo).intValue();
        }
        
        return toReturn;
    }    
    
    
    /**
     * Obtem o nome da tabela via javax.persistence.Table
     *
     * @param entityClass
     * @return String
     */
    @SuppressWarnings("unchecked")
    private String getTableName(Class entityClass) {
        // Null for classes without @Table, which then makes the key lookup find no generator.
        String toReturn = null;
        if (entityClass.getAnnotation(Table.class) != null) {
            Table table = (Table) entityClass.getAnnotation(Table.class);
            toReturn = table.name();
        }
        return toReturn;
    }
}
