package garnevio;

import static java.lang.Double.MAX_VALUE;
import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Random;

import util.Scanner;

/* --- class Garnevio --- */
// A garnevio is a perimeter with or without holes.
// A garnevio may also have a set of edges.

public class Garnevio implements Serializable
{
	/**
	 * Changing this value makes previously serialized pointgons unreadable.
	 */
	private static final long  serialVersionUID = 65536L; // fixed serialization version
	private static final int   BLKSIZE = 32;              // block size for reallocation

	public Vertex[] verts;        // vertices of the perimeter
	/**
	 * Hole ids start at verts.length, so perimeter and holes share one id range, the same one the
	 * edge indices in a garnevio file use.
	 */
	public Vertex[] holes;        // vertices of the holes
	/**
	 * Null means no edges; readEdges also yields null for empty braces.
	 */
	public Edge[]   edges;        // edges for this garnevio (initially null)

	// internal state
	private int    vertcnt;       // number of perimeter vertices
	private int    holecnt;       // number of holes
	private double bbx;           // x-coordinate bounding box
	private double bby;           // y-coordinate bounding box
	private double bbw;           // width of bounding box
	private double bbh;           // height of bounding box
	private boolean valid;        // whether the bbox is valid

	/* --- construction --- */

	// Construct a garnevio from the given number of perimeter vertices
	// and holes (yet to be added or set).

        public Garnevio (int vrt, int hol)
        {
	  // These capacities are fixed: addVertex and addHole never grow the arrays, so use resize
	  // first.
	  verts  = new Vertex[vrt];
	  holes  = new Vertex[hol];
	  holecnt= 0;
	  vertcnt= 0;
	  edges  = null;
	  valid  = false;
        }

	// Construct a garnevio from the given number of vertices and holes
	// with vertices randomly added in counterclockwise order. "rad"
	// gives the minimum radial distance the vertices may be from the
	// center of the garnevio. If "rad" is 0 the vertices may lie
	// anywhere within the unit circle, while a value of 1 places them
	// all on its circumference.

        public Garnevio (int vrt, int hol, double rad, Random rnd)
        {
	  this(vrt, hol);
	  if (rad < 0) rad = 0;
	  else if (rad > 1) rad = 1;
	  // Needs vrt >= 3, because three angles are always set.
	  double[] ang = new double[vrt];
	  for (int i = vrt; --i > 2; )
	    ang[i] = 2*PI*rnd.nextDouble();
	  // The fixed angles are 0, one in [90°,180°) and one in [180°,270°), so no gap between
	  // neighbouring sorted angles exceeds 180°. For example 0°, 100°, 200° leave gaps of 100°,
	  // 100° and 160°. This keeps the centre within the perimeter.
	  ang[0]=0; ang[1] = PI*(1+rnd.nextDouble())/2;
	  ang[2] = PI*(2+rnd.nextDouble())/2;
	  // Ascending angles give counterclockwise order; ids are set after sorting so that id equals
	  // index.
	  Arrays.sort(ang, 0, vrt);
	  for (int i = (vertcnt = vrt); --i >= 0; ) {
	    // Radius is drawn from [rad, 1).
	    double rmod = rad + (1-rad)*rnd.nextDouble();
	    Vertex v = new Vertex(rmod*cos(ang[i]), rmod*sin(ang[i]));
	    v.id = i;
	    verts[i] = v;
	  }
	  for (int i = (holecnt = hol); --i >= 0; ) {
	    Vertex v;
	    // Points are drawn from the square [-1,1)² until one falls inside; a thin perimeter can
	    // take many draws.
	    do {
	      v = new Vertex (2*rnd.nextDouble()-1, 2*rnd.nextDouble()-1);
	    } while (!isInside(v));
	    v.id = vrt+i;
	    holes[i] = v;
	  }
	  valid = false;
        }

	// Add a vertex to this garnevio; a display may have to refresh.

	public void addVertex (double x, double y)
	{
          Vertex v = new Vertex(x, y);
	  // The id equals the array index.
	  v.id = vertcnt;
	  verts[vertcnt++] = v;
	  valid = false;
	}

	// Add a hole to this garnevio; a display may have to refresh.

	public void addHole (double x, double y)
	{
          Vertex v = new Vertex(x, y);
	  // Hole ids start after the full perimeter capacity, not vertcnt, so they stay fixed while
	  // perimeter vertices are added.
	  v.id = verts.length+holecnt;
	  // valid stays unchanged because the bounding box covers only perimeter vertices.
	  holes[holecnt++] = v;
	}

	// Set the edges of this garnevio to a pre-existing list.
	// A display may have to refresh; if null the edges are removed.

	public void setEdges (Edge[] e)
	{
	  edges = e;
	  if (e == null) return;
	  // Each id is set to the array position, which removeEdge relies on.
	  for (int i = e.length; --i >= 0; )
	    e[i].id = i;
	}

	// Add an edge to this garnevio; a display may have to refresh.

	public boolean addEdge (Edge e)
	{
	  int vrts = verts.length;
	  // Perimeter segments are rejected, including the closing one: with 5 vertices, ids 4 and 0
	  // are neighbours since (4+1)%5 == 0.
	  if (e.src.id < vrts && e.dst.id < vrts &&
	        ((e.src.id+1) % vrts == e.dst.id ||
	         (e.dst.id+1) % vrts == e.src.id))
	    return false;
	  int len = edges != null ? edges.length : 0;
	  // An edge that is already present in either direction is rejected.
	  for (int i = len; --i >= 0; ) {
	    Edge e2 = edges[i];
	    if (e2.src == e.src && e2.dst == e.dst ||
	        e2.src == e.dst && e2.dst == e.src)
	      return false;
	  }
	  // The array grows by exactly one, so edges.length always equals the edge count.
	  Edge[] e2 = new Edge[len+1];
	  if (len > 0)
	    System.arraycopy(edges, 0, e2, 0, len);
	  edges = e2;
	  e2[len] = e;
	  e.id = len;
	  return true;
	}

	// Remove an edge from this garnevio; a display may have to refresh.

	public void removeEdge (Edge e)
	{
	  // e.id must be its current index. The last edge fills the freed slot, so order is not kept
	  // and the moved edge takes the removed id. Removing the only edge leaves null, not an empty
	  // array.
	  int len = edges.length;
	  if (len <= 1) {
	    edges = null; return;
	  }
	  Edge e2 = edges[len-1];
	  edges[e.id] = e2;
	  e2.id = e.id;
	  Edge[] ed = new Edge[len-1];
	  System.arraycopy(edges, 0, ed, 0, len-1);
	  edges = ed;
	}

	// Resize the vertex and hole arrays of this garnevio; a display may
	// have to refresh.

	public void resize (int vrt, int hol)
	{
	  // Hole ids depend on the perimeter capacity, so they are renumbered only when it changes.
	  // Slots added by growing stay null until filled.
	  if (hol != holes.length) {
	    Vertex[] hl = new Vertex[hol];
	    if (hol < holecnt) holecnt = hol;
	    System.arraycopy(holes, 0, hl, 0, holecnt);
	    holes = hl;
	  }
	  if (vrt != verts.length) {
	    for (int i = holecnt; --i >= 0; )
	      holes[i].id = vrt+i;
	    Vertex[] vs = new Vertex[vrt];
	    if (vrt < vertcnt) vertcnt = vrt;
	    System.arraycopy(verts, 0, vs, 0, vertcnt);
	    verts = vs;
	  }
	  valid = false;
	}

	// Transform (offset and scale) all this garnevio's vertices;
	// a display may have to refresh.

	public void transform (double fac, double dx, double dy)
	{
	  // Every slot of both arrays must hold a vertex.
	  for (int i = verts.length; --i >= 0; ) {
	    Vertex v = verts[i];
	    v.x = v.x*fac+dx;
	    v.y = v.y*fac+dy;
	  }
	  for (int i = holes.length; --i >= 0; ) {
	    Vertex v = holes[i];
	    v.x = v.x*fac+dx;
	    v.y = v.y*fac+dy;
	  }
	  valid = false;
	}

	// Compute the bounding box for this garnevio.

	private void bbox ()
	{
	  // Only perimeter vertices count, since holes lie inside the perimeter.
	  bbx = MAX_VALUE;
	  double mx = -MAX_VALUE;
	  bby = MAX_VALUE;
	  double my = -MAX_VALUE;
	  for (int i = verts.length; --i >= 0; ) {
	    double x = verts[i].x;
	    double y = verts[i].y;
	    if (x < bbx) bbx = x;
	    if (x > mx) mx = x;
	    if (y < bby) bby = y;
	    if (y > my) my = y;
	  }
	  bbw = mx-bbx;
	  bbh = my-bby;
	  valid = true;
	}

	// Returns the x-component of the bounding box's top left vertex.

	public double getX ()
	{
	  if (!valid) bbox();
	  return bbx;
	}

	// Returns the y-component of the bounding box's top left vertex.

	public double getY ()
	{
	  if (!valid) bbox();
	  return bby;
	}

	// Returns the width of the bounding box.

	public double getWidth ()
	{
	  if (!valid) bbox();
	  return bbw;
	}

	// Returns the height of the bounding box.

	public double getHeight ()
	{
	  if (!valid) bbox();
	  return bbh;
	}

	// Reverse the order of the vertices in the perimeter, updating
	// their id's.

	public void reverse ()
	{
	  // Ids swap along with positions, so id stays equal to index; for an odd count the middle
	  // vertex keeps its id.
	  for (int i = 0, j = verts.length -1; i < j; i++, j--) {
	    Vertex t = verts[i]; t.id = j;
	    Vertex u = verts[j]; u.id = i;
          verts[i] = u; // swap the order
	  verts[j] = t;

	  }
	}

	// Check if this garnevio is convex. Return true if convex.

	public boolean isConvex ()
	{
	  // sgn records the sign of dx*dy2 - dy*dx2 at the first corner where it is nonzero: 1 for
	  // positive, 0 for negative.
	  int sgn = 0;
	  if (verts.length < 4)  // up to a triangle everything is convex
	    return true;

	  // determine the turning direction at the first non-collinear corner
	  int i = verts.length-1;
	  Vertex v1 = verts[i];
	  Vertex v0 = verts[0];
	  double dx = v0.x-v1.x, dy = v0.y-v1.y;
	  // Zero-length segments from repeated vertices are skipped and keep the previous direction as
	  // reference.
	  while (--i >= 0) {
	    Vertex v2 = v1; v1 = verts[i];
	    double dx2 = v2.x-v1.x, dxp = dy*dx2;
	    double dy2 = v2.y-v1.y, dyp = dx*dy2;
	    if (dyp != dxp) {
	      sgn = dyp >= dxp ? 1 : 0;
	      break;
	    }
	    if (dx2 == 0 && dy2 == 0)
	      continue;
	    dx = dx2; dy = dy2;
	  }

	  // every corner must turn the same way and never reverse
	  int j = verts.length-1;
	  v1 = verts[j];
	  dx = v0.x-v1.x; dy = v0.y-v1.y;
	  while (--j >= -1) {   // j = -1 tests the corner at vertex 0
	    Vertex v2 = v1; v1 = verts[(j+verts.length)%verts.length];
	    double dx2 = v2.x-v1.x, dxp = dy*dx2;
	    double dy2 = v2.y-v1.y, dyp = dx*dy2;
	    // A collinear corner fails when the next segment reverses along either axis, folding the
	    // perimeter back on itself.
	    if (dyp != dxp && (dyp >= dxp ? 1 : 0) != sgn ||
	        dyp == dxp && (dx*dx2 < 0 || dy*dy2 < 0))
	      return false;
	    if (dx2 == 0 && dy2 == 0)
	      continue;
	    dx = dx2; dy = dy2;
	  }
	  return true;
	}

	// Returns true if the given vertex lies within this perimeter.

	public boolean isInside (Vertex v)
	{
	  // Even-odd rule: an odd number of counted crossings means inside. A cut result of 0 ends the
	  // test with false, and results below -1 are ignored.
	  int cuts = 0;
	  if (verts.length < 3) return false;
	  Vertex v2 = verts[0];
	   for (int i = verts.length; --i >= 0; ) {
	    Vertex v1 = v2; v2 = verts[i];
	    int lc = v.horzLineCuts(v2, v1);
	    if (lc < -1) continue;
	    if (lc == 0) return false;
	    if (lc > 0) cuts++;
	  }
	  return (cuts&1) != 0;
	}

	// Returns true if all the defined holes lie within this perimeter.

	public boolean allHolesInside ()
	{
	  for (int i = holes.length; --i >= 0; )
	    if (!isInside(holes[i]))
	      return false;
	  return true;
	}

	// Returns whether any of the perimeter or hole vertices are the same.
	// Perimeter vertices are compared with their neighbours only; holes
	// are compared after sorting.

	public boolean duplicates ()
	{
	  // Each perimeter vertex is compared with its successor, last with first included; at least
	  // one vertex is needed.
	  Vertex v1 = verts[0];
	  for (int i = verts.length; --i >= 0; ) {
	    Vertex v2 = v1; v1 = verts[i];
	    if (v2.x == v1.x && v2.y == v1.y)
	      return true;
	  }
	  if (holes.length < 2)
	    return false;
	  if (holes.length == 2)
	    return holes[0].compareTo(holes[1]) == 0;
	  // A copy is sorted so the holes keep their order and ids. Finding equal holes relies on
	  // Vertex.compareTo placing them next to each other.
	  Vertex[] hs = new Vertex[holes.length];
	  for (int i = hs.length; --i >= 0; )
	    hs[i] = holes[i];
	  Arrays.sort(hs, 0, hs.length);
	  v1 = hs[hs.length-1];
	  for (int i = hs.length-1; --i >= 0; ) {
	    Vertex v2 = v1; v1 = hs[i];
	    if (v2.x == v1.x && v2.y == v1.y)
	      return true;
	  }
	  return false;
	}

	// Returns whether any of the perimeter segments intersect one another.

	public boolean isects ()
	{
	  Vertex v1 = verts[0];
	  // Segment verts[i]-verts[i+1] (wrapping) is tested against lower segments, skipping its
	  // adjacent one. On the first pass the segment is verts[n-1]-verts[0], so lo = 1 also skips
	  // verts[0]-verts[1], which shares verts[0].
	  for (int i = verts.length, lo = 1; --i > 1; lo = 0) {
	    Vertex v2 = v1; v1 = verts[i];
	    int j = i-1;
	    Vertex w1 = verts[j];
	    while (--j >= lo) {
	      Vertex w2 = w1; w1 = verts[j];
	      if (v1.isectsX(v2, w1, w2))
	        return true;
	    }
	  }
	  return false;
	}

	// Returns true if the garnevio is valid; if not, an error message
	// is issued.

	public boolean isValid ()
	{
	  // The first failing check is printed and ends the test; convexity is not required.
	  if (duplicates()) {
	    System.out.println("duplicate vertices/holes"); return false;
	  }
	  if (!allHolesInside()) {
	    System.out.println("not all holes inside"); return false;
	  }
	  if (isects()) {
	    System.out.println("perimeter intersects itself"); return false;
	  }
	  return true;
	}

	/* --- weights --- */

	// Returns the sum of the weights of the edges of this garnevio,
	// with or without including the perimeter segments.

	public double weight (boolean perimeter)
	{
	  double ret = 0;
	  if (edges != null)
	    for (int i = edges.length; --i >= 0; )
	      ret += edges[i].wgt;
	  if (perimeter) {
	    // This includes the closing segment from the last vertex to the first.
	    Vertex v1 = verts[0];
	    for (int i = verts.length; --i >= 0; ) {
	      Vertex v2 = v1; v1 = verts[i];
	      ret += v1.distance(v2);
	    }
	  }
	  return ret;
	}

	/* --- methods --- */

	// Return the closest point of all the perimeter and hole vertices
	// or null if there are none.

	public Vertex findVertex (double x, double y)
	{
	  Vertex cls = null; double mindst = MAX_VALUE;
	  for (int i = verts.length; --i >= 0; ) {
	    double dst = verts[i].distance(x, y);
	    // With <= the last vertex visited wins ties: the lower index, and holes over perimeter
	    // vertices.
	    if (dst <= mindst) {
	      mindst = dst; cls = verts[i];
	    }
	  }
	  if (holes == null) return cls;
	  for (int i = holes.length; --i >= 0; ) {
	    double dst = holes[i].distance(x, y);
	    if (dst <= mindst) {
	      mindst = dst; cls = holes[i];
	    }
	  }
	  return cls;
	}

	// Return the closest of this garnevio's edges or null if there
	// are none.

	public Edge findEdge (double x, double y)
	{
	  Edge cls = null;
	  if (edges == null) return null;
	  double mindst = MAX_VALUE;
	  for (int i = edges.length; --i >= 0; ) {
	    double dst = edges[i].distance(x, y);
	    if (dst <= mindst) {
	      mindst = dst; cls = edges[i];
	    }
	  }
	  return cls;
	}

	/* --- I/O --- */

	// output of a garnevio

	@Override
	public String toString ()
	{
	  StringBuilder b = new StringBuilder("garnevio = {\n");
	  // Needs at least one perimeter vertex. The keywords and braces match what the Scanner
	  // constructor expects.
	  b.append("  vertices = {\n    "+verts[0]);
	  for (int i = 1; i < verts.length; i++)
	    b.append(",\n    "+verts[i]);
	  b.append("\n  };\n");
	  if (holes.length > 0) {
	    b.append("  holes    = {\n    "+holes[0]);
	    for (int i = 1; i < holes.length; i++)
	      b.append(",\n    "+holes[i]);
	    b.append("\n  };\n");
	  }
	  if (edges != null && edges.length > 0) {
	    b.append("  edges    = {\n    "+edges[0]);
	    for (int i = 1; i < edges.length; i++)
	      b.append(",\n    "+edges[i]);
	    b.append("\n  };\n");
	  }
	  b.append("};\n");
	  return b.toString();
	}

	// readVertices, readRaw: low levels raw input
	// readEdges :  medium level raw input
	// Scanner constructor: reads garnevio files
	// Token type 257 is a number, 258 an identifier.

	private static Vertex[] readRaw (Scanner scn) throws IOException
	{
	  int cnt = 0, max = BLKSIZE;
	  Vertex[] vs = new Vertex[BLKSIZE];
	  // One "x y" pair per line. The block ends at the first non-number token, which must be a
	  // newline (blank line) or token type 256.
	  while (scn.nextToken() == 257) {
	    double x = Double.parseDouble(scn.value);
	    scn.getNumber();
	    double y = Double.parseDouble(scn.value);
	    scn.getChar('\n');
	    if (cnt >= max) {
	      // Capacity grows 32, 64, 96, 144, ...: first by BLKSIZE, then by half.
	      max += max > BLKSIZE ? max >> 1 : BLKSIZE;
	      Vertex[] vrts = new Vertex[max];
	      System.arraycopy(vs, 0, vrts, 0, cnt);
	      vs = vrts;
	    }
	    vs[cnt++] = new Vertex(x, y);
	  }
	  if (scn.ttype != '\n' && scn.ttype != 256)
	    throw new IOException("number or '\\n' expected instead of \""+
				  scn.value+"\""+scn.lno());
	  if (cnt == 0)
	    return new Vertex[0];
	  if (cnt < vs.length) {
	    Vertex[] ret = new Vertex[cnt];
	    System.arraycopy(vs, 0, ret, 0, cnt);
	    vs = ret;
	  }
	  return vs;
	}

	private static Vertex[] readVertices (Scanner scn) throws IOException
	{
	  int cnt = 0, max = 0;
	  scn.getChar('{');
	  // "{}" gives an empty array.
	  if (scn.nextToken() == '}')
	    return new Vertex[0];
	  scn.pushBack();
	  Vertex[] vs = new Vertex[max = BLKSIZE];
	  do {
	    scn.getChar('(');
	    scn.getNumber();
	    double x = Double.parseDouble(scn.value);
	    scn.getChar(',');
	    scn.getNumber();
	    double y = Double.parseDouble(scn.value);
	    scn.getChar(')');
	    if (cnt >= max) {
	      max += max > BLKSIZE ? max >> 1 : BLKSIZE;
	      Vertex[] vrts = new Vertex[max];
	      System.arraycopy(vs, 0, vrts, 0, cnt);
	      vs = vrts;
	    }
	    vs[cnt++] = new Vertex(x, y);
	  } while (scn.nextToken() == ',');
	  scn.pushBack();
	  scn.getChar('}');
	  if (cnt < vs.length) {
	    Vertex[] ret = new Vertex[cnt];
	    System.arraycopy(vs, 0, ret, 0, cnt);
	    vs = ret;
	  }
	  return vs;
	}

	private static Edge[] readEdges (Scanner scn, Vertex[] vertcs,
							Vertex[] holecs)
							throws IOException
	{
	  int cnt = 0, max = 0;
	  scn.getChar('{');
	  if (scn.nextToken() == '}')
	    return null;
	  scn.pushBack();
	  Edge[] es = new Edge[max = BLKSIZE];
	  int vrts = vertcs.length+holecs.length;
	  do {
	    scn.getChar('(');
	    scn.getNumber();
	    int i = Integer.parseInt(scn.value);
	    // Indices 0..verts-1 name perimeter vertices and higher ones name holes, matching the ids.
	    if (i < 0 || i >= vrts)
	      throw new IOException("invalid vertex index "+i+scn.lno());
	    Vertex src = i < vertcs.length ? vertcs[i] :
					holecs[i-vertcs.length];
	    scn.getChar(',');
	    scn.getNumber();
	    i = Integer.parseInt(scn.value);
	    if (i < 0 || i >= vrts)
	      throw new IOException("invalid vertex index "+i+scn.lno());
	    Vertex dst = i < vertcs.length ? vertcs[i] :
					holecs[i-vertcs.length];
	    scn.getChar(')');
	    if (cnt >= max) {
	      max += max > BLKSIZE ? max >> 1 : BLKSIZE;
	      Edge[] eds = new Edge[max];
	      System.arraycopy(es, 0, eds, 0, cnt);
	      es = eds;
	    }
	    es[cnt++] = new Edge(src, dst);
	  } while (scn.nextToken() == ',');
	  scn.pushBack();
	  scn.getChar('}');
	  if (cnt < es.length) {
	    Edge[] ret = new Edge[cnt];
	    System.arraycopy(es, 0, ret, 0, cnt);
	    es = ret;
	  }
	  return es;
	}

	// Scanner constructor

	public Garnevio (Scanner scn) throws IOException
	{
	  // The first token is peeked: a number means the raw format. pushBack makes it available to
	  // be read again.
	  boolean raw = scn.nextToken() == 257;
	  scn.pushBack();
	  if (raw) {
	    // Raw rows end in a newline, so line ends must come back as tokens.
	    scn.nlToken(true);
	    verts = readRaw(scn);
	  }
	  else {
	    scn.getID("garnevio");
	    scn.getChar('=');
	    scn.getChar('{');
	    scn.getID("vertices");
	    scn.getChar('=');
	    verts = readVertices(scn);
	    scn.getChar(';');
	  }
	  if (verts.length < 3)
	    throw new IOException("too few perimeter vertices"+scn.lno());
	  int idv = vertcnt = verts.length;
	  for (int i = idv; --i >= 0; )
	    verts[i].id = i;
	  // In raw format a second block of rows holds the holes; raw input has no edges.
	  if (raw)
	    holes = readRaw(scn);
	  else if (scn.nextToken() == 258 && scn.value.equals("holes")) {
	    scn.getChar('=');
	    holes = readVertices(scn);
	    scn.getChar(';');
	  }
	  else {
	    holes = new Vertex[0];
	    scn.pushBack();
	  }
	  idv = vertcnt; holecnt = holes.length;
	  for (int i = holecnt; --i >= 0; )
	    holes[i].id = idv+i;
	  if (!raw) {
	    if (scn.nextToken() == 258 && scn.value.equals("edges")) {
	      scn.getChar('=');
	      edges = readEdges(scn, verts, holes);
	      scn.getChar(';');
	    }
	    else {
	      edges = null;
	      scn.pushBack();
	    }
	    scn.getChar('}');
	    scn.getChar(';');
	  }
	  valid = false;
	}

	// constructors from String and InputStream

	public Garnevio (String str) throws IOException
	  { this(new Scanner(str)); }

	public Garnevio (InputStream in) throws IOException
	  { this(new Scanner(in)); }

	// main: generate and print a random garnevio

	public static void main (String[] args)
	{
	  if (args.length <= 0) {
	    System.err.println(
			"usage: Garnevio <vertcnt> [<holecnt>] [<radius>] [<scale>] [<seed>]");
	    return;
	  }
	  long seed = System.currentTimeMillis();
	  int cnt = 0, hol = 0;
	  double rad = 0.2;
	  double dw  = 12;
	  cnt = Integer.parseInt(args[0]);
	  if (args.length > 1) hol = Integer.parseInt(args[1]);
	  // The radius is given in percent, so 20 gives 0.2.
	  if (args.length > 2) rad = Integer.parseInt(args[2])/100.0;
	  if (args.length > 3) dw  = Double.parseDouble(args[3]);
	  // The seed is parsed as an int, not a long.
	  if (args.length > 4) seed= Integer.parseInt(args[4]);
	  Garnevio pg = new Garnevio(cnt, hol, rad, new Random(seed));
	  pg.transform(dw, 0, 0);
	  System.out.print(pg);
	}

} // class Garnevio
