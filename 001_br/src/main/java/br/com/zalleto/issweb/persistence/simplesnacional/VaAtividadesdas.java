/*
 * Maps table VA_ATIVIDADESDAS to a JPA entity keyed by VaAtividadesdasPK, holding a one-character
 * flag and three integer codes. The three-argument constructor puts defaults in place of missing
 * codes. isSujeitoFatorR reads the flag, and getAnexoNaoSujeitoFatorR turns codLasAtd into an
 * AnexoSimples constant.
 */
package br.com.zalleto.issweb.persistence.simplesnacional;

import br.com.zalleto.issweb.util.enums.AnexoSimples;
import br.com.zalleto.util.Utils;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.constraints.Size;

@Entity
@Table(name = "VA_ATIVIDADESDAS")
public class VaAtividadesdas implements Serializable {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    protected VaAtividadesdasPK vaAtividadesdasPK;

    @Size(max = 1)
    @Column(name = "SUJEITOFATORR_ATD", length = 1)
    private String sujeitofatorrAtd;

    @Column(name = "COD_LAS_ATD", nullable = false)
    private Integer codLasAtd;

    @Column(name = "CODR_LAS_ATD", nullable = false)
    private Integer codrLasAtd;

    @Column(name = "CODLEI_ATD", nullable = false)
    private Integer codleiAtd;

    public VaAtividadesdas() {
    }

    /**
     * Codes that Utils.isNullOrZero accepts become 3 and 5 respectively. codleiAtd and the key are
     * left unset.
     */
    public VaAtividadesdas(String sujeitofatorrAtd, Integer codLasAtd, Integer codrLasAtd) {
        this.sujeitofatorrAtd = sujeitofatorrAtd;
        this.codLasAtd = (Utils.isNullOrZero(codLasAtd) ? 3 : codLasAtd);
        this.codrLasAtd = (Utils.isNullOrZero(codrLasAtd) ? 5 : codrLasAtd);
    }
    
    /**
     * True only for exactly "S"; lowercase, null or any other value gives false.
     */
    public boolean isSujeitoFatorR() {
        return "S".equals(sujeitofatorrAtd);
    }
    
    /**
     * Compares codLasAtd with each constant's ordinal plus one, so 1 picks the first declared
     * constant and 2 the second. A code that matches no position falls back to AnexoSimples.III.
     * codLasAtd must be non-null, since the comparison unboxes it.
     */
    public AnexoSimples getAnexoNaoSujeitoFatorR() {
        for (AnexoSimples anexoSimples : AnexoSimples.values()) {
            if (anexoSimples.ordinal() + 1 == codLasAtd) {
                return anexoSimples;
            }
        }
        return AnexoSimples.III;
    }
}
