/*
 * Carries the state shared by the steps of one RPS and NFS-e operation: the service declaration,
 * configuration records, taxpayer, activity, batch, takers, invoice and item entities, and a list
 * of return messages. The constructor sets only the operation and the user code; every other field
 * starts null and is filled through setters. A step that reads a field therefore depends on an
 * earlier step having set it. The fields have package access, so classes in this package can read
 * and write them without the accessors.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.persistence.GrConfissweb;
import br.com.zalleto.issweb.persistence.GrTomador;
import br.com.zalleto.issweb.persistence.LiAtivdesdo;
import br.com.zalleto.issweb.persistence.LiConfig;
import br.com.zalleto.issweb.persistence.LiLotenotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscal;
import br.com.zalleto.issweb.persistence.LiNotafiscalItens;
import br.com.zalleto.issweb.util.enums.Operacao;
import br.org.jalnemex.nfse.TcDeclaracaoPrestacaoServico;
import br.org.jalnemex.nfse.TcMensagemRetorno;

import java.util.List;

public class ParametroRpsNfseVO
{

    /**
     * Starts null, so a caller collecting messages must set a list before adding to it.
     */
    List<TcMensagemRetorno> mensagemRetorno;
    TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico;
    Operacao operacao;
    LiConfig liConfig;
    GrConfissweb grConfissweb;
    LiAtivdesdo liAtivdesdo;
    ContribuinteVO contribuinteVO;
    Integer codigoUsuario;
    LiLotenotafiscal liLotenotafiscal;
    GrTomador grTomador;
    /**
     * Second slot of the same GrTomador type, read and written only through its own accessors and
     * kept apart from grTomador.
     */
    GrTomador grTomadorIntermediario;
    LiNotafiscal liNotafiscal;
    /**
     * Holds a single item entity, not a list of items.
     */
    LiNotafiscalItens liNotafiscalItens;

    /**
     * Only the operation and user code are taken here, and neither is checked for null.
     */
    public ParametroRpsNfseVO(Operacao operacao, Integer codigoUsuario)
    {
        this.operacao = operacao;
        this.codigoUsuario = codigoUsuario;
    }

    public LiAtivdesdo getLiAtivdesdo()
    {
        return liAtivdesdo;
    }

    public void setLiAtivdesdo(LiAtivdesdo liAtivdesdo)
    {
        this.liAtivdesdo = liAtivdesdo;
    }

    public ContribuinteVO getContribuinteVO()
    {
        return contribuinteVO;
    }

    public void setContribuinteVO(ContribuinteVO contribuinteVO)
    {
        this.contribuinteVO = contribuinteVO;
    }

    public LiConfig getLiConfig()
    {
        return liConfig;
    }

    public void setLiConfig(LiConfig liConfig)
    {
        this.liConfig = liConfig;
    }

    public Operacao getOperacao()
    {
        return operacao;
    }

    public void setOperacao(Operacao operacao)
    {
        this.operacao = operacao;
    }

    public TcDeclaracaoPrestacaoServico getTcDeclaracaoPrestacaoServico()
    {
        return tcDeclaracaoPrestacaoServico;
    }

    public void setTcDeclaracaoPrestacaoServico(TcDeclaracaoPrestacaoServico tcDeclaracaoPrestacaoServico)
    {
        this.tcDeclaracaoPrestacaoServico = tcDeclaracaoPrestacaoServico;
    }

    public Integer getCodigoUsuario()
    {
        return codigoUsuario;
    }

    public void setCodigoUsuario(Integer codigoUsuario)
    {
        this.codigoUsuario = codigoUsuario;
    }

    public LiLotenotafiscal getLiLotenotafiscal()
    {
        return liLotenotafiscal;
    }

    public void setLiLotenotafiscal(LiLotenotafiscal liLotenotafiscal)
    {
        this.liLotenotafiscal = liLotenotafiscal;
    }

    public List<TcMensagemRetorno> getMensagemRetorno()
    {
        return mensagemRetorno;
    }

    public void setMensagemRetorno(List<TcMensagemRetorno> mensagemRetorno)
    {
        this.mensagemRetorno = mensagemRetorno;
    }

    public GrConfissweb getGrConfissweb()
    {
        return grConfissweb;
    }

    public void setGrConfissweb(GrConfissweb grConfissweb)
    {
        this.grConfissweb = grConfissweb;
    }

    public GrTomador getGrTomador()
    {
        return grTomador;
    }

    public void setGrTomador(GrTomador grTomador)
    {
        this.grTomador = grTomador;
    }

    public GrTomador getGrTomadorIntermediario()
    {
        return grTomadorIntermediario;
    }

    public void setGrTomadorIntermediario(GrTomador grTomadorIntermediario)
    {
        this.grTomadorIntermediario = grTomadorIntermediario;
    }

    public LiNotafiscal getLiNotafiscal()
    {
        return liNotafiscal;
    }

    public void setLiNotafiscal(LiNotafiscal liNotafiscal)
    {
        this.liNotafiscal = liNotafiscal;
    }

    public LiNotafiscalItens getLiNotafiscalItens()
    {
        return liNotafiscalItens;
    }

    public void setLiNotafiscalItens(LiNotafiscalItens liNotafiscalItens)
    {
        this.liNotafiscalItens = liNotafiscalItens;
    }
}
