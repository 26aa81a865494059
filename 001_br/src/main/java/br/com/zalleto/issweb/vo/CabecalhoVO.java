/*
 * Carries the data for a document header: two logo streams, a QR code stream, the municipality's
 * name, department, CNPJ and address, the logged-in user, a reference year and an image directory.
 * Each of the three constructors fills a different subset and leaves the rest null, and qrCode is
 * set only through its setter. A caller must therefore set any field its layout reads that the
 * chosen constructor omits. Streams are stored as given, and nothing here reads, resets or closes
 * them, so the code that builds the object keeps that duty.
 */
package br.com.zalleto.issweb.vo;

import java.io.InputStream;

public class CabecalhoVO {
   
    /**
     * An InputStream can be consumed only once, so one instance backs one rendering unless the
     * caller supplies fresh streams.
     */
    private InputStream logoPref;
    private InputStream logoPres;
    private InputStream qrCode;
    private String nomePrefeitura;
    private String depto;
    private String cnpjPrefeitura;
    private String enderecoPrefeitura;
    private String usuarioLogado;
    private String anoReferencia;
    private String imageDir;

    public CabecalhoVO() {
    }

    /**
     * Full form with both logos plus CNPJ, user and reference year; imageDir and qrCode stay null.
     */
    public CabecalhoVO(InputStream logoPref, InputStream logoPres, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura, String usuarioLogado, String anoReferencia) {
        this.logoPref = logoPref;
        this.logoPres = logoPres;
        this.nomePrefeitura = nomePrefeitura;
        this.depto = depto;
        this.cnpjPrefeitura = cnpjPrefeitura;
        this.enderecoPrefeitura = enderecoPrefeitura;
        this.usuarioLogado = usuarioLogado;
        this.anoReferencia = anoReferencia;
    }

    /**
     * Form for layouts that need imageDir; CNPJ, logged-in user, reference year and qrCode stay
     * null.
     */
    public CabecalhoVO(InputStream logoPref, InputStream logoPres, String nomePrefeitura, String depto, String enderecoPrefeitura, String imageDir) {
        this.logoPref = logoPref;
        this.logoPres = logoPres;
        this.nomePrefeitura = nomePrefeitura;
        this.depto = depto;
        this.enderecoPrefeitura = enderecoPrefeitura;
        this.imageDir = imageDir;
    }

    /**
     * Single-logo form: logoPres, reference year, imageDir and qrCode stay null.
     */
    public CabecalhoVO(InputStream logoPref, String nomePrefeitura, String depto, String cnpjPrefeitura, String enderecoPrefeitura, String usuarioLogado) {
        this.logoPref = logoPref;
        this.nomePrefeitura = nomePrefeitura;
        this.depto = depto;
        this.cnpjPrefeitura = cnpjPrefeitura;
        this.enderecoPrefeitura = enderecoPrefeitura;
        this.usuarioLogado = usuarioLogado;
    }

    public InputStream getLogoPref() {
        return logoPref;
    }

    public void setLogoPref(InputStream logoPref) {
        this.logoPref = logoPref;
    }

    public InputStream getLogoPres() {
        return logoPres;
    }

    public void setLogoPres(InputStream logoPres) {
        this.logoPres = logoPres;
    }

    public String getNomePrefeitura() {
        return nomePrefeitura;
    }

    public void setNomePrefeitura(String nomePrefeitura) {
        this.nomePrefeitura = nomePrefeitura;
    }

    public String getDepto() {
        return depto;
    }

    public void setDepto(String depto) {
        this.depto = depto;
    }

    public String getCnpjPrefeitura() {
        return cnpjPrefeitura;
    }

    public void setCnpjPrefeitura(String cnpjPrefeitura) {
        this.cnpjPrefeitura = cnpjPrefeitura;
    }

    public String getEnderecoPrefeitura() {
        return enderecoPrefeitura;
    }

    public void setEnderecoPrefeitura(String enderecoPrefeitura) {
        this.enderecoPrefeitura = enderecoPrefeitura;
    }

    public String getUsuarioLogado() {
        return usuarioLogado;
    }

    public void setUsuarioLogado(String usuarioLogado) {
        this.usuarioLogado = usuarioLogado;
    }

    public String getAnoReferencia() {
        return anoReferencia;
    }

    public void setAnoReferencia(String anoReferencia) {
        this.anoReferencia = anoReferencia;
    }

    public String getImageDir() {
        return imageDir;
    }

    public void setImageDir(String image_dir) {
        this.imageDir = image_dir;
    }

    public InputStream getQrCode() {
        return qrCode;
    }

    public void setQrCode(InputStream qrCode) {
        this.qrCode = qrCode;
    }
}
