// Stand-in for the ad SDK's reward item, which can't be had here.
package b1;

public class b_2 {
	private final String type;
	private final int amount;

	public b_2(String type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	/** The reward's type. */
	public String a() {
		return type;
	}

	/** The reward's amount. */
	public int b() {
		return amount;
	}
}
