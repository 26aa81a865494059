/*
 * Pairs a TipoNotaEnum note type with a list of MesesVO entries, as a plain serializable holder
 * that checks neither value.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.util.enums.TipoNotaEnum;

import java.io.Serializable;
import java.util.List;

public class TipoVO implements Serializable {

    private List<MesesVO> meses;
    private TipoNotaEnum tipo;

    public List<MesesVO> getMeses() {
        return meses;
    }

    public void setMeses(List<MesesVO> meses) {
        this.meses = meses;
    }

    public TipoNotaEnum getTipo() {
        return tipo;
    }

    public void setTipo(TipoNotaEnum tipo) {
        this.tipo = tipo;
    }
}
