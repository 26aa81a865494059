/*
 * Registers, finds and changes clients of the seeded taxpayer through the client session bean,
 * always calling salvar with module 5 and cadastro "1". novo builds a complete client for company
 * 1, and filtro builds a search object that only fills the fields to filter on. The tests search
 * by name fragment, by formatted CPF/CNPJ and by person type, and update by code. They also check
 * the three resource keys returned when a new record or a change would repeat a CPF/CNPJ already
 * registered.
 */
package br.com.zalleto.issweb.business.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import br.com.zalleto.issweb.business.SessionBeanTomadorLocal;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.testutil.BancoTeste;
import br.com.zalleto.issweb.util.enums.TipoPessoaEnum;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tomadores (clients) of the seeded taxpayer (module 5, cadastro 1) through SessionBeanTomador, as TomadorMB,
 * ConsultarTomadorMB and CadastrosTomadorMB call it: registered, found, changed, and a CPF/CNPJ already
 * registered refused with the code's message.
 */
public class TomadorCadastroTest {

    private static SessionBeanTomadorLocal tomadores;

    @BeforeClass
    public static void iniciar() {
        tomadores = BancoTeste.bean(SessionBeanTomadorLocal.class);
    }

    /**
     * Fills every address field plus email for company 1. The municipality code is the one shown
     * with SAO PAULO in the credentialing test. Only the document and name vary between calls.
     */
    private static GrTomador novo(String cpfCnpj, String nome) {
        GrTomador t = new GrTomador();
        t.getGrTomadorPK().setCodEmpTom(1);
        t.setCpfCnpjTom(cpfCnpj);
        t.setNomeRazaosocialTom(nome);
        t.setCepTom("01310100");
        t.setLogradouroTom("AVENIDA PAULISTA");
        t.setNumeroTom("1000");
        t.setBairroTom("BELA VISTA");
        t.setMunicipio(new Municipio(3550308));
        t.setEmailTom("cliente@teste.test");
        return t;
    }

    /**
     * Only the company, document and name are set; the other fields stay unset for the searches
     * below.
     */
    private static GrTomador filtro(String cpfCnpj, String nome) {
        GrTomador f = new GrTomador();
        f.getGrTomadorPK().setCodEmpTom(1);
        f.setCpfCnpjTom(cpfCnpj);
        f.setNomeRazaosocialTom(nome);
        return f;
    }

    @Test
    public void cadastraEEncontraPeloCpfCnpjEPeloNome() throws ZalletoException {
        // salvar assigns the client code, which the later lookups compare against.
        GrTomador salvo = tomadores.salvar(novo("11444777000161", "CLIENTE PESQUISA LTDA"), 5, "1", false);
        assertNotNull(salvo.getGrTomadorPK().getCodTom());

        List<GrTomador> porNome = tomadores.queryGrTomadorFindTomadores(filtro(null, "PESQUISA"), false, 0, 10);
        assertEquals(1, porNome.size());
        assertEquals("11444777000161", porNome.get(0).getCpfCnpjTom());
        assertEquals("AVENIDA PAULISTA", porNome.get(0).getLogradouroTom());

        // The CNPJ is given with punctuation and still matches the stored digits. The result map
        // carries the match count under "total" and the record under "tomador".
        GrTomador porDocumento = filtro("11.444.777/0001-61", null);
        porDocumento.setTipoPessoa(TipoPessoaEnum.JURIDICA);
        Map<String, Object> achado = tomadores.recuperarTomadorPorCnpjCpf(porDocumento, false);
        assertEquals(1, achado.get("total"));
        assertEquals(salvo.getGrTomadorPK().getCodTom(), ((GrTomador) achado.get("tomador")).getGrTomadorPK().getCodTom());
        assertEquals(1, tomadores.queryGrTomadorFindTomadoresRowCount(porDocumento, false));

        // uma pessoa fisica com o mesmo filtro de tipo juridica nao aparece
        porDocumento.setTipoPessoa(TipoPessoaEnum.FISICA);
        // The same document filtered as a natural person finds nothing, so the person type takes
        // part in the search.
        assertEquals(0, tomadores.queryGrTomadorFindTomadoresRowCount(porDocumento, false));
    }

    @Test
    public void alteraOTomadorPeloMesmoCodigo() throws ZalletoException {
        GrTomador salvo = tomadores.salvar(novo("52998224725", "CLIENTE PESSOA FISICA"), 5, "1", false);
        int codigo = salvo.getGrTomadorPK().getCodTom();

        GrTomador alterado = tomadores.buscarTomadorPK(codigo);
        alterado.setNomeRazaosocialTom("CLIENTE PESSOA FISICA ALTERADO");
        alterado.setNumeroTom("2000");
        // Saving an entity read by its code updates that record rather than creating another.
        tomadores.salvar(alterado, 5, "1", false);

        GrTomador lido = tomadores.buscarTomadorPK(codigo);
        assertEquals("CLIENTE PESSOA FISICA ALTERADO", lido.getNomeRazaosocialTom());
        assertEquals("2000", lido.getNumeroTom());
        // The formatted CPF counts exactly one record after the update, so no copy was made.
        assertEquals(1L, tomadores.buscarTotalTomadorCnpjCpf("529.982.247-25"));
    }

    @Test
    public void recusaCpfCnpjJaCadastrado() throws ZalletoException {
        GrTomador primeiro = tomadores.salvar(novo("45997418000153", "CLIENTE DUPLICADO"), 5, "1", false);
        try {
            // A new client with a CNPJ already registered fails with the key for a duplicate on
            // creation.
            tomadores.salvar(novo("45997418000153", "OUTRO COM O MESMO CNPJ"), 5, "1", false);
            fail("o CNPJ ja cadastrado foi aceito");
        } catch (ZalletoException e) {
            assertEquals("tomador.cadastro.cpfCnpjDuplicadoNovo", e.getResource_bundle_key());
        }
        // com a mesma inscricao municipal tambem e recusado; com outra, e um novo cadastro
        primeiro.setInscrmTom("12345");
        // Saving the first client again with a municipal registration is an update of its own
        // record, so it is accepted.
        tomadores.salvar(primeiro, 5, "1", false);
        GrTomador mesmaInscricao = novo("45997418000153", "MESMA INSCRICAO");
        mesmaInscricao.setInscrmTom("12345");
        try {
            // Same CNPJ and same municipal registration gives the key for a duplicate document
            // plus registration.
            tomadores.salvar(mesmaInscricao, 5, "1", false);
            fail("o CNPJ e a inscricao ja cadastrados foram aceitos");
        } catch (ZalletoException e) {
            assertEquals("tomador.cadastro.cpfCnpjInscricaoDuplicado", e.getResource_bundle_key());
        }
        // alterar outro tomador para um CNPJ que ja e de um cadastro e recusado
        GrTomador outro = tomadores.salvar(novo("06990590000123", "OUTRO CLIENTE"), 5, "1", false);
        outro.setCpfCnpjTom("45997418000153");
        try {
            // Changing an existing client to another record's CNPJ gives the key for a duplicate
            // on change.
            tomadores.salvar(outro, 5, "1", false);
            fail("a alteracao para um CNPJ de outro cadastro foi aceita");
        } catch (ZalletoException e) {
            assertEquals("tomador.cadastro.cpfCnpjDuplicadoAlteracao", e.getResource_bundle_key());
        }
        // An unregistered CNPJ returns null rather than throwing.
        assertNull(tomadores.queryGrTomadorFindByCpfCnpjAndCodEmp(1, "99999999000191", null, null, false, null));
    }
}
