/*
 * View-scoped bean that prints invoices in talão layout as a PDF written into the HTTP response.
 * Selected or filter-matched invoices are loaded into talaoNfse, and imprimir then generates the
 * PDF. It uses the portal's layout and masked URL, plus the inherited cadastro settings.
 */
package br.com.zalleto.issweb.mb.adm.notafiscal;

import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.RelatoriosIssWeb;
import br.com.zalleto.issweb.vo.NotaFiscalVO;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ImpressaoNfseMB extends ConsultaNfse {

    /**
     * Replaced on every print request; it holds the persistent entities to print.
     */
    private List<LiNotafiscal> talaoNfse;

    @PostConstruct
    public void init() {
        iniciar();
        if (loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId() == Constantes.MODULO_DIVERSOS &&
                portalMB.getLiConfig() != null && portalMB.getLiConfig().isExigirImpostoPago()) {
            alerta = "<i>A NFS-e poderá ser impressa somente se a guia de recolhimento "
                    + "referente a esta NFS-e estiver paga.</i>";
        }
    }

    /**
     * Carregar lista de notas fiscais apartir da lista com algumas notas
     * selecionadas.
     */
    public void imprimirSelecionadas() throws IOException {
        // Unlike EnviarNfseMB, blocked invoices are simply left out of the list. If every selected
        // invoice is blocked, the list is empty and imprimir writes nothing.
        talaoNfse = new ArrayList<>();
        for (NotaFiscalVO notaVo : getNotasSelecionadas()) {
            if (!isBloqueada(notaVo)) {
                talaoNfse.add(ejbNotaFiscal.getLiNotafiscalFindById(notaVo.getCodNfs()));
            }
        }
        imprimir();
    }

    /**
     * Carregar lista de notas fiscais apartir da lista que foi retornado do
     * fitro.
     */
    public void imprimirTodas() {
        // The query result may be null, which imprimir treats the same as an empty list.
        talaoNfse = ejbNotaFiscal.queryLiNotaFiscalFindByNotaFiscal(getFiltro(),
                portalMB.getLiConfig().isExigirImpostoPago(), 0, 0);
        imprimir();
    }

    /**
     * Imprimir lista de notas fiscais no modo talão.
     */
    private void imprimir() {
        // A null or empty list produces no output and no message.
        if (talaoNfse != null && !talaoNfse.isEmpty()) {
            try {
                RelatoriosIssWeb.gerarPDFNFSeTalao(loginMB.getUsuarioLogado().getContribuinteVO(), getConfiguracadastro(),
                        talaoNfse, portalMB.getEmpresa(), JsfUtil.getResponse(), portalMB.getGrConfissweb().getLayoutNfsCiw(),
                        JsfUtil.getRequest(), portalMB.getGrConfissweb().getUrlMascaradaCiw());
            } catch (FileNotFoundException e) {
                Logger.getLogger(ImpressaoNfseMB.class.getName()).log(Level.SEVERE,
                        JsfUtil.getMessagemErroLog(loginMB.getUsuarioLogado().getContribuinteVO().getCpfCnpj()), e);
            }
        }
    }

    public boolean isSelecionadas() {
        return getNotasSelecionadas() != null && getNotasSelecionadas().length > 0;
    }

}
