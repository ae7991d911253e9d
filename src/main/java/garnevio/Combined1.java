/*
 * Enumerates candidate cut paths across a key, scores them and splits the key along the current
 * one. A key is a cyclic vertex list in which a null stands for a run of omitted gon vertices.
 * init sets frst, last and the open-end flag, and next is then called repeatedly: each true result
 * leaves a candidate in path[0..plen-1], or the direct frst–last edge when plen is 0. weight,
 * edges and split read that same state, while state, pdir, idxs and the hole positions carry the
 * enumeration between calls, so init must come first. A negative wgts entry marks a forbidden
 * segment throughout.
 */
package garnevio;

public class Combined1 extends Path {
    private static final long serialVersionUID = 65536L;
    private boolean onep;					// key has an open end (key[1] or key[cnt - 1] is null)

    // Check if current path is valid.
    private boolean valid() {
	int li, step;

	// With more than two path slots only the segment path[plen-3]→path[plen-2] is tested;
	// otherwise the first segment from key[0] to path[0] is checked against the key.
	if (plen > 2) {
	    Vertex lp = path[plen - 3];
	    Vertex v = path[plen - 2];

	    return (wgts[lp.id][v.id] >= 0 && !isects(lp, v));
	} else {
	    Vertex k0 = key[0];
	    Vertex v = path[0];

	    if (!onep) return (wgts[k0.id][v.id] >= 0 && inside(k0, v) &&
			       !isects(k0, v));
	    Vertex a = key[li = 1];
	    Vertex b, c, d;

	    step = 1;
	    // Normalize so a is key[0]'s non-null neighbour: when key[1] is the gap, a becomes key[0],
	    // k0 becomes key[cnt-1] and the walk over key runs backwards (step -1).
	    if (a == null) {
		a = k0;
		k0 = key[li = cnt - 1];
		step = -1;
	    }
	    if (!valid(k0, a, v)) return false;
	    c = key[li];
	    // A v ordering at or before c needs no checks against later key edges.
	    if (v.compareTo(c) <= 0) return true;
	    b = key[li += step];
	    if (b == v || b == null) return true;
	    // The containment test is skipped whenever trtab is set.
	    if (trtab == null && b.isInside(k0, a, v)) return false;
	    if (key[0].isectsX(v, c, b)) return false;
	    // Each following key edge must not cross the segments to v.
	    while ((d = key[li += step]) != null && d != v) {
		if (k0.isectsX(v, b, d) || a.isectsX(v, b, d)) return false;
		b = d;
	    }
	    return true;
	}
    }

    // Returns the number of intermediary points between a and b in gon.
    private int vertcnt(Vertex a, Vertex b) {
	// Counts steps from a to b along dir, wrapping by the gon size; with 10 vertices and dir 1,
	// a.id 2 to b.id 5 gives 2, to b.id 1 gives 8, and a==b gives 9, the whole way round.
	int z = (dir > 0? b.id - a.id: a.id - b.id);

	if (z <= 0) z += verts.length;
	return z - 1;
    }

    protected Combined1(MWT mwt) {
	super(mwt);
	// Filled by split for open keys and handed out by triangle().
	triangle = new Vertex[3];
    }

    // Initialize for a new key.
    protected void init(Vertex[] k, int n, Vertex[] holes, int hn) {
	key = k;
	cnt = n;
	this.holes = holes;
	holecnt = hn;
	pdir = state = bestlen = 0;

	int m = verts.length;
	Vertex v = key[0];
	Vertex a = key[1];
	Vertex b = key[n - 1];

	// Missing neighbours fall back to key[0]'s gon neighbours; with 10 vertices, key[0].id 0 and
	// dir 1, frst is verts[1] and last is verts[9]; adding m keeps the index non-negative when dir
	// is -1.
	frst = (a != null? a: verts[(v.id + m + dir) % m]);
	last = (b != null? b: verts[(v.id + m - dir) % m]);
	onep = (a == null || b == null);
	// An open key skips the straight frst–last try (state 1) and starts from nextEnd candidates
	// (idxs[0] is -1).
	if (onep) {
	    idxs[0] = -1;
	    state = 1;
	}
	// Without holes or without an open end, the hole range lftpos..rgtpos is empty.
	if (holecnt > 0 && onep) getpos(key[0], b == null? a: b);
	else rgtpos = lftpos = 0;
    }
    protected void init(Vertex[] k, int n, Object p) {
	// Uses the same open-end test as the four-argument init before delegating the rest.
	onep = (k[1] == null || k[n - 1] == null);
	super.init(k, n, p);
    }

    // Returns true if valid path is found and false if not.
    protected boolean next() {
	int li;
	Vertex a, b, t;

	// Try a straight path from frst to last.
	if (state == 0) {
	    plen = 0;
	    state = 1;
	    a = frst;
	    b = last;
	    // Success leaves plen 0, which weight, edges and split treat as the direct frst–last edge.
	    if (wgts[a.id][b.id] >= 0 && validcut(a, b) && !isects(a, b))
		return true;
	}
	if (pdir == 0) {
	    plen = 1;
	    if (onep) {
		a = key[0];
		b = key[1];
		if (b == null) {
		    b = a;
		    a = key[cnt - 1];
		}
		for (;;) {
		    // The open key first drains nextEnd, then sets idxs[0] to rgtpos and walks holes down
		    // to lftpos, testing each against key[0] and its non-null neighbour.
		    if (idxs[0] < 0) {
			if (nextEnd() == null) idxs[0] = rgtpos;
			else if (valid()) return true;
		    } else {
			if ((li = --idxs[0]) < lftpos) break;
			path[0] = holes[li];
			if (valid(a, b, path[0])) return true;
		    }
		}
	    } else {
		a = key[0];
		// A single vertex must differ from frst and last, since those only give the direct edge
		// already tried.
		while ((b = nextEnd()) != null)
		    if (b != frst && b != last && wgts[a.id][b.id] >= 0 &&
			inside(a, b) && !isects(a, b)) return true;
	    }
	    // Longer paths need holes; state returns to 1 once a hole sequence passes valid.
	    if (holecnt <= 0) return false;
	    do {
		if (!nextHoles(false)) return false;
	    } while (!valid());
	    state = 1;
	}

	for (;;) {
	    t = nextEnd();
	    if (t != null) {
		b = path[plen - 2];
		// An end t must be allowed from path[plen-2], compare to it exactly as pdir, and not
		// cross; a rejected end just fetches the next one.
		if (wgts[b.id][t.id] < 0 || t.compareTo(b) != pdir ||
		    isects(b, t)) continue;
		return true;
	    } else {
		boolean val = true;

		do {
		    // nextHoles is told whether the previous sequence was valid; its false result ends the
		    // enumeration.
		    if (!nextHoles(val)) return false;
		    val = valid();
		} while (!val);
		state = 1;
	    }
	}
    }

    // Copy the proposed best path to the partial keys.
    protected void split() {
	Vertex a, b, c, d, e;
	int i, j, k, n, m;

	// Non-fixed path not there.
	if (plen <= 0) {
	    // Without interior vertices the left key is the triangle key[0], frst, last and the method
	    // returns at once, skipping the size check at the end; i marks the right key's gap so its
	    // hidden vertices, less the one its null counts, join rgtall.
	    lftkey[0] = key[0];
	    a = lftkey[1] = frst;
	    b = lftkey[2] = last;
	    lftall = lftcnt = 3;
	    i = 0;
	    rgtcnt = rgtall = cnt - 1;
	    if (a.compareTo(b) < 0) {
		j = cnt;
		while (--j > 0) if ((rgtkey[j - 1] = key[j]) == null)
		    i = j;
	    } else {
		rgtkey[0] = b;
		j = cnt;
		while (--j > 0) if ((rgtkey[j] = key[j]) == null) i = j;
	    }
	    if (i > 0) rgtall += vertcnt(key[i - 1], key[i + 1]) - 1;
	    return;
	}

	// Key has no open end.
	else if (!onep) {
	    // Build the right partial key.
	    rgtkey[0] = key[0];
	    e = path[plen - 1];
	    i = k = j = 0;
	    m = verts.length;
	    // On a gap, i is its span along dir and k is e's offset inside it, breaking when e lies in
	    // the gap; with 10 vertices, dir 1 and a gap from id 3 to id 8, i is 5, and e.id 5 gives k
	    // 2.
	    while ((b = key[++j]) != e) {
		if (b == null) {
		    a = key[(j - dir) % cnt];
		    i = key[(j + dir) % cnt].id - a.id;
		    if (i <= 0) i += m;
		    if (e.id < m) {
			k = (e.id + m - a.id) % m;
			if (dir < 0) k = i - k;
			if (k < i) break;
		    }
		} else if (b.id < m && i <= 0) i = 1;
		rgtkey[j] = b;
	    }
	    rgtcnt = j;
	    // In the example, k 2 leaves one hidden vertex (id 4), counted by the null slot plus k-2 =
	    // 0; k 1 means e is adjacent and needs no null.
	    if (b != null) rgtall = (i > 2? i - 2: 0);
	    else if (k <= 1) rgtall = 0;
	    else {
		rgtall = k - 2;
		rgtkey[rgtcnt++] = null;
	    }
	    n = plen;
	    while (--n >= 0) rgtkey[rgtcnt++] = path[n];
	    rgtall += rgtcnt;
	    lftall = 0;

	    // Build the left partial key.
	    lftkey[0] = key[0];
	    n = plen;
	    while (--n >= 0) lftkey[n + 1] = path[n];
	    lftcnt = plen + 1;
	    // The left key keeps the rest of the gap: n = i-(k+2) is 1 in the example, and with its
	    // null covers ids 6 and 7.
	    if (b == null && k + 1 < i) {
		n = i - (k + 2);
		lftkey[lftcnt++] = null;
	    } else n = 0;
	    // A later gap's hidden count, less its null, replaces n.
	    while (++j < cnt) if ((b = lftkey[lftcnt++] = key[j]) == null) {
		a = key[(j - dir) % cnt];
		n = key[(j + dir) % cnt].id - a.id;
		if (n <= 0) n += m;
		n -= 2;
	    }
	    lftall = lftcnt + n;
	    return;
	}

	// Key has an open end.
	else {
	    int k1;

	    // Get the proposed path end points
	    e = path[plen - 1];
	    a = path[0];

	    // See if ends of proposed path crosses regions of key
	    c = key[0];
	    b = key[1];
	    // b becomes key[0]'s non-null neighbour and d the key vertex beyond the gap, or key[0]
	    // itself when key[1] is present.
	    if (b != null) d = c;
	    else {
		d = key[2];
		b = key[cnt - 1];
	    }
	    // Each case stores the triangle, builds partial keys whose null slot stands for one hidden
	    // vertex (hence the decrement after vertcnt), and empties any key with fewer than three
	    // vertices.
	    if (a.compareTo(c) < 0) {
		lftkey[0] = e;
		lftall = vertcnt(e, d);
		i = 0;
		if (lftall > 0) {
		    i = 1;
		    lftkey[i] = null;
		    --lftall;
		}
		triangle[0] = a;
		if (key[1] == null) {
		    triangle[1] = b;
		    triangle[2] = c;
		    System.arraycopy(key, 2, lftkey, ++i, cnt - 2);
		    System.arraycopy(path, 0, lftkey, i += cnt - 2, plen - 1);
		    lftall += (lftcnt = i += plen - 1);
		    rgtcnt = 0;
		    j = plen;
		    while (--j >= 0) rgtkey[rgtcnt++] = path[j];
		    rgtkey[rgtcnt++] = c;
		} else {
		    triangle[1] = c;
		    triangle[2] = b;
		    lftkey[++i] = c;
		    System.arraycopy(path, 0, lftkey, ++i, plen - 1);
		    lftall += (lftcnt = i += plen - 1);
		    rgtcnt = 0;
		    j = plen;
		    while (--j >= 0) rgtkey[rgtcnt++] = path[j];
		    System.arraycopy(key, 1, rgtkey, rgtcnt, cnt - 2);
		    rgtcnt += cnt - 2;
		    c = key[cnt - 2];
		}
		rgtall = vertcnt(c, e);
		if (rgtall > 0) {
		    rgtkey[rgtcnt++] = null;
		    --rgtall;
		}
		rgtall += rgtcnt;
		if (rgtall < 3) rgtall = rgtcnt = 0;
		if (lftall < 3) lftall = lftcnt = 0;
		return;
	    } else if (a.compareTo(b) > 0) {
		triangle[0] = c;
		if (key[1] == null) {
		    triangle[1] = a;
		    triangle[2] = b;
		    lftkey[0] = b;
		    System.arraycopy(path, 0, lftkey, 1, plen);
		    i = plen + 1;
		    d = key[2];
		    if (e.id < verts.length && e != d) {
			lftall = vertcnt(e, d);
			if (lftall > 0) {
			    lftkey[i++] = null;
			    --lftall;
			}
			d = e;
			k1 = 1;
		    } else {
			// Otherwise k1 becomes the highest index below cnt-1 holding e.
			lftall = 0;
			k1 = cnt - 1;
			while (key[--k1] != e) ;
		    }
		    System.arraycopy(key, k1 + 1, lftkey, i,
				     cnt - k1 - 2);
		    lftall += (lftcnt = i += cnt - k1 - 2);
		    rgtkey[0] = c;
		    rgtall = vertcnt(c, d);
		    i = 0;
		    j = 1;
		    if (rgtall > 0) {
			rgtkey[++i] = null;
			--rgtall;
		    }
		    while (++j < k1) rgtkey[++i] = key[j];
		    j = plen;
		    while (--j >= 0) rgtkey[++i] = path[j];
		    rgtall += rgtcnt = ++i;
		} else {
		    triangle[1] = b;
		    triangle[2] = a;
		    d = key[cnt - 2];
		    if (e.id < verts.length && e != d) {
			System.arraycopy(key, 1, rgtkey, 0, cnt - 2);
			i = cnt - 2;
			rgtall = vertcnt(d, e);
			if (rgtall > 0) {
			    rgtkey[i++] = null;
			    --rgtall;
			}
			d = e;
			k1 = cnt - 1;
		    } else {
			i = 0;
			rgtall = 0;
			a = key[1];
			while (a != e) {
			    rgtkey[i] = a;
			    a = key[++i + 1];
			}
			k1 = i + 2;
		    }
		    j = plen;
		    while (--j >= 0) rgtkey[i++] = path[j];
		    rgtall += rgtcnt = i;
		    j = 1;
		    lftkey[0] = c;
		    System.arraycopy(path, 0, lftkey, j, plen);
		    i = plen + 1;
		    while (k1 < cnt - 1) lftkey[i++] = key[k1++];
		    lftall = vertcnt(d, c);
		    if (lftall > 0) {
			lftkey[i++] = null;
			--lftall;
		    }
		    lftall += (lftcnt = i);
		}
		if (rgtall < 3) rgtall = rgtcnt = 0;
		if (lftall < 3) lftall = lftcnt = 0;
		return;
	    } else if (a.id >= verts.length) {
		// A non-gon a joins the whole key as the left key and the right is emptied; with key[1]
		// null, i is 1 and the triangle is c, a, b, while with key[1] present i is 2 and a and b
		// swap.
		lftkey[i = 0] = c;
		if (key[1] == null) {
		    lftall = vertcnt(c, key[2]);
		    lftkey[cnt] = a;
		    i = 1;
		} else {
		    lftall = vertcnt(key[cnt - 2], c);
		    lftkey[1] = a;
		    i = 2;
		}
		System.arraycopy(key, 1, lftkey, i, cnt - 1);
		lftcnt = cnt + 1;
		// The null already sits in lftkey, so only the remaining hidden vertices are added to
		// lftcnt.
		lftall = (lftall > 0? lftall + lftcnt - 1: lftcnt);
		rgtall = rgtcnt = 0;
		triangle[0] = c;
		triangle[i] = a;
		triangle[(i & 1) + 1] = b;
		return;
	    } else {
		triangle[0] = c;
		if (key[1] == null) {
		    triangle[1] = a;
		    triangle[2] = b;
		    lftkey[0] = a;
		    lftall = vertcnt(a, key[2]);
		    i = 0;
		    if (lftall > 0) {
			lftkey[++i] = null;
			--lftall;
		    }
		    System.arraycopy(key, 2, lftkey, ++i, cnt - 2);
			lftall += (lftcnt = i += cnt - 2);
		    rgtall = vertcnt(c, a);
		    if (rgtall <= 0) rgtall = rgtcnt = 0;
		    else {
			rgtkey[0] = c;
			rgtkey[1] = null;
			rgtkey[2] = a;
			rgtall += (rgtcnt = 3) - 1;
		    }
		} else {
		    triangle[1] = b;
		    triangle[2] = a;
		    lftall = vertcnt(a, c);
		    if (lftall <= 0) lftall = lftcnt = 0;
		    else {
			lftkey[0] = c;
			lftkey[1] = a;
			lftkey[2] = null;
			lftall += (lftcnt = 3) - 1;
		    }
		    rgtkey[0] = a;
		    System.arraycopy(key, 1, rgtkey, 1, cnt - 2);
		    rgtall = vertcnt(key[cnt - 2], a);
		    i = cnt - 1;
		    if (rgtall > 0) {
			rgtkey[i++] = null;
			--rgtall;
		    }
		    rgtall += (rgtcnt = i);
		}
	    }
	}

	// Reached only by the last open-end case; every other branch returns earlier.
	if (rgtall < 3) rgtall = rgtcnt = 0;
	if (lftall < 3) lftall = lftcnt = 0;
    }

    // Returns the key triangle when the key has an open end.
    protected Vertex[] triangle() {
	// Closed keys have no triangle.
	return onep? triangle: null;
    }

    // Calculate the weight of the path.
    protected double weight() {
	int len, li, step;
	double wt;
	Vertex v, w;
	Vertex a, b;

	wt = 0;
	// Weights are summed negated, so the direct edge gives -wgts[frst][last].
	if (plen == 0) {
	    a = frst;
	    b = last;
	    return -wgts[a.id][b.id];
	}
	len = plen;
	while (--len > 0) {
	    a = path[len];
	    b = path[len - 1];
	    wt -= wgts[a.id][b.id];
	}
	a = key[0];
	v = path[0];
	if (!onep)
	    return wt - wgts[a.id][v.id];
	else {
	    step = 1;
	    w = key[li = 1];
	    if (w == null) {
		w = key[li = cnt - 1];
		step = -1;
	    }
	    // For an open key the edge key[0]–w, w being key[0]'s non-null neighbour, is added back.
	    wt += wgts[a.id][w.id];
	    len = verts.length;
	    // v is the gon vertex next to key[0] on its open side (against step along dir), so its edge
	    // to key[0] is added back.
	    if (v.id == (a.id + len - step * dir) % len)
		wt += wgts[a.id][v.id];
	    else if (v == key[li + step] ||
		     (w.id < len && v.id == (w.id + len + step * dir) % len))
		wt += wgts[w.id][v.id];
	}
	return wt;
    }

    // Return the segments of the path.
    protected Edge[] edges() {
	int len, li, step;
	Edge[] ed;
	Vertex a, w, v;

	// Uses the same cases as weight: plen 0 gives only the frst–last edge.
	if (plen <= 0) {
	    ed = new Edge[1];
	    ed[0] = new Edge(frst, last);
	    return ed;
	} else if (!onep) {
	    ed = new Edge[len = plen];
	} else {
	    v = path[0];
	    a = key[0];
	    step = 1;
	    w = key[li = 1];
	    if (w == null) {
		w = key[li = cnt - 1];
		step = -1;
	    }
	    len = verts.length;
	    // The two open-end tests from weight reduce the result to one edge: w–v when v is key[0]'s
	    // gon neighbour on the open side, otherwise key[0]–v.
	    if (v.id == (a.id + len - step * dir) % len) {
		ed = new Edge[1];
		ed[0] = new Edge(w, v);
		return ed;
	    } else if (v == key[li + step] ||
		       (w.id < len && v.id == (w.id + len + step * dir) % len)) {
		ed = new Edge[1];
		ed[0] = new Edge(a, v);
		return ed;
	    }
	    // Otherwise there are plen+1 edges, the last joining w to path[0], after key[0]–path[0]
	    // and the links between path vertices.
	    ed = new Edge[len = plen + 1];
	    ed[--len] = new Edge(w, v);
	}
	while (--len > 0) ed[len] = new Edge(path[len - 1], path[len]);
	ed[0] = new Edge(key[0], path[0]);
	return ed;
    }
}
