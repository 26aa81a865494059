/*
 * Checks that each enum stored as a code reads back to the same constant, either through its
 * static lookup or through the entity setter and getter that hold it, and that unknown codes give
 * null. Each test builds its own entity instances (LiMovimentoeco, LiConfiguracadastro,
 * LiNotafiscalNacional), so the tests share no state. The loops walk values(), so a new constant
 * is checked without editing the tests. The uniqueness checks rely on HashSet.add returning false
 * for a value it already holds.
 */
package br.com.zalleto.issweb.util.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.zalleto.issweb.enums.nfsenac.VinculoPartesExportacao;
import br.com.zalleto.issweb.persistence.LiConfiguracadastro;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiNotafiscalNacional;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Look-ups of the codes that screens, jobs and the web service store and read back.
 */
public class EnumLookupTest {

    @Test
    public void mesesSaoNumeradosDe1a12NaOrdemDoCalendario() {
        // The movement placeholders and MesesVO ("01/2024") use the id as the stored month.
        assertEquals(12, Meses.values().length);
        // values() follows declaration order, so this checks that the constants are declared
        // January to December and that getMeses(id) resolves each one: index 2 gives id 3, and id
        // 3 gives the constant whose label is checked below.
        for (int i = 0; i < 12; i++) {
            assertEquals(i + 1, Meses.values()[i].getId());
            assertSame(Meses.values()[i], Meses.getMeses(i + 1));
        }
        assertEquals("Março", Meses.getMeses(3).getDescricao());
        // Ids outside 1..12 give null rather than an exception, so callers must check for null; 0
        // and 13 are the nearest values on either side of the range.
        assertNull(Meses.getMeses(0));
        assertNull(Meses.getMeses(13));
    }

    @Test
    public void escrituracaoGravadaPelaDescricaoEhLidaPelaSigla() {
        // Screens store getDescricao() while queries and the switch in LiMovimentoeco read getSigla().
        for (TipoEscrituraMecEnum t : TipoEscrituraMecEnum.values()) {
            // Sigla and descrição must be the same string for every constant, otherwise a value
            // saved from a screen would stop matching the sigla that readers compare against.
            assertEquals(t.getSigla(), t.getDescricao());
            assertSame(t, TipoEscrituraMecEnum.get(t.getDescricao()));
        }
        // AbrirMovimentoMB compares the stored value with this literal.
        assertEquals("01 - Normal", TipoEscrituraMecEnum.NORMAL.getDescricao());
        // An unknown code resolves to null, not to a default constant.
        assertNull(TipoEscrituraMecEnum.get("99 - Outro"));

        // getSituacao() turns the stored code into a message; writing it once through
        // getDescricao() and once through getSigla() works only because the two strings are equal.
        LiMovimentoeco movimento = new LiMovimentoeco();
        movimento.setTipoescrituraMec(TipoEscrituraMecEnum.SEM_MOVIMENTO.getDescricao());
        assertEquals("Sem movimentação - declarado que não houve nota fiscal emitida", movimento.getSituacao());
        movimento.setTipoescrituraMec(TipoEscrituraMecEnum.COMPLEMENTAR.getSigla());
        assertEquals("Movimento complementar - nota fiscal emitida nesse período", movimento.getSituacao());
    }

    @Test
    public void tipoDeclaracaoPrestadorPeloCodigoDoCadastro() {
        // Each declaration type is one letter, with one constant per letter; any other letter,
        // such as X, gives null.
        assertSame(TipoDeclaracaoPrestador.NAO_UTILIZA, TipoDeclaracaoPrestador.get("N"));
        assertSame(TipoDeclaracaoPrestador.COMPLETA, TipoDeclaracaoPrestador.get("C"));
        assertSame(TipoDeclaracaoPrestador.SIMPLIFICADA, TipoDeclaracaoPrestador.get("S"));
        assertNull(TipoDeclaracaoPrestador.get("X"));
    }

    @Test
    public void tipoAtividadeIbptCabeNaColunaEVoltaDoCadastro() {
        // A new configuration already reports isAtividadeNbs() as true before any setter runs.
        LiConfiguracadastro configuracao = new LiConfiguracadastro();
        assertTrue(configuracao.isAtividadeNbs());
        for (TipoAtividadeIbptEnum t : TipoAtividadeIbptEnum.values()) {
            // Every code is exactly one character long, which the method name ties to the width of
            // the column that stores it.
            assertEquals(1, t.getValor().length());
            configuracao.setTipoAtividadeIbpt(t);
            // The setter stores the code and the getter converts it back, so each constant must
            // come back as the same instance.
            assertSame(t, configuracao.getTipoAtividadeIbpt());
        }
        // After the loop the last constant in values() is the one set, so this holds only while
        // the 116 kind stays last in declaration order.
        assertTrue(configuracao.isAtividade116());
    }

    @Test
    public void motivoNaoExigibilidadeDesif() {
        // Codes 1 and 2 are looked up by int; matching a single word lets the rest of each label
        // change.
        assertTrue(ExigibilidadeDesifEnum.get(1).getDescricao().contains("judicial"));
        assertTrue(ExigibilidadeDesifEnum.get(2).getDescricao().contains("administrativo"));
        for (ExigibilidadeDesifEnum e : ExigibilidadeDesifEnum.values()) {
            // MOTIVONAOEXIGIBILIDADE_MIF holds 70 characters.
            assertTrue(e.getDescricao().length() <= 70);
        }
        // Code 3 has no motive and resolves to null.
        assertNull(ExigibilidadeDesifEnum.get(3));
    }

    @Test
    public void vinculoPartesExportacaoGravadoELidoPeloCodigo() {
        LiNotafiscalNacional nota = new LiNotafiscalNacional();
        for (VinculoPartesExportacao v : VinculoPartesExportacao.values()) {
            nota.setVinculoPartesExterior(v);
            assertSame(v, nota.getVinculoPartesExterior());
        }
        // A raw column value with no matching constant makes the enum getter return null instead
        // of throwing.
        nota.setVincprestComextNfn("7");
        assertNull(nota.getVinculoPartesExterior());
    }

    @Test
    public void origensEServicosWsSaoDistintos() {
        // The WS beans tell a web service call from a screen by comparing getValor().
        Set<Object> origens = new HashSet<>();
        for (OrigemServicoEnum o : OrigemServicoEnum.values()) {
            // add returns false on a duplicate, so two constants sharing a getValor() fail the
            // assertion.
            assertTrue(origens.add(o.getValor()));
        }
        Set<String> servicos = new HashSet<>();
        for (ServicosWSEnum s : ServicosWSEnum.values()) {
            assertTrue(servicos.add(s.getValor()));
        }
        Set<String> pessoas = new HashSet<>();
        for (TipoPessoaEnum p : TipoPessoaEnum.values()) {
            assertTrue(pessoas.add(p.getValor()));
        }
        // The natural and legal person subset must not contain the foreign kind.
        assertFalse(TipoPessoaEnum.getPessoaFisicaJuridica().contains(TipoPessoaEnum.ESTRANGEIRO));
    }

    @Test
    public void manualGeralEhOQueAConsultaSempreInclui() {
        // SessionBeanManuais.recuperarManuais always adds m.tipoMan = 'ISS_GERAL'.
        assertEquals("ISS_GERAL", TipoManual.GERAL.getValor());
        // The public visibility is stored as the single letter P.
        assertEquals("P", Visibilidade.PUBLICO.getValor());
    }

    @Test
    public void baixadaExOficioNaoEhSituacaoAtiva() {
        // The NFS-e cancelling and the cadastro checks pass the first two characters of situacaoMbl.
        assertFalse(SituacaoMobiliario.isAtivo(SituacaoMobiliario.BAIXADA_EXOFICIO.getId().substring(0, 2)));
        assertTrue(SituacaoMobiliario.isAtivo(SituacaoMobiliario.ATIVO_PROVISORIO.getId().substring(0, 2)));
    }

    @Test
    public void situacaoGravadaEhMostradaPeloProprioRotulo() {
        // LiMobil.situacaoMbl read back by get(); SessionBeanRetencao shows getDescricao() to the user.
        for (SituacaoMobiliario s : SituacaoMobiliario.values()) {
            // Each id is also its own label: get(id) returns the constant, and its getDescricao()
            // must equal that same id, so the stored text and the shown text are one string.
            assertEquals(s.getId(), SituacaoMobiliario.get(s.getId()).getDescricao());
        }
    }
}
