/*
 * Maps one row of table GR_CAD_EMPRESA to a JPA entity, where each column is a field with Bean
 * Validation length limits. Callers use plain getters and setters for almost every column. A few
 * getters derive their result instead: the name is shortened, defaults replace nulls, CEP, phone,
 * fax and CNPJ come back formatted through the Formatacao helpers, and the authentication column
 * is read as a boolean. Identity rests only on codEmp, which both equals and hashCode use. The
 * persistence provider calls two lifecycle callbacks that stamp the inclusion and alteration audit
 * columns with the current time and the fixed login "ISSWEB".
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.util.Formatacao;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_CAD_EMPRESA")
public class GrCadEmpresa implements Serializable {
    /**
     * Fixed at 1, so serialized instances keep deserializing after fields are added or removed, as
     * long as this value is left alone.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Primary key, and the only value equals, hashCode and toString look at. Only the constructors
     * or setCodEmp can set it, because nothing in this class generates it.
     */
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_EMP")
    private Integer codEmp;
    /**
     * The only required column besides the key. It must hold 1 to 30 characters, so both null and
     * "" fail validation.
     */
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 30)
    @Column(name = "CNPJ_EMP")
    private String cnpjEmp;
    @Size(max = 70)
    @Column(name = "CHAVE_EMP")
    private String chaveEmp;
    @Size(max = 70)
    @Column(name = "DEPT_EMP")
    private String deptEmp;
    @Size(max = 70)
    @Column(name = "NOME_EMP")
    private String nomeEmp;
    @Size(max = 15)
    @Column(name = "CEP_EMP")
    private String cepEmp;
    @Size(max = 60)
    @Column(name = "LOGRA_EMP")
    private String lograEmp;
    @Size(max = 10)
    @Column(name = "NUMERO_EMP")
    private String numeroEmp;
    @Size(max = 60)
    @Column(name = "COMPLE_EMP")
    private String compleEmp;
    @Size(max = 60)
    @Column(name = "BAIRRO_EMP")
    private String bairroEmp;
    @Size(max = 60)
    @Column(name = "CIDADE_EMP")
    private String cidadeEmp;
    /**
     * At most two characters. The four-argument constructor is the only constructor that fills it.
     */
    @Size(max = 2)
    @Column(name = "UF_EMP")
    private String ufEmp;
    @Size(max = 20)
    @Column(name = "FONE_EMP")
    private String foneEmp;
    @Size(max = 20)
    @Column(name = "FAX_EMP")
    private String faxEmp;
    @Size(max = 20)
    @Column(name = "TELEX_EMP")
    private String telexEmp;
    @Column(name = "LOGO_EMP")
    private byte[] logoEmp;
    @Column(name = "EXTENSAOLOGO_EMP")
    private String extensaologoEmp;
    @Size(max = 1)
    @Column(name = "INCLUILOGO_EMP")
    private String incluilogoEmp;
    /**
     * At most four characters. Two constructors set it together with the key, so code that builds
     * partial instances can carry it without a full load.
     */
    @Size(max = 4)
    @Column(name = "EXER_EMP")
    private String exerEmp;
    @Size(max = 15)
    @Column(name = "SNHGERAL_EMP")
    private String snhgeralEmp;
    @Size(max = 8)
    @Column(name = "COD_FEBRABAN_AG_EMP")
    private String codFebrabanAgEmp;
    @Size(max = 8)
    @Column(name = "COD_FEBRABAN_EMP")
    private String codFebrabanEmp;
    @Size(max = 25)
    @Column(name = "MASCIPTU_EMP")
    private String masciptuEmp;
    @Size(max = 25)
    @Column(name = "MASCMOBI_EMP")
    private String mascmobiEmp;
    @Size(max = 25)
    @Column(name = "MASCAGUA_EMP")
    private String mascaguaEmp;
    @Size(max = 25)
    @Column(name = "MASCCONTRIB_EMP")
    private String masccontribEmp;
    @Size(max = 25)
    @Column(name = "MASCRURAL_EMP")
    private String mascruralEmp;
    @Size(max = 25)
    @Column(name = "MASCMATRICULA_EMP")
    private String mascmatriculaEmp;
    @Size(max = 50)
    @Column(name = "CARGO1_EMP")
    private String cargo1Emp;
    @Size(max = 50)
    @Column(name = "CARGO2_EMP")
    private String cargo2Emp;
    @Size(max = 50)
    @Column(name = "CARGO3_EMP")
    private String cargo3Emp;
    @Size(max = 50)
    @Column(name = "CARGO4_EMP")
    private String cargo4Emp;
    @Size(max = 50)
    @Column(name = "CARGO5_EMP")
    private String cargo5Emp;
    @Size(max = 50)
    @Column(name = "NCARGO1_EMP")
    private String ncargo1Emp;
    @Size(max = 50)
    @Column(name = "NCARGO2_EMP")
    private String ncargo2Emp;
    @Size(max = 50)
    @Column(name = "NCARGO3_EMP")
    private String ncargo3Emp;
    @Size(max = 50)
    @Column(name = "NCARGO4_EMP")
    private String ncargo4Emp;
    @Size(max = 50)
    @Column(name = "NCARGO5_EMP")
    private String ncargo5Emp;
    @Size(max = 100)
    @Column(name = "RODAPE_EMP")
    private String rodapeEmp;
    @Size(max = 1)
    @Column(name = "MOSTRA_RODAPE_EMP")
    private String mostraRodapeEmp;
    @Size(max = 10)
    @Column(name = "ABRE_SUPORTE_EMP")
    private String abreSuporteEmp;
    @Size(max = 100)
    @Column(name = "EMAILENV_EMP")
    private String emailenvEmp;
    @Size(max = 100)
    @Column(name = "SERVSMTP_EMP")
    private String servsmtpEmp;
    /**
     * A nullable Integer, so an unset port reads as null rather than 0. Callers must check for
     * null before unboxing.
     */
    @Column(name = "PORTA_EMP")
    private Integer portaEmp;
    @Size(max = 1)
    @Column(name = "AUTENTICA_EMP")
    private String autenticaEmp;
    @Size(max = 100)
    @Column(name = "USUEMAIL_EMP")
    private String usuemailEmp;
    @Size(max = 25)
    @Column(name = "SENHAEMAIL_EMP")
    private String senhaemailEmp;
    @Size(max = 25)
    @Column(name = "TIPOCRIPTEMAIL_EMP")
    private String tipocriptemailEmp;
    @Size(max = 120)
    @Column(name = "SITE_EMP")
    private String siteEmp;
    /**
     * Limited to one character. While the column is null, the getter returns "C" and also writes
     * "C" into this field.
     */
    @Size(max = 1)
    @Column(name = "PADRAOGUIA_EMP")
    private String padraoguiaEmp;
    @Size(max = 256)
    @Column(name = "ARQDWG_EMP")
    private String arqdwgEmp;
    @Column(name = "ASSELTR1_EMP")
    private byte[] asseltr1Emp;
    @Column(name = "ASSELTR2_EMP")
    private byte[] asseltr2Emp;
    @Column(name = "ASSELTR3_EMP")
    private byte[] asseltr3Emp;
    @Column(name = "ASSELTR4_EMP")
    private byte[] asseltr4Emp;
    @Column(name = "ASSELTR5_EMP")
    private byte[] asseltr5Emp;
    @Size(max = 60)
    @Column(name = "ADVOGADO_EMP")
    private String advogadoEmp;
    @Size(max = 7)
    @Column(name = "OAB_EMP")
    private String oabEmp;
    @Size(max = 2)
    @Column(name = "UFOAB_EMP")
    private String ufoabEmp;
    @Size(max = 60)
    @Column(name = "COMARCA_EMP")
    private String comarcaEmp;
    @Column(name = "LOGO1_EMP")
    private byte[] logo1Emp;
    @Size(max = 256)
    @Column(name = "ATIVA_EMP")
    private String ativaEmp;
    @Size(max = 256)
    @Column(name = "WEB_CPF_EMP")
    private String webCpfEmp;
    @Size(max = 256)
    @Column(name = "WEB_CNPJ_EMP")
    private String webCnpjEmp;
    @Size(max = 256)
    @Column(name = "CAMINHOSSE_EMP")
    private String caminhosseEmp;
    @Size(max = 1)
    @Column(name = "SECRETARIA_EMP")
    private String secretariaEmp;
    @Size(max = 1)
    @Column(name = "PROTOCOLO_EMP")
    private String protocoloEmp;
    @Size(max = 1)
    @Column(name = "ARQUIVAMENTO_EMP")
    private String arquivamentoEmp;
    @Size(max = 1)
    @Column(name = "PCENTRA_EMP")
    private String pcentraEmp;
    @Size(max = 1)
    @Column(name = "ATU_CHAVE")
    private String atuChave;
    @Size(max = 70)
    @Column(name = "TIPO_EMP")
    private String tipoEmp;
    @Column(name = "SEED_EMP")
    private byte[] seedEmp;
    @Size(max = 30)
    @Column(name = "NRO_SEED_EMP")
    private String nroSeedEmp;
    @Size(max = 1)
    @Column(name = "TPAGUA_EMP")
    private String tpaguaEmp;
    @Size(max = 70)
    @Column(name = "CHAVE_EMP_SSE")
    private String chaveEmpSse;
    @Size(max = 256)
    @Column(name = "CAMINHOSCPI_EMP")
    private String caminhoscpiEmp;
    @Column(name = "CODIGOCCUSTO_EMP")
    private Integer codigoccustoEmp;
    @Size(max = 100)
    @Column(name = "LATITUDE_EMP")
    private String latitudeEmp;
    @Size(max = 100)
    @Column(name = "LONGITUDE_EMP")
    private String longitudeEmp;
    @Size(max = 1)
    @Column(name = "CONTABILIZA_EMP")
    private String contabilizaEmp;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_EMP")
    private String loginIncEmp;
    /**
     * Stored as TIMESTAMP, so both the date and the time of day are kept. It is overwritten by
     * atualizarDataInclusao right before the first insert.
     */
    @Column(name = "DTA_INC_EMP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncEmp;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_EMP")
    private String loginAltEmp;
    /**
     * Also a TIMESTAMP. It stays null through the first insert and is filled only by
     * atualizarDataAlteracao before later updates.
     */
    @Column(name = "DTA_ALT_EMP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltEmp;
    @Size(max = 7)
    @Column(name = "CIDADE_IBGE")
    private String cidadeIbge;
    @Size(max = 8)
    @Column(name = "CODIGOTOM_EMP")
    private String codigotomEmp;
    @Size(max = 70)
    @Column(name = "NMUNICIPIOARQFORUM_EMP")
    private String nmunicipioarqforumEmp;
    @Column(name = "TERCEIRODIGITOBARRA_EMP")
    private Integer terceirodigitobarraEmp;
    @Column(name = "COD_SETORSSE_EMP")
    private Integer codSetorsseEmp;
    /**
     * May be null in the database. The getter then returns Constantes.FAIXA_NOSSO_NUMERO_DEFAULT
     * but does not store it.
     */
    @Column(name = "FAIXANNUMERO_EMP")
    private Integer faixannumeroEmp;
    /**
     * Initialized to "N" for instances built with new. When the provider loads a row it assigns
     * the column value over this, so a loaded entity can still hold null.
     */
    @Size(max = 1)
    @Column(name = "SIAJAVA_EMP")
    private String siajavaEmp = "N";

    /**
     * No-argument constructor used by JPA to instantiate loaded rows. Every field except
     * siajavaEmp starts null.
     */
    public GrCadEmpresa() {
    }

    /**
     * Sets only the key, which is enough for equals and hashCode. cnpjEmp stays null, so Bean
     * Validation of this object fails until setCnpjEmp is called.
     */
    public GrCadEmpresa(Integer codEmp) {
        this.codEmp = codEmp;
    }

    public GrCadEmpresa(Integer codEmp, String cnpjEmp) {
        this.codEmp = codEmp;
        this.cnpjEmp = cnpjEmp;
    }

    /**
     * Partial instance carrying the key, codSetorsseEmp and exerEmp. All other columns stay null,
     * including the required cnpjEmp.
     */
    public GrCadEmpresa(Integer codEmp, Integer codSetorsseEmp, String exerEmp) {
        this.codEmp = codEmp;
        this.codSetorsseEmp = codSetorsseEmp;
        this.exerEmp = exerEmp;
    }

    /**
     * Partial instance with the key plus cidadeIbge, ufEmp and exerEmp. The key is the last
     * parameter here, unlike in the other constructors.
     */
    public GrCadEmpresa(String cidadeIbge, String ufEmp, String exerEmp, Integer codEmp) {
        this.cidadeIbge = cidadeIbge;
        this.ufEmp = ufEmp;
        this.exerEmp = exerEmp;
        this.codEmp = codEmp;
    }

    public Integer getCodEmp() {
        return codEmp;
    }

    /**
     * hashCode is derived from codEmp, so changing the key while this object sits in a HashSet or
     * is a HashMap key strands it under its old bucket.
     */
    public void setCodEmp(Integer codEmp) {
        this.codEmp = codEmp;
    }

    public String getCnpjEmp() {
        return cnpjEmp;
    }

    public void setCnpjEmp(String cnpjEmp) {
        this.cnpjEmp = cnpjEmp;
    }

    public String getChaveEmp() {
        return chaveEmp;
    }

    public void setChaveEmp(String chaveEmp) {
        this.chaveEmp = chaveEmp;
    }

    public String getDeptEmp() {
        return deptEmp;
    }

    public void setDeptEmp(String deptEmp) {
        this.deptEmp = deptEmp;
    }

    /**
     * Every occurrence of "PREFEITURA MUNICIPAL" in the stored name is shortened to "PM" on read,
     * so the getter does not simply echo what was set. A null name is returned as null.
     */
    public String getNomeEmp() {
        // Only the returned string is shortened; the field keeps the full text. For example,
        // "PREFEITURA MUNICIPAL DE X" is stored unchanged and read back as "PM DE X", so a
        // get-then-set round trip saves the shortened form.
        return nomeEmp == null ? null : nomeEmp.replace("PREFEITURA MUNICIPAL", "PM");
    }

    /**
     * Stores the value exactly as given; the shortening is applied only by the getter.
     */
    public void setNomeEmp(String nomeEmp) {
        this.nomeEmp = nomeEmp;
    }

    public String getCepEmp() {
        return cepEmp;
    }

    public void setCepEmp(String cepEmp) {
        this.cepEmp = cepEmp;
    }

    public String getLograEmp() {
        return lograEmp;
    }

    public void setLograEmp(String lograEmp) {
        this.lograEmp = lograEmp;
    }

    public String getNumeroEmp() {
        return numeroEmp;
    }

    public void setNumeroEmp(String numeroEmp) {
        this.numeroEmp = numeroEmp;
    }

    public String getCompleEmp() {
        return compleEmp;
    }

    public void setCompleEmp(String compleEmp) {
        this.compleEmp = compleEmp;
    }

    public String getBairroEmp() {
        return bairroEmp;
    }

    public void setBairroEmp(String bairroEmp) {
        this.bairroEmp = bairroEmp;
    }

    public String getCidadeEmp() {
        return cidadeEmp;
    }

    public void setCidadeEmp(String cidadeEmp) {
        this.cidadeEmp = cidadeEmp;
    }

    public String getUfEmp() {
        return ufEmp;
    }

    public void setUfEmp(String ufEmp) {
        this.ufEmp = ufEmp;
    }

    public String getFoneEmp() {
        return foneEmp;
    }

    public void setFoneEmp(String foneEmp) {
        this.foneEmp = foneEmp;
    }

    public String getFaxEmp() {
        return faxEmp;
    }

    public void setFaxEmp(String faxEmp) {
        this.faxEmp = faxEmp;
    }

    public String getTelexEmp() {
        return telexEmp;
    }

    public void setTelexEmp(String telexEmp) {
        this.telexEmp = telexEmp;
    }

    /**
     * Returns the stored array itself, so writing into the result changes this entity's logo
     * bytes.
     */
    public byte[] getLogoEmp() {
        return logoEmp;
    }

    /**
     * Keeps the caller's array reference. Later changes the caller makes to that array show up in
     * this entity.
     */
    public void setLogoEmp(byte[] logoEmp) {
        this.logoEmp = logoEmp;
    }

    public String getIncluilogoEmp() {
        return incluilogoEmp;
    }

    public void setIncluilogoEmp(String incluilogoEmp) {
        this.incluilogoEmp = incluilogoEmp;
    }

    public String getExerEmp() {
        return exerEmp;
    }

    public void setExerEmp(String exerEmp) {
        this.exerEmp = exerEmp;
    }

    public String getSnhgeralEmp() {
        return snhgeralEmp;
    }

    public void setSnhgeralEmp(String snhgeralEmp) {
        this.snhgeralEmp = snhgeralEmp;
    }

    public String getCodFebrabanAgEmp() {
        return codFebrabanAgEmp;
    }

    public void setCodFebrabanAgEmp(String codFebrabanAgEmp) {
        this.codFebrabanAgEmp = codFebrabanAgEmp;
    }

    public String getCodFebrabanEmp() {
        return codFebrabanEmp;
    }

    public void setCodFebrabanEmp(String codFebrabanEmp) {
        this.codFebrabanEmp = codFebrabanEmp;
    }

    public String getMasciptuEmp() {
        return masciptuEmp;
    }

    public void setMasciptuEmp(String masciptuEmp) {
        this.masciptuEmp = masciptuEmp;
    }

    public String getMascmobiEmp() {
        return mascmobiEmp;
    }

    public void setMascmobiEmp(String mascmobiEmp) {
        this.mascmobiEmp = mascmobiEmp;
    }

    public String getMascaguaEmp() {
        return mascaguaEmp;
    }

    public void setMascaguaEmp(String mascaguaEmp) {
        this.mascaguaEmp = mascaguaEmp;
    }

    public String getMasccontribEmp() {
        return masccontribEmp;
    }

    public void setMasccontribEmp(String masccontribEmp) {
        this.masccontribEmp = masccontribEmp;
    }

    public String getMascruralEmp() {
        return mascruralEmp;
    }

    public void setMascruralEmp(String mascruralEmp) {
        this.mascruralEmp = mascruralEmp;
    }

    public String getMascmatriculaEmp() {
        return mascmatriculaEmp;
    }

    public void setMascmatriculaEmp(String mascmatriculaEmp) {
        this.mascmatriculaEmp = mascmatriculaEmp;
    }

    public String getCargo1Emp() {
        return cargo1Emp;
    }

    public void setCargo1Emp(String cargo1Emp) {
        this.cargo1Emp = cargo1Emp;
    }

    public String getCargo2Emp() {
        return cargo2Emp;
    }

    public void setCargo2Emp(String cargo2Emp) {
        this.cargo2Emp = cargo2Emp;
    }

    public String getCargo3Emp() {
        return cargo3Emp;
    }

    public void setCargo3Emp(String cargo3Emp) {
        this.cargo3Emp = cargo3Emp;
    }

    public String getCargo4Emp() {
        return cargo4Emp;
    }

    public void setCargo4Emp(String cargo4Emp) {
        this.cargo4Emp = cargo4Emp;
    }

    public String getCargo5Emp() {
        return cargo5Emp;
    }

    public void setCargo5Emp(String cargo5Emp) {
        this.cargo5Emp = cargo5Emp;
    }

    public String getNcargo1Emp() {
        return ncargo1Emp;
    }

    public void setNcargo1Emp(String ncargo1Emp) {
        this.ncargo1Emp = ncargo1Emp;
    }

    public String getNcargo2Emp() {
        return ncargo2Emp;
    }

    public void setNcargo2Emp(String ncargo2Emp) {
        this.ncargo2Emp = ncargo2Emp;
    }

    public String getNcargo3Emp() {
        return ncargo3Emp;
    }

    public void setNcargo3Emp(String ncargo3Emp) {
        this.ncargo3Emp = ncargo3Emp;
    }

    public String getNcargo4Emp() {
        return ncargo4Emp;
    }

    public void setNcargo4Emp(String ncargo4Emp) {
        this.ncargo4Emp = ncargo4Emp;
    }

    public String getNcargo5Emp() {
        return ncargo5Emp;
    }

    public void setNcargo5Emp(String ncargo5Emp) {
        this.ncargo5Emp = ncargo5Emp;
    }

    public String getRodapeEmp() {
        return rodapeEmp;
    }

    public void setRodapeEmp(String rodapeEmp) {
        this.rodapeEmp = rodapeEmp;
    }

    public String getMostraRodapeEmp() {
        return mostraRodapeEmp;
    }

    public void setMostraRodapeEmp(String mostraRodapeEmp) {
        this.mostraRodapeEmp = mostraRodapeEmp;
    }

    public String getAbreSuporteEmp() {
        return abreSuporteEmp;
    }

    public void setAbreSuporteEmp(String abreSuporteEmp) {
        this.abreSuporteEmp = abreSuporteEmp;
    }

    public String getEmailenvEmp() {
        return emailenvEmp;
    }

    public void setEmailenvEmp(String emailenvEmp) {
        this.emailenvEmp = emailenvEmp;
    }

    public String getServsmtpEmp() {
        return servsmtpEmp;
    }

    public void setServsmtpEmp(String servsmtpEmp) {
        this.servsmtpEmp = servsmtpEmp;
    }

    public Integer getPortaEmp() {
        return portaEmp;
    }

    public void setPortaEmp(Integer portaEmp) {
        this.portaEmp = portaEmp;
    }

    public String getAutenticaEmp() {
        return autenticaEmp;
    }
    
    /**
     * True only for the exact string "S". Null, "s", "N" and any other value all give false.
     */
    public boolean isAutentica() {
        return "S".equals(autenticaEmp);
    }

    public void setAutenticaEmp(String autenticaEmp) {
        this.autenticaEmp = autenticaEmp;
    }

    public String getUsuemailEmp() {
        return usuemailEmp;
    }

    public void setUsuemailEmp(String usuemailEmp) {
        this.usuemailEmp = usuemailEmp;
    }

    public String getSenhaemailEmp() {
        return senhaemailEmp;
    }

    public void setSenhaemailEmp(String senhaemailEmp) {
        this.senhaemailEmp = senhaemailEmp;
    }

    public String getTipocriptemailEmp() {
        return tipocriptemailEmp;
    }

    public void setTipocriptemailEmp(String tipocriptemailEmp) {
        this.tipocriptemailEmp = tipocriptemailEmp;
    }

    public String getSiteEmp() {
        return siteEmp;
    }

    public void setSiteEmp(String siteEmp) {
        this.siteEmp = siteEmp;
    }

    public String getPadraoguiaEmp() {
        // Unlike the other getters, this one writes the default back into the field. After the
        // first read the object holds "C" instead of null, and because mapping is field-based,
        // that is the value the provider sees on the next flush.
        if (padraoguiaEmp == null) {
            padraoguiaEmp = "C";
        }
        return padraoguiaEmp;
    }

    public void setPadraoguiaEmp(String padraoguiaEmp) {
        this.padraoguiaEmp = padraoguiaEmp;
    }

    public String getArqdwgEmp() {
        return arqdwgEmp;
    }

    public void setArqdwgEmp(String arqdwgEmp) {
        this.arqdwgEmp = arqdwgEmp;
    }

    public byte[] getAsseltr1Emp() {
        return asseltr1Emp;
    }

    public void setAsseltr1Emp(byte[] asseltr1Emp) {
        this.asseltr1Emp = asseltr1Emp;
    }

    public byte[] getAsseltr2Emp() {
        return asseltr2Emp;
    }

    public void setAsseltr2Emp(byte[] asseltr2Emp) {
        this.asseltr2Emp = asseltr2Emp;
    }

    public byte[] getAsseltr3Emp() {
        return asseltr3Emp;
    }

    public void setAsseltr3Emp(byte[] asseltr3Emp) {
        this.asseltr3Emp = asseltr3Emp;
    }

    public byte[] getAsseltr4Emp() {
        return asseltr4Emp;
    }

    public void setAsseltr4Emp(byte[] asseltr4Emp) {
        this.asseltr4Emp = asseltr4Emp;
    }

    public byte[] getAsseltr5Emp() {
        return asseltr5Emp;
    }

    public void setAsseltr5Emp(byte[] asseltr5Emp) {
        this.asseltr5Emp = asseltr5Emp;
    }

    public String getAdvogadoEmp() {
        return advogadoEmp;
    }

    public void setAdvogadoEmp(String advogadoEmp) {
        this.advogadoEmp = advogadoEmp;
    }

    public String getOabEmp() {
        return oabEmp;
    }

    public void setOabEmp(String oabEmp) {
        this.oabEmp = oabEmp;
    }

    public String getUfoabEmp() {
        return ufoabEmp;
    }

    public void setUfoabEmp(String ufoabEmp) {
        this.ufoabEmp = ufoabEmp;
    }

    public String getComarcaEmp() {
        return comarcaEmp;
    }

    public void setComarcaEmp(String comarcaEmp) {
        this.comarcaEmp = comarcaEmp;
    }

    public byte[] getLogo1Emp() {
        return logo1Emp;
    }

    public void setLogo1Emp(byte[] logo1Emp) {
        this.logo1Emp = logo1Emp;
    }

    public String getAtivaEmp() {
        return ativaEmp;
    }

    public void setAtivaEmp(String ativaEmp) {
        this.ativaEmp = ativaEmp;
    }

    public String getWebCpfEmp() {
        return webCpfEmp;
    }

    public void setWebCpfEmp(String webCpfEmp) {
        this.webCpfEmp = webCpfEmp;
    }

    public String getWebCnpjEmp() {
        return webCnpjEmp;
    }

    public void setWebCnpjEmp(String webCnpjEmp) {
        this.webCnpjEmp = webCnpjEmp;
    }

    public String getCaminhosseEmp() {
        return caminhosseEmp;
    }

    public void setCaminhosseEmp(String caminhosseEmp) {
        this.caminhosseEmp = caminhosseEmp;
    }

    public String getSecretariaEmp() {
        return secretariaEmp;
    }

    public void setSecretariaEmp(String secretariaEmp) {
        this.secretariaEmp = secretariaEmp;
    }

    public String getProtocoloEmp() {
        return protocoloEmp;
    }

    public void setProtocoloEmp(String protocoloEmp) {
        this.protocoloEmp = protocoloEmp;
    }

    public String getArquivamentoEmp() {
        return arquivamentoEmp;
    }

    public void setArquivamentoEmp(String arquivamentoEmp) {
        this.arquivamentoEmp = arquivamentoEmp;
    }

    public String getPcentraEmp() {
        return pcentraEmp;
    }

    public void setPcentraEmp(String pcentraEmp) {
        this.pcentraEmp = pcentraEmp;
    }

    public String getAtuChave() {
        return atuChave;
    }

    public void setAtuChave(String atuChave) {
        this.atuChave = atuChave;
    }

    public String getTipoEmp() {
        return tipoEmp;
    }

    public void setTipoEmp(String tipoEmp) {
        this.tipoEmp = tipoEmp;
    }

    public byte[] getSeedEmp() {
        return seedEmp;
    }

    public void setSeedEmp(byte[] seedEmp) {
        this.seedEmp = seedEmp;
    }

    public String getNroSeedEmp() {
        return nroSeedEmp;
    }

    public void setNroSeedEmp(String nroSeedEmp) {
        this.nroSeedEmp = nroSeedEmp;
    }

    public String getTpaguaEmp() {
        return tpaguaEmp;
    }

    public void setTpaguaEmp(String tpaguaEmp) {
        this.tpaguaEmp = tpaguaEmp;
    }

    public String getChaveEmpSse() {
        return chaveEmpSse;
    }

    public void setChaveEmpSse(String chaveEmpSse) {
        this.chaveEmpSse = chaveEmpSse;
    }

    public String getCaminhoscpiEmp() {
        return caminhoscpiEmp;
    }

    public void setCaminhoscpiEmp(String caminhoscpiEmp) {
        this.caminhoscpiEmp = caminhoscpiEmp;
    }

    public Integer getCodigoccustoEmp() {
        return codigoccustoEmp;
    }

    public void setCodigoccustoEmp(Integer codigoccustoEmp) {
        this.codigoccustoEmp = codigoccustoEmp;
    }

    public String getLatitudeEmp() {
        return latitudeEmp;
    }

    public void setLatitudeEmp(String latitudeEmp) {
        this.latitudeEmp = latitudeEmp;
    }

    public String getLongitudeEmp() {
        return longitudeEmp;
    }

    public void setLongitudeEmp(String longitudeEmp) {
        this.longitudeEmp = longitudeEmp;
    }

    public String getContabilizaEmp() {
        return contabilizaEmp;
    }

    public void setContabilizaEmp(String contabilizaEmp) {
        this.contabilizaEmp = contabilizaEmp;
    }

    public String getLoginIncEmp() {
        return loginIncEmp;
    }

    public void setLoginIncEmp(String loginIncEmp) {
        this.loginIncEmp = loginIncEmp;
    }

    public Date getDtaIncEmp() {
        return dtaIncEmp;
    }

    public void setDtaIncEmp(Date dtaIncEmp) {
        this.dtaIncEmp = dtaIncEmp;
    }

    public String getLoginAltEmp() {
        return loginAltEmp;
    }

    public void setLoginAltEmp(String loginAltEmp) {
        this.loginAltEmp = loginAltEmp;
    }

    public Date getDtaAltEmp() {
        return dtaAltEmp;
    }

    public void setDtaAltEmp(Date dtaAltEmp) {
        this.dtaAltEmp = dtaAltEmp;
    }

    public String getCidadeIbge() {
        return cidadeIbge;
    }

    public void setCidadeIbge(String cidadeIbge) {
        this.cidadeIbge = cidadeIbge;
    }

    public String getCodigotomEmp() {
        return codigotomEmp;
    }

    public void setCodigotomEmp(String codigotomEmp) {
        this.codigotomEmp = codigotomEmp;
    }

    public String getNmunicipioarqforumEmp() {
        return nmunicipioarqforumEmp;
    }

    public void setNmunicipioarqforumEmp(String nmunicipioarqforumEmp) {
        this.nmunicipioarqforumEmp = nmunicipioarqforumEmp;
    }

    public Integer getTerceirodigitobarraEmp() {
        return terceirodigitobarraEmp;
    }

    public void setTerceirodigitobarraEmp(Integer terceirodigitobarraEmp) {
        this.terceirodigitobarraEmp = terceirodigitobarraEmp;
    }

    public Integer getCodSetorsseEmp() {
        return codSetorsseEmp;
    }

    public void setCodSetorsseEmp(Integer codSetorsseEmp) {
        this.codSetorsseEmp = codSetorsseEmp;
    }

    public String getCnpjEmpFormatado() {
        // Passes the raw value straight through with no null or empty check here, so how a missing
        // CNPJ is handled depends entirely on Formatacao.formatarCPFCNPJ.
        return Formatacao.formatarCPFCNPJ(getCnpjEmp());
    }

    public String getCepEmpFormatado() {
        // Null and "" are returned as they are, so "" comes back as "" rather than null, which
        // differs from getFaxEmpFormatado.
        if (getCepEmp() == null || "".equals(getCepEmp())) {
            return getCepEmp();
        }
        // The mask has eight # positions with a hyphen after the fifth, and it is applied to the
        // raw stored text.
        return Formatacao.formatar(getCepEmp(), "#####-###");
    }

    public String getFoneEmpFormatado() {
        // Only non-empty values whose length is not 14 are sent to formatarFoneFax. For example, a
        // 10-character value is formatted, while a 14-character value skips formatting.
        if (getFoneEmp() != null && !"".equals(getFoneEmp()) && getFoneEmp().length() != 14) {
            return Formatacao.formatarFoneFax(this.getFoneEmp());
        } else if (getFoneEmp() != null && !"".equals(getFoneEmp()) && getFoneEmp().length() == 14) {
            // A 14-character value is returned exactly as stored, without passing through the
            // formatter.
            return this.getFoneEmp();
        } else {
            // Reached only for null or "", which are returned as they are, so "" stays "" here as
            // well.
            return this.getFoneEmp();
        }
    }

    public String getFaxEmpFormatado() {
        // Null and "" both map to null. For example, a stored fax of "" reads as null, while a
        // stored CEP of "" reads as "".
        if (this.getFaxEmp() == null || "".equals(this.getFaxEmp())) {
            return null;
        }
        // Any non-empty value is formatted regardless of its length, unlike the phone getter,
        // which skips 14-character values.
        return Formatacao.formatarFoneFax(this.getFaxEmp());
    }

    public Integer getFaixannumeroEmp() {
        // Falls back to the constant only in the returned value and leaves the field null. A later
        // read still sees null in the field and returns the constant again.
        if (faixannumeroEmp == null) {
            return Constantes.FAIXA_NOSSO_NUMERO_DEFAULT;
        }
        return faixannumeroEmp;
    }

    public void setFaixannumeroEmp(Integer faixannumeroEmp) {
        this.faixannumeroEmp = faixannumeroEmp;
    }

    public String getSiajavaEmp() {
        return siajavaEmp;
    }

    public void setSiajavaEmp(String siajavaEmp) {
        this.siajavaEmp = siajavaEmp;
    }

    public String getExtensaologoEmp() {
        return extensaologoEmp;
    }

    public void setExtensaologoEmp(String extensaologoEmp) {
        this.extensaologoEmp = extensaologoEmp;
    }

    /**
     * Depends on codEmp alone, which keeps it consistent with equals. Every instance with a null
     * key hashes to 0.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        // A null key adds 0 and any other key adds its Integer hash. For codEmp = 7 the result is
        // 7.
        hash += (codEmp != null ? codEmp.hashCode() : 0);
        return hash;
    }

    /**
     * Two instances are equal when their codEmp values match, even if every other column differs.
     * Two instances that both have a null key are also equal.
     */
    @Override
    public boolean equals(Object object) {
        // A null argument fails this test and returns false. A subclass instance passes and is
        // compared by key.
        if (!(object instanceof GrCadEmpresa)) {
            return false;
        }
        GrCadEmpresa other = (GrCadEmpresa) object;
        // Returns false when exactly one key is null or when both are set but differ. For example,
        // 5 vs null gives false and 5 vs 5 falls through to true.
        if ((this.codEmp == null && other.codEmp != null) || (this.codEmp != null && !this.codEmp.equals(other.codEmp))) {
            return false;
        }
        // Also reached when both keys are null, so two new entities that have not been given keys
        // yet count as equal.
        return true;
    }

    @Override
    public String toString() {
        // Prints only the key, so large byte arrays and text columns are kept out of logs. The
        // class name is written as a fixed string, not taken from getClass().
        return "br.com.zalleto.issweb.persistence.GrCadEmpresa[ codEmp=" + codEmp + " ]";
    }

    /**
     * JPA calls this just before the entity is first inserted. Because it runs after application
     * code has set fields, any inclusion date or login assigned earlier is replaced.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        // The inclusion time is taken from the clock of the JVM running the persist, not from the
        // database clock.
        setDtaIncEmp(new Date());
        // The login is always the literal "ISSWEB", whoever triggers the insert. It fits within
        // the 30-character limit on the column.
        setLoginIncEmp("ISSWEB");
    }

    /**
     * JPA calls this before flushing an update to an existing row. It does not run on the first
     * insert, so a new row keeps a null alteration date and login.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        // Each update replaces the alteration timestamp with the current JVM time and resets the
        // login to "ISSWEB", overwriting any values a caller set.
        setDtaAltEmp(new Date());
        setLoginAltEmp("ISSWEB");
    }
}
