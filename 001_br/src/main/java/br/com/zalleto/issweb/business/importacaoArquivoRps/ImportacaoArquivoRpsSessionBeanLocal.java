/*
 * Local contract: converts uploaded NFS-e request bytes for a service code into a response file.
 */
package br.com.zalleto.issweb.business.importacaoArquivoRps;

import br.com.zalleto.util.exception.ZalletoException;

import java.io.File;

import javax.ejb.Local;

@Local
public interface ImportacaoArquivoRpsSessionBeanLocal {

    File processar(byte[] xmlEnvio, String servico, Object usuarioLogadoPk) throws ZalletoException;
}
