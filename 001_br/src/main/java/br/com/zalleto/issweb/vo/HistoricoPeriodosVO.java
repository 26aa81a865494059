package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.enums.CampoHistoricoPeriodo;

import java.io.Serializable;
import java.util.Date;

/**
 * One LiHisPeriodos row in force, built by a constructor expression. The stored field name is
 * resolved to CampoHistoricoPeriodo, null when the text matches no constant.
 */
public class HistoricoPeriodosVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Integer codigo;
    private final CampoHistoricoPeriodo campo;
    private final String tipo;
    private final Date dataInicio;
    private final Date dataFim;

    public HistoricoPeriodosVO(Integer codigo, String campo, String tipo, Date dataInicio, Date dataFim) {
        this.codigo = codigo;
        this.campo = CampoHistoricoPeriodo.of(campo);
        this.tipo = tipo;
        this.dataInicio = dataInicio;
        this.dataFim = dataFim;
    }

    public CampoHistoricoPeriodo getCampo() {
        return campo;
    }
}
