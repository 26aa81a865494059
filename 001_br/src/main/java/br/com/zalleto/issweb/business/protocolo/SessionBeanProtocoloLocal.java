/*
 * Declares the local EJB business view for protocol work, with two sets of records. GrProtocoloIss
 * protocols and their GrProtocoloIssTramite entries are looked up by protocol string or by company
 * id and key, and can be created, given tramites, or produced from a movement key as a File or a
 * Long. SePprotocolo records and their SePtramite entries are looked up by exercicio plus protocol
 * code.
 */
package br.com.zalleto.issweb.business.protocolo;

import br.com.zalleto.issweb.enums.AssuntoProtocolo;
import br.com.zalleto.issweb.enums.StatusProcessamento;
import br.com.zalleto.issweb.persistence.GrProtocoloIss;
import br.com.zalleto.issweb.persistence.GrProtocoloIssTramite;
import br.com.zalleto.issweb.persistence.LiMovimentoecoPK;
import br.com.zalleto.issweb.persistence.SePprotocolo;
import br.com.zalleto.issweb.persistence.SePtramite;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.File;
import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanProtocoloLocal{

    GrProtocoloIss queryGrProtocoloIssFindProtocolo(String protocolo);
    List<GrProtocoloIssTramite> queryGrProtocoloIssTramiteFindByProtocolo(String protocolo);

    /**
     * Creates and returns the protocol record; failures surface as ZalletoException, not as a
     * null result.
     */
    GrProtocoloIss gerarProtocolo(String interessado, AssuntoProtocolo assunto, String descricao, StatusProcessamento parecerInicial, Modulo modulo, String cadastro, String falhas) throws ZalletoException;

    /**
     * Unlike gerarProtocolo, this declares no checked exception and returns nothing, so callers
     * get no handle on the tramite it records.
     */
    void gerarTramite(GrProtocoloIss protocolo, StatusProcessamento status, String descricao);

    /**
     * Takes the same arguments as gerarProtocoloFechamentoMovimento; this one yields a File and
     * that one a Long.
     */
    File criarArquivoProtocolo(String codCnt, LiMovimentoecoPK liMovimentoecoPK, AssuntoProtocolo assunto, String descricao, StatusProcessamento parecerInicial, Modulo modulo, String cadastro) throws ZalletoException;

    Long gerarProtocoloFechamentoMovimento(String codCnt, LiMovimentoecoPK liMovimentoecoPK, AssuntoProtocolo assunto, String descricao, StatusProcessamento parecerInicial, Modulo modulo, String cadastro) throws ZalletoException;
    /**
     * The lookup key pairs a company id with the Long protocol key, unlike the string lookups
     * above.
     */
    GrProtocoloIss queryGrProtocoloIssFindById(int idEmp, Long pkProtocolo);

    /**
     * SePprotocolo records are keyed by exercicio together with the protocol code.
     */
    SePprotocolo querySePprotocoloFindProtocolo(String exercicio, int codProtocolo);
    List<SePtramite> querySePtramiteFindByProtocolo(String exercicio, int codProtocolo);

    /**
     * Takes a boxed Integer protocol code here, while querySePprotocoloFindProtocolo takes a
     * primitive int.
     */
    SePprotocolo querySePprotocoloFindById(String exercicio, Integer codProtocolo);
}
