/*
 * Local EJB view of the AIDF business operations, implemented by SessionBeanAidf and extending the
 * generic local contract. It pairs a paged AIDF listing with a row count over the same filters,
 * and it declares item lookups, the highest authorized number, saving with item matching, an
 * existence check, and a note-coverage check.
 */
package br.com.zalleto.issweb.business;

import br.com.zalleto.issweb.persistence.LiAidf;
import br.com.zalleto.issweb.persistence.LiAidfitens;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.Date;
import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanAidfLocal extends SessionBeanGenericoLocal {

    /**
     * Takes the same filters as queryLiAidfFindByLiGraficaAndStatus without paging, so the two
     * match.
     */
    Integer gueryLiAidfRowCount(String cnpjCpfGraficaOuCodMobil, String statusAidf, Date dataInicio, Date dataFim, boolean acessoGrafica);

    List<LiAidf> queryLiAidfFindByLiGraficaAndStatus(String cnpjCpfGraficaOuCodMobil, String statusAidf, Date dataInicio, Date dataFim, int firstResult, int maxResults, boolean acessoGrafica);

    Integer queryFaixaLiAidfItensFindByContribuinte(String codMblAid, int codEnf, int codSnf);
    
    LiAidf salvar(LiAidf liAidf) throws ZalletoException;

    boolean validarRegistroExistente(String codAid, int codEnf, int codSnf);

    List<LiAidfitens> queryLiAidfitensFindByLiAidf(String codAid);

    LiAidf queryLiAidfFindById(LiAidf liAidf);
    
    /**
     * Returns false when an authorized range covers the note number and true otherwise.
     */
    boolean validarNotaAutorizadaAidf(int codEnf, int codSnf, String codMbl, Integer nrnotaNfs);
    
    LiAidf queryLiAidfConsultarAutenticidade(int codEmp, String codAid);
}
