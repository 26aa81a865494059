/*
 * JPA entity for LI_MAQUINACARTAO_CADASTRO, keyed by LiMaquinacartaoCadastroPK and linked
 * many-to-one to the LiMaquinacartao it belongs to. It has no explicit constructor or setters, so
 * instances come from the provider loading rows. It does not override equals or hashCode, so two
 * instances are equal only when they are the same object.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_MAQUINACARTAO_CADASTRO", catalog = "", schema = "")

public class LiMaquinacartaoCadastro implements Serializable {

    private static final long serialVersionUID = 1L;
    
    @EmbeddedId
    protected LiMaquinacartaoCadastroPK liMaquinacartaoCadastroPK;

    @Size(max = 25)
    @Column(name = "COD_CNT_MCC")
    private String codCntMcc;

    @Size(max = 30)
    @Column(name = "LOGIN_INC_MCC")
    private String loginIncMcc;

    @Column(name = "DTA_INC_MCC")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncMcc;

    /**
     * COD_EMP_MCC and COD_MQC_MCC point at LiMaquinacartao's columns. The join columns are
     * read-only here, so the association cannot write the link; it only loads the related machine
     * row.
     */
    @JoinColumns({@JoinColumn(name = "COD_EMP_MCC", referencedColumnName = "COD_EMP_MQC", insertable = false, updatable = false),
	    @JoinColumn(name = "COD_MQC_MCC", referencedColumnName = "COD_MQC", insertable = false, updatable = false)})
    @ManyToOne
    private LiMaquinacartao liMaquinacartao;

    public LiMaquinacartaoCadastroPK getLiMaquinacartaoCadastroPK() {
	return liMaquinacartaoCadastroPK;
    }

    public String getCodCntMcc() {
	return codCntMcc;
    }

    public String getLoginIncMcc() {
	return loginIncMcc;
    }

    public Date getDtaIncMcc() {
	return dtaIncMcc;
    }

    public LiMaquinacartao getLiMaquinacartao() {
	return liMaquinacartao;
    }
}
