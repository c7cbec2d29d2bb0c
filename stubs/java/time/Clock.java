// Stand-in for Google datatransport's Clock: the current time in milliseconds.
package time;

public interface Clock {
    long getTime();
}
