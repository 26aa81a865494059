/*
 * Backs a view-scoped page for keeping a taxpayer's general chart of accounts for one fiscal year
 * (exercicio), tied to the logged-in user's cadastro from loginMB. carregarDados runs first for a
 * chosen year and decides whether the year can be edited before filling the lazy table. Rows are
 * added or changed through one form entity, liPlanocontasgeralAux, together with contaInterna,
 * liCosif and liTributadesif. The same form entity is also edited in place when alterar loads a
 * row. Every save or removal reloads the row count so the paged table stays in step with the
 * database.
 */
package br.com.zalleto.issweb.mb.desif;

import br.com.zalleto.issweb.business.desif.SessionBeanPlanoContasLocal;
import br.com.zalleto.issweb.persistence.LiCosif;
import br.com.zalleto.issweb.persistence.LiPlanocontasgeral;
import br.com.zalleto.issweb.persistence.LiPlanocontasgeralPK;
import br.com.zalleto.issweb.persistence.LiTributadesif;
import br.com.zalleto.issweb.springsecurity.bean.LoginMB;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.util.exception.ZalletoException;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.SortOrder;

@ManagedBean
@ViewScoped
public class PlanoGeralContasMB implements Serializable {

    @ManagedProperty(value = "#{loginMB}")
    private LoginMB loginMB;
    @EJB(name = "SessionBeanPlanoContas")
    private SessionBeanPlanoContasLocal sessionBeanPlanoContas;
    /**
     * Internal account code typed for a new row; it becomes part of the primary key, so it is
     * locked once a row is loaded for change.
     */
    private String contaInterna;
    private LiCosif liCosif;
    private LiTributadesif liTributadesif;
    /**
     * Row picked in the table for removal, deactivation or loading into the form.
     */
    private LiPlanocontasgeral liPlanocontasgeral;
    /**
     * Form entity being built or changed; a set primary key means adicionar updates instead of
     * inserting.
     */
    private LiPlanocontasgeral liPlanocontasgeralAux;
    private BaseEntityDataModel<LiPlanocontasgeral> lazyModelPGCC;
    private Integer exercicio;
    /**
     * Turned off only when carregarDados opens an exercise more than ten years from the current
     * year.
     */
    private Boolean podeAlterar = Boolean.TRUE;
    private boolean editaCodInterno = Boolean.TRUE;

    /**
     * Years more than ten away from the current one open read-only and only if rows already exist.
     * For example, an exercise eleven years back gives 11 > 10: with rows it lists them read-only,
     * without rows it clears exercicio and warns. Nearer years are editable. The absolute
     * difference makes far-future years follow the same rule.
     */
    public void carregarDados() {
        Calendar dtAtual = Calendar.getInstance();
        if (Math.abs(dtAtual.get(Calendar.YEAR) - exercicio) > 10) {
            if (sessionBeanPlanoContas.queryLiPlanocontasgeralFindPGCCRowCount(1, loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), exercicio) > 0) {
                podeAlterar = Boolean.FALSE;
                refreshList();
            } else {
                setExercicio(null);
                JsfUtil.addWarnMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "pgcc.declaracaoInexistente10anos",null);
            }
        } else {
            podeAlterar = Boolean.TRUE;
            refreshList();
        }

    }

    public void fechaJanelaDetalhes() {
        setLiPlanocontasgeral(null);
    }

    /**
     * recuperarPGCC must run first so the model exists before its row count is set. The count lets
     * the model's load know the total number of rows.
     */
    public void refreshList() {
        recuperarPGCC();
        lazyModelPGCC.setRowCount(sessionBeanPlanoContas.queryLiPlanocontasgeralFindPGCCRowCount(1, loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), exercicio));
    }

    /**
     * The update or insert path is chosen by the primary key. A row loaded by alterar already has
     * its key and is just saved again. A new row is validated first and returns without saving on
     * failure. It then gets a key built from exercicio, contaInterna and the user's cadastro, and
     * is marked active with "S". Both paths copy the COSIF superior account into the row before
     * saving. The list is refreshed before the form is cleared.
     */
    public void adicionar() {
        try {
            LiPlanocontasgeral pgcc = liPlanocontasgeralAux;
            pgcc.setLiTributadesif(liTributadesif);
            pgcc.setLiCosif(liCosif);

            String operacao;

            if (pgcc != null && pgcc.getLiPlanocontasgeralPK() != null) {
                operacao = "geral.alteracao.sucesso";
            } else {
                if (!validarPgccContaTributavel()) {
                    return;
                }
                pgcc.setLiPlanocontasgeralPK(new LiPlanocontasgeralPK(1, exercicio, contaInterna, loginMB.getUsuarioLogado().getContribuinteVO().getCadastro()));
                pgcc.setAtivoPcg("S");
                operacao = "geral.cadastro.sucesso";
            }
            pgcc.setCodinternosuperiorPcg(liCosif.getContasuperiorCsi());
            sessionBeanPlanoContas.salvarItemPGCC(pgcc);
            refreshList();
            limparForm();
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), operacao, null);
        } catch (Exception e) {
            // The log entry carries the logged-in taxpayer's CPF/CNPJ so a failure can be traced
            // to a user.
            Logger.getLogger(PlanoGeralContasMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    /**
     * Putting in a fresh entity without a key makes the next adicionar insert, and the internal
     * code becomes editable again.
     */
    private void limparForm() {
        setLiPlanocontasgeralAux(new LiPlanocontasgeral());
        setContaInterna(null);
        setLiCosif(null);
        setLiTributadesif(null);
        setEditaCodInterno(Boolean.TRUE);
    }

    public void remover() {

        try {
            sessionBeanPlanoContas.removerLiPlanocontasgeral(liPlanocontasgeral);
            // Rerunning carregarDados repeats the year check. If the last row of an old exercise
            // was removed, exercicio is cleared and a warning is shown.
            carregarDados();
            JsfUtil.addInfoMessage(Resource.RESOURCE_BUNDLE_GERAL.getLocalizacao(), "geral.remocao.sucesso", null);
        } catch (ZalletoException e) {
            // A business exception with a bundle key is shown as that localized admin message;
            // otherwise the exception itself is reported.
            if (e.getResource_bundle_key() != null && !e.getResource_bundle_key().equals("")) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), e.getResource_bundle_key(), null);
            } else {
                JsfUtil.addErrorMessage(e);
            }
        } catch (Exception e) {
            Logger.getLogger(PlanoGeralContasMB.class.getName()).log(Level.SEVERE, JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            JsfUtil.addErrorMessage(e);
        }
    }

    /**
     * Copies the selected row into the form fields. The form entity then refers to the selected
     * row itself, so its key stays set, adicionar takes the update path, and the key part
     * contaInterna is locked.
     */
    public void alterar() {
        setLiTributadesif(liPlanocontasgeral.getLiTributadesif());
        setLiCosif(liPlanocontasgeral.getLiCosif());
        setExercicio(liPlanocontasgeral.getLiPlanocontasgeralPK().getExercicioPcg());
        setContaInterna(liPlanocontasgeral.getLiPlanocontasgeralPK().getCodinternoPcg());
        setLiPlanocontasgeralAux(liPlanocontasgeral);
        setEditaCodInterno(Boolean.FALSE);
    }

    /**
     * Stores the row with status "N" through alterarItemPGCC; the table is not reloaded here.
     */
    public void desativar() {
        liPlanocontasgeral.setAtivoPcg("N");
        sessionBeanPlanoContas.alterarItemPGCC(liPlanocontasgeral);
    }

    /**
     * Both checks always run, so the user sees every error at once. The second check applies only
     * when the COSIF has a non-empty superior account. If contaInterna and that superior account
     * are both "X", the row is rejected.
     */
    private boolean validarPgccContaTributavel() {
        boolean ehValido = Boolean.TRUE;
        if (sessionBeanPlanoContas.queryLiPlanocontasgeralVerificaSeExiste(1, exercicio, loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), contaInterna, false, null)) {
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "pgcc.conta.existente", null);
            ehValido = Boolean.FALSE;
        }
        if (liCosif.getContasuperiorCsi() != null && !"".equals(liCosif.getContasuperiorCsi())) {
            if (contaInterna.equals(liCosif.getContasuperiorCsi())) {
                JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), "pgcc.contaSuperiorIgualConta", null);
                ehValido = Boolean.FALSE;
            }
        }
        return ehValido;
    }

    public BaseEntityDataModel<LiPlanocontasgeral> recuperarPGCC() {
        if (lazyModelPGCC == null) {
            lazyModelPGCC = new BaseEntityDataModel<LiPlanocontasgeral>() {
                @Override
                public List<LiPlanocontasgeral> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {

                    // An offset at or past the total restarts at the first page. For example, 15
                    // rows and first = 20 load from offset 0, which covers a shrunken list after a
                    // removal. Only first and pageSize reach the query.
                    if (PlanoGeralContasMB.this.lazyModelPGCC.getRowCount() <= first) {
                        first = 0;
                    }

                    return PlanoGeralContasMB.this.sessionBeanPlanoContas.queryLiPlanocontasgeralFindPGCC(1, PlanoGeralContasMB.this.loginMB.getUsuarioLogado().getContribuinteVO().getCadastro(), PlanoGeralContasMB.this.exercicio, first, pageSize);
                }
            };
        }
        return lazyModelPGCC;
    }

    /**
     * Never returns null; an empty entity stands in until a row is selected.
     */
    public LiPlanocontasgeral getLiPlanocontasgeral() {
        if (liPlanocontasgeral == null) {
            liPlanocontasgeral = new LiPlanocontasgeral();
        }
        return liPlanocontasgeral;
    }

    public void setLiPlanocontasgeral(LiPlanocontasgeral liPlanocontasgeral) {
        this.liPlanocontasgeral = liPlanocontasgeral;
    }

    public BaseEntityDataModel<LiPlanocontasgeral> getLazyModelPGCC() {
        return lazyModelPGCC;
    }

    public void setLazyModelPGCC(BaseEntityDataModel<LiPlanocontasgeral> lazyModelPGCC) {
        this.lazyModelPGCC = lazyModelPGCC;
    }

    public String getContaInterna() {
        return contaInterna;
    }

    public void setContaInterna(String contaInterna) {
        this.contaInterna = contaInterna;
    }

    public LiCosif getLiCosif() {
        return liCosif;
    }

    public void setLiCosif(LiCosif liCosif) {
        this.liCosif = liCosif;
    }

    public LiTributadesif getLiTributadesif() {
        return liTributadesif;
    }

    public void setLiTributadesif(LiTributadesif liTributadesif) {
        this.liTributadesif = liTributadesif;
    }

    public LiPlanocontasgeral getLiPlanocontasgeralAux() {
        if (liPlanocontasgeralAux == null) {
            liPlanocontasgeralAux = new LiPlanocontasgeral();
        }
        return liPlanocontasgeralAux;
    }

    public void setLiPlanocontasgeralAux(LiPlanocontasgeral liPlanocontasgeralAux) {
        this.liPlanocontasgeralAux = liPlanocontasgeralAux;
    }

    public Integer getExercicio() {
        return exercicio;
    }

    public void setExercicio(Integer exercicio) {
        this.exercicio = exercicio;
    }

    public Boolean getPodeAlterar() {
        return podeAlterar;
    }

    public void setPodeAlterar(Boolean podeAlterar) {
        this.podeAlterar = podeAlterar;
    }

    public boolean isEditaCodInterno() {
        return editaCodInterno;
    }

    public void setEditaCodInterno(boolean editaCodInterno) {
        this.editaCodInterno = editaCodInterno;
    }

    public void setLoginMB(LoginMB loginMB) {
        this.loginMB = loginMB;
    }
}
