package io.valvadex.app.ValvaDex.push;

import g.b.a.q;

/**
 * Scheduler를 통해 실행되는 Service, Job
 */
public class MyJobService extends q {
}
