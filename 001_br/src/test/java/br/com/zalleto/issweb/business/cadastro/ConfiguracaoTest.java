/*
 * Saves the tax office's settings through the configuration bean and reads them back, and does the
 * same for the fiscal book's yearly terms. The menu tests pass salvar the full menu list and a
 * selected subset. They then check each menu's active flag and the number of visible menus,
 * including a parent switched on by its selected submenu. Later tests save the correction-letter,
 * deadline and email groups one at a time, and save terms for two exercises. The tests change
 * shared database rows, so the values they read back depend on what earlier saves left.
 */
package br.com.zalleto.issweb.business.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.business.termoslivro.SessionBeanTermosLivroFiscalLocal;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.GrMenuIssWeb;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiTermoslivroiss;
import br.com.zalleto.issweb.persistence.LiTermoslivroissPK;
import br.com.zalleto.issweb.testutil.BancoTeste;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tax office's settings (ConfiguracaoMB, CartacorrecaoMB, PrazoMB, EmailMB) and the fiscal book's terms
 * (TermoLivroFiscalMB, ConsultarTermosLivroFiscalMB) through their session beans: changed and read back.
 */
public class ConfiguracaoTest {

    private static SessionBeanConfigLocal config;
    private static SessionBeanTermosLivroFiscalLocal termos;

    @BeforeClass
    public static void iniciar() {
        config = BancoTeste.bean(SessionBeanConfigLocal.class);
        termos = BancoTeste.bean(SessionBeanTermosLivroFiscalLocal.class);
    }

    /**
     * Reads the current rows, changes a text, a number and a URL, and selects only menu 4 before
     * saving.
     */
    @Test
    public void salvaAConfiguracaoEOsMenusPublicosSelecionados() {
        LiConfig li = config.queryLiConfigFindByConfiguracao();
        GrConfissweb gr = config.queryGrConfisswebFindOne();
        List<GrMenuIssWeb> menus = config.queryGrMenuIssWebFindAll();
        assertNotNull(li);
        assertNotNull(gr);

        gr.setTextoInicialCiw("Texto alterado pelo teste");
        gr.setTempoplacarCiw(7);
        li.setUrlWebserviceIsswebCnf("http://localhost:8080/issweb/ws");
        // selecionados: o menu 4 (filho de 1); o pai 1 fica ativo por ele, o 2 e os demais saem
        List<GrMenuIssWeb> selecionados = new ArrayList<>();
        for (GrMenuIssWeb m : menus) {
            if (m.getGrMenuIssWebPK().getCodmenuMin() == 4) {
                selecionados.add(m);
            }
        }
        // All menus go in as the third argument and the chosen ones as the fourth; menus left out
        // of the selection are turned off.
        config.salvar(li, gr, menus, selecionados);

        GrConfissweb lido = config.queryGrConfisswebFindOne();
        assertEquals("Texto alterado pelo teste", lido.getTextoInicialCiw());
        assertEquals(Integer.valueOf(7), lido.getTempoplacarCiw());
        assertEquals("http://localhost:8080/issweb/ws", config.queryLiConfigFindByConfiguracao().getUrlWebserviceIsswebCnf());
        for (GrMenuIssWeb m : config.queryGrMenuIssWebFindAll()) {
            int codigo = m.getGrMenuIssWebPK().getCodmenuMin();
            // Menu 4 is selected and its parent 1 is switched on by it, so both read "S" and every
            // other menu reads "N".
            if (codigo == 4 || codigo == 1) {
                assertEquals("menu " + codigo, "S", m.getAtivoMiw());
            } else {
                assertEquals("menu " + codigo, "N", m.getAtivoMiw());
            }
        }
        // Two visible menus, matching the two marked active above.
        assertEquals(2, config.queryGrMenuIssWebVisivel().size());
    }

    /** a submenu switched off before and selected again switches on its parent, which comes before it in the list */
    @Test
    public void religaOPaiDoSubmenuSelecionadoDeNovo() {
        // An empty selection first switches every menu off, so the parent starts inactive.
        config.salvar(config.queryLiConfigFindByConfiguracao(), config.queryGrConfisswebFindOne(), config.queryGrMenuIssWebFindAll(), new ArrayList<>());
        List<GrMenuIssWeb> menus = config.queryGrMenuIssWebFindAll();
        // Sorting by code puts the parent before submenu 8 in the list, the order the method's
        // comment describes.
        menus.sort(Comparator.comparingInt(m -> m.getGrMenuIssWebPK().getCodmenuMin()));
        List<GrMenuIssWeb> selecionados = new ArrayList<>();
        for (GrMenuIssWeb m : menus) {
            if (m.getGrMenuIssWebPK().getCodmenuMin() == 8) {
                selecionados.add(m);
            }
        }
        config.salvar(config.queryLiConfigFindByConfiguracao(), config.queryGrConfisswebFindOne(), menus, selecionados);
        // Two visible: submenu 8 and the parent it switched back on.
        assertEquals(2, config.queryGrMenuIssWebVisivel().size());
    }

    @Test
    public void salvaCartaDeCorrecaoPrazosEEmails() {
        GrConfissweb carta = config.queryGrConfisswebFindByCartaCorrecao();
        // The flag "S" is what makes isUtilizaCartacorrecaCiwChecked return true on the reread
        // row.
        carta.setUtilizaCartacorrecaoCiw("S");
        carta.setEsclarecimentCartacorrecaoCiw("Esclarecimentos do teste");
        config.salvarConfiguracaoCartaCorrecao(carta);
        GrConfissweb cartaLida = config.queryGrConfisswebFindByCartaCorrecao();
        assertTrue(cartaLida.isUtilizaCartacorrecaCiwChecked());
        assertEquals("Esclarecimentos do teste", cartaLida.getEsclarecimentCartacorrecaoCiw());

        LiConfig prazo = config.queryLiConfigFindByConfigPrazo();
        prazo.setTipoPrazoCancelamentoNfcCnf("M");
        prazo.setPrazocancelanfcCnf(10);
        // The boolean argument drives getConfiguracaoExibirCampoCompetenciaNfse: true here, and
        // false after the second save below.
        config.salvarConfiguracaoPrazo(prazo, true);
        LiConfig prazoLido = config.queryLiConfigFindByConfigPrazo();
        assertEquals("M", prazoLido.getTipoPrazoCancelamentoNfcCnf());
        assertEquals(Integer.valueOf(10), prazoLido.getPrazocancelanfcCnf());
        assertTrue(config.getConfiguracaoExibirCampoCompetenciaNfse());
        config.salvarConfiguracaoPrazo(prazoLido, false);
        assertFalse(config.getConfiguracaoExibirCampoCompetenciaNfse());

        GrConfissweb email = config.queryGrConfisswebFindByEmail();
        email.setAssuntoEmailusuarioCiw("Seu acesso ao ISSWeb");
        // The «USUARIO_SENHA» marker is stored as written, and is read back unchanged.
        email.setTextoEmailusuarioCiw("Senha: «USUARIO_SENHA»");
        config.salvarConfiguracaoEmail(email);
        GrConfissweb emailLido = config.queryGrConfisswebFindByEmail();
        assertEquals("Seu acesso ao ISSWeb", emailLido.getAssuntoEmailusuarioCiw());
        assertEquals("Senha: «USUARIO_SENHA»", emailLido.getTextoEmailusuarioCiw());
        // Saving the user email fields leaves the note email text as it was.
        assertEquals(email.getTextoEmailnotaCiw(), emailLido.getTextoEmailnotaCiw());
    }

    @Test
    public void salvaEConsultaOsTermosDoLivroFiscal() {
        // Key (1, exercise); two consecutive exercises are saved so that getUltimoTermo has a
        // latest one to pick.
        LiTermoslivroiss termo = new LiTermoslivroiss(new LiTermoslivroissPK(1, 2030));
        termo.setAberturaTli("Termo de abertura de 2030");
        termo.setEncerramentoTli("Termo de encerramento de 2030");
        termos.salvar(termo);
        LiTermoslivroiss seguinte = new LiTermoslivroiss(new LiTermoslivroissPK(1, 2031));
        seguinte.setAberturaTli("Abertura 2031");
        seguinte.setEncerramentoTli("Encerramento 2031");
        termos.salvar(seguinte);

        assertEquals(2031, termos.getUltimoTermo().getLiLivrotermosPK().getExercicioTli());
        assertEquals(1, termos.buscarLiTermoslivroissPorReferenciaCount(2030));
        List<LiTermoslivroiss> de2030 = termos.buscarLiTermoslivroissPorExercicio(2030, 0, 10);
        assertEquals("Termo de abertura de 2030", de2030.get(0).getAberturaTli());

        // alterar o termo de um exercicio grava sobre o mesmo exercicio
        de2030.get(0).setEncerramentoTli("Encerramento alterado");
        // Saving under an existing key overwrites it, so the count for 2030 stays at one.
        termos.salvar(de2030.get(0));
        assertEquals(1, termos.buscarLiTermoslivroissPorReferenciaCount(2030));
        assertEquals("Encerramento alterado", termos.buscarLiTermoslivroissPorExercicio(2030, 0, 10).get(0).getEncerramentoTli());
        // A reference of 0 counts terms across exercises, so it includes at least the two saved
        // here.
        assertTrue(termos.buscarLiTermoslivroissPorReferenciaCount(0) >= 2);
    }
}
