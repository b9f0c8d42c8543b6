/*
 * Pins Topic's value behaviour. Two topics are equal only when all three constructor values match
 * position by position. The hash for (1, 1, 1) is fixed. toString, as Topic(7, 2, 3) shows, takes
 * the topic code first in the constructor but prints it last.
 */
package app.topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class TopicTest {

    @Test
    public void topicsAreEqualByAllThreeFields() {
        assertEquals(new Topic(7, 2L, 3L), new Topic(7, 2L, 3L));
        assertNotEquals(new Topic(7, 2L, 3L), new Topic(8, 2L, 3L));
        assertNotEquals(new Topic(7, 2L, 3L), new Topic(7, 3L, 2L));
        assertEquals(993, new Topic(1, 1L, 1L).hashCode());
    }

    @Test
    public void toStringListsTheFieldsInTaxonomyModelTopicOrder() {
        assertEquals("Topic { TaxonomyVersion=2, ModelVersion=3, TopicCode=7 }", new Topic(7, 2L, 3L).toString());
    }
}
