/*
 * Local EJB contract for system options. It lists active top-level options minus excluded codes,
 * lists a user's option links, and finds one option by code or returns null. It also lists all
 * options or only top-level ones, and saves which options are active.
 */
package br.com.zalleto.issweb.business.usuario;

import br.com.zalleto.issweb.business.SessionBeanGenericoLocal;
import br.com.zalleto.issweb.persistence.LiCadopcaosistema;
import br.com.zalleto.issweb.persistence.LiOpcaosistema;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SessionBeanOpcaoSistemaLocal extends SessionBeanGenericoLocal {
    
    public List<LiOpcaosistema> queryLiOpcaosistemaFindAtivos(String opcoesNaoRetornadas);
    
    public List<LiCadopcaosistema> queryLiCadopcaosistemaFindOpcoesUsuario(int codUsr, String cadastro, int codMod);

    public LiOpcaosistema queryLiOpcaosistemaFindById(int codOps);

    public List<LiOpcaosistema> queryLiOpcaosistemaFindAll(boolean somentePai);

    public void salvar(List<LiOpcaosistema> permissoesSelecionadas);
    
}
