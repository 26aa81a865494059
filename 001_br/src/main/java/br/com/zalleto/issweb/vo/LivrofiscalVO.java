/*
 * Holds one row of a fiscal book listing: an invoice's header fields plus item values summed per
 * activity code, municipality of incidence and rate. SQL and SQL_GROUPBY are meant to run
 * together, so a query that selects SQL through the full constructor and groups by SQL_GROUPBY
 * yields one instance per invoice and group. The constructor derives competencia. compareTo relies
 * on competencia to order rows by note-type group, competence month, status and note number.
 * Equality, hashing and toString use only the composite key.
 */
package br.com.zalleto.issweb.vo;

import br.com.zalleto.issweb.persistence.LiNotafiscalPK;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import javax.persistence.Id;

public class LivrofiscalVO implements Serializable, Comparable<LivrofiscalVO>
{

    private static final long serialVersionUID = 1L;
    @Id
    private LiNotafiscalPK liNotafiscalPK;
    private Integer nrnotaNfs;
    private Date dataemissaoNfs;
    private Date dataemissaorpsNfs;
    private String tiponotaNfs;
    private String statusNfs;
    private String impostoretidoNfs;
    private String nomeRazaosocialNfs;
    private String codCntNfs;
    private Double valorissNfs;
    private String codLeiAtd;
    private String municipio;
    private String uf;
    private Double aliquota;
    private Double deducoesBaseCalculo;
    private Double descontosIncondicionados;
    private Double valorNota;
    /**
     * Item value total less deductions, unconditional discounts and incentive values, as computed
     * by the last expression of SQL.
     */
    private Double baseCalculo;
    /**
     * Set only by the full constructor and has no setter. It stays null after the no-argument
     * constructor and does not follow later changes made through either date setter.
     */
    private Date competencia;
    /**
     * Nineteen select expressions, inside parentheses, in the exact order of the full
     * constructor's parameters; reordering or adding one means changing the constructor too. Each
     * sum is wrapped in coalesce so that a group whose values are all null yields 0 instead of
     * null. The final expression gives baseCalculo: item values 1000, deductions 100, discounts 50
     * and incentives 0 give 1000 - 100 - 50 - 0 = 850. The incentive sum is used only inside that
     * expression and is not returned on its own.
     */
    public static final String SQL = "(n.liNotafiscalPK.codNfs, "
            + "n.liNotafiscalPK.codEmpNfs, "
            + "n.nrnotaNfs, "
            + "n.dataemissaoNfs, "
            + "n.dataemissaorpsNfs, "
            + "n.tiponotaNfs, n.statusNfs, "
            + "n.impostoretidoNfs, "
            + "n.nomeRazaosocialNfs, "
            + "n.codCntNfs, "
            + "n.valorissNfs, "
            + "i.liAtivdesdo.codleiAtd, "
            + "n.municipioIncidencia.municipio, "
            + "n.municipioIncidencia.uf, "
            + "i.aliquotaNfi, "
            + "coalesce(sum(i.deducaobaseNfi),0), "
            + "coalesce(sum(i.descincondicionalNfi),0), "
            + "coalesce(sum(i.valorNfi),0), "
            + "(coalesce(sum(i.valorNfi),0) - coalesce(sum(i.deducaobaseNfi),0) - coalesce(sum(i.descincondicionalNfi),0) - coalesce(sum(i.valorincentivoNfi),0)))";
    /**
     * The fifteen non-aggregated expressions of SQL, in the same order, with the four sums left
     * out. Each result row is therefore one invoice split by activity code, municipality and rate.
     * Any non-aggregated expression added to SQL has to be added here as well.
     */
    public static final String SQL_GROUPBY = "n.liNotafiscalPK.codNfs, "
            + "n.liNotafiscalPK.codEmpNfs, "
            + "n.nrnotaNfs, "
            + "n.dataemissaoNfs, "
            + "n.dataemissaorpsNfs, "
            + "n.tiponotaNfs, "
            + "n.statusNfs, "
            + "n.impostoretidoNfs, "
            + "n.nomeRazaosocialNfs, "
            + "n.codCntNfs, "
            + "n.valorissNfs, "
            + "i.liAtivdesdo.codleiAtd, "
            + "n.municipioIncidencia.municipio, "
            + "n.municipioIncidencia.uf, "
            + "i.aliquotaNfi";

    public LivrofiscalVO()
    {
    }

    /**
     * Built from one query row. codNfs comes first among these parameters but second in the
     * LiNotafiscalPK call below, which takes the company code first.
     */
    public LivrofiscalVO(Integer codNfs,
            Integer codEmpNfs,
            Integer nrnotaNfs,
            Date dataemissaoNfs,
            Date dataemissaoRpsNfs,
            String tiponotaNfs,
            String statusNfs,
            String impostoretidoNfs,
            String nomeRazaosocialNfs,
            String codCntNfs,
            Double valorissNfs,
            String codLeiAtd,
            String municipio,
            String uf,
            Double aliquota,
            Double deducoesBaseCalculo,
            Double descontosIncondicionados,
            Double valorNota,
            Double baseCalculo)
    {
        this.liNotafiscalPK = new LiNotafiscalPK(codEmpNfs, codNfs);
        this.nrnotaNfs = nrnotaNfs;
        this.dataemissaoNfs = dataemissaoNfs;
        this.dataemissaorpsNfs = dataemissaoRpsNfs;
        this.tiponotaNfs = tiponotaNfs;
        this.statusNfs = statusNfs;
        this.impostoretidoNfs = impostoretidoNfs;
        this.nomeRazaosocialNfs = nomeRazaosocialNfs;
        this.codCntNfs = codCntNfs;
        this.valorissNfs = valorissNfs;
        this.codLeiAtd = codLeiAtd;
        this.municipio = municipio;
        this.uf = uf;
        this.aliquota = aliquota;
        this.deducoesBaseCalculo = deducoesBaseCalculo;
        this.descontosIncondicionados = descontosIncondicionados;
        this.valorNota = valorNota;
        this.baseCalculo = baseCalculo;
        // The competence date prefers the RPS emission date and falls back to the invoice emission
        // date when the RPS date is null.
        this.competencia = (dataemissaoRpsNfs != null) ? dataemissaoRpsNfs : dataemissaoNfs;
    }

    public LiNotafiscalPK getLiNotafiscalPK()
    {
        return liNotafiscalPK;
    }

    public void setLiNotafiscalPK(LiNotafiscalPK liNotafiscalPK)
    {
        this.liNotafiscalPK = liNotafiscalPK;
    }

    public Integer getNrnotaNfs()
    {
        return nrnotaNfs;
    }

    public void setNrnotaNfs(Integer nrnotaNfs)
    {
        this.nrnotaNfs = nrnotaNfs;
    }

    public Date getDataemissaoNfs()
    {
        return dataemissaoNfs;
    }

    public void setDataemissaoNfs(Date dataemissaoNfs)
    {
        this.dataemissaoNfs = dataemissaoNfs;
    }

    public String getTiponotaNfs()
    {
        return tiponotaNfs;
    }

    public void setTiponotaNfs(String tiponotaNfs)
    {
        this.tiponotaNfs = tiponotaNfs;
    }

    public String getStatusNfs()
    {
        return statusNfs;
    }

    public void setStatusNfs(String statusNfs)
    {
        this.statusNfs = statusNfs;
    }

    public String getImpostoretidoNfs()
    {
        return impostoretidoNfs;
    }

    public void setImpostoretidoNfs(String impostoretidoNfs)
    {
        this.impostoretidoNfs = impostoretidoNfs;
    }

    public String getNomeRazaosocialNfs()
    {
        return nomeRazaosocialNfs;
    }

    public void setNomeRazaosocialNfs(String nomeRazaosocialNfs)
    {
        this.nomeRazaosocialNfs = nomeRazaosocialNfs;
    }

    public String getCodCntNfs()
    {
        return codCntNfs;
    }

    public void setCodCntNfs(String codCntNfs)
    {
        this.codCntNfs = codCntNfs;
    }

    public Double getValorissNfs()
    {
        return valorissNfs;
    }

    public void setValorissNfs(Double valorissNfs)
    {
        this.valorissNfs = valorissNfs;
    }

    public String getCodLeiAtd()
    {
        return codLeiAtd;
    }

    public void setCodLeiAtd(String codLeiAtd)
    {
        this.codLeiAtd = codLeiAtd;
    }

    public String getMunicipio()
    {
        return municipio;
    }

    public void setMunicipio(String municipio)
    {
        this.municipio = municipio;
    }

    public String getUf()
    {
        return uf;
    }

    public void setUf(String uf)
    {
        this.uf = uf;
    }

    public Double getAliquota()
    {
        return aliquota;
    }

    public void setAliquota(Double aliquota)
    {
        this.aliquota = aliquota;
    }

    public Double getDeducoesBaseCalculo()
    {
        return deducoesBaseCalculo;
    }

    public void setDeducoesBaseCalculo(Double deducoesBaseCalculo)
    {
        this.deducoesBaseCalculo = deducoesBaseCalculo;
    }

    public Double getDescontosIncondicionados()
    {
        return descontosIncondicionados;
    }

    public void setDescontosIncondicionados(Double descontosIncondicionados)
    {
        this.descontosIncondicionados = descontosIncondicionados;
    }

    public Double getValorNota()
    {
        return valorNota;
    }

    public void setValorNota(Double valorNota)
    {
        this.valorNota = valorNota;
    }

    public Double getBaseCalculo()
    {
        return baseCalculo;
    }

    public void setBaseCalculo(Double baseCalculo)
    {
        this.baseCalculo = baseCalculo;
    }

    public Date getDataemissaorpsNfs()
    {
        return dataemissaorpsNfs;
    }

    public void setDataemissaorpsNfs(Date dataemissaorpsNfs)
    {
        this.dataemissaorpsNfs = dataemissaorpsNfs;
    }

    public Date getCompetencia()
    {
        return competencia;
    }

    @Override
    public int hashCode()
    {
        int hash = 7;
        // Only the key feeds the hash, matching equals. Two rows with the same key land in the
        // same bucket whatever their other fields.
        hash = 67 * hash + (this.liNotafiscalPK != null ? this.liNotafiscalPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final LivrofiscalVO other = (LivrofiscalVO) obj;
        // Equal when both keys are the same reference, including both null, or when this key is
        // non-null and equals the other's.
        if (this.liNotafiscalPK != other.liNotafiscalPK && (this.liNotafiscalPK == null || !this.liNotafiscalPK.equals(other.liNotafiscalPK)))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "LivrofiscalVO{" + "liNotafiscalPK=" + liNotafiscalPK + '}';
    }

    /**
     * Orders rows by note-type group, then competence month, then status, then note number. Type,
     * status, note number and competencia must be non-null on both sides, because each is
     * dereferenced without a check.
     */
    @Override
    public int compareTo(LivrofiscalVO o)
    {
        // Types P, C and A collapse into group P and every other type into group T; the same rule
        // is applied to this row on the next line.
        String otherTipoNota = (!o.getTiponotaNfs().equals("P") && !o.getTiponotaNfs().equals("C") && !o.getTiponotaNfs().equals("A"))
                ? "T" : "P";
        String tipoNota = (!this.tiponotaNfs.equals("P") && !this.tiponotaNfs.equals("C") && !this.tiponotaNfs.equals("A"))
                ? "T" : "P";

        // Different groups: when the other row is P, this row is T and sorts after it (1);
        // otherwise this row is P and sorts first (-1).
        if (!tipoNota.equals(otherTipoNota))
        {
            if (otherTipoNota.equals("P"))
            {
                return 1;
            } else
            {
                return -1;
            }
        } else
        {
            // Calendar.YEAR and Calendar.MONTH are compared, in the default time zone. Only the
            // same month of the same year ties here and moves on to the status step.
            Calendar referenciaCompetencia = Calendar.getInstance();
            Calendar otherCompetencia = Calendar.getInstance();
            referenciaCompetencia.setTime(this.competencia);
            otherCompetencia.setTime(o.getCompetencia());
            // The month index is the year times 12 plus the zero-based month. March 2020 gives
            // 2020*12+2 = 24242 and December 2019 gives 2019*12+11 = 24239, so the 2020 row sorts
            // later.
            int mes = referenciaCompetencia.get(Calendar.YEAR) * 12 + referenciaCompetencia.get(Calendar.MONTH);
            int otherMes = otherCompetencia.get(Calendar.YEAR) * 12 + otherCompetencia.get(Calendar.MONTH);
            if (mes > otherMes)
            {
                return 1;
            } else
			if (mes < otherMes)
            {
                return -1;
            } else
            {
                // Different statuses rank N first, then C, then S, then E. The checks below test
                // pairs in that order, and a pair that none of them covers, such as two statuses
                // outside these four, falls through to -1.
                if (!this.statusNfs.equals(o.getStatusNfs()))
                {
                    if (o.getStatusNfs().equals("N"))
                    {
                        return 1;
                    } else
					if (this.statusNfs.equals("N"))
                    {
                        return -1;
                    } else
					if (this.statusNfs.equals("C") && (o.getStatusNfs().equals("S") || o.getStatusNfs().equals("E")))
                    {
                        return -1;
                    } else
					if (this.statusNfs.equals("S") && o.getStatusNfs().equals("E"))
                    {
                        return -1;
                    } else
					if (this.statusNfs.equals("E"))
                    {
                        return 1;
                    } else
					if (o.getStatusNfs().equals("C") && (this.statusNfs.equals("S") || this.statusNfs.equals("E")))
                    {
                        return 1;
                    } else
					if (o.getStatusNfs().equals("S") && this.statusNfs.equals("E"))
                    {
                        return 1;
                    } else
                    {
                        return -1;
                    }
                } else
                {
                    // Same group, month and status: rows go by ascending note number, and equal
                    // numbers return 0.
                    int ordemNumero = this.nrnotaNfs.compareTo(o.getNrnotaNfs());
                    return ordemNumero;
                }
            }
        }
    }

}
