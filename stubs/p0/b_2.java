// Stand-in for the ad SDK's initialization status, which can't be had here.
package p0;

public class b_2 {
}
