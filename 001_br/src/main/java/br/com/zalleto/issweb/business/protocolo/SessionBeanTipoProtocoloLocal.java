/*
 * Local EJB view for protocol types: fetch one SeTipoprot by code, or count and page them by
 * description.
 */
package br.com.zalleto.issweb.business.protocolo;

import br.com.zalleto.issweb.persistence.SeTipoprot;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanTipoProtocoloLocal {

    SeTipoprot querySeTipoprotFindById(int codProtocolo);
    
    Integer querySeTipoprotFindByTipoProtocoloRowCount(String descricao);

    /**
     * Zero or negative firstResult and maxResults mean no offset or no limit.
     */
    List<SeTipoprot> querySeTipoprotFindByTipoProtocolo(String descricao, int firstResult, int maxResults);
}
