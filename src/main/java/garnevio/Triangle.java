package garnevio;

// Splitter that separates a triangle at a chosen tip vertex

public class Triangle extends Splitter
{
  /**
   * Tip candidates come from nextTip; valid filters them and split cuts at the one that was
   * accepted.
   */
  private static final long serialVersionUID = 65536L;

  private Vertex tip;                             // middle point of current triangle (alias to already stored object)

  /**
   * Yields holes from the last index down to 0, then key[2] to key[cnt-1], and, only for a chain
   * ending in null, the polygon vertices after its last vertex until key[0] comes round. A closed
   * chain stops once state equals cnt.
   */
  private boolean nextTip()
  {
    if (this.state <= 0) {                                  // first offer the holes as tips
      // state starts at 1 - holecnt, so with holecnt 2 this yields holes[1], then holes[0], and
      // state reaches 1.
      this.tip = this.holes[-this.state++];
      return true;
    }

    if (this.state == 1) this.tip = this.key[this.state++]; // key[1] becomes the starting tip without being offered

    if (this.state < this.cnt) {
      final Vertex hlp = this.key[this.state++];            // offer the next key vertex
      if (hlp != null) { this.tip = hlp; return true; }
      ++this.state;                                         // consider knocked out end of a hole as delimiter (skip it)
    }

    if (this.state > this.cnt) {                            // walk along the polygon
      final int len = verts.length;
      // Adding len keeps the index non-negative for dir -1: id 0 with len 5 gives (0 + 5 - 1) % 5
      // = 4.
      this.tip = verts[(this.tip.id + len + dir) % len];    // just advance one vertex in given direction
      return (this.tip != key[0]);                          // and check for one circulation
    }
    return false;
  }

  /**
   * Accepts the tip when key[0]-tip and key[1]-tip cross no chain edge and, without trtab, no
   * chain vertex lies in the triangle. Edges ending at the tip are skipped because they touch it
   * anyway.
   */
  private boolean valid()
  {
    Vertex prv;

    final Vertex pt0 = key[0];                              // notation for intermediate points of triangle
    final Vertex pt1 = key[1];
    final Vertex pt2 = this.tip;

    if (!valid(pt0, pt1, pt2)) return false;                // no need to move further on collinear vertices

    Vertex cur = key[2];
    if (cur == null) return true;                           // nothing to intersect with (means only 2 points) => valid

    // If key[2] is the tip, edge key[1]-key[2] coincides with key[1]-tip and is not tested.
    if (cur != pt2) {
      prv = cur;
      if (trtab == null && prv.isInside(pt0, pt1, pt2)) return false;
      if (pt0.isectsX(pt2, pt1, prv)) return false;
    }
    else prv = cur;
          // Each step tests chain edge prv-cur; on a null entry cur is left null, which marks an
          // open chain.
          for (int i = 2; ++i < this.cnt && (cur = this.key[i]) != null; prv = cur) {
            if (prv == pt2) {                               // only first point of new sector
              if (trtab == null && cur.isInside(pt0, pt1, pt2)) return false;
            }
            else if (cur != pt2) {                          // skip second point of new sector
                   if ((pt0.isectsX(pt2, prv, cur)) ||
                       (pt1.isectsX(pt2, prv, cur))) return false;
                 }
         }
    // cur is non-null here only for a closed chain, whose closing edge cur-key[0] is tested
    // against key[1]-tip.
    if ((cur != pt2) && (cur != null) && (pt0.isectsX(cur, pt1, pt2))) return false; // consider last edge
    return true;
  }

  /**
   * Even-odd test against chain k, closed for an open chain by the polygon walk in dir back to
   * k[0]; kc counts a trailing null. The walk ends only when it reaches k[0].
   */
  private boolean inside(final Vertex v, final Vertex k[], final int kc)
  {
    int cnt = 0;                                            // cut counter
    Vertex nxt;
    final int kc1 = (k[kc-1] == null) ? (kc - 1) : kc;      // trailing null marks an open chain
    Vertex cur = k[0];
    final Vertex frs = cur;
    int i = 0;
    while (++i < kc1) {                                     // follow given chain
      nxt = k[i];
      final int hlp = v.horzLineCuts(cur, nxt);
      if (hlp == 0) return (false);                         // ==> on sector (edge) ==> take outside
      if (hlp > 0) ++cnt;
      cur = nxt;
    }
    final int len = verts.length;
    // i equals kc1 here; a closed chain has only its edge back to k[0] left.
    nxt = (i >= kc) ? frs : verts[(cur.id + len + this.dir) % len];
    do {                                                    // follow the polygon up to start of node set (again)
      final int hlp = v.horzLineCuts(cur, nxt);
      if (hlp == 0) return (false);
      if (hlp > 0) ++cnt;
      if (nxt == frs) return ((cnt & 1) != 0);              // decide even vs odd
      cur = nxt;
      nxt = verts[(cur.id + len + this.dir) % len];
    } while (true);
  }

  /**
   * Vertex count of a side: 0 below 3 entries, the entry count for a closed chain, else the chain
   * vertices plus the polygon steps back to key[0].
   */
  private int size(final Vertex[] key, final int len)
  {
    if (len < 3) return 0;
    if (key[len-1] != null) return len;                     // closed chain
    int dist  = key[0].id - key[len-2].id;                  // open chain: distance along the polygon back to key[0]
    if (this.dir < 0) dist = -dist;
    // Example: 10 vertices, dir 1, ids 2 and 7 give dist -5, then 5 (steps 8, 9, 0, 1, 2); dist 0
    // becomes a full circulation.
    if (dist <= 0) dist += verts.length;
    int size = dist + (len - 2);
    // A side of at most three vertices whose triangle has a non-zero trtab entry counts as 0, so
    // distribute leaves it out.
    if ((size <= 3) && (trtab != null)) {
        final Vertex cur = key[1];
        Vertex nxt   = key[2];
        if (nxt == null) {
            final int len0 = verts.length;
            nxt = verts[(cur.id + len0 + this.dir) % len0];
        }
        if (trtab[key[0].id][cur.id][nxt.id] != 0) size = 0;
    }
    return size;
  }

  protected Triangle(final MWT host)
  {
    final int siz = host.holes.length;
    this.dist = ((host.mode & 0x20) != 0);                  // distribution flag from host mode
    // verts, wgts and trtab are shared with host by reference.
    this.verts = host.verts;
    this.dir   = host.dir;
    this.wgts = host.wgts;
    this.trtab = host.trtab;
    this.triangle = new Vertex[3];                          // never changing buffers
    this.rgtkey = new Vertex[siz+3];                        // alloc arrays to the largest possible length
    this.lftkey = new Vertex[siz+3];
    this.rgtholes = new Vertex[siz];                        // maximum number of holes for single side
    this.lftholes = new Vertex[siz];                        // (not reusing key[] due to side effects)
  }

  protected void init(final Vertex key[], final int cnt, final Vertex holes[], final int holecnt)
  {
    // best is reset so retrieve gives null until store is called for this key.
    this.key = key;
    this.cnt = cnt;
    this.holes = holes;
    this.holecnt = holecnt;
    this.state = 1 - holecnt;                               // landing on key[1] at end of state = 1 (besides vertex "0")
    this.best = null;
  }

  protected void init(final Vertex key[], final int cnt, final Object o)
  {
    // o must be a Vertex, as retrieve returns, or the cast throws ClassCastException.
    this.key = key;
    this.cnt = cnt;
    this.tip = (Vertex)o;
  }

  protected boolean next()
  {
    while (this.nextTip()) if (this.valid()) return true;
    return false;
  }

  protected void split()                                    // split at this.tip
  {
    // Sets lftkey/lftcnt and rgtkey/rgtcnt for the sides around triangle key[0], key[1], tip; a
    // count of 0 means an empty side, and lftcnt > cnt means the tip was inserted rather than
    // found in the chain.
    this.triangle[0] = null;                                // invalid so far
    // chk becomes the last non-null chain entry.
    Vertex chk = this.key[this.cnt - 1];
    if (chk == null) chk = this.key[this.cnt - 2];
    final int len = this.verts.length;
    if ((this.tip.id >= len) || (this.tip == chk) || (chk.id >= len)) {
      Vertex cur;
      this.lftkey[0] = this.key[0];
      this.lftkey[1] = cur = this.tip;
      this.lftkey[2] = this.key[1];
      int i = 2;
      while (i < this.cnt) {
        cur = this.key[i];
        if (cur == this.tip) break;
        this.lftkey[++i] = cur;
      }
      // Tip not in chain: the left side is key[0], tip, key[1] up to key[cnt-1], so lftcnt = cnt +
      // 1.
      if (i >= this.cnt) {
        this.rgtcnt = 0;
        this.lftcnt = i + 1;
      }
      else if (i <= 2) {
             // Tip is key[2]: key[1] is cut off and the left side runs key[0], tip, key[3]
             // onwards.
             int k = 2;
             while (++i < this.cnt) this.lftkey[k++] = this.key[i];
             this.lftcnt = k;
             this.rgtcnt = 0;
           }
         else {
           int min = i;
           int j = 0;
           while (++j < i) {                                // rotate the sector so that it starts at its smallest point
             final Vertex hlp = this.key[j];
             if (hlp.compareTo(cur) < 0) { cur = hlp; min = j; }
           }
           // Example: i 4, min 2 gives rgtkey key[2], key[3], key[4], key[1].
           final int head = i - min + 1;
           System.arraycopy(this.key, min, this.rgtkey, 0, head);
           System.arraycopy(this.key, 1, this.rgtkey, head, min - 1);
           this.rgtcnt = i;
           int k = 2;
           while (++i < this.cnt) this.lftkey[k++] = this.key[i];
           // Only key[0] and the tip left means no left side.
           this.lftcnt = (k > 2) ? k : 0;
         }
    }
    else {
           // A side is empty exactly when its edge to the tip is a polygon edge.
           Vertex nxt = verts[(this.tip.id + len + this.dir) % len];
           if (this.key[0] == nxt) {
             this.lftcnt = 0;                               // empty side
             this.triangle[0] = this.key[0];
             this.triangle[1] = this.key[1];
             this.triangle[2] = this.tip;
           }
           else {
             this.lftkey[0] = this.key[0];
             this.lftkey[1] = this.tip;
             this.lftkey[2] = null;                         // null marks an open chain
             this.lftcnt = 3;
          }
          nxt = verts[(this.tip.id + len - this.dir) % len]; // +- == -+ in mod calculus
          if (this.key[1] == nxt) {
            this.rgtcnt = 0;                                // see above
            this.triangle[0] = this.tip;
            this.triangle[1] = this.key[0];
            this.triangle[2] = this.key[1];
          }
          else {
               // With chk directly before the tip the copy leaves out key[cnt-1].
               final int last = (nxt == chk) ? (this.cnt - 1) : this.cnt;
               System.arraycopy(this.key, 1, this.rgtkey, 1, last - 1); // shift indices
               this.rgtkey[0] = this.tip;
               this.rgtcnt = last;
          }
    }
    if (this.triangle[0] != null) return;
    if ((this.tip == chk) && (this.tip.id < len) && (this.key[this.cnt-1] != null)) {
      this.triangle[0] = this.key[0];                       // resulting circulation reducing to same triangle again
      this.triangle[1] = this.key[1];
      this.triangle[2] = this.tip;
    }
    else {
      chk = key[0];
      // Rotates key[0], key[1], tip so the smallest vertex by compareTo leads, keeping their
      // cyclic order.
      if ((this.tip.compareTo(chk) < 0) &&
          (this.tip.compareTo(key[1]) < 0)) {
         this.triangle[0] = this.tip;
         this.triangle[1] = chk;
         this.triangle[2] = key[1];
       }
       else if (chk.compareTo(key[1]) < 0) {
           this.triangle[0] = chk;
           this.triangle[1] = key[1];
           this.triangle[2] = this.tip;
         }
         else {
           this.triangle[0] = key[1];
           this.triangle[1] = this.tip;
           this.triangle[2] = chk;
         }
     }
  }

  protected Vertex[] triangle()
  {
    return this.triangle;
  }

  protected double weight()
  {
    // Edge key[0]-key[1] always counts; an edge to the tip counts here exactly when edges() does
    // not return it.
    double res = this.wgts[this.key[0].id][this.key[1].id]; // add value (weight) of triangle direction
    if (this.lftcnt <= 0) res += this.wgts[this.key[0].id][this.tip.id];
    if ((this.rgtcnt <= 0) && (this.lftcnt <= this.cnt)) res += this.wgts[this.key[1].id][this.tip.id];
    return res;
  }

  protected Edge[] edges()
  {
    // With two edges, index 0 holds key[1]-tip and index 1 holds key[0]-tip.
    int idx = ((this.lftcnt > 0) && (this.rgtcnt > 0)) || (this.lftcnt > this.cnt) ? 2 : 1;
    final Edge res[] = new Edge[idx];
    if (this.lftcnt > 0) res[--idx] = new Edge(this.key[0], this.tip);
    if ((this.rgtcnt > 0) || (this.lftcnt > this.cnt)) res[--idx] = new Edge(this.key[1], this.tip);
    return res;
  }

  protected void store()
  {
    this.best = this.tip;
  }

  protected Object retrieve()
  {
    return this.best;
  }

  protected void distribute()
  {
    // With dist off, small sides take only holes found inside them and two large sides take every
    // hole; otherwise holes are split between the sides.
    this.lftholecnt = 0;
    this.rgtholecnt = 0;
    if (this.holecnt <= 0) return;                          // no holes left to care about

    final int lft = size(this.lftkey, this.lftcnt);
    final int rgt = size(this.rgtkey, this.rgtcnt);
    if (lft + rgt <= 0) return;                             // no split side is a type which has to be analyzed further, so no need to care about them

    if (!this.dist) {
      if ((lft <= 3) && (rgt <= 3)) {
        for (int i = 0; i < this.holecnt; ++i) {
          final Vertex hole = this.holes[i];
          if (hole != this.tip) {                           // not if hole knocked out at current bridge
            // A hole inside neither side is dropped.
            if ((lft >= 3) && (this.inside(hole, this.lftkey, this.lftcnt))) this.lftholes[this.lftholecnt++] = hole;
            else if ((rgt >= 3) && (this.inside(hole, this.rgtkey, this.rgtcnt))) this.rgtholes[this.rgtholecnt++] = hole;
          }
        }
        return;
      }
      if ((lft > 3) && (rgt > 3)) {                         // both sides keep every hole
        for (int i = 0; i < this.holecnt; ++i) {
          final Vertex hole = this.holes[i];
          this.lftholes[this.lftholecnt++] = hole;
          this.rgtholes[this.rgtholecnt++] = hole;
        }
        return;
      }
    }

    if ((lft >= 3) && (rgt >= 3)) {    // all sides are to be analyzed further => test against the smaller side
      if (lft < rgt) {
        // Holes not inside the smaller side go to the other side untested.
        for (int i = 0; i < this.holecnt; ++i) {
          final Vertex hole = this.holes[i];
          if (this.inside(hole, this.lftkey, this.lftcnt)) this.lftholes[this.lftholecnt++] = hole;
          else this.rgtholes[this.rgtholecnt++] = hole;
        }
      }
      else {
        for (int i = 0; i < this.holecnt; ++i) {
          final Vertex hole = this.holes[i];
          if (this.inside(hole, this.rgtkey, this.rgtcnt)) this.rgtholes[this.rgtholecnt++] = hole;
          else this.lftholes[this.lftholecnt++] = hole;
        }
      }
    }
    else {                                                  // no analysis to be done for current side
      for (int i = 0; i < this.holecnt; ++i) {
        final Vertex hole = this.holes[i];
        if (hole != this.tip) { if (lft < 3) this.rgtholes[this.rgtholecnt++] = hole;
                                else this.lftholes[this.lftholecnt++] = hole;
                              }
      }
    }
  }
}
