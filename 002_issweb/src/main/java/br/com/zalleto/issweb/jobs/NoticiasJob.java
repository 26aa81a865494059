/*
 * Quartz job that refreshes the public messages held by the application-wide PortalMB. It takes
 * the ServletContext stored in the scheduler context under "issJobServletContext" and reads the
 * "portalMB" attribute from it. It calls reloadMensagens only when the portal configuration
 * enables public messages.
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

public class NoticiasJob implements Job {

    final static Logger LOGGER_NOTICIA = LoggerFactory.getLogger(NoticiasJob.class);

    @Override
    public void execute(JobExecutionContext context)
            throws JobExecutionException {
        try {
            ServletContext servletContext
                    = (ServletContext) context.getScheduler()
                    .getContext().get("issJobServletContext");
            PortalMB portalMB = (PortalMB) servletContext.getAttribute("portalMB");
            if (portalMB.getGrConfissweb().isUtilizaMensagempublicaCiwChecked()) {
                portalMB.reloadMensagens();
            }
        } catch (SchedulerException ex) {
            LOGGER_NOTICIA.info("Erro ao atualizar as mensagens publicas as: {}", new Date());
            LOGGER_NOTICIA.error(ex.getMessage());
        }
    }
}
