/*
 * JPA entity that receives rows from native queries through the result set mapping declared on it,
 * carrying one fiscal document's ISS, invoiced and base amounts plus two status texts. JPA
 * identifies rows by codNfs alone, but equals and hashCode compare the pair codEmp and codNfs. So
 * two objects with the same codNfs but different codEmp are the same to the persistence context
 * and different in hash-based collections.
 */
package br.com.zalleto.issweb.vo;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.EntityResult;
import javax.persistence.Id;
import javax.persistence.SqlResultSetMapping;

/**
 * An EntityResult with no field results maps result columns to fields by the entity's default
 * column names, so query column aliases must match the field names.
 */
@SqlResultSetMapping(name = "ResumoDeclaracaoVO", entities = {
    @EntityResult(entityClass = ResumoDeclaracaoVO.class)})
@Entity
public class ResumoDeclaracaoVO implements Serializable {

    // codNfs is the only declared id, so rows sharing a codNfs collapse into one managed instance
    // whatever their codEmp.
    @Id
    private String codNfs;
    private int codEmp;
    private Double valorIss;
    private Double valorFaturado;
    private Double valorBase;
    private String situacao;
    private String devidoPrestador;

    public ResumoDeclaracaoVO() {
    }

    public ResumoDeclaracaoVO(int codEmp, String codNfs, Double valorIss, Double valorFaturado, Double valorBase, String situacao, String devidoPrestador) {
        this.codEmp = codEmp;
        this.codNfs = codNfs;
        this.valorIss = valorIss;
        this.valorFaturado = valorFaturado;
        this.valorBase = valorBase;
        this.situacao = situacao;
        this.devidoPrestador = devidoPrestador;
    }

    public int getCodEmp() {
        return codEmp;
    }

    public void setCodEmp(int codEmp) {
        this.codEmp = codEmp;
    }

    public String getCodNfs() {
        return codNfs;
    }

    public void setCodNfs(String codNfs) {
        this.codNfs = codNfs;
    }

    public Double getValorIss() {
        return valorIss;
    }

    public void setValorIss(Double valorIss) {
        this.valorIss = valorIss;
    }

    public Double getValorFaturado() {
        return valorFaturado;
    }

    public void setValorFaturado(Double valorFaturado) {
        this.valorFaturado = valorFaturado;
    }

    public Double getValorBase() {
        return valorBase;
    }

    public void setValorBase(Double valorBase) {
        this.valorBase = valorBase;
    }

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public String getDevidoPrestador() {
        return devidoPrestador;
    }

    public void setDevidoPrestador(String devidoPrestador) {
        this.devidoPrestador = devidoPrestador;
    }

    @Override
    public int hashCode() {
        // Hashing uses the same two fields as equals, in order. For example, codEmp 1 and codNfs
        // null give 97*7+1 = 680, then 97*680+0 = 65960.
        int hash = 7;
        hash = 97 * hash + this.codEmp;
        hash = 97 * hash + (this.codNfs != null ? this.codNfs.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ResumoDeclaracaoVO other = (ResumoDeclaracaoVO) obj;
        if (this.codEmp != other.codEmp) {
            return false;
        }
        // The reference check makes two null codNfs equal. If only this codNfs is null, the pair
        // is unequal.
        if (this.codNfs != other.codNfs && (this.codNfs == null || !this.codNfs.equals(other.codNfs))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Only the identity fields are printed; the amounts and status texts are left out.
        return "ResumoDeclaracaoVO{" + "codEmp=" + codEmp + ", codNfs=" + codNfs + '}';
    }

}
