// Stand-in for Firebase JobDispatcher's Play services driver (com.firebase.jobdispatcher): records each scheduled job; the device's scheduler cannot be reached here.
package com.firebase.jobdispatcher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GooglePlayDriver implements Driver {

    private static final List<Job> scheduledJobs = Collections.synchronizedList(new ArrayList<Job>());

    public GooglePlayDriver(Context context) {
    }

    @Override
    public void schedule(Job job) {
        scheduledJobs.add(job);
    }

    /** Every job scheduled in this process, oldest first (the live list: the host may clear it). */
    public static List<Job> getScheduledJobs() {
        return scheduledJobs;
    }
}
