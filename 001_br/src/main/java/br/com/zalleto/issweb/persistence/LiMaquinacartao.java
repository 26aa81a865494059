/*
 * Read-side JPA entity for LI_MAQUINACARTAO, keyed by LiMaquinacartaoPK and linked many-to-one to
 * a GrContribuintes row. Only getters are public, so values arrive either from the provider
 * loading a row or from the six-argument constructor. That constructor builds both the key and a
 * detached GrContribuintes from the given values. Equality and hashing use the key alone.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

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
@Table(name = "LI_MAQUINACARTAO")
public class LiMaquinacartao implements Serializable {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    protected LiMaquinacartaoPK liMaquinacartaoPK;

    @Size(max = 25)
    @Column(name = "COD_CNT_MQC")
    private String codCntMqc;

    @Size(max = 20)
    @Column(name = "NUMLOGICO_MQC")
    private String numlogicoMqc;

    @Size(max = 30)
    @Column(name = "LOGIN_INC_MQC")
    private String loginIncMqc;
    
    @Column(name = "DTA_INC_MQC")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncMqc;

    /**
     * COD_CNT_MQC is also mapped by codCntMqc, so the join columns are marked not insertable and
     * not updatable. This leaves one writable mapping per column; changing grContribuintes
     * therefore never changes the stored foreign key.
     */
    @JoinColumns({
	@JoinColumn(name = "COD_EMP_MQC", referencedColumnName = "COD_EMP_CNT", insertable = false, updatable = false),
	@JoinColumn(name = "COD_CNT_MQC", referencedColumnName = "COD_CNT", insertable = false, updatable = false)})
    @ManyToOne
    private GrContribuintes grContribuintes;
    
    public LiMaquinacartao() {
    }

    /**
     * Builds the key and the related GrContribuintes (keyed by codEmpMqc and codCnt) in memory;
     * codCntMqc is not assigned here, so getCodCntMqc returns null on an instance built this way.
     */
    public LiMaquinacartao(int codEmpMqc, int codMqc, String numlogicoMqc, String codCnt, String cnpjCnt, String nomeCnt) {
	this.liMaquinacartaoPK = new LiMaquinacartaoPK(codEmpMqc, codMqc);
	this.numlogicoMqc = numlogicoMqc;
	this.grContribuintes = new GrContribuintes(new GrContribuintesPK(codEmpMqc, codCnt), cnpjCnt, nomeCnt);
    }

    public LiMaquinacartaoPK getLiMaquinacartaoPK() {
	return liMaquinacartaoPK;
    }

    public String getCodCntMqc() {
	return codCntMqc;
    }

    public String getNumlogicoMqc() {
	return numlogicoMqc;
    }

    public String getLoginIncMqc() {
	return loginIncMqc;
    }

    public Date getDtaIncMqc() {
	return dtaIncMqc;
    }

    public GrContribuintes getGrContribuintes() {
	return grContribuintes;
    }

    /**
     * Starts at 7 and mixes in the key hash; with a null key the result is 7 times 19, which is
     * 133.
     */
    @Override
    public int hashCode() {
	int hash = 7;
	hash = 19 * hash + Objects.hashCode(this.liMaquinacartaoPK);
	return hash;
    }

    /**
     * Uses getClass rather than instanceof, so an instance of a subclass never equals a
     * LiMaquinacartao even with the same key.
     */
    @Override
    public boolean equals(Object obj) {
	if (this == obj) {
	    return true;
	}
	if (obj == null) {
	    return false;
	}
	if (getClass() != obj.getClass()) {
	    return false;
	}
	final LiMaquinacartao other = (LiMaquinacartao) obj;
	if (!Objects.equals(this.liMaquinacartaoPK, other.liMaquinacartaoPK)) {
	    return false;
	}
	return true;
    }
}
