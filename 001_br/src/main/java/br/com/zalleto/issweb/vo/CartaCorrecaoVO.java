/*
 * Holds one correction letter together with data copied from its linked invoice and from the
 * Prestador and Tomador parties, and formats some of those values for display. Each constructor
 * fills a different subset of fields, and setters fill the rest. The formatting getters read the
 * raw fields and return masked text. getChavePrimaria exposes codCarta as the key that the
 * POJOGenerico base asks for. isPermiteCartaCorrecao and getCartaCorrecao both depend only on
 * numero.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.persistence.POJOGenerico;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import java.io.InputStream;
import java.util.Date;

/**
 * A mutable bean: setters do no validation, and every field can be replaced at any time. The only
 * behaviour beyond plain access is in the formatting getters, the label builder and the key
 * override at the end.
 */
public class CartaCorrecaoVO extends POJOGenerico {

    /**
     * Returned by getChavePrimaria. It stays null unless the 24-argument constructor or
     * setCodCarta supplies it.
     */
    private Integer codCarta;
    /**
     * As a primitive it defaults to 0. Only the 24-argument constructor sets it from its codMod
     * argument.
     */
    private int modulo;
    private String cadastro;
    /**
     * getCartaCorrecao calls toString on this value, so it must be non-null before that label is
     * requested.
     */
    private Integer numero;
    private Date dataHora;
    private String descricao;
    /**
     * No constructor sets this field; it is filled only through setNotaExplicativa.
     */
    private String notaExplicativa;
    private int codEmp;

    //dados da nfse associado
    private Integer codNfse;
    /**
     * Kept as an Integer although both invoice constructors receive a Long. The Long is narrowed
     * with intValue, so a value outside the int range wraps instead of failing.
     */
    private Integer numeroNfse;
    private Date dataNfse;
    private Date horaNfse;
    private String codigoAutenticidadeNfse;
    private String chaveAcessoNfse;
    
    //Dados do Prestador
    private InputStream logoPrestador;
    private String cpfCnpjPrestador;
    private String rgInscEstPrestador;
    private String rgInscMunPrestador;
    private String nomeRazaoPrestador;
    private String logradouroPrestador;
    private String complementoPrestador;
    private String bairroPrestador;
    private String cepPrestador;
    private String cidadePrestador;
    private String fonePrestador;
    private String emailPrestador;
    private String cadastroPrestador;

    //Dados do Tomador
    private String cpfCnpjTomador;
    private String rgInscEstTomador;
    private String inscMunTomador;
    private String nomeRazaoTomador;
    private String logradouroTomador;
    private String complementoTomador;
    private String bairroTomador;
    private String cepTomador;
    private String cidadeTomador;
    private String foneTomador;
    private String emailTomador;

    /**
     * Leaves every reference field null and both int fields at 0.
     */
    public CartaCorrecaoVO() {
    }

    /**
     * Sets just the two fields that getCartaCorrecao needs to build its label.
     */
    public CartaCorrecaoVO(Integer numero, Date dataHora) {
        this.numero = numero;
        this.dataHora = dataHora;
    }

    /**
     * Fills the company code, the invoice data and the Tomador data, and leaves the letter's own
     * fields null. The parameter codNfs lands in codNfse. A null numeroNfse stays null because of
     * the conditional, which avoids calling intValue on null.
     */
    public CartaCorrecaoVO(int codEmp, Integer codNfs, Long numeroNfse, Date dataNfse, Date horaNfse, String codigoAutenticidadeNfse, String chaveAcessoNfse, String cpfCnpjTomador, String rgInscEstTomador, String inscMunTomador, String nomeRazaoTomador, String logradouroTomador, String complementoTomador, String bairroTomador, String cepTomador, String cidadeTomador, String foneTomador, String emailTomador) {
        this.codEmp = codEmp;
        this.codNfse = codNfs;
        this.numeroNfse = numeroNfse != null ? numeroNfse.intValue() : null;
        this.dataNfse = dataNfse;
        this.horaNfse = horaNfse;
        this.codigoAutenticidadeNfse = codigoAutenticidadeNfse;
        this.chaveAcessoNfse = chaveAcessoNfse;
        this.cpfCnpjTomador = cpfCnpjTomador;
        this.rgInscEstTomador = rgInscEstTomador;
        this.inscMunTomador = inscMunTomador;
        this.nomeRazaoTomador = nomeRazaoTomador;
        this.logradouroTomador = logradouroTomador;
        this.complementoTomador = complementoTomador;
        this.bairroTomador = bairroTomador;
        this.cepTomador = cepTomador;
        this.cidadeTomador = cidadeTomador;
        this.foneTomador = foneTomador;
        this.emailTomador = emailTomador;
    }

    /**
     * Same invoice and Tomador handling as the 18-argument constructor, plus the letter's own
     * code, number, timestamp, description, module and cadastro. The codMod argument is stored in
     * modulo.
     */
    public CartaCorrecaoVO(Integer codCarta, Integer numero, Date dataHora, String descricao, int codMod, String cadastro, int codEmp, Integer codNfs, Long numeroNfse, Date dataNfse, Date horaNfse, String codigoAutenticidadeNfse, String chaveAcessoNfse, String cpfCnpjTomador, String rgInscEstTomador, String inscMunTomador, String nomeRazaoTomador, String logradouroTomador, String complementoTomador, String bairroTomador, String cepTomador, String cidadeTomador, String foneTomador, String emailTomador) {
        this.codEmp = codEmp;
        this.codCarta = codCarta;
        this.codNfse = codNfs;
        this.numero = numero;
        this.dataHora = dataHora;
        this.descricao = descricao;
        this.modulo = codMod;
        this.cadastro = cadastro;
        this.numeroNfse = numeroNfse != null ? numeroNfse.intValue() : null;
        this.dataNfse = dataNfse;
        this.horaNfse = horaNfse;
        this.codigoAutenticidadeNfse = codigoAutenticidadeNfse;
        this.chaveAcessoNfse = chaveAcessoNfse;
        this.cpfCnpjTomador = cpfCnpjTomador;
        this.rgInscEstTomador = rgInscEstTomador;
        this.inscMunTomador = inscMunTomador;
        this.nomeRazaoTomador = nomeRazaoTomador;
        this.logradouroTomador = logradouroTomador;
        this.complementoTomador = complementoTomador;
        this.bairroTomador = bairroTomador;
        this.cepTomador = cepTomador;
        this.cidadeTomador = cidadeTomador;
        this.foneTomador = foneTomador;
        this.emailTomador = emailTomador;
    }

    public int getCodEmp() {
        return codEmp;
    }

    public void setCodEmp(int codEmp) {
        this.codEmp = codEmp;
    }

    public Integer getCodCarta() {
        return codCarta;
    }

    public void setCodCarta(Integer codCarta) {
        this.codCarta = codCarta;
    }

    public int getModulo() {
        return modulo;
    }

    public void setModulo(int modulo) {
        this.modulo = modulo;
    }

    public String getCadastro() {
        return cadastro;
    }

    public void setCadastro(String cadastro) {
        this.cadastro = cadastro;
    }

    public Integer getCodNfse() {
        return codNfse;
    }

    public void setCodNfse(Integer codNfse) {
        this.codNfse = codNfse;
    }

    public Integer getNumero() {
        return numero;
    }

    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    public Date getDataHora() {
        return dataHora;
    }

    public void setDataHora(Date dataHora) {
        this.dataHora = dataHora;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getNotaExplicativa() {
        return notaExplicativa;
    }

    public void setNotaExplicativa(String notaExplicativa) {
        this.notaExplicativa = notaExplicativa;
    }

    public Integer getNumeroNfse() {
        return numeroNfse;
    }

    public void setNumeroNfse(Integer numeroNfse) {
        this.numeroNfse = numeroNfse;
    }

    public Date getDataNfse() {
        return dataNfse;
    }

    public void setDataNfse(Date dataNfse) {
        this.dataNfse = dataNfse;
    }

    public Date getHoraNfse() {
        return horaNfse;
    }

    public void setHoraNfse(Date horaNfse) {
        this.horaNfse = horaNfse;
    }

    public String getCodigoAutenticidadeNfse() {
        return codigoAutenticidadeNfse;
    }

    public void setCodigoAutenticidadeNfse(String codigoAutenticidadeNfse) {
        this.codigoAutenticidadeNfse = codigoAutenticidadeNfse;
    }

    public String getChaveAcessoNfse() {
        return chaveAcessoNfse;
    }

    public void setChaveAcessoNfse(String chaveAcessoNfse) {
        this.chaveAcessoNfse = chaveAcessoNfse;
    }

    public InputStream getLogoPrestador() {
        return logoPrestador;
    }

    public void setLogoPrestador(InputStream logoPrestador) {
        this.logoPrestador = logoPrestador;
    }

    public String getCpfCnpjPrestador() {
        return cpfCnpjPrestador;
    }

    public void setCpfCnpjPrestador(String cpfCnpjPrestador) {
        this.cpfCnpjPrestador = cpfCnpjPrestador;
    }

    public String getRgInscEstPrestador() {
        return rgInscEstPrestador;
    }

    public void setRgInscEstPrestador(String rgInscEstPrestador) {
        this.rgInscEstPrestador = rgInscEstPrestador;
    }

    public String getRgInscMunPrestador() {
        return rgInscMunPrestador;
    }

    public void setRgInscMunPrestador(String rgInscMunPrestador) {
        this.rgInscMunPrestador = rgInscMunPrestador;
    }

    public String getNomeRazaoPrestador() {
        return nomeRazaoPrestador;
    }

    public void setNomeRazaoPrestador(String nomeRazaoPrestador) {
        this.nomeRazaoPrestador = nomeRazaoPrestador;
    }

    public String getLogradouroPrestador() {
        return logradouroPrestador;
    }

    public void setLogradouroPrestador(String logradouroPrestador) {
        this.logradouroPrestador = logradouroPrestador;
    }

    public String getComplementoPrestador() {
        return complementoPrestador;
    }

    public void setComplementoPrestador(String complementoPrestador) {
        this.complementoPrestador = complementoPrestador;
    }

    public String getBairroPrestador() {
        return bairroPrestador;
    }

    public void setBairroPrestador(String bairroPrestador) {
        this.bairroPrestador = bairroPrestador;
    }

    public String getCepPrestador() {
        return cepPrestador;
    }

    public void setCepPrestador(String cepPrestador) {
        this.cepPrestador = cepPrestador;
    }

    public String getCidadePrestador() {
        return cidadePrestador;
    }

    public void setCidadePrestador(String cidadePrestador) {
        this.cidadePrestador = cidadePrestador;
    }

    public String getFonePrestador() {
        return fonePrestador;
    }

    public void setFonePrestador(String fonePrestador) {
        this.fonePrestador = fonePrestador;
    }

    public String getEmailPrestador() {
        return emailPrestador;
    }

    public void setEmailPrestador(String emailPrestador) {
        this.emailPrestador = emailPrestador;
    }

    public String getCpfCnpjTomador() {
        return cpfCnpjTomador;
    }

    public void setCpfCnpjTomador(String cpfCnpjTomador) {
        this.cpfCnpjTomador = cpfCnpjTomador;
    }

    public String getRgInscEstTomador() {
        return rgInscEstTomador;
    }

    public void setRgInscEstTomador(String rgInscEstTomador) {
        this.rgInscEstTomador = rgInscEstTomador;
    }

    public String getInscMunTomador() {
        return inscMunTomador;
    }

    public void setInscMunTomador(String inscMunTomador) {
        this.inscMunTomador = inscMunTomador;
    }

    public String getNomeRazaoTomador() {
        return nomeRazaoTomador;
    }

    public void setNomeRazaoTomador(String nomeRazaoTomador) {
        this.nomeRazaoTomador = nomeRazaoTomador;
    }

    public String getLogradouroTomador() {
        return logradouroTomador;
    }

    public void setLogradouroTomador(String logradouroTomador) {
        this.logradouroTomador = logradouroTomador;
    }

    public String getComplementoTomador() {
        return complementoTomador;
    }

    public void setComplementoTomador(String complementoTomador) {
        this.complementoTomador = complementoTomador;
    }

    public String getBairroTomador() {
        return bairroTomador;
    }

    public void setBairroTomador(String bairroTomador) {
        this.bairroTomador = bairroTomador;
    }

    public String getCepTomador() {
        return cepTomador;
    }

    public void setCepTomador(String cepTomador) {
        this.cepTomador = cepTomador;
    }

    public String getCidadeTomador() {
        return cidadeTomador;
    }

    public void setCidadeTomador(String cidadeTomador) {
        this.cidadeTomador = cidadeTomador;
    }

    public String getFoneTomador() {
        return foneTomador;
    }

    public void setFoneTomador(String foneTomador) {
        this.foneTomador = foneTomador;
    }

    public String getEmailTomador() {
        return emailTomador;
    }

    public void setEmailTomador(String emailTomador) {
        this.emailTomador = emailTomador;
    }

    public String getCadastroPrestador() {
        return cadastroPrestador;
    }

    public void setCadastroPrestador(String cadastroPrestador) {
        this.cadastroPrestador = cadastroPrestador;
    }

    //formatando 
    public String getFoneTomadorFormatado() {
        // A non-empty value of any length other than 14 is passed to Formatacao.formatarFoneFax.
        // For example, a 10-character string goes to the formatter.
        if (!Utils.isNullOrEmpty(getFoneTomador()) && getFoneTomador().length() != 14) {
            return Formatacao.formatarFoneFax(getFoneTomador());
        } else if (!Utils.isNullOrEmpty(getFoneTomador()) && getFoneTomador().length() == 14) {
            return getFoneTomador();
        } else {
            // A null or empty value also comes back unchanged, so callers can receive null here.
            return getFoneTomador();
        }
    }

    /**
     * Follows the same three-way rule as getFoneTomadorFormatado, applied to fonePrestador: only a
     * non-empty value whose length is not 14 is reformatted.
     */
    public String getFonePrestadorFormatado() {
        if (!Utils.isNullOrEmpty(getFonePrestador()) && getFonePrestador().length() != 14) {
            return Formatacao.formatarFoneFax(getFonePrestador());
        } else if (!Utils.isNullOrEmpty(getFonePrestador()) && getFonePrestador().length() == 14) {
            return getFonePrestador();
        } else {
            return getFonePrestador();
        }
    }

    /**
     * The raw value goes straight to Formatacao.formatarCPFCNPJ with no null or empty check here.
     * How null is handled therefore rests with that method.
     */
    public String getCpfCnpjTomadorFormatado() {
        return Formatacao.formatarCPFCNPJ(getCpfCnpjTomador());
    }

    public String getCpfCnpjPrestadorFormatado() {
        return Formatacao.formatarCPFCNPJ(getCpfCnpjPrestador());
    }

    /**
     * Applies the mask "#####-###" through Formatacao.formatar only when cepTomador is non-empty.
     * A null or empty value is returned as it is.
     */
    public String getCepTomadorFormatado() {
        if (!Utils.isNullOrEmpty(getCepTomador())) {
            return Formatacao.formatar(getCepTomador(), "#####-###");
        } else {
            return getCepTomador();
        }
    }

    /**
     * Same rule as getCepTomadorFormatado, applied to cepPrestador with the same mask.
     */
    public String getCepPrestadorFormatado() {
        if (!Utils.isNullOrEmpty(getCepPrestador())) {
            return Formatacao.formatar(getCepPrestador(), "#####-###");
        } else {
            return getCepPrestador();
        }
    }

    /**
     * Concatenates a fixed prefix, numero, " anexada em " and dataHora formatted as dd/MM/yyyy
     * HH:mm:ss. For example, numero 3 yields "Carta Correção nº 3 anexada em " followed by the
     * formatted timestamp. A null numero throws NullPointerException before any formatting
     * happens.
     */
    public String getCartaCorrecao(){
        return "Carta Correção nº "+getNumero().toString()+" anexada em "+Formatacao.getDataHoraFormatada(getDataHora(), "dd/MM/yyyy HH:mm:ss");
    }
    
    
    /**
     * Returns whatever Utils.isNullOrZero gives for numero. Invoice and party fields play no part
     * in the answer.
     */
    public boolean isPermiteCartaCorrecao(){
        return Utils.isNullOrZero(getNumero());
    }

    
    /**
     * The key is codCarta, so objects built with the no-arg, short or 18-argument constructor
     * report a null key until setCodCarta is called.
     */
    @Override
    public Object getChavePrimaria() {
        return getCodCarta();
    }

}
