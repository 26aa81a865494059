/*
 * Validates a pipe-delimited DES-IF declaration read from a stream, and saves its content only
 * when no check fails. processarArquivo reads the lines in order and checks each line's sequence
 * number and record type. It then hands the fields to a processar method, which records error
 * codes in the shared listaErros map and returns a value object or null. The accepted 0000 header
 * fixes the module, which decides the allowed records and what is saved: 0100 lines build the
 * account chart, 0400 lines the dependencies, and 0430 lines rows tied to the last accepted 0400.
 * An empty error map leads to salvarDAS or salvarICM; otherwise criarArquivoErros writes a report
 * file.
 */
package br.com.zalleto.issweb.business.desif;

import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanMobiliarioLocal;
import br.com.zalleto.issweb.business.SessionBeanMovimentoLocal;
import br.com.zalleto.issweb.business.SessionBeanMunicipioLocal;
import br.com.zalleto.issweb.business.protocolo.SessionBeanProtocoloLocal;
import br.com.zalleto.issweb.enums.AssuntoProtocolo;
import br.com.zalleto.issweb.enums.StatusProcessamento;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiCosif;
import br.com.zalleto.issweb.persistence.LiMobil;
import br.com.zalleto.issweb.persistence.LiMovimentoeco;
import br.com.zalleto.issweb.persistence.LiMovimentoecoPK;
import br.com.zalleto.issweb.persistence.LiPlanocontasgeral;
import br.com.zalleto.issweb.persistence.LiTituloinstfinanceira;
import br.com.zalleto.issweb.persistence.LiTituloinstfinanceiraPK;
import br.com.zalleto.issweb.persistence.LiTributadesif;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.OrigemMovimentoEnum;
import br.com.zalleto.issweb.util.enums.TipoDependenciaDesif;
import br.com.zalleto.issweb.util.enums.TipoEscrituraMecEnum;
import br.com.zalleto.issweb.util.enums.TipoMovimento;
import br.com.zalleto.issweb.util.enums.TipoRegistro;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.MensagemRetornoVO;
import br.com.zalleto.issweb.vo.desif.DairVO;
import br.com.zalleto.issweb.vo.desif.DasVO;
import br.com.zalleto.issweb.vo.desif.IdcVO;
import br.com.zalleto.issweb.vo.desif.IdpVO;
import br.com.zalleto.issweb.vo.desif.PgccVO;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.RandomString;
import br.com.zalleto.util.UnicodeReader;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * NOT_SUPPORTED is the default for the public methods of this bean. processarArquivo overrides it
 * with REQUIRED, so the whole import, including the lookups and the saves it hands to other beans,
 * is called from inside the transaction that call starts or joins.
 */
@Stateless
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanImportarArquivosDesif implements SessionBeanImportarArquivosDesifLocal {

    /**
     * Used only by queryLiTituloinstfinanceiraFindById; every other read and every write goes
     * through the injected beans below.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;
    /**
     * Error codes mapped to their message arguments, usually with the line number first. A new map
     * replaces it at the start of each processarArquivo call and every helper writes into it, so
     * the helpers only make sense inside that call. Because it is keyed by code, a second error
     * with the same code replaces the first: two lines with an unknown record type yield a single
     * EG012 entry holding the later line.
     */
    private Map<String, Object[]> listaErros;

    /**
     * Local beans injected by the container; they supply the municipality, tax-code, COSIF,
     * protocol, movement, chart and registration lookups as well as the two save operations.
     */
    @EJB(name = "SessionBeanMunicipio")
    SessionBeanMunicipioLocal ejbMunicipio;
    @EJB(name = "SessionBeanCodigosDesif")
    SessionBeanCodigosDesifLocal ejbCodigosDesif;
    @EJB(name = "SessionBeanCosif")
    SessionBeanCosifLocal ejbCosif;
    @EJB(name = "SessionBeanProtocolo")
    SessionBeanProtocoloLocal ejbProtocolo;
    @EJB(name = "SessionBeanMovimento")
    SessionBeanMovimentoLocal ejbMovimento;
    @EJB(name = "SessionBeanDeclaracaoDesif")
    SessionBeanDeclaracaoDesifLocal ejbDeclaracaoDesif;
    @EJB(name = "SessionBeanPlanoContas")
    SessionBeanPlanoContasLocal ejbPlanoContas;
    @EJB(name = "SessionBeanMobiliario")
    SessionBeanMobiliarioLocal ejbMobiliario;
    @EJB(name = "SessionBeanContribuintes")
    SessionBeanContribuintesLocal ejbContribuintes;

    /**
     * Returns the error report when any code was recorded, a protocol file or an empty temporary
     * file after a successful save, and null when nothing is saved, as in module 1. liConfig
     * supplies the configured version, rounding mode and consolidation flags. When codMec is
     * neither null nor zero, the movement lookup uses the complementary bookkeeping type.
     * permiteCriarProtocolo chooses between the protocol file and the empty file for module 2.
     * Missing configuration, unsupported records and unreadable input end in a ZalletoException
     * instead of a report.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public File processarArquivo(LiConfig liConfig, InputStream arquivo, ContribuinteVO contribuinteVO, Integer codMec, boolean permiteCriarProtocolo) throws ZalletoException {
        // One-based count of the lines read; each line's first field must equal it, and it is the
        // line number passed with every error.
        Integer linha = 0;
        BufferedReader reader = null;
        // Counts 0000 headers, so that a second one can be rejected and a missing one detected
        // after the loop.
        int countRegistro__0000 = 0;
        // Counts the accepted 0400 records whose dependency type equals the MATRIZ code; a second
        // one stops reading.
        int countMatriz = 0;
        listaErros = new HashMap<>();
        // Turned false when a structural error stops reading, so the missing-header check after
        // the loop does not add ED035 on top of that error.
        Boolean continuar = Boolean.TRUE;
        List<PgccVO> listaPgcc = null;
        List<IdpVO> listaIdp = null;
        List<DasVO> listaDas = null;
        IdcVO idcVO = null;
        try {
            // The stream is decoded as UTF-8 through the project's UnicodeReader and read line by
            // line; the finally block closes the reader.
            reader = new BufferedReader(new UnicodeReader(arquivo, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                linha++;
                // The -1 limit keeps trailing empty fields, so "5|0100|" splits into three
                // elements with the last one empty. The exact field counts that each processar
                // method checks rely on this.
                String[] s = line.split("\\|", -1);

                // The sequence field must be non-empty digits and a type must follow it. Otherwise
                // EG008 is recorded with "type-sequence" text, e.g. "x|0100" gives "0100-x", and
                // reading stops. s[0] can be tested before s.length because split always returns
                // at least one element here.
                if ("".equals(s[0]) || !s[0].matches("^\\d+$") || s.length < 2) {
                    listaErros.put("EG008", new Object[]{linha,
                        s.length > 1 ? s[1].concat("-").concat(s[0]) : "-".concat(s[0])});
                    continuar = Boolean.FALSE;
                    break;
                }

                // The first line must carry sequence 1 and type 0000; any other type there records
                // ED035 and stops reading.
                if (linha.equals(Integer.parseInt(s[0])) && linha.equals(1) && !s[1].equals("0000")) {
                    listaErros.put("ED035", new Object[]{linha});
                    continuar = Boolean.FALSE;
                    break;
                }

                // Sequence numbers must run 1, 2, 3 without gaps: a third line numbered 4 records
                // EG003 and stops reading. A digit string beyond the int range, such as
                // "99999999999", makes parseInt throw NumberFormatException, which the catch below
                // turns into importarDesif.arquivoInvalido for the whole file.
                if (!linha.equals(Integer.parseInt(s[0]))) {
                    listaErros.put("EG003", new Object[]{linha, linha});
                    continuar = Boolean.FALSE;
                    break;
                }

                if (s[0].length() > 6) {
                    listaErros.put("EG009", new Object[]{linha});
                }

                // A type of the wrong length is recorded but still passed to TipoRegistro.get and
                // handled by the switch.
                if (s[1].length() != 4) {
                    listaErros.put("EG009", new Object[]{linha});
                }

                // Cada registro valido segue para a proxima linha; um "break" interrompe a leitura do arquivo.
                switch (TipoRegistro.get(s[1])) {
                    case REGISTRO_0000:
                         // A second header records ED037; the break leaves the switch and the
                         // break after the switch ends the loop, so reading stops there.
                         if (++countRegistro__0000 > 1) {
                            listaErros.put("ED037", new Object[]{linha});
                            break;
                        }
                        // processarIdc returns null when the header is rejected, and reading then
                        // stops, so no later record is checked against a rejected header.
                        idcVO = processarIdc(liConfig, s, contribuinteVO, linha, codMec);
                        if (idcVO == null) {
                            break;
                        }
                        continue;
                    case REGISTRO_0100:
                        // Created on the first 0100 line, so after the loop a null list means the
                        // file had no 0100 line at all.
                        if (listaPgcc == null) {
                            listaPgcc = new ArrayList<>();
                        }

                        if (idcVO != null) {
                            // The header's start and end competence let processarPgcc compare them
                            // with the COSIF account's creation and inactivation months.
                            PgccVO pgccvo = processarPgcc(s, contribuinteVO, idcVO.getInicioCompetencia(), idcVO.getFimCompetencia(), linha);
                            // A line is kept only when its fields pass and it agrees with the
                            // accounts accepted before it. The first failing 0100 line stops
                            // reading, so only its errors are reported.
                            if (pgccvo != null && validarInsercaoPgcc(listaPgcc, pgccvo, linha)) {
                                listaPgcc.add(pgccvo);
                            } else {
                                break;
                            }
                        }
                        continue;
                    case REGISTRO_0200:
                        // 0200 and 0300 lines are accepted only in module 3, and their fields are
                        // neither checked nor kept.
                        if (idcVO != null && idcVO.getModulo() != 3) {
                            listaErros.put("EI030", new Object[]{linha});
                            break;
                        }
                        continue;
                    case REGISTRO_0300:
                        if (idcVO != null && idcVO.getModulo() != 3) {
                            listaErros.put("EI030", new Object[]{linha});
                            break;
                        }
                        continue;
                    case REGISTRO_0400:                        
                        
                        // A 0400 line is checked only once a header was accepted, and only modules
                        // 1 and 2 accept it.
                        if (idcVO != null) {
                            if (idcVO.getModulo() != 1 && idcVO.getModulo() != 2) {
                                listaErros.put("EI030", new Object[]{linha});
                                break;
                            }

                            IdpVO idpVO = processarIdp(s, contribuinteVO, idcVO, linha);

                            // The matrix count is raised before the insertion check, so a second
                            // matrix line stops reading with ED062 even when it would also fail
                            // that check.
                            if (idpVO != null && idpVO.getTipoDependencia() == TipoDependenciaDesif.MATRIZ.getCodigo()) {
                                countMatriz++;
                            }                          

                            if (countMatriz > 1) {
                                listaErros.put("ED062", new Object[]{linha});
                                break;
                            }

                            if (listaIdp == null) {
                                listaIdp = new ArrayList<>();
                            }

                            // The line is rejected when processarIdp returned null, or when
                            // validarInsercaoIdp finds its dependency code or own CNPJ suffix
                            // already used; either way reading stops.
                            if (idpVO != null && validarInsercaoIdp(listaIdp, idpVO, linha)) {
                                listaIdp.add(idpVO);
                            } else {
                                break;
                            }
                        }
                        continue;
                    // In modules other than 1 the line records EI030. In module 1, or with no
                    // header, it ends the import with an exception rather than a report.
                    case REGISTRO_0410:
                        if (idcVO != null && idcVO.getModulo() != 1) {
                            listaErros.put("EI030", new Object[]{linha});
                            break;
                        }
                        throw new ZalletoException("importarDesif.registroNaoSuportado", new Object[]{"0410", linha});
                    case REGISTRO_0420:
                        if (idcVO != null && idcVO.getModulo() != 1) {
                            listaErros.put("EI030", new Object[]{linha});
                            break;
                        }
                        throw new ZalletoException("importarDesif.registroNaoSuportado", new Object[]{"0420", linha});
                    // 0430 lines are allowed only in module 2 and are checked against the most
                    // recent accepted 0400, so each one must follow its dependency's 0400 line.
                    case REGISTRO_0430:
                        if (idcVO != null && idcVO.getModulo() != 2) {
                            listaErros.put("EI030", new Object[]{linha});
                            break;
                        }
                        if (listaDas == null) {
                            listaDas = new ArrayList<>();
                        }
                        
                        // With no accepted 0400 before it, the line records ED036 with the module
                        // number and reading stops.
                        if(listaIdp != null && !listaIdp.isEmpty()){
                            IdpVO idpVO = listaIdp.get(listaIdp.size() - 1);

                            if (idpVO != null && idcVO != null) {
                                // Only the header's start competence is passed; processarDas uses
                                // its year and month for the chart-account and tax-rate lookups.
                                DasVO dasVO = processarDas(s, contribuinteVO, idpVO, idcVO.getInicioCompetencia(), linha);
                                if (dasVO != null && validarInsercaoDas(listaDas, dasVO, linha)) {
                                    listaDas.add(dasVO);
                                } else {
                                    break;
                                }
                            } else {
                                listaErros.put("ED036", new Object[]{linha, (idcVO != null ? idcVO.getModulo() : "")});
                                break;
                            }
                        } else {
                            listaErros.put("ED036", new Object[]{linha, (idcVO != null ? idcVO.getModulo() : "")});
                            break;
                        }
                        continue;
                    // Checked only in module 2. processarDair gets the configured rounding mode
                    // and zero for both the dependency code and the consolidation type, so its
                    // EM078 and EM020 branches never apply from here. Only the error codes it
                    // records affect the outcome. A non-numeric configured rounding value makes
                    // parseInt throw, which ends in importarDesif.arquivoInvalido.
                    case REGISTRO_0440:
                        if (idcVO != null && idcVO.getModulo() != 2) {
                            listaErros.put("EI030", new Object[]{linha});
                            break;
                        }
                        processarDair(s, Integer.parseInt(liConfig.getTipoarredondamentodesifCnf()), 0, 0,
                                contribuinteVO, linha);
                        continue;
                    // 1000 lines are not supported and end the import with an exception naming the
                    // line.
                    case REGISTRO_1000:
                        throw new ZalletoException("importarDesif.registroNaoSuportado", new Object[]{"1000", linha});
                    // Unrecognised types record EG012 and reading continues, unlike every other
                    // failure in this switch.
                    default:
                        listaErros.put("EG012", new Object[]{linha, s[1]});
                        continue;

                }
                // Reached only after a case breaks out of the switch, which happens on every
                // rejected record, so the first rejected record ends reading.
                break;
            }

            // Module 3 needs at least one accepted 0100 line; EI023 carries the last line number
            // read.
            if (idcVO != null && idcVO.getModulo() == 3 && (listaPgcc == null || listaPgcc.isEmpty())) {
                listaErros.put("EI023", new Object[]{linha});
            }

            if(continuar && countRegistro__0000 == 0){
                listaErros.put("ED035", new Object[]{linha});
            }
            
            // Each 0400 line that declares its own accounting (value 1) must have a 0430 line with
            // the same dependency code, but only when some 0430 line exists. The flag is reset for
            // each such dependency, and the loop stops at the first one without a match. Example:
            // dependencies A and B both have own accounting, and 0430 lines exist only for A; the
            // flag ends false at B and ED055 is recorded.
            boolean temRegistro_0430 = Boolean.TRUE;
            if(listaIdp != null && !listaIdp.isEmpty()){
                for(IdpVO idpVO : listaIdp){
                    if(idpVO.getPossuiContabilidadePropria() == 1 && listaDas != null && !listaDas.isEmpty()){
                        temRegistro_0430 = Boolean.FALSE;
                        for(DasVO dasVO : listaDas){
                            if(idpVO.getCodDependencia().equals(dasVO.getCodDependencia())){
                                temRegistro_0430 = Boolean.TRUE;
                                break;
                            }
                        }
                    }
                    if(!temRegistro_0430){
                        break;
                    }
                }                
            }
            
            if(!temRegistro_0430){
                listaErros.put("ED055", new Object[]{0});
            }

        } catch (IOException | NumberFormatException | ZalletoException | ParseException e) {
            // Every failure is logged. I/O, number and date-parse failures are replaced by the
            // generic importarDesif.arquivoInvalido, while a ZalletoException keeps its own
            // message key and arguments.
            Logger.getLogger(SessionBeanImportarArquivosDesif.class.getName()).log(Level.SEVERE, null, e);
            if (!(e instanceof ZalletoException)) {
                throw new ZalletoException("importarDesif.arquivoInvalido");
            }
            ZalletoException iwe = (ZalletoException) e;
            throw iwe;

        } finally {
            // The reader is closed on every path. A failure to close throws
            // importarDesif.arquivoInvalido, which replaces any exception already leaving the try
            // block.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    throw new ZalletoException("importarDesif.arquivoInvalido");
                }
            }
        }

        // Any recorded code blocks every save, including codes that processarIdc records without
        // rejecting the header.
        if (listaErros.isEmpty()) {
            // Module 1 saves nothing and falls through to return null.
            if (idcVO != null && idcVO.getModulo() == 1) {
                // modulo 1: nada a gravar
            } else if (idcVO != null && idcVO.getModulo() == 2) {
                // Without any 0430 line the list is null, nothing is saved and the method returns
                // null.
                if (listaDas != null) {
                    // The returned key identifies the saved movement and is what the protocol
                    // refers to; a null key also leads to returning null.
                    LiMovimentoecoPK liMovimentoecoPK = salvarDAS(contribuinteVO, idcVO, listaDas, codMec);
                    if (liMovimentoecoPK != null) {
                        if (!permiteCriarProtocolo) {
                            try {
                                // The empty temporary file is created in the default temporary
                                // directory and is not deleted here, so it stays on disk for the
                                // caller.
                                File arquivoRetornoVazio = File.createTempFile("ArquivoVazio", ".pdf");
                                return arquivoRetornoVazio;
                            } catch (IOException e) {
                                Logger.getLogger(SessionBeanImportarArquivosDesif.class.getName()).log(Level.SEVERE, null, e);
                                throw new ZalletoException(e);
                            }
                        } else {
                            // ejbProtocolo builds the protocol file from the taxpayer code, the
                            // movement key and a fixed subject, description and status.
                            return ejbProtocolo.criarArquivoProtocolo(contribuinteVO.getCodigoContribuinte(), liMovimentoecoPK, AssuntoProtocolo.IMPORTACAO_ARQUIVO_DESIF,
                                    "Importação de Arquivos DES-IF", StatusProcessamento.PROCESSADO_COM_SUCESSO, Modulo.MOBILIARIO, contribuinteVO.getCadastro());
                        }
                    }
                }
            } else {
                // Reached for module 3. With no errors a header exists, and module 3 without 0100
                // lines would have recorded EI023, so the list passed here is non-empty.
                salvarICM(contribuinteVO, idcVO, listaPgcc);
                // The chart has no movement to protocol: as for module 2 without protocol, an empty
                // temporary file tells the caller that the accounts were saved.
                try {
                    return File.createTempFile("ArquivoVazio", ".pdf");
                } catch (IOException e) {
                    throw new ZalletoException(e);
                }
            }
        } else {
            // Each recorded code becomes one block of the report file, which the caller receives
            // instead of a saved result.
            return criarArquivoErros(listaErros);
        }

        // Reached for module 1, and for module 2 when nothing was saved.
        return null;

    }

    /**
     * Subtitles must be unique across all 0430 lines of the file, whatever their dependency. A
     * repeat records EM059 with the new line's dependency, subtitle, tax code and rate joined by
     * "|". The whole list is scanned for each new line.
     */
    private Boolean validarInsercaoDas(List<DasVO> listaDas, DasVO dasVO, int linha) {
        for (DasVO das : listaDas) {
            if (dasVO.getSubtitulo().equals(das.getSubtitulo())) {
                listaErros.put("EM059", new Object[]{linha, String.valueOf(dasVO.getCodDependencia()).concat("|").concat(dasVO.getSubtitulo()).concat("|")
                    .concat(dasVO.getDesif()).concat("|").concat(dasVO.getAliquota().toString())});
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the new account against the accounts accepted so far. Its COSIF account and internal
     * account must both be new. When its parent is found among them, the parent's COSIF must be a
     * superior COSIF account. The new account's COSIF, when it names a superior, must also name
     * the parent's COSIF. Parents therefore have to appear before their children: after root 1,
     * account 2 under 1 passes, while account 3 under a not-yet-seen 9 records EI005.
     */
    private Boolean validarInsercaoPgcc(List<PgccVO> listaPGCC, PgccVO pgccvo, int linha) {
        // Set when any earlier account is the parent of the new one; it is checked after the loop.
        Boolean possuiContaSuperiorComoConta = Boolean.FALSE;
        for (PgccVO pgccAceito : listaPGCC) {
            //O campo Conta_COSIF do RegistroPGCC * nao pode repetir.
            if (pgccAceito.getContaCosif().equals(pgccvo.getContaCosif())) {
                listaErros.put("EI032", new Object[]{linha});
                return Boolean.FALSE;
            }

            if (pgccAceito.getConta().equals(pgccvo.getConta())) {
                listaErros.put("EI001", new Object[]{linha, pgccvo.getConta()});
                return Boolean.FALSE;
            }

            if (pgccAceito.getConta().equals(pgccvo.getContaSuperior())) {
                possuiContaSuperiorComoConta = Boolean.TRUE;
                // If the parent's COSIF is not a superior account, EI028 is recorded with the
                // account and its COSIF.
                if (!ejbCosif.queryLiCosifVerificaSeEhContaSuperior(1, pgccAceito.getContaCosif())) {
                    listaErros.put("EI028", new Object[]{linha, pgccvo.getConta().concat("|").concat(pgccvo.getContaCosif())});
                    return Boolean.FALSE;
                } else {
                    // The same lookup succeeded for this COSIF in processarPgcc, which rejects
                    // lines whose COSIF is not found, so the result is used without a null check.
                    LiCosif cosif = ejbCosif.queryLiCosifFindByById(1, pgccvo.getContaCosif());

                    // A COSIF with no registered superior accepts any parent. One with a superior
                    // must match the parent's COSIF; otherwise EI027 lists the account, the COSIF,
                    // the parent and the expected superior.
                    if (cosif.getContasuperiorCsi() != null && !"".equals(cosif.getContasuperiorCsi())
                            && !cosif.getContasuperiorCsi().equals(pgccAceito.getContaCosif())) {
                        listaErros.put("EI027", new Object[]{linha, pgccvo.getConta().concat("|").concat(pgccvo.getContaCosif()).concat("|").concat(pgccvo.getContaSuperior()).concat("|").concat(cosif.getContasuperiorCsi())});
                        return Boolean.FALSE;
                    }
                }
            }
        }

        // With no parent found, the first account must have an empty parent, else EI007. A later
        // account naming a parent not yet accepted records EI005, while a later empty parent is
        // accepted as another root.
        if (!possuiContaSuperiorComoConta) {
            if (listaPGCC != null && listaPGCC.size() > 0) {
                if (!"".equals(pgccvo.getContaSuperior())) {
                    //cod conta superior anterior igual a vazio mas a anterior nao possui como conta superior qualquer conta da lista.
                    listaErros.put("EI005", new Object[]{linha, pgccvo.getConta().concat("|").concat(pgccvo.getContaSuperior())});
                    return Boolean.FALSE;
                }
            } else if (!"".equals(pgccvo.getContaSuperior())) {
                //primeiro item a ser incluido mas existe registro mas o campo superior foi informado.
                listaErros.put("EI007", new Object[]{linha});
                return Boolean.FALSE;
            }
        }

        return Boolean.TRUE;
    }

    /**
     * Validates the fifteen-field header and returns an IdcVO, or null to make processarArquivo
     * stop reading. Errors that only set temErro let the other fields still be checked, so one
     * header can report several codes. Errors in the module, dates and consolidation return null
     * at once because later rules depend on them. A011, ED058 and EG027 are recorded without
     * temErro: the header is still returned and later records are validated, but the save is
     * blocked. Missing configuration, a closed movement or an opening date after the start throw
     * instead.
     */
    private IdcVO processarIdc(LiConfig liConfig, String[] s, ContribuinteVO contribuinteVO, int linha, Integer codMec) throws ZalletoException {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        Boolean temErro = Boolean.FALSE;

        /*Verificar se a linha possui a qtde correta de campos*/
        if (s.length != 15) {
            listaErros.put("EG014", new Object[]{linha, "0000"});
            return null;
        }

        // Stays empty unless the file's eight digits equal the first eight of the taxpayer's
        // CpfCnpj; it is joined with the six-digit s[12] for the CNPJ validation further down.
        String radicalCnpj = "";
        /*----------------------CNPJ---------------------------*/
        if ("".equals(s[2])) {
            listaErros.put("EG008", new Object[]{linha});
        } else if (s[2].length() != 8) {
            listaErros.put("EG009", new Object[]{linha});
        } else if (!s[2].matches("^\\d+$")) {
            listaErros.put("ED001", new Object[]{linha});
        } else if (!s[2].equals(contribuinteVO.getCpfCnpj().substring(0, 8))) {
            listaErros.put("ED058", new Object[]{linha});
        } else {
            radicalCnpj = s[2];
        }
        /*----------------------NOME---------------------------*/
        if ("".equals(s[3])) {
            listaErros.put("ED002", new Object[]{linha});
        } else if (s[3].length() > 100) {
            listaErros.put("EG009", new Object[]{linha});
        } else if (!Utils.compararString(s[3], contribuinteVO.getNome())) {
            // A name that Utils.compararString does not match only records A011 and does not set
            // temErro.
            listaErros.put("A011", new Object[]{linha});
        }

        /*----------------------TIPO DE INSTITUICAO---------------------------*/
        if ("".equals(s[4])) {
            listaErros.put("ED020", new Object[]{linha});
            temErro = Boolean.TRUE;
        } else if (s[4].length() > 1) {
            listaErros.put("EG009", new Object[]{linha});
            temErro = Boolean.TRUE;
        } else if (queryLiTituloinstfinanceiraFindById(1, s[4]) == null) {
            listaErros.put("ED003", new Object[]{linha, s[4]});
            temErro = Boolean.TRUE;
        }

        /*-----------------------CODIGO IBGE -----------------------------------*/
        if ("".equals(s[5])) {
            listaErros.put("EG010", new Object[]{linha, "0000"});
            temErro = Boolean.TRUE;
        } else if (s[5].length() != 7) {
            listaErros.put("EG009", new Object[]{linha, "0000|Cod_Munc|".concat(String.valueOf(s[5].length()))});
            temErro = Boolean.TRUE;
        } else if (!s[5].matches("^\\d+$")) {
            listaErros.put("EG008", new Object[]{linha, s[5]});
            temErro = Boolean.TRUE;
        } else if (s[5].matches("^\\d+$")) {
            Municipio m = ejbMunicipio.queryMunicipioFindById(Integer.parseInt(s[5]));
            if (m == null) {
                listaErros.put("EG001", new Object[]{linha, "0000", s[5], "sexto campo do Registro 0000"});
                temErro = Boolean.TRUE;
            } else {
                if (m.getCdMunicipio().compareTo(Constantes.CODIGO_IBGE_CIDADE) != 0) {
                    listaErros.put("ED059", new Object[]{linha, s[5]});
                    temErro = Boolean.TRUE;
                }
            }
        }

        /*----------------------MODULO---------------------------*/
        if ("".equals(s[8])) {
            listaErros.put("ED014", new Object[]{linha});
            return null;
        } else if (s[8].length() != 1) {
            listaErros.put("EG009", new Object[]{linha, "0000|Modu_Decl|".concat(String.valueOf(s[8].length()))});
            return null;
        } else if (!s[8].matches("^\\d+$")) {
            listaErros.put("EG008", new Object[]{linha, "0000|".concat(s[8])});
            return null;
        }

        // The module is read before the dates because the date rules depend on it; each module
        // error above has already returned null.
        int modulo = Integer.parseInt(s[8]);

        // Only modules 1, 2 and 3 get past this point, so later code can rely on these three
        // values.
        if (modulo != 1 && modulo != 2 && modulo != 3) {
            listaErros.put("ED015", new Object[]{linha, s[8]});
            return null;
        }
        
        /*---------------VALIDA DATAS DE DECLARACAO------------------------*/
        int anoInicioDec = 0, mesInicioDec = 0;
        // Calendar.MONTH counts from zero, hence the +1; both values come from the server clock at
        // import time.
        int anoAtual = Calendar.getInstance().get(Calendar.YEAR);
        int mesAtual = Calendar.getInstance().get(Calendar.MONTH) + 1;
        
        /*----------------------AnoMes INICIO Declaracao---------------------------*/
        if ("".equals(s[6])) {
            listaErros.put("EG007", new Object[]{linha});
            return null;
        } else if (s[6].length() != 6) {
            listaErros.put("EG009", new Object[]{linha, "0000|Ano_Mes_Inic_Cmpe|".concat(String.valueOf(s[6].length()))});
            return null;
        } else if (!s[6].matches("^\\d+$")) {
            listaErros.put("EG008", new Object[]{linha, s[6]});
            return null;
        } else if (s[6].matches("^\\d+$")) {
            try {
                // Only whether parsing throws matters here; the value is discarded and the year
                // and month are read from the digits below.
                sdf.parse(s[6]);
            } catch (ParseException e) {
                listaErros.put("EG007", new Object[]{linha});
                return null;
            }
            
            //Se a data de inicio de declaração for maior que atual -> Erro!
            anoInicioDec = Integer.parseInt(s[6].substring(0, 4));
            mesInicioDec = Integer.parseInt(s[6].substring(4, 6));
            // The start must lie before the current month: if the import runs in month M of year
            // Y, a start of M/Y records ED005 while M-1/Y passes.
            if (anoInicioDec > anoAtual 
                    || (anoInicioDec == anoAtual && mesInicioDec >= mesAtual)) {
                listaErros.put("ED005", new Object[]{linha});
                return null;
            }
            
            // A start more than ten years away from the current year records ED004 with that year.
            if (Math.abs(anoAtual - anoInicioDec) > 10) {
                listaErros.put("ED004", new Object[]{linha, anoInicioDec});
                return null;
            }                        
            
            //Se não for uma declaração de ajuste ou começar em janeiro, validar a data de inicio com o cadastro.
            if (modulo != 2 && mesInicioDec != 1) {
                // Module 2 and January starts skip this block. Otherwise a missing opening date
                // aborts the import, and so does an opening month after the start. An opening
                // earlier in the same year records A007: an opening in month 3 with a start in
                // month 5 of that year gives A007, while an opening in any earlier year passes.
                if (contribuinteVO.getDataAbertura() == null) {
                    throw new ZalletoException("importarDesif.dtAberturaNaoConfigurado");
                } else {
                    // Formatting the opening date as yyyyMM and splitting the text gives its year
                    // and month without Calendar arithmetic.
                    int anoInicioAtv = Integer.parseInt(sdf.format(contribuinteVO.getDataAbertura()).substring(0, 4));
                    int mesInicioAtv = Integer.parseInt(sdf.format(contribuinteVO.getDataAbertura()).substring(4, 6));
                    
                    //Primeiro verifica se a data de abertura é futura à data de declaração à ser importada
                    if (anoInicioAtv > anoInicioDec
                            || (anoInicioAtv == anoInicioDec && mesInicioAtv > mesInicioDec))
                    {
                        throw new ZalletoException("importarDesif.dtAberturaPosteriorDeclaracao");
                    }
                    
                    //Se verdadeiro, indica erro! Deve ser posterior ou igual a data de inicio da atividade.
                    if(anoInicioAtv == anoInicioDec
                            && mesInicioAtv < mesInicioDec){
                        listaErros.put("A007", new Object[]{linha});
                        return null;
                    }
                }
            }
        }

        /*----------------------AnoMes FIM Declaracao---------------------------*/
        if ("".equals(s[7])) {
            listaErros.put("EG007", new Object[]{linha});
            return null;
        } else if (s[7].length() != 6) {
            listaErros.put("EG009", new Object[]{linha, "0000|Ano_Mes_Fim_Cmpe|".concat(String.valueOf(s[7].length()))});
            return null;
        } else if (!s[7].matches("^\\d+$")) {
            listaErros.put("EG008", new Object[]{linha, s[7]});
            return null;
        } else {
            //Se a data de fim de declaração for anterior ao início -> erro!
            int anoFimDec = Integer.parseInt(s[7].substring(0, 4));
            int mesFimDec = Integer.parseInt(s[7].substring(4, 6));
            // Same format checks as for the start, with EG023 when parsing fails.
            try {
                sdf.parse(s[7]);
            } catch (ParseException e) {
                listaErros.put("EG023", new Object[]{linha});
                return null;
            }
            
            // Years and months are compared field by field: a start in month 03 and an end in
            // month 02 of the same year record ED054.
            if (anoInicioDec > anoFimDec
                    || mesInicioDec > mesFimDec) {
                listaErros.put("ED054", new Object[]{linha});
                return null;
            }
            
            if (Math.abs(anoAtual - anoFimDec) > 10) {
                listaErros.put("ED004", new Object[]{linha, anoFimDec});
                return null;
            }
            
            // Start and end must fall in the same year. The message carries "startYear|endYear",
            // and the code depends on whether the module is 2.
            if(anoFimDec != anoInicioDec){
                if(modulo == 2) {
                    listaErros.put("ED023", new Object[]{linha, s[6].substring(0, 4).concat("|").concat(s[7].substring(0, 4))});
                    return null;
                }else{
                    listaErros.put("ED052", new Object[]{linha, s[6].substring(0, 4).concat("|").concat(s[7].substring(0, 4))});
                    return null;
                }
                
            }
            
            //Se não for uma declaração de ajuste ou terminar em dezembro, validar a data de fim com o cadastro.
            if ((modulo == 1 || modulo == 3) && mesFimDec != 12) {
                // Modules 1 and 3 ending before December need a closing date, else EG025. When
                // that closing date lies in the current year, its month must equal the end month,
                // else A001 with "module|endMonth".
                if (contribuinteVO.getDataEncerramento() == null) {
                    listaErros.put("EG025", new Object[]{linha});
                    return null;
                } else {
                    int anoFimAtv = Integer.parseInt(sdf.format(contribuinteVO.getDataEncerramento()).substring(0, 4));
                    int mesFimAtv = Integer.parseInt(sdf.format(contribuinteVO.getDataEncerramento()).substring(4, 6));
                    //Se verdadeiro, indica erro! Deve ser posterior ou igual a data de fim da atividade.
                    if(anoFimAtv == anoAtual 
                            && mesFimAtv != mesFimDec){
                        listaErros.put("A001", new Object[]{linha, s[8].concat("|").concat(s[7].substring(4, 6))});
                        return null;
                    }
                }
            }
        }
        
         /*------------------------TIPO DE DECLARACAO------------------------------*/
        int tipoDeclaracao = 0;
        if ("".equals(s[9])) {
            listaErros.put("ED018", new Object[]{linha});
            temErro = Boolean.TRUE;
        } else if (s[9].length() != 1) {
            listaErros.put("EG009", new Object[]{linha, "0000|Tipo_Decl|".concat(String.valueOf(s[9].length()))});
            temErro = Boolean.TRUE;
        } else if (!s[9].matches("^\\d+$")) {
            listaErros.put("EG008", new Object[]{linha, "0000|".concat(s[9])});
            temErro = Boolean.TRUE;
        } else {
            tipoDeclaracao = Integer.parseInt(s[9]);
            if (tipoDeclaracao != 1 && tipoDeclaracao != 2) {
                listaErros.put("ED006", new Object[]{linha, s[9]});
                temErro = Boolean.TRUE;
            } else if (modulo == 3 && tipoDeclaracao != 1) {
                listaErros.put("ED046", new Object[]{linha, String.valueOf(modulo).concat(s[9])});
                temErro = Boolean.TRUE;
            }

            // Finds the existing movement for the taxpayer's registration and the declaration's
            // start year and month. The bookkeeping type is COMPLEMENTAR when codMec is set and
            // non-zero, NORMAL otherwise. The lookup runs even when the type value was rejected
            // just above.
            LiMovimentoeco liMovimentoeco = ejbMovimento.queryLiMovimentoecoFindMovimento(
                    1, Constantes.MODULO_MOBILIARIO,
                    contribuinteVO.getCadastro(), anoInicioDec, mesInicioDec,
                    OrigemMovimentoEnum.DESIF.getValor(), TipoMovimento.INSTITUICAO_FINANCEIRA.getValor(), (!Utils.isNullOrZero(codMec) ? TipoEscrituraMecEnum.COMPLEMENTAR.getSigla() : TipoEscrituraMecEnum.NORMAL.getSigla()),
                    codMec);

            // Type 1 is refused with EG021 when a movement already exists and has records. Type 2
            // against a movement closed with "S" aborts the import; the message pads the month to
            // two digits, so month 3 gives "03/" followed by the year.
            if (tipoDeclaracao == 1) {
                if (liMovimentoeco != null) {
                    if (ejbDeclaracaoDesif.queryLiMovimentoifinVerificaSePossuiMovimento(liMovimentoeco.getLiMovimentoecoPK().getCodMec(), contribuinteVO.getCadastro())) {
                        listaErros.put("EG021", new Object[]{linha});
                        temErro = Boolean.TRUE;
                    }
                }
            } else if (tipoDeclaracao == 2) {
                if (liMovimentoeco != null && "S".equals(liMovimentoeco.getFechadoMec())) {
                    throw new ZalletoException("importarDesif.movimentoJaFechado",
                            new Object[]{Formatacao.lpad(Integer.toString(mesInicioDec), "0", 2)
                                .concat("/").concat(Integer.toString(anoInicioDec))});
                }
            }
        }


        /*------------------------PARTE 2 - PROTOCOLO------------------------------*/
        if ("".equals(s[10])) {
            // The previous protocol is required for type 2 (ED024) and must be empty for any other
            // type (ED026).
            if (tipoDeclaracao == 2) {
                listaErros.put("ED024", new Object[]{linha, tipoDeclaracao});
                temErro = Boolean.TRUE;
            }
        } else if (s[10].length() > 30) {
            listaErros.put("EG009", new Object[]{linha, "0000|Prtc_Decl_Ante|".concat(String.valueOf(s[10].length()))});
            temErro = Boolean.TRUE;
        } else if (tipoDeclaracao != 2) {
            listaErros.put("ED026", new Object[]{linha, s[10].concat("|").concat(String.valueOf(tipoDeclaracao))});
            temErro = Boolean.TRUE;
        } else {
            // A given protocol must exist and match a stored movement of the same registration and
            // start period, else ED025 or EG026. It is parsed with Long.parseLong and
            // Integer.parseInt, so a non-numeric value, or one beyond the int range, throws
            // NumberFormatException and ends in importarDesif.arquivoInvalido.
            Object protocolo = ejbProtocolo.queryGrProtocoloIssFindById(1, Long.parseLong(s[10]));
            if (protocolo == null) {
                listaErros.put("ED025", new Object[]{linha, s[10]});
                temErro = Boolean.TRUE;
            } else if (!ejbMovimento.queryLiMovimentoecoFindProtocolo(1,
                    Constantes.MODULO_MOBILIARIO, contribuinteVO.getCadastro(),
                    Integer.parseInt(s[6].substring(4, 6)),
                    Integer.parseInt(s[6].substring(0, 4)),
                    OrigemMovimentoEnum.DESIF.getValor(), TipoMovimento.INSTITUICAO_FINANCEIRA.getValor(), Integer.parseInt(s[10]))) {
                listaErros.put("EG026", new Object[]{linha});
                temErro = Boolean.TRUE;
            }
        }

        /*------------------------TIPO CONSOLIDACAO-------------------------*/
        int tipoConsolidacao = 0;
        // An empty consolidation type is an error only in module 2. A given type must be 1 to 4,
        // is allowed only in module 2, and must be enabled with "S" in its own flag: type 3 with
        // getTpcnsodesifDpalqCnf() set to "N" records ED022 with 3. If all four flags are null, or
        // all four are "N", the import aborts as unconfigured.
        if ("".equals(s[11])) {
            if (modulo == 2) {
                listaErros.put("ED012", new Object[]{linha, modulo});
                return null;
            }
        } else if (s[11].length() != 1) {
            listaErros.put("EG009", new Object[]{linha, "0000|Tipo_Cnso|".concat(String.valueOf(s[11].length()))});
            return null;
        } else if (!s[11].matches("^\\d+$")) {
            listaErros.put("EG008", new Object[]{linha, "0000|".concat(s[11])});
            return null;
        } else {
            tipoConsolidacao = Integer.parseInt(s[11]);
            if (tipoConsolidacao != 1 && tipoConsolidacao != 2 && tipoConsolidacao != 3 && tipoConsolidacao != 4) {
                listaErros.put("ED031", new Object[]{linha, String.valueOf(modulo).concat(s[11])});
                return null;
            } else if (modulo != 2) {
                listaErros.put("ED021", new Object[]{linha, String.valueOf(modulo).concat("|").concat(s[11])});
                return null;
            } else {
                if(liConfig.getTpcnsodesifInstalqCnf() == null &&
                        liConfig.getTpcnsodesifInstalqcodtribCnf() == null &&
                        liConfig.getTpcnsodesifDpalqCnf() == null &&
                        liConfig.getTpcnsodesifDpalqcodtribCnf() == null){
                    throw new ZalletoException("importarDesif.tpConsolidacaoNaoConfigurado");
                }else if("N".equals(liConfig.getTpcnsodesifInstalqCnf()) &&
                        "N".equals(liConfig.getTpcnsodesifInstalqcodtribCnf()) &&
                        "N".equals(liConfig.getTpcnsodesifDpalqCnf()) &&
                        "N".equals(liConfig.getTpcnsodesifDpalqcodtribCnf())){
                    throw new ZalletoException("importarDesif.tpConsolidacaoNaoConfigurado");
                }else if(tipoConsolidacao == 1 && !"S".equals(liConfig.getTpcnsodesifInstalqCnf())){
                    listaErros.put("ED022", new Object[]{linha, tipoConsolidacao});
                    return null;
                }else if(tipoConsolidacao == 2 && !"S".equals(liConfig.getTpcnsodesifInstalqcodtribCnf())){
                    listaErros.put("ED022", new Object[]{linha, tipoConsolidacao});
                    return null;
                }else if(tipoConsolidacao == 3 && !"S".equals(liConfig.getTpcnsodesifDpalqCnf())){
                    listaErros.put("ED022", new Object[]{linha, tipoConsolidacao});
                    return null;
                }else if(tipoConsolidacao == 4 && !"S".equals(liConfig.getTpcnsodesifDpalqcodtribCnf())){
                    listaErros.put("ED022", new Object[]{linha, tipoConsolidacao});
                    return null;
                }
            }
        }
        

        /*------------------------------CNPJ Responsável-------------------------*/
        if ("".equals(s[12])) {
            // Most codes in this field do not set temErro. An empty value with type 1 or 2 records
            // ED013 and, in module 2, EG004. A given value records ED048 in modules 1 and 3 and
            // ED051 with types 3 and 4. When radicalCnpj is still empty, only the six digits reach
            // Utils.valida_cnpj.
            if (tipoConsolidacao == 1 || tipoConsolidacao == 2) {
                listaErros.put("ED013", new Object[]{linha, String.valueOf(modulo).concat("|").concat(String.valueOf(tipoConsolidacao))});
            }

            if (modulo == 2) {
                if (tipoConsolidacao == 1 || tipoConsolidacao == 2) {
                    listaErros.put("EG004", new Object[]{linha, radicalCnpj.concat(s[12])});
                }
            }
        } else if (s[12].length() != 6) {
            listaErros.put("EG009", new Object[]{linha, "0000|CNPJ_Resp_Rclh|".concat(String.valueOf(s[12].length()))});
            temErro = Boolean.TRUE;
        } else if (!s[12].matches("^\\d+$")) {
            listaErros.put("EG008", new Object[]{linha, "0000|".concat(s[12])});
            temErro = Boolean.TRUE;
        } else {
            if (modulo == 1 || modulo == 3) {
                listaErros.put("ED048", new Object[]{linha, String.valueOf(modulo).concat("|").concat(s[12])});
            } else if (tipoConsolidacao == 3 || tipoConsolidacao == 4) {
                listaErros.put("ED051", new Object[]{linha, String.valueOf(modulo).concat("|").concat(String.valueOf(tipoConsolidacao)).concat("|").concat(s[12])});
            }

            if (!Utils.valida_cnpj((radicalCnpj.concat(s[12])))) {
                listaErros.put("EG027", new Object[]{linha});
            }
        }


        /*------------------------PARTE 2 - Identificacao da versao do DES-IF------------------------------*/
        if ("".equals(s[13])) {
            listaErros.put("ED042", new Object[]{linha});
            temErro = Boolean.TRUE;
        } else if (s[13].length() > 10) {
            listaErros.put("EG009", new Object[]{linha, "0000|Idn_Versao|".concat(String.valueOf(s[13].length()))});
            temErro = Boolean.TRUE;
        } else {
            // The configured version is read only for a non-empty value of at most ten characters,
            // and it must match exactly as a string (ED043).
            if(liConfig.getVersaodesifCnf() == null || "".equals(liConfig.getVersaodesifCnf())){
                throw new ZalletoException("importarDesif.versaoNaoConfigurada");
            }
            if (!s[13].equals(liConfig.getVersaodesifCnf())) {
                listaErros.put("ED043", new Object[]{linha, s[13]});
                temErro = Boolean.TRUE;
            }
        }
        
        /*------------------------PARTE 2 - Tipo de arredondamento------------------------------*/
        if ("".equals(s[14])) {
            if(modulo == 2){
                listaErros.put("ED044", new Object[]{linha, modulo});
                temErro = Boolean.TRUE;
            }
        } else if (s[14].length() != 1) {
            listaErros.put("EG009", new Object[]{linha, "0000|Tipo_Arred|".concat(String.valueOf(s[14].length()))});
            temErro = Boolean.TRUE;
        }else if (!s[14].matches("^\\d+$")) {
            listaErros.put("EG008", new Object[]{linha, "0000|".concat(s[14])});
            temErro = Boolean.TRUE;
        } else {
            // A given rounding type must be 1 or 2 and is allowed only in module 2 (ED049). It
            // must also equal the configured value compared as a string, and a missing
            // configuration aborts the import.
            int tipoArred = Integer.parseInt(s[14]);
            if(tipoArred != 1 && tipoArred != 2){
                listaErros.put("ED045", new Object[]{linha, String.valueOf(modulo).concat("|").concat(s[14])});
                temErro = Boolean.TRUE;
            }
            
            if(modulo != 2){
                listaErros.put("ED049", new Object[]{linha, String.valueOf(modulo).concat("|").concat(s[14])});
                temErro = Boolean.TRUE;
            }
            
            if (liConfig.getTipoarredondamentodesifCnf() == null || "".equals(liConfig.getTipoarredondamentodesifCnf())) {
                throw new ZalletoException("importarDesif.tpArredondamentoNaoConfigurado");
            }
            if (!liConfig.getTipoarredondamentodesifCnf().equals(s[14])) {
                listaErros.put("ED061", new Object[]{linha, s[13]});
                temErro = Boolean.TRUE;
            }
        }

        /*---------------------Verifica se Retorna NULL--------------------------*/
        if (temErro) {
            // Any error flagged above rejects the header; codes recorded without the flag still
            // let it through.
            return null;
        }

        /*--------------------Retorna IdentificacaoDeclaracaoVO---------------------*/
        IdcVO idcvo = new IdcVO();
        // Fields are stored as read. s[8] and s[9] parse without error because both passed digit
        // checks on this path, and the protocol may be the empty string. The consolidation and
        // rounding types stay unset when their fields are empty.
        idcvo.setCnpj(s[2]);
        idcvo.setNome(s[3]);
        idcvo.setTipoInstituicao(s[4]);
        idcvo.setCodMunicipio(Integer.parseInt(s[5]));
        idcvo.setInicioCompetencia(s[6]);
        idcvo.setFimCompetencia(s[7]);
        idcvo.setModulo(Integer.parseInt(s[8]));
        idcvo.setTipoDeclaracao(Integer.parseInt(s[9]));
        idcvo.setProtocoloDecRetificada(s[10]);
        
        if(!"".equals(s[11])) {
            idcvo.setTipoConsolidacao(Integer.parseInt(s[11]));
        }
        
        idcvo.setCnpjRecolhimento(s[12]);
        idcvo.setVersaoDesif(s[13]);
        
        if(!"".equals(s[14])){
            idcvo.setTipoArredondamento(Integer.parseInt(s[14]));
        }
        
        return idcvo;
    }

    /*PGCC(Registro 0100*/
    private PgccVO processarPgcc(String[] s, ContribuinteVO contribuinteVO, String competenciaInicial, String competenciaFinal, int linha) throws ZalletoException {
        // Validates an eight-field 0100 line into a PgccVO. Each failure records one code and
        // returns null, so a line reports only its first error. The COSIF checks come before the
        // parent, description and tax-code fields because those rules depend on whether the COSIF
        // account is a superior one. A COSIF with no creation date, or one created after the start
        // competence, aborts the whole import with an exception.
        if (s.length != 8) {
            listaErros.put("EG014", new Object[]{linha, "0100"});
            return null;
        }

        /*------------------------Conta -------------------------------*/
        if ("".equals(s[2])) {
            listaErros.put("EG016", new Object[]{linha});
            return null;
        } else if (s[2].length() > 30) {
            listaErros.put("EG009", new Object[]{linha, "0100|Conta|".concat(String.valueOf(s[2].length()))});
            return null;
        } else {
            if (!s[2].matches("^\\d+$")) {
                listaErros.put("EG008", new Object[]{linha, "0100|".concat(s[2])});
                return null;
            }
        }

        /*-----------------------Nome------------------------------*/
        if ("".equals(s[3])) {
            listaErros.put("EI003", new Object[]{linha, s[3]});
            return null;
        } else if (s[3].length() > 100) {
            listaErros.put("EG009", new Object[]{linha, "0100|Nome|".concat(String.valueOf(s[3].length()))});
            return null;
        }

        /*-----------------------Conta Cosif-----------------------------*/
        if ("".equals(s[6])) {
            listaErros.put("EI018", new Object[]{linha, s[3].concat("|").concat(s[5])});
            return null;
        } else if (s[6].length() > 10) {
            listaErros.put("EG009", new Object[]{linha, "0100|Conta_COSIF|".concat(String.valueOf(s[6].length()))});
            return null;
        } else if (!s[6].matches("^\\d+$")) {
            listaErros.put("EG008", new Object[]{linha, "0100|".concat(s[6])});
            return null;
        }

        String cosif = s[6];
        // Only COSIF accounts starting with 7 or 8 are accepted (EI009); at this point the field
        // is known to be non-empty and numeric.
        if (!cosif.substring(0, 1).equals("7") && !cosif.substring(0, 1).equals("8")) {
            listaErros.put("EI009", new Object[]{linha, s[3].concat("|").concat(s[6])});
            return null;
        }

        LiCosif liCosif = ejbCosif.queryLiCosifFindByById(1, cosif);

        // A COSIF missing from the table records EI008 with the name and the COSIF.
        if (liCosif == null) {
            listaErros.put("EI008", new Object[]{linha, s[3].concat("|").concat(s[6])});
            return null;
        }
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");

        // yyyyMM values compare correctly as integers because the year digits lead, so comparing
        // the start and the creation month as numbers orders them as the calendar does; a start
        // smaller than the creation month aborts.
        if (liCosif.getDatacriacaoCsi() != null) {
            String dataCriacao = sdf.format(liCosif.getDatacriacaoCsi());
            if (Integer.valueOf(competenciaInicial).compareTo(Integer.valueOf(Integer.parseInt(dataCriacao))) < 0) {
                throw new ZalletoException("importarDesif.dataCriacaoContasCosifPosteriorDataDeclaracao", new Object[]{s[6], linha});
            }

            // An account inactivated before the end competence records EI029 with the account, the
            // COSIF, both competences and the creation and inactivation months.
            if (liCosif.getDatainativaCsi() != null) {
                String dataInativa = sdf.format(liCosif.getDatainativaCsi());
                if (Integer.valueOf(competenciaFinal).compareTo(Integer.valueOf(Integer.parseInt(dataInativa))) > 0) {
                    listaErros.put("EI029", new Object[]{linha, s[2].concat("|").concat(s[6].concat("|").concat(competenciaInicial).concat("|")
                        .concat(competenciaFinal).concat("|").concat(dataCriacao).concat("|").concat(dataInativa))});
                    return null;
                }
            }
        } else {
            throw new ZalletoException("importarDesif.dataCriacaoContasCosifNaoConfiguradas");
        }

        /*-----------------------Conta Superior-----------------------------*/
        if ("".equals(s[5])) {
            // An empty parent is allowed only for the two fixed COSIF accounts listed; any other
            // root records EI031. A given parent must be numeric, at most 30 characters long and
            // different from the account itself (EI006).
            if (!s[6].equals("70000009") && !s[6].equals("80000006")) {
                listaErros.put("EI031", new Object[]{linha});
                return null;
            }
        } else if (s[5].length() > 30) {
            listaErros.put("EG009", new Object[]{linha, "0100|Conta_Supe|".concat(String.valueOf(s[5].length()))});
            return null;
        } else if (!s[5].matches("^\\d+$")) {
            listaErros.put("EG008", new Object[]{linha, "0100|".concat(s[5])});
            return null;
        } else if (s[5].equals(s[2])) {
            listaErros.put("EI006", new Object[]{linha, s[3]});
            return null;
        }

        /*-----------------------Descrição Conta-----------------------------*/
        if ("".equals(s[4])) {
            // An empty description is accepted only for COSIF superior accounts, as answered by
            // ejbCosif.
            if (!ejbCosif.queryLiCosifVerificaSeEhContaSuperior(1, s[6])) {
                listaErros.put("EI004", new Object[]{linha, s[3]});
                return null;
            }
        } else if (s[4].length() > 600) {
            listaErros.put("EG009", new Object[]{linha, "0100|Desc_Conta |".concat(String.valueOf(s[4].length()))});
            return null;
        }

        /*---------------------------Codigo Tributacao DesIf-------------------------*/
        if ("".equals(s[7])) {
            // An empty tax code is allowed only for superior COSIF accounts and otherwise records
            // the key "tributacao". A given code must be numeric, must exist, and must belong to a
            // non-superior COSIF account (EI010). It must also be in force for the start year and
            // month; a code not in force records EG011, as a missing one does.
            if (!ejbCosif.queryLiCosifVerificaSeEhContaSuperior(1, s[6])) {
                listaErros.put("tributacao", new Object[]{linha});
                return null;
            }
        } else if (s[7].length() > 20) {
            listaErros.put("EG009", new Object[]{linha, "0100|Cod_Trib_DES-IF|".concat(String.valueOf(s[7].length()))});
            return null;
        } else {
            if (!s[7].matches("^\\d+$")) {
                listaErros.put("EG008", new Object[]{linha, "0100|".concat(s[7])});
                return null;
            }

            LiTributadesif liTributadesif = ejbCodigosDesif.queryLiTributadesifFindById(1, s[7]);
            if (liTributadesif == null) {
                listaErros.put("EG011", new Object[]{linha, "0100|".concat(s[7])});
                return null;
            }

            if (ejbCosif.queryLiCosifVerificaSeEhContaSuperior(1, s[6])) {
                listaErros.put("EI010", new Object[]{linha, s[2].concat("|").concat(s[7])});
                return null;
            }
            int ano = Integer.parseInt(competenciaInicial.substring(0, 4));
            int mes = Integer.parseInt(competenciaInicial.substring(4, 6));
            if (!ejbCodigosDesif.queryLiTributamunicVerificaSeEstaVigente(1, liTributadesif.getLiTributadesifPK().getCodTde(), ano, mes)) {
                listaErros.put("EG011", new Object[]{linha, "0100|".concat(s[7])});
                return null;
            }
        }

        // Fields are stored as read, including an empty description, parent or tax code.
        PgccVO pgccvo = new PgccVO();
        pgccvo.setConta(s[2]);
        pgccvo.setNome(s[3]);
        pgccvo.setDescricao(s[4]);
        pgccvo.setContaSuperior(s[5]);
        pgccvo.setContaCosif(s[6]);
        pgccvo.setCodTributacao(s[7]);

        return pgccvo;
    }

    /*IDP(Registro 0400)*/
    private IdpVO processarIdp(String[] s, ContribuinteVO contribuinteVO, IdcVO idcVO, int linha)
            throws ParseException, ZalletoException {
        // Validates a twelve-field 0400 line into an IdpVO, using the header's CNPJ radical to
        // build full numbers from the six-digit suffixes. Some format errors return null at once,
        // while most rule errors only set temErro, so the other fields still get checked. The
        // indicator is read first because the dependency-code lookup depends on it. The own and
        // unifier validity flags feed the cross-field checks further down.
        Boolean temErro = Boolean.FALSE;
        // yyyyMMdd reads the paralysation dates, while sdf_yyyyMM reduces dates to their month for
        // comparison with the header competence.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf_yyyyMM = new SimpleDateFormat("yyyyMM");

        //Radical do CNPJ
        String radicalCNPJ = idcVO.getCnpj();

        /*Verificar se a linha possui a qtde correta de campos*/
        if (s.length != 12) {
            listaErros.put("EG014", new Object[]{linha, "0400"});
            return null;
        }

        /*---------------------Indicador de Inscricao Municipal----------------------------------*/
        if ("".equals(s[3])) {
            listaErros.put("ED007", new Object[]{linha});
            return null;
        } else if (s[3].length() > 1) {
            listaErros.put("EG009", new Object[]{linha, "0400|Indr_Insc_Munl|".concat(String.valueOf(s[3].length()))});
            return null;
        } else if (!s[3].matches("^\\d+$")) {
            listaErros.put("EG008", new Object[]{linha, "0400|".concat(s[3])});
            return null;
        }

        // An indicator other than 1 or 2 records ED007 but does not stop the line. With indicator
        // 2, equal own and unifier suffixes record ED041 and return.
        int indicadorCod = Integer.parseInt(s[3]);
        if (indicadorCod != 1 && indicadorCod != 2) {
            listaErros.put("ED007", new Object[]{linha});
        } else if (indicadorCod == 2 && s[4] != null && s[7] != null && s[4].equals(s[7])) {
            String msg = s[5].concat("|").concat(s[2]).concat("|").concat(s[7]).concat("|").concat((s[4] != null ? s[4] : ""));
            listaErros.put("ED041", new Object[]{linha, msg});
            return null;
        }

        /*---------------------COD_Dependencia----------------------------------*/
        if ("".equals(s[2])) {
            listaErros.put("EG002", new Object[]{linha});
            temErro = Boolean.TRUE;
        } else if (s[2].length() > 15) {
            listaErros.put("EG009", new Object[]{linha, "0400|Cod_Depe|".concat(String.valueOf(s[2].length()))});
            temErro = Boolean.TRUE;
        } else {
            // With indicator 1, the dependency code must be a registration found by ejbMobiliario
            // (ED068). When an own suffix is given, the radical plus that suffix must equal the
            // registration's taxpayer CNPJ (ED069).
            if (indicadorCod == 1) {
                LiMobil liMobil = ejbMobiliario.queryLiMobilFindMobiliario(1, s[2], true);
                if (liMobil == null) {
                    listaErros.put("ED068", new Object[]{linha});
                    temErro = Boolean.TRUE;
                }else if((s[4] != null)&(!"".equals(s[4])) && !radicalCNPJ.concat(s[4]).equals(liMobil.getGrContribuintes().getCnpjCnt())){
                    listaErros.put("ED069", new Object[]{linha});
                    temErro = Boolean.TRUE;
                }
            }
        }

        /*---------------------CNPJ_Proprio----------------------------------*/
        boolean cnpjProprioValido = Boolean.FALSE;
        // The own suffix must be six digits, and the radical plus the suffix must pass
        // Utils.valida_cnpj; only then is cnpjProprioValido set.
        if("".equals(s[4])){
            listaErros.put("EG004", new Object[]{linha, s[4]});
            temErro = Boolean.TRUE;
        }else if(s[4].length() != 6){
            listaErros.put("EG009", new Object[]{linha, "0400|CNPJ_Proprio|".concat(String.valueOf(s[4].length()))});
            temErro = Boolean.TRUE;
        }else{
            if(!s[4].matches("^\\d+$")){
                listaErros.put("EG008", new Object[]{linha, "0400|".concat(s[3])});
                return null;
            }
            
            if(s[4] != null){
                if(!Utils.valida_cnpj(radicalCNPJ.concat(s[4]))){
                    listaErros.put("ED069", new Object[]{linha});
                    temErro = Boolean.TRUE;
                }else{
                    cnpjProprioValido = Boolean.TRUE;
                }                
            }
        }

        boolean liMobilCnpjProprio = Boolean.FALSE;        
        if(cnpjProprioValido){
            // Tells whether an active registration exists for the full own CNPJ; the municipality
            // check further down reuses the result.
            liMobilCnpjProprio = ejbContribuintes.queryLiMobilAtivoFindByCnpjCpfDesif(1, radicalCNPJ.concat(s[4]));
            if(liMobilCnpjProprio && (s[3] != null && !"".equals(s[3]) && s[2] == null || "".equals(s[2]))){
                listaErros.put("ED067", new Object[]{linha});
                temErro = Boolean.TRUE;
            }            
        }
        
        /*---------------------TipoDependenciaDesif-----------------------------------*/
        boolean tipoDependenciaValido = Boolean.FALSE;
        if ("".equals(s[5])) {
            listaErros.put("ED017", new Object[]{linha, s[4].concat("|").concat(s[2])});
            temErro = Boolean.TRUE;
        } else if (s[5].length() > 1) {
            listaErros.put("EG009", new Object[]{linha, "0400|Tipo_Depe|".concat(String.valueOf(s[5].length()))});
            temErro = Boolean.TRUE;
        } else {
            if (!s[5].matches("^\\d+$")) {
                listaErros.put("EG008", new Object[]{linha, "0400|".concat(s[5])});
                return null;
            }
            // TipoDependenciaDesif.getTipoDependencia throws IllegalArgumentException for an
            // unknown code, which records ED008 and returns.
            try {
                TipoDependenciaDesif.getTipoDependencia(Integer.parseInt(s[5]));
                tipoDependenciaValido = Boolean.TRUE;
            } catch (IllegalArgumentException e) {
                listaErros.put("ED008", new Object[]{linha, s[2].concat("|").concat(s[5])});
                return null;
            }
        }

        /*-----------------------------ENDERECO--------------------------------*/
        if ("".equals(s[6])) {
            // An address is required only for indicator 2.
            if (indicadorCod == 2) {
                listaErros.put("ED009", new Object[]{linha, s[2].concat("|").concat(s[3])});
                temErro = Boolean.TRUE;
            }
        } else if (s[6].length() > 100) {
            listaErros.put("EG009", new Object[]{linha, "0400|Endr_Depe|".concat(String.valueOf(s[6].length()))});
            temErro = Boolean.TRUE;
        }

        /*-------------------------CNPJ_Unificador--------------------------------*/
        boolean cnpjUnificadorValido = Boolean.FALSE;
        if ("".equals(s[7])) {
            listaErros.put("EG004", new Object[]{linha, s[7]});
            temErro = Boolean.TRUE;
        } else if (s[7].length() != 6) {
            listaErros.put("EG009", new Object[]{linha, "0400|CNPJ_Unif|".concat(String.valueOf(s[7].length()))});
            temErro = Boolean.TRUE;
        } else {
            if (!s[7].matches("^\\d+$")) {
                listaErros.put("EG008", new Object[]{linha, "0400|".concat(s[3])});
                return null;
            }
            
            if (!Utils.valida_cnpj((radicalCNPJ.concat(s[7])))) {
                listaErros.put("EG004", new Object[]{linha, s[7]});
                temErro = Boolean.TRUE;
            } else {
                cnpjUnificadorValido = Boolean.TRUE;
            }
        }
        
        // When no active registration exists for the full unifier CNPJ, the dependency must
        // declare own accounting "1", else ED038.
        if(cnpjUnificadorValido){
            if(!ejbContribuintes.queryLiMobilAtivoFindByCnpjCpfDesif(1, radicalCNPJ.concat(s[7]))){
                if(s[9] == null || "".equals(s[9]) || !"1".equals(s[9])){
                    listaErros.put("ED038", new Object[]{linha, s[2].concat("|").concat(s[7])});
                    temErro = Boolean.TRUE;
                }
            }
        }

        // Dependency types 1 and 2 need the own CNPJ to equal the unifier; with both valid and
        // different, ED040 is recorded. Both numbers share the radical, so this compares the two
        // suffixes.
        if (tipoDependenciaValido && (Integer.parseInt(s[5]) == 1
                || Integer.parseInt(s[5]) == 2) && cnpjProprioValido 
                && cnpjUnificadorValido 
                && !(radicalCNPJ.concat(s[4])).equals(radicalCNPJ.concat(s[7]))) 
        {
            listaErros.put("ED040", new Object[]{linha, s[2].concat("|").concat(s[5]).concat("|").concat(s[7]).concat("|").concat(s[4])});
            temErro = Boolean.TRUE;
        }

        /*-------------------Cod_Municipio IBGE------------------------------*/
        if ("".equals(s[8])) {
            listaErros.put("EG010", new Object[]{linha, "0400"});
            temErro = Boolean.TRUE;
        } else if (s[8].length() != 7) {
            listaErros.put("EG009", new Object[]{linha, "0400|Cod_Munc|".concat(String.valueOf(s[8].length()))});
            temErro = Boolean.TRUE;
        } else {
            if (!s[8].matches("^\\d+$")) {
                listaErros.put("EG008", new Object[]{linha, "0400|".concat(s[8])});
                return null;
            }
            
            // 9999999 skips the municipality lookup; any other seven-digit code must exist, else
            // EG001.
            if (!s[8].equals("9999999")) {
                Municipio m = ejbMunicipio.queryMunicipioFindById(Integer.parseInt(s[8]));
                if (m == null) {
                    listaErros.put("EG001", new Object[]{linha, "0400", s[8], "nono campo do Registro 0400"});
                    temErro = Boolean.TRUE;
                }
            }
            
        }
        
        // A dependency whose own CNPJ has an active registration must lie in
        // Constantes.CODIGO_IBGE_CIDADE, else ED057. The length test keeps Integer.valueOf away
        // from empty or wrong-length values, and non-numeric seven-character values have already
        // returned above.
        if(liMobilCnpjProprio && s[8].length() == 7 && Integer.valueOf(s[8]).compareTo(Constantes.CODIGO_IBGE_CIDADE) != 0){
            listaErros.put("ED057", new Object[]{linha, s[4].concat("|").concat(s[7].concat("|").concat(s[8]))});
            temErro = Boolean.TRUE;
        }        

        /*------------------------Contabilidade Propria--------------------------*/
        if ("".equals(s[9])) {
            listaErros.put("EM010", new Object[]{linha, s[2].concat("|").concat(s[9])});
            temErro = Boolean.TRUE;
        } else if (s[9].length() > 1) {
            listaErros.put("EG009", new Object[]{linha, "0400|Ctbl_Propria|".concat(String.valueOf(s[9].length()))});
            temErro = Boolean.TRUE;
        } else {
            if (!s[9].equals("1") && !s[9].equals("2")) {
                listaErros.put("EM010", new Object[]{linha, s[2].concat("|").concat(s[9])});
                temErro = Boolean.TRUE;
            }

            if ("1".equals(s[9]) && (cnpjProprioValido && cnpjUnificadorValido)) {
                if (!(s[4].equals(s[7]))) {
                    listaErros.put("ED016", new Object[]{linha, s[7].concat("|").concat(s[4])});
                    temErro = Boolean.TRUE;
                }
            }

            if ("2".equals(s[9]) && (cnpjProprioValido && cnpjUnificadorValido)) {
                if (s[4].equals(s[7])) {
                    listaErros.put("ED016", new Object[]{linha, s[7].concat("|").concat(s[4])});
                    temErro = Boolean.TRUE;
                }
            }
        }

        /*---------------------------Data Inicio Paralizacao---------------------------------*/
        Date competenciaFinal = sdf_yyyyMM.parse(idcVO.getFimCompetencia());
        Date dataInicioParalizacao = null;
        // A paralysation start must be eight characters long, no older than ten years before now
        // (A006), in the header's end month (ED030), and absent in module 1 (ED064). An unparsable
        // value records EG005.
        if (!"".equals(s[10])) {
            if (s[10].length() != 8) {
                listaErros.put("EG009", new Object[]{linha, "0400|Dat_Inic_Para|".concat(String.valueOf(s[10].length()))});
                return null;
            }
            try {
                dataInicioParalizacao = sdf.parse(s[10]);
                Calendar c = Calendar.getInstance();
                c.add(Calendar.YEAR, -10);

                //Se for menor do que 10 anos atras.
                if (dataInicioParalizacao.before(c.getTime())) {
                    listaErros.put("A006", new Object[]{linha, s[2].concat("|").concat(s[10])});
                    return null;
                }

                //Se diferente da competencia.
                Date paralizacaoInicial = sdf_yyyyMM.parse(s[10].substring(0, 6));
                if (paralizacaoInicial.after(competenciaFinal)
                        || paralizacaoInicial.before(competenciaFinal)) {
                    listaErros.put("ED030", new Object[]{linha, s[2].concat("|").concat(idcVO.getFimCompetencia()).concat("|").concat(s[10])});
                    return null;
                }

                if (idcVO.getModulo() == 1) {
                    listaErros.put("ED064", new Object[]{linha});
                    return null;
                }
            } catch (ParseException e) {
                listaErros.put("EG005", new Object[]{linha, s[2].concat("|").concat(s[10])});
                return null;
            }

        }

        /*---------------------------Data Fim Paralizacao---------------------------------*/
        if (!"".equals(s[11])) {
            // An end date needs a start (ED010), must be later than it (ED011), must fall in the
            // end month (ED027) and may span at most 180 days (ED056). The start was parsed above
            // whenever s[10] is non-empty, so dataInicioParalizacao is set when it is compared
            // here.
            if (s[11].length() != 8) {
                listaErros.put("EG009", new Object[]{linha, "0400|Dat_Fim_Para|".concat(String.valueOf(s[11].length()))});
                return null;
            }
            try {
                Date dataFimParalizacao = sdf.parse(s[11]);
                
                if(s[10] == null || s[10].isEmpty()){
                    listaErros.put("ED010", new Object[]{linha, s[2].concat("|").concat(String.valueOf(s[11]))});
                    return null;
                    
                }else if(!dataFimParalizacao.after(dataInicioParalizacao)){
                     listaErros.put("ED011", new Object[]{linha, s[2].concat("|").concat(String.valueOf(s[10]).concat("|").concat(s[11]))});
                    return null;
                }
                
                //Se diferente da competencia.
                Date paralizacaoFinal = sdf_yyyyMM.parse(s[11].substring(0, 6));
                if (paralizacaoFinal.after(competenciaFinal)
                        || paralizacaoFinal.before(competenciaFinal)) {
                    listaErros.put("ED027", new Object[]{linha, s[2].concat("|").concat(idcVO.getFimCompetencia()).concat("|").concat(s[11])});
                    return null;
                }
                
                // Milliseconds divided by 86,400,000 with integer division give whole days: a
                // start on day 1 and an end on day 31 of the same month give 30.
                long diferenca = dataFimParalizacao.getTime() - dataInicioParalizacao.getTime();
                int tempoDia = 1000 * 60 * 60 * 24;
                long diasDiferenca = diferenca / tempoDia;

                if (diasDiferenca > 180) {
                    listaErros.put("ED056", new Object[]{linha, s[2].concat("|").concat(s[10]).concat("|").concat(s[11])});
                    return null;
                }
                
                if(idcVO.getModulo() == 1){
                    listaErros.put("ED064", new Object[]{linha});
                    return null;
                }
            } catch (ParseException e) {
                listaErros.put("EG005", new Object[]{linha, s[2].concat("|").concat(s[11])});
                return null;
            }
        }

        // Any flagged field rejects the line, after all the checks above have run.
        if (temErro) {
            return null;
        }

        /*--------------------Retorna IdpVO---------------------*/
        IdpVO idpVO = new IdpVO();
        // s[3], s[5], s[8] and s[9] parse without error because each passed a digit or value check
        // on this path; an empty own CNPJ or address leaves that property unset.
        idpVO.setCodDependencia(s[2]);
        idpVO.setIndicadorCodDependencia(Integer.parseInt(s[3]));

        if(!"".equals(s[4])){
            idpVO.setCnpjProprio(s[4]);
        } 
                
        idpVO.setTipoDependencia(Integer.parseInt(s[5]));
        
        if(!"".equals(s[6])){
            idpVO.setEndereco(s[6]);
        } 
        
        idpVO.setCnpjRespBacen(s[7]);
        idpVO.setCodMunicipioUnif(Integer.parseInt(s[8]));
        idpVO.setPossuiContabilidadePropria(Integer.parseInt(s[9]));
        
        if(!"".equals(s[10])){
            idpVO.setDataInicioParalizacao(sdf.parse(s[10]));
        } 
        
        if(!"".equals(s[11])){
            idpVO.setDataFimParalizacao(sdf.parse(s[11]));
        }        

        return idpVO;
    }

    /*DAS (Registro 0430)*/
    private DasVO processarDas(String[] s, ContribuinteVO contribuinteVO, IdpVO idpVO, String mesAnoDec, int linha)
            throws ZalletoException {

        /*Verificar se a linha possui a qtde correta de campos*/
        if (s.length != 16) {
            // Validates a sixteen-field 0430 line into a DasVO. Every failure records one code and
            // returns null, so a line reports only its first problem. Amounts use a comma as the
            // decimal separator: the format check removes commas and requires digits, and the
            // value is read after replacing the comma with a point, so "1500,75" becomes 1500.75.
            // A value with two commas passes the format check but makes Double.valueOf throw,
            // which processarArquivo turns into importarDesif.arquivoInvalido.
            listaErros.put("EG014", new Object[]{linha, "0430"});
            return null;
        }

        /*---------------------COD_Dependencia----------------------------------*/
        if ("".equals(s[2])) {
            listaErros.put("EG002", new Object[]{linha});
            return null;
        } else if (s[2].length() > 15) {
            listaErros.put("EG009", new Object[]{linha, "0430|Cod_Depe|".concat(String.valueOf(s[2].length()))});
            return null;
        } else {
            // The indicator comes from the 0400 line passed in, not from this line; with indicator
            // 1 the code must be a registration that ejbMobiliario finds.
            if(idpVO.getIndicadorCodDependencia() == 1){
                //Mobliário é um indicador cadastral Municipal... Verificar se o mesmo existe no banco da dados.
                if(ejbMobiliario.queryLiMobilFindMobiliario(1, s[2], true) == null){
                    listaErros.put("ED068", new Object[]{linha});
                    return null;
                }
            }            
        }        

        /*---------------------Subtitulo da Conta no Plano Geral de Contas----------------------------------*/
        if ("".equals(s[3])) {
            listaErros.put("EG015", new Object[]{linha, s[3]});
            return null;
        } else if (s[3].length() > 30) {
            listaErros.put("EG009", new Object[]{linha, "0430|Sub_Titu|".concat(String.valueOf(s[3].length()))});
            return null;
        } else {
            if (!s[3].matches("^\\d+$")) {
                listaErros.put("EG008", new Object[]{linha, "0430|".concat(s[3])});
                return null;
            }
            
            // The subtitle is checked against the stored chart for the taxpayer and the start year
            // and month, not against the 0100 lines of this file.
            if(!ejbPlanoContas.verificaSeContaInternaEValida(1, 
                    contribuinteVO.getCadastro(), Integer.parseInt(mesAnoDec.substring(0, 4)), 
                    Integer.parseInt(mesAnoDec.substring(4, 6)), s[3])){
                listaErros.put("EM100", new Object[]{linha, "0430|".concat(s[3])});
                return null;
            }
        } 

        /*---------------------Código de Tributação DesIf----------------------------------*/
        if ("".equals(s[4])) {
            listaErros.put("EM004", new Object[]{linha, s[4]});
            return null;
        } else if (s[4].length() > 20) {
            listaErros.put("EG009", new Object[]{linha, "0430|Cod_Trib_DES-IF|".concat(String.valueOf(s[4].length()))});
            return null;
        } else {
            if (!s[4].matches("^\\d+$")) {
                listaErros.put("EG008", new Object[]{linha, "0430|".concat(s[4])});
                return null;
            }            

            // The tax code must exist both as a DES-IF code and in the municipal table, else
            // EG011.
            if (ejbCodigosDesif.queryLiTributadesifFindById(1, s[4]) == null
                    || ejbCodigosDesif.queryLiTributamunicFindByDesif(1, s[4]) == null) {
                listaErros.put("EG011", new Object[]{linha, "0430|".concat(idpVO.getCodDependencia()).concat("|").concat(s[4])});
                return null;
            }
        }

        /*---------------------Total-Lancamentos a Credito no Mes----------------------------------*/
        if ("".equals(s[5])) {
            listaErros.put("EM061", new Object[]{linha, s[3]});
            return null;
        } else if (s[5].length() > 17) {
            listaErros.put("EG009", new Object[]{linha, "0430|Valr_Cred_Mens|".concat(String.valueOf(s[5].length()))});
            return null;
        } else {
            if (!s[5].replace(",", "").matches("^\\d+$")) {
                listaErros.put("EG008", new Object[]{linha, "0430|".concat(s[5])});
                return null;
            }
        }

        Double vlrLancCred = Double.valueOf(s[5].replace(",","."));
        if (vlrLancCred.compareTo(Double.valueOf(0.0)) < 0) {
            listaErros.put("EM026", new Object[]{linha, idpVO.getCodDependencia().concat("|").concat(s[3]).concat("|").concat(s[5])});
            return null;
        }

        /*---------------------Total-Lancamentos a Debito no Mes----------------------------------*/
        if ("".equals(s[6])) {
            listaErros.put("EM062", new Object[]{linha, s[6]});
            return null;
        } else if (s[6].length() > 17) {
            listaErros.put("EG009", new Object[]{linha, "0430|Valr_Debt_Mens|".concat(String.valueOf(s[6].length()))});
            return null;
        } else {
            if (!s[6].replace(",", "").matches("^\\d+$")) {
                listaErros.put("EG008", new Object[]{linha, "0430|".concat(s[6])});
                return null;
            }
        }

        Double vlrLancDebt = Double.valueOf(s[6].replace(",","."));
        if (vlrLancDebt.compareTo(Double.valueOf(0.0)) < 0) {
            listaErros.put("EM027", new Object[]{linha, idpVO.getCodDependencia().concat("|").concat(s[3]).concat("|").concat(s[6])});
            return null;
        }

        /*---------------------Valor de Receita Tributavel----------------------------------*/
        if ("".equals(s[7])) {
            listaErros.put("EM063", new Object[]{linha, s[7]});
            return null;
        } else if (s[7].length() > 17) {
            listaErros.put("EG009", new Object[]{linha, "0430|Rece_Decl|".concat(String.valueOf(s[7].length()))});
            return null;
        } else {
            if (!s[7].replace(",", "").matches("^\\d+$")) {
                listaErros.put("EG008", new Object[]{linha, "0430|".concat(s[7])});
                return null;
            }
        }

        Double vlrReceTrib = Double.valueOf(s[7].replace(",","."));
        if (vlrReceTrib.compareTo(Double.valueOf(0.0)) < 0) {
            listaErros.put("EM021", new Object[]{linha, idpVO.getCodDependencia().concat("|").concat(s[3]).concat("|").concat(s[7])});
            return null;
        }
        
        // Taxable revenue may exceed neither the credits nor the difference of credits minus
        // debits. The difference is floored at zero and rounded by Formatacao.roundDouble. Credits
        // of 1000,00 and debits of 300,00 give 700,00, so revenue of 800,00 records EM096 and
        // 700,00 passes. Debits above the credits leave a cap of zero, so any positive revenue
        // fails.
        Double diferena = 0.0;
        
        if(vlrLancDebt > vlrLancCred){
            diferena = 0.0;
        } else {
            diferena = Formatacao.roundDouble(new BigDecimal(vlrLancCred - vlrLancDebt));
        }
        
        if (diferena.compareTo(vlrReceTrib) < 0 || vlrReceTrib.compareTo(vlrLancCred) > 0) {
            listaErros.put("EM096", new Object[]{linha});
            return null;
        }

        /*---------------------Total de Deducoes mensais apropriadas na Receita Declada----------------------------------*/
        boolean possuiDeducao = false;
        Double vlrDeducoes = Double.valueOf(0.0);
        // Deductions are optional. A given value may not exceed the revenue (EM028), and only a
        // positive value counts as a deduction for the description rule below.
        if (!"".equals(s[8])) {
            if (s[8].length() > 17) {
                listaErros.put("EG009", new Object[]{linha, "0430|Dedu_Rece_Decl|".concat(String.valueOf(s[8].length()))});
                return null;
            } else {
                if (!s[8].replace(",", "").matches("^\\d+$")) {
                    listaErros.put("EG008", new Object[]{linha, "0430|".concat(s[8])});
                    return null;
                }
            }
            
            vlrDeducoes = Double.valueOf(s[8].replace(",","."));
            if (vlrDeducoes.compareTo(Double.valueOf(0.0)) < 0) {
                listaErros.put("EM064", new Object[]{linha, idpVO.getCodDependencia().concat("|").concat(s[3]).concat("|").concat(s[8])});
                return null;
            }
            
            if(vlrDeducoes.compareTo(vlrReceTrib) > 0){
                listaErros.put("EM028", new Object[]{linha, idpVO.getCodDependencia().concat("|").concat(s[3]).concat("|").concat(s[7]).concat("|").concat(s[8])});
                return null;
            }

            if (vlrDeducoes.compareTo(Double.valueOf(0.0)) > 0) {
                possuiDeducao = true;
            }
        }

        /*---------------------Descricao das Deducoes se houver----------------------------------*/
        if (!"".equals(s[9])) {
            // A description needs a positive deduction (EM072), and a positive deduction needs a
            // description (EM029).
            if (s[9].length() > 255) {
                listaErros.put("EG009", new Object[]{linha, "0430|Desc_Dedu|".concat(String.valueOf(s[9].length()))});
                return null;
            } else if (!possuiDeducao) {
                listaErros.put("EM072", new Object[]{linha, idpVO.getCodDependencia().concat("|").concat(s[9])});
                return null;
            }
        } else {
            if (possuiDeducao) {
                listaErros.put("EM029", new Object[]{linha, idpVO.getCodDependencia().concat("|").concat(s[3]).concat("|").concat(s[7]).concat("|").concat(s[8])});
                return null;
            }
        }

        /*---------------------Base de Calculo----------------------------------*/
        if ("".equals(s[10])) {
            listaErros.put("EM030", new Object[]{linha, s[10]});
            return null;
        } else if (s[10].length() > 17) {
            listaErros.put("EG009", new Object[]{linha, "0430|Base_Calc|".concat(String.valueOf(s[10].length()))});
            return null;
        } else {
            if (!s[10].replace(",", "").matches("^\\d+$")) {
                listaErros.put("EG008", new Object[]{linha, "0430|".concat(s[10])});
                return null;
            }
        }

        Double vlrBaseCalc = Double.valueOf(s[10].replace(",","."));
        if (vlrBaseCalc.compareTo(Double.valueOf(0.0)) < 0) {
            listaErros.put("EM032", new Object[]{linha, idpVO.getCodDependencia().concat("|").concat(s[3]).concat("|").concat(s[10])});
            return null;
        }
        
        // The base must equal revenue minus deductions exactly, compared as decimals with no
        // rounding: 700,00 minus 100,00 needs a base of 600,00.
        if (BigDecimal.valueOf(vlrBaseCalc.doubleValue()).compareTo(BigDecimal.valueOf(vlrReceTrib.doubleValue()).subtract(BigDecimal.valueOf(vlrDeducoes.doubleValue()))) != 0) {
           listaErros.put("EM033", new Object[]{linha, idpVO.getCodDependencia().concat("|").concat(s[3]).concat("|").concat(s[7]).concat("|").concat(s[8]).concat("|").concat(s[10])});
           return null;
        }

        /*---------------------Aliquota----------------------------------*/
        if ("".equals(s[11])) {
            listaErros.put("EM038", new Object[]{linha, s[11]});
            return null;
        } else if (s[11].length() > 6) {
            listaErros.put("EG009", new Object[]{linha, "0430|Aliq_ISSQN|".concat(String.valueOf(s[11].length()))});
            return null;
        } else {
            if (!s[11].replace(",", "").matches("^\\d+$")) {
                listaErros.put("EG008", new Object[]{linha, "0430|".concat(s[11])});
                return null;
            }
        }

        // The rate must equal exactly the one ejbPlanoContas returns for the start year, month and
        // tax code: "5,00" parses to 5.0 and matches a stored 5.0. When no rate is stored, A014 is
        // recorded.
        Double aliquota = Double.valueOf(s[11].replace(",","."));
        if (aliquota.compareTo(Double.valueOf(0.0)) < 0) {
            listaErros.put("EM074", new Object[]{linha, idpVO.getCodDependencia().concat("|").concat(s[11])});
            return null;
        }else{
            int exercicio = Integer.parseInt(mesAnoDec.substring(0, 4));
            int referencia = Integer.parseInt(mesAnoDec.substring(4, 6));
            
            Double aliquotaCorreta = ejbPlanoContas.queryLiValorAtividadeFindAliquotaDesif(1, exercicio, referencia, s[4]);
            if(aliquotaCorreta == null){
                listaErros.put("A014", new Object[]{linha, "0430|".concat(idpVO.getCodDependencia()).concat("|").concat(s[4]).concat("|").concat(s[11])});
                return null;
                
            }else if(aliquota.compareTo(aliquotaCorreta) != 0){
                listaErros.put("EM046", new Object[]{linha, "0430|".concat(idpVO.getCodDependencia()).concat("|").concat(s[4]).concat("|").concat(s[11])});
                return null;
            }
            
        }

        /*---------------------Incentivo Fiscal----------------------------------*/
        boolean possuiIncentivo = false;
        if (!"".equals(s[12])) {

            if (s[12].length() > 17) {
                listaErros.put("EG009", new Object[]{linha, "0430|Inct_Fisc|".concat(String.valueOf(s[12].length()))});
                return null;
            } else {
                if (!s[12].replace(",", "").matches("^\\d+$")) {
                    listaErros.put("EG008", new Object[]{linha, "0430|".concat(s[12])});
                    return null;
                }
            }

            Double incentivo = Double.valueOf(s[12].replace(",","."));
            if (incentivo.compareTo(Double.valueOf(0.0)) < 0) {
                listaErros.put("EM076", new Object[]{linha, idpVO.getCodDependencia().concat("|").concat(s[12])});
                return null;
            }

            if (incentivo.compareTo(Double.valueOf(0.0)) > 0) {
                possuiIncentivo = true;
            }
            
            // The tax is the base times the rate over 100: a base of 600,00 at rate 5 gives 30.0,
            // so an incentive of 40,00 records EM034. A positive incentive must also stay within
            // the activity's maximum when one is set and non-zero (EM097).
            Double issqn = (vlrBaseCalc * aliquota) / 100;

            if (possuiIncentivo
                    && incentivo > issqn) {
                listaErros.put("EM034", new Object[]{linha, "0430|".concat(s[3]).concat("|").concat(incentivo.toString()).concat("|").concat(issqn.toString())});
                return null;
            }
            
            if(possuiIncentivo){
                LiTributadesif liTributadesif = ejbCodigosDesif.queryLiTributadesifFindById(1, s[4]);
                if(liTributadesif != null && 
                        liTributadesif.getLiAtivdesdo() != null && 
                        liTributadesif.getLiAtivdesdo().getMaximIncentivoAtd() != null &&
                        liTributadesif.getLiAtivdesdo().getMaximIncentivoAtd().doubleValue() != 0 &&
                        incentivo.compareTo(liTributadesif.getLiAtivdesdo().getMaximIncentivoAtd())
                        > 0){
                    listaErros.put("EM097", new Object[]{linha});
                    return null;
                }
            }
                        
        }

        /*---------------------Descrição do Incentico Fiscal----------------------------------*/
        if (!"".equals(s[13])) {
            // Mirrors the deduction rule: a description needs a positive incentive and a positive
            // incentive needs a description, and both failures record EM035.
            if (s[13].length() > 255) {
                listaErros.put("EG009", new Object[]{linha, "0430|Desc_Inct_Fis|".concat(String.valueOf(s[13].length()))});
                return null;
            } else if (!possuiIncentivo) {
                listaErros.put("EM035", new Object[]{linha, idpVO.getCodDependencia().concat("|").concat(s[3]).concat("|").concat(s[13])});
                return null;
            }
        } else {
            if (possuiIncentivo) {
                listaErros.put("EM035", new Object[]{linha, idpVO.getCodDependencia().concat("|").concat(s[3]).concat("|").concat(s[13])});
                return null;
            }
        }

        /*---------------------Motivo da Nao Exigibilidade----------------------------------*/
        boolean possuiMotNaoExigibilidade = false;
        
        // The non-requirement reason, when given, must be the single digit 1 or 2 (EM016).
        if (!"".equals(s[14])) {
            
            if (s[14].length() > 1) {
                listaErros.put("EG009", new Object[]{linha, "0430|Motv_Nao_Exig|".concat(String.valueOf(s[14].length()))});
                return null;
            }else if (!s[14].matches("^\\d+$")) {
                listaErros.put("EG008", new Object[]{linha, "0430|".concat(s[14])});
                return null;
            } else if(!s[14].equals("1") && !s[14].equals("2")){
                listaErros.put("EM016", new Object[]{linha, s[14]});
                return null;
            }
             
            possuiMotNaoExigibilidade = true;
        }
        
         /*-------Descrição do processo referente a Suspensão da Exigibilidade ------------------*/
        if (!"".equals(s[15])) {
            
            // The process description and the non-requirement reason go together. One without the
            // other records EM044 with its line.
            if(!possuiMotNaoExigibilidade){
                listaErros.put("EM044", new Object[]{linha});
                return null;
            
            }else if (s[15].length() > 255) {
                listaErros.put("EG009", new Object[]{linha, "0430|Proc_Motv_Nao_Exig|".concat(String.valueOf(s[15].length()))});
                return null;
            }            
            
        }else{
            if(possuiMotNaoExigibilidade){
                listaErros.put("EM044", new Object[]{linha});
                return null;
            }
        }
        
        /*--------------------Retorna DasVO---------------------*/
        DasVO dasVO = new DasVO();
        
        // Amounts are parsed again from the raw fields. An empty deduction or incentive becomes
        // 0.0, and an empty reason leaves it unset.
        dasVO.setCodDependencia(s[2]);        
        dasVO.setSubtitulo(s[3]);
        dasVO.setDesif(s[4]);
        dasVO.setValorLancamentosCredito(Double.valueOf(s[5].replace(",",".")));
        dasVO.setValorLancamentosDebito(Double.valueOf(s[6].replace(",",".")));
        dasVO.setValorReceitaTributavel(Double.valueOf(s[7].replace(",",".")));
        dasVO.setValorDeducoes((s[8] != null && !"".equals(s[8])) ? Double.valueOf(s[8].replace(",",".")) : Double.valueOf(0.0));
        dasVO.setDiscriminacaoDeducoes(s[9]);
        dasVO.setValorBaseCalculo(Double.valueOf(s[10].replace(",",".")));
        dasVO.setAliquota(Double.valueOf(s[11].replace(",",".")));
        dasVO.setValorIncentivo(s[12] != null && !s[12].isEmpty() ? Double.valueOf(s[12].replace(",",".")) : Double.valueOf(0.0));
        dasVO.setDiscriminacaoIncentivo(s[13]);
        
        if(s[14] != null && !s[14].isEmpty()){
            dasVO.setMotivoNaoExigibilidade(Integer.parseInt(s[14]));
        }
        
        dasVO.setProcessoSuspensaoExigibilidade(s[15]);               

        return dasVO;
    }

    /*DAIR(Registro 0440)*/
    private DairVO processarDair(String[] s, int tipoArredondamento, int codDependencia, int tipoConsolidacao, 
            ContribuinteVO contribuinteVO, int linha) throws ParseException {

        /*Verificar se a linha possui a qtde correta de campos*/
        if (s.length != 21) {
            // Validates a twenty-one-field 0440 line into a DairVO, using the same comma-decimal
            // format as processarDas and recording one code on the first problem before returning
            // null. tipoConsolidacao governs the tax-code rules, and codDependencia appears only
            // in messages. tipoArredondamento chooses how the declared tax is compared with the
            // base times the rate.
            listaErros.put("EG014", new Object[]{linha, "0440"});
            return null;
        }

        /*---------------------DESIF----------------------------------*/
        if("".equals(s[3])){
            // An empty code is an error only for consolidation types 2 and 4. A given code must
            // exist in both tables and records EM020 for types 1 and 3.
            if(tipoConsolidacao == 2 || tipoConsolidacao == 4){
                listaErros.put("EM078", new Object[]{linha});
                return null;
            }
        }else if(s[3].length() > 20){
            listaErros.put("EG009", new Object[]{linha, "0440|Cod_Trib_DES-IF|".concat(String.valueOf(s[3].length()))});
            return null;
        }else if(!s[3].matches("^\\d+$")){
            listaErros.put("EG008", new Object[]{linha, "0440|".concat(s[3])});
            return null;
        }else if(ejbCodigosDesif.queryLiTributadesifFindById(1, s[3]) == null
                || ejbCodigosDesif.queryLiTributamunicFindByDesif(1, s[3]) == null){
            
            listaErros.put("EG011", new Object[]{linha, "0440|".concat(String.valueOf(codDependencia)).concat("|").concat(s[4])});
            return null;
            
        }else if(tipoConsolidacao == 1 || tipoConsolidacao == 3){
            listaErros.put("EM020", new Object[]{linha, s[2].concat(String.valueOf(tipoConsolidacao)).concat("|")
                .concat(s[3])});
            return null;
        }
        
        /*---------------------Total das Receitas Declaradas no Mês na Conta Plano Geral de Contas----------------------------------*/
        if("".equals(s[4])){
            listaErros.put("EM039", new Object[]{linha, s[2]});
            return null;
        }else if(s[4].length() > 17){
            listaErros.put("EG009", new Object[]{linha, "0440|Rece_Decl_Cnso|".concat(String.valueOf(s[4].length()))});
            return null;
        }else{
            if(!s[4].replace(",", "").matches("^\\d+$")){
                listaErros.put("EG008", new Object[]{linha, "0440|".concat(s[4])});
                return null;
            }
        }
        
        // s[4] passed the digits-and-commas check, so only a value with several commas can make
        // this parse throw.
        Double somReceDeclCnso = Double.valueOf(s[4].replace(",","."));
        
        /*-----------Deducoes nas receitas declaradas no Plano Geral por subtitulo-----------------------------*/
        Double somDeduReceDeclSubTitu = null;
        if(!"".equals(s[5])){
            
            if(s[5].length() > 17){
                listaErros.put("EG009", new Object[]{linha, "0440|Dedu_Rece_Decl_Sub_Titu|".concat(String.valueOf(s[5].length()))});
                return null;
            }else if(!s[5].replace(",", "").matches("^\\d+$")){
                listaErros.put("EG008", new Object[]{linha, "0440|".concat(s[5])});
                return null;
            }
            
            somDeduReceDeclSubTitu = Double.valueOf(s[5].replace(",","."));
        }
        
        /*-----------Deducoes nas receitas declaradas no Plano Geral por receitas do DES-IF consolidado-----------------------------*/
        Double somDeduReceDeclCnso = null;
        if(!"".equals(s[6])){
            
            if(s[6].length() > 17){
                listaErros.put("EG009", new Object[]{linha, "0440|Dedu_Rece_Decl_Cnso|".concat(String.valueOf(s[6].length()))});
                return null;
            }else if(!s[6].replace(",", "").matches("^\\d+$")){
                listaErros.put("EG008", new Object[]{linha, "0440|".concat(s[5])});
                return null;
            }
            
            somDeduReceDeclCnso = Double.valueOf(s[6].replace(",","."));
            
            // The consolidated deduction may not exceed the revenue minus the subtitle deduction:
            // revenue 1000,00 with a subtitle deduction of 200,00 leaves 800,00, so a consolidated
            // deduction of 900,00 records EM051.
            if(Double.valueOf(somReceDeclCnso.doubleValue() - (somDeduReceDeclSubTitu != null ? somDeduReceDeclSubTitu.doubleValue() : 0.0)).compareTo(somDeduReceDeclCnso) < 0){
                listaErros.put("EM051", new Object[]{linha, s[2].concat("|").concat(s[4]).concat("|")
                    .concat(s[5]).concat("|").concat(s[6])});

                return null;
            }
        }
        
        /*------------------------Deducoes nas receitas declaradas descrição---------------------------*/
        
        if(!"".equals(s[7])){
            
            // A description needs a positive consolidated deduction (EM073), and a positive one
            // needs a description (EM052).
            if("".equals(s[6]) || somDeduReceDeclCnso == null || somDeduReceDeclCnso.compareTo(Double.valueOf(0)) == 0){
                listaErros.put("EM073", new Object[]{linha, s[2].concat("|").concat(s[7])});
                return null;
            }else if(s[7].length() > 255){
                listaErros.put("EG009", new Object[]{linha, "0440|Desc_Dedu|".concat(String.valueOf(s[7].length()))});
                return null;
            }
        }else{            
            if(!"".equals(s[6]) && ( somDeduReceDeclCnso != null && somDeduReceDeclCnso.compareTo(Double.valueOf(0)) > 0)){
                listaErros.put("EM052", new Object[]{linha, s[2].concat("|").concat(s[7])});
                return null;
            }
        }
        
        /*---------------------Base de calculo----------------------------------*/
        if("".equals(s[8])){
            listaErros.put("EM031", new Object[]{linha, s[2]});
            return null;
        }else if(s[8].length() > 17){
            listaErros.put("EG009", new Object[]{linha, "0440|Base_Calc|".concat(String.valueOf(s[8].length()))});
            return null;
        }else{
            if(!s[8].replace(",", "").matches("^\\d+$")){
                listaErros.put("EG008", new Object[]{linha, "0440|".concat(s[8])});
                return null;
            }
        }
        
        Double baseCalculo = Double.valueOf(s[8].replace(",","."));
        
        if (baseCalculo.compareTo(Double.valueOf(0.0)) < 0) {
            listaErros.put("EM070", new Object[]{linha, s[2].concat("|").concat(s[8])});
            return null;
        }
        
        // The base must equal the revenue minus both deductions, compared exactly as decimals:
        // 1000,00 minus 100,00 minus 200,00 needs a base of 700,00. An absent deduction counts as
        // zero.
        if(BigDecimal.valueOf(somReceDeclCnso.doubleValue()).subtract(BigDecimal.valueOf(somDeduReceDeclCnso != null ? somDeduReceDeclCnso.doubleValue() : 0.0)).subtract(BigDecimal.valueOf(somDeduReceDeclSubTitu != null ? somDeduReceDeclSubTitu.doubleValue() : 0.0))
                .compareTo(BigDecimal.valueOf(baseCalculo.doubleValue())) != 0){
            listaErros.put("EM053", new Object[]{linha, s[2].concat("|").concat(s[4]).concat("|")
                    .concat(s[5]).concat("|").concat(s[6])
                    .concat("|").concat(s[8])});

            return null;
        }
        
        /*---------------------Aliquota----------------------------------*/
        if("".equals(s[9])){
            listaErros.put("EM038", new Object[]{linha, "0440|".concat(s[2])});
            return null;
        }else if(s[9].length() > 6){
            listaErros.put("EG009", new Object[]{linha, "0440|Aliq_ISSQN|".concat(String.valueOf(s[9].length()))});
            return null;
        }else{
            if(!s[9].replace(",", "").matches("^\\d+$")){
                listaErros.put("EG008", new Object[]{linha, "0440|".concat(s[9])});
                return null;
            }
        }
        
        Double aliquota = Double.valueOf(s[9].replace(",","."));
        if (aliquota.compareTo(Double.valueOf(0.0)) < 0) {
            listaErros.put("EM075", new Object[]{linha, s[2].concat("|").concat(s[9])});
            return null;
        }
        
        /*---------------------Valor do ISSQN devido----------------------------------*/
        if("".equals(s[10])){
            listaErros.put("EM041", new Object[]{linha, s[2]});
            return null;
        }else if(s[10].length() > 17){
            listaErros.put("EG009", new Object[]{linha, "0440|Valr_ISSQN_Devd|".concat(String.valueOf(s[10].length()))});
            return null;
        }else{
            if(!s[10].replace(",", "").matches("^\\d+$")){
                listaErros.put("EG008", new Object[]{linha, "0440|".concat(s[10])});
                return null;
            }
        }
        
        Double valrIssqnDevd = Double.valueOf(s[10].replace(",","."));
        Double divisaoArredondada;
        
        // Mode 1 compares the values after the Formatacao rounding helpers, with movePointLeft(2)
        // turning the rate into a fraction, so 2,5 becomes 0.025. Any other mode truncates both
        // sides with Formatacao.trunc. A base of 1000,00 at 2,5 gives 25.0 in both modes, so a
        // declared 25,00 passes.
        if(tipoArredondamento == 1){
            valrIssqnDevd = Formatacao.round(new BigDecimal(valrIssqnDevd), 2, true).doubleValue();            
            divisaoArredondada = Formatacao.roundDouble(Formatacao.roundUp((BigDecimal.valueOf(baseCalculo).multiply((BigDecimal.valueOf(aliquota).movePointLeft(2))))));
            
        }else{
            valrIssqnDevd = Formatacao.trunc(valrIssqnDevd);            
            divisaoArredondada = Formatacao.trunc((baseCalculo * aliquota) / 100);
        }
        
        if(valrIssqnDevd.compareTo(divisaoArredondada) != 0){
            listaErros.put("EM054", new Object[]{linha, s[2].concat("|").concat(s[8]).concat("|")
                    .concat(s[9]).concat("|").concat(s[10])});
            return null;
        }
        
        /*---------------------ISSQN pago por retenção----------------------------------*/
        if(!"".equals(s[11])){
            // The withheld tax and the subtitle incentive are only format-checked; no sum uses
            // them.
            if(s[11].length() > 17){
                listaErros.put("EG009", new Object[]{linha, "0440|Valr_ISSQN_Retd|".concat(String.valueOf(s[11].length()))});
                return null;
            }else if(!s[11].replace(",", "").matches("^\\d+$")){
                listaErros.put("EG008", new Object[]{linha, "0440|".concat(s[11])});
                return null;
            }
        }
        
        /*---------------------Incentivos Fiscais Sobre as receitas declaradas no Plano Geral por subtitulos------------------------------*/
        if(!"".equals(s[12])){
            if(s[12].length() > 17){
                listaErros.put("EG009", new Object[]{linha, "0440|Inct_Fisc_Sub_Titu|".concat(String.valueOf(s[12].length()))});
                return null;
            }else if(!s[12].replace(",", "").matches("^\\d+$")){
                listaErros.put("EG008", new Object[]{linha, "0440|".concat(s[12])});
                return null;
            }
        }
        
        /*---------------------Incentivos Fiscais Sobre as receitas Consolidadas Acima -----------------------------*/
        Double inctFisc = null;
        if(!"".equals(s[13])){
            if(s[13].length() > 17){
                listaErros.put("EG009", new Object[]{linha, "0440|Inct_Fisc|".concat(String.valueOf(s[13].length()))});
                return null;
            }else if(!s[13].replace(",", "").matches("^\\d+$")){
                listaErros.put("EG008", new Object[]{linha, "0440|".concat(s[13])});
                return null;
            }
            
            inctFisc = Double.valueOf(s[13].replace(",",".")); 
        }
        
        /*---------------------Incentivos Fiscais Sobre as receitas Consolidadas Acima - Descrição -----------------------------*/        
        if(!"".equals(s[14])){
            
            // A description needs a positive consolidated incentive (EM042), and a positive one
            // needs a description (EM057).
            if("".equals(s[13]) || inctFisc == null || inctFisc.compareTo(Double.valueOf(0.0)) == 0){
                listaErros.put("EM042", new Object[]{linha, s[2].concat("|").concat(s[14])});
                return null;
            }else if(s[14].length() > 255){
                listaErros.put("EG009", new Object[]{linha, "0440|Desc_Inct_Fisc|".concat(String.valueOf(s[14].length()))});
                return null;
            }
        }else{            
            if(!"".equals(s[13]) && ( inctFisc != null && inctFisc.compareTo(Double.valueOf(0)) > 0)){
                listaErros.put("EM057", new Object[]{linha, s[2].concat("|").concat(s[14])});
                return null;
            }
        }
        
        /*--------------------Retorna DairVO---------------------*/
        DairVO dairVO = new DairVO();
        dairVO.setCnpj(s[2]);
        dairVO.setDesif(s[3]);
        // Fields are stored after parsing, and empty amounts become null rather than zero.
        dairVO.setReceDeclCnso(s[4] != null && !s[4].isEmpty() ? Double.valueOf(s[4].replace(",",".")) : null);
        dairVO.setDeduReceDeclSubTitu(s[5] != null && !s[5].isEmpty() ? Double.valueOf(s[5].replace(",",".")) : null);
        dairVO.setDeduReceDeclCnso(s[6] != null && !s[6].isEmpty() ? Double.valueOf(s[6].replace(",",".")) : null);
        dairVO.setDescDedu(s[7]);
        dairVO.setBaseCalc(s[8] != null && !s[8].isEmpty() ? Double.valueOf(s[8].replace(",",".")) : null);
        dairVO.setAliqIssqn(s[9] != null && !s[9].isEmpty() ? Double.valueOf(s[9].replace(",",".")) : null);
        dairVO.setValrIssqnDevd(s[10] != null && !s[10].isEmpty() ? Double.valueOf(s[10].replace(",",".")) : null);
        dairVO.setValrIssqnRetd(s[11] != null && !s[11].isEmpty() ? Double.valueOf(s[11].replace(",",".")) : null);
        dairVO.setInctFiscSubTitu(s[12] != null && !s[12].isEmpty() ? Double.valueOf(s[12].replace(",",".")) : null);
        dairVO.setInctFisc(s[13] != null && !s[13].isEmpty() ? Double.valueOf(s[13].replace(",",".")) : null);
        dairVO.setDescInctFisc(s[14]);
        // Fields 15 to 20 have no format checks above. A non-numeric amount or reason throws here
        // and is recorded as EG008 for the line, so it does not abort the import.
        try {
            dairVO.setValrACmpn(s[15] != null && !s[15].isEmpty() ? Double.valueOf(s[15].replace(",",".")) : null);
            dairVO.setOrigCredACmpn(s[16]);
            dairVO.setValrIssqnRclh(s[17] != null && !s[17].isEmpty() ? Double.valueOf(s[17].replace(",",".")) : null);
            dairVO.setMotvNaoExig(s[18] != null && !s[18].isEmpty() ? Integer.parseInt(s[18]) : 0);
            dairVO.setProcMotvNaoExig(s[19]);
            dairVO.setIssqnARelh(s[20] != null && !s[20].isEmpty() ? Double.valueOf(s[20].replace(",",".")) : null);
        } catch (NumberFormatException e) {
            listaErros.put("EG008", new Object[]{linha, "0440"});
            return null;
        }

        return dairVO;
    }

    /**
     * Creates a temporary file named importDesif_ plus four random characters, with a .txt suffix.
     * It then writes a banner whose title comes from the resources_desif bundle, followed by one
     * block per map entry. MontaMensagemRetorno.montarMensagemDesif builds each block's line,
     * code, message, reason and correction. Blocks follow the HashMap's iteration order, not line
     * order. Try-with-resources closes the writer before the file is returned; the file is not
     * deleted here, so the caller owns it.
     */
    private File criarArquivoErros(Map<String, Object[]> erros) throws ZalletoException {
        File tempFile = null;
        try {
            RandomString random = new RandomString(4);
            tempFile = File.createTempFile("importDesif_".concat(random.nextString()), ".txt");
            // FileWriter uses the platform default charset, so accented labels such as "Solução"
            // are written in whatever encoding the server defaults to.
            try (BufferedWriter buffWriter = new BufferedWriter(new FileWriter(tempFile))) {
                buffWriter.write("##########################################################################################");
                buffWriter.newLine();
                buffWriter.write("##########################################################################################");
                buffWriter.newLine();
                buffWriter.write("################                                                            ##############");
                buffWriter.newLine();
                buffWriter.write(MontaMensagemRetorno.getMensagemFromBundle("importacao.erro.topo", "br.com.zalleto.issweb.conf.desif.resources_desif"));
                buffWriter.newLine();
                buffWriter.write("################                                                            ##############");
                buffWriter.newLine();
                buffWriter.write("##########################################################################################");
                buffWriter.newLine();
                buffWriter.write("##########################################################################################");
                buffWriter.newLine();
                buffWriter.newLine();
                
                for (Map.Entry<String, Object[]> entry : erros.entrySet()) {
                    buffWriter.write("------------------------------------------------------------------------------------------");
                    buffWriter.newLine();
                    MensagemRetornoVO mensagemRetornoVO = MontaMensagemRetorno.montarMensagemDesif(entry.getKey(), entry.getValue());
                    // A null or zero line prints "-", as happens for ED055, which carries 0.
                    buffWriter.write("Linha do Arquivo: ".concat(!Utils.isNullOrZero(mensagemRetornoVO.getLinha()) ? mensagemRetornoVO.getLinha().toString() : "-"));
                    buffWriter.newLine();
                    buffWriter.write("Código: ".concat(mensagemRetornoVO.getCodigo() != null ? mensagemRetornoVO.getCodigo() : "-"));
                    buffWriter.newLine();
                    buffWriter.write("Mensagem: ".concat(mensagemRetornoVO.getMensagem() != null ? mensagemRetornoVO.getMensagem() : "-"));
                    buffWriter.newLine();
                    buffWriter.write("Motivo: ".concat(mensagemRetornoVO.getMotivo() != null ? mensagemRetornoVO.getMotivo() : "-"));
                    buffWriter.newLine();
                    buffWriter.write("Solução: ".concat(mensagemRetornoVO.getCorrecao() != null ? mensagemRetornoVO.getCorrecao() : "-"));
                    buffWriter.newLine();
                }                
                buffWriter.flush();
                
            }
            return tempFile;
        } catch (IOException ex) {
            // An I/O failure while creating or writing the report becomes a ZalletoException, and
            // the caller receives no file.
            throw new ZalletoException(ex);
        }

    }

    /**
     * Dependency codes and own CNPJ suffixes must be unique among the accepted 0400 lines; ED028
     * and ED029 carry the earlier line's values. Every accepted line has a non-empty own suffix,
     * since an empty one fails in processarIdp, so the equals call always has a value to work on.
     */
    private Boolean validarInsercaoIdp(List<IdpVO> listaIdp, IdpVO idpVO, int linha) {
        for (IdpVO idp : listaIdp) {
            if (idp.getCodDependencia().equals(idpVO.getCodDependencia())) {
                listaErros.put("ED028", new Object[]{linha, idp.getCodDependencia()});
                return Boolean.FALSE;
            }
            
            if (idp.getCnpjProprio().equals(idpVO.getCnpjProprio())) {
                listaErros.put("ED029", new Object[]{linha, idp.getCodDependencia().concat("|").concat(idp.getCnpjProprio())});
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }

    /**
     * EntityManager.find returns null when no row has this composite key, which processarIdc
     * reports as ED003.
     */
    private LiTituloinstfinanceira queryLiTituloinstfinanceiraFindById(int codEmp, String codInst) {
        return em.find(LiTituloinstfinanceira.class, new LiTituloinstfinanceiraPK(codEmp, codInst));
    }

    /**
     * Turns each accepted 0100 line into a chart account for the header's start year and the
     * taxpayer's registration, then saves it through ejbPlanoContas, one at a time. Before each
     * save it looks up accounts of the same year and registration with the same COSIF. If the
     * first one found has a different internal code, the import aborts with
     * contaCosifExistenteEmOutraConta. An account already stored under the same code and COSIF
     * passes and is saved again.
     */
    private void salvarICM(ContribuinteVO contribuinteVO, IdcVO identificacaoDeclaracaoVO,
            List<PgccVO> listaPlanoGeralContas) throws ZalletoException {

        int exercicio = Integer.parseInt(identificacaoDeclaracaoVO.getInicioCompetencia().substring(0, 4));

        for (PgccVO plano : listaPlanoGeralContas) {
            LiPlanocontasgeral liPlanocontasgeral = new LiPlanocontasgeral(1,
                    exercicio, plano.getConta(), contribuinteVO.getCadastro());
            liPlanocontasgeral.setDetalhePcg(plano.getDescricao());
            liPlanocontasgeral.setCodinternosuperiorPcg(plano.getContaSuperior());
            liPlanocontasgeral.setLiCosif(new LiCosif(1, plano.getContaCosif()));
            // A tax code that is blank after trimming leaves the account without a tax-code
            // relation; superior COSIF accounts arrive here with an empty code.
            if (plano.getCodTributacao() != null && !"".equals(plano.getCodTributacao().trim())) {
                liPlanocontasgeral.setLiTributadesif(new LiTributadesif(1, plano.getCodTributacao()));
            } else {
                liPlanocontasgeral.setLiTributadesif(null);
            }
            liPlanocontasgeral.setDescricaoPcg(plano.getNome());
            // Imported accounts start active, as the ones PlanoGeralContasMB adds by hand.
            liPlanocontasgeral.setAtivoPcg("S");

            // Accounts of the same file never share a COSIF, because validarInsercaoPgcc rejects
            // that, so a match here comes from data already stored.
            List<LiPlanocontasgeral> contasMesmaCosif = ejbPlanoContas.queryLiPlanocontasgeralFindByCosif(1, exercicio, contribuinteVO.getCadastro(), plano.getContaCosif());
            if (!contasMesmaCosif.isEmpty() && !plano.getConta().equals(contasMesmaCosif.get(0).getLiPlanocontasgeralPK().getCodinternoPcg())) {
                throw new ZalletoException("importarDesif.contaCosifExistenteEmOutraConta", new Object[]{plano.getContaCosif()});
            }

            ejbPlanoContas.salvarItemPGCC(liPlanocontasgeral);
        }

    }

    /**
     * Hands the whole save of the 0430 rows, together with the header and codMec, to
     * ejbDeclaracaoDesif and returns the key of the movement it reports.
     */
    private LiMovimentoecoPK salvarDAS(ContribuinteVO contribuinteVO, IdcVO identificacaoDeclaracaoVO,
            List<DasVO> listaDas, Integer codMec) throws ZalletoException {
        return ejbDeclaracaoDesif.salvarDAS(contribuinteVO, identificacaoDeclaracaoVO, listaDas, codMec);
    }
}
