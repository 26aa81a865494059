/*
 * Rejects a null declaration with L4. Otherwise it passes the inner information block, the
 * operation and the retention flag, unchanged, to ValidarTcInfDeclaracaoPrestacaoServico, which
 * carries out the detailed checks.
 */
package br.com.zalleto.issweb.ws.validacao;

import br.com.zalleto.issweb.util.ZalletoExceptionWS;
import br.com.zalleto.issweb.util.enums.Operacao;
import br.org.jalnemex.nfse.TcDeclaracaoPrestacaoServico;

public class ValidarTcDeclaracaoPrestacaoServico {

    public void validarTcDeclaracaoPrestacaoServico(TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico,
            Operacao operacao, boolean permitirRetencaoSemTributacao) throws ZalletoExceptionWS {
        if (tcDeclaracaoPrestacaoServico == null) {
            throw new ZalletoExceptionWS("L4");
        }
        ValidarTcInfDeclaracaoPrestacaoServico validarTcInfDeclaracaoPrestacaoServico = new ValidarTcInfDeclaracaoPrestacaoServico();
        validarTcInfDeclaracaoPrestacaoServico.validarTcInfDeclaracaoPrestacaoServico(tcDeclaracaoPrestacaoServico.getInfDeclaracaoPrestacaoServico(), operacao, permitirRetencaoSemTributacao);

    }

}
