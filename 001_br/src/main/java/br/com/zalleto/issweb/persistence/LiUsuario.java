/*
 * Maps a LI_USUARIO row to an entity that holds identity document, address, contact, password and
 * audit data, keyed by the embedded LiUsuarioPK pair of ints. Two factory methods build unsaved
 * instances: one from the recipient fields of an LiNotafiscal, and one from a
 * SolicitacaoCredenciamento, which also turns the request type into a TipoNotaEnum value in
 * tipoUsr. JPA callbacks keep the stored form consistent. Before an insert or update they strip
 * punctuation from the document, postal code, phone and fax and stamp the audit columns, and after
 * a load they turn tipoUsr back into the transient tipoContribuinte that isAvulso and
 * isContribuinteFora read. Several getters rewrite their own field when read, so the order of
 * reads matters.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.util.enums.TipoContribuinte;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.util.enums.TipoPessoaEnum;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamento;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PostLoad;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;

@Entity
@Table(name = "LI_USUARIO", catalog = "", schema = "")
public class LiUsuario extends POJOGenerico {

    private static final long serialVersionUID = 1L;

    /**
     * The no-arg constructor, the (senha, email, nome, cnpjCpf) constructor and both factory
     * methods leave this null until a key is set or getLiUsuarioPK creates an empty one.
     */
    @EmbeddedId
    protected LiUsuarioPK liUsuarioPK;
    @Column(name = "DATASOLICITA_USR")
    @Temporal(TemporalType.DATE)
    private Date datasolicitaUsr;
    @Column(name = "STATUS_USR")
    private String statusUsr;
    @Column(name = "DATAAUTORIZA_USR")
    @Temporal(TemporalType.DATE)
    private Date dataautorizaUsr;
    @Column(name = "CNPJCPF_USR")
    private String cnpjcpfUsr;
    @Column(name = "SENHA_USR")
    private String senhaUsr;
    @Column(name = "NOME_USR")
    private String nomeUsr;
    @Column(name = "NOME_LOG_USR")
    private String nomeLogUsr;
    @Column(name = "NUMERO_USR")
    private String numeroUsr;
    @Column(name = "COMPLE_USR")
    private String compleUsr;
    @Column(name = "NOME_BAI_USR")
    private String nomeBaiUsr;
    @Column(name = "CEP_USR")
    private String cepUsr;
    @Column(name = "RG_USR")
    private String rgUsr;
    @Column(name = "EMAIL_USR")
    private String emailUsr;
    @Column(name = "FONE_USR")
    private String foneUsr;
    @Column(name = "FAX_USR")
    private String faxUsr;
    /**
     * Holds the TipoNotaEnum value that criarNovoUsuario writes; postLoad derives tipoContribuinte
     * from it.
     */
    @Column(name = "TIPO_USR")
    private String tipoUsr;
    /**
     * isSenhaPadrao is true only for the value "S"; any other value, null included, counts as
     * false.
     */
    @Size(max = 1)
    @Column(name = "SENHA_PADRAO_USR", length = 1)
    private String senhaPadraoUsr;

    /**
     * The PrePersist and PreUpdate callbacks fill these audit columns and overwrite whatever a
     * caller set.
     */
    @Column(name = "LOGIN_INC_USR")
    private String loginIncUsr;

    @Column(name = "DTA_INC_USR")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncUsr;

    @Column(name = "LOGIN_ALT_USR")
    private String loginAltUsr;

    @Column(name = "DTA_ALT_USR")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltUsr;

    /**
     * getMunicipioUsr never returns null, because it stores a new empty Municipio here when the
     * field is null.
     */
    @JoinColumn(name = "CD_MUNICIPIO_USR", referencedColumnName = "CD_MUNICIPIO")
    @ManyToOne
    private Municipio municipioUsr;

    /**
     * The transient fields below are not stored; confirmacaoSenha and cidadeTomadorEstrangeiro are
     * only read and written through their accessors in this class.
     */
    @Transient
    private String confirmacaoSenha;

    /**
     * postLoad fills this from tipoUsr, or a caller sets it directly; setting it here does not
     * write anything back to tipoUsr.
     */
    @Transient
    private TipoContribuinte tipoContribuinte;

    @Transient
    private String cidadeTomadorEstrangeiro;

    public LiUsuario() {
    }

    public LiUsuario(LiUsuarioPK liUsuarioPK) {
        this.liUsuarioPK = liUsuarioPK;
    }

    public LiUsuario(int codEmpUsr, int codUsr) {
        this.liUsuarioPK = new LiUsuarioPK(codEmpUsr, codUsr);
    }

    /**
     * Leaves the key null, so isCadastrado stays false until a key is assigned.
     */
    public LiUsuario(String senha, String email, String nome, String cnpjCpf) {
        this.senhaUsr = senha;
        this.emailUsr = email;
        this.nomeUsr = nome;
        this.cnpjcpfUsr = cnpjCpf;
    }

    public LiUsuario(int codEmpUsr, int codUsr, String senhaUsr, String statusUsr) {
        this.liUsuarioPK = new LiUsuarioPK(codEmpUsr, codUsr);
        this.senhaUsr = senhaUsr;
        this.statusUsr = statusUsr;
    }

    public LiUsuario(int codEmpUsr, int codUsr, String senhaUsr, String statusUsr, String nome, String cnpjCpf, String senhaPadrao) {
        this.liUsuarioPK = new LiUsuarioPK(codEmpUsr, codUsr);
        this.senhaUsr = senhaUsr;
        this.statusUsr = statusUsr;
        this.nomeUsr = nome;
        this.cnpjcpfUsr = cnpjCpf;
        this.senhaPadraoUsr = senhaPadrao;
    }

    /**
     * Copies a note's recipient name, document, RG, address and contact fields into a new user
     * with no key; tipoUsr, status and password stay null. A null liNotafiscal throws
     * NullPointerException at the first getter.
     */
    public static LiUsuario novoUsuarioTomador(LiNotafiscal liNotafiscal) {

        LiUsuario liUsuario = new LiUsuario();
        liUsuario.setCepUsr(liNotafiscal.getCepNfs());
        liUsuario.setCnpjcpfUsr(liNotafiscal.getCpfCnpjNfs());
        liUsuario.setCompleUsr(liNotafiscal.getComplementoNfs());
        liUsuario.setEmailUsr(liNotafiscal.getEmailNfs());
        liUsuario.setFaxUsr(liNotafiscal.getFaxNfs());
        liUsuario.setFoneUsr(liNotafiscal.getFoneNfs());
        liUsuario.setNomeBaiUsr(liNotafiscal.getBairroNfs());
        liUsuario.setMunicipioUsr(liNotafiscal.getMunicipioTomador());
        liUsuario.setNomeLogUsr(liNotafiscal.getLogradouroNfs());
        liUsuario.setNomeUsr(liNotafiscal.getNomeRazaosocialNfs());
        liUsuario.setNumeroUsr(liNotafiscal.getNumeroNfs());
        liUsuario.setRgUsr(liNotafiscal.getRgInscreNfs());

        return liUsuario;
    }
    
    /**
     * Each block of the request (identification, address, contact) is optional; a null block is
     * skipped and its fields stay null.
     */
    public static LiUsuario criarNovoUsuario(SolicitacaoCredenciamento solicitacaoCredenciamento) {

        LiUsuario liUsuario = new LiUsuario();
        if (solicitacaoCredenciamento.getIdentificacao() != null) {
            liUsuario.setCnpjcpfUsr(solicitacaoCredenciamento.getIdentificacao().getCnpjCpf());
            // The name is cut to at most 60 characters; StringUtils.truncate returns null for a
            // null name.
            liUsuario.setNomeUsr(StringUtils.truncate(solicitacaoCredenciamento.getIdentificacao().getRazaoSocialNome(), 60));
            liUsuario.setRgUsr(solicitacaoCredenciamento.getIdentificacao().getInscricaoestadualRg());
        }
        if (solicitacaoCredenciamento.getEndereco() != null) {
            liUsuario.setCepUsr(solicitacaoCredenciamento.getEndereco().getCep());
            liUsuario.setCompleUsr(solicitacaoCredenciamento.getEndereco().getComplemento());
            liUsuario.setNomeBaiUsr(solicitacaoCredenciamento.getEndereco().getBairro());
            liUsuario.setMunicipioUsr(solicitacaoCredenciamento.getEndereco().getMunicipio());
            liUsuario.setNomeLogUsr(solicitacaoCredenciamento.getEndereco().getLogradouro());
            liUsuario.setNumeroUsr(solicitacaoCredenciamento.getEndereco().getNumero());
        }
        if (solicitacaoCredenciamento.getContato() != null) {
            liUsuario.setEmailUsr(solicitacaoCredenciamento.getContato().getEmail());
            liUsuario.setFaxUsr(solicitacaoCredenciamento.getContato().getFax());
            liUsuario.setFoneUsr(solicitacaoCredenciamento.getContato().getTelefone());
        }
        // The password is copied only when non-empty, so an empty request password leaves senhaUsr
        // null.
        if (!Utils.isNullOrEmpty(solicitacaoCredenciamento.getSenha())) {
            liUsuario.setSenhaUsr(solicitacaoCredenciamento.getSenha());
        }
        if (solicitacaoCredenciamento.getTipoCredenciamento() != null) {
            // CONVENCIONAL and CONTADORES both store NOTA_CONVENCIONAL, so postLoad reports both
            // as CONVENCIONAL after a reload. A credential type not listed here leaves tipoUsr
            // null, and no path here produces DEC_PRESTADOR.
            switch (solicitacaoCredenciamento.getTipoCredenciamento()) {
                case AVULSO:
                    liUsuario.setTipoUsr(TipoNotaEnum.NOTA_AVULSA.getValor());
                    break;
                case CONVENCIONAL:
                case CONTADORES:
                    liUsuario.setTipoUsr(TipoNotaEnum.NOTA_CONVENCIONAL.getValor());
                    break;
                case TOMADOR:
                    liUsuario.setTipoUsr(TipoNotaEnum.DEC_TOMADOR.getValor());
                    break;
                case CONTRIBUINTE_FORA_MUNICIPIO:
                    liUsuario.setTipoUsr(TipoNotaEnum.PRESTADOR_OUTRO_MUNICIPIO.getValor());
                    break;
            }
        }

        return liUsuario;
    }

    /**
     * Creates and keeps an empty key on first read, so after this call the key field is not null.
     * isCadastrado, equals and getChavePrimaria read the field directly and do not trigger this.
     */
    public LiUsuarioPK getLiUsuarioPK() {
        if (this.liUsuarioPK == null) {
            this.liUsuarioPK = new LiUsuarioPK();
        }
        return liUsuarioPK;
    }

    public void setLiUsuarioPK(LiUsuarioPK liUsuarioPK) {
        this.liUsuarioPK = liUsuarioPK;
    }

    public Date getDatasolicitaUsr() {
        return datasolicitaUsr;
    }

    public void setDatasolicitaUsr(Date datasolicitaUsr) {
        this.datasolicitaUsr = datasolicitaUsr;
    }

    public String getStatusUsr() {
        return statusUsr;
    }

    public void setStatusUsr(String statusUsr) {
        this.statusUsr = statusUsr;
    }

    public Date getDataautorizaUsr() {
        return dataautorizaUsr;
    }

    public void setDataautorizaUsr(Date dataautorizaUsr) {
        this.dataautorizaUsr = dataautorizaUsr;
    }

    public String getCnpjcpfUsr() {
        return cnpjcpfUsr;
    }

    public void setCnpjcpfUsr(String cnpjcpfUsr) {
        this.cnpjcpfUsr = cnpjcpfUsr;
    }

    public String getSenhaUsr() {
        return senhaUsr;
    }

    public void setSenhaUsr(String senhaUsr) {
        this.senhaUsr = senhaUsr;
    }

    public String getNomeUsr() {
        return nomeUsr;
    }

    public void setNomeUsr(String nomeUsr) {
        this.nomeUsr = nomeUsr;
    }

    public String getNomeLogUsr() {
        return nomeLogUsr;
    }

    public void setNomeLogUsr(String nomeLogUsr) {
        this.nomeLogUsr = nomeLogUsr;
    }

    public String getNumeroUsr() {
        return numeroUsr;
    }

    public void setNumeroUsr(String numeroUsr) {
        this.numeroUsr = numeroUsr;
    }

    public String getCompleUsr() {
        return compleUsr;
    }

    public void setCompleUsr(String compleUsr) {
        this.compleUsr = compleUsr;
    }

    public String getNomeBaiUsr() {
        return nomeBaiUsr;
    }

    public void setNomeBaiUsr(String nomeBaiUsr) {
        this.nomeBaiUsr = nomeBaiUsr;
    }

    /**
     * Reading can rewrite the field. A non-empty value shorter than 8 characters goes through
     * Formatacao.lpad with "0" and 8 and replaces the stored value, as "1234567" (7 chars) does.
     * "12345-67" is 8 characters with its hyphen, so it is returned untouched.
     */
    public String getCepUsr() {
        if (cepUsr != null && !"".equals(cepUsr) && cepUsr.length() < 8) {
            cepUsr = Formatacao.lpad(cepUsr, "0", 8);
        }
        return cepUsr;
    }

    public void setCepUsr(String cepUsr) {
        this.cepUsr = cepUsr;
    }

    public String getRgUsr() {
        return rgUsr;
    }

    public void setRgUsr(String rgUsr) {
        this.rgUsr = rgUsr;
    }

    public String getEmailUsr() {
        return emailUsr;
    }

    public void setEmailUsr(String emailUsr) {
        this.emailUsr = emailUsr;
    }

    /**
     * The length test ignores only parentheses and hyphens. When fewer than 10 characters remain,
     * the field is replaced by the stripped value padded through Formatacao.lpad: "(11)2345-678"
     * leaves 9 and is stored without punctuation. "(11)98765-4321" leaves 11 and comes back with
     * its punctuation intact.
     */
    public String getFoneUsr() {
        if (foneUsr != null && !"".equals(foneUsr) && foneUsr.replaceAll("[()\\-]", "").length() < 10) {
            foneUsr = Formatacao.lpad(foneUsr.replaceAll("[()\\-]", ""), "0", 10);
        }
        return foneUsr;
    }

    public void setFoneUsr(String foneUsr) {
        this.foneUsr = foneUsr;
    }

    /**
     * Same rule as getFoneUsr: strip parentheses and hyphens, and pad and store when fewer than 10
     * characters remain.
     */
    public String getFaxUsr() {
        if (faxUsr != null && !"".equals(faxUsr) && faxUsr.replaceAll("[()\\-]", "").length() < 10) {
            faxUsr = Formatacao.lpad(faxUsr.replaceAll("[()\\-]", ""), "0", 10);
        }
        return faxUsr;
    }

    public void setFaxUsr(String faxUsr) {
        this.faxUsr = faxUsr;
    }

    public String getLoginIncUsr() {
        return loginIncUsr;
    }

    public void setLoginIncUsr(String loginIncUsr) {
        this.loginIncUsr = loginIncUsr;
    }

    public Date getDtaIncUsr() {
        return dtaIncUsr;
    }

    public void setDtaIncUsr(Date dtaIncUsr) {
        this.dtaIncUsr = dtaIncUsr;
    }

    public String getLoginAltUsr() {
        return loginAltUsr;
    }

    public void setLoginAltUsr(String loginAltUsr) {
        this.loginAltUsr = loginAltUsr;
    }

    public Date getDtaAltUsr() {
        return dtaAltUsr;
    }

    public void setDtaAltUsr(Date dtaAltUsr) {
        this.dtaAltUsr = dtaAltUsr;
    }

    public Municipio getMunicipioUsr() {
        if (municipioUsr == null) {
            municipioUsr = new Municipio();
        }
        return municipioUsr;
    }

    public void setMunicipioUsr(Municipio municipioUsr) {
        this.municipioUsr = municipioUsr;
    }

    public String getTipoUsr() {
        return tipoUsr;
    }

    public void setTipoUsr(String tipoUsr) {
        this.tipoUsr = tipoUsr;
    }

    public String getSenhaPadraoUsr() {
        return senhaPadraoUsr;
    }

    public void setSenhaPadraoUsr(String senhaPadraoUsr) {
        this.senhaPadraoUsr = senhaPadraoUsr;
    }

    public String getConfirmacaoSenha() {
        return confirmacaoSenha;
    }

    public void setConfirmacaoSenha(String confirmacaoSenha) {
        this.confirmacaoSenha = confirmacaoSenha;
    }

    /**
     * Goes through the getter, so it matches exactly the stored value "S" and is case-sensitive.
     */
    public boolean isSenhaPadrao() {
        return "S".equals(getSenhaPadraoUsr());
    }

    public String getCidadeTomadorEstrangeiro() {
        return cidadeTomadorEstrangeiro;
    }

    public void setCidadeTomadorEstrangeiro(String cidadeTomadorEstrangeiro) {
        this.cidadeTomadorEstrangeiro = cidadeTomadorEstrangeiro;
    }

    public TipoContribuinte getTipoContribuinte() {
        return tipoContribuinte;
    }

    public void setTipoContribuinte(TipoContribuinte tipoContribuinte) {
        this.tipoContribuinte = tipoContribuinte;
    }

    /**
     * The CNPJ check runs before the CPF check. A non-empty value that passes neither yields
     * ESTRANGEIRO, and a null or empty value yields null rather than a type.
     */
    public String getTipoUsuario() {
        if (!Utils.isNullOrEmpty(getCnpjcpfUsr())) {
            if (Utils.valida_cnpj(getCnpjcpfUsr())) {
                return TipoPessoaEnum.JURIDICA.getValor();
            }
            if (Utils.valida_cpf(getCnpjcpfUsr())) {
                return TipoPessoaEnum.FISICA.getValor();
            }
            return TipoPessoaEnum.ESTRANGEIRO.getValor();
        }
        return null;
    }

    /**
     * Returns "" rather than null when no document is set.
     */
    public String getCnpjCpfFormatado() {
        if (!Utils.isNullOrEmpty(getCnpjcpfUsr())) {
            return Formatacao.formatarCPFCNPJ(getCnpjcpfUsr());
        }
        return "";
    }
    
    /**
     * Applies the mask "#####-###" to the possibly padded value from getCepUsr; for null or empty
     * it returns that same null or empty value.
     */
    public String getCepUsrFormatado() {
        if (!Utils.isNullOrEmpty(getCepUsr())) {
            return Formatacao.getValorFormatado("#####-###", getCepUsr());
        }
        return getCepUsr();
    }
    /**
     * Formats the possibly padded value from getFoneUsr; a null or empty value is returned as it
     * is.
     */
    public String getFoneUsrFormatado() {
        if (!Utils.isNullOrEmpty(getFoneUsr())){
            return Formatacao.formatarFoneFax(getFoneUsr());
        }
        return getFoneUsr();
    }
    
    public boolean isPessoaFisica(){
        return !Utils.isNullOrEmpty(getCnpjcpfUsr()) && Utils.valida_cpf(getCnpjcpfUsr());
    }

    public boolean isPessoaJuridica(){
        return !Utils.isNullOrEmpty(getCnpjcpfUsr()) && Utils.valida_cnpj(getCnpjcpfUsr());
    }

    /**
     * Unlike getTipoUsuario, which returns null for a missing document, this is true when the
     * document is null or empty, as well as when it is neither a valid CPF nor a valid CNPJ.
     */
    public boolean isPessoaEstrangeiro() {
        return !isPessoaFisica() && !isPessoaJuridica();
    }
    
    /**
     * Both flags read the transient tipoContribuinte, so they stay false until postLoad or
     * setTipoContribuinte fills it.
     */
    public boolean isAvulso(){
        return TipoContribuinte.AVULSO.equals(tipoContribuinte);
    }
    
    public boolean isContribuinteFora(){
       return TipoContribuinte.PJ_FORA_MUNICIPIO.equals(tipoContribuinte); 
    }
    
    /**
     * Reads the field directly, so it never creates a key; a key whose codUsr is 0 counts as not
     * registered.
     */
    public boolean isCadastrado(){
        return liUsuarioPK != null && !Utils.isNullOrZero(Integer.valueOf(liUsuarioPK.getCodUsr()));
    }

    /**
     * Hash depends only on the key, matching equals, so two instances with equal keys land in the
     * same bucket whatever their other fields hold.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (liUsuarioPK != null ? liUsuarioPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiUsuario)) {
            return false;
        }
        LiUsuario other = (LiUsuario) object;
        // Two instances whose keys are both null compare equal. A null key against a set key, or
        // two different keys, do not. No other field takes part in the comparison.
        if ((this.liUsuarioPK == null && other.liUsuarioPK != null) || (this.liUsuarioPK != null && !this.liUsuarioPK.equals(other.liUsuarioPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "LiUsuario{" + "liUsuarioPK=" + liUsuarioPK + '}';
    }

    /**
     * Runs before insert. Each getter call below can first pad its field, and then the punctuation
     * is stripped: "12345-67" is 8 characters, so it is not padded and is saved as "1234567". The
     * inclusion date and the request date are set to now, and the inclusion login to a fixed
     * string, replacing any earlier values.
     */
    @PrePersist
    public void removerCaracteresAtualizaDataI() {
        if (getCnpjcpfUsr() != null && !"".equals(getCnpjcpfUsr())) {
            // Removes dots, slashes and hyphens, so "111.222.333-44" is saved as "11122233344".
            setCnpjcpfUsr(getCnpjcpfUsr().replaceAll("\\.", "").replaceAll("/", "").replaceAll("-", ""));
        }
        if (getCepUsr() != null && !"".equals(getCepUsr())) {
            setCepUsr(getCepUsr().replaceAll("-", ""));
        }
        if (getFaxUsr() != null && !"".equals(getFaxUsr())) {
            setFaxUsr(getFaxUsr().replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", ""));
        }
        if (getFoneUsr() != null && !"".equals(getFoneUsr())) {
            setFoneUsr(getFoneUsr().replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", ""));
        }
        setDtaIncUsr(new Date());
        setLoginIncUsr("ISSWEB");
        setDatasolicitaUsr(new Date());
    }

    /**
     * Runs before update with the same padding and stripping as the insert callback. It stamps
     * only the alteration date and login, and sets the request date only while it is still null,
     * so an existing request date is kept.
     */
    @PreUpdate
    public void removerCaracteresAtualizaDataA() {
        if (getCnpjcpfUsr() != null && !"".equals(getCnpjcpfUsr())) {
            setCnpjcpfUsr(getCnpjcpfUsr().replaceAll("\\.", "").replaceAll("/", "").replaceAll("-", ""));
        }
        if (getCepUsr() != null && !"".equals(getCepUsr())) {
            setCepUsr(getCepUsr().replaceAll("-", ""));
        }
        if (getFaxUsr() != null && !"".equals(getFaxUsr())) {
            setFaxUsr(getFaxUsr().replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", ""));
        }
        if (getFoneUsr() != null && !"".equals(getFoneUsr())) {
            setFoneUsr(getFoneUsr().replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", ""));
        }
        setDtaAltUsr(new Date());
        setLoginAltUsr("ISSWEB");
        if (datasolicitaUsr == null) {
            setDatasolicitaUsr(new Date());
        }
    }
    
    /**
     * Runs after a row is loaded. An empty tipoUsr, a value for which TipoNotaEnum.get returns
     * null, or a constant not listed below leaves tipoContribuinte unchanged.
     */
    @PostLoad
    public void postLoad(){
        if (!Utils.isNullOrEmpty(tipoUsr)) {
            TipoNotaEnum tipoNota = TipoNotaEnum.get(tipoUsr);
            if (tipoNota != null) {
                switch (tipoNota) {
                    case NOTA_CONVENCIONAL:
                        setTipoContribuinte(TipoContribuinte.CONVENCIONAL);
                        break;
                    case NOTA_AVULSA:
                        setTipoContribuinte(TipoContribuinte.AVULSO);
                        break;
                    case DEC_PRESTADOR:
                        setTipoContribuinte(TipoContribuinte.DEC_PRESTADOR);
                        break;
                    case DEC_TOMADOR:
                        setTipoContribuinte(TipoContribuinte.TOMADOR);
                        break;
                    case PRESTADOR_OUTRO_MUNICIPIO:
                        setTipoContribuinte(TipoContribuinte.PJ_FORA_MUNICIPIO);
                        break;

                }
            }
        }
    }

    /**
     * Reads the field directly, so it can return null where getLiUsuarioPK would create an empty
     * key.
     */
    @Override
    public Object getChavePrimaria() {
        return liUsuarioPK;
    }
}
