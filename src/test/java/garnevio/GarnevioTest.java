/*
 * Tests Garnevio end to end: the generator's printed output read back, the text and raw input
 * forms with their line-numbered errors, the validity and convexity checks, edge and vertex
 * editing with id renumbering, and the transform, lookup and weight methods. Tests that call
 * printing code swap System.out for a buffer and restore it in a finally block, so a failing
 * assertion cannot leave later tests writing into it.
 */
package garnevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class GarnevioTest
{
	/**
	 * Right triangle with legs of 4 and two holes; the holes take ids 3 and 4 after the three
	 * perimeter vertices, which the round-trip test checks through edge ends.
	 */
	private static final String TRI =
	  "garnevio = { vertices = { (0, 0), (4, 0), (0, 4) };\n"+
	  "  holes = { (1, 1), (1, 2) }; };\n";

	/* --- the generator --- */

	@Test
	public void mainPrintsValidGarnevio () throws IOException
	{
	  PrintStream old = System.out;
	  ByteArrayOutputStream out = new ByteArrayOutputStream();
	  // The generator prints its garnevio instead of returning it, so its output is captured here
	  // and parsed back.
	  System.setOut(new PrintStream(out, true));
	  // The first two arguments match the 8 perimeter vertices and 2 holes asserted below.
	  try { Garnevio.main(new String[] { "8", "2", "20", "10", "1" }); }
	  finally { System.setOut(old); }
	  Garnevio g = new Garnevio(out.toString());
	  assertEquals(8, g.verts.length);
	  assertEquals(2, g.holes.length);
	  assertTrue(g.isValid());
	}

	/* --- reading and writing --- */

	@Test
	public void textFormRoundTrips () throws IOException
	{
	  Garnevio g = new Garnevio(TRI);
	  // A small negative x is written in exponent form, so reading it back runs through the sign
	  // and exponent paths of the number tokenizer.
	  g.verts[1].x = -1.5E-4;
	  g.setEdges(new Edge[] { new Edge(g.verts[0], g.holes[1]), new Edge(g.holes[0], g.verts[2]) });
	  String s = g.toString();
	  Garnevio h = new Garnevio(new ByteArrayInputStream(s.getBytes()));
	  assertEquals(s, h.toString());
	  assertEquals(-1.5E-4, h.verts[1].x);
	  // Edge ends must resolve to the vertex objects of the reread garnevio, not to separate
	  // copies.
	  assertSame(h.holes[1], h.edges[0].dst);
	  assertEquals(3, h.edges[1].src.id);
	}

	@Test
	public void rawFormReads () throws IOException
	{
	  // Raw form: one x y pair per line, here with no final line end.
	  Garnevio g = new Garnevio("0 0\n4 0\n4 3\n0 3");
	  assertEquals(4, g.verts.length);
	  assertEquals(0, g.holes.length);
	  // A blank line ends the perimeter; the following pairs are holes, numbered on from 3, so the
	  // second hole has id 4.
	  g = new Garnevio("0 0\n4 0\n0 4\n\n1 1\n1 2\n");
	  assertEquals(3, g.verts.length);
	  assertEquals(2, g.holes.length);
	  assertEquals(4, g.holes[1].id);
	  assertEquals(2.0, g.holes[1].y);
	  StringBuilder b = new StringBuilder();
	  // Forty points on the unit circle; values such as the sine of pi print in exponent form,
	  // which the raw reader must accept.
	  for (int i = 0; i < 40; i++)
	    b.append(Math.cos(i*Math.PI/20)+" "+Math.sin(i*Math.PI/20)+"\n");
	  g = new Garnevio(b.toString());
	  assertEquals(40, g.verts.length);
	  assertEquals(39, g.verts[39].id);
	  assertTrue(g.isValid());
	}

	private static void readFails (String text, String msg)
	{
	  // The message also serves as the failure text, so a mismatch shows what the reader actually
	  // reported.
	  IOException e = assertThrows(IOException.class, () -> new Garnevio(text));
	  assertTrue(e.getMessage().contains(msg), e.getMessage());
	}

	@Test
	public void readErrorsNameTheLine ()
	{
	  readFails("garnevio = {\n vertices = { (0, 0), (4, 0) };\n};", "too few perimeter vertices in line 2");
	  readFails("0 0\n4 0\n\n", "too few perimeter vertices in line 3");
	  readFails("garnevio = { vertices = { (0, 0), (4, 0), (0, 4) };\n edges = { (0, 3) }; };",
	            "invalid vertex index 3 in line 2");
	  readFails("garnevio = { vertices = { (0, 0), (4, 0),\n (0 4) }; };", "',' expected instead of \"4\" in line 2");
	  readFails("garnevio = { vertices = { (0, 0), (4, 0), (0, 4) ;\n};", "'}' expected instead of \";\" in line 1");
	}

	/* --- checks --- */

	private static boolean valid (String text) throws IOException
	{
	  PrintStream old = System.out;
	  // Output is discarded because isValid prints why a garnevio fails.
	  System.setOut(new PrintStream(new ByteArrayOutputStream()));
	  try { return new Garnevio(text).isValid(); }
	  finally { System.setOut(old); }
	}

	@Test
	public void isValidFailsForEachReason () throws IOException
	{
	  assertTrue(valid(TRI));
	  // Failing inputs in turn: a repeated perimeter vertex, a repeated hole, a hole at (3, 3)
	  // outside the triangle, and a perimeter whose sides (0,0)-(4,4) and (4,0)-(0,4) cross.
	  assertFalse(valid("0 0\n4 0\n4 0\n0 4\n"));
	  assertFalse(valid("0 0\n4 0\n0 4\n\n1 1\n1 2\n1 1\n"));
	  assertFalse(valid("0 0\n4 0\n0 4\n\n3 3\n"));
	  assertFalse(valid("0 0\n4 4\n4 0\n0 4\n"));
	}

	@Test
	public void isConvexTellsConvexFromConcave () throws IOException
	{
	  assertTrue(new Garnevio("0 0\n4 0\n4 4\n0 4\n").isConvex());
	  // The second shape has a reflex vertex at (1, 1); the third, a dart, has one at the origin.
	  assertFalse(new Garnevio("0 0\n4 0\n1 1\n0 4\n").isConvex());
	  assertFalse(new Garnevio("0 0\n2 -2\n0 2\n-2 -2\n").isConvex());
	}

	/* --- editing --- */

	@Test
	public void addEdgeRefusesPerimeterAndRepeats () throws IOException
	{
	  Garnevio g = new Garnevio("0 0\n4 0\n4 4\n0 4\n\n1 2\n");
	  Vertex[] v = g.verts;
	  // Both perimeter sides are refused, including 0-3 that closes the ring, and so is 2-0 once
	  // 0-2 exists.
	  assertFalse(g.addEdge(new Edge(v[1], v[2])));
	  assertFalse(g.addEdge(new Edge(v[0], v[3])));
	  assertTrue(g.addEdge(new Edge(v[0], v[2])));
	  assertFalse(g.addEdge(new Edge(v[2], v[0])));
	  assertTrue(g.addEdge(new Edge(v[1], g.holes[0])));
	  assertTrue(g.addEdge(new Edge(v[3], g.holes[0])));
	  assertEquals(3, g.edges.length);
	  // After removal the remaining two edges are renumbered 0 and 1, and the first slot holds the
	  // edge from v[3].
	  g.removeEdge(g.edges[0]);
	  assertEquals(2, g.edges.length);
	  for (int i = 0; i < 2; i++)
	    assertEquals(i, g.edges[i].id);
	  assertSame(v[3], g.edges[0].src);
	  g.removeEdge(g.edges[1]);
	  g.removeEdge(g.edges[0]);
	  // Removing the last edge leaves the array null rather than empty.
	  assertNull(g.edges);
	}

	@Test
	public void resizeRenumbersHoles () throws IOException
	{
	  Garnevio g = new Garnevio(TRI);
	  // Making room for 4 perimeter vertices shifts the hole ids to 4 and 5; the vertex then added
	  // takes id 3, and after growing to three holes the added hole takes id 6.
	  g.resize(4, 2);
	  assertEquals(4, g.holes[0].id);
	  assertEquals(5, g.holes[1].id);
	  g.addVertex(1, 5);
	  assertEquals(3, g.verts[3].id);
	  g.resize(4, 3);
	  g.addHole(2, 1);
	  assertEquals(6, g.holes[2].id);
	}

	@Test
	public void transformMovesBoundingBox () throws IOException
	{
	  Garnevio g = new Garnevio(TRI);
	  assertEquals(4.0, g.getWidth());
	  // Traced: the width doubles from 4 to 8 and the origin moves to (1, -3), so the hole at (1,
	  // 1) lands at x = 2*1+1 = 3.
	  g.transform(2, 1, -3);
	  assertEquals(1.0, g.getX());
	  assertEquals(-3.0, g.getY());
	  assertEquals(8.0, g.getWidth());
	  assertEquals(8.0, g.getHeight());
	  assertEquals(3.0, g.holes[0].x);
	}

	@Test
	public void findPicksNearestAndWeightSums () throws IOException
	{
	  Garnevio g = new Garnevio(TRI);
	  // (0.9, 2.2) lies nearest the hole at (1, 2) and (3.5, 0.2) nearest the vertex at (4, 0);
	  // with no edges yet, findEdge yields null.
	  assertSame(g.holes[1], g.findVertex(0.9, 2.2));
	  assertSame(g.verts[1], g.findVertex(3.5, 0.2));
	  assertNull(g.findEdge(1, 1));
	  g.addEdge(new Edge(g.verts[0], g.holes[0]));
	  g.addEdge(new Edge(g.holes[1], g.verts[1]));
	  assertSame(g.edges[1], g.findEdge(2, 1.2));
	  assertSame(g.edges[0], g.findEdge(0.4, 0.5));
	  // The edges (0,0)-(1,1) and (1,2)-(4,0) weigh sqrt 2 and sqrt 13; weight(true) adds the
	  // perimeter, 4+4+sqrt 32.
	  double e = Math.sqrt(2)+Math.sqrt(13);
	  assertEquals(e, g.weight(false), 1e-12);
	  assertEquals(e+8+Math.sqrt(32), g.weight(true), 1e-12);
	}
}
