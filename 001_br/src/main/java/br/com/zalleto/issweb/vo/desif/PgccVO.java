package br.com.zalleto.issweb.vo.desif;

/**
 * One account of the DES-IF general chart of accounts (PGCC record): internal account, name,
 * description, superior account, COSIF account and tributação code, all as read from the file.
 */
public class PgccVO {
	    private String conta;
	    private String nome;
	    private String descricao;
	    private String contaSuperior;
	    private String contaCosif;
	    private String codTributacao;

	    public String getConta() {
	        return conta;
	    }

	    public void setConta(String conta) {
	        this.conta = conta;
	    }

	    public String getNome() {
	        return nome;
	    }

	    public void setNome(String nome) {
	        this.nome = nome;
	    }

	    public String getDescricao() {
	        return descricao;
	    }

	    public void setDescricao(String descricao) {
	        this.descricao = descricao;
	    }

	    public String getContaSuperior() {
	        return contaSuperior;
	    }

	    public void setContaSuperior(String contaSuperior) {
	        this.contaSuperior = contaSuperior;
	    }

	    public String getContaCosif() {
	        return contaCosif;
	    }

	    public void setContaCosif(String contaCosif) {
	        this.contaCosif = contaCosif;
	    }

	    public String getCodTributacao() {
	        return codTributacao;
	    }

	    public void setCodTributacao(String codTributacao) {
	        this.codTributacao = codTributacao;
	    }
}
