package br.com.zalleto.issweb.util;

import br.com.zalleto.issweb.importacao.notasPrestador.Contato;
import br.com.zalleto.issweb.importacao.notasPrestador.Endereco;
import br.com.zalleto.issweb.vo.ContribuinteVO;
import br.com.zalleto.util.Formatacao;
import br.org.jalnemex.nfse.ObjectFactory;
import br.org.jalnemex.nfse.TcDadosPrestador;

/**
 * Monta os dados do prestador da NFS-e (ABRASF) a partir do contribuinte.
 */
public class DadosPrestador {

    private DadosPrestador() {
    }

    /**
     * Identificacao (CPF ou CNPJ, so os digitos, e inscricao municipal), razao social, nome
     * fantasia, endereco e contato do prestador. O CEP vai sem o hifen, e o telefone so com os
     * digitos (ObjectFactory.createTcContato).
     *
     * @param contribuinteVO o prestador
     * @return os dados do prestador
     */
    public static TcDadosPrestador populaDadosPrestador(ContribuinteVO contribuinteVO) {
        ObjectFactory objectFactory = new ObjectFactory();
        TcDadosPrestador tcDadosPrestador = new TcDadosPrestador();
        tcDadosPrestador.setIdentificacaoPrestador(objectFactory.createTcIdentificacaoPrestador(
                Formatacao.remove_caracteres_cpf_cnpj(contribuinteVO.getCpfCnpj()), contribuinteVO.getInscricaoMunicipal()));
        tcDadosPrestador.setRazaoSocial(contribuinteVO.getNome());
        tcDadosPrestador.setNomeFantasia(contribuinteVO.getNomeFantasia());

        Endereco endereco = contribuinteVO.getEndereco();
        if (endereco != null) {
            tcDadosPrestador.setEndereco(objectFactory.createTcEndereco(
                    endereco.getEndereco(),
                    endereco.getNumero(),
                    endereco.getBairro(),
                    endereco.getCodigoMunicipio(),
                    endereco.getUf(),
                    endereco.getCodigoPais() != null ? endereco.getCodigoPais().toString() : null,
                    endereco.getCep() != null && !"".equals(endereco.getCep()) ? endereco.getCep().replaceAll("-", "") : null,
                    endereco.getComplemento()));
        }

        Contato contato = contribuinteVO.getContato();
        if (contato != null) {
            tcDadosPrestador.setContato(objectFactory.createTcContato(contato.getEmail(), contato.getTelefone()));
        }
        return tcDadosPrestador;
    }
}
