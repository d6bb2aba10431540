/*
 * Names the eight euro coin denominations as integer constants.
 */
package arno.euros;

public interface CoinValues {
	/**
	 * Each value is a separate bit, so several denominations can be combined in one int.
	 */
	public static final int ONE_CENT 		= 1;
	public static final int TWO_CENT 		= 2;
	public static final int FIVE_CENT 		= 4;
	public static final int TEN_CENT 		= 8;
	public static final int TWENTY_CENT 	= 16;
	public static final int FIFTY_CENT 		= 32;
	public static final int ONE_EURO 		= 64;
	public static final int TWO_EURO 		= 128;
}
