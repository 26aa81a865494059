/*
 * Holds five identifying strings for one registrant as plain mutable properties. Values are stored
 * exactly as given, including null, with no validation, trimming or formatting.
 */
package br.com.zalleto.issweb.vo.cadastro;

/**
 * SolicitacaoCredenciamento creates a fresh instance in each of its setup paths. Its long
 * constructor fills four of the five fields and leaves nomefantasiaApelido null.
 */
public class Identificacao {

    private String cnpjCpf;
    private String razaoSocialNome;
    private String inscricaoestadualRg;
    private String inscricaomunicipal;
    private String nomefantasiaApelido;

    public String getCnpjCpf() {
        return cnpjCpf;
    }

    public void setCnpjCpf(String cnpjCpf) {
        this.cnpjCpf = cnpjCpf;
    }

    public String getRazaoSocialNome() {
        return razaoSocialNome;
    }

    public void setRazaoSocialNome(String razaoSocialNome) {
        this.razaoSocialNome = razaoSocialNome;
    }

    public String getInscricaoestadualRg() {
        return inscricaoestadualRg;
    }

    public void setInscricaoestadualRg(String inscricaoestadualRg) {
        this.inscricaoestadualRg = inscricaoestadualRg;
    }

    public String getInscricaomunicipal() {
        return inscricaomunicipal;
    }

    public void setInscricaomunicipal(String inscricaomunicipal) {
        this.inscricaomunicipal = inscricaomunicipal;
    }

    public String getNomefantasiaApelido() {
        return nomefantasiaApelido;
    }

    public void setNomefantasiaApelido(String nomefantasiaApelido) {
        this.nomefantasiaApelido = nomefantasiaApelido;
    }

}
