/*
 * Carries the search criteria for querying service invoices: number, RPS and value ranges,
 * emission period, status list, and provider and taker details. Instances come from one of three
 * static factories, each setting different defaults, and screens then adjust them through setters.
 * The municipality and country getters create a default object when the field is null, so callers
 * never receive null from them. getPeriodo turns the emission date range into a display label.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.persistence.GrBacen;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.OrigemGuiaEnum;
import br.com.zalleto.issweb.util.enums.SituacaoNotasFiscaisEnum;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FiltroConsultaNfseVO {

    /**
     * All three factories set this to 1; the no-argument constructor leaves it at 0.
     */
    private int empresa;
    private int modulo;
    private String cadastro;
    private String codigoContribuinte;
    private String cpfCnpjPrestador;
    private String nomePrestador;
    /**
     * Holds status codes from SituacaoNotasFiscaisEnum.getSigla. It is a growable ArrayList from
     * carregarFiltroValoresPadrao but a fixed-size Arrays.asList from carregarFiltroTelaInicio,
     * where add or remove throws UnsupportedOperationException.
     */
    private List<String> situacaoNfseList;
    private boolean comCartacorrecao = Boolean.FALSE;
    /**
     * Both factories that touch this assign null, which is also its initial value.
     */
    private String retido;
    private Long numeroNfse;
    private Long numeroFimNfse;
    private Integer numeroRps;
    private Integer numeroFimRps;
    private Integer codigoNfse;
    private String tipoNfse;
    /**
     * getPeriodo shows the emission label only for "E"; any other value, null included, shows the
     * competence label.
     */
    private String tipoPeriodo = "E";
    private Date emissaoNfseInicio;
    private Date emissaoNfseFinal;
    private Date emissaoRpsInicio;
    private Date emissaoRpsFinal;
    private Double valorMinNfse;
    private Double valorMaxNfse;
    private LiAtivdesdo liAtivdesdo;
    private Municipio municipioPrestacao;
    private GrBacen paisPrestacao;
    private boolean prestadoOutroPais = Boolean.FALSE;
    /**
     * ano and mes are filled from the mes/ano reference by carregarFiltroAceiteTomador.
     */
    private Integer ano;
    private Integer mes;
    private String tipoTomador;
    private String cpfCnpjTomador;
    private String nomeRazaoTomador;
    private Municipio municipioTomador;
    private GrBacen paisTomador;
    private boolean tomadorOutroPais = Boolean.FALSE;
    private Integer codigoMovimento;
    private boolean permitirAceiteNfsForaReferencia = Boolean.FALSE;

    public FiltroConsultaNfseVO() {
    }

    /**
     * Unlike the no-argument constructor, this one sets empresa to 1 and both municipalities to
     * Constantes.UF_CIDADE; the status list and dates stay null.
     */
    public FiltroConsultaNfseVO(int modulo, String cadastro) {
        this.empresa = 1;
        this.modulo = modulo;
        this.cadastro = cadastro;
        this.municipioPrestacao = new Municipio(Constantes.UF_CIDADE);
        this.municipioTomador = new Municipio(Constantes.UF_CIDADE);
    }

    /**
     * Default filter: only NORMAL notes, emitted within the current calendar month, with tipoNfse
     * chosen by module.
     */
    public static FiltroConsultaNfseVO carregarFiltroValoresPadrao(int modulo, String cadastro) {
        FiltroConsultaNfseVO filtro = new FiltroConsultaNfseVO(modulo, cadastro);

        // Capacity 4 and mutable, so callers can add further statuses after the NORMAL default.
        filtro.setSituacaoNfseList(new ArrayList<>(4));
        filtro.getSituacaoNfseList().add(SituacaoNotasFiscaisEnum.NORMAL.getSigla());

        // Calendar.getInstance keeps the current time of day, and only the day of the month
        // changes. Called mid-month at 10:30 in a 28-day month, the range runs from day 1 at 10:30
        // to day 28 at 10:30, not from midnight.
        Calendar dataInstante = Calendar.getInstance();
        dataInstante.set(Calendar.DATE, 1);
        filtro.setEmissaoNfseInicio(dataInstante.getTime());
        // getActualMaximum returns 28, 29, 30 or 31 depending on the current month.
        dataInstante.set(Calendar.DATE, dataInstante.getActualMaximum(Calendar.DATE));
        filtro.setEmissaoNfseFinal(dataInstante.getTime());

        filtro.setRetido(null);
        // Tests for MOBILIARIO: that module gets NOTA_CONVENCIONAL and every other module gets
        // NOTA_AVULSA; carregarFiltroTelaInicio tests MODULO_DIVERSOS instead.
        filtro.setTipoNfse(Modulo.MOBILIARIO.getId() == modulo ? OrigemGuiaEnum.NOTA_CONVENCIONAL.getValor() : OrigemGuiaEnum.NOTA_AVULSA.getValor());
        filtro.setLiAtivdesdo(null);

        return filtro;
    }

    /**
     * Monta o filtro a partir de uma referencia no formato mes/ano.
     */
    public static FiltroConsultaNfseVO carregarFiltroAceiteTomador(String referencia) {
        // Uses the no-argument constructor, so modulo is 0, and the municipalities stay null until
        // their getters create them.
        FiltroConsultaNfseVO filtro = new FiltroConsultaNfseVO();
        filtro.setEmpresa(1);
        // The part before the slash becomes mes and the part after becomes ano; "07" parses to 7.
        // A reference with no slash throws ArrayIndexOutOfBoundsException at ref[1], non-digits
        // throw NumberFormatException, and null throws NullPointerException.
        String[] ref = referencia.split("[/]");
        filtro.setMes(Integer.valueOf(ref[0]));
        filtro.setAno(Integer.valueOf(ref[1]));
        return filtro;
    }

    /**
     * Start-screen filter: no date range, and three statuses (NORMAL, CANCELADA, SUBSTITUIDA)
     * instead of just NORMAL.
     */
    public static FiltroConsultaNfseVO carregarFiltroTelaInicio(int modulo, String cadastro) {
        FiltroConsultaNfseVO filtro = new FiltroConsultaNfseVO();
        filtro.setEmpresa(1);
        filtro.setModulo(modulo);
        filtro.setCadastro(cadastro);
        filtro.setRetido(null);
        // MODULO_DIVERSOS gets NOTA_AVULSA and every other module gets NOTA_CONVENCIONAL, the
        // reverse test of carregarFiltroValoresPadrao.
        filtro.setTipoNfse(modulo == Constantes.MODULO_DIVERSOS ? OrigemGuiaEnum.NOTA_AVULSA.getValor() : OrigemGuiaEnum.NOTA_CONVENCIONAL.getValor());
        filtro.setSituacaoNfseList(Arrays.asList(
                SituacaoNotasFiscaisEnum.NORMAL.getSigla(),
                SituacaoNotasFiscaisEnum.CANCELADA.getSigla(),
                SituacaoNotasFiscaisEnum.SUBSTITUIDA.getSigla()));
        return filtro;
    }

    public int getEmpresa() {
        return empresa;
    }

    public void setEmpresa(int empresa) {
        this.empresa = empresa;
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

    public List<String> getSituacaoNfseList() {
        return situacaoNfseList;
    }

    public void setSituacaoNfseList(List<String> situacaoNfseList) {
        this.situacaoNfseList = situacaoNfseList;
    }

    public String getRetido() {
        return retido;
    }

    public void setRetido(String retido) {
        this.retido = retido;
    }

    public Long getNumeroNfse() {
        return numeroNfse;
    }

    public void setNumeroNfse(Long numeroNfse) {
        this.numeroNfse = numeroNfse;
    }

    public Long getNumeroFimNfse() {
        return numeroFimNfse;
    }

    public void setNumeroFimNfse(Long numeroFimNfse) {
        this.numeroFimNfse = numeroFimNfse;
    }

    public Integer getNumeroRps() {
        return numeroRps;
    }

    public void setNumeroRps(Integer numeroRps) {
        this.numeroRps = numeroRps;
    }

    public Integer getNumeroFimRps() {
        return numeroFimRps;
    }

    public void setNumeroFimRps(Integer numeroFimRps) {
        this.numeroFimRps = numeroFimRps;
    }

    public Date getEmissaoNfseInicio() {
        return emissaoNfseInicio;
    }

    public void setEmissaoNfseInicio(Date emissaoNfseInicio) {
        this.emissaoNfseInicio = emissaoNfseInicio;
    }

    public Date getEmissaoNfseFinal() {
        return emissaoNfseFinal;
    }

    public void setEmissaoNfseFinal(Date emissaoNfseFinal) {
        this.emissaoNfseFinal = emissaoNfseFinal;
    }

    public Date getEmissaoRpsInicio() {
        return emissaoRpsInicio;
    }

    public void setEmissaoRpsInicio(Date emissaoRpsInicio) {
        this.emissaoRpsInicio = emissaoRpsInicio;
    }

    public Date getEmissaoRpsFinal() {
        return emissaoRpsFinal;
    }

    public void setEmissaoRpsFinal(Date emissaoRpsFinal) {
        this.emissaoRpsFinal = emissaoRpsFinal;
    }

    public Double getValorMinNfse() {
        return valorMinNfse;
    }

    public void setValorMinNfse(Double valorMinNfse) {
        this.valorMinNfse = valorMinNfse;
    }

    public Double getValorMaxNfse() {
        return valorMaxNfse;
    }

    public void setValorMaxNfse(Double valorMaxNfse) {
        this.valorMaxNfse = valorMaxNfse;
    }

    public LiAtivdesdo getLiAtivdesdo() {
        return liAtivdesdo;
    }

    public void setLiAtivdesdo(LiAtivdesdo liAtivdesdo) {
        this.liAtivdesdo = liAtivdesdo;
    }

    public String getCpfCnpjTomador() {
        return cpfCnpjTomador;
    }

    public void setCpfCnpjTomador(String cpfCnpjTomador) {
        this.cpfCnpjTomador = cpfCnpjTomador;
    }

    public String getNomeRazaoTomador() {
        return nomeRazaoTomador;
    }

    public void setNomeRazaoTomador(String nomeRazaoTomador) {
        this.nomeRazaoTomador = nomeRazaoTomador;
    }

    public String getTipoTomador() {
        return tipoTomador;
    }

    public void setTipoTomador(String tipoTomador) {
        this.tipoTomador = tipoTomador;
    }

    public boolean isPrestadoOutroPais() {
        return prestadoOutroPais;
    }

    public void setPrestadoOutroPais(boolean prestadoOutroPais) {
        this.prestadoOutroPais = prestadoOutroPais;
    }

    public boolean isTomadorOutroPais() {
        return tomadorOutroPais;
    }

    public void setTomadorOutroPais(boolean tomadorOutroPais) {
        this.tomadorOutroPais = tomadorOutroPais;
    }

    public boolean isComCartacorrecao() {
        return comCartacorrecao;
    }

    public void setComCartacorrecao(boolean comCartacorrecao) {
        this.comCartacorrecao = comCartacorrecao;
    }

    /**
     * Lazily replaces null with the default city, so even after setMunicipioPrestacao(null) this
     * getter returns a fresh Municipio and stores it.
     */
    public Municipio getMunicipioPrestacao() {
        if (municipioPrestacao == null) {
            municipioPrestacao = new Municipio(Constantes.UF_CIDADE);
        }
        return municipioPrestacao;
    }

    public void setMunicipioPrestacao(Municipio municipioPrestacao) {
        this.municipioPrestacao = municipioPrestacao;
    }

    public Municipio getMunicipioTomador() {
        if (municipioTomador == null) {
            municipioTomador = new Municipio(Constantes.UF_CIDADE);
        }
        return municipioTomador;
    }

    public void setMunicipioTomador(Municipio municipioTomador) {
        this.municipioTomador = municipioTomador;
    }

    public String getTipoNfse() {
        return tipoNfse;
    }

    public void setTipoNfse(String tipoNfse) {
        this.tipoNfse = tipoNfse;
    }

    /**
     * Replaces null with an empty GrBacen and keeps it, so later calls return that same instance.
     */
    public GrBacen getPaisPrestacao() {
        if (paisPrestacao == null) {
            paisPrestacao = new GrBacen();
        }
        return paisPrestacao;
    }

    public void setPaisPrestacao(GrBacen paisPrestacao) {
        this.paisPrestacao = paisPrestacao;
    }

    public GrBacen getPaisTomador() {
        if (paisTomador == null) {
            paisTomador = new GrBacen();
        }
        return paisTomador;
    }

    public void setPaisTomador(GrBacen paisTomador) {
        this.paisTomador = paisTomador;
    }

    public Integer getCodigoMovimento() {
        return codigoMovimento;
    }

    public void setCodigoMovimento(Integer codigoMovimento) {
        this.codigoMovimento = codigoMovimento;
    }

    public String getCodigoContribuinte() {
        return codigoContribuinte;
    }

    public void setCodigoContribuinte(String codigoContribuinte) {
        this.codigoContribuinte = codigoContribuinte;
    }

    public String getCpfCnpjPrestador() {
        return cpfCnpjPrestador;
    }

    public void setCpfCnpjPrestador(String cpfCnpjPrestador) {
        this.cpfCnpjPrestador = cpfCnpjPrestador;
    }

    public String getNomePrestador() {
        return nomePrestador;
    }

    public void setNomePrestador(String nomePrestador) {
        this.nomePrestador = nomePrestador;
    }

    public Integer getAno() {
        return ano;
    }

    public void setAno(Integer ano) {
        this.ano = ano;
    }

    public Integer getMes() {
        return mes;
    }

    public void setMes(Integer mes) {
        this.mes = mes;
    }

    public Integer getCodigoNfse() {
        return codigoNfse;
    }

    public void setCodigoNfse(Integer codigoNfse) {
        this.codigoNfse = codigoNfse;
    }

    public String getTipoPeriodo() {
        return tipoPeriodo;
    }

    public void setTipoPeriodo(String tipoPeriodo) {
        this.tipoPeriodo = tipoPeriodo;
    }

    public boolean isPermitirAceiteNfsForaReferencia() {
        return permitirAceiteNfsForaReferencia;
    }

    public void setPermitirAceiteNfsForaReferencia(boolean permitirAceiteNfsForaReferencia) {
        this.permitirAceiteNfsForaReferencia = permitirAceiteNfsForaReferencia;
    }

    /**
     * Always formats the emission fields as dd/MM/yyyy, even under the competence label, and shows
     * "-" for a null end. With tipoPeriodo "C" and both dates null, the result is "Período de
     * Competência: - até -".
     */
    public String getPeriodo() {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        return "Período de " + ("E".equals(getTipoPeriodo()) ? " Emissão: " : "Competência: ")
                + (getEmissaoNfseInicio() != null ? df.format(getEmissaoNfseInicio()) : "-")
                + " até "
                + (getEmissaoNfseFinal() != null ? df.format(getEmissaoNfseFinal()) : "-");
    }
}
