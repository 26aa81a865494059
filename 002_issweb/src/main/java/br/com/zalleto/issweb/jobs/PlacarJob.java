/*
 * Quartz job that refreshes the scoreboard held by the application-wide PortalMB, using the same
 * lookup as the news job: the ServletContext comes from the scheduler context key
 * "issJobServletContext", and PortalMB from that context's "portalMB" attribute. reloadPlacar runs
 * only when the portal configuration enables the scoreboard.
 */
package br.com.zalleto.issweb.jobs;

import br.com.zalleto.issweb.mb.publico.PortalMB;

import java.util.Date;

import javax.servlet.ServletContext;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlacarJob implements Job {

    final static Logger LOGGER_PLACAR = LoggerFactory.getLogger(PlacarJob.class);

    @Override
    public void execute(JobExecutionContext context)
            throws JobExecutionException {
        try {
            ServletContext servletContext
                    = (ServletContext) context.getScheduler()
                    .getContext().get("issJobServletContext");

            // There are no null checks: the scheduler context entry and the "portalMB" attribute
            // must both exist before the first run.
            PortalMB portalMB = (PortalMB) servletContext.getAttribute("portalMB");
            if (portalMB.getGrConfissweb().isUtilizaPlacarCiwChecked()) {
                portalMB.reloadPlacar();
            }
        } catch (SchedulerException ex) {
            LOGGER_PLACAR.info("Erro ao atualizar o placar as: {}", new Date());
            LOGGER_PLACAR.error(ex.getMessage());
        }
    }
}
