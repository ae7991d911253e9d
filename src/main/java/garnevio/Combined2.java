/*
 * Enumerates candidate vertices or paths that cut a triangle off a key array of ring vertices, and
 * turns the chosen one into that triangle, its weight, its edges and left and right sub-key
 * arrays. The key is ordered by Vertex.compareTo in the direction keydir. A null last entry means
 * the ring continues along verts from the last key point back to key[0]. The first init starts an
 * enumeration and the second restores one candidate. next() then leaves path, plen, pdir and state
 * set, and split(), triangle(), weight() and edges() read them.
 */
package garnevio;

public class Combined2 extends Path
{
private static final long serialVersionUID = 65536L;

/**
 * Sign of key[1] compared with key[0]; find() and the triangle orderings use it as the direction
 * the key is sorted in.
 */
private int keydir;

/**
 * Returns the matching index, otherwise the insertion point; moving right when the comparison
 * equals keydir makes the search work for either sort direction.
 */
private int find(Vertex k) {			// 在键数组中进行二分查找(末尾可能为null)
  int lo = 0, hi = cnt;
  // A trailing null is excluded from the search; cnt must be at least 1.
  if (key[hi-1] == null) hi--;
  while (lo < hi) {
    int i = (lo + hi) >> 1;
    int c = k.compareTo(key[i]);
    if (c == 0) return i;
    if (c == keydir)
	  lo = i + 1;
	else
	  hi = i;
  }
  return lo;
}

/**
 * With three or more path points, only the edge path[plen-3]–path[plen-2] is checked against wgts.
 * Otherwise path[0] is checked against the two key points at the end the path grows from: the
 * first two when pdir differs from keydir, else the last two non-null ones.
 */
private boolean valid() {			// 当前路径的合法性检测
  Vertex a, b, c;
  if (plen > 2) {
    a = path[plen-3];
    b = path[plen-2];
    return wgts[a.id][b.id] >= 0;
  }
  a = path[0];
  if (pdir != keydir) {
    b = key[0];
    c = key[1];
  } else {
	int ks = cnt-1;
	c = key[ks];
	if (c == null) c = key[--ks];
	b = key[ks-1];
  }
  return valid(b, c, a);
}

/**
 * An odd count of crossings of a horizontal line through p means inside, and a zero from
 * horzLineCuts returns false at once. A null-terminated poly is closed by stepping through verts
 * by dir until poly[0] comes back.
 */
private boolean inside(Vertex p, Vertex[] poly, int plen) {	// 判断p是否在多边形内
  int ncross = 0;
  if (poly[plen-1] == null) plen--;
  int vrts = verts.length;
  Vertex v1, v0 = poly[0];
  for (int idx = 1;; ) {
	v1 = (idx < plen)? poly[idx++]: verts[(v0.id+vrts+dir)%vrts];
	int n = p.horzLineCuts(v0, v1);
	if (n == 0) return false;
	if (n > 0) ncross++;
	if (v1 == poly[0]) return (ncross&1) != 0;
	v0 = v1;
  }
}

protected int size(Vertex[] key, int cnt) {	// 估算存储多边形所需的数组大小
  if (cnt < 3) return 0;
  // A key without a trailing null needs exactly cnt slots.
  if (key[--cnt] != null) return cnt+1;
  // Example: 10 verts, dir=1, key={v2,v5,v7,null}: cnt0 = 2-7+10 = 5, n = 5+2 = 7, the three key
  // points plus v8, v9, v0, v1.
  int cnt0 = key[0].id - key[cnt-1].id;		// 区间长度
  if (dir < 0) cnt0 = -cnt0;
  if (cnt0 <= 0) cnt0 += verts.length;
  int n = cnt0+(cnt-1);
  // A nonzero trtab entry for the last triangle gives 0; a missing third corner is the verts
  // successor of key[1].
  if (n <= 3 && trtab != null) {			// 只剩一个三角形时查表
    Vertex v0 = key[0];
    Vertex v1 = key[1];
    Vertex v2 = key[2];
    if (v2 == null) v2 = verts[(v1.id+verts.length+dir)%verts.length];
    return trtab[v0.id][v1.id][v2.id] != 0? 0: n;
  }
  return n;
}

protected Combined2(MWT mwt)
{
  super(mwt);
  // Buffer reused by every split() call.
  triangle = new Vertex[3];
}

/**
 * state starts at the last non-null key index, so next() first tries interior key points. getpos
 * gets the key endpoints with the lower one by compareTo first; without holes, lftpos and rgtpos
 * are 0.
 */
protected void init(Vertex[] key, int cnt, Vertex[] l, int llen)
{
  this.key = key;
  this.cnt = cnt;
  keydir = key[1].compareTo(key[0]);		// 键的方向(+1/-1)
  holes = l;
  this.holecnt = llen;
  pdir = 0;
  state = --cnt;
  bestlen = 0;

  Vertex v = key[cnt];
  if (v == null)
    v = key[--state];
  if (llen <= 0)
    rgtpos = lftpos = 0;
  else if (keydir > 0)
	getpos(key[0], v);
  else
	getpos(v, key[0]);
}

/**
 * A Vertex gets state in the same encoding next() uses: its key index if it is that key entry,
 * otherwise the negated insertion point. A Vertex[] is copied into path, and pdir comes from
 * comparing its first point with key[0].
 */
protected void init(Vertex[] key, int cnt, Object o)
{
  this.key = key;
  this.cnt = cnt;
  keydir = key[1].compareTo(key[0]);

  if (o instanceof Vertex) {
	plen = 1;
	pdir = 0;
    Vertex v = path[0] = (Vertex)o;
	int n = find(v);
	state = (n >= 0 && n < cnt && v == key[n])? n: -n;
  } else {
	plen = ((Vertex[])o).length;
    System.arraycopy(o, 0, path, 0, plen);
	pdir = path[0].compareTo(key[0]);
  }
}

/**
 * Returns false when candidates run out. Order: interior key points with state counting down, then
 * verts stepped by dir from the last key point to key[0], then holes from rgtpos down to lftpos,
 * then multi-point paths whose end moves along verts.
 */
protected boolean next()
{
  int ks = cnt-1;
  if (key[ks] == null) ks--;

  if (pdir == 0 && state > 0) {			// 遍历键中间点
	Vertex a, b=key[state], c=key[state-1];
	// E.g. from state 3 the first test is b=key[2] between key[1] and key[3]; it needs chord c–a
	// usable (wgts >= 0) and valid(c, b, a), and state stays 2 for split().
	while (--state > 0) {
	  a = b;
	  b = c;
	  c = key[state-1];
	  if (wgts[c.id][a.id] >= 0 && valid(c, b, a)) {
		path[0] = b;
		plen = 1;
		return true;
      }
	}
    // idxs[0] = -1 selects the verts walk, which starts from the last key point.
    path[0] = key[ks];
    idxs[0] = -1;		// 跳至键两端之外的点
  }
  if (pdir == 0) {	// 遍历键两端之外的点
    int vrts = verts.length;
	Vertex v = path[0];
	for (;;) {
  	  int n, pos;
	  if (idxs[0] < 0) {				// 遍历键两端包裹的区间
		v = verts[(v.id+vrts+dir)%vrts];
		// Reaching key[0] ends the verts walk; holes are then visited downward from rgtpos.
		if (v == key[0]) {
		  idxs[0] = rgtpos;
		  continue;
		}
        // pos keeps the raw insertion point for state; n is clamped to 1..ks so key[n-1] and
        // key[n] exist, e.g. with ks=4 an insertion point of 5 becomes 4.
        pos = n = find(v);				// v在键中的位置
        if (n <= 0)
		  n++;
		else if (n > ks)
		  n--;
	  } else {
		// Once holes drop below lftpos, nextHoles is retried until valid() holds, and the path end
		// restarts at the last key point for the multi-point phase.
		if (--idxs[0] < lftpos) {
		  if (holecnt <= 0) return false;
		  do {
			if (!nextHoles(false)) return false;
		  } while (!valid());
		  path[plen-1] = v = key[ks];
		  break;
		}
		v = holes[idxs[0]];
		pos = n = find(v);
	  }
	  if (valid(key[n-1], key[n], v)) {
        path[0] = v;
        plen = 1;
	    // The negated insertion point lets split(), weight() and edges() recover where v lies
	    // relative to the key.
	    state = -pos;
	    return true;
	  }
	}
  }
  int vrts = verts.length;
  Vertex v = path[plen-1];
  for (;;) {
    v = verts[(v.id+vrts+dir)%vrts];
	// Passing key[0] exhausts this end: nextHoles runs, first with true and then false after each
	// invalid result, until valid() holds, and the end restarts from the last key point.
	if (v == key[0]) {
	  boolean b = true;
	  for (;;) {				// 处理hole
		if (!nextHoles(b)) return false;
		if ((b = valid())) break;
	  }
	  path[plen-1] = v = key[ks];
	  continue;
	}
	Vertex v0 = path[plen-2];
	if (wgts[v0.id][v.id] < 0) continue;// 跳过不可用的边
    // Only an end on the pdir side of the previous point is taken, keeping the path ordered by
    // compareTo.
    if (v.compareTo(v0) == pdir) {
      path[plen-1] = v;
	  return true;
    }
  }
}

// 将键数组切分为左右子圈, 并设置triangle[]
protected void split()
{
  // Whenever a sub-key's last point is not the verts neighbour just before its first, a null is
  // appended so the ring closes through verts.
  Vertex v0, v1, v2;
  if (pdir == 0 && state > 0) {		// 切分点为键的中间点
    int n = state;
	if (keydir > 0) {
	  triangle[0] = key[n-1]; triangle[1] = key[n]; triangle[2] = key[n+1];
	} else {
	  triangle[0] = key[n+1]; triangle[1] = key[n-1]; triangle[2] = key[n];
	}
	int ks = cnt-1;
	// lftkey is key without entry n, including any trailing null; rgtkey stays empty.
	System.arraycopy(key, 0, lftkey, 0,    n);		// 切分键数组
	System.arraycopy(key, n+1, lftkey, n, ks-n);
    lftcnt = ks;
    rgtcnt = 0;
    return;
  }
  int vrts = verts.length;
  v0 = key[0];
  int ks = cnt-1;
  v2 = key[ks];
  if (v2 == null) v2 = key[--ks];
  if (pdir == 0) {	// 切分点为单个点
    v1 = path[0];
	// n<=0 means v1 lies before key[0], and n>ks means it lies after the last key point.
	int n = -state;
	if (n <= 0) {
	  if (keydir > 0) {
		triangle[0] = v1; triangle[1] = v0; triangle[2] = key[1];
	  } else {
		triangle[0] = key[1]; triangle[1] = v1; triangle[2] = v0;
	  }
	} else if (n > ks) {
      if (keydir > 0) {
		triangle[0] = key[ks-1]; triangle[1] = v2; triangle[2] = v1;
	  } else {
		triangle[0] = v1; triangle[1] = key[ks-1]; triangle[2] = v2;
	  }
	} else {
	  if (keydir > 0) {
		triangle[0] = key[n-1]; triangle[1] = key[n]; triangle[2] = v1;
	  } else {
		triangle[0] = key[n]; triangle[1] = v1; triangle[2] = key[n-1];
	  }
	  // Ids at or above verts.length belong to hole points; v1 is inserted at n, so lftcnt ends at
	  // cnt+1.
	  if (v1.id >= vrts) {		// 切分点为hole上的点, 插入键数组中间
        lftkey[n] = v1;
	    System.arraycopy(key, 0, lftkey, 0, n);
	    System.arraycopy(key, n, lftkey, (lftcnt = n+1), cnt-n);
		lftcnt += cnt-n;
		rgtcnt = 0;
	    return;
	  }
	}
	// If n<=1 or ks<2 and v1 is the verts neighbour before key[0], key[0] is cut off and rgtkey
	// becomes v1, key[1..ks].
	if (!(n > 1 && ks >= 2) && v1.id == (v0.id+vrts-dir)%vrts) {
	  System.arraycopy(key, 1, rgtkey, 1, ks);	// 切分点与圈首邻接
	  rgtkey[0] = v1;
	  rgtcnt = ks+1;
      if (v1.id != (v2.id+vrts+dir)%vrts) rgtkey[rgtcnt++] = null;
      lftcnt = 0;
	} else if (!(n < ks && ks >= 2) && v1.id == (v2.id+vrts+dir)%vrts) {
      System.arraycopy(key, 0, lftkey, 0, ks);	// 切分点与圈末邻接
	  lftkey[ks] = v1;
	  lftcnt = ks+1;
      if (v1.id != (v0.id+vrts-dir)%vrts) lftkey[lftcnt++] = null;
	  rgtcnt = 0;
	} else {						// 划分为两区间
	  // Two sub-keys share v1. E.g. ks=4, n=2: lftkey = {k0,k1,v1}, rgtkey = {v1,k2,k3,k4}, each
	  // with a null where the ring does not close.
	  if (n <= 0)
		n++;
	  else if (n > ks)
		n--;
	  System.arraycopy(key, 0, lftkey, 0, n);	// 切分键数组
	  lftkey[n] = v1;
	  lftcnt = n+1;
      if (v1.id != (v0.id+vrts-dir)%vrts)
		lftkey[lftcnt++] = null;
	  System.arraycopy(key, n, rgtkey, 1, ks-n+1); 
	  rgtkey[0] = v1;
	  rgtcnt = ks-n+2;
      if (v1.id != (v2.id+vrts+dir)%vrts)
		rgtkey[rgtcnt++] = null;
	}
    return;
  } else {
  	int pks = plen;
	Vertex px = path[0];
	// The path hangs off key[0]: lftkey is key[0] plus the path, and rgtkey is the reversed path
	// plus key[1..ks].
	if (pdir != keydir) {			// px靠近圈首点
	  lftkey[0] = v0;
	  System.arraycopy(path, 0, lftkey, 1, pks);	// 切分键数组
	  lftcnt = pks+1;
      if (lftkey[0].id != (lftkey[pks].id+vrts+dir)%vrts)
		lftkey[lftcnt++] = null;
      int rs = 0;
	  while (--pks >= 0) {
		rgtkey[rs++] = path[pks];
	  }
	  System.arraycopy(key, 1, rgtkey, rs, ks);
	  rgtcnt = rs+ks;
	  if (rgtkey[0].id != (v2.id+vrts+dir)%vrts)
		rgtkey[rgtcnt++] = null;
	  if (pdir > 0) {
		triangle[0] = key[1]; triangle[1] = px; triangle[2] = v0;
	  } else {
		triangle[0] = px; triangle[1] = v0; triangle[2] = key[1];
      }
	} else {						// px靠近圈末点
	  // The path hangs off the last key point: lftkey is key[0..ks) plus the path, and rgtkey is
	  // the reversed path plus v2.
	  System.arraycopy(key, 0, lftkey, 0, ks);		// 切分键数组
	  System.arraycopy(path, 0, lftkey, ks, pks);
	  lftcnt = ks+pks;
      if (lftkey[0].id != (path[pks-1].id+vrts+dir)%vrts)
		lftkey[lftcnt++] = null;
      int rs = 0;
	  while (--pks >= 0) {
		rgtkey[rs++] = path[pks];
	  }
      rgtkey[rs++] = v2;
      rgtcnt = rs;
	  if (rgtkey[0].id != (v2.id+vrts+dir)%vrts)
		rgtkey[rgtcnt++] = null;
	  if (pdir > 0) {
        triangle[0] = key[ks-1]; triangle[1] = v2; triangle[2] = px;
	  } else {
		triangle[0] = px; triangle[1] = key[ks-1]; triangle[2] = v2;
      }
	}
    return;
  }
}

protected Vertex[] triangle()
{
  return triangle;
}

/**
 * The cases mirror split(). For a single point, the weight is two chords for an interior key
 * point, the chord plus the cut key edge beside an end, else the key edge key[n-1]–key[n]. For a
 * path, it is the key end edge minus each path edge.
 */
protected double weight()
{
  Vertex px = path[0], v0, v1, v2;

  if (plen <= 1) {								// 路径只有一个点
	int n = state;
	if (n > 0) {
	  v0 = key[n-1];
	  v2 = key[n+1];
	  return wgts[v0.id][px.id]+wgts[v2.id][px.id];
	}
    int vrts = verts.length;
	n = -n;
	v0 = key[0];
	int ks = cnt-1;
	v2 = key[ks];
	if (v2 == null) v2 = key[--ks];				// 圈首尾点
	if ((n <= 1 || ks < 2) && px.id == (v0.id+vrts-dir)%vrts)
	  return wgts[v0.id][px.id]+wgts[v0.id][key[1].id];
	if ((n >= ks || ks < 2) && px.id == (v2.id+vrts+dir)%vrts)
	  return wgts[v2.id][px.id]+wgts[v2.id][key[ks-1].id];
	if (n <= 0)
	  n++;
	else if (n > ks)
	  n--;
	v1 = key[n];
	v2 = key[n-1];
    return wgts[v1.id][v2.id];
  }
  double wgt;
  if (pdir != keydir) {
    v0 = key[0];
    v1 = key[1];
    wgt = wgts[v0.id][v1.id];					// 初始为键所含的一边的wgt
  } else {
    int ks = cnt-1;
    v2 = key[ks];
    if (v2 == null) v2 = key[--ks];
    v0 = key[ks-1];
    wgt = wgts[v2.id][v0.id];					// 初始为键所含的一边的wgt
  }
  // E.g. plen=3 subtracts path[2]–path[1] and path[1]–path[0].
  int pks = plen;								// 减去路径各边的wgt
  while (--pks > 0) {
	wgt -= wgts[path[pks].id][path[pks-1].id];
  }
  return wgt;
}

/**
 * Edges follow the same cases as weight(), each weighted by distance through the two-argument Edge
 * constructor.
 */
protected Edge[] edges()
{
  Vertex v1, v2;

  if (pdir == 0) {								// 路径只有一个点
	int n = state;
	if (n > 0)
	  return new Edge[]{new Edge(key[n-1], key[n+1])};
    int vrts = verts.length;
	n = -n;
	Vertex px = path[0];
	v1 = key[0];
	int ks = cnt-1;
	v2 = key[ks];
	if (v2 == null) v2 = key[--ks];
	if ((n <= 1 || ks < 2) && px.id == (v1.id+vrts-dir)%vrts)
	  return new Edge[]{new Edge(px, key[1])};	// 切分点与圈首邻接
	if ((n >= ks || ks < 2) && px.id == (v2.id+vrts+dir)%vrts)
	  return new Edge[]{new Edge(px, key[ks-1])};// 切分点与圈末邻接
	if (n <= 0)
	  n++;
	else if (n > ks)
	  n--;
	v1 = key[n];
	v2 = key[n-1];
	return new Edge[]{new Edge(px, v2), new Edge(px, v1)};
  }
  if (pdir != keydir) {
    v1 = key[1];
    v2 = key[0];					// px靠近圈首点
  } else {
    int ks = cnt-1;
    v2 = key[ks];								// px靠近圈末点
    if (v2 == null) v2 = key[--ks];
    v1 = key[ks-1];
  }
  // E.g. plen=2 gives e[0]=(path[0],path[1]), e[1]=(v1,path[0]), e[2]=(v2,path[0]).
  int idx = plen+1;
  Edge[] e = new Edge[idx--];
  e[idx--] = new Edge(v2, path[0]);				// 三角形之边
  e[idx]   = new Edge(v1, path[0]);
  while (--idx >= 0) {
    e[idx] = new Edge(path[idx], path[idx+1]);	// 路径上相邻点的连接段
  }
  return e;
}

}
