/*
 * View-scoped bean for the start screen of invoice management, which shows a fixed five-row list
 * of invoices. On creation, if a user with a contribuinte is logged in, it sets a filter built by
 * FiltroConsultaNfseVO.carregarFiltroTelaInicio from the module id and cadastro. It then builds
 * the lazy data model that the table reads.
 */
package br.com.zalleto.issweb.mb.adm.notafiscal;

import br.com.zalleto.issweb.util.primefaces.BaseEntityDataModel;
import br.com.zalleto.issweb.vo.FiltroConsultaNfseVO;
import br.com.zalleto.issweb.vo.NotaFiscalVO;

import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.SortOrder;

/**
 * Manage Bean relacionado a tela inicial do gerenciamento de notas fiscais.
 *
 */
@ManagedBean
@ViewScoped
public class InicioMB extends ConsultaNfse {

    @PostConstruct
    public void carregar() {
        // Without a logged-in user or a contribuinte, neither the filter nor the model is set up.
        if (loginMB.getUsuarioLogado() != null && loginMB.getUsuarioLogado().getContribuinteVO() != null) {
            setFiltro(FiltroConsultaNfseVO.carregarFiltroTelaInicio
                (loginMB.getUsuarioLogado().getContribuinteVO().getModulo().getId(),
                        loginMB.getUsuarioLogado().getContribuinteVO().getCadastro()));
            recuperarListaNfse();
        }
    }

    /**
     * Builds the lazy model only once; later calls return the same instance.
     */
    @Override
    public BaseEntityDataModel<NotaFiscalVO> recuperarListaNfse() {
        if (lazyModelNfse == null) {
            lazyModelNfse = new BaseEntityDataModel<NotaFiscalVO>() {
                @Override
                public List<NotaFiscalVO> load(int first, int pageSize, String sortField, SortOrder sortOrder,
                        Map<String, Object> filters) {
                    // Fixes the row count at 5 however many invoices match. load ignores first,
                    // pageSize, sort and filters, and always passes 0 and 5 to the query with the
                    // portal's configured order.
                    lazyModelNfse.setRowCount(5);
                    return ejbConsultaNfse.getNotafiscalConsulta(getFiltro(), 0, 5, portalMB.getGrConfissweb()
                            .getOrdemListagemNfsCiw());
                }
            };
        }
        return lazyModelNfse;
    }

}
