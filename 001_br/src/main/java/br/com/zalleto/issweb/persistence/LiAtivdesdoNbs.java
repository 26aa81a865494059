/*
 * Maps table LI_ATIVDESDO_NBS, keyed by the embedded pair in LiAtivdesdoNbsPK, to a row that links
 * an LiAtivdesdo record to LiServicoNbs, LiClassTrib and LiIndOp records through string code
 * columns. The code columns are the writable side: every association is mapped with insertable and
 * updatable false, so the provider loads the related entities from the codes but never writes a
 * foreign key from them. Equality and hashing are delegated to the embedded key, and
 * getLocalIncidenciaIBS turns the stored integer into a LocalIncidenciaIBS value.
 */
package br.com.zalleto.issweb.persistence;

import br.com.zalleto.issweb.enums.nfsenac.LocalIncidenciaIBS;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

@Entity
@Table(name = "LI_ATIVDESDO_NBS")
public class LiAtivdesdoNbs implements Serializable {

    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected LiAtivdesdoNbsPK liAtivdesdoNbsPK;
    /**
     * Required; this column is shared with the composite join to LiAtivdesdo, so changing it
     * changes which LiAtivdesdo is loaded on the next read.
     */
    @NotNull
    @Column(name = "COD_ATV_ANB")
    private String codAtvAnb;
    @NotNull
    @Column(name = "COD_ATD_ANB")
    private String codAtdAnb;
    /**
     * Required code that selects the LiServicoNbs row through its read-only join.
     */
    @NotNull
    @Column(name = "COD_SNB_ANB")
    private String codSnbAnb;
    @NotNull
    @Column(name = "COD_IDP_ANB")
    private String codIdpAnb;
    @NotNull
    @Column(name = "COD_CTB_ANB")
    private String codCtbAnb;
    @Column(name = "PS_ONEROSA_ANB")
    private String psOnerosaAnb;
    @Column(name = "ADQ_EXTERIOR_ANB")
    private String adqExteriorAnb;
    /**
     * Stored as a raw Integer; getLocalIncidenciaIBS reads it as an enum.
     */
    @Column(name = "LOCINCID_IBS_ANB")
    private Integer locincidIbsAnb;
    @Column(name = "CODLEI_ANB  ")
    private String codLeiAnb;
    /**
     * Composite join on COD_EMP_ANB from the embedded key plus codAtvAnb and codAtdAnb. Because
     * the join is read-only, calling setLiAtivdesdo alone does not point the row at another
     * LiAtivdesdo; the three columns must be set instead.
     */
    @JoinColumns({
        @JoinColumn(name = "COD_EMP_ANB", referencedColumnName = "COD_EMP_ATD", insertable = false, updatable = false),
        @JoinColumn(name = "COD_ATV_ANB", referencedColumnName = "COD_ATV_ATD", insertable = false, updatable = false),
        @JoinColumn(name = "COD_ATD_ANB", referencedColumnName = "COD_ATD", insertable = false, updatable = false)})
    @ManyToOne
    private LiAtivdesdo liAtivdesdo;
    /**
     * Read-only like the other joins: the row refers to whichever LiClassTrib matches codCtbAnb.
     */
    @JoinColumn(name = "COD_CTB_ANB", referencedColumnName = "COD_CTB", insertable = false, updatable = false)
    @ManyToOne
    private LiClassTrib liClassTrib;
    @JoinColumn(name = "COD_SNB_ANB", referencedColumnName = "COD_SNB", insertable = false, updatable = false)
    @ManyToOne
    private LiServicoNbs liServicoNbs;
    @JoinColumn(name = "COD_IDP_ANB", referencedColumnName = "COD_IDP", insertable = false, updatable = false)
    @ManyToOne
    private LiIndOp liIndOp;

    public LiAtivdesdoNbs() {
    }

    public LiAtivdesdoNbs(LiAtivdesdoNbsPK liAtivdesdoNbsPK) {
        this.liAtivdesdoNbsPK = liAtivdesdoNbsPK;
    }

    public LiAtivdesdoNbsPK getLiAtivdesdoNbsPK() {
        return liAtivdesdoNbsPK;
    }

    public void setLiAtivdesdoNbsPK(LiAtivdesdoNbsPK liAtivdesdoNbsPK) {
        this.liAtivdesdoNbsPK = liAtivdesdoNbsPK;
    }

    public String getCodAtvAnb() {
        return codAtvAnb;
    }

    public void setCodAtvAnb(String codAtvAnb) {
        this.codAtvAnb = codAtvAnb;
    }

    public String getCodAtdAnb() {
        return codAtdAnb;
    }

    public void setCodAtdAnb(String codAtdAnb) {
        this.codAtdAnb = codAtdAnb;
    }

    public String getCodSnbAnb() {
        return codSnbAnb;
    }

    public void setCodSnbAnb(String codSnbAnb) {
        this.codSnbAnb = codSnbAnb;
    }

    public String getCodIdpAnb() {
        return codIdpAnb;
    }

    public void setCodIdpAnb(String cindopAnb) {
        this.codIdpAnb = cindopAnb;
    }

    public String getCodCtbAnb() {
        return codCtbAnb;
    }

    public void setCodCtbAnb(String codCtbAnb) {
        this.codCtbAnb = codCtbAnb;
    }

    public String getPsOnerosaAnb() {
        return psOnerosaAnb;
    }

    public void setPsOnerosaAnb(String psOnerosaAnb) {
        this.psOnerosaAnb = psOnerosaAnb;
    }

    public String getAdqExteriorAnb() {
        return adqExteriorAnb;
    }

    public void setAdqExteriorAnb(String adqExteriorAnb) {
        this.adqExteriorAnb = adqExteriorAnb;
    }

    public Integer getLocincidIbsAnb() {
        return locincidIbsAnb;
    }

    public void setLocincidIbsAnb(Integer locincidIbsAnb) {
        this.locincidIbsAnb = locincidIbsAnb;
    }

    public String getCodLeiAnb() {
        return codLeiAnb;
    }

    public void setCodLeiAnb(String codLeiAnb) {
        this.codLeiAnb = codLeiAnb;
    }

    public LiAtivdesdo getLiAtivdesdo() {
        return liAtivdesdo;
    }

    public void setLiAtivdesdo(LiAtivdesdo liAtivdesdo) {
        this.liAtivdesdo = liAtivdesdo;
    }

    public LiClassTrib getLiClassTrib() {
        return liClassTrib;
    }

    public void setLiClassTrib(LiClassTrib liClassTrib) {
        this.liClassTrib = liClassTrib;
    }

    public LiServicoNbs getLiServicoNbs() {
        return liServicoNbs;
    }

    public void setLiServicoNbs(LiServicoNbs liServicoNbs) {
        this.liServicoNbs = liServicoNbs;
    }

    @Override
    public boolean equals(Object o) {
        // Uses a getClass comparison rather than instanceof, so an instance of any subclass never
        // equals an instance of this exact class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LiAtivdesdoNbs that = (LiAtivdesdoNbs) o;
        // Two entities are equal exactly when their embedded keys are equal, as defined by
        // LiAtivdesdoNbsPK.equals.
        return this.liAtivdesdoNbsPK.equals(that.liAtivdesdoNbsPK);
    }

    @Override
    public int hashCode() {
        return this.liAtivdesdoNbsPK.hashCode();
    }

    /**
     * Converts through LocalIncidenciaIBS.of on every call and caches nothing, so a later
     * setLocincidIbsAnb shows up at once.
     */
    public LocalIncidenciaIBS getLocalIncidenciaIBS() {
        return LocalIncidenciaIBS.of(locincidIbsAnb);
    }

}
