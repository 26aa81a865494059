/*
 * JPA entity for one line item of a LiNotafiscal, keyed by a LiNotafiscalItensPK built from
 * company, invoice and item numbers. It stores quantities, prices, discounts, deductions and
 * service codes as columns. It reads LiNotafiscal, LiAtivdesdo and LiServicoNbs as read-only
 * associations driven by those same code columns. Several getters turn null money fields into
 * zero, and getValorItem and getValorItemBruto derive net and gross values from them. Lifecycle
 * callbacks stamp creation and change dates and logins, and SQL_PADRAO gives a fixed field list
 * for queries that alias this entity as i.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.util.Formatacao;
import br.com.zalleto.util.Utils;

import java.math.BigDecimal;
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
import javax.persistence.Transient;
import javax.validation.constraints.Size;

@Entity
@Table(name = "LI_NOTAFISCAL_ITENS", catalog = "", schema = "")
public class LiNotafiscalItens extends POJOGenerico {

    private static final long serialVersionUID = 1L;
    /**
     * Code in subclasses or this package that reads the field directly bypasses the getter's lazy
     * creation and can see null.
     */
    @EmbeddedId
    protected LiNotafiscalItensPK liNotafiscalItensPK;
    @Column(name = "DESCRI_NFI")
    private String descriNfi;
    @Column(name = "QUANTIDADE_NFI")
    private Double quantidadeNfi;
    @Size(max = 30)
    @Column(name = "MEDIDA_NFI")
    private String medidaNfi;
    @Column(name = "VLR_UNITARIO_NFI")
    private Double vlrUnitarioNfi;
    @Column(name = "VALOR_NFI")
    private Double valorNfi;
    @Column(name = "ALIQUOTA_NFI")
    private Double aliquotaNfi;
    @Column(name = "DESCCONDICIONAL_NFI")
    private Double desccondicionalNfi;
    @Column(name = "DESCINCONDICIONAL_NFI")
    private Double descincondicionalNfi;
    @Column(name = "DEDUCAOBASE_NFI")
    private Double deducaobaseNfi;
    @Size(max = 6)
    @Column(name = "COD_ATV_NFI")
    private String codAtvNfi;
    @Size(max = 7)
    @Column(name = "COD_ATD_NFI")
    private String codAtdNfi;
    @Column(name = "VALORINCENTIVO_NFI")
    private Double valorincentivoNfi;
    @Size(max = 10)
    @Column(name = "CODLEI_LC116_NFI", length = 10)
    private String codleiLc116Nfi;
    @Size(max = 512)
    @Column(name = "DESCATV_LC116_NFI", length = 512)
    private String descatvLc116Nfi;
    @Size(max = 30)
    @Column(name = "LOGIN_INC_NFI")
    private String loginIncNfi;
    @Column(name = "DTA_INC_NFI")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaIncNfi;
    @Size(max = 30)
    @Column(name = "LOGIN_ALT_NFI")
    private String loginAltNfi;
    @Column(name = "DTA_ALT_NFI")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtaAltNfi;
    @Size(max = 9)
    @Column(name = "COD_SNB_NFI")
    private String codSnbNfi;

    /**
     * Every join column here is insertable = false and updatable = false, so the foreign keys are
     * written only from the key and the scalar code fields. Setting this association alone never
     * changes the stored row.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_NFI", referencedColumnName = "COD_EMP_NFS", insertable = false, updatable = false),
        @JoinColumn(name = "COD_NFS_NFI", referencedColumnName = "COD_NFS", insertable = false, updatable = false)})
    @ManyToOne(optional = false)
    private LiNotafiscal liNotafiscal;
    /**
     * This association reuses COD_EMP_NFI from the key plus codAtvNfi and codAtdNfi. To point an
     * item at another LiAtivdesdo, change those two string fields, not just this reference.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_NFI", referencedColumnName = "COD_EMP_ATD", insertable = false, updatable = false),
        @JoinColumn(name = "COD_ATV_NFI", referencedColumnName = "COD_ATV_ATD", insertable = false, updatable = false),
        @JoinColumn(name = "COD_ATD_NFI", referencedColumnName = "COD_ATD", insertable = false, updatable = false)})
    @ManyToOne
    private LiAtivdesdo liAtivdesdo;

    /**
     * Likewise driven by codSnbNfi. Setting this reference does not change that column.
     */
    @JoinColumn(name = "COD_SNB_NFI", referencedColumnName = "COD_SNB", insertable = false, updatable = false)
    @ManyToOne
    private LiServicoNbs liServicoNbs;
    
    /**
     * Not persisted, and stays null until a caller sets it.
     */
    @Transient
    private Double baseCalculoNfi;

    public LiNotafiscalItens() {
    }

    /**
     * Returns an item with unit UN and no key. An empty key appears once getLiNotafiscalItensPK is
     * first called.
     */
    public static LiNotafiscalItens criarNovoItemPadrao() {
        LiNotafiscalItens liNotafiscalItens = new LiNotafiscalItens();
        liNotafiscalItens.setMedidaNfi("UN");
        return liNotafiscalItens;
    }

    public LiNotafiscalItens(LiNotafiscalItensPK liNotafiscalItensPK) {
        this.liNotafiscalItensPK = liNotafiscalItensPK;
    }

    public LiNotafiscalItens(int codEmpNfi, int codNfsNfi, int itemNfi) {
        this.liNotafiscalItensPK = new LiNotafiscalItensPK(codEmpNfi, codNfsNfi, itemNfi);
    }

    /**
     * Fills every persisted scalar field, including codSnbNfi, but none of the three associations.
     */
    public LiNotafiscalItens(int codEmpNfi, int codNfsNfi, int itemNfi, String descricao, Double quantidade, String medida, Double valorUnitario, Double valorItem, Double aliquota, Double descontoCondicional, Double descontoIncondicional, Double deducaoBase, String atividade, String desdobro, Double valorIncentivo, String codleiLc116Nfi, String descatvLc116Nfi, String codSnbNfi) {
        this.codSnbNfi = codSnbNfi;
        this.liNotafiscalItensPK = new LiNotafiscalItensPK(codEmpNfi, codNfsNfi, itemNfi);
        this.descriNfi = descricao;
        this.quantidadeNfi = quantidade;
        this.medidaNfi = medida;
        this.vlrUnitarioNfi = valorUnitario;
        this.valorNfi = valorItem;
        this.aliquotaNfi = aliquota;
        this.desccondicionalNfi = descontoCondicional;
        this.descincondicionalNfi = descontoIncondicional;
        this.deducaobaseNfi = deducaoBase;
        this.codAtvNfi = atividade;
        this.codAtdNfi = desdobro;
        this.valorincentivoNfi = valorIncentivo;
        this.codleiLc116Nfi = codleiLc116Nfi;
        this.descatvLc116Nfi = descatvLc116Nfi;
    }

    /**
     * Exposes the key to the POJOGenerico base through the lazy getter, so the result is never
     * null.
     */
    @Override
    public Object getChavePrimaria() {
        return this.getLiNotafiscalItensPK();
    }

    /**
     * Creates an empty key on the first call when none is set. The field itself can still be null,
     * and that is what hashCode and equals see.
     */
    public LiNotafiscalItensPK getLiNotafiscalItensPK() {
        if (liNotafiscalItensPK == null) {
            liNotafiscalItensPK = new LiNotafiscalItensPK();
        }
        return liNotafiscalItensPK;
    }

    public void setLiNotafiscalItensPK(LiNotafiscalItensPK liNotafiscalItensPK) {
        this.liNotafiscalItensPK = liNotafiscalItensPK;
    }

    public String getDescriNfi() {
        return descriNfi;
    }

    public void setDescriNfi(String descriNfi) {
        this.descriNfi = descriNfi;
    }

    public Double getQuantidadeNfi() {
        return quantidadeNfi;
    }

    public void setQuantidadeNfi(Double quantidadeNfi) {
        this.quantidadeNfi = quantidadeNfi;
    }

    public String getMedidaNfi() {
        return medidaNfi;
    }

    public void setMedidaNfi(String medidaNfi) {
        this.medidaNfi = medidaNfi;
    }

    /**
     * Returns 0 for a null price without storing it. The discount and deduction getters below
     * instead write 0 back into their fields.
     */
    public Double getVlrUnitarioNfi() {
        if (this.vlrUnitarioNfi == null) {
            return 0D;
        }
        return vlrUnitarioNfi;
    }

    public void setVlrUnitarioNfi(Double vlrUnitarioNfi) {
        this.vlrUnitarioNfi = vlrUnitarioNfi;
    }

    public Double getValorNfi() {
        return valorNfi;
    }

    public void setValorNfi(Double valorNfi) {
        this.valorNfi = valorNfi;
    }

    public Double getAliquotaNfi() {
        return aliquotaNfi;
    }

    public void setAliquotaNfi(Double aliquotaNfi) {
        this.aliquotaNfi = aliquotaNfi;
    }

    public Double getDesccondicionalNfi() {
        if (desccondicionalNfi == null) {
            this.desccondicionalNfi = 0D;
        }
        return desccondicionalNfi;
    }

    public void setDesccondicionalNfi(Double desccondicionalNfi) {
        this.desccondicionalNfi = desccondicionalNfi;
    }

    public Double getDescincondicionalNfi() {
        if (this.descincondicionalNfi == null) {
            this.descincondicionalNfi = 0D;
        }
        return descincondicionalNfi;
    }

    public void setDescincondicionalNfi(Double descincondicionalNfi) {
        this.descincondicionalNfi = descincondicionalNfi;
    }

    public Double getDeducaobaseNfi() {
        if (this.deducaobaseNfi == null) {
            this.deducaobaseNfi = 0D;
        }
        return deducaobaseNfi;
    }

    public void setDeducaobaseNfi(Double deducaobaseNfi) {
        this.deducaobaseNfi = deducaobaseNfi;
    }

    public String getLoginIncNfi() {
        return loginIncNfi;
    }

    public void setLoginIncNfi(String loginIncNfi) {
        this.loginIncNfi = loginIncNfi;
    }

    public Date getDtaIncNfi() {
        return dtaIncNfi;
    }

    public void setDtaIncNfi(Date dtaIncNfi) {
        this.dtaIncNfi = dtaIncNfi;
    }

    public String getLoginAltNfi() {
        return loginAltNfi;
    }

    public void setLoginAltNfi(String loginAltNfi) {
        this.loginAltNfi = loginAltNfi;
    }

    public Date getDtaAltNfi() {
        return dtaAltNfi;
    }

    public void setDtaAltNfi(Date dtaAltNfi) {
        this.dtaAltNfi = dtaAltNfi;
    }

    public LiNotafiscal getLiNotafiscal() {
        return liNotafiscal;
    }

    public void setLiNotafiscal(LiNotafiscal liNotafiscal) {
        this.liNotafiscal = liNotafiscal;
    }

    public String getCodAtdNfi() {
        return codAtdNfi;
    }

    public void setCodAtdNfi(String codAtdNfi) {
        this.codAtdNfi = codAtdNfi;
    }

    public String getCodAtvNfi() {
        return codAtvNfi;
    }

    public void setCodAtvNfi(String codAtvNfi) {
        this.codAtvNfi = codAtvNfi;
    }

    public LiAtivdesdo getLiAtivdesdo() {
        return liAtivdesdo;
    }

    public void setLiAtivdesdo(LiAtivdesdo liAtivdesdo) {
        this.liAtivdesdo = liAtivdesdo;
    }

    public Double getValorincentivoNfi() {
        return valorincentivoNfi;
    }

    public void setValorincentivoNfi(Double valorIncentivoFiscalNfi) {
        this.valorincentivoNfi = valorIncentivoFiscalNfi;
    }

    /**
     * Cuts the description to its first 30 characters. Shorter, null or empty values come back
     * unchanged.
     */
    public String getDescriNfiTrunc() {
        if (!Utils.isNullOrEmpty(descriNfi) && descriNfi.length() > 30) {
            return this.getDescriNfi().substring(0, 30);
        }
        return this.getDescriNfi();
    }

    public Double getBaseCalculoNfi() {
        return baseCalculoNfi;
    }

    public void setBaseCalculoNfi(Double baseCalculoNfi) {
        this.baseCalculoNfi = baseCalculoNfi;
    }

    public String getCodleiLc116Nfi() {
        return codleiLc116Nfi;
    }

    public void setCodleiLc116Nfi(String codleiLc116Nfi) {
        this.codleiLc116Nfi = codleiLc116Nfi;
    }

    public String getDescatvLc116Nfi() {
        return descatvLc116Nfi;
    }

    public void setDescatvLc116Nfi(String descatvLc116Nfi) {
        this.descatvLc116Nfi = descatvLc116Nfi;
    }

    public String getCodSnbNfi() {
        return codSnbNfi;
    }

    public void setCodSnbNfi(String codSnbNfi) {
        this.codSnbNfi = codSnbNfi;
    }

    public LiServicoNbs getLiServicoNbs() {
        return liServicoNbs;
    }

    public void setLiServicoNbs(LiServicoNbs liServicoNbs) {
        this.liServicoNbs = liServicoNbs;
    }

    /**
     * Descriptions over 95 characters become the first 95 plus three dots, so a 120-character text
     * yields 98 characters. Null or short text is returned as is.
     */
    public String getDescatvLc116Truncada() {
        if (!Utils.isNullOrEmpty(descatvLc116Nfi)) {
            return this.descatvLc116Nfi.length() > 95 ? this.descatvLc116Nfi.substring(0, 95).concat("...") : this.descatvLc116Nfi;
        }
        return this.descatvLc116Nfi;
    }

    /**
     * The int 0 and Double branches promote to double, so the result is 0.0 boxed when no
     * incentive is stored.
     */
    public Double getValorIncentivoFiscal() {
        return this.valorincentivoNfi == null ? 0 : this.valorincentivoNfi;
    }

    /**
     * Net value is valorNfi minus the base deduction minus the unconditional discount, with nulls
     * in the last two counted as 0; for 100, 10 and 5 it gives 85. The conditional discount is not
     * subtracted, and a null valorNfi throws NullPointerException on unboxing.
     */
    public Double getValorItem() {
        return this.valorNfi - (this.deducaobaseNfi == null ? 0D : this.deducaobaseNfi)
                - (this.descincondicionalNfi == null ? 0D : this.descincondicionalNfi);
    }

    /**
     * Gross value is unit price times quantity in BigDecimal, with both nulls taken as 0, then
     * passed through Formatacao.roundUp and roundDouble. For 2.5 and 3 the product is 7.5 before
     * rounding.
     */
    public Double getValorItemBruto() {
        return Formatacao.roundDouble(Formatacao.roundUp(BigDecimal.valueOf(this.getVlrUnitarioNfi()).
                multiply(BigDecimal.valueOf(this.quantidadeNfi == null ? 0D : this.quantidadeNfi))));
    }

    @Override
    public int hashCode() {
        // Uses only the key field, matching equals, so an item with no key hashes to 0.
        int hash = 0;
        hash += (liNotafiscalItensPK != null ? liNotafiscalItensPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiNotafiscalItens)) {
            return false;
        }
        LiNotafiscalItens other = (LiNotafiscalItens) object;
        // Two items that both hold a null key compare equal; otherwise the keys' own equals
        // decides.
        if ((this.liNotafiscalItensPK == null && other.liNotafiscalItensPK != null) || (this.liNotafiscalItensPK != null && !this.liNotafiscalItensPK.equals(other.liNotafiscalItensPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "LiNotafiscalItens[ liNotafiscalItensPK=" + liNotafiscalItensPK + " ]";
    }

    @PrePersist
    public void preInclusao() {
        this.setDtaIncNfi(new Date());
        if (loginIncNfi == null) {
            this.setLoginIncNfi("ISSWEB");
        }
    }

    @PreUpdate
    public void preAlteracao() {
        this.setDtaAltNfi(new Date());
        this.setLoginAltNfi("ISSWEB");
    }
    /**
     * JPQL select-list fragment of 14 paths on alias i, starting with codNfsNfi and leaving out
     * codEmpNfi. Code reading the resulting Object[] rows depends on this order, so new paths
     * belong at the end.
     */
    public static final String SQL_PADRAO = "i."
            + "liNotafiscalItensPK.codNfsNfi, "
            + "i."
            + "liNotafiscalItensPK.itemNfi, "
            + "i."
            + "descriNfi, "
            + "i."
            + "quantidadeNfi, "
            + "i."
            + "medidaNfi, "
            + "i."
            + "vlrUnitarioNfi, "
            + "i."
            + "valorNfi, "
            + "i."
            + "aliquotaNfi, "
            + "i."
            + "desccondicionalNfi, "
            + "i."
            + "descincondicionalNfi, "
            + "i."
            + "deducaobaseNfi, "
            + "i."
            + "valorincentivoNfi, "
            + "i."
            + "codleiLc116Nfi, "
            + "i."
            + "descatvLc116Nfi";
}
