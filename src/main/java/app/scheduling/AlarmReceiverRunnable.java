/*
 * Runs a behaviour chosen by kind at construction; only kind 0 does anything, reading a static
 * field of the alarm scheduler's broadcast receiver, while every other kind returns without
 * effect.
 */
package app.scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class AlarmReceiverRunnable implements Runnable {
    public final int kind;

    public AlarmReceiverRunnable(int kind) {
        this.kind = kind;
    }

    private final void noOp() {}

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Reads the receiver's static field; the value itself is unused.
                int i = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            default:
                return;
        }
    }
}
