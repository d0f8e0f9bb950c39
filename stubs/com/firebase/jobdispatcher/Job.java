// Stand-in for Firebase JobDispatcher's job (com.firebase.jobdispatcher): the service class name and tag of a scheduled job.
package com.firebase.jobdispatcher;

/**
 * Keeps only the service class name and tag; the library's Job also carries trigger, lifetime,
 * constraints, recurrence and retry settings, which this stub drops.
 */
public final class Job implements JobParameters {

    private final String service;
    private final String tag;

    private Job(String service, String tag) {
        this.service = service;
        this.tag = tag;
    }

    @Override
    public String getService() {
        return service;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public static final class Builder {

        private String service;
        private String tag;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> serviceClass) {
            service = serviceClass.getName();
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Job build() {
            if (service == null || tag == null) {
                throw new IllegalStateException("A job needs a service and a tag");
            }
            return new Job(service, tag);
        }
    }
}
