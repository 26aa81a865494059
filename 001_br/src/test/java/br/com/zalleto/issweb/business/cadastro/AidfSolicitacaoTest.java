/*
 * Exercises the AIDF session bean against the test database, from a taxpayer's request to its
 * listing for printing. The class setup fetches the bean once, along with the first seeded printer
 * and the first series and species of company 1. The builders nova and item combine these into a
 * request header and a numbered range of notes. The single test saves a request, then checks the
 * next-range query, the generated code and status, and the count and listing by status. It then
 * resaves the reread request with a different item.
 */
package br.com.zalleto.issweb.business.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.zalleto.issweb.business.SessionBeanAidfLocal;
import br.com.zalleto.issweb.business.SessionBeanEspecieLocal;
import br.com.zalleto.issweb.business.SessionBeanGraficaLocal;
import br.com.zalleto.issweb.business.SessionBeanSerieLocal;
import br.com.zalleto.issweb.persistence.LiAidf;
import br.com.zalleto.issweb.persistence.LiAidfitens;
import br.com.zalleto.issweb.persistence.LiEspecienf;
import br.com.zalleto.issweb.persistence.LiGraficas;
import br.com.zalleto.issweb.persistence.LiSerienf;
import br.com.zalleto.issweb.testutil.BancoTeste;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A printing authorisation (AIDF) requested by the seeded taxpayer (AidfMB) and listed for printing
 * (ConsultarAidfAdmMB) through SessionBeanAidf.
 */
public class AidfSolicitacaoTest {

    private static SessionBeanAidfLocal aidf;
    private static LiGraficas grafica;
    private static LiSerienf serie;
    private static LiEspecienf especie;

    /**
     * Each get(0) throws IndexOutOfBoundsException if the seed lacks a printer, or a series or
     * species for company 1; the row taken is whichever the query returns first.
     */
    @BeforeClass
    public static void iniciar() {
        aidf = BancoTeste.bean(SessionBeanAidfLocal.class);
        grafica = BancoTeste.bean(SessionBeanGraficaLocal.class).queryLiGraficasFindAll().get(0);
        serie = BancoTeste.bean(SessionBeanSerieLocal.class).queryLiSerienfsFindByCodEmpresa(1).get(0);
        especie = BancoTeste.bean(SessionBeanEspecieLocal.class).queryLiEspecienfFindByCodEmpresa(1).get(0);
    }

    /**
     * Builds an item whose range continues after ultimo: first number ultimo + 1, last ultimo +
     * taloes * notas. For example item(2, 50, 0) gives notes 1 to 100, and item(1, 25, 100) gives
     * 101 to 125. The key's species and series codes are copied from the same objects set as
     * relations, so both stay consistent.
     */
    private static LiAidfitens item(int taloes, int notas, int ultimo) {
        LiAidfitens i = new LiAidfitens();
        i.getLiAidfitensPK().setCodEmpAii(1);
        i.getLiAidfitensPK().setCodEnfAii(especie.getLiEspecienfPK().getCodEnf());
        i.getLiAidfitensPK().setCodSnfAii(serie.getLiSerienfPK().getCodSnf());
        i.setLiEspecienf(especie);
        i.setLiSerienf(serie);
        i.setNtaloesAii(taloes);
        i.setNumeronotasAii(notas);
        i.setNviasAii(3);
        i.setNumeroiAii(ultimo + 1);
        i.setNumerofAii(ultimo + taloes * notas);
        return i;
    }

    /**
     * The AIDF code in the key is left unset, because salvar assigns it. The printer is set both
     * as the relation and as its code.
     */
    private static LiAidf nova(String cadastro) {
        LiAidf a = new LiAidf();
        a.getLiAidfPK().setCodEmpAid(1);
        a.setCodMblAid(cadastro);
        a.setLiGraficas(grafica);
        a.setCodGraAid(grafica.getLiGraficasPK().getCodGra());
        return a;
    }

    @Test
    public void solicitaAAidfEAFaixaSeguinteComecaDepoisDela() throws ZalletoException {
        String cadastro = "1001";
        // Before any request, the next-range query returns 0 for this taxpayer, species and
        // series, which the test relies on as its starting point.
        assertEquals(Integer.valueOf(0), aidf.queryFaixaLiAidfItensFindByContribuinte(cadastro, especie.getLiEspecienfPK().getCodEnf(), serie.getLiSerienfPK().getCodSnf()));

        LiAidf solicitada = nova(cadastro);
        solicitada.getLiAidfitensList().add(item(2, 50, 0));
        // The returned entity is kept, because the generated code and the status are read from it,
        // not from the object passed in.
        solicitada = aidf.salvar(solicitada);

        String codigo = solicitada.getLiAidfPK().getCodAid();
        // The code is ten characters: one or more leading zeros followed by a number that does not
        // start with zero, as the regex requires.
        assertEquals(10, codigo.length());
        assertTrue(codigo, codigo.matches("0+[1-9][0-9]*"));
        assertEquals("S", solicitada.getStatusAid());
        List<LiAidfitens> itens = aidf.queryLiAidfitensFindByLiAidf(codigo);
        assertEquals(1, itens.size());
        assertEquals(Integer.valueOf(1), itens.get(0).getNumeroiAii());
        assertEquals(Integer.valueOf(100), itens.get(0).getNumerofAii());

        // a proxima faixa da mesma especie e serie comeca depois da ultima autorizada
        assertEquals(Integer.valueOf(100), aidf.queryFaixaLiAidfItensFindByContribuinte(cadastro, especie.getLiEspecienfPK().getCodEnf(), serie.getLiSerienfPK().getCodSnf()));
        assertTrue(aidf.validarRegistroExistente(codigo, especie.getLiEspecienfPK().getCodEnf(), serie.getLiSerienfPK().getCodSnf()));

        // a consulta do contribuinte acha a solicitada (situacao S), e a relida traz os itens para imprimir
        assertEquals(Integer.valueOf(1), aidf.gueryLiAidfRowCount(cadastro, "S", null, null, false));
        assertEquals(Integer.valueOf(0), aidf.gueryLiAidfRowCount(cadastro, "A", null, null, false));
        // Page from 0 with 10 rows; the status is passed in lower case here and the request is
        // still found. The expected printer name comes from the seeded first printer.
        LiAidf listada = aidf.queryLiAidfFindByLiGraficaAndStatus(cadastro, "s", null, null, 0, 10, false).get(0);
        assertEquals(codigo, listada.getLiAidfPK().getCodAid());
        assertEquals("GRAFICA MODELO", listada.getLiGraficas().getNomefantasiaGra());
        // Rereading by id brings the item list that the listed row is then checked to carry.
        LiAidf relida = aidf.queryLiAidfFindById(listada);
        assertEquals(1, relida.getLiAidfitensList().size());

        // removido o item, a AIDF fica sem ele
        relida.getLiAidfitensList().clear();
        // Clearing and adding before salvar replaces the items: the new one starts after note 100,
        // giving 101 to 125, and only it remains.
        relida.getLiAidfitensList().add(item(1, 25, 100));
        aidf.salvar(relida);
        List<LiAidfitens> depois = aidf.queryLiAidfitensFindByLiAidf(codigo);
        assertEquals(1, depois.size());
        assertEquals(Integer.valueOf(125), depois.get(0).getNumerofAii());
        // so solicitada, ainda nao autorizada: a nota 10 nao esta numa AIDF autorizada
        assertTrue(aidf.validarNotaAutorizadaAidf(especie.getLiEspecienfPK().getCodEnf(), serie.getLiSerienfPK().getCodSnf(), cadastro, 10));
    }
}
