/*
 * Maps a LI_TERMOSLIVROISS row, keyed by a company code and an exercicio value through
 * LiTermoslivroissPK, and holds an opening text and a closing text. Each text has a plain getter
 * that returns it whole and a companion getter that cuts it to 60 characters. Equality, hashing
 * and the POJOGenerico primary key all come from the embedded key.
 */
package br.com.zalleto.issweb.persistence;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "LI_TERMOSLIVROISS", catalog = "", schema = "")
public class LiTermoslivroiss extends POJOGenerico {

    private static final long serialVersionUID = 1L;
    /**
     * There is no lazy getter here, so this stays null until a constructor or setter fills it.
     * Until then getChavePrimaria returns null.
     */
    @EmbeddedId
    protected LiTermoslivroissPK liLivrotermosPK;
    @Column(name = "ABERTURA_TLI")
    private String aberturaTli;
    @Column(name = "ENCERRAMENTO_TLI")
    private String encerramentoTli;

    public LiTermoslivroiss() {
    }

    public LiTermoslivroiss(LiTermoslivroissPK liLivrotermosPK) {
        this.liLivrotermosPK = liLivrotermosPK;
    }

    /**
     * The arguments feed LiTermoslivroissPK's codEmpTli and exercicioTli, in that order.
     */
    public LiTermoslivroiss(int codEmpLft, int exercicioLft) {
        this.liLivrotermosPK = new LiTermoslivroissPK(codEmpLft, exercicioLft);
    }

    public LiTermoslivroissPK getLiLivrotermosPK() {
        return liLivrotermosPK;
    }

    public void setLiLivrotermosPK(LiTermoslivroissPK liLivrotermosPK) {
        this.liLivrotermosPK = liLivrotermosPK;
    }

    public String getAberturaTli() {
        return aberturaTli;
    }
    
    public String getAberturaTliTrunc(){
        // A text longer than 60 characters is cut to its first 60, so 75 characters become 60.
        // Null, empty and shorter values come back unchanged. The stored field is never modified.
        if(aberturaTli != null && !"".equals(aberturaTli) && aberturaTli.length() > 60){
            return aberturaTli.substring(0, 60);
        }
        return aberturaTli;
    }

    public void setAberturaTli(String aberturaTli) {
        this.aberturaTli = aberturaTli;
    }

    public String getEncerramentoTli() {
        return encerramentoTli;
    }
    
    public String getEncerramentoTliTrunc(){
        // Applies the same 60-character rule as getAberturaTliTrunc, here to the closing text.
        if(encerramentoTli != null && !"".equals(encerramentoTli) && encerramentoTli.length() > 60){
            return encerramentoTli.substring(0, 60);
        }
        return encerramentoTli;
    }

    public void setEncerramentoTli(String encerramentoTli) {
        this.encerramentoTli = encerramentoTli;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash of the key alone, or 0 without a key, which stays consistent with equals below.
        hash += (liLivrotermosPK != null ? liLivrotermosPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LiTermoslivroiss)) {
            return false;
        }
        LiTermoslivroiss other = (LiTermoslivroiss) object;
        if ((this.liLivrotermosPK == null && other.liLivrotermosPK != null) || (this.liLivrotermosPK != null && !this.liLivrotermosPK.equals(other.liLivrotermosPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Labels the output LiLivrotermos, so log lines for this entity show that name and not the
        // class name.
        return "br.com.zalleto.issweb.persistence.LiLivrotermos[ liLivrotermosPK=" + liLivrotermosPK + " ]";
    }

    @Override
    public Object getChavePrimaria() {
        return getLiLivrotermosPK();
    }
}
