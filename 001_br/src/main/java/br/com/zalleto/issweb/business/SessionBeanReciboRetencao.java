/*
 * Checks whether service invoices carry a withheld ISS that was actually paid, for printing a
 * withholding receipt. validarReciboRetencao runs getNotafiscal twice for the same filter, once
 * for notes issued by the provider and once for declarations made by the taker (type 'T'), then
 * labels each result with a status message and sets the paid and printable flags. For retained
 * notes it looks up the payment slip through SessionBeanConsultaGuias and, when the slip is linked
 * to a debt, reads the payment date through getDataImpostoPagoPeloTomador. The class runs its
 * methods without a container transaction, and every query here only reads.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.business.guia.SessionBeanConsultaGuias;
import br.com.zalleto.issweb.persistence.LiGuiasiss;
import br.com.zalleto.issweb.util.enums.SituacaoDivida;
import br.com.zalleto.issweb.util.enums.TipoConsultaReciboRetencao;
import br.com.zalleto.issweb.vo.FiltroReciboRetencaoVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanReciboRetencao implements SessionBeanReciboRetencaoLocal {
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;
    /**
     * Supplies the payment slip (LiGuiasiss) tied to a note code; a null slip means nothing was
     * generated for that note.
     */
    @EJB
    SessionBeanConsultaGuias ejbConsultaguias;

    /**
     * Provider notes with no matching taker declaration only get a status message. Every taker
     * declaration also gets the paid and printable flags. Throws the message key when both queries
     * come back null or empty.
     */
    @Override
    public List<NotaFiscalVO> validarReciboRetencao(FiltroReciboRetencaoVO filtroReciboRetencaoVO) throws ZalletoException {
        List<NotaFiscalVO> nfseDeclaracaoPrestadorList = getNotafiscal(filtroReciboRetencaoVO, Boolean.FALSE);
        List<NotaFiscalVO> declaracaoTomadorList = getNotafiscal(filtroReciboRetencaoVO, Boolean.TRUE);

        if ((nfseDeclaracaoPrestadorList != null && !nfseDeclaracaoPrestadorList.isEmpty())
                || (declaracaoTomadorList != null && !declaracaoTomadorList.isEmpty())) {

            List<NotaFiscalVO> retorno = new ArrayList<>();

            if (nfseDeclaracaoPrestadorList != null) {
                for (NotaFiscalVO notaFiscalVO : nfseDeclaracaoPrestadorList) {
                    // Matching relies on NotaFiscalVO.equals. Provider notes that do have a taker
                    // declaration are skipped here and are reported only by the taker loop, so the
                    // same note never appears twice.
                    if (declaracaoTomadorList == null || !declaracaoTomadorList.contains(notaFiscalVO)) {
                        // Only the literal "S" counts as retained; null or any other value falls
                        // into the "not reported" branch. This branch never sets imprimirRecibo.
                        if (!"S".equals(notaFiscalVO.getImpostoretidoNfs())) {
                            notaFiscalVO.setSituacaoRecibo("<u>O prestador não informou retenção de ISS nesta nota</u>");
                            notaFiscalVO.setIssPago(Boolean.FALSE);
                        } else {
                            notaFiscalVO.setSituacaoRecibo("<u>O tomador desta nota não fez a sua declaração</u>");
                            notaFiscalVO.setIssPago(Boolean.FALSE);
                        }
                        retorno.add(notaFiscalVO);
                    }
                }
            }
            if (declaracaoTomadorList != null) {
                for (NotaFiscalVO vo : declaracaoTomadorList) {
                    if (!"S".equals(vo.getImpostoretidoNfs())) {
                        vo.setSituacaoRecibo("<u>O tomador desta nota não reteve o ISS</u>");
                        vo.setIssPago(Boolean.FALSE);
                        // permitirReciboRetencaoEmAberto decides whether a receipt may be printed
                        // while the ISS is still unpaid; paid cases below are always printable.
                        if (filtroReciboRetencaoVO.isPermitirReciboRetencaoEmAberto()) {
                            vo.setImprimirRecibo(true);
                        } else {
                            vo.setImprimirRecibo(false);
                        }
                    } else {
                        // From here on the note is retained, so payment depends on the slip: no
                        // slip means unpaid, and a slip without a debt code counts as paid.
                        LiGuiasiss liGuiasiss = ejbConsultaguias.getGuiaPorNota(vo.getCodNfs());
                        if (liGuiasiss == null) {
                            vo.setSituacaoRecibo("<u>O tomador desta nota não recolheu o ISS retido</u>");
                            vo.setIssPago(Boolean.FALSE);
                            if (filtroReciboRetencaoVO.isPermitirReciboRetencaoEmAberto()) {
                                vo.setImprimirRecibo(true);
                            } else {
                                vo.setImprimirRecibo(false);
                            }

                        } else {
                            if (Utils.isNullOrZero(liGuiasiss.getCodDivGis())) {
                                vo.setSituacaoRecibo("<u>O tomador desta nota recolheu o ISS retido</u>");
                                vo.setIssPago(Boolean.TRUE);
                                vo.setImprimirRecibo(true);
                            } else {
                                // A slip linked to a debt counts as paid only when a parcel of
                                // that debt is in a paid or compensated situation. The date found
                                // is also kept on the note.
                                vo.setDataPagamentoIss(getDataImpostoPagoPeloTomador(liGuiasiss, filtroReciboRetencaoVO.getEmpresa()));
                                if (vo.getDataPagamentoIss() == null) {
                                    vo.setSituacaoRecibo("<u>O tomador desta nota não recolheu o ISS retido</u>");
                                    vo.setIssPago(Boolean.FALSE);
                                    if (filtroReciboRetencaoVO.isPermitirReciboRetencaoEmAberto()) {
                                        vo.setImprimirRecibo(true);
                                    } else {
                                        vo.setImprimirRecibo(false);
                                    }
                                } else {
                                    vo.setSituacaoRecibo("<u>O tomador desta nota recolheu o ISS retido</u>");
                                    vo.setIssPago(Boolean.TRUE);
                                    vo.setImprimirRecibo(true);
                                }
                            }
                        }
                    }
                    retorno.add(vo);
                }
            }
            return retorno;
        } else {
            throw new ZalletoException("reciboRetencao.msg.notaNaoEncontrada");
        }
    }

    /**
     * Builds a JPQL constructor query that returns NotaFiscalVO rows for the filter's company. The
     * tomador flag picks taker declarations (type 'T') or every other note type, and also swaps
     * which document column is returned.
     */
    private List<NotaFiscalVO> getNotafiscal(FiltroReciboRetencaoVO filtroReciboRetencaoVO, boolean tomador)
            throws ZalletoException {

        StringBuilder sb = new StringBuilder("select new ").append(NotaFiscalVO.class.getName());
        sb.append("(nf.nrnotaNfs, nf.dataemissaoNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs,");
        sb.append(" nf.outrasretencoesNfs, nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs,");
        // Item values, base deductions and unconditional discounts are summed per group, with
        // coalesce turning a group with no value into 0.
        sb.append(" nf.nomeRazaosocialNfs, i.aliquotaNfi, coalesce(sum(i.valorNfi),0), coalesce(sum(i.deducaobaseNfi),0),");
        sb.append(" coalesce(sum(i.descincondicionalNfi),0), mi.municipio, mi.uf, ");

        // Taker rows return the contributor's CNPJ and provider rows return the document stored on
        // the note. The same ternary is repeated in each group by clause, and the two must stay
        // identical or the query breaks.
        sb.append(" nf.tiponotaNfs, sn.serieSnf, en.especieEnf, nf.liNotafiscalPK.codNfs, "
                + (tomador ? "cn.cnpjCnt" : "nf.cpfCnpjNfs")
                + ", nf.aliquotapisNfs,");
        sb.append(" nf.valorpisNfs, nf.aliquotacofinsNfs, nf.valorcofinsNfs, nf.aliquotainssNfs, nf.valorinssNfs,");
        sb.append(" nf.aliquotairrfNfs, nf.valorirrfNfs, nf.aliquotacsllNfs, nf.valorcsllNfs)");

        sb.append(" from LiNotafiscalItens i");
        sb.append(" inner join i.liNotafiscal nf");
        sb.append(" inner join nf.grContribuintes cn");
        sb.append(" inner join nf.municipioIncidencia mi");
        sb.append(" inner join nf.liSerienf sn");
        sb.append(" inner join nf.liEspecienf en");
        sb.append(" where i.liNotafiscalItensPK.codEmpNfi = :empresa");

        Query q = null;
        // Every appended filter has a matching setParameter in the same case, so a named parameter
        // never lacks a value.
        switch (TipoConsultaReciboRetencao.get(filtroReciboRetencaoVO.getTipoConsulta())) {
            case CODIGO_AUTENTICIDADE:
                sb.append(" and nf.codigoverificacaoNfs = :autenticidade");
                if (!tomador) {
                    sb.append(" and nf.tiponotaNfs <> 'T'");
                } else {
                    sb.append(" and nf.tiponotaNfs = 'T'");
                }
                // Groups by every non-aggregated selected column, item rate included. A note whose
                // items have two different rates therefore yields two rows, each with its own
                // sums.
                sb.append(" group by nf.nrnotaNfs, nf.dataemissaoNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs,");
                sb.append(" nf.outrasretencoesNfs, nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs,");
                sb.append(" nf.nomeRazaosocialNfs, i.aliquotaNfi, mi.municipio, mi.uf, nf.tiponotaNfs, sn.serieSnf, en.especieEnf,");
                sb.append(" nf.liNotafiscalPK.codNfs, " + (tomador ? "cn.cnpjCnt" : "nf.cpfCnpjNfs"));
                sb.append(", nf.aliquotapisNfs, nf.valorpisNfs, nf.aliquotacofinsNfs,");
                sb.append(" nf.valorcofinsNfs, nf.aliquotainssNfs, nf.valorinssNfs, nf.aliquotairrfNfs, nf.valorirrfNfs,");
                sb.append(" nf.aliquotacsllNfs, nf.valorcsllNfs");
                sb.append(" order by nf.nrnotaNfs desc");

                q = em.createQuery(sb.toString());

                q.setParameter("empresa", filtroReciboRetencaoVO.getEmpresa());
                // The code typed by the user is uppercased before comparison.
                q.setParameter("autenticidade", filtroReciboRetencaoVO.getCodigoAutenticidade().toUpperCase());
                break;
            case DADOS_NOTA:
                sb.append(" and nf.nrnotaNfs = :nota");
                sb.append(" and nf.dataemissaoNfs = :dataEmissao");

                // Species and series are filtered only when non-null and non-zero. The same test
                // guards their setParameter calls below, so both places must change together.
                if (!Utils.isNullOrZero(filtroReciboRetencaoVO.getCodigoEspecie())) {
                    sb.append(" and nf.codEnfNfs = :especie");
                }

                if (!Utils.isNullOrZero(filtroReciboRetencaoVO.getCodigoSerie())) {
                    sb.append(" and nf.codSnfNfs = :serie");
                }

                // Roles swap by side: on a provider note the contributor is the provider and the
                // note's document is the taker; on a taker declaration it is the reverse.
                if (!tomador) {
                    sb.append(" and cn.cnpjCnt = :prestador");
                    sb.append(" and nf.cpfCnpjNfs = :tomador");
                    sb.append(" and nf.tiponotaNfs <> 'T'");
                } else {
                    sb.append(" and nf.tiponotaNfs = 'T'");
                    sb.append(" and cn.cnpjCnt = :tomador");
                    sb.append(" and nf.cpfCnpjNfs = :prestador");
                }

                sb.append(" group by nf.nrnotaNfs, nf.dataemissaoNfs, nf.impostoretidoNfs, nf.valorissNfs, nf.statusNfs,");
                sb.append(" nf.outrasretencoesNfs, nf.optantesimplesNfs, nf.exigibilidadeissNfs, nf.regimeespecialtribNfs,");
                sb.append(" nf.nomeRazaosocialNfs, i.aliquotaNfi, mi.municipio, mi.uf, nf.tiponotaNfs, sn.serieSnf, en.especieEnf,");
                sb.append(" nf.liNotafiscalPK.codNfs, " + (tomador ? "cn.cnpjCnt" : "nf.cpfCnpjNfs"));
                sb.append(", nf.aliquotapisNfs, nf.valorpisNfs, nf.aliquotacofinsNfs,");
                sb.append(" nf.valorcofinsNfs, nf.aliquotainssNfs, nf.valorinssNfs, nf.aliquotairrfNfs, nf.valorirrfNfs,");
                sb.append(" nf.aliquotacsllNfs, nf.valorcsllNfs");
                sb.append(" order by nf.nrnotaNfs desc");

                q = em.createQuery(sb.toString());

                q.setParameter("empresa", filtroReciboRetencaoVO.getEmpresa());
                q.setParameter("nota", filtroReciboRetencaoVO.getNroNota());
                q.setParameter("dataEmissao", filtroReciboRetencaoVO.getDtEmissao());

                if (!Utils.isNullOrZero(filtroReciboRetencaoVO.getCodigoEspecie())) {
                    q.setParameter("especie", filtroReciboRetencaoVO.getCodigoEspecie());
                }

                if (!Utils.isNullOrZero(filtroReciboRetencaoVO.getCodigoSerie())) {
                    q.setParameter("serie", filtroReciboRetencaoVO.getCodigoSerie());
                }

                // Both CPF/CNPJ values are stripped of formatting characters so they can match the
                // unformatted stored values.
                q.setParameter("prestador", Formatacao.remove_caracteres_cpf_cnpj(filtroReciboRetencaoVO.getCpfCnpjPrestador()));
                q.setParameter("tomador", Formatacao.remove_caracteres_cpf_cnpj(filtroReciboRetencaoVO.getCpfCnpjPassTomador()));
                break;
        }

        return q.getResultList();
    }

    @SuppressWarnings("unchecked")
    private Date getDataImpostoPagoPeloTomador(LiGuiasiss liGuiasiss, int empresa) {
        StringBuilder sb = new StringBuilder("select p.datapagtoPar from FiParcela p");
        sb.append(" where p.fiParcelaPK.codEmpPar  = :empresa");
        sb.append(" and   p.fiParcelaPK.parcelaPar = :parcela");
        sb.append(" and   p.fiParcelaPK.codDivPar  = :divida");
        sb.append(" and   p.fiParcelaPK.tpPar      = :tpPar");
        // Only these five situations count as paid: paid in the fiscal year, paid as debt, paid
        // after court filing, written off by compensation, and compensation installment.
        sb.append(" and p.situacaoPar in (:pagaExercicio, :pagaDivida, :pagaAjuizada, :baixaCompensacao, :parcelaCompensacao)");

        Query q = em.createQuery(sb.toString());
        q.setParameter("empresa", empresa);
        q.setParameter("parcela", liGuiasiss.getParcelaParGis());
        q.setParameter("divida", liGuiasiss.getCodDivGis());
        q.setParameter("tpPar", liGuiasiss.getTpParGis());
        q.setParameter("pagaExercicio", SituacaoDivida.PAGA_EXERCICIO.getId());
        q.setParameter("pagaDivida", SituacaoDivida.PAGA_DIVIDA.getId());
        q.setParameter("pagaAjuizada", SituacaoDivida.PAGA_AJUIZADA.getId());
        q.setParameter("baixaCompensacao", SituacaoDivida.BAIXA_COMPENSACAO.getId());
        q.setParameter("parcelaCompensacao", SituacaoDivida.COMPENSACAO_PARC.getId());

        List<Date> datas = q.getResultList();
        // If several rows match, the first one returned is used, since the query sets no ordering.
        if (datas != null && !datas.isEmpty()) {
            return datas.get(0);
        } else {
            return null;
        }
    }
}
