/*
 * Enumerates candidate splits of a key polygon at key[0] and turns the chosen one into two
 * sub-keys with their holes. After init(vec, num, hls, hlcnt), each next() call yields one
 * candidate in a fixed order: first the cut between key[0]'s two neighbours, then single edges
 * from key[0] to other key vertices, then chains of holes in rising or falling hole order that end
 * on a key vertex. nextHoles, nextEnd and valid all share path, idxs, plen, pdir and state.
 * weight() and edges() describe the current candidate, store() and retrieve() keep the best one,
 * and init(vec, num, start) reloads it before split() and distribute() build lftkey, rgtkey and
 * their hole lists. A null key entry stands for a run of polygon vertices reached by stepping dir
 * through verts.
 */
package garnevio;

/**
 *  Local path splitter.
 *  <p>
 *  This class builds local paths that split a key polygon.
 *  A path runs from the first keypoint either to another keypoint
 *  or through a sequence of holes, in order of increasing
 *  or decreasing position.
 *  <p>
 *  One <code>Path</code> object is built for each MWT,
 *  and may be used for any number of local splits
 *  during the construction of the MWT.
 */
public class Path extends Splitter {


  private static final long serialVersionUID = 65536L;

  /**
   * Empty array that retrieve() returns when the best candidate is the direct cut; init with an
   * empty start array reads it back as plen 0.
   */
  protected static final Vertex[] cut = new Vertex[0];
  /**
   * Neighbours of key[0] on either side: key[1] and key[cnt-1], or the adjacent polygon vertex in
   * verts when that entry is a gap (null).
   */
  protected Vertex frst, last;

  /**
   * idxs[i] is the index in holes of path[i] for the hole part of the path, so nextHoles can step
   * to the neighbouring hole.
   */
  protected int[] idxs;
  /**
   * path[0..plen-2] holds the holes of the current candidate and path[plen-1] its end vertex,
   * which nextEnd overwrites; plen 0 marks the direct cut, and pdir is +1, -1 or 0 for rising,
   * falling or no hole order.
   */
  protected Vertex[] path;
  protected int plen, pdir;
  /**
   * Bounds set by getpos: falling chains start at lftpos - 1 and rising chains at rgtpos.
   */
  protected int lftpos, rgtpos;
  /**
   * Gap-inclusive sizes of the keys built by split(), reported by size().
   */
  protected int rgtall, lftall;
  protected int bestlen;


 /** search for insertion position
   */
  protected void getpos(Vertex low, Vertex high) {

    // Lower-bound binary search, which needs holes[0..holecnt) sorted by compareTo; lftpos ends at
    // the first hole not below low, e.g. three holes with low between the second and third give
    // lftpos 2.
    int cm, lo = 0, hi = holecnt;

    while (lo < hi) {
      cm = (lo + hi) >> 1;
      if (low.compareTo(holes[cm]) > 0) lo = cm + 1;
      else hi = cm;
    }
    lftpos = lo;
    if (high == low) {
      rgtpos = lo;
      return;
    }  
    // The second search restarts from lftpos, since a high not below low cannot fall further left.
    hi = holecnt;
    while (lo < hi) {
    cm = (lo + hi) >> 1;
    if (high.compareTo(holes[cm]) > 0) lo = cm + 1;
       else hi = cm;
    }
    rgtpos = lo;
  }


 /* default vertex iterator
  */
  protected Vertex nextEnd() {

    Vertex vtx;
    int vrts = verts.length;
    // state >= 0 is the next key index to hand out; state < 0 means a gap is being walked and
    // -state is the key index that ends it, e.g. a null at key[3] sets state -4 and reaching
    // key[4] sets state 5.
    int cur = state;

   if (cur < 0) {
    // Steps one polygon vertex in direction dir from the end returned last.
    vtx = verts[(vrts + dir + path[plen - 1].id) % vrts];
    if (key[-cur % cnt] == vtx) {
      state = 1 - cur;
      // A gap in the last key slot closes on key[0], where every path starts, so iteration ends
      // there.
      if (vtx == key[0])
          return null;
    }
   } else {
     if (cur >= cnt) return null;
     vtx = key[state++];
     if (vtx == null) {
      vtx = verts[(vrts + dir + key[cur - 1].id) % vrts];
      state = -1 - cur;
     }
   }

   // The candidate replaces the end slot of the path, so callers can read it from path[plen-1] as
   // well.
   return path[plen - 1] = vtx;
  }


 /** advance to the next sequence of holes
  */
  protected boolean nextHoles(boolean grow) {

    int idx;

    // With grow the next higher hole is appended; without it the last hole is replaced by the next
    // higher one. When none is left the chain shortens and the hole before it advances, a
    // depth-first walk over rising index sequences.
    if (pdir > 0) { 
       idx = idxs[plen - 2] + 1;
       if (idx < holecnt) {
        if (!grow) plen--;
        idxs[plen - 1] = idx;
        path[plen - 1] = holes[idx];
        plen++;
        return true;
       }
       // Falling to plen 1 leaves no hole in the chain, so the rising phase, which runs last, is
       // over.
       if (--plen > 1) {
        path[plen - 2] = holes[++idxs[plen - 2]];
        return true;
       }
       return false;
    }

    if (pdir < 0) {
       idx = idxs[plen - 2] - 1;
       if (idx >= 0) {
        if (!grow) plen--;
        idxs[plen - 1] = idx;
        path[plen - 1] = holes[idx];
        plen++;
        return true;
       }
       if (--plen > 1) {
        path[plen - 2] = holes[--idxs[plen - 2]];
        return true;
       }
    }

    // Falling chains from lftpos - 1 come first, then rising chains from rgtpos; a finished
    // falling phase arrives here with pdir < 0 and goes straight to the rising start.
    if (pdir >= 0 && lftpos > 0) {
      path[0] = holes[idxs[0] = lftpos - 1];
      plen = 2;
      pdir = -1;
      return true;
    }
    if (rgtpos < holecnt) {
      path[0] = holes[idxs[0] = rgtpos];
      plen = 2;
      pdir = 1;
      return true;
    }

    return false;
  }


 /* true if local cut is valid.
  */
 protected boolean validcut(Vertex beg, Vertex ext) {
   int vrts = verts.length;
   Vertex cnc, lst;

   // cnc is the vertex after beg along the key: key[2] when key[1] and key[2] are both explicit,
   // otherwise the polygon vertex after beg in direction dir.
   cnc = key[1] != null && key[2] != null ?
         key[2] : verts[(vrts + dir + beg.id) % vrts];
   lst = key[0];

   // Orientation tests on the triangle key[0], beg, ext and on the turn at beg toward cnc; the
   // emptiness test below runs only when both pass.
   if (!lst.isLeftOf(beg, ext) ||
       cnc.isLeftOf(lst, beg) && !cnc.isRightOf(beg, ext)) return false;

   // A precomputed table indexed by vertex ids answers emptiness instead of the hole scan; zero
   // rejects the triangle.
   if (trtab != null)
      return trtab[lst.id][beg.id][ext.id] != 0;

// no hole may lie inside the cut triangle
   for (int idx = holecnt; --idx >= 0; )
   if (holes[idx].isInside(lst, beg, ext)) return false;
   return true;
  }


 /* true if vtx lies inside the angle at key1
  * spanned by its two neighbours on the key
  */
  protected boolean inside(Vertex key1, Vertex vtx) {

    int vrts = verts.length;

    // fst and lst are the neighbours of key1 after and before it, falling back to polygon
    // neighbours where the key has a gap.
    Vertex fst = key[1] != null ? key[1] :
            verts[(vrts + dir + key1.id) % vrts];
    Vertex lst = key[cnt - 1] != null ? key[cnt - 1] :
            verts[(vrts - dir + key1.id) % vrts];

    boolean lftsee = vtx.isLeftOf(key1, fst);
    boolean rgtsee = vtx.isRightOf(key1, lst);

    // At a convex corner vtx must lie in both half planes; at a reflex corner either one is
    // enough.
    if (key1.isLeftOf(fst, lst)) { // convex angle
      if (!( lftsee && rgtsee ))
       return false;
    } else if (!lftsee && !rgtsee) // reflex angle
      return false;

    return true;

  }


 /* true if the last edge of the current path is usable
  */
  private boolean valid() {

    // With a hole before the last one, the newest edge joins the last two holes; otherwise it is
    // the first edge from key[0], which must also point into the angle at key[0]. A negative
    // weight marks an unusable edge.
    if (plen > 2) {
      Vertex beg = path[plen - 3], ext = path[plen - 2];
      return wgts[beg.id][ext.id] >= 0 && !isects(beg, ext);
    }
    Vertex beg = key[0], ext = path[0];
    return wgts[beg.id][ext.id] >= 0 && inside(beg, ext) && !isects(beg, ext);
  }


 /* test whether vtx is inside vec of size cnt
  */
  private boolean inside(Vertex vtx, Vertex[] vec, int cnt) {

    // Even-odd test counting outline edges for which horzLineCuts is positive, while zero rejects
    // at once. Null entries expand into polygon vertices by stepping dir until the next key entry,
    // with idx negated during the walk as in nextEnd.
    Vertex prv = vec[0], nxt, beg = prv;
    int switches = 0, idx = 1, horz;
    int vrts = verts.length;

    while (idx <= cnt) {
      if (idx < 0) {
       nxt = verts[(vrts + dir + prv.id) % vrts];
       if (nxt == beg) idx = 1 - idx; 
      } else {
         if ((nxt = vec[idx++ % cnt]) == null) {
           beg = vec[idx % cnt];
           nxt = verts[(vrts + dir + prv.id) % vrts];
           idx = -idx;
         }
      }
      if ((horz = vtx.horzLineCuts(prv, nxt)) == 0) return false;
      if (horz > 0) switches++;
      prv = nxt;
    }

    // An odd count, e.g. one crossing, means inside.
    return (switches & 1) != 0;
  }


 /* vector size
  */
  protected int size(Vertex[] vec, int cnt) {

    // Returns the gap-inclusive total from split() and ignores cnt, which counts only stored
    // entries.
    return vec == lftkey ? lftall : rgtall;
  }


 /* constructor
  */
  protected Path(MWT gon) {

  // Arrays are sized from the total hole count: a path can hold every hole plus its end slot and
  // the null sentinel that distribute writes at path[plen].
  int maxsize = gon.holes.length;

   dist = (gon.mode & 0x20) != 0;
   verts = gon.verts;
   dir =  gon.dir;
   wgts = gon.wgts;
   trtab = gon.trtab;

   rgtkey = new Vertex[maxsize + 4]; 
   lftkey = new Vertex[maxsize + 4]; 
   rgtholes = new Vertex[maxsize];
   lftholes = new Vertex[maxsize];
   idxs = new int[maxsize > 0 ? maxsize : 1];
   path = new Vertex[maxsize + 2];
   best = new Vertex[maxsize + 1]; 
  }


 /* initialization
  */
  @Override
  protected void init(Vertex[] vec, int num, Vertex[] hls, int hlcnt) {

   key = vec;
   cnt = num;
   holes = hls;
   holecnt = hlcnt;
   // Resets the enumeration so next() starts again with the direct cut, and drops any stored best.
   pdir = state = 0;
   bestlen = 0;

   int vrts = verts.length;
   Vertex fst = vec[0], sec = vec[1], thd = vec[num - 1];

   frst = sec != null ? sec :
            verts[(vrts + dir + fst.id) % vrts];
   last = thd != null ? thd :
            verts[(vrts - dir + fst.id) % vrts];

   // With one probe vertex both bounds coincide, so falling chains use holes below key[0] and
   // rising chains the rest.
   if (hlcnt <= 0)
     rgtpos = lftpos = 0;
   else
     getpos(fst, fst);
  }


  @Override
  protected void init(Vertex[] vec, int num, Object start) {

   key = vec;
   cnt = num;
   // Reloads a candidate in the shape retrieve() returns: a lone Vertex is one edge from key[0],
   // an empty array is the direct cut, and a longer array is a hole chain whose pdir comes from
   // comparing its first hole with key[0].
   if (start instanceof Vertex) {
     plen = 1;
     pdir = 0;
     path[0] = (Vertex)start;
   } else {
     plen = ((Vertex[])start).length;
     if (plen <= 0)
       pdir = 0;
     else {
       System.arraycopy(start, 0, path, 0, plen);
       pdir = path[0].compareTo(vec[0]);
     }
   }

   int vrts = verts.length;
   Vertex fst = vec[0], sec = vec[1], thd = vec[num - 1];

   frst = sec != null ? sec :
            verts[(vrts + dir + fst.id) % vrts];
   last = thd != null ? thd :
            verts[(vrts - dir + fst.id) % vrts];
  }


 /** advance to the next valid path
  */
  @Override
  protected boolean next() {

    Vertex ext, beg;
    boolean grow;
    
   if (state == 0) {
// first candidate: the direct edge between the key neighbours
    plen = 0;
    state = 1;
    beg = frst; ext = last;
    if (wgts[beg.id][ext.id] >= 0 &&
      validcut(beg, ext) && !isects(beg, ext))
      return true;
    // Marks the rejected cut; the single-edge phase below overwrites plen.
    plen = -1;
   }

// single edges from key[0] to other keypoints, then holes
   if (pdir == 0) {
    // Because state is now 1, nextEnd starts at key[1]; frst and last are skipped because edges to
    // them run along the key.
    plen = 1;
    beg = key[0];
    while ((ext = nextEnd()) != null) {
      if (ext != frst && ext != last &&
        wgts[beg.id][ext.id] >= 0 &&
        inside(beg, ext) && !isects(beg, ext))
        return true;
    }
    if (holecnt <= 0) return false;
    // The first chain needs a usable first edge from key[0]; setting state to 1 restarts nextEnd
    // for the ends of this chain.
    do {
      if (!nextHoles(false)) return false;
    } while (!valid());
    state = 1;
   }

   for (;;) {
    if ((ext = nextEnd()) != null) {
     beg = path[plen - 2];
     // An end must continue the chain's order: its comparison with the last hole must equal pdir.
     if (!(wgts[beg.id][ext.id] < 0) &&
       ext.compareTo(beg) == pdir && !isects(beg, ext))
       return true;
     continue;
    }
    // Once every end of a chain is tried, the chain grows; an invalid newest edge makes the next
    // nextHoles call replace that hole instead of growing past it, pruning all chains with that
    // prefix.
    grow = true;
    do {
     if (!nextHoles(grow)) return false;
     grow = valid();
    } while (!grow);
    state = 1;
   }
  }


 /** build the left and right keys of the local split,
  *  with their total sizes in lftall and rgtall
  */
  @Override
  protected void split() {

    int lo, hi, deend, xch, offs, jump, step, idx, vrts = verts.length;
    Vertex fst = key[0], sec = frst, thd = last, tmp = fst, beg;

    if (plen <= 0) {

// the cut is the single edge sec-thd
     boolean far_ab = fst.compareTo(sec) <= 0;
     boolean far_ac = fst.compareTo(thd) <= 0;
     boolean far_bc = sec.compareTo(thd) <= 0;
     boolean deep = false;

     // xch picks the rotation of the triangle in lftkey from the compareTo order of the three
     // vertices and from whether sec or thd is key[0]'s immediate polygon neighbour.
     if (far_ab && far_ac) {
      xch = 0;
      if (fst.id < vrts) {
       if ((fst.id + vrts + dir) % vrts == sec.id) {
         if (far_bc || thd.id < vrts) xch = -1; 
       } else if ((fst.id + vrts - dir) % vrts == thd.id &&
         (!far_bc || sec.id < vrts))
           xch = 1;
      }
     } else if (far_bc) {
      xch = far_ac && fst.id < vrts &&
        (fst.id + vrts + dir) % vrts == sec.id ? -1 : 1;
     } else {
      xch = far_ab && fst.id < vrts &&
        (fst.id + vrts - dir) % vrts == thd.id ? 1 : -1;
     }

     lftall = 3; lftcnt = lftall;
     if (xch == 0) {
       lftkey[0] = fst; lftkey[1] = sec; lftkey[2] = thd;
     } else if (xch > 0) {
       lftkey[0] = sec; lftkey[1] = thd; lftkey[2] = fst;
      } else {
       lftkey[0] = thd; lftkey[1] = fst; lftkey[2] = sec;
     }

// choose the starting point of the right key
     if (far_ab && far_ac) {
       if (far_bc) {
        tmp = sec;
        jump = 1;
       } else {
        tmp = thd;
        jump = cnt - 1;
       }
     } else if (!far_ab && !far_ac) {
       if (far_bc) {
        tmp = thd;
        jump = cnt - 1;
       } else {
        tmp = sec;
        jump = 1;
       }
       if (tmp.id < vrts) deep = true;
     } else {
       jump = 1;
       deep = true;
     }

     if (!deep)
       step = tmp == sec ? 1 : -1;
     else {
       if (far_bc) {
        tmp = sec;
        jump = 1;
        step = 1;
       } else {
        tmp = thd;
        jump = cnt - 1;
        step = -1;
       }
       // Walks along the key while ids stay at or above vrts and the order keeps falling, so the
       // right key starts at the lowest entry of that run.
       if (tmp.id >= vrts) {
        for (;;) {
         beg = key[jump += step];
         if (beg.id < vrts) { tmp = beg; break; }
         if (beg.compareTo(tmp) > 0) { jump -= step; break; }
         tmp = beg;
        }
       }
     }

     // deend keeps the key index of the start, so the fill below can wrap from key's end back to
     // just before it.
     deend = jump;
     rgtkey[0] = tmp; 
     rgtcnt = 1;
     rgtall = 0;
     hi = cnt - 1;

     if (step > 0) {
      if (key[1] == null) { // gap after the second keypoint
       // Counts steps along the polygon in direction dir, wrapping by vrts. For example, with
       // vrts 10, key[2].id 1, sec.id 8 and dir 1, offs is -7 + 10 = 3.
       offs = key[2].id - sec.id;
       if (dir < 0) offs = -offs;
       if (offs <= 0) offs += vrts;
       // The null placeholder is counted once by rgtcnt, so offs - 2 more makes offs - 1, the
       // vertices strictly inside the gap; offs 1 means adjacent vertices and no placeholder.
       if (offs > 1) {
        rgtall = offs - 2;
        rgtkey[rgtcnt++] = null;
       }
      }
      while (++jump < hi) rgtkey[rgtcnt++] = key[jump];

      if (key[hi] == null && hi > 1) {
       offs = thd.id - key[hi - 1].id;
       if (dir < 0) offs = -offs;
       if (offs <= 0) offs += vrts;
       if (offs > 1) {
        rgtkey[rgtcnt++] = null;
        rgtall = offs - 2;
       }
      }

      rgtkey[rgtcnt++] = thd;
      jump = 0;			

      while (++jump < deend) rgtkey[rgtcnt++] = key[jump];
     } else {
     
      while (++jump <= hi) rgtkey[rgtcnt++] = key[jump];
      // In the backward fill, sec follows the key tail, then any gap after it, then key[2] onward
      // to just before the start.
      rgtkey[rgtcnt++] = sec;

      if (key[1] == null) { // gap after the second keypoint
       offs = key[2].id - sec.id;
       if (dir < 0) offs = -offs;
       if (offs <= 0) offs += vrts;
       if (offs > 1) {
        rgtall = offs - 2;
        rgtkey[rgtcnt++] = null;
       }
      }

      jump = 1;
      while (++jump < deend) rgtkey[rgtcnt++] = key[jump];

      if (key[hi] == null && hi > 1) {
       offs = thd.id - key[hi - 1].id;
       if (dir < 0) offs = -offs;
       if (offs <= 0) offs += vrts;
       if (offs > 1) {
        rgtkey[rgtcnt++] = null;
        rgtall = offs - 2;
       }
      }
     }

     // rgtall turns from a hidden-vertex count into the key's total size.
     rgtall += rgtcnt;
     return;
    }

// the cut is a path from key[0] to path[plen - 1]
    fst = key[0];
    sec = path[plen - 1];
    xch = fst.compareTo(sec) <= 0 ? 1 : 0;

    rgtkey[0] = fst;

    offs = hi = lo = 0;
    // Copies key entries until the path end sec. lo stops at sec's index or at the gap holding
    // sec, offs keeps that gap's length or 1 once a polygon vertex is passed, and hi keeps the
    // steps from the gap start to sec.
    while ((tmp = key[++lo]) != sec) {
     if (tmp == null) { // gap in the key
       beg = key[(lo - dir) % cnt];
       offs = key[(lo + dir) % cnt].id - beg.id;
       if (offs <= 0) offs += vrts;
       if (sec.id < vrts) {
        // Example: vrts 10, beg.id 8, sec.id 1, dir 1 and a gap of offs 4 from 8 to 2 give hi 3,
        // below 4, so sec lies in the gap and the scan stops.
        hi = (sec.id + vrts - beg.id) % vrts;
        if (dir < 0) hi = offs - hi;
        if (hi < offs) break;
       }
     } else if (tmp.id < vrts && offs <= 0) offs = 1;
     rgtkey[lo] = tmp;
    }

    // Right key layouts: the reversed path then the scanned prefix, or the reversed path then
    // key[0] and an optional placeholder, or the prefix, an optional placeholder, then the
    // reversed path.
    if (xch == 0 && offs <= 0) {
     System.arraycopy(rgtkey, 0, rgtkey, plen, lo);
     rgtcnt = 0;
     for (idx = plen; --idx >= 0;) rgtkey[rgtcnt++] = path[idx];
     rgtall = rgtcnt += lo;
    } else if (xch == 0 && tmp == null && lo <= 1) {
     rgtcnt = 0;
     for (idx = plen; --idx >= 0; ) rgtkey[rgtcnt++] = path[idx];
     rgtkey[rgtcnt++] = key[0];
     if (hi <= 1) {
      rgtall = rgtcnt;
     } else { // extra cost
      rgtkey[rgtcnt++] = null;
      // hi steps from the gap start hide hi - 1 vertices, and the placeholder already counts one.
      rgtall = rgtcnt + hi - 2;
     }
    } else {
     rgtcnt = lo;
     if (tmp != null)
       rgtall = offs > 2 ? offs - 2 : 0;
     else if (hi <= 1)
       rgtall = 0;
     else {
       rgtall = hi - 2;
       rgtkey[rgtcnt++] = null;
     }

     for (idx = plen; --idx >= 0;) rgtkey[rgtcnt++] = path[idx];
     rgtall += rgtcnt;
    } 

    // Left key: the entries from sec's index to the key end, then key[0] and the path without its
    // end.
    if (xch == 0 && offs > 0 && tmp != null) {

     lftcnt = 0;
     for (idx = lo; idx < cnt; idx++) lftkey[lftcnt++] = key[idx];
     lftkey[lftcnt++] = key[0];
     for (idx = 0; idx < plen - 1; idx++)
      lftkey[lftcnt++] = path[idx];
     lftall = lftcnt;
     return;
    } else if (xch != 0 || tmp != null || lo < cnt - 1) {

     // Left key is key[0], the whole path, the unused tail of the gap holding sec, then the
     // entries after lo; each later gap sets offs to its hidden count beyond its placeholder.
     lftall = 0;
     lftkey[0] = key[0];
     for (idx = plen; --idx >= 0;) lftkey[idx + 1] = path[idx];
     lftcnt = plen + 1;

     // sec sits hi steps into a gap of offs, leaving offs - hi - 1 hidden vertices on this side,
     // so the placeholder adds offs - hi - 2 more.
     if (tmp == null && hi + 1 < offs) {
      offs = offs - 2 - hi;
      lftkey[lftcnt++] = null;
     } else offs = 0;
     while (++lo < cnt) {
       lftkey[lftcnt++] = tmp = key[lo];
       if (tmp == null) {
        beg = key[(lo - dir) % cnt];
        offs = key[(lo + dir) % cnt].id - beg.id;
        if (offs <= 0) offs += vrts;
        offs -= 2;
       }
     }
     lftall = lftcnt + offs;
     return;
    } 

    // Remaining case: the left key is sec, the rest of its gap, key[0] and the path without its
    // end.
    lftkey[0] = sec;
    lftcnt = 1;

    if (hi + 1 < offs) {
     offs = offs - 2 - hi;
     lftkey[lftcnt++] = null;
    } else offs = 0;

    lftkey[lftcnt++] = key[0];
    for (idx = 0; idx < plen - 1; idx++)
     lftkey[lftcnt++] = path[idx];
    lftall = lftcnt + offs;

  }


 /* not memoized
  */
  @Override
  protected Vertex[] triangle() { return null; }


 /** negated weight of the current path
  */
  @Override
  protected double weight() {

   double wgt;

   // Negated sum of edge weights, e.g. plen 2 gives -w(key[0], path[0]) - w(path[1], path[0]).
   if (plen != 0) {
    wgt = -wgts[key[0].id][path[0].id];
    for (int idx = plen; --idx > 0; ) 
     wgt -= wgts[path[idx].id][path[idx - 1].id];
     return wgt;
   } else 
     return -wgts[frst.id][last.id];

  }


 /** edges of the current path
  */
  @Override
  protected Edge[] edges() {

   Edge[] diag;

    if (plen <= 0) {
     diag = new Edge[1];
     diag[0] = new Edge(frst, last);
     return diag;
    }

    diag = new Edge[plen];
    for (int idx = plen; --idx > 0; )
      diag[idx] = new Edge(path[idx - 1], path[idx]);
    // The first edge always leaves key[0]; the others join consecutive path entries.
    diag[0] = new Edge(key[0], path[0]);

    return diag;
  }


 /* store current solution
  */ 
  @Override
  protected void store() {

   bestlen = plen;

   if (plen > 0)
     System.arraycopy(path, 0, best, 0, plen); 
  }


 /* return the stored solution
 */
  @Override
  protected Object retrieve() {

   Vertex[] sol;

    // Shapes match init(vec, num, start): the empty cut array, a single Vertex, or a fresh copy of
    // the chain.
    if (bestlen <= 0) return cut;
    if (bestlen <= 1) return ((Vertex[])best)[0];

    sol = new Vertex[bestlen];
    System.arraycopy(best, 0, sol, 0, bestlen); 
    return sol;
  }


 /* distribute holes between the left and right keys
  */ 
  @Override
  protected void distribute() {

   Vertex nxt;
   int lft, rgt, step, hit, idx;

   lftholecnt = rgtholecnt = 0;

   if (holecnt <= 0) return;

   lft = size(lftkey, lftcnt);
   rgt = size(rgtkey, rgtcnt);

   if (lft + rgt <= 0) return;

// hit walks along the holes used by the path
   if (pdir < 0) {
    // path holds holes in rising index order when pdir >= 0 and falling otherwise, so hit meets
    // them in scan order. The null at path[plen] stops matches past the end, and clamping at 0
    // keeps a falling scan in bounds.
    step = -1; hit = plen - 2;
   } else {
    step = 1; hit = 0;
    path[plen] = null;
   }

   // Without dist, keys of size 3 are triangles whose holes are tested one by one, and two larger
   // keys both receive every hole not on the path.
   if (!dist) {
    if (plen <= 0 && rgt <= 3) {
     for (idx = 0; idx < holecnt; idx++) {
       nxt = holes[idx];
       if (inside(nxt, rgtkey, rgtcnt))
        rgtholes[rgtholecnt++] = nxt;
     }
     return;
    }
    if (lft <= 3 && rgt <= 3) {
     for (idx = 0; idx < holecnt; idx++) {
       nxt = holes[idx];
       if (lft >= 3 && inside(nxt, lftkey, lftcnt))
        lftholes[lftholecnt++] = nxt;
       else if (rgt >= 3 && inside(nxt, rgtkey, rgtcnt))
        rgtholes[rgtholecnt++] = nxt;
     }
     return;
    }
    if (lft > 3 && rgt > 3) {
     for (idx = 0; idx < holecnt; idx++) {
       nxt = holes[idx];
       if (nxt == path[hit]) {
        if ((hit += step) < 0) hit = 0;
       } else {
        lftholes[lftholecnt++] = nxt;
        rgtholes[rgtholecnt++] = nxt;
       }
     }
     return;
    }
   }

    // With dist or mixed sizes, the smaller key of at least 3 is tested and misses go to the other
    // key. A key under 3 sends every free hole to the other side, and the direct cut sends all
    // holes right.
    if (plen <= 0)
     for (idx = 0; idx < holecnt; idx++)
      rgtholes[rgtholecnt++] = holes[idx];
    else if (lft >= 3 && rgt >= 3) {
          if (lft < rgt)
           for (idx = 0; idx < holecnt; idx++) {
            nxt = holes[idx];
            if (nxt == path[hit]) { if ((hit += step) < 0) hit = 0; } else 
            if (inside(nxt, lftkey, lftcnt)) lftholes[lftholecnt++] = nxt;
            else rgtholes[rgtholecnt++] = nxt;
           } else 
         for (idx = 0; idx < holecnt; idx++) {
           nxt = holes[idx];
           if (nxt == path[hit]) { if ((hit += step) < 0) hit = 0; } else
           if(inside(nxt, rgtkey, rgtcnt)) rgtholes[rgtholecnt++] = nxt;
           else lftholes[lftholecnt++] = nxt;
         }
        } else
      for (idx = 0; idx < holecnt; idx++) {
        nxt = holes[idx];
        if(nxt == path[hit]) { if ((hit += step) < 0) hit = 0; } else
        if (lft < 3) rgtholes[rgtholecnt++] = nxt;
          else lftholes[lftholecnt++] = nxt;
      }
   }

}
