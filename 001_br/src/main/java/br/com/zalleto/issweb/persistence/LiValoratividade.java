/*
 * Maps LI_VALORATIVIDADE rows, each tying an activity detail (LiAtivdesdo) to a value, calculation
 * flags, validity dates and audit stamps under an eight-part embedded key. The three-column join
 * to LiAtivdesdo is read-only, so the link is set through the key's company, activity and detail
 * codes. Several constructors build partly filled instances whose parameter order matches the two
 * JPQL select fragments at the end of the class, letting query results arrive as objects without
 * loading whole rows. Lifecycle callbacks stamp inclusion and alteration dates with the fixed
 * login ISSWEB.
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
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "LI_VALORATIVIDADE")
public class LiValoratividade extends POJOGenerico implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Eight parts, in constructor order: sequence, company, activity, detail, then three further
     * codes and the exercise year; three of them also drive the LiAtivdesdo join.
     */
    @EmbeddedId
    protected LiValoratividadePK liValoratividadePK;
    @Column(name = "LIMITEI_VRA")
    private Double limiteiVra;
    @Column(name = "LIMITEF_VRA")
    private Double limitefVra;
    @Column(name = "VALOR_VRA")
    private Double valorVra;
    @Column(name = "TIPCALC_VRA")
    private String tipcalcVra;
    @Column(name = "TIPVALOR_VRA")
    private String tipvalorVra;
    @Column(name = "APDTABERT_VRA")
    private String apdtabertVra;
    @Column(name = "COBABERT_VRA")
    private String cobabertVra;
    @Column(name = "CALC_VRA")
    private String calcVra;
    @Column(name = "MENSAL_VRA")
    private String mensalVra;
    @Column(name = "ANUAL_VRA")
    private String anualVra;
    @Column(name = "ISS_VRA")
    private String issVra;
    @Column(name = "TXL_VRA")
    private String txlVra;
    @Column(name = "LOGIN_INC_VRA")
    private String loginIncVra;
    @Column(name = "DTA_INC_VRA")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncVra;
    @Column(name = "LOGIN_ALT_VRA")
    private String loginAltVra;
    @Column(name = "DTA_ALT_VRA")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltVra;
    @Column(name = "REGIAO_VRA")
    private Integer regiaoVra;
    @Column(name = "VINCULAREGIAO_VRA")
    private String vincularegiaoVra;
    @Column(name = "NCOBABERT_VRA")
    private String ncobabertVra;
    @Column(name = "CASCATA_VRA")
    private String cascataVra;
    @Column(name = "PRIMEIRA_VRA")
    private String primeiraVra;
    /**
     * Both validity bounds are mapped as DATE, so any time of day set in Java is dropped when
     * stored.
     */
    @Column(name = "VIGENCIA_INICIAL_VRA")
    @Temporal(TemporalType.DATE)
    private Date vigenciaInicialVra;
    @Column(name = "VIGENCIA_FINAL_VRA")
    @Temporal(TemporalType.DATE)
    private Date vigenciaFinalVra;
    @Column(name = "COD_ATDSIMPLES_VRA")
    private Integer codAtdsimplesVra;

    /**
     * Required link whose three columns are insert- and update-disabled; the activity detail is
     * chosen only through codEmpVra, codAtvVra and codAtdVra in the key.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_VRA", referencedColumnName = "COD_EMP_ATD", insertable = false, updatable = false),
        @JoinColumn(name = "COD_ATV_VRA", referencedColumnName = "COD_ATV_ATD", insertable = false, updatable = false),
        @JoinColumn(name = "COD_ATD_VRA", referencedColumnName = "COD_ATD", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiAtivdesdo liAtivdesdo;

    public LiValoratividade() {
    }

    public LiValoratividade(LiValoratividadePK liValoratividadePK) {
        this.liValoratividadePK = liValoratividadePK;
    }

    /**
     * Sets only the key; every other column stays null until assigned.
     */
    public LiValoratividade(int codSeqVra, int codEmpVra, String codAtvVra, String codAtdVra, int codRecVra, int codModVra, int codRepVra, int exercicioVra) {
        this.liValoratividadePK = new LiValoratividadePK(codSeqVra, codEmpVra, codAtvVra, codAtdVra, codRecVra, codModVra, codRepVra, exercicioVra);
    }

    /**
     * Takes its 14 arguments in the same order as the expressions in SQL_VALOR_EXERCICIO, so
     * d.descativAtd from that fragment arrives here as atividadeAtv. The nested LiAtivdesdo is new
     * and detached, built from the activity and detail codes plus the three descriptive values.
     */
    public LiValoratividade(int codSeqVra, int codEmpVra, String codAtvVra, String codAtdVra, int codRecVra, int codModVra, int codRepVra, int exercicioVra, String tipcalcVra, String tipvalorVra, Double valorVra, String codleiAtd, String abrevativAtd, String atividadeAtv) {
        this.liValoratividadePK = new LiValoratividadePK(codSeqVra, codEmpVra, codAtvVra, codAtdVra, codRecVra, codModVra, codRepVra, exercicioVra);
        this.valorVra = valorVra;
        this.tipcalcVra = tipcalcVra;
        this.tipvalorVra = tipvalorVra;
        this.liAtivdesdo = new LiAtivdesdo(codAtvVra, codAtdVra, codleiAtd, abrevativAtd, atividadeAtv);
    }

    /**
     * Its first 20 parameters follow the 20 expressions of SQL_PADRAO one for one, ending with
     * va.valorVra and va.codAtdsimplesVra, then two validity dates. valorVra is stored here and
     * also passed into the nested LiAtivdesdo.
     */
    public LiValoratividade(String codAtvAtd, String codAtd, String abrevativAtd,
            String descativAtd, String codleiAtd, String permitededucaoAtd,
            Double maximaDeducaoAtd, String permitedescontocondAtd, 
            String permitedescontoincondAtd, Double maximIncentivoAtd, 
            Integer issqnlocaldevidoAtd, String permiteincentivoAtd,
            String ehconstrucaocivilAtd, String vetadaAtd, 
            String cobrarTaxaTurismoAtd, String permitededucaototalAtd, 
            Double maximoDescIncondicionalAtd, Double maximoDescCondicionalAtd, 
            Double valorVra, Integer codAtdsimplesVra, Date vigenciaInicial, Date vigenciaFinal) {
        
        this.valorVra = valorVra;
        // The key gets the literal 1 as its first argument along with the activity and detail
        // codes; the other key parts are left to that LiValoratividadePK constructor.
        this.liValoratividadePK = new LiValoratividadePK(1, codAtvAtd, codAtd);
        this.liAtivdesdo = new LiAtivdesdo(
                codAtvAtd, codAtd, abrevativAtd,
                descativAtd, codleiAtd, permitededucaoAtd,
                maximaDeducaoAtd, permitedescontocondAtd, 
                permitedescontoincondAtd, maximIncentivoAtd, 
                issqnlocaldevidoAtd, permiteincentivoAtd,
                ehconstrucaocivilAtd, vetadaAtd, 
                cobrarTaxaTurismoAtd, permitededucaototalAtd,
                maximoDescIncondicionalAtd, maximoDescCondicionalAtd, 
                valorVra, codAtdsimplesVra,
                vigenciaInicial, vigenciaFinal);
        
    }

    /**
     * Same first 20 parameters as the previous constructor, so it also pairs with SQL_PADRAO. It
     * ends with a CNAE code and description in place of validity dates, and both are passed
     * straight to LiAtivdesdo.
     */
    public LiValoratividade(String codAtvAtd, String codAtd, String abrevativAtd,
            String descativAtd, String codleiAtd, String permitededucaoAtd,
            Double maximaDeducaoAtd, String permitedescontocondAtd, 
            String permitedescontoincondAtd, Double maximIncentivoAtd, 
            Integer issqnlocaldevidoAtd, String permiteincentivoAtd,
            String ehconstrucaocivilAtd, String vetadaAtd, 
            String cobrarTaxaTurismoAtd, String permitededucaototalAtd, 
            Double maximoDescIncondicionalAtd, Double maximoDescCondicionalAtd, 
            Double valorVra, Integer codAtdsimplesVra, String codigoCnae, String descricaoCnae) {
        
        this.valorVra = valorVra;
        this.liValoratividadePK = new LiValoratividadePK(1, codAtvAtd, codAtd);
        this.liAtivdesdo = new LiAtivdesdo(
                codAtvAtd, codAtd, abrevativAtd,
                descativAtd, codleiAtd, permitededucaoAtd,
                maximaDeducaoAtd, permitedescontocondAtd, 
                permitedescontoincondAtd, maximIncentivoAtd, 
                issqnlocaldevidoAtd, permiteincentivoAtd,
                ehconstrucaocivilAtd, vetadaAtd, 
                cobrarTaxaTurismoAtd, permitededucaototalAtd,
                maximoDescIncondicionalAtd, maximoDescCondicionalAtd, 
                valorVra, codAtdsimplesVra, codigoCnae, descricaoCnae);
    }

    /**
     * Unlike the key getter of LiNotasubcancelada, this one creates nothing, so it returns null
     * for an instance built with the no-argument constructor.
     */
    public LiValoratividadePK getLiValoratividadePK() {
        return liValoratividadePK;
    }

    public void setLiValoratividadePK(LiValoratividadePK liValoratividadePK) {
        this.liValoratividadePK = liValoratividadePK;
    }

    public Double getLimiteiVra() {
        return limiteiVra;
    }

    public void setLimiteiVra(Double limiteiVra) {
        this.limiteiVra = limiteiVra;
    }

    public Double getLimitefVra() {
        return limitefVra;
    }

    public void setLimitefVra(Double limitefVra) {
        this.limitefVra = limitefVra;
    }

    public Double getValorVra() {
        return valorVra;
    }

    public void setValorVra(Double valorVra) {
        this.valorVra = valorVra;
    }

    public String getTipcalcVra() {
        return tipcalcVra;
    }

    public void setTipcalcVra(String tipcalcVra) {
        this.tipcalcVra = tipcalcVra;
    }

    public String getTipvalorVra() {
        return tipvalorVra;
    }

    public void setTipvalorVra(String tipvalorVra) {
        this.tipvalorVra = tipvalorVra;
    }

    public String getApdtabertVra() {
        return apdtabertVra;
    }

    public void setApdtabertVra(String apdtabertVra) {
        this.apdtabertVra = apdtabertVra;
    }

    public String getCobabertVra() {
        return cobabertVra;
    }

    public void setCobabertVra(String cobabertVra) {
        this.cobabertVra = cobabertVra;
    }

    public String getCalcVra() {
        return calcVra;
    }

    public void setCalcVra(String calcVra) {
        this.calcVra = calcVra;
    }

    public String getMensalVra() {
        return mensalVra;
    }

    public void setMensalVra(String mensalVra) {
        this.mensalVra = mensalVra;
    }

    public String getAnualVra() {
        return anualVra;
    }

    public void setAnualVra(String anualVra) {
        this.anualVra = anualVra;
    }

    public String getIssVra() {
        return issVra;
    }

    public void setIssVra(String issVra) {
        this.issVra = issVra;
    }

    public String getTxlVra() {
        return txlVra;
    }

    public void setTxlVra(String txlVra) {
        this.txlVra = txlVra;
    }

    public String getLoginIncVra() {
        return loginIncVra;
    }

    public void setLoginIncVra(String loginIncVra) {
        this.loginIncVra = loginIncVra;
    }

    public Date getDtaIncVra() {
        return dtaIncVra;
    }

    public void setDtaIncVra(Date dtaIncVra) {
        this.dtaIncVra = dtaIncVra;
    }

    public String getLoginAltVra() {
        return loginAltVra;
    }

    public void setLoginAltVra(String loginAltVra) {
        this.loginAltVra = loginAltVra;
    }

    public Date getDtaAltVra() {
        return dtaAltVra;
    }

    public void setDtaAltVra(Date dtaAltVra) {
        this.dtaAltVra = dtaAltVra;
    }

    public Integer getRegiaoVra() {
        return regiaoVra;
    }

    public void setRegiaoVra(Integer regiaoVra) {
        this.regiaoVra = regiaoVra;
    }

    public String getVincularegiaoVra() {
        return vincularegiaoVra;
    }

    public void setVincularegiaoVra(String vincularegiaoVra) {
        this.vincularegiaoVra = vincularegiaoVra;
    }

    public String getNcobabertVra() {
        return ncobabertVra;
    }

    public void setNcobabertVra(String ncobabertVra) {
        this.ncobabertVra = ncobabertVra;
    }

    public String getCascataVra() {
        return cascataVra;
    }

    public void setCascataVra(String cascataVra) {
        this.cascataVra = cascataVra;
    }

    public String getPrimeiraVra() {
        return primeiraVra;
    }

    public void setPrimeiraVra(String primeiraVra) {
        this.primeiraVra = primeiraVra;
    }

    public LiAtivdesdo getLiAtivdesdo() {
        return liAtivdesdo;
    }

    public void setLiAtivdesdo(LiAtivdesdo liAtivdesdo) {
        this.liAtivdesdo = liAtivdesdo;
    }

    public Date getVigenciaInicialVra() {
        return vigenciaInicialVra;
    }

    public void setVigenciaInicialVra(Date vigenciaInicialVra) {
        this.vigenciaInicialVra = vigenciaInicialVra;
    }

    public Date getVigenciaFinalVra() {
        return vigenciaFinalVra;
    }

    public void setVigenciaFinalVra(Date vigenciaFinalVra) {
        this.vigenciaFinalVra = vigenciaFinalVra;
    }

    public Integer getCodAtdsimplesVra() {
        return codAtdsimplesVra;
    }

    public void setCodAtdsimplesVra(Integer codAtdsimplesVra) {
        this.codAtdsimplesVra = codAtdsimplesVra;
    }

    /**
     * Depends only on the key, so instances sharing a key collide in hash sets whatever their
     * other values; a null key hashes to 0.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (liValoratividadePK != null ? liValoratividadePK.hashCode() : 0);
        return hash;
    }

    /**
     * Key-only comparison: two instances with null keys are equal, and otherwise
     * LiValoratividadePK.equals decides.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LiValoratividade)) {
            return false;
        }
        LiValoratividade other = (LiValoratividade) object;
        if ((this.liValoratividadePK == null && other.liValoratividadePK != null) 
                || (this.liValoratividadePK != null && !this.liValoratividadePK.equals(other.liValoratividadePK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "LiValoratividade[liValoratividadePK=" + liValoratividadePK + "]";
    }

    /**
     * Fills the inclusion stamp with the current time and the fixed login just before the insert,
     * replacing any values a caller had set.
     */
    @PrePersist
    public void atualizarDataInclusao() {
        setDtaIncVra(new Date());
        setLoginIncVra("ISSWEB");
    }
    
    /**
     * Before each update flush, refreshes only the alteration stamp and login; the inclusion
     * stamps keep their inserted values.
     */
    @PreUpdate
    public void atualizarDataAlteracao() {
        setDtaAltVra(new Date());
        setLoginAltVra("ISSWEB");
    }

    /**
     * Returns the raw key, which may be null.
     */
    @Override
    public Object getChavePrimaria() {
        return getLiValoratividadePK();
    }
    
    /**
     * JPQL select-list fragment assuming alias d for LiAtivdesdo and va for this entity. Its 20
     * expressions, from the activity code through va.codAtdsimplesVra, match the first 20
     * parameters of both long constructors. A query using it must add two more values to reach
     * either one: two dates, or the CNAE code and description.
     */
    public static final String SQL_PADRAO = "d.liAtivdesdoPK.codAtvAtd, d.liAtivdesdoPK.codAtd, d.abrevativAtd, d.descativAtd, d.codleiAtd, d.permitededucaoAtd, "
            + "d.maximaDeducaoAtd, d.permitedescontocondAtd, d.permitedescontoincondAtd, d.maximIncentivoAtd, d.issqnlocaldevidoAtd, "
            + "d.permiteincentivoAtd, d.ehconstrucaocivilAtd, d.vetadaAtd, d.cobrarTaxaTurismoAtd, d.permitededucaototalAtd, "
            + "d.maximoDescIncondicionalAtd, d.maximoDescCondicionalAtd, va.valorVra, va.codAtdsimplesVra";

    /**
     * Parenthesised argument list for a constructor expression over alias v (this entity) and d
     * (LiAtivdesdo). Its 14 items are the eight key parts, then tipcalcVra, tipvalorVra and
     * valorVra, then codleiAtd, abrevativAtd and descativAtd, matching the 14-parameter
     * constructor in that order.
     */
    public static final String SQL_VALOR_EXERCICIO = "(v.liValoratividadePK.codSeqVra, v.liValoratividadePK.codEmpVra, v.liValoratividadePK.codAtvVra, v.liValoratividadePK.codAtdVra,"
            + " v.liValoratividadePK.codRecVra, v.liValoratividadePK.codModVra, v.liValoratividadePK.codRepVra, v.liValoratividadePK.exercicioVra, v.tipcalcVra, v.tipvalorVra, v.valorVra,"
            + " d.codleiAtd, d.abrevativAtd, d.descativAtd)";

}
