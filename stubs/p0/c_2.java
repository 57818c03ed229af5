// Stand-in for the ad SDK's initialization listener, which can't be had here.
package p0;

public interface c_2 {
	void a(b_2 initializationStatus);
}
