/*
 * Local EJB contract that imports a DESIF file read from a stream for a contributor, given
 * configuration, a movement code and whether a protocol may be created, returning a File.
 */
package br.com.zalleto.issweb.business.desif;

import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.File;
import java.io.InputStream;

import javax.ejb.Local;

@Local
public interface SessionBeanImportarArquivosDesifLocal {

    /**
     * Failures are reported as ZalletoException.
     */
    File processarArquivo(LiConfig liConfig, InputStream arquivo, ContribuinteVO contribuinteVO, Integer codMec, boolean permiteCriarProtocolo) throws ZalletoException;

}
