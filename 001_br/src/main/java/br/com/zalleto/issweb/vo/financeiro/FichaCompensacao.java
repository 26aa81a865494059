/*
 * Holds the header and body data for one compensation slip as plain mutable properties. These are
 * bank identity (name, code and a logo stream), agency, nossoNumero, especieDoc, especie, aceite,
 * carteira and payment place, plus the GuiaIssVO the slip belongs to. Every setter stores its
 * argument unchanged and every getter returns what was stored. There is no validation, default or
 * derived value, so a field that was never set reads as null.
 */
package br.com.zalleto.issweb.vo.financeiro;

import java.io.InputStream;

/**
 * Informaçòes referente ao cabeçalho e corpo.
 *
 */
public class FichaCompensacao {

    /**
     * The logo stream is kept by reference. Nothing here opens, rewinds or closes it, so whoever
     * supplies it owns its lifetime, and a stream already read by one consumer may have nothing
     * left for the next.
     */
    private InputStream logoBanco;
    private String nossoNumero;
    private String nomeBanco;
    private String codigoBanco;
    private String agenciaCedente;
    private String especieDoc;

    private String especie;
    private String aceite;
    private String carteira;
    private String localPagamento;

    /**
     * The linked guide object is shared, not copied, so changes made through it are seen by every
     * holder of the same instance.
     */
    private GuiaIssVO guiaIssVO;

    public String getAceite() {
        return aceite;
    }

    public void setAceite(String aceite) {
        this.aceite = aceite;
    }

    public String getCarteira() {
        return carteira;
    }

    public void setCarteira(String carteira) {
        this.carteira = carteira;
    }

    public String getAgenciaCedente() {
        return agenciaCedente;
    }

    public void setAgenciaCedente(String agenciaCedente) {
        this.agenciaCedente = agenciaCedente;
    }

    public String getCodigoBanco() {
        return codigoBanco;
    }

    public void setCodigoBanco(String codigoBanco) {
        this.codigoBanco = codigoBanco;
    }

    public String getEspecie() {
        return especie;
    }

    public void setEspecie(String especie) {
        this.especie = especie;
    }

    public String getEspecieDoc() {
        return especieDoc;
    }

    public void setEspecieDoc(String especieDoc) {
        this.especieDoc = especieDoc;
    }

    public String getLocalPagamento() {
        return localPagamento;
    }

    public void setLocalPagamento(String localPagamento) {
        this.localPagamento = localPagamento;
    }

    public InputStream getLogoBanco() {
        return logoBanco;
    }

    public void setLogoBanco(InputStream logoBanco) {
        this.logoBanco = logoBanco;
    }

    public String getNomeBanco() {
        return nomeBanco;
    }

    public void setNomeBanco(String nomeBanco) {
        this.nomeBanco = nomeBanco;
    }

    public String getNossoNumero() {
        return nossoNumero;
    }

    public void setNossoNumero(String nossoNumero) {
        this.nossoNumero = nossoNumero;
    }

    public GuiaIssVO getGuiaIssVO() {
        return guiaIssVO;
    }

    public void setGuiaIssVO(GuiaIssVO guiaIssVO) {
        this.guiaIssVO = guiaIssVO;
    }
}
