/*
 * Read-only mapping of LI_SERVICO_NBS, keyed by the string code COD_SNB with its description;
 * Hibernate's @Immutable means changes made through the setters on a loaded instance are not
 * written back.
 */
package br.com.zalleto.issweb.persistence;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Immutable;

@Entity
@Immutable
@Table(name = "LI_SERVICO_NBS")
public class LiServicoNbs {

    /**
     * The key is a free-form string, so lookups must match its exact text, with case and padding
     * as stored.
     */
    @Id
    @Column(name = "COD_SNB")
    private String codSnb;
    @Column(name = "DESCRICAO_SNB")
    private String descricaoSnb;

    public String getCodSnb() {
        return codSnb;
    }

    public void setCodSnb(String codSnb) {
        this.codSnb = codSnb;
    }

    public String getDescricaoSnb() {
        return descricaoSnb;
    }

    public void setDescricaoSnb(String descricaoSnb) {
        this.descricaoSnb = descricaoSnb;
    }
}
