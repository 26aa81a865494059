/*
 * Holds summary data for one RPS and the note issued from it, keyed by codNfs. Identity, hashing
 * and the primary key reported to POJOGenerico all rest on codNfs alone, so two instances with the
 * same code are equal whatever their other fields hold.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.persistence.POJOGenerico;

import java.util.Date;

import javax.persistence.Id;

public class RpsVO extends POJOGenerico {

    private static final long serialVersionUID = 1L;

    @Id
    private Integer codNfs;

    private Integer numeroRps;
    private String serieRps;
    private Date dataRps;

    private String statusRps;
    private Long numeroNfse;
    private Date dataEmissao;
    private Double valorIss;

    public RpsVO() {
    }

    public RpsVO(Integer codNfs, Integer numeroRps, String serieRps, Date dataRps, String statusRps, Long numeroNfse, Date dataEmissao, Double valorIss) {
        this.codNfs = codNfs;
        this.numeroRps = numeroRps;
        this.serieRps = serieRps;
        this.dataRps = dataRps;
        this.statusRps = statusRps;
        this.numeroNfse = numeroNfse;
        this.dataEmissao = dataEmissao;
        this.valorIss = valorIss;
    }

    public Integer getCodNfs() {
        return codNfs;
    }

    public void setCodNfs(Integer codNfs) {
        this.codNfs = codNfs;
    }

    public Integer getNumeroRps() {
        return numeroRps;
    }

    public void setNumeroRps(Integer numeroRps) {
        this.numeroRps = numeroRps;
    }

    public String getSerieRps() {
        return serieRps;
    }

    public void setSerieRps(String serieRps) {
        this.serieRps = serieRps;
    }

    public Date getDataRps() {
        return dataRps;
    }

    public void setDataRps(Date dataRps) {
        this.dataRps = dataRps;
    }

    public Long getNumeroNfse() {
        return numeroNfse;
    }

    public void setNumeroNfse(Long numeroNfse) {
        this.numeroNfse = numeroNfse;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public Double getValorIss() {
        return valorIss;
    }

    public void setValorIss(Double valorIss) {
        this.valorIss = valorIss;
    }

    public String getStatusRps() {
        return statusRps;
    }

    public void setStatusRps(String statusRps) {
        this.statusRps = statusRps;
    }

    /**
     * Depends only on codNfs, matching equals. A codNfs of 5 gives 37 * 7 + 5 = 264, and a null
     * code gives 259.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 37 * hash + (this.codNfs != null ? this.codNfs.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so an instance of a subclass never equals an RpsVO.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final RpsVO other = (RpsVO) obj;
        // The reference test lets two null codes count as equal. Otherwise the values are compared
        // with equals, so a null code on only one side gives false.
        if (this.codNfs != other.codNfs && (this.codNfs == null || !this.codNfs.equals(other.codNfs))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "RpsVO{" + "codNfs=" + codNfs + ", numeroRps=" + numeroRps + '}';
    }

    /**
     * Reports codNfs as the primary key, the same field that drives equals and hashCode.
     */
    @Override
    public Object getChavePrimaria() {
        return this.getCodNfs();
    }
}
