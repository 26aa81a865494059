/*
 * Loads and saves which principal revenues are selected for three open-debt settings kept in the
 * shared configuration of the injected portal bean. On creation, init fetches the revenue lists
 * for the mobiliário and contribuinte modules, then splits each stored comma-separated setting
 * into a selection array. salvar joins the arrays back into strings, writes them into the same
 * configuration object, persists it and asks the portal bean to reload it.
 */
package br.com.zalleto.issweb.mb.adm.configuracao;

import br.com.zalleto.issweb.business.SessionBeanConfigLocal;
import br.com.zalleto.issweb.mb.publico.PortalMB;
import br.com.zalleto.issweb.persistence.FiRecprincipal;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.util.Utils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ReceitasMB implements Serializable {

    /**
     * A selection array stays null when its setting is empty at load time; otherwise it holds the
     * trimmed codes followed by null padding.
     */
    private String[] receitasMobiliarioSelecionadas;
    private String[] receitasMobiliarioSimplesNacionalSelecionadas;
    private String[] receitasContribuinteSelecionadas;
    private List<FiRecprincipal> fiRecprincipalMobiliarioList;
    private List<FiRecprincipal> fiRecprincipalContribuinteList;

    @EJB
    SessionBeanConfigLocal ejbConfig;

    @ManagedProperty(value = "#{portalMB}")
    private PortalMB portalMB;

    @PostConstruct
    public void init() {
        // Both lists are fetched before carregar because the loaders use their sizes to size the
        // selection arrays.
        fiRecprincipalMobiliarioList = ejbConfig.getReceitasPrincipalPorModulo(Modulo.MOBILIARIO.getId());
        fiRecprincipalContribuinteList = ejbConfig.getReceitasPrincipalPorModulo(Modulo.CONTRIBUINTE.getId());
        carregar();
    }

    private void carregar() {
        carregarReceitasMobiliario();
        carregarReceitasContribuinte();
        carregarReceitasMobiliarioSimplesNacional();
    }

    private void carregarReceitasMobiliario() {
        if (!Utils.isNullOrEmpty(portalMB.getLiConfig().getReceitasDebitosabertoNfcCnf())) {
            String[] selecionados = portalMB.getLiConfig().getReceitasDebitosabertoNfcCnf().split(",");
            // Sized to the larger of the available revenue count and the stored code count, so
            // every stored code fits even when more codes were saved than revenues now exist; e.g.
            // 5 revenues and "10, 20" give ["10", "20", null, null, null].
            receitasMobiliarioSelecionadas = new String[Math.max(fiRecprincipalMobiliarioList.size(), selecionados.length)];
            int p = 0;
            for (String s : selecionados) {
                // Trimming removes the space that the ", " separator written by salvar leaves
                // after each comma; an empty piece, as in "10,,20", becomes null in its slot.
                receitasMobiliarioSelecionadas[p++] = !Utils.isNullOrEmpty(s) ? s.trim() : null;
            }
        }
    }

    /**
     * Same parsing as carregarReceitasMobiliario for the Simples Nacional setting, also sized
     * against the mobiliário revenue list.
     */
    private void carregarReceitasMobiliarioSimplesNacional() {
        if (!Utils.isNullOrEmpty(portalMB.getLiConfig().getReceitasDebitoabertoNfcsnCnf())) {
            String[] selecionados = portalMB.getLiConfig().getReceitasDebitoabertoNfcsnCnf().split(",");
            receitasMobiliarioSimplesNacionalSelecionadas = new String[Math.max(fiRecprincipalMobiliarioList.size(), selecionados.length)];
            int p = 0;
            for (String s : selecionados) {
                receitasMobiliarioSimplesNacionalSelecionadas[p++] = !Utils.isNullOrEmpty(s) ? s.trim() : null;
            }
        }
    }

    /**
     * Same parsing for the contribuinte setting, sized against the contribuinte revenue list.
     */
    private void carregarReceitasContribuinte() {
        if (!Utils.isNullOrEmpty(portalMB.getLiConfig().getReceitasDebitosabertoNfaCnf())) {
            String[] selecionados = portalMB.getLiConfig().getReceitasDebitosabertoNfaCnf().split(",");
            receitasContribuinteSelecionadas = new String[Math.max(fiRecprincipalContribuinteList.size(), selecionados.length)];
            int p = 0;
            for (String s : selecionados) {
                receitasContribuinteSelecionadas[p++] = !Utils.isNullOrEmpty(s) ? s.trim() : null;
            }
        }
    }

    public void salvar() {
        try {
            // Arrays.toString gives "[10, 20]" and removing the brackets leaves "10, 20", the form
            // the loaders split back; a selection that has zero length or is rejected by
            // Utils.isNullOrEmpty stores null.
            portalMB.getLiConfig().setReceitasDebitosabertoNfcCnf(!Utils.isNullOrEmpty(receitasMobiliarioSelecionadas) && receitasMobiliarioSelecionadas.length > 0 ? Arrays.toString(receitasMobiliarioSelecionadas).replaceAll("\\[", "").replaceAll("\\]", "") : null);
            portalMB.getLiConfig().setReceitasDebitoabertoNfcsnCnf(!Utils.isNullOrEmpty(receitasMobiliarioSimplesNacionalSelecionadas) && receitasMobiliarioSimplesNacionalSelecionadas.length > 0 ? Arrays.toString(receitasMobiliarioSimplesNacionalSelecionadas).replaceAll("\\[", "").replaceAll("\\]", "") : null);
            portalMB.getLiConfig().setReceitasDebitosabertoNfaCnf(!Utils.isNullOrEmpty(receitasContribuinteSelecionadas) && receitasContribuinteSelecionadas.length > 0 ? Arrays.toString(receitasContribuinteSelecionadas).replaceAll("\\[", "").replaceAll("\\]", "") : null);
            // Persists the configuration object after all three setters have run.
            ejbConfig.salvarConfiguracaoReceitas(portalMB.getLiConfig());
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.cadastro.sucesso", null);
            // Reloads the portal configuration after a successful save; this step is skipped when
            // any earlier step throws.
            portalMB.loadConfig();
        } catch (Exception e) {
            // Any failure is logged and shown to the user, and the in-memory configuration keeps
            // whatever the setters already changed.
            Logger.getLogger(ReceitasMB.class.getName()).log(Level.SEVERE, null, e);
            JsfUtil.addErrorMessage(e);
        }
    }

    public String[] getReceitasMobiliarioSelecionadas() {
        return receitasMobiliarioSelecionadas;
    }

    public void setReceitasMobiliarioSelecionadas(String[] mobiliariosSelecionados) {
        this.receitasMobiliarioSelecionadas = mobiliariosSelecionados;
    }

    public String[] getReceitasContribuinteSelecionadas() {
        return receitasContribuinteSelecionadas;
    }

    public void setReceitasContribuinteSelecionadas(String[] empresasSelecionadas) {
        this.receitasContribuinteSelecionadas = empresasSelecionadas;
    }

    public String[] getReceitasMobiliarioSimplesNacionalSelecionadas() {
        return receitasMobiliarioSimplesNacionalSelecionadas;
    }

    public void setReceitasMobiliarioSimplesNacionalSelecionadas(String[] receitasMobiliarioSimplesNacionalSelecionadas) {
        this.receitasMobiliarioSimplesNacionalSelecionadas = receitasMobiliarioSimplesNacionalSelecionadas;
    }

    public List<FiRecprincipal> getFiRecprincipalMobiliarioList() {
        return fiRecprincipalMobiliarioList;
    }

    public List<FiRecprincipal> getFiRecprincipalContribuinteList() {
        return fiRecprincipalContribuinteList;
    }

    public void setPortalMB(PortalMB portalMB) {
        this.portalMB = portalMB;
    }

}
