/*
 * Maps the code for the kind of ISSQN immunity to a constant carrying that code and a numbered
 * label citing the constitutional clause, and of does the reverse lookup from a raw code.
 */
package br.com.zalleto.issweb.enums.nfsenac;

public enum TipoImunidadeIssqn {

    /**
     * Code "0" stands for an immunity whose type the source note did not give.
     */
    TIPO_NAO_INFORMADO("0", "0 - Imunidade (tipo não informado na nota de origem)"),
    PATRIMONIO_UNS_DOS_OUTROS("1", "1 - Patrimônio, renda ou serviços, uns dos outros (CF88, Art 150, VI, a)"),
    ENTIDADES_RELIGIOSAS("2", "2 - Entidades religiosas e templos de qualquer culto, inclusive suas organizações assistenciais e beneficentes (CF88, Art 150, VI, b)"),
    PATRIMONIO_PARTIDOS("3", "3 - Patrimônio, renda ou serviços dos partidos políticos, inclusive suas fundações, das entidades sindicais dos trabalhadores, das instituições de educação e de assistência social, sem fins lucrativos, atendidos os requisitos da lei (CF88, Art 150, VI, c)"),
    LIVROS("4", "4 - Livros, jornais, periódicos e o papel destinado a sua impressão (CF88, Art 150, VI, d)"),
    FONOGRAMAS("5", "5 - Fonogramas e videofonogramas musicais produzidos no Brasil contendo obras musicais ou literomusicais de autores brasileiros e/ou obras em geral interpretadas por artistas brasileiros bem como os suportes materiais ou arquivos digitais que os contenham, salvo na etapa de replicação industrial de mídias ópticas de leitura a laser.   (CF88, Art 150, VI, e)");

    private TipoImunidadeIssqn(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code equals the
     * argument exactly; null input or a code with no match, such as "7" or " 1", yields null, so
     * callers must handle null.
     */
    public final static TipoImunidadeIssqn of(String codigo) {
        if (codigo != null) {
            for (TipoImunidadeIssqn value : TipoImunidadeIssqn.values()) {
                if (value.codigo.equals(codigo)) {
                    return value;
                }
            }
        }
        return null;
    }

    public final String codigo;
    public final String descricao;

}
