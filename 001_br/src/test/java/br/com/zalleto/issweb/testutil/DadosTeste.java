package br.com.zalleto.issweb.testutil;

import br.com.zalleto.issweb.business.SessionBeanNotaFiscalLocal;
import br.com.zalleto.issweb.business.emissao.SessionBeanValorISS;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiAtivdesdoPK;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.persistence.Municipio;
import br.com.zalleto.issweb.util.Constantes;
import br.com.zalleto.issweb.util.enums.ExigibilidadeISS;
import br.com.zalleto.issweb.util.enums.Modulo;
import br.com.zalleto.issweb.util.enums.TipoNotaEnum;
import br.com.zalleto.issweb.util.enums.TipoPessoaEnum;
import br.com.zalleto.issweb.vo.AliquotaVO;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.issweb.vo.PrestadorVO;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Os dados que os testes dos session beans montam do mesmo jeito: a cidade sede (Sao Paulo) nas constantes, a
 * NFS-e avulsa do contribuinte semeado (modulo 5, cadastro 1) na atividade 17.01 a 2%, e a chamada de um bean
 * sem interface numa transacao (sobre {@link BancoTeste}).
 */
public final class DadosTeste {

    private DadosTeste() {
    }

    /** A cidade sede nas constantes que os beans leem. */
    public static void cidadeSede() {
        Constantes.CODIGO_IBGE_CIDADE = 3550308;
        Constantes.UF_CIDADE = "SP";
        Constantes.NOME_CIDADE = "SAO PAULO";
    }

    /** A atividade 17.01 (desdobramento 1701) da empresa 1. */
    public static LiAtivdesdo atividade() {
        return BancoTeste.em().find(LiAtivdesdo.class, new LiAtivdesdoPK(1, "17", "1701"));
    }

    public static LiConfig config() {
        return BancoTeste.em().find(LiConfig.class, 1);
    }

    public static LiNotafiscalItens item(String descricao, double quantidade, double unitario) {
        LiNotafiscalItens item = new LiNotafiscalItens();
        item.setDescriNfi(descricao);
        item.setMedidaNfi("UN");
        item.setQuantidadeNfi(quantidade);
        item.setVlrUnitarioNfi(unitario);
        item.setValorNfi(quantidade * unitario);
        item.setAliquotaNfi(2.0);
        return item;
    }

    /** A nota avulsa do prestador como NotaFiscalMB a preenche antes de emitir, com o tomador, os itens e o ISS. */
    public static LiNotafiscal nota(ContribuinteVO prestador, String cnpjTomador, String nomeTomador, LiNotafiscalItens... itens) {
        LiNotafiscal nota = new LiNotafiscal();
        nota.setCodCntNfs(prestador.getCodigoContribuinte());
        nota.setCodModNfs(Modulo.CONTRIBUINTE.getId());
        nota.setCadastroNfs("1");
        nota.setTiponotaNfs(TipoNotaEnum.NOTA_AVULSA.getValor());
        nota.setTipoissNfs(prestador.getTipoISS() != null ? prestador.getTipoISS().getDescricao() : null);
        nota.setExigibilidadeissNfs(ExigibilidadeISS.EXIGIVEL.getDescricao());
        nota.setImpostoretidoNfs("N");
        nota.setResponsavelretencaoNfs("T");
        nota.setDataemissaoNfs(new Date());
        nota.setDatacompeteNfs(new Date());
        Municipio sede = Municipio.getMunicipioSede(3550308, "SP", "SAO PAULO");
        nota.setMunicipioIncidencia(sede);
        nota.setCdMunicipioincidenciaissNfs(3550308);
        nota.setIssqnforamunicipioNfs("N");
        nota.setCdMunicipioprestacaoNfs(3550308);
        nota.setAliquotaVO(AliquotaVO.criarAliquota(false, true, 2.0, "Alíquota da atividade."));
        GrTomador tomador = new GrTomador();
        tomador.setTipoPessoa(TipoPessoaEnum.JURIDICA);
        tomador.setCpfCnpjTom(cnpjTomador);
        tomador.setNomeRazaosocialTom(nomeTomador);
        tomador.setForapaisTom("N");
        tomador.setCdMunicipioTom(3550308);
        nota.setTomador(tomador);
        List<LiNotafiscalItens> lista = new ArrayList<>(Arrays.asList(itens));
        nota.setLiNotafiscalItensList(lista);
        // o ISS como NotaFiscalMB.getValorISS: a base do bean das regras vezes a aliquota
        nota.setValorissNfs(BancoTeste.bean(SessionBeanValorISS.class).getValorBaseCalculo(lista, atividade(), 3550308,
                new PrestadorVO(sede, false)) * 2.0 / 100);
        return nota;
    }

    /** Emite a nota como a tela de emissao a emite (salvarNFSeAvulsa). */
    public static LiNotafiscal emitir(LiNotafiscal nota) throws ZalletoException {
        return BancoTeste.bean(SessionBeanNotaFiscalLocal.class).salvarNFSeAvulsa(config(), TipoNotaEnum.NOTA_AVULSA.getValor(), nota,
                nota.getTomador(), null, nota.getLiNotafiscalItensList(), 2.0, atividade(), null, "P", "TESTE");
    }

    public interface Passo<T, E extends Exception> {
        T executar() throws E;
    }

    /** A chamada de um bean sem interface numa transacao propria, como o container a da (REQUIRED). */
    @SuppressWarnings("unchecked")
    public static <T, E extends Exception> T emTransacao(Passo<T, E> passo) throws E {
        Object[] resultado = new Object[1];
        Exception[] erro = new Exception[1];
        BancoTeste.transacao(() -> {
            try {
                resultado[0] = passo.executar();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                erro[0] = e;
            }
        });
        if (erro[0] != null) {
            throw (E) erro[0];
        }
        return (T) resultado[0];
    }
}
