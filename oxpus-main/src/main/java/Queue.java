/**
 * Queue Collection.
 * 
 *
 */

public class Queue {

	protected Item first;
	protected Item next;
	protected Item last;
	protected int size;

	protected Queue() {
		clear();
	}

	/** Clear the queue. */
	public synchronized void clear() {
		first = null;
		next = null;
		last = null;
		size = 0;
	}

	/** Returns if the queue is empty. */
	public synchronized boolean isEmpty() {
		if (size == 0)
			return true;

		return false;
	}

	/** Returns if this element is in head. */
	public synchronized boolean isHead(Item it) {
		if (first == it)
			return true;

		return false;
	}

	/** Removes the head element and returns its value. */
	public synchronized Object next() {
		// The head is advanced but the new head's previous link is left pointing at the removed
		// item; once the last item is gone the queue is cleared, so no link keeps it.
		if (first != null) {
			Object value = first.getValue();
			first = first.getNext();
			if (first == null)
				clear();
			// Size never drops below zero; reaching here with size already zero resets every
			// reference.
			if (size > 0)
				size--;
			else
				clear();
			return value;
		}
		return null;
	}

	/** Add a element at the end of the queue. */
	public synchronized Object add(Object handle) {
		// The new item links back to the old tail, so the list is doubly linked from this point
		// on.
		Item item = new Item(handle, last);

		// An empty queue is recognised by a null head, not by size.
		if (first == null) {
			first = item;
			next = item;
			last = item;
		} else {
			last.setNext(item);
		}
		last = item;
		size++;
		return handle;
	}

	/** Searches the queue. */
	public synchronized Item search(Object obj) {
		Item tmp;
		for (tmp = first; tmp != null; tmp = tmp.getNext()) {
			// Matches by reference identity, not equals(), and returns the first match.
			if (tmp.getValue() == obj) {
				return tmp;
			}
		}
		return null;
	}

	/** Pull this element to the head of the queue. */
	public synchronized void setNext(Object handle) {
		Item item = search(handle);
		// A value that is not in the queue leaves it as it is.
		if (item == null)
			return;

		// Closes the list into a ring first, so the cut below can happen at any position.
		last.setNext(first);
		first.setPrevious(last);
		first = item;
		last = first.getPrevious();
		last.setNext(null);
		next = item;
		next.setPrevious(null);
	}

	/** Returns the size of the queue. */
	public synchronized int size() {
		return size;
	}

	/**
	 * Item for the Queue Collection.
	 *
	 */
	protected class Item {

		protected Object value;
		protected Item previous;
		protected Item next;

		protected Item(Object value) {
			this(value, null);
		}

		protected Item(Object value, Item previous) {
			action(value, previous);
		}

		protected synchronized void action(Object value, Item previous) {
			this.value = value;
			this.previous = previous;
		}

		protected synchronized void setPrevious(Item previous) {
			this.previous = previous;
		}

		protected synchronized void setNext(Item next) {
			this.next = next;
		}

		protected synchronized void setValue(Object value) {
			this.value = value;
		}

		protected synchronized Object getValue() {
			return value;
		}

		protected synchronized Item getPrevious() {
			return previous;
		}

		protected synchronized Item getNext() {
			return next;
		}
	}
}
