/*
 * Aggregates a credential request: a type, an identification, an address, a contact, and a
 * password with its confirmation. The subclasses are built through the no-argument constructor and
 * then call the same-named void method, which sets the type and fresh, empty parts. The long
 * constructor instead copies flat values into new parts and leaves the type unset. Every part
 * stays replaceable through its setter.
 */
package br.com.zalleto.issweb.vo.cadastro;

import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.util.enums.TipoCredenciamento;

public class SolicitacaoCredenciamento {

    private TipoCredenciamento tipoCredenciamento;
    private Identificacao identificacao;
    private Endereco endereco;
    private Contato contato;
    /**
     * senha and confirmacaoSenha are kept separately, and nothing in this class compares them.
     */
    private String senha;
    private String confirmacaoSenha;

    /**
     * Leaves every field null, so callers must set the parts, or call the setup method, before
     * reading them.
     */
    public SolicitacaoCredenciamento() {
    }

    /**
     * Despite its name, this is a void method and not a constructor. Each call replaces any
     * existing identification, address and contact with new ones, and the address comes from
     * Endereco.criarNovoEndereco for the given uf.
     */
    public void SolicitacaoCredenciamento(TipoCredenciamento tipoCredenciamento, String uf) {
        this.tipoCredenciamento = tipoCredenciamento;
        this.identificacao = new Identificacao();
        this.endereco = Endereco.criarNovoEndereco(uf);
        this.contato = new Contato();
    }

    /**
     * Builds the request from flat values, but tipoCredenciamento stays null and nothing is
     * written to nomefantasiaApelido.
     */
    public SolicitacaoCredenciamento(String cnpjCpf, String razaoSocialNome,
            String inscricaoestadualRg, String inscricaoMunicipal, String logradouro, String numero,
            String complemento, String bairro, Integer cod, String municipio, String uf, String cep,
            String telefone, String email, String fax) {
        this.identificacao = new Identificacao();
        this.identificacao.setCnpjCpf(cnpjCpf);
        this.identificacao.setRazaoSocialNome(razaoSocialNome);
        this.identificacao.setInscricaoestadualRg(inscricaoestadualRg);
        this.identificacao.setInscricaomunicipal(inscricaoMunicipal);

        // A populated Municipio is built only when cod is non-null. With cod null, an empty
        // Municipio is used and the uf and municipio arguments are not stored anywhere.
        this.endereco = new Endereco(logradouro, numero, complemento, bairro, cep,
                cod != null ? new Municipio(cod, uf, municipio) : new Municipio());
        this.contato = new Contato(telefone, email, fax);
    }

    public TipoCredenciamento getTipoCredenciamento() {
        return tipoCredenciamento;
    }

    public void setTipoCredenciamento(TipoCredenciamento tipoCredenciamento) {
        this.tipoCredenciamento = tipoCredenciamento;
    }

    public Identificacao getIdentificacao() {
        return identificacao;
    }

    public void setIdentificacao(Identificacao identificacao) {
        this.identificacao = identificacao;
    }

    public Endereco getEndereco() {
        return endereco;
    }

    public void setEndereco(Endereco endereco) {
        this.endereco = endereco;
    }

    public Contato getContato() {
        return contato;
    }

    public void setContato(Contato contato) {
        this.contato = contato;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getConfirmacaoSenha() {
        return confirmacaoSenha;
    }

    public void setConfirmacaoSenha(String confirmacaoSenha) {
        this.confirmacaoSenha = confirmacaoSenha;
    }

    /**
     * Calling equals on the constant means a null type returns false instead of throwing. Requests
     * built with the long constructor therefore report false until setTipoCredenciamento is
     * called.
     */
    public boolean isAvulsoCredenciamento() {
        return TipoCredenciamento.AVULSO.equals(tipoCredenciamento);
    }
}
