// Stand-in for the ad SDK's full-screen content callback, which can't be had here.
package j0;

public abstract class k_2 {
	public void a() {
	}

	public void b() {
	}

	public void c(a_2 adError) {
	}

	public void d() {
	}

	public void e() {
	}
}
