package br.com.zalleto.issweb.util;

import static org.junit.Assert.assertEquals;

import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.exception.ZalletoException;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

/**
 * A excecao de negocio mostrada na pagina traz o texto da sua chave, e nao a chave.
 */
public class JsfUtilTest {

    @Test
    public void excecaoDeNegocioMostraOTextoDaChaveComOsParametros() {
        ContextoFacesTeste contexto = ContextoFacesTeste.iniciar();
        try {
            // A chave da retencao esta so no bundle da NFS-e; quem a mostra nao diz o bundle.
            JsfUtil.addErrorMessage(new ZalletoException("retencao.pj.bloqueia", "07.02"));

            Locale ptBR = new Locale("pt", "BR");
            String esperado = new MessageFormat(ResourceBundle.getBundle(Resource.RESOURCE_BUNDLE_NFSE.getLocalizacao(), ptBR)
                    .getString("retencao.pj.bloqueia"), ptBR).format(new Object[]{"07.02"});
            assertEquals(esperado, contexto.getMessageList().get(0).getSummary());
        } finally {
            contexto.release();
        }
    }
}
