/*
 * Finds or creates the FiNnumero record holding a bank slip's sequence for a covenant, and returns
 * that record as a formatted number string. gerarNNumero first looks for the latest record with
 * the same company, bank, cedente and debt parcel (or grouped launch). Only when none exists does
 * it take a new key, ask PRC_GERANNUMEROCONVENIO for the next sequence, and persist a new record.
 * The returned string is always built from the stored record, so a repeat call for the same parcel
 * gives the same value.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.FiConvenio;
import br.com.zalleto.issweb.persistence.FiNnumero;
import br.com.zalleto.issweb.util.enums.TipoBoleto;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@LocalBean
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class SessionBeanNossoNumeroSicredi extends SessionBeanGenerico {

  @PersistenceContext(unitName = "ISS_Web")
  private EntityManager em;

  @Override
  public EntityManager getEntityManager() {
    return this.em;
  }

  /**
   * codLanDiv and tpLanPar are read as the debt code and parcel type, except for
   * PARCELAS_AGRUPADAS, where they are the launch code and launch type and parcelaPar is not used.
   */
  public FiNnumero recuperarNnumero(int codigoEmpresa, TipoBoleto tipoBoleto, String cedente, String banco, Integer codLanDiv, Integer tpLanPar, Integer parcelaPar) {
    StringBuilder sb = new StringBuilder("select fn from FiNnumero fn ");
    sb.append(" where fn.fiNnumeroPK.codEmpNro  = :codigoEmpresa ");
    sb.append(" and fn.cedenteNro = :cedente");
    sb.append(" and fn.bancoNro = :banco");
    // The default branch repeats PADRAO, so any other boleto type is looked up per parcel.
    switch (tipoBoleto) {
      case PADRAO:
        sb.append(" and fn.codDivNro = :codigoDivida");
        sb.append(" and fn.parcelaNro = :parcela");
        sb.append(" and fn.tpParNro = :tpPar");
        break;
      case PARCELAS_AGRUPADAS:
        sb.append(" and fn.codLanNro = :codigoLancamento");
        sb.append(" and fn.tpLanNro = :tpLancamento");
        break;
      default:
        sb.append(" and fn.codDivNro = :codigoDivida");
        sb.append(" and fn.parcelaNro = :parcela");
        sb.append(" and fn.tpParNro = :tpPar");
        break;
    }

    // Ordering by newest id, together with the limit of one below, returns only the latest record
    // when several match.
    sb.append(" order by fn.fiNnumeroPK.idNro desc");

    Query q = this.em.createQuery(sb.toString());
    q.setParameter("codigoEmpresa", codigoEmpresa);
    q.setParameter("banco", banco);
    q.setParameter("cedente", cedente);
    // This switch must bind exactly the parameters the first switch appended, or the query fails.
    switch (tipoBoleto) {
      case PADRAO:
        q.setParameter("codigoDivida", codLanDiv);
        q.setParameter("parcela", parcelaPar);
        q.setParameter("tpPar", tpLanPar);
        break;
      case PARCELAS_AGRUPADAS:
        q.setParameter("codigoLancamento", codLanDiv);
        q.setParameter("tpLancamento", tpLanPar);
        break;
      default:
        q.setParameter("codigoDivida", codLanDiv);
        q.setParameter("parcela", parcelaPar);
        q.setParameter("tpPar", tpLanPar);
        break;
    }

    List<FiNnumero> list = q.setMaxResults(1).getResultList();
    if (list == null || list.isEmpty()) {
      return null;
    }

    return list.get(0);
  }

  private Object[] recuperarNossoNumeroConvenio(Integer codigoEmpresa, String banco, String cedente, Integer exercicio) {
    // The procedure must return one row of three columns, which gerarNNumero reads as sequence,
    // sequence type and exercise; the casts there depend on the column types the driver reports.
    StringBuilder sb = new StringBuilder("SELECT * FROM PRC_GERANNUMEROCONVENIO(:codEmp,:banco,:cedente,:exercicio)");
    Query q = this.em.createNativeQuery(sb.toString());
    q.setParameter("codEmp", codigoEmpresa);
    q.setParameter("banco", banco);
    q.setParameter("cedente", cedente);
    q.setParameter("exercicio", exercicio);
    return (Object[]) q.getSingleResult();
  }

  /**
   * REQUIRES_NEW suspends any caller transaction and commits the new record on its own, so the
   * record stays saved even if the caller later rolls back.
   */
  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
  public String gerarNNumero(TipoBoleto tipoBoleto, FiConvenio fiConvenio, Integer codLanDiv, Integer parcelaPar, Integer tpLanPar, String nNumero, Integer faixaNnumero, Integer exercicioSistema) throws ZalletoException {

    FiNnumero fiNnumero;
    fiNnumero = recuperarNnumero(fiConvenio.getFiConvenioPK().getCodEmpCnv(), tipoBoleto, fiConvenio.getFiConvenioPK().getCedenteCnv(), fiConvenio.getFiConvenioPK().getBancoCnv(), codLanDiv, tpLanPar, parcelaPar);
    if (fiNnumero == null) {
      Integer codigo = getNovaChaveTabelaAsInteger(FiNnumero.class);

      Object[] valores = recuperarNossoNumeroConvenio(fiConvenio.getFiConvenioPK().getCodEmpCnv(), fiConvenio.getFiConvenioPK().getBancoCnv(), fiConvenio.getFiConvenioPK().getCedenteCnv(), exercicioSistema);
      Double sequencia = (Double) valores[0];
      Integer tipoSeq = (Integer) valores[1];
      // The exercise passed in is replaced by the one the procedure returns, and that value is the
      // one stored.
      exercicioSistema = (Integer) valores[2];

      fiNnumero = new FiNnumero(fiConvenio.getFiConvenioPK().getCodEmpCnv(), codigo.intValue());
      fiNnumero.setAnogeracaoNro(exercicioSistema);
      fiNnumero.setBancoNro(fiConvenio.getFiConvenioPK().getBancoCnv());
      fiNnumero.setCedenteNro(fiConvenio.getFiConvenioPK().getCedenteCnv());
      fiNnumero.setFaxannumeroNro(faixaNnumero);
      // nNumero must be numeric text, or Double.valueOf throws NumberFormatException; nNumero and
      // faixaNnumero are used only when a record is created.
      fiNnumero.setNnumeroNro(Double.valueOf(nNumero));
      fiNnumero.setSeqNro(sequencia);
      fiNnumero.setTiposeqNro(tipoSeq);
      // The fields of the other lookup style are set to null, so each record matches only the
      // query shape of its own boleto type.
      switch (tipoBoleto) {
        case PARCELAS_AGRUPADAS:
          fiNnumero.setCodLanNro(codLanDiv);
          fiNnumero.setTpLanNro(tpLanPar);
          fiNnumero.setParcelaNro(null);
          fiNnumero.setCodDivNro(null);
          fiNnumero.setTpParNro(null);
          break;
        default:
          fiNnumero.setParcelaNro(parcelaPar);
          fiNnumero.setCodDivNro(codLanDiv);
          fiNnumero.setTpParNro(tpLanPar);
          fiNnumero.setCodLanNro(null);
          fiNnumero.setTpLanNro(null);
          break;
      }

      em.persist(fiNnumero);
    }

    // Joins three parts: characters 2–3 of the exercise (the last two digits of a four-digit
    // exercise, so it needs at least four characters), the sequence type, and the sequence cut to
    // an int and passed to Formatacao.lpad with "0" and 5. For sequence type 1 and sequence 37.0,
    // the last two parts come from "1" and "37".
    return String.valueOf(fiNnumero.getAnogeracaoNro()).substring(2,4).concat(fiNnumero.getTiposeqNro().toString()).concat(Formatacao.lpad(String.valueOf(fiNnumero.getSeqNro().intValue()), "0", 5));
  }

}
