/*
 * Checks MWT against independent computations: main on a rectangle file, every splitter and flag
 * combination against a brute-force minimum over small random garnevios, and the orientation of
 * each split's triangle over all keys the dynamic program reaches. The brute force picks the
 * cheapest set of pairwise non-crossing inner diagonals of the size every triangulation has, and
 * search prunes against the field best, which it shares across its recursive calls.
 */
package garnevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;

public class MWTTest
{
	/* --- the start --- */

	@Test
	public void mainTriangulatesFile () throws Exception
	{
	  File f = File.createTempFile("mwt", ".txt");
	  f.deleteOnExit();
	  // A 4 by 3 rectangle: perimeter 14 plus one diagonal of 5 gives the expected weight 19.
	  Files.writeString(f.toPath(), "0 0\n4 0\n4 3\n0 3\n");
	  PrintStream old = System.out;
	  ByteArrayOutputStream out = new ByteArrayOutputStream();
	  System.setOut(new PrintStream(out, true));
	  // Mode 0x23 selects splitter 3 in the low bits, with flag 0x20 set.
	  try { MWT.main(new String[] { f.getPath(), "0x23" }); }
	  finally { System.setOut(old); }
	  String s = out.toString();
	  assertTrue(s.endsWith("weight = 19.0;\n"), s);
	  Garnevio g = new Garnevio(s);
	  assertEquals(1, g.edges.length);
	  assertEquals(5.0, g.edges[0].length(), 1e-12);
	}

	/* --- the splitters against an exhaustive minimum --- */

	// Returns twice the signed area of a-b-c.
	private static double orient (Vertex a, Vertex b, Vertex c)
	  { return (b.x-a.x)*(c.y-a.y)-(b.y-a.y)*(c.x-a.x); }

	// Returns whether segments a-b and c-d meet (touching included).
	private static boolean meet (Vertex a, Vertex b, Vertex c, Vertex d)
	{
	  // A product of orientations at or below zero means the ends lie on opposite sides or on the
	  // line, so touching and collinear contact count as meeting.
	  return orient(a, b, c)*orient(a, b, d) <= 0 &&
	         orient(c, d, a)*orient(c, d, b) <= 0;
	}

	// Returns whether p lies inside the polygon (ray casting).
	private static boolean inside (Vertex p, Vertex[] poly)
	{
	  boolean in = false;
	  // The half-open test on y counts a vertex at the ray's height once, and the state toggles
	  // for each side crossed to the right of p.
	  for (int i = 0, j = poly.length-1; i < poly.length; j = i++)
	    if ((poly[i].y > p.y) != (poly[j].y > p.y) &&
	        p.x < poly[j].x+(p.y-poly[j].y)*(poly[i].x-poly[j].x)/(poly[i].y-poly[j].y))
	      in = !in;
	  return in;
	}

	private double best;

	// The least weight of k pairwise non-crossing diagonals from d[i..],
	// on top of the weight w of those already chosen.
	private void search (Vertex[][] d, boolean[][] ok, int i, int[] set, int cnt, int k, double w)
	{
	  // A partial set already as heavy as the best found cannot improve it.
	  if (w >= best) return;
	  if (cnt == k) { best = w; return; }
	  // Fewer diagonals remain than are still needed.
	  if (cnt+d.length-i < k) return;
	  boolean fits = true;
	  // Diagonal i joins only if it is compatible with each one already chosen; the last call then
	  // tries the branch without it.
	  for (int j = 0; j < cnt && fits; j++) fits = ok[set[j]][i];
	  if (fits) {
	    set[cnt] = i;
	    search(d, ok, i+1, set, cnt+1, k, w+d[i][0].distance(d[i][1]));
	  }
	  search(d, ok, i+1, set, cnt, k, w);
	}

	// Exhaustive minimum weight triangulation: perimeter plus the least
	// n+3h-3 pairwise non-crossing diagonals that lie inside.
	private double exhaustive (Garnevio g)
	{
	  Vertex[] vs = g.verts;
	  int n = vs.length;
	  List<Vertex> all = new ArrayList<>(List.of(vs));
	  all.addAll(List.of(g.holes));
	  List<Vertex[]> diag = new ArrayList<>();
	  for (int i = 0; i < all.size(); i++)
	    for (int j = i+1; j < all.size(); j++) {
	      Vertex a = all.get(i), b = all.get(j);
	      // Perimeter sides are skipped, including the closing side 0 to n-1; pairs involving a
	      // hole are always candidates.
	      if (j < n && (j == i+1 || i == 0 && j == n-1)) continue;
	      // A candidate needs its midpoint inside and must cross no perimeter side other than
	      // those sharing one of its ends.
	      boolean free = inside(new Vertex((a.x+b.x)/2, (a.y+b.y)/2), vs);
	      for (int k = 0; k < n && free; k++) {
	        Vertex p = vs[k], q = vs[(k+1)%n];
	        if (p != a && p != b && q != a && q != b && meet(a, b, p, q)) free = false;
	      }
	      if (free) diag.add(new Vertex[] { a, b });
	    }
	  Vertex[][] d = diag.toArray(new Vertex[0][]);
	  boolean[][] ok = new boolean[d.length][d.length];
	  for (int i = 0; i < d.length; i++)
	    for (int j = 0; j < d.length; j++) {
	      Vertex a = d[i][0], b = d[i][1], c = d[j][0], e = d[j][1];
	      // Diagonals sharing an end never conflict.
	      ok[i][j] = a == c || a == e || b == c || b == e || !meet(a, b, c, e);
	    }
	  best = Double.POSITIVE_INFINITY;
	  // With n perimeter vertices and h holes a triangulation has n+2h-2 triangles and n+3h-3
	  // inner edges; for the 4 by 3 rectangle that is one diagonal.
	  int k = n+3*g.holes.length-3;
	  search(d, ok, 0, new int[k], 0, k, 0);
	  // With the edges cleared, weight(true) contributes just the perimeter.
	  g.setEdges(null);
	  return best+g.weight(true);
	}

	@Test
	public void splittersGiveExhaustiveMinimum ()
	{
	  List<String> bad = new ArrayList<>();
	  int cases = 0;
	  for (int n = 3; n <= 7; n++)
	    for (int h = 0; h <= 4 && n+h <= 9; h++)
	      for (int seed = 0; seed < 15; seed++)
	        for (int rev = 0; rev < 2; rev++) {
	          Garnevio g = new Garnevio(n, h, 0.2, new Random(seed));
	          // Scales the generated garnevio by 10 before solving.
	          g.transform(10, 0, 0);
	          if (rev > 0) g.reverse();
	          double min = exhaustive(g);
	          for (int mode = 0; mode < 0x40; mode++) {
	            // Skips modes with bit 0x04 or 0x08, leaving the four splitters each with and
	            // without flags 0x10 and 0x20.
	            if ((mode & 0x0c) != 0) continue;
	            cases++;
	            double w = new MWT(g, mode).triangulate();
	            Set<Long> seen = new HashSet<>();
	            int cnt = g.edges == null ? 0 : g.edges.length;
	            for (int i = 0; i < cnt; i++) {
	              Edge e = g.edges[i];
	              // Ids stay below 100, so min*100+max names an undirected edge and the set size
	              // exposes an edge given twice.
	              seen.add(Math.min(e.src.id, e.dst.id)*100L+Math.max(e.src.id, e.dst.id));
	            }
	            String c = "n "+n+" h "+h+" seed "+seed+(rev > 0 ? " reversed" : "")+
	                       " mode 0x"+Integer.toHexString(mode)+": ";
	            // The result must match the brute-force weight, have exactly n+3h-3 distinct
	            // edges, and its edges must weigh what triangulate returned.
	            if (Math.abs(w-min) > 1e-9)
	              bad.add(c+"weight "+w+" instead of "+min);
	            else if (cnt != n+3*h-3 || seen.size() != cnt)
	              bad.add(c+cnt+" edges, "+seen.size()+" distinct, not "+(n+3*h-3));
	            else if (Math.abs(g.weight(true)-w) > 1e-9)
	              bad.add(c+"edges weigh "+g.weight(true)+" not "+w);
	          }
	        }
	  assertTrue(bad.isEmpty(), bad.size()+" of "+cases+" cases fail:\n"+String.join("\n", bad));
	}

	/* --- the triangle of each split --- */

	// Splits each key that the DP reaches, as MWT.solve does, and
	// collects the splits whose triangle() does not turn left.
	private static void walk (Splitter s, Vertex[] key, Vertex[] hls, Set<String> seen, List<String> bad)
	{
	  // Each key with its holes is walked once; an empty side ends the walk.
	  if (key.length <= 0 || !seen.add(Arrays.toString(key)+Arrays.toString(hls))) return;
	  s.init(key, key.length, hls, hls.length);
	  // A key that needs no split, as in MWT.solve, is not split further.
	  if (s.empty() >= 0) return;
	  List<Vertex[]> sides = new ArrayList<>();
	  while (s.next()) {
	    s.split();
	    s.distribute();
	    Vertex[] t = s.triangle();
	    // A triangle with orientation zero or below turns right or is flat.
	    if (t != null && orient(t[0], t[1], t[2]) <= 0)
	      bad.add(s.getClass().getSimpleName()+" "+Arrays.toString(key)+": "+Arrays.toString(t));
	    sides.addAll(List.of(Arrays.copyOf(s.lftkey, s.lftcnt), Arrays.copyOf(s.lftholes, s.lftholecnt),
	                         Arrays.copyOf(s.rgtkey, s.rgtcnt), Arrays.copyOf(s.rgtholes, s.rgtholecnt)));
	  }
	  for (int i = 0; i < sides.size(); i += 2)
	    walk(s, sides.get(i), sides.get(i+1), seen, bad);
	}

	@Test
	public void splitTrianglesTurnLeft ()
	{
	  List<String> bad = new ArrayList<>();
	  for (int n = 3; n <= 7; n++)
	    for (int h = 0; h <= 3; h++)
	      for (int seed = 0; seed < 10; seed++)
	        for (int rev = 0; rev < 2; rev++) {
	          Garnevio g = new Garnevio(n, h, 0.2, new Random(seed));
	          if (rev > 0) g.reverse();
	          // The MWT only supplies the splitters with sorted holes, edge weights and direction;
	          // mode 0 leaves the triangle table unset.
	          MWT m = new MWT(g, 0);
	          Vertex s = m.verts[0];
	          for (Vertex v : m.verts)
	            if (v.compareTo(s) < 0) s = v;
	          for (Splitter spl : new Splitter[] { new Triangle(m), new Combined1(m), new Combined2(m) })
	            walk(spl, new Vertex[] { s, m.verts[(s.id+n+m.dir)%n], null }, m.holes.clone(),
	                 new HashSet<>(), bad);
	        }
	  // At most nine failing splits are listed.
	  assertTrue(bad.isEmpty(), bad.size()+" splits turn right:\n"+String.join("\n", bad.subList(0, Math.min(9, bad.size()))));
	}
}
