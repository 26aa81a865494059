/*
 * Pairs a TcCompNfse with the list of TcMensagemRetorno messages returned for the same request.
 * The message list is created lazily on first read.
 */
package br.com.zalleto.issweb.vo;

import br.org.jalnemex.nfse.TcCompNfse;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.util.ArrayList;
import java.util.List;

public class RetornoRpsNfseVO {
    
    TcCompNfse tcCompNfse;
    List<TcMensagemRetorno> mensagemRetorno;

    public TcCompNfse getTcCompNfse() {
        return tcCompNfse;
    }

    public void setTcCompNfse(TcCompNfse tcCompNfse) {
        this.tcCompNfse = tcCompNfse;
    }

    /**
     * Creating and storing the list on first read lets callers add messages without null checks.
     * After setMensagemRetorno(null), the next read starts a fresh empty list.
     */
    public List<TcMensagemRetorno> getMensagemRetorno() {
        if(mensagemRetorno == null){
            mensagemRetorno = new ArrayList<>();
        }
        return mensagemRetorno;
    }

    public void setMensagemRetorno(List<TcMensagemRetorno> mensagemRetorno) {
        this.mensagemRetorno = mensagemRetorno;
    }
    
}
