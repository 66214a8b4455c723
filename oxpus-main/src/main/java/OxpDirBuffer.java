import java.util.Vector;

/**
 * This class handles the temporary saved folders of OXP. It only stores 20 folders at max.
 */

public class OxpDirBuffer {

	/** Maximum number of cached dir instances (folders). */
	private static final int SIZE = 20;
	
	/**
	 * The extras from this buffer's last get, kept per instance.
	 */
	private int lastExtra1 = -1;
	private long lastExtra2 = -1;
	
	/** The cached directories. */
	private Object[] buffer = new Object[SIZE];

	/** Next position to use in the buffer. */
	private int next = 0;

	/** Default constructor. */
	public OxpDirBuffer() {
	}

	/**
	 * Checks if a specified key already exists in this collection.
	 * @param key the key to check.
	 * @return true or false.
	 */
	public boolean exists(String key) {
		boolean result = false;
		if (key != null) {
			// Keys are normalized by OxpUtil.truncSeparator before any comparison, so a path with
			// or without a trailing separator is treated as the same key.
			key = OxpUtil.truncSeparator(key);
			for (int i = 0; i < SIZE; i++) {
				Item item = (Item) buffer[i];
				if (item != null) {
					if (key.equals(item.getKey())) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Removes an item in the buffer using its key.
	 * @param key the key to remove.
	 * @return true or false depending if the item could be removed.
	 */
	public boolean remove(String key) {
		boolean result = false;
		if (key != null) {
			key = OxpUtil.truncSeparator(key);
			for (int i = 0; i < SIZE; i++) {
				Item item = (Item) buffer[i];
				if (item != null) {
					if (key.equals(item.getKey())) {
						// Removal leaves a null hole; it is not compacted and next is not moved
						// back.
						buffer[i] = null;
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Add an new item.
	 * 
	 * @param key
	 * @param vector
	 * @param extra1
	 * @param extra2
	 */
	public void add(String key, Vector vector, int extra1, long extra2) {
		key = OxpUtil.truncSeparator(key);
		// Drops an existing entry for the key first so a key appears at most once.
		remove(key);

		Item item = new Item(key, vector, extra1, extra2);
		// Ring buffer: the 21st add overwrites the slot of the 1st, regardless of which slots are
		// empty after removals.
		buffer[next] = item;
		
		next++;
		if (next == SIZE) {
			next = 0;
		}
	}

	/**
	 * Gets the Vector objec asociated with the key. When gotten, the two
	 * parameters also known as extra1 and extra2 are stored in;
	 * <code>lastExtra1</code> <code>lastExtra2</code>. 
	 * Use getParam1 and getParam2 to get the last
	 * parameters when this gets used.
	 * 
	 * @param key
	 * 
	 * @return null if the key not found, otherwice a copy of the stored Vector.
	 */
	public Vector get(String key) {
		if (key != null) {
			key = OxpUtil.truncSeparator(key);
			// Extras are reset before the search, so after a miss getParam1 and getParam2 return
			// -1.
			lastExtra1 = -1;
			lastExtra2 = -1;
			for (int i = 0; i < SIZE; i++) {
				Item item = (Item) buffer[i];
				if (item != null) {
					if (key.equals(item.getKey())) {
						
						// setting last extra parameters: 
						this.lastExtra1 = item.getParam1();
						this.lastExtra2 = item.getParam2();
						Vector v = item.getVector();
						// Returns a clone so callers cannot change the cached list; the elements
						// themselves are shared.
						return (Vector) v.clone();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Gets the lastfound parameter 1, an extra parameter stored along with
	 * the Vector.
	 * 
	 * @return the last parameter.
	 */
	public int getParam1() {
		return lastExtra1;
	}

	/**
	 * Gets the lastfound parameter 2, an extra parameter stored along with
	 * the Vector.
	 * 
	 * @return the last parameter.
	 */
	public long getParam2() {
		return lastExtra2;
	}

	/**
	 * Small private class to store items in the buffer.
	 */
	class Item {
		/**
		 * The key that this directory represents.
		 */
		private String key;

		/** The Vector object. */
		private Vector vector;

		/** An extra parameter stored with the Vector. */
		private int extra1;

		/** An extra parameter stored with the Vector. */
		private long extra2;

		/**
		 * Constructor.
		 * 
		 * @param key
		 * @param vector
		 */
		@SuppressWarnings("unchecked")
		Item(String key, Vector vector, int extra1, long extra2) {
			this.key = key;
			// Stores a shallow copy so later changes to the caller's Vector do not alter the
			// cache.
			this.vector = (Vector) vector.clone();
			this.extra1 = extra1;
			this.extra2 = extra2;
		}

		/**
		 * Gets this kay.
		 * 
		 * @return this key.
		 */
		String getKey() {
			return this.key;
		}

		/**
		 * Gets this vector.
		 * 
		 * @return this vector.
		 */
		Vector getVector() {
			return this.vector;
		}

		/**
		 * Gets the parameter 1.
		 * 
		 * @return this parameter.
		 */
		int getParam1() {
			return this.extra1;
		}

		/**
		 * Gets the parameter 2.
		 * 
		 * @return this parameter.
		 */
		long getParam2() {
			return this.extra2;
		}
	} // Item
}
