/*
 * Tests the geometric predicates of Vertex and Edge on small hand-placed points, then stores two
 * keys in a Trie in both key orders and checks the lookups and node statistics.
 */
package garnevio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class GeometryTest
{
	/**
	 * Builds a point with an explicit id, since these points belong to no garnevio that would
	 * number them.
	 */
	private static Vertex v (double x, double y, int id)
	{
	  Vertex p = new Vertex(x, y);
	  p.id = id;
	  return p;
	}

	@Test
	public void segmentsMeetWhenCrossingOrTouching ()
	{
	  Vertex a = v(0, 0, 0), b = v(4, 4, 1);
	  // The segments count as meeting when they cross, when one end touches the other segment at
	  // (2, 2) and when collinear parts overlap, but not when collinear parts lie apart.
	  assertTrue(a.isectsX(b, v(0, 4, 2), v(4, 0, 3)));
	  assertTrue(a.isectsX(b, v(2, 2, 2), v(4, 0, 3)));
	  assertFalse(a.isectsX(b, v(0, 1, 2), v(3, 4, 3)));
	  assertTrue(a.isectsX(b, v(3, 3, 2), v(6, 6, 3)));
	  assertFalse(a.isectsX(b, v(5, 5, 2), v(6, 6, 3)));
	  assertTrue(new Edge(a, b).isects(new Edge(v(1, 2, 2), v(2, 1, 3))));
	  // This segment runs from (1, 2) away to (0, 3) and never reaches the diagonal, while the
	  // long collinear segment from (-1, -1) to (6, 6) covers it.
	  assertFalse(new Edge(a, b).isects(v(1, 2, 2), v(0, 3, 3)));
	  assertTrue(new Edge(a, b).isects(v(-1, -1, 2), v(6, 6, 3)));
	}

	@Test
	public void sidesAndTriangles ()
	{
	  Vertex a = v(0, 0, 0), b = v(4, 0, 1), c = v(0, 4, 2);
	  // The point (0, 4), left of the direction from a to b, gives -1, the reversed order gives 1,
	  // and a collinear point gives 0.
	  assertEquals(-1, c.sideOf(a, b));
	  assertEquals(1, c.sideOf(b, a));
	  assertEquals(0, v(8, 0, 3).sideOf(a, b));
	  assertTrue(v(1, 1, 3).isInside(a, b, c));
	  // A point on the side a-b counts as inside; with the order a, c, b isInside fails where
	  // isInsideX still holds.
	  assertTrue(v(2, 0, 3).isInside(a, b, c));
	  assertFalse(v(1, 1, 3).isInside(a, c, b));
	  assertTrue(v(1, 1, 3).isInsideX(a, c, b));
	  assertFalse(v(3, 3, 3).isInsideX(a, b, c));
	  assertTrue(v(2, 2, 3).isPartOf(b, c));
	  assertFalse(v(2, 2.5, 3).isPartOf(b, c));
	}

	@Test
	public void horizontalLineCuts ()
	{
	  Vertex a = v(0, 0, 0), b = v(2, 2, 1);
	  assertEquals(1, v(0, 1, 2).horzLineCuts(a, b));
	  assertEquals(-1, v(3, 1, 2).horzLineCuts(b, a));
	  // A point on the segment gives 0; level with the upper end at (0, 2) gives -2, level with
	  // the lower end at (-1, 0) gives 1, and the last two cases use a horizontal segment.
	  assertEquals(0, v(1, 1, 2).horzLineCuts(a, b));
	  assertEquals(-2, v(0, 2, 2).horzLineCuts(a, b));
	  assertEquals(1, v(-1, 0, 2).horzLineCuts(a, b));
	  assertEquals(0, v(1, 0, 2).horzLineCuts(a, v(3, 0, 3)));
	  assertEquals(-2, v(4, 0, 2).horzLineCuts(a, v(3, 0, 3)));
	}

	@Test
	public void edgeDistanceAndOrder ()
	{
	  Edge e = new Edge(v(0, 0, 0), v(4, 0, 1));
	  // Distances: (2, 1) lies 1 above the segment, (7, 4) lies past its end (4, 0) at a 3-4-5
	  // distance, and (2, 5) lies 5 above.
	  assertEquals(1.0, e.distance(2, 1), 1e-12);
	  assertEquals(5.0, e.distance(v(7, 4, 2)), 1e-12);
	  assertEquals(5.0, e.distance(2, 5), 1e-12);
	  assertEquals(4.0, e.wgt);
	  Edge f = new Edge(e.src, e.dst, 3);
	  // The same endpoints with id 3 compare below e; two edges sharing ends meet, while a segment
	  // with no common vertex does not.
	  assertEquals(1, e.compareTo(f));
	  assertTrue(e.meets(f));
	  assertFalse(e.meets(v(1, 1, 2), v(2, 2, 3)));
	}

	@Test
	public void trieKeepsWeightAndObjectPerKey ()
	{
	  Vertex a = v(0, 0, 0), b = v(1, 0, 1), h = v(0, 1, 2);
	  for (boolean rev : new boolean[] { false, true }) {
	    Trie t = new Trie(2, 1, rev);
	    Vertex[] k = { a, b, null }, l = { h, b, null };
	    // add returns 0 for a new key and -1 for a repeat, which keeps the first weight 2.5; the
	    // same key looked up with count 2 is a different key and gives -1.
	    assertEquals(0, t.add(k, 2.5, "k"));
	    assertEquals(-1, t.add(k, 1.0, "x"));
	    assertEquals(0, t.add(l, 1.5, "l"));
	    assertEquals(2.5, t.getWeight(k));
	    assertEquals("l", t.getObject(l));
	    assertEquals(-1.0, t.getWeight(k, 2));
	    assertNull(t.getObject(new Vertex[] { b, a }));
	    // reversed, the keys share their tail null, b
	    assertArrayEquals(rev ? new int[] { 5, 2, 3, 2, 12 } : new int[] { 7, 2, 5, 2, 20 }, t.getStats());
	  }
	}
}
