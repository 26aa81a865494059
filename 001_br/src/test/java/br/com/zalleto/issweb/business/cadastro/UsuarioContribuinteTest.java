/*
 * Runs the user session bean against the test database, with both beans looked up once in iniciar
 * and shared by the roles helper. The single test chains its steps: two links create users, and
 * the returned codes drive the read-back, the relink with a new name and option set, and the paged
 * list and counts. Later assertions depend on earlier steps, so their order matters.
 */
package br.com.zalleto.issweb.business.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.usuario.SessionBeanOpcaoSistemaLocal;
import br.com.zalleto.issweb.persistence.LiCadopcaosistema;
import br.com.zalleto.issweb.persistence.LiCadusuario;
import br.com.zalleto.issweb.persistence.LiOpcaosistema;
import br.com.zalleto.issweb.persistence.LiUsuario;
import br.com.zalleto.issweb.persistence.LiUsuarioPK;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.testutil.BancoTeste;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Users of the seeded taxpayer (module 5, cadastro 1, contribuinte 1) through SessionBeanUsuario, as UsuariosMB
 * and ConsultarUsuarioMB call it: two added with their permissions, one changed, and listed.
 */
public class UsuarioContribuinteTest {

    private static SessionBeanUsuarioLocal usuarios;
    private static SessionBeanOpcaoSistemaLocal opcoes;

    @BeforeClass
    public static void iniciar() {
        usuarios = BancoTeste.bean(SessionBeanUsuarioLocal.class);
        opcoes = BancoTeste.bean(SessionBeanOpcaoSistemaLocal.class);
    }

    private static LiUsuario novo(String cpf, String nome) {
        LiUsuario u = new LiUsuario();
        u.setCnpjcpfUsr(cpf);
        u.setNomeUsr(nome);
        u.setEmailUsr(nome.toLowerCase().replace(' ', '.') + "@teste.test");
        u.setCepUsr("01001000");
        u.setNomeLogUsr("PRACA DA SE");
        u.setNumeroUsr("1");
        u.setNomeBaiUsr("SE");
        u.setMunicipioUsr(new Municipio(3550308));
        return u;
    }

    /**
     * Collects the role name of every option linked to the user under cadastro "1" and module 5,
     * in the order the query returns them.
     */
    private static List<String> roles(int codUsr) {
        List<String> r = new ArrayList<>();
        for (LiCadopcaosistema c : opcoes.queryLiCadopcaosistemaFindOpcoesUsuario(codUsr, "1", 5)) {
            r.add(c.getLiOpcaosistema().getRoleOps());
        }
        return r;
    }

    @Test
    public void adicionaDoisUsuariosEAlteraUm() throws ZalletoException {
        LiOpcaosistema emitir = opcoes.queryLiOpcaosistemaFindById(1);
        LiOpcaosistema declarar = opcoes.queryLiOpcaosistemaFindById(2);

        LiUsuario primeiro = usuarios.vincularUsuario(novo("52998224725", "PRIMEIRO USUARIO"), "1", "1", 5, Arrays.asList(emitir));
        LiUsuario segundo = usuarios.vincularUsuario(novo("11144477735", "SEGUNDO USUARIO"), "1", "1", 5, Arrays.asList(emitir, declarar));
        // The code is assigned on save, so it must be non-zero and differ between the two users.
        int codPrimeiro = primeiro.getLiUsuarioPK().getCodUsr();
        assertNotEquals(0, codPrimeiro);
        assertNotEquals(codPrimeiro, segundo.getLiUsuarioPK().getCodUsr());

        // um usuario novo fica autorizado, com uma senha gerada (que troca no primeiro acesso)
        LiUsuario lido = usuarios.getUsuarioFindByPk(new LiUsuarioPK(1, codPrimeiro));
        assertEquals("A", lido.getStatusUsr());
        assertEquals("S", lido.getSenhaPadraoUsr());
        // The stored password is encoded; decoding it with the same utility must give a
        // six-character generated password.
        assertEquals(6, Utils.cifrarDescifrar(lido.getSenhaUsr()).length());
        assertEquals(Arrays.asList("ROLE_NFSE_EMITIR"), roles(codPrimeiro));
        assertEquals(2, roles(segundo.getLiUsuarioPK().getCodUsr()).size());

        // alterar: o mesmo codigo e a mesma senha, o nome novo, e as permissoes trocadas pelas escolhidas
        String senha = lido.getSenhaUsr();
        lido.setNomeUsr("PRIMEIRO USUARIO ALTERADO");
        // The entity read back keeps its key, so this call updates the user instead of adding one.
        // The option list replaces the earlier one rather than adding to it.
        usuarios.vincularUsuario(lido, "1", "1", 5, Arrays.asList(declarar));
        LiUsuario alterado = usuarios.getUsuarioFindByPk(new LiUsuarioPK(1, codPrimeiro));
        assertEquals("PRIMEIRO USUARIO ALTERADO", alterado.getNomeUsr());
        assertEquals(senha, alterado.getSenhaUsr());
        assertEquals(Arrays.asList("ROLE_DECP_LANCAR"), roles(codPrimeiro));

        // a consulta do contribuinte lista os dois (o usuario principal, 1, fica de fora)
        List<LiCadusuario> lista = usuarios.queryLiCadusuarioFindSubusuarios(null, null, 5, "1", 1, 0, 10);
        List<String> nomes = new ArrayList<>();
        for (LiCadusuario c : lista) {
            nomes.add(c.getLiUsuario().getNomeUsr());
        }
        assertTrue(nomes.toString(), nomes.contains("PRIMEIRO USUARIO ALTERADO"));
        assertTrue(nomes.toString(), nomes.contains("SEGUNDO USUARIO"));
        // The count ignores paging, so it matches the list size only while the page of 10 holds
        // every sub-user.
        assertEquals(lista.size(), usuarios.queryLiCadusuarioFindUsuarioRowCount(null, null, 5, "1", 1));
        // The name filter "SEGUNDO" must match only the second user.
        assertEquals(1, usuarios.queryLiCadusuarioFindUsuarioRowCount("SEGUNDO", null, 5, "1", 1));
        assertNotNull(usuarios.queryLiUsuarioFindByCpfCnpj("11144477735", true));
    }
}
