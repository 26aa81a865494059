/*
 * Maps one row of table GR_ATUALIZADOR_JAVA to a JPA entity keyed by the integer codAtu, with
 * every other column held as a nullable String whose @Size limit equals its column length. The
 * class only holds state: accessors read and write fields directly, and the persistence provider
 * fills and flushes them. Identity in equals and hashCode rests on codAtu alone, so two objects
 * with the same key are interchangeable in sets and maps whatever their other columns hold. No id
 * generator is declared, so codAtu must be assigned before the entity is persisted.
 */
package br.com.zalleto.issweb.persistence;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "GR_ATUALIZADOR_JAVA", catalog = "", schema = "")
public class GrAtualizadorJava implements Serializable {

    /**
     * Fixed serialization version; a stream written with a different value fails to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "COD_ATU", nullable = false)
    private Integer codAtu;
    @Size(max = 15)
    @Column(name = "IPLOCAL_JBOSS_ATU", length = 15)
    private String iplocalJbossAtu;
    /**
     * Port values are kept as text, so validation checks only that this one has at most 6
     * characters, not that it is numeric.
     */
    @Size(max = 6)
    @Column(name = "PORTALOCAL_JBOSS_ATU", length = 6)
    private String portalocalJbossAtu;
    @Size(max = 4)
    @Column(name = "TP_DOWNLOAD_ATU", length = 4)
    private String tpDownloadAtu;
    @Size(max = 50)
    @Column(name = "URL_SERVIDOR_ATU", length = 50)
    private String urlServidorAtu;
    /**
     * Only the length is constrained, to one character; no set of allowed values is enforced here.
     */
    @Size(max = 1)
    @Column(name = "FLG_PROXY_ATU", length = 1)
    private String flgProxyAtu;
    @Size(max = 15)
    @Column(name = "USUARIO_PROXY_ATU", length = 15)
    private String usuarioProxyAtu;
    @Size(max = 15)
    @Column(name = "SENHA_PROXY_ATU", length = 15)
    private String senhaProxyAtu;
    @Size(max = 15)
    @Column(name = "IP_PROXY_ATU", length = 15)
    private String ipProxyAtu;
    /**
     * Unlike portalocalJbossAtu, portaCliAtu and portaTabdefAtu, which allow 6 characters, this
     * port column allows 15.
     */
    @Size(max = 15)
    @Column(name = "PORTA_PROXY_ATU", length = 15)
    private String portaProxyAtu;
    /**
     * Like flgProxyAtu, limited to a single character with no check on its content.
     */
    @Size(max = 1)
    @Column(name = "AUTENTICA_PROXY_ATU", length = 1)
    private String autenticaProxyAtu;
    @Size(max = 15)
    @Column(name = "IP_CLI_ATU", length = 15)
    private String ipCliAtu;
    @Size(max = 6)
    @Column(name = "PORTA_CLI_ATU", length = 6)
    private String portaCliAtu;
    @Size(max = 15)
    @Column(name = "USUARIO_CLI_ATU", length = 15)
    private String usuarioCliAtu;
    @Size(max = 15)
    @Column(name = "SENHA_CLI_ATU", length = 15)
    private String senhaCliAtu;
    @Size(max = 15)
    @Column(name = "USUARIO_FTP_ATU", length = 15)
    private String usuarioFtpAtu;
    /**
     * Allows 50 characters while senhaCliAtu and senhaProxyAtu allow 15, so a 20-character value
     * valid here fails validation if copied into either of them.
     */
    @Size(max = 50)
    @Column(name = "SENHA_FTP_ATU", length = 50)
    private String senhaFtpAtu;
    @Size(max = 15)
    @Column(name = "IP_TABDEF_ATU", length = 15)
    private String ipTabdefAtu;
    @Size(max = 6)
    @Column(name = "PORTA_TABDEF_ATU", length = 6)
    private String portaTabdefAtu;
    /**
     * With urlDownloadTabdefAtu, one of the two widest columns in the table at 100 characters.
     */
    @Size(max = 100)
    @Column(name = "CAMINHO_TABDEF_ATU", length = 100)
    private String caminhoTabdefAtu;
    @Size(max = 100)
    @Column(name = "URL_DOWNLOAD_TABDEF_ATU", length = 100)
    private String urlDownloadTabdefAtu;
    @Size(max = 25)
    @Column(name = "NOME_SERVICO_ATU", length = 25)
    private String nomeServicoAtu;

    /**
     * No-arg constructor that JPA uses to instantiate loaded rows; every field starts null.
     */
    public GrAtualizadorJava() {
    }

    public GrAtualizadorJava(Integer codAtu) {
        this.codAtu = codAtu;
    }

    public Integer getCodAtu() {
        return codAtu;
    }

    /**
     * The hash follows codAtu, so changing it while the object sits in a HashSet or serves as a
     * HashMap key leaves it filed under the old hash.
     */
    public void setCodAtu(Integer codAtu) {
        this.codAtu = codAtu;
    }

    public String getUsuarioCliAtu() {
        return usuarioCliAtu;
    }

    public void setUsuarioCliAtu(String usuarioCliAtu) {
        this.usuarioCliAtu = usuarioCliAtu;
    }

    public String getSenhaCliAtu() {
        return senhaCliAtu;
    }

    public void setSenhaCliAtu(String senhaCliAtu) {
        this.senhaCliAtu = senhaCliAtu;
    }

    @Override
    public int hashCode() {
        // Uses the key's hash, or 0 without a key; Integer.hashCode returns the value itself, so
        // new GrAtualizadorJava(7) hashes to 7.
        int hash = 0;
        hash += (codAtu != null ? codAtu.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false; instances of subclasses
        // pass this check.
        if (!(object instanceof GrAtualizadorJava)) {
            return false;
        }
        GrAtualizadorJava other = (GrAtualizadorJava) object;
        // Unequal when exactly one key is null or the keys differ; two objects that both lack a
        // key fall through and compare equal, so two fresh new GrAtualizadorJava() instances would
        // be stored only once in a HashSet.
        if ((this.codAtu == null && other.codAtu != null) || (this.codAtu != null && !this.codAtu.equals(other.codAtu))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only codAtu; none of the other columns appear in the text.
        return "br.com.zalleto.atualizador.persistence.GrAtualizadorJava[ codAtu=" + codAtu + " ]";
    }

    /**
     * @return the iplocalJbossAtu
     */
    public String getIplocalJbossAtu() {
        return iplocalJbossAtu;
    }

    /**
     * @param iplocalJbossAtu the iplocalJbossAtu to set
     */
    public void setIplocalJbossAtu(String iplocalJbossAtu) {
        this.iplocalJbossAtu = iplocalJbossAtu;
    }

    /**
     * @return the portalocalJbossAtu
     */
    public String getPortalocalJbossAtu() {
        return portalocalJbossAtu;
    }

    /**
     * @param portalocalJbossAtu the portalocalJbossAtu to set
     */
    public void setPortalocalJbossAtu(String portalocalJbossAtu) {
        this.portalocalJbossAtu = portalocalJbossAtu;
    }

    /**
     * @return the tpDownloadAtu
     */
    public String getTpDownloadAtu() {
        return tpDownloadAtu;
    }

    /**
     * @param tpDownloadAtu the tpDownloadAtu to set
     */
    public void setTpDownloadAtu(String tpDownloadAtu) {
        this.tpDownloadAtu = tpDownloadAtu;
    }

    /**
     * @return the urlServidorAtu
     */
    public String getUrlServidorAtu() {
        return urlServidorAtu;
    }

    /**
     * @param urlServidorAtu the urlServidorAtu to set
     */
    public void setUrlServidorAtu(String urlServidorAtu) {
        this.urlServidorAtu = urlServidorAtu;
    }

    /**
     * @return the flgProxyAtu
     */
    public String getFlgProxyAtu() {
        return flgProxyAtu;
    }

    /**
     * @param flgProxyAtu the flgProxyAtu to set
     */
    public void setFlgProxyAtu(String flgProxyAtu) {
        this.flgProxyAtu = flgProxyAtu;
    }

    /**
     * @return the usuarioProxyAtu
     */
    public String getUsuarioProxyAtu() {
        return usuarioProxyAtu;
    }

    /**
     * @param usuarioProxyAtu the usuarioProxyAtu to set
     */
    public void setUsuarioProxyAtu(String usuarioProxyAtu) {
        this.usuarioProxyAtu = usuarioProxyAtu;
    }

    /**
     * @return the senhaProxyAtu
     */
    public String getSenhaProxyAtu() {
        return senhaProxyAtu;
    }

    /**
     * @param senhaProxyAtu the senhaProxyAtu to set
     */
    public void setSenhaProxyAtu(String senhaProxyAtu) {
        this.senhaProxyAtu = senhaProxyAtu;
    }

    /**
     * @return the ipProxyAtu
     */
    public String getIpProxyAtu() {
        return ipProxyAtu;
    }

    /**
     * @param ipProxyAtu the ipProxyAtu to set
     */
    public void setIpProxyAtu(String ipProxyAtu) {
        this.ipProxyAtu = ipProxyAtu;
    }

    /**
     * @return the portaProxyAtu
     */
    public String getPortaProxyAtu() {
        return portaProxyAtu;
    }

    /**
     * @param portaProxyAtu the portaProxyAtu to set
     */
    public void setPortaProxyAtu(String portaProxyAtu) {
        this.portaProxyAtu = portaProxyAtu;
    }

    /**
     * @return the autenticaProxyAtu
     */
    public String getAutenticaProxyAtu() {
        return autenticaProxyAtu;
    }

    /**
     * @param autenticaProxyAtu the autenticaProxyAtu to set
     */
    public void setAutenticaProxyAtu(String autenticaProxyAtu) {
        this.autenticaProxyAtu = autenticaProxyAtu;
    }

    /**
     * @return the ipCliAtu
     */
    public String getIpCliAtu() {
        return ipCliAtu;
    }

    /**
     * @param ipCliAtu the ipCliAtu to set
     */
    public void setIpCliAtu(String ipCliAtu) {
        this.ipCliAtu = ipCliAtu;
    }

    /**
     * @return the portaCliAtu
     */
    public String getPortaCliAtu() {
        return portaCliAtu;
    }

    /**
     * @param portaCliAtu the portaCliAtu to set
     */
    public void setPortaCliAtu(String portaCliAtu) {
        this.portaCliAtu = portaCliAtu;
    }

    /**
     * @return the usuarioFtpAtu
     */
    public String getUsuarioFtpAtu() {
        return usuarioFtpAtu;
    }

    /**
     * @param usuarioFtpAtu the usuarioFtpAtu to set
     */
    public void setUsuarioFtpAtu(String usuarioFtpAtu) {
        this.usuarioFtpAtu = usuarioFtpAtu;
    }

    /**
     * @return the senhaFtpAtu
     */
    public String getSenhaFtpAtu() {
        return senhaFtpAtu;
    }

    /**
     * @param senhaFtpAtu the senhaFtpAtu to set
     */
    public void setSenhaFtpAtu(String senhaFtpAtu) {
        this.senhaFtpAtu = senhaFtpAtu;
    }

    /**
     * @return the ipTabdefAtu
     */
    public String getIpTabdefAtu() {
        return ipTabdefAtu;
    }

    /**
     * @param ipTabdefAtu the ipTabdefAtu to set
     */
    public void setIpTabdefAtu(String ipTabdefAtu) {
        this.ipTabdefAtu = ipTabdefAtu;
    }

    /**
     * @return the portaTabdefAtu
     */
    public String getPortaTabdefAtu() {
        return portaTabdefAtu;
    }

    /**
     * @param portaTabdefAtu the portaTabdefAtu to set
     */
    public void setPortaTabdefAtu(String portaTabdefAtu) {
        this.portaTabdefAtu = portaTabdefAtu;
    }

    /**
     * @return the caminhoTabdefAtu
     */
    public String getCaminhoTabdefAtu() {
        return caminhoTabdefAtu;
    }

    /**
     * @param caminhoTabdefAtu the caminhoTabdefAtu to set
     */
    public void setCaminhoTabdefAtu(String caminhoTabdefAtu) {
        this.caminhoTabdefAtu = caminhoTabdefAtu;
    }

    /**
     * @return the urlDownloadTabdefAtu
     */
    public String getUrlDownloadTabdefAtu() {
        return urlDownloadTabdefAtu;
    }

    /**
     * @param urlDownloadTabdefAtu the urlDownloadTabdefAtu to set
     */
    public void setUrlDownloadTabdefAtu(String urlDownloadTabdefAtu) {
        this.urlDownloadTabdefAtu = urlDownloadTabdefAtu;
    }

    /**
     * @return the nomeServicoAtu
     */
    public String getNomeServicoAtu() {
        return nomeServicoAtu;
    }

    /**
     * @param nomeServicoAtu the nomeServicoAtu to set
     */
    public void setNomeServicoAtu(String nomeServicoAtu) {
        // Like every setter here, assignment runs no length check: a nomeServicoAtu over 25
        // characters is rejected only when Bean Validation runs, such as at persist or update if
        // it is active.
        this.nomeServicoAtu = nomeServicoAtu;
    }
}
