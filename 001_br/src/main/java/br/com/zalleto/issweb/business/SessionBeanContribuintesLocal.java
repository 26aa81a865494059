/*
 * Declares the local EJB view for contributor and register data, extending
 * SessionBeanGenericoLocal. Its methods look up activities, desdobros, rates, CNAE codes, law
 * codes, logos and register settings, find and save contributors, and answer yes/no checks on tax
 * status. Most lookups come in two families: LiCadativ and LiMobil ones keyed by register code,
 * and GrCadativ and GrContribuintes ones keyed by contributor code.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.GrCadativ;
import br.com.zalleto.issweb.persistence.GrCadcnae;
import br.com.zalleto.issweb.persistence.GrContribuintes;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiAtivdesdoPK;
import br.com.zalleto.issweb.persistence.LiAtividade;
import br.com.zalleto.issweb.persistence.LiCadativ;
import br.com.zalleto.issweb.persistence.LiCadativPK;
import br.com.zalleto.issweb.persistence.LiCadcnae;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiItensnotasmaisusados;
import br.com.zalleto.issweb.persistence.LiMobil;
import br.com.zalleto.issweb.persistence.LiMobilPK;
import br.com.zalleto.issweb.persistence.LiValoratividade;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.util.enums.SituacaoMobiliario;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;

import javax.ejb.Local;
import javax.xml.datatype.XMLGregorianCalendar;

@Local
public interface SessionBeanContribuintesLocal extends SessionBeanGenericoLocal {

    /**
     * Unlike the GrCadativ list below, this one takes a boolean flag as well as the year.
     */
    List<LiCadativ> queryLiCadativFindAtividades(Integer codEmp, String codMobil, Integer anoCorrente, boolean verificarVigencia);

    /**
     * LiCadativ is keyed by register, while the GrCadativ lookups take the contributor code. Both
     * also take the activity and desdobro codes.
     */
    LiCadativ queryLiCadativFindById(Integer codEmp, String codAtv, String codAtd, String codMbl);

    List<GrCadativ> queryGrCadativFindAtividades(Integer codEmp, String codCnt, Integer anoCorrente);

    GrCadativ queryGrCadativFindById(Integer codEmp, String codAtv, String codAtd, String codCnt);

    List<LiItensnotasmaisusados> getItensMaisUsados(ContribuinteVO contribuinte, String descricao);

    /**
     * The logo comes back as raw bytes; it and the settings lookup below take register, company
     * and an int code.
     */
    byte[] queryLogoFindByContribuinte(String cadastro, int codEmp, int codMob);

    LiConfiguracadastro queryConfiguraCadastroFindByContribuinte(String cadastro, int codEmp, int codMob);

    /**
     * Call the row count with the same company, CPF/CNPJ and name filters, so the total matches
     * the paged list.
     */
    List<GrContribuintes> queryLiCadusuariosFindListaContribuintes(Integer codEmp, String cpfCnpj, String nome, int firstResult, int maxResults);

    Integer queryLiCadusuariosFindListaContribuintesRowCount(Integer codEmp, String cpfCnpj, String nome);

    LiCadativ queryCodLeiAtdFindById(Integer codEmp, String codAtv, String codAtd, String codMbl);

    /**
     * The mask for the new contributor code is passed in by the caller (none if empty). Failures
     * are reported as ZalletoException.
     */
    GrContribuintes salvar(GrContribuintes grContribuintes, String mascaraContribuinte) throws ZalletoException;

    /**
     * Declares ZalletoException, while getFirstContribuinteFindByCnpjCpf, with the same argument,
     * does not.
     */
    GrContribuintes queryGrContribuintesFindByCnpjCpf(String cpfCnpj) throws ZalletoException;

    /**
     * The activity lookup needs the company code; the desdobro lookup after it takes only the
     * activity and desdobro codes.
     */
    LiAtividade queryLiAtividadeFindById(int codEmp, String codAtv);

    LiAtivdesdo queryLiAtivdesdoFindById(final String codAtv, final String codAtd);

    LiMobil queryLiMobilFindByInscricaoMunicipalECnpj(int codEmp, String cnpjCpf, String inscricaoMunicipal);

    List<LiMobil> queryLiMobilAtivoFindByCnpjCpfDecTomador(int codEmp, String cnpjDecTomador);

    LiValoratividade queryAliquotaFindByAtivDesdobro(int codEmp, String codAtv, String codAtd);

    /**
     * Takes a date as XMLGregorianCalendar rather than a year.
     */
    LiAtivdesdo getAtividadeDesdobroPorCodigoLei(XMLGregorianCalendar data, String codLei) throws ZalletoException;

    /**
     * Returns a boxed Long; unboxing a null result would throw NullPointerException.
     */
    Long queryNroUltimaNotaEmitida(String cadastro, Integer codEmp, Integer codMod);

    boolean verificaTomadorResponsavelTributario(String cnpjDecTomador);

    boolean verificaSePodeCalcularMultaJuros(int codEmp, String codCnt);

    /**
     * Unlike the boolean checks above it, this returns a boxed Boolean.
     */
    Boolean queryLiMobilAtivoFindByCnpjCpfDesif(int codEmp, String cnpjDecTomador);

    List<LiCadcnae> queryLiCadCnaeFindByContribuinte(int codEmp, String codMbl);

    /**
     * Returns a boxed Double and may throw ZalletoException, so callers must handle both.
     */
    Double queryLiValoratividadeFindByAtividadeDesdobroAndExercicio(Integer codEmp, String codAtv, String codAtd, Integer exercicio) throws ZalletoException;

    Integer queryAtivIbptPrincipalFindByMobiliario(ContribuinteVO contribuinte);

    /**
     * Law-code lookups come in a register form (codMbl) and a contributor form (codCnt); choose by
     * the code the caller holds.
     */
    String queryCodLeiLiCadativFindByCodLei(Integer codEmp, String codleiAtd, String codMbl);

    String queryCodLeiGrCadativFindByCodLei(Integer codEmp, String codleiAtd, String codCnt);

    String queryTipoAtividadeIbptFindByMobiliario(ContribuinteVO contribuinte);

    boolean validarPrestadorFindByCnpjCpfInscricaoMunicipal(int codEmp, String cpfCnpj, String inscricaoMunicipal);

    /**
     * Takes the same arguments as queryGrCadativFindById, and both return a GrCadativ.
     */
    GrCadativ queryCodLeiGrCadAtivFindById(Integer codEmp, String codAtv, String codAtd, String codCnt);

    Double queryAliquotaEnquadramentoSimplesFindByMobiliario(ContribuinteVO contribuinte);

    GrContribuintes queryGrContribuintesFindById(int codEmp, String codCnt);

    /**
     * Takes the composite register key instead of separate codes.
     */
    List<String> recuperarAtividadesLC116FindByCadastroMobil(LiMobilPK chave);

    boolean verificarRegimeEspecial(RegimeEspecialTributacao regimeEspecialTributacao, int codEmp, String cnpjCpf);

    /**
     * Takes no company code, unlike most lookups here.
     */
    SituacaoMobiliario getSituacaoTomadorMobiliario(String cpfCnpj, String inscricaoMunicipal) throws ZalletoException;

    String getCodCntFindByCnpjCpf(String cpfCnpj);

    /**
     * Takes the same arguments as queryLiAtivdesdoFindById but returns an int instead of the
     * entity.
     */
    int getAtivdesdoFindById(final String codAtv, final String codAtd);

    String getCodigoLeiPorAtividade(LiAtivdesdoPK chave, String cadastro, Modulo modulo);

    GrContribuintes getFirstContribuinteFindByCnpjCpf(String cpfCnpj);

    LiCadativ getLiCadativFindByPK(LiCadativPK liCadativPK);

    /**
     * Returns every rate row for the pair, where queryAliquotaFindByAtivDesdobro returns a single
     * one.
     */
    List<LiValoratividade> queryLiValoratividadeFindByAtividadeDesdobro(Integer empresa, String codAtv, String codAtd);
    
    /**
     * Takes a ContribuinteVO, where queryConfiguraCadastroFindByContribuinte takes register,
     * company and code separately.
     */
    LiConfiguracadastro queryLiConfiguraCadastroFindByContribuinte(ContribuinteVO contribuinteVO);
    
    Double getAliquotaPgDas(String cadastro);

    /**
     * Takes only the contributor code, while the LiCadcnae lookup also needs the company.
     */
    List<GrCadcnae> queryGrCadCnaeFindByContribuinte(String codCnt);
}
