package br.com.zalleto.issweb.util;

import br.com.zalleto.util.exception.ZalletoException;

import java.text.MessageFormat;

import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

public class QuartzUtil {

    /**
     * Cria um job com trigger, ou reagenda o trigger se o job ja existir
     */
    public static void criarAlterarJob(Class jobClass, String jobName, String triggerName, String expression) throws ZalletoException {
        try {
            // recupera o servico de agendamento
            Scheduler sched = new StdSchedulerFactory().getScheduler();

            // Define o job
            JobDetail job = JobBuilder.newJob(jobClass).withIdentity(jobName).build();

            // cria o trigger a ser utilizado para disparar o job
            // utiliza a CronTrigger, a qual,
            // com base em uma expressao (cron expression), especifica o trigger
            CronTrigger trigger = TriggerBuilder.newTrigger()
                    .withIdentity(triggerName)
                    .withSchedule(CronScheduleBuilder.cronSchedule(expression))
                    .build();

            if (sched.checkExists(job.getKey())) {
                sched.rescheduleJob(trigger.getKey(), trigger);
            } else {
                sched.scheduleJob(job, trigger);
            }

        } catch (SchedulerException ex) {
            throw new ZalletoException(ex);
        }
    }

    /**
     * Formata a expressao com o intervalo em minutos
     */
    public static String montarExpressao(String expressao, String minutos) {
        return MessageFormat.format(expressao, minutos);
    }

    /**
     * Formata a expressao para rodar um batch job no horario
     * especificado
     */
    public static String montarExpressaoLote(String expressao, String minutos, String hora) {
        return MessageFormat.format(expressao, minutos, hora);
    }
}
