package garnevio;

import java.io.Serializable;

/* --- abstract class Splitter --- */
// Base class of the algorithms that split up a garnevio.

public abstract class Splitter implements Serializable
{
	private static final long serialVersionUID = 65536L; // serialization

	// Assume vertices are indexed 0..n-1 counterclockwise in verts
	// and d=+1 or in reverse order n-1..0 and d=-1.
	protected Vertex[]            verts;        // initial perimeter vertices
	/**
	 * +1 or -1. Neighbour index is (id+n+dir)%n.
	 */
	protected int                 dir;          // directional increment on index
	/**
	 * Indexed by vertex ids; a negative entry marks an edge that is not allowed.
	 */
	protected double[][]          wgts;         // weights of edges (vtx1, vtx2)
	protected char[][][]          trtab;        // triangle table
	protected boolean             dist;         // distributing weights
	protected Vertex[]            key;          // current triangle/polygon
	protected Vertex[]            rgtkey;       // ditto for paired split/partion
	protected Vertex[]            lftkey;       // ditto
	protected int                 cnt, rgtcnt, lftcnt;
	protected Vertex[]            holes;        // initial holes
	protected Vertex[]            rgtholes;     // remaining holes after a split
	protected Vertex[]            lftholes;     // ditto
	protected int                 holecnt, rgtholecnt, lftholecnt;
	protected Vertex[]            triangle;     // triangle or merged polygon
	protected int                 state;        // current state of this algorithm
	/**
	 * Transient, so it is not serialized and is null after deserialization.
	 */
	protected transient Object    best;         // best result found

	/* --- vertices and vertex methods --- */

	// isects: returns true if the segment pv1-pv2 intersects any edge
	// in key, ignoring the edges that share an endpoint with it.

	protected boolean isects (Vertex pv1, Vertex pv2)
	{
	  // key may contain null slots. Segments key[i]-key[i+1], wrapping, that touch a null, pv1 or
	  // pv2 are skipped, since a shared endpoint would otherwise count as an intersection.
	  Vertex p1 = key[0], p2;
	  for (int i = cnt; --i >= 0; p1 = p2) {
	    p2 = key[i];
	    if (p2 == null || p2 == pv1 || p2 == pv2 ||
		p1 == null || p1 == pv1 || p1 == pv2)
	      continue;
	    if (p2.isectsX(p1, pv1, pv2))
	      return true;
	  }
	  return false;
	}

	// valid: returns true if vk lies left of vi-vj, the edges vi-vk and
	// vj-vk are allowed, and no hole other than vk lies inside the
	// triangle vi-vj-vk.

	protected boolean valid (Vertex vi, Vertex vj, Vertex vk)
	{
	  // When trtab is present it replaces the weight and hole checks; it is indexed by the three
	  // ids.
	  if (trtab != null) return vk.isLeftOf(vi, vj) &&
						trtab[vi.id][vj.id][vk.id] != 0;
	  if (wgts[vi.id][vk.id] < 0 || wgts[vj.id][vk.id] < 0 ||
							!vk.isLeftOf(vi, vj))
		return false;
	  for (int i = holecnt; --i >= 0; ) {
	    Vertex vh = holes[i];
	    // vk may itself be a hole used as a corner.
	    if (vh != vk && vh.isInside(vi, vj, vk))
		return false;
	  }
	  return true;
	}

	// empty: returns the total weight of the triangle if there are no
	// holes and no more than three remaining vertices; missing key
	// vertices are taken from the perimeter neighbours. Returns -1.0 if
	// the key vertices do not form a triangle.

	protected double empty ()
	{
	  if (holecnt > 0 || cnt > 3) return -1.0;
	  Vertex vi = key[0], vj = key[1], vk = key[2];
	  if (vj == null || vk == null) {
	    int vrts = verts.length;
	    // Adding vrts keeps the index non-negative: with n=5, id 0 and dir -1, (0+5-1)%5 = 4.
	    if (vj == null) vj = verts[(vi.id+vrts+dir)%vrts];
	    if (vk == null) vk = verts[(vi.id+vrts-dir)%vrts];
	    // This accepts only when the next neighbour of vj in direction dir is vk.
	    if ((vj.id + vrts + dir)%vrts != vk.id)
	      return -1.0;
	  }
	  return wgts[vi.id][vj.id]+wgts[vi.id][vk.id]+wgts[vj.id][vk.id];
	}

	// init: initializes this splitter.
	// next: advances this splitter to its next step.
	// split: splits a sub-problem into key, rgtkey and lftkey.
	// rgtcnt and lftcnt provide the number of vertices in rgtkey and
	// lftkey.
	// weight: returns the total weight when triangle has been set.
	// edges: returns an array of the edges of this triangulated
	// or partitioned entity.
	// triangle: returns the triangle or merged polygon.
	// distribute: distributes the weights.

	protected abstract void   init     (Vertex[] verts, int dir,
						Vertex[] holes, int z);
	protected abstract void   init     (Vertex[] verts, int dir, Object obj);
	protected abstract boolean next    ();
	protected abstract void   split    ();
	protected abstract Vertex[] triangle ();
	protected abstract double weight   ();
	protected abstract Edge[] edges    ();
	protected abstract void   distribute ();

	/* --- utilities --- */

	// Store the weights.

	protected abstract void   store    ();

	// Restore the stored weights.

	protected abstract Object retrieve ();

	// show: utility function to show a sub-problem given the following
	// state: cnt/key, holecnt/holes. The indent argument provides
	// the level of indentation (two spaces per unit)

	protected void show ()
	  { show(0); }

	protected void show (int indent)
	{
	  int ind = indent;
	  // Two spaces per indentation level.
	  while (--ind >= 0)
	    System.out.print("  ");
	  System.out.print("key  :");
	  for (int i = 0; i < cnt; i++) {
	    System.out.print(" ");
	    // Null slots are printed without an id.
	    if (key[i] != null)
	      System.out.print(key[i].id+":");
	    System.out.print(key[i]);
	  }
	  System.out.println();
	  ind = indent;
	  while (--ind >= 0)
	    System.out.print("  ");
	  System.out.print("holes:");
	  for (int i = 0; i < holecnt; i++)
	    System.out.print(" "+holes[i].id+":"+holes[i]);
	  System.out.println();
	}

} // class Splitter
