/*
 * Maps one row of LI_ATIVDESDO to a JPA entity identified by an embedded key (codEmpAtd,
 * codAtvAtd, codAtd) and linked to a parent LiAtividade through the same key columns. Most columns
 * are text flags and percentage limits. The is* methods turn each flag into a boolean, and
 * getDetalhes renders the set flags as an HTML list. Two select-list constants line up with
 * projection constructors that fill both persisted columns and transient display fields such as
 * valorVra and the CNAE code. Lifecycle callbacks stamp the inclusion or alteration date and login
 * before each insert and update.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.IssQnDevido;
import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Identity, equals and hashCode depend only on liAtivdesdoPK, so two instances with equal keys
 * compare equal whatever their other columns hold.
 */
@Entity
@Table(name = "LI_ATIVDESDO")
public class LiAtivdesdo extends POJOGenerico
{

    private static final long serialVersionUID = 1L;

    /**
     * Embedded composite key; it also supplies the COD_EMP_ATD and COD_ATV_ATD values behind the
     * liAtividade join, so pointing a row at a different parent means changing this key.
     */
    @EmbeddedId
    protected LiAtivdesdoPK liAtivdesdoPK;
    /**
     * Short text that getAtividadeFormatada shortens to 82 characters for display.
     */
    @Column(name = "ABREVATIV_ATD")
    private String abrevativAtd;
    @Column(name = "DESCATIV_ATD")
    private String descativAtd;
    @Column(name = "LOGIN_INC_ATD")
    private String loginIncAtd;
    /**
     * Filled by atualizarDataInclusao before insert, so any value a caller sets here is
     * overwritten when the entity is persisted.
     */
    @Column(name = "DTA_INC_ATD")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncAtd;
    @Column(name = "LOGIN_ALT_ATD")
    private String loginAltAtd;
    /**
     * Filled by atualizarDataAlteracao before each update, overwriting any caller-supplied value.
     */
    @Column(name = "DTA_ALT_ATD")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltAtd;
    @Column(name = "PODEALVARAPROV_ATD")
    private String podealvaraprovAtd;
    /**
     * Printed in the heading of the getDetalhes HTML.
     */
    @Column(name = "CODLEI_ATD")
    private String codleiAtd;
    /**
     * Flag columns like this one hold text, and the is* methods treat only an exact "S" as true,
     * so null, "N", lower-case "s" or any other value reads as false.
     */
    @Column(name = "PERMITEDEDUCAO_ATD")
    private String permitededucaoAtd;
    /**
     * Nullable percentage limit, shown by getDetalhes only when isPermiteDeducao is true.
     */
    @Column(name = "MAXIMADEDUCAO_ATD")
    private Double maximaDeducaoAtd;
    @Column(name = "PERMITEDESCONTOCOND_ATD")
    private String permitedescontocondAtd;
    @Column(name = "PERMITEDESCONTOINCOND_ATD")
    private String permitedescontoincondAtd;
    /**
     * Starts at 0.0 for an instance built with the no-arg or key constructors. JPA loading and
     * both projection constructors replace it with the column or argument value, which may be
     * null.
     */
    @Column(name = "MAXIMOINCENTIVO_ATD")
    private Double maximIncentivoAtd = 0d;
    /**
     * Raw integer code, converted to an IssQnDevido only when getMunicipioIncidenciaIssQn is
     * called.
     */
    @Column(name = "ISSQNLOCALDEVIDO_ATD")
    private Integer issqnlocaldevidoAtd;
    @Column(name = "PERMITEINCENTIVO_ATD")
    private String permiteincentivoAtd;
    @Column(name = "EHCONSTRUCAOCIVIL_ATD")
    private String ehconstrucaocivilAtd;
    @Column(name = "VETADA_ATD")
    private String vetadaAtd;
    @Column(name = "COBRAR_TAXA_TURISMO_ATD")
    private String cobrarTaxaTurismoAtd;
    @Column(name = "PERMITEDEDUCAOTOTAL_ATD")
    private String permitededucaototalAtd;
    /**
     * Read through a getter that turns null into 0.0, unlike most other Double columns here.
     */
    @Column(name = "MAXIMO_DESC_INCONDICIONAL_ATD")
    private Double maximoDescIncondicionalAtd;
    @Column(name = "MAXIMO_DESC_CONDICIONAL_ATD")
    private Double maximoDescCondicionalAtd;
    /**
     * isRetencaoObrigatoriaResponsavelTributario tests this column, and getDetalhes reports it as
     * mandatory retention by the taker when it holds "S".
     */
    @Column(name = "PERMITERETAPENASARESPTRIBUT_ATD")
    private String permiteretapenasaresptributAtd;
    @Column(name = "VLRMINSRVRETENCAO_ATD")
    private Double valorMinimoRetencaoServico;
    @Column(name = "VLRMINISSRETENCAO_ATD")
    private Double valorMinimoRetencaoiss;
    /**
     * Retention permission flags come in pairs for PF, PJ and MEI, each split into a Municipio and
     * a Fora column, and each has an isPermiteRetencao* method that tests for "S".
     */
    @Column(name = "PERMITERETPFDOMUNIC_ATD")
    private String permiteRetencaoPFMunicicio;
    @Column(name = "PERMITERETPFDEFORA_ATD")
    private String permiteRetencaoPFFora;
    @Column(name = "PERMITERETPJDOMUNIC_ATD")
    private String permiteRetencaoPJMunicicio;
    @Column(name = "PERMITERETPJDEFORA_ATD")
    private String permiteRetencaoPJFora;
    @Column(name = "PERMITERETMEIDOMUNIC_ATD")
    private String permiteRetencaoMeiMunicipio;
    @Column(name = "PERMITERETMEIDEFORA_ATD")
    private String permiteRetencaoMeiFora;
    /**
     * Obligation flags use the same PF/PJ/MEI and Municipio/Fora split as the permission flags
     * above, each read by a matching isObrigaRetencao* method.
     */
    @Column(name = "OBRIGARETPFDOMUNIC_ATD")
    private String obrigaRetencaoPFMunicipio;
    @Column(name = "OBRIGARETPFDEFORA_ATD")
    private String obrigaRetencaoPFFora;
    @Column(name = "OBRIGARETPJDOMUNIC_ATD")
    private String obrigaRetencaoPJMunicipio;
    @Column(name = "OBRIGARETPJDEFORA_ATD")
    private String obrigaRetencaoPJFora;
    @Column(name = "OBRIGARETMEIDOMUNIC_ATD")
    private String obrigaRetencaoMeiMunicipio;
    @Column(name = "OBRIGARETMEIDEFORA_ATD")
    private String obrigaRetencaoMeiFora;
    /**
     * The columns ending in PRESTFORA repeat the rule set above under separate names: the
     * taker-only flag, minimum values, and permission and obligation flags.
     */
    @Column(name = "PRETSORESPTRIBUTPRESTFORA_ATD")
    private String permiteretapenasaresptributPrestadorFora;
    @Column(name = "VLRMINSRVRETENCAOPRESTFORA_ATD")
    private Double valorMinimoRetencaoServicoPrestadorFora;
    @Column(name = "VLRMINISSRETENCAOPRESTFORA_ATD")
    private Double valorMinimoRetencaoissPrestadorFora;
    @Column(name = "PRETPFDOMUNICPRESTFORA_ATD")
    private String permiteRetencaoPFMunicicioPrestadorFora;
    @Column(name = "PRETPFDEFORAPRESTFORA_ATD")
    private String permiteRetencaoPFForaPrestadorFora;
    @Column(name = "PRETPJDOMUNICPRESTFORA_ATD")
    private String permiteRetencaoPJMunicicioPrestadorFora;
    @Column(name = "PRETPJDEFORAPRESTFORA_ATD")
    private String permiteRetencaoPJForaPrestadorFora;
    @Column(name = "PRETMEIDOMUNICPRESTFORA_ATD")
    private String permiteRetencaoMeiMunicipioPrestadorFora;
    @Column(name = "PRETMEIDEFORAPRESTFORA_ATD")
    private String permiteRetencaoMeiForaPrestadorFora;
    @Column(name = "ORETPFDOMUNICPRESTFORA_ATD")
    private String obrigaRetencaoPFMunicipioPrestadorFora;
    @Column(name = "ORETPFDEFORAPRESTFORA_ATD")
    private String obrigaRetencaoPFForaPrestadorFora;
    @Column(name = "ORETPJDOMUNICPRESTFORA_ATD")
    private String obrigaRetencaoPJMunicipioPrestadorFora;
    @Column(name = "ORETPJDEFORAPRESTFORA_ATD")
    private String obrigaRetencaoPJForaPrestadorFora;
    @Column(name = "ORETMEIDOMUNICPRESTFORA_ATD")
    private String obrigaRetencaoMeiMunicipioPrestadorFora;
    @Column(name = "ORETMEIDEFORAPRESTFORA_ATD")
    private String obrigaRetencaoMeiForaPrestadorFora;
    /**
     * Both join columns are marked insertable=false and updatable=false because the same physical
     * columns are already written through the embedded key. Only the key's values reach the table,
     * so setLiAtividade with a parent whose key differs does not change the stored link.
     * optional=false requires every row to have a parent.
     */
    @JoinColumns(
            {
                @JoinColumn(name = "COD_EMP_ATD", referencedColumnName = "COD_EMP_ATV", insertable = false, updatable = false),
                @JoinColumn(name = "COD_ATV_ATD", referencedColumnName = "COD_ATV", insertable = false, updatable = false)
            })
    @ManyToOne(optional = false)
    private LiAtividade liAtividade;

    /**
     * Inverse side of the relationship owned by LiValoratividade.liAtivdesdo. Adding to or
     * removing from this list alone does not change the database; the owning field on
     * LiValoratividade must be set.
     */
    @OneToMany(mappedBy = "liAtivdesdo")
    private List<LiValoratividade> liValoratividadeList;

    /**
     * Transient fields are never read from or written to the table and are filled only by the
     * projection constructors or setters. valorVra and codigoAtividadeSimples receive the
     * va.valorVra and va.codAtdsimplesVra select items.
     */
    @Transient
    private Double valorVra;
    @Transient
    private Integer codigoAtividadeSimples;

    /**
     * Defaults to an empty string, but the non-CNAE projection constructor sets both CNAE fields
     * to null, so callers may see either "" or null when there is no CNAE.
     */
    @Transient
    private String codigoCnae = "";
    @Transient
    private String descricaoCnae = "";

    /**
     * Only the non-CNAE projection constructor sets these two dates, and there is no setter, so
     * they stay null for entities loaded by JPA or built by any other constructor.
     */
    @Transient
    private Date vigenciaInicial;
    @Transient
    private Date vigenciaFinal;

    /*
      SQL PADRAO DE BUSCA PARA EXIBICAO DA ATIVIDADE
    */
    public static final String SQL_PADRAO
            = "d.liAtivdesdoPK.codAtvAtd, d.liAtivdesdoPK.codAtd, d.abrevativAtd,"
            + " d.descativAtd, d.codleiAtd, d.permitededucaoAtd, d.maximaDeducaoAtd,"
            + " d.permitedescontocondAtd, d.permitedescontoincondAtd, d.maximIncentivoAtd,"
            + " d.issqnlocaldevidoAtd, d.permiteincentivoAtd, d.ehconstrucaocivilAtd, d.vetadaAtd,"
            + " d.cobrarTaxaTurismoAtd, d.permitededucaototalAtd, d.maximoDescIncondicionalAtd,"
            + " d.maximoDescCondicionalAtd, va.valorVra, va.codAtdsimplesVra";

    /*
      SQL PADRAO DE BUSCA PARA EXIBICAO DA ATIVIDADE
      COM A INFORMACAO DE CODIGO E DESCRICAO DO CNAE
    */
    public static final String SQL_PADRAO_CNAE
            = "d.liAtivdesdoPK.codAtvAtd, d.liAtivdesdoPK.codAtd, d.abrevativAtd,"
            + " d.descativAtd, d.codleiAtd, d.permitededucaoAtd, d.maximaDeducaoAtd,"
            + " d.permitedescontocondAtd, d.permitedescontoincondAtd, d.maximIncentivoAtd,"
            + " d.issqnlocaldevidoAtd, d.permiteincentivoAtd, d.ehconstrucaocivilAtd, d.vetadaAtd,"
            + " d.cobrarTaxaTurismoAtd, d.permitededucaototalAtd, d.maximoDescIncondicionalAtd,"
            + " d.maximoDescCondicionalAtd, va.valorVra, va.codAtdsimplesVra,"
            + " cna.liCnaePK.codCna, cna.descricaoCna";

    /**
     * No-argument constructor that JPA needs to instantiate the entity when loading rows.
     */
    public LiAtivdesdo()
    {
    }

    /**
     * Wraps an existing key; other columns stay null except maximIncentivoAtd (0.0) and the CNAE
     * fields ("").
     */
    public LiAtivdesdo(LiAtivdesdoPK liAtivdesdoPK)
    {
        this.liAtivdesdoPK = liAtivdesdoPK;
    }

    /**
     * Builds the key from its three parts and sets nothing else.
     */
    public LiAtivdesdo(int codEmpAtd, String codAtvAtd, String codAtd)
    {
        this.liAtivdesdoPK = new LiAtivdesdoPK(codEmpAtd, codAtvAtd, codAtd);
    }

    /**
     * Sets the key's company part to 1 and builds a LiAtividade with the same 1 and codAtvAtd, so
     * the parent matches the key. atividadeAtv is stored only on that parent.
     */
    public LiAtivdesdo(String codAtvAtd, String codAtd, String codleiAtd, String abrevativAtd, String atividadeAtv)
    {
        this.liAtivdesdoPK = new LiAtivdesdoPK(1, codAtvAtd, codAtd);
        this.codleiAtd = codleiAtd;
        this.abrevativAtd = abrevativAtd;
        this.liAtividade = new LiAtividade(1, codAtvAtd, atividadeAtv);
    }

    /**
     * CONSTRUTOR DE ATIVIDADE ECONOMICA PARA EXIBICAO SEM CNAE
     */
    public LiAtivdesdo(String codAtvAtd,
                       String codAtd,
                       String abrevativAtd,
                       String descativAtd,
                       String codleiAtd,
                       String permitededucaoAtd,
                       Double maximaDeducaoAtd,
                       String permitedescontocondAtd,
                       String permitedescontoincondAtd,
                       Double maximIncentivoAtd,
                       Integer issqnlocaldevidoAtd,
                       String permiteincentivoAtd,
                       String ehconstrucaocivilAtd,
                       String vetadaAtd,
                       String cobrarTaxaTurismoAtd,
                       String permitededucaototalAtd,
                       Double maximoDescIncondicionalAtd,
                       Double maximoDescCondicionalAtd,
                       Double valor,
                       Integer codAtdsimplesVra,
                       Date vigenciaInicial,
                       Date vigenciaFinal)
    {
        // Sets the key's company part to 1 because the arguments carry only codAtvAtd and codAtd.
        // The first 20 parameters follow the 20 items of SQL_PADRAO in order, from
        // d.liAtivdesdoPK.codAtvAtd to va.codAtdsimplesVra, so reordering either one breaks the
        // positional match. The two trailing dates are not part of SQL_PADRAO.
        this.liAtivdesdoPK = new LiAtivdesdoPK(1, codAtvAtd, codAtd);
        this.abrevativAtd = abrevativAtd;
        this.descativAtd = descativAtd;
        this.codleiAtd = codleiAtd;
        this.permitededucaoAtd = permitededucaoAtd;
        this.maximaDeducaoAtd = maximaDeducaoAtd;
        this.permitedescontocondAtd = permitedescontocondAtd;
        this.permitedescontoincondAtd = permitedescontoincondAtd;
        this.maximIncentivoAtd = maximIncentivoAtd;
        this.issqnlocaldevidoAtd = issqnlocaldevidoAtd;
        this.permiteincentivoAtd = permiteincentivoAtd;
        this.ehconstrucaocivilAtd = ehconstrucaocivilAtd;
        this.vetadaAtd = vetadaAtd;
        this.cobrarTaxaTurismoAtd = cobrarTaxaTurismoAtd;
        this.permitededucaototalAtd = permitededucaototalAtd;
        this.maximoDescIncondicionalAtd = maximoDescIncondicionalAtd;
        this.maximoDescCondicionalAtd = maximoDescCondicionalAtd;
        this.valorVra = valor;
        // A null or zero simple-activity code is replaced by Constantes.ATIVIDADE_PADRAO_PGDAS.
        // For example, a row with codAtdsimplesVra 0 gets the default, while 7 stays 7.
        this.codigoAtividadeSimples = Utils.isNullOrZero(codAtdsimplesVra) ? Constantes.ATIVIDADE_PADRAO_PGDAS : codAtdsimplesVra;
        // Explicitly null, overriding the "" field initializers.
        this.codigoCnae = null;
        this.descricaoCnae = null;
        this.vigenciaInicial = vigenciaInicial;
        this.vigenciaFinal = vigenciaFinal;
    }

    /**
     * CONSTRUTOR DE ATIVIDADE ECONOMICA PARA EXIBICAO COM CNAE
     */
    public LiAtivdesdo(String codAtvAtd,
                       String codAtd,
                       String abrevativAtd,
                       String descativAtd,
                       String codleiAtd,
                       String permitededucaoAtd,
                       Double maximaDeducaoAtd,
                       String permitedescontocondAtd,
                       String permitedescontoincondAtd,
                       Double maximIncentivoAtd,
                       Integer issqnlocaldevidoAtd,
                       String permiteincentivoAtd,
                       String ehconstrucaocivilAtd,
                       String vetadaAtd,
                       String cobrarTaxaTurismoAtd,
                       String permitededucaototalAtd,
                       Double maximoDescIncondicionalAtd,
                       Double maximoDescCondicionalAtd,
                       Double valor,
                       Integer codAtdsimplesVra,
                       String codigoCnae,
                       String descricaoCnae)
    {
        // Parameters follow SQL_PADRAO_CNAE item for item, ending with cna.liCnaePK.codCna and
        // cna.descricaoCna. The company part is again 1, and vigenciaInicial and vigenciaFinal are
        // not set here, so they stay null.
        this.liAtivdesdoPK = new LiAtivdesdoPK(1, codAtvAtd, codAtd);
        this.abrevativAtd = abrevativAtd;
        this.descativAtd = descativAtd;
        this.codleiAtd = codleiAtd;
        this.permitededucaoAtd = permitededucaoAtd;
        this.maximaDeducaoAtd = maximaDeducaoAtd;
        this.permitedescontocondAtd = permitedescontocondAtd;
        this.permitedescontoincondAtd = permitedescontoincondAtd;
        this.maximIncentivoAtd = maximIncentivoAtd;
        this.issqnlocaldevidoAtd = issqnlocaldevidoAtd;
        this.permiteincentivoAtd = permiteincentivoAtd;
        this.ehconstrucaocivilAtd = ehconstrucaocivilAtd;
        this.vetadaAtd = vetadaAtd;
        this.cobrarTaxaTurismoAtd = cobrarTaxaTurismoAtd;
        this.permitededucaototalAtd = permitededucaototalAtd;
        this.maximoDescIncondicionalAtd = maximoDescIncondicionalAtd;
        this.maximoDescCondicionalAtd = maximoDescCondicionalAtd;
        this.valorVra = valor;
        // Same null-or-zero fallback to the default simple-activity code as in the non-CNAE
        // constructor.
        this.codigoAtividadeSimples = Utils.isNullOrZero(codAtdsimplesVra) ? Constantes.ATIVIDADE_PADRAO_PGDAS : codAtdsimplesVra;
        this.codigoCnae = codigoCnae;
        this.descricaoCnae = descricaoCnae;
    }

    public LiAtivdesdoPK getLiAtivdesdoPK()
    {
        return liAtivdesdoPK;
    }

    public void setLiAtivdesdoPK(LiAtivdesdoPK liAtivdesdoPK)
    {
        this.liAtivdesdoPK = liAtivdesdoPK;
    }

    public String getAbrevativAtd()
    {
        return abrevativAtd;
    }

    public void setAbrevativAtd(String abrevativAtd)
    {
        this.abrevativAtd = abrevativAtd;
    }

    public String getDescativAtd()
    {
        return descativAtd;
    }

    public void setDescativAtd(String descativAtd)
    {
        this.descativAtd = descativAtd;
    }

    public String getLoginIncAtd()
    {
        return loginIncAtd;
    }

    public void setLoginIncAtd(String loginIncAtd)
    {
        this.loginIncAtd = loginIncAtd;
    }

    public Date getDtaIncAtd()
    {
        return dtaIncAtd;
    }

    public void setDtaIncAtd(Date dtaIncAtd)
    {
        this.dtaIncAtd = dtaIncAtd;
    }

    public String getLoginAltAtd()
    {
        return loginAltAtd;
    }

    public void setLoginAltAtd(String loginAltAtd)
    {
        this.loginAltAtd = loginAltAtd;
    }

    public Date getDtaAltAtd()
    {
        return dtaAltAtd;
    }

    public void setDtaAltAtd(Date dtaAltAtd)
    {
        this.dtaAltAtd = dtaAltAtd;
    }

    public String getPodealvaraprovAtd()
    {
        return podealvaraprovAtd;
    }

    public void setPodealvaraprovAtd(String podealvaraprovAtd)
    {
        this.podealvaraprovAtd = podealvaraprovAtd;
    }

    public String getCodleiAtd()
    {
        return codleiAtd;
    }

    public void setCodleiAtd(String codleiAtd)
    {
        this.codleiAtd = codleiAtd;
    }

    public LiAtividade getLiAtividade()
    {
        return liAtividade;
    }

    public void setLiAtividade(LiAtividade liAtividade)
    {
        this.liAtividade = liAtividade;
    }

    public Double getMaximaDeducaoAtd()
    {
        return maximaDeducaoAtd;
    }

    public void setMaximaDeducaoAtd(Double maximaDeducaoAtd)
    {
        this.maximaDeducaoAtd = maximaDeducaoAtd;
    }

    public void setPermitededucaoAtd(String permitededucaoAtd)
    {
        this.permitededucaoAtd = permitededucaoAtd;
    }

    public void setPermitedescontocondAtd(String permitedescontocondAtd)
    {
        this.permitedescontocondAtd = permitedescontocondAtd;
    }

    public void setPermitedescontoincondAtd(String permitedescontoincondAtd)
    {
        this.permitedescontoincondAtd = permitedescontoincondAtd;
    }

    public Double getValorVra()
    {
        return valorVra;
    }

    public void setValorVra(Double valorVra)
    {
        this.valorVra = valorVra;
    }

    public Integer getCodigoAtividadeSimples()
    {
        return codigoAtividadeSimples;
    }

    public void setCodigoAtividadeSimples(Integer codigoAtividadeSimples)
    {
        this.codigoAtividadeSimples = codigoAtividadeSimples;
    }

    public Double getMaximIncentivoAtd()
    {
        return maximIncentivoAtd;
    }

    public void setMaximIncentivoAtd(Double maximIncentivoAtd)
    {
        this.maximIncentivoAtd = maximIncentivoAtd;
    }

    public void setPermiteincentivoAtd(String permiteincentivoAtd)
    {
        this.permiteincentivoAtd = permiteincentivoAtd;
    }

    public void setEhconstrucaocivilAtd(String ehconstrucaocivilAtd)
    {
        this.ehconstrucaocivilAtd = ehconstrucaocivilAtd;
    }

    public String getVetadaAtd()
    {
        return vetadaAtd;
    }

    public void setVetadaAtd(String vetadaAtd)
    {
        this.vetadaAtd = vetadaAtd;
    }

    public void setPermitededucaototalAtd(String permitededucaototalAtd)
    {
        this.permitededucaototalAtd = permitededucaototalAtd;
    }

    /**
     * Returns 0.0 for a null column, so callers can compute without a null check; a stored 12.5
     * comes back as 12.5.
     */
    public Double getMaximoDescIncondicionalAtd()
    {
        return maximoDescIncondicionalAtd == null ? 0d : maximoDescIncondicionalAtd.doubleValue();
    }

    public void setMaximoDescIncondicionalAtd(Double maximoDescIncondicionalAtd)
    {
        this.maximoDescIncondicionalAtd = maximoDescIncondicionalAtd;
    }

    /**
     * Same null-to-0.0 rule, applied to the conditional discount limit.
     */
    public Double getMaximoDescCondicionalAtd()
    {
        return maximoDescCondicionalAtd == null ? 0d : maximoDescCondicionalAtd.doubleValue();
    }

    public void setMaximoDescCondicionalAtd(Double maximoDescCondicionalAtd)
    {
        this.maximoDescCondicionalAtd = maximoDescCondicionalAtd;
    }

    public String getCodigoCnae()
    {
        return codigoCnae;
    }

    public void setCodigoCnae(String codigoCnae)
    {
        this.codigoCnae = codigoCnae;
    }

    public String getDescricaoCnae()
    {
        return descricaoCnae;
    }

    public void setDescricaoCnae(String descricaoCnae)
    {
        this.descricaoCnae = descricaoCnae;
    }

    public List<LiValoratividade> getLiValoratividadeList()
    {
        return liValoratividadeList;
    }

    public void setLiValoratividadeList(List<LiValoratividade> liValoratividadeList)
    {
        this.liValoratividadeList = liValoratividadeList;
    }

    /**
     * The field is set only by the non-CNAE projection constructor, so this returns null
     * otherwise.
     */
    public Date getVigenciaInicial()
    {
        return vigenciaInicial;
    }

    public Date getVigenciaFinal()
    {
        return vigenciaFinal;
    }

    /**
     * Caps display text at 82 characters plus "...": a 100-character abbreviation yields its first
     * 82 characters and "..." (85 in total), one of 82 or fewer is returned unchanged, and null or
     * empty is returned as is.
     */
    public String getAtividadeFormatada()
    {
        if (!Utils.isNullOrEmpty(getAbrevativAtd()))
        {
            return getAbrevativAtd().length() > 82 ? getAbrevativAtd().substring(0, 82).concat("...") : getAbrevativAtd();
        }
        return getAbrevativAtd();
    }

    /**
     * Builds an HTML fragment with a heading carrying codleiAtd, then a list whose first item is
     * always the ISS incidence description, followed by one item per flag equal to "S" in a fixed
     * order. Percentages come straight from the fields through Formatacao.formatarValorMonetario.
     * For example, with only vetadaAtd set to "S" the list has two items: the incidence
     * description and the vetada line.
     */
    public String getDetalhes()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("<p><u>Definições da atividade <b>").append(codleiAtd).append("</u></b></p>");
        sb.append("<ul>");
        // Added whatever the flags say; the text comes from resolving issqnlocaldevidoAtd through
        // getMunicipioIncidenciaIssQn.
        sb.append("<li>".concat(getMunicipioIncidenciaIssQn().getDescricao()).concat(";</li>"));
        
        if (isVetada())
        {
            sb.append("<li>Atividade está vetada;".concat("</li>"));
        }
        
        // Driven by permiteretapenasaresptributAtd, the column that
        // isRetencaoObrigatoriaResponsavelTributario reads.
        if (isRetencaoObrigatoriaResponsavelTributario())
        {
            sb.append("<li>Obriga retenção tomador responsável tributário;".concat("</li>"));
        }
        
        if (isConstrucaoCivil())
        {
            sb.append("<li>Atividade de construção civil;".concat("</li>"));
        }
        
        if (isCobrarTaxaTurismo())
        {
            sb.append("<li>Atividade exige cobrança de taxa de turismo;".concat("</li>"));
        }
        
        if (isPermiteDeducaoTotalBaseIncidenciaFora())
        {
            sb.append("<li>Se o ISS incidir em outro municipio pode deduzir 100% da base de calculo;".concat("</li>"));
        }
        
        // Shows maximaDeducaoAtd only when the deduction flag is "S"; the limit's value itself is
        // not checked here.
        if (isPermiteDeducao())
        {
            sb.append("<li>Permite deduzir até ").append(Formatacao.formatarValorMonetario(maximaDeducaoAtd)).append("% da base de calculo;".concat("</li>"));
        }
        
        if (isPermiteDescontoIncondicional())
        {
            sb.append("<li>Permite descontar até ").append(Formatacao.formatarValorMonetario(maximoDescIncondicionalAtd)).append("% da base de calculo;".concat("</li>"));
        }
        
        if (isPermiteDescontoCondicional())
        {
            sb.append("<li>Permite desconto condicional de até ").append(Formatacao.formatarValorMonetario(maximoDescCondicionalAtd)).append("%;</li>");
        }
        
        if (isPermiteIncentivoFiscal())
        {
            sb.append("<li>Permite incentivo fiscal de até ").append(Formatacao.formatarValorMonetario(maximIncentivoAtd)).append("%;</li>");
        }
        
        sb.append("</ul>");

        return sb.toString();
    }

    /**
     * Putting the constant first, as in "S".equals(...), means a null column yields false instead
     * of throwing. Every is* flag method below follows the same pattern.
     */
    public boolean isPermiteDeducao()
    {
        return "S".equals(permitededucaoAtd);
    }

    public boolean isPermiteDescontoCondicional()
    {
        return "S".equals(permitedescontocondAtd);
    }

    public boolean isPermiteDescontoIncondicional()
    {
        return "S".equals(permitedescontoincondAtd);
    }

    /**
     * Reads permiteretapenasaresptributAtd and is true only for "S".
     */
    public boolean isRetencaoObrigatoriaResponsavelTributario()
    {
        return "S".equals(permiteretapenasaresptributAtd);
    }

    public boolean isPermiteDeducaoTotalBaseIncidenciaFora()
    {
        return "S".equals(permitededucaototalAtd);
    }

    public boolean isConstrucaoCivil()
    {
        return "S".equals(ehconstrucaocivilAtd);
    }

    public boolean isPermiteIncentivoFiscal()
    {
        return "S".equals(permiteincentivoAtd);
    }

    public boolean isVetada()
    {
        return "S".equals(vetadaAtd);
    }

    /**
     * Reads the field permiteRetencaoPFMunicicio, mapped to PERMITERETPFDOMUNIC_ATD.
     */
    public boolean isPermiteRetencaoPFMunicipio()
    {
        return "S".equals(permiteRetencaoPFMunicicio);
    }

    public boolean isPermiteRetencaoPFFora()
    {
        return "S".equals(permiteRetencaoPFFora);
    }

    /**
     * Reads the field permiteRetencaoPJMunicicio, mapped to PERMITERETPJDOMUNIC_ATD.
     */
    public boolean isPermiteRetencaoPJMunicipio()
    {
        return "S".equals(permiteRetencaoPJMunicicio);
    }

    public boolean isPermiteRetencaoPJFora()
    {
        return "S".equals(permiteRetencaoPJFora);
    }

    public boolean isPermiteRetencaoMeiMunicipio()
    {
        return "S".equals(permiteRetencaoMeiMunicipio);
    }

    public boolean isPermiteRetencaoMeiFora()
    {
        return "S".equals(permiteRetencaoMeiFora);
    }

    public boolean isObrigaRetencaoPFMunicipio()
    {
        return "S".equals(obrigaRetencaoPFMunicipio);
    }

    public boolean isObrigaRetencaoPFFora()
    {
        return "S".equals(obrigaRetencaoPFFora);
    }

    public boolean isObrigaRetencaoPJMunicipio()
    {
        return "S".equals(obrigaRetencaoPJMunicipio);
    }

    public boolean isObrigaRetencaoPJFora()
    {
        return "S".equals(obrigaRetencaoPJFora);
    }

    public boolean isObrigaRetencaoMeiMunicipio()
    {
        return "S".equals(obrigaRetencaoMeiMunicipio);
    }

    public boolean isObrigaRetencaoMeiFora()
    {
        return "S".equals(obrigaRetencaoMeiFora);
    }

    public boolean isCobrarTaxaTurismo()
    {
        return "S".equals(cobrarTaxaTurismoAtd);
    }

    /**
     * The result depends entirely on IssQnDevido.getMunicipioIssQnDevido's lookup of the stored
     * integer, including when the column is null.
     */
    public IssQnDevido getMunicipioIncidenciaIssQn()
    {
        return IssQnDevido.getMunicipioIssQnDevido(issqnlocaldevidoAtd);
    }

    /**
     * True only when the incidence resolves to IssQnDevido.MUNICIPIO_PRESTACAO. Calling equals on
     * the constant means a null lookup result gives false rather than an exception.
     */
    @Deprecated
    public boolean isDevidoLocalPrestacao()
    {
        return IssQnDevido.MUNICIPIO_PRESTACAO.equals(getMunicipioIncidenciaIssQn());
    }

    /**
     * The hash depends only on the key, and a null key hashes to 0. Changing the key after the
     * entity is placed in a HashSet or HashMap leaves it under the wrong hash.
     */
    @Override
    public int hashCode()
    {
        int hash = 0;
        hash += (liAtivdesdoPK != null ? liAtivdesdoPK.hashCode() : 0);
        return hash;
    }

    /**
     * Compares keys only: two instances with null keys are equal, a null key never equals a
     * non-null one, and null or non-LiAtivdesdo arguments are never equal. Because of instanceof,
     * a subclass instance with the same key also counts as equal.
     */
    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof LiAtivdesdo))
        {
            return false;
        }
        LiAtivdesdo other = (LiAtivdesdo) object;
        if ((this.liAtivdesdoPK == null && other.liAtivdesdoPK != null) || (this.liAtivdesdoPK != null && !this.liAtivdesdoPK.equals(other.liAtivdesdoPK)))
        {
            return false;
        }
        return true;
    }

    /**
     * Includes only the key, not the columns or relationships.
     */
    @Override
    public String toString()
    {
        return "LiAtivdesdo[ liAtivdesdoPK=" + liAtivdesdoPK + " ]";
    }

    /**
     * Generic key accessor required by POJOGenerico; returns the same embedded key object as
     * getLiAtivdesdoPK.
     */
    @Override
    public Object getChavePrimaria()
    {
        return getLiAtivdesdoPK();
    }

    /**
     * JPA calls this before the first insert. It overwrites dtaIncAtd with the current time and
     * loginIncAtd with the fixed login "ISSWEB", so caller-set values are lost.
     */
    @PrePersist
    public void atualizarDataInclusao()
    {
        setDtaIncAtd(new Date());
        setLoginIncAtd("ISSWEB");
    }

    /**
     * JPA calls this before an update is written. It stamps the alteration date and the same fixed
     * login, leaving the inclusion fields untouched.
     */
    @PreUpdate
    public void atualizarDataAlteracao()
    {
        setDtaAltAtd(new Date());
        setLoginAltAtd("ISSWEB");
    }

}
