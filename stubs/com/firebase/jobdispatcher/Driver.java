// Stand-in for Firebase JobDispatcher's driver (com.firebase.jobdispatcher): the scheduler behind a dispatcher.
package com.firebase.jobdispatcher;

public interface Driver {

    void schedule(Job job);
}
