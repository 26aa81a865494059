/*
 * Turns stored service-invoice entities into TcCompNfse web-service objects. Each note is first
 * reloaded, then marked with whether it was generated through the web service. If it has a works
 * code but no works entity yet, the works entity is attached. For cancelled or substituted notes,
 * the reason, the cancellation time or the substituting note number is looked up. It then builds
 * the object from the note plus provider data fetched by the note's cadastro and module. The list
 * overload applies the single-note conversion to each element in order.
 */
package br.com.zalleto.issweb.business.ws.nfse;

import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.SessionBeanObras;
import br.com.zalleto.issweb.business.SessionBeanUsuarioLocal;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.util.DadosPrestador;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.StatusNotaFiscalEnum;
import br.com.zalleto.util.Utils;
import br.org.jalnemex.nfse.ObjectFactory;
import br.org.jalnemex.nfse.TcCompNfse;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.EJBException;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.xml.datatype.DatatypeConfigurationException;

@Stateless
@LocalBean
public class ConverterTcCompNfseBean {

    @EJB(name = "SessionBeanNotaFiscal")
    private SessionBeanNotaFiscalLocal ejbNotas;
    @EJB
    private SessionBeanObras ejbObras;
    @EJB(name = "SessionBeanUsuario")
    private SessionBeanUsuarioLocal ejbUsuarios;

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public TcCompNfse converteNota(LiNotafiscal liNotafiscal, boolean geradaWs) {
        // The caller's instance is replaced by a refreshed copy, so every setter below acts on the
        // reloaded entity, not on the object passed in.
        liNotafiscal = ejbNotas.queryLiNotafiscalFindByIdRefresh(liNotafiscal.getLiNotafiscalPK().getCodEmpNfs(), liNotafiscal.getLiNotafiscalPK().getCodNfs());
        liNotafiscal.setNotaGeradaWs(geradaWs);
        TcCompNfse tcCompNfse = null;
        // Works data is fetched only when a non-zero code is present and nothing is loaded yet;
        // the lookup is keyed by the year of the emission date.
        if (!Utils.isNullOrZero(liNotafiscal.getCodObrNfs()) && liNotafiscal.getGrObras() == null) {
            Calendar dataEmissaoCalendar = Calendar.getInstance();
            dataEmissaoCalendar.setTime(liNotafiscal.getDataemissaoNfs());
            liNotafiscal.setGrObras(ejbObras.getObra(dataEmissaoCalendar.get(Calendar.YEAR), liNotafiscal.getCodObrNfs()));
        }
        Map<String, Object> map = null;
        try {
            if (StatusNotaFiscalEnum.CANCELADA.getId().equals(liNotafiscal.getStatusNfs())) {
                map = ejbNotas.getMotivoNroNotaDataCancelamentoSubstituicao(liNotafiscal.getLiNotafiscalPK().getCodNfs(), StatusNotaFiscalEnum.CANCELADA);
                // Under the key numeroOuData, a cancellation holds a Date and a substitution holds
                // the number of the substituting note.
                liNotafiscal.setDataHoraCancelamento(map != null && map.get("numeroOuData") != null ? (Date) map.get("numeroOuData") : null);
            }
            if (StatusNotaFiscalEnum.SUBSTITUIDA.getId().equals(liNotafiscal.getStatusNfs())) {
                map = ejbNotas.getMotivoNroNotaDataCancelamentoSubstituicao(liNotafiscal.getLiNotafiscalPK().getCodNfs(), StatusNotaFiscalEnum.SUBSTITUIDA);
                // The value is converted via toString, so it must be numeric text or
                // Integer.valueOf throws.
                liNotafiscal.setNrnotaNfsSubstituidora(map != null && map.get("numeroOuData") != null ? Integer.valueOf(map.get("numeroOuData").toString()) : null);
            }
            // For notes that are neither cancelled nor substituted, map stays null and the reason
            // is cleared to null.
            liNotafiscal.setMotivoCancelamentoSubstituicao(map != null ? (String) map.get("motivo") : null);
            tcCompNfse = new ObjectFactory().createTcCompNfse(liNotafiscal, DadosPrestador.populaDadosPrestador(ejbUsuarios.getContribuintePorCadastro(liNotafiscal.getCadastroNfs(), Modulo.get(liNotafiscal.getCodModNfs()))));
        } catch (DatatypeConfigurationException | ParseException ex) {
            Logger.getLogger(SessionBeanWS.class.getName()).log(Level.SEVERE, null, ex);
            throw new EJBException(ex);
        }
        return tcCompNfse;
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List<TcCompNfse> converteNota(List<LiNotafiscal> liNotafiscalList, boolean geradaWs) {
        // Output keeps input order and size, one TcCompNfse per note.
        List<TcCompNfse> tcCompNfseList = new ArrayList<>(liNotafiscalList.size());
        for (LiNotafiscal liNotafiscal : liNotafiscalList) {
            // This is a plain self-call, not a call through the container proxy, so every note is
            // converted inside this method's transaction, and an exception on any note aborts the
            // whole list.
            tcCompNfseList.add(converteNota(liNotafiscal, geradaWs));
        }
        return tcCompNfseList;
    }
}
