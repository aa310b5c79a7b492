/*
 * Declares an empty public class with no fields or methods.
 */
package rc.balancer.androidbox;

public class ChartListCommon {
}
