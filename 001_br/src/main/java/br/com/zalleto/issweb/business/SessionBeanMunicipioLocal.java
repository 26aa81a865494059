/*
 * Declares the local contract for municipality lookups: by code, by name and UF as a list or a
 * single result, by name alone, and an existence check by IBGE code.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.Municipio;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanMunicipioLocal {

    public List<Municipio> queryMunicipioFindByNomeUf(String nome, String uf);

    public Municipio queryMunicipioFindById(Integer cdMunicipio);

    public Municipio getMunicipioFindByUfNome(String nome, String uf);
    
    public boolean isMunicipioExistePorCodigoIBGE(int codigoIbge);

    public Municipio recuperarPorNome(String nome);
}
