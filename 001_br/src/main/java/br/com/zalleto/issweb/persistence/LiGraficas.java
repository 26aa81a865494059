/*
 * Maps LI_GRAFICAS rows to a JPA entity keyed by company and code (LiGraficasPK), with an eagerly
 * loaded link to GrContribuintes. A static factory builds a new, keyless instance from a
 * SolicitacaoCredenciamento: it copies identification data, passes the password through
 * Utils.cifrarDescifrar and creates the matching contributor. As in LiFatura, callbacks stamp the
 * inclusion and change audit columns with the current time and the login ISSWEB. Identity rests
 * only on the embedded key.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamento;
import br.com.zalleto.util.Utils;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_GRAFICAS")
public class LiGraficas extends POJOGenerico {

    private static final long serialVersionUID = 1L;
    /**
     * COD_EMP_GRA in this key is also the company column of the contributor join, so the key
     * supplies that half of the link.
     */
    @EmbeddedId
    protected LiGraficasPK liGraficasPK;
    @Size(max = 60)
    @Column(name = "NOMEFANTASIA_GRA")
    private String nomefantasiaGra;
    @Size(max = 25)
    @Column(name = "INSCRE_GRA")
    private String inscreGra;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_GRA")
    private String loginIncGra;
    @Column(name = "DTA_INC_GRA")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncGra;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_GRA")
    private String loginAltGra;
    @Column(name = "DTA_ALT_GRA")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltGra;
    @Size(max = 25)
    @Column(name = "INSCRM_GRA")
    private String inscrmGra;
    @Size(max = 20)
    @Column(name = "SENHA_GRA")
    private String senhaGra;
    /**
     * Shares COD_CNT_GRA with the contributor join. Because that join is read-only, this field is
     * what writes the column, and changing only grContribuintes leaves the stored link unchanged.
     */
    @Size(max = 25)
    @Column(name = "COD_CNT_GRA")
    private String codCntGra;
    /**
     * EAGER fetch loads the contributor together with each row. The relation is not marked
     * optional=false, so a row may have no contributor.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_GRA", referencedColumnName = "COD_EMP_CNT", insertable = false, updatable = false),
        @JoinColumn(name = "COD_CNT_GRA", referencedColumnName = "COD_CNT", insertable = false, updatable = false)})
    @ManyToOne(fetch = FetchType.EAGER)
    private GrContribuintes grContribuintes;

    public LiGraficas() {
    }

    public LiGraficas(int codEmpGra, int codGra) {
        this.liGraficasPK = new LiGraficasPK(codEmpGra, codGra);
    }

    public LiGraficas(LiGraficasPK liGraficasPK) {
        this.liGraficasPK = liGraficasPK;
    }

    /**
     * Builds the linked contributor under the same company code, using the given contributor code,
     * CNPJ and name. The codCntGra field and the other columns stay null.
     */
    public LiGraficas(int codEmpGra, int codGra, String nomefantasiaGra, String codCnt, String cnpjCnt, String nomeCnt) {
        this.liGraficasPK = new LiGraficasPK(codEmpGra, codGra);
        this.nomefantasiaGra = nomefantasiaGra;
        this.grContribuintes = new GrContribuintes(new GrContribuintesPK(codEmpGra, codCnt), cnpjCnt, nomeCnt);
    }
    
    /**
     * Returns an instance with no key, so the caller must assign liGraficasPK before persisting.
     * getIdentificacao() is dereferenced three times, so a request without identification fails
     * with a NullPointerException. The stored password is whatever Utils.cifrarDescifrar returns
     * for the request's password.
     */
    public static LiGraficas novoUsuarioSolicitacaoCredenciamento(SolicitacaoCredenciamento solicitacaoCredenciamento){
        LiGraficas liGraficas = new LiGraficas();
        liGraficas.setInscreGra(solicitacaoCredenciamento.getIdentificacao().getInscricaoestadualRg());
        liGraficas.setInscrmGra(solicitacaoCredenciamento.getIdentificacao().getInscricaomunicipal());
        liGraficas.setNomefantasiaGra(solicitacaoCredenciamento.getIdentificacao().getNomefantasiaApelido());
        liGraficas.setSenhaGra(Utils.cifrarDescifrar(solicitacaoCredenciamento.getSenha()));
        liGraficas.setGrContribuintes(GrContribuintes.novoContribuinteSolicitacaoCredenciamento(solicitacaoCredenciamento));
        return liGraficas;
    }

    public String getNomefantasiaGra() {
        return nomefantasiaGra;
    }

    public void setNomefantasiaGra(String nomefantasiaGra) {
        this.nomefantasiaGra = nomefantasiaGra;
    }

    public String getInscreGra() {
        return inscreGra;
    }

    public void setInscreGra(String inscreGra) {
        this.inscreGra = inscreGra;
    }

    public String getLoginIncGra() {
        return loginIncGra;
    }

    public void setLoginIncGra(String loginIncGra) {
        this.loginIncGra = loginIncGra;
    }

    public Date getDtaIncGra() {
        return dtaIncGra;
    }

    public void setDtaIncGra(Date dtaIncGra) {
        this.dtaIncGra = dtaIncGra;
    }

    public String getLoginAltGra() {
        return loginAltGra;
    }

    public void setLoginAltGra(String loginAltGra) {
        this.loginAltGra = loginAltGra;
    }

    public Date getDtaAltGra() {
        return dtaAltGra;
    }

    public void setDtaAltGra(Date dtaAltGra) {
        this.dtaAltGra = dtaAltGra;
    }

    public String getInscrmGra() {
        return inscrmGra;
    }

    public void setInscrmGra(String inscrmGra) {
        this.inscrmGra = inscrmGra;
    }

    public String getSenhaGra() {
        return senhaGra;
    }

    public void setSenhaGra(String senhaGra) {
        this.senhaGra = senhaGra;
    }

    public String getCodCntGra() {
        return codCntGra;
    }

    public void setCodCntGra(String codCntGra) {
        this.codCntGra = codCntGra;
    }

    /**
     * Creates and keeps an empty GrContribuintes when none is set, so callers can chain setters on
     * the result. That new object then becomes part of the entity state.
     */
    public GrContribuintes getGrContribuintes() {
        if (grContribuintes == null) {
            this.grContribuintes = new GrContribuintes();
        }
        return grContribuintes;
    }

    public void setGrContribuintes(GrContribuintes grContribuintes) {
        this.grContribuintes = grContribuintes;
    }

    /**
     * No key is created here, so this getter and getChavePrimaria return null until a key is set.
     */
    public LiGraficasPK getLiGraficasPK() {
        return liGraficasPK;
    }

    public void setLiGraficasPK(LiGraficasPK liGraficasPK) {
        this.liGraficasPK = liGraficasPK;
    }

    /**
     * The hash is the key's hash, or 0 without a key, consistent with equals.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (liGraficasPK != null ? liGraficasPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiGraficas)) {
            return false;
        }
        LiGraficas other = (LiGraficas) object;
        // Instances are equal when both keys are null or when the keys are equal. The other
        // object's key is read from its field.
        if ((this.liGraficasPK == null && other.liGraficasPK != null) || (this.liGraficasPK != null && !this.liGraficasPK.equals(other.liGraficasPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiGraficas[ liGraficasPK=" + liGraficasPK + " ]";
    }

    @Override
    public Object getChavePrimaria() {
        return getLiGraficasPK();
    }

    /**
     * Before the first insert, overwrites the inclusion date and login with the current time and
     * ISSWEB.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncGra(new Date());
        setLoginIncGra("ISSWEB");
    }

    /**
     * Before each update, sets the change date and login; the inclusion fields are left untouched.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        setDtaAltGra(new Date());
        setLoginAltGra("ISSWEB");
    }

}
