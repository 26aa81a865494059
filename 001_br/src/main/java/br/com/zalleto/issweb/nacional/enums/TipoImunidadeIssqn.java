/*
 * Kinds of ISSQN tax immunity, from an unspecified type to grounds whose descriptions cite
 * articles of the 1988 Constitution. Each constant holds a single-digit code string and a long
 * descriptive text. There is no reverse lookup, so mapping a received code to a constant needs a
 * scan of values().
 */
package br.com.zalleto.issweb.nacional.enums;

public enum TipoImunidadeIssqn {

    /**
     * Code "0" is the fallback used when the originating note gives no immunity type.
     */
    TIPO_NAO_INFORMADO                 ("0", "0 - Imunidade (tipo não informado na nota de origem)"),
    PATRIMONIO_UNS_DOS_OUTROS          ("1", "1 - Patrimônio, renda ou serviços, uns dos outros (CF88, Art 150, VI, a)"),
    ENTIDADES_RELIGIOSAS               ("2", "2 - Entidades religiosas e templos de qualquer culto, inclusive suas organizações assistenciais e beneficentes (CF88, Art 150, VI, b)"),
    PATRIMONIO_PARTIDOS                ("3", "3 - Patrimônio, renda ou serviços dos partidos políticos, inclusive suas fundações, das entidades sindicais dos trabalhadores, das instituições de educação e de assistência social, sem fins lucrativos, atendidos os requisitos da lei (CF88, Art 150, VI, c)"),
    LIVROS                             ("4", "4 - Livros, jornais, periódicos e o papel destinado a sua impressão (CF88, Art 150, VI, d)"),
    FONOGRAMAS                         ("5", "5 - Fonogramas e videofonogramas musicais produzidos no Brasil contendo obras musicais ou literomusicais de autores brasileiros e/ou obras em geral interpretadas por artistas brasileiros bem como os suportes materiais ou arquivos digitais que os contenham, salvo na etapa de replicação industrial de mídias ópticas de leitura a laser.   (CF88, Art 150, VI, e)");

    public final String codigo;
    /**
     * Each description starts with its own code, so it can be shown without codigo; some run to
     * several hundred characters, which matters for fixed-width display columns.
     */
    public final String descricao;

    private TipoImunidadeIssqn(String value, String descricao) {
        this.codigo = value;
        this.descricao = descricao;
    }

}
