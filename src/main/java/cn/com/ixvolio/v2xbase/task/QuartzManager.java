/*
 * Schedules and removes one-shot Quartz jobs that carry a CRL protocol and its ID in their data
 * map. The scheduler sits in a static field that is set when Spring builds this component, so the
 * static methods work only after that happens. Scheduler failures are rethrown as
 * BusinessException, which carries only the message.
 */
package cn.com.ixvolio.v2xbase.task;

import cn.com.ixvolio.v2xbase.entity.po.CrlProtocol;
import cn.com.ixvolio.v2xbase.exception.BusinessException;

import java.util.Collections;
import java.util.Date;

import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.springframework.stereotype.Component;

/**
 * 定时任务管理：CRL更新任务只执行一次，由任务自身安排下一次
 */
@Component
public class QuartzManager {

    private static Scheduler scheduler;

    public QuartzManager(Scheduler scheduler) {
        QuartzManager.scheduler = scheduler;
    }

    /**
     * 在startTime执行一次任务，任务数据中"m"为CRL协议，"id"为协议ID
     */
    public static void addJob(String jobName, String jobGroupName, String triggerName, String triggerGroupName,
                              Class<? extends Job> jobClass, Date startTime, CrlProtocol crlProtocol, String protocolId) {
        try {
            JobDetail jobDetail = JobBuilder.newJob(jobClass).withIdentity(jobName, jobGroupName).build();
            jobDetail.getJobDataMap().put("m", crlProtocol);
            jobDetail.getJobDataMap().put("id", protocolId);
            // A trigger with only a start time and no schedule fires exactly once.
            Trigger trigger = TriggerBuilder.newTrigger().withIdentity(triggerName, triggerGroupName).startAt(startTime).build();
            // With replace=true, a job and trigger that have the same keys are overwritten instead
            // of causing an error, so rescheduling a protocol needs no removal first.
            scheduler.scheduleJob(jobDetail, Collections.singleton(trigger), true);
        } catch (SchedulerException e) {
            throw new BusinessException(e.getMessage());
        }
    }

    /**
     * 停止触发器并删除任务
     */
    public static void removeJob(String jobName, String jobGroupName, String triggerName, String triggerGroupName) {
        try {
            // Quartz returns false instead of throwing when the trigger or job does not exist, so
            // removing an unknown job does nothing.
            scheduler.unscheduleJob(TriggerKey.triggerKey(triggerName, triggerGroupName));
            scheduler.deleteJob(JobKey.jobKey(jobName, jobGroupName));
        } catch (SchedulerException e) {
            throw new BusinessException(e.getMessage());
        }
    }
}
