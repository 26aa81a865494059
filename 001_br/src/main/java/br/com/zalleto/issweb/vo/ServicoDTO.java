/*
 * Carries one service entry as a JAXB-bound XML element named ServicoDTO, filled either through
 * setters or from a LiAtivdesdo. Under field access the eleven annotated fields are what gets
 * marshalled, in propOrder. getVigenciaInicial and getVigenciaFinal are not fields; they only turn
 * the stored validity texts into Date values when called.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.util.Formatacao;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Each name in propOrder must match a field name exactly, so adding or renaming a bound field
 * without updating this list makes building the JAXB context fail.
 */
@XmlRootElement(name = "ServicoDTO")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "servicoDTO", propOrder = {
    "codigo",
    "descricao",
    "estadual",
    "importado",
    "municipal",
    "nacional",
    "tipo",
    "uf",
    "versao",
    "vigenciaFim",
    "vigenciaInicio"
})
public class ServicoDTO {

    // Element names are capitalized forms of the field names; required = true marks them mandatory
    // in a schema derived from this class, and the setters do not check it.
    @XmlElement(name = "Codigo", required = true)
    private String codigo;
    @XmlElement(name = "Descricao", required = true)
    private String descricao;
    @XmlElement(name = "Estadual", required = true)
    private Double estadual;
    @XmlElement(name = "Importado", required = true)
    private Double importado;
    @XmlElement(name = "Municipal", required = true)
    private Double municipal;
    @XmlElement(name = "Nacional", required = true)
    private Double nacional;
    @XmlElement(name = "Tipo", required = true)
    private String tipo;
    @XmlElement(name = "UF", required = true)
    private String uf;
    @XmlElement(name = "Versao", required = true)
    private String versao;
    // The validity bounds are kept as text so they marshal unchanged; the derived Date getters
    // parse them on demand.
    @XmlElement(name = "VigenciaFim", required = true)
    protected String vigenciaFim;
    @XmlElement(name = "VigenciaInicio", required = true)
    protected String vigenciaInicio;

    public ServicoDTO() {
    }

    // Fills only code, description and the estadual, municipal and nacional rates, which start at
    // 0.0; importado, tipo, uf, versao and both validity texts stay null until set. The argument
    // is dereferenced at once, so it must not be null.
    public ServicoDTO(LiAtivdesdo liAtivdesdo) {
        // Unlike descricao, the code is passed through Formatacao.remove_caracteres instead of
        // being copied directly.
        this.codigo = Formatacao.remove_caracteres(liAtivdesdo.getCodleiAtd());
        this.descricao = liAtivdesdo.getAbrevativAtd();
        this.estadual = 0.0;
        this.municipal = 0.0;
        this.nacional = 0.0;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Double getEstadual() {
        return estadual;
    }

    public void setEstadual(Double estadual) {
        this.estadual = estadual;
    }

    public Double getImportado() {
        return importado;
    }

    public void setImportado(Double importado) {
        this.importado = importado;
    }

    public Double getMunicipal() {
        return municipal;
    }

    public void setMunicipal(Double municipal) {
        this.municipal = municipal;
    }

    public Double getNacional() {
        return nacional;
    }

    public void setNacional(Double nacional) {
        this.nacional = nacional;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public String getVigenciaFim() {
        return vigenciaFim;
    }

    public void setVigenciaFim(String vigenciaFim) {
        this.vigenciaFim = vigenciaFim;
    }

    public String getVigenciaInicio() {
        return vigenciaInicio;
    }

    public void setVigenciaInicio(String vigenciaInicio) {
        this.vigenciaInicio = vigenciaInicio;
    }

    // Field access keeps this out of the XML. It returns null when no start text is set, and
    // otherwise the text parsed with Constantes.FMT_PADRAO.
    public Date getVigenciaInicial() {
        if (this.getVigenciaInicio() != null) {
            return Constantes.FMT_PADRAO.parseDateTime(this.getVigenciaInicio()).toDate();
        }
        return null;
    }

    // Same conversion as getVigenciaInicial, applied to the end text.
    public Date getVigenciaFinal() {
        if (this.getVigenciaFim() != null) {
            return Constantes.FMT_PADRAO.parseDateTime(this.getVigenciaFim()).toDate();
        }
        return null;
    }
}
