/*
 * Runs a portal credentialing request for a service taker through the user session bean. It then
 * reads back the created user, the single taxpayer record it is tied to, and the system options
 * granted for that record in module 5. Each option must carry a group and a role starting with
 * "ROLE_". The code set and the number of distinct roles are both fixed exactly.
 */
package br.com.zalleto.issweb.business.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.business.usuario.SessionBeanOpcaoSistemaLocal;
import br.com.zalleto.issweb.persistence.LiCadopcaosistema;
import br.com.zalleto.issweb.persistence.LiUsuario;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.testutil.BancoTeste;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.TipoCredenciamento;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoSimples;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The service taker who registers on the portal (TomadorCredenciamentoMB -> salvarSolicitacaoCredenciamentoTomador):
 * an authorized user of a new contribuinte, with the options that inserirRolesTomador gives it, each one an option of
 * the seed with the role that LoginMB hands to Spring Security.
 */
public class TomadorCredenciamentoTest {

    @Test
    public void tomadorCredenciadoRecebeAsOpcoesDoTomador() throws ZalletoException {
        SessionBeanUsuarioLocal usuarios = BancoTeste.bean(SessionBeanUsuarioLocal.class);
        SessionBeanOpcaoSistemaLocal opcoes = BancoTeste.bean(SessionBeanOpcaoSistemaLocal.class);

        // A taker request for state "SP". It is filled with the identification, address, contact
        // and password that the portal form would send.
        SolicitacaoCredenciamentoSimples s = new SolicitacaoCredenciamentoSimples(TipoCredenciamento.TOMADOR, "SP", null);
        s.getIdentificacao().setCnpjCpf("39053344705");
        s.getIdentificacao().setRazaoSocialNome("TOMADOR DO PORTAL");
        s.getEndereco().setCep("01001000");
        s.getEndereco().setLogradouro("PRACA DA SE");
        s.getEndereco().setNumero("2");
        s.getEndereco().setBairro("SE");
        s.getEndereco().setMunicipio(new Municipio(3550308, "SP", "SAO PAULO"));
        s.getContato().setEmail("tomador@portal.test");
        s.setSenha("tomador1");
        usuarios.salvarSolicitacaoCredenciamentoTomador(s);

        LiUsuario usuario = usuarios.queryLiUsuarioFindByCpfCnpj("39053344705", false);
        assertNotNull(usuario);
        // The new user is found by CPF and is already active ("A"), so it can log in without
        // further approval.
        assertEquals("A", usuario.getStatusUsr());
        int codUsr = usuario.getLiUsuarioPK().getCodUsr();
        // Exactly one record is tied to the user, and the first one returned is in the taxpayer
        // module.
        assertEquals(1, usuarios.getQtdeContribuinteAssociados(codUsr));
        // o cadastro que o LoginMB escolhe para o usuario (modulo contribuinte)
        ContribuinteVO contribuinte = usuarios.getContribuintesAssociadosAoUsuario(codUsr).get(0);
        assertEquals(Modulo.CONTRIBUINTE, contribuinte.getModulo());
        String cadastro = contribuinte.getCadastro();

        Set<Integer> codigos = new TreeSet<>();
        Set<String> papeis = new TreeSet<>();
        // Options for this user and record in module 5; TreeSet keeps codes and roles sorted and
        // drops repeats before the comparison.
        for (LiCadopcaosistema c : opcoes.queryLiCadopcaosistemaFindOpcoesUsuario(codUsr, cadastro, 5)) {
            codigos.add(c.getLiCadopcaosistemaPK().getCodOpsCos());
            assertNotNull(c.getLiOpcaosistema().getGrupoOps());
            assertTrue(c.getLiOpcaosistema().getRoleOps(), c.getLiOpcaosistema().getRoleOps().startsWith("ROLE_"));
            papeis.add(c.getLiOpcaosistema().getRoleOps());
        }
        // The granted codes must equal this exact set of twenty-one, so any option added or
        // missing fails the test.
        assertEquals(new TreeSet<>(Arrays.asList(5, 6, 15, 17, 18, 20, 21, 22, 23, 24, 26, 47, 48, 49, 50, 51,
                53, 56, 57, 59, 77)), codigos);
        // Twenty-one distinct roles for twenty-one codes means each option maps to its own role.
        assertEquals(21, papeis.size());
        assertTrue(papeis.toString(), papeis.contains("ROLE_GUIA_EMITIR") && papeis.contains("ROLE_NFSE_TOMADAS")
                && papeis.contains("ROLE_DECT_ACEITE"));
    }
}
