/*
 * Converts values from the national DPS layout into the enums, strings and dates used on the
 * JALNEMEX-style side, and converts return messages the other way. The regime and exigibility
 * mappings use switch statements that fall back to a default or to null. The CPF/CNPJ helpers
 * prefer the CNPJ. The date helpers parse ISO text with Joda-Time and convert through the JVM
 * default time zone, and the gzip helpers inflate a compressed payload fully into memory.
 */
package br.com.zalleto.issweb.nacional;

import br.com.zalleto.issweb.enums.nfsenac.TributacaoIssqn;
import br.com.zalleto.issweb.nacional.enums.RegimeEspecialTributacaoNacional;
import br.com.zalleto.issweb.nacional.enums.SituacaoSimplesNacional;
import br.com.zalleto.issweb.nacional.schema.ListaMensagens;
import br.com.zalleto.issweb.nacional.schema.TCExigSuspensa;
import br.com.zalleto.issweb.nacional.schema.TCInfDPS;
import br.com.zalleto.issweb.nacional.schema.TCInfoPessoa;
import br.com.zalleto.issweb.nacional.schema.TCInfoPrestador;
import br.com.zalleto.issweb.nacional.schema.TCRegTrib;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.RegimeEspecialTributacao;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Static helpers that convert national-layout values into the JALNEMEX-style enums and types used
 * elsewhere.
 */
public final class NfseNacionalUtils {

    private NfseNacionalUtils() {
    }

    public static RegimeEspecialTributacao regimeNacionalParaJalnemex(TCRegTrib regTrib) {
        SituacaoSimplesNacional.of(regTrib.getOpSimpNac());

        // Only the four special regimes listed map to a value; any other constant leaves the
        // switch and ends at NAOPOSSUI below.
        switch (RegimeEspecialTributacaoNacional.of(regTrib.getRegEspTrib())) {
            case COOPERATIVA:
                return RegimeEspecialTributacao.COOPERATIVA;
            case ESTIMATIVA:
                return RegimeEspecialTributacao.ESTIMATIVA;
            case MICROEMPRESA_MUNICIPAL:
                return RegimeEspecialTributacao.MICROEMPRESAMUNICIPAL;
            case SOCIEDADE_PROFISSIONAIS:
                return RegimeEspecialTributacao.SOCIEDADEPROFISSIONAIS;
        }

        return RegimeEspecialTributacao.NAOPOSSUI;
    }

    public static ExigibilidadeISS parseExigibilidade(TCInfDPS infDPS) {
        // Follows valores, trib and tribMun on the DPS, turns the ISSQN code into a
        // TributacaoIssqn, and applies the rule in the overload below.
        return parseExigibilidade(TributacaoIssqn.of(infDPS.getValores().getTrib().getTribMun().getTribISSQN()), infDPS.getValores().getTrib().getTribMun().getExigSusp());
    }

    public static ExigibilidadeISS parseExigibilidade(TributacaoIssqn tribIssqn, TCExigSuspensa exigSuspensa) {
        // A suspension record takes priority: when present, the ISSQN taxation type is ignored,
        // and only tpSusp "1" or "2" produces a result.
        if (exigSuspensa != null) {
            switch (exigSuspensa.getTpSusp()) {
                case "1":
                    return ExigibilidadeISS.EXIBILIDADESUSPENSADJ;
                case "2":
                    return ExigibilidadeISS.EXIBILIDADESUSPENSAPA;
            }
        } else {
            // Without a suspension, four taxation types map one to one; any other type, like any
            // other tpSusp, reaches the null return.
            switch (tribIssqn) {
                case OPERACAO_TRIBUTAVEL:
                    return ExigibilidadeISS.EXIGIVEL;
                case IMUNIDADE:
                    return ExigibilidadeISS.IMUNIDADE;
                case EXPORTACAO_DE_SERVICO:
                    return ExigibilidadeISS.EXPORTACAO;
                case NAO_INCIDENCIA:
                    return ExigibilidadeISS.NAOINCIDENCIA;
            }
        }

        // Callers get null for every unmapped combination and must handle it.
        return null;
    }

    public static String ibgeToString(Integer ibge) {
        if (ibge == null) {
            return null;
        }

        // Pads the IBGE code on the left to seven digits, so 355030 becomes "0355030"; codes of
        // seven or more digits are returned unchanged.
        return StringUtils.leftPad(ibge.toString(), 7, '0');
    }

    public static String cpfCnpj(TCInfoPessoa pessoa) {
        if (pessoa == null) {
            return null;
        }

        // Returns the CNPJ unless it is null, empty or whitespace; otherwise returns the CPF as it
        // is, which may itself be blank or null.
        return StringUtils.defaultIfBlank(pessoa.getCNPJ(), pessoa.getCPF());
    }

    public static String cpfCnpj(TCInfoPrestador prestador) {
        if (prestador == null) {
            return null;
        }

        return StringUtils.defaultIfBlank(prestador.getCNPJ(), prestador.getCPF());
    }

    public static LocalDate parseLocalDate(String isoDate) {
        return ISODateTimeFormat.localDateParser().parseDateTime(isoDate).toLocalDate();
    }

    public static Date isoLocalDate(String isoDate) {
        // The Date is midnight at the start of that day in the JVM default time zone.
        return parseLocalDate(isoDate).toDateMidnight().toDate();
    }

    public static LocalDateTime parseDateTime(String isoDateTime) {
        // new DateTime parses the ISO text, honouring any offset it carries, and shifts it into
        // the default zone before the zone is dropped; isoDateTime then reattaches the default
        // zone to build a java.util.Date.
        return new DateTime(isoDateTime).toLocalDateTime();
    }

    public static Date isoDateTime(String isoDateTime) {
        return parseDateTime(isoDateTime).toDateTime().toDate();
    }

    public static ListaMensagens tipoJalnemexToNacional(List<TcMensagemRetorno> listaMensagensTipoJalnemex) {
        ListaMensagens listaMensagens = new ListaMensagens();
        // Messages are converted in list order; an empty list gives an empty ListaMensagens.
        for (TcMensagemRetorno mensagemRetorno : listaMensagensTipoJalnemex) {
            listaMensagens.getMensagem().add(MontaMensagemRetorno.convertNacional(mensagemRetorno));
        }
        return listaMensagens;
    }

    public static byte[] decompressGzip(byte[] data) throws IOException {
        return decompressGzipToBytes(new ByteArrayInputStream(data));
    }

    /**
     * Reads the whole decompressed stream into memory. Closing the GZIPInputStream also closes the
     * supplied stream, and input without a gzip header fails in the constructor with a
     * ZipException, which is an IOException.
     */
    public static byte[] decompressGzipToBytes(InputStream stream) throws IOException {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (GZIPInputStream gis = new GZIPInputStream(stream)) {
            final byte[] buffer = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read stops returning data.
            while ((len = gis.read(buffer)) > 0) {
                output.write(buffer, 0, len);
            }

            return output.toByteArray();
        }
    }
}
