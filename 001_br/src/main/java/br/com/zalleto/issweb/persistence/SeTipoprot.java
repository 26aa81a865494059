/*
 * JPA entity for a protocol type in SE_TIPOPROT, keyed by a single Integer code and carrying a
 * description and a one-character active flag. getAtivoFormatado turns the flag into display text,
 * and getChavePrimaria exposes the code as the key for POJOGenerico.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.util.Utils;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "SE_TIPOPROT")
public class SeTipoprot extends POJOGenerico {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "CODIGO_PTT")
    private Integer codigoPtt;
    @Size(max = 30)
    @Column(name = "DESCRICAO_PTT")
    private String descricaoPtt;
    /**
     * A one-character flag, of which getAtivoFormatado treats only S as active.
     */
    @Size(max = 1)
    @Column(name = "ATIVO_PTT")
    private String ativoPtt;

    public SeTipoprot() {
    }

    public SeTipoprot(Integer codigoPtt) {
        this.codigoPtt = codigoPtt;
    }

    public Integer getCodigoPtt() {
        return codigoPtt;
    }

    public void setCodigoPtt(Integer codigoPtt) {
        this.codigoPtt = codigoPtt;
    }

    public String getDescricaoPtt() {
        return descricaoPtt;
    }

    public void setDescricaoPtt(String descricaoPtt) {
        this.descricaoPtt = descricaoPtt;
    }

    public String getAtivoPtt() {
        return ativoPtt;
    }

    public void setAtivoPtt(String ativoPtt) {
        this.ativoPtt = ativoPtt;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash uses the code alone, or 0 when the code is null.
        hash += (codigoPtt != null ? codigoPtt.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SeTipoprot)) {
            return false;
        }
        SeTipoprot other = (SeTipoprot) object;
        // Two types are equal exactly when their codes are equal, and two types with null codes
        // count as equal.
        if ((this.codigoPtt == null && other.codigoPtt != null) || (this.codigoPtt != null && !this.codigoPtt.equals(other.codigoPtt))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.SeTipoprot[ codigoPtt=" + codigoPtt + " ]";
    }
    
    public String getAtivoFormatado(){
        String ativoFormatado = ativoPtt;
        // When Utils.isNullOrEmpty reports the flag null or empty, the raw value is returned
        // unchanged.
        if (!Utils.isNullOrEmpty(ativoPtt)) {
            // The comparison is case-sensitive, so S gives Sim, while s, N or any other value
            // gives Não.
            if ("S".equals(ativoPtt)) {
                ativoFormatado = "Sim";
            } else {
                ativoFormatado = "Não";
            }
        }
        return ativoFormatado;
    }
    
    @Override
    public Object getChavePrimaria() {
        // Returns the Integer code itself as the key.
        return this.getCodigoPtt();
    }

}
