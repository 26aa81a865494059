/*
 * Converts a national-layout service declaration (TCInfDPS) into the municipal invoice entities:
 * the invoice header, a single item, the taker, the intermediary, the national-layout extension
 * and, when present, the IBS/CBS group. getLiNotafiscalConvertida drives the flow in a fixed
 * order. It builds the taker and intermediary, then the item. The header comes next because it
 * reads the item's value and deduction. The national extension follows because it takes the
 * header's key, and the IBS/CBS group comes last. Municipality, country, activity, IBPT and ISS
 * rules come from the injected session beans, and the bean keeps no per-call state of its own.
 */
package br.com.zalleto.issweb.business.ws.nfse;

import br.com.zalleto.issweb.business.SessionBeanAtividadeDesdobro;
import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanMunicipioLocal;
import br.com.zalleto.issweb.business.SessionBeanPaisesLocal;
import br.com.zalleto.issweb.business.cargatributaria.SessionBeanAtividadeIbptLocal;
import br.com.zalleto.issweb.business.emissao.SessionBeanValorISS;
import br.com.zalleto.issweb.enums.nfsenac.StatusEnvioNotaNacional;
import br.com.zalleto.issweb.enums.nfsenac.TipoDocReembolsoIbsCbs;
import br.com.zalleto.issweb.nacional.NfseNacionalUtils;
import br.com.zalleto.issweb.nacional.enums.SituacaoSimplesNacional;
import br.com.zalleto.issweb.nacional.enums.TipoRetencaoISSQN;
import br.com.zalleto.issweb.nacional.schema.TCAtvEvento;
import br.com.zalleto.issweb.nacional.schema.TCComExterior;
import br.com.zalleto.issweb.nacional.schema.TCEndereco;
import br.com.zalleto.issweb.nacional.schema.TCInfDPS;
import br.com.zalleto.issweb.nacional.schema.TCInfoObra;
import br.com.zalleto.issweb.nacional.schema.TCInfoPessoa;
import br.com.zalleto.issweb.nacional.schema.TCRTCInfoIBSCBS;
import br.com.zalleto.issweb.nacional.schema.TCRTCInfoTributosIBSCBS;
import br.com.zalleto.issweb.nacional.schema.TCRTCListaDoc;
import br.com.zalleto.issweb.nacional.schema.TCTribFederal;
import br.com.zalleto.issweb.persistence.GrBacen;
import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiCadativibpt;
import br.com.zalleto.issweb.persistence.LiCadativibptPK;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiIndOp;
import br.com.zalleto.issweb.persistence.LiLotenotafiscal;
import br.com.zalleto.issweb.persistence.LiNfCbsibsDocsReeRepRes;
import br.com.zalleto.issweb.persistence.LiNfCbsibsDocsReeRepResPK;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalCBSIBS;
import br.com.zalleto.issweb.persistence.LiNotafiscalCBSIBSDest;
import br.com.zalleto.issweb.persistence.LiNotafiscalCBSIBSRef;
import br.com.zalleto.issweb.persistence.LiNotafiscalCbsibsImovel;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.persistence.LiNotafiscalNacional;
import br.com.zalleto.issweb.persistence.LiNotaintermediario;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.NotafiscalUtil;
import br.com.zalleto.issweb.util.enums.AliquotaSimplesNacional;
import br.com.zalleto.issweb.util.enums.OrigemServicoEnum;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.ResponsavelRetencao;
import br.com.zalleto.issweb.util.enums.SituacaoNotasFiscaisEnum;
import br.com.zalleto.issweb.util.enums.TipoAtividadeIbptEnum;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.vo.AliquotaVO;
import br.com.zalleto.issweb.vo.CargaTributariaVO;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.org.jalnemex.nfse.TcIdentificacaoIntermediario;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Runs with container transactions not supported, so a caller's transaction is suspended while
 * these methods build the returned entities and query the injected beans.
 */
@Stateless
@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
@LocalBean
public class ConverterLiNotafiscalPadraoNacionalBean {

    /**
     * Resolves the numeric municipality codes found in the DPS (issue place, service place,
     * addresses). Every caller parses the code with Integer.valueOf first, so a non-numeric code
     * throws before the lookup.
     */
    @EJB(name = "SessionBeanMunicipio")
    private SessionBeanMunicipioLocal ejbMunicipio;

    /**
     * Resolves ISO country codes from foreign addresses and from a foreign place of service into
     * GrBacen rows.
     */
    @EJB(name = "SessionBeanPaises")
    private SessionBeanPaisesLocal ejbPais;

    /**
     * Used by montaStringCargaTributaria to find the contributor's IBPT activity type and, failing
     * that, its main IBPT activity.
     */
    @EJB(name = "SessionBeanContribuintes")
    private SessionBeanContribuintesLocal ejbContribuintes;

    /**
     * Loads the IBPT rate row (federal, state and municipal percentages) that
     * montaStringCargaTributaria turns into the tax-burden text.
     */
    @EJB(name = "SessionBeanAtividadeIbpt")
    private SessionBeanAtividadeIbptLocal ejbAtividadeIbpt;

    /**
     * Supplies the IBS/CBS operation indicator and tax classification lookups used by
     * populaIBSCBS.
     */
    @EJB
    private SessionBeanAtividadeDesdobro ejbAtivdesdo;

    /**
     * Applies activity incentive values to items, computes the ISS base and decides whether an ISS
     * value may be calculated for the contributor.
     */
    @EJB
    private SessionBeanValorISS ejbValorISS;

    /**
     * Builds the entity graph in dependency order: the item exists before the header, and the
     * header exists before the national extension. No lot is passed, so the header's lot number
     * stays unset. The DPS emission date becomes the invoice date only when the configuration
     * exists and its flag equals "S". A null configuration, or any other flag, makes the invoice
     * date the current time.
     */
    public LiNotafiscal getLiNotafiscalConvertida(TCInfDPS infDPS,
            ContribuinteVO contribuinteVO,
            LiAtivdesdo liAtivdesdo,
            GrConfissweb grConfissweb,
            LiConfig liConfig,
            AliquotaVO aliquotaVO,
            Integer codigoUsuario,
            OrigemServicoEnum origem) throws ZalletoExceptionWS {

        // Yields null when the DPS has no taker group, and that null is later stored on the header
        // as is.
        GrTomador grTomador = populaGrTomador(infDPS.getToma());

        LiNotaintermediario liNotaintermediario = populaLiNotaintermediario(infDPS.getInterm());

        // Built before the header because populaLiNotafiscal derives the base for CSLL, INSS and
        // IRRF from this item's value and deduction.
        LiNotafiscalItens item = populaLiNotafiscalItens(infDPS, liAtivdesdo, contribuinteVO, aliquotaVO);
        // A DPS describes one service, so the list always holds exactly this one item.
        List<LiNotafiscalItens> liNotafiscalItensList = new ArrayList<>(1);
        liNotafiscalItensList.add(item);

        LiNotafiscal liNotafiscal = populaLiNotafiscal(infDPS, grTomador, item,
                null, liAtivdesdo, aliquotaVO, liConfig,
                grConfissweb != null && "S".equals(grConfissweb.getUsarDatarpsnadataemissaoCiw()) ? Boolean.TRUE : Boolean.FALSE,
                codigoUsuario, contribuinteVO, origem);

        // Created after the header so it can take the header's key object as it stands at this
        // point and keep a back-reference to the header.
        LiNotafiscalNacional notafiscalNacional = this.populaNotaNacional(infDPS, liNotafiscal);

        // The IBS/CBS group is optional in the DPS. Without it, the header's CBS/IBS child is left
        // unset.
        if (infDPS.getIBSCBS() != null) {
            LiNotafiscalCBSIBS liNotafiscalCBSIBS = this.populaIBSCBS(infDPS, liNotafiscal);
            liNotafiscal.setLiNotafiscalCBSIBS(liNotafiscalCBSIBS);
        }

        // Children are attached only after every builder has finished. The taker and the
        // intermediary may be null here.
        liNotafiscal.setNotaNacional(notafiscalNacional);
        liNotafiscal.setTomador(grTomador);
        liNotafiscal.setLiNotaintermediario(liNotaintermediario);
        liNotafiscal.setLiNotafiscalItensList(liNotafiscalItensList);
        return liNotafiscal;
    }

    /**
     * Maps the IBS/CBS group: purpose and final-consumer flags, operation indicator, referenced
     * invoices, government entity, recipient, property, reimbursement documents, CST and tax
     * classification. An operation indicator code with no matching row aborts the conversion with
     * error N-E0901. The values group and its tributes subgroup are dereferenced without checks,
     * so both must be present.
     */
    private LiNotafiscalCBSIBS populaIBSCBS(TCInfDPS infDPS, LiNotafiscal liNotafiscal) throws ZalletoExceptionWS {
        TCRTCInfoIBSCBS ibscbs = infDPS.getIBSCBS();
        LiNotafiscalCBSIBS liNotafiscalCBSIBS = new LiNotafiscalCBSIBS();
        // NumberUtils.createInteger returns null for a null string, so absent optional codes
        // become null fields. A non-numeric code throws NumberFormatException.
        liNotafiscalCBSIBS.setFinnseIbs(NumberUtils.createInteger(ibscbs.getFinNFSe()));
        liNotafiscalCBSIBS.setIndfinalIbs(NumberUtils.createInteger(ibscbs.getIndFinal()));
        LiIndOp liIndOp = ejbAtivdesdo.recuperarIndicadorOperacao(ibscbs.getCIndOp());
        if (liIndOp == null) {
            throw new ZalletoExceptionWS("N-E0901", infDPS);
        }
        liNotafiscalCBSIBS.setLiIndOp(liIndOp);
        liNotafiscalCBSIBS.setTpoperIbs(NumberUtils.createInteger(ibscbs.getTpOper()));
        // Adds one reference child per key in input order. Duplicated keys are kept as separate
        // entries.
        if (ibscbs.getGRefNFSe() != null && ibscbs.getGRefNFSe().getRefNFSe() != null) {
            for (String refNFSe : ibscbs.getGRefNFSe().getRefNFSe()) {
                liNotafiscalCBSIBS.getLiNotafiscalCBSIBSRef().add(new LiNotafiscalCBSIBSRef(-1, -1, refNFSe));
            }
        }
        liNotafiscalCBSIBS.setTpentegovIbs(NumberUtils.createInteger(ibscbs.getTpEnteGov()));
        liNotafiscalCBSIBS.setInddestIbs(NumberUtils.createInteger(ibscbs.getIndDest()));
        // The recipient is optional. When present, it gets a back-reference so the child points to
        // this CBS/IBS row.
        if (ibscbs.getDest() != null) {
            LiNotafiscalCBSIBSDest destinatario = populaDestinatario(infDPS, ibscbs);
            destinatario.setLiNotafiscalCBSIBS(liNotafiscalCBSIBS);
            liNotafiscalCBSIBS.setDestinatario(destinatario);
        }
        if (ibscbs.getImovel() != null) {
            LiNotafiscalCbsibsImovel imovel = populaImovel(ibscbs);
            imovel.setLiNotafiscalCBSIBS(liNotafiscalCBSIBS);
            liNotafiscalCBSIBS.setImovel(imovel);
        }
        // Each reimbursement, resale or pass-through document becomes a child row. A missing group
        // or an empty list simply adds none.
        if (ibscbs.getValores().getGReeRepRes() != null && ibscbs.getValores().getGReeRepRes().getDocumentos() != null) {
            for (TCRTCListaDoc documento : ibscbs.getValores().getGReeRepRes().getDocumentos()) {
                LiNfCbsibsDocsReeRepRes docReeRepRes = new LiNfCbsibsDocsReeRepRes();
                docReeRepRes.setPk(new LiNfCbsibsDocsReeRepResPK());
                // The sequence is taken from the list size before the add, so codes start at 1 and
                // follow input order: three documents get 1, 2 and 3.
                docReeRepRes.getPk().setCodDrr(liNotafiscalCBSIBS.getDocumentosReeRepRes().size() + 1);
                // Exactly one document kind is recorded, checked in this order. If none of the
                // three subgroups is present, the document type stays unset while the remaining
                // fields are still filled.
                if (documento.getDFeNacional() != null) {
                    docReeRepRes.setTipoDocumento(TipoDocReembolsoIbsCbs.DFE_NACIONAL);
                    docReeRepRes.setTipochaveNacDrr(documento.getDFeNacional().getTipoChaveDFe());
                    docReeRepRes.setXtipochaveNacDrr(documento.getDFeNacional().getXTipoChaveDFe());
                    docReeRepRes.setChavedfeNacDrr(documento.getDFeNacional().getChaveDFe());
                } else if (documento.getDocFiscalOutro() != null) {
                    docReeRepRes.setTipoDocumento(TipoDocReembolsoIbsCbs.DOC_FISCAL_OUTRO);
                    // The issuing municipality is stored as the lookup returns it. An unknown code
                    // leaves it null rather than raising an error.
                    docReeRepRes.setMunicipioEmissorDocFiscal(ejbMunicipio.queryMunicipioFindById(Integer.valueOf(documento.getDocFiscalOutro().getCMunDocFiscal())));
                    docReeRepRes.setNdocFiscOutroDrr(documento.getDocFiscalOutro().getNDocFiscal());
                    docReeRepRes.setXdocFiscOutroDrr(documento.getDocFiscalOutro().getXDocFiscal());
                } else if (documento.getDocOutro() != null) {
                    docReeRepRes.setTipoDocumento(TipoDocReembolsoIbsCbs.DOC_OUTRO);
                    docReeRepRes.setNdocOutroDrr(documento.getDocOutro().getNDoc());
                    docReeRepRes.setXdocOutroDrr(documento.getDocOutro().getXDoc());
                }
                if (documento.getFornec() != null) {
                    // StringUtils.defaultString falls back to the CPF only when the CNPJ is null,
                    // so an empty CNPJ string is kept as is.
                    docReeRepRes.setCpfCnpjFornecDrr(StringUtils.defaultString(documento.getFornec().getCNPJ(), documento.getFornec().getCPF()));
                    docReeRepRes.setNifFornecDrr(documento.getFornec().getNIF());
                    docReeRepRes.setCnaonifFornecDrr(documento.getFornec().getCNaoNIF());
                    docReeRepRes.setNomeFornecDrr(documento.getFornec().getXNome());
                }
                docReeRepRes.setDataemissaoDrr(NfseNacionalUtils.isoLocalDate(documento.getDtEmiDoc()));
                docReeRepRes.setDatacompetenciaDrr(NfseNacionalUtils.isoLocalDate(documento.getDtCompDoc()));
                docReeRepRes.setTipoValorDrr(documento.getTpReeRepRes());
                docReeRepRes.setDescricaoReembolsoDrr(documento.getXTpReeRepRes());
                // The amount is mandatory here: a null or non-numeric string makes Double.valueOf
                // throw.
                docReeRepRes.setValorDrr(Double.valueOf(documento.getVlrReeRepRes()));
                liNotafiscalCBSIBS.getDocumentosReeRepRes().add(docReeRepRes);
            }
        }
        // The tributes group and its IBS/CBS subgroup must be present. Unlike the operation
        // indicator, a classification code with no match is stored as null without an error.
        TCRTCInfoTributosIBSCBS trib = ibscbs.getValores().getTrib();
        liNotafiscalCBSIBS.setCstIbs(trib.getGIBSCBS().getCST());
        liNotafiscalCBSIBS.setLiClassTrib(ejbAtivdesdo.recuperarClassificacaoTributaria(trib.getGIBSCBS().getCClassTrib()));
        // Links the group back to the header so both sides of the one-to-one relation are set.
        liNotafiscalCBSIBS.setLiNotafiscal(liNotafiscal);
        return liNotafiscalCBSIBS;
    }

    /**
     * The property is identified either by its CIB code or by an address, never both: a present
     * cCIB skips every address field. Without cCIB, the address must exist. Without a CEP, the
     * foreign-address block must exist, since both are dereferenced unchecked.
     */
    private LiNotafiscalCbsibsImovel populaImovel(TCRTCInfoIBSCBS ibscbs) {
        LiNotafiscalCbsibsImovel imovel = new LiNotafiscalCbsibsImovel();
        imovel.setInscimobImo(ibscbs.getImovel().getInscImobFisc());
        if (ibscbs.getImovel().getCCIB() != null) {
            imovel.setCcibImo(ibscbs.getImovel().getCCIB());
        } else {
            imovel.setLograImo(ibscbs.getImovel().getEnd().getXLgr());
            imovel.setNroImo(ibscbs.getImovel().getEnd().getNro());
            imovel.setComplImo(ibscbs.getImovel().getEnd().getXCpl());
            imovel.setBairroImo(ibscbs.getImovel().getEnd().getXBairro());
            if (ibscbs.getImovel().getEnd().getCEP() != null) {
                imovel.setCepImo(ibscbs.getImovel().getEnd().getCEP());
            } else {
                imovel.setCendpostextImo(ibscbs.getImovel().getEnd().getEndExt().getCEndPost());
                imovel.setEstprovextDes(ibscbs.getImovel().getEnd().getEndExt().getXEstProvReg());
                imovel.setCidadeextDes(ibscbs.getImovel().getEnd().getEndExt().getXCidade());
            }
        }
        return imovel;
    }

    /**
     * Identifies the recipient by CNPJ, then CPF, then NIF, then the no-NIF reason. Each later
     * field is read only when all earlier ones are null. For example, a foreign recipient with a
     * NIF stores the NIF and leaves the no-NIF reason empty.
     */
    private LiNotafiscalCBSIBSDest populaDestinatario(TCInfDPS infDPS, TCRTCInfoIBSCBS ibscbs) throws ZalletoExceptionWS {
        LiNotafiscalCBSIBSDest destinatario = new LiNotafiscalCBSIBSDest();
        destinatario.setCpfCnjpDes(StringUtils.defaultString(ibscbs.getDest().getCNPJ(), ibscbs.getDest().getCPF()));
        if (destinatario.getCpfCnjpDes() == null) {
            destinatario.setNifDes(ibscbs.getDest().getNIF());
            if (destinatario.getNifDes() == null) {
                destinatario.setCodigoNaoNifDes(ibscbs.getDest().getCNaoNIF());
            }
        }
        destinatario.setNomeDes(ibscbs.getDest().getXNome());
        destinatario.setFoneDes(ibscbs.getDest().getFone());
        destinatario.setEmailDes(ibscbs.getDest().getEmail());
        if (ibscbs.getDest().getEnd() != null) {
            destinatario.setLograDes(ibscbs.getDest().getEnd().getXLgr());
            destinatario.setNroDes(ibscbs.getDest().getEnd().getNro());
            destinatario.setBairroDes(ibscbs.getDest().getEnd().getXBairro());
            destinatario.setComplDes(ibscbs.getDest().getEnd().getXCpl());

            // A national address must resolve to a known municipality or the conversion fails with
            // N-E0920. A foreign country lookup, in contrast, is stored even when it finds
            // nothing.
            if (ibscbs.getDest().getEnd().getEndNac() != null) {
                destinatario.setCepDes(ibscbs.getDest().getEnd().getEndNac().getCEP());
                destinatario.setMunicipio(ejbMunicipio.queryMunicipioFindById(Integer.valueOf(ibscbs.getDest().getEnd().getEndNac().getCMun())));
                if (destinatario.getMunicipio() == null) {
                    throw new ZalletoExceptionWS("N-E0920", infDPS);
                }
            } else if (ibscbs.getDest().getEnd().getEndExt() != null) {
                destinatario.setPaisEnderecoExterior(ejbPais.queryGrBacenFindByIso(ibscbs.getDest().getEnd().getEndExt().getCPais()));
                destinatario.setCendpostextDes(ibscbs.getDest().getEnd().getEndExt().getCEndPost());
                destinatario.setCidadeextDes(ibscbs.getDest().getEnd().getEndExt().getXCidade());
                destinatario.setEstprovextDes(ibscbs.getDest().getEnd().getEndExt().getXEstProvReg());
            }
        }
        return destinatario;
    }

    /**
     * Builds the national-layout extension with a fixed layout version "1.01" and the not-sent
     * status, then copies the PIS/COFINS retention, issue municipality, application version,
     * immunity type and Simples regime. It also copies the optional construction, event and
     * foreign-trade groups. The municipal tributes group, the provider's tax regime and the
     * service group are dereferenced directly and must be present.
     */
    private LiNotafiscalNacional populaNotaNacional(TCInfDPS infDPS, LiNotafiscal liNotafiscal) {
        LiNotafiscalNacional notaNacional = new LiNotafiscalNacional();
        notaNacional.setPk(liNotafiscal.getLiNotafiscalPK());
        notaNacional.setLiNotafiscal(liNotafiscal);
        notaNacional.setVersaoLayoutNfn("1.01");
        // Every converted invoice starts as not yet sent to the national environment.
        notaNacional.setStatusEnvioNotaNacional(StatusEnvioNotaNacional.NAO_ENVIADA);
        // The PIS/COFINS retention type and CST are copied only when both the federal group and
        // its PIS/COFINS subgroup exist.
        if (infDPS.getValores().getTrib().getTribFed() != null
            && infDPS.getValores().getTrib().getTribFed().getPiscofins() != null) {
            notaNacional.setTpRetPiscofinsNfn(infDPS.getValores().getTrib().getTribFed().getPiscofins().getTpRetPisCofins());
            notaNacional.setSitTribPiscofinsNfn(infDPS.getValores().getTrib().getTribFed().getPiscofins().getCST());
        }
        // The issue-place code must be numeric. The municipality found is stored without a null
        // check.
        notaNacional.setMunicipioEmissao(ejbMunicipio.queryMunicipioFindById(Integer.valueOf(infDPS.getCLocEmi())));
        notaNacional.setVeraplicDpsNfn(infDPS.getVerAplic());
        notaNacional.setTpImunidadeNfn(infDPS.getValores().getTrib().getTribMun().getTpImunidade());
        notaNacional.setRegaptribSnNfn(infDPS.getPrest().getRegTrib().getRegApTribSN());
        if (infDPS.getServ().getObra() != null) { // grupos de informacoes da obra opcionais
            TCInfoObra obra = infDPS.getServ().getObra();
            notaNacional.setCodigoObraNfn(obra.getCObra());
            notaNacional.setInscObraNfn(obra.getInscImobFisc());

            if (obra.getEnd() != null) {
                // The CEP is read from the address itself. For foreign addresses, the postal code,
                // city and province are added, while the street fields below apply to both kinds.
                notaNacional.setCepObraNfn(obra.getEnd().getCEP());

                if (obra.getEnd().getEndExt() != null) {
                    notaNacional.setCpostextObraNfn(obra.getEnd().getEndExt().getCEndPost());
                    notaNacional.setCidextObraNfn(obra.getEnd().getEndExt().getXCidade());
                    notaNacional.setProvextObraNfn(obra.getEnd().getEndExt().getXEstProvReg());
                }

                notaNacional.setLograObraNfn(obra.getEnd().getXLgr());
                notaNacional.setNroObraNfn(obra.getEnd().getNro());
                notaNacional.setComplObraNfn(obra.getEnd().getXCpl());
                notaNacional.setBairroObraNfn(obra.getEnd().getXBairro());
            }
            notaNacional.setCibObraNfn(obra.getCCIB());
        }

        if (infDPS.getServ().getAtvEvento() != null) { // grupos de informacoes do evento opcionais
            TCAtvEvento atvEvento = infDPS.getServ().getAtvEvento();
            notaNacional.setIdEvtoNfn(atvEvento.getIdAtvEvt());
            notaNacional.setNomeEvtoNfn(atvEvento.getXNome());
            // Event start and end are parsed with the same ISO date-time helper as the DPS
            // emission date.
            notaNacional.setDatainiEvtoNfn(NfseNacionalUtils.isoDateTime(atvEvento.getDtIni()));
            notaNacional.setDatafimEvtoNfn(NfseNacionalUtils.isoDateTime(atvEvento.getDtFim()));

            if (atvEvento.getEnd() != null) {
                notaNacional.setCepEvtoNfn(atvEvento.getEnd().getCEP());
                if (atvEvento.getEnd().getEndExt() != null) {
                    notaNacional.setCpostextEvtoNfn(atvEvento.getEnd().getEndExt().getCEndPost());
                    notaNacional.setCidextEvtoNfn(atvEvento.getEnd().getEndExt().getXCidade());
                    notaNacional.setProvextEvtoNfn(atvEvento.getEnd().getEndExt().getXEstProvReg());
                }
                notaNacional.setNroEvtoNfn(atvEvento.getEnd().getNro());
                notaNacional.setLograEvtoNfn(atvEvento.getEnd().getXLgr());
                notaNacional.setComplEvtoNfn(atvEvento.getEnd().getXCpl());
                notaNacional.setBairroEvtoNfn(atvEvento.getEnd().getXBairro());
            }
        }
        if (infDPS.getServ().getComExt() != null) { // grupos de informacoes do comercio exterior opcionais
            TCComExterior comExt = infDPS.getServ().getComExt();
            notaNacional.setMdicComextNfn(comExt.getMdic());
            notaNacional.setTpmoedaComextNfn(comExt.getTpMoeda());
            notaNacional.setMdprestacaoComextNfn(comExt.getMdPrestacao());
            notaNacional.setNdiComextNfn(comExt.getNDI());
            notaNacional.setNreComextNfn(comExt.getNRE());
            notaNacional.setMecafprestComextNfn(comExt.getMecAFComexP());
            notaNacional.setMecaftomaComextNfn(comExt.getMecAFComexT());
            notaNacional.setVincmovbensComextNfn(comExt.getMovTempBens());
            notaNacional.setVincprestComextNfn(comExt.getVincPrest());
            // When the foreign-trade group is present, the amount in foreign currency is required,
            // because Double.valueOf throws on null.
            notaNacional.setVservmoedaComextNfn(Double.valueOf(comExt.getVServMoeda()));
        }
        return notaNacional;
    }

    /**
     * Builds the invoice header in stages: contributor identity, taker copy, DPS series, number
     * and dates, exigibility and Simples status, ISS retention, federal retentions, place of
     * service, ISS value, the tax-burden text and the sublimit notice. The item must already carry
     * its value, because the federal bases depend on it.
     */
    public LiNotafiscal populaLiNotafiscal(final TCInfDPS infDPS, final GrTomador tomador, final LiNotafiscalItens item,
            final LiLotenotafiscal liLotenotafiscal, final LiAtivdesdo liAtivdesdo, final AliquotaVO aliquotaVO, final LiConfig liConfig,
            final Boolean utilizarDataRpsNaDataEmissao, final Integer codUsuario,
            final ContribuinteVO contribuinteVO,
            final OrigemServicoEnum origem) throws ZalletoExceptionWS {

        final LiNotafiscal nota = new LiNotafiscal();
        // The contributor must have an ISS type, since its description is read without a null
        // check.
        nota.setCadastroNfs(contribuinteVO.getCadastro());
        nota.setCodCntNfs(contribuinteVO.getCodigoContribuinte());
        nota.setTipoissNfs(contribuinteVO.getTipoISS().getDescricao());
        nota.setCodModNfs(Constantes.MODULO_MOBILIARIO);
        nota.setCodUsrNfs(codUsuario);
        nota.setLoginIncNfs("ISSWEB_WS");
        // The lot number is set only when a lot is supplied. The conversion entry point passes
        // none.
        if (liLotenotafiscal != null) {
            nota.setLotelnfNfs(liLotenotafiscal.getLiLotenotafiscalPK().getLoteLnf());
        }

        // Taker data is copied field by field into the header's own columns, so the header keeps
        // these values even if the taker record changes later.
        if (tomador != null) {
            nota.setBairroNfs(tomador.getBairroTom());
            nota.setCdMunicipiotomadorNfs(tomador.getCdMunicipioTom());
            nota.setCdPaistomadorNfs(tomador.getCdPaistomadorTom());
            nota.setCepNfs(tomador.getCepTom());
            nota.setComplementoNfs(tomador.getComplementoTom());
            nota.setCpfCnpjNfs(tomador.getCpfCnpjTom());
            nota.setEmailNfs(tomador.getEmailTom());
            nota.setEstadoProvinciaNfs(tomador.getEstadoProvinciaTom());
            nota.setInscrmNfs(tomador.getInscrmTom());
            nota.getLiNotafiscalPK().setCodEmpNfs(1);
            nota.setFaxNfs(tomador.getFaxTom());
            nota.setFoneNfs(tomador.getFoneTom());
            nota.setLogradouroNfs(tomador.getLogradouroTom());
            nota.setMunicipioTomador(tomador.getMunicipio());
            nota.setNomeFantasiaNfs(tomador.getNomeFantasiaTom());
            nota.setNomeRazaosocialNfs(tomador.getNomeRazaosocialTom());
            nota.setNumeroNfs(tomador.getNumeroTom());
            nota.setPaisTomador(tomador.getGrBacen());
            nota.setRgInscreNfs(tomador.getRgInscreTom());
            // Stores "S" for a foreign taker and "N" otherwise.
            nota.setTomadorforapaisNfs(tomador.isEstrangeiro() ? "S" : "N");
            nota.setCodTomNfs(tomador.getGrTomadorPK().getCodTom());
        }

        nota.setSerierpsNfs(infDPS.getSerie());
        // NumberUtils.toInt returns 0 for a null or non-numeric DPS number, so "abc" is stored as
        // 0 instead of failing.
        nota.setNumerorpsNfs(NumberUtils.toInt(infDPS.getNDPS()));
        nota.setDataemissaorpsNfs(NfseNacionalUtils.isoDateTime(infDPS.getDhEmi()));
        nota.setDatacompeteNfs(NfseNacionalUtils.isoLocalDate(infDPS.getDCompet()));
        nota.setStatusNfs(SituacaoNotasFiscaisEnum.NORMAL.getSigla());

        // The flag is unboxed, so it must not be null. When set, date and time both come from the
        // single parsed DPS timestamp. Otherwise each field takes its own current-time Date.
        if (utilizarDataRpsNaDataEmissao) {
            final Date dataEmissao = NfseNacionalUtils.isoDateTime(infDPS.getDhEmi());
            nota.setDataemissaoNfs(dataEmissao);
            nota.setHoraemissaoNfs(dataEmissao);
        } else {
            nota.setDataemissaoNfs(new Date());
            nota.setHoraemissaoNfs(new Date());
        }

        nota.setTiponotaNfs(TipoNotaEnum.NOTA_CONVENCIONAL.getValor());

        nota.setExigibilidadeissNfs(NfseNacionalUtils.parseExigibilidade(infDPS).getDescricao());
        nota.setOptantesimplesNfs(SituacaoSimplesNacional.of(infDPS.getPrest().getRegTrib().getOpSimpNac()).isOptante() ? "S" : "N");
        // The suspension process number is filled only when a suspension group exists.
        nota.setProcessoexigibilidadeNfs(infDPS.getValores().getTrib().getTribMun().getExigSusp() != null
                ? infDPS.getValores().getTrib().getTribMun().getExigSusp().getNProcesso()
                : null);
        nota.setRegimeespecialtribNfs(NfseNacionalUtils.regimeNacionalParaJalnemex(infDPS.getPrest().getRegTrib()).getDescricao());

        // A retained ISS records the responsible party given by the retention type. A non-retained
        // ISS still records the taker's description as responsible.
        final TipoRetencaoISSQN tipoRetencaoISSQN = TipoRetencaoISSQN.of(infDPS.getValores().getTrib().getTribMun().getTpRetISSQN());
        nota.setImpostoretidoNfs(tipoRetencaoISSQN.isRetido() ? "S" : "N");
        if (tipoRetencaoISSQN.isRetido()) {
            nota.setResponsavelretencaoNfs(tipoRetencaoISSQN.toResponsavel().getDescricao());
        } else {
            nota.setResponsavelretencaoNfs(ResponsavelRetencao.TOMADOR.getDescricao());
        }

        // The note base is the item value minus its deduction, or 0 when the value is 0. For
        // example, 1000 with a 150 deduction gives 850. The item value must be non-null because it
        // is unboxed.
        Double deducao = item.getDeducaobaseNfi() != null ? item.getDeducaobaseNfi().doubleValue() : 0D;
        Double baseCalculoNota = item.getValorNfi().doubleValue() != 0D
                ? item.getValorNfi().doubleValue() - deducao.doubleValue() : 0D;

        // Federal
        TCTribFederal tribFed = infDPS.getValores().getTrib().getTribFed();
        if (tribFed != null && tribFed.getPiscofins() != null && tribFed.getPiscofins().getVPis() != null) {
            nota.setAliquotaApuracaoPisNfs(NumberUtils.toDouble(tribFed.getPiscofins().getPAliqPis()));
            nota.setBasecalculopisNfs(NumberUtils.toDouble(tribFed.getPiscofins().getVBCPisCofins()));
            nota.setValorApuracaoPisNfs(NumberUtils.toDouble(tribFed.getPiscofins().getVPis()));
            nota.setIncidePisNfs("S");
        } else {
            nota.setIncidePisNfs("N");
            nota.setValorpisNfs(0D);
        }

        // COFINS follows the same rule as PIS and shares the same declared base value.
        if (tribFed != null && tribFed.getPiscofins() != null && tribFed.getPiscofins().getVCofins() != null) {
            nota.setAliquotaApuracaoCofinsNfs(NumberUtils.toDouble(tribFed.getPiscofins().getPAliqCofins()));
            nota.setBasecalculocofinsNfs(NumberUtils.toDouble(tribFed.getPiscofins().getVBCPisCofins()));
            nota.setValorApuracaoCofinsNfs(NumberUtils.toDouble(tribFed.getPiscofins().getVCofins()));
            nota.setIncideCofinsNfs("S");
        } else {
            nota.setIncideCofinsNfs("N");
            nota.setValorcofinsNfs(0D);
        }

        // CSLL, INSS and IRRF each store a zero rate, the note base computed above and the
        // retained value declared in the DPS. When the value is absent, the field is marked not
        // incident with value 0.
        if (tribFed != null && tribFed.getVRetCSLL() != null) {
            nota.setAliquotacsllNfs(0D);
            nota.setBasecalculocsllNfs(baseCalculoNota);
            nota.setValorcsllNfs(NumberUtils.toDouble(tribFed.getVRetCSLL()));
            nota.setIncideCsllNfs("S");
        } else {
            nota.setIncideCsllNfs("N");
            nota.setValorcsllNfs(0D);
        }

        if (tribFed != null && tribFed.getVRetCP() != null) {
            nota.setAliquotainssNfs(0D);
            nota.setBasecalculoinssNfs(baseCalculoNota);
            nota.setValorinssNfs(NumberUtils.toDouble(tribFed.getVRetCP()));
            nota.setIncideInssNfs("S");
        } else {
            nota.setIncideInssNfs("N");
            nota.setValorinssNfs(0D);
        }

        if (tribFed != null && tribFed.getVRetIRRF() != null) {
            nota.setAliquotairrfNfs(0D);
            nota.setBasecalculoirrfNfs(baseCalculoNota);
            nota.setValorirrfNfs(NumberUtils.toDouble(tribFed.getVRetIRRF()));
            nota.setIncideIrrfNfs("S");
        } else {
            nota.setIncideIrrfNfs("N");
            nota.setValorirrfNfs(0D);
        }

        Municipio municipioPrestacao = null;
        GrBacen paisPrestacao = null;

        // Local de prestação: município informado ou, na falta dele, o país
        if (infDPS.getServ().getLocPrest().getCLocPrestacao() != null) {
            municipioPrestacao = ejbMunicipio.queryMunicipioFindById(Integer.valueOf(infDPS.getServ().getLocPrest().getCLocPrestacao()));
        } else if (infDPS.getServ().getLocPrest().getCPaisPrestacao() != null) {
            paisPrestacao = ejbPais.queryGrBacenFindByIso(infDPS.getServ().getLocPrest().getCPaisPrestacao());
        } 
        NotafiscalUtil.tratarLocalPrestacao(nota, municipioPrestacao, paisPrestacao);

        // ISS incidence is always set to the municipality constant and marked as not outside the
        // municipality, whatever the place of service.
        nota.setCdMunicipioincidenciaissNfs(Constantes.CODIGO_IBGE_CIDADE);
        nota.setIssqnforamunicipioNfs("N");

        nota.setValorexpedNfs(0D);
        nota.setValorsestNfs(0D);

        // Delegates to calcularValorISS, which may return 0 when the ISS rules say no value is
        // shown.
        nota.setValorissNfs(calcularValorISS(infDPS, liAtivdesdo, aliquotaVO, contribuinteVO, liConfig));
        // The service value must be present. createBigDecimal returns null for an absent discount,
        // and that null is treated as zero in the calculation.
        nota.setValorTributosNfs(
                montaStringCargaTributaria(
                        contribuinteVO,
                        NumberUtils.createBigDecimal(infDPS.getValores().getVServPrest().getVServ()),
                        NumberUtils.createBigDecimal(infDPS.getValores().getVDescCondIncond() != null ? infDPS.getValores().getVDescCondIncond().getVDescIncond() : null),
                        /*Valor de Lei será tratado como (CTribNac)*/
                        infDPS.getServ().getCServ().getCTribNac()
                )
        );

        //verifica se a nota deve ter legenda sobre o impedimento de recolher o ISS devido a empresa ter o limite da faixa de Simples excedida no Estado
        if (nota.isOptanteSimplesNacional() && AliquotaSimplesNacional.ALIQUOTA_MUNICIPIO == contribuinteVO.getAliquotaSimplesNacional()) {
            nota.setAtingiusublimiteNfs("S");
            nota.setMsgatingiusublimiteNfs("ESTABELECIMENTO IMPEDIDO DE RECOLHER O ICMS/ISS PELO SIMPLES NACIONAL, NOS TERMOS DO § 1º DO ART. 20 DA LEI COMPLEMENTAR Nº 123, DE 2006");
        }

        return nota;
    }

    /**
     * Returns null for a missing taker. StringUtils.defaultIfBlank falls back to the CPF also when
     * the CNPJ is empty or blank: a CNPJ of "" with a CPF of "123" stores "123". The company code
     * on the key is always 1.
     */
    public GrTomador populaGrTomador(final TCInfoPessoa tomador) {
        if (tomador == null) {
            return null;
        }

        GrTomador grTomador = new GrTomador();
        grTomador.setCpfCnpjTom(StringUtils.defaultIfBlank(tomador.getCNPJ(), tomador.getCPF()));
        grTomador.setInscrmTom(tomador.getIM());
        popularEndereco(grTomador, tomador.getEnd());
        grTomador.setEmailTom(tomador.getEmail());
        grTomador.setFoneTom(tomador.getFone());
        grTomador.setNomeRazaosocialTom(tomador.getXNome());
        grTomador.getGrTomadorPK().setCodEmpTom(1);
        return grTomador;
    }

    /**
     * Builds a taker-shaped record holding only identification (document, municipal registration,
     * name) and company code 1. No address is copied.
     */
    public GrTomador populaGrTomadorIntermediario(final TCInfoPessoa intermediario) {
        if (intermediario == null) {
            return null;
        }
        GrTomador grTomadorIntermediario = new GrTomador();
        grTomadorIntermediario.setCpfCnpjTom(StringUtils.defaultIfBlank(intermediario.getCNPJ(), intermediario.getCPF()));
        grTomadorIntermediario.setInscrmTom(intermediario.getIM());
        grTomadorIntermediario.getGrTomadorPK().setCodEmpTom(1);
        grTomadorIntermediario.setNomeRazaosocialTom(intermediario.getXNome());
        return grTomadorIntermediario;
    }

    /**
     * Maps the intermediary with its address. An unknown municipality or country leaves the codes
     * empty instead of raising an error. The foreign flag is "N" for a national address and "S"
     * for a foreign one, and stays unset when the address has neither block.
     */
    private LiNotaintermediario populaLiNotaintermediario(final TCInfoPessoa intermediario) {
        if (intermediario == null) {
            return null;
        }
        LiNotaintermediario liNotaintermediario = new LiNotaintermediario();
        liNotaintermediario.setCpfCnpjNit(StringUtils.defaultIfBlank(intermediario.getCNPJ(), intermediario.getCPF()));
        liNotaintermediario.setInscrmNit(intermediario.getIM());
        liNotaintermediario.setNomeRazaosocialNit(intermediario.getXNome());

        if (intermediario.getEnd() != null) {
            liNotaintermediario.setBairroNit(intermediario.getEnd().getXBairro());
            liNotaintermediario.setLogradouroNit(intermediario.getEnd().getXLgr());
            liNotaintermediario.setComplementoNit(intermediario.getEnd().getXCpl());
            liNotaintermediario.setNumeroNit(intermediario.getEnd().getNro());

            if (intermediario.getEnd().getEndNac() != null) {
                liNotaintermediario.setForapaisNit("N");
                liNotaintermediario.setCepNit(intermediario.getEnd().getEndNac().getCEP());

                Municipio municipio = ejbMunicipio.queryMunicipioFindById(Integer.valueOf(intermediario.getEnd().getEndNac().getCMun()));
                if (municipio != null) {
                    liNotaintermediario.setCdMunicipioNit(municipio.getCdMunicipio());
                    liNotaintermediario.setMunicipioNit(municipio.getMunicipio());
                    liNotaintermediario.setMunicipioTomadorIntermediario(municipio);
                }
            } else if (intermediario.getEnd().getEndExt() != null) {
                liNotaintermediario.setForapaisNit("S");
                liNotaintermediario.setEstadoProvinciaNit(intermediario.getEnd().getEndExt().getXEstProvReg());
                liNotaintermediario.setMunicipioNit(intermediario.getEnd().getEndExt().getXCidade());

                final GrBacen grBacen = ejbPais.queryGrBacenFindByIso(intermediario.getEnd().getEndExt().getCPais());
                if (grBacen != null) {
                    liNotaintermediario.setCdPaisNit(grBacen.getCodBce());
                }
            }
        }

        return liNotaintermediario;
    }

    /**
     * Copies only identification fields (document, state and municipal registrations, name) from a
     * stored intermediary into a new taker record. Returns null for null input.
     */
    public GrTomador populaGrTomadorFromLiNotaintermediario(final LiNotaintermediario liNotaintermediario) {
        if (liNotaintermediario == null) {
            return null;
        }

        GrTomador grTomador = new GrTomador();
        grTomador.setCpfCnpjTom(liNotaintermediario.getCpfCnpjNit());
        grTomador.setRgInscreTom(liNotaintermediario.getRgInscreNit());
        grTomador.setInscrmTom(liNotaintermediario.getInscrmNit());
        grTomador.setNomeRazaosocialTom(liNotaintermediario.getNomeRazaosocialNit());

        return grTomador;
    }

    /**
     * Fills the common street fields, then the national or the foreign part. A municipality code
     * that parses to 0, for example "0000000", skips the lookup. The code and name are stored only
     * when the municipality exists. A foreign country not found leaves the country code empty, but
     * the province, city and foreign flag are still set.
     */
    private void popularEndereco(final GrTomador grTomador, final TCEndereco endereco) {
        if (endereco != null) {
            grTomador.setBairroTom(endereco.getXBairro());
            grTomador.setComplementoTom(endereco.getXCpl());
            grTomador.setNumeroTom(endereco.getNro());
            grTomador.setLogradouroTom(endereco.getXLgr());
            if (endereco.getEndNac() != null) {
                grTomador.setCepTom(endereco.getEndNac().getCEP());
                grTomador.setForapaisTom("N");
                final Integer codigoMunicipio = Integer.valueOf(endereco.getEndNac().getCMun());
                if (codigoMunicipio != 0) {
                    Municipio municipio = ejbMunicipio.queryMunicipioFindById(codigoMunicipio);
                    if (municipio != null) {
                        grTomador.setCdMunicipioTom(codigoMunicipio);
                        grTomador.setMunicipio(municipio);
                        grTomador.setMunicipioTom(municipio.getMunicipio());
                    }
                }

            } else if (endereco.getEndExt() != null) {
                final GrBacen grBacen = ejbPais.queryGrBacenFindByIso(endereco.getEndExt().getCPais());
                if (grBacen != null) {
                    grTomador.setCdPaistomadorTom(grBacen.getCodBce());
                }
                grTomador.setEstadoProvinciaTom(endereco.getEndExt().getXEstProvReg());
                grTomador.setMunicipioTom(endereco.getEndExt().getXCidade());
                grTomador.setForapaisTom("S");
            }
        }
    }

    /**
     * Copies the document number and the treated municipal and state registrations onto the given
     * taker, and does nothing when the identification is null.
     */
    private void populaIdentificacaoTomadorIntermediario(final GrTomador grTomador,
            final TcIdentificacaoIntermediario tcIdentificacaoIntermediario) {
        if (tcIdentificacaoIntermediario != null) {
            grTomador.setCpfCnpjTom(tcIdentificacaoIntermediario.getCnpjCpf());
            grTomador.setInscrmTom(tcIdentificacaoIntermediario.getInscricaoMunicipalTratada());
            grTomador.setRgInscreTom(tcIdentificacaoIntermediario.getInscricaoEstadualTratada());
        }
    }

    /**
     * Builds the single item. The rate comes from aliquotaVO when it has a value, otherwise from
     * the DPS pAliq, otherwise from the activity's VRA value. With aliquotaVO null and pAliq
     * "2.5", the rate is 2.5. The activity is dereferenced unconditionally and must not be null.
     */
    public LiNotafiscalItens populaLiNotafiscalItens(TCInfDPS infDPS, LiAtivdesdo liAtivdesdo, ContribuinteVO contribuinteVO, final AliquotaVO aliquotaVO) {
        LiNotafiscalItens item = new LiNotafiscalItens();
        // Alíquota: prioriza a do aliquotaVO, depois a informada na DPS e, por fim, a da atividade (VRA)
        item.setAliquotaNfi(aliquotaVO != null && aliquotaVO.getValor() != null ? aliquotaVO.getValor().doubleValue()
                : infDPS.getValores().getTrib().getTribMun().getPAliq() != null ? NumberUtils.toDouble(infDPS.getValores().getTrib().getTribMun().getPAliq())
                        : liAtivdesdo.getValorVra().doubleValue());

        item.setCodAtdNfi(liAtivdesdo.getLiAtivdesdoPK().getCodAtd());
        item.setCodAtvNfi(liAtivdesdo.getLiAtivdesdoPK().getCodAtvAtd());
        item.setCodleiLc116Nfi(liAtivdesdo.getCodleiAtd());
        item.setDescatvLc116Nfi(liAtivdesdo.getAbrevativAtd());
        item.setLiAtivdesdo(liAtivdesdo);
        item.setDeducaobaseNfi(infDPS.getValores().getVDedRed() != null ? NumberUtils.toDouble(infDPS.getValores().getVDedRed().getVDR()) : 0D);
        item.setDesccondicionalNfi(infDPS.getValores().getVDescCondIncond() != null
                ? NumberUtils.toDouble(infDPS.getValores().getVDescCondIncond().getVDescCond()) : 0D);
        item.setDescincondicionalNfi(infDPS.getValores().getVDescCondIncond() != null
                ? NumberUtils.toDouble(infDPS.getValores().getVDescCondIncond().getVDescIncond()) : 0D);
        item.setDescriNfi(NfseUtil.atribuirQuebraLinha(infDPS.getServ().getCServ().getXDescServ()));
        // The item is a single unit "UN" of quantity 1, so its unit price equals its total value.
        item.getLiNotafiscalItensPK().setCodEmpNfi(1);
        item.setMedidaNfi("UN");
        item.setQuantidadeNfi(1d);
        // An absent service-value group gives 0. A present but non-numeric vServ makes
        // Double.parseDouble throw.
        item.setValorNfi(infDPS.getValores().getVServPrest() != null
                ? Double.parseDouble(infDPS.getValores().getVServPrest().getVServ()) : 0D);
        item.setVlrUnitarioNfi(item.getValorNfi());

        // The incentive service may return a different instance, so the result is reassigned. The
        // login below is then set on whichever item is returned.
        item = ejbValorISS.atribuirValorIncentivo(liAtivdesdo, item, new PrestadorVO(contribuinteVO.getEndereco().getMunicipioIbge(), contribuinteVO.isIncidenciaFixaLocalPrestacao(), contribuinteVO.getModulo(), contribuinteVO.getCadastro(), contribuinteVO.isRegimeIncentivo()));

        item.setLoginIncNfi("ISSWEB_WS");
        return item;
    }

    /**
     * Builds the tax-burden text from an IBPT rate row. If the contributor's type is LC 116, the
     * row is looked up by the CTribNac code. Otherwise, a non-zero main activity is used. Once the
     * type is LC 116, the main activity is not tried even when no row is found. Each value is base
     * times rate over 100: service 1000, unconditional discount 100 and a federal rate of 13.45
     * give 900 × 13.45 / 100 = 121.05. With no row, the text is produced from an unconfigured VO.
     */
    private String montaStringCargaTributaria(final ContribuinteVO contribuinteVO, final BigDecimal valorServico, final BigDecimal descontoIncond, final String codLei) {

        final CargaTributariaVO cargaVO = new CargaTributariaVO();
        cargaVO.setFonteIbpt(Boolean.FALSE);
        cargaVO.setConfigurado(Boolean.FALSE);

        LiCadativibpt liCadativibpt = null;
        Boolean eh116 = Boolean.FALSE;
        String tipoAtividadeIbpt = ejbContribuintes.queryTipoAtividadeIbptFindByMobiliario(contribuinteVO);
        if (!Utils.isNullOrEmpty(tipoAtividadeIbpt) && TipoAtividadeIbptEnum.ATIVIDADE_LC116.getValor().equals(tipoAtividadeIbpt)) {
            // The CTribNac code is parsed with Integer.valueOf, so it must be numeric when the
            // activity type is LC 116.
            liCadativibpt = ejbAtividadeIbpt.queryLiCadativibptReduzidaFindById(new LiCadativibptPK(1, Integer.valueOf(codLei), contribuinteVO.getCadastro()));
            eh116 = Boolean.TRUE;
        }
        // Se nao retornou 116, deve-se procurar pela atividade principal
        if (!eh116) {
            Integer ativIbptPrincipal = ejbContribuintes.queryAtivIbptPrincipalFindByMobiliario(contribuinteVO);
            if (!Utils.isNullOrZero(ativIbptPrincipal)) {
                liCadativibpt = ejbAtividadeIbpt.queryLiCadativibptReduzidaFindById(new LiCadativibptPK(1, ativIbptPrincipal, contribuinteVO.getCadastro()));
            }
        }

        if (liCadativibpt != null) {
            // The source counts as IBPT only when the row's flag is "S" and it has a
            // synchronisation date.
            cargaVO.setFonteIbpt("S".equals(liCadativibpt.getFonteibptCai()) && liCadativibpt.getDataSincronizacaoCai() != null);
            cargaVO.setAliquotaFederal(liCadativibpt.getAliquotanacionalCai());
            cargaVO.setAliquotaEstadual(liCadativibpt.getAliquotaestadualCai());
            cargaVO.setAliquotaMunicipal(liCadativibpt.getAliquotamunicipalCai());

            // The same base, the service value less the unconditional discount, is used for the
            // federal, state and municipal amounts.
            cargaVO.setBaseCalcFederal(valorServico.doubleValue() - (descontoIncond != null ? descontoIncond.doubleValue() : 0D));
            cargaVO.setBaseCalcEstadual(cargaVO.getBaseCalcFederal());
            cargaVO.setBaseCalcMunicipal(cargaVO.getBaseCalcFederal());

            cargaVO.setValorFederal((cargaVO.getBaseCalcFederal() * cargaVO.getAliquotaFederal()) / 100);
            cargaVO.setValorEstadual((cargaVO.getBaseCalcEstadual() * cargaVO.getAliquotaEstadual()) / 100);
            cargaVO.setValorMunicipal((cargaVO.getBaseCalcMunicipal() * cargaVO.getAliquotaMunicipal()) / 100);
            cargaVO.setConfigurado(Boolean.TRUE);
        }

        return cargaVO.getTextoCargaTributaria();

    }

    /**
     * Computes the ISS on a separate working item holding the service value, the deductions from
     * calcularDeducoes and the unconditional discount. It applies the activity incentive, asks
     * ejbValorISS for the base and passes it to validarValorISS. The rate prefers the DPS pAliq
     * and falls back to aliquotaVO, which must then be non-null; this is the reverse of the order
     * used for the item's rate.
     */
    private Double calcularValorISS(final TCInfDPS infDPS, final LiAtivdesdo liAtivdesdo, final AliquotaVO aliquotaVO,
            final ContribuinteVO contribuinte, final LiConfig liConfig) throws ZalletoExceptionWS {

        Double valorSomaServicos = Double.valueOf(infDPS.getValores().getVServPrest().getVServ());
        Double valorSomaDeducoes = calcularDeducoes(infDPS);
        Double valorSomaDescontoIncondicional = infDPS.getValores().getVDescCondIncond() != null && infDPS.getValores().getVDescCondIncond().getVDescIncond() != null
                ? NumberUtils.toDouble(infDPS.getValores().getVDescCondIncond().getVDescIncond()) : 0D;
        Double aliquota = infDPS.getValores().getTrib().getTribMun().getPAliq() != null
                ? NumberUtils.toDouble(infDPS.getValores().getTrib().getTribMun().getPAliq())
                : aliquotaVO.getValor().doubleValue();

        LiNotafiscalItens item = new LiNotafiscalItens();
        item.setValorNfi(valorSomaServicos);
        item.setDeducaobaseNfi(valorSomaDeducoes);
        item.setDescincondicionalNfi(valorSomaDescontoIncondicional);

        PrestadorVO prestadorVO = new PrestadorVO(contribuinte.getEndereco().getMunicipioIbge(), contribuinte.isIncidenciaFixaLocalPrestacao(), contribuinte.getModulo(), contribuinte.getCadastro(), contribuinte.isRegimeIncentivo());
        item = ejbValorISS.atribuirValorIncentivo(liAtivdesdo, item, prestadorVO);

        List<LiNotafiscalItens> listaItem = new ArrayList<>(1);
        listaItem.add(item);

        // A country code in the place of service marks the service as rendered abroad for the ISS
        // rules.
        boolean prestacaoForaPais = infDPS.getServ().getLocPrest().getCPaisPrestacao() != null;
        // The configuration must be non-null, because its flag for showing ISS to Simples optants
        // is read directly.
        return validarValorISS(contribuinte, ejbValorISS.getValorBaseCalculo(listaItem, liAtivdesdo,
                new PrestadorVO(contribuinte.getEndereco().getMunicipioIbge(),
                        contribuinte.isIncidenciaFixaLocalPrestacao(),
                        contribuinte.getModulo(),
                        contribuinte.getCadastro(),
                        contribuinte.isRegimeIncentivo())), aliquota,
                NfseNacionalUtils.parseExigibilidade(infDPS).getDescricao(),
                prestacaoForaPais, liConfig.getExibevalorissoptantesimplesCnf(),
                TipoRetencaoISSQN.of(infDPS.getValores().getTrib().getTribMun().getTpRetISSQN()).isRetido()).doubleValue();
    }

    /**
     * Tries the fixed value first, then the percentage, and only then the document list, which
     * raises an exception. A percentage is scaled to 4 decimals and divided by 100 at that scale,
     * rounding half-even. For pDR "12.34567" on a service of 2000, that gives 12.3457, then
     * 0.1235, then 247.0. With no deduction group, or an empty one, the result is 0.
     */
    private double calcularDeducoes(TCInfDPS infDPS) throws ZalletoExceptionWS {
        // deduções/reduções: valor informado, percentual sobre o serviço ou documentos (não suportado)
        if (infDPS.getValores().getVDedRed() != null) {
            if (infDPS.getValores().getVDedRed().getVDR() != null) {
                return Double.parseDouble(infDPS.getValores().getVDedRed().getVDR());
            } else if (infDPS.getValores().getVDedRed().getPDR() != null) {
                BigDecimal fatorDeducoes = BigDecimal.valueOf(Double.parseDouble(infDPS.getValores().getVDedRed().getPDR()))
                        .setScale(4, RoundingMode.HALF_EVEN)
                        .divide(BigDecimal.valueOf(100), RoundingMode.HALF_EVEN);
                final BigDecimal valorServico = BigDecimal.valueOf(Double.parseDouble(infDPS.getValores().getVServPrest().getVServ()));
                return fatorDeducoes.multiply(valorServico).doubleValue();
            } else if (infDPS.getValores().getVDedRed().getDocumentos() != null) {
                throw new ZalletoExceptionWS("notaFiscal.desconto.infoDocNaoSuportado", null, Resource.RESOURCE_BUNDLE_ADMIN);
            }
        }
        return 0D;
    }

    /**
     * Returns zero unless ejbValorISS allows the calculation for this exigibility, place, Simples
     * setting and retention. Otherwise, it multiplies the base by the rate shifted two decimal
     * places left and passes the result to Formatacao.roundUp. A base of 850 at rate 2 gives 850 ×
     * 0.02 = 17.
     */
    private BigDecimal validarValorISS(final ContribuinteVO contribuinteVO,
            final Double baseCalculo, final Double aliquota,
            final String exigibilidadeIss,
            final Boolean prestacaoForaPais,
            final String exibeValorIssOptanteSimples,
            final boolean impostoRetido) {
        BigDecimal valor = new BigDecimal(BigInteger.ZERO);
        if (ejbValorISS.podeCalcularValorISS(contribuinteVO, exigibilidadeIss,
                prestacaoForaPais, exibeValorIssOptanteSimples, impostoRetido)) {
            valor = Formatacao.roundUp(BigDecimal.valueOf(baseCalculo).multiply(BigDecimal.valueOf(aliquota).movePointLeft(2)));

        }
        return valor;
    }
}
