// Stand-in for Firebase JobDispatcher's job parameters (com.firebase.jobdispatcher): what a JobService is told about its job.
package com.firebase.jobdispatcher;

public interface JobParameters {

    String getService();

    String getTag();
}
