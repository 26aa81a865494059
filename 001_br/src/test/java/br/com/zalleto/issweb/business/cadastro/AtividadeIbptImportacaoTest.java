/*
 * Checks the import of the IBPT CSV table into the IBPT session bean, and searching it afterwards.
 * The helper arquivo puts the fixed header before the given data lines and passes them as a UTF-8
 * byte stream to processar for company 1. The first test imports rows of three types and looks up
 * what was kept by code and by description. It then reimports one row to show that it is updated
 * in place. The second test shows that a file with one unparsable rate is refused as a whole, and
 * that the error names the failing row.
 */
package br.com.zalleto.issweb.business.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import br.com.zalleto.issweb.business.cargatributaria.SessionBeanAtividadeIbptLocal;
import br.com.zalleto.issweb.persistence.LiAtividadeibpt;
import br.com.zalleto.issweb.testutil.BancoTeste;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The IBPT tax table imported from its CSV file and searched (ImportarTabelaIBPTMB, ConsultarAtividadeIbptMB)
 * through SessionBeanAtividadeIbpt.
 */
public class AtividadeIbptImportacaoTest {

    /**
     * Semicolon-separated, with thirteen columns in the order every data line below follows; each
     * line ends with a newline.
     */
    private static final String CABECALHO = "codigo;ex;tipo;descricao;nacionalfederal;importadosfederal;estadual;municipal;vigenciainicio;vigenciafim;chave;versao;fonte\n";

    private static SessionBeanAtividadeIbptLocal ibpt;

    @BeforeClass
    public static void iniciar() {
        ibpt = BancoTeste.bean(SessionBeanAtividadeIbptLocal.class);
    }

    private static ByteArrayInputStream arquivo(String linhas) {
        return new ByteArrayInputStream((CABECALHO + linhas).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void importaOsServicosEPesquisaPorCodigoEDescricao() throws ZalletoException {
        // Four rows: two services of type 1, a product of type 0 and an item of type 2. Only the
        // two type-1 rows are expected to be stored.
        ibpt.processar(arquivo(
                "115021000;;1;Servicos de consultoria em tecnologia da informacao;13.45;15.25;0.00;2.00;01/07/2026;31/12/2026;A1B2C3;26.2.A;IBPT\n"
                + "115022000;;1;Servicos de suporte tecnico em tecnologia da informacao;13.45;15.25;0.00;2.00;01/07/2026;31/12/2026;A1B2C3;26.2.A;IBPT\n"
                + "84713012;;0;Produto (NCM) que nao e servico;10.00;12.00;18.00;0.00;01/07/2026;31/12/2026;A1B2C3;26.2.A;IBPT\n"
                + "0101;;2;Item da LC 116;13.45;15.25;0.00;2.00;01/07/2026;31/12/2026;A1B2C3;26.2.A;IBPT\n"), 1);

        // The lookup key is company 1 plus the numeric code. The columns nacionalfederal 13.45,
        // estadual 0.00 and municipal 2.00 map to the three rates checked below.
        LiAtividadeibpt consultoria = ibpt.queryLiAtividadeibptFindById(1, 115021000);
        assertEquals("Servicos de consultoria em tecnologia da informacao", consultoria.getDescricaoIbpt());
        assertEquals(13.45, consultoria.getAliquotanacionalIbpt(), 0.001);
        assertEquals(0.0, consultoria.getAliquotaestadualIbpt(), 0.001);
        assertEquals(2.0, consultoria.getAliquotamunicipalIbpt(), 0.001);
        assertNull("so as linhas do tipo 1 (servicos) entram", ibpt.queryLiAtividadeibptFindById(1, 84713012));

        // Null code and a description fragment. "suporte" matches one row, while the upper-case
        // "TECNOLOGIA" counts both rows whose descriptions hold it in lower case.
        List<LiAtividadeibpt> suporte = ibpt.queryLiAtividadeibptFindByLiAtividadeibpt(1, null, "suporte", 0, 10);
        assertEquals(1, suporte.size());
        assertEquals(115022000, suporte.get(0).getLiAtividadeibptPK().getCodIbpt());
        assertEquals(Integer.valueOf(2), ibpt.queryLiAtividadeibptFindByLiAtividadeibptRowCount(1, null, "TECNOLOGIA"));
        assertEquals(Integer.valueOf(1), ibpt.queryLiAtividadeibptFindByLiAtividadeibptRowCount(1, 115021000, null));

        // importar de novo a mesma tabela com outra aliquota atualiza, sem duplicar
        ibpt.processar(arquivo("115021000;;1;Servicos de consultoria em tecnologia da informacao;14.00;15.25;0.00;3.00;01/01/2027;30/06/2027;D4E5;27.1.A;IBPT\n"), 1);
        // The municipal rate changes from 2.00 to 3.00, and the count by description stays at two,
        // so the code is not stored twice.
        assertEquals(3.0, ibpt.queryLiAtividadeibptFindById(1, 115021000).getAliquotamunicipalIbpt(), 0.001);
        assertEquals(Integer.valueOf(2), ibpt.queryLiAtividadeibptFindByLiAtividadeibptRowCount(1, null, "TECNOLOGIA"));
    }

    @Test
    public void arquivoInvalidoNaoImportaNadaEDizALinha() {
        try {
            // The first row is valid; the second has text in the national rate column. The error
            // parameter 2 is that row's position among the data rows, with the header not counted.
            ibpt.processar(arquivo(
                    "117011000;;1;Assessoria empresarial;13.45;15.25;0.00;5.00;01/07/2026;31/12/2026;A1;26.2.A;IBPT\n"
                    + "117012000;;1;Linha com aliquota errada;treze;15.25;0.00;5.00;01/07/2026;31/12/2026;A1;26.2.A;IBPT\n"), 1);
            fail("o arquivo invalido foi aceito");
        } catch (ZalletoException e) {
            assertEquals("configuracao.importaratividadeIbpt.arquivoInvalido", e.getResource_bundle_key());
            assertEquals(2, e.getParams()[0]);
        }
        // The valid first row is absent too, so nothing is kept when any row fails.
        assertNull(ibpt.queryLiAtividadeibptFindById(1, 117011000));
    }
}
