/*
 * Backs conventional credentialing, where the request comes from an existing mobiliário record
 * found by CPF/CNPJ instead of being typed in. iniciar starts with an empty CONVENCIONAL request.
 * buscarCadastro then queries by cpfCnpj and either takes a single match, opens a dialog listing
 * several matches so the user can pick one through escolherMobil, or clears the previous choice.
 * escolherMobil replaces the request with the chosen one and loads the matching LiMobil, and
 * receberSolicitacao submits the two together.
 */
package br.com.zalleto.issweb.credenciamento;

import br.com.zalleto.issweb.business.SessionBeanContribuintesLocal;
import br.com.zalleto.issweb.business.SessionBeanMobiliarioLocal;
import br.com.zalleto.issweb.persistence.LiMobil;
import br.com.zalleto.issweb.util.JsfUtil;
import br.com.zalleto.issweb.util.enums.Resource;
import br.com.zalleto.issweb.util.enums.TipoCredenciamento;
import br.com.zalleto.issweb.vo.cadastro.Endereco;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamento;
import br.com.zalleto.issweb.vo.cadastro.SolicitacaoCredenciamentoMobiliario;
import br.com.zalleto.util.exception.ZalletoException;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ConvencionalCredenciamentoMB extends AbstractCredenciamento implements Credenciamento {

    private SolicitacaoCredenciamento solicitacaoCredenciamento;

    private String cpfCnpj;
    /**
     * True only after escolherMobil has picked a record; a search with no match resets it.
     */
    private boolean cadastroExiste = false;
    private String nome;
    private String inscricaoMunicipal;
    /**
     * Matches from the last search, listed by the dialog; fecharJanela clears it.
     */
    private List<SolicitacaoCredenciamento> mobils;
    /**
     * Record sent along with the request on submit; null until a record is chosen.
     */
    private LiMobil liMobil;

    @EJB
    SessionBeanMobiliarioLocal ejbMobil;
    @EJB
    SessionBeanContribuintesLocal ejbContribuintes;

    @PostConstruct
    public void iniciar() {
        setSolicitacaoCredenciamento(new SolicitacaoCredenciamentoMobiliario(TipoCredenciamento.CONVENCIONAL, portalMB.getEmpresa().getUfEmp()));
    }

    public void atualizarEndereco() {
        try {
            // Only non-null lookup fields overwrite the address of the current request, which
            // after escolherMobil is the chosen record's address.
            Endereco endereco = logicaCep.recuperarEndereco(solicitacaoCredenciamento.getEndereco().getCep());
            if (endereco.getLogradouro() != null) {
                solicitacaoCredenciamento.getEndereco().setLogradouro(endereco.getLogradouro());
            }
            if (endereco.getBairro() != null) {
                solicitacaoCredenciamento.getEndereco().setBairro(endereco.getBairro());
            }
            if (endereco.getMunicipio() != null) {
                solicitacaoCredenciamento.getEndereco().setMunicipio(endereco.getMunicipio());
            }

        } catch (ZalletoException e) {
            JsfUtil.addErrorMessage(e);
        }
    }

    @Override
    public void receberSolicitacao() {
        try {
            // The save method is looked up by name and by both parameter types, so it receives the
            // request and then liMobil, in that order.
            enviarSolicitacaoCredenciamento(ejbUsuario, ejbUsuario.getClass().getMethod("salvarSolicitacaoCredenciamentoConvencional", SolicitacaoCredenciamento.class, LiMobil.class), getSolicitacaoCredenciamento(), liMobil);
        } catch (ZalletoException ex) {
            // Business errors go to the shared handler with the admin bundle, while a failed
            // reflective lookup is also logged at SEVERE.
            JsfUtil.tratarZalletoException(Resource.RESOURCE_BUNDLE_ADMIN.getLocalizacao(), ex);
        } catch (NoSuchMethodException | SecurityException ex) {
            Logger.getLogger(ConvencionalCredenciamentoMB.class.getName()).log(Level.SEVERE, null, ex);
            JsfUtil.addErrorMessage(ex);
        }
    }

    @Override
    public void imprimirSolicitacao() {
        imprimirSolicitacao(getSolicitacaoCredenciamento());
    }

    public void buscarCadastro() {
        mobils = this.ejbMobil.queryLiMobilFindByCnpj(this.cpfCnpj);
        // For example, one match is taken straight away, three matches open the dialog, and a null
        // or empty result falls to the else branch.
        if (mobils != null && mobils.size() == 1) {
            escolherMobil(mobils.get(0));
        } else if (mobils != null && mobils.size() != 0) {
            JsfUtil.executarJavascript("PF('mobilDialog').show()");
        } else {
            // Clears the previous choice, so a record from an earlier search is not submitted
            // under a CPF/CNPJ that has none.
            cadastroExiste = false;
            nome = null;
            inscricaoMunicipal = null;
            liMobil = null;
            JsfUtil.addErrorMessage(Resource.RESOURCE_BUNDLE_PUBLIC.getLocalizacao(), "credenciamento.convencional.naoExisteEmpresa", new Object[]{cpfCnpj});
        }
    }

    public void escolherMobil(SolicitacaoCredenciamento mobilEscolhido) {
        // The chosen entry becomes the request itself, and its type is forced to CONVENCIONAL
        // whatever type it was loaded with.
        this.solicitacaoCredenciamento = mobilEscolhido;
        cadastroExiste = true;
        nome = solicitacaoCredenciamento.getIdentificacao().getRazaoSocialNome();
        inscricaoMunicipal = solicitacaoCredenciamento.getIdentificacao().getInscricaomunicipal();
        solicitacaoCredenciamento.setTipoCredenciamento(TipoCredenciamento.CONVENCIONAL);
        // liMobil is the record with the chosen record's inscrição municipal under this CPF/CNPJ.
        // A record without inscrição municipal cannot be told apart, so the first one found by
        // CPF/CNPJ is taken.
        liMobil = inscricaoMunicipal != null ? ejbContribuintes.queryLiMobilFindByInscricaoMunicipalECnpj(1, cpfCnpj, inscricaoMunicipal) : ejbMobil.queryLiMobilFindByCnpj(1, cpfCnpj);
    }

    public void fecharJanela() {
        // Drops the matches once the dialog closes; the next search fills the list again.
        this.mobils = null;
    }

    public SolicitacaoCredenciamento getSolicitacaoCredenciamento() {
        return solicitacaoCredenciamento;
    }

    public void setSolicitacaoCredenciamento(SolicitacaoCredenciamento solicitacaoCredenciamento) {
        this.solicitacaoCredenciamento = solicitacaoCredenciamento;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public boolean isCadastroExiste() {
        return cadastroExiste;
    }

    public String getNome() {
        return nome;
    }

    public String getInscricaoMunicipal() {
        return inscricaoMunicipal;
    }

    public List<SolicitacaoCredenciamento> getMobils() {
        return mobils;
    }

}
