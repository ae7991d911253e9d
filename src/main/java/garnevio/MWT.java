package garnevio;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/* --- class MWT --- */
// Minimum weight triangulation of a garnevio by dynamic programming
// over its sub-polygons (keys), split up by one of the splitters
// Triangle, Path, Combined1 or Combined2, with a Trie as memo.

public class MWT
{
	// state read by the splitters
	Vertex[]   verts;         // perimeter vertices of the garnevio
	Vertex[]   holes;         // its holes, sorted by Vertex.compareTo
	int        dir;           // +1 counterclockwise, -1 clockwise
	double[][] wgts;          // lengths of allowed edges (else -1)
	char[][][] trtab;         // triangle table (null unless mode 0x10)
	int        mode;          // splitter (low bits) and flags 0x10, 0x20

	// internal state
	private Garnevio gon;     // the garnevio to triangulate
	private Splitter spl;     // the one splitter of this MWT
	private Trie     trie;    // weights and best splits of the keys

	/* --- construction --- */

	// Prepare the triangulation of a garnevio; the low bits of mode
	// choose the splitter: 0 Triangle, 1 Path, 2 Combined1, 3 Combined2.

	public MWT (Garnevio gon, int mode)
	{
	  this.gon  = gon;
	  this.mode = mode;
	  verts = gon.verts;
	  holes = gon.holes.clone();
	  Arrays.sort(holes);
	  int n = verts.length, all = n+holes.length;
	  // Twice the signed area is positive for a counterclockwise perimeter.
	  double area = 0;
	  for (int i = n; --i >= 0; ) {
	    Vertex v = verts[i], w = verts[(i+1)%n];
	    area += v.x*w.y-w.x*v.y;
	  }
	  dir = area > 0 ? 1 : -1;
	  Vertex[] vs = new Vertex[all];     // all vertices by id
	  for (Vertex v : verts) vs[v.id] = v;
	  for (Vertex v : holes) vs[v.id] = v;
	  wgts = new double[all][all];
	  for (int i = all; --i >= 0; )
	    for (int j = i; --j >= 0; )
	      wgts[i][j] = wgts[j][i] = allowed(vs[i], vs[j]) ?
					vs[i].distance(vs[j]) : -1;
	  if ((mode & 0x10) != 0) {
	    trtab = new char[all][all][all];
	    for (int i = all; --i >= 0; )
	      for (int j = all; --j >= 0; )
		for (int k = all; --k >= 0; )
		  if (wgts[i][j] >= 0 && wgts[j][k] >= 0 &&
		      wgts[i][k] >= 0 && vs[k].isLeftOf(vs[i], vs[j]) &&
		      !holeIn(vs[i], vs[j], vs[k]))
		    trtab[i][j][k] = 1;
	  }
	  switch (mode & 3) {
	    case 0:  spl = new Triangle(this);  break;
	    case 1:  spl = new Path(this);      break;
	    case 2:  spl = new Combined1(this); break;
	    default: spl = new Combined2(this); break;
	  }
	}

	// Returns whether a-b may be an edge of the triangulation: a
	// perimeter segment, or a segment inside the perimeter that meets
	// no perimeter segment but at its own ends and no other vertex.

	private boolean allowed (Vertex a, Vertex b)
	{
	  int n = verts.length;
	  if (a.id < n && b.id < n &&
	      ((a.id+1)%n == b.id || (b.id+1)%n == a.id))
	    return true;
	  Edge e = new Edge(a, b);
	  for (int i = n; --i >= 0; ) {
	    Vertex p = verts[i], q = verts[(i+1)%n];
	    if (!e.meets(p, q) && e.isects(p, q)) return false;
	  }
	  for (Vertex v : verts)
	    if (v != a && v != b && v.isPartOf(a, b)) return false;
	  for (Vertex v : holes)
	    if (v != a && v != b && v.isPartOf(a, b)) return false;
	  return gon.isInside(new Vertex((a.x+b.x)/2, (a.y+b.y)/2));
	}

	// Returns whether a hole other than a, b and c lies inside or on
	// the triangle a-b-c.

	private boolean holeIn (Vertex a, Vertex b, Vertex c)
	{
	  for (Vertex h : holes)
	    if (h != a && h != b && h != c && h.isInside(a, b, c))
	      return true;
	  return false;
	}

	/* --- triangulation --- */

	// Triangulate the garnevio, set its edges and return the total
	// weight of the triangulation, perimeter included; infinity if the
	// garnevio has no triangulation (its edges are then removed).

	public double triangulate ()
	{
	  trie = new Trie(verts.length, holes.length);
	  // The whole garnevio starts at its least perimeter vertex.
	  Vertex s = verts[0];
	  for (Vertex v : verts)
	    if (v.compareTo(s) < 0) s = v;
	  int n = verts.length;
	  Vertex[] key = { s, verts[(s.id+n+dir)%n], null };
	  double w = solve(key, 3, holes.clone(), holes.length);
	  if (w == Double.POSITIVE_INFINITY) {
	    gon.setEdges(null);
	    return w;
	  }
	  ArrayList<Edge> res = new ArrayList<>();
	  edges(key, 3, res);
	  gon.setEdges(res.toArray(new Edge[0]));
	  return w;
	}

	// Returns the weight of a key with its holes; the keys that its
	// splits need are solved first, since the one splitter is
	// re-initialised for each key.

	private double solve (Vertex[] key, int cnt, Vertex[] hls, int hcnt)
	{
	  if (cnt <= 0) return 0;               // empty side
	  double w = trie.getWeight(key, cnt);
	  if (w >= 0) return w;
	  spl.init(key, cnt, hls, hcnt);
	  w = spl.empty();
	  if (w >= 0) {
	    trie.add(key, cnt, w, null);
	    return w;
	  }
	  ArrayList<Vertex[]> sides = new ArrayList<>();
	  while (spl.next()) {
	    spl.split();
	    spl.distribute();
	    sides.add(Arrays.copyOf(spl.lftkey, spl.lftcnt));
	    sides.add(Arrays.copyOf(spl.lftholes, spl.lftholecnt));
	    sides.add(Arrays.copyOf(spl.rgtkey, spl.rgtcnt));
	    sides.add(Arrays.copyOf(spl.rgtholes, spl.rgtholecnt));
	  }
	  for (int i = 0; i < sides.size(); i += 2) {
	    Vertex[] k = sides.get(i), h = sides.get(i+1);
	    solve(k, k.length, h, h.length);
	  }
	  w = Double.POSITIVE_INFINITY;        // no valid split, no triangulation
	  spl.init(key, cnt, hls, hcnt);
	  while (spl.next()) {
	    spl.split();
	    double v = spl.weight()+weight(spl.lftkey, spl.lftcnt)+
				weight(spl.rgtkey, spl.rgtcnt);
	    if (v < w) {
	      w = v; spl.store();
	    }
	  }
	  trie.add(key, cnt, w, spl.retrieve());
	  return w;
	}

	// Returns the stored weight of a solved key, 0 for an empty side.

	private double weight (Vertex[] key, int cnt)
	  { return cnt <= 0 ? 0 : trie.getWeight(key, cnt); }

	// Collect the edges of a key's best triangulation, its own
	// boundary left out.

	private void edges (Vertex[] key, int cnt, ArrayList<Edge> res)
	{
	  Object o = cnt > 0 ? trie.getObject(key, cnt) : null;
	  if (o == null) return;                // a triangle or empty side
	  spl.init(key, cnt, o);
	  spl.split();
	  res.addAll(Arrays.asList(spl.edges()));
	  Vertex[] lft = Arrays.copyOf(spl.lftkey, spl.lftcnt);
	  Vertex[] rgt = Arrays.copyOf(spl.rgtkey, spl.rgtcnt);
	  edges(lft, lft.length, res);
	  edges(rgt, rgt.length, res);
	}

	/* --- main --- */

	// main: triangulate a garnevio file and print the garnevio with
	// its edges and the total weight

	public static void main (String[] args)
	{
	  if (args.length <= 0) {
	    System.err.println("usage: MWT <file> [<mode>]");
	    return;
	  }
	  int mode = args.length > 1 ? Integer.decode(args[1]) : 0;
	  Garnevio pg;
	  try (FileInputStream in = new FileInputStream(args[0])) {
	    pg = new Garnevio(in);
	  }
	  catch (IOException e) {
	    System.err.println(e.getMessage());
	    return;
	  }
	  if (!pg.isValid()) return;            // isValid printed why
	  double w = new MWT(pg, mode).triangulate();
	  System.out.print(pg);
	  System.out.println("weight = "+w+";");
	}

} // class MWT
