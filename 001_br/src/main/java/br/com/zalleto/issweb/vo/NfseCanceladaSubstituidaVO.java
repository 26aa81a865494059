/*
 * Describes one cancelled or substituted invoice for listing: its number, emission and RPS dates,
 * tax value, operation date and reason, and two user names. Both constructors fill the same
 * fields, but only the longer one takes the number of the substituting invoice. codNfs is the @Id
 * field, and getChavePrimaria hands it to POJOGenerico as the key.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.persistence.POJOGenerico;

import java.util.Date;

import javax.persistence.Id;

public class NfseCanceladaSubstituidaVO extends POJOGenerico {

    private static final long serialVersionUID = 1L;
    @Id
    private Integer codNfs;
    private Long numero;
    private Date dataEmissao;
    private Date dataRps;
    private Double valorIss;
    private Date dataOperacao;
    private String motivo;
    private Long numeroSubstituidora;
    private String nomeLiUsuario;
    private String nomeSeUsuario;

    public NfseCanceladaSubstituidaVO() {
    }

    /**
     * numeroSubstituidora comes last, after the two user names. This parameter list therefore
     * differs from the shorter constructor only by that trailing argument.
     */
    public NfseCanceladaSubstituidaVO(Integer codNfs, Long numero, Date dataEmissao, Date dataRps, Double valorIss, Date dataOperacao,
            String motivo, String nomeLiUsuario, String nomeSeUsuario, Long numeroSubstituidora) {
        this.codNfs = codNfs;
        this.numero = numero;
        this.dataEmissao = dataEmissao;
        this.dataRps = dataRps;
        this.valorIss = valorIss;
        this.dataOperacao = dataOperacao;
        this.motivo = motivo;
        this.nomeLiUsuario = nomeLiUsuario;
        this.nomeSeUsuario = nomeSeUsuario;
        this.numeroSubstituidora = numeroSubstituidora;
    }

    /**
     * Same as the constructor above without its last argument, so numeroSubstituidora stays null.
     */
    public NfseCanceladaSubstituidaVO(Integer codNfs, Long numero, Date dataEmissao, Date dataRps, Double valorIss, Date dataOperacao,
            String motivo, String nomeLiUsuario, String nomeSeUsuario) {
        this.codNfs = codNfs;
        this.numero = numero;
        this.dataEmissao = dataEmissao;
        this.dataRps = dataRps;
        this.valorIss = valorIss;
        this.dataOperacao = dataOperacao;
        this.motivo = motivo;
        this.nomeLiUsuario = nomeLiUsuario;
        this.nomeSeUsuario = nomeSeUsuario;
    }

    public Integer getCodNfs() {
        return codNfs;
    }

    public void setCodNfs(Integer codNfs) {
        this.codNfs = codNfs;
    }

    public Long getNumero() {
        return numero;
    }

    public void setNumero(Long numero) {
        this.numero = numero;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public Date getDataRps() {
        return dataRps;
    }

    public void setDataRps(Date dataRps) {
        this.dataRps = dataRps;
    }

    public Double getValorIss() {
        return valorIss;
    }

    public void setValorIss(Double valorIss) {
        this.valorIss = valorIss;
    }

    public Date getDataOperacao() {
        return dataOperacao;
    }

    public void setDataOperacao(Date dataOperacao) {
        this.dataOperacao = dataOperacao;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    /**
     * Returns at most the first 150 characters of the reason. A 200-character reason yields its
     * first 150 characters, while a null or shorter reason is returned unchanged.
     */
    public String getMotivoTrunc() {
        if (this.motivo != null && this.motivo.length() > 150) {
            return this.motivo.substring(0, 150);
        }
        return this.motivo;
    }

    public Long getNumeroSubstituidora() {
        return numeroSubstituidora;
    }

    public void setNumeroSubstituidora(Long numeroSubstituidora) {
        this.numeroSubstituidora = numeroSubstituidora;
    }

    public String getNomeLiUsuario() {
        return nomeLiUsuario;
    }

    public void setNomeLiUsuario(String nomeLiUsuario) {
        this.nomeLiUsuario = nomeLiUsuario;
    }

    public String getNomeSeUsuario() {
        return nomeSeUsuario;
    }

    public void setNomeSeUsuario(String nomeSeUsuario) {
        this.nomeSeUsuario = nomeSeUsuario;
    }

    /**
     * Supplies codNfs as the primary key that POJOGenerico asks for.
     */
    @Override
    public Object getChavePrimaria() {
        return getCodNfs();
    }
}
