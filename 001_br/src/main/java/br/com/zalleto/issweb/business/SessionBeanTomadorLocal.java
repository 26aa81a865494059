/*
 * Local EJB contract for the taker register (GR_TOMADOR). It offers lookups by CPF/CNPJ, by
 * primary key or by a filter template, a paged listing with a matching row count, several save
 * variants and a delete. It also inherits the operations of SessionBeanGenericoLocal.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;
import java.util.Map;

import javax.ejb.Local;

/**
 * Local EJB view of SessionBeanTomador, the services on GR_TOMADOR.
 */
@Local
public interface SessionBeanTomadorLocal extends SessionBeanGenericoLocal {

    Map<String, Object> recuperarTomadorPorCnpjCpf(GrTomador tomador, boolean somenteTomadoresPrestador);

    /**
     * firstResult and maxResults page the filtered list. The row count below takes the same
     * tomador and somenteTomadoresPrestador arguments, so a pager can pair the two calls.
     */
    List<GrTomador> queryGrTomadorFindTomadores(GrTomador tomador, boolean somenteTomadoresPrestador, int firstResult, int maxResults);

    int queryGrTomadorFindTomadoresRowCount(GrTomador tomador, boolean somenteTomadoresPrestador);

    GrTomador queryGrTomadorFindByCpfCnpjAndCodEmp(int codEmp, String cpfCnpj, Integer codMod, String cadastro, boolean somenteTomadoresPrestador, String inscricaoMunicipal);

    /**
     * The save variants declare ZalletoException, so callers must handle a rejected save.
     */
    GrTomador salvar(GrTomador tomador, Integer codMod, String cadastro, boolean utilizaTomadorPrestador) throws ZalletoException;

    GrTomador salvarTomadorWS(GrTomador tomador) throws ZalletoException;

    boolean validarTomadorFindByCnpjCpfInscricaoMunicipal(int codEmp, String cnpjCpf, String inscrMunTomador);

    GrTomador salvarPrestador(GrTomador tomador) throws ZalletoException;

    GrTomador salvarTomador(GrTomador grTomador) throws ZalletoException;

    long buscarTotalTomadorCnpjCpf(String cnpjCpf);

    List<GrTomador> buscarTomadoresCnpjCpf(String cnpjCpf);

    GrTomador buscarTomadorCnpjCpf(String cnpjCpf);

    GrTomador buscarTomadorPK(int codigoTomador);

    void excluir(GrTomador grTomador);
}
