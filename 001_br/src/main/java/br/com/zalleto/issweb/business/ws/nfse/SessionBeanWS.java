package br.com.zalleto.issweb.business.ws.nfse;

import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.enums.TipoNfseWS;
import br.com.zalleto.issweb.persistence.LiLotenotafiscal;
import br.com.zalleto.issweb.persistence.LiMobil;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Operacao;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.StatusNotaFiscalEnum;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.util.enums.TipoRPS;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.ws.retorno.MontaMensagemRetorno;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;
import br.com.zalleto.util.exception.ZalletoException;
import br.org.jalnemex.nfse.ConsultarNfseFaixaEnvio;
import br.org.jalnemex.nfse.ConsultarNfseServicoTomadoEnvio;
import br.org.jalnemex.nfse.TcCompNfse;
import br.org.jalnemex.nfse.TcCpfCnpj;
import br.org.jalnemex.nfse.TcIdentificacaoPrestador;
import br.org.jalnemex.nfse.TcIdentificacaoRps;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.math.BigInteger;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Session Bean com consultas usadas pelos web services de NFS-e.
 */
@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanWS {

    /**
     * Queries run without a transaction by default. Methods that convert notes into TcCompNfse are
     * marked REQUIRED so the conversion runs inside one.
     */
    @PersistenceContext(unitName = "ISS_Web")
    private EntityManager em;

    /**
     * Used only to fetch the number of the note replaced by a normal note.
     */
    @EJB(name = "SessionBeanNotaFiscal")
    private SessionBeanNotaFiscalLocal ejbNotas;

    @EJB
    private ConverterTcCompNfseBean ejbConverterTcCompNfseBean;

    /**
     * Verifica se existe um Cadastro(Mobil) para a inscrição municipal e CNPj/CPF
     * informados, desde que o campo "utilizanfeMbl = 'S'" seja igual a 'S'.
     *
     * @param cnpjCpf Cnpj/Cpf.
     * @param inscricaoMunicipal Inscrição municipal.
     * @param mensagemRetorno Lista com {@link TcMensagemRetorno}.
     * @return {@link LiMobil} ou NULL se não encontrar nada.
     */
    public LiMobil getCadastroCnpjInscricaoMunicipalWS(String cnpjCpf, String inscricaoMunicipal, List<TcMensagemRetorno> mensagemRetorno) {
        LiMobil liMobilRetorno = null;

        // The constructor expression fills LiMobil from the selected columns plus the
        // contributor's CNPJ and name. The argument order must match a LiMobil constructor.
        StringBuilder sb = new StringBuilder("select new ").append(LiMobil.class.getName());
        sb.append("(m.liMobilPK.codEmpMbl, m.liMobilPK.codMbl, m.codCntMbl, m.exigibilidadeissMbl, m.regincentivoMbl, ");
        sb.append("m.optanteSimplesMbl, m.processoExigibilidadeMbl, m.regimeespecialtribMbl, m.tipoissMbl, m.dtaberMbl, ");
        sb.append("m.utilizanfeMbl, m.situacaoMbl, m.permitealterarexigibilnfseMbl, m.inscrmMbl, m.permiterpsMbl");
        sb.append(", c.cnpjCnt, c.nomeCnt)");
        sb.append(" from LiMobil m");
        sb.append(" inner join m.grContribuintes c");
        sb.append(" where m.liMobilPK.codEmpMbl = :empresa");
        sb.append(" and m.utilizanfeMbl = 'S' ");
        sb.append(" and c.cnpjCnt = :cnpjCpf");
        sb.append(" order by m.liMobilPK.codMbl desc");

        Query q = em.createQuery(sb.toString());
        // The company code is fixed at 1 here rather than taken from the caller.
        q.setParameter("empresa", 1);
        // Punctuation is stripped so a formatted CNPJ/CPF matches the stored unformatted cnpjCnt.
        q.setParameter("cnpjCpf", Formatacao.remove_caracteres_cpf_cnpj(cnpjCpf));
        List<LiMobil> mobilList = q.getResultList();

        if (mobilList == null || mobilList.isEmpty()) {
            mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("L144", new Object[]{Formatacao.formatarCPFCNPJ(cnpjCpf)}));
        } else if (mobilList.size() == 1) {
            // so tem uma resposta retorna ela msmo
            LiMobil firstLiMobil = mobilList.get(0);

            // With a single cadastro the error reports the registered inscription, so the caller
            // can see which one to send.
            if (!inscricaoMunicipal.equals(firstLiMobil.getInscrmMbl())) {
                mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("L145", new Object[]{firstLiMobil.getInscrmMbl()}));
            } else {
                liMobilRetorno = new LiMobil(firstLiMobil.getLiMobilPK().getCodEmpMbl(), firstLiMobil.getLiMobilPK().getCodMbl(), firstLiMobil.getCodCntMbl(),
                        firstLiMobil.getExigibilidadeissMbl(), firstLiMobil.getRegincentivoMbl(), firstLiMobil.getOptanteSimplesMbl(),
                        firstLiMobil.getProcessoExigibilidadeMbl(), firstLiMobil.getRegimeespecialtribMbl(),
                        firstLiMobil.getTipoissMbl(), firstLiMobil.getDtaberMbl(),
                        firstLiMobil.getUtilizanfeMbl(), firstLiMobil.getSituacaoMbl(), firstLiMobil.getPermitealterarexigibilnfseMbl(),
                        firstLiMobil.getInscrmMbl(), firstLiMobil.getPermiterpsMbl(), firstLiMobil.getGrContribuintes().getCnpjCnt(),
                        firstLiMobil.getGrContribuintes().getNomeCnt());
            }
        } else {
            // Every row is checked so that a second cadastro with the same inscription is caught.
            // The first match is kept, and a second match aborts with L146.
            for (LiMobil liMobil : mobilList) {
                if (inscricaoMunicipal.equals(liMobil.getInscrmMbl())) {
                    if (liMobilRetorno != null) {
                        mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("L146", new Object[]{Formatacao.formatarCPFCNPJ(cnpjCpf), inscricaoMunicipal}));
                        return null;
                    } else {
                        liMobilRetorno = new LiMobil(liMobil.getLiMobilPK().getCodEmpMbl(), liMobil.getLiMobilPK().getCodMbl(), liMobil.getCodCntMbl(),
                                liMobil.getExigibilidadeissMbl(), liMobil.getRegincentivoMbl(), liMobil.getOptanteSimplesMbl(),
                                liMobil.getProcessoExigibilidadeMbl(), liMobil.getRegimeespecialtribMbl(),
                                liMobil.getTipoissMbl(), liMobil.getDtaberMbl(),
                                liMobil.getUtilizanfeMbl(), liMobil.getSituacaoMbl(), liMobil.getPermitealterarexigibilnfseMbl(), liMobil.getInscrmMbl(),
                                liMobil.getPermiterpsMbl(), liMobil.getGrContribuintes().getCnpjCnt(), liMobil.getGrContribuintes().getNomeCnt());
                    }
                }
            }

            if (liMobilRetorno == null) {
                mensagemRetorno.add(MontaMensagemRetorno.getTcMensagemRetorno("L148", new Object[]{Formatacao.formatarCPFCNPJ(cnpjCpf)}));
            }
        }

        return liMobilRetorno;
    }

    /**
     * Efetua as validações relacionadas à permissão de uso de NFS-e nos web services de NFS-e.
     * Caso alguma regra não seja satisfeita gera uma {@link ZalletoExceptionWS}.
     *
     * @param contribuinteVO {@link ContribuinteVO}.
     * @param operacao Ação executada.
     * @throws ZalletoExceptionWS Cod.: E347 - Prestador não possui permissão para trabalhar com NFS-e.
     * Cod.: L147 - Não possui permissão para transmitir RPS para esta empresa.
     */
	public void validarUsoNfseWS(ContribuinteVO contribuinteVO, Operacao operacao) throws ZalletoExceptionWS {
	   // Callers without a tipo are validated as JALNEMEX.
	   this.validarUsoNfseWS(contribuinteVO, operacao, TipoNfseWS.JALNEMEX);
	}
	
    /**
     * E347 is checked for every operation, including queries. RPS permission is checked only for
     * operations other than CONSULTAR, and for NACIONAL L147 is resolved from its own resource
     * bundle.
     */
    public void validarUsoNfseWS(ContribuinteVO contribuinteVO, Operacao operacao, TipoNfseWS tipoNfseWS) throws ZalletoExceptionWS {
        if (!contribuinteVO.isEmiteNfse()) {
            throw new ZalletoExceptionWS("E347");
        }

        if (operacao != Operacao.CONSULTAR) {
            if (!contribuinteVO.isPermiteRps()) {
				if (tipoNfseWS == TipoNfseWS.JALNEMEX) {
					throw new ZalletoExceptionWS("L147");
				} else if (tipoNfseWS == TipoNfseWS.NACIONAL) {
					throw new ZalletoExceptionWS("L147", null, Resource.RESOURCE_BUNDLE_WEBSERVICE_NACIONAL);
				}
			}
        }
    }

    /**
     * Retorna o {@link LiNotafiscal#nrnotaNfs} filtrando por número da nota, CPF/CNPJ e Inscrição Municipal.
     *
     * @param codEmp
     * @param nroNota Nro.da nota.
     * @param cnpjCpf CNPJ/CPF.
     * @param inscricaoMunicipal Inscrição municipal.
     * @return Nro.da nota.
     */
    public Long queryLiNotafiscalFindByNroNotaAndCnpjCpf(int codEmp, Long nroNota, String cnpjCpf, String inscricaoMunicipal) {
        // Any failure becomes null: no row, several rows, or a null cnpjCpf (trim runs inside the
        // try).
        Long numeroNota = null;

        try {
            StringBuilder sb = new StringBuilder("select nf.nrnotaNfs from LiNotafiscal nf");
            // Inscrição Municipal não é obrigatório o preenchimento
            if (inscricaoMunicipal != null && !inscricaoMunicipal.isEmpty()) {
                sb.append(", LiMobil li");
            }
            sb.append(" where nf.liNotafiscalPK.codEmpNfs = :codEmp");
            sb.append(" and nf.nrnotaNfs = :pNroNota and nf.grContribuintes.cnpjCnt = :pCnpjCpf");
            // Inscrição Municipal não é obrigatório o preenchimento
            if (inscricaoMunicipal != null && !inscricaoMunicipal.isEmpty()) {
                sb.append(" and nf.grContribuintes.grContribuintesPK.codEmpCnt = li.liMobilPK.codEmpMbl");
                sb.append(" and nf.grContribuintes.grContribuintesPK.codCnt = li.codCntMbl");
                // The prestador's inscription may be sent either as the cadastro code (codMbl) or
                // as the inscription number (inscrmMbl).
                sb.append(" and (li.liMobilPK.codMbl = :pInscricaoMunicipal or li.inscrmMbl = :pInscricaoMunicipal)");
            }

            Query q = em.createQuery(sb.toString());
            q.setParameter("codEmp", codEmp);
            q.setParameter("pNroNota", nroNota);
            // Only trimmed, not stripped of punctuation, so cnpjCpf must arrive in the same
            // unformatted form as cnpjCnt.
            q.setParameter("pCnpjCpf", cnpjCpf.trim());
            // Inscrição Municipal não é obrigatório o preenchimento
            if (inscricaoMunicipal != null && !inscricaoMunicipal.isEmpty()) {
                q.setParameter("pInscricaoMunicipal", inscricaoMunicipal.trim());
            }

            numeroNota = (Long) q.getSingleResult();
        } catch (Exception e) {
            numeroNota = null;
        }

        return (numeroNota);
    }

    /**
     * Builds either the count or the list query from the same filters, so both always agree on
     * which notes fall in the range. Company is fixed at 1 and only conventional notes are
     * included.
     */
    private Query retornaQueryConsultaPorFaixa(ConsultarNfseFaixaEnvio.Faixa faixa, String cnpjCpf, String inscricaoMunicipal, boolean isContar) {
        StringBuilder sb = new StringBuilder("select");

        if (isContar) {
            sb.append(" count(nf.nrnotaNfs)");
        } else {
            sb.append(" nf");
        }

        sb.append(" from LiNotafiscal nf");

        // Inscrição Municipal não é obrigatório o preenchimento
        if (inscricaoMunicipal != null && !inscricaoMunicipal.isEmpty()) {
            sb.append(", LiMobil li");
        }

        sb.append(" where nf.liNotafiscalPK.codEmpNfs = :codEmp");
        sb.append(" and nf.tiponotaNfs = :tipo");
        // BETWEEN is inclusive on both ends. An initial number above the final yields no rows.
        sb.append(" and nf.nrnotaNfs between :pNroNotaInicial and :pNroNotaFinal");
        sb.append(" and nf.grContribuintes.cnpjCnt = :pCnpjCpf");

        // Inscrição Municipal não é obrigatório o preenchimento
        if (inscricaoMunicipal != null && !inscricaoMunicipal.isEmpty()) {
            sb.append(" and nf.grContribuintes.grContribuintesPK.codEmpCnt = li.liMobilPK.codEmpMbl");
            sb.append(" and nf.grContribuintes.grContribuintesPK.codCnt = li.codCntMbl");
            sb.append(" and (li.liMobilPK.codMbl = :pInscricaoMunicipal or li.inscrmMbl = :pInscricaoMunicipal)");
        }

        // Ordering is left off the count, where it has no effect.
        if (!isContar) {
            sb.append(" order by nf.nrnotaNfs desc");
        }

        Query q = em.createQuery(sb.toString());

        q.setParameter("codEmp", 1);
        q.setParameter("tipo", OrigemGuiaEnum.NOTA_CONVENCIONAL.getValor());
        // The BigInteger bounds pass through toString into Long. A value outside the long range
        // throws NumberFormatException.
        q.setParameter("pNroNotaInicial", Long.valueOf(faixa.getNumeroNfseInicial().toString()));
        q.setParameter("pNroNotaFinal", Long.valueOf(faixa.getNumeroNfseFinal().toString()));
        q.setParameter("pCnpjCpf", cnpjCpf.trim());

        // Inscrição Municipal não é obrigatório o preenchimento
        if (inscricaoMunicipal != null && !inscricaoMunicipal.isEmpty()) {
            q.setParameter("pInscricaoMunicipal", inscricaoMunicipal.trim());
        }

        return (q);
    }

    /**
     * Retorna a quantidade de NFS-e pelo nro inicial e final da faixa, CNPJ/CPF e Inscrição Municipal.
     *
     * @param faixa {@link ConsultarNfseFaixaEnvio.Faixa}
     * @param cnpjCpf CNPJ/CPF.
     * @param inscricaoMunicipal Inscrição municipal.
     * @return Quantidade de notas.
     */
    public Integer queryCountFindByFaixa(ConsultarNfseFaixaEnvio.Faixa faixa, String cnpjCpf, String inscricaoMunicipal) {
        Query q = retornaQueryConsultaPorFaixa(faixa, cnpjCpf, inscricaoMunicipal, Boolean.TRUE);
        Object res = null;

        try {
            res = q.getSingleResult();
        } catch (NoResultException e) {
            return 0;
        }

        // A JPA count returns Long. It is narrowed via its text, so a count above
        // Integer.MAX_VALUE throws NumberFormatException. The Integer branch covers providers that
        // return Integer.
        return res instanceof Long ? Integer.valueOf(res.toString()) : (Integer) res;
    }

    /**
     * Consulta NFS-e pelo nro inicial e final da faixa, CNPJ/CPF e Inscrição Municipal.
     *
     * @param faixa {@link ConsultarNfseFaixaEnvio.Faixa}
     * @param cnpjCpf CNPJ/CPF.
     * @param inscricaoMunicipal Inscrição municipal.
     * @param pagina Página original da consulta.
     * @param compNfse Lista de {@link TcCompNfse}.
     * @return Lista de {@link TcCompNfse}.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List<TcCompNfse> queryConsultaNfePorFaixa(ConsultarNfseFaixaEnvio.Faixa faixa, String cnpjCpf, String inscricaoMunicipal, int pagina, List<TcCompNfse> compNfse) {
        Query q = retornaQueryConsultaPorFaixa(faixa, cnpjCpf, inscricaoMunicipal, Boolean.FALSE);

        // Pages hold 50 rows and pagina is zero-based: pagina 2 gives rows 100 to 149.
        q.setMaxResults(50);
        q.setFirstResult(pagina * 50);

        List<LiNotafiscal> notas = q.getResultList();
        // Converted notes are appended to the caller's list, and that same list is returned.
        for (LiNotafiscal nota : notas) {
            compNfse.add(ejbConverterTcCompNfseBean.converteNota(nota, Boolean.TRUE));
        }

        return compNfse;
    }

    /**
     * Consulta NFS-e por RPS.
     *
     * @param tcIdentificacaoRps {@link TcIdentificacaoRps}
     * @param tcIdentificacaoPrestador Prestador do serviço.
     * @return {@link TcCompNfse}.
     * @throws br.com.zalleto.util.exception.ZalletoException
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public TcCompNfse queryConsultaNfePorRps(int codEmp, TcIdentificacaoRps tcIdentificacaoRps,
                                             TcIdentificacaoPrestador tcIdentificacaoPrestador) throws ZalletoException {

        StringBuilder sb = new StringBuilder("select nf from LiNotafiscal nf");
        // Inscrição Municipal não é obrigatório o preenchimento
        if (tcIdentificacaoPrestador.getInscricaoMunicipal() != null && !"".equals(tcIdentificacaoPrestador.getInscricaoMunicipal())) {
            sb.append(", LiMobil li");
        }
        sb.append(" where nf.liNotafiscalPK.codEmpNfs = :codEmp");
        sb.append(" and nf.numerorpsNfs = :nroRps");
        sb.append(" and upper(nf.serierpsNfs) = :serie");
        sb.append(" and upper(nf.tiporpsNfs) = :tipoRps");
        sb.append(" and nf.grContribuintes.cnpjCnt = :cpfCnpjPrestador");

        // These checks on the prestador's inscription must select the same cases as the one that
        // adds LiMobil to the FROM clause. Otherwise the alias li is either unjoined or missing,
        // or the inscricaoMunicipal parameter is bound to a query that lacks it.
        if (!Utils.isNullOrEmpty(tcIdentificacaoPrestador.getInscricaoMunicipal())) {
            sb.append(" and nf.grContribuintes.grContribuintesPK.codEmpCnt = li.liMobilPK.codEmpMbl ");
            sb.append(" and nf.grContribuintes.grContribuintesPK.codCnt = li.codCntMbl ");
            sb.append(" and (li.liMobilPK.codMbl = :inscricaoMunicipal or li.inscrmMbl = :inscricaoMunicipal)");
        }

        Query q = em.createQuery(sb.toString());
        q.setParameter("codEmp", codEmp);
        q.setParameter("nroRps", Integer.valueOf(tcIdentificacaoRps.getNumero().toString()));
        // The column side is uppercased, so the input series is trimmed and uppercased to compare
        // alike.
        q.setParameter("serie", tcIdentificacaoRps.getSerie().trim().toUpperCase());
        q.setParameter("tipoRps", TipoRPS.getTipoRps(Byte.valueOf(tcIdentificacaoRps.getTipo())).getDescricao());
        // CNPJ takes precedence whenever it is not null. Neither value is stripped of punctuation
        // here.
        q.setParameter("cpfCnpjPrestador",
				tcIdentificacaoPrestador.getCpfCnpj().getCnpj() != null ? tcIdentificacaoPrestador.getCpfCnpj().getCnpj() : tcIdentificacaoPrestador.getCpfCnpj().getCpf());
        if (!Utils.isNullOrEmpty(tcIdentificacaoPrestador.getInscricaoMunicipal())) {
            q.setParameter("inscricaoMunicipal", tcIdentificacaoPrestador.getInscricaoMunicipal());
        }

        try {
            LiNotafiscal nota = (LiNotafiscal) q.getSingleResult();

            // Only notes with status 'N' get the number of the note they replaced, filled in
            // before conversion so it appears in the TcCompNfse.
            if (nota != null && StatusNotaFiscalEnum.NORMAL.getId().equals(nota.getStatusNfs())) {
                nota.setNrnotaNfsSubstituida(ejbNotas.queryNroNotaSubstituidaFindByLiNotafiscal(nota));
            }

            return ejbConverterTcCompNfseBean.converteNota(nota, Boolean.TRUE);

        } catch (NoResultException e) {
            // Both lookup failures are turned into ZalletoException with the exception name as
            // message, after the duplicate case logs the prestador and RPS data.
            throw new ZalletoException("NoResultException");
        } catch (NonUniqueResultException ex) {
            Logger.getLogger(SessionBeanGerarNfse.class.getName()).log(Level.SEVERE, "ERRO: Foi encontrado mais de uma NFS-e com "
					+ "os dados do RPS:");
            StringBuilder log = new StringBuilder();
            log.append("  PRESTADOR --> CNPJ: ").append(tcIdentificacaoPrestador.getCpfCnpj().getCnpj() != null ? tcIdentificacaoPrestador.getCpfCnpj().getCnpj() : tcIdentificacaoPrestador.getCpfCnpj().getCpf());
            log.append("  INSCRICAO MUNICIPAL: ").append(!Utils.isNullOrEmpty(tcIdentificacaoPrestador.getInscricaoMunicipal()) ? tcIdentificacaoPrestador.getInscricaoMunicipal() : "Não Informado");
            Logger.getLogger(SessionBeanGerarNfse.class.getName()).log(Level.SEVERE, log.toString());
            log.setLength(0); // Limpando o StringBuilder
            log.append("  RPS --> NUMERO: ").append(Integer.valueOf(tcIdentificacaoRps.getNumero().toString()));
            log.append("  SERIE: ").append(tcIdentificacaoRps.getSerie().trim().toUpperCase());
            log.append("  TIPO: ").append(TipoRPS.getTipoRps(Byte.valueOf(tcIdentificacaoRps.getTipo())).toString());
            Logger.getLogger(SessionBeanGerarNfse.class.getName()).log(Level.SEVERE, log.toString());
            throw new ZalletoException("NonUniqueResultException");
        }
    }

    /**
     * Retorna uma inscrição municipal pelo código de empresa e inscrição municipal.
     *
     * @param codEmp
     * @param inscricaoMunicipal
     * @return {@link LiMobil}
     * @throws br.com.zalleto.util.exception.ZalletoException
     */
    public LiMobil queryLiMobilFindByInscricaoMunicipal(int codEmp, String inscricaoMunicipal) throws ZalletoException {
        try {
            StringBuilder sb = new StringBuilder("select new ").append(LiMobil.class.getName());
            sb.append("(m.liMobilPK.codEmpMbl, m.liMobilPK.codMbl, m.codCntMbl, m.exigibilidadeissMbl, ");
            sb.append("m.regincentivoMbl, m.optanteSimplesMbl, m.processoExigibilidadeMbl, m.regimeespecialtribMbl, m.tipoissMbl,");
            sb.append(" m.dtaberMbl, m.utilizanfeMbl, m.situacaoMbl, m.permitealterarexigibilnfseMbl, m.inscrmMbl, m.permiterpsMbl");
            sb.append(", c.cnpjCnt, c.nomeCnt)");
            sb.append(" from LiMobil m");
            sb.append(" inner join m.grContribuintes c");
            sb.append(" where m.liMobilPK.codEmpMbl = :codEmp");
            sb.append(" and (m.liMobilPK.codMbl = :pInscricaoMunicipal or m.inscrmMbl = :pInscricaoMunicipal)");

            Query q = em.createQuery(sb.toString());
            q.setParameter("codEmp", codEmp);
            // inscricaoMunicipal must not be null. It matches either codMbl or inscrmMbl, and
            // several matches raise inscricaoMunicipalDuplicada instead of picking one.
            q.setParameter("pInscricaoMunicipal", inscricaoMunicipal.trim());

            return (LiMobil) q.getSingleResult();

        } catch (NoResultException nr) {
            return null;
        } catch (NonUniqueResultException nue) {
            throw new ZalletoException("inscricaoMunicipalDuplicada");
        }
    }

    /**
     * Retorna uma inscrição municipal pelo código de empresa, CPF/CNPJ e inscrição municipal.
     *
     * @param codEmp
     * @param cpfCnpj
     * @param inscrMunPrestador
     * @return {@link LiMobil}
     */
    public LiMobil queryLiMobilFindByCpfCnpj(int codEmp, String cpfCnpj, String inscrMunPrestador) {
        try {
            StringBuilder sb = new StringBuilder("select new ").append(LiMobil.class.getName());
            sb.append("(m.liMobilPK.codEmpMbl, m.liMobilPK.codMbl, m.codCntMbl, m.exigibilidadeissMbl, m.regincentivoMbl,");
            sb.append(" m.optanteSimplesMbl, m.processoExigibilidadeMbl, m.regimeespecialtribMbl, m.tipoissMbl, m.dtaberMbl, ");
            sb.append("m.utilizanfeMbl, m.situacaoMbl, m.permitealterarexigibilnfseMbl, m.inscrmMbl, m.permiterpsMbl");
            sb.append(", c.cnpjCnt, c.nomeCnt)");
            sb.append(" from LiMobil m");
            sb.append(" inner join m.grContribuintes c");
            sb.append(" where m.liMobilPK.codEmpMbl = :codEmp");
            sb.append(" and (m.liMobilPK.codMbl = :pInscrMunPrestador or m.inscrmMbl = :pInscrMunPrestador)");
            sb.append(" and c.cnpjCnt = :pCpfCnpj");

            Query q = em.createQuery(sb.toString());
            q.setParameter("codEmp", codEmp);
            q.setParameter("pInscrMunPrestador", inscrMunPrestador.trim());
            q.setParameter("pCpfCnpj", cpfCnpj.trim());

            // Only the no-row case is handled. Several matches raise the unchecked
            // NonUniqueResultException to the caller.
            return (LiMobil) q.getSingleResult();

        } catch (NoResultException nr) {
            return null;
        }
    }

    /**
     * Retorna a query montada para a consultar por servicos prestados.
     *
     * @param codEmp
     * @param cnpjCpfPrestador
     * @param inscrMunPrestador
     * @param cnpjCpfTomador
     * @param inscMunTomador
     * @param cnpjCpfInt
     * @param inscMunInt
     * @param nroNota
     * @param emissaoInicial
     * @param emissaoFinal
     * @param competenciaInicial
     * @param competenciaFinal
     * @param tipoConsulta Flag para definir se é para contar ou não.
     * @return {@link Query}.
     */
    private Query retornaQueryConsultaPorServicoPrestado(int codEmp, String cnpjCpfPrestador, String inscrMunPrestador,
                                                         String cnpjCpfTomador, String inscMunTomador,
                                                         String cnpjCpfInt, String inscMunInt,
                                                         Long nroNota, XMLGregorianCalendar emissaoInicial, XMLGregorianCalendar emissaoFinal,
                                                         XMLGregorianCalendar competenciaInicial, XMLGregorianCalendar competenciaFinal, String tipoConsulta) {
        // tipoConsulta "C" builds the count. Any other value builds the entity list, which has no
        // ORDER BY.
        StringBuilder sb = new StringBuilder("select");

        // "C" = contagem
        if ("C".equals(tipoConsulta)) {
            sb.append(" count(nf.nrnotaNfs) ");
        } else {
            sb.append(" nf");
        }

        sb.append(" from LiNotafiscal nf");

        // Inscrição Municipal não é obrigatório o preenchimento
        if (inscrMunPrestador != null && !inscrMunPrestador.isEmpty()) {
            sb.append(", LiMobil li");
        }

        sb.append(" where nf.liNotafiscalPK.codEmpNfs = :codEmp");
        sb.append(" and nf.grContribuintes.cnpjCnt = :pCnpjCpf");

        // Inscrição Municipal não é obrigatório o preenchimento
        if (inscrMunPrestador != null && !inscrMunPrestador.isEmpty()) {
            sb.append(" and nf.grContribuintes.grContribuintesPK.codEmpCnt = li.liMobilPK.codEmpMbl");
            sb.append(" and nf.grContribuintes.grContribuintesPK.codCnt = li.codCntMbl");
            sb.append(" and (li.liMobilPK.codMbl = :pInscMunPrestador or li.inscrmMbl = :pInscMunPrestador)");
        }

        // Somente notas do tipo 'C'
        sb.append(" and nf.tiponotaNfs in ('C')");

        // Cpf/Cnpj tomador
        if (cnpjCpfTomador != null && !cnpjCpfTomador.isEmpty()) {
            sb.append(" and nf.cpfCnpjNfs = :pCnpjCpfTomador");
        }

        // Inscrição Municipal tomador
        if (inscMunTomador != null && !inscMunTomador.isEmpty()) {
            sb.append(" and nf.inscrmNfs = :pInscMunTomador");
        }

        // Cpf/Cnpj intermediario
        if (cnpjCpfInt != null && !cnpjCpfInt.isEmpty()) {
            // Navigating through liNotaintermediario excludes notes without an intermediário when
            // this filter is sent.
            sb.append(" and nf.liNotaintermediario.cpfCnpjNit = :pCnpjCpfInt");
        }

        // Inscrição Municipal intermediario
        if (inscMunInt != null && !inscMunInt.isEmpty()) {
            sb.append(" and nf.liNotaintermediario.inscrmNit = :pInscMunInt");
        }

        // Número da nota
        if (nroNota != null && nroNota != 0) {
            sb.append(" and nf.nrnotaNfs = :pNroNota");
        }

        // Periodo 'Data de emissão'
        if (emissaoInicial != null && emissaoFinal != null) {
            sb.append(" and nf.dataemissaoNfs between :pEmissaoInicial and :pEmissaoFinal");
        }

        // Periodo 'Competência'
        if (competenciaInicial != null && competenciaFinal != null) {
            // Month and year are compared together as one combined period, so a range may span
            // a year boundary.
            sb.append(" and (nf.liMovimentoeco.anoMec > :pComIniAno or (nf.liMovimentoeco.anoMec = :pComIniAno and nf.liMovimentoeco.mesMec >= :pComIniMes))");
            sb.append(" and (nf.liMovimentoeco.anoMec < :pComFimAno or (nf.liMovimentoeco.anoMec = :pComFimAno and nf.liMovimentoeco.mesMec <= :pComFimMes))");
        }

        Query q = em.createQuery(sb.toString());

        q.setParameter("codEmp", codEmp);
        // Bound as received, without trimming or removing punctuation.
        q.setParameter("pCnpjCpf", cnpjCpfPrestador);

        // Inscrição Municipal não é obrigatório o preenchimento
        if (inscrMunPrestador != null && !inscrMunPrestador.isEmpty()) {
            q.setParameter("pInscMunPrestador", inscrMunPrestador);
        }

        // Cpf/Cnpj tomador
        if (cnpjCpfTomador != null && !cnpjCpfTomador.isEmpty()) {
            q.setParameter("pCnpjCpfTomador", cnpjCpfTomador);
        }

        // Inscrição Municipal tomador
        if (inscMunTomador != null && !inscMunTomador.isEmpty()) {
            q.setParameter("pInscMunTomador", inscMunTomador);
        }

        // Cpf/Cnpj intermediario
        if (cnpjCpfInt != null && !cnpjCpfInt.isEmpty()) {
            q.setParameter("pCnpjCpfInt", cnpjCpfInt);
        }

        // Inscrição Municipal intermediario
        if (inscMunInt != null && !inscMunInt.isEmpty()) {
            q.setParameter("pInscMunInt", inscMunInt);
        }

        // Número da nota
        if (nroNota != null && nroNota != 0) {
            q.setParameter("pNroNota", nroNota);
        }

        // Periodo 'Data de emissão'
        if (emissaoInicial != null && emissaoFinal != null) {
            Date dateInicio = new Date(emissaoInicial.toGregorianCalendar().getTimeInMillis());
            Date dateFinal = new Date(emissaoFinal.toGregorianCalendar().getTimeInMillis());
            // Bound as DATE, so only the day part of each bound is compared.
            q.setParameter("pEmissaoInicial", dateInicio, TemporalType.DATE);
            q.setParameter("pEmissaoFinal", dateFinal, TemporalType.DATE);
        }

        // Periodo 'Competência'
        if (competenciaInicial != null && competenciaFinal != null) {
            // Splits the calendar's lexical form on '-', so index 0 is the year and index 1 the
            // month. The day part, if present, is not used.
            String[] compInicio = competenciaInicial.toString().split("[-]", 0);
            String[] compFim = competenciaFinal.toString().split("[-]", 0);
            q.setParameter("pComIniMes", new Integer(compInicio[1]));
            q.setParameter("pComIniAno", new Integer(compInicio[0]));
            q.setParameter("pComFimMes", new Integer(compFim[1]));
            q.setParameter("pComFimAno", new Integer(compFim[0]));
        }

        return q;
    }

    /**
     * Consulta quantidade de notas por servicos prestados.
     *
     * @param codEmp
     * @param cnpjCpfPrestador
     * @param inscrMunPrestador
     * @param cnpjCpfTomador
     * @param inscMunTomador
     * @param cnpjCpfInt
     * @param inscMunInt
     * @param nroNota
     * @param emissaoInicial
     * @param emissaoFinal
     * @param competenciaInicial
     * @param competenciaFinal
     * @return Quantidade de notas.
     */
    public Integer queryCountFindByServicoPrestado(int codEmp, String cnpjCpfPrestador, String inscrMunPrestador,
                                                   String cnpjCpfTomador, String inscMunTomador,
                                                   String cnpjCpfInt, String inscMunInt,
                                                   Long nroNota, XMLGregorianCalendar emissaoInicial, XMLGregorianCalendar emissaoFinal,
                                                   XMLGregorianCalendar competenciaInicial, XMLGregorianCalendar competenciaFinal) {
        // Use 0 to skip the number filter.
        Query q = retornaQueryConsultaPorServicoPrestado(codEmp, cnpjCpfPrestador, inscrMunPrestador,
                cnpjCpfTomador, inscMunTomador, cnpjCpfInt, inscMunInt,
                nroNota, emissaoInicial, emissaoFinal,
                competenciaInicial, competenciaFinal, "C");
        Object res = null;

        try {
            res = q.getSingleResult();
        } catch (NoResultException e) {
            return 0;
        }

        return res instanceof Long ? Integer.valueOf(res.toString()) : (Integer) res;
    }

    /**
     * Consulta notas por servicos prestados.
     *
     * @param codEmp
     * @param cnpjCpfPrestador
     * @param inscrMunPrestador
     * @param cnpjCpfTomador
     * @param inscMunTomador
     * @param cnpjCpfInt
     * @param inscMunInt
     * @param nroNota
     * @param emissaoInicial
     * @param emissaoFinal
     * @param competenciaInicial
     * @param competenciaFinal
     * @param pagina Página original para a consulta.
     * @param compNfse Lista de {@link TcCompNfse}
     * @return Lista de {@link TcCompNfse}
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List<TcCompNfse> queryConsultaNfePorServicoPrestado(int codEmp, String cnpjCpfPrestador, String inscrMunPrestador,
                                                               String cnpjCpfTomador, String inscMunTomador,
                                                               String cnpjCpfInt, String inscMunInt,
                                                               Long nroNota, XMLGregorianCalendar emissaoInicial, XMLGregorianCalendar emissaoFinal,
                                                               XMLGregorianCalendar competenciaInicial, XMLGregorianCalendar competenciaFinal, int pagina, List<TcCompNfse> compNfse) {
        // Any tipoConsulta other than "C" selects entities.
        Query q = retornaQueryConsultaPorServicoPrestado(codEmp, cnpjCpfPrestador, inscrMunPrestador,
                cnpjCpfTomador, inscMunTomador, cnpjCpfInt, inscMunInt,
                nroNota, emissaoInicial, emissaoFinal,
                competenciaInicial, competenciaFinal, "B");

        // Same 50-row, zero-based paging as the faixa query. Results are appended to the caller's
        // list.
        q.setMaxResults(50);
        q.setFirstResult(pagina * 50);

        List<LiNotafiscal> notas = q.getResultList();

        for (LiNotafiscal nota : notas) {
            compNfse.add(ejbConverterTcCompNfseBean.converteNota(nota, Boolean.TRUE));
        }

        return compNfse;
    }

    /**
     * Consulta a {@link LiNotafiscal} pelos dados de identificação da NFS-e.
     *
     * @param cpfCnpj
     * @param inscricaoMunicipal
     * @param numeroNota
     * @param codMunicipioPrestacao
     * @return {@link LiNotafiscal}
     */
    public LiNotafiscal queryLiNotafiscalFindByTcIdentificacaoNfse(String cpfCnpj, String inscricaoMunicipal, Long numeroNota, Integer codMunicipioPrestacao) {
        try {
        	// Pega a nota convencional, independente do status
            StringBuilder sb = new StringBuilder("select nf from LiNotafiscal nf, LiMobil li");
            sb.append(" where nf.liNotafiscalPK.codEmpNfs = :codEmp");
            sb.append(" and nf.grContribuintes.grContribuintesPK.codEmpCnt = li.liMobilPK.codEmpMbl");
            sb.append(" and nf.grContribuintes.grContribuintesPK.codCnt = li.codCntMbl");
            sb.append(" and nf.grContribuintes.cnpjCnt = :cnpjCpf");
            sb.append(" and (li.liMobilPK.codMbl = :inscMunPrestador or li.inscrmMbl = :inscMunPrestador)");
            sb.append(" and nf.tiponotaNfs = :convencional");
            sb.append(" and nf.nrnotaNfs = :nrnotaNfs");
            // The municipality matches either the place of service or the ISS incidence
            // municipality.
            sb.append(" and (nf.cdMunicipioprestacaoNfs = :municipio or nf.cdMunicipioincidenciaissNfs = :municipio)");
            sb.append(" order by nf.dataemissaoNfs desc");

            TypedQuery<LiNotafiscal> q = em.createQuery(sb.toString(), LiNotafiscal.class);

            // The company code is fixed at 1, independent of the caller.
            q.setParameter("codEmp", 1);
            q.setParameter("cnpjCpf", cpfCnpj);
            q.setParameter("inscMunPrestador", inscricaoMunicipal);
            q.setParameter("convencional", TipoNotaEnum.NOTA_CONVENCIONAL.getValor());
            q.setParameter("nrnotaNfs", numeroNota);
            q.setParameter("municipio", codMunicipioPrestacao);

            List<LiNotafiscal> nfs = q.getResultList();

            return nfs != null && !nfs.isEmpty() ? nfs.get(0) : null;

        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * Verifica se já existe nota gerada a partir do RPS, pesquisando por
     * {@link LiNotafiscal#numerorpsNfs}, {@link LiNotafiscal#serierpsNfs},
     * tipo do RPS, CPF/CNPJ e inscrição municipal do prestador.
     *
     * @param rps Dados do recibo provisório de serviço.
     * @param inscricaoMunicipal Inscrição municipal do contribuinte.
     * @param cpfCnpj CPF ou CNPJ do contribuinte.
     * @param somenteNormal Caso true, considera apenas as notas com
     * statusNfs == 'N' (Normal).
     * @return true se o RPS já foi convertido em NFS-e.
     */
    public boolean isRPSConvetidoNfse(TcIdentificacaoRps rps, String inscricaoMunicipal, String cpfCnpj, boolean somenteNormal) {
        try {
            // Substitute notes (tipo 'T') never count as conversions of the RPS. With
            // somenteNormal, only notes in status 'N' count.
            StringBuilder sb = new StringBuilder("select 1 from LiNotafiscal nf, LiMobil li");
            sb.append(" where nf.liNotafiscalPK.codEmpNfs = :codEmp");
            sb.append(" and nf.numerorpsNfs = :nroRps");
            sb.append(" and upper(nf.serierpsNfs) = :serie");
            sb.append(" and upper(nf.tiporpsNfs) = :tipoRps");
            sb.append(" and nf.tiponotaNfs <> 'T'");
            if (somenteNormal) {
                sb.append(" and nf.statusNfs = 'N'"); // Somente notas com status 'N'
            }
            sb.append(" and nf.grContribuintes.cnpjCnt = :cpfCnpjPrestador");
            sb.append(" and nf.grContribuintes.grContribuintesPK.codEmpCnt = li.liMobilPK.codEmpMbl");
            sb.append(" and nf.grContribuintes.grContribuintesPK.codCnt = li.codCntMbl ");
            sb.append(" and (li.liMobilPK.codMbl = :inscricaoMunicipal or li.inscrmMbl = :inscricaoMunicipal)");

            Query q = em.createQuery(sb.toString());
            q.setParameter("codEmp", 1);
            q.setParameter("nroRps", Integer.valueOf(rps.getNumero().toString()));
            q.setParameter("serie", rps.getSerie().trim().toUpperCase());
            // The column side is uppercased, so the bound tipo must already be uppercase to match.
            // This method binds toString() of the TipoRPS, while queryConsultaNfePorRps binds
            // getDescricao().
            q.setParameter("tipoRps", TipoRPS.getTipoRps(Byte.valueOf(rps.getTipo())).toString());
            q.setParameter("cpfCnpjPrestador", cpfCnpj);
            q.setParameter("inscricaoMunicipal", inscricaoMunicipal);

            // Returns true as soon as one row matches. Only the first matching row is read.
            q.setMaxResults(1);
            Object o = q.getSingleResult();

            return o != null ? Boolean.TRUE : Boolean.FALSE;

        } catch (NoResultException e) {
            return Boolean.FALSE;
        }
    }

    /**
     * Utilizado somente para o envio de DPS convertido em NFS-e.
     *
     * @param numero Número da DPS.
     * @param serie Série da DPS.
     * @param inscricaoMunicipal Inscrição municipal do contribuinte.
     * @param cpfCnpj CPF ou CNPJ do contribuinte.
     * @return true se a DPS já foi convertida em NFS-e.
     */
    public boolean isDPSConvertidoNFSe(Integer numero, String serie, String inscricaoMunicipal, String cpfCnpj) {
        boolean result = false;
        String sb = "select 1 from LiNotafiscal nf, LiMobil li"
                + " where nf.liNotafiscalPK.codEmpNfs = :codEmp"
                + " and nf.numerorpsNfs = :nroRps"
                + " and upper(nf.serierpsNfs) = :serie"
                + " and nf.tiponotaNfs <> 'T'"
                + " and nf.grContribuintes.cnpjCnt = :cpfCnpjPrestador"
                + " and nf.grContribuintes.grContribuintesPK.codEmpCnt = li.liMobilPK.codEmpMbl"
                + " and nf.grContribuintes.grContribuintesPK.codCnt = li.codCntMbl "
                + " and (li.liMobilPK.codMbl = :inscricaoMunicipal or li.inscrmMbl = :inscricaoMunicipal)";

        Query q = em.createQuery(sb);
        q.setParameter("codEmp", 1);
        q.setParameter("nroRps", numero);
        // The column side is uppercased but serie is bound unchanged, so the caller must pass it
        // trimmed and in uppercase. No RPS type is filtered here, unlike isRPSConvetidoNfse.
        q.setParameter("serie", serie);
        q.setParameter("cpfCnpjPrestador", cpfCnpj);
        q.setParameter("inscricaoMunicipal", inscricaoMunicipal);

        try {
            // Only the first matching row is read. Only the no-row case maps to false.
            q.setMaxResults(1);
            Object o = q.getSingleResult();
            result = (o != null);
        } catch (NoResultException e) {
            result = Boolean.FALSE;
        }

        return result;
    }

    /**
     * envio.getConsulente() must not be null, since it is read unconditionally. The prestador,
     * tomador and intermediário filters are optional.
     */
    private Query retornaQueryConsultaPorServicoTomado(final boolean contar, final int codEmp, final ConsultarNfseServicoTomadoEnvio envio) {
        StringBuilder sb = new StringBuilder("select");

        if (contar) {
            sb.append(" count(n.nrnotaNfs) ");
        } else {
            sb.append(" n");
        }

        sb.append(" from LiNotafiscal n");

        // Inscrição Municipal é opcional em todos referências
        if (!Utils.isNullOrEmpty(envio.getConsulente().getInscricaoMunicipal())
                || (envio.getPrestador() != null && !Utils.isNullOrEmpty(envio.getPrestador().getInscricaoMunicipal()))) {
            sb.append(", LiMobil l"); // Join implícito
        }

        sb.append(" inner join n.grContribuintes c");
        // Left join, so notes without an intermediário can still match through the tomador or
        // prestador branches of the consulente filter.
        sb.append(" left join n.liNotaintermediario i");
        sb.append(" where n.liNotafiscalPK.codEmpNfs = :empresa");
        sb.append(" and n.tiponotaNfs = :tipo");

        // Inscrição Municipal é opcional em todos referências
        if (!Utils.isNullOrEmpty(envio.getConsulente().getInscricaoMunicipal())
                || (envio.getPrestador() != null && !Utils.isNullOrEmpty(envio.getPrestador().getInscricaoMunicipal()))) {
            sb.append(" and c.grContribuintesPK.codEmpCnt = l.liMobilPK.codEmpMbl");
            sb.append(" and c.grContribuintesPK.codCnt = l.codCntMbl");
        }

        // Dados do consulente (tomador, prestador, intermediario)
        sb.append(" and (");
        sb.append("(n.cpfCnpjNfs = :consulente").append(!Utils.isNullOrEmpty(envio.getConsulente().getInscricaoMunicipal()) ? " and n.inscrmNfs = :inscricaoConsulente)" : ")");
        sb.append(" or (c.cnpjCnt = :consulente").append(!Utils.isNullOrEmpty(envio.getConsulente().getInscricaoMunicipal()) ? " and (l.liMobilPK.codMbl = :inscricaoConsulente or l.inscrmMbl = :inscricaoConsulente))" : ")");
        sb.append(" or (i.cpfCnpjNit = :consulente").append(!Utils.isNullOrEmpty(envio.getConsulente().getInscricaoMunicipal()) ? " and i.inscrmNit = :inscricaoConsulente)" : ")");
        sb.append(")");

        // Prestador filtrado
        if (envio.getPrestador() != null) {
            sb.append(" and c.cnpjCnt = :prestador");

            if (!Utils.isNullOrEmpty(envio.getPrestador().getInscricaoMunicipal())) {
                sb.append(" and (l.liMobilPK.codMbl = :inscricaoPrestador or l.inscrmMbl = :inscricaoPrestador)");
            }
        }

        // Tomador filtrado
        if (envio.getTomador() != null) {
            sb.append(" and n.cpfCnpjNfs = :tomador");

            if (!Utils.isNullOrEmpty(envio.getTomador().getInscricaoMunicipal())) {
                sb.append(" and n.inscrmNfs = :inscricaoTomador");
            }
        }

        // Intermediário filtrado
        if (envio.getIntermediario() != null) {
            // Comparing on the left-joined i excludes notes without an intermediário whenever this
            // filter is sent.
            sb.append(" and i.cpfCnpjNit = :intermediario");

            if (!Utils.isNullOrEmpty(envio.getIntermediario().getInscricaoMunicipal())) {
                sb.append(" and i.inscrmNit = :inscricaoIntermediario");
            }
        }

        // Número da nota
        if (envio.getNumeroNfse() != null && !envio.getNumeroNfse().equals(BigInteger.ZERO)) {
            sb.append(" and n.nrnotaNfs = :nota");
        }

        // Periodo 'Data de emissão'
        if (envio.getPeriodoEmissao() != null && envio.getPeriodoEmissao().getDataInicial() != null && envio.getPeriodoEmissao().getDataFinal() != null) {
            sb.append(" and n.dataemissaoNfs between :emissaoInicial and :emissaoFinal");
        }

        // Periodo 'Competência'
        if (envio.getPeriodoCompetencia() != null && envio.getPeriodoCompetencia().getDataInicial() != null && envio.getPeriodoCompetencia().getDataFinal() != null) {
            // A note matches the competence period if either its RPS emission date or its NFS-e
            // emission date falls in the range. The same two parameters feed both BETWEENs.
            sb.append(" and (n.dataemissaorpsNfs between :competenciaInicial and :competenciaFinal or n.dataemissaoNfs between :competenciaInicial and :competenciaFinal)");
        }

        if (!contar) {
            // A fixed descending order keeps the 50-row pages consistent between calls for the
            // same filters.
            sb.append(" order by n.liNotafiscalPK.codNfs desc");
        }

        Query q = em.createQuery(sb.toString());

        q.setParameter("empresa", codEmp);
        q.setParameter("tipo", TipoNotaEnum.NOTA_CONVENCIONAL.getValor());
        q.setParameter("consulente", limparCpfCnpj(envio.getConsulente().getCpfCnpj()));

        if (!Utils.isNullOrEmpty(envio.getConsulente().getInscricaoMunicipal())) {
            q.setParameter("inscricaoConsulente", envio.getConsulente().getInscricaoMunicipal());
        }

        if (envio.getPrestador() != null) {
            q.setParameter("prestador", limparCpfCnpj(envio.getPrestador().getCpfCnpj()));

            if (!Utils.isNullOrEmpty(envio.getPrestador().getInscricaoMunicipal())) {
                q.setParameter("inscricaoPrestador", envio.getPrestador().getInscricaoMunicipal());
            }
        }

        if (envio.getTomador() != null) {
            q.setParameter("tomador", limparCpfCnpj(envio.getTomador().getCpfCnpj()));

            if (!Utils.isNullOrEmpty(envio.getTomador().getInscricaoMunicipal())) {
                q.setParameter("inscricaoTomador", envio.getTomador().getInscricaoMunicipal());
            }
        }

        if (envio.getIntermediario() != null) {
            q.setParameter("intermediario", limparCpfCnpj(envio.getIntermediario().getCpfCnpj()));

            if (!Utils.isNullOrEmpty(envio.getIntermediario().getInscricaoMunicipal())) {
                q.setParameter("inscricaoIntermediario", envio.getIntermediario().getInscricaoMunicipal());

            }
        }

        // Número da nota
        if (envio.getNumeroNfse() != null && !envio.getNumeroNfse().equals(BigInteger.ZERO)) {
            q.setParameter("nota", envio.getNumeroNfse().longValue());
        }

        // Periodo 'Data de emissão'
        Date dateInicio = null;
		Date dateFinal = null;

		if (envio.getPeriodoEmissao() != null && envio.getPeriodoEmissao().getDataInicial() != null && envio.getPeriodoEmissao().getDataFinal() != null) {
			dateInicio = new Date(envio.getPeriodoEmissao().getDataInicial().toGregorianCalendar().getTimeInMillis());
			dateFinal = new Date(envio.getPeriodoEmissao().getDataFinal().toGregorianCalendar().getTimeInMillis());
			q.setParameter("emissaoInicial", dateInicio, TemporalType.DATE);
			q.setParameter("emissaoFinal", dateFinal, TemporalType.DATE);
		}

		// Periodo 'Competência'
		if (envio.getPeriodoCompetencia() != null && envio.getPeriodoCompetencia().getDataInicial() != null && envio.getPeriodoCompetencia().getDataFinal() != null) {
			// The competence dates themselves are always bound, independent of the emission
			// period.
			dateInicio = new Date(envio.getPeriodoCompetencia().getDataInicial().toGregorianCalendar().getTimeInMillis());
			dateFinal = new Date(envio.getPeriodoCompetencia().getDataFinal().toGregorianCalendar().getTimeInMillis());

			q.setParameter("competenciaInicial", dateInicio, TemporalType.DATE);
			q.setParameter("competenciaFinal", dateFinal, TemporalType.DATE);
		}

		return q;
	}

	/**
	 * CNPJ takes precedence when not empty. Otherwise the CPF is used, with punctuation removed.
	 * cpfCnpj itself must not be null.
	 */
	private String limparCpfCnpj(TcCpfCnpj cpfCnpj) {
		return Formatacao.remove_caracteres_cpf_cnpj(!Utils.isNullOrEmpty(cpfCnpj.getCnpj()) ? cpfCnpj.getCnpj() : cpfCnpj.getCpf());
	}

	/**
	 * Consulta quantidade de notas por servicos tomados.
	 *
	 * @param codEmp Código da empresa.
	 * @param envio {@link ConsultarNfseServicoTomadoEnvio} com filtros.
	 * @return Quantidade de notas.
	 */
	public int queryCountFindByServicoTomado(int codEmp, ConsultarNfseServicoTomadoEnvio envio) {
		Object res = null;
		Query q = retornaQueryConsultaPorServicoTomado(Boolean.TRUE, codEmp, envio);

		try {
			res = q.getSingleResult();
		} catch (NoResultException e) {
			return 0;
		}

		// Same Long-to-int narrowing as the other counts. A count above Integer.MAX_VALUE throws
		// NumberFormatException.
		return res instanceof Long ? Integer.parseInt(res.toString()) : (Integer) res;
	}

	/**
	 * Consulta notas por servicos tomados.
	 *
	 * @param codEmp Código da empresa.
	 * @param envio {@link ConsultarNfseServicoTomadoEnvio} com filtros.
	 * @param pagina Página original para a consulta.
	 * @return Lista de {@link TcCompNfse}
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List<TcCompNfse> queryConsultaNfePorServicoTomado(int codEmp, ConsultarNfseServicoTomadoEnvio envio, int pagina) {
		Query q = retornaQueryConsultaPorServicoTomado(Boolean.FALSE, codEmp, envio);
		q.setMaxResults(50);
		q.setFirstResult(pagina * 50);

		List<LiNotafiscal> liNotafiscalList = q.getResultList();

		// An empty page returns Collections.emptyList(), which cannot be modified. Callers must
		// not add to the result.
		return liNotafiscalList != null && !liNotafiscalList.isEmpty() ? ejbConverterTcCompNfseBean.converteNota(liNotafiscalList, Boolean.TRUE) : Collections.emptyList();
	}

	/**
	 * Consulta notas por lote informando as chaves da entidade {@link LiLotenotafiscal}.
	 *
	 * @param liLotenotafiscal Entidade {@link LiLotenotafiscal} com informações da consulta.
	 * @return Lista de objetos {@link TcCompNfse}.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List<TcCompNfse> queryLiNotafiscalFindByLote(LiLotenotafiscal liLotenotafiscal) {
		// All four key fields of the lote are required, and notes come newest RPS emission first.
		// Keep this query equal to the one in queryNotafiscalFindByLote so both return the same
		// notes.
		String sb = "select n from LiNotafiscal n where n.liNotafiscalPK.codEmpNfs = :codEmp and n.lotelnfNfs = :lotelnfNfs and n.cadastroNfs = :cadastroNfs and n.codModNfs = :codModNfs order by n.dataemissaorpsNfs desc";

		TypedQuery<LiNotafiscal> q = em.createQuery(sb, LiNotafiscal.class)
				.setParameter("codEmp", liLotenotafiscal.getLiLotenotafiscalPK().getCodEmpLnf())
				.setParameter("lotelnfNfs", liLotenotafiscal.getLiLotenotafiscalPK().getLoteLnf())
				.setParameter("cadastroNfs", liLotenotafiscal.getLiLotenotafiscalPK().getCadastroLnf())
				.setParameter("codModNfs", liLotenotafiscal.getLiLotenotafiscalPK().getCodModLnf());

		List<LiNotafiscal> liNotafiscalList = q.getResultList();

		// Returns an immutable empty list when the lote has no notes.
		return liNotafiscalList != null && !liNotafiscalList.isEmpty() ? ejbConverterTcCompNfseBean.converteNota(liNotafiscalList, Boolean.TRUE) : Collections.emptyList();
	}

	/**
	 * Consulta notas por lote informando as chaves da entidade {@link LiLotenotafiscal}.
	 *
	 * @param liLotenotafiscal Entidade {@link LiLotenotafiscal} com informações da consulta.
	 * @return Lista de objetos {@link LiNotafiscal}.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List<LiNotafiscal> queryNotafiscalFindByLote(LiLotenotafiscal liLotenotafiscal) {
		// Same filter and order as queryLiNotafiscalFindByLote, returning the entities without
		// conversion.
		String sb = "select n from LiNotafiscal n where n.liNotafiscalPK.codEmpNfs = :codEmp and n.lotelnfNfs = :lotelnfNfs and n.cadastroNfs = :cadastroNfs and n.codModNfs = :codModNfs order by n.dataemissaorpsNfs desc";

		return em.createQuery(sb, LiNotafiscal.class)
				.setParameter("codEmp", liLotenotafiscal.getLiLotenotafiscalPK().getCodEmpLnf())
				.setParameter("lotelnfNfs", liLotenotafiscal.getLiLotenotafiscalPK().getLoteLnf())
				.setParameter("cadastroNfs", liLotenotafiscal.getLiLotenotafiscalPK().getCadastroLnf())
				.setParameter("codModNfs", liLotenotafiscal.getLiLotenotafiscalPK().getCodModLnf())
				.getResultList();
	}

}
