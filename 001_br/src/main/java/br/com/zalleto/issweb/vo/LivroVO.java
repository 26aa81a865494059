/*
 * Holds one accounting book's data as a serializable bean: the opening and closing terms, the book
 * number, the accountant's CRC and name, and a list of TipoVO entries. Every field is read and
 * written through plain getters and setters with no checks or defaults.
 */
package br.com.zalleto.issweb.vo;

import java.io.Serializable;
import java.util.List;

public class LivroVO implements Serializable{

    private String termoAbertura;
    private String termoEncerramento;
    private String nroLivro;
    private String crcContador;
    private String nomeContador;
    private List<TipoVO> tipos;
    public LivroVO() {
    }

    /**
     * Fills only the tipos list; the text fields stay null until their setters run.
     */
    public LivroVO(List<TipoVO> tipos) {
        this.tipos = tipos;
    }

    public List<TipoVO> getTipos() {
        return tipos;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * here.
     */
    public void setTipos(List<TipoVO> tipos) {
        this.tipos = tipos;
    }

    public String getTermoAbertura() {
        return termoAbertura;
    }

    public void setTermoAbertura(String termoAbertura) {
        this.termoAbertura = termoAbertura;
    }

    public String getTermoEncerramento() {
        return termoEncerramento;
    }

    public void setTermoEncerramento(String termoEncerramento) {
        this.termoEncerramento = termoEncerramento;
    }

    public String getNroLivro() {
        return nroLivro;
    }

    public void setNroLivro(String nroLivro) {
        this.nroLivro = nroLivro;
    }

    public String getCrcContador() {
        return crcContador;
    }

    public void setCrcContador(String crcContador) {
        this.crcContador = crcContador;
    }

    public String getNomeContador() {
        return nomeContador;
    }

    public void setNomeContador(String nomeContador) {
        this.nomeContador = nomeContador;
    }

}
