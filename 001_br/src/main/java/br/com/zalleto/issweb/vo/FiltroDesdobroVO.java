/*
 * Carries the criteria for a desdobro lookup, with modulo and cadastro required by the constructor
 * and the rest set through chained methods that return the same instance. The competência defaults
 * are taken when the object is built: the current year from Calendar and the current moment as a
 * Date.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.util.enums.Modulo;

import java.util.Calendar;
import java.util.Date;

public class FiltroDesdobroVO {
    
    Modulo modulo;
    String cadastro;
    String codigoCnae;
    /**
     * Read from the default-zone Calendar at construction, so a filter built on 31 December and
     * used after midnight still holds the old year.
     */
    Integer exercicioCompetencia = Calendar.getInstance().get(Calendar.YEAR);
    boolean verificarVigencia = Boolean.FALSE;
    /**
     * Captures construction time, not the time of the lookup.
     */
    Date dataCompetencia = new Date(); 

    public FiltroDesdobroVO(Modulo modulo, String cadastro) {
        this.modulo = modulo;
        this.cadastro = cadastro;
    }  
    
    public FiltroDesdobroVO comCodigoCnae(String codigoCnae) {
        this.codigoCnae = codigoCnae;
        return this;
    }

    public FiltroDesdobroVO comExercicioCompentencia(int exercicioCompetencia) {
        this.exercicioCompetencia = exercicioCompetencia;
        return this;
    }
    
    /**
     * A one-way switch: it only ever sets true, and nothing here resets it to false.
     */
    public FiltroDesdobroVO verificarVigencia() {
        this.verificarVigencia = Boolean.TRUE;
        return this;
    }
    
    public FiltroDesdobroVO comDataCompetencia(Date dataCompetencia) {
        this.dataCompetencia = dataCompetencia;
        return this;
    }

    public Modulo getModulo() {
        return modulo;
    }

    public String getCadastro() {
        return cadastro;
    }

    public String getCodigoCnae() {
        return codigoCnae;
    }

    public Integer getExercicioCompetencia() {
        return exercicioCompetencia;
    }

    public boolean isVerificarVigencia() {
        return verificarVigencia;
    }

    public Date getDataCompetencia() {
        return dataCompetencia;
    }
    
}
