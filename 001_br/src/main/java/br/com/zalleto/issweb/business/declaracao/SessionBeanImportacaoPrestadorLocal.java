/*
 * Local EJB contract for the provider-side import: it takes raw XML bytes and returns either an
 * inconsistency file or a protocol file.
 */
package br.com.zalleto.issweb.business.declaracao;

import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.File;

import javax.ejb.Local;

@Local
public interface SessionBeanImportacaoPrestadorLocal {

    File processar(LiConfig liConfig, byte[] xml, String referenciaSelecionada, int codigoMovimento, ContribuinteVO contribuinteVO) throws ZalletoException;
}
