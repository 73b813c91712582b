/**
 * An auxiliary class encapsulating a stream of line breaks.
 * Enables building an array of line breaks piecemeal.
 */

public final class LineBreaker {
   	/**
	 * Array of line breaks.
	 */
	int breaks[] = new int[1];
	
	/**
	 * Number of current line breaks.
	 */
	int count = 0;
	
	/** Store a new line break at the given index. */
	public final void addBreak(int index) {
		count++;
		if (count == 1) {
			breaks[0] = index;
		} else {
			int[] newbreaks = new int[breaks.length + 1];
			int i = 0;
			while (i < breaks.length) {
				newbreaks[i] = breaks[i];
				i++;
			}
			newbreaks[i] = index;
			breaks = newbreaks;
		}
	}

	/** Return the index of the previous line break.
	 * @return the previous break, or -1 if there haven't been any breaks yet. */
	public final int lastBreak() {
		if (count > 0) {
			return breaks[breaks.length - 1];
		}
		return -1;
	}

	/** Return the line break array. */
	public final int[] getBreaks() {
		return breaks;
	}

	/** Return true if the line breaker hasn't seen any line breaks yet. */
	public final boolean isEmpty() {
		return (count > 0 ? false : true);
	}

	/** Return the number of line breaks currently. This tells you the number of lines
	 * (if you account for the phrase beginning at zero).*/
	public final int size() {
		return count;
	}
}
