/*
 * Each test builds a validator and drives it through aceita and recusa, which call validate with
 * the test faces context and no component. The consumer CPF and CNPJ in Constantes are static and
 * shared with the rest of the program. iniciar saves them, the tests assign them freely, and
 * encerrar restores the saved values before releasing the context.
 */
package br.com.zalleto.issweb.util.validators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.ContextoFacesTeste;

import java.util.Calendar;

import javax.faces.application.FacesMessage;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * As regras dos validadores de CPF, CNPJ, e-mail e ano do movimento.
 */
public class ValidatorsTest {

    /**
     * These values have correct check digits. Each is also passed to the other document's
     * validator as input of the wrong kind.
     */
    private static final String CPF_VALIDO = "529.982.247-25";
    private static final String CNPJ_VALIDO = "11.222.333/0001-81";

    private ContextoFacesTeste contexto;
    private String cpfConsumidor;
    private String cnpjConsumidor;

    @Before
    public void iniciar() {
        contexto = ContextoFacesTeste.iniciar();
        cpfConsumidor = Constantes.CPF_CONSUMIDOR;
        cnpjConsumidor = Constantes.CNPJ_CONSUMIDOR;
    }

    @After
    public void encerrar() {
        Constantes.CPF_CONSUMIDOR = cpfConsumidor;
        Constantes.CNPJ_CONSUMIDOR = cnpjConsumidor;
        contexto.release();
    }

    /**
     * A pass means validate returns normally; any ValidatorException propagates and fails the
     * test.
     */
    private void aceita(Validator validator, Object valor) {
        validator.validate(contexto, null, valor);
    }

    private void recusa(Validator validator, Object valor) {
        try {
            validator.validate(contexto, null, valor);
            // fail throws an AssertionError, which the catch below does not intercept, so an
            // accepted value fails the test.
            fail("aceitou " + valor);
        } catch (ValidatorException e) {
            // A rejection counts only if its message has error severity.
            assertEquals(FacesMessage.SEVERITY_ERROR, e.getFacesMessage().getSeverity());
        }
    }

    @Test
    public void cpf() {
        CpfValidator validator = new CpfValidator();
        aceita(validator, CPF_VALIDO);
        aceita(validator, "52998224725");
        aceita(validator, null);
        aceita(validator, "");
        // The same digits as CPF_VALIDO, with the last check digit changed from 5 to 6.
        recusa(validator, "529.982.247-26");
        recusa(validator, "111.111.111-11");
        recusa(validator, CNPJ_VALIDO);
    }

    @Test
    public void cpfDoConsumidorPassaSemDigito() {
        CpfValidator validator = new CpfValidator();
        Constantes.CPF_CONSUMIDOR = null;
        // With no consumer CPF configured, this validator still accepts the all-nines CPF.
        // CpfCnpjValidator, tested below, rejects that CPF in the same state.
        aceita(validator, "999.999.999-99");
        recusa(validator, "123.456.789-00");
        Constantes.CPF_CONSUMIDOR = "12345678900";
        // Once configured, the consumer CPF is accepted, although with no consumer CPF set the
        // same value was refused two lines above.
        aceita(validator, "123.456.789-00");
    }

    @Test
    public void cnpj() {
        CnpjValidator validator = new CnpjValidator();
        Constantes.CNPJ_CONSUMIDOR = null;
        aceita(validator, CNPJ_VALIDO);
        aceita(validator, null);
        recusa(validator, "11.222.333/0001-82");
        recusa(validator, CPF_VALIDO);
        Constantes.CNPJ_CONSUMIDOR = "99999999999999";
        aceita(validator, "99.999.999/9999-99");
    }

    @Test
    public void cpfOuCnpjPeloTamanho() {
        CpfCnpjValidator validator = new CpfCnpjValidator();
        Constantes.CPF_CONSUMIDOR = null;
        Constantes.CNPJ_CONSUMIDOR = null;
        aceita(validator, CPF_VALIDO);
        aceita(validator, CNPJ_VALIDO);
        aceita(validator, "");
        recusa(validator, "529.982.247-26");
        recusa(validator, "11.222.333/0001-82");
        // Ten digits matches neither the CPF length (11) nor the CNPJ length (14), so the value is
        // refused.
        recusa(validator, "1234567890");
        // sem CPF do consumidor configurado, o CPF 999.999.999-99 e conferido como qualquer outro
        recusa(validator, "999.999.999-99");
        Constantes.CPF_CONSUMIDOR = "12345678900";
        aceita(validator, "999.999.999-99");
        aceita(validator, "123.456.789-00");
        Constantes.CNPJ_CONSUMIDOR = "99999999999999";
        aceita(validator, "99.999.999/9999-99");
    }

    @Test
    public void emails() {
        EmailValidator validator = new EmailValidator();
        aceita(validator, "fiscal@prefeitura.gov.br");
        // Several addresses separated by semicolons pass only when each one is valid, as the
        // refusal two lines below shows.
        aceita(validator, "fiscal@prefeitura.gov.br;contador@escritorio.com.br");
        aceita(validator, null);
        aceita(validator, "");
        recusa(validator, "fiscal@prefeitura.gov.br;contador");
        recusa(validator, "fiscal.prefeitura.gov.br");
    }

    @Test
    public void anoDoMovimentoNaoPassaDoAtual() {
        AnoMovimentoValidator validator = new AnoMovimentoValidator();
        // The limit comes from the clock when the test runs, not from a fixed year.
        int anoAtual = Calendar.getInstance().get(Calendar.YEAR);
        aceita(validator, anoAtual);
        // The value may arrive as an Integer or a String; a year five back from the current one is
        // accepted.
        aceita(validator, String.valueOf(anoAtual - 5));
        aceita(validator, null);
        recusa(validator, anoAtual + 1);
    }
}
