// Stand-in for the ad SDK's ad error, which can't be had here.
package j0;

public class a_2 {
}
