/*
 * Maps table GR_MOEDA to a JPA entity keyed by a Short COD_MDA, with a three-character code, a
 * name, a symbol, an end date and a many-to-one link to GrBacen through COD_BCE. It overrides
 * neither equals nor hashCode, so two instances compare by identity even when their keys match.
 */
package br.com.zalleto.issweb.persistence;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_MOEDA")
public class GrMoeda {

    /**
     * The key is assigned by the caller; no generation strategy is declared.
     */
    @Id
    @Column(name = "COD_MDA")
    private Short codMda;
    @Size(max = 3)
    @Column(name = "CODIGO_MDA")
    private String codigoMda;
    @Size(max = 100)
    @Column(name = "NOME_MDA")
    private String nomeMda;
    @Size(max = 10)
    @Column(name = "SIMBOLO_MDA")
    private String simboloMda;
    /**
     * TemporalType.DATE stores only the calendar date, so any time part of the Date passed in is
     * dropped when the row is written.
     */
    @Column(name = "DTAFIM_MDA")
    @Temporal(TemporalType.DATE)
    private Date dtafimMda;

    /**
     * Writable join: the GrBacen set here is what fills COD_BCE on insert or update.
     */
    @ManyToOne
    @JoinColumn(name = "COD_BCE", referencedColumnName = "COD_BCE")
    private GrBacen grBacen;

    public Short getCodMda() {
        return codMda;
    }

    public void setCodMda(Short codMda) {
        this.codMda = codMda;
    }

    public String getCodigoMda() {
        return codigoMda;
    }

    public void setCodigoMda(String codigoMda) {
        this.codigoMda = codigoMda;
    }

    public String getNomeMda() {
        return nomeMda;
    }

    public void setNomeMda(String nomeMda) {
        this.nomeMda = nomeMda;
    }

    public String getSimboloMda() {
        return simboloMda;
    }

    public void setSimboloMda(String simboloMda) {
        this.simboloMda = simboloMda;
    }

    public Date getDtafimMda() {
        return dtafimMda;
    }

    public void setDtafimMda(Date dtafimMda) {
        this.dtafimMda = dtafimMda;
    }

    public GrBacen getGrBacen() {
        return grBacen;
    }

    public void setGrBacen(GrBacen grBacen) {
        this.grBacen = grBacen;
    }

}
