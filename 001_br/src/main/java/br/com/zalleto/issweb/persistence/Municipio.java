/*
 * JPA entity for table MUNICIPIO, keyed by the integer code cdMunicipio, with name, uf and tom
 * text columns. Identity is the code alone: equals and hashCode ignore every other field, and the
 * getClass check means only exact Municipio instances compare equal. Several constructors and a
 * static factory build partly filled instances, and limparMunicipio clears the code and the name
 * while keeping uf.
 */
package br.com.zalleto.issweb.persistence;

import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "MUNICIPIO")
public class Municipio extends POJOGenerico
{
    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "CD_MUNICIPIO")
    private Integer cdMunicipio;
    
    @Column(name = "MUNICIPIO")
    private String municipio;
    
    @Column(name = "UF")
    private String uf;
    
    @Column(name = "TOM")
    private String tom;

    public Municipio()
    {
    }
    
    public Municipio(Integer cdMunicipio)
    {
        this.cdMunicipio = cdMunicipio;
    }
    
    /**
     * Sets only uf; the code stays null, so under equals all such instances are equal to one
     * another.
     */
    public Municipio(String uf)
    {
        this.uf = uf;
    }
    
    /**
     * Gives the same result as the three-argument constructor, but takes its parameters in code,
     * uf, name order.
     */
    public static Municipio getMunicipioSede(Integer codigo, String uf, String nome)
    {
        Municipio municipio = new Municipio(codigo);
        municipio.setUf(uf);
        municipio.setMunicipio(nome);
        
        return municipio;
    }
    
    public Municipio(String uf, String municipio)
    {
        this.uf = uf;
        this.municipio = municipio;
    }
    
    public Municipio(Integer cdMunicipio, String uf, String municipio)
    {
        this.cdMunicipio = cdMunicipio;
        this.uf = uf;
        this.municipio = municipio;
    }

    public Integer getCdMunicipio()
    {
        return cdMunicipio;
    }

    public void setCdMunicipio(Integer cdMunicipio)
    {
        this.cdMunicipio = cdMunicipio;
    }

    public String getMunicipio()
    {
        return municipio;
    }
    
    /**
     * Returns at most the first 30 characters, and null or empty names come back unchanged.
     * Example: a 35-character name yields its first 30 characters, while a 12-character name is
     * returned whole.
     */
    public String getMunicipioTrunc() 
    {
        if ((municipio != null) && (!"".equals(municipio)) && (municipio.length() > 30)) {            
            return municipio.substring(0,30);
        }
        return municipio;
    }

    public void setMunicipio(String municipio)
    {
        this.municipio = municipio;
    }

    public String getUf()
    {
        return uf;
    }

    public void setUf(String uf)
    {
        this.uf = uf;
    }

    public String getTom()
    {
        return tom;
    }

    public void setTom(String tom)
    {
        this.tom = tom;
    }
    
    /**
     * Leaves uf and tom in place; afterward the instance has a null code, so it equals any other
     * Municipio without a code.
     */
    public void limparMunicipio()
    {
        this.cdMunicipio = null;
        this.municipio = null;
    }

    @Override
    public int hashCode()
    {
        // Seeds with 5 and adds the code's hash times 43; a null code contributes 0, so every
        // instance without a code hashes to 215.
        int hash = 5;
        hash = 43 * hash + Objects.hashCode(this.cdMunicipio);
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Municipio other = (Municipio) obj;
        if (!Objects.equals(this.cdMunicipio, other.cdMunicipio)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "Municipio{" + "cdMunicipio=" + cdMunicipio + ", municipio=" + municipio + ", uf=" + uf + '}';
    }

    /**
     * Supplies the code as the key value the supertype asks for.
     */
    @Override
    public Object getChavePrimaria()
    {
        return getCdMunicipio();
    }
    
}
