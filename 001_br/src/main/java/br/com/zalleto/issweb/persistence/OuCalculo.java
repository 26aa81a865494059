/*
 * JPA entity for table OU_CALCULO, keyed by OuCalculoPK, storing a numeric value and two type
 * codes as text. Its getters turn the raw columns into a BigDecimal and into TipoCalculo and
 * TipoValor values, and equality uses only the key.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.util.enums.TipoCalculo;
import br.com.zalleto.issweb.util.enums.TipoValor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.constraints.Size;

@Entity
@Table(name = "OU_CALCULO")
public class OuCalculo implements Serializable
{
    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected OuCalculoPK ouCalculoPK;
    @Size(max = 30)
    @Column(name = "TIP_CALC_OCA")
    private String tipCalcOca;
    @Column(name = "VALOR_OCA")
    private Double valorOca;
    @Size(max = 30)
    @Column(name = "TIP_VALOR_OCA")
    private String tipValorOca;

    public OuCalculo()
    {
    }

    /**
     * Leaves the key null, and the parameter order differs from the field order: value first, then
     * the two type codes.
     */
    public OuCalculo(Double valorOca, String tipCalcOca, String tipValorOca)
    {
        this.tipValorOca = tipValorOca;
        this.tipCalcOca = tipCalcOca;
        this.valorOca = valorOca;
    }

    /**
     * A null column reads as zero rather than null; BigDecimal.valueOf goes through the double's
     * canonical string form, so 0.1 becomes 0.1 and not its exact binary expansion.
     */
    public BigDecimal getValorOca()
    {
        return valorOca != null ? BigDecimal.valueOf(valorOca) : BigDecimal.ZERO;
    }

    /**
     * Passes the raw column text to TipoCalculo.get for the lookup.
     */
    public TipoCalculo getTipoCalculo()
    {
        return TipoCalculo.get(tipCalcOca);
    }

    public TipoValor getTipoValor()
    {
        return TipoValor.get(tipValorOca);
    }

    @Override
    public int hashCode()
    {
        // Seed 3 times 67 plus the key's hash; with a null key the result is 201.
        int hash = 3;
        hash = 67 * hash + Objects.hashCode(this.ouCalculoPK);
        return hash;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The exact-class comparison keeps equals symmetric if a subclass is ever compared.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OuCalculo other = (OuCalculo) obj;
        if (!Objects.equals(this.ouCalculoPK, other.ouCalculoPK)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "OuCalculo[ ouCalculoPK=" + ouCalculoPK + " ]";
    }

}
