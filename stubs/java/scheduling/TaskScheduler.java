// Stand-in for Google datatransport's SynchronizationGuard as the uploader holds it.
package scheduling;

public interface TaskScheduler {}
