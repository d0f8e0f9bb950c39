/*
 * Target of the job scheduled for each data message. Returning false from both callbacks ends the
 * job at once and does not reschedule it.
 */
package io.valvadex.app.ValvaDex.push;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * Scheduler를 통해 실행되는 Service, Job
 */
public class MyJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters job) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
