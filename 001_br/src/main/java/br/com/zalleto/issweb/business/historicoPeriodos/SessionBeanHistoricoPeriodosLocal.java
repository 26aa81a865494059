/*
 * Local view for reading the period history entries currently in force for one codMbl.
 */
package br.com.zalleto.issweb.business.historicoPeriodos;

import br.com.zalleto.issweb.vo.HistoricoPeriodosVO;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanHistoricoPeriodosLocal {

    List<HistoricoPeriodosVO> getHistoricosByMbl(String codMbl);
}
