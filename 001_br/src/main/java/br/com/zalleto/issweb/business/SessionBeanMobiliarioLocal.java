/*
 * Local EJB view of the registration bean: the lookups, the field check and the two updates that
 * other beans call.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.enums.nfsenac.RegimeApuracaoSimples;
import br.com.zalleto.issweb.persistence.LiMobil;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamento;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanMobiliarioLocal {

    /**
     * Throws ZalletoException when the inscription or code matches more than one record.
     */
    LiMobil queryLiMobilFindMobiliario(int codEmp, String inscMunicipal, boolean desif) throws ZalletoException;

    /**
     * A firstResult or maxResults of zero or less leaves that bound off; for paging, pair this
     * with queryLiMobilFindByNomeCnpjRowCount, which applies the same filters.
     */
    List<LiMobil> queryLiMobilFindByNomeCnpj(int codEmp, String nome, String cnpjCpf, int firstResult, int maxResults);

    int queryLiMobilFindByNomeCnpjRowCount(int codEmp, String nome, String cnpjCpf);

    LiMobil queryLiMobilFindById(int codEmp, String codMbl);

		LiMobil queryLiMobilFindByIdAndLiUsuario(int codEmp, String codMbl);

    LiMobil queryLiMobilFindByCadastro(int codEmp, String cadastro);

    /**
     * Returns message keys for missing fields; an empty list means either nothing was flagged or
     * no record was found.
     */
    List<String> validarMobil(String codMbl);

    Integer getSetorVencimento(String cadastro);

    boolean confirmarCadastroMobilPorCodigoCnt(String codigoContribuinte);

    List<SolicitacaoCredenciamento> queryLiMobilFindByCnpj(String cnpjCpf);

    LiMobil queryLiMobilFindByCnpj(int codEmp, String cnpjCpf);

    void atualizaDecTomadorMobil(int codEmp, String codCnt);

    void atualizarOpcaoRegApSn(int codEmp, String codMbl, RegimeApuracaoSimples opcaoRegime);

}
