/*
 * JPA entity for table LI_DECLARACAOSIMPLIFICADA, keyed by the embedded
 * LiDeclaracaosimplificadaPK, holding one declaration's document range, amounts, rate, tax flags,
 * location codes and audit columns. Two many-to-one links, to LiMovimentoeco and Municipio, are
 * read-only views over columns that plain fields write, and a transient AliquotaVO rides along
 * without being stored. Getters for the four amounts replace null with 0.0, the boolean helpers
 * translate the single-character "S" flags, and getAliquota formats the rate with a precision
 * chosen by the optante-simples flag. Lifecycle callbacks default the declaration date and stamp
 * the audit columns before insert and update.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.vo.AliquotaVO;
import br.com.zalleto.util.Formatacao;

import java.text.ParseException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_DECLARACAOSIMPLIFICADA")
public class LiDeclaracaosimplificada extends POJOGenerico {

    private static final long serialVersionUID = 1L;
    /**
     * Because the id annotation is on a field, JPA reads and writes fields directly, so the
     * defaulting getters below never change what is stored or loaded.
     */
    @EmbeddedId
    protected LiDeclaracaosimplificadaPK liDeclaracaosimplificadaPK;
    @Column(name = "DATADECLARA_DSI")
    @Temporal(TemporalType.DATE)
    private Date datadeclaraDsi;
    @Size(max = 25)
    @Column(name = "DOCUMENTOINI_DSI")
    private String documentoiniDsi;
    @Size(max = 25)
    @Column(name = "DOCUMENTOFIM_DSI")
    private String documentofimDsi;
    @Size(max = 4000)
    @Column(name = "DESCRICAO_DSI")
    private String descricaoDsi;
    /**
     * Amount columns use the wrapper Double so a missing database value loads as null; the
     * getters, not the fields, turn null into 0.0.
     */
    @Column(name = "VALORFATURA_DSI")
    private Double valorfaturaDsi;
    @Column(name = "DEDUCAOFATURA_DSI")
    private Double deducaofaturaDsi;
    @Column(name = "ALIQUOTA_DSI")
    private Double aliquotaDsi;
    @Column(name = "VALORISS_DSI")
    private Double valorissDsi;
    @Size(max = 4000)
    @Column(name = "DESCRICAODEDUCAO_DSI")
    private String descricaodeducaoDsi;
    /**
     * Single-character flag read by isImpostoRetido and written as "S" or "N" by setImpostoRetido;
     * any other value, including null, reads as false.
     */
    @Size(max = 1)
    @Column(name = "RETIDO_DSI")
    private String retidoDsi;
    @Column(name = "CD_PAISPRESTACAO_DSI")
    private Integer cdPaisprestacaoDsi;
    @Size(max = 70)
    @Column(name = "EXIGIBILIDADEISS_DSI")
    private String exigibilidadeissDsi;
    @Size(max = 30)
    @Column(name = "PROCESSOEXIGIBILIDADE_DSI")
    private String processoexigibilidadeDsi;
    @Size(max = 70)
    @Column(name = "REGIMEESPECIALTRIB_DSI")
    private String regimeespecialtribDsi;
    @Size(max = 1)
    @Column(name = "OPTANTESIMPLES_DSI")
    private String optantesimplesDsi;
    @Size(max = 1)
    @Column(name = "INCENTIVOFISCAL_DSI")
    private String incentivofiscalDsi;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_DSI")
    private String loginIncDsi;
    /**
     * Audit timestamps use TemporalType.TIMESTAMP, so unlike the declaration date they keep the
     * time of day.
     */
    @Column(name = "DTA_INC_DSI")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncDsi;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_DSI")
    private String loginAltDsi;
    @Column(name = "DTA_ALT_DSI")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltDsi;
    /**
     * Primitive int, so an unset value is 0 rather than null; this field is what writes
     * COD_MEC_DSI, since the liMovimentoeco join over the same column is read-only.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_MEC_DSI")
    private int codMecDsi;
    @Column(name = "CD_MUNICIPIOPRESTACAO_DSI")
    private Integer cdMunicipioPrestacaoDsi;
    @Column(name = "CD_MUNICIPIOINCIDENCIAISS_DSI")
    private Integer cdMunicipioIncidenciaIssDsi;
    @Size(max = 6)
    @Column(name = "COD_ATV_DSI")
    private String codAtvDsi;
    @Size(max = 7)
    @Column(name = "COD_ATD_DSI")
    private String codAtdDsi;
    @Size(max = 40)
    @Column(name = "TIPOISS_DSI")
    private String tipoissDsi;
    @Column(name = "COD_USR_DSI")
    private Integer codUsrDsi;
    /**
     * Both join columns are marked insertable and updatable false: assigning a different
     * LiMovimentoeco changes only the in-memory reference, and the stored link is whatever
     * COD_EMP_DSI and COD_MEC_DSI hold through their own mappings.
     */
    @JoinColumns( {
        @JoinColumn(name = "COD_EMP_DSI", referencedColumnName = "COD_EMP_MEC", insertable = false, updatable = false),
        @JoinColumn(name = "COD_MEC_DSI", referencedColumnName = "COD_MEC", insertable = false, updatable = false)})
    @ManyToOne
    private LiMovimentoeco liMovimentoeco;
    /**
     * Read-only view of cdMunicipioIncidenciaIssDsi; set that Integer to change the stored
     * municipality, since setting this reference alone writes nothing.
     */
    @JoinColumn(name = "CD_MUNICIPIOINCIDENCIAISS_DSI", referencedColumnName = "CD_MUNICIPIO", insertable = false, updatable = false)
    @ManyToOne
    private Municipio municipioIncidencia;
    /**
     * Not mapped to any column, so it is empty again after the entity is reloaded and must be set
     * by whoever needs it.
     */
    @Transient
    private AliquotaVO aliquotaVO;

    public LiDeclaracaosimplificada() {
    }

    public LiDeclaracaosimplificada(LiDeclaracaosimplificadaPK liDeclaracaosimplificadaPK) {
        this.liDeclaracaosimplificadaPK = liDeclaracaosimplificadaPK;
    }

    public LiDeclaracaosimplificada(int codEmpDsi, int codDsi) {
        this.liDeclaracaosimplificadaPK = new LiDeclaracaosimplificadaPK(codEmpDsi, codDsi);
    }

    public LiDeclaracaosimplificadaPK getLiDeclaracaosimplificadaPK() {
        // Lazily replaces a null key with an empty one, so this getter and getChavePrimaria never
        // return null; hashCode and equals read the field directly and see the new key only after
        // this has run.
        if (liDeclaracaosimplificadaPK == null) {
            liDeclaracaosimplificadaPK = new LiDeclaracaosimplificadaPK();
        }
        return liDeclaracaosimplificadaPK;
    }

    public void setLiDeclaracaosimplificadaPK(LiDeclaracaosimplificadaPK liDeclaracaosimplificadaPK) {
        this.liDeclaracaosimplificadaPK = liDeclaracaosimplificadaPK;
    }

    public Date getDatadeclaraDsi() {
        return datadeclaraDsi;
    }

    public void setDatadeclaraDsi(Date datadeclaraDsi) {
        this.datadeclaraDsi = datadeclaraDsi;
    }

    public String getDocumentoiniDsi() {
        return documentoiniDsi;
    }

    public void setDocumentoiniDsi(String documentoiniDsi) {
        this.documentoiniDsi = documentoiniDsi;
    }

    public String getDocumentofimDsi() {
        return documentofimDsi;
    }

    public void setDocumentofimDsi(String documentofimDsi) {
        this.documentofimDsi = documentofimDsi;
    }

    public String getDescricaoDsi() {
        return descricaoDsi;
    }

    public void setDescricaoDsi(String descricaoDsi) {
        this.descricaoDsi = descricaoDsi;
    }

    public Double getValorfaturaDsi() {
        // Null is reported as 0.0 so callers can add and multiply amounts without null checks; the
        // field itself stays null until a value is set.
        if(valorfaturaDsi == null) {
            return 0.0;
        }
        
        return valorfaturaDsi;
    }

    public void setValorfaturaDsi(Double valorfaturaDsi) {
        this.valorfaturaDsi = valorfaturaDsi;
    }

    public Double getDeducaofaturaDsi() {
        if(deducaofaturaDsi == null) {
            return 0.0;
        }
        return deducaofaturaDsi;
    }

    public void setDeducaofaturaDsi(Double deducaofaturaDsi) {
        this.deducaofaturaDsi = deducaofaturaDsi;
    }

    public Double getAliquotaDsi() {
        // The same null-to-0.0 rule applies to the rate, though getAliquota bypasses it by reading
        // the field.
        if(aliquotaDsi == null) {
            return 0.0;
        }
        return aliquotaDsi;
    }

    public void setAliquotaDsi(Double aliquotaDsi) {
        this.aliquotaDsi = aliquotaDsi;
    }

    public Double getValorissDsi() {
        if(valorissDsi == null) {
            return 0.0;
        }
        return valorissDsi;
    }

    public void setValorissDsi(Double valorissDsi) {
        this.valorissDsi = valorissDsi;
    }

    public String getDescricaodeducaoDsi() {
        return descricaodeducaoDsi;
    }

    public void setDescricaodeducaoDsi(String descricaodeducaoDsi) {
        this.descricaodeducaoDsi = descricaodeducaoDsi;
    }

    public String getRetidoDsi() {
        return retidoDsi;
    }

    public void setRetidoDsi(String retidoDsi) {
        this.retidoDsi = retidoDsi;
    }

    public Integer getCdPaisprestacaoDsi() {
        return cdPaisprestacaoDsi;
    }

    public void setCdPaisprestacaoDsi(Integer cdPaisprestacaoDsi) {
        this.cdPaisprestacaoDsi = cdPaisprestacaoDsi;
    }

    public String getExigibilidadeissDsi() {
        return exigibilidadeissDsi;
    }

    public void setExigibilidadeissDsi(String exigibilidadeissDsi) {
        this.exigibilidadeissDsi = exigibilidadeissDsi;
    }

    public String getProcessoexigibilidadeDsi() {
        return processoexigibilidadeDsi;
    }

    public void setProcessoexigibilidadeDsi(String processoexigibilidadeDsi) {
        this.processoexigibilidadeDsi = processoexigibilidadeDsi;
    }

    public String getRegimeespecialtribDsi() {
        return regimeespecialtribDsi;
    }

    public void setRegimeespecialtribDsi(String regimeespecialtribDsi) {
        this.regimeespecialtribDsi = regimeespecialtribDsi;
    }

    public String getOptantesimplesDsi() {
        return optantesimplesDsi;
    }

    public void setOptantesimplesDsi(String optantesimplesDsi) {
        this.optantesimplesDsi = optantesimplesDsi;
    }

    public String getIncentivofiscalDsi() {
        return incentivofiscalDsi;
    }

    public void setIncentivofiscalDsi(String incentivofiscalDsi) {
        this.incentivofiscalDsi = incentivofiscalDsi;
    }

    public String getLoginIncDsi() {
        return loginIncDsi;
    }

    public void setLoginIncDsi(String loginIncDsi) {
        this.loginIncDsi = loginIncDsi;
    }

    public Date getDtaIncDsi() {
        return dtaIncDsi;
    }

    public void setDtaIncDsi(Date dtaIncDsi) {
        this.dtaIncDsi = dtaIncDsi;
    }

    public String getLoginAltDsi() {
        return loginAltDsi;
    }

    public void setLoginAltDsi(String loginAltDsi) {
        this.loginAltDsi = loginAltDsi;
    }

    public Date getDtaAltDsi() {
        return dtaAltDsi;
    }

    public void setDtaAltDsi(Date dtaAltDsi) {
        this.dtaAltDsi = dtaAltDsi;
    }

    public int getCodMecDsi() {
        return codMecDsi;
    }

    public void setCodMecDsi(int codMecDsi) {
        this.codMecDsi = codMecDsi;
    }

    public Integer getCdMunicipioIncidenciaIssDsi() {
        return cdMunicipioIncidenciaIssDsi;
    }

    public void setCdMunicipioIncidenciaIssDsi(Integer cdMunicipioIncidenciaIssDsi) {
        this.cdMunicipioIncidenciaIssDsi = cdMunicipioIncidenciaIssDsi;
    }

    public Integer getCdMunicipioPrestacaoDsi() {
        return cdMunicipioPrestacaoDsi;
    }

    public void setCdMunicipioPrestacaoDsi(Integer cdMunicipioPrestacaoDsi) {
        this.cdMunicipioPrestacaoDsi = cdMunicipioPrestacaoDsi;
    }

    public String getCodAtvDsi() {
        return codAtvDsi;
    }

    public void setCodAtvDsi(String codAtvDsi) {
        this.codAtvDsi = codAtvDsi;
    }

    public String getCodAtdDsi() {
        return codAtdDsi;
    }

    public void setCodAtdDsi(String codAtdDsi) {
        this.codAtdDsi = codAtdDsi;
    }

    public String getTipoissDsi() {
        return tipoissDsi;
    }

    public void setTipoissDsi(String tipoissDsi) {
        this.tipoissDsi = tipoissDsi;
    }

    public Integer getCodUsrDsi() {
        return codUsrDsi;
    }

    public void setCodUsrDsi(Integer codUsrDsi) {
        this.codUsrDsi = codUsrDsi;
    }

    public Municipio getMunicipioIncidencia() {
        return municipioIncidencia;
    }

    public void setMunicipioIncidencia(Municipio municipioIncidencia) {
        this.municipioIncidencia = municipioIncidencia;
    }

    public AliquotaVO getAliquotaVO() {
        return aliquotaVO;
    }

    public void setAliquotaVO(AliquotaVO aliquotaVO) {
        this.aliquotaVO = aliquotaVO;
    }

    public boolean isImpostoRetido() {
        // Constant-first comparison avoids a NullPointerException: only an exact "S" is true,
        // while null, "N" or lowercase "s" are false.
        return "S".equals(retidoDsi);
    }

    public void setImpostoRetido(boolean impostoRetido) {
        // Always writes one of the two flag values, so after this call isImpostoRetido returns the
        // boolean that was passed.
        this.setRetidoDsi(impostoRetido ? "S" : "N");
    }

    public boolean isOptanteSimples() {
        return "S".equals(optantesimplesDsi);
    }
    
    public String getAliquota() {
        try {
            // Passes the raw aliquotaDsi field, not the zero-defaulting getter, together with 2
            // and a second precision of 4 when optantesimplesDsi is "S" and 2 otherwise, then
            // appends a percent sign.
            return Formatacao.formataValor(this.aliquotaDsi, 2, this.isOptanteSimples() ? 4 : 2).concat("%");
        } catch (ParseException ex) {
            // A ParseException is logged at SEVERE and the method returns null instead of
            // throwing, so callers displaying the rate must handle null.
            Logger.getLogger(LiDeclaracaosimplificada.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    public LiMovimentoeco getLiMovimentoeco() {
        return liMovimentoeco;
    }

    public void setLiMovimentoeco(LiMovimentoeco liMovimentoeco) {
        this.liMovimentoeco = liMovimentoeco;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to the key hash, so an instance with no key hashes to 0.
        hash += (liDeclaracaosimplificadaPK != null ? liDeclaracaosimplificadaPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiDeclaracaosimplificada)) {
            return false;
        }
        LiDeclaracaosimplificada other = (LiDeclaracaosimplificada) object;
        // Uses the key class's equals; instances whose keys are both null compare equal, and a
        // keyed instance never equals an unkeyed one.
        if ((this.liDeclaracaosimplificadaPK == null && other.liDeclaracaosimplificadaPK != null) || (this.liDeclaracaosimplificadaPK != null && !this.liDeclaracaosimplificadaPK.equals(other.liDeclaracaosimplificadaPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "br.com.zalleto.issweb.persistence.LiDeclaracaosimplificada[ liDeclaracaosimplificadaPK=" + liDeclaracaosimplificadaPK + " ]";
    }

    @Override
    public Object getChavePrimaria() {
        // Goes through the lazy getter, so the key handed out through POJOGenerico's contract is
        // never null, even on a new instance.
        return this.getLiDeclaracaosimplificadaPK();
    }
    
    @PrePersist
    public void insereDados() {
        // A declaration date chosen by the caller is kept; only a missing one is filled with the
        // current date before insert.
        if (this.getDatadeclaraDsi() == null) {
            this.setDatadeclaraDsi(new Date());
        }
        
        // The inclusion timestamp and the fixed login "ISSWEB" are always overwritten before
        // insert, whatever the caller set.
        this.setDtaIncDsi(new Date());
        this.setLoginIncDsi("ISSWEB");
    }
    
    @PreUpdate    
    public void atualizaDados() {
        // Before each update only the alteration timestamp and login are refreshed; the inclusion
        // stamp and declaration date stay as stored.
        this.setDtaAltDsi(new Date());
        this.setLoginAltDsi("ISSWEB");
    }
    
}
