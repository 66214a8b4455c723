import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The queue of rows whose icons are still to be loaded. */
public class QueueTest {

    @Test
    public void pullingAValueThatIsNotQueuedLeavesTheOrder() {
        Queue q = new Queue();
        q.add("a");
        q.add("b");
        q.setNext("c");
        assertEquals("a", q.next());
        assertEquals("b", q.next());
        assertNull(q.next());
    }
}
