/*
 * Holds one scheduled entry: a task id, a did string, a long time and a finished flag, all set and
 * read through plain accessors with no validation.
 */
package com.norvelor.live.entities;

public class LocalScheduler {

    private String taskId;

    private String did;

    private long schedulerTime;

    /**
     * Starts true, so a new entry counts as finished until setFinish(false) is called.
     */
    private boolean isFinish = true;

    /**
     * The argument order is taskId, schedulerTime, did, which differs from the field order;
     * swapping the two strings still compiles.
     */
    public LocalScheduler(String taskId, long schedulerTime, String did) {
        this.taskId = taskId;
        this.did = did;
        this.schedulerTime = schedulerTime;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public long getSchedulerTime() {
        return schedulerTime;
    }

    public void setSchedulerTime(long schedulerTime) {
        this.schedulerTime = schedulerTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        return "LocalScheduler [taskId=" + taskId + ", did=" + did
                + ", schedulerTime=" + schedulerTime + ", isFinish="
                + isFinish + "]";
    }

}
