/*
 * Local EJB contract for looking up a city by name and UF, creating a city from a Municipio, and
 * getting a city code, created when missing.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrCidade;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.util.exception.ZalletoException;

import javax.ejb.Local;

@Local
public interface SessionBeanCidadesLocal {

    GrCidade queryGrCidadeFindByNomeEUf(String nome, String uf);

    GrCidade salvar(Municipio municipio) throws ZalletoException;

    String getCodigoCidade(Municipio municipio) throws ZalletoException;
}
